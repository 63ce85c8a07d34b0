package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class CoordOutstockBean
{  static Logger log = new Logger();

/*****************************************************************************
   * 根据申请单号得到移库单明细
   * 
   * @param cannioutdnum String
   * @return Vector
   */
  public Vector getCoordOutstockdByCanOutnum(String cannioutdnum)
  {
    Vector vct = null;
    coordOutstockdBean coordoutstockd = null;
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();

    String strSql = "";
    String seqno = "";
    String goonum = "";
    String goonam = "";
    String standard = "";
    String unit = "";
    String qty = "";
    String disqty = "";
    String price = "";
    String amt = "";
    String remark = "";

    if (cannioutdnum == null)
      cannioutdnum = "";
    else
      cannioutdnum = cannioutdnum.trim();
    cannioutdnum = Utils.pasteStr(cannioutdnum);

    try
    {
      dbManipulation = new DBManipulation1("usr");
      if (!cannioutdnum.equals(""))
      {
        //------------------------------ Get all coordOutstockdBean
        vct = new Vector();
        strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_disqty,c_remark,c_price,c_amt  from tbs_cannibalizeoutdepotd where isnull(c_cannioutdnum,'')='" +
            cannioutdnum + "'";
        al_Tmp = dbManipulation.execSQL(strSql, 10);
        for (Iterator it = al_Tmp.iterator(); it.hasNext(); )
        {
          al_Tmp2 = (ArrayList) it.next();
          if (al_Tmp2.get(0) == null)
            seqno = "";
          else
            seqno = al_Tmp2.get(0).toString().trim();

          if (al_Tmp2.get(1) == null)
            goonum = "";
          else
            goonum = al_Tmp2.get(1).toString().trim();

          if (al_Tmp2.get(2) == null)
            goonam = "";
          else
            goonam = al_Tmp2.get(2).toString().trim();

          if (al_Tmp2.get(3) == null)
            standard = "";
          else
            standard = al_Tmp2.get(3).toString().trim();

          if (al_Tmp2.get(4) == null)
            unit = "";
          else
            unit = al_Tmp2.get(4).toString().trim();

          if (al_Tmp2.get(5) == null)
            qty = "";
          else
            qty = al_Tmp2.get(5).toString().trim();

          if (al_Tmp2.get(6) == null)
            disqty = "";
          else
            disqty = al_Tmp2.get(6).toString().trim();

          if (al_Tmp2.get(7) == null)
            remark = "";
          else
            remark = al_Tmp2.get(7).toString().trim();
          
          if (al_Tmp2.get(8) == null ||al_Tmp2.get(8).toString().trim().equals(""))
            price = "0.00";
          else
            price = al_Tmp2.get(8).toString().trim();        

          if (al_Tmp2.get(9) == null||al_Tmp2.get(9).toString().trim().equals(""))
            amt = "0.00";
          else
            amt = al_Tmp2.get(9).toString().trim();                   
          
                             
          coordoutstockd = new coordOutstockdBean();
          coordoutstockd.setSeqno(seqno);
          coordoutstockd.setAmt(amt);
          coordoutstockd.setPrice(price);
          coordoutstockd.setGoonum(goonum);
          coordoutstockd.setGoonam(goonam);
          coordoutstockd.setStandard(standard);
          coordoutstockd.setUnit(unit);
          coordoutstockd.setQty(qty);
          coordoutstockd.setDisqty(disqty);
          coordoutstockd.setRemark(remark);

          vct.add(coordoutstockd);
        }
      }
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "CoordOutstockBean",
                   "getCoordOutstockdByCanOutnum",
                   "CoordOutstockBean--->getCoordOutstockdByCanOutnum():异常--->strSql=" +
                   strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception e1)
      {
        System.out.println("CoordOutstockBean-->getCoordOutstockdByCanOutnum():关闭数据库失败" +
                           e1.getMessage());
      }
    }
    return vct;
  }

/*****************************************************************************
   * 移库单,修改操作(移库单头表及明细表)
   * @param cannioutdnum String  领用通知书编号
   * @param status String   单据状态
   * @param coordoutstockh coordOutstockhBean   移库单
   * @param coordoutstockd Vector   移库单明细
   * @param formId String   移库单Id
   * @return boolean
   */
  public boolean updOneCoordOutstock(String cannioutdnum,String status,coordOutstockhBean coordoutstockh,Vector coordoutstockd,String formId)
  {
	  DBManipulation1 dbManipulation=null;
	  String strSql = "";
	  String wahnum="";//仓库
	  String canniindnum="";
	  boolean proflg = true;//删除移库单明细是否成功
      boolean updflgh = true;//更新坐标零件移库单头是否成功
      boolean updflgd = true;//更新坐标零件移库单明细是否成功
      boolean updflg = true;//更新坐标零件库存是否成功
      boolean updflg2 = true;
      boolean updflg3 = true;
	  try
      {
          dbManipulation = new DBManipulation1("usr");
          
          if (cannioutdnum == null)
              cannioutdnum = "";
            else
              cannioutdnum = cannioutdnum.trim();
          
          if (status == null)
        	  status = "";
            else
            	status = status.trim();
          
          //更新坐标零件移库单头  
          if (!cannioutdnum.equals(""))
          {
            if (coordoutstockh != null ) 
            {
              //状态为保存(0)的时候不更新单头
              if(!status.equals("0"))
              {
            	  if("upd".equals(formId))
            	  {
                      updflgh = updOneCoordOutstockh(cannioutdnum,coordoutstockh);                    	  
            	  }
            	  else
            	  {
                      updflgh = addOneCoordOutstockh(cannioutdnum,coordoutstockh);
            	  }
            	  
              }

            }
            
            //根据零件申请单号删除坐标零件移库单明细
            strSql = "delete DBA.tbs_cannibalizeoutdepotd where isnull(c_cannioutdnum,'')='" + 
                     Utils.pasteStr(cannioutdnum) + "'";
            if (!status.equals("0"))
            proflg = dbManipulation.execUpdate(strSql);
            //增加坐标零件移库单明细
            
            if (coordoutstockd != null)
            {
              if (coordoutstockh != null)
              {
                wahnum = coordoutstockh.getWahnum();//仓库
                if(wahnum==null)wahnum = "";
              }
            	
              if (!status.equals("0"))	
              updflgd = addCoordOutstockd(cannioutdnum,wahnum,coordoutstockd);
            }
          }
          
          //根据申请单的状态在这里更新零件库存
          if (status.equals("2") && coordoutstockd != null)
          {
            if (!wahnum.equals("")) //必须输入仓库
              updflg = updCoordOutStockForStock(wahnum,coordoutstockd,"O");
            updflg2 = this.setCoordOutstockStatus(cannioutdnum,"2");
                   
          }
          if (proflg && updflgh && updflgd && updflg && updflg2 && updflg3)
          {
            return true;
          }
          else
          {
            return false;
          }
      }
      catch(Exception ex)
      {
     	  log.writeLog("ERROR","","","CoordOutstockBean","updOneCoordOutstock","CoordOutstockBean--->updOneCoordOutstock():异常--->strSql=" + strSql);
          throw new EJBException(ex.getMessage());
      }
      finally
      {
        try
        {
          dbManipulation.disConnect();
        }
        catch (Exception e1)
        {
          System.out.println("CoordOutstockBean-->updOneCoordOutstock():关闭数据库失败" + e1.getMessage());
        }
      }	  
  }
  /*****************************************************************************
   * 修改移库单头
   * 
   * @param cannioutdnum String
   * @param coordoutstockh coordOutstockhBean
   * @return boolean
   */  
  
  public boolean updOneCoordOutstockh(String cannioutdnum, coordOutstockhBean coordoutstockh)
  {
    DBManipulation1 dbManipulation = null;
    String recdat = "";
    String cannibalize = "";
    String wahnum = "";
    String inwahnum = "";
    String wahman = "";

    String remark = "";
    boolean updflg = false;
    String strSql = "";

    try
    {
      dbManipulation = new DBManipulation1("usr");
      if (cannioutdnum == null)
        cannioutdnum = "";
      else
        cannioutdnum = cannioutdnum.trim();
      cannioutdnum = Utils.pasteStr(cannioutdnum);
      if (!cannioutdnum.equals("") && coordoutstockh != null)
      {
        recdat = coordoutstockh.getRecdat();
        if (recdat != null && !recdat.equals(""))
          recdat = recdat.trim();
        else
          recdat = "1900-01-01";
        recdat = Utils.pasteStr(recdat);
        cannibalize = coordoutstockh.getCannibalize();
        if (cannibalize == null)
          cannibalize = "";
        else
          cannibalize = cannibalize.trim();
        cannibalize = Utils.pasteStr(cannibalize);

        wahnum = coordoutstockh.getWahnum();
        if (wahnum == null)
          wahnum = "";
        else
          wahnum = wahnum.trim();
        wahnum = Utils.pasteStr(wahnum);

        inwahnum = coordoutstockh.getInwahnum();
        if (inwahnum == null)
          inwahnum = "";
        else
          inwahnum = inwahnum.trim();
        inwahnum = Utils.pasteStr(inwahnum);
        wahman = coordoutstockh.getWahman();
        if (wahman == null)
          wahman = "";
        else
          wahman = wahman.trim();
        wahman = Utils.pasteStr(wahman);

        remark = coordoutstockh.getRemark();
        if (remark == null)
          remark = "";
        else
          remark = remark.trim();
        remark = Utils.pasteStr(remark);

        strSql = "update DBA.tbs_cannibalizeoutdepoth  set  c_recdat='" +
            recdat + "',c_cannibalize='" + cannibalize +
            "', c_wahnum='" + wahnum + "',c_inwahnum='" + inwahnum +
            "',c_wahman='" + wahman +
            "',c_remark='" + remark + "' where isnull(c_cannioutdnum,'')='" +
            cannioutdnum + "'";
        updflg = dbManipulation.execUpdate(strSql);
      }
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "", "CoordOutstockBean",
                   "updOneCoordOutstockh",
                   "CoordOutstockBean--->updOneCoordOutstockh():异常--->strSql=" +
                   strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception e1)
      {
        System.out.println("CoordOutstockBean-->updOneCoordOutstockh():关闭数据库失败" +
                           e1.getMessage());
      }
    }
    return updflg;

  }


}
