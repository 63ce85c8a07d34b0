package enterepknl;

import common.db.DBConnectionManager;
import common.log.Logger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;
import javax.ejb.EJBException;

/** The code dictionary: the entries of a code list (e.g. "0022" units) are rows of ta_flgsetup. */
public class CdsSesEJBBean {

  static Logger log = new Logger();

  /**
   * The entries of one code list in order, four strings each: code, name, English name, list id.
   */
  public Vector cdsDtlGetLst(String dbURL, String lstnum) {
    DBConnectionManager manager = DBConnectionManager.getInstance();
    Connection conn = null;
    try {
      conn = manager.getConnection("usr", dbURL == null ? "" : dbURL.trim());
      Vector v = new Vector();
      try (PreparedStatement ps = conn.prepareStatement("select c_flgcod, c_flgnam, c_flgenam,"
          + " c_lstnum from DBA.ta_flgsetup where c_lstnum = ? order by c_seqno, c_flgcod")) {
        ps.setString(1, lstnum);
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            for (int i = 1; i <= 4; i++) v.add(rs.getString(i) == null ? "" : rs.getString(i).trim());
          }
        }
      }
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", dbURL, "", "CdsSesEJBBean", "cdsDtlGetLst", ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      manager.freeConnection("usr", conn);
    }
  }
}
