package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Builds per-status record counts over the coordinated out-stock header table, narrowed by date
 * range, staff permission and search filters.
 */
public class CoordOutstockBean{

    static Logger log = new Logger();

    private UsrPrmSesEJBBean usrPrmSesEJB = null;

    private String tenantID = "";


    /**
     * Returns seven counts as strings: index 0 counts rows whose status is not '0', and indexes 1
     * to 6 count statuses '0' to '5'. Any slot whose query returns no row stays "0".
     */
    public String[] getCoordOutstockRecCount(String bdate, String edate, String wahnum, String inwahnum,
			String cannioutdnum, String helpmark, String usrid) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;

		String strstfinfo = "";
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";

		String strCanOutnum = "";
		String strWahnum = "";
		String strInwahnum = "";
		String strHelpMark = "";
		String strSql = "";
		// first the count of all records whose status is not '0', then one count per status 0 to 5
		String[] status={"0","0","0","0","0","0","0"};
		int count = 0;
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;

		try {
			dbManipulation = new DBManipulation1("usr");

			if (bdate != null && !(bdate.equals(""))) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				// Dates are expected as yyyy-MM-dd. In a non-leap year, Feb 29 is rewritten to Feb
				// 28, so "2023-02-29" becomes "2023-02-28" before it reaches SQL.
				if ((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0) {
					System.out
							.println("CoordOutstockBean:getCoordOutstockRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					if (bdate.trim().substring(5, 7).trim().equals("02")&& bdate.trim().substring(8, 10).trim().equals("29")) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbdate = escapeLiteral(bdate.trim());
			} else {
				// A missing bound is widened to an open range, so an empty start and end count
				// every date from 1900-01-01 to 3000-01-01.
				tbdate = "1900-01-01";
			}
			if (edate != null && !(edate.equals(""))) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if ((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0) {
					System.out
							.println("CoordOutstockBean:getCoordOutstockRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if (edate.trim().substring(5, 7).trim().equals("02")&& edate.trim().substring(8, 10).trim().equals("29")) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = escapeLiteral(edate.trim());
			} else {
				tedate = "3000-01-01";
			}

			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Cbzeout",tenantID);
			// Element 5 of the module permission vector is the flag. If it is empty, "F" is used,
			// which limits rows to the staff member's own warehouses or operator code.
			if (vectorModprm != null && vectorModprm.size() > 0) {
				// When no permission vector is returned, prmflg stays "" and no staff restriction
				// is applied.
				prmflg = vectorModprm.get(5).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}

			// Element 0 is taken as the staff name and element 1 as the staff code.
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

				strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
						+ escapeLiteral(stfnam)
						+ "') or isnull(ch.c_operator,'')='"
						+ escapeLiteral(stfcod)
						+ "') ";
			}

			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			// The help mark is inserted without escapeLiteral, so its quoting depends on
			// Utils.specCharInSQL.
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else {
				// Free-text search matches, case-insensitively, the operator name, the out and in
				// warehouse names, or the document number.
				strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),''))"
						+ " like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),''))"
						+ " like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_inwahnum),''))"
						+ " like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(ch.c_cannioutdnum,''))"
						+ " like lower('%"
						+ helpmark
						+ "%')) ";
			}

			if (wahnum == null) {
				wahnum = "";
			} else {
				wahnum = wahnum.trim();
			}
			wahnum = Utils.pasteStr(wahnum);
			if (wahnum.equals("")) {
				strWahnum = "";
			} else {
				strWahnum = " and isnull(ch.c_wahnum,'')='" + escapeLiteral(wahnum)
						+ "' ";
			}

			if (inwahnum == null) {
				inwahnum = "";
			} else {
				inwahnum = inwahnum.trim();
			}
			inwahnum = Utils.pasteStr(inwahnum);
			if (inwahnum.equals("")) {
				strInwahnum = "";
			} else {
				strInwahnum = " and isnull(ch.c_inwahnum,'')='" + escapeLiteral(inwahnum)
						+ "' ";
			}

			if (cannioutdnum == null) {
				cannioutdnum = "";
			} else {
				cannioutdnum = cannioutdnum.trim();
			}
			cannioutdnum = Utils.pasteStr(cannioutdnum);
			if (cannioutdnum.equals("")) {
				strCanOutnum = "";
			} else {
				strCanOutnum = " and isnull(ch.c_cannioutdnum,'')='" + escapeLiteral(cannioutdnum)
						+ "' ";
			}
			// A non-empty help mark overrides the exact warehouse and document filters, so only
			// the free-text search applies.
			if (!strHelpMark.equals("")) {
				strInwahnum = "";
				strWahnum = "";
				strCanOutnum = "";
			}

			strSql = "SELECT count(*) FROM DBA.tbs_cannibalizeoutdepoth as ch"
					+ " where ch.c_operatdate between '" + tbdate + "' and '" + tedate +
					"' and isnull(ch.c_status,'')!='0' "
					+ strstfinfo + strCanOutnum + strInwahnum + strWahnum + strHelpMark;
			// Both this query and the loop below carry identical filter fragments, so the seven
			// counts cover the same record set.
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) != null
						&& !al_Tmp2.get(0).toString().trim().equals("")) {
					status[count]=al_Tmp2.get(0).toString().trim();
				} else {
					status[count]="0";
				}
				count++;
			}

			// Counts status codes 0 through 5 into slots 1 to 6. Statuses outside this range
			// appear only in slot 0.
			for(int i=0;i<6;i++){
				strSql = "SELECT count(*) FROM DBA.tbs_cannibalizeoutdepoth as ch"
					+ " where ch.c_operatdate between '" + tbdate + "' and '" + tedate +
					"' and isnull(ch.c_status,'')='"+i+"' "
					+ strstfinfo + strCanOutnum + strInwahnum + strWahnum + strHelpMark;
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) != null
							&& !al_Tmp2.get(0).toString().trim().equals("")) {
						status[count]=al_Tmp2.get(0).toString().trim();
					} else {
						status[count]="0";
					}
					count++;
				}
			}
		} catch (Exception ex) {
			log.writeLog(
					"ERROR",
					"",
					"",
					"CoordOutstockBean",
					"getCoordOutstockRecCount",
					"CoordOutstockBean--->getCoordOutstockRecCount():异常--->strSql="
							+ strSql);
			// The failure is logged with the last SQL attempted and rethrown as an EJBException
			// carrying only the message.
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// The connection is closed even after a failure. A close error is printed and does
				// not replace the result or the exception.
				dbManipulation.disConnect();
			} catch (Exception e1) {
				System.out
						.println("CoordOutstockBean-->getCoordOutstockRecCount():关闭数据库失败"
								+ e1.getMessage());
			}
		}
		return status;
	}

	/**
	 * Doubles single quotes so a value can sit inside a '...' SQL literal. Null becomes "".
	 */
	private static String escapeLiteral(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

}
