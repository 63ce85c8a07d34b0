package stockmanager;

import arrangebill.StockOrderBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;

/**
 * 采购退货入库处理类
 */

public class StockindepotBean {
	static Logger log = new Logger();

	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	private StockOrderBean stockord = null;
	private InstockForChkBean instockfor = null;
	private StockManagerBean stock = null;
	private MsgSesEJBBean msgSesEJB = null;
	TradeflowregBean tradeflowregBean = null;
	private String tenantID = "";
	
	public void ejbRemove() throws EJBException, RemoteException {
	}
	public void ejbActivate() throws EJBException, RemoteException {
	}
	public void ejbPassivate() throws EJBException, RemoteException {
	}

	public StockindepotBean() {
		try {
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			stockord = new StockOrderBean();
			instockfor = new InstockForChkBean();
			stock = new StockManagerBean();
			msgSesEJB = new MsgSesEJBBean();
			tradeflowregBean = new TradeflowregBean();
		} catch (Exception e) {
			log.writeLog("ERROR","","","StockindepotBean","ejbCreate","StockindepotBean--->ejbCreate():加载异常--->" + e.getMessage());
			throw new EJBException(e.getMessage());
		}
	}

	public StockindepotBean(String pTenantID) {
		try {
			this.tenantID = pTenantID;
			usrPrmSesEJB = new UsrPrmSesEJBBean(this.tenantID);
			stockord = new StockOrderBean(this.tenantID);
			instockfor = new InstockForChkBean();
			stock = new StockManagerBean();
			msgSesEJB = new MsgSesEJBBean();
			tradeflowregBean = new TradeflowregBean();
		} catch (Exception e) {
			log.writeLog("ERROR","","","StockindepotBean","ejbCreate","StockindepotBean--->ejbCreate():加载异常--->" + e.getMessage());
			throw new EJBException(e.getMessage());
		}
	}

	public void replaceWithRealBusinessMethod() throws EJBException {
	}

	/**
	 * 获取采购退货入库单审批
	 * @param strappman 审批人
	 * @param strwhere sql查询条件
	 */
	public HashMap getStockBackApprove(String strappman,String strwhere){
		
		DBManipulation1 dbManipulation=null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList(),al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList stfinf = null;
		String strSql = "",stockindnum ="",operatdate="",recdat="",operatorman="",wahnam="";
		String splnam="",flowcode="",tacheseqno="",tachename="",pendingappman="";
		String movemsg="",appstatus="",appurl="",referdate="",strdepot="", stfnam="", stfcod="";
		try{
			dbManipulation=new DBManipulation1("usr");
			if(null == strappman){
				strappman = "";
			}else{
				strappman = strappman.trim();
			}
			if(null == strwhere){
				strwhere = "";
			}else{
				strwhere = strwhere.trim();
			}
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", strappman)); // 通过用户名获取职员信息
			if(stfinf!=null&&stfinf.size()>0){
				if(null == stfinf.get(0)){
					stfnam = "";
				}else{
					stfnam=stfinf.get(0).toString().trim();
				}
				if(null == stfinf.get(1)){
					stfcod = "";
				}else{
					stfcod = stfinf.get(1).toString().trim();
				}
			}
			strdepot = " and (select c_dptnum from ta_stfcod where c_stfnum = mh.c_operator) = (select c_dptnum from ta_stfcod where c_stfnum = '"+stfcod+"') ";
			
			String sqlappman = Utils.pasteStr(strappman);
			strSql = "select mh.c_stockindnum,substring(mh.c_operatdate,1,10),mh.c_operator," +
					"(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator) as operatorman," +
					"substring(mh.c_recdat,1,10),mh.c_status,mh.c_remark,mh.c_checkman,mh.c_wahman,mh.c_wahnum," +
					"(select wt.c_wahnam from tba_wahset as wt where mh.c_wahnum = wt.c_wahnum) as wahnam," +
					"mh.c_splnum,mh.c_stockordnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = mh.c_splnum) as splnam," +
					"mh.c_stockinverifynum,tm.c_flowcode," +
					"if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif," +
					"tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate " +
					" from DBA.tbs_stockindepoth as mh,DBA.ta_stfcod as sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw " +
					" where mh.c_recmrk='B' and tm.c_flowcode=tw.c_flowcode and mh.c_operator = sc.c_stfnum and mh.c_stockindnum=tm.c_billno " +
					" and tm.c_flowcode='stockbackflow' and (tm.c_pendingappman like '"+sqlappman+"' " +
					"or tm.c_pendingappman like '"+sqlappman+",%'" +
					" or tm.c_pendingappman like '%,"+sqlappman+",%' or tm.c_pendingappman like '%,"+sqlappman+"') "+strwhere;
			
			al_Tmp = dbManipulation.execSQL(strSql,23);
			
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				ArrayList al = new ArrayList();
	 			al_Tmp2 = (ArrayList)it.next();
	 			if(null == al_Tmp2.get(0)){
	 				stockindnum = "";
	 			}else{
	 				stockindnum = al_Tmp2.get(0).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(1) || al_Tmp2.get(1).toString().trim().equals("1900-01-01")){
	 				operatdate = "";
	 			}else{
	 				operatdate = al_Tmp2.get(1).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(4)){
	 				recdat = "";
	 			}else{
	 				recdat = al_Tmp2.get(4).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(3)){
	 				operatorman = "";
	 			}else{
	 				operatorman = al_Tmp2.get(3).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(10)){
	 				wahnam = "";
	 			}else{
	 				wahnam = al_Tmp2.get(10).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(13)){
	 				splnam = "";
	 			}else{
	 				splnam = al_Tmp2.get(13).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(15)){
	 				flowcode = "";
	 			}else{
	 				flowcode = al_Tmp2.get(15).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(16)){
	 				tacheseqno = "";
	 			}else{
	 				tacheseqno = al_Tmp2.get(16).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(17)){
	 				tachename = "";
	 			}else{
	 				tachename = al_Tmp2.get(17).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(18)){
	 				pendingappman = "";
	 			}else{
	 				pendingappman = al_Tmp2.get(18).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(19)){
	 				movemsg = "";
	 			}else{
	 				movemsg = al_Tmp2.get(19).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(20)){
	 				appstatus = "";
	 			}else{
	 				appstatus = al_Tmp2.get(20).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(21)){
	 				appurl = "";
	 			}else{
	 				appurl = al_Tmp2.get(21).toString().trim();
	 			}
	 			if(null == al_Tmp2.get(22) || al_Tmp2.get(22).toString().trim().equals("1900-01-01")){
	 				referdate = "";
	 			}else{
	 				referdate = al_Tmp2.get(22).toString().trim();
	 			}
	 			
	 			al.add(stockindnum);
	 			al.add(operatdate);
	 			al.add(recdat);
	 			al.add(operatorman);
	 			al.add(wahnam);
	 			al.add(splnam);
	 			al.add(flowcode);
	 			al.add(tacheseqno);
	 			al.add(tachename);
	 			al.add(pendingappman);
	 			al.add(movemsg);
	 			al.add(appstatus);
	 			al.add(appurl);
	 			al.add(referdate);
	 			arraylist.add(al);
			}
			
			hm.put("Record", arraylist);
			
			return hm;
		}catch(Exception e){
			log.writeLog("ERROR","","","StockindepotBean","getStockBackApprove","StockindepotBean--->getStockBackApprove():异常--->strSql=" + strSql);
			throw new EJBException(e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("StockindepotBean-->getStockBackApprove():关闭数据库失败"+ex.getMessage());
			}
		}
	}
	
	
	/**
	 * 采购退货入库审批流处理
	 * @param stockindnum 采购退货入库单号
	 * @param strwhere 未使用
	 * @param btacheseqno 起始审批环节序号，为空时从1开始
	 * 
	 * @return 处理结果:true:成功;false:失败
	 */
	public boolean stockBackDook(String stockindnum,String strwhere,String btacheseqno){

		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp = new ArrayList(),al_Tmp2 = new ArrayList();
		Vector vector = null;
		String stfnum = "",appterm="";
		boolean setflag = false;
		String strSql = "",strreturn="";
		try {
			dbManipulation=new DBManipulation1("usr");
			if(null == stockindnum){
				stockindnum = "";
			}else{
				stockindnum = stockindnum.trim();
			}
			if(null == btacheseqno){
				btacheseqno = "";
			}else{
				btacheseqno = btacheseqno.trim();
			}
			if("".equals(btacheseqno)){
				btacheseqno = "1";
			}
			// 处理人
			strSql = "select c_operator from DBA.tbs_stockindepoth where c_stockindnum='"+Utils.pasteStr(stockindnum)+"'" ;
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(null == al_Tmp2.get(0)){
					stfnum = "";
				}else{
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}		
		
			// 1.判断是否有需要审批的流
			for(int i=Integer.valueOf(btacheseqno);i>=0;i++){
				// 2.取出该环节的审批条件
				vector = tradeflowregBean.getTradeappterm("stockbackflow",String.valueOf(i));
				// 没有取到审批条件时，将状态修改为2
				if(null == vector){
					// 3.修改入库单状态
					setflag = setStockIndepotStatus(stockindnum, "2");
					break;
				}
				// 如果查询到的记录为一条，则把它作为查询是否能被审批的SQL语句进行操作
				if(vector.size() == 1){
					appterm = vector.get(0).toString().trim();
					appterm = appterm.replace("v_stockindnum", Utils.pasteStr(stockindnum));
					if("".equals(appterm)){
						strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
						if("Y".equals(strreturn)){
							// 修改相关的状态
							setflag = setStockIndepotStatus(stockindnum, "3");
							break;
						}else if("N".equals(strreturn)){
							setflag = setStockIndepotStatus(stockindnum, "2");
							break;
						}else{
							System.out.println("采购退货出库单提交审批异常现象1！");
							break;
						}
					}
					al_Tmp = dbManipulation.execSQL(appterm, 1);
					it = al_Tmp.iterator();
					if(it.hasNext()){
						strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
						if("Y".equals(strreturn)){
							// 修改相关的状态
							setflag = setStockIndepotStatus(stockindnum, "3");
							break;
						}else if("N".equals(strreturn)){
							setflag = setStockIndepotStatus(stockindnum, "2");
							break;
						}else{
							System.out.println("采购退货出库单提交审批异常现象2！");
							break;
						}
					}
					setflag = setStockIndepotStatus(stockindnum, "2");
					break;
				}
				// 如果查询到的记录条数为两条，则以第一条作为审批条件
				if(vector.size()==2){
					appterm = vector.get(0).toString().trim().trim();
					appterm = appterm.replace("v_stockindnum", Utils.pasteStr(stockindnum));
					if("".equals(appterm)){
						strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
						if("Y".equals(strreturn)){
							// 修改相关的状态
							setflag = setStockIndepotStatus(stockindnum, "3");
							break;
						// 转到下一个审批环节
						}else if("N".equals(strreturn)){
							continue;
						}else{
							System.out.println("采购退货出库单提交审批异常现象3！");
							break;
						}
					}
					if("null".equals(appterm)){
						continue;
					}
					al_Tmp = dbManipulation.execSQL(appterm, 1);
					it = al_Tmp.iterator();
					if(it.hasNext()){
						strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
						if("Y".equals(strreturn)){
							// 修改相关的状态
							setflag = setStockIndepotStatus(stockindnum, "3");
							break;
						// 转到下一个审批环节
						}else if("N".equals(strreturn)){
							continue;
						}else{
							System.out.println("采购退货出库单提交审批异常现象4！");
							break;
						}
					}
				}else{
					System.out.println("采购退货出库单提交审批异常现象5！");
					break;
				}
			}
		} catch (Exception e) {
			log.writeLog("ERROR","","","StockindepotBean","stockBackDook","StockindepotBean--->stockBackDook():异常--->strSql=" + strSql);
			throw new EJBException(e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("StockindepotBean-->stockBackDook():关闭数据库失败"+ex.getMessage());
			}
		}
		return setflag;
	}
	
}
