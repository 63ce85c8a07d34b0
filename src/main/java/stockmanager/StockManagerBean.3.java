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

    static Logger log = new Logger();
	
	DBConnectionManager manager= null;
	
	/**取得月度库存明细表*/
	public HashMap getStockDisRepByMonth(String bdate, String edate, String wahnum, String goonum, String goonam, int pageCount, int pageIndex)
	{
		Connection conn = null;
		HashMap hm = null;

		ArrayList arraylist = new ArrayList();//数据集合Array
		String tbdate="";//开始日期
		String tedate="";//结束日期

		int byear=0;//开始日期的年号
		int eyear=0;//结束年期的年号

		try
		{

			hm = new HashMap();
			//处理开始日期,若开始日期为空,那么给予一个默认值
			if(bdate!=null&&!bdate.equals(""))
			{
				//日期格式为:2007-02-01
				byear=Integer.parseInt(bdate.trim().substring(0,4));
				//如果开始日期的年号是闰年,2月份是29天;平年2月没有29号
				//这样就不合法了,所以要处理下
				if((byear%4==0&&byear%100!=0)||(byear%400==0))
				{
					System.out.println("StockManagerBean:getStockRepByMonth()-->提示:你输入的开始日期是润年,2月份是29天!");
				}else
				{
					//如果开始日期是平年,并且提交了2月份的29号
					//2007-02-29
					if(bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29"))
					{
						//如果提交的平年是2月份的29号,那么就重置这个日期为28号2007-02-28
						bdate=bdate.trim().substring(0,8).trim()+"28";
					}
				}
				tbdate=bdate.trim();
			}else
			{
				//默认一个开始日期
				tbdate="1900-01-01";
			}

			//处理结束日期,若结束日期为空,那么给予一个默认值
			if(edate!=null&&!edate.equals(""))
			{
				//日期格式为:2007-02-01
				eyear=Integer.parseInt(edate.trim().substring(0,4));
				//如果结束日期的年号是闰年,2月份是29天;平年2月没有29号
				//这样就不合法了,所以要处理下
				if((eyear%4==0&&eyear%100!=0)||(eyear%400==0))
				{
					System.out.println("StockManagerBean:getStockRepByMonth()-->提示:你输入的结束日期是润年,2月份是29天!");
				}else
				{
					//如果结束日期是平年,并且提交了2月份的29号
					//2007-02-29
					if(edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29"))
					{
						//如果提交的平年是2月份的29号,那么就重置这个日期为28号2007-02-28
						edate=edate.trim().substring(0,8).trim()+"28";
					}
				}
				tedate=edate.trim();
			}else
			{
				//默认一个结束日期
				tedate="3000-01-01";
			}


			// Null filters become "" rather than null before being passed to the procedure.
			if(wahnum==null)//仓库
			{
				wahnum="";
			}else
			{
				wahnum=wahnum.trim();
			}

			wahnum = Utils.pasteStr(wahnum);

			if(goonum==null)//货品号
			{
				goonum="";
			}else
			{
				goonum=goonum.trim();
			}

			goonum = Utils.pasteStr(goonum);

			if(goonam==null)//货品名称
			{
				goonam="";
			}else
			{
				goonam=goonam.trim();
			}

			goonam = Utils.pasteStr(goonam);

			// The goods name alone also passes through specCharInSQL, after pasteStr.
			goonam = Utils.specCharInSQL(goonam);

			// manager is never set in this class. If it is still null here, the
			// NullPointerException is caught below and rethrown as an EJBException.
			conn=manager.getConnection("usr");
			
			// The five parameters are bound by position: start date, end date, goods number, goods
			// name, warehouse. This order must match the procedure.
			CallableStatement cs= conn.prepareCall("{call DBA.entsp_getStockDisReportByMonth(?,?,?,?,?)}");//月度库存明细表
			
			cs.setString(1,tbdate);//开始日期
			cs.setString(2,tedate);//结束日期
			cs.setString(3,goonum);//货品号
			cs.setString(4,goonam);//货品名称
			cs.setString(5,wahnum);//仓库
			
			ResultSet rs=cs.executeQuery();//执行RUN
			java.util.ArrayList<String> al;
			String rs_goonum="";//货号
			String rs_goonam="";//品名
			String rs_bperiodqty="";//期初数量
			String rs_bperiodprice="";//期初单价
			String rs_bperiodamt="";//期初金额

			String rs_bmonthinqty="";//本月入库
			String rs_bmonthinamt="";//本月入库
			String rs_bmonthoutqty="";//本月销售
			String rs_bmonthprice="";//本月单价
			String rs_bmonthoutamt="";//本月销售

			String rs_bmonthmachinqty="";//本月生产
			String rs_bmonthmachinamt="";//本月生产
			String rs_emonthinqty="";//销售退货
			String rs_emonthinamt="";//销售退货

			String rs_emonthprice="";//本月单价
			String rs_emonthoutqty="";//领用出库
			String rs_emonthoutamt="";//领用出库
			String rs_emonthmachoutqty="";//领用生产
			String rs_emonthmachoutamt="";//领用生产

			String rs_inventoryqty="";//调剂盘点
			String rs_inventoryprice="";//调剂盘点
			String rs_inventoryamt="";//调剂盘点
			String rs_eperiodqty="";//期末数量
			String rs_eperiodprice="";//期末单价

			String rs_eperiodamt="";//期末金额
			String rs_colour = "";//颜色

      // Each result row becomes one list. With no rows, "Record" maps to an empty list, not null.
      while(rs.next())//如果还有数据
      {
          al = new java.util.ArrayList<String>();//每一条记录
          rs_goonum=rs.getString("rs_goonum");//货号
					if(rs_goonum==null)
					{
						rs_goonum="";
					}else
					{
						rs_goonum=rs_goonum.trim();
					}

					rs_goonam=rs.getString("rs_goonam");//品名
					if(rs_goonam==null)
					{
						rs_goonam="";
					}else
					{
						rs_goonam=rs_goonam.trim();
					}

					rs_bperiodqty=rs.getString("rs_bperiodqty");//期初数量
					if(rs_bperiodqty==null)
					{
						rs_bperiodqty="";
					}else
					{
						rs_bperiodqty=rs_bperiodqty.trim();
					}

					// From here on, null or empty values become "0" so numeric columns always hold
					// a number string. Only the goods number and name become "".
					rs_bperiodprice=rs.getString("rs_bperiodprice");//期初单价
					if(rs_bperiodprice==null||rs_bperiodprice.equals(""))
					{
						rs_bperiodprice="0";
					}else
					{
						rs_bperiodprice=rs_bperiodprice.trim();
					}

					rs_bperiodamt=rs.getString("rs_bperiodamt");//期初金额
					if(rs_bperiodamt==null||rs_bperiodamt.equals(""))
					{
						rs_bperiodamt="0";
					}else
					{
						rs_bperiodamt=rs_bperiodamt.trim();
					}

					rs_bmonthinqty=rs.getString("rs_bmonthinqty");//本月入库
					if(rs_bmonthinqty==null||rs_bmonthinqty.equals(""))
					{
						rs_bmonthinqty="0";
					}else
					{
						rs_bmonthinqty=rs_bmonthinqty.trim();
					}


					rs_bmonthinamt=rs.getString("rs_bmonthinamt");//本月入库
					if(rs_bmonthinamt==null||rs_bmonthinamt.equals(""))
					{
						rs_bmonthinamt="0";
					}else
					{
						rs_bmonthinamt=rs_bmonthinamt.trim();
					}


					rs_bmonthoutqty=rs.getString("rs_bmonthoutqty");//本月销售
					if(rs_bmonthoutqty==null||rs_bmonthoutqty.equals(""))
					{
						rs_bmonthoutqty="0";
					}else
					{
						rs_bmonthoutqty=rs_bmonthoutqty.trim();
					}


					rs_bmonthprice=rs.getString("rs_bmonthprice");//本月单价
					if(rs_bmonthprice==null||rs_bmonthprice.equals(""))
					{
						rs_bmonthprice="0";
					}else
					{
						rs_bmonthprice=rs_bmonthprice.trim();
					}


					rs_bmonthoutamt=rs.getString("rs_bmonthoutamt");//本月销售
					if(rs_bmonthoutamt==null||rs_bmonthoutamt.equals(""))
					{
						rs_bmonthoutamt="0";
					}else
					{
						rs_bmonthoutamt=rs_bmonthoutamt.trim();
					}


					rs_bmonthmachinqty=rs.getString("rs_bmonthmachinqty");//本月生产
					if(rs_bmonthmachinqty==null||rs_bmonthmachinqty.equals(""))
					{
						rs_bmonthmachinqty="0";
					}else
					{
						rs_bmonthmachinqty=rs_bmonthmachinqty.trim();
					}

					rs_bmonthmachinamt=rs.getString("rs_bmonthmachinamt");//本月生产
					if(rs_bmonthmachinamt==null||rs_bmonthmachinamt.equals(""))
					{
						rs_bmonthmachinamt="0";
					}else
					{
						rs_bmonthmachinamt=rs_bmonthmachinamt.trim();
					}


					rs_emonthinqty=rs.getString("rs_emonthinqty");//销售退货
					if(rs_emonthinqty==null||rs_emonthinqty.equals(""))
					{
						rs_emonthinqty="0";
					}else
					{
						rs_emonthinqty=rs_emonthinqty.trim();
					}


					rs_emonthinamt=rs.getString("rs_emonthinamt");//销售退货
					if(rs_emonthinamt==null||rs_emonthinamt.equals(""))
					{
						rs_emonthinamt="0";
					}else
					{
						rs_emonthinamt=rs_emonthinamt.trim();
					}



					rs_emonthoutqty=rs.getString("rs_emonthoutqty");//领用出库
					if(rs_emonthoutqty==null||rs_emonthoutqty.equals(""))
					{
						rs_emonthoutqty="0";
					}else
					{
						rs_emonthoutqty=rs_emonthoutqty.trim();
					}


					rs_emonthprice=rs.getString("rs_emonthprice");//本月单价
					if(rs_emonthprice==null||rs_emonthprice.equals(""))
					{
						rs_emonthprice="0";
					}else
					{
						rs_emonthprice=rs_emonthprice.trim();
					}


					rs_emonthoutamt=rs.getString("rs_emonthoutamt");//领用出库
					if(rs_emonthoutamt==null||rs_emonthoutamt.equals(""))
					{
						rs_emonthoutamt="0";
					}else
					{
						rs_emonthoutamt=rs_emonthoutamt.trim();
					}

					rs_emonthmachoutqty=rs.getString("rs_emonthmachoutqty");//领用生产
					if(rs_emonthmachoutqty==null||rs_emonthmachoutqty.equals(""))
					{
						rs_emonthmachoutqty="0";
					}else
					{
						rs_emonthmachoutqty=rs_emonthmachoutqty.trim();
					}

					rs_emonthmachoutamt=rs.getString("rs_emonthmachoutamt");//领用生产
					if(rs_emonthmachoutamt==null||rs_emonthmachoutamt.equals(""))
					{
						rs_emonthmachoutamt="0";
					}else
					{
						rs_emonthmachoutamt=rs_emonthmachoutamt.trim();
					}


					rs_inventoryqty=rs.getString("rs_inventoryqty");//调剂盘点
					if(rs_inventoryqty==null||rs_inventoryqty.equals(""))
					{
						rs_inventoryqty="0";
					}else
					{
						rs_inventoryqty=rs_inventoryqty.trim();
					}

					rs_inventoryprice=rs.getString("rs_inventoryprice");//调剂盘点
					if(rs_inventoryprice==null||rs_inventoryprice.equals(""))
					{
						rs_inventoryprice="0";
					}else
					{
						rs_inventoryprice=rs_inventoryprice.trim();
					}

					rs_inventoryamt=rs.getString("rs_inventoryamt");//调剂盘点
					if(rs_inventoryamt==null||rs_inventoryamt.equals(""))
					{
						rs_inventoryamt="0";
					}else
					{
						rs_inventoryamt=rs_inventoryamt.trim();
					}

					rs_eperiodqty=rs.getString("rs_eperiodqty");//期末数量
					if(rs_eperiodqty==null||rs_eperiodqty.equals(""))
					{
						rs_eperiodqty="0";
					}else
					{
						rs_eperiodqty=rs_eperiodqty.trim();
					}

					rs_eperiodprice=rs.getString("rs_eperiodprice");//期末单价
					if(rs_eperiodprice==null||rs_eperiodprice.equals(""))
					{
						rs_eperiodprice="0";
					}else
					{
						rs_eperiodprice=rs_eperiodprice.trim();
					}

					rs_eperiodamt=rs.getString("rs_eperiodamt");//期末金额
					if(rs_eperiodamt==null||rs_eperiodamt.equals(""))
					{
						rs_eperiodamt="0";
					}else
					{
						rs_eperiodamt=rs_eperiodamt.trim();
					}

					// A missing colour becomes "0", not "", the same as the numeric columns.
					rs_colour=rs.getString("rs_colour");//颜色
					if(rs_colour==null||rs_colour.equals(""))
					{
						rs_colour="0";
					}else
					{
						rs_colour=rs_colour.trim();
					}

					// The order here differs from the fetch order above: the month price sits
					// before sales qty, and the second month price sits before issue qty.
					al.add(rs_goonum);//添加 货号
					al.add(rs_goonam);//添加 品名
					al.add(rs_bperiodqty);//添加 期初数量
					al.add(rs_bperiodamt);//添加 期初金额

					al.add(rs_bmonthinqty);//添加 本月入库
					al.add(rs_bmonthinamt);//添加 本月入库
					al.add(rs_bmonthprice);//添加 本月单价
					al.add(rs_bmonthoutqty);//添加 本月销售
					al.add(rs_bmonthoutamt);//添加 本月销售

					al.add(rs_bmonthmachinqty);//添加 本月生产
					al.add(rs_bmonthmachinamt);//添加 本月生产
					al.add(rs_emonthinqty);//添加 销售退货
					al.add(rs_emonthinamt);//添加 销售退货
					al.add(rs_emonthprice);//添加 本月单价

					al.add(rs_emonthoutqty);//添加 领用出库
					al.add(rs_emonthoutamt);//添加 领用出库
					al.add(rs_emonthmachoutqty);//添加 领用生产
					al.add(rs_emonthmachoutamt);//添加 领用生产
					al.add(rs_inventoryqty);//添加 调剂盘点

					al.add(rs_inventoryamt);//添加 调剂盘点
					al.add(rs_eperiodqty);//添加 期末数量
					al.add(rs_eperiodamt);//添加 期末金额
					al.add(rs_colour);//添加 颜色
					// Each row holds 23 strings in this fixed order, and callers read them by
					// position: goods number, name, opening qty, opening amount, month in qty, in
					// amount, month price, sales qty, sales amount, production qty, production
					// amount, sales-return qty, return amount, second month price, issue qty,
					// issue amount, issue-to-production qty and amount, adjustment qty, adjustment
					// amount, closing qty, closing amount, colour. The opening, adjustment and
					// closing unit prices are read but not placed in the row, so inserting a value
					// shifts every later index.
					arraylist.add(al);//添加到集合里面去
      }

			hm.put("Record",arraylist);//添加集合
			return hm;
		}catch(Exception ex)
		{
			// The error is logged and rethrown as an EJBException that carries only the message
			// text.
			log.writeLog("ERROR","","","StockManagerBean","getStockDisRepByMonth", "StockManagerBean--->getStockDisRepByMonth():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally
		{
			try
			{
				// The connection is returned to the "usr" pool on both the success and error
				// paths. A failure in that step is only printed, so it never hides the result or
				// the original exception.
				if(conn!=null)
				{
					manager.freeConnection("usr",conn);//释放连接池中的链接
				}
			}catch(Exception ex)
			{
				System.out.println("关闭连接池失败!"+ex.getMessage());
			}
		}
	}
	/**
	 * This overload packs its arguments into a map under fixed keys and delegates to the map-based
	 * serachWahSet. vtopRadio is always "", and pageCount and pageIndex are boxed to Integer.
	 */
	public StringBuffer serachWahSet(String tenantID, String usr_id, String search, String wahnum, String goonum,String goonam,String limit,
                                            String disqty,int pageCount, int pageIndex,String strorder, String colid, String splnam)
	{
    HashMap hmpa = new HashMap();
    hmpa.put("tenantID", tenantID);
    hmpa.put("usr_id", usr_id);
    hmpa.put("search", search);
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
    hmpa.put("vtopRadio", "");
    return serachWahSet(hmpa);

	}
}
