package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

import trade.baseinfo.EnterFileControl;

public class SelloutdepotBean
{
	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;

	
	ModSesBean modSes = null;

	/**
	 * 根据出仓通知的序号号，增加对应的明细子表的记录
	 * 
	 * @param tenantID
	 * @param modNum
	 * @param selloutdnum
	 * @param vector
	 * @throws EJBException
	 */
	private void addOneSellOutd(String tenantID, String modNum, String selloutdnum, Vector vector) throws EJBException
	{
		DBManipulation1 dbManipulation1 = null;

		String strSql = "", c_colnum = "", cloTxt = "", strCol = "", pic = "", guid = "", shipmentnum = "", goonum = "";
	    ArrayList al_Tmp = new ArrayList(), al_Tmp2 = new ArrayList();

		try
		{
			if (vector != null)
			{

				tenantID = Utils.getTenantID(tenantID);

				dbManipulation1 = new DBManipulation1("usr", tenantID);
				modNum = Utils.nullToDefault(modNum, "SaleOut_edit");

				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");

				for (int i = 0; i < arraylist.size(); i++)
				{
					c_colnum += (((ArrayList) arraylist.get(i)).get(12) == null ? "" : (((ArrayList) arraylist.get(i)).get(12)
							.toString().trim())
							+ ",");
				}

				c_colnum += "c_seqno,c_oriseqno";

				selloutdnum = Utils.nullToSpace(selloutdnum);
				String selloutdnumSql = Utils.pasteStr(selloutdnum);

				new EnterFileControl();
				String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");				
					
				// 开始循环处理数据
				for (int i = 0; i < vector.size(); i++)
				{
					String inseqno = "";
					String inorseqno = "";
					cloTxt = "";
					al_Tmp = (ArrayList) vector.get(i);
					for (int j = 0; j < arraylist.size(); j++)
					{
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? "" : ((ArrayList) arraylist.get(j)).get(12)
								.toString().trim());
						if (strCol.equals("c_goonum"))
						{
							goonum= (al_Tmp.get(j + 3)==null?"":al_Tmp.get(j + 3).toString().trim());
							break;
						}
					}
					for (int j = 0; j < arraylist.size(); j++)
					{
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? "" : ((ArrayList) arraylist.get(j)).get(12)
								.toString().trim());
						if (strCol.equals("c_packsize") || strCol.equals("c_otherqty") || strCol.equals("c_otherprice") || strCol.equals("c_qty"))
						{
							cloTxt += (al_Tmp.get(j + 3) == null ? "0" : (Utils.pasteStr(al_Tmp.get(j + 3).toString().trim()) + "','"));
						} else if (strCol.equals("c_leavedate") || strCol.equals("c_shipdate"))
						{
							cloTxt += (al_Tmp.get(j + 3) != null && !al_Tmp.get(j + 3).equals("") ? Utils.pasteStr(al_Tmp.get(j + 3).toString()
									.trim())
									+ "','" : "1900-01-01 00:00:00.0" + "','");
						} else if (strCol.equals("c_pic"))
						{
							pic = (al_Tmp.get(al_Tmp.size()-3) == null ? "" : Utils.pasteStr(al_Tmp.get(al_Tmp.size()-3).toString().trim()));
							// 扫描件文件路径
							guid = (al_Tmp.get(al_Tmp.size()-2) == null ? "" : Utils.pasteStr(al_Tmp.get(al_Tmp.size()-2).toString().trim()));
							shipmentnum = (al_Tmp.get(al_Tmp.size()-1) == null ? "" : Utils.pasteStr(al_Tmp.get(al_Tmp.size()-1).toString().trim()));
							cloTxt += (pic) + "','";
						} else
						{
							cloTxt += (al_Tmp.get(j + 3) == null ? "" : (Utils.specialChar(al_Tmp.get(j + 3).toString().trim()) + "','"));
						}
					}
				
					/**
					 * 处理图片信息
					 */
					FileInputStream inputtextfile = null;
					byte[] buffer = null;
					String[] pics = null;			
					File files = null;
					File files1 = null;

					FileOutputStream fileout = null;

					if (!pic.equals("")&&guid.equals("H"))
					{	
						try
						{
							pics = pic.split(";");						
							for (int t = 0; t < pics.length; t++)
							{
								inputtextfile = new FileInputStream(syspath + "/Shipmenth/" + shipmentnum + "/" + goonum + "/" + pics[t]);
								
								int len = inputtextfile.available();
								buffer = new byte[len];
								inputtextfile.read(buffer);				
								inputtextfile.close();
								
								files = new File(syspath + "/SaleOut/" + selloutdnum + "/" + goonum );
								if (!files.exists())
								{
									files.mkdirs();
								}

								files1 = new File(syspath + "/SaleOut/" + selloutdnum + "/" + goonum + "/" + pics[t]);
								
								fileout = new FileOutputStream(files1);
								fileout.write(buffer);

								fileout.close();
							}
						} catch (Exception e)
						{
							String errorMess = codset.ExceptionHandle.exceptionHandle(3, e.getMessage());
		    	        	System.out.println("ShipSesBean-->uptShipsesDNew-->转移图片error="+errorMess);        	
						}
					}
					inseqno = (al_Tmp.get(0) == null ? "1" : Utils.pasteStr(al_Tmp.get(0).toString().trim()));
					inorseqno = (al_Tmp.get(2) == null ? "1" : Utils.pasteStr(al_Tmp.get(2).toString().trim()));
					cloTxt += inseqno + "','" + inorseqno;

					strSql = "insert into tbs_selloutdepotd (c_selloutdnum," + c_colnum + ") values" + "('" + selloutdnumSql + "','"
							+ cloTxt + "')";
					dbManipulation1.execUpdate(strSql);

					// 处理发货公共单的表头的总计金额
					String c_amt = "";
					strSql = "select sum(isnull(c_amt,0)) from tbs_selloutdepotd where c_selloutdnum='" + selloutdnumSql + "'";
					al_Tmp = dbManipulation1.execSQL(strSql, 1);
					Iterator it = al_Tmp.iterator();
					if (it.hasNext())
					{
						al_Tmp2 = (ArrayList) it.next();
						if (al_Tmp2.get(0) == null)
						{
							c_amt = "";
						} else
						{
							c_amt = al_Tmp2.get(0).toString().trim();
						}
					}

					BigDecimal bdc_amt = new BigDecimal(c_amt.equals("") ? "0" : c_amt);
					strSql = "update tbs_selloutdepoth set c_amt='" + bdc_amt + "' where c_selloutdnum='" + selloutdnumSql + "'";
					dbManipulation1.execUpdate(strSql);
				}
			}
		} catch (Exception e)
		{
			System.out.println("SelloutdepotBean-->addOneSellOutd-->strSql=" + strSql);
			String errorMess = codset.ExceptionHandle.exceptionHandle(3, e.getMessage());
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "addOneSellOutd", e.getMessage());
			throw new EJBException(errorMess);
		} finally
		{
			try
			{
				if (dbManipulation1 != null)
				{
					dbManipulation1.disConnect();
				}
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * 根据出仓通知序号变更后，对应的发货或者提货任务的“销仓量”
	 * 
	 * @param dbURL
	 * @param selloutdnum
	 * 
	 * @throws EJBException
	 */
	public void updOneShipmentOutqty(String dbURL, String selloutdnum)
	{
		DBManipulation1 db = null;
		ArrayList al_Tmp = new ArrayList(), al_Tmp2 = new ArrayList();

		String strSql = "", strflag = "";
		try
		{
			dbURL = Utils.getTenantID(dbURL);
			db = new DBManipulation1("usr", dbURL);
			selloutdnum = Utils.nullToSpace(selloutdnum);

			strSql = "select c_billtype from tbs_selloutdepoth  where c_selloutdnum='" + Utils.pasteStr(selloutdnum)
					+ "'";
			al_Tmp = db.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
				{
					strflag = "";
				} else
				{
					strflag = al_Tmp2.get(0).toString().trim();
				}
			}

			if (("C").equals(strflag))
			{
				strSql = "update tbt_shipmentd as md set md.c_outstockqty=isnull((select sum(isnull(id.c_otherqty,0)) from tbs_selloutdepoth as ih,tbs_selloutdepotd as id where ih.c_selloutdnum=id.c_selloutdnum and id.c_oriseqno=md.c_seqno and ih.c_status in ('1','2','3','4') and ih.c_contractnum=(select c_contractnum from tbs_selloutdepoth where c_selloutdnum='"
						+ Utils.pasteStr(selloutdnum) + "')),0) " + "where md.c_shipmentnum=(select c_contractnum from tbs_selloutdepoth where c_selloutdnum='" + Utils.pasteStr(selloutdnum)
						+ "')";
				db.execUpdate(strSql);
			}
			// 对于提货任务通知单
			else if (("C").equals(strflag))
			{
				strSql = "update tbt_deliveryd as md set md.c_outstockqty=isnull((select sum(isnull(id.c_otherqty,0)) from tbs_selloutdepoth as ih,tbs_selloutdepotd as id where ih.c_selloutdnum=id.c_selloutdnum and id.c_oriseqno=md.c_seqno and ih.c_status in ('1','2','3','4') and ih.c_billtype = 'I'"+
						"and ih.c_contractnum=(select c_contractnum from tbs_selloutdepoth where c_selloutdnum='"
						+ Utils.pasteStr(selloutdnum) + "')),0) " + "where md.c_deliverynum=(select c_contractnum from tbs_selloutdepoth where c_selloutdnum='" + Utils.pasteStr(selloutdnum)
						+ "')";
				db.execUpdate(strSql);
			}

		} catch (Exception e)
		{
			System.out.println("SelloutdepotBean-->updOneShipmentOutqty-->strSql:" + strSql);
			log.writeLog("ERROR", "", "", "SelloutdepotBean", "updOneShipmentOutqty", e.getMessage());
			String errorMess = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(errorMess);
		} finally
		{
			try
			{
				db.disConnect();
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * 取出仓通知单用于修改，单据类型为空
	 * 
	 * @param dbURL
	 * @param modNum
	 * @param usr_id
	 * @param usrName
	 * @param selloutdnum
	 */
	public StringBuffer getOneSellOutToUpd(String dbURL, String modNum, String usr_id, String usrName, String selloutdnum)
	{
	  return this.getOneSellOutToUpd(dbURL, modNum, usr_id, usrName, selloutdnum,"");
	}
	
}
