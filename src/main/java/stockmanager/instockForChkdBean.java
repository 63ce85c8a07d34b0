/*
 * Holds one row of string values in a flat serializable bean and passes them along unchanged
 * between the code that fills it and the code that reads it. Each field has a plain getter and
 * setter with no validation, parsing or checks against other fields, so setters can be called in
 * any order. Fields start as empty strings, so a getter returns "" rather than null until a setter
 * overwrites it; a setter given null does store null.
 */
package stockmanager;

import java.io.Serializable;

public class instockForChkdBean  implements Serializable {

	/**
	 * The fixed version id keeps serialized copies readable after a rebuild, as long as the field
	 * layout stays compatible; changing the number makes earlier serialized copies fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7100331848606935779L;
	/**
	 * These fields have package access, so other classes in stockmanager can read or assign them
	 * directly and skip the setters.
	 */
	String stockinverifynum="";
    String seqno="";
    String oriseqno="";
    String goonum="";
    String gooname="";
    String standard="";
    String unit="";
    String price="";
    /**
     * qty, measureupqty and nomeasureupqty are stored as text, and nothing here parses them or
     * checks that they agree with each other, so any arithmetic and its number-format failures
     * belong to the caller.
     */
    String qty="";
    String measureupqty="";
    String nomeasureupqty="";
    String verifyman="";
    String remark="";
    String discause="";
    String dposemind="";
	public String getDiscause() {
		return discause;
	}
	public void setDiscause(String discause) {
		this.discause = discause;
	}
	public String getDposemind() {
		return dposemind;
	}
	public void setDposemind(String dposemind) {
		this.dposemind = dposemind;
	}
	public String getGooname() {
		return gooname;
	}
	public void setGooname(String gooname) {
		this.gooname = gooname;
	}
	public String getGoonum() {
		return goonum;
	}
	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}
	public String getMeasureupqty() {
		return measureupqty;
	}
	public void setMeasureupqty(String measureupqty) {
		this.measureupqty = measureupqty;
	}
	public String getNomeasureupqty() {
		return nomeasureupqty;
	}
	public void setNomeasureupqty(String nomeasureupqty) {
		this.nomeasureupqty = nomeasureupqty;
	}
	public String getOriseqno() {
		return oriseqno;
	}
	public void setOriseqno(String oriseqno) {
		this.oriseqno = oriseqno;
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
	public String getStockinverifynum() {
		return stockinverifynum;
	}
	public void setStockinverifynum(String stockinverifynum) {
		this.stockinverifynum = stockinverifynum;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getVerifyman() {
		return verifyman;
	}
	public void setVerifyman(String verifyman) {
		this.verifyman = verifyman;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
    
}
