package stockmanager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class  SelloutdepotBean {


    static Logger log = new Logger();
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    OptSesEJBBean optSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    ModSesBean  modSes = null;



    public StringBuffer getListForShipToSale(String tenantID ,  String usr_id, String stfcod, int pageCount, int pageIndex, String colid, String sort,String vcolnum,String vhelpmark)
    {
        StringBuffer strXML = new StringBuffer("");
        HashMap	hm = null;
        String[] colnum_sql = null;

        try {
            //是否属于 watalltrk 权限组
            String purflag="N";
            tenantID = Utils.getTenantID(tenantID);
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
            for (int h=0;h<v.size();h++)
            {
                if (v.get(h).toString().trim().equals(usr_id)) {
                    purflag="Y";
                    break;
                }
            }
            Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0135",tenantID);
            String isDsp ="";
            String isDspdpt="";
            String amtflag="";
            if(vectorModprm.size() >0 && vectorModprm != null){
                isDsp = vectorModprm.get(5).toString(); //决策支持
                isDsp = Utils.nullToDefault(isDsp, "");
                isDspdpt = vectorModprm.get(2).toString(); //是不是领导
                isDspdpt = Utils.nullToDefault(isDspdpt, "");
                amtflag= vectorModprm.get(8).toString(); //是否查看金额
                amtflag = Utils.nullToDefault(amtflag, "");
            }
            vectorModprm = usrPrmSesEJB.getModprm(usr_id,"SaleOut",tenantID);
            String isAdd = "";
            if(vectorModprm.size() >0 && vectorModprm != null){
                isAdd = vectorModprm.get(0).toString();
                isAdd = Utils.nullToDefault(isAdd, "");
            }

            String stfnam="";
            String stfnum="";
            List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            if(!"".equals(usr_id)){
                for(int i=0;i<usrLst1.size();i=i+4){  //根据usr获取stfnam 和stfnum
                    if( ((String)usrLst1.get(i+0)).equals(usr_id) ){
                        stfnam =((String)usrLst1.get(i+1)).trim();
                        stfnum =((String)usrLst1.get(i+2)).trim();
                        break;
                    }
                }
            }
            String dptadminfalg =optSesEJB.getOptVal(tenantID,"PURADMINMODE");//获取是身门的全模块的管理员
            dptadminfalg = Utils.nullToDefault(dptadminfalg,"");
            HashMap hmDptcod = new HashMap();
            ArrayList alDptcod = new ArrayList();

            if (dptadminfalg .equals("M")){
                hmDptcod = entUsrSes.getDptmanager("", stfnam);
                alDptcod = (ArrayList) hmDptcod.get("Record");  //根据管理的部门编码获取用户编号 --管理部门
            }


            String salesfollowbillfalg = optSesEJB.getOptVal(tenantID,"SALESDOCUMENT");
            salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg,"N");
            String  stfnumS =  "''";
            String strwhere = "";
            String dptcod="";
            if("Y".equals(salesfollowbillfalg)){
                if("Y".equals(purflag)){  //无权限限制 直接看整个集团的所有的单据
                    strwhere = "";
                }else if(isDsp.equals("T")){ // 决策支持 看所有的集团的用户的单据
                    strwhere = "";
                }else if("M".equals(dptadminfalg) && alDptcod.size()>0 || "M".equals(dptadminfalg) && isDspdpt.equals("T")){ // 看自己和下属

                    for (int i = 0; i < alDptcod.size(); i++) {
                        if((entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(),usrLst1) !=null) && !entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(),usrLst1).equals("")){
                            stfnumS =  stfnumS + "," + entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(),usrLst1);
                        }
                    }
                    int nI=stfnumS.indexOf(usr_id);
                    if(!isDspdpt.equals("T") && nI ==-1 ){ //局部领导
                        stfnumS =   stfnumS+ "," +"'"+usr_id+"'";
                    }
                   if(isDspdpt.equals("T")){ //全局领导
                       Vector vectorDptcod =null;

                       if (dptadminfalg .equals("M")){

                           vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum("", stfcod);
                           if (vectorDptcod != null && vectorDptcod.size() > 0) {
                               dptcod = (String) vectorDptcod.get(0);
                           }
                           if (dptcod == null) {
                               dptcod = "";
                           }
                        }
                        if ("M".equals(dptadminfalg )  && !dptcod .equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).equals("")){
                            stfnumS = stfnumS + "," +entUsrSes.getStfcode(dptcod,usrLst1); //取管理员所在部门编码
                        }
                    }
                     strwhere = "and sh.c_stfnum in (" + stfnumS + ") ";
                }else{
                    strwhere = "and sh.c_stfnum='"+usr_id+"'"; //看自己,不看下属
                }
             }else {
                strwhere = "";
             }


             // 列名只保留标识符字符，检索值中的单引号转义，防止 SQL 注入
             String safeColnum = vcolnum == null ? null : vcolnum.replaceAll("[^\\w.]", "");
             String safeHelpmark = vhelpmark == null ? null : vhelpmark.replace("'", "''");
             strwhere = strwhere + " and sh."+safeColnum+" like '%"+safeHelpmark+"%'";
         
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">"); // 页面级别
            strXML.append("<item name=\"title\">待出库出货计划单</item>"); // 标题
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"form\">"); // 表单
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">"); // 表格（列表）

            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"T0135_desk","c_qryord");
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl="";
            String c_inputtyp="";
            String c_datatyp="";
            String c_editflg="";
            String c_length="";
            String c_colenam="";
            String language = optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language,"zh-cn");
            colnum_sql = new String[arraylist.size()];
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            int ContrNUM=0;
            int remarkNUM=-1;
            for (int i = 0; i < arraylist.size(); i++)
            {
                c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
                c_length =  ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
                if(c_length.equals(""))
                {
                    c_length = "120";
                }
                if(c_colnum.equals("c_compnum"))
                {
                    colnum_sql[i]="(select c_compnam from tbt_exportincinfo where c_compnum=sh.c_compnum) as compnam";
                }else if(c_colnum.equals("c_dzynum"))
                {
                    colnum_sql[i]="(select c_stfnam from ta_stfcod where c_stfnum=sh.c_dzynum) as dzynam";
                }else if(c_colnum.equals("c_exportdate"))
                {
                    colnum_sql[i]="DATEFORMAT(sh.c_exportdate,'YYYY-MM-DD')";
                }else
                {
                    colnum_sql[i]="sh."+c_colnum;
                }
                if(c_dsplbl.equals("Y"))
                {
                    c_dsplbl="false";
                }else
                {
                    c_dsplbl="true";
                }
                if(!amtflag.equals("T") && c_colnum.equals("c_amt"))
                {
                    c_dsplbl="true";
                }
                if(language.equals("en-us") && !c_colenam.equals(""))
                {
                    c_colcurnam=c_colenam;
                }
                if(c_editflg.equals("Y"))
                {
                    if(c_inputtyp.equals("S"))
                    {
                        c_inputtyp="co";
                    }else if(c_inputtyp.equals("T"))
                    {
                        c_inputtyp="txt";
                    }else if(c_inputtyp.equals("D"))
                    {
                        c_inputtyp="calendar";
                    }else if(c_inputtyp.equals("C"))
                    {
                        c_inputtyp="ch";
                    }else if(c_inputtyp.equals("R"))
                    {
                        c_inputtyp="ra";
                    }else if(c_inputtyp.equals("I"))
                    {
                        c_inputtyp="img";
                    }else
                    {
                        c_inputtyp="ed";
                    }

                }else
                {
                    c_inputtyp="ro";
                }
                if(c_datatyp.equals("C"))
                {
                    c_datatyp="str";
                }else if(c_datatyp.equals("N"))
                {
                    c_datatyp="int";
                }else
                {
                    c_datatyp="str";
                }
                if(c_colnum.equals("c_remark")){
                	remarkNUM=i;
                }
                if(c_colnum.equals("c_shipmentnum"))
                {

                    ContrNUM=i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"oWin\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }else if("c_gesnam".equals(c_colnum)){
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""+ "*" +"\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }else
                {
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""+ c_length +"\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }
            }
            if(language.equals("en-us"))
            {
                 strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"100\">Operation</column>");
            }else		 
            {
                 strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"100\">操作</column>");
            }

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            int cnt = 0;
            if (colnum_sql != null)
            {
                hm = getListToship(tenantID,colnum_sql,strwhere,pageCount,pageIndex,colid,sort,language);


                Vector vcd=null;
                if (hm != null) {
                    vcd = (Vector) hm.get("vct");
                }

                cnt = Integer.parseInt((String) hm.get("allCount"));
                if (vcd != null)
                {
                    for (int i = 0; i < vcd.size(); i++)
                    {
                        ArrayList al = (ArrayList)vcd.get(i);
                        if (al != null)
                        {
                            String c_remark = "";
                            strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
                            for (int j = 1; j < al.size(); j++)
                            {
                            	if(ContrNUM==(j-1))
                                {
                            		strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "^opendetail(\""+al.get(0).toString().trim()+"\")^1</cell>");
                                }else
                                {
                                	if(remarkNUM == (j-1)){
                                		c_remark = (al.get(j) == null ? "" : al.get(j).toString().trim());
                                		
                                	}
                                	
                                    strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                }
                            }
                            c_remark=c_remark.replaceAll("\r\n", "<br>");  
                            c_remark=c_remark.replaceAll("\n", "<br>");  
                            c_remark=c_remark.replaceAll("\r", "<br>");  
                            if(language.equals("en-us"))
                            {
                                strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick='openSeleproduct(\""+al.get(0).toString().trim()+"\",\""+(al.get(al.size()-1)  == null ? "" : al.get(al.size()-1).toString().trim())+"\",\""+c_remark+"\")'>Generate delivery receipt</a>")+"</cell>");
                            }else
                            {
                                strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick='openSeleproduct(\""+al.get(0).toString().trim()+"\",\""+(al.get(al.size()-1)   == null ? "" : al.get(al.size()-1).toString().trim())+"\",\""+c_remark+"\")'>生成出库单</a>")+"</cell>");
                            }
                            strXML.append("</row>");
                        }
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            //获取默认每页条数
            String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue,"20");

            //获取分页条数列表
            String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERPAG");
            optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");

            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al = new ArrayList();
            while (stToken2.hasMoreTokens())
            {
                al.add(stToken2.nextToken());
            }

            int Pflag=0;
            for(int k=0;k<al.size();k++)
            {
                if(al.get(k).toString().trim().equals(optValue))
                {
                    Pflag=1;
                    break;
                }
            }
            if(Pflag==0)
            {
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue = stToken2.nextToken();
            }

            String sysflag="N";
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
            for (int h=0;h<vt.size();h++)
            {
                if (vt.get(h).toString().trim().equals(usr_id)) {
                    sysflag="Y";
                    break;
                }
            }
            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + optValue + "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg + "</item>");
            strXML.append("<item name=\"isDsp\">" + isDsp + "</item>"); //看值的决策支持
            strXML.append("<item name=\"isDspdpt\">" + isDspdpt +"</item>"); //判断部门领导
            strXML.append("<item name=\"isAdd\">" + isAdd +"</item>");
            strXML.append("<item name=\"salesfollowbillfalg\">" +salesfollowbillfalg+"</item>");
            strXML.append("<item name=\"sysflag\">" +sysflag+"</item>");
            strXML.append("</setting>");
            strXML.append("</root>");

        } catch (Exception e)
        {
            System.out.println("Error!-->SelloutdepotBean-->getListForShipToSale-->strXML="+strXML);

            log.writeLog("ERROR","","","SelloutdepotBean","getListForShipToSale",e.getMessage());
            throw new EJBException(e.getMessage());
        }
        
        return strXML;
    }



    

 /*
  * 不带单据类型的重载，billtype 传空串
  */
    public StringBuffer getOneSellOutToAdd(String dbURL, String modNum,String usr_id,String usrName,String stfcod) {
        return getOneSellOutToAdd(dbURL, modNum,usr_id,usrName,stfcod,"");
    }








}
