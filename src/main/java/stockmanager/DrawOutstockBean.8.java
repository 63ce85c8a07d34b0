package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean
{

	// 创建日志类对象
	static Logger log = new Logger();

	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null; 
	private String tenantID = "";
	
	/**
	 * 功能 返回出库申请单.
	 * @param usrid
	 * @param strwhere
	 * @return
	 */
	public HashMap getAllDrawApplyhInDrawOut(String usrid, String strwhere)
	{
		
		String strstatus = "";//状态
		String strstfcod = "";
		String prmflg = "";
		String stfcod = "";
		String strSql = "";
		HashMap hm = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList al = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strdrawapplynum = "";//领料申请单号
		String stroperatdate = ""; //操作日期
		String stroperatorcod = "";//操作人代码
		String stroperatorman = "";//操作人
		String strmanufactureordnum = "";//制令单号
		String strwahnum = ""; //仓库代码
		String strwahnam = ""; //仓库名称
		String strplantcod = "";//单别代码
		String strplantnam = "";//单别名称
		String strremark = "";//备注
			
		try
		{
			// 初始化HashMap,用来收集最终要返回的结果集
			hm = new HashMap();
			// 连接数据库
			dbManipulation = new DBManipulation1("usr");

			if (usrid == null)
			{
				usrid = "";
			}
			else
			{
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0311", tenantID);

			if ((vectorModprm != null) && (vectorModprm.size() > 0))
			{
				prmflg = vectorModprm.get(5).toString();

				if ((prmflg != null) && !prmflg.equals(""))
				{
					prmflg = prmflg.trim();
				}
				else
				{
					prmflg = "F";
				}
			}

			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
			if ((stfinf != null) && (stfinf.size() > 0))
			{
				if (stfinf.get(1) == null)
				{
					stfcod = "";
				}
				else
				{
					stfcod = stfinf.get(1).toString().trim();
				}

			}
			

			/**
			 * 判断用户权限
			 * 如果为F,就只能看见自己管理的仓库的
			 * 如果为T,就能查看所有的
			 */
			if (prmflg.equals("F"))
			{
				strstfcod = " and (isnull(d.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
						+ stfcod
						+ "') or isnull(d.c_operatorcod,'')='"
						+ stfcod
						+ "') ";
			}

			if ((strwhere != null) && !strwhere.equals(""))
			{
				strwhere = strwhere.trim();
			}
			else
			{
				strwhere = " order by d.c_operatdate desc,d.c_drawapplynum desc";
			}
			// 查询SQL 
			strSql = "select d.c_drawapplynum,"     //领料申请单号
					+ "substring(d.c_operatdate,1,10),"   //操作日期
					+ "d.c_operatorcod," //操作人代码
					+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = d.c_operatorcod) as operatorman,"   //操作人 
					+ "d.c_status,"   //状态
					+ "d.c_wahnum," //仓库代码
					+ "(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = d.c_wahnum) as wahnam," //仓库名称
					+ "d.c_plantcod," // 单别代码
					+ "(select pcd.c_plantnam from tba_plantcod as pcd where d.c_plantcod = pcd.c_plantcod) as plantnam," //单别名称
					+ "d.c_remark," //备注
					+ "c_manufactureordnum "  //制令单号
					+ " from DBA.tbs_drawapplyh as d "
					+ "where (isnull(d.c_status,'')='2' or isnull(d.c_status,'')='3') " //确认和部分领用
					+ strstfcod + strwhere;

			// 取得SQL的查询结果
			al_Tmp = dbManipulation.execSQL(strSql, 11);

			
			for (Iterator it = al_Tmp.iterator(); it.hasNext();)
			{
				al = new ArrayList();

				al_Tmp2 = (ArrayList) it.next();
				
				if(al_Tmp2.get(0)==null)
				{
					strdrawapplynum = "";
				}
				else
				{
					strdrawapplynum = al_Tmp2.get(0).toString().trim();
				}
				
				if((al_Tmp2.get(1) == null)||(al_Tmp2.get(1).toString().trim().equals("1900-01-01")))
				{
					stroperatdate = "";
				}
				else
				{
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}
				
				if(al_Tmp2.get(2)==null)
				{
					stroperatorcod = "";
				}
				else
				{
					stroperatorcod = al_Tmp2.get(2).toString().trim();
				}
				
				if(al_Tmp2.get(3)==null)
				{
					stroperatorman = "";
				}else
				{
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}
				
				
				//根据数组中的状态标志转换成中文状态 
				if ((al_Tmp2.get(4) == null) || al_Tmp2.get(4).toString().trim().equals(""))
				{
					strstatus = "录入";
				}
				else
				{
					switch (Integer.parseInt(al_Tmp2.get(4).toString().trim()))
					{

						case 0:
							strstatus = "作废";

							break;

						case 1:
							strstatus = "录入";

							break;

						case 2:
							strstatus = "确认";

							break;
						
						case 3:
							strstatus = "部分领用";

							break;					

						case 5:
							strstatus = "已领用";

							break;
							
						default:
							strstatus = "录入";

					}
				}								
				
				if(al_Tmp2.get(5)==null)
				{
					strwahnum = "";
				}
				else
				{
					strwahnum = al_Tmp2.get(5).toString().trim();
				}
				
				if(al_Tmp2.get(6)==null)
				{
					strwahnam = "";
				}
				else
				{
					strwahnam=al_Tmp2.get(6).toString().trim();
				}
				
				if(al_Tmp2.get(7)==null)
				{
					strplantcod = "";
				}
				else
				{
					strplantcod=al_Tmp2.get(7).toString().trim();
				}
				
				if(al_Tmp2.get(8)==null)
				{
					strplantnam = "";
				}
				else
				{
					strplantnam=al_Tmp2.get(8).toString().trim();
				}
				
				if(al_Tmp2.get(9)==null)
				{
					strremark = "";
				}
				else
				{
					strremark=al_Tmp2.get(9).toString().trim();
				}
				
				strremark=Utils.specialReal(strremark);
				strremark=Utils.pasteStr(strremark);
				
				if(al_Tmp2.get(10)==null)
				{
					strmanufactureordnum="";
				}
				else
				{
					strmanufactureordnum=al_Tmp2.get(10).toString().trim();
				}
				

				

				al.add(strdrawapplynum);
				al.add(stroperatdate);
				al.add(stroperatorcod);
				al.add(stroperatorman);
				al.add(strstatus);
				al.add(strwahnum);
				al.add(strwahnam);
				al.add(strplantcod);
				al.add(strplantnam);
				al.add(strremark);
				al.add(strmanufactureordnum);
				
				arraylist.add(al);
						
			}

			hm.put("Record", arraylist);

			return hm;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "DrawOutstockBean",
					"getAllDrawApplyhInDrawOut",
					"DrawOutstockBean--->getAllDrawApplyhInDrawOut():异常--->"
							+ "strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
				System.out.println("DrawOutstockBean-->getAllDrawApplyhInDrawOut():关闭数据库失败"
						+ e.getMessage());
			}
		}
	}
	
	
	/**
	 * 功能：返回制造单主档信息(用于外发出库)
	 * 
	 * @param usrid
	 * @param strwhere
	 * @param colnum_sql
	 * @param colid
	 * @param sort
	 * @param colname
	 * @param search
	 * @return HashMap 同时附带记录总数到map中
	 */
	public HashMap getAllOutProcTskhInOutProOutStock(String usrid,
			String strwhere, String[] colnum_sql, String colid, String sort,
			String colname, String search)
	{
		String strTmp = "";
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";
		String wahnum = "";
		String viewman = "";
		String[] strviewman = {};
		String strSql = "";
		HashMap hm = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al = new ArrayList();
		ArrayList al2 = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		
		String strstfinfo = "";
		int count = 0;
		Vector vct = new Vector();
		String strwhere1 = "";
		String language = "zh-cn";
		String colnum = "";
		try
		{
			// 初始化HashMap
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			language = optSesEJB.getOptUsrSet("DBA", usrid, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
			
			// 动态组合SQL
			if (colnum_sql != null)
			{
				for (int i = 0; i < colnum_sql.length; i++)
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			}

			if (colnum.lastIndexOf(",") != -1)
			{
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			
			
			if (usrid == null)
			{
				usrid = "";
			}
			else
			{
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Machout", tenantID);

			if ((vectorModprm != null) && (vectorModprm.size() > 0))
			{
				prmflg = vectorModprm.get(5).toString();

				if ((prmflg != null) && !prmflg.equals(""))
				{
					prmflg = prmflg.trim();
				}
				else
				{
					prmflg = "F";
				}
			}
						
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));

			if ((stfinf != null) && (stfinf.size() > 0))
			{
				if (stfinf.get(0) == null)
				{
					stfnam = "";
				}
				else
				{
					stfnam = stfinf.get(0).toString().trim();
				}

				if (stfinf.get(1) == null)
				{
					stfcod = "";
				}
				else
				{
					stfcod = stfinf.get(1).toString().trim();
				}
			}

			/**
			 判断用户权限，
			 如果为F,就只能看见自己管理的单据的
			 如果为T,就能查看所有的
			 */ 
			if (prmflg.equals("F"))
			{
				strSql = "select c_viewman,c_wahnum from tba_wahset ";
				al_Tmp1 = dbManipulation.execSQL(strSql, 2);
				
				strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
				al_Tmp3 = dbManipulation.execSQL(strSql, 1);

				for (Iterator it2 = al_Tmp1.iterator(); it2.hasNext();)
				{
					al2 = (ArrayList) it2.next();

					 if((al2.get(0)!=null) && !al2.get(0).equals(""))
	                  {
	                      viewman = al2.get(0).toString().trim();
	                      strviewman = viewman.split(",");
	                      for(int i=0;i<strviewman.length;i++){ 
	                    	  if(usrid.equals(strviewman[i]))
	                          {
	                    		  wahnum = wahnum + "'" + al2.get(1).toString().trim() + "',";
	                    	  }
	                      }
					 }
				}	
				if(wahnum.length()>1)
				{
					wahnum = wahnum.substring(0,wahnum.length()-1).trim();		
				}	              
				else
    	        {
					wahnum = "''";
    	       	}
				
				for(Iterator it3 = al_Tmp3.iterator(); it3.hasNext();)
                {
                     strstfinfo = " and (isnull(m.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  isnull(m.c_operator,'')='"+stfcod+"') ";
                     break;
                }
				if("".equals(strstfinfo))
                {
                    strstfinfo = " and (isnull(m.c_operator,'')='"+stfcod+"' or isnull(m.c_wahnum,'') in ("+wahnum+"))";
                }
			}
			
			
			if (search != null && !search.equals(""))
			{
				if("c_machordernum".equals(colname))
				{
					// 单引号转义，防止SQL注入
					strwhere1 = " and upper(m." + colname + ") like upper('%" + search.replace("'", "''")
							+ "%')";
				}

			}
			else
			{
				strwhere1 = "";
			}
			
			if ((colid == null) || colid.equals("") || "c_edit".equals(colid))
			{
				colid = "m.c_operatdate,m.c_machordernum";
			}
			else
			{
				if ("c_operatorman".equals(colid))
				{
					colid = "operatorman";
				}
				else if("c_splnam".equals(colid))
				{
					colid = "splnam";
				}
				else if("c_ex1nam".equals(colid))
				{
					colid = "ex1nam";
	            }
				else if("c_wahnam".equals(colid))
	            {
	                colid = "wahnam";
	            }
	            else
	            {
					colid = "m." + colid.trim();
	            }
					
			}
			
			if (sort == null)
			{
				sort = " desc";
			}
			else
			{
				if(sort.equals("des") || sort.equals("dsc"))
				{
					sort = " desc";
				}
				else
				{
					sort = " asc";
				}
			}

			strSql = "select "+colnum+" from DBA.tbs_machorderh as m "
					+ " where isnull(m.c_status,'') in ('2','3','8') and "
					+ "( (SELECT count(T1.c_songoonum) FROM  (select ms.c_songoonum " //发料单号
					+ " from tbs_machorderd_songoo as ms "
					+ " where ms.c_machordernum =m.c_machordernum )" 
					+ " T1 WHERE T1.c_songoonum NOT IN("
					+ " select distinct(c_goonum) from DBA.tbs_drawoutdepoth as drph,tbs_drawoutdepotd  drpd "
					+ " where drph.c_drawapplynum=m.c_machordernum and " 
					+ "drph.c_drawoutindnum=drpd.c_drawoutindnum "
					+ " and isnull(drph.c_status,'')!='0' and isnull(drph.c_drawkind,'')='')) !=0 or "
					+ " (select count(ms.c_songoonum) as A from tbs_machorderd_songoo as ms "
					+ " where ms.c_machordernum =m.c_machordernum) =0  ) "
					
					+ strstfinfo
					+ strwhere1
					+ " order by "
					+ colid
					+ sort;

			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
			
 
			for (Iterator it = al_Tmp.iterator(); it.hasNext();)
			{
				// 初始化ArrayList al,用来收集每一条数据，并且按照用户定义的顺序来放置
				strTmp = "";
				al = new ArrayList();

				// al_Tmp2用来存放单条数据的ArrayList
				al_Tmp2 = (ArrayList) it.next();

				// 根据客户页面上传的colnum_sql逐列来放置结果
				for (int i = 0; i < colnum_sql.length; i++)
				{
					// strTmp用来存放单条数据中的每列，null转为空串

					strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i)
							.toString().trim();

					if ("m.c_status".equals(colnum_sql[i]))
					{
						switch (Integer.parseInt(al_Tmp2.get(i).toString()
								.trim()))
						{
							case 0:
								if(language.equals("en-us"))
								{
									strTmp = "Invalid";

								}
								else
								{
									strTmp = "作废";
								}
								
								break;

							case 1:
								if(language.equals("en-us"))
								{
									strTmp = "Input";

								}
								else
								{
									strTmp = "录入";
								}
								
								break;
								
							case 2:
								if(language.equals("en-us"))
								{
									strTmp = "Confirm";
								}
								else
								{
									strTmp = "确认";
								}
								
								break;
							case 8:
								if(language.equals("en-us"))
								{
									strTmp = "Approval";
								}
								else
								{
									strTmp = "审批通过";
								}
								
								break;
								
							default:
								if(language.equals("en-us"))
								{
									strTmp = "Input";

								}
								else
								{
									strTmp = "录入";
								}
								
						}
					}

					al.add(strTmp);
				}

				vct.add(al);
				count++;
			}
			hm.put("vct", vct);
			hm.put("allCount", String.valueOf(count));

			return hm;
		}
		catch (Exception ex)
		{
			log
					.writeLog(
							"ERROR",
							"",
							"",
							"DrawOutstockBean",
							"getAllOutProcTskhInOutProOutStock",
							"DrawOutstockBean--->getAllOutProcTskhInOutProOutStock():异常--->"
									+ "strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
				System.out
						.println("DrawOutstockBean-->getAllOutProcTskhInOutProOutStock():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}
	
	
}
