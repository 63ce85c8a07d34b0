package stockmanager;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean  {
	
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
	EntUsrSesBean entUsrSes=null;
	ModSesBean modSes =null;

	public StringBuffer getListForDeliveryToSale(String tenantID,
			String usr_id,String stfcod, int pageCount, int pageIndex, String colid,
			String sort) {

		StringBuffer strXML = new StringBuffer("");
		HashMap hm=null;
		String[] colnum_sql = null;
		try {
			String purflag="N";//是否采购管理员
			tenantID = Utils.getTenantID(tenantID);
			//判断是否采购管理员
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
			for(int h=0;h<v.size();h++)
			{
				if(v.get(h).toString().trim().equals(usr_id))
				{
					purflag="Y";
					break;
				}
			}
			//权限
			Vector vectorModprm=usrPrmSesEJB.getModprm(usr_id,"Delivery",tenantID);
			String isDsp="";//显示权限
			String isDspdpt="";//部门数据只显示自己的	
			String amtflag="";//单价权限
			if(vectorModprm.size()>0 && vectorModprm!=null){
				isDsp=vectorModprm.get(5).toString();
				isDsp=Utils.nullToDefault(isDsp, "");
				isDspdpt=vectorModprm.get(2).toString();
				isDspdpt=Utils.nullToDefault(isDspdpt, "");
				amtflag=vectorModprm.get(8).toString();
				amtflag=Utils.nullToDefault(amtflag, "");
			}
			Vector vectorModprm2=usrPrmSesEJB.getModprm(usr_id,"Imout",tenantID);
			String isAdd="";//新增权限
			if(vectorModprm2.size()>0 && vectorModprm2!=null){
				isAdd=vectorModprm2.get(0).toString();
				isAdd=Utils.nullToDefault(isAdd, "");
			}
			String stfnam="";
			String stfnum="";			
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			if(!"".equals(usr_id)){
				// The active user list is read in groups of four entries: id, name, staff number,
				// and one more value.
				for(int i=0;i<usrLst1.size();i=i+4)
				{
					if(((String)usrLst1.get(i+0)).equals(usr_id))
					{
						stfnam=((String)usrLst1.get(i+1)).trim();
						stfnum=((String)usrLst1.get(i+2)).trim();
						break;
					}
				}
			}

			//部门经理模式
			String dptadminfalg =optSesEJB.getOptVal(tenantID,"PURADMINMODE");//采购部门经理模式
			dptadminfalg=Utils.nullToDefault(dptadminfalg, "");
			HashMap hmDptcod=new HashMap();
			ArrayList alDptcod=new ArrayList();
			if(dptadminfalg.equals("M")){
				hmDptcod=entUsrSes.getDptmanager("",stfnam);//采购("采购部","请购人")得到某个部门的部门下的级联人员
				alDptcod=(ArrayList)hmDptcod.get("Record");
			}	
			//单据跟进
			String salesfollowbillfalg =optSesEJB.getOptVal(tenantID,"SALESDOCUMENT");//单据跟进
			salesfollowbillfalg=Utils.nullToDefault(salesfollowbillfalg, "N");
			
			// user id quoted for use inside SQL literals
			String usrIdSql = usr_id == null ? null : usr_id.replace("'", "''");
			// Starts with an empty literal so the IN list is never empty and every later entry can
			// be added with a leading comma.
			String stfnumS="''";
			String strwhere="";
			String dptcod="";
			// Rows are filtered by staff only when document follow-up is on; purchasing admins and
			// users with display right T see every row.
			if("Y".equals(salesfollowbillfalg)){
				//单据跟进，采购管理员和权限是"部门审核"，“部门审核”、“部门经理模式”
				if("Y".equals(purflag))
				{strwhere="";}
				
				else if(isDsp.equals("T")){strwhere="";}
				else if(("M".equals(dptadminfalg)&&alDptcod.size()>0)||("M".equals(dptadminfalg)&&isDspdpt.equals("T")))
				{		
					for(int i=0;i<alDptcod.size();i++)
					{
						if(entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1)!=null&&!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).equals(""))
						{
							stfnumS+=","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
						}
					}
					// The user id is added only when it is not already in the list and the
					// department-only right is off.
					int nI=stfnumS.indexOf(usr_id);
					if(!isDspdpt.equals("T")&&nI==-1)
					{
						stfnumS+=","+"'"+usrIdSql+"'";
					}
					if(isDspdpt.equals("T")){  //请购科权限数据
	
						Vector vectorDptcod=null;
						if(dptadminfalg.equals("M")){//采购部门经理模式
							vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum("", stfcod);
							if(vectorDptcod!=null&&vectorDptcod.size()>0){
								dptcod=(String)vectorDptcod.get(0);
							}
							if(dptcod==null){
								dptcod="";
							}
						}
						if("M".equals(dptadminfalg)&&!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod,usrLst1).equals("")){//采购部门经理模式
							stfnumS+=","+entUsrSes.getStfcode(dptcod,usrLst1);
						}
					}
					// Limits the rows to the staff numbers gathered above, e.g. '', 'u1', 'u2'.
					strwhere="and sh.c_stfnum in ("+stfnumS+") ";
				}
				else
				{
					// Without any wider right the user sees only rows whose staff number equals
					// their own user id.
					strwhere="and sh.c_stfnum='"+usrIdSql+"'";
				}
			}else{
				strwhere="";
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">待出库内销发货单</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
					"Delivery_desk", "c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam="";
			String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");//语言包
			language=Utils.nullToDefault(language, "zh-cn");
			// One select expression per configured column, in the same order as the header
			// columns, so header and cells stay aligned.
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			int ContrNUM=0;
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam =  ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl =  ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				// Width defaults to 120 when it is missing or empty.
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				c_length = (c_length.equals("") ? "120" : c_length);

				if (c_colnum.equals("c_outdate")) {
					colnum_sql[i] = "DATEFORMAT(mh.c_outdate,'YYYY-MM-DD') as outdate";// 转换系统日期的格式
				} else if (c_colnum.equals("c_gesnam")){
					colnum_sql[i] = "s.c_gesnam";// 客户名称加表名
				} else{
					colnum_sql[i] = "mh." + c_colnum;
				}

				// The stored flag Y means shown, so it becomes hideFlag false; anything else hides
				// the column.
				if (c_dsplbl.equals("Y"))
					c_dsplbl = "false";
				else
					c_dsplbl = "true";

				// Without the price right the amount column is always hidden, whatever the column
				// setup says.
				if(!amtflag.equals("T")){//单价金额权限
					if(c_colnum.equals("c_amt"))
					{
						c_dsplbl = "true";
					}
				}
				if (language.equals("en-us") && c_colenam != ""){//英文包
					c_colcurnam = c_colenam;
				}
				if (c_editflg.equals("Y")) {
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
				} else
					c_inputtyp = "ro";

				if (c_datatyp.equals("C"))
					c_datatyp = "str";
				else if (c_datatyp.equals("N"))
					c_datatyp = "int";
				else
					c_datatyp = "str";

				if (c_colnum.equals("c_gesnam")){//字段是客户名称
					// The customer name column takes the remaining width instead of its configured
					// length.
					strXML.append("<column id=\""+ c_colnum+ "\" hideFlag=\""+ c_dsplbl+ "\" type=\""+ c_inputtyp+ "\" sort=\""+ c_datatyp+ "\" width=\"*\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}
				else{
					strXML.append("<column id=\""+ c_colnum+ "\" hideFlag=\""+ c_dsplbl+ "\" type=\""+ c_inputtyp+ "\" sort=\""+ c_datatyp+ "\" width=\""+ c_length+ "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}
		}
			if(language.equals("en-us")){//英文
				strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"80\">Generate delivery receipt</column>");
			}
			else{
				strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"80\">生成出库单</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			int cnt = 0;
			if (colnum_sql != null) 
			{
				hm=getListStockin(tenantID, colnum_sql, strwhere, pageCount, pageIndex, colid, sort,language);
				Vector vcd=null;
				if(hm!=null)
				{
					vcd=(Vector)hm.get("vct");
				}
				// Throws when allCount is missing; the catch below turns this into an
				// EJBException.
				cnt = Integer.parseInt((String)hm.get("allCount"));
				if (vcd != null)
				{
					for (int i = 0; i < vcd.size(); i++) 
					{
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) 
						{
							strXML.append("<row id=\"" +  Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
							for (int j = 1; j < al.size(); j++) 
							{
								strXML.append("<cell>"	+ Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim())	+ "</cell>");
							}
							if(language.equals("en-us")){//英文
								// The last cell of each row is an action button that passes the
								// row id and the value of the last column to the page script.
								strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^Generate delivery receipt^^^openSeleproduct(\""+ al.get(0).toString().trim()+"\",\""+al.get(al.size()-1).toString().trim()+"\")" ) + "</cell>");
							}
							else{
								strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^生成出库单^^^openSeleproduct(\""+ al.get(0).toString().trim()+"\",\""+al.get(al.size()-1).toString().trim()+"\")" ) + "</cell>");
							}
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");

			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,	"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al.size(); k++) {
				if (al.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}
			// When the default page size is not among the offered sizes, the first offered size is
			// used, e.g. 20 with list 5;10;50 becomes 5.
			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}
			//查询权限
			String sysflag = "N";//是否系统管理员
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
			for(int h=0;h<vt.size();h++)
			{
				if(vt.get(h).toString().trim().equals(usr_id))
				{
					sysflag="Y";
					break;
				}
			}
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">"+ optValue + "</item>");
			strXML.append("<item name=\"pageCountList\">"+ optValue2 + "</item>");   
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("<item name=\"dptadminfalg\">"+ dptadminfalg + "</item>");
			strXML.append("<item name=\"isDsp\">"+ isDsp + "</item>");
			strXML.append("<item name=\"isDspdpt\">"+ isDspdpt + "</item>");
			strXML.append("<item name=\"isAdd\">"+ isAdd + "</item>");
			strXML.append("<item name=\"salesfollowbillfalg\">"+ salesfollowbillfalg + "</item>");
			strXML.append("<item name=\"sysflag\">"+ sysflag + "</item>");
			strXML.append("</setting>");
			strXML.append("</root>");
		} catch (Exception e) {
			System.out.println("Error!-->SelloutdepotBean-->getListForShipToSale-->strXML="+ strXML);
			log.writeLog("ERROR", "", "", "SelloutdepotBean","getListForShipToSale", e.getMessage());
			throw new EJBException(e.getMessage());
		}
		return strXML;
	}

	private HashMap getListStockin(String tenantID, String[] colnum_sql, 
			String strwhere, int pageCount, int pageIndex, String colid,String strorder,String language) 
	{
		HashMap hm=new HashMap();
		tenantID = Utils.getTenantID(tenantID);
		strwhere = Utils.nullToDefault(strwhere, " and 1=1 ");
		int count = 0;
		Connection connUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String colnum = "";
		colid=Utils.nullToSpace(colid);
		strorder=Utils.nullToSpace(strorder);
		try 
		{
			connUsr = manager.getConnection("usr", tenantID);
			if (colnum_sql != null) 
			{
				for (int i = 0; i < colnum_sql.length; i++) 
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			// Drops the trailing comma; with no columns the select list is empty and the query
			// fails.
			if (colnum.lastIndexOf(",") != -1) 
			{
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			if (colid != null && !"".equals(colid)) {
				if (colid.equals("c_Deliverynum"))
					colid = " mh.c_deliverynum";
				else if (colid.equals("c_outdate"))
					colid = " outdate";
				else if (colid.equals("c_gesnam"))
					colid = " s.c_gesnam";
				else if (colid.matches("\\w+"))
					colid = " mh." + colid;
				else
					colid = " outdate desc,mh.c_deliverynum";// 非法列名时使用默认排序
			} else {
				colid = " outdate desc,mh.c_deliverynum";
			}
			if (strorder != null && !"".equals(strorder)) {
				// Both des and dsc mean descending; every other value, including empty, sorts
				// ascending.
				if (strorder.equals("des")||strorder.equals("dsc"))
				{strorder = " desc";}
				else
				{strorder = " asc";}
			} else {
				strorder = " asc";
			}

			// Lists only confirmed deliveries (status 2) that still have at least one detail line
			// whose other quantity exceeds the out-stock quantity, with missing quantities counted
			// as 0. strwhere is inserted as raw SQL and must begin with and.
			strSql = "select " + colnum+ " from tbt_deliveryh as mh,tba_gescod as s  where mh.c_gesnum=s.c_gesnum "+ strwhere+ 
			" and mh.c_status='2' and mh.c_deliverynum in (select d.c_deliverynum from tbt_deliveryd as d where d.c_deliverynum=mh.c_deliverynum and isnull(c_otherqty,0)>isnull(c_outstockqty,0))"
			+ " order by " + colid + strorder;
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,	ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			if (pageIndex > 1 && pageCount > 0) {
				// Positions the cursor on the last row of the previous page so the following
				// rs.next() lands on the first row of the requested page, e.g. pageCount 20,
				// pageIndex 3 moves to row 40 and reading starts at row 41. Page 1 or a
				// non-positive pageCount reads from the start.
				rs.absolute(pageCount * (pageIndex - 1));
			}

			while (rs.next()) {
				String strTmp = "";
				// Stops once pageCount rows are collected; with pageCount 0 or less no row is ever
				// added, though the total count below is still computed.
				if (count >= pageCount) {
					break;
				}
				ArrayList al_Tmp3 = new ArrayList();
				// The first element of each row list is the delivery number used as the grid row
				// id; it stays empty when no column maps to mh.c_deliverynum, so row ids then
				// depend on that column being configured.
				for (int i = 0; i < colnum_sql.length; i++) {
					if (colnum_sql[i].trim().equals("mh.c_deliverynum")) {
						strTmp = rs.getString(i + 1);
						break;
					}
				}
				al_Tmp3.add(strTmp);

				// Cells are added in the same order as colnum_sql, so the caller's cell order
				// matches the header columns built from the same list.
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = rs.getString(i + 1);

					//单据状态
					if (("mh.c_status").equals(colnum_sql[i]))
					{
						
						if(language.equals("en-us")){//英文包
							// c_status must hold a numeric string here; any other value makes
							// parseInt throw and the whole list fails. Unknown codes fall back to
							// the input label.
							switch (Integer.parseInt(strTmp))
							{
							case 0:
								strTmp="Cancel";//作废
								break;
							case 1:
								strTmp="Input";//录入
								break;
							case 2:
								strTmp="Confirm";//确认
								break;
							default:
								strTmp="Input";//录入
							}
						}
						else{
							switch (Integer.parseInt(strTmp))
							{
							case 0:
								strTmp="作废";//作废
								break;
							case 1:
								strTmp="录入";//录入
								break;
							case 2:
								strTmp="确认";//确认
								break;
							default:
								strTmp="录入";//录入
							}
						}
					}

						
					al_Tmp3.add(strTmp);
				}
				vct.add(al_Tmp3);
				count++;	
			}
			// After the page is read, jumping to the last row makes getRow() return the total
			// number of matching rows, which is what allCount reports; the per-page counter is
			// overwritten here. On an empty result getRow() returns 0.
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();
		} catch (Exception e) 
		{
			System.out.println("ERROR-->InstockBean-->getListStockin::strSql="+ strSql);
			log.writeLog("ERROR", "", "", "InstockBean","getListStockin", e.getMessage());
			throw new EJBException(e.getMessage());
		} 
		finally {
			try {
				if (connUsr != null) {
					// The pool key joins usr with the tenant, matching the pool used by
					// getConnection above.
					manager.freeConnection(("usr" + tenantID), connUsr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		hm.put("vct",vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

}
