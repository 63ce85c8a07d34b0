package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {

    static Logger log = new Logger();

    private String tenantID = "";
    UsrPrmSesEJBBean usrPrmSesEJB = null;


	public HashMap searchAllDrawOut(String drawoutindnum, String drawapplynum, String bdate, String edate, String operator, String wahnum, String dptcod, String goods, int pageCount, int pageIndex, String usrid, String drawtype)
	{
		DBManipulation1 dbManipulation = null;
	    HashMap hm = null;
		ArrayList               al_Tmp = new ArrayList();
		ArrayList              al_Tmp1 = new ArrayList();
		ArrayList              al_Tmp2 = new ArrayList();
        ArrayList              al_Tmp3 = new ArrayList();
		ArrayList arraylist= new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strstfinfo = "",prmflg="",stfcod="",stfnam="",tbdate = "", tedate = "";
		Iterator it2 = null;
        Iterator it3 = null;
		int byear = 0, eyear =0;

		String strSql = "";
		int count=0;
		String strDrawoutnum = "";
		String strDrawapplynum = "";
		String strOperator = "";
		String strWahnum = "";
		String strDptcod = "";
		String strGoods = "";

		String strdrawoutindnum = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strstatus = "";
        String strrecdat = "";
        String strdrawapplynum = "";
        String strmanuordnum = "";
        String strwahnum = "";
        String strwahnam = "";
        String strplant = "";
        String strremark = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String qty = "";
        String disqty = "";
        String remark = "";
        String amt = "";

		try
		{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			String datetime1 = "",datetimebefor="";
			// 默认查询最近30天
			if(bdate.equals("B")||edate.equals("E")){
				java.util.Date date = new java.util.Date();
				datetime1 = (new Timestamp(date.getTime())).toString();
				datetime1 = datetime1.substring(0,10);
				long time = date.getTime();
				Date dates = new Date(time- 60l*60l*24l*1000l*30l);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor= ffs.format(dates);
				bdate = datetimebefor;
				edate = datetime1;
			}

			// 非闰年输入2月29日时改为2月28日
			if(bdate!=null&&!(bdate.equals(""))){
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if(((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0)){
					System.out.println("DrawOutstockBean:searchAllDrawOut()-->提示:你输入的开始日期是润年,2月份是29天!");
				}
				else if(bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29"))
					bdate = bdate.trim().substring(0, 8).trim() + "28";
				tbdate = bdate.trim() + " 00:00:00.000";
		    }else{
		    	tbdate="1900-01-01";
		    }

		    if(edate!=null&&!(edate.equals(""))){
		    	eyear = Integer.parseInt(edate.trim().substring(0,4));
				if(((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0)){
					System.out.println("DrawOutstockBean:searchAllDrawOut()-->提示:你输入的结束日期是润年,2月份是29天!");
				}
				else if(edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29"))
					edate = edate.trim().substring(0, 8).trim() + "28";
				tedate = edate.trim() + " 23:59:59.000";
		    }else{
		    	tedate="3000-01-01";
		    }
		    tbdate = Utils.specCharInSQL(tbdate);
		    tedate = Utils.specCharInSQL(tedate);

		    usrid = (usrid == null? "":usrid.trim());

			if(drawtype.equals("O")){
				vectorModprm = usrPrmSesEJB.getModprm(usrid, "Machout", tenantID);
			}else{
				vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0311", tenantID);
			}
			if(vectorModprm!=null && vectorModprm.size()>0)
			{
				prmflg = vectorModprm.get(5).toString();
				prmflg = (prmflg == null||prmflg.equals("") )?"F":prmflg.trim();
			}
			// 由usrid取出用户名和员工编号
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
			if(stfinf!=null&&stfinf.size()>0){
				stfnam = (stfinf.get(0) == null? "":stfinf.get(0).toString().trim());
				stfcod = (stfinf.get(1) == null? "":stfinf.get(1).toString().trim());
			}
			// 无系数权限时，按部门主管、仓库主管和操作员过滤
				if(prmflg.equals("F"))
				{
					strSql= "select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
					al_Tmp1 = dbManipulation.execSQL(strSql,1);
					strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
				    al_Tmp3 = dbManipulation.execSQL(strSql,1);
		            it2 = al_Tmp1.iterator();
		    		it3 = al_Tmp3.iterator();
		    		// 是部门主管
		    		if(it2.hasNext()){
		    			// 同时是仓库主管
		    			if(it3.hasNext()){
		    				strstfinfo = " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "+
										 "isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
										 "isnull(dh.c_operator,'')='"+stfcod+"') ";
		    			}else{
		    				strstfinfo = " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or isnull(dh.c_operator,'')='"+stfcod+"') ";
		    			}
		    		}
		    		// 不是部门主管时过滤主管仓库数据
		    		else{
		    			if(it3.hasNext()){

		    				strstfinfo = " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
							 			 "isnull(dh.c_operator,'')='"+stfcod+"') ";
		    			}else{
		    				strstfinfo = " and isnull(dh.c_operator,'')='"+stfcod+"' ";
		    			}
		    		}

				}

			// 处理单号为空的情况
			drawoutindnum = (drawoutindnum == null?"":drawoutindnum.trim());
			// 解决特殊字符问题
			drawoutindnum = Utils.pasteStr(drawoutindnum);
			drawoutindnum = Utils.specCharInSQL(drawoutindnum);
			strDrawoutnum = (drawoutindnum.equals("")?"":" and isnull(dh.c_drawoutindnum,'') like '%"+drawoutindnum+"%' ");

			// 处理申请单号为空的情况
			drawapplynum = (drawapplynum == null?"":drawapplynum.trim());
			drawapplynum = Utils.pasteStr(drawapplynum);
			drawapplynum = Utils.specCharInSQL(drawapplynum);
			strDrawapplynum = (drawapplynum.equals("")?"":" and isnull(dh.c_drawapplynum,'') like '%"+drawapplynum+"%' ");

			// 处理操作员为空的情况
			operator = (operator == null?"":operator.trim());
	        operator = Utils.pasteStr(operator);
			operator = Utils.specCharInSQL(operator);
			strOperator = (operator.equals("")?"":" and isnull(dh.c_operator,'')='"+operator+"' ");

			// 处理仓库为空的情况
			wahnum = (wahnum == null?"":wahnum.trim());
			wahnum = Utils.pasteStr(wahnum);
			wahnum = Utils.specCharInSQL(wahnum);
			strWahnum = (wahnum.equals("")?"":" and isnull(dh.c_wahnum,'')='"+wahnum+"' ");

			// 处理部门为空的情况
			dptcod = (dptcod == null?"":dptcod.trim());
			dptcod = Utils.pasteStr(dptcod);
			dptcod = Utils.specCharInSQL(dptcod);
			strDptcod = (dptcod.equals("")?"":" and ((select 1 from tbs_drawapplyh as drh where drh.c_drawapplynum=dh.c_drawapplynum and isnull(drh.c_plantcod,'')='"+dptcod+"' )>0)");

			// 处理商品信息为空的情况
			goods = (goods == null?"":goods.trim());
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			strGoods = (goods.equals("")?" and dh.c_drawoutindnum *= isnull(dd.c_drawoutindnum,'') ":" and dh.c_drawoutindnum = isnull(dd.c_drawoutindnum,'') and (lower(isnull(dd.c_goonam,'')) like lower('%"+goods+"%') "+" or lower(isnull(dd.c_goonum,'')) like lower('%"+goods+"%') "+" or lower(isnull(dd.c_standard,'')) like lower('%"+goods+"%')) ");

			strSql = "select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as operatorman,dh.c_status,substring(dh.c_recdat,1,10),dh.c_drawapplynum,dh.c_manuordnum,dh.c_remark,dh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam,(select c_plantnam from tba_plantcod as pt where dh.c_dptcod=pt.c_plantcod) as plantnam,"+	"dd.c_goonum,dd.c_goonam,dd.c_standard,dd.c_unit,dd.c_qty,dd.c_remark,dd.c_amt,dd.c_disqty "	+	"from DBA.tbs_drawoutdepoth as dh , DBA.tbs_drawoutdepotd as dd where "+
					  "dh.c_recdat between '"+tbdate+"' and '"+tedate+"' "+
					  "and isnull(dh.c_drawtype,'') = 'I' "+
					  strDrawoutnum+
					  strDrawapplynum+
					  strOperator+
					  strWahnum+
					  strstfinfo+
					  strDptcod+
					  strGoods;

			al_Tmp = dbManipulation.execSQL(strSql,20);

			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 =  (ArrayList)it.next();
				// 只取当前页的记录
				if(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){
					strdrawoutindnum = (al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim());
		            stroperatdate = ((al_Tmp2.get(1) == null)||(al_Tmp2.get(1).toString().trim().equals("1900-01-01"))?"":al_Tmp2.get(1).toString().trim());
		            stroperator = (al_Tmp2.get(2) == null?"":al_Tmp2.get(2).toString().trim());
		            stroperatorman = (al_Tmp2.get(3) == null?"":al_Tmp2.get(3).toString().trim());
		            // 单据状态
			        if(al_Tmp2.get(4)!=null&&!al_Tmp2.get(4).toString().trim().equals("")){
			        	switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())){
			        		case 0 : strstatus="作废";break;
			        		case 1 : strstatus="录入";break;
			        		case 2 : strstatus="确认";break;
			        		default : strstatus="录入";
			        	}
			        }else{
			        	strstatus="录入";
			        }
		            strrecdat = ((al_Tmp2.get(5) == null)||(al_Tmp2.get(5).toString().trim().equals("1900-01-01"))?"":al_Tmp2.get(5).toString().trim());
		            strdrawapplynum = (al_Tmp2.get(6) == null?"":al_Tmp2.get(6).toString().trim());
		         	strmanuordnum = (al_Tmp2.get(7) == null?"":al_Tmp2.get(7).toString().trim());
		            strremark = (al_Tmp2.get(8) == null?"":al_Tmp2.get(8).toString().trim());
		        	strwahnum = (al_Tmp2.get(9) == null?"":al_Tmp2.get(9).toString().trim());
		         	strwahnam = (al_Tmp2.get(10)==null?"":al_Tmp2.get(10).toString().trim());
		         	strplant = (al_Tmp2.get(11)==null?"":al_Tmp2.get(11).toString().trim());
		         	goonum = (al_Tmp2.get(12)==null?"":al_Tmp2.get(12).toString().trim());
		         	goonam = (al_Tmp2.get(13)==null?"":al_Tmp2.get(13).toString().trim());
		         	standard = (al_Tmp2.get(14)==null?"":al_Tmp2.get(14).toString().trim());
		         	unit = (al_Tmp2.get(15)==null?"":al_Tmp2.get(15).toString().trim());
		         	qty = (al_Tmp2.get(16)==null?"":al_Tmp2.get(16).toString().trim());
		         	remark = (al_Tmp2.get(17)==null?"":al_Tmp2.get(17).toString().trim());
		         	amt = (al_Tmp2.get(18)==null?"":al_Tmp2.get(18).toString().trim());
		         	disqty = (al_Tmp2.get(19)==null?"":al_Tmp2.get(19).toString().trim());

					al.add(strdrawoutindnum);
					al.add(stroperatdate);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(strrecdat);
					al.add(strdrawapplynum);
					al.add(strmanuordnum);
					al.add(strremark);
					al.add(strwahnum);
					al.add(strwahnam);
					al.add(strplant);
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(remark);
					al.add(amt);
					al.add(disqty);
					arraylist.add(al);
				}
				count++;
			}
			hm.put("Record",arraylist);
            return hm;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "", "DrawOutstockBean", "searchAllDrawOut", "DrawOutstockBean--->searchAllDrawOut():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{
				System.out.println("DrawOutstockBean-->searchAllDrawOut():关闭数据库失败"+e.getMessage());
			}
		}


	}

}
