package stockmanager;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean
{
static Logger log = new Logger();
UsrPrmSesEJBBean usrPrmSesEJB = null;
DBConnectionManager manager = DBConnectionManager.getInstance();
OptSesEJBBean optSesEJB = null;
ModSesBean modSes = null;

public StringBuffer getListMachoutForXML(String tenantID, String usrid, String usrnam, String opernum, String mod_id, String bdate, String edate, String drawoutindnum, String helpmark, 
        String status, String drawapplynum, String wahnum, int pageCount, int pageIndex, String colid, String strorder)
{
	StringBuffer strXML = new StringBuffer("");
	StringBuffer strXMLTMP = new StringBuffer("");
	Vector vectorModprm = null;
	ArrayList stfinf = null;
	String sysflag = "";
	String prmflg = "";
	String addflg = "";
	String stfnam = "";
	String stfcod = "";
	tenantID = Utils.getTenantID(tenantID);
	usrid = Utils.nullToSpace(usrid);
	// An omitted module id defaults to "Machout" before it is passed on to the list query.
	mod_id = Utils.nullToDefault(mod_id, "Machout");				//如果为null，则默认为“Machout”
	drawoutindnum = Utils.nullToSpace(drawoutindnum);
	drawapplynum = Utils.nullToSpace(drawapplynum);
	helpmark = Utils.nullToSpace(helpmark);
	helpmark = Utils.pasteStr(helpmark);
	status = Utils.nullToSpace(status);
	colid = Utils.nullToSpace(colid);
	strorder = Utils.nullToSpace(strorder);
	usrnam = Utils.nullToSpace(usrnam);
	opernum = Utils.nullToSpace(opernum);
	String strwhere = "";
	String[] colnum_sql = null;
	Map hm = new HashMap();	//列表结果集
	bdate = bdate == null ? "" : bdate.trim();
	//如果开始日期为空，则默认为一年前至90天后
	if(bdate.equals(""))
	{
		Date date = new Date(); 
		long end=date.getTime(); //ms
		// The L suffix on the last factor makes the product long. 90 days is 7,776,000,000 ms,
		// which would overflow an int.
		Date dateEnd = new Date(end+1000*60*60*24*90L);
		SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
		edate = ffEnd.format(dateEnd);
		// 365 days is 31,536,000,000 ms, so this is also computed as long. The default range runs
		// from one year back to 90 days ahead.
		Date dates = new Date(end-1000*60*60*24*365L);
		SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
		bdate = ffs.format(dates);
	}
	 
	try
	{
		//单据日期
		strwhere = strwhere + "dh.c_operatdate between '" + bdate.replace("'", "''") + "' and '" + String.valueOf(edate).replace("'", "''") + "'";
		if(usrid == null){usrid = "";}else{usrid = usrid.trim();}
		/*权限判断*/
		vectorModprm = usrPrmSesEJB.getModprm(usrid, "Machout", tenantID);	//获取操作权限
		if (vectorModprm != null && vectorModprm.size() > 0)
		{
			// Reads indexes 0 and 5, so a non-empty permission vector must have at least six
			// entries.
			prmflg = vectorModprm.get(5).toString();
			addflg = vectorModprm.get(0).toString();
			if (prmflg != null && !prmflg.equals(""))
			{
				prmflg = prmflg.trim();				
			}
			else
			{
				prmflg = "F";	//只显示本人的单据
			}
			if (addflg != null && !addflg.equals(""))
			{
				addflg = addflg.trim();				
			}
			else
			{
				addflg = "F";	//不具创建权
			}			
		}
		//获取登录人员的编码
		stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
		if(stfinf != null && stfinf.size() > 0)
		{
			if(stfinf.get(0) == null)
			{
				stfnam = "";	
			}
			else
			{
				stfnam = stfinf.get(0).toString().trim();
			}
			if(stfinf.get(1) == null)
			{
				stfcod = "";	
			}
			else
			{
				stfcod = stfinf.get(1).toString().trim();
			}
		}
		//没有查看他人单据的权限时，只显示本人的单据
		if(prmflg.equals("F"))
		{
			// stfcod is "" when the staff lookup returned nothing, so then only documents with an
			// empty operator match.
			strwhere = strwhere + " and isnull(dh.c_operator,'')='" + stfcod + "' ";
		}
		//查询关键字
		if(helpmark == null){helpmark = "";}else{helpmark = helpmark.trim();}
		helpmark = Utils.pasteStr(helpmark);
		helpmark = Utils.specCharInSQL(helpmark);	//处理查询关键字中的特殊字符
		if(helpmark.equals(""))
		{
			strwhere = strwhere;
		}
		else
		{
			strwhere += " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator),'')) like lower('%" + helpmark + "%') ";
			strwhere += " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = dh.c_wahnum),'')) like lower('%" + helpmark + "%') ";
			strwhere += " or lower(isnull(dh.c_drawoutindnum,'')) like lower('%" + helpmark + "%') ";
			strwhere += " or lower(isnull(dh.c_drawapplynum,'')) like lower('%" + helpmark + "%') ";
			strwhere += " or lower(isnull(dh.c_manuordnum,'')) like lower('%" + helpmark + "%')) ";
		}
		//仓库编号
		if(wahnum == null){wahnum = "";}else{wahnum = wahnum.trim();}
		wahnum = Utils.pasteStr(wahnum);
		if(wahnum.equals(""))
		{
			strwhere = strwhere;
		}
		else
		{
			strwhere = strwhere + " and isnull(dh.c_wahnum,'')='" + wahnum.replace("'", "''") + "' ";
		}
		//领料申请单
		if(drawapplynum == null){drawapplynum = "";}else{drawapplynum = drawapplynum.trim();}
		drawapplynum = Utils.pasteStr(drawapplynum);
		if(drawapplynum.equals(""))
		{
			strwhere = strwhere;
		}
		else
		{
			strwhere = strwhere + " and isnull(dh.c_drawapplynum,'')='" + drawapplynum.replace("'", "''") + "' ";
		}
		//单据编号
		if(drawoutindnum == null){drawoutindnum = "";}else{drawoutindnum = drawoutindnum.trim();}
		drawoutindnum = Utils.pasteStr(drawoutindnum);
		if(drawoutindnum.equals(""))
		{
			strwhere = strwhere;
		}
		else
		{
			strwhere = strwhere + " and isnull(dh.c_drawoutindnum,'')='" + drawoutindnum.replace("'", "''") + "' ";
        }
		if(status == null){status = "";}else{status = status.trim();}
		if(!status.equals(""))
		{
			strwhere = strwhere + " and (isnull(dh.c_status,'')='" + status.replace("'", "''") + "') ";
		}
		else
		{
			// Without a status filter, voided documents (status '0') are excluded.
			strwhere = strwhere + " and isnull(dh.c_status,'')!='0' ";	//默认查询全部单据，除了作废的单据
		}
		
        //判断是否是系统管理员
        Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
        // sysflag stays "" unless the user id appears among the systemadmin group members.
        for(int h = 0; h < vl.size(); h++)
        {
            if(vl.get(h).toString().trim().equals(usrid))
            {
                sysflag = "Y";
                break;
            }
        }
		
		String optValue = optSesEJB.getOptUsrSet(tenantID, usrid, "ROWPERDEFAULTPAG");
		optValue = Utils.nullToDefault(optValue, "20");
		String optValue2 = optSesEJB.getOptUsrSet(tenantID, usrid, "ROWPERPAG");
		optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
		//默认分页行数不在可选行数列表中时，取列表中的第一项
		StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
		ArrayList al1 = new ArrayList();
		while(stToken2.hasMoreTokens())
		{
			al1.add(stToken2.nextToken());
		}
		int Pflag = 0;
		for(int k = 0; k< al1.size(); k++)
		{
			if(al1.get(k).toString().trim().equals(optValue))
			{
				Pflag = 1;
				break;
			}
		}		
		// With the default list "5;10;20;50;100" and a configured default of 25, the page size
		// becomes 5, the first entry.
		if(Pflag == 0)
		{
			stToken2 = new StringTokenizer(optValue2, ";");
			optValue = stToken2.nextToken();
		}
		//取得界面是否封闭的参数
		String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
		//如果为null，默认值为N
		interClose = Utils.nullToDefault(interClose, "N");
		/*列表字段*/
		ArrayList arraylist = new ArrayList();
		arraylist = modSes.getColPrpViaModNum(tenantID, "Machout_desk", "c_qryord");	//获取列表字段信息
		String c_colnum = ""; //字段列编号：c_colnum
		String c_coldftnam = ""; //字段列默默认名称：c_coldftnam
		String c_colcurnam = ""; //字段列当前名称：c_colcurnam
		String c_dsplbl = ""; //是否在列表界面显示：c_dsplbl
		String c_inputtyp = ""; //字段编辑框类型：c_inputtyp(S:下拉框 T:输入框 D:日期 C:复选框 R:单选框 I:图片)
		String c_datatyp = ""; //字段值数据类型(C:字符N:数字)：c_datatyp
		String c_editflg = "";   //是否可编辑：c_editflg
		String c_length = "";   //字段显示长度：c_length
		String c_colenam = ""; //字段列英文名称：c_colenam
		//判断语言
		String language = optSesEJB.getOptUsrSet(tenantID, usrid, "LANGUAGEFLG");
		//如果为null，默认值为zh-cn
		language = Utils.nullToDefault(language, "zh-cn");
		// One select expression per configured column, kept in the same order as the XML column
		// headers so data cells line up with them.
		colnum_sql = new String[arraylist.size()];
		
		//首列添加checkbox
		if(language.equals("en-us"))
		{
			strXMLTMP.append("<column  align=\"center\" id=\"chk\"  type=\"ch\" sort=\"na\" width=\"50\">select</column>");
		}
		else
		{
			strXMLTMP.append("<column  align=\"center\" id=\"chk\"  type=\"ch\" sort=\"na\" width=\"50\">选择</column>");
		}
		
		for(int i=0; i<arraylist.size();i++)
		{
			//字段列编号：c_colnum
			c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
			//字段列默默认名称：c_coldftnam
			c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
			//字段列当前名称：c_colcurnam
			c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
			//字段列英文名称：c_colenam
			c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
			//是否显示：c_dsplbl
			c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
			//字段值编辑框类型(S:下拉框 T:输入框 D:日期 C:复选框 R:单选框 I:图片)：c_inputtyp
			c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
			//字段值数据类型(C:字符N:数字)：c_datatyp
			c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
			//是否可编辑：c_editflg
			c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
			//字段显示长度：c_length
			c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
			// An empty length is treated the same as a missing one and gets 120 as the width.
			if(c_length.equals("")) c_length = "120";
			//get  gridlist SQL string
			if(c_colnum.equals("c_operatdate"))	//单据日期
			{
				colnum_sql[i] = "DATEFORMAT(dh.c_operatdate,'YYYY-MM-DD') as operatdate";
			}
			else if(c_colnum.equals("c_operatorman"))	//操作人员
			{
				colnum_sql[i] = "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as operatorman";
			}
			else if(c_colnum.equals("c_recdat"))	//确认日期
			{
				colnum_sql[i] = "DATEFORMAT(dh.c_recdat,'YYYY-MM-DD') as recdat";
			}
			else if(c_colnum.equals("c_wahnum"))	//仓库
			{
				// Aliased wahnam, which matches the "c_wahnam" sort key handled in getListMachout.
				colnum_sql[i] = "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam";
			}
			else
			{
				colnum_sql[i] = "dh." + c_colnum;
			}
			//get  gridlist xml string
			if(c_dsplbl.equals("Y"))
			{
				c_dsplbl = "false";
			}
			else
			{
				c_dsplbl = "true";
			}
			// The English name replaces the current name only when one is configured. Otherwise
			// the current name is kept, or the default name if that is empty too.
			if(language.equals("en-us") && !c_colenam.equals(""))
			{
				c_colcurnam = c_colenam;
			}
			// Non-editable columns are always read-only ("ro") whatever their input type. Unknown
			// editable types become "ed".
			if(c_editflg.equals("Y"))	//可编辑
			{
				if(c_inputtyp.equals("S"))
				{
					c_inputtyp = "co";
				}
				else if(c_inputtyp.equals("T"))
				{
					c_inputtyp = "txt";
				}
				else if(c_inputtyp.equals("D"))
				{
					c_inputtyp = "calendar";
				}
				else if(c_inputtyp.equals("C"))
				{
					c_inputtyp = "ch";
				}
				else if(c_inputtyp.equals("R"))
				{
					c_inputtyp = "ra";
				}
				else if(c_inputtyp.equals("I"))
				{
					c_inputtyp = "img";
				}
				else
				{
					c_inputtyp = "ed";
				}
			}
			else
			{
				c_inputtyp = "ro";
			}
			// Only "N" sorts numerically. Every other data type sorts as text.
			if(c_datatyp.equals("C"))
			{
				c_datatyp = "str";
			}
			else if(c_datatyp.equals("N"))
			{
				c_datatyp = "int";
			}
			else
			{
				c_datatyp = "str";
			}
			strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\"" + " type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) +  "</column>");
		}
		//如果前台没有传进pageCount值，取默认分页行数
		if(pageCount == 0)
		{
			// A non-numeric page-size option makes parseInt throw. The catch then returns only the
			// XML built so far.
			pageCount = Integer.parseInt(optValue);
		}
		hm = getListMachout(tenantID, mod_id, colnum_sql, strwhere, pageCount, pageIndex, colid, strorder, language);
		int cnt = 0;
		cnt = Integer.parseInt((String)hm.get("allCount"));
		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");
		//表头相关信息
		strXML.append("<metadata category=\"page\">");
		strXML.append("<item name=\"title\">外加工出库单</item>");
		strXML.append("</metadata>");
		//分页相关的信息
		strXML.append("<setting>");
		strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");	//当前一页显示的行数
		strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");	//每页显示的行数 5;10;20;50;100
		strXML.append("<item name=\"allCount\">"+cnt+"</item>");			//总记录数
		strXML.append("<item name=\"interClose\">"+interClose+"</item>");	//是否封闭
		strXML.append("<item name=\"isAdd\">"+addflg+"</item>");			//是否有新增权限
		strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");			//是否系统管理员
		strXML.append("</setting>");
		//查询窗口内容信息
		strXML.append("<metadata category=\"form\">");
		strXML.append("</metadata>");
		
		strXML.append("<metadata category=\"grid\">");
		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");
		strXML.append(strXMLTMP);
		strXML.append("<settings><colwidth>px</colwidth></settings>");
		strXML.append("</head>");
		//封装数据部分
		if(colnum_sql != null)
		{
			Vector vcd = null;
			if(hm != null)
			{
				vcd = (Vector)hm.get("vct");
			}
			
			if(vcd != null)
			{
				for (int i = 0;i < vcd.size();i++){
					ArrayList al = (ArrayList)vcd.get(i);
					if(al != null)
					{
						strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
						strXML.append("<cell>0</cell>");	//checkbox列
						int num = al.size();
						for (int j = 1;j < num; j++){
							// Cell j maps to colnum_sql[j-1] because element 0 of each row list
							// holds the extra document number and is not a column.
							if("dh.c_drawoutindnum".equals(colnum_sql[j-1]))
							{
								strXML.append("<cell>" + Utils.specialCharForXml("<a style='text-decoration:underline;cursor:pointer;' onclick='opendetail(\"" + al.get(0).toString().trim() + "\")' >"+ al.get(0).toString().trim() +"</a>") +"</cell>");
							}
							else
							{
								strXML.append("<cell>" + Utils.specialCharForXml((al.get(j)==null?"":al.get(j).toString().trim())) +"</cell>");
							}
						}
						strXML.append("</row>");
					}
				}
			}
		}
		strXML.append("</rows>");
		strXML.append("</metadata>");		
		strXML.append("</root>");
	}
	catch(Exception e)
	{
		System.out.println("ERROR-->ManuSesBean-->getListManuForXML:" + strXML);
		log.writeLog("ERROR","","","ManuSesBean","getListManuForXML", e.getMessage());
	}
	return strXML;
}
//解析列表
private Map getListMachout(String tenantID, String modNum, String[] colnum_sql, String strwhere, int pageCount, int pageIndex, String colid, String strorder, String language)
{
	Map hm = new HashMap();
	tenantID = Utils.getTenantID(tenantID);
	// The default has its own leading "and", but a non-null strwhere is used as given.
	strwhere = Utils.nullToDefault(strwhere, " and 1=1");	
	int count = 0;
	Connection connUsr = null;
	Vector vct = new Vector();		
	String strSql = "";
	String colnum = ""; //select column
	colid = Utils.nullToSpace(colid);
	strorder = Utils.nullToSpace(strorder);
	try
	{
		connUsr = manager.getConnection("usr", tenantID);
		if(colnum_sql != null)
		{
			for(int i = 0; i < colnum_sql.length; i++)
			{
				colnum = colnum + colnum_sql[i]+",";
			}
		}
		// Drops the trailing comma. With no columns, colnum stays empty.
		if(colnum.lastIndexOf(",")!=-1)
		{
			colnum = colnum.substring(0, colnum.lastIndexOf(","));
		}
		/*排序*/
		if(colid != null && !"".equals(colid) && colid.matches("\\w+"))
		{
			if(colid.equals("c_operatdate"))		//单据日期
			{
				colid = " operatdate";
			}
			else if(colid.equals("c_operatorman"))	//操作人员
			{
				colid = " operatorman";
			}
			else if(colid.equals("c_recdat"))	//确认日期
			{
				colid = " recdat";
			}
			else if(colid.equals("c_wahnam"))	//仓库
			{
				colid = " wahnam";
			}
			else
			{
				colid = " dh." + colid;
			}
		}
		else
		{
			//按单据日期降序、单据编号排序
			colid = " operatdate desc,dh.c_drawoutindnum";
		}
		if(strorder != null && !"".equals(strorder))
		{
			// Only "des" or "dsc" sort descending. Every other value, including empty, sorts
			// ascending.
			if(strorder.equals("des") || strorder.equals("dsc"))
			{
				strorder = " desc";
			}
			else
			{
				strorder = " asc";
			}
		}
		else
		{
			strorder = " asc";
		}
		// Every fragment in strwhere ends in a space or a quote before this point, and the status
		// clause always ends with a space, so "and" here follows a space.
		strSql = "select " + colnum + " from tbs_drawoutdepoth as dh where " + strwhere + "and isnull(dh.c_drawtype,'')='O'" + " order by " + colid + strorder ; 
		/*分页处理*/
		Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = st.executeQuery(strSql);
		
		if(pageIndex > 1 && pageCount > 0)
			rs.absolute(pageCount * (pageIndex - 1));	//跳到上一页的最后一笔
		ArrayList al_Tmp3;
		while(rs.next())
		{
			String strTmp = "";
			// At most pageCount rows are kept. A pageCount of 0 or less keeps none, though the
			// total is still counted below.
			if(count>=pageCount)
				break;
			al_Tmp3 = new ArrayList();
			// Element 0 of each row is the document number, used as the XML row id and in the
			// detail link. It stays "" when dh.c_drawoutindnum is not among the configured
			// columns.
			for(int i=0;i<colnum_sql.length;i++)		//首项保存单据编号
			{
				if(colnum_sql[i].trim().equals("dh.c_drawoutindnum"))
				{
					strTmp = rs.getString(i+1);
					break;
				}
			}
			al_Tmp3.add(strTmp);
			for(int i=0;i<colnum_sql.length;i++)		//把查询出的列以arraylist保存
			{
				strTmp = rs.getString(i+1);
				/*处理单据状态字段*/
				if("dh.c_status".equals(colnum_sql[i].trim()))
				{
					// The status value is parsed as an integer. A null or non-numeric value
					// throws, and the catch below rethrows it as EJBException. Codes other than 0,
					// 1 and 2 display as the input state.
					switch(Integer.parseInt(strTmp))
					{
						case 0:	if(language.equals("en-us")){strTmp = "Invalid";}else{strTmp = "作废";} break;
						case 1:	if(language.equals("en-us")){strTmp = "Input";}else{strTmp = "录入";} break;
						case 2:	if(language.equals("en-us")){strTmp = "Confirm";}else{strTmp = "确认";} break;
						default:if(language.equals("en-us")){strTmp = "Input";}else{strTmp = "录入";} break;
					}			
				}	
				al_Tmp3.add(strTmp);
			}			
			vct.add(al_Tmp3);	//加入动态数组
			count++;
		}
		//总记录数
		rs.last();
		count = rs.getRow();
		rs.close();
		st.close();
	}
	catch(Exception e)
	{
		System.out.println("ERROR-->ManuSesBean-->getListManu::strSql=" + strSql);
		log.writeLog("ERROR","","","ManuSesBean","getListManu", e.getMessage());
		throw new EJBException(e.getMessage());
	}
	finally
	{
		try
		{
			// The connection is returned in every case, including after an exception.
			if(connUsr != null)
				manager.freeConnection("usr"+tenantID, connUsr);
		}
		catch(Exception e)
		{
			throw new EJBException(e.getMessage());
		}
	}
	hm.put("vct", vct);
	hm.put("allCount", String.valueOf(count));
	return hm;
}

}
