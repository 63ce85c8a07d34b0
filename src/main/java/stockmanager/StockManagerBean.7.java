package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class StockManagerBean
{
  static Logger log = new Logger();

  public HashMap getAllWahSet(String wahnum, String goonum, int pageCount, int pageIndex)
  {
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al = null;
    ArrayList arraylist = new ArrayList();
    String strSql = "";
    int count = 0;

    String strWahnum = "";
    String strGoonum = "";

    String seqno = "";
    String rewahnum = "";
    String regoonum = "";
    String standard = "";
    String color = "";
    String unit = "";
    String qty = "";
    String price = "";
    String amt = "";
    String invmax = "";
    String invmin = "";
    String gooloc = "";
    String remark = "";
    String wahnam = "";
    String goonam = "";

    double dinvmax=0.0;
    double dinvmin=0.0;
    double dqty = 0.0;
    try
    {
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");

      if (wahnum == null) {
    	  wahnum = ""; } else {
    		  wahnum = wahnum.trim();
    	  }
      wahnum = Utils.pasteStr(wahnum);
      wahnum = Utils.specCharInSQL(wahnum);
      if (wahnum.equals(""))
      	strWahnum = "";
      else {
      	strWahnum = " and isnull(stk.c_wahnum,'')='" + wahnum + "' ";
      }

      if (goonum == null) {
    	  goonum = ""; } else {
    		  goonum = goonum.trim();
    	  }
      goonum = Utils.pasteStr(goonum);
      goonum = Utils.specCharInSQL(goonum);
      if (goonum.equals(""))
      	strGoonum = "";
      else {
      	strGoonum = " and isnull(gd.c_goonum,'') like '%" + goonum + "%' ";
      }

      //组合查询Sql语句
      strSql = "select stk.c_wahnum,stk.c_goonum,stk.c_standard,stk.c_color,stk.c_unit,stk.c_qty,stk.c_price,stk.c_amt," +
              "stk.c_invmax,stk.c_invmin,stk.c_gooloc,stk.c_remark,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = stk.c_wahnum) as wahnam" +
              ",gd.c_goonam,gd.c_basunt,stk.c_seqno" +
              " from tbs_stock as stk, DBA.tba_goocod as gd where stk.c_goonum=gd.c_goonum " +
              strWahnum+strGoonum;

      al_Tmp = dbManipulation.execSQL(strSql,16);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
    	al = new ArrayList();
        al_Tmp2 = (ArrayList)it.next();

        // 只处理当前页范围内的记录
        if (count >= pageCount * (pageIndex-1) && count < pageCount * pageIndex) {

        if (al_Tmp2.get(0) == null)
        	rewahnum = "";
        else{
        	rewahnum = al_Tmp2.get(0).toString().trim();
        }
        if (al_Tmp2.get(1) == null)
        	regoonum = "";
        else{
        	regoonum = al_Tmp2.get(1).toString().trim();
        }
        if (al_Tmp2.get(2) == null)
        	standard = "";
        else{
        	standard = al_Tmp2.get(2).toString().trim();
        }
        if (al_Tmp2.get(3) == null)
        	color = "";
        else{
        	color = al_Tmp2.get(3).toString().trim();
        }
        if (al_Tmp2.get(4) == null)
        	unit = "";
        else{
        	unit = al_Tmp2.get(4).toString().trim();
        }
        if (al_Tmp2.get(5) == null)
        	qty = "";
        else{
        	qty = al_Tmp2.get(5).toString().trim();
        }
        dqty = Double.parseDouble(qty);

        if (al_Tmp2.get(6) == null)
        	price = "";
        else{
        	price = al_Tmp2.get(6).toString().trim();
        }
        if (al_Tmp2.get(7) == null)
        	amt = "";
        else{
        	amt = al_Tmp2.get(7).toString().trim();
        }
        if (al_Tmp2.get(8) == null)
        	invmax = "";
        else{
        	invmax = al_Tmp2.get(8).toString().trim();
        }
        dinvmax = Double.parseDouble(invmax);

        if (al_Tmp2.get(9) == null)
        	invmin = "";
        else{
        	invmin = al_Tmp2.get(9).toString().trim();
        }
        dinvmin = Double.parseDouble(invmin);

        if (al_Tmp2.get(10) == null)
        	gooloc = "";
        else{
        	gooloc = al_Tmp2.get(10).toString().trim();
        }
        if (al_Tmp2.get(11) == null)
        	remark = "";
        else{
        	remark = al_Tmp2.get(11).toString().trim();
        }
        if (al_Tmp2.get(12) == null)
        	wahnam = "";
        else{
        	wahnam = al_Tmp2.get(12).toString().trim();
        }
        if (al_Tmp2.get(13) == null)
        	goonam = "";
        else{
        	goonam = al_Tmp2.get(13).toString().trim();
        }
        if (al_Tmp2.get(15) == null)
        	seqno = "";
        else{
        	seqno = al_Tmp2.get(15).toString().trim();
        }
        al.add(rewahnum);
        al.add(regoonum);
        al.add(standard);
        al.add(color);
        al.add(unit);
        al.add(qty);
        al.add(price);
        al.add(amt);
        al.add(invmax);
        al.add(invmin);
        al.add(gooloc);
        al.add(remark);
        al.add(wahnam);
        al.add(goonam);
        al.add(seqno);
        if(dqty > dinvmax){
        	al.add("2");
        }else if(dqty < dinvmin){
        	al.add("0");
        }else if(dqty <= dinvmax || dqty >= dinvmin){
        	al.add("1");
        }
        arraylist.add(al);
        }
        count++;
      }
      hm.put("Record",arraylist);
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSet", "StockManagerBean--->getAllWahSet():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("StockManagerBean-->getAllWahSetInfo():关闭数据库失败" + e.getMessage()); }
    }
    return hm;
  }

  public Vector getAllWahSetInfo()
  {
    int i = 0;
    DBManipulation1 dbManipulation = null;
    Vector vct = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    String wahnum = "";
    String wahnam = "";
    String dir = "";
    String loc = "";

    try
    {
      vct = new Vector();
      dbManipulation = new DBManipulation1("usr");

      //组合查询Sql语句
      strSql = "select c_wahnum,c_wahnam,c_dir,c_loc from tba_wahset ";

      al_Tmp = dbManipulation.execSQL(strSql,4);
      i = 0;
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
        al_Tmp2 = (ArrayList)it.next();

        if (al_Tmp2.get(0) == null)
        	wahnum = "";
        else{
        	wahnum = al_Tmp2.get(0).toString().trim();
        }
        if (al_Tmp2.get(1) == null)
        	wahnam = "";
        else{
        	wahnam = al_Tmp2.get(1).toString().trim();
        }
        if (al_Tmp2.get(2) == null)
        	dir = "";
        else{
        	dir = al_Tmp2.get(2).toString().trim();
        }
        if (al_Tmp2.get(3) == null)
        	loc = "";
        else{
        	loc = al_Tmp2.get(3).toString().trim();
        }

        vct.add(i++, wahnum);
        vct.add(i++, wahnam);
        vct.add(i++, dir);
        vct.add(i++, loc);
      }
    	}
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSetInfo", "StockManagerBean--->getAllWahSetInfo():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("StockManagerBean-->getAllWahSetInfo():关闭数据库失败" + e.getMessage()); }
    }
    return vct;
  }

  public Vector getAllWahSetInfo(String usr_cod)
  {
    int i = 0;
    DBManipulation1 dbManipulation = null;
    Vector vct = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    String wahnum = "";
    String wahnam = "";
    String dir = "";
    String loc = "";

    try
    {
      vct = new Vector();
      dbManipulation = new DBManipulation1("usr");

      // 转义单引号，防止SQL注入
      String safeUsrCod = usr_cod == null ? null : usr_cod.replace("'", "''");

      //组合查询Sql语句
      strSql = "select c_wahnum,c_wahnam,c_dir,c_loc from tba_wahset where c_viewman like '%," + safeUsrCod + ",%' or "+
    		   		"c_viewman like '" + safeUsrCod + ",%' or c_viewman is null or c_viewman = ''" ;

      al_Tmp = dbManipulation.execSQL(strSql,4);
      i = 0;
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
        al_Tmp2 = (ArrayList)it.next();

        if (al_Tmp2.get(0) == null)
        	wahnum = "";
        else{
        	wahnum = al_Tmp2.get(0).toString().trim();
        }
        if (al_Tmp2.get(1) == null)
        	wahnam = "";
        else{
        	wahnam = al_Tmp2.get(1).toString().trim();
        }
        if (al_Tmp2.get(2) == null)
        	dir = "";
        else{
        	dir = al_Tmp2.get(2).toString().trim();
        }
        if (al_Tmp2.get(3) == null)
        	loc = "";
        else{
        	loc = al_Tmp2.get(3).toString().trim();
        }

        vct.add(i++, wahnum);
        vct.add(i++, wahnam);
        vct.add(i++, dir);
        vct.add(i++, loc);
      }
    	}
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSetInfo", "StockManagerBean--->getAllWahSetInfo():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("StockManagerBean-->getAllWahSetInfo():关闭数据库失败" + e.getMessage()); }
    }
    return vct;
  }

  /**
   *  更新当前库存信息，库存中不存在的记录进行新增执行；
   *
   * @return 为boolean 值
   */
  public boolean renewalStock(String wahnum, String goonum, String color, String qty, String price, String amt, String remark, String recmrk, String disqty) {
	  return renewalStock(wahnum,goonum,color,qty,price,amt,remark,recmrk,disqty,"");
  }

  /**
   *  更新当前库存信息，库存中不存在的记录进行新增执行；
   *
   * @return 为boolean 值
   */
  public boolean renewalStock(String wahnum, String goonum, String color, String qty, String price, String amt, String remark, String recmrk, String disqty,String locationnum)
  {
    boolean updflg = true;
    boolean addflg = true;
    boolean strExistflag = false;
    try
    {
        if (wahnum == null) {
        	wahnum = ""; } else {
        		wahnum = wahnum.trim();
        	}
        if (goonum == null) {
        	goonum = ""; } else {
        		goonum = goonum.trim();
        	}
        if (color == null) {
        	color = ""; } else {
        		color = color.trim();
        	}
        if (qty == null) {
        	qty = ""; } else {
        		qty = qty.trim();
        	}
        if (disqty == null) {
        	disqty = ""; } else {
        		disqty = disqty.trim();
        	}
        if (price == null) {
        	price = ""; } else {
        		price = price.trim();
        	}
        if (amt == null) {
        	amt = ""; } else {
        		amt = amt.trim();
        	}
        if (remark == null) {
        	remark = ""; } else {
        		remark = remark.trim();
        	}
        if (recmrk == null) {
        	recmrk = ""; } else {
        		recmrk = recmrk.trim();
        	}
        if (locationnum == null) {
        	locationnum = ""; } else {
        		locationnum = locationnum.trim();
        	}

        strExistflag = chkGooExistStock(wahnum, goonum, color);
        //true为已存在对应物品，进行库存量等信息的更新；为false需要新增库存记录。
        if(strExistflag){
        	//对已存在的记录进行更新操作
        	updflg = updOneStock(wahnum,goonum,color,qty,price,amt,remark,recmrk,disqty,locationnum);
        }
        else{
        	addflg = addOneStock(wahnum,goonum,color,qty,price,amt,remark,recmrk,disqty,locationnum);
        }

        if((updflg == false) || (addflg == false)){
          	return false;
        }

    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSetInfo", "StockManagerBean--->getAllWahSetInfo():异常");
      throw new EJBException(ex.getMessage());
    }
    return true;
  }


  /**
   *  判断该物品该颜色在指定仓库中是否存在
   * @return boolean。
   */
  public boolean chkGooExistStock(String wahnum, String goonum, String color)
  {
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    boolean reflg = false;

    String strColor = "";
    String strSql = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");

      if (wahnum == null)
    	  wahnum = "";
      else{
      	wahnum = wahnum.trim();
      }
      wahnum = Utils.pasteStr(wahnum);
      wahnum = Utils.specCharInSQL(wahnum);

      if (goonum == null)
    	  goonum = "";
      else{
      	goonum = goonum.trim();
      }
      goonum = Utils.pasteStr(goonum);
      goonum = Utils.specCharInSQL(goonum);

      if (color == null)
    	  color = "";
      else{
    	color = color.trim();
      }
      color = Utils.pasteStr(color);
      color = Utils.specCharInSQL(color);

//    组合sql语句
      if (!color.equals(""))
        	strColor = " and isnull(c_color,'')='" + color + "' ";
      strSql = "select 1 from DBA.tbs_stock where isnull(c_goonum,'')='"+goonum+"' "+
    		" and isnull(c_wahnum,'')='"+wahnum+"' "+strColor;

      al_Tmp = dbManipulation.execSQL(strSql,1);

      Iterator it = al_Tmp.iterator();
      if (it.hasNext())
      {
        reflg = true;
      } else {
    	    reflg = false;
      }
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "StockManagerBean", "chkGooExistStock", "StockManagerBean--->chkGooExistStock():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      } catch (Exception e) {
        System.out.println("StockManagerBean-->chkGooExistStock():关闭数据库失败" + e.getMessage()); }
    }
    return reflg;
  }


  /**
   * 新增库存记录信息
   * @return boolean值。
   */
  public boolean addOneStock(String wahnum, String goonum, String color, String qty, String price, String amt, String remark, String recmrk, String disqty)
  {
	  return addOneStock(wahnum, goonum, color, qty, price, amt, remark, recmrk, disqty,"");
  }

}
