package stockmanager;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import org.json.JSONObject;

public class StockManagerBean {

	static Logger log = new Logger();

	/**
	 * 查询库存
	 * 
	 * @param HashMap hmpa
	 * @return HashMap
	 */
	public HashMap serachWahSetValue(HashMap hmpa) {
        String wahnum = (String) hmpa.get("wahnum");
        String goonum = (String) hmpa.get("goonum");
        String goonam = (String) hmpa.get("goonam"); //货品名称
        String limit = (String) hmpa.get("limit");
        String disqty = (String) hmpa.get("disqty");

        // 每页条数
        int pageCount = hmpa.get("pageCount") == null ? 10000 : Integer.parseInt(hmpa.get("pageCount").toString());
        // 第几页
        int pageIndex = hmpa.get("pageIndex") == null ? 1 : Integer.parseInt(hmpa.get("pageIndex").toString());

        String strorder = (String) hmpa.get("strorder");
        String colid = (String) hmpa.get("colid");
        String splnam = (String) hmpa.get("splnam");// 供应商
        String clsnam = (String) hmpa.get("clsnam");// 货品类别
        String clsnum = (String) hmpa.get("clsnum");// 货品类别

        String remarks = (String) hmpa.get("remark");//备注

        String vtopRadio = (String) hmpa.get("vtopRadio");// 是否超预占库存
        String searchCust = (String) hmpa.get("searchCust");	//查询条件
        //动态表列取值
        String[] tblnum = (String[])hmpa.get("tblnum");
        String[] colnum = (String[])hmpa.get("colnum");
        
        // 5000 is a sentinel meaning the column is not among the selected colnum entries. The row
        // loop checks it before indexing, so a real column index must never reach 5000.
        int c_qty = 5000; 
        int c_invmax = 5000; 
        int c_invmin = 5000; 
        int c_goonum = 5000; 
        // colnum and tblnum are parallel arrays: entry j of each describes select column j. Both
        // must be non-null and of equal length, or the loops below throw.
        for(int j=0;j < colnum.length;j++){
        	if("c_qty".equals(colnum[j])){
        		c_qty = j ;
        	}
        	if("c_invmax".equals(colnum[j])){
        		c_invmax = j ;
        	}
        	if("c_invmin".equals(colnum[j])){
        		c_invmin = j ;
        	}
        	if("c_goonum".equals(colnum[j])){
        		c_goonum = j ;
        	}
        }
        DBManipulation1 dbManipulation = null;
        OptSesEJBBean optSesEJB = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();// 返回的记录集
        ArrayList al_Tmp2 = new ArrayList();// 放置临时行记录
        ArrayList arraylist = new ArrayList();

        String strSql = "";

        int count = 0;
        String strWahnum = "";// 仓库编号
        String strGoonum = "";// 货品编号
        String strLimit = "";// 上下限
        String strGoonam = "";// 查询货品名称
        String strDisqty = "";
        String strSplnam = "";// 查询供应商编号
        String strOrder = "";// 排列条件
        String strClsnam = "";// 查询货品类别
        String strClsnum = "";// 查询货品类别
        String strRemark = "";

        String seqno = "";
        String rewahnum = "";
        String standard = "";
        String color = "";
        String unit = "";
        String qty = "";
        String price = "";
        String amt = "";
        String invmax = "";
        String invmin = "";
        String gooloc = "";
        String remark = "";
        String locationnum = "";
        String wahnam = "";
        String pic = "";

        double dinvmax = 0;
        double dinvmin = 0;
        String occqty = "";// 预占数量
        String avaqty = "";
        String untqty = "";
        double c_pervol = 0;
        String c_ex5 = "";
        double dc_ex5 = 0;
        int dxc_ex5 = 0;
        double volume = 0;
        String volumes = "";
        String mainsplnam = "";
        String mainsplnum = "";
        try {
            optSesEJB = new OptSesEJBBean();
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");

            // 货品单价小数位数
            String precision = optSesEJB.getOptVal("DBA", "ITEMPRICEDECDIGITS");
            if (precision == null) {
                precision = "2";
            }
            Integer.parseInt(precision);
            // 库存参照，库存货品数量小数位数
            String qtyision = optSesEJB.getOptVal("DBA", "ITEMQTYDECDIGITS");
            if (qtyision == null)
            {
                qtyision = "2";
            }
            // This is the decimal scale for every quantity, price and volume below, with halves
            // rounded down. For example, 1.235 at scale 2 becomes 1.23.
            int qtyision1 = Integer.parseInt(qtyision);
            // 构造查询条件
            wahnum = Utils.nullToSpace(wahnum);
            wahnum = Utils.pasteStr(wahnum);
            wahnum = Utils.specCharInSQL(wahnum);
            if (wahnum.equals("")) {
                strWahnum = "";
            } else {
                strWahnum = " and isnull(stk.c_wahnum,'') = '" + wahnum + "' ";
            }

            goonum = Utils.nullToSpace(goonum);
            goonum = Utils.pasteStr(goonum);
            goonum = Utils.specCharInSQL(goonum);
            if (goonum.equals("")) {
                strGoonum = "";
            } else {
                strGoonum = " and isnull(gd.c_goonum,'') like '" + goonum + "%' ";
            }

            goonam = Utils.nullToSpace(goonam);
            goonam = Utils.pasteStr(goonam);
            goonam = Utils.specCharInSQL(goonam);
            if (goonam.equals("")) {
                strGoonam = "";
            } else {
                //规格支持查询 
                strGoonam = " and (isnull(gd.c_goonum,'') like '%" + goonam + "%' " + 
        					"  or isnull(gd.c_goonam,'') like '%"+goonam+"%'"   +
        					"  or isnull(stk.c_standard,'') like '%"+goonam+"%')" ;
            }

            clsnum = Utils.nullToSpace(clsnum);
            clsnum = Utils.pasteStr(clsnum);
            clsnum = Utils.specCharInSQL(clsnum);
            if (clsnum.equals("")) {
                strClsnum = "";
            } else {
                // This selects the chosen class and every class whose inner number starts with its
                // c_clsinnnum, so subclasses are included.
                strClsnum = " and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  '" + clsnum + "')+'%') "
                		+ "and  isnull(c_mrk,'')='Y'";
            }

            clsnam = Utils.nullToSpace(clsnam);
            clsnam = Utils.pasteStr(clsnam);
            clsnam = Utils.specCharInSQL(clsnam);
            // A class number takes precedence, so the class name filter is used only when clsnum
            // is empty.
            if (clsnam.equals("") || !"".equals(clsnum)) {
                strClsnam = "";
            } else {
                strClsnam = " and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  (select c_clsnum from tba_goocls where c_clsnam='" + clsnam + "'))+'%') "
                		+ "and  isnull(c_mrk,'')='Y' ";
            }

            remarks = Utils.nullToSpace(remarks);
            remarks = Utils.pasteStr(remarks);
            remarks = Utils.specCharInSQL(remarks);
            if (remarks.equals("")) {
                strRemark = "";
            } else {
                strRemark = " and c_remark like '%" + remarks + "%'";
            }

            limit = Utils.nullToSpace(limit);
            limit = Utils.pasteStr(limit);
            limit = Utils.specCharInSQL(limit);
            // The limit codes are: 0 for above the maximum, 1 for below the minimum, 2 for
            // positive stock and 3 for negative stock. Any other value applies no filter. Codes 0
            // and 1 also require the bound to be set above zero.
            if (limit.equals("0")) {
                strLimit = " and isnull(stk.c_qty,'') > isnull(stk.c_invmax,'')"
                		+ " and stk.c_invmax >'0.000000' ";
            } else if (limit.equals("1")) {
                strLimit = " and isnull(stk.c_qty,'') < isnull(stk.c_invmin,'')"
                		+ " and stk.c_invmin >'0.000000' ";
            } else if (limit.equals("2")) {
                strLimit = " and isnull(stk.c_qty,0) > 0 ";
            } else if (limit.equals("3")) {
                strLimit = " and isnull(stk.c_qty,0) < 0 ";
            } else {
                strLimit = "";
            }

            disqty = Utils.nullToSpace(disqty);
            disqty = Utils.pasteStr(disqty);
            disqty = Utils.specCharInSQL(disqty);
            // disqty 0 requires a quantity and disqty 1 requires a c_disqty value. Any other value
            // applies no filter.
            if (disqty.equals("0")) {
                strDisqty = " and isnull(stk.c_qty,'') !='' ";
            } else if (disqty.equals("1")) {
                strDisqty = " and isnull(stk.c_disqty,'') !='' ";
            } else {
                strDisqty = "";
            }

            splnam = Utils.nullToSpace(splnam);
            splnam = Utils.pasteStr(splnam);
            splnam = Utils.specCharInSQL(splnam);
            if (splnam.equals("")) {
                strSplnam = "";
            } else {
                strSplnam = " and stk.c_goonum in (select c_goonum from tba_splgoocod where c_splnam like '%"
                        + splnam + "%') ";
            }

            // 排序列只接受普通标识符（可带表别名），排序方向只接受asc/desc
            if (colid != null && !"".equals(colid) && colid.matches("[\\w.]+")) {
                if (strorder.equals("des") || strorder.equals("DES")) {
                    strorder = "desc";
                }
                if (!"asc".equalsIgnoreCase(strorder) && !"desc".equalsIgnoreCase(strorder)) {
                    strorder = "";
                }
                if("volume".equals(colid)){//排序
                	strOrder = "order by stk.c_qty*gd.c_pervol "+strorder;
                }else if("c_goonum".equals(colid)){
                	strOrder = "order by stk.c_goonum " + strorder;
                }else{
             	 strOrder = "order by " + colid + " " + strorder;
                }
            } else {
                strOrder = "order by stk.c_goonum ";
            }

            String strRadio = "";
            if ("Y".equals(vtopRadio)) {
                // In the page query this filters on the avaqty and untqty select aliases. It only
                // works when both of those columns are requested.
                strRadio = " and (isnull(avaqty,0)+isnull(untqty,0))<0 ";
            }

            //构造查询条件
            String searchCustWhere="";
            // searchCust is a JSON object of column name to text. Each key becomes a LIKE filter
            // on a tba_goocod column, and keys that are not plain identifiers are skipped.
            if(StringUtils.isNotBlank(searchCust)){
	            JSONObject jsonObject = new JSONObject(searchCust);
	            Iterator iterator = jsonObject.keys();
	            //遍历键名，并把用户查询条件追加至sql语句中
	            while(iterator.hasNext()){
	            	String key = (String)iterator.next();
	            	// 键名作为列名拼入sql，只接受普通标识符
	            	if(!key.matches("\\w+")){
	            		continue;
	            	}
	            	String value = Utils.specCharInSQL(jsonObject.getString(key));
	            	searchCustWhere  += " and isnull(gd." + key + ",'') like '%" + value + "%' ";
	            }
            }
            //构造查询语句 begin
            //查询字段
            String selStr = "";
            // Every colnum entry must add exactly one select expression, including the ''
            // placeholder for names that are not plain identifiers. This keeps result positions
            // aligned with colnum indexes. A tblnum entry that is neither table adds nothing, and
            // that shifts every later index.
            for(int i=0;i<tblnum.length;i++){
            	if("tbs_stock".equals(tblnum[i])){//仓库
            		if(colnum[i].equals("wahnam")){//仓库名称
            			selStr += "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = stk.c_wahnum) as wahnam,";
            		}else if(colnum[i].equals("occqty")){
            			selStr += "(ISNULL((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,"
            					  + "tbt_salecontractd as tc where "
            					  + "ts.c_contractnum=tc.c_contractnum and tc.c_goonum=stk.c_goonum and ts.c_status in('2','6','8') "
            					  + "AND isnull(tc.c_otherqty, 0) > isnull(tc.c_sendqty, 0)),0)"
            					  + "+ISNULL((select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum "
            					  + "and td.c_goonum=stk.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E')),0)) as occqty,";
            		}else if(colnum[i].equals("untqty")){
            			selStr += "(ISNULL((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh "
            					+ "where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=stk.c_goonum"
                              + " AND isnull(md.c_otherqty, 0) > isnull(md.c_instockqty, 0)),0)"
            					+ "+ISNULL((select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum "
            					+ "and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=stk.c_goonum),0)) as untqty,";
            		}else if(colnum[i].equals("volume")){
            			selStr += "gd.c_pervol,";
            		}else if(colnum[i].equals("avaqty")){
            			selStr += "(select isnull(sum(isnull(c_qty,0)),0)-isnull(occqty,0) from tbs_stock as aa where aa.c_goonum=stk.c_goonum and aa.c_wahnum = stk.c_wahnum) as avaqty,";
            		}else if(colnum[i].matches("\\w+")){
            			selStr += "isnull(stk."+colnum[i]+",''),";
            		}else{
            			selStr += "'',";
            		}
            		
            	}else if("tba_goocod".equals(tblnum[i])){//货品信息
            		if(colnum[i].equals("c_splnam")){//供应商名称
            			selStr += "(select top 1 c_splnam from tba_splcod where c_splnum = gd.c_splnum) as mainsplnam,";
	    			}else if(colnum[i].matches("\\w+")){
	    				selStr += "isnull(gd."+colnum[i]+",''),";
	    			}else{
	    				selStr += "'',";
	    			}
            	}
            }
            // 取出起始记录数
            int startCount = pageCount * (pageIndex - 1) + 1;

            // "top n start at m" is the paging syntax of the database behind DBManipulation1.
            // selStr always ends with a comma, so the fixed columns can follow it directly.
            strSql = "select top " + pageCount + " start at " + startCount + " " + selStr +
            		"stk.c_seqno,stk.c_color,gd.c_ex5"
                    + " from tbs_stock as stk, DBA.tba_goocod as gd"
                    + " where stk.c_goonum=gd.c_goonum "
                    + strWahnum + strGoonum + strClsnum +strLimit + strGoonam + searchCustWhere
                    + strDisqty + strSplnam + strRadio
                    + strRemark + strOrder;

            // Each row has colnum.length values followed by three fixed ones: c_seqno, c_color and
            // c_ex5, in that order. Changing the extra select list means changing this count and
            // the size()-3 and size()-1 offsets below.
            al_Tmp = dbManipulation.execSQL(strSql,colnum.length + 3);
            //放入List容器里
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                String regoonum = "";
                if(c_goonum != 5000){
                	regoonum = (al_Tmp2.get(c_goonum)) == null ? "" : al_Tmp2.get(c_goonum).toString().trim();
                }
                if(c_qty != 5000){
                	qty = (al_Tmp2.get(c_qty)) == null ? "" : al_Tmp2.get(c_qty).toString().trim();
                }
                
                // This walks only the dynamic columns, so index i lines up with colnum[i]. The
                // three trailing values are handled separately.
                for (int i = 0; i < al_Tmp2.size() - 3; i++) {
                    strTmp = (al_Tmp2.get(i)) == null ? "" : al_Tmp2.get(i).toString().trim();
                    // 数量/单价/占用/可用 按数量小数位数格式化
                    if (colnum[i].trim().equals("c_qty")
                            || colnum[i].trim().equals("c_price")
                            || colnum[i].trim().equals("disqty")
                            || colnum[i].trim().equals("occqty")
                            || colnum[i].trim().equals("avaqty")) {
                        // An empty numeric cell is shown as zero at the configured scale.
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00"; // 数量
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigqty = new BigDecimal(strTmp);
                        bigqty = bigqty.setScale(qtyision1,
                                BigDecimal.ROUND_HALF_DOWN);
                        strTmp = bigqty + "";
                        
                        al.add(strTmp);
                    } else if (colnum[i].trim().equals("c_gooimg")) {// 图片
                        // The image field may hold several names separated by ';', and only the
                        // first is shown. An empty name falls back to the placeholder image.
                        String pics = "";
                        pic = strTmp;
                        pics = pic;
                        if (pic.indexOf(";") != -1) {
                            pic = pic.substring(0, pic.indexOf(";"));
                        }
                        if (pic.equals("")) {
                            al.add("/entsoft/image/noimages-la.gif");
                        } else {
                            al.add("/enterdoc/goocodimg/" + regoonum + "/"
                                    + pic);
                        }
                    } else if (colnum[i].trim().equals("untqty")) {// 在制
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        //数据小于0/（负数），显示为0
                        if(Double.parseDouble(strTmp)<0){
                        	strTmp = "0.00" ;
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigqty5 = new BigDecimal(strTmp);
                        bigqty5 = bigqty5.setScale(qtyision1,
                                BigDecimal.ROUND_HALF_DOWN);
                        strTmp = bigqty5 + "";
                        al.add(strTmp);
                    } else if (colnum[i].trim().equals("volume")) {// 体积
                        // c_ex5 is the last value in the row. It is the divisor for the quantity,
                        // and it falls back to 1 when empty or zero. That keeps the division below
                        // from producing infinity.
                        c_ex5 = (al_Tmp2.get(al_Tmp2.size() - 1)) == null ? ""
                                : al_Tmp2.get(al_Tmp2.size() - 1).toString().trim();
                        if(al_Tmp2.get(i) != null && !"".equals(al_Tmp2.get(i).toString().trim())){
                        	c_pervol = Double.parseDouble(al_Tmp2.get(i).toString().trim());
                        }else{
                        	c_pervol = Double.parseDouble("0.00");
                        }
                        
                        if (c_ex5 == null || c_ex5.equals("")) {
                            c_ex5 = "1.00";
                        }
                        c_ex5 = Utils.specialChar(c_ex5);
                        dc_ex5 = Double.parseDouble(c_ex5);
                        BigDecimal bigc_ex5 = new BigDecimal(c_ex5);
                        bigc_ex5 = bigc_ex5.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
                        if(dc_ex5 == 0){
                        	dc_ex5 = 1;
                        }
                        // qty comes from the row's c_qty column, which is read before the column
                        // loop. If c_qty is not among the selected columns, qty keeps the value
                        // from an earlier row, or stays empty.
                        if(qty == null || qty.equals("")){
                        	qty = "0.00" ;
                        }
                        double dqty = 0;
                        dqty = Double.parseDouble(qty);
                        if(dqty < 0){
                        	dqty = 0 ;
                        }
                        // The quantity is divided by c_ex5, and any remainder is rounded up to a
                        // whole count, which is then multiplied by c_pervol. For example, qty 25,
                        // c_ex5 10 and c_pervol 0.5 give 2.5, which becomes 3, then 1.5. A
                        // negative quantity or c_pervol counts as 0.
                        volume = dqty / dc_ex5 ;

                        if(volume != (int)volume){
                        	volume = volume+1 ;
                        }
                        if(c_pervol > 0){
	                        volume = (int)volume * c_pervol ;
                        }else{
                        	c_pervol = 0 ;
                        	volume = (int)volume * c_pervol;
                        }
                        BigDecimal bvolume = new BigDecimal(volume);
                        bvolume = bvolume.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
                        volumes = bvolume+"" ;
                        
                        al.add(volumes);
                    }else {
                        al.add(strTmp);
                    }
                }

                // Only c_seqno, the first trailing value, is appended to each output row. c_color
                // and c_ex5 are read but never passed on.
                al.add(al_Tmp2.get(al_Tmp2.size() - 3) == null ? ""
                        : al_Tmp2.get(al_Tmp2.size() - 3).toString().trim());
                arraylist.add(al);
            }

            // The count query has no select-list aliases. So the same over-reservation test is
            // rebuilt here with inline subqueries, replacing strRadio before the count SQL is
            // built.
            if ("Y".equals(vtopRadio)) {
                strRadio = " and ((select isnull(sum(isnull(c_qty,0)),0)-isnull(((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,"
    					  + "tbt_salecontractd as tc where "
    					  + "ts.c_contractnum=tc.c_contractnum and tc.c_goonum=stk.c_goonum and ts.c_status in('2','6','8'))"
    					  + "+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum "
    					  + "and td.c_goonum=stk.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E'))),0) from tbs_stock as aa where aa.c_goonum=stk.c_goonum)+((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh "
    					+ "where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=stk.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum "
    					+ "and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=stk.c_goonum)))<0";
            }
            // The count uses the same filters as the page query but without ORDER BY, so allCount
            // is the total across all pages.
            strSql = "select count(1) from tbs_stock as stk, DBA.tba_goocod as gd"
                    + " where stk.c_goonum=gd.c_goonum "
                    + strWahnum + strGoonum + strClsnum + strLimit + strGoonam + searchCustWhere
                    + strDisqty + strSplnam + strRemark + strRadio;
            
            ArrayList al_Tmp_count = dbManipulation.execSQL(strSql,1);
            // count stays 0 when execSQL returns null. An empty but non-null list would throw at
            // get(0).
            if(al_Tmp_count != null){
            	count = (((ArrayList) al_Tmp_count.get(0)).get(0) == null ? 0 : Integer
                        .parseInt(((ArrayList) al_Tmp_count.get(0)).get(0)
                                .toString()));
            }
	     
            hm.put("Record", arraylist);// 取出当前页数据
            hm.put("allCount", count);// 取出所有数据

            return hm;
        } catch (Exception ex) {
        	log.writeLog("ERROR", "", "",
                    "StockManagerBean", "serachWahSet", "StockManagerBean--->serachWahSet():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // If the constructor failed, dbManipulation is still null here. The resulting
                // exception is caught and printed.
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out
                        .println("StockManagerBean-->serachWahSet():关闭数据库失败"
                                + e.getMessage());
            }
        }
    }

}
