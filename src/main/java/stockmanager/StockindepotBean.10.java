package stockmanager;

import arrangebill.StockOrderBean;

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
  private UsrPrmSesEJBBean usrPrmSesEJB = null;
  private StockOrderBean stockord = null;
  private InstockForChkBean instockfor = null;
  private String tenantID = "";
  static Logger log = new Logger();
  //按入库单号取入库单打印信息
  public HashMap getStockIndepotdByStkprint(String stockindnum,String recmrk)
    throws EJBException
  {
    Vector vct=null;
    stockindepotdBean indepotd=null;
    DBManipulation1 dbManipulation=null;
    ArrayList arraylist = new ArrayList();
    HashMap hm = new HashMap();
    //取单头的打印数据和字段名称
    HashMap hm_temp = getOneStockIndepotdhprint(stockindnum, recmrk);
    String strcolumns = "";
    String d_columns="";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    int seq=1;
    String seqno="";String goonum="";String goonam="";String standard="";String unit="";String qty="";String disqty="";String price="";String amt="";
    String remark="";String mark="";
    if(stockindnum==null)
    {
      stockindnum = "";
    }
    else
    {
      stockindnum = stockindnum.trim();
    }
    stockindnum = Utils.pasteStr(stockindnum);
    try
    {
      dbManipulation = new DBManipulation1("usr");
      if (!stockindnum.equals(""))
      {
    	vct=new Vector();
        strSql = "select c_seqno,c_goonum,c_goonam,c_standard,"
                       + "c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  "
                       + "from tbs_stockindepotd "
                       + "where isnull(c_stockindnum,'')='" + stockindnum + "'";
                al_Tmp = dbManipulation.execSQL(strSql,10);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext())
                {
                  al_Tmp2 = (ArrayList) it.next();
                  ArrayList al = new ArrayList();
                  if (al_Tmp2.get(0) == null)
                  {
                   seqno = "";
                  }
                  else
                  {
                   seqno = al_Tmp2.get(0).toString().trim();
                  }
                  if (al_Tmp2.get(1) == null)
                  {
                    goonum = "";
                  }
                  else
                  {
                    goonum = al_Tmp2.get(1).toString().trim();
                  }
                  if (al_Tmp2.get(2) == null)
                  {
                    goonam = "";
                  }
                  else
                  {
                    goonam = al_Tmp2.get(2).toString().trim();
                  }
                  if (al_Tmp2.get(3) == null)
                  {
                    standard = "";
                  }
                  else
                  {
                    standard = al_Tmp2.get(3).toString().trim();
                  }
                  if (al_Tmp2.get(4) == null)
                  {
                    unit = "";
                  }
                  else
                  {
                    unit = al_Tmp2.get(4).toString().trim();
                  }
                  if (al_Tmp2.get(5) == null)
                  {
                    qty = "0";
                  }
                  else
                  {
                    qty = al_Tmp2.get(5).toString().trim();                    
                  }                  
                  if (al_Tmp2.get(6) == null)
                  {
                    remark = "";
                  }
                  else
                  {
                    remark = al_Tmp2.get(6).toString().trim();
                  }                 
                  if (al_Tmp2.get(7) == null||al_Tmp2.get(7).toString().trim().equals(""))
                  {
                    price = "0.00";
                  }
                  else
                  {
                    price = al_Tmp2.get(7).toString().trim();                    
                  }
                  if (al_Tmp2.get(8) == null||al_Tmp2.get(8).toString().trim().equals(""))
                  {
                    amt = "0.00";
                  }
                  else
                  {
                    amt = al_Tmp2.get(8).toString().trim();                    
                  }
                  if (al_Tmp2.get(9) == null)
                  {
                    disqty = "0";
                  }
                  else
                  {
                    disqty = al_Tmp2.get(9).toString().trim();
                  }
                  mark="a";
                  for(int i=1;i<al_Tmp.size()/12+1;i++)
                  {
                	  if(seq>(12*i))
                	  {
                		  mark=i+"";
                	  }
                  }                  
                  ArrayList al_temp = (ArrayList) hm_temp.get("Record");
                  for (int q = 0; q < al_temp.size(); q++)
                  {
                      al.add((al_temp.get(q)).toString().trim());
                  }
                  al.add(mark);
                  al.add(stockindnum);
                  al.add(seqno);
                  al.add(amt);
                  al.add(price);
                  al.add(goonum);
                  al.add(goonam);
                  al.add(standard);
                  al.add(unit);
                  al.add(qty);
                  al.add(remark);
                  al.add(disqty);
                  seq++;
                  arraylist.add(al);
                }
                if(al_Tmp.size()%12!=0)
                {
                	for(int j=0;j<(12*(al_Tmp.size()/12+1)-al_Tmp.size());j++)
              		{
                		ArrayList al = new ArrayList();                		
                		seqno = "";
                		goonum = "";
                		goonam = "";
                		standard = "";
                		unit = "";
                		qty = "";
                		disqty = "";
                		price = "";
                		amt = "";
                		remark = "";
                		ArrayList al_temp = (ArrayList) hm_temp.get("Record");
                		for (int q = 0; q < al_temp.size(); q++)
                		{
                			al.add((al_temp.get(q)).toString().trim());
                		}
                		al.add(mark);
                		al.add(stockindnum);
                		al.add(seqno);
                		al.add(amt);
                		al.add(price);
                		al.add(goonum);
                		al.add(goonam);
                		al.add(standard);
                		al.add(unit);
                		al.add(qty);
                		al.add(remark);
                		al.add(disqty);
                		arraylist.add(al);
              		}
                }
      }
      d_columns = "mark,stockindnum,seqno,amt,price,"
          + "goonum,goonam,standard,"
          + "unit,qty,remark,disqty";

	  String h_columns = (String)hm_temp.get("columns");

      strcolumns = h_columns + "," + d_columns;
      hm.put("Record", arraylist);
      hm.put("columns", strcolumns);
      return hm;
    }
    catch (Exception ex)
    {
        log.writeLog("ERROR", "", "", "StockindepotBean", "getStockindepotdByStk",
                "StockindepotBean--->getStockindepotdByStk():异常--->strSql="+ strSql);
        throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception e)
      {
        System.out.println("StockindepotBean-->getStockindepotdByStk():关闭数据库失败"
                           + e.getMessage());
      }
    }
  }
  //删除入库单之前更新订单，入库校验单的入库数量为0
  public boolean beforeDeleteResetStockinqty(String stockordnum,String stockinverifynum,Vector indepotd,String strseqno)
  {
    stockindepotdBean indepotdbean = null;
    String strSql = "";
    String oriseqno = "";
    String stockindnum = "";
    String tmpstockinqty = "";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    boolean updflg=true;
    boolean updflg2=true;
    boolean updflg3=true;
    boolean updflg4=true;
    DBManipulation1 dbManipulation = null;
    try
    {
      dbManipulation = new DBManipulation1("usr");
      if (stockordnum == null)
      {
        stockordnum = "";
      }
      else
      {
    	stockordnum = stockordnum.trim();
      }
      stockordnum = Utils.pasteStr(stockordnum);
      if (stockinverifynum == null)
      {
    	  stockinverifynum = "";
      }
      else
      {
    	  stockinverifynum = stockinverifynum.trim();
      }
      stockinverifynum = Utils.pasteStr(stockinverifynum);
      if(!stockordnum.equals("")&&indepotd!=null)
      {
        for (int i = 0; i < indepotd.size(); i++)
        {
          indepotdbean = new stockindepotdBean();
          indepotdbean = (stockindepotdBean) indepotd.get(i);
          stockindnum = indepotdbean.getStockindnum();
          oriseqno = indepotdbean.getOriseqno();
          if (oriseqno == null)
          {
             oriseqno = "";
          }
          else
          {
             oriseqno = oriseqno.trim();
          }
          if (stockindnum == null)
          {
             stockindnum = "";
          }
          else
          {
             stockindnum = stockindnum.trim();
          }
          stockindnum = Utils.pasteStr(stockindnum);
          strSql="update DBA.tbs_stockorderd set c_stockinqty=0 "
                +"where isnull(c_stockordernum,'')='"+ stockordnum +"' "
                +"and isnull(c_goonum,'') in "
                +"(select c_goonum from DBA.tbs_stockindepotd  where isnull(c_stockindnum,'') " 
                + "= '" + stockindnum +"' and isnull(c_seqno,'') not in("+strseqno+")) "
                +"and isnull(c_seqno,'') in "
                +"(select s.c_oriseqno from tbs_stockinverifyd as s where isnull(s.c_seqno,'') = '"+oriseqno+"')";
          updflg=dbManipulation.execUpdate(strSql);
          strSql="update DBA.tbs_stockinverifyd set c_stockinqty=0,c_disstockinqty=0 "
                +"where isnull(c_stockinverifynum,'')='"+ stockinverifynum +"' "
                +"and isnull(c_goonum,'') in "
                +"(select c_goonum from DBA.tbs_stockindepotd  where isnull(c_stockindnum,'') "
                + "= '" + stockindnum +"' and isnull(c_seqno,'') not in("+strseqno+")) "
                +"and isnull(c_seqno,'') != '"+oriseqno+"'";
          updflg2=dbManipulation.execUpdate(strSql);
        }
      }
      //更新订单的订单状态
        strSql = "select if((select count(1) from DBA.tbs_stockorderd as dad1 " 
            +"where dad1.c_stockordernum=dh.c_stockordernum "
            +"and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0)) "
            +">=(select count(1) from DBA.tbs_stockorderd as dad2 "
            +"where dad2.c_stockordernum=dh.c_stockordernum) "
            +") "
            +"then '1' else '0' "
            +"endif from DBA.tbs_stockorderh as dh "
            +"where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' "
            +"and isnull(dh.c_stockordernum,'')='"+stockordnum+"' "
            +"and (select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_stockorderd as d where d.c_stockordernum=dh.c_stockordernum)>0 ";
        
        al_Tmp = dbManipulation.execSQL(strSql, 1);
        Iterator it2 = al_Tmp.iterator();
        if (it2.hasNext())
        {
          al_Tmp2 = (ArrayList) it2.next();
          if (al_Tmp2.get(0) == null)
          {
            tmpstockinqty="";
          }
          else
          {
            tmpstockinqty = al_Tmp2.get(0).toString().trim();
          }
          if(tmpstockinqty.equals("1"))
          {
            updflg2 = stockord.setStockOrderStatus(stockordnum,"5");
          }
          else if(tmpstockinqty.equals("0"))
          {
            updflg2 = stockord.setStockOrderStatus(stockordnum,"3");
          } 
        }
        else
        {
          updflg3 = stockord.setStockOrderStatus(stockordnum, "2");
        }       
      //更新入库校验单的入库校验单状态
      strSql = "select if((select count(1) from DBA.tbs_stockinverifyd as dad1 "
        + "where dad1.c_stockinverifynum=dh.c_stockinverifynum "
        + "and isnull(dad1.c_qty,0)<=(isnull(dad1.c_stockinqty,0)+isnull(dad1.c_disstockinqty,0))) "
        +">=(select count(1) from DBA.tbs_stockinverifyd as dad2 "
        +"where dad2.c_stockinverifynum=dh.c_stockinverifynum)) "
          +"then '1' else '0' "
          +"endif from DBA.tbs_stockinverifyh as dh "
          +"where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_status,'')!='2'"
          +"and isnull(dh.c_stockinverifynum,'')='"+stockinverifynum+"' "
          +"and (select sum(isnull(d.c_stockinqty,0))+sum(isnull(d.c_disstockinqty,0)) from DBA.tbs_stockinverifyd as d where d.c_stockinverifynum=dh.c_stockinverifynum)>0 ";
          al_Tmp = dbManipulation.execSQL(strSql, 1);
          Iterator it3 = al_Tmp.iterator();
          if (it3.hasNext())
          {
            al_Tmp2 = (ArrayList) it3.next();
            if (al_Tmp2.get(0) == null)
            {
              tmpstockinqty="";
            }
            else
            {
              tmpstockinqty = al_Tmp2.get(0).toString().trim();
            }
            if(tmpstockinqty.equals("1"))
            {
              updflg2 = instockfor.setInstockForChkStatus(stockinverifynum,"5");
            }
            else if(tmpstockinqty.equals("0"))
            {
              updflg2 = instockfor.setInstockForChkStatus(stockinverifynum,"4");
            }
          }
          else
          {
            updflg4 = instockfor.setInstockForChkStatus(stockinverifynum,"3");
          }       
      if(!updflg||!updflg2||!updflg3||!updflg4)
      {
        return false;
      }
      return true;
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockindepotBean", "beforeDeleteResetStockinqty",
              "StockindepotBean--->beforeDeleteResetStockinqty():异常--->strSql="+ strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception e)
      {
        System.out.println("StockindepotBean-->beforeDeleteResetStockinqty():关闭数据库失败"
                           + e.getMessage());
      }
    }
  }
  //读取该用户可查看的未入库的入库校验单信息
  public HashMap getAllInstockForChkhInStockIndepotForDecr(String usrid,String strwhere)
  {
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist = new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector vectorModprm = null;
    String strstfcod = "";
    String prmflg = "F";
    String stfcod = "";
    String strSql = "";
    String strstockinverifynum="";
    String stroperatdate="";
    String stroperatorcod="";
    String stroperatorman="";
    String strstatus="";
    String strsplnum="";
    String strsplnam="";
    String strordernum="";
    String strsendverifyman="";
    String strremark="";
    try
    {
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");
      if (usrid == null)
      {
        usrid = "";
      }
      else
      {
        usrid = usrid.trim();
      }
      //查看用户权限
      vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301",tenantID);
      if (vectorModprm != null && vectorModprm.size() > 0)
      {
        prmflg = vectorModprm.get(5).toString();
        if (prmflg == null || prmflg.equals(""))
        {
          prmflg = "F";
        }
        else
        {
          prmflg = prmflg.trim();
        }
      }
      //通过用户id获取用户编号
      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
      if (stfinf != null && stfinf.size() > 0)
      {
        if (stfinf.get(1) == null)
        {
          stfcod = "";
        }
        else
        {
          stfcod = stfinf.get(1).toString().trim();
        }
      }
      if (prmflg.equals("F"))
      {
        strstfcod = " and isnull(sh.c_operatorcod,'')='" + stfcod + "' ";
      }
      if (strwhere == null || strwhere.equals(""))
      {
        strwhere = " order by sh.c_operatdate desc,sh.c_stockinverifynum desc";
      }
      else
      {
        strwhere = strwhere.trim();
      }
      //获取状态为1、入库类型为S的入库校验单信息
      strSql = "select sh.c_stockinverifynum,substring(sh.c_operatdate,1,10)," 
          + "sh.c_operatorcod,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) as operatorman," 
          + "sh.c_status,sh.c_stockintype,sh.c_splnum," 
          + "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam," 
          + "sh.c_ordernum,sh.c_remark,sh.c_sendverifyman  " 
          + "from DBA.tbs_stockinverifyh as sh " 
          + "where (isnull(sh.c_status,'')='1' ) " 
          + "and isnull(sh.c_stockintype,'')='S' "
          + strstfcod + strwhere;
      al_Tmp = dbManipulation.execSQL(strSql, 11);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        if (al_Tmp2.get(0) == null)
        {
        	strstockinverifynum = "";
        }
        else
        {
        	strstockinverifynum = al_Tmp2.get(0).toString().trim();
        }
        strstockinverifynum = Utils.specialReal(strstockinverifynum);
        strstockinverifynum = Utils.pasteStr(strstockinverifynum);
        if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
        {
          stroperatdate = "";
        }
        else
        {
          stroperatdate = al_Tmp2.get(1).toString().trim();
        }
        if (al_Tmp2.get(2) == null)
        {
          stroperatorcod = "";
        }
        else
        {
          stroperatorcod = al_Tmp2.get(2).toString().trim();
        }
        if (al_Tmp2.get(3) == null)
        {
          stroperatorman = "";
        }
        else
        {
          stroperatorman = al_Tmp2.get(3).toString().trim();
        }
        if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals(""))
        {
          switch (Integer.parseInt(al_Tmp2.get(4).toString().trim()))
          {
            case 0:
              strstatus = "作废";
              break;
            case 1:
              strstatus = "未入库";
              break;
            case 2:
              strstatus = "确认";
              break;
            case 3:
              strstatus = "已检验";
              break;
            case 4:
              strstatus = "部分入库";
              break;
            case 5:
              strstatus = "已入库";
              break;
            default:
              strstatus = "录入";
              break;
          }
        }
        else
        {
          strstatus = "录入";
        }
        if (al_Tmp2.get(6) == null)
        {
          strsplnum = "";
        }
        else
        {
          strsplnum = al_Tmp2.get(6).toString().trim();
        }
        if (al_Tmp2.get(7) == null)
        {
          strsplnam = "";
        }
        else
        {
          strsplnam = al_Tmp2.get(7).toString().trim();
        }
        if (al_Tmp2.get(8) == null)
        {
          strordernum = "";
        }
        else
        {
          strordernum = al_Tmp2.get(8).toString().trim();
        }
        if (al_Tmp2.get(9) == null)
        {
        	strremark = "";
        }
        else
        {
        	strremark = al_Tmp2.get(9).toString().trim();
        }
        if (al_Tmp2.get(10) == null)
        {
        	strsendverifyman = "";
        }
        else
        {
        	strsendverifyman = al_Tmp2.get(10).toString().trim();
        }
        al.add(strstockinverifynum);//单号
        al.add(stroperatdate);//操作日期
        al.add(stroperatorcod);//制单人编号
        al.add(stroperatorman);//制单人姓名
        al.add(strstatus);//单据状态
        al.add(strsplnum);//供应商编号
        al.add(strsplnam);//供应商名称
        al.add(strordernum);//订单号
        al.add(strremark);//备注
        al.add(strsendverifyman);//送验人
        arraylist.add(al);
      }
      hm.put("Record", arraylist);
      return hm;
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "OutProcInstockBean", "getAllInstockForChkhInOutProStock",
              "OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql="+ strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception e)
      {
        System.out.println(
          "OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败" +
          e.getMessage());
      }
    }
  }
}
