package stockmanager;
import arrangebill.ProduceManagerBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import trade.baseinfo.TradeflowregBean;

public class OutProcInstockBean {
	
	static Logger log = new Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	
	private StockManagerBean stock = null;
	 
	private OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;  
	

	public StringBuffer getOutPro(Map<String, Object> ma) {
		TradeflowregBean tradeflowregBean = new TradeflowregBean();
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String stroperatdate = "";
		String stroperator="";
		String stroperatorman="";
		String strrecdat="";
		String strsplnum="";
		String strsplnam="";
		String strcheckman="";
		String strmachordnum="";
		String strstockinverifynum="";
		String strplantcod="";
		String strplantnam="";
		String strwahnum="";
		String strwahnam="";
		String strremark="";
		String strstatus = "";
		String contractnum = "";
		String[] colnum_sql = null;
		HashMap hm = null;
		
		try {
			String dbURL = ma.get("tenantID").toString();
			if (dbURL == null || "".equals(dbURL)) {
				dbURL = "DBA";
			}
			String usr_id = ma.get("usr_id").toString();
			ma.get("stfcod").toString();
			ma.get("usrnam").toString();
			String machindnum = ma.get("machindnum").toString();
			if (machindnum == null) {
				machindnum = "";
			} else {
				machindnum = machindnum.trim();
			}
			machindnum = Utils.pasteStr(machindnum);
			dbManipulation = new DBManipulation1("usr");
			String sysflag = "N";
			String purflag = "N";
			String recdat = "";
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"systemadmin", new Character('U'));
			int h = 0;
			while (h < vl.size()) {
				if (vl.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
				}
				h++;
			}
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"splcontroller", new Character('U'));
			int h1 = 0;
			while (h1 < v.size()) {
				if (v.get(h1).toString().trim().equals(usr_id)) {
					purflag = "Y";
				}
				h1++;
			}
			String Isapprove = "Y";
			Vector vec_audit = tradeflowregBean.getTradeappterm("instockflow",
					"0");
			if (vec_audit == null || vec_audit.isEmpty()) {
				Isapprove = "N";
			}

			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,
					"instockflow");
			if (list_flow != null && list_flow.size() > 0) {
				if (list_flow.size() == 1) {
					flowlenth = "1";
				} else {
					flowlenth = "N";
				}
			} else {
				flowlenth = "0";
			}

			Vector wahset = stock.getAllWahSetInfo();
			ProduceManagerBean produce = new ProduceManagerBean();
			Vector vplant = produce.getAllPlantInfo();

			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			recdat = sdFormat.format(date);

			strSql = "select mh.c_machindnum,substring(mh.c_operatdate,1,10),mh.c_operator,"
							+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator) as operatorman,"
							+ "substring(mh.c_recdat,1,10),mh.c_status,mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where mh.c_splnum = sp.c_splnum) as splnam,"
							+ "mh.c_remark,mh.c_machordnum,mh.c_checkman,mh.c_plantcod,(select pt.c_plantnam from tba_plantcod as pt where mh.c_plantcod = pt.c_plantcod) as plantnam,"
							+ "mh.c_stockinverifynum,mh.c_wahnum,(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = mh.c_wahnum) as wahnam,mh.c_contractnum  "
							+ "from DBA.tbs_machindepoth as mh where isnull(mh.c_machindnum,'')='"
							+ machindnum + "' ";
					            
      
       
			al_Tmp = dbManipulation.execSQL(strSql, 17);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if ((al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) {
					stroperatdate = al_Tmp2.get(1).toString().trim();
				} else {
					stroperatdate = "";
				}
				
				if(al_Tmp2.get(2) == null){
					stroperator = "";
				}else {
					stroperator = al_Tmp2.get(2).toString().trim();
				}
				if(al_Tmp2.get(3) == null){
					stroperatorman = "";
				}else {
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}
				
				if ((al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01"))) {
					strrecdat = al_Tmp2.get(4).toString().trim();
				} else {
					strrecdat = "";
				}
				if(al_Tmp2.get(5) == null){
					strstatus = "";
				}else {
					strstatus = al_Tmp2.get(5).toString().trim();
				}
				if(al_Tmp2.get(6) == null){
					strsplnum = "";
				}else {
					strsplnum = al_Tmp2.get(6).toString().trim();
				}
				strsplnum = Utils.ProcQuotForPage(strsplnum);
				if(al_Tmp2.get(7) == null){
					strsplnam = "";
				}else {
					strsplnam = al_Tmp2.get(7).toString().trim();
				}
				strsplnam = Utils.ProcQuotForPage(strsplnam);
				if(al_Tmp2.get(8) == null){
					strremark = "";
				}else {
					strremark = al_Tmp2.get(8).toString().trim();
				}
				strremark = Utils.ProcQuotForPage(strremark);
				if(al_Tmp2.get(9) == null){
					strmachordnum = "";
				}else {
					strmachordnum = al_Tmp2.get(9).toString().trim();
				}
				strmachordnum = Utils.ProcQuotForPage(strmachordnum);
				if(al_Tmp2.get(10) == null){
					strcheckman = "";
				}else {
					strcheckman = al_Tmp2.get(10).toString().trim();
				}
				strcheckman = Utils.ProcQuotForPage(strcheckman);
			
				if(al_Tmp2.get(11) == null){
					strplantcod = "";
				}else {
					strplantcod = al_Tmp2.get(11).toString().trim();
				}
				strplantcod = Utils.ProcQuotForPage(strplantcod);
				if(al_Tmp2.get(12) == null){
					strplantnam = "";
				}else {
					strplantnam = al_Tmp2.get(12).toString().trim();
				}
				strplantnam = Utils.ProcQuotForPage(strplantnam);
				if(al_Tmp2.get(13) == null){
					strstockinverifynum = "";
				}else {
					strstockinverifynum = al_Tmp2.get(13).toString().trim();
				}
				strstockinverifynum = Utils.ProcQuotForPage(strstockinverifynum);
				if(al_Tmp2.get(14) == null){
					strwahnum = "";
				}else {
					strwahnum = al_Tmp2.get(14).toString().trim();
				}
				strwahnum = Utils.ProcQuotForPage(strwahnum);
				if(al_Tmp2.get(15) == null){
					strwahnam = "";
				}else {
					strwahnam = al_Tmp2.get(15).toString().trim();
				}
				strwahnam = Utils.ProcQuotForPage(strwahnam);
				if(al_Tmp2.get(16) == null){
					contractnum = "";
				}else {
					contractnum = al_Tmp2.get(16).toString().trim();
				}
				contractnum = Utils.ProcQuotForPage(contractnum);
			}
			
			
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增加工任务单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"purflag\">" + purflag + "</item>");
			strXML.append("<item name=\"status\">" + strstatus + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stroperator) + "</item>");
			strXML.append("<item name=\"Isapprove\">" + Isapprove+ "</item>");
			strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth)+ "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(stroperatorman) + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stroperator) + "</item>");
			strXML.append("<item name=\"recdat\">" + Utils.specialCharForXml(strrecdat) + "</item>");
			strXML.append("<item name=\"machindnum\">" + Utils.specialCharForXml(machindnum) + "</item>");
			strXML.append("<item name=\"operatdate\">" + Utils.specialCharForXml(stroperatdate) + "</item>");
			strXML.append("<item name=\"operatdate\">" + Utils.specialCharForXml(stroperatdate) + "</item>");
			strXML.append("<item name=\"stockinverifynum\">" + Utils.specialCharForXml(strstockinverifynum) + "</item>");
			strXML.append("<item name=\"machordnum\">" + Utils.specialCharForXml(strmachordnum) + "</item>");
			strXML.append("<item name=\"splnam\">" + Utils.specialCharForXml(strsplnam) + "</item>");
			strXML.append("<item name=\"splnum\">" + Utils.specialCharForXml(strsplnum) + "</item>");
			strXML.append("<item name=\"checkman\">" + Utils.specialCharForXml(strcheckman) + "</item>");
			strXML.append("<item name=\"remark\">" + Utils.specialCharForXml(strremark) + "</item>");
			strXML.append("<item name=\"contractnum\">" + Utils.specialCharForXml(contractnum) + "</item>");
			strXML.append("<item name=\"wahnum\" value=\"\" ></item>");
			if (wahset != null && wahset.size() > 0) {
				for (int i = 0; i < wahset.size(); i = i + 4) {
					if (strwahnum.equals(wahset.get(i).toString().trim())) {
						strXML.append("<item name=\"wahnum\" value=\""
								+ Utils.replaceCharForXml(wahset.get(i)
										.toString().trim())
								+ "\" selected=\"selected\">"
								+ Utils.specialCharForXml(wahset.get(i + 1)
										.toString().trim()) + " "
								+ "</item>");
					} else {
						strXML.append("<item name=\"wahnum\" value=\""
								+ Utils.replaceCharForXml(wahset.get(i)
										.toString().trim())
								+ "\" >"
								+ Utils.specialCharForXml(wahset.get(i + 1)
										.toString().trim()) + " "
								+ "</item>");
					}
				}
			}
			strXML.append("<item name=\"plantcod\" value=\"\" ></item>");
			if (vplant != null && vplant.size() > 0) {
				for (int i = 0; i < vplant.size(); i = i + 4) {
					if (strplantcod.equals(vplant.get(i).toString().trim())) {
						strXML.append("<item name=\"plantcod\" value=\""
								+ Utils.replaceCharForXml(vplant.get(i)
										.toString().trim())
								+ "\" selected=\"selected\">"
								+ Utils.specialCharForXml(vplant.get(i + 1)
										.toString().trim()) + " "
								+ "</item>");
					} else {
						strXML.append("<item name=\"plantcod\" value=\""
								+ Utils.replaceCharForXml(vplant.get(i)
										.toString().trim())
								+ "\" >"
								+ Utils.specialCharForXml(vplant.get(i + 1)
										.toString().trim()) + " "
								+ "</item>");
					}
				}
			}

			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			ModSesBean modSes;
			modSes = new ModSesBean();
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, "OutProcInstock_edit", "c_qryord");
		
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			
			String cdslstid = "";
			String language =  optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");;
		       language= Utils.nullToDefault(language, "zh-cn");
		       int goonum_num = 0;
		       
		       
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if(language.equals("en-us")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}
			
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam =((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam =((ArrayList) arraylist.get(i)).get(2) == null	? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam =((ArrayList) arraylist.get(i)).get(21) == null	? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl =((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp =((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp =((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg =((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null? "": ((ArrayList) arraylist.get(i)).get(22).toString().trim();
				
				if(c_length.equals("")){
    				c_length = "120";
    			}	
				

				colnum_sql[i] = c_colnum;
				if(c_dsplbl.equals("Y")){
					c_dsplbl = "false";
				}else {
					c_dsplbl = "true";
				}
				if((language).equals("en-us") && !c_colenam.equals("")){
					c_colcurnam = c_colenam;
				}
				
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
						+ "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils	.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam) + "</column>");
			}
			strXML.append("<column id=\"c_oriseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\">oriseqno</column>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			String hjL = "合计,&nbsp;,&nbsp;,&nbsp;,";
		    if(language.equals("en-us")){
		    	hjL = "total,&nbsp;,";
		    }else{
		    	hjL = "合计,&nbsp;,";
		    }
			
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				if (c_colnum.equals("c_qty") || c_colnum.equals("c_disqty") || c_colnum.equals("c_price") || c_colnum.equals("c_amt")) {
					hjL +="#stat_total,";
				} else {
					hjL +="&nbsp;,";
				}
				
			}
			
			hjL = hjL.substring(0, hjL.lastIndexOf(",") - 1);
			
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"	+ Utils.specialCharForXml(hjL) + "</param></call></beforeInit>");
			strXML.append("</head>");

			if (colnum_sql != null) {
				hm = getOutProcInstockdByManum(machindnum, colnum_sql);
				int cnt;
				Vector vcd = null;
				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				cnt = Integer.parseInt((String) hm.get("allCount"));
				if (cnt > 0) {
					for (int i = 0; i < cnt; i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							strXML.append("<row id=\"" + al.get(0).toString().trim() + "\">");
							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							for (int j = 1; j < al.size(); j++) {
								strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim())+ "</cell>");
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
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "getOutPro()", e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strXML;
	}

}
