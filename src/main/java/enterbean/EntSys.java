package enterbean;

/** Where the application server lies on this machine. */
public class EntSys {

  /**
   * The directory that holds the application server's files, ending in "/": the system property
   * jboss.path; "" (the working directory) when it is not set.
   */
  public static String getJbossPath() {
    String path = System.getProperty("jboss.path", "").trim();
    // Only a non-empty path gets a separator, so an unset property stays "" and names resolve
    // against the working directory.
    if (!path.equals("") && !path.endsWith("/") && !path.endsWith("\\")) path = path + "/";
    return path;
  }
}
