package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 入厂入库单Bean
 */
public class StockindepotBean {
    static Logger log =new common.log.Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private StockManagerBean stock = null;
    private String tenantID = "";

    /**
	 * 查询所有的入厂入库单
	 * @param stockindnum 要查询的入厂入库单单号
	 * @param bdate 开始日期
	 * @param edate 结束日期
	 * @param operator 要查询的入厂入库单的操作人
	 * @param splnam 要查询的入厂入库单的供货商名称
	 * @param pageCount 当前页面显示几条记录
	 * @param pageIndex 要查询的入厂入库单是第几页的
	 * @param wahnum 仓库号
	 * @param usrid 操作人
	 * @return HashMap
	 */
	public HashMap searchAllStockInd(
			                                            String stockindnum,
	                                                    String bdate, 
			                                            String edate,
	                                                    String operator,
	                                                    String splnam,
	                                                    String stockordnum,
	                                                    String goods,
	                                                    int pageCount,
														int pageIndex,
														String wahnum,
														String usrid) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList<ArrayList> al_Tmp = new ArrayList<ArrayList>();//查询的临时结果暂放
		ArrayList al_Tmp2 = new ArrayList();//查询的临时结果暂放
		ArrayList arraylist = new ArrayList();//结果暂放
		ArrayList stfinf = new ArrayList();
		
		Vector vectorModprm = null; 
		String prmflg = "F";
		String stfcod = "";
		String strstfcod = "";
		String stfnam = "";
		String strstfinfo = "";

		String tbdate = "";
		String tedate = "";

		int byear = 0;
		int eyear = 0;

		String strSql = "";
		//计数器
        int count = 0;
        String strStockindnum = "";
        String strSplnum = "";
        String strStockordnum = "";
        String strOperator = "";
        String strGoods = "";
        String strWahnum = "";
        //查询结果变量
        String strstockindnum = "";
        String stroperator = "";
        String strcheckman = "";
        String strwahman = "";
        String strrecdat = "";//进货日期
        String strremark = "";
        String stroperatdate = "";
        String stroperatornam = "";
        String strwahnam = "";
        String strstatus = "";
        String strstockordnum = "";
        String strsplnam = "";
        String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String price = "";
		String amt = "";
		String remark = "";
		String disqty = "";
		
		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");

			//获得前台信息--begin--
			//如果bdate，edate为默认值，系统默认为一个月
			String datetime1 = "";
			String datetimebefor = "";
			if (bdate.equals("B")||edate.equals("E")) {
				java.util.Date date = new java.util.Date();
				datetime1 = new java.sql.Timestamp(date.getTime()).toString();
				datetime1 = datetime1.substring(0,10);

				long end = date.getTime();//取得该毫秒数
				java.util.Date dates = new java.util.Date(end - 2592000000L);//当前时间减30天   (计算机时间是毫秒计算的) 1秒 =1000毫秒
			    SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = ffs.format((java.util.Date) dates);
				bdate = datetimebefor;
				edate = datetime1;
			}
			    //处理闰年与2月
				if (bdate != null&& !bdate.equals("")) {
					byear = Integer.parseInt(bdate.trim().substring(0,4));
					if (byear % 4 == 0&& byear % 100 != 0 || byear % 400 == 0) {
						System.out
								.println("StockindepotBean:searchAllStockInd()-->提示:你输入的开始日期是润年,2月份是29天!");
					} else if (bdate.trim().substring(5,7).trim().equals("02")&& bdate.trim().substring(8,10).trim().equals("29")) {
						bdate = bdate.trim().substring(0,8).trim() + "28";
					}
					tbdate = Utils.specCharInSQL(Utils.pasteStr(bdate.trim())) + " 00:00:00.000";//format hh:mm:ss
				} else {
					tbdate = "1900-01-01";
				}
				if (edate != null && !edate.equals("")) {
					eyear = Integer.parseInt(edate.trim().substring(0,4));
					if (eyear % 4 == 0&& eyear % 100 != 0 || eyear % 400 == 0) {
						System.out
								.println("StockindepotBean:searchAllStockInd()-->提示:你输入的结束日期是润年,2月份是29天!");
					} else if (edate.trim().substring(5,7).trim().equals("02")&& edate.trim().substring(8,10).trim().equals("29")) {
						edate = edate.trim().substring(0,8).trim() + "28";
					}
					tedate = Utils.specCharInSQL(Utils.pasteStr(edate.trim())) + " 23:59:59.000";
				} else {
					tedate = "3000-01-01";
				}
				
				 if (usrid == null) {
					 usrid = "";
				 }else{
					 usrid = usrid.trim();
				 }
		//查询所有的人还是仅自己的-begin
				 vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301",tenantID);
				 if(vectorModprm != null && vectorModprm.size()>0)
				 {
	
					 prmflg = vectorModprm.get(5).toString();
					 if(prmflg != null && !prmflg.equals(""))
					    {
							prmflg = prmflg.trim();
						}
				     else
					    {
							prmflg = "F";
						}
				  }

				 //根据用户获取操作员
				 stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
				 if(stfinf != null && stfinf.size()>0)
				 {
					 if(stfinf.get(1) == null)
					 {
						 stfcod = "";
					 }
					 else
					 {
						 stfcod = stfinf.get(1).toString().trim();
					 }

					  if(stfinf.get(0) == null)
					  {
						  stfnam = "";
					  }
					  else
					  {
						  stfnam = stfinf.get(0).toString().trim();
					  }
				 }
		
				 
				 if(prmflg.equals("F"))//只看自己的记录或自己主管仓库的记录
	             {
	                 strstfinfo = " and (isnull(ch.c_operator,'')='"+stfcod+"' "+"or isnull((select tw.c_dir from tba_wahset as tw where tw.c_wahnum = ch.c_wahnum),'') like '%"+stfnam+"%')";
	             }
		      //查询所有的人还是仅自己的-end
				 
			if (stockindnum == null) {
				stockindnum = "";
			} else {
				stockindnum = stockindnum.trim();
			}
            stockindnum = Utils.pasteStr(stockindnum);
            stockindnum = Utils.specCharInSQL(stockindnum);
			if (stockindnum.equals("")) {
				strStockindnum = "";
			} else {
				strStockindnum = " and isnull(ch.c_stockindnum,'') like '%"+ stockindnum + "%' ";
			}
			
			if (splnam == null) {
				splnam = "";
			} else {
				splnam = splnam.trim();
			}
            splnam = Utils.pasteStr(splnam);
            splnam = Utils.specCharInSQL(splnam);
			if (splnam.equals("")) {
				strSplnum = "";
			} else {
				strSplnum = " and (isnull(ch.c_splnum,'') in (select sp.c_splnum from tba_splcod as sp where sp.c_splnam like '%"+splnam+"%')) ";
			}

			if (stockordnum == null) {
				stockordnum = "";
			} else {
				stockordnum = stockordnum.trim();
			}
            stockordnum = Utils.pasteStr(stockordnum);
            stockordnum = Utils.specCharInSQL(stockordnum);
			if (stockordnum.equals("")) {
				strStockordnum = "";
			} else {
				strStockordnum = " and isnull(ch.c_stockordnum,'') like '%"+ stockordnum + "%' ";
			}
			
			if (operator == null) {
				operator = "";
			} else {
				operator = operator.trim();
			}
            operator = Utils.pasteStr(operator);
            operator = Utils.specCharInSQL(operator);
			if (operator.equals("")) {
				strOperator = "";
			} else {
				strOperator = " and isnull(ch.c_operator,'')='" + operator + "' ";
			}
			
			if (goods == null) {
				goods = "";
			} else {
				goods = goods.trim();
			}
            goods = Utils.pasteStr(goods);
            goods = Utils.specCharInSQL(goods);
			if (goods.equals("")) {
				strGoods = " and ch.c_stockindnum *= isnull(cd.c_stockindnum,'')";
			} else {
				strGoods = " and ch.c_stockindnum = isnull(cd.c_stockindnum,'') and (lower(isnull(cd.c_goonam,'')) like lower('%"+ goods+ "%') "
				         + " or lower(isnull(cd.c_goonum,'')) like lower('%"+ goods+ "%') "
				         + " or lower(isnull(cd.c_standard,'')) like lower('%"+ goods+ "%')) ";
			}
			
			if (wahnum == null) {
				wahnum = "";
			} else {
				wahnum = wahnum.trim();
			}
            wahnum = Utils.pasteStr(wahnum);
            wahnum = Utils.specCharInSQL(wahnum);
			if (!wahnum.equals("")) {
				strWahnum = " and isnull(ch.c_wahnum,'') = '"+ wahnum+ "' ";
			}
			//获得前台信息--end--
			
			strSql = "select ch.c_stockindnum,"
				+ "substring(ch.c_operatdate,1,10),"
				+ "ch.c_operator,"
				+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as operatorman,"
				+ "ch.c_status,"
				+ "substring(ch.c_recdat,1,10),"
				+ "ch.c_stockordnum,"
				+ "ch.c_splnum,"
				+ "ch.c_remark,"
				+ "ch.c_wahnum,"
				+ "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as splnam,"
				+ "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam,"
				+ "cd.c_goonum,"
				+ "cd.c_goonam,"
				+ "cd.c_standard,"
				+ "cd.c_unit,"
				+ "cd.c_qty,"
				+ "cd.c_remark,"
				+ "cd.c_amt,"
				+ "cd.c_price, "
			    + "ch.c_contractnum,"//合同号
			    + "ch.c_checkman,"//检验员
			    + "ch.c_recmrk,"
			    + "ch.c_wahman,"//仓管员
			    + "cd.c_disqty"
				+ " from DBA.tbs_stockindepoth as ch " 
				+ ", DBA.tbs_stockindepotd as cd "
				+ "where ch.c_recdat between '" + tbdate + "' and '"+ tedate + "'"
				+ " and isnull(c_recmrk,'') = 'I' "//查询入厂入库单
				+ strStockindnum
				+ strSplnum
				+ strStockordnum
				+ strOperator
				+ strGoods
				+ strstfinfo //值域过滤条件
				+ strWahnum
				+ "order by ch.c_operatdate desc , ch.c_stockindnum desc";
			al_Tmp = dbManipulation.execSQL(strSql,25);
			Iterator it = al_Tmp.iterator(); 
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
			    al_Tmp2 = (ArrayList)it.next();
			    //只取当前页的记录
			    if (!(count>=pageCount*(pageIndex-1) && count<pageCount*pageIndex)) {
			       count++;
			       continue;
			    }else{
			    	count++;
			    }
			    
			    //用于装载单条记录的各个字段值--begin
			    if (al_Tmp2.get(0) == null) {
			    	strstockindnum = "";
			    } else {
			    	strstockindnum = al_Tmp2.get(0).toString().trim();
			    }
				if ((al_Tmp2.get(1) == null)||al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
					stroperatdate = "";
				} else {
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}
				if (al_Tmp2.get(2) == null) {
					stroperator = "";
				} else {
					stroperator = al_Tmp2.get(2).toString().trim();
				}
				if (al_Tmp2.get(3) == null) {
					stroperatornam = "";
				} else {
					stroperatornam = al_Tmp2.get(3).toString().trim();
				}
				if ((al_Tmp2.get(4) == null)
						|| al_Tmp2.get(4).toString().trim().equals("")) {
					strstatus = "录入";
				} else {
					switch (Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
	                    case 0 :
		                    strstatus = "作废";//若状态为0则表示该单已作废
		                    break;
		                case 1 :
			                strstatus = "录入";
			                break;
		                case 2 :
			                strstatus = "确认";
			                break;
		                case 3 :
			                strstatus = "申请审批";
			                break;
		                case 4 :
			                strstatus = "审批退回";
			                break;
		                case 5 :
			                strstatus = "审批通过未确认";
			                break;
		                case 6 :
			                strstatus = "审批通过";
			                break;
						default :
			                strstatus = "录入";
			                break;
					}
				}
				if ((al_Tmp2.get(5) == null)||al_Tmp2.get(5).toString().trim().equals("1900-01-01")) {
					strrecdat = "";
				}else{
					strrecdat = al_Tmp2.get(5).toString().trim();
				}
				if (al_Tmp2.get(6) == null) {
					strstockordnum = "";
				} else {
					strstockordnum = al_Tmp2.get(6).toString().trim();
				}
				
				if (al_Tmp2.get(8) == null) {
					strremark = "";
				} else {
					strremark = al_Tmp2.get(8).toString().trim();
				}

				if (al_Tmp2.get(10) == null) {
					strsplnam = "";
				} else {
					strsplnam = al_Tmp2.get(10).toString().trim();
				}
				if (al_Tmp2.get(11) == null) {
					strwahnam = "";
				} else {
					strwahnam = al_Tmp2.get(11).toString().trim();
				}
				if (al_Tmp2.get(12) == null) {
					goonum = "";
				} else {
					goonum = al_Tmp2.get(12).toString().trim();
				}
				if (al_Tmp2.get(13) == null) {
					goonam = "";
				} else {
					goonam = al_Tmp2.get(13).toString().trim();
				}
				if (al_Tmp2.get(14) == null) {
					standard = "";
				} else {
					standard = al_Tmp2.get(14).toString().trim();
				}
				if (al_Tmp2.get(15) == null) {
					unit = "";
				} else {
					unit = al_Tmp2.get(15).toString().trim();
				}
				if (al_Tmp2.get(16) == null) {
					qty = "";
				} else {
					qty = al_Tmp2.get(16).toString().trim();
				}
				if (al_Tmp2.get(17) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(17).toString().trim();
				}
				if (al_Tmp2.get(18) == null) {
					amt = "";
				} else {
					amt = al_Tmp2.get(18).toString().trim();
				}
				if (al_Tmp2.get(19) == null) {
					price = "";
				} else {
					price = al_Tmp2.get(19).toString().trim();
				}
				if (al_Tmp2.get(21) == null) {
					strcheckman = "";
				} else {
					strcheckman = al_Tmp2.get(21).toString().trim();
				}
				if (al_Tmp2.get(23) == null) {
					strwahman = "";
				} else {
					strwahman = al_Tmp2.get(23).toString().trim();
				}
				if (al_Tmp2.get(24) == null) {
					disqty = "";
				} else {
					disqty = al_Tmp2.get(24).toString().trim();
				}
				
				//用于装载单条记录的各个字段值--end
				
				al.add(strstockindnum);//入厂入库编号
				al.add(stroperatdate);//操作日期
				al.add(stroperator);//操作员编号
				al.add(stroperatornam);//操作员姓名
				al.add(strstatus);//状态
				al.add(strrecdat);	 //进货日期
				al.add(strstockordnum);//采购单号
				al.add(strremark);//备注
				al.add(strsplnam);//供货商名字
				al.add(strwahnam);//仓库名
				al.add(goonum);//进货单商品编号
				al.add(goonam);	 //进货单种商品名称
				al.add(standard);// 规格
				al.add(unit);//单位
    		    al.add(qty);//数量
    		    al.add(remark);//商品备注
    		    al.add(amt);//实际金额
				al.add(price);//价格
				al.add(strcheckman);//检验员
				al.add(strwahman);//仓管员
    	        al.add(disqty);//合格数量
				arraylist.add(al);
			}
			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			 log.writeLog("ERROR","","","StockindepotBean","searchAllStockInd","StockindepotBean--->searchAllStockInd():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockindepotBean-->searchAllStockInd():关闭数据库失败"+ e.getMessage());
			}
		}
	}

	/**
	 * 更新库存
	 * 
	 * @param wahnum
	 *            仓库号
	 * @param indepotd
	 *            入库信息
	 * @param recmrk 入库标记
	 * @return boolean
	 */
	public boolean updStockIndepotForStock(String wahnum,Vector indepotd,String recmrk) {
		stockindepotdBean indepotdbean = null;
		String goonum = "";
		String qty = "";
		String price = "";
	    String amt = "";
	    String remark = "";
	    String disqty = "";
	    boolean updflg = false;

		if (wahnum == null) {
			wahnum = "";
		} else {
			wahnum = wahnum.trim();
		}
		if (recmrk == null) {
			recmrk = "";
		} else {
			recmrk = recmrk.trim();
		}
		try {
			if (!wahnum.equals("") && indepotd !=null ) {
				for(int i=0;i<indepotd.size();i++)
				{
					indepotdbean = new stockindepotdBean();
					indepotdbean = (stockindepotdBean)indepotd.get(i);
					goonum = indepotdbean.getGoonum();
					qty = indepotdbean.getQty();
					price = indepotdbean.getPrice();
					amt = indepotdbean.getAmt();
					remark = indepotdbean.getRemark();
					disqty = indepotdbean.getDisqty();
					if(goonum == null)
					{
						goonum = "";
					}
					else
					{
						goonum = goonum.trim();
					}
					if(qty == null || qty.equals(""))
					{
						qty = "0";
					}
					else
					{
						qty = qty.trim();
					}
					if(disqty == null || disqty.equals(""))
					{
						disqty = "0";
					}
					else
					{
						disqty = disqty.trim();
					}
					if(price == null || price.equals(""))
					{
						price = "0";
					}
					else
					{
						price = price.trim();
					}
					if(amt == null || amt.equals(""))
					{
						amt = "0";
					}
					else
					{
						amt = amt.trim();
					}
					if(remark == null)
					{
						remark = "0";
					}
					else
					{
						remark = remark.trim();
					}
					if (!"B".equals(remark)) {
					    updflg = stock.renewalStock(wahnum,goonum,"",qty,price,amt,remark,recmrk,disqty);
					 }
				}
			}
			return updflg;
		} catch (Exception ex) {
			 log.writeLog("ERROR","","","StockindepotBean","updStockIndepotForStock","StockindepotBean--->updStockIndepotForStock():异常"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}

	}


}
