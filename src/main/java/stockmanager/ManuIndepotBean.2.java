package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 生产规划入库
 */

public class ManuIndepotBean {

	static Logger log = new Logger();

	/**
	  通过指定manuindnum找生产入库明细
	*/
	public Vector getManuIndepotdByMan(String manuindnum) throws EJBException {
		manuIndepotdBean manupotd = null;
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
			if (!manuindnum.equals("")) {
				if (manupoth != null && !status.equals("0")) {
					//2.入库表头
					updflgh = updOneManuIndepoth(manuindnum, manupoth);
				}

				//3.入库备件明细表
				strSql =
					"delete DBA.tbs_manufactureindepotd where isnull(c_manuindnum,'')='"
						+ Utils.pasteStr(manuindnum)
						+ "'";
				if (!status.equals("0")) {
					proflg = dbManipulation.execUpdate(strSql);
				}
				//4.入库备件明细
				if (manupotd != null) {
					if (manupoth != null) {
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
				updflg = updManuIndepotForStock(wahnum, manupotd2, "I");
			}
			//status=0 时按入库明细回写相应生产计划的数量
			if (status.equals("0")) {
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

	
}
