/*
 * Stand-in for the SQL Anywhere database server and its JDBC driver, which cannot be had here.
 * URL jdbc:sqlanywhere:REST opens the in-process H2 database jdbc:h2:REST (run it in
 * MODE=MSSQLServer). Every statement is handed on to H2 after three rewrites H2 cannot take as
 * is: "insert T (" becomes "insert into T (", "if c then a else b endif" becomes
 * "case when c then a else b end" (only in a statement that contains endif), and
 * "Datename(year," becomes "Datename('year',". More that the beans' SQL needs: the
 * Transact-SQL outer join "a.x *= b.y" in a comma-joined FROM list becomes
 * "... a left outer join ... b on a.x = b.y"; "select top n start at m" becomes
 * "select ... offset m-1 rows fetch next n rows only"; "update T as a set ... from S as s where c"
 * becomes a MERGE; and a select-list alias that the statement names elsewhere, which H2 reports
 * as a missing column, is replaced by its expression and the statement tried again. At connect
 * it defines the functions H2 lacks (STRING, DATEFORMAT, DATENAME, see Functions) and the one-row
 * table DBA.DUMMY.
 */
package sqlanywhere;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver implements java.sql.Driver {

  static final String PREFIX = "jdbc:sqlanywhere:";
  private static final Pattern INSERT = Pattern.compile("(?i)\\binsert\\s+(?!into\\b)([\\w.]+)\\s*\\(");
  private static final Pattern DATENAME = Pattern.compile("(?i)\\bdatename\\s*\\(\\s*(\\w+)\\s*,");
  /** An innermost if ... then ... [else ...] endif: its parts hold no other if. */
  private static final Pattern IF = Pattern.compile(
      "(?is)\\bif\\b((?:(?!\\bif\\b).)*?)\\bthen\\b((?:(?!\\bif\\b).)*?)(?:\\belse\\b((?:(?!\\bif\\b).)*?))?\\bendif\\b");

  static {
    try {
      DriverManager.registerDriver(new Driver());
    } catch (SQLException ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  private static final Pattern OUTER = Pattern.compile(
      "(?i)(\\w+)\\.\\w+\\s*\\*=\\s*(?:isnull\\(\\s*(\\w+)\\.\\w+\\s*,\\s*''\\s*\\)|(\\w+)\\.\\w+)");
  private static final Pattern TOP_START = Pattern.compile("(?i)\\btop\\s+(\\d+)\\s+start\\s+at\\s+(\\d+)\\s+");

  /** How many parentheses are open at pos, outside quoted text. */
  private static int depth(String sql, int pos) {
    int depth = 0;
    boolean quoted = false;
    for (int i = 0; i < pos; i++) {
      char c = sql.charAt(i);
      if (c == '\'') quoted = !quoted;
      else if (!quoted && c == '(') depth++;
      else if (!quoted && c == ')') depth--;
    }
    return depth;
  }

  /** The FROM-list item of the alias at the given depth, that is, of the same query. */
  private static Matcher item(String sql, String alias, int level) {
    Matcher m = Pattern.compile("(?i)([\\w.]+)\\s+(?:as\\s+)?" + alias + "(?=\\s*(?:,|where\\b|$))").matcher(sql);
    while (m.find()) {
      if (depth(sql, m.start()) == level) return m;
    }
    return null;
  }

  static String outerJoins(String sql) {
    for (Matcher m = OUTER.matcher(sql); m.find(); m = OUTER.matcher(sql)) {
      String left = m.group(1);
      String right = m.group(2) != null ? m.group(2) : m.group(3);
      String on = m.group().replaceFirst("\\*=", "=");
      int level = depth(sql, m.start());
      sql = sql.substring(0, m.start()) + "1=1" + sql.substring(m.end());
      Matcher r = item(sql, right, level);
      if (r == null) break;
      String joined = r.group();
      int from = r.start(), to = r.end();
      Matcher before = Pattern.compile(",\\s*$").matcher(sql.substring(0, from));
      if (before.find()) from = before.start();
      else {
        Matcher after = Pattern.compile("^\\s*,").matcher(sql.substring(to));
        if (after.find()) to += after.end();
      }
      sql = sql.substring(0, from) + sql.substring(to);
      Matcher l = item(sql, left, level);
      if (l == null) break;
      sql = sql.substring(0, l.end()) + " left outer join " + joined + " on " + on + sql.substring(l.end());
    }
    return sql;
  }

  static String topStartAt(String sql) {
    for (Matcher m = TOP_START.matcher(sql); m.find(); m = TOP_START.matcher(sql)) {
      int end = m.end(), depth = 0;
      boolean quoted = false;
      for (; end < sql.length(); end++) {
        char c = sql.charAt(end);
        if (c == '\'') quoted = !quoted;
        if (quoted) continue;
        if (c == '(') depth++;
        if (c == ')' && depth-- == 0) break;
      }
      sql = sql.substring(0, m.start()) + sql.substring(m.end(), end) + " offset "
          + (Long.parseLong(m.group(2)) - 1) + " rows fetch next " + m.group(1) + " rows only"
          + sql.substring(end);
    }
    return sql;
  }

  private static final Pattern MISSING = Pattern.compile("Column \"(\\w+)\" not found");
  private static final Pattern UPDATE = Pattern.compile("(?is)^\\s*update\\s+([\\w.]+)\\s+(?:as\\s+)?(\\w+)\\s+set\\s+");
  private static final Pattern FROM = Pattern.compile("(?i)\\s+from\\s+([\\w.]+)\\s+(?:as\\s+)?(\\w+)\\s+where\\s+");

  /** "update T as a set ... from S as s where c", the FROM of the update itself, as a MERGE. */
  static String updateFrom(String sql) {
    Matcher update = UPDATE.matcher(sql);
    if (!update.find()) return sql;
    Matcher from = FROM.matcher(mask(sql));
    for (int at = update.end(); from.find(at); at = from.end()) {
      if (depth(sql, from.start()) == 0) {
        return "merge into " + update.group(1) + " as " + update.group(2) + " using " + from.group(1)
            + " as " + from.group(2) + " on (" + sql.substring(from.end()) + ") when matched then update set "
            + sql.substring(update.end(), from.start());
      }
    }
    return sql;
  }

  /**
   * SQL Anywhere lets a query name a select-list alias elsewhere in it; H2 does not. When H2 finds
   * no column of that name, its reference is replaced by the aliased expression.
   */
  static String inlineAlias(String sql, String alias) {
    String masked = mask(sql);
    Matcher def = Pattern.compile("(?i)\\bas\\s+" + alias + "\\b").matcher(masked);
    if (!def.find()) return null;
    int start = def.start(), depth = 0;
    while (start > 0) {
      char c = masked.charAt(start - 1);
      if (c == ')') depth++;
      else if (c == '(' && depth-- == 0) break;
      else if (c == ',' && depth == 0) break;
      else if (depth == 0 && masked.substring(0, start).matches("(?is).*\\bselect\\s*")) break;
      start--;
    }
    String expr = "(" + sql.substring(start, def.start()).trim() + ")";
    StringBuilder out = new StringBuilder();
    int last = 0;
    Matcher ref = Pattern.compile("(?i)(?<![.\\w])" + alias + "(?![\\w(])").matcher(masked);
    while (ref.find()) {
      if (ref.start() >= def.start() && ref.end() <= def.end()) continue;
      out.append(sql, last, ref.start()).append(expr);
      last = ref.end();
    }
    return last == 0 ? null : out.append(sql.substring(last)).toString();
  }

  /** The statement with the text of its string literals blanked out, positions kept. */
  private static String mask(String sql) {
    StringBuilder sb = new StringBuilder(sql);
    boolean quoted = false;
    for (int i = 0; i < sb.length(); i++) {
      if (sb.charAt(i) == '\'') quoted = !quoted;
      else if (quoted) sb.setCharAt(i, ' ');
    }
    return sb.toString();
  }

  static String rewrite(String sql) {
    if (sql == null) return null;
    sql = updateFrom(sql);
    if (sql.contains("*=")) sql = outerJoins(sql);
    sql = topStartAt(sql);
    sql = INSERT.matcher(sql).replaceAll("insert into $1 (");
    sql = DATENAME.matcher(sql).replaceAll("Datename('$1',");
    if (sql.toLowerCase().contains("endif")) {
      for (Matcher m = IF.matcher(sql); m.find(); m = IF.matcher(sql)) {
        String result = "case when" + m.group(1) + "then" + m.group(2)
            + (m.group(3) == null ? "" : "else" + m.group(3)) + "end";
        sql = sql.substring(0, m.start()) + result + sql.substring(m.end());
      }
    }
    return sql;
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    Connection conn = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length()), info);
    try (Statement st = conn.createStatement()) {
      st.execute("create table if not exists DBA.DUMMY (dummy_col integer)");
      st.execute("insert into DBA.DUMMY select 0 from dual where not exists (select 1 from DBA.DUMMY)");
      st.execute("create alias if not exists DBA.STRING for \"sqlanywhere.Functions.string\"");
      st.execute("create alias if not exists DBA.DATEFORMAT for \"sqlanywhere.Functions.dateformat\"");
      st.execute("create alias if not exists DBA.DATENAME for \"sqlanywhere.Functions.datename\"");
    }
    return (Connection) wrap(conn, Connection.class);
  }

  /** A proxy that rewrites the SQL handed to any method whose first argument is a String. */
  static Object wrap(final Object target, Class<?> type) {
    return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] {type},
        new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (args != null && args.length > 0 && args[0] instanceof String
                && !method.getName().startsWith("set") && !method.getName().startsWith("get")) {
              args[0] = rewrite((String) args[0]);
            }
            for (int tries = 0; ; tries++) {
              try {
                Object result = method.invoke(target, args);
                if (method.getName().equals("createStatement")) return wrap(result, Statement.class);
                return result;
              } catch (InvocationTargetException ex) {
                Matcher missing = MISSING.matcher(String.valueOf(ex.getCause().getMessage()));
                String inlined = tries < 5 && args != null && args.length > 0 && args[0] instanceof String
                    && ex.getCause() instanceof SQLException && missing.find()
                    ? inlineAlias((String) args[0], missing.group(1)) : null;
                if (inlined == null) throw ex.getCause();
                args[0] = inlined;
              }
            }
          }
        });
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
