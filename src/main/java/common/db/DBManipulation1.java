package common.db;

import common.log.Logger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/** One connection of a pool, for the beans' plain SQL; disConnect() hands it back. */
public class DBManipulation1 {

  static Logger log = new Logger();
  private final String poolName;
  private Connection conn = null;
  private final ArrayList<Statement> statements = new ArrayList<Statement>();

  public DBManipulation1(String poolName) {
    this(poolName, "");
  }

  public DBManipulation1(String poolName, String tenantID) {
    this.poolName = poolName;
    conn = DBConnectionManager.getInstance().getConnection(poolName, tenantID == null ? "" : tenantID);
  }

  /** Runs a query; the ResultSet stays open until disConnect(). */
  public ResultSet execSQL(String sql) throws SQLException {
    Statement st = conn.createStatement();
    statements.add(st);
    return st.executeQuery(sql);
  }

  /**
   * Runs a query, its ? filled with the parameters in order, and returns its rows, each the first
   * columns values as strings (null for NULL).
   */
  public ArrayList execSQL(String sql, int columns, String... params) throws SQLException {
    ArrayList rows = new ArrayList();
    try (PreparedStatement st = conn.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) st.setString(i + 1, params[i]);
      ResultSet rs = st.executeQuery();
      while (rs.next()) {
        ArrayList row = new ArrayList();
        for (int i = 1; i <= columns; i++) {
          String value = rs.getString(i);
          row.add(value);
        }
        rows.add(row);
      }
    }
    return rows;
  }

  /**
   * Runs a query with string parameters on a connection of the pool "usr" for the tenant; each row
   * a list of its trimmed values, "" for null.
   */
  public static ArrayList<ArrayList<String>> query(String tenantID, String sql, String... params)
      throws SQLException {
    DBConnectionManager manager = DBConnectionManager.getInstance();
    Connection conn = manager.getConnection("usr", tenantID == null ? "" : tenantID.trim());
    try (PreparedStatement ps = conn.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) ps.setString(i + 1, params[i]);
      ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
      try (ResultSet rs = ps.executeQuery()) {
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
          ArrayList<String> row = new ArrayList<String>();
          for (int i = 1; i <= n; i++) row.add(rs.getString(i) == null ? "" : rs.getString(i).trim());
          rows.add(row);
        }
      }
      return rows;
    } finally {
      manager.freeConnection("usr", conn);
    }
  }

  /** Runs an insert, update, delete or call; false, and logged, when it fails. */
  public boolean execUpdate(String sql) {
    try (Statement st = conn.createStatement()) {
      st.execute(sql);
      return true;
    } catch (SQLException ex) {
      log.writeLog(Logger.ERROR, "", "", "DBManipulation1", "execUpdate", ex.getMessage() + " sql=" + sql);
      return false;
    }
  }

  public void disConnect() {
    for (Statement st : statements) {
      try { st.close(); } catch (SQLException ignored) { }
    }
    statements.clear();
    DBConnectionManager.getInstance().freeConnection(poolName, conn);
    conn = null;
  }
}
