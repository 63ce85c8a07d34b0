package trade.baseinfo;

/** One level of an approval flow: its level number and its approvers (user ids, comma separated). */
public class TradeflowsettingData {

  private final String tacheseqno;
  private final String appman;

  /**
   * Nulls become "", so neither getter ever returns null.
   */
  TradeflowsettingData(String tacheseqno, String appman) {
    this.tacheseqno = tacheseqno == null ? "" : tacheseqno;
    this.appman = appman == null ? "" : appman;
  }

  public String getTacheseqno() {
    return tacheseqno;
  }

  public String getAppman() {
    return appman;
  }
}
