package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class StockindepotBean {
	static Logger  log = new Logger();
	//取得当前用户的权限设置信息
	private UsrPrmSesEJBBean usrPrmSesEJB = null;


	private String tenantID = "";

	
	
	public HashMap getAllInstockForChkhInStockIndepot(String usrid,
			String strwhere) {
		// 连接数据库
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList stfinf = new ArrayList();

		Vector vectorModprm = null;
		String strstfcod = "";
		String prmflg = "F";
		String stfcod = "";
		String strSql = "";
		String strstockinverifynum = "";
		String stroperatdate = "";

		String stroperatorcod = "";
		String stroperatorman = "";
		String strstatus = "";
		String strsplnum = "";
		String strsplnam = "";
		String strordernum = "";
		String strsendverifyman = "";
		String strremark = "";

		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301", tenantID);
			if (vectorModprm != null && vectorModprm.size() > 0) {
				prmflg = vectorModprm.get(5).toString(); // 获得该功能绑定的权限
				if (prmflg == null || prmflg.equals("")) {
					prmflg = "F";
				} else {
					prmflg = prmflg.trim();
				}
			}

			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid)); // 根据usrid获得人员信息
			if (stfinf != null && stfinf.size() > 0) {
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}

			// 如果标志为自己，则返回操作人为自己的结果集
			if (prmflg.equals("F")) {
				strstfcod = " and isnull(sh.c_operatorcod,'')='" + stfcod
						+ "' ";
			}

			if (strwhere == null || strwhere.equals("")) {
				strwhere = " order by sh.c_operatdate desc,sh.c_stockinverifynum desc";
			} else {
				strwhere = strwhere.trim();
				
			}

			strSql = "select sh.c_stockinverifynum,"
					+ "substring(sh.c_operatdate,1,10),"
					+ "sh.c_operatorcod,"
					+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) as operatorman,"
					+ "sh.c_status,"
					+ "sh.c_stockintype,"
					+ "sh.c_splnum,"
					+ "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"
					+ "sh.c_ordernum,"
					+ "sh.c_remark,"
					+ "sh.c_sendverifyman "
					+ " from DBA.tbs_stockinverifyh as sh where (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4') and isnull(sh.c_stockintype,'')='S' "
					+ strstfcod + strwhere;
			al_Tmp = dbManipulation.execSQL(strSql, 11);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null) {
					strstockinverifynum = "";
				} else {
					strstockinverifynum = al_Tmp2.get(0).toString().trim();
				}
				strstockinverifynum = Utils.specialReal(strstockinverifynum);
				strstockinverifynum = Utils.pasteStr(strstockinverifynum);

				if (al_Tmp2.get(1) == null
						|| al_Tmp2.get(1).toString().trim()
								.equals("1900-01-01")) {
					stroperatdate = "";
				} else {
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}

				if (al_Tmp2.get(2) == null) {
					stroperatorcod = "";
				} else {
					stroperatorcod = al_Tmp2.get(2).toString().trim();
				}

				if (al_Tmp2.get(3) == null) {
					stroperatorman = "";
				} else {
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}

				if (al_Tmp2.get(4) == null
						|| al_Tmp2.get(4).toString().trim().equals("")) {
					strstatus = "录入";
				} else {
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
						strstatus = "已检验";
						break;
					case 4:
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

				if (al_Tmp2.get(6) == null) {
					strsplnum = "";
				} else {
					strsplnum = al_Tmp2.get(6).toString().trim();
				}

				if (al_Tmp2.get(7) == null) {
					strsplnam = "";
				} else {
					strsplnam = al_Tmp2.get(7).toString().trim();
				}

				if (al_Tmp2.get(8) == null) {
					strordernum = "";
				} else {
					strordernum = al_Tmp2.get(8).toString().trim();
				}
				if (al_Tmp2.get(9) == null) {
					strremark = "";
				} else {
					strremark = al_Tmp2.get(9).toString().trim();
				}

				if (al_Tmp2.get(10) == null) {
					strsendverifyman = "";
				} else {
					strsendverifyman = al_Tmp2.get(10).toString().trim();
				}

				
                al.add(strstockinverifynum);
                al.add(stroperatdate);
                al.add(stroperatorcod);
                al.add(stroperatorman);
                al.add(strstatus);
                al.add(strsplnum);
                al.add(strsplnam);
                al.add(strordernum);
                al.add(strremark);
                al.add(strsendverifyman);
				arraylist.add(al);

			}

			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "","OutProcInstockBean","getAllInstockForChkhInOutProStock","OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql="+strSql);

			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// 释放数据库连接
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():"
								+ "关闭数据库失败" + e.getMessage());
			}
		}
	}
	/**
	 * 获取一条入库主档表信息
	 * 
	 * @param stockindnum
	 *            入库通知单号
	 * @return HashMap 打印预览数据
	 **/
	public HashMap getOneStockIndhprint(String stockindnum, String recmrk) {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		String strcolumns = "";
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String checkman = "";
		String wahman = "";
		String wahnum = "";
		String recdat = "";
		String operatdate = "";
		String stockordnum = "";
		String stroperatorman = "";
		String splnam = "";
		String remark = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (stockindnum == null) {
				stockindnum = "";
			} else {
				stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			if (recmrk != null) {
				recmrk = Utils.pasteStr(recmrk);
			}
			strSql = "select ch.c_stockindnum,"
					+ "substring(ch.c_operatdate,1,10),"
					+ "ch.c_operator,"
					+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"
					+ "substring(ch.c_recdat,1,10),"
					+ "ch.c_status,"
					+ "ch.c_remark,"
					+ "ch.c_checkman,"
					+ "ch.c_wahman,"
					+ "ch.c_wahnum,"
					+ "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
					+ "ch.c_splnum,"
					+ "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as c_splnam,"
					+ "ch.c_stockordnum" + " from DBA.tbs_stockindepoth as ch"
					+ " where isnull(ch.c_stockindnum,'')='" + stockindnum
					+ "' and ch.c_recmrk = '" + recmrk + "'";

			al_Tmp = dbManipulation.execSQL(strSql, 14);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(1) == null
						|| al_Tmp2.get(1).toString().trim()
								.equals("1900-01-01")) {
					operatdate = "";
				} else {
					operatdate = al_Tmp2.get(1).toString().trim();
				}

				if (al_Tmp2.get(3) == null) {
					stroperatorman = "";
				} else {
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}

				if (al_Tmp2.get(4) == null
						|| al_Tmp2.get(4).toString().trim()
								.equals("1900-01-01")) {
					recdat = "";
				} else {
					recdat = al_Tmp2.get(4).toString().trim();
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
					wahnum = "";
				} else {
					wahnum = al_Tmp2.get(9).toString().trim();
				}

				if (al_Tmp2.get(12) == null) {
					splnam = "";
				} else {
					splnam = al_Tmp2.get(12).toString().trim();
				}

				if (al_Tmp2.get(13) == null) {
					stockordnum = "";
				} else {
					stockordnum = al_Tmp2.get(13).toString().trim();
				}

				if (al_Tmp2.get(6) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(6).toString().trim();
				}

				al.add(stockindnum);
				al.add(checkman);
				al.add(recdat);
				al.add(wahnum);
				al.add(wahman);
				al.add(operatdate);
				al.add(splnam);
				al.add(stockordnum);
				al.add(stroperatorman);
				al.add(remark);
				arraylist.add(al);
			}
			strcolumns = "stockindnum,checkman,recdat,wahnum,wahman,operatdate,splnam,stockordnum,operatornam,remark";
			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","getOneStockIndhprint", "StockindepotBean--->getOneStockIndhprint():异常--->strSql="
					+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// 释放数据库连接
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockindepotBean-->getOneStockIndhprint():"
						+ "关闭数据库失败" + e.getMessage());
			}
		}
	}
	
	/**
	 * 获取子档信息
	 * 
	 * @param stockindnum
	 *            入库通知单号
	 * @return HashMap 打印预览数据
	 **/
	public HashMap getStockIndprint(String stockindnum) {
		ArrayList vct = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al = null;
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		int num = 0;

		if (stockindnum == null) {
			stockindnum = "";
		} else {
			stockindnum = stockindnum.trim();
		}
		stockindnum = Utils.specialReal(stockindnum);
		stockindnum = Utils.pasteStr(stockindnum);

		try {
			// 连接数据库
			dbManipulation = new DBManipulation1("usr");
			if (!stockindnum.equals("")) {
				vct = new ArrayList();
				// 取子档信息
				strSql = "select c_seqno,"
						+ "c_goonum," + "c_goonam," + "c_standard,"
						+ "c_unit," + "c_qty," + "c_remark," + "c_price,"
						+ "c_amt " + " from tbs_stockindepotd" 
						+ " where isnull(c_stockindnum,'')='" + stockindnum+ "'";
				
				al_Tmp = dbManipulation.execSQL(strSql, 9);
 
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					num = num + 1;
					al_Tmp2 = (ArrayList) it.next();
					
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}

					if (al_Tmp2.get(2) == null) {
						goonam = "";
					} else {
						goonam = al_Tmp2.get(2).toString().trim();
					}

					if (al_Tmp2.get(3) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(3).toString().trim();
					}

					if (al_Tmp2.get(4) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(4).toString().trim();
					}

					if (al_Tmp2.get(5) == null) {
						qty = "";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}

					al = new ArrayList();
					al.add(String.valueOf(num));
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					vct.add(al);
				}
			}

			strcolumns = "num,goonum,goonam,standard,unit,qty";
			hm.put("Record", vct);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","getStockIndprint", "StockindepotBean--->getStockIndprint():异常--->strSql="
					+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// 释放数据库连接
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("StockindepotBean-->getStockIndprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}
	
	 
	
	/**
	 * 根据入库单号，获取一条入库主档表信息
	 * 
	 * @param stockindnum
	 *            入库通知单号
	 * @param recmrk
	 *            记录标识
	 * @return HashMap 打印预览数据
	 **/
	public HashMap getOneStockIndepotdhprint(String stockindnum, String recmrk) {
		DBManipulation1 dbManipulation = null;
		stockindepothBean indepoth = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = new ArrayList();
		String strSql = "";
		String splnum = "";
		String operator = "";
		String checkman = "";
		String wahman = "";
		String wahnum = "";
		String recdat = "";
		String remark = "";
		String operatdate = "";
		String stockordnum = "";
		String stroperatorman = "";
		String strwahnam = "";
		String strstatus = "";
		String splnam = "";
		String stockinverifynum = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			indepoth = new stockindepothBean();

			if (stockindnum == null) {
				stockindnum = "";
			} else {
				stockindnum = stockindnum.trim();
			}

			stockindnum = Utils.pasteStr(stockindnum);
			if (recmrk == null) {
				recmrk = "";
			} else {
				recmrk = recmrk.trim();
			}
			recmrk = Utils.pasteStr(recmrk);
			strSql = "select ch.c_stockindnum,"
					+ "substring(ch.c_operatdate,1,10),"
					+ "ch.c_operator,"
					+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"
					+ "substring(ch.c_recdat,1,10),"
					+ "ch.c_status,"
					+ "ch.c_remark,"
					+ "ch.c_checkman,"
					+ "ch.c_wahman,"
					+ "ch.c_wahnum,"
					+ "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
					+ "ch.c_splnum,"
					+ "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as c_splnam,"
					+ "ch.c_stockordnum,"
					+ "ch.c_stockinverifynum from DBA.tbs_stockindepoth as ch where isnull(ch.c_stockindnum,'')='"
					+ stockindnum + "' and isnull(ch.c_recmrk,'') = '" + recmrk
					+ "'";

			al_Tmp = dbManipulation.execSQL(strSql, 15);
			Iterator it = al_Tmp.iterator();

			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(1) == null
						|| al_Tmp2.get(1).toString().trim()
								.equals("1900-01-01")) {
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
					stroperatorman = "";
				} else {
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}
				if (al_Tmp2.get(4) == null
						|| al_Tmp2.get(4).toString().trim()
								.equals("1900-01-01")) {
					recdat = "";
				} else {
					recdat = al_Tmp2.get(4).toString().trim();
				}
				if (al_Tmp2.get(5) == null) {
					strstatus = "";
				} else {
					strstatus = al_Tmp2.get(5).toString().trim();
				}
				if (al_Tmp2.get(6) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(6).toString().trim();
				}
				remark = Utils.ProcQuotForPage(remark);
				if (al_Tmp2.get(7) == null) {
					checkman = "";
				} else {
					checkman = al_Tmp2.get(7).toString().trim();
				}
				checkman = Utils.ProcQuotForPage(checkman);
				if (al_Tmp2.get(8) == null) {
					wahman = "";
				} else {
					wahman = al_Tmp2.get(8).toString().trim();
				}
				wahman = Utils.ProcQuotForPage(wahman);
				if (al_Tmp2.get(9) == null) {
					wahnum = "";
				} else {
					wahnum = al_Tmp2.get(9).toString().trim();
				}
				wahnum = Utils.ProcQuotForPage(wahnum);
				if (al_Tmp2.get(10) == null) {
					strwahnam = "";
				} else {
					strwahnam = al_Tmp2.get(10).toString().trim();
				}
				strwahnam = Utils.ProcQuotForPage(strwahnam);
				if (al_Tmp2.get(11) == null) {
					splnum = "";
				} else {
					splnum = al_Tmp2.get(11).toString().trim();
				}
				splnum = Utils.ProcQuotForPage(splnum);
				if (al_Tmp2.get(12) == null) {
					splnam = "";
				} else {
					splnam = al_Tmp2.get(12).toString().trim();
				}
				splnam = Utils.ProcQuotForPage(splnam);
				if (al_Tmp2.get(13) == null) {
					stockordnum = "";
				} else {
					stockordnum = al_Tmp2.get(13).toString().trim();
				}
				stockordnum = Utils.ProcQuotForPage(stockordnum);
				if (al_Tmp2.get(14) == null) {
					stockinverifynum = "";
				} else {
					stockinverifynum = al_Tmp2.get(14).toString().trim();
				}
				stockinverifynum = Utils.ProcQuotForPage(stockinverifynum);

				al.add(stockindnum);
				al.add(operatdate);
				al.add(operator);
				al.add(stroperatorman);
				al.add(recdat);
				al.add(strstatus);
				al.add(remark);
				al.add(checkman);
				al.add(wahman);
				al.add(wahnum);
				al.add(strwahnam);
				al.add(splnum);
				al.add(splnam);
				al.add(stockordnum);
				al.add(stockinverifynum);
			}
			strcolumns = "stockindnum,operatdate,operator,stroperatorman,recdat,strstatus,remark,checkman,wahman,wahnum,strwahnam,splnum,splnam,stockordnum,stockinverifynum";
			hm.put("Record", al);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","getOneStockIndepotdhprint", "StockindepotBean--->getOneStockIndepotdhprint():异常--->strSql="
					+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// 释放数据库连接
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("StockindepotBean-->getOneStockIndepotdhprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}

 
}
