/*
 * Stores and reads production stock-in receipts: a header row in DBA.tbs_manufactureindepoth and
 * numbered detail rows in DBA.tbs_manufactureindepotd, with database methods opening their own
 * DBManipulation1 connection on "usr" and closing it in finally. Saving a receipt writes the
 * header and details, then updManuIndepotQty recomputes received quantities on the production plan
 * lines and sets the plan status through ProducePlanBean; status "2" also sends each line to
 * StockManagerBean.renewalStock. The header list and count methods share one filter recipe: date
 * range, a staff scope when the permission flag is "F", and a help-mark search. Print methods
 * return "Record" and "columns" maps.
 */
package stockmanager;

import arrangebill.ProducePlanBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.UsrPrmSesEJBBean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 产品入库
 */
public class ManuIndepotBean
{
	private static final long serialVersionUID = 3871040843524707213L;
	/**
	 * One logger shared by all instances; each method's catch block writes an ERROR entry through
	 * it, usually with the SQL text being run, before rethrowing the failure as an EJBException.
	 */
	static Logger log=new Logger();
	/**
	 * Supplies the module permission vector (getModprm) and the user's staff name and code
	 * (getUsrNamStf) that the list, count and plan-header queries use to limit which records a
	 * user may see.
	 */
	private UsrPrmSesEJBBean usrPrmSesEJB=null;			//外部引用EJB
	/**
	 * Receives one renewalStock call per detail line from updManuIndepotForStock; both
	 * constructors build it without a tenant argument, and no other method in this class touches
	 * it.
	 */
	private StockManagerBean stock=null;							//库存管理接口
	/**
	 * Used only at the end of updManuIndepotQty to set the production plan's status to "2", "3" or
	 * "4" from the received quantities just written.
	 */
	private ProducePlanBean produce=null;
	/**
	 * Stays empty unless the one-argument constructor sets it; it is passed as the third argument
	 * of every getModprm call, so permission lookups from a no-argument instance use an empty
	 * tenant.
	 */
	private String tenantID = "";

	/**
	 * The three lifecycle callbacks below have nothing to release, because database methods open
	 * and close their own connection inside each call and keep nothing between calls.
	 */
	public void ejbRemove() throws EJBException, RemoteException
	{
	}

	public void ejbActivate() throws EJBException, RemoteException
	{
	}

	public void ejbPassivate() throws EJBException, RemoteException
	{
	}

	/**
	 * Builds the three helper beans that the business methods rely on; any failure is logged under
	 * the name ejbCreate and rethrown as an unchecked EJBException, so no half-built instance
	 * reaches a caller.
	 */
	public ManuIndepotBean()
	{
		try
		{
			usrPrmSesEJB=new UsrPrmSesEJBBean();
			stock=new StockManagerBean();
			produce=new ProducePlanBean();
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","ManuIndepotBean","ejbCreate",
			"ManuIndepotBean--->ejbCreate():加载异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	/**
	 * Same as the no-argument form, but stores tenantID before anything else and passes it to the
	 * permission and plan helpers; StockManagerBean is still built without it.
	 */
	public ManuIndepotBean(String tenantID)
	{
		try
		{
			this.tenantID=tenantID;
			usrPrmSesEJB=new UsrPrmSesEJBBean(tenantID);
			stock=new StockManagerBean();
			produce=new ProducePlanBean(tenantID);
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","ManuIndepotBean","ejbCreate",
			"ManuIndepotBean--->ejbCreate():加载异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	public void replaceWithRealBusinessMethod()throws EJBException
	{
	}


	/**
	 * 增加一个生产入库单
	 * @param manuindnum String 生产入库单号
	 * @param status String 状态，为"2"时同时更新库存
	 * @param manupoth manuIndepothBean 生产入库单主表信息
	 * @param manupotd Vector 生产入库单明细表信息
	 * @param manupotd2 Vector 用于更新库存的明细信息
	 * @return boolean 操作结果
	 * @exception throws EJBException 远程EJB异常
	 */
	public boolean addOneManuIndepot(String manuindnum,String status ,manuIndepothBean manupoth,Vector manupotd,Vector manupotd2) throws EJBException{
		// The three flags start true, so a step that is skipped (null header, null detail vector,
		// status other than "2") does not fail the call; the method returns true only if every
		// step that actually ran reported success.
		boolean addflgh = true;
		boolean addflgd = true;
		boolean updflg = true;
		String manuordnum = "";
		String wahnum = "";
		try{
			// A null number is treated as empty and a non-empty one is trimmed; with an empty
			// number neither insert runs, and because wahnum then stays empty the stock step below
			// is skipped too.
			if(manuindnum == null) manuindnum = "";
			else manuindnum = manuindnum.trim();
			if(!manuindnum.equals("")){
				if(manupoth != null){
					// The header is inserted before the details are written; its own result alone
					// decides addflgh.
					addflgh = this.addOneManuIndepoth(manuindnum,manupoth);
				}
				if(manupotd != null){
					if(manupoth != null){
						// Plan number and warehouse come from the header bean, not from the detail
						// rows; nulls become empty strings, so an empty plan number makes the
						// recount inside addManuIndepotd a no-op that still reports success.
						manuordnum = manupoth.getManuordnum();
						wahnum = manupoth.getWahnum();
						if(manuordnum == null) manuordnum = "";
						if(wahnum == null) wahnum = "";
					}
					// addManuIndepotd both inserts the detail rows and, after them, recomputes the
					// plan's received quantities, so this one call covers two table updates.
					addflgd = this.addManuIndepotd(manuindnum,manuordnum,manupotd); 					
				}
			}
			// wahnum is only filled when the number, header and details were all present, so stock
			// changes need all three; status is compared without a null check, so a null status
			// throws here and surfaces as EJBException.
			if(status.equals("2") && manupotd2 !=null && !wahnum.equals("")){
				// The "I" passed here reaches renewalStock as its recmrk summary;
				// recoverOneManuIndepot runs the same method with "B" instead.
				updflg = this.updManuIndepotForStock(wahnum,manupotd2,"I");//修改进账
			}
			if(!addflgh || !addflgd || !updflg){
				return false;
			}else{
				return true;
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","addOneManuIndepot","ManuIndepotBean--->addOneManuIndepot():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	/**
	 * 增加一个生产入库单主表信息
	 * @param manuindnum String 生产入库单号
	 * @param manupoth manuIndepothBean 生产入库单主单信息
	 * @return boolean 操作结果
	 * @exception throws EJBException 远程EJB异常
	 */
	public boolean addOneManuIndepoth(String manuindnum,manuIndepothBean manupoth) throws EJBException{
		// Inserts one header row with status fixed at '1'; each field from the bean is
		// null-checked, trimmed and run through Utils.pasteStr before being quoted into the insert
		// text.
		String strSql="";
		String operatdate = "";
		String operator = "";
		String recdat = "";
		String manuordnum = "";
		String dptcod = "";
		String checkman = "";
		String wahnum = "";
		String wahman = "";
		String remark = "";
		String instocktype = "";
		boolean addflg = true;
		DBManipulation1 dbManipulation=null;
		try{
			// If opening the connection throws, dbManipulation stays null; the finally block's
			// disConnect then fails and is only printed, while the original failure still leaves
			// the method as an EJBException.
			dbManipulation =new DBManipulation1("usr");
			if(manuindnum == null) manuindnum = "";
			else manuindnum = manuindnum.trim();
			manuindnum = Utils.pasteStr(manuindnum); 
			// Nothing is written for an empty number or a null bean, and addflg stays true in that
			// case, so callers see success without a row being created.
			if(!manuindnum.equals("") && manupoth != null){
				// Empty or null dates are stored as the placeholder 1900-01-01; the read methods
				// in this class turn that placeholder back into an empty string before display.
				operatdate = manupoth.getOperatdate();
				if(operatdate == null || operatdate.equals("")) operatdate = "1900-01-01";
				else operatdate = operatdate.trim();
				operatdate = Utils.pasteStr(operatdate);
				operator = manupoth.getOperator();
				if(operator == null) operator = "";
				else operator = operator.trim();
				operator = Utils.pasteStr(operator);
				recdat = manupoth.getRecdat();
				if(recdat == null || recdat.equals("")) recdat = "1900-01-01";
				else recdat = recdat.trim();
				recdat = Utils.pasteStr(recdat);
				manuordnum = manupoth.getManuordnum();
				if(manuordnum == null) manuordnum = "";
				else manuordnum = manuordnum.trim();
				manuordnum = Utils.pasteStr(manuordnum);
				dptcod = manupoth.getDptcod();
				if(dptcod == null) dptcod = "";
				else dptcod = dptcod.trim();
				dptcod = Utils.pasteStr(dptcod);
				checkman = manupoth.getCheckman();
				if(checkman == null) checkman = "";
				else checkman = checkman.trim();
				checkman = Utils.pasteStr(checkman);
				wahnum = manupoth.getWahnum();
				if(wahnum == null) wahnum = "";
				else wahnum = wahnum.trim();
				wahnum = Utils.pasteStr(wahnum);
				wahman = manupoth.getWahman();
				if(wahman == null) wahman = "";
				else wahman = wahman.trim();
				wahman = Utils.pasteStr(wahman);
				wahman = Utils.pasteStr(wahman);
				remark = manupoth.getRemark();
				if(remark == null) remark = "";
				else remark = remark.trim();
				remark = Utils.pasteStr(remark);
				instocktype = manupoth.getInstocktype();
				if(instocktype == null) instocktype = "";
				else instocktype = instocktype.trim();
				instocktype = Utils.pasteStr(instocktype);
				// c_instocktype is written only by this insert; updOneManuIndepoth leaves it
				// unchanged, so the receipt type chosen at creation stays fixed. Status changes go
				// through setManuIndepotStatus.
				strSql = "insert DBA.tbs_manufactureindepoth (c_manuindnum,c_operatdate,c_operator,c_recdat,c_status,c_manuordnum,c_checkman,c_dptcod,c_wahnum,c_wahman,c_remark,c_instocktype) values ('"+manuindnum+"','"+operatdate+"','"+operator+"','"+recdat+"','1','"+manuordnum+"','"+checkman+"','"+dptcod+"','"+wahnum+"','"+wahman+"','"+remark+"','"+instocktype+"')";
				addflg = dbManipulation.execUpdate(strSql);
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","addOneManuIndepoth","ManuIndepotBean--->addOneManuIndepoth():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("ManuIndepotBean-->addOneManuIndepoth():关闭数据库失败"+ex.getMessage());
			}
		}
		return addflg;
	}

	/**
	 * 增加一个生产入库单明细信息
	 * @param manuindnum String 生产入库单号
	 * @param manuordnum String 生产订单单号
	 * @param manupotd Vector 生产入库单明细信息
	 * @return boolean 操作结果
	 * @exception throws EJBException 远程EJB异常
	 */
	public boolean addManuIndepotd(String manuindnum,String manuordnum,Vector manupotd) throws EJBException{
		// Writes one detail row per element of manupotd and then recounts the plan's received
		// quantities; the receipt number is normalised like the header insert, and an empty number
		// or null vector skips everything and returns true.
		String strSql = "";
		String goonum = "";
		String goonam = "";
		String standard = "";//规格型号
		String unit = "";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		// Sequence numbers are regenerated from the vector position (first element 1, second 2 and
		// so on) on every save, so any seqno already held in the beans is not used.
		int seqno = 0;		//序号
		boolean addflg = true;
		boolean updflg = true;
		DBManipulation1 dbManipulation = null;
		manuIndepotdBean indepotddata = null;
		try{
			dbManipulation = new DBManipulation1("usr");//获得数据连接
			if(manuindnum == null) manuindnum = "";
			else manuindnum = manuindnum.trim();
			manuindnum = Utils.pasteStr(manuindnum);
			// manuordnum is only null-guarded here, not trimmed; updManuIndepotQty trims it and
			// passes it through pasteStr itself before use.
			if(manuordnum == null) manuordnum = "";
			if(!manuindnum.equals("") && manupotd != null){
				for(int i=0;i<manupotd.size();i++){
					seqno = i+1;
					indepotddata = new manuIndepotdBean();
					// Every element must be a manuIndepotdBean or this cast throws
					// ClassCastException, which the catch turns into EJBException after some rows
					// may already have been inserted.
					indepotddata = (manuIndepotdBean)manupotd.get(i);
					goonum = indepotddata.getGoonum();
					goonam = indepotddata.getGoonam();
					standard = indepotddata.getStandard();
					unit = indepotddata.getUnit();
					qty = indepotddata.getQty();
					disqty = indepotddata.getDisqty();
					price = indepotddata.getPrice();
					amt = indepotddata.getAmt();
					remark = indepotddata.getRemark();
					// Text fields (goods number, name, spec, unit, remark) pass through both
					// Utils.specialCharForSave and Utils.pasteStr, while the numeric fields qty,
					// disqty, price and amt get pasteStr only.
					if(goonum == null) goonum = "";
					else goonum = goonum.trim();
					goonum = Utils.specialCharForSave(goonum);
					goonum = Utils.pasteStr(goonum);
					if(goonam == null) goonam = "";
					else goonam = goonam.trim();
					goonam = Utils.specialCharForSave(goonam);
					goonam = Utils.pasteStr(goonam);
					if(standard == null) standard = "";
					else standard = standard.trim();
					standard = Utils.specialCharForSave(standard);
					standard = Utils.pasteStr(standard);
					if(unit == null) unit = "";
					else unit = unit.trim();
					unit = Utils.specialCharForSave(unit);
					unit = Utils.pasteStr(unit);
					if(qty == null) qty = "";
					else qty = qty.trim();	
					qty = Utils.pasteStr(qty);
					if(disqty == null) disqty = "";
					else disqty = disqty.trim();	
					disqty = Utils.pasteStr(disqty);
					if(price == null) price = "";	
					else price = price.trim();
					price = Utils.pasteStr(price);
					if(amt == null) amt = "";
					else amt = amt.trim();
					amt = Utils.pasteStr(amt);
					if(remark == null) remark = "";
					else remark = remark.trim();
					remark = Utils.specialCharForSave(remark);
					remark = Utils.pasteStr(remark);
					// Numeric values are written as quoted strings, so a null quantity arrives in
					// the insert as an empty literal ''.
					strSql = "insert DBA.tbs_manufactureindepotd (c_manuindnum,c_seqno,c_goonum,c_goonam,c_remark,c_unit,c_qty,c_price,c_amt,c_disqty,c_standard) values('"+manuindnum+"','"+seqno+"','"+goonum+"','"+goonam+"','"+remark+"','"+unit+"','"+qty+"','"+price+"','"+amt+"','"+disqty+"','"+standard+"')";
					addflg = dbManipulation.execUpdate(strSql);
				}
				// The recount runs after every row is inserted, so the sums it reads from the
				// database already include this receipt's new lines; passing false means this
				// receipt's own quantity is not subtracted.
				updflg = this.updManuIndepotQty(manuordnum,manupotd,false);
			}
			if(!addflg || !updflg){
				return false;
			}else{
				return true;
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","addManuIndepotd","ManuIndepotBean--->addManuIndepotd():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("ManuIndepotBean-->addManuIndepotd():关闭数据库失败"+ex.getMessage());
			}
		}
	}

	/**
	 * 获取生产入库单主表信息
	 * param manuindnum String 生产入库单号
	 * return manuIndepothBean 生产入库单主表信息
	 */
	public manuIndepothBean getOneManuIndepotdh(String manuindnum) throws EJBException{
		// Loads one header by number into a bean, adding the operator, warehouse and department
		// names through sub-selects; when nothing matches, the bean comes back with none of its
		// setters called rather than null.
		DBManipulation1 dbManipulation=null;
		manuIndepothBean manupoth = null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql = "";
		String operatdate = "";
		String operator = "";
		String recdat = "";
		String manuordnum = "";
		String dptcod = "";
		String checkman = "";
		String wahnum = "";
		String wahman = "";
		String remark = "";
		String stroperatorman = "";		//经办人名称
		String strwahnam = "";
		String strstatus = "";
		String dptnam = "";
		try{
			dbManipulation=new DBManipulation1("usr");
			// Callers that need to detect a missing receipt must check a field of the returned
			// bean, since a match and a miss both return a non-null object.
			manupoth = new manuIndepothBean();
			if(manuindnum == null) manuindnum = "";
			else manuindnum = manuindnum.trim();
			manuindnum = Utils.pasteStr(manuindnum);
			// The number goes through pasteStr and then specCharInSQL before being quoted into the
			// query; the same processed value, wrapped in ProcQuotForPage, is what setManuindnum
			// receives below.
			manuindnum = Utils.specCharInSQL(manuindnum);
			// The select order fixes the indexes read below: 0 number, 1 operation date, 2
			// operator, 3 operator name, 4 recdat, 5 status, 6 remark, 7 checkman, 8 wahman, 9
			// warehouse, 10 warehouse name, 11 department, 12 department name, 13 plan number.
			strSql = "select ch.c_manuindnum,substring(ch.c_operatdate,1,10),ch.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,substring(ch.c_recdat,1,10),"+
					 "ch.c_status,ch.c_remark,ch.c_checkman,ch.c_wahman,ch.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
					 "ch.c_dptcod,(select sp.c_plantnam from tba_plantcod as sp where sp.c_plantcod = ch.c_dptcod) as c_dptnam,ch.c_manuordnum from DBA.tbs_manufactureindepoth as ch where isnull(ch.c_manuindnum,'')='"+manuindnum+"' ";
			al_Tmp = dbManipulation.execSQL(strSql,14);
			Iterator it = al_Tmp.iterator();
			// Only the first matching row is read; column 0, the number as stored, is not used,
			// because the bean is given the caller's processed number instead.
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				// Dates are cut to their first ten characters by the query, and the 1900-01-01
				// placeholder written by the insert and update methods is shown as an empty
				// string.
				if(al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01")) operatdate = al_Tmp2.get(1).toString().trim();
				else operatdate = "";
				if(al_Tmp2.get(2) == null) operator = "";
				else operator = al_Tmp2.get(2).toString().trim();
				if(al_Tmp2.get(3) == null) stroperatorman = "";
				else stroperatorman = al_Tmp2.get(3).toString().trim();//经办人
				if(al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01")) recdat = al_Tmp2.get(4).toString().trim();
				else recdat = "";
				if(al_Tmp2.get(5) == null) strstatus ="";
				else strstatus = al_Tmp2.get(5).toString().trim();
				if(al_Tmp2.get(6) == null) remark = "";
				else remark = al_Tmp2.get(6).toString().trim();
				// Display text fields pass through ProcQuotForPage; the operator code, operator
				// name, status and both dates are stored in the bean without it.
				remark = Utils.ProcQuotForPage(remark);
				if(al_Tmp2.get(7) == null) checkman = "";
				else checkman = al_Tmp2.get(7).toString().trim();
				checkman = Utils.ProcQuotForPage(checkman);
				if(al_Tmp2.get(8) == null) wahman = "";
				else wahman = al_Tmp2.get(8).toString().trim();
				wahman = Utils.ProcQuotForPage(wahman);
				if(al_Tmp2.get(9) == null) wahnum = "";
				else wahnum = al_Tmp2.get(9).toString().trim();	//仓库编号
				wahnum = Utils.ProcQuotForPage(wahnum);
				if(al_Tmp2.get(10) == null) strwahnam = "";
				else strwahnam = al_Tmp2.get(10).toString().trim();//仓库名称
				strwahnam = Utils.ProcQuotForPage(strwahnam);
				if(al_Tmp2.get(11) == null) dptcod = "";
				else dptcod = al_Tmp2.get(11).toString().trim();
				dptcod = Utils.ProcQuotForPage(dptcod);
				if(al_Tmp2.get(12) == null) dptnam = "";
				else dptnam = al_Tmp2.get(12).toString().trim();
				dptnam = Utils.ProcQuotForPage(dptnam);
				if(al_Tmp2.get(13) == null) manuordnum = "";
				else manuordnum = al_Tmp2.get(13).toString().trim();
				manuordnum = Utils.ProcQuotForPage(manuordnum);
				manupoth.setManuindnum(Utils.ProcQuotForPage(manuindnum));
				manupoth.setOperatdate(operatdate);
				manupoth.setOperator(operator);
				manupoth.setOperatornam(stroperatorman);
				manupoth.setRecdat(recdat);
				manupoth.setStatus(strstatus);
				manupoth.setRemark(remark);
				manupoth.setCheckman(checkman);
				manupoth.setWahman(wahman);
				manupoth.setWahnum(wahnum); //仓库编号
				manupoth.setWahnam(strwahnam);	//仓库名称
				manupoth.setDptcod(dptcod);
				manupoth.setDptnam(dptnam);
				manupoth.setManuordnum(manuordnum);
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","getOneManuIndepotdh","ManuIndepotBean--->getOneManuIndepotdh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("ManuIndepotBean-->getOneManuIndepotdh():关闭数据库失败"+ex.getMessage());
			}
		}
		return manupoth;
	}

	/**
	  通过指定manuindnum找生产入库明细
	*/
	public Vector getManuIndepotdByMan(String manuindnum) throws EJBException {
		// Loads every detail line of one receipt into beans; quantity, price, amount and disqty
		// default to "0" so callers can parse them as numbers, and text fields default to empty
		// strings.
		manuIndepotdBean manupotd = null;
		// vct stays null when the number is empty and becomes an empty Vector when the number
		// matches no rows; updManuIndepot checks for the null case before recounting.
		Vector vct = null;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String seqno = "";//序号
		String goonum = "";//物品编号
		String goonam = "";//物品名称
		String standard = "";//物品规格
		String unit = "";//单位
		String qty = "";//数量
		String disqty = "";//短缺数量
		String remark = "";//备注
		String price = "";//单价
		String amt = "";//金额
		// Normalisation happens before the try block, so nothing in it is logged; the number is
		// trimmed and passed through pasteStr but not through specCharInSQL here.
		if (manuindnum == null) {
			manuindnum = "";
		} else {
			manuindnum = manuindnum.trim();
		}
		manuindnum = Utils.pasteStr(manuindnum);

		try {
			dbManipulation = new DBManipulation1("usr");
			if (!manuindnum.equals("")) {
				vct = new Vector();
				strSql =
					"select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  from tbs_manufactureindepotd where isnull(c_manuindnum,'')='"
						+ manuindnum
						+ "'";
				// The query has no order by clause, so rows arrive in whatever order the database
				// returns them rather than sorted by c_seqno.
				al_Tmp = dbManipulation.execSQL(strSql, 10);
				Iterator iter = al_Tmp.iterator();
				while (iter.hasNext()) {
					al_Tmp2 = (ArrayList) iter.next();
					//1.序号
					if (al_Tmp2.get(0) == null) {
						seqno = "";
					} else {
						seqno = al_Tmp2.get(0).toString().trim();
					}
					//2.物品编号
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}
					//3.名称
					if (al_Tmp2.get(2) == null) {
						goonam = "";
					} else {
						goonam = al_Tmp2.get(2).toString().trim();
					}
					//4.物品规格
					if (al_Tmp2.get(3) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(3).toString().trim();
					}
					//5.单位
					if (al_Tmp2.get(4) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(4).toString().trim();
					}
					//6.数量
					if (al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("")) {
						// A null or blank quantity becomes "0"; the same rule applies to price,
						// amount and disqty below, while the text columns fall back to an empty
						// string.
						qty = "0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					//7.备注
					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
					}
					//8.单价
					if (al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals("")) {
						price = "0";
					} else {
						price = al_Tmp2.get(7).toString().trim();
					}
					//9.金额
					if (al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals("")) {
						amt = "0";
					} else {
						amt = al_Tmp2.get(8).toString().trim();
					}
					//10.短缺数量
					if (al_Tmp2.get(9) == null || al_Tmp2.get(9).toString().trim().equals("")) {
						disqty = "0";
					} else {
						disqty = al_Tmp2.get(9).toString().trim();
					}

					//11.入库编号
					manupotd = new manuIndepotdBean();
					// Each bean carries the receipt number because updManuIndepotQty reads it back
					// through getManuindnum to find this receipt's own quantity for a goods line.
					manupotd.setManuindnum(manuindnum);
					
					manupotd.setSeqno(seqno);
					manupotd.setAmt(amt);
					manupotd.setPrice(price);
					manupotd.setGoonum(goonum);
					manupotd.setGoonam(goonam);
					manupotd.setStandard(standard);
					manupotd.setUnit(unit);
					manupotd.setQty(qty);
					manupotd.setDisqty(disqty);
					manupotd.setRemark(remark);
					vct.add(manupotd);
				}
			}
		} catch (Exception ex) {
			log.writeLog(
				"ERROR",
				"",
				"",
				"ManuIndepotBean",
				"getManuIndepotdByMan",
				"ManuIndepotBean--->getManuIndepotdByMan():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception er) {
				System.out.println("ManuIndepotBean-->getManuIndepotdByMan():关闭数据库失败" + er.getMessage());
			}
		}
		return vct;
	}

	
	/**
	  修改生产入库
	*/
	public boolean updManuIndepot(
		String manuindnum,
		String status,
		manuIndepothBean manupoth,
		Vector manupotd,
		Vector manupotd2)
		throws EJBException {
		// Updates a receipt in place, or with status "0" handles a void: the flags start true so
		// skipped steps count as success, and the result is the AND of the header, delete, detail,
		// stock and recount steps.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String manuordnum = "";
		String wahnum = "";
		boolean proflg = true;
		boolean updflgh = true;
		boolean updflgd = true;
		boolean updflg = true;
		boolean updflg2 = true;
		try {
			dbManipulation = new DBManipulation1("usr");
			//1."入库编号"主键
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim();
			}

			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}
			// Status is trimmed and defaults to empty; "0" suppresses the header update, the
			// detail delete and the re-insert, leaving only the plan recount at the end.
			if (!manuindnum.equals("")) {
				// The header update runs for any non-void status, including an empty one, as long
				// as a header bean was supplied.
				if (manupoth != null && !status.equals("0")) {
					//2.入库表头
					updflgh = updOneManuIndepoth(manuindnum, manupoth);
				}

				//3.入库备件明细表
				strSql =
					"delete DBA.tbs_manufactureindepotd where isnull(c_manuindnum,'')='"
						+ Utils.pasteStr(manuindnum)
						+ "'";
				// Old details are deleted and then re-added in full by addManuIndepotd, which
				// renumbers them from 1; if manupotd is null the delete still runs and nothing
				// replaces the removed rows.
				if (!status.equals("0")) {
					proflg = dbManipulation.execUpdate(strSql);
				}
				//4.入库备件明细
				if (manupotd != null) {
					if (manupoth != null) {
						// Plan number and warehouse are read only when both the detail vector and
						// the header bean are given; callers voiding a receipt must still pass
						// both, or manuordnum stays empty and the recount below is skipped.
						manuordnum = manupoth.getManuordnum(); //来源合同（生产计划编号）
						wahnum = manupoth.getWahnum();
						if (manuordnum == null) {
							manuordnum = "";
						}
						if (wahnum == null) {
							wahnum = "";
						}
					}
					if (!status.equals("0")) {
						updflgd = addManuIndepotd(manuindnum, manuordnum, manupotd);
					}
				}
			}
			//5.更新库存
			if (status.equals("2") && manupotd2 != null && !wahnum.equals("")) {
				// Stock changes only for status "2", through the same per-line renewalStock path
				// and "I" summary as addOneManuIndepot.
				updflg = updManuIndepotForStock(wahnum, manupotd2, "I");
			}
			//status=0 时按入库明细回写相应生产计划的数量
			if (status.equals("0")) {
				// For a void the details are reloaded from the table and passed with strsign true.
				// Example: receipts A (10) and B (5) on one goods line, both still non-void in the
				// table; voiding B writes 15 minus 5, so the plan line shows 10 received.
				Vector manupotd_v = getManuIndepotdByMan(manuindnum);
				if (manupotd_v != null && !manuordnum.equals("")) {
					updflg2 = updManuIndepotQty(manuordnum, manupotd_v, true);
				}
			}
			if (proflg && updflgh && updflgd && updflg && updflg2) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			log.writeLog(
				"ERROR",
				"",
				"",
				"ManuIndepotBean",
				"updManuIndepot",
				"ManuIndepotBean--->updManuIndepot():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception er) {
				System.out.println("ManuIndepotBean-->updManuIndepot():关闭数据库失败" + er.getMessage());
			}
		}
	}

	/**
	  修改生产入库表头
	*/
	public boolean updOneManuIndepoth(String manuindnum, manuIndepothBean manupoth) throws EJBException {
		// Rewrites the editable header columns of every row with this number; like the insert,
		// empty dates become 1900-01-01, and the method returns true without writing for an empty
		// number or a null bean.
		DBManipulation1 dbManipulation = null;
		boolean updflg = true;
		String operatdate = "";
		String operator = "";
		String recdat = "";
		String manuordnum = "";
		String dptcod = "";
		String checkman = "";
		String wahnum = "";
		String wahman = "";
		String remark = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			//1."入库编号"主键
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim();
			}
			manuindnum = Utils.pasteStr(manuindnum);

			// Status and c_instocktype are not part of this update, so a status change needs
			// setManuIndepotStatus and the receipt type keeps its inserted value.
			if (!manuindnum.equals("") && manupoth != null) {
				operatdate = manupoth.getOperatdate();
				if (operatdate == null || operatdate.equals("")) {
					operatdate = "1900-01-01";
				} else {
					operatdate = operatdate.trim();
				}
				operatdate = Utils.pasteStr(operatdate);
				operator = manupoth.getOperator();
				if (operator == null) {
					operator = "";
				} else {
					operator = operator.trim();
				}
				operator = Utils.pasteStr(operator);
				recdat = manupoth.getRecdat();
				if (recdat == null || recdat.equals("")) {
					recdat = "1900-01-01";
				} else {
					recdat = recdat.trim();
				}
				recdat = Utils.pasteStr(recdat);
				manuordnum = manupoth.getManuordnum();
				if (manuordnum == null) {
					manuordnum = "";
				} else {
					manuordnum = manuordnum.trim();
				}
				manuordnum = Utils.pasteStr(manuordnum);
				dptcod = manupoth.getDptcod();
				if (dptcod == null) {
					dptcod = "";
				} else {
					dptcod = dptcod.trim();
				}
				dptcod = Utils.pasteStr(dptcod);
				checkman = manupoth.getCheckman();
				if (checkman == null) {
					checkman = "";
				} else {
					checkman = checkman.trim();
				}
				checkman = Utils.pasteStr(checkman);
				wahnum = manupoth.getWahnum();
				if (wahnum == null) {
					wahnum = "";
				} else {
					wahnum = wahnum.trim();
				}
				wahnum = Utils.pasteStr(wahnum);
				wahman = manupoth.getWahman();
				if (wahman == null) {
					wahman = "";
				} else {
					wahman = wahman.trim();
				}
				wahman = Utils.pasteStr(wahman);
				remark = manupoth.getRemark();
				if (remark == null) {
					remark = "";
				} else {
					remark = remark.trim();
				}
				remark = Utils.pasteStr(remark);
				// The where clause matches on isnull(c_manuindnum,''), so an empty number would
				// match headers stored with a null or empty number; the guard above prevents
				// reaching this with an empty number.
				strSql =
					"update DBA.tbs_manufactureindepoth set  c_operatdate='"
						+ operatdate
						+ "',c_operator='"
						+ operator
						+ "', c_recdat='"
						+ recdat
						+ "',c_manuordnum='"
						+ manuordnum
						+ "',c_dptcod='"
						+ dptcod
						+ "',c_checkman='"
						+ checkman
						+ "',c_wahnum='"
						+ wahnum
						+ "',c_wahman='"
						+ wahman
						+ "',c_remark='"
						+ remark
						+ "' where isnull(c_manuindnum,'')='"
						+ manuindnum
						+ "'";
				updflg = dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			log.writeLog(
				"ERROR",
				"",
				"",
				"ManuIndepotBean",
				"updOneManuIndepoth",
				"ManuIndepotBean--->updOneManuIndepoth():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception er) {
				System.out.println("ManuIndepotBean-->updOneManuIndepoth():关闭数据库失败" + er.getMessage());
			}
		}
		return updflg;
	}

	/**
	 * Returns one page of receipt headers under "Record", each a 15-element list of display
	 * strings, filtered by operation date, the user's staff scope, a help-mark search or exact
	 * field filters, status and receipt type, and ordered by date then number descending; paging
	 * is done in Java over the full result.
	 */
	public HashMap getAllManuIndepoth(String bdate, String edate, int pageCount, int pageIndex, String manuindnum, String manuordnum, String plantcod, String wahnum, String status, String helpmark, String usrid, String instocktype) throws EJBException {
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();

		ArrayList arraylist = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;

		String strstfinfo = "";
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;

		String strSql = "";
		int count = 0;

		String strManuindnum = "";
		String strManuordnum = "";
		String strPlantcod = "";
		String strWahnum = "";
		String strHelpMark = "";
		String strStatus = "";
		String strInstocktype = "";

		String remanuindnum = "";
		String operatdate = "";
		String operator = "";
		String recdat = "";
		String checkman = "";
		String wahman = "";
		String rewahnum = "";
		String rewahnam = "";
		String dptcod = "";
		String remanuordnum = "";
		String reoperatorman = "";
		String redptnam = "";

		String remark = "";
		String restatus = "";
		String strprint = "";
		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			// An empty start becomes 1900-01-01 and an empty end 3000-01-01, so an open side
			// matches any stored date; a non-empty date must start with a four-digit year or
			// parseInt throws and the call fails.
			if ((bdate == null) || (bdate.equals(""))) {
				tbdate = "1900-01-01";
			} else {
				// Leap test: divisible by 4 and not by 100, or divisible by 400. So 2024 and 2000
				// are leap and keep a Feb 29, while 1900 is not leap and 1900-02-29 becomes
				// 1900-02-28.
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if (((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0)) {
					System.out.println("ManuIndepotBean:getAllManuIndepoth()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					// Feb 29 in a non-leap year is moved back to Feb 28
					if ((bdate.trim().substring(5, 7).trim().equals("02")) && (bdate.trim().substring(8, 10).trim().equals("29"))) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				// Single quotes in the date are doubled with String.replace before it is placed
				// between quotes in the between clause.
				tbdate = bdate.trim().replace("'", "''");
			}
			if ((edate == null) || (edate.equals(""))) {
				tedate = "3000-01-01";
			} else {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if (((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0)) {
					System.out.println("ManuIndepotBean:getAllManuIndepoth()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if ((edate.trim().substring(5, 7).trim().equals("02")) && (edate.trim().substring(8, 10).trim().equals("29"))) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = edate.trim().replace("'", "''");
			}

			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			// Element 5 of the permission vector is the flag tested below; when getModprm returns
			// null or an empty vector, prmflg stays empty, which is not "F", so no staff
			// restriction is added.
			vectorModprm = this.usrPrmSesEJB.getModprm(usrid, "G0304", this.tenantID);
			if ((vectorModprm != null) && (vectorModprm.size() > 0)) {
				prmflg = vectorModprm.get(5).toString();
				if ((prmflg != null) && (!(prmflg.equals("")))) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}

			// Element 0 is used as the staff name, matched against warehouse responsibility
			// (tba_wahset.c_dir), and element 1 as the staff code, matched against plant direction
			// (c_plantdir) and the receipt operator.
			stfinf = new ArrayList(this.usrPrmSesEJB.getUsrNamStf("", usrid));
			if ((stfinf != null) && (stfinf.size() > 0)) {
				if (stfinf.get(0) == null) {
					stfnam = "";
				} else {
					stfnam = stfinf.get(0).toString().trim();
				}
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}
			// Without the module permission, restrict records to the user's plants, warehouses or own entries
			if (prmflg.equals("F")) {
				// Two probe queries decide which OR branches the scope gets: whether the staff
				// code directs any plant and whether the staff name is responsible for any
				// warehouse. The four combinations give four filters, the narrowest allowing only
				// receipts the user entered.
				strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "' ";
				al_Tmp1 = dbManipulation.execSQL(strSql, 1);
				strSql = "select 1 from tba_wahset where isnull(c_dir,'')='" + stfnam + "' ";
				al_Tmp3 = dbManipulation.execSQL(strSql, 1);
				Iterator it2 = al_Tmp1.iterator();
				Iterator it3 = al_Tmp3.iterator();
				if (it2.hasNext()) {
					if (it3.hasNext()) {
						strstfinfo = " and (isnull(ch.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "') " + "or " + "isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "') or  " + "isnull(ch.c_operator,'')='" + stfcod + "') ";
					} else {
						strstfinfo = " and (isnull(ch.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "') or isnull(ch.c_operator,'')='" + stfcod + "') ";
					}
				} else {
					if (it3.hasNext()) {
						strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "') or  " + "isnull(ch.c_operator,'')='" + stfcod + "') ";
					} else {
						strstfinfo = " and isnull(ch.c_operator,'')='" + stfcod + "' ";
					}
				}
			}

			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			// The help mark passes through pasteStr and specCharInSQL, then goes into five LIKE
			// patterns matched case-insensitively through lower(): operator name, warehouse name,
			// receipt number, plan number and department name.
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else {
				strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%" + helpmark + "%') " + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),'')) like lower('%" + helpmark + "%') " + " or lower(isnull(ch.c_manuindnum,'')) like lower('%" + helpmark + "%') " + " or lower(isnull(ch.c_manuordnum,'')) like lower('%" + helpmark + "%') " + " or lower(isnull((select p.c_plantnam from tba_plantcod as p where ch.c_dptcod = p.c_plantcod),'')) like lower('%" + helpmark + "%')) ";
			}
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				// The exact-match filters below only trim and double single quotes, unlike the
				// help mark, which goes through the Utils helpers.
				manuindnum = manuindnum.trim().replace("'", "''");
			}
			if (manuindnum.equals("")) {
				strManuindnum = "";
			} else {
				strManuindnum = " and isnull(ch.c_manuindnum,'')='" + manuindnum + "' ";
			}

			if (manuordnum == null) {
				manuordnum = "";
			} else {
				manuordnum = manuordnum.trim().replace("'", "''");
			}
			if (manuordnum.equals("")) {
				strManuordnum = "";
			} else {
				strManuordnum = " and isnull(ch.c_manuordnum,'')='" + manuordnum + "' ";
			}

			if (status == null) {
				status = "";
			} else {
				status = status.trim().replace("'", "''");
			}
			// An explicit status filters on that value, so passing "0" lists voided receipts; with
			// no status, voided headers are hidden and every other status is shown.
			if (!(status.equals(""))) {
				strStatus = " and (isnull(ch.c_status,'')='" + status + "') ";
			} else {
				strStatus = " and isnull(ch.c_status,'')!='0' ";
			}

			if (plantcod == null) {
				plantcod = "";
			} else {
				plantcod = plantcod.trim().replace("'", "''");
			}
			if (!(plantcod.equals(""))) {
				strPlantcod = " and (isnull(ch.c_dptcod,'')='" + plantcod + "') ";
			}

			if (wahnum == null) {
				wahnum = "";
			} else {
				wahnum = wahnum.trim().replace("'", "''");
			}
			if (!(wahnum.equals(""))) {
				strWahnum = " and (isnull(ch.c_wahnum,'')='" + wahnum + "') ";
			}

			if (instocktype == null) {
				instocktype = "";
			} else {
				instocktype = instocktype.trim();
			}
			// Only "B" selects receipts of that type; any other value, including empty or "P",
			// selects headers whose c_instocktype is null or empty. getManuIndepotRecCount handles
			// "P" differently.
			if (instocktype.equals("B")) {
				strInstocktype = " and (isnull(ch.c_instocktype,'')='" + instocktype + "') ";
			} else {
				strInstocktype = " and (isnull(ch.c_instocktype,'')='') ";
			}

			// A help-mark search replaces the individual field filters
			if (!(strHelpMark.equals(""))) {
				strPlantcod = "";
				strWahnum = "";
				strManuordnum = "";
				strManuindnum = "";
			}
			// The select order fixes indexes 0 to 14 read below (13 is department name, 14 the
			// print flag); every filter fragment starts with " and", so they can be appended in
			// any order after the between clause.
			strSql = "select ch.c_manuindnum,substring(ch.c_operatdate,1,10),ch.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,substring(ch.c_recdat,1,10),ch.c_status,ch.c_remark,ch.c_checkman,ch.c_wahman,ch.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,ch.c_dptcod,ch.c_manuordnum,(select sp.c_plantnam from tba_plantcod as sp where sp.c_plantcod = ch.c_dptcod) as c_dptnam,ch.c_print " + "from DBA.tbs_manufactureindepoth as ch where ch.c_operatdate between '" + tbdate + "' and '" + tedate + "' " + strstfinfo + strManuordnum + strInstocktype + strHelpMark + strManuindnum + strStatus + strPlantcod + strWahnum + "order by c_operatdate desc ,c_manuindnum desc ";

			al_Tmp = dbManipulation.execSQL(strSql, 15);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Only rows on the requested page are returned
				if ((count >= pageCount * (pageIndex - 1)) && (count < pageCount * pageIndex)) {
					// Example: with pageCount 10 and pageIndex 2 the rows where count is 10
					// through 19 are kept; a pageIndex of 0 or below gives a window with no rows.
					if (al_Tmp2.get(0) == null) {
						remanuindnum = "";
					} else {
						remanuindnum = al_Tmp2.get(0).toString().trim();
					}

					if ((al_Tmp2.get(1) == null) || (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) {
						operatdate = "";
					} else {
						operatdate = al_Tmp2.get(1).toString().trim();
					}

					if (al_Tmp2.get(2) == null) {
						operator = "";
					} else {
						operator = al_Tmp2.get(2).toString().trim();
					}

					if (al_Tmp2.get(3) == null) {
						reoperatorman = "";
					} else {
						reoperatorman = al_Tmp2.get(3).toString().trim();
					}

					if ((al_Tmp2.get(4) == null) || (al_Tmp2.get(4).toString().trim().equals("1900-01-01"))) {
						recdat = "";
					} else {
						recdat = al_Tmp2.get(4).toString().trim();
					}

					// Status '0' shows as 作废 (void), '2' as 确认 (confirmed), and '1', blank or any
					// other number as 录入 (entered); a non-numeric status makes parseInt throw and
					// the whole call fails.
					if ((al_Tmp2.get(5) == null) || (al_Tmp2.get(5).toString().trim().equals(""))) {
						restatus = "录入";
					} else {
						switch (Integer.parseInt(al_Tmp2.get(5).toString().trim())) {
						case 0:
							restatus = "作废";
							break;
						case 1:
							restatus = "录入";
							break;
						case 2:
							restatus = "确认";
							break;
						default:
							restatus = "录入";
						}
					}

					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
					}

					if (al_Tmp2.get(7) == null) {
						checkman = "";
					} else {
						checkman = al_Tmp2.get(7).toString().trim();
					}

					if (al_Tmp2.get(8) == null) {
						wahman = "";
					} else {
						wahman = al_Tmp2.get(8).toString().trim();
					}

					if (al_Tmp2.get(9) == null) {
						rewahnum = "";
					} else {
						rewahnum = al_Tmp2.get(9).toString().trim();
					}

					if (al_Tmp2.get(10) == null) {
						rewahnam = "";
					} else {
						rewahnam = al_Tmp2.get(10).toString().trim();
					}

					if (al_Tmp2.get(11) == null) {
						dptcod = "";
					} else {
						dptcod = al_Tmp2.get(11).toString().trim();
					}

					if (al_Tmp2.get(12) == null) {
						remanuordnum = "";
					} else {
						remanuordnum = al_Tmp2.get(12).toString().trim();
					}

					if (al_Tmp2.get(13) == null) {
						redptnam = "";
					} else {
						redptnam = al_Tmp2.get(13).toString().trim();
					}

					// The print flag written by setPrint shows '1' as 已打印 (printed) and blank, '0'
					// or any other number as 未打印 (not printed).
					if ((al_Tmp2.get(14) == null) || (al_Tmp2.get(14).toString().trim().equals(""))) {
						strprint = "未打印";
					} else {
						switch (Integer.parseInt(al_Tmp2.get(14).toString().trim())) {
						case 0:
							strprint = "未打印";
							break;
						case 1:
							strprint = "已打印";
							break;
						default:
							strprint = "未打印";
						}
					}

					al.add(remanuindnum);
					al.add(operatdate);
					al.add(operator);
					al.add(reoperatorman);
					al.add(recdat);
					al.add(restatus);
					al.add(remark);
					al.add(checkman);
					al.add(wahman);
					al.add(rewahnum);
					al.add(rewahnam);
					al.add(dptcod);
					al.add(remanuordnum);
					al.add(redptnam);
					al.add(strprint);
					arraylist.add(al);
				}
				// count advances for every row, kept or not, so the page window runs over the
				// whole filtered and ordered result; no total is returned here,
				// getManuIndepotRecCount supplies the counts.
				count += 1;
			}
			hm.put("Record", arraylist);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean", "getAllManuIndepoth", "ManuIndepotBean--->getAllManuIndepoth():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->getAllManuIndepoth():关闭数据库失败" + e.getMessage());
			}
		}

		return hm;
	}

	/**
	 * Sets c_status on every header with this number; when the new status is "2" and that update
	 * succeeded, c_recdat is then stamped with the current time. An empty number returns false
	 * without writing; otherwise the result of the last update that ran is returned.
	 */
	public boolean setManuIndepotStatus(String manuindnum, String status) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim();
			}
			manuindnum = Utils.pasteStr(manuindnum);
			if (!(manuindnum.equals(""))) {
				if (status == null) {
					status = "";
				} else {
					status = status.trim().replace("'", "''");
				}
				strSql = "update DBA.tbs_manufactureindepoth set c_status='" + status + "'" + " where isnull(c_manuindnum,'')='" + manuindnum + "'";
				updflg = dbManipulation.execUpdate(strSql);
				// On confirmation, the receipt date is set to now
				if ((updflg) && (status.equals("2"))) {
					// The time is formatted to whole seconds and parsed back, so the literal
					// written has the form yyyy-MM-dd HH:mm:ss.0, with Timestamp's fractional part
					// reduced to a single zero.
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String datetime = sdf.format(date);
					Timestamp date_v = Timestamp.valueOf(datetime);

					strSql = "update DBA.tbs_manufactureindepoth set c_recdat='" + date_v + "' where isnull(c_manuindnum,'')='" + manuindnum + "'";
					updflg = dbManipulation.execUpdate(strSql);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean", "setManuIndepotStatus", "ManuIndepotBean--->setManuIndepotStatus():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->setManuIndepotStatus():关闭数据库失败" + e.getMessage());
			}
		}
		return updflg;
	}

	/**
	 * Returns true when at least one header has this number after trim and pasteStr; a null or
	 * empty number is looked up as '' and so matches headers whose number is stored null or empty.
	 */
	public boolean chkCanIndnumExistOrNot(String manuindnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		boolean existflag = false;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim();
			}
			manuindnum = Utils.pasteStr(manuindnum);
			strSql = "select 1 from DBA.tbs_manufactureindepoth  where isnull(c_manuindnum,'')='" + manuindnum + "' ";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				existflag = true;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean", "chkCanIndnumExistOrNot", "ManuIndepotBean--->chkCanIndnumExistOrNot():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->chkCanIndnumExistOrNot():关闭数据库失败" + e.getMessage());
			}
		}
		return existflag;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example a'b
	 * becomes a''b; null becomes an empty string. Only getManuIndepotRecCount calls it.
	 */
	private static String sqlLiteral(String value) {
		if (value == null) {
			return "";
		}
		return value.replaceAll("'", "''");
	}
	
	
	
	
	/**
	 * 
	 * 获取在指定日期时间范围内;指定查询条件下的各个状态生产入库单数目
	 * @param bdate
	 * @param edate
	 * @param manuindnum
	 * @param manuordnum
	 * @param plantcod
	 * @param wahnum
	 * @param helpmark
	 * @param usrid
	 * @param instocktype
	 * @return
	 * @throws EJBException
	 * String[0] 状态不为0的生产入库单数目(此数目所用sql语句与其它状态sql不一样)
	 * String[1] 状态为0的生产入库单数目
	 * String[2] 状态为1的生产入库单数目
	 * String[3] 状态为2的生产入库单数目
	 */	
	public String[] getManuIndepotRecCount(String bdate,String edate,String manuindnum,
			String manuordnum,String plantcod,String wahnum,String helpmark,
			String usrid,String instocktype)throws EJBException {
	
		// Counts headers per status with the same date, staff-scope, help-mark and field filters
		// as getAllManuIndepoth, except that the receipt type filter applies only for "P" or "B"
		// and the status filter is replaced by one query per status.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		Iterator it = null;
		
		String strstfinfo = "";
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";
		String strSql = "";
		String strManuindnum = "";
		String strPlantcod = "";
		String strManuordnum = "";
		String strWahnum = "";
		String strHelpMark = "";
		String strInstocktype = "";
		
		// Every slot starts as "0" so a count query that returns no row, or a null count, leaves
		// zero in the result; count advances only when a row comes back.
		String status[] = { "0", "0", "0","0" };
		int count = 0;
		
		int i = 0;
		
		
		//用于查询日期范围
		String tbdate="";
		String tedate="";
		int byear=0;
		int eyear=0;
	
		
		try {
			dbManipulation = new DBManipulation1("usr");
		
			//判断开始日期是否为空;为空即取某一确定在入库单之前的日期as开始日期
			if (bdate==null||bdate.equals("")) {
				tbdate="1900-01-01";
			}else{
				//非闰年的2月29号自动转为2月28号对待	  
				byear=Integer.parseInt(bdate.trim().substring(0,4));
				if((byear % 4 == 0 && byear %100 != 0) || byear % 400 == 0){
					System.out.println("ManuIndepotBean:getManuIndepotRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
				}else{
					if((bdate.trim().substring(5,7).trim().equals("02"))&&(bdate.trim().substring(8,10).trim().equals("29"))){
						bdate=bdate.trim().substring(0,8).trim()+"28";
					}
				}
				
				// Dates, staff name and code and the exact-match values are quote-doubled through
				// sqlLiteral here, where getAllManuIndepoth uses replace or no escaping for the
				// same values.
				tbdate=sqlLiteral(bdate.trim());
			}
			
			
			//判断结束日期是否为空;为空即取3000-01-01作为结束日期
			if (edate==null||edate.equals("")) {
				tedate="3000-01-01";
			}else{
				//非闰年的2月29号自动转为2月28号对待	  
				eyear=Integer.parseInt(edate.trim().substring(0,4));
				if((eyear % 4 == 0 && eyear %100 != 0) || eyear % 400 == 0){
					System.out.println("ManuIndepotBean:getManuIndepotRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
				}else{
					if((edate.trim().substring(5,7).trim().equals("02"))&&(edate.trim().substring(8,10).trim().equals("29"))){
						edate=edate.trim().substring(0,8).trim()+"28";
					}
				}
				tedate=sqlLiteral(edate.trim());
			}
				
			if (usrid==null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			// Same permission logic as the list: a missing module record leaves prmflg empty, so
			// strstfinfo stays empty and every user sees every receipt in the counts.
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0304",tenantID);

			if (vectorModprm != null && vectorModprm.size() > 0) {
				prmflg = vectorModprm.get(5).toString();
				if (prmflg == null || prmflg.equals("")) {
					prmflg = "F";
				} else {
					prmflg = prmflg.trim();
				}
			}
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));

			if (stfinf != null && stfinf.size() > 0) {
				if (stfinf.get(0) == null) {
					stfnam = "";
				} else {
					stfnam = sqlLiteral(stfinf.get(0).toString().trim());
				}
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = sqlLiteral(stfinf.get(1).toString().trim());
				}
			}

			if (prmflg.equals("F")) {
				strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"
						+ stfcod + "' ";
				al_Tmp1 = dbManipulation.execSQL(strSql, 1);
				
				
				strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"
					+ stfnam + "' ";
				
				al_Tmp3 = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp1.iterator();
				Iterator it3 = al_Tmp3.iterator();
				if(it.hasNext()){
					if (it3.hasNext()) { // (部门)操作员 (负责人)
						strstfinfo = " and (isnull(ch.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"
								+ stfcod
								+ "') or "
								+ "isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
								+ stfnam
								+ "') or  "
								+ "isnull(ch.c_operator,'')='" + stfcod + "') ";
					} else { 
						strstfinfo = " and (isnull(ch.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"
							+ stfcod
							+ "') or isnull(ch.c_operator,'')='"
							+ stfcod
							+ "') ";
					}
				}else{
					if (it3.hasNext()) { // (仓库责任人)操作员
				
						strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
											+ stfnam
											+ "') or  "
											+ "isnull(ch.c_operator,'')='" + stfcod + "') ";
					} else { // (单独)操作员
						strstfinfo = " and isnull(ch.c_operator,'')='"
								+ stfcod + "' ";
					}
				}
			}
			
			/**
			 * 
			 * 模糊查询;查询依操作员、仓库、单号、制造订单、部门
			 *
			 */
			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			helpmark = Utils.pasteStr(helpmark);
			helpmark=Utils.specCharInSQL(helpmark);
			if (helpmark.equals("")) {

				strHelpMark = "";
			} else {

				strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(ch.c_manuindnum,'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(ch.c_manuordnum,'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull((select p.c_plantnam from tba_plantcod as p where ch.c_dptcod = p.c_plantcod),'')) like lower('%"
						+ helpmark + "%')) ";
			}
			
			
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim();
			}
			if (manuindnum.equals("")) {

				strManuindnum = "";
			} else {

				strManuindnum = " and isnull(ch.c_manuindnum,'')='" + sqlLiteral(manuindnum)
						+ "' ";
			}
			
			
			if (manuordnum == null) {
				manuordnum = "";
			} else {
				manuordnum = manuordnum.trim();
			}
			if (manuordnum.equals("")) {
				strManuordnum = "";
			} else {
				strManuordnum = " and isnull(ch.c_manuordnum,'')='"
						+ sqlLiteral(manuordnum) + "' ";
			}
			
			

			if (plantcod == null) {
				plantcod = "";
			} else {
				plantcod = plantcod.trim();
			}
			if (!plantcod.equals("")) {
				strPlantcod = " and (isnull(ch.c_dptcod,'')='" + sqlLiteral(plantcod) + "') ";
			}

			if (wahnum == null) { 
				wahnum = "";
			} else {
				wahnum = wahnum.trim();
			}
			if (!wahnum.equals("")) {
				strWahnum = " and (isnull(ch.c_wahnum,'')='" + sqlLiteral(wahnum) + "') ";
			}

			if (instocktype == null) {
				instocktype = "";
			} else {
				instocktype = instocktype.trim();
			}
			// "P" and "B" each filter on their own value; any other value, including empty, adds
			// no type filter at all, so the counts then cover both types.
			if (instocktype.equals("P")) {
				strInstocktype = " and (isnull(ch.c_instocktype,'')='"
						+ instocktype + "') ";
			}

			else if (instocktype.equals("B")) {
				strInstocktype = " and (isnull(ch.c_instocktype,'')='"
						+ instocktype + "') ";
			}

			else {
				strInstocktype = "";
			}


			
			// A help-mark search drops the plant, warehouse, plan and receipt number filters,
			// matching the list method so the counts agree with what the list shows.
			if (!strHelpMark.equals("")) {
				strPlantcod = "";
				strWahnum = "";
				strManuordnum = "";
				strManuindnum = "";
		
			}
			
			//取得状态不为0的生产入库单数目
			strSql = "SELECT count(*) FROM DBA.tbs_manufactureindepoth as ch where ch.c_operatdate between '" +tbdate+"' and '"+tedate+"' " +
			strstfinfo + strManuordnum + strInstocktype + strHelpMark + strManuindnum
			+ strPlantcod + strWahnum +"and isnull(ch.c_status,'')!='0' ";
			
			// The non-void count runs first so it lands in slot 0; its status condition is
			// appended after the other fragments, each of which ends with a space.
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			it = al_Tmp.iterator();
			
			if(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) != null && !al_Tmp2.get(0).toString().trim().equals("")) {
					status[count] = al_Tmp2.get(0).toString().trim();
				} else {
					status[count] = "0";
				}
				count++;
			}
			
			// For i = 0, 1 and 2 the same query runs with isnull(c_status,'')='i', filling slots 1
			// to 3; a header with an empty or other status is counted only in slot 0.
			for (i = 0; i < 3; i++) {
				strSql = "SELECT count(*) FROM DBA.tbs_manufactureindepoth as ch where ch.c_operatdate between '" +tbdate+"' and '"+tedate+"' " +
				 "and isnull(ch.c_status,'')='"+i+"' "+ strstfinfo + strManuordnum + strInstocktype + strHelpMark + strManuindnum
				+ strPlantcod + strWahnum;
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) != null && !al_Tmp2.get(0).toString().trim().equals("")) {
						status[count] = al_Tmp2.get(0).toString().trim();
					} else {
						status[count] = "0";
					}
					count++;
				}
			}

		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean",
					"getManuIndepotRecCount",
					"ManuIndepotBean--->getManuIndepotRecCount():异常--->strSql="
							+ strSql);
			throw new EJBException(e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->getManuIndepotRecCount():关闭数据库失败"
						+ e.getMessage());
			}
		}

		return status;
	}



  /**
  *生产入库单查询方法
  *@param manuindnum -生产入库单号
  *@param bdate -开始日期
  *@param edate -结束日期
  *@param operator -经办人编号
  *@param wahnum -入库仓库编号
  *@param dptcod -生产部门
  *@param goods -商品
  *@param checkman -审核人编号
  *@param manuordnum -生产计划单号
  *@param pageCount -每页条数
  *@param pageIndex -页码
  *@param usrid -用户编号
  *
  *@return hm -键"Record"下为当前页符合条件的生产入库单明细列表
  */
  public HashMap searchAllManuInd(String manuindnum,String bdate,String edate,String operator,String wahnum,String dptcod,String goods,String checkman,String manuordnum,int pageCount,int pageIndex,String usrid){
      // Joins headers to their detail lines and returns one page of 22-element rows under
      // "Record", one row per detail line. It filters on c_recdat rather than c_operatdate,
      // excludes c_instocktype 'B', and matches receipt and plan numbers with LIKE rather than
      // equality.
      DBManipulation1    dbManipulation = null;        //声明数据库访问对象
      HashMap               hm = null;                 //声明HashMap对象
      ArrayList             al_Tmp = new ArrayList();  //声明ArrayList对象
      ArrayList          al_Tmp1 = new ArrayList();    //临时存储tba_plantcod返回的值
      ArrayList          al_Tmp2 = new ArrayList();    //临时存储查询结果的一行
      ArrayList          al_Tmp3 = new ArrayList();    //临时存储tba_wahset返回的值
      ArrayList             arraylist = new ArrayList();     //主明细表信息
      ArrayList          stfinf = new ArrayList();    //人员信息
      Vector modprm = null;       //声明一个模块权限对象
      String                strstfinfo = "";           //获取人员信息SQL
      String prmflg = "";//声明一个模块权限标志
      String stfcod = "";//员工号
      String stfnam = "";//用户名
      String bdate1="";
      String edate1="";
      int  byear = 0;
      int  eyear = 0;
      String                strSql = "";               //声明String对象

      int count = 0;//记条数
      //声明一组String对象
      String                strManuindnum = "";
      String                strManuordnum = "";
      String                strOperator = "";
      String                strWahnum = "";
      String                strDptcod = "";
      String                strGoods = "";
      String                strCheckman = "";

      String                stroperatdate = "";
      String                stroperator = "";
      String                strrecdat = "";
      String                strmanuordnum = "";
      String                strcheckman = "";
      String                rewahnum = "";
      String                strremark = "";

      String                remanuindnum = "";
      String                reoperatorman = "";
      String                redptnam = "";
      String                rewahnam = "";
      String                restatus = "";

      String                goonum = "";
      String                goonam = "";
      String                standard = "";
      String                unit = "";
      String                qty = "";
      String                price = "";
      String                amt = "";
      String                remark = "";
      String                disqty = ""; //缺件数
      String                instocktype = "";

      try {
          hm = new HashMap();
          dbManipulation = new DBManipulation1("usr");//调用构造函数，连数据库
          String datetime1="";
          String datetimebefor = "";
            //默认查询最近30天
            if (bdate.equals("B")||edate.equals("E")){
                Date ctime = new Date();
                Timestamp loginTime = new Timestamp(ctime.getTime());
                datetime1 = loginTime.toString();
                datetime1 = datetime1.substring(0,10);
                // The (long) cast makes the product long: 30×24×3600×1000 is 2,592,000,000, which
                // exceeds the int maximum of 2,147,483,647 and would wrap if computed as int.
                long bftime=ctime.getTime()-(long)30*24*3600*1000;
                Date bf = new Date(bftime);
                SimpleDateFormat bft=new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor=bft.format(bf);

                bdate=datetimebefor;
                edate = datetime1;
              }
          if(bdate==null||bdate.equals("")){
            bdate1="1900-01-01";
          }
          else{
            byear=Integer.parseInt(bdate.trim().substring(0,4));
            if((byear%4==0&&byear%100!=0)||(byear%400==0)){
              System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的开始日期是润年,2月份是29天!");
            }
            else{
              if(bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29")){
                bdate=bdate.trim().substring(0,8).trim()+"28";
              }
            }
             // Start gets 00:00:00.000 and end 23:59:59.000 appended so both whole days are
             // included when compared with c_recdat; the 1900 and 3000 defaults carry no time
             // part.
             bdate1 = Utils.specCharInSQL(bdate.trim())+" 00:00:00.000";
          }
          if(edate==null||edate.equals("")){
             edate1="3000-01-01";
          }
          else{
            eyear=Integer.parseInt(edate.trim().substring(0,4));
            if((eyear%4==0&&eyear%100!=0)||(eyear%400==0)){
              System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是润年,2月份是29天!");
            }
            else{
              if(edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29")){
                edate=edate.trim().substring(0,8).trim()+"28";
              }
            }
             edate1 = Utils.specCharInSQL(edate.trim())+" 23:59:59.000";
          }
          //查询模块权限
         if ( usrid==null )  usrid = "";
          usrid=usrid.trim();
          // The permission flag and staff scope follow the same rules as getAllManuIndepoth, with
          // the alias mh in place of ch and staff values passed through specCharInSQL.
          modprm = this.usrPrmSesEJB.getModprm(usrid,"G0304",tenantID);
          if (modprm!=null && modprm.size()>0){
                 prmflg=modprm.get(5).toString();
                  if (!(prmflg==null||prmflg.equals("")))
                   prmflg=prmflg.trim();
                   else
                   prmflg="F";
          }
        //查询经办人信息
        stfinf = new ArrayList(this.usrPrmSesEJB.getUsrNamStf("",usrid));
        if(stfinf!=null&&stfinf.size()>0){
            //取得员工姓名
            if (stfinf.get(0)==null)
               stfnam="";
            else stfnam =Utils.specCharInSQL(stfinf.get(0).toString().trim());
            //取得员工编号
            if(stfinf.get(1)==null)
                 stfcod="";
             else stfcod =Utils.specCharInSQL(stfinf.get(1).toString().trim());

          }
          if(prmflg.equals("F")){
            strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
            al_Tmp1 = dbManipulation.execSQL(strSql,1);
            strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
            al_Tmp3 = dbManipulation.execSQL(strSql,1);
            Iterator it2=al_Tmp1.iterator();
            Iterator it3=al_Tmp3.iterator();
            if(it2.hasNext()){
              if(it3.hasNext()){
                strstfinfo = " and (isnull(mh.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "+
                             "isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
                             "isnull(mh.c_operator,'')='"+stfcod+"') ";
              }
               else{
                 strstfinfo = " and (isnull(mh.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or isnull(mh.c_operator,'')='"+stfcod+"') ";
               }
            }
            else{
            if(it3.hasNext()){
              strstfinfo = " and (isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
                           "isnull(mh.c_operator,'')='"+stfcod+"') ";
              }
              else{
                strstfinfo=" and isnull(mh.c_operator,'')='"+stfcod+"' ";
              }
            }
          }
          if (manuindnum==null)
            manuindnum="";
          else manuindnum=manuindnum.trim();
          manuindnum = Utils.pasteStr(manuindnum);
          manuindnum = Utils.specCharInSQL(manuindnum);
          if(manuindnum.equals(""))
            strManuindnum = "";
          else strManuindnum =" and isnull(mh.c_manuindnum,'') like '%"+manuindnum+"%' ";
          if (manuordnum==null)
            manuordnum="";
          else manuordnum=manuordnum.trim();
          manuordnum = Utils.pasteStr(manuordnum);
          manuordnum = Utils.specCharInSQL(manuordnum);
          if(manuordnum.equals(""))
          strManuordnum = "";
          else strManuordnum = " and isnull(mh.c_manuordnum,'') like '%"+manuordnum+"%' ";
          if (operator==null)
            operator="";
          else operator=operator.trim();
          operator = Utils.pasteStr(operator);
          operator = Utils.specCharInSQL(operator);
          if(operator.equals(""))
          strOperator = "";
          else strOperator = " and isnull(mh.c_operator,'')='"+operator+"' ";
          if (wahnum==null)
            wahnum="";
          else wahnum=wahnum.trim();
          wahnum = Utils.pasteStr(wahnum);
          wahnum = Utils.specCharInSQL(wahnum);
          if(wahnum.equals(""))
          strWahnum = "";
          else strWahnum = " and isnull(mh.c_wahnum,'')='"+wahnum+"' ";
          if (dptcod==null)
            dptcod="";
          else dptcod=dptcod.trim();
          dptcod = Utils.pasteStr(dptcod);
          dptcod = Utils.specCharInSQL(dptcod);
          if(dptcod.equals(""))
          strDptcod = "";
          else strDptcod = " and isnull(mh.c_dptcod,'')='"+dptcod+"' ";
          if (goods==null)
            goods="";
          else goods=goods.trim();
          goods = Utils.pasteStr(goods);
          goods = Utils.specCharInSQL(goods);
          // Without a goods filter the T-SQL *= operator makes an outer join, so headers with no
          // detail lines still produce a row with empty detail columns; a goods filter switches to
          // an inner join matched by LIKE on name, number and spec.
          if(goods.equals(""))
          strGoods = " and mh.c_manuindnum *= isnull(md.c_manuindnum,'') ";
          else strGoods = " and mh.c_manuindnum = isnull(md.c_manuindnum,'') and (lower(isnull(md.c_goonam,'')) like lower('%"+goods+"%') "+
                          " or lower(isnull(md.c_goonum,'')) like lower('%"+goods+"%') "+
                          " or lower(isnull(md.c_standard,'')) like lower('%"+goods+"%')) ";
          if (checkman==null)
            checkman="";
          else checkman=checkman.trim();
          checkman = Utils.pasteStr(checkman);
          checkman = Utils.specCharInSQL(checkman);
          if(checkman.equals(""))
          strCheckman = "";
          else strCheckman = " and isnull(mh.c_checkman,'')='"+checkman+"' ";
          // The select order fixes indexes 0 to 21 read below; here status is index 4 and c_recdat
          // index 5, the reverse of the header list in getAllManuIndepoth.
          strSql =
              "select "+
              "mh.c_manuindnum,"+//生产入库单号
              "substring(mh.c_operatdate,1,10),"+//入库日期
              "mh.c_operator,"+//经办人
              "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman,"+//经办人名称
              "mh.c_status,"+//状态
              "substring(mh.c_recdat,1,10),"+//审核日期
              "mh.c_checkman,"+//审核人
              "mh.c_manuordnum,"+//生产计划单号
              "mh.c_remark,"+//摘要
              "mh.c_wahnum,"+//仓库编号
              "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,"+//仓库名称
              "(select c_plantnam from tba_plantcod as pt where pt.c_plantcod=mh.c_dptcod) as plantnam,"+//生产部门
              "md.c_goonum,"+//商品编码
              "md.c_goonam,"+//商品名称
              "md.c_standard,"+//规格
              "md.c_unit,"+//计量单位
              "md.c_qty,"+//数量
              "md.c_remark,"+//备注
              "md.c_amt,"+//金额
              "md.c_price,"+ //单价
              "md.c_disqty,"+ //缺件数
              "mh.c_instocktype "+ //单据类型
              "from DBA.tbs_manufactureindepoth as mh , DBA.tbs_manufactureindepotd as md "+
              "where mh.c_recdat between '"+bdate1+"' and '"+edate1+"' and mh.c_instocktype!='B' "+strManuindnum+strManuordnum+strOperator+strWahnum+strDptcod+strGoods+strstfinfo+strCheckman+
              "order by mh.c_operatdate desc ,mh.c_manuindnum desc";
          al_Tmp = dbManipulation.execSQL(strSql,22);
          Iterator it=al_Tmp.iterator();
          while(it.hasNext()){
              ArrayList             al = new ArrayList();
              al_Tmp2 = (ArrayList)it.next();
              // Same page window as getAllManuIndepoth, but counted over detail lines, so one
              // receipt with many lines can span pages.
              if((count >= pageCount * (pageIndex -1)) && (count < pageCount * pageIndex)) {//控制分页显示数据
                 if((al_Tmp2.get(0))==null)
                  remanuindnum="";
                  else remanuindnum = al_Tmp2.get(0).toString().trim();
                  if((al_Tmp2.get(1))==null || ((al_Tmp2.get(1).toString().trim()).equals("1900-01-01")))
                  stroperatdate="";
                  else stroperatdate = al_Tmp2.get(1).toString().trim();
                  if((al_Tmp2.get(2))==null)
                  stroperator="";
                  else stroperator = al_Tmp2.get(2).toString().trim();
                  if((al_Tmp2.get(3))==null)
                  reoperatorman="";
                  else reoperatorman = al_Tmp2.get(3).toString().trim();
                  if((al_Tmp2.get(4))==null || ((al_Tmp2.get(4).toString().trim()).equals("")))
                  restatus="录入";
                  else {
                     switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
                     case 0:
                          restatus="作废";
                          break;
                      case 1:
                          restatus="录入";
                          break;
                      case 2:
                          restatus="确认";
                          break;
                      default:
                          restatus="录入";
                      }
                  }
                  if((al_Tmp2.get(5))==null || ((al_Tmp2.get(5).toString().trim()).equals("1900-01-01")))
                  strrecdat="";
                  else strrecdat = al_Tmp2.get(5).toString().trim();
                  if((al_Tmp2.get(6))==null)
                  strcheckman="";
                  else strcheckman = al_Tmp2.get(6).toString().trim();
                  if((al_Tmp2.get(7))==null)
                  strmanuordnum="";
                  else strmanuordnum =al_Tmp2.get(7).toString().trim();
                  if((al_Tmp2.get(8))==null)
                  strremark="";
                  else strremark = al_Tmp2.get(8).toString().trim();
                  if((al_Tmp2.get(9))==null)
                  rewahnum="";
                  else rewahnum =al_Tmp2.get(9).toString().trim();
                  if((al_Tmp2.get(10))==null)
                  rewahnam="";
                  else rewahnam =al_Tmp2.get(10).toString().trim();
                  if((al_Tmp2.get(11))==null)
                  redptnam="";
                  else redptnam =al_Tmp2.get(11).toString().trim();
                  if((al_Tmp2.get(12))==null)
                  goonum="";
                  else goonum =al_Tmp2.get(12).toString().trim();
                  if((al_Tmp2.get(13))==null)
                  goonam="";
                  else goonam =al_Tmp2.get(13).toString().trim();
                  if((al_Tmp2.get(14))==null)
                  standard="";
                  else standard =al_Tmp2.get(14).toString().trim();

                  if((al_Tmp2.get(15))==null)
                  unit="";
                  else unit =al_Tmp2.get(15).toString().trim();
                  if((al_Tmp2.get(16))==null)
                  qty="";
                  else qty =al_Tmp2.get(16).toString().trim();
                  if((al_Tmp2.get(17))==null)
                  remark="";
                  else remark =al_Tmp2.get(17).toString().trim();
                  if((al_Tmp2.get(18))==null)
                  amt="";
                  else amt =al_Tmp2.get(18).toString().trim();
                  if((al_Tmp2.get(19))==null)
                  price="";
                  else price =al_Tmp2.get(19).toString().trim();
                  if((al_Tmp2.get(20))==null)
                  disqty="";
                  else disqty =al_Tmp2.get(20).toString().trim();
                  // A null or empty type shows as 生产 (production) and "B" as 退料 (material return);
                  // any other stored value is passed through as it is.
                  if((al_Tmp2.get(21))==null){
                    instocktype = "生产";
                  }else{
                    instocktype = al_Tmp2.get(21).toString().trim();
                    if("".equals(instocktype))
                      instocktype = "生产";
                    else if ("B".equals(instocktype))
                      instocktype = "退料";
                  }

                  //入总接收数组
                  al.add(remanuindnum);
                  al.add(stroperatdate);
                  al.add(stroperator);
                  al.add(reoperatorman);
                  al.add(restatus);
                  al.add(strrecdat);
                  al.add(strcheckman);
                  al.add(strmanuordnum);
                  al.add(strremark);
                  al.add(rewahnum);
                  al.add(rewahnam);
                  al.add(redptnam);
                  al.add(goonum);
                  al.add(goonam);
                  al.add(standard);
                  al.add(unit);
                  al.add(qty);
                  al.add(amt);
                  al.add(price);
                  al.add(remark);
                  al.add(disqty);
                  al.add(instocktype);

                  // The output order follows the select except at the end: amount (index 18) is
                  // added before price (19), and the detail remark (17) after both, followed by
                  // disqty and the type label.
                  arraylist.add(al);
              }
              count++;
          }
          //加入明细信息,保存
          hm.put("Record",arraylist);
          return hm;
      }
      catch (Exception ex) {
          log.writeLog("ERROR","","","ManuIndepotBean","searchAllManuInd","ManuIndepotBean--->searchAllManuInd():异常--->strSql="+strSql);
          throw new EJBException(ex.getMessage()); //抛出EJB异常
      }
      finally {
          try {
              dbManipulation.disConnect();  //关闭上面打开的数据库
          }
          catch (Exception e) {
            System.out.println( "ManuIndepotBean-->searchAllManuInd():关闭数据库失败"+e.getMessage());
          }
      }
  }

  /**
  *生产计划入库后库存更新方法
  *@param wahnum -仓库编号
  *@param manupotd 生产计划入库单明细信息列表
  *@param recmrk -审核调整库存的摘要
  *
  *@return true or false -更新成功还是失败
  */
  public boolean updManuIndepotForStock(String wahnum,Vector manupotd,String recmrk){
    // Sends each detail line to StockManagerBean.renewalStock with the warehouse, goods number,
    // quantity, remark, recmrk and disqty. It opens no connection of its own, and returns false
    // when the warehouse is empty or the vector null or empty.
    manuIndepotdBean manupotdbean=null;
    String goonum = "";
    String qty = "";
    String disqty = ""; //缺件数
    String remark = "";
    boolean updflg=false;
    if(wahnum==null)
      wahnum="";
    else wahnum=wahnum.trim();
    try{
      if(!wahnum.equals("")&&manupotd!=null){
      for(int i=0; i<manupotd.size();i++){
          manupotdbean=new manuIndepotdBean();
          manupotdbean = (manuIndepotdBean)manupotd.get(i);
          goonum=manupotdbean.getGoonum();
          qty=manupotdbean.getQty();
          disqty = manupotdbean.getDisqty();
          remark=manupotdbean.getRemark();
          if(goonum==null)
            goonum="";
          else goonum=goonum.trim();
          if(qty==null||qty.equals(""))
            qty="0";
          else qty=qty.trim();

          if(disqty==null||disqty.equals(""))
         disqty="0";  //缺件数
          else disqty=disqty.trim();

          // A null remark is sent as "0", not as an empty string, while a null goods number is
          // sent empty.
          if(remark==null)
           remark="0";
          else remark=remark.trim();
          // (i == 0 || updflg) ignores the initial false on the first line and carries any later
          // false forward: line results true, false, true give false. Every line is still sent
          // after a failure.
          updflg=stock.renewalStock(wahnum,goonum,"",qty,"","",remark,recmrk,disqty) && (i == 0 || updflg);
        }
       }
      return updflg;
    }
    catch (Exception ex) {
        log.writeLog("ERROR","","","ManuIndepotBean","updManuIndepotForStock","ManuIndepotBean--->updManuIndepotForStock():异常"+ex.getMessage());
        throw new EJBException(ex.getMessage());  //抛出EJB异常
    }

  }

  /**
   * 根据入库明细回写生产计划明细的已入库数量，并据此更新生产计划状态。
   *
   *@param manuordnum 生产计划单号
   *@param manupotd 入库单明细
   *@param strsign 为true时从合计数量中减去该入库单的数量
   */
  public boolean updManuIndepotQty(String manuordnum,Vector manupotd,boolean strsign){
    // For each detail line, sets the plan line's c_stockinqty to the qty plus disqty summed over
    // non-void receipts for that plan and goods, optionally minus this receipt's own amount, then
    // sets the plan status from how many lines are fully received.
    manuIndepotdBean manupotdbean=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";//sql查询语句
    String goonum="";//商品代码
    String stockinqty="";//该入库单的入库数量
    String strstockinqty="";//需减去的入库数量
    String tmpstockinqty="";//生产计划是否已全部入库
    String manuindnum="";//入库单号
    String sumqty="";//入库数量合计
    String sumdisqty="";//赠送数合计
    double dsumqty=0.0;
    double dsumdisqty=0.0;
    boolean updflg=true;
    boolean updflg2=true;
    if(manuordnum==null) manuordnum="";
    else manuordnum=manuordnum.trim();
    manuordnum=Utils.pasteStr(manuordnum);

    try{
      dbManipulation=new DBManipulation1("usr");
      // An empty plan number or null vector skips all work, including the plan status change, and
      // the method returns true.
      if(!manuordnum.equals("") && manupotd!=null){
        for(int i=0;i<manupotd.size();i++){
          manupotdbean=new manuIndepotdBean();
          manupotdbean=(manuIndepotdBean)manupotd.get(i);
          goonum=manupotdbean.getGoonum();
          manuindnum=manupotdbean.getManuindnum();
          if(goonum==null) goonum="";
          else goonum=goonum.trim();
          goonum=Utils.pasteStr(goonum);
          if(manuindnum==null) manuindnum="";
          else manuindnum=manuindnum.trim();
          manuindnum=Utils.pasteStr(manuindnum);
          //未作废入库单中该商品的数量与赠送数合计，以及当前入库单中该商品的入库数量
          strSql="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0),"
          +"(select isnull(sum(isnull(md.c_qty,0))+sum(isnull(md.c_disqty,0)),0) from DBA.tbs_manufactureindepotd as md"
          +" where md.c_manuindnum = '"+manuindnum+"' and isnull(md.c_goonum,'')='"+goonum+"')as stockinqty  "
          +"from DBA.tbs_manufactureordd as dad, DBA.tbs_manufactureindepoth as doh,DBA.tbs_manufactureindepotd as dod "
          +"where doh.c_manuindnum=dod.c_manuindnum and doh.c_manuordnum=dad.c_manufactureordnum "
          +" and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_manufactureordnum,'')='"
          +manuordnum+"' "
          +" and isnull(dad.c_goonum,'')='"+goonum+"' ";
          // Columns 0 and 1 sum qty and disqty for this goods over receipts whose status is not
          // '0' and whose header names this plan; column 2 is this receipt's own qty plus disqty
          // for the goods, found by the bean's receipt number.
          al_Tmp=dbManipulation.execSQL(strSql,3);
          Iterator it=al_Tmp.iterator();
          if(it.hasNext()){
            al_Tmp2=(ArrayList)it.next();
            if(al_Tmp2.get(0)==null) sumqty="0";
            else sumqty=al_Tmp2.get(0).toString().trim();
            if(al_Tmp2.get(1)==null) sumdisqty="0";
            else sumdisqty=al_Tmp2.get(1).toString().trim();
            if(!sumqty.equals("") && sumqty!=null) dsumqty=Double.parseDouble(sumqty);
            else dsumqty=0.0;
            if(!sumdisqty.equals("") && sumdisqty!=null) dsumdisqty=Double.parseDouble(sumdisqty);
            else dsumdisqty=0.0;
            // Example: receipts A (qty 8, disqty 2) and B (qty 5, disqty 0) give 15.0; with
            // strsign true while processing B, the update text becomes c_stockinqty=15.0-5,
            // storing 10.
            dsumqty=dsumqty+dsumdisqty;
            sumqty=String.valueOf(dsumqty);
            if(al_Tmp2.get(2)!=null && !al_Tmp2.get(2).equals("")) stockinqty=al_Tmp2.get(2).toString().trim();
            else stockinqty="0";
            if(strsign){
              strstockinqty="-"+stockinqty;
            }
            // sumqty and the optional "-own" part are joined as SQL text, so the subtraction is
            // done by the database, not in Java.
            strSql="update DBA.tbs_manufactureordd set c_stockinqty="+sumqty+strstockinqty
            +" where isnull(c_manufactureordnum,'')='"+manuordnum+"' and isnull(c_goonum,'')='"+goonum+"'";
            updflg=dbManipulation.execUpdate(strSql);
          }
        }
        //全部明细已入库时返回1，否则返回0；没有任何入库数量时无记录
        strSql="select if((select count(1) from DBA.tbs_manufactureordd as dad1 where dad1.c_manufactureordnum=dh.c_manufactureordnum and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0)) "
        +">=(select count(1) from DBA.tbs_manufactureordd as dad2 where dad2.c_manufactureordnum=dh.c_manufactureordnum) ) then '1' else '0' endif"
        +" from DBA.tbs_manufactureordh as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_manufactureordnum,'')='"
        +manuordnum+"' "
        +"and (select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_manufactureordd as d where d.c_manufactureordnum=dh.c_manufactureordnum)>0 ";
        // Returns '1' when every plan line has c_stockinqty at least c_qty, else '0'; no row comes
        // back when the plan header's status is '0' or '1' or nothing has been received. Example:
        // lines needing 10 and 20 with 10 and 15 received give '0', so status "3".
        al_Tmp=dbManipulation.execSQL(strSql,1);
        Iterator it2=al_Tmp.iterator();
        if(it2.hasNext()){
          al_Tmp2=(ArrayList)it2.next();
          if(al_Tmp2.get(0)==null) tmpstockinqty="";
          else tmpstockinqty=al_Tmp2.get(0).toString().trim();
          if(tmpstockinqty.equals("1")){
            updflg2=produce.setProducePlanStatus(manuordnum,"4");//生产完成
          }else if(tmpstockinqty.equals("0")){
            updflg2=produce.setProducePlanStatus(manuordnum,"3");//部分入库
          }
        }else{
          updflg2=produce.setProducePlanStatus(manuordnum,"2");//确认
        }
      }
      // Any false from an update or the status change returns false; otherwise control falls
      // through to true, including the case where no work was done.
      if(!updflg || !updflg2){
        return false;
      }
    }catch(Exception ex){
      log.writeLog("ERROR", "", "",
       "ManuIndepotBean", "updManuIndepotQty",
       "ManuIndepotBean--->updManuIndepotQty():\u5f02\u5e38" + "--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->updManuIndepotQty():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
        +e.getMessage());
      }
    }
    return true;
  }

  /**
   * 检索生产计划时根据生产计划单号与该生产计划相应的详细信息。
   *
   *@param manuordnum 生产计划单号
   */
  public  HashMap getProPlanInfoByManunum(String manuordnum){
    // Returns the plan header's c_ex1 under "strplantcod" only if the plan is in status '2' or
    // '3', otherwise "backstatus" is "1"; both keys default to empty strings, an empty number
    // leaves both empty, and with several matching rows the last one wins.
    HashMap hm=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";//sql查询语句
    String strplantcod = "";//车间代码
    String backstatus = "";//没有状态为2或3的该生产计划时为1
    if(manuordnum==null) manuordnum="";
    else manuordnum=manuordnum.trim();
    manuordnum=Utils.pasteStr(manuordnum);

    try {
      hm = new HashMap();
      dbManipulation=new DBManipulation1("usr");
      if(!manuordnum.equals("")){
        /**
         * 查询状态为确认或部分入库的生产计划主表相应的责任车间
         */
        strSql="select c_ex1 from tbs_manufactureordh where isnull(c_manufactureordnum,'')='"
        	+manuordnum+"' "
        	+" and (isnull(c_status,'')='2' or isnull(c_status,'')='3') ";
        al_Tmp=dbManipulation.execSQL(strSql,1);
        Iterator it=al_Tmp.iterator();
        if(it.hasNext()){
        	while(it.hasNext()){
        		al_Tmp2=(ArrayList)it.next();
        		if(al_Tmp2.get(0)==null) strplantcod="";
        		else strplantcod=al_Tmp2.get(0).toString().trim();
        	}
        }else{
        	backstatus = "1";
        }
      }
      hm.put("strplantcod", strplantcod);//车间代码
      hm.put("backstatus", backstatus);
      return hm;
    }catch(Exception ex){
    	log.writeLog("ERROR", "", "",
        "ManuIndepotBean", "getProPlanInfoByManunum",
        "ManuIndepotBean--->getProPlanInfoByManunum():\u5f02\u5e38" + "--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->getProPlanInfoByManunum():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"+e.getMessage());
      }
    }
  }
  /**
   * 根据生产计划单号检索尚未全部入库的生产计划明细。
   *
   *@param manuordnum 生产计划单号
   */
  public  Vector getManuIndepotdByManunum(String manuordnum){
    // Offers the plan lines still short of their planned amount as beans for a new receipt: qty is
    // c_qty minus c_stockinqty, so a line planned at 100 with 60 received offers 40. Price comes
    // from tba_goocod through an inner join, and disqty is set to "0".
    Vector vct=null;
    manuIndepotdBean manupotd=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";//sql查询语句
    String seqno="";//项次
    String goonum="";//商品代码
    String goonam="";//商品名称
    String standard="";//规格型号
    String unit="";//单位
    String qty="";//数量
    String disqty="";//赠送数
    String price="";//单价
    String remark="";//备注
    if(manuordnum==null) manuordnum="";
    else manuordnum=manuordnum.trim();
    manuordnum=Utils.pasteStr(manuordnum);

    try{
      vct=new Vector();
      dbManipulation=new DBManipulation1("usr");
      if(!manuordnum.equals("")){
        strSql="select md.c_seqno,md.c_goonum,md.c_goonam,"
        +"md.c_standard,md.c_unit,"
        +"(isnull(md.c_qty,0)-isnull(md.c_stockinqty,0))as qty,"
        +"md.c_remark,gd.c_refpurpri "
        +" from tbs_manufactureordd as md,tba_goocod as gd "
        +" where md.c_goonum=gd.c_goonum "
        +" and isnull(md.c_manufactureordnum,'')='"+manuordnum+"' "
        +" and isnull(md.c_stockinqty,0)<isnull(md.c_qty,0) ";
        
       
        al_Tmp=dbManipulation.execSQL(strSql,8);       
        Iterator it=al_Tmp.iterator();
        while(it.hasNext()){
        	al_Tmp2=(ArrayList)it.next();
        	if(al_Tmp2.get(0)==null) seqno="";
        	else seqno=al_Tmp2.get(0).toString().trim();
        	if(al_Tmp2.get(1)==null) goonum="";
        	else goonum=al_Tmp2.get(1).toString().trim();
        	if(al_Tmp2.get(2)==null) goonam="";
        	else goonam=al_Tmp2.get(2).toString().trim();
        	if(al_Tmp2.get(3)==null) standard="";
        	else standard=al_Tmp2.get(3).toString().trim();
        	if(al_Tmp2.get(4)==null) unit="";
        	else unit=al_Tmp2.get(4).toString().trim();
        	if(al_Tmp2.get(5)==null||(al_Tmp2.get(5).toString().trim()).equals("")) qty="0";
        	else qty=al_Tmp2.get(5).toString().trim();
        	if(al_Tmp2.get(6)==null) remark="";
        	else remark=al_Tmp2.get(6).toString().trim();
        	if(al_Tmp2.get(7)==null||(al_Tmp2.get(7).toString().trim()).equals("")) price="0";
        	else price=al_Tmp2.get(7).toString().trim();
        	manupotd=new manuIndepotdBean();
        	manupotd.setSeqno(seqno);
        	manupotd.setGoonum(goonum);
        	manupotd.setGoonam(goonam);
        	manupotd.setStandard(standard);
        	manupotd.setUnit(unit);
        	manupotd.setQty(qty);
        	manupotd.setDisqty("0");
        	manupotd.setPrice(price);
        	manupotd.setRemark(remark);
        	vct.add(manupotd);
        }
      }
      return vct;
    }catch(Exception ex){
      log.writeLog("ERROR", "", "",
       "ManuIndepotBean", "getManuIndepotdByManunum",
       "ManuIndepotBean--->getManuIndepotdByManunum():\u5f02\u5e38" + "--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->getManuIndepotdByManunum():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
        +e.getMessage());
      }
    }

  }

  /**
   * 检索出所有状态为确认或部分入库的生产计划单头信息。
   *
   */
  public HashMap getAllProPlanhInManuIndepot(String usrid,String strwhere){
    // Lists plan headers in status '2' or '3', each as a 10-element row under "Record"; when the
    // flag is "F" only plans whose c_ex1 plant is directed by the user's staff code, or which the
    // user entered, are shown.
    DBManipulation1 dbManipulation=null;
    HashMap hm=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList arraylist=new ArrayList();
    ArrayList al=null;
    ArrayList stfinf=new ArrayList();//员工信息
    Vector vectorModprm=null;//获取模块的基本信息
    String strstfcod="";//用于将记录限制为本人相关的记录
    String prmflg="";//参数
    String stfcod="";//员工代码
    String strSql="";
    String strmanufactureordnum="";//生产计划单号
    String strorddate="";//单据日期
    String stroperator="";//经办人代码
    String stroperatorman="";//经办人姓名
    String strstatus="";//状态
    String strstatus_v="";//数据库的状态字段值
    String strex1="";//车间
    String strex1nam="";//车间名称
    String strex2="";//确认日期
    String strremark="";//备注
    String striomark="";//内外销

    try{
      hm=new HashMap();
      dbManipulation=new DBManipulation1("usr");
      if(usrid==null) usrid="";
      else usrid=usrid.trim();
      vectorModprm=usrPrmSesEJB.getModprm(usrid,"G0304",tenantID);//获取G0304参数
      if(vectorModprm!=null && vectorModprm.size()>0){
        prmflg=vectorModprm.get(5).toString();
        if((prmflg!=null) && (!prmflg.equals(""))){
          prmflg=prmflg.trim();//为F时锁定记录(只查询自己相关的记录)
        }else{
          prmflg="F";
        }
      }
      stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
      if(stfinf!=null && stfinf.size()>0){
        if(stfinf.get(1)==null) stfcod="";
        else stfcod=stfinf.get(1).toString().trim();
      }
      //通过员工代码来限制用户可见的记录
      if(prmflg.equals("F")){
        //车间责任人读取自己责任车间的记录，经手人读取自己录入的记录
        strstfcod=" and (isnull(m.c_ex1,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"')"
        +" or isnull(m.c_operator,'')='"+stfcod+"') ";
      }
      //为空时按日期与单号倒序显示
      if(strwhere!=null && !strwhere.equals("")){
        // strwhere is appended after the scope filter as given, so a caller's value must begin
        // with its own " and ..." or " order by ..."; an empty value gives order by date and plan
        // number descending.
        strwhere=strwhere.trim();
      }else{
    	  strwhere=" order by m.c_orddate desc,m.c_manufactureordnum desc";
      }
      
     
      strSql="select m.c_manufactureordnum,"
      +"substring(m.c_orddate,1,10),"
      +"m.c_operator,"
      +"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = m.c_operator),"
      +"m.c_status,"
      +"m.c_ex1,"
      +"substring(m.c_ex2,1,10),"
      +"m.c_remark,"
      +"m.c_iomark,(select pt.c_plantnam from tba_plantcod as pt where m.c_ex1 = pt.c_plantcod) as ex1nam "
      +" from DBA.tbs_manufactureordh as m "
      +" where (isnull(m.c_status,'')='2' or isnull(m.c_status,'')='3') "//只查询状态为确认或部分入库
      +strstfcod+strwhere;
      al_Tmp=dbManipulation.execSQL(strSql,10);
      Iterator it=al_Tmp.iterator();
      while(it.hasNext()){
        al=new ArrayList();
        al_Tmp2=(ArrayList)it.next();
        if(al_Tmp2.get(0)==null) strmanufactureordnum="";
        else strmanufactureordnum=al_Tmp2.get(0).toString().trim();
        if((al_Tmp2.get(1)==null) || (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) strorddate="";
        else strorddate=al_Tmp2.get(1).toString().trim();
        if(al_Tmp2.get(2)==null) stroperator="";
        else stroperator=al_Tmp2.get(2).toString().trim();
        if(al_Tmp2.get(3)==null) stroperatorman="";
        else stroperatorman=al_Tmp2.get(3).toString().trim();
        if((al_Tmp2.get(4)==null) || (al_Tmp2.get(4).toString().trim().equals(""))) strstatus="\u5f55\u5165";
        else{
          strstatus_v=al_Tmp2.get(4).toString().trim();
          // Status codes 0 to 4 each map to a label string; a blank status gets the same label as
          // 1, as does any number outside 0 to 4, and a non-numeric code makes parseInt throw.
          switch(Integer.parseInt(strstatus_v)){
            case 0:
              strstatus="\u4f5c\u5e9f";
              break;
            case 1:
              strstatus="\u5f55\u5165";
              break;
            case 2:
              strstatus="\u786e\u8ba4";
              break;
            case 3:
              strstatus="\u90e8\u5206\u5165\u5e93";
              break;
              
            case 4:
                strstatus="\u751f\u4ea7\u5b8c\u6210";             
                break;
            default:
              strstatus="\u5f55\u5165";
          }
        }
        if(al_Tmp2.get(5)==null) strex1="";
        else strex1=al_Tmp2.get(5).toString().trim();
        if((al_Tmp2.get(6)==null) || (al_Tmp2.get(6).toString().trim().equals("1900-01-01"))) strex2="";
        else strex2=al_Tmp2.get(6).toString().trim();
        if(al_Tmp2.get(7)==null) strremark="";
        else strremark=al_Tmp2.get(7).toString().trim();
        // A blank or null c_iomark defaults to "I" before the row is built.
        if((al_Tmp2.get(8)==null) || (al_Tmp2.get(8).toString().trim().equals(""))) striomark="I";
        else striomark=al_Tmp2.get(8).toString().trim();
        if(al_Tmp2.get(9)==null) strex1nam="";//车间名称
        else strex1nam=al_Tmp2.get(9).toString().trim();
        al.add(strmanufactureordnum);
        al.add(strorddate);
        al.add(stroperator);
        al.add(stroperatorman);
        al.add(strstatus);
        al.add(strex1);
        al.add(strex2);
        al.add(strremark);
        al.add(striomark);//内外销
        al.add(strex1nam);//车间名称

        arraylist.add(al);

      }
      hm.put("Record", arraylist);
      return hm;
    }catch(Exception ex){
      log.writeLog("ERROR", "", "",
       "ManuIndepotBean", "getAllProPlanhInManuIndepot",
       "ManuIndepotBean--->getAllProPlanhInManuIndepot():\u5f02\u5e38" + "--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->getAllProPlanhInManuIndepot():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
        +e.getMessage());
      }
    }

  }

    /**
     * Reads one header like getOneManuIndepotdh but returns only [recdat, number] as the "Record"
     * value, with "columns" set to "recdat,manuindnum"; the other fields are read and normalised
     * but not returned.
     */
    public HashMap getOneManuIndepotdhprint(String manuindnum) throws EJBException{
		DBManipulation1 dbManipulation = null;
		manuIndepothBean manupoth = null;
		String strcolumns = "";
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String operatdate = "";
        String operator = "";
        String recdat = "";
        String manuordnum = "";
        String dptcod = "";
        String checkman = "";
        String wahnum = "";
        String wahman = "";
        String remark = "";
        String stroperatorman = "";
        String strwahnam = "";
        String strstatus = "";
        String dptnam = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			manupoth = new manuIndepothBean();
			if(manuindnum == null){
                manuindnum = "";
            }else{
                manuindnum = manuindnum.trim();
            }
            manuindnum = common.utils.Utils.pasteStr(manuindnum);
            strSql = "select ch.c_manuindnum,substring(ch.c_operatdate,1,10),ch.c_operator,"+
            "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+
            "substring(ch.c_recdat,1,10),ch.c_status,ch.c_remark,ch.c_checkman,ch.c_wahman,ch.c_wahnum,"+
            "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
            "ch.c_dptcod,"+
            "(select sp.c_plantnam from tba_plantcod as sp where sp.c_plantcod = ch.c_dptcod) as c_dptnam,ch.c_manuordnum "+
            "from DBA.tbs_manufactureindepoth as ch "+
            "where isnull(ch.c_manuindnum,'')='"+common.utils.Utils.specCharInSQL(manuindnum)+"' ";
			
			
            al_Tmp = dbManipulation.execSQL( strSql ,14);
            // "Record" here holds the single row's values directly rather than a list of rows,
            // which getManuIndepotdByManprint relies on when it copies each element into its
            // detail rows.
            ArrayList al = new ArrayList();
            // only the first header row is used
            Iterator it=al_Tmp.iterator();
            if(it.hasNext()){
                al_Tmp2=(ArrayList)it.next();

                if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                { operatdate = "";}
                else 
                {operatdate = (al_Tmp2.get(1).toString().trim());}
                
                if(al_Tmp2.get(2) == null )
                { operator = "";}
                else 
                {operator = (al_Tmp2.get(2).toString().trim());}
                
                if(al_Tmp2.get(3) == null )
                { stroperatorman = "";}
                else 
                {stroperatorman = (al_Tmp2.get(3).toString().trim());}
                
				if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
                { recdat = "";}
                else 
                {recdat = (al_Tmp2.get(4).toString().trim());}
				
				if(al_Tmp2.get(5) == null )
                { strstatus = "";}
                else 
                {strstatus = (al_Tmp2.get(5).toString().trim());}
				
				if(al_Tmp2.get(6) == null )
                { remark = "";}
                else 
                {remark = (al_Tmp2.get(6).toString().trim());}
                
                remark = common.utils.Utils.ProcQuotForPage( (remark));
				
				if(al_Tmp2.get(7) == null )
                { checkman = "";}
                else 
                {checkman = (al_Tmp2.get(7).toString().trim());}
                checkman = common.utils.Utils.ProcQuotForPage( (checkman));
				
				if(al_Tmp2.get(8) == null )
                { wahman = "";}
                else 
                {wahman = (al_Tmp2.get(8).toString().trim());}
                wahman = common.utils.Utils.ProcQuotForPage( (wahman));
				
				if(al_Tmp2.get(9) == null )
                { wahnum = "";}
                else 
                {wahnum = (al_Tmp2.get(9).toString().trim());}
                wahnum = common.utils.Utils.ProcQuotForPage( (wahnum));
				
				if(al_Tmp2.get(10) == null )
                { strwahnam = "";}
                else 
                {strwahnam = (al_Tmp2.get(10).toString().trim());}
				strwahnam = common.utils.Utils.ProcQuotForPage( (strwahnam));
				
				if(al_Tmp2.get(11) == null )
                { dptcod = "";}
                else 
                {dptcod = (al_Tmp2.get(11).toString().trim());}
				dptcod = common.utils.Utils.ProcQuotForPage( (dptcod));
				
				if(al_Tmp2.get(12) == null )
                { dptnam = "";}
                else 
                {dptnam = (al_Tmp2.get(12).toString().trim());}
				dptnam = common.utils.Utils.ProcQuotForPage( (dptnam));
				
				if(al_Tmp2.get(13) == null )
                { manuordnum = "";}
                else 
                {manuordnum = (al_Tmp2.get(13).toString().trim());}
				manuordnum = common.utils.Utils.ProcQuotForPage( (manuordnum));
				al.add(recdat);
				// The number added is the caller's value after trim and pasteStr, not the one read
				// from the table; for an unknown number al stays empty while "columns" still names
				// two fields.
				al.add(manuindnum);
			}
            strcolumns ="recdat,manuindnum";
            hm.put("Record",al);
            hm.put("columns",strcolumns);
            return hm;
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","getOneManuIndepotdhprint","ManuIndepotBean--->getOneManuIndepotdhprint():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("ManuIndepotBean-->getOneManuIndepotdhprint():关闭数据库失败" + e.getMessage());
			}
		}

	}
	/**
	 * Builds print rows of [recdat, number, seqno, goonam, unit, qty, amt, remark], matching
	 * "columns": the header values from getOneManuIndepotdhprint are copied in front of every
	 * detail line and every padding row.
	 */
	public HashMap getManuIndepotdByManprint(String manuindnum) throws EJBException
	{
		Vector vct = null;
		manuIndepotdBean manupotd = null;
		DBManipulation1 dbManipulation =null;
		String strcolumns = "";
		// The header is fetched first, outside this method's try, on its own connection; a failure
		// there leaves as that method's EJBException without this method's log entry.
		HashMap hm_temp =  this.getOneManuIndepotdhprint(manuindnum);
		HashMap hm =  new HashMap();
		String d_columns = "";
		ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
		int seq =1;
		String strSql = "";
		String seqno  = "" ; 
        String goonum = "" ; 
        String goonam  = "" ; 
        String standard  = "" ; 
        String unit  = "" ; 
        String qty  = "" ; 
        String price = "" ; 
        String amt = ""; 
        String remark   = ""; 
		String mark = "";
		if(manuindnum == null){
                manuindnum = "";
            }else{
                manuindnum = manuindnum.trim();
            }
            manuindnum = common.utils.Utils.pasteStr(manuindnum);
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(!manuindnum.equals(""))
			{
				vct = new Vector();
				strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt  "+
                         "from tbs_manufactureindepotd where isnull(c_manuindnum,'')='"+common.utils.Utils.specCharInSQL(manuindnum)+"'";
                al_Tmp = dbManipulation.execSQL( strSql ,9);
				 for(Iterator it=al_Tmp.iterator();it.hasNext();){
                    al_Tmp2=(ArrayList)it.next();
					ArrayList al = new ArrayList();
                    if(al_Tmp2.get(0) == null)
                    { seqno = "";}
                    else 
                    {seqno = (al_Tmp2.get(0).toString().trim());}
                    
                    if(al_Tmp2.get(1) == null )
                    { goonum= "";}
                    else 
                    {goonum = (al_Tmp2.get(1).toString().trim());}
                    
                    if(al_Tmp2.get(2) == null )
                    { goonam = "";}
                    else 
                    {goonam= (al_Tmp2.get(2).toString().trim());}
                    
                    if(al_Tmp2.get(3) == null )
                    { standard = "";}
                    else 
                    {standard= (al_Tmp2.get(3).toString().trim());}
                    
                    if(al_Tmp2.get(4) == null )
                    { unit = "";}
                    else 
                    {unit = (al_Tmp2.get(4).toString().trim());}

					if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals(""))
                    { qty = "0";}
                    else 
                    {qty = al_Tmp2.get(5).toString().trim();}

					if(al_Tmp2.get(6) == null )
                    { remark = "";}
                    else 
                    {remark = (al_Tmp2.get(6).toString().trim());}
					
					if(al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals(""))
                    { price = "0";}
                    else 
                    {price = al_Tmp2.get(7).toString().trim();}

					if(al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals(""))
                    { amt = "0";}
                    else 
                    {amt = al_Tmp2.get(8).toString().trim();}

					mark = "a";
					for(int i=1;i<(al_Tmp.size()/4) + 1;i++)
					{
						if(seq>4*i)
						{
							mark = i+"";
						}
					}


					ArrayList al_temp =(ArrayList)hm_temp.get("Record");
					for(int q=0;q<al_temp.size();q++)
					{
						al.add(al_temp.get(q).toString().trim());
					}
					al.add(seqno);
					al.add(goonam);
					al.add(unit);
					al.add(qty);
					al.add(amt);
					al.add(remark);
					arraylist.add(al);
					seq++;
				}
				// pad with empty rows carrying the header values
				if(al_Tmp.size()%4 !=0)
				{
					// Example: 6 detail rows give 6 % 4 = 2, so 10*(6/4+1) - 6 = 14 padding rows
					// are added, 20 rows in all; a count divisible by 4, such as 8, gets no
					// padding.
					for(int j=0;j<(10*(al_Tmp.size()/4+1))-(al_Tmp.size());j++)
					{
						{
							ArrayList al= new ArrayList();
                            seqno = "" ; 
                            goonum= "" ; 
                            goonam = "" ; 
                            standard = "" ; 
                            unit = "" ; 
                            qty = "" ; 
                            price= "" ; 
                            amt = ""; 
                            remark   = ""; 
							// Padding rows repeat the header values but carry empty detail fields,
							// so every printed row still has the same number of columns.
							ArrayList al_temp =(ArrayList)hm_temp.get("Record");
							for(int q=0;q<al_temp.size();q++)
							{
								al.add(al_temp.get(q).toString().trim());
							}
							al.add(seqno);
							al.add(goonam);
							al.add(unit);
							al.add(qty);
							al.add(amt);
							al.add(remark);
							arraylist.add(al);

						}
					}

				}
			}
            d_columns="seqno,goonam,unit,qty,amt,remark";
            String h_columns = (String)hm_temp.get("columns");
            strcolumns = h_columns + "," + d_columns;
            hm.put("Record",arraylist);
            hm.put("columns",strcolumns);
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","getManuIndepotdByManprint","ManuIndepotBean--->getManuIndepotdByManprint():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("ManuIndepotBean-->getManuIndepotdByManprint():关闭数据库失败" + e.getMessage());
			}

		}
		// For an empty number the map still holds "columns" but "Record" is an empty list.
		return hm;

	}


    /**
     * Lists detail lines of material-return receipts (c_instocktype 'B') with warehouse and
     * department names, filtered by c_recdat range, exact number, warehouse, department and goods
     * text, and returns all matches as 15-element rows under "Record" without paging.
     */
    public HashMap searchAllManuback(String manuindnum, String bdate, String edate, String wahnum,
               String dptcod ,String goods) {

        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();

        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        int count = 0;
        String strWahnum = "";
        String strDptcod = "";
        String strGoods = "";
        String strManuindnum = "";
        String rewahnum = "";
        String strremark = "";
        String redptnam = "";
        String rewahnam = "";
        String manuNum = "" ;
        String recdat = "";
        String goonum = "" ; 
        String goonam  = "" ; 
        String standard  = "" ; 
        String unit  = "" ; 
        String qty  = "" ; 
        String price = "" ; 
        String amt = ""; 
        String remark   = ""; 
        String disqty = "";
        String instocktype ="";

        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            
            String datetime1 = "";
            String datetimebefor = "";
        // "B"/"E" select the last 30 days up to today
        if(bdate.equals("B") || edate.equals("E"))
        {
          java.util.Date   date   =   new java.util.Date(); 
          datetime1 = new java.sql.Timestamp(date.getTime()).toString();
          datetime1 = datetime1.substring(0,10);
          
          long end = date.getTime();//毫秒
          // The L on the last factor makes the multiplication long; the int part 30×24×60×60 =
          // 2,592,000 fits, and times 1000L gives 2,592,000,000 ms.
          java.util.Date dates = new java.util.Date(end-30*24*60*60*1000L);
          SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
          datetimebefor = ffs.format(dates);
        
        bdate = datetimebefor;
        edate = datetime1;
        }

            if (bdate == null || bdate.equals("")) {
                tbdate = "1900-01-01";
            } else {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));

                // The leap test is written negated, with the Feb 29 adjustment in the first
                // branch; the result for each year is the same as in the other methods.
                if (!(byear % 4 == 0 && byear % 100 != 0 ||
                      byear % 400 == 0)) {
                    if (bdate.trim().substring(5, 7).trim().equals("02") &&
                        bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() +
                                "28";
                    }
                } else {
                    System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的开始日期是润年,2月份是29天!");
                }

                // The time suffixes cover both whole days against c_recdat; specCharInSQL is
                // applied to the combined date-time text only when the query is built.
                tbdate = bdate.trim() + (" 00:00:00.000");
            }

            if (edate == null || edate.equals("")) {
                tedate = "3000-01-01";
            } else {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));

                if (!(eyear % 4 == 0 && eyear % 100 != 0 ||
                      eyear % 400 == 0)) {
                    if (edate.trim().substring(5, 7).trim().equals("02") &&
                        edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() +
                                "28";
                    }
                } else {
                    System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是润年,2月份是29天!");
                }

                tedate = edate.trim() + (" 23:59:59.000");
            }

            
            if(manuindnum == null){
                manuindnum = "";
            }else{
                manuindnum = manuindnum.trim();
            }
            manuindnum = common.utils.Utils.pasteStr(manuindnum);
            manuindnum = common.utils.Utils.specCharInSQL(manuindnum);
            if (manuindnum.equals("")) {
                manuindnum = "";
            } else {
                // This fragment has no leading space; the between clause ends with one, so the
                // joined SQL still reads correctly.
                strManuindnum = "and isnull(mh.c_manuindnum,'')='" + manuindnum + "' ";
            }

			if(wahnum == null){
                wahnum = "";
            }else{
                wahnum = wahnum.trim();
            }
            wahnum = common.utils.Utils.pasteStr(wahnum);
            wahnum = common.utils.Utils.specCharInSQL(wahnum);
            if (wahnum.equals("")) {
                strWahnum = "";
            } else {
                strWahnum = " and isnull(mh.c_wahnum,'')='" + wahnum + "' ";
            }
			if(dptcod == null){
                dptcod = "";
            }else{
                dptcod = dptcod.trim();
            }
            dptcod = common.utils.Utils.pasteStr(dptcod);
            dptcod = common.utils.Utils.specCharInSQL(dptcod);
            if (dptcod.equals("")) {
                strDptcod = "";
            } else {
                strDptcod = " and isnull(mh.c_dptcod,'')='" + dptcod + "' ";
            }

			if(goods == null){
                goods = "";
            }else{
                goods = goods.trim();
            }
            goods = common.utils.Utils.pasteStr(goods);
            goods = common.utils.Utils.specCharInSQL(goods);
            if (goods.equals("")) {
                strGoods = " and mh.c_manuindnum *= isnull(md.c_manuindnum,'') ";
            } else {
                strGoods = " and mh.c_manuindnum = isnull(md.c_manuindnum,'') and (lower(isnull(md.c_goonam,'')) like lower('%" + goods + "%') " +
                           " or lower(isnull(md.c_goonum,'')) like lower('%" + goods + "%') " +
                           " or lower(isnull(md.c_standard,'')) like lower('%"+ goods +"%')) ";
            }
            strSql = "select mh.c_manuindnum,mh.c_recdat,mh.c_remark,mh.c_wahnum,"+
			"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,"+
			"(select c_plantnam from tba_plantcod as pt where pt.c_plantcod=mh.c_dptcod) as plantnam,"+
			"md.c_goonum,md.c_goonam,md.c_standard,md.c_unit,md.c_qty,"+
			"md.c_remark,md.c_amt,md.c_price,md.c_disqty from DBA.tbs_manufactureindepoth as mh , "+
			"DBA.tbs_manufactureindepotd as md where mh.c_instocktype ='B' and mh.c_recdat between '"+common.utils.Utils.specCharInSQL(tbdate)+"' and '"+common.utils.Utils.specCharInSQL(tedate)+"' "+
			strManuindnum+strWahnum+strDptcod+strGoods+"order by mh.c_operatdate desc ,mh.c_manuindnum desc";
            al_Tmp = dbManipulation.execSQL(strSql, 15);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                if(al_Tmp2.get(0) == null)
                { manuNum = "";}
                else 
                {manuNum = (al_Tmp2.get(0).toString().trim());}
                
                // recdat is cut to its first ten characters in Java; a stored value shorter than
                // ten characters makes substring throw and the whole call fails.
                if(al_Tmp2.get(1) == null )
                {recdat = "";}
                else 
                {recdat = (al_Tmp2.get(1).toString().trim().substring(0,10));}
                
                if(al_Tmp2.get(2) == null )
                {strremark = "";}
                else 
                {strremark = (al_Tmp2.get(2).toString().trim());}
                
                if(al_Tmp2.get(3) == null )
                {rewahnum = "";}
                else 
                {rewahnum = (al_Tmp2.get(3).toString().trim());}

                if(al_Tmp2.get(4) == null )
                {rewahnam = "";}
                else 
                {rewahnam = (al_Tmp2.get(4).toString().trim());}
                
                if(al_Tmp2.get(5) == null )
                {redptnam = "";}
                else 
                {redptnam = (al_Tmp2.get(5).toString().trim());}

                if(al_Tmp2.get(6) == null )
                {goonum = "";}
                else 
                {goonum = (al_Tmp2.get(6).toString().trim());}
                
                if(al_Tmp2.get(7) == null )
                {goonam = "";}
                else 
                {goonam = (al_Tmp2.get(7).toString().trim());}
                
                if(al_Tmp2.get(8) == null )
                {standard = "";}
                else 
                {standard = (al_Tmp2.get(8).toString().trim());}
                
                if(al_Tmp2.get(9) == null )
                {unit = "";}
                else 
                {unit = (al_Tmp2.get(9).toString().trim());}
                
                if(al_Tmp2.get(10) == null )
                {qty = "0";}
                else 
                {qty = (al_Tmp2.get(10).toString().trim());}
                
                if(al_Tmp2.get(11) == null )
                {remark = "";}
                else 
                {remark = (al_Tmp2.get(11).toString().trim());}
                
                if(al_Tmp2.get(12) == null )
                {amt = "";}
                else 
                {amt = (al_Tmp2.get(12).toString().trim());}
                
                if(al_Tmp2.get(13) == null )
                {price = "";}
                else 
                {price = (al_Tmp2.get(13).toString().trim());}

                if(al_Tmp2.get(14) == null )
                {disqty = "0";}
                else 
                {disqty = (al_Tmp2.get(14).toString().trim());}
                
                // Output order: number, recdat, goods number, goods name, warehouse name,
                // department name, spec, unit, qty, disqty, price, amount, detail remark, header
                // remark, warehouse number.
                al.add(manuNum);  
                al.add(recdat);  
                al.add(goonum); 
                al.add(goonam); 
                al.add(rewahnam); 
                al.add(redptnam); 
                al.add(standard); 
                al.add(unit); 
                al.add(qty);
                al.add(disqty); 
                al.add(price); 
                al.add(amt); 
                al.add(remark); 
                al.add(strremark); 
                al.add(rewahnum); 
                arraylist.add(al);
            }

            count++;
            hm.put("Record",arraylist);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR","","","ManuIndepotBean","searchAllManuback","ManuIndepotBean--->searchAllManuback():异常--->" + "strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("ManuIndepotBean-->searchAllManuback():关闭数据库失败" + e.getMessage());
            }
        }
    }
  
//  获取生产件打印信息
  public HashMap getManubackhByPrint(String bdate,String edate) throws EJBException {
      // Normalises a date range for a return-list print header and returns it as one row [bdate,
      // edate] with columns "bdate,edate", without touching the database; an empty input is echoed
      // as empty, since the adjusted bdate and edate, not the 1900 or 3000 defaults, are added.
      ArrayList vct = new ArrayList();
        ArrayList al = new ArrayList();
        HashMap hm = new HashMap();
        String strcolumns = "";
        String year="",month="",tbdate="",tedate="";
        int byear=0,eyear=0;
        //默认出库日期，默认一个月
        String datetime1="";
        String datetimebefor="";
        if(bdate.equals("B")||edate.equals("E"))
        {
                Date date = new Date();
                datetime1 = new Timestamp(date.getTime()).toString();
                datetime1 = datetime1.substring(0,10);
                long end = date.getTime();
                //缺省只显示最近三十天内的出库信息
                long minus=30L*24*60*60*1000;//30天前的毫秒数
                Date dates = new Date(end-minus);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor = ffs.format(dates);

                bdate = datetimebefor ;
                edate = datetime1;
        }
        
        if(bdate!=null&&!bdate.equals("")){
          byear = Integer.parseInt(bdate.trim().substring(0,4));
          // The nested test is the non-leap case in another form: not divisible by 4, or divisible
          // by 100 but not by 400. So 1900-02-29 is moved to the 28th while 2000-02-29 is kept.
          if(byear % 4 != 0 || byear % 100 == 0){
            if(byear % 400 == 0){
            }else{
              if(bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")){
                bdate = bdate.trim().substring(0, 8).trim() + "28";
              }
            }
          }
          tbdate = bdate.trim();
        }else{
          tbdate = "1900-01-01";
        }
        if(edate!=null&&!edate.equals("")){
          eyear = Integer.parseInt(edate.trim().substring(0,4));
          if(eyear % 4 != 0 || eyear % 100 == 0){
            if(eyear % 400 == 0){
            }else{
              if(edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")){
                edate = edate.trim().substring(0, 8).trim() + "28";
              }
            }
          }
          tedate = edate.trim();
        }else{
          tedate = "3000-01-01";
        }
        al.add(bdate);
        al.add(edate);
        vct.add(al);
        strcolumns="bdate,edate";

        hm.put("Record", vct);
        hm.put("columns", strcolumns);
        return hm;
  }
  
  /**
   * Print details for material-return receipts: same 'B' rows and goods matching as
   * searchAllManuback, but filtered on c_operatdate without time suffixes, with no receipt-number
   * filter, returning 13-element rows whose names are listed in "columns".
   */
  public HashMap getManubackdByPrint(String dptcod, String goods , String wahnum, String bdate , String edate) throws EJBException {
    ArrayList vct = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al = null;
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    String tbdate = "",tedate = "";
    int byear = 0,eyear = 0;
    String strSql = "";
    int count = 0;
    String strWahnum = "";
    String strDptcod = "";
    String strGoods = "";
    String rewahnum = "";
    String strremark = "";
    String redptnam = "";
    String rewahnam = "";
    String goonum = "";
    String goonam = "";
    String standard = "";
    String unit = "";
    String qty = "";
    String price = "";
    String amt = "";
    String remark = "";
    String disqty = "";
    String instocktype = "";
    String strcolumns = "";
    try{
        hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");
      
      //默认出库日期，默认一个月
      String datetime1="";
      String datetimebefor="";
      if(bdate.equals("B")||edate.equals("E"))
      {
              Date date = new Date();
              datetime1 = new Timestamp(date.getTime()).toString();
              datetime1 = datetime1.substring(0,10);
              long end = date.getTime();
              //缺省只显示最近三十天内的出库信息
              long minus=30L*24*60*60*1000;//30天前的毫秒数
              Date dates = new Date(end-minus);
              SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
              datetimebefor = ffs.format(dates);

              bdate = datetimebefor ;
              edate = datetime1;
      }
    
      if(bdate!=null&&!bdate.equals("")){
        byear = Integer.parseInt(bdate.trim().substring(0,4));
        if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0){
          System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的开始日期是润年,2月份是29天!");
        }else{
          //非闰年的2月份有29天的处理
          if(bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")){
            bdate = bdate.trim().substring(0, 8).trim() + "28";
          }
        }
        tbdate = bdate.trim();
      }else{
        tbdate = "1900-01-01";
      }
      if(edate!=null&&!edate.equals("")){
        eyear = Integer.parseInt(edate.trim().substring(0,4));
        if(eyear % 4 == 0 && eyear % 100 != 0 || eyear % 400 == 0){
          System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是润年,2月份是29天!");
        }else{
          //非闰年的2月份有29天的处理
          if(edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")){
            edate = edate.trim().substring(0, 8).trim() + "28";
          }
        }
        tedate = edate.trim();
      }else{
        tedate = "3000-01-01";
      }
      
      // Dates pass through specCharInSQL once, after the defaults and the Feb 29 adjustment have
      // been applied.
      tbdate = Utils.specCharInSQL(tbdate);
      tedate = Utils.specCharInSQL(tedate);
      
      if(wahnum == null){
        wahnum = "";
      }else{
        wahnum = wahnum.trim();
      }
      wahnum = Utils.pasteStr(wahnum);
      wahnum = Utils.specCharInSQL(wahnum);
      if(wahnum.equals("")){
        strWahnum = "";
      }else{
        strWahnum = " and isnull(mh.c_wahnum,'')='" + wahnum + "' ";
      }
      
      if(dptcod == null){
        dptcod = "";
      }else{
        dptcod = dptcod.trim();
      }
      dptcod = Utils.pasteStr(dptcod);
      dptcod = Utils.specCharInSQL(dptcod);
      if(dptcod.equals("")){
        strDptcod = "";
      }else{
        strDptcod = " and isnull(mh.c_dptcod,'')='" + dptcod + "' ";
      }
      
      if(goods == null){
        goods = "";
      }else{
        goods = goods.trim();
      }
      goods = Utils.pasteStr(goods);
      goods = Utils.specCharInSQL(goods);
      if(goods.equals("")){
      // No goods text keeps headers without detail lines through the *= outer join; a goods text
      // requires a matching detail line.
      strGoods = " and mh.c_manuindnum *= isnull(md.c_manuindnum,'') ";
      }else{
      strGoods = " and mh.c_manuindnum = isnull(md.c_manuindnum,'') and " + 
      		  "(lower(isnull(md.c_goonam,'')) like lower('%" + goods + "%') " + 
      		  " or lower(isnull(md.c_goonum,'')) like lower('%" + goods + "%') " + 
      		  " or lower(isnull(md.c_standard,'')) like lower('%" + goods + "%')) ";  
      }
      strSql = "select mh.c_remark," +
      				"mh.c_wahnum," +
      				"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam," +
      				"(select c_plantnam from tba_plantcod as pt where pt.c_plantcod=mh.c_dptcod) as plantnam," +
              "md.c_goonum," +
              "md.c_goonam," +
              "md.c_standard," +
              "md.c_unit," +
              "md.c_qty," +
              "md.c_remark," +
              "md.c_amt," +
              "md.c_price," +
              "md.c_disqty " + 
              "from DBA.tbs_manufactureindepoth as mh , DBA.tbs_manufactureindepotd as md " +
              "where mh.c_instocktype ='B' " +
              "and mh.c_operatdate between " + "'" + tbdate + "'" + " and " +"'"+ tedate +"' " +
              strWahnum +
              strDptcod +
              strGoods +
              "order by mh.c_operatdate desc ,mh.c_manuindnum desc";

      al_Tmp = dbManipulation.execSQL(strSql,13);
      Iterator it = al_Tmp.iterator();
      while(it.hasNext()){
        al = new ArrayList();
        al_Tmp2 =(ArrayList)it.next();
        
        if(al_Tmp2.get(0)==null){
          strremark="";
        }else{
          strremark=al_Tmp2.get(0).toString().trim();
        }
        
        if(al_Tmp2.get(1)==null){
          rewahnum="";
        }else{
          rewahnum=al_Tmp2.get(1).toString().trim();
        }
        
        if(al_Tmp2.get(2)==null){
          rewahnam="";
        }else{
          rewahnam=al_Tmp2.get(2).toString().trim();
        }
        
        if(al_Tmp2.get(3)==null){
          redptnam="";
        }else{
          redptnam=al_Tmp2.get(3).toString().trim();
        }
        
        if(al_Tmp2.get(4)==null){
          goonum="";
        }else{
          goonum=al_Tmp2.get(4).toString().trim();
        }

        if(al_Tmp2.get(5)==null){
          goonam="";
        }else{
          goonam=al_Tmp2.get(5).toString().trim();
        }
        if(al_Tmp2.get(6)==null){
          standard="";
        }else{
          standard=al_Tmp2.get(6).toString().trim();
        }
        if(al_Tmp2.get(7)==null){
          unit="";
        }else{
          unit=al_Tmp2.get(7).toString().trim();
        }
        if(al_Tmp2.get(8)==null){
          qty="0";
        }else{
          qty=al_Tmp2.get(8).toString().trim();
        }
        if(al_Tmp2.get(9)==null){
          remark="";
        }else{
          remark=al_Tmp2.get(9).toString().trim();
        }
        if(al_Tmp2.get(10)==null){
          amt="";
        }else{
          amt=al_Tmp2.get(10).toString().trim();
        }
        if(al_Tmp2.get(11)==null){
          price="";
        }else{
          price=al_Tmp2.get(11).toString().trim();
        }
        if(al_Tmp2.get(12)==null){
          disqty="0";
        }else{
          disqty=al_Tmp2.get(12).toString().trim();
        }

        al.add(goonum);
        al.add(goonam);
        al.add(rewahnam);
        al.add(redptnam);
        al.add(standard);
        al.add(unit);
        al.add(qty);
        al.add(disqty);
        al.add(price);
        al.add(amt);
        al.add(remark);
        al.add(strremark);
        al.add(rewahnum);
        vct.add(al);
      }
      
      // Column names are listed in the same order the row elements are added, so a printer can map
      // each value by position.
      strcolumns="goonum,goonam,rewahnam,redptnam,standard,unit,qty,disqty,price,amt,remark,strremark,rewahnum";
      hm.put("Record",vct);
      hm.put("columns",strcolumns);
      return hm;
    } catch(Exception ex) {
      log.writeLog("ERROR","","","ManuIndepotBean","getManubackdByPrint","ManuIndepotBean--->getManubackdByPrint():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch(Exception e) {
        System.out.println("ManuIndepotBean-->getManubackdByPrint():关闭数据库失败" + e.getMessage());
      }
    }
  }
  
  
  /**
   * Runs three steps in order, without stopping at a failure: updManuIndepotForStock with summary
   * "B", a plan recount with strsign false, and header status "1". Each step is skipped when its
   * key is empty, counting as success; the result is the AND of all three.
   */
  public boolean recoverOneManuIndepot(String manuindnum, manuIndepothBean manupoth, Vector manupotd) throws EJBException {
    boolean updflg = true;
    boolean updflg2 = true;
    boolean updflg3 = true;
    String wahnum = "";
    String manuordnum = "";
    if(manuindnum == null){
      manuindnum = "";
    }else{
      manuindnum = manuindnum.trim();
    }
    manuindnum = Utils.pasteStr(manuindnum);
    
    // Warehouse and plan number are read from the bean before the try, and equals is called on
    // them without a null check, so a null bean or a null field throws an unlogged exception.
    wahnum = manupoth.getWahnum();
    manuordnum = manupoth.getManuordnum();
    try{
      if (!wahnum.equals("")) {
        updflg = updManuIndepotForStock(wahnum,manupotd,"B");//更新库存和可用库存,加上生产件入库数量
      }
      
      if (!manuordnum.equals("")) {
        updflg2 = updManuIndepotQty(manuordnum, manupotd,false);//更新生产任务单已入库数量(减去)
      }
      if (!manuindnum.equals("")) {
        updflg3 = setManuIndepotStatus(manuindnum,"1");
      }
      if (updflg && updflg2 && updflg3){
        return true;
      }else{
        return false;
      }
    }catch (Exception ex) {
      log.writeLog("ERROR", "", "", "StockindepotBean","recoverOneStockIndepot", "StockindepotBean--->recoverOneStockIndepot():异常--->" + ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }
  
  /**
   * Returns one six-element header row [recdat, number, department name, plan number, operator
   * name, warehouse name] inside a list under "Record", with matching "columns"; an unknown number
   * yields an empty list.
   */
  public HashMap getManuIndepotdhprint(String manuindnum) throws EJBException{
    
    DBManipulation1 dbManipulation = null;
    manuIndepothBean manupoth = null;
    
    String strcolumns = "";
    HashMap hm = new HashMap();
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    
    String strSql = "";
    String operatdate = "";
    String operator = "";
    String recdat = "";
    String manuordnum = "";
    String dptcod = "";
    String checkman = "";
    String wahnum = "";
    String wahman = "";
    String remark = "";
    String stroperatorman ="";
    String strwahnam = "";
    String strstatus = "";
    String dptnam = "";
    
    try{
      dbManipulation = new DBManipulation1("usr");
      manupoth = new manuIndepothBean();
      
      if(manuindnum == null){
        manuindnum = "";
      }else{
        manuindnum = manuindnum.trim();
      }
      manuindnum = Utils.pasteStr(manuindnum);
      manuindnum = Utils.specCharInSQL(manuindnum);
      
      strSql = "select ch.c_manuindnum," +
      		"substring(ch.c_operatdate,1,10)," +
      		"ch.c_operator," +
      		"(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman," +
      		"substring(ch.c_recdat,1,10)," +
      		"ch.c_status," +
      		"ch.c_remark," +
      		"ch.c_checkman," +
      		"ch.c_wahman," +
      		"ch.c_wahnum," +
      		"(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam," +
      		"ch.c_dptcod," +
      		"(select sp.c_plantnam from tba_plantcod as sp where sp.c_plantcod = ch.c_dptcod) as c_dptnam," +
      		"ch.c_manuordnum from DBA.tbs_manufactureindepoth as ch where isnull(ch.c_manuindnum,'')='" + manuindnum + "' ";
      al_Tmp = dbManipulation.execSQL(strSql,14);
      
      ArrayList al = new ArrayList();
      Iterator it = al_Tmp.iterator();
      if(it.hasNext()){
        al_Tmp2 =(ArrayList)it.next();
        
        if(al_Tmp2.get(1)==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")){
          operatdate = "";
        }else{
          operatdate=al_Tmp2.get(1).toString().trim();
        }
        
        if(al_Tmp2.get(2)==null){
          operator = "";
        }else{
          operator =al_Tmp2.get(2).toString().trim();
        }
        
        if(al_Tmp2.get(3)==null){
          stroperatorman = "";
        }else{
          stroperatorman=al_Tmp2.get(3).toString().trim();
        }
        
        if(al_Tmp2.get(4)==null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")){
        	recdat = "";
        }else{
        	recdat=al_Tmp2.get(4).toString().trim();
        }

        if(al_Tmp2.get(5)==null){
         strstatus = "";
        }else{
        	strstatus=al_Tmp2.get(5).toString().trim();
        }
      
        if(al_Tmp2.get(6)==null){
          remark = "";
        }else{
          remark=al_Tmp2.get(6).toString().trim();
        }
        remark = Utils.ProcQuotForPage(remark);
        
        if(al_Tmp2.get(7)==null){
          checkman = "";
        }else{
          checkman=al_Tmp2.get(7).toString().trim();
        }
        checkman = Utils.ProcQuotForPage(checkman);
        
        if(al_Tmp2.get(8)==null){
          wahman = "";
        }else{
          wahman=al_Tmp2.get(8).toString().trim();
        }
        wahman = Utils.ProcQuotForPage(wahman);
        
        if(al_Tmp2.get(9)==null){
          wahnum = "";
        }else{
          wahnum=al_Tmp2.get(9).toString().trim();
        }
        wahnum = Utils.ProcQuotForPage(wahnum);
        
        if(al_Tmp2.get(10)==null){
        	strwahnam = "";
        }else{
        	strwahnam=al_Tmp2.get(10).toString().trim();
        }
        strwahnam = Utils.ProcQuotForPage(strwahnam);
        
        if(al_Tmp2.get(11)==null){
          dptcod = "";
        }else{
          dptcod=al_Tmp2.get(11).toString().trim();
        }
        dptcod = Utils.ProcQuotForPage(dptcod);
        
        if(al_Tmp2.get(12)==null){
          dptnam = "";
        }else{
          dptnam=al_Tmp2.get(12).toString().trim();
        }
        dptnam = Utils.ProcQuotForPage(dptnam);
        
        if(al_Tmp2.get(13)==null){
          manuordnum = "";
        }else{
          manuordnum=al_Tmp2.get(13).toString().trim();
        }
        manuordnum = Utils.ProcQuotForPage(manuordnum);
              
       al.add(recdat);
       // The number added is the caller's value after trim, pasteStr and specCharInSQL, not the
       // value read from column 0.
       al.add(manuindnum);
       al.add(dptnam);
       al.add(manuordnum);
       al.add(stroperatorman);
       al.add(strwahnam);
       
       arraylist.add(al);
      }
      
      strcolumns = "recdat,manuindnum,dptnam,manuordnum,stroperatorman,strwahnam";
      hm.put("Record",arraylist);
      hm.put("columns",strcolumns);
      return hm;
    } catch(Exception ex) {
      log.writeLog("ERROR", "", "", "ManuIndepotBean", "getOneManuIndepotdhprint", "ManuIndepotBean--->getOneManuIndepotdhprint():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->getOneManuIndepotdhprint():关闭数据库失败" + e.getMessage());
      }    
    }
  }

        /**
     * 得到退料单明细信息，打印退料单时使用
     * @param manuindnum 单号
     * @return HashMap
     * @throws EJBException
     */
    public HashMap getManuIndepotdByprint(String manuindnum)
            throws EJBException
    {
        // Returns every detail line as a 10-element row in the order shown by the inline index
        // comments, with "columns" naming them; unlike getManuIndepotdByManprint, no header fields
        // are prefixed and no padding rows are added.
        Vector vct = null;
        manuIndepotdBean manupotd = null;
        DBManipulation1 dbManipulation = null;
        String strcolumns = "";
        String strSql = "";
        getOneManuIndepotdhprint(manuindnum);
        HashMap hm = new HashMap();
        String d_columns = "";
        
        ArrayList arraylist = new ArrayList();
        
        ArrayList al_Tmp = new ArrayList();             //用于存放查询结果
        ArrayList al_Tmp2 = new ArrayList();
        
        int seq = 1;
        //提取明细字段
        String seqno = ""; //项次
        String goonum = "";//编号
        String goonam = "";//名称
        String standard = "";//规格
        String unit = "";//单位
        String qty = "";//数量
        String price = "";//单价
        String amt = "";//金额
        String remark =""; //备注
        String disqty = "";
        String mark = "";
        if (manuindnum == null)
        {
            manuindnum = "";
        }
        else
        {
            manuindnum = manuindnum.trim();
        }
        manuindnum = Utils.pasteStr(manuindnum);
        try
        {
            dbManipulation = new DBManipulation1("usr");
            // An empty number leaves "Record" as an empty list while "columns" is still set, so
            // callers always get both keys.
            if (!manuindnum.equals(""))
            {
                vct = new Vector();
                strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  from tbs_manufactureindepotd where isnull(c_manuindnum,'')='"
                        + manuindnum + "'";
                al_Tmp = dbManipulation.execSQL(strSql, 10);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext())
                {
                    al_Tmp2 = (ArrayList) it.next();
                    ArrayList al = new ArrayList();
                    if(al_Tmp2.get(0) == null)
                    {
                        seqno = "";
        		    }
        		    else
        		    {
        		    	seqno = al_Tmp2.get(0).toString().trim();
        		    }
        		    if(al_Tmp2.get(1) == null)
                    {
                        goonum = "";
        		    }
        		    else
        		    {
        		    	goonum = al_Tmp2.get(1).toString().trim();
        		    }
        		    if(al_Tmp2.get(2) == null)
                    {
                        goonam = "";
        		    }
        		    else
        		    {
        		    	goonam = al_Tmp2.get(2).toString().trim();
        		    }
        		    if(al_Tmp2.get(3) == null)
                    {
                        standard = "";
        		    }
        		    else
        		    {
        		    	standard = al_Tmp2.get(3).toString().trim();
        		    }
        		    if(al_Tmp2.get(4) == null)
                    {
                        unit = "";
        		    }
        		    else
        		    {
        		    	unit = al_Tmp2.get(4).toString().trim();
        		    }
                    if (al_Tmp2.get(5) == null ||
                        al_Tmp2.get(5).toString().trim().equals(""))
                    {
                        qty = "0";
                    }
                    else
                    {
                        qty = al_Tmp2.get(5).toString().trim();
                    }
                    if(al_Tmp2.get(6) == null)
                    {
                        remark = "";
        		    }
        		    else
        		    {
        		    	remark = al_Tmp2.get(6).toString().trim();
        		    }
        		    if (al_Tmp2.get(7) == null ||
                        al_Tmp2.get(7).toString().trim().equals(""))
                    {
                        price = "0";
                    }
                    else
                    {
                        price = al_Tmp2.get(7).toString().trim();
                    }
                    if (al_Tmp2.get(8) == null ||
                        al_Tmp2.get(8).toString().trim().equals(""))
                    {
                        amt = "0";
                    }
                    else
                    {
                        amt = al_Tmp2.get(8).toString().trim();
                    }
                    if (al_Tmp2.get(9) == null ||
                        al_Tmp2.get(9).toString().trim().equals(""))
                    {
                        disqty = "0";
                    }
                    else
                    {
                        disqty = al_Tmp2.get(9).toString().trim();
                    }
                    al.add(seqno);//0
                    al.add(goonum);//1
                    al.add(goonam);//2
                    al.add(unit);//3
                    al.add(standard);//4
                    al.add(qty);//5
                    al.add(price);//6
                    al.add(amt);//7
                    al.add(remark);//8
                    al.add(disqty);//9
                    arraylist.add(al);
                    seq++;
                }
            }
            d_columns = "seqno,goonum,goonam,unit,standard,qty" +
                ",price,amt,remark,disqty";
            hm.put("Record", arraylist);
            hm.put("columns", d_columns);                        
        }
        catch (Exception ex)
        {
            log.writeLog("ERROR",
                         "",
                         "",
                         "ManuIndepotBean",
                         "getManuIndepotdByManprint",
                         "ManuIndepotBean--->getManuIndepotdByManprint():异常--->strSql=" +
                         strSql);

            throw new EJBException(ex.getMessage());
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
                System.out.println("ManuIndepotBean-->getManuIndepotdByManprint():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return hm;
    }
   /**
     * 更新打印状态
     * @param manuindnum 单号
     * @param printflg 状态
     * @return boolean
     * @throws EJBException
     */
    public boolean setPrint(String manuindnum, String printflg) throws
            EJBException
    {
        // Writes printflg into c_print for every header with this number; getAllManuIndepoth shows
        // '1' as printed and any other number as not printed, and an empty number returns false
        // without writing.
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean updflg = false;
        try
        {
            dbManipulation = new DBManipulation1("usr");
            if (manuindnum == null)
            {
                manuindnum = "";
            }
            else
            {
                manuindnum = manuindnum.trim();
            }
            manuindnum = Utils.pasteStr(manuindnum);
            if (!manuindnum.equals(""))
            {

                if (printflg == null)
                {
                    printflg = "";
                }
                else
                {
                    // 转义单引号，防止SQL注入
                    printflg = printflg.trim().replace("'", "''");
                }
                strSql = "update DBA.tbs_manufactureindepoth set c_print='"+ printflg + "'"+
                    " where isnull(c_manuindnum,'')='"+ manuindnum + "'";
                updflg = dbManipulation.execUpdate(strSql);
            }

        }
        catch (Exception ex)
        {
            log.writeLog("ERROR",
                         "",
                         "",
                         "ManuIndepotBean",
                         "setManuIndepotStatus",
                         "ManuIndepotBean--->setManuIndepotStatus():异常--->strSql=" +
                         strSql);

            throw new EJBException(ex.getMessage());
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
                System.out.println("ManuIndepotBean-->setManuIndepotStatus():关闭数据库失败" +
                                   e.getMessage());
            }
        }

        return updflg;
    }
}
