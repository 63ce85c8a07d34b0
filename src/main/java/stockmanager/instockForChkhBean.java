/*
 * Carries one record of twelve string fields between layers, each reached through a getter and
 * setter that store and return the value unchanged. Fields start as "", so reads give an empty
 * string, not null, until a setter is called.
 */
package stockmanager;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses a value computed from the class
 * structure; adding, removing or renaming members changes that value, and instances serialized
 * earlier then fail to deserialize.
 */
public class instockForChkhBean implements Serializable {
	/**
	 * Package access lets classes in stockmanager assign these fields directly, skipping the
	 * setters.
	 */
	String stockinverifynum="";
	String operatdate="";
	String operatorcod="";
	String operatorman="";
	String stockintype="";
	String splnum="";
	String splnam="";
	String ordernum="";
	String sendverifyman="";
	String remark="";
	/**
	 * status accepts any string; no set of allowed values is enforced here, so what each value
	 * means is decided by the code that sets and reads it.
	 */
	String status="";
	String contranum="";
	public String getContranum() {
		return contranum;
	}
	public void setContranum(String contranum) {
		this.contranum = contranum;
	}
	public String getOperatdate() {
		return operatdate;
	}
	public void setOperatdate(String operatdate) {
		this.operatdate = operatdate;
	}
	public String getOperatorcod() {
		return operatorcod;
	}
	public void setOperatorcod(String operatorcod) {
		this.operatorcod = operatorcod;
	}
	public String getOperatorman() {
		return operatorman;
	}
	public void setOperatorman(String operatorman) {
		this.operatorman = operatorman;
	}
	public String getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSendverifyman() {
		return sendverifyman;
	}
	public void setSendverifyman(String sendverifyman) {
		this.sendverifyman = sendverifyman;
	}
	public String getSplnam() {
		return splnam;
	}
	public void setSplnam(String splnam) {
		this.splnam = splnam;
	}
	public String getSplnum() {
		return splnum;
	}
	public void setSplnum(String splnum) {
		this.splnum = splnum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStockintype() {
		return stockintype;
	}
	public void setStockintype(String stockintype) {
		this.stockintype = stockintype;
	}
	public String getStockinverifynum() {
		return stockinverifynum;
	}
	public void setStockinverifynum(String stockinverifynum) {
		this.stockinverifynum = stockinverifynum;
	}
	
}
