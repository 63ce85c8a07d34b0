/*
 * Serializable holder of eleven private String values, each starting as an empty string and passed
 * through its getter/setter pair unchanged.
 */
package stockmanager;

import java.io.Serializable;

public class StockOutdBean implements Serializable {

	/**
	 * An explicit stream version ID keeps serialized copies loadable without the runtime deriving
	 * an ID from the class shape.
	 */
	private static final long serialVersionUID = 5771951037741604620L;
	/**
	 * Empty-string defaults mean getters return "" rather than null until set, though a setter
	 * given null stores null as is.
	 */
	private String stockoutnum = "";
	private String seqno = "";
	private String goonum = "";
	private String goonam = "";
	private String standard = "";
	private String unit = "";
	/**
	 * Quantity, price and amount are text; no arithmetic links amt to qty and price here, so
	 * callers must keep them consistent themselves.
	 */
	private String qty = "";
	private String disqty = "";
	private String price = "";
	private String amt = "";
	private String remark = "";

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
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

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getStockoutnum() {
		return stockoutnum;
	}

	public void setStockoutnum(String stockoutnum) {
		this.stockoutnum = stockoutnum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDisqty() {
		return disqty;
	}

	public void setDisqty(String disqty) {
		this.disqty = disqty;
	}
}
