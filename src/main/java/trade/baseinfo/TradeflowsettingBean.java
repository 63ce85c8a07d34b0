package trade.baseinfo;

import java.util.Vector;

/** The levels of one approval flow, TradeflowsettingData elements in level order. */
public class TradeflowsettingBean {

  private final Vector vector;

  /**
   * Only TradeflowregBean in this package builds it. The vector is kept as passed, not copied.
   */
  TradeflowsettingBean(Vector vector) {
    this.vector = vector;
  }

  /** The levels, TradeflowsettingData in level order; empty when the flow has none. */
  public Vector getVector() {
    // This is the same Vector the bean holds, so changes to it show in the bean.
    return vector;
  }
}
