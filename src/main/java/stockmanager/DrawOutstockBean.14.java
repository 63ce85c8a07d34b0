package stockmanager;

import codset.ExceptionHandle;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {

	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;


	//通过领料单编号得到领料单明细
			public HashMap getDrawOutstockdByDrawOutnum(String drawoutindnum,String[] colnum_sql) {

				HashMap hm=new HashMap();
				DBManipulation1 dbManipulation = null;
				Vector vct= new Vector();
				ArrayList al_Tmp = new ArrayList();
			    ArrayList al_Tmp2=new ArrayList();
			    ArrayList al_Tmp3=new ArrayList();
			    String colnum="c_seqno,";
			    String strOpt="";
			    int count=0;
			    String strTmp="";
			    String strSql="";
			    try {
			    	strOpt=optSesEJB.getOptVal("","COLORGENUS");//(文字表示符)
					if (strOpt == null) {
						strOpt = "T";
					} else {
						strOpt = strOpt.trim();
					}
					dbManipulation = new DBManipulation1("usr");
					//获得单价保留小数的位数
					String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
					if(precision == null || precision.trim().equals("")){
						precision = "2";
					}
					int precision1 = Integer.parseInt(precision.trim());
					//获得数量保留小数的位数
					String qtydecd = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS");
					if(qtydecd == null || qtydecd.trim().equals("")){
						qtydecd = "2";
					}
					int qtydecd1 = Integer.parseInt(qtydecd.trim());
					for(int i=0;colnum_sql!= null && i<colnum_sql.length;i++){
						colnum+=colnum_sql[i]+",";
					}
					if(colnum.lastIndexOf(",") != -1){
						colnum = colnum.substring(0, colnum.lastIndexOf(","));
					}
					//取出列值到记录集中
					   strSql="select "+colnum+" from tbs_drawoutdepotd where " +
					   		"isnull(c_drawoutindnum,'')='"+quoteLiteral(drawoutindnum)+"'";
					   al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length+1);
					   String goonum="";
					   String ysseqno="";
					   for(Iterator it=al_Tmp.iterator();it.hasNext();){
						   al_Tmp2=(ArrayList)it.next();
						   strTmp="";
						   al_Tmp3=new ArrayList();
						   //执行顺序序号
						   ysseqno = al_Tmp2.get(0)==null?"" : al_Tmp2.get(0).toString().trim();
						   al_Tmp3.add(ysseqno);
						   for(int i=0;i<colnum_sql.length;i++){
							 if(colnum_sql[i].trim().equals("c_goonum")){
								 goonum = al_Tmp2.get(i+1) ==null ? "" : al_Tmp2.get(i+1).toString().trim();
								 break;
								}
							}							
							 for(int i=0;i<colnum_sql.length;i++){
							 strTmp=al_Tmp2.get(i+1)==null?"":al_Tmp2.get(i+1).toString().trim();
							 if(colnum_sql[i].trim().equals("c_price")
					    				||colnum_sql[i].trim().equals("c_otherprice")){
					    				if(strTmp == null || strTmp.equals("")){
					    					strTmp = "0.00";
					    				}
					    				strTmp=Utils.specialChar(strTmp);
					    				BigDecimal bigcost = new BigDecimal(strTmp);
					    				bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
					    				al_Tmp3.add(bigcost);
					    			}else if(colnum_sql[i].equals("c_standard")//标准成本
					    					||colnum_sql[i].equals("c_estandard")//外币参考成本
					    							){			    				
					    				if(strTmp==null){
					    					strTmp="";
					    				}
					    				strTmp=strTmp.replaceAll("&acute;", "'");
					    				strTmp=strTmp.replaceAll("&quot;", "\"");
					    				al_Tmp3.add(strTmp);
					    			}
					    			else if (colnum_sql[i].trim().equals("c_otherqty")||colnum_sql[i].trim().equals("c_qty")
					    					||colnum_sql[i].trim().equals("c_disqty")) {
					    				if(strTmp == null || strTmp.equals("")){
					    					strTmp = "0.00";
					    				}
							 			strTmp=Utils.specialChar(strTmp);
							 			BigDecimal bigqty = new BigDecimal(strTmp);
							 			bigqty = bigqty.setScale(qtydecd1, BigDecimal.ROUND_HALF_DOWN);
					    				al_Tmp3.add(bigqty);
							 		}
							 		else {
							 			al_Tmp3.add(strTmp);
							 		}

						 }
						 vct.add(al_Tmp3);
						 count++;

				        }

			    }
			    catch (Exception ex) {
			    	System.out.println("strSql="+strSql);
		  			log.writeLog("ERROR","", "", "ManuSesBean", "getOneManufacturedM", ex.getMessage());
					throw new EJBException(ex.getMessage());
					}
				finally {
					try {dbManipulation.disConnect();} catch (Exception e) {}
				}
				hm.put("vct",vct);
				hm.put("allCount",String.valueOf(count));
			    return hm;
			}
	//领料申请编号增加一条记录(领料单)
	private void addOneMachoutd(String drawoutindnum,String drawappnum,Vector vector) throws EJBException
    {
		DBManipulation1 dbManipulation = null;
		String goonum="";
		String strSql = "";
		String c_colnum="";
		String cloTxt="";
		String strCol="";
		Double totalamt=0.0;
		String amt="0";
		ArrayList al_Tmp = new ArrayList();
		try {
		 if(vector!=null){
			 dbManipulation = new DBManipulation1("usr","");

			 //取得列名
			 ArrayList arraylist = modSes.getColPrpViaModNum("",
						"Machout_edit", "c_qryord");
			 for(int i=0;i<arraylist.size();i++){
				 c_colnum+=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim()+",";
			 }
			 c_colnum+="c_seqno";
			 drawoutindnum=Utils.nullToSpace(drawoutindnum);
			 //取出列值,组装SQL语句
			 for(int i=0;i<vector.size();i++){
				 String inseqno="";
				 cloTxt="";
				 al_Tmp = (ArrayList)vector.get(i);
				 
				 for(int j=0;j<arraylist.size();j++){
					 strCol=((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
					 if(strCol.equals("c_disqty") ||strCol.equals("c_otherqty")||strCol.equals("c_long")
				    			||strCol.equals("c_width")||strCol.equals("c_high")||strCol.equals("c_cost")
				    			||strCol.equals("c_qty")||strCol.equals("c_otherprice")){
						 cloTxt+=(al_Tmp.get(j+2)==null?"0":quoteLiteral(al_Tmp.get(j+2).toString().trim()))+"','";
					 }else if(strCol.equals("c_goonum")) {
						goonum = al_Tmp.get(j + 2) == null ? "" : Utils
								.pasteStr(al_Tmp.get(j + 2).toString().trim());
						cloTxt += (al_Tmp.get(j + 2) == null ? "" : Utils
								.pasteStr(al_Tmp.get(j + 2).toString().trim()))
								+ "','";
					}else if (strCol.equals("c_amt")) {

						if (al_Tmp.get(j + 2) == null
								|| "".equals(al_Tmp.get(j + 2).toString()
										.trim())) {
							amt = "0";
						} else {
							amt = al_Tmp.get(j + 2).toString().trim();
						}
						totalamt += Double.parseDouble(amt);
						cloTxt += amt + "','";

					} else {
						cloTxt += (al_Tmp.get(j + 2) == null ? "" : Utils
								.pasteStr(al_Tmp.get(j + 2).toString().trim()))
								+ "','";
					}
				 }
				 inseqno=al_Tmp.get(0)==null?"1":al_Tmp.get(0).toString().trim();//执行顺序编号
				 cloTxt+=quoteLiteral(inseqno);
				 strSql="insert into tbs_drawoutdepotd (c_drawoutindnum,"+c_colnum +") values('"
				 +quoteLiteral(drawoutindnum)+"','"+ cloTxt+"')";
				 dbManipulation.execUpdate(strSql);
				 strSql = "update DBA.tbs_drawoutdepoth set c_amt='" + totalamt
							+ "',c_bamt='0',c_balastatus='0'"
							+" where c_drawoutindnum='" + quoteLiteral(drawoutindnum)+"'";
				 dbManipulation.execUpdate(strSql);
			 }
		 }
		}
		 catch (Exception ex)
		 {
			System.out.println("ManuSesBean-->addOneManufacturedByCustomByT0115-->strSql="+strSql);
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR","", "", "ManuSesBean", "addOneManufacturedByCustomByT0115", ex.getMessage());
			throw new EJBException(error);
		}
		finally
		 {
			try { if (dbManipulation != null) {dbManipulation.disConnect();}}
			catch (Exception e) {}
	     }
	}

	//字符串常量中的单引号转义
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
}
