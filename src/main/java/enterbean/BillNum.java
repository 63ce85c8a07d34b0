/*
 * Hands out bill numbers from one counter row per bill type in DBA.ta_billnum. getBillNumSe runs
 * next inside a single transaction, commits on success and rolls back on any failure. It then
 * restores the connection's earlier auto-commit setting and frees the connection. next bumps the
 * counter (back to 1 when the stored date is not today), inserts a new row when none matched, and
 * reads back the prefix and counter to build the number.
 */
package enterbean;

import common.db.DBConnectionManager;
import common.log.Logger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.ejb.EJBException;

/**
 * The bill numbers: one counter per bill type (e.g. "Machout", "Cbzdepot") in DBA.ta_billnum,
 * which starts again at 1 each day. A number is the type's prefix, the date and the counter of
 * at least four digits, e.g. 202401150003.
 */
public class BillNum {

  static Logger log = new Logger();

  /** Takes the next number of a bill type: [bill type, new bill number]. */
  public static Vector getBillNumSe(String billtyp) {
    // The date is taken once and passed down, so the counter reset and the returned number agree
    // even when a call straddles midnight.
    String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
    DBConnectionManager manager = DBConnectionManager.getInstance();
    Connection conn = null;
    boolean autoCommit = true;
    try {
      conn = manager.getConnection("usr", "");
      // The old setting is kept so the finally block can put it back before the pooled connection
      // is released.
      autoCommit = conn.getAutoCommit();
      conn.setAutoCommit(false);
      Vector v = new Vector();
      v.add(billtyp);
      v.add(next(conn, billtyp, today));
      conn.commit();
      return v;
    } catch (Exception ex) {
      if (conn != null) {
        try {
          conn.rollback();
        } catch (SQLException ignore) {
        }
      }
      log.writeLog("ERROR", "", "", "BillNum", "getBillNumSe", ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      if (conn != null) {
        try {
          conn.setAutoCommit(autoCommit);
        } catch (SQLException ignore) {
        }
      }
      manager.freeConnection("usr", conn);
    }
  }

  private static String next(Connection conn, String billtyp, String today) throws SQLException {
    int updated;
    try (PreparedStatement ps = conn.prepareStatement("update DBA.ta_billnum set c_lastseq ="
        + " case when c_lastdat = ? then c_lastseq + 1 else 1 end, c_lastdat = ? where c_billtyp = ?")) {
      ps.setString(1, today);
      ps.setString(2, today);
      ps.setString(3, billtyp);
      updated = ps.executeUpdate();
    }
    // No row for this type yet: it starts with an empty prefix and counter 1 for today.
    if (updated == 0) {
      try (PreparedStatement ps = conn.prepareStatement("insert into DBA.ta_billnum"
          + " (c_billtyp, c_prefix, c_lastdat, c_lastseq) values (?, '', ?, 1)")) {
        ps.setString(1, billtyp);
        ps.setString(2, today);
        ps.executeUpdate();
      }
    }
    try (PreparedStatement ps = conn.prepareStatement(
        "select c_prefix, c_lastseq from DBA.ta_billnum where c_billtyp = ?")) {
      ps.setString(1, billtyp);
      try (ResultSet rs = ps.executeQuery()) {
        rs.next();
        String prefix = rs.getString(1) == null ? "" : rs.getString(1).trim();
        // E.g. prefix "", today 20240115, counter 3 gives 202401150003; %04d only pads, so counter
        // 12345 yields five digits.
        return prefix + today + String.format("%04d", rs.getInt(2));
      }
    }
  }
}
