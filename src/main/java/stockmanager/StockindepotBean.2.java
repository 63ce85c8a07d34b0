package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;

/**
 * Handles approval, rejection and stock posting for purchase-return out-of-depot slips; the
 * "stockbackflow" flow drives the approval levels.
 */
public class StockindepotBean {
  /****定义日志*****/
  static Logger log = new Logger();
  private UsrPrmSesEJBBean usrPrmSesEJB = null;
  private MsgSesEJBBean msgSesEJB = null;
   /*****审批流的bean*****/
  TradeflowregBean tradeflowregBean = null;

  //采购退货审批通过
  public boolean stockBackDoPass(String stockindnum,String strwhere,String btacheseqno,String actuserid){
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    Iterator iter = null;
    Vector appterms = null;
    String stfnum = "";
    String userid = "";
    String appterm = "";
    String actusername = "";
    boolean setflag = false;
    boolean updflag = true;
    String dptcod="";
    String strSql = "";
    String strreturn = "";

    try{
      dbManipulation = new DBManipulation1("usr");
      if (stockindnum==null) stockindnum="";
      else stockindnum=stockindnum.trim();
      if (btacheseqno==null) btacheseqno="";
      else btacheseqno=btacheseqno.trim();
      // btacheseqno may carry a department code after "*", e.g. "2*D01" gives level "2" and dptcod
      // "D01". A blank level falls back to "1".
      if(btacheseqno.indexOf("*")>=0){
        dptcod=btacheseqno.substring(btacheseqno.indexOf("*")+1);
        btacheseqno=btacheseqno.substring(0,btacheseqno.indexOf("*"));
      }
      if("".equals(btacheseqno)) btacheseqno="1";
      if(dptcod==null) dptcod="";
      else dptcod=dptcod.trim();
      if (actuserid==null) actuserid="";
      else actuserid=actuserid.trim();

      // The slip's operator staff number is looked up so the result message can be sent to that
      // user's id.
      strSql = "select c_operator from DBA.tbs_stockindepoth where c_stockindnum='" + Utils.pasteStr(stockindnum) + "' ";
      al_Tmp = dbManipulation.execSQL(strSql,1);
      iter = al_Tmp.iterator();
      if(iter.hasNext()){
        al_Tmp2 = (ArrayList)iter.next();
        if(al_Tmp2.get(0) == null)
          stfnum = "";
        else
          stfnum = al_Tmp2.get(0).toString().trim();
      }
      userid = "";
      List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
      if(!"".equals(stfnum)){
        // usrLst is flat with four entries per user: id at i, name at i+1, staff number at i+2. A
        // size that is not a multiple of four makes get(i+2) throw. If several users match, the
        // last one wins.
        for(int i=0;i<usrLst.size();i+=4){
          if(((String)usrLst.get(i+2)).equals(stfnum))
            userid=((String)usrLst.get(i)).trim();
        }
      }
      if(!"".equals(actuserid)){
        for(int i=0;i<usrLst.size();i+=4){
          if(((String)usrLst.get(i)).equals(actuserid))
            actusername=((String)usrLst.get(i+1)).trim();
        }
      }
      // A non-numeric level throws NumberFormatException, which ends in the catch and becomes an
      // EJBException.
      int i = Integer.valueOf(btacheseqno).intValue();
      appterms =tradeflowregBean.getTradeappterm("stockbackflow",String.valueOf(i));
      /*如果设置为不需要审核的时候*/
      if(appterms==null){
        System.out.println("异常现象：无审核设置！");
        setflag = false;
        return setflag;
      }
      // One element means no further level follows. The slip is finished with status 5 unless a
      // department code asks for one more flow move.
      if(appterms.size()==1){//说明下一级及以后都不需要审批
        if("".equals(dptcod)){//只审批采购退货出库单
          setflag = setStockIndepotStatus(stockindnum, "5");
          /*****添加用户信息******/
          msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockindnum+" 号采购退货出库单已审批完成!","","","","业务消息");
          return setflag;
        }
        else{
          // A "Y" reply moves the slip on with status 3; "N" means there is no next step, so it is
          // finished with status 5.
          strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,btacheseqno+"*"+dptcod,stfnum);
          if("Y".equals(strreturn)){
            setflag = setStockIndepotStatus(stockindnum, "3");
            /*****添加用户信息******/
            msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
            return setflag;
          }
          else if("N".equals(strreturn)){
            setflag = setStockIndepotStatus(stockindnum, "5");
            /*****添加用户信息******/
            msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockindnum+" 号采购退货出库单已审批完成!","","","","业务消息");
            return setflag;
          }
          else{
            System.out.println("异常现象1！");
            setflag = false;
            return setflag;
          }
        }
      }
      /*在还有下一级审核的情况下*/
      else if(appterms.size()==2){
        // With a department code the department step is tried first. On "N" or any other reply the
        // code falls through to scan the later levels.
        if(!"".equals(dptcod)){//先审批采购退货出库单
          strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,btacheseqno+"*"+dptcod,stfnum);
          if("Y".equals(strreturn)){
            setflag = setStockIndepotStatus(stockindnum, "3");
            /*****添加用户信息******/
            msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
            return true;
          }
          else if("N".equals(strreturn)){
          }
          else{
            System.out.println("异常现象2！");
          }
        }
        appterm = appterms.get(0).toString().trim().trim();
        appterm = appterm.replace("v_stockindnum",Utils.pasteStr(stockindnum));
        String stacheseqno = appterms.get(1).toString().trim().trim();
        i = Integer.valueOf(stacheseqno).intValue();
        // Walks levels upward from the next level number. The loop only ends by break, so every
        // path either sets a status or stops on a missing or unexpected setting. "continue" tries
        // the following level.
        for(;i>=0;i++){
          appterms =tradeflowregBean.getTradeappterm("stockbackflow",String.valueOf(i));
          /*如果是不需要审核的时候，下一级都不用审批*/
          if(appterms==null){
            System.out.println("采购退货出库单审批通过异常现象：无审核设置3！");
            break;
          }
          if(appterms.size()==1){
            appterm = appterms.get(0).toString().trim();
            appterm = appterm.replace("v_stockindnum",Utils.pasteStr(stockindnum));
            // A non-empty condition is run as SQL. Any row means the level applies; no rows means
            // no later level is needed, so the slip is finished with status 5.
            if(!"".equals(appterm)){
              al_Tmp = dbManipulation.execSQL(appterm,1);
              iter = al_Tmp.iterator();
              if(iter.hasNext()){
                strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
                if("Y".equals(strreturn)){
                  setflag = setStockIndepotStatus(stockindnum, "3");
                  /*****添加用户信息******/
                  msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
                  break;
                }
                else if("N".equals(strreturn)) continue;
                else{
                  System.out.println("采购退货出库单审批通过异常现象5！");
                  break;
                }
              }
              else{//为不满足条件，跳转到现有流程的最后一级
                setflag = setStockIndepotStatus(stockindnum, "5");
                /*****添加用户信息******/
                msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockindnum+" 号采购退货出库单已审批完成!","","","","业务消息");
                break;
              }
            }
            else{//没有审核条件时直接流转
              strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
              if("Y".equals(strreturn)){
                setflag = setStockIndepotStatus(stockindnum, "3");
                /*****添加用户信息******/
                msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
                break;
              }
              else if("N".equals(strreturn)) continue;
              else{
                System.out.println("采购退货出库单审批通过异常现象4！");
                break;
              }
            }
          }
          else if(appterms.size()==2){
            appterm = appterms.get(0).toString().trim().trim();
            appterm = appterm.replace("v_stockindnum",Utils.pasteStr(stockindnum));
            //为不需要审核的时候
            if("".equals(appterm)){
              strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
              if("Y".equals(strreturn)){
                setflag = setStockIndepotStatus(stockindnum, "3");
                /*****添加用户信息******/
                msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
                break;
              }
              else if("N".equals(strreturn)) continue;
              else{
                System.out.println("采购退货出库单审批通过异常现象6！");
                break;
              }
            }
            //审核条件
            else if("null".equals(appterm)){
              continue;
            }
            else{
              al_Tmp = dbManipulation.execSQL(appterm,1);
              iter = al_Tmp.iterator();
              if(iter.hasNext()){
                strreturn = tradeflowregBean.doAddtradeflowmove("stockbackflow",stockindnum,String.valueOf(i),stfnum);
                if("Y".equals(strreturn)){
                  setflag = setStockIndepotStatus(stockindnum, "3");
                  /*****添加用户信息******/
                  msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockindnum+" 号采购退货出库单!","","","","业务消息");
                  break;
                }
                else if("N".equals(strreturn)) continue;
                else{
                  System.out.println("采购退货出库单审批通过异常现象7！");
                  break;
                }
              }
              else continue;//执行下一流程
            }
          }
          else{
            System.out.println("采购退货出库单审批通过异常现象8！");
            break;
          }
        }
        // Stays false when the scan stopped without writing a status, such as on a missing setting
        // or an unexpected reply.
        return setflag;
      }
      else{
        System.out.println("异常现象9！");
        setflag = false;
        return setflag;
      }
    }
    catch(Exception ex){
      log.writeLog("ERROR", "", "", "StockindepotBean", "stockBackDoPass",
                   "StockindepotBean--->stockBackDoPass():异常--->strSql="+strSql);
      throw new EJBException(ex.getMessage());
    }
    finally{
      // If the DBManipulation1 constructor threw, dbManipulation is null. The resulting
      // NullPointerException is caught here and only printed.
      try{
        dbManipulation.disConnect();
      }
      catch(Exception e){
        System.out.println("StockindepotBean-->stockBackDoPass():关闭数据库失败"+e.getMessage());
      }
    }
  }


  //采购退货审批退回
  public boolean stockBackDoBack(String stockindnum,String strwhere,String actuserid){
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    Iterator iter = null;
    String stfnum = "";
    String userid = "";
    String actusername = "";
    boolean setflag = false;
    String strSql = "";

    try{
      dbManipulation = new DBManipulation1("usr");
      if (stockindnum==null) stockindnum="";
      else stockindnum=stockindnum.trim();
      if (actuserid==null) actuserid="";
      else actuserid=actuserid.trim();

      strSql = "select c_operator from DBA.tbs_stockindepoth where c_stockindnum='" + Utils.pasteStr(stockindnum) + "'";
      al_Tmp = dbManipulation.execSQL(strSql,1);
      iter = al_Tmp.iterator();
      if(iter.hasNext()){
        al_Tmp2 = (ArrayList)iter.next();
        if(al_Tmp2.get(0) == null)
          stfnum = "";
        else
          stfnum = al_Tmp2.get(0).toString().trim();
      }
      userid = "";
      List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
      if(!"".equals(stfnum)){
        for(int i=0;i<usrLst.size();i+=4){
          if(((String)usrLst.get(i+2)).equals(stfnum))
            userid=((String)usrLst.get(i)).trim();
        }
      }
      if(!"".equals(actuserid)){
        for(int i=0;i<usrLst.size();i+=4){
          if(((String)usrLst.get(i)).equals(actuserid))
            actusername=((String)usrLst.get(i+1)).trim();
        }
      }
      // Status 4 marks the slip as sent back. No flow move is recorded here.
      setflag = setStockIndepotStatus(stockindnum, "4");
      /*****添加用户信息******/
      msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockindnum+" 号采购退货出库单已被 "+actusername+" 退回!","","","","业务消息");
      return setflag;
    }
    catch(Exception ex){
      log.writeLog("ERROR", "", "", "StockindepotBean", "stockBackDoBack",
                   "StockindepotBean--->stockBackDoBack():异常--->strSql="+strSql);
      throw new EJBException(ex.getMessage());
    }
    finally{
      try{
        dbManipulation.disConnect();
      }
      catch(Exception e){
        System.out.println("StockindepotBean-->stockBackDoBack():关闭数据库失败"+e.getMessage());
      }
    }
  }

  /**
   * 审批通过后修改库存
   * @param stockindnum String
   * @return boolean
   */
   private boolean updForStockAftPass(String stockindnum)
   {
     Vector indepotd = null;
     stockindepothBean indepoth = null;
     boolean updflg = true;
     String wahnum = "";

     try
     {
       // The header is read as kind "B"; the detail lines are read by slip number.
       indepoth = getOneStockIndepotdh(stockindnum, "B");
       indepotd = getStockIndepotdByStk(stockindnum);
       if (indepoth != null)
       {
         wahnum = indepoth.getWahnum();
         if (wahnum == null) wahnum = "";
         else wahnum = wahnum.trim();
       }
       if (!(wahnum.equals("")) && (indepotd != null))
       {
         updflg = updStockIndepotForStock(wahnum, indepotd, "B");
       }
       return updflg;
     }
     catch (Exception ex)
     {
       log.writeLog("ERROR", "", "", "StockindepotBean", "updForStockAftPass",
                    "StockindepotBean--->updForStockAftPass():异常--->" +ex.getMessage());
       throw new EJBException(ex.getMessage());
     }
   }


   /**
    * 入库增加
    * 库存的账务操作
    */
   public boolean addOneStockIndepot(String stockindnum, String status,
                                     stockindepothBean indepoth, Vector indepotd,
                                     String recmrk)
   {
     boolean addflgh = true;
     boolean addflgd = true;
     boolean updflg = true;
     boolean chgflg = true;
     /**采购计划号**/
     String stockordnum = "";
     /**采购验收号**/
     String stockinverifynum = "";
     /**仓库编号**/
     String wahnum = "";
     try
     {
       if (stockindnum == null) stockindnum = "";
       else stockindnum = stockindnum.trim();
       if (status == null) status = "";
       else status = status.trim();
       if (recmrk == null) recmrk = "";
       else recmrk = recmrk.trim();
       // An empty slip number skips saving the header and lines. With status "2",
       // setStockIndepotStatus is still called with the empty number.
       if (!(stockindnum.equals("")))
       {
         if (indepoth != null)
         {
           /**决定是增加/修改调库单表头**/
           addflgh = addOneStockIndepoth(stockindnum, indepoth, recmrk);
         }
         if (indepotd != null)
         {
           // The order, verification and warehouse numbers come only from the header. Without a
           // header the lines are saved with empty numbers and no stock is posted.
           if (indepoth != null)
           {
             /**采购计划号**/
             stockordnum = indepoth.getStockordnum();
             /**采购验收号**/
             stockinverifynum = indepoth.getStockinverifynum();
             /**仓库编号**/
             wahnum = indepoth.getWahnum();
             if (wahnum == null) wahnum = "";
             if (stockordnum == null) stockordnum = "";
             if (stockinverifynum == null) stockinverifynum = "";
           }
           /**决定是增加/修改调库单表体**/
           addflgd = addStockIndepotd(stockindnum, stockordnum, stockinverifynum, indepotd);
         }
       }
       /**更新该调库单相关的库存**/
       if ((status.equals("2")) && !(wahnum.equals("")) && (indepotd != null))
       {
         // Slips of kind "B" are not posted here. Their stock is changed by updForStockAftPass,
         // which posts with kind "B".
         if(!"B".equals(recmrk))
          updflg = updStockIndepotForStock(wahnum, indepotd, recmrk);
        }
        /**更新调库单表头状态**/
        if (status.equals("2"))
        {
          // The status is written even when stock posting returned false. A partial failure only
          // shows in the return value.
          chgflg = setStockIndepotStatus(stockindnum, status);
        }
        if(!addflgh || !addflgd || !updflg || !chgflg)
          return false;
        return true;
      }
     catch (Exception ex)
     {
       log.writeLog("ERROR", "", "", "StockindepotBean", "addOneStockindepot",
                    "StockindepotBean--->addOneStockindepot():异常--->" +ex.getMessage());
       throw new EJBException(ex.getMessage());
     }
   }

}
