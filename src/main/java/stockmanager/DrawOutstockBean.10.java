package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {
	
	//用来显示Debug信息
    
    static Logger log = new Logger();
    //引用UsrPrmSesEJB ，用于获取权限
  	UsrPrmSesEJBBean usrPrmSesEJB = null;
  	OptSesEJBBean optSesEJB=null;
      
  	ModSesBean modSes=null;
   
  	
  	private String tenantID="";




	public HashMap getDrawOutstockprint(String drawoutindnum,String drawtype){
		Vector vct = null;
        drawOutstockdBean drawoutstockd = null;
		DBManipulation1 dbManipulation = null;
		String d_columns="";
		HashMap hm_temp =gethprint(drawoutindnum, drawtype);
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
		String seqno = "";
		String seq ="";
        String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String price="";
		String qty = "";
		String disqty="";
		String amt ="";
		String remark = "";
		String seqnot = "";
		String seqt="";
		String goonumt="";
		String goonamt="";
		String standardt="";
		String unitt="";
		String pricet="";
		String qtyt="";
		String amtt="";
		String remarkt="";
		String mark="";
		
		if(drawoutindnum==null){			
			drawoutindnum="";
		}else{
			drawoutindnum=drawoutindnum.trim();
		}	
		
		drawoutindnum=Utils.pasteStr(drawoutindnum);//去掉'
		try {
			int count =1;
			dbManipulation = new DBManipulation1("usr");
			if(!drawoutindnum.equals("")){					
				vct = new Vector();			
				strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  from tbs_drawoutdepotd where isnull(c_drawoutindnum,'')='"+ drawoutindnum +"'";
				al_Tmp=dbManipulation.execSQL(strSql, 10);		
				Iterator it = al_Tmp.iterator();
				while(it.hasNext()){
					ArrayList al =new ArrayList();
					al_Tmp2 = (ArrayList)it.next();
					seq =String.valueOf(count);
					if(al_Tmp2.get(0)==null){					
						seqno="";
					}else{
						seqno=al_Tmp2.get(0).toString().trim();						
					}
					if(al_Tmp2.get(1)==null){					
						goonum="";
					}else{
						goonum=al_Tmp2.get(1).toString().trim();						
					}
					if(al_Tmp2.get(2)==null){					
						goonam="";
					}else{
						goonam=al_Tmp2.get(2).toString().trim();						
					}
					if(al_Tmp2.get(3)==null){					
						standard="";
					}else{
						standard=al_Tmp2.get(3).toString().trim();						
					}
					if(al_Tmp2.get(4)==null){					
						unit="";
					}else{
						unit=al_Tmp2.get(4).toString().trim();						
					}
					if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals("")){					
						qty="0";
					}else{
						qty=al_Tmp2.get(5).toString().trim();						
					}
					if(al_Tmp2.get(6)==null){					
						remark="";
					}else{
						remark=al_Tmp2.get(6).toString().trim();						
					}
					  if(al_Tmp2.get(7)==null||al_Tmp2.get(7).toString().trim().equals("")){					
							price="0";
						}else{
							price=al_Tmp2.get(7).toString().trim();						
						}
						  if(al_Tmp2.get(8)==null||al_Tmp2.get(8).toString().trim().equals("")){					
								amt="0";
							}else{
								amt=al_Tmp2.get(8).toString().trim();						
							}
						  if(al_Tmp2.get(9)==null||al_Tmp2.get(9).toString().trim().equals("")){					
								disqty="0";
							}else{
								disqty=al_Tmp2.get(9).toString().trim();						
							}
					mark = "a";		
					for (int i=1; i<al_Tmp.size()/14+1;i++){
						if ( Integer.parseInt(seq)>14*i )					
							mark =i +"";						
					}		
					al.add(mark);						
					ArrayList al_temp = (ArrayList)hm_temp.get("Record");
					for (int i=0; i<al_temp.size();i++){
						al.add(al_temp.get(i).toString().trim());			
					} 
					al.add(seq);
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
					count ++;
				}			
				if(al_Tmp.size()%14!=0){			
					for (int j=0;j<14*(al_Tmp.size()/14+1)-al_Tmp.size();j++){
						ArrayList al =new ArrayList();						
						seq ="";	
					    goonum = "";
						goonam = "";
						unit = "";
						price="";
						qty = "";
						disqty="";
						amt ="";
						remark = "";
						standard = "";
						al.add(mark);								
						ArrayList al_temp = (ArrayList)hm_temp.get("Record");
						for (int q=0; q<al_temp.size();q++){
							al.add(al_temp.get(q).toString().trim());				
						} 
						 al.add(seq);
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
					}							
				}					
			}
			 d_columns="seq,goonum,goonam,standard,unit,qty,disqty,price,amt,remark";
			 String h_columns = (String)hm_temp.get("columns");
			 String strcolumns="mark,"+h_columns+","+d_columns;
			 hm.put("Record",arraylist);
			 hm.put("columns",strcolumns );
			 return hm;	
			 
		} catch (Exception ex) {
			log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutstockdprint","DrawOutstockBean--->getDrawOutstockdprint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->getDrawOutstockdprint():关闭数据库失败"+e.getMessage());
			}
		}
		
	}


	public String getDrawtypeByDrawoutindnum(String drawoutindnum){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String drawtype="";
		if(drawoutindnum==null){			
			drawoutindnum="";
		}else{
			drawoutindnum=drawoutindnum.trim();
		}	
		
		drawoutindnum=Utils.pasteStr(drawoutindnum);//去掉'
	
		try {			
			dbManipulation = new DBManipulation1("usr");			
			if(!drawoutindnum.equals("")){					
			strSql = "select c_drawtype from tbs_drawoutdepoth where isnull(c_drawoutindnum,'')='"+ drawoutindnum +"'";
			al_Tmp=dbManipulation.execSQL(strSql, 1);		
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null){					
					drawtype="";
				}else{
					drawtype=al_Tmp2.get(0).toString().trim();						
				}
			}			
		}
			return drawtype;
			
		} catch (Exception ex) {
			log.writeLog("ERROR","","","DrawOutstockBean","getDrawtypeByDrawoutindnum","DrawOutstockBean--->getDrawtypeByDrawoutindnum():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->getDrawtypeByDrawoutindnum():关闭数据库失败"+e.getMessage());
			}
		}
		
	}


/**
     * 恢复出库记录，并把出库减去的库存恢复回去。
     * @param drawoutstockh 出库表表头bean
     * @param drawoutstockd 出库表明细集合
     * @return boolean指明是否成功
     * @exception 当保存的一个记录中出现错误时就抛出错误。
     */  
    public boolean recoverOneDrawoutdepot(String drawoutindnum,drawOutstockhBean drawoutstockh, Vector drawoutstockd,String drawtype) throws EJBException {
        boolean updflg = true;
        boolean updflg2 = true;
        boolean updflg3 = true;
        String wahnum = "";
        String drawapplynum = "";
        if(drawoutindnum==null){			
			drawoutindnum="";
		}else{
			drawoutindnum=drawoutindnum.trim();
		}	
        drawoutindnum=Utils.pasteStr(drawoutindnum);//去掉'
        wahnum = drawoutstockh.getWahnum();
        drawapplynum=drawoutstockh.getDrawapplynum();     
        try {           	
            if ( !wahnum.equals("") ){ 
            	updflg = this.updDrawOutstockForStock(wahnum,drawoutstockd,"OB");
            }
            if ( !drawapplynum.equals("") && drawtype.equals("I") ){
            	updflg2 = this.updDrawOutDrawQty(drawapplynum,drawoutstockd,false);//领料数减
            }
            if ( !drawoutindnum.equals("") ){
            	updflg3 = this.setDrawOutstockStatus(drawoutindnum, "1");
            }
            if ( updflg && updflg2 && updflg3) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "recoverOneStockIndepot",
                    "StockindepotBean--->recoverOneStockIndepot():异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
	}

	
	/**
	 * 设置打印标记。
	 * @param drawoutindnum 出库单号
	 * @param printflg 打印标记
	 * @return  boolean是否成功
	 */
	public boolean setPrint(String drawoutindnum, String printflg) throws EJBException{
		DBManipulation1 dbManipulation = null;        
		String strSql = "";       
		boolean updflg = false;
		try {
			dbManipulation = new DBManipulation1("usr");
			if(drawoutindnum==null){			
				drawoutindnum="";
			}else{
				drawoutindnum=drawoutindnum.trim();
			}
			drawoutindnum=Utils.pasteStr(drawoutindnum);//去掉'
			if(!drawoutindnum.equals("")){
				if(printflg==null){			
					printflg="";
				}else{
					printflg=printflg.trim();
				}
				printflg=Utils.pasteStr(printflg);//去掉'
				strSql="update DBA.tbs_drawoutdepoth set c_print='"+printflg+"'"		
					+" where isnull(c_drawoutindnum,'')='"+drawoutindnum+"' ";
				updflg = dbManipulation.execUpdate(strSql);
            }
		}catch (Exception ex) {
			log.writeLog("ERROR","","","DrawOutstockBean","setPrint","DrawOutstockBean--->setPrint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->setPrint():关闭数据库失败"+e.getMessage());
			}
		}        
		return updflg;
	}
 
	 /**
    * 获取所有流程记录,用于生成分页和显示出流程中的列表内容
    * @param usrid 用户号
    * @param strwhere sql语句的条件部分
    * @return stringBuffer 用于显示列表的jsp与显示列表内容的jsxml中的字符串缓存区
    */
   public StringBuffer getAllProcTskh(String usrid,String strwhere){	   
       return getAllProcTskh( usrid, strwhere, "","","","");       
   }
   
   
   
   
   /**
    * 获取所有流程记录,用于生成分页和显示出流程中的列表内容---模板列排序
    * @param usrid 用户号
    * @param strwhere sql语句的条件部分
    *@param colid 模板列的id
    * @param sort 模板列上点击是顺序还是逆序
    * @param column 模板字段名称
    * @return stringBuffer 用于显示列表的jsp与显示列表内容的jsxml中的字符串缓存区
    */
   public StringBuffer getAllProcTskh(String usrid,String strwhere,String colid,String sort,String column,String search){
    ArrayList al = null;
    StringBuffer strXMLTMP = new StringBuffer("");//动态表标题定义
    String[] colnum_sql =null;//动态列sql语句所需字段
    Vector vectorModprm = null;
	String prmflg ="F";
	StringBuffer strXML = new StringBuffer("");
   //获取用户对该模块的权限标志
	try {
	vectorModprm = usrPrmSesEJB.getModprm(usrid,"Machout",tenantID);
	if(vectorModprm != null	&& vectorModprm.size() > 0) { 
		prmflg = vectorModprm.get(0).toString();
		if (prmflg == null || prmflg.equals("")) prmflg="F";
		else{
			prmflg=prmflg.trim();	
		}			
	}
   ArrayList arraylist = new ArrayList();
   arraylist = modSes.getColPrpViaModNum(tenantID,"Machout_dai","c_qryord");
   String c_colnum = "" ;//字段号
   String c_coldftnam = "";//字段名称缺省值
   String c_colcurnam = "";//自定义字段名称
   String c_dsplbl = "";//显示标志
   String c_inputtyp = "";//字段类型(S ta_flgsetup;T text;D date;C checkbox;R radio;I image)
   String c_datatyp = ""; //数据类型(C 为字符型； N 为数值型)
   String c_editflg = "";//编辑标志（修改增加功能是否可以让光标进入，N：不可进入，Y：可进入）
   String c_length = "";//字段长度 
   String c_colenam ="";//字段的英文名称
   
   //获取选择的语言，判断语言类型，进行语言切换
	   String language=""; 
	   language=optSesEJB.getOptUsrSet(tenantID,usrid, "LANGUAGEFLG");
	   language = Utils.nullToDefault(language, "zh-cn");  
	   colnum_sql= new String[arraylist.size()]; 
	   for (int i=0;i<arraylist.size();i++){
    	c_colnum = (((ArrayList)(arraylist.get(i))).get(12)==null)?"":((ArrayList)(arraylist.get(i))).get(12).toString().trim();
    	c_coldftnam = (((ArrayList)(arraylist.get(i))).get(1)==null)?"":((ArrayList)(arraylist.get(i))).get(1).toString().trim();
    	c_colcurnam = (((ArrayList)(arraylist.get(i))).get(2)==null)?"":((ArrayList)(arraylist.get(i))).get(2).toString().trim();
	    //加入英文字段的判断
	    c_colenam = (((ArrayList)(arraylist.get(i))).get(21)==null)?"":((ArrayList)(arraylist.get(i))).get(21).toString().trim();
	    	c_dsplbl = (((ArrayList)(arraylist.get(i))).get(3)==null)?"":((ArrayList)(arraylist.get(i))).get(3).toString().trim();
	    	c_inputtyp = (((ArrayList)(arraylist.get(i))).get(15)==null)?"":((ArrayList)(arraylist.get(i))).get(15).toString().trim();
	    	c_datatyp = (((ArrayList)(arraylist.get(i))).get(16)==null)?"":((ArrayList)(arraylist.get(i))).get(16).toString().trim();
	    	c_editflg = (((ArrayList)(arraylist.get(i))).get(17)==null)?"":((ArrayList)(arraylist.get(i))).get(17).toString().trim();
	    	c_length = (((ArrayList)(arraylist.get(i))).get(18)==null)?"120":((ArrayList)(arraylist.get(i))).get(18).toString().trim();	    		
	    	if(c_length.equals("")){
	    		//如果模板里面没有设置该字段的长度，默认长度为120
	    		c_length = "120";
	    	} 
	    	if (c_colnum.equals("c_orddate")){
		    	//进行日期转换		    	
		    	colnum_sql [i] = "substring(m.c_orddate,1,10)";		    	
		    	}else if(c_colnum.equals("c_operatorman")){
		    	    colnum_sql [i] = "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = m.c_operator) as operatorman";	
		    	}else if (c_colnum.equals("c_consdate")){
			    	//进行日期转换		    	
			    	colnum_sql [i] = "substring(m.c_consdate,1,10)";		    	
			    }else if (c_colnum.equals("c_wahnam")){
			    	//进行仓库名称的查处
			    	colnum_sql [i] = "(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = m.c_wahnum) as wahnam";	
			    }else if (c_colnum.equals("c_splnam")){			    	
			    	colnum_sql [i] = "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = m.c_splnum) as splnam";	
			    }else{
			    	//拼出sql
				    colnum_sql [i] = "m."+c_colnum;//拼装成m.字段名的格式,主表别名为m	    	
			    	}	    
		    	
		    	 //把字符串形式的“true”转换成bool格式的判断
		    	if (c_dsplbl.equals("Y"))
			    	c_dsplbl = "false";
			    else
			    	c_dsplbl = "true";
		    	//判断用户选择的语言，根据语言不同而显示中英文字段
		    	if (language.equals("en-us") && !c_colenam.equals(""))			    
		    		c_colcurnam = c_colenam;	//如果选择英文语言，则显示为英文
		    	if (c_editflg.equals("Y"))
		    	{
		    		if (c_inputtyp.equals("S"))
				    	c_inputtyp = "co";
		    		else if (c_inputtyp.equals("T"))
					    c_inputtyp = "txt";
		    		else if (c_inputtyp.equals("D"))
					    c_inputtyp = "calendar";
		    		else if (c_inputtyp.equals("C"))
					    c_inputtyp = "ch";
		    		else if (c_inputtyp.equals("R"))
					    c_inputtyp = "ra";
		    		else if (c_inputtyp.equals("I"))
					    c_inputtyp = "img";
		    		else
		    			c_inputtyp = "ed";
		    	}else{
		    		c_inputtyp = "ro";
		    	}
		    	if (c_datatyp.equals("C")) {
				    c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
				    c_datatyp = "int";
				} else {
				    c_datatyp = "str";
				}
			   strXMLTMP
					.append("<column id=\"")
					.append(c_colnum)
					.append("\" hideFlag=\"")
					.append(c_dsplbl)
					.append("\" type=\"")
					.append(c_inputtyp)
					.append("\" sort=\"")
					.append(c_datatyp)
					.append("\" width=\"")
					.append(c_length)
					.append("\">")
					.append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam))
					.append("</column>");
   
     }
	// 查出要显示的列表内容
	HashMap hm = this.getAllOutProcTskhInOutProOutStock(usrid,strwhere,colnum_sql, colid,sort,column,search);
	strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	strXML.append("<root>");
	strXML.append("<setting>");
	strXML.append("<item name=\"pageCount\">20</item>");
	strXML.append("<item name=\"pageCountList\">5;10;20;30;50;100</item>");
	strXML.append("</setting>");
	
	strXML.append("<metadata category=\"grid\">");
	strXML.append("<rows name=\"grid1\">");
	strXML.append("<head>");
	strXML.append(strXMLTMP);
	//把生成出库单的功能放在操作那一栏，根据中英文决定该栏标题
	String  title = "操作"; 
	if (language.equals("en-us"))
		title = "operation";
	strXML.append("<column id=\"c_edit\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">"+title+"</column>");
	strXML.append("<settings><colwidth>px</colwidth></settings>");
	strXML.append("</head>");
	if (colnum_sql != null){
		Vector vcd = null;  
		if (hm != null){
			vcd = (Vector)hm.get("vct");
		}
		if (vcd != null ) {
			for(int i=0;i<vcd.size();i++){
				al = (ArrayList)vcd.get(i);			
				if (al != null ) {
					strXML.append("<row id=\"").append(Utils.replaceCharForXml(al.get(0).toString().trim())).append("\">");			
					int num=al.size();
					for (int j=0;j<num;j++){
						strXML.append("<cell>").append(Utils.specialCharForXml((al.get(j)==null)? "" : al.get(j).toString().trim())).append("</cell>");
					}
				if (prmflg.equals("T")){
					if (language.equals("en-us"))	
						 strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit2('"+al.get(0).toString().trim()+"','1')\" >Generate Delivery</a>")).append("</cell>");
					else
						 strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit2('"+al.get(0).toString().trim()+"','1')\" >生成出库单</a>")).append("</cell>");
						
				}
				else {
					if (language.equals("en-us"))
						 strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit2(0,0)\" >Generate Delivery</a>")).append("</cell>");
					else
						 strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit2(0,0)\" >生成出库单</a>")).append("</cell>");
				}
				strXML.append("</row>");
				} 
			 }		  
		}
	}
	strXML.append("</rows>");
	strXML.append("</metadata>");
	strXML.append("</root>");
	
	
			
   } catch (Exception e) {
		e.printStackTrace();
	}
     return strXML;  
   }

}
