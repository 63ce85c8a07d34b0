/*
 * Serializable holder of twenty-three package-private String values, all starting empty, with
 * plain getter/setter pairs and a toString that prints every field in declaration order.
 */
package stockmanager;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure; any
 * member change, including to toString, alters it and breaks loading of older serialized copies.
 */
public class coordOutstockhBean implements Serializable{
	/**
	 * Package-private fields let other stockmanager classes bypass the accessors; the "" defaults
	 * mean getters return empty text until set.
	 */
	String cannioutdnum = "";
	String cannibalize = "";
	String drawtype = "";
	String drawkind = "";
	String apppsn = "";
	String operator = "";
	String operatorman = "";
	String wahman = "";
	String wahnum = "";
	String wahnam = "";
	String recdat = "";
	String operatdate = "";  
	String recmrk = "";
	String remark = "";
	/**
	 * Status is free-form text with no defined values in this class.
	 */
	String status = "";
	/**
	 * ex1 to ex6 are generic string slots with no meaning given here.
	 */
	String ex1 = "";
	String ex2 = "";
	String ex3 = "";
	String ex4 = "";
	String ex5 = "";
	String ex6 = "";
	/**
	 * inwahnum and inwahnam are declared last, so they also appear last in the toString output.
	 */
	String inwahnum = "";
	String inwahnam = "";
	
	public String getInwahnam() {
		return inwahnam;
	}
	public void setInwahnam(String inwahnam) {
		this.inwahnam = inwahnam;
	}
	public String getApppsn() {
		return apppsn;
	}
	public void setApppsn(String apppsn) {
		this.apppsn = apppsn;
	}
	public String getCannibalize() {
		return cannibalize;
	}
	public void setCannibalize(String cannibalize) {
		this.cannibalize = cannibalize;
	}
	public String getCannioutdnum() {
		return cannioutdnum;
	}
	public void setCannioutdnum(String cannioutdnum) {
		this.cannioutdnum = cannioutdnum;
	}
	public String getDrawkind() {
		return drawkind;
	}
	public void setDrawkind(String drawkind) {
		this.drawkind = drawkind;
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
	public String getInwahnum() {
		return inwahnum;
	}
	public void setInwahnum(String inwahnum) {
		this.inwahnum = inwahnum;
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
	 * Builds the text by plain concatenation in declaration order; a null field prints as null,
	 * and an unset one prints nothing after its '='.
	 */
	@Override
	public String toString() {
		// Example: a fresh instance with only status set to "1" yields "coordOutstockhBean
		// [cannioutdnum=, cannibalize=, ... status=1, ex1=, ... inwahnam=]"; a field added to the
		// class must be appended here by hand to show up.
		return "coordOutstockhBean [cannioutdnum=" + cannioutdnum
				+ ", cannibalize=" + cannibalize + ", drawtype=" + drawtype
				+ ", drawkind=" + drawkind + ", apppsn=" + apppsn
				+ ", operator=" + operator + ", operatorman=" + operatorman
				+ ", wahman=" + wahman + ", wahnum=" + wahnum + ", wahnam="
				+ wahnam + ", recdat=" + recdat + ", operatdate=" + operatdate
				+ ", recmrk=" + recmrk + ", remark=" + remark + ", status="
				+ status + ", ex1=" + ex1 + ", ex2=" + ex2 + ", ex3=" + ex3
				+ ", ex4=" + ex4 + ", ex5=" + ex5 + ", ex6=" + ex6
				+ ", inwahnum=" + inwahnum + ", inwahnam=" + inwahnam + "]";
	}

	
	
}
