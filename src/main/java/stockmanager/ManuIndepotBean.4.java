package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class ManuIndepotBean {

	static Logger log = new Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	private String tenantID = "";

	/**
	 * Doubles single quotes so a value can sit inside a '...' SQL literal; null becomes an empty
	 * string.
	 */
	private static String sqlLiteral(String value) {
		if (value == null) {
			return "";
		}
		return value.replaceAll("'", "''");
	}
	
	
	
	
	/**
	 * 
	 * 获取在指定日期时间范围内;指定查询条件下的各个状态生产入库单数目
	 * @param bdate
	 * @param edate
	 * @param manuindnum
	 * @param manuordnum
	 * @param plantcod
	 * @param wahnum
	 * @param helpmark
	 * @param usrid
	 * @param instocktype
	 * @return
	 * @throws EJBException
	 * String[0] 状态不为0的生产入库单数目(此数目所用sql语句与其它状态sql不一样)
	 * String[1] 状态为0的生产入库单数目
	 * String[2] 状态为1的生产入库单数目
	 * String[3] 状态为2的生产入库单数目
	 */	
	public String[] getManuIndepotRecCount(String bdate,String edate,String manuindnum,
			String manuordnum,String plantcod,String wahnum,String helpmark,
			String usrid,String instocktype)throws EJBException {
	
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		Iterator it = null;
		
		String strstfinfo = "";
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";
		String strSql = "";
		String strManuindnum = "";
		String strPlantcod = "";
		String strManuordnum = "";
		String strWahnum = "";
		String strHelpMark = "";
		String strInstocktype = "";
		
		// Every slot starts as "0" so a missing result still returns a usable count.
		String status[] = { "0", "0", "0","0" };
		int count = 0;
		
		int i = 0;
		
		
		//用于查询日期范围
		String tbdate="";
		String tedate="";
		int byear=0;
		int eyear=0;
	
		
		try {
			dbManipulation = new DBManipulation1("usr");
		
			//判断开始日期是否为空;为空即取某一确定在入库单之前的日期as开始日期
			if (bdate==null||bdate.equals("")) {
				tbdate="1900-01-01";
			}else{
				//非闰年的2月29号自动转为2月28号对待	  
				byear=Integer.parseInt(bdate.trim().substring(0,4));
				if((byear % 4 == 0 && byear %100 != 0) || byear % 400 == 0){
					System.out.println("ManuIndepotBean:getManuIndepotRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
				}else{
					if((bdate.trim().substring(5,7).trim().equals("02"))&&(bdate.trim().substring(8,10).trim().equals("29"))){
						bdate=bdate.trim().substring(0,8).trim()+"28";
					}
				}
				
				tbdate=sqlLiteral(bdate.trim());
			}
			
			
			//判断结束日期是否为空;为空即取3000-01-01作为结束日期
			if (edate==null||edate.equals("")) {
				tedate="3000-01-01";
			}else{
				//非闰年的2月29号自动转为2月28号对待	  
				eyear=Integer.parseInt(edate.trim().substring(0,4));
				if((eyear % 4 == 0 && eyear %100 != 0) || eyear % 400 == 0){
					System.out.println("ManuIndepotBean:getManuIndepotRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
				}else{
					if((edate.trim().substring(5,7).trim().equals("02"))&&(edate.trim().substring(8,10).trim().equals("29"))){
						edate=edate.trim().substring(0,8).trim()+"28";
					}
				}
				tedate=sqlLiteral(edate.trim());
			}
				
			if (usrid==null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0304",tenantID);

			if (vectorModprm != null && vectorModprm.size() > 0) {
				// Element 5 of the module permission vector is the flag; an empty value is treated
				// as "F", i.e. restricted. If no vector is returned prmflg stays "" and no
				// restriction is added.
				prmflg = vectorModprm.get(5).toString();
				if (prmflg == null || prmflg.equals("")) {
					prmflg = "F";
				} else {
					prmflg = prmflg.trim();
				}
			}
			// Element 0 is used as the staff name and element 1 as the staff code; both are quoted
			// before being spliced into SQL.
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));

			if (stfinf != null && stfinf.size() > 0) {
				if (stfinf.get(0) == null) {
					stfnam = "";
				} else {
					stfnam = sqlLiteral(stfinf.get(0).toString().trim());
				}
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = sqlLiteral(stfinf.get(1).toString().trim());
				}
			}

			// Only when permission flag is "F" are rows restricted to the current staff member.
			// The two probes pick the widest scope: departments the staff code directs, warehouses
			// the staff name is responsible for, and rows where they are the operator. Any other
			// flag value leaves strstfinfo empty and counts all rows.
			if (prmflg.equals("F")) {
				strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"
						+ stfcod + "' ";
				al_Tmp1 = dbManipulation.execSQL(strSql, 1);
				
				
				strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"
					+ stfnam + "' ";
				
				al_Tmp3 = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp1.iterator();
				Iterator it3 = al_Tmp3.iterator();
				if(it.hasNext()){
					if (it3.hasNext()) { // (部门)操作员 (负责人)
						strstfinfo = " and (isnull(ch.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"
								+ stfcod
								+ "') or "
								+ "isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
								+ stfnam
								+ "') or  "
								+ "isnull(ch.c_operator,'')='" + stfcod + "') ";
					} else { 
						strstfinfo = " and (isnull(ch.c_dptcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"
							+ stfcod
							+ "') or isnull(ch.c_operator,'')='"
							+ stfcod
							+ "') ";
					}
				}else{
					if (it3.hasNext()) { // (仓库责任人)操作员
				
						strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
											+ stfnam
											+ "') or  "
											+ "isnull(ch.c_operator,'')='" + stfcod + "') ";
					} else { // (单独)操作员
						strstfinfo = " and isnull(ch.c_operator,'')='"
								+ stfcod + "' ";
					}
				}
			}
			
			/**
			 * 
			 * 模糊查询;查询依操作员、仓库、单号、制造订单、部门
			 *
			 */
			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			// The search term goes through the Utils helpers instead of sqlLiteral before being
			// placed inside like '%...%' patterns.
			helpmark = Utils.pasteStr(helpmark);
			helpmark=Utils.specCharInSQL(helpmark);
			if (helpmark.equals("")) {

				strHelpMark = "";
			} else {

				strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(ch.c_manuindnum,'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(ch.c_manuordnum,'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull((select p.c_plantnam from tba_plantcod as p where ch.c_dptcod = p.c_plantcod),'')) like lower('%"
						+ helpmark + "%')) ";
			}
			
			
			if (manuindnum == null) {
				manuindnum = "";
			} else {
				manuindnum = manuindnum.trim();
			}
			if (manuindnum.equals("")) {

				strManuindnum = "";
			} else {

				strManuindnum = " and isnull(ch.c_manuindnum,'')='" + sqlLiteral(manuindnum)
						+ "' ";
			}
			
			
			if (manuordnum == null) {
				manuordnum = "";
			} else {
				manuordnum = manuordnum.trim();
			}
			if (manuordnum.equals("")) {
				strManuordnum = "";
			} else {
				strManuordnum = " and isnull(ch.c_manuordnum,'')='"
						+ sqlLiteral(manuordnum) + "' ";
			}
			
			

			if (plantcod == null) {
				plantcod = "";
			} else {
				plantcod = plantcod.trim();
			}
			if (!plantcod.equals("")) {
				strPlantcod = " and (isnull(ch.c_dptcod,'')='" + sqlLiteral(plantcod) + "') ";
			}

			if (wahnum == null) { 
				wahnum = "";
			} else {
				wahnum = wahnum.trim();
			}
			if (!wahnum.equals("")) {
				strWahnum = " and (isnull(ch.c_wahnum,'')='" + sqlLiteral(wahnum) + "') ";
			}

			if (instocktype == null) {
				instocktype = "";
			} else {
				instocktype = instocktype.trim();
			}
			// Only "P" and "B" add an in-stock type filter; any other value, including empty,
			// counts both types.
			if (instocktype.equals("P")) {
				strInstocktype = " and (isnull(ch.c_instocktype,'')='"
						+ instocktype + "') ";
			}

			else if (instocktype.equals("B")) {
				strInstocktype = " and (isnull(ch.c_instocktype,'')='"
						+ instocktype + "') ";
			}

			else {
				strInstocktype = "";
			}


			
			// A non-empty fuzzy search term overrides the exact filters: plant, warehouse, order
			// number and in-stock number are dropped, while the staff, date and in-stock type
			// filters still apply.
			if (!strHelpMark.equals("")) {
				strPlantcod = "";
				strWahnum = "";
				strManuordnum = "";
				strManuindnum = "";
		
			}
			
			//取得状态不为0的生产入库单数目
			strSql = "SELECT count(*) FROM DBA.tbs_manufactureindepoth as ch where ch.c_operatdate between '" +tbdate+"' and '"+tedate+"' " +
			strstfinfo + strManuordnum + strInstocktype + strHelpMark + strManuindnum
			+ strPlantcod + strWahnum +"and isnull(ch.c_status,'')!='0' ";
			
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			it = al_Tmp.iterator();
			
			if(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) != null && !al_Tmp2.get(0).toString().trim().equals("")) {
					status[count] = al_Tmp2.get(0).toString().trim();
				} else {
					status[count] = "0";
				}
				count++;
			}
			
			// The loop index is the c_status value queried, so slots 1..3 hold counts for status
			// 0, 1 and 2; slot 0 was filled by the status-not-0 query above. A query returning no
			// row leaves its slot at "0" and does not advance count, so later results shift one
			// slot left.
			for (i = 0; i < 3; i++) {
				strSql = "SELECT count(*) FROM DBA.tbs_manufactureindepoth as ch where ch.c_operatdate between '" +tbdate+"' and '"+tedate+"' " +
				 "and isnull(ch.c_status,'')='"+i+"' "+ strstfinfo + strManuordnum + strInstocktype + strHelpMark + strManuindnum
				+ strPlantcod + strWahnum;
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) != null && !al_Tmp2.get(0).toString().trim().equals("")) {
						status[count] = al_Tmp2.get(0).toString().trim();
					} else {
						status[count] = "0";
					}
					count++;
				}
			}

		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean",
					"getManuIndepotRecCount",
					"ManuIndepotBean--->getManuIndepotRecCount():异常--->strSql="
							+ strSql);
			throw new EJBException(e.getMessage());
		} finally {
			// dbManipulation stays null if the constructor failed; the resulting exception here is
			// caught and only printed.
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->getManuIndepotRecCount():关闭数据库失败"
						+ e.getMessage());
			}
		}

		return status;
	}

	
	
	
}
