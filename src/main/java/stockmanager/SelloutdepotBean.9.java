package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean {
	
	static Logger log = new Logger();
	
public HashMap getSelloutqrydByPrint(String selloutdnum,String contractnum,String wahnum,String operator,String goods,String gesnum,String  bdate,String edate)
    throws EJBException
{
    ArrayList vct=new ArrayList();
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList al = null;
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    int num=0;
    int byear=0;
    int eyear=0;
    String recmrk="O";      
    String tbdate="";
    String tedate="";
    String strSelloutdnum="";
    String strOperator ="";    
    String  strGesnum=""; 
    String  strWahnum="";
    String  strGoods="";
    String  strContractnum="";
    String  strRecmrk="";
    String recontractnum="";
    String regesnum="";
    String reissdat="";
    String restfnam="";
    String rewahman="";
    String rewahnum="";
    String reremark="";
    String reoperatdate="";
    String   restatus="";
    String reselloutdnum="";
    String  rewahnam="";
    String reoperatornam="";
    String regesnam="";
    String goonum="";
    String goonam="";
    String standard="";
    String unit="";
    String qty="";
    String remark="";
    String amt="";
    String price="";
    String fittflg="";
    String balaamt="";
    String balastatus="";
    String disqty="";
    String datetime1="";
    String datetimebefor="";
    String strSql="";
    String strcolumns="";
    if ((bdate.equals("B"))||(edate.equals("E"))) 
    {
      Date date = new Date();
		    datetime1=new Timestamp(date.getTime()).toString();
		    datetime1=datetime1.substring(0,10);   		    
		    long end = date.getTime();
		    Date dates = new Date(end-2592000000L);
		    SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
		    datetimebefor = ffs.format(dates);
		    bdate=datetimebefor;
		    edate=datetime1;
    }
    if(bdate!=null&&!bdate.equals("")){
    	byear=Integer.parseInt(bdate.trim().substring(0,4));  
    	if(!(((byear % 4) == 0&&(byear % 100) !=0)||((byear % 400) == 0))&&bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29")){//若为非闰年，但是按照闰年计算的
    		bdate=bdate.trim().substring(0,8).trim()+"28";//改为28号,以避免报错
    	}
    	tbdate=Utils.specCharInSQL(bdate.trim());
    }else{
    	tbdate="1900-01-01";
    }
    if(edate!=null&&!edate.equals("")){
    	eyear=Integer.parseInt(edate.trim().substring(0,4));
    	if(!(((eyear % 4) == 0&&(eyear % 100) !=0)||((eyear % 400) == 0))&&edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29")){//若为非闰年，但是按照闰年计算的
    		edate=edate.trim().substring(0,8).trim()+"28";//改为28号,以避免报错
    	}
    	tedate=Utils.specCharInSQL(edate.trim());
    }else{
    	tedate="3000-01-01";
    }
    try {      
        if (selloutdnum == null){ selloutdnum = "";}else{selloutdnum = selloutdnum.trim();}
        selloutdnum=Utils.pasteStr(selloutdnum);
        selloutdnum = Utils.specCharInSQL(selloutdnum); 
        if (selloutdnum.equals("")){strSelloutdnum="";}
        else{strSelloutdnum=" and isnull(ch.c_selloutdnum,'') like '%"+selloutdnum+"%' ";}
        if (wahnum == null){ wahnum = "";}else{wahnum = wahnum.trim();} 
        wahnum=Utils.pasteStr(wahnum);
        wahnum = Utils.specCharInSQL(wahnum); 
	     if(wahnum.equals("")){strWahnum="";}	
	     else{strWahnum=" and (isnull(ch.c_wahnum,'')='"+wahnum+"') ";}   
        if (contractnum == null){ contractnum = "";}else{contractnum = contractnum.trim();}
        contractnum=Utils.pasteStr(contractnum);
        contractnum = Utils.specCharInSQL(contractnum); 
	     if(contractnum.equals("")){strContractnum="";}	
	     else{strContractnum=" and isnull(ch.c_contractnum,'') like '%"+contractnum+"%' ";}
        if (operator == null){ operator = "";}else{operator = operator.trim();} 
        operator=Utils.pasteStr(operator);
        operator = Utils.specCharInSQL(operator); 
        if (gesnum == null){ gesnum = "";}else{gesnum = gesnum.trim();} 
        gesnum=Utils.pasteStr(gesnum);
        gesnum = Utils.specCharInSQL(gesnum); 
	     if(gesnum.equals("")){strGesnum="";}	
	     else{strGesnum=" and isnull(ch.c_gesnum,'') in "+
        "(select gs.c_gesnum from tba_gescod as gs where gs.c_gesnam like '%"+gesnum+"%') ";}  
        if (recmrk == null){ recmrk = "";}else{recmrk = recmrk.trim();} 
        recmrk=Utils.pasteStr(recmrk);
        recmrk = Utils.specCharInSQL(recmrk); 
	     if(recmrk.equals("")){strRecmrk="";}	
	     else{strRecmrk=" and isnull(ch.c_recmrk,'')='"+recmrk+"' ";}   
	     if (goods == null){ goods = "";}else{goods = goods.trim();} 
        goods=Utils.pasteStr(goods);
        goods = Utils.specCharInSQL(goods); 
	     if(goods.equals("")){strGoods=" and ch.c_selloutdnum *= isnull(cd.c_selloutdnum,'')";}	
	     else{strGoods=" and ch.c_selloutdnum = isnull(cd.c_selloutdnum,'') "+
	     "and (lower(isnull(cd.c_goonam,'')) like lower('%"+goods+"%') "+
	     " or lower(isnull(cd.c_goonum,'')) like lower('%"+goods+"%') "+
	     " or lower(isnull(cd.c_standard,'')) like lower('%"+goods+"%')) ";}           
	     dbManipulation=new DBManipulation1("usr");	    
        vct=new ArrayList();
        strSql="select ch.c_selloutdnum,substring(ch.c_operatdate,1,10),ch.c_operator,"+
        "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+
        "substring(ch.c_issdat,1,10),ch.c_status,ch.c_remark,ch.c_contractnum,ch.c_wahman,ch.c_wahnum,"+
        "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
        "ch.c_stfnam,(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,"+
        "ch.c_gesnum,cd.c_goonum,cd.c_goonam,cd.c_standard,cd.c_unit,cd.c_qty,cd.c_remark,cd.c_amt,cd.c_price,"+
        "cd.c_fittflg,ch.c_balaamt,ch.c_balastatus,cd.c_disqty  from DBA.tbs_selloutdepoth as ch , DBA.tbs_selloutdepotd as cd "+
        "where ch.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
         strSelloutdnum+ strOperator+strGesnum+strWahnum+strGoods+strContractnum+strRecmrk+  
        "order by ch.c_operatdate desc , ch.c_selloutdnum desc";      
        al_Tmp=dbManipulation.execSQL(strSql,26);
        Iterator it=al_Tmp.iterator();
        while(it.hasNext())
        {
          num++;
	     al_Tmp2= (ArrayList)it.next();  
	     if (al_Tmp2.get(0) == null) { reselloutdnum = "";}else{reselloutdnum = al_Tmp2.get(0).toString().trim();}
        if (al_Tmp2.get(1) == null||al_Tmp2.get(1).toString().trim().equals("1900-01-01")) { reoperatdate = "";}else{reoperatdate = al_Tmp2.get(1).toString().trim();}
        if (al_Tmp2.get(3) == null) { reoperatornam = "";}else{reoperatornam = al_Tmp2.get(3).toString().trim();}
        if (al_Tmp2.get(4) == null||al_Tmp2.get(4).toString().trim().equals("1900-01-01")) { reissdat = "";}else{reissdat = al_Tmp2.get(4).toString().trim();}
        if (al_Tmp2.get(5) == null||al_Tmp2.get(5).toString().trim().equals("")) { restatus = "录入";}
        else
        {
        	switch (Integer.parseInt(al_Tmp2.get(5).toString().trim())) {
        	case 0:
        	restatus = "作废";
        	break;
        	case 1:
        	restatus = "录入";
        	break;
        	case 2:
        	restatus = "确认";
        	break;
    	    default:
        	restatus = "录入";
        	break;
		   }
		  }
		  if (al_Tmp2.get(6) == null) { reremark = "";}else{reremark = al_Tmp2.get(6).toString().trim();}
        if (al_Tmp2.get(7) == null) { recontractnum = "";}else{recontractnum = al_Tmp2.get(7).toString().trim();}
        if (al_Tmp2.get(8) == null) { rewahman = "";}else{rewahman = al_Tmp2.get(8).toString().trim();}
        if (al_Tmp2.get(9) == null) { rewahnum = "";}else{rewahnum = al_Tmp2.get(9).toString().trim();}
        if (al_Tmp2.get(10) == null) { rewahnam = "";}else{rewahnam = al_Tmp2.get(10).toString().trim();}
        if (al_Tmp2.get(11) == null) { restfnam = "";}else{restfnam = al_Tmp2.get(11).toString().trim();}
        
        if (al_Tmp2.get(12) == null) { regesnam = "";}else{regesnam = al_Tmp2.get(12).toString().trim();}
        if (al_Tmp2.get(13) == null) { regesnum = "";}else{regesnum = al_Tmp2.get(13).toString().trim();}
        if (al_Tmp2.get(14) == null) { goonum = "";}else{goonum = al_Tmp2.get(14).toString().trim();}
        if (al_Tmp2.get(15) == null) { goonam = "";}else{goonam = al_Tmp2.get(15).toString().trim();}
        if (al_Tmp2.get(16) == null) { standard = "";}else{standard = al_Tmp2.get(16).toString().trim();}
        if (al_Tmp2.get(17) == null) { unit = "";}else{unit = al_Tmp2.get(17).toString().trim();}
        if (al_Tmp2.get(18) == null) { qty = "";}else{qty = al_Tmp2.get(18).toString().trim();}
        if (al_Tmp2.get(19) == null) { remark = "";}else{remark = al_Tmp2.get(19).toString().trim();}
        if (al_Tmp2.get(20) == null) { amt = "";}else{amt = al_Tmp2.get(20).toString().trim();}
        if (al_Tmp2.get(21) == null) { price = "";}else{price = al_Tmp2.get(21).toString().trim();}
        if (al_Tmp2.get(22) == null) { fittflg = "";}else{fittflg = al_Tmp2.get(22).toString().trim();}
	     if(fittflg.equals("Y")){fittflg="缺少的配件";}else{fittflg="";} 
	     if (al_Tmp2.get(23) == null) { balaamt = "";}else{balaamt = al_Tmp2.get(23).toString().trim();}
	     if(balaamt.equals("")){balaamt=amt;}
	     if (al_Tmp2.get(24) == null||al_Tmp2.get(24).toString().trim().equals("")) { balastatus = "未回款";}
        else
        {
        	switch (Integer.parseInt(al_Tmp2.get(24).toString().trim())) {
        	case 0:
        	balastatus = "未回款";
        	break;
        	case 1:
        	balastatus = "部分回款";
        	break;
        	case 2:
        	balastatus = "已回款";
        	break;
    	    default:
        	balastatus = "未回款";
        	break;
		   }
		  } 
	     if (al_Tmp2.get(25) == null) { disqty = "";}else{disqty = al_Tmp2.get(25).toString().trim();}
		  al= new ArrayList();
		  al.add(reselloutdnum);
	     al.add(reoperatdate);
	     al.add(reoperatornam);
	     al.add(reissdat);
	     al.add(restatus);
	     al.add(reremark);
	     al.add(recontractnum);
	     al.add(rewahman);
	     al.add(rewahnum);
	     al.add(rewahnam);
	     al.add(restfnam);
	     al.add(regesnam);
	     al.add(regesnum);
	     al.add(goonum);
	     al.add(goonam);
	     al.add(standard);
	     al.add(unit);
	     al.add(qty);
	     al.add(remark);
	     al.add(amt);	 
	     al.add(price);	
	     al.add(fittflg);
	     al.add(balaamt);
	     al.add(balastatus);
	     al.add(disqty);
	     vct.add(al);
	   } 
        strcolumns="reselloutdnum,reoperatdate,reoperatornam,reissdat,restatus,reremark,recontractnum," + 
            "rewahman,rewahnum,rewahnam,restfnam,regesnam,regesnum,goonum,goonam,standard,unit,qty,remark,amt,"+
             "price,fittflg,balaamt,balastatus,disqty";
        hm.put("Record", vct);
        hm.put("columns", strcolumns);
        return hm;
    }
    catch(Exception ex)
    {
	    log.writeLog("ERROR", "", "", "InstockForChkBean", "getdisTotalprint", "InstockForChkBean--->getdisTotalprint():异常--->strSql="+strSql);		       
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
        System.out.println("InstockForChkBean-->getdisTotalprint():关闭数据库失败"+e.getMessage());
      }
    }
}
public boolean recoverOneSellIndepot(String selloutdnum,selloutdepothBean seldepoth,Vector seldepotd,String recmrk)
	throws EJBException
{
	boolean updflg=true;
	boolean updflg2=true;
	boolean updflg3=true;
	String wahnum="";
	String contractnum="";
	if (selloutdnum == null){ selloutdnum = "";}else{selloutdnum = selloutdnum.trim();}
	selloutdnum=Utils.pasteStr(selloutdnum);
	wahnum=seldepoth.getWahnum();
	contractnum=seldepoth.getContractnum();
	try
  	{ 
     	if(!wahnum.equals("")){
     		updflg=updSellOutForStock(wahnum,seldepotd,recmrk);
     	}
     	if(!contractnum.equals("")){
     		updflg2=updDrawOutDrawQty(contractnum,seldepotd,false);
     	}
     	if(!selloutdnum.equals("")){
     		updflg3=setSelloutdepotStatus(selloutdnum,"1");
     	}
     	if(updflg&&updflg2&&updflg3){
     		return true;
     	}
     	else{
     		return false;
     	}
	}
	catch(Exception ex)
   {
    	log.writeLog("ERROR", "", "", "SelloutdepotBean", "recoverOneSellIndepot", 
   		"SelloutdepotBean--->recoverOneSellIndepot():异常--->"+ex.getMessage());
    	throw new EJBException(ex.getMessage());
   }
}  
public boolean setPrint(String selloutdnum,String printflg)
    throws EJBException
{
  DBManipulation1 dbManipulation = null;
  String strSql = "";
  boolean updflg = false;
  try
  {
    dbManipulation = new DBManipulation1("usr");
    if (selloutdnum == null){ selloutdnum = "";}else{ selloutdnum= selloutdnum.trim();}
    selloutdnum=Utils.pasteStr(selloutdnum);
    selloutdnum = Utils.specCharInSQL(selloutdnum);
    if(!selloutdnum.equals("")){
    	if (printflg == null){ printflg = "";}else{ printflg= printflg.trim();}
    	printflg = Utils.specCharInSQL(printflg);
    	strSql = "update DBA.tbs_selloutdepoth set "
        + "c_print='" + printflg+"'"
        +  " where isnull(c_selloutdnum,'')='"+selloutdnum+"'";
    	
     updflg = dbManipulation.execUpdate(strSql);
    }
  }
  catch (Exception ex)
  {
    log.writeLog("ERROR", "", "", "SelloutdepotBean", "setPrint",
        "SelloutdepotBean--->setPrint():异常--->strSql=" + strSql);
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
      System.out.println("SelloutdepotBean-->setPrint():关闭数据库失败"+e.getMessage());
    }
  }
  return updflg;
}
public String[] getSelloutCdepotRecCount(String bdate,String edate,String selloutdnum,String shipmentnum,String helpmark,String recmrk,String usrid,String gesnum,String gesnam)
{
	return getSelloutCdepotRecCount( bdate , edate , selloutdnum , shipmentnum , helpmark , recmrk , usrid ,  gesnum , gesnam ,"");
}
}
