package stockmanager;
import common.db.DBManipulation1;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

//销售出库单自定义审批流向
public class SelloutdepotBean  {

	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	TradeflowregBean tradeflowregBean = null;
	MsgSesEJBBean msgSesEJB = null;
	
	public void doPass(String selloutdnum,
			String strwhere,String btacheseqno,
			String actuserid,String flownum)throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		String stfnum = "",stfnam = "",appterm = "",actusername = "",dptcod = "";
		String strSql = "",strreturn = "";
		UsrPrmSesEJBBean usrprmsessjb = null;
		
		try {
			dbManipulation = new DBManipulation1("usr");
			if(selloutdnum == null)
				selloutdnum = "";
			else
				selloutdnum = selloutdnum.trim();
			
			if(btacheseqno == null)
				btacheseqno = "";
			else
				btacheseqno = btacheseqno.trim();	
			
			//审批步骤后可带“*部门代码”
		     if(btacheseqno.indexOf("*")>=0){
		    	 dptcod=btacheseqno.substring(btacheseqno.indexOf("*")+1);
		    	 btacheseqno=btacheseqno.substring(0,btacheseqno.indexOf("*"));
		      }

		     if("".equals(btacheseqno))
		    	 btacheseqno = "1";
			
			 if(dptcod == null)
				 dptcod = "";
			 else
				 dptcod = dptcod.trim();
			 
			if(actuserid == null)
				actuserid = "";
			else
				actuserid = actuserid.trim();
			
			flownum = Utils.nullToSpace(flownum);
			
			//出库单录单人
			String userid = "";
			strSql = "select c_operator from DBA.tbs_selloutdepoth where c_selloutdnum='"+selloutdnum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0) == null)	userid = "";
				else userid = al_Tmp2.get(0).toString().trim();
			}
			//若审核的数据由业务经理所处的部门代为录入的，则在此取业务经理ID以便取职员ID
			usrprmsessjb = new UsrPrmSesEJBBean();
			if(!userid.equals("")){
				HashMap hmusr = usrprmsessjb.getUsrinfBystfnum("",userid);
				userid = (String) hmusr.get("c_id");
			}
			//获取在用用户列表，每个用户占4项：ID、姓名、职员编号等
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			//订单对应员工的ID
			if(!"".equals(userid)){
				for(int i=0; i<usrLst.size(); i+=4){
					if(((String)usrLst.get(i)).equals(userid)){
						stfnum = ((String)usrLst.get(i+2)).trim();
						break;
					}
				}
			}
			//订单对应员工的姓名
			if(!"".equals(stfnum)){
				for(int i=0; i<usrLst.size(); i+=4){
					if(((String)usrLst.get(i+2)).equals(stfnum)){
						stfnam = ((String)usrLst.get(i+1)).trim();
						break;
					}
				}
			}
			//登陆用户名
			if(!"".equals(actuserid)){
				for(int i=0; i<usrLst.size(); i+=4){
					if(((String)usrLst.get(i)).equals(actuserid)){
						actusername = ((String)usrLst.get(i+1)).trim();
						break;
					}
				}
			}
			
			
			int i = Integer.valueOf(btacheseqno);  //那一步的审批人
			vector = tradeflowregBean.getTradeappterm("SaleOut",String.valueOf(i), flownum);  //获取当前审批顺序的SQL语句
			if(vector == null || vector.size() == 1){  //第一步骤是直接经理审批  或者 只有一步审批
				if("".equals(dptcod)){//当前直接经理的上一级不存在
					strSql = "update DBA.tbs_selloutdepoth set c_status='3' where c_selloutdnum='"+selloutdnum+"'";
					dbManipulation.execUpdate(strSql);
					updShipmentOutStatus(selloutdnum);
			    	//业务员
					msgSesEJB.msgSnd("", "L", "S", "System", userid,
							  "您的“"+selloutdnum+"”号出库单已审批完成!","", "", "","业务消息","N");
					TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
					Vector v = tb.getVector();
					if(v != null){
						for(int j = 0; j < v.size(); j++){
							TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
							String appman = scdData.getAppman();
							String tacheseqnoTem = scdData.getTacheseqno();
							if(tacheseqnoTem.equals(String.valueOf(i))){
								//处理appman用辑
								if(appman.indexOf("*")>=0){
									appman = appman.substring(0, appman.indexOf("*"));
									if(appman.indexOf(",")>0){
										appman = appman.substring(0, appman.lastIndexOf(","));
									}
								}
								//处理以逗号分隔的appman用辑
								if(!appman.equals("")&&appman.indexOf(",")>0){
									String[] appmans = appman.split(",");
									for(int k = 0; k <appmans.length; k ++ ){
										appman = appmans[k];
										if(!appman.equals(actuserid)){
											msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
										}
									}
								}
							}
						}
					}
					return;
				}
				strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, btacheseqno+"*"+dptcod, stfnum, flownum);
				if("Y".equals(strreturn)){  
					strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
					dbManipulation.execUpdate(strSql);
					//业务员
					msgSesEJB.msgSnd("", "L", "S", "System", userid,
							  actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
					return;	
				}else if("N".equals(strreturn)){  //无后续审批，审批完成
					strSql = "update DBA.tbs_selloutdepoth set c_status='3' where c_selloutdnum='"+selloutdnum+"'";
					dbManipulation.execUpdate(strSql);
					updShipmentOutStatus(selloutdnum);
			    	//业务员
					msgSesEJB.msgSnd("", "L", "S", "System", userid,
							  "您的“"+selloutdnum+"”号出库单已审批完成!","", "", "","业务消息","N");
					return;
				}else{
					System.out.println("异常现象！");
					return;
				}
			}
			
			if(vector.size() == 2){
				//处理当前值上一级不存在的情况
				if(!"".equals(dptcod)){
					strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, btacheseqno+"*"+dptcod, stfnum, flownum);
					if("Y".equals(strreturn)){  
						strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
						dbManipulation.execUpdate(strSql);
						//业务员
						msgSesEJB.msgSnd("", "L", "S", "System", userid,
								  actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
						return;	
					}
					if(!"N".equals(strreturn)){
						System.out.println("异常现象！");
					}
				}
								
				//处理两步骤的审核流程
				appterm = vector.get(0).toString().trim().trim();
				appterm = appterm.replaceAll("v_contractnum",selloutdnum);
				String stacheseqno = vector.get(1).toString().trim().trim();
				int t = Integer.valueOf(stacheseqno);  //上一步骤
				while(t>=0){
					vector = tradeflowregBean.getTradeappterm("SaleOut",String.valueOf(t), flownum); //获取该步骤的审批SQL
					if (vector == null) { //若不存在自定义的审批流程
						System.out.println("出库单审批通过异常现象：无审核设置！");
						return;
					}
					
					if(vector.size() == 1){
						appterm = vector.get(0).toString().trim();
						appterm = appterm.replaceAll("v_selloutdnum",selloutdnum);
						if("".equals(appterm)){//上一审批人为空，则自动通过
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, String.valueOf(t), stfnum, flownum);
							if("Y".equals(strreturn)){  
								strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
								dbManipulation.execUpdate(strSql);
								//业务员
								msgSesEJB.msgSnd("", "L", "S", "System", userid,
										  actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
								TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
								Vector v = tb.getVector();
								if(v != null){
									for(int j = 0; j < v.size(); j++){
										TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
										String appman = scdData.getAppman();
										String tacheseqnoTem = scdData.getTacheseqno();
										if(tacheseqnoTem.equals(String.valueOf(i))){
											//处理appman用辑
											if(appman.indexOf("*")>=0){
												appman = appman.substring(0, appman.indexOf("*"));
												if(appman.indexOf(",")>0){
													appman = appman.substring(0, appman.lastIndexOf(","));
												}
											}
											//处理以逗号分隔的appman用辑
											if(!appman.equals("")&&appman.indexOf(",")>0){
												String[] appmans = appman.split(",");
												for(int k = 0; k <appmans.length; k ++ ){
													appman = appmans[k];
													if(!appman.equals(actuserid)){
														msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
													}
												}
											}
										}
									}
								}
								return;	
							}else if("N".equals(strreturn)){
								t = t+1;
								continue;
							}else{
								System.out.println("出库单审批通过异常现象！");
								return;
							}
						}
						
						al_Tmp = dbManipulation.execSQL(appterm, 1);
						it = al_Tmp.iterator();
						if(it.hasNext()){ //上一审批人存在
							 strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, String.valueOf(t), stfnum, flownum);
							 if("Y".equals(strreturn)){ 
								 strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
								 dbManipulation.execUpdate(strSql);
								 //业务员
								 msgSesEJB.msgSnd("", "L", "S", "System", userid,
										   actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
								 TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
								 Vector v = tb.getVector();
								 if(v != null){
								 	for(int j = 0; j < v.size(); j++){
								 		TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
								 		String appman = scdData.getAppman();
								 		String tacheseqnoTem = scdData.getTacheseqno();
								 		if(tacheseqnoTem.equals(String.valueOf(i))){
								 			//处理appman用辑
								 			if(appman.indexOf("*")>=0){
								 				appman = appman.substring(0, appman.indexOf("*"));
								 				if(appman.indexOf(",")>0){
								 					appman = appman.substring(0, appman.lastIndexOf(","));
												}
								 			}
								 			//处理以逗号分隔的appman用辑
								 			if(!appman.equals("")&&appman.indexOf(",")>0){
								 				String[] appmans = appman.split(",");
								 				for(int k = 0; k <appmans.length; k ++ ){
								 					appman = appmans[k];
								 					if(!appman.equals(actuserid)){
								 						msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
								 					}
								 				}
								 			}
								 		}
								 	}
								 }
								 return;	
							 }else if("N".equals(strreturn)){
								 t = t+1;
								 continue;
							 }else{
								 System.out.println("出库单审批通过异常现象！");
								 return;
							 }
						}
						strSql = "update DBA.tbs_selloutdepoth set c_status='3' where c_selloutdnum='"+selloutdnum+"'";
						dbManipulation.execUpdate(strSql);
						updShipmentOutStatus(selloutdnum);
						//通知录单人
						msgSesEJB.msgSnd("", "L", "S", "System", userid,"您的“"+selloutdnum+"”号出库单已审批完成!","", "", "","业务消息","N");
						TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
						Vector v = tb.getVector();
						if(v != null){
							for(int j = 0; j < v.size(); j++){
								TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
								String appman = scdData.getAppman();
								String tacheseqnoTem = scdData.getTacheseqno();
								if(tacheseqnoTem.equals(String.valueOf(i))){
									//处理appman用辑
									if(appman.indexOf("*")>=0){
										appman = appman.substring(0, appman.indexOf("*"));
										if(appman.indexOf(",")>0){
											appman = appman.substring(0, appman.lastIndexOf(","));
										}
									}
									//处理以逗号分隔的appman用辑
									if(!appman.equals("")&&appman.indexOf(",")>0){
										String[] appmans = appman.split(",");
										for(int k = 0; k <appmans.length; k ++ ){
											appman = appmans[k];
											if(!appman.equals(actuserid)){
												msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
											}
										}
									}
								}
							}
						}
						return;
					}else if(vector.size() == 2){
						appterm = vector.get(0).toString().trim().trim();
						appterm = appterm.replaceAll("v_selloutdnum",selloutdnum);
						if("".equals(appterm)){//上一审批人为空，则自动通过
							strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, String.valueOf(t), stfnum, flownum);
							if("Y".equals(strreturn)){  
								strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
								dbManipulation.execUpdate(strSql);
								//业务员
								msgSesEJB.msgSnd("", "L", "S", "System", userid,
										  actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
								TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
								Vector v = tb.getVector();
								if(v != null){
									for(int j = 0; j < v.size(); j++){
										TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
										String appman = scdData.getAppman();
										String tacheseqnoTem = scdData.getTacheseqno();
										if(tacheseqnoTem.equals(String.valueOf(i))){
											//处理appman用辑
											if(appman.indexOf("*")>=0){
												appman = appman.substring(0, appman.indexOf("*"));
												if(appman.indexOf(",")>0){
													appman = appman.substring(0, appman.lastIndexOf(","));
												}
											}
											//处理以逗号分隔的appman用辑
											if(!appman.equals("")&&appman.indexOf(",")>0){
												String[] appmans = appman.split(",");
												for(int k = 0; k <appmans.length; k ++ ){
													appman = appmans[k];
													if(!appman.equals(actuserid)){
														msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
													}
												}
											}
										}
									}
								}
								return;	
							}else if("N".equals(strreturn)){
								t = t+1;
								continue;
							}else{
								System.out.println("出库单审批通过异常现象！");
								return;
							}
						}
						if("null".equals(appterm)){
							t = t+1;
							continue;
						}
						al_Tmp = dbManipulation.execSQL(appterm, 1);
						it = al_Tmp.iterator();
						if(it.hasNext()){ //上一审批人存在
							 strreturn = tradeflowregBean.doAddtradeflowmove("SaleOut",selloutdnum, String.valueOf(t), stfnum, flownum);
							 if("Y".equals(strreturn)){ 
								 strSql = "update DBA.tbs_selloutdepoth set c_status='2' where c_selloutdnum='"+selloutdnum+"'";
								 dbManipulation.execUpdate(strSql);
								 //业务员
								 msgSesEJB.msgSnd("", "L", "S", "System", userid,
										   actusername+" 已通过您的“"+selloutdnum+"”号出库单!","", "", "","业务消息","N");
								 TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut",flownum);
								 Vector v = tb.getVector();
								 if(v != null){
								 	for(int j = 0; j < v.size(); j++){
								 		TradeflowsettingData scdData = (TradeflowsettingData)v.get(j);
								 		String appman = scdData.getAppman();
								 		String tacheseqnoTem = scdData.getTacheseqno();
								 		if(tacheseqnoTem.equals(String.valueOf(i))){
								 			//处理appman用辑
								 			if(appman.indexOf("*")>=0){
								 				appman = appman.substring(0, appman.indexOf("*"));
								 				if(appman.indexOf(",")>0){
								 					appman = appman.substring(0, appman.lastIndexOf(","));
												}
								 			}
								 			//处理以逗号分隔的appman用辑
								 			if(!appman.equals("")&&appman.indexOf(",")>0){
								 				String[] appmans = appman.split(",");
								 				for(int k = 0; k <appmans.length; k ++ ){
								 					appman = appmans[k];
								 					if(!appman.equals(actuserid)){
								 						msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+selloutdnum+"”号出库单已由 "+actusername+" 审批!","", "", "","业务消息","N");
								 					}
								 				}
								 			}
								 		}
								 	}
								 }
								 return;	
							 }else if("N".equals(strreturn)){
								 t = t+1;
								 continue;
							 }else{
								 System.out.println("出库单审批通过异常现象！");
								 return;
							 }
						}
						t = t+1;
					}else{
						System.out.println("出库单审批通过异常现象！");
						return;
					}
				}
			}else{
				System.out.println("异常现象！");
				return;
			}
		}catch(Exception ex){
			System.out.println("出现异常：SelloutdepotBean doPass():"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
			}
		}
	}
	
}
