package stockmanager;

import codset.ExceptionHandle;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 数据处理Bean类.此类实现业务处理.
 */
public class DrawOutstockBean
{
	static Logger log = new Logger();
	StockManagerBean stock = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
	GesManSesBean gesManSes = null ;

	/**
	 * Builds the XML document for the outsourced-processing draw-out query page: page title,
	 * paging settings, filter lists (staff, warehouse, department), grid header in English or
	 * Chinese, a footer with totals, then one row per record from searchAllMachOut. Any failure is
	 * logged and rethrown as EJBException, and the database connection is always released in
	 * finally.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public StringBuffer searchMachoutQurey(String tenantID, String usr_id,
	String usrName, String drawoutindnum, String contractnum, String bdate,
	String edate, String operator, String plantcod, String wahnum,
	String splnam, String goods, int pageCount, int pageIndex, String colid,
	String strorder,String dptcod) throws EJBException
	{

		StringBuffer strXML = new StringBuffer();
		HashMap hm = new HashMap();
		String strWhere = "";
		operator = Utils.nullToSpace(operator);
		DBManipulation1 dbManipulation = null ;

		try{
		dbManipulation = new DBManipulation1("usr");
		
		String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
		"LANGUAGEFLG");
		String stfcod = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_stf_id").toString();
		String usr_nam = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_nam").toString();
		language = Utils.nullToDefault(language, "zh-cn");
		

		String purflag = "N";
		// purflag becomes "Y" only when usr_id appears among the users of the "watalltrk"
		// permission group.
		Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
		"watalltrk", new Character('U'));
		for (int h = 0; h < v.size(); h++)
		{
			if (v.get(h).toString().trim().equals(usr_id))
			{
				purflag = "Y";
				break;
			}
		}

		Vector vctStfcod = gesManSes.getAllStfcod(tenantID);

		Vector vwahset = stock.getAllWahSetInfo();

		ArrayList usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(
		tenantID));

		String SalesID = "";

		if(!"".equals(usr_id))
		{
			// The active-user list is read as flat groups of 4 entries: the user id at offset 0
			// and SalesID at offset 2. The list size is assumed to be a multiple of 4.
			for (int i = 0; i < usrLst.size(); i += 4)
			{
				if (((String) usrLst.get(i)).equals(usr_id))
				{
					SalesID = ((String) usrLst.get(i + 2)).trim();
					break;
				}
			}
		}
		String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
		"ROWPERDEFAULTPAG");

		optValue = Utils.nullToDefault(optValue, "20");
		String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
		"ROWPERPAG");
		optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

		StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
		ArrayList al1 = new ArrayList();
		while (stToken2.hasMoreTokens())
		{
			al1.add(stToken2.nextToken());		
		}
		// If the default rows-per-page value is not among the offered choices, the first choice is
		// used instead. For example, default "30" with list "5;10;20;50;100" gives 5.
		int Pflag = 0;
		for (int k = 0; k < al1.size(); k++)
		{
			if (al1.get(k).toString().trim().equals(optValue))
			{
				Pflag = 1;
				break;
			}
		}
		if (Pflag == 0)
		{
			stToken2 = new StringTokenizer(optValue2, ";");
			optValue = stToken2.nextToken();
		}

		// A pageCount of 0 means the caller left it unset, so the resolved default applies.
		// Integer.parseInt throws on a non-numeric setting, and that ends in the catch below.
		if (pageCount == 0)
		{
			pageCount = Integer.parseInt(optValue);
		}

		hm = searchAllMachOut(drawoutindnum, contractnum, bdate, edate,
		operator, plantcod, wahnum, splnam, goods, pageCount, pageIndex,
		usr_id, colid, strorder,dptcod);

		al1 = null;
		if (hm != null)
		{
			al1 = (ArrayList) hm.get("Record");
		}
		// hm is checked for null above but used without a check here. "allCount" must be present
		// as a numeric string.
		int cnt = 0;
		cnt = Integer.parseInt((String) hm.get("allCount"));

		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");
		strXML.append("<metadata category=\"page\">");
		strXML.append("<item name=\"title\">外加工领料出库查询"
		+ "</item>");
		strXML.append("</metadata>");

		strXML.append("<setting>");
		strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
		strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
		strXML.append("<item name=\"allCount\">" + String.valueOf(cnt)
		+ "</item>");
		strXML.append("</setting>");

		strXML.append("<metadata category=\"form\" name=\"base-form\">");
		String tmp = "";
		tmp = "(" + Utils.replaceCharForXml(operator) + ")"
		+ Utils.replaceCharForXml(usr_nam);
		// When no operator was given, the operator label is left empty.
		if (operator.equals(""))
		{
			tmp = "";
		}
		strXML.append("<item name=\"stfnam\" selected=\"selected\""
		+ " value=\"\">" + "</item>");

		if (vctStfcod.size() > 0)
		{
			// vctStfcod holds pairs of staff code and name. Staff with no linked user id ("c_id")
			// are left out of the list. Option values take the form "(userid)name".
			for (int i = 0; i < vctStfcod.size(); i += 2)
			{
				HashMap sm = usrPrmSesEJB.getUsrinfBystfnum(tenantID,
				vctStfcod.get(i).toString().trim());

				String ur_id = "";
				if (sm.get("c_id") != null)
				{
					ur_id = (sm.get("c_id")).toString().trim();
					strXML.append("<item name=\"stfnam\" value=\"("
					+ Utils.replaceCharForXml(ur_id) + ")"
					+ Utils.replaceCharForXml(vctStfcod
					.get(i + 1).toString().trim()) + "\">"
					+ Utils.specialCharForXml(vctStfcod
					.get(i + 1).toString().trim()) + "</item>");

				}
			}
		}

		strXML.append("<item name=\"wahnam\" value=\"\" >" + "</item>");
		if (vwahset != null && vwahset.size() > 0)
		{
			// vwahset is read as groups of 4: the warehouse code at offset 0 and its name at
			// offset 1.
			for (int i = 0; i < vwahset.size(); i += 4)
			{
				strXML.append("<item name=\"wahnam\" value=\""
				+ Utils.replaceCharForXml(vwahset.get(i).toString()
				.trim())
				+ "\" >"
				+ Utils.specialCharForXml(vwahset.get(i + 1).toString()
				.trim()) + " </item>");
			}
		}

		strXML.append("<item name=\"dptcod\" value=\"\" >" + "</item>");

		String strSql = "select c_dptcod,c_dptnam from DBA.ta_dptcod order by c_dptcod";
		ArrayList al_Tmp1 = dbManipulation.execSQL(strSql,2);
		ArrayList al_Tmp2 = null;
		Iterator it1 = al_Tmp1.iterator();
		while (it1.hasNext())
		{
			al_Tmp2 = (ArrayList) it1.next();
			// Departments with a null or empty code are skipped, so no option duplicates the blank
			// first entry.
			if(al_Tmp2.get(0) == null || al_Tmp2.get(0).equals("")){
				continue;
			}
		strXML.append("<item name=\"dptcod\" value=\""
		+ Utils.replaceCharForXml(al_Tmp2.get(0).toString()
		.trim())
		+ "\" >"
		+ Utils.specialCharForXml(al_Tmp2.get(1).toString()
		.trim()) + " </item>");
		}

		strXML.append("</metadata>");
		strXML.append("<metadata category=\"grid\">");
		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");
		// Only the exact value "en-us" selects English headers. Any other language setting,
		// including the "zh-cn" default, gets Chinese.
		if (language.equals("en-us"))
		{
			strXML.append("<column id=\"c_drawapplynum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"120\">" + "drawapplynum"
			+ "</column>");
			strXML.append("<column id=\"c_drawoutindnum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "drawoutindnum"
			+ "</column>");
			strXML
			.append("<column id=\"c_dptcod\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">"
			+ "Recipients department" + "</column>");
			strXML.append("<column id=\"c_drawnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">"
			+ "Recipients who" + "</column>");
			strXML.append("<column id=\"c_status\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"100\">" + "status"
			+ "</column>");
			strXML.append("<column id=\"c_recdat\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "recdat"
			+ "</column>");
			strXML.append("<column id=\"wahnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "wahnam"
			+ "</column>");
			strXML.append("<column id=\"splnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "splnam"
			+ "</column>");
			strXML
			.append("<column id=\"c_operatdate\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "operatdate"
			+ "</column>");
			strXML.append("<column id=\"c_operatman\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "operatman"
			+ "</column>");
			strXML.append("<column id=\"c_goonum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "goonum"
			+ "</column>");
			strXML.append("<column id=\"c_goonam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"120\">" + "goonam"
			+ "</column>");
			strXML.append("<column id=\"c_standard\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "standard"
			+ "</column>");
			strXML.append("<column id=\"c_unit\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "unit" + "</column>");
			strXML.append("<column id=\"c_qty\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"50\">" + "qty" + "</column>");
			strXML.append("<column id=\"c_price\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "price" + "</column>");
			strXML.append("<column id=\"c_amt\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "amt" + "</column>");
			strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "remark" + "</column>");
		}
		else
		{
			strXML.append("<column id=\"c_drawapplynum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"120\">" + "任务单号"
			+ "</column>");
			strXML.append("<column id=\"c_drawoutindnum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "出库单号"
			+ "</column>");
			strXML
			.append("<column id=\"c_dptcod\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "领用部门"
			+ "</column>");
			strXML.append("<column id=\"c_drawnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "领用人"
			+ "</column>");
			strXML.append("<column id=\"c_status\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"100\">" + "状态"
			+ "</column>");
			strXML.append("<column id=\"c_recdat\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "出库日期"
			+ "</column>");
			strXML.append("<column id=\"wahnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "领用仓库"
			+ "</column>");
			strXML.append("<column id=\"splnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "加工商"
			+ "</column>");
			strXML
			.append("<column id=\"c_operatdate\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "制单日期"
			+ "</column>");
			strXML.append("<column id=\"c_operatman\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "制单人"
			+ "</column>");
			strXML.append("<column id=\"c_goonum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "产品代码"
			+ "</column>");
			strXML.append("<column id=\"c_goonam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"120\">" + "产品名称"
			+ "</column>");
			strXML.append("<column id=\"c_standard\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "规格"
			+ "</column>");
			strXML.append("<column id=\"c_unit\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "单位" + "</column>");
			strXML.append("<column id=\"c_qty\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"50\">" + "数量" + "</column>");
			strXML.append("<column id=\"c_price\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "单价" + "</column>");
			strXML.append("<column id=\"c_amt\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "金额" + "</column>");
			strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "备注" + "</column>");
		}

		String total_column = "";
		if (language.equals("en-us"))
		{
			// The footer has 18 comma-separated entries, one per grid column: a label, 13 blanks,
			// then #stat_total under qty, price and amount, then a blank under remark. Adding,
			// removing or reordering a column needs a matching change here.
			total_column = "total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;," +
			"&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;";
		}
		else
		{
			total_column = "合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;," +
			"&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;";
		}

		strXML.append("<beforeInit>");
		strXML.append("<call command=\"attachFooter\">");
		strXML.append("<param>" + Utils.specialCharForXml(total_column)
		+ "</param>");
		strXML.append("</call>");
		strXML.append("</beforeInit>");
		// Price decimal places come from the "ITEMPRICEDECDIGITS" option, defaulting to 2. They
		// are read once and applied to the qty, price and amount cells.
		String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
		precision = Utils.nullToDefault(precision, "2");
		int precision1 = Integer.parseInt(precision);

		strXML.append("<settings><colwidth>px</colwidth></settings>");
		strXML.append("</head>");

		if (al1 != null && al1.size() >= 1)
		{
			for (int k = 0; k < al1.size(); k++)
			{
				java.util.Date dates = new java.util.Date();
				ArrayList al = (ArrayList) al1.get(k);
				if (al != null)
				{

					// Row ids are the current millisecond time with the loop index appended as
					// text, e.g. time 1700000000000 and k=3 give "17000000000003". A new Date is
					// taken for every row.
					strXML.append("<row id=\"" + dates.getTime() + k + "\">");
					// Cell order must match the header columns above. The record positions used
					// are 6, 0, 21, 22, 4, 5, 10, 19, 1, 3, 12, 13, 14, 15, 16, 23, 18 and 17, so
					// each record list must hold at least 24 entries. Position 6 has no null
					// guard, unlike the others.
					strXML.append("<cell>"
					+ Utils.specialCharForXml(al.get(6).toString().trim())
					+ "</cell>");

					strXML.append("<cell>"
					+ Utils.specialCharForXml(
					(al.get(0) == null ? ""
					: al.get(0).toString().trim()))
					+ "</cell>");
					
					strXML.append("<cell>"
					+ Utils.specialCharForXml(
					(al.get(21) == null ? ""
					: al.get(21).toString().trim()))
					+ "</cell>");
					
					strXML.append("<cell>"
					+ Utils.specialCharForXml(
					(al.get(22) == null ? ""
					: al.get(22).toString().trim()))
					+ "</cell>");
					
					strXML.append("<cell>"
					+ Utils.specialCharForXml(
					(al.get(4) == null ? ""
					: al.get(4).toString().trim()))
					+ "</cell>");
					
					strXML.append("<cell>"
					+ Utils.specialCharForXml(Utils.emptyStrReturn10LengthTimestamp(al.get(5) == null ? "": al.get(5).toString().trim()))+ "</cell>");
					
					strXML.append("<cell>"
						+ Utils.specialCharForXml(
						(al.get(10) == null ? ""
						: al.get(10).toString().trim()))
						+ "</cell>");
						
						strXML.append("<cell>"
						+ Utils.specialCharForXml(
						(al.get(19) == null ? ""
						: al.get(19).toString().trim()))
						+ "</cell>");
						
						strXML.append("<cell>"
								+ Utils.specialCharForXml(Utils.emptyStrReturn10LengthTimestamp(al.get(1) == null ? "": al.get(1).toString().trim()))+ "</cell>");
							
							strXML.append("<cell>"
								+ Utils.specialCharForXml((
									(al.get(3) == null ? ""
									: al.get(3).toString().trim()))
									)
								+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									(al.get(12) == null ? ""
									: al.get(12).toString().trim()))
									+ "</cell>");
						
							strXML.append("<cell>"
								+ Utils.specialCharForXml(
								(al.get(13) == null ? ""
								: al.get(13).toString().trim()))
								+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									(al.get(14) == null ? ""
									: al.get(14).toString().trim()))
									+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									(al.get(15) == null ? ""
									: al.get(15).toString().trim()))
									+ "</cell>");
							
							// Quantity, price and amount are parsed as BigDecimal and rounded to
							// precision1 places with rounding mode 5, which is ROUND_HALF_DOWN;
							// with precision 2, "1.005" gives "1.00". The == "" test compares
							// references, so an equal but distinct empty string, or a null, is not
							// replaced by "0" and reaches new BigDecimal as it is.
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									new BigDecimal((al.get(16) == ""?"0":al.get(16).toString())).setScale(precision1, 5).toString()
									)
									+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									new BigDecimal((al.get(23) == ""?"0":al.get(23).toString())).setScale(precision1, 5).toString()
									)
									+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									new BigDecimal((al.get(18) == ""?"0":al.get(18).toString())).setScale(precision1, 5).toString()
									)
									+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									(al.get(17) == null ? ""
									: al.get(17).toString().trim()))
									+ "</cell>");							
							
					strXML.append("</row>");

				}
			}
		}
		strXML.append("</rows>");
		strXML.append("</metadata>");
		strXML.append("</root>");
		return strXML;
	}catch(Exception e){
		System.out.println("SaleConSesBean-->searchOrderShip-->strXML="+strXML);
		String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
		log.writeLog("ERROR", "", "", "SaleConSesBean",
		"searchOrderShip",e.getMessage());
		throw new EJBException(error);
	}finally{
		// Errors on disconnect are ignored, so they do not hide the result or the exception from
		// the try block.
		try{
			if(dbManipulation!=null){
				dbManipulation.disConnect();
			}
		}catch(Exception e){
			
		}	
	}
}
}
