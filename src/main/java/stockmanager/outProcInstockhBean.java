/*
 * Holds twenty-six string fields as a flat serializable record, each with a getter and setter that
 * pass the value through untouched. No field is tied to another, so setters may be called in any
 * order and the bean may be only partly filled; fields never set read as "". A static method
 * exposes the class's version id.
 */
package stockmanager;

import java.io.Serializable;

public class outProcInstockhBean  implements Serializable {

	/**
	 * The fixed id keeps serialized copies compatible across rebuilds; getSerialVersionUID returns
	 * this same constant.
	 */
	private static final long serialVersionUID = -4792495968394452647L;

	/**
	 * With package access, classes in stockmanager can bypass the setters and write these fields
	 * directly, including writing null.
	 */
	String machindnum="";
    String contractnum="";
    String machordnum="";
    String splnum="";
    String splnam="";
    String operator="";
    String operatorman="";
    String deliver="";
    String checkman="";
    String wahman="";
    String wahnum="";
    String wahnam="";
    String goodstype="";
    String recdat="";
    String operatdate="";
    String recmrk="";
    String remark="";
    String status="";
    /**
     * ex1 to ex6 carry no fixed meaning in this class; each holds whatever string the caller puts
     * there.
     */
    String ex1="";
    String ex2="";
    String ex3="";
    String ex4="";
    String ex5="";
    String ex6="";
    /**
     * stockinverifynum is also a field of both instockForChk beans, but nothing here ties its
     * value to theirs.
     */
    String plantcod="";
    String stockinverifynum="";
    
	public String getStockinverifynum() {
		return stockinverifynum;
	}
	public void setStockinverifynum(String stockinverifynum) {
		this.stockinverifynum = stockinverifynum;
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
	public String getDeliver() {
		return deliver;
	}
	public void setDeliver(String deliver) {
		this.deliver = deliver;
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
	public String getGoodstype() {
		return goodstype;
	}
	public void setGoodstype(String goodstype) {
		this.goodstype = goodstype;
	}
	public String getMachindnum() {
		return machindnum;
	}
	public void setMachindnum(String machindnum) {
		this.machindnum = machindnum;
	}
	public String getMachordnum() {
		return machordnum;
	}
	public void setMachordnum(String machordnum) {
		this.machordnum = machordnum;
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
	public String getEx6() {
		return ex6;
	}
	public void setEx6(String ex6) {
		this.ex6 = ex6;
	}
	/**
	 * Because it is static, it is called on the class and returns the serialVersionUID constant;
	 * it is not a bean property of any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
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
	public String getPlantcod() {
		return plantcod;
	}
	public void setPlantcod(String plantcod) {
		this.plantcod = plantcod;
	}
    
}
