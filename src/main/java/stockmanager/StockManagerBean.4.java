package stockmanager;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class StockManagerBean {
	static Logger log = new Logger();

	DocumentSesBean documentSes = null;

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	OptSesEJBBean optSesEJB = null;

	ModSesBean modSes = null;

    public StringBuffer serachWahSet(HashMap hmpa) {
        String tenantID = (String) hmpa.get("tenantID");
        String usr_id = (String) hmpa.get("usr_id");
        String search = (String) hmpa.get("search");
        String wahnum = (String) hmpa.get("wahnum");
        String goonum = (String) hmpa.get("goonum");
        String goonam = (String) hmpa.get("goonam");
        String limit = (String) hmpa.get("limit");
        String disqty = (String) hmpa.get("disqty");

        // Page count and index are absent for the first request and then default to 0. Any other
        // value must parse as an int.
        int pageCount = hmpa.get("pageCount") == null ? 0 : Integer.parseInt(hmpa.get("pageCount").toString());
        int pageIndex = hmpa.get("pageIndex") == null ? 0 : Integer.parseInt(hmpa.get("pageIndex").toString());

        String strorder = (String) hmpa.get("strorder");
        String colid = (String) hmpa.get("colid");
        String splnam = (String) hmpa.get("splnam");
        String clsnam = (String) hmpa.get("clsnam");
        String clsnum = (String) hmpa.get("clsnum");
        String vtopRadio = (String) hmpa.get("vtopRadio");
        String remark = (String) hmpa.get("remark");

 
        StringBuffer strXML = new StringBuffer("");
 
        HashMap hm = new HashMap();
        HashMap hm2 = new HashMap();
        ArrayList vct = new ArrayList();
        ArrayList vct2 = new ArrayList();
        String allCount = "";

        try {
			// 取金额权限
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "G0397",
					tenantID);
			String amtflag = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) {
				amtflag = vectorModprm.get(8).toString();// 是否有金额查询权限
				amtflag = Utils.nullToDefault(amtflag, "");
			}

            // 每一页记录条数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");

            // 基础页记录条数
            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
            optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al1 = new ArrayList();
            while (stToken2.hasMoreTokens())
                al1.add(stToken2.nextToken());

            // 判断默认的值是否在基础页记录条数中存在，如果存在这直接取该值，否则取分号前第一个值
            int Pflag = 0;
            for (int k = 0; k < al1.size(); k++) {
                if (al1.get(k).toString().trim().equals(optValue)) {
                    Pflag = 1;
                    break;
                }
            }
            // If the user's default page size is not one of the listed sizes, the first listed
            // size is used. For example, a default of "30" with "5;10;20;50;100" gives 5.
            if (Pflag == 0) {
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue = stToken2.nextToken();
            }
            // A page count of 0 or absent means the user's default page size is used. It is
            // written back into hmpa so the query pages with the same size that is reported in the
            // settings.
            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            hmpa.put("pageCount", pageCount);

            String[] tblnum;
            String[] colnum;
            String[] dsplbl;
            String[] length;
            String[] sorts;
            String[] temp;
            String[] tempEN;
            String[] type;

            // 5000 marks a column that is not among the configured columns. For rows shorter than
            // 5000 cells, q never reaches it, so that column gets no special handling.
            int c_qty = 5000;
            int c_invmax = 5000;
            int c_invmin = 5000;
            int c_occqty = 5000;
            int c_untqty = 5000;
            int c_goonum = 5000;
			int c_price = 5000;
			int c_amt = 5000;
			int c_wahnam = 5000;

            ArrayList arrayCol = new ArrayList();
            arrayCol = modSes.getColPrpViaModNum(tenantID, "G0397_edit", "c_qryord", "" ," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");

            tblnum = new String[arrayCol.size()];
            colnum = new String[arrayCol.size()];
            length = new String[arrayCol.size()];
            sorts = new String[arrayCol.size()];
            temp = new String[arrayCol.size()];
            tempEN = new String[arrayCol.size()];
            dsplbl = new String[arrayCol.size()];
            type = new String[arrayCol.size()];

            String c_tblnum = "";
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            
            // 字段的英文名称
            String c_colenam = "";

            for (int i = 0; i < arrayCol.size(); i++) {
                c_tblnum = ((ArrayList) arrayCol.get(i)).get(11) == null ? "" : ((ArrayList) arrayCol.get(i)).get(11).toString().trim();
                c_colnum = ((ArrayList) arrayCol.get(i)).get(12) == null ? "" : ((ArrayList) arrayCol.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arrayCol.get(i)).get(1) == null ? "" : ((ArrayList) arrayCol.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arrayCol.get(i)).get(2) == null ? "" : ((ArrayList) arrayCol.get(i)).get(2).toString().trim();
                //如果需要支持中英文环境，这里还需要设置字段的英文
                c_colenam = ((ArrayList) arrayCol.get(i)).get(21) == null ? "" : ((ArrayList) arrayCol.get(i)).get(21).toString().trim();
                
                c_dsplbl = ((ArrayList) arrayCol.get(i)).get(3) == null ? "" : ((ArrayList) arrayCol.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arrayCol.get(i)).get(15) == null ? "" : ((ArrayList) arrayCol.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arrayCol.get(i)).get(16) == null ? "" : ((ArrayList) arrayCol.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arrayCol.get(i)).get(17) == null ? "" : ((ArrayList) arrayCol.get(i)).get(17).toString().trim();
                // A missing width defaults to 120. An empty width also becomes 120, and a width of
                // "0" becomes "*" for automatic sizing.
                c_length = ((ArrayList) arrayCol.get(i)).get(18) == null ? "120" : ((ArrayList) arrayCol.get(i)).get(18).toString().trim();
                // A label flag of "Y" means the column is shown, so hideFlag is "false". Any other
                // value hides it.
                if ("Y".equals(c_dsplbl)) {
                    dsplbl[i] = "false";
                } else {
                    dsplbl[i] = "true";
                }

				// 没有查询金额权限的时候 记录单价和合计所在的列
				if (!amtflag.equals("T") && c_colnum.equals("c_price")) {
                    c_dsplbl = "true";
					c_price = i;//单价
				}
				if (!amtflag.equals("T") && c_colnum.equals("c_amt")) {
                    c_dsplbl = "true";
					c_amt = i;//合计
				}

                tblnum[i] = c_tblnum;
                colnum[i] = c_colnum;
                if ("c_qty".equals(c_colnum)) {
					c_qty = i;//库存数
                }
                if ("c_invmax".equals(c_colnum)) {
					c_invmax = i;//库存上限
                }
                if("c_invmin".equals(c_colnum)){
					c_invmin = i;//最小库存
                }
				if ("occqty".equals(c_colnum)) {
					c_occqty = i;//订货在途量
                }
                if ("untqty".equals(c_colnum)) {
					c_untqty = i;//生产在途量
                }
                if ("c_goonum".equals(c_colnum)) {
					c_goonum = i;//产品编码
                }
				if ("wahnam".equals(c_colnum)) {
					c_wahnam = i;//仓库名称
				}
                if(c_length.equals("")){
                    c_length = "120";
                }
                if(c_length.equals("0")){
                    c_length ="*"; //如果是0，则默认为自动调整列宽度
                }
                length[i] = c_length;
                if (c_datatyp.equals("N")){//数字
					sorts[i] = "int";
                }else if (c_datatyp.equals("C")){//字符串
					sorts[i] = "str";
                } else {
					sorts[i] = "str";
                }
                // 没有查询金额权限的时候 排序为str
				if (!"T".equals(amtflag)) {
					sorts[i] = "str";
				}
                // Only the image column is rendered as an image. All other columns are read-only
                // text.
                if("c_gooimg".equals(c_colnum)){
                    type[i] = "img";
                } else {
                    type[i] = "ro";
                } 
                temp[i] = c_colcurnam;
                //中英文环境下，如果为英文环境，替换c_colcurnam.
                tempEN[i] = c_colenam;
            }
            // Table and column numbers go to the query in display order, so each record's cells
            // line up with the header columns built here.
            hmpa.put("tblnum", tblnum);
            hmpa.put("colnum", colnum);

            hm = serachWahSetValue(hmpa);
            hm2 = serachWahSetTotalValue(hmpa);
            // If the query returns null, the record lists stay empty and allCount stays "".
            if (hm != null) {
                vct = (ArrayList) hm.get("Record");
                allCount = hm.get("allCount").toString();
				vct2 = (ArrayList) hm2.get("Record");
            }

            Vector vwahset = getAllWahSetInfo(usr_id);
            HashMap hmPrint = null;
            ArrayList alPrint = null;
            // 单据数据源
            String datasource = "G0397";
            int incount = 0;
            String documentnum = "";
            String documentname = "";
            String documentype = "";
            String documenturl = "";
            String createman = ""; // 创建人
            String createdate = ""; // 创建日期
            String isEdFlag = "N"; // 是否每页变量
            hmPrint = documentSes.getDocumentTempletList(datasource);
            if (hmPrint != null)
                alPrint = (ArrayList) hmPrint.get("Record");
            if (alPrint != null)
                incount = alPrint.size();
            // Print template details are filled in only when exactly one template exists for the
            // data source. Otherwise the blank defaults are sent and incount tells the client how
            // many there are.
            if (incount == 1) {
                datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
                documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
                documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
                documentype = ((ArrayList) alPrint.get(0)).get(7).toString().trim();
                documenturl = ((ArrayList) alPrint.get(0)).get(6).toString().trim();
            }
            if (hm != null) {
                vct = (ArrayList) hm.get("Record");
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">库存查询</item>");
            strXML.append("</metadata>");

            strXML.append("<metadata category=\"form\" name=\"base-form\">");
            if (!search.equals("Y")) {
                // The warehouse info is a flat list in groups of four, with the number at i and
                // the name at i+1. The choices are only listed when this is not a search request.
                for (int i = 0; i < vwahset.size(); i += 4) {
                    strXML.append("<item name=\"wahnum\"  value=\"" + Utils.replaceCharForXml((String) vwahset.get(i)) + "\">" + Utils.replaceCharForXml((String) vwahset.get(i + 1)) + "</item>");
                }
            }
            // 传值参数
            strXML.append("<item name=\"strorder\">" + Utils.specialCharForXml(strorder) + "</item>");
            strXML.append("<item name=\"colid\">" + Utils.specialCharForXml(colid) + "</item>");

            strXML.append("</metadata>");

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
			//取中英文环境
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
            // The checkbox, sequence and marker columns always come before the configured columns,
            // so each row writes those three cells first.
            strXML.append("<column type=\"ch\" id=\"chk\" width=\"25\" align=\"center\" sort=\"na\">#master_checkbox</column>");
			// Only "en-us" selects English headers. Any other language, including the default
			// "zh-cn", uses the Chinese labels.
			if (language.equals("en-us")) {
                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"20\">" + Utils.specialCharForXml("seqno")
                        + "</column>");
                strXML.append("<column id=\"c_basunt\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"20\">" + Utils.specialCharForXml("basunt")
                        + "</column>");
                //行号和高低标记分别为序号和标记
				for (int i = 0; i < tempEN.length; i++) {
					String tempstr = tempEN[i].equals("") ? tempEN[i] : tempEN[i];
                    strXML.append("<column id=\"" + colnum[i] + "\" hideFlag=\"" + dsplbl[i] + "\" type=\"" + type[i] + "\" sort=\""
                            + sorts[i] + "\" width=\"" + length[i] + "\">" + Utils.specialCharForXml(tempstr) + "</column>");
                }
            } else {

                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"20\">" + Utils.specialCharForXml("序号") + "</column>");
                strXML.append("<column id=\"c_basunt\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"20\">" + Utils.specialCharForXml("标记") + "</column>");
                //行号和高低标记分别为序号和标记
                for (int i = 0; i < temp.length; i++) {
                    String tempstr = temp[i].equals("") ? temp[i] : temp[i];
                    strXML.append("<column id=\"" + colnum[i] + "\" hideFlag=\"" + dsplbl[i] + "\" type=\"" + type[i] + "\" sort=\""
                        + sorts[i] + "\" width=\"" + length[i] + "\">" + Utils.specialCharForXml(tempstr) + "</column>");
                }
            }

            // *****************form表格合计 start***************

            String total_column = "&nbsp;,&nbsp;,&nbsp;,";
            if (language.equals("en-us")) {
            	total_column += "total,";
            } else {
			total_column += "合计,";
            }
            String colnum1 = "";
            // Starts at 1 because the footer's fourth entry (the total label) already takes the
            // slot of the first configured column, after the three placeholders for checkbox,
            // sequence and marker. For example, columns c_goonum, c_qty and c_amt give
            // "&nbsp;,&nbsp;,&nbsp;,合计,#stat_total,#stat_total".
            for (int i = 1; i < arrayCol.size(); i++) {
                colnum1 = ((ArrayList) arrayCol.get(i)).get(12) == null ? "" : ((ArrayList) arrayCol.get(i)).get(12).toString().trim();
                // Only quantity, display quantity and amount columns get a running total in the
                // footer.
                if (colnum1.equals("c_qty") || colnum1.equals("c_disqty") || colnum1.equals("c_amt")) {
					//显示合计数
					total_column = total_column + "#stat_total"+",";
				} else {
					total_column = total_column + "&nbsp;" + ",";
				}
			}
			// Drops the trailing comma left by the loop.
			total_column = total_column.substring(0, total_column.length() - 1);
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			// *****************form表格合计 end***************

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            // Data rows are produced only for a search request. Otherwise the grid has a header
            // and no rows.
            if (search.equals("Y")) {
                if (vct != null) {
                    if (vct.size() > 0) {
                        for (int i = 0; i < vct.size(); i++) {

                            ArrayList list = (ArrayList)vct.get(i);

                            if(list != null){
                                // 库存上限、最小库存、实存库存、产品编码
                                String invmax = list.get(c_invmax) == null?"":list.get(c_invmax).toString().trim();
                                String invmin = list.get(c_invmin) == null?"":list.get(c_invmin).toString().trim();
                                String qty = list.get(c_qty) == null?"":list.get(c_qty).toString().trim();
                                String cpdm = list.get(c_goonum) == null?"":list.get(c_goonum).toString().trim();
                                String wahnam = list.get(c_wahnam) == null?"":list.get(c_wahnam).toString().trim();//仓库名称 用于库存查询跳转
                                strXML.append("<row id=\"" + i + "\">");

                                strXML.append("<cell>0</cell>");

                                Double dqty = Double.parseDouble(qty);
                                Double dinvmin = Double.parseDouble(invmin);
                                Double dinvmax=Double.parseDouble(invmax);

                                // 基础页显示标记
                                String bj = "";
                                // Marker is "2" above the upper limit, "0" below the minimum and
                                // "1" within the range, both limits inclusive.
                                if (dqty > dinvmax) {
                                    bj = "2";
                                } else if (dqty < dinvmin) {
                                    bj = "0";
                                } else if (dqty <= dinvmax && dqty >= dinvmin) {
                                    bj = "1";
                                }

                                // 获取序号
                                String sqeno = (String)list.get(list.size()-1);
                                strXML.append("<cell>"+sqeno+"</cell>");
                                strXML.append("<cell>" + Utils.specialCharForXml(bj) + "</cell>");

                                // Cells follow the order of colnum passed to the query, which is
                                // why the indexes recorded in the column loop can be compared with
                                // q here.
                                for(int q = 0; q < list.size()-1; q++){
                                    // 库存上限和最小库存都为0时，正常显示
                                    if(q == c_qty){
                                        // limit为2或3时不设置背景颜色
                                        if(limit.equals("2") || limit.equals("3")){
                                            strXML.append("<cell>");
                                        } else {
                                            // When both the upper and the minimum limit are 0, no
                                            // colour is applied even if the quantity lies outside
                                            // them.
                                            if (Double.parseDouble(invmax) == 0 && Double.parseDouble(invmin) == 0) {
						                        strXML.append("<cell>");
                                            } else if (Double.parseDouble(qty) < Double.parseDouble(invmin)) { // 库存小于最小库存时，背景显示红色
                                                strXML.append("<cell class='red'>");
                                            } else if (Double.parseDouble(qty) > Double.parseDouble(invmax)) { // 库存大于最大库存时，背景显示绿色
                                                strXML.append("<cell class='green'>");
                                            } else {
                                                strXML.append("<cell>");
                                            }
                                        }
                                    }else{
                                        strXML.append("<cell>");
                                    }

                                    String te = list.get(q) == null?"":list.get(q).toString().trim();
                                    String va = Utils.specialCharForXml(te);
                                    // A zero in-transit quantity is printed as plain text. Only
                                    // non-zero values become links.
                                    if(q==c_occqty){ // 订单在途量
                                        if(Double.parseDouble(te)==0){
                                            strXML.append(te);
                                        }else{
                                            // The link is wrapped in CDATA so its markup survives
                                            // inside the XML cell. The product code goes through
                                            // jsStringArg because it sits inside a single-quoted
                                            // JS argument.
                                            strXML.append("<![CDATA[<a href=\"javascript:showOccqty('" + jsStringArg(cpdm) + "')\">" + te + "</a>]]>");
                                        }
                                    }else if(q==c_untqty){ // 生产在途量
                                        if(Double.parseDouble(te)==0){
                                            strXML.append(te);
                                        }else{
                                            strXML.append("<![CDATA[<a href=\"javascript:showUntqty('" + jsStringArg(cpdm) + "')\">" + te + "</a>]]>");
                                        }
                                    }else if(q == c_qty){ // 库存
									    //库存数量增加仓库名称参数 库存详细信息查询结果里显示仓库信息
                                        strXML.append("<![CDATA[<a href=\"javascript:showQty('" + jsStringArg(cpdm) + "','" + jsStringArg(wahnam) + "')\">" + te + "</a>]]>");
                                    } else if (q == c_price && !amtflag.equals("T")) {// 没有金额权限时显示******
                                        strXML.append("******");
                                    } else if (q == c_amt && !amtflag.equals("T")) {
                                        strXML.append("******");
                                    } else {
                                        strXML.append(va);
                                    }
                                    strXML.append("</cell>");
                                }
                                strXML.append("</row>");
                            }
                        }
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + String.valueOf(pageCount) + "</item>");
            strXML.append("<item name=\"pageIndex\">" + String.valueOf(pageIndex) + "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
            strXML.append("<item name=\"datasource\">" + datasource + "</item>");
            strXML.append("<item name=\"documentnum\">" + documentnum + "</item>");
            strXML.append("<item name=\"documentname\">" + documentname + "</item>");
            strXML.append("<item name=\"documentype\">" + documentype + "</item>");
            strXML.append("<item name=\"documenturl\">" + documenturl + "</item>");
            strXML.append("<item name=\"incount\">" + incount + "</item>");
            // The record count is reported only for a search, and it is 0 otherwise.
            if (search.equals("Y"))
                strXML.append(new StringBuffer().append("<item name=\"allCount\">").append(allCount).append("</item>").toString());
            else
                strXML.append("<item name=\"allCount\">0</item>");
            strXML.append("</setting>");

            strXML.append("</root>");
        } catch (Exception ex) {
            System.out.println("StockManagerBean-->serachWahSet-->strXML="+strXML);
            log.writeLog("ERROR", "", "", "StockManagerBean", "serachWahSet", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }

        return strXML;
    }

    // 将字符串转为可放入javascript单引号参数中的形式
    private static String jsStringArg(String s) {
        // A null value becomes an empty JS string argument.
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Backslashes are doubled before anything else is escaped, so an input backslash
            // cannot join a following character into a new escape inside the single-quoted JS
            // argument.
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20) {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // 将查询参数放入HashMap后查询
    public HashMap serachWahSetValue(String wahnum, String goonum, String goonam, String limit, String disqty,
            int pageCount, int pageIndex, String strorder, String colid, String splnam, String clsnum, String clsnam,
            String vtopRadio, String remark, String[] tblnum, String[] colnum, String searchCust) {
        // Packs the separate arguments into the key names read by the map-based overload, then
        // delegates to it.
        HashMap hmpa = new HashMap();
        hmpa.put("wahnum", wahnum);
        hmpa.put("goonum", goonum);
        hmpa.put("goonam", goonam);
        hmpa.put("limit", limit);
        hmpa.put("disqty", disqty);
        hmpa.put("pageCount", pageCount);
        hmpa.put("pageIndex", pageIndex);
        hmpa.put("strorder", strorder);
        hmpa.put("colid", colid);
        hmpa.put("splnam", splnam);
        hmpa.put("clsnum", clsnum);
        hmpa.put("clsnam", clsnam);
        hmpa.put("vtopRadio", vtopRadio);
        hmpa.put("remark", remark);
        hmpa.put("tblnum", tblnum);
        hmpa.put("colnum", colnum);
        hmpa.put("searchCust", searchCust);
        return serachWahSetValue(hmpa);
    }
}
