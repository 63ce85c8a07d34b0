package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {

static Logger log = new Logger();
UsrPrmSesEJBBean usrPrmSesEJB = null;
private String tenantID = "";

/**
 * 检查指定的领料出库单号是否存在
 * @param drawoutindnum String
 * @return boolean
 */
public boolean chkDrawOutnumExistOrNot(String drawoutindnum) {
	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	boolean existflag=false;

	String strSql = "";
	try{
		dbManipulation = (DBManipulation1)new DBManipulation1("usr");
		if(drawoutindnum==null) drawoutindnum = ""; else drawoutindnum = drawoutindnum.trim();
		drawoutindnum = Utils.pasteStr(drawoutindnum);
		strSql = "select 1 from DBA.tbs_drawoutdepoth  where isnull(c_drawoutindnum,'')='"+drawoutindnum+"' ";

		al_Tmp = dbManipulation.execSQL(strSql,1);
		Iterator it=al_Tmp.iterator();
		if(it.hasNext()){
			existflag=true;
		}
	}catch(Exception ex){ //捕获异常
		log.writeLog("ERROR","","","DrawOutstockBean","chkDrawOutnumExistOrNot","DrawOutstockBean--->chkDrawOutnumExistOrNot():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	} finally {
		try{ dbManipulation.disConnect(); }
		catch(Exception e){ System.out.println("DrawOutstockBean-->chkDrawOutnumExistOrNot():关闭数据库失败"+e.getMessage());}
	}
	return existflag;
}

/**
 * 根据所有条件获得指定登陆用户指定的领料或退料入库单状态记录条数
 * @param bdate Start date
 * @param edate End date
 * @param wahnum warehouse number
 * @param plantcod plant code
 * @param drawoutindnum Draw out warrant number
 * @param drawapplynum Draw applying number
 * @param manuordnum Manufacture order number
 * @param helpmark Help mark
 * @param drawtype Draw type
 * @param usrid User Id
 * @return String[]
 */
public String[] getDrawOutstockRecCount(String bdate,String edate,String wahnum,
		String plantcod,String drawoutindnum,String drawapplynum,String manuordnum,String helpmark,String drawtype,String usrid) {
	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	ArrayList al_Tmp1 = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	ArrayList al_Tmp3 = new ArrayList();
	ArrayList stfinf=new ArrayList();
	Vector vectorModprm=null;

	String strstfinfo="";
	String prmflg="";
	String stfcod="";
	String stfnam="";
	String strSql = "";
	String strPlant="";
	String strWahnum="";
	String strDrawOutnum="";
	String strDrawAppnum="";
	String strManuordnum="";
	String strHelpMark="";
	String[] status={"0","0","0","0"};
	int count=0;

	String tbdate="";
	String tedate="";
	int byear=0;
	int eyear=0;
	try{
		dbManipulation = (DBManipulation1)new DBManipulation1("usr");

		if(bdate==null||bdate.equals("")){
			tbdate="1900-01-01";
		}else{
			byear=Integer.parseInt(bdate.trim().substring(0,4));
			//进行润年的判断
			if(!(byear%4==0&&byear%100!=0||byear%400==0)){
				if(bdate.trim().substring(5,7).trim().equals("02")&& bdate.trim().substring(8,10).trim().equals("29")){
					bdate=bdate.trim().substring(0,8).trim()+"28";

				}

			}
			else{System.out.println("DrawOutstockBean:getDrawOutstockRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");}
			tbdate=Utils.pasteStr(bdate.trim());
		}
		if(edate==null||edate.equals("")){
			tedate="3000-01-01";
		}else{
			eyear=Integer.parseInt(edate.trim().substring(0,4));
			//进行润年的判断
			if(!(eyear%4==0&&eyear%100!=0||eyear%400==0)){
				if(edate.trim().substring(5,7).trim().equals("02")&& edate.trim().substring(8,10).trim().equals("29")){
					edate=edate.trim().substring(0,8).trim()+"28";

				}

			}
			else{System.out.println("DrawOutstockBean:getDrawOutstockRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");}
			tedate=Utils.pasteStr(edate.trim());
		}
		if(usrid==null) usrid=""; else usrid = usrid.trim();

		//判断查询用户参数的权限
		if(drawtype.equals("O")){
			vectorModprm=usrPrmSesEJB.getModprm(usrid, "Machout",tenantID);

		}else{
			vectorModprm=usrPrmSesEJB.getModprm(usrid, "G0311",tenantID);
		}
		if(vectorModprm!=null&&vectorModprm.size()>0){
			prmflg=vectorModprm.get(5).toString();
			if(prmflg!=null&&!prmflg.equals("")){
				prmflg=prmflg.trim();
			}else
				prmflg="F";
		}
		//获取员工的姓名和工号
		stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));

		if(stfinf!=null&&stfinf.size()>0){
			if(stfinf.get(0)==null){
				stfnam="";
			}else{
				stfnam=stfinf.get(0).toString().trim();
			}
			if(stfinf.get(1)==null){
				stfcod="";
			}else{
				stfcod=stfinf.get(1).toString().trim();
			}
		}

		if(drawtype.equals("O")){
			if(prmflg.equals("F")){

				strSql="select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
				al_Tmp1=dbManipulation.execSQL(strSql,1);
				strSql="select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
				al_Tmp3=dbManipulation.execSQL(strSql,1);
				Iterator it2=al_Tmp1.iterator();
				Iterator it3=al_Tmp3.iterator();
				if(it2.hasNext()){
					if(it3.hasNext()){
						strstfinfo=" and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where " +
								"dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"')"
							 +" or "+"isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"')"
							 +" or "+" isnull(dh.c_operator,'')='"+stfcod+"') ";
					}else{
						strstfinfo=" and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where " +
								"dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod" +
								" where isnull(c_plantdir,'')='"+stfcod+"')"
							 +" or isnull(dh.c_operator,'')='"+stfcod+"') ";
					}
				}else{
					if(it3.hasNext()){
						strstfinfo=" and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"')" +
								" or "+" isnull(dh.c_operator,'')='"+stfcod+"') ";
					}else{
						strstfinfo= " and isnull(dh.c_operator,'')='"+stfcod+"' ";
					}
				}
			}
		}else{
			if(prmflg.equals("F")){
				strSql="select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
				al_Tmp1=dbManipulation.execSQL(strSql,1);
				strSql="select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
				al_Tmp3=dbManipulation.execSQL(strSql,1);
				Iterator it2=al_Tmp1.iterator();
				Iterator it3=al_Tmp3.iterator();
				if(it2.hasNext()){
					if(it3.hasNext()){
						strstfinfo=" and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where " +
								"dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"')"
							 +" or "+"isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"')"
							 +" or "+" isnull(dh.c_operator,'')='"+stfcod+"') ";
					}else{
						strstfinfo=" and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where " +
								"dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod" +
								" where isnull(c_plantdir,'')='"+stfcod+"')"
							 +" or isnull(dh.c_operator,'')='"+stfcod+"') ";
					}
				}else{
					if(it3.hasNext()){
						strstfinfo=" and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"')"+ " or  isnull(dh.c_operator,'')='"+stfcod+"') ";
					}else{
						strstfinfo=" and isnull(dh.c_operator,'')='"+stfcod+"' ";
					}
				}
			}
		}
		if(helpmark==null) helpmark="";else helpmark=helpmark.trim();
		helpmark = Utils.pasteStr(helpmark);
		helpmark =Utils.specCharInSQL(helpmark);
		if(helpmark.equals("")){
			strHelpMark="";
		}
		else{
			strHelpMark=	" and ("+
						"lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator),''))"+
						" like lower('%"+helpmark+"%') "+
						" or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = dh.c_wahnum),''))"+
						" like lower('%"+helpmark+"%') "+
						" or lower(isnull(dh.c_drawoutindnum,'')) like lower('%"+helpmark+"%') "+
						" or lower(isnull(dh.c_drawapplynum,'')) like lower('%"+helpmark+"%') "+
						" or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = dh.c_wahnum),''))"+
						" like lower('%"+helpmark+"%') "+
						" or lower(isnull((select ptd.c_plantnam from tba_plantcod as ptd,tbs_drawapplyh as dah "+
						"where dah.c_drawapplynum=dh.c_drawapplynum and dah.c_plantcod=ptd.c_plantcod),''))"+
						" like lower('%"+helpmark+"%') "+
						" or lower(isnull(dh.c_manuordnum,'')) like lower('%"+helpmark+"%')) ";
		}
		if(wahnum==null) wahnum=""; else wahnum = wahnum.trim();
		wahnum = Utils.pasteStr(wahnum);
		if(wahnum.equals(""))
			strWahnum="";
		else
			strWahnum=" and isnull(dh.c_wahnum,'')='"+wahnum+"' ";
		if(manuordnum==null) manuordnum=""; else manuordnum =manuordnum.trim();
		manuordnum = Utils.pasteStr(manuordnum);
		if(manuordnum.equals(""))
			strManuordnum="";
		else
			strManuordnum=" and isnull(dh.c_manuordnum,'')='"+manuordnum+"' ";
		if(drawapplynum==null) drawapplynum=""; else drawapplynum = drawapplynum.trim();
		drawapplynum = Utils.pasteStr(drawapplynum);
		if(drawapplynum.equals(""))  strDrawAppnum="";
		else
			strDrawAppnum=" and isnull(dh.c_drawapplynum,'')='"+drawapplynum+"' ";
		if(drawoutindnum==null) drawoutindnum=""; else drawoutindnum = drawoutindnum.trim();
		drawoutindnum = Utils.pasteStr(drawoutindnum);
		if(drawoutindnum.equals(""))
			strDrawOutnum="";
		else
			strDrawOutnum=" and isnull(dh.c_drawoutindnum,'')='"+drawoutindnum+"' ";
		if(plantcod==null) plantcod = ""; else plantcod = plantcod.trim();
		plantcod = Utils.pasteStr(plantcod);
		if(plantcod.equals(""))
			strPlant="";
		else
			strPlant=" and ((select 1 from tbs_drawapplyh as drh where drh.c_drawapplynum=dh.c_drawapplynum"
					+" and isnull(drh.c_plantcod,'')='"+plantcod+"' )>0)";
			if(!strHelpMark.equals("")){
				strPlant="";
				strWahnum="";
				strDrawOutnum="";
				strDrawAppnum="";
				strManuordnum="";
			}
		drawtype = Utils.pasteStr(drawtype);
		strSql = "SELECT count(*) FROM DBA.tbs_drawoutdepoth as dh where dh.c_operatdate between '"+tbdate+"' and '"+tedate+"' and isnull(dh.c_drawtype,'')='"+drawtype+"'"+
			" and isnull(dh.c_status,'')!='0' "+strstfinfo+strPlant+strDrawOutnum+strDrawAppnum+strManuordnum+strWahnum+strHelpMark;
		al_Tmp = dbManipulation.execSQL(strSql,1);
		Iterator it=al_Tmp.iterator();
		if(it.hasNext()){
			al_Tmp2 = (ArrayList)it.next();
			if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals("")){
				status[count]="0";
			}else{
				status[count]=al_Tmp2.get(0).toString().trim();
			}
			count++;}
		for(int i=0;i<3;i++){
			strSql = "SELECT count(*) FROM DBA.tbs_drawoutdepoth as dh where dh.c_operatdate between '"+tbdate+"' and '"+tedate+"' and isnull(dh.c_drawtype,'')='"+drawtype+"'"+" and isnull(dh.c_status,'')='"+i+"' "+strstfinfo+strPlant+strDrawOutnum+strDrawAppnum+strManuordnum+strWahnum+strHelpMark;
			al_Tmp = dbManipulation.execSQL(strSql,1);
			it=al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals("")){
					status[count]="0";
				}else{
					status[count]=al_Tmp2.get(0).toString().trim();
				}
				count++;}
		}
	}catch(Exception ex){ //捕获异常
		log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutstockRecCount","DrawOutstockBean--->getDrawOutstockRecCount():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	} finally {
		try{ dbManipulation.disConnect(); }
		catch(Exception e){ System.out.println("DrawOutstockBean-->getDrawOutstockRecCount():关闭数据库失败"+e.getMessage());}
	}

	return status;
}

/**
 * 根据申领单号查询仓库、工厂和任务单号
 * @param drawapplynum
 * @return HashMap
 */
public HashMap getDrawOutInfoByDrawAppnum(String drawapplynum) {
	HashMap hm=null;
	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	String strSql = "";
	String strwahnum="";
	String strplantcod="";
	String strmanuordnum="";
	String backstatus="";
	if(drawapplynum==null) drawapplynum = ""; else drawapplynum = drawapplynum.trim();
	drawapplynum = Utils.pasteStr(drawapplynum);
	try{
		hm=new HashMap();
		dbManipulation = (DBManipulation1)new DBManipulation1("usr");
		if(!drawapplynum.equals("")){
			strSql = "select c_wahnum,c_plantcod,c_manufactureordnum from tbs_drawapplyh where isnull(c_drawapplynum,'')='"+drawapplynum+"' "+
				" and (isnull(c_status,'')='2' or isnull(c_status,'')='3') ";
			al_Tmp = dbManipulation.execSQL(strSql,3);
			Iterator it=al_Tmp.iterator();
			if(it.hasNext()){
				while(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0)==null){
						strwahnum="";
					}else{
						strwahnum=al_Tmp2.get(0).toString().trim();
					}
					if(al_Tmp2.get(1)==null){
						strplantcod="";
					}else{
						strplantcod=al_Tmp2.get(1).toString().trim();
					}
					if(al_Tmp2.get(2)==null){
						strmanuordnum="";
					}else{
						strmanuordnum=al_Tmp2.get(2).toString().trim();
					}
				}

			}else{
				backstatus="1";
			}
		}
		hm.put("strwahnum",strwahnum);
		hm.put("strplantcod",strplantcod);
		hm.put("strmanuordnum",strmanuordnum);
		hm.put("backstatus",backstatus);
		return hm;
	}catch(Exception ex){ //捕获异常
		log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutInfoByDrawoutnum","DrawOutstockBean--->getDrawOutInfoByDrawoutnum():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	} finally {
		try{ dbManipulation.disConnect(); }
		catch(Exception e){System.out.println("DrawOutstockBean-->getDrawOutInfoByDrawoutnum():关闭数据库失败"+e.getMessage());}
	}
}

}
