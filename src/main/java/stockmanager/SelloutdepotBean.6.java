package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 此Bean用来处理销售出库单
 */
public class SelloutdepotBean{
	/**
	 * 创建一个Logger对像，用来记录JOURNAL信息和异常
	 */
	static Logger log = new Logger();

	private StockManagerBean stock = null;
	
	
/*-----------------------------------------------------------实现带有分页功能的查询销售出库单条件(用于收款)---------------------------------------*/

	/**
	 * 查询出所有对应的销售出库单记录<br/>
	 * 用于收款<br/>
	 * 返回hashMap<String,Object>对象
	 * 查询条件包括销售出库单编号,查询日期范围,操作人员,客户,recmrk<br/>
	 * 
	 */
	public HashMap searchSelloutforPay(String selloutdnum,String bdate,String edate,String operator,String gesnum,String recmrk,int pageCount,int pageIndex){

		DBManipulation1 dbManipulation = null;
		
		HashMap hm = null;
		
		ArrayList al_Tmp = new ArrayList();
		
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList arraylist = new ArrayList();
		
		ArrayList al = null;
				
		String tbdate = "";
		
		String tedate = "";
		
		int byear = 0;
		
		int eyear = 0;
		
		String strSql = "";
		
		int count = 0;
		
		//返回sql语句中的相应条件的值
		String strSelloutdnum = "";
    	
	    String strOperator = "";
	    
	    String strGesnum = "";
	       
	    String strRecmrk = "";
		
		//根据查询结果返回的变量
		String recontractnum = "";//合同号
		
		String regesnum = "";//客户ID
		
		String reissdat = "";//出库日期
		
		String reselloutdnum = "";//销售出库单编号
		
		String regesnam = "";//客户名称
		
		String amt = "";//金额
		
		double damt = 0;
		
		String balaamt = "";//结算金额
		
		double dbalaamt = 0;
		
		String unbalaamt = "";//未结算金额
		
		double dunbalaamt = 0;
		
		try{
			hm = new HashMap();
			
			dbManipulation = new DBManipulation1("usr");
		
			String datetime1 = "";
		
			String datetimebefor = "";
		
			//若查询开始及结束日期未选，则查询最近30天的单据
			if("B".equals(bdate) || "E".equals(edate)){
				Date date = new Date(); 
			
			    Timestamp timestamp = new Timestamp(date.getTime()); 
				
				datetime1 = timestamp.toString(); 
				
			    datetime1 = datetime1.substring(0,10);
			
			    long end = date.getTime();
			
			    long start = (long)2592000000L;
			
			    Date dates = new Date(end-start);
			
			    SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
			
			    datetimebefor = ffs.format(dates);
				
			    bdate = datetimebefor;
		    
			    edate = datetime1;
		
		    }
		
			//开始日期
			if(bdate==null || bdate.equals("")){
			
				tbdate = "1900-01-01";
			
			}else{
			
				byear = Integer.parseInt(bdate.trim().substring(0,4));
			
				if((byear%4==0 && byear%100!=0)||byear%400==0){
				
					System.out.println("SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的开始日期是润年,2月份是29天!"); 
				
				}else if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
				
					bdate=bdate.trim().substring(0,8).trim()+"28";
				
				}
				
				tbdate = Utils.specCharInSQL(bdate.trim());
			
			}
			
		    //结束日期
			if(edate==null || edate.equals("")){
			
				tedate = "3000-01-01";
			
			}else{
			
				eyear = Integer.parseInt(edate.trim().substring(0,4));
			
				if((eyear%4==0 && eyear%100!=0)||eyear%400==0){
				
					System.out.println("SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的结束日期是润年,2月份是29天!"); 
			
			    }else if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
				
					edate=edate.trim().substring(0,8).trim()+"28";
				
				}
				
				tedate = Utils.specCharInSQL(edate.trim());
			
		    }
		
		    //单据编号
			if(selloutdnum==null){
			
				selloutdnum = "";
			
		    }else{
		    
		    	selloutdnum = selloutdnum.trim();
		    
		    }
			
			selloutdnum = Utils.pasteStr(selloutdnum);
			
			selloutdnum = Utils.specCharInSQL(selloutdnum);
			
			if (selloutdnum.equals("")){ 
			
				strSelloutdnum = "";
			
			}else{
			
				strSelloutdnum = " and isnull(ch.c_selloutdnum,'') like '%"+selloutdnum+"%' ";
	    	
		    }
		    
			//操作人员ID
		    if(operator==null){
		    
		    	operator = "";
		    
		    }else{
		    
		    	operator = operator.trim();
		    
		    }
			
			operator = Utils.pasteStr(operator);
			
			operator = Utils.specCharInSQL(operator);
			
			if (operator.equals("")){ 
			
				strOperator = "";
			
			}else{
			
				strOperator = " and isnull(ch.c_operator,'')='"+operator+"' ";
	    	
		    }
			//客户名称
		    if(gesnum==null){
		    
		    	gesnum = "";
		    
		    }else{
		    
		    	gesnum = gesnum.trim();
		    
		    }
			
			gesnum = Utils.pasteStr(gesnum);
			
			gesnum = Utils.specCharInSQL(gesnum);
			
			if (gesnum.equals("")){ 
			
				strGesnum = "";
			
			}else{
			
				strGesnum = " and isnull(ch.c_gesnum,'') in (select gs.c_gesnum from tba_gescod as gs where gs.c_gesnam like '%"+gesnum+"%') ";
	    	
		    } 
			
			//单据状态
		    if(recmrk==null){
		    	recmrk = "";
		    }else{
		    	recmrk = recmrk.trim();
		    }
			
			recmrk = Utils.pasteStr(recmrk);
			recmrk = Utils.specCharInSQL(recmrk);
			
			if (recmrk.equals("")){ 
				strRecmrk = "";
			}else{
				//排除c_balastatus为2的单据，只查c_status为2的单据
				strRecmrk = " and isnull(ch.c_recmrk,'')='"+recmrk+"' and isnull(ch.c_balastatus,'') <> '2' and ch.c_status = '2'";
	    	
		    } 
			strSql = "select ch.c_selloutdnum,"+				//0
			   "substring(ch.c_operatdate,1,10),"+		//1
			   "ch.c_operator,"+				//2
			   "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+	//3
			   "substring(ch.c_issdat,1,10),"+				//4
			   "ch.c_contractnum,"+					//5
			   "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"+		//6
			   "ch.c_gesnum,"+						//7
			   "ch.c_amt,"+						//8
			   "ch.c_balaamt "+				//9
			   "from DBA.tbs_selloutdepoth as ch "+
			   "where ch.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
			   strSelloutdnum+
			   strOperator+
			   strGesnum+
			   strRecmrk+
			   " order by ch.c_operatdate desc , ch.c_selloutdnum desc";
			
			al_Tmp = dbManipulation.execSQL(strSql,10);
			
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext()){
			
				al = new ArrayList();
				
				al_Tmp2 = (ArrayList)it.next();
				
				if(count>=(pageCount*(pageIndex-1)) && count<(pageCount*pageIndex))
				{
					if(al_Tmp2.get(0) ==null){	
						reselloutdnum = "";
					}else{
					
						reselloutdnum = al_Tmp2.get(0).toString().trim();
					
					}
					
					if(al_Tmp2.get(4) ==null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")){
						reissdat = "";
					}else{
					
						reissdat = al_Tmp2.get(4).toString().trim();
					
					}
					
					if(al_Tmp2.get(5) ==null){
					
						recontractnum = "";
	    				
					}else{
					
						recontractnum = al_Tmp2.get(5).toString().trim();
					
					}

				    if(al_Tmp2.get(6) ==null){
					
						regesnam = "";
	    				
					}else{
					
						regesnam = al_Tmp2.get(6).toString().trim();
					
					}
					
					if(al_Tmp2.get(7) ==null){
					
						regesnum = "";
	    				
					}else{
					
						regesnum = al_Tmp2.get(7).toString().trim();
					
					}
					
					if(al_Tmp2.get(8) ==null || al_Tmp2.get(8).equals("")){
					
						amt = "0";
	    				
					}else{
					
						amt = al_Tmp2.get(8).toString().trim();
					
					}
					damt = Double.parseDouble(amt);
					
					if(al_Tmp2.get(9) ==null || al_Tmp2.get(9).equals("")){
					
						balaamt = "0";
	    				
					}else{
					
						balaamt = al_Tmp2.get(9).toString().trim();
					
					}
					dbalaamt = Double.parseDouble(balaamt);
					
					dunbalaamt = damt - dbalaamt;
					unbalaamt = String.valueOf(dunbalaamt);
					
					al.add(reselloutdnum);
					al.add(reissdat);
					al.add(recontractnum);
					al.add(regesnam);
					al.add(regesnum);
					al.add(amt);
					al.add(unbalaamt);
					arraylist.add(al);  
				}
				
				count++;
			
			}
			
			hm.put("Record",arraylist);
			
		}catch(Exception ex){
		
			log.writeLog("ERROR","","","SelloutdepotBean","searchSelloutforPay","SelloutdepotBean--->searchSelloutforPay():异常--->strSql="+strSql);
		
			throw new EJBException(ex.getMessage());
		
		}
		finally{
		
			try{
			
				dbManipulation.disConnect();
			
			}catch(Exception e){
			
				System.out.println("SelloutdepotBean-->searchSelloutforPay():关闭数据库失败"+e.getMessage());
			
			}
		
		}

		return hm; 
	
	}
	
/*------------------------------------------------------------------和库存联动的方法-----------------------------------------------------------*/

	
/**
 * 单据被审核后,与库存发生联动，修改库存信息<br>
 * 返回boolean类型值
 */
public boolean updSellOutForStock(String wahnum,Vector seldepotd,String recmrk){
		
	selloutdepotdBean seldepotdbean = null;
	
	String goonum = "";    //商品编号
	
	String qty = "";       //数量
	
	String amt = "";	   //金额
	
	String price = "";	   //商品价格
	
	String remark = "";	   //备注
	
	String disqty = "";	   //快递在途数量
	
	boolean updflg = false;
	
	if (wahnum == null){
	
		wahnum = "";
	
	}else{
	
		wahnum = wahnum.trim();
	
	}
	
	if(recmrk == null){
	        
		recmrk = "";
	
	}else{
	
		recmrk = recmrk.trim();
	
	}
	
	try{ 
		
		if(seldepotd != null){
		
			for(int i=0;i<seldepotd.size();i++){
		
				seldepotdbean = new selloutdepotdBean();	
			
				seldepotdbean = (selloutdepotdBean)seldepotd.get(i);
				
				goonum = seldepotdbean.getGoonum();
				qty = seldepotdbean.getQty();
				remark = seldepotdbean.getRemark();
				amt = seldepotdbean.getAmt();
				price = seldepotdbean.getPrice();
				disqty = seldepotdbean.getDisqty();
				
		    	if(goonum == null){
		    	
		    		goonum = "";
		    	
		    	}else{
		    		
		    		goonum = goonum.trim();
		    	}
		    	
		    	if(qty == null || qty.equals("")){
		    	
		    		qty = "0";
		    	
		    	}else{
		    		
		    		qty = qty.trim();
		    	}
		    	
		    	if(remark == null){
		    	
		    		remark = "";
		    	
		    	}else{
		    		
		    		remark = remark.trim();
		    	}
		    	
		    	if(amt == null || amt.equals("")){
		    	
		    		amt = "0";
		    	
		    	}else{
		    	
		    		amt = amt.trim();
		    	
		    	}
		    	
		    	if(price == null || price.equals("")){
		    	
		    		price = "0";
		    	
		    	}else{
		    		
		    		price = price.trim();
		    	}
		    	
		    	if(disqty == null || disqty.equals("")){
		    	
		    		disqty = "0";
		    	
		    	}else{
		    	
		    		disqty = disqty.trim();
		    	
		    	}
		    	
		    	/**
				 * renewalStock用来更新库存信息
				 * wahnum为仓库编号
				 * goonum为商品编号
				 */
				updflg =  stock.renewalStock(wahnum, goonum, "", qty, price, amt,remark,recmrk,disqty);
			
			}
		
	    }
	
	}catch(Exception ex){ 
	
		
		log.writeLog("ERROR","","","CoordOutstockBean","updCoordOutStockForStock","CoordOutstockBean--->updCoordOutStockForStock():异常"+ex.getMessage());
	
		throw new EJBException(ex.getMessage());
	
    }
	
	return updflg;
	
}


/***
* 与库存联动，nogoods中的商品(不占用库存商品)以负数更新库存
*/
public boolean updSellOutForStock(String wahnum, Vector seldepotd, String recmrk, String[] nogoods){
	
	selloutdepotdBean seldepotdbean = null;
	
	String goonum = "";    //商品编号
	
	String qty = "";       //数量
	
	String amt = "";	   //金额
	
	String price = "";	   //商品价格
	
	String remark = "";	   //备注
	
	String disqty = "";	   //快递在途数量
	
	boolean updflg = false;
	
	if (wahnum == null){
	
		wahnum = "";
	
	}else{
	
		wahnum = wahnum.trim();
	
	}
	
	if(recmrk == null){
	        
		recmrk = "";
	
	}else{
	
		recmrk = recmrk.trim();
	
	}
	
	try{ 
		
		if(seldepotd != null){
		
			for(int i=0;i<seldepotd.size();i++){
		
				seldepotdbean = new selloutdepotdBean();	
			
				seldepotdbean = (selloutdepotdBean)seldepotd.get(i);
				
				goonum = seldepotdbean.getGoonum();
				qty = seldepotdbean.getQty();
				remark = seldepotdbean.getRemark();
				amt = seldepotdbean.getAmt();
				price = seldepotdbean.getPrice();
				disqty = seldepotdbean.getDisqty();
				
		    	if(goonum == null){
		    	
		    		goonum = "";
		    	
		    	}else{
		    		
		    		goonum = goonum.trim();
		    	}
		    	
		    	if(qty == null || qty.equals("")){
		    	
		    		qty = "0";
		    	
		    	}else{
		    		
		    		qty = qty.trim();
		    	}
		    	
		    	if(remark == null){
		    	
		    		remark = "";
		    	
		    	}else{
		    		
		    		remark = remark.trim();
		    	}
		    	
		    	if(amt == null || amt.equals("")){
		    	
		    		amt = "0";
		    	
		    	}else{
		    	
		    		amt = amt.trim();
		    	
		    	}
		    	
		    	if(price == null || price.equals("")){
		    	
		    		price = "0";
		    	
		    	}else{
		    		
		    		price = price.trim();
		    	}
		    	
		    	if(disqty == null || disqty.equals("")){
		    	
		    		disqty = "0";
		    	
		    	}else{
		    	
		    		disqty = disqty.trim();
		    	
		    	}
		    	//加一层货物过滤，是否是属于不占用库存的货物
		    	
		    	for(int j=0;j<nogoods.length;j++){
		    		if(!goonum.equals(nogoods[j]))
		    			continue;
		    		
		    		if(!qty.equals("0"))
		    			qty="-" + qty;
		    		if(!amt.equals("0"))
		    			amt="-"+amt;
		    		if(!disqty.equals("0"))
		    			disqty = "-" + disqty;
		    		break;
				}
		    	/**
				 * renewalStock用来更新库存信息
				 * wahnum为仓库编号
				 * goonum为商品编号
				 */
				updflg =  stock.renewalStock(wahnum, goonum, "", qty, price, amt,remark,recmrk,disqty);
			
			}
		
	    }
	
	}catch(Exception ex){ 
	
		
		log.writeLog("ERROR","","","CoordOutstockBean","updCoordOutStockForStock","CoordOutstockBean--->updCoordOutStockForStock():异常"+ex.getMessage());
	
		throw new EJBException(ex.getMessage());
	
    }
	
	return updflg;
	
}


	
/*----------------------------------用于打印单据调用的销售出库单编号,操作日期,操作人员,出库日期,单据状态,备注,合同号,仓库人员,仓库编号,仓库名称--------------------------
	   --------------------------------发货人,客户,客户编号,联系人,客户地址,客户电话,货币单位,业务员------------------
	-------------------------------------------------------------------------------------------------------------------------------------------------------------*/

/**
 * 打印某条销售出库单<br>
 * return HashMap对象
 */
 public HashMap getOneSelloutdepothprint(String selloutdnum,String recmrk){
        
	    /**
		 * dbManipulation为DBManipulation1的实例化对象<br/>
		 * 执行查询语句，返回结果集
		 */
		DBManipulation1 dbManipulation = null;
		
		//seldepoth为selloutdepothBean的实例化对象
		selloutdepothBean seldepoth = null;
		
		HashMap hm = new HashMap();
		
		String strcolumns = "";
		
		ArrayList al_Tmp = new ArrayList();
		
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList al = null;
		
		String strSql = "";
		
		//打印单据内容所需变量
		String contractnum = "";	    //合同号
		
		String gesnum = "";     //客户编号
		
		String issdat = "";	    //出库日期
			
		String stfnam = "";		    //发货人
				
		String wahman = "";	        //仓库人员
		
		String wahnum = "";         //仓库编号
		
		String operator = "";	    //操作人员编号
		
		String remark = "";		    //备注
		
		String operatdate = "";	    //操作日期
		
		String stroperator = "";   //操作人员名称
		
		String strwahnam = "";     //仓库名称 

        String strstatus = "";	   //单据状态
		
		String strgesnam = "";	   //客户
		
		String conman = "";		   //联系人
		
		String add = "";           //客户地址
        
		String contel = "";	       //客户电话
		
		String cursys = "";        //货币单位
	     
		String salesperson = "";   //业务员

	    try{
		
		    dbManipulation = new DBManipulation1("usr");
		
		    seldepoth = new selloutdepothBean();
		    
		    if(selloutdnum==null){
			
		    	selloutdnum = "";
			
		    }else{
		    
		    	selloutdnum = selloutdnum.trim();
		    
		    }
		    
		    selloutdnum = Utils.pasteStr(selloutdnum);
		    
		    selloutdnum = Utils.specCharInSQL(selloutdnum);
		    
		    if(recmrk != null){
		    
		    	recmrk = Utils.specCharInSQL(recmrk);
		    
		    }
	    
		    strSql = "select ch.c_selloutdnum,"+					//0
		               "substring(ch.c_operatdate,1,10),"+			//1
		               "ch.c_operator,"+					//2
		               "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+	//3
		               "substring(ch.c_issdat,1,10),"+				//4
		               "ch.c_status,"+						//5
		               "ch.c_remark,"+						//6
		               "ch.c_contractnum,"+					//7
		               "ch.c_wahman,"+						//8
		               "ch.c_wahnum,"+						//9
		               "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+//10
		  		       "ch.c_stfnam,"+						//11
		  		       "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"+	//12
		  		       "ch.c_gesnum, "+						//13
		  		       "(select gs.c_conman from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_conman,"+	//14
		  		       "(select gs.c_add from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_add,"+		//15
		  		       "(select gs.c_contel from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_contel,"+ //16
				       "ch.c_cursys,"+							//17
		  		       "ch.c_salesperson "+							//18
				       "from DBA.tbs_selloutdepoth as ch "+
				       "where isnull(ch.c_selloutdnum,'')='"+selloutdnum+"' and ch.c_recmrk = '"+recmrk+"'";
	       
	 
		    al_Tmp = dbManipulation.execSQL(strSql,19); 
		    
		    al = new ArrayList();
		    
		    Iterator it = al_Tmp.iterator();
		    
		    if(it.hasNext()){
	 
	      	
	               al_Tmp2 = (ArrayList)it.next();
	               
	               if(al_Tmp2.get(1) ==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")){
	               
	          	       operatdate = "";
	               
	               }else{
	          	       operatdate = al_Tmp2.get(1).toString().trim();
	               } 
	 		    
	 		       if(al_Tmp2.get(2) ==null){
	 			
	          	       operator = "";
	          		        
	               }else{
	   			
	          	       operator = al_Tmp2.get(2).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(3) ==null){
	       			
	          	       stroperator = "";
	          		        
	               }else{
	   			
	          	       stroperator = al_Tmp2.get(3).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(4) ==null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")){
	               
	          		   issdat = "";
	               
	               }else{
	           
	          		   issdat = al_Tmp2.get(4).toString().trim();
	               } 
	   		       
	 		       if(al_Tmp2.get(5) ==null){
	 			
	          		   strstatus = "";
	          		        
	               }else{
	   			
	          		   strstatus = al_Tmp2.get(5).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(6) ==null){
	        			
	          	       remark = "";
	          		        
	               }else{
	   			
	          	       remark = al_Tmp2.get(6).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(7) ==null){
	        			
	          	       contractnum = "";
	          		        
	               }else{
	   			
	          	       contractnum = al_Tmp2.get(7).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(8) ==null){
	     			
	          		  wahman = "";
	          		        
	               }else{
	   			
	          		  wahman = al_Tmp2.get(8).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(9) ==null){
	       			
	          		  wahnum = "";
	          		        
	               }else{
	   			
	          		  wahnum = al_Tmp2.get(9).toString().trim();
	               
	               }
	               
	               if(al_Tmp2.get(10) ==null){
	        			
		          		 strwahnam = "";
		          		        
	               }else{
		   			
		          		 strwahnam = al_Tmp2.get(10).toString().trim();
		               
	               }
	               
	               if(al_Tmp2.get(11) ==null){
					       
		          		 stfnam = "";
		          		        
	               }else{
		   			
		          		 stfnam = al_Tmp2.get(11).toString().trim();
		               
	               }
	               
	               if(al_Tmp2.get(12) ==null){
		        			
		          		strgesnam = "";
		          		        
	               }else{
		   			
		          		strgesnam = al_Tmp2.get(12).toString().trim();
		               
	               }
	               
	               if(al_Tmp2.get(13) ==null){
			       
		          		gesnum = "";
		          		        
	               }else{
		   			
		          		gesnum = al_Tmp2.get(13).toString().trim();
		               
	               }
	               
	               if(al_Tmp2.get(14) ==null){
		        			
		          		conman = "";
		          		        
	               }else{
		   			
		          		conman = al_Tmp2.get(14).toString().trim();
		               
	               }
	       	       
	               if(al_Tmp2.get(15) ==null){
		 			
		          		add = "";
		          		        
	               }else{
		   			
		          		add = al_Tmp2.get(15).toString().trim();
		               
	               }
	    	       
	               if(al_Tmp2.get(16) ==null){
		        			
		          		contel = "";
		          		        
	               }else{
		   			
		          		contel = al_Tmp2.get(16).toString().trim();
		               
	               }
			     
	               if(al_Tmp2.get(17) ==null){
		        			
		          		cursys = "";
		          		        
	               }else{
		   			
		          		cursys = al_Tmp2.get(17).toString().trim();
		               
	               }
	               if(al_Tmp2.get(18) ==null){
		      			
		          		salesperson = "";
		          		        
	               }else{
		   			
		          		salesperson = al_Tmp2.get(18).toString().trim();
		               
	               }		   
			     
	               al.add(selloutdnum);    //0单据编号
	               al.add(operatdate);		  //1操作日期
	               al.add(operator);		  //2操作人员编号
	               al.add(stroperator);		  //3操作人员
	               al.add(issdat);	          //4出库日期
	               al.add(strstatus);         //5单据状态
	               al.add(remark);		      //6备注 
	               al.add(contractnum);	      //7合同号
	               al.add(wahman);            //8仓库人员
			       al.add(wahnum);	          //9仓库编号
	               al.add(strwahnam);		  //10仓库名称
	               al.add(stfnam);	          //11发货人
	               al.add(strgesnam);		  //12客户名称
			       al.add(gesnum);	          //13客户编号
	               al.add(conman);		      //14联系人
	               al.add(add);	              //15客户地址
			       al.add(contel);	          //16客户电话
			       al.add(cursys);         //17货币单位
			       al.add(salesperson);      //18业务员
			       
		    }
		   
		    strcolumns = "selloutdnum,operatdate,operator,stroperator,issdat,strstatus,remark,contractnum,wahman,wahnum,strwahnam,stfnam,strgesnam,gesnum,conman,add,contel,cursys,salesperson";
		   
		    hm.put("Record",al);
            hm.put("columns",strcolumns);
        
        }catch(Exception ex){

      	    log.writeLog("ERROR","","","SelloutdepotBean","getOneSelloutdepothprint","SelloutdepotBean--->getOneSelloutdepothprint():异常--->strSql="+strSql);
       
      	    throw new EJBException(ex.getMessage());
       
        }
        finally{
        
        	try{
        	
        		dbManipulation.disConnect();
        	
        	}catch(Exception e){
        	
        		System.out.println("SelloutdepotBean-->getOneSelloutdepothprint():关闭数据库失败"+e.getMessage());
        	
        	}
        
        }

        return hm; 
    
    }

}
