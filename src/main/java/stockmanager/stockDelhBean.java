/*
 * Holds one record of eight text fields as a serializable JavaBean, read and written only through
 * plain getter and setter pairs with no checks or conversion.
 */
package stockmanager;

import java.io.Serializable;

public class stockDelhBean implements Serializable 
{

	/**
	 * Deserialization does not run the field initializers below, so a field missing from an older
	 * stream comes back null rather than empty.
	 */
	private static final long serialVersionUID = -2129128240770127404L;
	
	/**
	 * Fields have package access, so other classes in stockmanager can change them without the
	 * setters; each one starts as an empty string, so a new instance returns "" rather than null.
	 */
	String stockdelnum="";
	String invdat="";
	String wahnum="";
	String wahnam="";
	String operator="";
	String operatorman="";       
	String status="";
	String remark="";

	public String getInvdat() {
		return invdat;
	}
	public void setInvdat(String invdat) {
		this.invdat = invdat;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getOperatorman() {
		return operatorman;
	}
	public void setOperatorman(String operatorman) {
		this.operatorman = operatorman;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStockdelnum() {
		return stockdelnum;
	}
	public void setStockdelnum(String stockdelnum) {
		this.stockdelnum = stockdelnum;
	}
	public String getWahnam() {
		return wahnam;
	}
	public void setWahnam(String wahnam) {
		this.wahnam = wahnam;
	}
	public String getWahnum() {
		return wahnum;
	}
	public void setWahnum(String wahnum) {
		this.wahnum = wahnum;
	}
	
}
