package salmng;

/** Turns the message of an exception into the message the user sees. */
public class ExceptionHandle {

  /**
   * The message for the user: that the operation failed (the beans pass type 3) and why, in words
   * for the user where the database error is a known kind, else the exception's own message.
   */
  public static String exceptionHandle(int type, String message) {
    // The type argument does not change the result; every message starts with this text.
    String what = "操作失败";
    // A null or blank message becomes "", so the matching below never sees null and falls to the
    // generic text.
    String m = message == null ? "" : message.trim();
    String s = m.toLowerCase();
    String why;
    if (m.equals("")) {
      why = "系统异常，请与系统管理员联系！";
    } else if (s.contains("unique") || s.contains("primary key") || s.contains("duplicate") || s.contains("23505")) {
      why = "资料已存在（编号重复），请检查后重试！";
    } else if (s.contains("foreign key") || s.contains("referential") || s.contains("23503")) {
      why = "资料已被其他资料引用，不能变更！";
    } else if (s.contains("null not allowed") || s.contains("not null") || s.contains("23502")) {
      why = "必填资料没有填写！";
    } else if (s.contains("too long") || s.contains("truncat") || s.contains("22001")) {
      why = "输入的内容过长！";
    } else if (s.contains("numberformat") || s.contains("data conversion") || s.contains("cannot convert")
        || s.contains("22018")) {
      why = "输入的数据格式不正确！";
    } else if (s.contains("deadlock") || s.contains("lock") || s.contains("timeout")) {
      why = "资料正被其他用户使用，请稍后再试！";
    } else if (s.contains("connection") || s.contains("connect")) {
      why = "无法连接数据库，请与系统管理员联系！";
    } else {
      // An unmatched message is shown trimmed but otherwise as the database gave it.
      why = m;
    }
    return what + "：" + why;
  }
}
