/*
 * Bundles twenty-three private string fields into one serializable record. It can be built empty
 * and filled through setters, or filled in one step by the all-arguments constructor. Getters and
 * setters store and return values as given, with no checks between fields, so the order of setter
 * calls does not matter. Because the fields are private, every read and write goes through these
 * methods. An instance built empty returns "" for any field that was never set.
 */
package stockmanager;

import java.io.Serializable;

public class manuIndepothBean implements Serializable {
	/**
	 * The fixed id keeps serialized copies compatible across rebuilds while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -4631361366094917300L;

	private String manuindnum="";
	private String contractnum="";
	private String manuordnum="";
	private String dptcod="";
	private String operator="";
	private String checkman="";
	private String wahman="";
	private String wahnum="";
	private String recdat="";
	private String recmrk="";
	private String remark="";
	private String status="";	
	/**
	 * ex1 to ex6 are generic text slots with no behaviour attached; what each one holds is decided
	 * by the code that fills it.
	 */
	private String ex1="";
	private String ex2="";
	private String ex3="";
	private String ex4="";
	private String ex5="";
	private String ex6="";
	/**
	 * operatornam, wahnam and dptnam sit beside operator, wahnum and dptcod, but nothing here
	 * keeps each pair in step; setting one leaves the other as it was.
	 */
	private String operatornam="";
	private String wahnam="";	
	private String dptnam="";	
	private String operatdate="";
	private String instocktype="";//入库类型

	/**
	 * Leaves every field at its "" default, for callers that fill the bean through setters.
	 */
	public manuIndepothBean(){	
	}	
	/**
	 * The parameters follow the field declaration order one for one. Because every parameter is a
	 * String, swapping two arguments still compiles and silently puts the values into the wrong
	 * fields, so callers must match this order exactly. A null argument replaces the "" default
	 * with null.
	 */
	public manuIndepothBean(String manuindnum, String contractnum,
			String manuordnum, String dptcod, String operator, String checkman,
			String wahman, String wahnum, String recdat, String recmrk,
			String remark, String status, String ex1, String ex2, String ex3,
			String ex4, String ex5, String ex6, String operatornam,
			String wahnam, String dptnam, String operatdate, String instocktype) {
		super();
		this.manuindnum = manuindnum;
		this.contractnum = contractnum;
		this.manuordnum = manuordnum;
		this.dptcod = dptcod;
		this.operator = operator;
		this.checkman = checkman;
		this.wahman = wahman;
		this.wahnum = wahnum;
		this.recdat = recdat;
		this.recmrk = recmrk;
		this.remark = remark;
		this.status = status;
		this.ex1 = ex1;
		this.ex2 = ex2;
		this.ex3 = ex3;
		this.ex4 = ex4;
		this.ex5 = ex5;
		this.ex6 = ex6;
		this.operatornam = operatornam;
		this.wahnam = wahnam;
		this.dptnam = dptnam;
		this.operatdate = operatdate;
		this.instocktype = instocktype;
	}
	public String getOperatdate() {
		return operatdate;
	}
	public void setOperatdate(String operatdate) {
		this.operatdate = operatdate;
	}
	public String getCheckman() {
		return checkman;
	}
	public void setCheckman(String checkman) {
		this.checkman = checkman;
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
	public String getDptnam() {
		return dptnam;
	}
	public void setDptnam(String dptnam) {
		this.dptnam = dptnam;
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
	public String getManuindnum() {
		return manuindnum;
	}
	public void setManuindnum(String manuindnum) {
		this.manuindnum = manuindnum;
	}
	public String getManuordnum() {
		return manuordnum;
	}
	public void setManuordnum(String manuordnum) {
		this.manuordnum = manuordnum;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getOperatornam() {
		return operatornam;
	}
	public void setOperatornam(String operatornam) {
		this.operatornam = operatornam;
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
	
	/**
	 * Behaves like the other accessors; the constructor's last parameter also sets this field.
	 */
	public String getInstocktype() {
		return instocktype;
	}
	public void setInstocktype(String instocktype) {
		this.instocktype = instocktype;
	}
	
}
