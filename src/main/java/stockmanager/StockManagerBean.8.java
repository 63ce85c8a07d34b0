package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

@SuppressWarnings({ "unchecked", "unused" })
public class StockManagerBean {
	static Logger log = new Logger();
	
	public boolean addOneStock(String wahnum,String goonum,String color,String qty,String price,String amt,String remark,String recmrk,String disqty,String locationnum){
		DBManipulation1 dbManipulation=null;
		String strColor="";
		boolean addflg=true;		
		boolean upddateflg=true;
		String strSql="";
		try{
			dbManipulation = new DBManipulation1("usr");	
			Timestamp sysdate  =  new Timestamp(System.currentTimeMillis());
			if (wahnum==null) {wahnum="";}
			else {wahnum=wahnum.trim();}wahnum=Utils.specialCharForSave(wahnum);wahnum=Utils.pasteStr(wahnum);
			if (goonum==null) {goonum="";}
			else {goonum=goonum.trim();}goonum=Utils.specialCharForSave(goonum);goonum=Utils.pasteStr(goonum);
			if (color==null) {color="";}
			else {color=color.trim();}color=Utils.specialCharForSave(color);color=Utils.pasteStr(color);
			if (!color.equals("")){strColor=" and isnull(gd.c_color,'')='"+color+"'";}
			if (qty==null) {qty="";}
			else {qty=qty.trim();}BigDecimal bdqty=new BigDecimal((qty.equals("")?"0":qty));
			if (disqty==null) {disqty="";}
			else {disqty=disqty.trim();}BigDecimal bddisqty=new BigDecimal((disqty.equals("")?"0":disqty));
			if (price==null){price="";}
			else {price=price.trim();}BigDecimal bdprice=new BigDecimal((price.equals("")?"0":price));
			if (amt==null){amt="";}
			else {amt=amt.trim();}BigDecimal bdamt=new BigDecimal((amt.equals("")?"0":amt));
			if (remark==null) {remark="";}
			else {remark=remark.trim();}remark=Utils.specialCharForSave(remark);remark=Utils.pasteStr(remark);
			if (locationnum==null) {locationnum="";}
			else {locationnum=locationnum.trim();}locationnum=Utils.specialCharForSave(locationnum);locationnum=Utils.pasteStr(locationnum);
			if (recmrk==null){recmrk="";}
			else {recmrk=recmrk.trim();}
			if ("B".equals(recmrk)||"O".equals(recmrk)){
				if (bdqty.floatValue()!=0f || bddisqty.floatValue()!=0f){
					if ((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue()<0){
						strSql="insert into DBA.tbs_stock(c_wahnum,c_goonum,c_standard,c_color,c_unit,c_qty,c_price,c_amt,c_remark,c_disqty) "+
								"select '"+wahnum+"','"+goonum+"',gd.c_ex3,'"+color+"',gd.c_basunt,'"+"-"+bdqty+"',"+
								"'"+bdprice+"','"+(0-((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue()))+"'"+
								",'"+remark+"','-"+bddisqty+"'"+
								" from DBA.tba_goocod as gd where gd.c_goonum='"+goonum+"' "+strColor;
					}
					else{
						strSql="insert into DBA.tbs_stock(c_wahnum,c_goonum,c_standard,c_color,c_unit,c_qty,c_price,c_amt,c_remark,c_disqty) "+
								"select '"+wahnum+"','"+goonum+"',gd.c_ex3,'"+color+"',gd.c_basunt,'"+"-"+bdqty+"',"+
								"'"+bdprice+"','-"+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+"'"+
								",'"+remark+"','-"+bddisqty+"'"+
								" from DBA.tba_goocod as gd where gd.c_goonum='"+goonum+"' "+strColor;
					}				
					addflg=dbManipulation.execUpdate(strSql);
				}
				if ("O".equals(recmrk)){
					strSql="update DBA.tbs_stock set c_lastdate='"+sysdate+"' "+						
							" where c_wahnum='"+wahnum+"'"+
							" and c_goonum='"+goonum+"' "+strColor;
					upddateflg=dbManipulation.execUpdate(strSql);
				}
			}
			else if ("OB".equals(recmrk)){
				strSql="update DBA.tbs_stock set c_lastdate='"+sysdate+"',"+
						"c_qty=c_qty+"+bdqty+","+
						"c_disqty=c_disqty+"+bddisqty+","+
						"c_amt=c_amt+c_price*"+(bdqty.floatValue()+bddisqty.floatValue())+
						" where c_wahnum='"+wahnum+"'"+
						" and c_goonum='"+goonum+"' "+strColor;
				addflg=dbManipulation.execUpdate(strSql);
			}
			else{
				if (bdqty.floatValue()!=0f || bddisqty.floatValue()!=0f){
					strSql="insert into DBA.tbs_stock(c_wahnum,c_goonum,c_standard,c_color,c_unit,c_qty,c_price,c_amt,c_remark,c_disqty,c_locationnum) "+
							"select '"+wahnum+"','"+goonum+"',gd.c_ex3,'"+color+"',gd.c_basunt,'"+bdqty+"',"+
							"'"+bdprice+"','"+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+"'"+
							",'"+remark+"','"+bddisqty+"','"+locationnum+"'"+
							" from DBA.tba_goocod as gd where gd.c_goonum='"+goonum+"' "+strColor;
					addflg=dbManipulation.execUpdate(strSql);
				}				
			}
			if (addflg && upddateflg){
				return true;
			}
			else{
				return false;
			}
		}
		catch(Exception ex){
			log.writeLog("ERROR","","","StockManagerBean","addOneStock","StockManagerBean--->addOneStock():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockManagerBean-->addOneStock():关闭数据库失败"+e.getMessage());}
		}
	}

	public boolean updOneStock(String wahnum,String goonum,String color,String qty,String price,String amt,String remark,String recmrk,String disqty,String locationnum){
		DBManipulation1 dbManipulation=null;
		String strColor="";
		String strSql="";
		boolean updflg=false;	
		try{
			try{
				dbManipulation = new DBManipulation1("usr");	
				Timestamp sysdate  =  new Timestamp(System.currentTimeMillis());
				if (wahnum==null) {wahnum="";}
				else {wahnum=wahnum.trim();}wahnum=Utils.specialCharForSave(wahnum);wahnum=Utils.pasteStr(wahnum);
				if (goonum==null) {goonum="";}
				else {goonum=goonum.trim();}goonum=Utils.specialCharForSave(goonum);goonum=Utils.pasteStr(goonum);
				if (color==null){color="";}
				else {color=color.trim();}color=Utils.specialCharForSave(color);color=Utils.pasteStr(color);
				if (!color.equals("")){strColor=" and isnull(c_color,'')='"+color+"'";}
				if (qty==null) {qty="";}
				else {qty=qty.trim();}BigDecimal bdqty=new BigDecimal((qty.equals("")?"0":qty));
				if (disqty==null) {disqty="";}
				else {disqty=disqty.trim();}BigDecimal bddisqty=new BigDecimal((disqty.equals("")?"0":disqty));
				if (price==null){price="";}else {price=price.trim();}BigDecimal bdprice=new BigDecimal((price.equals("")?"0":price));
				if (amt==null){amt="";}
				else {amt=amt.trim();}BigDecimal bdamt=new BigDecimal((amt.equals("")?"0":amt));
				if (remark==null) {remark="";}
				else {remark=remark.trim();}remark=Utils.specialCharForSave(remark);remark=Utils.pasteStr(remark);
				if (locationnum==null) {locationnum="";}
				else {locationnum=locationnum.trim();}locationnum=Utils.specialCharForSave(locationnum);locationnum=Utils.pasteStr(locationnum);
				if (recmrk==null){recmrk="";}
				else {recmrk=recmrk.trim();}
				if ("B".equals(recmrk)){
					strSql="update DBA.tbs_stock set c_price=if(((isnull(c_qty,0)+isnull(c_disqty,0))-("+(bdqty.floatValue()+bddisqty.floatValue())+"))=0) then 0 else ((isnull(c_amt,0)-("+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+"))/((isnull(c_qty,0)+isnull(c_disqty,0))-("+(bdqty.floatValue()+bddisqty.floatValue())+"))) endif"+
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);
					
					strSql="update DBA.tbs_stock set c_qty=isnull(c_qty,0)-"+bdqty+","+
					"c_disqty=isnull(c_disqty,0)-("+bddisqty+"),"+
					"c_amt=isnull(c_amt,0)-("+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+")"+
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);	
				}
				else if ("O".equals(recmrk)){
					strSql="update DBA.tbs_stock set c_lastdate='"+sysdate+"',"+
					"c_qty=isnull(c_qty,0)-("+bdqty+"),"+
					"c_disqty=isnull(c_disqty,0)-("+bddisqty+"),"+
					"c_amt=isnull(c_amt,0)-isnull(c_price,0)*"+(bdqty.floatValue()+bddisqty.floatValue())+
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);	
				}
				else if ("OB".equals(recmrk)){
					strSql="update DBA.tbs_stock set c_lastdate='"+sysdate+"',"+
						"c_qty=isnull(c_qty,0)+"+bdqty+","+
						"c_disqty=isnull(c_disqty,0)+"+bddisqty+","+
						"c_amt=isnull(c_amt,0)+isnull(c_price,0)*"+(bdqty.floatValue()+bddisqty.floatValue())+
						" where c_wahnum='"+wahnum+"'"+
						" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);
				}
				else{
					strSql="update DBA.tbs_stock set c_price=if(((isnull(c_qty,0)+isnull(c_disqty,0))+("+(bdqty.floatValue()+bddisqty.floatValue())+"))=0) then 0 else ((isnull(c_amt,0)+("+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+"))/((isnull(c_qty,0)+isnull(c_disqty,0))+("+(bdqty.floatValue()+bddisqty.floatValue())+"))) endif"+
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);
					
					strSql="update DBA.tbs_stock set c_qty=isnull(c_qty,0)+"+bdqty+","+
					"c_disqty=isnull(c_disqty,0)+"+bddisqty+","+
					"c_amt=isnull(c_amt,0)+"+((bdqty.floatValue()+bddisqty.floatValue())*bdprice.floatValue())+",c_locationnum='"+locationnum+"'"+				
					" where c_wahnum='"+wahnum+"'"+
					" and c_goonum='"+goonum+"' "+strColor;
					updflg=dbManipulation.execUpdate(strSql);
				}
				return updflg;
			}
			catch(Exception ex){
				log.writeLog("ERROR","","","StockManagerBean","updOneStock","StockManagerBean--->updOneStock():异常--->strSql="+strSql);
				throw new EJBException(ex.getMessage());
			}
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockManagerBean-->updOneStock():关闭数据库失败"+e.getMessage());}
		}
	}
	
	public boolean updOneStock(String wahnum,String goonum,String color,String qty,String price,String amt,String remark,String recmrk,String disqty){
		return updOneStock( wahnum, goonum,color, qty, price, amt, remark, recmrk, disqty, "");
		
	}
	
	public boolean updStockInvent(String wahnum,String goonum,String color,String fqty,String disfqty,String price,String remark){
		DBManipulation1 dbManipulation=null;
		boolean strExistflag=false;	
		boolean addflg=true;
		boolean updflg=true;
		double dfqty=0;
		double ddisfqty=0;
		double dprice=0;
		double damt=0;
		String strSql="";
		String strColor="";
		try{
			dbManipulation = new DBManipulation1("usr");	
			if (wahnum==null) {wahnum="";}
			else {wahnum=wahnum.trim();}
			if (goonum==null) {goonum="";}
			else {goonum=goonum.trim();}
			if (color==null) {color="";}
			else {color=color.trim();}
			String sqlWahnum=Utils.pasteStr(Utils.specialCharForSave(wahnum));
			String sqlGoonum=Utils.pasteStr(Utils.specialCharForSave(goonum));
			String sqlColor=Utils.pasteStr(Utils.specialCharForSave(color));
			if (!color.equals("")){strColor=" and isnull(c_color,'')='"+sqlColor+"' ";	}
			if (fqty==null || fqty.equals("")){fqty="0";}
			else {fqty=fqty.trim();}
			dfqty=Double.parseDouble(fqty);
			if (disfqty==null || disfqty.equals("")){disfqty="0";}
			else {disfqty=disfqty.trim();}
			ddisfqty=Double.parseDouble(disfqty);
			if (price==null || price.equals("")){price="0";}
			else {price=price.trim();}
			dprice=Double.parseDouble(price);			
			damt=(dfqty+ddisfqty)*dprice;
			if (remark==null) {remark="";}
			else {remark=remark.trim();}
			strExistflag=chkGooExistStock(wahnum,goonum,color);
			if (strExistflag){
				strSql="update DBA.tbs_stock set c_qty='"+fqty+"',c_disqty='"+disfqty+"',c_amt="+String.valueOf(damt)+","+
				"c_price="+String.valueOf(dprice)+" where isnull(c_wahnum,'')='"+sqlWahnum+"' and isnull(c_goonum,'')='"+sqlGoonum+"' "+strColor;		
				updflg=dbManipulation.execUpdate(strSql);
			}
			else{
				addflg=addOneStock(wahnum,goonum,color,fqty,price,String.valueOf(damt),remark,"I",disfqty);
			}
			if (updflg && addflg){
				return true;
			}
			else{
				return false;
			}
		}
		catch(Exception ex){
			log.writeLog("ERROR","","","StockManagerBean","updStockInvent","StockManagerBean--->updStockInvent():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){System.out.println("StockManagerBean-->updStockInvent():关闭数据库失败"+e.getMessage());}
		}
	}
	
	//库存信息查询.
	public HashMap queryStock(String strwhere){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation=null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp =new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		try{
			dbManipulation = new DBManipulation1("usr");	
			strSql="select stk.c_wahnum,gd.c_goonam,stk.c_standard,stk.c_color,stk.c_unit,stk.c_qty,stk.c_price,stk.c_amt,stk.c_invmax,stk.c_invmin,stk.c_remark from DBA.tbs_stock as stk,DBA.tba_goocod as gd where ";
			if (!strwhere.equals("")){strSql+=strwhere+"and stk.c_goonum=gd.c_goonum";}
			else{strSql+="stk.c_goonum=gd.c_goonum";}
			al_Tmp=dbManipulation.execSQL(strSql,11);
			Iterator ite=al_Tmp.iterator();
			while (ite.hasNext()){
				al_Tmp2 = (ArrayList)ite.next();		
				arraylist.add(al_Tmp2);
			}
			hm.put("Record",arraylist);
		}
		catch(Exception ex){
			log.writeLog("ERROR","","","Stock","queryStock",ex.getMessage());	
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			System.out.println("Stock-->queryStock:"+error);
		}	
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		return hm;
	}
	
	//库存盘点信息查询.
	public HashMap queryStockinventory(String s_where){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation=null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp =new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		try{
			dbManipulation = new DBManipulation1("usr");	
			if (!s_where.equals("")){
				strSql="select std.c_goonum,gd.c_goonam,std.c_standard,std.c_color,"+
					"gd.c_ex14,gd.c_ex15,gd.c_ex17,gd.c_ex19,"+
					"std.c_unit,std.c_plqty,std.c_plamt,std.c_qty,std.c_amt,std.c_wahnum "+					
					"from DBA.tbs_stockinventoryd as std," +
					"DBA.tba_goocod as gd," +
					"DBA.tbs_stockinventoryh as sth " +
					"where (sth.c_status='2' and std.c_inventorynum=sth.c_inventorynum"+ 
					" and std.c_goonum=gd.c_goonum"+s_where+")";
			}
			al_Tmp=dbManipulation.execSQL(strSql,14);
			Iterator ite=al_Tmp.iterator();
			while (ite.hasNext()){
				al_Tmp2 = (ArrayList)ite.next();		
				arraylist.add(al_Tmp2);
			}
			hm.put("Record",arraylist);
		}
		catch(Exception ex){
			log.writeLog("ERROR","","","Stockinventory","queryStockinventory",ex.getMessage());	
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			System.out.println("Stockinventory-->queryStockinventory:"+error);
		}	
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		return hm;
	}
	
}
