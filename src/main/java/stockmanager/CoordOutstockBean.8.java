package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.BillNum;

import enterepknl.OptSesEJBBean;

import gesman.GesManSesBean;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class CoordOutstockBean {
	static Logger log = new Logger();
	private StockManagerBean stock = null;
	private GesManSesBean gesManSes = null;

	public boolean updCoordoutStockQty(String cannioutdnum,// 下传单号
				Vector coordoutstockd,// 子参数
				boolean strsign// true：数量取负
				) {
		coordOutstockdBean coordoutstockdbean = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String goonum = "";// 货号
		String stockinqty = "";// 调补数量
		String stockindisqty = "";// 调补件数
		String strstockinqty = "";
		String strstockindisqty = "";
		String tmpstockinqty="";
		String sumqty = "";
		String sumdisqty = "";
		boolean updflg = true;
		boolean updflg2 = true;
		if (cannioutdnum == null)
			cannioutdnum = "";
		else {
			cannioutdnum = cannioutdnum.trim();
		}
		cannioutdnum = Utils.pasteStr(cannioutdnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			if (!cannioutdnum.equals("") && coordoutstockd != null) {
				for (int i = 0; i < coordoutstockd.size(); i++) {
					coordoutstockdbean = new coordOutstockdBean();
					coordoutstockdbean = (coordOutstockdBean) coordoutstockd.get(i);
					goonum = coordoutstockdbean.getGoonum();
					stockinqty = coordoutstockdbean.getQty();
					stockindisqty = coordoutstockdbean.getDisqty();
					if (goonum == null)
						goonum = "";
					else {
						goonum = goonum.trim();
					}
					goonum = Utils.pasteStr(goonum);
					if (stockindisqty == null || stockindisqty.equals(""))
						stockindisqty = "0";
					else {
						stockindisqty = stockindisqty.trim();// 件数
					}
					if (stockinqty == null || stockinqty.equals(""))
						stockinqty = "0";
					else {
						stockinqty = stockinqty.trim();// 数量
					}
					if (strsign) {
						strstockinqty = negatedTerm(stockinqty);// 调拨数量（取销账-单据数量）
						strstockindisqty = negatedTerm(stockindisqty);// 调拨件数(取销账-单据件数)
					}
					
					strSql = "select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0) from DBA.tbs_cannibalizeoutdepotd as dad, DBA.tbs_cannibalizeindepoth as doh,DBA.tbs_cannibalizeindepotd as dod where doh.c_canniindnum=dod.c_canniindnum and " 
							+"doh.c_cannioutdnum=dad.c_cannioutdnum  and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_cannioutdnum,'')='"+cannioutdnum+"' " 
							+ " and isnull(dad.c_goonum,'')='"+goonum+"' ";
					
					al_Tmp = dbManipulation.execSQL(strSql, 2);
					Iterator it = al_Tmp.iterator();
					if (it.hasNext()) {
						al_Tmp2 = (ArrayList) it.next();
						if (al_Tmp2.get(0) == null)
							sumqty = "0";
						else
							sumqty = al_Tmp2.get(0).toString().trim();
						if (al_Tmp2.get(1) == null)
							sumdisqty= "0";
						else
							sumdisqty = al_Tmp2.get(1).toString().trim();
						
						strSql="update DBA.tbs_cannibalizeoutdepotd set c_stockinqty="+sumqty
							+strstockinqty+",c_stockindisqty="+sumdisqty+strstockindisqty+
							" where isnull(c_cannioutdnum,'')='"+ cannioutdnum
							+ "' and isnull(c_goonum,'')='"+ goonum + "'";
						updflg = dbManipulation.execUpdate(strSql);
					}
					
					
				}
				// 更新单据状态为“5”
				updflg2=setCoordOutstockStatus(cannioutdnum,"5");
			}

			if (!updflg||!updflg2)
				return false;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CoordInstockBean", "updCoordoutStockQty", "CoordInstockBean--->updCoordoutStockQty():异常--->strSql="+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("CoordInstockBean-->updCoordoutStockQty():关闭数据库失败" + e.getMessage());
			}
		}
		return true;
	}

	private static String negatedTerm(String qty) {
		BigDecimal value = new BigDecimal(qty).negate();
		return (value.signum() < 0 ? "" : "+") + value.toPlainString();
	}

	public boolean setPrint(String cannioutdnum,// 调补单号
			String printflg			//	打印状态
			) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (cannioutdnum == null)
				cannioutdnum = "";
			else {
				cannioutdnum = cannioutdnum.trim();
			}
			cannioutdnum = Utils.pasteStr(cannioutdnum);
			if (!cannioutdnum.equals("")) {
				if(printflg==null)
					printflg="";
				else
					printflg=printflg.trim();
				// 转义单引号，防止SQL注入
				printflg = printflg.replace("'", "''");
				strSql = "update DBA.tbs_cannibalizeoutdepoth set "+
						" c_print='"+printflg+"'"+ 
						" where isnull(c_cannioutdnum,'')='"+ cannioutdnum+ "'";
				
				updflg = dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean",
					"setManuIndepotStatus",
					"ManuIndepotBean--->setManuIndepotStatus():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->setManuIndepotStatus():关闭数据库失败"
						+ e.getMessage());
			}
		}
		return updflg;
	}
	
	/**
	 * 根据调拨单号获得单据信息xml形式
	 * 
	 * @param cannioutdnum
	 *            调拨单号
	 * @param addOrupd
	 *            upd为更改，add为新增
	 * @param usr_id
	 *            用户名
	 * @param usrnam
	 *            用户名
	 * @param stfcod
	 *            用户编码
	 * @param prmflg
	 *            权限标识
	 * @return xml格式的单据信息
	 */
	public StringBuffer getOnecoordOutstockXml(String cannioutdnum, String addOrupd,
			String usr_id, String usrnam, String stfcod, String prmflg,
			String cfmflg, String priflg, String stfcod_cst_id) {

		StringBuffer strXML = new StringBuffer();
		try {
			
			HashMap map = getCoordOutstockhd(usr_id, cannioutdnum);

			String columns = map.get("columns").toString().trim();
			String colShowName = map.get("colShowName").toString();
			// 更新
			ArrayList al_h = null;
			Vector vctStfcod = null;
	
			if ("upd".equals(addOrupd)) {
				al_h = (ArrayList) map.get("al_h");
			}else{
				Vector vc = BillNum.getBillNumSe("Cbzeout");
				cannioutdnum = (String) (vc.get(1));
			}
			String h_column = map.get("h_columns").toString();
			String[] col_names = columns.split(",");
			String[] colShowNames = colShowName.split(",");
			String[] h_columns = h_column.split(",");

			// 明细
			ArrayList arraylist = (ArrayList) map.get("Record");
			Vector vwahset= stock.getAllWahSetInfo();// 仓库列表
			vctStfcod = gesManSes.getAllStfcod(stfcod_cst_id);
			
			// 输出xml
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			
			// 根据对应语言选择
			String language = new OptSesEJBBean().getOptUsrSet("DBA", usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
				strXML.append("<metadata category=\"page\">");
				if ("upd".equals(addOrupd))
				{
					if("en-us".equals(language))
					{
						strXML.append("<item name=\"title\">Edit and allocate a library</item>");
					}else
					{
						strXML.append("<item name=\"title\">编辑调拨出库单</item>");
					}
					
				}
				else if ("add".equals(addOrupd)) {
					if("en-us".equals(language))
					{
						strXML.append("<item name=\"title\">New allocation of a single</item>");
					}else
					{
						strXML.append("<item name=\"title\">新增调拨出库单</item>");
					}
				}
				strXML.append("</metadata>");
			
			strXML.append("<setting>");
			strXML.append("<item name=\"prmflg\">" + prmflg + "</item>");
			strXML.append("<item name=\"cfmflg\">" + cfmflg + "</item>");
			strXML.append("<item name=\"priflg\">" + priflg + "</item>");

			strXML.append("<item name=\"usr_id\">" + usr_id + "</item>");
			strXML.append("<item name=\"pageAction\">" + addOrupd + "</item>");
			strXML.append("<item name=\"usrnam\">" + usrnam + "</item>");
			
			// 新增时状态为1
			if ("upd".equals(addOrupd))
				strXML.append("<item name=\"status\">" + al_h.get(5) + "</item>");
			else
				strXML.append("<item name=\"status\">" + 1 + "</item>");
			
			strXML.append("<item name=\"stfcod\">" + stfcod + "</item>");
			strXML.append("<item name=\"cannioutdnum\">" + cannioutdnum + "</item>");
			
			if ("upd".equals(addOrupd))
				strXML.append("<item name=\"operator\">" + al_h.get(2) + "</item>");
			else 
				strXML.append("<item name=\"operator\">" + stfcod + "</item>");
			strXML.append("</setting>");

			strXML.append("<metadata category=\"form\">");
			
			for (int i = 0; i < h_columns.length; i++) {
				if ("upd".equals(addOrupd)) {
					if (al_h != null) {
						if (i == 6) {// 经办人
							strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\"  value=\"\"></item>");
				
							for (int x = 0; x < vctStfcod.size(); x++) {
								if (x%2==0)
								{
									if ((vctStfcod.get(x).toString().trim()).equals(String.valueOf(al_h.get(i)))) 
									{
										strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\""+ vctStfcod.get(x)+ "\" selected=\"selected\">");
									}
									else
									{
										strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vctStfcod.get(x) + "\">");
									}
			                     }
								else if (x%2==1)
								{
									strXML.append(vctStfcod.get(x)==null?"":vctStfcod.get(x).toString().trim()+ "</item>");
								}
							}
						}
						else if (i == 7) {// 调入仓库
							strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
							for (int x = 0; x < vwahset.size(); x++) {
								if (x%4==0)
								{
									if ((al_h.get(i).toString().trim()).equals(vwahset.get(x).toString().trim())) 
									{
										strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x)+ "\" selected=\"selected\">");
									}
									else
									{
										strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x) + "\">");
									}
			                     }
								else if (x%4==1)
								{
									strXML.append(vwahset.get(x)==null?"":vwahset.get(x).toString().trim()+ "</item>");
								}
							}
						} 
						
						else if (i == 9) {// 存货单位
							strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
							for (int x = 0; x < vwahset.size(); x++) {
								if (x%4==0)
								{
									if ((al_h.get(i).toString().trim()).equals(vwahset.get(x).toString().trim())) 
									{
										strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x)+ "\" selected=\"selected\">");
									}
									else
									{
										strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x) + "\">");
									}
			                     }
								else if (x%4==1)
								{
									strXML.append(vwahset.get(x)==null?"":vwahset.get(x).toString().trim()+ "</item>");
								}
							}

						} else {
							if (i == 0) {
								strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\">"
										+ Utils.specialCharForXml(al_h.get(i)==null?"":al_h.get(i).toString().trim())+ "</item>");
							} else {
								strXML.append("<item name=\"" + h_columns[i]+ "\">"
										+ Utils.specialCharForXml(al_h.get(i)==null?"":al_h.get(i).toString().trim())+ "</item>");
							}
						}
					}
				} else {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					if (i == 0) {
						strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" >"
								+ Utils.specialCharForXml(cannioutdnum)+ "</item>");
					} else if (i == 1) {// 建单日期
						String now = format.format(new Date());
						strXML.append("<item name=\"" + h_columns[i]+ "\">" + now + "</item>");
					} else if (i == 2) {
						strXML.append("<item name=\"" + h_columns[i]+ "\">" + stfcod + "</item>");
					} else if (i == 3) {// 建单人
						strXML.append("<item name=\"" + h_columns[i]+ "\">" + usrnam + "</item>");
					} else if (i == 4) {// 处理日期
						strXML.append("<item name=\"" + h_columns[i]+ "\">"+ format.format(new Date()) + "</item>");
					} else if (i == 5) {// 状态

						strXML.append("<item name=\"" + h_columns[i]+ "\">" + "1" + "</item>");
					} else if (i == 6) {// 经办人
						strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
						for (int x = 0; x < vctStfcod.size(); x++) {
							if (x%2==0)
							{
								if (stfcod.equals(vctStfcod.get(x).toString().trim())) 
								{
									strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\""+ vctStfcod.get(x)+ "\" selected=\"selected\">");
								}
								else
								{
									strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vctStfcod.get(x) + "\">");
								}
		                     }
							else if (x%2==1)
							{
								strXML.append(vctStfcod.get(x)==null?"":vctStfcod.get(x).toString().trim()+ "</item>");
							}
						}
					} else if (i == 7) {
						// 调入仓库
						strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
						for (int x = 0; x < vwahset.size(); x++) {
							if (x%4==0)
							{
									strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x) + "\">");
			                 }
							else if (x%4==1)
							{
								strXML.append(vwahset.get(x)==null?"":vwahset.get(x).toString().trim()+ "</item>");
							}
						}
						
					} else if (i == 9) {
						// 存货单位
						strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
						 for (int x = 0; x < vwahset.size(); x++) {
							 if (x%4==0)
							 {
									 strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x) + "\">");
				                 }
							 else if (x%4==1)
							 {
								 strXML.append(vwahset.get(x)==null?"":vwahset.get(x).toString().trim()+ "</item>");
							 }
						 }
					} else {
						strXML.append("<item name=\"" + h_columns[i]+ "\">"+ "</item>");
					}
				}
			}

			strXML.append("</metadata>");

			// 明细部分
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");
			strXML.append("<column type=\"cntr\" id=\"cntr\"  sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML.append("<column type=\"ro\" id=\"seqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");

			for (int i = 2; i < colShowNames.length; i++) {
				if (i > 5 && i < 10) {
					
					strXML.append("<column type=\"ed\" id=\"" + col_names[i]
							+ "\" align=\"center\" sort=\"int\" width=\"100\">"
							+ colShowNames[i] + "</column>");
				} else if (i <= 5) {
					strXML.append("<column  id=\"" + col_names[i]
							+ "\" align=\"center\" type=\"ro\" sort=\"str\" width=\"100\">"
							+ colShowNames[i] + "</column>");
				}else if (i == 10) {
					strXML.append("<column type=\"txt\" id=\"" + col_names[i]
					                                                          + "\" align=\"center\" sort=\"str\" width=\"150\">"
					                                                          + colShowNames[i] + "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			if ((arraylist != null) && (arraylist.size() != 0)) {
				for (int i = 0; i < arraylist.size(); i++) {
					ArrayList al_td = (ArrayList) arraylist.get(i);
					strXML.append("<row id=\""+ new Date().getTime()
							+ al_td.get(1).toString().trim() + "\">");
					strXML.append("<cell></cell>");// 原始值

					strXML.append("<cell>0</cell>");// 原始值
					for (int j = 1; j < al_td.size(); j++) {
						strXML.append("<cell>"+ Utils.specialCharForXml(al_td.get(j)==null?"":al_td.get(j).toString().trim()) + "</cell>");
					}
					
					strXML.append("</row>");
					
				}
				
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CoordOutstockBean",
					"getOnecoordOutstockXml",
					"CoordOutstockBean--->getOnecoordOutstockXml():异常--->strSql="
							+ ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

}
