package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import javax.ejb.EJBException;

/**
 * Users and their rights. A user is a staff member of ta_stfcod whose c_act holds the user id;
 * the module rights of a user are one row of DBA.ta_modprm ("T" allows, anything else does not);
 * the members of a permission group (systemadmin, watalltrk, splcontroller, ...) are the rows of
 * DBA.ta_prmgrpdtl.
 */
public class UsrPrmSesEJBBean {

  static Logger log = new Logger();

  /** The flags of ta_modprm in the order getModprm returns them. */
  private static final String[] PRM_COLUMNS = {"c_add", "c_upddpt", "c_dspdpt", "c_deldpt",
      "c_upd", "c_dsp", "c_del", "c_prt", "c_amt"};

  private String tenantID = "";

  public UsrPrmSesEJBBean() {
  }

  public UsrPrmSesEJBBean(String tenantID) {
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /** The tenant a method argument names, or this bean's own when the argument is empty. */
  private String tenant(String tenantID) {
    return tenantID == null || tenantID.trim().equals("") ? this.tenantID : tenantID.trim();
  }

  /**
   * The rights of one user on one module: c_add, c_upddpt, c_dspdpt, c_deldpt, c_upd, c_dsp,
   * c_del, c_prt, c_amt (indexes 0 to 8); empty when the user has no row for the module.
   */
  public Vector getModprm(String usrid, String modnum, String tenantID) {
    try {
      // The select list is built from PRM_COLUMNS, so a change there changes the returned indexes
      // as well.
      ArrayList<ArrayList<String>> rows = DBManipulation1.query(tenant(tenantID), "select "
          + String.join(",", PRM_COLUMNS) + " from DBA.ta_modprm where c_usrid = ? and c_modnum = ?",
          usrid, modnum);
      Vector v = new Vector();
      // Only the first row is used. An unknown user or module gives an empty vector, not nine
      // blanks, so callers must check the size before indexing.
      if (!rows.isEmpty()) v.addAll(rows.get(0));
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, usrid, "UsrPrmSesEJBBean", "getModprm", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** One right (a ta_modprm column such as "c_amt") of a user on a module; null when not set. */
  public String getOneModprm(String usrid, String modnum, String column) {
    // Only names from PRM_COLUMNS reach the SQL text; any other name returns null without a query,
    // the same as an unset right.
    if (!Arrays.asList(PRM_COLUMNS).contains(column)) return null;
    try {
      // This form has no tenant argument and always uses the bean's own tenant.
      ArrayList<ArrayList<String>> rows = DBManipulation1.query(tenantID, "select " + column
          + " from DBA.ta_modprm where c_usrid = ? and c_modnum = ?", usrid, modnum);
      return rows.isEmpty() ? null : rows.get(0).get(0);
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, usrid, "UsrPrmSesEJBBean", "getOneModprm", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /**
   * The members of a permission group of one type ('U' users, 'G' sub-groups), three entries
   * each: member id, staff name of the user ("" for a group), type.
   */
  public Vector getSubPrmGrpOrUsrDtl(String tenantID, String grpid, Character type) {
    try {
      Vector v = new Vector();
      // The left join keeps members that have no staff row, such as sub-groups, which is why they
      // come back without a staff name.
      for (ArrayList<String> row : DBManipulation1.query(tenant(tenantID),
          "select g.c_memid, s.c_stfnam, g.c_memtyp"
          + " from DBA.ta_prmgrpdtl as g left join DBA.ta_stfcod as s on s.c_act = g.c_memid"
          + " where g.c_grpid = ? and g.c_memtyp = ? order by g.c_memid", grpid, String.valueOf(type))) {
        v.addAll(row);
      }
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "UsrPrmSesEJBBean", "getSubPrmGrpOrUsrDtl", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** All users, four entries each: user id, staff name, staff number, department number. */
  public Vector getUsrLstActive(String tenantID) {
    try {
      Vector v = new Vector();
      for (ArrayList<String> row : DBManipulation1.query(tenant(tenantID),
          "select c_act, c_stfnam, c_stfnum, c_dptnum"
          + " from DBA.ta_stfcod where isnull(c_act,'') <> '' order by c_act")) {
        v.addAll(row);
      }
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "UsrPrmSesEJBBean", "getUsrLstActive", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /**
   * The staff that have a user, one list per staff member: staff number, staff name, user id,
   * department number; where is a condition on ta_stfcod that starts with " and ".
   */
  public Vector getUsrLstByWhere(String tenantID, String where) {
    try {
      // Unlike the other lists, this one is a vector of row lists, not flattened.
      return new Vector(DBManipulation1.query(tenant(tenantID),
          "select c_stfnum, c_stfnam, c_act, c_dptnum"
          + " from DBA.ta_stfcod where isnull(c_act,'') <> '' " + (where == null ? "" : where)
          + " order by c_stfnum"));
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "UsrPrmSesEJBBean", "getUsrLstByWhere", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** The staff name and staff number of a user; empty when the user is unknown. */
  public Vector getUsrNamStf(String tenantID, String usrid) {
    try {
      ArrayList<ArrayList<String>> rows = DBManipulation1.query(tenant(tenantID),
          "select c_stfnam, c_stfnum from DBA.ta_stfcod where c_act = ?", usrid);
      Vector v = new Vector();
      if (!rows.isEmpty()) v.addAll(rows.get(0));
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, usrid, "UsrPrmSesEJBBean", "getUsrNamStf", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /**
   * A staff member: "c_nam" (staff name) and "c_stf_id" (staff number), and "c_id" (user id)
   * only when the staff member has a user; empty when the staff number is unknown.
   */
  public HashMap getUsrinfBystfnum(String tenantID, String stfnum) {
    try {
      ArrayList<ArrayList<String>> rows = DBManipulation1.query(tenant(tenantID),
          "select c_act, c_stfnam, c_stfnum from DBA.ta_stfcod where c_stfnum = ?", stfnum);
      HashMap hm = new HashMap();
      if (!rows.isEmpty()) {
        // For staff without a user, c_id is left out rather than set to "", so callers must test
        // for its absence.
        if (!rows.get(0).get(0).equals("")) hm.put("c_id", rows.get(0).get(0));
        hm.put("c_nam", rows.get(0).get(1));
        hm.put("c_stf_id", rows.get(0).get(2));
      }
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "UsrPrmSesEJBBean", "getUsrinfBystfnum", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /**
   * A user: "c_nam" (staff name) and "c_stf_id" (staff number), both "" for an unknown user, and
   * "c_id" (user id) when the user is known.
   */
  public HashMap getUsrinfByusrid(String tenantID, String usrid) {
    try {
      ArrayList<ArrayList<String>> rows = DBManipulation1.query(tenant(tenantID),
          "select c_act, c_stfnam, c_stfnum from DBA.ta_stfcod where c_act = ?", usrid);
      HashMap hm = new HashMap();
      // Name and staff number are preset to "" so both keys are always there; only c_id is absent
      // for an unknown user.
      hm.put("c_nam", "");
      hm.put("c_stf_id", "");
      if (!rows.isEmpty()) {
        hm.put("c_id", rows.get(0).get(0));
        hm.put("c_nam", rows.get(0).get(1));
        hm.put("c_stf_id", rows.get(0).get(2));
      }
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, usrid, "UsrPrmSesEJBBean", "getUsrinfByusrid", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }
}
