package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.ejb.EJBException;

/**
 * The settings: one value per option name for the whole tenant (DBA.ta_opt), which a user may
 * set for himself (DBA.ta_optusr). A missing or blank setting reads as null, so the callers'
 * defaults apply.
 */
public class OptSesEJBBean {

  static Logger log = new Logger();

  private String tenantID = "";

  public OptSesEJBBean() {
  }

  public OptSesEJBBean(String tenantID) {
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * An empty or null argument falls back to this bean's own tenant.
   */
  private String tenant(String tenantID) {
    return tenantID == null || tenantID.trim().equals("") ? this.tenantID : tenantID.trim();
  }

  /** The tenant's value of an option, e.g. ITEMPRICEDECDIGITS; null when not set. */
  public String getOptVal(String tenantID, String optnam) {
    try {
      return value(tenant(tenantID), "select c_optval from DBA.ta_opt where c_optnam = ?", optnam);
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "OptSesEJBBean", "getOptVal", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** A user's value of an option, e.g. LANGUAGEFLG, else the tenant's; null when neither is set. */
  public String getOptUsrSet(String tenantID, String usrid, String optnam) {
    try {
      String val = value(tenant(tenantID),
          "select c_optval from DBA.ta_optusr where c_usrid = ? and c_optnam = ?", usrid, optnam);
      // The user's own value wins; the tenant value is read only when the user's is missing or
      // blank.
      return val != null ? val : getOptVal(tenantID, optnam);
    } catch (EJBException ex) {
      throw ex;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, usrid, "OptSesEJBBean", "getOptUsrSet", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** The first column of the first row, trimmed; null when there is no row or it is blank. */
  private static String value(String tenantID, String sql, String... params) throws SQLException {
    ArrayList<ArrayList<String>> rows = DBManipulation1.query(tenantID, sql, params);
    // A blank value counts as a missing row, so a setting cleared to "" falls back to the caller's
    // default.
    return rows.isEmpty() || rows.get(0).get(0).equals("") ? null : rows.get(0).get(0);
  }
}
