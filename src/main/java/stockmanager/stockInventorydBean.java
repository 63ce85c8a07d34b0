/*
 * Carries one line of seventeen text fields, including quantity, price and amount values kept as
 * strings, through getter and setter pairs plus a static accessor for the serialization constant.
 */
package stockmanager;

import java.io.Serializable;

public class stockInventorydBean implements Serializable 
{

	/**
	 * Deserialization skips field initializers, so any field absent from an older serialized form
	 * is restored as null instead of the empty default.
	 */
	private static final long serialVersionUID = 941118408348729693L;
	/**
	 * Fields have package access, so code in the same package can read or write them directly and
	 * bypass the setters.
	 */
	String inventorynum="";
	//盘存单实体BEAN
	String seqno="";
	String wahnum="";
	String goonum="";
	String goonam="";
	String standard="";
	String color="";
	String unit="";
	/**
	 * Numeric values such as qty, price and amt are stored unparsed; a caller that converts one
	 * must handle the default empty string, since Double.parseDouble("") throws
	 * NumberFormatException.
	 */
	String qty="";
	String price="";
	 String amt="";
	String fqty="";
	String plqty="";
	String plamt="";
	String remark="";
	String disqty="";
	String disfqty="";
	public String getDisfqty() {
		return disfqty;
	}
	public void setDisfqty(String disfqty) {
		this.disfqty = disfqty;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getDisqty() {
		return disqty;
	}
	public void setDisqty(String disqty) {
		this.disqty = disqty;
	}
	public String getFqty() {
		return fqty;
	}
	public void setFqty(String fqty) {
		this.fqty = fqty;
	}
	public String getGoonum() {
		return goonum;
	}
	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}
	public String getInventorynum() {
		return inventorynum;
	}
	public void setInventorynum(String inventorynum) {
		this.inventorynum = inventorynum;
	}
	public String getPlamt() {
		return plamt;
	}
	public void setPlamt(String plamt) {
		this.plamt = plamt;
	}
	public String getPlqty() {
		return plqty;
	}
	public void setPlqty(String plqty) {
		this.plqty = plqty;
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
	public String getWahnum() {
		return wahnum;
	}
	public void setWahnum(String wahnum) {
		this.wahnum = wahnum;
	}
	/**
	 * Static, so bean introspection of instance properties does not list it; it only returns the
	 * constant above.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getGoonam() {
		return goonam;
	}
	public void setGoonam(String goonam) {
		this.goonam = goonam;
	}
	
}
