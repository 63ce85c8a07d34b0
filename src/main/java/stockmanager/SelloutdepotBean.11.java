package stockmanager;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean {
  //initialize logging utility
  //初始化日志
  static Logger log = new Logger();
  DBConnectionManager manager = DBConnectionManager.getInstance();
  private UsrPrmSesEJBBean usrPrmSesEJB = null;
  OptSesEJBBean optSesEJB = null;
  
  //发货单列表界面构建XML主方法
  public StringBuffer getAllSelloutCdepothXML(String tenantID, String bdate, String edate,
                                              int pageCount, int pageIndex,
                                              String selloutdnum, String status, String helpmark, 
                                              String recmrk, String usr_id,String strgesnam,String strgesnum,String shipmentnum) {
    return getAllSelloutCdepothXML(tenantID, bdate,edate, pageCount,
                                   pageIndex,selloutdnum, status,  helpmark,
                                    recmrk, usr_id, strgesnam, strgesnum, shipmentnum,"");
  }
  
  //发货单列表界面构建XML主方法
  public StringBuffer getAllSelloutCdepothXML(String tenantID, String bdate, String edate,
                                              int pageCount, int pageIndex,
                                              String selloutdnum, String status, String helpmark, 
                                              String recmrk, String usr_id,String strgesnam,String strgesnum,String shipmentnum,String billtype) {
	  StringBuffer strXML = new StringBuffer();
	try{
		 //获取区分部门管理员还是操作员的标志
	    String dptadminfalg=optSesEJB.getOptVal(tenantID,"PURADMINMODE");
	    dptadminfalg=Utils.nullToDefault(dptadminfalg,"");
	    HashMap hm = new HashMap();
	    ArrayList list = null;
	
	   /**
	     * ***********************************< 检查登陆用户是否是全局KPI监控人员 >*************************************
	     */
	    
		Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,  "watalltrk",
	                                              new Character('U'));
		String flag = "N";
		for (int h = 0; h < v.size(); h++) {
		      if (v.get(h).toString().trim().equals(usr_id)) {
		      //如果是全局监控人员标志为Y
		      flag = "Y";
		      break;
		      }
		}
	    /**
	     * ********************************< 设置用户操作权限 >********************************
	     */
	    //将主表权限信息赋给vectorModprm
	    Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "SaleOut", tenantID);
	
	    //主表操作权限的变量定义
	    String isDsp = "";
	    String isDspdpt = "";
	    String isAdd = "";
	    String isDel = "";
	    String isDeldpt = "";
	    //金额列标识
	    String amtflag = "";
	    String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
	    language=Utils.nullToDefault(language, "zh-cn");
	    if (vectorModprm.size() > 0 && vectorModprm != null) {
	     //主表查询权
        isDsp = vectorModprm.get(5).toString();
        isDsp=Utils.nullToDefault(isDsp,"");
        //主表本部门查询权
        isDspdpt = vectorModprm.get(2).toString();
        isDspdpt=Utils.nullToDefault(isDspdpt,"");
        //主表添加权
        isAdd = vectorModprm.get(0).toString();
        isAdd=Utils.nullToDefault(isAdd,"");
        //主表删除权
        isDel = vectorModprm.get(6).toString();
        isDel=Utils.nullToDefault(isDel,"");
        //主表本部门删除权
        isDeldpt = vectorModprm.get(3).toString();
        isDeldpt=Utils.nullToDefault(isDeldpt,"");
        //是否明文显示金额
        amtflag=vectorModprm.get(8).toString();
        amtflag=Utils.nullToDefault(amtflag,"");
	    }
        String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
        optValue = Utils.nullToDefault(optValue,"20");

        String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
        optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");

        StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
        ArrayList al1 = new ArrayList();

        while (stToken2.hasMoreTokens()) {
            al1.add(stToken2.nextToken());
        }

        int Pflag = 0;

        for (int k = 0; k < al1.size(); k++) {
            if (al1.get(k).toString().trim().equals(optValue)) {
                Pflag = 1;

                break;
            }
        }

        if (Pflag == 0) {
            stToken2 = new StringTokenizer(optValue2, ";");
            optValue = stToken2.nextToken();
        }

        if (pageCount == 0 || optValue != null) {
           pageCount = Integer.parseInt(optValue);
        }

	    hm=getAllSelloutCdepoth(bdate,edate, pageCount, pageIndex,
	            selloutdnum, status, helpmark,
	            recmrk,  usr_id, strgesnam,  strgesnum,shipmentnum,billtype);
	    
	    list = (ArrayList) hm.get("Record");
	    
	    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	    strXML.append("<root>");
	    
	    //页面显示元数据设置
	    strXML.append("<metadata category=\"page\">");
	    strXML.append("<item name=\"title\">出库单</item>");
	   	strXML.append("</metadata>");
	  	//form
	   	strXML.append("<metadata category=\"form\">");
	    strXML.append("</metadata>");
	  	//表格数据设置
	   	strXML.append("<metadata category=\"grid\">");
	   	
	    int cnt = Integer.parseInt(String.valueOf(hm.get("count")));
	    strXML.append("<rows name=\"grid1\" total_count=\"" + cnt + "\">");
	    strXML.append("<head>");
	   
	    if(language.equals("en-us")){
	    	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">select</column>");
		    strXML.append("<column type=\"ro\" id=\"c_selloutdnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">SaleOut No.</column>");
		    strXML.append("<column type=\"ro\" id=\"c_contractnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">Shipment No.</column>");
		    strXML.append("<column type=\"ro\" id=\"c_compnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"300\">export house</column>");
		    strXML.append("<column type=\"ro\" id=\"c_gesnam\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"300\">Customers</column>");
		    strXML.append("<column type=\"ro\" id=\"c_operator\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">Operator</column>");
		    strXML.append("<column type=\"ro\" id=\"c_operatdate\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">Operat Date</column>");
		    strXML.append("<column type=\"ro\" id=\"c_amt\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">Amt</column>");
		    strXML.append("<column type=\"ro\" id=\"c_status\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">Status</column>");
	    }
	    else{
	    	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
		    strXML.append("<column type=\"ro\" id=\"c_selloutdnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">出库单号</column>");
		    strXML.append("<column type=\"ro\" id=\"c_contractnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">发票号</column>");
		    strXML.append("<column type=\"ro\" id=\"c_compnum\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"300\">出口公司</column>");
		    strXML.append("<column type=\"ro\" id=\"c_gesnam\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"300\">客户名称</column>");
		    strXML.append("<column type=\"ro\" id=\"c_operator\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">制单人</column>");
		    strXML.append("<column type=\"ro\" id=\"c_operatdate\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">制单日期</column>");
		    strXML.append("<column type=\"ro\" id=\"c_amt\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"100\">金额</column>");
		    strXML.append("<column type=\"ro\" id=\"c_status\" align=\"center\" hideFlag=\"false\" sort=\"str\" width=\"80\">状态</column>");
	    }
	   	strXML.append("<settings><colwidth>px</colwidth></settings>");
	    strXML.append("</head>");
	
	    //表格body数据
	    if (list != null && list.size() > 0) {
	        ArrayList list_tmp = null;
	        String operID = "";
	        String operName = "";
	        Vector al = null;
	        for (int i = 0; i < list.size(); i++) {
	            list_tmp = (ArrayList) list.get(i);
	            if (list_tmp != null) {
	                strXML.append("<row id=\"" + Utils.replaceCharForXml(list_tmp.get(0).toString().trim()) +
	                        "\">");
	
	                operID = (list_tmp.get(3) == null) ? "" :
	                        list_tmp.get(3).toString().trim();
	
	                if ("".equals(operID)) {
	                    operName = "";
	                } else {
	                	// 取出操作员信息
	                	operName = "";
	                	al = usrPrmSesEJB.getUsrLstByWhere(tenantID, " and c_stfnum='" + operID.replace("'", "''") + "' ");
	
	                    if (al != null && al.size() > 0) {
	                        operName = (al.get(0) == null) ? "" :
	                                ((ArrayList) al.get(0)).get(1).toString().trim();
	                    }
	                }
	                strXML.append("<cell>" + 0 + "</cell>");
	                strXML.append("<cell><![CDATA[<a href='javascript:openUpd(\""+
	                        list_tmp.get(0).toString().trim() +"\")'>"+
	                        Utils.specialCharForXml((list_tmp.get(0) == null) ? "" : list_tmp.get(0).toString().trim()) +"</a>]]></cell>");
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(1) == null) ? "" :
	                                        list_tmp.get(1).toString().trim()) + "</cell>");
	                strXML.append("<cell>" +
		                        Utils.specialCharForXml((list_tmp.get(28) == null) ? "" :
		                                        list_tmp.get(28).toString().trim()) + "</cell>");
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(2) == null) ? "" :
	                                        list_tmp.get(2).toString().trim()) + "</cell>");
	
	                strXML.append("<cell>" + Utils.specialCharForXml(operName) + "</cell>");
	
	               
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(4) == null) ? "" :
	                                        list_tmp.get(4).toString().trim()) + "</cell>");
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(5) == null) ? "" :
	                                        list_tmp.get(5).toString().trim()) + "</cell>");
	                strXML.append("<cell>" +
	                        Utils.specialCharForXml((list_tmp.get(6) == null) ? "" :
	                                        list_tmp.get(6).toString().trim()) + "</cell>");
	                strXML.append("</row>");
	            }
	        }
	  	} 
	    strXML.append("</rows>");
	    strXML.append("</metadata>");
	  	//end grid
	  	String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
	    if (interClose == null || interClose.equals("")) {
	      interClose = "N";
	    }
	    //系统管理员标志
	    String sysflag="N";
	    Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",new Character('U'));
	    for (int h = 0; h < vt.size(); h++) {
	      if (vt.get(h).toString().trim().equals(usr_id)) {
	        //如果是系统管理员标志为Y
	        sysflag = "Y";
	        break;
	      }
	    }
	 	strXML.append("<setting>");
	 	//每页多少条
	 	strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
	 	strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>"); //每页行数设置列表
	 	strXML.append("<item name=\"allCount\">" + cnt+ "</item>");
	 	strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg+ "</item>");
	 	strXML.append("<item name=\"isDsp\">" + isDsp+ "</item>");
	 	strXML.append("<item name=\"isDspdpt\">" + isDspdpt+ "</item>");
	 	strXML.append("<item name=\"isAdd\">" + isAdd+ "</item>");
	 	strXML.append("<item name=\"isDel\">" + isDel+ "</item>");
	 	strXML.append("<item name=\"isDeldpt\">" + isDeldpt+ "</item>");
	 	strXML.append("<item name=\"flag\">" + flag+ "</item>");
	 	strXML.append("<item name=\"interClose\">" + interClose+ "</item>");
	 	strXML.append("<item name=\"sysflag\">" + sysflag+ "</item>");
	}
	catch (Exception e) {
    e.printStackTrace();
    }
	  	strXML.append("</setting>");
	 	strXML.append("</root>");
	  	return strXML;
	  }
	
  //发货单列表数据方法
 
	  private HashMap getListToship(String tenantID, String[] colnum_sql,
              String strwhere, int pageCount, int pageIndex, String colid,
              String sort,String language) {
	HashMap hm = new HashMap();
	//Connection
	Connection connUsr = null;
	Vector vct = new Vector();
	ArrayList al_Tmp1 = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	ArrayList al_Tmp3 = new ArrayList();
	String colnum = "";
	int count = 0;
	String sql = "";
	
	//订单号
	String  contractnum= "";
	
	
	try {
	// connection
	connUsr = manager.getConnection("usr", tenantID);
	
	if (colnum_sql != null) {
	for (int i = 0; i < colnum_sql.length; i++) {
	colnum = colnum + colnum_sql[i] + ",";
	}
	}
	
	if (colnum.lastIndexOf(",") != -1) {
	//去掉最后的","
	colnum = colnum.substring(0, colnum.lastIndexOf(","));
	}
	
	// strwhere,排序条件处理
	if (strwhere == null) {
	strwhere = "";
	}
	
	if (colid == null || !colid.trim().matches("[A-Za-z_][A-Za-z0-9_]*")) {
	colid = "sh.c_exportdate,sh.c_shipmentnum";
	} else {
	colid = "sh." + colid.trim();
	}
	
	if (sort == null) {
	sort = " asc";
	} else if (sort.equals("des") || sort.equals("dsc")) {
	sort = " desc";
	} else {
	sort = " asc";
	}
	
	sql = "select "
	        +  colnum
	        + " from DBA.tbt_shipmenth as sh"
	        + " where sh.c_status in ('3','4','5','8','6')  "
	        + "and isnull(sh.c_outstockstatus,'') in ('1','') "
	        + strwhere + " order by " + colid + sort;
	
	
	// 带翻页的查询
	// 07. 执行以上组织好的SQL语句
	Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
	        ResultSet.CONCUR_READ_ONLY);
	
	ResultSet rs = st.executeQuery(sql);
	
	while (rs.next()) {
		String strTmp = "";
		if (count >= pageCount) {
			break;
		}
		// 000.将数据库纪录插入结果集
		al_Tmp3 = new ArrayList();
		// 06. 根据输出集合中的序号将查询的结果数据放入到数组中
		for (int i = 0; i < colnum_sql.length; i++) {
			if (colnum_sql[i].trim().equals("sh.c_shipmentnum")) {
				strTmp = rs.getString(i + 1);
				break;
			}
			
		}
		al_Tmp3.add(strTmp);
		for (int i = 0; i < colnum_sql.length; i++) {
			strTmp = rs.getString(i + 1);
			if (colnum_sql[i].trim().equals("sh.c_status")) {
				if(language.equals("en-us")){
					if ("3".equals(strTmp)){
						al_Tmp3.add("Plan confirmation" );
					   }
					else if ("4".equals(strTmp)){
					al_Tmp3.add("Single entry Booking" );
					   }
					else if ("5".equals(strTmp)){
					al_Tmp3.add("Have been booking" );
					   }
					else if ("8".equals(strTmp)){
					al_Tmp3.add("Plan approval by" );
					   }
					else if ("6".equals(strTmp)){
					al_Tmp3.add("Packing already" );
					   }				
				}
				else{
					if ("3".equals(strTmp)){
						   al_Tmp3.add("计划确认" );
						}
					else if ("4".equals(strTmp)){
						   al_Tmp3.add("订舱单录入" );
						   }
					else if ("5".equals(strTmp)){
						   al_Tmp3.add("已订舱" );
						   }
					else if ("8".equals(strTmp)){
					  al_Tmp3.add("计划单审批通过" );
						   }
						else if ("6".equals(strTmp)){
						   al_Tmp3.add("已装箱" );
						   }					   
				}

					
			} else {
				al_Tmp3.add(strTmp);
			}
		}
		
		vct.add(al_Tmp3);
		count++;
	}
	rs.last();
	count = rs.getRow();
	rs.close();
	st.close();
} catch (Exception ex) {
	System.out.println("ERROR-->SelloutdepotBean-->getListToship:strSql="
			+ sql);
	log.writeLog("ERROR", "", "", "SelloutdepotBean",
			"getListToship", ex.getMessage());
	throw new EJBException(ex.getMessage());
} finally {
	try {
		if (connUsr != null) {
			manager.freeConnection("usr" + tenantID, connUsr);
		}
	} catch (Exception e) {
	}
}
hm.put("vct", vct);
// 表明总行数
hm.put("allCount", String.valueOf(count));
return hm;
}
    
}
