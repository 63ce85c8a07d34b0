package stockmanager;

import arrangebill.OutsideProcessBean;
import arrangebill.ProduceManagerBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.BillNum;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;

public class OutProcInstockBean {
    static Logger log = new Logger();
    private OutsideProcessBean outprocess = null;
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private StockManagerBean stock = null;
    private OptSesEJBBean  optSesEJB = null;
    private DrawOutstockBean drawoutstock = null;
    ModSesBean modSes = null;
   
    /**
     * 根据加工订单的物料清单自动生成领料出库单
     *
     **/
    public boolean creatOutProcOutstock(outProcInstockhBean outinstockh) {
        String drawoutindnum = "";
        drawOutstockhBean drawoutstockh = null;
        drawOutstockdBean drawoutstockd = null;
        outProcInstockdBean outinstockdbean = null;
        Vector vct = new Vector();
        Vector v = null;
        ArrayList al = null;
        boolean addflg = true;
        boolean updflg = true;
        try {
            drawoutstockh = new drawOutstockhBean();
            //获得发料出库单单号
            Vector vc = BillNum.getBillNumSe("Machout");
            drawoutindnum = (String) vc.get(1);
            drawoutstockh.setDrawoutindnum(drawoutindnum);
            drawoutstockh.setOperator(outinstockh.getOperator().trim());
            drawoutstockh.setOperatorman(outinstockh.getOperatorman().trim());
            drawoutstockh.setOperatdate(outinstockh.getOperatdate().trim());
            drawoutstockh.setRecdat(outinstockh.getOperatdate().trim());
            drawoutstockh.setDrawapplynum(outinstockh.getMachordnum().trim());
            drawoutstockh.setWahman(outinstockh.getWahman().trim());
            drawoutstockh.setWahnam(outinstockh.getWahnam().trim());
            drawoutstockh.setWahnum(outinstockh.getWahnum().trim());
            drawoutstockh.setSplnam(outinstockh.getSplnam().trim());
            drawoutstockh.setSplnum(outinstockh.getSplnum().trim());
            drawoutstockh.setRemark(outinstockh.getRemark().trim());
            v = outprocess.getMachBomByConum(outinstockh.getMachordnum().trim());
            for (int i = 0; i < v.size(); i++) {
                drawoutstockd = new drawOutstockdBean();
                al = (ArrayList) v.get(i);
                String goonum = (String) al.get(1);   //原材料编号
                if (goonum == null) {
                    goonum = "";
                }
                String goonam = (String) al.get(2);   //原材料品名
                if (goonam == null) {
                    goonam = "";
                }
                String standard = (String) al.get(3);  //规格
                if (standard == null) {
                    standard = "";
                }
                String unit = (String) al.get(4);     //单位
                if (unit == null) {
                    unit = "";
                }
                String qty = (String) al.get(6);      //数量
                if (qty == null) {
                    qty = "0";
                }
                String price = (String) al.get(7);    //单价
                if (price == null) {
                    price = "0";
                }
                String remark = (String) al.get(8);   //备注
                if (remark == null) {
                    remark = "";
                }
                float amt = Float.parseFloat(price) * Float.parseFloat(qty);
                drawoutstockd.setGoonum(goonum);
                drawoutstockd.setGoonam(goonam);
                drawoutstockd.setStandard(standard);
                drawoutstockd.setUnit(unit);
                drawoutstockd.setQty(qty);
                drawoutstockd.setPrice(price);
                drawoutstockd.setAmt(String.valueOf(amt));
                drawoutstockd.setRemark(remark);
                vct.add(drawoutstockd);
            }
            addflg = drawoutstock.addOneDrawOutstock(drawoutindnum, "2", drawoutstockh, vct, "O");
            updflg = drawoutstock.setDrawOutstockStatus(drawoutindnum, "2");
            return addflg;
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "creatOutProcOutstock", "OutProcInstockBean--->creatOutProcOutstock():\u5f02\u5e38--->");
            throw new EJBException(ex.getMessage());
        }
    }
    
 
    /**
     * 撤销加工入库：回退库存、加工订单与待验单的入库数量，并将入库单状态恢复为1
     * */
    public boolean recoverOneStockIndepot(String machindnum,outProcInstockhBean outinstockh,
                                           Vector outinstockd) throws
            EJBException {
        boolean updflg = true;
        boolean updflg2 = true;
        boolean updflg3 = true;
        boolean updflg4 = true;
        String wahnum = "";
        String machordnum = "";
        String stockinverifynum = "";
        if (machindnum == null) {
            machindnum = "";
        }
        else {
            machindnum = machindnum.trim();
        }
        machindnum = Utils.pasteStr(machindnum);
        wahnum = outinstockh.getWahnum();
        machordnum = outinstockh.getMachordnum();
        stockinverifynum = outinstockh.getStockinverifynum();
        try {
            if (!wahnum.equals("")) { //如果入库仓库不为空
                updflg = updOutProcForStock(wahnum, outinstockd, "B");
            }
            if (!machordnum.equals("")) {  //加工订单号不为空
                updflg2 = updMachorderStockQty(machordnum, machindnum, outinstockd,false);
            }
            if (!stockinverifynum.equals("")) { //待验单号不为空
                updflg3 = updInstockForChkStockQty(stockinverifynum, machindnum, outinstockd,false);
            }
            if (!machindnum.equals("")) {       //入库单号不为空
                updflg4 = setOutProcInstockStatus(machindnum, "1");
            }
            if (updflg && updflg2 && updflg3 && updflg4) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "recoverOneStockIndepot",
                         "StockindepotBean--->recoverOneStockIndepot():\u5f02\u5e38--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }
    /**
     * 加工入库--生成新增页面的XML
     * @param map 请求参数
     */
    public StringBuffer toAddOutPro(Map<String, Object> map){
        StringBuffer strXML = new StringBuffer("");
        TradeflowregBean tradeflowregBean = new TradeflowregBean();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String []colnum_sql = null;
        
        try{
            dbManipulation = new DBManipulation1("usr");
            String dbURL = map.get("tenantID").toString();
            if(dbURL==null || "".equals(dbURL)){
                dbURL = "DBA";
            }
            String usr_id = map.get("usr_id").toString();
            String stfCod = map.get("stfcod").toString();
            String usrName = map.get("usrnam").toString();
            
            String machordernum = map.get("machordernum")==null ? "" : map.get("machordernum").toString().trim();
            //生成单据编号
            String machindnum = "";
            Vector vc = BillNum.getBillNumSe("G0301w");
            machindnum = (String) vc.get(1);
            String sysflag = "N";//系统管理员判断
            String purflag = "N";//采购员判断
            String recdat = "";//今天日期
            //判断是不是系统管理员
            Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
            for(int h =0;h<vl.size();h++){
                if(vl.get(h).toString().trim().equals(usr_id)){
                    sysflag = "Y";
                }
            }
            //判断是不是采购员
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"splcontroller",new Character('U'));
            for(int h =0;h<v.size();h++){
                if(v.get(h).toString().trim().equals(usr_id)){
                    purflag = "Y";
                }
            }
            //判断是否有入库流程(是否需要审核)
            String Isapprove = "Y";//假设要流程
            Vector vec_audit = tradeflowregBean.getTradeappterm("instockflow", "0");
            if (vec_audit == null || vec_audit.isEmpty()) {
                Isapprove = "N";
            }
      //流程分支个数判断      
            String flowlenth = "";
            List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"instockflow");
            if (list_flow != null && list_flow.size() > 0) {
                if (list_flow.size() == 1) {//只有一个流程
                    flowlenth = "1";
                } else if (list_flow.size() > 1) {
                    flowlenth = "N";
                }

            } else {
                flowlenth = "0";
            }
            
            //所有可用仓库信息
            Vector wahset = stock.getAllWahSetInfo();
            
            //查询所有的工厂信息,以便成品入库选用时选择工厂
            ProduceManagerBean produce = new ProduceManagerBean();
            Vector vplant = produce.getAllPlantInfo();
            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            recdat = sdFormat.format(date);
    /****************************************xml文件的拼接开始****************************************/
            //元素
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");//声明版本和编码方式
            strXML.append("<root>");
            
            //页面标题
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">\u65b0\u589e\u52a0\u5de5\u5165\u5e93\u5355</item>");
            strXML.append("</metadata>");
            
            //系统参数设置
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"purflag\">" + purflag + "</item>");
            strXML.append("<item name=\"status\">1</item>");//主表单据状态
            
            strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stfCod) + "</item>");
            strXML.append("<item name=\"Isapprove\">" + Isapprove + "</item>");
            strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth) + "</item>");
            strXML.append("</setting>");
            
            //表单数据
            strXML.append("<metadata category=\"form\" name=\"base-form\">");
            strXML.append("<item name=\"machindnum\">" + machindnum + "</item>");
            strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(usrName) + "</item>");
            strXML.append("<item name=\"operator\">" +Utils.specialCharForXml(stfCod) + "</item>");
            strXML.append("<item name=\"recdat\">"+recdat+"</item>");
            strXML.append("<item name=\"operatdate\">"+recdat+"</item>");
            //如果存在加工订单编号，取出合同编号信息
            if (!"".equals(machordernum)) {//加工订单不为空
                machordernum = Utils.pasteStr(machordernum);
                strSql = "SELECT c_contractnum "
                        + "FROM tbs_machorderh "
                        + "where c_machordernum = '" + machordernum + "'";
                ArrayList al = dbManipulation.execSQL(strSql, 1);
                String contractnum = "";
                if (al.size() > 0) {
                    ArrayList tm = (ArrayList) al.get(0);
                    contractnum = tm.get(0) == null ? "" : tm.get(0).toString().trim();
                }
                strXML.append("<item name=\"contractnum\">" + Utils.specialCharForXml(contractnum) + "</item>");
            }
            
            if (!"".equals(machordernum)) {
                
                //查询加工订单的供应商信息
                machordernum = Utils.pasteStr(machordernum);
                strSql = "select tmh.c_splnum,(select c_splnam from tba_splcod as ts " +
                        "where tmh.c_splnum = ts.c_splnum) as c_splnam from tbs_machorderh " +
                        "as tmh where tmh.c_machordernum='" + machordernum + "'";

                ArrayList al_Tmp = dbManipulation.execSQL(strSql, 2);
                String splnum = "";
                String splnam = "";
                if (al_Tmp.size() > 0) {
                    ArrayList tmp = (ArrayList) al_Tmp.get(0);
                    splnum = tmp.get(0) == null ? "" : tmp.get(0).toString().trim();
                    splnam = tmp.get(1) == null ? "" : tmp.get(1).toString().trim();
                }
                strXML.append("<item name=\"machordnum\">" + Utils.specialCharForXml(machordernum) + "</item>");
                strXML.append("<item name=\"splnam\">" + Utils.specialCharForXml(splnam) + "</item>");
                strXML.append("<item name=\"splnum\">" + Utils.specialCharForXml(splnum) + "</item>");
            }

            strXML.append("<item name=\"wahnum\" value=\"\" ></item>");
            if (wahset != null && wahset.size() > 0) {
                for (int i = 0; i < wahset.size(); i += 4) {
                    strXML.append("<item name=\"wahnum\" value=\""
                            + Utils.replaceCharForXml(wahset.get(i).toString().trim())
                            + "\" >" + Utils.specialCharForXml(wahset.get(i + 1).toString().trim()) + " </item>");
                }
            }
            
            //添加工厂名称集合
            strXML.append("<item name=\"plantcod\" value=\"\" ></item>");
            if (vplant != null && vplant.size() > 0) {
                for (int i = 0; i < vplant.size(); i += 4) {
                    strXML.append("<item name=\"plantcod\" value=\""
                            + Utils.replaceCharForXml(vplant.get(i).toString().trim())
                            + "\" >" + Utils.specialCharForXml(vplant.get(i + 1).toString().trim()) + " </item>");
                }
            }
            strXML.append("</metadata>");
            
            //生成入库单明细
            
            strXML.append("<metadata category=\"grid\">");
            ModSesBean modSes = new ModSesBean();
            ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,"OutProcInstock_edit", "c_qryord");
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String c_colenam = "";
            String cdslstid = "";
            String language = optSesEJB.getOptUsrSet(dbURL,usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            int  goonum_num = 0 ;

            colnum_sql = new String[arraylist.size()];

            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            if (language.equals("en-us")) {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
            } else {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">\u5e8f\u53f7</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
            }

            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = (((ArrayList) arraylist.get(i)).get(12)==null ? "":((ArrayList) arraylist.get(i)).get(12).toString().trim());
                c_coldftnam = (((ArrayList) arraylist.get(i)).get(1)==null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim());
                c_colcurnam = (((ArrayList) arraylist.get(i)).get(2)==null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim());
                c_colenam = (((ArrayList) arraylist.get(i)).get(21)==null ? "":((ArrayList) arraylist.get(i)).get(21).toString().trim());
                c_dsplbl = (((ArrayList) arraylist.get(i)).get(3)==null ? "":((ArrayList) arraylist.get(i)).get(3).toString().trim());
                c_inputtyp = (((ArrayList) arraylist.get(i)).get(15)==null ? "":((ArrayList) arraylist.get(i)).get(15).toString().trim());
                c_datatyp = (((ArrayList) arraylist.get(i)).get(16)==null ? "":((ArrayList) arraylist.get(i)).get(16).toString().trim());
                c_editflg = (((ArrayList) arraylist.get(i)).get(17)==null ? "":((ArrayList) arraylist.get(i)).get(17).toString().trim());
                c_length = (((ArrayList) arraylist.get(i)).get(18)==null ? "120":((ArrayList) arraylist.get(i)).get(18).toString().trim());
                cdslstid = (((ArrayList) arraylist.get(i)).get(22)==null ? "" :  ((ArrayList) arraylist.get(i)).get(22).toString().trim());
                
                if (c_length.equals("")) {
                    c_length = "120";
                }
                colnum_sql[i] = c_colnum;
                if (c_dsplbl.equals("Y")) {
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                if (language.equals("en-us") && !c_colenam.equals("")) {
                    c_colcurnam = c_colenam;
                }
                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S")) {
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")) {
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")) {
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")) {
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) {
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "ed";
                    }
                } else {
                    c_inputtyp = "ro";
                }
                if (c_datatyp.equals("C")) {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" " +
                    "sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+
                    Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
            }
            strXML.append("<column id=\"c_oriseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\">oriseqno</column>");
            
            strXML.append("<settings><colwidth>px</colwidth></settings>");

            String hjL = "\u5408\u8ba1,&nbsp;,&nbsp;,&nbsp;,";
            if (language.equals("en-us")) {
                hjL = "total,&nbsp;,";
            } else {
                hjL = "\u5408\u8ba1,&nbsp;,";
            }
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = (((ArrayList) arraylist.get(i)).get(12)==null ? "":((ArrayList) arraylist.get(i)).get(12).toString().trim());
     
                //将需要总结的字段进行加#stat_total统计功能指令
                if(c_colnum.equals("c_qty")||c_colnum.equals("c_disqty")||
                        c_colnum.equals("c_price")||c_colnum.equals("c_amt")){
                    hjL += "#stat_total,";
                }else{
                    hjL += "&nbsp;,";
                }
            }

            //去掉末尾的逗号
            hjL = hjL.substring(0, hjL.lastIndexOf(","));

            strXML.append("<beforeInit><call command=\"attachFooter\"><param>"
                            + Utils.specialCharForXml(hjL)
                            + "</param></call></beforeInit>");
            
            strXML.append("</head>");
            
            String colnum = "";
            if (!"".equals(machordernum)) {//加工订单
                machordernum = Utils.pasteStr(machordernum);
                

                if (colnum_sql != null) {
                    for (int i = 0; i < colnum_sql.length; i++) {
                        if("c_qty".equals(colnum_sql[i])){
                            colnum += " if((isnull(c_qty,0)-isnull(c_stockqty,0))<0)then '0' " +
                                    "else isnull(c_qty,0)-isnull(c_stockqty,0) endif as c_qty,";
                        }else if("c_amt".equals(colnum_sql[i])){//金额=数量*单价
                            colnum += " isnull(c_qty,0) * isnull(c_price,0) as c_costamt,";
                        }else if("c_remark".equals(colnum_sql[i])){
                            colnum += " '',";
                        }else if("c_disqty".equals(colnum_sql[i])){
                            colnum +=" '0',";
                        }else{
                            colnum += colnum_sql[i]+",";
                        }
                    }
                }
                colnum += "c_seqno";



                strSql = "select " + colnum + " from tbs_machorderd where c_machordernum='"
                        + machordernum + "' and isnull(c_stockqty,0)<isnull(c_qty,0)"; //未全部入库的明细

                ArrayList al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);
                Iterator it = al_Tmp.iterator();
                ArrayList al_Tmp2 = new ArrayList();
                
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    String uuid = UUID.randomUUID().toString();
                    uuid = uuid.replace("-", "");
                    strXML.append("<row id=\"" + uuid + "\">");
                    strXML.append("<cell></cell>");
                    strXML.append("<cell>0</cell>");
                    for (int i = 0; i < al_Tmp2.size(); i++) {

                        strXML.append("<cell>");
                        String strTmp = al_Tmp2.get(i)==null ? "" : al_Tmp2.get(i).toString();
                        if (strTmp.equals("0E-8")) {
                            strTmp = "0.00";
                        }
                        strXML.append(Utils.specialCharForXml(strTmp));
                        strXML.append("</cell>");
                    }
                    strXML.append("</row>");
                }
                
                
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            
            //结束标记
            strXML.append("</root>");
           
            
        }catch(Exception e){
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "toAddOutPro()", e.getMessage());
        }finally{
            if(dbManipulation!=null){
                try {
                    dbManipulation.disConnect();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
        }
    return strXML;
    }//加工入库方法结束
}
