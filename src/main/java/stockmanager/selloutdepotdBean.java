/*
 * Carries one goods line as mutable String fields, adding deprecrate, spsign, ex1, ex2 and
 * selloutdnum to the goods, quantity, price and amount values; every field starts as "" so an
 * unset one reads back empty, and is null only if a setter was given null.
 */
package stockmanager;

import java.io.Serializable;

/** One detail line of the document, as used by SelloutdepotBean. */
public class selloutdepotdBean implements Serializable {

	/**
	 * Fixed so serialized lines stay loadable after recompiling; a change makes earlier serialized
	 * copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Amount, quantity, price and deprecrate are text; callers parse them, and an unset "" would
	 * fail Double.parseDouble.
	 */
	private String amt = "";
	private String deprecrate = "";
	private String disqty = "";
	private String ex1 = "";
	private String ex2 = "";
	private String goonam = "";
	private String goonum = "";
	private String price = "";
	private String qty = "";
	private String remark = "";
	private String selloutdnum = "";
	private String seqno = "";
	/**
	 * Kept as free text; the setter accepts any value, including "" and null.
	 */
	private String spsign = "";
	private String standard = "";
	private String unit = "";

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getDeprecrate() {
		return deprecrate;
	}

	public void setDeprecrate(String deprecrate) {
		this.deprecrate = deprecrate;
	}

	public String getDisqty() {
		return disqty;
	}

	public void setDisqty(String disqty) {
		this.disqty = disqty;
	}

	public void setEx1(String ex1) {
		this.ex1 = ex1;
	}

	public void setEx2(String ex2) {
		this.ex2 = ex2;
	}

	public String getGoonam() {
		return goonam;
	}

	public void setGoonam(String goonam) {
		this.goonam = goonam;
	}

	public String getGoonum() {
		return goonum;
	}

	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSelloutdnum(String selloutdnum) {
		this.selloutdnum = selloutdnum;
	}

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public String getSpsign() {
		return spsign;
	}

	public void setSpsign(String spsign) {
		this.spsign = spsign;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
