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
import java.util.List;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 采购退货入库处理类
 */

public class StockindepotBean {
	/**
	 * Shared by every instance; each method's catch block writes an ERROR entry with the class
	 * name, a method label and usually the SQL text being built, then rethrows the failure as
	 * EJBException.
	 */
	static Logger log = new Logger(); //引用写日志类

	/**
	 * Source of three lookups used throughout: getModprm returns a vector whose element 5 is the
	 * permission flag, getUsrNamStf returns the staff name at index 0 and the staff code at index
	 * 1, and getUsrLstActive returns a flat user list read in groups of four.
	 */
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	/**
	 * Used only to set a purchase order header's status after its stocked-in quantities have been
	 * recomputed from the bills' detail lines.
	 */
	private StockOrderBean stockord = null;
	/**
	 * Used only to set an inspection note's status after its stocked-in and rejected-stocked
	 * quantities have been recomputed.
	 */
	private InstockForChkBean instockfor = null;
	/**
	 * Applies each detail line to warehouse stock through renewalStock; see
	 * updStockIndepotForStock.
	 */
	private StockManagerBean stock = null;
	/**
	 * Sends the notices telling a return bill's operator that the bill was passed, completed or
	 * sent back during approval.
	 */
	private MsgSesEJBBean msgSesEJB = null;
	/**
	 * Supplies the conditions of each step of the "stockbackflow" approval flow through
	 * getTradeappterm and records a bill's move to a step through doAddtradeflowmove, which
	 * answers "Y" or "N".
	 */
	TradeflowregBean tradeflowregBean = null;
	/**
	 * Stays empty when the no-argument constructor is used; it is passed to every getModprm call,
	 * so permission lookups are made for this tenant.
	 */
	private String tenantID = "";
	
	/**
	 * The three container callbacks have empty bodies; no connection is held between calls, since
	 * each method that runs SQL opens and closes its own.
	 */
	public void ejbRemove() throws EJBException, RemoteException {
	}
	public void ejbActivate() throws EJBException, RemoteException {
	}
	public void ejbPassivate() throws EJBException, RemoteException {
	}

	/**
	 * Builds every collaborator without a tenant, leaving tenantID empty for permission lookups;
	 * any failure while building them is logged and turned into EJBException, so a partly built
	 * instance is never handed out.
	 */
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

	/**
	 * The tenant is stored first so that UsrPrmSesEJBBean and StockOrderBean are built for it; the
	 * other four collaborators are built exactly as in the no-argument constructor.
	 */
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
		
		// Lists the return bills now waiting on a given approver: each header is joined to its
		// flow move and flow registration rows, only moves of the "stockbackflow" flow are kept,
		// and each match becomes a 14-value list under "Record". strwhere is appended unchanged at
		// the very end of the WHERE clause, so it must begin with its own " and ..." or an ORDER
		// BY.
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
			// Null inputs are treated as empty strings; with an empty approver the LIKE patterns
			// below can only match an empty pending list or one with empty items.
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
			
			// pendingappman holds one approver or a comma-separated list, so the four LIKE
			// patterns match the approver as the whole value, the first item, a middle item or the
			// last item. With pendingappman "u1,u2,u3", approver "u2" matches only '%,u2,%' and
			// approver "u1" matches only 'u1,%'.
			String sqlappman = Utils.pasteStr(strappman);
			// Column 16 joins the step number and department code as "seq*dptcod" when the move
			// has a department code and gives the bare step number otherwise; stockBackDoPass
			// splits this value on the '*'. Only headers with record mark 'B' are read, and each
			// move is tied to its header through c_billno.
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
			
			// The second argument equals the number of selected columns, 23 here; the loop reads
			// columns 0 to 22 by position, so adding or moving a SELECT column means changing this
			// count and the indexes together.
			al_Tmp = dbManipulation.execSQL(strSql,23);
			
			// Every result row becomes a fresh 14-value list of trimmed strings, with null columns
			// turned into empty strings so callers never meet null.
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				ArrayList al = new ArrayList();
	 			al_Tmp2 = (ArrayList)it.next();
	 			if(null == al_Tmp2.get(0)){
	 				stockindnum = "";
	 			}else{
	 				stockindnum = al_Tmp2.get(0).toString().trim();
	 			}
	 			// The save methods store a placeholder date when no date is given; reading that
	 			// placeholder back as an empty string shows such dates as blank.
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
	 			
	 			// The output order differs from the SELECT: number, operate date, receive date,
	 			// operator name, warehouse name, supplier name, flow code, step, step name,
	 			// pending approvers, move message, approval status, approval URL, refer date.
	 			// Callers read the values by position.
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
				// Runs after success and failure alike; a failure while closing, including the
				// case where the connection was never opened and dbManipulation is still null, is
				// only printed and never replaces the method's result or exception.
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

		// Submits a return bill into approval. From step btacheseqno upward it reads each step's
		// condition; the first step whose condition holds gets a flow move and the bill goes to
		// status 3 (approval requested), while a step with no settings, or a failed condition on a
		// one-entry step, sets status 2 (confirmed). The step counter only rises, so every branch
		// inside the loop must continue or break. Returns the flag of the last status write, or
		// false when the loop stopped without one.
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
			// A blank start step enters the flow at step 1; non-numeric text makes Integer.valueOf
			// throw, which surfaces as EJBException.
			if("".equals(btacheseqno)){
				btacheseqno = "1";
			}
			// 处理人
			strSql = "select c_operator from DBA.tbs_stockindepoth where c_stockindnum='"+Utils.pasteStr(stockindnum)+"'" ;
			// The bill's operator is passed as the submitter of every flow move; when the number
			// matches no header, an empty operator is passed.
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
					// getTradeappterm returning null means the step has no settings, so no
					// approval applies from here on and the bill is confirmed.
					break;
				}
				// 如果查询到的记录为一条，则把它作为查询是否能被审批的SQL语句进行操作
				if(vector.size() == 1){
					// A one-entry vector carries only the step's condition SQL; its v_stockindnum
					// placeholder is replaced with the bill number so the condition is evaluated
					// for this bill.
					appterm = vector.get(0).toString().trim();
					appterm = appterm.replace("v_stockindnum", Utils.pasteStr(stockindnum));
					// An empty condition means the step always applies, so the move is recorded
					// without running a query.
					if("".equals(appterm)){
						strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
						// "Y" from doAddtradeflowmove puts the bill in status 3 and "N" in status
						// 2; any other reply is only printed and leaves the status as it was.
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
					// The condition is run as a query; any returned row means the step applies to
					// this bill.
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
					// The condition returned no row, so this step does not apply and the bill is
					// confirmed; every path of the one-entry branch ends the loop.
					setflag = setStockIndepotStatus(stockindnum, "2");
					break;
				}
				// 如果查询到的记录条数为两条，则以第一条作为审批条件
				if(vector.size()==2){
					// A two-entry vector carries the condition first and, as stockBackDoPass reads
					// it, the next step number second; here only the condition is used, and the
					// loop counter supplies the next step.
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
							// "N" means no move was taken at this step, so the search carries on
							// at the next step number instead of confirming the bill.
							continue;
						}else{
							System.out.println("采购退货出库单提交审批异常现象3！");
							break;
						}
					}
					// The literal text null as a condition marks a step that is skipped without
					// any query.
					if("null".equals(appterm)){
						continue;
					}
					// When this query returns no row none of the branches below breaks, so the
					// loop goes on to the next step number.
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
					// Any other vector size stops the submission with the bill's status unchanged
					// and setflag as last set.
					System.out.println("采购退货出库单提交审批异常现象5！");
					break;
				}
			}
		} catch (Exception e) {
			// The logged SQL is the last text held in strSql, which is the operator lookup;
			// condition queries are held in appterm and are not logged.
			log.writeLog("ERROR","","","StockindepotBean","stockBackDook","StockindepotBean--->stockBackDook():异常--->strSql=" + strSql);
			throw new EJBException(e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("StockindepotBean-->stockBackDook():关闭数据库失败"+ex.getMessage());
			}
		}
		// True only when the last setStockIndepotStatus call reported success.
		return setflag;
	}

  //采购退货审批通过
  public boolean stockBackDoPass(String stockindnum,String strwhere,String btacheseqno,String actuserid){
    // Approves a return bill at its current step and moves it on. btacheseqno may carry a
    // department part as "seq*dptcod", the step value listed by getStockBackApprove; with one,
    // that department's move is tried first, otherwise the following steps are searched for the
    // first whose condition holds. Outcomes are status 3 when another step is taken or status 5
    // (approved, not yet confirmed) when approval ends, and each of these sends the bill's
    // operator a notice.
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    Iterator iter = null;
    Vector appterms = null;
    String stfnum = "";
    String userid = "";
    String appterm = "";
    String actusername = "";
    boolean setflag = false;
    boolean updflag = true;
    String dptcod="";
    String strSql = "";
    String strreturn = "";

    try{
      dbManipulation = new DBManipulation1("usr");
      if (stockindnum==null) stockindnum="";
      else stockindnum=stockindnum.trim();
      if (btacheseqno==null) btacheseqno="";
      else btacheseqno=btacheseqno.trim();
      // Example: "2*D01" gives step "2" and department "D01", while a plain "2" leaves the
      // department empty.
      if(btacheseqno.indexOf("*")>=0){
        dptcod=btacheseqno.substring(btacheseqno.indexOf("*")+1);
        btacheseqno=btacheseqno.substring(0,btacheseqno.indexOf("*"));
      }
      // Only the step part falls back to 1; an empty department part stays empty.
      if("".equals(btacheseqno)) btacheseqno="1";
      if(dptcod==null) dptcod="";
      else dptcod=dptcod.trim();
      if (actuserid==null) actuserid="";
      else actuserid=actuserid.trim();

      strSql = "select c_operator from DBA.tbs_stockindepoth where c_stockindnum='" + Utils.pasteStr(stockindnum) + "' ";
      al_Tmp = dbManipulation.execSQL(strSql,1);
      iter = al_Tmp.iterator();
      if(iter.hasNext()){
        al_Tmp2 = (ArrayList)iter.next();
        if(al_Tmp2.get(0) == null)
          stfnum = "";
        else
          stfnum = al_Tmp2.get(0).toString().trim();
      }
      userid = "";
      // The active-user list is flat, four entries per user: index i holds the user id, i+1 the
      // user name and i+2 the staff number, so both loops step by 4.
      List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
      if(!"".equals(stfnum)){
        // Finds the login id of the bill's operator, who receives the notices; if several users
        // share the staff number the last one wins, and an unknown operator leaves userid empty.
        for(int i=0;i<usrLst.size();i+=4){
          if(((String)usrLst.get(i+2)).equals(stfnum))
            userid=((String)usrLst.get(i)).trim();
        }
      }
      // Finds the approving user's display name for the notice text; it stays empty when actuserid
      // is blank or not in the list.
      if(!"".equals(actuserid)){
        for(int i=0;i<usrLst.size();i+=4){
          if(((String)usrLst.get(i)).equals(actuserid))
            actusername=((String)usrLst.get(i+1)).trim();
        }
      }
      // Non-numeric step text makes valueOf throw, which the catch turns into EJBException.
      int i = Integer.valueOf(btacheseqno).intValue();
      appterms =tradeflowregBean.getTradeappterm("stockbackflow",String.valueOf(i));
      /*如果设置为不需要审核的时候*/
      if(appterms==null){
        // A step with no settings cannot be passed, so the call fails without changing the bill.
        System.out.println("异常现象：无审核设置！");
        setflag = false;
        return setflag;
      }
      // With no department part the bill is finished at this step; with one, the department's move
      // is recorded first and its reply decides between status 3 and status 5.
      if(appterms.size()==1){//说明下一级及以后都不需要审批
        if("".equals(dptcod)){//只审批采购退货出库单
          // No department part: status 5 is written and the operator gets a completion notice.
          setflag = setStockIndepotStatus(stockindnum, "5");
          /*****添加用户信息******/
          msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockindnum+" 号采购退货出库单已审批完成!","","","","业务消息");
          return setflag;
        }
        else{
          // The step is passed as "seq*dptcod" so the move is recorded for the department-specific
          // step.
          strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,btacheseqno+"*"+dptcod,stfnum);
          if("Y".equals(strreturn)){
            // "Y": the bill now waits on another approver, so it is back in status 3 and the
            // operator is told who passed it.
            setflag = setStockIndepotStatus(stockindnum, "3");
            /*****添加用户信息******/
            msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
            return setflag;
          }
          else if("N".equals(strreturn)){
            // "N": no further move is needed, so approval is complete and the operator gets a
            // completion notice.
            setflag = setStockIndepotStatus(stockindnum, "5");
            /*****添加用户信息******/
            msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockindnum+" 号采购退货出库单已审批完成!","","","","业务消息");
            return setflag;
          }
          else{
            // Any other reply fails the call without changing the status.
            System.out.println("异常现象1！");
            setflag = false;
            return setflag;
          }
        }
      }
      /*在还有下一级审核的情况下*/
      else if(appterms.size()==2){
        // With a department part its move is tried first; only a "Y" reply ends the method here.
        if(!"".equals(dptcod)){//先审批采购退货出库单
          strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,btacheseqno+"*"+dptcod,stfnum);
          if("Y".equals(strreturn)){
            setflag = setStockIndepotStatus(stockindnum, "3");
            /*****添加用户信息******/
            msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
            return true;
          }
          else if("N".equals(strreturn)){
          }
          else{
            // "N" and any other reply both fall through to the search of later steps below.
            System.out.println("异常现象2！");
          }
        }
        appterm = appterms.get(0).toString().trim().trim();
        appterm = appterm.replace("v_stockindnum",Utils.pasteStr(stockindnum));
        // The second entry of a two-entry vector is the next step number; the search starts there
        // and rises one step at a time until a branch breaks.
        String stacheseqno = appterms.get(1).toString().trim().trim();
        i = Integer.valueOf(stacheseqno).intValue();
        for(;i>=0;i++){
          appterms =tradeflowregBean.getTradeappterm("stockbackflow",String.valueOf(i));
          /*如果是不需要审核的时候，下一级都不用审批*/
          if(appterms==null){
            // A step with no settings stops the search; setflag keeps its last value, which is
            // false unless an earlier branch wrote a status.
            System.out.println("采购退货出库单审批通过异常现象：无审核设置3！");
            break;
          }
          // A one-entry step carries a condition and has no step after it.
          if(appterms.size()==1){
            appterm = appterms.get(0).toString().trim();
            appterm = appterm.replace("v_stockindnum",Utils.pasteStr(stockindnum));
            if(!"".equals(appterm)){
              // The condition is evaluated for this bill; any row means the step applies.
              al_Tmp = dbManipulation.execSQL(appterm,1);
              iter = al_Tmp.iterator();
              if(iter.hasNext()){
                // The step applies, so the move is recorded: "Y" puts the bill in status 3 with a
                // pass notice, and "N" tries the next step number.
                strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
                if("Y".equals(strreturn)){
                  setflag = setStockIndepotStatus(stockindnum, "3");
                  /*****添加用户信息******/
                  msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
                  break;
                }
                else if("N".equals(strreturn)) continue;
                else{
                  System.out.println("采购退货出库单审批通过异常现象5！");
                  break;
                }
              }
              else{//为不满足条件，跳转到现有流程的最后一级
                // The condition fails on a step with nothing after it, so approval is complete:
                // status 5 and a completion notice.
                setflag = setStockIndepotStatus(stockindnum, "5");
                /*****添加用户信息******/
                msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockindnum+" 号采购退货出库单已审批完成!","","","","业务消息");
                break;
              }
            }
            else{//没有审核条件时直接流转
              // An empty condition means the step always applies, so the move is recorded at once.
              strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
              if("Y".equals(strreturn)){
                setflag = setStockIndepotStatus(stockindnum, "3");
                /*****添加用户信息******/
                msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
                break;
              }
              else if("N".equals(strreturn)) continue;
              else{
                System.out.println("采购退货出库单审批通过异常现象4！");
                break;
              }
            }
          }
          else if(appterms.size()==2){
            // A two-entry step's condition may be empty (always applies), the text null (skip the
            // step) or SQL to run.
            appterm = appterms.get(0).toString().trim().trim();
            appterm = appterm.replace("v_stockindnum",Utils.pasteStr(stockindnum));
            //为不需要审核的时候
            if("".equals(appterm)){
              strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
              if("Y".equals(strreturn)){
                setflag = setStockIndepotStatus(stockindnum, "3");
                /*****添加用户信息******/
                msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
                break;
              }
              else if("N".equals(strreturn)) continue;
              else{
                System.out.println("采购退货出库单审批通过异常现象6！");
                break;
              }
            }
            //审核条件
            else if("null".equals(appterm)){
              continue;
            }
            else{
              // A condition returning no row skips this step, unlike the one-entry case, where a
              // failed condition completes approval.
              al_Tmp = dbManipulation.execSQL(appterm,1);
              iter = al_Tmp.iterator();
              if(iter.hasNext()){
                strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
                if("Y".equals(strreturn)){
                  setflag = setStockIndepotStatus(stockindnum, "3");
                  /*****添加用户信息******/
                  msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
                  break;
                }
                else if("N".equals(strreturn)) continue;
                else{
                  System.out.println("采购退货出库单审批通过异常现象7！");
                  break;
                }
              }
              else continue;//执行下一流程
            }
          }
          else{
            // Any other vector size stops the search with setflag as last set.
            System.out.println("采购退货出库单审批通过异常现象8！");
            break;
          }
        }
        // False when the search ended without any status write.
        return setflag;
      }
      else{
        // A current step whose vector has neither one nor two entries fails the call.
        System.out.println("异常现象9！");
        setflag = false;
        return setflag;
      }
    }
    catch(Exception ex){
      log.writeLog("ERROR", "", "", "StockindepotBean", "stockBackDoPass",
                   "StockindepotBean--->stockBackDoPass():异常--->strSql="+strSql);
      throw new EJBException(ex.getMessage());
    }
    finally{
      try{
        dbManipulation.disConnect();
      }
      catch(Exception e){
        System.out.println("StockindepotBean-->stockBackDoPass():关闭数据库失败"+e.getMessage());
      }
    }
  }


  //采购退货审批退回
  public boolean stockBackDoBack(String stockindnum,String strwhere,String actuserid){
    // Sends a return bill back: the operator's login id and the acting user's name are found the
    // same way as in stockBackDoPass, the bill is set to status 4 (approval returned), and the
    // operator is told who returned it.
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    Iterator iter = null;
    String stfnum = "";
    String userid = "";
    String actusername = "";
    boolean setflag = false;
    String strSql = "";

    try{
      dbManipulation = new DBManipulation1("usr");
      if (stockindnum==null) stockindnum="";
      else stockindnum=stockindnum.trim();
      if (actuserid==null) actuserid="";
      else actuserid=actuserid.trim();

      strSql = "select c_operator from DBA.tbs_stockindepoth where c_stockindnum='" + Utils.pasteStr(stockindnum) + "'";
      al_Tmp = dbManipulation.execSQL(strSql,1);
      iter = al_Tmp.iterator();
      if(iter.hasNext()){
        al_Tmp2 = (ArrayList)iter.next();
        if(al_Tmp2.get(0) == null)
          stfnum = "";
        else
          stfnum = al_Tmp2.get(0).toString().trim();
      }
      userid = "";
      // Same flat user list as in stockBackDoPass, read in groups of four: id, name, staff number.
      List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
      if(!"".equals(stfnum)){
        for(int i=0;i<usrLst.size();i+=4){
          if(((String)usrLst.get(i+2)).equals(stfnum))
            userid=((String)usrLst.get(i)).trim();
        }
      }
      if(!"".equals(actuserid)){
        for(int i=0;i<usrLst.size();i+=4){
          if(((String)usrLst.get(i)).equals(actuserid))
            actusername=((String)usrLst.get(i+1)).trim();
        }
      }
      // Status 4 is written whatever step the bill was at; the notice is sent even when the write
      // reports false, and the returned flag is the write's result.
      setflag = setStockIndepotStatus(stockindnum, "4");
      /*****添加用户信息******/
      msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockindnum+" 号采购退货出库单已被 "+actusername+" 退回!","","","","业务消息");
      return setflag;
    }
    catch(Exception ex){
      log.writeLog("ERROR", "", "", "StockindepotBean", "stockBackDoBack",
                   "StockindepotBean--->stockBackDoBack():异常--->strSql="+strSql);
      throw new EJBException(ex.getMessage());
    }
    finally{
      try{
        dbManipulation.disConnect();
      }
      catch(Exception e){
        System.out.println("StockindepotBean-->stockBackDoBack():关闭数据库失败"+e.getMessage());
      }
    }
  }

  /**
   * 审批通过后修改库存
   * @param stockindnum String
   * @return boolean
   */
   private boolean updForStockAftPass(String stockindnum)
   {
     // Applies an approved return bill to stock: reads the header with record mark "B" and the
     // bill's detail lines, then calls updStockIndepotForStock with "B". setStockIndepotStatus
     // calls it when status 6 is set.
     Vector indepotd = null;
     stockindepothBean indepoth = null;
     boolean updflg = true;
     String wahnum = "";

     try
     {
       indepoth = getOneStockIndepotdh(stockindnum, "B");
       indepotd = getStockIndepotdByStk(stockindnum);
       // getOneStockIndepotdh always returns a bean, so this test holds even for an unknown
       // number; the warehouse number is then empty and no stock is changed.
       if (indepoth != null)
       {
         wahnum = indepoth.getWahnum();
         if (wahnum == null) wahnum = "";
         else wahnum = wahnum.trim();
       }
       // With no warehouse or no lines the method returns true without touching stock.
       if (!(wahnum.equals("")) && (indepotd != null))
       {
         updflg = updStockIndepotForStock(wahnum, indepotd, "B");
       }
       return updflg;
     }
     catch (Exception ex)
     {
       log.writeLog("ERROR", "", "", "StockindepotBean", "updForStockAftPass",
                    "StockindepotBean--->updForStockAftPass():异常--->" +ex.getMessage());
       throw new EJBException(ex.getMessage());
     }
   }


   /**
    * 入库增加
    * 库存的账务操作
    */
   public boolean addOneStockIndepot(String stockindnum, String status,
                                     stockindepothBean indepoth, Vector indepotd,
                                     String recmrk)
   {
     // Every flag starts as true so a skipped step never makes the result false; the method
     // returns false if any step that ran reported false.
     boolean addflgh = true;
     boolean addflgd = true;
     boolean updflg = true;
     boolean chgflg = true;
     /**采购计划号**/
     String stockordnum = "";
     /**采购验收号**/
     String stockinverifynum = "";
     /**仓库编号**/
     String wahnum = "";
     try
     {
       if (stockindnum == null) stockindnum = "";
       else stockindnum = stockindnum.trim();
       if (status == null) status = "";
       else status = status.trim();
       if (recmrk == null) recmrk = "";
       else recmrk = recmrk.trim();
       // An empty bill number skips both saves; if status is "2", the status call below then
       // returns false for that empty number, and so does this method.
       if (!(stockindnum.equals("")))
       {
         if (indepoth != null)
         {
           /**决定是增加/修改调库单表头**/
           addflgh = addOneStockIndepoth(stockindnum, indepoth, recmrk);
         }
         if (indepotd != null)
         {
           // The linked order, inspection and warehouse numbers come only from the header; without
           // a header they stay empty, so no quantities are written back and no stock is changed.
           if (indepoth != null)
           {
             /**采购计划号**/
             stockordnum = indepoth.getStockordnum();
             /**采购验收号**/
             stockinverifynum = indepoth.getStockinverifynum();
             /**仓库编号**/
             wahnum = indepoth.getWahnum();
             if (wahnum == null) wahnum = "";
             if (stockordnum == null) stockordnum = "";
             if (stockinverifynum == null) stockinverifynum = "";
           }
           /**决定是增加/修改调库单表体**/
           addflgd = addStockIndepotd(stockindnum, stockordnum, stockinverifynum, indepotd);
         }
       }
       /**更新该调库单相关的库存**/
       if ((status.equals("2")) && !(wahnum.equals("")) && (indepotd != null))
       {
         // Return bills are not applied to stock on confirmation here; their stock changes when
         // status 6 is set, through updForStockAftPass.
         if(!"B".equals(recmrk))
          updflg = updStockIndepotForStock(wahnum, indepotd, recmrk);
        }
        /**更新调库单表头状态**/
        if (status.equals("2"))
        {
          // Only status "2" is written after saving; any other status leaves the header at the 1
          // that addOneStockIndepoth inserted.
          chgflg = setStockIndepotStatus(stockindnum, status);
        }
        if(!addflgh || !addflgd || !updflg || !chgflg)
          return false;
        return true;
      }
     catch (Exception ex)
     {
       log.writeLog("ERROR", "", "", "StockindepotBean", "addOneStockindepot",
                    "StockindepotBean--->addOneStockindepot():异常--->" +ex.getMessage());
       throw new EJBException(ex.getMessage());
     }
   }

	/**
     * 功能描述：添加入库单主表
     * 参数：recmrk 标识
     * @param stockindnum 入库单号
     * @param indepoth 手工入库单主表实体类
     * @return boolean 是否保存成功
     */
    public boolean addOneStockIndepoth(String stockindnum,stockindepothBean indepoth,String recmrk){
	    // Inserts one new header row: each field is trimmed, empty dates get the placeholder date,
	    // and every value passes through Utils.pasteStr before being placed between quotes. The
	    // new row always starts in status 1, whatever the bean says.
	    String strSql = "";
	    String stockordnum = "";
	    String splnum = "";
	    String operator = "";
	    String checkman = "";
	    String wahman = "";
	    String wahnum = "";
	    String recdat = "";
	    String remark = "";
	    String operatdate = "";
	    String stockinverifynum = "";
	    String rectype = "";//业务类型
	    boolean addflg = false;
	    DBManipulation1 dbManipulation = null;
	    try{
		    dbManipulation = new DBManipulation1("usr");	      
		    //入库单号
		    if (stockindnum == null)
		    {
		      stockindnum = "";
		    }
		    else
		    {
		      stockindnum = stockindnum.trim();
		    }
		    // The number passes through Utils.pasteStr before the empty check, so the check
		    // applies to the processed text.
		    stockindnum = Utils.pasteStr(stockindnum);
		    if (!(stockindnum.equals("")) && (indepoth != null)) {
					//取得信息
					operatdate = indepoth.getOperatdate();
				    // An empty operate date is stored as a placeholder date, which the read
				    // methods turn back into an empty string.
				    if ((operatdate == null)||operatdate.equals(""))
				    {
				    	operatdate = "1900-01-01";			      
				    }
				    else
				    {
				    	operatdate = operatdate.trim();
				    }				    
				    operatdate = Utils.pasteStr(operatdate);
					operator = indepoth.getOperator();
				    if (operator == null)
				    {
				      operator = "";
				    }
				    else
				    {
				      operator = operator.trim();
				    }				    
				    operator = Utils.pasteStr(operator);
				    recdat = indepoth.getRecdat();
				    if ((recdat == null)||recdat.equals(""))
				    {
				    	recdat = "1900-01-01";			      
				    }
				    else
				    {
				    	recdat = recdat.trim();
				    }	
				    recdat = Utils.pasteStr(recdat);
				    splnum = indepoth.getSplnum();
				    if (splnum == null)
				    {
				      splnum = "";
				    }
				    else
				    {
				      splnum = splnum.trim();
				    }	
				    splnum = Utils.pasteStr(splnum);
				    checkman = indepoth.getCheckman();
				    if (checkman == null)
				    {
				      checkman = "";
				    }
				    else
				    {
				      checkman = checkman.trim();
				    }	
				    checkman = Utils.pasteStr(checkman);
				    stockordnum = indepoth.getStockordnum();
				    if (stockordnum == null)
				    {
				      stockordnum = "";
				    }
				    else
				    {
				      stockordnum = stockordnum.trim();
				    }	
				    stockordnum = Utils.pasteStr(stockordnum);
				    wahman = indepoth.getWahman();
				    if (wahman == null)
				    {
				      wahman = "";
				    }
				    else
				    {
				      wahman = wahman.trim();
				    }
				    wahman = Utils.pasteStr(wahman);
				    wahnum = indepoth.getWahnum();
				    if (wahnum == null)
				    {
				      wahnum = "";
				    }
				    else
				    {
				      wahnum = wahnum.trim();
				    }
				    wahnum = Utils.pasteStr(wahnum);
				    stockinverifynum = indepoth.getStockinverifynum();
				    if (stockinverifynum == null)
				    {
				      stockinverifynum = "";
				    }
				    else
				    {
				      stockinverifynum = stockinverifynum.trim();
				    }
				    stockinverifynum = Utils.pasteStr(stockinverifynum);
				    remark = indepoth.getRemark();
				    if (remark == null)
				    {
				      remark = "";
				    }
				    else
				    {
				      remark = remark.trim();
				    }
				    remark = Utils.pasteStr(remark);
				    if (recmrk == null)
				    {
				      recmrk = "";
				    }
				    else
				    {
				      recmrk = recmrk.trim();
				    }	
				    recmrk = Utils.pasteStr(recmrk);
				    rectype = indepoth.getRectype();
				    if (rectype == null)
				    {
				    	rectype = "";
				    }
				    else
				    {
				    	rectype = rectype.trim();
				    }	
				    rectype = Utils.pasteStr(rectype);
					//保存
			    	strSql = "insert DBA.tbs_stockindepoth (c_stockindnum,c_operatdate,c_operator,c_recdat,c_status,c_splnum,c_checkman,c_stockordnum,c_wahnum,c_wahman,c_remark,c_stockinverifynum,c_recmrk,c_rectype)"
			    		    + " values ('"+stockindnum+"','"
			    		    + operatdate+"','"
			    		    + operator+"','"
			    		    + recdat+"','"
			    		    +"1','"
			    		    + splnum+"','"
			    		    + checkman+"','"
			    		    + stockordnum+"','"
			    		    + wahnum+"','"
			    		    + wahman+"','"
			    		    + remark +"','"
			    		    + stockinverifynum+"','"
			    		    + recmrk+"','"
							+ rectype+"')"; 
			    	// This is always an INSERT: no existing row with the number is looked for
			    	// (chkCanIndnumExistOrNot answers that question), and false is returned
			    	// without writing when the number is empty or the bean is null.
			    	addflg = dbManipulation.execUpdate(strSql);
		    }
		    
	    }
	    catch (Exception ex){
	    	log.writeLog("ERROR", "", "", "StockindepotBean","addOneStockindepoth", "StockindepotBean--->addOneStockindepoth():异常--->strSql="+strSql);
	        throw new EJBException(ex.getMessage());
	    }finally{
	        try {
	        	dbManipulation.disConnect();
	        } catch (Exception e) {
	          System.out.println("StockindepotBean-->OneStockindepoth():关闭数据库失败"+e.getMessage());
	        }
	    }
	    return addflg;
	}	
    
	/**
     * 功能描述：添加一单入库明细
     * @param string stockindnum 入库单号
     * @param string stockordnum 采购订单号
     * @param string stockinverifynum 采购验货单号
     * @param Vector indepotd 入库单明细
     * @return boolean
     */
    public boolean addStockIndepotd(String stockindnum,String stockordnum,String stockinverifynum,Vector indepotd){
	    // Saves a bill's detail lines and what depends on them: rows no longer sent are deleted,
	    // each line is updated or inserted by its sequence number, the header amount is reset to
	    // the lines' total, and the stocked quantities of the linked order and inspection note are
	    // recomputed. Returns false if any of these writes reported false.
	    String strSql = "";
	    String addstrSql = "";
	    String chestrSql = "";
	    String updstrSql = "";
	    String delstrSql = "";
	    String goonum = "";
	    String goonam = "";
	    String standard = "";
	    String unit = "";
	    String qty = "";
	    String disqty = "";
	    String price = "";
	    String amt = "";
	    String remark = "";
	    double totalamt =0;
	    String seqno = "";
	    String seqnoq = "";
	    // Starts with an empty quoted value so the NOT IN list is valid SQL even when no line is
	    // passed.
	    String strseqno = "''";
	    String oriseqno = "";
	    boolean addflg = true;
	    boolean addflg2 = true;
	    boolean updflg = true;
	    boolean updflg2 = true;
	    boolean updflg3 = true;
	    boolean updflg4 = true;	
	    boolean delflg = true;
	    DBManipulation1 dbManipulation = null;
	    stockindepotdBean indepotddata = null;
	    ArrayList al_Tmp = null;
	    try{
	    	dbManipulation = new DBManipulation1("usr");	      
		    //入库单号
		    if (stockindnum == null)
		    {
		      stockindnum = "";
		    }
		    else
		    {
		      stockindnum = stockindnum.trim();
		    }
		    stockindnum = Utils.pasteStr(stockindnum);
		    //采购订单号
		    if (stockordnum == null)
			{
			  // The order and inspection numbers are only null-checked here; updStockOrdStockQty
			  // and updInstockForChkStockQty trim and process them.
			  stockordnum = "";		      
			}
			//采购单验货号
		    if (stockinverifynum == null)
			{
			  stockinverifynum = "";		      
			}		    
		    //删除不在本次保存范围的配件
		    if (!(stockindnum.equals("")) && (indepotd != null)) {
		        // The first pass only collects sequence numbers for the delete; nothing is written
		        // yet.
		        for(int i=0;i<indepotd.size();i++){
		        	indepotddata = new stockindepotdBean();
		        	indepotddata = (stockindepotdBean)indepotd.get(i);
		        	seqnoq = indepotddata.getSeqno();
				    if (seqnoq == null)
				    {
				      seqnoq = "";
				    }
				    else
				    {
				      seqnoq = seqnoq.trim();
				    }	
				    seqnoq = Utils.pasteStr(seqnoq);
				    // Example: lines with sequence numbers 1 and 3 give '','1','3', so the delete
				    // keeps rows 1 and 3 of this bill and removes every other row of it.
				    strseqno = strseqno+",'"+ seqnoq+"'";
		        }		
		    }	
		    // The delete runs even when indepotd is null; the list then holds only '', so every
		    // row of the bill with a non-empty sequence number is removed.
		    delstrSql = "delete DBA.tbs_stockindepotd  where isnull(c_stockindnum,'') = '"+stockindnum + "' and isnull(c_seqno,'') not in(" + strseqno +")";
	    	delflg = dbManipulation.execUpdate(delstrSql);

		    
			//保存或更新明细信息
		    if (!(stockindnum.equals("")) && (indepotd != null)) {
		        // The second pass runs after the delete, so each remaining stored row of the bill
		        // matches one of these lines.
		        for(int i=0;i<indepotd.size();i++){
		        	indepotddata = new stockindepotdBean();
		        	indepotddata = (stockindepotdBean)indepotd.get(i);
					//取得信息
					    goonum = indepotddata.getGoonum(); 
					    goonam = indepotddata.getGoonam();	
					    standard = indepotddata.getStandard();
					    unit = indepotddata.getUnit();
					    qty = indepotddata.getQty();	
					    price = indepotddata.getPrice();	
					    amt = indepotddata.getAmt();
					    remark = indepotddata.getRemark();
					    disqty = indepotddata.getDisqty();
					    seqno = indepotddata.getSeqno();
					    // The original sequence number links a line to its inspection line; both
					    // quantity write-back methods join on it.
					    oriseqno = indepotddata.getOriseqno();
					    if (seqno == null)
					    {
					      seqno = "";
					    }
					    else
					    {
					      seqno = seqno.trim();
					    }	
					    if (oriseqno == null)
					    {
					      oriseqno = "";
					    }
					    else
					    {
					      oriseqno = oriseqno.trim();
					    }	
					    
					    seqno = Utils.pasteStr(seqno);
					    oriseqno = Utils.pasteStr(oriseqno);
					    if (goonum == null)
					    {
					      goonum = "";
					    }
					    else
					    {
					      goonum = goonum.trim();
					    }
					    // Text fields pass through Utils.specialCharForSave as well as
					    // Utils.pasteStr; quantity, price and amount get only Utils.pasteStr.
					    goonum = Utils.specialCharForSave(goonum);
					    goonum = Utils.pasteStr(goonum);
					    if (goonam == null)
					    {
					      goonam = "";
					    }
					    else
					    {
					      goonam = goonam.trim();
					    }
					    goonam = Utils.specialCharForSave(goonam);
					    goonam = Utils.pasteStr(goonam);
					    if (standard == null)
					    {
					      standard = "";
					    }
					    else
					    {
					      standard = standard.trim();
					    }
					    standard = Utils.specialCharForSave(standard);
					    standard = Utils.pasteStr(standard);
					    if (unit == null)
					    {
					      unit = "";
					    }
					    else
					    {
					      unit = unit.trim();
					    }
					    unit = Utils.specialCharForSave(unit);
					    unit = Utils.pasteStr(unit);
					    if (qty == null)
					    {
					      qty = "";
					    }
					    else
					    {
					      qty = qty.trim();
					    }	    
					    if (price == null)
					    {
					      price = "";
					    }
					    else
					    {
					      price = price.trim();
					    }	
					    // A blank amount counts as 0 so the running total can be parsed; any other
					    // non-numeric amount makes parseDouble throw, and the whole call fails
					    // with EJBException.
					    if ((amt == null)||amt.equals(""))
					    {
					      amt = "0";
					    }
					    else
					    {
					      amt = amt.trim();
					    }					    					    
					    // The total is taken from the trimmed amount before Utils.pasteStr is
					    // applied to it for the SQL.
					    totalamt += Double.parseDouble(amt);
					    qty = Utils.pasteStr(qty);
					    price = Utils.pasteStr(price);
					    amt = Utils.pasteStr(amt);
					    if (remark == null)
					    {
					      remark = "";
					    }
					    else
					    {
					      remark = remark.trim();
					    }	
					    remark = Utils.specialCharForSave(remark);
					    remark = Utils.pasteStr(remark);
					    if (disqty == null)
					    {
					      disqty = "";
					    }
					    else
					    {
					      disqty = disqty.trim();
					    }
					    disqty = Utils.specialCharForSave(disqty);
					    disqty = Utils.pasteStr(disqty);
					    

				    //判断入库单流水号是否存在
				    chestrSql = "select 1 from DBA.tbs_stockindepotd  where isnull(c_seqno,'') = '"+seqno + "' and isnull(c_stockindnum,'') = '"+stockindnum + "' ";

					    // A row with this bill number and sequence number decides between UPDATE
					    // and INSERT, so the sequence number is a line's key within its bill.
					    al_Tmp = dbManipulation.execSQL(chestrSql,1);
					    //开始处理
					    Iterator it = al_Tmp.iterator();
					    if(it.hasNext()){
				    		// Every stored field of the line is overwritten, including the
				    		// original sequence number that links it to the inspection line.
				    		updstrSql = "update DBA.tbs_stockindepotd set  c_goonum='"+ goonum
				    							 +"',c_goonam='"+ goonam
				    							 +"',c_standard='"+ standard
				    							 +"',c_unit='"+ unit
				    							 +"',c_qty='"+ qty
				    							 +"',c_amt='"+ amt
				    							 +"',c_disqty='"+ disqty
				    							 +"',c_price='"+ price
				    							 +"',c_remark='"+ remark +"'"
				    							 +",c_oriseqno='"+ oriseqno +"'"
                                                 +" where isnull(c_seqno,'') = '"+seqno + "' and isnull(c_stockindnum,'') = '"+stockindnum + "' ";
				    		updflg = dbManipulation.execUpdate(updstrSql);
					    }else{
				    		addstrSql = "insert DBA.tbs_stockindepotd (c_stockindnum,c_seqno,c_goonum,c_goonam,c_remark,c_unit,c_qty,c_price,c_amt,c_disqty,c_oriseqno,c_standard)"
				    			 	  + " values('"+stockindnum
			        				  + "','"+seqno
			        				  + "','"+goonum
			        				  + "','"+goonam
			        				  + "','"+remark
			        				  + "','"+unit
			        				  + "','"+qty
			        				  + "','"+price
			        				  + "','"+amt
			        				  + "','"+disqty
			        				  + "','"+oriseqno
			        				  + "','"+standard+"')";  
				    		addflg = dbManipulation.execUpdate(addstrSql);
					    }
					    // Written after each line with the running total, so after the last line
					    // the header amount is the sum of all lines: amounts 10.5 and blank write
					    // 10.5 twice. c_bamt and c_balastatus are reset to '0' on every save.
					    strSql = "update DBA.tbs_stockindepoth set c_amt='"+totalamt+"',c_bamt='0',c_balastatus='0'"
					    			 + " where c_stockindnum='"+stockindnum+"'";
					    addflg2 = dbManipulation.execUpdate(strSql);
					    
		        }
		        //修改采购订单的入库数量字段值
				if (!stockordnum.equals("")) {
					// The write-back runs once after all lines with strsign false, so the totals
					// it computes include this bill's own lines.
					updflg2 = updStockOrdStockQty(stockordnum, indepotd, false);
				}		        

				//修改采购验货单的入库数量字段值
				if (!stockinverifynum.equals("")) {
					updflg3 = updInstockForChkStockQty(stockinverifynum, indepotd, false);
				}	
	    	
		    }
		    // addflg and updflg hold only the results of the last insert and last update, while
		    // the other flags each cover a whole step.
		    if (addflg &&addflg2&& updflg&&updflg2&&updflg3&&updflg4&&delflg) {
		            return true;
		    }else{
		    	return false;
		    }
	    }
	    catch (Exception ex){
	    	log.writeLog("ERROR", "", "", "StockindepotBean","addStockindepotd", "StockindepotBean--->addStockindepotd():异常--->delstrSql="+delstrSql+",chestrSql="+chestrSql+",updstrSql="+updstrSql+",addstrSql="+addstrSql+",strSql="+strSql);
	        throw new EJBException(ex.getMessage());
	    }finally{
	        try {
	        	dbManipulation.disConnect();
	        } catch (Exception e) {
	          System.out.println("StockindepotBean-->addStockindepotd():关闭数据库失败"+e.getMessage());
	        }
	    }
	}
	/**
     * 功能描述：获取入库单主表信息
     * @param stockindnum 入库单号
     * @param recmrk 标识
     * @return stockindepothBean 返回入库单信息实体类
     */
public stockindepothBean getOneStockIndepotdh(String stockindnum,String recmrk) {
		// Reads one header for the given number and record mark into a stockindepothBean, with
		// sub-selects supplying the operator, warehouse and supplier names.
		DBManipulation1 dbManipulation = null;
		stockindepothBean indepoth = null;
		ArrayList al_Tmp = new  ArrayList();
		ArrayList al_Tmp2 = new  ArrayList();
		String strSql = "";
		String splnum = "";
	    String operator = "";
	    String checkman = "";
	    String wahman = "";
	    String wahnum = "";
	    String recdat = "";
	    String remark = "";
	    String operatdate = "";
	    String stockordnum = "";
	    String stroperatorman = "";
	    String strwahnam = "";
	    String strstatus = "";
	    String splnam = "";
	    String stockinverifynum = "";
	    String rectype = "";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			// The bean is created before the query, so an empty bean, never null, comes back when
			// no row matches; callers must test its fields rather than test for null.
			indepoth = new stockindepothBean();
			if (stockindnum == null)
			{
			  stockindnum = "";
			}
			else
			{
			  stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			if (recmrk == null)
			{
			  recmrk = "";
			}
			else
			{
			  recmrk = recmrk.trim();
			}	
			recmrk = Utils.pasteStr(recmrk);
			//查询入库单主表信息
			strSql = "select ch.c_stockindnum,substring(ch.c_operatdate,1,10),ch.c_operator,"
                   + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,substring(ch.c_recdat,1,10),"
                   + "ch.c_status,ch.c_remark,ch.c_checkman,ch.c_wahman,ch.c_wahnum,"
                   + "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
                   + "ch.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as c_splnam,"
                   + "ch.c_stockordnum,ch.c_stockinverifynum,ch.c_rectype from DBA.tbs_stockindepoth as ch where isnull(ch.c_stockindnum,'')='"+stockindnum + "' and isnull(ch.c_recmrk,'') = '"+recmrk + "'";
			// The second argument equals the 16 selected columns; columns 1 to 15 are read by
			// position, and column 0 is not read back because the input number is used instead.
			al_Tmp = dbManipulation.execSQL(strSql,16);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
	    		al_Tmp2 = (ArrayList)it.next();
	    		// Placeholder dates written by the save methods are shown as empty.
	    		if ((al_Tmp2.get(1) == null)||(al_Tmp2.get(1).toString().trim().equals("1900-01-01")))
			    {
	    			operatdate = "";			      
			    }
			    else
			    {
	    			operatdate = al_Tmp2.get(1).toString().trim();
			    }	  
	    		if (al_Tmp2.get(2) == null)
			    {
	    			operator = "";
			    }
			    else
			    {
	    			operator = al_Tmp2.get(2).toString().trim();
			    }	    	
			    if (al_Tmp2.get(3) == null)
			    {
	    			stroperatorman = "";
			    }
			    else
			    {
	    			stroperatorman = al_Tmp2.get(3).toString().trim();
			    }			    
	    		if ((al_Tmp2.get(4) == null)||(al_Tmp2.get(4).toString().trim().equals("1900-01-01")))
			    {
	    			recdat = "";		      
			    }
			    else
			    {
	    			recdat = al_Tmp2.get(4).toString().trim();
			    }	    	
	    		if (al_Tmp2.get(5) == null)
			    {
	    			strstatus = "";
			    }
			    else
			    {
	    			strstatus = al_Tmp2.get(5).toString().trim();
			    }
	    		if (al_Tmp2.get(6) == null)
			    {
	    			remark = "";
			    }
			    else
			    {
	    			remark = al_Tmp2.get(6).toString().trim();
			    }	 
			    // Values shown on pages go through Utils.ProcQuotForPage; the operator, operator
			    // name, status and the two dates are set without it.
			    remark = Utils.ProcQuotForPage(remark);
	    		if (al_Tmp2.get(7) == null)
			    {
	    			checkman = "";
			    }
			    else
			    {
	    			checkman = al_Tmp2.get(7).toString().trim();
			    }	
			    checkman = Utils.ProcQuotForPage(checkman);
	    		if (al_Tmp2.get(8) == null)
			    {
	    			wahman = "";
			    }
			    else
			    {
	    			wahman = al_Tmp2.get(8).toString().trim();
			    }
			    wahman = Utils.ProcQuotForPage(wahman);
	    		if (al_Tmp2.get(9) == null)
			    {
	    			wahnum = "";
			    }
			    else
			    {
	    			wahnum = al_Tmp2.get(9).toString().trim();
			    }
			    wahnum = Utils.ProcQuotForPage(wahnum);
			    if (al_Tmp2.get(10) == null)
			    {
	    			strwahnam = "";
			    }
			    else
			    {
	    			strwahnam = al_Tmp2.get(10).toString().trim();
			    }
			    strwahnam = Utils.ProcQuotForPage(strwahnam);	  
			    if (al_Tmp2.get(11) == null)
			    {
	    			splnum = "";
			    }
			    else
			    {
	    			splnum = al_Tmp2.get(11).toString().trim();
			    }
			    splnum = Utils.ProcQuotForPage(splnum);
			    if (al_Tmp2.get(12) == null)
			    {
			    	splnam = "";
			    }
			    else
			    {
			    	splnam = al_Tmp2.get(12).toString().trim();
			    }
			    splnam = Utils.ProcQuotForPage(splnam);	
			    if (al_Tmp2.get(13) == null)
			    {
		    		stockordnum = "";
			    }
			    else
			    {
			    	stockordnum = al_Tmp2.get(13).toString().trim();
			    }
			    stockordnum = Utils.ProcQuotForPage(stockordnum);
			    
			    if (al_Tmp2.get(14) == null)
			    {
			    	stockinverifynum = "";
			    }
			    else
			    {
			    	stockinverifynum = al_Tmp2.get(14).toString().trim();
			    }
			    stockinverifynum = Utils.ProcQuotForPage(stockinverifynum);	
			    
			    if (al_Tmp2.get(15) == null)
			    {
			    	rectype = "";
			    }
			    else
			    {
			    	rectype = al_Tmp2.get(15).toString().trim();
			    }
			    rectype = Utils.ProcQuotForPage(rectype);	
			    
				// The number set here is the trimmed, Utils.pasteStr-processed input, not the
				// stored column value.
				indepoth.setStockindnum(stockindnum);
			    indepoth.setOperatdate(operatdate);
				indepoth.setOperator(operator);
				indepoth.setOperatorman(stroperatorman);
			    indepoth.setRecdat(recdat);
			    indepoth.setStatus(strstatus);
			    indepoth.setRemark(remark);
				indepoth.setCheckman(checkman);
				indepoth.setWahman(wahman);	
				indepoth.setWahnum(wahnum);
				indepoth.setWahnam(strwahnam);
				indepoth.setSplnum(splnum);
				indepoth.setSplnam(splnam);	
				indepoth.setStockordnum(stockordnum);	
				indepoth.setRectype(rectype);	
				indepoth.setStockinverifynum(stockinverifynum);				
				
			}  

    	}catch (Exception ex){
    		log.writeLog("ERROR", "", "", "StockindepotBean","getOneStockindepotdh", "StockindepotBean--->getOneStockindepotdh():异常--->strSql="+strSql);
    		throw new EJBException(ex.getMessage());
    	}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockindepotBean-->getOneStockindepotdh():关闭数据库失败"+e.getMessage());
			}
		}
	    return indepoth;
	}

	/**
	 * Loads a bill's detail lines as stockindepotdBean objects; returns null for an empty number
	 * and an empty Vector when the bill has no lines.
	 */
	public Vector getStockIndepotdByStk(String stockindnum)
	throws EJBException {
		Vector vct = null;
		stockindepotdBean indepotd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String seqno = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		String rectype = "";
		String oriseqno = "";
		// The number is normalised before the try block, so this part runs even when the
		// connection cannot be opened.
		if (stockindnum == null) {
			stockindnum = "";
		} else {
			stockindnum = stockindnum.trim();
		}
		stockindnum = Utils.pasteStr(stockindnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			if(!stockindnum.equals("")) {
				vct = new Vector();
				// The header's record type comes from a sub-select on every line row, so each bean
				// sees the type of its own bill.
				strSql = "select sd.c_seqno,"
						+"sd.c_goonum,sd.c_goonam,sd.c_standard,sd.c_unit,sd.c_qty,sd.c_remark,sd.c_price,"
						+"sd.c_amt,sd.c_disqty,"
						+"(select sh.c_rectype from tbs_stockindepoth as sh where isnull(sh.c_stockindnum,'')="
								+"'"+stockindnum+"' "
								+")"
								+"as rectype,"
								+"sd.c_oriseqno "
								+"from tbs_stockindepotd as sd "
								+"where isnull(sd.c_stockindnum,'')="+"'"+stockindnum+"'";
				al_Tmp = dbManipulation.execSQL(strSql, 12);
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0)==null) {
						seqno="";
					} else {
						seqno = al_Tmp2.get(0).toString().trim();
					}
					if(al_Tmp2.get(1)==null) {
						goonum="";
					} else {
						goonum =  al_Tmp2.get(1).toString().trim();
					}
					if(al_Tmp2.get(2)==null) {
						goonam="";
					} else {
						goonam =  al_Tmp2.get(2).toString().trim();
					}
					if(al_Tmp2.get(3)==null) {
						standard="";
					} else {
						standard =  al_Tmp2.get(3).toString().trim();
					}
					if(al_Tmp2.get(4)==null) {
						unit="";
					} else {
						unit =  al_Tmp2.get(4).toString().trim();
					}
					// Blank numeric fields get defaults: quantity and rejected quantity "0", price
					// and amount "0.00", so later parsing never meets empty text.
					if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals("")) {
						qty="0";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					if(al_Tmp2.get(6)==null) {
						remark="";
					} else {
						remark =  al_Tmp2.get(6).toString().trim();
					}
					if(al_Tmp2.get(7)==null||al_Tmp2.get(7).toString().trim().equals("")) {
						price="0.00";
					} else {
						price= al_Tmp2.get(7).toString().trim();
					}
					if(al_Tmp2.get(8)==null||al_Tmp2.get(8).toString().trim().equals("")) {
						amt="0.00";
					} else {
						amt= al_Tmp2.get(8).toString().trim();
					}
					if(al_Tmp2.get(9)==null||al_Tmp2.get(9).toString().trim().equals("")) {
						disqty="0";
					} else {
						disqty = al_Tmp2.get(9).toString().trim();
					}
					// A blank record type counts as "E".
					if(al_Tmp2.get(10)==null||al_Tmp2.get(10).toString().trim().equals("")) {
						rectype="E";
					} else {
						rectype = al_Tmp2.get(10).toString().trim();
					}
					if(al_Tmp2.get(11)==null) {
						oriseqno="";
					} else {
						oriseqno =  al_Tmp2.get(11).toString().trim();
					}
					indepotd = new stockindepotdBean();
					indepotd.setStockindnum(stockindnum);
					indepotd.setSeqno(seqno);
					indepotd.setOriseqno(oriseqno);
					indepotd.setAmt(amt);
					indepotd.setPrice(price);
					indepotd.setGoonum(goonum);
					indepotd.setGoonam(goonam);
					indepotd.setStandard(standard);
					indepotd.setUnit(unit);
					indepotd.setQty(qty);
					indepotd.setRemark(remark);
					indepotd.setDisqty(disqty);
					// For bills of type "D" the quantity carried on is the rejected quantity: a
					// line with qty 8 and disqty 2 gives a bean whose qty is "2", with disqty
					// still "2".
					if(rectype.equals("D")) {
						indepotd.setQty(disqty);
					}
					vct.add(indepotd);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","getStockindepotdByStk","StockindepotBean--->getStockindepotdByStk():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception cone) {
				System.out.println("StockindepotBean-->getStockindepotdByStk():关闭数据库失败" + cone.getMessage());
			}
		}
		return vct;
	}

	/**
	 * Saves changes to an existing bill and carries out its status change. Status "0" voids the
	 * bill: header and lines stay as stored, the order and inspection totals are recomputed with
	 * this bill's stored quantities subtracted, and the header is set to 0. Any other status saves
	 * header and lines first; status "2" also updates stock for non-return bills, and every status
	 * except "" and "1" is written to the header.
	 */
	public boolean updStockIndepot(String stockindnum,String status,stockindepothBean indepoth,Vector indepotd,String recmrk) throws EJBException {
		boolean proflg = true;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String stockordnum = "";
		String stockinverifynum = "";
		String wahnum = "";
		boolean updflgh = true;
		boolean updflgd = true;
		boolean updflg = true;
		boolean updflg2 = true;
		boolean chgflg = true;
		try {
			dbManipulation = new DBManipulation1("usr");
			if(stockindnum==null) {
				stockindnum="";
			} else {
				stockindnum = stockindnum.trim();
			}
			if(status==null) {
				status="";
			} else {
				status = status.trim();
			}
			if(recmrk==null) {
				recmrk="";
			} else {
				recmrk = recmrk.trim();
			}
			if(!stockindnum.equals("")) {
				// A void leaves the stored header untouched.
				if(indepoth!=null&&!status.equals("0")) {
					updflgh=updOneStockIndepoth(stockindnum, indepoth);
				}
				if(indepotd!=null) {
					// The linked numbers are read only when both header and lines are given;
					// otherwise they stay empty and the write-back below is skipped, for a void as
					// well.
					if(indepoth!=null) {
						stockordnum = indepoth.getStockordnum();
						stockinverifynum = indepoth.getStockinverifynum();
						wahnum = indepoth.getWahnum();
						if(wahnum==null) {
							wahnum="";
						}
						if(stockordnum==null) {
							stockordnum="";
						}
						if(stockinverifynum==null) {
							stockinverifynum="";
						}
					}
					if(!status.equals("0")) {
						updflgd=addStockIndepotd(stockindnum, stockordnum,
								stockinverifynum, indepotd);	
					}
				}
			}
			// Return bills are left out because their stock changes when status 6 is set.
			if(status.equals("2")&&!wahnum.equals("")&&indepotd!=null&&!"B".equals(recmrk)) {//更新库存
				updflg=updStockIndepotForStock(wahnum, indepotd, recmrk);
			}
			if(status.equals("0")) {//将订单订购量回写
				// The stored lines are reloaded so the subtraction uses what was saved, not what
				// the caller sent.
				Vector indepotd_v = getStockIndepotdByStk(stockindnum);
				if(indepotd_v!=null) {
					if(!stockordnum.equals("")) {
						// strsign true makes the write-back subtract this bill's own quantities;
						// when both linked numbers are set, updflg ends holding the inspection
						// result only.
						updflg=updStockOrdStockQty(stockordnum,indepotd_v,true);
					}
					if(!stockinverifynum.equals("")) {
						updflg=updInstockForChkStockQty(stockinverifynum,indepotd_v,true);
					}
				}
			}
			//确认单的状态设置
			if(!status.equals("")&&!status.equals("1")) {
				// Status "1" is the entry status and is not written; an empty status is ignored.
				chgflg=setStockIndepotStatus(stockindnum,status);
			}
			
			// Any false step makes the method return false; otherwise it returns true after the
			// finally block.
			if (proflg == false || updflgh == false || updflgd == false
					|| updflg == false || updflg2 == false || chgflg==false) {
				return false;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","updStockindepot","StockindepotBean--->updStockindepot():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception cone) {
				System.out.println("StockindepotBean-->updStockindepot():关闭数据库失败" + cone.getMessage());
			}
		}
		return true;
	}
	/**
	 * Rewrites the editable header fields of one bill; status, record mark, record type and
	 * amounts are left as stored. Returns true without writing when the number is empty or the
	 * bean is null.
	 */
	public boolean updOneStockIndepoth(String stockindnum,stockindepothBean indepoth)
	throws EJBException {
		DBManipulation1 dbManipulation = null;
		boolean updflg = true;
		String stockordnum = "";
		String splnum = "";
		String operator = "";
		String checkman = "";
		String wahman = "";
		String wahnum = "";
		String recdat = "";
		String remark = "";
		String operatdate = "";
		String stockinverifynum="";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(stockindnum==null) {
				stockindnum="";
			} else {
				stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			if(!stockindnum.equals("")&&indepoth!=null) {
				operatdate = indepoth.getOperatdate();
				// An empty date is stored as the placeholder date that the read methods show as
				// empty.
				if(operatdate==null||operatdate.equals("")) {
					operatdate = "1900-01-01";
				} else {
					operatdate =operatdate.trim();
				}
				operatdate = Utils.pasteStr(operatdate);
				operator = indepoth.getOperator();
				if(operator==null) {
					operator = "";
				} else {
					operator = operator.trim();
				}
				operator = Utils.pasteStr(operator);
				recdat = indepoth.getRecdat();
				if(recdat==null||recdat.equals("")) {
					recdat = "1900-01-01";
				} else {
					recdat =recdat.trim();
				}
				recdat = Utils.pasteStr(recdat);
				splnum = indepoth.getSplnum();
				if(splnum==null) {
					splnum = "";
				} else {
					splnum = splnum.trim();
				}
				splnum = Utils.pasteStr(splnum);
				checkman = indepoth.getCheckman();
				if(checkman==null) {
					checkman = "";
				} else {
					checkman = checkman.trim();
				}
				checkman = Utils.pasteStr(checkman);
				stockordnum = indepoth.getStockordnum();
				if(stockordnum==null) {
					stockordnum = "";
				} else {
					stockordnum = stockordnum.trim();
				}
				stockordnum = Utils.pasteStr(stockordnum);
				wahman = indepoth.getWahman();
				if(wahman==null) {
					wahman = "";
				} else {
					wahman = wahman.trim();
				}
				wahman = Utils.pasteStr(wahman);
				wahnum = indepoth.getWahnum();
				if(wahnum==null) {
					wahnum = "";
				} else {
					wahnum = wahnum.trim();
				}
				wahnum= Utils.pasteStr(wahnum);
				remark = indepoth.getRemark();
				if(remark==null) {
					remark = "";
				} else {
					remark = remark.trim();
				}
				// The remark gets only Utils.pasteStr here, while addStockIndepotd also applies
				// Utils.specialCharForSave to line remarks.
				remark = Utils.pasteStr(remark);
				stockinverifynum = indepoth.getStockinverifynum();
				if(stockinverifynum==null) {
					stockinverifynum = "";
				} else {
					stockinverifynum = stockinverifynum.trim();
				}
				stockinverifynum = Utils.pasteStr(stockinverifynum);
				strSql = "update DBA.tbs_stockindepoth set "+
				" c_operatdate='"+operatdate
				+"',c_operator='"+operator
				+"', c_recdat='"+recdat+"',c_splnum='"+splnum+"',c_checkman='"+checkman
				+"',c_stockordnum='"+stockordnum+"',c_wahnum='"+wahnum+"',c_wahman='"+wahman
				+"',c_stockinverifynum='"+stockinverifynum+"',c_remark='"+remark+"' where isnull(c_stockindnum,'')="
				+"'"+stockindnum+"'";
				updflg = dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","updOneStockIndepoth","StockindepotBean--->updOneStockIndepoth():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception cone) {
				System.out.println("StockindepotBean-->updOneStockIndepoth():关闭数据库失败" + cone.getMessage());
			}
		}
		return updflg;
	}
    
    /**
     * 取得所有入库对账单
     * @return HashMap
     * @throws EJBException
     */
	public HashMap getAllStockIndepoth(String bdate,String edate,int pageCount,int pageIndex,String stockindnum,String stockinverifynum,String stockordnum,String wahnum,String status,String helpmark,String recmrk,String usrid)throws EJBException{
		
		// Lists headers of one record mark for an operate-date range, one page at a time. Filters
		// come from the dates, the user's permission flag, exact numbers, a status and an optional
		// fuzzy term; every matching row is fetched, and only rows on the requested page become
		// 16-value lists under "Record".
		DBManipulation1 dbManipulation = null ;
		
		HashMap hm = null;
		
		ArrayList al_Tmp = new ArrayList();

		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList arraylist = new ArrayList();//保存所有明细
		
		ArrayList stfinf = new ArrayList();
		
		Vector vectorModprm = null;
		
		String strstfinfo = "";
				
		String prmflg="";
		
		String stfcod="";
		
		String stfnam="";
	    
		String tbdate="";
		
		String tedate="";
		
		int byear=0;
		
		int eyear=0;
		
		String strSql = "";
		
		String strStatus = "";
		
		int count= 0;
		
		String strStockIndnum = "";
		
		String strStockinnum = "";
		
		String strStockordnum = "";
		
		String strWahnum = "";
		
		String strHelpMark = "";
		
		String strsplnum = "";

		String stroperator = "";
		
		String strcheckman = "";
		
		String strwahman = "";
		
		String strwahnum = "";
		
		String strrecdat = "";
		
		String strremark = "";
		
		String stroperatdate = "";
		
		String stroperatorman = "";

		String strwahnam = "";
		
		String strstatus = "";
		
		String strstockindnum = "";
		
		String strstockordnum = "";
		
		String strstockinverifynum = "";
		
		String strsplnam = "";

		String strprint = "";
		
		try{
			
			
			hm = new HashMap();

			dbManipulation = new DBManipulation1("usr");
			
			// The record mark selects the bill kind in the query and, for "I" and "B", the
			// permission module and fuzzy clause; any other mark gets neither a permission filter
			// nor a fuzzy search.
			if(recmrk == null){
				recmrk = "";
			}else{
				recmrk = recmrk.trim();
			}
			recmrk = Utils.pasteStr(recmrk);
			
			//判断日期
	        if((bdate != null) && !bdate.equals("")){
	        	
	        	// The first four characters must be the year; a shorter or non-numeric date
	        	// throws, and the call fails with EJBException.
	        	byear = Integer.parseInt(bdate.trim().substring(0,4));
		        
		        //闰年的判断
		        if(((byear%4 == 0) && (byear%100 != 0)) || (byear%400 == 0)){
		            // In a leap year only a notice is printed; in any other year a February 29
		            // input becomes February 28, and a year divisible by 100 but not by 400 counts
		            // as non-leap.
		            System.out.println("StockindepotBean:getAllStockIndepoth()-->提示:你输入的开始日期是润年,2月份是29天!");
		        }else if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
		            bdate = bdate.trim().substring(0,8).trim() + "28";
		        }
		        
		        tbdate = Utils.pasteStr(bdate.trim());

	        }else{
	        	// A missing start date uses the earliest placeholder and a missing end date a
	        	// far-future one, so an open range still forms a valid BETWEEN.
	        	tbdate = "1900-01-01";
	        }
	        
	        if((edate != null) && !edate.equals("")){
	        	
	        	eyear = Integer.parseInt(edate.trim().substring(0,4));
		        
		        //闰年的判断
		        if(((eyear%4 == 0) && (eyear%100 != 0)) || (eyear%400 == 0)){
		            System.out.println("StockindepotBean:getAllStockIndepoth()-->提示:你输入的结束日期是润年,2月份是29天!");
		        }else if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
		        	edate = edate.trim().substring(0,8).trim() + "28";
		        }
		        
		        tedate = Utils.pasteStr(edate.trim());

	        }else{
	        	tedate = "3000-01-01";
	        }
			
			if(usrid == null){
				usrid = "";
			}else{
				usrid = usrid.trim();
			}
			
			//判断权限
			if(recmrk.equals("I")){
				// Permission modules are G0301 for stock-in bills and G0302 for return bills;
				// element 5 of the returned vector is the flag.
				vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301",tenantID);

			}else if(recmrk.equals("B")){
				vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0302",tenantID);
			}
			
			// When no vector, or an empty one, comes back prmflg stays empty and the operator
			// filter below is not added; an empty flag inside a returned vector becomes "F".
			if(vectorModprm != null && vectorModprm.size() > 0){
				
				prmflg = vectorModprm.get(5).toString();
				
				if(prmflg != null && !(prmflg.equals(""))){
					prmflg = prmflg.trim();
				}else{
					prmflg = "F";
				}
			}

			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
			
			if(stfinf != null && stfinf.size() > 0){
				
				if(stfinf.get(1) == null){
					stfcod = "";
				}else{
					stfcod = stfinf.get(1).toString().trim();
				}
				if(stfinf.get(0) == null){
					stfnam = "";
				}else{
					stfnam = stfinf.get(0).toString().trim();
				}
				
			}
			
			// Flag "F" limits the list to bills the user operated, or whose warehouse's director
			// field contains the user's staff name.
			if(prmflg.equals("F") && (recmrk.equals("I") || recmrk.equals("B"))){
				strstfinfo = " and (isnull(mh.c_operator,'')='" + Utils.pasteStr(stfcod) + "' or isnull((select tw.c_dir from tba_wahset as tw where tw.c_wahnum = mh.c_wahnum),'') like '%" + Utils.pasteStr(stfnam) + "%')";
			}
			
			
			if(helpmark == null){
				helpmark = "";
			}else{
				helpmark = helpmark.trim();
			}
			
			// The term passes through Utils.pasteStr and then Utils.specCharInSQL before it is
			// placed inside LIKE patterns.
			helpmark = Utils.pasteStr(helpmark);
			helpmark= Utils.specCharInSQL(helpmark);
			if(helpmark.equals("")){
				strHelpMark = "";
			}else if(recmrk.equals("I")){
				// For stock-in bills the term is matched case-insensitively anywhere in the
				// supplier name, order number, inspection number, operator name, warehouse name
				// and bill number.
				strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%" + helpmark + "%')"
							+ " or lower(isnull(mh.c_stockordnum,'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull(mh.c_stockinverifynum,'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = mh.c_wahnum),'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull(mh.c_stockindnum,'')) like lower('%" + helpmark + "%')) ";			
			}else if(recmrk.equals("B")){
				// Return bills are not searched by order or inspection number, so only the other
				// four fields are matched.
				strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%" + helpmark + "%')"
							+ " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = mh.c_wahnum),'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull(mh.c_stockindnum,'')) like lower('%" + helpmark + "%')) ";	
			}
			
			if(wahnum == null){
				wahnum = "";
			}else{
				wahnum = wahnum.trim();
			}
			wahnum = Utils.pasteStr(wahnum);
			if(wahnum.equals("")){
				strWahnum = "";
			}else{
				strWahnum = " and isnull(mh.c_wahnum,'')='" + wahnum + "' ";
			}
			
			if(stockordnum == null){
				stockordnum = "";
			}else{
				stockordnum = stockordnum.trim();
			}
			stockordnum = Utils.pasteStr(stockordnum);
			if(stockordnum.equals("")){
				strStockordnum = "";
			}else{
				strStockordnum = " and isnull(mh.c_stockordnum,'')='" + stockordnum + "' ";
			}
			
			if(stockindnum == null){
				stockindnum = "";
			}else{
				stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			if(stockindnum.equals("")){
				strStockIndnum = "";
			}else{
				strStockIndnum = " and isnull(mh.c_stockindnum,'')='" + stockindnum + "' ";
			}
			
			if(stockinverifynum == null){
				stockinverifynum = "";
			}else{
				stockinverifynum = stockinverifynum.trim();
			}
			stockinverifynum = Utils.pasteStr(stockinverifynum);
			if(stockinverifynum.equals("")){
				strStockinnum = "";
			}else{
				strStockinnum = " and isnull(mh.c_stockinverifynum,'')='" + stockinverifynum + "' ";
			}
			
			
			
			//判断状态
			if(status == null){
				status = "";
			}else{
				status = status.trim();
			}
			status = Utils.pasteStr(status);
			if(!(status.equals(""))){
				strStatus = " and (isnull(mh.c_status,'')='" + status + "') ";	
			}else{
				// Without a status every bill except voided ones (status 0) is listed.
				strStatus = " and isnull(mh.c_status,'')!='0' ";
			}
			
			//有模糊查询条件时忽略精确条件
			if(!strHelpMark.equals("")){
				strWahnum = "";
				strStockIndnum = "";
				strStockordnum = "";
				strStockinnum = "";
			}

			
			// Rows come newest operate date first, then by bill number descending, which is the
			// order the paging below counts in.
			strSql = "select mh.c_stockindnum,substring(mh.c_operatdate,1,10),mh.c_operator,"
				   + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator) as operatorman,"
				   + "substring(mh.c_recdat,1,10),mh.c_status,mh.c_remark,mh.c_checkman,mh.c_wahman,"
				   + "mh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where mh.c_wahnum = wt.c_wahnum) as wahnam,"
				   + "mh.c_splnum,mh.c_stockordnum,"
				   + "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = mh.c_splnum) as splnam,mh.c_stockinverifynum,mh.c_print  "
				   + " from DBA.tbs_stockindepoth as mh"
				   + " where mh.c_recmrk='"+recmrk+"' and mh.c_operatdate between '" 
				   + tbdate + "' and '" + tedate + "' " + strstfinfo
				   + strWahnum +  strStockIndnum + strStockordnum + strStockinnum + strStatus + strHelpMark
				   + "order by mh.c_operatdate desc ,mh.c_stockindnum desc";
			// The second argument equals the 16 selected columns, read by position below.
			al_Tmp = dbManipulation.execSQL(strSql,16);
			
			
			//取得所有记录,对其进行分页
	        for(Iterator it = al_Tmp.iterator();it.hasNext();count++){
	            //保存每一条记录的明细
	            ArrayList al = new ArrayList();
	            
	            al_Tmp2 = (ArrayList)it.next();
	            
	            // pageIndex counts from 1: with pageCount 10 and pageIndex 3, rows numbered 20 to
	            // 29 from 0 are kept. Every other row is still fetched and skipped, so the whole
	            // result is read for each page.
	            if((count>=(pageCount*(pageIndex-1))) && (count<(pageCount*pageIndex))){
	            	
	            	if(al_Tmp2.get(0) == null){//入库单号
	            		strstockindnum = "";
	            	}else{
	            		strstockindnum = al_Tmp2.get(0).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")){//操作日期
	            		stroperatdate = "";
	            	}else{
	            		stroperatdate = al_Tmp2.get(1).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(2) == null){//操作员编号
	            		stroperator = "";
	            	}else{
	            		stroperator = al_Tmp2.get(2).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(3) == null){//操作员姓名
	            		stroperatorman = "";
	            	}else{
	            		stroperatorman = al_Tmp2.get(3).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")){//完成日期
	            		strrecdat = "";
	            	}else{
	            		strrecdat = al_Tmp2.get(4).toString().trim();
	            	}
	            	
	            	// Status codes become labels: 0 void, 1 entered, 2 confirmed, 3 approval
	            	// requested, 4 approval returned, 5 approved not yet confirmed, 6 approved.
	            	// Blank or unknown codes show as entered, and non-numeric text throws.
	            	if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("")){//对账单状态
	            		strstatus = "录入";
	            	}else{
	                	switch(Integer.parseInt(al_Tmp2.get(5).toString().trim())){
	                		case 0:
	                			strstatus = "作废";
	                			break;
	                			
	                		case 1:
	                			strstatus = "录入";
	                			break;
	                			
	                		case 2:
	                			strstatus = "确认";
	                			break;
	                			
	                		case 3:
	                			strstatus = "申请审批";
	                			break;
	                			
	                		case 4:
	                			strstatus = "审批退回";
	                			break;
	                			
	                		case 5:
	                			strstatus = "审批通过未确认";
	                			break;
	                			
	                		case 6:
	                			strstatus = "审批通过";
	                			break;
	                			
	                		default:
	                			strstatus = "录入";
	                			break;	                			                			
	                	}
	            	}
	            	
	            	if(al_Tmp2.get(6) == null){//对账单备注
	            		strremark = "";
	            	}else{
	            		strremark = al_Tmp2.get(6).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(7) == null){//审核人
	            		strcheckman = "";
	            	}else{
	            		strcheckman = al_Tmp2.get(7).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(8) == null){//仓库负责人
	            		strwahman = "";
	            	}else{
	            		strwahman = al_Tmp2.get(8).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(9) == null){//仓库代码
	            		strwahnum = "";
	            	}else{
	            		strwahnum = al_Tmp2.get(9).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(10) == null){//仓库名称
	            		strwahnam = "";
	            	}else{
	            		strwahnam = al_Tmp2.get(10).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(11) == null){//供应商编号
	            		strsplnum = "";
	            	}else{
	            		strsplnum = al_Tmp2.get(11).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(12) == null){//采购单号
	            		strstockordnum = "";
	            	}else{
	            		strstockordnum = al_Tmp2.get(12).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(13) == null){//供应商名称
	            		strsplnam = "";
	            	}else{
	            		strsplnam = al_Tmp2.get(13).toString().trim();
	            	}
	            	
	            	if(al_Tmp2.get(14) == null){//核单编号
	            		strstockinverifynum = "";
	            	}else{
	            		strstockinverifynum = al_Tmp2.get(14).toString().trim();
	            	}
	            	
	            	// Print flag 1 shows as printed and anything else, blank included, as not
	            	// printed; setPrint writes this column.
	            	if(al_Tmp2.get(15) == null || al_Tmp2.get(15).toString().trim().equals("")){//打印状态
	            		strprint = "未打印";
	            	}else{
	                	switch(Integer.parseInt(al_Tmp2.get(15).toString().trim())){
	                		case 0:
	                			strprint = "未打印";
	                			break;
	                			
	                		case 1:
	                			strprint = "已打印";
	                			break;
	                			                			                			                			                			
	                		default:
	                			strprint = "未打印";
	                			break;	                			                			
	                	}
	            	}
	            	
	            	// The 16 values follow the SELECT order, with status and print flag replaced
	            	// by their labels.
	            	al.add(strstockindnum);
	            	al.add(stroperatdate);
	            	al.add(stroperator);
	            	al.add(stroperatorman);
	            	al.add(strrecdat);
	            	al.add(strstatus);
	            	al.add(strremark);
			  		al.add(strcheckman);
			  		al.add(strwahman);	
			  		al.add(strwahnum);	
			  		al.add(strwahnam);	
			  		al.add(strsplnum);
			  		al.add(strstockordnum);
			  		al.add(strsplnam);
			  		al.add(strstockinverifynum);
			  		al.add(strprint);
					
			  		//保存所有的明细
			  		arraylist.add(al);
	            }else{
	            	continue;
	            }
	        }
	        
			//所有记录
	        hm.put("Record",arraylist);
		}catch(Exception ex){
			log.writeLog("ERROR","","","StockindepotBean","getAllStockIndepoth","StockindepotBean--->getAllStockIndepoth():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockindepotBean-->getAllStockIndepoth():关闭数据库失败" +e.getMessage());
			}
		}
		return hm;

	}
	
	/**
     * 设置入库对账单的状态
     * @param String stockindnum,String status
     * @return boolean
     * @throws EJBException
     */
	public boolean setStockIndepotStatus(String stockindnum,String status)throws EJBException{
		
		// Writes a new status to one header. Status 6 first applies the bill to stock through
		// updForStockAftPass, and statuses 2 and 6 also stamp the receive date with the current
		// time once the status write succeeds. Returns the result of the last write, and false
		// without writing for an empty number.
		DBManipulation1 dbManipulation = null ;
		
		String strSql = "";
		
		boolean updflg = false;
		
		System.out.println(stockindnum);
		
		System.out.println(status);
		
		try{
			dbManipulation = new DBManipulation1("usr");
			
			if(stockindnum == null){
				stockindnum = "";
			}else{
				stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			if(!(stockindnum.equals(""))){
				
				if(status == null){
					status = "";
				}else{
					status = status.trim();
				}
				status = Utils.pasteStr(status);
				
				if(status.equals("6")){
					// Runs before the status write, and its boolean result is not used, so the
					// returned flag reflects only the header writes.
					updForStockAftPass(stockindnum);
				}

				
				
				strSql = "update DBA.tbs_stockindepoth set c_status='" + status + "' " +
				         "where isnull(c_stockindnum,'')='" + stockindnum + "'";
				updflg = dbManipulation.execUpdate(strSql);
				
				if(updflg){
					if(status.equals("2") || status.equals("6")){
						//设置接收时间
						
						Date date = new Date();
						
						// The time is formatted to whole seconds and parsed back into a Timestamp,
						// whose text (the seconds followed by ".0") is what goes into the SQL.
						SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
						
						String datetime = sdf.format(date); 
						
						Timestamp date_v = Timestamp.valueOf(datetime); 
						
						strSql = "update DBA.tbs_stockindepoth set c_recdat='" + date_v + "' " +
						   "where isnull(c_stockindnum,'')='" + stockindnum + "'";
						// The returned flag becomes the result of this second write.
						updflg = dbManipulation.execUpdate(strSql);	
					}
				}				
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","StockindepotBean","setStockIndepotStatus","StockindepotBean--->setStockIndepotStatus():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockindepotBean-->setStockIndepotStatus():关闭数据库失败" +e.getMessage());
			}
		}
		return updflg;
	}
	
    /**
     * 判断 对账单号 是否存在
     * @param String stockindnum
     * @return boolean
     * @throws EJBException
     */
	public boolean chkCanIndnumExistOrNot(String stockindnum)throws EJBException{
		
		// True when any header has this number, whatever its record mark or status; an empty
		// number matches headers whose number is null or empty.
		DBManipulation1 dbManipulation = null ;
		
		ArrayList al_Tmp = new ArrayList();
		
		boolean existflag = false;
		
		String strSql = "";
		
		try{
			
			dbManipulation = new DBManipulation1("usr");
			
			if(stockindnum == null){
				stockindnum = "";
			}else{
				stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			
			// The query selects only a constant, so existence is decided by whether any row comes
			// back.
			strSql = "select 1 from DBA.tbs_stockindepoth " + 
			         " where isnull(c_stockindnum,'')='" + stockindnum + "' ";
			
			al_Tmp = dbManipulation.execSQL(strSql,1);
			
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
	            existflag = true;		
	        }
		}catch(Exception ex){
			log.writeLog("ERROR","","","StockindepotBean","chkCanIndnumExistOrNot","StockindepotBean--->chkCanIndnumExistOrNot():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockindepotBean-->chkCanIndnumExistOrNot():关闭数据库失败" +e.getMessage());
			}
		}
		return existflag;
	}

  /**
   * 获得指定日期的入库单数量（状态不为0的总数,以及状态0至6各自的数量）
   * @param bdate String
   * @param edate String
   * @param stockindnum String
   * @param stockinverifynum String
   * @param stockordnum String
   * @param wahnum String
   * @param helpmark String
   * @param recmrk String(库房：I；退库：B)
   * @param usrid String
   * @return String[]
   */
  public String[] getStockIndepotRecCount(String bdate, String edate,String stockindnum, String stockinverifynum,String stockordnum,String wahnum,String helpmark,String recmrk,String usrid)throws EJBException
  {
    // Returns eight counts as strings for one record mark and set of filters: index 0 counts every
    // non-void bill, and indexes 1 to 7 count bills in status 0 to 6, so index 3 is the number of
    // confirmed bills. The filters follow getAllStockIndepoth except that no status filter is
    // taken, and eight separate COUNT queries run.
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector vectorModprm =null;
    String strstfinfo = "";
    String prmflg = "";
    String stfcod = "";
    String stfnam = "";
    String tbdate="";
    String tedate="";
    int byear=0;
    int eyear=0;
    String strSql="";
    int count=0;
    String strStockIndnum = "";
    String strStockinnum = "";
    String strStockordnum = "";
    String strWahnum = "";
    String strHelpMark = "";
    // Every slot starts as "0" so a slot that is never filled still reads as zero.
    String[] status=new String[]{"0","0","0","0","0","0","0","0"};
    try
    {
      dbManipulation=new DBManipulation1("usr");
      // The trimmed mark is compared with "I" and "B"; its Utils.pasteStr form made below is used
      // only inside the SQL.
      if(recmrk==null){recmrk="";}
      else{recmrk=recmrk.trim();}
      //开始日期
      if(bdate!=null&&!bdate.equals(""))
      {
        byear=Integer.parseInt(bdate.trim().substring(0,4));
        if((byear%4==0&&byear%100!=0)||(byear%400==0))
        {
          System.out.println("StockindepotBean:getStockIndepotRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
        }
        else
        {
          if( bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29") )
          { bdate=bdate.trim().substring(0,8).trim()+"28"; }
        }
        // Unlike getAllStockIndepoth, Utils.pasteStr is applied after the placeholder defaults are
        // chosen, so the placeholders pass through it as well.
        tbdate=bdate.trim();
      }
      else{tbdate="1900-01-01";}
      //结束日期
      if(edate!=null&&!edate.equals(""))
      {
        eyear=Integer.parseInt(edate.trim().substring(0,4));
        if((eyear%4==0&&eyear%100!=0)||(eyear%400==0))
        {
          System.out.println("StockindepotBean:getStockIndepotRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
        }
        else
        {
          if( edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29") )
          { edate=edate.trim().substring(0,8).trim()+"28"; }
        }
        tedate=edate.trim();
      }
      else{tedate="3000-01-01";}
      tbdate = Utils.pasteStr(tbdate);
      tedate = Utils.pasteStr(tedate);
      String sqlRecmrk = Utils.pasteStr(recmrk);
      //登陆人
      if(usrid == null){usrid="";}
      else
      {
        usrid=usrid.trim();
      }
      if(recmrk.equals("I"))
      {
        vectorModprm=usrPrmSesEJB.getModprm(usrid,"G0301",this.tenantID);
      }
      else if(recmrk.equals("B"))
      {
        vectorModprm=usrPrmSesEJB.getModprm(usrid,"G0302",this.tenantID);
      }
      if((vectorModprm!=null)&&(vectorModprm.size()>0))
      {
        prmflg=vectorModprm.get(5).toString();//权限标记
        if(prmflg!=null&&!prmflg.equals(""))
        {
          prmflg=prmflg.trim();
        }
        else
        {
          prmflg="F";//如果权限标记为空,默认F.
        }
      }

      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));//取得当前用户的stfcod和stfname
      if(stfinf!=null&&stfinf.size()>0)
      {
        if(stfinf.get(1) == null){stfcod ="";}
        else{stfcod=stfinf.get(1).toString().trim();}
        if(stfinf.get(0) == null){stfnam ="";}
        else{stfnam=stfinf.get(0).toString().trim();}
      }
      // Same permission rule as getAllStockIndepoth: "F" restricts to the user's own bills or
      // warehouses whose director field holds the user's name, and no vector means no restriction.
      if(prmflg.equals("F")&&(recmrk.equals("I") || recmrk.equals("B")))
      {
        strstfinfo = " and (isnull(mh.c_operator,'')='"+Utils.pasteStr(stfcod)+"' or isnull((select tw.c_dir from tba_wahset as tw where tw.c_wahnum = mh.c_wahnum),'') like '%"+Utils.pasteStr(stfnam)+"%')";
      }
      //快速查询模糊查询
      if(helpmark == null){helpmark = "";}
      else{helpmark = helpmark.trim();}
      helpmark = Utils.pasteStr(helpmark);
      helpmark = Utils.specCharInSQL(helpmark);
      if(helpmark.equals(""))
      {
        strHelpMark = "";
      }
      else if(recmrk.equals("I"))
      {
        strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%"+helpmark+"%')"+
          " or lower(isnull(mh.c_stockordnum,'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull(mh.c_stockinverifynum,'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = mh.c_wahnum),'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull(mh.c_stockindnum,'')) like lower('%"+helpmark+"%')) ";
      }
      else if(recmrk.equals("B"))
      {
        strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%"+helpmark+"%')"+
          " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = mh.c_wahnum),'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull(mh.c_stockindnum,'')) like lower('%"+helpmark+"%')) ";
      }
      //仓库编号
      if(wahnum == null)
      {
        wahnum = "";
      }
      else{wahnum = wahnum.trim();}
      wahnum = Utils.pasteStr(wahnum);
      if(wahnum.equals(""))
      {
        strWahnum = "";
      }
      else
      {
        strWahnum = " and isnull(mh.c_wahnum,'')='"+wahnum+"' ";
      }

      //订货单号
      if(stockordnum == null){stockordnum = "";}
      else{stockordnum = stockordnum.trim();}
      stockordnum = Utils.pasteStr(stockordnum);
      if(stockordnum.equals(""))
      {
        strStockordnum = "";
      }
      else
      {
        strStockordnum = " and isnull(mh.c_stockordnum,'')='"+stockordnum+"' ";
      }
      //入库编号
      if(stockindnum == null){stockindnum = "";}
      else{stockindnum = stockindnum.trim();}
      stockindnum = Utils.pasteStr(stockindnum);
      if(stockindnum.equals(""))
      {
        strStockIndnum = "";
      }
      else
      {
        strStockIndnum = " and isnull(mh.c_stockindnum,'')='"+stockindnum+"' ";
      }
      //到货单号
      if(stockinverifynum == null){stockinverifynum = "";}
      else{stockinverifynum = stockinverifynum.trim();}
      stockinverifynum = Utils.pasteStr(stockinverifynum);
      if(stockinverifynum.equals(""))
      {
        strStockinnum = "";
      }
      else
      {
        strStockinnum = " and isnull(mh.c_stockinverifynum,'')='"+stockinverifynum+"' ";
      }

      // As in getAllStockIndepoth, a fuzzy term overrides the exact warehouse and number filters.
      if(!strHelpMark.equals(""))
      {
        strWahnum = "";
        strStockIndnum = "";
        strStockordnum = "";
        strStockinnum = "";
      }


      // Status 0 is excluded only in this total, which fills slot 0.
      strSql="SELECT count(*) FROM DBA.tbs_stockindepoth as mh where mh.c_recmrk='"+sqlRecmrk+ "' and mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' and isnull(mh.c_status,'')!='0' "+strstfinfo+strWahnum+strStockordnum+strStockinnum+strStockIndnum+strHelpMark;

      al_Tmp=dbManipulation.execSQL(strSql,1);
      Iterator it=al_Tmp.iterator();
      if(it.hasNext())
      {
        al_Tmp2=(ArrayList)it.next();
        if(al_Tmp2.get(0)!=null&&!al_Tmp2.get(0).toString().trim().equals(""))
        {
          // A COUNT query always returns one row, so each query fills the next slot and count ends
          // at 8.
          status[count]=al_Tmp2.get(0).toString().trim();
        }
        else{status[count]="0";}
        count=count+1;
      }

      // i runs over status codes 0 to 6 and fills slots 1 to 7.
      for(int i=0;i<7;i++)
      {
        strSql="SELECT count(*) FROM DBA.tbs_stockindepoth as mh where mh.c_recmrk='"+sqlRecmrk+ "' and mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' and isnull(mh.c_status,'')='"+i+"' "+strstfinfo+strWahnum+strStockordnum+strStockinnum+strStockIndnum+strHelpMark;
        al_Tmp=dbManipulation.execSQL(strSql,1);
        it=al_Tmp.iterator();
        if(it.hasNext())
        {
          al_Tmp2=(ArrayList)it.next();
          if(al_Tmp2.get(0)!=null&&!al_Tmp2.get(0).toString().trim().equals(""))
          {
            status[count]=al_Tmp2.get(0).toString().trim();
          }
          else{status[count]="0";}
          count=count+1;
        }
      }

    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","StockindepotBean","getStockIndepotRecCount","StockindepotBean--->getStockIndepotRecCount():异常--->strSql="+strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
        System.out.println("StockindepotBean-->getStockIndepotRecCount():关闭数据库失败"+e.getMessage());
      }
    }
    return status;
  }

  /**
   * 通过到货单号查询订货单号,供应商编号,供应商名称
   * @param stockinverifynum String
   * @return HashMap
   */
  public HashMap getStockOrdInfoByStockInnum(String stockinverifynum)throws EJBException
  {
    // Finds the supplier and purchase order of an inspection note in status 3 (inspected) or 4
    // (partly stocked in), for filling a new stock-in bill. The four keys are always present;
    // "backstatus" is "1" when a number was given but no such note exists, and empty otherwise.
    HashMap hm=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";
    String strsplnum="";
    String strsplnam="";
    String strordernum="";
    String backstatus="";

    if(stockinverifynum == null){stockinverifynum = "";}
    else{stockinverifynum = stockinverifynum.trim();}
    stockinverifynum = Utils.pasteStr(stockinverifynum);

    try
    {
      hm=new HashMap();
      dbManipulation=new DBManipulation1("usr");
      if(!stockinverifynum.equals(""))
      {
        strSql="select sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum=sh.c_splnum) as splnam ,sh.c_ordernum from tbs_stockinverifyh as sh where isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' "+" and (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4') ";
        // The second argument equals the three selected columns.
        al_Tmp=dbManipulation.execSQL(strSql,3);
        Iterator it=al_Tmp.iterator();
        if(it.hasNext())
        {
          // When several rows match, the values of the last one are kept.
          while(it.hasNext())
          {
            al_Tmp2=(ArrayList)it.next();
            if(al_Tmp2.get(0) == null){strsplnum = "";}
            else{strsplnum = al_Tmp2.get(0).toString().trim();}
            if(al_Tmp2.get(1) == null){strsplnam = "";}
            else{strsplnam = al_Tmp2.get(1).toString().trim();}
            if(al_Tmp2.get(2) == null){strordernum = "";}
            else{strordernum = al_Tmp2.get(2).toString().trim();}
          }
        }
        else
        {
          backstatus = "1";
        }
      }
      hm.put("strsplnum",strsplnum);
      hm.put("strsplnam",strsplnam);
      hm.put("strordernum",strordernum);
      hm.put("backstatus",backstatus);
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","StockindepotBean","getStockOrdInfoByStockInnum","StockindepotBean--->getStockOrdInfoByStockInnum():异常--->strSql="+strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
        System.out.println("StockindepotBean-->getStockOrdInfoByStockInnum():关闭数据库失败"+e.getMessage());
      }
    }
    return hm;
  }

  /**
   * 查询全部的入库单.
   * @param stockindnum String
   * @param bdate String
   * @param edate String
   * @param operator String
   * @param splnam String
   * @param stockordnum String
   * @param goods String
   * @param pageCount int
   * @param pageIndex int
   * @return HashMap
   */
  public HashMap searchAllStockInd(String stockindnum, String bdate, String edate, String operator, String splnam, String stockordnum, String goods,int pageCount, int pageIndex)
  {
    // Passes an empty warehouse and user, so no warehouse filter applies and permissions are
    // looked up for an empty user id.
    return searchAllStockInd( stockindnum,  bdate,  edate,  operator,  splnam,  stockordnum,  goods, pageCount,  pageIndex,"","");
  }

    /**
	 * 查询所有的入厂入库单
	 * @param stockindnum 要查询的入厂入库单单号
	 * @param bdate 开始日期
	 * @param edate 结束日期
	 * @param operator 要查询的入厂入库单的操作人
	 * @param splnam 要查询的入厂入库单的供货商名称
	 * @param pageCount 当前页面显示几条记录
	 * @param pageIndex 要查询的入厂入库单是第几页的
	 * @param wahnum 仓库号
	 * @param usrid 操作人
	 * @return HashMap
	 */
	public HashMap searchAllStockInd(
			                                            String stockindnum,
	                                                    String bdate, 
			                                            String edate,
	                                                    String operator,
	                                                    String splnam,
	                                                    String stockordnum,
	                                                    String goods,
	                                                    int pageCount,
														int pageIndex,
														String wahnum,
														String usrid) {
		// Searches stock-in bills ("I") by receive date and the given filters, returning one paged
		// row per detail line. Each row joins header fields with one line's goods fields, so a
		// bill with three lines fills three rows and counts three times for paging.
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList<ArrayList> al_Tmp = new ArrayList<ArrayList>();//查询的临时结果暂放
		ArrayList al_Tmp2 = new ArrayList();//查询的临时结果暂放
		ArrayList arraylist = new ArrayList();//结果暂放
		ArrayList stfinf = new ArrayList();
		
		Vector vectorModprm = null; 
		String prmflg = "F";
		String stfcod = "";
		String strstfcod = "";
		String stfnam = "";
		String strstfinfo = "";

		String tbdate = "";
		String tedate = "";

		int byear = 0;
		int eyear = 0;

		String strSql = "";
		//计数器
        int count = 0;
        String strStockindnum = "";
        String strSplnum = "";
        String strStockordnum = "";
        String strOperator = "";
        String strGoods = "";
        String strWahnum = "";
        //查询结果变量
        String strstockindnum = "";
        String stroperator = "";
        String strcheckman = "";
        String strwahman = "";
        String strrecdat = "";//进货日期
        String strremark = "";
        String stroperatdate = "";
        String stroperatornam = "";
        String strwahnam = "";
        String strstatus = "";
        String strstockordnum = "";
        String strsplnam = "";
        String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String price = "";
		String amt = "";
		String remark = "";
		String disqty = "";
		
		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");

			//获得前台信息--begin--
			//如果bdate，edate为默认值，系统默认为一个月
			String datetime1 = "";
			String datetimebefor = "";
			// "B" as start or "E" as end replaces both dates with the last 30 days, 2592000000 ms
			// being 30 × 24 × 3600 × 1000. Both dates must be non-null, since equals is called on
			// them here before the null checks below.
			if (bdate.equals("B")||edate.equals("E")) {
				java.util.Date date = new java.util.Date();
				datetime1 = new java.sql.Timestamp(date.getTime()).toString();
				datetime1 = datetime1.substring(0,10);

				long end = date.getTime();//取得该毫秒数
				java.util.Date dates = new java.util.Date(end - 2592000000L);//当前时间减30天   (计算机时间是毫秒计算的) 1秒 =1000毫秒
			    SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = ffs.format((java.util.Date) dates);
				bdate = datetimebefor;
				edate = datetime1;
			}
			    //处理闰年与2月
				if (bdate != null&& !bdate.equals("")) {
					byear = Integer.parseInt(bdate.trim().substring(0,4));
					if (byear % 4 == 0&& byear % 100 != 0 || byear % 400 == 0) {
						System.out
								.println("StockindepotBean:searchAllStockInd()-->提示:你输入的开始日期是润年,2月份是29天!");
					} else if (bdate.trim().substring(5,7).trim().equals("02")&& bdate.trim().substring(8,10).trim().equals("29")) {
						bdate = bdate.trim().substring(0,8).trim() + "28";
					}
					// Start and end times are added so that bills received on the end day fall
					// inside the range.
					tbdate = Utils.specCharInSQL(Utils.pasteStr(bdate.trim())) + " 00:00:00.000";//format hh:mm:ss
				} else {
					tbdate = "1900-01-01";
				}
				if (edate != null && !edate.equals("")) {
					eyear = Integer.parseInt(edate.trim().substring(0,4));
					if (eyear % 4 == 0&& eyear % 100 != 0 || eyear % 400 == 0) {
						System.out
								.println("StockindepotBean:searchAllStockInd()-->提示:你输入的结束日期是润年,2月份是29天!");
					} else if (edate.trim().substring(5,7).trim().equals("02")&& edate.trim().substring(8,10).trim().equals("29")) {
						edate = edate.trim().substring(0,8).trim() + "28";
					}
					tedate = Utils.specCharInSQL(Utils.pasteStr(edate.trim())) + " 23:59:59.000";
				} else {
					tedate = "3000-01-01";
				}
				
				 if (usrid == null) {
					 usrid = "";
				 }else{
					 usrid = usrid.trim();
				 }
		//查询所有的人还是仅自己的-begin
				 vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301",tenantID);
				 // Unlike getAllStockIndepoth, prmflg starts as "F", so a user with no permission
				 // vector sees only their own bills; module G0301 is used for every search.
				 if(vectorModprm != null && vectorModprm.size()>0)
				 {
	
					 prmflg = vectorModprm.get(5).toString();
					 if(prmflg != null && !prmflg.equals(""))
					    {
							prmflg = prmflg.trim();
						}
				     else
					    {
							prmflg = "F";
						}
				  }

				 //根据用户获取操作员
				 stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
				 if(stfinf != null && stfinf.size()>0)
				 {
					 if(stfinf.get(1) == null)
					 {
						 stfcod = "";
					 }
					 else
					 {
						 stfcod = stfinf.get(1).toString().trim();
					 }

					  if(stfinf.get(0) == null)
					  {
						  stfnam = "";
					  }
					  else
					  {
						  stfnam = stfinf.get(0).toString().trim();
					  }
				 }
		
				 
				 if(prmflg.equals("F"))//只看自己的记录或自己主管仓库的记录
	             {
	                 // Same owner-or-warehouse-director rule as getAllStockIndepoth, applied to
	                 // the ch alias.
	                 strstfinfo = " and (isnull(ch.c_operator,'')='"+stfcod+"' "+"or isnull((select tw.c_dir from tba_wahset as tw where tw.c_wahnum = ch.c_wahnum),'') like '%"+stfnam+"%')";
	             }
		      //查询所有的人还是仅自己的-end
				 
			if (stockindnum == null) {
				stockindnum = "";
			} else {
				stockindnum = stockindnum.trim();
			}
            stockindnum = Utils.pasteStr(stockindnum);
            stockindnum = Utils.specCharInSQL(stockindnum);
			if (stockindnum.equals("")) {
				strStockindnum = "";
			} else {
				// Bill and order numbers match anywhere in the stored number, not exactly as in
				// getAllStockIndepoth.
				strStockindnum = " and isnull(ch.c_stockindnum,'') like '%"+ stockindnum + "%' ";
			}
			
			if (splnam == null) {
				splnam = "";
			} else {
				splnam = splnam.trim();
			}
            splnam = Utils.pasteStr(splnam);
            splnam = Utils.specCharInSQL(splnam);
			if (splnam.equals("")) {
				strSplnum = "";
			} else {
				// The supplier name is matched in tba_splcod and turned into a list of supplier
				// numbers.
				strSplnum = " and (isnull(ch.c_splnum,'') in (select sp.c_splnum from tba_splcod as sp where sp.c_splnam like '%"+splnam+"%')) ";
			}

			if (stockordnum == null) {
				stockordnum = "";
			} else {
				stockordnum = stockordnum.trim();
			}
            stockordnum = Utils.pasteStr(stockordnum);
            stockordnum = Utils.specCharInSQL(stockordnum);
			if (stockordnum.equals("")) {
				strStockordnum = "";
			} else {
				strStockordnum = " and isnull(ch.c_stockordnum,'') like '%"+ stockordnum + "%' ";
			}
			
			if (operator == null) {
				operator = "";
			} else {
				operator = operator.trim();
			}
            operator = Utils.pasteStr(operator);
            operator = Utils.specCharInSQL(operator);
			if (operator.equals("")) {
				strOperator = "";
			} else {
				// The operator is an exact staff-number match.
				strOperator = " and isnull(ch.c_operator,'')='" + operator + "' ";
			}
			
			if (goods == null) {
				goods = "";
			} else {
				goods = goods.trim();
			}
            goods = Utils.pasteStr(goods);
            goods = Utils.specCharInSQL(goods);
			if (goods.equals("")) {
				// With no goods term the old-style outer join *= keeps headers that have no detail
				// lines, whose goods columns come back null; with a term the join is inner and
				// only lines whose name, number or standard contain the term are returned.
				strGoods = " and ch.c_stockindnum *= isnull(cd.c_stockindnum,'')";
			} else {
				strGoods = " and ch.c_stockindnum = isnull(cd.c_stockindnum,'') and (lower(isnull(cd.c_goonam,'')) like lower('%"+ goods+ "%') "
				         + " or lower(isnull(cd.c_goonum,'')) like lower('%"+ goods+ "%') "
				         + " or lower(isnull(cd.c_standard,'')) like lower('%"+ goods+ "%')) ";
			}
			
			if (wahnum == null) {
				wahnum = "";
			} else {
				wahnum = wahnum.trim();
			}
            wahnum = Utils.pasteStr(wahnum);
            wahnum = Utils.specCharInSQL(wahnum);
			if (!wahnum.equals("")) {
				strWahnum = " and isnull(ch.c_wahnum,'') = '"+ wahnum+ "' ";
			}
			//获得前台信息--end--
			
			strSql = "select ch.c_stockindnum,"
				+ "substring(ch.c_operatdate,1,10),"
				+ "ch.c_operator,"
				+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as operatorman,"
				+ "ch.c_status,"
				+ "substring(ch.c_recdat,1,10),"
				+ "ch.c_stockordnum,"
				+ "ch.c_splnum,"
				+ "ch.c_remark,"
				+ "ch.c_wahnum,"
				+ "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as splnam,"
				+ "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam,"
				+ "cd.c_goonum,"
				+ "cd.c_goonam,"
				+ "cd.c_standard,"
				+ "cd.c_unit,"
				+ "cd.c_qty,"
				+ "cd.c_remark,"
				+ "cd.c_amt,"
				+ "cd.c_price, "
			    + "ch.c_contractnum,"//合同号
			    + "ch.c_checkman,"//检验员
			    + "ch.c_recmrk,"
			    + "ch.c_wahman,"//仓管员
			    + "cd.c_disqty"
				+ " from DBA.tbs_stockindepoth as ch " 
				+ ", DBA.tbs_stockindepotd as cd "
				+ "where ch.c_recdat between '" + tbdate + "' and '"+ tedate + "'"
				+ " and isnull(c_recmrk,'') = 'I' "//查询入厂入库单
				+ strStockindnum
				+ strSplnum
				+ strStockordnum
				+ strOperator
				+ strGoods
				+ strstfinfo //值域过滤条件
				+ strWahnum
				+ "order by ch.c_operatdate desc , ch.c_stockindnum desc";
			// The second argument equals the 25 selected columns; rows arrive newest operate date
			// first, so paging runs in that order.
			al_Tmp = dbManipulation.execSQL(strSql,25);
			Iterator it = al_Tmp.iterator(); 
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
			    al_Tmp2 = (ArrayList)it.next();
			    //只取当前页的记录
			    if (!(count>=pageCount*(pageIndex-1) && count<pageCount*pageIndex)) {
			       // count is the zero-based row number and grows for every row, kept or skipped:
			       // with pageCount 20 and pageIndex 2, rows 20 to 39 are returned.
			       count++;
			       continue;
			    }else{
			    	count++;
			    }
			    
			    //用于装载单条记录的各个字段值--begin
			    if (al_Tmp2.get(0) == null) {
			    	strstockindnum = "";
			    } else {
			    	strstockindnum = al_Tmp2.get(0).toString().trim();
			    }
				if ((al_Tmp2.get(1) == null)||al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
					stroperatdate = "";
				} else {
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}
				if (al_Tmp2.get(2) == null) {
					stroperator = "";
				} else {
					stroperator = al_Tmp2.get(2).toString().trim();
				}
				if (al_Tmp2.get(3) == null) {
					stroperatornam = "";
				} else {
					stroperatornam = al_Tmp2.get(3).toString().trim();
				}
				// Same status labels as getAllStockIndepoth.
				if ((al_Tmp2.get(4) == null)
						|| al_Tmp2.get(4).toString().trim().equals("")) {
					strstatus = "录入";
				} else {
					switch (Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
	                    case 0 :
		                    strstatus = "作废";//若状态为0则表示该单已作废
		                    break;
		                case 1 :
			                strstatus = "录入";
			                break;
		                case 2 :
			                strstatus = "确认";
			                break;
		                case 3 :
			                strstatus = "申请审批";
			                break;
		                case 4 :
			                strstatus = "审批退回";
			                break;
		                case 5 :
			                strstatus = "审批通过未确认";
			                break;
		                case 6 :
			                strstatus = "审批通过";
			                break;
						default :
			                strstatus = "录入";
			                break;
					}
				}
				if ((al_Tmp2.get(5) == null)||al_Tmp2.get(5).toString().trim().equals("1900-01-01")) {
					strrecdat = "";
				}else{
					strrecdat = al_Tmp2.get(5).toString().trim();
				}
				if (al_Tmp2.get(6) == null) {
					strstockordnum = "";
				} else {
					strstockordnum = al_Tmp2.get(6).toString().trim();
				}
				
				if (al_Tmp2.get(8) == null) {
					strremark = "";
				} else {
					strremark = al_Tmp2.get(8).toString().trim();
				}

				if (al_Tmp2.get(10) == null) {
					strsplnam = "";
				} else {
					strsplnam = al_Tmp2.get(10).toString().trim();
				}
				if (al_Tmp2.get(11) == null) {
					strwahnam = "";
				} else {
					strwahnam = al_Tmp2.get(11).toString().trim();
				}
				if (al_Tmp2.get(12) == null) {
					goonum = "";
				} else {
					goonum = al_Tmp2.get(12).toString().trim();
				}
				if (al_Tmp2.get(13) == null) {
					goonam = "";
				} else {
					goonam = al_Tmp2.get(13).toString().trim();
				}
				if (al_Tmp2.get(14) == null) {
					standard = "";
				} else {
					standard = al_Tmp2.get(14).toString().trim();
				}
				if (al_Tmp2.get(15) == null) {
					unit = "";
				} else {
					unit = al_Tmp2.get(15).toString().trim();
				}
				if (al_Tmp2.get(16) == null) {
					qty = "";
				} else {
					qty = al_Tmp2.get(16).toString().trim();
				}
				if (al_Tmp2.get(17) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(17).toString().trim();
				}
				if (al_Tmp2.get(18) == null) {
					amt = "";
				} else {
					amt = al_Tmp2.get(18).toString().trim();
				}
				if (al_Tmp2.get(19) == null) {
					price = "";
				} else {
					price = al_Tmp2.get(19).toString().trim();
				}
				if (al_Tmp2.get(21) == null) {
					strcheckman = "";
				} else {
					strcheckman = al_Tmp2.get(21).toString().trim();
				}
				if (al_Tmp2.get(23) == null) {
					strwahman = "";
				} else {
					strwahman = al_Tmp2.get(23).toString().trim();
				}
				if (al_Tmp2.get(24) == null) {
					disqty = "";
				} else {
					disqty = al_Tmp2.get(24).toString().trim();
				}
				
				//用于装载单条记录的各个字段值--end
				
				al.add(strstockindnum);//入厂入库编号
				al.add(stroperatdate);//操作日期
				al.add(stroperator);//操作员编号
				al.add(stroperatornam);//操作员姓名
				al.add(strstatus);//状态
				al.add(strrecdat);	 //进货日期
				al.add(strstockordnum);//采购单号
				al.add(strremark);//备注
				al.add(strsplnam);//供货商名字
				al.add(strwahnam);//仓库名
				al.add(goonum);//进货单商品编号
				al.add(goonam);	 //进货单种商品名称
				al.add(standard);// 规格
				al.add(unit);//单位
    		    al.add(qty);//数量
    		    al.add(remark);//商品备注
    		    al.add(amt);//实际金额
				al.add(price);//价格
				al.add(strcheckman);//检验员
				al.add(strwahman);//仓管员
    	        al.add(disqty);//合格数量
				// Each row holds 21 values in the order set out above.
				arraylist.add(al);
			}
			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			 log.writeLog("ERROR","","","StockindepotBean","searchAllStockInd","StockindepotBean--->searchAllStockInd():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockindepotBean-->searchAllStockInd():关闭数据库失败"+ e.getMessage());
			}
		}
	}

	/**
	 * 更新库存
	 * 
	 * @param wahnum
	 *            仓库号
	 * @param indepotd
	 *            入库信息
	 * @param recmrk 入库标记
	 * @return boolean
	 */
	public boolean updStockIndepotForStock(String wahnum,Vector indepotd,String recmrk) {
		// Applies detail lines to warehouse stock one at a time through
		// StockManagerBean.renewalStock. Returns true only when at least one call was made and
		// every call succeeded; an empty warehouse, no lines, or every line skipped gives false.
		stockindepotdBean indepotdbean = null;
		String goonum = "";
		String qty = "";
		String price = "";
	    String amt = "";
	    String remark = "";
	    String disqty = "";
	    boolean updflg = false;
	    boolean failed = false;

		if (wahnum == null) {
			wahnum = "";
		} else {
			wahnum = wahnum.trim();
		}
		if (recmrk == null) {
			recmrk = "";
		} else {
			recmrk = recmrk.trim();
		}
		try {
			if (!wahnum.equals("") && indepotd !=null ) {
				for(int i=0;i<indepotd.size();i++)
				{
					indepotdbean = new stockindepotdBean();
					indepotdbean = (stockindepotdBean)indepotd.get(i);
					goonum = indepotdbean.getGoonum();
					qty = indepotdbean.getQty();
					price = indepotdbean.getPrice();
					amt = indepotdbean.getAmt();
					remark = indepotdbean.getRemark();
					disqty = indepotdbean.getDisqty();
					if(goonum == null)
					{
						goonum = "";
					}
					else
					{
						goonum = goonum.trim();
					}
					// Blank quantities, prices and amounts are sent as "0".
					if(qty == null || qty.equals(""))
					{
						qty = "0";
					}
					else
					{
						qty = qty.trim();
					}
					if(disqty == null || disqty.equals(""))
					{
						disqty = "0";
					}
					else
					{
						disqty = disqty.trim();
					}
					if(price == null || price.equals(""))
					{
						price = "0";
					}
					else
					{
						price = price.trim();
					}
					if(amt == null || amt.equals(""))
					{
						amt = "0";
					}
					else
					{
						amt = amt.trim();
					}
					// A missing remark is sent as "0", not as an empty string.
					if(remark == null)
					{
						remark = "0";
					}
					else
					{
						remark = remark.trim();
					}
					// Lines whose remark is exactly "B" are not sent to stock.
					if (!"B".equals(remark)) {
					    // Once a call fails, failed stays true and every later result is forced to
					    // false, so the final flag is false if any call failed: results true,
					    // false, true give true, then false, then false.
					    updflg = stock.renewalStock(wahnum,goonum,"",qty,price,amt,remark,recmrk,disqty) && !failed;
					    failed = !updflg;
					 }
				}
			}
			return updflg;
		} catch (Exception ex) {
			 log.writeLog("ERROR","","","StockindepotBean","updStockIndepotForStock","StockindepotBean--->updStockIndepotForStock():异常"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}

	}
	//根据入库单号对采购订单的入库数量的更新
	public boolean updStockOrdStockQty(String stockordnum ,Vector indepotd , boolean strsign ){
		// Recomputes the stocked-in quantity of a purchase order's lines from every non-void
		// stock-in bill linked to it, then resets the order's status. strsign true subtracts the
		// given bill's own quantity, as when a bill is voided. Returns the last line update's flag
		// combined with the status update's flag; with an empty order number or no lines nothing
		// runs and true is returned.
		stockindepotdBean indepotdbean = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql ="";
		String goonum ="";
		String stockinqty ="";
		String stockindnum ="";
		String disstockinqty ="";
		String strstockinqty ="";
		String tmpstockinqty ="";
		String sumqty = "";
        String sumdisqty = "";
        double dsumqty = 0;
        double dsumdisqty = 0;
        boolean updflg = true;
        boolean updflg2 = true;
        String oriseqno = "";
        if( stockordnum == null )
            stockordnum = "";
        else
            stockordnum = stockordnum.trim();
        stockordnum = Utils.pasteStr( stockordnum );
		try{ 
			dbManipulation = new DBManipulation1("usr");
			if( !stockordnum.equals("") && indepotd != null ){
				int i = 0;
				while( i < indepotd.size() ){
					indepotdbean = new stockindepotdBean();
					indepotdbean = (stockindepotdBean)indepotd.get(i);
					goonum = indepotdbean.getGoonum();
					// The bill number is taken from each line bean, so beans must carry their bill
					// number, as those from getStockIndepotdByStk do.
					stockindnum = indepotdbean.getStockindnum();
					oriseqno = indepotdbean.getOriseqno();
					if( goonum == null )
                        goonum = "";
                    else
                        goonum = goonum.trim();
                    goonum = Utils.pasteStr( goonum );
                    
                    if( oriseqno == null )
                        oriseqno = "";
                    else
                        oriseqno = oriseqno.trim();
                    oriseqno = Utils.pasteStr( oriseqno );
                    
                    if( disstockinqty == null || disstockinqty.equals("") )
                    	disstockinqty = "0";
                    else
                    	disstockinqty = disstockinqty.trim();
                    
                    if( stockindnum == null )
                    	stockindnum = "";
                    else
                    	stockindnum = stockindnum.trim();
                    stockindnum = Utils.pasteStr( stockindnum );
                    //获取入库/退货单中的数量，并且剔除当前入库/退货单的数量
                    strSql = "select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0),"+
                    "isnull((select isnull(dod.c_qty,0)+isnull(dod.c_disqty,0) from DBA.tbs_stockindepotd as dod where c_stockindnum = '"+stockindnum+"' and isnull(dod.c_goonum,'')='"+goonum+"'),0) as stockinqty "+
                    "from DBA.tbs_stockorderd as dad, DBA.tbs_stockindepoth as doh,DBA.tbs_stockindepotd as dod "+
                    "where doh.c_stockindnum=dod.c_stockindnum and doh.c_stockordnum=dad.c_stockordernum "+
                    " and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_stockordernum,'')='"+stockordnum+"' "+
                    " and isnull(dad.c_goonum,'')='"+goonum+"' and isnull(dad.c_seqno,'') in (select s.c_oriseqno from tbs_stockinverifyd as s where isnull(s.c_seqno,'') = dod.c_oriseqno)";
                    // Columns 0 and 1 total quantity and rejected quantity for this order and
                    // goods over all non-void bills, limited to order lines reached through the
                    // inspection line's original sequence number; column 2 is this bill's own
                    // quantity plus rejected quantity for the goods.
                    al_Tmp = dbManipulation.execSQL( strSql , 3 );
                    Iterator it = al_Tmp.iterator();
                    if(it.hasNext()){
                    	al_Tmp2 = (ArrayList)it.next();
                    	if( al_Tmp2.get(0) == null)
                    	    sumqty = "0";
                    	else
                    	    sumqty = al_Tmp2.get(0).toString().trim();
                    	
                    	if( al_Tmp2.get(1) == null)
                    	    sumdisqty = "0";
                    	else
                    	    sumdisqty = al_Tmp2.get(1).toString().trim();
                    	
                    	if( sumqty == null || sumqty.equals("") )
                    		dsumqty = 0;
                    	else
                    		dsumqty = Double.parseDouble(sumqty);
                    	
                    	if( sumdisqty == null || sumdisqty.equals("") )
                    	    dsumdisqty = 0;
                        else
                        	dsumdisqty = Double.parseDouble(sumdisqty);
                    	
                    	// Stocked-in counts accepted plus rejected quantity: totals 4 and 1 give
                    	// 5.0.
                    	dsumqty += dsumdisqty;
                    	sumqty = String.valueOf(dsumqty);
                    	
                    	if( al_Tmp2.get(2) == null || al_Tmp2.get(2).equals("") )
                        	stockinqty = "0";
                        else
                        	stockinqty = al_Tmp2.get(2).toString().trim();
                        
                    	// With strsign false the literal "0" is appended to the number text, so
                    	// 5.0 becomes 5.00 and keeps its value; with strsign true the text becomes
                    	// a subtraction such as 5.0-3 followed by the divisor.
                    	if( strsign )
                            strstockinqty = "-"+stockinqty;
                        else
                            strstockinqty = "0";
                    	
                    	// The divisor is the number of order lines with this order and goods,
                    	// defaulting to 1; with strsign false and one such line, a total of 5.0 is
                    	// written as 5.00/1.
                    	strSql = "update DBA.tbs_stockorderd set c_stockinqty=("+sumqty+strstockinqty+"/isnull((select count(*) from DBA.tbs_stockorderd as sod where isnull(sod.c_stockordernum,'')='"+stockordnum+"' and isnull(sod.c_goonum,'')='"+goonum+"'),1))"+
                    	" where isnull(c_stockordernum,'')='"+stockordnum+"' and isnull(c_goonum,'')='"+goonum+"'"+
                    	" and isnull(c_seqno,'') in (select s.c_oriseqno from tbs_stockinverifyd as s where isnull(s.c_seqno,'') = '"+oriseqno+"')";
                    	
                    	updflg = dbManipulation.execUpdate( strSql );
                    }
					i++;
				}
			// 根据入库数量更新采购订单状态
				strSql = "select if((select count(1) from DBA.tbs_stockorderd as dad1 where dad1.c_stockordernum=dh.c_stockordernum and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0)) "+
		          ">=(select count(1) from DBA.tbs_stockorderd as dad2 where dad2.c_stockordernum=dh.c_stockordernum) ) "+
		          "then '1' else '0' endif from DBA.tbs_stockorderh as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_stockordernum,'')='"+stockordnum+"' "+
		          "and (select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_stockorderd as d where d.c_stockordernum=dh.c_stockordernum)>0 ";
				// Decides the order's status: '1' when every order line's quantity is covered by
				// its stocked-in quantity, '0' otherwise. A header is considered only if its
				// status is neither 0 nor 1 and something has been stocked in.
				al_Tmp = dbManipulation.execSQL( strSql , 1 );
				Iterator it2 = al_Tmp.iterator();
				if( it2.hasNext() ){
					al_Tmp2 = (ArrayList)it2.next();
					if( al_Tmp2.get(0) == null )
						tmpstockinqty = "";
					else
						tmpstockinqty = al_Tmp2.get(0).toString().trim();
					// '1' sets order status 5 and '0' status 3; no qualifying header (nothing
					// stocked in, or status 0 or 1) sets status 2.
					if( tmpstockinqty.equals("1") )
						updflg2 = stockord.setStockOrderStatus( stockordnum, "5" );
					else if( tmpstockinqty.equals("0") )
						updflg2 = stockord.setStockOrderStatus( stockordnum, "3" );	
				}else
					updflg2 = stockord.setStockOrderStatus( stockordnum, "2" );
			}
			// updflg reflects only the last line's update.
			if( updflg && updflg2 )
				return true;
			else
				return false;
		}catch(Exception ex){
		    log.writeLog("ERROR","","","StockindepotBean","updStockOrdStockQty","StockindepotBean--->updStockOrdStockQty():异常--->strSql="+strSql);
		    throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockindepotBean-->updStockOrdStockQty():关闭数据库失败"+e.getMessage());
			}
		}
	}
	
	//根据入库单号对采验收通知单的入库数量的更新
	public boolean updInstockForChkStockQty(String stockinverifynum ,Vector indepotd , boolean strsign ){
		// Recomputes the stocked-in and rejected-stocked quantities of an inspection note's lines
		// from all non-void bills linked to it, then resets the note's status. Unlike
		// updStockOrdStockQty, the two totals go to separate columns and no division is applied;
		// with an empty note number or no lines nothing runs and true is returned.
		stockindepotdBean indepotdbean = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql ="";
		String oriseqno ="";
		String goonum ="";
		String stockqty ="";
		String stockindnum = "";
		String disstockqty = "";
		String strstockqty = "";
		String strdisstockqty = "";
		String tmpstockinqty ="";
        String sumqty = "";
        String sumdisqty = "";
        boolean updflg = true;
        boolean updflg2 = true;
        if( stockinverifynum == null )
            stockinverifynum = "";
        else
            stockinverifynum = stockinverifynum.trim();
        stockinverifynum = Utils.pasteStr( stockinverifynum );
		try{ 
			dbManipulation = new DBManipulation1("usr");
			if( !stockinverifynum.equals("") && indepotd != null ){
				int i = 0;
				while( i < indepotd.size() ){
					indepotdbean = new stockindepotdBean();
					indepotdbean = (stockindepotdBean)indepotd.get(i);
					goonum = indepotdbean.getGoonum();
					stockindnum = indepotdbean.getStockindnum();
					oriseqno = indepotdbean.getOriseqno();
					if( oriseqno == null )
                        oriseqno = "";
                    else
                        oriseqno = oriseqno.trim();
                    oriseqno = Utils.pasteStr( oriseqno );
					if( goonum == null )
                        goonum = "";
                    else
                        goonum = goonum.trim();
                    goonum = Utils.pasteStr( goonum );
                    if( stockindnum == null )
                    	stockindnum = "";
                    else
                    	stockindnum = stockindnum.trim();
                    stockindnum = Utils.pasteStr( stockindnum );
                    //获取入库/退货单中的数量，并且剔除当前入库/退货单的数量
                    strSql = "select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0),"+
                    "(select dod.c_qty from DBA.tbs_stockindepotd as dod where c_stockindnum = '"+stockindnum+"' and isnull(dod.c_goonum,'')='"+goonum+"')as c_qty,"+
                    "(select dod.c_disqty from DBA.tbs_stockindepotd as dod where c_stockindnum = '"+stockindnum+"' and isnull(dod.c_goonum,'')='"+goonum+"')as c_disqty "+
                    "from DBA.tbs_stockinverifyd as dad, DBA.tbs_stockindepoth as doh,DBA.tbs_stockindepotd as dod "+
                    "where doh.c_stockindnum=dod.c_stockindnum and doh.c_stockinverifynum=dad.c_stockinverifynum "+
                    " and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_stockinverifynum,'')='"+stockinverifynum+"' "+
                    " and isnull(dad.c_goonum,'')='"+goonum+"' and isnull(dad.c_seqno,'') = dod.c_oriseqno";
                    // Columns are the total quantity, the total rejected quantity, then this
                    // bill's own quantity and rejected quantity for the goods; bill lines are tied
                    // to inspection lines by their original sequence number.
                    al_Tmp = dbManipulation.execSQL( strSql , 4 );
                    Iterator it = al_Tmp.iterator();
                    if(it.hasNext()){
                    	al_Tmp2 = (ArrayList)it.next();
                    	if( al_Tmp2.get(0) == null)
                    	    sumqty = "0";
                    	else
                    	    sumqty = al_Tmp2.get(0).toString().trim();
                    	
                    	if( al_Tmp2.get(1) == null)
                    	    sumdisqty = "0";
                    	else
                    	    sumdisqty = al_Tmp2.get(1).toString().trim();
                    	
                    	if( al_Tmp2.get(2) == null || al_Tmp2.get(2).equals("") )
                    		stockqty = "0";
                    	else
                    		stockqty = al_Tmp2.get(2).toString().trim();
                        
                    	if( al_Tmp2.get(3) == null || al_Tmp2.get(3).equals("") )
                    		disstockqty = "0";
                    	else
                    		disstockqty = al_Tmp2.get(3).toString().trim();
                    	
                    	// With strsign true the bill's own quantities follow a minus sign, so the
                    	// database subtracts them from the totals.
                    	if( strsign ){
                            strstockqty = "-"+stockqty;
                            strdisstockqty = "-"+disstockqty;
                    	}
                        else{
                            strstockqty = "0";
                            strdisstockqty = "0";
                        }
                    	
                    	// The inspection line is picked by note number, goods number and the bill
                    	// line's original sequence number.
                    	strSql = "update DBA.tbs_stockinverifyd set c_stockinqty="+sumqty+strstockqty+","+
                    	"c_disstockinqty="+sumdisqty+strdisstockqty+ 
                    	" where isnull(c_stockinverifynum,'')='"+stockinverifynum+"' and isnull(c_goonum,'')='"+goonum+"' "+
                    	"and isnull(c_seqno,'') = '"+oriseqno+"' ";
                    	updflg = dbManipulation.execUpdate( strSql );
                    }
					i++;
				}
			// 根据入库数量更新验收通知单状态
				strSql = "select if((select count(1) from DBA.tbs_stockinverifyd as dad1 where dad1.c_stockinverifynum=dh.c_stockinverifynum "+
				"and isnull(dad1.c_qty,0)<=(isnull(dad1.c_stockinqty,0)+isnull(dad1.c_disstockinqty,0))) >=(select count(1) from DBA.tbs_stockinverifyd as dad2 "+
				"where dad2.c_stockinverifynum=dh.c_stockinverifynum)) then '1' else '0' endif from DBA.tbs_stockinverifyh as dh "+
				"where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_status,'')!='2'"+
				"and isnull(dh.c_stockinverifynum,'')='"+stockinverifynum+"' "+
				"and (select sum(isnull(d.c_stockinqty,0))+sum(isnull(d.c_disstockinqty,0)) from DBA.tbs_stockinverifyd as d where d.c_stockinverifynum=dh.c_stockinverifynum)>0 ";
				// '1' when every line's quantity is covered by stocked-in plus rejected quantity;
				// a note is considered only if its status is not 0, 1 or 2 and something has been
				// stocked in.
				al_Tmp = dbManipulation.execSQL( strSql , 1 );
				Iterator it2 = al_Tmp.iterator();
				if( it2.hasNext() ){
					al_Tmp2 = (ArrayList)it2.next();
					if( al_Tmp2.get(0) == null )
						tmpstockinqty = "";
					else
						tmpstockinqty = al_Tmp2.get(0).toString().trim();
					// '1' sets status 5 (stocked in) and '0' status 4 (partly stocked in); no
					// qualifying note sets status 3 (inspected), the labels used by
					// getAllInstockForChkhInStockIndepot.
					if( tmpstockinqty.equals("1") )
						updflg2 = instockfor.setInstockForChkStatus( stockinverifynum, "5" );
					else if( tmpstockinqty.equals("0") )
						updflg2 = instockfor.setInstockForChkStatus( stockinverifynum, "4" );	
				}else
					updflg2 = instockfor.setInstockForChkStatus( stockinverifynum, "3" );
			}
			if( updflg && updflg2 )
				return true;
			else
				return false;
		}catch(Exception ex){
		    log.writeLog("ERROR","","","StockindepotBean","updInstockForChkStockQty","StockindepotBean--->updInstockForChkStockQty():异常--->strSql="+strSql);
		    throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockindepotBean-->updInstockForChkStockQty():关闭数据库失败"+e.getMessage());
			}
		}
	}

	
	
	/**
	 * Lists inspection notes of stock-in type 'S' in status 3 or 4, the notes a stock-in bill can
	 * be made from. A user whose flag is "F", or who has no permission vector, sees only notes
	 * they operated; strwhere, when given, replaces the default ordering and is appended unchanged
	 * after the filters.
	 */
	public HashMap getAllInstockForChkhInStockIndepot(String usrid,
			String strwhere) {
		// 连接数据库
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList stfinf = new ArrayList();

		Vector vectorModprm = null;
		String strstfcod = "";
		String prmflg = "F";
		String stfcod = "";
		String strSql = "";
		String strstockinverifynum = "";
		String stroperatdate = "";

		String stroperatorcod = "";
		String stroperatorman = "";
		String strstatus = "";
		String strsplnum = "";
		String strsplnam = "";
		String strordernum = "";
		String strsendverifyman = "";
		String strremark = "";

		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301", tenantID);
			if (vectorModprm != null && vectorModprm.size() > 0) {
				prmflg = vectorModprm.get(5).toString(); // 获得该功能绑定的权限
				if (prmflg == null || prmflg.equals("")) {
					prmflg = "F";
				} else {
					prmflg = prmflg.trim();
				}
			}

			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid)); // 根据usrid获得人员信息
			if (stfinf != null && stfinf.size() > 0) {
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}

			// 如果标志为自己，则返回操作人为自己的结果集
			if (prmflg.equals("F")) {
				strstfcod = " and isnull(sh.c_operatorcod,'')='" + stfcod
						+ "' ";
			}

			if (strwhere == null || strwhere.equals("")) {
				strwhere = " order by sh.c_operatdate desc,sh.c_stockinverifynum desc";
			} else {
				strwhere = strwhere.trim();
				
			}

			strSql = "select sh.c_stockinverifynum,"
					+ "substring(sh.c_operatdate,1,10),"
					+ "sh.c_operatorcod,"
					+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) as operatorman,"
					+ "sh.c_status,"
					+ "sh.c_stockintype,"
					+ "sh.c_splnum,"
					+ "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"
					+ "sh.c_ordernum,"
					+ "sh.c_remark,"
					+ "sh.c_sendverifyman "
					+ " from DBA.tbs_stockinverifyh as sh where (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4') and isnull(sh.c_stockintype,'')='S' "
					+ strstfcod + strwhere;
			// The second argument equals the 11 selected columns.
			al_Tmp = dbManipulation.execSQL(strSql, 11);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null) {
					strstockinverifynum = "";
				} else {
					strstockinverifynum = al_Tmp2.get(0).toString().trim();
				}
				// The note number passes through Utils.specialReal and then Utils.pasteStr before
				// being returned.
				strstockinverifynum = Utils.specialReal(strstockinverifynum);
				strstockinverifynum = Utils.pasteStr(strstockinverifynum);

				if (al_Tmp2.get(1) == null
						|| al_Tmp2.get(1).toString().trim()
								.equals("1900-01-01")) {
					stroperatdate = "";
				} else {
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}

				if (al_Tmp2.get(2) == null) {
					stroperatorcod = "";
				} else {
					stroperatorcod = al_Tmp2.get(2).toString().trim();
				}

				if (al_Tmp2.get(3) == null) {
					stroperatorman = "";
				} else {
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}

				if (al_Tmp2.get(4) == null
						|| al_Tmp2.get(4).toString().trim().equals("")) {
					strstatus = "录入";
				} else {
					// Note status labels: 0 void, 1 entered, 2 confirmed, 3 inspected, 4 partly
					// stocked in, 5 stocked in; blank or unknown codes show as entered.
					switch (Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
					case 0:
						strstatus = "作废";
						break;
					case 1:
						strstatus = "录入";
						break;
					case 2:
						strstatus = "确认";
						break;
					case 3:
						strstatus = "已检验";
						break;
					case 4:
						strstatus = "部分入库";
						break;
					case 5:
						strstatus = "已入库";
						break;
					default:
						strstatus = "录入";
						break;
					}

				}

				if (al_Tmp2.get(6) == null) {
					strsplnum = "";
				} else {
					strsplnum = al_Tmp2.get(6).toString().trim();
				}

				if (al_Tmp2.get(7) == null) {
					strsplnam = "";
				} else {
					strsplnam = al_Tmp2.get(7).toString().trim();
				}

				if (al_Tmp2.get(8) == null) {
					strordernum = "";
				} else {
					strordernum = al_Tmp2.get(8).toString().trim();
				}
				if (al_Tmp2.get(9) == null) {
					strremark = "";
				} else {
					strremark = al_Tmp2.get(9).toString().trim();
				}

				if (al_Tmp2.get(10) == null) {
					strsendverifyman = "";
				} else {
					strsendverifyman = al_Tmp2.get(10).toString().trim();
				}

				
                // Ten values per note in this order; column 5, the stock-in type, is not included.
                al.add(strstockinverifynum);
                al.add(stroperatdate);
                al.add(stroperatorcod);
                al.add(stroperatorman);
                al.add(strstatus);
                al.add(strsplnum);
                al.add(strsplnam);
                al.add(strordernum);
                al.add(strremark);
                al.add(strsendverifyman);
				arraylist.add(al);

			}

			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "","OutProcInstockBean","getAllInstockForChkhInOutProStock","OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql="+strSql);

			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// 释放数据库连接
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():"
								+ "关闭数据库失败" + e.getMessage());
			}
		}
	}
	/**
	 * 获取一条入库主档表信息
	 * 
	 * @param stockindnum
	 *            入库通知单号
	 * @return HashMap 打印预览数据
	 **/
	public HashMap getOneStockIndhprint(String stockindnum, String recmrk) {
		// Builds print data for one header: "Record" holds at most one 10-value list and "columns"
		// names those values in the same order, so a report can bind them by name.
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		String strcolumns = "";
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String checkman = "";
		String wahman = "";
		String wahnum = "";
		String recdat = "";
		String operatdate = "";
		String stockordnum = "";
		String stroperatorman = "";
		String splnam = "";
		String remark = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (stockindnum == null) {
				stockindnum = "";
			} else {
				stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			// recmrk is neither trimmed nor defaulted here; a null value is joined into the SQL as
			// the text null.
			if (recmrk != null) {
				recmrk = Utils.pasteStr(recmrk);
			}
			strSql = "select ch.c_stockindnum,"
					+ "substring(ch.c_operatdate,1,10),"
					+ "ch.c_operator,"
					+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"
					+ "substring(ch.c_recdat,1,10),"
					+ "ch.c_status,"
					+ "ch.c_remark,"
					+ "ch.c_checkman,"
					+ "ch.c_wahman,"
					+ "ch.c_wahnum,"
					+ "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
					+ "ch.c_splnum,"
					+ "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as c_splnam,"
					+ "ch.c_stockordnum" + " from DBA.tbs_stockindepoth as ch"
					+ " where isnull(ch.c_stockindnum,'')='" + stockindnum
					+ "' and ch.c_recmrk = '" + recmrk + "'";

			// The second argument equals the 14 selected columns; the row takes the input number
			// and columns 1, 3, 4, 6, 7, 8, 9, 12 and 13.
			al_Tmp = dbManipulation.execSQL(strSql, 14);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(1) == null
						|| al_Tmp2.get(1).toString().trim()
								.equals("1900-01-01")) {
					operatdate = "";
				} else {
					operatdate = al_Tmp2.get(1).toString().trim();
				}

				if (al_Tmp2.get(3) == null) {
					stroperatorman = "";
				} else {
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}

				if (al_Tmp2.get(4) == null
						|| al_Tmp2.get(4).toString().trim()
								.equals("1900-01-01")) {
					recdat = "";
				} else {
					recdat = al_Tmp2.get(4).toString().trim();
				}

				if (al_Tmp2.get(7) == null) {
					checkman = "";
				} else {
					checkman = al_Tmp2.get(7).toString().trim();
				}
				if (al_Tmp2.get(8) == null) {
					wahman = "";
				} else {
					wahman = al_Tmp2.get(8).toString().trim();
				}
				if (al_Tmp2.get(9) == null) {
					wahnum = "";
				} else {
					wahnum = al_Tmp2.get(9).toString().trim();
				}

				if (al_Tmp2.get(12) == null) {
					splnam = "";
				} else {
					splnam = al_Tmp2.get(12).toString().trim();
				}

				if (al_Tmp2.get(13) == null) {
					stockordnum = "";
				} else {
					stockordnum = al_Tmp2.get(13).toString().trim();
				}

				if (al_Tmp2.get(6) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(6).toString().trim();
				}

				al.add(stockindnum);
				al.add(checkman);
				al.add(recdat);
				al.add(wahnum);
				al.add(wahman);
				al.add(operatdate);
				al.add(splnam);
				al.add(stockordnum);
				al.add(stroperatorman);
				al.add(remark);
				arraylist.add(al);
			}
			// These names must stay in the order of the values added above, since the report
			// matches them by position.
			strcolumns = "stockindnum,checkman,recdat,wahnum,wahman,operatdate,splnam,stockordnum,operatornam,remark";
			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","getOneStockIndhprint", "StockindepotBean--->getOneStockIndhprint():异常--->strSql="
					+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// 释放数据库连接
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockindepotBean-->getOneStockIndhprint():"
						+ "关闭数据库失败" + e.getMessage());
			}
		}
	}
	
	/**
	 * 获取子档信息
	 * 
	 * @param stockindnum
	 *            入库通知单号
	 * @return HashMap 打印预览数据
	 **/
	public HashMap getStockIndprint(String stockindnum) {
		// Builds print data for a bill's lines: each row is a 1-based line number plus goods
		// number, name, standard, unit and quantity. "Record" is null for an empty number and an
		// empty list when the bill has no lines.
		ArrayList vct = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al = null;
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		int num = 0;

		if (stockindnum == null) {
			stockindnum = "";
		} else {
			stockindnum = stockindnum.trim();
		}
		stockindnum = Utils.specialReal(stockindnum);
		stockindnum = Utils.pasteStr(stockindnum);

		try {
			// 连接数据库
			dbManipulation = new DBManipulation1("usr");
			if (!stockindnum.equals("")) {
				vct = new ArrayList();
				// 取子档信息
				strSql = "select c_seqno,"
						+ "c_goonum," + "c_goonam," + "c_standard,"
						+ "c_unit," + "c_qty," + "c_remark," + "c_price,"
						+ "c_amt " + " from tbs_stockindepotd" 
						+ " where isnull(c_stockindnum,'')='" + stockindnum+ "'";
				
				// The second argument equals the nine selected columns; only columns 1 to 5 are
				// read.
				al_Tmp = dbManipulation.execSQL(strSql, 9);
 
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					// num counts rows in query order, so printed line numbers run 1, 2, 3
					// regardless of stored sequence numbers.
					num = num + 1;
					al_Tmp2 = (ArrayList) it.next();
					
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}

					if (al_Tmp2.get(2) == null) {
						goonam = "";
					} else {
						goonam = al_Tmp2.get(2).toString().trim();
					}

					if (al_Tmp2.get(3) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(3).toString().trim();
					}

					if (al_Tmp2.get(4) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(4).toString().trim();
					}

					if (al_Tmp2.get(5) == null) {
						qty = "";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}

					al = new ArrayList();
					al.add(String.valueOf(num));
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					vct.add(al);
				}
			}

			strcolumns = "num,goonum,goonam,standard,unit,qty";
			hm.put("Record", vct);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","getStockIndprint", "StockindepotBean--->getStockIndprint():异常--->strSql="
					+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// 释放数据库连接
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("StockindepotBean-->getStockIndprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}
	
	 
	
	/**
	 * 根据入库单号，获取一条入库主档表信息
	 * 
	 * @param stockindnum
	 *            入库通知单号
	 * @param recmrk
	 *            记录标识
	 * @return HashMap 打印预览数据
	 **/
	public HashMap getOneStockIndepotdhprint(String stockindnum, String recmrk) {
		// Builds print data for one header as a single flat list of 15 values under "Record", not
		// a list of rows, empty when nothing matches, with "columns" naming the values in order.
		// getStockIndepotdByStkprint copies this list into each of its rows.
		DBManipulation1 dbManipulation = null;
		stockindepothBean indepoth = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = new ArrayList();
		String strSql = "";
		String splnum = "";
		String operator = "";
		String checkman = "";
		String wahman = "";
		String wahnum = "";
		String recdat = "";
		String remark = "";
		String operatdate = "";
		String stockordnum = "";
		String stroperatorman = "";
		String strwahnam = "";
		String strstatus = "";
		String splnam = "";
		String stockinverifynum = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			indepoth = new stockindepothBean();

			if (stockindnum == null) {
				stockindnum = "";
			} else {
				stockindnum = stockindnum.trim();
			}

			stockindnum = Utils.pasteStr(stockindnum);
			if (recmrk == null) {
				recmrk = "";
			} else {
				recmrk = recmrk.trim();
			}
			recmrk = Utils.pasteStr(recmrk);
			strSql = "select ch.c_stockindnum,"
					+ "substring(ch.c_operatdate,1,10),"
					+ "ch.c_operator,"
					+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"
					+ "substring(ch.c_recdat,1,10),"
					+ "ch.c_status,"
					+ "ch.c_remark,"
					+ "ch.c_checkman,"
					+ "ch.c_wahman,"
					+ "ch.c_wahnum,"
					+ "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
					+ "ch.c_splnum,"
					+ "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as c_splnam,"
					+ "ch.c_stockordnum,"
					+ "ch.c_stockinverifynum from DBA.tbs_stockindepoth as ch where isnull(ch.c_stockindnum,'')='"
					+ stockindnum + "' and isnull(ch.c_recmrk,'') = '" + recmrk
					+ "'";

			// The second argument equals the 15 selected columns, read by position.
			al_Tmp = dbManipulation.execSQL(strSql, 15);
			Iterator it = al_Tmp.iterator();

			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(1) == null
						|| al_Tmp2.get(1).toString().trim()
								.equals("1900-01-01")) {
					operatdate = "";
				} else {
					operatdate = al_Tmp2.get(1).toString().trim();
				}
				if (al_Tmp2.get(2) == null) {
					operator = "";
				} else {
					operator = al_Tmp2.get(2).toString().trim();
				}
				if (al_Tmp2.get(3) == null) {
					stroperatorman = "";
				} else {
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}
				if (al_Tmp2.get(4) == null
						|| al_Tmp2.get(4).toString().trim()
								.equals("1900-01-01")) {
					recdat = "";
				} else {
					recdat = al_Tmp2.get(4).toString().trim();
				}
				if (al_Tmp2.get(5) == null) {
					strstatus = "";
				} else {
					strstatus = al_Tmp2.get(5).toString().trim();
				}
				if (al_Tmp2.get(6) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(6).toString().trim();
				}
				remark = Utils.ProcQuotForPage(remark);
				if (al_Tmp2.get(7) == null) {
					checkman = "";
				} else {
					checkman = al_Tmp2.get(7).toString().trim();
				}
				checkman = Utils.ProcQuotForPage(checkman);
				if (al_Tmp2.get(8) == null) {
					wahman = "";
				} else {
					wahman = al_Tmp2.get(8).toString().trim();
				}
				wahman = Utils.ProcQuotForPage(wahman);
				if (al_Tmp2.get(9) == null) {
					wahnum = "";
				} else {
					wahnum = al_Tmp2.get(9).toString().trim();
				}
				wahnum = Utils.ProcQuotForPage(wahnum);
				if (al_Tmp2.get(10) == null) {
					strwahnam = "";
				} else {
					strwahnam = al_Tmp2.get(10).toString().trim();
				}
				strwahnam = Utils.ProcQuotForPage(strwahnam);
				if (al_Tmp2.get(11) == null) {
					splnum = "";
				} else {
					splnum = al_Tmp2.get(11).toString().trim();
				}
				splnum = Utils.ProcQuotForPage(splnum);
				if (al_Tmp2.get(12) == null) {
					splnam = "";
				} else {
					splnam = al_Tmp2.get(12).toString().trim();
				}
				splnam = Utils.ProcQuotForPage(splnam);
				if (al_Tmp2.get(13) == null) {
					stockordnum = "";
				} else {
					stockordnum = al_Tmp2.get(13).toString().trim();
				}
				stockordnum = Utils.ProcQuotForPage(stockordnum);
				if (al_Tmp2.get(14) == null) {
					stockinverifynum = "";
				} else {
					stockinverifynum = al_Tmp2.get(14).toString().trim();
				}
				stockinverifynum = Utils.ProcQuotForPage(stockinverifynum);

				// The first value is the processed input number, not the stored column.
				al.add(stockindnum);
				al.add(operatdate);
				al.add(operator);
				al.add(stroperatorman);
				al.add(recdat);
				al.add(strstatus);
				al.add(remark);
				al.add(checkman);
				al.add(wahman);
				al.add(wahnum);
				al.add(strwahnam);
				al.add(splnum);
				al.add(splnam);
				al.add(stockordnum);
				al.add(stockinverifynum);
			}
			strcolumns = "stockindnum,operatdate,operator,stroperatorman,recdat,strstatus,remark,checkman,wahman,wahnum,strwahnam,splnum,splnam,stockordnum,stockinverifynum";
			hm.put("Record", al);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockindepotBean","getOneStockIndepotdhprint", "StockindepotBean--->getOneStockIndepotdhprint():异常--->strSql="
					+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// 释放数据库连接
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("StockindepotBean-->getOneStockIndepotdhprint():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}
  //按入库单号取入库单打印信息
  public HashMap getStockIndepotdByStkprint(String stockindnum,String recmrk)
    throws EJBException
  {
    // Builds print rows for a whole bill from getOneStockIndepotdhprint, called first: every row
    // repeats that header's 15 values, then a page mark and 11 line values, and the list is padded
    // with blank line rows to a multiple of 12. "columns" joins the header names and the line
    // names in the same order.
    Vector vct=null;
    stockindepotdBean indepotd=null;
    DBManipulation1 dbManipulation=null;
    ArrayList arraylist = new ArrayList();
    HashMap hm = new HashMap();
    //取单头的打印数据和字段名称
    HashMap hm_temp = getOneStockIndepotdhprint(stockindnum, recmrk);
    String strcolumns = "";
    String d_columns="";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    // seq is the 1-based number of the current line row and serves only to compute the page mark.
    int seq=1;
    String seqno="";String goonum="";String goonam="";String standard="";String unit="";String qty="";String disqty="";String price="";String amt="";
    String remark="";String mark="";
    if(stockindnum==null)
    {
      stockindnum = "";
    }
    else
    {
      stockindnum = stockindnum.trim();
    }
    stockindnum = Utils.pasteStr(stockindnum);
    try
    {
      dbManipulation = new DBManipulation1("usr");
      if (!stockindnum.equals(""))
      {
    	vct=new Vector();
        strSql = "select c_seqno,c_goonum,c_goonam,c_standard,"
                       + "c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  "
                       + "from tbs_stockindepotd "
                       + "where isnull(c_stockindnum,'')='" + stockindnum + "'";
                // The second argument equals the ten selected columns, read by position.
                al_Tmp = dbManipulation.execSQL(strSql,10);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext())
                {
                  al_Tmp2 = (ArrayList) it.next();
                  ArrayList al = new ArrayList();
                  if (al_Tmp2.get(0) == null)
                  {
                   seqno = "";
                  }
                  else
                  {
                   seqno = al_Tmp2.get(0).toString().trim();
                  }
                  if (al_Tmp2.get(1) == null)
                  {
                    goonum = "";
                  }
                  else
                  {
                    goonum = al_Tmp2.get(1).toString().trim();
                  }
                  if (al_Tmp2.get(2) == null)
                  {
                    goonam = "";
                  }
                  else
                  {
                    goonam = al_Tmp2.get(2).toString().trim();
                  }
                  if (al_Tmp2.get(3) == null)
                  {
                    standard = "";
                  }
                  else
                  {
                    standard = al_Tmp2.get(3).toString().trim();
                  }
                  if (al_Tmp2.get(4) == null)
                  {
                    unit = "";
                  }
                  else
                  {
                    unit = al_Tmp2.get(4).toString().trim();
                  }
                  if (al_Tmp2.get(5) == null)
                  {
                    qty = "0";
                  }
                  else
                  {
                    qty = al_Tmp2.get(5).toString().trim();                    
                  }                  
                  if (al_Tmp2.get(6) == null)
                  {
                    remark = "";
                  }
                  else
                  {
                    remark = al_Tmp2.get(6).toString().trim();
                  }                 
                  if (al_Tmp2.get(7) == null||al_Tmp2.get(7).toString().trim().equals(""))
                  {
                    price = "0.00";
                  }
                  else
                  {
                    price = al_Tmp2.get(7).toString().trim();                    
                  }
                  if (al_Tmp2.get(8) == null||al_Tmp2.get(8).toString().trim().equals(""))
                  {
                    amt = "0.00";
                  }
                  else
                  {
                    amt = al_Tmp2.get(8).toString().trim();                    
                  }
                  if (al_Tmp2.get(9) == null)
                  {
                    disqty = "0";
                  }
                  else
                  {
                    disqty = al_Tmp2.get(9).toString().trim();
                  }
                  // Page marks: "a" for rows 1 to 12, then "1" for rows 13 to 24, "2" for rows 25
                  // to 36, and so on.
                  mark="a";
                  // The loop runs up to the number of complete pages and keeps the last page
                  // number whose rows have been passed: with 30 lines, row 25 exceeds 12 and 24
                  // and gets "2"; with 12 lines or fewer the mark stays "a".
                  for(int i=1;i<al_Tmp.size()/12+1;i++)
                  {
                	  if(seq>(12*i))
                	  {
                		  mark=i+"";
                	  }
                  }                  
                  // Header values are copied afresh into each row; when no header matched the list
                  // is empty and rows carry only the line values.
                  ArrayList al_temp = (ArrayList) hm_temp.get("Record");
                  for (int q = 0; q < al_temp.size(); q++)
                  {
                      al.add((al_temp.get(q)).toString().trim());
                  }
                  al.add(mark);
                  al.add(stockindnum);
                  al.add(seqno);
                  al.add(amt);
                  al.add(price);
                  al.add(goonum);
                  al.add(goonam);
                  al.add(standard);
                  al.add(unit);
                  al.add(qty);
                  al.add(remark);
                  al.add(disqty);
                  seq++;
                  arraylist.add(al);
                }
                // Only a partly filled last page is padded; a bill with no lines gets no rows at
                // all.
                if(al_Tmp.size()%12!=0)
                {
                	// Pads to the next multiple of 12: 30 lines need 12 × 3 − 30 = 6 blank rows,
                	// which repeat the header values and keep the last page mark, here "2".
                	for(int j=0;j<(12*(al_Tmp.size()/12+1)-al_Tmp.size());j++)
              		{
                		ArrayList al = new ArrayList();                		
                		seqno = "";
                		goonum = "";
                		goonam = "";
                		standard = "";
                		unit = "";
                		qty = "";
                		disqty = "";
                		price = "";
                		amt = "";
                		remark = "";
                		ArrayList al_temp = (ArrayList) hm_temp.get("Record");
                		for (int q = 0; q < al_temp.size(); q++)
                		{
                			al.add((al_temp.get(q)).toString().trim());
                		}
                		al.add(mark);
                		al.add(stockindnum);
                		al.add(seqno);
                		al.add(amt);
                		al.add(price);
                		al.add(goonum);
                		al.add(goonam);
                		al.add(standard);
                		al.add(unit);
                		al.add(qty);
                		al.add(remark);
                		al.add(disqty);
                		arraylist.add(al);
              		}
                }
      }
      // Names of the 12 values that follow the header values in each row.
      d_columns = "mark,stockindnum,seqno,amt,price,"
          + "goonum,goonam,standard,"
          + "unit,qty,remark,disqty";

	  String h_columns = (String)hm_temp.get("columns");

      // Header names come first because header values are added first in every row.
      strcolumns = h_columns + "," + d_columns;
      hm.put("Record", arraylist);
      hm.put("columns", strcolumns);
      return hm;
    }
    catch (Exception ex)
    {
        log.writeLog("ERROR", "", "", "StockindepotBean", "getStockindepotdByStk",
                "StockindepotBean--->getStockindepotdByStk():异常--->strSql="+ strSql);
        throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception e)
      {
        System.out.println("StockindepotBean-->getStockindepotdByStk():关闭数据库失败"
                           + e.getMessage());
      }
    }
  }
  //删除入库单之前更新订单，入库校验单的入库数量为0
  public boolean beforeDeleteResetStockinqty(String stockordnum,String stockinverifynum,Vector indepotd,String strseqno)
  {
    // Clears stocked-in quantities before lines of a bill are deleted, then recomputes the order
    // and inspection note statuses. For each line, the order lines and inspection lines for goods
    // still on bill rows outside strseqno are set to zero. strseqno is placed in NOT IN unchanged,
    // so it must be a quoted, comma-separated list such as '','1','3'.
    stockindepotdBean indepotdbean = null;
    String strSql = "";
    String oriseqno = "";
    String stockindnum = "";
    String tmpstockinqty = "";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    boolean updflg=true;
    boolean updflg2=true;
    boolean updflg3=true;
    boolean updflg4=true;
    DBManipulation1 dbManipulation = null;
    try
    {
      dbManipulation = new DBManipulation1("usr");
      if (stockordnum == null)
      {
        stockordnum = "";
      }
      else
      {
    	stockordnum = stockordnum.trim();
      }
      stockordnum = Utils.pasteStr(stockordnum);
      if (stockinverifynum == null)
      {
    	  stockinverifynum = "";
      }
      else
      {
    	  stockinverifynum = stockinverifynum.trim();
      }
      stockinverifynum = Utils.pasteStr(stockinverifynum);
      // Skipped when there is no order number or no lines; the inspection lines are reset inside
      // the same loop, so they are skipped too.
      if(!stockordnum.equals("")&&indepotd!=null)
      {
        for (int i = 0; i < indepotd.size(); i++)
        {
          indepotdbean = new stockindepotdBean();
          indepotdbean = (stockindepotdBean) indepotd.get(i);
          stockindnum = indepotdbean.getStockindnum();
          oriseqno = indepotdbean.getOriseqno();
          if (oriseqno == null)
          {
             oriseqno = "";
          }
          else
          {
             oriseqno = oriseqno.trim();
          }
          if (stockindnum == null)
          {
             stockindnum = "";
          }
          else
          {
             stockindnum = stockindnum.trim();
          }
          stockindnum = Utils.pasteStr(stockindnum);
          // Order lines are matched by order number, by goods still on bill rows outside strseqno,
          // and by the order sequence number reached through the inspection line's original
          // sequence number.
          strSql="update DBA.tbs_stockorderd set c_stockinqty=0 "
                +"where isnull(c_stockordernum,'')='"+ stockordnum +"' "
                +"and isnull(c_goonum,'') in "
                +"(select c_goonum from DBA.tbs_stockindepotd  where isnull(c_stockindnum,'') " 
                + "= '" + stockindnum +"' and isnull(c_seqno,'') not in("+strseqno+")) "
                +"and isnull(c_seqno,'') in "
                +"(select s.c_oriseqno from tbs_stockinverifyd as s where isnull(s.c_seqno,'') = '"+oriseqno+"')";
          updflg=dbManipulation.execUpdate(strSql);
          // The inspection line is matched directly by the original sequence number, and both its
          // stocked-in and rejected columns are cleared.
          strSql="update DBA.tbs_stockinverifyd set c_stockinqty=0,c_disstockinqty=0 "
                +"where isnull(c_stockinverifynum,'')='"+ stockinverifynum +"' "
                +"and isnull(c_goonum,'') in "
                +"(select c_goonum from DBA.tbs_stockindepotd  where isnull(c_stockindnum,'') "
                + "= '" + stockindnum +"' and isnull(c_seqno,'') not in("+strseqno+")) "
                +"and isnull(c_seqno,'') = '"+oriseqno+"'";
          updflg2=dbManipulation.execUpdate(strSql);
        }
      }
      //更新订单的订单状态
        strSql = "select if((select count(1) from DBA.tbs_stockorderd as dad1 " 
            +"where dad1.c_stockordernum=dh.c_stockordernum "
            +"and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0)) "
            +">=(select count(1) from DBA.tbs_stockorderd as dad2 "
            +"where dad2.c_stockordernum=dh.c_stockordernum) "
            +") "
            +"then '1' else '0' "
            +"endif from DBA.tbs_stockorderh as dh "
            +"where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' "
            +"and isnull(dh.c_stockordernum,'')='"+stockordnum+"' "
            +"and (select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_stockorderd as d where d.c_stockordernum=dh.c_stockordernum)>0 ";
        
        // Same status test as updStockOrdStockQty: '1' sets order status 5, '0' status 3, no
        // qualifying header status 2. It runs even when the loop was skipped, so an empty order
        // number reaches setStockOrderStatus with status 2.
        al_Tmp = dbManipulation.execSQL(strSql, 1);
        Iterator it2 = al_Tmp.iterator();
        if (it2.hasNext())
        {
          al_Tmp2 = (ArrayList) it2.next();
          if (al_Tmp2.get(0) == null)
          {
            tmpstockinqty="";
          }
          else
          {
            tmpstockinqty = al_Tmp2.get(0).toString().trim();
          }
          // updflg2 is reused by the inspection note steps below, so after them it holds the
          // note's result.
          if(tmpstockinqty.equals("1"))
          {
            updflg2 = stockord.setStockOrderStatus(stockordnum,"5");
          }
          else if(tmpstockinqty.equals("0"))
          {
            updflg2 = stockord.setStockOrderStatus(stockordnum,"3");
          } 
        }
        else
        {
          updflg3 = stockord.setStockOrderStatus(stockordnum, "2");
        }       
      //更新入库校验单的入库校验单状态
      strSql = "select if((select count(1) from DBA.tbs_stockinverifyd as dad1 "
        + "where dad1.c_stockinverifynum=dh.c_stockinverifynum "
        + "and isnull(dad1.c_qty,0)<=(isnull(dad1.c_stockinqty,0)+isnull(dad1.c_disstockinqty,0))) "
        +">=(select count(1) from DBA.tbs_stockinverifyd as dad2 "
        +"where dad2.c_stockinverifynum=dh.c_stockinverifynum)) "
          +"then '1' else '0' "
          +"endif from DBA.tbs_stockinverifyh as dh "
          +"where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_status,'')!='2'"
          +"and isnull(dh.c_stockinverifynum,'')='"+stockinverifynum+"' "
          +"and (select sum(isnull(d.c_stockinqty,0))+sum(isnull(d.c_disstockinqty,0)) from DBA.tbs_stockinverifyd as d where d.c_stockinverifynum=dh.c_stockinverifynum)>0 ";
          // Same test as updInstockForChkStockQty: '1' sets note status 5, '0' status 4, no
          // qualifying note status 3.
          al_Tmp = dbManipulation.execSQL(strSql, 1);
          Iterator it3 = al_Tmp.iterator();
          if (it3.hasNext())
          {
            al_Tmp2 = (ArrayList) it3.next();
            if (al_Tmp2.get(0) == null)
            {
              tmpstockinqty="";
            }
            else
            {
              tmpstockinqty = al_Tmp2.get(0).toString().trim();
            }
            if(tmpstockinqty.equals("1"))
            {
              updflg2 = instockfor.setInstockForChkStatus(stockinverifynum,"5");
            }
            else if(tmpstockinqty.equals("0"))
            {
              updflg2 = instockfor.setInstockForChkStatus(stockinverifynum,"4");
            }
          }
          else
          {
            updflg4 = instockfor.setInstockForChkStatus(stockinverifynum,"3");
          }       
      // Any false flag makes the method return false.
      if(!updflg||!updflg2||!updflg3||!updflg4)
      {
        return false;
      }
      return true;
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockindepotBean", "beforeDeleteResetStockinqty",
              "StockindepotBean--->beforeDeleteResetStockinqty():异常--->strSql="+ strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception e)
      {
        System.out.println("StockindepotBean-->beforeDeleteResetStockinqty():关闭数据库失败"
                           + e.getMessage());
      }
    }
  }
  //读取该用户可查看的未入库的入库校验单信息
  public HashMap getAllInstockForChkhInStockIndepotForDecr(String usrid,String strwhere)
  {
    // Same as getAllInstockForChkhInStockIndepot except that only notes in status 1 are listed and
    // status 1 is labelled as not yet stocked in rather than entered.
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist = new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector vectorModprm = null;
    String strstfcod = "";
    String prmflg = "F";
    String stfcod = "";
    String strSql = "";
    String strstockinverifynum="";
    String stroperatdate="";
    String stroperatorcod="";
    String stroperatorman="";
    String strstatus="";
    String strsplnum="";
    String strsplnam="";
    String strordernum="";
    String strsendverifyman="";
    String strremark="";
    try
    {
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");
      if (usrid == null)
      {
        usrid = "";
      }
      else
      {
        usrid = usrid.trim();
      }
      //查看用户权限
      vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301",tenantID);
      // A user with no permission vector keeps the default "F" and sees only notes they operated.
      if (vectorModprm != null && vectorModprm.size() > 0)
      {
        prmflg = vectorModprm.get(5).toString();
        if (prmflg == null || prmflg.equals(""))
        {
          prmflg = "F";
        }
        else
        {
          prmflg = prmflg.trim();
        }
      }
      //通过用户id获取用户编号
      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
      if (stfinf != null && stfinf.size() > 0)
      {
        if (stfinf.get(1) == null)
        {
          stfcod = "";
        }
        else
        {
          stfcod = stfinf.get(1).toString().trim();
        }
      }
      if (prmflg.equals("F"))
      {
        strstfcod = " and isnull(sh.c_operatorcod,'')='" + stfcod + "' ";
      }
      if (strwhere == null || strwhere.equals(""))
      {
        strwhere = " order by sh.c_operatdate desc,sh.c_stockinverifynum desc";
      }
      else
      {
        strwhere = strwhere.trim();
      }
      //获取状态为1、入库类型为S的入库校验单信息
      strSql = "select sh.c_stockinverifynum,substring(sh.c_operatdate,1,10)," 
          + "sh.c_operatorcod,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) as operatorman," 
          + "sh.c_status,sh.c_stockintype,sh.c_splnum," 
          + "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam," 
          + "sh.c_ordernum,sh.c_remark,sh.c_sendverifyman  " 
          + "from DBA.tbs_stockinverifyh as sh " 
          + "where (isnull(sh.c_status,'')='1' ) " 
          + "and isnull(sh.c_stockintype,'')='S' "
          + strstfcod + strwhere;
      // The second argument equals the 11 selected columns.
      al_Tmp = dbManipulation.execSQL(strSql, 11);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        if (al_Tmp2.get(0) == null)
        {
        	strstockinverifynum = "";
        }
        else
        {
        	strstockinverifynum = al_Tmp2.get(0).toString().trim();
        }
        strstockinverifynum = Utils.specialReal(strstockinverifynum);
        strstockinverifynum = Utils.pasteStr(strstockinverifynum);
        if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
        {
          stroperatdate = "";
        }
        else
        {
          stroperatdate = al_Tmp2.get(1).toString().trim();
        }
        if (al_Tmp2.get(2) == null)
        {
          stroperatorcod = "";
        }
        else
        {
          stroperatorcod = al_Tmp2.get(2).toString().trim();
        }
        if (al_Tmp2.get(3) == null)
        {
          stroperatorman = "";
        }
        else
        {
          stroperatorman = al_Tmp2.get(3).toString().trim();
        }
        if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals(""))
        {
          switch (Integer.parseInt(al_Tmp2.get(4).toString().trim()))
          {
            case 0:
              strstatus = "作废";
              break;
            case 1:
              strstatus = "未入库";
              break;
            case 2:
              strstatus = "确认";
              break;
            case 3:
              strstatus = "已检验";
              break;
            case 4:
              strstatus = "部分入库";
              break;
            case 5:
              strstatus = "已入库";
              break;
            default:
              strstatus = "录入";
              break;
          }
        }
        else
        {
          strstatus = "录入";
        }
        if (al_Tmp2.get(6) == null)
        {
          strsplnum = "";
        }
        else
        {
          strsplnum = al_Tmp2.get(6).toString().trim();
        }
        if (al_Tmp2.get(7) == null)
        {
          strsplnam = "";
        }
        else
        {
          strsplnam = al_Tmp2.get(7).toString().trim();
        }
        if (al_Tmp2.get(8) == null)
        {
          strordernum = "";
        }
        else
        {
          strordernum = al_Tmp2.get(8).toString().trim();
        }
        if (al_Tmp2.get(9) == null)
        {
        	strremark = "";
        }
        else
        {
        	strremark = al_Tmp2.get(9).toString().trim();
        }
        if (al_Tmp2.get(10) == null)
        {
        	strsendverifyman = "";
        }
        else
        {
        	strsendverifyman = al_Tmp2.get(10).toString().trim();
        }
        al.add(strstockinverifynum);//单号
        al.add(stroperatdate);//操作日期
        al.add(stroperatorcod);//制单人编号
        al.add(stroperatorman);//制单人姓名
        al.add(strstatus);//单据状态
        al.add(strsplnum);//供应商编号
        al.add(strsplnam);//供应商名称
        al.add(strordernum);//订单号
        al.add(strremark);//备注
        al.add(strsendverifyman);//送验人
        arraylist.add(al);
      }
      hm.put("Record", arraylist);
      return hm;
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "OutProcInstockBean", "getAllInstockForChkhInOutProStock",
              "OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql="+ strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception e)
      {
        System.out.println(
          "OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败" +
          e.getMessage());
      }
    }
  }

    /**
     * Same as getStockOrdInfoByStockInnum, but the note must be in status 1; "backstatus" is "1"
     * when a number was given and no such note exists.
     */
    public HashMap getStockOrdInfoByStockInnumForDecr(String stockinverifynum) throws EJBException {
        HashMap hm = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String strsplnum = "";
        String strsplnam = "";
        String strordernum = "";
        String backstatus = "";
        if (stockinverifynum == null) {
            stockinverifynum = "";
        } else {
            stockinverifynum = stockinverifynum.trim();
        }
        stockinverifynum = Utils.pasteStr(stockinverifynum);
        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            if (!stockinverifynum.equals("")) {
                strSql = "select sh.c_splnum," + "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum=sh.c_splnum) as splnam ," + "sh.c_ordernum from tbs_stockinverifyh as sh where isnull(sh.c_stockinverifynum,'')='" + stockinverifynum + "' " + " and (isnull(sh.c_status,'')='1' ) ";
                al_Tmp = dbManipulation.execSQL(strSql, 3);
                Iterator it = al_Tmp.iterator();
                if (it.hasNext()) {
                    while (it.hasNext()) {
                        al_Tmp2 = (ArrayList) it.next();
                        if (al_Tmp2.get(0) == null) {
                            strsplnum = "";
                        } else {
                            strsplnum = al_Tmp2.get(0).toString().trim();
                        }
                        if (al_Tmp2.get(1) == null) {
                            strsplnam = "";
                        } else {
                            strsplnam = al_Tmp2.get(1).toString().trim();
                        }
                        if (al_Tmp2.get(2) == null) {
                            strordernum = "";
                        } else {
                            strordernum = al_Tmp2.get(2).toString().trim();
                        }
                    }
                } else {
                    backstatus = "1";
                }
            }
            hm.put("strsplnum", strsplnum);
            hm.put("strsplnam", strsplnam);
            hm.put("strordernum", strordernum);
            hm.put("backstatus", backstatus);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "getStockOrdInfoByStockInnum", "StockindepotBean--->getStockOrdInfoByStockInnum():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("StockindepotBean-->getStockOrdInfoByStockInnum():关闭数据库失败" + e.getMessage());
            }
        }
    }

    /**
     * Restores a bill to status 1: reapplies its lines to stock with the given record mark,
     * recomputes order and inspection totals with strsign false, then writes status 1. indepoth
     * and its warehouse, order and inspection numbers must be non-null, since they are read before
     * the try block without checks.
     */
    public boolean recoverOneStockIndepot(String stockindnum, stockindepothBean indepoth, Vector indepotd, String recmrk) throws EJBException {
        boolean updflg = true;
        boolean updflg2 = true;
        boolean updflg3 = true;
        boolean updflg4 = true;
        String wahnum = "";
        String stockordnum = "";
        String stockinverifynum = "";
        if (stockindnum == null) {
            stockindnum = "";
        } else {
            stockindnum = stockindnum.trim();
        }
        stockindnum = Utils.pasteStr(stockindnum);
        wahnum = indepoth.getWahnum();
        stockordnum = indepoth.getStockordnum();
        stockinverifynum = indepoth.getStockinverifynum();
        try {
            if (!wahnum.equals("") && indepotd != null) {
                // Runs for any record mark, "B" included.
                updflg = updStockIndepotForStock(wahnum, indepotd, recmrk);
            }
            if (!stockordnum.equals("")) {
                // With indepotd null this returns true without recomputing anything.
                updflg2 = updStockOrdStockQty(stockordnum, indepotd, false);
            }
            if (!stockinverifynum.equals("")) {
                updflg3 = updInstockForChkStockQty(stockinverifynum, indepotd, false);
            }
            if (!stockindnum.equals("")) {
                updflg4 = setStockIndepotStatus(stockindnum, "1");
            }
            if (updflg && updflg2 && updflg3 && updflg4) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "recoverOneStockIndepot", "StockindepotBean--->recoverOneStockIndepot():异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

    /**
     * Return-bill ("B") counterpart of searchAllStockInd: same date, permission, supplier,
     * operator, goods and warehouse filters and one row per detail line, but no order number
     * filter, and each row holds 20 values without the order number.
     */
    public HashMap searchAllStockout(String stockindnum, String bdate, String edate, String operator, String splnam, String wahnum, String goods, int pageCount, int pageIndex, String usrid) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al = null;
        ArrayList arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;
        String prmflg = "F";
        String stfcod = "";
        String strstfcod = "";
        String stfnam = "";
        String strstfinfo = "";
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        int count = 0;
        String strStockindnum = "";
        String strSplnum = "";
        String strOperator = "";
        String strGoods = "";
        String strWahnum = "";
        String strstockindnum = "";
        String stroperator = "";
        String strcheckman = "";
        String strwahman = "";
        String strrecdat = "";
        String strremark = "";
        String stroperatdate = "";
        String stroperatornam = "";
        String strwahnam = "";
        String strstatus = "";
        String strsplnam = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String qty = "";
        String price = "";
        String amt = "";
        String remark = "";
        String disqty = "";
        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            String datetime1 = "";
            String datetimebefor = "";
            // "B" / "E" markers select the last 30 days up to today
            if ("B".equals(bdate) || "E".equals(edate)) {
                Date date = new Date();
                datetime1 = new Timestamp(date.getTime()).toString();
                datetime1 = datetime1.substring(0, 10);
                long end = date.getTime() - 2592000000L;
                Date dates = new Date(end);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor = ffs.format(dates);
                bdate = datetimebefor;
                edate = datetime1;
            }
            if (bdate == null || bdate.equals("")) {
                tbdate = "1900-01-01";
            } else {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                // The leap-year test is written inverted here: non-leap years turn a February 29
                // input into February 28, and leap years only print a notice.
                if ((byear % 4 != 0 || byear % 100 == 0) && byear % 400 != 0) {
                    if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                } else {
                    System.out.println("StockindepotBean:searchAllStockInd()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                // Unlike searchAllStockInd, the dates do not pass through Utils.pasteStr or
                // Utils.specCharInSQL.
                tbdate = bdate.trim() + " 00:00:00.000";
            }
            if (edate == null || edate.equals("")) {
                tedate = "3000-01-01";
            } else {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ((eyear % 4 != 0 || eyear % 100 == 0) && eyear % 400 != 0) {
                    if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                    }
                } else {
                    System.out.println("StockindepotBean:searchAllStockInd()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                tedate = edate.trim() + " 23:59:59.000";
            }
            if (usrid == null) {
                usrid = "";
            } else {
                usrid = usrid.trim();
            }
            // Permission comes from module G0301, with "F" kept as the default when no vector is
            // returned.
            vectorModprm = this.usrPrmSesEJB.getModprm(usrid, "G0301", this.tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) {
                    prmflg = "F";
                } else {
                    prmflg = prmflg.trim();
                }
            }
            stfinf = new ArrayList(this.usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(1) == null) {
                    stfcod = "";
                } else {
                    stfcod = stfinf.get(1).toString().trim();
                }
                if (stfinf.get(0) == null) {
                    stfnam = "";
                } else {
                    stfnam = stfinf.get(0).toString().trim();
                }
            }
            if (prmflg.equals("F")) {
                strstfinfo = " and (isnull(ch.c_operator,'')='" + stfcod + "' or isnull((select tw.c_dir from tba_wahset as tw where tw.c_wahnum = ch.c_wahnum),'') like '%" + stfnam + "%')";
            }
            if (stockindnum == null) {
                stockindnum = "";
            } else {
                stockindnum = stockindnum.trim();
            }
            stockindnum = Utils.pasteStr(stockindnum);
            stockindnum = Utils.specCharInSQL(stockindnum);
            if (stockindnum.equals("")) {
                strStockindnum = "";
            } else {
                strStockindnum = " and isnull(ch.c_stockindnum,'') like '%" + stockindnum + "%' ";
            }
            if (splnam == null) {
                splnam = "";
            } else {
                splnam = splnam.trim();
            }
            splnam = Utils.pasteStr(splnam);
            splnam = Utils.specCharInSQL(splnam);
            if (splnam.equals("")) {
                strSplnum = "";
            } else {
                strSplnum = " and (isnull(ch.c_splnum,'') in (select sp.c_splnum from tba_splcod as sp where sp.c_splnam like '%" + splnam + "%')) ";
            }
            if (operator == null) {
                operator = "";
            } else {
                operator = operator.trim();
            }
            operator = Utils.pasteStr(operator);
            operator = Utils.specCharInSQL(operator);
            if (operator.equals("")) {
                strOperator = "";
            } else {
                strOperator = " and isnull(ch.c_operator,'')='" + operator + "' ";
            }
            if (goods == null) {
                goods = "";
            } else {
                goods = goods.trim();
            }
            goods = Utils.pasteStr(goods);
            goods = Utils.specCharInSQL(goods);
            if (goods.equals("")) {
                // With no goods term the old-style outer join keeps bills that have no lines.
                strGoods = " and ch.c_stockindnum *= isnull(cd.c_stockindnum,'')";
            } else {
                strGoods = " and ch.c_stockindnum = isnull(cd.c_stockindnum,'') and (lower(isnull(cd.c_goonam,'')) like lower('%" + goods + "%') " + " or lower(isnull(cd.c_goonum,'')) like lower('%" + goods + "%') " + " or lower(isnull(cd.c_standard,'')) like lower('%" + goods + "%')) ";
            }
            if (wahnum == null) {
                wahnum = "";
            } else {
                wahnum = wahnum.trim();
            }
            wahnum = Utils.pasteStr(wahnum);
            if (!wahnum.equals("")) {
                strWahnum = " and isnull(ch.c_wahnum,'') = '" + wahnum + "' ";
            }
            // Only bills with record mark 'B' are read, newest operate date first; the second
            // argument below equals the 25 selected columns.
            strSql = "select ch.c_stockindnum," + "substring(ch.c_operatdate,1,10)," + "ch.c_operator," + "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as operatorman," + "ch.c_status," + "substring(ch.c_recdat,1,10)," + "ch.c_stockordnum," + "ch.c_splnum," + "ch.c_remark," + "ch.c_wahnum," + "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as splnam," + "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam," + "cd.c_goonum," + "cd.c_goonam," + "cd.c_standard," + "cd.c_unit," + "cd.c_qty," + "cd.c_remark," + "cd.c_amt," + "cd.c_price, " + "ch.c_contractnum," + "ch.c_checkman," + "ch.c_recmrk," + "ch.c_wahman," + "cd.c_disqty" + " from DBA.tbs_stockindepoth as ch , " + "DBA.tbs_stockindepotd as cd " + "where ch.c_recdat between '" + tbdate + "' and '" + tedate + "' " + "and isnull(c_recmrk,'') = 'B' " + strStockindnum + strSplnum + strOperator + strGoods + strstfinfo + strWahnum + "order by ch.c_operatdate desc , ch.c_stockindnum desc";
            al_Tmp = dbManipulation.execSQL(strSql, 25);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                // Paging matches searchAllStockInd; count grows for every row after the page test.
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
                    if (al_Tmp2.get(0) == null) {
                        strstockindnum = "";
                    } else {
                        strstockindnum = al_Tmp2.get(0).toString().trim();
                    }
                    if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
                        stroperatdate = "";
                    } else {
                        stroperatdate = al_Tmp2.get(1).toString().trim();
                    }
                    if (al_Tmp2.get(2) == null) {
                        stroperator = "";
                    } else {
                        stroperator = al_Tmp2.get(2).toString().trim();
                    }
                    if (al_Tmp2.get(3) == null) {
                        stroperatornam = "";
                    } else {
                        stroperatornam = al_Tmp2.get(3).toString().trim();
                    }
                    if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("")) {
                        strstatus = "录入";
                    } else {
                        switch (Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
                            case 0:
                                strstatus = "作废";
                                break;
                            case 1:
                                strstatus = "录入";
                                break;
                            case 2:
                                strstatus = "确认";
                                break;
                            case 3:
                                strstatus = "申请审批";
                                break;
                            case 4:
                                strstatus = "审批退回";
                                break;
                            case 5:
                                strstatus = "审批通过未确认";
                                break;
                            case 6:
                                strstatus = "审批通过";
                                break;
                            default:
                                strstatus = "录入";
                                break;
                        }
                    }
                    if (al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01")) {
                        strrecdat = "";
                    } else {
                        strrecdat = al_Tmp2.get(5).toString().trim();
                    }
                    if (al_Tmp2.get(8) == null) {
                        strremark = "";
                    } else {
                        strremark = al_Tmp2.get(8).toString().trim();
                    }
                    if (al_Tmp2.get(10) == null) {
                        strsplnam = "";
                    } else {
                        strsplnam = al_Tmp2.get(10).toString().trim();
                    }
                    if (al_Tmp2.get(11) == null) {
                        strwahnam = "";
                    } else {
                        strwahnam = al_Tmp2.get(11).toString().trim();
                    }
                    if (al_Tmp2.get(12) == null) {
                        goonum = "";
                    } else {
                        goonum = al_Tmp2.get(12).toString().trim();
                    }
                    if (al_Tmp2.get(13) == null) {
                        goonam = "";
                    } else {
                        goonam = al_Tmp2.get(13).toString().trim();
                    }
                    if (al_Tmp2.get(14) == null) {
                        standard = "";
                    } else {
                        standard = al_Tmp2.get(14).toString().trim();
                    }
                    if (al_Tmp2.get(15) == null) {
                        unit = "";
                    } else {
                        unit = al_Tmp2.get(15).toString().trim();
                    }
                    if (al_Tmp2.get(16) == null) {
                        qty = "";
                    } else {
                        qty = al_Tmp2.get(16).toString().trim();
                    }
                    if (al_Tmp2.get(17) == null) {
                        remark = "";
                    } else {
                        remark = al_Tmp2.get(17).toString().trim();
                    }
                    if (al_Tmp2.get(18) == null) {
                        amt = "";
                    } else {
                        amt = al_Tmp2.get(18).toString().trim();
                    }
                    if (al_Tmp2.get(19) == null) {
                        price = "";
                    } else {
                        price = al_Tmp2.get(19).toString().trim();
                    }
                    if (al_Tmp2.get(21) == null) {
                        strcheckman = "";
                    } else {
                        strcheckman = al_Tmp2.get(21).toString().trim();
                    }
                    if (al_Tmp2.get(23) == null) {
                        strwahman = "";
                    } else {
                        strwahman = al_Tmp2.get(23).toString().trim();
                    }
                    if (al_Tmp2.get(24) == null) {
                        disqty = "";
                    } else {
                        disqty = al_Tmp2.get(24).toString().trim();
                    }
                    al.add(strstockindnum);
                    al.add(stroperatdate);
                    al.add(stroperator);
                    al.add(stroperatornam);
                    al.add(strstatus);
                    al.add(strrecdat);
                    al.add(strremark);
                    al.add(strsplnam);
                    al.add(strwahnam);
                    al.add(goonum);
                    al.add(goonam);
                    al.add(standard);
                    al.add(unit);
                    al.add(qty);
                    al.add(remark);
                    al.add(amt);
                    al.add(price);
                    al.add(strcheckman);
                    al.add(strwahman);
                    al.add(disqty);
                    arraylist.add(al);
                }
                count++;
            }
            hm.put("Record", arraylist);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "searchAllStockInd", "StockindepotBean--->searchAllStockInd():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("StockindepotBean-->searchAllStockInd():关闭数据库失败" + e.getMessage());
            }
        }
    }

    /**
     * Writes the print flag of one header, which getAllStockIndepoth shows as printed when it is
     * "1". Returns false without writing for an empty number.
     */
    public boolean setPrint(String stockindnum, String printflg) throws EJBException {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean updflg = false;
        try {
            try {
                dbManipulation = new DBManipulation1("usr");
                if (stockindnum == null) {
                    stockindnum = "";
                } else {
                    stockindnum = stockindnum.trim();
                }
                stockindnum = Utils.pasteStr(stockindnum);
                if (!stockindnum.equals("")) {
                    if (printflg == null) {
                        printflg = "";
                    } else {
                        printflg = printflg.trim();
                    }
                    printflg = Utils.pasteStr(printflg);
                    strSql = "update DBA.tbs_stockindepoth set c_print='" + printflg + "' " + "where isnull(c_stockindnum,'')='" + stockindnum + "'";
                    updflg = dbManipulation.execUpdate(strSql);
                }
                // On success the connection is closed here before returning.
                try {
                    dbManipulation.disConnect();
                } catch (Exception e) {
                    System.out.println("StockindepotBean-->setStockIndepotStatus():关闭数据库失败" + e.getMessage());
                }
                return updflg;
            } catch (Exception ex) {
                log.writeLog("ERROR", "", "", "StockindepotBean", "setStockIndepotStatus", "StockindepotBean--->setStockIndepotStatus():异常--->strSql=" + strSql);
                throw new EJBException(ex.getMessage());
            }
        } catch (Throwable th) {
            // The outer handler closes the connection on any failure and rethrows the same
            // throwable; ordinary exceptions have already been logged and turned into EJBException
            // by the inner catch.
            try {
                dbManipulation.disConnect();
            } catch (Exception e2) {
                System.out.println("StockindepotBean-->setStockIndepotStatus():关闭数据库失败" + e2.getMessage());
            }
            throw th;
        }
    }
	
}
