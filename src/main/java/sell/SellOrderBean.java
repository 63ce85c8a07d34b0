package sell;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;

/** The sales orders (DBA.tbt_saleindomestich): the sales-out bean sets an order's status as it is shipped out. */
public class SellOrderBean {

  static Logger log = new Logger();
  private String tenantID = "";

  public SellOrderBean() {
  }

  public SellOrderBean(String tenantID) {
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * Sets the status (c_status of DBA.tbt_saleindomestich) of one document.
   *
   * @return true when the update ran (also when no document has that number), false when it failed
   */
  public boolean setSellOrdStatus(String num, String status) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      PreparedStatement ps = conn.prepareStatement("update DBA.tbt_saleindomestich set c_status=? where c_saleindomesticnum=?");
      try {
        // A null status or number is written as "", so a null number only matches documents whose
        // number is empty.
        ps.setString(1, status == null ? "" : status.trim());
        ps.setString(2, num == null ? "" : num.trim());
        ps.executeUpdate();
      } finally {
        // The statement is closed here, before the outer finally frees the connection.
        ps.close();
      }
      // The row count is ignored, so an update that touched no rows still returns true.
      return true;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "SellOrderBean", "setSellOrdStatus", "num=" + num + " status=" + status + ": " + ex.getMessage());
      return false;
    } finally {
      // conn stays null when getConnection threw, so only a connection that was taken goes back to
      // the "usr" pool.
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }
}
