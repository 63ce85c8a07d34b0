package arrangebill;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;

/** The production plans (DBA.tbs_manufactureordh): the production stock-in sets a plan's status as it is produced. */
public class ProducePlanBean {

  static Logger log = new Logger();
  private String tenantID = "";

  public ProducePlanBean() {
  }

  public ProducePlanBean(String tenantID) {
    // A null tenant becomes "", which selects the pool's default database.
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * Sets the status (c_status of DBA.tbs_manufactureordh) of one document.
   *
   * @return true when the update ran (also when no document has that number), false when it failed
   */
  public boolean setProducePlanStatus(String num, String status) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      // Only the status column of the matching document is changed.
      PreparedStatement ps = conn.prepareStatement("update DBA.tbs_manufactureordh set c_status=? where c_manufactureordnum=?");
      try {
        ps.setString(1, status == null ? "" : status.trim());
        ps.setString(2, num == null ? "" : num.trim());
        // The row count is not checked, so the method returns true when no document matched.
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      return true;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "ProducePlanBean", "setProducePlanStatus", "num=" + num + " status=" + status + ": " + ex.getMessage());
      // A failure is logged and reported as false, so the caller can go on or stop.
      return false;
    } finally {
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }
}
