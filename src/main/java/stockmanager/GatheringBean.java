/*
 * Records customer payments against sales outbound documents and reports each customer's
 * receivable balances, opening and closing a DBManipulation1 connection inside each method.
 * conGathering drives a payment: addGathering inserts the payment header and returns its list
 * number. updSellOutdepot then recomputes the settled amount and status of each normal-sale and
 * sales-return document, and addGatherapp links each nonzero payment line to that list number.
 * getGatheringStat aggregates tbs_selloutdepoth per customer over a date range and pages the rows
 * in memory. Failures are logged and rethrown as EJBException.
 */
package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Stateless-style session bean whose business methods read and write the tbs_selloutdepoth,
 * tbt_saleingathering and tbt_saleingathapp tables through SQL strings.
 */
public class GatheringBean implements SessionBean {
	
	//日志类
	static Logger log = new Logger();

	
	//外联类和接口
	GatheringLocal gathering = null;
	/**
	 * Filled in ejbCreate together with gathering; none of the shown business methods read either
	 * field.
	 */
	GatheringLocalHome gatheringHome = null;
	
	private SessionContext context;
	
	public void setSessionContext(SessionContext newContext) throws EJBException {
		context = newContext;
	}
	public void ejbRemove() throws EJBException, RemoteException{	}
	public void ejbActivate() throws EJBException, RemoteException {}
	public void ejbPassivate() throws EJBException, RemoteException{}
	/**
	 * Looks up the JNDI name "GatheringLocal", narrows it to the home type and creates the local
	 * object; any lookup or create failure is logged and turned into EJBException, so the
	 * container fails the bean's creation.
	 */
	public void ejbCreate() throws CreateException {
		try{
			Context context = new InitialContext();
			//得到外联接口类HOME
			Object objref = context.lookup("GatheringLocal");
			gatheringHome = (GatheringLocalHome)PortableRemoteObject.narrow(objref,	GatheringLocalHome.class);
			gathering = gatheringHome.create();
		}catch (Exception ex){ 
			log.writeLog(Logger.ERROR,"","","GatheringBean","ejbCreate","GatheringBean--->ejbCreate():加载异常--->"+ ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
	public void replaceWithRealBusinessMethod() throws EJBException{}
	
	//收款信息处理
	public boolean conGathering(String gesnum,Vector vct,Vector gatheringi,Vector gatheringo){
		
		// The flags start true, so a blank customer code skips all database work and the method
		// returns true.
		boolean updsellouti = true;  //更新正常销售订单资金流水状态
		boolean updsellouto = true;  //更新销售退货表资金流水状态
		boolean addgathappi = true;  //添加正常销售收款信息
		boolean addgathappo = true;  //添加销售退货收款信息
		int seqno = 0;               //添加收款信息列表返回的唯一序列号
		
		try{
			if(gesnum==null){gesnum = "";}else{gesnum = gesnum.trim();}
			if(!gesnum.equals("")){
				//添加收款信息列表和收款操作信息
				seqno = addGathering(vct);     //添加收款信息列表  
				// A zero list number means the header insert failed or its number could not be
				// read back; nothing else is written and the result is false. The header must come
				// first because addGatherapp needs its number.
				if(seqno!=0){
					//更新正常销售订单资金流水状态
					updsellouti = updSellOutdepot(gatheringi);
					//更新销售退货表资金流水状态
					updsellouto = updSellOutdepot(gatheringo);
					addgathappi = addGatherapp(gatheringi,seqno);       //添加正常销售收款信息
					addgathappo = addGatherapp(gatheringo,seqno);       //添加销售退货收款信息
				}else{
					addgathappi = false;
				}				
			}
			// Each helper opens its own connection, so a false or thrown result can leave earlier
			// writes in place.
			if(updsellouti&&updsellouto&&addgathappi&&addgathappo){
				return true;
			}else{
				return false;
			}
			
		}catch (Exception ex){
			log.writeLog(Logger.ERROR,"","","GatheringBean","conGathering","GatheringBean--->conGathering():异常--->"+ ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		
	}
	
	
	
	//更新销售资金流水状态
	private boolean updSellOutdepot(Vector gathering){
		// Each vector element is an ArrayList: index 2 is the document number, 5 the document
		// amount, 6 a prior amount, 7 this payment.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			String selloutdnum = "";
			String amt = "";
			double damt = 0.00;
			String namt = "";
			double dnamt = 0.00;
			String thisnamt = "";
			double dthisnamt = 0.00;
			double balaamt = 0.00;
			String balastatus = "";
			ArrayList gatheringda = null;
			
			boolean addflg = true;
			dbManipulation = new DBManipulation1("usr");
			
			if(gathering!=null){
				for(int i=0;i<gathering.size();i++){
					gatheringda = new ArrayList();
					gatheringda = (ArrayList)gathering.get(i);
					selloutdnum = (String)gatheringda.get(2);
					if(selloutdnum == null){selloutdnum = "";}else{selloutdnum = selloutdnum.trim();}
					selloutdnum = Utils.pasteStr(selloutdnum);
					selloutdnum = Utils.specCharInSQL(selloutdnum);
					amt = (String)gatheringda.get(5);
					// Only null is replaced with "0" here, so an empty string at index 5 reaches
					// parseDouble and throws, which ends up as EJBException.
					if(amt == null){amt = "0";}else{amt = amt.trim();}
					amt = Utils.pasteStr(amt);
					amt = Utils.specCharInSQL(amt);
					damt = Double.parseDouble(amt);
					namt = (String)gatheringda.get(6);
					if(namt == null||namt.equals("")){namt = "0";}else{namt = namt.trim();}
					namt = Utils.pasteStr(namt);
					namt = Utils.specCharInSQL(namt);
					dnamt = Double.parseDouble(namt);
					thisnamt = (String)gatheringda.get(7);
					if(thisnamt == null||thisnamt.equals("")){thisnamt = "0";}else{thisnamt = thisnamt.trim();}
					thisnamt = Utils.pasteStr(thisnamt);
					thisnamt = Utils.specCharInSQL(thisnamt);
					dthisnamt = Double.parseDouble(thisnamt);
					
					// Example: amount 1000, prior 600, this payment 200 gives 600, which is below
					// 1000, so status "1"; prior 300 and payment 300 give 1000, status "2"; any
					// result of zero or less gives status "0".
					balaamt = (damt - dnamt + dthisnamt);
					if(balaamt<=0.00){
						balastatus = "0";
					}else if(balaamt<damt){
						balastatus = "1";
					}else if(balaamt>=damt){
						balastatus = "2";
					}
					// c_balaamt is overwritten with the computed value, not added to.
					strSql = "update DBA.tbs_selloutdepoth set " 
						  + " c_balaamt='"+balaamt+"',"
						  + "c_balastatus='"+balastatus+"'"
						  + " where isnull(c_selloutdnum,'')='"+selloutdnum+"'";
					
					addflg = dbManipulation.execUpdate(strSql);
				}
			}
			
			// Holds the result of the last update only; a null or empty vector returns true.
			return addflg;
		} catch (Exception e) {
			log.writeLog(Logger.ERROR,"","","GatheringBean","updSellOutdepot","GatheringBean--->updSellOutdepot():异常--->strSql="+strSql);
			throw new EJBException(e.getMessage());
		}finally {
			//关闭数据库
			try{
				// Runs on success and failure alike, so every call releases its connection.
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("GatheringBean-->updSellOutdepot():关闭数据库失败"+e.getMessage());
			}
		}
	}
	
	//添加收款信息及收款操作信息列表
	private int addGathering(Vector vct){
		// vct positions: 0 date, 1 payment terms, 2 amount, 3 remark, 4 operator, 5 customer code,
		// 6 customer name.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			int seqno = 0;
			
			ArrayList al_Tmp = new ArrayList(); 
			ArrayList al_Tmp2 = new ArrayList();
			boolean addflag = false;
			String gesnum = "";
			String gesnam = "";
			String gadate = "";
			String payterms = "";
			String amt = "";
			double damt = 0.00;
			String remark = "";
			String operator = "";
			
			dbManipulation = new DBManipulation1("usr");
			// With a null vct the insert still runs, using empty strings and an amount of 0.0.
			if(vct!=null){
				if(vct.get(5)==null){gesnum = "";}else{gesnum = vct.get(5).toString().trim();}
				gesnum = Utils.pasteStr(gesnum);
				gesnum = Utils.specCharInSQL(gesnum);
				if(vct.get(6)==null){gesnam = "";}else{gesnam = vct.get(6).toString().trim();}
				gesnam = Utils.pasteStr(gesnam);
				gesnam = Utils.specCharInSQL(gesnam);
				// An empty date becomes 1900-01-01; the defaults only apply when vct is non-null.
				if(vct.get(0)==null||vct.get(0).equals("")){gadate = "1900-01-01";}else{gadate = vct.get(0).toString().trim();}
				gadate = Utils.pasteStr(gadate);
				gadate = Utils.specCharInSQL(gadate);
				if(vct.get(1)==null){payterms = "";}else{payterms = vct.get(1).toString().trim();}
				payterms = Utils.pasteStr(payterms);
				payterms = Utils.specCharInSQL(payterms);
				if(vct.get(2)==null||vct.get(2).equals("")){amt = "0";}else{amt = vct.get(2).toString().trim();}
				amt = Utils.pasteStr(amt);
				amt = Utils.specCharInSQL(amt);
				damt = Double.parseDouble(amt);
				if(vct.get(3)==null){remark = "";}else{remark= vct.get(3).toString().trim();}
				remark = Utils.pasteStr(remark);
				remark = Utils.specCharInSQL(remark);
				if(vct.get(4)==null){operator = "";}else{operator= vct.get(4).toString().trim();}
				operator = Utils.pasteStr(operator);
				operator = Utils.specCharInSQL(operator);
				
			}
			// damt is concatenated as a double, so an amount of 1500 is written as "1500.0".
			strSql = "insert DBA.tbt_saleingathering (c_gesnum,c_gesnam,c_payterms,c_gadate,c_amt,c_remark,c_operator) "
				  + "values('"+gesnum+"','"+gesnam+"','"+payterms+"','"+gadate+"','"+damt+"','"+remark+"','"+operator+"')";
			
			addflag = dbManipulation.execUpdate(strSql);
			if(addflag){
				// The new header's number is taken as the highest c_listno for this customer and
				// operator, read from the first row of the descending result.
				strSql = "select c_listno from DBA.tbt_saleingathering where isnull(c_gesnum,'')='"+gesnum+"' and isnull(c_operator,'')='"+operator+"' order by c_listno desc";
				// The second argument matches the number of selected columns, as with the
				// six-column query in getGatheringStat.
				al_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it = al_Tmp.iterator();
				if(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					// A null or blank list number leaves seqno at 0, which conGathering treats as
					// failure.
					if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals("")){
						seqno = 0;
					}else{
						seqno = Integer.parseInt(al_Tmp2.get(0).toString().trim());
					}
				}
			}
			return seqno;
		} catch (Exception e) {
			log.writeLog(Logger.ERROR,"","","GatheringBean","addGathering","GatheringBean--->addGathering():异常--->strSql="+strSql);
			throw new EJBException(e.getMessage());
		}finally {
			//关闭数据库
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("GatheringBean-->addGathering():关闭数据库失败"+e.getMessage());
			}
		}
	}
	
	//添加销售收款操作信息
	private boolean addGatherapp(Vector gathering,int seqno){
		// Uses the same row layout as updSellOutdepot: index 2 document number, 7 this payment, 8
		// remark.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			String selloutdnum = "";
			String amt = "";
			double damt = 0.00;
			String remark = "";
			ArrayList gatheringda = null;
			
			boolean addflg = true;
			dbManipulation = new DBManipulation1("usr");
			
			if(gathering!=null){
				for(int i=0;i<gathering.size();i++){
					gatheringda = new ArrayList();
					gatheringda = (ArrayList)gathering.get(i);
					selloutdnum = (String)gatheringda.get(2);
					if(selloutdnum == null){selloutdnum = "";}else{selloutdnum = selloutdnum.trim();}
					selloutdnum = Utils.pasteStr(selloutdnum);
					selloutdnum = Utils.specCharInSQL(selloutdnum);
					amt = (String)gatheringda.get(7);
					if(amt == null||amt.equals("")){amt = "0";}else{amt = amt.trim();}
					amt = Utils.pasteStr(amt);
					amt = Utils.specCharInSQL(amt);
					damt = Double.parseDouble(amt);
					// Lines with a zero payment get no link row; if every line is zero, nothing is
					// inserted and true is returned.
					if(damt!=0.00){
						remark = (String)gatheringda.get(8);
						if(remark == null){remark = "";}else{remark = remark.trim();}
						remark = Utils.pasteStr(remark);
						remark = Utils.specCharInSQL(remark);
						// c_orilistno ties the line to the header number returned by addGathering.
						strSql = "insert DBA.tbt_saleingathapp (c_orilistno,c_selloutdnum,c_amt,c_remark) "
							  + "values('"+seqno+"','"+selloutdnum+"','"+damt+"','"+remark+"')";
						addflg = dbManipulation.execUpdate(strSql);
					}
				}
			}
			
			return addflg;
		} catch (Exception e) {
			log.writeLog(Logger.ERROR,"","","GatheringBean","addGatherapp","GatheringBean--->addGatherapp():异常--->strSql="+strSql);
			throw new EJBException(e.getMessage());
		}finally {
			//关闭数据库
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("GatheringBean-->addGatherapp():关闭数据库失败"+e.getMessage());
			}
		}
	}
	
	//更新销售资金流水状态
	public boolean changeBalaStatus(String selloutdnum){
		// Forces the document's status to "2" whatever its amounts are; c_balaamt is left
		// unchanged.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			boolean updflg = true;
			dbManipulation = new DBManipulation1("usr");
			
			if(selloutdnum == null){selloutdnum = "";}else{selloutdnum = selloutdnum.trim();}
			selloutdnum = Utils.pasteStr(selloutdnum);
			selloutdnum = Utils.specCharInSQL(selloutdnum);
			
			strSql = "update DBA.tbs_selloutdepoth set c_balastatus='2'"
				  + " where isnull(c_selloutdnum,'')='"+selloutdnum+"'";
			
			updflg = dbManipulation.execUpdate(strSql);
				
			return updflg;
		} catch (Exception e) {
			log.writeLog(Logger.ERROR,"","","GatheringBean","changeBalaStatus","GatheringBean--->changeBalaStatus():异常--->strSql="+strSql);
			throw new EJBException(e.getMessage());
		}finally {
			//关闭数据库
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("GatheringBean-->changeBalaStatus():关闭数据库失败"+e.getMessage());
			}
		}
	}
	
	//销售帐期资金状态显示
	public HashMap getGatheringStat(String bdate,String edate,String gesnum,int pageCount,int pageIndex){

		// Builds one summary row per customer; the SQL computes the figures and Java pages the
		// rows and derives the closing balance.
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;
		String strSql = "";
		int count = 0;
		String strGesnum = "";
		String regesnum = "";
		String regesnam = "";
		String ultimo = "";
		double dultimo = 0.00;
		String tsellout = "";
		double dtsellout = 0.00;
		String tsellback = "";
		double dtsellback = 0.00;
		String backbankroll = "";
		double dbackbankroll = 0.00;
		String tultimo = "";
		double dtultimo = 0.00;
		
		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			
			//如果bdate等于B或edate等于E,则默认当天往前推30天
			String datetime1 = "";
			String datetimebefor = "";
			// Either sentinel replaces both bounds with the range from 30 days ago to today.
			if("B".equals(bdate)||"E".equals(edate)){
				Date date = new Date();
				datetime1 = new Timestamp(date.getTime()).toString(); 
				//得到当前日期(yyyy-MM-dd)
				datetime1 = datetime1.substring(0,10);
				//得到30天前的日期
				long end = date.getTime();
				// 30 days in milliseconds; the long suffix keeps the literal from overflowing int.
				long beg = 2592000000l;                  //30天(30*24*60*60*1000)
				long off = end - beg;
				Date dates = new Date(off);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = ffs.format(dates);
				
				bdate = datetimebefor;
				edate = datetime1;
			}
			
			// An empty start date means no lower bound; the end date uses 3000-01-01 in the same
			// way.
			if(bdate==null||bdate.equals("")){
				tbdate = "1900-01-01";
			}else{
				// Assumes yyyy-MM-dd; a shorter or non-numeric string throws and is reported as
				// EJBException.
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if((byear%4 == 0 && byear%100 != 0) || (byear%400 == 0)){  //(rn=4&&rn!=100)||(rn=400) 为闰年判定条件
					System.out.println("SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的开始日期是润年,2月份是29天!");
				}else{
					// In a non-leap year, a date of February 29 is moved to February 28, e.g.
					// 2023-02-29 becomes 2023-02-28; in a leap year the date is kept and only a
					// console message is printed.
					if(bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29")){
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbdate = bdate.trim();
			}
			
			if(edate==null||edate.equals("")){
				tedate = "3000-01-01";
			}else{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if((eyear%4 == 0 && eyear%100 != 0) || (eyear%400 == 0)){  //(rn=4&&rn!=100)||(rn=400) 为闰年判定条件
					System.out.println("SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的结束日期是润年,2月份是29天!");
				}else{
					if(edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29")){
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = edate.trim();
			}
			tbdate = Utils.pasteStr(tbdate);
			tbdate = Utils.specCharInSQL(tbdate);
			tedate = Utils.pasteStr(tedate);
			tedate = Utils.specCharInSQL(tedate);
			
			if(gesnum==null){gesnum = "";}else{gesnum = gesnum.trim();}
			gesnum = Utils.pasteStr(gesnum);
			gesnum = Utils.specCharInSQL(gesnum);
			if(gesnum.equals("")){
				strGesnum = "";
			}else{
				// The gesnum argument is matched with LIKE against customer names in tba_gescod,
				// not against customer codes.
				strGesnum = " and isnull(ch.c_gesnum,'') in (select gs.c_gesnum from tba_gescod as gs where gs.c_gesnam like '%"+gesnum+"%') ";
			}
			
			// ultimo is the unpaid amount (amount minus c_balaamt, zero when status is "2") on 'O'
			// documents issued before the start date, minus the same for 'OB' returns. tsellout
			// and tsellback sum, within the range, the full amount of unsettled documents and
			// c_balaamt of settled ones. backbankroll is settled 'O' minus settled 'OB' in the
			// range.
			strSql = "select ch.c_gesnum,(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"
				+ "isnull((select sum(if(b.c_balastatus = '2')then 0 else isnull(b.c_amt,0)-isnull(b.c_balaamt,0) endif) from DBA.tbs_selloutdepoth as b where b.c_issdat < '"+tbdate+"' and b.c_recmrk = 'O' and ch.c_gesnum = b.c_gesnum),0)"
				+ "-isnull((select sum(if(b.c_balastatus = '2')then 0 else isnull(b.c_amt,0)-isnull(b.c_balaamt,0) endif) from DBA.tbs_selloutdepoth as b where b.c_issdat < '"+tbdate+"' and b.c_recmrk = 'OB' and ch.c_gesnum = b.c_gesnum),0) as ultimo,"  
				+ "(select sum(if(c.c_balastatus<>'2')then c.c_amt else c.c_balaamt endif) from DBA.tbs_selloutdepoth as c where c.c_issdat between '"+tbdate+"' and '"+tedate+"' and c.c_recmrk = 'O' and ch.c_gesnum = c.c_gesnum) as tsellout,"
				+ "(select sum(if(d.c_balastatus<>'2')then d.c_amt else d.c_balaamt endif) from DBA.tbs_selloutdepoth as d where d.c_issdat between '"+tbdate+"' and '"+tedate+"' and d.c_recmrk = 'OB' and ch.c_gesnum = d.c_gesnum) as tsellback,"
				+ "isnull((select sum(e.c_balaamt) from DBA.tbs_selloutdepoth as e where e.c_issdat between '"+tbdate+"' and '"+tedate+"' and e.c_recmrk = 'O' and ch.c_gesnum = e.c_gesnum),0)-"
				+ "isnull((select sum(f.c_balaamt) from DBA.tbs_selloutdepoth as f where f.c_issdat between '"+tbdate+"' and '"+tedate+"' and f.c_recmrk = 'OB' and ch.c_gesnum = f.c_gesnum),0) as backbankroll"
				+ " from DBA.tbs_selloutdepoth as ch where 1=1 "+strGesnum+" group by ch.c_gesnum";
			
			al_Tmp = dbManipulation.execSQL(strSql,6);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				// pageIndex is 1-based: with pageCount 10 and pageIndex 2, rows 10 to 19 are kept.
				// Every row is still fetched and counted.
				if(count>=(pageCount*(pageIndex-1))&&count<(pageCount*pageIndex)){
					if(al_Tmp2.get(0)==null){regesnum="";}else{regesnum=al_Tmp2.get(0).toString().trim();}
					if(al_Tmp2.get(1)==null){regesnam="";}else{regesnam=al_Tmp2.get(1).toString().trim();}
					if(al_Tmp2.get(2)==null||al_Tmp2.get(2).equals("")){ultimo = "0";}else{ultimo = al_Tmp2.get(2).toString().trim();}
					dultimo = Double.parseDouble(ultimo);
					if(al_Tmp2.get(3)==null||al_Tmp2.get(3).equals("")){tsellout = "0";}else{tsellout = al_Tmp2.get(3).toString().trim();}
					dtsellout = Double.parseDouble(tsellout);
					if(al_Tmp2.get(4)==null||al_Tmp2.get(4).equals("")){tsellback = "0";}else{tsellback = al_Tmp2.get(4).toString().trim();}
					dtsellback = Double.parseDouble(tsellback);
					if(al_Tmp2.get(5)==null||al_Tmp2.get(5).equals("")){backbankroll = "0";}else{backbankroll = al_Tmp2.get(5).toString().trim();}
					dbackbankroll = Double.parseDouble(backbankroll);
					//当期余额 = 上期余额 + 正常销售货款 - 销售退货货款 - 退货退款(按分计算)
					dtultimo = dultimo*100 + dtsellout*100 - dtsellback*100 - dbackbankroll*100;
					tultimo = String.valueOf(dtultimo/100);
					
					al.add(regesnum);            //经销商编码
					al.add(regesnam);            //经销商名称
					// The trimmed query strings are returned, not the parsed doubles; only the
					// closing balance is computed here.
					al.add(ultimo);              //上期余额
					al.add(tsellout);            //当期正常销售货款
					al.add(tsellback);           //当期销售退货货款
					al.add(backbankroll);        //当期退货退款
					al.add(tultimo);             //当期余额
					arraylist.add(al);
				}
				count++;
			}
			// Only the page rows are returned under "Record"; no total row count is included.
			hm.put("Record",arraylist);
			
			return hm;
		} catch (Exception e) {
			log.writeLog(Logger.ERROR,"","","GatheringBean","getGatheringStat","GatheringBean--->getGatheringStat():异常--->strSql="+strSql);
			throw new EJBException(e.getMessage());
		}
		finally {
			//关闭数据库
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("GatheringBean-->getGatheringStat():关闭数据库失败"+e.getMessage());
			}
		}
	}

}
