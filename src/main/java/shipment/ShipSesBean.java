package shipment;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

/** The shipments (DBA.tbt_shipmenth), as far as the sales-out bean reads them. */
public class ShipSesBean {

  static Logger log = new Logger();
  private String tenantID = "";

  /** The width of a header row in the layout the ERP's shipment pages read. */
  private static final int ROW_SIZE = 129;

  /**
   * The positions of the header row that hold data, and what they hold; the other positions of
   * the layout belong to shipment fields this module does not use and are "".
   */
  private static final int[] POSITIONS = {0, 1, 2, 3, 9, 48, 49, 64, 68, 103, 127, 128};
  /**
   * COLUMNS[i] goes to row position POSITIONS[i], so both arrays must keep the same length and
   * order.
   */
  private static final String[] COLUMNS = {
      "sh.c_shipmentnum",
      "sh.c_contractnum",
      "sh.c_status",
      "sh.c_stfnam",
      "sh.c_cursys",                                                                   // currency
      "sh.c_gescod",                                                                   // customer
      "(select g.c_gesnam from DBA.tba_gescod as g where g.c_gesnum=sh.c_gescod)",    // customer name
      "sh.c_salesperson",
      "sh.c_compnum",                                                                  // company
      "(select e.c_compnam from DBA.tbt_exportincinfo as e where e.c_compnum=sh.c_compnum)",
      "sh.c_rmbamt",                                                                   // amount in home currency
      "sh.c_exrate"};                                                                  // exchange rate

  public ShipSesBean() {
  }

  public ShipSesBean(String tenantID) {
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * One page of shipment headers.
   *
   * @param dbURL     the tenant; "" for this bean's own
   * @param pageIndex the page, from 1
   * @param pageCount rows a page; 0 or less for all
   * @param strwhere  the SQL condition on DBA.tbt_shipmenth (alias sh), as the caller builds it
   *                  with its values escaped, e.g. "c_shipmentnum ='S001'"; may begin with "and"
   * @return "Record": ArrayList of rows, each an ArrayList of 129 Strings ("" for null) in which
   *         0 shipment number, 1 contract number, 2 status, 3 staff name, 9 currency, 48 customer
   *         number, 49 customer name, 64 salesperson, 68 company number, 103 company name,
   *         127 amount in home currency, 128 exchange rate; "allCount": the number of matching
   *         shipments, as a String
   */
  public HashMap getOneShipmenth(String dbURL, int pageIndex, int pageCount, String strwhere) {
    HashMap hm = new HashMap();
    ArrayList records = new ArrayList();
    Connection conn = null;
    String sql = "";
    // A blank dbURL falls back to the bean's own tenant.
    String tenant = dbURL == null || dbURL.trim().equals("") ? tenantID : dbURL.trim();
    try {
      String where = strwhere == null ? "" : strwhere.trim();
      String lower = where.toLowerCase();
      // The SQL already ends in "where 1=1 ", so a bare condition needs "and" in front; one
      // starting with "and" or "or" is used as given.
      if (!where.equals("") && !lower.startsWith("and ") && !lower.startsWith("or ")) where = "and " + where;
      StringBuilder select = new StringBuilder();
      for (int i = 0; i < COLUMNS.length; i++) select.append(i == 0 ? "" : ",").append(COLUMNS[i]);
      // Ordering by shipment number keeps the pages stable between calls.
      sql = "select " + select + " from DBA.tbt_shipmenth as sh where 1=1 " + where + " order by sh.c_shipmentnum";
      conn = DBConnectionManager.getInstance().getConnection("usr", tenant);
      Statement st = conn.createStatement();
      try {
        ResultSet rs = st.executeQuery(sql);
        // For example, page 3 at 20 a page skips 40 rows and returns rows 41 to 60; page 1, or
        // pageCount of 0 or less, skips none.
        int skip = pageCount > 0 && pageIndex > 1 ? (pageIndex - 1) * pageCount : 0;
        int count = 0;
        while (rs.next()) {
          count++;
          // Rows outside the page are still read so that count ends as the total of matching
          // shipments.
          if (count <= skip || (pageCount > 0 && records.size() >= pageCount)) continue;
          ArrayList row = new ArrayList(ROW_SIZE);
          // All 129 positions are filled with "" first so that set() can reach any position.
          for (int i = 0; i < ROW_SIZE; i++) row.add("");
          for (int i = 0; i < COLUMNS.length; i++) {
            String value = rs.getString(i + 1);
            // JDBC columns count from 1, so column i + 1 holds COLUMNS[i].
            row.set(POSITIONS[i], value == null ? "" : value.trim());
          }
          records.add(row);
        }
        rs.close();
        // allCount is set only once the whole result has been read.
        hm.put("allCount", String.valueOf(count));
      } finally {
        st.close();
      }
      hm.put("Record", records);
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenant, "", "ShipSesBean", "getOneShipmenth", ex.getMessage() + " sql=" + sql);
      // Only the message is kept in the EJBException; the full SQL goes to the log above.
      throw new EJBException(ex.getMessage());
    } finally {
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }
}
