package stockmanager;

import common.db.DBManipulation1;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;

public class SelloutdepotBean {
	private UsrPrmSesEJBBean usrPrmSesEJB = null;// 权限session容器
	TradeflowregBean tradeflowregBean = null;

//-----------------------------------------销售出库单审批操作------------------------------------------------
	/**
	 * 销售出库单审批操作
	 */
	public void doAudit(String selloutdnum, String strwhere, String btacheseqno, String flownum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		String stfnum = "";
		String appterm = "";
		String strSql = "";
		String strreturn = "";

		try {
			dbManipulation = new DBManipulation1("usr");

			if (selloutdnum == null)
				selloutdnum = "";
			else
				selloutdnum = selloutdnum.trim();
			if (strwhere == null)
				strwhere = "";
			else
				strwhere = strwhere.trim();

			// 未指定审批步骤时从第1步开始
			if (btacheseqno == null) {
				btacheseqno = "";
			} else {
				btacheseqno = btacheseqno.trim();
			}
			btacheseqno = ("".equals(btacheseqno)) ? "1" : btacheseqno;
			// 单据申请人取得=====================================
			strSql = "select c_operator from DBA.tbs_selloutdepoth where c_selloutdnum='" + selloutdnum + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)// 经办人为 空
					stfnum = "";
				else
					stfnum = al_Tmp2.get(0).toString().trim();
			}
			// 经办人编号换成用户列表中对应的值=====================================
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			if (!("".equals(stfnum))) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i)).equals(stfnum)) {
						stfnum = ((String) usrLst.get(i + 2)).trim();
						break;
					}
				}
			}
			// 从当前审批步骤起逐步处理，直到取不到审批节点
			for (int i = Integer.valueOf(btacheseqno); i >= 0; i++) {
				// 取审批节点条件
				vector = tradeflowregBean.getTradeappterm("SaleOut", String.valueOf(i), flownum);
				if (vector == null) {// 超出审批范围
					// 更新状态
					strSql = "update DBA.tbs_selloutdepoth set c_status='3'" + " where c_selloutdnum='" + selloutdnum
							+ "'";
					dbManipulation.execUpdate(strSql);
					updShipmentOutStatus(selloutdnum);

					return;// 3
				} else {
					if (vector.size() == 1) {
						appterm = vector.get(0).toString().trim();
						// 替换条件中的单号
						appterm = appterm.replaceAll("v_selloutdnum", selloutdnum);
						if ("".equals(appterm)) {// 无条件，直接审批通过
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut", selloutdnum, String.valueOf(i),
									stfnum, flownum);
							// 更新状态
							if ("Y".equals(strreturn)) {
								strSql = "update DBA.tbs_selloutdepoth set c_status='2'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								return;
							} else if ("N".equals(strreturn)) {
								strSql = "update DBA.tbs_selloutdepoth set c_status='3'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								updShipmentOutStatus(selloutdnum);

								return;
							}
							System.out.println("销售出库单提交审批操作出现异常现象！");
							return;
						}
						al_Tmp = dbManipulation.execSQL(appterm, 1);

						it = al_Tmp.iterator();
						if (it.hasNext()) {
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut", selloutdnum, String.valueOf(i),
									stfnum, flownum);
							if ("Y".equals(strreturn)) {// 完全审批完成
								// 更新状态
								strSql = "update DBA.tbs_selloutdepoth set c_status='2'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								return;
							} else if ("N".equals(strreturn)) {
								// 更新状态
								strSql = "update DBA.tbs_selloutdepoth set c_status='3'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								updShipmentOutStatus(selloutdnum);

								System.out.println("销售出库单提交审批操作出现异常现象！");
								return;
							}
							return;
						}
						// 条件不满足
						strSql = "update DBA.tbs_selloutdepoth set c_status='3'"
								+ " where c_selloutdnum='" + selloutdnum + "'";
						dbManipulation.execUpdate(strSql);
						updShipmentOutStatus(selloutdnum);

						return;// 3
					} else if (vector.size() == 2) {
						appterm = vector.get(0).toString().trim().trim();

						appterm = appterm.replaceAll("v_selloutdnum", selloutdnum);
						if ("".equals(appterm)) {// 无条件，直接通过，并处理下一步
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut", selloutdnum, String.valueOf(i),
									stfnum, flownum);

							if ("Y".equals(strreturn)) {// 完全审批完成
								// 更新状态

								strSql = "update DBA.tbs_selloutdepoth set c_status='2'"
										+ " where c_selloutdnum='" + selloutdnum + "'";
								dbManipulation.execUpdate(strSql);
								return;
							} else if ("N".equals(strreturn)) {
								// 进入下一步
								;
							} else {
								System.out.println("销售出库单提交审批操作出现异常现象！");
								return;
							}
						} else if ("null".equals(appterm)) {
							;
						} else {// 按条件查询，有结果则通过，并处理下一步
							al_Tmp = dbManipulation.execSQL(appterm, 1);
							it = al_Tmp.iterator();
							if (it.hasNext()) {
								strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut", selloutdnum, String.valueOf(i),
										stfnum, flownum);
								if ("Y".equals(strreturn)) {// 完全审批完成
									// 更新状态

									strSql = "update DBA.tbs_selloutdepoth set c_status='2'"
											+ " where c_selloutdnum='" + selloutdnum + "'";
									dbManipulation.execUpdate(strSql);
									return;
								} else if ("N".equals(strreturn)) {
									// 进入下一步
									;
								} else {
									System.out.println("销售出库单提交审批操作出现异常现象！");
									return;
								}
							}
						}
					} else {
						System.out.println("销售出库单提交审批操作出现异常现象！");
						return;
					}
				}
			}
			return;
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			System.out.println("出现异常：SelloutdepotBean doAudit():" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}

	
//	--------------------------------------------销售出库单---------------------------------------------------
	/**
	 * 获取销售出库单待审批列表
	 */
	public HashMap getSellOutApprove(String strappman,String strwhere) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList alTmpRtn = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "select sh.c_selloutdnum,tg.c_gesnam,td.c_stfnam,subString(sh.c_operatdate,1,10),"
					+"subString(sh.c_makdat,1,10),sh.c_cursys,tm.c_flowcode,"
					+"if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod"
					+" else String(tm.c_tacheseqno) endif,tm.c_tachename,"
					+"tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tm.c_referdate,tm.c_flownum,tm.c_flowflag"
					+" from DBA.tbs_selloutdepoth as sh,DBA.tbt_tradeflowmove as tm,DBA.ta_stfcod as td,DBA.tba_gescod as tg"
					+" where  sh.c_selloutdnum=tm.c_billno and sh.c_operator=td.c_stfnum"
					+" and sh.c_gesnum*= tg.c_gesnum" // left outer join
					+" and tm.c_flowcode='SaleOut' and isnull(tm.c_flowflag,'')<>2 and (tm.c_pendingappman like '" + strappman+"'"
					+" or tm.c_pendingappman like '"+strappman+",%'"
					+" or tm.c_pendingappman like '%,"+strappman+",%'"
					+" or tm.c_pendingappman like '%,"+strappman+"') "
					+ strwhere;
		
			
			
			al_Tmp = dbManipulation.execSQL(strSql, 15);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0)); // 单号
				al.add(al_Tmp2.get(1)); 
				al.add(al_Tmp2.get(2)); 
				al.add(al_Tmp2.get(3)); 
				al.add(al_Tmp2.get(4)); 
				al.add(al_Tmp2.get(5)); 
				al.add(al_Tmp2.get(6)); 
				al.add(al_Tmp2.get(7)); 
				al.add(al_Tmp2.get(8)); 
				al.add(al_Tmp2.get(9)); 
				al.add(al_Tmp2.get(10)); 
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				al.add(al_Tmp2.get(14));
				alTmpRtn.add(al);
				count++;
			}
		} catch (Exception ex) {
			System.out.println("出现异常：SelloutdepotBean getContractApprove():" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		hm.put("partRecord", alTmpRtn);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}
}
