package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {

  static Logger log = new Logger();

  UsrPrmSesEJBBean usrPrmSesEJB = null;

  private String tenantID = "";

  /**
   * 根据条件获得出库单的记录(Map)
   *
   * @param bdate 开始日期
   * @param edate 结束日期
   * @param pageCount 每页行数
   * @param pageIndex 当前页号
   * @param wahnum 库房编号
   * @param plantcod 车间编码
   * @param drawoutindnum 出库单号
   * @param drawapplynum 领料单号
   * @param manuordnum 生产单号
   * @param status 状态
   * @param helpmark 输入的类似查询
   * @param strwhere 排序条件
   * @param drawtype 类型 I 或 O,默认为 I
   * @param usrid 用户ID
   * @return Map
   */
  @SuppressWarnings("unchecked")
  public HashMap getAllDrawOutstockh(String bdate, String edate,
                                     int pageCount, int pageIndex,
                                     String wahnum, String plantcod,
                                     String drawoutindnum,
                                     String drawapplynum, String manuordnum,
                                     String status, String helpmark,
                                     String strwhere, String drawtype,
                                     String usrid) {
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp1 = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al_Tmp3 = new ArrayList();
    ArrayList arraylist = new ArrayList(); 
    ArrayList stfinf = new ArrayList();    
    Vector vectorModprm = null;            
    String strstfinfo = "";
    String prmflg = "";                    
    String stfcod = "";                    
    String stfnam = "";                  
    String tbdate = "";
    String tedate = "";
    int byear = 0;
    int eyear = 0;
    String strSql = "";
    String strSqlForPlant = "";
    String strStatus = "";
    int count = 0;
    String strPlant = "";
    String strWahnum = "";
    String strDrawOutnum = "";
    String strDrawAppnum = "";
    String strManuordnum = "";
    String strHelpMark = "";
    String strdrawoutindnum = "";
    String stroperatdate = "";
    String stroperator = "";
    String stroperatorman = "";
    String strstatus = "";
    String strsplnam = "";
    String strrecdat = "";
    String strdrawapplynum = "";
    String strmanuordnum = "";
    String strwahnum = "";
    String strwahnam = "";
    String strplant = "";
    String strremark = "";
    String strprint = "";
    if (drawtype == null || drawtype.equals("")) {
      drawtype = "I";
    } else {
      drawtype = drawtype.trim();
    }

    try {
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");
      //判断开始日期是否为空，为空则把起始日期改为1900-01-01
      if ( (bdate == null || bdate.equals("")) == false) {
        byear = Integer.parseInt(bdate.trim().substring(0, 4));
        if ((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)) {
          System.out.println(
              "DrawOutstockBean:getAllDrawOutstockh()-->\u63d0\u793a:\u4f60\u8f93\u5165\u7684\u5f00\u59cb\u65e5\u671f\u662f\u6da6\u5e74,2\u6708\u4efd\u662f29\u5929!");
        }
        else if (bdate.trim().substring(5, 7).trim().equals("02") &&
                 bdate.trim().substring(8, 10).trim().equals("29")) {
          //非闰年的2月29日改为2月28日
          bdate = bdate.trim().substring(0, 8).trim() + "28";
        }
        tbdate = Utils.pasteStr(bdate.trim());
      }
      else {
        tbdate = "1900-01-01";
      }
      //判断结束日期是否为空，为空则把结束日期改为3000-01-01
      if ( (edate == null || edate.equals("")) == false) {
        eyear = Integer.parseInt(edate.trim().substring(0, 4));
        if ((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0)) {
          System.out.println(
              "DrawOutstockBean:getAllDrawOutstockh()-->\u63d0\u793a:\u4f60\u8f93\u5165\u7684\u7ed3\u675f\u65e5\u671f\u662f\u6da6\u5e74,2\u6708\u4efd\u662f29\u5929!");
        }
        else if (edate.trim().substring(5, 7).trim().equals("02") &&
                 edate.trim().substring(8, 10).trim().equals("29")) {
          //非闰年的2月29日改为2月28日
          edate = edate.trim().substring(0, 8).trim() + "28";
        }
        tedate = Utils.pasteStr(edate.trim());
      }
      else {
        tedate = "3000-01-01";
      }
      if (usrid == null) {
        usrid = "";
      }
      else {
        usrid = usrid.trim();
      }
      if (drawtype.equals("O")) {
        vectorModprm = usrPrmSesEJB.getModprm(usrid, "Machout", tenantID); //取得该用户的’Machout’下的权限信息
      }
      else {
        vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0311", tenantID); //取得该用户的’G0311’下的权限信息
      }
      if (vectorModprm != null && vectorModprm.size() > 0) {
        prmflg = vectorModprm.get(5).toString(); //取得权限标志，为空时按 F 处理
        if ( (prmflg == null || prmflg.equals("")) == false) {
          prmflg = prmflg.trim();
        }
        else {
          prmflg = "F";
        }
      }

      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid)); //得到该用户对应的员工名称和编码
      if (stfinf != null && stfinf.size() > 0) {
        if (stfinf.get(0) == null) {
          stfnam = "";
        }
        else {
          stfnam = stfinf.get(0).toString().trim();
        }
        if (stfinf.get(1) == null) {
          stfcod = "";
        }
        else {
          stfcod = stfinf.get(1).toString().trim();
        }
      }

      if (drawtype.equals("O")) {
        /*权限标志为 F 时，只查出该操作员所负责的车间、
          所负责的货仓或由其操作的记录
         */
        if (prmflg.equals("F")) {
          strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='" +
              stfcod + "' ";
          al_Tmp1 = dbManipulation.execSQL(strSql, 1);
          strSql =
              "select 1 from tba_wahset where isnull(c_dir,'')='" + stfnam +
              "' ";
          al_Tmp3 = dbManipulation.execSQL(strSql, 1);
          Iterator it2 = al_Tmp1.iterator();
          Iterator it3 = al_Tmp3.iterator();
          if (it2.hasNext()) { //判断有无该操作员负责的车间
            if (it3.hasNext()) { //判断有无该操作员负责的货仓
              strstfinfo =
                  " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" +
                  stfcod + "') or " +
                  "isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" +
                  stfnam + "') or  " +
                  "isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
            else {
              strstfinfo =
                  " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" +
                  stfcod + "') or isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
          }
          else {
            if (it3.hasNext()) {
              strstfinfo =
                  " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" +
                  stfnam + "') or  " +
                  "isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
            else {
              strstfinfo = " and isnull(dh.c_operator,'')='" + stfcod + "' ";
            }
          }
        }
      }
      else {
        if (prmflg.equals("F")) {
          strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='" +
              stfcod + "' ";
          al_Tmp1 = dbManipulation.execSQL(strSql, 1);
          strSql =
              "select 1 from tba_wahset where isnull(c_dir,'')='" + stfnam +
              "' ";
          al_Tmp3 = dbManipulation.execSQL(strSql, 1);
          Iterator it2 = al_Tmp1.iterator();
          Iterator it3 = al_Tmp3.iterator();
          if (it2.hasNext()) { //判断有无该操作员负责的车间

            if (it3.hasNext()) { //判断有无该操作员负责的货仓

              strstfinfo =
                  " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" +
                  stfcod + "') or " +
                  "isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" +
                  stfnam + "') or  " +
                  "isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
            else {
              strstfinfo =
                  " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" +
                  stfcod + "') or isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
          }
          else {
            if (it3.hasNext()) {
              strstfinfo =
                  " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" +
                  stfnam + "') or  " +
                  "isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
            else {
              strstfinfo = " and isnull(dh.c_operator,'')='" + stfcod + "' ";
            }
          }
        }
      }

      if (helpmark == null) {
        helpmark = "";
      }
      else {
        helpmark = helpmark.trim();
      }
      helpmark = Utils.pasteStr(helpmark);
      helpmark = Utils.specCharInSQL(helpmark);
      if (helpmark.equals("")) {
        strHelpMark = "";
      }
      else {
        strHelpMark =
            " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator),'')) like lower('%" +
            helpmark + "%') " +
            " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = dh.c_wahnum),'')) like lower('%" +
            helpmark + "%') " +
            " or lower(isnull(dh.c_drawoutindnum,'')) like lower('%" +
            helpmark + "%') " +
            " or lower(isnull(dh.c_drawapplynum,'')) like lower('%" +
            helpmark + "%') " +
            " or lower(isnull(dh.c_manuordnum,'')) like lower('%" + helpmark +
            "%')) ";
      }

      if (wahnum == null) {
        wahnum = "";
      }
      else {
        wahnum = wahnum.trim();
      }
      wahnum = Utils.pasteStr(wahnum);
      if (wahnum.equals("")) {
        strWahnum = "";
      }
      else {
        strWahnum = " and isnull(dh.c_wahnum,'')='" + wahnum + "' ";
      }

      if (manuordnum == null) {
        manuordnum = "";
      }
      else {
        manuordnum = manuordnum.trim();
      }
      manuordnum = Utils.pasteStr(manuordnum);
      if (manuordnum.equals("")) {
        strManuordnum = "";
      }
      else {
        strManuordnum = " and isnull(dh.c_manuordnum,'')='" + manuordnum + "' ";
      }

      if (drawapplynum == null) {
        drawapplynum = "";
      }
      else {
        drawapplynum = drawapplynum.trim();
      }
      drawapplynum = Utils.pasteStr(drawapplynum);
      if (drawapplynum.equals("")) {
        strDrawAppnum = "";
      }
      else {
        strDrawAppnum = " and isnull(dh.c_drawapplynum,'')='" + drawapplynum +
            "' ";
      }

      if (drawoutindnum == null) {
        drawoutindnum = "";
      }
      else {
        drawoutindnum = drawoutindnum.trim();
      }
      drawoutindnum = Utils.pasteStr(drawoutindnum);
      if (drawoutindnum.equals("")) {
        strDrawOutnum = "";
      }
      else {
        strDrawOutnum = " and isnull(dh.c_drawoutindnum,'')='" +
            drawoutindnum + "' ";
      }

      if (plantcod == null) {
        plantcod = "";
      }
      else {
        plantcod = plantcod.trim();
      }
      plantcod = Utils.pasteStr(plantcod);
      if (plantcod.equals("")) {
        strPlant = "";
      }
      else {
        strPlant =
            " and ((select 1 from tbs_drawapplyh as drh where drh.c_drawapplynum=dh.c_drawapplynum and isnull(drh.c_plantcod,'')='" +
            plantcod + "' )>0)";
      }

      if (status == null) {
        status = "";
      }
      else {
        status = status.trim();
      }
      status = Utils.pasteStr(status);
      if ( ( (status.equals("")) == false)) {
        strStatus = " and (isnull(dh.c_status,'')='" + status + "') ";
      }
      else {
        strStatus = " and isnull(dh.c_status,'')!='0' ";
      }
      if (strwhere == null || strwhere.equals("")) {
        strwhere = " order by dh.c_operatdate desc,dh.c_drawoutindnum desc";
      }
      else {
        strwhere = strwhere.trim();
      }
      if (drawtype.equals("O")) {
        strSqlForPlant =
            "(select c_plantnam from tba_plantcod as pt,tbs_machorderh as da where da.c_machordernum=dh.c_drawapplynum and da.c_ex1=pt.c_plantcod) as plantnam";
      }
      else {
        strSqlForPlant =
            "(select c_plantnam from tba_plantcod as pt,tbs_drawapplyh as da where da.c_drawapplynum=dh.c_drawapplynum and da.c_plantcod=pt.c_plantcod) as plantnam";
      }
      //有模糊查询条件时不再使用其他精确查询条件
      if (strHelpMark.equals("") == false) {
        strPlant = "";
        strWahnum = "";
        strDrawOutnum = "";
        strDrawAppnum = "";
        strManuordnum = "";
      }
      strSql =
          "select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator," +
          "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as operatorman," +
          "dh.c_status,substring(dh.c_recdat,1,10),dh.c_drawapplynum,dh.c_manuordnum," +
          "dh.c_remark,dh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam," +
          strSqlForPlant + ",dh.c_splnam,dh.c_print  " +
          "from DBA.tbs_drawoutdepoth as dh " +
          "where dh.c_operatdate between '" + tbdate + "' and '" + tedate +
          "' and isnull(dh.c_drawtype,'')='" + Utils.pasteStr(drawtype) + "' " +
          strstfinfo + strWahnum + strPlant + strDrawOutnum +
          strDrawAppnum +
          strManuordnum + strStatus + strHelpMark + strwhere;
      al_Tmp = dbManipulation.execSQL(strSql, 14);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        if ( (count >= pageCount * (pageIndex - 1)) &&
            (count < pageCount * (pageIndex))) {
          if (al_Tmp2.get(0) == null) {
            strdrawoutindnum = "";
          }
          else {
            strdrawoutindnum = al_Tmp2.get(0).toString().trim();
          }
          if (al_Tmp2.get(1) == null ||
              al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
            stroperatdate = "";
          }
          else {
            stroperatdate = al_Tmp2.get(1).toString().trim();
          }
          if (al_Tmp2.get(2) == null) {
            stroperator = "";
          }
          else {
            stroperator = al_Tmp2.get(2).toString().trim();
          }
          if (al_Tmp2.get(3) == null) {
            stroperatorman = ""; //操作员
          }
          else {
            stroperatorman = al_Tmp2.get(3).toString().trim();
          }
          if (al_Tmp2.get(4) == null ||
              al_Tmp2.get(4).toString().trim().equals("")) {
            strstatus = "录入";
          }
          else {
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
              default:
                strstatus = "录入";
                break;
            }
          }
          if (al_Tmp2.get(5) == null ||
              al_Tmp2.get(5).toString().trim().equals("1900-01-01")) {
            strrecdat = "";
          }
          else {
            strrecdat = al_Tmp2.get(5).toString().trim();
          }
          if (al_Tmp2.get(6) == null) {
            strdrawapplynum = "";
          }
          else {
            strdrawapplynum = al_Tmp2.get(6).toString().trim();
          }
          if (al_Tmp2.get(7) == null) {
            strmanuordnum = "";
          }
          else {
            strmanuordnum = al_Tmp2.get(7).toString().trim();
          }
          if (al_Tmp2.get(8) == null) {
            strremark = "";
          }
          else {
            strremark = al_Tmp2.get(8).toString().trim();
          }
          if (al_Tmp2.get(9) == null) {
            strwahnum = "";
          }
          else {
            strwahnum = al_Tmp2.get(9).toString().trim();
          }
          if (al_Tmp2.get(10) == null) {
            strwahnam = "";
          }
          else {
            strwahnam = al_Tmp2.get(10).toString().trim();
          }
          if (al_Tmp2.get(11) == null) {
            strplant = "";
          }
          else {
            strplant = al_Tmp2.get(11).toString().trim();
          }
          if (al_Tmp2.get(12) == null) {
            strsplnam = "";
          }
          else {
            strsplnam = al_Tmp2.get(12).toString().trim();
          }
          if (al_Tmp2.get(13) == null ||
              al_Tmp2.get(13).toString().trim().equals("")) {
            strprint = "未打印";
          }
          else {
            switch (Integer.parseInt(al_Tmp2.get(13).toString().trim())) {
              case 0:
                strprint = "未打印";
                break;
              case 1:
                strprint = "已打印";
                break;
              default:
                strprint = "未打印";
                break;
            }
          }
          al.add(strdrawoutindnum);
          al.add(stroperatdate);
          al.add(stroperator);
          al.add(stroperatorman);
          al.add(strstatus);
          al.add(strrecdat);
          al.add(strdrawapplynum);
          al.add(strmanuordnum);
          al.add(strremark);
          al.add(strwahnum);
          al.add(strwahnam);
          al.add(strplant);
          al.add(strsplnam);
          al.add(strprint);
          arraylist.add(al);
        }
        count++;
      }
      hm.put("Record", arraylist);
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "DrawOutstockBean", "getAllDrawOutstockh",
                   "DrawOutstockBean--->getAllDrawOutstockh():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception e) {
        System.out.println("DrawOutstockBean-->getAllDrawOutstockh():关闭数据库失败" +
                           e.getMessage());
      }
    }
    return hm;
  }

  /**
   * 修改出库单的状态
   *
   * @param drawoutindnum String
   * @param status String
   * @return boolean
   */
  public boolean setDrawOutstockStatus(String drawoutindnum, String status) {
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    boolean updflg = false;

    try {
      dbManipulation = new DBManipulation1("usr");
      if (drawoutindnum == null) {
        drawoutindnum = "";
      }
      else {
        drawoutindnum = drawoutindnum.trim();
      }
      drawoutindnum = Utils.pasteStr(drawoutindnum);
      if ( ( (drawoutindnum.equals("")) == false)) {
        if (status == null) {
          status = "";
        }
        else {
          status = status.trim();
        }
        status = Utils.pasteStr(status);
        strSql = "update DBA.tbs_drawoutdepoth set c_status='" + status + "'" +
            " where isnull(c_drawoutindnum,'')='" + drawoutindnum + "' ";
        updflg = dbManipulation.execUpdate(strSql);
        //确认时记录确认时间
        if (updflg == true && status.equals("2")) {
          Date date = new Date();
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          String datetime = sdf.format(date);
          Timestamp date_v = Timestamp.valueOf(datetime);
          strSql =
              "update DBA.tbs_drawoutdepoth set c_recdat='" + date_v +
              "' where isnull(c_drawoutindnum,'')='" + drawoutindnum + "'";
          updflg = dbManipulation.execUpdate(strSql);
        }
      }
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "DrawOutstockBean", "setDrawOutstockStatus",
                   "DrawOutstockBean--->setDrawOutstockStatus():异常--->strSql=" +
                   strSql);
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception e) {
        System.out.println("DrawOutstockBean-->setDrawOutstockStatus():关闭数据库失败" +
                           e.getMessage());
      }
    }
    return updflg;
  }
}
