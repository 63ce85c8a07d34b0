package foreignbean;

import common.db.DBConnectionManager;
import common.log.Logger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import javax.ejb.EJBException;

/** The currencies and their exchange rates (DBA.ta_cursys). */
public class Cursys {

  static Logger log = new Logger();

  /**
   * All currencies by code: "partRecord" holds one list each, 0 currency code, 1 name,
   * 4 exchange rate (2 and 3 are "").
   */
  public HashMap getCursysList() {
    DBConnectionManager manager = DBConnectionManager.getInstance();
    Connection conn = null;
    try {
      conn = manager.getConnection("usr", "");
      ArrayList rows = new ArrayList();
      try (PreparedStatement ps = conn.prepareStatement(
          "select c_cursys, c_curnam, c_exrate from DBA.ta_cursys order by c_cursys");
           ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          ArrayList<String> row = new ArrayList<String>();
          row.add(rs.getString(1) == null ? "" : rs.getString(1).trim());
          row.add(rs.getString(2) == null ? "" : rs.getString(2).trim());
          row.add("");
          row.add("");
          row.add(rs.getString(3) == null ? "" : rs.getString(3).trim());
          rows.add(row);
        }
      }
      HashMap hm = new HashMap();
      hm.put("partRecord", rows);
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "Cursys", "getCursysList", ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      manager.freeConnection("usr", conn);
    }
  }
}
