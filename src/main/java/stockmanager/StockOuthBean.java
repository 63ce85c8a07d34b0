/*
 * Serializable holder of fifteen private String values that start empty and pass through
 * getter/setter pairs without conversion or checks.
 */
package stockmanager;

import java.io.Serializable;

public class StockOuthBean implements Serializable {

	/**
	 * Explicit stream version ID; changing it makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1199783285542131749L;
	/**
	 * Every field defaults to "", so a freshly built instance can be read or displayed without
	 * null checks; a setter given null still stores null.
	 */
	private String stockoutnum = "";
	/**
	 * Dates are plain strings; no format is enforced or parsed.
	 */
	private String issdat = "";
	private String operatdate = "";
	private String operator = "";
	private String operatorman = "";
	private String wahnum = "";
	private String wahman = "";
	/**
	 * Type codes such as stockouttype and othertype are stored as raw strings; no list of allowed
	 * values exists here.
	 */
	private String stockouttype = "";
	private String gesnum = "";
	private String gesnam = "";
	private String plantcod = "";
	private String othertype = "";
	private String handle = "";
	private String remark = "";
	/**
	 * Status carries no constants or transitions in this class; any string is accepted.
	 */
	private String status = "";

	public String getGesnam() {
		return gesnam;
	}

	public void setGesnam(String gesnam) {
		this.gesnam = gesnam;
	}

	public String getGesnum() {
		return gesnum;
	}

	public void setGesnum(String gesnum) {
		this.gesnum = gesnum;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public String getIssdat() {
		return issdat;
	}

	public void setIssdat(String issdat) {
		this.issdat = issdat;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStockoutnum() {
		return stockoutnum;
	}

	public void setStockoutnum(String stockoutnum) {
		this.stockoutnum = stockoutnum;
	}

	public String getStockouttype() {
		return stockouttype;
	}

	public void setStockouttype(String stockouttype) {
		this.stockouttype = stockouttype;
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
