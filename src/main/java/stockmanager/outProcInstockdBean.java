/*
 * Carries one goods line as mutable String fields, with disstockqty, disstockinqty, machindnum and
 * oriseqno beside the goods, quantity and price values; each field starts as "" so an unset one is
 * empty, not null.
 */
package stockmanager;

import java.io.Serializable;

/** One detail line of the document, as used by OutProcInstockBean. */
public class outProcInstockdBean implements Serializable {

	/**
	 * Fixed so serialized lines stay loadable after recompiling; a change makes earlier serialized
	 * copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Numbers are kept as text for callers to parse, so an unset amt or price is "" rather than 0.
	 */
	private String amt = "";
	private String disstockinqty = "";
	private String disstockqty = "";
	private String goonam = "";
	private String goonum = "";
	private String machindnum = "";
	/**
	 * Set independently of seqno; nothing in this class ties the two together.
	 */
	private String oriseqno = "";
	private String price = "";
	private String qty = "";
	private String remark = "";
	private String seqno = "";
	private String standard = "";
	private String unit = "";

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getDisstockinqty() {
		return disstockinqty;
	}

	public void setDisstockinqty(String disstockinqty) {
		this.disstockinqty = disstockinqty;
	}

	public String getDisstockqty() {
		return disstockqty;
	}

	public void setDisstockqty(String disstockqty) {
		this.disstockqty = disstockqty;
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

	public void setMachindnum(String machindnum) {
		this.machindnum = machindnum;
	}

	public void setOriseqno(String oriseqno) {
		this.oriseqno = oriseqno;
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

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
