/*
 * Serializable holder of twenty-nine package-private String values, all starting empty, each
 * behind a getter/setter pair that stores and returns it unchanged, plus a static getter for the
 * stream version ID.
 */
package stockmanager;

import java.io.Serializable;

public class drawOutstockhBean implements Serializable{
	
	/**
	 * A fixed stream version ID means serialized copies do not depend on an ID derived from the
	 * class shape; changing it makes earlier copies fail to deserialize.
	 */
	private static final long serialVersionUID = -4622136446250488775L;
	/**
	 * Package-private fields can be read or written by other stockmanager classes without the
	 * accessors; the "" defaults mean getters return empty text, not null, unless a setter stores
	 * null.
	 */
	String drawoutindnum = "";
	/**
	 * contractnum, manuordnum and drawapplynum are separate reference strings; nothing here checks
	 * that they exist or agree.
	 */
	String contractnum = "";
	String manuordnum = "";
	String drawapplynum = "";
	String drawnam = "";
	String drawtype = "";
	String drawkind = "";
	String operatdate = "";
	String apppsn = "";
	/**
	 * splnam is declared here but splnum near the end; the pair is stored independently, and
	 * nothing keeps name and number in step.
	 */
	String splnam = "";
	String dptcod = "";
	String operator = "";
	String operatorman = "";
	String wahman = "";
	String wahnum = "";
	String wahnam = "";
	/**
	 * recdat and operatdate are both plain date strings; neither is parsed, validated or compared.
	 */
	String recdat = "";
	String recmrk = "";
	String remark = "";
	/**
	 * Status is any string; no values or transitions are defined here.
	 */
	String status = "";
	/**
	 * ex1 to ex6 are generic string slots with no meaning assigned in this class.
	 */
	String ex1 = "";
	String ex2 = "";
	String ex3 = "";
	String ex4 = "";
	String ex5 = "";
	String ex6 = "";
	String splnum = "";
	String plantcod = "";
	String machtype = "";
	
	public String getSplnum() {
		return splnum;
	}
	public void setSplnum(String splnum) {
		this.splnum = splnum;
	}
	public String getApppsn() {
		return apppsn;
	}
	public void setApppsn(String apppsn) {
		this.apppsn = apppsn;
	}
	public String getContractnum() {
		return contractnum;
	}
	public void setContractnum(String contractnum) {
		this.contractnum = contractnum;
	}
	public String getDptcod() {
		return dptcod;
	}
	public void setDptcod(String dptcod) {
		this.dptcod = dptcod;
	}
	public String getDrawapplynum() {
		return drawapplynum;
	}
	public void setDrawapplynum(String drawapplynum) {
		this.drawapplynum = drawapplynum;
	}
	public String getDrawkind() {
		return drawkind;
	}
	public void setDrawkind(String drawkind) {
		this.drawkind = drawkind;
	}
	public String getDrawnam() {
		return drawnam;
	}
	public void setDrawnam(String drawnam) {
		this.drawnam = drawnam;
	}
	public String getDrawoutindnum() {
		return drawoutindnum;
	}
	public void setDrawoutindnum(String drawoutindnum) {
		this.drawoutindnum = drawoutindnum;
	}
	public String getDrawtype() {
		return drawtype;
	}
	public void setDrawtype(String drawtype) {
		this.drawtype = drawtype;
	}
	public String getEx1() {
		return ex1;
	}
	public void setEx1(String ex1) {
		this.ex1 = ex1;
	}
	public String getEx2() {
		return ex2;
	}
	public void setEx2(String ex2) {
		this.ex2 = ex2;
	}
	public String getEx3() {
		return ex3;
	}
	public void setEx3(String ex3) {
		this.ex3 = ex3;
	}
	public String getEx4() {
		return ex4;
	}
	public void setEx4(String ex4) {
		this.ex4 = ex4;
	}
	public String getEx5() {
		return ex5;
	}
	public void setEx5(String ex5) {
		this.ex5 = ex5;
	}
	public String getEx6() {
		return ex6;
	}
	public void setEx6(String ex6) {
		this.ex6 = ex6;
	}
	public String getManuordnum() {
		return manuordnum;
	}
	public void setManuordnum(String manuordnum) {
		this.manuordnum = manuordnum;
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
	public String getOperatorman() {
		return operatorman;
	}
	public void setOperatorman(String operatorman) {
		this.operatorman = operatorman;
	}
	public String getRecdat() {
		return recdat;
	}
	public void setRecdat(String recdat) {
		this.recdat = recdat;
	}
	public String getRecmrk() {
		return recmrk;
	}
	public void setRecmrk(String recmrk) {
		this.recmrk = recmrk;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSplnam() {
		return splnam;
	}
	public void setSplnam(String splnam) {
		this.splnam = splnam;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getWahman() {
		return wahman;
	}
	public void setWahman(String wahman) {
		this.wahman = wahman;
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
	
	public String getPlantcod() {
		return plantcod;
	}
	public void setPlantcod(String plantcod) {
		this.plantcod = plantcod;
	}
	/**
	 * Static accessor that returns the private serialVersionUID constant; it reads no instance
	 * state, so it can be called without an object.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getMachtype() {
		return machtype;
	}
	public void setMachtype(String machtype) {
		this.machtype = machtype;
	}

	
}
