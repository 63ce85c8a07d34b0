package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean {
  static Logger log = new Logger();
  private UsrPrmSesEJBBean usrPrmSesEJB = null;
  OptSesEJBBean optSesEJB = null;
  private String tenantID = "";

  public String[] getSelloutCdepotRecCount(String bdate, String edate, String selloutdnum, String shipmentnum,
      String helpmark, String recmrk, String usrid, String gesnum, String gesnam, String billtype) {

    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector vectorModprm = null;
    String strstfinfo = "";
    String prmflg = "";
    String stfcod = "";
    String stfnam2 = "";
    String strSql = "";

    String strSelloutdnum = "";
    String strWhere = " and isnull(ch.c_billtype,'') = 'C'";
    String strHelpMark = "";
    // [0] = all records except cancelled ones, [1]..[5] = records with status 0..4
    String[] status = {"0", "0", "0", "0", "0", "0"};
    int count = 0;
    String tbdate = "";
    String tedate = "";
    int byear = 0;
    int eyear = 0;

    try {
      dbManipulation = new DBManipulation1("usr");

      if (bdate == null)
        bdate = "";
      else
        bdate = bdate.trim();
      if (edate == null)
        edate = "";
      else
        edate = edate.trim();

      if (bdate.equals("")) {
        Date date = new Date();
        long end = date.getTime();
        Date dateEnd = new Date(end + 24L * 60 * 60 * 1000 * 90);
        SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
        edate = ffEnd.format(dateEnd);
        Date dates = new Date(end - 24L * 60 * 60 * 1000 * 365);
        SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
        bdate = ffs.format(dates);
      }

      if (usrid == null)
        usrid = "";
      else
        usrid = usrid.trim();
      vectorModprm = usrPrmSesEJB.getModprm(usrid, "Sellout", tenantID);
      if (vectorModprm != null && vectorModprm.size() > 0) {
        prmflg = vectorModprm.get(5).toString();
        if (prmflg != null && !prmflg.equals("")) {
          prmflg = prmflg.trim();
        } else {
          prmflg = "F";
        }
      }
      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
      if (stfinf != null) {
        if (stfinf.size() > 0) {
          if (stfinf.get(0) == null) {
            stfnam2 = "";
          } else {
            stfnam2 = stfinf.get(0).toString().trim();
          }
          if (stfinf.get(1) == null) {
            stfcod = "";
          } else {
            stfcod = stfinf.get(1).toString().trim();
          }
        }
      }
      // restricted users only see their own warehouses or their own bills
      if (prmflg.equals("F")) {
        strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
                + stfnam2.replace("'", "''") + "') or isnull(ch.c_operator,'')='" + stfcod.replace("'", "''") + "') ";
      }
      if (helpmark == null)
        helpmark = "";
      else
        helpmark = helpmark.trim();
      // 处理特殊字符
      helpmark = Utils.pasteStr(helpmark);
      // 防SQL插入
      helpmark = Utils.specCharInSQL(helpmark);

      if (helpmark.equals(""))
        strHelpMark = "";
      else
        strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s "
                + "where s.c_stfnum = ch.c_operator),'')) like lower('%"
                + helpmark + "%') "
                + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht "
                + "where wht.c_wahnum = ch.c_wahnum),'')) like lower('%"
                + helpmark + "%') "
                + " or lower(isnull(ch.c_selloutdnum,'')) like lower('%"
                + helpmark + "%')) ";

      if("I".equals(billtype)){
      strWhere = " and isnull(ch.c_billtype,'') = 'I'";
      }
      shipmentnum = Utils.nullToSpace(shipmentnum);
      if(shipmentnum!=""){
            strWhere = strWhere+" and ch.c_contractnum='"+shipmentnum.replace("'", "''")+"'";
       }
      gesnum = Utils.nullToSpace(gesnum);
      gesnam = Utils.nullToSpace(gesnam);
      if(gesnum != "") {
        strWhere = strWhere + " and ch.c_gesnum='"+gesnum.replace("'", "''")+"'";
      }
      else if(gesnam != "") {
        strWhere = strWhere + " and tg.c_gesnam like '%"+gesnam.replace("'", "''")+"%'";
      }

      if (selloutdnum == null)
        selloutdnum = "";
      else
        selloutdnum = selloutdnum.trim();

      if (selloutdnum.equals(""))
        strSelloutdnum = "";
      else
        strSelloutdnum = " and isnull(ch.c_selloutdnum,'')='"+selloutdnum.replace("'", "''")+"' ";

      strSql = "SELECT count(*) FROM DBA.tbs_selloutdepoth as ch , DBA.tba_gescod as tg"
              + " where ch.c_recmrk='" + String.valueOf(recmrk).replace("'", "''") + "' and "
              + "ch.c_operatdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "'"
              + " and isnull(ch.c_status,'')!='0' and ch.c_gesnum*=tg.c_gesnum  "
              + strstfinfo + strWhere + strSelloutdnum + strHelpMark;
      al_Tmp = dbManipulation.execSQL(strSql, 1);
      Iterator it = al_Tmp.iterator();
      if (it.hasNext()) {
        al_Tmp2 = (ArrayList) it.next();
        if (al_Tmp2.get(0) != null && !al_Tmp2.get(0).toString().trim().equals(""))
          status[count] = al_Tmp2.get(0).toString().trim();
        else
          status[count] = "0";
        count++;
      }
      for (int i = 0; i < 5; i++) {
        strSql = "SELECT count(*) FROM DBA.tbs_selloutdepoth as ch , DBA.tba_gescod as tg"
                + " where ch.c_recmrk='" + String.valueOf(recmrk).replace("'", "''") + "' and "
                + "ch.c_operatdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "'"
                + " and isnull(ch.c_status,'')='" + i + "' and ch.c_gesnum*=tg.c_gesnum "
                + strstfinfo + strSelloutdnum + strHelpMark + strWhere;
        al_Tmp = dbManipulation.execSQL(strSql, 1);
        it = al_Tmp.iterator();
        if (it.hasNext()) {
          al_Tmp2 = (ArrayList) it.next();
          if (al_Tmp2.get(0) != null && !al_Tmp2.get(0).toString().trim().equals(""))
            status[count] = al_Tmp2.get(0).toString().trim();
          else
            status[count] = "0";
          count++;
        }
      }

    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "SelloutdepotBean",
                   "getSelloutdepotRecCount", "SelloutdepotBean--->getSelloutdepotRecCount():"
                   + "异常--->strSql=" + strSql);
      System.out.println("strSql=" + strSql);
      throw new EJBException(ex.getMessage());

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("SelloutdepotBean-->getSelloutdepotRecCount():关闭数据库失败" + e.getMessage());
      }
    }
    return status;
  }

  public HashMap getAllSelloutCdepoth(String bdate, String edate
      , int pageCount, int pageIndex,
      String selloutdnum, String status, String helpmark, String recmrk, String usrid,
      String strgesnam, String strgesnum,String shipmentnum, String billtype) {

    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList arraylist = new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector vectorModprm = null;
    String strstfinfo = "";
    String prmflg = "";
    String stfcod = "";
    String stfnam2 = "";
    String strSql = "";

    String strSelloutdnum = "";
    String strWhere = " and isnull(ch.c_billtype,'')='C'";
    String strStatus = "";
    String strHelpMark = "";

    String gesnum = "";
    String operator = "";
    String reshipmentnum = "";
    String operatdate = "";
    String restatus = "";
    String reselloutdnum = "";
    String amt = "";
    String compnam = "";
    String gesnam = "";

    try {
      String language = optSesEJB.getOptUsrSet(tenantID, usrid, "LANGUAGEFLG");
      language = Utils.nullToDefault(language, "zh-cn");
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");

      if (bdate == null)
        bdate = "";
      else
        bdate = bdate.trim();
      if (edate == null)
        edate = "";
      else
        edate = edate.trim();

      if (bdate.equals("")) {
        Date date = new Date();
        long end = date.getTime();
        Date dateEnd = new Date(end + 24L * 60 * 60 * 1000 * 90);
        SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
        edate = ffEnd.format(dateEnd);
        Date dates = new Date(end - 24L * 60 * 60 * 1000 * 365);
        SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd"); //注意M的大小写
        bdate = ffs.format(dates);
      }

      if (usrid == null)
        usrid = "";
      else
        usrid = usrid.trim();
      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
      if (stfinf != null) {
        if (stfinf.size() > 0) {
          if (stfinf.get(0) == null) {
            stfnam2 = "";
          } else {
            stfnam2 = stfinf.get(0).toString().trim();
          }
          if (stfinf.get(1) == null) {
            stfcod = "";
          } else {
            stfcod = stfinf.get(1).toString().trim();
          }
        }
      }
      if (helpmark == null)
            helpmark = "";
          else
            helpmark = helpmark.trim();
          // 处理特殊字符
          helpmark = Utils.pasteStr(helpmark);
          // 防SQL插入
          helpmark = Utils.specCharInSQL(helpmark);

          if (helpmark.equals(""))
            strHelpMark = "";
          else
            strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s "
                    + "where s.c_stfnum = ch.c_operator),'')) like lower('%"
                    + helpmark + "%') "
                    + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht "
                    + "where wht.c_wahnum = ch.c_wahnum),'')) like lower('%"
                    + helpmark + "%') "
                    + " or lower(isnull(ch.c_selloutdnum,'')) like lower('%"
                    + helpmark + "%')) ";

      if (selloutdnum == null)
        selloutdnum = "";
      else
        selloutdnum = selloutdnum.trim();

      if (selloutdnum.equals(""))
        strSelloutdnum = "";
      else
        strSelloutdnum = " and isnull(ch.c_selloutdnum,'')='"+selloutdnum.replace("'", "''")+"' ";

      if (status == null)
        status = "";
      else
        status = status.trim();
      if (strSelloutdnum.equals("")) {
        if (!status.equals("")) {
          strStatus = " and (isnull(ch.c_status,'')='" + status.replace("'", "''") + "') ";
        } else {
          strStatus = " and isnull(ch.c_status,'')!='0' ";
        }
       }
      if("I".equals(billtype)){
      strWhere = " and isnull(ch.c_billtype,'')='I'";
      }
      shipmentnum = Utils.nullToSpace(shipmentnum);
      if(shipmentnum!=""){
            strWhere = strWhere+" and ch.c_contractnum='"+shipmentnum.replace("'", "''")+"'";
       }
      gesnum = Utils.nullToSpace(strgesnum);
      gesnam = Utils.nullToSpace(strgesnam);
      if(gesnum != "") {
        strWhere = strWhere + " and ch.c_gesnum='"+gesnum.replace("'", "''")+"'";
      }
      else if(gesnam != "") {
        strWhere = strWhere + " and ch.c_gesnum in (select c_gesnum from tba_gescod where c_gesnam like '%"+gesnam.replace("'", "''")+"%') ";
      }

      strSql = "select ch.c_selloutdnum,substring(ch.c_operatdate,1,10)"
    		  + ",ch.c_status,ch.c_contractnum,ch.c_operator,tg.c_gesnam,ch.c_gesnum,ch.c_amt"
    		  +",ch.c_apppsn,substring(ch.c_makdat,1,10),ch.c_issdat,ch.c_stfnam,ch.c_wahman"
    		  +",ch.c_wahnum,ch.c_recmrk,ch.c_remark,ch.c_ex1,ch.c_rmbamt,ch.c_balaamt"
    		  +",ch.c_balastatus,ch.c_rectype,ch.c_billtype,ch.c_compnum,ch.c_cursys,ch.c_exrate"
    		  +",ch.c_filename,ch.c_salesperson,te.c_compnam"
    		  +" from (DBA.tbs_selloutdepoth as ch left join DBA.tba_gescod as tg on ch.c_gesnum=tg.c_gesnum)"
    		  +" left join DBA.tbt_exportincinfo as te on ch.c_compnum = te.c_compnum"
    		  +" where ch.c_recmrk='" + String.valueOf(recmrk).replace("'", "''") + "' and "
    		  + "ch.c_operatdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "' "
                      + strstfinfo + strStatus + strHelpMark + strSelloutdnum
                      + strWhere + " Order by ch.c_operatdate desc ";
      al_Tmp = dbManipulation.execSQL(strSql, 28); //根据条件搜索
      int count=0;
      if (pageCount * pageIndex >= al_Tmp.size()) //判断返回的条数
        count = al_Tmp.size();
      else
        count = pageCount * pageIndex;
      for (int i = pageCount * (pageIndex - 1); i < count; i++) {
        ArrayList al = new ArrayList();
        ArrayList al_Tmp2 = (ArrayList) al_Tmp.get(i);
        if (al_Tmp2.get(0) == null)
          reselloutdnum = "";
        else
          reselloutdnum = al_Tmp2.get(0).toString().trim();
        if (al_Tmp2.get(1) == null
                || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
          operatdate = "";
        else
          operatdate = al_Tmp2.get(1).toString().trim();
        if (al_Tmp2.get(2) == null
                || al_Tmp2.get(2).toString().trim().equals(""))
        {
          if (language.equals("en-us"))
                    restatus = "Input";
                else
                    restatus = "录入";
        }else if("".equals(billtype)){
              if (language.equals("en-us")) {
                      switch (Integer.parseInt(al_Tmp2.get(2).toString().
                              trim())) {
                          case 0:
                              restatus = "Cancel";
                              break;
                          case 1:
                              restatus = "Input";
                              break;
                          case 2:
                              restatus = "pending approval";
                              break;
                          case 3:
                              restatus = "Confirm";
                              break;
                          case 4:
                              restatus = "Approval Return";
                              break;
                          default:
                              restatus = "Input";
                              break;
                      }
                  } else {
                      switch (Integer.parseInt(al_Tmp2.get(2).toString().
                              trim())) {
                          case 0:
                              restatus = "作废";
                              break;
                          case 1:
                              restatus = "录入";
                              break;
                          case 2:
                              restatus = "申请审批";
                              break;
                          case 3:
                              restatus = "确认";
                              break;
                          case 4:
                              restatus = "审批退回";
                              break;
                          default:
                              restatus = "录入";
                              break;
                      }
                  }
        }else if("I".equals(billtype)){
              if (language.equals("en-us")) {
                      switch (Integer.parseInt(al_Tmp2.get(2).toString().
                              trim())) {
                          case 0:
                              restatus = "Cancel";
                              break;
                          case 1:
                              restatus = "Input";
                              break;
                          case 3:
                              restatus = "Confirm";
                              break;

                          default:
                              restatus = "Input";
                              break;
                      }
                  } else {
                      switch (Integer.parseInt(al_Tmp2.get(2).toString().
                              trim())) {
                          case 0:
                              restatus = "作废";
                              break;
                          case 1:
                              restatus = "录入";
                              break;
                          case 3:
                              restatus = "确认";
                              break;

                          default:
                              restatus = "录入";
                              break;
                      }
                  }

        }
        if (al_Tmp2.get(3) == null)
              reshipmentnum = "";
            else
              reshipmentnum = al_Tmp2.get(3).toString().trim();
            if (al_Tmp2.get(4) == null)
              operator = "";
            else
              operator = al_Tmp2.get(4).toString().trim();
            if (al_Tmp2.get(5) == null)
                gesnam = "";
              else
                gesnam = al_Tmp2.get(5).toString().trim();
            if (al_Tmp2.get(6) == null)
                gesnum = "";
              else
                gesnum = al_Tmp2.get(6).toString().trim();
              if (al_Tmp2.get(7) == null)
                amt = "0.00";
              else
                amt = al_Tmp2.get(7).toString().trim();
              if (al_Tmp2.get(27) == null)
                  compnam = "";
                else
                  compnam = al_Tmp2.get(27).toString().trim();
        al.add(reselloutdnum);//0
        al.add(reshipmentnum);
        al.add(gesnam);
        al.add(operator);
        al.add(operatdate);
        al.add(amt);//5
        al.add(restatus);
        if(al_Tmp2.get(8)!=null) {
          al.add(al_Tmp2.get(8));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(9)!=null) {
          al.add(al_Tmp2.get(9));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(10)!=null) {
          al.add(al_Tmp2.get(10));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(11)!=null) {
          al.add(al_Tmp2.get(11));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(12)!=null) {
          al.add(al_Tmp2.get(12));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(13)!=null) {
          al.add(al_Tmp2.get(13));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(14)!=null) {
          al.add(al_Tmp2.get(14));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(15) != null) {
          al.add(al_Tmp2.get(15));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(16) != null) {
          al.add(al_Tmp2.get(16));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(17) != null) {
          al.add(al_Tmp2.get(17));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(18) != null) {
          al.add(al_Tmp2.get(18));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(19) != null) {
          al.add(al_Tmp2.get(19));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(20) != null) {
          al.add(al_Tmp2.get(20));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(21) != null) {
          al.add(al_Tmp2.get(21));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(22) != null) {
          al.add(al_Tmp2.get(22));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(23) != null) {
            al.add(al_Tmp2.get(23));
          }
          else {
        	  al.add("");
          }
        if(al_Tmp2.get(24) != null) {
          al.add(al_Tmp2.get(24));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(25) != null) {
          al.add(al_Tmp2.get(25));
        }
        else {
          al.add("");
        }
        if(al_Tmp2.get(26) != null) {
          al.add(al_Tmp2.get(26));
        }
        else {
          al.add("");
        }
        al.add(gesnum);
        al.add(al_Tmp2.get(2));
        al.add(compnam);
      arraylist.add(al);
      }
      hm.put("Record", arraylist);
      hm.put("count", String.valueOf(al_Tmp.size()));

    } catch (Exception ex) {
      System.out.println(strSql);
      log.writeLog("ERROR", "", "", "SelloutdepotBean",
                   "getAllSelloutCdepoth", "SelloutdepotBean--->getAllSelloutCdepoth():"
                   + "异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("SelloutdepotBean-->getAllSelloutCdepoth():关闭数据库失败" + e.getMessage());
      }
    }
    return hm;
  }

}
