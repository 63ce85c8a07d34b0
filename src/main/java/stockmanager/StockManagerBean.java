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
import java.util.StringTokenizer;
import java.util.Vector;
import salmng.ExceptionHandle;
import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBManipulation1;
import java.math.BigDecimal;
import java.util.Iterator;
import org.json.JSONObject;
import java.sql.Timestamp;
import java.util.HashSet;

/**
 * Holds only helper objects created once in the constructor; every method gets its own connection
 * or DBManipulation1 and keeps all query state in locals, so calls share no mutable data apart
 * from the helper beans themselves.
 */
public class StockManagerBean {

  /**
   * Shared by all instances; every catch block writes one ERROR entry through it before rethrowing
   * or swallowing the failure.
   */
  static Logger log = new Logger();
  /**
   * Pool used only by the four stored procedure report methods; each one takes a connection under
   * the name "usr" and must give it back under the same name in its finally block.
   */
  DBConnectionManager manager = null;
  /**
   * Used by serachWahSet to look up the print templates of data source G0397, which fill the print
   * settings in the XML.
   */
  DocumentSesBean documentSes = null;
  /**
   * Supplies the amount-permission vector in serachWahSet, the staff name in chkStockManager and
   * the members of the reminder group in sendmsg.
   */
  UsrPrmSesEJBBean usrPrmSesEJB = null;
  /**
   * Reads per-user options (rows per page, language) and global options (reminder days and cycle);
   * serachWahSetValue and serachWahSetTotalValue create their own local instance instead.
   */
  OptSesEJBBean optSesEJB = null;
  /**
   * Sends the reminder messages built in sendmsg.
   */
  MsgSesEJBBean msgSesEJB = null;
  /**
   * Returns the configured grid columns of module G0397_edit, which decide both the SQL select
   * list and the XML column order.
   */
  ModSesBean modSes = null;

  /**
   * Container callbacks do nothing here, because no connection or statement is kept between method
   * calls.
   */
  public void ejbRemove() throws EJBException, RemoteException {
  }

  public void ejbActivate() throws EJBException, RemoteException {
  }

  public void ejbPassivate() throws EJBException, RemoteException {
  }

  /**
   * Builds every helper eagerly so later methods can call them without null checks; if any
   * constructor throws, the failure is logged and rethrown as EJBException, so no half-built bean
   * is handed out.
   */
  public StockManagerBean() {
    try {
      // The existing comment calls this the pool manager; it is fetched once per bean and reused
      // by every report method.
      manager = DBConnectionManager.getInstance(); //获取连接池管理对象
      usrPrmSesEJB = new UsrPrmSesEJBBean();
      msgSesEJB = new MsgSesEJBBean();
      documentSes = new DocumentSesBean();
      modSes = new ModSesBean();
      optSesEJB = new OptSesEJBBean();
    }
    catch (Exception ex) {
      // Logged under the name ejbCreate although this is the constructor; the message text keeps
      // that name so existing log searches still match.
      log.writeLog("ERROR", "", "", "StockManagerBean", "ejbCreate",
                   "StockManagerBean--->ejbCreate():加载异常--->" +
                   ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  public void replaceWithRealBusinessMethod() throws EJBException {
  }

  // 关闭存储过程语句，其结果集随之关闭
  private static void closeStatement(CallableStatement cs) {
    try {
      if (cs != null) {
        // Errors are only printed so the caller's finally block can still return the connection to
        // the pool after this call.
        cs.close();
      }
    }
    catch (Exception ex) {
      System.out.println("关闭语句失败!" + ex.getMessage());
    }
  }


  /**
   * Prints the monthly stock report: normalises the two dates and three filters, calls the
   * procedure entsp_getStockReportByMonth, and returns "Record" (one list of 21 strings per goods
   * row) together with "columns", a comma list naming those 21 positions in order.
   */
  public HashMap getStockRepByMonthPrint(String bdate, String edate,
                                         String wahnum, String goonum,
                                         String goonam)
      throws EJBException {
    Connection conn = null;
    CallableStatement cs = null;
    HashMap hm = null;

    // Collects one ArrayList per result row; it stays empty, not null, when the procedure returns
    // no rows.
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
        // Dates are expected as yyyy-MM-dd; the year is the first four characters, so an input
        // shorter than ten characters or a non-numeric year throws here and ends in EJBException.
        byear = Integer.parseInt(bdate.trim().substring(0, 4));
        // Gregorian leap rule: 2000 is a leap year (divisible by 400), 1900 is not (divisible by
        // 100 but not 400), 2024 is.
        if ( (byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)) {
          // A leap year only prints a notice; its 29 February is passed through unchanged.
          System.out.println(
              "StockManagerBean:getStockRepByMonthPrint()-->提示:你输入的开始日期是润年,2月份是29天!");
        }

        else if (bdate.trim().substring(5, 7).trim().equals("02") &&
                 bdate.trim().substring(8, 10).trim().equals("29")) {
          // In a common year 29 February becomes the 28th: "2007-02-29" keeps its first eight
          // characters "2007-02-" and gets "28" appended, giving "2007-02-28".
          bdate = bdate.trim().substring(0, 8).trim() + "28";
        }
        tbdate = bdate.trim();
      }
      else {
        // An empty start date opens the range at 1900-01-01, so the report starts from the
        // earliest stock data.
        tbdate = "1900-01-01";
      }

      if (edate != null && !edate.equals("")) {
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
        // An empty end date closes the range at 3000-01-01, so with both dates empty the procedure
        // sees the whole history.
        tedate = "3000-01-01";
      }

      if (wahnum == null) {
        wahnum = "";
      }
      else {
        wahnum = wahnum.trim();
      }
      // Null becomes the empty string before pasteStr, so the procedure never receives a null
      // warehouse number.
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
      // Only the goods name goes on to specCharInSQL as well; the warehouse and goods numbers are
      // passed after pasteStr alone.
      goonam = Utils.pasteStr(goonam);
      /*过滤goonam里面所含的特殊字符*/
      goonam = Utils.specCharInSQL(goonam);
      // The name "usr" must match the freeConnection call in finally.
      conn = manager.getConnection("usr");
      // Parameter order is start, end, goods number, goods name, warehouse; the daily procedure
      // uses a different order, so the two setString lists must not be copied blindly.
      cs = conn.prepareCall(
          "{call DBA.entsp_getStockReportByMonth(?,?,?,?,?)}");
      cs.setString(1, tbdate);
      cs.setString(2, tedate);
      cs.setString(3, goonum);
      cs.setString(4, goonam);
      cs.setString(5, wahnum);
      // The result set is not closed separately; closeStatement in finally closes it together with
      // the statement.
      ResultSet rs = cs.executeQuery();
      while (rs.next()) {
        ArrayList al = new ArrayList();
        // Columns are read by name, so the procedure may change its column order without breaking
        // this loop, but not its column names.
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

        // The two name fields and the opening quantity default to an empty string, while every
        // price, amount and other quantity below defaults to "0".
        String rs_bperiodqty = rs.getString("rs_bperiodqty");
        if (rs_bperiodqty == null) {
          rs_bperiodqty = "";
        }
        else {
          rs_bperiodqty = rs_bperiodqty.trim();
        }

        String rs_bperiodprice = rs.getString("rs_bperiodprice");
        // The empty check runs before trimming, so a value of only spaces is not replaced by "0"
        // but trimmed to "".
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
        // Each row list has 21 entries in the same order as strcolumns below; note that the month
        // out amount precedes the month price, unlike the read order above.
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

      // Consumers pair these names with row positions, so any change to the al.add order must be
      // repeated here.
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
      // The statement is closed before the connection is returned, because a closed connection
      // might no longer close its statements.
      closeStatement(cs);
      try {
        if (conn != null) {
          manager.freeConnection("usr", conn);
        }
      }
      catch (Exception ex) {
        // A failure while returning the connection is only printed, so it cannot replace the
        // result or the EJBException raised in the try block.
        System.out.println("关闭连接池失败!" + ex.getMessage());
      }
    }

  }


  /**
   * Prints the daily stock report for one date through entsp_getStockReportByDay and returns
   * "Record" rows of 14 strings plus the matching "columns" list.
   */
  public HashMap getStockRepByDayPrint(String date, String wahnum, String goonum,
                                  String goonam) throws EJBException {
    Connection conn = null;
    CallableStatement cs = null;
    HashMap hm = null;

    ArrayList arraylist = new ArrayList();
    String tdate = "";
    int byear = 0;
    String strcolumns = "";

    try {
      hm = new HashMap();
      /*非闰年输入2月29日时改为2月28日*/

      if (date != null && !date.equals("")) {
        // Same year and 29 February handling as the monthly report: "2009-02-29" becomes
        // "2009-02-28", while a leap year only prints a notice.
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
        // An empty date falls back to 1900-01-01.
        tdate = "1900-01-01";
      }

      if (wahnum == null) {
          wahnum = "";
        }
        else {
          wahnum = wahnum.trim();
        }
        // Null filters become empty strings and pass through pasteStr; only the goods name is also
        // passed through specCharInSQL.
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
      // This procedure takes the date first, then goods number, goods name and warehouse, four
      // parameters in all.
      cs = conn.prepareCall(
          "{call DBA.entsp_getStockReportByDay(?,?,?,?)}");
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
        // Every column in the daily report defaults to an empty string, never "0", so blank
        // numbers stay blank in the print output.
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

        // Entry order is goods number and name, then day-start quantity, price and amount, day-end
        // quantity, price and amount, then period start and period end, each as quantity, price
        // and amount.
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

      // Must list the same 14 names in the same order as the al.add calls above.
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
      // closeStatement catches its own errors, so the connection is always handed back here.
      closeStatement(cs);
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
	 * Same daily procedure and row layout as getStockRepByDayPrint, but the result holds only
	 * "Record" without a "columns" list, so callers must know the 14 positions themselves.
	 */
	public HashMap getStockRepByDay(String date,String wahnum,String goonum,String goonam,int pageCount,int pageIndex)throws EJBException {
		CallableStatement cs = null;
		Connection conn = null;
		HashMap hm=null;
		
		ArrayList arraylist = new ArrayList();
        String tdate = "";
        int byear = 0;
        
		try {
            hm=new HashMap();
			if(date != null && !date.equals("")){
	            // A date in a common year with 29 February is moved to the 28th; a leap year only
	            // triggers a printed notice.
	            byear = Integer.parseInt(date.trim().substring(0,4));
	            if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0)
                    System.out.println("StockManagerBean:getStockRepByDay()-->提示:你输入的开始日期是润年,2月份是29天!");
                else if(date.trim().substring(5,7).trim().equals("02") && date.trim().substring(8,10).trim().equals("29"))
                     date = date.trim().substring(0,8).trim()+"28";
	            tdate = date.trim();
	            
			}else
	              tdate = "1900-01-01";
            if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);	
            
            if(goonum == null)
				goonum = "";
			else
				goonum = goonum.trim();
			goonum = Utils.pasteStr(goonum);
            
            if(goonam == null)
				goonam = "";
			else
				goonam = goonam.trim();
			goonam = Utils.pasteStr(goonam);
			// The goods name goes through both pasteStr and specCharInSQL; warehouse and goods
			// number only through pasteStr.
			goonam=Utils.specCharInSQL(goonam);
          
			conn = manager.getConnection("usr");
			// Parameters are set in the order date, goods number, goods name, warehouse, which
			// this procedure requires.
			cs = conn.prepareCall("{call DBA.entsp_getStockReportByDay(?,?,?,?)}");
            cs.setString(1,tdate);
            cs.setString(2,goonum);
            cs.setString(3,goonam);
            cs.setString(4,wahnum);

			ResultSet rs= cs.executeQuery();
			
			while (rs.next()) {
				ArrayList al = new ArrayList();
				String rs_goonum = rs.getString("rs_goonum"); 
        	    // Every column defaults to an empty string when null.
        	    if (rs_goonum == null) 
        			rs_goonum="";
        		else 
        			rs_goonum = rs_goonum.trim();
				 
                String rs_goonam = rs.getString("rs_goonam"); 
        	    if (rs_goonam == null) 
        			rs_goonam="";
        		else 
        			rs_goonam = rs_goonam.trim();
        		
                String rs_bdayqty = rs.getString("rs_bdayqty"); 
        	    if (rs_bdayqty == null) 
        			rs_bdayqty="";
        		else 
        			rs_bdayqty = rs_bdayqty.trim();
        		
                String rs_bdayprice = rs.getString("rs_bdayprice"); 
        	    if (rs_bdayprice == null) 
        			rs_bdayprice="";
        		else 
        			rs_bdayprice = rs_bdayprice.trim();
        		
                String rs_bdayamt = rs.getString("rs_bdayamt"); 
        	    if (rs_bdayamt == null) 
        			rs_bdayamt="";
        		else 
        			rs_bdayamt = rs_bdayamt.trim();
        		
                String rs_edayqty = rs.getString("rs_edayqty"); 
        	    if (rs_edayqty == null) 
        			rs_edayqty="";
        		else 
        			rs_edayqty = rs_edayqty.trim();
        		
                String rs_edayprice = rs.getString("rs_edayprice"); 
        	    if (rs_edayprice == null) 
        			rs_edayprice="";
        		else 
        			rs_edayprice = rs_edayprice.trim();
        		
                String rs_edayamt = rs.getString("rs_edayamt"); 
        	    if (rs_edayamt == null) 
        			rs_edayamt="";
        		else 
        			rs_edayamt = rs_edayamt.trim();
        		
                String rs_bperiodqty = rs.getString("rs_bperiodqty"); 
        	    if (rs_bperiodqty == null) 
        			rs_bperiodqty="";
        		else 
        			rs_bperiodqty = rs_bperiodqty.trim();
        		
                String rs_bperiodprice = rs.getString("rs_bperiodprice"); 
        	    if (rs_bperiodprice == null) 
        			rs_bperiodprice="";
        		else 
        			rs_bperiodprice = rs_bperiodprice.trim();
        		
                String rs_bperiodamt = rs.getString("rs_bperiodamt"); 
        	    if (rs_bperiodamt == null) 
        			rs_bperiodamt="";
        		else 
        			rs_bperiodamt = rs_bperiodamt.trim();
        		
                String rs_eperiodqty = rs.getString("rs_eperiodqty"); 
        	    if (rs_eperiodqty == null) 
        			rs_eperiodqty="";
        		else 
        			rs_eperiodqty = rs_eperiodqty.trim();
        		
                String rs_eperiodprice = rs.getString("rs_eperiodprice"); 
        	    if (rs_eperiodprice == null) 
        			rs_eperiodprice="";
        		else 
        			rs_eperiodprice = rs_eperiodprice.trim();
        		
                String rs_eperiodamt = rs.getString("rs_eperiodamt"); 
        	    if (rs_eperiodamt == null) 
        			rs_eperiodamt="";
        		else 
        			rs_eperiodamt = rs_eperiodamt.trim();
        		
				
				// The row list has 14 entries in the same order as the print variant, so both
				// methods can share one row renderer.
				al.add(rs_goonum);al.add(rs_goonam);al.add(rs_bdayqty);al.add(rs_bdayprice);
				al.add(rs_bdayamt);al.add(rs_edayqty);al.add(rs_edayprice);al.add(rs_edayamt);
                al.add(rs_bperiodqty);al.add(rs_bperiodprice);al.add(rs_bperiodamt);al.add(rs_eperiodqty);
                al.add(rs_eperiodprice);al.add(rs_eperiodamt);                
				arraylist.add(al);
			}
			hm.put("Record",arraylist);
			return hm;

		} catch (Exception ex) {
			log.writeLog("ERROR","","","StockManagerBean","getStockRepByDay","StockManagerBean--->getStockRepByDay():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
        	// closeStatement never throws, so freeConnection always runs after it within this
        	// single try.
        	try{
        		closeStatement(cs);
        		if (conn != null) manager.freeConnection("usr",conn);
        	}catch(Exception ex){
            	System.out.println("关闭连接池失败!"+ex.getMessage());
            }
        }
	}

    /**
     * Monthly stock report for display: same procedure and date and filter handling as
     * getStockRepByMonthPrint, but the procedure's result here also carries machining and colour
     * columns, and the returned "Record" rows have 23 entries and no "columns" list.
     */
    public HashMap getStockRepByMonth(String bdate,String edate,String wahnum,String goonum,String goonam,int pageCount,int pageIndex){
		CallableStatement cs = null;
		Connection conn = null;
		HashMap hm=null;
		
		ArrayList arraylist = new ArrayList();
		String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear=0;
		try {
            hm=new HashMap();
			if(bdate != null && !bdate.equals("")){
	            // A common-year 29 February such as "2011-02-29" becomes "2011-02-28"; leap years
	            // pass unchanged.
	            byear = Integer.parseInt(bdate.trim().substring(0,4));
	            if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0)
                    System.out.println("StockManagerBean:getStockRepByMonth()-->提示:你输入的开始日期是润年,2月份是29天!");
                else if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
                     bdate = bdate.trim().substring(0,8).trim()+"28";
	            tbdate = bdate.trim();
			}else
	              tbdate = "1900-01-01";

            if(edate != null && !edate.equals("")){
	            eyear = Integer.parseInt(edate.trim().substring(0,4));
	            if(eyear % 4 == 0 && eyear % 100 != 0 || eyear % 400 == 0)
                    System.out.println("StockManagerBean:getStockRepByMonth()-->提示:你输入的结束日期是润年,2月份是29天!");
                else if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
                     edate = edate.trim().substring(0,8).trim()+"28";
	            tedate = edate.trim();
			}else
	              tedate = "3000-01-01";

            if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);	
            
            if(goonum == null)
				goonum = "";
			else
				goonum = goonum.trim();
			goonum = Utils.pasteStr(goonum);
            
            if(goonam == null)
				goonam = "";
			else
				goonam = goonam.trim();
			goonam = Utils.pasteStr(goonam);
			// Only the goods name is filtered by specCharInSQL after pasteStr.
			goonam=Utils.specCharInSQL(goonam);
          
			conn = manager.getConnection("usr");
			// Parameter order matches the print variant: start, end, goods number, goods name,
			// warehouse.
			cs = conn.prepareCall("{call DBA.entsp_getStockReportByMonth(?,?,?,?,?)}");
            cs.setString(1,tbdate);
            cs.setString(2,tedate);
            cs.setString(3,goonum);
            cs.setString(4,goonam);
            cs.setString(5,wahnum);

			ResultSet rs= cs.executeQuery();
           
			while (rs.next()) {
				ArrayList al = new ArrayList();
				String rs_goonum = rs.getString("rs_goonum"); 
        	    if (rs_goonum == null) 
        			rs_goonum="";
        		else 
        			rs_goonum = rs_goonum.trim();
				 
                String rs_goonam = rs.getString("rs_goonam"); 
        	    if (rs_goonam == null) 
        			rs_goonam="";
        		else 
        			rs_goonam = rs_goonam.trim();

                //期初数量
                String rs_bperiodqty = rs.getString("rs_bperiodqty"); 
        	    // The opening quantity alone defaults to an empty string; every other numeric
        	    // column defaults to "0".
        	    if (rs_bperiodqty == null) 
        			rs_bperiodqty="";
        		else 
        			rs_bperiodqty = rs_bperiodqty.trim();

                //期初价格
                String rs_bperiodprice = rs.getString("rs_bperiodprice"); 
        	    // Null or empty becomes "0"; a value of spaces only is trimmed to "".
        	    if (rs_bperiodprice == null || rs_bperiodprice.equals("")) 
        			rs_bperiodprice="0";
        		else 
        			rs_bperiodprice = rs_bperiodprice.trim();

                //期初金额
                String rs_bperiodamt = rs.getString("rs_bperiodamt"); 
        	    if (rs_bperiodamt == null || rs_bperiodamt.equals("")) 
        			rs_bperiodamt="0";
        		else 
        			rs_bperiodamt = rs_bperiodamt.trim();

                //本月入库数量
                String rs_bmonthinqty = rs.getString("rs_bmonthinqty"); 
        	    if (rs_bmonthinqty == null || rs_bmonthinqty.equals("")) 
        			rs_bmonthinqty="0";
        		else 
        			rs_bmonthinqty = rs_bmonthinqty.trim();

                //本月入库金额
                String rs_bmonthinamt = rs.getString("rs_bmonthinamt"); 
        	    if (rs_bmonthinamt == null || rs_bmonthinamt.equals("")) 
        			rs_bmonthinamt="0";
        		else 
        			rs_bmonthinamt = rs_bmonthinamt.trim();

                //本月出库数量
                String rs_bmonthoutqty = rs.getString("rs_bmonthoutqty"); 
        	    if (rs_bmonthoutqty == null || rs_bmonthoutqty.equals("")) 
        			rs_bmonthoutqty="0";
        		else 
        			rs_bmonthoutqty = rs_bmonthoutqty.trim();
                
                //本月价格
                String rs_bmonthprice = rs.getString("rs_bmonthprice"); 
        	    if (rs_bmonthprice == null || rs_bmonthprice.equals("")) 
        			rs_bmonthprice="0";
        		else 
        			rs_bmonthprice = rs_bmonthprice.trim();
                
                //本月出库金额
                String rs_bmonthoutamt = rs.getString("rs_bmonthoutamt"); 
        	    if (rs_bmonthoutamt == null || rs_bmonthoutamt.equals("")) 
        			rs_bmonthoutamt="0";
        		else 
        			rs_bmonthoutamt = rs_bmonthoutamt.trim();
				
                //本月加工入库数量								

				String rs_bmonthmachinqty = rs.getString("rs_bmonthmachinqty"); 
        	    if (rs_bmonthmachinqty == null || rs_bmonthmachinqty.equals("")) 
        			rs_bmonthmachinqty="0";
        		else 
        			rs_bmonthmachinqty = rs_bmonthmachinqty.trim();
                
                //本月加工入库金额
				String rs_bmonthmachinamt = rs.getString("rs_bmonthmachinamt"); 
        	    if (rs_bmonthmachinamt == null || rs_bmonthmachinamt.equals("")) 
        			rs_bmonthmachinamt="0";
        		else 
        			rs_bmonthmachinamt = rs_bmonthmachinamt.trim();
				
                //月底入库数量
                String rs_emonthinqty = rs.getString("rs_emonthinqty"); 
        	    if (rs_emonthinqty == null || rs_emonthinqty.equals("")) 
        			rs_emonthinqty="0";
        		else 
        			rs_emonthinqty = rs_emonthinqty.trim();
                
                //月底入库金额
                 String rs_emonthinamt = rs.getString("rs_emonthinamt"); 
        	    if (rs_emonthinamt == null || rs_emonthinamt.equals("")) 
        			rs_emonthinamt="0";
        		else 
        			rs_emonthinamt = rs_emonthinamt.trim();
                
                //月底出库数量
                 String rs_emonthoutqty = rs.getString("rs_emonthoutqty"); 
        	    if (rs_emonthoutqty == null || rs_emonthoutqty.equals("")) 
        			rs_emonthoutqty="0";
        		else 
        			rs_emonthoutqty = rs_emonthoutqty.trim();
				
				//月底价格				
				String rs_emonthprice = rs.getString("rs_emonthprice"); 
        	    if (rs_emonthprice == null || rs_emonthprice.equals("")) 
        			rs_emonthprice="0";
        		else 
        			rs_emonthprice = rs_emonthprice.trim();
				
                //月底出库金额
                String rs_emonthoutamt = rs.getString("rs_emonthoutamt"); 
        	    if (rs_emonthoutamt == null || rs_emonthoutamt.equals("")) 
        			rs_emonthoutamt="0";
        		else 
        			rs_emonthoutamt = rs_emonthoutamt.trim();
				
                
				//加工需要数量								

				String rs_emonthmachoutqty = rs.getString("rs_emonthmachoutqty"); 
        	    if (rs_emonthmachoutqty == null || rs_emonthmachoutqty.equals("")) 
        			rs_emonthmachoutqty="0";
        		else 
        			rs_emonthmachoutqty = rs_emonthmachoutqty.trim();

				//加工需要金额								

				String rs_emonthmachoutamt = rs.getString("rs_emonthmachoutamt"); 
        	    if (rs_emonthmachoutamt == null || rs_emonthmachoutamt.equals("")) 
        			rs_emonthmachoutamt="0";
        		else 
        			rs_emonthmachoutamt = rs_emonthmachoutamt.trim();
				
				//清点数量	
				String rs_inventoryqty = rs.getString("rs_inventoryqty"); 
        	    if (rs_inventoryqty == null || rs_inventoryqty.equals("")) 
        			rs_inventoryqty="0";
        		else 
        			rs_inventoryqty = rs_inventoryqty.trim();
                
                //价格
                String rs_inventoryprice = rs.getString("rs_inventoryprice"); 
        	    if (rs_inventoryprice == null || rs_inventoryprice.equals("")) 
        			rs_inventoryprice="0";
        		else 
        			rs_inventoryprice = rs_inventoryprice.trim();
                
                //清点金额
                String rs_inventoryamt = rs.getString("rs_inventoryamt"); 
        	    if (rs_inventoryamt == null || rs_inventoryamt.equals("")) 
        			rs_inventoryamt="0";
        		else 
        			rs_inventoryamt = rs_inventoryamt.trim();
				
				//清点总数量	
				String rs_eperiodqty = rs.getString("rs_eperiodqty"); 
        	    if (rs_eperiodqty == null || rs_eperiodqty.equals("")) 
        			rs_eperiodqty="0";
        		else 
        			rs_eperiodqty = rs_eperiodqty.trim();
                
                String rs_eperiodprice = rs.getString("rs_eperiodprice"); 
        	    if (rs_eperiodprice == null || rs_eperiodprice.equals("")) 
        			rs_eperiodprice="0";
        		else 
        			rs_eperiodprice = rs_eperiodprice.trim();
                
                //清点总金额
                String rs_eperiodamt = rs.getString("rs_eperiodamt"); 
        	    if (rs_eperiodamt == null || rs_eperiodamt.equals("")) 
        			rs_eperiodamt="0";
        		else 
        			rs_eperiodamt = rs_eperiodamt.trim();
                
                //颜色			
				String rs_colour = rs.getString("rs_colour"); 
        	    // Colour defaults to "0" rather than an empty string when absent.
        	    if (rs_colour == null || rs_colour.equals("")) 
        			rs_colour="0";
        		else 
        			rs_colour = rs_colour.trim();
				
				// Row layout by position: 0 goods number, 1 name, 2-3 opening quantity and amount,
				// 4-8 month in quantity, in amount, price, out quantity, out amount, 9-10
				// machining in, 11-15 end-of-month in quantity, in amount, price, out quantity,
				// out amount.
				al.add(rs_goonum);al.add(rs_goonam);al.add(rs_bperiodqty);al.add(rs_bperiodamt);
                al.add(rs_bmonthinqty);al.add(rs_bmonthinamt);al.add(rs_bmonthprice);al.add(rs_bmonthoutqty);
                al.add(rs_bmonthoutamt);al.add(rs_bmonthmachinqty);al.add(rs_bmonthmachinamt);
				al.add(rs_emonthinqty);al.add(rs_emonthinamt);al.add(rs_emonthprice);al.add(rs_emonthoutqty);
				// Positions 16-17 are machining out quantity and amount, 18-21 inventory quantity
				// and amount and closing quantity and amount, and 22 is colour.
				al.add(rs_emonthoutamt);al.add(rs_emonthmachoutqty);al.add(rs_emonthmachoutamt);
                al.add(rs_inventoryqty);al.add(rs_inventoryamt);al.add(rs_eperiodqty);al.add(rs_eperiodamt);
				al.add(rs_colour);
				arraylist.add(al);
			}
			hm.put("Record",arraylist);

			return hm;

		} catch (Exception ex) {
			log.writeLog("ERROR","","","StockManagerBean","getStockRepByMonth","StockManagerBean--->getStockRepByMonth():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
        	try{
        		closeStatement(cs);
        		// closeStatement swallows its own errors, so the connection is returned even if
        		// closing fails.
        		if (conn != null) manager.freeConnection("usr",conn);
        	}catch(Exception ex){
            	System.out.println("关闭连接池失败!"+ex.getMessage());
            }
        }
	}
	
	/**取得月度库存明细表*/
	public HashMap getStockDisRepByMonth(String bdate, String edate, String wahnum, String goonum, String goonam, int pageCount, int pageIndex)
	{
		// Monthly stock detail report: same inputs, date defaults and 23-entry row layout as
		// getStockRepByMonth, but it reads from the procedure entsp_getStockDisReportByMonth and
		// returns only "Record".
		Connection conn = null;
		CallableStatement cs = null;
		HashMap hm = null;

		ArrayList arraylist = new ArrayList();//数据集合Array
		String tbdate="";//开始日期
		String tedate="";//结束日期

		int byear=0;//开始日期的年号
		int eyear=0;//结束年期的年号

		try
		{

			hm = new HashMap();
			//处理开始日期,若开始日期为空,那么给予一个默认值
			if(bdate!=null&&!bdate.equals(""))
			{
				//日期格式为:2007-02-01
				byear=Integer.parseInt(bdate.trim().substring(0,4));
				//如果开始日期的年号是闰年,2月份是29天;平年2月没有29号
				//这样就不合法了,所以要处理下
				if((byear%4==0&&byear%100!=0)||(byear%400==0))
				{
					// In a leap year 29 February is valid, so the date is left untouched and only
					// this notice is printed.
					System.out.println("StockManagerBean:getStockRepByMonth()-->提示:你输入的开始日期是润年,2月份是29天!");
				}else
				{
					//如果开始日期是平年,并且提交了2月份的29号
					//2007-02-29
					if(bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29"))
					{
						//如果提交的平年是2月份的29号,那么就重置这个日期为28号2007-02-28
						bdate=bdate.trim().substring(0,8).trim()+"28";
					}
				}
				// By this point a common-year "2007-02-29" has become "2007-02-28", so the
				// procedure never receives that invalid date.
				tbdate=bdate.trim();
			}else
			{
				//默认一个开始日期
				tbdate="1900-01-01";
			}

			//处理结束日期,若结束日期为空,那么给予一个默认值
			if(edate!=null&&!edate.equals(""))
			{
				//日期格式为:2007-02-01
				eyear=Integer.parseInt(edate.trim().substring(0,4));
				//如果结束日期的年号是闰年,2月份是29天;平年2月没有29号
				//这样就不合法了,所以要处理下
				if((eyear%4==0&&eyear%100!=0)||(eyear%400==0))
				{
					System.out.println("StockManagerBean:getStockRepByMonth()-->提示:你输入的结束日期是润年,2月份是29天!");
				}else
				{
					//如果结束日期是平年,并且提交了2月份的29号
					//2007-02-29
					if(edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29"))
					{
						//如果提交的平年是2月份的29号,那么就重置这个日期为28号2007-02-28
						edate=edate.trim().substring(0,8).trim()+"28";
					}
				}
				tedate=edate.trim();
			}else
			{
				//默认一个结束日期
				tedate="3000-01-01";
			}


			if(wahnum==null)//仓库
			{
				wahnum="";
			}else
			{
				wahnum=wahnum.trim();
			}

			// After the null check the warehouse number always reaches the procedure as a non-null
			// string.
			wahnum = Utils.pasteStr(wahnum);

			if(goonum==null)//货品号
			{
				goonum="";
			}else
			{
				goonum=goonum.trim();
			}

			goonum = Utils.pasteStr(goonum);

			if(goonam==null)//货品名称
			{
				goonam="";
			}else
			{
				goonam=goonam.trim();
			}

			goonam = Utils.pasteStr(goonam);

			// Only the goods name gets this second filtering step.
			goonam = Utils.specCharInSQL(goonam);

			conn=manager.getConnection("usr");
			
			cs= conn.prepareCall("{call DBA.entsp_getStockDisReportByMonth(?,?,?,?,?)}");//月度库存明细表
			
			cs.setString(1,tbdate);//开始日期
			cs.setString(2,tedate);//结束日期
			cs.setString(3,goonum);//货品号
			cs.setString(4,goonam);//货品名称
			cs.setString(5,wahnum);//仓库
			
			// The result set closes with the statement in finally.
			ResultSet rs=cs.executeQuery();//执行RUN
			java.util.ArrayList<String> al;
			// The column values are declared once outside the loop and overwritten on every row;
			// each row list receives the current values, so earlier rows are unaffected.
			String rs_goonum="";//货号
			String rs_goonam="";//品名
			String rs_bperiodqty="";//期初数量
			String rs_bperiodprice="";//期初单价
			String rs_bperiodamt="";//期初金额

			String rs_bmonthinqty="";//本月入库
			String rs_bmonthinamt="";//本月入库
			String rs_bmonthoutqty="";//本月销售
			String rs_bmonthprice="";//本月单价
			String rs_bmonthoutamt="";//本月销售

			String rs_bmonthmachinqty="";//本月生产
			String rs_bmonthmachinamt="";//本月生产
			String rs_emonthinqty="";//销售退货
			String rs_emonthinamt="";//销售退货

			String rs_emonthprice="";//本月单价
			String rs_emonthoutqty="";//领用出库
			String rs_emonthoutamt="";//领用出库
			String rs_emonthmachoutqty="";//领用生产
			String rs_emonthmachoutamt="";//领用生产

			String rs_inventoryqty="";//调剂盘点
			String rs_inventoryprice="";//调剂盘点
			String rs_inventoryamt="";//调剂盘点
			String rs_eperiodqty="";//期末数量
			String rs_eperiodprice="";//期末单价

			String rs_eperiodamt="";//期末金额
			String rs_colour = "";//颜色

      while(rs.next())//如果还有数据
      {
          // A fresh list per row is required because the same variables are reused; sharing one
          // list would make every row identical.
          al = new java.util.ArrayList<String>();//每一条记录
          rs_goonum=rs.getString("rs_goonum");//货号
					if(rs_goonum==null)
					{
						rs_goonum="";
					}else
					{
						rs_goonum=rs_goonum.trim();
					}

					rs_goonam=rs.getString("rs_goonam");//品名
					if(rs_goonam==null)
					{
						rs_goonam="";
					}else
					{
						rs_goonam=rs_goonam.trim();
					}

					// The opening quantity defaults to an empty string, unlike the other numeric
					// columns, which default to "0".
					rs_bperiodqty=rs.getString("rs_bperiodqty");//期初数量
					if(rs_bperiodqty==null)
					{
						rs_bperiodqty="";
					}else
					{
						rs_bperiodqty=rs_bperiodqty.trim();
					}

					rs_bperiodprice=rs.getString("rs_bperiodprice");//期初单价
					if(rs_bperiodprice==null||rs_bperiodprice.equals(""))
					{
						rs_bperiodprice="0";
					}else
					{
						rs_bperiodprice=rs_bperiodprice.trim();
					}

					rs_bperiodamt=rs.getString("rs_bperiodamt");//期初金额
					if(rs_bperiodamt==null||rs_bperiodamt.equals(""))
					{
						rs_bperiodamt="0";
					}else
					{
						rs_bperiodamt=rs_bperiodamt.trim();
					}

					rs_bmonthinqty=rs.getString("rs_bmonthinqty");//本月入库
					if(rs_bmonthinqty==null||rs_bmonthinqty.equals(""))
					{
						rs_bmonthinqty="0";
					}else
					{
						rs_bmonthinqty=rs_bmonthinqty.trim();
					}


					rs_bmonthinamt=rs.getString("rs_bmonthinamt");//本月入库
					if(rs_bmonthinamt==null||rs_bmonthinamt.equals(""))
					{
						rs_bmonthinamt="0";
					}else
					{
						rs_bmonthinamt=rs_bmonthinamt.trim();
					}


					rs_bmonthoutqty=rs.getString("rs_bmonthoutqty");//本月销售
					if(rs_bmonthoutqty==null||rs_bmonthoutqty.equals(""))
					{
						rs_bmonthoutqty="0";
					}else
					{
						rs_bmonthoutqty=rs_bmonthoutqty.trim();
					}


					rs_bmonthprice=rs.getString("rs_bmonthprice");//本月单价
					if(rs_bmonthprice==null||rs_bmonthprice.equals(""))
					{
						rs_bmonthprice="0";
					}else
					{
						rs_bmonthprice=rs_bmonthprice.trim();
					}


					rs_bmonthoutamt=rs.getString("rs_bmonthoutamt");//本月销售
					if(rs_bmonthoutamt==null||rs_bmonthoutamt.equals(""))
					{
						rs_bmonthoutamt="0";
					}else
					{
						rs_bmonthoutamt=rs_bmonthoutamt.trim();
					}


					rs_bmonthmachinqty=rs.getString("rs_bmonthmachinqty");//本月生产
					if(rs_bmonthmachinqty==null||rs_bmonthmachinqty.equals(""))
					{
						rs_bmonthmachinqty="0";
					}else
					{
						rs_bmonthmachinqty=rs_bmonthmachinqty.trim();
					}

					rs_bmonthmachinamt=rs.getString("rs_bmonthmachinamt");//本月生产
					if(rs_bmonthmachinamt==null||rs_bmonthmachinamt.equals(""))
					{
						rs_bmonthmachinamt="0";
					}else
					{
						rs_bmonthmachinamt=rs_bmonthmachinamt.trim();
					}


					rs_emonthinqty=rs.getString("rs_emonthinqty");//销售退货
					if(rs_emonthinqty==null||rs_emonthinqty.equals(""))
					{
						rs_emonthinqty="0";
					}else
					{
						rs_emonthinqty=rs_emonthinqty.trim();
					}


					rs_emonthinamt=rs.getString("rs_emonthinamt");//销售退货
					if(rs_emonthinamt==null||rs_emonthinamt.equals(""))
					{
						rs_emonthinamt="0";
					}else
					{
						rs_emonthinamt=rs_emonthinamt.trim();
					}



					rs_emonthoutqty=rs.getString("rs_emonthoutqty");//领用出库
					if(rs_emonthoutqty==null||rs_emonthoutqty.equals(""))
					{
						rs_emonthoutqty="0";
					}else
					{
						rs_emonthoutqty=rs_emonthoutqty.trim();
					}


					rs_emonthprice=rs.getString("rs_emonthprice");//本月单价
					if(rs_emonthprice==null||rs_emonthprice.equals(""))
					{
						rs_emonthprice="0";
					}else
					{
						rs_emonthprice=rs_emonthprice.trim();
					}


					rs_emonthoutamt=rs.getString("rs_emonthoutamt");//领用出库
					if(rs_emonthoutamt==null||rs_emonthoutamt.equals(""))
					{
						rs_emonthoutamt="0";
					}else
					{
						rs_emonthoutamt=rs_emonthoutamt.trim();
					}

					rs_emonthmachoutqty=rs.getString("rs_emonthmachoutqty");//领用生产
					if(rs_emonthmachoutqty==null||rs_emonthmachoutqty.equals(""))
					{
						rs_emonthmachoutqty="0";
					}else
					{
						rs_emonthmachoutqty=rs_emonthmachoutqty.trim();
					}

					rs_emonthmachoutamt=rs.getString("rs_emonthmachoutamt");//领用生产
					if(rs_emonthmachoutamt==null||rs_emonthmachoutamt.equals(""))
					{
						rs_emonthmachoutamt="0";
					}else
					{
						rs_emonthmachoutamt=rs_emonthmachoutamt.trim();
					}


					rs_inventoryqty=rs.getString("rs_inventoryqty");//调剂盘点
					if(rs_inventoryqty==null||rs_inventoryqty.equals(""))
					{
						rs_inventoryqty="0";
					}else
					{
						rs_inventoryqty=rs_inventoryqty.trim();
					}

					rs_inventoryprice=rs.getString("rs_inventoryprice");//调剂盘点
					if(rs_inventoryprice==null||rs_inventoryprice.equals(""))
					{
						rs_inventoryprice="0";
					}else
					{
						rs_inventoryprice=rs_inventoryprice.trim();
					}

					rs_inventoryamt=rs.getString("rs_inventoryamt");//调剂盘点
					if(rs_inventoryamt==null||rs_inventoryamt.equals(""))
					{
						rs_inventoryamt="0";
					}else
					{
						rs_inventoryamt=rs_inventoryamt.trim();
					}

					rs_eperiodqty=rs.getString("rs_eperiodqty");//期末数量
					if(rs_eperiodqty==null||rs_eperiodqty.equals(""))
					{
						rs_eperiodqty="0";
					}else
					{
						rs_eperiodqty=rs_eperiodqty.trim();
					}

					rs_eperiodprice=rs.getString("rs_eperiodprice");//期末单价
					if(rs_eperiodprice==null||rs_eperiodprice.equals(""))
					{
						rs_eperiodprice="0";
					}else
					{
						rs_eperiodprice=rs_eperiodprice.trim();
					}

					rs_eperiodamt=rs.getString("rs_eperiodamt");//期末金额
					if(rs_eperiodamt==null||rs_eperiodamt.equals(""))
					{
						rs_eperiodamt="0";
					}else
					{
						rs_eperiodamt=rs_eperiodamt.trim();
					}

					rs_colour=rs.getString("rs_colour");//颜色
					if(rs_colour==null||rs_colour.equals(""))
					{
						rs_colour="0";
					}else
					{
						rs_colour=rs_colour.trim();
					}

					// The add order matches getStockRepByMonth exactly, so both reports can be
					// shown with one grid definition.
					al.add(rs_goonum);//添加 货号
					al.add(rs_goonam);//添加 品名
					al.add(rs_bperiodqty);//添加 期初数量
					al.add(rs_bperiodamt);//添加 期初金额

					al.add(rs_bmonthinqty);//添加 本月入库
					al.add(rs_bmonthinamt);//添加 本月入库
					al.add(rs_bmonthprice);//添加 本月单价
					al.add(rs_bmonthoutqty);//添加 本月销售
					al.add(rs_bmonthoutamt);//添加 本月销售

					al.add(rs_bmonthmachinqty);//添加 本月生产
					al.add(rs_bmonthmachinamt);//添加 本月生产
					al.add(rs_emonthinqty);//添加 销售退货
					al.add(rs_emonthinamt);//添加 销售退货
					al.add(rs_emonthprice);//添加 本月单价

					al.add(rs_emonthoutqty);//添加 领用出库
					al.add(rs_emonthoutamt);//添加 领用出库
					al.add(rs_emonthmachoutqty);//添加 领用生产
					al.add(rs_emonthmachoutamt);//添加 领用生产
					al.add(rs_inventoryqty);//添加 调剂盘点

					al.add(rs_inventoryamt);//添加 调剂盘点
					al.add(rs_eperiodqty);//添加 期末数量
					al.add(rs_eperiodamt);//添加 期末金额
					al.add(rs_colour);//添加 颜色
					arraylist.add(al);//添加到集合里面去
      }

			hm.put("Record",arraylist);//添加集合
			return hm;
		}catch(Exception ex)
		{
			log.writeLog("ERROR","","","StockManagerBean","getStockDisRepByMonth", "StockManagerBean--->getStockDisRepByMonth():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally
		{
			try
			{
				closeStatement(cs);
				// The null check covers failures that happen before getConnection succeeds.
				if(conn!=null)
				{
					manager.freeConnection("usr",conn);//释放连接池中的链接
				}
			}catch(Exception ex)
			{
				System.out.println("关闭连接池失败!"+ex.getMessage());
			}
		}
	}
	/**
	 * Positional entry point that packs its arguments into a parameter map; keys it does not set
	 * (clsnam, clsnum, remark, searchCust) read back as null in the map version, and vtopRadio is
	 * forced to "".
	 */
	public StringBuffer serachWahSet(String tenantID, String usr_id, String search, String wahnum, String goonum,String goonam,String limit,
                                            String disqty,int pageCount, int pageIndex,String strorder, String colid, String splnam)
	{
    HashMap hmpa = new HashMap();
    hmpa.put("tenantID", tenantID);
    hmpa.put("usr_id", usr_id);
    hmpa.put("search", search);
    hmpa.put("wahnum", wahnum);
    hmpa.put("goonum", goonum);
    hmpa.put("goonam", goonam);
    hmpa.put("limit", limit);
    hmpa.put("disqty", disqty);
    // Stored as an Integer; the map version reads it back through toString and parseInt.
    hmpa.put("pageCount", pageCount);
    hmpa.put("pageIndex", pageIndex);
    hmpa.put("strorder", strorder);
    hmpa.put("colid", colid);
    hmpa.put("splnam", splnam);
    hmpa.put("vtopRadio", "");
    return serachWahSet(hmpa);

	}

    /**
     * Builds the whole stock query page as an XML string: page title, warehouse choices, grid
     * columns from configuration, a totals footer, the data rows when search is "Y", and paging
     * and print settings. Column configuration is read first because the chosen columns decide
     * both the SQL select list and the cell order of every row.
     */
    public StringBuffer serachWahSet(HashMap hmpa) {
        String tenantID = (String) hmpa.get("tenantID");
        String usr_id = (String) hmpa.get("usr_id");
        String search = (String) hmpa.get("search");
        String wahnum = (String) hmpa.get("wahnum");
        String goonum = (String) hmpa.get("goonum");
        String goonam = (String) hmpa.get("goonam");
        String limit = (String) hmpa.get("limit");
        String disqty = (String) hmpa.get("disqty");

        // Zero marks "not given"; it is replaced further down by the user's default rows per page.
        int pageCount = hmpa.get("pageCount") == null ? 0 : Integer.parseInt(hmpa.get("pageCount").toString());
        int pageIndex = hmpa.get("pageIndex") == null ? 0 : Integer.parseInt(hmpa.get("pageIndex").toString());

        String strorder = (String) hmpa.get("strorder");
        String colid = (String) hmpa.get("colid");
        String splnam = (String) hmpa.get("splnam");
        String clsnam = (String) hmpa.get("clsnam");
        String clsnum = (String) hmpa.get("clsnum");
        String vtopRadio = (String) hmpa.get("vtopRadio");
        String remark = (String) hmpa.get("remark");

 
        StringBuffer strXML = new StringBuffer("");
 
        HashMap hm = new HashMap();
        HashMap hm2 = new HashMap();
        ArrayList vct = new ArrayList();
        ArrayList vct2 = new ArrayList();
        String allCount = "";

        try {
			// 取金额权限
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "G0397",
					tenantID);
			// Stays "" unless the user's permission vector for module G0397 holds "T" at index 8;
			// any other value masks prices and amounts.
			String amtflag = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) {
				amtflag = vectorModprm.get(8).toString();// 是否有金额查询权限
				amtflag = Utils.nullToDefault(amtflag, "");
			}

            // 每一页记录条数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
            // The default page size option falls back to 20 rows.
            optValue = Utils.nullToDefault(optValue, "20");

            // 基础页记录条数
            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
            // The list of allowed page sizes falls back to "5;10;20;50;100" and is echoed to the
            // page as pageCountList.
            optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al1 = new ArrayList();
            while (stToken2.hasMoreTokens())
                al1.add(stToken2.nextToken());

            // 判断默认的值是否在基础页记录条数中存在，如果存在这直接取该值，否则取分号前第一个值
            int Pflag = 0;
            // Checks whether the default page size is one of the allowed sizes; for example a
            // default of "30" against "5;10;20" is not found, so the first allowed size "5" is
            // used instead.
            for (int k = 0; k < al1.size(); k++) {
                if (al1.get(k).toString().trim().equals(optValue)) {
                    Pflag = 1;
                    break;
                }
            }
            if (Pflag == 0) {
                stToken2 = new StringTokenizer(optValue2, ";");
                // The list is tokenised again because the first tokenizer has already been
                // consumed.
                optValue = stToken2.nextToken();
            }
            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            // Written back so that serachWahSetValue, which reads the same map, pages with the
            // size chosen here.
            hmpa.put("pageCount", pageCount);

            String[] tblnum;
            String[] colnum;
            String[] dsplbl;
            String[] length;
            String[] sorts;
            String[] temp;
            String[] tempEN;
            String[] type;

            // 5000 is used as a "column not configured" marker; every later use compares against
            // 5000 before indexing a row.
            int c_qty = 5000;
            int c_invmax = 5000;
            int c_invmin = 5000;
            int c_occqty = 5000;
            int c_untqty = 5000;
            int c_goonum = 5000;
			int c_price = 5000;
			int c_amt = 5000;
			int c_wahnam = 5000;

            ArrayList arrayCol = new ArrayList();
            // Only columns that are open and displayed are returned, ordered by c_qryord; that
            // order becomes the select order and so the cell order in every row.
            arrayCol = modSes.getColPrpViaModNum(tenantID, "G0397_edit", "c_qryord", "" ," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");

            // All arrays are sized by the column count and filled at the same index i, so
            // colnum[i], length[i] and the rest describe the same grid column.
            tblnum = new String[arrayCol.size()];
            colnum = new String[arrayCol.size()];
            length = new String[arrayCol.size()];
            sorts = new String[arrayCol.size()];
            temp = new String[arrayCol.size()];
            tempEN = new String[arrayCol.size()];
            dsplbl = new String[arrayCol.size()];
            type = new String[arrayCol.size()];

            String c_tblnum = "";
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            
            // 字段的英文名称
            String c_colenam = "";

            for (int i = 0; i < arrayCol.size(); i++) {
                // Each configuration row is a list read by position: 11 table, 12 column, 1
                // default name, 2 current name, 21 English name, 3 display flag, 15 input type, 16
                // data type, 17 edit flag, 18 width; a null entry becomes "".
                c_tblnum = ((ArrayList) arrayCol.get(i)).get(11) == null ? "" : ((ArrayList) arrayCol.get(i)).get(11).toString().trim();
                c_colnum = ((ArrayList) arrayCol.get(i)).get(12) == null ? "" : ((ArrayList) arrayCol.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arrayCol.get(i)).get(1) == null ? "" : ((ArrayList) arrayCol.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arrayCol.get(i)).get(2) == null ? "" : ((ArrayList) arrayCol.get(i)).get(2).toString().trim();
                //如果需要支持中英文环境，这里还需要设置字段的英文
                c_colenam = ((ArrayList) arrayCol.get(i)).get(21) == null ? "" : ((ArrayList) arrayCol.get(i)).get(21).toString().trim();
                
                c_dsplbl = ((ArrayList) arrayCol.get(i)).get(3) == null ? "" : ((ArrayList) arrayCol.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arrayCol.get(i)).get(15) == null ? "" : ((ArrayList) arrayCol.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arrayCol.get(i)).get(16) == null ? "" : ((ArrayList) arrayCol.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arrayCol.get(i)).get(17) == null ? "" : ((ArrayList) arrayCol.get(i)).get(17).toString().trim();
                // A null width becomes "120", and an empty one is turned into "120" below.
                c_length = ((ArrayList) arrayCol.get(i)).get(18) == null ? "120" : ((ArrayList) arrayCol.get(i)).get(18).toString().trim();
                // A display flag of "Y" means the column is shown, so hideFlag becomes "false";
                // anything else hides it.
                if ("Y".equals(c_dsplbl)) {
                    dsplbl[i] = "false";
                } else {
                    dsplbl[i] = "true";
                }

				// 没有查询金额权限的时候 记录单价和合计所在的列
				if (!amtflag.equals("T") && c_colnum.equals("c_price")) {
                    c_dsplbl = "true";
					// Without amount permission the price and amount column positions are
					// remembered so their cells print asterisks; with permission both stay 5000
					// and never match a cell.
					c_price = i;//单价
				}
				if (!amtflag.equals("T") && c_colnum.equals("c_amt")) {
                    c_dsplbl = "true";
					c_amt = i;//合计
				}

                tblnum[i] = c_tblnum;
                colnum[i] = c_colnum;
                if ("c_qty".equals(c_colnum)) {
					// These positions index the result rows, which works because serachWahSetValue
					// selects the columns in this same order.
					c_qty = i;//库存数
                }
                if ("c_invmax".equals(c_colnum)) {
					c_invmax = i;//库存上限
                }
                if("c_invmin".equals(c_colnum)){
					c_invmin = i;//最小库存
                }
				if ("occqty".equals(c_colnum)) {
					c_occqty = i;//订货在途量
                }
                if ("untqty".equals(c_colnum)) {
					c_untqty = i;//生产在途量
                }
                if ("c_goonum".equals(c_colnum)) {
					c_goonum = i;//产品编码
                }
				if ("wahnam".equals(c_colnum)) {
					c_wahnam = i;//仓库名称
				}
                if(c_length.equals("")){
                    c_length = "120";
                }
                // A width of "0" becomes "*", so the grid sizes that column itself.
                if(c_length.equals("0")){
                    c_length ="*"; //如果是0，则默认为自动调整列宽度
                }
                length[i] = c_length;
                // Data type N sorts numerically and everything else as text.
                if (c_datatyp.equals("N")){//数字
					sorts[i] = "int";
                }else if (c_datatyp.equals("C")){//字符串
					sorts[i] = "str";
                } else {
					sorts[i] = "str";
                }
                // 没有查询金额权限的时候 排序为str
				if (!"T".equals(amtflag)) {
					// Without amount permission every column sorts as text.
					sorts[i] = "str";
				}
                if("c_gooimg".equals(c_colnum)){
                    // The image column is rendered as a picture; all others are read-only text.
                    type[i] = "img";
                } else {
                    type[i] = "ro";
                } 
                temp[i] = c_colcurnam;
                //中英文环境下，如果为英文环境，替换c_colcurnam.
                tempEN[i] = c_colenam;
            }
            // serachWahSetValue requires both arrays; it builds its select list from them in the
            // same order.
            hmpa.put("tblnum", tblnum);
            hmpa.put("colnum", colnum);

            // Both queries read the same map, so the totals use the same filters as the page rows,
            // but without paging.
            hm = serachWahSetValue(hmpa);
            hm2 = serachWahSetTotalValue(hmpa);
            if (hm != null) {
                vct = (ArrayList) hm.get("Record");
                // allCount is the number of matching rows across all pages and goes into the
                // settings block.
                allCount = hm.get("allCount").toString();
				vct2 = (ArrayList) hm2.get("Record");
            }

            // Returns a flat vector with four entries per warehouse the user may see: number,
            // name, director, location.
            Vector vwahset = getAllWahSetInfo(usr_id);
            HashMap hmPrint = null;
            ArrayList alPrint = null;
            // 单据数据源
            String datasource = "G0397";
            int incount = 0;
            String documentnum = "";
            String documentname = "";
            String documentype = "";
            String documenturl = "";
            String createman = ""; // 创建人
            String createdate = ""; // 创建日期
            String isEdFlag = "N"; // 是否每页变量
            // Only when exactly one template exists are its data source, number, name, type and
            // URL copied; otherwise these stay blank and incount tells the page how many templates
            // exist.
            hmPrint = documentSes.getDocumentTempletList(datasource);
            if (hmPrint != null)
                alPrint = (ArrayList) hmPrint.get("Record");
            if (alPrint != null)
                incount = alPrint.size();
            if (incount == 1) {
                datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
                documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
                documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
                documentype = ((ArrayList) alPrint.get(0)).get(7).toString().trim();
                documenturl = ((ArrayList) alPrint.get(0)).get(6).toString().trim();
            }
            if (hm != null) {
                vct = (ArrayList) hm.get("Record");
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">库存查询</item>");
            strXML.append("</metadata>");

            strXML.append("<metadata category=\"form\" name=\"base-form\">");
            // Warehouse options are listed only on the initial page, not on a search result; the
            // step of 4 skips director and location, for example indexes 0 and 1 for the first
            // warehouse and 4 and 5 for the second.
            if (!search.equals("Y")) {
                for (int i = 0; i < vwahset.size(); i += 4) {
                    strXML.append("<item name=\"wahnum\"  value=\"" + Utils.replaceCharForXml((String) vwahset.get(i)) + "\">" + Utils.replaceCharForXml((String) vwahset.get(i + 1)) + "</item>");
                }
            }
            // 传值参数
            strXML.append("<item name=\"strorder\">" + Utils.specialCharForXml(strorder) + "</item>");
            strXML.append("<item name=\"colid\">" + Utils.specialCharForXml(colid) + "</item>");

            strXML.append("</metadata>");

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
			//取中英文环境
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			// The language option defaults to "zh-cn"; only the exact value "en-us" switches
			// column titles to the English names.
			language = Utils.nullToDefault(language, "zh-cn");
			
            // Three fixed columns come before the configured ones: the master checkbox, the hidden
            // sequence number and the hidden high/low marker; the footer and row cells below
            // follow this same layout.
            strXML.append("<column type=\"ch\" id=\"chk\" width=\"25\" align=\"center\" sort=\"na\">#master_checkbox</column>");
			if (language.equals("en-us")) {
                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"20\">" + Utils.specialCharForXml("seqno")
                        + "</column>");
                strXML.append("<column id=\"c_basunt\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"20\">" + Utils.specialCharForXml("basunt")
                        + "</column>");
                //行号和高低标记分别为序号和标记
				for (int i = 0; i < tempEN.length; i++) {
					String tempstr = tempEN[i].equals("") ? tempEN[i] : tempEN[i];
                    strXML.append("<column id=\"" + colnum[i] + "\" hideFlag=\"" + dsplbl[i] + "\" type=\"" + type[i] + "\" sort=\""
                            + sorts[i] + "\" width=\"" + length[i] + "\">" + Utils.specialCharForXml(tempstr) + "</column>");
                }
            } else {

                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"20\">" + Utils.specialCharForXml("序号") + "</column>");
                strXML.append("<column id=\"c_basunt\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"20\">" + Utils.specialCharForXml("标记") + "</column>");
                //行号和高低标记分别为序号和标记
                for (int i = 0; i < temp.length; i++) {
                    String tempstr = temp[i].equals("") ? temp[i] : temp[i];
                    strXML.append("<column id=\"" + colnum[i] + "\" hideFlag=\"" + dsplbl[i] + "\" type=\"" + type[i] + "\" sort=\""
                        + sorts[i] + "\" width=\"" + length[i] + "\">" + Utils.specialCharForXml(tempstr) + "</column>");
                }
            }

            // *****************form表格合计 start***************

            String total_column = "&nbsp;,&nbsp;,&nbsp;,";
            if (language.equals("en-us")) {
            	// The footer string begins with three blank cells for the fixed columns, then the
            	// label cell.
            	total_column += "total,";
            } else {
			total_column += "合计,";
            }
            String colnum1 = "";
            // Starts at 1 because the footer's fourth entry (the total label) already takes the
            // slot of the first configured column, after the three placeholders for checkbox,
            // sequence and marker. For example, columns c_goonum, c_qty and c_amt give
            // "&nbsp;,&nbsp;,&nbsp;,合计,#stat_total,#stat_total".
            for (int i = 1; i < arrayCol.size(); i++) {
                colnum1 = ((ArrayList) arrayCol.get(i)).get(12) == null ? "" : ((ArrayList) arrayCol.get(i)).get(12).toString().trim();
                // Only quantity, display quantity and amount columns get a running total; every
                // other configured column gets a blank footer cell.
                if (colnum1.equals("c_qty") || colnum1.equals("c_disqty") || colnum1.equals("c_amt")) {
					//显示合计数
					total_column = total_column + "#stat_total"+",";
				} else {
					total_column = total_column + "&nbsp;" + ",";
				}
			}
			// Removes the trailing comma: for example "&nbsp;,&nbsp;,&nbsp;,total,#stat_total,"
			// ends as "...,total,#stat_total".
			total_column = total_column.substring(0, total_column.length() - 1);
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			// *****************form表格合计 end***************

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            // Data rows are written only for an actual search; otherwise the grid has a head but
            // no rows and allCount is 0.
            if (search.equals("Y")) {
                if (vct != null) {
                    if (vct.size() > 0) {
                        for (int i = 0; i < vct.size(); i++) {

                            ArrayList list = (ArrayList)vct.get(i);

                            if(list != null){
                                // 库存上限、最小库存、实存库存、产品编码
                                String invmax = c_invmax == 5000 ? "0" : list.get(c_invmax) == null?"":list.get(c_invmax).toString().trim();
                                // An unconfigured limit or quantity column counts as "0", but a
                                // configured column with a null value yields "", which
                                // Double.parseDouble below rejects and the whole call ends in
                                // EJBException.
                                String invmin = c_invmin == 5000 ? "0" : list.get(c_invmin) == null?"":list.get(c_invmin).toString().trim();
                                String qty = c_qty == 5000 ? "0" : list.get(c_qty) == null?"":list.get(c_qty).toString().trim();
                                String cpdm = c_goonum == 5000 ? "" : list.get(c_goonum) == null?"":list.get(c_goonum).toString().trim();
                                String wahnam = c_wahnam == 5000 ? "" : list.get(c_wahnam) == null?"":list.get(c_wahnam).toString().trim();//仓库名称 用于库存查询跳转
                                strXML.append("<row id=\"" + i + "\">");

                                // First cell is the unchecked checkbox.
                                strXML.append("<cell>0</cell>");

                                Double dqty = Double.parseDouble(qty);
                                Double dinvmin = Double.parseDouble(invmin);
                                Double dinvmax=Double.parseDouble(invmax);

                                // 基础页显示标记
                                String bj = "";
                                // The marker is "2" above the upper limit, "0" below the lower
                                // limit, "1" between; for example quantity 50, lower 10, upper 40
                                // gives "2", and with both limits 0 any positive quantity also
                                // gives "2".
                                if (dqty > dinvmax) {
                                    bj = "2";
                                } else if (dqty < dinvmin) {
                                    bj = "0";
                                } else if (dqty <= dinvmax && dqty >= dinvmin) {
                                    bj = "1";
                                }

                                // 获取序号
                                String sqeno = (String)list.get(list.size()-1);
                                // The sequence number is the last element of each row because
                                // serachWahSetValue appends c_seqno after the configured columns.
                                strXML.append("<cell>"+sqeno+"</cell>");
                                strXML.append("<cell>" + Utils.specialCharForXml(bj) + "</cell>");

                                // Stops before the last element so the sequence number is not
                                // printed a second time as a data cell.
                                for(int q = 0; q < list.size()-1; q++){
                                    // 库存上限和最小库存都为0时，正常显示
                                    if(q == c_qty){
                                        // limit为2或3时不设置背景颜色
                                        if(limit.equals("2") || limit.equals("3")){
                                            // Filters 2 and 3 select positive or negative stock,
                                            // so the limit colouring is left off there.
                                            strXML.append("<cell>");
                                        } else {
                                            // Limits of 0 and 0 mean no limits are set, so no
                                            // colour; for example quantity 3 with lower 5 is red,
                                            // quantity 60 with upper 50 is green.
                                            if (Double.parseDouble(invmax) == 0 && Double.parseDouble(invmin) == 0) {
						                        strXML.append("<cell>");
                                            } else if (Double.parseDouble(qty) < Double.parseDouble(invmin)) { // 库存小于最小库存时，背景显示红色
                                                strXML.append("<cell class='red'>");
                                            } else if (Double.parseDouble(qty) > Double.parseDouble(invmax)) { // 库存大于最大库存时，背景显示绿色
                                                strXML.append("<cell class='green'>");
                                            } else {
                                                strXML.append("<cell>");
                                            }
                                        }
                                    }else{
                                        strXML.append("<cell>");
                                    }

                                    // Null cells print as empty; every other value is XML-escaped
                                    // unless it becomes a link below.
                                    String te = list.get(q) == null?"":list.get(q).toString().trim();
                                    String va = Utils.specialCharForXml(te);
                                    if(q==c_occqty){ // 订单在途量
                                        // A zero quantity prints as plain text; any other value
                                        // becomes a link, and te must be numeric or parseDouble
                                        // throws.
                                        if(Double.parseDouble(te)==0){
                                            strXML.append(te);
                                        }else{
                                            // CDATA lets the anchor markup pass through the XML
                                            // unescaped; the goods code is escaped for a quoted
                                            // script argument by jsStringArg.
                                            strXML.append("<![CDATA[<a href=\"javascript:showOccqty('" + jsStringArg(cpdm) + "')\">" + te + "</a>]]>");
                                        }
                                    }else if(q==c_untqty){ // 生产在途量
                                        if(Double.parseDouble(te)==0){
                                            strXML.append(te);
                                        }else{
                                            strXML.append("<![CDATA[<a href=\"javascript:showUntqty('" + jsStringArg(cpdm) + "')\">" + te + "</a>]]>");
                                        }
                                    }else if(q == c_qty){ // 库存
									    //库存数量增加仓库名称参数 库存详细信息查询结果里显示仓库信息
                                        strXML.append("<![CDATA[<a href=\"javascript:showQty('" + jsStringArg(cpdm) + "','" + jsStringArg(wahnam) + "')\">" + te + "</a>]]>");
                                    } else if (q == c_price && !amtflag.equals("T")) {// 没有金额权限时显示******
                                        // Without amount permission, price and amount cells print
                                        // six asterisks instead of the value.
                                        strXML.append("******");
                                    } else if (q == c_amt && !amtflag.equals("T")) {
                                        strXML.append("******");
                                    } else {
                                        strXML.append(va);
                                    }
                                    strXML.append("</cell>");
                                }
                                strXML.append("</row>");
                            }
                        }
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            // The page size echoed back is the one chosen above, so the page control shows the
            // size that was actually used.
            strXML.append("<item name=\"pageCount\">" + String.valueOf(pageCount) + "</item>");
            strXML.append("<item name=\"pageIndex\">" + String.valueOf(pageIndex) + "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
            strXML.append("<item name=\"datasource\">" + datasource + "</item>");
            strXML.append("<item name=\"documentnum\">" + documentnum + "</item>");
            strXML.append("<item name=\"documentname\">" + documentname + "</item>");
            strXML.append("<item name=\"documentype\">" + documentype + "</item>");
            strXML.append("<item name=\"documenturl\">" + documenturl + "</item>");
            strXML.append("<item name=\"incount\">" + incount + "</item>");
            // allCount is reported only for searches; the initial page always shows 0.
            if (search.equals("Y"))
                strXML.append(new StringBuffer().append("<item name=\"allCount\">").append(allCount).append("</item>").toString());
            else
                strXML.append("<item name=\"allCount\">0</item>");
            strXML.append("</setting>");

            strXML.append("</root>");
        } catch (Exception ex) {
            // The partial XML is printed to help locate where building stopped before the error is
            // wrapped by ExceptionHandle.
            System.out.println("StockManagerBean-->serachWahSet-->strXML="+strXML);
            log.writeLog("ERROR", "", "", "StockManagerBean", "serachWahSet", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }

        return strXML;
    }

    // 将字符串转为可放入javascript单引号参数中的形式
    private static String jsStringArg(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20) {
                // OR-ing with 0x10000 forces five hex digits, so substring(1) always leaves
                // exactly four, with leading zeros for small codes.
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // 将查询参数放入HashMap后查询
    public HashMap serachWahSetValue(String wahnum, String goonum, String goonam, String limit, String disqty,
            int pageCount, int pageIndex, String strorder, String colid, String splnam, String clsnum, String clsnam,
            String vtopRadio, String remark, String[] tblnum, String[] colnum, String searchCust) {
        // Positional wrapper for serachWahSetValue(HashMap); it sets no tenant or user keys, since
        // the query does not use them.
        HashMap hmpa = new HashMap();
        hmpa.put("wahnum", wahnum);
        hmpa.put("goonum", goonum);
        hmpa.put("goonam", goonam);
        hmpa.put("limit", limit);
        hmpa.put("disqty", disqty);
        hmpa.put("pageCount", pageCount);
        hmpa.put("pageIndex", pageIndex);
        hmpa.put("strorder", strorder);
        hmpa.put("colid", colid);
        hmpa.put("splnam", splnam);
        hmpa.put("clsnum", clsnum);
        hmpa.put("clsnam", clsnam);
        hmpa.put("vtopRadio", vtopRadio);
        hmpa.put("remark", remark);
        hmpa.put("tblnum", tblnum);
        hmpa.put("colnum", colnum);
        hmpa.put("searchCust", searchCust);
        return serachWahSetValue(hmpa);
    }

	/**
	 * 查询库存
	 * 
	 * @param HashMap hmpa
	 * @return HashMap
	 */
	public HashMap serachWahSetValue(HashMap hmpa) {
        // Runs one page of the stock search: each filter becomes an SQL condition, the select list
        // follows colnum, and every row is formatted into strings ending with c_seqno. A second
        // query counts all matching rows. The result maps "Record" to the row lists and "allCount"
        // to that Integer count.
        String wahnum = (String) hmpa.get("wahnum");
        String goonum = (String) hmpa.get("goonum");
        String goonam = (String) hmpa.get("goonam"); //货品名称
        String limit = (String) hmpa.get("limit");
        // Without a pageCount entry the page size is 10000, and without pageIndex the first page
        // is used.
        String disqty = (String) hmpa.get("disqty");

        // 每页条数
        int pageCount = hmpa.get("pageCount") == null ? 10000 : Integer.parseInt(hmpa.get("pageCount").toString());
        // 第几页
        int pageIndex = hmpa.get("pageIndex") == null ? 1 : Integer.parseInt(hmpa.get("pageIndex").toString());

        String strorder = (String) hmpa.get("strorder");
        String colid = (String) hmpa.get("colid");
        String splnam = (String) hmpa.get("splnam");// 供应商
        String clsnam = (String) hmpa.get("clsnam");// 货品类别
        String clsnum = (String) hmpa.get("clsnum");// 货品类别

        String remarks = (String) hmpa.get("remark");//备注

        String vtopRadio = (String) hmpa.get("vtopRadio");// 是否超预占库存
        String searchCust = (String) hmpa.get("searchCust");	//查询条件
        //动态表列取值
        String[] tblnum = (String[])hmpa.get("tblnum");
        // Both column arrays must be present and of equal length; colnum is read before the try
        // block, so a missing array fails with NullPointerException, not EJBException.
        String[] colnum = (String[])hmpa.get("colnum");
        
        int c_qty = 5000; 
        int c_invmax = 5000; 
        int c_invmin = 5000; 
        int c_goonum = 5000; 
        // Finds the positions of quantity, limits and goods number in the selected columns; if a
        // name appears twice the later position wins.
        for(int j=0;j < colnum.length;j++){
        	if("c_qty".equals(colnum[j])){
        		c_qty = j ;
        	}
        	if("c_invmax".equals(colnum[j])){
        		c_invmax = j ;
        	}
        	if("c_invmin".equals(colnum[j])){
        		c_invmin = j ;
        	}
        	if("c_goonum".equals(colnum[j])){
        		c_goonum = j ;
        	}
        }
        DBManipulation1 dbManipulation = null;
        OptSesEJBBean optSesEJB = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();// 返回的记录集
        ArrayList al_Tmp2 = new ArrayList();// 放置临时行记录
        ArrayList arraylist = new ArrayList();

        String strSql = "";

        int count = 0;
        String strWahnum = "";// 仓库编号
        String strGoonum = "";// 货品编号
        String strLimit = "";// 上下限
        String strGoonam = "";// 查询货品名称
        String strDisqty = "";
        String strSplnam = "";// 查询供应商编号
        String strOrder = "";// 排列条件
        String strClsnam = "";// 查询货品类别
        String strClsnum = "";// 查询货品类别
        String strRemark = "";

        String seqno = "";
        String rewahnum = "";
        String standard = "";
        String color = "";
        String unit = "";
        String qty = "";
        String price = "";
        String amt = "";
        String invmax = "";
        String invmin = "";
        String gooloc = "";
        String remark = "";
        String locationnum = "";
        String wahnam = "";
        String pic = "";

        double dinvmax = 0;
        double dinvmin = 0;
        String occqty = "";// 预占数量
        String avaqty = "";
        String untqty = "";
        double c_pervol = 0;
        String c_ex5 = "";
        double dc_ex5 = 0;
        int dxc_ex5 = 0;
        double volume = 0;
        String volumes = "";
        String mainsplnam = "";
        String mainsplnum = "";
        try {
            optSesEJB = new OptSesEJBBean();
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");

            // 货品单价小数位数
            String precision = optSesEJB.getOptVal("DBA", "ITEMPRICEDECDIGITS");
            if (precision == null) {
                precision = "2";
            }
            Integer.parseInt(precision);
            // 库存参照，库存货品数量小数位数
            String qtyision = optSesEJB.getOptVal("DBA", "ITEMQTYDECDIGITS");
            if (qtyision == null)
            {
                qtyision = "2";
            }
            // Quantities, prices and volumes below are rounded to this many decimals; it defaults
            // to 2 when the option is missing.
            int qtyision1 = Integer.parseInt(qtyision);
            // 构造查询条件
            wahnum = Utils.nullToSpace(wahnum);
            wahnum = Utils.pasteStr(wahnum);
            wahnum = Utils.specCharInSQL(wahnum);
            // An empty filter adds no condition; each non-empty one adds an "and" clause.
            if (wahnum.equals("")) {
                strWahnum = "";
            } else {
                strWahnum = " and isnull(stk.c_wahnum,'') = '" + wahnum + "' ";
            }

            goonum = Utils.nullToSpace(goonum);
            goonum = Utils.pasteStr(goonum);
            goonum = Utils.specCharInSQL(goonum);
            if (goonum.equals("")) {
                strGoonum = "";
            } else {
                // The goods number filter is a prefix match: "A1" finds "A1", "A10" and "A1-X".
                strGoonum = " and isnull(gd.c_goonum,'') like '" + goonum + "%' ";
            }

            goonam = Utils.nullToSpace(goonam);
            goonam = Utils.pasteStr(goonam);
            goonam = Utils.specCharInSQL(goonam);
            if (goonam.equals("")) {
                strGoonam = "";
            } else {
                //规格支持查询 
                strGoonam = " and (isnull(gd.c_goonum,'') like '%" + goonam + "%' " + 
        					"  or isnull(gd.c_goonam,'') like '%"+goonam+"%'"   +
        					"  or isnull(stk.c_standard,'') like '%"+goonam+"%')" ;
            }

            clsnum = Utils.nullToSpace(clsnum);
            clsnum = Utils.pasteStr(clsnum);
            clsnum = Utils.specCharInSQL(clsnum);
            if (clsnum.equals("")) {
                strClsnum = "";
            } else {
                // Selects the class and all its sub-classes by matching every class whose inner
                // number starts with the chosen class's inner number.
                strClsnum = " and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  '" + clsnum + "')+'%') "
                		+ "and  isnull(c_mrk,'')='Y'";
            }

            clsnam = Utils.nullToSpace(clsnam);
            clsnam = Utils.pasteStr(clsnam);
            clsnam = Utils.specCharInSQL(clsnam);
            // The class name filter is used only when no class number is given, so the number wins
            // when both are present.
            if (clsnam.equals("") || !"".equals(clsnum)) {
                strClsnam = "";
            } else {
                strClsnam = " and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  (select c_clsnum from tba_goocls where c_clsnam='" + clsnam + "'))+'%') "
                		+ "and  isnull(c_mrk,'')='Y' ";
            }

            remarks = Utils.nullToSpace(remarks);
            remarks = Utils.pasteStr(remarks);
            remarks = Utils.specCharInSQL(remarks);
            if (remarks.equals("")) {
                strRemark = "";
            } else {
                strRemark = " and c_remark like '%" + remarks + "%'";
            }

            limit = Utils.nullToSpace(limit);
            limit = Utils.pasteStr(limit);
            limit = Utils.specCharInSQL(limit);
            // Limit "0" keeps stock above a positive upper limit, "1" below a positive lower
            // limit, "2" positive stock and "3" negative stock; any other value keeps all rows.
            if (limit.equals("0")) {
                strLimit = " and isnull(stk.c_qty,'') > isnull(stk.c_invmax,'')"
                		+ " and stk.c_invmax >'0.000000' ";
            } else if (limit.equals("1")) {
                strLimit = " and isnull(stk.c_qty,'') < isnull(stk.c_invmin,'')"
                		+ " and stk.c_invmin >'0.000000' ";
            } else if (limit.equals("2")) {
                strLimit = " and isnull(stk.c_qty,0) > 0 ";
            } else if (limit.equals("3")) {
                strLimit = " and isnull(stk.c_qty,0) < 0 ";
            } else {
                strLimit = "";
            }

            disqty = Utils.nullToSpace(disqty);
            disqty = Utils.pasteStr(disqty);
            disqty = Utils.specCharInSQL(disqty);
            // Disqty "0" keeps rows with a quantity and "1" rows with a display quantity.
            if (disqty.equals("0")) {
                strDisqty = " and isnull(stk.c_qty,'') !='' ";
            } else if (disqty.equals("1")) {
                strDisqty = " and isnull(stk.c_disqty,'') !='' ";
            } else {
                strDisqty = "";
            }

            splnam = Utils.nullToSpace(splnam);
            splnam = Utils.pasteStr(splnam);
            splnam = Utils.specCharInSQL(splnam);
            if (splnam.equals("")) {
                strSplnam = "";
            } else {
                strSplnam = " and stk.c_goonum in (select c_goonum from tba_splgoocod where c_splnam like '%"
                        + splnam + "%') ";
            }

            // 排序列只接受普通标识符（可带表别名），排序方向只接受asc/desc
            if (colid != null && !"".equals(colid) && colid.matches("[\\w.]+")) {
                // "des" in either case becomes "desc"; any direction other than asc or desc is
                // dropped, leaving the database default order.
                if (strorder.equals("des") || strorder.equals("DES")) {
                    strorder = "desc";
                }
                if (!"asc".equalsIgnoreCase(strorder) && !"desc".equalsIgnoreCase(strorder)) {
                    strorder = "";
                }
                if("volume".equals(colid)){//排序
                	// Sorting by volume uses stock quantity times per-unit volume; goods number
                	// sorts on the stock table's column.
                	strOrder = "order by stk.c_qty*gd.c_pervol "+strorder;
                }else if("c_goonum".equals(colid)){
                	strOrder = "order by stk.c_goonum " + strorder;
                }else{
             	 strOrder = "order by " + colid + " " + strorder;
                }
            } else {
                // An empty or non-identifier colid falls back to sorting by goods number.
                strOrder = "order by stk.c_goonum ";
            }

            String strRadio = "";
            if ("Y".equals(vtopRadio)) {
                // Refers to the avaqty and untqty aliases that the select list below defines, so
                // it only works when those columns are configured.
                strRadio = " and (isnull(avaqty,0)+isnull(untqty,0))<0 ";
            }

            //构造查询条件
            String searchCustWhere="";
            // searchCust is a JSON object whose keys name goods columns; each value becomes a
            // substring match, for example {"c_ex3":"red"} adds isnull(gd.c_ex3,'') like '%red%'.
            if(StringUtils.isNotBlank(searchCust)){
	            JSONObject jsonObject = new JSONObject(searchCust);
	            Iterator iterator = jsonObject.keys();
	            //遍历键名，并把用户查询条件追加至sql语句中
	            while(iterator.hasNext()){
	            	String key = (String)iterator.next();
	            	// 键名作为列名拼入sql，只接受普通标识符
	            	if(!key.matches("\\w+")){
	            		continue;
	            	}
	            	String value = Utils.specCharInSQL(jsonObject.getString(key));
	            	// Several keys are joined with "and", so every custom condition must match.
	            	searchCustWhere  += " and isnull(gd." + key + ",'') like '%" + value + "%' ";
	            }
            }
            //构造查询语句 begin
            //查询字段
            String selStr = "";
            // Builds one select item per configured column in order, so row position i always
            // holds colnum[i]; every column must belong to the stock or goods table, since any
            // other table adds no item and would shift later positions.
            for(int i=0;i<tblnum.length;i++){
            	if("tbs_stock".equals(tblnum[i])){//仓库
            		if(colnum[i].equals("wahnam")){//仓库名称
            			selStr += "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = stk.c_wahnum) as wahnam,";
            		}else if(colnum[i].equals("occqty")){
            			// Occupied quantity: open quantity on sales contracts in the listed states
            			// plus quantity on shipments in the listed states, each treated as 0 when
            			// absent.
            			selStr += "(ISNULL((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,"
            					  + "tbt_salecontractd as tc where "
            					  + "ts.c_contractnum=tc.c_contractnum and tc.c_goonum=stk.c_goonum and ts.c_status in('2','6','8') "
            					  + "AND isnull(tc.c_otherqty, 0) > isnull(tc.c_sendqty, 0)),0)"
            					  + "+ISNULL((select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum "
            					  + "and td.c_goonum=stk.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E')),0)) as occqty,";
            		}else if(colnum[i].equals("untqty")){
            			// Quantity in production: ordered minus already received on manufacture
            			// orders of bill type S in the listed states, plus quantity on stock-in
            			// documents of type S in the listed states.
            			selStr += "(ISNULL((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh "
            					+ "where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=stk.c_goonum"
                              + " AND isnull(md.c_otherqty, 0) > isnull(md.c_instockqty, 0)),0)"
            					+ "+ISNULL((select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum "
            					+ "and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=stk.c_goonum),0)) as untqty,";
            		}else if(colnum[i].equals("volume")){
            			// Selects the per-unit volume; the row loop turns it into a total volume.
            			selStr += "gd.c_pervol,";
            		}else if(colnum[i].equals("avaqty")){
            			// Available quantity: this goods' total stock in this warehouse minus the
            			// occupied quantity of the same row.
            			selStr += "(select isnull(sum(isnull(c_qty,0)),0)-isnull(occqty,0) from tbs_stock as aa where aa.c_goonum=stk.c_goonum and aa.c_wahnum = stk.c_wahnum) as avaqty,";
            		}else if(colnum[i].matches("\\w+")){
            			selStr += "isnull(stk."+colnum[i]+",''),";
            		}else{
            			// A column name that is not a plain identifier still gets an empty
            			// placeholder, so positions stay aligned.
            			selStr += "'',";
            		}
            		
            	}else if("tba_goocod".equals(tblnum[i])){//货品信息
            		if(colnum[i].equals("c_splnam")){//供应商名称
            			selStr += "(select top 1 c_splnam from tba_splcod where c_splnum = gd.c_splnum) as mainsplnam,";
	    			}else if(colnum[i].matches("\\w+")){
	    				selStr += "isnull(gd."+colnum[i]+",''),";
	    			}else{
	    				selStr += "'',";
	    			}
            	}
            }
            // 取出起始记录数
            int startCount = pageCount * (pageIndex - 1) + 1;

            // The page starts at pageCount*(pageIndex-1)+1: page size 20 and page 3 give "top 20
            // start at 41", so rows 41 to 60.
            strSql = "select top " + pageCount + " start at " + startCount + " " + selStr +
            		"stk.c_seqno,stk.c_color,gd.c_ex5"
                    + " from tbs_stock as stk, DBA.tba_goocod as gd"
                    + " where stk.c_goonum=gd.c_goonum "
                    + strWahnum + strGoonum + strClsnum +strLimit + strGoonam + searchCustWhere
                    + strDisqty + strSplnam + strRadio
                    + strRemark + strOrder;

            // Three fixed columns follow the configured ones: c_seqno, c_color and c_ex5, hence
            // the column count plus 3.
            al_Tmp = dbManipulation.execSQL(strSql,colnum.length + 3);
            //放入List容器里
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                String regoonum = "";
                // Read before the cell loop because the image path and the volume of this row need
                // them.
                if(c_goonum != 5000){
                	regoonum = (al_Tmp2.get(c_goonum)) == null ? "" : al_Tmp2.get(c_goonum).toString().trim();
                }
                if(c_qty != 5000){
                	qty = (al_Tmp2.get(c_qty)) == null ? "" : al_Tmp2.get(c_qty).toString().trim();
                }
                
                // Only the configured columns are formatted; the three fixed ones are handled
                // separately.
                for (int i = 0; i < al_Tmp2.size() - 3; i++) {
                    strTmp = (al_Tmp2.get(i)) == null ? "" : al_Tmp2.get(i).toString().trim();
                    // 数量/单价/占用/可用 按数量小数位数格式化
                    if (colnum[i].trim().equals("c_qty")
                            || colnum[i].trim().equals("c_price")
                            || colnum[i].trim().equals("disqty")
                            || colnum[i].trim().equals("occqty")
                            || colnum[i].trim().equals("avaqty")) {
                        // Empty numbers become "0.00" and are then scaled with HALF_DOWN: with 2
                        // decimals "12.345" gives 12.34, because an exact half rounds down, and
                        // "12.346" gives 12.35.
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00"; // 数量
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigqty = new BigDecimal(strTmp);
                        bigqty = bigqty.setScale(qtyision1,
                                BigDecimal.ROUND_HALF_DOWN);
                        strTmp = bigqty + "";
                        
                        al.add(strTmp);
                    } else if (colnum[i].trim().equals("c_gooimg")) {// 图片
                        String pics = "";
                        pic = strTmp;
                        pics = pic;
                        // Only the first file of a semicolon list is used: "a.jpg;b.jpg" gives
                        // "a.jpg".
                        if (pic.indexOf(";") != -1) {
                            pic = pic.substring(0, pic.indexOf(";"));
                        }
                        if (pic.equals("")) {
                            al.add("/entsoft/image/noimages-la.gif");
                        } else {
                            // The path uses the goods number column, so it is empty when c_goonum
                            // is not configured.
                            al.add("/enterdoc/goocodimg/" + regoonum + "/"
                                    + pic);
                        }
                    } else if (colnum[i].trim().equals("untqty")) {// 在制
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        //数据小于0/（负数），显示为0
                        if(Double.parseDouble(strTmp)<0){
                        	// Negative production quantities print as 0 before scaling.
                        	strTmp = "0.00" ;
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigqty5 = new BigDecimal(strTmp);
                        bigqty5 = bigqty5.setScale(qtyision1,
                                BigDecimal.ROUND_HALF_DOWN);
                        strTmp = bigqty5 + "";
                        al.add(strTmp);
                    } else if (colnum[i].trim().equals("volume")) {// 体积
                        // The packing quantity is taken from the last fixed column, c_ex5.
                        c_ex5 = (al_Tmp2.get(al_Tmp2.size() - 1)) == null ? ""
                                : al_Tmp2.get(al_Tmp2.size() - 1).toString().trim();
                        if(al_Tmp2.get(i) != null && !"".equals(al_Tmp2.get(i).toString().trim())){
                        	c_pervol = Double.parseDouble(al_Tmp2.get(i).toString().trim());
                        }else{
                        	c_pervol = Double.parseDouble("0.00");
                        }
                        
                        if (c_ex5 == null || c_ex5.equals("")) {
                            c_ex5 = "1.00";
                        }
                        c_ex5 = Utils.specialChar(c_ex5);
                        dc_ex5 = Double.parseDouble(c_ex5);
                        BigDecimal bigc_ex5 = new BigDecimal(c_ex5);
                        bigc_ex5 = bigc_ex5.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
                        // A packing quantity of 0 or empty is treated as 1, so the division below
                        // never divides by zero.
                        if(dc_ex5 == 0){
                        	dc_ex5 = 1;
                        }
                        if(qty == null || qty.equals("")){
                        	qty = "0.00" ;
                        }
                        double dqty = 0;
                        dqty = Double.parseDouble(qty);
                        // Negative stock is treated as 0, giving a volume of 0.
                        if(dqty < 0){
                        	dqty = 0 ;
                        }
                        volume = dqty / dc_ex5 ;

                        // Rounds the number of cartons up: quantity 25 with 10 per carton gives
                        // 2.5, which is not whole, so it becomes 3.5 and is cut to 3 below; 20 per
                        // 10 gives exactly 2.
                        if(volume != (int)volume){
                        	volume = volume+1 ;
                        }
                        if(c_pervol > 0){
	                        // Total volume is whole cartons times per-unit volume: 3 cartons at
	                        // 0.2 give 0.6, printed as 0.60 with 2 decimals; a non-positive
	                        // per-unit volume gives 0.
	                        volume = (int)volume * c_pervol ;
                        }else{
                        	c_pervol = 0 ;
                        	volume = (int)volume * c_pervol;
                        }
                        BigDecimal bvolume = new BigDecimal(volume);
                        bvolume = bvolume.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
                        volumes = bvolume+"" ;
                        
                        al.add(volumes);
                    }else {
                        al.add(strTmp);
                    }
                }

                // c_seqno is appended last; serachWahSet and stockqryprint both treat the last
                // element as the sequence number.
                al.add(al_Tmp2.get(al_Tmp2.size() - 3) == null ? ""
                        : al_Tmp2.get(al_Tmp2.size() - 3).toString().trim());
                arraylist.add(al);
            }

            // The count query below has no avaqty or untqty aliases, so the shortage condition is
            // rewritten here with the subqueries written out in full.
            if ("Y".equals(vtopRadio)) {
                strRadio = " and ((select isnull(sum(isnull(c_qty,0)),0)-isnull(((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,"
    					  + "tbt_salecontractd as tc where "
    					  + "ts.c_contractnum=tc.c_contractnum and tc.c_goonum=stk.c_goonum and ts.c_status in('2','6','8'))"
    					  + "+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum "
    					  + "and td.c_goonum=stk.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E'))),0) from tbs_stock as aa where aa.c_goonum=stk.c_goonum)+((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh "
    					+ "where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=stk.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum "
    					+ "and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=stk.c_goonum)))<0";
            }
            // Same filters as the page query, but without paging or order, so allCount covers all
            // pages.
            strSql = "select count(1) from tbs_stock as stk, DBA.tba_goocod as gd"
                    + " where stk.c_goonum=gd.c_goonum "
                    + strWahnum + strGoonum + strClsnum + strLimit + strGoonam + searchCustWhere
                    + strDisqty + strSplnam + strRemark + strRadio;
            
            ArrayList al_Tmp_count = dbManipulation.execSQL(strSql,1);
            if(al_Tmp_count != null){
            	// A null count is read as 0.
            	count = (((ArrayList) al_Tmp_count.get(0)).get(0) == null ? 0 : Integer
                        .parseInt(((ArrayList) al_Tmp_count.get(0)).get(0)
                                .toString()));
            }
	     
            hm.put("Record", arraylist);// 取出当前页数据
            hm.put("allCount", count);// 取出所有数据

            return hm;
        } catch (Exception ex) {
        	// The SQL text is logged so the failing statement can be reproduced.
        	log.writeLog("ERROR", "", "",
                    "StockManagerBean", "serachWahSet", "StockManagerBean--->serachWahSet():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // If the DBManipulation1 constructor failed, dbManipulation is null; the resulting
                // exception is caught and only printed.
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out
                        .println("StockManagerBean-->serachWahSet():关闭数据库失败"
                                + e.getMessage());
            }
        }
    }
	
	/**
	 * 
	 * 库存表查询
	 * 
	 */	
	public HashMap serachWahSetValue1(HashMap hmpa){

		// Prints only the rows the user selected: each pair of goods number from prUIDs and
		// warehouse name from ckArr reruns the same paged query wrapped in an outer select
		// filtered to that pair. Rows of every pair go into one "Record" list; no count is
		// returned.
		String wahnum=(String)hmpa.get("wahnum");	  //仓库编号
		String goonum=(String)hmpa.get("goonum");	  //物品编号
		String goonam=(String)hmpa.get("goonam");	  //物品名称
		String limit=(String)hmpa.get("limit");      //库存上下限
		String disqty=(String)hmpa.get("disqty");    //披头盘点
		int pageCount=hmpa.get("pageCount")==null?10000:Integer.parseInt(hmpa.get("pageCount").toString());
	    int pageIndex=hmpa.get("pageIndex")==null?1:Integer.parseInt(hmpa.get("pageIndex").toString());
	    String strorder=(String)hmpa.get("strorder");	  //字段排序
		String colid=(String)hmpa.get("colid");	          //字段名称
		String splnam =	(String)hmpa.get("splnam");	  //供应商
		String clsnam =	(String)hmpa.get("clsnam");	  //物品分类
		String clsnum =	(String)hmpa.get("clsnum");	  //物品分类编号
		String remarks=(String)hmpa.get("remark");        //标注
		String vtopRadio=(String)hmpa.get("vtopRadio"); 
		// The same JSON column filter as in serachWahSetValue.
		String searchCust=(String)hmpa.get("searchCust"); //自定义条件
		
		String type=(String)hmpa.get("type");
		String prUIDs = (String)hmpa.get("prUIDs");		  //选中的物品编号
		String ckArr = (String)hmpa.get("ckArr");
		String[] tblnum = (String[])hmpa.get("tblnum"); 	//表名
		String[] colnum = (String[])hmpa.get("colnum"); 	//列名
		int c_qty = 5000;									//库存数
		int c_invmax = 5000;								//上限
		int c_invmin = 5000;								//下限
		int c_goonum = 5000;								//物品编号
		// Finds column positions; the last occurrence wins if a name repeats.
		for(int j = 0; j < colnum.length; j++){
			if("c_qty".equals(colnum[j])){ c_qty = j; }
			if("c_invmax".equals(colnum[j])){ c_invmax = j; }
			if("c_invmin".equals(colnum[j])){ c_invmin = j; }	
			if("c_goonum".equals(colnum[j])){ c_goonum = j; }
		}
		
	    DBManipulation1 dbManipulation=null;
	    OptSesEJBBean optSesEJB = null;
	    HashMap hm = null;
	    
	    ArrayList al_Tmp =new ArrayList();
	    ArrayList al_Tmp2 =new ArrayList();
	    ArrayList arraylist = new ArrayList();
	    
	    String strSql="";
	    
	    int count = 0;
	    
	    String strWahnum = "";   //仓库编号
	    String strGoonum = "";   //物品编号
	    String strLimit = "";    //库存上下限
	    String strGoonam = "";   //物品名称
	    String strDisqty = "";   //披头盘点
	    String strSplnam = "";   //供应商
	    String strOrder = "";    //排序
	    String strClsnam = "";   //类别名称
	    String strClsnum = "";   //分类编号
	    String strRemark = "";
	    
	    String seqno = "";
	    String rewahnum = "";
	    String standard = "";
	    String color = "";
	    String unit = "";
	    String qty = "";
	    String price = "";
	    String amt = "";
	    String invmax = "";
	    String invmin = "";
	    String gooloc = "";
	    String remark = "";
	    String locationnum = "";
	    String wahnam = "";
	    String pic = "";
	    double dinvmax = 0;					//上限数
	    double dinvmin = 0;					//下限数
	    String occqty = "";					//两张合同的订单数量
	    String avaqty = "";					//可用库存数量
	    String untqty = "";					//未入库数量
	    
	    double c_pervol = 0;				//外箱系数(用于计算体积)
	    String c_ex5 = "";					//件数系数
		double dc_ex5 = 0.00; 				//件数系数
		int dxc_ex5 = 0;
		double volume = 0.00;
		String volumes = "";				//体积
		String mainsplnam = "";				//主要供应商名称
		String mainsplnum = "";				//主要供应商
		
		try{
		  optSesEJB=new OptSesEJBBean();
		  hm = new HashMap();
		  dbManipulation=new DBManipulation1("usr");
		  
		  //单价小数点
		  String precision=optSesEJB.getOptVal("DBA","ITEMPRICEDECDIGITS");
		  if(precision==null){
		    precision="2";
		  }
		  int precision1=Integer.parseInt(precision);
		  //数量小数点
		  String qtyision=optSesEJB.getOptVal("DBA","ITEMQTYDECDIGITS");
		  if(qtyision==null){
		    qtyision="2";
		  }
		  // Quantities, prices and volumes are rounded to this many decimals, 2 by default.
		  int qtyision1=Integer.parseInt(qtyision);
		  
		  /** 仓库编号 */
		   wahnum=Utils.nullToSpace(wahnum);
		   wahnum=Utils.pasteStr(wahnum);
		   wahnum=Utils.specCharInSQL(wahnum);//quote'控制
		   if(wahnum.equals("")){
			   strWahnum = "";
		   }else{
			   // Null filters become "" through nullToSpace before the empty check.
			   strWahnum = " and isnull(stk.c_wahnum,'') = '"+wahnum+"' ";  
		   }
		  
				
	      /** 物品编号 */
	      goonum=Utils.nullToSpace(goonum);
	      goonum=Utils.pasteStr(goonum);
	      goonum=Utils.specCharInSQL(goonum);//quote'控制
	      if(goonum.equals("")){
	    	  strGoonum = "";
	      }else{
	    	  // Prefix match on goods number.
	    	  strGoonum = " and isnull(gd.c_goonum,'') like '"+goonum+"%' ";
	      }
		   
	     /** 物品名称 */
	      goonam=Utils.nullToSpace(goonam);
	      goonam=Utils.pasteStr(goonam);
	      goonam=Utils.specCharInSQL(goonam);//quote'控制
	      if(goonam.equals("")){
	    	  strGoonam = "";
	      }else{
	    	  // Substring match on goods number, name or standard.
	    	  strGoonam = " and (isnull(gd.c_goonum,'') like '%"+goonam+"%' "
					+ "  or isnull(gd.c_goonam,'') like '%"+goonam+"%'"
					+ "  or isnull(stk.c_standard,'') like '%"+goonam+"%')";
	      }
		   
	   /** 分类编号 */
	      clsnum=Utils.nullToSpace(clsnum);
	      clsnum=Utils.pasteStr(clsnum);
	      clsnum=Utils.specCharInSQL(clsnum);//quote'控制
	      if(clsnum.equals("")){
	    	  strClsnum = "";
	      }else{
	    	  strClsnum = " and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like"
	                +"(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  '"+clsnum+"')+'%') "+
	                "and  isnull(c_mrk,'')='Y'";
	      }
		
		
		/** 类别名称 */
	      clsnam=Utils.nullToSpace(clsnam);
	      clsnam=Utils.pasteStr(clsnam);
	      clsnam=Utils.specCharInSQL(clsnam);//quote'控制
	      // The class name is used only when no class number is given.
	      if(clsnam.equals("") || "".equals(clsnum)==false){
	    	  strClsnam = "";
	      }else{
	    	  strClsnam = " and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like"
	                +"(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  (select c_clsnum from tba_goocls where c_clsnam='"+clsnam+"'))+'%') "+
	                "and  isnull(c_mrk,'')='Y' ";
	      }
	      
	      /** 标注 */
	      remarks=Utils.nullToSpace(remarks);
	      remarks=Utils.pasteStr(remarks);
	      remarks=Utils.specCharInSQL(remarks);//quote'控制
	      if(remarks.equals("")){
	    	  strRemark = "";
	      }else{
	    	  strRemark = " and c_remark like '%"+remarks+"%'";
	      }
		
	      /** 存量区间 */
	      limit=Utils.nullToSpace(limit);
		  limit=Utils.pasteStr(limit);
		  limit=Utils.specCharInSQL(limit);

		  // Only limits "0" (above upper) and "1" (below lower) are supported here; any other
		  // value keeps all rows.
		  if(limit.equals("0")){
			  strLimit = " and isnull(stk.c_qty,'') > isnull(stk.c_invmax,'') ";
		  }else if(limit.equals("1")){
			  strLimit = " and isnull(stk.c_qty,'') < isnull(stk.c_invmin,'') ";
		  }else{
			  strLimit = "";
		  }
		 
		  /** 存量披头盘点 */
		  disqty=Utils.nullToSpace(disqty);
		  disqty=Utils.pasteStr(disqty);
		  disqty=Utils.specCharInSQL(disqty);

		  if(disqty.equals("0")){
			  strDisqty = " and isnull(stk.c_qty,'') !='' ";
		  }else if(disqty.equals("1")){
			  strDisqty = " and isnull(stk.c_disqty,'') !='' ";
		  }else{
			  strDisqty = "";
		  }
		
		  /** 供应商 */
	      splnam=Utils.nullToSpace(splnam);
		  splnam=Utils.pasteStr(splnam);
		  splnam=Utils.specCharInSQL(splnam);
		  if(splnam.equals("")){
			  strSplnam = "";
		  }else{
			  strSplnam = " and stk.c_goonum in (select c_goonum from tba_splgoocod where c_splnam like '%"+splnam+"%') ";
		  }
		  
		if(colid !=null && !"".equals(colid)){
			// Direction becomes "desc" for des or desc, "asc" for asc, and "" otherwise.
			if("des".equalsIgnoreCase(strorder)||"desc".equalsIgnoreCase(strorder)){
				strorder="desc";
			}else if("asc".equalsIgnoreCase(strorder)){
				strorder="asc";
			}else{
				strorder="";
			}
			if("volume".equals(colid)){
		    	strOrder = "order by stk.c_qty*gd.c_pervol "+strorder;
			}else{
		    	// sqlColumn throws IllegalArgumentException for anything other than a plain or
		    	// alias-qualified identifier; the catch below turns that into EJBException.
		    	strOrder = "order by "+sqlColumn(colid)+" "+strorder;
			}
		}else{
		      strOrder = "order by stk.c_goonum ";
		}	
		String strRadio = "";
		if("Y".equals(vtopRadio)){
			// Uses the avaqty and untqty aliases of the select list.
			strRadio = " and (isnull(avaqty,0)+isnull(untqty,0))<0 ";
		}
		
		//自定义搜索对应where条件
		String searchCustWhere = "";
		if(StringUtils.isNotBlank(searchCust)){
			JSONObject jsonObject = new JSONObject(searchCust);
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {  
			    String key = (String) iterator.next();  
			    //字段名只允许字母、数字和下划线
			    if(!key.matches("\\w+")){
			    	// Keys that are not plain identifiers are skipped.
			    	continue;
			    }
			    String value = Utils.specCharInSQL(jsonObject.getString(key));
			    //字段名前加gd.前缀
			    searchCustWhere = searchCustWhere+" and isnull(gd."+key+",'') like '%"+value+"%' ";
				}
		}
			// Unlike serachWahSetValue, each item is aliased by its column name, so the outer
			// query can filter on t.c_goonum and t.wahnam; both columns must therefore be
			// configured.
			String selStr = "";
		    for(int i = 0; i < tblnum.length; i++){
		    	if("tbs_stock".equals(tblnum[i])){
		    		if(colnum[i].equals("wahnam")){
		    			selStr = selStr + "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = stk.c_wahnum) as wahnam,";
		    		}else if(colnum[i].equals("occqty")){
		    			selStr = selStr + "((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=stk.c_goonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=stk.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E'))) as occqty,";
		    		}else if(colnum[i].equals("untqty")){
		    			selStr = selStr + "((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=stk.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=stk.c_goonum)) as untqty,";
		    		}else if(colnum[i].equals("volume")){
		    			selStr = selStr + "gd.c_pervol,";
		    		}else if(colnum[i].equals("avaqty")){
		    			// Available quantity here sums the goods' stock over all warehouses, not
		    			// only the row's warehouse.
		    			selStr = selStr + "(select isnull(sum(isnull(c_qty,0)),0)-isnull(occqty,0) from tbs_stock as aa where aa.c_goonum=stk.c_goonum) as avaqty,";
		    		}else{
		    			// An invalid configured name stops the whole print with an exception
		    			// instead of becoming a placeholder.
		    			selStr = selStr + "isnull(stk."+sqlColumn(colnum[i])+",'') as "+colnum[i]+",";
		    		}
		    	}else if("tba_goocod".equals(tblnum[i])){
		    		if(colnum[i].equals("c_splnam")){
		    			// Looks up the supplier name by the goods' supplier number in the supplier
		    			// goods table.
		    			selStr = selStr + "(select top 1 c_splnam from tba_splgoocod where c_splcod = gd.c_splnum) as mainsplnam,";
		    		}else{
		    			selStr = selStr + "isnull(gd."+sqlColumn(colnum[i])+",'') as "+colnum[i]+",";
		    		}
		    	}
		    }
		    String goonums = "";
		    String ckNam = "";
		    // prUIDs and ckArr must both be non-null and parallel; ckArr is split with limit -1 so
		    // trailing empty names keep their positions, and it needs at least as many entries as
		    // prUIDs.
		    String[] goonumvct = prUIDs.split(",");
		    String[] ckvct = ckArr.split(",",-1);
			// Every pair reruns the same page; the outer filter picks the selected row from it, so
			// a selected row outside this page is not found.
			int startCount=pageCount * (pageIndex - 1) + 1;
		    for(int j = 0; j < goonumvct.length; j++){  //按物品编号和仓库名称逐条查询
		    	goonums = Utils.specCharInSQL(goonumvct[j]);
		    	ckNam = Utils.specCharInSQL(ckvct[j]);
		    // The filter uses the warehouse name, not its number, so two warehouses with the same
		    // name match together.
		    strSql	= "   select * from (select top " + pageCount +" start at "+startCount+" "+selStr
		    		+ "stk.c_seqno,stk.c_color,gd.c_ex5 from tbs_stock as stk, DBA.tba_goocod as gd where stk.c_goonum=gd.c_goonum "+strWahnum+strGoonum+strClsnum+strLimit+strGoonam
		    		     +searchCustWhere+strDisqty+strSplnam+strRadio+strRemark+strOrder+") t where   isnull(t.c_goonum,'') = '"+goonums+"' and isnull(t.wahnam,'') = '"+ckNam+"'";
		    //列名之后另取c_seqno、c_color、c_ex5三列
        	al_Tmp = dbManipulation.execSQL(strSql,colnum.length+3);
			// Each returned row ends with c_seqno, c_color and c_ex5 after the configured columns.
			Iterator it = al_Tmp.iterator();
          while (it.hasNext()) {
          	ArrayList al = new ArrayList();
          	al_Tmp2 =(ArrayList)it.next();
          	
          	String strTmp = "";
          	String regoonum = "";
          	if(c_goonum != 5000){
          		regoonum = al_Tmp2.get(c_goonum) == null ? "" : al_Tmp2.get(c_goonum).toString().trim();
          	}
          	if(c_qty != 5000){
          		qty = al_Tmp2.get(c_qty) == null ? "" : al_Tmp2.get(c_qty).toString().trim();
          	}
          	for(int i = 0; i < al_Tmp2.size()-3; i++){
          		strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
          		// Quantity-like columns print "0.00" when empty and are rounded HALF_DOWN to the
          		// quantity decimals.
          		if(colnum[i].trim().equals("c_qty") || colnum[i].trim().equals("c_price") || colnum[i].trim().equals("disqty") || colnum[i].trim().equals("occqty") || colnum[i].trim().equals("avaqty")){
          			if(strTmp==null||strTmp.equals("")){
          				strTmp="0.00";
		  			}
          			strTmp=Utils.specialChar(strTmp);
          			BigDecimal bigqty=new BigDecimal(strTmp);
          			bigqty=bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
          			strTmp=bigqty+"";
          			al.add(strTmp);
          		}else if(colnum[i].trim().equals("c_gooimg")){
          			//只取第一张图片
          			String pics = "";
          			pic = strTmp;
	        		pics = pic;
	        		// Only the first file of a semicolon list is shown.
	        		if(pic.indexOf(";")!=-1){
	        			pic = pic.substring(0,pic.indexOf(";"));
	        		}
	        		if(pic.equals("")){
	  						   al.add("/entsoft/image/noimages-la.gif");
	  					 }else{
	  					 	al.add("/enterdoc/goocodimg/"+regoonum+"/"+pic);
	  					 }
          		}else if(colnum[i].trim().equals("untqty")){
          			if(strTmp==null||strTmp.equals("")){
          				strTmp="0.00";
		  			}
		  			//untqty需要判断正负,为负数取零
          			if(Double.parseDouble(strTmp)<0){      		
          				// A negative production quantity prints as 0.
          				strTmp="0.00";
          			}
          			strTmp=Utils.specialChar(strTmp);
          			BigDecimal bigqty5=new BigDecimal(strTmp);
          			bigqty5=bigqty5.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
          			strTmp=bigqty5+"";
          			al.add(strTmp);
          		}else if(colnum[i].trim().equals("volume")){
          			// The packing quantity comes from c_ex5, the last fixed column.
          			c_ex5 = al_Tmp2.get(al_Tmp2.size()-1) == null ? "" : al_Tmp2.get(al_Tmp2.size()-1).toString().trim();
					//当外箱系数不为空时，进行现预估体积计算
          				if(al_Tmp2.get(i)  != null && !"".equals(al_Tmp2.get(i).toString().trim())){
          					c_pervol = Double.parseDouble(al_Tmp2.get(i).toString().trim());
          				}else{
          					c_pervol =Double.parseDouble("0.00");
          				}

				   		if(c_ex5==null||c_ex5.equals("")){
				   			c_ex5 = "1.00";
				   		}
				   		c_ex5=Utils.specialChar(c_ex5);
				   		dc_ex5=Double.parseDouble(c_ex5);	
				   		BigDecimal bigc_ex5=new BigDecimal(c_ex5);
				   		bigc_ex5=bigc_ex5.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
				   		// A zero or empty packing quantity counts as 1.
				   		if(dc_ex5 == 0){
        		  			dc_ex5 = 1;
        		  		}
				   		if(qty==null||qty.equals("")){
				   			qty="0.00";
				   		}
				   		double dqty = 0;
				   		dqty = Double.parseDouble(qty); 
				   		if(dqty < 0){
				   			dqty = 0;
				   		}
				   	//预估体积=（订单数量/包装数量）取整数（当点数处出现大于0的值时就向上取整）外箱系数
	    	    		volume = dqty/dc_ex5;
	    	    		// Rounds cartons up: 7 units at 5 per carton gives 1.4, which becomes 2.4
	    	    		// and is cut to 2 below.
	    	    		if(volume != (int)volume){
	    	    			volume=volume + 1;
	    	    		}
	    	    		if(!(c_pervol > 0)){
    	    				c_pervol = 0;
    	    			}
    	    			// Whole cartons times per-unit volume: 2 cartons at 0.5 give 1.00.
    	    			volume = (int)volume * c_pervol;
    	    			BigDecimal bvolume = new BigDecimal(volume);
        				bvolume=bvolume.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
				   		volumes = bvolume+"";
				   		al.add(volumes);
          		}else{
          			al.add(strTmp);
          		}
          	}
          	//加入库存序号
          	al.add(al_Tmp2.get(al_Tmp2.size()-3) == null ? "" : al_Tmp2.get(al_Tmp2.size()-3).toString().trim());
          	//随后加入数据行至结果集
          	arraylist.add(al);
          }
          }//for循环数据取完
          // Rows of all selected pairs are collected in prUIDs order.
          hm.put("Record", arraylist);
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockManagerBean", "serachWahSet",
				"StockManagerBean--->serachWahSet():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				// A null dbManipulation raises an exception here that is caught and only printed.
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockManagerBean-->serachWahSet():关闭数据库失败"+e.getMessage());
			}
		}
		
		return hm;
	}   

    /**
     * 修改库存上下限
     * @param stock 要修改的库存数据(每行依次为序号、上限、下限)
     * @return true修改成功，false修改失败
     */
	public boolean updStockInv(Vector stock){		
		
		// Writes new upper and lower limits for stock rows; each element of stock is an ArrayList
		// of sequence number, upper limit and lower limit. Returns the flag of the last executed
		// update, or true for a null or empty vector.
		String strSql = "";
		String seqno = "";
		String invmax = "";
		String invmin = "";
		
		boolean addflg = true;

		DBManipulation1 dbManipulation=null;
		ArrayList stockdata = null;
		try {
			dbManipulation=new DBManipulation1("usr");
			if(stock != null){
			for(int i = 0 ; i < stock.size() ;i++){
					stockdata = new ArrayList();
					stockdata = (ArrayList)stock.get(i);
					
					// Element values are converted with toString before the null checks, so every
					// row must carry three non-null entries.
					seqno= stockdata.get(0).toString().trim();
					invmax= stockdata.get(1).toString().trim();
					invmin=stockdata.get(2).toString().trim();
					if(seqno == null){
						seqno = "";
					}else{
						seqno = seqno.trim();
					}
					if(invmax == null){
						invmax = "";
					}else{
						invmax = invmax.trim();
					}
					invmax=Utils.pasteStr(invmax);
					invmax=Utils.specCharInSQL(invmax);
					if(invmin == null){
						invmin = "";
					}else{
						invmin = invmin.trim();
					}
					invmin=Utils.pasteStr(invmin);
					invmin=Utils.specCharInSQL(invmin);
					// BigDecimal rejects non-numeric text, so only a number reaches the SQL;
					// toPlainString avoids exponent form, for example "1E+3" is written as "1000".
					invmax=new BigDecimal(invmax).toPlainString();
					invmin=new BigDecimal(invmin).toPlainString();
					seqno=Utils.specCharInSQL(seqno);
						
					strSql = "update DBA.tbs_stock set c_invmax="+invmax+","+
							"c_invmin="+invmin+
							"where c_seqno = '"+seqno+"'";
					
					// Each row is updated on its own; an earlier false result is overwritten by
					// later rows.
					addflg = dbManipulation.execUpdate(strSql);
				}}			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockManagerBean", "updStockInv",
					"StockManagerBean--->updStockInv():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockManagerBean-->updStockInv():关闭数据库失败"+e.getMessage());
			}
		}
		return addflg;
	}
	
	/**
	 * 字段名只允许字母、数字和下划线(可带表别名前缀)
	 */
	private static String sqlColumn(String name){
		// Accepts a plain identifier or one alias-qualified identifier: "c_qty" and "stk.c_qty"
		// pass, "c_qty desc" or "a.b.c" throw IllegalArgumentException.
		if(name == null || !name.matches("\\w+(\\.\\w+)?")){
			throw new IllegalArgumentException("invalid column: " + name);
		}
		return name;
	}

  /**
   * Lists stock rows with goods and warehouse names and a high/low marker, paging in memory: all
   * matching rows are fetched, and only those with a zero-based index from pageCount*(pageIndex-1)
   * up to but not including pageCount*pageIndex are kept, for example indexes 10 to 19 for size 10
   * and page 2.
   */
  public HashMap getAllWahSet(String wahnum, String goonum, int pageCount, int pageIndex)
  {
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al = null;
    ArrayList arraylist = new ArrayList();
    String strSql = "";
    int count = 0;

    String strWahnum = "";
    String strGoonum = "";

    String seqno = "";
    String rewahnum = "";
    String regoonum = "";
    String standard = "";
    String color = "";
    String unit = "";
    String qty = "";
    String price = "";
    String amt = "";
    String invmax = "";
    String invmin = "";
    String gooloc = "";
    String remark = "";
    String wahnam = "";
    String goonam = "";

    double dinvmax=0.0;
    double dinvmin=0.0;
    double dqty = 0.0;
    try
    {
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");

      if (wahnum == null) {
    	  wahnum = ""; } else {
    		  wahnum = wahnum.trim();
    	  }
      wahnum = Utils.pasteStr(wahnum);
      wahnum = Utils.specCharInSQL(wahnum);
      // An empty warehouse number adds no condition; otherwise only an exact match counts.
      if (wahnum.equals(""))
      	strWahnum = "";
      else {
      	strWahnum = " and isnull(stk.c_wahnum,'')='" + wahnum + "' ";
      }

      if (goonum == null) {
    	  goonum = ""; } else {
    		  goonum = goonum.trim();
    	  }
      goonum = Utils.pasteStr(goonum);
      goonum = Utils.specCharInSQL(goonum);
      if (goonum.equals(""))
      	strGoonum = "";
      else {
      	// The goods number matches anywhere in the code here, not only as a prefix.
      	strGoonum = " and isnull(gd.c_goonum,'') like '%" + goonum + "%' ";
      }

      //组合查询Sql语句
      strSql = "select stk.c_wahnum,stk.c_goonum,stk.c_standard,stk.c_color,stk.c_unit,stk.c_qty,stk.c_price,stk.c_amt," +
              "stk.c_invmax,stk.c_invmin,stk.c_gooloc,stk.c_remark,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = stk.c_wahnum) as wahnam" +
              ",gd.c_goonam,gd.c_basunt,stk.c_seqno" +
              " from tbs_stock as stk, DBA.tba_goocod as gd where stk.c_goonum=gd.c_goonum " +
              strWahnum+strGoonum;

      // Sixteen columns are read; the fifteenth, base unit at index 14, is selected but not copied
      // into the result rows.
      al_Tmp = dbManipulation.execSQL(strSql,16);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
    	al = new ArrayList();
        al_Tmp2 = (ArrayList)it.next();

        // 只处理当前页范围内的记录
        if (count >= pageCount * (pageIndex-1) && count < pageCount * pageIndex) {

        if (al_Tmp2.get(0) == null)
        	rewahnum = "";
        else{
        	rewahnum = al_Tmp2.get(0).toString().trim();
        }
        if (al_Tmp2.get(1) == null)
        	regoonum = "";
        else{
        	regoonum = al_Tmp2.get(1).toString().trim();
        }
        if (al_Tmp2.get(2) == null)
        	standard = "";
        else{
        	standard = al_Tmp2.get(2).toString().trim();
        }
        if (al_Tmp2.get(3) == null)
        	color = "";
        else{
        	color = al_Tmp2.get(3).toString().trim();
        }
        if (al_Tmp2.get(4) == null)
        	unit = "";
        else{
        	unit = al_Tmp2.get(4).toString().trim();
        }
        if (al_Tmp2.get(5) == null)
        	qty = "";
        else{
        	qty = al_Tmp2.get(5).toString().trim();
        }
        // Empty quantities and limits count as 0 for the marker below.
        dqty = qty.equals("") ? 0 : Double.parseDouble(qty);

        if (al_Tmp2.get(6) == null)
        	price = "";
        else{
        	price = al_Tmp2.get(6).toString().trim();
        }
        if (al_Tmp2.get(7) == null)
        	amt = "";
        else{
        	amt = al_Tmp2.get(7).toString().trim();
        }
        if (al_Tmp2.get(8) == null)
        	invmax = "";
        else{
        	invmax = al_Tmp2.get(8).toString().trim();
        }
        dinvmax = invmax.equals("") ? 0 : Double.parseDouble(invmax);

        if (al_Tmp2.get(9) == null)
        	invmin = "";
        else{
        	invmin = al_Tmp2.get(9).toString().trim();
        }
        dinvmin = invmin.equals("") ? 0 : Double.parseDouble(invmin);

        if (al_Tmp2.get(10) == null)
        	gooloc = "";
        else{
        	gooloc = al_Tmp2.get(10).toString().trim();
        }
        if (al_Tmp2.get(11) == null)
        	remark = "";
        else{
        	remark = al_Tmp2.get(11).toString().trim();
        }
        if (al_Tmp2.get(12) == null)
        	wahnam = "";
        else{
        	wahnam = al_Tmp2.get(12).toString().trim();
        }
        if (al_Tmp2.get(13) == null)
        	goonam = "";
        else{
        	goonam = al_Tmp2.get(13).toString().trim();
        }
        if (al_Tmp2.get(15) == null)
        	seqno = "";
        else{
        	seqno = al_Tmp2.get(15).toString().trim();
        }
        // Each result row has 16 entries: the 15 values in select order without the base unit,
        // then the marker.
        al.add(rewahnum);
        al.add(regoonum);
        al.add(standard);
        al.add(color);
        al.add(unit);
        al.add(qty);
        al.add(price);
        al.add(amt);
        al.add(invmax);
        al.add(invmin);
        al.add(gooloc);
        al.add(remark);
        al.add(wahnam);
        al.add(goonam);
        al.add(seqno);
        // The marker is "2" above the upper limit, "0" below the lower limit, and "1" otherwise;
        // the last branch is always true when reached, so every row gets exactly one marker.
        if(dqty > dinvmax){
        	al.add("2");
        }else if(dqty < dinvmin){
        	al.add("0");
        }else if(dqty <= dinvmax || dqty >= dinvmin){
        	al.add("1");
        }
        arraylist.add(al);
        }
        // Counts every fetched row, including those outside the page, so the index window works.
        count++;
      }
      hm.put("Record",arraylist);
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSet", "StockManagerBean--->getAllWahSet():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("StockManagerBean-->getAllWahSetInfo():关闭数据库失败" + e.getMessage()); }
    }
    return hm;
  }

  /**
   * Returns every warehouse as a flat vector of four strings per warehouse: number, name,
   * director, location; callers step through it by 4.
   */
  public Vector getAllWahSetInfo()
  {
    int i = 0;
    DBManipulation1 dbManipulation = null;
    Vector vct = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    String wahnum = "";
    String wahnam = "";
    String dir = "";
    String loc = "";

    try
    {
      vct = new Vector();
      dbManipulation = new DBManipulation1("usr");

      //组合查询Sql语句
      strSql = "select c_wahnum,c_wahnam,c_dir,c_loc from tba_wahset ";

      // Four columns are read to match the select list.
      al_Tmp = dbManipulation.execSQL(strSql,4);
      i = 0;
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
        al_Tmp2 = (ArrayList)it.next();

        if (al_Tmp2.get(0) == null)
        	wahnum = "";
        else{
        	wahnum = al_Tmp2.get(0).toString().trim();
        }
        if (al_Tmp2.get(1) == null)
        	wahnam = "";
        else{
        	wahnam = al_Tmp2.get(1).toString().trim();
        }
        if (al_Tmp2.get(2) == null)
        	dir = "";
        else{
        	dir = al_Tmp2.get(2).toString().trim();
        }
        if (al_Tmp2.get(3) == null)
        	loc = "";
        else{
        	loc = al_Tmp2.get(3).toString().trim();
        }

        // i always equals the vector size here, so these calls append at the end.
        vct.add(i++, wahnum);
        vct.add(i++, wahnam);
        vct.add(i++, dir);
        vct.add(i++, loc);
      }
    	}
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSetInfo", "StockManagerBean--->getAllWahSetInfo():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("StockManagerBean-->getAllWahSetInfo():关闭数据库失败" + e.getMessage()); }
    }
    return vct;
  }

  /**
   * Returns the warehouses this user may view, in the same four-entries-per-warehouse layout;
   * c_viewman holds a comma-separated user list, and a warehouse matches when the user appears
   * after a comma, at the start before a comma, or when the list is null or empty.
   */
  public Vector getAllWahSetInfo(String usr_cod)
  {
    int i = 0;
    DBManipulation1 dbManipulation = null;
    Vector vct = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    String wahnum = "";
    String wahnam = "";
    String dir = "";
    String loc = "";

    try
    {
      vct = new Vector();
      dbManipulation = new DBManipulation1("usr");

      // 转义单引号，防止SQL注入
      String safeUsrCod = usr_cod == null ? null : usr_cod.replace("'", "''");

      //组合查询Sql语句
      strSql = "select c_wahnum,c_wahnam,c_dir,c_loc from tba_wahset where c_viewman like '%," + safeUsrCod + ",%' or "+
    		   		"c_viewman like '" + safeUsrCod + ",%' or c_viewman is null or c_viewman = ''" ;

      // For example, with c_viewman "a,b,c" the user "b" matches the pattern '%,b,%'.
      al_Tmp = dbManipulation.execSQL(strSql,4);
      i = 0;
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
        al_Tmp2 = (ArrayList)it.next();

        if (al_Tmp2.get(0) == null)
        	wahnum = "";
        else{
        	wahnum = al_Tmp2.get(0).toString().trim();
        }
        if (al_Tmp2.get(1) == null)
        	wahnam = "";
        else{
        	wahnam = al_Tmp2.get(1).toString().trim();
        }
        if (al_Tmp2.get(2) == null)
        	dir = "";
        else{
        	dir = al_Tmp2.get(2).toString().trim();
        }
        if (al_Tmp2.get(3) == null)
        	loc = "";
        else{
        	loc = al_Tmp2.get(3).toString().trim();
        }

        // Four entries are appended per warehouse, in number, name, director, location order.
        vct.add(i++, wahnum);
        vct.add(i++, wahnam);
        vct.add(i++, dir);
        vct.add(i++, loc);
      }
    	}
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSetInfo", "StockManagerBean--->getAllWahSetInfo():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("StockManagerBean-->getAllWahSetInfo():关闭数据库失败" + e.getMessage()); }
    }
    return vct;
  }

  /**
   *  更新当前库存信息，库存中不存在的记录进行新增执行；
   *
   * @return 为boolean 值
   */
  public boolean renewalStock(String wahnum, String goonum, String color, String qty, String price, String amt, String remark, String recmrk, String disqty) {
	  // Same as the full renewalStock with an empty location number.
	  return renewalStock(wahnum,goonum,color,qty,price,amt,remark,recmrk,disqty,"");
  }

  /**
   *  更新当前库存信息，库存中不存在的记录进行新增执行；
   *
   * @return 为boolean 值
   */
  public boolean renewalStock(String wahnum, String goonum, String color, String qty, String price, String amt, String remark, String recmrk, String disqty,String locationnum)
  {
    // Applies one goods movement to the stock of a warehouse, goods and colour: an existing row is
    // updated through updOneStock, otherwise a new row is inserted through addOneStock. Returns
    // false when the chosen operation reports false and true otherwise.
    boolean updflg = true;
    boolean addflg = true;
    boolean strExistflag = false;
    try
    {
        if (wahnum == null) {
        	wahnum = ""; } else {
        		wahnum = wahnum.trim();
        	}
        if (goonum == null) {
        	goonum = ""; } else {
        		goonum = goonum.trim();
        	}
        if (color == null) {
        	color = ""; } else {
        		color = color.trim();
        	}
        if (qty == null) {
        	qty = ""; } else {
        		qty = qty.trim();
        	}
        if (disqty == null) {
        	disqty = ""; } else {
        		disqty = disqty.trim();
        	}
        if (price == null) {
        	price = ""; } else {
        		price = price.trim();
        	}
        if (amt == null) {
        	amt = ""; } else {
        		amt = amt.trim();
        	}
        if (remark == null) {
        	remark = ""; } else {
        		remark = remark.trim();
        	}
        if (recmrk == null) {
        	recmrk = ""; } else {
        		recmrk = recmrk.trim();
        	}
        if (locationnum == null) {
        	locationnum = ""; } else {
        		locationnum = locationnum.trim();
        	}

        // An empty colour matches rows of any colour, so the update then applies to every colour
        // of that goods in the warehouse.
        strExistflag = chkGooExistStock(wahnum, goonum, color);
        //true为已存在对应物品，进行库存量等信息的更新；为false需要新增库存记录。
        if(strExistflag){
        	//对已存在的记录进行更新操作
        	updflg = updOneStock(wahnum,goonum,color,qty,price,amt,remark,recmrk,disqty,locationnum);
        }
        else{
        	addflg = addOneStock(wahnum,goonum,color,qty,price,amt,remark,recmrk,disqty,locationnum);
        }

        // Only one of the two flags can change, because the other keeps its initial true.
        if((updflg == false) || (addflg == false)){
          	return false;
        }

    }
    catch (Exception ex)
    {
      // Any exception from the helpers is rethrown as EJBException, so callers see either a
      // boolean or an exception.
      log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSetInfo", "StockManagerBean--->getAllWahSetInfo():异常");
      throw new EJBException(ex.getMessage());
    }
    return true;
  }


  /**
   *  判断该物品该颜色在指定仓库中是否存在
   * @return boolean。
   */
  public boolean chkGooExistStock(String wahnum, String goonum, String color)
  {
    // Answers whether the warehouse holds a stock row for this goods and, when a colour is given,
    // this colour; any matching row is enough.
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    boolean reflg = false;

    String strColor = "";
    String strSql = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");

      if (wahnum == null)
    	  wahnum = "";
      else{
      	wahnum = wahnum.trim();
      }
      wahnum = Utils.pasteStr(wahnum);
      wahnum = Utils.specCharInSQL(wahnum);

      if (goonum == null)
    	  goonum = "";
      else{
      	goonum = goonum.trim();
      }
      goonum = Utils.pasteStr(goonum);
      goonum = Utils.specCharInSQL(goonum);

      if (color == null)
    	  color = "";
      else{
    	color = color.trim();
      }
      color = Utils.pasteStr(color);
      color = Utils.specCharInSQL(color);

//    组合sql语句
      if (!color.equals(""))
        	strColor = " and isnull(c_color,'')='" + color + "' ";
      // Both goods and warehouse must match exactly after the null-to-empty step; an empty colour
      // adds no colour condition.
      strSql = "select 1 from DBA.tbs_stock where isnull(c_goonum,'')='"+goonum+"' "+
    		" and isnull(c_wahnum,'')='"+wahnum+"' "+strColor;

      al_Tmp = dbManipulation.execSQL(strSql,1);

      Iterator it = al_Tmp.iterator();
      // A single row is enough to answer true; the number of rows does not matter.
      if (it.hasNext())
      {
        reflg = true;
      } else {
    	    reflg = false;
      }
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "chkGooExistStock", "StockManagerBean--->chkGooExistStock():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("StockManagerBean-->chkGooExistStock():关闭数据库失败" + e.getMessage()); }
    }
    return reflg;
  }


  /**
   * 新增库存记录信息
   * @return boolean值。
   */
  public boolean addOneStock(String wahnum, String goonum, String color, String qty, String price, String amt, String remark, String recmrk, String disqty)
  {
	  // Same as the full addOneStock with an empty location number.
	  return addOneStock(wahnum, goonum, color, qty, price, amt, remark, recmrk, disqty,"");
  }
	
	/**
	 * Inserts a stock row for a movement, with the standard and unit copied from the goods record;
	 * recmrk chooses the case. "B" and "O" insert negated quantities, "O" also stamps the last
	 * date, "OB" adds to existing rows, and any other value inserts positive quantities with a
	 * location. Returns false if an executed statement reports false.
	 */
	public boolean addOneStock(String wahnum,String goonum,String color,String qty,String price,String amt,String remark,String recmrk,String disqty,String locationnum){
		DBManipulation1 dbManipulation=null;
		String strColor="";
		boolean addflg=true;		
		boolean upddateflg=true;
		String strSql="";
		try{
			dbManipulation = new DBManipulation1("usr");	
			// The timestamp text has the form yyyy-mm-dd hh:mm:ss.fffffffff when written into the
			// SQL.
			Timestamp sysdate  =  new Timestamp(System.currentTimeMillis());
			if (wahnum==null) {wahnum="";}
			else {wahnum=wahnum.trim();}wahnum=Utils.specialCharForSave(wahnum);wahnum=Utils.pasteStr(wahnum);
			if (goonum==null) {goonum="";}
			else {goonum=goonum.trim();}goonum=Utils.specialCharForSave(goonum);goonum=Utils.pasteStr(goonum);
			if (color==null) {color="";}
			else {color=color.trim();}color=Utils.specialCharForSave(color);color=Utils.pasteStr(color);
			String strStkColor="";
			// Two colour conditions are built because the insert selects from the goods table
			// while the date update targets the stock table.
			if (!color.equals("")){strColor=" and isnull(gd.c_color,'')='"+color+"'";strStkColor=" and isnull(c_color,'')='"+color+"'";}
			if (qty==null) {qty="";}
			else {qty=qty.trim();}BigDecimal bdqty=new BigDecimal((qty.equals("")?"0":qty));
			if (disqty==null) {disqty="";}
			else {disqty=disqty.trim();}BigDecimal bddisqty=new BigDecimal((disqty.equals("")?"0":disqty));
			if (price==null){price="";}
			else {price=price.trim();}BigDecimal bdprice=new BigDecimal((price.equals("")?"0":price));
			if (amt==null){amt="";}
			else {amt=amt.trim();}BigDecimal bdamt=new BigDecimal((amt.equals("")?"0":amt));
			if (remark==null) {remark="";}
			else {remark=remark.trim();}remark=Utils.specialCharForSave(remark);remark=Utils.pasteStr(remark);
			if (locationnum==null) {locationnum="";}
			else {locationnum=locationnum.trim();}locationnum=Utils.specialCharForSave(locationnum);locationnum=Utils.pasteStr(locationnum);
			if (recmrk==null){recmrk="";}
			else {recmrk=recmrk.trim();}
			// A row is inserted only when quantity or display quantity is non-zero; the stored
			// quantity and display quantity get a leading minus sign.
			if ("B".equals(recmrk)||"O".equals(recmrk)){
				if (bdqty.floatValue()!=0f || bddisqty.floatValue()!=0f){
					// The amount is always minus (quantity plus display quantity) times price; the
					// branch only avoids writing a double minus. For example 2 at price 3 gives a
					// product of 6.0, written as "-6.0"; a product of -6.0 is written as 0 minus
					// -6.0, that is "6.0".
					if ((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue()<0){
						// The select copies standard and unit from the goods record, so no row is
						// inserted when no goods record matches the goods number (and colour, if
						// given).
						strSql="insert into DBA.tbs_stock(c_wahnum,c_goonum,c_standard,c_color,c_unit,c_qty,c_price,c_amt,c_remark,c_disqty) "+
								"select '"+wahnum+"','"+goonum+"',gd.c_ex3,'"+color+"',gd.c_basunt,'"+"-"+bdqty+"',"+
								"'"+bdprice+"','"+(0-((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue()))+"'"+
								",'"+remark+"','-"+bddisqty+"'"+
								" from DBA.tba_goocod as gd where gd.c_goonum='"+goonum+"' "+strColor;
					}
					else{
						strSql="insert into DBA.tbs_stock(c_wahnum,c_goonum,c_standard,c_color,c_unit,c_qty,c_price,c_amt,c_remark,c_disqty) "+
								"select '"+wahnum+"','"+goonum+"',gd.c_ex3,'"+color+"',gd.c_basunt,'"+"-"+bdqty+"',"+
								"'"+bdprice+"','-"+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+"'"+
								",'"+remark+"','-"+bddisqty+"'"+
								" from DBA.tba_goocod as gd where gd.c_goonum='"+goonum+"' "+strColor;
					}				
					addflg=dbManipulation.execUpdate(strSql);
				}
				// For "O" the last date is stamped even when no row was inserted because both
				// quantities were zero.
				if ("O".equals(recmrk)){
					strSql="update DBA.tbs_stock set c_lastdate='"+sysdate+"' "+						
							" where c_wahnum='"+wahnum+"'"+
							" and c_goonum='"+goonum+"' "+strStkColor;
					upddateflg=dbManipulation.execUpdate(strSql);
				}
			}
			else if ("OB".equals(recmrk)){
				// Adds the quantities to existing rows and raises the amount by the row's own
				// price times the moved quantity, for example price 4 and quantity 3 add 12.
				strSql="update DBA.tbs_stock set c_lastdate='"+sysdate+"',"+
						"c_qty=c_qty+"+bdqty+","+
						"c_disqty=c_disqty+"+bddisqty+","+
						"c_amt=c_amt+c_price*"+(bdqty.floatValue()+bddisqty.floatValue())+
						" where c_wahnum='"+wahnum+"'"+
						" and c_goonum='"+goonum+"' "+strStkColor;
				addflg=dbManipulation.execUpdate(strSql);
			}
			else{
				// Default case: insert positive quantities and the amount (quantity plus display
				// quantity) times price, for example 5 at 2.0 gives 10.0, together with the
				// location number.
				if (bdqty.floatValue()!=0f || bddisqty.floatValue()!=0f){
					strSql="insert into DBA.tbs_stock(c_wahnum,c_goonum,c_standard,c_color,c_unit,c_qty,c_price,c_amt,c_remark,c_disqty,c_locationnum) "+
							"select '"+wahnum+"','"+goonum+"',gd.c_ex3,'"+color+"',gd.c_basunt,'"+bdqty+"',"+
							"'"+bdprice+"','"+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+"'"+
							",'"+remark+"','"+bddisqty+"','"+locationnum+"'"+
							" from DBA.tba_goocod as gd where gd.c_goonum='"+goonum+"' "+strColor;
					addflg=dbManipulation.execUpdate(strSql);
				}				
			}
			// When both quantities are zero no insert runs and both flags stay true, so the call
			// reports success.
			if (addflg && upddateflg){
				return true;
			}
			else{
				return false;
			}
		}
		catch(Exception ex){
			log.writeLog("ERROR","","","StockManagerBean","addOneStock","StockManagerBean--->addOneStock():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockManagerBean-->addOneStock():关闭数据库失败"+e.getMessage());}
		}
	}

	/**
	 * Updates an existing stock row for a movement, chosen by recmrk. "B" removes quantity and
	 * recomputes the average price, "O" removes at the current price and stamps the date, "OB"
	 * adds back at the current price, and anything else adds quantity with a new weighted average
	 * price and sets the location. Returns the result of the last statement run.
	 */
	public boolean updOneStock(String wahnum,String goonum,String color,String qty,String price,String amt,String remark,String recmrk,String disqty,String locationnum){
		DBManipulation1 dbManipulation=null;
		String strColor="";
		String strSql="";
		boolean updflg=false;	
		try{
			try{
				dbManipulation = new DBManipulation1("usr");	
				Timestamp sysdate  =  new Timestamp(System.currentTimeMillis());
				if (wahnum==null) {wahnum="";}
				else {wahnum=wahnum.trim();}wahnum=Utils.specialCharForSave(wahnum);wahnum=Utils.pasteStr(wahnum);
				if (goonum==null) {goonum="";}
				else {goonum=goonum.trim();}goonum=Utils.specialCharForSave(goonum);goonum=Utils.pasteStr(goonum);
				if (color==null){color="";}
				else {color=color.trim();}color=Utils.specialCharForSave(color);color=Utils.pasteStr(color);
				// With an empty colour every colour row of this goods in the warehouse is updated.
				if (!color.equals("")){strColor=" and isnull(c_color,'')='"+color+"'";}
				if (qty==null) {qty="";}
				else {qty=qty.trim();}BigDecimal bdqty=new BigDecimal((qty.equals("")?"0":qty));
				if (disqty==null) {disqty="";}
				else {disqty=disqty.trim();}BigDecimal bddisqty=new BigDecimal((disqty.equals("")?"0":disqty));
				if (price==null){price="";}else {price=price.trim();}BigDecimal bdprice=new BigDecimal((price.equals("")?"0":price));
				if (amt==null){amt="";}
				else {amt=amt.trim();}BigDecimal bdamt=new BigDecimal((amt.equals("")?"0":amt));
				if (remark==null) {remark="";}
				else {remark=remark.trim();}remark=Utils.specialCharForSave(remark);remark=Utils.pasteStr(remark);
				if (locationnum==null) {locationnum="";}
				else {locationnum=locationnum.trim();}locationnum=Utils.specialCharForSave(locationnum);locationnum=Utils.pasteStr(locationnum);
				// recmrk is compared exactly after trimming, so "b" or "ob" fall into the default
				// add branch.
				if (recmrk==null){recmrk="";}
				else {recmrk=recmrk.trim();}
				if ("B".equals(recmrk)){
					// The price must be computed before the quantities change, because it uses the
					// old quantity and amount: stock 10 with amount 100, removing 2 at price 12
					// gives (100-24)/(10-2) = 9.5; if the remaining quantity would be 0 the price
					// becomes 0.
					strSql="update DBA.tbs_stock set c_price=if(((isnull(c_qty,0)+isnull(c_disqty,0))-("+(bdqty.floatValue()+bddisqty.floatValue())+"))=0) then 0 else ((isnull(c_amt,0)-("+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+"))/((isnull(c_qty,0)+isnull(c_disqty,0))-("+(bdqty.floatValue()+bddisqty.floatValue())+"))) endif"+
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);
					
					// Then quantity and amount are reduced: with the example above quantity
					// becomes 8 and amount 76.
					strSql="update DBA.tbs_stock set c_qty=isnull(c_qty,0)-"+bdqty+","+
					"c_disqty=isnull(c_disqty,0)-("+bddisqty+"),"+
					"c_amt=isnull(c_amt,0)-("+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+")"+
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					// Only this second result is returned; the first update's flag is overwritten.
					updflg=dbManipulation.execUpdate(strSql);	
				}
				else if ("O".equals(recmrk)){
					// The price stays unchanged; the amount falls by price times moved quantity,
					// for example price 9.5 and 2 out take 95 down to 76.
					strSql="update DBA.tbs_stock set c_lastdate='"+sysdate+"',"+
					"c_qty=isnull(c_qty,0)-("+bdqty+"),"+
					"c_disqty=isnull(c_disqty,0)-("+bddisqty+"),"+
					"c_amt=isnull(c_amt,0)-isnull(c_price,0)*"+(bdqty.floatValue()+bddisqty.floatValue())+
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);	
				}
				else if ("OB".equals(recmrk)){
					// Reverses an "O" movement at the current price and stamps the date again.
					strSql="update DBA.tbs_stock set c_lastdate='"+sysdate+"',"+
						"c_qty=isnull(c_qty,0)+"+bdqty+","+
						"c_disqty=isnull(c_disqty,0)+"+bddisqty+","+
						"c_amt=isnull(c_amt,0)+isnull(c_price,0)*"+(bdqty.floatValue()+bddisqty.floatValue())+
						" where c_wahnum='"+wahnum+"'"+
						" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);
				}
				else{
					// Weighted average before adding: stock 10 with amount 100, adding 5 at 13,
					// gives (100+65)/15 = 11; a new total of 0 gives price 0.
					strSql="update DBA.tbs_stock set c_price=if(((isnull(c_qty,0)+isnull(c_disqty,0))+("+(bdqty.floatValue()+bddisqty.floatValue())+"))=0) then 0 else ((isnull(c_amt,0)+("+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+"))/((isnull(c_qty,0)+isnull(c_disqty,0))+("+(bdqty.floatValue()+bddisqty.floatValue())+"))) endif"+
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);
					
					// Then quantity, display quantity and amount grow, 15 and 165 in the example,
					// and the location number is overwritten.
					strSql="update DBA.tbs_stock set c_qty=isnull(c_qty,0)+"+bdqty+","+
					"c_disqty=isnull(c_disqty,0)+"+bddisqty+","+
					"c_amt=isnull(c_amt,0)+"+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+",c_locationnum='"+locationnum+"'"+				
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);
				}
				return updflg;
			}
			catch(Exception ex){
				// Logs the last SQL that was built, which is the one that failed when an update
				// threw.
				log.writeLog("ERROR","","","StockManagerBean","updOneStock","StockManagerBean--->updOneStock():异常--->strSql="+strSql);
				throw new EJBException(ex.getMessage());
			}
		}
		finally{
			// The outer try only guarantees the disconnect; the inner catch already turned errors
			// into EJBException.
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockManagerBean-->updOneStock():关闭数据库失败"+e.getMessage());}
		}
	}
	
	/**
	 * Same as the full updOneStock with an empty location number.
	 */
	public boolean updOneStock(String wahnum,String goonum,String color,String qty,String price,String amt,String remark,String recmrk,String disqty){
		return updOneStock( wahnum, goonum,color, qty, price, amt, remark, recmrk, disqty, "");
		
	}
	
	/**
	 * Sets counted stock from an inventory: an existing row gets the counted quantity, display
	 * quantity and price, with amount (quantity plus display quantity) times price, and a missing
	 * row is inserted through addOneStock. Returns false if the chosen step reports false.
	 */
	public boolean updStockInvent(String wahnum,String goonum,String color,String fqty,String disfqty,String price,String remark){
		DBManipulation1 dbManipulation=null;
		boolean strExistflag=false;	
		boolean addflg=true;
		boolean updflg=true;
		double dfqty=0;
		double ddisfqty=0;
		double dprice=0;
		double damt=0;
		String strSql="";
		String strColor="";
		try{
			dbManipulation = new DBManipulation1("usr");	
			if (wahnum==null) {wahnum="";}
			else {wahnum=wahnum.trim();}
			if (goonum==null) {goonum="";}
			else {goonum=goonum.trim();}
			if (color==null) {color="";}
			else {color=color.trim();}
			// Escaped copies serve only the update built here; chkGooExistStock and addOneStock
			// receive the raw trimmed values because they escape them themselves, which avoids
			// escaping twice.
			String sqlWahnum=Utils.pasteStr(Utils.specialCharForSave(wahnum));
			String sqlGoonum=Utils.pasteStr(Utils.specialCharForSave(goonum));
			String sqlColor=Utils.pasteStr(Utils.specialCharForSave(color));
			if (!color.equals("")){strColor=" and isnull(c_color,'')='"+sqlColor+"' ";	}
			// Empty or null quantities and price become "0"; non-numeric text throws and ends in
			// EJBException.
			if (fqty==null || fqty.equals("")){fqty="0";}
			else {fqty=fqty.trim();}
			dfqty=Double.parseDouble(fqty);
			if (disfqty==null || disfqty.equals("")){disfqty="0";}
			else {disfqty=disfqty.trim();}
			ddisfqty=Double.parseDouble(disfqty);
			if (price==null || price.equals("")){price="0";}
			else {price=price.trim();}
			dprice=Double.parseDouble(price);			
			// For example 8 counted plus 2 displayed at price 3 gives an amount of 30.0.
			damt=(dfqty+ddisfqty)*dprice;
			if (remark==null) {remark="";}
			else {remark=remark.trim();}
			strExistflag=chkGooExistStock(wahnum,goonum,color);
			if (strExistflag){
				// Quantities are written as the trimmed input text, the amount and price in their
				// double text form such as "30.0".
				strSql="update DBA.tbs_stock set c_qty='"+fqty+"',c_disqty='"+disfqty+"',c_amt="+String.valueOf(damt)+","+
				"c_price="+String.valueOf(dprice)+" where isnull(c_wahnum,'')='"+sqlWahnum+"' and isnull(c_goonum,'')='"+sqlGoonum+"' "+strColor;		
				updflg=dbManipulation.execUpdate(strSql);
			}
			else{
				// Mark "I" is none of B, O or OB, so addOneStock takes its default insert branch
				// with positive quantities.
				addflg=addOneStock(wahnum,goonum,color,fqty,price,String.valueOf(damt),remark,"I",disfqty);
			}
			if (updflg && addflg){
				return true;
			}
			else{
				return false;
			}
		}
		catch(Exception ex){
			log.writeLog("ERROR","","","StockManagerBean","updStockInvent","StockManagerBean--->updStockInvent():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockManagerBean-->updStockInvent():关闭数据库失败"+e.getMessage());}
		}
	}
	
	//库存信息查询.
	public HashMap queryStock(String strwhere){
		// Returns the raw stock rows, 11 columns each, for a caller-supplied condition; on any
		// error the error is logged and printed, and the map is returned without a "Record" entry.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation=null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp =new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		try{
			dbManipulation = new DBManipulation1("usr");	
			strSql="select stk.c_wahnum,gd.c_goonam,stk.c_standard,stk.c_color,stk.c_unit,stk.c_qty,stk.c_price,stk.c_amt,stk.c_invmax,stk.c_invmin,stk.c_remark from DBA.tbs_stock as stk,DBA.tba_goocod as gd where ";
			// strwhere is inserted as raw SQL directly before "and", so a non-empty condition must
			// end with a space; a null strwhere throws inside the try and yields the empty map.
			if (!strwhere.equals("")){strSql+=strwhere+"and stk.c_goonum=gd.c_goonum";}
			else{strSql+="stk.c_goonum=gd.c_goonum";}
			// Rows are returned as the lists execSQL produced, without trimming or null
			// replacement.
			al_Tmp=dbManipulation.execSQL(strSql,11);
			Iterator ite=al_Tmp.iterator();
			while (ite.hasNext()){
				al_Tmp2 = (ArrayList)ite.next();		
				arraylist.add(al_Tmp2);
			}
			hm.put("Record",arraylist);
		}
		catch(Exception ex){
			log.writeLog("ERROR","","","Stock","queryStock",ex.getMessage());	
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			System.out.println("Stock-->queryStock:"+error);
		}	
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		return hm;
	}
	
	//库存盘点信息查询.
	public HashMap queryStockinventory(String s_where){
		// Returns counted inventory lines of headers in status '2', 14 columns each; s_where must
		// start with " and" because it is appended after the join conditions.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation=null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp =new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		try{
			dbManipulation = new DBManipulation1("usr");	
			// With an empty s_where no SQL is built, the call fails, and the error is swallowed,
			// leaving a map without "Record".
			if (!s_where.equals("")){
				strSql="select std.c_goonum,gd.c_goonam,std.c_standard,std.c_color,"+
					"gd.c_ex14,gd.c_ex15,gd.c_ex17,gd.c_ex19,"+
					"std.c_unit,std.c_plqty,std.c_plamt,std.c_qty,std.c_amt,std.c_wahnum "+					
					"from DBA.tbs_stockinventoryd as std," +
					"DBA.tba_goocod as gd," +
					"DBA.tbs_stockinventoryh as sth " +
					"where (sth.c_status='2' and std.c_inventorynum=sth.c_inventorynum"+ 
					" and std.c_goonum=gd.c_goonum"+s_where+")";
			}
			// Rows are stored untouched, 14 columns each.
			al_Tmp=dbManipulation.execSQL(strSql,14);
			Iterator ite=al_Tmp.iterator();
			while (ite.hasNext()){
				al_Tmp2 = (ArrayList)ite.next();		
				arraylist.add(al_Tmp2);
			}
			hm.put("Record",arraylist);
		}
		catch(Exception ex){
			log.writeLog("ERROR","","","Stockinventory","queryStockinventory",ex.getMessage());	
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			System.out.println("Stockinventory-->queryStockinventory:"+error);
		}	
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		return hm;
	}

    /**
     * Builds the inventory-line filter from its arguments, with single quotes doubled, and returns
     * 15 columns per line including price. Errors are logged and swallowed, returning a map
     * without "Record".
     */
    public HashMap queryStockinventory(String goonam, String wahnum, String inventorynum, String qryarea, int pageCount, int pageIndex)
    {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        if(wahnum == null)
            wahnum = "";
        else
            wahnum = wahnum.trim();
        if(qryarea == null)
            qryarea = "";
        else
            qryarea = qryarea.trim();
        if(inventorynum == null)
            inventorynum = "";
        else
            inventorynum = inventorynum.trim();
        String s_where = "";
        // Inventory number and warehouse are exact matches, each only when given.
        if(!inventorynum.equals(""))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and std.c_inventorynum='").append(inventorynum.replace("'", "''")).append("'").toString();
        if(!wahnum.equals(""))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and std.c_wahnum='").append(wahnum.replace("'", "''")).append("'").toString();
        // qryarea "0" keeps lines with any difference, "1" only positive and "2" only negative
        // differences; any other value adds no condition.
        if(qryarea.equals("0"))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and not std.c_plqty=0").toString();
        else
        if(qryarea.equals("1"))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and std.c_plqty>0").toString();
        else
        if(qryarea.equals("2"))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and std.c_plqty<0").toString();
        // goonam is read outside the try, so it must not be null.
        if(!goonam.equals(""))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and gd.c_goonam like '%").append(goonam.replace("'", "''")).append("%'").toString();
        Iterator it;
        try
        {
            dbManipulation = new DBManipulation1("usr");
            // When all four filters are empty the SQL stays empty and execSQL fails, so no rows
            // are returned.
            if(!s_where.equals(""))
                strSql = (new StringBuilder("select std.c_goonum,gd.c_goonam,std.c_standard,std.c_color,gd.c_ex14,gd.c_ex15,gd.c_ex17,gd.c_ex19,std.c_unit,std.c_plqty,std.c_plamt,std.c_qty,std.c_amt,std.c_wahnum,std.c_price from DBA.tbs_stockinventoryd as std,DBA.tba_goocod as gd,DBA.tbs_stockinventoryh as sth where (sth.c_status='2' and std.c_inventorynum=sth.c_inventorynum and std.c_goonum=gd.c_goonum")).append(s_where).append(")").toString();
            // The full SQL is printed on every call.
            System.out.println((new StringBuilder("strSql getStockinventoryd:")).append(strSql).toString());
            al_Tmp = dbManipulation.execSQL(strSql, 15);
            for(it = al_Tmp.iterator(); it.hasNext(); arraylist.add(al_Tmp2))
                al_Tmp2 = (ArrayList)it.next();

            hm.put("Record", arraylist);
        }
        catch(Exception ex)
        {
            log.writeLog("ERROR", "", "", "Stockinventory", "queryStockinventory", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            System.out.println((new StringBuilder("Stockinventory-->queryStockinventory:")).append(error).toString());
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch(Exception exception) { }
        }
        return hm;
    }

    /**
     * Returns an empty print map with an empty "Record" list and an empty "columns" string.
     */
    private HashMap stockqryhprint()
    {
        HashMap hm = new HashMap();
        String strcolumns = "";
        String strSql = "";
        try
        {
            ArrayList al = new ArrayList();
            strcolumns = "";
            hm.put("Record", al);
            hm.put("columns", strcolumns);
        }
        catch(Exception e)
        {
            log.writeLog("ERROR", "", "", "Stockinventory", "stockqryhprint", (new StringBuilder("Stockinventory--->stockInventoryhprint():\u5F02\u5E38--->strSql=")).append(strSql).toString());
            throw new EJBException(e.getMessage());
        }
       return hm;
    }

    /**
     * Same as the full stockqryprint with no custom search conditions.
     */
    public HashMap stockqryprint(String wahnum, String goonum, String goonam, String limit, String disqty, int pageCount, int pageIndex, 
            String strorder, String colid, String splnam, String clsnum, String clsnam, String vtopRadio, String vremark, String type, 
            String prUIDs, String ckArr)
    {
        return stockqryprint(wahnum, goonum, goonam, limit, disqty, pageCount, pageIndex, strorder, colid, splnam, clsnum, clsnam, vtopRadio, vremark, type, 
                prUIDs, ckArr, "");
    }

    /**
     * Builds print data for the stock grid: reads the column configuration with an empty tenant,
     * runs either the selected-rows query (type "O" with prUIDs) or the normal paged search, and
     * turns each row into escaped strings. Returns "Record" and "columns", a comma list of the
     * column names in row order.
     */
    public HashMap stockqryprint(String wahnum, String goonum, String goonam, String limit, String disqty, int pageCount, int pageIndex, 
            String strorder, String colid, String splnam, String clsnum, String clsnam, String vtopRadio, String vremark, String type, 
            String prUIDs, String ckArr, String searchCust)
    {

        ArrayList vct = new ArrayList();
        ArrayList vct2 = new ArrayList();
        HashMap hm = new HashMap();
        stockqryhprint();
        // -1 marks a column that is not configured; no row index equals -1, so such a column never
        // matches below.
        int c_goonum = -1;
        int c_gooimg = -1;
        try
        {
             ArrayList arrayCol = new ArrayList();
            // The same configuration and filter as serachWahSet use, so print columns match the
            // on-screen grid.
            arrayCol = modSes.getColPrpViaModNum("", "G0397_edit", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
            String tblnum[] = new String[arrayCol.size()];
            String colnum[] = new String[arrayCol.size()];
            String c_tblnum = "";
            String c_colnum = "";
            for(int i = 0; i < arrayCol.size(); i++)
            {
                c_tblnum = ((ArrayList)arrayCol.get(i)).get(11) != null ? ((ArrayList)arrayCol.get(i)).get(11).toString().trim() : "";
                c_colnum = ((ArrayList)arrayCol.get(i)).get(12) != null ? ((ArrayList)arrayCol.get(i)).get(12).toString().trim() : "";
                tblnum[i] = c_tblnum;
                colnum[i] = c_colnum;
                if("c_goonum".equals(c_colnum))
                    c_goonum = i;
                if("c_gooimg".equals(c_colnum))
                    c_gooimg = i;
            }

            String goonumList = "";
            // Only type "O" with a prUIDs list prints the chosen rows; every other case prints the
            // current page of the normal search.
            if(type != null && type.equals("O") && prUIDs != null)
            {
                HashMap hmpa = new HashMap();
                hmpa.put("wahnum", wahnum);
                hmpa.put("goonum", goonum);
                hmpa.put("goonam", goonam);
                hmpa.put("limit", limit);
                hmpa.put("disqty", disqty);
                hmpa.put("pageCount", Integer.valueOf(pageCount));
                hmpa.put("pageIndex", Integer.valueOf(pageIndex));
                hmpa.put("strorder", strorder);
                hmpa.put("colid", colid);
                hmpa.put("splnam", splnam);
                hmpa.put("clsnum", clsnum);
                hmpa.put("clsnam", clsnam);
                hmpa.put("vtopRadio", vtopRadio);
                hmpa.put("type", type);
                hmpa.put("prUIDs", prUIDs);
                hmpa.put("ckArr", ckArr);
                hmpa.put("searchCust", searchCust);
                hmpa.put("remark", vremark);
                hmpa.put("tblnum", tblnum);
                hmpa.put("colnum", colnum);
                hm = serachWahSetValue1(hmpa);
            } else
            {
                hm = serachWahSetValue(wahnum, goonum, goonam, limit, disqty,pageCount, pageIndex,strorder, colid, splnam, clsnum, clsnam, vtopRadio, vremark, tblnum, colnum,searchCust);
            }
            
            // Each row ends with the sequence number, which the loop below leaves out.
            vct = (ArrayList)hm.get("Record");
            if (vct != null && vct.size() > 0)
            {
                // the goods image is only shown on the first consecutive row of each goods number
                String old = "";
                for(int i = 0; i < vct.size(); i++)
                {
                    ArrayList al = new ArrayList();
                    ArrayList list = (ArrayList)vct.get(i);
                    if (list != null)
                    {
                        String regoonum = "";
                        String tp = "";
                        if(c_goonum != -1)
                            regoonum = list.get(c_goonum) != null ? list.get(c_goonum).toString().trim() : "";
                        if(c_gooimg != -1)
                            tp = list.get(c_gooimg) != null ? list.get(c_gooimg).toString().trim() : "";
                        // For example goods A, A, B in consecutive rows show the image on the
                        // first and third rows only; the image path is not escaped, all other
                        // values are.
                        for(int q = 0; q < list.size() - 1; q++)
                        {
                            String te = list.get(q) != null ? list.get(q).toString().trim() : "";
                            String va = Utils.specialCharForXml(te);
                            if(q == c_gooimg)
                                if(old.equals(regoonum))
                                {
                                    al.add("");
                                } else
                                {
                                    al.add(tp);
                                    old = regoonum;
                                }
                            else
                                al.add(va);
                        }

                    }
                    // A null row still adds an empty list, so the output keeps one entry per input
                    // row.
                    vct2.add(al);
                }

            }
            
            String d_columns = "";
            for(int i = 0; i < colnum.length; i++)
            {
                d_columns = (new StringBuilder(String.valueOf(d_columns))).append(colnum[i]).append(",").toString();
            }
            // Drops the trailing comma; an empty column configuration makes this substring throw,
            // which ends in EJBException.
            d_columns = d_columns.substring(0, d_columns.length() - 1);
            hm.put("Record", vct2);
            hm.put("columns", d_columns);
        }
        catch(Exception e)
        {
            log.writeLog("ERROR", "", "", "StockInventoryBean", "stockqryprint", "StockInventoryBean--->stockInventoryprint():\u5F02\u5E38");
            throw new EJBException(e.getMessage());
        }

        return hm;
    }

    /**
     * Lists the child materials of a parent goods, with the child's name and standard and its
     * total stock and display quantity summed over all warehouses. Returns "Record" and "allCount"
     * as a string.
     */
    public HashMap getOneMatmarsetByStock(String fagoonum)
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        int count = 0;
        String strSql = "";
        String songoonum = "";
        String songoonam = "";
        String wahnam = "";
        String stand = "";
        String unit = "";
        String qty = "";
        String disqty = "";
        String faqty = "";
        String sonqty = "";
        String seqno = "";
        try
        {
            dbManipulation = new DBManipulation1("usr");
            // A null or empty parent number becomes "", which matches only parents stored with an
            // empty number.
            if(fagoonum != null && !"".equals(fagoonum) && fagoonum.length() != 0)
                fagoonum = fagoonum.trim();
            else
                fagoonum = "";
            // *= is the legacy left outer join, so children without a goods record still appear
            // with empty name and standard.
            strSql = (new StringBuilder("select m.c_faqty,m.c_songoonum,m.c_sonunit,m.c_sonqty,g.c_goonam as c_songoonam,isnull(g.c_ex3,''),(select sum(t.c_qty) from tbs_stock as t where t.c_goonum=m.c_songoonum) as c_qty, (select sum(t.c_disqty) from tbs_stock as t where t.c_goonum=m.c_songoonum) as c_disqty from tbs_matmarset m,tba_goocod g where m.c_songoonum*=g.c_goonum and m.c_fagoonum='")).append(fagoonum.replace("'", "''")).append("'").toString();
            al_Tmp = dbManipulation.execSQL(strSql, 8);
            Iterator it;
            for(it = al_Tmp.iterator(); it.hasNext();)
            {
                al_Tmp2 = (ArrayList)it.next();
                ArrayList al = new ArrayList();
                // Missing parent and child quantities become "0.00", missing stock totals "0".
                if(al_Tmp2.get(0) == null)
                    faqty = "0.00";
                else
                    faqty = al_Tmp2.get(0).toString().trim();
                if(al_Tmp2.get(1) == null)
                    songoonum = "";
                else
                    songoonum = al_Tmp2.get(1).toString().trim();
                if(al_Tmp2.get(2) == null)
                    unit = "";
                else
                    unit = al_Tmp2.get(2).toString().trim();
                if(al_Tmp2.get(3) == null)
                    sonqty = "0.00";
                else
                    sonqty = al_Tmp2.get(3).toString().trim();
                if(al_Tmp2.get(4) == null)
                    songoonam = "";
                else
                    songoonam = al_Tmp2.get(4).toString().trim();
                if(al_Tmp2.get(5) == null)
                    stand = "";
                else
                    stand = al_Tmp2.get(5).toString().trim();
                if(al_Tmp2.get(6) == null)
                    qty = "0";
                else
                    qty = al_Tmp2.get(6).toString().trim();
                if(al_Tmp2.get(7) == null)
                    disqty = "0";
                else
                    disqty = al_Tmp2.get(7).toString().trim();
                // Each row has ten entries: blank, child number, child name, blank, standard,
                // unit, stock, display stock, parent quantity, child quantity.
                al.add("");
                al.add(songoonum);
                al.add(songoonam);
                al.add("");
                al.add(stand);
                al.add(unit);
                al.add(qty);
                al.add(disqty);
                al.add(faqty);
                al.add(sonqty);
                arraylist.add(al);
                count++;
            }
        }
        catch(Exception ex)
        {
            log.writeLog("ERROR", "", "", "Matmarset", "getOneMatmarset()", strSql);
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch(Exception exception) { }
        }
     
        // The map is filled after the finally block, so both keys are present on every successful
        // return.
        hm.put("Record", arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * Tells whether a user is a stock manager, that is whether any warehouse names the user's
     * staff name as its director. The staff name and code come from getUsrNamStf.
     */
    public boolean chkStockManager(String usrid)
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList stfinf = null;
        int count = 0;
        String strSql = "";
        String stfnam = "";
        String stfcod = "";
        try
        {
            dbManipulation = new DBManipulation1("usr");
            if(usrid == null)
                usrid = "";
            else
                usrid = usrid.trim();
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            // Without staff data the name stays "", so only warehouses with an empty director
            // would match.
            if(stfinf != null && stfinf.size() > 0)
            {
                if(stfinf.get(0) == null)
                    stfnam = "";
                else
                    stfnam = stfinf.get(0).toString().trim();
                if(stfinf.get(1) == null)
                    stfcod = "";
                else
                    stfcod = stfinf.get(1).toString().trim();
            }
            // Single quotes are doubled before the name is inserted into the SQL.
            strSql = (new StringBuilder("select c_wahnum,c_wahnam from tba_wahset where c_dir = '")).append(stfnam.replace("'", "''")).append("'").toString();
            al_Tmp = dbManipulation.execSQL(strSql, 2);
            // the user manages stock only if some warehouse names him as its director
            Iterator it = al_Tmp.iterator();
            // The finally block still disconnects when this returns early.
            if(!it.hasNext())
                return false;
        }
        catch(Exception ex)
        {
            log.writeLog("ERROR", "", "", "Matmarset", "chkStockManager()", strSql);
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch(Exception exception) {}
        }
        return true;
    }

    /**
     * Sends reminders for goods above their upper limit that have had no sales contract for the
     * reminder period, then stamps them through sendmsg. A reminder time option of "0" turns the
     * check off.
     */
    public void SendMsgForUpTrade()
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        String sql = "";
        ArrayList al_Tmp = new ArrayList();
        ArrayList user_Tmp = new ArrayList();
        ArrayList wanh_Tmp = new ArrayList();
        ArrayList goods_Tmp = new ArrayList();
        ArrayList wanhnum_Tmp = new ArrayList();
        String initday = "";
        String sendday = "";
        initday = optSesEJB.getOptVal("DBA", "STOCKMSGREMINDTIME");
        sendday = optSesEJB.getOptVal("DBA", "STOCKMSGREMINDCYCLE");
        // The days option must not be null, since equals is called on it directly.
        if(!initday.equals("0"))
            try
            {
                // This method opens its connection under the name "user", whereas the search
                // methods use "usr".
                dbManipulation = new DBManipulation1("user");
                // goods above their maximum stock that had no sales contract within the reminder period
                sql = (new StringBuilder("select tsk.c_goonum,tw.c_wahnam,stf.c_act,tsk.c_wahnum from tbs_stock as tsk,tbt_instockh as tsh,tbt_instockd as tsd,ta_stfcod as stf,tba_wahset as tw where tsh.c_instocknum = tsd.c_instocknum and stf.c_stfnum=tsh.c_operator and tw.c_wahnum = tsk.c_wahnum and isnull(tsk.c_qty,0)>isnull(tsk.c_invmax,'0') and isnull(c_invmax,0)>0 and tsd.c_goonum=tsk.c_goonum and tsh.c_wahnum=tsk.c_wahnum and tsk.c_goonum not in(select td.c_goonum from tbt_salecontractd as td,tbt_salecontracth as th where td.c_contractnum=th.c_contractnum and th.c_createdate between dateadd(day,-")).append(Integer.parseInt(initday)).append(",Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())) ").append("and Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())) and dateadd(day,").append(Integer.parseInt(sendday)).append(",tsk.c_changedate)<= Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())").append("order by 3,2").toString();
                // Both options pass through Integer.parseInt before being inserted, so only
                // numbers reach the SQL; rows are sorted by account and then warehouse name so
                // sendmsg can group consecutive rows per user.
                al_Tmp = dbManipulation.execSQL(sql, 4);
                if(al_Tmp.size() > 0)
                {
                    // A stock row appears once per matching stock-in line, so the same goods can
                    // occur several times; sendmsg removes repeated texts only in the group
                    // message.
                    for(int i = 0; i < al_Tmp.size(); i++)
                    {
                        // The four lists are filled in parallel, so index i in each describes the
                        // same row: warehouse number, account, warehouse name, goods.
                        wanhnum_Tmp.add(((ArrayList)al_Tmp.get(i)).get(3));
                        user_Tmp.add(((ArrayList)al_Tmp.get(i)).get(2));
                        wanh_Tmp.add(((ArrayList)al_Tmp.get(i)).get(1));
                        goods_Tmp.add(((ArrayList)al_Tmp.get(i)).get(0));
                    }

                    // Type "U" selects the over-stock message text.
                    sendmsg(wanhnum_Tmp, user_Tmp, wanh_Tmp, goods_Tmp, initday, sendday, "U");
                }
            }
            catch(Exception e)
            {
                log.writeLog("ERROR", "", "", "Matmarset", "SendMsgForTrade()", sql);
                String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
                throw new EJBException(error);
            }
            finally
            {
                try
                {
                    dbManipulation.disConnect();
                }
                catch(Exception exception) { }
                
            }
    }

    /**
     * Sends reminders for goods below their lower limit that have had no stock-in for the reminder
     * period; same options, grouping and stamping as SendMsgForUpTrade.
     */
    public void SendMsgForDownTrade()
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        String sql = "";
        ArrayList al_Tmp = new ArrayList();
        ArrayList user_Tmp = new ArrayList();
        ArrayList wanh_Tmp = new ArrayList();
        ArrayList goods_Tmp = new ArrayList();
        ArrayList wanhnum_Tmp = new ArrayList();
        String initday = "";
        String sendday = "";
        initday = optSesEJB.getOptVal("DBA", "STOCKMSGREMINDTIME");
        sendday = optSesEJB.getOptVal("DBA", "STOCKMSGREMINDCYCLE");
        // A value of "0" for the reminder time disables the check.
        if(!initday.equals("0"))
            try
            {
                dbManipulation = new DBManipulation1("user");
                // goods below their minimum stock that had no stock-in within the reminder period
                sql = (new StringBuilder("select tsk.c_goonum,tw.c_wahnam,stf.c_act,tsk.c_wahnum from tbs_stock as tsk,tbt_instockh as tsh,tbt_instockd as tsd,ta_stfcod as stf,tba_wahset as tw where tsh.c_instocknum = tsd.c_instocknum and stf.c_stfnum=tsh.c_operator and tw.c_wahnum = tsk.c_wahnum and isnull(tsk.c_qty,0)<isnull(tsk.c_invmin,0) and isnull(c_invmin,0)>0 and tsd.c_goonum=tsk.c_goonum and tsh.c_wahnum=tsk.c_wahnum and tsk.c_goonum not in(select td.c_goonum from tbt_instockd as td,tbt_instockh as th where td.c_instocknum=th.c_instocknum and th.c_billdate between dateadd(day,-")).append(Integer.parseInt(initday)).append(",Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())) ").append("and Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())) and dateadd(day,").append(Integer.parseInt(sendday)).append(",tsk.c_changedate) <= Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())").append("order by 3,2").toString();
                // Both day options are parsed as integers before being inserted, and rows are
                // sorted by account and warehouse name.
                al_Tmp = dbManipulation.execSQL(sql, 4);
                if(al_Tmp.size() > 0)
                {
                    for(int i = 0; i < al_Tmp.size(); i++)
                    {
                        wanhnum_Tmp.add(((ArrayList)al_Tmp.get(i)).get(3));
                        user_Tmp.add(((ArrayList)al_Tmp.get(i)).get(2));
                        wanh_Tmp.add(((ArrayList)al_Tmp.get(i)).get(1));
                        goods_Tmp.add(((ArrayList)al_Tmp.get(i)).get(0));
                    }

                    // An empty type selects the shortage message text.
                    sendmsg(wanhnum_Tmp, user_Tmp, wanh_Tmp, goods_Tmp, initday, sendday, "");
                }
            }
            catch(Exception e)
            {
                log.writeLog("ERROR", "", "", "Matmarset", "SendMsgForTrade()", sql);
                String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
                throw new EJBException(error);
            }
            finally
            {
                try
                {
                    dbManipulation.disConnect();
                }
                catch(Exception exception) { }
                
            }
    }
	
	/**
	 * 发送提醒信息
	 * @param wanhnum_Tmp 产品的所在的仓库编号
	 * @param user_Tmp 对应的仓库所属人
	 * @param wanh_Tmp 对应的仓库名称
	 * @param goods_Tmp 对应的商品
	 * @param initday 未进行销售或采购的天数
	 * @param sendday 本方法中未使用
	 * @param type U表示库存超标的提醒，其他值表示库存告急的提醒
	 */
	public void sendmsg(ArrayList wanhnum_Tmp,ArrayList user_Tmp,ArrayList wanh_Tmp,ArrayList goods_Tmp,String initday,String sendday,String type){
		// Groups the parallel lists by consecutive account and sends each account one message
		// listing its warehouse and goods pairs. Members of the reminder group get a single
		// combined message instead, and at the end changeDate stamps every listed stock row.
		// Callers pass at least one row; with none, group members would still get a message with
		// an empty list.
		String user = "";
		String wanh = "";
		String goods = "";
		HashMap hm=new HashMap();
		// 条件以恒假开头，只更新下面逐条追加的仓库与产品
		String where = " 1=0 ";
		// Collects the items of the current account only; it is reset when the account changes.
		String msg = "";
		ArrayList<String> userlist = new ArrayList<>();
		HashMap<String,String> mma = new HashMap();
		String strmsg = "";
		// A set, so an item text repeated across rows appears once in the group message; its
		// iteration order is not the input order.
		HashSet<String> has = new HashSet<String>();
		
		// Only every third entry is taken as an account, starting at index 0, for example indexes
		// 0, 3 and 6 of a 9-entry vector; aa remembers the last taken index.
		Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA","splcontroller" , new Character('U')); // 查询此组的用户
		int aa = 0;
		for(int h=0;h<v.size();h++){
			if(h == 0){
				// Maps each group account to itself, so mma.get(user) equals user exactly when the
				// user belongs to the group.
				mma.put(v.get(h).toString().trim(), v.get(h).toString().trim());
				aa = h;
				userlist.add(v.get(h).toString().trim());
			}
			if(h - aa == 3){
				mma.put(v.get(h).toString().trim(), v.get(h).toString().trim());
				aa = h;
				userlist.add(v.get(h).toString().trim());
			}
		}
		// For example accounts u1, u1, u2 send u1 one message with two items when u2 begins, and
		// u2 its single item at the last row.
		for(int i=0;i<user_Tmp.size();i++){
			if(i==0){
				user = (String) user_Tmp.get(i);
				where =where + "or (c_wahnum='" +(String) wanhnum_Tmp.get(i)+"' and c_goonum='"+(String) goods_Tmp.get(i)+"')";
				msg=msg+"仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；";
				has.add("仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；");
			}else if(!user.equals((String) user_Tmp.get(i))){
				// Group members are skipped here because they receive the combined message after
				// the loop.
				if(!user.equals(mma.get(user))){
					if(type.equals("U")){
						msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+msg+"库存超标，且"+initday+"天内未进行销售，请及时跟进。", "", "", "", "业务消息", "N");
					}else{
						msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+msg+"库存告急，且"+initday+"天内未进行采购，请及时跟进。", "", "", "", "业务消息", "N");
					}
				}
				// The message is cleared only after the previous account's message has been sent.
				msg = "";
				user = (String) user_Tmp.get(i);
				where =where + "or (c_wahnum='" +(String) wanhnum_Tmp.get(i)+"' and c_goonum='"+(String) goods_Tmp.get(i)+"')";
				msg=msg+"仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；";
				has.add("仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；");
			}else{
				where =where +"or (c_wahnum='" +(String) wanhnum_Tmp.get(i)+"' and c_goonum='"+(String) goods_Tmp.get(i)+"')";
				// Same account as the previous row, so the item is appended to the pending
				// message.
				msg=msg+"仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；";
				has.add("仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；");
			}
			// The last row flushes the pending message, because no later account change will send
			// it.
			if(i==user_Tmp.size()-1){
				if(!user.equals(mma.get(user))){
					if(type.equals("U")){
						msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+msg+"库存超标，且"+initday+"天内未进行销售，请及时跟进。", "", "", "", "业务消息", "N");
					}else{
						msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+msg+"库存告急，且"+initday+"天内未进行采购，请及时跟进。", "", "", "", "业务消息", "N");
					}
				}
			}
		}
		Iterator<String> it=has.iterator();
		while (it.hasNext()) {
			strmsg += it.next();
		}
		// Each group member gets every item from all rows in one message.
		for( int i = 0 ; i < userlist.size() ; i++ ){
			user=userlist.get(i);
			if(type.equals("U")){
				msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+strmsg+"库存超标，且"+initday+"天内未进行销售，请及时跟进。", "", "", "", "业务消息", "N");
			}else{
				msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+strmsg+"库存告急，且"+initday+"天内未进行采购，请及时跟进。", "", "", "", "业务消息", "N");
			}
		}
		// Stamps all listed rows, including those of group members, so they are skipped until the
		// reminder cycle has passed again.
		changeDate(where);
	}
	
	/**
	 * 提醒后修改提醒的时间
	 * @param where 从提醒中获取到的仓库编号和产品编号
	 */
	public void changeDate( String where ){
		// Sets the change date of the stock rows matching where to today's date, built from the
		// database's own date parts. where starts with a space and " 1=0 ", so the statement reads
		// "where 1=0 or (...)" and touches only the listed rows.
		DBManipulation1 dbManipulation = null;
		String sql = "";
		try {
			dbManipulation = new DBManipulation1("user");
			// With no added pairs the condition stays 1=0 and no row is changed.
			sql = "update tbs_stock set c_changedate=Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate()) where"+where;
			dbManipulation.execUpdate(sql);
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "Matmarset", "changeDate()", sql);
			String strBeanMsg = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(strBeanMsg);
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {}
		}
		
	}
	
	/**
	 * 【分页】查看所有商品的库存合计
	 * @param wahnum      查询的关键字仓库编号
	 * @param goonum      查询的关键字商品编号  字符类型   表:tba_goocod         字段:c_goonum         含义:商品编号
	 * @param goonam      查询的关键字商品名称  字符类型   表:tba_goocod     字段:c_goonam     含义:商品名称
	 * @param limit       库存上下限筛选：0 超过上限，1 低于下限
	 * @param disqty      数量筛选：0 有库存量，1 有c_disqty
	 * @param pageCount   每页显示条数
	 * @param pageIndex   当前所在页
	 * @param strorder    排序的方式：asc 正序，des/desc 倒序
	 * @param colid       排序的列，volume 表示按总体积排序
	 * @param splnam      供应商
	 * @param clsnum      商品大类编号
	 * @param clsnam      商品大类名称
	 * @param vtopRadio   是否显示商品欠货
	 *
	 */
	public HashMap serachWahSetTotalValue( String wahnum,
										   String goonum,
										   String goonam,
										   String limit,
										   String disqty,
										   int pageCount,
										   int pageIndex,
										   String strorder,
										   String colid,
										   String splnam,
										   String clsnum,
										   String clsnam,
										   String vtopRadio) {
		// Positional wrapper for the totals query; remark and searchCust are not set, so they read
		// as null.
		HashMap hmpa = new HashMap();

		hmpa.put("wahnum",wahnum);
		hmpa.put("goonum",goonum);
		hmpa.put("goonam",goonam);
		hmpa.put("limit",limit);
		hmpa.put("disqty",disqty);
		hmpa.put("pageCount",pageCount);
		hmpa.put("pageIndex",pageIndex);
		hmpa.put("strorder",strorder);
		hmpa.put("colid",colid);
		hmpa.put("splnam",splnam);
		hmpa.put("clsnum",clsnum);
		hmpa.put("clsnam",clsnam);
		hmpa.put("vtopRadio",vtopRadio);

		return this.serachWahSetTotalValue(hmpa);
	}

	/**
	 * Sums stock quantity and amount over every row that matches the same filters as
	 * serachWahSetValue, without paging. The inner select defines the occqty, avaqty and untqty
	 * aliases so the shortage condition can refer to them. "Record" becomes a flat two-element
	 * list of total quantity and total amount.
	 */
	public HashMap serachWahSetTotalValue(HashMap hmpa) {
		String wahnum = (String)hmpa.get("wahnum");
		String goonum = (String) hmpa.get("goonum");
		String goonam = (String) hmpa.get("goonam");
		String limit = (String) hmpa.get("limit");
		String disqty = (String) hmpa.get("disqty");
		// Zero defaults are harmless here because paging does not affect the totals.
		int pageCount = hmpa.get("pageCount")==null?0:Integer.parseInt(hmpa.get("pageCount").toString());
		int pageIndex = hmpa.get("pageIndex")==null?0:Integer.parseInt(hmpa.get("pageIndex").toString());
		String strorder = (String) hmpa.get("strorder");
		String colid = (String) hmpa.get("colid");
		String splnam = (String) hmpa.get("splnam");
		String clsname = (String) hmpa.get("clsnam");
		String clsnum = (String) hmpa.get("clsnum");
		String remarks = (String) hmpa.get("remark");
		String vtopRadio = (String)hmpa.get("vtopRadio");
		String searchCust = (String)hmpa.get("searchCust");

		DBManipulation1 dbManipulation = null; //数据库操作
		OptSesEJBBean optSesEJB = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList(); //ArrayList对象
		ArrayList al_Tmp2 = new ArrayList(); //ArrayList对象
		ArrayList arraylist = new ArrayList();

		String strSql = ""; //SQL语句
		int count = 0;
		String strWahnum = "";
		String strGoonum = "";
		String strLimit="";
		String strGoonam = "";
		String strDisqty = "";
		String strSplnam = "";
		String strOrder = "";
		String strClsnam = "";
		String strClsnum = "";
		String strRemark = "";
		
		String seqno = "";
		String rewahnum = "";
		String regoonum = "";//查询后获取的物品编号
		String standard = "";//查询后获取的物品规格
		String color = "";//查询后获取的物品颜色
		String unit = "";//查询后获取的物品单位
		String qty = "";//查询后的真实库存量
		String price = "";
		String amt = "";
		String invmax = "";//库存上限
		String invmin = "";//库存下限
		String gooloc = "";//位置
		String remark = "";
		String wahnam = "";
		String pic= "";
		double dinvmax = 0;
		double dinvmin = 0;
		double dqty = 0 ;
		String occqty = "";//被占用量
		String avaqty = "";//可用量
		String untqty = "";//在途量
		double c_pervol = 0;
		String c_ex5 = "";
		double dc_ex5 = 0;
		int dxc_ex5 = 0;
		double volume=0;//总体积
		String volumes="";
		String mainsplnam = "";
		String mainsplnum = "";


		try {
			optSesEJB = new OptSesEJBBean();
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr"); //获取与数据库的连接
			String precision = optSesEJB.getOptVal("DBA", "ITEMPRICEDECDIGITS");
			if(precision==null){
				precision = "2";
			}
			Integer.parseInt(precision);
			String qtyision =optSesEJB.getOptVal("DBA", "ITEMQTYDECDIGITS");
			if(qtyision==null){
				qtyision = "2";
			}
			Integer.parseInt(qtyision);

			wahnum = Utils.nullToSpace(wahnum);
			wahnum = Utils.pasteStr(wahnum);
			wahnum = Utils.specCharInSQL(wahnum);
			if(wahnum.equals("")){
				strWahnum="";
			}else{
				strWahnum=" and isnull(stk.c_wahnum,'') = '"+wahnum+"' ";
			}

			goonum = Utils.nullToSpace(goonum);
			goonum = Utils.pasteStr(goonum);
			goonum = Utils.specCharInSQL(goonum);
			if(goonum.equals("")){
				strGoonum="";
			}else{
				// Same prefix match on goods number as the page query, so totals and rows cover
				// the same goods.
				strGoonum=" and isnull(gd.c_goonum,'') like '"+goonum+"%' ";
			}

			goonam = Utils.nullToSpace(goonam);
			goonam = Utils.pasteStr(goonam);
			goonam = Utils.specCharInSQL(goonam);
			if(goonam.equals("")){
				strGoonam="";
			}else{
				strGoonam=" and (isnull(gd.c_goonum,'') like '%"+goonam+"%' "+"  or isnull(gd.c_goonam,'') like '%"+goonam+"%'"
						+"  or isnull(stk.c_standard,'') like '%"+goonam+"%')";
			}


			clsnum = Utils.nullToSpace(clsnum);
			clsnum = Utils.pasteStr(clsnum);
			clsnum = Utils.specCharInSQL(clsnum);
			if(clsnum.equals("")){
				strClsnum="";
			}else{
				strClsnum=" and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  '"+clsnum+"')+'%') "+"and  isnull(c_mrk,'')='Y'";
			}

			clsname = Utils.nullToSpace(clsname);
			clsname = Utils.pasteStr(clsname);
			clsname = Utils.specCharInSQL(clsname);
			// The class name is used only when no class number is given.
			if (clsname.equals("") || (!"".equals(clsnum))) {
				strClsnam = "";
			} else {
				strClsnam=" and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  " +
						"(select c_clsnum from tba_goocls where c_clsnam='"+clsname+"'))+'%') "+"and  isnull(c_mrk,'')='Y' ";
			}

			remarks = Utils.nullToSpace(remarks);
			remarks = Utils.pasteStr(remarks);
			remarks = Utils.specCharInSQL(remarks);
			if (remarks.equals("")) {
				strRemark = "";
			} else {
				strRemark =" and c_remark like '%"+remarks+"%'";
			}

			limit = Utils.nullToSpace(limit);
			limit = Utils.pasteStr(limit);
			limit = Utils.specCharInSQL(limit);
			// Only limits "0" and "1" are supported here; unlike the page query there is no check
			// that the limit is positive.
			if(limit.equals("0")){
				strLimit=" and isnull(stk.c_qty,'') > isnull(stk.c_invmax,'') ";
			}else if(limit.equals("1")){
				strLimit=" and isnull(stk.c_qty,'') < isnull(stk.c_invmin,'') ";
			}else{
				strLimit="";
			}

			disqty = Utils.nullToSpace(disqty);
			disqty = Utils.pasteStr(disqty);
			disqty = Utils.specCharInSQL(disqty);
			// Same display filters as the page query.
			if(disqty.equals("0")){
				strDisqty=" and isnull(stk.c_qty,'') !='' ";
			}else if(disqty.equals("1")){
				strDisqty=" and isnull(stk.c_disqty,'') !='' ";
			}else{
				strDisqty="";
			}


			splnam=Utils.nullToSpace(splnam);
			splnam=Utils.pasteStr(splnam);
			splnam=Utils.specCharInSQL(splnam);
			if(splnam.equals("")){
				strSplnam="";
			}else{
				strSplnam=" and stk.c_goonum in (select c_goonum from tba_splgoocod where c_splnam like '%"+ splnam +"%') ";
			}

			/***此处用于排序***/

			if(colid!=null && !"".equals(colid)){
				// The order is built the same way as in the page query, but the totals statement
				// does not use it.
				if(strorder.equals("des")||strorder.equals("DES")){
					strorder="desc";
				}
				if ("volume".equals(colid)){
					strOrder="order by stk.c_qty*gd.c_pervol "+strorder;
				}else{
					strOrder="order by "+colid+" "+strorder;
				}
			}
			String strRadio = "";
			if("Y".equals(vtopRadio)){
				//欠货才需要筛选
				strRadio=" and (isnull(avaqty,0)+isnull(untqty,0))<0 ";
			}
			//处理自定义搜索输入框
			String searchCustWhere = "";
			if (StringUtils.isNotBlank(searchCust)) {
				JSONObject jsonObject = new JSONObject(searchCust);
				Iterator iterator = jsonObject.keys();
				while ( iterator.hasNext() ){
					String key = (String)iterator.next();
					String value = jsonObject.getString(key);
					// 列名只接受字母、数字和下划线
					if (!key.matches("\\w+")) {
						continue;
					}
					value = Utils.specCharInSQL(value);

					searchCustWhere += " and isnull(gd."+key+",'') like '%"+value+"%' ";
				}
			}

			int startCount = (pageCount*(pageIndex-1))+1;
			/*** 汇总库存数量与金额 ***/
			strSql=" select sum(c_qty),sum(c_amt)  "
					+"from (  "
					+"select stk.c_qty,stk.c_amt,  "
					+"((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) "
					+"from tbt_salecontracth as ts,tbt_salecontractd as tc "
					+"where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=stk.c_goonum "
					+"and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) "
					+"from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum "
					+"and td.c_goonum=stk.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E'))) as occqty,  "
					+"(select isnull(sum(isnull(c_qty,0)),0)-isnull(occqty,0) from tbs_stock as aa where aa.c_goonum=stk.c_goonum) "
					+"as avaqty,  "
					+"((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) "
					+"from tbt_manufactured as md,tbt_manufactureh as mh "
					+"where mh.c_manunum = md.c_mununum "
					+"and mh.c_billtype='S' "
					+"and mh.c_status in ('2','5','9') "
					+"and md.c_goonum=stk.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith "
					+"where itd.c_instocknum=ith.c_instocknum "
					+"and ith.c_billtype='S' "
					+"and ith.c_status in('1','3','4') "
					+"and c_goonum=stk.c_goonum)) "
					+"as untqty  "
					+"from tbs_stock as stk, DBA.tba_goocod as gd  "
					+"where stk.c_goonum=gd.c_goonum "
					+ strWahnum
					+ strGoonum
					+ strClsnum
					+ strLimit
					+ strGoonam
					+ searchCustWhere
					+ strDisqty
					+ strSplnam
					+ strRadio
					+ strRemark
					+" ) a";
			// The aggregate query always returns one row; its sums are null when nothing matches.
			al_Tmp = dbManipulation.execSQL(strSql, 2);
			Iterator it = al_Tmp.iterator();

			while (it.hasNext()) {
				ArrayList arrayList = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Null sums become "0", so an empty search gives ["0", "0"].
				arraylist.add(al_Tmp2.get(0) == null ? "0" : al_Tmp2.get(0).toString().trim());
				arraylist.add(al_Tmp2.get(1) == null ? "0" : al_Tmp2.get(1).toString().trim());
			}
			hm.put("Record",arraylist);  //汇总结果加入哈希表
		} catch (Exception ex) {
			// Logs the full totals SQL so the failing statement can be rerun.
			log.writeLog("ERROR", "", "", "StockManagerBean", "serachWahSet", "StockManagerBean--->serachWahSet():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockManagerBean-->serachWahSet():关闭数据库失败" + e.getMessage());
			}
		}

		return hm;
	}

}
