/*
 * Serializable holder of fifteen String values, each exposed through a getter/setter pair that
 * stores and returns the value unchanged.
 */
package stockmanager;

import java.io.Serializable;

public class InstockhBean implements Serializable {
	
	/**
	 * Explicit stream version ID; otherwise the runtime would compute one from the class shape,
	 * and a field change would stop older serialized copies from loading.
	 */
	private static final long serialVersionUID = -6923596082719272151L;
	/**
	 * No initializers here: every field starts as null, unlike StockOuthBean whose fields default
	 * to empty strings, so callers reading before setting must handle null.
	 */
	String stockinnum;
	/**
	 * Dates are kept as plain text; nothing here checks or normalizes their format.
	 */
	String recdat;
	String operatdate;
	String operatorman;
	String operator;
	String wahnum;
	String wahman;
	String stockintype;
	String splnum;
	String splnam;
	String plantcod;
	String othertype;
	String checkman;
	String remark;
	/**
	 * Status is a free-form string; this class assigns no meaning to its values.
	 */
	String status;
	
	public String getSplnam() {
		return splnam;
	}
	public void setSplnam(String splnam) {
		this.splnam = splnam;
	}
	public String getCheckman() {
		return checkman;
	}
	public void setCheckman(String checkman) {
		this.checkman = checkman;
	}
	public String getOperatdate() {
		return operatdate;
	}
	public void setOperatdate(String operatdate) {
		this.operatdate = operatdate;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getOthertype() {
		return othertype;
	}
	public void setOthertype(String othertype) {
		this.othertype = othertype;
	}
	public String getPlantcod() {
		return plantcod;
	}
	public void setPlantcod(String plantcod) {
		this.plantcod = plantcod;
	}
	public String getRecdat() {
		return recdat;
	}
	public void setRecdat(String recdat) {
		this.recdat = recdat;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSplnum() {
		return splnum;
	}
	public void setSplnum(String splnum) {
		this.splnum = splnum;
	}
	public String getStockinnum() {
		return stockinnum;
	}
	public void setStockinnum(String stockinnum) {
		this.stockinnum = stockinnum;
	}
	public String getStockintype() {
		return stockintype;
	}
	public void setStockintype(String stockintype) {
		this.stockintype = stockintype;
	}
	public String getWahman() {
		return wahman;
	}
	public void setWahman(String wahman) {
		this.wahman = wahman;
	}
	public String getWahnum() {
		return wahnum;
	}
	public void setWahnum(String wahnum) {
		this.wahnum = wahnum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getOperatorman() {
		return operatorman;
	}
	public void setOperatorman(String operatorman) {
		this.operatorman = operatorman;
	}
	
}
