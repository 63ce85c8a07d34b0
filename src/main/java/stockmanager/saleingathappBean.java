/*
 * A serializable holder for five string values, built empty or through a constructor that takes
 * all five. No field has an initializer, so an instance from the no-argument constructor returns
 * null from every getter until the matching setter is called.
 */
package stockmanager;

import java.io.Serializable;

public class saleingathappBean implements Serializable {
	private static final long serialVersionUID = -2398144034951167979L;
	private String listno;//收款单据编号
	private String orilistno;//invoice发票号
	private String selloutdnum;//选择单号
	/**
	 * amt is kept as text; nothing here parses it or checks its format.
	 */
	private String amt;
	private String remark;

	public saleingathappBean(){		
	}
	
	/**
	 * The parameters are positional Strings, so a swapped argument still compiles; callers must
	 * pass them in the order listno, orilistno, selloutdnum, amt, remark.
	 */
	public saleingathappBean(String listno, String orilistno,
			String selloutdnum,String amt, String remark) {
		super();
		this.listno = listno;
		this.orilistno = orilistno;
		this.selloutdnum = selloutdnum;
		this.amt = amt;
		this.remark = remark;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getListno() {
		return listno;
	}
	public void setListno(String listno) {
		this.listno = listno;
	}
	public String getOrilistno() {
		return orilistno;
	}
	public void setOrilistno(String orilistno) {
		this.orilistno = orilistno;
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


	
	
}
