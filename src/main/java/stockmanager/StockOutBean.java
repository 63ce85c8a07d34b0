/*
 * Stores and reads outbound stock documents, each made of a header row in DBA.tbs_stockouth and
 * numbered detail rows in DBA.tbs_stockoutd, by building SQL strings and running them through
 * DBManipulation1 connections that every method opens and closes itself. addOneStockOut and
 * updOneStockOut combine the lower-level header and detail writers. When the caller passes status
 * "2", they then call updOutStock, which hands every detail line to StockManagerBean.renewalStock
 * with mark "O", and only after that succeeds do they stamp the header with the status through
 * setStockOutStatus. recoverOneStockout runs the reverse with mark "OB" and puts the header back
 * to status "1". The read methods return a header bean, detail vectors, paged lists, per-status
 * counts and confirmed-detail reports, and every failure is logged and rethrown as EJBException.
 */
package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class StockOutBean
{
 
	/**
	 * Shared by all instances; each catch block in this class writes an ERROR entry here before
	 * rethrowing the failure as EJBException.
	 */
	static Logger log = new Logger();
	/**
	 * Created once in the constructor and used only by updOutStock, which pushes each detail line
	 * into warehouse stock through it.
	 */
	private StockManagerBean stock = null;
	
	/**
	 * Empty lifecycle callbacks: every database connection in this class is opened and closed
	 * within a single method call, so nothing is held between calls that these would need to
	 * release or restore.
	 */
	public void ejbActivate() throws EJBException, RemoteException {
	}
	
	public void ejbPassivate() throws EJBException, RemoteException {
	}
	
	public void ejbRemove() throws EJBException, RemoteException {
	}
	
	/**
	 * Builds the StockManagerBean helper eagerly, so a bean that cannot create it fails at
	 * construction with an EJBException instead of later, in the middle of a confirmation.
	 */
	public StockOutBean()
	{
		super();
		try{
			stock = new  StockManagerBean();
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "InstockBean", "ejbCreate", "InstockBean--->ejbCreate():加载异常--->"+ ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
	public void replaceWithRealBusinessMethod() throws EJBException {
	}
	
	/**
	 * 新增发出单，还包括单据头的新增和单据子表的新增 
	 * 新增时，如果是确认状态，还要更新相关仓库的库存
	 * @return 新增情况
	 * @param stockoutnum 出库单号
	 * @param stockouth，单据头
	 * @param stockoutd,单据自表
	 * @param status 确认状态
	 */
	public boolean addOneStockOut(
			String stockoutnum,
			StockOuthBean  stockouth,
			Vector stockoutd,
			String status )
	{
		// The three flags start true so that a skipped step (null header, null detail vector, or a
		// status other than "2") does not by itself make the result false.
		boolean addflgh = true;
		boolean addflgd = true;
		boolean updflg = true;
		String wahnum = "";
		try{
			// A null number becomes empty, and an empty number skips both inserts; the stock
			// update below can still run in that case, only the status stamp needs the number.
			if( stockoutnum == null ) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
			if( !stockoutnum.equals("") ){
				//----------------------新增单据头
				if( stockouth != null ) addflgh = addOneStockOuth(stockoutnum,stockouth);
				//----------------------新增单据自表
				if( stockoutd != null ) addflgd = addOneStockOutd(stockoutnum,stockoutd);
			}
			//----------------------更新发出仓库库存
			wahnum = stockouth.getWahnum();
			if( wahnum == null ) wahnum = "";
			// status must be non-null here, since equals is called on it. Stock moves only for
			// status "2", the value getAllStockOuth labels 确认. Example: status "1" inserts header
			// and lines and leaves stock untouched, and the header keeps the c_status '1' written
			// by addOneStockOuth.
			if( status.equals("2") && !wahnum.equals("") && stockoutd != null)
			{
				// The header was inserted with c_status '1'; it is switched to the requested
				// status only after every line updated stock, so a failed stock update leaves the
				// document in the entered state. An empty detail vector makes updOutStock return
				// false, so the document stays '1' and this method returns false.
				updflg = updOutStock(wahnum,stockoutd,"O");
				if( updflg && !stockoutnum.equals("") )
					setStockOutStatus(stockoutnum,status);
			}
			//----------------------新增或更新发生错误
			if( !addflgh || !addflgd || !updflg )
			{
				return false;
			}
			return true;
		}catch( Exception ex ){
			log.writeLog("ERROR","","","StockOuthBean","addOneStockOut","StockOuthBean--->addOneStockOut():异常--->"+ ex.getMessage());
			throw new EJBException( ex.getMessage() );
		}
	}

	/**
	 * 新增出库单单据头
	 * @param stockoutnum
	 * @param stockouth
	 * @return
	 */	
	public boolean addOneStockOuth(String stockoutnum,StockOuthBean stockouth)
	{
		String strSql = "";
		String issdat = "";
		String operatdate = "";
		String operator = "";
		String wahnum = "";
		String wahman = "";
		String stockouttype = "";
		String gesnum = "";
		String plantcod = "";
		String othertype = "";
		String handle = "";
		String remark = "";
		// Stays false when the number is empty or the header is null, so such input reports
		// failure without writing anything.
		boolean addflg = false;
		DBManipulation1 dbManipulation = null;
		try{
			// Opened before the argument checks, so even rejected input opens a connection that
			// the finally block then closes.
			dbManipulation = new DBManipulation1("usr");
			if( stockoutnum == null ) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
			// pasteStr is applied once to the number before the emptiness test, and the result is
			// quoted into the SQL as is.
			stockoutnum = Utils.pasteStr(stockoutnum);
			//----------------------判断接收参数存在性
			if( !stockoutnum.equals("") && stockouth != null )
			{
				//----------------------判断数据存在性及空格清理
				issdat = stockouth.getIssdat() ;
				// Missing issue and operation dates are stored as the placeholder 1900-01-01;
				// getOneStockOuth, getAllStockOuth and the detail reports turn that value back
				// into an empty string when they read operation dates, and the reports do the same
				// for issue dates.
				if(issdat != null && !issdat.equals(""))
					issdat = issdat.trim();
				else
					issdat = "1900-01-01";	
				operatdate = stockouth.getOperatdate() ;
				if(operatdate != null && !operatdate.equals(""))
					operatdate = operatdate.trim();
				else
					operatdate = "1900-01-01";
				operator = stockouth.getOperator() ;
				if(operator == null ) operator = ""; else  operator = operator.trim();
				wahnum = stockouth.getWahnum() ;
				if(wahnum == null) wahnum = ""; else wahnum = wahnum.trim();
				wahman = stockouth.getWahman() ;
				if(wahman == null) wahman = ""; else wahman = wahman.trim();
				stockouttype = stockouth.getStockouttype() ;
				if(stockouttype == null) stockouttype = ""; else stockouttype = stockouttype.trim();
				gesnum = stockouth.getGesnum() ;
				if(gesnum == null) gesnum = ""; else gesnum = gesnum.trim();
				plantcod = stockouth.getPlantcod() ;
				if(plantcod == null) plantcod = ""; else plantcod = plantcod.trim();
				othertype = stockouth.getOthertype() ;
				if(othertype == null) othertype = ""; else othertype = othertype.trim();
				handle = stockouth.getHandle() ;
				if(handle == null) handle = ""; else handle = handle.trim();
				remark = stockouth.getRemark() ;
				if( remark == null)	remark = "";else remark = remark.trim();
				// remark goes through pasteStr here and is inserted as is below, while the other
				// text fields get pasteStr inline inside the SQL; every value passes through it
				// exactly once.
				remark = Utils.pasteStr( remark );
				//----------------------拼装SQL并执行
				strSql = "insert DBA.tbs_stockouth (c_stockoutnum,c_issdat,c_operatdate,c_operator,"
						+"c_wahnum,c_wahman,c_stockouttype,c_gesnum,c_plantcod,c_othertype,c_handle,"
						+"c_remark,c_status) values ('"
						+stockoutnum+"','"+Utils.pasteStr(issdat)+"','"+Utils.pasteStr(operatdate)+"','"+Utils.pasteStr(operator)+"','"
						+Utils.pasteStr(wahnum)+"','"+Utils.pasteStr(wahman)+"','"+Utils.pasteStr(stockouttype)+"','"+Utils.pasteStr(gesnum)+"','"+Utils.pasteStr(plantcod)+"','"
						+Utils.pasteStr(othertype)+"','"+Utils.pasteStr(handle)+"','"+remark+"','1'"+")";						
				// New headers always start with c_status '1'; the caller's status is applied later
				// through setStockOutStatus. The return value is whatever execUpdate reports for
				// this single insert.
				addflg = dbManipulation.execUpdate( strSql );
			}
		}catch( Exception ex ){
			log.writeLog("ERROR","","","StockOuthBean","addOneStockOuth","StockOuthBean--->addOneStockOuth():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}
		finally{
			try{
				// If the DBManipulation1 constructor itself threw, dbManipulation is still null
				// here; the resulting exception is caught by the inner catch and only printed, so
				// the original EJBException still propagates.
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOuthBean-->addOneStockOuth():关闭数据库失败"+e.getMessage());}
		}
		return addflg;
	}

	/**
	 * 新增出库单单据自表
	 * @param stockoutnum
	 * @param instockd
	 * @return
	 */
	public boolean addOneStockOutd(String stockoutnum,Vector instockd )
	{
		String strSql = "";
		String seqno = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "" ;
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		// Stays false when the number is empty, the vector is null or the vector has no elements,
		// so an empty detail list counts as a failed insert.
		boolean addflg = false;
		DBManipulation1 dbManipulation = null;
		StockOutdBean stockoutdbean = null;
		try{
			dbManipulation = new DBManipulation1("usr");
			if( stockoutnum == null ) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
			stockoutnum = Utils.pasteStr(stockoutnum);
			//----------------------判断接收参数存在性
			if( !stockoutnum.equals("") && instockd != null )
			{				
				// Each element must be a StockOutdBean; any other type raises ClassCastException,
				// which becomes an EJBException after the earlier lines in the vector have already
				// been inserted.
				for(int i=0; i<instockd.size(); i++ )
				{
					//----------------------获取VECTOR中的对象
					stockoutdbean = new StockOutdBean();
					stockoutdbean = (StockOutdBean)instockd.get(i);
					goonum = stockoutdbean.getGoonum();
					goonam = stockoutdbean.getGoonam();
					standard = stockoutdbean.getStandard();
					unit = stockoutdbean.getUnit();
					qty = stockoutdbean.getQty();
					disqty = stockoutdbean.getDisqty();
					price = stockoutdbean.getPrice();
					remark = stockoutdbean.getRemark();
					amt = stockoutdbean.getAmt();
					seqno = stockoutdbean.getSeqno();
					//----------------------对象为空处理
					if(seqno != null && !seqno.equals("") )
						seqno = seqno.trim();
					else
						seqno = "0";
					// Text fields go through specialCharForSave and then pasteStr before being
					// quoted into the SQL; the numeric fields below only get pasteStr inline, with
					// empty values defaulting to "0".
					if(goonum == null) goonum = ""; else goonum = goonum.trim();
					goonum = Utils.specialCharForSave(goonum);
					goonum = Utils.pasteStr(goonum);
					if(goonam == null) goonam = ""; else goonam = goonam.trim();
					goonam = Utils.specialCharForSave(goonam);
					goonam = Utils.pasteStr(goonam);
					if(standard == null ) standard = ""; else standard = standard.trim();
					standard = Utils.specialCharForSave(standard);
					standard = Utils.pasteStr(standard);
					if(unit == null) unit = ""; else unit = unit.trim();
					unit = Utils.specialCharForSave(unit);
					unit = Utils.pasteStr(unit);
					//----------------------对象为空处理
					if(qty != null && !qty.equals("") )
						qty = qty.trim();
					else
						qty = "0";
					//----------------------对象为空处理
					if(disqty != null && !disqty.equals("") )
						disqty = disqty.trim();
					else
						disqty = "0";
					//----------------------对象为空处理
					if(price != null && !price.equals("") )
						price = price.trim();
					else
						price = "0";
					//----------------------对象为空处理
					if(amt != null && !amt.equals("") )
						amt = amt.trim();
					else
						amt = "0";
					if( remark == null)	remark = "";else remark = remark.trim();
					remark = Utils.specialCharForSave(remark);
					remark = Utils.pasteStr(remark);
					//----------------------拼装SQL并执行
					strSql = 		"insert DBA.tbs_stockoutd("
							+ "c_stockoutnum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_disqty,c_price,c_amt,c_remark"
							+ ") values('"
							+stockoutnum+"','"
							+Utils.pasteStr(seqno)+"','"
							+goonum+"','"
							+goonam+"','"
							+standard+"','"
							+unit+"','"
							+Utils.pasteStr(qty)+"','"
							+Utils.pasteStr(disqty)+"','"
							+Utils.pasteStr(price)+"','"
							+Utils.pasteStr(amt)+"','"
							+remark+"')";
					// The first line sets the flag from its own insert, and later lines AND their
					// result into it, so one failed insert keeps the result false. Example:
					// results true, false, true give true, then false, then true && false = false.
					// Every line is still attempted after a failure.
					addflg = dbManipulation.execUpdate( strSql ) && (i == 0 || addflg);
				}
			}
		}catch( Exception ex ){
			log.writeLog("ERROR","","","StockOutBean","addOneStockOutd","StockOutBean--->addOneStockOutd():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOutBean-->addOneStockOutd():关闭数据库失败"+e.getMessage());}
		}
		return addflg;
	}
	
	/**
	 * 判断出库单是否存在
	 * @param stockoutnum
	 * @return
	 */
	public boolean chkStockOutExistOrNot(String stockoutnum)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		boolean existflag = false;
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			if(stockoutnum == null) stockoutnum = "";else stockoutnum = stockoutnum.trim();
			stockoutnum = Utils.pasteStr(stockoutnum);

			// isnull maps a NULL number to empty, so an empty argument matches headers whose
			// number is NULL or empty.
			strSql = "select 1 from DBA.tbs_stockouth  where isnull(c_stockoutnum,'')='"+stockoutnum+"' ";
			
			al_Tmp = dbManipulation.execSQL(strSql,1);
			// Only whether at least one row came back matters; the first iteration sets the flag
			// and leaves the loop.
			for(Iterator it = al_Tmp.iterator();it.hasNext();)
			{
				existflag = true;
				break;
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockOutBean", "chkStockOutExistOrNot", "StockOutBean--->chkStockOutExistOrNot():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOutBean-->chkStockOutExistOrNot():关闭数据库失败"+e.getMessage());}
		}
		return existflag;
	}
	
	/**
	 * 单据头
	 * @param stockoutnum
	 * @return
	 */
	public StockOuthBean  getOneStockOuth( String stockoutnum)
	{	
		DBManipulation1 dbManipulation = null;
		StockOuthBean stockouth = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String stroperatdate = "";
		String stroperator = "";
		String stroperatorman = "";
		String strstatus = "";
		String strwahnum = "";
		String strwahman = "";
		String strremark = "";
		String strstockouttype = "";
		String strothertype = "";
		String strgesnum = "";
		String strgesnam = "";
		String strhandle = "";
		String strplantcod = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			// Created before querying, so an unknown number returns a bean with no fields set
			// rather than null; a caller cannot detect "not found" by a null check.
			stockouth = new StockOuthBean();
			if(stockoutnum == null) stockoutnum = "";else stockoutnum = stockoutnum.trim();
			stockoutnum = Utils.pasteStr(stockoutnum);

			// Result columns by index: 0 number, 1 operation date cut to 10 characters, 2
			// c_operator, 3 operator name from ta_stfcod, 4 c_status, 5 c_wahnum, 6 c_wahman, 7
			// c_remark, 8 c_stockouttype, 9 c_gesnum, 10 c_handle, 11 c_gesnam from tba_gescod, 12
			// c_plantcod, 13 c_othertype. The 14 passed to execSQL must match this list.
			strSql = "select m.c_stockoutnum,substring(m.c_operatdate,1,10),m.c_operator,"
						+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = m.c_operator) as operatorman,"
						+ "m.c_status,m.c_wahnum,m.c_wahman,m.c_remark,m.c_stockouttype,m.c_gesnum,m.c_handle,"
						+ "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = m.c_gesnum) as c_gesnam,m.c_plantcod,m.c_othertype " 
						+ " from DBA.tbs_stockouth as m where isnull(m.c_stockoutnum,'')='"+stockoutnum+"' ";
			  
			al_Tmp = dbManipulation.execSQL(strSql,14);
			for(Iterator it = al_Tmp.iterator();it.hasNext();)
			{
				//----------------------获取查询结果放在ARRAYLIST
				al_Tmp2 = (ArrayList)it.next();
				//---------------------- 判断处理操作日期为空
				if( al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01") )
				{
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}
				else
				{
					stroperatdate = "";
				}
				
				//----------------------判断操作员了为空
				if(al_Tmp2.get(2) == null )
				{
					stroperator = "";
				}
				else
				{
					stroperator = al_Tmp2.get(2).toString().trim();
				}
				//----------------------判断操作员名称为空
				if(al_Tmp2.get(3) == null ) 
				{
					stroperatorman = "";
				}
				else
				{
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}
				//----------------------判断状态可以为空
				if(al_Tmp2.get(4) == null ) 
				{
					strstatus = "";
				}
				else
				{
					strstatus = al_Tmp2.get(4).toString().trim();
				}
				//----------------------仓库为空
				if(al_Tmp2.get(5) == null ) 
				{
					strwahnum = "";
				}
				else
				{
					strwahnum = al_Tmp2.get(5).toString().trim();
				}
				// ProcQuotForPage is applied to the warehouse, the remark and the number; the
				// other fields are returned trimmed only.
				strwahnum = Utils.ProcQuotForPage(strwahnum);
				//----------------------仓库人员为空
				if(al_Tmp2.get(6) == null ) 
				{
					strwahman = "";
				}
				else
				{
					strwahman = al_Tmp2.get(6).toString().trim();
				}
				//----------------------判断备注为空
				if(al_Tmp2.get(7) == null )
				{
					strremark = "";
				}
				else
				{
					strremark = al_Tmp2.get(7).toString().trim();
				}
				strremark = Utils.ProcQuotForPage( strremark );				
				
				if(al_Tmp2.get(8) == null )
				{
					strstockouttype = "";
				}
				else
				{
					strstockouttype = al_Tmp2.get(8).toString().trim();
				}		
				//----------------------判断送货单位为空
				if(al_Tmp2.get(9) == null )
				{
					strgesnum = "";
				}
				else
				{
					strgesnum = al_Tmp2.get(9).toString().trim();
				}
				//----------------------判断经手人为空
				if(al_Tmp2.get(10) == null )
				{
					strhandle = "";
				}
				else
				{
					strhandle = al_Tmp2.get(10).toString().trim();
				}
				//----------------------判断送货单位名称为空
				if(al_Tmp2.get(11) == null )
				{
					strgesnam = "";
				}
				else
				{
					strgesnam = al_Tmp2.get(11).toString().trim();
				}	
				//----------------------判断工厂为空
				if(al_Tmp2.get(12) == null )
				{
					strplantcod = "";
				}
				else
				{
					strplantcod = al_Tmp2.get(12).toString().trim();
				}
				//----------------------判断其他类型为空
				if(al_Tmp2.get(13) == null )
				{
					strothertype = "";
				}
				else
				{
					strothertype = al_Tmp2.get(13).toString().trim();
				}
				
				// The number set on the bean comes from the argument (after pasteStr), not from
				// the row. c_issdat is not selected, so the bean's issue date is never set here.
				stockouth.setStockoutnum(Utils.ProcQuotForPage(stockoutnum));
				stockouth.setOperatdate(stroperatdate);
				stockouth.setOperator(stroperator);
				stockouth.setOperatorman(stroperatorman);
				stockouth.setStatus(strstatus);
				stockouth.setWahnum(strwahnum);
				stockouth.setWahman(strwahman);
				stockouth.setRemark(strremark);
				stockouth.setStockouttype(strstockouttype);
				stockouth.setGesnum(strgesnum);
				stockouth.setGesnam(strgesnam);
				stockouth.setHandle(strhandle);
				stockouth.setPlantcod(strplantcod);
				stockouth.setOthertype(strothertype);
				// Only the first matching row is used.
				break;
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockOuthBean", "getOneStockOuth", "StockOuthBean--->getOneStockOuth():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally
		{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOuthBean-->getOneStockOuth():关闭数据库失败"+e.getMessage());}
		}
		return stockouth;
	}	
	
	/**
	 * 在确认等状况下，根据表体内容更新库存
	 * 如果recmrk=“O”;则单据为确认状态时更新库存
	 * 如果recmrk='OB';则单据在作废回反状态下更新库存
	 * @param wahnum 仓库号
	 * @param outstockd 出库单表体
	 * @param recmrk 更新类型
	 * @return 更新结果
	 */
	public boolean updOutStock(String wahnum,Vector outstockd,String recmrk)
	{
		StockOutdBean outstockdbean = null;
		String goonum = "";
		String qty = "";
		String price = "";
		String amt = "";
		String remark = "";
		String disqty = "";
		// Stays false when the warehouse is empty, the vector is null or it has no elements.
		boolean updflg = false;
		//----------------------判断参数存在性及初始化
		if( wahnum == null ) wahnum = ""; else wahnum = wahnum.trim();
		try{
			// No connection is opened here; each line goes to StockManagerBean.renewalStock with
			// the warehouse, goods number, an empty third argument, quantity, price, amount,
			// remark, the mark and disqty, in that order.
			if( !wahnum.equals("") && outstockd != null )
			{				
				for(int i=0; i<outstockd.size(); i++ )
				{
					//----------------------获取VECTOR中的对象
					outstockdbean = new StockOutdBean();
					outstockdbean = (StockOutdBean)outstockd.get(i);
					goonum = outstockdbean.getGoonum();
					qty = outstockdbean.getQty();
					disqty = outstockdbean.getDisqty();
					price = outstockdbean.getPrice();
					amt = outstockdbean.getAmt();
					remark = outstockdbean.getRemark();
					//----------------------对象非空处理
					if(goonum == null) goonum = ""; else goonum = goonum.trim();
					// Missing or empty quantities, prices and amounts are sent as "0" rather than
					// left empty.
					if(qty != null && !qty.equals("") )
						qty = qty.trim();
					else
						qty = "0";
					if(disqty != null && !disqty.equals("") )
						disqty = disqty.trim();
					else
						disqty = "0";
					if(price != null && !price.equals("") )
						price = price.trim();
					else
						price = "0";
					if(amt != null && !amt.equals("") )
						amt = amt.trim();
					else
						amt = "0";
					if( remark == null)	remark = ""; else remark = remark.trim();
					//----------------------更新根据表体更新库存
					updflg = stock.renewalStock(wahnum,goonum,"",qty,price,amt,remark,recmrk,disqty) && (i == 0 || updflg);
				}
			}
		}catch( Exception ex ){
		log.writeLog("ERROR","","","StockOuthBean","updOutStock","StockOuthBean--->updOutStock():异常"+ex.getMessage());
		throw new EJBException( ex.getMessage() );
		}				
		return updflg;
	}	
	
	/**
	 * 根据出库单号获取出库单子表信息
	 * @param stockoutnum 出库单号
	 * @param seqnos 出库单序列
	 * @return 返回查询结果
	 */
	public Vector getStockOutdByStnum(String stockoutnum,String seqnos)
	{
		// Stays null when the number is empty, so callers get null rather than an empty Vector in
		// that case.
		Vector vct = null;
		StockOutdBean stockoutd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String strseqnos = "";
		String seqno = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "" ;
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		String[] seqnoList = new String[0];
		if(stockoutnum == null) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
		stockoutnum = Utils.pasteStr(stockoutnum);
		//----------------------拼出库单序列串，序列作为参数
		if( seqnos == null || seqnos.equals(""))
			strseqnos = "";
		else
		{
			// Each comma-separated seqno is trimmed, loses one pair of surrounding single quotes,
			// and gets a ? placeholder; the values are bound through execSQL's third argument.
			// Example: "'3', 5" gives seqnoList [3, 5] and " and c_seqno in(?,?) ".
			seqnoList = seqnos.trim().split(",");
			for(int i=0; i<seqnoList.length; i++)
			{
				seqnoList[i] = seqnoList[i].trim().replaceAll("^'(.*)'$","$1");
				strseqnos = strseqnos + (i == 0 ? "?" : ",?");
			}
			strseqnos = " and c_seqno in("+strseqnos+") ";
		}
		try{
			dbManipulation = new DBManipulation1("usr");
			if(!stockoutnum.equals(""))
			{
				//----------------------用SQL查询获取结果
				vct = new Vector();
				// The number is quoted into the SQL while only the seqnos are bound; the query has
				// no order by, so lines come back in whatever order the database returns them.
				strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_disqty,c_price,c_amt,c_remark"
							+ " from tbs_stockoutd where isnull(c_stockoutnum,'')='"+stockoutnum+"' "+ strseqnos;
				al_Tmp = dbManipulation.execSQL(strSql,10,seqnoList);
				for(Iterator it = al_Tmp.iterator();it.hasNext();)
				{
					al_Tmp2 = (ArrayList)it.next();
					//----------------------判断序列为空
					if(al_Tmp2.get(0) == null) 
					{
						seqno = "";
					}
					else
					{
						seqno = al_Tmp2.get(0).toString().trim();
					} 
					//----------------------判断货号为空
					if(al_Tmp2.get(1) == null) 
					{
						goonum = "";
					}
					else
					{
						goonum = al_Tmp2.get(1).toString().trim();
					} 
					//----------------------判断品名为空
					if(al_Tmp2.get(2) == null ) 
					{
						goonam = "";
					}
					else
					{
						goonam = al_Tmp2.get(2).toString().trim();
					} 
					//----------------------判断规格为空
					if(al_Tmp2.get(3) == null ) 
					{
						standard = "";
					}
					else
					{
						standard = al_Tmp2.get(3).toString().trim();
					} 
					//----------------------判断单位为空
					if(al_Tmp2.get(4) == null) 
					{
						unit = "";
					}
					else
					{
						unit = al_Tmp2.get(4).toString().trim();
					} 
					//----------------------判断数量为空
					if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("") ) 
					{
						qty = "0";
					}
					else
					{
						qty = al_Tmp2.get(5).toString().trim();
					} 
					//----------------------判断数量为空
					if(al_Tmp2.get(6) == null || al_Tmp2.get(6).toString().trim().equals("") ) 
					{
						disqty = "0";
					}
					else
					{
						disqty = al_Tmp2.get(6).toString().trim();
					} 
					//----------------------判断单价为空
					if(al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals(""))
					{
						price = "0";
					}
					else
					{
						price = al_Tmp2.get(7).toString().trim();
					} 
					//----------------------判断金额为空
					if(al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals("")) 
					{
						amt = "0";
					}
					else
					{
						amt = al_Tmp2.get(8).toString().trim();
					} 
					//----------------------判断备注为空
					if(al_Tmp2.get(9) == null ) 
					{
						remark = "";
					}
					else
					{
						remark = al_Tmp2.get(9).toString().trim();
					}
					//----------------------将获取对象数据放再VECTOR
					stockoutd = new StockOutdBean();
					stockoutd.setSeqno(seqno);
					stockoutd.setGoonum(goonum);
					stockoutd.setGoonam(goonam);
					stockoutd.setStandard(standard);
					stockoutd.setUnit(unit);
					stockoutd.setPrice(price);
					stockoutd.setAmt(amt);
					stockoutd.setQty(qty);
					stockoutd.setDisqty(disqty);
					stockoutd.setRemark(remark);
					vct.add(stockoutd);
				}
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockOutBean", "getStockOutByManum", "StockOutBean--->getStockOutByManum():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOutBean-->getStockOutByManum():关闭数据库失败"+e.getMessage());}
		}
		return vct;		
	}
	
	/**
	 * 分页获得指定时间区域,仓库,类型的出库单信息
	 * @param bdate 开始时间
	 * @param edate 结束时间
	 * @return 返回当前页相关出库记录信息
	 */
	public HashMap getAllStockOuth(String bdate,String edate,int pageCount,int pageIndex,String stockoutnum,String status,String wahnum,String outtype,String helpmark,String strwhere){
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
		String strStatus = "";
		int count = 0;
		String strHelpMark = "";
		String strManunum = "";
		String strWahnum = "";
		String strOuttype = "";
		String strstockoutnum = "";
		String stroperatdate = "";
		String strrecdat = "";
		String stroperator = "";
		String stroperatorman = "";
		String strstatus = "";
		String strstockouttype = "";
		String strwahnum = "";
		String strremark = "";
		String stockouttype = "";
		String typenam = "";
		try{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");

			//----------------------初始化开始时间（非闰年的2月29日改为28日）
			if(bdate != null && !bdate.equals(""))
			{
				// Dates must start with yyyy-MM-dd: the year is taken from characters 0 to 4 and
				// month and day from 5 to 7 and 8 to 10, so a shorter or non-numeric date throws
				// and surfaces as EJBException. In a non-leap year 02-29 becomes 02-28, e.g.
				// 2023-02-29 becomes 2023-02-28; 1900 counts as non-leap.
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if(!((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)))
				{
					if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
					{
						bdate = bdate.trim().substring(0,8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			}else{
				// A missing start or end falls back to 1900-01-01 or 3000-01-01, leaving the range
				// open on that side; the filter applies to c_operatdate.
				tbdate = "1900-01-01";
			}
			//----------------------初始化结束时间（非闰年的2月29日改为28日）
			if(edate != null && !edate.equals(""))
			{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if(!((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0)))
				{
					if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
					{
						edate = edate.trim().substring(0,8).trim() + "28";
					}
				}
				tedate = edate.trim();
			}else{
				tedate = "3000-01-01";
			}
			//----------------------查询关键字为空，作为WHERE附加一般项目
			if(helpmark == null) helpmark = ""; else helpmark = helpmark.trim();
			// The keyword goes through pasteStr and then specCharInSQL before it is placed between
			// the % wildcards of the LIKE patterns below.
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark );
			// A keyword is matched case-insensitively against the number, remark, plant name,
			// gesnam, c_othertype and operator name; any one match keeps the row.
			if( helpmark.equals("") )
				strHelpMark = "";
			else
				strHelpMark = " and (lower(isnull(s.c_stockoutnum,'')) like lower('%"+helpmark+"%')"
								+ " or lower(isnull(s.c_remark,'')) like lower('%"+helpmark+"%') "
								+ " or lower(isnull((select pt.c_plantnam from tba_plantcod as pt where s.c_plantcod = pt.c_plantcod),'')) like lower('%"+helpmark+"%') "
				        		+ " or lower(isnull((select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = s.c_gesnum),'')) like lower('%"+helpmark+"%') "
								+ " or lower(isnull(s.c_othertype,'')) like lower('%"+helpmark+"%') "
								+ " or lower(isnull((select m.c_stfnam from ta_stfcod as m where m.c_stfnum = s.c_operator),'')) like lower('%"+helpmark+"%')) ";
			//----------------------查询仓库为空，作为WHERE附加一般项目
			if(wahnum == null) wahnum = ""; else wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);
			if( wahnum.equals("") )
				strWahnum = "";
			else
				strWahnum = " and isnull(s.c_wahnum,'')='"+wahnum+"' ";
			//----------------------查询类型为空，作为WHERE附加一般项目
			if(outtype == null) outtype = ""; else outtype = outtype.trim();
			outtype = Utils.pasteStr( outtype );
			if( outtype.equals("") )
				strOuttype = "";
			else
				strOuttype = " and isnull(s.c_stockouttype,'')='"+outtype+"' ";
			//----------------------出库单号为空，作为WHERE附加一般项目
			if(stockoutnum == null) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
			stockoutnum = Utils.pasteStr(stockoutnum);
			if( stockoutnum.equals("") )
				strManunum = "";
			else
				strManunum = " and isnull(s.c_stockoutnum,'')='"+stockoutnum+"' ";
			//----------------------状态为空时排除作废单据，作为WHERE附加一般项目
			if(status == null) status = ""; else status = status.trim();
			// With no status given, only void documents (c_status '0') are excluded; a given
			// status, including "0", is matched exactly.
			if( !status.equals("") )
				strStatus = " and (isnull(s.c_status,'')='" + Utils.pasteStr(status) + "') ";
			else
				strStatus = " and isnull(s.c_status,'')!='0' ";
			//----------------------执行的FROM后字符串不为空作为自定义
			if( strwhere != null && !strwhere.equals("") )
				strwhere = strwhere.trim();
			else
				strwhere = " order by s.c_operatdate desc,s.c_stockoutnum desc ";
			//----------------------有查询关键字时忽略其他条件
			if( !strHelpMark.equals("") ){
				strManunum = "";
				strWahnum = "";
				strOuttype = "";
			}
			// Result columns by index: 0 number, 1 operation date, 2 issue date, 3 operator, 4
			// operator name, 5 status, 6 type, 7 c_wahnum, 8 remark, 9 c_gesnum, 10 c_plantcod, 11
			// c_othertype, 12 warehouse name, 13 plant name, 14 gesnam.
			strSql = "select s.c_stockoutnum,substring(s.c_operatdate,1,10),"
						+ "substring(s.c_issdat,1,10),s.c_operator,"
						+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = s.c_operator),"
						+ "s.c_status,s.c_stockouttype,s.c_wahnum,s.c_remark,s.c_gesnum,s.c_plantcod,s.c_othertype," 
						+ "(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = s.c_wahnum) as wahnam,"
						+ "(select pt.c_plantnam from tba_plantcod as pt where s.c_plantcod = pt.c_plantcod) as c_plantnam,"
						+ "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = s.c_gesnum) as c_gesnam "
						+ " from DBA.tbs_stockouth as s "
						+ " where s.c_operatdate between '"+tbdate+"' and '"+tedate+"' "
						+ strManunum + strStatus + strWahnum + strOuttype + strHelpMark + strwhere;
			
			// Every matching header is fetched and the page is cut out in Java; count numbers all
			// rows, not just the kept ones.
			al_Tmp = dbManipulation.execSQL(strSql,15);
			for(Iterator it = al_Tmp.iterator();it.hasNext();)
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				// Keeps rows whose zero-based position falls inside the requested page, pages
				// being numbered from 1. Example: pageCount 10 and pageIndex 3 keep positions 20
				// to 29; pageIndex 0 or pageCount 0 keeps nothing.
				if( count>=pageCount*(pageIndex-1) && count<pageCount*pageIndex )
				{
					//---------------------- 出库单号处理为空
					if(al_Tmp2.get(0) == null )
					{
						strstockoutnum = "";
					}
					else
					{
						strstockoutnum = al_Tmp2.get(0).toString().trim();
					}
					//---------------------- 判断操作日期为空
					if( al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01") )
					{
						stroperatdate = al_Tmp2.get(1).toString().trim();
					}
					else
					{
						stroperatdate = "";
					}
					//---------------------- 判断出入库日期为空
					if(al_Tmp2.get(2) == null ) 
					{
						strrecdat = "";
					}
					else
					{
						strrecdat = al_Tmp2.get(2).toString().trim();
					}
					//----------------------判断操作员工号为空
					if(al_Tmp2.get(3) == null ) 
					{
						stroperator = "";
					}
					else
					{
						stroperator = al_Tmp2.get(3).toString().trim();
					}
					//----------------------判断操作员名字为空
					if(al_Tmp2.get(4) == null ) 
					{
						stroperatorman = "";
					}
					else
					{
						stroperatorman = al_Tmp2.get(4).toString().trim();
					}
					//----------------------判断状态为空
					if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("") ) 
					{
						strstatus = "录入";
					}
					else
					{
						switch ( Integer.parseInt( al_Tmp2.get(5).toString().trim() ) )
						{
							case 0: strstatus = "作废";break;
							case 1: strstatus = "录入";break;
							case 2: strstatus = "确认";break;
							default: strstatus = "录入";
						}						
					}	
					//----------------------判断出库类型为空
					if(al_Tmp2.get(6) != null && !al_Tmp2.get(6).toString().trim().equals(""))
					{
						strstockouttype = al_Tmp2.get(6).toString().trim();
						if(strstockouttype.equals("SL") || strstockouttype.equals("sl"))
						{
							stockouttype = "销售" ;
							if(al_Tmp2.get(14) != null && !al_Tmp2.get(14).toString().trim().equals(""))
							{
								typenam = al_Tmp2.get(14).toString().trim();
							}
							else
							{
								typenam = "";
							}
						}
						else if(strstockouttype.equals("DR") || strstockouttype.equals("dr") )
						{
							stockouttype = "领料" ;
							if(al_Tmp2.get(13) != null && !al_Tmp2.get(13).toString().trim().equals(""))
							{
								typenam = al_Tmp2.get(13).toString().trim();
							}
							else
							{
								typenam = "";
							}
						}
						else
						{
							stockouttype = "其他" ;
							if(al_Tmp2.get(11) != null && !al_Tmp2.get(11).toString().trim().equals(""))
							{
								typenam = al_Tmp2.get(11).toString().trim();
							}
							else
							{
								typenam = "";
							}
						}
					}else{
						stockouttype = "销售" ;
					}				
					
					if(al_Tmp2.get(8) == null )
					{
						strremark = "";
					}
					else
					{
						strremark = al_Tmp2.get(8).toString().trim();
					}
					// Index 12 is the warehouse name from tba_wahset, not the c_wahnum code, so
					// the list shows names.
					if(al_Tmp2.get(12) == null )
					{
						strwahnum = "";
					}
					else
					{
						strwahnum = al_Tmp2.get(12).toString().trim();
					}	
					//---------------------- 将数据放进ARRAYLIST
					al.add(strstockoutnum);
					al.add(stroperatdate);
					al.add(strrecdat);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(stockouttype);
					al.add(strwahnum);
					al.add(strremark);
					al.add(typenam);
					arraylist.add(al);
				}
				count = count + 1;
			}
			// The map carries only the current page under "Record"; getStockOutRecCount builds the
			// same date, number, warehouse, type and keyword filters and can supply the totals.
			hm.put("Record",arraylist);
			return hm;
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "InstockBean", "getAllInstockh", "InstockBean--->getAllInstockh():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("InstockBean-->getAllInstockh():关闭数据库失败"+e.getMessage());}
		}
	}
	
	/**
	 * 查询指定条件的出库单记录数（包括状态）
	 * @return
	 * @param bdate 起始日期
	 * @param edate 结束日期
	 * @param stockoutnum 出库单号
	 * @param wahnum 仓库编码
	 * @param outtype 出库单类型
	 * @param helpmark 包含条件
	 * @param strwhere 未使用
	 */
	public String[] getStockOutRecCount(
					String bdate,
					String edate,
					String stockoutnum,
					String wahnum,
					String outtype,
					String helpmark,
					String strwhere)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String strInnum = "";
		String strHelpMark = "";
		String strWahnum = "";
		String strOuttype = "";
		// Slot 0 receives the count of non-void documents and slots 1 to 3 the counts for c_status
		// '0', '1' and '2'; slots 4 to 6 are never written and stay "0".
		String[] status = {"0","0","0","0","0","0","0"};
		int count = 0;
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;
		try{
			dbManipulation = new DBManipulation1("usr");
			//----------------------初始化开始时间（非闰年的2月29日改为28日）
			if(bdate != null && !bdate.equals(""))
			{
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if(!((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)))
				{
					if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
					{
						bdate = bdate.trim().substring(0,8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			}else{
				tbdate = "1900-01-01";
			}
			//----------------------初始化结束时间（非闰年的2月29日改为28日）
			if(edate != null && !edate.equals(""))
			{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if(!((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0)))
				{
					if(edate.trim().substring(5,7).trim().equals("02"))
					{
						if(edate.trim().substring(8,10).trim().equals("29"))
							edate = edate.trim().substring(0,8).trim() + "28";
					}
				}
				tedate = edate.trim();
			}else{
				tedate = "3000-01-01";
			}
			//----------------------查询关键字为空，作为WHERE附加一般项目
			if(helpmark == null) helpmark = ""; else helpmark = helpmark.trim();
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark );
			if( helpmark.equals("") )
				strHelpMark = "";
			else
				strHelpMark = " and (lower(isnull(m.c_stockoutnum,'')) like lower('%"+helpmark+"%')"
								+ " or lower(isnull(m.c_remark,'')) like lower('%"+helpmark+"%') "
								+ " or lower(isnull((select pt.c_plantnam from tba_plantcod as pt where m.c_plantcod = pt.c_plantcod),'')) like lower('%"+helpmark+"%') "
								+ " or lower(isnull((select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = m.c_gesnum),'')) like lower('%"+helpmark+"%') "
								+ " or lower(isnull(m.c_othertype,'')) like lower('%"+helpmark+"%') "
								+ " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = m.c_operator),'')) like lower('%"+helpmark+"%')) ";
			//----------------------查询仓库为空，作为WHERE附加一般项目
			if(wahnum == null) wahnum = ""; else wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);
			if( wahnum.equals("") )
				strWahnum = "";
			else
				strWahnum = " and isnull(m.c_wahnum,'')='"+wahnum+"' ";
			//----------------------查询类型为空，作为WHERE附加一般项目
			if(outtype == null) outtype = ""; else outtype = outtype.trim();
			outtype = Utils.pasteStr( outtype );
			if( outtype.equals("") )
				strOuttype = "";
			else
				strOuttype = " and isnull(m.c_stockouttype,'')='"+outtype+"' ";
			//----------------------出库单为空，作为WHERE附加一般项目
			if(stockoutnum == null) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
			stockoutnum = Utils.pasteStr(stockoutnum);
			if( stockoutnum.equals("") )
				strInnum = "";
			else
				strInnum = " and isnull(m.c_stockoutnum,'')='"+stockoutnum+"' ";
			//----------------------有查询关键字时忽略其他条件
			if( !strHelpMark.equals("") ){
				strWahnum = "";
				strOuttype = "";
				strInnum = "";
			}
			// The total excludes void documents, matching the default status filter of
			// getAllStockOuth.
			strSql = "SELECT count(*) FROM DBA.tbs_stockouth as m where"
						+" m.c_operatdate between '" +tbdate+"' and '"+tedate+"' "
						+" and isnull(m.c_status,'')!='0' "
				  		+ strInnum + strWahnum + strOuttype+strHelpMark;
			
			//----------------------执行所有单据
			al_Tmp = dbManipulation.execSQL(strSql,1);
			// count(*) returns a single row, so this loop runs once, fills slot 0 and moves count
			// to 1 for the per-status results.
			for(Iterator it = al_Tmp.iterator();it.hasNext();)
			{
				al_Tmp2 = (ArrayList)it.next();
				//----------------------判断所有单据数为空
				if(al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals("") ) 
				{
					status[count] = "0";
				}
				else
				{
					status[count] = al_Tmp2.get(0).toString().trim();
				}	
				count = count + 1;
				break;
			}
			//----------------------遍历所有状态
			for(int i=0;i<3;i++)
			{
				strSql = "SELECT count(*) FROM DBA.tbs_stockouth as m where"
						+" m.c_operatdate between '" +tbdate+"' and '"+tedate+"' "
						+" and isnull(m.c_status,'')='"+i+"' "
				        + strInnum + strWahnum + strOuttype+strHelpMark;

				al_Tmp = dbManipulation.execSQL(strSql,1);
				for(Iterator it = al_Tmp.iterator();it.hasNext();)
				{
					al_Tmp2 = (ArrayList)it.next();
					//----------------------判断单据数为空
					if(al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals("") ) 
					{
						status[count] = "0";
					}
					else
					{
						status[count] = al_Tmp2.get(0).toString().trim();
					}	
					count = count + 1;
					break;
				}
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockOutBean", "getStockOutRecCount", "StockOutBean--->getStockOutRecCount():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOutBean-->getStockOutRecCount():关闭数据库失败"+e.getMessage());}
		}
		return status;
	}		


	/**
	 * 更新出库单，包括删除，表头更新，表体更新（包括删除重新增加）
	 * 更新时，要根据前台传过来的确认标志status='2'来确定是否需要更新相关仓库的库存信息
	 * @return 更新情况
	 * @param stockoutnnum 出库单号
	 * @param stockouth 出库单单据头
	 * @param stockoutd 出库单表体
	 * @param status 确认标志
	 */
	public boolean updOneStockOut(
			String stockoutnnum,
			StockOuthBean stockouth,
			Vector stockoutd,
			String status)
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String wahnum = "";
		boolean proflg = true;
		boolean updflgh = true;
		boolean updflgd = true;
		boolean updflg = true;
		try{		
			// This connection serves only the detail deletes; the helpers called below open and
			// close their own connections.
			dbManipulation = new DBManipulation1("usr");
			//----------------------判断参数存在性和初始化
			if( stockoutnnum == null ) stockoutnnum = ""; else stockoutnnum = stockoutnnum.trim();
			// With an empty number neither header nor details are touched, but the stock update
			// below can still run.
			if( !stockoutnnum.equals("") )
			{
				//----------------------更新单据头
				if( stockouth != null ) updflgh = updOneStockOuth(stockoutnnum,stockouth);
				//----------------------删除单据自表，原表体留作新表体保存失败时放回
				Vector oldStockoutd = getStockOutdByStnum(stockoutnnum,"");
				// The old lines were read just above, before this delete, so they can be written
				// back if inserting the replacement lines fails.
				strSql = "delete DBA.tbs_stockoutd where isnull(c_stockoutnum,'')='"+Utils.pasteStr(stockoutnnum)+"'";
				proflg = dbManipulation.execUpdate( strSql );
				//----------------------新增单据自表
				if( stockoutd != null ) updflgd = addOneStockOutd(stockoutnnum,stockoutd);
				// Restore path: only when the new insert failed and the first delete succeeded is
				// the delete run again, clearing any new lines that got in, and, if it succeeds,
				// the old lines are re-inserted. The restore result is not checked; the method
				// still returns false. A null stockoutd leaves updflgd true, so the lines stay
				// deleted.
				if( !updflgd && proflg && dbManipulation.execUpdate( strSql ) ) addOneStockOutd(stockoutnnum,oldStockoutd);
			}
			//----------------------更新发出仓库库存
			wahnum = stockouth.getWahnum();
			if( wahnum == null ) wahnum = "";
			if( status.equals("2") && !wahnum.equals("") && stockoutd != null )
			{
				// As in addOneStockOut, the new lines move stock with mark "O", and the status is
				// stamped only after every line succeeded.
				updflg = updOutStock(wahnum,stockoutd,"O");
				if( updflg && !stockoutnnum.equals("") )
					setStockOutStatus(stockoutnnum,status);
			}
			//----------------------更新发生错误
			if( !proflg || !updflgh || !updflgd || !updflg )
			{
				return false;
			}
			return true;
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockOutBean", "updOneStockOut", "StockOutBean--->updOneStockOut():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOutBean-->updOneStockOut():关闭数据库失败"+e.getMessage());}
		}
	}	
	
	/**
	 * 更新单据头
	 * @param stockoutnnum
	 * @param stockouth
	 * @return
	 */
	public boolean updOneStockOuth(String stockoutnnum,StockOuthBean stockouth)
	{
		DBManipulation1 dbManipulation = null;
		String wahnum = "";
		String wahman = "";
		String remark = "";
		String stockoutype = "";
		String gesnum = "";
		String plantcod = "";
		String othertype = "";
		String handle = "";
		String issdat = "";
		boolean updflg = false;
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			//----------------------判断参数存在性和初始化
			if( stockoutnnum == null ) stockoutnnum = ""; else stockoutnnum = stockoutnnum.trim();
			stockoutnnum = Utils.pasteStr(stockoutnnum);
			if( !stockoutnnum.equals("") && stockouth != null )
			{				
				wahnum = stockouth.getWahnum() ;
				if(wahnum == null) wahnum = ""; else wahnum = wahnum.trim();
				wahnum = Utils.pasteStr(wahnum);
				wahman = stockouth.getWahman() ;
				if(wahman == null) wahman = ""; else wahman = wahman.trim();
				stockoutype = stockouth.getStockouttype();
				if(stockoutype== null) stockoutype = ""; else stockoutype = stockoutype.trim();
				gesnum = stockouth.getGesnum() ;
				if(gesnum == null) gesnum = ""; else gesnum = gesnum.trim();
				plantcod = stockouth.getPlantcod() ;
				if(plantcod == null) plantcod = ""; else plantcod = plantcod.trim();
				othertype = stockouth.getOthertype() ;
				if(othertype == null) othertype = ""; else othertype = othertype.trim();
				handle = stockouth.getHandle() ;
				if(handle == null) handle = ""; else handle = handle.trim();
				issdat = stockouth.getIssdat() ;
				// Unlike addOneStockOuth, an empty issue date is written as an empty string here,
				// not as the 1900-01-01 placeholder.
				if(issdat == null) issdat = ""; else issdat = issdat.trim();
				remark = stockouth.getRemark() ;
				if( remark == null)	remark = "";else remark = remark.trim();
				remark = Utils.pasteStr( remark );
				//----------------------拼装SQL并执行
				strSql = 	"update DBA.tbs_stockouth  set c_wahnum='"+wahnum+"',c_wahman='"+Utils.pasteStr(wahman)+"',c_gesnum='"+Utils.pasteStr(gesnum)+"',"
					+"c_plantcod='"+Utils.pasteStr(plantcod)+"',c_othertype='"+Utils.pasteStr(othertype)+"',c_handle='"+Utils.pasteStr(handle)+"',"
					+"c_issdat='"+Utils.pasteStr(issdat)+"',c_stockouttype='"+Utils.pasteStr(stockoutype)+"',c_remark='"+remark+"' where isnull(c_stockoutnum,'')='"+stockoutnnum+"'";
				// Only these header fields are rewritten; number, operator, operation date and
				// status keep their values, and status changes go through setStockOutStatus.
				updflg = dbManipulation.execUpdate( strSql );
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockOutBean", "updOneStockOuth", "StockOutBean--->updOneStockOuth():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOutBean-->updOneStockOuth():关闭数据库失败"+e.getMessage());}
		}
		return updflg;
	}
	
	/**
	 * 设置出库单据状态
	 * @param stockoutnum
	 * @param status
	 * @return
	 */
	public boolean setStockOutStatus(String stockoutnum,String status)
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;
		try{
			dbManipulation = new DBManipulation1("usr");
			if(stockoutnum == null) stockoutnum = "";else stockoutnum = stockoutnum.trim();
			stockoutnum = Utils.pasteStr(stockoutnum);
			if( !stockoutnum.equals("") )
			{
				// A null status is written as an empty string; otherwise the value is written as
				// given, without checking it against 0, 1 or 2.
				if(status == null) status = ""; else status = status.trim();
				strSql = "update DBA.tbs_stockouth"
					+" set c_status='"+status+"'"	
					+" where isnull(c_stockoutnum,'')='"+stockoutnum+"'";
				
				// Returns whatever execUpdate reports; an empty number skips the update and
				// returns false.
				updflg = dbManipulation.execUpdate(strSql);
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockOutBean", "setStockOutStatus", "StockOutBean--->setStockOutStatus():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockOutBean-->setStockOutStatus():关闭数据库失败"+e.getMessage());}
		}
		return updflg;						
	}
	
	/**
	 * 获得指定时间区域内已确认的领料或销售出库单明细，用于打印
	 * @param stockoutnum 出库单号
	 * @param bdate 开始时间
	 * @param edate 结束时间
	 * @param gesnum 送货单位
	 * @param plantcod 工厂
	 * @param goods 商品
	 * @param othertype 其他类型
	 * @param flg 查询标志，S为领料，C为销售
	 * @return 返回出库单相关信息
	 */
	public HashMap getStockoutprint(String stockoutnum,String bdate,String edate,String gesnum,String plantcod,String goods,String othertype,String flg)
	{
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
		String strStockoutnum = "";
		String strGesnum = "";
		String strDptcod = "";
		String strGoods = "";
		String strOthertype = "";	
		String stroperatdate = "";
		String stroperator = "";
		String strissdat = "";
		String restockoutnum = "";		
		String reoperatorman = "";
		String strstockouttype = "";
		String stockouttype = "";
		String typenam = "";
		String regesnam = "";
		String replantnam = "";
		String rewahnam = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String disqty = "";
		String remark = "";
		try{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			String datetime1 = "";
			String datetimebefor = "";
			//根据传过来的标志区分出库类型，如果是S等于领料
			if("S".equals(flg)){
				strstockouttype="dr";
			}
			
			//根据传过来的标志区分出库类型，如果是C等于销售
			if("C".equals(flg)){
				strstockouttype="sl";
			}
			
			//----------------------初始化开始时间
			if(bdate != null && !bdate.equals(""))
			{
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				// Leap years only print a note; for other years 02-29 is changed to 02-28 exactly
				// as in getAllStockOuth.
				if((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0))
				{
					System.out.println("InstockBean:searchOutstock()-->提示:你输入的开始日期是闰年,2月份是29天!");
				}
				else{
					if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
					{
						bdate = bdate.trim().substring(0,8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			}else{
				tbdate = "1900-01-01";
			}
			//----------------------初始化结束时间
			if(edate != null && !edate.equals(""))
			{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0))
				{
					System.out.println("InstockBean:searchOutstock()-->提示:你输入的结束日期是闰年,2月份是29天!");
				}
				else{
					if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
					{
						edate = edate.trim().substring(0,8).trim() + "28";
					}
				}
				tedate = edate.trim();
			}else{
				tedate = "3000-01-01";
			}
			if(stockoutnum == null ) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
			stockoutnum = Utils.pasteStr(stockoutnum);
			stockoutnum = Utils.specCharInSQL(stockoutnum);
			// Here the number is a partial LIKE match, unlike the exact match in getAllStockOuth.
			if(stockoutnum.equals("") )
				strStockoutnum = "";
			else
				strStockoutnum = " and isnull(mh.c_stockoutnum,'') like '%"+stockoutnum+"%' ";
			//----------------------送货单位为空，作为WHEER附加一般项目
			if(gesnum == null ) gesnum = ""; else gesnum = gesnum.trim();
			gesnum = Utils.pasteStr(gesnum);
			gesnum = Utils.specCharInSQL(gesnum);
			// gesnum is matched as a partial LIKE against the code in c_gesnum, not against the
			// name.
			if( gesnum.equals("") )
				strGesnum = "";
			else
				strGesnum = " and isnull(mh.c_gesnum,'')" + " like '%"+gesnum+"%' ";
			//----------------------工厂为空，作为WHEER附加一般项目
			if(plantcod == null ) plantcod = ""; else plantcod = plantcod.trim();
			plantcod = Utils.pasteStr(plantcod);
			plantcod = Utils.specCharInSQL( plantcod ); 
			if( plantcod.equals("") )
				strDptcod = "";
			else
				strDptcod = " and isnull(mh.c_plantcod,'')='"+plantcod+"' ";
			//----------------------商品为空，作为WHEER附加一般项目
			if(goods == null ) goods = ""; else goods = goods.trim();
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			// Without a goods filter the join uses the *= outer-join operator, so headers without
			// detail lines still appear; with a goods filter it is a plain equality join and only
			// headers with a matching line remain.
			if( goods.equals("") )
				strGoods = " and mh.c_stockoutnum *= isnull(md.c_stockoutnum,'') ";
			else
				strGoods = " and mh.c_stockoutnum = isnull(md.c_stockoutnum,'') "
							+ "and (lower(isnull(md.c_goonam,'')) like lower('%"+goods+"%') "
							+ " or lower(isnull(md.c_goonum,'')) like lower('%"+goods+"%') "
							+ " or lower(isnull(md.c_standard,'')) like lower('%"+goods+"%')) ";
			//----------------------其他类型为空，作为WHEER附加一般项目
			if(othertype == null ) othertype = ""; else othertype = othertype.trim();
			othertype = Utils.pasteStr(othertype);
			othertype = Utils.specCharInSQL(othertype);
			if( othertype.equals("") )
				strOthertype = "";
			else
				strOthertype = " and isnull(mh.c_othertype,'')='"+othertype+"' ";
			//------------------------查询类型是领料查询
			if("S".equals(flg)){	
				// Only confirmed documents (c_status '2') of the chosen type are returned,
				// filtered on the issue date c_issdat rather than the operation date. Index 6 is
				// the plant name for "S" and the gesnam for "C", so both queries keep the same
				// 14-column layout.
				strSql = "select mh.c_stockoutnum,substring(mh.c_operatdate,1,10),mh.c_operator,"
					+"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman," 
					+"substring(mh.c_issdat,1,10),"
					+"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,"
					+"(select c_plantnam from tba_plantcod as pt where pt.c_plantcod=mh.c_plantcod) as plantnam,"
					+"md.c_goonum,md.c_goonam,md.c_standard,md.c_unit,"
					+"md.c_qty,md.c_disqty,md.c_remark from DBA.tbs_stockouth as mh , DBA.tbs_stockoutd as md "
					+"where mh.c_stockouttype = '" + strstockouttype + "' " +"and mh.c_status = '2' and mh.c_issdat between '" +tbdate  
					+"' and '" +tedate+"' "+strStockoutnum+strGesnum+ strDptcod +strGoods+strOthertype+"order by mh.c_operatdate desc ,mh.c_stockoutnum desc";
			}
			//------------------------查询类型是销售查询
			if("C".equals(flg)){
				strSql = "select mh.c_stockoutnum,substring(mh.c_operatdate,1,10),mh.c_operator,"
					+"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman," 
					+"substring(mh.c_issdat,1,10),"
					+"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,"
					+"(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = mh.c_gesnum) as c_gesnam,"
					+"md.c_goonum,md.c_goonam,md.c_standard,md.c_unit,"
					+"md.c_qty,md.c_disqty,md.c_remark from DBA.tbs_stockouth as mh , DBA.tbs_stockoutd as md "
					+"where mh.c_stockouttype = '" + strstockouttype + "' " +"and mh.c_status = '2' and mh.c_issdat between '" +tbdate  
					+"' and '" +tedate+"' "+strStockoutnum+strGesnum+ strDptcod +strGoods+strOthertype+"order by mh.c_operatdate desc ,mh.c_stockoutnum desc";
			}			
			//----------------------执行所有单据
			al_Tmp = dbManipulation.execSQL(strSql,14);
			for(Iterator it = al_Tmp.iterator();it.hasNext();)
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				//---------------------- 判断出库单号为空     
				if(al_Tmp2.get(0) == null )
				{
					restockoutnum = "";
				}
				else
				{
					restockoutnum = al_Tmp2.get(0).toString().trim();
				}
				if( al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01") )
				{
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}
				else
				{
					stroperatdate = "";
				}
				if(al_Tmp2.get(2) == null )
				{
					stroperator = "";
				}
				else
				{
					stroperator = al_Tmp2.get(2).toString().trim();
				}
				if(al_Tmp2.get(3) == null )
				{
					reoperatorman = "";
				}
				else
				{
					reoperatorman = al_Tmp2.get(3).toString().trim();
				}
				if(al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
				{
					strissdat = al_Tmp2.get(4).toString().trim();
				}
				else
				{
					strissdat = "";
				}
				// Column 6 becomes the type name whichever flg was given, which works because both
				// queries put their name column at that position.
				if(al_Tmp2.get(6) != null && !al_Tmp2.get(6).toString().trim().equals(""))
				{
					typenam = al_Tmp2.get(6).toString().trim();
				}
				else
				{
					typenam = "";
				}
				if(al_Tmp2.get(5) == null )
				{
					rewahnam = "";
				}
				else
				{
					rewahnam = al_Tmp2.get(5).toString().trim();
				}
				if(al_Tmp2.get(7) == null) 
				{
					goonum = "";
				}
				else
				{
					goonum = al_Tmp2.get(7).toString().trim();
				} 
				if(al_Tmp2.get(8) == null ) 
				{
					goonam  = "";
				}
				else
				{
					goonam = al_Tmp2.get(8).toString().trim();
				}
				if(al_Tmp2.get(9) == null ) 
				{
					standard = "";
				}
				else
				{
					standard = al_Tmp2.get(9).toString().trim();
				} 
				if(al_Tmp2.get(10) == null ) 
				{
					unit = "";
				}
				else
				{
					unit = al_Tmp2.get(10).toString().trim();
				}
				if(al_Tmp2.get(11) == null) 
				{
					qty = "";
				}
				else
				{
					qty = al_Tmp2.get(11).toString().trim();
				}
				if(al_Tmp2.get(12) == null || al_Tmp2.get(12).toString().trim().equals(""))
				{
					disqty = "";
				}
				else
				{
					disqty = al_Tmp2.get(12).toString().trim();
				} 
				if(al_Tmp2.get(13) == null || al_Tmp2.get(13).toString().trim().equals(""))
				{
					remark = "";
				}
				else
				{
					remark = al_Tmp2.get(13).toString().trim();
				} 
				// The eleven values are added in the same order as the names listed in strcolumns
				// below, which callers can use to label them.
				al.add(restockoutnum);
				al.add(strissdat);
				al.add(rewahnam);
				al.add(typenam);
				al.add(goonum);
				al.add(goonam);
				al.add(standard);
				al.add(unit);
				al.add(qty);
				al.add(disqty);
				al.add(remark);
				arraylist.add(al);
				count = count + 1;
			}
			String strcolumns = "stockoutnum,issdat,wahnam,typenam,goonum,goonam,standard,unit,qty,disqty,remark";
			hm.put("Record",arraylist);
			hm.put("columns",strcolumns);
			return hm;
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "InstockBean", "searchInstock", "InstockBean--->searchInstock():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("InstockBean-->searchInstock():关闭数据库失败"+e.getMessage());}
		}
	}

	/**
	 * 获取打印用的起止日期，未指定时开始日期默认为30天前，结束日期默认为当天
	 * @param bdate 开始时间
	 * @param edate 结束时间
	 * @return 返回起止日期
	 */
	public HashMap getStockoutDateprint(String bdate,String edate){
		ArrayList vct = new ArrayList();
		ArrayList al = new ArrayList();
		HashMap hm = new HashMap();
		try{
			// A missing start date becomes the date 30 days before now, formatted as yyyy-MM-dd.
			if (bdate == null || bdate.equals("")) {
				Date date = new Date();
				String  datetime1=new  Timestamp(date.getTime()).toString();   
				datetime1= datetime1.substring(0,10);
				long end = date.getTime(); 
				// 2592000000 ms is 30 × 24 × 60 × 60 × 1000, i.e. thirty 24-hour days subtracted
				// from the current instant.
				Date dates = new Date(end- 2592000000L); 
				SimpleDateFormat ffs=new SimpleDateFormat("yyyy-MM-dd");   
				String datetimebefor = ffs.format(dates); 
				bdate=datetimebefor;
			}
			if (edate == null || edate.equals("")) {
				Date date = new Date();
				// Timestamp.toString yields yyyy-mm-dd hh:mm:ss.f..., so its first 10 characters
				// are today's date in the default time zone; that becomes the end date.
				String  datetime1=new  Timestamp(date.getTime()).toString();   
				datetime1= datetime1.substring(0,10);
				long end = date.getTime(); 
				Date dates = new Date(end- 2592000000L); 
				SimpleDateFormat ffs=new SimpleDateFormat("yyyy-MM-dd");   
				String datetimebefor = ffs.format(dates); 
				edate=datetime1;
			}
			// Returns one record holding exactly two strings, the start and end date, with the
			// column names in "columns".
			al.add(bdate);
			al.add(edate);
			vct.add(al);
			String strcolumns = "bdate,edate";
			hm.put("Record",vct);
			hm.put("columns",strcolumns);
			return hm;
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "InstockBean", "getInstockDateprint", "InstockBean--->getInstockDateprint():异常--->");
			throw new EJBException( ex.getMessage() );
		}
	}
	
		
	/**
	 * 获得指定时间区域内已确认的出库单明细信息
	 * @param stockoutnum 出库单号
	 * @param bdate 开始时间，为B时取最近30天
	 * @param edate 结束时间，为E时取最近30天
	 * @param gesnum 送货单位名称
	 * @param plantcod 工厂
	 * @param goods 商品
	 * @param othertype 其他类型
	 * @return 返回相关出库记录信息
	 */
	public HashMap searchOutstock(String stockoutnum,String bdate,String edate,String gesnum,String plantcod,String goods,String othertype)
	{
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
		String strStockoutnum = "";
		String strGesnum = "";
		String strDptcod = "";
		String strGoods = "";
		String strOthertype = "";	
		String stroperatdate = "";
		String stroperator = "";
		String strissdat = "";
		String restockoutnum = "";		
		String reoperatorman = "";
		String strstockouttype = "";
		String stockouttype = "";
		String typenam = "";
		String resplnam = "";
		String replantnam = "";
		String rewahnam = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String remark = "";
		try{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			String datetime1 = "";
			String datetimebefor = "";
			//----------------------初始化时间
			if ("B".equals(bdate) || "E".equals(edate)){
				Date date = new Date();
				datetime1 = new Timestamp(date.getTime()).toString();
				datetime1 = datetime1.substring(0,10);
				long end = date.getTime(); 
				Date dates = new Date(end - 2592000000L); 
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");  
				datetimebefor = ffs.format(dates); 
				bdate = datetimebefor;
				edate = datetime1;
			}
			//----------------------初始化开始时间
			if(bdate != null && !bdate.equals(""))
			{
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0))
				{
					System.out.println("InstockBean:searchInstock()-->提示:你输入的开始日期是闰年,2月份是29天!");
				}
				else{
					if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
					{
						bdate = bdate.trim().substring(0,8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			}else{
				tbdate = "1900-01-01";
			}
			//----------------------初始化结束时间
			if(edate != null && !edate.equals(""))
			{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0))
				{
					System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是闰年,2月份是29天!");
				}
				else{
					if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
					{
						edate = edate.trim().substring(0,8).trim() + "28";
					}
				}
				tedate = edate.trim();
			}else{
				tedate = "3000-01-01";
			}
			//----------------------出库单号为空，作为WHERE附加一般项目
			if(stockoutnum == null ) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
			stockoutnum = Utils.pasteStr(stockoutnum);
			stockoutnum = Utils.specCharInSQL(stockoutnum);
			if(stockoutnum.equals("") )
				strStockoutnum = "";
			else
				strStockoutnum = " and isnull(mh.c_stockoutnum,'') like '%"+stockoutnum+"%' ";
			//----------------------送货单位为空，作为WHEER附加一般项目
			if(gesnum == null ) gesnum = ""; else gesnum = gesnum.trim();
			gesnum = Utils.pasteStr(gesnum);
			gesnum = Utils.specCharInSQL(gesnum);
			// Unlike getStockoutprint, gesnum is matched here by name, through a LIKE on c_gesnam
			// in tba_gescod.
			if( gesnum.equals("") )
				strGesnum = "";
			else
				strGesnum = " and (isnull(mh.c_gesnum,'') in (select gs.c_gesnum from tba_gescod as gs where gs.c_gesnam like '%"+gesnum+"%')) ";
			//----------------------工厂为空，作为WHEER附加一般项目
			if(plantcod == null ) plantcod = ""; else plantcod = plantcod.trim();
			plantcod = Utils.pasteStr(plantcod);
			plantcod = Utils.specCharInSQL( plantcod ); 
			if( plantcod.equals("") )
				strDptcod = "";
			else
				strDptcod = " and isnull(mh.c_plantcod,'')='"+plantcod+"' ";
			//----------------------商品为空，作为WHEER附加一般项目
			if(goods == null ) goods = ""; else goods = goods.trim();
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			if( goods.equals("") )
				strGoods = " and mh.c_stockoutnum *= isnull(md.c_stockoutnum,'') ";
			else
				strGoods = " and mh.c_stockoutnum = isnull(md.c_stockoutnum,'') "
							+ "and (lower(isnull(md.c_goonam,'')) like lower('%"+goods+"%') "
							+ " or lower(isnull(md.c_goonum,'')) like lower('%"+goods+"%') "
							+ " or lower(isnull(md.c_standard,'')) like lower('%"+goods+"%')) ";
			//----------------------其他类型为空，作为WHEER附加一般项目
			if(othertype == null ) othertype = ""; else othertype = othertype.trim();
			othertype = Utils.pasteStr(othertype);
			othertype = Utils.specCharInSQL(othertype);
			if( othertype.equals("") )
				strOthertype = "";
			else
				strOthertype = " and isnull(mh.c_othertype,'')='"+othertype+"' ";
			// Result columns by index: 0 number, 1 operation date, 2 operator, 3 operator name, 4
			// issue date, 5 type, 6 warehouse name, 7 plant name, 8 gesnam, 9 c_othertype, 10 to
			// 13 goods number, name, standard and unit, 14 quantity, 15 remark. Only confirmed
			// documents are selected, by issue date.
			strSql = 	"select mh.c_stockoutnum,substring(mh.c_operatdate,1,10),mh.c_operator,"
				+"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman," 
				+"substring(mh.c_issdat,1,10),mh.c_stockouttype,"
				+"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,"
				+"(select c_plantnam from tba_plantcod as pt where pt.c_plantcod=mh.c_plantcod) as plantnam,"
				+"(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = mh.c_gesnum) as c_gesnam,"
				+"mh.c_othertype,md.c_goonum,md.c_goonam,md.c_standard,md.c_unit,"
				+"md.c_qty,md.c_remark from DBA.tbs_stockouth as mh , DBA.tbs_stockoutd as md "
				+"where mh.c_status = '2' and mh.c_issdat between '" + tbdate + "' and '" + tedate + "' "
				+ strStockoutnum + strGesnum + strDptcod + strGoods + strOthertype
				+ "order by mh.c_operatdate desc ,mh.c_stockoutnum desc";
			
			//----------------------执行所有单据
			al_Tmp = dbManipulation.execSQL(strSql,16);
			for(Iterator it = al_Tmp.iterator();it.hasNext();)
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				//---------------------- 判断出库单号为空     
				if(al_Tmp2.get(0) == null )
				{
					restockoutnum = "";
				}
				else
				{
					restockoutnum = al_Tmp2.get(0).toString().trim();
				}
				if( al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01") )
				{
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}
				else
				{
					stroperatdate = "";
				}
				if(al_Tmp2.get(2) == null )
				{
					stroperator = "";
				}
				else
				{
					stroperator = al_Tmp2.get(2).toString().trim();
				}
				if(al_Tmp2.get(3) == null )
				{
					reoperatorman = "";
				}
				else
				{
					reoperatorman = al_Tmp2.get(3).toString().trim();
				}
				if(al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
				{
					strissdat = al_Tmp2.get(4).toString().trim();
				}
				else
				{
					strissdat = "";
				}
				//----------------------根据出库类型取类型名称，其他类型直接显示
				if(al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals(""))
				{
					strstockouttype = al_Tmp2.get(5).toString().trim();
					if(strstockouttype.equals("SL") || strstockouttype.equals("sl"))
					{
						stockouttype = "销售" ;
						if(al_Tmp2.get(8) != null && !al_Tmp2.get(8).toString().trim().equals(""))
						{
							typenam = al_Tmp2.get(8).toString().trim();
						}
						else
						{
							typenam = "";
						}
					}
					else if(strstockouttype.equals("DR") || strstockouttype.equals("dr") )
					{
						stockouttype = "领料" ;
						if(al_Tmp2.get(7) != null && !al_Tmp2.get(7).toString().trim().equals(""))
						{
							typenam = al_Tmp2.get(7).toString().trim();
						}
						else
						{
							typenam = "";
						}
					}
					else
					{
						stockouttype = "其他" ;
						if(al_Tmp2.get(9) != null && !al_Tmp2.get(9).toString().trim().equals(""))
						{
							typenam = al_Tmp2.get(9).toString().trim();
						}
						else
						{
							typenam = "";
						}
					}
				}
				else{
					// An empty type is labelled 采购 here, whereas getAllStockOuth labels it 销售.
					stockouttype = "采购" ;
				}				
				if(al_Tmp2.get(6) == null )
				{
					rewahnam = "";
				}
				else
				{
					rewahnam = al_Tmp2.get(6).toString().trim();
				}
				
				if(al_Tmp2.get(10) == null) 
				{
					goonum = "";
				}
				else
				{
					goonum = al_Tmp2.get(10).toString().trim();
				} 
				if(al_Tmp2.get(11) == null ) 
				{
					goonam  = "";
				}
				else
				{
					goonam = al_Tmp2.get(11).toString().trim();
				}
				if(al_Tmp2.get(12) == null ) 
				{
					standard = "";
				}
				else
				{
					standard = al_Tmp2.get(12).toString().trim();
				} 
				if(al_Tmp2.get(13) == null ) 
				{
					unit = "";
				}
				else
				{
					unit = al_Tmp2.get(13).toString().trim();
				}
				if(al_Tmp2.get(14) == null) 
				{
					qty = "";
				}
				else
				{
					qty = al_Tmp2.get(14).toString().trim();
				}
				if(al_Tmp2.get(15) == null || al_Tmp2.get(15).toString().trim().equals(""))
				{
					remark = "";
				}
				else
				{
					remark = al_Tmp2.get(15).toString().trim();
				} 
				
				// Each row holds fourteen strings: number, operation date, operator, operator
				// name, issue date, type label, warehouse name, type name, goods number, goods
				// name, standard, unit, quantity, remark.
				al.add(restockoutnum);
				al.add(stroperatdate);
				al.add(stroperator);
				al.add(reoperatorman);
				al.add(strissdat);
				al.add(stockouttype);
				al.add(rewahnam);
				al.add(typenam);
				al.add(goonum);
				al.add(goonam);
				al.add(standard);
				al.add(unit);
				al.add(qty);
				al.add(remark);
				arraylist.add(al);
				count = count + 1;
			}
			hm.put("Record",arraylist);
			return hm;
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "InstockBean", "searchInstock", "InstockBean--->searchInstock():异常--->strSql="+strSql);
			throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("InstockBean-->searchInstock():关闭数据库失败"+e.getMessage());}
		}
	}


	/**
	 * 根据发出单明细信息回反仓库库存，并将单据状态改回录入
	 * @param stockoutnum 发出单编号
	 * @param stockouth 发出单单据头
	 * @param stockoutd 发出单明细
	 * @return 是否成功
	 */
	public boolean recoverOneStockout(String stockoutnum,StockOuthBean stockouth,Vector stockoutd) throws EJBException
	{
		boolean updflg = true;
		boolean updflg2 = true;
		String wahnum = "";
		if( stockoutnum == null ) stockoutnum = ""; else stockoutnum = stockoutnum.trim();
		stockoutnum = Utils.pasteStr( stockoutnum );

		wahnum = stockouth.getWahnum();
		try{
			// The header's warehouse must be non-null here; an empty warehouse skips the stock
			// reversal while the status is still reset below.
			if( !wahnum.equals("") )
			{
				// Uses the lines passed by the caller, not those stored in tbs_stockoutd, and the
				// "OB" mark is forwarded to renewalStock for every line.
				updflg = updOutStock( wahnum,stockoutd,"OB" );//回反仓库库存
			}
			if( !stockoutnum.equals("") )
			{
				// Resets the status to '1' even when the stock reversal returned false; the
				// combined result only reports whether both steps succeeded.
				updflg2 = setStockOutStatus(stockoutnum,"1");//更改单据状态为1
			}
			if( updflg && updflg2 )
				return true;
			else
				return false;
		}catch( Exception ex ){
			log.writeLog("ERROR","","","StockindepotBean","recoverOneStockIndepot","StockindepotBean--->recoverOneStockIndepot():异常--->"+ex.getMessage());
			throw new EJBException( ex.getMessage() );
		}			
	}
	
	
}
