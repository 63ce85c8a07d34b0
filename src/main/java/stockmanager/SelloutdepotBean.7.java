package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean {

	static Logger log = new Logger();

	public HashMap getOneSellindepothprint(String selloutdnum, String recmrk) {
		DBManipulation1 dbManipulation = null;
		selloutdepothBean seldepoth = null;
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = new ArrayList();
		String strSql = "";
		String contractnum = "";
		String gesnum = "";// 单位编码
		String issdat = "";
		String stfnam = "";
		String wahman = "";
		String wahnum = "";
		String operator = "";
		String remark = "";
		String operatdate = "";
		String stroperator = "";
		String strwahnam = "";
		String strstatus = "";
		String strgesnam = "";// 单位名称
		String conman = "";// 联系人
		String add = "";// 地址
		String contel = "";// 电话
		String rectype = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			seldepoth = new selloutdepothBean();
			if (selloutdnum == null) {
				selloutdnum = "";
			} else {
				selloutdnum = selloutdnum.trim();
			}
			selloutdnum = Utils.pasteStr(selloutdnum);
			if (recmrk != null) {
				recmrk = Utils.pasteStr(recmrk);
			}
			strSql = "select ch.c_selloutdnum,"
					+ "substring(ch.c_operatdate,1,10),"
					+ "ch.c_operator,"
					+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"
					+ "substring(ch.c_issdat,1,10),ch.c_status,ch.c_remark,ch.c_contractnum,ch.c_wahman,ch.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,ch.c_stfnam,"
					+ "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"
					+ "ch.c_gesnum, "
					+ "(select gs.c_conman from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_conman,"
					+ "(select gs.c_add from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_add,"
					+ "(select gs.c_contel from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_contel,"
					+ "ch.c_rectype "
					+ " from DBA.tbs_selloutdepoth as ch where isnull(ch.c_selloutdnum,'')='"
					+ selloutdnum + "' and ch.c_recmrk = '" + recmrk + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 18);
			al = new ArrayList();

			// only the first head record is used
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(1) != null
						&& !al_Tmp2.get(1).toString().trim().equals(
								"1900-01-01")) {
					operatdate = al_Tmp2.get(1).toString().trim();
				} else {
					operatdate = "";
				}
				if (al_Tmp2.get(2) == null) {
					operator = "";
				} else {
					operator = al_Tmp2.get(2).toString().trim();
				}
				if (al_Tmp2.get(3) == null) {
					stroperator = "";
				} else {
					stroperator = al_Tmp2.get(3).toString().trim();
				}
				if (al_Tmp2.get(4) != null
						&& !al_Tmp2.get(4).toString().trim().equals(
								"1900-01-01")) {
					issdat = al_Tmp2.get(4).toString().trim();
				} else {
					issdat = "";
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
				if (al_Tmp2.get(7) == null) {
					contractnum = "";
				} else {
					contractnum = al_Tmp2.get(7).toString().trim();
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
				if (al_Tmp2.get(10) == null) {
					strwahnam = "";
				} else {
					strwahnam = al_Tmp2.get(10).toString().trim();
				}
				if (al_Tmp2.get(11) == null) {
					stfnam = "";
				} else {
					stfnam = al_Tmp2.get(11).toString().trim();
				}
				if (al_Tmp2.get(12) == null) {
					strgesnam = "";
				} else {
					strgesnam = al_Tmp2.get(12).toString().trim();
				}
				if (al_Tmp2.get(13) == null) {
					gesnum = "";
				} else {
					gesnum = al_Tmp2.get(13).toString().trim();
				}

				if (al_Tmp2.get(14) == null) {
					conman = "";
				} else {
					conman = al_Tmp2.get(14).toString().trim();
				}

				if (al_Tmp2.get(15) == null) {
					add = "";
				} else {
					add = al_Tmp2.get(15).toString().trim();
				}

				if (al_Tmp2.get(16) == null) {
					contel = "";
				} else {
					contel = al_Tmp2.get(16).toString().trim();
				}

				if (al_Tmp2.get(17) == null) {
					rectype = "合格品";
				} else {
					rectype = al_Tmp2.get(17).toString().trim();
					if ("E".equals(rectype)) {
						rectype = "合格品";
					} else if ("D".equals(rectype)) {
						rectype = "不合格品";
					}
				}

				al.add(selloutdnum);
				al.add(operatdate);
				al.add(operator);
				al.add(stroperator);
				al.add(issdat);
				al.add(strstatus);
				al.add(remark);
				al.add(contractnum);
				al.add(wahman);
				al.add(wahnum);
				al.add(strwahnam);
				al.add(stfnam);
				al.add(strgesnam);
				al.add(gesnum);
				al.add(conman);
				al.add(add);
				al.add(contel);
				al.add(rectype);
			}
			strcolumns = "selloutdnum,operatdate,operator,stroperator,issdat,strstatus,remark,contractnum,wahman,wahnum,strwahnam,stfnam,strgesnam,gesnum,conman,add,contel,rectype";
			hm.put("Record", al);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SelloutdepotBean",
					"getOneSelloutdepothprint", "SelloutdepotBean--->getOneSelloutdepothprint():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("SelloutdepotBean-->getOneSelloutdepothprint():关闭数据库失败"
						+ e.getMessage());
			}
		}
	}

	public HashMap getSelloutdepotdBySonprint(String selloutdnum,
			String recmrk) {
		Vector vct = null;
		selloutdepotdBean seldepotd = null;
		DBManipulation1 dbManipulation = null;
		// 打印其主表
		getOneSelloutdepothprint(selloutdnum, recmrk);
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		String d_columns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = null;
		String strSql = "";
		int seq = 1;
		String qty = "";
		String mark = "";
		String jianshu = "";
		int jis = 0;
		double count = 0;
		if (selloutdnum == null) {
			selloutdnum = "";
		} else {
			selloutdnum = selloutdnum.trim();
		}
		selloutdnum = Utils.specialReal(selloutdnum);
		selloutdnum = Utils.pasteStr(selloutdnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			if (!selloutdnum.equals("")) {
				vct = new Vector();
				strSql = "select td.c_seqno,td.c_goonum,td.c_goonam,td.c_standard,td.c_unit,td.c_otherqty as c_qty,td.c_remark,td.c_otherprice,td.c_amt,td.c_otherqty,(select isnull(g.c_ex5,-1) from tba_goocod as g where g.c_goonum = td.c_goonum) as jianshu,td.c_gesgoonum,td.c_price,td.c_ex1,td.c_ex2,td.c_ex3,td.c_ex4,td.c_ex5,td.c_ex6,td.c_fittflg,td.c_disqty,td.c_spsign,td.c_deprecrate,td.c_packsize,td.c_packunit,td.c_pcs,td.c_otherunit,td.c_pervol,td.c_grossweight,td.c_netweight,td.c_clsnum,td.c_clsnam,td.c_leavedate,td.c_shipdate, "
						+ "td.c_ex31,"
						+ "td.c_ex32,"
						+ "td.c_ex33,"
						+ "td.c_ex35,"
						+ "td.c_ex36,"
						+ "td.c_ex37,"
						+ "td.c_ex38,"
						+ "td.c_ex39,"
						+ "td.c_ex40,"
						+ "td.c_ex41,"
						+ "td.c_ex42,"
						+ "td.c_ex43,"
						+ "td.c_ex48,"
						+ "td.c_ex49,"
						+ "td.c_ex47,"
						+ "td.c_ex34,"
						+ "td.c_ex44,"
						+ "td.c_ex45,"
						+ "td.c_ex46,"
						+ "td.c_ex50,"
						+ "td.c_ex51,"
						+ "td.c_ex52,"
						+ "td.c_ex53,"
						+ "td.c_ex54,"
						+ "td.c_ex55,"
						+ "td.c_ex56,"
						+ "td.c_ex57,"
						+ "td.c_ex58,"
						+ "td.c_ex59,"
						+ "td.c_ex60,"
						+ "td.c_ex61,"
						+ "td.c_ex62,"
						+ "td.c_ex63,"
						+ "td.c_ex64,"
						+ "td.c_ex65,"
						+ "td.c_ex66,"
						+ "td.c_ex67,"
						+ "td.c_ex68,"
						+ "td.c_ex69,"
						+ "td.c_ex70,"
						+ "td.c_ex71,"
						+ "td.c_ex72,"
						+ "td.c_ex73,"
						+ "td.c_ex74,"
						+ "td.c_ex75,"
						+ "td.c_ex76,"
						+ "td.c_ex77,"
						+ "td.c_ex78,"
						+ "td.c_ex79,"
						+ "td.c_ex80,"
						+ "td.c_ex81,"
						+ "td.c_ex82,"
						+ "td.c_ex83,"
						+ "td.c_ex84,"
						+ "td.c_ex85,"
						+ "td.c_ex86,"
						+ "td.c_ex87,"
						+ "td.c_ex88,"
						+ "td.c_ex89,"
						+ "td.c_ex90"
						+ " from tbs_selloutdepotd as td where isnull(td.c_selloutdnum,'')='"
						+ selloutdnum + "'";
				al_Tmp = dbManipulation.execSQL(strSql, 94);
				for (int i = 0; i < al_Tmp.size(); i++) {
					al_Tmp2 = (ArrayList) al_Tmp.get(i);
					if (al_Tmp2.get(5) == null) {
						qty = "0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					count = count + Double.parseDouble(qty);
				}
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {

					al_Tmp2 = (ArrayList) it.next();
					// quantity of the current row, used for its piece count
					if (al_Tmp2.get(5) == null) {
						qty = "0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					al = new ArrayList();
					mark = "a";
					for (int i = 1; i < al_Tmp.size() / 10 + 1; i++) {
						if (seq > 10 * i) {
							mark = new Integer(i).toString();
						}
					}
					al.add(mark);
					al.add(selloutdnum);

					for (int j = 0; j < al_Tmp2.size(); j++) {

						if (j == 5 || j == 9) {
							if (al_Tmp2.get(j) == null) {
								al.add("0"); // 置0
							} else {
								al.add(al_Tmp2.get(j).toString().trim());
							}
						} else if (j == 7 || j == 8) {
							if (al_Tmp2.get(j) != null
									&& !al_Tmp2.get(j).toString().trim()
											.equals("")) {
								BigDecimal tmp = new BigDecimal(String
										.valueOf(al_Tmp2.get(j)));
								al.add(String.valueOf(tmp.doubleValue()));
							} else {
								al.add("0.00");
							}
						} else if (j == 10) {
							if (al_Tmp2.get(j) != null
									&& !al_Tmp2.get(j).toString().trim()
											.equals("")
									&& !al_Tmp2.get(j).toString().trim()
											.equals("0")) {
								jianshu = al_Tmp2.get(j).toString().trim();
							} else {
								jianshu = "-1";
							}
							if (Double.parseDouble(jianshu) == 0) {
								jianshu = "-1";
							}
							jis = (int) (Math.ceil(Double.parseDouble(qty)
									/ Double.parseDouble(jianshu)));

							if (jis < 0 || qty.equals("0")) {
								jianshu = "";
							} else {
								jianshu = new Integer(jis).toString();
							}
							al.add(jianshu);
						} else {
							al.add(al_Tmp2.get(j) == null ? "" : al_Tmp2.get(j)
									.toString().trim());
						}
					}
					al.add(new Double(count).toString());
					arraylist.add(al);
					seq++;
				}
			}
			d_columns = "seqno,goonum,goonam,standard,unit,qty,remark,price,amt,otherqty,jianshu,gesgoonum,"
					+ "c_price,ex1,ex2,ex3,ex4,ex5,ex6,fittflg,disqty,spsign,deprecrate,packsize,packunit,pcs,otherunit,pervol,grossweight,netweight,clsnum,clsnam,leavedate,shipdate,"
					+ "c_ex31,c_ex32,c_ex33,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_ex41,"
					+ "c_ex42,c_c_ex43,c_ex48,"
					+ "c_ex49,c_ex47,c_ex34,"
					+ "c_ex44,c_ex45,c_ex46,"
					+ "c_ex50,"
					+ "c_ex51,"
					+ "c_ex52,"
					+ "c_ex53,"
					+ "c_ex54,"
					+ "c_ex55,"
					+ "c_ex56,"
					+ "c_ex57,"
					+ "c_ex58,"
					+ "c_ex59,"
					+ "c_ex60,"
					+ "c_ex61,"
					+ "c_ex62,"
					+ "c_ex63,"
					+ "c_ex64,"
					+ "c_ex65,"
					+ "c_ex66,"
					+ "c_ex67,"
					+ "c_ex68,"
					+ "c_ex69,"
					+ "c_ex70,"
					+ "c_ex71,"
					+ "c_ex72,"
					+ "c_ex73,"
					+ "c_ex74,"
					+ "c_ex75,"
					+ "c_ex76,"
					+ "c_ex77,"
					+ "c_ex78,"
					+ "c_ex79,"
					+ "c_ex80,"
					+ "c_ex81,"
					+ "c_ex82,"
					+ "c_ex83,"
					+ "c_ex84,"
					+ "c_ex85,"
					+ "c_ex86,"
					+ "c_ex87,"
					+ "c_ex88,"
					+ "c_ex89,"
					+ "c_ex90";
			dbManipulation.execSQL(strSql);

			String[] colnums = d_columns.split(",");
			String strcolumns = "mark,selloutdnum";
			for (int k = 0; k < colnums.length; k++) {
				strcolumns = strcolumns + "," + colnums[k];
			}
			strcolumns = strcolumns + ",count";
			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SelloutdepotBean",
					"getSelloutdepotdBySonprint", "SelloutdepotBean--->getSelloutdepotdBySonprint():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("SelloutdepotBean-->getSelloutdepotdBySonprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}

	
	public HashMap getSellindepotdBySonprint(String selloutdnum,
			String recmrk) {
		Vector vct = null;
		selloutdepotdBean seldepotd = null;
		DBManipulation1 dbManipulation = null;
		HashMap hm_temp = getOneSellindepothprint(selloutdnum, recmrk);
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		String d_columns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = null;
		String strSql = "";
		int seq = 1;

		String seqno = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		String mark = "";
		String fittflg="";

		if (selloutdnum == null) {
			selloutdnum = "";
		} else {
			selloutdnum = selloutdnum.trim();
		}
		selloutdnum = Utils.specialReal(selloutdnum);
		selloutdnum = Utils.pasteStr(selloutdnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			if (!selloutdnum.equals("")) {
				vct = new Vector();
				strSql = "select td.c_seqno,td.c_goonum,td.c_goonam,td.c_standard,td.c_unit,td.c_qty,td.c_remark,td.c_price,td.c_amt,td.c_disqty,td.c_fittflg "
						+ " from tbs_selloutdepotd as td where isnull(td.c_selloutdnum,'')='"
						+ selloutdnum + "' order by td.c_fittflg";
				al_Tmp = dbManipulation.execSQL(strSql, 11);
				for (Iterator it2 = al_Tmp.iterator(); it2.hasNext();) {
					al_Tmp2 = (ArrayList) it2.next();
					al = new ArrayList();
					if (al_Tmp2.get(0) == null) {
						seqno = "";
					} else {
						seqno = al_Tmp2.get(0).toString().trim();
					}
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
						qty = "0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
					}
					if (al_Tmp2.get(7) != null
							&& !al_Tmp2.get(7).toString().trim().equals("")) {
						price = al_Tmp2.get(7).toString().trim();
					} else {
						price = "0.00";
					}
					if (al_Tmp2.get(8) != null
							&& !al_Tmp2.get(8).toString().trim().equals("")) {
						amt = al_Tmp2.get(8).toString().trim();
					} else {
						amt = "0.00";
					}
					if (al_Tmp2.get(9) == null) {
						disqty = "0";
					} else {
						disqty = al_Tmp2.get(9).toString().trim();
					}
					if (al_Tmp2.get(10) == null) {
						fittflg = "";
					} else {
						fittflg = al_Tmp2.get(10).toString().trim();
					}
					if("Y".equals(fittflg)){
              			qty = "-"+qty;
              			disqty = "-"+disqty;
              		}

					mark = "a";
					for (int i = 1; i < al_Tmp.size() / 12 + 1; i++) {
						if (seq > 12 * i) {
							mark = new Integer(i).toString();
						}
					}
					ArrayList al_temp = (ArrayList) hm_temp.get("Record");
					for (int q = 0; q < al_temp.size(); q++) {
						al.add(al_temp.get(q).toString().trim());
					}
					al.add(mark);
					al.add(selloutdnum);
					al.add(seqno);
					al.add(amt);
					al.add(price);
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(disqty);
					al.add(remark);
					arraylist.add(al);

					seq++;
				}
				/**
				 * 补齐空行
				 */
				if (al_Tmp.size() % 12 != 0) {
					for (int j = 0; j < 12 * (al_Tmp.size() / 12 + 1)
							- al_Tmp.size(); j++) {
						al = new ArrayList();
						seqno = "";
						goonum = "";
						goonam = "";
						standard = "";
						unit = "";
						qty = "";
						disqty = "";
						price = "";
						amt = "";
						remark = "";
						ArrayList al_temp = (ArrayList) hm_temp.get("Record");
						for (int q = 0; q < al_temp.size(); q++) {
							al.add(al_temp.get(q).toString().trim());
						}
						al.add(mark);
						al.add(selloutdnum);
						al.add(seqno);
						al.add(amt);
						al.add(price);
						al.add(goonum);
						al.add(goonam);
						al.add(standard);
						al.add(unit);
						al.add(qty);
						al.add(disqty);
						al.add(remark);
						arraylist.add(al);
					}
				}
			}

			/**
			 * ***子文件列名**************
			 */
			d_columns = "mark,selloutnum,seqno,amt,price,goonum,goonam,stand,unit,qty,disqty,remark2";
			String h_columns = (String) hm_temp.get("columns");
			String strcolumns = h_columns + "," + d_columns;

			hm.put("Record", arraylist);
			hm.put("d_columns", strcolumns);

			return hm;
		} catch (Exception ex) {
			log
					.writeLog("ERROR", "", "", "SelloutdepotBean",
							"getSelloutdepotdBySonprint",
							"SelloutdepotBean--->getSelloutdepotdBySonprint():异常--->strSql="
									+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {

				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("SelloutdepotBean-->getSelloutdepotdBySonprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}

}
