package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean {

	static Logger log = new Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;// 用户权限
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	CdsSesEJBBean cdsSesEJB = null;

	/**
	 * 获取详单(产品)XML
	 */
	public StringBuffer getProductXml(HashMap hmpa) {
		String tenantID = (String) hmpa.get("tenantID");
		String usr_id = (String) hmpa.get("usr_id");
		String modNum = (String) hmpa.get("modNum");
		String shipmentnum = (String) hmpa.get("shipmentnum");
		String usrName = (String) hmpa.get("usrName");
		String orseqno = (String) hmpa.get("orseqno");
		String otherqty = (String) hmpa.get("otherqty");
		StringBuffer strXML = new StringBuffer("");

		HashMap hm = null;
		String[] colnum_sql = null;
		try {
			// 判断用户有无金额权限
			// T:有
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "SaleOut",
					"c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord");

			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			colnum_sql = new String[arraylist.size()];
			// 基本单位
			String optstr1 = "0022";
			Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, optstr1));
			// 包装单位
			optstr1 = "0074";
			Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, optstr1));

			strXML.append("<rows name=\"oGridout\">");
			strXML.append("<head>");
			if (language.equals("zh-cn")) {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
			} else {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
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
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				c_length = c_length.equals("") ? "120" : c_length;

				// 判断编号,名称特殊处理
				if (c_colnum.equals("c_goonam")) {
					colnum_sql[i] = "c_gooname";
				} else if (c_colnum.equals("c_pervol")) {
					colnum_sql[i] = "c_cubage";
				} else if (c_colnum.equals("c_leavedate")
						|| c_colnum.equals("c_costunitprice")
						|| c_colnum.equals("c_totalaccountamt")
						|| c_colnum.equals("c_costunitprice")) {
					colnum_sql[i] = "''";
				} else {
					colnum_sql[i] = c_colnum;
				}
				if (c_dsplbl.equals("Y") && (c_colnum.equals("c_goonum")
						|| c_colnum.equals("c_goonam")
						|| c_colnum.equals("c_otherqty")
						|| c_colnum.equals("c_remark"))) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				if (!amtflag.equals("T")
						&& (c_colnum.equals("c_otherprice") || c_colnum
								.equals("c_amt"))) {
					c_dsplbl = "true";
				}
				// 应该都不可编辑 所以统一格式为ro
				c_inputtyp = "ro";
				if (language.equals("en-us")) {
					if (c_colenam != "") {
						c_colcurnam = c_colenam;
					}
				}
				if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_colnum.equals("c_otherunit") || c_colnum.equals("c_unit")) {
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl
							+ "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" +
							Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam));

					if (jbdw.size() > 0) {
						for (int j = 0; j < jbdw.size(); j = j + 4) {
							strXML.append("<option value=\""
									+ Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim())
									+ "\">"
									+ Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim())
									+ "</option>");
						}
					}
					strXML.append("</column>");

				} else {

					if (c_colnum.equals("c_pcs")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl
								+ "\" type=\"uint\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_clsnam")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"slink\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_packunit")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam));
						if (bzdw.size() > 0) {
							for (int k = 0; k < bzdw.size(); k = k + 4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String) bzdw.get(k + 1)).trim())
										+ "\">"
										+ Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim())
										+ "</option>");
							}
						}
						strXML.append("</column>");
					} else if (c_colnum.equals("c_otherqty")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp + "\" sort=\""+c_datatyp+"\" width=\"" + c_length
								+ "\">" + Utils.specialCharForXml("未出库数量") + "</column>");
					} else {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp + "\" sort=\""
								+ c_datatyp + "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam
										: c_colcurnam) + "</column>");
					}
				}

			}

			strXML.append("</head>");
			if (colnum_sql != null) {
				StringTokenizer st = new StringTokenizer(shipmentnum, ",");
				String strTmp;
				int ni = 0;

				while (st.hasMoreTokens()) {
					strTmp = st.nextToken();
					HashMap hmpa1 = new HashMap();
					hmpa1.put("tenantID", tenantID);
					hmpa1.put("shipmentnum", strTmp);//查询出货单信息
					hmpa1.put("colnum_sql", colnum_sql);
					hmpa1.put("orseqno", orseqno);
					hmpa1.put("otherqty", otherqty);
					hm = getshipmentd(hmpa1);

					Vector vcd = null;

					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}

					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < vcd.size(); i++) {
							// 取系统时间
							Date date = new Date();
							long timenow = date.getTime() + ni;

							ArrayList al = (ArrayList) vcd.get(i);

							strXML.append("<row id=\""
									+ String.valueOf(timenow + i) + "\">");
							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							strXML.append("<cell>"
									+ al.get(0).toString().trim() + "</cell>");

							if (al != null) {
								for (int j = 1; j < al.size(); j++) {
									if (colnum_sql[j - 1].equals("c_clsnam")) {
										strXML.append("<cell>"
												+ Utils.specialCharForXml((al.get(j) == null) ? ""
														: al.get(j).toString()
																.trim()
																+ "^seleCls")
												+ "</cell>");
									} else {

										strXML.append("<cell>"
												+ Utils.specialCharForXml((al.get(j) == null) ? ""
														: al.get(j).toString()
																.trim())
												+ "</cell>");

									}
								}
							}
							strXML.append("</row>");
						}

					}

					ni++;
				}

			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

			return strXML;
		} catch (Exception ex) {
			ex.printStackTrace();

			System.out.println("SelloutdepotBean-->getProductXml-->error-->strXML:"+strXML);
			log.writeLog("ERROR","","","SelloutdepotBean","getProductXml",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}

	}

	/**
	 * 更新订单状态
	 */
	public boolean updateReturnedOrder(HashMap hm) {
		Boolean result = false;
		String selloutdnum = (String) hm.get("selloutdnum");
		String status = (String) hm.get("status");
		String tenantID = (String) hm.get("tenantID");
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 转义单引号
			strSql = " update DBA.tbs_selloutdepoth set c_status='" + String.valueOf(status).replace("'", "''")
					+ "' where c_selloutdnum='" + String.valueOf(selloutdnum).replace("'", "''") + "' ";
			result = dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 删除订单
	 */
	public boolean deleteOrder(HashMap hm) {
		Boolean result = false;
		String selloutdnums = (String) hm.get("selloutdnums");
		// 转义单引号后拼成 in 列表
		selloutdnums = selloutdnums.replace("'", "''").replaceAll(",", "','");

		String tenantID = (String) hm.get("tenantID");
		String stfcod = (String) hm.get("stfcod");
		// 判断用户权限
		String usr_id = (String) hm.get("usr_id");
		Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
				"watalltrk", 'U');
		String purflag = "N";
		if (v.contains(usr_id)) {
			purflag = "Y";
		}
		String strSql = "";
		ResultSet rs = null;
		// 无权限时只处理本人操作的单据
		String strWhere = (purflag == "Y") || (purflag.equals("Y")) ? ""
				: " and c_operator = '" + String.valueOf(stfcod).replace("'", "''") + "' ";
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = " select 1 from DBA.tbs_selloutdepoth  where c_selloutdnum in ('"
					+ selloutdnums + "') " + strWhere + "";
			rs = dbManipulation.execSQL(strSql);
			if (rs.next()) {
				strSql = " delete from DBA.tbs_selloutdepoth  where c_selloutdnum in ('"
						+ selloutdnums + "') " + strWhere + "";
				result = dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return result;
	}
}// end class
