package gesman;

import common.db.DBConnectionManager;
import common.log.Logger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;
import javax.ejb.EJBException;

/** The staff list of ta_stfcod for the pages' choice lists. */
public class GesManSesBean {

  static Logger log = new Logger();

  private String tenantID = "";

  public GesManSesBean() {
  }

  public GesManSesBean(String tenantID) {
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /** All staff by number, two entries each: staff number, staff name. */
  public Vector getAllStfcod(String tenantID) {
    String tenant = tenantID == null || tenantID.trim().equals("") ? this.tenantID : tenantID.trim();
    DBConnectionManager manager = DBConnectionManager.getInstance();
    Connection conn = null;
    try {
      conn = manager.getConnection("usr", tenant);
      Vector v = new Vector();
      try (PreparedStatement ps = conn.prepareStatement(
          "select c_stfnum, c_stfnam from DBA.ta_stfcod order by c_stfnum");
           ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          v.add(rs.getString(1) == null ? "" : rs.getString(1).trim());
          v.add(rs.getString(2) == null ? "" : rs.getString(2).trim());
        }
      }
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenant, "", "GesManSesBean", "getAllStfcod", ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      manager.freeConnection("usr", conn);
    }
  }
}
