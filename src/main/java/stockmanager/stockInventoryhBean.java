/*
 * Holds one record of eight text fields as a serializable JavaBean, with a getter and setter for
 * each and no validation or conversion.
 */
package stockmanager;

import java.io.Serializable;

public class stockInventoryhBean implements Serializable 
{

	/**
	 * This number equals stockDelhBean's constant, but the stream also records the class name, so
	 * the two classes stay distinct when serialized.
	 */
	private static final long serialVersionUID = -2129128240770127404L;
	
	/**
	 * Package-access fields start as empty strings, so a new instance returns "" from every getter
	 * until a setter or same-package code assigns a value.
	 */
	String inventorynum="";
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
	public String getInventorynum() {
		return inventorynum;
	}
	public void setInventorynum(String inventorynum) {
		this.inventorynum = inventorynum;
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
