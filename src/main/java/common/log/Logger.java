/*
 * Writes each entry as one line on standard error: the time to the second, the level, tenant and
 * user in brackets, then class.method and the message.
 */
package common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The module's log: one line per entry on standard error. */
public class Logger {

  public static final String ERROR = "ERROR";

  public void writeLog(String level, String tenantID, String usrID, String className,
                       String methodName, String message) {
    System.err.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level
        + " [" + tenantID + "/" + usrID + "] " + className + "." + methodName + ": " + message);
  }
}
