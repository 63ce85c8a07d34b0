/*
 * Part of the SQL Anywhere stand-in (see Driver): the built-in functions of SQL Anywhere that H2
 * lacks, registered as H2 aliases, and FILLED for its comparison of '' with a number.
 */
package sqlanywhere;

import java.sql.Timestamp;
import org.h2.value.DataType;
import org.h2.value.Value;
import org.h2.value.ValueNull;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Functions {

  /** STRING(a, ...): the arguments as text, joined; a null argument adds nothing. */
  public static String string(String... parts) {
    StringBuilder sb = new StringBuilder();
    for (String part : parts) {
      if (part != null) sb.append(part);
    }
    return sb.toString();
  }

  /** DATEFORMAT(date, 'YYYY-MM-DD'): yyyy/yy year, mm month, dd day, hh hour, nn minute, ss second. */
  public static String dateformat(Timestamp date, String format) {
    if (date == null || format == null) return null;
    StringBuilder java = new StringBuilder();
    Matcher m = Pattern.compile("(?i)yyyy|yy|mm|dd|hh|nn|ss|.").matcher(format);
    while (m.find()) {
      String t = m.group().toLowerCase();
      String p = t.equals("mm") ? "MM" : t.equals("hh") ? "HH" : t.equals("nn") ? "mm"
          : t.matches("yyyy|yy|dd|ss") ? t : Character.isLetter(t.charAt(0)) ? "'" + t + "'" : t;
      java.append(p);
    }
    return new SimpleDateFormat(java.toString()).format(date);
  }

  /**
   * DATENAME(part, date): the year, month and day as digits (month and day of two), so that the
   * dates the beans build as DATENAME(year)+'-'+DATENAME(month)+'-'+DATENAME(day) parse in H2.
   */
  public static String datename(String part, Timestamp date) {
    if (date == null) return null;
    // Month gives two digits here, where SQL Anywhere gives its name, such as June; parts other
    // than these three throw.
    String format = part.equalsIgnoreCase("year") ? "yyyy" : part.equalsIgnoreCase("month") ? "MM"
        : part.equalsIgnoreCase("day") ? "dd" : null;
    if (format == null) throw new IllegalArgumentException("datename part " + part);
    return new SimpleDateFormat(format).format(date);
  }

  /** FILLED(x), for isnull(x,'') != '': a number other than 0, or a text other than ''. */
  public static boolean filled(Value value) {
    if (DataType.isNumericType(value.getValueType())) return value.getSignum() != 0;
    return value != ValueNull.INSTANCE && !value.getString().isEmpty();
  }
}
