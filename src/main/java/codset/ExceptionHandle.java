package codset;

/** Turns the message of an exception into the message the user sees (as salmng.ExceptionHandle). */
public class ExceptionHandle {

  /** See salmng.ExceptionHandle.exceptionHandle: what failed by type, and why. */
  public static String exceptionHandle(int type, String message) {
    // Both packages delegate here, so they give the same message text.
    return salmng.ExceptionHandle.exceptionHandle(type, message);
  }
}
