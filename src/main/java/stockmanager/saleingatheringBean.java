/*
 * A serializable record of eight string values, filled either by the full constructor or field by
 * field through setters. The fields have no initializers, so the no-argument constructor leaves
 * each one null, and getters return null until the field is set.
 */
package stockmanager;

import java.io.Serializable;

public class saleingatheringBean implements Serializable {

	private static final long serialVersionUID = 1578415624158376559L;
	private String listno;//收款单据编号
	private String gesnum;//公司编号
	private String gesnam;//公司名称
	private String payterms;//付款条件
	/**
	 * gadate is a plain string; no date format is parsed or enforced here.
	 */
	private String gadate;//日期
	/**
	 * amt is stored as text; any totals or number parsing belong to the caller.
	 */
	private String amt;
	private String remark;
	private String operator;
	
	public saleingatheringBean(){		
	}
	
	/**
	 * Arguments map to fields in declaration order, and all are String, so a swap compiles but
	 * puts values in the wrong fields. Note that amt comes after gadate and before remark and
	 * operator.
	 */
	public saleingatheringBean(String listno, String gesnum, String gesnam,
			String payterms, String gadate,String amt, String remark, String operator) {
		super();
		this.listno = listno;
		this.gesnum = gesnum;
		this.gesnam = gesnam;
		this.payterms = payterms;
		this.gadate = gadate;
		this.amt = amt;
		this.remark = remark;
		this.operator = operator;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getGadate() {
		return gadate;
	}
	public void setGadate(String gadate) {
		this.gadate = gadate;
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
	public String getListno() {
		return listno;
	}
	public void setListno(String listno) {
		this.listno = listno;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getPayterms() {
		return payterms;
	}
	public void setPayterms(String payterms) {
		this.payterms = payterms;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	
	
}
