package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 功能描述：手工入库单管理
 */

public class StockindepotBean {
    static Logger log = new Logger(); //引用写日志类

	/**
     * 功能描述：添加入库单主表
     * 参数：recmrk 标识
     * @param stockindnum 入库单号
     * @param indepoth 手工入库单主表实体类
     * @return boolean 是否保存成功
     */
    public boolean addOneStockIndepoth(String stockindnum,stockindepothBean indepoth,String recmrk){
	    String strSql = "";
	    String stockordnum = "";
	    String splnum = "";
	    String operator = "";
	    String checkman = "";
	    String wahman = "";
	    String wahnum = "";
	    String recdat = "";
	    String remark = "";
	    String operatdate = "";
	    String stockinverifynum = "";
	    String rectype = "";//业务类型
	    boolean addflg = false;
	    DBManipulation1 dbManipulation = null;
	    try{
		    dbManipulation = new DBManipulation1("usr");	      
		    //入库单号
		    if (stockindnum == null)
		    {
		      stockindnum = "";
		    }
		    else
		    {
		      stockindnum = stockindnum.trim();
		    }
		    stockindnum = Utils.pasteStr(stockindnum);
		    if (!(stockindnum.equals("")) && (indepoth != null)) {
					//取得信息
					operatdate = indepoth.getOperatdate();
				    if ((operatdate == null)||operatdate.equals(""))
				    {
				    	operatdate = "1900-01-01";			      
				    }
				    else
				    {
				    	operatdate = operatdate.trim();
				    }				    
				    operatdate = Utils.pasteStr(operatdate);
					operator = indepoth.getOperator();
				    if (operator == null)
				    {
				      operator = "";
				    }
				    else
				    {
				      operator = operator.trim();
				    }				    
				    operator = Utils.pasteStr(operator);
				    recdat = indepoth.getRecdat();
				    if ((recdat == null)||recdat.equals(""))
				    {
				    	recdat = "1900-01-01";			      
				    }
				    else
				    {
				    	recdat = recdat.trim();
				    }	
				    recdat = Utils.pasteStr(recdat);
				    splnum = indepoth.getSplnum();
				    if (splnum == null)
				    {
				      splnum = "";
				    }
				    else
				    {
				      splnum = splnum.trim();
				    }	
				    splnum = Utils.pasteStr(splnum);
				    checkman = indepoth.getCheckman();
				    if (checkman == null)
				    {
				      checkman = "";
				    }
				    else
				    {
				      checkman = checkman.trim();
				    }	
				    checkman = Utils.pasteStr(checkman);
				    stockordnum = indepoth.getStockordnum();
				    if (stockordnum == null)
				    {
				      stockordnum = "";
				    }
				    else
				    {
				      stockordnum = stockordnum.trim();
				    }	
				    stockordnum = Utils.pasteStr(stockordnum);
				    wahman = indepoth.getWahman();
				    if (wahman == null)
				    {
				      wahman = "";
				    }
				    else
				    {
				      wahman = wahman.trim();
				    }
				    wahman = Utils.pasteStr(wahman);
				    wahnum = indepoth.getWahnum();
				    if (wahnum == null)
				    {
				      wahnum = "";
				    }
				    else
				    {
				      wahnum = wahnum.trim();
				    }
				    wahnum = Utils.pasteStr(wahnum);
				    stockinverifynum = indepoth.getStockinverifynum();
				    if (stockinverifynum == null)
				    {
				      stockinverifynum = "";
				    }
				    else
				    {
				      stockinverifynum = stockinverifynum.trim();
				    }
				    stockinverifynum = Utils.pasteStr(stockinverifynum);
				    remark = indepoth.getRemark();
				    if (remark == null)
				    {
				      remark = "";
				    }
				    else
				    {
				      remark = remark.trim();
				    }
				    remark = Utils.pasteStr(remark);
				    if (recmrk == null)
				    {
				      recmrk = "";
				    }
				    else
				    {
				      recmrk = recmrk.trim();
				    }	
				    recmrk = Utils.pasteStr(recmrk);
				    rectype = indepoth.getRectype();
				    if (rectype == null)
				    {
				    	rectype = "";
				    }
				    else
				    {
				    	rectype = rectype.trim();
				    }	
				    rectype = Utils.pasteStr(rectype);
					//保存
			    	strSql = "insert DBA.tbs_stockindepoth (c_stockindnum,c_operatdate,c_operator,c_recdat,c_status,c_splnum,c_checkman,c_stockordnum,c_wahnum,c_wahman,c_remark,c_stockinverifynum,c_recmrk,c_rectype)"
			    		    + " values ('"+stockindnum+"','"
			    		    + operatdate+"','"
			    		    + operator+"','"
			    		    + recdat+"','"
			    		    +"1','"
			    		    + splnum+"','"
			    		    + checkman+"','"
			    		    + stockordnum+"','"
			    		    + wahnum+"','"
			    		    + wahman+"','"
			    		    + remark +"','"
			    		    + stockinverifynum+"','"
			    		    + recmrk+"','"
							+ rectype+"')"; 
			    	addflg = dbManipulation.execUpdate(strSql);
		    }
		    
	    }
	    catch (Exception ex){
	    	log.writeLog("ERROR", "", "", "StockindepotBean","addOneStockindepoth", "StockindepotBean--->addOneStockindepoth():异常--->strSql="+strSql);
	        throw new EJBException(ex.getMessage());
	    }finally{
	        try {
	        	dbManipulation.disConnect();
	        } catch (Exception e) {
	          System.out.println("StockindepotBean-->OneStockindepoth():关闭数据库失败"+e.getMessage());
	        }
	    }
	    return addflg;
	}	
    
	/**
     * 功能描述：添加一单入库明细
     * @param string stockindnum 入库单号
     * @param string stockordnum 采购订单号
     * @param string stockinverifynum 采购验货单号
     * @param Vector indepotd 入库单明细
     * @return boolean
     */
    public boolean addStockIndepotd(String stockindnum,String stockordnum,String stockinverifynum,Vector indepotd){
	    String strSql = "";
	    String addstrSql = "";
	    String chestrSql = "";
	    String updstrSql = "";
	    String delstrSql = "";
	    String goonum = "";
	    String goonam = "";
	    String standard = "";
	    String unit = "";
	    String qty = "";
	    String disqty = "";
	    String price = "";
	    String amt = "";
	    String remark = "";
	    double totalamt =0;
	    String seqno = "";
	    String seqnoq = "";
	    String strseqno = "''";
	    String oriseqno = "";
	    boolean addflg = true;
	    boolean addflg2 = true;
	    boolean updflg = true;
	    boolean updflg2 = true;
	    boolean updflg3 = true;
	    boolean updflg4 = true;	
	    boolean delflg = true;
	    DBManipulation1 dbManipulation = null;
	    stockindepotdBean indepotddata = null;
	    ArrayList al_Tmp = null;
	    try{
	    	dbManipulation = new DBManipulation1("usr");	      
		    //入库单号
		    if (stockindnum == null)
		    {
		      stockindnum = "";
		    }
		    else
		    {
		      stockindnum = stockindnum.trim();
		    }
		    stockindnum = Utils.pasteStr(stockindnum);
		    //采购订单号
		    if (stockordnum == null)
			{
			  stockordnum = "";		      
			}
			//采购单验货号
		    if (stockinverifynum == null)
			{
			  stockinverifynum = "";		      
			}		    
		    //删除不在本次保存范围的配件
		    if (!(stockindnum.equals("")) && (indepotd != null)) {
		        for(int i=0;i<indepotd.size();i++){
		        	indepotddata = new stockindepotdBean();
		        	indepotddata = (stockindepotdBean)indepotd.get(i);
		        	seqnoq = indepotddata.getSeqno();
				    if (seqnoq == null)
				    {
				      seqnoq = "";
				    }
				    else
				    {
				      seqnoq = seqnoq.trim();
				    }	
				    seqnoq = Utils.pasteStr(seqnoq);
				    strseqno = strseqno+",'"+ seqnoq+"'";
		        }		
		    }	
		    delstrSql = "delete DBA.tbs_stockindepotd  where isnull(c_stockindnum,'') = '"+stockindnum + "' and isnull(c_seqno,'') not in(" + strseqno +")";
	    	delflg = dbManipulation.execUpdate(delstrSql);

		    
			//保存或更新明细信息
		    if (!(stockindnum.equals("")) && (indepotd != null)) {
		        for(int i=0;i<indepotd.size();i++){
		        	indepotddata = new stockindepotdBean();
		        	indepotddata = (stockindepotdBean)indepotd.get(i);
					//取得信息
					    goonum = indepotddata.getGoonum(); 
					    goonam = indepotddata.getGoonam();	
					    standard = indepotddata.getStandard();
					    unit = indepotddata.getUnit();
					    qty = indepotddata.getQty();	
					    price = indepotddata.getPrice();	
					    amt = indepotddata.getAmt();
					    remark = indepotddata.getRemark();
					    disqty = indepotddata.getDisqty();
					    seqno = indepotddata.getSeqno();
					    oriseqno = indepotddata.getOriseqno();
					    if (seqno == null)
					    {
					      seqno = "";
					    }
					    else
					    {
					      seqno = seqno.trim();
					    }	
					    if (oriseqno == null)
					    {
					      oriseqno = "";
					    }
					    else
					    {
					      oriseqno = oriseqno.trim();
					    }	
					    
					    seqno = Utils.pasteStr(seqno);
					    oriseqno = Utils.pasteStr(oriseqno);
					    if (goonum == null)
					    {
					      goonum = "";
					    }
					    else
					    {
					      goonum = goonum.trim();
					    }
					    goonum = Utils.specialCharForSave(goonum);
					    goonum = Utils.pasteStr(goonum);
					    if (goonam == null)
					    {
					      goonam = "";
					    }
					    else
					    {
					      goonam = goonam.trim();
					    }
					    goonam = Utils.specialCharForSave(goonam);
					    goonam = Utils.pasteStr(goonam);
					    if (standard == null)
					    {
					      standard = "";
					    }
					    else
					    {
					      standard = standard.trim();
					    }
					    standard = Utils.specialCharForSave(standard);
					    standard = Utils.pasteStr(standard);
					    if (unit == null)
					    {
					      unit = "";
					    }
					    else
					    {
					      unit = unit.trim();
					    }
					    unit = Utils.specialCharForSave(unit);
					    unit = Utils.pasteStr(unit);
					    if (qty == null)
					    {
					      qty = "";
					    }
					    else
					    {
					      qty = qty.trim();
					    }	    
					    if (price == null)
					    {
					      price = "";
					    }
					    else
					    {
					      price = price.trim();
					    }	
					    if ((amt == null)||amt.equals(""))
					    {
					      amt = "0";
					    }
					    else
					    {
					      amt = amt.trim();
					    }					    					    
					    totalamt += Double.parseDouble(amt);
					    qty = Utils.pasteStr(qty);
					    price = Utils.pasteStr(price);
					    amt = Utils.pasteStr(amt);
					    if (remark == null)
					    {
					      remark = "";
					    }
					    else
					    {
					      remark = remark.trim();
					    }	
					    remark = Utils.specialCharForSave(remark);
					    remark = Utils.pasteStr(remark);
					    if (disqty == null)
					    {
					      disqty = "";
					    }
					    else
					    {
					      disqty = disqty.trim();
					    }
					    disqty = Utils.specialCharForSave(disqty);
					    disqty = Utils.pasteStr(disqty);
					    

				    //判断入库单流水号是否存在
				    chestrSql = "select 1 from DBA.tbs_stockindepotd  where isnull(c_seqno,'') = '"+seqno + "' and isnull(c_stockindnum,'') = '"+stockindnum + "' ";

					    al_Tmp = dbManipulation.execSQL(chestrSql,1);
					    //开始处理
					    Iterator it = al_Tmp.iterator();
					    if(it.hasNext()){
				    		updstrSql = "update DBA.tbs_stockindepotd set  c_goonum='"+ goonum
				    							 +"',c_goonam='"+ goonam
				    							 +"',c_standard='"+ standard
				    							 +"',c_unit='"+ unit
				    							 +"',c_qty='"+ qty
				    							 +"',c_amt='"+ amt
				    							 +"',c_disqty='"+ disqty
				    							 +"',c_price='"+ price
				    							 +"',c_remark='"+ remark +"'"
				    							 +",c_oriseqno='"+ oriseqno +"'"
                                                 +" where isnull(c_seqno,'') = '"+seqno + "' and isnull(c_stockindnum,'') = '"+stockindnum + "' ";
				    		updflg = dbManipulation.execUpdate(updstrSql);
					    }else{
				    		addstrSql = "insert DBA.tbs_stockindepotd (c_stockindnum,c_seqno,c_goonum,c_goonam,c_remark,c_unit,c_qty,c_price,c_amt,c_disqty,c_oriseqno,c_standard)"
				    			 	  + " values('"+stockindnum
			        				  + "','"+seqno
			        				  + "','"+goonum
			        				  + "','"+goonam
			        				  + "','"+remark
			        				  + "','"+unit
			        				  + "','"+qty
			        				  + "','"+price
			        				  + "','"+amt
			        				  + "','"+disqty
			        				  + "','"+oriseqno
			        				  + "','"+standard+"')";  
				    		addflg = dbManipulation.execUpdate(addstrSql);
					    }
					    strSql = "update DBA.tbs_stockindepoth set c_amt='"+totalamt+"',c_bamt='0',c_balastatus='0'"
					    			 + " where c_stockindnum='"+stockindnum+"'";
					    addflg2 = dbManipulation.execUpdate(strSql);
					    
		        }
		        //修改采购订单的入库数量字段值
				if (!stockordnum.equals("")) {
					updflg2 = updStockOrdStockQty(stockordnum, indepotd, false);
				}		        

				//修改采购验货单的入库数量字段值
				if (!stockinverifynum.equals("")) {
					updflg3 = updInstockForChkStockQty(stockinverifynum, indepotd, false);
				}	
	    	
		    }
		    if (addflg &&addflg2&& updflg&&updflg2&&updflg3&&updflg4&&delflg) {
		            return true;
		    }else{
		    	return false;
		    }
	    }
	    catch (Exception ex){
	    	log.writeLog("ERROR", "", "", "StockindepotBean","addStockindepotd", "StockindepotBean--->addStockindepotd():异常--->delstrSql="+delstrSql+",chestrSql="+chestrSql+",updstrSql="+updstrSql+",addstrSql="+addstrSql+",strSql="+strSql);
	        throw new EJBException(ex.getMessage());
	    }finally{
	        try {
	        	dbManipulation.disConnect();
	        } catch (Exception e) {
	          System.out.println("StockindepotBean-->addStockindepotd():关闭数据库失败"+e.getMessage());
	        }
	    }
	}
	/**
     * 功能描述：获取入库单主表信息
     * @param stockindnum 入库单号
     * @param recmrk 标识
     * @return stockindepothBean 返回入库单信息实体类
     */
public stockindepothBean getOneStockIndepotdh(String stockindnum,String recmrk) {
		DBManipulation1 dbManipulation = null;
		stockindepothBean indepoth = null;
		ArrayList al_Tmp = new  ArrayList();
		ArrayList al_Tmp2 = new  ArrayList();
		String strSql = "";
		String splnum = "";
	    String operator = "";
	    String checkman = "";
	    String wahman = "";
	    String wahnum = "";
	    String recdat = "";
	    String remark = "";
	    String operatdate = "";
	    String stockordnum = "";
	    String stroperatorman = "";
	    String strwahnam = "";
	    String strstatus = "";
	    String splnam = "";
	    String stockinverifynum = "";
	    String rectype = "";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			indepoth = new stockindepothBean();
			if (stockindnum == null)
			{
			  stockindnum = "";
			}
			else
			{
			  stockindnum = stockindnum.trim();
			}
			stockindnum = Utils.pasteStr(stockindnum);
			if (recmrk == null)
			{
			  recmrk = "";
			}
			else
			{
			  recmrk = recmrk.trim();
			}	
			recmrk = Utils.pasteStr(recmrk);
			//查询入库单主表信息
			strSql = "select ch.c_stockindnum,substring(ch.c_operatdate,1,10),ch.c_operator,"
                   + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,substring(ch.c_recdat,1,10),"
                   + "ch.c_status,ch.c_remark,ch.c_checkman,ch.c_wahman,ch.c_wahnum,"
                   + "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
                   + "ch.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as c_splnam,"
                   + "ch.c_stockordnum,ch.c_stockinverifynum,ch.c_rectype from DBA.tbs_stockindepoth as ch where isnull(ch.c_stockindnum,'')='"+stockindnum + "' and isnull(ch.c_recmrk,'') = '"+recmrk + "'";
			al_Tmp = dbManipulation.execSQL(strSql,16);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
	    		al_Tmp2 = (ArrayList)it.next();
	    		if ((al_Tmp2.get(1) == null)||(al_Tmp2.get(1).toString().trim().equals("1900-01-01")))
			    {
	    			operatdate = "";			      
			    }
			    else
			    {
	    			operatdate = al_Tmp2.get(1).toString().trim();
			    }	  
	    		if (al_Tmp2.get(2) == null)
			    {
	    			operator = "";
			    }
			    else
			    {
	    			operator = al_Tmp2.get(2).toString().trim();
			    }	    	
			    if (al_Tmp2.get(3) == null)
			    {
	    			stroperatorman = "";
			    }
			    else
			    {
	    			stroperatorman = al_Tmp2.get(3).toString().trim();
			    }			    
	    		if ((al_Tmp2.get(4) == null)||(al_Tmp2.get(4).toString().trim().equals("1900-01-01")))
			    {
	    			recdat = "";		      
			    }
			    else
			    {
	    			recdat = al_Tmp2.get(4).toString().trim();
			    }	    	
	    		if (al_Tmp2.get(5) == null)
			    {
	    			strstatus = "";
			    }
			    else
			    {
	    			strstatus = al_Tmp2.get(5).toString().trim();
			    }
	    		if (al_Tmp2.get(6) == null)
			    {
	    			remark = "";
			    }
			    else
			    {
	    			remark = al_Tmp2.get(6).toString().trim();
			    }	 
			    remark = Utils.ProcQuotForPage(remark);
	    		if (al_Tmp2.get(7) == null)
			    {
	    			checkman = "";
			    }
			    else
			    {
	    			checkman = al_Tmp2.get(7).toString().trim();
			    }	
			    checkman = Utils.ProcQuotForPage(checkman);
	    		if (al_Tmp2.get(8) == null)
			    {
	    			wahman = "";
			    }
			    else
			    {
	    			wahman = al_Tmp2.get(8).toString().trim();
			    }
			    wahman = Utils.ProcQuotForPage(wahman);
	    		if (al_Tmp2.get(9) == null)
			    {
	    			wahnum = "";
			    }
			    else
			    {
	    			wahnum = al_Tmp2.get(9).toString().trim();
			    }
			    wahnum = Utils.ProcQuotForPage(wahnum);
			    if (al_Tmp2.get(10) == null)
			    {
	    			strwahnam = "";
			    }
			    else
			    {
	    			strwahnam = al_Tmp2.get(10).toString().trim();
			    }
			    strwahnam = Utils.ProcQuotForPage(strwahnam);	  
			    if (al_Tmp2.get(11) == null)
			    {
	    			splnum = "";
			    }
			    else
			    {
	    			splnum = al_Tmp2.get(11).toString().trim();
			    }
			    splnum = Utils.ProcQuotForPage(splnum);
			    if (al_Tmp2.get(12) == null)
			    {
			    	splnam = "";
			    }
			    else
			    {
			    	splnam = al_Tmp2.get(12).toString().trim();
			    }
			    splnam = Utils.ProcQuotForPage(splnam);	
			    if (al_Tmp2.get(13) == null)
			    {
		    		stockordnum = "";
			    }
			    else
			    {
			    	stockordnum = al_Tmp2.get(13).toString().trim();
			    }
			    stockordnum = Utils.ProcQuotForPage(stockordnum);
			    
			    if (al_Tmp2.get(14) == null)
			    {
			    	stockinverifynum = "";
			    }
			    else
			    {
			    	stockinverifynum = al_Tmp2.get(14).toString().trim();
			    }
			    stockinverifynum = Utils.ProcQuotForPage(stockinverifynum);	
			    
			    if (al_Tmp2.get(15) == null)
			    {
			    	rectype = "";
			    }
			    else
			    {
			    	rectype = al_Tmp2.get(15).toString().trim();
			    }
			    rectype = Utils.ProcQuotForPage(rectype);	
			    
				indepoth.setStockindnum(stockindnum);
			    indepoth.setOperatdate(operatdate);
				indepoth.setOperator(operator);
				indepoth.setOperatorman(stroperatorman);
			    indepoth.setRecdat(recdat);
			    indepoth.setStatus(strstatus);
			    indepoth.setRemark(remark);
				indepoth.setCheckman(checkman);
				indepoth.setWahman(wahman);	
				indepoth.setWahnum(wahnum);
				indepoth.setWahnam(strwahnam);
				indepoth.setSplnum(splnum);
				indepoth.setSplnam(splnam);	
				indepoth.setStockordnum(stockordnum);	
				indepoth.setRectype(rectype);	
				indepoth.setStockinverifynum(stockinverifynum);				
				
			}  

    	}catch (Exception ex){
    		log.writeLog("ERROR", "", "", "StockindepotBean","getOneStockindepotdh", "StockindepotBean--->getOneStockindepotdh():异常--->strSql="+strSql);
    		throw new EJBException(ex.getMessage());
    	}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockindepotBean-->getOneStockindepotdh():关闭数据库失败"+e.getMessage());
			}
		}
	    return indepoth;
	}	

}
