package arrangebill;

/** One material line a document needs drawn from stock: the good and the quantity needed. */
public class DrawApplydBean {

  /**
   * The fields are package-private so DrawApplyBean can fill them directly. The defaults keep an
   * unset field at "" or "0".
   */
  String goonum = "";
  String goonam = "";
  String standard = "";
  String unit = "";
  String needqty = "0";
  String price = "0";
  String remark = "";

  /**
   * Only classes of this package create lines.
   */
  DrawApplydBean() {
  }

  public String getGoonum() {
    return goonum;
  }

  public String getGoonam() {
    return goonam;
  }

  public String getStandard() {
    return standard;
  }

  public String getUnit() {
    return unit;
  }

  /** The quantity needed, a plain decimal number. */
  public String getNeedqty() {
    return needqty;
  }

  /** The unit price (the good's reference purchase price), a plain decimal number. */
  public String getPrice() {
    return price;
  }

  public String getRemark() {
    return remark;
  }
}
