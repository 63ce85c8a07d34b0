package enterepusr;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.ejb.EJBException;

/** Staff and departments: ta_stfcod (c_dptnum) and ta_dptcod (c_dptman, the manager's name). */
public class EntUsrSesBean {

  static Logger log = new Logger();

  /** The department number and name of a staff member; empty when the staff number is unknown. */
  public Vector getDptNumAndNamViaStfNum(String tenantID, String stfnum) {
    try {
      // The left join keeps a staff member whose department number has no row in ta_dptcod.
      ArrayList<ArrayList<String>> rows = DBManipulation1.query(tenantID,
          "select s.c_dptnum, d.c_dptnam"
          + " from DBA.ta_stfcod as s left join DBA.ta_dptcod as d on d.c_dptcod = s.c_dptnum"
          + " where s.c_stfnum = ?", stfnum);
      Vector v = new Vector();
      if (!rows.isEmpty()) v.addAll(rows.get(0));
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "EntUsrSesBean", "getDptNumAndNamViaStfNum", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** The departments the named staff member manages: "Record" holds [c_dptcod, c_dptnam] each. */
  public HashMap getDptmanager(String tenantID, String stfnam) {
    try {
      HashMap hm = new HashMap();
      // Departments are matched on the manager's name, not on a staff number, so staff who share a
      // name get the same departments.
      hm.put("Record", DBManipulation1.query(tenantID,
          "select c_dptcod, c_dptnam from DBA.ta_dptcod"
          + " where c_dptman = ? order by c_dptcod", stfnam));
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "EntUsrSesBean", "getDptmanager", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /**
   * The users of one department as a SQL list of quoted ids, e.g. 'u1','u2' ("" when none), taken
   * from a user list of UsrPrmSesEJBBean.getUsrLstActive (user id, name, staff number, department).
   */
  public String getStfcode(String dptcod, List usrLst) {
    StringBuilder sb = new StringBuilder();
    // The list is read in steps of four, with the user id at i and the department at i+3; an
    // incomplete group at the end is ignored.
    for (int i = 0; usrLst != null && i + 3 < usrLst.size(); i += 4) {
      // Both sides are trimmed and compared as text; a null dptcod matches entries whose
      // department is "".
      if (String.valueOf(usrLst.get(i + 3)).trim().equals(dptcod == null ? "" : dptcod.trim())) {
        if (sb.length() > 0) sb.append(",");
        // Quotes inside an id are doubled so the result fits inside an SQL in (...) list; o'neil
        // becomes 'o''neil'.
        sb.append("'").append(String.valueOf(usrLst.get(i)).trim().replace("'", "''")).append("'");
      }
    }
    return sb.toString();
  }
}
