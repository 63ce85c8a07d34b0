package stockmanager;

import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import salecontract.SaleConSesBean;

public class DrawOutstockBean {
	static Logger log = new Logger();

	StockManagerBean stock = null;

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	OptSesEJBBean optSesEJB = null;

	ModSesBean modSes = null;

	SaleConSesBean saleConSes = null;

	public StringBuffer getOneMachoutUpd(String dbURL, String modNum,
			String drawoutindnum, String usr_id,String usrName) {
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";// 系统管理员标志
		Vector vc = null;
		HashMap hm = null;
		String billdate = "";// 单据日期
		String leavedate = "";// 离开日期
		String shipdate = "";
		String[] colnum_sql = null;// 显示的列

		String billreworkset = "";
		String syspath = "";// 附件路径

		drawOutstockhBean drawOutstockhBean1 = new drawOutstockhBean();
		try {
			modNum = Utils.nullToDefault(modNum, "Machout_edit");
			dbURL = Utils.getTenantID(dbURL);
			drawoutindnum = Utils.nullToSpace(drawoutindnum);
			usr_id = Utils.nullToSpace(usr_id);
			syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");

			/**
			 * 判断操作人是否是系统管理员
			 */
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			// Any user id found in the systemadmin list sets sysflag to "Y"; usr_id was turned
			// from null to a space, so a null id matches no entry.
			for (int h = 0; h < vl.size(); h++) {
				if (vl.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
					break;
				}
			}

			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			// A missing or empty option falls back to two decimal places for item prices.
			if (ITEMPRICEDECDIGITS != null && !ITEMPRICEDECDIGITS.equals("")) {
				ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
			} else {
				ITEMPRICEDECDIGITS = "2";
			}

			billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToSpace(billreworkset);

			/**
			 * 取出单据信息
			 */
			drawOutstockhBean1 = getOneDrawOutstockh(drawoutindnum, "O");
			// This call works on drawOutstockhBean1, so a null return throws here before the null
			// check further down can help.
			String status = String.valueOf(drawOutstockhBean1.getStatus() == null ? "" : drawOutstockhBean1.getStatus().trim());
			String addflag = usrPrmSesEJB.getOneModprm(usr_id, "Machout",
					"c_add");
			// 增加权限标志
			String updflag = usrPrmSesEJB.getOneModprm(usr_id, "Machout",
					"c_upd");
			// 修改权限标志
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "Machout",
					"c_amt");
			// 浏览价格权限
			amtflag = Utils.nullToSpace(amtflag);

			Vector vwahset = stock.getAllWahSetInfo();
			Vector vusr_GDY = usrPrmSesEJB.getUsrLstByWhere(dbURL, "");

			String operatorman = drawOutstockhBean1.getOperatorman() == null ? "":drawOutstockhBean1.getOperatorman().trim();
			String operator = drawOutstockhBean1.getOperator() == null ? "":drawOutstockhBean1.getOperator().trim();

			HashMap UpdMap = null;
			ArrayList aUpdlist = null;// 必填字段名
			UpdMap = modSes.excQryEx("MachoutH");
			if (UpdMap != null) {
				aUpdlist = (ArrayList) UpdMap.get("result");
			}
			String printflag = optSesEJB.getOptVal(dbURL, "MACHORDISPRINT");// 是否允许打印
			// Anything other than exactly "Y" turns printing off.
			if (printflag==null) {
				printflag="N";
			}
			if (!printflag.equals("Y")) {
				printflag="N";
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑加工领料出库单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"billreworkset\">" + billreworkset
					+ "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"printflag\">" + printflag + "</item>");
			strXML.append("<item name=\"status\">" + status + "</item>");
			strXML.append("<item name=\"addflag\">" + addflag + "</item>");
			strXML.append("<item name=\"updflag\">" + updflag + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(operator)+ "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">" + ITEMPRICEDECDIGITS + "</item>");
			strXML.append("</setting>");

			if (drawOutstockhBean1 != null) {
				strXML.append("<metadata category=\"form\">");
				strXML.append("<item name=\"drawoutindnum\">" + Utils.specialCharForXml(drawoutindnum)+ "</item>");
				strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(operator)+ "</item>");
				strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(operatorman)+ "</item>");
				strXML.append("<item name=\"splnum\">" + Utils.specialCharForXml(drawOutstockhBean1.getSplnum() == null ? "" : drawOutstockhBean1.getSplnum().trim())+ "</item>");
				strXML.append("<item name=\"splnam\">" + Utils.specialCharForXml(drawOutstockhBean1.getSplnam() == null ? "" : drawOutstockhBean1.getSplnam().trim())+ "</item>");


				billdate = drawOutstockhBean1.getOperatdate() == null ? "" : drawOutstockhBean1.getOperatdate()
						.trim();// 单据日期
				billdate = Utils.emptyStrReturn10LengthTimestamp(billdate);
				strXML.append("<item name=\"operatdate\">" + billdate + "</item>");
				leavedate = drawOutstockhBean1.getRecdat() == null ? "" : drawOutstockhBean1.getRecdat().trim();
				leavedate = Utils.emptyStrReturn10LengthTimestamp(leavedate);
				strXML.append("<item name=\"recdat\">" + leavedate + "</item>");

				strXML.append("<item name=\"drawapplynum\">" + Utils.specialCharForXml(drawOutstockhBean1.getDrawapplynum() == null ? "" : drawOutstockhBean1.getDrawapplynum().trim())+ "</item>");

				if (vwahset != null && vwahset.size() > 0) {
					// The warehouse vector is flat, four entries per warehouse: index i holds the
					// code and i + 1 the display name. A size that is not a multiple of four makes
					// get(i + 1) throw on the last record.
					for (int i = 0; i < vwahset.size(); i = i + 4) {
						String strTemp = vwahset.get(i).toString().trim();
						if (strTemp.equals(drawOutstockhBean1.getWahnum() == null ? "" : drawOutstockhBean1.getWahnum().trim())) {
							strXML.append("<item name=\"wahnum\"  selected=\"selected\" value=\"" + Utils.replaceCharForXml(vwahset.get(i)
									.toString().trim()) + "\" >"
									+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
						} else {
							strXML.append("<item name=\"wahnum\" value=\"" + Utils.replaceCharForXml(vwahset.get(i).toString().trim()) + "\" >"
									+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
						}
					}
				}
				strXML.append("<item name=\"remark\">" + Utils.specialCharForXml(drawOutstockhBean1.getRemark() == null ? "" : drawOutstockhBean1.getRemark().trim())+ "</item>");
				
				// Throws NullPointerException when the bill has no drawer name, unlike the other
				// header fields, which fall back to "".
				String strdrawnam = drawOutstockhBean1.getDrawnam().trim();
				if(vusr_GDY!=null)
				{
					for (int i = 0; i < vusr_GDY.size(); i++){
						if (strdrawnam.equals(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim()))
						{
							strXML.append("<item name=\"strdrawnam\"  value=\"" + Utils.replaceCharForXml(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim())
									+ "\" selected=\"selected\">" + Utils.specialCharForXml(((ArrayList) vusr_GDY.get(i)).get(1).toString().trim())
									 + "</item>");
							break;
						} else {
							// Reached only when no user matched by the last element, so a drawer
							// name not in the user list is still emitted as the selected option
							// with the raw name as its label.
							if(i == vusr_GDY.size()-1){
								strXML.append("<item name=\"strdrawnam\"  value=\"" + Utils.replaceCharForXml(strdrawnam)
										+ "\" selected=\"selected\">" + Utils.specialCharForXml(strdrawnam)
										 + "</item>");
							}
						}
					}
					
					// Lists every other user as an unselected option after the selected one, so
					// the selected entry always comes first.
					for (int i = 0; i < vusr_GDY.size(); i++){
						if (!strdrawnam.equals(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim()))
						{
							strXML.append("<item name=\"strdrawnam\" value=\"" + Utils.replaceCharForXml(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim())
									+ "\">" + Utils.specialCharForXml(((ArrayList) vusr_GDY.get(i)).get(1).toString().trim())
									 + "</item>");
						}
					}
				}
				else
				{
					strXML.append("<item name=\"strdrawnam\"  value=\"" + Utils.replaceCharForXml(strdrawnam)
								 + "\">" + Utils.specialCharForXml(strdrawnam)
								 + "</item>");
				}
				
				strXML.append("</metadata>");

				String c_colnum = "";
				// Throws NullPointerException when the MachoutH query returned no map or no
				// "result" list.
				for (int uI = 0; uI < aUpdlist.size(); uI++) {
					c_colnum = "";
					if (((ArrayList) aUpdlist.get(uI)).get(0) == null) {
						c_colnum = "";
					} else {
						c_colnum = (((String) ((ArrayList) aUpdlist.get(uI)).get(0))
								.trim());
					}

					// Drops the first two characters of the configured field name, so "c_remark"
					// becomes "remark" to match the form item names; a name shorter than two
					// characters throws StringIndexOutOfBoundsException.
					c_colnum = c_colnum.substring(2);
					// Marks a column as required by inserting an attribute just before the first
					// matching name="..." in the XML built so far; only form items and settings
					// appended above can match, and if the name occurs in the settings block too,
					// the earlier settings item gets the attribute instead of the form item.
					int ni = strXML.indexOf("name=\"" + c_colnum + "\"");
					if (ni != -1) {
						strXML.insert(ni, "required = \"true\" ");
					}
				}

				/**
				 * 取出表头配置信息
				 */
				strXML.append("<metadata category=\"grid\">");

				ArrayList arraylist = this.modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");

				/**
				 * 表头配置信息
				 */
				c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";
				String cdslstid = "";
				String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
						"LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");
				int goonum_num = 0;
				// Holds one field name per configured column in query order; the detail query uses
				// it to fetch cell values in the same order as the grid head.
				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");

				if (language.equals("en-us")) {
					strXML
							.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					strXML
							.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				} else {
					strXML
							.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					strXML
							.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				}
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();
					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();
					// Width defaults to 120 both when the value is null and when it is blank.
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();
					cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(22).toString()
									.trim();
					if (c_length.equals("")) {
						c_length = "120";
					}

					colnum_sql[i] = c_colnum;// 需要取数显示的列的数据

					// The stored flag and the grid attribute have opposite senses: "Y" means
					// shown, and hideFlag false means shown.
					if (c_dsplbl.equals("Y")) {
						c_dsplbl = "false";
					} else {
						c_dsplbl = "true";
					}
					// Without the price-viewing permission "T", the amount column is hidden
					// whatever the column configuration says.
					if (!amtflag.equals("T") && c_colnum.equals("c_amt")) {
						c_dsplbl = "true";
					}
					if (language.equals("en-us")) {
						// Compares references rather than content; with the trim above this is
						// usually true even for an empty English name, and an empty c_colcurnam
						// then falls back to c_coldftnam below.
						if (c_colenam != "") {
							c_colcurnam = c_colenam;
						}
					}
					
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

					if (c_datatyp.equals("C"))// 字串
					{
						c_datatyp = "str";
					} else if (c_datatyp.equals("N"))// 数字
					{
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}
					
					strXML
							.append("<column id=\""
									+ c_colnum
									+ "\"  hideFlag=\""
									+ c_dsplbl
									+ "\" type=\""
									+ c_inputtyp
									+ "\" sort=\""
									+ c_datatyp
									+ "\" width=\""
									+ c_length
									+ "\">"
									+ Utils
											.specialCharForXml(c_colcurnam
													.equals("") ? c_coldftnam
													: c_colcurnam)
									+ "</column>");
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				// The first two footer cells line up with the counter and checkbox columns added
				// before the configured columns; the initial value here is always replaced below.
				String hjL = "合计,&nbsp;,&nbsp;,&nbsp;,"; // 合计所在列名单
				if (language.equals("en-us")) {
					hjL = "total,&nbsp;,";
				} else {
					hjL = "合计,&nbsp;,";
				}
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")
							|| c_colnum.equals("c_pervol")
							|| c_colnum.equals("c_otherqty")
							|| c_colnum.equals("c_amt")) {
						hjL = hjL + "#stat_total,";
					} else {
						hjL = hjL + "&nbsp;,";
					}
				}
				// Cuts from one character before the last comma, so the trailing "&nbsp;," loses
				// its final ";," and "#stat_total," loses "l,". Example with two columns, c_qty
				// then c_amt: "合计,&nbsp;,#stat_total,#stat_total," becomes
				// "合计,&nbsp;,#stat_total,#stat_tota".
				hjL = hjL.substring(0, hjL.lastIndexOf(",") - 1);
				strXML.append("<beforeInit><call command=\"attachFooter\"><param>"
								+ Utils.specialCharForXml(hjL)
								+ "</param></call></beforeInit>");

				strXML.append("</head>");

				String strImg = "";
				String strImg_flag = "";
				String pic = "";

				if (colnum_sql != null) {

					hm = getDrawOutstockdByDrawOutnum(drawoutindnum, colnum_sql);

					/**
					 * 显示单身
					 */
					Vector vcd = null;
					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}
					ArrayList al = null;
					// allCount decides how many rows are read from vct, so vct must hold at least
					// that many entries; a null map, a missing count or a non-numeric count throws
					// here.
					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < cnt; i++) {
							al = (ArrayList) vcd.get(i);
							if (al != null) {
								strXML.append("<row id=\""
										+ al.get(0).toString().trim() + "\">");
								strXML.append("<cell></cell>");
								strXML.append("<cell>0</cell>");
								// Cell 0 of each detail row is used as the row id and skipped
								// here; the remaining cells follow colnum_sql order, after the
								// empty counter cell and the unchecked box cell.
								for (int j = 1; j < al.size(); j++) {
									strXML
											.append("<cell>"
													+ Utils
															.specialCharForXml(al
																	.get(j) == null ? ""
																	: al.get(j)
																			.toString()
																			.trim())
													+ "</cell>");

								}
								strXML.append("</row>");
							}
						}
					}

				}

				strXML.append("</rows>");
				strXML.append("</metadata>");

				// 修改记录配置信息
				String[] colnums = { "c_version", "c_user", "c_content", "c_modifydate" };
				String[] lengths = { "60", "150", "*", "150" };
				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid2\">");
				strXML.append("<head>");

				if (language.equals("en-us")) {
					String[] colnams = { "Version", "Modify User", "Modify Remark", "Modify Date" };
					for (int i = 0; i < 4; i++) {
						strXML.append("<column id=\"" + colnums[i]
								+ "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""
								+ lengths[i] + "\">"
								+ Utils.specialCharForXml(colnams[i]) + "</column>");
					}
				} else {
					String[] colnams = { "版本号", "修改人", "修改备注", "修改时间" };
					for (int i = 0; i < 4; i++) {
						strXML.append("<column id=\"" + colnums[i]
								+ "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""
								+ lengths[i] + "\">"
								+ Utils.specialCharForXml(colnams[i]) + "</column>");
					}
				}

				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");

				hm = saleConSes.getmodify("Machout", drawoutindnum, dbURL);

				Vector vcd = null;
				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				ArrayList all = null;
				int cnt = Integer.parseInt((String) hm.get("allCount"));
				if (cnt > 0) {
					for (int i = 0; i < cnt; i++) {
						all = (ArrayList) vcd.get(i);
						// Modification rows are numbered by position, and each row must hold at
						// least four values matching colnums.
						strXML.append("<row id=\"" + i + "\">");
						for (int j = 0; j < colnums.length; j++) {
							strXML
									.append("<cell>"
											+ Utils
													.specialCharForXml(all
															.get(j) == null ? ""
															: all.get(j)
																	.toString()
																	.trim())
											+ "</cell>");
						}
						strXML.append("</row>");
					}
				}
			}
			// These closing tags pair with grid2 opened inside the null check, so a null bill
			// gives unbalanced XML.
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (Exception ex) {
			System.out
					.println("ManuSesBean-->getOneManufactureUpdForT0115-->error-->strXML:"
							+ strXML);
			log.writeLog("ERROR", "", "", "ManuSesBean",
					"getOneManufactureUpdForT0115", ex.getMessage());
			// The partial XML has already gone to stdout; callers get an EJBException that carries
			// only the message.
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

}
