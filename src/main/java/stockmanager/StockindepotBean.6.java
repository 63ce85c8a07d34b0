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

public class StockindepotBean
{
  static Logger log=new Logger();

  private UsrPrmSesEJBBean usrPrmSesEJB=null;
  private String tenantID = "";

  /**
   * 获得指定日期的入库单数量（状态不为0的总数,以及状态0至6各自的数量）
   * @param bdate String
   * @param edate String
   * @param stockindnum String
   * @param stockinverifynum String
   * @param stockordnum String
   * @param wahnum String
   * @param helpmark String
   * @param recmrk String(库房：I；退库：B)
   * @param usrid String
   * @return String[]
   */
  public String[] getStockIndepotRecCount(String bdate, String edate,String stockindnum, String stockinverifynum,String stockordnum,String wahnum,String helpmark,String recmrk,String usrid)throws EJBException
  {
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector vectorModprm =null;
    String strstfinfo = "";
    String prmflg = "";
    String stfcod = "";
    String stfnam = "";
    String tbdate="";
    String tedate="";
    int byear=0;
    int eyear=0;
    String strSql="";
    int count=0;
    String strStockIndnum = "";
    String strStockinnum = "";
    String strStockordnum = "";
    String strWahnum = "";
    String strHelpMark = "";
    String[] status=new String[]{"0","0","0","0","0","0","0","0"};
    try
    {
      dbManipulation=new DBManipulation1("usr");
      if(recmrk==null){recmrk="";}
      else{recmrk=recmrk.trim();}
      //开始日期
      if(bdate!=null&&!bdate.equals(""))
      {
        byear=Integer.parseInt(bdate.trim().substring(0,4));
        if((byear%4==0&&byear%100!=0)||(byear%400==0))
        {
          System.out.println("StockindepotBean:getStockIndepotRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
        }
        else
        {
          if( bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29") )
          { bdate=bdate.trim().substring(0,8).trim()+"28"; }
        }
        tbdate=bdate.trim();
      }
      else{tbdate="1900-01-01";}
      //结束日期
      if(edate!=null&&!edate.equals(""))
      {
        eyear=Integer.parseInt(edate.trim().substring(0,4));
        if((eyear%4==0&&eyear%100!=0)||(eyear%400==0))
        {
          System.out.println("StockindepotBean:getStockIndepotRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
        }
        else
        {
          if( edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29") )
          { edate=edate.trim().substring(0,8).trim()+"28"; }
        }
        tedate=edate.trim();
      }
      else{tedate="3000-01-01";}
      tbdate = Utils.pasteStr(tbdate);
      tedate = Utils.pasteStr(tedate);
      String sqlRecmrk = Utils.pasteStr(recmrk);
      //登陆人
      if(usrid == null){usrid="";}
      else
      {
        usrid=usrid.trim();
      }
      if(recmrk.equals("I"))
      {
        vectorModprm=usrPrmSesEJB.getModprm(usrid,"G0301",this.tenantID);
      }
      else if(recmrk.equals("B"))
      {
        vectorModprm=usrPrmSesEJB.getModprm(usrid,"G0302",this.tenantID);
      }
      if((vectorModprm!=null)&&(vectorModprm.size()>0))
      {
        prmflg=vectorModprm.get(5).toString();//权限标记
        if(prmflg!=null&&!prmflg.equals(""))
        {
          prmflg=prmflg.trim();
        }
        else
        {
          prmflg="F";//如果权限标记为空,默认F.
        }
      }

      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));//取得当前用户的stfcod和stfname
      if(stfinf!=null&&stfinf.size()>0)
      {
        if(stfinf.get(1) == null){stfcod ="";}
        else{stfcod=stfinf.get(1).toString().trim();}
        if(stfinf.get(0) == null){stfnam ="";}
        else{stfnam=stfinf.get(0).toString().trim();}
      }
      if(prmflg.equals("F")&&(recmrk.equals("I") || recmrk.equals("B")))
      {
        strstfinfo = " and (isnull(mh.c_operator,'')='"+Utils.pasteStr(stfcod)+"' or isnull((select tw.c_dir from tba_wahset as tw where tw.c_wahnum = mh.c_wahnum),'') like '%"+Utils.pasteStr(stfnam)+"%')";
      }
      //快速查询模糊查询
      if(helpmark == null){helpmark = "";}
      else{helpmark = helpmark.trim();}
      helpmark = Utils.pasteStr(helpmark);
      helpmark = Utils.specCharInSQL(helpmark);
      if(helpmark.equals(""))
      {
        strHelpMark = "";
      }
      else if(recmrk.equals("I"))
      {
        strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%"+helpmark+"%')"+
          " or lower(isnull(mh.c_stockordnum,'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull(mh.c_stockinverifynum,'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = mh.c_wahnum),'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull(mh.c_stockindnum,'')) like lower('%"+helpmark+"%')) ";
      }
      else if(recmrk.equals("B"))
      {
        strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%"+helpmark+"%')"+
          " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = mh.c_wahnum),'')) like lower('%"+helpmark+"%') "+
          " or lower(isnull(mh.c_stockindnum,'')) like lower('%"+helpmark+"%')) ";
      }
      //仓库编号
      if(wahnum == null)
      {
        wahnum = "";
      }
      else{wahnum = wahnum.trim();}
      wahnum = Utils.pasteStr(wahnum);
      if(wahnum.equals(""))
      {
        strWahnum = "";
      }
      else
      {
        strWahnum = " and isnull(mh.c_wahnum,'')='"+wahnum+"' ";
      }

      //订货单号
      if(stockordnum == null){stockordnum = "";}
      else{stockordnum = stockordnum.trim();}
      stockordnum = Utils.pasteStr(stockordnum);
      if(stockordnum.equals(""))
      {
        strStockordnum = "";
      }
      else
      {
        strStockordnum = " and isnull(mh.c_stockordnum,'')='"+stockordnum+"' ";
      }
      //入库编号
      if(stockindnum == null){stockindnum = "";}
      else{stockindnum = stockindnum.trim();}
      stockindnum = Utils.pasteStr(stockindnum);
      if(stockindnum.equals(""))
      {
        strStockIndnum = "";
      }
      else
      {
        strStockIndnum = " and isnull(mh.c_stockindnum,'')='"+stockindnum+"' ";
      }
      //到货单号
      if(stockinverifynum == null){stockinverifynum = "";}
      else{stockinverifynum = stockinverifynum.trim();}
      stockinverifynum = Utils.pasteStr(stockinverifynum);
      if(stockinverifynum.equals(""))
      {
        strStockinnum = "";
      }
      else
      {
        strStockinnum = " and isnull(mh.c_stockinverifynum,'')='"+stockinverifynum+"' ";
      }

      if(!strHelpMark.equals(""))
      {
        strWahnum = "";
        strStockIndnum = "";
        strStockordnum = "";
        strStockinnum = "";
      }


      strSql="SELECT count(*) FROM DBA.tbs_stockindepoth as mh where mh.c_recmrk='"+sqlRecmrk+ "' and mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' and isnull(mh.c_status,'')!='0' "+strstfinfo+strWahnum+strStockordnum+strStockinnum+strStockIndnum+strHelpMark;

      al_Tmp=dbManipulation.execSQL(strSql,1);
      Iterator it=al_Tmp.iterator();
      if(it.hasNext())
      {
        al_Tmp2=(ArrayList)it.next();
        if(al_Tmp2.get(0)!=null&&!al_Tmp2.get(0).toString().trim().equals(""))
        {
          status[count]=al_Tmp2.get(0).toString().trim();
        }
        else{status[count]="0";}
        count=count+1;
      }

      for(int i=0;i<7;i++)
      {
        strSql="SELECT count(*) FROM DBA.tbs_stockindepoth as mh where mh.c_recmrk='"+sqlRecmrk+ "' and mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' and isnull(mh.c_status,'')='"+i+"' "+strstfinfo+strWahnum+strStockordnum+strStockinnum+strStockIndnum+strHelpMark;
        al_Tmp=dbManipulation.execSQL(strSql,1);
        it=al_Tmp.iterator();
        if(it.hasNext())
        {
          al_Tmp2=(ArrayList)it.next();
          if(al_Tmp2.get(0)!=null&&!al_Tmp2.get(0).toString().trim().equals(""))
          {
            status[count]=al_Tmp2.get(0).toString().trim();
          }
          else{status[count]="0";}
          count=count+1;
        }
      }

    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","StockindepotBean","getStockIndepotRecCount","StockindepotBean--->getStockIndepotRecCount():异常--->strSql="+strSql);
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
        System.out.println("StockindepotBean-->getStockIndepotRecCount():关闭数据库失败"+e.getMessage());
      }
    }
    return status;
  }

  /**
   * 通过到货单号查询订货单号,供应商编号,供应商名称
   * @param stockinverifynum String
   * @return HashMap
   */
  public HashMap getStockOrdInfoByStockInnum(String stockinverifynum)throws EJBException
  {
    HashMap hm=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";
    String strsplnum="";
    String strsplnam="";
    String strordernum="";
    String backstatus="";

    if(stockinverifynum == null){stockinverifynum = "";}
    else{stockinverifynum = stockinverifynum.trim();}
    stockinverifynum = Utils.pasteStr(stockinverifynum);

    try
    {
      hm=new HashMap();
      dbManipulation=new DBManipulation1("usr");
      if(!stockinverifynum.equals(""))
      {
        strSql="select sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum=sh.c_splnum) as splnam ,sh.c_ordernum from tbs_stockinverifyh as sh where isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' "+" and (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4') ";
        al_Tmp=dbManipulation.execSQL(strSql,3);
        Iterator it=al_Tmp.iterator();
        if(it.hasNext())
        {
          while(it.hasNext())
          {
            al_Tmp2=(ArrayList)it.next();
            if(al_Tmp2.get(0) == null){strsplnum = "";}
            else{strsplnum = al_Tmp2.get(0).toString().trim();}
            if(al_Tmp2.get(1) == null){strsplnam = "";}
            else{strsplnam = al_Tmp2.get(1).toString().trim();}
            if(al_Tmp2.get(2) == null){strordernum = "";}
            else{strordernum = al_Tmp2.get(2).toString().trim();}
          }
        }
        else
        {
          backstatus = "1";
        }
      }
      hm.put("strsplnum",strsplnum);
      hm.put("strsplnam",strsplnam);
      hm.put("strordernum",strordernum);
      hm.put("backstatus",backstatus);
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","StockindepotBean","getStockOrdInfoByStockInnum","StockindepotBean--->getStockOrdInfoByStockInnum():异常--->strSql="+strSql);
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
        System.out.println("StockindepotBean-->getStockOrdInfoByStockInnum():关闭数据库失败"+e.getMessage());
      }
    }
    return hm;
  }

  /**
   * 查询全部的入库单.
   * @param stockindnum String
   * @param bdate String
   * @param edate String
   * @param operator String
   * @param splnam String
   * @param stockordnum String
   * @param goods String
   * @param pageCount int
   * @param pageIndex int
   * @return HashMap
   */
  public HashMap searchAllStockInd(String stockindnum, String bdate, String edate, String operator, String splnam, String stockordnum, String goods,int pageCount, int pageIndex)
  {
    return searchAllStockInd( stockindnum,  bdate,  edate,  operator,  splnam,  stockordnum,  goods, pageCount,  pageIndex,"","");
  }

}
