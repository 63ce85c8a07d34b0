package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class CoordOutstockBean {

	static Logger log = new Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	private StockManagerBean stock = null;
	private String tenantID = "";


	public HashMap<Object, Object> searchAllCoordOut(String cannioutdnum, String cannibalize, String bdate,
			String edate, String operator, String inwahnum, String outwahnum, String goods, int pageCount,
			int pageIndex,String usrid) {

		DBManipulation1 dbManipulation = null; // 数据库查询、更新操作类
		HashMap<Object, Object> hm = null;

		ArrayList<Object> al_Tmp = new ArrayList<Object>();
		ArrayList<Object> al_Tmp2 = new ArrayList<Object>();
		ArrayList<Object> arraylist = new ArrayList<Object>();
		ArrayList<Object> stfinf = new ArrayList<Object>();
		Vector<Object> vectorModprm = null;

		String strstfinfo = "";//仓库权限的条件
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;
		String strSql = "";
		int count = 0;
		String strCannioutdnum = "";
		String strCannibalize = "";
		String strOperator = "";
		String strInwahnum = "";
		String strOutwahnum = "";
		String strGoods = "";  //货品查询条件

		String strcannioutnum    = "";//出库单号
		String stroperatdate     = "";//操作日期
		String stroperator       = "";//操作人
		String stroperatorman	 = "";//操作人姓名
		String strstatus         = "";//状态
		String strrecdat         = "";//出库日期
		String strinwahnum       = "";//调入仓库号
		String strinwahnam		 = "";//调入仓库名称
		String strwahnum	     = ""; //调出仓库号
		String strwahnam 	     = "";//调出仓库名称
		String strremark         = "";//注释
		
		String goonum     	     = "";//货品代码
		String goonam            = "";//货品名称
		String standard 	     = "";//规格
		String unit              = "";//单位
		String qty 		         = "";//数量
		String disqty            = "";//不良品数量
		String price 	 		 = "";//价格
		String amt				 = "";//总价
		String remark            = "";//备注

		try {
			hm = new HashMap<Object, Object>();
			dbManipulation = new DBManipulation1("usr");

			String datetime1 = "";//系统时间
			String datetimebefor = "";//系统时间前一个月
			SimpleDateFormat simpleDateFormat;

			//初始化或查询时,没有输入时间条件,则默认为最近的一个月
			if ("B".equals(bdate) || "E".equals(edate)) {
				Date date = new Date();
				datetime1 = new Timestamp(date.getTime()).toString();
				datetime1 = datetime1.substring(0, 10);
				long daytime1 = date.getTime() - (long) 1000 * 60 * 60 * 24 * 30;//获得前30天的毫秒数
				Date dates = new Date(daytime1); // 前30天的时间
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = simpleDateFormat.format(dates);
				bdate = datetimebefor;
				edate = datetime1;
			}

			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));

				// In a non-leap year a requested Feb 29 is moved back to Feb 28 so the literal
				// stays a valid date. For example, 2023-02-29 becomes 2023-02-28. This needs the
				// yyyy-MM-dd layout: substring(0,4), (5,7) and (8,10) throw on shorter input.
				if ((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0) {
					System.out.println("CoordOutstockBean:searchAllCoordOut()-->"
							+ "提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					if (bdate.trim().substring(5, 7).trim().equals("02")
							&& bdate.trim().substring(8, 10).trim().equals("29")) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				// The time of day is appended so BETWEEN covers the whole first and last day.
				tbdate = bdate.trim().replace("'", "''") + " 00:00:00.000";
			} else {
				// A null or empty start date falls back to 1900-01-01 and a null or empty end date
				// to 3000-01-01, so the BETWEEN still compiles and the range is effectively open.
				tbdate = "1900-01-01";
			}
			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if ((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0) {
					System.out.println("CoordOutstockBean:searchAllCoordOut()-->"
							+ "提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if (edate.trim().substring(5, 7).trim().equals("02")
							&& edate.trim().substring(8, 10).trim().equals("29")) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = edate.trim().replace("'", "''") + " 23:59:59.000";
			} else {
				tedate = "3000-01-01";
			}
			//得到参数权限
			if(usrid == null)
				usrid = "";
			else
				usrid = usrid.trim();	
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Cbzeout",tenantID);
			if (vectorModprm != null && vectorModprm.size() > 0) {
				// Element 5 of the module permission vector is the permission flag, and an empty
				// value counts as "F". When the vector is null or empty, prmflg stays "", and no
				// warehouse restriction is added.
				prmflg = vectorModprm.get(5).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}
			/*获取仓库权限人的工号和名称*/
			stfinf = new ArrayList<Object>(usrPrmSesEJB.getUsrNamStf("", usrid));
			if (stfinf != null && stfinf.size() > 0) {
				// Element 0 of the staff info list is the staff name and element 1 is the staff
				// code. Any non-empty list is read at both positions.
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
			// Under flag "F", a row is shown only if its out-warehouse is one that the current
			// staff member directs, or if that staff member is its operator.
			if(prmflg.equals("F")){
				strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from "
						+"tba_wahset where isnull(c_dir,'')='"+stfnam.replace("'", "''")+"') "
						+"or isnull(ch.c_operator,'')='"+stfcod.replace("'", "''")+"') ";
			}

			//出库单号
			if (cannioutdnum == null) {
				cannioutdnum = "";
			} else {
				cannioutdnum = cannioutdnum.trim();
			}
			// Each filter value is trimmed, passed through pasteStr and specCharInSQL, and only
			// then concatenated into the SQL. An empty result leaves that condition out entirely.
			cannioutdnum = Utils.pasteStr(cannioutdnum);
			cannioutdnum = Utils.specCharInSQL(cannioutdnum);
			if (cannioutdnum.equals("")) {
				strCannioutdnum = "";
			} else {
				strCannioutdnum = " and isnull(ch.c_cannioutdnum,'') like '%"
						+ cannioutdnum + "%' ";
			}

			//合同号
			if (cannibalize == null) {
				cannibalize = "";
			} else {
				cannibalize = cannibalize.trim();
			}
			cannibalize = Utils.pasteStr(cannibalize);
			cannibalize = Utils.specCharInSQL(cannibalize);
			if (cannibalize.equals("")) {
				strCannibalize = "";
			} else {
				strCannibalize = " and isnull(ch.c_contractnum,'') like '%"
						+ cannibalize + "%' ";
			}

			//操作人
			if (operator == null) {
				operator = "";
			} else {
				operator = operator.trim();
			}
			operator = Utils.pasteStr(operator);
			operator = Utils.specCharInSQL(operator);
			if (operator.equals("")) {
				strOperator = "";
			} else {
				strOperator = " and isnull(ch.c_operator,'')='" + operator
						+ "' ";
			}

			//调入仓库
			if (inwahnum == null) {
				inwahnum = "";
			} else {
				inwahnum = inwahnum.trim();
			}
			inwahnum = Utils.pasteStr(inwahnum);
			inwahnum = Utils.specCharInSQL(inwahnum);
			if (inwahnum.equals("")) {
				strInwahnum = "";
			} else {
				strInwahnum = " and isnull(ch.c_inwahnum,'')='" + inwahnum
						+ "' ";
			}

			//调出仓库
			if (outwahnum == null) {
				outwahnum = "";
			} else {
				outwahnum = outwahnum.trim();
			}
			outwahnum = Utils.pasteStr(outwahnum);
			outwahnum = Utils.specCharInSQL(outwahnum);
			if (outwahnum.equals("")) {
				strOutwahnum = "";
			} else {
				strOutwahnum = " and isnull(ch.c_wahnum,'')='" + outwahnum
						+ "' ";
			}
			//货品号、货品名、规格
			if (goods == null) {
				goods = "";
			} else {
				goods = goods.trim();
			}
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			if (goods.equals("")) {
				// With no goods filter the detail table is outer-joined with *=, so a header with
				// no detail rows still appears once. With a goods filter the join becomes an inner
				// equality, which drops headers whose lines don't match the text.
				strGoods = "" +
						   " and ch.c_cannioutdnum *= isnull(cd.c_cannioutdnum,'') ";
			} else {
				strGoods = " and ch.c_cannioutdnum = isnull(cd.c_cannioutdnum,'') " +
						   "and (lower(isnull(cd.c_goonam,'')) like lower('%" +goods+"%') " + 
						   " or lower(isnull(cd.c_goonum,'')) like lower('%" +goods+"%') " +
						   " or lower(isnull(cd.c_standard,'')) like lower('%" +goods+"%')) ";
			}

			strSql = "select "

				+ "ch.c_cannioutdnum,substring(ch.c_operatdate,1,10),ch.c_operator,"
				+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as operatorman," 
				+ "ch.c_status,substring(ch.c_recdat,1,10),ch.c_cannibalize,ch.c_inwahnum,ch.c_remark,ch.c_wahnum,"
				+ "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam,"
				+ "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_inwahnum) as inwahnam,"

				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_goonum else '' endif as c_goonum," /*货品代码*/ 
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_goonam else '' endif as c_goonam," /*货品名称*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_standard else '' endif as c_standard," /*规格*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_unit else '' endif as c_unit," /*单位*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_qty else '' endif as c_qty," /*数量*/

				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_remark else '' endif as c_remark," /*备注*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_amt else '' endif as c_amt," /*总价*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_price else '' endif as c_price," /*单价*/
				
				+ " if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_disqty else '' endif as c_disqty " /*不良品数*/
				
				+ "from DBA.tbs_cannibalizeoutdepoth as ch , DBA.tbs_cannibalizeoutdepotd as cd "
				+ "where ch.c_recdat between '"+ tbdate + "' and '" + tedate + "' "
				+ strCannioutdnum + strCannibalize + strOperator + strInwahnum + strOutwahnum
				+ strstfinfo + strGoods
				+ "order by ch.c_operatdate desc ,ch.c_cannioutdnum desc";  
			// 21 is the number of columns in the select list above. Adding or removing a column
			// requires changing this value and the al_Tmp2.get indexes below together.
			al_Tmp = dbManipulation.execSQL(strSql, 21);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList<Object> al = new ArrayList<Object>();
				al_Tmp2 = (ArrayList<Object>) it.next();

				// Paging is applied in memory after the whole result set is fetched: with
				// pageCount 20 and pageIndex 3, rows numbered 40 through 59 are kept. count still
				// advances for skipped rows, so the window depends on the ORDER BY ordering the
				// rows the same way on every call.
				if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
					if (al_Tmp2.get(0) == null) {
						strcannioutnum = "";
					} else {
						strcannioutnum = al_Tmp2.get(0).toString().trim();
					}

					// 1900-01-01 is treated as an unset date and shown as empty.
					if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
						stroperatdate = "";
					} else {
						stroperatdate = al_Tmp2.get(1).toString().trim();
					}

					if (al_Tmp2.get(2) == null) {
						stroperator = "";
					} else {
						stroperator = al_Tmp2.get(2).toString().trim();
					}

					if (al_Tmp2.get(3) == null) {
						stroperatorman = "";
					} else {
						stroperatorman = al_Tmp2.get(3).toString().trim();
					}

					if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("")) {
						strstatus = "录入";
					} else {
						// Status codes map to display text. A null, empty or unlisted code shows
						// as 录入, and code 4 also falls through to 录入. A non-numeric value throws
						// NumberFormatException, which the catch turns into an EJBException.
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
						case 3:
							strstatus = "部分入库";
							break;
						case 5:
							strstatus = "已入库";
							break;
						default:
							strstatus = "录入";
							break;
						}
					}

					if (al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01")) {
						strrecdat = "";
					} else {
						strrecdat = al_Tmp2.get(5).toString().trim();
					}

					// Index 6, the c_cannibalize column, is read by the query but never copied
					// into the output row. Every index from here on is shifted by one relative to
					// the positions in al.
					if (al_Tmp2.get(7) == null) {
						strinwahnum = "";
					} else {
						strinwahnum = al_Tmp2.get(7).toString().trim();
					}

					if (al_Tmp2.get(8) == null) {
						strremark = "";
					} else {
						strremark = al_Tmp2.get(8).toString().trim();
					}
					
					if (al_Tmp2.get(9) == null) {
						strwahnum = "";
					} else {
						strwahnum = al_Tmp2.get(9).toString().trim();
					}
					
					if (al_Tmp2.get(10) == null) {
						strwahnam = "";
					} else {
						strwahnam = al_Tmp2.get(10).toString().trim();
					}
					
					if (al_Tmp2.get(11) == null) {
						strinwahnam = "";
					} else {
						strinwahnam = al_Tmp2.get(11).toString().trim();
					}
					
					if (al_Tmp2.get(12) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(12).toString().trim();
					}
					
					if (al_Tmp2.get(13) == null) {
						goonam = "";
					} else {
						goonam = al_Tmp2.get(13).toString().trim();
					}
					
					if (al_Tmp2.get(14) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(14).toString().trim();
					}
					
					if (al_Tmp2.get(15) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(15).toString().trim();
					}
					
					if (al_Tmp2.get(16) == null) {
						qty = "";
					} else {
						qty = al_Tmp2.get(16).toString().trim();
					}
					
					
					if (al_Tmp2.get(17) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(17).toString().trim();
					}
					
					if (al_Tmp2.get(18) == null) {
						amt = "";
					} else {
						amt = al_Tmp2.get(18).toString().trim();
					}
					
					if (al_Tmp2.get(19) == null) {
						price = "";
					} else {
						price = al_Tmp2.get(19).toString().trim();
					}
					if (al_Tmp2.get(20) == null) {
						disqty = "";
					} else {
						disqty = al_Tmp2.get(20).toString().trim();
					}
					
					// The order of entries in al is the contract with callers that read rows by
					// position: 20 strings in total, with the out-warehouse name before the
					// in-warehouse name.
					al.add(strcannioutnum);
					al.add(stroperatdate);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(strrecdat);
					al.add(strinwahnum);
					al.add(strremark);
					al.add(strwahnum);
					al.add(strwahnam);
					al.add(strinwahnam);
					
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(remark);
					al.add(amt);
					al.add(price);
					al.add(disqty);

					arraylist.add(al);
				}
				count++;
			}
			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CoordOutstockBean", "searchAllCoordOut",
					"CoordOutstockBean--->searchAllCoordOut():异常--->strSql=" + strSql);
			// All failures, including parse errors on dates and status, reach callers as an
			// EJBException carrying the original message. The SQL text is logged to help trace the
			// error.
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// If the DBManipulation1 constructor throws, dbManipulation is still null here.
				// The resulting NullPointerException is caught and printed, so it does not mask
				// the original exception.
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("CoordOutstockBean-->searchAllCoordOut():关闭数据库失败"
						+ e.getMessage());
			}

		}
	}

	/**
	 * 更新库存事务
	 * 
	 */
	public boolean updCoordOutStockForStock(String wahnum, Vector coordoutstockd, String recmrk) {

		coordOutstockdBean coordoutstockdbean = null;
		String goonum = "";
		String qty = "";
		String disqty = "";
		String remark = "";
		boolean updflg = false;

		if (wahnum == null) {
			wahnum = "";
		} else {
			wahnum = wahnum.trim();
		}

		try {
			if (!wahnum.equals("") && coordoutstockd != null) {
				for (int i = 0; i < coordoutstockd.size(); i++) {
					coordoutstockdbean = new coordOutstockdBean();
					// Every element must be a coordOutstockdBean, otherwise a ClassCastException
					// is thrown and rethrown as an EJBException. Lines already applied before that
					// point are not undone here.
					coordoutstockdbean = (coordOutstockdBean) coordoutstockd.get(i);
					goonum = coordoutstockdbean.getGoonum();
					qty = coordoutstockdbean.getQty();
					disqty = coordoutstockdbean.getDisqty();
					remark = coordoutstockdbean.getRemark();
					if (goonum == null) {
						goonum = "";
					} else {
						goonum = goonum.trim();
					}
					// A blank quantity or defective quantity is sent to renewalStock as "0". A
					// null remark also becomes "0", not "".
					if (qty == null || qty.equals("")) {
						qty = "0";
					} else {
						qty = qty.trim();
					}
					if (disqty == null || disqty.equals("")) {
						disqty = "0";
					} else {
						disqty = disqty.trim();
					}
					if (remark == null) {
						remark = "0";
					} else {
						remark = remark.trim();
					}

					updflg = stock.renewalStock(wahnum, goonum, "", qty, "", "", remark, recmrk,disqty);
				} 
			} 
			return updflg;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CoordOutstockBean", "updCoordOutStockForStock",
					"CoordOutstockBean--->updCoordOutStockForStock():异常" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		} 
	}
}
