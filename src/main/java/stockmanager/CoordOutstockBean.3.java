package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Handles querying, status lookup and existence checks for
 * cannibalization outbound stock records.
 */
public class CoordOutstockBean
{
  static Logger log = new Logger();
  private UsrPrmSesEJBBean usrPrmSesEJB = null;
  private String tenantID = "";
  //--------------------------------------------------------------领用出库单----------------------------------------------------------------------
  /**
   * 此功能查询所有领用出库申请单
   * @param bdate                起始日期
   * @param edate                结束日期
   * @param pageCount            每页的行数
   * @param pageIndex            当前页序号
   * @param wahnum               出库部门编码
   * @param inwahnum             请领部门编码
   * @param cannioutdnum         出库单编号
   * @param status               出库单状态（“0”为作废，“1”为录入，“2”为确认，“3”为部分入库，“5”为已入库）
   * @param helpmark             助记符
   * @param usrid                用户编码
   * @param strwhere             排序条件
   * @return                     查询结果（Record：当前页记录，allCount：总记录数）
   */
  public HashMap getAllCoordOutstockh(String bdate, String edate, int pageCount, int pageIndex,
                                      String wahnum, String inwahnum, String cannioutdnum, String status,
                                      String helpmark, String usrid, String strwhere)
  {
    DBManipulation1 dbmanipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist = new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector modprm = null;
    String strstfinfo = "";
    String prmflg = "";
    String stfcod = "";
    String stfnam = "";
    String tbdate = "";
    String tedate = "";
    int byear = 0;
    int eyear = 0;
    String strSql = "";
    String strStatus = "";
    int count = 0;
    String strCanOutnum = "";
    String strWahnum = "";
    String strInwahnum = "";
    String strHelpMark = "";
    String strcannioutnum = "";
    String stroperatdate = "";
    String stroperator = "";
    String stroperatorman = "";
    String strstatus = "";
    String strrecdat = "";
    String strinwahnum = "";
    String strinwahnam = "";
    String strwahnum = "";
    String strwahnam = "";
    String strremark = "";
    try
    {
      hm = new HashMap();
      dbmanipulation = new DBManipulation1("usr");
      // 将开始日期值转换统一格式（xxxx-xx-xx）
      if ((bdate == null) || (bdate.equals("")))
      {
        tbdate = "1900-01-01";
      } else {
        byear = Integer.parseInt(bdate.trim().substring(0, 4));
        if (((byear % 4 != 0) || (byear % 100 == 0)) &&
            (byear % 400 != 0)) {
          if ((bdate.trim().substring(5, 7).trim().equals("02")) &&
              (bdate.trim().substring(8, 10).trim().equals("29")))
          {
            bdate = bdate.trim().substring(0, 8).trim() + "28";
          }
        } else
        {
          System.out.println("CoordOutstockBean:getAllCoordOutstockh()-->提示:你输入的开始日期是润年,2月份是29天!");
        }
        tbdate = Utils.pasteStr(bdate.trim()); //防注入
      }
      OptSesEJBBean optSesEJB = new OptSesEJBBean();
      // 根据用户编码获取用户语言标识
      String language = optSesEJB.getOptUsrSet("DBA", usrid, "LANGUAGEFLG");
      // 处理语言标识
      language = Utils.nullToDefault(language, "zh-cn");
      // 将结束日期值转换统一格式（xxxx-xx-xx）
      if ((edate == null) || (edate.equals("")))
      {
        tedate = "3000-01-01";
      } else {
        eyear = Integer.parseInt(edate.trim().substring(0, 4));
        if (((eyear % 4 != 0) || (eyear % 100 == 0)) &&
            (eyear % 400 != 0)) {
          if ((edate.trim().substring(5, 7).trim().equals("02")) &&
              (edate.trim().substring(8, 10).trim().equals("29")))
          {
            edate = edate.trim().substring(0, 8).trim() + "28";
          }
        } else
        {
          System.out.println("CoordOutstockBean:getAllCoordOutstockh()-->提示:你输入的结束日期是润年,2月份是29天!");
        }
        tedate = Utils.pasteStr(edate.trim()); //防注入
      }
      //用户编码不能为空
      if (usrid == null)usrid = "";else usrid = usrid.trim();

      // 获取用户参数设置值Cbzeout:领用出库单据业务控制参数
      modprm = usrPrmSesEJB.getModprm(usrid, "Cbzeout",tenantID);
      if ((modprm != null) && (modprm.size() > 0))
      {
        prmflg = modprm.get(5).toString();
        if ((prmflg != null) && (!prmflg.equals(""))) prmflg = prmflg.trim(); else
          prmflg = "F";
      }
      // 根据用户编码获取用户用对应的人员编码和名称
      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
      if ((stfinf != null) && (stfinf.size() > 0))
      {
        if (stfinf.get(0) == null) stfnam = ""; else
          stfnam = stfinf.get(0).toString().trim();
        if (stfinf.get(1) == null) stfcod = ""; else
          stfcod = stfinf.get(1).toString().trim();
      }
      if (prmflg.equals("F"))
      {
        strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "')" +
                     " or isnull(ch.c_operator,'')='" + stfcod + "') ";
      }

      // 执行条件（助记字符）
      if (helpmark == null)helpmark = "";
      else helpmark = helpmark.trim();
      helpmark = Utils.pasteStr(helpmark); //防注入
      helpmark = Utils.specCharInSQL(helpmark);//防注入
      if (helpmark.equals(""))strHelpMark = ""; else
        strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%" +
                      helpmark + "%') " +
                      " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_cannibalize),'')) like lower('%" +
                      helpmark + "%') " + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where " +
                      "wht.c_wahnum = ch.c_wahnum),'')) like lower" +
                      "('%" + helpmark + "%') " +
                      " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_inwahnum),'')) like lower('%" +
                      helpmark + "%') " + " or lower(isnull(ch.c_cannioutdnum,'')) like lower('%" + helpmark + "%') " +
                      " or ch.c_cannioutdnum in (select c_cannioutdnum from tbs_cannibalizeoutdepotd where lower(c_goonum) like lower('%" +
                      helpmark + "%') or lower(c_goonam) like lower('%" + helpmark + "%'))) ";
      // 执行条件（出库部门编码）
      if (wahnum == null)wahnum = "";
      else wahnum = wahnum.trim();

      wahnum = Utils.pasteStr(wahnum);
      if (wahnum.equals(""))strWahnum = "";
      else strWahnum = " and isnull(ch.c_wahnum,'')='" + wahnum + "' ";

      // 执行条件（请领部门编码）
      if (inwahnum == null)inwahnum = "";
      else inwahnum = inwahnum.trim();

      inwahnum = Utils.pasteStr(inwahnum);  //防注入
      if (inwahnum.equals(""))strInwahnum = "";
      else strInwahnum = " and isnull(ch.c_inwahnum,'')='" + inwahnum + "' ";

      // 执行条件（出库单据编码）
      if (cannioutdnum == null)cannioutdnum = "";
      else cannioutdnum = cannioutdnum.trim();

      cannioutdnum = Utils.pasteStr(cannioutdnum); //防注入
      if (cannioutdnum.equals(""))strCanOutnum = "";
      else strCanOutnum = " and isnull(ch.c_cannioutdnum,'')='" + cannioutdnum + "' ";

      // 执行条件（出库单据状态）
      if (status == null)status = "";
      else status = status.trim();

      status = Utils.pasteStr(status); //防注入
      if (!status.equals(""))
      {
        strStatus = " and (isnull(ch.c_status,'')='" + status + "') ";
      } else
      {
        strStatus = " and isnull(ch.c_status,'')!='0' ";
      }
      // 执行条件（排序）
      if ((strwhere == null) || (strwhere.equals(""))) strwhere = " order by ch.c_operatdate desc,ch.c_cannioutdnum desc ";
      else strwhere = strwhere.trim();
      // 如果助记字段不为空，清除条件中与助记字段不相关的字段
      if (!strHelpMark.equals(""))
      {
        strInwahnum = "";
        strWahnum = "";
        strCanOutnum = "";
      }
      // 组合查询语句
      strSql = "select ch.c_cannioutdnum,substring(ch.c_operatdate,1,10),ch.c_operator," +
             "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = " +
             "ch.c_operator) as operatorman,ch.c_status,substring(ch.c_recdat,1,10)," +
             "ch.c_inwahnum,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_inwahnum) " +
             "as inwahnam,ch.c_remark,ch.c_wahnum," +
             "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) " +
             "as wahnam  from DBA.tbs_cannibalizeoutdepoth as ch where ch.c_operatdate between '" +
             tbdate + "' and '" + tedate + "' " + strstfinfo + strWahnum + strInwahnum + strCanOutnum +
             strStatus + strHelpMark + strwhere;
      // 执行查询
      al_Tmp = dbmanipulation.execSQL(strSql,11);
        // 数据集循环
      Iterator it = al_Tmp.iterator();
        while (it.hasNext())
        {
          ArrayList al = new ArrayList();
          al_Tmp2 = (ArrayList) it.next();
          // 根据分页处理取当前页
          if ((count < pageCount * (pageIndex - 1)) ||
              (count >= pageCount * pageIndex))
          {
            // 分页之外的行数增加
            count++;
          } else
          {
            count++;
            // 处理NULL
            if (al_Tmp2.get(0) == null) strcannioutnum = ""; else
              strcannioutnum = al_Tmp2.get(0).toString().trim();
            if ((al_Tmp2.get(1) == null) || (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) stroperatdate = "";
            else stroperatdate = al_Tmp2.get(1).toString().trim();
            if (al_Tmp2.get(2) == null) stroperator = ""; else
              stroperator = al_Tmp2.get(2).toString().trim();
            if (al_Tmp2.get(3) == null) stroperatorman = ""; else
              stroperatorman = al_Tmp2.get(3).toString().trim();
            //根据语言标识设置出库单状态名称（录入、确认、已入库...）
            if ("en-us".equals(language))
            {
              if ((al_Tmp2.get(4) == null) || (al_Tmp2.get(4).toString().trim().equals("")))
              {
                strstatus = "Input";
              } else {
                switch (Integer.parseInt(al_Tmp2.get(4).toString().trim()))
                {
                 case 0:
                   strstatus = "Invalid";
                   break;
                 case 1:
                   strstatus = "Input";
                   break;
                 case 2:
                   strstatus = "Confirm";
                   break;
                 case 3:
                   strstatus = "Part storage";
                   break;
                 case 5:
                   strstatus = "Already in storage";
                   break;
                 default:
                   strstatus = "Input";
                   break;
                }
              }
            } else
            {
              if ((al_Tmp2.get(4) == null) || (al_Tmp2.get(4).toString().trim().equals("")))
              {
                strstatus = "录入";
              } else {
                switch (Integer.parseInt(al_Tmp2.get(4).toString().trim()))
                {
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
                   strstatus = "部分入库";
                   break;
                 case 5:
                   strstatus = "已入库";
                   break;
                 default:
                   strstatus = "录入";
                   break;
                }
              }
            }
            if ((al_Tmp2.get(5) == null) || (al_Tmp2.get(5).toString().trim().equals("1900-01-01"))) strrecdat = ""; else
              strrecdat = al_Tmp2.get(5).toString().trim();
            if (al_Tmp2.get(6) == null) strinwahnum = ""; else
              strinwahnum = al_Tmp2.get(6).toString().trim();
            if (al_Tmp2.get(7) == null) strinwahnam = ""; else
              strinwahnam = al_Tmp2.get(7).toString().trim();
            if (al_Tmp2.get(8) == null) strremark = ""; else
              strremark = al_Tmp2.get(8).toString().trim();
            if (al_Tmp2.get(9) == null) strwahnum = ""; else
              strwahnum = al_Tmp2.get(9).toString().trim();
            if (al_Tmp2.get(10) == null) strwahnam = ""; else
              strwahnam = al_Tmp2.get(10).toString().trim();
            // 循环给数组赋值
            al.add(strcannioutnum);
            al.add(stroperatdate);
            al.add(stroperator);
            al.add(stroperatorman);
            al.add(strstatus);
            al.add(strrecdat);
            al.add(strinwahnum);
            al.add(strinwahnam);
            al.add(strremark);
            al.add(strwahnum);
            al.add(strwahnam);
          // 返回结果值设置
          arraylist.add(al);
        }
      }
        hm.put("Record",arraylist);
        hm.put("allCount",count);
        // 返回查询结果
        return hm;
      }
    catch (Exception ex) {
      log.writeLog("ERROR","","","CoordOutstockBean","getAllCoordOutstockh","CoordOutstockBean--->getAllCoordOutstockh():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try {
        // 释放容器资源
        dbmanipulation.disConnect();
      } catch (Exception e) {
        System.out.println("CoordOutstockBean-->getAllCoordOutstockh():关闭数据库失败" + e.getMessage());
      }
    }
  }

  /*
   * 此功能设置单据状态
   * cannioutdnum       组件出库单号
   * status             出库单状态,0为作废,1为录入(录入单据后,选择保存,单据未经过审核)
   *                  2为通过审核(录入单据后,选择保存并审核),3为部分入库,5为全部入库
   * 返回  boolean
   */
  public boolean setCoordOutstockStatus(String cannioutdnum, String status)
  {
    DBManipulation1   dbmanipulation = null;
    String strSql = "";
    boolean updflg = false;
    try
    {
      dbmanipulation = new DBManipulation1("usr");
      // 为单据编码非空
      if (cannioutdnum == null)cannioutdnum = "";
      else cannioutdnum = cannioutdnum.trim();

      cannioutdnum = Utils.pasteStr(cannioutdnum);//防注入
      if (!cannioutdnum.equals(""))
      {
        if (status == null)status = "";
        else status = status.trim();
        status = Utils.pasteStr(status);//防注入
        // 状态为“确认”
        if (status.equals("2"))
        {
          status = "2";
        }
        // 设置状态
        strSql = "update DBA.tbs_cannibalizeoutdepoth set c_status='" + status + "'" + " where isnull(c_cannioutdnum,'')='" + cannioutdnum + "'";
        updflg = dbmanipulation.execUpdate(strSql);

        // 状态为“确认”时，入库时间置为当前时间
        if ((updflg) && (status.equals("2")))
        {
          // 取得当前日期时间
          Date date = new Date();
           SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          String datetime=sdf.format(date);
          Timestamp    date_v = Timestamp.valueOf(datetime);
          // 入库时间设置
          strSql = "update DBA.tbs_cannibalizeoutdepoth set c_recdat='" + date_v + "' where isnull(c_cannioutdnum,'')='" + cannioutdnum + "'";
          updflg = dbmanipulation.execUpdate(strSql);
        }
      }
    }
    catch (Exception ex) {
      log.writeLog("ERROR","","","CoordOutstockBean","setCoordOutstockStatus","CoordOutstockBean--->setCoordOutstockStatus():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try {
        dbmanipulation.disConnect();
      } catch (Exception e) {
        System.out.println("CoordOutstockBean-->setCoordOutstockStatus():关闭数据库失败" + e.getMessage());
      }
    }
    return updflg;
  }

  // 获取单据出库状态
  public String getCoordOutstockStatus(String cannioutdnum){
      DBManipulation1 dbmanipulation = null;
      try {
          dbmanipulation = new DBManipulation1("usr");
      } catch (Exception ex) {
          log.writeLog("ERROR", "", "", "CoordOutstockBean",
                  "getCoordOutstockStatus", "CoordOutstockBean--->getCoordOutstockStatus():异常--->DBManipulation1初始化失败！");
          ex.printStackTrace();
      }
      String strSql = "";
      String status = "";
      try {
          if (cannioutdnum == null) cannioutdnum = "";
          else cannioutdnum = cannioutdnum.trim();
          cannioutdnum = Utils.pasteStr(cannioutdnum);//防注入
          strSql = "select c_status from DBA.tbs_cannibalizeoutdepoth where c_cannioutdnum='" + cannioutdnum + "'";
          ResultSet rs = dbmanipulation.execSQL(strSql);
          while (rs.next()) {
              status = rs.getString(1);
          }

      } catch (Exception ex) {
          log.writeLog("ERROR", "", "", "CoordOutstockBean",
                  "getCoordOutstockStatus", "CoordOutstockBean--->getCoordOutstockStatus():异常--->strSql=" + strSql);
          throw new EJBException(ex.getMessage());
      } finally {
          try {
              dbmanipulation.disConnect();
          } catch (Exception e) {
              System.out.println("CoordOutstockBean-->getCoordOutstockStatus():关闭数据库失败" + e.getMessage());
          }
      }
      return status;

}

  /*
   * 此功能检查领用出库单号是否存在
   * cannioutdnum      领用出库单号
   * 返回  boolean
   */
  public boolean chkCanOutnumExistOrNot(String cannioutdnum)
  {
    DBManipulation1 dbmanipulation = null;
    ArrayList al_Tmp = new ArrayList();
    boolean existflag = false;
    String strSql = "";
    try
    {
      dbmanipulation = new DBManipulation1("usr");
      // 执行条件（出库单据编码）
      if (cannioutdnum == null)cannioutdnum = "";
      else cannioutdnum = cannioutdnum.trim();

      cannioutdnum = Utils.pasteStr(cannioutdnum);//防注入

      strSql = "select 1 from DBA.tbs_cannibalizeoutdepoth  where isnull(c_cannioutdnum,'')='" + cannioutdnum + "' ";
      // 执行查询
      al_Tmp = dbmanipulation.execSQL(strSql,1);
      // 数据集循环
      Iterator it = al_Tmp.iterator();
        if (it.hasNext()) existflag = true;
    }
    catch (Exception ex) {

      log.writeLog("ERROR","","","CoordOutstockBean","chkCanOutnumExistOrNot","CoordOutstockBean--->chkCanOutnumExistOrNot():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try {
        dbmanipulation.disConnect();
      } catch (Exception e) {
        System.out.println("CoordOutstockBean-->chkCanOutnumExistOrNot():关闭数据库失败" + e.getMessage());
      }
    }
    return existflag;
  }

}
