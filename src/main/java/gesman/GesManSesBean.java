package gesman;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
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
    // An empty or null argument falls back to this bean's tenant; the resolved tenant is also the
    // one the error log shows.
    String tenant = tenantID == null || tenantID.trim().equals("") ? this.tenantID : tenantID.trim();
    try {
      Vector v = new Vector();
      for (ArrayList<String> row : DBManipulation1.query(tenant,
          "select c_stfnum, c_stfnam from DBA.ta_stfcod order by c_stfnum")) {
        // Rows are flattened, two entries per staff member, so callers step by 2.
        v.addAll(row);
      }
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenant, "", "GesManSesBean", "getAllStfcod", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

}
