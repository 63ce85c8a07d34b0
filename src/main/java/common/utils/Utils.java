package common.utils;

/** String helpers for the SQL literals, XML lists and pages that the beans build. */
public class Utils {

  /** Null becomes "", and a single quote is doubled so the value stays inside a SQL literal. */
  public static String pasteStr(Object value) {
    // A value escaped here passes specCharInSQL unchanged.
    return value == null ? "" : String.valueOf(value).replace("'", "''");
  }

  /**
   * Makes a value safe inside a quoted SQL literal: every run of single quotes of odd length gets
   * one more quote, so a value that pasteStr already escaped passes unchanged.
   */
  public static String specCharInSQL(String value) {
    if (value == null) return "";
    StringBuilder sb = new StringBuilder();
    int run = 0;
    // The loop runs one past the end so that a run of quotes at the end is still written out.
    for (int i = 0; i <= value.length(); i++) {
      if (i < value.length() && value.charAt(i) == '\'') {
        run++;
        continue;
      }
      if (run > 0) {
        // An odd run gets one more quote: "O'Brien" gives "O''Brien", and "O''Brien" stays as it
        // is.
        for (int j = 0; j < run + run % 2; j++) sb.append('\'');
        run = 0;
      }
      if (i < value.length()) sb.append(value.charAt(i));
    }
    return sb.toString();
  }

  public static String nullToSpace(String value) {
    return value == null ? "" : value.trim();
  }

  public static String nullToDefault(String value, String defaultValue) {
    // A value of only whitespace also counts as empty.
    return value == null || value.trim().equals("") ? defaultValue : value.trim();
  }

  /** The tenant id that the pages hand over, trimmed; none is the default database's "". */
  public static String getTenantID(String tenantID) {
    return nullToSpace(tenantID);
  }

  /** A number as shown on a page, without its group separators, ready for BigDecimal. */
  public static String specialChar(String value) {
    // For example, "1,234.50" becomes "1234.50".
    return value == null ? "" : value.replace(",", "").trim();
  }

  /** Text to save: line breaks and tabs, which would break the one-line lists, become spaces. */
  public static String specialCharForSave(String value) {
    // "\r\n" is replaced first, so a Windows line break gives one space, not two.
    return value == null ? "" : value.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ')
        .replace('\t', ' ');
  }

  /** Escapes the five XML special characters for an element's text. */
  public static String specialCharForXml(Object value) {
    if (value == null) return "";
    // "&" is escaped first, so the entities added after it are not escaped a second time.
    return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&apos;");
  }

  /** The same escape, for an attribute value such as a row id. */
  public static String replaceCharForXml(Object value) {
    return specialCharForXml(value);
  }

  /** Turns the XML escapes back into the real characters. */
  public static String specialReal(String value) {
    if (value == null) return "";
    // "&amp;" is replaced last, so "&amp;lt;" gives "&lt;", not "<".
    return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
        .replace("&apos;", "'").replace("&amp;", "&");
  }

  /** Quotes in a value that a page writes into an attribute become character references. */
  public static String ProcQuotForPage(String value) {
    if (value == null) return "";
    return value.replace("\"", "&quot;").replace("'", "&#39;");
  }

  /** A date or timestamp cut to its 10 characters (yyyy-MM-dd); an empty one stays "". */
  public static String emptyStrReturn10LengthTimestamp(Object value) {
    String s = value == null ? "" : String.valueOf(value).trim();
    // A value longer than 10 characters is cut: a 19-character timestamp keeps only its first 10.
    return s.length() > 10 ? s.substring(0, 10) : s;
  }
}
