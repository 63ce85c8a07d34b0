package stockmanager;

import arrangebill.StockOrderBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class StockindepotBean {
	static Logger log = new Logger();
	private StockOrderBean stockord = null;
	private InstockForChkBean instockfor = null;
	//根据入库单号对采购订单的入库数量的更新
	public boolean updStockOrdStockQty(String stockordnum ,Vector indepotd , boolean strsign ){
		stockindepotdBean indepotdbean = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql ="";
		String goonum ="";
		String stockinqty ="";
		String stockindnum ="";
		String disstockinqty ="";
		String strstockinqty ="";
		String tmpstockinqty ="";
		String sumqty = "";
        String sumdisqty = "";
        double dsumqty = 0;
        double dsumdisqty = 0;
        boolean updflg = true;
        boolean updflg2 = true;
        String oriseqno = "";
        if( stockordnum == null )
            stockordnum = "";
        else
            stockordnum = stockordnum.trim();
        stockordnum = Utils.pasteStr( stockordnum );
		try{ 
			dbManipulation = new DBManipulation1("usr");
			if( !stockordnum.equals("") && indepotd != null ){
				int i = 0;
				while( i < indepotd.size() ){
					indepotdbean = new stockindepotdBean();
					indepotdbean = (stockindepotdBean)indepotd.get(i);
					goonum = indepotdbean.getGoonum();
					stockindnum = indepotdbean.getStockindnum();
					oriseqno = indepotdbean.getOriseqno();
					if( goonum == null )
                        goonum = "";
                    else
                        goonum = goonum.trim();
                    goonum = Utils.pasteStr( goonum );
                    
                    if( oriseqno == null )
                        oriseqno = "";
                    else
                        oriseqno = oriseqno.trim();
                    oriseqno = Utils.pasteStr( oriseqno );
                    
                    if( disstockinqty == null || disstockinqty.equals("") )
                    	disstockinqty = "0";
                    else
                    	disstockinqty = disstockinqty.trim();
                    
                    if( stockindnum == null )
                    	stockindnum = "";
                    else
                    	stockindnum = stockindnum.trim();
                    stockindnum = Utils.pasteStr( stockindnum );
                    //获取入库/退货单中的数量，并且剔除当前入库/退货单的数量
                    strSql = "select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0),"+
                    "isnull((select isnull(dod.c_qty,0)+isnull(dod.c_disqty,0) from DBA.tbs_stockindepotd as dod where c_stockindnum = '"+stockindnum+"' and isnull(dod.c_goonum,'')='"+goonum+"'),0) as stockinqty "+
                    "from DBA.tbs_stockorderd as dad, DBA.tbs_stockindepoth as doh,DBA.tbs_stockindepotd as dod "+
                    "where doh.c_stockindnum=dod.c_stockindnum and doh.c_stockordnum=dad.c_stockordernum "+
                    " and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_stockordernum,'')='"+stockordnum+"' "+
                    " and isnull(dad.c_goonum,'')='"+goonum+"' and isnull(dad.c_seqno,'') in (select s.c_oriseqno from tbs_stockinverifyd as s where isnull(s.c_seqno,'') = dod.c_oriseqno)";
                    al_Tmp = dbManipulation.execSQL( strSql , 3 );
                    Iterator it = al_Tmp.iterator();
                    if(it.hasNext()){
                    	al_Tmp2 = (ArrayList)it.next();
                    	if( al_Tmp2.get(0) == null)
                    	    sumqty = "0";
                    	else
                    	    sumqty = al_Tmp2.get(0).toString().trim();
                    	
                    	if( al_Tmp2.get(1) == null)
                    	    sumdisqty = "0";
                    	else
                    	    sumdisqty = al_Tmp2.get(1).toString().trim();
                    	
                    	if( sumqty == null || sumqty.equals("") )
                    		dsumqty = 0;
                    	else
                    		dsumqty = Double.parseDouble(sumqty);
                    	
                    	if( sumdisqty == null || sumdisqty.equals("") )
                    	    dsumdisqty = 0;
                        else
                        	dsumdisqty = Double.parseDouble(sumdisqty);
                    	
                    	dsumqty += dsumdisqty;
                    	sumqty = String.valueOf(dsumqty);
                    	
                    	if( al_Tmp2.get(2) == null || al_Tmp2.get(2).equals("") )
                        	stockinqty = "0";
                        else
                        	stockinqty = al_Tmp2.get(2).toString().trim();
                        
                    	if( strsign )
                            strstockinqty = "-"+stockinqty;
                        else
                            strstockinqty = "0";
                    	
                    	strSql = "update DBA.tbs_stockorderd set c_stockinqty=("+sumqty+strstockinqty+"/isnull((select count(*) from DBA.tbs_stockorderd as sod where isnull(sod.c_stockordernum,'')='"+stockordnum+"' and isnull(sod.c_goonum,'')='"+goonum+"'),1))"+
                    	" where isnull(c_stockordernum,'')='"+stockordnum+"' and isnull(c_goonum,'')='"+goonum+"'"+
                    	" and isnull(c_seqno,'') in (select s.c_oriseqno from tbs_stockinverifyd as s where isnull(s.c_seqno,'') = '"+oriseqno+"')";
                    	
                    	updflg = dbManipulation.execUpdate( strSql );
                    }
					i++;
				}
			// 根据入库数量更新采购订单状态
				strSql = "select if((select count(1) from DBA.tbs_stockorderd as dad1 where dad1.c_stockordernum=dh.c_stockordernum and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0)) "+
		          ">=(select count(1) from DBA.tbs_stockorderd as dad2 where dad2.c_stockordernum=dh.c_stockordernum) ) "+
		          "then '1' else '0' endif from DBA.tbs_stockorderh as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_stockordernum,'')='"+stockordnum+"' "+
		          "and (select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_stockorderd as d where d.c_stockordernum=dh.c_stockordernum)>0 ";
				al_Tmp = dbManipulation.execSQL( strSql , 1 );
				Iterator it2 = al_Tmp.iterator();
				if( it2.hasNext() ){
					al_Tmp2 = (ArrayList)it2.next();
					if( al_Tmp2.get(0) == null )
						tmpstockinqty = "";
					else
						tmpstockinqty = al_Tmp2.get(0).toString().trim();
					if( tmpstockinqty.equals("1") )
						updflg2 = stockord.setStockOrderStatus( stockordnum, "5" );
					else if( tmpstockinqty.equals("0") )
						updflg2 = stockord.setStockOrderStatus( stockordnum, "3" );	
				}else
					updflg2 = stockord.setStockOrderStatus( stockordnum, "2" );
			}
			if( updflg && updflg2 )
				return true;
			else
				return false;
		}catch(Exception ex){
		    log.writeLog("ERROR","","","StockindepotBean","updStockOrdStockQty","StockindepotBean--->updStockOrdStockQty():异常--->strSql="+strSql);
		    throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockindepotBean-->updStockOrdStockQty():关闭数据库失败"+e.getMessage());
			}
		}
	}
	
	//根据入库单号对采验收通知单的入库数量的更新
	public boolean updInstockForChkStockQty(String stockinverifynum ,Vector indepotd , boolean strsign ){
		stockindepotdBean indepotdbean = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql ="";
		String oriseqno ="";
		String goonum ="";
		String stockqty ="";
		String stockindnum = "";
		String disstockqty = "";
		String strstockqty = "";
		String strdisstockqty = "";
		String tmpstockinqty ="";
        String sumqty = "";
        String sumdisqty = "";
        boolean updflg = true;
        boolean updflg2 = true;
        if( stockinverifynum == null )
            stockinverifynum = "";
        else
            stockinverifynum = stockinverifynum.trim();
        stockinverifynum = Utils.pasteStr( stockinverifynum );
		try{ 
			dbManipulation = new DBManipulation1("usr");
			if( !stockinverifynum.equals("") && indepotd != null ){
				int i = 0;
				while( i < indepotd.size() ){
					indepotdbean = new stockindepotdBean();
					indepotdbean = (stockindepotdBean)indepotd.get(i);
					goonum = indepotdbean.getGoonum();
					stockindnum = indepotdbean.getStockindnum();
					oriseqno = indepotdbean.getOriseqno();
					if( oriseqno == null )
                        oriseqno = "";
                    else
                        oriseqno = oriseqno.trim();
                    oriseqno = Utils.pasteStr( oriseqno );
					if( goonum == null )
                        goonum = "";
                    else
                        goonum = goonum.trim();
                    goonum = Utils.pasteStr( goonum );
                    if( stockindnum == null )
                    	stockindnum = "";
                    else
                    	stockindnum = stockindnum.trim();
                    stockindnum = Utils.pasteStr( stockindnum );
                    //获取入库/退货单中的数量，并且剔除当前入库/退货单的数量
                    strSql = "select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0),"+
                    "(select dod.c_qty from DBA.tbs_stockindepotd as dod where c_stockindnum = '"+stockindnum+"' and isnull(dod.c_goonum,'')='"+goonum+"')as c_qty,"+
                    "(select dod.c_disqty from DBA.tbs_stockindepotd as dod where c_stockindnum = '"+stockindnum+"' and isnull(dod.c_goonum,'')='"+goonum+"')as c_disqty "+
                    "from DBA.tbs_stockinverifyd as dad, DBA.tbs_stockindepoth as doh,DBA.tbs_stockindepotd as dod "+
                    "where doh.c_stockindnum=dod.c_stockindnum and doh.c_stockinverifynum=dad.c_stockinverifynum "+
                    " and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_stockinverifynum,'')='"+stockinverifynum+"' "+
                    " and isnull(dad.c_goonum,'')='"+goonum+"' and isnull(dad.c_seqno,'') = dod.c_oriseqno";
                    al_Tmp = dbManipulation.execSQL( strSql , 4 );
                    Iterator it = al_Tmp.iterator();
                    if(it.hasNext()){
                    	al_Tmp2 = (ArrayList)it.next();
                    	if( al_Tmp2.get(0) == null)
                    	    sumqty = "0";
                    	else
                    	    sumqty = al_Tmp2.get(0).toString().trim();
                    	
                    	if( al_Tmp2.get(1) == null)
                    	    sumdisqty = "0";
                    	else
                    	    sumdisqty = al_Tmp2.get(1).toString().trim();
                    	
                    	if( al_Tmp2.get(2) == null || al_Tmp2.get(2).equals("") )
                    		stockqty = "0";
                    	else
                    		stockqty = al_Tmp2.get(2).toString().trim();
                        
                    	if( al_Tmp2.get(3) == null || al_Tmp2.get(3).equals("") )
                    		disstockqty = "0";
                    	else
                    		disstockqty = al_Tmp2.get(3).toString().trim();
                    	
                    	if( strsign ){
                            strstockqty = "-"+stockqty;
                            strdisstockqty = "-"+disstockqty;
                    	}
                        else{
                            strstockqty = "0";
                            strdisstockqty = "0";
                        }
                    	
                    	strSql = "update DBA.tbs_stockinverifyd set c_stockinqty="+sumqty+strstockqty+","+
                    	"c_disstockinqty="+sumdisqty+strdisstockqty+ 
                    	" where isnull(c_stockinverifynum,'')='"+stockinverifynum+"' and isnull(c_goonum,'')='"+goonum+"' "+
                    	"and isnull(c_seqno,'') = '"+oriseqno+"' ";
                    	updflg = dbManipulation.execUpdate( strSql );
                    }
					i++;
				}
			// 根据入库数量更新验收通知单状态
				strSql = "select if((select count(1) from DBA.tbs_stockinverifyd as dad1 where dad1.c_stockinverifynum=dh.c_stockinverifynum "+
				"and isnull(dad1.c_qty,0)<=(isnull(dad1.c_stockinqty,0)+isnull(dad1.c_disstockinqty,0))) >=(select count(1) from DBA.tbs_stockinverifyd as dad2 "+
				"where dad2.c_stockinverifynum=dh.c_stockinverifynum)) then '1' else '0' endif from DBA.tbs_stockinverifyh as dh "+
				"where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_status,'')!='2'"+
				"and isnull(dh.c_stockinverifynum,'')='"+stockinverifynum+"' "+
				"and (select sum(isnull(d.c_stockinqty,0))+sum(isnull(d.c_disstockinqty,0)) from DBA.tbs_stockinverifyd as d where d.c_stockinverifynum=dh.c_stockinverifynum)>0 ";
				al_Tmp = dbManipulation.execSQL( strSql , 1 );
				Iterator it2 = al_Tmp.iterator();
				if( it2.hasNext() ){
					al_Tmp2 = (ArrayList)it2.next();
					if( al_Tmp2.get(0) == null )
						tmpstockinqty = "";
					else
						tmpstockinqty = al_Tmp2.get(0).toString().trim();
					if( tmpstockinqty.equals("1") )
						updflg2 = instockfor.setInstockForChkStatus( stockinverifynum, "5" );
					else if( tmpstockinqty.equals("0") )
						updflg2 = instockfor.setInstockForChkStatus( stockinverifynum, "4" );	
				}else
					updflg2 = instockfor.setInstockForChkStatus( stockinverifynum, "3" );
			}
			if( updflg && updflg2 )
				return true;
			else
				return false;
		}catch(Exception ex){
		    log.writeLog("ERROR","","","StockindepotBean","updInstockForChkStockQty","StockindepotBean--->updInstockForChkStockQty():异常--->strSql="+strSql);
		    throw new EJBException( ex.getMessage() );
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("StockindepotBean-->updInstockForChkStockQty():关闭数据库失败"+e.getMessage());
			}
		}
	}
}
