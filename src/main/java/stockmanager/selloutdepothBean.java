/*
 * Carries thirty-four private string fields as one serializable record, moved between layers
 * through getters and setters that store and return values as given. No setter checks its input or
 * updates another field, so related values can disagree and the bean may be only partly filled.
 * Fields start as "", so properties that were never set read as an empty string. A static method
 * returns the version id.
 */
package stockmanager;

import java.io.Serializable;

public class selloutdepothBean implements Serializable {
    /**
     * The fixed id keeps serialized copies compatible across rebuilds while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 4970116905726853725L;

	private String selloutdnum = "";
    private String contractnum = "";
    private String gesnum = "";
    private String invnum = "";
    private String apppsn = "";
    /**
     * makdat, issdat and operatdate are plain strings; no date parsing, ordering or format check
     * happens here.
     */
    private String makdat = "";
    private String issdat = "";
    private String stfnam = "";
    private String wahman = "";
    private String wahnum = "";
    private String operator = "";
    private String recmrk = "";
    private String remark = "";
    private String status = "";
    /**
     * ex1 to ex6 are generic text slots whose contents are decided entirely by the code that fills
     * them.
     */
    private String ex1 = "";
    private String ex2 = "";
    private String ex3 = "";
    private String ex4 = "";
    private String ex5 = "";
    private String ex6 = "";
    private String operatdate = "";   
    private String wahnam = "";
	private String operatorman = "";
    /**
     * gesnam and gesnum are independent, as are wahnam and wahnum; setting one does not look up or
     * change its partner.
     */
    private String gesnam = "";	
    /**
     * rectype and billtype accept any string; no fixed set of codes is checked here.
     */
    private String rectype = "";// 出库类型
    private String billtype = "";//订单类型    
    private String compnum = "";
    private String cursys = "";
    /**
     * exrate, amt and rmbamt are all text, and nothing here derives rmbamt from amt and exrate.
     * For example, setting amt to "100" and exrate to "7" leaves rmbamt as "" until setRmbamt is
     * called, so whoever fills the bean must keep the three consistent.
     */
    private String exrate = "";
    private String filename = "";
    private String amt = "";//合计金额
    /**
     * balastatus and status are separate free-text fields; changing one leaves the other as it
     * was.
     */
    private String balastatus = "";
    private String rmbamt = "";//人民币合计金额
	private String salesperson="";//销售人员
	
	public String getRmbamt() {
		return rmbamt;
	}
	public void setRmbamt(String rmbamt) {
		this.rmbamt = rmbamt;
	}
	public String getBalastatus() {
		return balastatus;
	}
	public void setBalastatus(String balastatus) {
		this.balastatus = balastatus;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getBilltype() {
		return billtype;
	}
	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}
	public String getCompnum() {
		return compnum;
	}
	public void setCompnum(String compnum) {
		this.compnum = compnum;
	}
	public String getCursys() {
		return cursys;
	}
	public void setCursys(String cursys) {
		this.cursys = cursys;
	}
	public String getExrate() {
		return exrate;
	}
	public void setExrate(String exrate) {
		this.exrate = exrate;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	/**
	 * A static accessor for the serialVersionUID constant, called on the class rather than on an
	 * instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getRectype() {
		return rectype;
	}
	public void setRectype(String rectype) {
		this.rectype = rectype;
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
	public String getInvnum() {
		return invnum;
	}
	public void setInvnum(String invnum) {
		this.invnum = invnum;
	}
	public String getIssdat() {
		return issdat;
	}
	public void setIssdat(String issdat) {
		this.issdat = issdat;
	}
	public String getMakdat() {
		return makdat;
	}
	public void setMakdat(String makdat) {
		this.makdat = makdat;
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
	public String getSelloutdnum() {
		return selloutdnum;
	}
	public void setSelloutdnum(String selloutdnum) {
		this.selloutdnum = selloutdnum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStfnam() {
		return stfnam;
	}
	public void setStfnam(String stfnam) {
		this.stfnam = stfnam;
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
	public String getSalesperson() {
		return salesperson;
	}
	public void setSalesperson(String salesperson) {
		this.salesperson = salesperson;
	}
	

}
