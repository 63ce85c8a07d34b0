package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import javax.ejb.EJBException;

/**
 * The column properties of the modules' grids and forms (DBA.ta_modcolprp, one row per module
 * and column). A row of getColPrpViaModNum is a list of 23 strings, read by index:
 * 0 c_modnum, 1 c_coldftnam (default caption), 2 c_colcurnam (own caption), 3 c_dsplbl (Y shown),
 * 4 c_qryord (position), 5 c_openflg (Y/1 in use), 6 c_mustflg (Y required), 11 c_tblnum (table),
 * 12 c_colnum (column), 15 c_inputtyp (S/T/D/C/R/I), 16 c_datatyp (C/N), 17 c_editflg (Y
 * editable), 18 c_length (width), 21 c_colenam (English caption), 22 c_cdslstid (code list of a
 * select column); the other indexes are "".
 */
public class ModSesBean {

  static Logger log = new Logger();

  /**
   * COLUMNS and SLOTS must keep the same length and order, because the i-th selected column is
   * written to row index SLOTS[i].
   */
  private static final String COLUMNS = "c_modnum,c_coldftnam,c_colcurnam,c_dsplbl,c_qryord,"
      + "c_openflg,c_mustflg,c_tblnum,c_colnum,c_inputtyp,c_datatyp,c_editflg,c_length,c_colenam,"
      + "c_cdslstid";
  private static final int[] SLOTS = {0, 1, 2, 3, 4, 5, 6, 11, 12, 15, 16, 17, 18, 21, 22};

  private String tenantID = "";

  public ModSesBean() {
  }

  public ModSesBean(String tenantID) {
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * An empty or null argument falls back to this bean's own tenant.
   */
  private String tenant(String tenantID) {
    return tenantID == null || tenantID.trim().equals("") ? this.tenantID : tenantID.trim();
  }

  /** All columns of a module, sorted by the column orderCol names (e.g. "c_qryord"). */
  public ArrayList getColPrpViaModNum(String tenantID, String modnum, String orderCol) {
    return getColPrpViaModNum(tenantID, modnum, orderCol, "", "", "");
  }

  /** The columns of a module that meet where, a condition that starts with " and "; usrid is not used. */
  public ArrayList getColPrpViaModNum(String tenantID, String modnum, String orderCol, String usrid,
                                      String where) {
    return getColPrpViaModNum(tenantID, modnum, orderCol, usrid, where, "");
  }

  /** As the five-argument form; usrid and extra are not used (the properties are per module). */
  public ArrayList getColPrpViaModNum(String tenantID, String modnum, String orderCol, String usrid,
                                      String where, String extra) {
    // The sort column is put into the SQL text, so only a single word of letters, digits and
    // underscores is taken; anything else sorts by c_qryord. c_colnum breaks ties.
    String order = orderCol != null && orderCol.trim().matches("\\w+") ? orderCol.trim() : "c_qryord";
    try {
      ArrayList result = new ArrayList();
      for (ArrayList<String> values : DBManipulation1.query(tenant(tenantID), "select " + COLUMNS
          + " from DBA.ta_modcolprp where c_modnum = ? " + (where == null ? "" : where)
          + " order by " + order + ", c_colnum", modnum)) {
        ArrayList<String> row = new ArrayList<String>();
        // All 23 positions are filled first, so set() works on the scattered slots and every
        // unused index reads as "".
        for (int i = 0; i < 23; i++) row.add("");
        for (int i = 0; i < SLOTS.length; i++) row.set(SLOTS[i], values.get(i));
        result.add(row);
      }
      return result;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, usrid, "ModSesBean", "getColPrpViaModNum", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** The required columns of a module (c_mustflg Y): "result" holds one list [c_colnum] each. */
  public HashMap excQryEx(String modnum) {
    try {
      HashMap hm = new HashMap();
      // isnull makes a null flag count as not required.
      hm.put("result", DBManipulation1.query(tenantID, "select c_colnum from DBA.ta_modcolprp"
          + " where c_modnum = ? and isnull(c_mustflg,'') = 'Y' order by c_qryord, c_colnum", modnum));
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "ModSesBean", "excQryEx", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }
}
