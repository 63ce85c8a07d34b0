package stockmanager;
import common.log.Logger;
import common.utils.Utils;

import enterbean.BillNum;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {
	static Logger log = new Logger();
	StockManagerBean stock = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	/**
	 * 显示新增加工领料出库页面（针对模块：Machout_edit）
	 * 此方法检查上提表是否存在，存在化显示，不存在则不显示
	 * 
	 * @param dbURL
	 *            String 数据库连接字符串
	 * @param modNum
	 *            String 模块号（与数据库相对应）
	 * @param usr_id
	 *            String 用户名ID
	 * @param stfCod
	 *            String 工号
	 * @param usrName
	 *            String 用户名（中文名）
	 * @return StringBuffer XML字符串
	 */

	public StringBuffer getOneMachout(String dbURL, String modNum, String usr_id, String stfCod, String usrName) {
		StringBuffer strXML = new StringBuffer("");
		String billreworkset = "";
		String sysflag = "N";
		String billdate = "";
		String leavedate = "";
		String shipdate = "";
		String[] colnum_sql = null;
		String drawoutindnum = "";
		String prmflg = "";
		String priflg = "";
		try {
			// 初始化参数
			modNum = Utils.nullToDefault(modNum, "Machout_edit");
			dbURL = Utils.getTenantID(dbURL);
			usr_id = Utils.nullToSpace(usr_id);
			stfCod = Utils.nullToSpace(stfCod);
			usrName = Utils.nullToSpace(usrName);

			// 取得加工领料出库的单据编号
			Vector vc = BillNum.getBillNumSe("Machout");
			// Only element 1 of the vector returned for "Machout" is used; it becomes the bill
			// number shown in the drawoutindnum form item.
			drawoutindnum = (String) vc.get(1);

			// 从设置表中检索BILLREWORKSET选项
			billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToSpace(billreworkset);

			// 取得操作员列表 获取System Admin信息
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			// The operator counts as system admin only when the trimmed entry equals usr_id
			// exactly; otherwise sysflag stays "N".
			for (int h = 0; h < vl.size(); h++) {
				if (vl.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
					break;
				}
			}

			// 从操作员设置表中检索单价的精度
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			// A missing or empty ITEMPRICEDECDIGITS option falls back to 2 decimal places for unit
			// prices.
			if (ITEMPRICEDECDIGITS != null && !ITEMPRICEDECDIGITS.equals("")) {
				ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
			} else {
				ITEMPRICEDECDIGITS = "2";
			}

			// 判断用户的权限**********************************************************
			// 获得用户的modprm的值
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Machout", dbURL);

			// Index 8 is read below, so the vector must have at least 9 entries. With fewer,
			// prmflg and priflg both stay "" and never become "T".
			if (vectorModprm != null && vectorModprm.size() > 8) {
				prmflg = vectorModprm.get(4).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}

				priflg = vectorModprm.get(8).toString();
				if (priflg != null && !priflg.equals("")) {
					priflg = priflg.trim();
				} else {
					priflg = "F";
				}
			}
			// 获取仓库内存对象
			Vector vwahset = stock.getAllWahSetInfo();

			// 取当前日期赋给制单日期、出库日期、发货日期
			Date date = new Date();
			// All three dates come from the same Date instance, so they always match, for example
			// 2-digit month and day as in yyyy-MM-dd.
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			billdate = sdFormat.format(date);
			leavedate = sdFormat.format(date);
			shipdate = sdFormat.format(date);

			// 取得上提字段表中上提值存在标志，并赋值
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			// aUpdlist rows carry column names in element 0; they mark which header items are
			// required.
			UpdMap = modSes.excQryEx("MachoutH");
			if (UpdMap != null) {
				aUpdlist = (ArrayList) UpdMap.get("result");
			}

			// -------------------------------------构造页面XML
			// 开始----------------------------------------
			// 版头信息-------------------------------------------------------------------

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			// 页面标题-------------------------------------------------------------------
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增加工领料出库单</item>");
			strXML.append("</metadata>");

			// 页面状态-------------------------------------------------------------------
			strXML.append("<setting>");
			strXML.append("<item name=\"billreworkset\">" + billreworkset + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"status\">" + String.valueOf(1) + "</item>");
			strXML.append("<item name=\"priflag\">" + priflg + "</item>");
			strXML.append("<item name=\"updflag\">" + prmflg + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">" + ITEMPRICEDECDIGITS + "</item>");

			strXML.append("</setting>");

			// 页头信息--------------------------------------------------------------------
			strXML.append("<metadata category=\"form\">");
			strXML.append("<item name=\"drawoutindnum\">" + drawoutindnum + "</item>"); // 领料出库单编号
			strXML.append("<item name=\"splnam\"></item>");
			strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(usrName) + "</item>"); // 操作人
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stfCod) + "</item>"); // 操作人工号
			strXML.append("<item name=\"recdat\">" + billdate + "</item>"); // 制单日期
			strXML.append("<item name=\"operatdate\">" + billdate + "</item>"); // 出库日期
			strXML.append("<item name=\"drawapplynum\"></item>");
			strXML.append("<item name=\"wahnum\" value=\"\" ></item>");
			if (vwahset != null && vwahset.size() > 0) {
				// vwahset is a flat list with 4 entries per warehouse: the code is at i and the
				// name at i + 1. Each step therefore moves by 4.
				for (int i = 0; i < vwahset.size(); i += 4) {
					strXML.append("<item name=\"wahnum\" value=\""
							+ Utils.replaceCharForXml(vwahset.get(i).toString().trim()) + "\" >"
							+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
				}
			}
			strXML.append("<item name=\"remark\"></item>");

			// 取得领料用户列表

			Vector vusr_GDY = usrPrmSesEJB.getUsrLstByWhere(dbURL, "");
			// The empty first option lets the drawer stay unselected by default.
			strXML.append("<item name=\"strdrawnam\"  value=\"\" selected=\"selected\"></item>");
			if (vusr_GDY != null) {
				for (int i = 0; i < vusr_GDY.size(); i++) {
					strXML.append("<item name=\"strdrawnam\" value=\""
							+ Utils.replaceCharForXml(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim()) + "\">"
							+ Utils.specialCharForXml(((ArrayList) vusr_GDY.get(i)).get(1).toString().trim())
							+ "</item>");
				}
			}

			strXML.append("</metadata>");

			/* detail上提字段必填项 */
			for (int uI = 0; uI < aUpdlist.size(); uI++) {
				String c_colnum = "";
				if (((ArrayList) aUpdlist.get(uI)).get(0) == null)
					c_colnum = "";
				else
					c_colnum = ((String) ((ArrayList) aUpdlist.get(uI)).get(0)).trim();

				// The first two characters of the stored column name are dropped. For example,
				// "c_remark" becomes "remark", which matches the form item name. Names shorter
				// than 2 characters throw and end up in the catch below.
				c_colnum = c_colnum.substring(2);

				// The search runs over everything built so far, which at this point is only the
				// setting and form sections. Only the first element with that name gets the
				// attribute.
				int ni = strXML.indexOf("name=\"" + c_colnum + "\"");
				if (ni != -1) {
					// The text is inserted right before name=" so the attribute lands inside the
					// same start tag, for example <item required = "true" name="remark">.
					strXML.insert(ni, "required = \"true\" ");
				}
			}
			// 生成grid面板1头数据------------------------------------------------------------------
			strXML.append("<metadata category=\"grid\">");
			// 在数据库中，取系统表，得对应模块的Grid列所有值
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
			// 取得model中各个字段信息
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String cdslstid = "";

			// 取得当前用户的语言设置
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			// colnum_sql keeps the grid1 column ids in the same order as the column elements
			// written below.
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// The cntr and chk columns always come first, so the footer below starts with two
			// matching placeholders.
			if (language.equals("en-us")) { // 英文用户取英文标题，否则取中文标题
				strXML.append(
						"<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append(
						"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			} else {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append(
						"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				// A null or blank width falls back to 120 pixels.
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(22).toString().trim();
				if (c_length.equals("")) {
					c_length = "120";
				}
				colnum_sql[i] = c_colnum;
				// 设置列的隐藏标志
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				// The amount column is hidden unless the price permission flag is exactly "T",
				// whatever its display flag says.
				if (!priflg.equals("T") && c_colnum.equals("c_amt")) {
					c_dsplbl = "true";
				}

				// English users get the English caption only when one is stored; otherwise the
				// current or default caption is used.
				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}
				// 转换xml要求的type
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}

				// Only "N" sorts numerically; every other data type sorts as a string.
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}

				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
						+ "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
						+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam) + "</column>");
			}

			strXML.append("<settings><colwidth>px</colwidth></settings>");

			// 计算合计
			String hjL = "";
			// The footer needs one comma-separated entry per grid column, in column order. For
			// example, columns c_item, c_qty and c_amt give
			// "合计,&nbsp;,&nbsp;,#stat_total,#stat_total," before the trailing comma is cut.
			if (language.equals("en-us")) {
				hjL = "total,&nbsp;,";
			} else {
				hjL = "合计,&nbsp;,";
			}
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty")
						|| c_colnum.equals("c_amt")) {

					// Quantity, piece, other-quantity and amount columns get a running total;
					// every other column gets a blank cell.
					hjL += "#stat_total,";

				} else {
					hjL += "&nbsp;,";
				}
			}
			// This removes the trailing comma added by the loop. hjL always holds at least the two
			// leading entries, so a comma is always present.
			hjL = hjL.substring(0, hjL.lastIndexOf(","));

			strXML.append("<beforeInit><call command=\"attachFooter\"><param>" + Utils.specialCharForXml(hjL)
					+ "</param></call></beforeInit>");
			// 结束grid-----------------------------------------------------
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");

			// 生成grid表格2头数据------------------------------------------------------------------
			String[] colnums = { "c_version", "c_user", "c_content", "c_modifydate" };
			// "*" lets the remark column take the remaining width.
			String[] lengths = { "60", "150", "*", "150" };

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid2\">");
			strXML.append("<head>");
			if (language.equals("en-us")) {
				String colnams[] = { "Version", "Modify User", "Modify Remark", "Modify Date" };
				for (int i = 0; i < 4; i++) {
					strXML.append("<column id=\"" + colnums[i] + "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""
							+ lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
				}
			} else {
				String colnams[] = { "版本号", "修改人", "修改备注", "修改时间" };
				for (int i = 0; i < 4; i++) {
					strXML.append("<column id=\"" + colnums[i] + "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""
							+ lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
				}
			}

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			// 结束grid-----------------------------------------------------
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			// strXML is declared before the try so that the partially built XML can be printed
			// here.
			System.out.println("ManuSesBean-->getOneManufactureForT0115-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getOneManufactureForT0115", ex.getMessage());
			// Callers receive only the message text wrapped in an EJBException, not the original
			// exception type.
			throw new EJBException(ex.getMessage());
		}
	}
}
