package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.OptSesEJBBean;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class CoordOutstockBean {
	static Logger log = new Logger();

	
	
		/**
		 * Description:查询协调出库单的信息
		 * @param usr_id 用户信息
		 * @param cannioutdnum 协调出库单编号
		 * @return HashMap 返回查询信息
		 * 			Record --> 表格主体内容
		 *			columns  --> 表格主体字段
		 * 			colShowName  --> 表格主体字段显示的名字
		 * 			al_h --> 表单主体内容
		 * 			h_columns --> 表单主体字段
		 */
		public HashMap getCoordOutstockhd(String usr_id,String cannioutdnum)
		{
			

			Vector vct = null;
				
			coordOutstockdBean coordoutstockd = null;
			DBManipulation1 dbManipulation = null;
			ArrayList arraylist = new ArrayList();
			HashMap hm_temp = getCoordOutstockh(cannioutdnum);
			HashMap hm = new HashMap();
			
			String strcolumns = "";//表格主体的字段
			String d_columns = "";//表格主体的字段
			
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			
			
			//表格主体字段
			String mark = "";//标志，每十四条记录显示用
			int seq=1;//序号
			
			String strSql = "";
			String seqno ="";         	//序号
			String goonum = "";       	//产品代码     
			String goonam = "";       	//产品名称      
			String standard = "";     	//规格        
			String unit = "";       	//单位          
			String qty = "";       		//数量   
			String disqty = ""; 	 	//不合格数量  
			String price = "";       	//单价 
			String amt = "";       		//金额         
			String remark = ""; 		//备注 
	        
			if (cannioutdnum == null)
				cannioutdnum = "";
			else
				cannioutdnum=cannioutdnum.trim();
			
			cannioutdnum=Utils.pasteStr(cannioutdnum);
			try{
				
				dbManipulation = new DBManipulation1("usr");
				//获得协调出库单货品明细表的数据
				if (!cannioutdnum.equals("")) {
					//从数据库获取原始数据
					vct = new Vector();
					strSql="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty "
						 + " from tbs_cannibalizeoutdepotd where isnull(c_cannioutdnum,'')='"+cannioutdnum +"'" ;
					//执行strSql并将结果集放入列表中
					al_Tmp = (ArrayList)dbManipulation.execSQL(strSql,10);
					Iterator itr = al_Tmp.iterator();
					
					while (itr.hasNext()){
	
					al_Tmp2 = (ArrayList) itr.next();//查询到的每条记录的内容，包括记录的序号
						ArrayList al = new ArrayList();
	
						if(al_Tmp2.get(0)==null)
							seqno="";
						else
							seqno=al_Tmp2.get(0).toString().trim();
	
						if(al_Tmp2.get(1)==null)
							goonum="";
						else
							goonum=al_Tmp2.get(1).toString().trim();
	
						if(al_Tmp2.get(2)==null)
							goonam="";
						else
							goonam=al_Tmp2.get(2).toString().trim();

						if(al_Tmp2.get(3)==null)
							standard="";
						else
							standard=al_Tmp2.get(3).toString().trim();

						if(al_Tmp2.get(4)==null)
							unit="";
						else
							unit=al_Tmp2.get(4).toString().trim();

						if(al_Tmp2.get(5)==null)
							qty="0";
						else
							qty=al_Tmp2.get(5).toString().trim();

						if(al_Tmp2.get(6)==null)
							remark="";
						else
							remark=al_Tmp2.get(6).toString().trim();
					
						if(al_Tmp2.get(7)==null||al_Tmp2.get(7).toString().trim().equals(""))
							price="0.00";
						else
							price=al_Tmp2.get(7).toString().trim();
					
						if(al_Tmp2.get(8)==null||al_Tmp2.get(8).toString().trim().equals(""))
							amt="0.00";
						else
							amt=al_Tmp2.get(8).toString().trim();
						
						if(al_Tmp2.get(9)==null)
							disqty="0";
						else
							disqty=al_Tmp2.get(9).toString().trim();
											
					
						mark = "a";
						//转换标志，使每14条记录标注一个序号
						for (int i = 1; i < ((al_Tmp.size() / 14) + 1); i++)
						{
							if (seq > (14 * i))
							{
								mark = String.valueOf(i);
							}
						}
						
		                
						//标志   	序号   		产品代码    产品名称    	规格    	单位    数量    不合格数量    单价	       金额        备注     
						al.add(mark);
						al.add(seqno);
						al.add(goonum);
						al.add(goonam);
						al.add(standard); 
						al.add(unit);
						al.add(qty); 
						al.add(disqty); 
						al.add(price);
						al.add(amt);
						al.add(remark); 
					
						arraylist.add(al);
			            seq = seq + 1;
					}
				}
				//表格主体需要的字段
				d_columns="mark,seqno,goonum,goonam,standard,unit,qty,disqty,price,amt,remark"; 
				//国际化
				String language = new OptSesEJBBean().getOptUsrSet("DBA",usr_id,"LANGUAGEFLG");
				language = Utils.nullToDefault(language,"zh-cn");

				String colShowName="";
				if("en-us".equals(language)){
					colShowName="Mark,"+
					"seqno,"+
					"Product code,"+
					"Product name,"+
					"Specifications,"+
					"Company,"+
					"Quantity,"+
					"Unqualified quantity,"+
					"Unit Price,"+
					"Amount of money,"+
					"Remarks"; 
				}else{
					colShowName="标记,"+
					"序号,"+
					"产品代码,"+
					"产品名称,"+
					"规格,"+
					"单位,"+
					"数量,"+
					"不合格数量,"+
					"单价,"+
					"金额,"+
					"备注"; 
				}
				
				strcolumns = d_columns;

				hm.put("Record", arraylist);
				hm.put("columns",strcolumns);
				hm.put("colShowName",colShowName);//表格主体字段显示的名字
				hm.put("al_h",hm_temp.get("Record")); //表单主体内容
				hm.put("h_columns",hm_temp.get("columns")); //表单主体字段
				
				return hm;
				
			}catch (Exception ex) {
	            log.writeLog("ERROR", "", "", 
	                         "CoordOutstockBean", "getCoordOutstockhd", 
	                         "CoordOutstockBean--->getCoordOutstockhd():异常--->strSql="+strSql);
	            throw new EJBException(ex.getMessage());
	        } finally {
	            try {
	                dbManipulation.disConnect();
	            } catch (Exception e) {
	                System.out.println(
	                    "CoordOutstockBean-->getCoordOutstockdByCanOutnumprint():关闭数据库失败" +
	                    e.getMessage()
	                );
	            }
	        }
				
		}
		
		
		/**
		 * 作用：根据协调出库单改单取消
		 * 
		 * @param cannioutdnum 协调出库单编号
		 * @param coordoutstockh 协调出库单表头对象
		 * @param coordoutstock 协调出库产品明细对象集合
		 * @return boolean
		 */
		public boolean recoverOneCannioutdepot(String cannioutdnum, //出库单编号
				coordOutstockhBean coordoutstockh,//出库单对象表头信息
												//出库单对象表体信息
				Vector coordoutstock) throws EJBException {
	        
			boolean updflg = true;
			boolean updflg2 = true;
			String wahnum = "";//仓库编号
	        
			if (cannioutdnum == null)
				cannioutdnum = "";
			else
				cannioutdnum=cannioutdnum.trim();
			
			cannioutdnum=Utils.pasteStr(cannioutdnum);
			wahnum=coordoutstockh.getWahnum();
			try {
				
				if(!wahnum.equals(""))
				updflg=updCoordOutStockForStock(wahnum,coordoutstock,"OB");
			
				if(!cannioutdnum.equals(""))
					updflg2=setCoordOutstockStatus(cannioutdnum, "1");
				//判断是否都执行成功
	            if (updflg && updflg2)
					return true;
				else
				{
					return false;
				}
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "",
				             "StockindepotBean",
				             "recoverOneStockIndepot",
				             "StockindepotBean--->recoverOneStockIndepot():异常--->" +
				             ex.getMessage());
				throw new EJBException(ex.getMessage());
			}
		}
		
		
		/**
		 * 作用：新增一个协调入库单
		 * 
		 * @param canniindnum 协调入库单编号
		 * @param status 协调入库状态
		 * @param coordoutstockh 协调出库单对象 
		 * @param coordoutstockd 协调入库单明细对象集合 
		 * @return boolean
		 */
		public boolean addOneCoordInstock(String canniindnum,
				String status,//协调入库状态
				coordOutstockhBean coordoutstockh, //出库单对象
				Vector coordoutstockd) {
			//标记各个方法是否执行成功
			boolean addflgh = true;
			boolean addflgd = true;
			boolean updflg = true;
			String cannioutdnum = ""; //协调出库单号
			String wahnum="";
			try{
				if (canniindnum == null)
					canniindnum = "";
				else
					canniindnum = canniindnum.trim();

				if (status == null)
					status = "";
				else
					status = status.trim();

				if (!canniindnum.equals("")) {
					if (coordoutstockh != null)
						//新增协调入库主表
						addflgh = addOneCoordInstockh(canniindnum, coordoutstockh);
					if (coordoutstockd != null) {
						if(coordoutstockh !=null){
							wahnum=coordoutstockh.getWahnum();//仓库编号
							cannioutdnum=coordoutstockh.getCannioutdnum();//协调出库单号
							if (cannioutdnum==null)
								cannioutdnum = "";
							if (wahnum==null)
								wahnum = "";
						}
						
						//新增协调入库明细表
						addflgd = addCoordInstockd(canniindnum,cannioutdnum,coordoutstockd);
					}
				}
				if (addflgh && addflgd && updflg)
					return true;
				else
					return false;
			}catch (Exception ex) {
	            log.writeLog("ERROR", "", "", 
	                         "CoordInstockBean", "addOneCoordInstock", 
	                         "CoordInstockBean--->addOneCoordInstock():异常--->" +
	                         ex.getMessage());
	            throw new EJBException(ex.getMessage());
	        }
		}

	
		
		/**
		 * 作用：新增一个协调入库单的主表
		 * 
		 * @param canniindnum 协调入库单编号
		 * @param coordoutstockh 协调出库单对象 
		 * @return boolean
		 */
		public boolean addOneCoordInstockh(String canniindnum, coordOutstockhBean coordoutstockh) {

			String strSql = "";
			String cannioutdnum = "";//协调出库单编号
			String operatdate = "";//操作日期
			String operator = "";//操作人
			String recdat="";//接收日期
			String cannibalize="";//改制事由
			String wahnum="";//收货仓库编号
			String wahman="";//收货仓库仓管人员
			String outwahnum="";//发货仓库编号
			String remark="";//备注
			
			boolean addflg = false;
			DBManipulation1 dbManipulation = null;

			try {
				dbManipulation = new DBManipulation1("usr");

				if (canniindnum == null)
					canniindnum = "";
				else
					canniindnum = canniindnum.trim();

				canniindnum = Utils.pasteStr(canniindnum);

				if (!canniindnum.equals("") && coordoutstockh != null) {
					//把属性赋值给成员变量
					operatdate = coordoutstockh.getOperatdate();//操作日期
					if (operatdate !=null&&!operatdate.equals(""))
						operatdate = operatdate.trim();
					else
						operatdate = "1900-01-01";
					operatdate=Utils.pasteStr(operatdate);
					operator = coordoutstockh.getOperator();//操作人
					if (operator == null)
						operator = "";
					else
						operator = operator.trim();
					operator=Utils.pasteStr(operator);
					
					recdat = coordoutstockh.getRecdat();//接收日期
					if (recdat !=null&&!recdat.equals(""))
						recdat = recdat.trim();
					else
						recdat = "1900-01-01";
					recdat=Utils.pasteStr(recdat);
					cannibalize=coordoutstockh.getCannibalize();//改制事由
					if (cannibalize==null)
						cannibalize = "";
					else
						cannibalize = cannibalize.trim();
					cannibalize=Utils.pasteStr(cannibalize);
					
					remark=coordoutstockh.getRemark();//备注
					if (remark==null)
						remark = "";
					else
						remark = remark.trim();
					remark=Utils.pasteStr(remark);
					
					wahman=coordoutstockh.getInwahnam();//收货仓库仓管人员
					if (wahman==null)
						wahman = "";
					else
						wahman = wahman.trim();
					wahman=Utils.pasteStr(wahman);
					
					outwahnum=coordoutstockh.getWahnum();//发货仓库编号
					if (outwahnum==null)
						outwahnum = "";
					else
						outwahnum = outwahnum.trim();
					outwahnum=Utils.pasteStr(outwahnum);
					
					wahnum=coordoutstockh.getInwahnum();
					if (wahnum==null)
						wahnum = "";
					else
						wahnum = wahnum.trim();
					wahnum=Utils.pasteStr(wahnum);
					
					cannioutdnum=coordoutstockh.getCannioutdnum();//协调出库单编号
				
					if (cannioutdnum==null)
						cannioutdnum = "";
					else
						cannioutdnum = cannioutdnum.trim();
					cannioutdnum=Utils.pasteStr(cannioutdnum);
					
					strSql =
							"insert DBA.tbs_cannibalizeindepoth (c_canniindnum" +
							",c_operatdate,c_operator" +
							",c_cannibalize,c_status" +
							",c_remark,c_outwahnum,c_recdat,c_wahnum,c_wahman,c_cannioutdnum" +
							") values (" +
							"'" + canniindnum + "'" +
							",'" + operatdate + "'" +
							",'" + operator + "'" +
							",'" + cannibalize + "'" +
							",'" + "1" + "'"+//协调入库状态
							",'" + remark + "'" +
							",'" +outwahnum + "'" +
							",'" + recdat + "'" +
							",'" + wahnum + "'" +
							",'" + wahman + "'" +
							",'" + cannioutdnum + "'" +
							")";

					//执行strSql
					addflg = dbManipulation.execUpdate(strSql);

				}

				return addflg;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", 
				             "CoordInstockBean", "addOneCoordInstockh", 
				             "CoordInstockBean--->addOneCoordInstockh():异常--->strSql=" +
				             strSql);
				throw new EJBException(ex.getMessage());
			}finally{
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					System.out.println(
			                "CoordInstockBean-->addOneCoordInstockh():关闭数据库失败" +
			                e.getMessage()
					);
				}
			}
		}
		
		/**
		 * 作用：新增一个协调入库单的明细表
		 * 
		 * @param canniindnum 协调入库单编号
		 * @param cannioutdnum 协调出库单编号
		 * @param coordoutstockd 协调入库明细对象集合 
		 * @return boolean
		 */
		public boolean addCoordInstockd(String canniindnum, String cannioutdnum,
				Vector coordoutstockd) {

			String strSql = "";  
	        String goonum = "";//产品代码
			String goonam = "";//产品名称
			String standard = "";//规格
			String unit ="";//单位
	        String qty ="";//数量
	        String disqty ="";//不合格数量
	        String price ="";//单价
	        String amt ="";//金额
	        String remark ="";//备注
	          
	        int seqno = 0 ; //序列号
	        boolean addflg = true;
			boolean updflg = true;
			DBManipulation1 dbManipulation = null;
			
			coordOutstockdBean coordoutstockdbean = null;//协调入库明细对象
	
			try {
				dbManipulation = new DBManipulation1("usr");
				//校验参数
				if (canniindnum == null)
					canniindnum = "";
				else
	                canniindnum = canniindnum.trim();

	            //把特殊字符转义   
		        canniindnum = Utils.pasteStr(canniindnum);
				
				if (!canniindnum.equals("") && coordoutstockd != null) {
					
					for (int i = 0; i < coordoutstockd.size(); i++) {
	
						seqno = i + 1;
						coordoutstockdbean = new coordOutstockdBean();
						coordoutstockdbean = 
								(coordOutstockdBean)coordoutstockd.get(i);
						
						goonum= coordoutstockdbean.getGoonum();//产品代码
						goonam= coordoutstockdbean.getGoonam();//产品名称
						standard = coordoutstockdbean.getStandard();//规格
						unit = coordoutstockdbean.getUnit();//单位
						qty = coordoutstockdbean.getQty();//数量
						disqty=coordoutstockdbean.getDisqty();//不合格数量
						price=coordoutstockdbean.getPrice();//单价
						amt=coordoutstockdbean.getAmt();//金额
						remark=coordoutstockdbean.getRemark();//备注
					      
						if (goonum ==null)
							goonum ="";
						else
							goonum = goonum.trim();
						goonum=Utils.specialCharForSave(goonum);
						goonum=Utils.pasteStr(goonum);
						
						if (goonam ==null)
							goonam ="";
						else
							goonam = goonam.trim();
						goonam=Utils.specialCharForSave(goonam);
						goonam=Utils.pasteStr(goonam);
						
						if (standard ==null)
							standard ="";
						else
							standard = standard.trim();
						standard=Utils.specialCharForSave(standard);
						standard=Utils.pasteStr(standard);
						
						if (unit==null)
							unit="";
						else
							unit=unit.trim();
						unit=Utils.specialCharForSave(unit);
						unit=Utils.pasteStr(unit);
						
						
						if (qty ==null)
							qty ="";
						else
							qty = qty.trim();
						qty=Utils.pasteStr(qty);
						
						if (disqty ==null)
							disqty ="";
						else
							disqty = disqty.trim();
						disqty=Utils.pasteStr(disqty);
						
						if (price ==null)
							price ="";
						else
							price = price.trim();
						price=Utils.pasteStr(price);
						
						if (amt ==null)
							amt ="";
						else
							amt = amt.trim();
						amt=Utils.pasteStr(amt);
						
						if (remark ==null)
							remark ="";
						else
							remark = remark.trim();
						remark=Utils.specialCharForSave(remark);
						remark=Utils.pasteStr(remark);
						
	
						strSql = "insert DBA.tbs_cannibalizeindepotd (c_canniindnum" +
								",c_seqno,c_goonum" +
								",c_goonam,c_remark" +
								",c_unit,c_qty" +
								",c_disqty,c_price,c_amt" +
								") values(" +
								"'" + canniindnum + "'" +
								",'" + seqno + "'" +
								",'" + goonum + "'" +
								",'" + goonam + "'" +
								",'" + remark + "'" +
								",'" + unit + "'" +
								",'" + qty + "'" +
								",'" + disqty + "'" +
								",'" + price + "'" +
								",'" + amt + "'" +
								")";
						//执行插入协调入库单货品明细表的信息
						addflg = dbManipulation.execUpdate(strSql);
					}
					
					//修改协调出库单的数量
					updflg = updCoordoutStockQty(cannioutdnum, coordoutstockd, false);
				}
	
				if (addflg&&updflg)
					return true;
				else
					return false;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", 
				             "CoordInstockBean", "addCoordInstockd", 
				             "CoordInstockBean--->addCoordInstockd():异常--->strSql=" +
				             strSql);
				throw new EJBException(ex.getMessage());
			}finally{
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					System.out.println(
			                "CoordInstockBean-->addCoordInstockd():关闭数据库失败" +
			                e.getMessage()
					);
				}
			}
			
		}
		
		/**
		 * 作用：修改一个协调入库单的状态为 status 
		 * 
		 * @param canniindnum 协调入库单编号
		 * @param status 协调入库单状态
		 * @return boolean 是否修改成功
		 */
		public boolean setCoordInstockStatus(String canniindnum,String status) {
			
			DBManipulation1 dbManipulation = null;
			String strSql = "";
			boolean updflg = false;
			
			try {
				dbManipulation = new DBManipulation1("usr");
				
				if (canniindnum == null)
					canniindnum = "";
				else
					canniindnum = canniindnum.trim();
	            //把特殊字符转义   
				canniindnum=Utils.pasteStr(canniindnum);
				if (!canniindnum.equals("")) {
	                //定义更新规则
					if (status == null)
						status = "";
					else
						status = status.trim();
					status = Utils.pasteStr(status);

					strSql = "update DBA.tbs_cannibalizeindepoth set c_status='" +
					status + "'" + " where isnull(c_canniindnum,'')='" +
							canniindnum + "'";
					//执行strSql
					updflg = dbManipulation.execUpdate(strSql);
					if(updflg && status.equals("2")){//当协调入库单被确认的时候修改确认时间
						Date  date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				        String datetime = sdf.format(date);
				        Timestamp date_v= Timestamp.valueOf(datetime);
						
						strSql = "update DBA.tbs_cannibalizeindepoth set c_recdat='" +
						date_v + "'" + " where isnull(c_canniindnum,'')='" +
								canniindnum + "'";
						updflg = dbManipulation.execUpdate(strSql);
					}
				}
				return updflg;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", 
				             "CoordInstockBean", "setCoordInstockStatus", 
				             "CoordInstockBean--->setCoordInstockStatus():异常--->strSql=" +
				             strSql);
				throw new EJBException(ex.getMessage());
			}finally{
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					System.out.println(
			                "CoordInstockBean-->setCoordInstockStatus():关闭数据库失败" +
			                e.getMessage()
					);
				}
			}
		}

}
