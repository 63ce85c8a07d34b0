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
 * becomes a MERGE; a derived table inside a subquery becomes part of it; "isnull(x,'') != ''"
 * becomes FILLED(x); a select-list alias that the statement names elsewhere, which H2 reports
 * as a missing column, is replaced by its expression and the statement tried again, as is ''
 * stored into a date column, by 1900-01-01. At connect it defines the functions H2 lacks
 * (STRING, DATEFORMAT, DATENAME, FILLED, see Functions) and the one-row table DBA.DUMMY.
 */
package sqlanywhere;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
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
  /** "isnull(x,'') != ''": SQL Anywhere takes '' as 0 against a number, so x holds a value. */
  private static final Pattern FILLED = Pattern.compile("(?i)\\bisnull\\(\\s*([\\w.]+)\\s*,\\s*''\\s*\\)\\s*(?:!=|<>)\\s*''");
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
      int end = closing(mask(sql), m.end());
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

  private static final Pattern DERIVED = Pattern.compile(
      "(?i)\\bfrom\\s*\\(\\s*select\\s+(\\w+)\\.\\w+(?:\\s*,\\s*\\1\\.\\w+)*\\s+from\\s+([\\w.]+)\\s+(?:as\\s+)?\\1\\s+where\\s+");

  /**
   * A derived table inside a subquery, "from (select a.x from T as a where c) t1 where r", may name
   * the query around it in SQL Anywhere, not in H2: it becomes "from T as a where (c) and (r)", t1.x
   * read as a.x.
   */
  static String derivedTable(String sql) {
    if (!DERIVED.matcher(sql).find()) return sql;
    String masked = mask(sql);
    Matcher m = DERIVED.matcher(masked);
    if (!m.find() || depth(masked, m.start()) == 0) return sql;
    int close = closing(masked, m.end());
    Matcher alias = Pattern.compile("(?i)\\s*(?:as\\s+)?(?!where\\b)(\\w+)(\\s+where\\s+)?").matcher(masked);
    if (!alias.region(close + 1, masked.length()).lookingAt()) return sql;
    int end = closing(masked, alias.end()), open = m.start();
    for (int depth = 0; masked.charAt(--open) != '(' || depth-- > 0; ) {
      if (masked.charAt(open) == ')') depth++;
    }
    String where = sql.substring(alias.end(), end);
    String from = "from " + m.group(2) + " as " + m.group(1) + " where (" + sql.substring(m.end(), close) + ")"
        + (alias.group(2) == null ? where : " and (" + where + ")");
    String around = sql.substring(open, m.start()) + from;
    return sql.substring(0, open) + around.replaceAll("(?i)(?<![\\w.])" + alias.group(1) + "\\.", m.group(1) + ".")
        + sql.substring(end);
  }

  /**
   * The position of the parenthesis that closes the one open at from, outside quoted text, or the
   * end of the statement where none does.
   */
  private static int closing(String masked, int from) {
    int at = from;
    for (int depth = 0; at < masked.length() && (masked.charAt(at) != ')' || depth-- > 0); at++) {
      if (masked.charAt(at) == '(') depth++;
    }
    return at;
  }

  private static final Pattern TABLE = Pattern.compile("(?is)^\\s*(?:insert\\s+into|update)\\s+(?:dba\\.)?(\\w+)\\s*");
  private static final Pattern SET_EMPTY = Pattern.compile("(?i)(?<![\\w.])(\\w+)\\s*=\\s*''");

  /**
   * SQL Anywhere stores '' into a date column as 1900-01-01, the date the beans show as empty. In
   * an insert or update, '' set to, or listed for, a timestamp column of its table becomes that date.
   */
  static String emptyDates(Connection conn, String sql) throws SQLException {
    Matcher table = TABLE.matcher(sql);
    if (!table.find()) return null;
    Set<String> dates = new HashSet<String>();
    try (ResultSet rs = conn.getMetaData().getColumns(null, null, table.group(1).toUpperCase(), null)) {
      while (rs.next()) {
        if (rs.getInt("DATA_TYPE") == Types.TIMESTAMP) dates.add(rs.getString("COLUMN_NAME").toLowerCase());
      }
    }
    String masked = mask(sql);
    List<Integer> empty = new ArrayList<Integer>();
    Matcher insert = Pattern.compile("(?is)\\(([^)]*)\\)\\s*values\\s*\\(").matcher(masked);
    if (insert.find(table.end()) && insert.start() == table.end()) {
      String[] columns = insert.group(1).split(",");
      for (int i = 0, at = insert.end(), start = at, depth = 0; i < columns.length && at < masked.length(); at++) {
        char c = masked.charAt(at);
        if (c == '(') depth++;
        else if (c == ')' && depth > 0) depth--;
        else if ((c == ',' || c == ')') && depth == 0) {
          if (masked.substring(start, at).trim().equals("''") && dates.contains(columns[i].trim().toLowerCase())) {
            empty.add(masked.indexOf("''", start));
          }
          i++;
          start = at + 1;
        }
      }
    } else {
      for (Matcher set = SET_EMPTY.matcher(masked); set.find(); ) {
        if (dates.contains(set.group(1).toLowerCase())) empty.add(set.end() - 2);
      }
    }
    StringBuilder out = new StringBuilder(sql);
    for (int i = empty.size() - 1; i >= 0; i--) out.replace(empty.get(i), empty.get(i) + 2, "'1900-01-01'");
    return empty.isEmpty() ? null : out.toString();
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
    sql = derivedTable(sql);
    if (sql.contains("*=")) sql = outerJoins(sql);
    sql = topStartAt(sql);
    sql = INSERT.matcher(sql).replaceAll("insert into $1 (");
    sql = DATENAME.matcher(sql).replaceAll("Datename('$1',");
    sql = FILLED.matcher(sql).replaceAll("DBA.FILLED($1)");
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
      st.execute("create alias if not exists DBA.FILLED for \"sqlanywhere.Functions.filled\"");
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
              // Unlike the real driver, which leaves its own SQL dialect to the server, this one
              // rewrites for H2 any String first argument of a method whose name starts with
              // neither set nor get.
              args[0] = rewrite((String) args[0]);
            }
            for (int tries = 0; ; tries++) {
              try {
                Object result = method.invoke(target, args);
                if (method.getName().equals("createStatement")) return wrap(result, Statement.class);
                return result;
              } catch (InvocationTargetException ex) {
                String message = String.valueOf(ex.getCause().getMessage());
                Matcher missing = MISSING.matcher(message);
                // Unlike the real driver, which reports the server's error once, this one retries
                // a failed statement up to five more times, each time rewritten for the H2 error
                // that stopped it, and throws that error as is when no rewrite applies.
                boolean retry = tries < 5 && args != null && args.length > 0 && args[0] instanceof String
                    && ex.getCause() instanceof SQLException;
                String again = !retry ? null : missing.find() ? inlineAlias((String) args[0], missing.group(1))
                    : message.startsWith("Cannot parse \"TIMESTAMP\" constant") ? emptyDates(target instanceof Statement
                        ? ((Statement) target).getConnection() : (Connection) target, (String) args[0]) : null;
                if (again == null) throw ex.getCause();
                args[0] = again;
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
