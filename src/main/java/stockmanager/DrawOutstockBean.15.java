package stockmanager;

import arrangebill.DrawApplyBean;
import arrangebill.DrawApplydBean;
import arrangebill.OutsideProcessBean;
import arrangebill.OutsideProcesshBean;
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

/**
 * Builds the page XML for a new outside-processing material-out bill, filled from the header and
 * detail rows of an existing draw application; the collaborator fields must be assigned before
 * use, since every one is dereferenced without a null check.
 */
public class DrawOutstockBean
{
	//日志记录
	static Logger log = new Logger();
	StockManagerBean stock = null;
	DrawApplyBean drawapply = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
	private OutsideProcessBean process = null;//业务层对象


	/**
	 * 加工领料以销定产情况下的出库单据
	 * @param dbURL 数据源
	 * @param modNum 菜单号
	 * @param drawapplynum 领料单号drawnum
	 * @param usr_id 用户名
	 * @param drawoutindnum 领料出库单号
	 * @param stfcod 仓管员
	 * @param usrnam 操作人
	 * @return StringBuffer 页面xml数据
	 */
	public StringBuffer getOneMachoutBySale(String dbURL, String modNum,
			String drawapplynum, String usr_id, String drawoutindnum,
			String stfcod, String usrnam)
	{
		OutsideProcesshBean outsideProcesshBean = null;
		DrawApplydBean drawapplyd = null;
		String[] colnum_sql = null;
		StringBuffer strXML = new StringBuffer("");
		ArrayList al_Tmp2 = null;
		HashMap hm = null;
		String syspath = "";
		String root = "";
		String billdate = "";
		String sysflag = "";
		String prmflg = "";
		String priflg = "";
		String billreworkset = "";
		try
		{
			if (modNum == null || modNum.equals(""))
			{
				modNum = "Machout_edit";
			}
			modNum = modNum.trim();
			if (dbURL == null)
			{
				dbURL = "";
			}
			dbURL = dbURL.trim();
			if (drawapplynum == null)
			{
				drawapplynum = "";
			}
			drawapplynum = drawapplynum.trim();

			if (usr_id == null)
			{
				usr_id = "";
			}
			usr_id = usr_id.trim();
			syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
			// The first five characters of the menu number select the module parameter, so modNum
			// must have at least five characters after trimming; the default "Machout_edit" gives
			// "Macho".
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, modNum.substring(0, 5), "c_amt");
			amtflag = Utils.nullToSpace(amtflag);

			//生成新的出库单号
			Vector vc = BillNum.getBillNumSe("Machout");
			// The second element of the generated number vector becomes the new bill number,
			// replacing whatever drawoutindnum was passed in.
			drawoutindnum = (String) vc.get(1);

			billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToSpace(billreworkset);
			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"systemadmin", new Character('U'));
			// The user gets the system administrator flag only when the usr_id appears exactly,
			// after trimming, among the members of the "systemadmin" group.
			for (int h = 0; h < vl.size(); h++)
			{
				//判断当前用户是否有系统管理员权限
				if (vl.get(h).toString().trim().equals(usr_id))
				{
					sysflag = "Y";
					break;
				}
			}
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if (ITEMPRICEDECDIGITS != null && !ITEMPRICEDECDIGITS.equals(""))
			{
				ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
			}
			else
			{
				// Price decimal places default to "2" when the option is missing or empty.
				ITEMPRICEDECDIGITS = "2";
			}
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Machout", dbURL);
			// Edit and print flags are read only when the vector has more than eight entries;
			// otherwise both stay empty rather than defaulting to "F".
			if (vectorModprm != null && vectorModprm.size()>8)
			{
				prmflg = vectorModprm.get(4).toString(); //修改flag
				if (prmflg != null && !prmflg.equals(""))
				{
					prmflg = prmflg.trim();
				}
				else
				{
					prmflg = "F";
				}
				priflg = vectorModprm.get(8).toString(); //打印flag
				if (priflg != null && !priflg.equals(""))
				{
					priflg = priflg.trim();
				}
				else
				{
					priflg = "F";
				}
			}

			//加工领料出库有修改列号
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("MachoutH");
			if (UpdMap != null)
			{
				aUpdlist = (ArrayList) UpdMap.get("result");
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增加工领料出库单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"billreworkset\">" + billreworkset + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"status\">" + String.valueOf(1)
					+ "</item>");
			strXML.append("<item name=\"priflag\">" + priflg + "</item>");
			strXML.append("<item name=\"updflag\">" + prmflg + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrnam)
					+ "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"+ITEMPRICEDECDIGITS+"</item>");
			strXML.append("</setting>");

			outsideProcesshBean = process.getOneOutProcTskh(drawapplynum);
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");

			//当前出库单据的日期
			Date date1 = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			billdate = sdFormat.format(date1);

			// With no processing header for the application number, only the setting block and the
			// closing root are produced.
			if (outsideProcesshBean != null)
			{
				strXML.append("<metadata category=\"form\">");
				strXML.append("<item name=\"drawoutindnum\">" + Utils.specialCharForXml(drawoutindnum)
						+ "</item>");
				strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stfcod)
						+ "</item>");
				strXML.append("<item name=\"operatdate\">" + billdate
						+ "</item>");
				strXML.append("<item name=\"recdat\">" + billdate
						+ "</item>");
				/*获取当前操作人*/
				strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(usrnam)
						+ "</item>");
				strXML.append("<item name=\"drawapplynum\">" + Utils.specialCharForXml(drawapplynum)
						+ "</item>");
				strXML.append("<item name=\"splnum\">" + Utils.specialCharForXml(outsideProcesshBean.getSplnum().trim())
						+ "</item>");
				strXML.append("<item name=\"splnam\">" +
              Utils.specialCharForXml(outsideProcesshBean.getSplnam().trim())
							+ "</item>");

				//outwah
				Vector vwahset = stock.getAllWahSetInfo();
				if (vwahset != null && vwahset.size() > 0)
				{
					//<item name="wahnum">
					for (int i = 0; i < vwahset.size(); i += 4)
					{
						String strTemp = vwahset.get(i).toString().trim();
						// A null warehouse number on the header is compared as empty, so only a
						// warehouse with an empty number would be preselected.
						if (strTemp.equals(outsideProcesshBean.getWahnum() == null ? "" : outsideProcesshBean.getWahnum().trim()))
						{
							strXML.append(
											"<item name=\"wahnum\"  selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(vwahset.get(i).toString().trim()) + "\" >"
											+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
						}
						else
						{
							strXML.append("<item name=\"wahnum\" value=\""
											+ Utils.replaceCharForXml(vwahset.get(i).toString().trim()) + "\" >"
											+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
						}
					}
				}

				//<item name="strdrawnam">
				Vector vusr_GDY = usrPrmSesEJB.getUsrLstByWhere(dbURL,"");
				// An empty, preselected entry comes first so no drawer is chosen by default.
				strXML.append("<item name=\"strdrawnam\"  value=\"\" selected=\"selected\"></item>");
				if(vusr_GDY != null)
				{
					for (int i = 0 ; i < vusr_GDY.size(); i++)
					{
						strXML.append("<item name=\"strdrawnam\" value=\"" +
							Utils.replaceCharForXml(((ArrayList)vusr_GDY.get(i)).get(0).toString().trim()) + "\">" +
							Utils.specialCharForXml(((ArrayList)vusr_GDY.get(i)).get(1).toString().trim()) + "</item>");
					}
				}

				strXML.append("</metadata>");
				// aUpdlist stays null when excQryEx returns null, so this loop then throws; the
				// catch block still returns whatever XML was built so far, without the closing
				// root tag.
				for (int uI = 0; uI < aUpdlist.size(); uI++)
				{
					String c_colnum = "";
					if (((ArrayList) aUpdlist.get(uI)).get(0) == null)
					{
						c_colnum = "";
					}
					else
					{
						c_colnum = ((String) ((ArrayList) aUpdlist.get(uI)).get(0)).trim();
					}
					// Strips the first two characters of the column number so "c_xxx" matches the
					// item name "xxx"; a stored value shorter than two characters, including the
					// empty string used for null, throws here and aborts the rest of the page.
					c_colnum = c_colnum.substring(2);
					int ni = strXML.indexOf("name=\"" + c_colnum + "\"");
					if (ni != -1)
					{
						// Inserting before the first matching name attribute marks that field
						// required; only the first occurrence in the buffer is tagged, and each
						// insert shifts every later offset, so indexes must be looked up again
						// rather than reused.
						strXML.insert(ni, "required = \"true\" ");
					}
				}
				strXML.append("<metadata category=\"grid\">");
				ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum,"c_qryord");
				String c_colnum = "";
				// colnum_sql keeps the grid column order so each data row writes its cells in the
				// same order as the header columns.
				colnum_sql = new String[arraylist.size()];
				int pic_num = 0;
				int goonum_num = 0;
				strXML.append("<rows name=\"grid1\">");
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";

				strXML.append("<head>");
				if(language.equals("en-us"))
				{
					strXML.append(
									"<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					strXML.append(
									"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				}
				else
				{
					strXML.append(
									"<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					strXML.append(
									"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				}
				for (int i = 0; i < arraylist.size(); i++)
				{
					// Column metadata is read by position: 12 is the column id, 1 the default
					// name, 2 the current name, 21 the English name, 3 the hide flag, 15 the input
					// type, 16 the data type, 17 the edit flag and 18 the width.
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString().
							trim();
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(1).toString().
							trim();
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(2).toString().
							trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(21).toString().
							trim();

					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(3).toString().
							trim();
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(15).toString().
							trim();
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" :
							((ArrayList) arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" :
							((ArrayList) arraylist.get(i)).get(17).toString().trim();
					// The width falls back to 120 when it is null or empty.
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" :
							((ArrayList) arraylist.get(i)).get(18).toString().
							trim();
					if(c_length.equals("")){
						c_length = "120";
					}
					colnum_sql[i] = c_colnum;
					//处理是否可见
					if (c_dsplbl.equals("Y"))
					{
						// A display label of "Y" means the column is shown, so hideFlag is written
						// as "false".
						c_dsplbl = "false";
					}
					else
					{
						c_dsplbl = "true";
					}
					//处理是否可编辑
					if (c_editflg.equals("Y"))
					{
						if (c_inputtyp.equals("S"))
						{
							c_inputtyp = "co";
						}
						else if (c_inputtyp.equals("T"))
						{
							c_inputtyp = "txt";
						}
						else if(c_inputtyp.equals("D"))
						{
							c_inputtyp = "calendar";
						}
						else if(c_inputtyp.equals("C"))
						{
							c_inputtyp = "ch";
						}
						else if(c_inputtyp.equals("R"))
						{
							c_inputtyp = "ra";
						}
						else if(c_inputtyp.equals("I"))
						{
							c_inputtyp = "img";
						}
						//处理不可改为可编辑的情况
						else
						{
							c_inputtyp = "ed";
						}
					}
					else
					{
						// Any column whose edit flag is not "Y" is read-only, whatever its input
						// type.
						c_inputtyp = "ro";
					}

					if(language.equals("en-us"))
					{
						if (!c_colenam.equals(""))
						{
							// In English the English column name replaces the current name only
							// when one is set.
							c_colcurnam = c_colenam;
						}
					}

					//处理字段类型
					if (c_datatyp.equals("C"))
					{
						c_datatyp = "str";
					}
					else if (c_datatyp.equals("N"))
					{
						c_datatyp = "int";
					}
					else
					{
						c_datatyp = "str";
					}
					strXML.append("<column id=\"" + c_colnum +
												"\" hideFlag=\"" + c_dsplbl +
												"\" type=\"" + c_inputtyp +
												"\" sort=\"" + c_datatyp +
												"\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) +
												"</column>"
									);
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");

				String strImg = "";
				String pic = "";
				String strImg_flag = "";
				Vector vct = drawapply.getProPlanToMatmarByManum(drawapplynum,"M", "S");
				if (vct != null && vct.size() > 0)
				{
					for (int i = 0; i < vct.size(); i++)
					{
						drawapplyd = (DrawApplydBean) vct.get(i);

						//流水号
						//新增一行
						Date date = new Date();
						// Row ids are the current millisecond time plus the row index, so rows of
						// one call stay distinct; for example, a time of 1000 gives ids 1000,
						// 1001, 1002 for three rows.
						String id = String.valueOf(date.getTime() + i);
						strXML.append("<row id=\"" + String.valueOf(id) + "\">");
						// The first two cells fill the serial-number and checkbox columns; the
						// checkbox starts unchecked.
						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
						// Columns not named in this chain get no cell at all, which shifts the
						// later cells of the row to the left.
						for (int j = 0; j < colnum_sql.length; j++)
						{
							if (colnum_sql[j].equals("c_goonum"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getGoonum() == null ?
										"" : drawapplyd.getGoonum().trim())
										+
										"</cell>");

							}
							else if (colnum_sql[j].equals("c_goonam"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getGoonam() == null ?
										"" : drawapplyd.getGoonam().trim())
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_standard"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getStandard() == null ?
										"" : drawapplyd.getStandard().trim())
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_unit"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getUnit() == null ?
										"" : drawapplyd.getUnit().trim())
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_price"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getPrice() == null ?
										"" : drawapplyd.getPrice().trim())
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_qty"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getNeedqty() == null ?
										"" : drawapplyd.getNeedqty().trim())
										+
										"</cell>");
							}
							//金额
							else if (colnum_sql[j].equals("c_amt"))
							{
								// The amount is price times required quantity as doubles, written
								// without rounding or XML escaping; a null or empty value counts
								// as 0, but a non-numeric value throws and ends the output early.
								strXML.append("<cell>" +
										((Double.parseDouble(drawapplyd.getPrice() == null ||
										"".equals(drawapplyd.getPrice()) ? "0" : drawapplyd.
										getPrice().trim())) *
										(Double.parseDouble(drawapplyd.getNeedqty() == null ||
										"".equals(drawapplyd.getNeedqty())?"0":drawapplyd.getNeedqty().trim())))
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_remark"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getRemark() == null ?
										"" : drawapplyd.getRemark().trim())
										+
										"</cell>");
							}
							else if(colnum_sql[j].equals("c_standard"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getStandard() == null ?
										  "" : drawapplyd.getStandard().trim())
										  +
										  "</cell>");
							}
						}
						strXML.append("</row>");
					}
				}
				strXML.append("</rows>");

				// The change-history grid gets only a fixed four-column header and no rows for a
				// new bill.
				String[] colnums = new String[]
						{"c_version", "c_user", "c_content",
						"c_modifydate"
				};
				String[] lengths = new String[]
						{"60", "150", "*", "150"};
				strXML.append("<rows name=\"grid2\">");

				/*获取修改信息*/
				strXML.append("<head>");
				if(language.equals("en-us"))
				{
					String[] colnams = new String[]
							{"Version", "Modify User",
							"Modify Remark", "Modify Date"};
					for (int i = 0; i < 4; i++)
					{
						strXML.append("<column id=\"" + colnums[i] +
												"\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"" +
												lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
					}
				}
				else
				{
					String[] colnams = new String[]
							{"版本号", "修改人", "修改备注", "修改时间"};
					for (int i = 0; i < 4; i++)
					{
						strXML.append("<column id=\"" + colnums[i] +
												"\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"" +
												lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
					}
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");

				strXML.append("</rows>");
				strXML.append("</metadata>");
			}

			strXML.append("</root>");

		} catch (Exception ex)
		{
			ex.printStackTrace();
			// The error is logged and the partial XML is still returned, so callers never see an
			// exception.
			log.writeLog("ERROR", "", "", "ManuSesBean",
					"getOneManufactureBySale",
					ex.getMessage());
		}
		return strXML;
	}


}
