package stockmanager;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class StockManagerBean {
	static Logger log = new Logger() ; 
	DBConnectionManager manager=null;   
	
	/**
	 * Builds the daily stock report for one date. pageCount and pageIndex are accepted but never
	 * read, so every row comes back at once. The result map holds one key, "Record", mapped to a
	 * list of rows, and each row is a list of 14 trimmed strings.
	 */
	public HashMap getStockRepByDay(String date,String wahnum,String goonum,String goonam,int pageCount,int pageIndex)throws EJBException {
		Connection conn = null;
		HashMap hm=null;
		
		ArrayList arraylist = new ArrayList();
        String tdate = "";
        int byear = 0;
        
		try {
            hm=new HashMap();
			if(date != null && !date.equals("")){
	            // Assumes the date starts "yyyy-MM-dd". A shorter string throws
	            // StringIndexOutOfBoundsException and a non-numeric year throws
	            // NumberFormatException, and both surface as EJBException.
	            byear = Integer.parseInt(date.trim().substring(0,4));
	            // In a leap year the date is passed on unchanged. Otherwise a Feb 29 date is
	            // pulled back to the 28th, so "2023-02-29" becomes "2023-02-28". Other invalid
	            // days such as "02-30" are not adjusted.
	            if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0)
                    System.out.println("StockManagerBean:getStockRepByDay()-->提示:你输入的开始日期是润年,2月份是29天!");
                else if(date.trim().substring(5,7).trim().equals("02") && date.trim().substring(8,10).trim().equals("29"))
                     date = date.trim().substring(0,8).trim()+"28";
	            // If the date is missing or empty, "1900-01-01" is sent instead, so the procedure
	            // always receives a date.
	            tdate = date.trim();
	            
			}else
	              tdate = "1900-01-01";
            if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			// Each filter is turned from null into "" and trimmed first, so that pasteStr never
			// receives null.
			wahnum = Utils.pasteStr(wahnum);	
            
            if(goonum == null)
				goonum = "";
			else
				goonum = goonum.trim();
			goonum = Utils.pasteStr(goonum);
            
            if(goonam == null)
				goonam = "";
			else
				goonam = goonam.trim();
			goonam = Utils.pasteStr(goonam);
			// Only the goods-name filter also goes through specCharInSQL, after pasteStr. Keep
			// that order if either call changes.
			goonam=Utils.specCharInSQL(goonam);
          
			// The connection comes from the "usr" pool. It must go back to the same pool name,
			// which the finally block does.
			conn = manager.getConnection("usr");
			// Parameter order here is date, goods number, goods name, warehouse number. This
			// differs from the order of this method's arguments, so it must match the procedure's
			// signature and not the signature of getStockRepByDay.
			CallableStatement cs = conn.prepareCall("{call DBA.entsp_getStockReportByDay(?,?,?,?)}");
            cs.setString(1,tdate);
            cs.setString(2,goonum);
            cs.setString(3,goonam);
            cs.setString(4,wahnum);

			ResultSet rs= cs.executeQuery();
			
			while (rs.next()) {
				ArrayList al = new ArrayList();
				// Every column is read as a string. A null becomes "" and anything else is
				// trimmed, so later code never sees null and gets no numeric parsing.
				String rs_goonum = rs.getString("rs_goonum"); 
        	    if (rs_goonum == null) 
        			rs_goonum="";
        		else 
        			rs_goonum = rs_goonum.trim();
				 
                String rs_goonam = rs.getString("rs_goonam"); 
        	    if (rs_goonam == null) 
        			rs_goonam="";
        		else 
        			rs_goonam = rs_goonam.trim();
        		
                String rs_bdayqty = rs.getString("rs_bdayqty"); 
        	    if (rs_bdayqty == null) 
        			rs_bdayqty="";
        		else 
        			rs_bdayqty = rs_bdayqty.trim();
        		
                String rs_bdayprice = rs.getString("rs_bdayprice"); 
        	    if (rs_bdayprice == null) 
        			rs_bdayprice="";
        		else 
        			rs_bdayprice = rs_bdayprice.trim();
        		
                String rs_bdayamt = rs.getString("rs_bdayamt"); 
        	    if (rs_bdayamt == null) 
        			rs_bdayamt="";
        		else 
        			rs_bdayamt = rs_bdayamt.trim();
        		
                String rs_edayqty = rs.getString("rs_edayqty"); 
        	    if (rs_edayqty == null) 
        			rs_edayqty="";
        		else 
        			rs_edayqty = rs_edayqty.trim();
        		
                String rs_edayprice = rs.getString("rs_edayprice"); 
        	    if (rs_edayprice == null) 
        			rs_edayprice="";
        		else 
        			rs_edayprice = rs_edayprice.trim();
        		
                String rs_edayamt = rs.getString("rs_edayamt"); 
        	    if (rs_edayamt == null) 
        			rs_edayamt="";
        		else 
        			rs_edayamt = rs_edayamt.trim();
        		
                String rs_bperiodqty = rs.getString("rs_bperiodqty"); 
        	    if (rs_bperiodqty == null) 
        			rs_bperiodqty="";
        		else 
        			rs_bperiodqty = rs_bperiodqty.trim();
        		
                String rs_bperiodprice = rs.getString("rs_bperiodprice"); 
        	    if (rs_bperiodprice == null) 
        			rs_bperiodprice="";
        		else 
        			rs_bperiodprice = rs_bperiodprice.trim();
        		
                String rs_bperiodamt = rs.getString("rs_bperiodamt"); 
        	    if (rs_bperiodamt == null) 
        			rs_bperiodamt="";
        		else 
        			rs_bperiodamt = rs_bperiodamt.trim();
        		
                String rs_eperiodqty = rs.getString("rs_eperiodqty"); 
        	    if (rs_eperiodqty == null) 
        			rs_eperiodqty="";
        		else 
        			rs_eperiodqty = rs_eperiodqty.trim();
        		
                String rs_eperiodprice = rs.getString("rs_eperiodprice"); 
        	    if (rs_eperiodprice == null) 
        			rs_eperiodprice="";
        		else 
        			rs_eperiodprice = rs_eperiodprice.trim();
        		
                String rs_eperiodamt = rs.getString("rs_eperiodamt"); 
        	    if (rs_eperiodamt == null) 
        			rs_eperiodamt="";
        		else 
        			rs_eperiodamt = rs_eperiodamt.trim();
        		
				
				// Callers index each row by position: goods number, goods name, then day-begin
				// qty/price/amt, day-end qty/price/amt, period-begin qty/price/amt, and period-end
				// qty/price/amt. Adding or reordering entries shifts every later index.
				al.add(rs_goonum);al.add(rs_goonam);al.add(rs_bdayqty);al.add(rs_bdayprice);
				al.add(rs_bdayamt);al.add(rs_edayqty);al.add(rs_edayprice);al.add(rs_edayamt);
                al.add(rs_bperiodqty);al.add(rs_bperiodprice);al.add(rs_bperiodamt);al.add(rs_eperiodqty);
                al.add(rs_eperiodprice);al.add(rs_eperiodamt);                
				arraylist.add(al);
			}
			// If there are no matching rows, "Record" maps to an empty list and never to null.
			hm.put("Record",arraylist);
			return hm;

		} catch (Exception ex) {
			// Any failure is logged and then rethrown as EJBException carrying only the message.
			// The original stack trace is not chained.
			log.writeLog("ERROR","","","StockManagerBean","getStockRepByDay","StockManagerBean--->getStockRepByDay():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
        	try{
        		// This runs on success and on failure alike. A failure to release the connection
        		// is printed and swallowed, so it cannot hide the result or the original
        		// exception.
        		if (conn != null) manager.freeConnection("usr",conn);
        	}catch(Exception ex){
            	System.out.println("关闭连接池失败!"+ex.getMessage());
            }
        }
	}

    /**
     * Builds the stock report for a date range. The dates get the same format assumptions and Feb
     * 29 handling as getStockRepByDay. pageCount and pageIndex are unused here too.
     */
    public HashMap getStockRepByMonth(String bdate,String edate,String wahnum,String goonum,String goonam,int pageCount,int pageIndex){
		Connection conn = null;
		HashMap hm=null;
		
		ArrayList arraylist = new ArrayList();
		String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear=0;
		try {
            hm=new HashMap();
			if(bdate != null && !bdate.equals("")){
	            byear = Integer.parseInt(bdate.trim().substring(0,4));
	            if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0)
                    System.out.println("StockManagerBean:getStockRepByMonth()-->提示:你输入的开始日期是润年,2月份是29天!");
                else if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29"))
                     bdate = bdate.trim().substring(0,8).trim()+"28";
	            tbdate = bdate.trim();
			}else
	              tbdate = "1900-01-01";

            if(edate != null && !edate.equals("")){
	            eyear = Integer.parseInt(edate.trim().substring(0,4));
	            if(eyear % 4 == 0 && eyear % 100 != 0 || eyear % 400 == 0)
                    System.out.println("StockManagerBean:getStockRepByMonth()-->提示:你输入的结束日期是润年,2月份是29天!");
                else if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29"))
                     edate = edate.trim().substring(0,8).trim()+"28";
	            tedate = edate.trim();
			}else
	              tedate = "3000-01-01";

            if(wahnum == null)
				wahnum = "";
			else
				wahnum = wahnum.trim();
			wahnum = Utils.pasteStr(wahnum);	
            
            if(goonum == null)
				goonum = "";
			else
				goonum = goonum.trim();
			goonum = Utils.pasteStr(goonum);
            
            if(goonam == null)
				goonam = "";
			else
				goonam = goonam.trim();
			goonam = Utils.pasteStr(goonam);
			goonam=Utils.specCharInSQL(goonam);
          
			conn = manager.getConnection("usr");
			// Parameter order is start date, end date, goods number, goods name, warehouse number.
			CallableStatement cs = conn.prepareCall("{call DBA.entsp_getStockReportByMonth(?,?,?,?,?)}");
            cs.setString(1,tbdate);
            cs.setString(2,tedate);
            cs.setString(3,goonum);
            cs.setString(4,goonam);
            cs.setString(5,wahnum);

			ResultSet rs= cs.executeQuery();
           
			while (rs.next()) {
				ArrayList al = new ArrayList();
				String rs_goonum = rs.getString("rs_goonum"); 
        	    if (rs_goonum == null) 
        			rs_goonum="";
        		else 
        			rs_goonum = rs_goonum.trim();
				 
                String rs_goonam = rs.getString("rs_goonam"); 
        	    if (rs_goonam == null) 
        			rs_goonam="";
        		else 
        			rs_goonam = rs_goonam.trim();

                //期初数量
                String rs_bperiodqty = rs.getString("rs_bperiodqty"); 
        	    // Only goods number, goods name and opening quantity default to "" when null.
        	    // Every other column below defaults to "0".
        	    if (rs_bperiodqty == null) 
        			rs_bperiodqty="";
        		else 
        			rs_bperiodqty = rs_bperiodqty.trim();

                //期初价格
                String rs_bperiodprice = rs.getString("rs_bperiodprice"); 
        	    // The empty-string check runs before trim, so a value made only of spaces is
        	    // trimmed to "" and does not become "0".
        	    if (rs_bperiodprice == null || rs_bperiodprice.equals("")) 
        			rs_bperiodprice="0";
        		else 
        			rs_bperiodprice = rs_bperiodprice.trim();

                //期初金额
                String rs_bperiodamt = rs.getString("rs_bperiodamt"); 
        	    if (rs_bperiodamt == null || rs_bperiodamt.equals("")) 
        			rs_bperiodamt="0";
        		else 
        			rs_bperiodamt = rs_bperiodamt.trim();

                //本月入库数量
                String rs_bmonthinqty = rs.getString("rs_bmonthinqty"); 
        	    if (rs_bmonthinqty == null || rs_bmonthinqty.equals("")) 
        			rs_bmonthinqty="0";
        		else 
        			rs_bmonthinqty = rs_bmonthinqty.trim();

                //本月入库金额
                String rs_bmonthinamt = rs.getString("rs_bmonthinamt"); 
        	    if (rs_bmonthinamt == null || rs_bmonthinamt.equals("")) 
        			rs_bmonthinamt="0";
        		else 
        			rs_bmonthinamt = rs_bmonthinamt.trim();

                //本月出库数量
                String rs_bmonthoutqty = rs.getString("rs_bmonthoutqty"); 
        	    if (rs_bmonthoutqty == null || rs_bmonthoutqty.equals("")) 
        			rs_bmonthoutqty="0";
        		else 
        			rs_bmonthoutqty = rs_bmonthoutqty.trim();
                
                //本月价格
                String rs_bmonthprice = rs.getString("rs_bmonthprice"); 
        	    if (rs_bmonthprice == null || rs_bmonthprice.equals("")) 
        			rs_bmonthprice="0";
        		else 
        			rs_bmonthprice = rs_bmonthprice.trim();
                
                //本月出库金额
                String rs_bmonthoutamt = rs.getString("rs_bmonthoutamt"); 
        	    if (rs_bmonthoutamt == null || rs_bmonthoutamt.equals("")) 
        			rs_bmonthoutamt="0";
        		else 
        			rs_bmonthoutamt = rs_bmonthoutamt.trim();
				
                //本月加工入库数量								

				String rs_bmonthmachinqty = rs.getString("rs_bmonthmachinqty"); 
        	    if (rs_bmonthmachinqty == null || rs_bmonthmachinqty.equals("")) 
        			rs_bmonthmachinqty="0";
        		else 
        			rs_bmonthmachinqty = rs_bmonthmachinqty.trim();
                
                //本月加工入库金额
				String rs_bmonthmachinamt = rs.getString("rs_bmonthmachinamt"); 
        	    if (rs_bmonthmachinamt == null || rs_bmonthmachinamt.equals("")) 
        			rs_bmonthmachinamt="0";
        		else 
        			rs_bmonthmachinamt = rs_bmonthmachinamt.trim();
				
                //月底入库数量
                String rs_emonthinqty = rs.getString("rs_emonthinqty"); 
        	    if (rs_emonthinqty == null || rs_emonthinqty.equals("")) 
        			rs_emonthinqty="0";
        		else 
        			rs_emonthinqty = rs_emonthinqty.trim();
                
                //月底入库金额
                 String rs_emonthinamt = rs.getString("rs_emonthinamt"); 
        	    if (rs_emonthinamt == null || rs_emonthinamt.equals("")) 
        			rs_emonthinamt="0";
        		else 
        			rs_emonthinamt = rs_emonthinamt.trim();
                
                //月底出库数量
                 String rs_emonthoutqty = rs.getString("rs_emonthoutqty"); 
        	    if (rs_emonthoutqty == null || rs_emonthoutqty.equals("")) 
        			rs_emonthoutqty="0";
        		else 
        			rs_emonthoutqty = rs_emonthoutqty.trim();
				
				//月底价格				
				String rs_emonthprice = rs.getString("rs_emonthprice"); 
        	    if (rs_emonthprice == null || rs_emonthprice.equals("")) 
        			rs_emonthprice="0";
        		else 
        			rs_emonthprice = rs_emonthprice.trim();
				
                //月底出库金额
                String rs_emonthoutamt = rs.getString("rs_emonthoutamt"); 
        	    if (rs_emonthoutamt == null || rs_emonthoutamt.equals("")) 
        			rs_emonthoutamt="0";
        		else 
        			rs_emonthoutamt = rs_emonthoutamt.trim();
				
                
				//加工需要数量								

				String rs_emonthmachoutqty = rs.getString("rs_emonthmachoutqty"); 
        	    if (rs_emonthmachoutqty == null || rs_emonthmachoutqty.equals("")) 
        			rs_emonthmachoutqty="0";
        		else 
        			rs_emonthmachoutqty = rs_emonthmachoutqty.trim();

				//加工需要金额								

				String rs_emonthmachoutamt = rs.getString("rs_emonthmachoutamt"); 
        	    if (rs_emonthmachoutamt == null || rs_emonthmachoutamt.equals("")) 
        			rs_emonthmachoutamt="0";
        		else 
        			rs_emonthmachoutamt = rs_emonthmachoutamt.trim();
				
				//清点数量	
				String rs_inventoryqty = rs.getString("rs_inventoryqty"); 
        	    if (rs_inventoryqty == null || rs_inventoryqty.equals("")) 
        			rs_inventoryqty="0";
        		else 
        			rs_inventoryqty = rs_inventoryqty.trim();
                
                //价格
                String rs_inventoryprice = rs.getString("rs_inventoryprice"); 
        	    if (rs_inventoryprice == null || rs_inventoryprice.equals("")) 
        			rs_inventoryprice="0";
        		else 
        			rs_inventoryprice = rs_inventoryprice.trim();
                
                //清点金额
                String rs_inventoryamt = rs.getString("rs_inventoryamt"); 
        	    if (rs_inventoryamt == null || rs_inventoryamt.equals("")) 
        			rs_inventoryamt="0";
        		else 
        			rs_inventoryamt = rs_inventoryamt.trim();
				
				//清点总数量	
				String rs_eperiodqty = rs.getString("rs_eperiodqty"); 
        	    if (rs_eperiodqty == null || rs_eperiodqty.equals("")) 
        			rs_eperiodqty="0";
        		else 
        			rs_eperiodqty = rs_eperiodqty.trim();
                
                // rs_eperiodprice is read here, but it is not added to the row. rs_bperiodprice,
                // rs_bmonthoutqty's neighbour rs_bmonthprice and rs_inventoryprice follow the row
                // order shown below.
                String rs_eperiodprice = rs.getString("rs_eperiodprice"); 
        	    if (rs_eperiodprice == null || rs_eperiodprice.equals("")) 
        			rs_eperiodprice="0";
        		else 
        			rs_eperiodprice = rs_eperiodprice.trim();
                
                //清点总金额
                String rs_eperiodamt = rs.getString("rs_eperiodamt"); 
        	    if (rs_eperiodamt == null || rs_eperiodamt.equals("")) 
        			rs_eperiodamt="0";
        		else 
        			rs_eperiodamt = rs_eperiodamt.trim();
                
                //颜色			
				String rs_colour = rs.getString("rs_colour"); 
        	    // The colour column also defaults to "0" when it is null or empty.
        	    if (rs_colour == null || rs_colour.equals("")) 
        			rs_colour="0";
        		else 
        			rs_colour = rs_colour.trim();
				
				// Each row has 23 positional entries. Note that opening price and inventory price
				// are read but not included. The monthly inbound price sits at index 6, before
				// outbound qty, and the month-end price sits at index 13.
				al.add(rs_goonum);al.add(rs_goonam);al.add(rs_bperiodqty);al.add(rs_bperiodamt);
                al.add(rs_bmonthinqty);al.add(rs_bmonthinamt);al.add(rs_bmonthprice);al.add(rs_bmonthoutqty);
                al.add(rs_bmonthoutamt);al.add(rs_bmonthmachinqty);al.add(rs_bmonthmachinamt);
				al.add(rs_emonthinqty);al.add(rs_emonthinamt);al.add(rs_emonthprice);al.add(rs_emonthoutqty);
				al.add(rs_emonthoutamt);al.add(rs_emonthmachoutqty);al.add(rs_emonthmachoutamt);
                al.add(rs_inventoryqty);al.add(rs_inventoryamt);al.add(rs_eperiodqty);al.add(rs_eperiodamt);
				al.add(rs_colour);
				arraylist.add(al);
			}
			hm.put("Record",arraylist);

			return hm;

		} catch (Exception ex) {
			log.writeLog("ERROR","","","StockManagerBean","getStockRepByMonth","StockManagerBean--->getStockRepByMonth():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
        	try{
        		// This releases to the same "usr" pool. A failure to release is only printed, as
        		// in getStockRepByDay.
        		if (conn != null) manager.freeConnection("usr",conn);
        	}catch(Exception ex){
            	System.out.println("关闭连接池失败!"+ex.getMessage());
            }
        }
	}

	
}
