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
import java.util.Vector;

import javax.ejb.EJBException;

import org.json.JSONObject;

public class StockManagerBean {

	//使用系统的日志记录
	static Logger log = new Logger();
	
	/**
	 * 
	 * 库存表查询
	 * 
	 */	
	public HashMap serachWahSetValue1(HashMap hmpa){

		String wahnum=(String)hmpa.get("wahnum");	  //仓库编号
		String goonum=(String)hmpa.get("goonum");	  //物品编号
		String goonam=(String)hmpa.get("goonam");	  //物品名称
		String limit=(String)hmpa.get("limit");      //库存上下限
		String disqty=(String)hmpa.get("disqty");    //披头盘点
		int pageCount=hmpa.get("pageCount")==null?10000:Integer.parseInt(hmpa.get("pageCount").toString());
	    int pageIndex=hmpa.get("pageIndex")==null?1:Integer.parseInt(hmpa.get("pageIndex").toString());
	    String strorder=(String)hmpa.get("strorder");	  //字段排序
		String colid=(String)hmpa.get("colid");	          //字段名称
		String splnam =	(String)hmpa.get("splnam");	  //供应商
		String clsnam =	(String)hmpa.get("clsnam");	  //物品分类
		String clsnum =	(String)hmpa.get("clsnum");	  //物品分类编号
		String remarks=(String)hmpa.get("remark");        //标注
		String vtopRadio=(String)hmpa.get("vtopRadio"); 
		String searchCust=(String)hmpa.get("searchCust"); //自定义条件
		
		String type=(String)hmpa.get("type");
		String prUIDs = (String)hmpa.get("prUIDs");		  //选中的物品编号
		String ckArr = (String)hmpa.get("ckArr");
		String[] tblnum = (String[])hmpa.get("tblnum"); 	//表名
		String[] colnum = (String[])hmpa.get("colnum"); 	//列名
		// 5000 marks a column that colnum did not request, and it is checked before reading that
		// index from a row. colnum must not be null.
		int c_qty = 5000;									//库存数
		int c_invmax = 5000;								//上限
		int c_invmin = 5000;								//下限
		int c_goonum = 5000;								//物品编号
		// colnum and tblnum are indexed together, so they must have the same length.
		for(int j = 0; j < colnum.length; j++){
			if("c_qty".equals(colnum[j])){ c_qty = j; }
			if("c_invmax".equals(colnum[j])){ c_invmax = j; }
			if("c_invmin".equals(colnum[j])){ c_invmin = j; }	
			if("c_goonum".equals(colnum[j])){ c_goonum = j; }
		}
		
	    DBManipulation1 dbManipulation=null;
	    OptSesEJBBean optSesEJB = null;
	    HashMap hm = null;
	    
	    ArrayList al_Tmp =new ArrayList();
	    ArrayList al_Tmp2 =new ArrayList();
	    ArrayList arraylist = new ArrayList();
	    
	    String strSql="";
	    
	    int count = 0;
	    
	    String strWahnum = "";   //仓库编号
	    String strGoonum = "";   //物品编号
	    String strLimit = "";    //库存上下限
	    String strGoonam = "";   //物品名称
	    String strDisqty = "";   //披头盘点
	    String strSplnam = "";   //供应商
	    String strOrder = "";    //排序
	    String strClsnam = "";   //类别名称
	    String strClsnum = "";   //分类编号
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
	    double dinvmax = 0;					//上限数
	    double dinvmin = 0;					//下限数
	    String occqty = "";					//两张合同的订单数量
	    String avaqty = "";					//可用库存数量
	    String untqty = "";					//未入库数量
	    
	    double c_pervol = 0;				//外箱系数(用于计算体积)
	    String c_ex5 = "";					//件数系数
		double dc_ex5 = 0.00; 				//件数系数
		int dxc_ex5 = 0;
		double volume = 0.00;
		String volumes = "";				//体积
		String mainsplnam = "";				//主要供应商名称
		String mainsplnum = "";				//主要供应商
		
		try{
		  optSesEJB=new OptSesEJBBean();
		  hm = new HashMap();
		  dbManipulation=new DBManipulation1("usr");
		  
		  //单价小数点
		  String precision=optSesEJB.getOptVal("DBA","ITEMPRICEDECDIGITS");
		  // Missing precision options default to 2 decimal places. A value that is not numeric
		  // throws and aborts the whole query.
		  if(precision==null){
		    precision="2";
		  }
		  int precision1=Integer.parseInt(precision);
		  //数量小数点
		  String qtyision=optSesEJB.getOptVal("DBA","ITEMQTYDECDIGITS");
		  if(qtyision==null){
		    qtyision="2";
		  }
		  int qtyision1=Integer.parseInt(qtyision);
		  
		  /** 仓库编号 */
		   wahnum=Utils.nullToSpace(wahnum);
		   wahnum=Utils.pasteStr(wahnum);
		   wahnum=Utils.specCharInSQL(wahnum);//quote'控制
		   if(wahnum.equals("")){
			   strWahnum = "";
		   }else{
			   strWahnum = " and isnull(stk.c_wahnum,'') = '"+wahnum+"' ";  
		   }
		  
				
	      /** 物品编号 */
	      goonum=Utils.nullToSpace(goonum);
	      goonum=Utils.pasteStr(goonum);
	      goonum=Utils.specCharInSQL(goonum);//quote'控制
	      if(goonum.equals("")){
	    	  strGoonum = "";
	      }else{
	    	  strGoonum = " and isnull(gd.c_goonum,'') like '"+goonum+"%' ";
	      }
		   
	     /** 物品名称 */
	      goonam=Utils.nullToSpace(goonam);
	      goonam=Utils.pasteStr(goonam);
	      goonam=Utils.specCharInSQL(goonam);//quote'控制
	      if(goonam.equals("")){
	    	  strGoonam = "";
	      }else{
	    	  strGoonam = " and (isnull(gd.c_goonum,'') like '%"+goonam+"%' "
					+ "  or isnull(gd.c_goonam,'') like '%"+goonam+"%'"
					+ "  or isnull(stk.c_standard,'') like '%"+goonam+"%')";
	      }
		   
	   /** 分类编号 */
	      clsnum=Utils.nullToSpace(clsnum);
	      clsnum=Utils.pasteStr(clsnum);
	      clsnum=Utils.specCharInSQL(clsnum);//quote'控制
	      if(clsnum.equals("")){
	    	  strClsnum = "";
	      }else{
	    	  // Matching on the inner category code as a prefix also includes every subcategory of
	    	  // the chosen category.
	    	  strClsnum = " and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like"
	                +"(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  '"+clsnum+"')+'%') "+
	                "and  isnull(c_mrk,'')='Y'";
	      }
		
		
		/** 类别名称 */
	      clsnam=Utils.nullToSpace(clsnam);
	      clsnam=Utils.pasteStr(clsnam);
	      clsnam=Utils.specCharInSQL(clsnam);//quote'控制
	      // When a category number is given, the category name is ignored so the two filters never
	      // stack.
	      if(clsnam.equals("") || "".equals(clsnum)==false){
	    	  strClsnam = "";
	      }else{
	    	  strClsnam = " and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like"
	                +"(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  (select c_clsnum from tba_goocls where c_clsnam='"+clsnam+"'))+'%') "+
	                "and  isnull(c_mrk,'')='Y' ";
	      }
	      
	      /** 标注 */
	      remarks=Utils.nullToSpace(remarks);
	      remarks=Utils.pasteStr(remarks);
	      remarks=Utils.specCharInSQL(remarks);//quote'控制
	      if(remarks.equals("")){
	    	  strRemark = "";
	      }else{
	    	  strRemark = " and c_remark like '%"+remarks+"%'";
	      }
		
	      /** 存量区间 */
	      limit=Utils.nullToSpace(limit);
		  limit=Utils.pasteStr(limit);
		  limit=Utils.specCharInSQL(limit);

		  if(limit.equals("0")){
			  // The limit filter accepts only "0" (above the upper limit) or "1" (below the lower
			  // limit). Any other value applies no filter.
			  strLimit = " and isnull(stk.c_qty,'') > isnull(stk.c_invmax,'') ";
		  }else if(limit.equals("1")){
			  strLimit = " and isnull(stk.c_qty,'') < isnull(stk.c_invmin,'') ";
		  }else{
			  strLimit = "";
		  }
		 
		  /** 存量披头盘点 */
		  disqty=Utils.nullToSpace(disqty);
		  disqty=Utils.pasteStr(disqty);
		  disqty=Utils.specCharInSQL(disqty);

		  if(disqty.equals("0")){
			  strDisqty = " and isnull(stk.c_qty,'') !='' ";
		  }else if(disqty.equals("1")){
			  strDisqty = " and isnull(stk.c_disqty,'') !='' ";
		  }else{
			  strDisqty = "";
		  }
		
		  /** 供应商 */
	      splnam=Utils.nullToSpace(splnam);
		  splnam=Utils.pasteStr(splnam);
		  splnam=Utils.specCharInSQL(splnam);
		  if(splnam.equals("")){
			  strSplnam = "";
		  }else{
			  strSplnam = " and stk.c_goonum in (select c_goonum from tba_splgoocod where c_splnam like '%"+splnam+"%') ";
		  }
		  
		if(colid !=null && !"".equals(colid)){
			// Only asc, desc or des are passed through to SQL. Anything else gives the default
			// order, which keeps free text out of the ORDER BY clause.
			if("des".equalsIgnoreCase(strorder)||"desc".equalsIgnoreCase(strorder)){
				strorder="desc";
			}else if("asc".equalsIgnoreCase(strorder)){
				strorder="asc";
			}else{
				strorder="";
			}
			if("volume".equals(colid)){
		    	// Volume is computed rather than stored, so sorting uses quantity times the
		    	// per-carton volume.
		    	strOrder = "order by stk.c_qty*gd.c_pervol "+strorder;
			}else{
		    	strOrder = "order by "+sqlColumn(colid)+" "+strorder;
			}
		}else{
		      strOrder = "order by stk.c_goonum ";
		}	
		String strRadio = "";
		if("Y".equals(vtopRadio)){
			// With the radio on, only goods whose available plus incoming quantity is negative are
			// kept.
			strRadio = " and (isnull(avaqty,0)+isnull(untqty,0))<0 ";
		}
		
		//自定义搜索对应where条件
		String searchCustWhere = "";
		if(StringUtils.isNotBlank(searchCust)){
			JSONObject jsonObject = new JSONObject(searchCust);
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {  
			    String key = (String) iterator.next();  
			    //字段名只允许字母、数字和下划线
			    if(!key.matches("\\w+")){
			    	continue;
			    }
			    String value = Utils.specCharInSQL(jsonObject.getString(key));
			    //字段名前加gd.前缀
			    searchCustWhere = searchCustWhere+" and isnull(gd."+key+",'') like '%"+value+"%' ";
				}
		}
			String selStr = "";
		    for(int i = 0; i < tblnum.length; i++){
		    	if("tbs_stock".equals(tblnum[i])){
		    		if(colnum[i].equals("wahnam")){
		    			selStr = selStr + "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = stk.c_wahnum) as wahnam,";
		    		}else if(colnum[i].equals("occqty")){
		    			selStr = selStr + "((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=stk.c_goonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=stk.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E'))) as occqty,";
		    		}else if(colnum[i].equals("untqty")){
		    			selStr = selStr + "((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=stk.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=stk.c_goonum)) as untqty,";
		    		}else if(colnum[i].equals("volume")){
		    			selStr = selStr + "gd.c_pervol,";
		    		}else if(colnum[i].equals("avaqty")){
		    			// avaqty reads the occqty alias, so occqty must come earlier in colnum for
		    			// the expression to resolve.
		    			selStr = selStr + "(select isnull(sum(isnull(c_qty,0)),0)-isnull(occqty,0) from tbs_stock as aa where aa.c_goonum=stk.c_goonum) as avaqty,";
		    		}else{
		    			selStr = selStr + "isnull(stk."+sqlColumn(colnum[i])+",'') as "+colnum[i]+",";
		    		}
		    	}else if("tba_goocod".equals(tblnum[i])){
		    		if(colnum[i].equals("c_splnam")){
		    			// Only the first matching supplier row is taken as the main supplier name.
		    			selStr = selStr + "(select top 1 c_splnam from tba_splgoocod where c_splcod = gd.c_splnum) as mainsplnam,";
		    		}else{
		    			selStr = selStr + "isnull(gd."+sqlColumn(colnum[i])+",'') as "+colnum[i]+",";
		    		}
		    	}
		    }
		    String goonums = "";
		    String ckNam = "";
		    String[] goonumvct = prUIDs.split(",");
		    String[] ckvct = ckArr.split(",",-1);
			// Rows are paged inside the subquery, so startCount is 1-based: page size 20 and page
			// 3 give rows 41 through 60. With no pageCount, a single page of up to 10000 rows is
			// read.
			int startCount=pageCount * (pageIndex - 1) + 1;
		    // One query is run per selected goods number. prUIDs and ckArr are paired by position,
		    // so ckArr must have at least as many entries as prUIDs. The -1 split keeps trailing
		    // empty warehouse names so the positions still line up.
		    for(int j = 0; j < goonumvct.length; j++){  //按物品编号和仓库名称逐条查询
		    	goonums = Utils.specCharInSQL(goonumvct[j]);
		    	ckNam = Utils.specCharInSQL(ckvct[j]);
		    strSql	= "   select * from (select top " + pageCount +" start at "+startCount+" "+selStr
		    		+ "stk.c_seqno,stk.c_color,gd.c_ex5 from tbs_stock as stk, DBA.tba_goocod as gd where stk.c_goonum=gd.c_goonum "+strWahnum+strGoonum+strClsnum+strLimit+strGoonam
		    		     +searchCustWhere+strDisqty+strSplnam+strRadio+strRemark+strOrder+") t where   isnull(t.c_goonum,'') = '"+goonums+"' and isnull(t.wahnam,'') = '"+ckNam+"'";
		    //列名之后另取c_seqno、c_color、c_ex5三列
        	al_Tmp = dbManipulation.execSQL(strSql,colnum.length+3);
			Iterator it = al_Tmp.iterator();
          while (it.hasNext()) {
          	ArrayList al = new ArrayList();
          	al_Tmp2 =(ArrayList)it.next();
          	
          	String strTmp = "";
          	String regoonum = "";
          	if(c_goonum != 5000){
          		regoonum = al_Tmp2.get(c_goonum) == null ? "" : al_Tmp2.get(c_goonum).toString().trim();
          	}
          	if(c_qty != 5000){
          		qty = al_Tmp2.get(c_qty) == null ? "" : al_Tmp2.get(c_qty).toString().trim();
          	}
          	// The last three values of each row are always c_seqno, c_color and c_ex5, appended
          	// after the requested columns. So size()-3 is where the colnum columns end, size()-3
          	// is the sequence number and size()-1 is the carton factor.
          	for(int i = 0; i < al_Tmp2.size()-3; i++){
          		strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
          		// Empty numeric cells become 0.00, then every numeric cell is rounded to the
          		// quantity precision using half-down.
          		if(colnum[i].trim().equals("c_qty") || colnum[i].trim().equals("c_price") || colnum[i].trim().equals("disqty") || colnum[i].trim().equals("occqty") || colnum[i].trim().equals("avaqty")){
          			if(strTmp==null||strTmp.equals("")){
          				strTmp="0.00";
		  			}
          			strTmp=Utils.specialChar(strTmp);
          			BigDecimal bigqty=new BigDecimal(strTmp);
          			bigqty=bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
          			strTmp=bigqty+"";
          			al.add(strTmp);
          		}else if(colnum[i].trim().equals("c_gooimg")){
          			//只取第一张图片
          			String pics = "";
          			pic = strTmp;
	        		pics = pic;
	        		// Several images are stored separated by ";". Only the first is shown, and a
	        		// placeholder is used when none exists.
	        		if(pic.indexOf(";")!=-1){
	        			pic = pic.substring(0,pic.indexOf(";"));
	        		}
	        		if(pic.equals("")){
	  						   al.add("/entsoft/image/noimages-la.gif");
	  					 }else{
	  					 	al.add("/enterdoc/goocodimg/"+regoonum+"/"+pic);
	  					 }
          		}else if(colnum[i].trim().equals("untqty")){
          			if(strTmp==null||strTmp.equals("")){
          				strTmp="0.00";
		  			}
		  			//untqty需要判断正负,为负数取零
          			if(Double.parseDouble(strTmp)<0){      		
          				strTmp="0.00";
          			}
          			strTmp=Utils.specialChar(strTmp);
          			BigDecimal bigqty5=new BigDecimal(strTmp);
          			bigqty5=bigqty5.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
          			strTmp=bigqty5+"";
          			al.add(strTmp);
          		}else if(colnum[i].trim().equals("volume")){
          			// The volume column depends on qty, which is read from the c_qty column
          			// earlier in the same row. If c_qty is not requested, qty keeps its value from
          			// the previous row.
          			c_ex5 = al_Tmp2.get(al_Tmp2.size()-1) == null ? "" : al_Tmp2.get(al_Tmp2.size()-1).toString().trim();
					//当外箱系数不为空时，进行现预估体积计算
          				if(al_Tmp2.get(i)  != null && !"".equals(al_Tmp2.get(i).toString().trim())){
          					c_pervol = Double.parseDouble(al_Tmp2.get(i).toString().trim());
          				}else{
          					c_pervol =Double.parseDouble("0.00");
          				}

				   		if(c_ex5==null||c_ex5.equals("")){
				   			c_ex5 = "1.00";
				   		}
				   		c_ex5=Utils.specialChar(c_ex5);
				   		dc_ex5=Double.parseDouble(c_ex5);	
				   		BigDecimal bigc_ex5=new BigDecimal(c_ex5);
				   		bigc_ex5=bigc_ex5.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
				   		// A zero factor is treated as 1 so the division never divides by zero.
				   		if(dc_ex5 == 0){
        		  			dc_ex5 = 1;
        		  		}
				   		if(qty==null||qty.equals("")){
				   			qty="0.00";
				   		}
				   		double dqty = 0;
				   		dqty = Double.parseDouble(qty); 
				   		if(dqty < 0){
				   			dqty = 0;
				   		}
				   	//预估体积=（订单数量/包装数量）取整数（当点数处出现大于0的值时就向上取整）外箱系数
	    	    		volume = dqty/dc_ex5;
	    	    		// Adding 1 and then truncating with (int) below rounds any fractional box
	    	    		// count up.
	    	    		if(volume != (int)volume){
	    	    			volume=volume + 1;
	    	    		}
	    	    		if(!(c_pervol > 0)){
    	    				c_pervol = 0;
    	    			}
    	    			volume = (int)volume * c_pervol;
    	    			BigDecimal bvolume = new BigDecimal(volume);
        				bvolume=bvolume.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
				   		volumes = bvolume+"";
				   		al.add(volumes);
          		}else{
          			al.add(strTmp);
          		}
          	}
          	//加入库存序号
          	al.add(al_Tmp2.get(al_Tmp2.size()-3) == null ? "" : al_Tmp2.get(al_Tmp2.size()-3).toString().trim());
          	//随后加入数据行至结果集
          	arraylist.add(al);
          }
          }//for循环数据取完
          hm.put("Record", arraylist);
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "StockManagerBean", "serachWahSet",
				"StockManagerBean--->serachWahSet():异常--->strSql="+strSql);
			// Any failure is logged with the last SQL built and rethrown as EJBException, so the
			// caller gets no partial Record.
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				// If DBManipulation1 construction failed, dbManipulation is null here. The
				// resulting exception is caught and only printed.
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockManagerBean-->serachWahSet():关闭数据库失败"+e.getMessage());
			}
		}
		
		return hm;
	}   

    /**
     * 修改库存上下限
     * @param stock 要修改的库存数据(每行依次为序号、上限、下限)
     * @return true修改成功，false修改失败
     */
	public boolean updStockInv(Vector stock){		
		
		String strSql = "";
		String seqno = "";
		String invmax = "";
		String invmin = "";
		
		boolean addflg = true;

		DBManipulation1 dbManipulation=null;
		ArrayList stockdata = null;
		try {
			dbManipulation=new DBManipulation1("usr");
			if(stock != null){
			// Each row is expected to hold sequence number, upper limit and lower limit in that
			// order. A null element throws before the null checks below are reached.
			for(int i = 0 ; i < stock.size() ;i++){
					stockdata = new ArrayList();
					stockdata = (ArrayList)stock.get(i);
					
					seqno= stockdata.get(0).toString().trim();
					invmax= stockdata.get(1).toString().trim();
					invmin=stockdata.get(2).toString().trim();
					if(seqno == null){
						seqno = "";
					}else{
						seqno = seqno.trim();
					}
					if(invmax == null){
						invmax = "";
					}else{
						invmax = invmax.trim();
					}
					invmax=Utils.pasteStr(invmax);
					invmax=Utils.specCharInSQL(invmax);
					if(invmin == null){
						invmin = "";
					}else{
						invmin = invmin.trim();
					}
					invmin=Utils.pasteStr(invmin);
					invmin=Utils.specCharInSQL(invmin);
					// Parsing through BigDecimal rejects any limit that is not numeric, so only a
					// plain number reaches the unquoted SQL. An empty value throws as well.
					invmax=new BigDecimal(invmax).toPlainString();
					invmin=new BigDecimal(invmin).toPlainString();
					seqno=Utils.specCharInSQL(seqno);
						
					strSql = "update DBA.tbs_stock set c_invmax="+invmax+","+
							"c_invmin="+invmin+
							"where c_seqno = '"+seqno+"'";
					
					// Only the result of the last update is returned, so an earlier update that
					// fails is not reported. A null or empty vector returns true.
					addflg = dbManipulation.execUpdate(strSql);
				}}			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockManagerBean", "updStockInv",
					"StockManagerBean--->updStockInv():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockManagerBean-->updStockInv():关闭数据库失败"+e.getMessage());
			}
		}
		return addflg;
	}
	
	/**
	 * 字段名只允许字母、数字和下划线(可带表别名前缀)
	 */
	private static String sqlColumn(String name){
		// Only an optionally alias-qualified identifier such as stk.c_qty is accepted. Anything
		// else throws instead of reaching the SQL text.
		if(name == null || !name.matches("\\w+(\\.\\w+)?")){
			throw new IllegalArgumentException("invalid column: " + name);
		}
		return name;
	}
	
	
   }
