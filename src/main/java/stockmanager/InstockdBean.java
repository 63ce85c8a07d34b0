/*
 * Serializable holder of eleven String values, each read and written through a plain getter/setter
 * pair with no parsing, validation or derived value.
 */
package stockmanager;

import java.io.Serializable;

public class InstockdBean implements Serializable{
	
	/**
	 * A fixed stream version ID means the serialization runtime does not derive one from the class
	 * shape; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -6234264491122779903L;
	/**
	 * These fields have no initializer, so each getter returns null until its setter is called;
	 * being package-private, they can also be read or written directly by other stockmanager
	 * classes.
	 */
	String stockinnum;
	String seqno;
	String goonum;
	String goonam;
	String standard;
	String unit;
	String qty;
	String disqty;
	String price;
	String amt;
	String remark;
	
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
	public String getStockinnum() {
		return stockinnum;
	}
	public void setStockinnum(String stockinnum) {
		this.stockinnum = stockinnum;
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
