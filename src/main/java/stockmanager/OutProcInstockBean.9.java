package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class OutProcInstockBean {
    static Logger log = new Logger();

    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private String tenantID = "";

    public HashMap getAllInstockForChkhInOutProStock(String usrid, String strwhere) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList<Object> arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;
        String strstfcod = "";
        String prmflg = "";
        String stfcod = "";
        String strSql = "";
        String strstockinverifynum = "";
        String stroperatdate = "";
        String stroperatorcod = "";
        String stroperatorman = "";
        String strstatus = "";
        String strsplnum = "";
        String strsplnam = "";
        String strordernum = "";
        String strsendverifyman = "";
        String strremark = "";


        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");


            if (usrid == null) usrid = "";
            else usrid = usrid.trim();

            vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) prmflg = "F";
                else prmflg = prmflg.trim();

            }
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(1) == null) stfcod = "";
                else stfcod = stfinf.get(1).toString().trim();
            }
            if (prmflg.equals("F")) {
                // 转义单引号，防止拼接到SQL中出错
                String sqlStfcod = stfcod.replace("'", "''");
                strstfcod = " and (isnull((select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=sh.c_ordernum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + sqlStfcod + "') or isnull(sh.c_operatorcod,'')='" + sqlStfcod + "') ";
            }

            if (strwhere == null || strwhere.equals("")) strwhere = " order by sh.c_operatdate desc,sh.c_stockinverifynum desc";
            else strwhere = strwhere.trim();

            strSql = "select sh.c_stockinverifynum,substring(sh.c_operatdate,1,10),sh.c_operatorcod,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) as operatorman,sh.c_status,sh.c_stockintype,sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,sh.c_ordernum,sh.c_remark,sh.c_sendverifyman " + " from DBA.tbs_stockinverifyh as sh where (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4') and isnull(c_stockintype,'')='M' " + strstfcod + strwhere;


            al_Tmp = dbManipulation.execSQL(strSql, 11);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                if (al_Tmp2.get(0) == null) strstockinverifynum = "";
                else
                    strstockinverifynum = al_Tmp2.get(0).toString().trim();
                strstockinverifynum = Utils.specialReal(strstockinverifynum);
                strstockinverifynum = Utils.pasteStr(strstockinverifynum);

                if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) stroperatdate =
                        "";
                else stroperatdate = al_Tmp2.get(1).toString().trim();
                if (al_Tmp2.get(2) == null) stroperatorcod = "";
                else stroperatorcod = al_Tmp2.get(2).toString().trim();
                if (al_Tmp2.get(3) == null) stroperatorman = "";
                else stroperatorman = al_Tmp2.get(3).toString().trim();

                if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("")) strstatus =
                        "录入";
                else
                    switch (Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
                        case 0:
                            strstatus = "作废";
                            break;
                        case 1:
                            strstatus = "录入";
                            break;
                        case 2:
                            strstatus = "确认";
                            break;
                        case 3:
                            strstatus = "已检验";
                            break;
                        case 4:
                            strstatus = "部分入库";
                            break;
                        case 5:
                            strstatus = "已入库";
                            break;
                        default:
                            strstatus = "录入";
                    }


                if (al_Tmp2.get(6) == null) strsplnum = "";
                else strsplnum = al_Tmp2.get(6).toString().trim();
                if (al_Tmp2.get(7) == null) strsplnam = "";
                else strsplnam = al_Tmp2.get(7).toString().trim();

                if (al_Tmp2.get(8) == null) strordernum = "";
                else strordernum = al_Tmp2.get(8).toString().trim();
                if (al_Tmp2.get(9) == null) strremark = "";
                else strremark = al_Tmp2.get(9).toString().trim();
                if (al_Tmp2.get(10) == null) strsendverifyman = "";
                else strsendverifyman = al_Tmp2.get(10).toString().trim();

                al.add(strstockinverifynum);
                al.add(stroperatdate);
                al.add(stroperatorcod);
                al.add(stroperatorman);
                al.add(strstatus);
                al.add(strsplnum);
                al.add(strsplnam);
                al.add(strordernum);
                al.add(strremark);
                al.add(strsendverifyman);
                arraylist.add(al);
            }
            hm.put("Record", arraylist);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean",
                    "getAllInstockForChkhInOutProStock",
                    "OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败" + ex.getMessage());
            }
        }
        return hm;
    }


    public String getAllInstockForChkhInOutProStock(HashMap hmp) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList<ArrayList> arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;
        String strstfcod = "";
        String prmflg = "";
        String stfcod = "";
        String strSql = "";
        String strstockinverifynum = "";
        String stroperatdate = "";
        String stroperatorcod = "";
        String stroperatorman = "";
        String strstatus = "";
        String strsplnum = "";
        String strsplnam = "";
        String strordernum = "";
        String strsendverifyman = "";
        String strremark = "";
        StringBuffer strXML = new StringBuffer("");

        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            String usrid = hmp.get("usrid").toString();
            String strwhere = hmp.get("strwhere").toString();


            if (usrid == null) usrid = "";
            else usrid = usrid.trim();

            vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) prmflg = "F";
                else prmflg = prmflg.trim();

            }
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(1) == null) stfcod = "";
                else stfcod = stfinf.get(1).toString().trim();
            }
            if (prmflg.equals("F")) {
                // 转义单引号，防止拼接到SQL中出错
                String sqlStfcod = stfcod.replace("'", "''");
                strstfcod = " and (isnull((select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=sh.c_ordernum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + sqlStfcod + "') or isnull(sh.c_operatorcod,'')='" + sqlStfcod + "') ";
            }

            if (strwhere == null || strwhere.equals("")) strwhere = " order by sh.c_operatdate desc,sh.c_stockinverifynum desc";
            else strwhere = strwhere.trim();

            strSql = "select sh.c_stockinverifynum as c_stockinverifynum,substring(sh.c_operatdate,1,10) as c_operatdate," +
                    "sh.c_operatorcod,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) " +
                    "as operatorman,sh.c_status as c_status,sh.c_stockintype,sh.c_splnum as c_splnum,(select sp.c_splnam " +
                    "from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,sh.c_ordernum as c_ordernum," +
                    "sh.c_remark,sh.c_sendverifyman  from DBA.tbs_stockinverifyh as sh " +
                    "where (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4') and " +
                    "isnull(c_stockintype,'')='M' " + strstfcod + strwhere;


            al_Tmp = dbManipulation.execSQL(strSql, 11);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                if (al_Tmp2.get(0) == null) strstockinverifynum = "";
                else
                    strstockinverifynum = al_Tmp2.get(0).toString().trim();
                strstockinverifynum = Utils.specialReal(strstockinverifynum);
                strstockinverifynum = Utils.pasteStr(strstockinverifynum);

                if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) stroperatdate =
                        "";
                else stroperatdate = al_Tmp2.get(1).toString().trim();
                if (al_Tmp2.get(2) == null) stroperatorcod = "";
                else stroperatorcod = al_Tmp2.get(2).toString().trim();
                if (al_Tmp2.get(3) == null) stroperatorman = "";
                else stroperatorman = al_Tmp2.get(3).toString().trim();

                if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("")) strstatus =
                        "录入";
                else
                    switch (Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
                        case 0:
                            strstatus = "作废";
                            break;
                        case 1:
                            strstatus = "录入";
                            break;
                        case 2:
                            strstatus = "确认";
                            break;
                        case 3:
                            strstatus = "已检验";
                            break;
                        case 4:
                            strstatus = "部分入库";
                            break;
                        case 5:
                            strstatus = "已入库";
                            break;
                        default:
                            strstatus = "录入";
                    }


                if (al_Tmp2.get(6) == null) strsplnum = "";
                else strsplnum = al_Tmp2.get(6).toString().trim();
                if (al_Tmp2.get(7) == null) strsplnam = "";
                else strsplnam = al_Tmp2.get(7).toString().trim();

                if (al_Tmp2.get(8) == null) strordernum = "";
                else strordernum = al_Tmp2.get(8).toString().trim();
                if (al_Tmp2.get(9) == null) strremark = "";
                else strremark = al_Tmp2.get(9).toString().trim();
                if (al_Tmp2.get(10) == null) strsendverifyman = "";
                else strsendverifyman = al_Tmp2.get(10).toString().trim();

                al.add(strstockinverifynum);
                al.add(stroperatdate);
                al.add(stroperatorcod);
                al.add(stroperatorman);
                al.add(strstatus);
                al.add(strsplnum);
                al.add(strsplnam);
                al.add(strordernum);
                al.add(strremark);
                al.add(strsendverifyman);
                arraylist.add(al);
            }

            //列表数据取得后，生成grid的列定义
            String colnam = "送检单号,制单日期,制单人,供应商,外加工任务单号,状态,备注,生成入库单";
            String colnum = "c_stockinverifynum,c_operatdate,operatorman,c_splnum,splnam,c_status,c_ordernum,c_remark";
            String colW = "200,200,200,200,200,200,200,80";
            String colType = "ro,ro,ro,ro,ro,ro,ro,img";
            String sortType = "str,str,str,str,str,str,str,na";
            String[] colnams = colnam.split(",");
            String[] colnums = colnum.split(",");
            String[] colWs = colW.split(",");
            String[] colTypes = colType.split(",");
            String[] sortTypes = sortType.split(",");

            //生成grid的XML文档
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">外加工出库单</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            for (int i = 0; i < colnams.length; i++) {
                strXML.append("<column id=\"" + colnums[i] + "\"" + " hideFlag=\"false\" type=\"" + colTypes[i] + "\" sort=\"" + sortTypes[i] + "\" width=\"" + colWs[i] + "\">" + colnams[i] + "</column>");

            }
            strXML.append("<settings>");
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");

            if (arraylist != null && arraylist.size() > 0) {
                for (int i = 0; i < arraylist.size(); i++) {
                    strXML.append("<row id=\"" + arraylist.get(i).get(0).toString().trim() + "\">");
                    // 送检单号
                    strXML.append("<cell>" + Utils.specialCharForXml(arraylist.get(i).get(0).toString().trim()) + "</cell>");
                    //制单日期
                    strXML.append("<cell>" + arraylist.get(i).get(1).toString().trim() + "</cell>");
                    // 制单人
                    strXML.append("<cell>" + arraylist.get(i).get(3).toString().trim() + "</cell>");
                    //供应商
                    strXML.append("<cell>" + Utils.specialCharForXml(arraylist.get(i).get(6).toString().trim()) + "</cell>");
                    // 外加工任务单号
                    strXML.append("<cell>" + Utils.specialCharForXml(arraylist.get(i).get(7).toString().trim()) + "</cell>");
                    // 状态
                    strXML.append("<cell>" + arraylist.get(i).get(4).toString().trim() + "</cell>");
                    // 备注
                    strXML.append("<cell>" + Utils.specialCharForXml(arraylist.get(i).get(8).toString().trim()) + "</cell>");
                    //生成入库单
                    if (prmflg.equals("T")) {
                        strXML.append("<cell>../image/edit.gif^click the img^javascript:openedit2(\""
                                + Utils.specialCharForXml(Utils.pasteStr(arraylist.get(i).get(0).toString().trim())) + "\",1);^_self</cell>");

                    } else {
                        strXML.append("<cell>../image/disedit.gif^click the img^javascript:openedit2(0,0);^_self</cell>");
                    }
                    strXML.append("</row>");
                }
            }


            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");


        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean",
                    "getAllInstockForChkhInOutProStock",
                    "OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败" + ex.getMessage());
            }
        }

        return strXML.toString();
    }

}
