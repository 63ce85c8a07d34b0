/*
 * Stores and reads inspection documents for goods received against purchase or
 * outsourced-processing orders. Each document is one header row in DBA.tbs_stockinverifyh plus
 * numbered lines in DBA.tbs_stockinverifyd that share its document number. Most methods open their
 * own DBManipulation1 on "usr", build SQL from inputs passed through Utils helpers, and close it
 * in finally; on failure they log the SQL and rethrow EJBException. Writers insert, rewrite or
 * re-status documents, and readers return beans or HashMaps of row lists for list screens and
 * printed reports. Submit, pass and return steps drive the 'concerecflow' approval flow through
 * TradeflowregBean, set the header status code and message the submitter.
 */
package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;

/**
 * Apart from the three collaborators built in the constructor, an instance keeps no state between
 * calls. Each method declares its own connection, SQL text and result holders locally, so the
 * public methods can be called in any order.
 */
public class InstockForChkBean  {
  /**
   * Static and shared by every instance. Each catch block below writes one ERROR entry naming this
   * class and the failing method, and database methods add the SQL text built so far, which shows
   * the statement that was running when the failure happened.
   */
  static Logger log=new Logger();
  /**
   * Used only by instockForChkDoPass and instockForChkDoBack to send the document's operator a
   * message after a decision.
   */
  MsgSesEJBBean msgSesEJB=null;
  /**
   * Supplies the active user list that instockForChkDoPass and instockForChkDoBack scan to turn an
   * operator code into a user id and a user id into a display name.
   */
  UsrPrmSesEJBBean usrPrmSesEJB=null;
  /**
   * Source of the approval-step settings for the 'concerecflow' flow and of the call that records
   * a flow move; used by instockForChkDook and instockForChkDoPass.
   */
  TradeflowregBean tradeflowregBean=null;

  /**
   * Builds the three collaborators eagerly. Any failure is logged under the name ejbCreate and
   * rethrown as the unchecked EJBException, so construction fails as a whole instead of leaving a
   * collaborator null.
   */
  public InstockForChkBean() {
	try{
		usrPrmSesEJB=new UsrPrmSesEJBBean();
		msgSesEJB=new MsgSesEJBBean();
		tradeflowregBean=new TradeflowregBean();
	}catch(Exception e)
	{
	log.writeLog("ERROR","","","InstockForChkBean","ejbCreate","InstockForChkBean--->ejbCreate():加载异常--->"+e.getMessage());
	throw new EJBException(e.getMessage());
	}
  }
  /**
   * Empty container callbacks. No connection is held between calls, because every method opens and
   * closes its own, so there is nothing to release, activate or passivate.
   */
  public void ejbRemove() throws EJBException,RemoteException {}
  public void ejbActivate() throws EJBException,RemoteException {}
  public void ejbPassivate() throws EJBException,RemoteException {}
  public void replaceWithRealBusinessMethod() throws EJBException {}

   /**
    * Updates the reason and handling-note text of one detail line, found by document number and
    * line number. It returns the execUpdate result, or false with no SQL when the number is empty
    * after Utils.pasteStr. Both texts pass through Utils.specialCharForSave and then
    * Utils.pasteStr, the same order addInstockForChkd uses for free text.
    */
   public boolean saveDisCause(String stockinverifynum,String seqno,String discause,String dposemind)
   {
      String strSql="";
      boolean updflg=false;
      DBManipulation1 dbManipulation=null;

      try
      {
        // Opened before any validation, so even an empty number costs one connection. If this
        // constructor throws, dbManipulation stays null and disConnect in finally raises a
        // NullPointerException; the inner catch only prints it, so the EJBException from the outer
        // catch is what leaves the method.
        dbManipulation=new DBManipulation1("usr");

        stockinverifynum=Utils.pasteStr(stockinverifynum);
        if(!stockinverifynum.equals(""))
        {

          dposemind=Utils.specialCharForSave(dposemind);
          dposemind=Utils.pasteStr(dposemind);
          
          discause=Utils.specialCharForSave(discause);
          discause=Utils.pasteStr(discause);

          // A null seqno is left null, and Java string concatenation then writes the four letters
          // null into the SQL, which only matches a line whose c_seqno holds that text.
          if(seqno!=null) seqno=Utils.pasteStr(seqno);
          
          // Both keys are wrapped in isnull(...,''), so a stored NULL compares as an empty string.
          // With seqno "" the statement updates lines whose c_seqno is NULL or empty.
          strSql="update DBA.tbs_stockinverifyd "+
                  " set  c_discause='"+discause+"',"+
                  "c_dposemind='"+dposemind+"'"+
                  " where isnull(c_stockinverifynum,'')='"+stockinverifynum+"'"+
                  " and isnull(c_seqno,'')='"+seqno+"'";
          updflg=dbManipulation.execUpdate( strSql);
        }
      }
      catch(Exception e)
      {
        log.writeLog("ERROR","","","InstockForChkBean","saveDisCause","InstockForChkBean--->saveDisCause():异常--->strSql="+strSql);
              throw new EJBException(e.getMessage());
      }
      finally
      {
        try
        {
          dbManipulation.disConnect();
        }
        catch(Exception e)
        {
          System.out.println("InstockForChkBean-->saveDisCause():关闭数据库失败"+e.getMessage());
        }
      }
      return updflg;
   }

   /**
    * Reads the two free-text fields of one detail line. The returned map always has the keys
    * discause and dposemind. Both hold "" when no line matches, and only the first row is used if
    * several share the keys.
    */
   public HashMap getDisCause(String stockinverifynum,String seqno)
   {
      HashMap hm = null;
     DBManipulation1 dbManipulation=null;
     ArrayList al_Tmp=new ArrayList();
	   ArrayList al_Tmp2=new ArrayList();

      String strSql="";

      String strdiscause="";
      String strdposemind="";

      try
      {
        hm = new HashMap();
        dbManipulation=new DBManipulation1("usr");
        // Unlike saveDisCause, an empty number does not skip the query. It still runs and finds
        // only lines whose document number is NULL or empty.
        if(stockinverifynum==null) stockinverifynum="";
        else stockinverifynum=stockinverifynum.trim();

        stockinverifynum=Utils.pasteStr(stockinverifynum);
        if(seqno!=null) seqno=Utils.pasteStr(seqno);
        strSql="select c_discause,c_dposemind from DBA.tbs_stockinverifyd"+
               " where isnull(c_stockinverifynum,'')='"+stockinverifynum+"' and c_seqno = '"+seqno+"'";
        al_Tmp=dbManipulation.execSQL(strSql,2);
        Iterator it =al_Tmp.iterator();
          if(it.hasNext())
          {
            al_Tmp2=(ArrayList)it.next();
            if(al_Tmp2.get(0)==null) strdiscause="";
            else	strdiscause=al_Tmp2.get(0).toString().trim();

            if(al_Tmp2.get(1)==null) strdposemind="";
            else	strdposemind=al_Tmp2.get(1).toString().trim();

          }
          hm.put("discause",strdiscause);
          hm.put("dposemind",strdposemind);

      }
      catch(Exception e)
      {
        log.writeLog("ERROR","","","InstockForChkBean","getDisCause","InstockForChkBean--->getDisCause():异常--->strSql="+strSql);
        throw new EJBException(e.getMessage());
      }
      finally
      {
        try
        {
          dbManipulation.disConnect();
        }
        catch(Exception e)
        {
          System.out.println("InstockForChkBean-->getDisCause():关闭数据库失败"+e.getMessage());
        }
      }

      return hm;

   }
   
  /**
   * Writes one new document: the header through addOneInstockForChkh, then the lines through
   * addInstockForChkd. Nothing is written when the number is blank. A null header or a null line
   * vector skips that part and leaves its flag true. Otherwise the method returns false if either
   * helper returned false. Each helper opens its own connection, so the two writes are separate
   * database calls.
   */
  public boolean addOneInstockForChk(String stockinverifynum,instockForChkhBean instockh,Vector instockd,String type)
  {
    boolean addflgh=true;
    boolean addflgd=true;
    try
    {
      if(stockinverifynum==null) stockinverifynum="";
      else stockinverifynum=stockinverifynum.trim();
      if(!stockinverifynum.equals(""))
      {
        if(instockh!=null)
          addflgh=addOneInstockForChkh(stockinverifynum,instockh,type);
        if(instockd!=null)
          addflgd=addInstockForChkd(stockinverifynum,instockd);

      }

      // An empty but non-null line vector makes addInstockForChkd return false, so this returns
      // false even when the header insert succeeded.
      if(!addflgh || !addflgd) return false;
    }
    catch(Exception e)
    {
        log.writeLog("ERROR","","","InstockForChkBean","addOneInstockForChk","InstockForChkBean--->addOneInstockForChk():异常--->"+e.getMessage());
        throw new EJBException(e.getMessage());
    }
    return true;
  }

  /**
   * Inserts the header row. Null fields become "", and every value passes through Utils.pasteStr
   * before it is placed between quotes. c_status is fixed at '1' and c_type takes the caller's
   * type. Returns false with no SQL when the number is blank or instockh is null.
   */
  public boolean addOneInstockForChkh(String stockinverifynum,instockForChkhBean instockh,String type)
   {
     String strSql="";
     String operatdate="";
     String operatorcod="";
     String stockintype="";
     String splnum="";
     String ordernum="";
     String sendverifyman="";
     String remark="";
     String contranum="";
     boolean addflg=false;
     DBManipulation1 dbManipulation=null;

     try
     {
       dbManipulation=new DBManipulation1("usr");
       if(stockinverifynum==null) stockinverifynum="";
       else stockinverifynum=stockinverifynum.trim();
       stockinverifynum=Utils.pasteStr(stockinverifynum);
       if(!stockinverifynum.equals("") && instockh!=null)
       {
        operatdate=instockh.getOperatdate();
         // A missing date is stored as the 1900-01-01 placeholder. getOneInstockForChkh and the
         // list, approval and print readers turn that value back into "" for display.
         if(operatdate==null || operatdate.equals("")) operatdate="1900-01-01";
         else operatdate=operatdate.trim();
         ordernum=instockh.getOrdernum();
         if(ordernum==null ) ordernum="";
         else ordernum=ordernum.trim();
         ordernum=Utils.pasteStr(ordernum);
         operatorcod=instockh.getOperatorcod();
         if(operatorcod==null) operatorcod="";
         else operatorcod=operatorcod.trim();
         splnum=instockh.getSplnum();
         if(splnum==null) splnum="";
         else splnum=splnum.trim();
         splnum=Utils.pasteStr(splnum);
         remark=instockh.getRemark();
         if(remark==null) remark="";
         else remark=remark.trim();
         remark=Utils.pasteStr(remark);
         sendverifyman=instockh.getSendverifyman();
         if(sendverifyman==null) sendverifyman="";
         else sendverifyman=sendverifyman.trim();
         sendverifyman=Utils.pasteStr(sendverifyman);
         stockintype=instockh.getStockintype();
         if(stockintype==null) stockintype="";
         else stockintype=stockintype.trim();
         contranum=instockh.getContranum();
         if(contranum==null) contranum="";
         else contranum=Utils.pasteStr(contranum.trim());

         operatdate=Utils.pasteStr(operatdate);
         operatorcod=Utils.pasteStr(operatorcod);
         stockintype=Utils.pasteStr(stockintype);
         // A null type stays null and is concatenated as the text null. c_type is the column that
         // getAllInstockForChkh and getInstockForChkRecCount compare with 'R' to split documents
         // into the 'R' kind and all others.
         if(type!=null) type=Utils.pasteStr(type);

         // c_status '1' is the code the list screen labels as entered. Later changes of that
         // column go through setInstockForChkStatus.
         strSql="insert DBA.tbs_stockinverifyh (c_stockinverifynum,c_operatdate,c_ordernum,"+
                "c_operatorcod,c_splnum,c_status,c_remark,c_sendverifyman,c_stockintype,c_type,c_contranum)"+
                " values ('"+stockinverifynum+"','"+operatdate+"','"+ordernum+"','"+operatorcod+"','"+splnum+"','1','"+remark+"','"+sendverifyman+"','"+
                stockintype+"','"+type+"','"+contranum+"')";
        addflg=dbManipulation.execUpdate( strSql);
       }
    }
    catch(Exception e)
    {
         log.writeLog("ERROR","","","InstockForChkBean","addOneInstockForChkh","InstockForChkBean--->addOneInstockForChkh():异常--->strSql="+strSql);
           throw new EJBException(e.getMessage());
    }
    finally
     {
       try
       {
        dbManipulation.disConnect();
       }
       catch(Exception e)
       {
          System.out.println("InstockForChkBean-->addOneInstockForChkh():关闭数据库失败"+e.getMessage());
       }
     }

     return addflg;

   }
   
  /**
   * Inserts every element of instockd, in vector order, as a line of the given document. The
   * stored c_seqno is always the position plus one, whatever seqno the bean carries. The result is
   * the execUpdate value of the last insert only, so an empty vector returns false. A resave must
   * delete the old lines first, as updOneInstockForChk does.
   */
  public boolean addInstockForChkd(String stockinverifynum,Vector instockd)
  {
    String strSql="";
    String goonum="";
    String goonam="";
    String standard="";
    String unit="";
    String qty="";
    String price="";
    String measureupqty="";
    String nomeasureupqty="";
    String verifyman="";
    String remark="";
    int seqno=0;
    String oriseqno="";
    boolean addflg=false;
    DBManipulation1 dbManipulation=null;
    instockForChkdBean instockdbean=null;

    try
    {
      dbManipulation=new DBManipulation1("usr");
      if(stockinverifynum==null) stockinverifynum="";
      else stockinverifynum=stockinverifynum.trim();
      stockinverifynum=Utils.pasteStr(stockinverifynum);

      if(!stockinverifynum.equals("") && instockd!=null)
      {
        for(int i=0;i<instockd.size();i++)
        {
          seqno=i+1;
          instockdbean=new instockForChkdBean();
          // The element must be an instockForChkdBean. Any other type raises ClassCastException,
          // which the catch below logs with the last SQL built and turns into EJBException.
          instockdbean=(instockForChkdBean)instockd.get(i);
          oriseqno=instockdbean.getOriseqno();
          goonum=instockdbean.getGoonum();
          goonam=instockdbean.getGooname();
          standard=instockdbean.getStandard();
          unit=instockdbean.getUnit();
          qty=instockdbean.getQty();
          price=instockdbean.getPrice();
          measureupqty=instockdbean.getMeasureupqty();
          nomeasureupqty=instockdbean.getNomeasureupqty();
          verifyman=instockdbean.getVerifyman();
          remark=instockdbean.getRemark();
          // A blank or null original line number is stored as "0"; otherwise it is trimmed.
          // getInstockForChkdByOrdernum fills this field from the order line's c_seqno, which
          // links an inspection line back to its order line.
          if(oriseqno!=null && !oriseqno.equals("")) oriseqno=oriseqno.trim();
          else oriseqno="0";

          if(goonum==null) goonum="";
          else goonum=goonum.trim();
          // Free-text fields (goods number, name, standard, unit, remark) go through
          // Utils.specialCharForSave before Utils.pasteStr. Quantities, price, verifier and
          // oriseqno get only Utils.pasteStr further down.
          goonum=Utils.specialCharForSave(goonum);
          goonum=Utils.pasteStr(goonum);

          if(goonam==null) goonam="";
          else goonam=goonam.trim();
          goonam=Utils.specialCharForSave(goonam);
          goonam=Utils.pasteStr(goonam);

          if(standard==null) standard="";
          else standard=standard.trim();
          standard=Utils.specialCharForSave(standard);
          standard=Utils.pasteStr(standard);
          
          if(price==null) price="";
          else price=price.trim();

          if(unit==null) unit="";
          else unit=unit.trim();
          unit=Utils.specialCharForSave(unit);
          unit=Utils.pasteStr(unit);

          if(qty==null) qty="";
          else qty=qty.trim();

          if(measureupqty==null) measureupqty="";
          else measureupqty=measureupqty.trim();

          if(nomeasureupqty==null) nomeasureupqty="";
          else nomeasureupqty=nomeasureupqty.trim();

          if(verifyman==null) verifyman="";
          else verifyman=verifyman.trim();

          if(remark==null) remark="";
          else remark=remark.trim();
          remark=Utils.specialCharForSave(remark);
          remark=Utils.pasteStr(remark);

          oriseqno=Utils.pasteStr(oriseqno);
          qty=Utils.pasteStr(qty);
          price=Utils.pasteStr(price);
          measureupqty=Utils.pasteStr(measureupqty);
          nomeasureupqty=Utils.pasteStr(nomeasureupqty);
          verifyman=Utils.pasteStr(verifyman);

          strSql="insert DBA.tbs_stockinverifyd "+
                 "(c_stockinverifynum,c_seqno,c_goonum,c_gooname,c_remark,c_unit,c_qty,c_standard,c_oriseqno,"+
                 "c_measureupqty,c_nomeasureupqty,c_verifyman,c_price)"+
                 " values('"+stockinverifynum+"','"+seqno+"','"+goonum+"','"+goonam+"','"+remark+"','"+
                 unit+"','"+qty+"','"+standard+"','"+oriseqno+"','"+
                 measureupqty+"','"+nomeasureupqty+"','"+verifyman+"','"+price+"')";

          // Each line is a separate execUpdate on the same connection. addflg is overwritten on
          // each pass, so a false from an earlier line is lost if a later line succeeds.
          addflg=dbManipulation.execUpdate( strSql);
        }
      }
    }
    catch(Exception e)
    {
      log.writeLog("ERROR","","","InstockForChkBean","addOneInstockForChkd","InstockForChkBean--->addOneInstockForChkd():异常--->strSql="+strSql);
        throw new EJBException(e.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
        System.out.println("InstockForChkBean-->addOneInstockForChkd():关闭数据库失败"+e.getMessage());
      }
    }

    return addflg;
  }

  /**
   * Loads one header into a new instockForChkhBean. When no row matches, the bean is still
   * returned, not null, and none of its setters are called. Use chkStoVernumExistOrNot to test
   * whether a document exists.
   */
  public instockForChkhBean getOneInstockForChkh(String stockinverifynum)
  {
	DBManipulation1 dbManipulation=null;
	instockForChkhBean instockh=null;
	ArrayList al_Tmp=new ArrayList();
	ArrayList al_Tmp2=new ArrayList();
	String strSql="";
  String stroperatdate="";
	String stroperatorcod="";
	String stroperatorman="";
	String strstockintype="";
  String strsplnum="";
	String strsplnam="";
	String strordernum="";
  String strsendverifyman="";
  String strcontranum="";
	String strremark="";
  String strstatus="";
	

    try
    {
      dbManipulation=new DBManipulation1("usr");
      instockh=new instockForChkhBean();
      if(stockinverifynum==null) stockinverifynum="";
      else stockinverifynum=stockinverifynum.trim();
      stockinverifynum=Utils.pasteStr(stockinverifynum);

      // Operator and supplier names come from correlated subqueries on ta_stfcod and tba_splcod. A
      // code with no match yields NULL, which becomes "". Column 0 is selected, but the bean's
      // number is set from the argument instead.
      strSql="select sh.c_stockinverifynum,substring(sh.c_operatdate,1,10),sh.c_operatorcod,"+
      "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod) as operatorman,"+
      "sh.c_stockintype,sh.c_status,sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sh.c_splnum = sp.c_splnum) as splnam,"+
      "sh.c_remark,sh.c_ordernum,sh.c_sendverifyman,sh.c_contranum"+
      " from DBA.tbs_stockinverifyh as sh where isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' ";
      // In every execSQL call in this class the second argument equals the number of selected
      // columns, and each result row is an ArrayList read by column position.
      al_Tmp=dbManipulation.execSQL(strSql,12);
      Iterator it=al_Tmp.iterator();

      if(it.hasNext())
      {
        al_Tmp2=(ArrayList)it.next();
        
        // The 1900-01-01 placeholder written by addOneInstockForChkh reads back as an empty date.
        if(al_Tmp2.get(1)==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) stroperatdate="";
        else stroperatdate=al_Tmp2.get(1).toString().trim();
        
        if(al_Tmp2.get(2)==null) stroperatorcod="";
        else stroperatorcod=al_Tmp2.get(2).toString().trim();

        if(al_Tmp2.get(3)==null) stroperatorman="";
        else stroperatorman=al_Tmp2.get(3).toString().trim();

        if(al_Tmp2.get(4)==null) strstockintype="";
        else strstockintype=al_Tmp2.get(4).toString().trim();
        // Stored types S and M become "1" and "2", the codes that getInstockForChkdByOrdernum and
        // getSplInfoByOrdernum take as stockintype. Any other stored value is passed through
        // unchanged.
        if(strstockintype.equals("S")) strstockintype="1";
        else if(strstockintype.equals("M")) strstockintype="2";

        if(al_Tmp2.get(5)==null) strstatus="";
        else strstatus=al_Tmp2.get(5).toString().trim();

        if(al_Tmp2.get(6)==null) strsplnum="";
        else strsplnum=al_Tmp2.get(6).toString().trim();
        // Only text shown in page fields (supplier number and name, remark, order, submitter,
        // contract and the document number) goes through Utils.ProcQuotForPage. Codes, date and
        // status are set as read.
        strsplnum=Utils.ProcQuotForPage(strsplnum);

        if(al_Tmp2.get(7)==null) strsplnam="";
        else strsplnam=al_Tmp2.get(7).toString().trim();
        strsplnam=Utils.ProcQuotForPage(strsplnam);

        if(al_Tmp2.get(8)==null) strremark="";
        else strremark=al_Tmp2.get(8).toString().trim();
        strremark=Utils.ProcQuotForPage(strremark);

        if(al_Tmp2.get(9)==null) strordernum="";
        else strordernum=al_Tmp2.get(9).toString().trim();
        strordernum=Utils.ProcQuotForPage(strordernum);
        
        if(al_Tmp2.get(10)==null) strsendverifyman="";
        else strsendverifyman=al_Tmp2.get(10).toString().trim();
        strsendverifyman=Utils.ProcQuotForPage(strsendverifyman);
        
        if(al_Tmp2.get(11)==null) strcontranum="";
        else strcontranum=al_Tmp2.get(11).toString().trim();
        strcontranum=Utils.ProcQuotForPage(strcontranum);
        
        instockh.setStockinverifynum(Utils.ProcQuotForPage(stockinverifynum));
        instockh.setOperatdate(stroperatdate);
        instockh.setOperatorcod(stroperatorcod);
        instockh.setOperatorman(stroperatorman);
        instockh.setStockintype(strstockintype);
        instockh.setStatus(strstatus);
        instockh.setSplnum(strsplnum);
        instockh.setSplnam(strsplnam);
        instockh.setOrdernum(strordernum);
        instockh.setSendverifyman(strsendverifyman);
        instockh.setRemark(strremark);
        instockh.setContranum(strcontranum);
        
      }
    }
    catch(Exception e)
    {
      log.writeLog("ERROR","","","InstockForChkBean","getOneInstockForChkh","InstockForChkBean--->getOneInstockForChkh():异常--->strSql="+strSql);
       throw new EJBException(e.getMessage());
    }
    finally{
      try{
        dbManipulation.disConnect();
      }
      catch(Exception e){
        System.out.println("InstockForChkBean-->getOneInstockForChkh():关闭数据库失败"+e.getMessage());
      }
    }

    return instockh;
 }
 
 /**
  * Lists the lines of one document as instockForChkdBean objects. Returns null when the number is
  * blank and an empty vector when no lines exist. There is no ORDER BY, so line order is whatever
  * the database returns.
  */
 public Vector getInstockForChkdByManum(String stockinverifynum)
 {
  Vector vct=null;
	instockForChkdBean instockd=null;
  DBManipulation1 dbManipulation=null;
  ArrayList al_Tmp=new ArrayList();
  ArrayList al_Tmp2=new ArrayList();

  String strSql="";
  String seqno="";
	String oriseqno="";
	String goonum="";
	String goonam="";
	String standard="";
	String unit="";
	String price="";
	String qty="";
	String measureupqty="";
	String nomeasureupqty="";
	String verifyman="";
  String remark="";

  if(stockinverifynum==null) stockinverifynum="";
  else stockinverifynum=stockinverifynum.trim();
  stockinverifynum=Utils.pasteStr(stockinverifynum);

  try
  {
    dbManipulation=new DBManipulation1("usr");
    // The connection is opened before this emptiness test, so a blank number still opens and
    // closes one connection.
    if(!stockinverifynum.equals(""))
    {
      vct=new Vector();
	  strSql="select c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_remark,c_oriseqno,c_measureupqty,c_nomeasureupqty,c_verifyman,c_price "+
              " from tbs_stockinverifyd where isnull(c_stockinverifynum,'')='"+stockinverifynum+"'";

      al_Tmp=dbManipulation.execSQL(strSql,12);
      Iterator it=al_Tmp.iterator();
      while(it.hasNext())
      {
        al_Tmp2=(ArrayList)it.next();
        if(al_Tmp2.get(0)==null) seqno="";
        else seqno=al_Tmp2.get(0).toString().trim();

		if(al_Tmp2.get(1)==null) goonum="";
        else goonum=al_Tmp2.get(1).toString().trim();

        if(al_Tmp2.get(2)==null) goonam="";
        else goonam=al_Tmp2.get(2).toString().trim();

        if(al_Tmp2.get(3)==null) standard="";
        else standard=al_Tmp2.get(3).toString().trim();

		if(al_Tmp2.get(4)==null) unit="";
        else unit=al_Tmp2.get(4).toString().trim();

		// Blank quantities become "0" so callers can parse them as numbers, and the two measured
		// quantities below get the same default. A blank price stays "".
		if(al_Tmp2.get(5)==null || al_Tmp2.get(5).toString().trim().equals("")) qty="0";
        else qty=al_Tmp2.get(5).toString().trim();

		if(al_Tmp2.get(6)==null) remark="";
        else remark=al_Tmp2.get(6).toString().trim();

        if(al_Tmp2.get(7)==null) oriseqno="";
        else oriseqno=al_Tmp2.get(7).toString().trim();

        if(al_Tmp2.get(8)==null || al_Tmp2.get(8).toString().trim().equals("")) measureupqty="0";
        else measureupqty=al_Tmp2.get(8).toString().trim();

        if(al_Tmp2.get(9)==null || al_Tmp2.get(9).toString().trim().equals("")) nomeasureupqty="0";
        else nomeasureupqty=al_Tmp2.get(9).toString().trim();

        if(al_Tmp2.get(10)==null) verifyman="";
        else verifyman=al_Tmp2.get(10).toString().trim();
        
        if(al_Tmp2.get(11)==null) price="";
        else price=al_Tmp2.get(11).toString().trim();

	        instockd=new instockForChkdBean();
        instockd.setSeqno(seqno);
		instockd.setOriseqno(oriseqno);
		instockd.setGoonum(goonum);
        instockd.setGooname(goonam);
		instockd.setStandard(standard);
		instockd.setUnit(unit);
		instockd.setQty(qty);
        instockd.setMeasureupqty(measureupqty);
        instockd.setNomeasureupqty(nomeasureupqty);
        instockd.setVerifyman(verifyman);
		instockd.setRemark(remark);
		instockd.setPrice(price);
        vct.add(instockd);
      }
    }
  }
  catch(Exception e)
  {
    log.writeLog("ERROR","","","InstockForChkBean","getInstockForChkdByManum","InstockForChkBean--->getInstockForChkdByManum():异常--->strSql="+strSql);
    throw new EJBException(e.getMessage());
  }
  finally
  {
    try
    {
      dbManipulation.disConnect();
    }
    catch(Exception e)
    {
      System.out.println("InstockForChkBean-->getInstockForChkdByManum():关闭数据库失败"+e.getMessage());
    }
  }

  return vct;
 }

 
 /**
  * Saves edits to a document. For any status except "3", the header is updated, all lines are
  * deleted and the vector is re-inserted with fresh line numbers. For status "3", the header is
  * left alone and each line's measured quantities and verifier are updated in place by seqno.
  * Returns false if the delete or a helper returned false; otherwise true, also when the number is
  * blank.
  */
 public boolean updOneInstockForChk(String stockinverifynum,String status,instockForChkhBean instockh,Vector instockd)
  {
  	DBManipulation1 dbManipulation=null;
	  String strSql="";
	  boolean proflg=true;
	  boolean updflgh=true;
	  boolean updflgd=true;

    try{
      dbManipulation=new DBManipulation1("usr");

      if(stockinverifynum==null) stockinverifynum="";
      else stockinverifynum=stockinverifynum.trim();
	  
	  if(status==null) status="";
      else status=status.trim();

      if(!stockinverifynum.equals(""))
      {
		// "3" is the code the list labels as inspected. In that case lines are updated in place,
		// so their seqno values and any reason text saved through saveDisCause stay on the same
		// lines.
		if(!status.equals("3")) {
		  
			if(instockh!=null)
			updflgh=updOneInstockForChkh(stockinverifynum,instockh);

			// The delete must run before addInstockForChkd, which numbers lines from 1 again.
			// Without it the new rows would sit beside the old ones with repeated seqno values.
			// The header update and the inserts run on their own connections, and only the delete
			// uses this one.
			strSql="delete DBA.tbs_stockinverifyd"+
				" where isnull(c_stockinverifynum,'')='"+Utils.pasteStr(stockinverifynum)+"'";
			proflg=dbManipulation.execUpdate( strSql);
			if(instockd!=null)
			updflgd=addInstockForChkd(stockinverifynum,instockd);
			
		}else {
			instockForChkdBean instockdbean=null;
			String seqno="";	
			String measureupqty="";
			String nomeasureupqty="";
			String verifyman="";
			
			
			if(!stockinverifynum.equals("") && instockd!=null){
				for(int i=0;i<instockd.size();i++){
				
			     instockdbean=new instockForChkdBean();
				 instockdbean=(instockForChkdBean)instockd.get(i);
				 // seqno must be the stored line number, as returned by getInstockForChkdByManum,
				 // because it is the only key of this update besides the document number.
				 seqno=instockdbean.getSeqno();
				 measureupqty=instockdbean.getMeasureupqty();
				 nomeasureupqty=instockdbean.getNomeasureupqty();
				 verifyman=instockdbean.getVerifyman();
				 
				 measureupqty=Utils.specialCharForSave(measureupqty);
				 measureupqty=Utils.pasteStr(measureupqty);
				 
				 nomeasureupqty=Utils.specialCharForSave(nomeasureupqty);
				 nomeasureupqty=Utils.pasteStr(nomeasureupqty);

				 if(verifyman!=null) verifyman=Utils.pasteStr(verifyman);
				 if(seqno!=null) seqno=Utils.pasteStr(seqno);
				
				 strSql="update DBA.tbs_stockinverifyd "+
						" set  c_measureupqty='"+measureupqty+"',"+
						" c_nomeasureupqty='"+nomeasureupqty+"',"+
						" c_verifyman='"+verifyman+"' "+
						"where isnull(c_stockinverifynum,'')='"+Utils.pasteStr(stockinverifynum)+"'"+
						" and isnull(c_seqno,'')='"+seqno+"'";
				 // updflgd is overwritten per line, so only the last line's result reaches the
				 // return check. An empty vector leaves it true.
				 updflgd=dbManipulation.execUpdate( strSql);
				}
			}
		}
      }

      if(!proflg || !updflgh || !updflgd) return false;
    }
    catch(Exception e)
    {
	    log.writeLog("ERROR","","","InstockForChkBean","updOneInstockForChk","InstockForChkBean--->updOneInstockForChk():异常--->strSql="+strSql);
	    throw new EJBException(e.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
        System.out.println("InstockForChkBean-->updOneInstockForChk():关闭数据库失败"+e.getMessage());
      }
    }
    return true;
 }
 
 
 /**
  * Updates only the type, supplier, order number, remark and contract of the header. Date,
  * operator, status and submitter stay as stored. Returns false with no SQL when the number is
  * blank or instockh is null.
  */
 public boolean updOneInstockForChkh(String stockinverifynum,instockForChkhBean instockh)
 {
	DBManipulation1 dbManipulation=null;
	String stockintype="";
	String splnum="";
	String ordernum="";
  String remark="";
	boolean updflg=false;
	String strSql="";
  String contranum="";

	try
	{
		dbManipulation=new DBManipulation1("usr");

		if(stockinverifynum==null) stockinverifynum="";
		else stockinverifynum=stockinverifynum.trim();
 		// Unlike most methods here, the number passes through Utils.specialReal before
 		// Utils.pasteStr, the same pair that getAllInstockForChkh and getOneInstockhprint apply to
 		// the numbers they read.
 		stockinverifynum=Utils.specialReal(stockinverifynum);
		stockinverifynum=Utils.pasteStr(stockinverifynum);
		if(!stockinverifynum.equals("") && instockh!=null)
		{
			stockintype=instockh.getStockintype();
			if(stockintype==null) stockintype="";
			else stockintype=stockintype.trim();
			stockintype=Utils.pasteStr(stockintype);
			splnum=instockh.getSplnum();
			if(splnum==null) splnum="";
			else splnum=splnum.trim();
			splnum=Utils.pasteStr(splnum);
			ordernum=instockh.getOrdernum();
			if(ordernum==null) ordernum="";
			else ordernum=ordernum.trim();
			ordernum=Utils.pasteStr(ordernum);
			remark=instockh.getRemark();
			if(remark==null) remark="";
			else remark=remark.trim();
			remark=Utils.pasteStr(remark);
			contranum=instockh.getContranum();
         if(contranum==null) contranum="";
         else contranum=Utils.pasteStr(contranum.trim());

			strSql="update DBA.tbs_stockinverifyh "+
			" set  c_stockintype='"+stockintype+"',"+
			"c_splnum='"+splnum+"',"+
			"c_ordernum='"+ordernum+"',"+
			"c_remark='"+remark+"',"+
			"c_contranum='"+contranum+"'"+
			" where isnull(c_stockinverifynum,'')='"+stockinverifynum+"'";
			updflg=dbManipulation.execUpdate( strSql);
		}
	}
	catch(Exception e)
	{
         log.writeLog("ERROR","","","InstockForChkBean","updOneInstockForChkh","InstockForChkBean--->updOneInstockForChkh():异常--->strSql="+strSql);
       throw new EJBException(e.getMessage());
	}
	finally{
		try{
			dbManipulation.disConnect();
		}
		catch(Exception e){
			System.out.println("InstockForChkBean-->updOneInstockForChkh():关闭数据库失败"+e.getMessage());
		}
	}

  return updflg;
 }
 
 
 /**
  * Returns one page of headers for the list screen under the key Record, each row an ArrayList of
  * 11 display strings. All matching rows are fetched and counted, but only those whose zero-based
  * position falls in the requested page are converted. Totals per status come from
  * getInstockForChkRecCount, which builds the same date, number, keyword and type filters.
  */
 public HashMap getAllInstockForChkh(String bdate,String edate,int pageCount,int pageIndex,String stockinverifynum,String status,String helpmark,String strwhere,String type)
 {

  DBManipulation1 dbManipulation=null;
  HashMap hm = null;
  ArrayList	al_Tmp=new ArrayList();
  ArrayList	al_Tmp2=new ArrayList();

  ArrayList	arraylist = new ArrayList();

  String tbdate="";
  String tedate="";
  int byear = 0;
  int eyear = 0;
  String	strSql="";
  String strStatus="";
  int  count=0;
  String strStoVenum="";
  
  String strstockinverifynum="";
  String stroperatdate="";
  String stroperatorcod="";
  String stroperatorman="";
  String strstatus="";
  String strstockintype="";
  String strsplnum="";
  String strsplnam="";
  String strordernum="";
  String strsendverifyman="";
  String strremark="";
  String strType="";

  try
  {
        hm = new HashMap();
        dbManipulation=new DBManipulation1("usr");

        // A missing bound becomes 1900-01-01 or 3000-01-01, so the between test is open on that
        // side. A given date needs at least ten characters in yyyy-MM-dd form, because the year,
        // month and day are cut by position. Shorter input throws inside the try and ends in
        // EJBException.
        if(bdate==null||bdate.equals(""))	tbdate="1900-01-01";
        else
        {
            // The test counts a year as leap when it divides by 400, or by 4 but not by 100. So
            // day 29 of month 02 is cut to 28 for 1900 and 2023, but kept for 2000; substring(0,8)
            // keeps the year-month prefix before "28" is appended.
            byear = Integer.parseInt(bdate.trim().substring(0,4));
            // Feb 29 in a non-leap year becomes Feb 28
            if (( byear % 4 != 0  ||  byear % 100 == 0 ) && ( byear % 400 != 0 ) && ( bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29") ))
                    bdate  = bdate.trim().substring(0,8).trim() + "28";
            tbdate = bdate.trim();
        }
        if(edate==null||edate.equals(""))	tedate="3000-01-01";
        else
        {
            eyear = Integer.parseInt(edate.trim().substring(0,4));
            if (( eyear % 4 != 0  ||  eyear % 100 == 0 ) && ( eyear % 400 != 0 ) && ( edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29") ))
                    edate  = edate.trim().substring(0,8).trim() + "28";
            tedate = edate.trim();
        }
        String strHelpMark = "";
        if(helpmark==null) helpmark = "";
        else helpmark=helpmark.trim();
   	    // The keyword passes through Utils.pasteStr and then Utils.specCharInSQL before it is
   	    // placed inside the four like patterns.
   	    helpmark=Utils.pasteStr(helpmark);
   	    helpmark=Utils.specCharInSQL(helpmark);
        if(helpmark.equals("")) strHelpMark="";
        else
        {
             // One keyword is matched as a case-insensitive substring against the supplier name,
             // order number, operator name and document number. A header passes if any of the four
             // contains it, and isnull turns NULL into '' so a missing name fails that test
             // instead of the whole condition.
             strHelpMark	= " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = sh.c_splnum),''))"+
             " like lower('%"+helpmark+"%')"+
             " or lower(isnull(sh.c_ordernum,'')) like lower('%"+helpmark+"%') "+
             " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod),''))"+
             " like lower('%"+helpmark+"%') "+
             " or lower(isnull(sh.c_stockinverifynum,'')) like lower('%"+helpmark+"%')) ";
        }
		    if(stockinverifynum==null) stockinverifynum="";
		    else stockinverifynum=stockinverifynum.trim();
   	    stockinverifynum=Utils.pasteStr(stockinverifynum);
      if(stockinverifynum.equals(""))
        strStoVenum="";
      else
        strStoVenum=" and isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' ";
		    if(status==null) status="";
		    else status=status.trim();
		    // With no status given, voided documents (status '0') are hidden. A given status
		    // selects exactly that code.
		    if(!status.equals(""))
            strStatus		= " and (isnull(sh.c_status,'')='"+Utils.pasteStr(status)+"') ";
        else
       		strStatus		= " and isnull(sh.c_status,'')!='0' ";
       		
        // A null type counts as "C". Every value other than "R" selects documents whose c_type is
        // not 'R', including NULL ones through isnull.
        if(type==null) type="C";
        else type=type.trim();
        if(!type.equals("R"))
        strType=" and (isnull(sh.c_type,'')!='R') ";
        else strType=" and isnull(sh.c_type,'')='R' ";
        
        // strwhere is appended last and replaces the default newest-first ordering, so a caller's
        // text must itself be valid at the end of the statement, such as an order by clause.
        if(strwhere!=null && !strwhere.equals(""))
          strwhere=strwhere.trim();
        else 
          strwhere=" order by sh.c_operatdate desc,sh.c_stockinverifynum desc ";

        // A keyword search drops the exact number filter, so the two never narrow the list
        // together. getInstockForChkRecCount applies the same rule so that its counts match this
        // list.
        if(!strHelpMark.equals(""))	strStoVenum="";
        strSql="select sh.c_stockinverifynum,substring(sh.c_operatdate,1,10),sh.c_operatorcod,"+
        "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) as operatorman,"+
        "sh.c_status,sh.c_stockintype,sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"+
        "sh.c_ordernum,sh.c_remark,sh.c_sendverifyman  from DBA.tbs_stockinverifyh as sh where"+
        " sh.c_operatdate between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"' "+strStoVenum+strStatus+strHelpMark+strType+strwhere;
        al_Tmp=dbManipulation.execSQL(strSql,11);
        Iterator it =al_Tmp.iterator();
          while(it.hasNext())
          {
	            ArrayList	al = new ArrayList();
	        		al_Tmp2=(ArrayList)it.next();

           	  // Example: pageCount 20 and pageIndex 3 keep rows whose count is 40 through 59; all
           	  // other rows are only counted. pageIndex 0 or pageCount 0 keeps no rows.
           	  if(count>=pageCount*(pageIndex-1) && count<pageCount*pageIndex)
              {
                if(al_Tmp2.get(0)==null) strstockinverifynum="";
                else strstockinverifynum=al_Tmp2.get(0).toString().trim();
                strstockinverifynum=Utils.specialReal(strstockinverifynum);
                strstockinverifynum=Utils.pasteStr(strstockinverifynum);

                if(al_Tmp2.get(1)==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) stroperatdate="";
                else stroperatdate=al_Tmp2.get(1).toString().trim();
                if(al_Tmp2.get(2)==null) stroperatorcod="";
                else stroperatorcod=al_Tmp2.get(2).toString().trim();
                if(al_Tmp2.get(3)==null) stroperatorman="";
                else stroperatorman=al_Tmp2.get(3).toString().trim();
              	// A blank status shows as entered. Codes 0 to 8 map to voided, entered, confirmed,
              	// inspected, partly stocked in, stocked in, approval requested, approval returned
              	// and approval passed, and any other number maps to entered. A non-numeric status
              	// throws NumberFormatException, which ends in EJBException.
              	if(al_Tmp2.get(4)==null ||al_Tmp2.get(4).toString().trim().equals("")) strstatus="录入";
              	else
              	{
              		switch(Integer.parseInt(al_Tmp2.get(4).toString().trim()))
              		{
              		case 0:
              			strstatus="作废";
              			break;
              		case 1:
              			strstatus="录入";
              			break;
              		case 2:
              			strstatus="确认";
              			break;
              		case 3:
              			strstatus="已检验";
              			break;
              		case 4:
              			strstatus="部分入库";
              			break;
              		case 5:
              			strstatus="已入库";
              			break;
              		case 6:
              			strstatus="申请审批";
              			break;
              		case 7:
              			strstatus="审批退回";
              			break;
              		case 8:
              			strstatus="审批通过";
              			break;
              		default:
              			strstatus="录入";
              			break;
              		}
              	}
              	if(al_Tmp2.get(5)==null) strstockintype="";
            		else strstockintype=al_Tmp2.get(5).toString().trim();
            		// Stored type S is shown as purchase stock-in and M as outsourced-processing
            		// stock-in; other values are shown as stored.
            		if(strstockintype.equals("S")) strstockintype="采购入库";
            		else if(strstockintype.equals("M")) strstockintype="外加工入库";
                if(al_Tmp2.get(6)==null) strsplnum="";
                else strsplnum=al_Tmp2.get(6).toString().trim();
                if(al_Tmp2.get(7)==null) strsplnam="";
                else strsplnam=al_Tmp2.get(7).toString().trim();
                if(al_Tmp2.get(8)==null) strordernum="";
                else strordernum=al_Tmp2.get(8).toString().trim();
                if(al_Tmp2.get(9)==null) strremark="";
                else strremark=al_Tmp2.get(9).toString().trim();
                if(al_Tmp2.get(10)==null) strsendverifyman="";
                else strsendverifyman=al_Tmp2.get(10).toString().trim();

        				// Row layout: number, date, operator code, operator name, status label,
        				// type label, supplier code, supplier name, order number, remark,
        				// submitter. The positions are fixed, and each row is a fresh ArrayList.
        				al.add(strstockinverifynum);
        				al.add(stroperatdate);
        				al.add(stroperatorcod);
        				al.add(stroperatorman);
        				al.add(strstatus);
        				al.add(strstockintype);
        				al.add(strsplnum);
        				al.add(strsplnam);
        				al.add(strordernum);
                al.add(strremark);
        				al.add(strsendverifyman);
        				arraylist.add(al);
	            }
        			count++;
           }

	        hm.put("Record",arraylist);
        	
  }
  catch(Exception e)
  {
	   log.writeLog("ERROR","","","InstockForChkBean","getAllInstockForChkh","InstockForChkBean--->getAllInstockForChkh():异常--->strSql="+strSql);
 	   throw new EJBException(e.getMessage());
  }
  finally{
	  try{
		dbManipulation.disConnect();
	  }
	  catch(Exception e){
		System.out.println("InstockForChkBean-->getAllInstockForChkh():关闭数据库失败"+e.getMessage());
	  }
  }

  return hm;
 }
 
 
 /**
  * Writes a raw status code to the header. The approval methods use it to set 2, 6, 7 and 8, which
  * the list shows as confirmed, approval requested, approval returned and approval passed. A blank
  * number returns false with no SQL. A null status becomes "" before Utils.pasteStr.
  */
 public boolean setInstockForChkStatus(String stockinverifynum,String status)
 {
  DBManipulation1 dbManipulation=null;
  String	strSql="";
  boolean updflg=false;

  try{
	dbManipulation=new DBManipulation1("usr");
	if(stockinverifynum==null) stockinverifynum="";
	else stockinverifynum=stockinverifynum.trim();
  stockinverifynum=Utils.pasteStr(stockinverifynum);
  if(!stockinverifynum.equals(""))
  {
		if(status==null) status="";
		else status=status.trim();
		strSql="update DBA.tbs_stockinverifyh set c_status='"+Utils.pasteStr(status)+"'"+
		" where isnull(c_stockinverifynum,'')='"+stockinverifynum+"'";
		updflg=dbManipulation.execUpdate( strSql);
  }
  }
  catch(Exception e){
    log.writeLog("ERROR","","","InstockForChkBean","setInstockForChkStatus","InstockForChkBean--->setInstockForChkStatus():异常--->strSql="+strSql);
	  throw new EJBException(e.getMessage());
  }
  finally{
	try{
	  dbManipulation.disConnect();
	}
	catch(Exception e){
	  System.out.println("InstockForChkBean-->setInstockForChkStatus():关闭数据库失败"+e.getMessage());
	}
  }

  return updflg;
 }
 
 
 /**
  * True when at least one header carries this number. A blank number is not rejected; it matches
  * headers whose number is NULL or empty.
  */
 public boolean chkStoVernumExistOrNot(String stockinverifynum)
 {
  DBManipulation1 dbManipulation=null;
  ArrayList al_Tmp=new ArrayList();
  boolean existflag=false;
  String strSql="";

  try{
      dbManipulation=new DBManipulation1("usr");
      if(stockinverifynum==null) stockinverifynum="";
      else stockinverifynum=stockinverifynum.trim();
      stockinverifynum=Utils.pasteStr(stockinverifynum);
      strSql="select 1 from DBA.tbs_stockinverifyh "+
             " where isnull(c_stockinverifynum,'')='"+stockinverifynum+"' ";
      al_Tmp=dbManipulation.execSQL( strSql,1);
      Iterator it=al_Tmp.iterator();
      if(it.hasNext()) existflag=true;
    }
    catch(Exception e){
      log.writeLog("ERROR","","","InstockForChkBean","chkStoVernumExistOrNot","InstockForChkBean--->chkStoVernumExistOrNot():异常--->strSql="+strSql);
	    throw new EJBException(e.getMessage());
    }
    finally{
      try{
        dbManipulation.disConnect();
      }
      catch(Exception e){
        System.out.println("InstockForChkBean-->chkStoVernumExistOrNot():关闭数据库失败"+e.getMessage());
      }
    }

  return existflag;
 }

 /**
  * Counts headers for the list tabs under the same date, number, keyword and type filters as
  * getAllInstockForChkh. Slot 0 holds the total of non-voided documents, and slot k holds the
  * count for status code k-1, so ten slots cover the total plus codes 0 to 8.
  */
 public String[] getInstockForChkRecCount(String bdate, String edate, String stockinverifynum,String helpmark,String type)
 {
  DBManipulation1 dbManipulation=null;
  ArrayList al_Tmp=new ArrayList();
  ArrayList al_Tmp2=new ArrayList();

  String tbdate="";
  String tedate="";
  String	strSql="";
  String strStoVenum="";
  // Preset to "0", so any slot whose query returns no row or a blank value still reads as zero.
  String[] status={"0","0","0","0","0","0","0","0","0","0"};
  int byear = 0;
  int eyear = 0;
  int  count=0;
  String strType="";

  try
  {
        dbManipulation=new DBManipulation1("usr");
        
        if(bdate==null||bdate.equals(""))	tbdate="1900-01-01";
        else
        {
            byear = Integer.parseInt(bdate.trim().substring(0,4));
            if (( byear % 4 != 0  ||  byear % 100 == 0 ) && ( byear % 400 != 0 ) && ( bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29") ))
                    bdate  = bdate.trim().substring(0,8).trim() + "28";
            tbdate = bdate.trim();
        }
        if(edate==null||edate.equals(""))	tedate="3000-01-01";
        else
        {
            eyear = Integer.parseInt(edate.trim().substring(0,4));
            if (( eyear % 4 != 0  ||  eyear % 100 == 0 ) && ( eyear % 400 != 0 ) && ( edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29") ))
                    edate  = edate.trim().substring(0,8).trim() + "28";
            tedate = edate.trim();
        }
        
        String strHelpMark = "";
        if(helpmark==null) helpmark = "";
        else helpmark=helpmark.trim();
       	    helpmark=Utils.pasteStr(helpmark);
       	    helpmark=Utils.specCharInSQL(helpmark);
            if(helpmark.equals("")) strHelpMark="";
            else
            {
                 strHelpMark	= " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = sh.c_splnum),''))"+
                 " like lower('%"+helpmark+"%')"+
                 " or lower(isnull(sh.c_ordernum,'')) like lower('%"+helpmark+"%') "+
                 " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = sh.c_operatorcod),''))"+
                 " like lower('%"+helpmark+"%') "+
                 " or lower(isnull(sh.c_stockinverifynum,'')) like lower('%"+helpmark+"%')) ";
            }
            
		    if(stockinverifynum==null) stockinverifynum="";
		    else stockinverifynum=stockinverifynum.trim();
   	    stockinverifynum=Utils.pasteStr(stockinverifynum);
        if(stockinverifynum.equals(""))
          strStoVenum="";
        else
          strStoVenum=" and isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' ";

        // Same rule as the list: a keyword cancels the exact number filter.
        if(!strHelpMark.equals("")) strStoVenum="";
         
        if(type==null) type="C";
        else type=type.trim();
        if(!type.equals("R"))
        strType=" and (isnull(sh.c_type,'')!='R') ";
        else strType=" and isnull(sh.c_type,'')='R' ";
        
  		  // The total excludes status '0', matching the list's default when no status is chosen.
  		  strSql="SELECT count(*) FROM DBA.tbs_stockinverifyh as sh where sh.c_operatdate between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"'"+
        " and isnull(sh.c_status,'')!='0' "+strStoVenum+strHelpMark+strType;
        al_Tmp=dbManipulation.execSQL( strSql,1);
        Iterator it=al_Tmp.iterator();
        if(it.hasNext())
        {
          al_Tmp2=(ArrayList)it.next();
          if(al_Tmp2.get(0)==null || al_Tmp2.get(0).toString().trim().equals("")) status[count]="0";
		  else status[count]=al_Tmp2.get(0).toString().trim();
		  count++;
        }
		
		// Example: the pass with i=2 counts status '2', confirmed, into status[3]. count(*)
		// returns one row per query, so count advances once per pass and ends at 10.
		for(int i=0;i<9;i++)
		{
			strSql="SELECT count(*) FROM DBA.tbs_stockinverifyh as sh where sh.c_operatdate between '"+Utils.pasteStr(tbdate)+"' and '"+Utils.pasteStr(tedate)+"'"+
			" and isnull(sh.c_status,'')='"+i+"' "+strStoVenum+strType+strHelpMark;
			al_Tmp=dbManipulation.execSQL( strSql,1);
			it=al_Tmp.iterator();
			if(it.hasNext())
			{
			al_Tmp2=(ArrayList)it.next();
			if(al_Tmp2.get(0)==null || al_Tmp2.get(0).toString().trim().equals("")) status[count]="0";
			else status[count]=al_Tmp2.get(0).toString().trim();
			count++;
			}
		}
      }
    catch(Exception e){
      log.writeLog("ERROR","","","InstockForChkBean","getInstockForChkRecCount","InstockForChkBean--->getInstockForChkRecCount():异常--->strSql="+strSql);
	  throw new EJBException(e.getMessage());
    }
    finally{
      try{
        dbManipulation.disConnect();
      }
      catch(Exception e){
        System.out.println("InstockForChkBean-->getInstockForChkRecCount():关闭数据库失败"+e.getMessage());
      }
    }

  return status;
 }

 
 
 /**
  * Builds proposed inspection lines from an order's unreceived quantities. It reads purchase order
  * lines when stockintype is "1" and outsourced-processing order lines when it is "2". The vector
  * is never null; it is empty when the order number is blank or nothing is outstanding.
  */
 public Vector getInstockForChkdByOrdernum(String ordernum,String stockintype)
  {
    Vector vct=null;
    instockForChkdBean instockd=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();

    String strSql="";
    String oriseqno="";
    int seqno=0;
    String goonum="";
    String goonam="";
    String standard="";
    String unit="";
    String qty="";
    String price="";
    String remark="";
    int count=0;

      if(ordernum==null) ordernum="";
      else ordernum=ordernum.trim();
      ordernum=Utils.pasteStr(ordernum);
      
      if(stockintype==null) stockintype="";
      else stockintype=stockintype.trim();
	// Created before the try, so an empty vector rather than null comes back on any normal return.
	vct=new Vector();
    try
    {
      dbManipulation=new DBManipulation1("usr");
      if(!ordernum.equals(""))
      {
      	if(stockintype.equals("1")){
        	// The remaining quantity is ordered minus received, with NULL counted as 0, and fully
        	// received lines are excluded. Example: ordered 100, received 60 gives 40.
        	strSql="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,(isnull(c_qty,0)-isnull(c_stockinqty,0)),c_remark,c_price "+
        	" from tbs_stockorderd where isnull(c_stockordernum,'')='"+ordernum+"' and isnull(c_stockinqty,0)<isnull(c_qty,0) ";
        }else if(stockintype.equals("2")){
        	strSql="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,(isnull(c_qty,0)-isnull(c_stockqty,0)),c_remark,c_price "+
        	"from tbs_machorderd where isnull(c_machordernum,'')='"+ordernum+"' and isnull(c_stockqty,0)<isnull(c_qty,0) ";
        }
        al_Tmp=dbManipulation.execSQL(strSql,8);
        Iterator it=al_Tmp.iterator();
        // The index i and the iterator advance together: i drives the merge arithmetic below, and
        // the iterator fetches each row.
        for(int i=0;i<al_Tmp.size();i++)
        {
          al_Tmp2=(ArrayList)it.next();
          if(al_Tmp2.get(0)==null) oriseqno="";
          else	oriseqno=al_Tmp2.get(0).toString().trim();
          if(al_Tmp2.get(1)==null) goonum="";
          else goonum=al_Tmp2.get(1).toString().trim();
          if(al_Tmp2.get(2)==null) goonam="";
          else	goonam=al_Tmp2.get(2).toString().trim();
          if(al_Tmp2.get(3)==null) standard="";
          else	standard=al_Tmp2.get(3).toString().trim();
          if(al_Tmp2.get(4)==null) unit="";
          else	unit=al_Tmp2.get(4).toString().trim();
          if(al_Tmp2.get(5)==null || al_Tmp2.get(5).toString().trim().equals("")) qty="0";
          else	qty=al_Tmp2.get(5).toString().trim();
          if(al_Tmp2.get(6)==null) remark="";
          else	remark=al_Tmp2.get(6).toString().trim();
          if(al_Tmp2.get(7)==null) price="";
          else	price=al_Tmp2.get(7).toString().trim();
          // seqno counts every fetched row, including rows later merged away, so the surviving
          // beans can carry gaps such as 1 and 3.
          seqno=seqno+1;
          instockd=new instockForChkdBean();
          instockd.setSeqno(String.valueOf(seqno));
          instockd.setOriseqno(oriseqno);
          instockd.setGoonum(goonum);
          instockd.setGooname(goonam);
          instockd.setStandard(standard);
          instockd.setUnit(unit);
          instockd.setQty(qty);
          instockd.setRemark(remark);
          instockd.setPrice(price);
          // consecutive lines of the same goods are merged into one
          if(i>0)
          {
            instockForChkdBean instockd_emp = null;
            // i-1-count is the index of the bean appended last, because count rows were merged
            // instead of appended. Example with goods A, A, B: i=0 appends A at 0; i=1 looks at 0,
            // finds A, adds the quantities and sets count=1; i=2 looks at 2-1-1=0, finds A not B,
            // and appends B at 1. Only adjacent repeats merge, so A, B, A stays three beans.
            instockd_emp = (instockForChkdBean)vct.get(i-1-count);
            if(goonum.equals(instockd_emp.getGoonum()))
            {
              // Quantities are summed as doubles and written back with String.valueOf, so 40 plus
              // 10 becomes "50.0". The merged bean keeps the first row's original line number,
              // price and remark.
              instockd_emp.setQty(String.valueOf(Double.parseDouble(instockd_emp.getQty())+Double.parseDouble(qty)));
              vct.remove(i-1-count);
              vct.add(i-1-count,instockd_emp);
              count=count+1;
            }
            else
              vct.add(instockd);
          }
          else
            vct.add(instockd);
        }
      }
    }
    catch(Exception e)
    {
      log.writeLog("ERROR","","","InstockForChkBean","getInstockForChkdByOrdernum","InstockForChkBean--->getInstockForChkdByOrdernum():异常--->strSql="+strSql);
      throw new EJBException(e.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
        System.out.println("InstockForChkBean-->getInstockForChkdByOrdernum():关闭数据库失败"+e.getMessage());
      }
    }

    return vct;
  }

/**
 * Finds the supplier of an order that may be received and reports a code under backstatus. "0"
 * means the order number is blank, or a given supplier has no order of that type. "1" or "2" means
 * no eligible order row was found, without or with a supplier filter. "3" means an outsourced
 * order has no linked draw-out record. "" means the supplier was found. splnum and splnam come
 * from the last row found.
 */
public HashMap getSplInfoByOrdernum(String ordernum,String stockintype,String splnum)
  {
    HashMap hm=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp1=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();    
    ArrayList al_Tmp3=new ArrayList();
    ArrayList al_Tmp4=new ArrayList();

    String strSql="";
    String strsplnum="";
    String strsplnam="";
    String tmpsplnum="";
    String backstatus="";

      if(ordernum==null) ordernum="";
      else ordernum=ordernum.trim();
      ordernum=Utils.pasteStr(ordernum);
      if(stockintype==null) stockintype="";
      else stockintype=stockintype.trim();
	if(splnum==null) splnum="";
    else splnum=splnum.trim();
    splnum=Utils.pasteStr(splnum);
	// strsplnum first holds an extra SQL condition that ties the order header to the given
	// supplier. Inside the result loop it is reused for the supplier number returned.
	if(!splnum.equals("")){
		if(stockintype.equals("1")){
	    	strsplnum=" and isnull(sh.c_splnum,'')='"+splnum+"'";
	    }else if(stockintype.equals("2")){
	    	strsplnum=" and isnull(mh.c_splnum,'')='"+splnum+"'";
	    }
	}
    try
    {
      hm=new HashMap();
      dbManipulation=new DBManipulation1("usr");
      if(!ordernum.equals(""))
      {
      	// Checks that some order header of this type has the supplier at all. select 1 yields "1"
      	// when found, and the next test requires that before it searches the specific order.
      	if(!splnum.equals("")){
			if(stockintype.equals("1")){
				strSql="select 1 from tbs_stockorderh where isnull(c_splnum,'')='"+splnum+"'";
			}else if(stockintype.equals("2")){
				strSql="select 1 from tbs_machorderh where isnull(c_splnum,'')='"+splnum+"'";
			}
           	al_Tmp=dbManipulation.execSQL(strSql,1);
	        Iterator it=al_Tmp.iterator();
	        if(it.hasNext()){
	        	al_Tmp1=(ArrayList)it.next();
	        	if(al_Tmp1.get(0)!=null && !al_Tmp1.get(0).toString().trim().equals("")){
	        		tmpsplnum=al_Tmp1.get(0).toString().trim();
	        	}else tmpsplnum="0";
	        }else{
	        	backstatus="0";
	        }
    	}
    	// The order search runs when no supplier was given, or when the supplier check above found
    	// a row. Otherwise backstatus keeps the "0" set by that check.
    	if(splnum.equals("") || (!splnum.equals("") && tmpsplnum.equals("1"))){
     	  if(stockintype.equals("1")){
        	// A purchase order qualifies in status 2, 3 or 8 with at least one line. An outsourced
        	// order qualifies in status 2 or 3 with at least one line.
        	strSql="select sh.c_splnum,sp.c_splnam from tbs_stockorderh as sh,tba_splcod as sp where sp.c_splnum=sh.c_splnum and "+
        	"(isnull(sh.c_status,'')='2' or isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='8') and isnull(sh.c_stockordernum,'')='"+ordernum+"'"+
        	" and (select count(1) from tbs_stockorderd as sd where sd.c_stockordernum=sh.c_stockordernum)>0 "+strsplnum;
        }else if(stockintype.equals("2")){
        	strSql="select mh.c_splnum,sp.c_splnam from tbs_machorderh as mh,tba_splcod as sp where sp.c_splnum=mh.c_splnum and "+
        	"(isnull(mh.c_status,'')='2' or isnull(mh.c_status,'')='3') and isnull(mh.c_machordernum,'')='"+ordernum+"'"+
        	"and (select count(1) from tbs_machorderd as md where md.c_machordernum=mh.c_machordernum)>0 "+strsplnum;
        }
	    al_Tmp2=dbManipulation.execSQL(strSql,2);
	    Iterator it2=al_Tmp2.iterator();
        if(it2.hasNext())
        {
	    	// With several rows, only the last supplier is kept. For outsourced orders the
	    	// draw-out check is repeated per row with the same query, so its result does not
	    	// change.
	    	while(it2.hasNext())
            {
        	   al_Tmp3=(ArrayList)it2.next();
	           if(al_Tmp3.get(0)==null) strsplnum="";
	           else	strsplnum=al_Tmp3.get(0).toString().trim();
	           if(al_Tmp3.get(1)==null) strsplnam="";
	           else	strsplnam=al_Tmp3.get(1).toString().trim();
	           if(stockintype.equals("2")){
	             // An outsourced order counts as ready only if tbs_drawoutdepoth has a row whose
	             // c_drawapplynum equals the order number; otherwise backstatus becomes "3".
	             strSql="select 1 from tbs_machorderh as mh,tbs_drawoutdepoth as dh where mh.c_machordernum=dh.c_drawapplynum and "+
	             " isnull(mh.c_machordernum,'')='"+ordernum+"' ";
	             al_Tmp4=dbManipulation.execSQL(strSql,1);
	             Iterator it3=al_Tmp4.iterator();
	             if(it3.hasNext())
	               backstatus="";
	             else backstatus="3";              
	           }else{
	              backstatus="";
	           }
          }
        }
        else
        { 
          if(splnum.equals("")){
	          backstatus="1";
          }else backstatus="2";
        }
      }
      else backstatus="0";
      }
 
      // The three keys are always put when no exception occurs, so callers can read them without a
      // presence check.
      hm.put("splnum",strsplnum);
      hm.put("splnam",strsplnam);
      hm.put("backstatus",backstatus);
    }
    
    catch(Exception e)
    {
      log.writeLog("ERROR","","","InstockForChkBean","getSplInfoByOrdernum","InstockForChkBean--->getSplInfoByOrdernum():异常--->strSql="+strSql);
      throw new EJBException(e.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
        System.out.println("InstockForChkBean-->getSplInfoByOrdernum():关闭数据库失败"+e.getMessage());
      }
    }
	
    return hm;
  }



/**
 * Builds the header block for printing one document. The key Record holds a list with at most one
 * row of seven strings and is empty when no header matches.
 */
public HashMap getOneInstockhprint(String stockinverifynum)
  {
	  DBManipulation1 dbManipulation=null;
	  ArrayList arraylist=new ArrayList();
	  String strcolumns="";
	  HashMap hm=new HashMap();
  	ArrayList al_Tmp=new ArrayList();
  	ArrayList al_Tmp2=new ArrayList();
	  String strSql="";
    String strstockinverifynum="";
    String stroperatdate="";
    String stroperatorman="";
    String strstockintype="";
	  String strsplnam="";
    String strordernum="";
    String strsendverifyman="";
    try{
      dbManipulation=new DBManipulation1("usr");
    if(stockinverifynum==null) stockinverifynum="";
    else stockinverifynum=stockinverifynum.trim();
 		stockinverifynum=Utils.pasteStr(stockinverifynum);
    strSql="select sh.c_stockinverifynum,substring(sh.c_operatdate,1,10),sh.c_operatorcod,"+
    "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) as operatorman,"+
     "sh.c_status,sh.c_stockintype,sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"+
      "sh.c_ordernum,sh.c_remark,sh.c_sendverifyman  from DBA.tbs_stockinverifyh as sh where"+
      " isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' ";
      al_Tmp=dbManipulation.execSQL(strSql,11);
      Iterator it=al_Tmp.iterator();
	   if(it.hasNext())
          {
            ArrayList al = new ArrayList();
            al_Tmp2=(ArrayList)it.next();
			      if(al_Tmp2.get(0)==null) strstockinverifynum="";
            else	strstockinverifynum=al_Tmp2.get(0).toString().trim();
            // The number is taken from the row and passed through Utils.specialReal and
            // Utils.pasteStr, as in getAllInstockForChkh. Operator, supplier and status codes are
            // selected but not printed.
            strstockinverifynum=Utils.specialReal(strstockinverifynum);
            strstockinverifynum=Utils.pasteStr(strstockinverifynum);
            if(al_Tmp2.get(1)==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) stroperatdate="";
            else	stroperatdate=al_Tmp2.get(1).toString().trim();
            if(al_Tmp2.get(3)==null) stroperatorman="";
            else	stroperatorman=al_Tmp2.get(3).toString().trim();
            if(al_Tmp2.get(5)==null) strstockintype="";
            else	strstockintype=al_Tmp2.get(5).toString().trim();
            if(strstockintype.equals("S")) strstockintype="采购入库";
            else if(strstockintype.equals("M")) strstockintype="外加工入库";
           	if(al_Tmp2.get(7)==null) strsplnam="";
            else strsplnam=al_Tmp2.get(7).toString().trim();
            if(al_Tmp2.get(8)==null) strordernum="";
            else strordernum=al_Tmp2.get(8).toString().trim();
            if(al_Tmp2.get(10)==null) strsendverifyman="";
            else strsendverifyman=al_Tmp2.get(10).toString().trim();			
          		
            al.add(strstockinverifynum);
            al.add(stroperatdate);
            al.add(stroperatorman);
            al.add(strstockintype);
            al.add(strsplnam);
            al.add(strordernum);
            al.add(strsendverifyman);
            arraylist.add(al);
         }
			// columns names the seven row entries in the same order as they were added to each
			// row.
			strcolumns="stockinverifynum,operatdate,operatorman,stockintype,splnam,ordernum,sendverifyman";
			hm.put("Record",arraylist);
    		hm.put("columns",strcolumns);
    	}
        catch(Exception e)
        {
          log.writeLog("ERROR","","","InstockForChkBean","getOneInstockhprint","InstockForChkBean--->getOneInstockhprint():异常--->strSql="+strSql);
          throw new EJBException(e.getMessage());
        }
        finally
        {
          try
          {
            dbManipulation.disConnect();
          }
          catch(Exception e)
          {
            System.out.println("InstockForChkBean-->getOneInstockhprint():关闭数据库失败"+e.getMessage());
          }
        }
        return hm;


  }
/**
 * Builds the line table for printing one document. Lines are numbered 1, 2, 3 in fetch order
 * instead of using c_seqno. When the number is blank, Record is stored as null while columns is
 * still set.
 */
public HashMap getInstockprint(String stockinverifynum)
  {
	  ArrayList vct=null;
      DBManipulation1 dbManipulation=null;
	  ArrayList al=null;
	  HashMap hm=new HashMap();
	  String strcolumns="";
   
   	  ArrayList al_Tmp=new ArrayList();
   	  ArrayList al_Tmp2=new ArrayList();

      String strSql="";
      String goonum="";
	  String goonam="";
	  String standard="";
	  String unit="";
	  String qty="";
	  String measureupqty="";
      String nomeasureupqty="";
      String verifyman="";
      int num=0;

      if(stockinverifynum==null) stockinverifynum="";
	  else stockinverifynum=stockinverifynum.trim();
      stockinverifynum=Utils.specialReal(stockinverifynum);
      stockinverifynum=Utils.pasteStr(stockinverifynum);

      try{
        dbManipulation=new DBManipulation1("usr");
  		if(!stockinverifynum.equals(""))
  		{
        	vct=new ArrayList();
			// Columns 0, 6 and 7 are fetched but not printed. Blank quantities stay "" here, while
			// getInstockForChkdByManum turns them into "0".
			strSql="select c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_remark,c_oriseqno,c_measureupqty,c_nomeasureupqty,c_verifyman "+
  			" from tbs_stockinverifyd where isnull(c_stockinverifynum,'')='"+stockinverifynum+"'";
	        al_Tmp=dbManipulation.execSQL(strSql,11);
        	Iterator it=al_Tmp.iterator();
	        while(it.hasNext())
            {
            	num=num+1;
    	        al_Tmp2=(ArrayList)it.next();
            	if(al_Tmp2.get(1)==null) goonum="";
            	else	goonum=al_Tmp2.get(1).toString().trim();
            	if(al_Tmp2.get(2)==null) goonam="";
            	else	goonam=al_Tmp2.get(2).toString().trim();
            	if(al_Tmp2.get(3)==null) standard="";
            	else	standard=al_Tmp2.get(3).toString().trim();
            	if(al_Tmp2.get(4)==null) unit="";
            	else	unit=al_Tmp2.get(4).toString().trim();
            	if(al_Tmp2.get(5)==null) qty="";
            	else	qty=al_Tmp2.get(5).toString().trim();
            	if(al_Tmp2.get(8)==null)  measureupqty="";
            	else measureupqty=al_Tmp2.get(8).toString().trim();
            	if(al_Tmp2.get(9)==null) nomeasureupqty="";
            	else nomeasureupqty=al_Tmp2.get(9).toString().trim();	
            	if(al_Tmp2.get(10)==null) verifyman="";
            	else verifyman=al_Tmp2.get(10).toString().trim();	
            	al=new ArrayList();
            	al.add(String.valueOf(num));
				al.add(goonum);
                al.add(goonam);
                al.add(standard);
                al.add(unit);
                al.add(qty);
                al.add(measureupqty);
                al.add(nomeasureupqty);
                al.add(verifyman);
                vct.add(al);
            }
        }
    	strcolumns="num,goonum,goonam,standard,unit,qty,measureupqty,nomeasureupqty,verifyman";
		hm.put("Record",vct);
    	hm.put("columns",strcolumns);
     }
    catch(Exception e)
    {
      log.writeLog("ERROR","","","InstockForChkBean","getInstockprint","InstockForChkBean--->getInstockprint():异常--->strSql="+strSql);
      throw new EJBException(e.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
        System.out.println("InstockForChkBean-->getInstockprint():关闭数据库失败"+e.getMessage());
      }
    }
    
    return hm;
 }
/**
 * Lists orders that can be inspected: outsourced-processing headers in status 2 or 3 first, then
 * purchase headers in status 2 or 3, all under the key Record. Each row ends with billtype "2" or
 * "1", the same codes that getInstockForChkdByOrdernum and getSplInfoByOrdernum accept as
 * stockintype.
 */
public HashMap getAllBillhInInstockForChk(String usrid,String strwhere)
 {
   DBManipulation1 dbManipulation=null;
   HashMap hm=null;
   ArrayList al_Tmp=new ArrayList();
   ArrayList al_Tmp1=new ArrayList();
   ArrayList al_Tmp2=new ArrayList();
   ArrayList al_Tmp3=new ArrayList();
   ArrayList arraylist = new ArrayList();
   String strSql="";
   String strSql2="";

   String strordernum="";    //单据号
   String strsplnum="";      //供应商编号
   String strsplnam="";      //供应商名称
   String strorddate="";     //订单日期
   String stroperator="";    //经办人编号
   String stroperatorman="";  //经办人
   String strconsdate="";
   String strremark="";      //备注
   String strstatus="";      //状态
   String billtype="";
   String strbilltype="";
   try
   {
       hm=new HashMap();
       dbManipulation=new DBManipulation1("usr");

	   if(strwhere == null) strwhere = "";
	   else strwhere = strwhere.trim();

        // strwhere is appended after the ORDER BY of both statements, so only text valid at that
        // position can be passed.
        strSql="select m.c_machordernum,substring(m.c_orddate,1,10),m.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = m.c_operator)"
	    +" as operatorman,m.c_status,m.c_splnum,(select sp.c_splnam from tba_splcod as sp where"
	    +" sp.c_splnum = m.c_splnum) as splnam,"
	    +"substring(m.c_consdate,1,10),m.c_remark from DBA.tbs_machorderh as m where (isnull(m.c_status,'')='2'"
	    +" or isnull(m.c_status,'')='3') order by m.c_operatdate desc,m.c_machordernum desc"+strwhere+"";
	    strSql2="select m.c_stockordernum,substring(m.c_orddate,1,10),m.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = m.c_operator)"
	    +" as operatorman,m.c_status,m.c_splnum,(select sp.c_splnam from tba_splcod as sp where"
	    +" sp.c_splnum = m.c_splnum) as c_splnam,"
	    +"substring(m.c_constdate,1,10),m.c_remark from DBA.tbs_stockorderh as m where (isnull(m.c_status,'')='2'"
	    +" or isnull(m.c_status,'')='3') order by m.c_orddate desc,m.c_stockordernum desc "+strwhere+"";

        al_Tmp=dbManipulation.execSQL(strSql,9);
        Iterator it =al_Tmp.iterator();
          while(it.hasNext())
          {
	            ArrayList	al = new ArrayList();
	        		al_Tmp2=(ArrayList)it.next();
					 if(al_Tmp2.get(0)==null) strordernum="";
                     else strordernum=al_Tmp2.get(0).toString().trim();

                     if(al_Tmp2.get(1)==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) strorddate="";
                     else strorddate=al_Tmp2.get(1).toString().trim();

                     if(al_Tmp2.get(2)==null) stroperator="";
                     else stroperator=al_Tmp2.get(2).toString().trim();

					 if(al_Tmp2.get(3)==null) stroperatorman="";
                     else stroperatorman=al_Tmp2.get(3).toString().trim();

					 if(al_Tmp2.get(4)==null ||al_Tmp2.get(4).toString().trim().equals("")) strstatus="录入";
					 else
					 {
					// Only codes 0, 1, 2, 3 and 5 get their own label for orders, with 3 shown as
					// partly stocked in. Any other number, including 4, shows as entered.
					switch(Integer.parseInt(al_Tmp2.get(4).toString().trim()))
					{
					 case 0:
						strstatus="作废";
						break;
					 case 1:
						strstatus="录入";
						break;
					 case 2:
						strstatus="确认";
						break;
					 case 3:
						strstatus="部分入库";
						break;
					 case 5:
						strstatus="已入库";
						break;
					  default:
						strstatus="录入";
						break;
					}
					 }

                     if(al_Tmp2.get(5)==null) strsplnum="";
                     else strsplnum=al_Tmp2.get(5).toString().trim();

					 if(al_Tmp2.get(6)==null) strsplnam="";
                     else strsplnam=al_Tmp2.get(6).toString().trim();

                     if(al_Tmp2.get(7)==null || al_Tmp2.get(7).toString().trim().equals("1900-01-01")) strconsdate="";
                     else strconsdate=al_Tmp2.get(7).toString().trim();

                     if(al_Tmp2.get(8)==null) strremark="";
                     else strremark=al_Tmp2.get(8).toString().trim();
					 billtype="2";
					 strbilltype="外加工";
                    	al.add(strordernum);
						al.add(strbilltype);
						al.add(strorddate);
						al.add(stroperator);
						al.add(stroperatorman);
						al.add(strstatus);
						al.add(strsplnum);
						al.add(strsplnam);
						al.add(strconsdate);
						al.add(strremark);
						al.add(billtype);
						arraylist.add(al);
           }
           al_Tmp1=dbManipulation.execSQL(strSql2,9);
           Iterator it2 =al_Tmp1.iterator();
             while(it2.hasNext())
             {
        	     ArrayList	al2 = new ArrayList();
        	  	 al_Tmp3=(ArrayList)it2.next();
   
              	 if(al_Tmp3.get(0)==null) strordernum="";
        	  	 else strordernum=al_Tmp3.get(0).toString().trim();
	
        	  	 if(al_Tmp3.get(1)==null || al_Tmp3.get(1).toString().trim().equals("1900-01-01")) strorddate="";
        	  	 else strorddate=al_Tmp3.get(1).toString().trim();

        	  	 if(al_Tmp3.get(2)==null) stroperator="";
        	  	 else stroperator=al_Tmp3.get(2).toString().trim();

        	  	 if(al_Tmp3.get(3)==null) stroperatorman="";
        	  	 else stroperatorman=al_Tmp3.get(3).toString().trim();

				 if(al_Tmp3.get(4)==null ||al_Tmp3.get(4).toString().trim().equals("")) strstatus="录入";
				 else
				 {
			   switch(Integer.parseInt(al_Tmp3.get(4).toString().trim()))
			   {
			     case 0:
             strstatus="作废";
             break;
             case 1:
			 			 strstatus="录入";
             break;
             case 2:
						 strstatus="确认";
             break;
             case 3:
						 strstatus="部分入库";
             break;
             case 5:
						 strstatus="已入库";
             break;
            default:
						 strstatus="录入";
             break;
             }
				 }
        	  	 if(al_Tmp3.get(5)==null) strsplnum="";
                     else strsplnum=al_Tmp3.get(5).toString().trim();

				 if(al_Tmp3.get(6)==null) strsplnam="";
                     else strsplnam=al_Tmp3.get(6).toString().trim();

                     if(al_Tmp3.get(7)==null || al_Tmp3.get(7).toString().trim().equals("1900-01-01")) strconsdate="";
                     else strconsdate=al_Tmp3.get(7).toString().trim();

                     if(al_Tmp3.get(8)==null) strremark="";
                     else strremark=al_Tmp3.get(8).toString().trim();
					 billtype="1";
                     strbilltype="采购";

					al2.add(strordernum);
					al2.add(strbilltype);
					al2.add(strorddate);
					al2.add(stroperator);
					al2.add(stroperatorman);
					al2.add(strstatus);
					al2.add(strsplnum);
					al2.add(strsplnam);
					al2.add(strconsdate);
					al2.add(strremark);
					al2.add(billtype);
					arraylist.add(al2);

             }

         hm.put("Record",arraylist);
     }
	  catch(Exception e)
      {
         log.writeLog("ERROR","","","InstockForChkBean","getAllBillhInInstockForChk","InstockForChkBean--->getAllBillhInInstockForChk():异常--->strSql="+strSql+"||"+strSql2);
         throw new EJBException(e.getMessage());
      }

      finally{
            try
            {
             dbManipulation.disConnect();
            }
             catch(Exception e)
            {
             System.out.println("InstockForChkBean-->getAllBillhInInstockForChk():关闭数据库失败"+e.getMessage());
            }
      }

      return hm;
  }



  /**
   * Feeds the non-conformance screen. With filterData "" it lists lines whose unaccepted quantity
   * is not '0'; with "filter" it lists all lines with an acceptance rate. Any other value leaves
   * Record empty. The date range, number, supplier name and product name filter both modes.
   */
  public HashMap getAllDisQual(String bdate,String edate,
                                          int startColumn,int maxColumn,String stockinverifynum,
                                          String splnam,String prodname,String filterData)throws EJBException
{
      DBManipulation1 dbManipulation=null;
      HashMap hm = null;
      String tbdate="";
    	String tedate="";
      int byear = 0;
      int eyear = 0;
	  int count = 0;
	  String datetime1 = "";
	  String datetimebefor = "";
	  ArrayList	al_Tmp = new ArrayList();
      ArrayList	al_Tmp1 = new ArrayList();
      ArrayList	al_Tmp2 = new ArrayList();
      ArrayList	arraylist = new ArrayList();
      String strSql = "";
      String strDate = "";
      String strprovidername = "";
	  String strprodname = "";
	  String strdate = "";
	  String strstockinverifynum = "";
	  String strpgoods = "";
	  String strdisquali = "";
      String strdiscause = "";
      String strprotend = "";
      String strtip = "";
      String strquality = "";
	  String strqualirate = "";
	  double qualrate = 0.0;
	  
	  String strgoochk = "";
	  String strdisqucour = "";
	  String strstandard = "";
      
      /*自动查询30天的数据*/
    if(bdate.equals("B")||edate.equals("E"))
	{
	Date date = new Date();
	datetime1 = new Timestamp(date.getTime()).toString();
	// Timestamp.toString starts with yyyy-mm-dd, so its first ten characters give today's date.
	// The start date is formatted the same way by SimpleDateFormat.
	datetime1 = datetime1.substring(0,10);
	long end = date.getTime();
	// 30*24*60*60*1000L is 2,592,000,000 milliseconds. The L suffix makes the last multiplication
	// long, because the value is larger than the int maximum of 2,147,483,647.
	Date dates =  new Date(end - 30*24*60*60*1000L);
	SimpleDateFormat ffs =  new SimpleDateFormat("yyyy-MM-dd");
	datetimebefor=ffs.format(dates);
	bdate = datetimebefor;
	edate = datetime1;
	}

      // This normalization runs before the try block. A malformed date therefore throws straight
      // out of the method, without the log entry the catch below writes.
      if(bdate==null||bdate.equals(""))	tbdate="1900-01-01";
      else
    	  {
              byear = Integer.parseInt(bdate.trim().substring(0,4));
              // Same non-leap-year rule as getAllInstockForChkh: a 02-29 date becomes 02-28 unless
              // the year is a leap year.
              if (( byear % 4 != 0  ||  byear % 100 == 0 ) && ( byear % 400 != 0 ) && ( bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29") ))
                      bdate  = bdate.trim().substring(0,8).trim() + "28";
              tbdate = bdate.trim();
          }
        if(edate==null||edate.equals(""))	tedate="3000-01-01";
        else
        	{
                eyear = Integer.parseInt(edate.trim().substring(0,4));
                if (( eyear % 4 != 0  ||  eyear % 100 == 0 ) && ( eyear % 400 != 0 ) && ( edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29") ))
                        edate  = edate.trim().substring(0,8).trim() + "28";
                tedate = edate.trim();
            }

		
    try
    {
        hm = new HashMap();
        dbManipulation = new DBManipulation1("usr");
		
		if(stockinverifynum==null) strstockinverifynum="";
		stockinverifynum=Utils.pasteStr(stockinverifynum);
 		stockinverifynum=Utils.specCharInSQL(stockinverifynum);
		// The number, supplier and product filters are added as like '%...%' conditions even when
		// the value is empty. Number and supplier pass through Utils.specCharInSQL as well; the
		// product name passes only through Utils.pasteStr.
		strstockinverifynum = " and isnull(cc.c_stockinverifynum,'') like '%"+stockinverifynum+"%' ";
		
        if(splnam==null) strprovidername="";
      	splnam=Utils.pasteStr(splnam);
      	splnam=Utils.specCharInSQL(splnam);
		strprovidername = " and isnull(c_splnam,'') like '%"+splnam+"%' ";
		
		if(prodname==null) strprodname = "";
		else strprodname = " and isnull(dd.c_gooname,'') like '%"+Utils.pasteStr(prodname)+"%' ";

		tbdate=Utils.pasteStr(tbdate);
		tedate=Utils.pasteStr(tedate);
    
		// equals is called on filterData directly, so a null value raises NullPointerException,
		// which ends in EJBException.
		if(filterData.equals(""))
		{
        // substring(c_operatdate,0,10) keeps the date part for display. Each row holds supplier,
        // product, quantity, unaccepted quantity, reason, handling note and date, newest first.
        strSql = "SELECT (select ee.c_splnam from tba_splcod as ee where ee.c_splnum=cc.c_splnum) as c_splnam,dd.c_gooname,(dd.c_qty) as c_qty,(isnull(dd.c_nomeasureupqty,0)) as c_nomeasureupqty,dd.c_discause,dd.c_dposemind,substring(cc.c_operatdate,0,10) as c_operatdate"+
		" FROM tbs_stockinverifyd as dd inner join tbs_stockinverifyh as cc on cc.c_stockinverifynum=dd.c_stockinverifynum where c_nomeasureupqty <> '0'"+
		" and c_operatdate between '"+tbdate+"' and '"+tedate+"' "+
		strstockinverifynum+strprovidername+strprodname+
		" order by cc.c_operatdate  desc,c_splnam  desc,c_gooname desc ";
        al_Tmp = dbManipulation.execSQL(strSql,7);
        Iterator it = al_Tmp.iterator();
        while(it.hasNext())
        {
        	    ArrayList al = new ArrayList();
        	    al_Tmp2 = (ArrayList)it.next();
                if(al_Tmp2.get(0)==null) strprovidername="";
                else	strprovidername=al_Tmp2.get(0).toString().trim();
                if(al_Tmp2.get(1)==null) strprodname="0";
                else strprodname=al_Tmp2.get(1).toString().trim();
                if(al_Tmp2.get(2)==null) strpgoods="0";
                else	strpgoods=al_Tmp2.get(2).toString().trim();
                if(al_Tmp2.get(3)==null)	strdisquali="0";
                else strdisquali=al_Tmp2.get(3).toString().trim();
                if(al_Tmp2.get(4)==null) strdiscause="";
                else strdiscause=al_Tmp2.get(4).toString().trim();
                if(al_Tmp2.get(5)==null) strprotend="";
                else strprotend=al_Tmp2.get(5).toString().trim();
                if(al_Tmp2.get(6)==null) strdate="1900-01-01";
                else 	strdate=al_Tmp2.get(6).toString().trim();
                al.add(strprovidername);
                al.add(strprodname);
                al.add(strpgoods);
                al.add(strdisquali);
                al.add(strdiscause);
                al.add(strprotend);
                al.add(strdate);
		        arraylist.add(al);
        }
		}
		if(filterData.equals("filter"))
		{
		// The rate is measured quantity divided by quantity, times 100, rounded to two places. A
		// zero quantity is replaced by 1 in the divisor. Example: 38 of 40 gives 95.00, and 5
		// against quantity 0 gives 500.00.
		strSql = "SELECT (select ee.c_splnam from tba_splcod as ee where ee.c_splnum=cc.c_splnum) as c_splnam,dd.c_gooname,dd.c_standard,(dd.c_qty) as c_qty,(isnull(dd.c_measureupqty,0)) as c_measureupqty , round((isnull(c_measureupqty/(if(c_qty=0) then 1 else c_qty endif)*100,0)),2) as rate,dd.c_discause,substring(cc.c_operatdate,0,10) as c_operatdate"+
		" FROM tbs_stockinverifyd as dd inner join tbs_stockinverifyh as cc on cc.c_stockinverifynum=dd.c_stockinverifynum where c_operatdate between '"+tbdate+"' and '"+tedate+"' "
		+strstockinverifynum+strprovidername+strprodname+" "+
		" order by cc.c_operatdate  desc,c_splnam desc,c_gooname desc ";
        al_Tmp = dbManipulation.execSQL(strSql,8);
        Iterator it = al_Tmp.iterator();
        while(it.hasNext())
        {
        	  ArrayList al = new ArrayList();
        	  al_Tmp2 = (ArrayList)it.next();
                if(al_Tmp2.get(0)==null) strprovidername="";
                else	strprovidername=al_Tmp2.get(0).toString().trim();
                if(al_Tmp2.get(1)==null) strprodname="";
                else strprodname=al_Tmp2.get(1).toString().trim();
                if(al_Tmp2.get(2)==null) strstandard="";
                else	strstandard=al_Tmp2.get(2).toString().trim();
                if(al_Tmp2.get(3)==null || al_Tmp2.get(3).toString().trim().equals("")) strgoochk="0";
                else strgoochk=al_Tmp2.get(3).toString().trim();
                if(al_Tmp2.get(4)==null)	strquality="";
                else strquality=al_Tmp2.get(4).toString().trim();
                if(al_Tmp2.get(5)==null) qualrate = 0.00;	 
                else 
                {
                	// DecimalFormat("0.00") always prints two decimals, so 95 becomes "95.00" and
                	// then "95.00%".
                	qualrate=Double.parseDouble(al_Tmp2.get(5).toString());
                	DecimalFormat df=new DecimalFormat("0.00");
                    strqualirate = df.format(qualrate);
             		strqualirate = strqualirate+"%";
             	}
                if(al_Tmp2.get(6)==null) strdisqucour="";
                else strdisqucour=al_Tmp2.get(6).toString().trim();
                if(al_Tmp2.get(7)==null) strdate="1900-01-01";
                else 	strdate=al_Tmp2.get(7).toString().trim();
                al.add(strprovidername);
                al.add(strprodname);
                al.add(strstandard);
                al.add(strgoochk);
                al.add(strquality);
                al.add(strqualirate);
                al.add(strdisqucour);
                al.add(strdate);
		        arraylist.add(al);
        }
		}
        hm.put("Record",arraylist);
    }
        catch(Exception e)
        {
               log.writeLog("ERROR","","","InstockForChkBean","getAllDisQual","InstockForChkBean--->getAllDisQual():异常--->strSql="+strSql+"||"+strSql);
               throw new EJBException(e.getMessage());
        }

        finally{
          try
          {
           dbManipulation.disConnect();
          }
          catch(Exception e)
          {
           System.out.println("InstockForChkBean-->getAllDisQual():关闭数据库失败"+e.getMessage());
          }
        }

        return hm;
}

 /**
  * Echoes its arguments as the single row of a report header, with no database access. Null names
  * become "", and null dates become 1900-01-01.
  */
 public HashMap getOnedishprint(String providername,String prodname,String bdate,String edate,String standard)throws EJBException
{
        ArrayList vct=new ArrayList();
        ArrayList al=new ArrayList();
		HashMap hm=new HashMap();
		String strcolumns="";
    if(providername==null) providername="";
    else providername=providername.trim();
    if(prodname==null) prodname="";
    else prodname=prodname.trim();
		if(bdate==null)	bdate="1900-01-01";
    else bdate=bdate.trim();
    if(edate==null)	edate="1900-01-01";
    else edate=edate.trim();
    if(standard==null) standard="";
    else standard=standard.trim();

	  al.add(providername);
	  al.add(prodname);
	  al.add(bdate);
	  al.add(edate);
	  al.add(standard);
	  vct.add(al);
    strcolumns="providername,prodname,bdate,edate,standard";
	  hm.put("Record",vct);
    hm.put("columns",strcolumns);
    return hm;
}

/**
 * Builds a printable table for one supplier, matched exactly by name, between two dates compared
 * as text against the date part of c_operatdate. Rows are grouped into pages of 39 lines, and the
 * last page is filled with blank rows. Record therefore holds a multiple of 39 rows, or none when
 * nothing matches.
 */
public HashMap getdisprint(String providername,String bdate,String edate,String standard)throws EJBException
{
 	ArrayList vct = new ArrayList();
 	ArrayList al_Tmp = new ArrayList();
 	ArrayList al_Tmp2 = new ArrayList();
 	ArrayList al=null;
	HashMap hm = new HashMap();
 	DBManipulation1 dbManipulation = null;

 	int num = 0;
 	String strqty = "";
 	String strquanum = "";
 	String strqualrate = "";
 	double qualrate = 0.0;
 	String strdate = "";
 	String strprodname = "";
 	String strdiscause = "";
 	String strremark = "";
 	String strverifyman = "";
 	String mark = "";
 	int seq = 1;
 	String strSql = "";
 	String strcolumns = "";

                if(providername==null) providername="";
                else providername=providername.trim();
                // The default bounds are the shorter strings 1900-01 and 3000-01. As text they
                // sort before and after any yyyy-MM-dd date in that span, so a missing bound
                // leaves that side open.
                if(bdate==null) bdate="1900-01";
                else bdate=bdate.trim();
                if(edate==null) edate="3000-01";
                else edate=edate.trim();
                if(standard==null) standard="";
                else standard=standard.trim();

        try
        {
            dbManipulation = new DBManipulation1("usr");
            vct=new ArrayList();
            // distinct removes identical result rows, so lines with the same date, goods,
            // quantities, reason, remark and verifier print once. The rate uses the same formula
            // as getAllDisQual.
            strSql = 	"SELECT distinct substring(c_operatdate,0,10) as c_operatdate,(select ee.c_splnam from tba_splcod as ee where ee.c_splnum=cc.c_splnum) as c_splnam,"+
						" dd.c_gooname,dd.c_standard,(dd.c_qty) as c_qty,(isnull(dd.c_measureupqty,0)) as c_measureupqty ,round((isnull(c_measureupqty/(if(c_qty=0) then 1 else c_qty endif)*100,0)),2) as rate,"+
						"dd.c_discause,dd.c_remark,dd.c_verifyman FROM tbs_stockinverifyd as dd inner join tbs_stockinverifyh as cc on cc.c_stockinverifynum=dd.c_stockinverifynum"+
                        " where substring(c_operatdate,0,10)  between '"+Utils.pasteStr(bdate)+"' and '"+Utils.pasteStr(edate)+"' and c_splnam ='"+Utils.pasteStr(providername)+"' "+
                        "  order by c_operatdate,c_splnam,c_gooname desc  ";
            al_Tmp = dbManipulation.execSQL(strSql,10);
        	Iterator it = al_Tmp.iterator();
        	while(it.hasNext())
        	{
                num = num+1;
                al_Tmp2 = (ArrayList)it.next();
                if(al_Tmp2.get(0)==null) strdate="1900-01-01";
                else 	strdate=al_Tmp2.get(0).toString().trim();
		        if(al_Tmp2.get(2)==null) strprodname="";
                else strprodname=al_Tmp2.get(2).toString().trim();
                if(al_Tmp2.get(4)==null) strqty="";
                else	strqty=al_Tmp2.get(4).toString().trim();
                if(al_Tmp2.get(5)==null) strquanum="";
                else	strquanum=al_Tmp2.get(5).toString().trim();
                if(al_Tmp2.get(6)==null) qualrate = 0.00;
                else
                {
                	qualrate=Double.parseDouble(al_Tmp2.get(6).toString());
                	DecimalFormat df=new DecimalFormat("0.00");
                    strqualrate = df.format(qualrate);
             		strqualrate = strqualrate+"%";
             	}
                if(al_Tmp2.get(7)==null) strdiscause="";
                else strdiscause=al_Tmp2.get(7).toString().trim();
                if(al_Tmp2.get(8)==null) strremark="";
                else strremark=al_Tmp2.get(8).toString().trim();
                if(al_Tmp2.get(9)==null) strverifyman="";
                else strverifyman=al_Tmp2.get(9).toString().trim();

				al = new ArrayList();
				// page mark: "a" on the first page of 39 rows, then the page index
				mark = "a";
	           // Example with 100 rows: 100/39+1 is 3, so i runs over 1 and 2. Rows 1 to 39 keep
	           // "a", rows 40 to 78 get "1" because seq exceeds 39, and rows 79 to 100 get "2"
	           // because seq exceeds 78.
	           for(int i=1;i<al_Tmp.size()/39+1;i++)
	           {
		          if(seq>39*i)
		          mark=String.valueOf(i);
                }
				al.add(mark);						    //第几页
				// Every data row carries the providername and standard arguments rather than
				// values from the row; the row's own standard column is not read.
				al.add(providername);                             	//供应商
				al.add(strprodname);                            //货物名称
				al.add(standard);                            //规格型号
				al.add(strdate);                            //日期
				al.add(strqty);
				al.add(strquanum);
				al.add(strqualrate);                        //合格率
				al.add(strdiscause);                        //退回原因
				al.add(strremark);
				al.add(strverifyman);                        //验收人
                vct.add(al);
				seq=seq+1;
        	}
        	// pad the last page with empty rows up to 39
        	if(al_Tmp.size()%39!=0)
        	{
            	// Example with 100 rows: 100%39 is 22, so 39*3-100 = 17 blank rows are added. Each
            	// carries the last data row's mark "2", giving 117 rows, three full pages.
            	for(int j=0;j<39*(al_Tmp.size()/39+1)-al_Tmp.size();j++)
				{
					al = new ArrayList();
					strqty = "";
					strquanum = "";
					strqualrate = "";
					strdate = "";
					strdiscause = "";
					strremark = "";
					providername="";
					strprodname="";
					standard="";
					strverifyman="";

					al.add(mark);
					al.add(providername);
					al.add(strprodname);
					al.add(standard);
					al.add(strdate);
					al.add(strqty);
					al.add(strquanum);
					al.add(strqualrate);
					al.add(strdiscause);
					al.add(strremark);
					al.add(strverifyman);
					vct.add(al);
            	}
            }
			strcolumns = "mark,providername,prodname,standard,date,qty,quanum,quarate,discause,remark,verifyman";
			hm.put("Record",vct);
    		hm.put("columns",strcolumns);
        }
	    catch(Exception e)
        {
            log.writeLog("ERROR","","","getdisprint","getdisprint","InstockForChkBean--->getdisprint():异常--->strSql="+strSql);
            throw new EJBException(e.getMessage());
		 }
         finally
		{
			try
        	{
	        	dbManipulation.disConnect();
        	}
        	catch(Exception e)
        	{
              System.out.println("InstockForChkBean-->getdisprint():关闭数据库失败"+e.getMessage());
        	}
		}


        return hm;
}


/**
 * Returns the requested range as the single row of a print header, with no database access. "B" or
 * "E" selects the last 30 days, and 02-29 of a non-leap year becomes 02-28. The row holds bdate
 * and edate as adjusted, so a blank one stays blank.
 */
public HashMap getOnedishTotalprint(String bdate,String edate)throws EJBException
{
	ArrayList vct=new ArrayList();
   	ArrayList al=new ArrayList();
	HashMap hm=new HashMap();
	String strcolumns="";
	String year = "";
	String month = "";
	String tbdate="";
    String tedate="";
    int byear = 0;
    int eyear = 0;
	String datetime1 = "";
	String datetimebefor = "";
    /*自动查询30天的数据*/
    if(bdate.equals("B")||edate.equals("E"))
    {
	Date date = new Date();
	datetime1 = new Timestamp(date.getTime()).toString();
	datetime1 = datetime1.substring(0,10);
	long end = date.getTime();
	Date dates =  new Date(end - 30*24*60*60*1000L);
	SimpleDateFormat ffs =  new SimpleDateFormat("yyyy-MM-dd");
	datetimebefor=ffs.format(dates);
	bdate = datetimebefor;
	edate = datetime1;
	}
	if(bdate==null||bdate.equals(""))	tbdate="1900-01-01";
    else
    	{
        byear = Integer.parseInt(bdate.trim().substring(0,4));
        if (( byear % 4 != 0  ||  byear % 100 == 0 ) && ( byear % 400 != 0 ) && ( bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29") ))
                bdate  = bdate.trim().substring(0,8).trim() + "28";
        tbdate = bdate.trim();
    	}
    	if(edate==null||edate.equals(""))	tedate="3000-01-01";
        else
        	{
            eyear = Integer.parseInt(edate.trim().substring(0,4));
            if (( eyear % 4 != 0  ||  eyear % 100 == 0 ) && ( eyear % 400 != 0 ) && ( edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29") ))
                edate  = edate.trim().substring(0,8).trim() + "28";
            tedate = edate.trim();
        }
			al.add(bdate);
			al.add(edate);
			vct.add(al);
    	strcolumns="bdate,edate";
		hm.put("Record",vct);
    	hm.put("columns",strcolumns);
		
	return hm;
}

/**
 * Lists non-conforming lines for the summary print: lines whose unaccepted quantity is not '0',
 * filtered by date range, number, supplier name and product name as in getAllDisQual's first mode.
 * Each row follows the order named in columns.
 */
public HashMap getdisTotalprint(String stockinverifynum,String providername,String prodname,String bdate,String edate)throws EJBException
  {
	ArrayList vct=new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al=null;
	HashMap hm=new HashMap();
    DBManipulation1 dbManipulation=null;
    
    int num = 0;
    String strqty = "";
    String strdisquanum = "";
    String strgoonam = "";
    String strprovidername = "";
   	String strdate = "";
   	String strdiscause  = "";
   	String strdposemind  = "";
   	String strstockinverifynum = "";
    String strprovidname  = "";
    String strprodname  = "";
    String strverifyman  = "";
	String tbdate="";
    String tedate="";
    int byear = 0;
    int eyear = 0;
	String datetime1 = "";
	String datetimebefor = "";
    String strSql = "";
    String strcolumns = "";
	String standard = "";
    /*自动查询30天的数据*/
    if(bdate.equals("B")||edate.equals("E"))
	{
	Date date = new Date();
	datetime1 = new Timestamp(date.getTime()).toString();
	datetime1 = datetime1.substring(0,10);
	long end = date.getTime();
	Date dates =  new Date(end - 30*24*60*60*1000L);
	SimpleDateFormat ffs =  new SimpleDateFormat("yyyy-MM-dd");
	datetimebefor=ffs.format(dates);
	bdate = datetimebefor;
	edate = datetime1;
	}


	if(bdate==null||bdate.equals(""))	tbdate="1900-01-01";
    else
    	{
        byear = Integer.parseInt(bdate.trim().substring(0,4));
        if (( byear % 4 != 0  ||  byear % 100 == 0 ) && ( byear % 400 != 0 ) && ( bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29") ))
                bdate  = bdate.trim().substring(0,8).trim() + "28";
        tbdate = bdate.trim();
    	}
    	if(edate==null||edate.equals(""))	tedate="3000-01-01";
        else
        	{
            eyear = Integer.parseInt(edate.trim().substring(0,4));
            if (( eyear % 4 != 0  ||  eyear % 100 == 0 ) && ( eyear % 400 != 0 ) && ( edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29") ))
                edate  = edate.trim().substring(0,8).trim() + "28";
            tedate = edate.trim();
        }
        
    try
    {
		  if(stockinverifynum==null) strstockinverifynum="";
		  stockinverifynum=Utils.pasteStr(stockinverifynum);
 		  stockinverifynum=Utils.specCharInSQL(stockinverifynum);
		  strstockinverifynum = " and isnull(cc.c_stockinverifynum,'') like '%"+stockinverifynum+"%' ";
		
          if(providername==null) strprovidname="";
          providername=Utils.pasteStr(providername);
          providername=Utils.specCharInSQL(providername);
		  strprovidname = " and isnull(c_splnam,'') like '%"+providername+"%' ";
		
		  if(prodname==null) strprodname = "";
		  else strprodname = " and isnull(dd.c_gooname,'') like '%"+Utils.pasteStr(prodname)+"%' ";

		  tbdate=Utils.pasteStr(tbdate);
		  tedate=Utils.pasteStr(tedate);
		
          dbManipulation = new DBManipulation1("usr");
            vct=new ArrayList();
            // Unlike getAllDisQual, this orders only by supplier and goods name, both descending,
            // not by date.
            strSql = "SELECT substring(c_operatdate,0,10) as c_operatdate,(select ee.c_splnam from tba_splcod as ee where ee.c_splnum=cc.c_splnum) as c_splnam,"+
			        "dd.c_gooname,(dd.c_qty) as c_qty, (isnull(dd.c_nomeasureupqty,0)) as c_nomeasureupqty,dd.c_discause,dd.c_dposemind,dd.c_verifyman,dd.c_standard FROM tbs_stockinverifyd as dd "+
					"inner join tbs_stockinverifyh as cc on cc.c_stockinverifynum=dd.c_stockinverifynum "+
                    " where dd.c_nomeasureupqty <> '0'and "+
                    "c_operatdate between '"+tbdate+"' and '"+tedate+"' "+ strstockinverifynum+strprovidname+strprodname+
                    " order by c_splnam  desc,c_gooname desc ";
            al_Tmp = dbManipulation.execSQL(strSql,9);
        	Iterator it = al_Tmp.iterator();
            while(it.hasNext())
        	{
                num = num+1;
                al_Tmp2 = (ArrayList)it.next();
                if(al_Tmp2.get(0)==null) strdate="1900-01-01";
                else	strdate=al_Tmp2.get(0).toString().trim();
                if(al_Tmp2.get(1)==null) strprovidername="";
                else strprovidername=al_Tmp2.get(1).toString().trim();
		        if(al_Tmp2.get(2)==null) strgoonam="";
                else strgoonam=al_Tmp2.get(2).toString().trim();
                if(al_Tmp2.get(3)==null) strqty="";
                else	strqty=al_Tmp2.get(3).toString().trim();
                if(al_Tmp2.get(4)==null) strdisquanum="";
                else	strdisquanum=al_Tmp2.get(4).toString().trim();
                if(al_Tmp2.get(5)==null) strdiscause="";
                else strdiscause=al_Tmp2.get(5).toString().trim();
                if(al_Tmp2.get(6)==null) strdposemind="";
                else strdposemind=al_Tmp2.get(6).toString().trim();
                if(al_Tmp2.get(7)==null) strverifyman="";
                else strverifyman=al_Tmp2.get(7).toString().trim();
				if(al_Tmp2.get(8)==null) standard="";
                else standard=al_Tmp2.get(8).toString().trim();
                al = new ArrayList();
				al.add(strdate);
				al.add(strprovidername);
				al.add(strgoonam);
				al.add(strqty);
				al.add(strdisquanum);
				al.add(strdiscause);
				al.add(strdposemind);
				al.add(strverifyman);
				al.add(standard);
                vct.add(al);
        	}
			strcolumns = "date,provider,goonam,quanum,disqua,discause,dposemind,verifyman,standard";
			hm.put("Record",vct);
    		hm.put("columns",strcolumns);
        }
     catch(Exception e)
     {
          	log.writeLog("ERROR","","","InstockForChkBean","getdisTotalprint","InstockForChkBean--->getdisTotalprint():异常--->strSql="+strSql);
          	throw new EJBException(e.getMessage());
	 }
    finally{
           try
           {
            	dbManipulation.disConnect();
           }
           catch(Exception e)
           {
            	System.out.println("InstockForChkBean-->getdisTotalprint():关闭数据库失败"+e.getMessage());
           }
    }

    return hm;
  }


   /**
    * Lists documents waiting for one approver in the 'concerecflow' flow by joining headers to
    * flow-move and flow-registration rows. Each row carries document fields and flow fields,
    * including the step value that instockForChkDoPass receives as btacheseqno.
    */
   public HashMap getInstockForChkApprove(String strappman,String strwhere)
  {
      DBManipulation1 dbManipulation=null;
      HashMap hm=new HashMap();
      ArrayList al_Tmp=new ArrayList();
      ArrayList al_Tmp2=new ArrayList();
      ArrayList arraylist = new ArrayList();
      String strSql="";

      String strstockinverifynum="";
      String stroperatdate="";
      String stroperatorman="";
      String strstockintype="";
      String strsplnam="";
      String strordernum="";

      String flowcode = "";
      String tacheseqno = "";
      String tachename = "";
      String pendingappman = "";
      String movemsg = "";
      String appstatus = "";
      String appurl ="";
      String referdate = "";


      try
      {
          dbManipulation = new DBManipulation1("usr");
          if(strappman == null) strappman = "";
          else strappman= strappman.trim();
          strappman=Utils.pasteStr(strappman);

          if(strwhere==null) strwhere="";
          else strwhere=strwhere.trim();

          // c_pendingappman is a comma-separated list, and the four like patterns match the
          // approver as the whole value or as the first, a middle or the last entry. Example: for
          // "a,b,c", approver b matches %,b,%. The step column is the number alone, or
          // number*department when c_dptcod is set.
          strSql="select th.c_stockinverifynum,substring(th.c_operatdate,1,10),th.c_operatorcod,"+
          "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = th.c_operatorcod) as operatorman,"+
		  "th.c_status,th.c_stockintype,th.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = th.c_splnum) as splnam,"+
		  "th.c_ordernum,th.c_remark,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,"+
          "tm.c_appstatus,tw.c_appurl,tm.c_referdate from DBA.tbs_stockinverifyh as th,DBA.ta_stfcod as sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw "+
          " where tm.c_flowcode=tw.c_flowcode and th.c_operatorcod = sc.c_stfnum and th.c_stockinverifynum=tm.c_billno "+
          " and tm.c_flowcode='concerecflow' and (tm.c_pendingappman like '"+strappman+"' "+
          "or tm.c_pendingappman like '"+strappman+",%'"+
          " or tm.c_pendingappman like '%,"+strappman+",%' "+
          "or tm.c_pendingappman like '%,"+strappman+"') "+strwhere+"";

          al_Tmp=dbManipulation.execSQL(strSql,18);
          Iterator it=al_Tmp.iterator();

          while(it.hasNext())
          {
                ArrayList al = new ArrayList();
                al_Tmp2=(ArrayList)it.next();
                if(al_Tmp2.get(0)==null) strstockinverifynum="";
                else strstockinverifynum=al_Tmp2.get(0).toString().trim();

                if(al_Tmp2.get(1)==null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) stroperatdate="";
                else stroperatdate=al_Tmp2.get(1).toString().trim();

                if(al_Tmp2.get(3)==null) stroperatorman="";
                else stroperatorman=al_Tmp2.get(3).toString().trim();

                if(al_Tmp2.get(5)==null) strstockintype="";
                else strstockintype=al_Tmp2.get(5).toString().trim();
                if(strstockintype.equals("S")) strstockintype="采购入库";
                else if(strstockintype.equals("M")) strstockintype="外加工入库";

                if(al_Tmp2.get(7)==null) strsplnam="";
                else strsplnam=al_Tmp2.get(7).toString().trim();

                if(al_Tmp2.get(8)==null) strordernum="";
                else strordernum=al_Tmp2.get(8).toString().trim();
		
                if(al_Tmp2.get(10)==null) flowcode="";
                else flowcode=al_Tmp2.get(10).toString().trim();
                if(al_Tmp2.get(11)==null) tacheseqno="";
                else tacheseqno=al_Tmp2.get(11).toString().trim();
                if(al_Tmp2.get(12)==null) tachename="";
                else tachename=al_Tmp2.get(12).toString().trim();
                if(al_Tmp2.get(13)==null) pendingappman="";
                else pendingappman=al_Tmp2.get(13).toString().trim();
                if(al_Tmp2.get(14)==null) movemsg="";
                else movemsg=al_Tmp2.get(14).toString().trim();
                if(al_Tmp2.get(15)==null) appstatus="";
                else appstatus=al_Tmp2.get(15).toString().trim();
                if(al_Tmp2.get(16)==null) appurl="";
                else appurl=al_Tmp2.get(16).toString().trim();
                if(al_Tmp2.get(17)==null||al_Tmp2.get(17).toString().trim().equals("1900-01-01")) referdate="";
                else referdate=al_Tmp2.get(17).toString().trim();

        // Row layout: number, date, operator name, type label, supplier name, order number, flow
        // code, step, step name, pending approvers, message, approval status, approval URL, submit
        // date.
        al.add(strstockinverifynum);
        al.add(stroperatdate);
        al.add(stroperatorman);
		    al.add(strstockintype);
        al.add(strsplnam);
        al.add(strordernum);
        al.add(flowcode);
        al.add(tacheseqno);
        al.add(tachename);
        al.add(pendingappman);
        al.add(movemsg);
        al.add(appstatus);
        al.add(appurl);
        al.add(referdate);
        arraylist.add(al);
           }
           hm.put("Record",arraylist);
      }
    catch(Exception e)
          {
               log.writeLog("ERROR","","","InstockForChkBean","getInstockForChkApprove","InstockForChkBean--->getInstockForChkApprove():异常--->strSql="+strSql);
               throw new EJBException(e.getMessage());
          }
	  finally
	  {
		      try
		      {
		           dbManipulation.disConnect();
		      }
		      catch(Exception e)
		      {
		           System.out.println("InstockForChkBean-->getInstockForChkApprove():关闭数据库失败"+e.getMessage());
		      }
	  }

      return hm;
  }

  /**
   * Submits a document by finding the first 'concerecflow' step, from btacheseqno upward, that
   * applies. A flow move answered "Y" sets status 6. No setting, an unmet one-element condition,
   * or "N" on a one-element step sets status 2, so the document skips approval. Returns that
   * status update's result, or false when only a message was printed.
   */
  public boolean instockForChkDook(String stockinverifynum,String strwhere,String btacheseqno)
  {
      DBManipulation1 dbManipulation=null;
      ArrayList al_Tmp=new ArrayList();
      ArrayList al_Tmp2=new ArrayList();
      Vector vector=null;
      String stfnum = "";
      String appterm = "";
      boolean setflag=false;
      String strSql="";
      String strreturn = "";


      try
      {
          dbManipulation=new DBManipulation1("usr");

          if(stockinverifynum==null) stockinverifynum="";
          else stockinverifynum=stockinverifynum.trim();

          if(btacheseqno==null) btacheseqno="";
          else btacheseqno=btacheseqno.trim();

          if("".equals(btacheseqno)) btacheseqno = "1";
          
          // The operator code becomes the submitter recorded with each flow move. It stays "" when
          // no header matches.
          strSql="select c_operatorcod from DBA.tbs_stockinverifyh "+
                 " where c_stockinverifynum='"+Utils.pasteStr(stockinverifynum)+"'";
          al_Tmp=dbManipulation.execSQL( strSql,1);
          Iterator it=al_Tmp.iterator();
          if(it.hasNext())
          {
              al_Tmp2=(ArrayList)it.next();
              if(al_Tmp2.get(0)==null) stfnum="";
              else stfnum=al_Tmp2.get(0).toString().trim();
          }
          
          // walk the approval steps upward from the given step
          for(int i=Integer.valueOf(btacheseqno);i>=0;i++){

            // getTradeappterm returns null when the step has no setting. Otherwise element 0 is a
            // condition query, "" for none. On a one-element setting an unmet condition ends the
            // search, while on a two-element setting it moves on to step i+1.
            vector = tradeflowregBean.getTradeappterm("concerecflow",String.valueOf(i));
            if(vector==null)
            {
                setflag = setInstockForChkStatus(stockinverifynum,"2");
                break;
            }
            else if(vector.size()==1)
            {
                appterm = vector.get(0).toString().trim();
                // The condition text uses the placeholder v_stockinverifynum, and every occurrence
                // is replaced by the document number after Utils.pasteStr. The condition counts as
                // met when its query returns any row.
                appterm = appterm.replace("v_stockinverifynum", Utils.pasteStr(stockinverifynum));
                if("".equals(appterm))
                {
                  // doAddtradeflowmove answers "Y" or "N". Any other answer is only printed and
                  // leaves setflag false.
                  strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,String.valueOf(i),stfnum);
                  if("Y".equals(strreturn))
                  { 
                      setflag = setInstockForChkStatus(stockinverifynum,"6");
                      break;
                  }
                  else if ("N".equals(strreturn))
                  {
                      setflag=setInstockForChkStatus(stockinverifynum,"2");
                        break;
                  }
                  else
                  {
                      System.out.println("让步接收单提交审批异常现象1！");
                      break;
                  }
                }
                else
                {
                    al_Tmp=dbManipulation.execSQL(appterm,1);
                	it = al_Tmp.iterator();
                	if(it.hasNext())
                    {
                        strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,String.valueOf(i),stfnum);
                        if("Y".equals(strreturn))
                        { 
                            setflag = setInstockForChkStatus(stockinverifynum,"6");
                            break;
                        }
                        else if ("N".equals(strreturn))
                        {
                            setflag=setInstockForChkStatus(stockinverifynum,"2");
                        break;
                        }
                        else
                        {
                            System.out.println("让步接收单提交审批异常现象2！");
                            break;
                        }
                    }
                    else
                    {
                        setflag=setInstockForChkStatus(stockinverifynum,"2");
                        break;
                    }
                }
              
            }
            else if(vector.size()==2)
            {
                appterm = vector.get(0).toString().trim().trim();
                appterm = appterm.replace("v_stockinverifynum", Utils.pasteStr(stockinverifynum));
                if("".equals(appterm))
                {
                  strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,String.valueOf(i),stfnum);
                  if("Y".equals(strreturn))
                  { 
                      setflag = setInstockForChkStatus(stockinverifynum,"6");
                      break;                  
                  }
                  else if ("N".equals(strreturn))
                  {
                        continue;
                  }
                  else
                  {
                      System.out.println("让步接收单提交审批异常现象3！");
                        break;
                  }
                }
                else if("null".equals(appterm))
                {
                	// The text null marks a step with no condition for this branch, so it is
                	// skipped and the loop tries the next step.
                	continue;
                }
                else
                {
                    al_Tmp=dbManipulation.execSQL(appterm,1);
                	it = al_Tmp.iterator();
                	if(it.hasNext())
                    {
                        strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,String.valueOf(i),stfnum);
                        if("Y".equals(strreturn))
                        { 
                            setflag = setInstockForChkStatus(stockinverifynum,"6");
                        	break;
                        }
                        else if ("N".equals(strreturn))
                        {
                            continue;
                        }
                        else
                        {
                            System.out.println("让步接收单提交审批异常现象4！");
                            break;
                        }
                    }
                    else
                    {
                        continue;
                    }
                }
              
            }
            else System.out.println("让步接收单提交审批异常现象5！");
            // This break sits outside the else, so it runs after every branch. Only the continue
            // statements reach i++ and try the next step.
            break;
			}

      }
      catch(Exception e)
      {
           log.writeLog("ERROR","","","InstockForChkBean","instockForChkDook","InstockForChkBean--->instockForChkDook():异常--->strSql="+strSql);
           throw new EJBException(e.getMessage());
      }
       finally{
             try
             {
              dbManipulation.disConnect();
             }
             catch(Exception e)
             {
              System.out.println("InstockForChkBean-->instockForChkDook():关闭数据库失败"+e.getMessage());
             }
       }

       return setflag;
  }


  /**
   * Records an approver's pass on one step. The step, possibly with a department suffix, decides
   * between finishing (status 8 and a completion message) and forwarding (a flow move, status 6
   * and a message naming the approver). Messages go to the user whose list entry matches the
   * document's operator code. Returns the last status update's result, or false when only
   * diagnostics were printed.
   */
  public boolean instockForChkDoPass(String stockinverifynum,String strwhere,String btacheseqno,String actuserid)
  {
      DBManipulation1 dbManipulation=null;
      ArrayList al_Tmp=new ArrayList();
      ArrayList al_Tmp2=new ArrayList();
      Vector vector=null;
      String stfnum = "";
      String appterm = "";
      String actusername = "";
      boolean setflag=false;
      String dptcod = "";
      String strSql="";
      String strreturn = "";


      try
      {
          dbManipulation=new DBManipulation1("usr");

          if(stockinverifynum==null) stockinverifynum="";
          else stockinverifynum=stockinverifynum.trim();

          if(btacheseqno==null) btacheseqno="";
          else btacheseqno=btacheseqno.trim();
          
          // a step may carry a department code as "step*dptcod"
          if(btacheseqno.indexOf("*")>=0){
	    	// Example: "2*D1" gives step "2" and department "D1". Without a *, the whole value is
	    	// the step and dptcod stays "".
	    	dptcod = btacheseqno.substring(btacheseqno.indexOf("*")+1);
	   	   	btacheseqno = btacheseqno.substring(0,btacheseqno.indexOf("*"));
	   	  }	          

          if("".equals(btacheseqno)) btacheseqno = "1";
	          
          if(dptcod==null) dptcod="";
          else dptcod=dptcod.trim();          

          if(actuserid==null) actuserid="";
          else actuserid=actuserid.trim();

          strSql="select c_operatorcod from tbs_stockinverifyh where c_stockinverifynum='"
          +Utils.pasteStr(stockinverifynum)+"' ";
          al_Tmp=dbManipulation.execSQL( strSql,1);
          Iterator it=al_Tmp.iterator();
          if(it.hasNext())
          {
              al_Tmp2=(ArrayList)it.next();
              if(al_Tmp2.get(0)==null) stfnum="";
              else stfnum=al_Tmp2.get(0).toString().trim();
          }
          
          String userid = "";
          // The active user list is read in groups of four entries: entry 0 is the user id, entry
          // 1 the display name and entry 2 the operator code. In each scan the last matching group
          // wins, and no match leaves userid or actusername "".
          List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
		  if(!"".equals(stfnum))
		  	for(int i = 0;i < usrLst.size();i+=4)
		  	{
		  		if(((String)usrLst.get(i+2)).equals(stfnum)) userid=((String)usrLst.get(i)).trim();
		  	}          
		  if(!"".equals(actuserid))
		  	for(int i = 0;i < usrLst.size();i+=4)
		  	{
		  		if(((String)usrLst.get(i)).equals(actuserid)) actusername=((String)usrLst.get(i+1)).trim();
		  	}

          // Integer.valueOf throws NumberFormatException on a non-numeric step, which ends in
          // EJBException.
          int i=Integer.valueOf(btacheseqno);
            vector = tradeflowregBean.getTradeappterm("concerecflow",String.valueOf(i));
            if(vector==null)
            {
            	System.out.println("异常现象：无审核设置！");
            }
            else if(vector.size()==1)
            {
            	// A one-element step with no department completes the approval: status 8 and a
            	// completion message to the submitter.
            	if("".equals(dptcod)){
	            	setflag= setInstockForChkStatus(stockinverifynum,"8");       
					msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockinverifynum+" 号让步接收单已审批完成!","","","","业务消息"); 
				}
				else
				{
                // With a department, the move is recorded for the same step using the
                // step*department value. "Y" forwards the document with status 6, and "N"
                // completes it with status 8.
                strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,btacheseqno+"*"+dptcod,stfnum);
                if("Y".equals(strreturn))
                { 
                    setflag = setInstockForChkStatus(stockinverifynum,"6");
                    msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockinverifynum+" 号让步接收单!","","","","业务消息");
                }
                else if ("N".equals(strreturn))
                {
                    setflag=setInstockForChkStatus(stockinverifynum,"8");
                    msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockinverifynum+" 号让步接收单已审批完成!","","","","业务消息");
                }
                else
                {
                    System.out.println("异常现象1！");
                }              
				}
              
            }
            else if(vector.size()==2)
            {
				// A department move answered "Y" ends the call at once with true. "N", or any
				// other answer after it is printed, falls through to the search of later steps
				// below.
				if(!"".equals(dptcod)){
					strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,btacheseqno+"*"+dptcod,stfnum);
					if("Y".equals(strreturn))
					{ 
						setflag = setInstockForChkStatus(stockinverifynum,"6");
						msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockinverifynum+" 号让步接收单!","","","","业务消息");
						return true;
					}
					else if (!"N".equals(strreturn))
					{
						System.out.println("异常现象2！");
					}    
				}
				appterm = vector.get(0).toString().trim().trim();
				appterm = appterm.replace("v_stockinverifynum", Utils.pasteStr(stockinverifynum));
				// The second element of the setting is the step number where the search for the
				// next applicable step starts.
				String stacheseqno = vector.get(1).toString().trim().trim();
				// each branch that goes on advances t itself
				for(int t=Integer.valueOf(stacheseqno);t>=0;){
				// Each step is tried in turn. A met condition records a move, and "Y" sets status
				// 6 with a message. "N", a null condition, or an unmet condition on a two-element
				// setting advances t. An unmet condition on a one-element setting completes the
				// document with status 8.
				vector = tradeflowregBean.getTradeappterm("concerecflow",String.valueOf(t));
				if(vector==null)
				{
					System.out.println("让步接收单审批通过异常现象：无审核设置3！");
					break;
				}
				else if(vector.size()==1)
				{			
					appterm = vector.get(0).toString().trim();
					appterm = appterm.replace("v_stockinverifynum", Utils.pasteStr(stockinverifynum));
					if("".equals(appterm))
					{
					  strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,String.valueOf(t), stfnum);
					  if("Y".equals(strreturn))
					  { 
						  setflag = setInstockForChkStatus(stockinverifynum,"6");
						  msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockinverifynum+" 号让步接收单!","","","","业务消息");
						  break;
					  }
					  else if ("N".equals(strreturn))
					  {
						  t++;
						  continue;
					  }
					  else
					  {
						  System.out.println("让步接收单审批通过异常现象4！");
						  break;
					  }
					}
					else
					{
						al_Tmp=dbManipulation.execSQL(appterm,1);
						it = al_Tmp.iterator();
						if(it.hasNext())
						{
							strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,String.valueOf(t),stfnum);
							if("Y".equals(strreturn))
							{ 
								setflag = setInstockForChkStatus(stockinverifynum,"6");
								msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockinverifynum+" 号让步接收单!","","","","业务消息");
								break;
							}
							else if ("N".equals(strreturn))
							{
								t++;
								continue;
							}
							else
							{
								System.out.println("让步接收单审批通过异常现象5！");
								break;
							}
						}
						else
						{
							setflag=setInstockForChkStatus(stockinverifynum,"8");
		                	msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockinverifynum+" 号让步接收单已审批完成!","","","","业务消息");
							break;
						}
					}
					
				}
				else if(vector.size()==2)
				{
					appterm = vector.get(0).toString().trim().trim();
					appterm = appterm.replace("v_stockinverifynum", Utils.pasteStr(stockinverifynum));
					if("".equals(appterm))
					{
						strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,String.valueOf(t),stfnum);
						if("Y".equals(strreturn))
						{ 
							setflag = setInstockForChkStatus(stockinverifynum,"6");
							msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockinverifynum+" 号让步接收单!","","","","业务消息");
							break;
						}
						else if ("N".equals(strreturn))
						{
							t++;
							continue;
						}
						else
						{
							System.out.println("让步接收单审批通过异常现象6！");
							break;
						}
					}
					else if("null".equals(appterm))
					{
						t++;
						continue;
					}
					else
					{
						al_Tmp=dbManipulation.execSQL(appterm,1);
						it = al_Tmp.iterator();
						if(it.hasNext())
						{
						 strreturn = tradeflowregBean.doAddtradeflowmove("concerecflow",stockinverifynum,String.valueOf(t),stfnum);
						 if("Y".equals(strreturn))
						 { 
							 setflag = setInstockForChkStatus(stockinverifynum,"6");
							 msgSesEJB.msgSnd("","L","S","System",userid,actusername+" 已通过您的 "+stockinverifynum+" 号让步接收单!","","","","业务消息");
							 break;
						 }
						 else if ("N".equals(strreturn))
						 {
							 t++;
							 continue;
						 }
						 else
						 {
							 System.out.println("让步接收单审批通过异常现象7！");
							 break;
						 }
						}
						else
						{
							t++;
							continue;
						}
					}
				}
				else
				{
					 System.out.println("让步接收单审批通过异常现象8！");
					 break;
				}
			}
              
            }
            else
            {
                System.out.println("异常现象9！");
            }

      }
      catch(Exception e)
      {
           log.writeLog("ERROR","","","InstockForChkBean","instockForChkDoPass","InstockForChkBean--->instockForChkDoPass():异常--->strSql="+strSql);
           throw new EJBException(e.getMessage());
      }
       finally{
             try
             {
              dbManipulation.disConnect();
             }
             catch(Exception e)
             {
              System.out.println("InstockForChkBean-->instockForChkDoPass():关闭数据库失败"+e.getMessage());
             }
       }

       return setflag;
  }


  /**
   * Returns a document to its submitter: status 7, which the list shows as approval returned, and
   * a message naming the approver. The user lookup works as in instockForChkDoPass, and a missing
   * header leaves the recipient id "". Returns the status update's result.
   */
  public boolean instockForChkDoBack(String stockinverifynum,String strwhere,String actuserid)
  {
      DBManipulation1 dbManipulation=null;
      ArrayList al_Tmp=new ArrayList();
      ArrayList al_Tmp2=new ArrayList();
      String stfnum = "";
      String actusername = "";
      boolean setflag=false;
      String strSql="";
      try
      {
          dbManipulation=new DBManipulation1("usr");
          if(stockinverifynum==null) stockinverifynum="";
          else stockinverifynum=stockinverifynum.trim();

          if(actuserid==null) actuserid="";
          else actuserid=actuserid.trim();
          
          strSql="select c_operatorcod from tbs_stockinverifyh where c_stockinverifynum='"+
          Utils.pasteStr(stockinverifynum)+"'";
          al_Tmp=dbManipulation.execSQL( strSql,1);
          Iterator it=al_Tmp.iterator();
          if(it.hasNext())
          {
              al_Tmp2=(ArrayList)it.next();
              if(al_Tmp2.get(0)==null) stfnum="";
              else stfnum=al_Tmp2.get(0).toString().trim();
          }
          
          String userid = "";
          List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
		  if(!"".equals(stfnum))
		  	for(int i = 0;i < usrLst.size();i+=4)
		  	{
		  		if(((String)usrLst.get(i+2)).equals(stfnum)) userid=((String)usrLst.get(i)).trim();
		  	}          
		  if(!"".equals(actuserid))
		  	for(int i = 0;i < usrLst.size();i+=4)
		  	{
		  		if(((String)usrLst.get(i)).equals(actuserid)) actusername=((String)usrLst.get(i+1)).trim();
		  	}

          setflag = setInstockForChkStatus(stockinverifynum,"7");
          msgSesEJB.msgSnd("","L","S","System",userid,"您的 "+stockinverifynum+" 号让步接收单已被 "+actusername+" 退回!","","","","业务消息");
      }
      catch(Exception e)
      {
           log.writeLog("ERROR","","","InstockForChkBean","instockForChkDoBack","InstockForChkBean--->instockForChkDoBack():异常--->strSql="+strSql);
           throw new EJBException(e.getMessage());
      }
       finally{
             try
             {
              dbManipulation.disConnect();
             }
             catch(Exception e)
             {
              System.out.println("InstockForChkBean-->instockForChkDoBack():关闭数据库失败"+e.getMessage());
             }
       }

       return setflag;
  }

/**
 * Builds one non-conformance notice for a document and goods number. Only the first matching line
 * is used, so other lines with the same goods are ignored. Record is empty when nothing matches.
 */
public HashMap getOneDisNoticeprint(String stockinverifynum,String goonum)
 {
	  DBManipulation1 dbManipulation=null;
	  ArrayList arraylist=new ArrayList();
	  String strcolumns="";
	  HashMap hm=new HashMap();
  	ArrayList al_Tmp=new ArrayList();
  	ArrayList al_Tmp2=new ArrayList();
	  String strSql="";
    String strstockinverifynum="";
	String strgoonam="";
	String strremark="";
	String strsplnam="";
	String strqty="";
    String strnomeasureupqty="";
    String strverifyman="";
    String strseqno="";
    String strdiscause="";
    String strdposemind="";
       try{
            dbManipulation=new DBManipulation1("usr");
            if(stockinverifynum==null) stockinverifynum="";
            else stockinverifynum=stockinverifynum.trim();
 			stockinverifynum=Utils.pasteStr(stockinverifynum);
            // The print time is the current server time, added to the row as a Timestamp object
            // rather than as a string.
            Timestamp nowdays = new Timestamp(System.currentTimeMillis());
            if(goonum==null) goonum="";
            else goonum=goonum.trim();
 			goonum=Utils.pasteStr(goonum);
			strSql="select sh.c_stockinverifynum,sd.c_gooname,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"+
            "sd.c_qty,sd.c_remark,sd.c_nomeasureupqty,sd.c_verifyman,sd.c_seqno,sd.c_discause,sd.c_dposemind from tbs_stockinverifyd as sd,tbs_stockinverifyh as sh where "+
  							"sh.c_stockinverifynum=sd.c_stockinverifynum and isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' and isnull(sd.c_goonum,'')='"+goonum+"' ";
            al_Tmp=dbManipulation.execSQL(strSql,10);
            Iterator it=al_Tmp.iterator();
    		  if(it.hasNext())
          {
              ArrayList al = new ArrayList();
              al_Tmp2=(ArrayList)it.next();
              if(al_Tmp2.get(0)==null) strstockinverifynum="";
              else	strstockinverifynum=al_Tmp2.get(0).toString().trim();
			  if(al_Tmp2.get(1)==null) strgoonam="";
              else	strgoonam=al_Tmp2.get(1).toString().trim();
			  if(al_Tmp2.get(2)==null) strsplnam="";
              else	strsplnam=al_Tmp2.get(2).toString().trim();
              if(al_Tmp2.get(3)==null || al_Tmp2.get(3).toString().trim().equals("")) strqty="0";
              else strqty=al_Tmp2.get(3).toString().trim();
              if(al_Tmp2.get(4)==null) strremark="";
              else	strremark=al_Tmp2.get(4).toString().trim();
			  if(al_Tmp2.get(5)==null || al_Tmp2.get(5).toString().trim().equals("")) strnomeasureupqty="0";
              else strnomeasureupqty=al_Tmp2.get(5).toString().trim();
              if(al_Tmp2.get(6)==null) strverifyman="";
              else	strverifyman=al_Tmp2.get(6).toString().trim();
			  if(al_Tmp2.get(7)==null || al_Tmp2.get(7).toString().trim().equals("")) strseqno="0";
              else strseqno=al_Tmp2.get(7).toString().trim();
              if(al_Tmp2.get(8)==null) strdiscause="";
              else	strdiscause=al_Tmp2.get(8).toString().trim(); 
              if(al_Tmp2.get(9)==null) strdposemind="";
              else	strdposemind=al_Tmp2.get(9).toString().trim();
              strstockinverifynum=strstockinverifynum+strseqno;
              al.add(strstockinverifynum);
              al.add(strsplnam);
              al.add(strqty);
              al.add(strremark);
              al.add(strnomeasureupqty);
              al.add(strverifyman);
			  al.add(nowdays);
			  al.add(strgoonam);
			  al.add(strdiscause);
			  al.add(strdposemind);
              arraylist.add(al);
         }
			strcolumns="stockinverifynum,splnam,qty,remark,nomeasureupqty,verifyman,nowdays,goonam,discause,dposemind";
			hm.put("Record",arraylist);
    		hm.put("columns",strcolumns);
    	}
        catch(Exception e)
        {
          log.writeLog("ERROR","","","InstockForChkBean","getOneDisNoticeprint","InstockForChkBean--->getOneDisNoticeprint():异常--->strSql="+strSql);
          throw new EJBException(e.getMessage());
        }
        finally
        {
          try
          {
            dbManipulation.disConnect();
          }
          catch(Exception e)
          {
            System.out.println("InstockForChkBean-->getOneDisNoticeprint():关闭数据库失败"+e.getMessage());
          }
        }
        return hm;
  }
}
