package stockmanager;

import arrangebill.OutsideProcessBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class OutProcInstockBean
{
static Logger log = new Logger();
private OutsideProcessBean outprocess = null;
private InstockForChkBean instockfor = null;
ModSesBean modSes= null;

   /**
    @param machorder	加工单号
    @param machindepot	入库单号
    @param v_instock 	入库信息vector
    @param type 	true减:false加
    */
    public boolean updMachorderStockQty(String machorder, String machindepot, Vector v_instock, boolean type)
    {
        DBManipulation1 dbm=null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        ArrayList arrTmp = null;
	String s = "";
	String c_goonum = "";
	String t_stockqty = "";
	String t_stockqty2 = "";
	String t_stockqty3 = "";
	String t_stockqty4 = "";
	String t_stockinqty = "";
	String c_oriseqno = "";
	double t_stockinqty_now = 0.00;
	double tmpqty = 0.00;
	boolean ret=true;
	boolean ret2=true;
	int m_intGoonum = -1;	
	if (null == machorder)
	{
	    machorder = "";
	}
	else
	{
	    machorder = machorder.trim();
	}
	machorder = Utils.pasteStr(machorder);
	try
	{
	    dbm=new DBManipulation1("usr");		
	    if (machorder.equals("") || v_instock == null )
	    {//加工单号为空\入库信息列表为空\
		return true;
	    }	

	    //先找出入库明细里是否包含货号
	    arrTmp=modSes.getColPrpViaModNum("", "OutProcInstock_edit", "c_qryord");
	    String t_c_qrycolnum = "";	
	    for (int i=0; i<arrTmp.size(); i++)
	    {
		t_c_qrycolnum = ((ArrayList)arrTmp.get(i)).get(12) == null ? "" : ((ArrayList)arrTmp.get(i)).get(12).toString().trim();
		if ("c_goonum".equals(t_c_qrycolnum))
		{
		    m_intGoonum = i + 2;	//在ArrayList的列里，货号所对应的位置
		}
	    }

	    //把加工单明细的入库数量合计
	    for (int i=0; i<v_instock.size(); i++)
	    {//for循环查出所有加工单的合计出入库数量,因为入库单可能有相同相同名称一条有货号一条无货号
		ArrayList t_rowData = (ArrayList)v_instock.get(i);
		if (m_intGoonum != -1)
		{//如果强制要求加工单明细要包含产品货号
		    c_goonum = (String)t_rowData.get(m_intGoonum);
		}
		c_oriseqno = (String)t_rowData.get(t_rowData.size()-1);
		if (c_goonum == null)
		{
		    c_goonum = "";
		}		    
		else
		{
		    c_goonum = c_goonum.trim();
		}
		c_goonum = Utils.pasteStr(c_goonum);
		if (null == machindepot)
		{
		    machindepot = "";
		}
		else
		{
		    machindepot = machindepot.trim();
		}
		machindepot = Utils.pasteStr(machindepot);

		if (c_oriseqno == null)
		{
		    c_oriseqno = "";
		}
		else
		{
		    c_oriseqno = c_oriseqno.trim();
		}
		c_oriseqno = Utils.pasteStr(c_oriseqno);
		if ("".equals(c_oriseqno))
		{//按旧方法
		    s="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0)," +
			  "(select dod.c_qty+dod.c_disqty from DBA.tbs_machindepotd as dod where c_machindnum = '"+machindepot+"' and isnull(dod.c_goonum,'')='"+c_goonum+"')as stockinqty " +
			  "from DBA.tbs_machorderd as dad, DBA.tbs_machindepoth as doh,DBA.tbs_machindepotd as dod "+
			  "where doh.c_machindnum=dod.c_machindnum and doh.c_machordnum=dad.c_machordernum "+
			  " and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_machordernum,'')='" + machorder + "' " +
			  " and isnull(dad.c_goonum,'')='" + c_goonum + "' ";
		}
		else
		{//按新的方法来做,要在出入库有记录原始序列号
		   s="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0)," +
			  "(select dod.c_qty+dod.c_disqty from DBA.tbs_machindepotd as dod where c_machindnum = '"+machindepot+"' and isnull(dod.c_oriseqno,'')='"+c_oriseqno+"')as stockinqty " +
			  "from DBA.tbs_machorderd as dad, DBA.tbs_machindepoth as doh,DBA.tbs_machindepotd as dod "+
			  "where doh.c_machindnum=dod.c_machindnum and doh.c_machordnum=dad.c_machordernum "+
			  " and dod.c_oriseqno=dad.c_seqno and isnull(doh.c_status,'')!='0' and isnull(dad.c_machordernum,'')='" + machorder + "' " +
			  " and isnull(dad.c_seqno,'')='" + c_oriseqno + "' ";

		}
		al_Tmp=dbm.execSQL(s,3);

		Iterator it = al_Tmp.iterator();
		if (it.hasNext())
		{
		    al_Tmp2 = (ArrayList)it.next();
		    if(al_Tmp2.get(0)==null)
		    {
			t_stockqty="0";
		    }
		    else
		    {
			t_stockqty=al_Tmp2.get(0).toString().trim();
		    }
		    if(al_Tmp2.get(1)==null)
		    {
			t_stockqty2="0";
		    }
		    else
		    {
			t_stockqty2=al_Tmp2.get(1).toString().trim();
		    }
		    if (!t_stockqty.equals("") && null != t_stockqty)
		    {
			t_stockinqty_now = Double.parseDouble(t_stockqty);
		    }
		    else
		    {
			t_stockinqty_now = 0.00;
		    }
		    if (!t_stockqty2.equals("") && null != t_stockqty2)
		    {
			tmpqty = Double.parseDouble(t_stockqty2);
		    }
		    else
		    {
			tmpqty = 0.00;
		    }
		    t_stockinqty_now += tmpqty;
		    t_stockqty3 = t_stockinqty_now + "";
		    if(al_Tmp2.get(2)==null || al_Tmp2.get(2).equals(""))
		    {
			t_stockqty="0";
		    }
		    else
		    {
			t_stockqty=al_Tmp2.get(2).toString().trim();
		    }
		    if (type)
		    {
			t_stockqty4 = "-" + t_stockqty;
		    }
		    if ("".equals(c_oriseqno))
		    {//按旧方法		    
			s="update DBA.tbs_machorderd set c_stockqty="+t_stockqty3+t_stockqty4+" where isnull(c_machordernum,'')='"+machorder+"' and isnull(c_goonum,'')='"+c_goonum+"'";
		    }
		    else
		    {//按新的方法来做
			s="update DBA.tbs_machorderd set c_stockqty="+t_stockqty3+t_stockqty4+" where isnull(c_machordernum,'')='"+machorder+"' and isnull(c_seqno,'')='"+c_oriseqno+"'";
		    }

		    ret=dbm.execUpdate(s);
		}
	    }

	    s="select if((select count(1) from DBA.tbs_machorderd as dad1 where dad1.c_machordernum=dh.c_machordernum and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockqty,0)) "+
	      ">=(select count(1) from DBA.tbs_machorderd as dad2 where dad2.c_machordernum=dh.c_machordernum) ) then '1' else '0' endif from DBA.tbs_machorderh as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_machordernum,'')='"+machorder+"' "+
	      "and (select sum(isnull(d.c_stockqty,0)) from DBA.tbs_machorderd as d where d.c_machordernum=dh.c_machordernum)>0 ";

	    al_Tmp=dbm.execSQL(s,1);
	    Iterator iter = al_Tmp.iterator();
	    if (iter.hasNext())
	    {
		al_Tmp2 = (ArrayList)iter.next();
		if(al_Tmp2.get(0)==null)
		{
		    t_stockinqty="";
		}
		else
		{
		    t_stockinqty=al_Tmp2.get(0).toString().trim();
		}
		if(t_stockinqty.equals("1"))
		{
		    ret2=outprocess.setOutProcTskStatus(machorder,"5");
		}
		else if(t_stockinqty.equals("0"))
		{
		    ret2=outprocess.setOutProcTskStatus(machorder,"3");
		}
	    }
	    else
	    {//入库数量全为0
		ret2=outprocess.setOutProcTskStatus(machorder,"2");
	    }
	    if (!ret || !ret2)
	    {
		return false;
	    }
	}
	catch(Exception ex)
	{
	    log.writeLog("ERROR", "", "", "OutProcInstockBean", "updMachorderStockQty", "OutProcInstockBean--->updMachorderStockQty():异常--->strSql="+s);
	    throw new EJBException(ex.getMessage());
	}
	finally
	{
	    try{
		dbm.disConnect();
	    }catch(Exception ex){
		System.out.println("OutProcInstockBean-->updMachorderStockQty():关闭数据库失败"+ex.getMessage());	
	    }
	}
	return true;
    }


  /**
    @param stockinverifynum	入库检验单号
    @param machindnum	入库单号
    @param v_instock 	入库信息vector
    @param type 	true减:false加
    */
    public boolean updInstockForChkStockQty(String stockinverifynum, String machindnum, Vector v_instock, boolean type)
    {
        DBManipulation1 dbm=null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        ArrayList arrTmp = null;
	String s = "";
	String c_goonum = "";
	String t_stockinqty = "";
	String t_stockqty = "";
	String t_stockqty2 = "";
	String t_stockqty3 = "";
	String t_stockqty4 = "";
	String t_nostockinqty = "";
	int m_intGoonum = -1;	
	boolean ret=true;
    	boolean ret2=true;    
	if (null == stockinverifynum)
	{
	    stockinverifynum = "";
	}
	else
	{
	    stockinverifynum = stockinverifynum.trim();
	}
	stockinverifynum = Utils.pasteStr(stockinverifynum);
	try
	{
	    dbm=new DBManipulation1("usr");		
	    if (stockinverifynum.equals("") || v_instock == null )
	    {//检验单号为空\入库信息列表为空\
		return true;
	    }	

	    //先找出入库明细里是否包含货号
	    arrTmp=modSes.getColPrpViaModNum("", "OutProcInstock_edit", "c_qryord");
	    String t_c_qrycolnum = "";	
	    for (int i=0; i<arrTmp.size(); i++)
	    {
		t_c_qrycolnum = ((ArrayList)arrTmp.get(i)).get(12) == null ? "" : ((ArrayList)arrTmp.get(i)).get(12).toString().trim();
		if ("c_goonum".equals(t_c_qrycolnum))
		{
		    m_intGoonum = i + 2;	//在ArrayList的列里，货号所对应的位置
		}
	    }
	    
	    //把检验单明细的入库数量合计
	    for (int i=0; i<v_instock.size(); i++)
	    {//for循环查出所有检验单的合计出入库数量,因为入库单可能有相同相同名称一条有货号一条无货号
		ArrayList t_rowData = (ArrayList)v_instock.get(i);
		if (m_intGoonum != -1)
		{//如果强制要求入库明细要包含产品货号
		    c_goonum = (String)t_rowData.get(m_intGoonum);
		}
		if (c_goonum == null)
		{
		    c_goonum = "";
		}		    
		else
		{
		    c_goonum = c_goonum.trim();
		}
		c_goonum = Utils.pasteStr(c_goonum);
		if (null == machindnum)
		{
		    machindnum = "";
		}
		else
		{
		    machindnum = machindnum.trim();
		}
		machindnum = Utils.pasteStr(machindnum);
		s="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0)," +
		  "(select dod.c_qty from DBA.tbs_machindepotd as dod where c_machindnum = '"+
		  machindnum+"' and isnull(dod.c_goonum,'')='"+c_goonum+"')as c_qty," +
		  "(select dod.c_disqty from DBA.tbs_machindepotd as dod where c_machindnum = '"+
		  machindnum+"' and isnull(dod.c_goonum,'')='"+c_goonum+"')as c_disqty " +
		  "from DBA.tbs_stockinverifyd as dad, DBA.tbs_machindepoth as doh,DBA.tbs_machindepotd as dod "+
		  "where doh.c_machindnum=dod.c_machindnum and doh.c_stockinverifynum=dad.c_stockinverifynum "+
		  " and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_stockinverifynum,'')='"+stockinverifynum+"' " +
		  " and isnull(dad.c_goonum,'')='"+c_goonum+"' ";
		

		al_Tmp=dbm.execSQL(s,4);
		
		Iterator it = al_Tmp.iterator();
		if (it.hasNext())
		{	
		    al_Tmp2 = (ArrayList)it.next();
		    
		    if(al_Tmp2.get(0)==null)
		    {
			t_stockinqty="0";
		    }
		    else
		    {
			t_stockinqty=al_Tmp2.get(0).toString().trim();
		    }
		    
		    if(al_Tmp2.get(1)==null)
		    {
			t_nostockinqty="0";
		    }
		    else
		    {
			t_nostockinqty=al_Tmp2.get(1).toString().trim();
		    }
		    
		    if(al_Tmp2.get(2)==null || al_Tmp2.get(2).equals(""))
		    {
			t_stockqty="0";
		    }
		    else
		    {
			t_stockqty=al_Tmp2.get(2).toString().trim();
		    }
		    
		    if(al_Tmp2.get(3)==null || al_Tmp2.get(3).equals(""))
		    {
			t_stockqty2="0";
		    }
		    else
		    {
			t_stockqty2=al_Tmp2.get(3).toString().trim();
		    }
		    
		    if (type)
		    {
			t_stockqty3 = "-" + t_stockqty;
			t_stockqty4 = "-" + t_stockqty2;
		    }
		    else
		    {
			t_stockqty3="";
			t_stockqty4="";
		    }
		    
		    s="update DBA.tbs_stockinverifyd set c_stockinqty="+t_stockinqty+t_stockqty3+",c_disstockinqty="+t_nostockinqty+t_stockqty4+" where isnull(c_stockinverifynum,'')='"+stockinverifynum+"' and isnull(c_goonum,'')='"+c_goonum+"'";
		    
		    ret=dbm.execUpdate(s);
		}
	    }
	    s="select if((select count(1) from DBA.tbs_stockinverifyd as dad1 where dad1.c_stockinverifynum=dh.c_stockinverifynum"+
	      " and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0) and isnull(dad1.c_nomeasureupqty,0)<=isnull(dad1.c_disstockinqty,0))"+
	      " >=(select count(1) from DBA.tbs_stockinverifyd as dad2 where dad2.c_stockinverifynum=dh.c_stockinverifynum)) then '1'"+
	      " else '0' endif from DBA.tbs_stockinverifyh as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1'"+
	      " and isnull(dh.c_status,'')!='2'and isnull(dh.c_stockinverifynum,'')='"+stockinverifynum+"' "+
	      "and (select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_stockinverifyd as d "+
	      "where d.c_stockinverifynum=dh.c_stockinverifynum)>0 ";
	    al_Tmp=dbm.execSQL(s,1);
	    Iterator iter = al_Tmp.iterator();
	    if (iter.hasNext())
	    {
		al_Tmp2 = (ArrayList)iter.next();
		if(al_Tmp2.get(0)==null)
		{
		    t_stockinqty="";
		}
		else
		{
		    t_stockinqty=al_Tmp2.get(0).toString().trim();
		}
		if(t_stockinqty.equals("1"))
		{
		    ret2 = instockfor.setInstockForChkStatus(stockinverifynum,"5");
		}
		else if(t_stockinqty.equals("0"))
		{
		    ret2 = instockfor.setInstockForChkStatus(stockinverifynum,"4");
		}
	    }
	    else
	    {//入库数量全为0
		ret2 = instockfor.setInstockForChkStatus(stockinverifynum,"3");
	    }

	    if (!ret || !ret2)
	    {
		return false;
	    }
	}
	catch(Exception ex)
	{
	    log.writeLog("ERROR", "", "", "OutProcInstockBean", "updInstockForChkStockQty", "OutProcInstockBean--->updInstockForChkStockQty():异常--->strSql="+s);
	    throw new EJBException(ex.getMessage());
	}
	finally
	{
	    try{
		dbm.disConnect();
	    }catch(Exception ex){
		System.out.println("OutProcInstockBean-->updInstockForChkStockQty():关闭数据库失败"+ex.getMessage());	
	    }
	}
	return true;
    }

}
