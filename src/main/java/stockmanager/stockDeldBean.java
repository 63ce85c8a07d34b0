/*
 * Holds one line of twelve string values in a serializable bean, with paired getters and setters
 * and no logic linking the fields. Fields start as "", and because they have no access modifier,
 * other classes in the package can reach them directly.
 */
package stockmanager;

import java.io.Serializable;

public class stockDeldBean  implements Serializable {

	/**
	 * The fixed id keeps serialized copies compatible across rebuilds while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 941118408348729693L;
	String stockdelnum="";
    String seqno="";
    String wahnum="";
    String goonum="";
    String goonam="";
    String standard="";
    String unit="";
    /**
     * qty, price, amt and disqty are text, and nothing here checks that amt equals qty times
     * price. For example, with qty "2" and price "5", amt stays whatever was last set, which is ""
     * by default.
     */
    String qty="";
    String price="";
    String amt="";
    String remark="";
    String disqty="";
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
	public String getStockdelnum() {
		return stockdelnum;
	}
	public void setStockdelnum(String stockdelnum) {
		this.stockdelnum = stockdelnum;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getWahnum() {
		return wahnum;
	}
	public void setWahnum(String wahnum) {
		this.wahnum = wahnum;
	}
    
}
