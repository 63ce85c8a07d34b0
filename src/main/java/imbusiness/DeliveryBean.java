package imbusiness;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

/** The deliveries of the import business (DBA.tbt_deliveryh), as far as the sales-out bean reads them. */
public class DeliveryBean {

  static Logger log = new Logger();

  /** The width of a header row in the layout the ERP's delivery pages read. */
  private static final int ROW_SIZE = 23;

  /**
   * The positions of the header row that hold data, and what they hold; the other positions of
   * the layout belong to delivery fields this module does not use and are "".
   */
  private static final int[] POSITIONS = {0, 1, 2, 3, 17, 22};
  /**
   * COLUMNS[i] is selected as result column i+1 and written to POSITIONS[i], so both arrays must
   * keep the same length and order.
   */
  private static final String[] COLUMNS = {
      "mh.c_deliverynum",
      "mh.c_status",
      "mh.c_gesnum",                                                                  // customer
      "(select g.c_gesnam from DBA.tba_gescod as g where g.c_gesnum=mh.c_gesnum)",   // customer name
      "mh.c_compnum",                                                                 // company
      "mh.c_rmbamt"};                                                                 // amount in home currency

  /**
   * One page of delivery headers.
   *
   * @param tenantID  the tenant; "" for the default database
   * @param colid     the column (of DBA.tbt_deliveryh) to sort by; "" for the delivery number
   * @param strwhere  the SQL condition on DBA.tbt_deliveryh (alias mh), as the caller builds it
   *                  with its values escaped, e.g. "c_deliverynum ='D001'"; may begin with "and"
   * @param pageIndex the page, from 1
   * @param pageCount rows a page; 0 or less for all
   * @return "partRecord": ArrayList of rows, each an ArrayList of 23 Strings ("" for null) in which
   *         0 delivery number, 1 status, 2 customer number, 3 customer name, 17 company number,
   *         22 amount in home currency; "allCount": the number of matching deliveries, as a String
   */
  public HashMap getInstockh(String tenantID, String colid, String strwhere, int pageIndex, int pageCount) {
    HashMap hm = new HashMap();
    ArrayList records = new ArrayList();
    Connection conn = null;
    String sql = "";
    String tenant = tenantID == null ? "" : tenantID.trim();
    try {
      String where = strwhere == null ? "" : strwhere.trim();
      String lower = where.toLowerCase();
      // The condition follows "where 1=1", so it needs a leading "and" or "or"; one is added when
      // missing, and "c_status='1'" becomes "and c_status='1'".
      if (!where.equals("") && !lower.startsWith("and ") && !lower.startsWith("or ")) where = "and " + where;
      String order = colid == null ? "" : colid.trim();
      // Only a single-word column is used for sorting, prefixed with mh.; the delivery number
      // breaks ties so rows keep their page from call to call.
      order = order.matches("\\w+") ? "mh." + order + ",mh.c_deliverynum" : "mh.c_deliverynum";
      StringBuilder select = new StringBuilder();
      for (int i = 0; i < COLUMNS.length; i++) select.append(i == 0 ? "" : ",").append(COLUMNS[i]);
      sql = "select " + select + " from DBA.tbt_deliveryh as mh where 1=1 " + where + " order by " + order;
      conn = DBConnectionManager.getInstance().getConnection("usr", tenant);
      Statement st = conn.createStatement();
      try {
        ResultSet rs = st.executeQuery(sql);
        // Paging is done in Java. With 20 rows a page, page 3 skips 60 rows and keeps the next 20;
        // all rows are still read so count ends as the full total.
        int skip = pageCount > 0 && pageIndex > 1 ? (pageIndex - 1) * pageCount : 0;
        int count = 0;
        while (rs.next()) {
          count++;
          if (count <= skip || (pageCount > 0 && records.size() >= pageCount)) continue;
          ArrayList row = new ArrayList(ROW_SIZE);
          // All 23 positions are filled first, so the unused ones read as "" and set() can reach
          // the scattered positions.
          for (int i = 0; i < ROW_SIZE; i++) row.add("");
          for (int i = 0; i < COLUMNS.length; i++) {
            String value = rs.getString(i + 1);
            row.set(POSITIONS[i], value == null ? "" : value.trim());
          }
          records.add(row);
        }
        rs.close();
        hm.put("allCount", String.valueOf(count));
      } finally {
        st.close();
      }
      hm.put("partRecord", records);
      return hm;
    } catch (Exception ex) {
      // The built SQL goes into the log, so a faulty condition from a caller can be seen there.
      log.writeLog("ERROR", tenant, "", "DeliveryBean", "getInstockh", ex.getMessage() + " sql=" + sql);
      throw new EJBException(ex.getMessage());
    } finally {
      // The connection goes back to the pool on every path; the statement was already closed in
      // the inner finally.
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }
}
