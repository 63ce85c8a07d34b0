package stockmanager;

import arrangebill.ProducePlanBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.UsrPrmSesEJBBean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 产品入库
 */
public class ManuIndepotBean
{
	private static final long serialVersionUID = 3871040843524707213L;
	static Logger log=new Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB=null;			//外部引用EJB
	private StockManagerBean stock=null;							//库存管理接口
	private ProducePlanBean produce=null;
	private String tenantID = "";

	public void ejbRemove() throws EJBException, RemoteException
	{
	}

	public void ejbActivate() throws EJBException, RemoteException
	{
	}

	public void ejbPassivate() throws EJBException, RemoteException
	{
	}

	public ManuIndepotBean()
	{
		try
		{
			usrPrmSesEJB=new UsrPrmSesEJBBean();
			stock=new StockManagerBean();
			produce=new ProducePlanBean();
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","ManuIndepotBean","ejbCreate",
			"ManuIndepotBean--->ejbCreate():加载异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	public ManuIndepotBean(String tenantID)
	{
		try
		{
			this.tenantID=tenantID;
			usrPrmSesEJB=new UsrPrmSesEJBBean(tenantID);
			stock=new StockManagerBean();
			produce=new ProducePlanBean(tenantID);
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","ManuIndepotBean","ejbCreate",
			"ManuIndepotBean--->ejbCreate():加载异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	public void replaceWithRealBusinessMethod()throws EJBException
	{
	}


	/**
	 * 增加一个生产入库单
	 * @param manuindnum String 生产入库单号
	 * @param status String 状态，为"2"时同时更新库存
	 * @param manupoth manuIndepothBean 生产入库单主表信息
	 * @param manupotd Vector 生产入库单明细表信息
	 * @param manupotd2 Vector 用于更新库存的明细信息
	 * @return boolean 操作结果
	 * @exception throws EJBException 远程EJB异常
	 */
	public boolean addOneManuIndepot(String manuindnum,String status ,manuIndepothBean manupoth,Vector manupotd,Vector manupotd2) throws EJBException{
		boolean addflgh = true;
		boolean addflgd = true;
		boolean updflg = true;
		String manuordnum = "";
		String wahnum = "";
		try{
			if(manuindnum == null) manuindnum = "";
			else manuindnum = manuindnum.trim();
			if(!manuindnum.equals("")){
				if(manupoth != null){
					addflgh = this.addOneManuIndepoth(manuindnum,manupoth);
				}
				if(manupotd != null){
					if(manupoth != null){
						manuordnum = manupoth.getManuordnum();
						wahnum = manupoth.getWahnum();
						if(manuordnum == null) manuordnum = "";
						if(wahnum == null) wahnum = "";
					}
					addflgd = this.addManuIndepotd(manuindnum,manuordnum,manupotd); 					
				}
			}
			if(status.equals("2") && manupotd2 !=null && !wahnum.equals("")){
				updflg = this.updManuIndepotForStock(wahnum,manupotd2,"I");//修改进账
			}
			if(!addflgh || !addflgd || !updflg){
				return false;
			}else{
				return true;
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","addOneManuIndepot","ManuIndepotBean--->addOneManuIndepot():异常--->"+ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	/**
	 * 增加一个生产入库单主表信息
	 * @param manuindnum String 生产入库单号
	 * @param manupoth manuIndepothBean 生产入库单主单信息
	 * @return boolean 操作结果
	 * @exception throws EJBException 远程EJB异常
	 */
	public boolean addOneManuIndepoth(String manuindnum,manuIndepothBean manupoth) throws EJBException{
		String strSql="";
		String operatdate = "";
		String operator = "";
		String recdat = "";
		String manuordnum = "";
		String dptcod = "";
		String checkman = "";
		String wahnum = "";
		String wahman = "";
		String remark = "";
		String instocktype = "";
		boolean addflg = true;
		DBManipulation1 dbManipulation=null;
		try{
			dbManipulation =new DBManipulation1("usr");
			if(manuindnum == null) manuindnum = "";
			else manuindnum = manuindnum.trim();
			manuindnum = Utils.pasteStr(manuindnum); 
			if(!manuindnum.equals("") && manupoth != null){
				operatdate = manupoth.getOperatdate();
				if(operatdate == null || operatdate.equals("")) operatdate = "1900-01-01";
				else operatdate = operatdate.trim();
				operatdate = Utils.pasteStr(operatdate);
				operator = manupoth.getOperator();
				if(operator == null) operator = "";
				else operator = operator.trim();
				operator = Utils.pasteStr(operator);
				recdat = manupoth.getRecdat();
				if(recdat == null || recdat.equals("")) recdat = "1900-01-01";
				else recdat = recdat.trim();
				recdat = Utils.pasteStr(recdat);
				manuordnum = manupoth.getManuordnum();
				if(manuordnum == null) manuordnum = "";
				else manuordnum = manuordnum.trim();
				manuordnum = Utils.pasteStr(manuordnum);
				dptcod = manupoth.getDptcod();
				if(dptcod == null) dptcod = "";
				else dptcod = dptcod.trim();
				dptcod = Utils.pasteStr(dptcod);
				checkman = manupoth.getCheckman();
				if(checkman == null) checkman = "";
				else checkman = checkman.trim();
				checkman = Utils.pasteStr(checkman);
				wahnum = manupoth.getWahnum();
				if(wahnum == null) wahnum = "";
				else wahnum = wahnum.trim();
				wahnum = Utils.pasteStr(wahnum);
				wahman = manupoth.getWahman();
				if(wahman == null) wahman = "";
				else wahman = wahman.trim();
				wahman = Utils.pasteStr(wahman);
				wahman = Utils.pasteStr(wahman);
				remark = manupoth.getRemark();
				if(remark == null) remark = "";
				else remark = remark.trim();
				remark = Utils.pasteStr(remark);
				instocktype = manupoth.getInstocktype();
				if(instocktype == null) instocktype = "";
				else instocktype = instocktype.trim();
				instocktype = Utils.pasteStr(instocktype);
				strSql = "insert DBA.tbs_manufactureindepoth (c_manuindnum,c_operatdate,c_operator,c_recdat,c_status,c_manuordnum,c_checkman,c_dptcod,c_wahnum,c_wahman,c_remark,c_instocktype) values ('"+manuindnum+"','"+operatdate+"','"+operator+"','"+recdat+"','1','"+manuordnum+"','"+checkman+"','"+dptcod+"','"+wahnum+"','"+wahman+"','"+remark+"','"+instocktype+"')";
				addflg = dbManipulation.execUpdate(strSql);
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","addOneManuIndepoth","ManuIndepotBean--->addOneManuIndepoth():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("ManuIndepotBean-->addOneManuIndepoth():关闭数据库失败"+ex.getMessage());
			}
		}
		return addflg;
	}

	/**
	 * 增加一个生产入库单明细信息
	 * @param manuindnum String 生产入库单号
	 * @param manuordnum String 生产订单单号
	 * @param manupotd Vector 生产入库单明细信息
	 * @return boolean 操作结果
	 * @exception throws EJBException 远程EJB异常
	 */
	public boolean addManuIndepotd(String manuindnum,String manuordnum,Vector manupotd) throws EJBException{
		String strSql = "";
		String goonum = "";
		String goonam = "";
		String standard = "";//规格型号
		String unit = "";
		String qty = "";
		String disqty = "";
		String price = "";
		String amt = "";
		String remark = "";
		int seqno = 0;		//序号
		boolean addflg = true;
		boolean updflg = true;
		DBManipulation1 dbManipulation = null;
		manuIndepotdBean indepotddata = null;
		try{
			dbManipulation = new DBManipulation1("usr");//获得数据连接
			if(manuindnum == null) manuindnum = "";
			else manuindnum = manuindnum.trim();
			manuindnum = Utils.pasteStr(manuindnum);
			if(manuordnum == null) manuordnum = "";
			if(!manuindnum.equals("") && manupotd != null){
				for(int i=0;i<manupotd.size();i++){
					seqno = i+1;
					indepotddata = new manuIndepotdBean();
					indepotddata = (manuIndepotdBean)manupotd.get(i);
					goonum = indepotddata.getGoonum();
					goonam = indepotddata.getGoonam();
					standard = indepotddata.getStandard();
					unit = indepotddata.getUnit();
					qty = indepotddata.getQty();
					disqty = indepotddata.getDisqty();
					price = indepotddata.getPrice();
					amt = indepotddata.getAmt();
					remark = indepotddata.getRemark();
					if(goonum == null) goonum = "";
					else goonum = goonum.trim();
					goonum = Utils.specialCharForSave(goonum);
					goonum = Utils.pasteStr(goonum);
					if(goonam == null) goonam = "";
					else goonam = goonam.trim();
					goonam = Utils.specialCharForSave(goonam);
					goonam = Utils.pasteStr(goonam);
					if(standard == null) standard = "";
					else standard = standard.trim();
					standard = Utils.specialCharForSave(standard);
					standard = Utils.pasteStr(standard);
					if(unit == null) unit = "";
					else unit = unit.trim();
					unit = Utils.specialCharForSave(unit);
					unit = Utils.pasteStr(unit);
					if(qty == null) qty = "";
					else qty = qty.trim();	
					qty = Utils.pasteStr(qty);
					if(disqty == null) disqty = "";
					else disqty = disqty.trim();	
					disqty = Utils.pasteStr(disqty);
					if(price == null) price = "";	
					else price = price.trim();
					price = Utils.pasteStr(price);
					if(amt == null) amt = "";
					else amt = amt.trim();
					amt = Utils.pasteStr(amt);
					if(remark == null) remark = "";
					else remark = remark.trim();
					remark = Utils.specialCharForSave(remark);
					remark = Utils.pasteStr(remark);
					strSql = "insert DBA.tbs_manufactureindepotd (c_manuindnum,c_seqno,c_goonum,c_goonam,c_remark,c_unit,c_qty,c_price,c_amt,c_disqty,c_standard) values('"+manuindnum+"','"+seqno+"','"+goonum+"','"+goonam+"','"+remark+"','"+unit+"','"+qty+"','"+price+"','"+amt+"','"+disqty+"','"+standard+"')";
					addflg = dbManipulation.execUpdate(strSql);
				}
				updflg = this.updManuIndepotQty(manuordnum,manupotd,false);
			}
			if(!addflg || !updflg){
				return false;
			}else{
				return true;
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","addManuIndepotd","ManuIndepotBean--->addManuIndepotd():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("ManuIndepotBean-->addManuIndepotd():关闭数据库失败"+ex.getMessage());
			}
		}
	}

	/**
	 * 获取生产入库单主表信息
	 * param manuindnum String 生产入库单号
	 * return manuIndepothBean 生产入库单主表信息
	 */
	public manuIndepothBean getOneManuIndepotdh(String manuindnum) throws EJBException{
		DBManipulation1 dbManipulation=null;
		manuIndepothBean manupoth = null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql = "";
		String operatdate = "";
		String operator = "";
		String recdat = "";
		String manuordnum = "";
		String dptcod = "";
		String checkman = "";
		String wahnum = "";
		String wahman = "";
		String remark = "";
		String stroperatorman = "";		//经办人名称
		String strwahnam = "";
		String strstatus = "";
		String dptnam = "";
		try{
			dbManipulation=new DBManipulation1("usr");
			manupoth = new manuIndepothBean();
			if(manuindnum == null) manuindnum = "";
			else manuindnum = manuindnum.trim();
			manuindnum = Utils.pasteStr(manuindnum);
			manuindnum = Utils.specCharInSQL(manuindnum);
			strSql = "select ch.c_manuindnum,substring(ch.c_operatdate,1,10),ch.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,substring(ch.c_recdat,1,10),"+
					 "ch.c_status,ch.c_remark,ch.c_checkman,ch.c_wahman,ch.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
					 "ch.c_dptcod,(select sp.c_plantnam from tba_plantcod as sp where sp.c_plantcod = ch.c_dptcod) as c_dptnam,ch.c_manuordnum from DBA.tbs_manufactureindepoth as ch where isnull(ch.c_manuindnum,'')='"+manuindnum+"' ";
			al_Tmp = dbManipulation.execSQL(strSql,14);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01")) operatdate = al_Tmp2.get(1).toString().trim();
				else operatdate = "";
				if(al_Tmp2.get(2) == null) operator = "";
				else operator = al_Tmp2.get(2).toString().trim();
				if(al_Tmp2.get(3) == null) stroperatorman = "";
				else stroperatorman = al_Tmp2.get(3).toString().trim();//经办人
				if(al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01")) recdat = al_Tmp2.get(4).toString().trim();
				else recdat = "";
				if(al_Tmp2.get(5) == null) strstatus ="";
				else strstatus = al_Tmp2.get(5).toString().trim();
				if(al_Tmp2.get(6) == null) remark = "";
				else remark = al_Tmp2.get(6).toString().trim();
				remark = Utils.ProcQuotForPage(remark);
				if(al_Tmp2.get(7) == null) checkman = "";
				else checkman = al_Tmp2.get(7).toString().trim();
				checkman = Utils.ProcQuotForPage(checkman);
				if(al_Tmp2.get(8) == null) wahman = "";
				else wahman = al_Tmp2.get(8).toString().trim();
				wahman = Utils.ProcQuotForPage(wahman);
				if(al_Tmp2.get(9) == null) wahnum = "";
				else wahnum = al_Tmp2.get(9).toString().trim();	//仓库编号
				wahnum = Utils.ProcQuotForPage(wahnum);
				if(al_Tmp2.get(10) == null) strwahnam = "";
				else strwahnam = al_Tmp2.get(10).toString().trim();//仓库名称
				strwahnam = Utils.ProcQuotForPage(strwahnam);
				if(al_Tmp2.get(11) == null) dptcod = "";
				else dptcod = al_Tmp2.get(11).toString().trim();
				dptcod = Utils.ProcQuotForPage(dptcod);
				if(al_Tmp2.get(12) == null) dptnam = "";
				else dptnam = al_Tmp2.get(12).toString().trim();
				dptnam = Utils.ProcQuotForPage(dptnam);
				if(al_Tmp2.get(13) == null) manuordnum = "";
				else manuordnum = al_Tmp2.get(13).toString().trim();
				manuordnum = Utils.ProcQuotForPage(manuordnum);
				manupoth.setManuindnum(Utils.ProcQuotForPage(manuindnum));
				manupoth.setOperatdate(operatdate);
				manupoth.setOperator(operator);
				manupoth.setOperatornam(stroperatorman);
				manupoth.setRecdat(recdat);
				manupoth.setStatus(strstatus);
				manupoth.setRemark(remark);
				manupoth.setCheckman(checkman);
				manupoth.setWahman(wahman);
				manupoth.setWahnum(wahnum); //仓库编号
				manupoth.setWahnam(strwahnam);	//仓库名称
				manupoth.setDptcod(dptcod);
				manupoth.setDptnam(dptnam);
				manupoth.setManuordnum(manuordnum);
			}
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","getOneManuIndepotdh","ManuIndepotBean--->getOneManuIndepotdh():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("ManuIndepotBean-->getOneManuIndepotdh():关闭数据库失败"+ex.getMessage());
			}
		}
		return manupoth;
	}
}
