package enterepknl;

import common.db.DBConnectionManager;
import common.log.Logger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

/** The messages to users: msgSnd stores one message for its receiver in DBA.ta_msg. */
public class MsgSesEJBBean {

  static Logger log = new Logger();

  public boolean msgSnd(String dbURL, String msgtyp, String sndtyp, String sndusr, String rcvusr,
                        String content, String ext1, String ext2, String ext3, String title) {
    return msgSnd(dbURL, msgtyp, sndtyp, sndusr, rcvusr, content, ext1, ext2, ext3, title, "");
  }

  /**
   * Stores a message, e.g. ("", "L", "S", "System", userid, text, "", "", "", "业务消息", "N"):
   * tenant, message type, sender type, sender, receiver (user id), text, three extra fields kept
   * as given, title, flag. A message that cannot be stored is logged and gives false; the
   * business step that sends it goes on.
   */
  public boolean msgSnd(String dbURL, String msgtyp, String sndtyp, String sndusr, String rcvusr,
                        String content, String ext1, String ext2, String ext3, String title,
                        String flg) {
    DBConnectionManager manager = DBConnectionManager.getInstance();
    Connection conn = null;
    try {
      // A null tenant becomes "" before the pool lookup.
      conn = manager.getConnection("usr", dbURL == null ? "" : dbURL.trim());
      try (PreparedStatement ps = conn.prepareStatement("insert into DBA.ta_msg (c_msgtyp,c_sndtyp,"
          + "c_sndusr,c_rcvusr,c_content,c_ext1,c_ext2,c_ext3,c_title,c_flg,c_snddat)"
          + " values (?,?,?,?,?,?,?,?,?,?,?)")) {
        String[] values = {msgtyp, sndtyp, sndusr, rcvusr, content, ext1, ext2, ext3, title, flg};
        // The values must follow the order of the column list; parameter 11 is the send time.
        for (int i = 0; i < values.length; i++) ps.setString(i + 1, values[i]);
        // The send time comes from the application server's clock, not the database's.
        ps.setTimestamp(11, new Timestamp(System.currentTimeMillis()));
        ps.executeUpdate();
      }
      return true;
    } catch (Exception ex) {
      log.writeLog("ERROR", dbURL, sndusr, "MsgSesEJBBean", "msgSnd", ex.getMessage());
      // This method never throws, unlike the other beans, so a lost message never undoes the
      // sender's work.
      return false;
    } finally {
      // This is reached even when getConnection failed and conn is still null.
      manager.freeConnection("usr", conn);
    }
  }
}
