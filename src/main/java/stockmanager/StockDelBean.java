/*
 * Keeps outbound stock orders in the database: a header row in tbs_stockdelh, its detail lines in
 * tbs_stockdeld, and, once an order reaches status "2", removal of tbs_stock rows whose c_qty and
 * c_disqty are both '0'. The composite methods updStockDel and addOneStockDel call the header and
 * detail helpers in a fixed order and then delStockForStockDel. Each method that runs SQL opens
 * its own DBManipulation1("usr") and closes it in finally, so those calls share no connection. The
 * read methods turn result rows (lists indexed by selected column) into stockDelhBean or
 * stockDeldBean objects or plain lists, replacing nulls with "" or "0". Failures are logged
 * through the shared Logger and rethrown as EJBException, and most string inputs are trimmed and
 * passed through Utils.pasteStr before they are joined into SQL text.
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

public class StockDelBean {

	/**
	 * Shared by every instance. Each catch block in this class writes an "ERROR" entry through it
	 * before rethrowing as EJBException.
	 */
	static Logger log = new Logger();

	private StockManagerBean stock = null;

	/**
	 * Lifecycle callbacks with empty bodies. Every data method opens and closes its own
	 * connection, so no connection is held between calls.
	 */
	public void ejbRemove() throws EJBException, RemoteException {
	}

	public void ejbActivate() throws EJBException, RemoteException {
	}

	public void ejbPassivate() throws EJBException, RemoteException {
	}

	public StockDelBean() {
		// If building the StockManagerBean fails, the error is logged under the name ejbCreate and
		// rethrown as EJBException, so construction fails instead of leaving the field null.
		try {
			stock = new StockManagerBean();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "ejbCreate",
					"StockDelBean--->ejbCreate():加载异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	public void replaceWithRealBusinessMethod() throws EJBException {

	}

	/**
	 * =============================================================================<br>
	 * 功 能: 更新出库单tbs_stockdelh及子表tbs_stockdeld,确认时删除库存中<br>
	 * 相关产品数量为零的记录<br>
	 * 例 如：updStockDel(String stockdelnum, String status, stockDelhBean stockdelh, Vector stockdeld);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: 要更新的tbs_stockdelh及子表的数据<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：true: 更新成功<br>
	 * false: 更新失败<br>
	 * =============================================================================<br>
	 */
	public boolean updStockDel(String stockdelnum, String status,
			stockDelhBean stockdelh, Vector stockdeld) {
		// Runs three steps and ANDs their results: the header update, replacement of the detail
		// lines, and, for status "2", the stock cleanup. Each step runs through a helper with its
		// own connection. This method's own connection only runs the detail delete. Of the locals
		// declared here, only proflg, updflgh, updflgd and updflg feed the return value.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList(); // 临时对象
		ArrayList al_Tmp2 = new ArrayList(); // 临时对象
		// 临时字段定义
		String strSql = ""; // SQL语句
		String wahnum = "";//仓库编号
		boolean proflg = true; // 删除子表标记
		boolean updflgh = true; // tbs_stockdelh
		boolean updflgd = true; // tbs_stockdeld
		boolean updflg = true; //删除库存标记
		boolean updflg2 = true;
		boolean addflg = true;
		boolean addflg2 = true;
		boolean delflg = false;
		String strgoonum = ""; //中间变量

		String goonum = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String price = "";
		String amt = "";
		String disqty = "";
		int seqno = 0;
		try {
			// 初始化字段
			dbManipulation = new DBManipulation1("usr");

			// Trimming status matters because step 3 compares it to "2" exactly, so " 2 " still
			// counts.
			if (stockdelnum == null)
				stockdelnum = "";
			else
				stockdelnum = stockdelnum.trim();
			if (status == null)
				status = "";
			else
				status = status.trim();

			// With an empty order number nothing is touched and wahnum stays "", which also skips
			// step 3. All flags keep their initial true, so the method returns true.
			if (!stockdelnum.equals("")) {//出库单编号not null
				// Step.1: 根据出库单更新 tbs_stockdelh
				if (stockdelh != null) {
					updflgh = updOneStockDelh(stockdelnum, stockdelh);
				}

				// Step.2: 更新 tbs_stockdeld
				if (stockdelh != null) {
					// wahnum is read only from a given header. With a null header it stays "", the
					// details are stored with an empty warehouse, and step 3 is skipped.
					wahnum = stockdelh.getWahnum();
					if (wahnum == null)
						wahnum = "";
				}
				// 删除此出库单的所有子表记录
				strSql = "delete DBA.tbs_stockdeld where isnull(c_stockdelnum,'')='"
						+ Utils.pasteStr(stockdelnum) + "' ";
				// Deleting every detail line of the order before inserting makes this a
				// replacement, not a merge. Re-inserted lines get fresh seqno values 1..n, and
				// lines the caller left out disappear. The delete runs even when stockdeld is
				// null, which leaves the order with no detail lines.
				proflg = dbManipulation.execUpdate(strSql);

				if (stockdeld != null) {
					// addStockDeld drops repeated product codes before inserting, so the stored
					// line count can be smaller than stockdeld.size().
					updflgd = addStockDeld(stockdelnum, wahnum, stockdeld);
				}

			}// if (!stockdelnum.equals(""))

			// Step.3: 确认时删除库存中数量为零的相关产品记录
			if (status.equals("2") && !wahnum.equals("") && stockdeld != null) {
				// The cleanup gets the raw stockdeld, not the deduplicated one, so a repeated code
				// just repeats the same delete. An empty vector makes delStockForStockDel return
				// false, and this method then returns false as well.
				updflg = delStockForStockDel(wahnum, stockdeld);
			}

			if (!proflg||!updflgh||!updflgd||!updflg) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			// Helper failures arrive here as EJBException too. Such a failure is logged twice:
			// once by the helper with its SQL, and once here with this method's last strSql.
			log.writeLog("ERROR", "", "", "StockDelBean", "updStockDel",
					"StockDelBean--->updStockDel():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// disConnect runs whether the method returns or throws. A failure to close is only
				// printed, so it never replaces the method's result or exception.
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->updStockDel():关闭数据库失败"
						+ e.getMessage());
			}
		}
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 更新出库单主表tbs_stockdelh的备注和仓库<br>
	 * 例 如：updOneStockDelh(String stockdelnum, stockDelhBean stockdelh);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: stockdelnum:出库单编号<br>
	 * stockdelh:出库单主表Bean<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：true: 更新成功<br>
	 * false: 更新失败<br>
	 * =============================================================================<br>
	 */
	public boolean updOneStockDelh(String stockdelnum, stockDelhBean stockdelh) {
		// Only c_remark and c_wahnum are rewritten; the operator, date and status stay as stored.
		// When the number is empty or the header is null, no SQL runs and the method returns true,
		// because updflg starts true.
		DBManipulation1 dbManipulation = null;
		boolean updflg = true; // 初始化标记
		// 临时字段定义
		String remark = ""; // 备注
		String wahnum = "";//仓库编号
		String strSql = ""; // SQL语句

		try {
			dbManipulation = new DBManipulation1("usr");
			if (stockdelnum == null)
				stockdelnum = "";
			else
				stockdelnum = stockdelnum.trim();

			stockdelnum = Utils.pasteStr(stockdelnum);
			if (!stockdelnum.equals("") && stockdelh != null) {

				wahnum = stockdelh.getWahnum();
				if (wahnum == null)
					wahnum = "";
				else
					wahnum = wahnum.trim();
				// wahnum is trimmed here, unlike the copy updStockDel reads from the same bean, so
				// the header and the detail lines may receive differently trimmed warehouse
				// values.
				wahnum = Utils.pasteStr(wahnum);

				remark = stockdelh.getRemark();
				if (remark == null)
					remark = "";
				else
					remark = remark.trim();
				remark = Utils.pasteStr(remark);

				strSql = "update DBA.tbs_stockdelh set " + "c_remark='" + remark
						+ "'," + "c_wahnum='" + wahnum
						+ "' where isnull(c_stockdelnum,'')='" + stockdelnum
						+ "' ";
				updflg = dbManipulation.execUpdate(strSql);
				return updflg;
			}// if (!stockdelnum.equals(""))
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "updOneStockDelh",
					"StockDelBean--->updOneStockDelh():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->updOneStockDelh():关闭数据库失败"
						+ e.getMessage());
			}
		}
		return updflg;
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 根据出库单时，新增加此出库单及此出库单的所有子表中的记录<br>
	 * 例 如：addOneStockDel(String stockdelnum, String status, stockDelhBean stockdelh, Vector stockdeld);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: 要新增的tbs_stockdelh及子表的数据<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：true: 新增成功<br>
	 * false: 新增失败<br>
	 * =============================================================================<br>
	 */
	public boolean addOneStockDel(String stockdelnum, String status,
			stockDelhBean stockdelh, Vector stockdeld) {

		// 临时字段定义
		boolean addflgh = true; // 出库单
		// Follows the same step order as updStockDel, but with inserts and no prior delete. It
		// runs no SQL itself, so it holds no connection. With an empty order number nothing is
		// inserted, wahnum stays "", step 3 is skipped, and the result is true.
		boolean addflgd = true; // 出库单细节
		boolean updflg = true; //删除库存标记
		String wahnum = "";//仓库编号

		try {
			if (stockdelnum == null)
				stockdelnum = "";
			else
				stockdelnum = stockdelnum.trim();
			if (status == null)
				status = "";
			else
				status = status.trim();
			if (!stockdelnum.equals("")) {
				// Step.1 :新增 tbs_stockdelh
				if (stockdelh != null) {
					addflgh = addOneStockDelh(stockdelnum, stockdelh);
				}

				// Step.2 :新增 tbs_stockdeld
				if (stockdeld != null) {
					// wahnum is read only inside this branch. That is enough, because step 3 also
					// requires stockdeld to be non-null.
					if (stockdelh != null) {
						wahnum = stockdelh.getWahnum();
						if (wahnum == null)
							wahnum = "";
					}
					addflgd = addStockDeld(stockdelnum, wahnum, stockdeld);
				}
			}

			// Step.3: 确认时删除库存中数量为零的相关产品记录
			if (status.equals("2") && !wahnum.equals("") && stockdeld != null) {
				updflg = delStockForStockDel(wahnum, stockdeld);
			}

			// addOneStockDelh returns false for a null or empty header, but a null stockdelh skips
			// that call entirely, so a missing header alone does not make this method fail.
			if (!addflgh || !addflgd||!updflg) {
				return false;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "addOneStockDel",
					"StockDelBean--->addOneStockDel():异常--->" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return true;
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 设置出库单状态,确认时更新出库日期<br>
	 * 例 如：setStockDelStatus(String stockdelnum, String status);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: stockdelnum:出库单编号<br>
	 * status:状态<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：true: 更新成功<br>
	 * false: 更新失败<br>
	 * =============================================================================<br>
	 */
	public boolean setStockDelStatus(String stockdelnum, String status) {
		// Returns false when the trimmed number is empty. Any status text is written as given;
		// only "2" also triggers the date stamp below.
		DBManipulation1 dbManipulation = null;
		// 临时字段定义
		String strSql = ""; // SQL语句
		boolean updflg = false; // 更新标记
		try {
			// 初始化字段
			dbManipulation = new DBManipulation1("usr");

			if (stockdelnum == null)
				stockdelnum = "";
			else
				stockdelnum = stockdelnum.trim();

			stockdelnum = Utils.pasteStr(stockdelnum);

			if (!stockdelnum.equals("")) {
				if (status == null)
					status = "";
				else
					status = status.trim();
				status = Utils.pasteStr(status);

				// 1 update tbs_stockdelh;
				strSql = "update DBA.tbs_stockdelh set " + "c_status='"
						+ status + "'" + " where isnull(c_stockdelnum,'')='"
						+ stockdelnum + "'";
				updflg = dbManipulation.execUpdate(strSql);

				//Update Invdat,if status is affirm
				if (updflg&&status.equals("2")) {
					Date date = new Date();
					// Formatting to whole seconds and parsing back with Timestamp.valueOf leaves
					// zero nanoseconds. The text concatenated into the SQL is Timestamp.toString,
					// of the form yyyy-mm-dd hh:mm:ss.0.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String datetime = sdf.format(date);
					Timestamp date_v = Timestamp.valueOf(datetime);
					strSql = "update DBA.tbs_stockdelh set " + "c_invdat='"
							+ date_v + "' where isnull(c_stockdelnum,'')='"
							+ stockdelnum + "'";
					updflg = dbManipulation.execUpdate(strSql);
				}
				return updflg;
			}// if (!stockdelnum.equals(""))
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "setStockDelStatus",
					"StockDelBean--->setStockDelStatus():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("StockDelBean-->setStockDelStatus():关闭数据库失败"
								+ e.getMessage());
			}
		}
		return false;
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 根据单号判断出库单是否存在<br>
	 * 例 如：chkStockDelExistOrNot(String stockdelnum);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: stockdelnum:出库单号<br>
	 * 返回值：true: 存在<br>
	 * false: 不存在<br>
	 * =============================================================================<br>
	 */
	public boolean chkStockDelExistOrNot(String stockdelnum) {
		// Any returned row means the order exists. The second execSQL argument, 1, matches the
		// single selected column, as the argument does in every query of this class. Because of
		// isnull, an empty or null number matches headers whose number is NULL or ''.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList(); // 临时对象
		// 临时字段定义
		boolean existflag = false; // 标记
		String strSql = ""; // SQL语句
		try {
			// 初始化字段
			dbManipulation = new DBManipulation1("usr");
			if (stockdelnum == null)
				stockdelnum = "";
			else
				stockdelnum = stockdelnum.trim();

			stockdelnum = Utils.pasteStr(stockdelnum);
			strSql = "select 1 from DBA.tbs_stockdelh "
					+ " where isnull(c_stockdelnum,'')='" + stockdelnum + "' ";

			// execSQL returns one entry per result row, so only emptiness is tested and the row's
			// content is never read.
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext())
				existflag = true;
			return existflag;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean",
					"chkStockDelExistOrNot",
					"StockDelBean--->StockDelBean():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("StockDelBean-->chkStockDelExistOrNot():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 根据单号判断出库单明细是否存在<br>
	 * 例 如：chkStockDeldExistOrNot(String stockdelnum,String wahnum,String
	 * goonum);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数:stockdelnum:出库单编号<br>
	 * wahnum:仓库编号<br>
	 * goonum:产品编号<br>
	 * 返回值：true: 存在<br>
	 * false: 不存在<br>
	 * =============================================================================<br>
	 */
	public boolean chkStockDeldExistOrNot(String stockdelnum, String wahnum,
			String goonum) {
		// A detail line counts only when warehouse, product code and order number all match. Each
		// null input becomes "" and then matches columns that are NULL or ''.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList(); // 临时对象
		// 临时字段定义
		boolean existflag = false; // 标记
		String strSql = ""; // SQL语句
		try {
			// 初始化字段
			dbManipulation = new DBManipulation1("usr");
			if (stockdelnum == null)
				stockdelnum = "";
			else
				stockdelnum = stockdelnum.trim();

			stockdelnum = Utils.pasteStr(stockdelnum);
			if (wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);
			if (goonum == null)
				goonum = "";
			else
				goonum = goonum.trim();
			goonum = Utils.pasteStr(goonum);
			strSql = "select 1 from DBA.tbs_stockdeld "
					+ " where isnull(c_wahnum,'')='"
					+ wahnum
					+ "' and isnull(c_goonum,'')='"
					+ goonum
					+ "' "
					+ " and isnull(c_stockdelnum,'')='"
					+ stockdelnum + "' ";

			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext())
				existflag = true;
			return existflag;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean",
					"chkStockDeldExistOrNot",
					"StockDelBean--->chkStockDeldExistOrNot():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("StockDelBean-->chkStockDeldExistOrNot():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 新增出库单主表tbs_stockdelh,状态为录入<br>
	 * 例 如：addOneStockDelh(String stockdelnum, stockDelhBean stockdelh);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: stockdelnum:出库单编号<br>
	 * stockdelh:出库单主表Bean<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：true: 新增成功<br>
	 * false: 新增失败<br>
	 * =============================================================================<br>
	 */
	public boolean addOneStockDelh(String stockdelnum, stockDelhBean stockdelh) {
		// Every new header is stored with c_status '1'; the operator, warehouse and remark come
		// from the bean. When the number is empty or the bean is null, no SQL runs and the method
		// returns false because addflg starts false, unlike updOneStockDelh, which returns true in
		// the same case.
		String strSql = ""; // SQL语句
		String operator = "";//操作员
		String invdat = ""; //日期
		String remark = ""; //备注
		String wahnum = ""; //仓库编号
		boolean addflg = false; // 增加标记
		DBManipulation1 dbManipulation = null;// 数据库操作
		try {
			dbManipulation = new DBManipulation1("usr");
			if (stockdelnum == null)
				stockdelnum = "";
			else
				stockdelnum = stockdelnum.trim();

			stockdelnum = Utils.pasteStr(stockdelnum);
			if (!stockdelnum.equals("") && stockdelh != null) {
				// 初始化字段
				invdat = stockdelh.getInvdat();
				// An empty date is stored as the placeholder 1900-01-01, which getOneStockDelh and
				// getAllStockDelh turn back into "" when reading. A date of only spaces passes
				// this test and is trimmed to "".
				if (invdat==null||invdat.equals("")) {
					invdat = "1900-01-01";
				}else{
					invdat = invdat.trim();
				}
				invdat = Utils.pasteStr(invdat);

				operator = stockdelh.getOperator();
				if (operator == null)
					operator = "";
				else
					operator = operator.trim();
				operator = Utils.pasteStr(operator);

				wahnum = stockdelh.getWahnum();
				if (wahnum == null)
					wahnum = "";
				else
					wahnum = wahnum.trim();
				wahnum = Utils.pasteStr(wahnum);

				remark = stockdelh.getRemark();
				if (remark == null)
					remark = "";
				else
					remark = remark.trim();
				remark = Utils.pasteStr(remark);

				// 1 insert tbs_stockdelh;
				strSql = "insert DBA.tbs_stockdelh "
						+ "(c_stockdelnum,c_invdat,c_operator,c_wahnum,c_status,c_remark) values "
						+ "('" + stockdelnum + "','" + invdat + "','"
						+ operator + "','" + wahnum + "','1','" + remark + "')";

				addflg = dbManipulation.execUpdate(strSql);
				return addflg;
			}// if (!stockdelnum.equals(""))
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "addOneStockDelh",
					"StockDelBean--->addOneStockDelh():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->addOneStockDelh():关闭数据库失败"
						+ e.getMessage());
			}
		}
		return addflg;
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 新增出库单子表tbs_stockdeld,重复的产品代码只保存一条<br>
	 * 例 如：addStockDeld(String stockdelnum,String wahnum,Vector chstockdeld);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: stockdelnum:出库单编号<br>
	 * wahnum:仓库编号<br>
	 * chstockdeld:出库单子表信息<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：true: 新增成功<br>
	 * false: 新增失败<br>
	 * =============================================================================<br>
	 */
	public boolean addStockDeld(String stockdelnum, String wahnum,
			Vector chstockdeld) {
		// Inserts one row per line after delRepGoo has removed repeated codes. addflg keeps only
		// the result of the last insert. It stays true when no line is inserted, so a null or
		// empty vector, or an empty order number, returns true.
		String strSql = ""; // SQL语句
		Vector stockdeld = new Vector(); //出库子表,处理过登记表重复后的数据集
		String goonum = ""; //产品代码
		String standard = ""; //型号规范
		String unit = ""; //单位
		String qty = ""; //数量(*)
		String price = ""; //单价
		String amt = ""; //金额
		String disqty = ""; //可用数量(*)
		int seqno = 0; //序列号

		boolean addflg = true; // 增加标记
		DBManipulation1 dbManipulation = null;// 数据库操作
		stockDeldBean stockdelddata = null;//出库单子表Bean
		try {
			dbManipulation = new DBManipulation1("usr");
			if (stockdelnum == null)
				stockdelnum = "";
			else
				stockdelnum = stockdelnum.trim();
			stockdelnum = Utils.pasteStr(stockdelnum);

			if (wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);

			//处理重复的产品代码
			stockdeld = delRepGoo(chstockdeld);

			if (!stockdelnum.equals("") && stockdeld != null) {
				for (int i = 0; i < stockdeld.size(); i++) {

					// seqno counts positions in the deduplicated list, starting at 1. For input
					// codes [A, B, A], the kept lines are B and then A, stored as seqno 1 and 2.
					seqno = i+1;
					stockdelddata = new stockDeldBean();
					stockdelddata = (stockDeldBean) stockdeld.get(i);

					goonum = stockdelddata.getGoonum();
					standard = stockdelddata.getStandard();
					unit = stockdelddata.getUnit();
					qty = stockdelddata.getQty();
					price = stockdelddata.getPrice();
					amt = stockdelddata.getAmt();
					disqty = stockdelddata.getDisqty();

					if (goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();
					// The text fields (code, standard and unit) pass through specialCharForSave
					// before pasteStr; the numeric strings skip that step.
					goonum = Utils.specialCharForSave(goonum);
					goonum = Utils.pasteStr(goonum);

					if (standard == null)
						standard = "";
					else
						standard = standard.trim();
					standard = Utils.specialCharForSave(standard);
					standard = Utils.pasteStr(standard);

					if (unit == null)
						unit = "";
					else
						unit = unit.trim();
					unit = Utils.specialCharForSave(unit);
					unit = Utils.pasteStr(unit);

					// qty and price get no default: null becomes "" and is inserted as ''. amt and
					// disqty become "0" when null or empty.
					if (qty == null)
						qty = "";
					else
						qty = qty.trim();
					qty = Utils.pasteStr(qty);

					if (price == null)
						price = "";
					else
						price = price.trim();
					price = Utils.pasteStr(price);

					if (amt==null||amt.equals("")) {
						amt = "0";
					}else{
						amt = amt.trim();
					}
					amt = Utils.pasteStr(amt);

					if (disqty==null||disqty.equals("")) {
						disqty = "0";
					}else{
						disqty = disqty.trim();
					}
					disqty = Utils.pasteStr(disqty);

					// 1 insert tbs_stockdeld;
					strSql = "insert DBA.tbs_stockdeld "
							+ "(c_stockdelnum,c_seqno,c_goonum,"
							+ "c_unit,c_qty,c_price,c_amt,c_disqty,"
							+ "c_standard,c_wahnum) values" + "('" + stockdelnum
							+ "','" + seqno + "','" + goonum + "','" + unit
							+ "','" + qty + "','" + price + "','" + amt + "','"
							+ disqty + "','" + standard + "','" + wahnum
							+ "')";
					// The INSERT lists c_wahnum last, and the same warehouse value goes into every
					// line of the order.
					addflg = dbManipulation.execUpdate(strSql);
				}// for (int i=0; i<stockdeld.size(); i++)
			}// if (!stockdelnum.equals(""))

			if (addflg) {
				return true;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "addStockDeld",
					"StockDelBean--->addStockDeld():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->addStockDeld():关闭数据库失败"
						+ e.getMessage());
			}
		}
		return false;
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 判断登记表中的产品代码时候有重复，存在only保存一条的数据集<br>
	 * 例 如：delRepGoo(Vector chstockdeld);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: chstockdeld:登记表Bean<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：stockdeld:最终插处理过重复后的tbs_stockdeld数据Bean<br>
	 * =============================================================================<br>
	 */
	private Vector delRepGoo(Vector chstockdeld) {
		// For each line, looks ahead for a later line with the same trimmed code, with null
		// counting as "". If one is found, the current line is dropped, so the last occurrence of
		// each code survives and survivors keep their relative order. For [A, B, A, C, B], A at 0
		// goes (A at 2 follows), B at 1 goes (B at 4 follows), and A, C, B are kept. The work
		// grows with the square of the list size.
		Vector stockdeld = new Vector(); // 临时对象
		String goonum = ""; //对比产品代码1
		String strgoonum = ""; //对比产品代码2
		boolean flag = false; //过滤标记
		stockDeldBean stockdelddata = null; // 登记表对象
		stockDeldBean stockdata = null; // 登记表对象
		try {
			if (chstockdeld != null) {
				for (int i = 0; i < chstockdeld.size(); i++) {
					stockdelddata = new stockDeldBean();
					stockdelddata = (stockDeldBean) chstockdeld.get(i);
					goonum = stockdelddata.getGoonum();
					if (goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();
					// Only later positions are scanned. That is why the last copy of a code is the
					// one kept and not the first.
					for (int j = i + 1; j < chstockdeld.size(); j++) {
						stockdata = new stockDeldBean();
						stockdata = (stockDeldBean) chstockdeld.get(j);
						strgoonum = stockdata.getGoonum();
						if (strgoonum==null) {
							strgoonum = "";
						}else {
							strgoonum = strgoonum.trim();
						}
						if (goonum.equals(strgoonum)) {
							flag=true;
							break;
						}
					}

					// flag is declared outside both loops, so it must be cleared here or every
					// following line would be dropped too. A dropped line is reported only on
					// standard output, never to the caller.
					if (flag) {
						flag = false;
						System.out.println("对不起，产品代码:" + goonum+"已经存在，请您核实！");
					}else{
						stockdeld.add(stockdelddata);
					}
				}
				return stockdeld;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "delRepGoo",
					"StockDelBean--->delRepGoo()");
			throw new EJBException(ex.getMessage());

		}
		return stockdeld;
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 删除库存tbs_stock中出库产品数量和可用数量均为零的记录<br>
	 * 例 如：delStockForStockDel(String wahnum, Vector stockdeld);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: wahnum:出库仓库<br>
	 * stockdeld:出库单细节<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：最后一条删除语句的执行结果<br>
	 * =============================================================================<br>
	 */
	public boolean delStockForStockDel(String wahnum, Vector stockdeld) {
		// Removes, for each line's product in the given warehouse, only the tbs_stock rows where
		// both c_qty and c_disqty equal '0'. The return value is the last delete's result. It is
		// false when the trimmed warehouse is empty or stockdeld is null or empty, because updflg
		// starts false.
		DBManipulation1 dbManipulation = null; // 数据库操作变量
		stockDeldBean stockdeldbean = null; 
		String goonum = "";//产品编号
		String strSql = ""; // SQL语句
		boolean updflg = false; //更新标记

		if (wahnum == null)
			wahnum = "";
		else
			wahnum = wahnum.trim();
		try {
			dbManipulation = new DBManipulation1("usr");

			if (!wahnum.equals("") && stockdeld != null) {
				for (int i = 0; i < stockdeld.size(); i++) {
					stockdeldbean = new stockDeldBean();
					stockdeldbean = (stockDeldBean) stockdeld.get(i);
					goonum = stockdeldbean.getGoonum();
					if (goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();

					//删除现库存中数量和可用数量均为零的记录
					strSql = "delete DBA.tbs_stock where isnull(c_goonum,'')='"
							+ Utils.pasteStr(goonum) + "' and isnull(c_wahnum,'')='"
							+ Utils.pasteStr(wahnum) + "' and c_qty='0' and c_disqty='0' ";
					updflg = dbManipulation.execUpdate(strSql);
				}// for (int i=0; i<stockdeld.size(); i++)

			}// if (!wahnum.equals(""))
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "delStockForStockDel",
					"StockDelBean--->delStockForStockDel():异常" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->delStockForStockDel():关闭数据库失败"
						+ e.getMessage());
			}
		}
		return updflg;
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 根据单号查找tbs_stockdelh中的相关数据的子表<br>
	 * 例 如：getStockDeldByStockdelnum(String stockdelnum);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: stockdelnum:出库单编号<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：tbs_stockdeld的Bean集合<br>
	 * =============================================================================<br>
	 */
	public Vector getStockDeldByStockdelnum(String stockdelnum) {
		// Returns null for an empty number and an empty Vector when no detail lines match, so
		// callers have to tell the two apart. The selected columns run in a different order from
		// the setters: index 6 is remark, 7 price, 8 amt, 9 disqty.
		Vector vct = null; //tbs_stockdeld的Bean集合
		stockDeldBean stockdeld = null; //tbs_stockdeld的Bean
		DBManipulation1 dbManipulation = null; //数据库句柄
		ArrayList al_Tmp = new ArrayList(); // 临时对象
		ArrayList al_Tmp2 = new ArrayList(); // 临时对象
		String strSql = ""; // SQL语句
		String seqno = ""; //序列号
		String goonum = ""; // 产品代码
		String goonam = "";//产品名称
		String standard = ""; // 型号规范
		String unit = ""; // 单位
		String qty = ""; // 数量
		String price = ""; // 单价
		String amt = ""; // 金额
		String remark = "";// 备注
		String disqty = ""; // 可供使用数量
		if (stockdelnum == null) {
			stockdelnum = "";
		}else{
			stockdelnum = stockdelnum.trim();
		}
		stockdelnum = Utils.pasteStr(stockdelnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			if (!stockdelnum.equals("")) {
				vct = new Vector(); // 子表数据集数据，每个元素分别为一行数据,
				// 每行数据由stockdeldBean组成

				strSql = "select sd.c_seqno,sd.c_goonum,gd.c_goonam,sd.c_standard,sd.c_unit,sd.c_qty,sd.c_remark,sd.c_price,sd.c_amt,sd.c_disqty "
						+ " from tbs_stockdeld as sd,tba_goocod as gd"
						+ " where isnull(sd.c_stockdelnum,'')='"
						+ stockdelnum
						+ "' and sd.c_goonum*=gd.c_goonum";

				al_Tmp = dbManipulation.execSQL(strSql, 10);
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) == null) {
						seqno = "";
					}else{
						seqno = al_Tmp2.get(0).toString().trim();
					}

					if (al_Tmp2.get(1) == null) {
						goonum = "";
					}else{
						goonum = al_Tmp2.get(1).toString().trim();
					}

					if (al_Tmp2.get(2) == null) {
						goonam = ""; //产品名称
					}else{
						goonam = al_Tmp2.get(2).toString().trim();
					}

					if (al_Tmp2.get(3) == null) {
						standard = "";
					}else{
						standard = al_Tmp2.get(3).toString().trim();
					}

					if (al_Tmp2.get(4) == null) {
						unit = ""; //单位
					}else{
						unit = al_Tmp2.get(4).toString().trim();
					}

					// qty, price, amt and disqty become "0" when null or blank; text columns only
					// become "" when null.
					if (al_Tmp2.get(5) == null||al_Tmp2.get(5).toString().trim().equals("")) {
						qty = "0";
					}else{
						qty = al_Tmp2.get(5).toString().trim();
					}

					if (al_Tmp2.get(6) == null) {
						remark = "";
					}else{
						remark = al_Tmp2.get(6).toString().trim();
					}

					if (al_Tmp2.get(7) == null||al_Tmp2.get(7).toString().trim().equals("")) {
						price = "0";
					}else{
						price = al_Tmp2.get(7).toString().trim();
					}

					if (al_Tmp2.get(8) == null||al_Tmp2.get(8).toString().trim().equals("")) {
						amt = "0";
					}else{
						amt = al_Tmp2.get(8).toString().trim();
					}

					if (al_Tmp2.get(9) == null||al_Tmp2.get(9).toString().trim().equals("")) {
						disqty = "0";
					}else{
						disqty = al_Tmp2.get(9).toString().trim();
					}

					stockdeld = new stockDeldBean();
					// The number stored on each bean is the pasteStr output, not the raw argument.
					stockdeld.setStockdelnum(stockdelnum);
					stockdeld.setSeqno(seqno);
					stockdeld.setAmt(amt);
					stockdeld.setPrice(price);
					stockdeld.setGoonum(goonum);
					stockdeld.setGoonam(goonam);
					stockdeld.setStandard(standard);
					stockdeld.setUnit(unit);
					stockdeld.setQty(qty);
					stockdeld.setRemark(remark);
					stockdeld.setDisqty(disqty);
					vct.add(stockdeld);

				}// for (Iterator it = al_Tmp.iterator(); it.hasNext();)
				return vct;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean",
					"getStockDeldByStockdelnum",
					"StockDelBean--->getStockDeldByStockdelnum():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->getStockDeldByStockdelnum():关闭数据库失败"
						+ e.getMessage());
			}
		}
		return vct;
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 根据仓库编号从库存中查找符合条件的库存数据<br>
	 * 例 如：getStockDeldByWahnum(String wahnum, String hlpmrk, String goonums);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: wahnum:仓库编号<br>
	 * hlpmrk:助记信息<br>
	 * goonums:指定的产品集合<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：stockDeldBean的集合<br>
	 * =============================================================================<br>
	 */
	public Vector getStockDeldByWahnum(String wahnum, String hlpmrk,
			String goonums) {
		// Returns null for an empty warehouse. Otherwise it returns one bean per stock row of that
		// warehouse with c_qty and c_disqty both '0', the same condition delStockForStockDel uses
		// when deleting. The inner join leaves out stock rows with no product in tba_goocod.
		Vector vct = null; // 子表数据
		stockDeldBean stockdeld = null; // 子表数据库BEAN
		DBManipulation1 dbManipulation = null; //数据库操作
		ArrayList al_Tmp = new ArrayList(); // 临时对象
		ArrayList al_Tmp2 = new ArrayList(); // 临时对象
		String strSql = ""; // SQL语句
		String seqno = ""; // 序列号
		String goonum = ""; // 产品代码
		String goonam = ""; //产品名称
		String standard = ""; // 型号规范
		String unit = ""; // 单位
		String qty = ""; // 数量
		String price = ""; // 单价
		String amt = ""; // 金额
		String remark = ""; // 备注
		String disqty = ""; // 可供使用数量
		String strhlpmrk = ""; //助记信息
		String strgoonums = ""; //指定的产品集合
		if (wahnum == null) {
			wahnum = "";
		}else{
			wahnum = wahnum.trim();
		}
		wahnum = Utils.pasteStr(wahnum);
		if (hlpmrk == null) {
			hlpmrk = "";
		}else{
			hlpmrk = hlpmrk.trim();
		}
		hlpmrk = Utils.pasteStr(hlpmrk);
		// goonums is only trimmed here; quoteGoonumList applies pasteStr to each item separately.
		if (goonums == null) {
			goonums = "";
		}else{
			goonums = goonums.trim();
		}

		try {
			dbManipulation = new DBManipulation1("usr");
			if (!wahnum.equals("")) {
				vct = new Vector(); // 子表数据集数据，每个元素分别为一行数据,
				// 每行数据由stockdeldBean组成

				if (!hlpmrk.equals("")) {
					strhlpmrk = " and (sd.c_goonum like ('%" + hlpmrk
							+"%') or gd.c_goonam like ('%" +hlpmrk
							+ "%'))";
				}

				// The exclusion list is added only when the trimmed goonums is longer than 3
				// characters. "'A'" (3 characters) adds no filter, while "'AB'" (4) or "A,B,C" (5)
				// does.
				if (goonums.length()>3) {
					strgoonums = " and sd.c_goonum not in (" + quoteGoonumList(goonums) +")";
				}
				strSql = "select sd.c_seqno,sd.c_goonum,gd.c_goonam,sd.c_standard,sd.c_unit,"
						+ "sd.c_qty,sd.c_remark,sd.c_price,sd.c_amt,sd.c_disqty from tbs_stock as sd,"
						+ "tba_goocod as gd where isnull(sd.c_wahnum,'')='"+ wahnum+ "' and sd.c_goonum=gd.c_goonum "
						+ strhlpmrk
						+ strgoonums
						+ "  and sd.c_qty='0' and sd.c_disqty='0'";

				al_Tmp = dbManipulation.execSQL(strSql, 10);
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) == null) {
						seqno = "";
					}else{
						seqno = al_Tmp2.get(0).toString().trim();
					}

					if (al_Tmp2.get(1) == null) {
						goonum = "";
					}else{
						goonum = al_Tmp2.get(1).toString().trim();
					}

					if (al_Tmp2.get(2) == null) {
						goonam = "";
					}else{
						goonam = al_Tmp2.get(2).toString().trim();
					}

					if (al_Tmp2.get(3) == null) {
						standard = "";
					}else{
						standard = al_Tmp2.get(3).toString().trim();
					}

					if (al_Tmp2.get(4) == null) {
						unit = "";
					}else{
						unit = al_Tmp2.get(4).toString().trim();
					}

					if (al_Tmp2.get(5) == null||al_Tmp2.get(5).toString().trim().equals("")) {
						qty = "0";
					}else{
						qty = al_Tmp2.get(5).toString().trim();
					}

					if (al_Tmp2.get(6) == null) {
						remark = "";
					}else{
						remark = al_Tmp2.get(6).toString().trim();
					}

					if (al_Tmp2.get(7) == null||al_Tmp2.get(7).toString().trim().equals("")) {
						price = "0";
					}else{
						price = al_Tmp2.get(7).toString().trim();
					}

					if (al_Tmp2.get(8) == null||al_Tmp2.get(8).toString().trim().equals("")) {
						amt = "0";
					}else{
						amt = al_Tmp2.get(8).toString().trim();
					}

					if (al_Tmp2.get(9) == null||al_Tmp2.get(9).toString().trim().equals("")) {
						disqty = "0";
					}else{
						disqty = al_Tmp2.get(9).toString().trim();
					}

					stockdeld = new stockDeldBean();
					// These beans carry the warehouse and no order number, since the rows come
					// from tbs_stock, not from an order.
					stockdeld.setWahnum(wahnum);
					stockdeld.setSeqno(seqno);
					stockdeld.setAmt(amt);
					stockdeld.setPrice(price);
					stockdeld.setGoonum(goonum);
					stockdeld.setGoonam(goonam);
					stockdeld.setStandard(standard);
					stockdeld.setUnit(unit);
					stockdeld.setQty(qty);
					stockdeld.setRemark(remark);
					stockdeld.setDisqty(disqty);
					vct.add(stockdeld);

				}// for (Iterator it = al_Tmp.iterator(); it.hasNext();)
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean",
					"getStockDeldByWahnum",
					"StockDelBean--->getStockDeldByWahnum():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->getStockDeldByWahnum():关闭数据库失败"
						+ e.getMessage());
			}
		}
		return vct;
	}

	/**
	 * 将逗号分隔的产品编号集合整理为带引号的SQL值列表
	 */
	private static String quoteGoonumList(String goonums) {
		// Splits on commas, trims each item, strips one pair of surrounding single quotes, passes
		// the item through pasteStr and wraps it in quotes again, joining the results with commas.
		// For "'A01', B02" the items are A01 and B02 before pasteStr, giving 'A01','B02'.
		// String.split drops trailing empty items, so "A," yields one item, while the inner empty
		// item in "A,,B" becomes ''.
		StringBuffer sb = new StringBuffer();
		String[] items = goonums.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			// The length test stops a lone "'" item, which both starts and ends with a quote, from
			// reaching substring(1, 0), which would throw.
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(Utils.pasteStr(item)).append("'");
		}
		return sb.toString();
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 根据单号查找tbs_stockdelh中的相关数据的主表<br>
	 * 例 如：getOneStockDelh(String stockdelnum);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: stockdelnum:出库单号<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：stockdelh:tbs_stockdelh的bean<br>
	 * =============================================================================<br>
	 */
	public stockDelhBean getOneStockDelh(String stockdelnum) {
		// Always returns a bean and never null. When no header matches, the bean comes back with
		// no setter called. The operator name and warehouse name come from sub-selects on
		// ta_stfcod and tba_wahset, so a missing entry there yields null and then "".
		DBManipulation1 dbManipulation = null; // 数据库操作变量
		stockDelhBean stockdelh = null; // 用于返回的出库单主表对象
		ArrayList al_Tmp = new ArrayList(); // 临时对象
		ArrayList al_Tmp2 = new ArrayList(); // 临时对象
		String strSql = ""; // SQL语句
		String operator = ""; //操作员
		String invdat = ""; //日期
		String remark = ""; //备注
		String operatorman = ""; //操作人员
		String status = ""; //状态
		String wahnum = ""; //仓库编号
		String wahnam = ""; //仓库名称

		try {
			dbManipulation = new DBManipulation1("usr");
			stockdelh = new stockDelhBean();
			if (stockdelnum == null) {
				stockdelnum = "";
			}else{
				stockdelnum = stockdelnum.trim();
			}

			// substring(c_invdat,1,10) keeps the first ten characters, so the 1900-01-01
			// placeholder written by addOneStockDelh can be matched below.
			strSql = "select sh.c_stockdelnum,substring(sh.c_invdat,1,10),sh.c_operator,"
					+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operator) as operatorman,"
					+ "sh.c_status,sh.c_remark,sh.c_wahnum,"
					+ "(select wt.c_wahnam from tba_wahset as wt where sh.c_wahnum = wt.c_wahnum) as wahnam "
					+ "from DBA.tbs_stockdelh as sh where isnull(sh.c_stockdelnum,'')='"+
					Utils.pasteStr(stockdelnum) + "' ";

			// Each row is an ArrayList indexed by select position: 0 number, 1 date, 2 operator, 3
			// operator name, 4 status, 5 remark, 6 warehouse, 7 warehouse name. Index 0 is never
			// read, and the number comes from the argument.
			al_Tmp = dbManipulation.execSQL(strSql, 8);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				// The placeholder date reads back as "", so a header saved without a date shows an
				// empty date.
				if (al_Tmp2.get(1) == null
						|| al_Tmp2.get(1).toString().trim().equals(
								"1900-01-01")) {
					invdat = "";
				}else{
					invdat = al_Tmp2.get(1).toString().trim();
				}

				if (al_Tmp2.get(2) == null) {
					operator = "";
				}else{
					operator = al_Tmp2.get(2).toString().trim();
				}

				if (al_Tmp2.get(3) == null) {
					operatorman = "";
				}else{
					operatorman = al_Tmp2.get(3).toString().trim();
				}
				if (al_Tmp2.get(4) == null) {
					status = "";
				}else{
					status = al_Tmp2.get(4).toString().trim();
				}

				if (al_Tmp2.get(5) == null) {
					remark = "";
				}else{
					remark = al_Tmp2.get(5).toString().trim();
				}
				// remark, wahnum and wahnam pass through ProcQuotForPage, while the operator,
				// operator name and status are returned as read.
				remark = Utils.ProcQuotForPage(remark);

				if (al_Tmp2.get(6) == null) {
					wahnum = "";
				}else{
					wahnum = al_Tmp2.get(6).toString().trim();
				}
				wahnum = Utils.ProcQuotForPage(wahnum);

				if (al_Tmp2.get(7) == null) {
					wahnam = "";
				}else{
					wahnam = al_Tmp2.get(7).toString().trim();
				}
				wahnam =Utils.ProcQuotForPage(wahnam);

				stockdelh.setStockdelnum(stockdelnum);
				stockdelh.setInvdat(invdat);
				stockdelh.setOperator(operator);
				stockdelh.setOperatorman(operatorman);
				stockdelh.setStatus(status);
				stockdelh.setRemark(remark);
				stockdelh.setWahnum(wahnum);
				stockdelh.setWahnam(wahnam);

			}// if (it.hasNext())
			return stockdelh;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockdelBean", "getOneStockDelh",
					"StockdelBean--->getOneStockDelh():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockdelBean-->getOneStockDelh():关闭数据库失败"
						+ e.getMessage());
			}
		}

	}

	/**
	 * =============================================================================<br>
	 * 功 能: 根据条件分页查找tbs_stockdelh的相关数据<br>
	 * 例 如：getAllStockDelh(String bdate, String edate, int pageCount, int pageIndex, String stockdelnum, String wahnum, String status);<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: bdate: 开始日期<br>
	 * edate: 结束日期<br>
	 * pageCount: 每页显示记录数<br>
	 * pageIndex: 当前显示页码<br>
	 * stockdelnum: 出库单编号<br>
	 * wahnum: 仓库编号<br>
	 * status: 状态<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：hm: HashMap对象,键Record为当前页记录集<br>
	 * =============================================================================<br>
	 */
	public HashMap getAllStockDelh(String bdate, String edate, int pageCount,
			int pageIndex, String stockdelnum, String wahnum, String status) {
		// Fetches every matching header, newest date first and then by number descending, and cuts
		// the page out in Java, converting only rows inside it. The map has the single key
		// "Record", whose value is a list of 8-element lists: number, date, operator code,
		// operator name, status label, remark, warehouse code, warehouse name.
		DBManipulation1 dbManipulation = null; // 数据库操作变量
		HashMap hm = null; // 出库单主表记录集
		ArrayList al_Tmp = new ArrayList(); // 临时对象
		ArrayList al_Tmp2 = new ArrayList(); // 临时对象
		ArrayList arraylist = new ArrayList(); // 当前页记录
		// 临时字段定义
		String tbdate = ""; //开始日期
		String tedate = ""; //结束日期
		int byear = 0; //开始年
		int eyear = 0; //结束年
		String strSql = ""; // SQL语句
		String strStatus = ""; //状态
		int count = 0; //记录序号
		String strStocknum = ""; //出库单编号
		String strWahnum = ""; //仓库编号
		String stroperator = ""; //操作工号
		String strinvdat = ""; //日期
		String strremark = ""; //备注
		String stroperatorman = ""; //操作人员
		String strstatus = ""; //状态
		String strwahnum = ""; //仓库
		String strwahnam = ""; //仓库名称
		String strstockdelnum = ""; //出库单编号

		try {
			hm = new HashMap(); // 出库单主表记录集
			dbManipulation = new DBManipulation1("usr");
			// 初始化
			if (bdate != null && !bdate.equals("")) {
				// Dates are expected as yyyy-MM-dd. A year divisible by 4 but not by 100, or
				// divisible by 400, only prints a notice. In any other year, day 29 of month 02
				// becomes 28. Year 1900 is divisible by 100 but not by 400, so 1900-02-29 becomes
				// 1900-02-28. Non-empty input too short for these substrings throws and ends as
				// EJBException.
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if (((byear % 4) == 0 && (byear % 100 != 0))
						|| (byear % 400 == 0))
					System.out
							.println("StockDelBean:getAllStockDelh()-->提示:你输入的开始日期是润年,2月份是29天!");
				else {
					if (bdate.trim().substring(5, 7).trim().equals("02")
							&& bdate.trim().substring(8, 10).trim().equals(
									"29"))
						bdate = bdate.trim().substring(0, 8).trim() + "28";
				}
				tbdate = Utils.pasteStr(bdate.trim());
			}else{
				// Missing bounds become 1900-01-01 and 3000-01-01, which leaves that side of the
				// BETWEEN effectively open.
				tbdate = "1900-01-01";
			}

			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if (((eyear % 4) == 0 && (eyear % 100 != 0))
						|| (eyear % 400 == 0))
					System.out
							.println("StockDelBean:getAllStockDelh()-->提示:你输入的结束日期是润年,2月份是29天!");
				else {
					if (edate.trim().substring(5, 7).trim().equals("02")
							&& edate.trim().substring(8, 10).trim().equals(
									"29"))
						edate = edate.trim().substring(0, 8).trim() + "28";
				}
				tedate = Utils.pasteStr(edate.trim());
			}else{
				tedate = "3000-01-01";
			}

			if (stockdelnum == null) {
				stockdelnum = "";
			}else{
				stockdelnum = stockdelnum.trim();
			}
			stockdelnum = Utils.pasteStr(stockdelnum);

			if (stockdelnum.equals("")) {
				strStocknum = "";
			}else{
				strStocknum = " and isnull(sh.c_stockdelnum,'')='"+ stockdelnum + "' ";
			}
			if (wahnum == null) {
				wahnum = "";
			}else{
				wahnum = wahnum.trim();
			}
			wahnum = Utils.pasteStr(wahnum);
			if (wahnum.equals("")) {
				strWahnum = "";
			}else{
				strWahnum = " and isnull(sh.c_wahnum,'')='"+ wahnum + "' ";
			}

			if (status == null) {
				status = "";
			}else{
				status = status.trim();
			}
			status = Utils.pasteStr(status);
			// A given status filters exactly. Without one, headers with status '0' (shown below as
			// 作废) are left out.
			if (!status.equals("")) {
				strStatus = " and (isnull(sh.c_status,'')='"+ status + "') ";
			}else{
				strStatus = " and isnull(sh.c_status,'')!='0' ";
			}
			strSql = "select sh.c_stockdelnum,substring(sh.c_invdat,1,10),sh.c_operator,"+
					 "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operator) as operatorman,"+
					 "sh.c_status,sh.c_remark,sh.c_wahnum,"+
					 "(select wt.c_wahnam from tba_wahset as wt where sh.c_wahnum = wt.c_wahnum) as wahnam "+
					 "from DBA.tbs_stockdelh as sh where sh.c_invdat between '" + tbdate + "' and '"+ tedate +"' " + strStocknum + strWahnum + strStatus +"order by sh.c_invdat desc ,sh.c_stockdelnum desc ";

			al_Tmp = dbManipulation.execSQL(strSql, 8);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				// With pageCount 10 and pageIndex 3, zero-based rows 20 through 29 are kept.
				// pageIndex 0 or below, or pageCount 0, keeps nothing. count advances for every
				// row, inside the page or not.
				if ((count >= (pageCount * (pageIndex - 1)))
						&& (count < (pageCount * pageIndex))) {
					if (al_Tmp2.get(0) == null) {
						strstockdelnum = "";
					}else{
						strstockdelnum = al_Tmp2.get(0).toString().trim();
					}

					if (al_Tmp2.get(1) == null
							|| al_Tmp2.get(1).toString().trim().equals(
									"1900-01-01")) {
						strinvdat = ""; //日期
					}else{
						strinvdat = al_Tmp2.get(1).toString().trim();
					}

					if (al_Tmp2.get(2) == null) {
						stroperator = "";//操作工号
					}else{
						stroperator = al_Tmp2.get(2).toString().trim();
					}

					if (al_Tmp2.get(3) == null) {
						stroperatorman = ""; //操作人员
					}else{
						stroperatorman = al_Tmp2.get(3).toString().trim();
					}
					// Blank or unknown status codes show as 录入. A non-numeric code makes parseInt
					// throw, and that ends as EJBException, failing the whole page.
					if (al_Tmp2.get(4) == null||al_Tmp2.get(4).toString().trim().equals("")) {
						strstatus = "录入";
					}else{
						switch (Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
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
					if (al_Tmp2.get(5) == null) {
						strremark = ""; //备注
					}else{
						strremark = al_Tmp2.get(5).toString().trim();
					}

					if (al_Tmp2.get(6) == null) {
						strwahnum = "";
					}else{
						strwahnum = al_Tmp2.get(6).toString().trim();
					}

					if (al_Tmp2.get(7) == null) {
						strwahnam = "";
					}else{
						strwahnam = al_Tmp2.get(7).toString().trim();
					}

					al.add(strstockdelnum);
					al.add(strinvdat);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(strremark);
					al.add(strwahnum);
					al.add(strwahnam);
					arraylist.add(al);
				}// if
				count = count + 1;
			}// for (Iterator it = al_Tmp.iterator();it.hasNext();)

			// The map is returned even when the page is empty, holding an empty list under
			// "Record".
			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean", "getAllStockDelh",
					"StockDelBean--->getAllStockDelh():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->getAllStockDelh():关闭数据库失败"
						+ e.getMessage());
			}
		}
	}

	/**
	 * =============================================================================<br>
	 * 功 能: 求出库单记录数（按出库单状态）<br>
	 * 例 如：getStockDelRecCount(String bdate,String edate,String stockdelnum,String wahnum,String strwhere)<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 参 数: bdate:开始日期<br>
	 * edate:结束日期<br>
	 * stockdelnum:出库单编号<br>
	 * wahnum:仓库编号<br>
	 * strwhere:未使用<br>
	 * -------------------------------------------------------------------------------------<br>
	 * 返回值：记录数数组(有效、作废、录入、确认)<br>
	 * =============================================================================<br>
	 */
	public String[] getStockDelRecCount(String bdate, String edate,
			String stockdelnum, String wahnum, String strwhere) {
		// Returns four counts as strings under the same date, number and warehouse filters: first
		// headers with status '1' or '2', then the counts for status '0', '1' and '2' in turn. The
		// date handling matches getAllStockDelh, so both methods use the same bounds for the same
		// input.
		DBManipulation1 dbManipulation = null; // 数据库操作变量
		ArrayList al_Tmp = new ArrayList(); // 临时对象
		ArrayList al_Tmp2 = new ArrayList(); // 临时对象
		String strSql = ""; // SQL语句
		String strStockdelnum = ""; //出库单编号
		String strWahnum = ""; //仓库编号
		// Each slot starts at "0", so a slot no query fills keeps "0".
		String[] status = {"0","0","0","0"}; // 初始化状态数组
		int count = 0;
		String tbdate = ""; //开始时间
		String tedate = "";//结束时间
		int byear = 0; //开始年份
		int eyear = 0; //结束年份

		try {
			dbManipulation = new DBManipulation1("usr");

			// 初始化
			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if (((byear % 4) == 0 && (byear % 100 != 0))
						|| (byear % 400 == 0))
					System.out
							.println("StockDelBean:getStockDelRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
				else {
					if (bdate.trim().substring(5, 7).trim().equals("02")
							&& bdate.trim().substring(8, 10).trim().equals(
									"29"))
						bdate = bdate.trim().substring(0, 8).trim() + "28";
				}
				tbdate = Utils.pasteStr(bdate.trim());
			}else{
				tbdate = "1900-01-01";
			}

			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if (((eyear % 4) == 0 && (eyear % 100 != 0))
						|| (eyear % 400 == 0))
					System.out
							.println("StockDelBean:getStockDelRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
				else {
					if (edate.trim().substring(5, 7).trim().equals("02")
							&& edate.trim().substring(8, 10).trim().equals(
									"29"))
						edate = edate.trim().substring(0, 8).trim() + "28";
				}
				tedate = Utils.pasteStr(edate.trim());
			}else{
				tedate = "3000-01-01";
			}

			if (stockdelnum == null) {
				stockdelnum = "";
			}else{
				stockdelnum = stockdelnum.trim();
			}
			stockdelnum = Utils.pasteStr(stockdelnum);
			if (stockdelnum.equals("")) {
				strStockdelnum = "";
			}else{
				strStockdelnum = " and isnull(sh.c_stockdelnum,'')='"+ stockdelnum + "' ";
			}
			if (wahnum == null) {
				wahnum = "";
			}else{
				wahnum = wahnum.trim();
			}
			wahnum = Utils.pasteStr(wahnum);
			if (wahnum.equals("")) {
				strWahnum = "";
			}else{
				strWahnum = " and isnull(sh.c_wahnum,'')='"+ wahnum + "' ";
			}

			strSql = "SELECT count(*) FROM DBA.tbs_stockdelh as sh where (sh.c_status='1' or sh.c_status='2') and "
					+ "sh.c_invdat between '"
					+ tbdate
					+ "' and '"
					+ tedate
					+ "' and isnull(sh.c_status,'')!='0' "
					+ strStockdelnum + strWahnum;
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			// count advances only when a query returns a row. A count(*) without GROUP BY always
			// returns exactly one row, so the slots fill in order 0 to 3.
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null
						|| al_Tmp2.get(0).toString().trim().equals("")) {
					status[count] = "0";
				}else{
					status[count] = al_Tmp2.get(0).toString().trim();
				}
				count++;
			}
			// i is concatenated as the quoted status, so the three passes count status '0', '1'
			// and '2' into slots 1, 2 and 3.
			for (int i = 0; i < 3; i++) {
				strSql = "SELECT count(*) FROM DBA.tbs_stockdelh as sh where "
						+ "sh.c_invdat between '"
						+ tbdate
						+ "' and '"
						+ tedate
						+ "' and isnull(sh.c_status,'')='"
						+ i
						+ "' "
						+ strStockdelnum + strWahnum;
				al_Tmp = dbManipulation.execSQL(strSql, 1);

				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) == null
							|| al_Tmp2.get(0).toString().trim().equals("")) {
						status[count] = "0";
					}else{
						status[count] = al_Tmp2.get(0).toString().trim();
					}
					count++;
				}

			}// for (int i=0; i<3; i++)

			// For example, with two headers at status 1, one at status 2 and one at status 0, the
			// result is {"3","1","2","1"}.
			return status;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockDelBean",
					"getStockDelRecCount",
					"StockDelBean--->getStockDelRecCount():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockDelBean-->getStockDelRecCount():关闭数据库失败"
						+ e.getMessage());
			}
		}
	}
}
