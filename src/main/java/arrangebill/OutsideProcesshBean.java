package arrangebill;

/** The header of an outsourcing (machining) order, as far as the stock beans read it. */
public class OutsideProcesshBean {

  private final String splnum;
  private final String splnam;
  private final String wahnum;

  /**
   * Nulls become "", so the getters never return null.
   */
  OutsideProcesshBean(String splnum, String splnam, String wahnum) {
    this.splnum = splnum == null ? "" : splnum;
    this.splnam = splnam == null ? "" : splnam;
    this.wahnum = wahnum == null ? "" : wahnum;
  }

  /** The processor (supplier) number. */
  public String getSplnum() {
    return splnum;
  }

  /** The processor (supplier) name. */
  public String getSplnam() {
    return splnam;
  }

  /** The warehouse the materials go out of. */
  public String getWahnum() {
    return wahnum;
  }
}
