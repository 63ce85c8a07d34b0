package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/*
 * 入库管理Bean
 */
public class StockindepotBean {

	//日志
	static Logger log = new Logger();
	
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private String tenantID = "";
    
    /**
     * 取得所有入库对账单
     * @return HashMap
     * @throws EJBException
     */
	public HashMap getAllStockIndepoth(String bdate,String edate,int pageCount,int pageIndex,String stockindnum,String stockinverifynum,String stockordnum,String wahnum,String status,String helpmark,String recmrk,String usrid)throws EJBException{
		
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
			
			if(recmrk == null){
				recmrk = "";
			}else{
				recmrk = recmrk.trim();
			}
			recmrk = Utils.pasteStr(recmrk);
			
			//判断日期
	        if((bdate != null) && !bdate.equals("")){
	        	
	        	byear = Integer.parseInt(bdate.trim().substring(0,4));
		        
		        //闰年的判断
		        if(((byear%4 == 0) && (byear%100 != 0)) || (byear%400 == 0)){
		            System.out.println("StockindepotBean:getAllStockIndepoth()-->提示:你输入的开始日期是润年,2月份是29天!");
		        }else if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
		            bdate = bdate.trim().substring(0,8).trim() + "28";
		        }
		        
		        tbdate = Utils.pasteStr(bdate.trim());

	        }else{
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
				vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301",tenantID);

			}else if(recmrk.equals("B")){
				vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0302",tenantID);
			}
			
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
			
			if(prmflg.equals("F") && (recmrk.equals("I") || recmrk.equals("B"))){
				strstfinfo = " and (isnull(mh.c_operator,'')='" + Utils.pasteStr(stfcod) + "' or isnull((select tw.c_dir from tba_wahset as tw where tw.c_wahnum = mh.c_wahnum),'') like '%" + Utils.pasteStr(stfnam) + "%')";
			}
			
			
			if(helpmark == null){
				helpmark = "";
			}else{
				helpmark = helpmark.trim();
			}
			
			helpmark = Utils.pasteStr(helpmark);
			helpmark= Utils.specCharInSQL(helpmark);
			if(helpmark.equals("")){
				strHelpMark = "";
			}else if(recmrk.equals("I")){
				strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%" + helpmark + "%')"
							+ " or lower(isnull(mh.c_stockordnum,'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull(mh.c_stockinverifynum,'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = mh.c_wahnum),'')) like lower('%" + helpmark + "%') "
							+ " or lower(isnull(mh.c_stockindnum,'')) like lower('%" + helpmark + "%')) ";			
			}else if(recmrk.equals("B")){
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
				strStatus = " and isnull(mh.c_status,'')!='0' ";
			}
			
			//有模糊查询条件时忽略精确条件
			if(!strHelpMark.equals("")){
				strWahnum = "";
				strStockIndnum = "";
				strStockordnum = "";
				strStockinnum = "";
			}

			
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
			al_Tmp = dbManipulation.execSQL(strSql,16);
			
			
			//取得所有记录,对其进行分页
	        for(Iterator it = al_Tmp.iterator();it.hasNext();count++){
	            //保存每一条记录的明细
	            ArrayList al = new ArrayList();
	            
	            al_Tmp2 = (ArrayList)it.next();
	            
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
					updForStockAftPass(stockindnum);
				}

				
				
				strSql = "update DBA.tbs_stockindepoth set c_status='" + status + "' " +
				         "where isnull(c_stockindnum,'')='" + stockindnum + "'";
				updflg = dbManipulation.execUpdate(strSql);
				
				if(updflg){
					if(status.equals("2") || status.equals("6")){
						//设置接收时间
						
						Date date = new Date();
						
						SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
						
						String datetime = sdf.format(date); 
						
						Timestamp date_v = Timestamp.valueOf(datetime); 
						
						strSql = "update DBA.tbs_stockindepoth set c_recdat='" + date_v + "' " +
						   "where isnull(c_stockindnum,'')='" + stockindnum + "'";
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
	
}
