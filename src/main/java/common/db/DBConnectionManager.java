/*
 * Hands out JDBC connections through one lazily created instance that loads its settings once.
 * getConnection reuses a freed connection for the resolved url or opens a new one, and checks the
 * schema the first time a url is seen. freeConnection files the connection under the url recorded
 * when it was opened. Free lists are keyed by url, not by pool name, so names that share a url
 * share connections.
 */
package common.db;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The pool manager: hands out JDBC connections by pool name and tenant id. The settings come from
 * db.properties on the classpath, or from the file that the system property db.properties names:
 * POOL.driver, POOL.url, POOL.user, POOL.password, and POOL.TENANT.url for a tenant of its own.
 * A database that lacks the tables gets schema.sql once.
 */
public class DBConnectionManager {

  private static DBConnectionManager instance = null;
  private final Properties settings = new Properties();
  /**
   * Free connections by database url; the last one freed is the next one handed out.
   */
  private final Map<String, List<Connection>> free = new HashMap<String, List<Connection>>();
  private final Set<String> checked = new HashSet<String>();
  /**
   * Identity keys, so the url is found by the connection object itself and not by its equals.
   */
  private final Map<Connection, String> urls = new IdentityHashMap<Connection, String>();

  public static synchronized DBConnectionManager getInstance() {
    if (instance == null) instance = new DBConnectionManager();
    return instance;
  }

  private DBConnectionManager() {
    String file = System.getProperty("db.properties");
    try (InputStream in = file != null ? new FileInputStream(file)
        : DBConnectionManager.class.getResourceAsStream("/db.properties")) {
      settings.load(in);
    } catch (Exception ex) {
      throw new IllegalStateException("db.properties: " + ex.getMessage(), ex);
    }
  }

  public Connection getConnection(String name) {
    return getConnection(name, "");
  }

  public synchronized Connection getConnection(String name, String tenantID) {
    // For name "usr" and tenant "T1" this reads usr.T1.url, else usr.url; tenant "" asks for
    // "usr..url" and so normally falls back to usr.url.
    String url = settings.getProperty(name + "." + tenantID + ".url", settings.getProperty(name + ".url"));
    List<Connection> pool = free.get(url);
    try {
      if (pool != null && !pool.isEmpty()) return pool.remove(pool.size() - 1);
      Class.forName(settings.getProperty(name + ".driver"));
      Connection conn = DriverManager.getConnection(url, settings.getProperty(name + ".user"),
          settings.getProperty(name + ".password"));
      // add returns true only the first time for a url, so the schema check runs once per url in
      // this process.
      if (checked.add(url)) loadSchema(conn);
      urls.put(conn, url);
      return conn;
    } catch (Exception ex) {
      throw new IllegalStateException("pool " + name + ": " + ex.getMessage(), ex);
    }
  }

  public synchronized void freeConnection(String name, Connection conn) {
    if (conn == null) return;
    // A connection this manager did not open has no recorded url and is filed under null.
    String url = urls.get(conn);
    if (!free.containsKey(url)) free.put(url, new ArrayList<Connection>());
    free.get(url).add(conn);
  }

  private void loadSchema(Connection conn) throws Exception {
    try (ResultSet rs = conn.getMetaData().getTables(null, "DBA", "TBS_STOCK", null)) {
      // If DBA.TBS_STOCK exists, the schema counts as loaded and nothing runs.
      if (rs.next()) return;
    }
    StringBuilder sql = new StringBuilder();
    try (Reader in = new InputStreamReader(
        DBConnectionManager.class.getResourceAsStream("/schema.sql"), StandardCharsets.UTF_8)) {
      char[] buf = new char[8192];
      for (int n; (n = in.read(buf)) > 0; ) sql.append(buf, 0, n);
    }
    try (Statement st = conn.createStatement()) {
      // Statements end with a semicolon at a line end; a piece holding only "--" comment lines is
      // skipped.
      for (String one : sql.toString().split(";\\s*\\n")) {
        if (!one.replaceAll("(?m)^\\s*--.*$", "").trim().isEmpty()) st.execute(one);
      }
    }
  }
}
