package stockmanager;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.ModSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class StockManagerBean {

  static Logger log = new Logger();
  DBConnectionManager manager = null;
  DocumentSesBean documentSes = null;
  UsrPrmSesEJBBean usrPrmSesEJB = null;
  OptSesEJBBean optSesEJB = null;
  MsgSesEJBBean msgSesEJB = null;
  ModSesBean modSes = null;

  public void ejbRemove() throws EJBException, RemoteException {
  }

  public void ejbActivate() throws EJBException, RemoteException {
  }

  public void ejbPassivate() throws EJBException, RemoteException {
  }

  /**
   * Every collaborator is created here once per bean instance. Any failure, including getting the
   * pool manager, is logged and turned into an EJBException, so no half-built bean is returned.
   */
  public StockManagerBean() {
    try {
      manager = DBConnectionManager.getInstance(); //获取连接池管理对象
      usrPrmSesEJB = new UsrPrmSesEJBBean();
      msgSesEJB = new MsgSesEJBBean();
      documentSes = new DocumentSesBean();
      modSes = new ModSesBean();
      optSesEJB = new OptSesEJBBean();
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "StockManagerBean", "ejbCreate",
                   "StockManagerBean--->ejbCreate():加载异常--->" +
                   ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  public void replaceWithRealBusinessMethod() throws EJBException {
  }


  /**
   * Builds the monthly stock report for one date range, optionally filtered by warehouse and
   * goods. The result map holds "columns", a comma-separated list of column names, and "Record", a
   * list of rows. Each row is a list of strings in the same order as "columns". Any failure is
   * logged and rethrown as EJBException.
   */
  public HashMap getStockRepByMonthPrint(String bdate, String edate,
                                         String wahnum, String goonum,
                                         String goonam)
      throws EJBException {
    Connection conn = null;
    HashMap hm = null;

    ArrayList arraylist = new ArrayList();
    String strcolumns = "";
    String tbdate = "";
    String tedate = "";
    int byear = 0;
    int eyear = 0;

    try {
      hm = new HashMap();
      /*非闰年输入2月29日时改为2月28日*/

      if (bdate != null && !bdate.equals("")) {
        byear = Integer.parseInt(bdate.trim().substring(0, 4));
        // This is the Gregorian leap-year rule: 2000 is a leap year, 1900 is not. In a leap year
        // the date passes through unchanged and a notice is only printed.
        if ( (byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)) {
          System.out.println(
              "StockManagerBean:getStockRepByMonthPrint()-->提示:你输入的开始日期是润年,2月份是29天!");
        }

        else if (bdate.trim().substring(5, 7).trim().equals("02") &&
                 bdate.trim().substring(8, 10).trim().equals("29")) {
          // substring(0, 8) keeps "yyyy-MM-", so "2023-02-29" becomes "2023-02-28". This gives the
          // procedure a date that exists.
          bdate = bdate.trim().substring(0, 8).trim() + "28";
        }
        tbdate = bdate.trim();
      }
      else {
        // With no start date, the range opens at 1900-01-01, so it has no practical lower bound.
        tbdate = "1900-01-01";
      }

      if (edate != null && !edate.equals("")) {
        // The end date follows the same format and the same February 29 rule as the start date.
        eyear = Integer.parseInt(edate.trim().substring(0, 4));
        if ( (eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0)) {
          System.out.println(
              "StockManagerBean:getStockRepByMonthPrint()-->提示:你输入的结束日期是润年,2月份是29天!");
        }
        else if (edate.trim().substring(5, 7).trim().equals("02") &&
                 edate.trim().substring(8, 10).trim().equals("29")) {
          edate = edate.trim().substring(0, 8).trim() + "28";
        }
        tedate = edate.trim();
      }
      else {
        // With no end date, the range closes at 3000-01-01, so it has no practical upper bound.
        tedate = "3000-01-01";
      }

      // A null filter becomes an empty string before pasteStr, so the procedure always receives a
      // non-null value.
      if (wahnum == null) {
        wahnum = "";
      }
      else {
        wahnum = wahnum.trim();
      }
      wahnum = Utils.pasteStr(wahnum);

      if (goonum == null) {
        goonum = "";
      }
      else {
        goonum = goonum.trim();
      }
      goonum = Utils.pasteStr(goonum);
      if (goonam == null) {
        goonam = "";
      }
      else {
        goonam = goonam.trim();
      }
      goonam = Utils.pasteStr(goonam);
      /*过滤goonam里面所含的特殊字符*/
      goonam = Utils.specCharInSQL(goonam);
      conn = manager.getConnection("usr");
      CallableStatement cs = conn.prepareCall(
          "{call DBA.entsp_getStockReportByMonth(?,?,?,?,?)}");
      // The bind order must match the procedure's parameter list: start date, end date, goods
      // number, goods name, warehouse.
      cs.setString(1, tbdate);
      cs.setString(2, tedate);
      cs.setString(3, goonum);
      cs.setString(4, goonam);
      cs.setString(5, wahnum);
      ResultSet rs = cs.executeQuery();
      while (rs.next()) {
        ArrayList al = new ArrayList();
        String rs_goonum = rs.getString("rs_goonum");
        if (rs_goonum == null) {
          rs_goonum = "";
        }
        else {
          rs_goonum = rs_goonum.trim();
        }

        String rs_goonam = rs.getString("rs_goonam");
        if (rs_goonam == null) {
          rs_goonam = "";
        }
        else {
          rs_goonam = rs_goonam.trim();
        }

        // Unlike the numeric columns below, a null beginning-period quantity becomes "" instead of
        // "0".
        String rs_bperiodqty = rs.getString("rs_bperiodqty");
        if (rs_bperiodqty == null) {
          rs_bperiodqty = "";
        }
        else {
          rs_bperiodqty = rs_bperiodqty.trim();
        }

        String rs_bperiodprice = rs.getString("rs_bperiodprice");
        // The empty check runs before trim. A whitespace-only value is therefore trimmed to "",
        // not replaced with "0".
        if (rs_bperiodprice == null || rs_bperiodprice.equals("")) {
          rs_bperiodprice = "0";
        }
        else {
          rs_bperiodprice = rs_bperiodprice.trim();
        }

        String rs_bperiodamt = rs.getString("rs_bperiodamt");
        if (rs_bperiodamt == null || rs_bperiodamt.equals("")) {
          rs_bperiodamt = "0";
        }
        else {
          rs_bperiodamt = rs_bperiodamt.trim();
        }

        String rs_bmonthinqty = rs.getString("rs_bmonthinqty");
        if (rs_bmonthinqty == null || rs_bmonthinqty.equals("")) {
          rs_bmonthinqty = "0";
        }
        else {
          rs_bmonthinqty = rs_bmonthinqty.trim();
        }

        String rs_bmonthinamt = rs.getString("rs_bmonthinamt");
        if (rs_bmonthinamt == null || rs_bmonthinamt.equals("")) {
          rs_bmonthinamt = "0";
        }
        else {
          rs_bmonthinamt = rs_bmonthinamt.trim();
        }

        String rs_bmonthoutqty = rs.getString("rs_bmonthoutqty");
        if (rs_bmonthoutqty == null || rs_bmonthoutqty.equals("")) {
          rs_bmonthoutqty = "0";
        }
        else {
          rs_bmonthoutqty = rs_bmonthoutqty.trim();
        }

        String rs_bmonthprice = rs.getString("rs_bmonthprice");
        if (rs_bmonthprice == null || rs_bmonthprice.equals("")) {
          rs_bmonthprice = "0";
        }
        else {
          rs_bmonthprice = rs_bmonthprice.trim();
        }

        String rs_bmonthoutamt = rs.getString("rs_bmonthoutamt");
        if (rs_bmonthoutamt == null || rs_bmonthoutamt.equals("")) {
          rs_bmonthoutamt = "0";
        }
        else {
          rs_bmonthoutamt = rs_bmonthoutamt.trim();
        }

        String rs_emonthinqty = rs.getString("rs_emonthinqty");
        if (rs_emonthinqty == null || rs_emonthinqty.equals("")) {
          rs_emonthinqty = "0";
        }
        else {
          rs_emonthinqty = rs_emonthinqty.trim();
        }

        String rs_emonthinamt = rs.getString("rs_emonthinamt");
        if (rs_emonthinamt == null || rs_emonthinamt.equals("")) {
          rs_emonthinamt = "0";
        }
        else {
          rs_emonthinamt = rs_emonthinamt.trim();
        }

        String rs_emonthoutqty = rs.getString("rs_emonthoutqty");
        if (rs_emonthoutqty == null || rs_emonthoutqty.equals("")) {
          rs_emonthoutqty = "0";
        }
        else {
          rs_emonthoutqty = rs_emonthoutqty.trim();
        }

        String rs_emonthprice = rs.getString("rs_emonthprice");
        if (rs_emonthprice == null || rs_emonthprice.equals("")) {
          rs_emonthprice = "0";
        }
        else {
          rs_emonthprice = rs_emonthprice.trim();
        }

        String rs_emonthoutamt = rs.getString("rs_emonthoutamt");
        if (rs_emonthoutamt == null || rs_emonthoutamt.equals("")) {
          rs_emonthoutamt = "0";
        }
        else {
          rs_emonthoutamt = rs_emonthoutamt.trim();
        }

        String rs_inventoryqty = rs.getString("rs_inventoryqty");
        if (rs_inventoryqty == null || rs_inventoryqty.equals("")) {
          rs_inventoryqty = "0";
        }
        else {
          rs_inventoryqty = rs_inventoryqty.trim();
        }

        String rs_inventoryprice = rs.getString("rs_inventoryprice");
        if (rs_inventoryprice == null || rs_inventoryprice.equals("")) {
          rs_inventoryprice = "0";
        }
        else {
          rs_inventoryprice = rs_inventoryprice.trim();
        }

        String rs_inventoryamt = rs.getString("rs_inventoryamt");
        if (rs_inventoryamt == null || rs_inventoryamt.equals("")) {
          rs_inventoryamt = "0";
        }
        else {
          rs_inventoryamt = rs_inventoryamt.trim();
        }

        String rs_eperiodqty = rs.getString("rs_eperiodqty");
        if (rs_eperiodqty == null || rs_eperiodqty.equals("")) {
          rs_eperiodqty = "0";
        }
        else {
          rs_eperiodqty = rs_eperiodqty.trim();
        }

        String rs_eperiodprice = rs.getString("rs_eperiodprice");
        if (rs_eperiodprice == null || rs_eperiodprice.equals("")) {
          rs_eperiodprice = "0";
        }
        else {
          rs_eperiodprice = rs_eperiodprice.trim();
        }

        String rs_eperiodamt = rs.getString("rs_eperiodamt");
        if (rs_eperiodamt == null || rs_eperiodamt.equals("")) {
          rs_eperiodamt = "0";
        }
        else {
          rs_eperiodamt = rs_eperiodamt.trim();
        }
        // The add order fixes each row's layout and must stay aligned with strcolumns. In
        // particular, bmonthoutamt comes before bmonthprice, and emonthoutamt comes before
        // emonthprice.
        al.add(rs_goonum);
        al.add(rs_goonam);
        al.add(rs_bperiodqty);
        al.add(rs_bperiodprice);
        al.add(rs_bperiodamt);
        al.add(rs_bmonthinqty);
        al.add(rs_bmonthinamt);
        al.add(rs_bmonthoutqty);
        al.add(rs_bmonthoutamt);
        al.add(rs_bmonthprice);
        al.add(rs_emonthinqty);
        al.add(rs_emonthinamt);
        al.add(rs_emonthoutqty);
        al.add(rs_emonthoutamt);
        al.add(rs_emonthprice);
        al.add(rs_inventoryqty);
        al.add(rs_inventoryprice);
        al.add(rs_inventoryamt);
        al.add(rs_eperiodqty);
        al.add(rs_eperiodprice);
        al.add(rs_eperiodamt);
        arraylist.add(al);
      }

      // Consumers read the row values by position using this list. Any change here must be made
      // together with the al.add sequence above.
      strcolumns =
          "rs_goonum,rs_goonam,rs_bperiodqty,rs_bperiodprice,rs_bperiodamt,rs_bmonthinqty,rs_bmonthinamt,rs_bmonthoutqty,rs_bmonthoutamt,rs_bmonthprice,rs_emonthinqty,rs_emonthinamt,rs_emonthoutqty,rs_emonthoutamt,rs_emonthprice,rs_inventoryqty,rs_inventoryprice,rs_inventoryamt,rs_eperiodqty,rs_eperiodprice,rs_eperiodamt";
      hm.put("columns", strcolumns);
      hm.put("Record", arraylist);
      return hm;
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getStockRepByMonthPrint",
                   "StockManagerBean--->getStockRepByMonthPrint():异常--->" +
                   ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      // The connection goes back to the "usr" pool it was taken from. A failure while releasing it
      // is only printed, so it never replaces the result or the exception already in flight.
      try {
        if (conn != null) {
          manager.freeConnection("usr", conn);
        }
      }
      catch (Exception ex) {
        System.out.println("关闭连接池失败!" + ex.getMessage());
      }
    }

  }


  /**
   * Builds the daily stock report for a single date, using the same result shape as the monthly
   * report: "columns" plus "Record". Here every null column value becomes "", with no "0"
   * substitution.
   */
  public HashMap getStockRepByDayPrint(String date, String wahnum, String goonum,
                                  String goonam) throws EJBException {
    Connection conn = null;
    HashMap hm = null;

    ArrayList arraylist = new ArrayList();
    String tdate = "";
    int byear = 0;
    String strcolumns = "";

    try {
      hm = new HashMap();
      /*非闰年输入2月29日时改为2月28日*/

      if (date != null && !date.equals("")) {
        // Same yyyy-MM-dd assumption and February 29 to 28 adjustment as the monthly report. For
        // example, "2021-02-29" becomes "2021-02-28".
        byear = Integer.parseInt(date.trim().substring(0, 4));
        if ( (byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)) {
          System.out.println(
              "StockManagerBean:getStockRepByDay()-->提示:你输入的开始日期是润年,2月份是29天!");
        }

        else if (date.trim().substring(5, 7).trim().equals("02") && date.trim().substring(8, 10).trim().equals("29")) {
          date = date.trim().substring(0, 8).trim() + "28";
        }
        tdate = date.trim();
      }
      else {
        // With no date, the report is taken at 1900-01-01.
        tdate = "1900-01-01";
      }

      if (wahnum == null) {
          wahnum = "";
        }
        else {
          wahnum = wahnum.trim();
        }
        wahnum = Utils.pasteStr(wahnum);

        if (goonum == null) {
          goonum = "";
        }
        else {
          goonum = goonum.trim();
        }
        goonum = Utils.pasteStr(goonum);
        if (goonam == null) {
          goonam = "";
        }
        else {
          goonam = goonam.trim();
        }
        goonam = Utils.pasteStr(goonam);
        /*过滤goonam里面所含的特殊字符*/
        goonam = Utils.specCharInSQL(goonam);
      conn = manager.getConnection("usr");
      CallableStatement cs = conn.prepareCall(
          "{call DBA.entsp_getStockReportByDay(?,?,?,?)}");
      // The daily procedure takes the date first, then goods number, goods name and warehouse. The
      // warehouse comes last, as in the monthly call.
      cs.setString(1, tdate);
      cs.setString(2, goonum);
      cs.setString(3, goonam);
      cs.setString(4, wahnum);
      ResultSet rs = cs.executeQuery();
      while (rs.next()) {
        ArrayList al = new ArrayList();
        String rs_goonum = rs.getString("rs_goonum");
        if (rs_goonum == null) {
          rs_goonum = "";
        }
        else {
          rs_goonum = rs_goonum.trim();
        }

        String rs_goonam = rs.getString("rs_goonam");
        if (rs_goonam == null) {
          rs_goonam = "";
        }
        else {
          rs_goonam = rs_goonam.trim();
        }

        String rs_bdayqty = rs.getString("rs_bdayqty");
        if (rs_bdayqty == null) {
          rs_bdayqty = "";
        }
        else {
          rs_bdayqty = rs_bdayqty.trim();
        }

        String rs_bdayprice = rs.getString("rs_bdayprice");
        if (rs_bdayprice == null) {
          rs_bdayprice = "";
        }
        else {
          rs_bdayprice = rs_bdayprice.trim();
        }

        String rs_bdayamt = rs.getString("rs_bdayamt");
        if (rs_bdayamt == null) {
          rs_bdayamt = "";
        }
        else {
          rs_bdayamt = rs_bdayamt.trim();
        }

        String rs_edayqty = rs.getString("rs_edayqty");
        if (rs_edayqty == null) {
          rs_edayqty = "";
        }
        else {
          rs_edayqty = rs_edayqty.trim();
        }

        String rs_edayprice = rs.getString("rs_edayprice");
        if (rs_edayprice == null) {
          rs_edayprice = "";
        }
        else {
          rs_edayprice = rs_edayprice.trim();
        }

        String rs_edayamt = rs.getString("rs_edayamt");
        if (rs_edayamt == null) {
          rs_edayamt = "";
        }
        else {
          rs_edayamt = rs_edayamt.trim();
        }

        String rs_bperiodqty = rs.getString("rs_bperiodqty");
        if (rs_bperiodqty == null) {
          rs_bperiodqty = "";
        }
        else {
          rs_bperiodqty = rs_bperiodqty.trim();
        }

        String rs_bperiodprice = rs.getString("rs_bperiodprice");
        if (rs_bperiodprice == null) {
          rs_bperiodprice = "";
        }
        else {
          rs_bperiodprice = rs_bperiodprice.trim();
        }

        String rs_bperiodamt = rs.getString("rs_bperiodamt");
        if (rs_bperiodamt == null) {
          rs_bperiodamt = "";
        }
        else {
          rs_bperiodamt = rs_bperiodamt.trim();
        }


        String rs_eperiodqty = rs.getString("rs_eperiodqty");
        if (rs_eperiodqty == null) {
          rs_eperiodqty = "";
        }
        else {
          rs_eperiodqty = rs_eperiodqty.trim();
        }

        String rs_eperiodprice = rs.getString("rs_eperiodprice");
        if (rs_eperiodprice == null) {
          rs_eperiodprice = "";
        }
        else {
          rs_eperiodprice = rs_eperiodprice.trim();
        }

        String rs_eperiodamt = rs.getString("rs_eperiodamt");
        if (rs_eperiodamt == null) {
          rs_eperiodamt = "";
        }
        else {
          rs_eperiodamt = rs_eperiodamt.trim();
        }

        // Row layout: goods number and name, then quantity, price and amount for the start of day,
        // end of day, start of period and end of period. The order must match strcolumns below.
        al.add(rs_goonum);
        al.add(rs_goonam);
        al.add(rs_bdayqty);
        al.add(rs_bdayprice);
        al.add(rs_bdayamt);
        al.add(rs_edayqty);
        al.add(rs_edayprice);
        al.add(rs_edayamt);
        al.add(rs_bperiodqty);
        al.add(rs_bperiodprice);
        al.add(rs_bperiodamt);
        al.add(rs_eperiodqty);
        al.add(rs_eperiodprice);
        al.add(rs_eperiodamt);
        arraylist.add(al);
      }

      strcolumns =
          "rs_goonum,rs_goonam,rs_bdayqty,rs_bdayprice,rs_bdayamt,rs_edayqty,rs_edayprice,rs_edayamt,rs_bperiodqty,rs_bperiodprice,rs_bperiodamt,rs_eperiodqty,rs_eperiodprice,rs_eperiodamt";
      hm.put("Record", arraylist);
      hm.put("columns", strcolumns);
      return hm;
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getStockRepByDay",
                   "StockManagerBean--->getStockRepByDay():异常--->" +
                   ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        if (conn != null) {
          manager.freeConnection("usr", conn);
        }
      }
      catch (Exception ex) {
        System.out.println("关闭连接池失败!" + ex.getMessage());
      }
    }

  }

}
