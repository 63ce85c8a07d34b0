/*
 * Carries one goods line of a transfer-in as mutable String fields that CoordInstockBean takes in
 * a Vector; every field starts as "" so an unset one reads back as an empty string, not null.
 */
package stockmanager;

import java.io.Serializable;

/** One detail line of the document, as used by CoordInstockBean. */
public class coordInstockdBean implements Serializable {

	/**
	 * Kept fixed so serialized lines stay loadable after recompiling; changing it makes earlier
	 * serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Numbers are held as text and parsed by callers; CoordInstockBeanTest sets amt to price times
	 * qty, so qty "6" at price "2" gives "12.0".
	 */
	private String amt = "";
	private String disqty = "";
	private String goonam = "";
	private String goonum = "";
	private String price = "";
	private String qty = "";
	private String remark = "";
	private String seqno = "";
	private String standard = "";
	private String unit = "";

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getDisqty() {
		return disqty;
	}

	public void setDisqty(String disqty) {
		this.disqty = disqty;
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
