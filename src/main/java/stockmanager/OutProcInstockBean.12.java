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

public class OutProcInstockBean {

	static Logger log = new Logger();

	private UsrPrmSesEJBBean usrPrmSesEJB = null;

	private String tenantID = "";

	/**
	 *  查询入库单主表信息
	 * @param machindnum --入库单号
	 * @param machordnum --申请单号
	 * @param plantcod   --仓库号
	 * @param wahnum	 --库房号
	 * @param operator	 --经办人
	 * @param bdate		 --开始时间
	 * @param edate		 --结束时间
	 * @param splnam	 --供应商
	 * @param goods		 --商品查询信息
	 * @param pageCount  --每页显示纪录的个数
	 * @param pageIndex  --当前第几页
	 * @param usrid		 --stfcod-->stfnam
	 */
	public HashMap searchMachin(String machindnum, String machordnum, String plantcod,
			String wahnum, String operator, String bdate, String edate,String splnam,String goods,
			int pageCount, int pageIndex,String usrid) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strstfinfo = "";
		String prmflg  = "";
		String stfcod  = "";
		String stfnam  = "";
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;
		String strSql = "";
		int count = 0;
		String strMachindnum = "";
		String strMachordnum = "";
		String strWahnum = "";
		String strOperator = "";
		String strSplnam = "";
		String strGoods = "";
		String strPlant = "";
		String recmrk = "";
		String tMachindnum = "";
		String tMachordnum = "";
		String tStatus = "";
		String tRecdat = "";
		String tSplnum = "";
		String tWahnum = "";
		String tOperator = "";
		String tOperatdate = "";

		String tGoonum = "";
		String tGoonam = "";
		String tStandard = "";
		String tUnit = "";
		String tQty = "";
		String amt = "";
		String tRemark = "";
		String tplantnam = "";
		String tPrice = "";
		String tDisqty = "";
		
		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			String datetime1 = "";
			String datetimebefor = "";
			// "B"/"E" markers select the last 30 days up to today
			if ("B".equals(bdate) || "E".equals(edate)) {
				java.util.Date date = new java.util.Date();
				datetime1 = new Timestamp(date.getTime()).toString();
				datetime1 = datetime1.substring(0, 10);
				long end = date.getTime();
				Date dates = new Date(end - (long) 30 * 24 * 60 * 60 * 1000);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = ffs.format(dates);
				bdate = datetimebefor;
				edate = datetime1;
			}
			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if (byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0) {
					System.out
							.println("OutProcInstockBean:SearchMachin()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else if (bdate.trim().substring(5, 7).trim().equals("02")
						&& bdate.trim().substring(8, 10).trim().equals("29")) {
					bdate = bdate.trim().substring(0, 8).trim() + "28";
				}
				tbdate = bdate.trim().replace("'", "''") + " 00:00:00.000";
			} else {
				tbdate = "1900-01-01";
			}
			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if (eyear % 4 == 0 && eyear % 100 != 0 || eyear % 400 == 0) {
					System.out
							.println("OutProcInstockBean:SearchMachin()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else if (edate.trim().substring(5, 7).trim().equals("02")
						&& edate.trim().substring(8, 10).trim().equals("29")) {
					edate = edate.trim().substring(0, 8).trim() + "28";
				}
				tedate = edate.trim().replace("'", "''") + " 23:59:59.000";
			} else {
				tedate = "3000-01-01";
			}
			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}		
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w",tenantID);
			if (vectorModprm != null && vectorModprm.size() > 0) {
				prmflg = vectorModprm.get(5).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
			if (stfinf != null && stfinf.size() > 0) {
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
			if (prmflg.equals("F")) {
				strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"
						+ stfcod + "' ";
				al_Tmp1 = dbManipulation.execSQL(strSql, 1);
				strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"
						+ stfnam + "' ";
				al_Tmp3 = dbManipulation.execSQL(strSql, 1);
				Iterator it2 = al_Tmp1.iterator();
				Iterator it3 = al_Tmp3.iterator();
				if (it2.hasNext()) {
					if (it3.hasNext()) {
						strstfinfo = " and (isnull(dh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"
								+ stfcod
								+ "') "
								+ "or isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
								+ stfnam
								+ "') or  "
								+ "isnull(dh.c_operator,'')='"
								+ stfcod
								+ "') ";
					} else {
						strstfinfo = " and (isnull(dh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"
								+ stfcod
								+ "') or isnull(dh.c_operator,'')='"
								+ stfcod + "') ";
					}
				} else {
					if (it3.hasNext()) {
						strstfinfo = " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
								+ stfnam
								+ "') or  "
								+ "isnull(dh.c_operator,'')='"
								+ stfcod
								+ "') ";
					} else {
						strstfinfo = " and isnull(dh.c_operator,'')='"
								+ stfcod + "' ";
					}
				}
			}
			if (machindnum == null) {
				machindnum = "";
			} else {
				machindnum = machindnum.trim();
			}
			machindnum = Utils.pasteStr(machindnum);
			machindnum = Utils.specCharInSQL(machindnum);
			if (machindnum.equals("")) {
				strMachindnum = "";
			} else {
				strMachindnum = " and isnull(dh.c_machindnum,'') like '%"
						+ machindnum + "%' ";
			}
			
			if (machordnum == null) {
				machordnum = "";
			} else {
				machordnum = machordnum.trim();
			}
			machordnum = Utils.pasteStr(machordnum);
			machordnum = Utils.specCharInSQL(machordnum);
			if (machordnum.equals("")) {
				strMachordnum = "";
			} else {
				strMachordnum = " and isnull(dh.c_machordnum,'') like '%"
						+ machordnum + "%' ";
			}
			
			if (wahnum == null) {
				wahnum = "";
			} else {
				wahnum = wahnum.trim();
			}
			wahnum = Utils.pasteStr(wahnum);
			wahnum = Utils.specCharInSQL(wahnum);
			if (wahnum.equals("")) {
				strWahnum = "";
			} else {
				strWahnum = " and isnull(dh.c_wahnum,'') like '%" + wahnum
						+ "%' ";
			}
			
			if (plantcod == null) {
				plantcod = "";
			} else {
				plantcod = plantcod.trim();
			}
			plantcod = Utils.pasteStr(plantcod);
			plantcod = Utils.specCharInSQL(plantcod);
			if (plantcod.equals("")) {
				strPlant = "";
			} else {
				strPlant = " and isnull(dh.c_plantcod,'') like '%"
						+ plantcod + "%' ";
			}
			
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
				strOperator = " and isnull(dh.c_operator,'') like '%" + operator
						+ "%' ";
			}
			
			if (splnam == null) {
				splnam = "";
			} else {
				splnam = splnam.trim();
			}
			splnam = Utils.pasteStr(splnam);
			splnam = Utils.specCharInSQL(splnam);
			if (splnam.equals("")) {
				strSplnam = "";
			} else {
				strSplnam = " and isnull(dh.c_splnum,'') in (select sp.c_splnum from tba_splcod as sp where sp.c_splnam like '%"
						+ splnam + "%') ";
			}
			
			if (goods == null) {
				goods = "";
			} else {
				goods = goods.trim();
			}
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			if (goods.equals("")) {
				strGoods = " and dh.c_machindnum *= isnull(dd.c_machindnum,'') ";
			} else {
				strGoods = " and dh.c_machindnum = isnull(dd.c_machindnum,'') and "
						+ "(lower(isnull(dd.c_goonam,'')) like lower('%"
						+ goods
						+ "%') "
						+ " or lower(isnull(dd.c_goonum,'')) like lower('%"
						+ goods + "%') "
						+ " or lower(isnull(dd.c_standard,'')) like lower('%"
						+ goods + "%')) ";
			}
			strSql = "SELECT dh.c_machindnum,dh.c_machordnum,dh.c_status,substring(dh.c_recdat,1,10),"
				+ "(select sc.c_splnam from tba_splcod as sc where sc.c_splnum=dh.c_splnum) as splnam,"
				+ "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam,"
				+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as stfnam,"
				+ "substring(dh.c_operatdate,1,10),dd.c_goonum,dd.c_goonam,dd.c_standard,"
				+ "dd.c_unit,dd.c_qty,dd.c_remark,dh.c_plantcod,"
				+ "(select wt.c_plantnam from tba_plantcod as wt where wt.c_plantcod = dh.c_plantcod) as plantnam,"
				+ "dd.c_amt,dd.c_price,dd.c_disqty from DBA.tbs_machindepoth as dh,tbs_machindepotd as dd "
				+ "where isnull(dh.c_recmrk,'') = '"+ recmrk + "' and  dh.c_recdat between '"
				+ tbdate	+ "' and '" + tedate + "' " + strMachindnum + strMachordnum
				+ strWahnum + strOperator + strSplnam + strGoods +strstfinfo+strPlant;
			al_Tmp = dbManipulation.execSQL(strSql, 19);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				if (count >= pageCount * (pageIndex - 1) && count < pageCount * (pageIndex)) {
					if (al_Tmp2.get(0) == null) {
						tMachindnum = "";
					} else {
						tMachindnum = al_Tmp2.get(0).toString().trim();
					}
					
					if (al_Tmp2.get(1) == null) {
						tMachordnum = "";
					} else {
						tMachordnum = al_Tmp2.get(1).toString().trim();
					}
					
					if (al_Tmp2.get(2) == null || al_Tmp2.get(2).equals("")) {
						tStatus = "";
					} else {
						switch (Integer.parseInt(al_Tmp2.get(2).toString().trim())) {
							case 0:
								tStatus = "作废";
								break;
							case 1:
								tStatus = "录入";
								break;
							case 2:
								tStatus = "确认";
								break;
							default:
								tStatus = "录入";
								break;
						}
					}
					if (al_Tmp2.get(3) == null || al_Tmp2.get(3).toString().trim().equals("1900-01-01")) {
						tRecdat = "";
					} else {
						tRecdat = al_Tmp2.get(3).toString().trim();
					}
					
					if (al_Tmp2.get(4) == null) {
						tSplnum = "";
					} else {
						tSplnum = al_Tmp2.get(4).toString().trim();
					}
					
					if (al_Tmp2.get(5) == null) {
						tWahnum = "";
					} else {
						tWahnum = al_Tmp2.get(5).toString().trim();
					}
					
					if (al_Tmp2.get(6) == null) {
						tOperator = "";
					} else {
						tOperator = al_Tmp2.get(6).toString().trim();
					}
					
					if (al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals("1900-01-01")) {
						tOperatdate = "";
					} else {
						tOperatdate = al_Tmp2.get(7).toString().trim();
					}
					
					if (al_Tmp2.get(8) == null) {
						tGoonum = "";
					} else {
						tGoonum = al_Tmp2.get(8).toString().trim();
					}
					
					if (al_Tmp2.get(9) == null) {
						tGoonam = "";
					} else {
						tGoonam = al_Tmp2.get(9).toString().trim();
					}
					
					if (al_Tmp2.get(10) == null) {
						tStandard = "";
					} else {
						tStandard = al_Tmp2.get(10).toString().trim();
					}
					
					if (al_Tmp2.get(11) == null) {
						tUnit = "";
					} else {
						tUnit = al_Tmp2.get(11).toString().trim();
					}
					
					if (al_Tmp2.get(12) == null) {
						tQty = "";
					} else {
						tQty = al_Tmp2.get(12).toString().trim();
					}

					if (al_Tmp2.get(13) == null) {
						tRemark = "";
					} else {
						tRemark = al_Tmp2.get(13).toString().trim();
					}
					
					if (al_Tmp2.get(15) == null) {
						tplantnam = "";
					} else {
						tplantnam = al_Tmp2.get(15).toString().trim();
					}
					
					if (al_Tmp2.get(16) == null) {
						amt = "";
					} else {
						amt = al_Tmp2.get(16).toString().trim();
					}
					
					if (al_Tmp2.get(17) == null) {
						tPrice = "";
					} else {
						tPrice = al_Tmp2.get(17).toString().trim();
					}
					
					if (al_Tmp2.get(18) == null) {
						tDisqty = "";
					} else {
						tDisqty = al_Tmp2.get(18).toString().trim();
					}

					al.add(tMachindnum);
					al.add(tMachordnum);
					al.add(tStatus);
					al.add(tRecdat);
					al.add(tSplnum);
					al.add(tWahnum);
					al.add(tOperator);
					al.add(tOperatdate);
					al.add(tGoonum);
					al.add(tGoonam);
					al.add(tStandard);
					al.add(tUnit);
					al.add(tQty);
					al.add(tRemark);
					al.add(tplantnam);
					al.add(amt);
					al.add(tPrice);
					al.add(tDisqty);
					arraylist.add(al);
				}
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", count + "");
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "OutProcInstockBean",
					"SearchMachin", "OutProcInstockBean--->SearchMachin():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("OutProcInstockBean-->SearchMachin():关闭数据库失败"
						+ e.getMessage());
			}
			
		}
		

	}

}
