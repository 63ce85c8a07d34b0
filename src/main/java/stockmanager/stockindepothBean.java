/*
 * Holds one record of twenty-six private text fields as a serializable JavaBean. An instance is
 * either created empty and filled by setters, or built in one step by the all-field constructor,
 * then read back field by field through getters. No method validates, converts or links fields, so
 * keeping related values consistent is left to callers.
 */
package stockmanager;

import java.io.Serializable;

public class stockindepothBean implements Serializable {

	/**
	 * Deserialization does not run the initializers below, so fields missing from an older stream
	 * are restored as null, not empty.
	 */
	private static final long serialVersionUID = -5590372811478421879L;
	/**
	 * Every field starts as an empty string, so an instance from the no-argument constructor
	 * returns "" from each getter; only a setter or constructor argument can put null in.
	 */
	private String stockindnum = "";
	private String contractnum = "";
	private String stockordnum = "";
	private String splnum = "";
	private String operator = "";
	private String stockman = "";
	private String checkman = "";
	private String wahman = "";
	private String wahnum = "";
	private String goodstype = "";
	private String recdat = "";
	private String recmrk = "";
	private String remark = "";
	private String status = "";
	/**
	 * ex1 to ex6 are carried like every other field and are not used anywhere inside this class.
	 */
	private String ex1 = "";
	private String ex2 = "";
	private String ex3 = "";
	private String ex4 = "";
	private String ex5 = "";
	private String ex6 = "";
	private String operatdate = "";
	private String operatorman = "";
	private String wahnam = "";
	private String splnam = "";
	private String stockinverifynum = "";
	private String rectype = "";

	/**
	 * Needed by bean tools and reflection-based code that instantiate with no arguments; declaring
	 * the other constructor removes the implicit default, so this one must stay.
	 */
	public stockindepothBean() {
	}

	/**
	 * Arguments are assigned positionally in field declaration order; since all twenty-six are
	 * String, swapping two arguments still compiles and stores values in the wrong fields, and a
	 * null argument replaces the empty default with null.
	 */
	public stockindepothBean(String stockindnum, String contractnum,
			String stockordnum, String splnum, String operator,
			String stockman, String checkman, String wahman, String wahnum,
			String goodstype, String recdat, String recmrk, String remark,
			String status, String ex1, String ex2, String ex3, String ex4,
			String ex5, String ex6, String operatdate, String operatorman,
			String wahnam, String splnam, String stockinverifynum,
			String rectype) {
		// Calls Object's constructor, the same as the implicit call would.
		super();
		this.stockindnum = stockindnum;
		this.contractnum = contractnum;
		this.stockordnum = stockordnum;
		this.splnum = splnum;
		this.operator = operator;
		this.stockman = stockman;
		this.checkman = checkman;
		this.wahman = wahman;
		this.wahnum = wahnum;
		this.goodstype = goodstype;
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
		this.operatdate = operatdate;
		this.operatorman = operatorman;
		this.wahnam = wahnam;
		this.splnam = splnam;
		this.stockinverifynum = stockinverifynum;
		this.rectype = rectype;
	}

	public String getRectype() {
		return rectype;
	}

	public void setRectype(String rectype) {
		this.rectype = rectype;
	}

	/**
	 * Static, so bean introspection of instance properties skips it; it only returns the constant
	 * above.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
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

	public String getGoodstype() {
		return goodstype;
	}

	public void setGoodstype(String goodstype) {
		this.goodstype = goodstype;
	}

	/**
	 * operatdate and recdat are plain strings, so no date format is enforced here.
	 */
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

	public String getStockindnum() {
		return stockindnum;
	}

	/**
	 * Setters store the reference as given, including null or an empty string, with no trimming.
	 */
	public void setStockindnum(String stockindnum) {
		this.stockindnum = stockindnum;
	}

	public String getStockinverifynum() {
		return stockinverifynum;
	}

	public void setStockinverifynum(String stockinverifynum) {
		this.stockinverifynum = stockinverifynum;
	}

	public String getStockman() {
		return stockman;
	}

	public void setStockman(String stockman) {
		this.stockman = stockman;
	}

	public String getStockordnum() {
		return stockordnum;
	}

	public void setStockordnum(String stockordnum) {
		this.stockordnum = stockordnum;
	}

	public String getWahman() {
		return wahman;
	}

	public void setWahman(String wahman) {
		this.wahman = wahman;
	}

	/**
	 * wahnam and wahnum are independent fields, as are splnam and splnum; setting one never
	 * updates the other.
	 */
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
