package codsetf;

import common.db.DBConnectionManager;
import common.log.Logger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.ejb.EJBException;

/** The pictures registered on the goods of tba_goocod. */
public class CodSetSesFBean {

  static Logger log = new Logger();

  /** The picture file names of a goods item, separated by ";"; null when the goods is unknown. */
  public String getOneGooImg(String goonum) {
    return goocod("c_img", goonum, "getOneGooImg");
  }

  /**
   * Where the pictures of a goods item lie: "D" under the documents directory (option
   * DOCINFFILSYSDFTPTH), else under the application server; null when the goods is unknown.
   */
  public String getGooimgPathSign(String goonum) {
    return goocod("c_imgpathsign", goonum, "getGooimgPathSign");
  }

  /** One column (a fixed name given by the methods above) of one goods item. */
  private String goocod(String column, String goonum, String method) {
    DBConnectionManager manager = DBConnectionManager.getInstance();
    Connection conn = null;
    try {
      conn = manager.getConnection("usr", "");
      try (PreparedStatement ps = conn.prepareStatement(
          "select " + column + " from DBA.tba_goocod where c_goonum = ?")) {
        ps.setString(1, goonum);
        try (ResultSet rs = ps.executeQuery()) {
          if (!rs.next()) return null;
          return rs.getString(1) == null ? "" : rs.getString(1).trim();
        }
      }
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "CodSetSesFBean", method, ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      manager.freeConnection("usr", conn);
    }
  }
}
