package salecontract;

import common.db.DBConnectionManager;
import common.log.Logger;
import enterbean.BillNum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

/** The sales contracts' services that the stock beans use: bill numbers and change histories. */
public class SaleConSesBean {

  static Logger log = new Logger();
  private String tenantID = "";

  public SaleConSesBean() {
  }

  public SaleConSesBean(String tenantID) {
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * Takes the next number of a bill type (e.g. "SaleOut") from the ERP's bill numbering, the same
   * counters as enterbean.BillNum.getBillNumSe.
   *
   * @return [bill type, new bill number]
   */
  public Vector getBillNumSe(String billtype) {
    // BillNum takes its own pool connection and commits there, so the number is used up even if
    // the caller's own work later fails.
    return BillNum.getBillNumSe(billtype);
  }

  /**
   * The change history of one bill (DBA.tbt_billmodify), oldest version first.
   *
   * @param modnum  the module of the bill, e.g. "Machout"
   * @param billnum the bill number
   * @param dbURL   the tenant; "" for this bean's own
   * @return "vct": Vector of ArrayList rows [version, user, change remark, change time
   *         (yyyy-MM-dd HH:mm:ss)], Strings, "" for null; "allCount": the number of rows, as a String
   */
  public HashMap getmodify(String modnum, String billnum, String dbURL) {
    HashMap hm = new HashMap();
    Vector vct = new Vector();
    Connection conn = null;
    // An empty or null dbURL falls back to this bean's own tenant.
    String tenant = dbURL == null || dbURL.trim().equals("") ? tenantID : dbURL.trim();
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenant);
      PreparedStatement ps = conn.prepareStatement("select c_version,c_user,c_content,c_modifydate"
          + " from DBA.tbt_billmodify where c_modnum=? and c_billnum=? order by c_version");
      try {
        // Null keys become "" and blanks are trimmed, so a null bill number finds only rows stored
        // with an empty number.
        ps.setString(1, modnum == null ? "" : modnum.trim());
        ps.setString(2, billnum == null ? "" : billnum.trim());
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          ArrayList row = new ArrayList();
          for (int i = 1; i <= 4; i++) {
            String value = rs.getString(i);
            value = value == null ? "" : value.trim();
            // The change time is cut to 19 characters (yyyy-MM-dd HH:mm:ss), so a trailing
            // fraction such as ".0" is dropped.
            if (i == 4 && value.length() > 19) value = value.substring(0, 19);
            row.add(value);
          }
          vct.add(row);
        }
        rs.close();
      } finally {
        ps.close();
      }
      hm.put("vct", vct);
      // The row count is returned as text, the same format as allCount in the paged beans.
      hm.put("allCount", String.valueOf(vct.size()));
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenant, "", "SaleConSesBean", "getmodify",
          "modnum=" + modnum + " billnum=" + billnum + ": " + ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }
}
