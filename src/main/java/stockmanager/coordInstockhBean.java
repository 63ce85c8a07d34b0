/*
 * Serializable holder of twenty-three package-private String values, all starting empty, each with
 * a getter/setter pair that stores and returns it unchanged.
 */
package stockmanager;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure; adding, removing or renaming members changes that ID and stops older serialized
 * copies from loading.
 */
public class coordInstockhBean implements Serializable{
	/**
	 * Fields are package-private, so other stockmanager classes can read or set them without the
	 * accessors; defaults of "" mean getters return empty text, not null, until set to something
	 * else.
	 */
	String canniindnum = "";
	String outwahnum = "";
	String outwahnam = "";
	/**
	 * canniindnum and cannioutdnum are held as independent strings; nothing here keeps them in
	 * step.
	 */
	String cannioutdnum = "";
	String operator = "";
	String operatorman = "";
	String cannibalize = "";
	String checkman = "";
	String wahman = "";
	String wahnum = "";
	String wahnam = "";
	/**
	 * recdat and recdat2 are separate date strings with their own accessors; neither is parsed or
	 * compared with the other here.
	 */
	String recdat = "";
	String recdat2 = "";
	String recmrk = "";
	String remark = "";
	/**
	 * Status is free-form text; no values or transitions are defined in this class.
	 */
	String status = "";
	String operatdate = "";
	/**
	 * The six ex fields are generic string slots with no meaning assigned in this class; each is
	 * read and written like any other field.
	 */
	String ex1 = "";
	String ex2 = "";
	String ex3 = "";
	String ex4 = "";
	String ex5 = "";
	String ex6 = "";
	
	
	public String getCannibalize() {
		return cannibalize;
	}
	public void setCannibalize(String cannibalize) {
		this.cannibalize = cannibalize;
	}
	public String getCanniindnum() {
		return canniindnum;
	}
	public void setCanniindnum(String canniindnum) {
		this.canniindnum = canniindnum;
	}
	public String getCannioutdnum() {
		return cannioutdnum;
	}
	public void setCannioutdnum(String cannioutdnum) {
		this.cannioutdnum = cannioutdnum;
	}
	public String getCheckman() {
		return checkman;
	}
	public void setCheckman(String checkman) {
		this.checkman = checkman;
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
	public String getOutwahnam() {
		return outwahnam;
	}
	public void setOutwahnam(String outwahnam) {
		this.outwahnam = outwahnam;
	}
	public String getOutwahnum() {
		return outwahnum;
	}
	public void setOutwahnum(String outwahnum) {
		this.outwahnum = outwahnum;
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
	public String getRecdat2() {
		return recdat2;
	}
	public void setRecdat2(String recdat2) {
		this.recdat2 = recdat2;
	}

	
}
