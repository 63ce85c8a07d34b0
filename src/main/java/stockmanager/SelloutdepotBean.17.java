package stockmanager;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import document.DocumentSesBean;

import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;

public class SelloutdepotBean {
    static Logger log = new Logger();
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private StockManagerBean stock = null;
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    DocumentSesBean documentSes = null;
    CdsSesEJBBean cdsSesEJB = null;
    TradeflowregBean tradeflowregBean = null;
    CodSetSesFBean codSetSesF = null;
    private String tenantID = "";


    /**
     * 获得某一销售单据信息
     */
    public StringBuffer getOneSellOutToUpd(String dbURL,String modNum,String usr_id,String usrName,String selloutdnum,String billtype) {
        StringBuffer strXML = new StringBuffer("");
        String sysflag = "N";//管理员
        String purflag = "N";//是否允许采购员修改
        String billdate = ""; //创建日期
        String baladate = ""; //交易时间
        String[] colnum_sql = null;
        String readflag = "N";
        HashMap hm = null;
        ArrayList al = null;
        int goonum_num = 0;
        int pic_num = 0;
        String syspath = "";
        String sp = "";
        String strImg_flag = "";
        try {
            if ("".equals(billtype)){
                modNum = Utils.nullToDefault(modNum,"SaleOut_edit");
            }else if ("I".equals(billtype)){
                modNum = Utils.nullToDefault(modNum,"Imout_edit");
            }
            dbURL = Utils.getTenantID(dbURL);
            if(usr_id == null) { usr_id = ""; }
            usr_id = usr_id.trim();
            usrName = Utils.nullToSpace(usrName);
            syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
            //是否是管理员，假设是管理员 sysflag = "Y"
            Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
            for (int h = 0 ; h < vl.size();h++)
            {
                if((vl.get(h).toString().trim()).equals(usr_id)) {
                	sysflag = "Y";
                    break;
                }
            }
            //假设是采购员可以修改     purflag="Y"
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
                    "splcontroller", (new Character('U')));
            for (int h = 0; h < v.size(); h++) {
                if (v.get(h).toString().trim().equals(usr_id)) {
                	purflag = "Y";
                    break;
                }
            }
            String modboarddataft = optSesEJB.getOptVal(dbURL,"MODBOARDDATAFT");
            modboarddataft = Utils.nullToSpace(modboarddataft);
            String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"SaleOut","c_amt");
            amtflag = Utils.nullToSpace(amtflag);
            String printflag  = optSesEJB.getOptVal(dbURL,"NOAUDITPASSMANUFACTURERESTRICTPR");
            printflag =  Utils.nullToDefault(printflag ,"N");
            if (!printflag.equals("Y")){
            	printflag = "N";
            }
            //得到对应流程配置的流程
            String flowlenth  = "";
            List list_flow   = tradeflowregBean.getFlowListbystfnum(usr_id ,"SaleOut");
            if (list_flow != null && list_flow.size() > 0){
            	if(list_flow.size() == 1){
            		flowlenth = "1";
            	}else{
            		flowlenth = "N";
            	}
            }else{
            	flowlenth = "0";
            }
            String isupdateapprove    = optSesEJB.getOptVal("","ISUPDATEAPPROVE");
            isupdateapprove    = Utils.nullToDefault(isupdateapprove,"N");

            //是否加载模版信息
            HashMap hmPrint = null;
            ArrayList alPrint = null;
            String datasource = "M";
            if ("".equals(billtype)){
                datasource = "M";
            }else if ("I".equals(billtype)){
                datasource = "Imout";
            }
            int incount = 0;
            String documentnum ="";
            String documentname ="";
            hmPrint = documentSes.getDocumentTempletList(datasource);
            if(hmPrint != null){ alPrint = (ArrayList) hmPrint.get("Record"); }
            if( alPrint != null){ incount = alPrint.size(); }
            if( incount == 1 ){
                datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
                documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
                documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
                HashMap hms = null;
                ArrayList als = null;
                hms = documentSes.getDocumentsList(selloutdnum,datasource);
                if (hms !=null){
                    als = (ArrayList) hms.get("Record");
                }

                if(als.size() > 0){
                    if (documentnum.equals(((ArrayList) als.get(0)).get(1) == null?"":((ArrayList) als.get(0)).get(1).toString().trim())){
                        documentname = ((ArrayList) als.get(0)).get(2) == null?"":((ArrayList) als.get(0)).get(2).toString().trim();
                    }
                }
            }

            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            billdate = sdFormat.format(date);
            //交易日期
            baladate = sdFormat.format(date);
            Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0022"));  //计费单位
            Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0074"));  //包装单位
            Vector vwahset = stock.getAllWahSetInfo();

            Cursys cursys_hm = new Cursys();
            HashMap hmcursys = new HashMap();

            ArrayList alcursys = null;
            hmcursys  = cursys_hm.getCursysList();
            if (hmcursys != null){
                alcursys = (ArrayList)hmcursys.get("partRecord");
            }
            hm = getAllSelloutCdepoth("1900-01-01" ,"3000-01-01" , 1,1,selloutdnum, "","","O",usr_id,"","","",billtype);
            if( hm != null ){ al = (ArrayList)hm.get("Record"); }
            String operID = ((ArrayList)al.get(0)).get(3)==null?"":((ArrayList)al.get(0)).get(3).toString().trim();
            HashMap hm_oper = usrPrmSesEJB.getUsrinfBystfnum(dbURL,operID);
            String operName = "";

            if (hm_oper != null && !hm_oper.isEmpty() && hm_oper.get("c_nam") != null){
                operName = hm_oper.get("c_nam").toString();
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">编辑出库单</item>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">").append(sysflag).append("</item>");
            strXML.append("<item name=\"purflag\">").append(purflag).append("</item>");
            strXML.append("<item name=\"readflag\">").append(readflag).append("</item>");
            strXML.append("<item name=\"status\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(27) == null?"":((ArrayList)al.get(0)).get(27).toString().trim())).append("</item>");
            strXML.append("<item name=\"modboarddataft\">").append(modboarddataft).append("</item>");
            strXML.append("<item name=\"printflag\">").append(printflag).append("</item>");
            strXML.append("<item name=\"addflag\">T</item>");
            strXML.append("<item name=\"updflag\">T</item>");
            strXML.append("<item name=\"dptadminfalg\"></item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\"></item>");
            strXML.append("<item name=\"createman\"></item>");
            strXML.append("<item name=\"createdate\"></item>");
            strXML.append("<item name=\"datasource\">").append(datasource).append("</item>");
            strXML.append("<item name=\"documentnum\">").append(documentnum).append("</item>");
            strXML.append("<item name=\"incount\">").append(incount).append("</item>");
            strXML.append("<item name=\"documentname\">").append(Utils.specialCharForXml(documentname)).append("</item>");
            strXML.append("<item name=\"flowlenth\">").append(Utils.specialCharForXml(flowlenth)).append("</item>");
            strXML.append("<item name=\"isupdateapprove\">").append(Utils.specialCharForXml(isupdateapprove)).append("</item>");
            strXML.append("<item name=\"operator\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(3)==null?"":((ArrayList)al.get(0)).get(3).toString().trim())).append("</item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"form\">");
            strXML.append("<item name=\"selloutdnum\" required = \"true\">").append(Utils.specialCharForXml(selloutdnum)).append("</item>");
            sp = ((ArrayList)al.get(0)).get(1)==null?"":((ArrayList)al.get(0)).get(1).toString().trim();
            strXML.append("<item name=\"shipmentnum\">").append(Utils.specialCharForXml(sp)).append("</item>");
            strXML.append("<item name=\"operator\">").append(Utils.specialCharForXml(operName)).append("</item>");
            strXML.append("<item name=\"stfnum\">").append(Utils.specialCharForXml(operID)).append("</item>");
            strXML.append("<item name=\"gesnum\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(26)==null?"":((ArrayList)al.get(0)).get(26).toString().trim())).append("</item>");
            strXML.append("<item name=\"gesnam\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(2)==null?"":((ArrayList)al.get(0)).get(2).toString().trim())).append("</item>");
            strXML.append("<item name=\"compnum\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(21)==null?"":((ArrayList)al.get(0)).get(21).toString().trim())).append("</item>");
            strXML.append("<item name=\"compnam\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(28)==null?"":((ArrayList)al.get(0)).get(28).toString().trim())).append("</item>");
            strXML.append("<item name=\"remark\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(14)==null?"":((ArrayList)al.get(0)).get(14).toString().trim())).append("</item>");
            if (alcursys!=null){
                for (int i = 0; i < alcursys.size(); i++){
                    if ((((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim()).equals(((ArrayList)alcursys.get(i)).get(0).toString().trim())){
                        strXML.append("<item name=\"cursys\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())).append("</item>");
                        strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())).append("</item>");
                        break;
                    }
                    if(i == alcursys.size() -1){
                        strXML.append("<item name=\"cursys\" value=\"").append(Utils.replaceCharForXml(((ArrayList) al.get(0)).get(22)==null?"":((ArrayList) al.get(0)).get(22).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList) al.get(0)).get(22)==null?"":((ArrayList) al.get(0)).get(22).toString().trim())).append("</item>");
                        strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"\" selected=\"selected\"></item>");
                    }
                }
                for (int i = 0; i < alcursys.size(); i++){
                    if (!(((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim()).equals(((ArrayList)alcursys.get(i)).get(0).toString().trim())){
                        strXML.append("<item name=\"cursys\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())).append("\">").append(Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())).append("</item>");
                        strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())).append("\">").append(Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())).append("</item>");
                    }
                }
            }else{
                strXML.append("<item name=\"cursys\" value=\"").append(Utils.replaceCharForXml(((ArrayList) al.get(0)).get(22)==null?"":((ArrayList) al.get(0)).get(22).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList) al.get(0)).get(22)==null?"":((ArrayList) al.get(0)).get(22).toString().trim())).append("</item>");
                strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"").append(Utils.replaceCharForXml(((ArrayList) al.get(0)).get(23) == null?"1.00":((ArrayList) al.get(0)).get(23).toString().trim())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(((ArrayList) al.get(0)).get(23)==null?"1.00":((ArrayList) al.get(0)).get(23).toString().trim())).append("</item>");
            }
            if (vwahset.size() > 0){
                boolean iswah = true;
                String wahnum = "";
                for(int k = 0; k < vwahset.size(); k += 4){
                    if ((((ArrayList) al.get(0)).get(12)==null?"":((ArrayList) al.get(0)).get(12).toString().trim()).equals(((String)vwahset.get(k)).trim())){
                        wahnum += "<item name=\"wahnum\" value=\"" +Utils.replaceCharForXml(((String)vwahset.get(k)).trim())+ "\" selected=\"selected\">"+Utils.specialCharForXml(((String)vwahset.get(k + 1)).trim()) +"</item>";
                        iswah = false;
                    }else{
                        wahnum += "<item name=\"wahnum\" value=\"" +Utils.replaceCharForXml(((String)vwahset.get(k)).trim())+ "\">"+Utils.specialCharForXml(((String)vwahset.get(k + 1)).trim()) +"</item>";
                    }
                }
                wahnum = "<item name=\"wahnum\" required = \"true\"  value=\"\"/>" + wahnum;
                strXML.append(wahnum);
            }
            //没有金额权限时金额以密码形式输出
            if(!amtflag.equals("T")){
                strXML.append("<item name=\"amt\" stat=\"password\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(5)==null?"":((ArrayList)al.get(0)).get(5).toString().trim())).append("</item>");
                strXML.append("<item name=\"rmbamt\" stat=\"password\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(16)==null?"":((ArrayList)al.get(0)).get(16).toString().trim())).append("</item>");
            }else{
                strXML.append("<item name=\"amt\" >").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(5)==null?"":((ArrayList)al.get(0)).get(5).toString().trim())).append("</item>");
                strXML.append("<item name=\"rmbamt\" >").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(16)==null?"":((ArrayList)al.get(0)).get(16).toString().trim())).append("</item>");
            }

            strXML.append("<item name=\"exrate\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(23)==null?"":((ArrayList)al.get(0)).get(23).toString().trim())).append("</item>");
            strXML.append("<item name=\"billdate\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(4)==null?"":((ArrayList)al.get(0)).get(4).toString().trim())).append("</item>");
            strXML.append("<item name=\"baladate\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(8)==null?"":((ArrayList)al.get(0)).get(8).toString().trim())).append("</item>");
            strXML.append("<item name=\"fileName\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(24)==null?"":((ArrayList)al.get(0)).get(24).toString().trim())).append("</item>");
            strXML.append("<item name=\"salesperson\">").append(Utils.specialCharForXml(((ArrayList)al.get(0)).get(25)==null?"":((ArrayList)al.get(0)).get(25).toString().trim())).append("</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord");
            String c_colnum = "";//模版字段定义编号
            String c_coldftnam = "";//模版字段定义名字
            String c_colcurnam = "";//模版字段当前名字
            String c_dsplbl = "";//模版字段显示
            String c_inputtyp = "";//输入类型
            String c_datatyp = "";//数据类型
            String c_editflg = "";//是否能编辑标志
            String c_length = "";//长度
            String c_colenam = "";//模版字段当前名字英文名称
            String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language,"zh-cn");
            colnum_sql = new String[arraylist.size()+2];
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            if(language.equals("zh-cn")) {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
            }else{
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>"); 
            }

            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
                c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
                if (c_length.equals(""))
                    c_length = "120";
                colnum_sql[i] = c_colnum;
                if (c_dsplbl.equals("Y"))
                    c_dsplbl = "false";
                else
                    c_dsplbl = "true";
                //如果没有金额权限，则关于金额的地方都不显示
                if(!amtflag.equals("T")){
                    if(c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt"))
                        c_dsplbl = "true";
                }
                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S"))
                        c_inputtyp = "co";
                    else if (c_inputtyp.equals("T"))
                        c_inputtyp = "txt";
                    else if (c_inputtyp.equals("D"))
                        c_inputtyp = "calendar";
                    else if (c_inputtyp.equals("C"))
                        c_inputtyp = "ch";
                    else if (c_inputtyp.equals("R"))
                        c_inputtyp = "ra";
                    else if(c_inputtyp.equals("I"))
                        c_inputtyp = "img";
                    else
                        c_inputtyp = "ed";
                }else {
                    c_inputtyp = "ro";
                }
            	if(language.equals("en-us") && !c_colenam.equals(""))
            	{
            		c_colcurnam = c_colenam;
            	}
                if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }
                if (c_colnum.equals("c_otherunit") || c_colnum.equals("c_unit")) {
                    strXML.append("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl).
                            append("\" type=\"").append(c_inputtyp).append("\" sort=\"na\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
                    if (jbdw.size() > 0)
                    {
                        for (int j = 0; j < jbdw.size(); j+=4){
                            strXML.append("<option value=\"").append(Utils.replaceCharForXml(((String)jbdw.get(j + 1)).trim())).append("\">").append(Utils.specialCharForXml(((String)jbdw.get(j + 1)).trim())).append("</option>");
                        }
                    }
                    strXML.append("</column>");
                }else if(c_colnum.equals("c_pcs") ) {
                    strXML.append("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl).
                      append("\" type=\"uint\"").append(" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>");
                }else if(c_colnum.equals("c_clsnam")){
                    strXML.append("<column id=\"").append(c_colnum).append("\"").append("  hideFlag=\"").append(c_dsplbl).append("\" type=\"slink\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>");
                }else if (c_colnum.equals("c_packunit")) {
                    strXML.append("<column id=\"").append(c_colnum).append("\"").append("  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"na\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
                    if (bzdw.size() > 0) {
                        for (int k = 0; k < bzdw.size(); k += 4) {
                            strXML.append("<option value=\"").append(Utils.replaceCharForXml(((String)bzdw.get(k + 1)).trim())).append("\">").append(Utils.specialCharForXml(((String)bzdw.get(k + 1)).trim())).append("</option>");
                        }
                    }
                    strXML.append("</column>");
                }else {
                    if(c_colnum.equals("c_pic")){
                        pic_num = i;
                    }else if(c_colnum.equals("c_goonum")){
                        goonum_num = i;
                    }
                    strXML.append("<column id=\"").append(c_colnum).append("\"").append("  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>");
                }
            }
            strXML.append("<settings><colwidth>px</colwidth></settings>");

            String hjL = "合计,&nbsp;,&nbsp;,";
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt") ) {
                    hjL += "#stat_total,";
                } else {
                    hjL += "&nbsp;,";
                }

            }
            // 去掉末尾的逗号
            hjL = hjL.substring(0, hjL.lastIndexOf(","));
            strXML.append("<beforeInit><call command=\"attachFooter\"><param>").append(Utils.specialCharForXml(hjL)).append("</param></call></beforeInit>");
            strXML.append("</head>");

            String strImg  = "";
            colnum_sql[colnum_sql.length-1] = "c_oriseqno";
            colnum_sql[colnum_sql.length-2] = "c_seqno";
            if (colnum_sql != null) {
                hm = getOneSaleOutd(dbURL,selloutdnum, colnum_sql); //得到所有的相关数据
                Vector vcd = null;
                if( hm != null )vcd = (Vector)hm.get("vct");
                int cnt = Integer.parseInt((String)hm.get("allCount"));
                if (cnt > 0) {
                    for (int i = 0; i < cnt; i++) { //行
                        ArrayList alTmp = (ArrayList)vcd.get(i); //取得某一行的数据
                        String pic = alTmp.get(pic_num)==null?"":alTmp.get(pic_num).toString().trim();
                        String goonum = alTmp.get(goonum_num).toString().trim();
                        String rid = alTmp.get(alTmp.size()-2) == null?"":alTmp.get(alTmp.size()-2).toString().trim();
                        if (alTmp != null) {
                            strXML.append("<row id=\"").append(rid).append("\">");
                            if(pic == null || pic.equals(""))
                            {
                                pic = "1";
                            }
                            if(pic.equals("1"))
                            {
                                strImg = codSetSesF.getOneGooImg(goonum);
                                if(strImg == null){ strImg = "";}else strImg = strImg.trim();
                                strImg_flag = "";
                                if(!strImg.equals("")){
                                    strImg_flag = "1";
                                }
                                strXML.append("<userdata name=\"pic\">").append(Utils.specialCharForXml(strImg_flag)).append("</userdata>");
                                strXML.append("<userdata name=\"pic_path\">").append("G").append("</userdata>");
                            }else{
                                strXML.append("<userdata name=\"pic\">").append(Utils.specialCharForXml(pic)).append("</userdata>");
                                strXML.append("<userdata name=\"pic_path\">").append("O").append("</userdata>");
                            }
                            strXML.append("<cell></cell>");
                            strXML.append("<cell>0</cell>");
                            strXML.append("<cell>").append(Utils.specialCharForXml(alTmp.get(alTmp.size()-1)==null?"":alTmp.get(alTmp.size()-1).toString().trim())).append("</cell>");
                            for (int j = 0; j < alTmp.size(); j++) { //列
                                if (colnum_sql[j].equals("c_clsnam")) {
                                	strXML.append("<cell>").append(Utils.specialCharForXml(alTmp.get(j)==null?"":alTmp.get(j).toString().trim())).append("^").append("seleCls").append("</cell>");
                                }else if(colnum_sql[j].equals("c_pic")){
                                    String img = "../images/none_image.gif";
                                    if(!pic.trim().equals("")) {
                                        if(pic.equals("1")){
                                            if(!strImg.equals("")){
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                if (imgpathsign == null){
                                                    imgpathsign = "";
                                                }else{
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String destFilename = "";
                                                String path = "";
                                                String ext = "";
                                                String[] strA = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                ext  = Utils.nullToSpace(ext).toLowerCase();
                                                if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))
                                                {
                                                    if(imgpathsign.equals("D")){
                                                        destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = syspath+"/goocodimg/"+goonum+"/";
                                                        File srcFile = new File(path+strA[0]);
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path+destFilename);
                                                            if (!destFile.exists()) {
                                                                try{
                                                                    Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }
                                                                catch(Exception e) {
                                                                    System.out.println("InstockBean-->getOneInstockBySale-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
                                                                }
                                                            }
                                                        }
                                                        img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
                                                    }else{
                                                        destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path+strImg);
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path+destFilename);
                                                            if (!destFile.exists()) {
                                                                try{
                                                                    Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }
                                                                catch(Exception e) {
                                                                    System.out.println("SelloutdepotBean-->getOneSaleOutBySale-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
                                                                }
                                                            }
                                                        }
                                                        img = "../image/goocodimg/"+destFilename;
                                                    }
                                                }
                                                else
                                                {	// 根据图片后缀显示相应的图片
                                                    img = "../image/other.gif";
                                                }


                                            }
                                        }
                                        else{	
                                        	  // 出库单自带的图片
                                        	  String[] strA = pic.split(";");
                                        	  String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                 							  ext = Utils.nullToSpace(ext).toLowerCase();
                 							if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))
                 							 {
                 								  	 String destFilename = "";
                                                     String path = "";
                 								  	 destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                     path = syspath+"/SaleOut/"+selloutdnum+"/"+goonum+"/";
                                                     File srcFile = new File(path+strA[0]);
                                                     if (srcFile.exists()) {
                                                         File destFile = new File(path+destFilename);
                                                         if (!destFile.exists()) {
                                                             try{
                                                                 Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                 destFilename = thum.resizeFix(94,94);
                                                             }
                                                             catch(Exception e) {
                                                                 System.out.println("SelloutdepotBean-->getOneSaleOutBySale-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
                                                             }
                                                         }
                                                     }
                 								  	 img = "/enterdoc/SaleOut/"+selloutdnum+"/"+goonum+"/"+destFilename;
                 							 }else{
                 								 img = "../image/other.gif";
                							 }
                                        }
                                    }
                                    strXML.append("<cell>").append(Utils.specialCharForXml(img +"^"+"查看/修改图片^^^imgedit(\""+String.valueOf(rid)+"\")")).append("</cell>");
                                }else {
                                    strXML.append("<cell>").append(Utils.specialCharForXml(alTmp.get(j)==null?"":alTmp.get(j).toString().trim())).append("</cell>");
                                }
                            }
                        }
                        strXML.append("</row>");
                    }
                }
            }

            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception ex) {
        	  System.out.println("SelloutdepotBean-->getOneSellOutToUpd-->error-->strXML:"+strXML);
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                     "getOneSellOutToUpd", ex.getMessage());
        	  throw new EJBException(ex.getMessage());
        }
        return strXML;
    }

}
