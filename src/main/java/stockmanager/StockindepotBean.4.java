package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Reads the detail rows of a stock-in depot and updates the depot header and its status.
 */
public class StockindepotBean {

	static Logger log = new Logger();

	public Vector getStockIndepotdByStk(String stockindnum)
	throws EJBException {
		Vector vct = null;
		stockindepotdBean indepotd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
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
		String rectype = "";
		String oriseqno = "";
		if (stockindnum == null) {
			stockindnum = "";
		} else {
			stockindnum = stockindnum.trim();
		}
		stockindnum = Utils.pasteStr(stockindnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			if(!stockindnum.equals("")) {
				vct = new Vector();
				strSql = "select sd.c_seqno,"
						+"sd.c_goonum,sd.c_goonam,sd.c_standard,sd.c_unit,sd.c_qty,sd.c_remark,sd.c_price,"
						+"sd.c_amt,sd.c_disqty,"
						+"(select sh.c_rectype from tbs_stockindepoth as sh where isnull(sh.c_stockindnum,'')="
								+"'"+stockindnum+"' "
								+")"
								+"as rectype,"
								+"sd.c_oriseqno "
								+"from tbs_stockindepotd as sd "
								+"where isnull(sd.c_stockindnum,'')="+"'"+stockindnum+"'";
				al_Tmp = dbManipulation.execSQL(strSql, 12);
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0)==null) {
						seqno="";
					} else {
						seqno = al_Tmp2.get(0).toString().trim();
					}
					if(al_Tmp2.get(1)==null) {
						goonum="";
					} else {
						goonum =  al_Tmp2.get(1).toString().trim();
					}
					if(al_Tmp2.get(2)==null) {
						goonam="";
					} else {
						goonam =  al_Tmp2.get(2).toString().trim();
					}
					if(al_Tmp2.get(3)==null) {
						standard="";
					} else {
						standard =  al_Tmp2.get(3).toString().trim();
					}
					if(al_Tmp2.get(4)==null) {
						unit="";
					} else {
						unit =  al_Tmp2.get(4).toString().trim();
					}
					if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals("")) {
						qty="0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					if(al_Tmp2.get(6)==null) {
						remark="";
					} else {
						remark =  al_Tmp2.get(6).toString().trim();
					}
					if(al_Tmp2.get(7)==null||al_Tmp2.get(7).toString().trim().equals("")) {
						price="0.00";
					} else {
						price= al_Tmp2.get(7).toString().trim();
					}
					if(al_Tmp2.get(8)==null||al_Tmp2.get(8).toString().trim().equals("")) {
						amt="0.00";
					} else {
						amt= al_Tmp2.get(8).toString().trim();
					}
					if(al_Tmp2.get(9)==null||al_Tmp2.get(9).toString().trim().equals("")) {
						disqty="0";
					} else {
						disqty = al_Tmp2.get(9).toString().trim();
					}
					if(al_Tmp2.get(10)==null||al_Tmp2.get(10).toString().trim().equals("")) {
						rectype="E";
					} else {
						rectype = al_Tmp2.get(10).toString().trim();
					}
					if(al_Tmp2.get(11)==null) {
						oriseqno="";
					} else {
						oriseqno =  al_Tmp2.get(11).toString().trim();
					}
					indepotd = new stockindepotdBean();
					indepotd.setStockindnum(stockindnum);
					indepotd.setSeqno(seqno);
					indepotd.setOriseqno(oriseqno);
					indepotd.setAmt(amt);
					indepotd.setPrice(price);
					indepotd.setGoonum(goonum);
					indepotd.setGoonam(goonam);
					indepotd.setStandard(standard);
					indepotd.setUnit(unit);
					indepotd.setQty(qty);
					indepotd.setRemark(remark);
					indepotd.setDisqty(disqty);
					if(rectype.equals("D")) {
						indepotd.setQty(disqty);
					}
					vct.add(indepotd);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","getStockindepotdByStk","StockindepotBean--->getStockindepotdByStk():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception cone) {
				System.out.println("StockindepotBean-->getStockindepotdByStk():关闭数据库失败" + cone.getMessage());
			}
		}
		return vct;
	}

	public boolean updStockIndepot(String stockindnum,String status,stockindepothBean indepoth,Vector indepotd,String recmrk) throws EJBException {
		boolean proflg = true;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String stockordnum = "";
		String stockinverifynum = "";
		String wahnum = "";
		boolean updflgh = true;
		boolean updflgd = true;
		boolean updflg = true;
		boolean updflg2 = true;
		boolean chgflg = true;
		try {
			dbManipulation = new DBManipulation1("usr");
			if(stockindnum==null) {
				stockindnum="";
			} else {
				stockindnum = stockindnum.trim();
			}
			if(status==null) {
				status="";
			} else {
				status = status.trim();
			}
			if(recmrk==null) {
				recmrk="";
			} else {
				recmrk = recmrk.trim();
			}
			if(!stockindnum.equals("")) {
				if(indepoth!=null&&!status.equals("0")) {
					updflgh=updOneStockIndepoth(stockindnum, indepoth);
				}
				if(indepotd!=null) {
					if(indepoth!=null) {
						stockordnum = indepoth.getStockordnum();
						stockinverifynum = indepoth.getStockinverifynum();
						wahnum = indepoth.getWahnum();
						if(wahnum==null) {
							wahnum="";
						}
						if(stockordnum==null) {
							stockordnum="";
						}
						if(stockinverifynum==null) {
							stockinverifynum="";
						}
					}
					if(!status.equals("0")) {
						updflgd=addStockIndepotd(stockindnum, stockordnum,
								stockinverifynum, indepotd);	
					}
				}
			}
			if(status.equals("2")&&!wahnum.equals("")&&indepotd!=null&&!"B".equals(recmrk)) {//更新库存
				updflg=updStockIndepotForStock(wahnum, indepotd, recmrk);
			}
			if(status.equals("0")) {//将订单订购量回写
				Vector indepotd_v = getStockIndepotdByStk(stockindnum);
				if(indepotd_v!=null) {
					if(!stockordnum.equals("")) {
						updflg=updStockOrdStockQty(stockordnum,indepotd_v,true);
					}
					if(!stockinverifynum.equals("")) {
						updflg=updInstockForChkStockQty(stockinverifynum,indepotd_v,true);
					}
				}
			}
			//确认单的状态设置
			if(!status.equals("")&&!status.equals("1")) {
				chgflg=setStockIndepotStatus(stockindnum,status);
			}
			
			if (proflg == false || updflgh == false || updflgd == false
					|| updflg == false || updflg2 == false || chgflg==false) {
				return false;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","updStockindepot","StockindepotBean--->updStockindepot():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception cone) {
				System.out.println("StockindepotBean-->updStockindepot():关闭数据库失败" + cone.getMessage());
			}
		}
		return true;
	}
	public boolean updOneStockIndepoth(String stockindnum,stockindepothBean indepoth)
	throws EJBException {
		DBManipulation1 dbManipulation = null;
		boolean updflg = true;
		String stockordnum = "";
		String splnum = "";
		String operator = "";
		String checkman = "";
		String wahman = "";
		String wahnum = "";
		String recdat = "";
		String remark = "";
		String operatdate = "";
		String stockinverifynum="";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(stockindnum==null) {
				stockindnum="";
			} else {
				stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			if(!stockindnum.equals("")&&indepoth!=null) {
				operatdate = indepoth.getOperatdate();
				if(operatdate==null||operatdate.equals("")) {
					operatdate = "1900-01-01";
				} else {
					operatdate =operatdate.trim();
				}
				operatdate = Utils.pasteStr(operatdate);
				operator = indepoth.getOperator();
				if(operator==null) {
					operator = "";
				} else {
					operator = operator.trim();
				}
				operator = Utils.pasteStr(operator);
				recdat = indepoth.getRecdat();
				if(recdat==null||recdat.equals("")) {
					recdat = "1900-01-01";
				} else {
					recdat =recdat.trim();
				}
				recdat = Utils.pasteStr(recdat);
				splnum = indepoth.getSplnum();
				if(splnum==null) {
					splnum = "";
				} else {
					splnum = splnum.trim();
				}
				splnum = Utils.pasteStr(splnum);
				checkman = indepoth.getCheckman();
				if(checkman==null) {
					checkman = "";
				} else {
					checkman = checkman.trim();
				}
				checkman = Utils.pasteStr(checkman);
				stockordnum = indepoth.getStockordnum();
				if(stockordnum==null) {
					stockordnum = "";
				} else {
					stockordnum = stockordnum.trim();
				}
				stockordnum = Utils.pasteStr(stockordnum);
				wahman = indepoth.getWahman();
				if(wahman==null) {
					wahman = "";
				} else {
					wahman = wahman.trim();
				}
				wahman = Utils.pasteStr(wahman);
				wahnum = indepoth.getWahnum();
				if(wahnum==null) {
					wahnum = "";
				} else {
					wahnum = wahnum.trim();
				}
				wahnum= Utils.pasteStr(wahnum);
				remark = indepoth.getRemark();
				if(remark==null) {
					remark = "";
				} else {
					remark = remark.trim();
				}
				remark = Utils.pasteStr(remark);
				stockinverifynum = indepoth.getStockinverifynum();
				if(stockinverifynum==null) {
					stockinverifynum = "";
				} else {
					stockinverifynum = stockinverifynum.trim();
				}
				stockinverifynum = Utils.pasteStr(stockinverifynum);
				strSql = "update DBA.tbs_stockindepoth set "+
				" c_operatdate='"+operatdate
				+"',c_operator='"+operator
				+"', c_recdat='"+recdat+"',c_splnum='"+splnum+"',c_checkman='"+checkman
				+"',c_stockordnum='"+stockordnum+"',c_wahnum='"+wahnum+"',c_wahman='"+wahman
				+"',c_stockinverifynum='"+stockinverifynum+"',c_remark='"+remark+"' where isnull(c_stockindnum,'')="
				+"'"+stockindnum+"'";
				updflg = dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","updOneStockIndepoth","StockindepotBean--->updOneStockIndepoth():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception cone) {
				System.out.println("StockindepotBean-->updOneStockIndepoth():关闭数据库失败" + cone.getMessage());
			}
		}
		return updflg;
	}
}
