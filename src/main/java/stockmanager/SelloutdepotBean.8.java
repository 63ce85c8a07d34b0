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

import sell.SellOrderBean;

/**
 *
 * <p>
 * Title: 出库管理出库BEAN
 * </p>
 *
 * <p>
 * Description: 界面:销售出库，ＢＥＡＮ,插入数据，修改数据的操作 (相关表：销售出库单主表,销售出库单明细表)
 * </p>
 */
public class SelloutdepotBean {

	static Logger log = new Logger();

	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	private SellOrderBean sellord = null;
	private String tenantID = "";

	public HashMap getAllSellordhInSellOut(String usrid, String strwhere) {

		DBManipulation1 dbManipulation = null; // 关于库的操作
		HashMap hm = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;

		String strstfcod = ""; // 操作人where条件
		String prmflg = ""; // 权限标志
		String stfcod = ""; // 职员编号
		String strstatus = ""; // 状态
		String strSql = "";

		String strsaleindomesticnum = "";
		String strgesnam = "";
		String strstfnam = "";
		String strsubdate = "";
		String strdeliverydate = "";
		String strremark = "";

		try {

			hm = new HashMap();

			dbManipulation = new DBManipulation1("usr");

			if (usrid == null)
				usrid = "";
			else
				usrid = usrid.trim();

			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Sellout", tenantID);

			if ((vectorModprm != null) && (vectorModprm.size() > 0)) {
				prmflg = vectorModprm.get(5).toString();
				if ((prmflg == null) || prmflg.equals(""))
					prmflg = "F";
				else
					prmflg = prmflg.trim();
			}

			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));

			if ((stfinf != null) && (stfinf.size() > 0)) {
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}

			if ("F".equals(prmflg)) {
				strstfcod = "and isnull(d.c_operatorcod,'')='" + stfcod + "'";
			}

			// 排序
			if ((strwhere == null) || strwhere.equals(""))
				strwhere = " order by d.c_subdate desc,d.c_saleindomesticnum desc";
			else
				strwhere = strwhere.trim();

			strSql = "select d.c_saleindomesticnum,d.c_gesnam,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = d.c_stfnum) as operatorman,"
					+ "substring(d.c_subdate,1,10),substring(d.c_deliverydate,1,10),d.c_remark,d.c_status from DBA.tbt_saleindomestich as d where "
					+ "(isnull(d.c_status,'')='2' or isnull(d.c_status,'')='8' or isnull(d.c_status,'')='4') " + strstfcod
					+ strwhere;
			al_Tmp = dbManipulation.execSQL(strSql, 7);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null)
					strsaleindomesticnum = "";
				else
					strsaleindomesticnum = al_Tmp2.get(0).toString().trim();

				if (al_Tmp2.get(1) == null)
					strgesnam = "";
				else
					strgesnam = al_Tmp2.get(1).toString().trim();

				if (al_Tmp2.get(2) == null)
					strstfnam = "";
				else
					strstfnam = al_Tmp2.get(2).toString().trim();

				if ((al_Tmp2.get(3) == null) || al_Tmp2.get(3).toString().trim().equals("1900-01-01"))
					strsubdate = "";
				else
					strsubdate = al_Tmp2.get(3).toString().trim();

				if ((al_Tmp2.get(4) == null) || al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
					strdeliverydate = "";
				} else {
					strdeliverydate = al_Tmp2.get(4).toString().trim();
				}

				if (al_Tmp2.get(5) == null)
					strremark = "";
				else
					strremark = al_Tmp2.get(5).toString().trim();
				strremark = Utils.specialReal(strremark);
				strremark = Utils.pasteStr(strremark);

				if ((al_Tmp2.get(6) == null) || "".equals(al_Tmp2.get(6)))
					strstatus = "录入";
				else {
					switch (Integer.parseInt(al_Tmp2.get(6).toString().trim())) {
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
						strstatus = "已出库";
						break;
					case 4:
						strstatus = "部分出库";
						break;
					case 5:
						strstatus = "执行完成";
						break;
					case 6:
						strstatus = "申请审批";
						break;
					case 7:
						strstatus = "审批退回";
						break;
					case 8:
						strstatus = "审批通过";
						break;
					default:
						strstatus = "录入";
					}
				}

				al.add(strsaleindomesticnum);
				al.add(strgesnam);
				al.add(strstfnam);
				al.add(strsubdate);
				al.add(strdeliverydate);
				al.add(strremark);
				al.add(strstatus);

				arraylist.add(al);
			}

			hm.put("Record", arraylist);

			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DrawOutstockBean", "getAllDrawApplyhInDrawOut",
					"DrawOutstockBean--->getAllDrawApplyhInDrawOut():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect(); // 关闭数据库连接
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->getAllDrawApplyhInDrawOut():关闭数据库失败" + e.getMessage());
			}
		}
	}

	// 取货物在状态为1的销售出库单中的出库数量合计
	public String getSelloutdepotdSumQty(String goonum) {

		DBManipulation1 dbManipulation = null;// 关于库的操作
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String strSql = "";
		String qty = "";

		if (goonum == null)
			goonum = "";
		else
			goonum = goonum.trim();

		goonum = Utils.specialReal(goonum);
		goonum = Utils.pasteStr(goonum);

		try {

			dbManipulation = new DBManipulation1("usr");

			if (!goonum.equals("")) {
				strSql = "select sum(sod.c_qty)  from tbs_selloutdepotd as sod,tbs_selloutdepoth as soh "
						+ " where isnull(sod.c_goonum,'')='" + goonum + "' and isnull(soh.c_status,'') = '1'"
						+ "and sod.c_selloutdnum = soh.c_selloutdnum";
				al_Tmp = dbManipulation.execSQL(strSql, 1);

				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) == null)
						qty = "";
					else
						qty = al_Tmp2.get(0).toString().trim();
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "getSelloutdepotdSumQty",
					"SelloutdepotBean--->getSelloutdepotdSumQty():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect(); // 关闭数据库连接
			} catch (Exception e) {
				System.out.println("SelloutdepotBean-->getSelloutdepotdSumQty():关闭数据库失败" + e.getMessage());
			}
		}
		return qty;
	}

	// 更新销售合同明细的出库数量，并根据出库情况更新合同状态
	public boolean updDrawOutDrawQty(String contractnum,// 合同编号
			Vector seldepotd,// 出库明细
			boolean strsign)// 正负号
	{

		selloutdepotdBean seldepotddata = null; // bean
		// 关于库的操作
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String strSql = "";
		String goonum = "";
		String sellqty = "";
		String strsellqty = "";
		String tmpsellqty = ""; // 是否已全部出库
		String sumqty = ""; // 出库数量总和

		boolean updflg = true;
		boolean updflg2 = true;

		if (contractnum == null)
			contractnum = "";
		else
			contractnum = contractnum.trim();

		contractnum = Utils.pasteStr(contractnum);

		try {
			dbManipulation = new DBManipulation1("usr");

			if ((!contractnum.equals("")) && (contractnum != null)) {
				for (int i = 0; i < seldepotd.size(); i++) {
					seldepotddata = new selloutdepotdBean();
					seldepotddata = (selloutdepotdBean) seldepotd.get(i);
					goonum = seldepotddata.getGoonum();
					sellqty = seldepotddata.getQty();
					if (goonum == null)
						goonum = "";
					else
						goonum = goonum.trim();

					goonum = Utils.pasteStr(goonum);

					if ((sellqty == null) || sellqty.equals(""))
						sellqty = "0";
					else
						sellqty = sellqty.trim();

					if (strsign == true) // 减去本次出库数量
						strsellqty = "-" + sellqty;

					// 取相关的销售出库此时的数量
					strSql = "select isnull(sum(dod.c_qty),0) from DBA.tbt_saleindomesticd as dad, "
							+ "DBA.tbs_selloutdepoth as doh,DBA.tbs_selloutdepotd as dod where doh.c_selloutdnum=dod.c_selloutdnum and doh.c_contractnum=dad.c_saleindomesticnum  "
							+ "and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_saleindomesticnum,'')='" + contractnum + "' "
							+ " and isnull(dad.c_goonum,'')='" + goonum + "' ";

					al_Tmp = dbManipulation.execSQL(strSql, 1);

					Iterator it = al_Tmp.iterator();
					if (it.hasNext()) {
						al_Tmp2 = (ArrayList) it.next();

						if (al_Tmp2.get(0) == null)
							sumqty = "0";
						else
							sumqty = al_Tmp2.get(0).toString().trim();

						strSql = "update DBA.tbt_saleindomesticd set c_selloutqty=" + sumqty + strsellqty + " where isnull(c_saleindomesticnum,'')='" + contractnum
								+ "' and isnull(c_goonum,'')='" + goonum + "'";

						updflg = dbManipulation.execUpdate(strSql);
					}
				}

				// 更新出库数量是否满足合同数量，如果满足，更新合同状态
				strSql = "select if((select count(1) from DBA.tbt_saleindomesticd as dad1 where dad1.c_saleindomesticnum=dh.c_saleindomesticnum "
						+ "and isnull(dad1.c_consqty,0)<=isnull(dad1.c_selloutqty,0)) >=(select count(1) from DBA.tbt_saleindomesticd as dad2 "
						+ "where dad2.c_saleindomesticnum=dh.c_saleindomesticnum) ) then '1' else '0' endif " + "from DBA.tbt_saleindomestich as dh where "
						+ "isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_saleindomesticnum,'')='" + contractnum + "' "
						+ "and (select sum(isnull(d.c_selloutqty,0)) from DBA.tbt_saleindomesticd as d where d.c_saleindomesticnum=dh.c_saleindomesticnum)>0 ";

				al_Tmp = dbManipulation.execSQL(strSql, 1);
				Iterator it2 = al_Tmp.iterator();
				if (it2.hasNext()) {
					al_Tmp2 = (ArrayList) it2.next();
					if (al_Tmp2.get(0) == null)
						tmpsellqty = "";
					else
						tmpsellqty = al_Tmp2.get(0).toString().trim();

					if (tmpsellqty.equals("1")) { // 已出库
						updflg2 = sellord.setSellOrdStatus(contractnum, "3");
					} else if (tmpsellqty.equals("0")) { // 部分出库
						updflg2 = sellord.setSellOrdStatus(contractnum, "4");
					}
				} else {
					updflg2 = sellord.setSellOrdStatus(contractnum, "2");
				}
			}

			if ((updflg == false) || (updflg2 == false)) {
				return false;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DrawOutstockBean", "updDrawOutDrawQty",
					"DrawOutstockBean--->updDrawOutDrawQty():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect(); // 关闭数据库连接
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->updDrawOutDrawQty():关闭数据库失败" + e.getMessage());
			}

		}
		return true;
	}

	// 取打印用的开始、结束日期
	public HashMap getSelloutqryhByPrint(String bdate, String edate) throws EJBException {

		ArrayList vct = new ArrayList();
		ArrayList al = new ArrayList();
		HashMap hm = new HashMap();

		String strcolumns = "";
		String year = "";
		String month = "";
		String tbdate = ""; // 配置开始的时间
		String tedate = ""; // 配置结束的时间

		int byear = 0;
		int eyear = 0;

		String datetime1 = "";// 系统时间
		String datetimebefor = "";// 30天前的时间

		Date date;
		long st;

		if (bdate.equals("B") || edate.equals("E")) { // B,E表示使用默认日期范围
			// 开始日期为30天前日期
			date = new Date();
			datetime1 = new Timestamp(date.getTime()).toString();
			datetime1 = datetime1.substring(0, 10);
			st = date.getTime(); // 以毫秒为单位返回当前时间
			// 由此得到30天前的时间。
			Date dates = new Date(st - 2592000000L);
			SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
			datetimebefor = ffs.format(dates);
			bdate = datetimebefor;
			edate = datetime1;
		}

		// 处理开始时间
		if ((bdate == null) || bdate.equals("")) {
			tbdate = "1900-01-01";
		} else {
			byear = Integer.parseInt(bdate.trim().substring(0, 4));

			// 判断2月29号是否合法
			if (!(((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0))) {
				// 不是闰年
				if ((bdate.trim().substring(5, 7).trim().equals("02")) && (bdate.trim().substring(8, 10).trim().equals("29"))) {
					bdate = (bdate.trim().substring(0, 8)).trim() + "28";
				}
			}
			tbdate = bdate.trim();
		}

		// 处理结束时间
		if ((edate == null) || edate.equals("")) {
			tedate = "3000-01-01";
		} else {
			eyear = Integer.parseInt(edate.trim().substring(0, 4));
			// 判断2月29号是否合法
			if (!(((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0))) {
				// 不是闰年
				if ((edate.trim().substring(5, 7).trim().equals("02")) && (edate.trim().substring(8, 10).trim().equals("29"))) {
					edate = (edate.trim().substring(0, 8)).trim() + "28";
				}
			}
			tedate = edate.trim();
		}

		al.add(bdate);
		al.add(edate);

		vct.add(al);

		strcolumns = "bdate,edate";

		hm.put("Record", vct);
		hm.put("columns", strcolumns);
		return hm;
	}

}
