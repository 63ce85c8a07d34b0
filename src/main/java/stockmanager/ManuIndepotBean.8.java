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

public class ManuIndepotBean {
  
  static Logger log = new Logger();
  
//  获取生产件打印信息
  public HashMap getManubackhByPrint(String bdate,String edate) throws EJBException {
      ArrayList vct = new ArrayList();
        ArrayList al = new ArrayList();
        HashMap hm = new HashMap();
        String strcolumns = "";
        String year="",month="",tbdate="",tedate="";
        int byear=0,eyear=0;
        //默认出库日期，默认一个月
        String datetime1="";
        String datetimebefor="";
        if(bdate.equals("B")||edate.equals("E"))
        {
                Date date = new Date();
                datetime1 = new Timestamp(date.getTime()).toString();
                datetime1 = datetime1.substring(0,10);
                long end = date.getTime();
                //缺省只显示最近三十天内的出库信息
                long minus=30L*24*60*60*1000;//30天前的毫秒数
                Date dates = new Date(end-minus);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor = ffs.format(dates);

                bdate = datetimebefor ;
                edate = datetime1;
        }
        
        if(bdate!=null&&!bdate.equals("")){
          byear = Integer.parseInt(bdate.trim().substring(0,4));
          if(byear % 4 != 0 || byear % 100 == 0){
            if(byear % 400 == 0){
            }else{
              if(bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")){
                bdate = bdate.trim().substring(0, 8).trim() + "28";
              }
            }
          }
          tbdate = bdate.trim();
        }else{
          tbdate = "1900-01-01";
        }
        if(edate!=null&&!edate.equals("")){
          eyear = Integer.parseInt(edate.trim().substring(0,4));
          if(eyear % 4 != 0 || eyear % 100 == 0){
            if(eyear % 400 == 0){
            }else{
              if(edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")){
                edate = edate.trim().substring(0, 8).trim() + "28";
              }
            }
          }
          tedate = edate.trim();
        }else{
          tedate = "3000-01-01";
        }
        al.add(bdate);
        al.add(edate);
        vct.add(al);
        strcolumns="bdate,edate";

        hm.put("Record", vct);
        hm.put("columns", strcolumns);
        return hm;
  }
  
  public HashMap getManubackdByPrint(String dptcod, String goods , String wahnum, String bdate , String edate) throws EJBException {
    ArrayList vct = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al = null;
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    String tbdate = "",tedate = "";
    int byear = 0,eyear = 0;
    String strSql = "";
    int count = 0;
    String strWahnum = "";
    String strDptcod = "";
    String strGoods = "";
    String rewahnum = "";
    String strremark = "";
    String redptnam = "";
    String rewahnam = "";
    String goonum = "";
    String goonam = "";
    String standard = "";
    String unit = "";
    String qty = "";
    String price = "";
    String amt = "";
    String remark = "";
    String disqty = "";
    String instocktype = "";
    String strcolumns = "";
    try{
        hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");
      
      //默认出库日期，默认一个月
      String datetime1="";
      String datetimebefor="";
      if(bdate.equals("B")||edate.equals("E"))
      {
              Date date = new Date();
              datetime1 = new Timestamp(date.getTime()).toString();
              datetime1 = datetime1.substring(0,10);
              long end = date.getTime();
              //缺省只显示最近三十天内的出库信息
              long minus=30L*24*60*60*1000;//30天前的毫秒数
              Date dates = new Date(end-minus);
              SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
              datetimebefor = ffs.format(dates);

              bdate = datetimebefor ;
              edate = datetime1;
      }
    
      if(bdate!=null&&!bdate.equals("")){
        byear = Integer.parseInt(bdate.trim().substring(0,4));
        if(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0){
          System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的开始日期是润年,2月份是29天!");
        }else{
          //非闰年的2月份有29天的处理
          if(bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")){
            bdate = bdate.trim().substring(0, 8).trim() + "28";
          }
        }
        tbdate = bdate.trim();
      }else{
        tbdate = "1900-01-01";
      }
      if(edate!=null&&!edate.equals("")){
        eyear = Integer.parseInt(edate.trim().substring(0,4));
        if(eyear % 4 == 0 && eyear % 100 != 0 || eyear % 400 == 0){
          System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是润年,2月份是29天!");
        }else{
          //非闰年的2月份有29天的处理
          if(edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")){
            edate = edate.trim().substring(0, 8).trim() + "28";
          }
        }
        tedate = edate.trim();
      }else{
        tedate = "3000-01-01";
      }
      
      tbdate = Utils.specCharInSQL(tbdate);
      tedate = Utils.specCharInSQL(tedate);
      
      if(wahnum == null){
        wahnum = "";
      }else{
        wahnum = wahnum.trim();
      }
      wahnum = Utils.pasteStr(wahnum);
      wahnum = Utils.specCharInSQL(wahnum);
      if(wahnum.equals("")){
        strWahnum = "";
      }else{
        strWahnum = " and isnull(mh.c_wahnum,'')='" + wahnum + "' ";
      }
      
      if(dptcod == null){
        dptcod = "";
      }else{
        dptcod = dptcod.trim();
      }
      dptcod = Utils.pasteStr(dptcod);
      dptcod = Utils.specCharInSQL(dptcod);
      if(dptcod.equals("")){
        strDptcod = "";
      }else{
        strDptcod = " and isnull(mh.c_dptcod,'')='" + dptcod + "' ";
      }
      
      if(goods == null){
        goods = "";
      }else{
        goods = goods.trim();
      }
      goods = Utils.pasteStr(goods);
      goods = Utils.specCharInSQL(goods);
      if(goods.equals("")){
      strGoods = " and mh.c_manuindnum *= isnull(md.c_manuindnum,'') ";
      }else{
      strGoods = " and mh.c_manuindnum = isnull(md.c_manuindnum,'') and " + 
      		  "(lower(isnull(md.c_goonam,'')) like lower('%" + goods + "%') " + 
      		  " or lower(isnull(md.c_goonum,'')) like lower('%" + goods + "%') " + 
      		  " or lower(isnull(md.c_standard,'')) like lower('%" + goods + "%')) ";  
      }
      strSql = "select mh.c_remark," +
      				"mh.c_wahnum," +
      				"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam," +
      				"(select c_plantnam from tba_plantcod as pt where pt.c_plantcod=mh.c_dptcod) as plantnam," +
              "md.c_goonum," +
              "md.c_goonam," +
              "md.c_standard," +
              "md.c_unit," +
              "md.c_qty," +
              "md.c_remark," +
              "md.c_amt," +
              "md.c_price," +
              "md.c_disqty " + 
              "from DBA.tbs_manufactureindepoth as mh , DBA.tbs_manufactureindepotd as md " +
              "where mh.c_instocktype ='B' " +
              "and mh.c_operatdate between " + "'" + tbdate + "'" + " and " +"'"+ tedate +"' " +
              strWahnum +
              strDptcod +
              strGoods +
              "order by mh.c_operatdate desc ,mh.c_manuindnum desc";

      al_Tmp = dbManipulation.execSQL(strSql,13);
      Iterator it = al_Tmp.iterator();
      while(it.hasNext()){
        al = new ArrayList();
        al_Tmp2 =(ArrayList)it.next();
        
        if(al_Tmp2.get(0)==null){
          strremark="";
        }else{
          strremark=al_Tmp2.get(0).toString().trim();
        }
        
        if(al_Tmp2.get(1)==null){
          rewahnum="";
        }else{
          rewahnum=al_Tmp2.get(1).toString().trim();
        }
        
        if(al_Tmp2.get(2)==null){
          rewahnam="";
        }else{
          rewahnam=al_Tmp2.get(2).toString().trim();
        }
        
        if(al_Tmp2.get(3)==null){
          redptnam="";
        }else{
          redptnam=al_Tmp2.get(3).toString().trim();
        }
        
        if(al_Tmp2.get(4)==null){
          goonum="";
        }else{
          goonum=al_Tmp2.get(4).toString().trim();
        }

        if(al_Tmp2.get(5)==null){
          goonam="";
        }else{
          goonam=al_Tmp2.get(5).toString().trim();
        }
        if(al_Tmp2.get(6)==null){
          standard="";
        }else{
          standard=al_Tmp2.get(6).toString().trim();
        }
        if(al_Tmp2.get(7)==null){
          unit="";
        }else{
          unit=al_Tmp2.get(7).toString().trim();
        }
        if(al_Tmp2.get(8)==null){
          qty="0";
        }else{
          qty=al_Tmp2.get(8).toString().trim();
        }
        if(al_Tmp2.get(9)==null){
          remark="";
        }else{
          remark=al_Tmp2.get(9).toString().trim();
        }
        if(al_Tmp2.get(10)==null){
          amt="";
        }else{
          amt=al_Tmp2.get(10).toString().trim();
        }
        if(al_Tmp2.get(11)==null){
          price="";
        }else{
          price=al_Tmp2.get(11).toString().trim();
        }
        if(al_Tmp2.get(12)==null){
          disqty="0";
        }else{
          disqty=al_Tmp2.get(12).toString().trim();
        }

        al.add(goonum);
        al.add(goonam);
        al.add(rewahnam);
        al.add(redptnam);
        al.add(standard);
        al.add(unit);
        al.add(qty);
        al.add(disqty);
        al.add(price);
        al.add(amt);
        al.add(remark);
        al.add(strremark);
        al.add(rewahnum);
        vct.add(al);
      }
      
      strcolumns="goonum,goonam,rewahnam,redptnam,standard,unit,qty,disqty,price,amt,remark,strremark,rewahnum";
      hm.put("Record",vct);
      hm.put("columns",strcolumns);
      return hm;
    } catch(Exception ex) {
      log.writeLog("ERROR","","","ManuIndepotBean","getManubackdByPrint","ManuIndepotBean--->getManubackdByPrint():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch(Exception e) {
        System.out.println("ManuIndepotBean-->getManubackdByPrint():关闭数据库失败" + e.getMessage());
      }
    }
  }
  
  
  public boolean recoverOneManuIndepot(String manuindnum, manuIndepothBean manupoth, Vector manupotd) throws EJBException {
    boolean updflg = true;
    boolean updflg2 = true;
    boolean updflg3 = true;
    String wahnum = "";
    String manuordnum = "";
    if(manuindnum == null){
      manuindnum = "";
    }else{
      manuindnum = manuindnum.trim();
    }
    manuindnum = Utils.pasteStr(manuindnum);
    
    wahnum = manupoth.getWahnum();
    manuordnum = manupoth.getManuordnum();
    try{
      if (!wahnum.equals("")) {
        updflg = updManuIndepotForStock(wahnum,manupotd,"B");//更新库存和可用库存,加上生产件入库数量
      }
      
      if (!manuordnum.equals("")) {
        updflg2 = updManuIndepotQty(manuordnum, manupotd,false);//更新生产任务单已入库数量(减去)
      }
      if (!manuindnum.equals("")) {
        updflg3 = setManuIndepotStatus(manuindnum,"1");
      }
      if (updflg && updflg2 && updflg3){
        return true;
      }else{
        return false;
      }
    }catch (Exception ex) {
      log.writeLog("ERROR", "", "", "StockindepotBean","recoverOneStockIndepot", "StockindepotBean--->recoverOneStockIndepot():异常--->" + ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }
  
  public HashMap getManuIndepotdhprint(String manuindnum) throws EJBException{
    
    DBManipulation1 dbManipulation = null;
    manuIndepothBean manupoth = null;
    
    String strcolumns = "";
    HashMap hm = new HashMap();
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    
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
    String stroperatorman ="";
    String strwahnam = "";
    String strstatus = "";
    String dptnam = "";
    
    try{
      dbManipulation = new DBManipulation1("usr");
      manupoth = new manuIndepothBean();
      
      if(manuindnum == null){
        manuindnum = "";
      }else{
        manuindnum = manuindnum.trim();
      }
      manuindnum = Utils.pasteStr(manuindnum);
      manuindnum = Utils.specCharInSQL(manuindnum);
      
      strSql = "select ch.c_manuindnum," +
      		"substring(ch.c_operatdate,1,10)," +
      		"ch.c_operator," +
      		"(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman," +
      		"substring(ch.c_recdat,1,10)," +
      		"ch.c_status," +
      		"ch.c_remark," +
      		"ch.c_checkman," +
      		"ch.c_wahman," +
      		"ch.c_wahnum," +
      		"(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam," +
      		"ch.c_dptcod," +
      		"(select sp.c_plantnam from tba_plantcod as sp where sp.c_plantcod = ch.c_dptcod) as c_dptnam," +
      		"ch.c_manuordnum from DBA.tbs_manufactureindepoth as ch where isnull(ch.c_manuindnum,'')='" + manuindnum + "' ";
      al_Tmp = dbManipulation.execSQL(strSql,14);
      
      ArrayList al = new ArrayList();
      Iterator it = al_Tmp.iterator();
      if(it.hasNext()){
        al_Tmp2 =(ArrayList)it.next();
        
        if(al_Tmp2.get(1)==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")){
          operatdate = "";
        }else{
          operatdate=al_Tmp2.get(1).toString().trim();
        }
        
        if(al_Tmp2.get(2)==null){
          operator = "";
        }else{
          operator =al_Tmp2.get(2).toString().trim();
        }
        
        if(al_Tmp2.get(3)==null){
          stroperatorman = "";
        }else{
          stroperatorman=al_Tmp2.get(3).toString().trim();
        }
        
        if(al_Tmp2.get(4)==null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")){
        	recdat = "";
        }else{
        	recdat=al_Tmp2.get(4).toString().trim();
        }

        if(al_Tmp2.get(5)==null){
         strstatus = "";
        }else{
        	strstatus=al_Tmp2.get(5).toString().trim();
        }
      
        if(al_Tmp2.get(6)==null){
          remark = "";
        }else{
          remark=al_Tmp2.get(6).toString().trim();
        }
        remark = Utils.ProcQuotForPage(remark);
        
        if(al_Tmp2.get(7)==null){
          checkman = "";
        }else{
          checkman=al_Tmp2.get(7).toString().trim();
        }
        checkman = Utils.ProcQuotForPage(checkman);
        
        if(al_Tmp2.get(8)==null){
          wahman = "";
        }else{
          wahman=al_Tmp2.get(8).toString().trim();
        }
        wahman = Utils.ProcQuotForPage(wahman);
        
        if(al_Tmp2.get(9)==null){
          wahnum = "";
        }else{
          wahnum=al_Tmp2.get(9).toString().trim();
        }
        wahnum = Utils.ProcQuotForPage(wahnum);
        
        if(al_Tmp2.get(10)==null){
        	strwahnam = "";
        }else{
        	strwahnam=al_Tmp2.get(10).toString().trim();
        }
        strwahnam = Utils.ProcQuotForPage(strwahnam);
        
        if(al_Tmp2.get(11)==null){
          dptcod = "";
        }else{
          dptcod=al_Tmp2.get(11).toString().trim();
        }
        dptcod = Utils.ProcQuotForPage(dptcod);
        
        if(al_Tmp2.get(12)==null){
          dptnam = "";
        }else{
          dptnam=al_Tmp2.get(12).toString().trim();
        }
        dptnam = Utils.ProcQuotForPage(dptnam);
        
        if(al_Tmp2.get(13)==null){
          manuordnum = "";
        }else{
          manuordnum=al_Tmp2.get(13).toString().trim();
        }
        manuordnum = Utils.ProcQuotForPage(manuordnum);
              
       al.add(recdat);
       al.add(manuindnum);
       al.add(dptnam);
       al.add(manuordnum);
       al.add(stroperatorman);
       al.add(strwahnam);
       
       arraylist.add(al);
      }
      
      strcolumns = "recdat,manuindnum,dptnam,manuordnum,stroperatorman,strwahnam";
      hm.put("Record",arraylist);
      hm.put("columns",strcolumns);
      return hm;
    } catch(Exception ex) {
      log.writeLog("ERROR", "", "", "ManuIndepotBean", "getOneManuIndepotdhprint", "ManuIndepotBean--->getOneManuIndepotdhprint():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    } finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){
        System.out.println("ManuIndepotBean-->getOneManuIndepotdhprint():关闭数据库失败" + e.getMessage());
      }    
    }
  }
  
}
