/*
 * Manages order stock-in documents: a header row in DBA.tbs_cannibalizeindepoth and detail rows in
 * DBA.tbs_cannibalizeindepotd, each tied to an order stock-out document in
 * tbs_cannibalizeoutdepoth and tbs_cannibalizeoutdepotd. The add and update paths write the
 * header, replace the details, and then recompute the received quantities on the linked stock-out
 * lines, which moves that stock-out document between statuses 2, 3 and 5. Status 2 also sends the
 * quantities to warehouse stock through StockManagerBean. Query methods build SQL text from
 * trimmed inputs, add a per-user permission filter read from the Cbzdepot module setting, and page
 * results in memory. Most database methods open their own DBManipulation1 on "usr", close it in
 * finally, and log failures before rethrowing them as EJBException; getOnecoordinstockXml
 * assembles the edit-page XML from these reads.
 */
package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.BillNum;

import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**         订单入库       **/

public class CoordInstockBean
{
	/**
	 * Shared by every instance; each failure path writes an ERROR entry through it before
	 * rethrowing the exception.
	 */
	static Logger log = new Logger();

	/**
	 * Performs the warehouse stock changes in updCoordInstockForStock and supplies the flat
	 * warehouse list used for the drop-downs in getOnecoordinstockXml.
	 */
	private StockManagerBean stock	 	= null;
	/**
	 * Source of the per-user module setting and of the user's name and staff code, which together
	 * build the permission filter in the list and count queries.
	 */
	private UsrPrmSesEJBBean usrPrmSesEJB	 	= null;
	/**
	 * Used only by updCoordoutStockQty to move the linked stock-out document to status 5 or 3.
	 */
	private CoordOutstockBean coorder = null;
	/**
	 * Supplies the flat code and name list for the cannibalize drop-down in getOnecoordinstockXml.
	 */
	private GesManSesBean gesManSes = null;
	/**
	 * Passed to getModprm on every permission lookup; it stays empty when the no-argument
	 * constructor is used.
	 */
	private String tenantID="";

	public void ejbRemove() throws EJBException,RemoteException {
	}

	public void ejbActivate() throws EJBException,RemoteException {
	}

	public void ejbPassivate() throws EJBException,RemoteException {
	}

	/**
	 * Builds the four helper beans without a tenant. Any failure is logged and rethrown as
	 * EJBException, so no instance with missing helpers is returned.
	 */
	public CoordInstockBean()
	{
		try
		{
			stock = new StockManagerBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			coorder=new CoordOutstockBean();
			gesManSes = new GesManSesBean();
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","ejbCreate","CoordInstockBean--->ejbCreate():加载异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	/**
	 * Same as the no-argument constructor, but it stores tenantId and passes it to the
	 * user-permission and GES helpers. StockManagerBean and CoordOutstockBean are still built
	 * without it.
	 */
	public CoordInstockBean(String tenantId)
	{
		try
		{
			this.tenantID = tenantId;
			stock = new StockManagerBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean(tenantId);
			coorder=new CoordOutstockBean();
			gesManSes = new GesManSesBean(tenantId);
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","ejbCreate","CoordInstockBean--->ejbCreate():加载异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	public void replaceWithRealBusinessMethod() throws EJBException {
	}

    /**
     *
     * *   添加一份订单入库单、订单入库单明细
     *
     * @param canniindnum String 订单入库单号
     *
     * @param status String 订单入库单示状态。0：作废；1：录入；2：确认。
     *
     * @param coordinstockh coordInstockhBean 订单入库单头信息
     *
     * @param coordinstockd Vector 订单入库单明细
     *
     * @param coordinstockd2 Vector 订单入库单明细(用于更新仓库库存信息)
     *
     * @return boolean true:添加成功;false:添加失败
     *
     */
	public boolean addOneCoordInstock(String canniindnum,
		String status, coordInstockhBean coordinstockh, Vector coordinstockd,Vector coordinstockd2)
	{
		// All three flags start true, so a step that is skipped (null header, null details, status
		// not 2) never makes the result false.
		boolean addflgh = true;
		boolean addflgd = true;
		boolean updflg=true;
		// cannioutdnum and wahnum are filled from the header only when both the header and the
		// details are given. A wahnum left empty later turns off the stock update.
		String cannioutdnum="";
		String wahnum="";

		try
		{
			if(canniindnum == null)
				{ canniindnum = ""; }
			else{ canniindnum = canniindnum.trim(); }

			if(status == null)
				{ status = ""; }
			else{ status = status.trim(); }

			// An empty document number skips both inserts. wahnum then stays empty, so the stock
			// update below cannot run either.
			if(!canniindnum.equals("")){
				//添加订单入库单头信息
				if(coordinstockh != null)
					addflgh = addOneCoordInstockh(canniindnum, coordinstockh);

				//添加订单入库单明细
				if(coordinstockd != null){
					if(coordinstockh != null)
					{
						cannioutdnum = coordinstockh.getCannioutdnum();
						wahnum = coordinstockh.getWahnum();
						if(cannioutdnum == null)
							{ cannioutdnum = ""; }
						if(wahnum == null)
							{ wahnum = ""; }
					}

					// Inserts the details and then recomputes the received quantities on the
					// linked stock-out lines. With an empty cannioutdnum that recompute changes
					// nothing and returns true.
					addflgd = addCoordInstockd(canniindnum, cannioutdnum,
						coordinstockd);
				}

			}

			//更新仓库信息（状态为“确认”时可能）
			if(status.equals("2") && coordinstockd2!=null && !wahnum.equals("")){
				updflg=updCoordInstockForStock(wahnum,coordinstockd2,"I");
			}

			//如果添加失败或更新失败，则为失败，否则成功
			if(!addflgh || !addflgd || !updflg)
				return false;
			else
				return true;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","addOneCoordInstock","CoordInstockBean--->addOneCoordInstock():异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}

	}

    /**
     *
     * *   添加一份订单入库单信息
     * @param canniindnum String 订单入库单号
     *
     * @param coordinstockh coordInstockhBean 订单入库单头信息
     *
     * @return boolean true:添加成功;false:添加失败
     *
     */
	public boolean addOneCoordInstockh(String canniindnum, coordInstockhBean coordinstockh)
	{
		String strSql = "";
		String cannioutdnum = "";
		String operatdate = "";
		String operator = "";
		String recdat = "";
		String cannibalize = "";
		String wahnum = "";
		String wahman = "";
		String outwahnum = "";
		String remark = "";
		boolean addflg = false;
		DBManipulation1 dbManipulation = null;

		try
		{
			// Opened before the input checks so the finally block can close it on every path. It
			// is a local connection used only by this method.
			dbManipulation = new DBManipulation1("usr");

			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			// The number is trimmed and passed through Utils.pasteStr before the emptiness test,
			// the same preparation every text value gets before it is placed in the SQL.
			canniindnum = Utils.pasteStr(canniindnum);

			if(!canniindnum.equals("") && coordinstockh !=null){

				operatdate = coordinstockh.getOperatdate();
				// A missing operation date is written as the fixed default date.
				// getOneCoordInstockh and the list queries turn that date back into an empty
				// string when reading.
				if(operatdate == null || operatdate.equals(""))
					operatdate = "1900-01-01";
				else
					operatdate=operatdate.trim();

				operator = coordinstockh.getOperator();
				if(operator == null)
					operator = "";
				else
					operator = operator.trim();

				// The receive date follows the same rule: an empty value is stored as the fixed
				// default date.
				recdat = coordinstockh.getRecdat();
				if(recdat == null || recdat.equals("")){
					recdat = "1900-01-01";
				}
				else
					recdat=recdat.trim();

				cannibalize = coordinstockh.getCannibalize();
				if(cannibalize == null)
					cannibalize ="";
				else
					cannibalize=cannibalize.trim();

				cannibalize = Utils.pasteStr(cannibalize);

				remark = coordinstockh.getRemark();
				if (remark == null)
					remark = "";
				else
					remark = remark.trim();
				remark = Utils.pasteStr(remark);

				wahman = coordinstockh.getWahman();
				if (wahman == null)
					wahman = "";
				else
					wahman = wahman.trim();
				wahman = Utils.pasteStr(wahman);

				outwahnum = coordinstockh.getOutwahnum();
				if (outwahnum == null)
					outwahnum = "";
				else
					outwahnum = outwahnum.trim();
				outwahnum = Utils.pasteStr(outwahnum);

				wahnum = coordinstockh.getWahnum();
				if (wahnum == null)
					wahnum = "";
				else
					wahnum = wahnum.trim();
				wahnum = Utils.pasteStr(wahnum);

				cannioutdnum = coordinstockh.getCannioutdnum();
				if(cannioutdnum == null)
					cannioutdnum="";
				else
					cannioutdnum=cannioutdnum.trim();
				cannioutdnum = Utils.pasteStr(cannioutdnum);

				// The status column is always written as '1' here, whatever the header bean holds.
				// Only updOneCoordInstockh and setCoordInstockStatus change it later.
				strSql = "insert DBA.tbs_cannibalizeindepoth (c_canniindnum,"
					+"c_operatdate,c_operator,c_cannibalize,c_status,c_remark,c_outwahnum,c_recdat,c_wahnum,c_wahman,c_cannioutdnum) "
					+ "values ('"
					+canniindnum + "','" + Utils.pasteStr(operatdate) + "','"
					+ Utils.pasteStr(operator) + "','" + cannibalize +"','1','"
					+remark + "','" + outwahnum + "','"
					+ Utils.pasteStr(recdat) + "','" + wahnum + "','"
					+ wahman + "','" + cannioutdnum + "')";

				// Passes back execUpdate's result. An empty number or a null header skips the
				// insert and returns false, and an exception is logged with the SQL text and
				// rethrown.
				addflg = dbManipulation.execUpdate(strSql);
			}

			return addflg;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","addOneCoordInstockh","CoordInstockBean--->addOneCoordInstockh():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->addOneCoordInstockh():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   添加订单入库单明细信息，并更新订单出库单中出库数量
     *
     * @param canniindnum String 订单入库单号
     *
     * @param cannioutdnum String 订单出库单号
     *
     * @param coordinstockd Vector 订单入库单明细
     *
     * @return boolean true:添加成功;false:添加失败
     *
     */
	public boolean addCoordInstockd(String canniindnum,String cannioutdnum, Vector coordinstockd)
	{
		String strSql = "";
		String goonum = "";
		String goonam = "";
		String standard="";
		String unit="";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		int seqno = 0;
		boolean addflg = true;
		boolean updflg = true;
		DBManipulation1 dbManipulation = null;
		coordInstockdBean coordinstockdbean = null;

		try{
			dbManipulation = new DBManipulation1("usr");

			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			if(!canniindnum.equals("") && coordinstockd != null)
			{
				for(int i = 0; i < coordinstockd.size(); i++)
				{
					// Sequence numbers are regenerated from vector order starting at 1, so a
					// bean's own seqno is ignored; the second element always gets 2.
					seqno = i + 1;

					coordinstockdbean = new coordInstockdBean();
					// Elements must be coordInstockdBean; any other type raises
					// ClassCastException, which the catch turns into EJBException.
					coordinstockdbean = (coordInstockdBean)coordinstockd.get(i);
					goonum = coordinstockdbean.getGoonum();
					goonam = coordinstockdbean.getGoonam();
					standard = coordinstockdbean.getStandard();
					unit = coordinstockdbean.getUnit();
					qty = coordinstockdbean.getQty();
					disqty = coordinstockdbean.getDisqty();
					price = coordinstockdbean.getPrice();
					amt = coordinstockdbean.getAmt();
					remark = coordinstockdbean.getRemark();

					if(goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();

					// Text fields go through Utils.specialCharForSave and then Utils.pasteStr. The
					// quantity and money fields are only trimmed here and get pasteStr when the
					// SQL is built.
					goonum = Utils.specialCharForSave(goonum);
					goonum = Utils.pasteStr(goonum);

					if(goonam == null)
						goonam = "";
					else
						goonam = goonam.trim();

					goonam = Utils.specialCharForSave(goonam);
					goonam = Utils.pasteStr(goonam);

					if(standard == null)
						standard = "";
					else
						standard = standard.trim();

					standard = Utils.specialCharForSave(standard);
					standard = Utils.pasteStr(standard);

					if(unit == null)
						unit = "";
					else
						unit = unit.trim();

					unit = Utils.specialCharForSave(unit);
					unit = Utils.pasteStr(unit);

					// An empty quantity, price or amount is written as '' into its column; unlike
					// updCoordInstockForStock, no zero is substituted here.
					if(qty == null)
						qty = "";
					else
						qty = qty.trim();

					if(disqty == null)
						disqty = "";
					else
						disqty = disqty.trim();

					if(price == null)
						price = "";
					else
						price = price.trim();

					if(amt == null)
						amt = "";
					else
						amt = amt.trim();

					if(remark == null)
						remark = "";
					else
						remark = remark.trim();

					remark = Utils.specialCharForSave(remark);
					remark = Utils.pasteStr(remark);

					strSql = "insert DBA.tbs_cannibalizeindepotd (c_canniindnum,c_seqno,c_goonum,c_goonam,c_remark,c_unit,c_qty,c_disqty,c_price,c_amt,c_standard) "
							+ "values('"
							+canniindnum+"','"
							+seqno+"','"+goonum+"','"
							+goonam+"','"+remark+"','"
							+unit+"','"+Utils.pasteStr(qty)+"','"+Utils.pasteStr(disqty)+"','"+Utils.pasteStr(price)+"','"+Utils.pasteStr(amt)+"','"+
							standard+"')";

					// Each pass overwrites addflg, so after the loop it holds the result of the
					// last insert only.
					addflg = dbManipulation.execUpdate(strSql);
				}

				//更新出库表中订单出库入库数量
				updflg = updCoordoutStockQty(cannioutdnum, coordinstockd, false);
			}

			// A null vector or empty number skips every step and returns true.
			if(!addflg || !updflg)
				return false;
			else
				return true;
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "","CoordInstockBean","addCoordInstockd","CoordInstockBean--->addCoordInstockd():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->addCoordInstockd():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   得到一份订单入库单的信息（头）
     *
     * @param canniindnum String 订单入库单单号
     *
     * @return coordInstockhBean
     *
     */
	public coordInstockhBean getOneCoordInstockh(String canniindnum)
	{
		DBManipulation1 dbManipulation = null;
		coordInstockhBean coordinstockh = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String stroperatdate = "";
		String stroperator = "";
		String stroperatorman = "";
		String strrecdat = "";
		String strcannibalize = "";
		String strwahman = "";
		String strwahnum = "";
		String strwahnam = "";
		String stroutwahnum = "";
		String stroutwahnam = "";
		String strremark = "";
		String strstatus = "";
		String strcannioutdnum = "";
		String strrecdat2 = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");
			// The bean is created up front, so a number with no matching row returns an empty
			// bean, never null.
			coordinstockh = new coordInstockhBean();

			if (canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			// Fifteen columns: number, operation date, operator code and name, receive date,
			// status, cannibalize, remark, the in-warehouse director (stored as wahman),
			// in-warehouse code and name, out-warehouse code and name, stock-out number, and that
			// stock-out document's receive date. substring(...,1,10) keeps the date part.
			strSql = "select ch.c_canniindnum,substring(ch.c_operatdate,1,10),ch.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,substring(ch.c_recdat,1,10),ch.c_status,ch.c_cannibalize,ch.c_remark,(select wt.c_dir from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as c_wahman,ch.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,ch.c_outwahnum,(select wat.c_wahnam from tba_wahset as wat where ch.c_outwahnum = wat.c_wahnum) as outwahnam,ch.c_cannioutdnum,substring((select c_recdat from DBA.tbs_cannibalizeoutdepoth as coh where ch.c_cannioutdnum=coh.c_cannioutdnum),1,10) as recdat2  from DBA.tbs_cannibalizeindepoth as ch where isnull(ch.c_canniindnum,'')='"+canniindnum+"' ";

			// The second argument is the column count and matches the select list; only the first
			// row is used.
			al_Tmp = dbManipulation.execSQL(strSql,15);
			Iterator it = al_Tmp.iterator();

			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();

				// The fixed default date written by addOneCoordInstockh is mapped back to an empty
				// string here, as are the two receive dates below.
				if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
					stroperatdate = "";
				else
					stroperatdate = al_Tmp2.get(1).toString().trim();

				if (al_Tmp2.get(2) == null)
					stroperator = "";
				else
					stroperator = al_Tmp2.get(2).toString().trim();

				if (al_Tmp2.get(3) == null)
					stroperatorman = "";
				else
					stroperatorman = al_Tmp2.get(3).toString().trim();

				if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
					strrecdat = "";
				else
					strrecdat = al_Tmp2.get(4).toString().trim();

				if (al_Tmp2.get(5) == null)
					strstatus = "";
				else
					strstatus = al_Tmp2.get(5).toString().trim();

				if (al_Tmp2.get(6) == null)
					strcannibalize = "";
				else
					strcannibalize = al_Tmp2.get(6).toString().trim();

				// Text fields shown on the page pass through Utils.ProcQuotForPage; the dates,
				// status and operator fields do not.
				strcannibalize = Utils.ProcQuotForPage(strcannibalize);

				if (al_Tmp2.get(7) == null)
					strremark = "";
				else
					strremark = al_Tmp2.get(7).toString().trim();

				strremark = Utils.ProcQuotForPage(strremark);

				if (al_Tmp2.get(8) == null)
					strwahman = "";
				else
					strwahman = al_Tmp2.get(8).toString().trim();

				strwahman = Utils.ProcQuotForPage(strwahman);

				if (al_Tmp2.get(9) == null)
					strwahnum = "";
				else
					strwahnum = al_Tmp2.get(9).toString().trim();

				strwahnum = Utils.ProcQuotForPage(strwahnum);

				if (al_Tmp2.get(10) == null)
					strwahnam = "";
				else
					strwahnam = al_Tmp2.get(10).toString().trim();

				strwahnam = Utils.ProcQuotForPage(strwahnam);

				if (al_Tmp2.get(11) == null)
					stroutwahnum = "";
				else
					stroutwahnum = al_Tmp2.get(11).toString().trim();

				stroutwahnum = Utils.ProcQuotForPage(stroutwahnum);

				if (al_Tmp2.get(12) == null)
					stroutwahnam = "";
				else
					stroutwahnam = al_Tmp2.get(12).toString().trim();

				stroutwahnam = Utils.ProcQuotForPage(stroutwahnam);

				if (al_Tmp2.get(13) == null)
					strcannioutdnum = "";
				else
					strcannioutdnum = al_Tmp2.get(13).toString().trim();

				strcannioutdnum = Utils.ProcQuotForPage(strcannioutdnum);

				if (al_Tmp2.get(14) == null || al_Tmp2.get(14).toString().trim().equals("1900-01-01"))
					strrecdat2 = "";
				else
					strrecdat2 = al_Tmp2.get(14).toString().trim();

				// The number comes from the argument after pasteStr, not from column 0 of the
				// result.
				coordinstockh.setCanniindnum(Utils.ProcQuotForPage(canniindnum));
				coordinstockh.setOperatdate(stroperatdate);
				coordinstockh.setOperator(stroperator);
				coordinstockh.setOperatorman(stroperatorman);
				coordinstockh.setRecdat(strrecdat);
				coordinstockh.setStatus(strstatus);
				coordinstockh.setCannibalize(strcannibalize);
				coordinstockh.setWahnum(strwahnum);
				coordinstockh.setWahnam(strwahnam);
				coordinstockh.setOutwahnum(stroutwahnum);
				coordinstockh.setOutwahnam(stroutwahnam);
				coordinstockh.setWahman(strwahman);
				coordinstockh.setRemark(strremark);
				coordinstockh.setCannioutdnum(strcannioutdnum);
				coordinstockh.setRecdat2(strrecdat2);
			}

			return coordinstockh;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","getOneCoordInstockh","CoordInstockBean--->getOneCoordInstockh():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->getOneCoordInstockh():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   得到订单入库的明细信息
     *
     * @param canniindnum String 订单入库单单号
     *
     * @return vector 订单入库明细信息向量
     *
     */
	public Vector getCoordInstockdByCanInnum(String canniindnum,String fromId,String cannioutdnum)
	{
		// Stays null when canniindnum is empty, so a caller must handle a null result as well as
		// an empty vector.
		Vector vct = null;
		coordInstockdBean coordinstockd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String seqno = "";
		String goonum = "";
		String goonam = "";
		String standard="";
		String unit="";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		String stockinqty = "";
		String stockindisqty = "";

		if(canniindnum == null)
			canniindnum = "";
		else
			canniindnum = canniindnum.trim();

		// canniindnum must be non-empty in both modes, even though the add query selects by
		// cannioutdnum instead.
		canniindnum = Utils.pasteStr(canniindnum);

		try{
			dbManipulation = new DBManipulation1("usr");
			if(!canniindnum.equals("")){

				vct = new Vector();

				//fromId为"upd"时从入库明细表中取出数据，"add"时从出库明细表中取出未入库的数量
				if("upd".equals(fromId)){
					// Edit mode: returns the lines stored for this stock-in document exactly as
					// saved.
					strSql = "select td.c_seqno,td.c_goonum,td.c_goonam,td.c_standard,td.c_unit,td.c_qty,td.c_disqty,td.c_remark,td.c_price,td.c_amt from tbs_cannibalizeindepotd as td where  isnull(td.c_canniindnum,'')='"+canniindnum+"' ";
				}
				else if("add".equals(fromId)){
					// Add mode: lists every line of the stock-out document with the quantity still
					// to receive, e.g. c_qty 10 and c_stockinqty 4 gives 6. Fully received lines
					// still appear, with 0. String.valueOf turns a null cannioutdnum into the text
					// null.
					strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,(isnull(c_qty,0)-isnull(c_stockinqty,0)),(isnull(c_disqty,0)-isnull(c_stockindisqty,0)),c_remark,c_price,c_amt from tbs_cannibalizeoutdepotd where isnull(c_cannioutdnum,'')='" + Utils.pasteStr(String.valueOf(cannioutdnum)) + "'";
				}

				// Ten columns in the order seqno, goonum, goonam, standard, unit, qty, disqty,
				// remark, price, amt. The index reads below depend on this order, which differs
				// from getCoordInstockdByCanOutnum.
				al_Tmp = dbManipulation.execSQL(strSql,10);
				Iterator it = al_Tmp.iterator();

				while(it.hasNext()){

					al_Tmp2 = (ArrayList)it.next();

					if(al_Tmp2.get(0) == null)
						seqno = "";
					else
						seqno = al_Tmp2.get(0).toString().trim();

					if(al_Tmp2.get(1) == null)
						goonum = "";
					else
						goonum = al_Tmp2.get(1).toString().trim();

					if(al_Tmp2.get(2) == null)
						goonam = "";
					else
						goonam = al_Tmp2.get(2).toString().trim();

					if(al_Tmp2.get(3) == null)
						standard = "";
					else
						standard = al_Tmp2.get(3).toString().trim();

					if(al_Tmp2.get(4) == null)
						unit = "";
					else
						unit = al_Tmp2.get(4).toString().trim();

					if(al_Tmp2.get(5) == null)
						qty = "";
					else
						qty = al_Tmp2.get(5).toString().trim();

					if(al_Tmp2.get(6) == null)
						disqty = "";
					else
						disqty = al_Tmp2.get(6).toString().trim();

					if(al_Tmp2.get(7) == null)
						remark = "";
					else
						remark = al_Tmp2.get(7).toString().trim();

					// A missing price or amount becomes 0.00, while a missing quantity stays
					// empty.
					if(al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals(""))
						price = "0.00";
					else
						price = al_Tmp2.get(8).toString().trim();

					if(al_Tmp2.get(9) == null || al_Tmp2.get(9).toString().trim().equals(""))
						amt = "0.00";
					else
						amt = al_Tmp2.get(9).toString().trim();

					coordinstockd = new coordInstockdBean();
					coordinstockd.setSeqno(seqno);
					coordinstockd.setGoonum(goonum);
					coordinstockd.setGoonam(goonam);
					coordinstockd.setStandard(standard);
					coordinstockd.setUnit(unit);
					coordinstockd.setQty(qty);
					coordinstockd.setDisqty(disqty);
					coordinstockd.setPrice(price);
					coordinstockd.setAmt(amt);
					coordinstockd.setRemark(remark);

					vct.add(coordinstockd);
				}
			}
			return vct;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","getCoordInstockdByCanInnum","CoordInstockBean--->getCoordInstockdByCanInnum():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->getCoordInstockdByCanInnum():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   更新订单入库信息，并按状态更新仓库库存及出库表中订单出库入库数量
     *
     * @param canniindnum String 订单入库单号
     * @param status String 订单入库状态，0：作废；1：录入；2：确认
     * @param coordinstockh coordInstockhBean 订单入库头信息
     * @param coordinstockd Vector 订单入库明细
     * @param coordinstockd2 Vector 订单入库明细信息
     * @return boolean true：更新成功；false：更新失败
     *
     */
	public boolean updOneCoordInstock(String canniindnum, String status,
		coordInstockhBean coordinstockh, Vector coordinstockd,Vector coordinstockd2)
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String cannioutdnum = "";
		String wahnum = "";
		boolean proflg = true;
		boolean updflgh = true;
		boolean updflgd = true;
		boolean updflg=true;
		boolean updflg2=true;

		try{
			// This connection runs only the detail delete; the helper methods called below open
			// their own.
			dbManipulation = new DBManipulation1("usr");

			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			if(status == null)
				status = "";
			else
				status = status.trim();

			if(!canniindnum.equals("")){
				//修改表头信息
				if(coordinstockh!=null && !status.equals("0")){
					updflgh = updOneCoordInstockh(canniindnum,
						coordinstockh);
				}

				//删除表体信息
				strSql = "delete DBA.tbs_cannibalizeindepotd where isnull(c_canniindnum,'')='"
					+ Utils.pasteStr(canniindnum) + "'";

				// For every status but 0, all detail rows of the document are deleted and then
				// rebuilt from coordinstockd, so lines missing from the vector disappear.
				if(!status.equals("0")){
					proflg = dbManipulation.execUpdate(strSql);
				}

				//添加表体信息
				if(coordinstockd != null)
				{
					if(coordinstockh != null)
					{
						// As in addOneCoordInstock, cannioutdnum and wahnum come from the header
						// only when both the header and the details are present. The status 0
						// branch below also needs cannioutdnum set this way.
						cannioutdnum = coordinstockh.getCannioutdnum();
						wahnum = coordinstockh.getWahnum();
						if(cannioutdnum == null)
							cannioutdnum = "";
						if(wahnum == null)
							wahnum = "";
					}

					if(!status.equals("0")){
						// Re-inserts with fresh sequence numbers, then re-sums the stock-out lines
						// from the stored in-stock details.
						updflgd = addCoordInstockd(canniindnum,
							cannioutdnum, coordinstockd);
					}
				}
			}

			//更新仓库信息（状态为“确认”时可能）
			if(status.equals("2") && coordinstockd2!=null && !wahnum.equals("")){
				updflg=updCoordInstockForStock(wahnum,coordinstockd2,"I");
			}

			//更新出库表中订单出库入库数量（状态为"作废"时可能）
			if(status.equals("0")){
				// Reads the stored lines in edit mode and passes them with strsign true, so each
				// goods line's received total becomes the stored sum minus this document's
				// quantity, e.g. sum 15 and this document's 5 write 15-5. This method writes no
				// status 0 itself; while the stored header is not 0, its lines are still in that
				// sum.
				Vector coordinstockd2_v = getCoordInstockdByCanInnum(canniindnum,"upd",null);

				if(coordinstockd2_v != null && !cannioutdnum.equals("")){
					updflg2 = updCoordoutStockQty(cannioutdnum,
						coordinstockd2_v, true);
				}
			}

			// Any false flag makes the result false; steps already executed are not rolled back
			// here.
			if(!proflg || !updflgh || !updflgd || !updflg || !updflg2)
				return false;
			else
				return true;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","updOneCoordInstock","CoordInstockBean--->updOneCoordInstock():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->updOneCoordInstock():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   更新订单出库状态
     * @param cannioutdnum String 订单出库单号
     * @param status String 要更新的状态（0：作废；2：确认；3：部分入库；5：已入库）
     * @return boolean
     *
     */
	public boolean setCoordOutstockStatus(String cannioutdnum,String status){
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;

		try{
			dbManipulation = new DBManipulation1("usr");

			if(cannioutdnum == null)
				cannioutdnum = "";
			else
				cannioutdnum = cannioutdnum.trim();

			cannioutdnum = Utils.pasteStr(cannioutdnum);

			// An empty number updates nothing and returns false. The status is written as given,
			// so a null status becomes an empty one.
			if(!cannioutdnum.equals("")){
				if(status == null)
					status = "";
				else
					status = status.trim();

				strSql = "update DBA.tbs_cannibalizeoutdepoth set c_status='"+Utils.pasteStr(status)+"'"
					+" where isnull(c_cannioutdnum,'')='"+cannioutdnum+"'";

				updflg = dbManipulation.execUpdate(strSql);
			}
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "","CoordInstockBean","setCoordOutstockStatus","CoordInstockBean--->setCoordOutstockStatus():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->setCoordOutstockStatus():关闭数据库失败"+e.getMessage());
			}
		}

		return updflg;
	}

    /**
     *
     * *   更新订单入库信息（头）
     *
     * @param canniindnum String 订单入库单号
     * @param coordinstockh coordInstockhBean 订单入库头信息
     * @return boolean true：更新成功；false：更新失败
     *
     */
	public boolean updOneCoordInstockh(String canniindnum, coordInstockhBean coordinstockh)
	{
		DBManipulation1 dbManipulation = null;
		String cannioutdnum = "";
		String recdat = "";
		String cannibalize = "";
		String wahnum = "";
		String outwahnum = "";
		String wahman = "";
		String remark = "";
		String status = "";
		boolean updflg = false;
		String strSql = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");

			if (canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			if (!canniindnum.equals("") && coordinstockh != null)
			{
				// Operation date and operator are not part of this update, so they keep the values
				// written at insert.
				recdat = coordinstockh.getRecdat();
				if (recdat == null || recdat.equals(""))
					recdat = "1900-01-01";
				else
					recdat = recdat.trim();

				cannibalize = coordinstockh.getCannibalize();
				if(cannibalize == null)
					cannibalize = "";
				else
					cannibalize = cannibalize.trim();

				cannibalize = Utils.pasteStr(cannibalize);

				wahnum = coordinstockh.getWahnum();
				if(wahnum == null)
					wahnum ="";
				else
					wahnum = wahnum.trim();

				wahnum = Utils.pasteStr(wahnum);

				outwahnum = coordinstockh.getOutwahnum();
				if(outwahnum == null)
					outwahnum ="";
				else
					outwahnum = outwahnum.trim();

				outwahnum = Utils.pasteStr(outwahnum);

				wahman = coordinstockh.getWahman();
				if(wahman == null)
					wahman ="";
				else
					wahman = wahman.trim();

				wahman = Utils.pasteStr(wahman);

				remark = coordinstockh.getRemark();
				if(remark == null)
					remark ="";
				else
					remark = remark.trim();

				remark = Utils.pasteStr(remark);

				cannioutdnum = coordinstockh.getCannioutdnum();
				if(cannioutdnum == null)
					cannioutdnum ="";
				else
					cannioutdnum = cannioutdnum.trim();

				cannioutdnum = Utils.pasteStr(cannioutdnum);

				// A null bean status becomes 1, but an empty string is written as empty.
				status = coordinstockh.getStatus();
				if(status == null)
					status = "1";
				else
					status = status.trim();

				status = Utils.pasteStr(status);


				// Rewrites every other header column, c_status included, from the bean. Fields the
				// caller leaves null are written as empty rather than kept.
				strSql = "update DBA.tbs_cannibalizeindepoth  set "
					+ " c_recdat='" + Utils.pasteStr(recdat)  + "',"
					+ "c_cannibalize='" + cannibalize + "',"
					+ " c_wahnum='" + wahnum + "',"
					+ "c_outwahnum='" + outwahnum + "',"
					+ "c_wahman='"+wahman+"',"
					+ "c_cannioutdnum='"+cannioutdnum+"',"
					+ "c_remark='" + remark + "',"
					+ "c_status='"+status
					+ "' where isnull(c_canniindnum,'')='"
					+ canniindnum + "'";

				updflg = dbManipulation.execUpdate(strSql);
			}

			return updflg;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","updOneCoordInstockh","CoordInstockBean--->updOneCoordInstockh():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->updOneCoordInstockh():关闭数据库失败"+e.getMessage());
			}
		}

	}

    /**
     *
     * *   得到所有订单入库
     *
     * @param canniindnum String 订单入库单号
     * @param outwahnum String 出库仓库
     * @param wahnum String 入库仓库
     * @param status String 订单入库状态，0：作废；1：录入；2：确认
     * @param cannioutdnum String 订单出库单号
     * @param bdate String 订单入库单日期区间（起始）
     * @param edate String 订单入库单日期区间（结束）
     * @param pageCount int 每页记录数
     * @param pageIndex int 当前面编号
     * @param helpmark String 查询出库单信息
     * @param usrid String 用户编号
     * @return HashMap Record：入库单数据(出库仓库名称；入库仓库名称)；allCount：入库单条数；
     *
     */
	public HashMap getAllCoordInstockh(String bdate,
		String edate, int pageCount, int pageIndex,
		String wahnum, String outwahnum, String canniindnum,
		String cannioutdnum, String status, String helpmark,
		String usrid, String strwhere){

		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();

		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strstfinfo = "";
		String prmflg="";
		String stfcod="";
		String stfnam="";

		String tbdate = "";
		String tedate = "";
		int byear=0;
		int eyear=0;

		String strSql = "";
		String strStatus = "";
		int count = 0;

		String strCanInnum = "";
		String strCanOutnum = "";
		String strWahnum = "";
		String strOutwahnum = "";
		String strHelpMark = "";

		String strcanniindnum = "";
		String strcannioutnum = "";
		String stroperatdate = "";
		String stroperator = "";
		String stroperatorman = "";
		String strstatus = "";
		String stroutwahnum = "";
		String stroutwahnam = "";
		String strwahnum = "";
		String strwahnam = "";
		String strremark = "";

		String language = "";

		try{
			// The user's language flag picks English or Chinese status labels; a null value falls
			// back to zh-cn.
			language = new OptSesEJBBean().getOptUsrSet("DBA",usrid,
				"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			hm = new HashMap();

			dbManipulation = new DBManipulation1("usr");

			//提取起始日期
			if(bdate != null && !bdate.equals(""))
			{
				// Dates are read as yyyy-MM-dd: the year from characters 0-3, the month from 5-6
				// and the day from 8-9. In a non-leap year, month 02 day 29 is rewritten to day
				// 28; a year divisible by 100 but not by 400 counts as non-leap. In a leap year
				// only a console note is printed.
				byear=Integer.parseInt(bdate.trim().substring(0,4));
				if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0){
					System.out.println("CoordInstockBean:getAllCoordInstockh()-->提示:你输入的开始日期是润年,2月份是29天!");
				}
				else{
					if((bdate.trim().substring(5,7).trim()).equals("02") && (bdate.trim().substring(8,10).trim()).equals("29")){
						bdate = bdate.trim().substring(0,8).trim()+"28";
					}
				}

				// Without a start date the range begins at the fixed earliest date, and without an
				// end date it runs to a fixed far-future date, so empty inputs match every
				// operation date.
				tbdate = bdate.trim();
			}
			else
				tbdate = "1900-01-01";

			//提取结束日期
			if(edate != null && !edate.equals(""))
			{
				eyear=Integer.parseInt(edate.trim().substring(0,4));
				if((eyear % 4 == 0) && (eyear % 100 != 0) || (eyear % 400 == 0) ){
					System.out.println("CoordInstockBean:getAllCoordInstockh()-->提示:你输入的结束日期是润年,2月份是29天!");
				}
				else{
					if((edate.trim().substring(5,7).trim()).equals("02") && (edate.trim().substring(8,10).trim()).equals("29")){
						edate = edate.trim().substring(0,8).trim()+"28";
					}
				}

				tedate = edate.trim();
			}
			else
				tedate = "3000-01-01";

			if(usrid == null)
				usrid = "";
			else
				usrid = usrid.trim();

			//取得modprm表中prmflg标志位
			vectorModprm = usrPrmSesEJB.getModprm(usrid,"Cbzdepot",tenantID);
			// Element 5 of the module setting is the permission flag, and an empty value becomes
			// F. When the vector is null or empty, prmflg stays empty and no permission filter is
			// added.
			if(vectorModprm!=null && vectorModprm.size()> 0){
				prmflg = vectorModprm.get(5).toString();
				if(prmflg != null && !prmflg.equals("")){
					prmflg=prmflg.trim();
				}
				else
					prmflg="F";
			}

			//取得用户姓名、员工代码
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			// Index 0 is read as the user's name and index 1 as the staff code. Both feed the F
			// filter, which keeps documents in warehouses that name directs or documents that
			// staff code created.
			if(stfinf!=null && stfinf.size()>0)
			{
				if(stfinf.get(0) == null)
					stfnam="";
				else
					stfnam = stfinf.get(0).toString().trim();

				if(stfinf.get(1) == null)
					stfcod="";
				else
					stfcod = stfinf.get(1).toString().trim();
			}

			//查询权限设定
			if(prmflg.equals("F")){
				//prmflg为"F"时，只查询本人负责的仓库或本人建立的单据
				strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
					+ stfnam + "') or isnull(ch.c_operator,'')='" + stfcod
					+ "') ";
			}

			//输入帮助栏查询
			if(helpmark == null)
				helpmark = "";
			else
				helpmark = helpmark.trim();

			// The search text goes through pasteStr and then specCharInSQL before it is used
			// inside like patterns.
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);

			if(helpmark.equals("")){
				strHelpMark = "";
			}
			else{
				// One search box matches, case-insensitively, the operator's name, either
				// warehouse name, the stock-out number, the stock-in number, or any detail line's
				// goods code or name.
				strHelpMark =
					" and (lower(isnull((select s.c_stfnam"
					+ " from ta_stfcod as s "
					+ "where s.c_stfnum = ch.c_operator),''))"
					+ " like lower('%"+helpmark+"%') "
					+ " or lower(isnull((select wht.c_wahnam "
					+ "from tba_wahset as wht "
					+ "where wht.c_wahnum = ch.c_wahnum),''))"
					+ " like lower('%"+helpmark+"%') "
					+ " or lower(isnull((select wht.c_wahnam "
					+ "from tba_wahset as wht "
					+ "where wht.c_wahnum = ch.c_outwahnum),''))"
					+ " like lower('%"+helpmark+"%') "
					+ " or lower(isnull((select coh.c_cannioutdnum "
					+ "from tbs_cannibalizeoutdepoth as coh "
					+ "where coh.c_cannioutdnum = ch.c_cannioutdnum),''))"
					+ " like lower('%"+helpmark+"%') "

					+ " or lower(isnull(ch.c_canniindnum,'')) like lower('%" +
					helpmark + "%') "

					+ " or ch.c_canniindnum in "
					+ "(select c_canniindnum "
					+ "from tbs_cannibalizeindepotd "
					+ "where lower(c_goonum) like lower('%"+helpmark+"%') "
					+ "or lower(c_goonam) like lower('%"+helpmark+"%'))) ";
			}

			//查询入库仓库编号
			if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();

			wahnum = Utils.pasteStr(wahnum);

			if(wahnum.equals("")){
				strWahnum = "";
			}
			else{
				strWahnum = " and isnull(ch.c_wahnum,'')='" + wahnum + "' ";
			}

			//查询出库仓库编号
			if(outwahnum == null)
				outwahnum = "";
			else
				outwahnum = outwahnum.trim();

			outwahnum = Utils.pasteStr(outwahnum);

			if(outwahnum.equals("")){
				strOutwahnum = "";
			}
			else{
				strOutwahnum = " and isnull(ch.c_outwahnum,'')='" + outwahnum + "' ";
			}

			//查询订单出库单编号
			if(cannioutdnum == null)
				cannioutdnum = "";
			else
				cannioutdnum = cannioutdnum.trim();

			cannioutdnum = Utils.pasteStr(cannioutdnum);

			if(cannioutdnum.equals("")){
				strCanOutnum = "";
			}
			else{
				strCanOutnum = " and isnull(ch.c_cannioutdnum,'')='" + cannioutdnum + "' ";
			}

			//根据订单入库单编号查询
			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			if(canniindnum.equals("")){
				strCanInnum = "";
			}
			else{
				strCanInnum = " and isnull(ch.c_canniindnum,'')='" + canniindnum + "' ";
			}

			//查询订单入库状态，0：作废；1：录入；2：确认
			if(status == null)
				status = "";
			else
				status = status.trim();

			// With no status filter, voided documents (status 0) are hidden; a given status,
			// including 0, is matched exactly.
			if(!status.equals("")){
				strStatus = " and (isnull(ch.c_status,'')='" + Utils.pasteStr(status) + "') ";
			}
			else{
				strStatus = " and isnull(ch.c_status,'')!='0' ";
			}

			// strwhere is appended to the end of the SQL as given, so it must be a complete
			// ordering or trailing condition. The default lists the newest operation date first.
			if (strwhere != null && !strwhere.equals(""))
			{
				strwhere = strwhere.trim();
			}
			else
			{
				strwhere = " order by ch.c_operatdate desc";
			}

			// A non-empty search text clears the warehouse and number filters; the date, status
			// and permission filters still apply.
			if(!strHelpMark.equals("")){
				strOutwahnum = "";
				strCanInnum = "";
				strWahnum = "";
				strCanOutnum = "";
			}

			strSql = "select ch.c_canniindnum,substring(ch.c_operatdate,1,10),"
			+"ch.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as"
			+" operatorman,ch.c_status,ch.c_cannioutdnum,ch.c_outwahnum,(select wt.c_wahnam"
			+" from tba_wahset as wt where wt.c_wahnum = ch.c_outwahnum) as outwahnam,ch.c_remark,ch.c_wahnum,"
			+"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam "
			+" from DBA.tbs_cannibalizeindepoth as ch where ch.c_operatdate between '"
			+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' "
			+ strstfinfo
			+ strWahnum + strOutwahnum + strCanInnum + strCanOutnum
			+ strStatus + strHelpMark
			+ strwhere;

			// All matching rows are fetched; paging happens in the loop below.
			al_Tmp = dbManipulation.execSQL(strSql, 11);
			Iterator it = al_Tmp.iterator();

			// A row is kept when its zero-based position lies in [pageCount*(pageIndex-1),
			// pageCount*pageIndex): pageCount 20 and pageIndex 3 keep positions 40 to 59. count
			// advances for every row, so allCount is the full match count.
			while(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();

				//对输出的结果进行分页处理
				if(count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex){

					if (al_Tmp2.get(0) == null)
						strcanniindnum = "";
					else
						strcanniindnum = al_Tmp2.get(0).toString().trim();

					if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
						stroperatdate = "";
					else
						stroperatdate = al_Tmp2.get(1).toString().trim();

					if (al_Tmp2.get(2) == null)
						stroperator = "";
					else
						stroperator = al_Tmp2.get(2).toString().trim();

					if (al_Tmp2.get(3) == null)
						stroperatorman = "";
					else
						stroperatorman = al_Tmp2.get(3).toString().trim();

					// Status 0, 1 and 2 map to void, input and confirm labels; empty or any other
					// number maps to input. A non-numeric status makes parseInt throw, which ends
					// the whole query with an EJBException.
					if("en-us".equals(language)){
						if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
							strstatus = "Input";
						else{
							switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())){
								case 0:
									strstatus = "Invalid";
									break;
								case 1:
									strstatus = "Input";
									break;
								case 2:
									strstatus = "Confirm";
									break;
								default:
									strstatus = "Input";
							}
						}
					}
					else if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
						strstatus = "录入";
					else{
						switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())){
							case 0:
								strstatus = "作废";
								break;
							case 1:
								strstatus = "录入";
								break;
							case 2:
								strstatus = "确认";
								break;
							default:
								strstatus = "录入";
						}
					}


					if (al_Tmp2.get(5) == null)
						strcannioutnum = "";
					else
						strcannioutnum = al_Tmp2.get(5).toString().trim();

					if (al_Tmp2.get(6) == null)
						stroutwahnum = "";
					else
						stroutwahnum = al_Tmp2.get(6).toString().trim();

					if (al_Tmp2.get(7) == null)
						stroutwahnam = "";
					else
						stroutwahnam = al_Tmp2.get(7).toString().trim();

					if (al_Tmp2.get(8) == null)
						strremark = "";
					else
						strremark = al_Tmp2.get(8).toString().trim();

					if (al_Tmp2.get(9) == null)
						strwahnum = "";
					else
						strwahnum = al_Tmp2.get(9).toString().trim();

					if (al_Tmp2.get(10) == null)
						strwahnam = "";
					else
						strwahnam = al_Tmp2.get(10).toString().trim();

					// The eleven values per row are the number, operation date, operator code and
					// name, status label, stock-out number, out-warehouse code and name, remark,
					// and in-warehouse code and name.
					al.add(strcanniindnum);
					al.add(stroperatdate);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(strcannioutnum);
					al.add(stroutwahnum);
					al.add(stroutwahnam);
					al.add(strremark);
					al.add(strwahnum);
					al.add(strwahnam);

					arraylist.add(al);
				}

				count++;
			}
			hm.put("Record", arraylist);

			// allCount is stored as a String, not an Integer.
			hm.put("allCount", String.valueOf(count));

			return hm;
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "","CoordInstockBean","getAllCoordInstockh",
				"CoordInstockBean--->getAllCoordInstockh():异常--->strSql=" + strSql);

			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->getAllCoordInstockh():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   设定订单入库状态
     *
     * @param canniindnum String 订单入库单号
     * @param status String 要设定的状态
     * @return boolean true:更新成功;false:更新失败
     *
     */
	public boolean setCoordInstockStatus(String canniindnum, String status)
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;

		try
		{
			dbManipulation = new DBManipulation1("usr");

			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			if(!canniindnum.equals(""))
			{
				if(status == null)
					status = "";
				else
					status = status.trim();

				// Writes the status as given; a null status becomes an empty one.
				strSql = "update DBA.tbs_cannibalizeindepoth set c_status='" + Utils.pasteStr(status) + "'"
					+" where isnull(c_canniindnum,'')='" + canniindnum + "'";
				updflg = dbManipulation.execUpdate(strSql);

				// Only a successful change to 2 stamps c_recdat with the current server time,
				// which is the receive date the header and print queries later show.
				if(updflg && status.equals("2"))
				{//确认时自动更新入库时间
					java.util.Date date = new java.util.Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String datetime = sdf.format(date);
					// Timestamp.valueOf parses the formatted text, and its toString adds a
					// fractional part, so the SQL receives text ending in seconds followed by .0.
					Timestamp date_v = Timestamp.valueOf(datetime);

					strSql = "update DBA.tbs_cannibalizeindepoth set c_recdat='"+ date_v +"' where isnull(c_canniindnum,'')='"
						+ canniindnum + "'";
					// For status 2 the returned flag is the result of this second update.
					updflg = dbManipulation.execUpdate(strSql);
				}
			}
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","setCoordInstockStatus","CoordInstockBean--->setCoordInstockStatus():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->setCoordInstockStatus():关闭数据库失败"+e.getMessage());
			}
		}

		return updflg;
	}

    /**
     *
     * *   判断某订单入库单是否已存在
     *
     * @param canniindnum String 订单入库单单号
     * @return boolean true:存在，false：不存在
     *
     */
	public boolean chkCanInnumExistOrNot(String canniindnum)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		boolean existflag = false;
		String strSql = "";

		try{
			dbManipulation = new DBManipulation1("usr");
			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			// An empty or null number is still queried, and then it matches headers whose number
			// is null or empty.
			strSql = "select 1 from DBA.tbs_cannibalizeindepoth "
				+" where isnull(c_canniindnum,'')='"+canniindnum+"' ";

			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();

			// Only whether a row exists matters; the selected value is ignored.
			if(it.hasNext())
				existflag = true;

			return existflag;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","chkCanInnumExistOrNot","CoordInstockBean--->chkCanInnumExistOrNot():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->chkCanInnumExistOrNot():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   计算各个状态订单入库的数量，包括录入、确认、作废。
     *
     * @param bdate String 订单入库单日期区间（起始）
     * @param edate String 订单入库单日期区间（结束）
     * @param wahnum String 入库仓库编号
     * @param outwahnum String 出库仓库编号
     * @param canniindnum String 订单入库单编号
     * @param cannioutdnum String 订单出库单编号
     * @param helpmark String 放帮助信息
     * @param usrid String 用户编号
     * @return String[] 订单入库单各个状态数量
     *
     */
	public String[] getCoordInstockRecCount(String bdate, String edate,
		String wahnum, String outwahnum, String canniindnum,
		String cannioutdnum, String helpmark, String usrid){

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strstfinfo = "";
		String prmflg="";
		String stfcod="";
		String stfnam="";

		String strSql = "";
		String strCanInnum = "";
		String strCanOutnum = "";
		String strWahnum = "";
		String strOutwahnum = "";
		String strHelpMark = "";
		// Four slots: [0] holds all non-void documents, and [1], [2], [3] hold the counts for
		// status 0, 1 and 2. Example: 3 void, 5 input and 2 confirmed documents give {7,3,5,2}.
		String[] status = {"0","0","0","0"};
		int count = 0;

		String tbdate = "";
		String tedate = "";
		int byear=0;
		int eyear=0;

		try{
			dbManipulation = new DBManipulation1("usr");

			//提取起始日期
			if(bdate != null && !bdate.equals(""))
			{
				byear=Integer.parseInt(bdate.trim().substring(0,4));
				if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0){
					System.out.println("CoordInstockBean:getCoordInstockRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
				}
				else{
					if((bdate.trim().substring(5,7).trim()).equals("02") && (bdate.trim().substring(8,10).trim()).equals("29")){
						bdate = bdate.trim().substring(0,8).trim()+"28";
					}
				}

				tbdate = bdate.trim();
			}
			else
				tbdate = "1900-01-01";

			//提取结束日期
			if(edate != null && !edate.equals(""))
			{
				eyear=Integer.parseInt(edate.trim().substring(0,4));
				if((eyear % 4 == 0) && (eyear % 100 != 0) || (eyear % 400 == 0) ){
					System.out.println("CoordInstockBean:getCoordInstockRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
				}
				else{
					if((edate.trim().substring(5,7).trim()).equals("02") && (edate.trim().substring(8,10).trim()).equals("29")){
						edate = edate.trim().substring(0,8).trim()+"28";
					}
				}

				tedate = edate.trim();
			}
			else
				tedate = "3000-01-01";

			if(usrid == null)
				usrid = "";
			else
				usrid = usrid.trim();

			//取得modprm表中prmflg标志位
			vectorModprm = usrPrmSesEJB.getModprm(usrid,"Cbzdepot",tenantID);
			if(vectorModprm!=null && vectorModprm.size()> 0){
				prmflg = vectorModprm.get(5).toString();
				if(prmflg != null && !prmflg.equals("")){
					prmflg=prmflg.trim();
				}
				else
					prmflg="F";
			}

			//取得用户姓名、员工代码
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			if(stfinf!=null && stfinf.size()>0)
			{
				if(stfinf.get(0) == null)
					stfnam="";
				else
					stfnam = stfinf.get(0).toString().trim();

				if(stfinf.get(1) == null)
					stfcod="";
				else
					stfcod = stfinf.get(1).toString().trim();
			}

			//查询权限设定
			if(prmflg.equals("F")){
				//prmflg为"F"时，只查询本人负责的仓库或本人建立的单据
				strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
					+ stfnam + "') or isnull(ch.c_operator,'')='" + stfcod
					+ "') ";
			}

			//输入帮助栏查询
			if(helpmark == null)
				helpmark = "";
			else
				helpmark = helpmark.trim();

			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);

			if(helpmark.equals("")){
				strHelpMark = "";
			}
			else{
				// Unlike getAllCoordInstockh, the search text here does not look into the detail
				// lines' goods code or name, so these counts can differ from the rows that list
				// shows for the same text.
				strHelpMark =
					" and (lower(isnull((select s.c_stfnam"
					+ " from ta_stfcod as s "
					+ "where s.c_stfnum = ch.c_operator),''))"
					+ " like lower('%"+helpmark+"%') "
					+ " or lower(isnull((select wht.c_wahnam "
					+ "from tba_wahset as wht "
					+ "where wht.c_wahnum = ch.c_wahnum),''))"
					+ " like lower('%"+helpmark+"%') "
					+ " or lower(isnull((select wht.c_wahnam "
					+ "from tba_wahset as wht "
					+ "where wht.c_wahnum = ch.c_outwahnum),''))"
					+ " like lower('%"+helpmark+"%') "
					+ " or lower(isnull((select coh.c_cannioutdnum "
					+ "from tbs_cannibalizeoutdepoth as coh "
					+ "where coh.c_cannioutdnum = ch.c_cannioutdnum),''))"
					+ " like lower('%"+helpmark+"%') "

					+ " or lower(isnull(ch.c_canniindnum,''))"
					+ " like lower('%"+helpmark+"%')) ";
			}

			//按入库仓库编号查询
			if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();

			wahnum = Utils.pasteStr(wahnum);
			if(wahnum.equals("")){
				strWahnum = "";
			}
			else{
				strWahnum = " and isnull(ch.c_wahnum,'')='" + wahnum + "' ";
			}

			//按出库仓库编号查询
			if(outwahnum == null)
				outwahnum = "";
			else
				outwahnum = outwahnum.trim();

			outwahnum = Utils.pasteStr(outwahnum);

			if(outwahnum.equals("")){
				strOutwahnum = "";
			}
			else{
				strOutwahnum = " and isnull(ch.c_outwahnum,'')='" + outwahnum + "' ";
			}

			//按出库单编号查询
			if(cannioutdnum == null)
				cannioutdnum = "";
			else
				cannioutdnum = cannioutdnum.trim();

			cannioutdnum = Utils.pasteStr(cannioutdnum);

			if(cannioutdnum.equals("")){
				strCanOutnum = "";
			}
			else{
				strCanOutnum = " and isnull(ch.c_cannioutdnum,'')='" + cannioutdnum + "' ";
			}

			//按入库单编号查询
			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			if(canniindnum.equals("")){
				strCanInnum = "";
			}
			else{
				strCanInnum = " and isnull(ch.c_canniindnum,'')='" + canniindnum + "' ";
			}

			if(!strHelpMark.equals("")){
				strOutwahnum = "";
				strCanInnum = "";
				strWahnum = "";
				strCanOutnum = "";
			}

			//查询总记录数
			strSql = "SELECT count(*) FROM DBA.tbs_cannibalizeindepoth as ch"
				+" where ch.c_operatdate between '"
				+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"'"
				+" and isnull(ch.c_status,'')!='0' "
				+strstfinfo
				+strCanOutnum + strOutwahnum + strWahnum
				+ strCanInnum+ strHelpMark;

			// count(*) returns one row, so count moves from 0 to 1 here and then up to 4 in the
			// loop; a slot that gets no row keeps "0".
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();

			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
					status[count] = "0";
				else
					status[count] = al_Tmp2.get(0).toString().trim();

				count+=1;
			}

			//按入库状态查询相应记录数
			for(int i=0;i<3;i++){
				// i runs 0, 1, 2 and is written straight into the status test, so slot i+1 holds
				// the count for status i. The total query above excludes only status 0.
				strSql = "SELECT count(*) FROM DBA.tbs_cannibalizeindepoth as ch"
					+ " where ch.c_operatdate between '"+Utils.pasteStr(tbdate)+"' "
					+ "and '"+Utils.pasteStr(tedate)+"' and isnull(ch.c_status,'')='"+i+"' "
					+ strstfinfo + strCanOutnum + strOutwahnum + strWahnum
					+ strCanInnum + strHelpMark;

				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();

				if(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
						status[count] = "0";
					else
						status[count] = al_Tmp2.get(0).toString().trim();

					count+=1;
				}
			}
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "","CoordInstockBean","getCoordInstockRecCount","CoordInstockBean--->getCoordInstockRecCount():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->getCoordInstockRecCount():关闭数据库失败"+e.getMessage());
			}
		}

		return status;
	}

    /**根据出库单号的到欲入库的数量（实际出库数量与入库数量的差）
     *
     * *   根据订单出库单号得到出库信息（明细）
     *
     * @param cannioutdnum String 订单出库单号
     *
     * @return vector 订单出库明细信息向量
     *
     */
	public Vector getCoordInstockdByCanOutnum(String cannioutdnum)
	{
		Vector vct = null;
		coordInstockdBean coordinstockd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String seqno = "";
		String goonum = "";
		String goonam = "";
		String standard="";
		String unit="";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";

		if(cannioutdnum == null)
			cannioutdnum = "";
		else
			cannioutdnum = cannioutdnum.trim();

		cannioutdnum = Utils.pasteStr(cannioutdnum);

		try{
			// Created before the number check, so an empty number returns an empty vector rather
			// than null.
			vct = new Vector();
			dbManipulation = new DBManipulation1("usr");

			if(!cannioutdnum.equals("")){
				//取得出库明细表信息表
				strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,"
					+"(isnull(c_qty,'0')-isnull(c_stockinqty,'0'))as qty,"
					+"(isnull(c_disqty,'0')-isnull(c_stockindisqty,'0'))as disqty,"
					+"c_price,c_amt,c_remark  "
					+"from tbs_cannibalizeoutdepotd "
					+"where isnull(c_cannioutdnum,'')='" + cannioutdnum + "' "
					+"and (isnull(c_stockinqty,'0')<isnull(c_qty,'0') or "
					+"isnull(c_stockindisqty,'0')<isnull(c_disqty,'0'))";
				// Only lines with something left to receive are returned: qty 10 received 10 with
				// defect qty 2 received 1 still qualifies because 1 < 2, and it comes back as qty
				// 0 and disqty 1. The column order here is seqno, goonum, goonam, standard, unit,
				// qty, disqty, price, amt, remark.
				al_Tmp = dbManipulation.execSQL(strSql,10);
				Iterator it = al_Tmp.iterator();

				while(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();

					if(al_Tmp2.get(0) == null)
						seqno = "";
					else
						seqno = al_Tmp2.get(0).toString().trim();

					if(al_Tmp2.get(1) == null)
						goonum = "";
					else
						goonum = al_Tmp2.get(1).toString().trim();

					if(al_Tmp2.get(2) == null)
						goonam = "";
					else
						goonam = al_Tmp2.get(2).toString().trim();

					if(al_Tmp2.get(3) == null)
						standard = "";
					else
						standard = al_Tmp2.get(3).toString().trim();

					if(al_Tmp2.get(4) == null)
						unit = "";
					else
						unit = al_Tmp2.get(4).toString().trim();

					// A missing remaining quantity becomes 0, and missing money fields become
					// 0.00.
					if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals(""))
						qty ="0";
					else
						qty = al_Tmp2.get(5).toString().trim();

					if(al_Tmp2.get(6) == null || al_Tmp2.get(6).toString().trim().equals(""))
						disqty ="0";
					else
						disqty = al_Tmp2.get(6).toString().trim();

					if(al_Tmp2.get(7) == null  || al_Tmp2.get(7).toString().trim().equals(""))
						price = "0.00";
					else
						price = al_Tmp2.get(7).toString().trim();

					if(al_Tmp2.get(8) == null  || al_Tmp2.get(8).toString().trim().equals(""))
						amt = "0.00";
					else
						amt = al_Tmp2.get(8).toString().trim();

					if(al_Tmp2.get(9) == null)
						remark = "";
					else
						remark = al_Tmp2.get(9).toString().trim();

					coordinstockd = new coordInstockdBean();
					coordinstockd.setSeqno(seqno);
					coordinstockd.setGoonum(goonum);
					coordinstockd.setGoonam(goonam);
					coordinstockd.setStandard(standard);
					coordinstockd.setUnit(unit);
					coordinstockd.setQty(qty);
					coordinstockd.setDisqty(disqty);
					coordinstockd.setPrice(price);
					coordinstockd.setAmt(amt);
					coordinstockd.setRemark(remark);

					vct.add(coordinstockd);
				}
			}

			return vct;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","getCoordInstockdByCanOutnum",
				"CoordInstockBean--->getCoordInstockdByCanOutnum():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->getCoordInstockdByCanOutnum():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   根据订单出库单号得到出入库仓库、日期和状态
     *
     * @param cannioutdnum String 订单出库单号
     *
     * @return HashMap (strrecdat, strwahnum, stroutwahnum, backstatus)
     *
     */
	public HashMap getCoordInfoByCanOutnum(String cannioutdnum)
	{
		HashMap hm = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String strwahnum="";
		String stroutwahnum="";
		String strrecdat="";
		String backstatus="";

		if(cannioutdnum == null)
			cannioutdnum = "";
		else
			cannioutdnum = cannioutdnum.trim();

		cannioutdnum = Utils.pasteStr(cannioutdnum);

		try{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");

			if(!cannioutdnum.equals("")){
				// Only stock-out documents in status 2 or 3 count. The stock-out header's c_wahnum
				// is its out-warehouse and c_inwahnum its in-warehouse, and they go into
				// stroutwahnum and strwahnum in that sense.
				strSql = "select c_wahnum,c_inwahnum,substring(c_recdat,1,10)"
					+" from tbs_cannibalizeoutdepoth"
					+" where isnull(c_cannioutdnum,'')='"+cannioutdnum+"'"
					+" and (isnull(c_status,'')='2' or isnull(c_status,'')='3') ";
				al_Tmp = dbManipulation.execSQL(strSql,3);
				Iterator it = al_Tmp.iterator();
				if(it.hasNext()){
					// If several rows match, the last row's values are kept.
					while(it.hasNext()){
						al_Tmp2 = (ArrayList)it.next();

						if(al_Tmp2.get(0) == null)
							stroutwahnum = "";
						else
							stroutwahnum = al_Tmp2.get(0).toString().trim();

						if(al_Tmp2.get(1) == null)
							strwahnum = "";
						else
							strwahnum = al_Tmp2.get(1).toString().trim();

						if(al_Tmp2.get(2) == null || al_Tmp2.get(2).toString().trim().equals("1900-01-01"))
							strrecdat = "";
						else
							strrecdat = al_Tmp2.get(2).toString().trim();
					}
				}
				else
					backstatus="1";
			}

			// backstatus is 1 when a number is given but no stock-out in status 2 or 3 matches,
			// and empty otherwise. An empty number returns all four keys empty.
			hm.put("strwahnum",strwahnum);
			hm.put("stroutwahnum",stroutwahnum);
			hm.put("strrecdat",strrecdat);
			hm.put("backstatus",backstatus);

			return hm;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","getCoordInfoByCanOutnum",
				"CoordInstockBean--->getCoordInfoByCanOutnum():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->getCoordInfoByCanOutnum():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   更新入库仓库库存信息
     *
     * @param wahnum String 入库仓库编号
     * @param coordinstockd Vector 订单入库明细
     * @param recmark String 记录移动标志
     * @return boolean true:更新成功;false：更新失败
     *
     */

	public boolean updCoordInstockForStock(String wahnum,
		Vector coordinstockd,String recmark)
	{
		coordInstockdBean coordinstockdbean = null;
		String goonum="";
		String qty="";
		String disqty="";
		String price="";
		String amt="";
		String remark="";
		// Starts false, so a null vector, an empty vector or an empty warehouse returns false.
		boolean updflg=false;

		if(wahnum == null)
			wahnum = "";
		else
			wahnum = wahnum.trim();

		try{
			// wahnum is trimmed but not passed through pasteStr here; it goes to renewalStock as
			// given.
			if(!wahnum.equals("") && coordinstockd!=null){
				for(int i=0;i<coordinstockd.size();i++){
					coordinstockdbean = new coordInstockdBean();
					coordinstockdbean = (coordInstockdBean)coordinstockd.get(i);

					goonum = coordinstockdbean.getGoonum();
					qty = coordinstockdbean.getQty();
					disqty = coordinstockdbean.getDisqty();
					price = coordinstockdbean.getPrice();
					amt = coordinstockdbean.getAmt();
					remark = coordinstockdbean.getRemark();

					if(goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();

					// Empty numbers become 0 before they reach renewalStock, and a null remark
					// becomes the text 0.
					if(qty == null || qty.equals(""))
						qty = "0";
					else
						qty = qty.trim();

					if(disqty == null || disqty.equals(""))
						disqty = "0";
					else
						disqty = disqty.trim();

					if(price == null || price.equals(""))
						price = "0";
					else
						price = price.trim();

					if(amt == null || amt.equals(""))
						amt = "0";
					else
						amt = amt.trim();

					if(remark == null)
						remark = "0";
					else
						remark = remark.trim();

					updflg = stock.renewalStock(wahnum, goonum,"", qty, price, amt,remark,recmark,disqty) && (i == 0 || updflg);
				}
			}

			return updflg;
		}

		catch(Exception ex){
			log.writeLog("ERROR", "", "","CoordInstockBean","updCoordInstockForStock",
				"CoordInstockBean--->updCoordInstockForStock():异常"
				+ex.getMessage());

			throw new EJBException(ex.getMessage());
		}
	}

    /**
     *
     * *   更新订单出库入库数量
     *
     * @param cannioutdnum String 订单出库单号
     * @param coordinstockd Vector 订单入库明细
     * @param strsign boolean true:作废；false：新增或修改
     * @return boolean true:更新成功;false：更新失败
     *
     */
	public boolean updCoordoutStockQty(String cannioutdnum,
		Vector coordinstockd, boolean strsign)
	{
		coordInstockdBean coordinstockdbean = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String goonum = "";
		String stockinqty = "";
		String stockindisqty = "";

		// Empty unless strsign is true. It is appended right after the summed value in the update,
		// so it either adds nothing or subtracts this document's quantity.
		String strstockinqty = "";
		String strstockindisqty = "";

		String tmpstockinqty = "";
		String sumqty = "";
		String sumdisqty = "";

		boolean updflg = true;
		boolean updflg2 = true;

		if(cannioutdnum == null)
			cannioutdnum = "";
		else
			cannioutdnum = cannioutdnum.trim();

		cannioutdnum = Utils.pasteStr(cannioutdnum);

		try{
			dbManipulation = new DBManipulation1("usr");
			if(!cannioutdnum.equals("") && coordinstockd!=null){
				for(int i=0;i<coordinstockd.size();i++){
					coordinstockdbean = new coordInstockdBean();
					coordinstockdbean = (coordInstockdBean)coordinstockd.get(i);

					goonum = coordinstockdbean.getGoonum();
					stockinqty = coordinstockdbean.getQty();
					stockindisqty = coordinstockdbean.getDisqty();

					//订单入库单时strsign值为false；订单入库单作废时strsign值为true
					if(goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();

					goonum = Utils.pasteStr(goonum);

					if(stockindisqty == null || stockindisqty.equals(""))
						stockindisqty = "0";
					else
						stockindisqty = stockindisqty.trim();

					if(stockinqty == null || stockinqty.equals(""))
						stockinqty = "0";
					else
						stockinqty = stockinqty.trim();

					// BigDecimal.toPlainString normalises the text, e.g. 1E+1 becomes 10. A
					// non-numeric quantity throws NumberFormatException, which becomes an
					// EJBException.
					if(strsign){
						strstockinqty = "-"+new BigDecimal(stockinqty).toPlainString();
						strstockindisqty = "-"+new BigDecimal(stockindisqty).toPlainString();
					}

					//统计产品已进库数量
					strSql = "select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0)"
						+" from DBA.tbs_cannibalizeoutdepotd as dad, DBA.tbs_cannibalizeindepoth as doh,DBA.tbs_cannibalizeindepotd as dod"
						+" where doh.c_canniindnum=dod.c_canniindnum and doh.c_cannioutdnum=dad.c_cannioutdnum "
						+" and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0'"
						+" and isnull(dad.c_cannioutdnum,'')='"+cannioutdnum+"' "
						+" and isnull(dad.c_goonum,'')='"+goonum+"' ";

					// Sums qty and disqty over every non-void in-stock document linked to this
					// stock-out number for this goods code. Each in-stock line is counted once per
					// stock-out line carrying the same goods code, so the sum is exact when a
					// goods code appears once on the stock-out document.
					al_Tmp = dbManipulation.execSQL(strSql,2);
					Iterator it = al_Tmp.iterator();
					// The sum query always yields one row, so the update runs for every item;
					// updflg keeps only the last item's result.
					if(it.hasNext()){
						al_Tmp2 = (ArrayList)it.next();

						if(al_Tmp2.get(0) == null)
							sumqty = "0";
						else
							sumqty = al_Tmp2.get(0).toString().trim();

						if(al_Tmp2.get(1) == null)
							sumdisqty = "0";
						else
							sumdisqty =  al_Tmp2.get(1).toString().trim();

						//更新出库单中某产品的入库数量
						strSql = "update DBA.tbs_cannibalizeoutdepotd set c_stockinqty="+sumqty+strstockinqty
							+",c_stockindisqty="+sumdisqty+strstockindisqty
							+" where isnull(c_cannioutdnum,'')='"+cannioutdnum+"' "
							+"and isnull(c_goonum,'')='"+goonum+"'";

						updflg = dbManipulation.execUpdate(strSql);
					}
				}

				//判断订单出库是否已全部入库：全部入库标注状态为"5"，部分入库为"3"，无入库为"2"
				strSql = "select if((select count(1) from DBA.tbs_cannibalizeoutdepotd as dad1 where dad1.c_cannioutdnum=dh.c_cannioutdnum and (isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0) and isnull(dad1.c_disqty,0)<=isnull(dad1.c_stockindisqty,0))) >=(select count(1) from DBA.tbs_cannibalizeoutdepotd as dad2 where dad2.c_cannioutdnum=dh.c_cannioutdnum) ) then '1' else '0' endif"
					+" from DBA.tbs_cannibalizeoutdepoth as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_cannioutdnum,'')='"
					+cannioutdnum+"' "
					+"and ((select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_cannibalizeoutdepotd as d where d.c_cannioutdnum=dh.c_cannioutdnum)>0 or (select sum(isnull(d.c_stockindisqty,0)) from DBA.tbs_cannibalizeoutdepotd as d where d.c_cannioutdnum=dh.c_cannioutdnum)>0) ";

				// Returns 1 when every line of the stock-out document has both quantities fully
				// received, else 0. No row comes back when the stock-out header is in status 0 or
				// 1, or when both received totals are 0.
				al_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it2 = al_Tmp.iterator();

				if(it2.hasNext()){
					al_Tmp2 = (ArrayList)it2.next();

					if(al_Tmp2.get(0) == null)
						tmpstockinqty = "";
					else
						tmpstockinqty = al_Tmp2.get(0).toString().trim();

					// 1 sets the stock-out status to 5 and 0 sets it to 3 through
					// CoordOutstockBean; any other value leaves updflg2 true and changes nothing.
					if(tmpstockinqty.equals("1"))
						updflg2 = coorder.setCoordOutstockStatus(cannioutdnum, "5");
					else if(tmpstockinqty.equals("0"))
						updflg2 = coorder.setCoordOutstockStatus(cannioutdnum, "3");
				}
				else{
					//更新出库状态
					strSql = "update DBA.tbs_cannibalizeoutdepoth set c_status='2' where isnull(c_cannioutdnum,'')='"
						+cannioutdnum+"'";

					// With no row, the stock-out header is set to status 2 directly, which also
					// happens when its stored status was 0 or 1.
					updflg2 = dbManipulation.execUpdate(strSql);
				}
			}

			// Only the last goods line's update and the status step decide the result.
			if(!updflg || !updflg2)
				return false;
			else
				return true;
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "","CoordInstockBean","updCoordoutStockQty",
				"CoordInstockBean--->updCoordoutStockQty():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->updCoordoutStockQty():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   用于入库明细查询
     *
     * @param canniindnum String 订单入库单号
     * @param outwahnum String 出库仓库编号
     * @param inwahnum String 入库仓库编号
     * @param bdate String 订单入库单日期区间（起始）
     * @param edate String 订单入库单日期区间（结束）
     * @param usrid String 用户编号
     * @param cannioutdnum String 订单出库单号
     * @return Record：(订单入库单信息；出库仓库信息；仓库信息)
     *
     */
	public HashMap searchAllCoordIn(String canniindnum,
		String bdate, String edate, String operator, String inwahnum,
		String outwahnum, String goods, String cannibalize,
		String cannioutdnum, int pageCount, int pageIndex,String usrid)
	{

		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();

		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strstfinfo = "";
		String prmflg="";
		String stfcod="";
		String stfnam="";

		String tbdate = "";
		String tedate = "";
		int byear=0;
		int eyear=0;

		String strSql = "";
		int count = 0;

		String strCanniindnum = "";
		String strInwahnum = "";
		String strOutwahnum = "";
		String strOperator = "";
		String strCannibalize = "";
		String strGoods = "";
		String strCannioutdnum="";

		String strcanniindnum = "";
		String strcannioutnum = "";
		String stroperatdate = "";
		String stroperator = "";
		String stroperatorman = "";
		String strstatus = "";
		String strrecdat = "";

		String stroutwahnum = "";
		String stroutwahnam = "";
		String strwahnam = "";
		String strremark = "";

		String goonum = "";
		String goonam = "";
		String standard="";
		String unit="";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";

		try{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");

			//起止日期传入"B"/"E"时，默认查询前30天
			String datetime1="";
			String datetimebefor="";
			// B or E switches both ends of the range to the last 30 days ending today. bdate and
			// edate are dereferenced here, so neither may be null.
			if(bdate.equals("B") || edate.equals("E"))
			{
				Date date = new Date();
				// Timestamp.toString begins with yyyy-mm-dd, so the first 10 characters are
				// today's date.
				datetime1 = new Timestamp(date.getTime()).toString();
				datetime1=datetime1.substring(0,10);
				long end = date.getTime();
				// 30L*24L*60L*60L*1000L is 2,592,000,000 ms; it is computed as long because that
				// exceeds the int maximum of 2,147,483,647.
				Date dates = new Date(end-30L*24L*60L*60L*1000L);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = ffs.format(dates);

				bdate=datetimebefor;
				edate=datetime1;
			}

			//提取起始日期
			if(bdate != null && !bdate.equals(""))
			{
				byear=Integer.parseInt(bdate.trim().substring(0,4));
				if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0){
					System.out.println("CoordInstockBean:searchAllCoordIn()-->提示:你输入的开始日期是润年,2月份是29天!");
				}
				else{
					if((bdate.trim().substring(5,7).trim()).equals("02") && (bdate.trim().substring(8,10).trim()).equals("29")){
						bdate = bdate.trim().substring(0,8).trim()+"28";
					}
				}

				// Times are appended so the filter on c_recdat covers whole days: the start
				// becomes midnight and the end 23:59:59.000 of the end day. Without dates the
				// bounds carry no time part.
				tbdate = bdate.trim()+" 00:00:00.000";
			}
			else
				tbdate = "1900-01-01";

			//提取结束日期
			if(edate != null && !edate.equals(""))
			{
				eyear=Integer.parseInt(edate.trim().substring(0,4));
				if((eyear % 4 == 0) && (eyear % 100 != 0) || (eyear % 400 == 0) ){
					System.out.println("CoordInstockBean:searchAllCoordIn()-->提示:你输入的结束日期是润年,2月份是29天!");
				}
				else{
					if((edate.trim().substring(5,7).trim()).equals("02") && (edate.trim().substring(8,10).trim()).equals("29")){
						edate = edate.trim().substring(0,8).trim()+"28";
					}
				}

				tedate = edate.trim()+" 23:59:59.000";
			}
			else
				tedate = "3000-01-01";

			if(usrid == null)
				usrid = "";
			else
				usrid = usrid.trim();

			//取得modprm表中prmflg标志位
			vectorModprm = usrPrmSesEJB.getModprm(usrid,"Cbzdepot",tenantID);
			if(vectorModprm!=null && vectorModprm.size()> 0){
				prmflg = vectorModprm.get(5).toString();
				if(prmflg != null && !prmflg.equals("")){
					prmflg=prmflg.trim();
				}
				else
					prmflg="F";
			}

			//取得用户姓名、员工代码
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			if(stfinf!=null && stfinf.size()>0)
			{
				if(stfinf.get(0) == null)
					stfnam="";
				else
					stfnam = stfinf.get(0).toString().trim();

				if(stfinf.get(1) == null)
					stfcod="";
				else
					stfcod = stfinf.get(1).toString().trim();
			}

			//提取查询权限设定
			if(prmflg.equals("F")){
				//prmflg为"F"时，只查询本人负责的仓库或本人建立的单据
				strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
					+ stfnam + "') or isnull(ch.c_operator,'')='" + stfcod
					+ "') ";
			}

			//根据订单入库单编号查询
			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);
			canniindnum = Utils.specCharInSQL(canniindnum);

			if(canniindnum.equals("")){
				strCanniindnum = "";
			}
			else{
				// The stock-in, stock-out and cannibalize numbers match anywhere in the column
				// through like, while the operator and both warehouses must match exactly.
				strCanniindnum = " and isnull(ch.c_canniindnum,'') like '%" + canniindnum + "%' ";
			}

			//根据出库单编号查询
			if(cannioutdnum == null)
				cannioutdnum = "";
			else
				cannioutdnum = cannioutdnum.trim();

			cannioutdnum = Utils.pasteStr(cannioutdnum);
			cannioutdnum = Utils.specCharInSQL(cannioutdnum);

			if(cannioutdnum.equals("")){
				strCannioutdnum = "";
			}
			else{
				strCannioutdnum = " and isnull(ch.c_cannioutdnum,'') like '%" + cannioutdnum + "%' ";
			}

			//根据外发加工
			if(cannibalize == null)
				cannibalize = "";
			else
				cannibalize = cannibalize.trim();

			cannibalize = Utils.pasteStr(cannibalize);
			cannibalize = Utils.specCharInSQL(cannibalize);

			if(cannibalize.equals("")){
				strCannibalize = "";
			}
			else{
				strCannibalize = " and isnull(ch.c_cannibalize,'') like '%" + cannibalize + "%' ";
			}

			//根据建单人
			if(operator == null)
				operator = "";
			else
				operator = operator.trim();

			operator = Utils.pasteStr(operator);
			operator = Utils.specCharInSQL(operator);

			if(operator.equals("")){
				strOperator = "";
			}
			else{
				strOperator = " and isnull(ch.c_operator,'')='" + operator + "' ";
			}

			//查询入库仓库编号
			if(inwahnum == null)
				inwahnum = "";
			else
				inwahnum = inwahnum.trim();

			inwahnum = Utils.pasteStr(inwahnum);
			inwahnum = Utils.specCharInSQL(inwahnum);

			if(inwahnum.equals("")){
				strInwahnum = "";
			}
			else{
				strInwahnum = " and isnull(ch.c_wahnum,'')='" + inwahnum + "' ";
			}

			//查询出库仓库编号
			if(outwahnum == null)
				outwahnum = "";
			else
				outwahnum = outwahnum.trim();

			outwahnum = Utils.pasteStr(outwahnum);
			outwahnum = Utils.specCharInSQL(outwahnum);

			if(outwahnum.equals("")){
				strOutwahnum = "";
			}
			else{
				strOutwahnum = " and isnull(ch.c_outwahnum,'')='" + outwahnum + "' ";
			}

			//根据货品编号、货品名称（搜索至入库明细）
			if(goods == null)
				goods = "";
			else
				goods = goods.trim();

			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);

			if(goods.equals("")){
				// Without a goods filter, the header joins the details with the Transact-SQL
				// outer-join operator *=, so a document without details still appears once. With a
				// goods filter it is an inner join limited to lines whose name, code or
				// specification contains the text.
				strGoods = " and ch.c_canniindnum *= isnull(cd.c_canniindnum,'')";
			}
			else{
				strGoods = " and ch.c_canniindnum = isnull(cd.c_canniindnum,'')"
					+ " and (lower(isnull(cd.c_goonam,''))"
					+ " like lower('%"+goods+"%') "
					+ " or lower(isnull(cd.c_goonum,''))"
					+ " like lower('%"+goods+"%') "
					+ " or lower(isnull(cd.c_standard,''))"
					+ " like lower('%"+goods+"%')) ";
			}

			//查询语句
			strSql = "select ch.c_canniindnum,substring(ch.c_operatdate,1,10),"
			+"ch.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as"
			+" operatorman,ch.c_status,substring(ch.c_recdat,1,10),ch.c_cannibalize,ch.c_wahnum,"
			+"ch.c_remark,ch.c_outwahnum,"
			+"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam,"
			+"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_outwahnum) as"
			+" outwahnam,if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_goonum else '' endif as c_goonum"
			+",if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_goonam else '' endif as c_goonam,"	+"if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_standard else '' endif as c_standard,if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_unit else '' endif as c_unit,if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_qty else '' endif as c_qty,"
			+"if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_remark else '' endif as c_remark,if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_amt else '' endif as c_amt,"
			+"if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_price else '' endif as c_price,"
			+ "ch.c_cannioutdnum,ch.c_checkman,ch.c_ex1, if((select count(1) from tbs_cannibalizeindepotd as cd where cd.c_canniindnum=ch.c_canniindnum )>0) then cd.c_disqty else '' endif as c_disqty from DBA.tbs_cannibalizeindepoth as ch , DBA.tbs_cannibalizeindepotd as cd"
			+" where ch.c_recdat between '"
			+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' "
			+ strCanniindnum + strInwahnum + strOutwahnum + strOperator
			+ strCannibalize + strGoods
			+ strstfinfo
			+ strCannioutdnum
			+"order by ch.c_operatdate desc ,ch.c_canniindnum desc";

			// Returns one row per detail line, newest operation date first and then the highest
			// number. The if(...) columns give detail values only when the document has details,
			// else ''. 24 columns are read, and indexes 6, 7, 21 and 22 are not used below.
			al_Tmp = dbManipulation.execSQL(strSql, 24);
			Iterator it = al_Tmp.iterator();

			while(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();

				//对输出的结果进行分页处理
				if(count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex){
					if (al_Tmp2.get(0) == null)
						strcanniindnum = "";
					else
						strcanniindnum = al_Tmp2.get(0).toString().trim();

					if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
						stroperatdate = "";
					else
						stroperatdate = al_Tmp2.get(1).toString().trim();

					if (al_Tmp2.get(2) == null)
						stroperator = "";
					else
						stroperator = al_Tmp2.get(2).toString().trim();

					if (al_Tmp2.get(3) == null)
						stroperatorman = "";
					else
						stroperatorman = al_Tmp2.get(3).toString().trim();

					// Status labels here are always Chinese, with the same 0/1/2 mapping as
					// getAllCoordInstockh.
					if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
						strstatus = "录入";
					else{
						switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())){
							case 0:
								strstatus = "作废";
								break;
							case 1:
								strstatus = "录入";
								break;
							case 2:
								strstatus = "确认";
								break;
							default:
								strstatus = "录入";
						}
					}

					if (al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01"))
						strrecdat = "";
					else
						strrecdat = al_Tmp2.get(5).toString().trim();

					if (al_Tmp2.get(8) == null)
						strremark = "";
					else
						strremark = al_Tmp2.get(8).toString().trim();

					if (al_Tmp2.get(9) == null)
						stroutwahnum = "";
					else
						stroutwahnum = al_Tmp2.get(9).toString().trim();

					if (al_Tmp2.get(10) == null)
						strwahnam = "";
					else
						strwahnam = al_Tmp2.get(10).toString().trim();

					if (al_Tmp2.get(11) == null)
						stroutwahnam = "";
					else
						stroutwahnam = al_Tmp2.get(11).toString().trim();

					if (al_Tmp2.get(12) == null)
						goonum = "";
					else
						goonum = al_Tmp2.get(12).toString().trim();

					if (al_Tmp2.get(13) == null)
						goonam = "";
					else
						goonam = al_Tmp2.get(13).toString().trim();

					if (al_Tmp2.get(14) == null)
						standard = "";
					else
						standard = al_Tmp2.get(14).toString().trim();

					if (al_Tmp2.get(15) == null)
						unit = "";
					else
						unit = al_Tmp2.get(15).toString().trim();

					if (al_Tmp2.get(16) == null)
						qty = "";
					else
						qty = al_Tmp2.get(16).toString().trim();

					if (al_Tmp2.get(17) == null)
						remark = "";
					else
						remark = al_Tmp2.get(17).toString().trim();

					if (al_Tmp2.get(18) == null)
						amt = "";
					else
						amt = al_Tmp2.get(18).toString().trim();

					if (al_Tmp2.get(19) == null)
						price = "";
					else
						price = al_Tmp2.get(19).toString().trim();

					if (al_Tmp2.get(20) == null)
						strcannioutnum = "";
					else
						strcannioutnum = al_Tmp2.get(20).toString().trim();

					if (al_Tmp2.get(23) == null)
						disqty = "";
					else
						disqty = al_Tmp2.get(23).toString().trim();

					// Twenty values per row, in an order that differs from the select list; for
					// example the out-warehouse code comes before the in-warehouse name, and
					// disqty is last.
					al.add(strcanniindnum);
					al.add(stroperatdate);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(strrecdat);
					al.add(strremark);
					al.add(stroutwahnum);
					al.add(strwahnam);
					al.add(stroutwahnam);
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(remark);
					al.add(amt);
					al.add(price);
					al.add(strcannioutnum);
					al.add(disqty);

					arraylist.add(al);
				}

				count++;
			}

			// Unlike getAllCoordInstockh, no allCount is returned, although count reaches the full
			// row total.
			hm.put("Record", arraylist);

			return hm;
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "","CoordInstockBean","searchAllCoordIn",
				"CoordInstockBean--->searchAllCoordIn():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->searchAllCoordIn():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   用于出库明细个入库明细间的查询
     *
     * @param usrid String 用户编号
     * @param strwhere String 排序
     *
     * @return Record：(订单出库单信息；入库仓库信息；仓库信息)
     *
     */
	public HashMap getAllCanOrdhInCanIn(String usrid,String strwhere)
	{

		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();

		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strstfcod = "";
		String prmflg="";
		String stfcod="";
		String stfnam="";

		String strSql = "";
		int count = 0;

		String strcannioutnum = "";
		String stroperatdate = "";
		String stroperator = "";
		String stroperatorman = "";
		String strstatus = "";
		String strrecdat = "";

		String strinwahnum = "";
		String strinwahnam = "";
		String strwahnum = "";
		String strwahnam = "";
		String strremark = "";
		String language = "";

		try{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");

			language = new OptSesEJBBean().getOptUsrSet("DBA",usrid,
				"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			if(usrid == null)
				usrid = "";
			else
				usrid = usrid.trim();
			//取得modprm表中prmflg标志位
			vectorModprm = usrPrmSesEJB.getModprm(usrid,"Cbzdepot",tenantID);
			if(vectorModprm!=null && vectorModprm.size()> 0){
				prmflg = vectorModprm.get(5).toString();
				if(prmflg != null && !prmflg.equals("")){
					prmflg=prmflg.trim();
				}
				else
					prmflg="F";
			}
			//取得用户姓名、员工代码
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			if(stfinf!=null && stfinf.size()>0)
			{
				if(stfinf.get(0) == null)
					stfnam="";
				else
					stfnam = stfinf.get(0).toString().trim();

				if(stfinf.get(1) == null)
					stfcod="";
				else
					stfcod = stfinf.get(1).toString().trim();
			}

			//查询权限设定
			if(prmflg.equals("F")){
				//prmflg为"F"时，只查询本人负责的仓库或本人建立的单据
				strstfcod = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
					+ stfnam + "') or isnull(ch.c_operator,'')='" + stfcod
					+ "') ";
			}

			if(strwhere != null && !strwhere.equals(""))
			{
				strwhere = strwhere.trim();
			}
			else
			{
				strwhere = " order by ch.c_operatdate desc,ch.c_cannioutdnum desc";
			}

			// Lists the stock-out documents that can still be received, those in status 2 or 3.
			// The F filter here applies to the stock-out's own c_wahnum and operator. strwhere is
			// appended as given; the default orders by operation date and then stock-out number,
			// newest first.
			strSql = "select ch.c_cannioutdnum,substring(ch.c_operatdate,1,10),"
			+"ch.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as"
			+" operatorman,ch.c_status,substring(ch.c_recdat,1,10),ch.c_inwahnum,"
			+"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_inwahnum) as"
			+" inwahnam,ch.c_remark,ch.c_wahnum,"
			+"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam "
			+" from DBA.tbs_cannibalizeoutdepoth as ch where (isnull(ch.c_status,'')='2' or isnull(ch.c_status,'')='3') "
			+ strstfcod + strwhere;

			al_Tmp = dbManipulation.execSQL(strSql, 11);
			Iterator it = al_Tmp.iterator();

			// No paging: every row is returned, and allCount equals the list size.
			while(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();

				if (al_Tmp2.get(0) == null)
					strcannioutnum = "";
				else
					strcannioutnum = al_Tmp2.get(0).toString().trim();

				if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
					stroperatdate = "";
				else
					stroperatdate = al_Tmp2.get(1).toString().trim();

				if (al_Tmp2.get(2) == null)
					stroperator = "";
				else
					stroperator = al_Tmp2.get(2).toString().trim();

				if (al_Tmp2.get(3) == null)
					stroperatorman = "";
				else
					stroperatorman = al_Tmp2.get(3).toString().trim();

				// The labels also cover 3 (partial) and 5 (fully received), but only 2 and 3 can
				// come back from this query.
				if(language.equals("en-us")){
					if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
						strstatus = "Input";
					else{
						switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())){
							case 0:
								strstatus = "Invalid";
								break;
							case 1:
								strstatus = "Input";
								break;
							case 2:
								strstatus = "Confirm";
								break;
							case 3:
								strstatus = "Partial storage";
								break;
							case 5:
								strstatus = "Already in storage";
								break;
							default:
								strstatus = "Input";
						}
					}
				}else{
					if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
						strstatus = "录入";
					else{
						switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())){
							case 0:
								strstatus = "作废";
								break;
							case 1:
								strstatus = "录入";
								break;
							case 2:
								strstatus = "确认";
								break;
							case 3:
								strstatus = "部分入库";
								break;
							case 5:
								strstatus = "已入库";
								break;
							default:
								strstatus = "录入";
						}
					}
				}

				if (al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01"))
					strrecdat = "";
				else
					strrecdat = al_Tmp2.get(5).toString().trim();

				if (al_Tmp2.get(6) == null)
					strinwahnum = "";
				else
					strinwahnum = al_Tmp2.get(6).toString().trim();

				if (al_Tmp2.get(7) == null)
					strinwahnam = "";
				else
					strinwahnam = al_Tmp2.get(7).toString().trim();

				if (al_Tmp2.get(8) == null)
					strremark = "";
				else
					strremark = al_Tmp2.get(8).toString().trim();

				if (al_Tmp2.get(9) == null)
					strwahnum = "";
				else
					strwahnum = al_Tmp2.get(9).toString().trim();

				if (al_Tmp2.get(10) == null)
					strwahnam = "";
				else
					strwahnam = al_Tmp2.get(10).toString().trim();

				// The row order is stock-out number, operation date, operator code and name,
				// status label, receive date, in-warehouse code and name, remark, and
				// out-warehouse code and name.
				al.add(strcannioutnum);
				al.add(stroperatdate);
				al.add(stroperator);
				al.add(stroperatorman);
				al.add(strstatus);
				al.add(strrecdat);
				al.add(strinwahnum);
				al.add(strinwahnam);
				al.add(strremark);
				al.add(strwahnum);
				al.add(strwahnam);

				arraylist.add(al);
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));

			return hm;
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "","DrawOutstockBean","getAllDrawApplyhInDrawOut",
				"DrawOutstockBean--->getAllDrawApplyhInDrawOut():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("DrawOutstockBean-->getAllDrawApplyhInDrawOut():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   用于入库明细查询内容的打印信息(订单入库头信息)
     *
     * @param canniindnum String 订单入库单号
     *
     * @return HashMap Record：订单入库头信息；columns：列名称
     *
     */
	public HashMap getOneCoordInstockhprint(String canniindnum)
	{
		DBManipulation1 dbManipulation = null;
		coordInstockhBean coordinstockh = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm=new HashMap();
		String strcolumns = "";

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String stroperatdate = "";
		String stroperator = "";
		String stroperatorman = "";
		String strrecdat = "";
		String strcannibalize = "";
		String strcannibalizenam = "";
		String strwahman = "";
		String strwahnum = "";
		String strwahnam = "";
		String stroutwahnum = "";
		String stroutwahnam = "";
		String strremark = "";
		String strstatus = "";
		String strcannioutdnum = "";
		String strrecdat2="";

		try
		{
			dbManipulation = new DBManipulation1("usr");
			coordinstockh = new coordInstockhBean();

			if (canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			// Sixteen columns like getOneCoordInstockh, plus cannibalizenam looked up in the staff
			// table by the cannibalize code. Here wahman is read from the header's own c_wahman
			// column instead of the warehouse director.
			strSql = "select ch.c_canniindnum,substring(ch.c_operatdate,1,10),"
			+"ch.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as"
			+" operatorman,substring(ch.c_recdat,1,10),ch.c_status,ch.c_cannibalize,"
			+"(select cw.c_stfnam from ta_stfcod as cw where cw.c_stfnum = ch.c_cannibalize) as cannibalizenam,"
			+"ch.c_remark,ch.c_wahman,ch.c_wahnum,"
			+"(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
			+"ch.c_outwahnum,(select wat.c_wahnam from tba_wahset as wat where ch.c_outwahnum = wat.c_wahnum) as"
			+" outwahnam,ch.c_cannioutdnum,substring((select c_recdat from DBA.tbs_cannibalizeoutdepoth as coh where "
			+"ch.c_cannioutdnum=coh.c_cannioutdnum),1,10) as recdat2"
			+"  from DBA.tbs_cannibalizeindepoth as ch where isnull(ch.c_canniindnum,'')='"
			+canniindnum+"' ";

			al_Tmp = dbManipulation.execSQL(strSql,16);
			Iterator it = al_Tmp.iterator();

			if(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();

				ArrayList al = new ArrayList();
				if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
					stroperatdate = "";
				else
					stroperatdate = al_Tmp2.get(1).toString().trim();

				if (al_Tmp2.get(2) == null)
					stroperator = "";
				else
					stroperator = al_Tmp2.get(2).toString().trim();

				if (al_Tmp2.get(3) == null)
					stroperatorman = "";
				else
					stroperatorman = al_Tmp2.get(3).toString().trim();

				if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
					strrecdat = "";
				else
					strrecdat = al_Tmp2.get(4).toString().trim();

				if (al_Tmp2.get(5) == null)
					strstatus = "";
				else
					strstatus = al_Tmp2.get(5).toString().trim();

				if (al_Tmp2.get(6) == null)
					strcannibalize = "";
				else
					strcannibalize = al_Tmp2.get(6).toString().trim();

				strcannibalize = Utils.ProcQuotForPage(strcannibalize);

				if (al_Tmp2.get(7) == null)
					strcannibalizenam = "";
				else
					strcannibalizenam = al_Tmp2.get(7).toString().trim();

				strcannibalizenam = Utils.ProcQuotForPage(strcannibalizenam);

				if (al_Tmp2.get(8) == null)
					strremark = "";
				else
					strremark = al_Tmp2.get(8).toString().trim();

				strremark = Utils.ProcQuotForPage(strremark);

				if (al_Tmp2.get(9) == null)
					strwahman = "";
				else
					strwahman = al_Tmp2.get(9).toString().trim();

				strwahman = Utils.ProcQuotForPage(strwahman);

				if (al_Tmp2.get(10) == null)
					strwahnum = "";
				else
					strwahnum = al_Tmp2.get(10).toString().trim();

				strwahnum = Utils.ProcQuotForPage(strwahnum);

				if (al_Tmp2.get(11) == null)
					strwahnam = "";
				else
					strwahnam = al_Tmp2.get(11).toString().trim();

				strwahnam = Utils.ProcQuotForPage(strwahnam);

				if (al_Tmp2.get(12) == null)
					stroutwahnum = "";
				else
					stroutwahnum = al_Tmp2.get(12).toString().trim();

				stroutwahnum = Utils.ProcQuotForPage(stroutwahnum);

				if (al_Tmp2.get(13) == null)
					stroutwahnam = "";
				else
					stroutwahnam = al_Tmp2.get(13).toString().trim();

				stroutwahnam = Utils.ProcQuotForPage(stroutwahnam);

				if (al_Tmp2.get(14) == null)
					strcannioutdnum = "";
				else
					strcannioutdnum = al_Tmp2.get(14).toString().trim();

				strcannioutdnum = Utils.ProcQuotForPage(strcannioutdnum);

				if (al_Tmp2.get(15) == null || al_Tmp2.get(15).toString().trim().equals("1900-01-01"))
					strrecdat2 = "";
				else
					strrecdat2 = al_Tmp2.get(15).toString().trim();

				// The number is the pasteStr-processed argument. The value order matches
				// strcolumns below, position for position.
				al.add(canniindnum);
				al.add(stroperatdate);
				al.add(stroperator);
				al.add(stroperatorman);
				al.add(strrecdat);
				al.add(strstatus);
				al.add(strcannibalize);
				al.add(strcannibalizenam);
				al.add(strremark);
				al.add(strwahnum);
				al.add(strwahnam);
				al.add(strwahman);
				al.add(stroutwahnum);
				al.add(stroutwahnam);
				al.add(strcannioutdnum);
				al.add(strrecdat2);

				arraylist.add(al);
			}

			// Returned even when no row is found, with an empty Record list.
			strcolumns="canniindnum,operatdate,operator,operatorman,recdat,status,cannibalize,cannibalizenam,remark,"
			+"wahnum,wahnam,wahman,outwahnum,outwahnam,cannioutdnum,recdat2";

			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);

			return hm;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","getOneCoordInstockhprint",
				"CoordInstockBean--->getOneCoordInstockhprint():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->getOneCoordInstockhprint():关闭数据库失败"+e.getMessage());
			}
		}
	}

	/**
     *
     * *   用于明细列表打印操作
     *
     * @param canniindnum String 订单入库单号
     *
     * @return HashMap Record：订单入库明细列表；columns：明细列名称
     *
     */
	public HashMap getCoordInstockdByCanInnumprint(String canniindnum)
	{
		Vector vct = null;
		coordInstockdBean coordinstockd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm=new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String seqno = "";
		String goonum = "";
		String goonam = "";
		String standard="";
		String unit="";
		String qty = "";
		String price = "";
		String amt = "";
		String remark="";
		String disqty="";

		if(canniindnum == null)
			canniindnum = "";
		else
			canniindnum = canniindnum.trim();

		canniindnum = Utils.pasteStr(canniindnum);

		try{
			dbManipulation = new DBManipulation1("usr");

			if(!canniindnum.equals("")){
				vct = new Vector();
				// Ten columns: seqno, goonum, goonam, standard, unit, qty, remark, price, amt,
				// disqty.
				strSql = "select c_seqno,c_goonum,c_goonam,c_standard,"
					+"c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  "
					+"from tbs_cannibalizeindepotd "
					+"where isnull(c_canniindnum,'')='" + canniindnum + "'";
				al_Tmp = dbManipulation.execSQL(strSql,10);
				Iterator it = al_Tmp.iterator();

				while(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					ArrayList al = new ArrayList();

					if(al_Tmp2.get(0) == null)
						seqno = "";
					else
						seqno = al_Tmp2.get(0).toString().trim();

					if(al_Tmp2.get(1) == null)
						goonum = "";
					else
						goonum = al_Tmp2.get(1).toString().trim();

					if(al_Tmp2.get(2) == null)
						goonam = "";
					else
						goonam = al_Tmp2.get(2).toString().trim();

					if (al_Tmp2.get(3) == null)
						standard="";
					else
						standard = al_Tmp2.get(3).toString().trim();

					if (al_Tmp2.get(4) == null)
						unit="";
					else
						unit = al_Tmp2.get(4).toString().trim();

					// A null quantity prints as 0, and missing money fields print as 0.00.
					if(al_Tmp2.get(5) == null)
						qty ="0";
					else
						qty = al_Tmp2.get(5).toString().trim();

					if(al_Tmp2.get(6) == null)
						remark = "";
					else
						remark = al_Tmp2.get(6).toString().trim();

					if(al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals(""))
						price = "0.00";
					else
						price = al_Tmp2.get(7).toString().trim();

					if(al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals(""))
						amt = "0.00";
					else
						amt = al_Tmp2.get(8).toString().trim();

					if(al_Tmp2.get(9) == null)
						disqty = "0";
					else
						disqty = al_Tmp2.get(9).toString().trim();

					// Values are reordered to match strcolumns: seqno, amt, price, goonum, goonam,
					// standard, unit, qty, remarkd, disqty.
					al.add(seqno);
					al.add(amt);
					al.add(price);
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(remark);
					al.add(disqty);

					arraylist.add(al);
				}
			}

			strcolumns="seqno,amt,price,goonum,goonam,standard,unit,qty,remarkd,disqty";

			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);

			return hm;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","getCoordInstockdByCanInnumprint",
				"CoordInstockBean--->getCoordInstockdByCanInnumprint():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("CoordInstockBean-->getCoordInstockdByCanInnumprint():关闭数据库失败"+e.getMessage());
			}
		}
	}

    /**
     *
     * *   恢复订单入库信息(单据)
     *
     * @param canniindnum String 订单入库单号
     *
     * @param coordinstockh coordInstockhBean 订单入库单头信息
     *
     * @param coordinstockd Vector 入库单明细
     *
     * @return boolean true：恢复成功；false：恢复失败
     *
     * @throws EJBException
     *
     */
	public boolean recoverOneManuIndepot(String canniindnum,
		coordInstockhBean coordinstockh,Vector coordinstockd)
		throws EJBException{

		boolean updflg = true;
		boolean updflg2 = true;
		boolean updflg3 = true;

		String wahnum="";
		String cannioutdnum="";

		if(canniindnum == null)
			canniindnum = "";
		else
			canniindnum = canniindnum.trim();

		canniindnum = Utils.pasteStr(canniindnum);

		// coordinstockh must not be null and must carry non-null wahnum and cannioutdnum, since
		// both are dereferenced without checks.
		wahnum = coordinstockh.getWahnum();
		cannioutdnum = coordinstockh.getCannioutdnum();

		try{
			//更新入库仓库对产品数量
			if(!wahnum.equals("")){
				// Sends the details to warehouse stock with recmark B.
				updflg = updCoordInstockForStock(wahnum,coordinstockd,"B");
			}

			//更新出库单中出库数量
			if(!cannioutdnum.equals("")){
				// Re-sums the stock-out received quantities from stored data with strsign false,
				// so nothing is subtracted; the stock-out status is then re-evaluated.
				updflg2 = updCoordoutStockQty(cannioutdnum,coordinstockd,false);
			}

			//更新入库单状态
			if(!canniindnum.equals("")){
				// Sets the document back to status 1. A false result from the earlier steps does
				// not stop this step.
				updflg3 = setCoordInstockStatus(canniindnum,"1");
			}

			// All three flags must be true; a skipped step counts as true.
			if(updflg && updflg2 && updflg3)
				return true;
			else
				return false;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "","StockindepotBean","recoverOneStockIndepot",
				"StockindepotBean--->recoverOneStockIndepot():异常--->"
				+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

    /**
     *
     * *   设置打印标志
     *
     * @param canniindnum String 入库单号
     *
     * @param printflg String 打印标志
     *
     * @return boolean true：设定成功；false：设定失败
     *
     * @throws EJBException
     *
     */
	public boolean setPrint(String canniindnum, String printflg) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;

		try
		{
			dbManipulation = new DBManipulation1("usr");

			if(canniindnum == null)
				canniindnum = "";
			else
				canniindnum = canniindnum.trim();

			canniindnum = Utils.pasteStr(canniindnum);

			// An empty number writes nothing and returns false; a null flag is written as empty.
			if(!canniindnum.equals(""))
			{
				if(printflg == null)
					printflg = "";
				else
					printflg = printflg.trim();

				strSql = "update DBA.tbs_cannibalizeindepoth set c_print='"
					+Utils.pasteStr(printflg) + "'"
					+" where isnull(c_canniindnum,'')='" + canniindnum + "'";
				updflg = dbManipulation.execUpdate(strSql);
			}
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "","ManuIndepotBean","setManuIndepotStatus",
				"ManuIndepotBean--->setManuIndepotStatus():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}

		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception e){
				System.out.println("ManuIndepotBean-->setManuIndepotStatus():关闭数据库失败"+e.getMessage());
			}
		}

		return updflg;
	}

    /**
     *
     * *   初始生成订单入库单xml
     *
     * @param canniindnum String 订单入库单号
     * @param usr_id String 用户编号
     * @param usrnam String 用户姓名
     * @param stfcod String 业务员编号
     * @param prmflg String 权限标志
     * @param cfmflg String 确认标志
     * @param priflg String 打印标志
     * @param stfcod_cst_id String
     * @param cannioutdnum String 订单出库单号
     * @return StringBuffer xml串
     *
     */
	public StringBuffer getOnecoordinstockXml(String canniindnum,String addOrupd,
		String usr_id, String usrnam, String stfcod, String prmflg,
		String cfmflg, String priflg,String stfcod_cst_id,String cannioutdnum)
		throws EJBException{
		DBManipulation1 db = null;
		StringBuffer strXML=new StringBuffer();
		Vector vector_td = null;
		coordInstockhBean coordInstockh = null;

		String recdat2 = null;
		String wahnum = null;
		String wahnam = null;
		String outwahnum = null;
		String outwahnam = null;
		String dir = null;
		String remark = null;
		String operator = null;
		String operatorman = null;
		String cannibalize = null;

		Vector vctStfcod = null;
		try
		{
			String language = new OptSesEJBBean().getOptUsrSet("DBA",usr_id,
				"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			// Header field names, used by position in the form section below: 0 is canniindnum and
			// 14 is recdat2.
			String h_column="canniindnum,operatdate,operator,operatorman,"
			+"recdat,status,cannibalize,wahnum,wahnam,outwahnum,"
			+"outwahnam,wahman,remark,cannioutdnum,recdat2";

			// Grid field ids. Index 0, seqno, is emitted separately as a hidden column, so the
			// column loop below starts at 1.
			String columns="seqno,goonum,goonam,standard,unit,qty,"
			+"disqty,price,amt,remark";

			String colShowName = "";

			// Display names line up with columns by index, ten in each language.
			if(language.equals("en-us"))
				colShowName = "seqno,Product code,Product name,"
				+"Specification,Company,Number of qualified,non qualified quantity,"
				+"unit price,amount,remark";
			else
				colShowName = "序号,产品代码,产品名称,"
				+"规格,单位,合格数量,不合格数量,单价,金额,备注";

			if("upd".equals(addOrupd))
			{
				// Edit mode loads the stored header; any addOrupd other than upd follows the
				// new-document path.
				coordInstockh = this.getOneCoordInstockh(canniindnum);
			}
			else
			{
				try {
					// A new document number is taken from element 1 of BillNum.getBillNumSe for
					// Cbzdepot and replaces the argument.
					Vector aa =BillNum.getBillNumSe("Cbzdepot");
					canniindnum = (String)aa.get(1);
					db = new DBManipulation1("usr");
					// Defaults for the new form come from the stock-out header: its c_wahnum
					// becomes the out-warehouse, its c_inwahnum the in-warehouse, and dir is the
					// in-warehouse's director.
					String sql = "select ch.c_recdat,ch.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as c_wahnam,ch.c_inwahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_inwahnum = wt.c_wahnum) as c_inwahnam,(select wt.c_dir from tba_wahset as wt where  wt.c_wahnum=ch.c_inwahnum) as c_dir,ch.c_remark,ch.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as c_operatorman,c_cannibalize from tbs_cannibalizeoutdepoth as ch where c_cannioutdnum='"+Utils.pasteStr(String.valueOf(cannioutdnum))+"'";

					// If no row matches, all of these values stay null.
					ResultSet rs = db.execSQL(sql);
					if(rs.next())
					{
						recdat2 = rs.getString("c_recdat")==null ? "":rs.getString("c_recdat");
						outwahnum = rs.getString("c_wahnum")==null ? "":rs.getString("c_wahnum");
						outwahnam = rs.getString("c_wahnam")==null ? "":rs.getString("c_wahnam");
						wahnum = rs.getString("c_inwahnum")==null ? "":rs.getString("c_inwahnum");
						wahnam = rs.getString("c_inwahnam")==null ? "":rs.getString("c_inwahnam");
						dir = rs.getString("c_dir")==null ? "":rs.getString("c_dir");
						remark = rs.getString("c_remark")==null ? "":rs.getString("c_remark");
						operator = rs.getString("c_operator")==null ? "":rs.getString("c_operator");
						operatorman = rs.getString("c_operatorman")==null ? "":rs.getString("c_operatorman");
						cannibalize = rs.getString("c_cannibalize")==null ? "":rs.getString("c_cannibalize");
					}
				}
				catch(Exception e)
				{
					log.writeLog("ERROR", "", "","CoordInstockBean","getOnecoordinstockXml",
						"CoordInstockBean--->getOnecoordinstockXml():异常--->" + e.getMessage());
					throw new EJBException(e.getMessage());
				}
				finally
				{
					db.disConnect();
				}
			}

			String col_names[]=columns.split(",");
			String colShowNames[] = colShowName.split(",");
			String h_columns[]=h_column.split(",");
			// In add mode the lines are the remaining quantities of the stock-out document; in upd
			// mode they are the saved lines of this stock-in document.
			vector_td=this.getCoordInstockdByCanInnum(canniindnum,addOrupd,cannioutdnum);

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			strXML.append("<metadata category=\"page\">");

			if("upd".equals(addOrupd))
			{
				if("en-us".equals(language))
					strXML.append("<item name=\"title\">Edit and allocate storage</item>");
				else
					strXML.append("<item name=\"title\">编辑调拨入库单</item>");
			}
			else if("add".equals(addOrupd))
			{
				if("en-us".equals(language))
					strXML.append("<item name=\"title\">New allocation of storage</item>");
				else
					strXML.append("<item name=\"title\">新增调拨入库单</item>");
			}

			strXML.append("</metadata>");

			strXML.append("<setting>");
			// Setting values are appended as given; form and grid values pass through
			// Utils.specialCharForXml.
			strXML.append("<item name=\"prmflg\">"+prmflg+"</item>");
			strXML.append("<item name=\"cfmflg\">"+cfmflg+"</item>");
			strXML.append("<item name=\"priflg\">"+priflg+"</item>");
			strXML.append("<item name=\"usr_id\">"+usr_id+"</item>");

			strXML.append("<item name=\"pageAction\">"+addOrupd+"</item>");
			strXML.append("<item name=\"usrnam\">"+usrnam+"</item>");

			// A new document is always shown with status 1 and, below, with the current staff code
			// as operator.
			if("upd".equals(addOrupd))
				strXML.append("<item name=\"status\">"+coordInstockh.getStatus()+"</item>");
			else
				strXML.append("<item name=\"status\">1</item>");

			strXML.append("<item name=\"stfcod\">"+stfcod+"</item>");
			strXML.append("<item name=\"canniindnum\">"+canniindnum+"</item>");

			if("upd".equals(addOrupd))
				strXML.append("<item name=\"operator\">"+coordInstockh.getOperator()+"</item>");
			else
				strXML.append("<item name=\"operator\">"+stfcod+"</item>");
			strXML.append("</setting>");

			// The warehouse list is flat, four entries per warehouse: index x%4==0 is the code and
			// x%4==1 the name; the other two entries are not used here.
			Vector vwahset = this.stock.getAllWahSetInfo(); //查询所有仓库信息

			strXML.append("<metadata category=\"form\">");
			if(!"upd".equals(addOrupd))
			{
				// Operation date and receive date both default to today's date in yyyy-MM-dd.
				String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

				strXML.append("<item name=\""+h_columns[0]+"\" required=\"true\" >"+Utils.specialCharForXml(canniindnum)+"</item>");
				strXML.append("<item name=\""+h_columns[1]+"\" >"+Utils.specialCharForXml(now)+"</item>");
				strXML.append("<item name=\""+h_columns[2]+"\" >"+Utils.specialCharForXml(stfcod)+"</item>");
				strXML.append("<item name=\""+h_columns[3]+"\" >"+Utils.specialCharForXml(usrnam)+"</item>");
				strXML.append("<item name=\""+h_columns[4]+"\" required=\"true\" >"+Utils.specialCharForXml(now)+"</item>");
				strXML.append("<item name=\""+h_columns[5]+"\" >"+Utils.specialCharForXml("1")+"</item>");
				strXML.append("<item name=\""+h_columns[6]+"\" value=\"\"></item>");//外发加工商

				vctStfcod = gesManSes.getAllStfcod(stfcod_cst_id);

				// The cannibalize list is flat code and name pairs: an even index opens an item
				// with the code as value and marks it selected when it equals the stock-out's
				// cannibalize code, and the following odd index adds the name and closes the item.
				for(int x = 0; x < vctStfcod.size(); x++) {
					if(x % 2 == 0) {
						if(cannibalize.equals(vctStfcod.get(x).toString().trim()))
							strXML.append("<item name=\""+h_columns[6]+"\" value=\""+vctStfcod.get(x)+"\" selected=\"selected\">");
						else
							strXML.append("<item name=\""+h_columns[6]+"\" value=\""+vctStfcod.get(x)+"\">");
					}
					else if(x % 2 == 1) {
						strXML.append(vctStfcod.get(x) == null ? "" : vctStfcod.get(x).toString().trim() + "</item>");
					}
				}

				strXML.append("<item name=\""+h_columns[7]+"\" value=\"\"></item>");//入库仓库

				for(int x = 0; x < vwahset.size(); x++) {
					if(x % 4 == 0) {
						if(wahnum.trim().equals(vwahset.get(x).toString().trim()))
							strXML.append("<item name=\""+h_columns[7]+"\" value=\""+vwahset.get(x)+"\" selected=\"selected\">");
						else
							strXML.append("<item name=\""+h_columns[7]+"\" value=\""+vwahset.get(x)+"\">");
					}
					else if(x % 4 == 1) {
						strXML.append(vwahset.get(x) == null ? "" : vwahset.get(x).toString().trim() + "</item>");
					}
				}

				strXML.append("<item name=\""+h_columns[8]+"\" >"+Utils.specialCharForXml(wahnam)+"</item>");
				strXML.append("<item name=\""+h_columns[9]+"\" value=\"\"></item>");//出库仓库

				for(int x = 0; x < vwahset.size(); x++) {
					if(x % 4 == 0) {
						if(outwahnum.trim().equals(vwahset.get(x).toString().trim()))
							strXML.append("<item name=\""+h_columns[9]+"\" value=\""+vwahset.get(x)+"\" selected=\"selected\">");
						else
							strXML.append("<item name=\""+h_columns[9]+"\" value=\""+vwahset.get(x)+"\">");
					}
					else if(x % 4 == 1) {
						strXML.append(vwahset.get(x) == null ? "" : vwahset.get(x).toString().trim() + "</item>");
					}
				}

				strXML.append("<item name=\""+h_columns[10]+"\" >"+Utils.specialCharForXml(outwahnam)+"</item>");
				strXML.append("<item name=\""+h_columns[11]+"\" >"+Utils.specialCharForXml(dir)+"</item>");
				strXML.append("<item name=\""+h_columns[12]+"\" >"+Utils.specialCharForXml(remark)+"</item>");
				strXML.append("<item name=\""+h_columns[13]+"\" required=\"true\" >"+Utils.specialCharForXml(cannioutdnum)+"</item>");
				// Keeps the text of the stock-out receive date before the first space, dropping
				// any time part. The value must contain a space; otherwise substring(0,-1) throws.
				strXML.append("<item name=\""+h_columns[14]+"\" >"+Utils.specialCharForXml(recdat2.substring(0,recdat2.indexOf(" ")))+"</item>");
			}
			else
			{
				if(coordInstockh!=null)
				{
					// Edit mode writes the stored header values, with null getters shown as empty
					// text.
					strXML.append("<item name=\""+h_columns[0]+"\" required=\"true\" >"+Utils.specialCharForXml(coordInstockh.getCanniindnum() == null ? "" : coordInstockh.getCanniindnum())+"</item>");
					strXML.append("<item name=\""+h_columns[1]+"\" >"+Utils.specialCharForXml(coordInstockh.getOperatdate() == null ? "" : coordInstockh.getOperatdate())+"</item>");
					strXML.append("<item name=\""+h_columns[2]+"\" >"+Utils.specialCharForXml(coordInstockh.getOperator() == null ? "" : coordInstockh.getOperator())+"</item>");
					strXML.append("<item name=\""+h_columns[3]+"\" >"+Utils.specialCharForXml(coordInstockh.getOperatorman() == null ? "" : coordInstockh.getOperatorman())+"</item>");
					strXML.append("<item name=\""+h_columns[4]+"\" required=\"true\" >"+Utils.specialCharForXml(coordInstockh.getRecdat() == null ? "" : coordInstockh.getRecdat())+"</item>");
					strXML.append("<item name=\""+h_columns[5]+"\" >"+Utils.specialCharForXml(coordInstockh.getStatus() == null ? "" : coordInstockh.getStatus())+"</item>");
					strXML.append("<item name=\""+h_columns[6]+"\" value=\"\" ></item>");//外发加工商

					vctStfcod = gesManSes.getAllStfcod(stfcod_cst_id);

					for(int x = 0; x < vctStfcod.size(); x++) {
						if(x % 2 == 0) {
							if(Utils.nullToDefault(coordInstockh.getCannibalize(),"").equals(vctStfcod.get(x).toString().trim()))
								strXML.append("<item name=\""+h_columns[6]+"\" value=\""+vctStfcod.get(x)+"\" selected=\"selected\">");
							else
								strXML.append("<item name=\""+h_columns[6]+"\" value=\""+vctStfcod.get(x)+"\">");
						}
						else if(x % 2 == 1) {
							strXML.append(vctStfcod.get(x) == null ? "" : vctStfcod.get(x).toString().trim() + "</item>");
						}
					}

					strXML.append("<item name=\""+h_columns[7]+"\" value=\"\"></item>");//入库仓库

					for(int x = 0; x < vwahset.size(); x++) {
						if(x % 4 == 0) {
							if(coordInstockh.getWahnum().trim().equals(vwahset.get(x).toString().trim()))
								strXML.append("<item name=\""+h_columns[7]+"\" value=\""+vwahset.get(x)+"\" selected=\"selected\">");
							else
								strXML.append("<item name=\""+h_columns[7]+"\" value=\""+vwahset.get(x)+"\">");
						}
						else if(x % 4 == 1) {
							strXML.append(vwahset.get(x) == null ? "" : vwahset.get(x).toString().trim() + "</item>");
						}
					}

					strXML.append("<item name=\""+h_columns[8]+"\" >"+Utils.specialCharForXml(coordInstockh.getWahnam() == null ? "" : coordInstockh.getWahnam())+"</item>");
					strXML.append("<item name=\""+h_columns[9]+"\" value=\"\" ></item>");//出库仓库

					for(int x = 0; x < vwahset.size(); x++) {
						if(x % 4 == 0) {
							if(coordInstockh.getOutwahnum().trim().equals(vwahset.get(x).toString().trim()))
								strXML.append("<item name=\""+h_columns[9]+"\" value=\""+vwahset.get(x)+"\" selected=\"selected\">");
							else
								strXML.append("<item name=\""+h_columns[9]+"\" value=\""+vwahset.get(x)+"\">");
						}
						else if(x % 4 == 1) {
							strXML.append(vwahset.get(x) == null ? "" : vwahset.get(x).toString().trim() + "</item>");
						}
					}

					strXML.append("<item name=\""+h_columns[10]+"\" >"+Utils.specialCharForXml(coordInstockh.getOutwahnam() == null ? "" : coordInstockh.getOutwahnam())+"</item>");
					strXML.append("<item name=\""+h_columns[11]+"\" >"+Utils.specialCharForXml(coordInstockh.getWahman() == null ? "" : coordInstockh.getWahman())+"</item>");
					strXML.append("<item name=\""+h_columns[12]+"\" >"+Utils.specialCharForXml(coordInstockh.getRemark() == null ? "" : coordInstockh.getRemark())+"</item>");
					strXML.append("<item name=\""+h_columns[13]+"\" required=\"true\" >"+Utils.specialCharForXml(coordInstockh.getCannioutdnum() == null ? "" : coordInstockh.getCannioutdnum())+"</item>");
					strXML.append("<item name=\""+h_columns[14]+"\" >"+Utils.specialCharForXml(coordInstockh.getRecdat2() == null ? "" : coordInstockh.getRecdat2())+"</item>");
				}
			}

			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");

			if(language.equals("en-us"))
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">seqno</column>");
			else
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");

			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML.append("<column type=\"ro\" id=\"seqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");

			// Columns 1-4 (code, name, specification, unit) are read-only ro, 5-8 (qty, disqty,
			// price, amt) are editable ed and sort as int, and 9 (remark) is free text txt.
			for(int i=1;i<colShowNames.length;i++) {//构造DHTMLXGrid中的一列
				if(i > 4 && i < 9)
					strXML.append("<column type=\"ed\" id=\""+col_names[i]+"\" align=\"center\" sort=\"int\" width=\"100\">"+colShowNames[i]+"</column>");
				else if(i <= 4)
					strXML.append("<column  id=\""+col_names[i]+"\" align=\"center\" type=\"ro\" sort=\"str\"  width=\"100\">"+colShowNames[i]+"</column>");
				else
					strXML.append("<column type=\"txt\" id=\""+col_names[i]+"\" align=\"center\" sort=\"str\" width=\"100\">"+colShowNames[i]+"</column>");
			}

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			// A row id joins the current millisecond clock and the seqno as text, e.g. seqno 3
			// appends the digit 3 after the clock value; rows built in the same millisecond differ
			// only by seqno.
			long temp_rid=0;

			if(vector_td != null && vector_td.size()!=0)
			{
				for(int i=0;i<vector_td.size();i++){
					coordInstockdBean coordinstock_td = (coordInstockdBean)vector_td.get(i);

					temp_rid=new Date().getTime();
					strXML.append("<row id=\""+temp_rid+coordinstock_td.getSeqno().trim()+"\">");
					// Twelve cells per row match the twelve head columns: counter, checkbox,
					// hidden seqno, then the nine fields from goonum to remark.
					strXML.append("<cell></cell>");//cntr
					strXML.append("<cell>0</cell>");//选择框
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getSeqno() == null ? "" : coordinstock_td.getSeqno().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getGoonum() == null ? "" : coordinstock_td.getGoonum().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getGoonam() == null ? "" : coordinstock_td.getGoonam().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getStandard() == null ? "" :
						coordinstock_td.getStandard().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getUnit() == null ? "" :
						coordinstock_td.getUnit().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getQty() == null ? "" :
						coordinstock_td.getQty().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getDisqty() ==
						null ? "" : coordinstock_td.getDisqty().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getPrice() ==
						null ? "" : coordinstock_td.getPrice().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getAmt() ==
						null ? "" : coordinstock_td.getAmt().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(coordinstock_td.getRemark() == null ? "" :
						coordinstock_td.getRemark().trim())+"</cell>");

					strXML.append("</row>");
				}
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

			return strXML;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "","CoordInstockBean","getOnecoordinstockXml",
				"CoordInstockBean--->getOnecoordinstockXml():异常--->strSql=" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
}
