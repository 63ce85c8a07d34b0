package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class OutProcInstockBean {
	
  static Logger log = new Logger();
  private UsrPrmSesEJBBean usrPrmSesEJB = null;  
  private OptSesEJBBean optSesEJB=null;
  private String tenantID = "";
  
//查询已确认外加工出库单
  public HashMap getAllOutProStock(String usrid,String strwhere) 
  {
    //定义变量
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList arraylist =new ArrayList();
    ArrayList stfinf=new ArrayList();
    Vector vectorModprm=null;
    String strstfcod="";
    String prmflg="";//权限
    String stfcod="";
    String strSql = "";	//定义sql语句
    String strmachnum = "";	//定义操作单号
    String stroperatdate="";//定义操作日期
    String stroperatorcod="";//定义操作人
    String stroperatorman="";//定义操作人姓名
    String strstatus="";//定义状态
    
    String strsplnum="";//定义供应商
    String strsplnam="";//定义供应商名称
    
    String strordernum="";//定义加工单号
    String strremark="";//定义备注
    //新建hashmap对象
    try 
    {
    	hm = new HashMap();
      	dbManipulation = new DBManipulation1("usr");
      	if(usrid==null)
      	{
      		usrid="";
      	}
      	else
      	{
      		usrid=usrid.trim();
      	}

        //======查询用户权限
      	vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301w",tenantID);
        if(vectorModprm != null && vectorModprm.size() >0)
        {
      	  	prmflg = vectorModprm.get(5).toString();
            if(prmflg==null || prmflg.equals(""))
            {
            	prmflg="F";	
            }
            else
            {
            	prmflg=prmflg.trim();	
            }
        }	 
        stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
        if(stfinf!=null && stfinf.size()>0)
        {
        	if(stfinf.get(1)==null)
        	{
        		stfcod="";
        	}
        	else
        	{
        		stfcod=stfinf.get(1).toString().trim();
        	}
        }
        if(prmflg.equals("F"))
        {
        	strstfcod=" and  isnull(sh.c_operator,'')='"+stfcod+"' ";
        }
        //判断strwhere条件是否存在	
        if(strwhere==null || strwhere.equals(""))
        {
        	strwhere=" order by sh.c_operatdate desc,sh.c_machordernum desc";
        }
        else
        {
        	strwhere=strwhere.trim();
        }
        strSql="select sh.c_machordernum,substring(sh.c_operatdate,1,10),sh.c_operator,"+
        		"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operator) as operatorman,"+
        		"sh.c_status,sh.c_splnum,"+
        		"(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"+
        		"sh.c_remark from DBA.tbs_machorderh as sh"+
        		" where (isnull(sh.c_status,'')='2' or isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='8') "+strstfcod+strwhere;
	   //1.c_machordernum--操作单号
	   //2.substring(c_operatdate,1,10)--操作日期
	   //3.c_operator--操作人
	   //4.operatorman--操作人名字
	   //5.c_status--状态
       //6.c_splnum--供应商
	   //7.splnam--供应商名称
	   //8.c_remark--备注
	   //将查询出来的信息封装到hashmap中
	   al_Tmp=dbManipulation.execSQL(strSql,8);
	   for(Iterator it=al_Tmp.iterator();it.hasNext();)
	   { 
		   ArrayList al=new ArrayList();
		   al_Tmp2=(ArrayList)it.next();
		   if(al_Tmp2.get(0)==null)
		   {
			   strmachnum="";
		   }
		   else
		   {
			   strmachnum=al_Tmp2.get(0).toString().trim();
		   }
		   strmachnum=Utils.specialReal(strmachnum);
           strmachnum=Utils.pasteStr(strmachnum);
		   if(al_Tmp2.get(1)==null||al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
		   {
			   stroperatdate="";
		   }
		   else
		   {
			   stroperatdate=al_Tmp2.get(1).toString().trim();
		   }
		   if(al_Tmp2.get(2)==null)
		   {
			   stroperatorcod="";
		   }
		   else
		   {
			   //操作人
			   stroperatorcod=al_Tmp2.get(2).toString().trim();
		   }
		   
		   if(al_Tmp2.get(3)==null)
		   {
			   stroperatorman="";
		   }
		   else
		   {
			   //操作人名字
			   stroperatorman=al_Tmp2.get(3).toString().trim();
                                                    
		   }
		   if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals(""))
		   {
			   strstatus="录入";
		   }
		   else
		   {
			   //状态
			   switch(Integer.parseInt(al_Tmp2.get(4).toString().trim()))
			   {
			       case 0:
			    	   strstatus="作废";
			    	   break;
			       case 1:
			    	   strstatus="录入";
			    	   break;
			       case 2:
			    	   strstatus="确认";
			    	   break;
			       case 3:
			    	   strstatus="部分入库";
			    	   break;
			       case 5:
			    	   strstatus="已入库";
			    	   break;
			       case 6:
			    	   strstatus="申请审批";
			    	   break;
			       case 8:
			    	   strstatus="审批通过";
			    	   break;
			       default:
			    	   strstatus="录入";
			    	   break;
			   }
		   }
		   if(al_Tmp2.get(5)==null)
		   {
			   strsplnum="";
		   }
		   else
		   {
			   //供应商
			   strsplnum=al_Tmp2.get(5).toString().trim();
		   }
		   if(al_Tmp2.get(6)==null)
		   {
			   strsplnam="";
		   }
		   else
		   {
			   //供应商名称
			   strsplnam=al_Tmp2.get(6).toString().trim();
		   }
		   if(al_Tmp2.get(7)==null)
		   {
			   strremark="";
		   }
		   else
		   {
			   //备注
			   strremark=al_Tmp2.get(7).toString().trim();
		   }
		   al.add(strmachnum);
		   al.add(stroperatdate);
		   al.add(stroperatorcod);
		   al.add(stroperatorman);
		   al.add(strstatus);
		   al.add(strsplnum);
		   al.add(strsplnam);
		   al.add(strremark);
		   arraylist.add(al);
	   }
	   hm.put("Record",arraylist);
	   return hm;
    }
    catch (Exception ex) 
    {
		 log.writeLog("ERROR","","","OutProcInstockBean","getAllInstockForChkhInOutProStock","OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql="+strSql);
	     throw new EJBException(ex.getMessage());
    }
    finally
    {
	   try{dbManipulation.disConnect();}
	   catch(Exception e){System.out.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败"+e.getMessage());}
    }
  }
  //查询可生成入库单的出库单
  public String getAllOutProStock(HashMap hmp) 
  {
    //定义变量
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList arraylist =new ArrayList();
    ArrayList stfinf=new ArrayList();
    Vector vectorModprm=null;
    String strstfcod="";
    String prmflg="";//权限
    String stfcod="";
    String strSql = "";	//定义sql语句
    String strmachnum = "";	//定义操作单号
    String stroperatdate="";//定义操作日期
    String stroperatorcod="";//定义操作人
    String stroperatorman="";//定义操作人姓名
    String strstatus="";//定义状态
    
    String strsplnum="";//定义供应商
    String strsplnam="";//定义供应商名称
    
    String strordernum="";//定义加工单号
    String strremark="";//定义备注
    
    //拼接字符串
    StringBuffer strXML = new StringBuffer("");
    //新建hashmap对象
    try 
    {
    	hm = new HashMap();
      	dbManipulation = new DBManipulation1("usr");
      	String usrid=hmp.get("usrid").toString();
      	String strwhere=hmp.get("strwhere").toString();
      	if(usrid==null)
      	{
      		usrid="";
      	}
      	else
      	{
      		usrid=usrid.trim();
      	}

        //======查询用户权限
      	vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301w",tenantID);
        if(vectorModprm != null && vectorModprm.size() >0)
        {
      	  	prmflg = vectorModprm.get(5).toString();
            if(prmflg==null || prmflg.equals(""))
            {
            	prmflg="F";	
            }
            else
            {
            	prmflg=prmflg.trim();	
            }
        }	 
        stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
        if(stfinf!=null && stfinf.size()>0)
        {
        	if(stfinf.get(1)==null)
        	{
        		stfcod="";
        	}
        	else
        	{
        		stfcod=stfinf.get(1).toString().trim();
        	}
        }
        if(prmflg.equals("F"))
        {
        	strstfcod=" and  isnull(sh.c_operator,'')='"+stfcod+"' ";
        }
        //判断strwhere条件是否存在	
        if(strwhere==null || strwhere.equals(""))
        {
        	strwhere=" order by sh.c_operatdate desc,sh.c_machordernum desc";
        }
        else
        {
        	strwhere=strwhere.trim();
        }
        //已确认可入库
        strSql="select sh.c_machordernum,substring(sh.c_operatdate,1,10),sh.c_operator,"+
        		"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operator) as operatorman,"+
        		"sh.c_status,sh.c_splnum,"+
        		"(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"+
        		"sh.c_remark from DBA.tbs_machorderh as sh"+
        		" where (select count(1) from DBA.tbs_drawoutdepoth as drph where drph.c_drawapplynum=sh.c_machordernum and isnull(drph.c_status,'')!='0'  and isnull(drph.c_drawkind,'')='') !=0 and (isnull(sh.c_status,'')='2' or isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='8') "+strstfcod+strwhere;
	   //1.c_machordernum--操作单号
	   //2.substring(c_operatdate,1,10)--操作日期
	   //3.c_operator--操作人
	   //4.operatorman--操作人名字
	   //5.c_status--状态
       //6.c_splnum--供应商
	   //7.splnam--供应商名称
	   //8.c_remark--备注
	   al_Tmp=dbManipulation.execSQL(strSql,8);
	   for(Iterator it=al_Tmp.iterator();it.hasNext();)
	   { 
		   ArrayList al=new ArrayList();
		   al_Tmp2=(ArrayList)it.next();
		   if(al_Tmp2.get(0)==null)
		   {
			   strmachnum="";
		   }
		   else
		   {
			   strmachnum=al_Tmp2.get(0).toString().trim();
		   }
		    strmachnum=Utils.specialReal(strmachnum);
	        strmachnum=Utils.pasteStr(strmachnum);
		   if(al_Tmp2.get(1)==null||al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
		   {
			   stroperatdate="";
		   }
		   else
		   {
			   stroperatdate=al_Tmp2.get(1).toString().trim();
		   }
		   if(al_Tmp2.get(2)==null)
		   {
			   stroperatorcod="";
		   }
		   else
		   {
			   //操作人
			   stroperatorcod=al_Tmp2.get(2).toString().trim();
		   }
		   
		   if(al_Tmp2.get(3)==null)
		   {
			   stroperatorman="";
		   }
		   else
		   {
			   //操作人名字
			   stroperatorman=al_Tmp2.get(3).toString().trim();
                                                    
		   }
		   if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals(""))
		   {
			   strstatus="录入";
		   }
		   else
		   {
			   //状态
			   switch(Integer.parseInt(al_Tmp2.get(4).toString().trim()))
			   {
			       case 0:
			    	   strstatus="作废";
			    	   break;
			       case 1:
			    	   strstatus="录入";
			    	   break;
			       case 2:
			    	   strstatus="确认";
			    	   break;
			       case 3:
			    	   strstatus="部分入库";
			    	   break;
			       case 5:
			    	   strstatus="已入库";
			    	   break;
			       case 6:
			    	   strstatus="申请审批";
			    	   break;
			       case 8:
			    	   strstatus="审批通过";
			    	   break;
			       default:
			    	   strstatus="录入";
			    	   break;
			   }
		   }
		   if(al_Tmp2.get(5)==null)
		   {
			   strsplnum="";
		   }
		   else
		   {
			   //供应商
			   strsplnum=al_Tmp2.get(5).toString().trim();
		   }
		   if(al_Tmp2.get(6)==null)
		   {
			   strsplnam="";
		   }
		   else
		   {
			   //供应商名称
			   strsplnam=al_Tmp2.get(6).toString().trim();
		   }
		   if(al_Tmp2.get(7)==null)
		   {
			   strremark="";
		   }
		   else
		   {
			   //备注
			   strremark=al_Tmp2.get(7).toString().trim();
		   }
		   al.add(strmachnum);
		   al.add(stroperatdate);
		   al.add(stroperatorcod);
		   al.add(stroperatorman);
		   al.add(strstatus);
		   al.add(strsplnum);
		   al.add(strsplnam);
		   al.add(strremark);
		   arraylist.add(al);
	   }
		String language = optSesEJB.getOptUsrSet(tenantID, usrid, "LANGUAGEFLG");
		String colnam = "任务单号,制单日期,制单人,供应商,状态,备注,操作";
		String colnum = "c_machordernum,c_operatdate,operatorman,splnam,c_status,c_remark,operation";
		String colW = "100,100,100,150,150,100,80";
		String colType = "ro,ro,ro,ro,ro,ro,ro";
		String sortType = "str,str,str,str,str,str,na";
		if(language.equals("en-us")) {
			colnam = "Task number,Preparation date,Producer,Supplier,State,Remarks,Operation";
		} 
		String[] colnams = colnam.split(",");
		String[] colnums = colnum.split(",");
		String[] colWs = colW.split(",");
		String[] colTypes = colType.split(",");
		String[] sortTypes = sortType.split(",");
		
		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");
		strXML.append("<metadata category=\"page\">");
			//页面标题
			strXML.append("<item name=\"title\">"+"外加工出库单"+"</item>");
		strXML.append("</metadata>");
		strXML.append("<metadata category=\"grid\">"); 
		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");
			for(int i=0;i<colnams.length;i++) {
				strXML.append("<column id=\""+colnums[i]+"\" hideFlag=\"false\" type=\""+colTypes[i]+"\" sort=\""+sortTypes[i]+"\" width=\""+colWs[i]+"\">"
						+colnams[i]+"</column>");
			}
			strXML.append("<settings>");
			strXML.append("<colwidth>px</colwidth>");
			strXML.append("</settings>");
		strXML.append("</head>"); 
		if(arraylist != null && arraylist.size() > 0) {
			for(int i=0;i<arraylist.size();i++){ 
				//每条数据的id是单号
				strXML.append("<row id=\"" + ((ArrayList) arraylist.get(i)).get(0).toString().trim() 
						+ "\">");
				

				strXML.append("<cell>"
				+ Utils.specialCharForXml(((ArrayList) arraylist.get(i)).get(0).toString().trim())
				+ "</cell>");
				
				strXML.append("<cell>"
				+ ((ArrayList) arraylist.get(i)).get(1).toString().trim()
				+ "</cell>"); 
				
				strXML.append("<cell>"
				+ ((ArrayList) arraylist.get(i)).get(3).toString().trim()
				+ "</cell>");
				
				strXML.append("<cell>"
				  + Utils.specialCharForXml(((ArrayList) arraylist.get(i)).get(6).toString().trim())
				  + "</cell>"); 
				
				strXML.append("<cell>"
				+ ((ArrayList) arraylist.get(i)).get(4).toString().trim()
				+ "</cell>");
				
				strXML.append("<cell>"
				+ ((ArrayList) arraylist.get(i)).get(7).toString().trim()
				+ "</cell>");
				
				
				if (prmflg.equals("T")) {
					strXML.append("<cell>"
							+ Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit3('"
									+ Utils.specialCharForXml(Utils.pasteStr(((ArrayList) arraylist.get(i)).get(0).toString().trim()))+"','1')\" >生成入库单</a>")
							+ "</cell>");
				} else {
					strXML.append("<cell>"
							+ Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit3(0,0)\" >生成入库单</a>")
							+ "</cell>");
				}

				strXML.append("</row>"); 
			}
		}  
		strXML.append("</rows>"); 
		strXML.append("</metadata>"); 
			strXML.append("<setting>");
		int pageCount=10;
		String optValue2 = optSesEJB.getOptUsrSet(tenantID, usrid, "ROWPERPAG");
		int cunt=al_Tmp.size();
		//每页记录数
		strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
		strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>") ;
		strXML.append("<item name=\"allCount\">"+cunt+"</item>");
		strXML.append("</setting>"); 
	strXML.append("</root>");
	return strXML.toString();
    }
    catch (Exception ex) 
    {
		 log.writeLog("ERROR","","","OutProcInstockBean","getAllInstockForChkhInOutProStock","OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql="+strSql);
	     throw new EJBException(ex.getMessage());
    }
    finally
    {
	   try{dbManipulation.disConnect();}
	   catch(Exception e){System.out.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败"+e.getMessage());}
    }
  }
}
