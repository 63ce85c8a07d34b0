package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean
{
	
	
   static Logger log = new Logger();              // 日志

	/**
	 * 描述：出库单操作，如果单据状态为2，则同时扣减库存。 
	 * 返回：true表示成功，false表示失败
	 */ 
	 public boolean addOneDrawOutstock(String indnum,String status,drawOutstockhBean outstockh,Vector outstockd,String drawtype)
	 {	
	   boolean addflgh=true;    //单据表头保存标志
	   boolean addflgd=true;
	   boolean updflg=true;
	   String drawAppNum = "";
	   String wahnum="";
	   try
		{				
			indnum=indnum==null?"":indnum.trim();
			drawtype=drawtype==null?"":drawtype.trim();//单据来源
			status=status==null?"":status.trim();
			if(!indnum.equals(""))
			{		
					if(outstockh!=null)
					{
						
						//保存出库单表头
						addflgh=this.addOneDrawOutstockh(indnum,outstockh,drawtype);
					}
				 if(outstockd!=null)
				 {
					 if(outstockh!=null){
						 drawAppNum = outstockh.getDrawapplynum();
						 wahnum=outstockh.getWahnum();
						 drawAppNum=drawAppNum==null?"":drawAppNum;						 
						 wahnum=wahnum==null?"":wahnum;
					 }
					if("O".equals(drawtype)){
						 addOneMachoutd(indnum,drawAppNum,outstockd);
					}else{
						 addflgd=this.addDrawOutstockd(indnum,drawAppNum,outstockd);
					}
				 }
			}
			if(status.equals("2"))
			{
				if(outstockd!=null&&!wahnum.equals(""))
				{
				  updflg=this.updDrawOutstockForStock(wahnum,outstockd,"O");
				}
			}
			if(addflgh!=true||addflgd!=true||updflg!=true)
			{
			  return false;
			}
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","DrawOutstockBean","addOneCoordOutstock","DrawOutstockBean--->addOneCoordOutstock():异常--->"+ex.getMessage());					
			throw new EJBException(ex.getMessage());
		}
		return true;
	 }
	
	
	//往出库单表中增加一条出库单记录(表头)
	public boolean addOneDrawOutstockh(String indnum,drawOutstockhBean outstockh,String drawtype)
	{
		String strSql="";
		String operatdate="";
		String operator="";
		String recdat="";
		String manuordnum="";
		String wahnum="";
		String wahman="";
		String drawnam="",drawkind="";
		String dptcod="";
		String drawapplynum="";		
		String remark="";
		
		String splnam="";

		boolean addflg=false;
		DBManipulation1 db=null;
		try
		{
			db=new DBManipulation1("usr");
			indnum=indnum==null?"":indnum.trim();			
			indnum=Utils.pasteStr(indnum);
			if(!indnum.equals("")&&outstockh!=null)
			{
				operatdate=outstockh.getOperatdate();
				operatdate=operatdate==null||operatdate.equals("")?"1900-01-01":operatdate.trim();
				operatdate=Utils.pasteStr(operatdate);
				operator=outstockh.getOperator();  
				operator=operator==null?"":operator.trim();
				operator=Utils.pasteStr(operator);
				recdat=outstockh.getRecdat(); 
				recdat=recdat==null||recdat.equals("")?"1900-01-01":recdat.trim();
				recdat=Utils.pasteStr(recdat);
				drawapplynum=outstockh.getDrawapplynum(); 
				drawapplynum=drawapplynum==null?"":drawapplynum.trim();
				drawapplynum=Utils.pasteStr(drawapplynum);
				manuordnum=outstockh.getManuordnum(); 
				manuordnum=manuordnum==null?"":manuordnum.trim();				
				manuordnum=Utils.pasteStr(manuordnum);
				remark=outstockh.getRemark(); 
				remark=remark==null?"":remark.trim();
				remark=Utils.pasteStr(remark);
				wahman=outstockh.getWahman(); 
				wahman=wahman==null?"":wahman.trim();
				wahman=Utils.pasteStr(wahman);
				drawnam=outstockh.getDrawnam();
				drawnam=drawnam==null?"":drawnam.trim();
				drawnam=Utils.pasteStr(drawnam);
				if(!drawnam.equals(""))
				{
					String sqlx="select c_dptnum FROM DBA.ta_stfcod where c_stfnum='"+drawnam+"'";
					//获取部门代码
					ArrayList list=db.execSQL(sqlx,1);
					Iterator iter=list.iterator();
					if(iter.hasNext())
					{
						ArrayList alTmp=(ArrayList) iter.next();
						dptcod=alTmp.get(0).toString().trim();		
					}
				}

				wahnum=outstockh.getWahnum();
				wahnum=wahnum==null?"":wahnum.trim();
				wahnum=Utils.pasteStr(wahnum);

				splnam=outstockh.getSplnam();     
				splnam=splnam==null?"":splnam.trim();
				splnam=Utils.pasteStr(splnam);

				drawkind=outstockh.getDrawkind();     
				drawkind=drawkind==null?"":drawkind.trim();
				drawkind=Utils.pasteStr(drawkind);

				drawtype=Utils.pasteStr(drawtype==null?"":drawtype);

				strSql="insert DBA.tbs_drawoutdepoth "+
				"(c_drawoutindnum,c_operatdate,c_operator,c_drawnam,c_status,c_remark"+
				",c_drawapplynum,c_recdat,c_wahnum,c_wahman,c_manuordnum,c_drawtype,c_splnam,c_drawkind,c_dptcod)"+
				" values"+
				" ('"+indnum+"','"+operatdate+"','"+operator+"','"+drawnam+"','1','"+remark+"'"+
				",'"+drawapplynum+"','"+recdat+"','"+wahnum+"','"+wahman+"','"+manuordnum+"','"+drawtype+"','"+splnam+"','"+drawkind+"','"+dptcod+"')";

				addflg=db.execUpdate(strSql);	
			}
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","DrawOutstockBean","addOneDrawOutstockh","DrawOutstockBean--->addOneDrawOutstockh():异常--->strSql="+strSql);					
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
			  db.disConnect();
			}
			catch(Exception ex)
			{
				System.out.println("DrawOutstockBean-->addOneDrawOutstockh():关闭数据库失败"+ex.getMessage());
			}	
		} 
		return addflg;		
	}
	
	
	//往出库单表中增加多条出库单记录(表体)
	public boolean addDrawOutstockd(String indnum,String drawapplynum,Vector outstockd)
	{
		String strSql="";
		String goonum="";
		String goonam="";
		String standard="";
		String price="";
		String unit="";
		String qty="";
		String disqty="";
		String amt="";
		double totalamt=0;
		String remark="";
		String drawtype="";
		int seqno=0;
		boolean addflg=true;
		boolean addflg2=true;
		boolean updflg=true;
		DBManipulation1 db=null;
		drawOutstockdBean outstockdbean=null;
		
		try
		{
			db=new DBManipulation1("usr");
			indnum=indnum==null?"":indnum.trim();
			indnum=Utils.pasteStr(indnum);
			drawapplynum=drawapplynum==null?"":drawapplynum;	
			if(!indnum.equals("")&&outstockd!=null)
			{		
				for(int i=0;i<outstockd.size();i++)
				{
					seqno=i+1;
					outstockdbean=new drawOutstockdBean();
					outstockdbean=(drawOutstockdBean) outstockd.get(i);
					goonum=outstockdbean.getGoonum();
					goonam=outstockdbean.getGoonam();
					standard=outstockdbean.getStandard();
					unit=outstockdbean.getUnit();
					price=outstockdbean.getPrice();
					qty=outstockdbean.getQty();
					disqty=outstockdbean.getDisqty();
					amt=outstockdbean.getAmt();
					remark=outstockdbean.getRemark();
					goonum=goonum==null?"":goonum.trim();	
					goonum=Utils.specialCharForSave(goonum);
					goonum=Utils.pasteStr(goonum);
					goonam=goonam==null?"":goonam.trim();
					goonam=Utils.specialCharForSave(goonam);
					goonam=Utils.pasteStr(goonam);
					standard=standard==null?"":standard.trim();
					standard=Utils.specialCharForSave(standard);
					standard=Utils.pasteStr(standard);
					unit=unit==null?"":unit.trim();
					unit=Utils.specialCharForSave(unit);
					unit=Utils.pasteStr(unit);
					price=price==null?"":price.trim();
					price=Utils.pasteStr(price);
					qty=qty==null?"":qty.trim();
					qty=Utils.pasteStr(qty);
					disqty=disqty==null?"":disqty.trim();
					disqty=Utils.pasteStr(disqty);
					amt=amt==null||amt.equals("")?"0":amt.trim();
					totalamt+=Double.parseDouble(amt);
					remark=remark==null?"":remark.trim();
					remark=Utils.specialCharForSave(remark);
					remark=Utils.pasteStr(remark);

					strSql="insert DBA.tbs_drawoutdepotd "+
					"(c_drawoutindnum,c_seqno,c_goonum,c_goonam,c_remark,c_standard"+
					",c_unit,c_qty,c_disqty,c_price,c_amt)"+
					" values"+
					"('"+indnum+"','"+seqno+"','"+goonum+"','"+goonam+"','"+remark+"','"+standard+"'"+
					",'"+unit+"','"+qty+"','"+disqty+"','"+price+"','"+amt+"')";
					
					addflg=db.execUpdate(strSql);
					//更新出库单表头总计行
					strSql="update DBA.tbs_drawoutdepoth set c_amt='"+totalamt+"',c_bamt='0',c_balastatus='0'"+
							" where c_drawoutindnum='"+indnum+"'";
					addflg2=db.execUpdate(strSql);
				}
				//更新领料单上的已领料数量
				drawtype=getDrawtypeByDrawoutindnum(indnum);
				drawtype=drawtype==null?"":drawtype.trim();
				if(drawtype.equals("I"))
				{
					updflg=updDrawOutDrawQty(drawapplynum,outstockd,false);
				}
			}
			if(addflg!=true||addflg2!=true||updflg!=true)
			{
			  return false;
			}
			
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","DrawOutstockBean","addDrawOutstockd","DrawOutstockBean--->addDrawOutstockd():异常--->strSql="+strSql);					
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
			  db.disConnect();
			}
			catch(Exception ex)
			{
				System.out.println("DrawOutstockBean-->addDrawOutstockd():关闭数据库失败"+ex.getMessage());
			}	
		} 
		return true;	
	}	
    //根据出库单号和单据类型获得出库单表头信息
	public drawOutstockhBean getOneDrawOutstockh(String indnum,String drawtype)
	{
		String strSql="";
		String strSqlForPlant="";
		String strSqlForMach="";
				
		String stroperatdate="";
		String stroperator="";
		String stroperatorman="";
		String strrecdat="";
		String strmanuordnum="";
		String strwahman="";
		String strwahnum="";
		String strwahnam="";
		String strdrawapplynum="";
		String strdrawnam="";
		String strapppsn="";
		String strremark="";
		String strdptcod="";
		String strstatus="";
		String strsplnam="";
		String strplantcod="";
		String strmachtype="";
		String strdrawkind="";
		
		DBManipulation1 db=null;
		drawOutstockhBean outstockh=null;
		ArrayList alTmp=new ArrayList();//查询结果
		ArrayList alTmp2=new ArrayList();//存放表头
		try
		{		
			db=new DBManipulation1("usr");
			outstockh=new drawOutstockhBean();
			indnum=indnum==null?"":indnum.trim();
			indnum=Utils.pasteStr(indnum);
			drawtype = drawtype==null||drawtype.equals("")?"I":drawtype.trim();
			drawtype = Utils.pasteStr(drawtype);
			if(drawtype.equals("O")){
				//委外领料
				strSqlForPlant=",(select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=dh.c_drawapplynum) as plantcod  ";
				strSqlForMach = ",(select mc.c_machtype from tbs_machorderh as mc where mc.c_machordernum=dh.c_drawapplynum) as machtype ";
			}else{			
				//正常的也查一下返回工厂 
				strSqlForPlant=",(select da.c_plantcod from tbs_drawapplyh as da where da.c_drawapplynum=dh.c_drawapplynum) as plantcod ";
				strSqlForMach = ",'' ";
			}
			
			strSql="select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator"+
					",(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator) as operatorman"+
					",substring(dh.c_recdat,1,10),dh.c_status,dh.c_manuordnum,dh.c_remark,dh.c_wahman,dh.c_wahnum"+
					",(select wt.c_wahnam from tba_wahset as wt where dh.c_wahnum = wt.c_wahnum) as wahnam"+
					",dh.c_drawapplynum,dh.c_apppsn,dh.c_drawnam,dh.c_dptcod,dh.c_splnam"+strSqlForPlant+strSqlForMach+",dh.c_drawkind "+
					" from DBA.tbs_drawoutdepoth as dh "+
					"where isnull(dh.c_drawoutindnum,'')='"+indnum+"' and isnull(dh.c_drawtype,'')='"+drawtype+"'";
								
			alTmp=db.execSQL(strSql,19);
			Iterator it1=alTmp.iterator();
			if(it1.hasNext())
			{
			  alTmp2=(ArrayList) it1.next();		
			  if(alTmp2.get(1)==null||alTmp2.get(1).toString().trim().equals("1900-01-01"))
			  {
				  stroperatdate="";
			  }
			  else
			  {
				  stroperatdate=alTmp2.get(1).toString().trim();
			  }	
			  stroperator=alTmp2.get(2)==null?"":alTmp2.get(2).toString().trim();
			  stroperatorman=alTmp2.get(3)==null?"":alTmp2.get(3).toString().trim();
			  if(alTmp2.get(4)==null||alTmp2.get(4).toString().trim().equals("1900-01-01"))
			  {
				  strrecdat="";
			  }
			  else
			  {
				  strrecdat=alTmp2.get(4).toString().trim();
			  }	
			  strstatus=alTmp2.get(5)==null?"":alTmp2.get(5).toString().trim();
			  strmanuordnum=alTmp2.get(6)==null?"":alTmp2.get(6).toString().trim();
			  strmanuordnum=Utils.ProcQuotForPage(strmanuordnum);
			  strremark=alTmp2.get(7)==null?"":alTmp2.get(7).toString().trim();
			  strremark=Utils.ProcQuotForPage(strremark);
			  strwahman=alTmp2.get(8)==null?"":alTmp2.get(8).toString().trim();
			  strwahman=Utils.ProcQuotForPage(strwahman);
			  strwahnum=alTmp2.get(9)==null?"":alTmp2.get(9).toString().trim();
			  strwahnum=Utils.ProcQuotForPage(strwahnum);
			  strwahnam=alTmp2.get(10)==null?"":alTmp2.get(10).toString().trim();
			  strwahnam=Utils.ProcQuotForPage(strwahnam);
			  strdrawapplynum=alTmp2.get(11)==null?"":alTmp2.get(11).toString().trim();
			  strdrawapplynum=Utils.ProcQuotForPage(strdrawapplynum);
			  strapppsn=alTmp2.get(12)==null?"":alTmp2.get(12).toString().trim();
			  strapppsn=Utils.ProcQuotForPage(strapppsn);
			  strdrawnam=alTmp2.get(13)==null?"":alTmp2.get(13).toString().trim();
			  strdrawnam=Utils.ProcQuotForPage(strdrawnam);
			  strdptcod=alTmp2.get(14)==null?"":alTmp2.get(14).toString().trim();
			  strdptcod=Utils.ProcQuotForPage(strdptcod);
			  strsplnam=alTmp2.get(15)==null?"":alTmp2.get(15).toString().trim();
			  strsplnam=Utils.ProcQuotForPage(strsplnam);
			  
			  strplantcod=alTmp2.get(16)==null?"":alTmp2.get(16).toString().trim();
			  strplantcod=Utils.ProcQuotForPage(strplantcod);
			  strmachtype=alTmp2.get(17)==null?"":alTmp2.get(17).toString().trim();
			  
			  strdrawkind=alTmp2.get(18)==null?"":alTmp2.get(18).toString().trim();
			  
			  outstockh.setDrawoutindnum(Utils.ProcQuotForPage(indnum));
			  outstockh.setOperatdate(stroperatdate);
			  outstockh.setOperator(stroperator);
			  outstockh.setOperatorman(stroperatorman);
			  outstockh.setRecdat(strrecdat);
			  outstockh.setStatus(strstatus);
			  outstockh.setApppsn(strapppsn);
			  outstockh.setWahnum(strwahnum);
			  outstockh.setWahnam(strwahnam);
			  outstockh.setManuordnum(strmanuordnum);
			  outstockh.setDrawapplynum(strdrawapplynum);
			  outstockh.setDrawnam(strdrawnam);
			  outstockh.setWahman(strwahman);
			  outstockh.setRemark(strremark);
			  outstockh.setDptcod(strdptcod);
			  outstockh.setSplnam(strsplnam);
			  outstockh.setPlantcod(strplantcod);
			  outstockh.setMachtype(strmachtype);
			  outstockh.setDrawkind(strdrawkind);
			}
			
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","DrawOutstockBean","getOneDrawOutstockh","DrawOutstockBean--->getOneDrawOutstockh():异常--->strSql="+strSql);					
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
			  db.disConnect();
			}
			catch(Exception ex)
			{
				System.out.println("DrawOutstockBean-->getOneDrawOutstockh():关闭数据库失败"+ex.getMessage());
			}	
		} 
		return outstockh;		
	}
}
