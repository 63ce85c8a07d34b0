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

import org.apache.commons.lang.StringUtils;

/**
 * Plain class that carries EJB lifecycle method names. Apart from the logger and one
 * StockManagerBean, it keeps no state between calls, because each method opens and closes its own
 * database connection.
 */
public class StockInventoryBean 
{
	/**
	 * Shared static logger. Every failure path writes an ERROR entry naming the class and method,
	 * together with either the last SQL string built or the exception message, before it rethrows.
	 */
	static Logger log = new Logger();      //日志
	/**
	 * Created once in the constructor and used only by updStockInventForStock, which calls
	 * updStockInvent on it for every line when a document is confirmed.
	 */
	private StockManagerBean stock =null;  //库存操作
	/**
	 * This hook and the two below do nothing. There is nothing to release or restore, because no
	 * connection outlives a single method call.
	 */
	public void ejbRemove() throws javax.ejb.EJBException,
			java.rmi.RemoteException{
	}

	/**
	 * @exception javax.ejb.EJBException
	 * @exception java.rmi.RemoteException
	 */

	public void ejbActivate() throws javax.ejb.EJBException,
			java.rmi.RemoteException {
	}

	/**
	 * @exception javax.ejb.EJBException
	 * @exception java.rmi.RemoteException
	 */

	public void ejbPassivate() throws javax.ejb.EJBException,
			java.rmi.RemoteException {
	}

	/**
	 * @exception javax.ejb.EJBException
	 */
	public StockInventoryBean() {
		
		// If building StockManagerBean fails, the error is logged and rethrown as EJBException.
		// Construction therefore never completes with stock left null.
		try {
			stock = new StockManagerBean();		
			
		}
		catch (Exception ex) 
		{    
			log.writeLog("ERROR",  "", "", "StockInventoryBean","ejbCreate", "StockInventoryBean--->ejbCreate():加载异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	/**
	 * @exception javax.ejb.EJBException
	 */
	public void replaceWithRealBusinessMethod() throws EJBException
	{
	}
	/**
	 * 更新盘存单，包括更新仓库盘存信息中存在的产品的参考信息以及删除在仓库盘存信息中存在而在盘存单详情中不存在的产品
	 * @param inventorynum 盘存流水号
	 * @param status       盘存单状态
	 * @param inventh      盘存单主表对象
	 * @param inventd      盘存单详表对象
	 * @return             true 更新成功，返回false 更新失败
	 */
	public boolean updStockInventory(String inventorynum,String status,stockInventoryhBean inventh,Vector inventd)
	{
		// Opened at 108 and closed in the finally block. Every helper this method calls
		// (updOneStockInventoryh, updStockInventForStock, updStockInventForConfirm) opens its own
		// separate connection.
		DBManipulation1 dbManipulation = null;
		// al_Tmp holds the stored product codes for this inventory number. It is read once at 136
		// and used again, unchanged, by the insert phase at 341.
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String wahnum = "";
		// All result flags start true, so any step that is skipped (no header, no lines, not
		// confirming) counts as success in the final AND at 381.
		boolean proflg = true;       //是否删除盘存单详情成功
		boolean updflgh = true;       //是否更新盘存单主表成功   
		boolean updflgd = true;       //是否更新盘存单详情成功
		boolean updflg = true;        //是否更新成功
		boolean updflg2 = true;      //是否更新成功
		boolean updflg3 = true;      //是否更新成功
		boolean addflg = true;        //是否添加成功
		boolean addflg2 = true;       //是否需要添加
		// Set to true when the stored product in hand was found among the submitted lines. It
		// decides whether that stored row is deleted, and is reset at 252 for each stored row.
		boolean delflg = false;       //当前产品是否在前台详情中存在
		String strgoonum = "";        
		String goonum = "";           //产品编码
		String standard = "";       //型号
		String unit = "";           //单位
		String qty = "";            //盘存数量
		String price = "";			//价格
		String amt = "";			//帐存金额
		String fqty = "";			//盘亏数量
		String plqty = "";			//盈亏数量
		String plamt = "";			//帐存金额
		String disqty = "";			//帐面数量数量
		String disfqty = "";			//分货数量数量
		// Holds the 1-based position of the submitted line in inventd. It is written to c_seqno
		// only for lines inserted in the second phase.
		int seqno = 0;                //序号
		stockInventorydBean inventddata = null;  //每一个盘存单产品
		try
		{
			dbManipulation = new DBManipulation1("usr");
			
			// A null inventory number becomes empty. That skips every write inside the block at
			// 120, but the confirm step at 367 can still run, with wahnum left empty.
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			
			if(status == null)
				status = "";
			else
				status = status.trim();
			
			// Header update, line reconciliation and line insertion all require a non-blank
			// inventory number. The confirm step below does not.
			if(!inventorynum.equals(""))
			{
				// The header update runs before anything else. Only its remark and warehouse
				// columns change.
				if(inventh != null)
				{
					//更新盘存单主表
					updflgh = updOneStockInventoryh(inventorynum,inventh);
				}				
				
				if(inventh != null)
				{
					// The warehouse comes only from the submitted header. A null or blank value
					// becomes empty and is stored on any new line rows.
					wahnum = inventh.getWahnum();
					if(StringUtils.isBlank(wahnum))
						wahnum = "";
				}
				//找出盘存单详情表中存在而在盘存单前台不存在的产品
				strSql = "select c_goonum from DBA.tbs_stockinventoryd where c_inventorynum = '"+Utils.pasteStr(inventorynum)+"'";
				// Each returned row is a list read by column index; the 1 passed here matches the
				// single selected column. This snapshot is taken before any delete below, and it
				// is the list the second phase checks for existing products.
				al_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it = al_Tmp.iterator();
				// Phase one walks the stored products. A stored product that matches a submitted
				// line is updated from that line; one that matches nothing is deleted. For
				// example, with A, B, C stored and A, C, D submitted, A and C are updated, B is
				// deleted, and D is left for phase two.
				while(it.hasNext())
				{
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0) == null)
						strgoonum = "";
					else
						strgoonum = al_Tmp2.get(0).toString().trim();
					if(inventd != null && inventd.size()>0)
					{						
						// Every submitted line is normalised again for each stored row. With s
						// stored rows and n submitted lines, this means up to s×n passes over the
						// same data.
						for(int i=0; i<inventd.size(); i++)
						{
							seqno = i+1;
							inventddata = new stockInventorydBean();
							// The bean created on the line above is replaced at once by the
							// element from inventd. Only the submitted object's getters are used.
							inventddata = (stockInventorydBean)inventd.get(i);
							
							goonum = inventddata.getGoonum();
							standard = inventddata.getStandard();
							unit = inventddata.getUnit();
							qty = inventddata.getQty();
							price = inventddata.getPrice();
							amt = inventddata.getAmt();
							fqty = inventddata.getFqty();
							plqty = inventddata.getPlqty();
							plamt = inventddata.getPlamt();
							disqty = inventddata.getDisqty();
							disfqty = inventddata.getDisfqty();
							
							//产品ID
							if(goonum == null)
								goonum = "";
							else
								goonum = goonum.trim();
							// The code goes through specialCharForSave and pasteStr. This
							// processed value is what is compared with the trimmed stored code at
							// the strgoonum check, and what is spliced directly into the update's
							// WHERE clause.
							goonum = Utils.specialCharForSave(goonum);
							goonum = Utils.pasteStr(goonum);
							
							//型号
							if(standard == null)
								standard = "";
							else
								standard = standard.trim();
							standard = Utils.specialCharForSave(standard);
							standard = Utils.pasteStr(standard);
							
							//单位
							if(unit == null)
								unit = "";
							else
								unit = unit.trim();
							unit = Utils.specialCharForSave(unit);
							// In the unnumbered steps below, qty and price are only trimmed (null
							// becomes empty). amt, disqty, fqty, plqty, plamt and disfqty become
							// "0" when they are null or empty.
							unit = Utils.pasteStr(unit);
							
							//盘存数量
							if(qty == null)
								qty = "";
							else
								qty = qty.trim();
							
							//价格
							if(price == null)
								price = "";
							else
								price = price.trim();
							//帐存金额
							if(amt == null || amt.equals(""))
								amt = "0";
							else
								amt = amt.trim();
							//帐面数量
							if(disqty == null || disqty.equals(""))
								disqty = "0";
							else
								disqty = disqty.trim();
							//盘亏数量
							if(fqty == null || fqty.equals(""))
								fqty = "0";
							else
								fqty = fqty.trim();
							//盈亏数量
							if(plqty == null || plqty.equals(""))
								plqty = "0";
							else
								plqty = plqty.trim();
							//帐存金额
							if(plamt == null || plamt.equals(""))
								plamt = "0";
							else
								plamt = plamt.trim();
							//分货数量
							if(disfqty == null || disfqty.equals(""))
								disfqty = "0";
							else
								disfqty = disfqty.trim();
							//盘存单前台当前修改的产品跟盘存单详情表中存在的产品相同时再更新
							if(strgoonum.equals(goonum))
							{
								// Only shortfall, distribution quantity, price, gain/loss quantity
								// and gain/loss amount are rewritten. qty, disqty, amt, unit and
								// standard on an existing line keep the values written when it was
								// inserted or last confirmed.
								strSql = "update DBA.tbs_stockinventoryd set c_fqty = '"+Utils.pasteStr(fqty)+"'," +
												"c_disfqty = '"+Utils.pasteStr(disfqty)+"'," +
												"c_price = '"+Utils.pasteStr(price)+"'," +
												"c_plqty = '"+Utils.pasteStr(plqty)+"'," +
												"c_plamt = '"+Utils.pasteStr(plamt)+"' " +
										"where c_inventorynum = '"+Utils.pasteStr(inventorynum)+"' and c_goonum = '"+ goonum +"'";
								updflg2 = dbManipulation.execUpdate(strSql);
								// The row is marked as present before the result is checked, so a
								// stored row whose update failed is not deleted. A successful
								// update ends the scan for this stored product; a failed one lets
								// the scan continue through the remaining submitted lines.
								delflg = true;
								if(updflg2)
									break;
							}
						}
					}	
					//删除盘存单中多读的产品
					if (!delflg)
					{
						// The delete is keyed on the trimmed stored code. isnull makes a NULL
						// inventory number compare as empty. proflg keeps the outcome of the
						// latest delete.
						strSql = "delete DBA.tbs_stockinventoryd where isnull(c_inventorynum,'')='"+Utils.pasteStr(inventorynum)+"' and c_goonum = '" + Utils.pasteStr(strgoonum) + "'";
						proflg = dbManipulation.execUpdate(strSql);
					}
					// Resets the flag so that the next stored row starts as not found.
					delflg = false;	
				}
				//更新盘存单详情表
				if(inventd != null &&inventd.size()>0)
				{			
					// Phase two inserts every submitted line whose product code is not in the
					// snapshot taken at 136. seqno is the line's position in inventd; for example,
					// the third submitted line is inserted with c_seqno 3.
					for(int i=0; i<inventd.size(); i++)
					{
						seqno = i+1;
						inventddata = new stockInventorydBean();
						inventddata = (stockInventorydBean)inventd.get(i);
						
						goonum = inventddata.getGoonum();
						standard = inventddata.getStandard();
						unit = inventddata.getUnit();
						qty = inventddata.getQty();
						price = inventddata.getPrice();
						amt = inventddata.getAmt();
						fqty = inventddata.getFqty();
						plqty = inventddata.getPlqty();
						plamt = inventddata.getPlamt();
						disqty = inventddata.getDisqty();
						disfqty = inventddata.getDisfqty();
						
						//产品ID
						if(goonum == null)
							goonum = "";
						else
							goonum = goonum.trim();
						goonum = Utils.specialCharForSave(goonum);
						goonum = Utils.pasteStr(goonum);
						
						//型号
						if(standard == null)
							standard = "";
						else
							standard = standard.trim();
						standard = Utils.specialCharForSave(standard);
						standard = Utils.pasteStr(standard);
						
						//单位
						if(unit == null)
							unit = "";
						else
							unit = unit.trim();
						unit = Utils.specialCharForSave(unit);
						unit = Utils.pasteStr(unit);
						
						//盘存数量
						if(qty == null)
							qty = "";
						else
							qty = qty.trim();
						//价格
						if(price == null)
							price = "";
						else
							price = price.trim();
						//帐存金额
						if(amt == null || amt.equals(""))
							amt = "0";
						else
							amt = amt.trim();
						//帐面数量
						if(disqty == null || disqty.equals(""))
							disqty = "0";
						else
							disqty = disqty.trim();
						//盘亏数量
						if(fqty == null || fqty.equals(""))
							fqty = "0";
						else
							fqty = fqty.trim();
						//盈亏数量
						if(plqty == null || plqty.equals(""))
							plqty = "0";
						else
							plqty = plqty.trim();
						//帐存金额
						if(plamt == null || plamt.equals(""))
							plamt = "0";
						else
							plamt = plamt.trim();
						//分货数量
						if(disfqty == null || disfqty.equals(""))
							disfqty = "0";
						else
							disfqty = disfqty.trim();
						//从盘存单详情表中取出所以的产品
						for(Iterator it2 = al_Tmp.iterator(); it2.hasNext(); )
						{
							// Stored codes are only trimmed here, while goonum was processed
							// above. The scan stops at the first equal code.
							al_Tmp2 = (ArrayList)it2.next();
							if(al_Tmp2.get(0) == null)
								strgoonum = "";
							else
								strgoonum = al_Tmp2.get(0).toString().trim();
							//盘存单前台传过来的产品在盘存单详情表中已存在时不再添加
							if(goonum.equals(strgoonum))
							{
								// A product that already exists is skipped. The flag is set back
								// to true at 362 before the next line is checked.
								addflg2 = false;
								break;
							}
						}
						//添加在盘存单详情中不存在的产品
						if(addflg2)
						{
							// goonum, unit and standard were already passed through pasteStr
							// above, so they are concatenated directly. The other values are
							// wrapped here. c_color is always written as empty.
							strSql = "insert DBA.tbs_stockinventoryd (c_inventorynum,c_seqno,c_goonum,c_unit,c_qty,c_price,c_amt,c_disqty,c_fqty,c_plqty,c_plamt,c_disfqty,c_standard,c_wahnum,c_color) " +
									 "values('"+Utils.pasteStr(inventorynum)+"','"+seqno+"','"+goonum+"','"+unit+"','"+Utils.pasteStr(qty)+"','"+Utils.pasteStr(price)+"'," +
									 		"'"+Utils.pasteStr(amt)+"','"+Utils.pasteStr(disqty)+"','"+Utils.pasteStr(fqty)+"','"+Utils.pasteStr(plqty)+"','"+Utils.pasteStr(plamt)+"','"+Utils.pasteStr(disfqty)+"','"+standard+"','"+Utils.pasteStr(wahnum)+"','')";
							addflg = dbManipulation.execUpdate(strSql);
						}
						// Resets the flag so that each submitted line is checked from scratch.
						addflg2 = true;
					}					
				}				
			}			
			//盘存单确认操作
			if(status.equals("2"))
			{
				//把盘亏数量、分货数量减去从库存库中减去
				if(inventd != null)
				{	
					// The order matters. updStockInventForConfirm reads tbs_stock after
					// updStockInventForStock has changed it, so the line rows receive the adjusted
					// stock quantities.
					updflg = updStockInventForStock(wahnum,inventd);
				}
				//把盘亏数量、分货数量减去至盘存单详情表中
				if(inventd != null)
				{	
					updflg3 = updStockInventForConfirm(wahnum,inventd,inventorynum);
				}
			}
			
			// Reports success only when every tracked step reported success. Any step that did not
			// run counts as true because of its initial value.
			if(proflg && updflgh && updflgd && updflg  && addflg && updflg2 && updflg3)
			{	
				return true;		
			}
			else
				return false;
			
		}
		catch (Exception ex) 
		{
			// The log records the SQL string that was current when the exception occurred, which
			// identifies the failing step.
			log.writeLog("ERROR",  "", "", "StockInventoryBean","updStockInventory", "StockInventoryBean--->updStockInventory():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			// If the constructor at 108 threw, dbManipulation is still null. disConnect then
			// raises an exception that this inner catch only prints, so the EJBException from the
			// outer catch still propagates.
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->updStockInventory():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 更新盘存单主表
	 * @param inventorynum 盘存流水号
	 * @param inventh      盘存单主表对象
	 * @return          是否更新成功，true，更新成功，false，更新失败
	 */
	public boolean updOneStockInventoryh(String inventorynum,stockInventoryhBean inventh)
	{
		DBManipulation1 dbManipulation = null;
		// Starts true, so a blank inventory number or a null header returns success without
		// touching the database.
		boolean updflg = true;
		String remark = "";          //备注
		String wahnum = "";          //仓库流水号
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			
			// pasteStr is applied before the empty check, so the check and the WHERE clause both
			// use the processed value.
			inventorynum = Utils.pasteStr(inventorynum);
			
			if(!inventorynum.equals("") && inventh != null)
			{
				wahnum = inventh.getWahnum();
				if(wahnum == null)
					wahnum = "";
				else
					wahnum = wahnum.trim();	
				
				wahnum = Utils.pasteStr(wahnum);
				
				remark = inventh.getRemark();
				if(remark == null)
					remark = "";
				else
					remark = remark.trim();
				remark = Utils.pasteStr(remark);
	
				// Only remark and warehouse are written. The date, operator and status are
				// untouched. isnull lets a header whose number is NULL match an empty argument.
				strSql = "update DBA.tbs_stockinventoryh set c_remark='"+remark+"',c_wahnum='"+wahnum+"' where isnull(c_inventorynum,'')='"+inventorynum+"' ";
				updflg = dbManipulation.execUpdate(strSql);		
			}			
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","updOneStockInventoryh", "StockInventoryBean--->updOneStockInventoryh():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->updOneStockInventoryh():关闭数据库失败"+e.getMessage());
			}
		}
		// Runs after the finally block has disconnected. It returns the update result, or true if
		// no update ran.
		return updflg;
	}
	/**
	 * 添加一张盘存单，状态为确认时同时更新库存
	 * @param inventorynum 盘存流水号
	 * @param status       盘存单状态
	 * @param inventh      盘存单主表对象
	 * @param inventd      盘存单详情
	 * @return    true,添加成功，false，添加失败
	 */
	public boolean addOneStockInventory(String inventorynum,String status,stockInventoryhBean inventh,Vector inventd)
	{
		// Opens no connection itself. The header and line helpers each connect on their own, and
		// their booleans are combined at 527.
		boolean addflgh = true;
		boolean addflgd = true;
		boolean updflg = true;
		String wahnum = "";
		try
		{
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			
			if(status == null)
				status = "";
			else
				status = status.trim();
			
			// A blank inventory number skips both inserts. wahnum then stays empty, so the guard
			// at 517 also blocks the stock change.
			if(!inventorynum.equals(""))
			{
				//添加盘存单主表
				if(inventh != null)
				{
					// The header is always inserted with status '1', whatever status is passed in
					// here. Only setStockInventStatus writes a different status.
					addflgh = addOneStockInventoryh(inventorynum,inventh);
				}
				//添加盘存单详情
				if(inventd != null)
				{
					if(inventh != null)
					{
						// The warehouse is taken from the header untrimmed, with null turned into
						// empty. addStockInventoryd and updStockInventForStock each trim it again.
						wahnum = inventh.getWahnum();
						if(wahnum == null)
							wahnum = "";
					}
					
					// Lines are inserted even when the header is null, in which case they carry an
					// empty warehouse.
					addflgd = addStockInventoryd(inventorynum,wahnum,inventd);
				}
			}
			//盘存确认操作
			if(status.equals("2"))
			{
				// On this path, stock is changed only when a warehouse is known, and the new line
				// rows are not recalculated from tbs_stock.
				if(!wahnum.equals(""))
				{
					//把盘亏数量、分货数量减去从库存库中减去
					if(inventd != null)
					{	
						updflg = updStockInventForStock(wahnum,inventd);
					}
				}
			}
				
			if(addflgh && addflgd && updflg)
				return true;
			else
				return false;
		} 
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","addOneStockindepot", "StockInventoryBean--->addOneStockindepot():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}		
	}
	/**
	 * 设置盘存单状态
	 * @param inventorynum 盘存流水号
	 * @param status       盘存单状态
	 * @return        是否更新成功
	 */
	public boolean setStockInventStatus(String inventorynum,String status)
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		// Starts false, so a blank inventory number returns false without running any statement.
		boolean updflg = false;
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();	
			inventorynum = Utils.pasteStr(inventorynum);
			
			if(!inventorynum.equals(""))
			{
				if(status == null)
					status = "";
				else
					status = status.trim();
				// The status is written as given after trimming. isnull lets a header with a NULL
				// number match.
				strSql = "update DBA.tbs_stockinventoryh set c_status='"+Utils.pasteStr(status)+"'" + " where isnull(c_inventorynum,'')='"+inventorynum+"'";
				updflg = dbManipulation.execUpdate(strSql);
				//如果更新盘存状态成功并且为确认时，更新盘存时间为当前日期
				if(updflg && status.equals("2"))
				{
					Date date = new Date();
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String datetime = sdf.format(date);				
					// Formatting and re-parsing truncates the current time to whole seconds.
					// Concatenated into the SQL, the Timestamp appears as "yyyy-MM-dd HH:mm:ss.0".
					Timestamp date_v = Timestamp.valueOf(datetime);
					
					strSql = "update DBA.tbs_stockinventoryh set c_invdat='"+date_v+"' where isnull(c_inventorynum,'')='"+inventorynum+"'";	
					updflg = dbManipulation.execUpdate(strSql);
				}
				return updflg;
			}
			else
				return false;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","setStockInventStatus", "StockInventoryBean--->setStockInventStatus():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->setStockInventStatus():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 检查盘存单是否存在 
	 * @param inventorynum 盘存流水号
	 * @return boolean    true 存在，返回false 不存在
	 */
	public boolean chkStockInventExistOrNot(String inventorynum)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		// Stays false unless the query returns at least one row.
		boolean existflag = false;
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			inventorynum = Utils.pasteStr(inventorynum);
			// isnull makes a NULL header number compare as empty, so a blank argument finds
			// headers whose number is NULL or empty.
			strSql = "select 1 from DBA.tbs_stockinventoryh  where isnull(c_inventorynum,'')='"+inventorynum+"' ";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			// The result only depends on whether a row exists. How many rows match does not
			// matter.
			if(it.hasNext())
			{
				existflag = true;
			}
			return existflag;
		}
		
		catch(Exception ex)
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","chkStockInventExistOrNot", "StockInventoryBean--->chkStockInventExistOrNot():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->chkStockInventExistOrNot():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 *检查仓库流水号为XXX,产品ID为YYY的产品，在盘存单详情是在已经存在了
	 * @param inventorynum 盘存流水号
	 * @param wahnum       仓库流水号
	 * @param goonum       产品ID
	 * @return   boolean    true 存在，false 不存在
	 */
	public boolean chkStockInventdExistOrNot(String inventorynum,String wahnum,String goonum)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		boolean existflag = false;
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			inventorynum = Utils.pasteStr(inventorynum);
			
			if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);
			
			if(goonum == null)
				goonum = "";
			else
				goonum = goonum.trim();
			goonum = Utils.pasteStr(goonum);
			
			// All three keys must match. Each column is wrapped in isnull, so a blank argument
			// matches rows where that column is NULL or empty.
			strSql = "select 1 from DBA.tbs_stockinventoryd  where isnull(c_wahnum,'')='"+wahnum+"' and isnull(c_goonum,'')='"+goonum+"' and isnull(c_inventorynum,'')='"+inventorynum+"' ";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext())
			{
				existflag = true;
			}
			return existflag;
		}
		
		catch(Exception ex)
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","chkStockInventdExistOrNot", "StockInventoryBean--->chkStockInventdExistOrNot():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->chkStockInventdExistOrNot():关闭数据库失败"+e.getMessage());
			}
		}
	}
	
	/**
	 * 添加一张盘存单主表
	 * @param inventorynum 盘存流水号
	 * @param inventh     盘存单主表对象
	 * @return  是否添加成功
	 */
	public boolean addOneStockInventoryh(String inventorynum,stockInventoryhBean inventh)
	{
		String strSql = "";
		String operator = "";           //操作人
		String invdat = "";             //盘存时间
		String remark = "";	            //备注
		String wahnum = "";
		// Starts false, so a blank number or a null header returns false. updOneStockInventoryh
		// returns true in the same case.
		boolean addflg = false;
		DBManipulation1 dbManipulation = null;
		try 
		{
			dbManipulation = new DBManipulation1("usr");
			
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			
			inventorynum = Utils.pasteStr(inventorynum);
			if(!inventorynum.equals("") && inventh != null)
			{
				invdat = inventh.getInvdat();
				// A missing date is stored as "1900-01-01". getOneStockInventoryh,
				// getAllStockInventoryh and stockInventoryhprint turn that value back into an
				// empty string when reading.
				if(invdat == null || invdat.equals(""))
					invdat = "1900-01-01";
				else
					invdat = invdat.trim();
				
				operator = inventh.getOperator();
				if(operator == null)
					operator = "";
				else
					operator = operator.trim();
				
				wahnum = inventh.getWahnum();
				if(wahnum == null)
					wahnum = "";
				else
					wahnum = wahnum.trim();
				wahnum = Utils.pasteStr(wahnum);
				
				remark = inventh.getRemark();
				if(remark == null)
					remark = "";
				else
					remark = remark.trim();
				remark = Utils.pasteStr(remark);
				
				// The new header is inserted with status fixed at '1'. The SQL for this insert is
				// kept in strSql so the error log can show it.
				strSql = "insert DBA.tbs_stockinventoryh (c_inventorynum,c_invdat,c_operator,c_wahnum,c_status,c_remark) values ('"+inventorynum+"','"+Utils.pasteStr(invdat)+"','"+Utils.pasteStr(operator)+"','"+wahnum+"','1','"+remark+"')";
			
				addflg = dbManipulation.execUpdate(strSql);		
			}
			
			return addflg;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","addOneStockInventoryh", "StockInventoryBean--->addOneStockInventoryh():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->addOneStockInventoryh():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 添加盘存详情表
	 * @param inventorynum 盘存流水号
	 * @param wahnum       仓库流水号
	 * @param chinventd    盘存单详情表
	 * @return       true，更新成功，false，更新失败
	 */
	public boolean addStockInventoryd(String inventorynum,String wahnum,Vector chinventd)
	{
		String strSql = "";
		// Replaced at 826 by the result of delRepGoo. That method returns a vector even for null
		// input, so the guard at 828 in effect tests only the inventory number.
		Vector inventd =new Vector();
		String goonum = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String price = "";
		String amt = "";
		String fqty = "";
		String plqty = "";
		String plamt = "";
		String disqty = "";
		String disfqty = "";
		int seqno = 0;
		// Starts true, so an empty or fully filtered vector reports success. Each insert then
		// overwrites it with that insert's result.
		boolean addflg = true;
		DBManipulation1 dbManipulation = null;
		stockInventorydBean inventddata = null;
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			
			inventorynum = Utils.pasteStr(inventorynum);
			if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);
			
			// Repeated product codes are removed before inserting, keeping the last occurrence of
			// each.
			inventd = delRepGoo(chinventd);   //去掉盘存单中重复的产品代码
			
			if(!inventorynum.equals("") && inventd != null )
			{
				//添加盘存单详情
				for(int i=0; i<inventd.size(); i++)
				{
					// seqno is the position after de-duplication, so the inserted lines are
					// numbered 1..n without gaps.
					seqno = i+1;
					inventddata = new stockInventorydBean();
					inventddata = (stockInventorydBean)inventd.get(i);
					
					goonum = inventddata.getGoonum();
					standard = inventddata.getStandard();
					unit = inventddata.getUnit();
					qty = inventddata.getQty();
					price = inventddata.getPrice();
					amt = inventddata.getAmt();
					fqty = inventddata.getFqty();
					plqty = inventddata.getPlqty();
					plamt = inventddata.getPlamt();
					disqty = inventddata.getDisqty();
					disfqty = inventddata.getDisfqty();
					
					//产品ID
					if(goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();	
					// The code is passed through specialCharForSave and then pasteStr, the same
					// processing updStockInventory applies. The processed values are concatenated
					// directly into the insert.
					goonum = Utils.specialCharForSave(goonum);
					goonum = Utils.pasteStr(goonum);
					
					//型号
					if(standard == null)
						standard = "";
					else
						standard = standard.trim();
					standard = Utils.specialCharForSave(standard);
					standard = Utils.pasteStr(standard);
					
					//单位
					if(unit == null)
						unit = "";
					else
						unit = unit.trim();
					unit = Utils.specialCharForSave(unit);
					unit = Utils.pasteStr(unit);
					
					//盘存数量
					if(qty == null)
						qty = "";
					else
						qty = qty.trim();
					
					//价格
					if(price == null)
						price = "";
					else
						price = price.trim();
					
					//帐存金额
					if(amt == null || amt.equals(""))
						amt = "0";
					else
						amt = amt.trim();
					//帐面数量
					if(disqty == null || disqty.equals(""))
						disqty = "0";
					else
						disqty = disqty.trim();
					//盘亏数量
					if(fqty == null || fqty.equals(""))
						fqty = "0";
					else
						fqty = fqty.trim();
					//盈亏数量
					if(plqty == null || plqty.equals(""))
						plqty = "0";
					else
						plqty = plqty.trim();
					//帐存金额
					if(plamt == null || plamt.equals(""))
						plamt = "0";
					else
						plamt = plamt.trim();
					//分货数量
					if(disfqty == null || disfqty.equals(""))
						disfqty = "0";
					else
						disfqty = disfqty.trim();
					
					// Each line is inserted in a separate statement on the same connection. The
					// warehouse comes from the parameter, not from the line bean.
					strSql = "insert DBA.tbs_stockinventoryd (c_inventorynum,c_seqno,c_goonum,c_unit,c_qty,c_price,c_amt,c_disqty,c_fqty,c_plqty,c_plamt,c_disfqty,c_standard,c_wahnum,c_color) values('"+inventorynum+"','"+seqno+"','"+goonum+"','"+unit+"','"+Utils.pasteStr(qty)+"','"+Utils.pasteStr(price)+"','"+Utils.pasteStr(amt)+"','"+Utils.pasteStr(disqty)+"','"+Utils.pasteStr(fqty)+"','"+Utils.pasteStr(plqty)+"','"+Utils.pasteStr(plamt)+"','"+Utils.pasteStr(disfqty)+"','"+standard+"','"+wahnum+"','')";
							
					addflg = dbManipulation.execUpdate(strSql);
				}				
			}			
			
			if(addflg)
				return true;
			else
				return false;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","addStockInventoryd", "StockInventoryBean--->addStockInventoryd():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->addStockInventoryd():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 去掉盘存单中重复的产品代码，重复时只保留最后一条
	 * @param chinventd 盘存单详情对象
	 * @return    去重后的盘存单详情
	 */
	private Vector delRepGoo(Vector chinventd)
	{
		// Always returns a vector, empty when the input is null. The kept elements are the same
		// objects as in the input, not copies.
		Vector inventd = new Vector();
		String goonum = "";
		String strgoonum = "";
		boolean flag = false;
		stockInventorydBean inventddata = null;
		stockInventorydBean invdata = null;
		
		try
		{
			//去掉有重复的产品
			if(chinventd != null)
			{
				// An element is dropped when any later element has the same trimmed code, so only
				// the last occurrence survives, in its original place. For example, A1, B, A2
				// becomes B, A2. A null code counts as empty, so several lines without a code
				// collapse into the last one.
				for(int i = 0;i<chinventd.size();i++) 
				{   
					inventddata = new stockInventorydBean();
					inventddata = (stockInventorydBean)chinventd.get(i);
					goonum = inventddata.getGoonum();			
					if(goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();
					
					for(int j=i+1 ;j<chinventd.size();j++ )
					{   
						// The new bean is replaced immediately by the element at j. Only its code
						// is read.
						invdata = new stockInventorydBean();
						invdata = (stockInventorydBean)chinventd.get(j);
						strgoonum = invdata.getGoonum();
						
						if(strgoonum == null)
							strgoonum = "";
						else
							strgoonum = strgoonum.trim();						
						
						if(goonum.equals(strgoonum))
						{
							flag = true;
							break;
						}
					}
					// A dropped duplicate is only reported on standard output. The caller receives
					// no signal that a line was removed.
					if(flag)
					{
						flag = false;
						System.out.println("对不起，产品代码:"+goonum+"已经存在，请您核实！");
					}
					else
					{
						inventd.add(inventddata);
					}
				}
				return inventd;
			}
			else
				return inventd;				
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","delRepGoo", "StockInventoryBean--->delRepGoo()");
			throw new EJBException(ex.getMessage());
		}
	}
	/**
	 * 盘存亏数量、分货数量减去从库存库中减去
	 * @param wahnum      仓库流水号
	 * @param inventd     盘存单详情对象
	 * @return      true,更新成功，false更新失败
	 */
	public boolean updStockInventForStock(String wahnum,Vector inventd)
	{
		stockInventorydBean inventdbean = null;      //盘存单详情对象
		String goonum = "";                          //产品编码
		String fqty = "";							 //盘亏数量
		String price = "";			                 //价格
		String amt = "";			                 //帐存金额
		String remark = "";                          //备注
		String disfqty = "";
		// Starts false, so both a null vector and an empty vector return false.
		boolean updflg = false;
		// The warehouse is trimmed here, because addOneStockInventory passes it untrimmed.
		if(wahnum == null)
			wahnum = "";
		else
			wahnum = wahnum.trim();
		
		try
		{
			//把盘亏数量、分货数量减去从库存库中减去
			if(inventd != null)
			{	
				for(int i=0;i<inventd.size();i++)
				{
					inventdbean=new stockInventorydBean();
					inventdbean = (stockInventorydBean)inventd.get(i);				
					goonum = inventdbean.getGoonum();
					fqty = inventdbean.getFqty();
					price = inventdbean.getPrice();
					amt = inventdbean.getAmt();
					remark = inventdbean.getRemark();
					disfqty = inventdbean.getDisfqty();
					
					if(goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();
					
					if(fqty == null || fqty.equals(""))
						fqty = "0";
					else
						fqty = fqty.trim();
					
					if(disfqty == null || disfqty.equals(""))
						disfqty = "0";
					else
						disfqty = disfqty.trim();
					
					if(price == null || price.equals(""))
						price = "0";
					else
						price = price.trim();
					
					if(amt == null || amt.equals(""))
						amt = "0";
					else
						amt = amt.trim();
					
					// A null remark becomes "0" rather than empty before it is passed to stock.
					if(remark == null)
						remark = "0";
					else
						remark = remark.trim();
					
					// updStockInvent is called first, so it runs for every line even after an
					// earlier failure. The i == 0 test ignores the initial false, and later
					// results are ANDed in. For example, results true, false, true give true, then
					// false, then false.
					updflg = stock.updStockInvent(wahnum,goonum,"",fqty,disfqty,price,remark) && (i == 0 || updflg);
				}
				return updflg;
			}
			else
				return updflg;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","updStockInventForStock", "StockInventoryBean--->updStockInventForStock():异常"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		} 
	}
	/**
	 * 根据盘点流水号获取出盘存详情表
	 * @param inventorynum 盘存流水号
	 * @return 符合条件的盘存详情
	 */
	public Vector getStockInventdByInventnum(String inventorynum)
	{
		// Stays null when the inventory number is blank. Otherwise it is a vector, which may be
		// empty.
		Vector vct = null;                        //盘存单详情
		stockInventorydBean inventd = null;       //盘存单详情对象
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String seqno = "";                      //序号
		String goonum = "";                     //产品ID
		String goonam = "";		  				//产品名称
		String standard = "";       	        //型号
		String unit = "";           	        //单位
		String qty = "";            	        //盘存数量
		String price = "";						//价格
		String amt = "";						//帐存金额
		String fqty = "";			            //盘亏数量
		String disfqty = "";                    //分货数量
		String plqty = "";			            //盈亏数量
		String plamt = "";			            //帐存金额
		String remark = "";                     //备注
		String disqty = "";                     //帐面数量
		
		if(inventorynum == null)
			inventorynum = "";
		else
			inventorynum = inventorynum.trim();
		
		// pasteStr is applied before the blank check. The processed value is also what
		// setInventorynum stores on each bean.
		inventorynum = Utils.pasteStr(inventorynum);
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(!inventorynum.equals("") )
			{
				//查询盘存详情
				vct = new Vector(); 
				// *= is the old-style left outer join, so lines whose product is missing from
				// tba_goocod are still returned, with a null name that becomes empty below.
				strSql = "select sd.c_seqno,sd.c_goonum,gd.c_goonam,sd.c_standard,sd.c_unit,sd.c_qty,sd.c_remark,sd.c_price," +
						"sd.c_amt,sd.c_disqty,sd.c_fqty,sd.c_plqty,sd.c_plamt,sd.c_disfqty from tbs_stockinventoryd as sd,tba_goocod as gd " +
						"where isnull(sd.c_inventorynum,'')='"+inventorynum+"' and sd.c_goonum*=gd.c_goonum";
				// The 14 passed here matches the fourteen selected columns, which are read below
				// by index 0–13.
				al_Tmp = dbManipulation.execSQL(strSql,14);
				Iterator it = al_Tmp.iterator();
				while(it.hasNext())
				{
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
					
					// Numeric columns fall back to "0" when they are null or blank. Text columns
					// such as name, unit, standard and remark fall back to empty.
					if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals(""))
						qty = "0";
					else
						qty = al_Tmp2.get(5).toString().trim();
					
					if(al_Tmp2.get(6) == null)
						remark = "";
					else
						remark = al_Tmp2.get(6).toString().trim();
					
					if(al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals(""))
						price = "0";
					else
						price = al_Tmp2.get(7).toString().trim();
					
					if(al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals(""))
						amt = "0";
					else
						amt = al_Tmp2.get(8).toString().trim();
					
					if(al_Tmp2.get(9) == null || al_Tmp2.get(9).toString().trim().equals(""))
						disqty = "0";
					else
						disqty = al_Tmp2.get(9).toString().trim();					
					
					if(al_Tmp2.get(10) == null || al_Tmp2.get(10).toString().trim().equals(""))
						fqty = "0";
					else
						fqty = al_Tmp2.get(10).toString().trim();
					
					if(al_Tmp2.get(11) == null || al_Tmp2.get(11).toString().trim().equals(""))
						plqty = "0";
					else
						plqty = al_Tmp2.get(11).toString().trim();
					
					if(al_Tmp2.get(12) == null || al_Tmp2.get(12).toString().trim().equals(""))
						plamt = "0";
					else
						plamt = al_Tmp2.get(12).toString().trim();
					
					//分货数量
					if(al_Tmp2.get(13) == null || al_Tmp2.get(13).toString().trim().equals(""))
						disfqty = "0";
					else
						disfqty = al_Tmp2.get(13).toString().trim();
					//盘存详情对象
					inventd = new stockInventorydBean();
					// Each line is rebuilt as a new bean, with inventorynum and seqno filled in so
					// it can be passed back to updStockInventory.
					inventd.setInventorynum(inventorynum);
					inventd.setSeqno(seqno);
					inventd.setAmt(amt);
					inventd.setPrice(price);
					inventd.setGoonum(goonum);
					inventd.setGoonam(goonam);
					inventd.setStandard(standard);
					inventd.setUnit(unit);
					inventd.setQty(qty);
					inventd.setRemark(remark);
					inventd.setDisqty(disqty);
					inventd.setFqty(fqty);	
					inventd.setPlqty(plqty);
					inventd.setPlamt(plamt);						
					inventd.setDisfqty(disfqty);
					
					vct.add(inventd);
				}
			}			
			return vct;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","getStockInventdByInventnum", "StockInventoryBean--->getStockInventdByInventnum():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->getStockInventdByInventnum():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 根据仓库流水号获取产品信息
	 * @param wahnum       仓库流水号
	 * @param hlpmrk       查询符号
	 * @param goonums      需排除的产品代码
	 * @param pageIndex    所取页
	 * @param pageCount    每页条数
	 * @return    符合条件的产品参考信息
	 */
	public HashMap getStockInventdByWahnum(String wahnum,String hlpmrk,String goonums,int pageIndex,int pageCount)
	{
		Vector vct = null;                          //盘存单详情
		stockInventorydBean inventd = null;         //盘存单详情对象
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		HashMap hm = new HashMap();
		String strSql = "";
		String seqno = "";                       //序号
		String goonum = "";                      //产品ID
		String goonam = "";		  				 //产品名称
		String standard = "";       	         //商品规格
		String unit = "";           	         //单位
		String qty = "";            	         //盘存数量
		String price = "";						 //价格
		String amt = "";						 //帐存金额
		String remark = "";                      //备注
		String disqty = "";                      //帐面数量
		String strhlpmrk = "";                   //查询符号
		String strgoonums = "";                  //产品代码
		int count = 0;
		
		if(wahnum == null)
			wahnum = "";
		else
			wahnum = wahnum.trim();
		wahnum = Utils.pasteStr(wahnum);
		
		// A blank search mark becomes empty and adds no filter. Otherwise it is matched as a
		// substring of either the product code or the product name.
		if(StringUtils.isBlank(hlpmrk))
			hlpmrk = "";
		hlpmrk = Utils.pasteStr(hlpmrk);
		// The exclusion list is only trimmed here. Quoting and escaping happen in quoteGoonumList.
		if(goonums == null)
			goonums = "";
		else
			goonums = goonums.trim();
		try
		{
			dbManipulation = new DBManipulation1("usr");
			//查询盘存详情
			vct = new Vector(); 
			if(!hlpmrk.equals(""))
				strhlpmrk = " and (sd.c_goonum like ('%"+hlpmrk+"%') or gd.c_goonam like ('%"+hlpmrk+"%'))";
			// Strings of three characters or fewer are ignored. "A,B" adds no filter, while "A,BC"
			// excludes 'A' and 'BC'. An empty result from the parser also leaves the filter off.
			if(goonums.length()>3)
			{
				String goonumList = quoteGoonumList(goonums);
				if(!goonumList.equals(""))
					strgoonums = " and sd.c_goonum not in ("+goonumList+")";
			}
			// This is an inner join, so stock rows without a tba_goocod entry are left out. With
			// no ORDER BY, which rows fall on which page depends on the order the database
			// returns.
			strSql = "select sd.c_seqno,sd.c_goonum,gd.c_goonam,sd.c_standard,sd.c_unit,sd.c_qty,sd.c_remark,sd.c_price," +
					"sd.c_amt,sd.c_disqty from tbs_stock as sd,tba_goocod as gd where isnull(sd.c_wahnum,'')='"+wahnum+"' " +
							"and sd.c_goonum=gd.c_goonum "+strhlpmrk+strgoonums;
			
			al_Tmp = dbManipulation.execSQL(strSql,10);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				// Keeps only rows whose 0-based index lies in [pageCount*(pageIndex-1),
				// pageCount*pageIndex); pageIndex is 1-based. With pageCount 20 and pageIndex 3,
				// rows 40–59 are kept. A pageIndex of 0 gives an empty window.
				if(count>=pageCount*(pageIndex-1) && count<pageCount*pageIndex)
				{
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
					
					if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals(""))
						qty = "0";
					else
						qty = al_Tmp2.get(5).toString().trim();
					
					if(al_Tmp2.get(6) == null)
						remark = "";
					else
						remark = al_Tmp2.get(6).toString().trim();
					
					if(al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals(""))
						price = "0";
					else
						price = al_Tmp2.get(7).toString().trim();
					
					if(al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals(""))
						amt = "0";
					else
						amt = al_Tmp2.get(8).toString().trim();
					
					if(al_Tmp2.get(9) == null || al_Tmp2.get(9).toString().trim().equals(""))
						disqty = "0";
					else
						disqty = al_Tmp2.get(9).toString().trim();					
				
					//盘存详情对象
					inventd = new stockInventorydBean();
					// Beans are built from stock data as candidate inventory lines. They carry the
					// warehouse but no inventory number.
					inventd.setWahnum(wahnum);
					inventd.setSeqno(seqno);
					inventd.setAmt(amt);
					inventd.setPrice(price);
					inventd.setGoonum(goonum);
					inventd.setGoonam(goonam);
					inventd.setStandard(standard);
					inventd.setUnit(unit);
					inventd.setQty(qty);
					inventd.setRemark(remark);
					inventd.setDisqty(disqty);
					
					vct.add(inventd);
				}
				// Counts every matched row, not just those on the page, so "allCount" is the total
				// the caller pages over.
				count++;
			}
			hm.put("Record",vct);
			hm.put("allCount", String.valueOf(count));
			return hm;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","getStockInventdByWahnum", "StockInventoryBean--->getStockInventdByWahnum():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->getStockInventdByWahnum():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 把逗号分隔的产品代码列表重新组成带引号的SQL值列表
	 * @param goonums 产品代码列表
	 * @return  带引号的产品代码列表
	 */
	private static String quoteGoonumList(String goonums)
	{
		// Splits a comma-separated code list into quoted SQL values. Commas and whitespace between
		// items are skipped. An item starting with ' runs to the closing quote, with '' read as
		// one literal quote. Any other item runs to the next comma and is trimmed. For example, A,
		// 'B''C' yields the values A and B'C. Each value then goes through pasteStr and is wrapped
		// in quotes.
		StringBuffer list = new StringBuffer();
		int len = goonums.length();
		int i = 0;
		while(i < len)
		{
			char c = goonums.charAt(i);
			if(c == ',' || Character.isWhitespace(c))
			{
				i++;
				continue;
			}
			StringBuffer value = new StringBuffer();
			// An item without a closing quote takes the rest of the string. Any text after a
			// closing quote and before the next comma starts a new item.
			if(c == '\'')
			{
				i++;
				while(i < len)
				{
					char ch = goonums.charAt(i);
					if(ch == '\'')
					{
						if(i + 1 < len && goonums.charAt(i + 1) == '\'')
						{
							value.append('\'');
							i += 2;
							continue;
						}
						i++;
						break;
					}
					value.append(ch);
					i++;
				}
			}
			else
			{
				while(i < len && goonums.charAt(i) != ',')
				{
					value.append(goonums.charAt(i));
					i++;
				}
			}
			// Quoted items keep their inner spaces exactly. Unquoted items are trimmed, which
			// removes trailing spaces; leading ones were already skipped.
			String v = (c == '\'') ? value.toString() : value.toString().trim();
			if(list.length() > 0)
				list.append(',');
			// Values are joined with commas and no spaces. An input holding only commas and
			// whitespace returns an empty string.
			list.append('\'').append(Utils.pasteStr(v)).append('\'');
		}
		return list.toString();
	}
	/**
	 * 根据盘存流水号获取盘存主表对象
	 * @param inventorynum 盘存流水号
	 * @return    inventh    盘存单主表对象
	 */
	public stockInventoryhBean getOneStockInventoryh(String inventorynum)
	{
		DBManipulation1 dbManipulation = null;
		stockInventoryhBean inventh = null;         //盘存单主表对象
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String operator = "";           //操作人
		String invdat = "";             //盘存时间
		String remark = "";	            //备注
		String operatorman = "";        //查询操作员名称
		String status = "";             //盘存单状态	
		String wahnum = "";             //仓库编号
		String wahnam = "";             //仓库名称	
		try
		{
			dbManipulation = new DBManipulation1("usr");
			// Always returns a bean. When no header matches, every field is left at its default,
			// so callers cannot detect a missing document by checking for null.
			inventh = new stockInventoryhBean();
		
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			
			//查询出所以的盘存信息
			strSql = "select sh.c_inventorynum,substring(sh.c_invdat,1,10),sh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operator) as operatorman," +
					"sh.c_status,sh.c_remark,sh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where sh.c_wahnum = wt.c_wahnum) as wahnam from DBA.tbs_stockinventoryh as sh " +
							"where isnull(sh.c_inventorynum,'')='"+Utils.pasteStr(inventorynum)+"' ";
			
			// The 8 passed here matches the eight columns: number, the first ten characters of the
			// date, operator code, operator name from ta_stfcod, status, remark, warehouse code
			// and warehouse name from tba_wahset.
			al_Tmp = dbManipulation.execSQL(strSql,8);
			Iterator it = al_Tmp.iterator();
			// Only the first returned row is used.
			if(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				// The 1900-01-01 placeholder written by addOneStockInventoryh is shown as an empty
				// date.
				if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01") )
					invdat = "";
				else
					invdat = al_Tmp2.get(1).toString().trim();
				if(al_Tmp2.get(2) == null)
					operator = "";
				else
					operator = al_Tmp2.get(2).toString().trim();
				
						
				if(al_Tmp2.get(3) == null)
					operatorman = "";
				else
					operatorman = al_Tmp2.get(3).toString().trim();
				
				if(al_Tmp2.get(4) == null)
					status = "";
				else
					status = al_Tmp2.get(4).toString().trim();
				if(al_Tmp2.get(5) == null)
					remark = "";
				else
					remark = al_Tmp2.get(5).toString().trim();
								
				// Remark, warehouse code and warehouse name pass through ProcQuotForPage before
				// being returned. Operator fields and status are returned only trimmed.
				remark = Utils.ProcQuotForPage(remark);
				
				if(al_Tmp2.get(6) == null)
					wahnum = "";
				else
					wahnum = al_Tmp2.get(6).toString().trim();
				
				wahnum = Utils.ProcQuotForPage(wahnum);
				
				if(al_Tmp2.get(7) == null)
					wahnam = "";
				else
					wahnam = al_Tmp2.get(7).toString().trim();
				wahnam = Utils.ProcQuotForPage(wahnam);
				//盘存主表对象
				inventh.setInventorynum(inventorynum);		
				inventh.setInvdat(invdat);
				inventh.setOperator(operator);
				inventh.setOperatorman(operatorman);
				inventh.setStatus(status);
				inventh.setRemark(remark);
				inventh.setWahnum(wahnum);
				inventh.setWahnam(wahnam);
			}		
			
			return inventh;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","getOneStockInventoryh", "StockInventoryBean--->getOneStockInventoryh():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->getOneStockInventoryh():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 根据时间区间，盘存流水号，仓库流水号，盘存单状态从盘存主表中找出所有符合条件的盘存单
	 * @param bdate        开始时间 
	 * @param edate        结束时间
	 * @param pageCount    每页条数
	 * @param pageIndex    所到页
	 * @param inventorynum 盘存流水号
	 * @param wahnum       仓库流水号
	 * @param status       盘存单状态
	 * @return     hashmap(list) 所有符合条件的盘存单对象
	 */
	public HashMap getAllStockInventoryh(String bdate,String edate,int pageCount,int pageIndex,String inventorynum,String wahnum,String status)
	{
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		String tbdate="";
		String tedate="";
		int byear=0;
		int eyear=0;
		String strSql="";
		String strStatus = "";
		int count = 0;
		
		String strInventnum = "";
		String strWahnum = "";
		
		String stroperator = "";        //操作人编号
		String strinvdat = "";          //盘存时间
		String strremark = "";          //备注
		String stroperatorman = "";     //操作人姓名
		String strstatus = "";          //盘存状体	
		String strwahnum = "";          //仓库编码
		String strwahnam = "";          //仓库名称
		String strinventorynum = "";    //盘存流水号
		
		try
		{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			// The year is parsed from the first four characters and leap years follow the
			// Gregorian rule. In a non-leap year, a start date whose month is 02 and day is 29 has
			// its day changed to 28.
			if(bdate!=null && !bdate.equals(""))
			{
				// A non-numeric year throws NumberFormatException, which surfaces as EJBException.
				// The day check at 1618 only reads characters 8–10 when the month is "02", because
				// && short-circuits.
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if((byear%4 == 0 && byear%100 != 0) || (byear%400==0))
				{
						System.out.println("StockindepotBean:getAllStockIndepoth()-->"+"提示:你输入的开始日期是润年,2月份是29天!");	
				}
				else
				{
					if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
					{
						bdate = bdate.trim().substring(0,8).trim()+"28";
					}
				}		
				tbdate = bdate.trim();
			}
			else
			{
				// Without a start date, the lower bound is the same 1900-01-01 used for missing
				// dates, so those headers are included.
				tbdate = "1900-01-01";
			}
			if(edate!=null && !edate.equals(""))
			{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if((eyear%4 == 0 && eyear%100 != 0) || (eyear%400==0))
				{
					System.out.println("StockindepotBean:getAllStockIndepoth()-->"+"提示:你输入的结束日期是润年,2月份是29天!");	
				}
				else
				{
					if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
					{
						edate = edate.trim().substring(0,8).trim()+"28";
					}
				}		
				tedate = edate.trim();
				// A bare date is widened to the end of that day, matching the count method.
				if(tedate.length() == 10)
					tedate += " 23:59:59.999";
			}
			else
			{
				// Without an end date, the upper bound is a fixed far-future value. BETWEEN
				// includes both ends.
				tedate = "3000-01-01";
			}
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			inventorynum = Utils.pasteStr(inventorynum);
			
			// Each optional filter is either an empty string or a complete " and ..." clause, so
			// the pieces can be concatenated in any order.
			if(inventorynum.equals(""))
				strInventnum = "";
			else
				strInventnum = " and isnull(sh.c_inventorynum,'')='"+inventorynum+"' ";
			
			if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);
			
			if(wahnum.equals(""))
				strWahnum = "";
			else
				strWahnum = " and isnull(sh.c_wahnum,'')='"+wahnum+"' ";
			
			if(status == null)
				status = "";
			else
				status = status.trim();
			
			// With no status given, voided headers ('0') are excluded. A NULL status reads as
			// empty and is therefore kept.
			if(!status.equals(""))
				strStatus = " and (isnull(sh.c_status,'')='"+Utils.pasteStr(status)+"') ";
			else
				strStatus = " and isnull(sh.c_status,'')!='0' ";
			
			//查询出所以的盘存信息
			strSql = "select sh.c_inventorynum,substring(sh.c_invdat,1,10),sh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operator) as operatorman," +
					"sh.c_status,sh.c_remark,sh.c_wahnum," +
					"(select wt.c_wahnam from tba_wahset as wt where sh.c_wahnum = wt.c_wahnum) as wahnam from DBA.tbs_stockinventoryh as sh " +
							"where sh.c_invdat between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' "+ strInventnum + strWahnum + strStatus+
							"order by sh.c_invdat desc ,sh.c_inventorynum desc ";
			// Rows come back newest date first, then by number descending, with eight columns read
			// by index.
			al_Tmp = dbManipulation.execSQL(strSql,8);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				// Uses the same 1-based paging window as getStockInventdByWahnum. count keeps
				// increasing past the page so that allCount holds the total.
				if(count>=pageCount*(pageIndex-1) && count<pageCount*pageIndex)
				{
					if(al_Tmp2.get(0) == null)
						strinventorynum = "";
					else
						strinventorynum = al_Tmp2.get(0).toString().trim();
					
					if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01") )
						strinvdat = "";
					else
						strinvdat = al_Tmp2.get(1).toString().trim();
					if(al_Tmp2.get(2) == null)
						stroperator = "";
					else
						stroperator = al_Tmp2.get(2).toString().trim();
					
					if(al_Tmp2.get(3) == null)
						stroperatorman = "";
					else
						stroperatorman = al_Tmp2.get(3).toString().trim();
					
					// The status code becomes a label: 0 for voided, 2 for confirmed, and 1, blank
					// or any other number for entered. A non-numeric status throws
					// NumberFormatException, which surfaces as EJBException.
					if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
						strstatus = "录入";
					else
					{
						switch(Integer.parseInt(al_Tmp2.get(4).toString().trim()))
				    	{
				    	case 0 :
				    		strstatus = "作废";
				    		break;
				    	case 1 :
				    		strstatus = "录入";
				    		break;
				    	case 2 :
				    		strstatus = "确认";
				    		break;
				    	default :
				    		strstatus = "录入";
				    		break;
				    	}
					}
					
					if(al_Tmp2.get(5) == null)
						strremark = "";
					else
						strremark = al_Tmp2.get(5).toString().trim();
					
					if(al_Tmp2.get(6) == null)
						strwahnum = "";
					else
						strwahnum = al_Tmp2.get(6).toString().trim();
					
					if(al_Tmp2.get(7) == null)
						strwahnam = "";
					else
						strwahnam = al_Tmp2.get(7).toString().trim();	
					
					// Each record is a list of eight strings in the same order as the select. The
					// status is the label, not the code.
					al.add(strinventorynum);
					al.add(strinvdat);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(strremark);
					al.add(strwahnum);
					al.add(strwahnam);
					
					arraylist.add(al);
				}
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			
			return hm;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","getAllStockInventoryh", "StockInventoryBean--->getAllStockInventoryh():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->getAllStockInventoryh():关闭数据库失败"+e.getMessage());
			}
		}		
	}
	/**
	 * 根据条件获取出不同状态的盘存单个数
	 * @param bdate        时间区间开始时间
	 * @param edate        时间区间结束时间
	 * @param inventorynum 盘存流水号
	 * @param wahnum       仓库流水号
	 * @param strwhere     未使用
	 * @return    String[] 0/1/2/3分别代表统计(录入与确认)/作废/录入/确认的个数
	 */
	public String[] getStockInventoryRecCount(String bdate,String edate,String inventorynum,String wahnum,String strwhere)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String strInventnum = "";
		String strWahnum = "";
		String tbdate ="";
		String tedate ="";
		// The four slots are: entered plus confirmed, voided, entered, confirmed. Each slot starts
		// at "0".
		String status[] ={"0","0","0","0"};
		int count = 0;		
		int byear=0;
		int eyear=0;
		
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(bdate!=null && !bdate.equals(""))
			{
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if((byear%4 == 0 && byear%100 != 0) || (byear%400==0))
				{
					System.out.println("SelloutdepotBean:getStockInventoryRecCount()-->"+"提示:你输入的开始日期是润年,2月份是29天!");	
				}
				else
				{
					if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
					{
						bdate = bdate.trim().substring(0,8).trim()+"28";
					}
				}		
				tbdate = bdate.trim();
			}
			else
			{
				tbdate = "1900-01-01";
			}
			if(edate!=null && !edate.equals(""))
			{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if((eyear%4 == 0 && eyear%100 != 0) || (eyear%400==0))
				{
					System.out.println("SelloutdepotBean:getStockInventoryRecCount()-->"+"提示:你输入的结束日期是润年,2月份是29天!");	
				}
				else
				{
					if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
					{
						edate = edate.trim().substring(0,8).trim()+"28";
					}
				}		
				tedate = edate.trim();
				// A bare end date is widened to the end of that day, the same way
				// getAllStockInventoryh does it.
				if(tedate.length() == 10)
					tedate += " 23:59:59.999";
			}
			else
			{
				tedate = "3000-01-01";
			}
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			inventorynum = Utils.pasteStr(inventorynum);
			
			if(inventorynum.equals(""))
				strInventnum = "";
			else
				strInventnum = " and isnull(sh.c_inventorynum,'')='"+inventorynum+"' ";
			
			if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);
			
			if(wahnum.equals(""))
			{
				strWahnum = "";
			}
			else
			{
				strWahnum = " and isnull(sh.c_wahnum,'')='"+wahnum+"' ";
			}
			
			// Slot 0 counts headers with status '1' or '2' in the date range and under the same
			// number and warehouse filters.
			strSql = "SELECT count(*) FROM DBA.tbs_stockinventoryh as sh where (sh.c_status='1' or sh.c_status='2') and sh.c_invdat between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' and isnull(sh.c_status,'')!='0' " + strInventnum + strWahnum ;
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
					status[count] = "0";
				else
					status[count] = al_Tmp2.get(0).toString().trim();
				// count(*) without grouping returns exactly one row, so count moves to the next
				// slot after every query.
				count++;
			}
			// i = 0, 1, 2 fills slots 1, 2 and 3. For example, 5 entered, 3 confirmed and 2 voided
			// headers give {"8","2","5","3"}.
			for(int i = 0;i<3;i++)
			{
				strSql = "SELECT count(*) FROM DBA.tbs_stockinventoryh as sh where sh.c_invdat between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' and isnull(sh.c_status,'')='"+String.valueOf(i)+"' " + strInventnum + strWahnum ;
				al_Tmp = dbManipulation.execSQL(strSql,1);
				it = al_Tmp.iterator();
				if(it.hasNext())
				{
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
						status[count] = "0";
					else
						status[count] = al_Tmp2.get(0).toString().trim();
									
					count++;
				}
			}
			return status;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","getStockInventoryRecCount", "StockInventoryBean--->getStockInventoryRecCount():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->getStockInventoryRecCount():关闭数据库失败"+e.getMessage());
			}
		}							
	}
	/**
	 * 根据盘存流水号获取盘存主表打印信息
	 * @param inventorynum 盘存流水号
	 * @return    hm    返回主表打印列表的数组
	 */
	public HashMap stockInventoryhprint(String inventorynum)
	{
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();                   //需要返回的对象
		String strcolumns = "";                        //字段名
		
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		
		String strSql = "";
		String operator = "";           //操作人
		String invdat = "";             //盘存时间
		String remark = "";	            //备注
		String operatorman = "";        //查询操作员名称
		String status = "";             //盘存单状态	
		String wahnum = "";             //仓库编号
		String wahnam = "";             //仓库名称	
		try
		{
			dbManipulation = new DBManipulation1("usr");
			
		
			if(inventorynum == null)
				inventorynum = "";
			else
				inventorynum = inventorynum.trim();
			
			//查询出所以的盘存信息
			strSql = "select sh.c_inventorynum,substring(sh.c_invdat,1,10),sh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operator) as operatorman," +
					"sh.c_status,sh.c_remark,sh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where sh.c_wahnum = wt.c_wahnum) as wahnam from DBA.tbs_stockinventoryh as sh " +
							"where isnull(sh.c_inventorynum,'')='"+Utils.pasteStr(inventorynum)+"' ";
			
			al_Tmp = dbManipulation.execSQL(strSql,8);
			// Stays empty when no header matches. The column list is returned even then.
			ArrayList al = new ArrayList();
			Iterator it = al_Tmp.iterator();
			if(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01") )
					invdat = "";
				else
					invdat = al_Tmp2.get(1).toString().trim();
				if(al_Tmp2.get(2) == null)
					operator = "";
				else
					operator = al_Tmp2.get(2).toString().trim();
				
						
				if(al_Tmp2.get(3) == null)
					operatorman = "";
				else
					operatorman = al_Tmp2.get(3).toString().trim();
				
				if(al_Tmp2.get(4) == null)
					status = "";
				else
					status = al_Tmp2.get(4).toString().trim();
				if(al_Tmp2.get(5) == null)
					remark = "";
				else
					remark = al_Tmp2.get(5).toString().trim();
								
				remark = Utils.ProcQuotForPage(remark);
				
				if(al_Tmp2.get(6) == null)
					wahnum = "";
				else
					wahnum = al_Tmp2.get(6).toString().trim();
				
				wahnum = Utils.ProcQuotForPage(wahnum);
				
				if(al_Tmp2.get(7) == null)
					wahnam = "";
				else
					wahnam = al_Tmp2.get(7).toString().trim();
				wahnam = Utils.ProcQuotForPage(wahnam);
				// The first value is the trimmed argument rather than the stored number. Only four
				// of the eight fetched fields are kept, in the order named at 2017.
				al.add(inventorynum);		
				al.add(invdat);
				al.add(operatorman);
				al.add(wahnam);
			}		
			// Names the values in "Record" in the same order they were added. stockInventoryprint
			// puts this list in front of its own columns.
			strcolumns = "inventorynum,invdat,operatorman,wahnam";
			hm.put("Record", al);
			hm.put("columns", strcolumns);
			return hm;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","stockInventoryhprint", "StockInventoryBean--->stockInventoryhprint():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->stockInventoryhprint():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 根据盘存流水号获取盘存打印信息，每页35行，不足一页时补空行
	 * @param inventorynum 盘存流水号
	 * @return    hm     打印各详细信息，包括主表与详表的列
	 */
	public HashMap stockInventoryprint(String inventorynum)
	{
		// Stays null when the inventory number is blank, in which case "Record" is null while
		// "columns" is still filled.
		ArrayList vct = null;              //需要返回的对象
		HashMap hm = new HashMap();
		ArrayList al = null; 
												 //盘存主表打印列表的数组
		HashMap hm_temp = this.stockInventoryhprint(inventorynum);
		// The header print data is fetched before this connection opens, through
		// stockInventoryhprint's own connection, and its values are copied to the front of every
		// output row.
		DBManipulation1 dbManipulation = null;	
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		// The printed sequence numbers rows 1, 2, 3… in product-code order, independent of the
		// stored c_seqno.
		int seq = 1;                      //打印序号
		String seqno = "";                       //序号
		String goonum = "";                      //产品ID
		String goonam = "";		  				 //产品名称
		String standard = "";       	         //商品规格
		String unit = "";           	         //单位
		String qty = "";            	         //盘存数量
		String disqty = "";                  //帐面数量
		String fqty = "";					         //盘亏数量
		String disfqty = "";                  //分货数量
		String remark = "";	                     //备注
		String mark = "";                       //页标志
		
		if(inventorynum == null)
			inventorynum = "";
		else
			inventorynum = inventorynum.trim();
		
		inventorynum = Utils.pasteStr(inventorynum);
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(!inventorynum.equals(""))
			{
				//查询盘存详情
				vct = new ArrayList(); 
				strSql = "select sd.c_seqno,sd.c_goonum,gd.c_goonam,sd.c_standard,sd.c_unit,sd.c_qty,sd.c_remark,sd.c_price," +
						"sd.c_amt,sd.c_disqty,sd.c_fqty,sd.c_plqty,sd.c_plamt,sd.c_disfqty from tbs_stockinventoryd as sd,tba_goocod as gd " +
						"where isnull(sd.c_inventorynum,'')='"+inventorynum+"' and sd.c_goonum*=gd.c_goonum order by sd.c_goonum";
				// Same outer-joined fourteen columns as getStockInventdByInventnum, here sorted by
				// product code.
				al_Tmp = dbManipulation.execSQL(strSql,14);
				Iterator it = al_Tmp.iterator();
				while(it.hasNext())
				{
					al = new ArrayList();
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
					
					if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals(""))
						qty = "0";
					else
						qty = al_Tmp2.get(5).toString().trim();
					
					if(al_Tmp2.get(6) == null)
						remark = "";
					else
						remark = al_Tmp2.get(6).toString().trim();
					
					if(al_Tmp2.get(9) == null || al_Tmp2.get(9).toString().trim().equals(""))
						disqty = "0";
					else
						disqty = al_Tmp2.get(9).toString().trim();
					
					if(al_Tmp2.get(10) == null || al_Tmp2.get(10).toString().trim().equals(""))
						fqty = "0";
					else
						fqty = al_Tmp2.get(10).toString().trim();
					
					if(al_Tmp2.get(13) == null || al_Tmp2.get(13).toString().trim().equals(""))
						disfqty = "0";
					else
						disfqty = al_Tmp2.get(13).toString().trim();
					// Rows 1–35 are marked "a". Later rows get their page number: seq 36 gives
					// (35/35)+1 = 2, seq 70 gives 2, and seq 71 gives 3.
					mark = "a";
					if(seq>35)
					{
						mark = String.valueOf(((seq-1)/35)+1);	
					}
					// Each output row is the header values followed by mark, inventory number,
					// print sequence and nine detail fields. When a header was found, that is 4 +
					// 12 values, matching the combined column list.
					ArrayList al_temp = (ArrayList)hm_temp.get("Record");
					for(int q = 0;q<al_temp.size();q++)
					{
						al.add(al_temp.get(q).toString().trim());
					}
				
					al.add(mark);
					al.add(inventorynum);
					al.add(String.valueOf(seq));
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(disqty);
					al.add(fqty);
					al.add(disfqty);
					al.add(remark);
					
					vct.add(al);
					seq++;
				}
				// Pads the last page to 35 rows. With 40 detail rows, 40 % 35 = 5, so 30 blank
				// rows are added for 70 in all. With no detail rows, no padding is added.
				if(al_Tmp.size()%35 != 0)
				{
					for(int j = 0;j<35-(al_Tmp.size()%35);j++)
					{
						al=new ArrayList();
						ArrayList al_temp = (ArrayList)hm_temp.get("Record");
						for(int q = 0;q<al_temp.size();q++)
						{
							al.add(al_temp.get(q).toString().trim());
						}
					
						// Padding rows take the mark of the last real row, so they print on the
						// last page, and they fill the eleven detail fields with empty strings.
						al.add(mark);
						al.add("");
						al.add("");
						al.add("");
						al.add("");
						al.add("");
						al.add("");
						al.add("");
						al.add("");
						al.add("");
						al.add("");
						al.add("");
						vct.add(al);
					}
				}
			}			
			// Header column names come first, then the detail names, in the same order the values
			// are added to each row.
			String d_columns = "mark,inventorynum,seqno,goonum,goonam,standard,unit,qty,disqty,fqty,disfqty,remark";
			String h_columns = (String)hm_temp.get("columns");
			String strcolumns  = h_columns+","+d_columns;
			hm.put("Record", vct);
			hm.put("columns", strcolumns);
			return hm;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","stockInventoryprint", "StockInventoryBean--->stockInventoryprint():异常--->"+"strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->stockInventoryprint():关闭数据库失败"+e.getMessage());
			}
		}
	}
	/**
	 * 确认盘存单时，根据库存重新计算盘存单详情中的盈亏数量、盘存数量和帐面数量
	 * @param wahnum      仓库流水号
	 * @param inventd     盘存单详情
	 * @param inventorynum 盘存流水号
	 * @return       true 更新成功，false 更新失败
	 */
	public boolean updStockInventForConfirm(String wahnum,Vector inventd,String inventorynum)
	{
		DBManipulation1 dbManipulation = null;
		stockInventorydBean inventdbean = null;      //盘存单详情对象
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String goonum = "";                          //产品编码
		String fqty = "";							 //盘亏数量
		String price = "";			                 //价格
		String amt = "";			                 //帐存金额
		String remark = "";                          //备注
		String disfqty = "";                         //分货数量
		// Starts false, so a null or empty vector returns false. Otherwise it holds the result of
		// each line's update in turn.
		boolean updflg = false;
		String strSql = "";
		String strgoonum = "";                       //产品编号
		String strqty = "";                          //库存数量
		String strdisqty = "";                       //帐面数量
		String plqty = "";                           //盈亏数量
		if(wahnum == null)
			wahnum = "";
		else
			wahnum = wahnum.trim();
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(inventd != null)
			{	
				for(int i=0;i<inventd.size();i++)
				{
					inventdbean=new stockInventorydBean();
					inventdbean = (stockInventorydBean)inventd.get(i);				
					goonum = inventdbean.getGoonum();
					fqty = inventdbean.getFqty();
					price = inventdbean.getPrice();
					amt = inventdbean.getAmt();
					remark = inventdbean.getRemark();
					disfqty = inventdbean.getDisfqty();
					
					if(goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();
					
					if(fqty == null || fqty.equals(""))
						fqty = "0";
					else
						fqty = fqty.trim();
					
					if(disfqty == null || disfqty.equals(""))
						disfqty = "0";
					else
						disfqty = disfqty.trim();
					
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
					
					//从仓库库存表中取出本产品在此仓库中的盘存信息
					strqty = "0";
					// Quantities reset to "0" for each line, so a product with no stock row in
					// this warehouse gets zeros for qty, disqty and plqty.
					strdisqty = "0";
					plqty = "0";
					// Selects three columns read by index. If several stock rows match, the values
					// from the last one are kept.
					strSql = "select sd.c_goonum,sd.c_qty,sd.c_disqty from tbs_stock as sd where sd.c_goonum='"+Utils.pasteStr(goonum)+"' and sd.c_wahnum='"+Utils.pasteStr(wahnum)+"' order by sd.c_goonum" ;
					al_Tmp = dbManipulation.execSQL(strSql,3);
					Iterator it = al_Tmp.iterator();
					while(it.hasNext())
					{
						al_Tmp2 = (ArrayList)it.next();
						if(al_Tmp2.get(0) == null)
							strgoonum = "";
						else
							strgoonum = al_Tmp2.get(0).toString().trim();
						
						// A NULL qty or disqty becomes empty, and Float.parseFloat then throws
						// NumberFormatException, which is rethrown as EJBException.
						if(al_Tmp2.get(1) == null)
							strqty = "";
						else
							strqty = al_Tmp2.get(1).toString().trim();
						
						if(al_Tmp2.get(2) == null)
							strdisqty = "";
						else
							strdisqty = al_Tmp2.get(2).toString().trim();
						// plqty = disqty + qty − fqty − disfqty, computed in float. For example,
						// disqty 2, qty 10, fqty 3 and disfqty 1 give "8.0".
						plqty = String.valueOf(Float.parseFloat(strdisqty)+Float.parseFloat(strqty)-Float.parseFloat(fqty)-Float.parseFloat(disfqty));
					}
					// Writes the recalculated gain/loss quantity together with the stock's qty and
					// disqty onto the line, matched by product code and inventory number only.
					strSql = "update tbs_stockinventoryd set c_plqty ='"+Utils.pasteStr(plqty)+"'," +
											"c_qty ='"+Utils.pasteStr(strqty)+"',"+
										"c_disqty ='"+Utils.pasteStr(strdisqty)+"' " +
							"where c_goonum='"+Utils.pasteStr(goonum)+"' and c_inventorynum='"+Utils.pasteStr(inventorynum)+"' ";
					updflg = dbManipulation.execUpdate(strSql);
				}
			}
			return updflg;
		}
		catch (Exception ex) 
		{
			log.writeLog("ERROR",  "", "", "StockInventoryBean","updStockInventForConfirm", "StockInventoryBean--->updStockInventForConfirm():异常"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("StockInventoryBean-->stockInventoryprint():关闭数据库失败"+e.getMessage());
			}
		}
	}
}
