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

public class ManuIndepotBean {
	static Logger log = new Logger();
	private String tenantID = "";
	private UsrPrmSesEJBBean usrPrmSesEJB = null;

	public HashMap getAllManuIndepoth(String bdate, String edate, int pageCount, int pageIndex, String manuindnum, String manuordnum, String plantcod, String wahnum, String status, String helpmark, String usrid, String instocktype) throws EJBException {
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
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;

		String strSql = "";
		int count = 0;

		String strManuindnum = "";
		String strManuordnum = "";
		String strPlantcod = "";
		String strWahnum = "";
		String strHelpMark = "";
		String strStatus = "";
		String strInstocktype = "";

		String remanuindnum = "";
		String operatdate = "";
		String operator = "";
		String recdat = "";
		String checkman = "";
		String wahman = "";
		String rewahnum = "";
		String rewahnam = "";
		String dptcod = "";
		String remanuordnum = "";
		String reoperatorman = "";
		String redptnam = "";

		String remark = "";
		String restatus = "";
		String strprint = "";
		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			if ((bdate == null) || (bdate.equals(""))) {
				tbdate = "1900-01-01";
			} else {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if (((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0)) {
					System.out.println("ManuIndepotBean:getAllManuIndepoth()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					// Feb 29 in a non-leap year is moved back to Feb 28
					if ((bdate.trim().substring(5, 7).trim().equals("02")) && (bdate.trim().substring(8, 10).trim().equals("29"))) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbdate = bdate.trim().replace("'", "''");
			}
			if ((edate == null) || (edate.equals(""))) {
				tedate = "3000-01-01";
			} else {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if (((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0)) {
					System.out.println("ManuIndepotBean:getAllManuIndepoth()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if ((edate.trim().substring(5, 7).trim().equals("02")) && (edate.trim().substring(8, 10).trim().equals("29"))) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = edate.trim().replace("'", "''");
			}

			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			vectorModprm = this.usrPrmSesEJB.getModprm(usrid, "G0304", this.tenantID);
			if ((vectorModprm != null) && (vectorModprm.size() > 0)) {
				prmflg = vectorModprm.get(5).toString();
				if ((prmflg != null) && (!(prmflg.equals("")))) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}

			stfinf = new ArrayList(this.usrPrmSesEJB.getUsrNamStf("", usrid));
			if ((stfinf != null) && (stfinf.size() > 0)) {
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
			// Without the module permission, restrict records to the user's plants, warehouses or own entries
			if (prmflg.equals("F")) {
				strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "' ";
				al_Tmp1 = dbManipulation.execSQL(strSql, 1);
				strSql = "select 1 from tba_wahset where isnull(c_dir,'')='" + stfnam + "' ";
				al_Tmp3 = dbManipulation.execSQL(strSql, 1);
				Iterator it2 = al_Tmp1.iterator();
				Iterator it3 = al_Tmp3.iterator();
				if (it2.hasNext()) {
					if (it3.hasNext()) {
						strstfinfo = " and (isnull(ch.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "') " + "or " + "isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "') or  " + "isnull(ch.c_operator,'')='" + stfcod + "') ";
					} else {
						strstfinfo = " and (isnull(ch.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "') or isnull(ch.c_operator,'')='" + stfcod + "') ";
					}
				} else {
					if (it3.hasNext()) {
						strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "') or  " + "isnull(ch.c_operator,'')='" + stfcod + "') ";
					} else {
						strstfinfo = " and isnull(ch.c_operator,'')='" + stfcod + "' ";
					}
				}
			}

			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else {
				strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%" + helpmark + "%') " + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),'')) like lower('%" + helpmark + "%') " + " or lower(isnull(ch.c_manuindnum,'')) like lower('%" + helpmark + "%') " + " or lower(isnull(ch.c_manuordnum,'')) like lower('%" + helpmark + "%') " + " or lower(isnull((select p.c_plantnam from tba_plantcod as p where ch.c_dptcod = p.c_plantcod),'')) like lower('%" + helpmark + "%')) ";
			}
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim().replace("'", "''");
			}
			if (manuindnum.equals("")) {
				strManuindnum = "";
			} else {
				strManuindnum = " and isnull(ch.c_manuindnum,'')='" + manuindnum + "' ";
			}

			if (manuordnum == null) {
				manuordnum = "";
			} else {
				manuordnum = manuordnum.trim().replace("'", "''");
			}
			if (manuordnum.equals("")) {
				strManuordnum = "";
			} else {
				strManuordnum = " and isnull(ch.c_manuordnum,'')='" + manuordnum + "' ";
			}

			if (status == null) {
				status = "";
			} else {
				status = status.trim().replace("'", "''");
			}
			if (!(status.equals(""))) {
				strStatus = " and (isnull(ch.c_status,'')='" + status + "') ";
			} else {
				strStatus = " and isnull(ch.c_status,'')!='0' ";
			}

			if (plantcod == null) {
				plantcod = "";
			} else {
				plantcod = plantcod.trim().replace("'", "''");
			}
			if (!(plantcod.equals(""))) {
				strPlantcod = " and (isnull(ch.c_dptcod,'')='" + plantcod + "') ";
			}

			if (wahnum == null) {
				wahnum = "";
			} else {
				wahnum = wahnum.trim().replace("'", "''");
			}
			if (!(wahnum.equals(""))) {
				strWahnum = " and (isnull(ch.c_wahnum,'')='" + wahnum + "') ";
			}

			if (instocktype == null) {
				instocktype = "";
			} else {
				instocktype = instocktype.trim();
			}
			if (instocktype.equals("B")) {
				strInstocktype = " and (isnull(ch.c_instocktype,'')='" + instocktype + "') ";
			} else {
				strInstocktype = " and (isnull(ch.c_instocktype,'')='') ";
			}

			// A help-mark search replaces the individual field filters
			if (!(strHelpMark.equals(""))) {
				strPlantcod = "";
				strWahnum = "";
				strManuordnum = "";
				strManuindnum = "";
			}
			strSql = "select ch.c_manuindnum,substring(ch.c_operatdate,1,10),ch.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,substring(ch.c_recdat,1,10),ch.c_status,ch.c_remark,ch.c_checkman,ch.c_wahman,ch.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,ch.c_dptcod,ch.c_manuordnum,(select sp.c_plantnam from tba_plantcod as sp where sp.c_plantcod = ch.c_dptcod) as c_dptnam,ch.c_print " + "from DBA.tbs_manufactureindepoth as ch where ch.c_operatdate between '" + tbdate + "' and '" + tedate + "' " + strstfinfo + strManuordnum + strInstocktype + strHelpMark + strManuindnum + strStatus + strPlantcod + strWahnum + "order by c_operatdate desc ,c_manuindnum desc ";

			al_Tmp = dbManipulation.execSQL(strSql, 15);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Only rows on the requested page are returned
				if ((count >= pageCount * (pageIndex - 1)) && (count < pageCount * pageIndex)) {
					if (al_Tmp2.get(0) == null) {
						remanuindnum = "";
					} else {
						remanuindnum = al_Tmp2.get(0).toString().trim();
					}

					if ((al_Tmp2.get(1) == null) || (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) {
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
						reoperatorman = "";
					} else {
						reoperatorman = al_Tmp2.get(3).toString().trim();
					}

					if ((al_Tmp2.get(4) == null) || (al_Tmp2.get(4).toString().trim().equals("1900-01-01"))) {
						recdat = "";
					} else {
						recdat = al_Tmp2.get(4).toString().trim();
					}

					if ((al_Tmp2.get(5) == null) || (al_Tmp2.get(5).toString().trim().equals(""))) {
						restatus = "录入";
					} else {
						switch (Integer.parseInt(al_Tmp2.get(5).toString().trim())) {
						case 0:
							restatus = "作废";
							break;
						case 1:
							restatus = "录入";
							break;
						case 2:
							restatus = "确认";
							break;
						default:
							restatus = "录入";
						}
					}

					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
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
						rewahnum = "";
					} else {
						rewahnum = al_Tmp2.get(9).toString().trim();
					}

					if (al_Tmp2.get(10) == null) {
						rewahnam = "";
					} else {
						rewahnam = al_Tmp2.get(10).toString().trim();
					}

					if (al_Tmp2.get(11) == null) {
						dptcod = "";
					} else {
						dptcod = al_Tmp2.get(11).toString().trim();
					}

					if (al_Tmp2.get(12) == null) {
						remanuordnum = "";
					} else {
						remanuordnum = al_Tmp2.get(12).toString().trim();
					}

					if (al_Tmp2.get(13) == null) {
						redptnam = "";
					} else {
						redptnam = al_Tmp2.get(13).toString().trim();
					}

					if ((al_Tmp2.get(14) == null) || (al_Tmp2.get(14).toString().trim().equals(""))) {
						strprint = "未打印";
					} else {
						switch (Integer.parseInt(al_Tmp2.get(14).toString().trim())) {
						case 0:
							strprint = "未打印";
							break;
						case 1:
							strprint = "已打印";
							break;
						default:
							strprint = "未打印";
						}
					}

					al.add(remanuindnum);
					al.add(operatdate);
					al.add(operator);
					al.add(reoperatorman);
					al.add(recdat);
					al.add(restatus);
					al.add(remark);
					al.add(checkman);
					al.add(wahman);
					al.add(rewahnum);
					al.add(rewahnam);
					al.add(dptcod);
					al.add(remanuordnum);
					al.add(redptnam);
					al.add(strprint);
					arraylist.add(al);
				}
				count += 1;
			}
			hm.put("Record", arraylist);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean", "getAllManuIndepoth", "ManuIndepotBean--->getAllManuIndepoth():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->getAllManuIndepoth():关闭数据库失败" + e.getMessage());
			}
		}

		return hm;
	}

	public boolean setManuIndepotStatus(String manuindnum, String status) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim();
			}
			manuindnum = Utils.pasteStr(manuindnum);
			if (!(manuindnum.equals(""))) {
				if (status == null) {
					status = "";
				} else {
					status = status.trim().replace("'", "''");
				}
				strSql = "update DBA.tbs_manufactureindepoth set c_status='" + status + "'" + " where isnull(c_manuindnum,'')='" + manuindnum + "'";
				updflg = dbManipulation.execUpdate(strSql);
				// On confirmation, the receipt date is set to now
				if ((updflg) && (status.equals("2"))) {
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String datetime = sdf.format(date);
					Timestamp date_v = Timestamp.valueOf(datetime);

					strSql = "update DBA.tbs_manufactureindepoth set c_recdat='" + date_v + "' where isnull(c_manuindnum,'')='" + manuindnum + "'";
					updflg = dbManipulation.execUpdate(strSql);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean", "setManuIndepotStatus", "ManuIndepotBean--->setManuIndepotStatus():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->setManuIndepotStatus():关闭数据库失败" + e.getMessage());
			}
		}
		return updflg;
	}

	public boolean chkCanIndnumExistOrNot(String manuindnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		boolean existflag = false;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim();
			}
			manuindnum = Utils.pasteStr(manuindnum);
			strSql = "select 1 from DBA.tbs_manufactureindepoth  where isnull(c_manuindnum,'')='" + manuindnum + "' ";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				existflag = true;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean", "chkCanIndnumExistOrNot", "ManuIndepotBean--->chkCanIndnumExistOrNot():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->chkCanIndnumExistOrNot():关闭数据库失败" + e.getMessage());
			}
		}
		return existflag;
	}
}
