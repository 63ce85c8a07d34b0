package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salecontract.SaleConSesBean;

import salmng.ExceptionHandle;
import trade.baseinfo.TradeflowregBean;

public class SelloutdepotBean {
	static Logger log = new Logger();

	private UsrPrmSesEJBBean usrPrmSesEJB = null;// 用户权限
	private StockManagerBean stock = null;// 仓库信息
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	SaleConSesBean saleConSes = null;
	DocumentSesBean documentSes = null;
	CdsSesEJBBean cdsSesEJB = null;
	TradeflowregBean tradeflowregBean = null;

	/**
	 * 新增出库单页面
	 */
	public StringBuffer getOneSellOutToAdd(String dbURL, String modNum, String usr_id, String usrName, String stfcod,
			String billtype) {
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";// 系统管理员标识
		String purflag = "N";// 超级权限标识
		String billdate = "";// 单据日期
		String baladate = "";// 平衡日期
		String[] colnum_sql = null;// 列号
		String selloutdnum = "";// 出库单号
		String readflag = "N";// 只读标志
		try {
			if ("".equals(billtype)) {
				modNum = Utils.nullToDefault(modNum, "SaleOut_edit");
			} else if ("I".equals(billtype)) {
				modNum = Utils.nullToDefault(modNum, "Imout_edit");
			}
			dbURL = Utils.getTenantID(dbURL);// 取得企业注册或标准登陆主键
			if (usr_id == null) {
				usr_id = "";
			}
			usr_id = usr_id.trim();
			usrName = Utils.nullToSpace(usrName);
			stfcod = Utils.nullToSpace(stfcod);
			// 取得出库单号
			Vector vc = saleConSes.getBillNumSe("SaleOut");
			selloutdnum = (String) vc.get(1);
			readflag = (String) vc.get(0);
			if (readflag.equals("H")) {
				readflag = "Y";
			} else {
				readflag = "N";
			}
			// 判断是否系统管理员
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			for (int h = 0; h < vl.size(); h++) {
				if (vl.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
					break;
				}
			}
			// 判断是否采购专员
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "splcontroller", new Character('U'));
			for (int h = 0; h < v.size(); h++) {
				if (v.get(h).toString().trim().equals(usr_id)) {
					purflag = "Y";
					break;
				}
			}
			// 板块开发时间
			String modboarddataft = optSesEJB.getOptVal(dbURL, "MODBOARDDATAFT");
			modboarddataft = Utils.nullToSpace(modboarddataft);
			// 判断屏蔽金额
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "SaleOut", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			// 未审核制单不允许打印
			String printflag = optSesEJB.getOptVal(dbURL, "NOAUDITPASSMANUFACTURERESTRICTPR");
			printflag = Utils.nullToDefault(printflag, "N");
			if (!printflag.equals("Y")) {
				printflag = "N";
			}
			// 流程控制
			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "SaleOut");
			if (list_flow != null && list_flow.size() > 0) {
				if (list_flow.size() == 1) {
					flowlenth = "1";
				} else {
					flowlenth = "N";
				}
			} else {
				flowlenth = "0";

			}
			// 判断是否有反馈-单据模板
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			String datasource = "M";// 数据来源
			if ("".equals(billtype)) {
				datasource = "M";
			} else if ("I".equals(billtype)) {
				datasource = "Imout";
			}
			int incount = 0;
			String documentnum = "";
			String documentname = "";
			hmPrint = documentSes.getDocumentTempletList(datasource);
			// 查找默认文本
			if (hmPrint != null) {
				alPrint = (ArrayList) hmPrint.get("Record");
			}
			if (alPrint != null) {
				incount = alPrint.size();
			}
			if (incount == 1) {
				datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
				documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
				documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
				HashMap hms = null;
				ArrayList als = null;
				hms = documentSes.getDocumentsList(selloutdnum, datasource);
				if (hms != null) {
					als = (ArrayList) hms.get("Record");
				}
				if (als.size() > 0 && documentnum.equals(((ArrayList) als.get(0)).get(1) == null ? ""
						: ((ArrayList) als.get(0)).get(1).toString().trim())) {
					if (((ArrayList) als.get(0)).get(2) == null) {
						documentname = "";
					} else {
						documentname = ((ArrayList) als.get(0)).get(2).toString().trim();
					}
				}
			}
			// 关于日期
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			billdate = sdFormat.format(date);
			baladate = sdFormat.format(date);
			// 计量单位
			Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));
			Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));
			// 仓库信息
			Vector vwahset = stock.getAllWahSetInfo();
			// 取得币种
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			hmcursys = cursys_hm.getCursysList();
			if (hmcursys != null) {
				alcursys = (ArrayList) hmcursys.get("partRecord");
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			// 标题
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增出库单</item>");
			strXML.append("</metadata>");
			// 配制参数
			strXML.append("<setting>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");// 系统管理员标识
			strXML.append("<item name=\"purflag\">" + purflag + "</item>");// 超级权限标识
			strXML.append("<item name=\"readflag\">" + readflag + "</item>");
			strXML.append("<item name=\"status\">1</item>");// 制单状态
			strXML.append("<item name=\"modboarddataft\">" + modboarddataft + "</item>");// 板块开发时间
			strXML.append("<item name=\"printflag\">" + printflag + "</item>");// 独立的控制项级权限标识
			strXML.append("<item name=\"addflag\">T</item>");// 新增
			strXML.append("<item name=\"updflag\">T</item>");// 更新
			strXML.append("<item name=\"dptadminfalg\"></item>");// 部门管理员标志
			strXML.append("<item name=\"isUpdptNum\">Y</item>");// 部门管理员可修改部门号
			strXML.append("<item name=\"dptFlag\"></item>");// 部门管理员可修改部门号
			strXML.append("<item name=\"createman\"></item>");// 制单人
			strXML.append("<item name=\"createdate\"></item>");// 制单日期
			strXML.append("<item name=\"datasource\">" + datasource + "</item>");// 数据源
			strXML.append("<item name=\"documentnum\">" + String.valueOf(documentnum) + "</item>");// 单据号
			strXML.append("<item name=\"incount\">" + String.valueOf(incount) + "</item>");// 数据源个数
			strXML.append("<item name=\"documentname\">" + Utils.specialCharForXml(documentname) + "</item>");// 单据名称
			strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth) + "</item>");// 流程个数
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("<item name=\"selloutdnum\" required = \"true\">" + selloutdnum + "</item>");
			strXML.append("<item name=\"shipmentnum\"></item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"stfnum\">" + Utils.specialCharForXml(stfcod) + "</item>");
			strXML.append("<item name=\"gesnam\"></item>");
			strXML.append("<item name=\"compnum\"></item>");
			strXML.append("<item name=\"remark\"></item>");
			strXML.append("<item name=\"cursys\" value=\"\"></item>");
			strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"\"></item>");
			if (alcursys != null) {
				for (int k = 0; k < alcursys.size(); k++) {
					strXML.append("<item name=\"cursys\" value=\""
							+ Utils.replaceCharForXml(((ArrayList) alcursys.get(k)).get(0).toString().trim())
							+ "\"></item>");
					strXML.append(
							"<item name=\"CurSys_ExRate\" force=\"true\" value=\""
									+ Utils.replaceCharForXml(
											((ArrayList) alcursys.get(k)).get(4).toString().trim())
									+ "\"></item>");
				}
			}
			strXML.append("<item name=\"wahnum\" required = \"true\" value=\"\"></item>");
			if (vwahset.size() > 0) {
				for (int k = 0; k < vwahset.size(); k = k + 4) {
					strXML.append("<item name=\"wahnum\"  value=\""
							+ Utils.replaceCharForXml(((String) vwahset.get(k)).trim()) + "\">"
							+ Utils.specialCharForXml(((String) vwahset.get(k + 1)).trim()) + "</item>");
				}
			}
			strXML.append("<item name=\"exrate\">1.000000</item>");
			strXML.append("<item name=\"billdate\">" + billdate + "</item>");
			strXML.append("<item name=\"baladate\">" + baladate + "</item>");
			strXML.append("</metadata>");
			// 列表
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			// 对于客户端的语言
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			// 设置列号
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if (language.equals("zh-cn")) {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append(
						"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append(
						"<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");// 虽隐藏列，但得留位
			} else {
				strXML.append(
						"<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append(
						"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append(
						"<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");// 虽隐藏列，但得留位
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
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				c_length = c_length.equals("") ? "120" : c_length;
				colnum_sql[i] = c_colnum;
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				if (!amtflag.equals("T")) {
					if (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt")) {
						c_dsplbl = "true";
					}
				}
				// 输入框类型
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
				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}
				// 数据类型
				if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_colnum.equals("c_otherunit") || c_colnum.equals("c_unit")) {
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"na\"" + " width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
					if (jbdw.size() > 0) {
						for (int j = 0; j < jbdw.size(); j = j + 4) {
							strXML.append(
									"<option value=\"" + Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim())
											+ "\">" + Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim())
											+ "</option>");
						}
					}
					strXML.append("</column>");
				} else if (c_colnum.equals("c_pcs")) {
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"uint\""
							+ " sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
				} else if (c_colnum.equals("c_clsnam")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"slink\""
							+ " sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
				} else if (c_colnum.equals("c_packunit")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"na\"" + " width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
					if (bzdw.size() > 0) {
						for (int k = 0; k < bzdw.size(); k = k + 4) {
							strXML.append(
									"<option value=\"" + Utils.replaceCharForXml(((String) bzdw.get(k + 1)).trim())
											+ "\">" + Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim())
											+ "</option>");
						}
					}
					strXML.append("</column>");
				} else {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			// 在页面第一个列表框下面加有合计项，绑定合计
			String hjL = "合计," + "&nbsp;," + "&nbsp;,";
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty")
						|| c_colnum.equals("c_amt")) {
					hjL = hjL + "#stat_total,";
				} else {
					hjL = hjL + "&nbsp;,";
				}
			}
			// 去掉末尾的逗号
			hjL = hjL.substring(0, hjL.lastIndexOf(","));
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>" + Utils.specialCharForXml(hjL)
					+ "</param></call></beforeInit>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

		} catch (Exception ex) {
			System.out.println("SelloutdepotBean-->getOneSellOutToAdd-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "getOneSellOutToAdd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;

	}

	/**
	 * 选择发票列表，发票号、合同号、制单人、制单时间、部门号
	 *
	 */
	public HashMap getshipmentListtochoose(String tenantID, String strwhere) {
		HashMap hm = new HashMap();
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		ArrayList list = new ArrayList();
		try {
			strwhere = Utils.nullToSpace(strwhere);
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_shipmentnum,c_contractnum,c_stfnam,subString(c_exportdate,1,10),c_gescod from tbt_shipmenth "
					+ "where c_status  in ('3','4','5','8','6') and isnull(c_outstockstatus,'')  in ('1','') " + strwhere
					+ " order by c_exportdate,c_shipmentnum asc";
			list = dbManipulation.execSQL(strSql, 5);
			hm.put("Records", list);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "getshipmentListtochoose()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception ex) {
				System.out.println("SelloutdepotBean-->getshipmentListtochoose():关闭数据库失败");
			}
		}
		return hm;
	}
}
