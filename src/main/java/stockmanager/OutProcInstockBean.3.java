package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;

import javax.ejb.EJBException;

//外协领料入库

public class OutProcInstockBean{
	static Logger log = new Logger();	
	/********************************************************
	功能:	修改外协加工入库订单单个表头数据（含状态与合同号）
	******************************************************/
	public boolean updOneOutProcInstockh(String machindnum,outProcInstockhBean outinstockh,String status)
	{
		DBManipulation1 dbManipulation = null;
		String recdat = "";
		String splnum = "";
		String machordnum = "";
		String checkman = "";
		String plantcod = "";
		String wahnum = "";
		String stockinverifynum = "";
		String remark = "";
		boolean updflg = false;
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(machindnum == null){machindnum = "";}
			machindnum = machindnum.trim();
			machindnum = Utils.specialReal(machindnum);
			machindnum = Utils.pasteStr(machindnum);
			if(!machindnum.equals("") && outinstockh!= null)
			{
				recdat = outinstockh.getRecdat();		
				if(recdat!=null && !recdat.equals(""))
				{
					recdat = recdat.trim();
				}
				else
				{
					recdat = "1900-01-01";
				}
				recdat = Utils.pasteStr(recdat);
				//供应商代码
				splnum = outinstockh.getSplnum();
				if(splnum == null){splnum = "";}else{splnum = splnum.trim();}
				splnum = Utils.pasteStr(splnum);
				//设备订单号
				machordnum = outinstockh.getMachordnum();
				if(machordnum == null){machordnum = "";}else{machordnum = machordnum.trim();}
				machordnum = Utils.pasteStr(machordnum);
				//过账人;
				checkman = outinstockh.getCheckman();
				if(checkman == null){checkman = "";}else{checkman = checkman.trim();}
				checkman = Utils.pasteStr(checkman);
				//公司代码;
				plantcod = outinstockh.getPlantcod();
				if(plantcod == null){plantcod = "";}else{plantcod = plantcod.trim();}
				plantcod = Utils.pasteStr(plantcod);
				//库位编号;
				wahnum = outinstockh.getWahnum();
				if(wahnum == null){wahnum = "";}else{wahnum = wahnum.trim();}
				wahnum = Utils.pasteStr(wahnum);
				//盘点编号;
				stockinverifynum = outinstockh.getStockinverifynum();
				if(stockinverifynum == null){stockinverifynum = "";}else{stockinverifynum = stockinverifynum.trim();}
				stockinverifynum = Utils.pasteStr(stockinverifynum);
				//备注;
				remark = outinstockh.getRemark();
				if(remark == null){remark = "";}else{remark = remark.trim();}
				remark = Utils.pasteStr(remark);
				//状态;
				if(status != null){status = Utils.pasteStr(status);}
				
				strSql =  "update DBA.tbs_machindepoth  set  "+
						  "c_recdat='"+recdat+"',"+
	 					  " c_machordnum='"+machordnum+"'," +
	 					  " c_checkman='"+checkman+"'," +
	 					  " c_plantcod='"+plantcod+"'," +
	 					  " c_wahnum='"+wahnum+"'," +
	 					  "c_splnum='"+splnum+"'," +
	 					  "c_stockinverifynum='"+stockinverifynum+"'," +
	 					  "c_remark='"+remark+"'," +
	 					  "c_status='"+status+"'," +
	 					  "c_contractnum=(select c_contractnum from tbs_machorderh where c_machordernum = '"+machordnum+"')"+
	 					  " where isnull(c_machindnum,'')='"+machindnum+"'";
				
				updflg = dbManipulation.execUpdate(strSql);
			}
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "updOneOutProcInstockh", "OutProcInstockBean--->updOneOutProcInstockh():异常--->strSql="+strSql);			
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
				System.out.println("OutProcInstockBean-->updOneOutProcInstockh():关闭数据库失败"+e.getMessage());
			}
		}
		return updflg;
	}
	/********************************************************
	功能:	修改外协加工入库订单表头状态，并按明细数量扣减库存
	******************************************************/
	public boolean updOneOutProcInstockh(String machindnum,String status)
	{
		DBManipulation1 dbManipulation = null;
		boolean updflg = false;
		String strSql = "";
		String wahnum = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(machindnum == null){machindnum = "";}
			machindnum = machindnum.trim();
			machindnum = Utils.specialReal(machindnum);
			machindnum = Utils.pasteStr(machindnum);
			if(status != null){status = Utils.pasteStr(status);}
		 
			strSql =  "update DBA.tbs_machindepoth  set c_status='"+status+"'"+
					  " where isnull(c_machindnum,'')='"+machindnum+"'";
 			updflg = dbManipulation.execUpdate(strSql);
 			strSql =  "select c_wahnum from DBA.tbs_machindepoth where c_machindnum = '"+machindnum+"'";
 			ArrayList al = dbManipulation.execSQL(strSql,1);
 			wahnum = ((ArrayList)al.get(0)).get(0).toString().trim();
 			strSql =  "select c_goonum,c_qty from DBA.tbs_machindepotd where c_machindnum = '"+machindnum+"'";
 			al = dbManipulation.execSQL(strSql,2);
 			for(int i=0;i<al.size();i++)
 			{
 				String goonum = ((ArrayList)al.get(i)).get(0).toString().trim(); //物料编号
 				String qty = ((ArrayList)al.get(i)).get(1).toString().trim();    //数量
 				strSql =  "update tbs_stock set c_qty = (SELECT c_qty FROM tbs_stock where c_wahnum = '"+wahnum+"'"+
						"\tand  c_goonum = '"+goonum+"')-"+qty+" "+
						"where c_wahnum = '"+wahnum+"'"+
						"\tand  c_goonum = '"+goonum+"'";
 				dbManipulation.execUpdate(strSql);
 			}
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "updOneOutProcInstockh", "OutProcInstockBean--->updOneOutProcInstockh():异常--->strSql="+strSql);			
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
				System.out.println("OutProcInstockBean-->updOneOutProcInstockh():关闭数据库失败"+e.getMessage());
			}
		}
		return updflg;
	}
}
