package arrangebill;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;

/** The purchase orders (DBA.tbs_stockorderh): the stock-in beans set an order's status as it is received. */
public class StockOrderBean {

  static Logger log = new Logger();
  private String tenantID = "";

  public StockOrderBean() {
  }

  public StockOrderBean(String tenantID) {
    // A null tenant becomes "", which selects the pool's default database.
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * Sets the status (c_status of DBA.tbs_stockorderh) of one document.
   *
   * @return true when the update ran (also when no document has that number), false when it failed
   */
  public boolean setStockOrderStatus(String num, String status) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      // Only the status column of the matching order is changed.
      PreparedStatement ps = conn.prepareStatement("update DBA.tbs_stockorderh set c_status=? where c_stockordernum=?");
      try {
        ps.setString(1, status == null ? "" : status.trim());
        ps.setString(2, num == null ? "" : num.trim());
        // The row count is not checked, so the method returns true when no order matched.
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      return true;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "StockOrderBean", "setStockOrderStatus", "num=" + num + " status=" + status + ": " + ex.getMessage());
      // A failure is logged and reported as false, not thrown.
      return false;
    } finally {
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }
}
