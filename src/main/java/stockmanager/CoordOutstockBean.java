/*
 * Stores transfer out-stock bills in the header table tbs_cannibalizeoutdepoth and the detail
 * table tbs_cannibalizeoutdepotd, derives in-stock bills from them, and renders them as lists,
 * print maps and page XML. Writers turn null inputs into empty strings, trim them, pass them
 * through Utils.pasteStr and splice them into SQL text, which runs on a fresh DBManipulation1 that
 * is disconnected in finally. Readers turn null columns into empty strings and the 1900-01-01
 * placeholder date back into blanks. Confirming an out-stock bill (status "2") moves its stock
 * through StockManagerBean.renewalStock and creates an in-stock bill whose detail step rewrites
 * the out-stock lines' received quantities and sets the out-stock bill to status "5". Exceptions
 * are logged and rethrown as EJBException, while false results from execUpdate are folded into
 * each method's boolean result.
 */
package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.BillNum;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import enterepknl.OptSesEJBBean;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.math.BigDecimal;
import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBConnectionManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CoordOutstockBean {
    /**
     * One static logger shared by every instance; the error paths below write to it with a class
     * tag and a method tag before rethrowing.
     */
    static Logger log = new Logger();
    /**
     * Supplies the Cbzeout module parameters and the caller's staff name and code; the list and
     * count queries use them to decide whether rows are limited to the caller.
     */
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    /**
     * Used for stock movements through renewalStock and for the warehouse option list in
     * getOnecoordOutstockXml.
     */
    private StockManagerBean stock = null;
    /**
     * Supplies the staff code and name pairs for the select list that getOnecoordOutstockXml
     * builds.
     */
    private GesManSesBean gesManSes = null;  //物料BEAN
    /**
     * Stays empty unless the tenant constructor is used; its only use is as the third argument to
     * getModprm in the list, count and search queries.
     */
    private String tenantID = "";

	/**
	 * The container callbacks are empty because each business method below opens and releases its
	 * own database access object, so nothing is held between calls.
	 */
	public void ejbRemove()
		throws EJBException, RemoteException {
	}

	public void ejbActivate()
		throws EJBException, RemoteException {

	}

	public void ejbPassivate()
		throws EJBException, RemoteException  {

	}
	
    /**
     * Builds the helper beans without a tenant, so tenantID stays empty. A construction failure is
     * logged and rethrown as EJBException, so the caller never gets an instance with missing
     * helpers.
     */
    public CoordOutstockBean() {
        try {
            this.usrPrmSesEJB = new UsrPrmSesEJBBean(); 
            this.stock = new StockManagerBean();       
            this.gesManSes = new GesManSesBean();
        }
        catch(Exception ex){
            log.writeLog("ERROR", "", "", "CoordOutstockBean", "ejbCreate", "CoordOutstockBean--->ejbCreate():加载异常--->"+ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }
    
    /**
     * Same as the default constructor, but it keeps pTenantId and passes it to the parameter bean
     * and the staff bean; StockManagerBean is still built without it.
     */
    public CoordOutstockBean(String pTenantId) {
        try {
            this.tenantID = pTenantId;
            this.usrPrmSesEJB = new UsrPrmSesEJBBean(pTenantId); 
            this.stock = new StockManagerBean();       
            this.gesManSes = new GesManSesBean(pTenantId);
        }
        catch(Exception ex){
            log.writeLog("ERROR", "", "", "CoordOutstockBean", "ejbCreate", "CoordOutstockBean--->ejbCreate():加载异常--->"+ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }
    
	public void replaceWithRealBusinessMethod()
		throws EJBException {

	}
	
	/**
     * 新增一条调拨单(Add)
     * @param cannioutdepotnum String 调拨单号(必输项)
     * @param flg String 调拨单所在步骤(2-提出状态)(必输项)
     * @param coordoutstockh coordOutstockhBean 调拨出库单主档内容(此项可为空)
     * @param coordoutstockd Vector 调拨出库单明细内容
     * @return boolean
     */
    public boolean addOneCoordOutstock(String cannioutdepotnum
                                  ,String flg
                                  ,coordOutstockhBean coordoutstockh
                                  ,Vector coordoutstockd){
        // Every step flag starts true, so a step that is skipped counts as success and only a step
        // that actually runs can turn the overall result false.
        boolean addflgh = true;   
        boolean addflgd = true;
        boolean updflg  = true;
        boolean updflg2 = true;
        boolean updflg3 = true;
        // Stays empty when no header bean is given, which later makes the confirmation step skip
        // the stock movement.
        String wahnum = "";
        String rinnum = "";
        try{
            // Trimming here means a number made only of spaces counts as blank and skips both
            // inserts.
            if(cannioutdepotnum == null) cannioutdepotnum = ""; else cannioutdepotnum = cannioutdepotnum.trim();
            if(flg == null) flg = ""; else flg = flg.trim();
            // The header and detail inserts need a bill number, but the status "2" step below is
            // outside this block and runs even when the number is blank.
            if(!cannioutdepotnum.equals("")){
                //如果调拨出库主档内容不为空，新增主档
                if(coordoutstockh != null)
                    addflgh = addOneCoordOutstockh(cannioutdepotnum,coordoutstockh);
                //如果调拨出库明细内容不为空，新增明细
                if(coordoutstockd != null){
                    //处理主档出库库位号
                    if(coordoutstockh != null){
                        // The out warehouse comes only from the header bean; the confirmation step
                        // below moves stock out of this same wahnum.
                        wahnum = coordoutstockh.getWahnum();
                        if(wahnum == null) wahnum = "";
                    }
                    //新增
                    addflgd = addCoordOutstockd(cannioutdepotnum,wahnum,coordoutstockd);
                }
            }
            //如果状态为2-提出状态
            if(flg.equals("2") && coordoutstockd != null){
                // With no header wahnum the stock movement is skipped and updflg keeps its true
                // start value, so the method can still succeed without moving stock.
                if(!wahnum.equals(""))
                    updflg = updCoordOutStockForStock(wahnum,coordoutstockd,"O");
                //新增调拨入库单
                Vector aa = BillNum.getBillNumSe("Cbzdepot");
                // Element 1 of the vector returned for the Cbzdepot key is taken as the new
                // in-stock bill number; the other elements are not read here.
                rinnum = (String)aa.get(1);
                // The in-stock bill is built from the same header and detail objects. Through
                // addCoordInstockd this also recomputes the received quantities on the out-stock
                // lines and sets the out-stock bill to status "5", but only when the header bean
                // carries its own out-stock number.
                updflg2 = addOneCoordInstock(rinnum,"1",coordoutstockh,coordoutstockd);
                //将调拨入库单状态设置为1
                updflg3 = setCoordInstockStatus(rinnum,"1");
            }


            // The steps run in order and none is rolled back here: if renewalStock fails for one
            // line after the header and details were inserted, updflg is false and the method
            // returns false while the inserted rows stay in place.
            if(addflgh && addflgd  && updflg && updflg2 && updflg3){
              return true;
            }else{
                return false;
            }
        }catch(Exception ex){
            log.writeLog("ERROR", "", "", "CoordOutstockBean", "addOneCoordOutstock", "CoordOutstockBean--->addOneCoordOutstock():异常--->"+ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }
    /**
     * 新增一条数据到调拨出库主档(Add)
     * @param cannioutdepotnum String 调拨出库单号
     * @param coordoutstockh coordOutstockhBean 调拨出库主档内容(必输)
     * @return boolean
     */
    public boolean addOneCoordOutstockh(String cannioutdepotnum
                                  ,coordOutstockhBean coordoutstockh){
        // Kept outside the try so the catch block can log the exact statement that failed.
        String strSql = "";
        String operatdate = "";
        String operator = "";
        String recdat = "";
        String invnum = "";
        String wahnum = "";
        String wahman = "";
        String rinwahnum = "";
        String recmrk = "";
        // Stays false unless the insert runs and reports success; a blank bill number or a null
        // bean returns false without any statement being sent.
        boolean addflg = false;
        DBManipulation1 dbManipulation = null;
        try{
            // The connection is opened before the input checks, so even the early-false path
            // connects and then disconnects in finally.
            dbManipulation = new DBManipulation1("usr");
            if(cannioutdepotnum == null) cannioutdepotnum = ""; else cannioutdepotnum = cannioutdepotnum.trim();
            cannioutdepotnum = Utils.pasteStr(cannioutdepotnum);
            // Both the number and the bean are checked after normalization, so a number of spaces
            // only is treated as missing.
            if(!cannioutdepotnum.equals("") && coordoutstockh != null){
                operatdate = coordoutstockh.getOperatdate();
                // An empty date is stored as 1900-01-01; getOneCoordOutstockh and the list methods
                // turn this placeholder back into an empty string when reading.
                if(operatdate == null || operatdate.equals("")) operatdate = "1900-01-01"; else operatdate = operatdate.trim();
                operatdate = Utils.pasteStr(operatdate);
                operator = coordoutstockh.getOperator();
                if(operator == null) operator = ""; else operator = operator.trim();
                operator = Utils.pasteStr(operator);
                recdat = coordoutstockh.getRecdat();
                if(recdat == null || recdat.equals("")) recdat = "1900-01-01"; else recdat = recdat.trim();
                recdat = Utils.pasteStr(recdat);
                // getCannibalize feeds the c_cannibalize column even though the local is called
                // invnum.
                invnum = coordoutstockh.getCannibalize();
                if(invnum == null) invnum = ""; else invnum = invnum.trim();
                invnum = Utils.pasteStr(invnum);
                recmrk = coordoutstockh.getRemark();
                if(recmrk == null) recmrk = ""; else recmrk = recmrk.trim();
                recmrk = Utils.pasteStr(recmrk);
                wahman = coordoutstockh.getWahman();
                if(wahman == null) wahman = ""; else wahman = wahman.trim();
                wahman = Utils.pasteStr(wahman);
                rinwahnum = coordoutstockh.getInwahnum();
                if(rinwahnum == null) rinwahnum = ""; else rinwahnum = rinwahnum.trim();
                rinwahnum = Utils.pasteStr(rinwahnum);
                wahnum = coordoutstockh.getWahnum();
                if(wahnum == null) wahnum = ""; else wahnum = wahnum.trim();
                wahnum = Utils.pasteStr(wahnum);
                // Each new header is written with c_status '1' whatever status the bean holds;
                // moving to another status is done later through setCoordOutstockStatus.
                strSql = "insert DBA.tbs_cannibalizeoutdepoth "
                       + "(c_cannioutdnum"
                       + ",c_operatdate"
                       + ",c_operator"
                       + ",c_cannibalize"
                       + ",c_status"
                       + ",c_remark"
                       + ",c_inwahnum"
                       + ",c_recdat"
                       + ",c_wahnum"
                       + ",c_wahman)"
                       + " values ('"
                       + cannioutdepotnum
                       + "','" + operatdate
                       + "','" + operator
                       + "','"+ invnum
                       + "','1"
                       + "','" + recmrk
                       + "','" + rinwahnum
                       + "','" + recdat
                       + "','"+ wahnum
                       + "','" + wahman
                       + "')";
                // execUpdate's boolean becomes the method result directly; no check is made for an
                // existing header with the same number before inserting.
                addflg = dbManipulation.execUpdate(strSql);
            }
        }catch(Exception ex){
            log.writeLog("ERROR", "", "", "CoordOutstockBean", "addOneCoordOutstockh", "CoordOutstockBean--->addOneCoordOutstockh():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        }finally{
            // If the DBManipulation1 constructor threw, dbManipulation is null here; the exception
            // from disConnect is caught and only printed, so the original EJBException still
            // reaches the caller.
            try{
                dbManipulation.disConnect(); 
            }catch(Exception ex){
                System.out.println("CoordOutstockBean-->addOneCoordOutstockh():关闭数据库失败"+ex.getMessage());
            }
        }
        return addflg;
    }
    /**
     * 新增调拨出库明细内容(Add)
     * @param cannioutdepotnum String
     * @param wahnum String
     * @param coordoutstockd Vector
     * @return boolean
     */
    public boolean addCoordOutstockd(String cannioutdepotnum
                                    ,String wahnum
                                    ,Vector coordoutstockd){
        String strSql = "";
        String goonum = "";
        String goonam = "";
        String goomod = "";
        String gooun  = "";
        String chgqty = "";
        String chgpri = "";
        String chgamt = "";
        String reqqty = "";
        String recmrk = "";
        int seq   = 0;
        // Starts true, so a blank bill number or a null vector returns true without writing any
        // rows.
        boolean addflg = true;
        boolean updqty = true;
        DBManipulation1 dbManipulation = null;
        coordOutstockdBean coordoutstockdbean = null;
      
        try{
            // One connection serves every line insert in the loop and is released once in finally.
            dbManipulation = new DBManipulation1("usr");
            if(cannioutdepotnum == null) cannioutdepotnum = ""; else cannioutdepotnum = cannioutdepotnum.trim();
            cannioutdepotnum = Utils.pasteStr(cannioutdepotnum);
            if(wahnum == null) wahnum = ""; else wahnum = wahnum.trim(); 
            wahnum = Utils.pasteStr(wahnum);
            // The vector may be empty, in which case the loop body never runs and the result stays
            // true.
            if(!cannioutdepotnum.equals("")  && coordoutstockd != null){
                // Lines are numbered c_seqno 1 to n by their position in the vector, so any seqno
                // already on the beans is not used; updOneCoordOutstock depends on this when it
                // deletes and reinserts every line of a bill.
                for(int i=0; i<coordoutstockd.size(); i++){
                    seq = i+1;
                    // The new bean is replaced at once by the vector element; an element of
                    // another type throws ClassCastException, which the catch turns into
                    // EJBException.
                    coordoutstockdbean = new coordOutstockdBean();
                    coordoutstockdbean = (coordOutstockdBean)coordoutstockd.get(i);
                    goonum = coordoutstockdbean.getGoonum();
                    goonam = coordoutstockdbean.getGoonam();
                    goomod = coordoutstockdbean.getStandard();
                    gooun = coordoutstockdbean.getUnit();
                    chgqty = coordoutstockdbean.getQty();
                    // The locals shift by one field from their names: chgpri holds disqty, chgamt
                    // holds price and reqqty holds amt, and the insert writes them to c_disqty,
                    // c_price and c_amt in that order, so each value lands in the column of the
                    // same meaning.
                    chgpri = coordoutstockdbean.getDisqty();
                    chgamt = coordoutstockdbean.getPrice();
                    reqqty = coordoutstockdbean.getAmt();
                    recmrk = coordoutstockdbean.getRemark();
                    
                    // Text fields pass through Utils.specialCharForSave and then Utils.pasteStr,
                    // while the four numeric fields only pass through Utils.pasteStr.
                    if(goonum == null) goonum = ""; else goonum = goonum.trim(); 
                    goonum = Utils.specialCharForSave(goonum);
                    goonum = Utils.pasteStr(goonum);
                    if(goonam == null) goonam = ""; else goonam = goonam.trim();
                    goonam = Utils.specialCharForSave(goonam);
                    goonam = Utils.pasteStr(goonam);
                    if(goomod == null) goomod = ""; else goomod = goomod.trim();
                    goomod = Utils.specialCharForSave(goomod);
                    goomod = Utils.pasteStr(goomod);
                    if(gooun == null) gooun = ""; else gooun = gooun.trim();
                    gooun = Utils.specialCharForSave(gooun);
                    gooun = Utils.pasteStr(gooun);
                    if(chgqty == null) chgqty = ""; else chgqty = chgqty.trim();
                    chgqty = Utils.pasteStr(chgqty);
                    if(chgpri == null) chgpri = ""; else chgpri = chgpri.trim();
                    chgpri = Utils.pasteStr(chgpri);
                    if(chgamt == null) chgamt = ""; else chgamt = chgamt.trim();
                    chgamt = Utils.pasteStr(chgamt);
                    if(reqqty == null) reqqty = ""; else reqqty = reqqty.trim();
                    reqqty = Utils.pasteStr(reqqty);
                    if(recmrk == null) recmrk = ""; else recmrk = recmrk.trim();
                    recmrk = Utils.specialCharForSave(recmrk);
                    recmrk = Utils.pasteStr(recmrk);
                    // All values, including the sequence number and quantities, are written as
                    // quoted literals, so an empty quantity is sent as an empty string literal.
                    strSql = "insert DBA.tbs_cannibalizeoutdepotd "
                           + "(c_cannioutdnum"
                           + ",c_seqno"
                           + ",c_goonum"
                           + ",c_goonam"
                           + ",c_remark"
                           + ",c_standard"
                           + ",c_unit"
                           + ",c_qty"
                           + ",c_disqty"
                           + ",c_price"
                           + ",c_amt)"
                           + " values('"
                           + cannioutdepotnum + "','"
                           + seq + "','"
                           + goonum + "','"
                           + goonam + "','"
                           + recmrk + "','"
                           + goomod + "','"
                           + gooun  + "','"
                           + chgqty + "','"
                           + chgpri + "','"
                           + chgamt + "','"
                           + reqqty + "')";
                    // Each line is a separate statement on the shared connection; a thrown
                    // exception stops the loop and the lines already inserted stay in the table.
                    addflg = dbManipulation.execUpdate(strSql);
                }
            }
            if(addflg && updqty)
              return true;
            else
                return false;
        }catch(Exception ex){
            log.writeLog("ERROR", "", "", "CoordOutstockBean", "addCoordOutstockd", "CoordOutstockBean--->addCoordOutstockd():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                // As in the other writers, a failed DBManipulation1 construction leaves this null,
                // and the error raised here is caught and printed only.
                dbManipulation.disConnect();  
            }catch(Exception ex){
               System.out.println("CoordOutstockBean-->addCoordOutstockd():关闭数据库失败"+ex.getMessage());
            }
        }
    }
   
   
    /**
     * 根据调拨出库单号取得调拨出库主档内容(Get)
     * @param cannioutdepotnum String 调拨出库单号
     * @return coordOutstockhBean
     */
    public coordOutstockhBean getOneCoordOutstockh(String cannioutdepotnum){
        DBManipulation1 dbManipulation = null;
        // The bean is created before the query, so callers always get a non-null bean, one with
        // empty fields when no header matches.
        coordOutstockhBean coordoutstockh = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strrecdat = "";
        String strinvnum = "";
        String strwahman = "";
        String strwahnum = "";
        String strwahnam = "";
        String strinwahnum = "";
        String strinwahnam = "";
        String strrecmrk = "";
        String strstatus = "";
        try{
           // Opened inside the try so a connection failure is logged with the still-empty
           // statement text and rethrown.
           dbManipulation = new DBManipulation1("usr");
           coordoutstockh = new coordOutstockhBean();
           if(cannioutdepotnum == null) cannioutdepotnum = ""; else cannioutdepotnum = cannioutdepotnum.trim();
           cannioutdepotnum = Utils.pasteStr(cannioutdepotnum);
           // The trailing numbers mark each column's position; the reads below use these indexes
           // and execSQL is told there are 13 columns, so adding a column means updating the count
           // and every later index.
           strSql = "select ch.c_cannioutdnum,"//0
                  + "substring(ch.c_operatdate,1,10),"//1
                  + "ch.c_operator,"//2
                  + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"//3
                  + "substring(ch.c_recdat,1,10),"//4
                  + "ch.c_status,"//5
                  + "ch.c_cannibalize,"//6
                  + "ch.c_remark,"//7
                  + "ch.c_wahman,"//8
                  + "ch.c_wahnum,"//9
                  + "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"//10
                  + "ch.c_inwahnum,"//11
                  + "(select wat.c_wahnam from tba_wahset as wat where ch.c_inwahnum = wat.c_wahnum) as inwahnam"//12
                  + " from DBA.tbs_cannibalizeoutdepoth as ch "
                  + "where isnull(ch.c_cannioutdnum,'')='"+cannioutdepotnum+"' ";
           // Per the existing note, each row arrives as an ArrayList of column values in select
           // order, with SQL NULL as a null element.
           al_Tmp = dbManipulation.execSQL(strSql,13);//返回多笔数据,返回类型:ArrayList包含多笔ArrayList
           Iterator it = al_Tmp.iterator();
           // Only the first matching row is read; any further rows with the same bill number are
           // ignored.
           if(it.hasNext()){
               al_Tmp2 = (ArrayList)it.next();
               // The 1900-01-01 placeholder written for an empty date is turned back into an empty
               // string, for both operatdate and recdat.
               if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                 stroperatdate = "";
               else
                 stroperatdate = al_Tmp2.get(1).toString().trim();
               if(al_Tmp2.get(2) == null)
                 stroperator = "";
               else
                 stroperator = al_Tmp2.get(2).toString().trim();
               if(al_Tmp2.get(3) == null)
                 stroperatorman = "";
               else
                 stroperatorman = al_Tmp2.get(3).toString().trim();
               if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
                 strrecdat = "";
               else
                 strrecdat = al_Tmp2.get(4).toString().trim();
               if(al_Tmp2.get(5) == null)
                 strstatus = "";
               else
                 strstatus = al_Tmp2.get(5).toString().trim();
               if(al_Tmp2.get(6) == null)
                 strinvnum = "";
               else
                 strinvnum = al_Tmp2.get(6).toString().trim();
               // Text fields from position 6 onward pass through Utils.ProcQuotForPage before they
               // reach the bean, while the dates, operator fields and status are stored as read.
               strinvnum =  Utils.ProcQuotForPage(strinvnum);
               if(al_Tmp2.get(7) == null)
                 strrecmrk = "";
               else
                 strrecmrk = al_Tmp2.get(7).toString().trim();
               strrecmrk =  Utils.ProcQuotForPage(strrecmrk);
               if(al_Tmp2.get(8) == null)
                 strwahman = "";
               else
                 strwahman = al_Tmp2.get(8).toString().trim();
               strwahman =  Utils.ProcQuotForPage(strwahman);
               if(al_Tmp2.get(9) == null)
                 strwahnum = "";
               else
                 strwahnum = al_Tmp2.get(9).toString().trim();
               strwahnum =  Utils.ProcQuotForPage(strwahnum);
               if(al_Tmp2.get(10) == null)
                 strwahnam = "";
               else
                 strwahnam = al_Tmp2.get(10).toString().trim();
               strwahnam =  Utils.ProcQuotForPage(strwahnam);
               if(al_Tmp2.get(11) == null)
                 strinwahnum = "";
               else
                 strinwahnum = al_Tmp2.get(11).toString().trim();
               strinwahnum =  Utils.ProcQuotForPage(strinwahnum);
               if(al_Tmp2.get(12) == null)
                 strinwahnam = "";
               else
                 strinwahnam = al_Tmp2.get(12).toString().trim();
               strinwahnam =  Utils.ProcQuotForPage(strinwahnam);
               
               // The number put on the bean is the normalized input rather than the column value,
               // passed through Utils.ProcQuotForPage like the other text fields.
               coordoutstockh.setCannioutdnum(Utils.ProcQuotForPage(cannioutdepotnum));
               coordoutstockh.setOperatdate(stroperatdate);
               coordoutstockh.setOperator(stroperator);
               coordoutstockh.setOperatorman(stroperatorman);
               coordoutstockh.setRecdat(strrecdat);
               coordoutstockh.setStatus(strstatus);
               coordoutstockh.setCannibalize(strinvnum);
               coordoutstockh.setWahnum(strwahnum);
               coordoutstockh.setWahnam(strwahnam);
               coordoutstockh.setInwahnum(strinwahnum);
               coordoutstockh.setInwahnam(strinwahnam);
               coordoutstockh.setWahman(strwahman);
               coordoutstockh.setRemark(strrecmrk);
           }
         }catch(Exception ex){
            log.writeLog("ERROR", "", "", "CoordOutstockBean", "getOneCoordOutstockh", "CoordOutstockBean--->getOneCoordOutstockh():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();     
            }catch(Exception ex){
                System.out.println("CoordOutstockBean-->getOneCoordOutstockh():关闭数据库失败"+ex.getMessage());
            }
        }
       // Returned outside the try, so this point is reached only when the query and all reads
       // succeeded.
       return coordoutstockh;
    }

/*****************************************************************************
   * 根据申请单号得到移库单明细
   * 
   * @param cannioutdnum String
   * @return Vector
   */
  public Vector getCoordOutstockdByCanOutnum(String cannioutdnum)
  {
    // Stays null for a blank bill number, while a valid number without lines gives an empty
    // Vector, so callers must handle both results.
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

    // Normalization runs before the try, so a blank number skips the query but still opens and
    // closes a connection.
    if (cannioutdnum == null)
      cannioutdnum = "";
    else
      cannioutdnum = cannioutdnum.trim();
    cannioutdnum = Utils.pasteStr(cannioutdnum);

    try
    {
      // The connection is opened even for a blank number; only the query inside depends on it.
      dbManipulation = new DBManipulation1("usr");
      if (!cannioutdnum.equals(""))
      {
        //------------------------------ Get all coordOutstockdBean
        vct = new Vector();
        // The select order differs from the table order: position 7 is c_remark and positions 8
        // and 9 are c_price and c_amt, which matches the index reads below.
        strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_disqty,c_remark,c_price,c_amt  from tbs_cannibalizeoutdepotd where isnull(c_cannioutdnum,'')='" +
            cannioutdnum + "'";
        // Ten columns are declared to execSQL to match the ten names in the select list.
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
          
          // A missing or blank price and a missing or blank amount default to 0.00, while blank
          // quantities and text fields stay empty strings.
          if (al_Tmp2.get(8) == null ||al_Tmp2.get(8).toString().trim().equals(""))
            price = "0.00";
          else
            price = al_Tmp2.get(8).toString().trim();        

          if (al_Tmp2.get(9) == null||al_Tmp2.get(9).toString().trim().equals(""))
            amt = "0.00";
          else
            amt = al_Tmp2.get(9).toString().trim();                   
          
                             
          // A new bean per row is required because the Vector keeps references; reusing one bean
          // would leave every element showing the last row.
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

          // Rows are added in the order the database returns them; no ordering clause is given, so
          // the seqno values are not guaranteed to be ascending.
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
    // Returned outside the try, after the finally block has released the connection.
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
	  // This connection is used only for the detail delete below; the header and detail writes it
	  // calls open their own connections.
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
          // Opened before the inputs are checked, so a blank number still connects and
          // disconnects.
          dbManipulation = new DBManipulation1("usr");
          
          // The bill number is trimmed here but not passed through Utils.pasteStr; the delete
          // applies Utils.pasteStr inline and each called method applies its own normalization.
          if (cannioutdnum == null)
              cannioutdnum = "";
            else
              cannioutdnum = cannioutdnum.trim();
          
          // A null status becomes empty, which is handled as any status other than "0" and "2":
          // header written, lines replaced, no stock movement.
          if (status == null)
        	  status = "";
            else
            	status = status.trim();
          
          //更新坐标零件移库单头  
          if (!cannioutdnum.equals(""))
          {
            // With status "0" the header write, the line delete and the line insert are all
            // skipped, so a save with status "0" changes nothing in the tables and returns true.
            if (coordoutstockh != null ) 
            {
              //状态为保存(0)的时候不更新单头
              if(!status.equals("0"))
              {
            	  // formId "upd" updates an existing header through updOneCoordOutstockh; any
            	  // other value, including null, inserts a new header through
            	  // addOneCoordOutstockh.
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
            // For any status except "0" every line of the bill is deleted first and then
            // reinserted from coordoutstockd with seqno 1 to n; if the vector is null the bill is
            // left with no lines.
            if (!status.equals("0"))
            proflg = dbManipulation.execUpdate(strSql);
            //增加坐标零件移库单明细
            
            if (coordoutstockd != null)
            {
              // wahnum is read from the header even when status is "0", so the status "2" step
              // below sees it.
              if (coordoutstockh != null)
              {
                // A null header wahnum becomes empty, which makes the stock step below skip the
                // movement.
                wahnum = coordoutstockh.getWahnum();//仓库
                if(wahnum==null)wahnum = "";
              }
            	
              // addCoordOutstockd normalizes the number itself, so the trimmed but otherwise raw
              // value is passed on.
              if (!status.equals("0"))	
              updflgd = addCoordOutstockd(cannioutdnum,wahnum,coordoutstockd);
            }
          }
          
          //根据申请单的状态在这里更新零件库存
          if (status.equals("2") && coordoutstockd != null)
          {
            // Status "2" moves each line's stock out of wahnum with the mark "O" and then sets the
            // header to "2", which also stamps c_recdat; unlike addOneCoordOutstock, no in-stock
            // bill is created here.
            if (!wahnum.equals("")) //必须输入仓库
              updflg = updCoordOutStockForStock(wahnum,coordoutstockd,"O");
            // With a blank bill number setCoordOutstockStatus returns false without updating,
            // which makes this whole call return false.
            updflg2 = this.setCoordOutstockStatus(cannioutdnum,"2");
                   
          }
          // All flags must be true; any flag whose step did not run keeps its true start value.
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
    // Stays false when the bill number is blank or the bean is null, since then no update is sent.
    boolean updflg = false;
    String strSql = "";

    try
    {
      // Opened before the checks, so the early-false path also connects and disconnects.
      dbManipulation = new DBManipulation1("usr");
      if (cannioutdnum == null)
        cannioutdnum = "";
      else
        cannioutdnum = cannioutdnum.trim();
      cannioutdnum = Utils.pasteStr(cannioutdnum);
      // The number is normalized before the blank check, so a number of spaces only leaves the
      // header untouched.
      if (!cannioutdnum.equals("") && coordoutstockh != null)
      {
        recdat = coordoutstockh.getRecdat();
        // An empty receipt date is written as the 1900-01-01 placeholder; operator and operatdate
        // are not in this update, so the creator and the creation date of the header are kept.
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

        // Only six columns change; c_status is not part of this update and is changed separately
        // through setCoordOutstockStatus.
        strSql = "update DBA.tbs_cannibalizeoutdepoth  set  c_recdat='" +
            recdat + "',c_cannibalize='" + cannibalize +
            "', c_wahnum='" + wahnum + "',c_inwahnum='" + inwahnum +
            "',c_wahman='" + wahman +
            "',c_remark='" + remark + "' where isnull(c_cannioutdnum,'')='" +
            cannioutdnum + "'";
        // execUpdate's boolean is returned as is; a statement that matches no header is reported
        // however execUpdate reports it.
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
  //--------------------------------------------------------------领用出库单----------------------------------------------------------------------
  /**
   * 此功能查询所有领用出库申请单
   * @param bdate                起始日期
   * @param edate                结束日期
   * @param pageCount            每页的行数
   * @param pageIndex            当前页序号
   * @param wahnum               出库部门编码
   * @param inwahnum             请领部门编码
   * @param cannioutdnum         出库单编号
   * @param status               出库单状态（“0”为作废，“1”为录入，“2”为确认，“3”为部分入库，“5”为已入库）
   * @param helpmark             助记符
   * @param usrid                用户编码
   * @param strwhere             排序条件
   * @return                     查询结果（Record：当前页记录，allCount：总记录数）
   */
  public HashMap getAllCoordOutstockh(String bdate, String edate, int pageCount, int pageIndex,
                                      String wahnum, String inwahnum, String cannioutdnum, String status,
                                      String helpmark, String usrid, String strwhere)
  {
    DBManipulation1 dbmanipulation = null;
    // Stays null until the try starts; the map is only returned from inside the try, so callers
    // never see a partly filled map from a failed query.
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist = new ArrayList();
    ArrayList stfinf = new ArrayList();
    Vector modprm = null;
    String strstfinfo = "";
    String prmflg = "";
    String stfcod = "";
    String stfnam = "";
    String tbdate = "";
    String tedate = "";
    int byear = 0;
    int eyear = 0;
    String strSql = "";
    String strStatus = "";
    int count = 0;
    String strCanOutnum = "";
    String strWahnum = "";
    String strInwahnum = "";
    String strHelpMark = "";
    String strcannioutnum = "";
    String stroperatdate = "";
    String stroperator = "";
    String stroperatorman = "";
    String strstatus = "";
    String strrecdat = "";
    String strinwahnum = "";
    String strinwahnam = "";
    String strwahnum = "";
    String strwahnam = "";
    String strremark = "";
    try
    {
      // Record and allCount are the only keys this method puts in the map.
      hm = new HashMap();
      // One connection serves the single list query; the parameter and language lookups go through
      // other beans.
      dbmanipulation = new DBManipulation1("usr");
      // 将开始日期值转换统一格式（xxxx-xx-xx）
      if ((bdate == null) || (bdate.equals("")))
      {
        // An empty start date widens the range down to the 1900-01-01 placeholder, so headers
        // stored with that placeholder as operatdate are included.
        tbdate = "1900-01-01";
      } else {
        // Expects yyyy-MM-dd: the year comes from the first four characters and the month and day
        // from positions 5-7 and 8-10, so a shorter or non-numeric value throws and becomes
        // EJBException.
        byear = Integer.parseInt(bdate.trim().substring(0, 4));
        // The condition holds for non-leap years: 1900 is divisible by 100 but not by 400, so day
        // 29 of month 02 in that year becomes day 28, while in 2000 it is kept.
        if (((byear % 4 != 0) || (byear % 100 == 0)) &&
            (byear % 400 != 0)) {
          // Only the exact month 02 and day 29 pair is changed; other impossible days such as 30
          // are passed through unchanged.
          if ((bdate.trim().substring(5, 7).trim().equals("02")) &&
              (bdate.trim().substring(8, 10).trim().equals("29")))
          {
            // The first eight characters keep the year, the dash and the month with its trailing
            // dash, and 28 is appended to form the new day.
            bdate = bdate.trim().substring(0, 8).trim() + "28";
          }
        } else
        {
          // This notice is printed for any start date in a leap year, not only for day 29 of month
          // 02.
          System.out.println("CoordOutstockBean:getAllCoordOutstockh()-->提示:你输入的开始日期是润年,2月份是29天!");
        }
        // The start date keeps its original time-free text, so the between below compares against
        // midnight of that day as the database reads it.
        tbdate = Utils.pasteStr(bdate.trim()); //防注入
      }
      // The language flag only picks the status labels in the result; every value other than
      // en-us, including a missing one, gets the Chinese labels.
      OptSesEJBBean optSesEJB = new OptSesEJBBean();
      // 根据用户编码获取用户语言标识
      String language = optSesEJB.getOptUsrSet("DBA", usrid, "LANGUAGEFLG");
      // 处理语言标识
      language = Utils.nullToDefault(language, "zh-cn");
      // 将结束日期值转换统一格式（xxxx-xx-xx）
      if ((edate == null) || (edate.equals("")))
      {
        // An empty end date becomes 3000-01-01, an upper bound that leaves the range open.
        tedate = "3000-01-01";
      } else {
        // The same yyyy-MM-dd layout and non-leap day-29 adjustment as the start date are applied
        // to the end date.
        eyear = Integer.parseInt(edate.trim().substring(0, 4));
        if (((eyear % 4 != 0) || (eyear % 100 == 0)) &&
            (eyear % 400 != 0)) {
          if ((edate.trim().substring(5, 7).trim().equals("02")) &&
              (edate.trim().substring(8, 10).trim().equals("29")))
          {
            edate = edate.trim().substring(0, 8).trim() + "28";
          }
        } else
        {
          System.out.println("CoordOutstockBean:getAllCoordOutstockh()-->提示:你输入的结束日期是润年,2月份是29天!");
        }
        tedate = Utils.pasteStr(edate.trim()); //防注入
      }
      //用户编码不能为空
      if (usrid == null)usrid = "";else usrid = usrid.trim();

      // 获取用户参数设置值Cbzeout:领用出库单据业务控制参数
      modprm = usrPrmSesEJB.getModprm(usrid, "Cbzeout",tenantID);
      // Element 5 of the Cbzeout parameter vector is the restriction flag: a blank value becomes
      // "F", while a null or empty vector leaves prmflg empty and therefore adds no restriction.
      if ((modprm != null) && (modprm.size() > 0))
      {
        // toString on a null element 5 would throw before the blank check, which the catch turns
        // into EJBException.
        prmflg = modprm.get(5).toString();
        if ((prmflg != null) && (!prmflg.equals(""))) prmflg = prmflg.trim(); else
          prmflg = "F";
      }
      // 根据用户编码获取用户用对应的人员编码和名称
      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
      // Element 0 is the staff name and element 1 the staff code; with an empty list both stay
      // empty, and the "F" restriction then compares against empty strings.
      if ((stfinf != null) && (stfinf.size() > 0))
      {
        if (stfinf.get(0) == null) stfnam = ""; else
          stfnam = stfinf.get(0).toString().trim();
        if (stfinf.get(1) == null) stfcod = ""; else
          stfcod = stfinf.get(1).toString().trim();
      }
      // With flag "F" a header is visible when its out wahnum belongs to a tba_wahset row whose
      // c_dir equals the caller's staff name, or when the caller's staff code is its operator.
      if (prmflg.equals("F"))
      {
        strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "')" +
                     " or isnull(ch.c_operator,'')='" + stfcod + "') ";
      }

      // 执行条件（助记字符）
      if (helpmark == null)helpmark = "";
      else helpmark = helpmark.trim();
      // The keyword passes through Utils.pasteStr and then Utils.specCharInSQL before it is placed
      // inside the LIKE patterns.
      helpmark = Utils.pasteStr(helpmark); //防注入
      helpmark = Utils.specCharInSQL(helpmark);//防注入
      // The keyword is matched case-insensitively as a substring against the operator's name, the
      // c_cannibalize staff name, both warehouse names, the bill number, and the goonum or goonam
      // of any of the bill's lines.
      if (helpmark.equals(""))strHelpMark = ""; else
        strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%" +
                      helpmark + "%') " +
                      " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_cannibalize),'')) like lower('%" +
                      helpmark + "%') " + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where " +
                      "wht.c_wahnum = ch.c_wahnum),'')) like lower" +
                      "('%" + helpmark + "%') " +
                      " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_inwahnum),'')) like lower('%" +
                      helpmark + "%') " + " or lower(isnull(ch.c_cannioutdnum,'')) like lower('%" + helpmark + "%') " +
                      " or ch.c_cannioutdnum in (select c_cannioutdnum from tbs_cannibalizeoutdepotd where lower(c_goonum) like lower('%" +
                      helpmark + "%') or lower(c_goonam) like lower('%" + helpmark + "%'))) ";
      // 执行条件（出库部门编码）
      if (wahnum == null)wahnum = "";
      else wahnum = wahnum.trim();

      // The wahnum filter is an exact match on the out warehouse, with null stored values treated
      // as empty.
      wahnum = Utils.pasteStr(wahnum);
      if (wahnum.equals(""))strWahnum = "";
      else strWahnum = " and isnull(ch.c_wahnum,'')='" + wahnum + "' ";

      // 执行条件（请领部门编码）
      if (inwahnum == null)inwahnum = "";
      else inwahnum = inwahnum.trim();

      inwahnum = Utils.pasteStr(inwahnum);  //防注入
      if (inwahnum.equals(""))strInwahnum = "";
      else strInwahnum = " and isnull(ch.c_inwahnum,'')='" + inwahnum + "' ";

      // 执行条件（出库单据编码）
      if (cannioutdnum == null)cannioutdnum = "";
      else cannioutdnum = cannioutdnum.trim();

      cannioutdnum = Utils.pasteStr(cannioutdnum); //防注入
      if (cannioutdnum.equals(""))strCanOutnum = "";
      else strCanOutnum = " and isnull(ch.c_cannioutdnum,'')='" + cannioutdnum + "' ";

      // 执行条件（出库单据状态）
      if (status == null)status = "";
      else status = status.trim();

      status = Utils.pasteStr(status); //防注入
      // A blank status hides voided headers (status '0') instead of returning every status; to see
      // voided headers the caller must ask for '0' explicitly.
      if (!status.equals(""))
      {
        // A given status is an exact match, so '2' returns only confirmed headers and nothing
        // else.
        strStatus = " and (isnull(ch.c_status,'')='" + status + "') ";
      } else
      {
        // The exclusion uses isnull, so headers with a null status are kept.
        strStatus = " and isnull(ch.c_status,'')!='0' ";
      }
      // 执行条件（排序）
      if ((strwhere == null) || (strwhere.equals(""))) strwhere = " order by ch.c_operatdate desc,ch.c_cannioutdnum desc ";
      else strwhere = strwhere.trim();
      // 如果助记字段不为空，清除条件中与助记字段不相关的字段
      if (!strHelpMark.equals(""))
      {
        // A keyword search drops the warehouse and bill number filters, while the date range, the
        // status filter and the "F" restriction still apply.
        strInwahnum = "";
        strWahnum = "";
        strCanOutnum = "";
      }
      // 组合查询语句
      strSql = "select ch.c_cannioutdnum,substring(ch.c_operatdate,1,10),ch.c_operator," +
             "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = " +
             "ch.c_operator) as operatorman,ch.c_status,substring(ch.c_recdat,1,10)," +
             "ch.c_inwahnum,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_inwahnum) " +
             "as inwahnam,ch.c_remark,ch.c_wahnum," +
             "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) " +
             "as wahnam  from DBA.tbs_cannibalizeoutdepoth as ch where ch.c_operatdate between '" +
             tbdate + "' and '" + tedate + "' " + strstfinfo + strWahnum + strInwahnum + strCanOutnum +
             strStatus + strHelpMark + strwhere;
      // 执行查询
      al_Tmp = dbmanipulation.execSQL(strSql,11);
        // 数据集循环
      Iterator it = al_Tmp.iterator();
        // Every matching row is fetched and counted, but only rows whose 0-based position lies in
        // [pageCount*(pageIndex-1), pageCount*pageIndex) are converted; with pageCount 20 and
        // pageIndex 3 that is positions 40 to 59, and count ends as the total for allCount.
        while (it.hasNext())
        {
          ArrayList al = new ArrayList();
          // A new inner list is made per row even for skipped rows, but only lists for rows on the
          // page are added to the result.
          al_Tmp2 = (ArrayList) it.next();
          // 根据分页处理取当前页
          if ((count < pageCount * (pageIndex - 1)) ||
              (count >= pageCount * pageIndex))
          {
            // 分页之外的行数增加
            count++;
          } else
          {
            // The count is raised in both branches, so it always ends equal to the number of
            // fetched rows whatever the page.
            count++;
            // 处理NULL
            if (al_Tmp2.get(0) == null) strcannioutnum = ""; else
              strcannioutnum = al_Tmp2.get(0).toString().trim();
            if ((al_Tmp2.get(1) == null) || (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) stroperatdate = "";
            else stroperatdate = al_Tmp2.get(1).toString().trim();
            if (al_Tmp2.get(2) == null) stroperator = ""; else
              stroperator = al_Tmp2.get(2).toString().trim();
            if (al_Tmp2.get(3) == null) stroperatorman = ""; else
              stroperatorman = al_Tmp2.get(3).toString().trim();
            //根据语言标识设置出库单状态名称（录入、确认、已入库...）
            if ("en-us".equals(language))
            {
              // A missing or blank status is labelled Input, the same as status 1, because new
              // headers start at '1'.
              if ((al_Tmp2.get(4) == null) || (al_Tmp2.get(4).toString().trim().equals("")))
              {
                strstatus = "Input";
              } else {
                // Codes 0, 1, 2, 3 and 5 have their own labels; code 4 and any other number fall
                // to the default Input, and a non-numeric code throws NumberFormatException, which
                // becomes EJBException.
                switch (Integer.parseInt(al_Tmp2.get(4).toString().trim()))
                {
                 case 0:
                   strstatus = "Invalid";
                   break;
                 case 1:
                   strstatus = "Input";
                   break;
                 case 2:
                   strstatus = "Confirm";
                   break;
                 case 3:
                   strstatus = "Part storage";
                   break;
                 case 5:
                   strstatus = "Already in storage";
                   break;
                 default:
                   strstatus = "Input";
                   break;
                }
              }
            } else
            {
              if ((al_Tmp2.get(4) == null) || (al_Tmp2.get(4).toString().trim().equals("")))
              {
                strstatus = "录入";
              } else {
                switch (Integer.parseInt(al_Tmp2.get(4).toString().trim()))
                {
                 case 0:
                   strstatus = "作废";
                   break;
                 case 1:
                   strstatus = "录入";
                   break;
                 case 2:
                   strstatus = "确认";
                   break;
                 case 3:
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
            }
            if ((al_Tmp2.get(5) == null) || (al_Tmp2.get(5).toString().trim().equals("1900-01-01"))) strrecdat = ""; else
              strrecdat = al_Tmp2.get(5).toString().trim();
            if (al_Tmp2.get(6) == null) strinwahnum = ""; else
              strinwahnum = al_Tmp2.get(6).toString().trim();
            if (al_Tmp2.get(7) == null) strinwahnam = ""; else
              strinwahnam = al_Tmp2.get(7).toString().trim();
            if (al_Tmp2.get(8) == null) strremark = ""; else
              strremark = al_Tmp2.get(8).toString().trim();
            if (al_Tmp2.get(9) == null) strwahnum = ""; else
              strwahnum = al_Tmp2.get(9).toString().trim();
            if (al_Tmp2.get(10) == null) strwahnam = ""; else
              strwahnam = al_Tmp2.get(10).toString().trim();
            // 循环给数组赋值
            al.add(strcannioutnum);
            // The result row order is number, operatdate, operator, operator name, status label,
            // recdat, inwahnum, inwahnam, remark, wahnum, wahnam, which differs from the select
            // order after position 5; pages read it by these positions.
            al.add(stroperatdate);
            al.add(stroperator);
            al.add(stroperatorman);
            al.add(strstatus);
            al.add(strrecdat);
            al.add(strinwahnum);
            al.add(strinwahnam);
            al.add(strremark);
            al.add(strwahnum);
            al.add(strwahnam);
          // 返回结果值设置
          arraylist.add(al);
        }
      }
        // Record holds only the current page's rows, each an eleven-element list.
        hm.put("Record",arraylist);
        // allCount is stored as an Integer through autoboxing, and it counts all matching rows,
        // not only those on the page.
        hm.put("allCount",count);
        // 返回查询结果
        return hm;
      }
    catch (Exception ex) {
      log.writeLog("ERROR","","","CoordOutstockBean","getAllCoordOutstockh","CoordOutstockBean--->getAllCoordOutstockh():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try {
        // 释放容器资源
        dbmanipulation.disConnect();
      } catch (Exception e) {
        System.out.println("CoordOutstockBean-->getAllCoordOutstockh():关闭数据库失败" + e.getMessage());
      }
    }
  }

  /*
   * 此功能设置单据状态
   * cannioutdnum       组件出库单号
   * status             出库单状态,0为作废,1为录入(录入单据后,选择保存,单据未经过审核)
   *                  2为通过审核(录入单据后,选择保存并审核),3为部分入库,5为全部入库
   * 返回  boolean
   */
  public boolean setCoordOutstockStatus(String cannioutdnum, String status)
  {
    DBManipulation1   dbmanipulation = null;
    String strSql = "";
    // Stays false when the bill number is blank, and otherwise takes the result of the last update
    // sent.
    boolean updflg = false;
    try
    {
      // Opened before the number check, so a blank number still connects and disconnects.
      dbmanipulation = new DBManipulation1("usr");
      // 为单据编码非空
      if (cannioutdnum == null)cannioutdnum = "";
      else cannioutdnum = cannioutdnum.trim();

      cannioutdnum = Utils.pasteStr(cannioutdnum);//防注入
      // A blank bill number returns false without any update.
      if (!cannioutdnum.equals(""))
      {
        if (status == null)status = "";
        else status = status.trim();
        // The status is not checked against the known codes; any text is written, and this class
        // itself passes "1", "2" and "5".
        status = Utils.pasteStr(status);//防注入
        // 状态为“确认”
        if (status.equals("2"))
        {
          status = "2";
        }
        // 设置状态
        strSql = "update DBA.tbs_cannibalizeoutdepoth set c_status='" + status + "'" + " where isnull(c_cannioutdnum,'')='" + cannioutdnum + "'";
        // The first update sets the status for every header whose number matches, with null
        // numbers treated as empty.
        updflg = dbmanipulation.execUpdate(strSql);

        // 状态为“确认”时，入库时间置为当前时间
        if ((updflg) && (status.equals("2")))
        {
          // 取得当前日期时间
          Date date = new Date();
           // Formatting to seconds and parsing back with Timestamp.valueOf gives a value whose
           // text ends in .0, so c_recdat is written to the second; this happens only when the
           // status update succeeded and the status is "2".
           SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          String datetime=sdf.format(date);
          // Timestamp.valueOf needs the yyyy-MM-dd HH:mm:ss layout that the formatter just
          // produced.
          Timestamp    date_v = Timestamp.valueOf(datetime);
          // 入库时间设置
          strSql = "update DBA.tbs_cannibalizeoutdepoth set c_recdat='" + date_v + "' where isnull(c_cannioutdnum,'')='" + cannioutdnum + "'";
          // The second update's result replaces the first, so the method reports the date stamp
          // result for status "2" and the status update result otherwise.
          updflg = dbmanipulation.execUpdate(strSql);
        }
      }
    }
    catch (Exception ex) {
      log.writeLog("ERROR","","","CoordOutstockBean","setCoordOutstockStatus","CoordOutstockBean--->setCoordOutstockStatus():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try {
        dbmanipulation.disConnect();
      } catch (Exception e) {
        System.out.println("CoordOutstockBean-->setCoordOutstockStatus():关闭数据库失败" + e.getMessage());
      }
    }
    // Returned outside the try, after finally has released the connection.
    return updflg;
  }

  // 获取单据出库状态
  public String getCoordOutstockStatus(String cannioutdnum){
      // A construction failure here is logged and printed but not rethrown; the query below then
      // fails on the null object and is rethrown as EJBException from the second catch.
      DBManipulation1 dbmanipulation = null;
      try {
          // Unlike the other methods, construction has its own try so that its failure is logged
          // with its own message.
          dbmanipulation = new DBManipulation1("usr");
      } catch (Exception ex) {
          log.writeLog("ERROR", "", "", "CoordOutstockBean",
                  "getCoordOutstockStatus", "CoordOutstockBean--->getCoordOutstockStatus():异常--->DBManipulation1初始化失败！");
          ex.printStackTrace();
      }
      String strSql = "";
      String status = "";
      try {
          if (cannioutdnum == null) cannioutdnum = "";
          else cannioutdnum = cannioutdnum.trim();
          cannioutdnum = Utils.pasteStr(cannioutdnum);//防注入
          // The match is exact on c_cannioutdnum without isnull, so a blank number does not match
          // headers whose number is null.
          strSql = "select c_status from DBA.tbs_cannibalizeoutdepoth where c_cannioutdnum='" + cannioutdnum + "'";
          // This uses the ResultSet form of execSQL rather than the row-list form used by the
          // other readers.
          ResultSet rs = dbmanipulation.execSQL(strSql);
          while (rs.next()) {
              // With several matches the last row read wins; with none the method returns an empty
              // string, and a null column value is returned as null.
              status = rs.getString(1);
          }

      } catch (Exception ex) {
          log.writeLog("ERROR", "", "", "CoordOutstockBean",
                  "getCoordOutstockStatus", "CoordOutstockBean--->getCoordOutstockStatus():异常--->strSql=" + strSql);
          throw new EJBException(ex.getMessage());
      } finally {
          try {
              dbmanipulation.disConnect();
          } catch (Exception e) {
              System.out.println("CoordOutstockBean-->getCoordOutstockStatus():关闭数据库失败" + e.getMessage());
          }
      }
      // Returned outside the try, after the finally block has released the connection.
      return status;

}

  /*
   * 此功能检查领用出库单号是否存在
   * cannioutdnum      领用出库单号
   * 返回  boolean
   */
  public boolean chkCanOutnumExistOrNot(String cannioutdnum)
  {
    DBManipulation1 dbmanipulation = null;
    ArrayList al_Tmp = new ArrayList();
    // Stays false when no header matches or when the query returns no rows.
    boolean existflag = false;
    String strSql = "";
    try
    {
      dbmanipulation = new DBManipulation1("usr");
      // 执行条件（出库单据编码）
      if (cannioutdnum == null)cannioutdnum = "";
      else cannioutdnum = cannioutdnum.trim();

      cannioutdnum = Utils.pasteStr(cannioutdnum);//防注入

      // A blank number matches headers whose c_cannioutdnum is null or empty, because the column
      // is wrapped in isnull(...,'').
      strSql = "select 1 from DBA.tbs_cannibalizeoutdepoth  where isnull(c_cannioutdnum,'')='" + cannioutdnum + "' ";
      // 执行查询
      al_Tmp = dbmanipulation.execSQL(strSql,1);
      // 数据集循环
      Iterator it = al_Tmp.iterator();
        // Only the presence of a row matters; select 1 returns a constant per matching header.
        if (it.hasNext()) existflag = true;
    }
    catch (Exception ex) {

      log.writeLog("ERROR","","","CoordOutstockBean","chkCanOutnumExistOrNot","CoordOutstockBean--->chkCanOutnumExistOrNot():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try {
        dbmanipulation.disConnect();
      } catch (Exception e) {
        System.out.println("CoordOutstockBean-->chkCanOutnumExistOrNot():关闭数据库失败" + e.getMessage());
      }
    }
    return existflag;
  }


    /**
     * Counts headers in the operatdate range under the same restriction, keyword and filter rules
     * as getAllCoordOutstockh, without paging and without a status argument.
     */
    public String[] getCoordOutstockRecCount(String bdate, String edate, String wahnum, String inwahnum,
			String cannioutdnum, String helpmark, String usrid) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;

		String strstfinfo = "";
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";

		String strCanOutnum = "";
		String strWahnum = "";
		String strInwahnum = "";
		String strHelpMark = "";
		String strSql = "";
		// first the count of all records whose status is not '0', then one count per status 0 to 5
		String[] status={"0","0","0","0","0","0","0"};
		// count is the next slot to fill and only advances when a query returns a row, so the slot
		// order follows the order in which the queries run.
		int count = 0;
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;

		try {
			dbManipulation = new DBManipulation1("usr");

			// Same yyyy-MM-dd parsing and non-leap day-29 adjustment as getAllCoordOutstockh,
			// written with the leap test in positive form; the notice again prints for any
			// leap-year date.
			if (bdate != null && !(bdate.equals(""))) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				// 2000 is divisible by 400, so it counts as leap and day 29 of month 02 is kept;
				// 1900 fails both tests and takes the else branch.
				if ((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0) {
					System.out
							.println("CoordOutstockBean:getCoordOutstockRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					if (bdate.trim().substring(5, 7).trim().equals("02")&& bdate.trim().substring(8, 10).trim().equals("29")) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				// Here the dates, staff values and filter values also pass through escapeLiteral,
				// which doubles single quotes, besides the Utils.pasteStr calls.
				tbdate = escapeLiteral(bdate.trim());
			} else {
				tbdate = "1900-01-01";
			}
			if (edate != null && !(edate.equals(""))) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if ((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0) {
					System.out
							.println("CoordOutstockBean:getCoordOutstockRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if (edate.trim().substring(5, 7).trim().equals("02")&& edate.trim().substring(8, 10).trim().equals("29")) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				tedate = escapeLiteral(edate.trim());
			} else {
				tedate = "3000-01-01";
			}

			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}
			// The restriction flag comes from element 5 of the Cbzeout parameters as in the list
			// query, with the same empty-vector behaviour.
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Cbzeout",tenantID);
			if (vectorModprm != null && vectorModprm.size() > 0) {
				// A blank element 5 becomes "F", which turns the caller restriction on.
				prmflg = vectorModprm.get(5).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}

			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
			if (stfinf != null && stfinf.size() > 0) {
				if (stfinf.get(0) == null) {
					stfnam = "";
				} else {
					stfnam = stfinf.get(0).toString().trim();
				}
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}

			// Only the flag value "F" adds the caller restriction; an empty flag from a missing
			// parameter vector adds none.
			if (prmflg.equals("F")) {

				// The staff name and code are escaped before use, unlike in getAllCoordOutstockh
				// where they are spliced as read.
				strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
						+ escapeLiteral(stfnam)
						+ "') or isnull(ch.c_operator,'')='"
						+ escapeLiteral(stfcod)
						+ "') ";
			}

			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			// The keyword gets Utils.pasteStr and Utils.specCharInSQL but not escapeLiteral, the
			// same treatment as in the list query.
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else {
				// This keyword clause leaves out the c_cannibalize staff name and the line goods
				// match, so for the same keyword the counts can differ from the rows
				// getAllCoordOutstockh lists.
				strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),''))"
						+ " like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),''))"
						+ " like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_inwahnum),''))"
						+ " like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(ch.c_cannioutdnum,''))"
						+ " like lower('%"
						+ helpmark
						+ "%')) ";
			}

			if (wahnum == null) {
				wahnum = "";
			} else {
				wahnum = wahnum.trim();
			}
			wahnum = Utils.pasteStr(wahnum);
			if (wahnum.equals("")) {
				strWahnum = "";
			} else {
				strWahnum = " and isnull(ch.c_wahnum,'')='" + escapeLiteral(wahnum)
						+ "' ";
			}

			if (inwahnum == null) {
				inwahnum = "";
			} else {
				inwahnum = inwahnum.trim();
			}
			inwahnum = Utils.pasteStr(inwahnum);
			if (inwahnum.equals("")) {
				strInwahnum = "";
			} else {
				strInwahnum = " and isnull(ch.c_inwahnum,'')='" + escapeLiteral(inwahnum)
						+ "' ";
			}

			if (cannioutdnum == null) {
				cannioutdnum = "";
			} else {
				cannioutdnum = cannioutdnum.trim();
			}
			cannioutdnum = Utils.pasteStr(cannioutdnum);
			if (cannioutdnum.equals("")) {
				strCanOutnum = "";
			} else {
				strCanOutnum = " and isnull(ch.c_cannioutdnum,'')='" + escapeLiteral(cannioutdnum)
						+ "' ";
			}
			// As in the list query, a keyword drops the warehouse and bill number filters.
			if (!strHelpMark.equals("")) {
				strInwahnum = "";
				strWahnum = "";
				strCanOutnum = "";
			}

			// Slot 0 counts every status except '0', using the same exclusion the list query
			// applies when its status is blank.
			strSql = "SELECT count(*) FROM DBA.tbs_cannibalizeoutdepoth as ch"
					+ " where ch.c_operatdate between '" + tbdate + "' and '" + tedate +
					"' and isnull(ch.c_status,'')!='0' "
					+ strstfinfo + strCanOutnum + strInwahnum + strWahnum + strHelpMark;
			// One column is declared, the count(*) value.
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) != null
						&& !al_Tmp2.get(0).toString().trim().equals("")) {
					// A null or blank count is stored as "0", so every filled slot holds a numeric
					// string.
					status[count]=al_Tmp2.get(0).toString().trim();
				} else {
					status[count]="0";
				}
				count++;
			}

			// Six more queries fill slots 1 to 6 with the counts for status 0 to 5, so slot 3
			// holds the count for status '2'; the slot for status 4 is also filled, though the
			// list labels have no code 4.
			for(int i=0;i<6;i++){
				strSql = "SELECT count(*) FROM DBA.tbs_cannibalizeoutdepoth as ch"
					+ " where ch.c_operatdate between '" + tbdate + "' and '" + tedate +
					"' and isnull(ch.c_status,'')='"+i+"' "
					+ strstfinfo + strCanOutnum + strInwahnum + strWahnum + strHelpMark;
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) != null
							&& !al_Tmp2.get(0).toString().trim().equals("")) {
						// The slot index is count, not i+1, so the mapping to statuses holds only
						// when every earlier query returned a row.
						status[count]=al_Tmp2.get(0).toString().trim();
					} else {
						status[count]="0";
					}
					count++;
				}
			}
		} catch (Exception ex) {
			log.writeLog(
					"ERROR",
					"",
					"",
					"CoordOutstockBean",
					"getCoordOutstockRecCount",
					"CoordOutstockBean--->getCoordOutstockRecCount():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {
				System.out
						.println("CoordOutstockBean-->getCoordOutstockRecCount():关闭数据库失败"
								+ e1.getMessage());
			}
		}
		return status;
	}

	/**
	 * Doubles each single quote so the value stays inside a quoted SQL literal, for example a'b
	 * becomes a''b; null becomes an empty string.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? "" : value.replace("'", "''");
	}


	/**
	 * Lists out-stock headers joined with their lines, one result row per line or one per header
	 * with no lines, filtered like getAllCoordOutstockh and paged the same way, but without
	 * returning a total count.
	 */
	public HashMap<Object, Object> searchAllCoordOut(String cannioutdnum, String cannibalize, String bdate,
			String edate, String operator, String inwahnum, String outwahnum, String goods, int pageCount,
			int pageIndex,String usrid) {

		DBManipulation1 dbManipulation = null; // 数据库查询、更新操作类
		HashMap<Object, Object> hm = null;

		ArrayList<Object> al_Tmp = new ArrayList<Object>();
		ArrayList<Object> al_Tmp2 = new ArrayList<Object>();
		ArrayList<Object> arraylist = new ArrayList<Object>();
		ArrayList<Object> stfinf = new ArrayList<Object>();
		Vector<Object> vectorModprm = null;

		String strstfinfo = "";//仓库权限的条件
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;
		String strSql = "";
		int count = 0;
		String strCannioutdnum = "";
		String strCannibalize = "";
		String strOperator = "";
		String strInwahnum = "";
		String strOutwahnum = "";
		String strGoods = "";  //货品查询条件

		String strcannioutnum    = "";//出库单号
		String stroperatdate     = "";//操作日期
		String stroperator       = "";//操作人
		String stroperatorman	 = "";//操作人姓名
		String strstatus         = "";//状态
		String strrecdat         = "";//出库日期
		String strinwahnum       = "";//调入仓库号
		String strinwahnam		 = "";//调入仓库名称
		String strwahnum	     = ""; //调出仓库号
		String strwahnam 	     = "";//调出仓库名称
		String strremark         = "";//注释
		
		String goonum     	     = "";//货品代码
		String goonam            = "";//货品名称
		String standard 	     = "";//规格
		String unit              = "";//单位
		String qty 		         = "";//数量
		String disqty            = "";//不良品数量
		String price 	 		 = "";//价格
		String amt				 = "";//总价
		String remark            = "";//备注

		try {
			hm = new HashMap<Object, Object>();
			dbManipulation = new DBManipulation1("usr");

			String datetime1 = "";//系统时间
			String datetimebefor = "";//系统时间前一个月
			SimpleDateFormat simpleDateFormat;

			//初始化或查询时,没有输入时间条件,则默认为最近的一个月
			if ("B".equals(bdate) || "E".equals(edate)) {
				// The sentinels "B" and "E" ask for the default window; either one replaces both
				// dates, so a real start date is dropped when the end is "E".
				Date date = new Date();
				datetime1 = new Timestamp(date.getTime()).toString();
				datetime1 = datetime1.substring(0, 10);
				// The cast on 1000 makes the product long: 1000*60*60*24*30 is 2,592,000,000,
				// which would overflow int, whose largest value is 2,147,483,647.
				long daytime1 = date.getTime() - (long) 1000 * 60 * 60 * 24 * 30;//获得前30天的毫秒数
				Date dates = new Date(daytime1); // 前30天的时间
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = simpleDateFormat.format(dates);
				// Both defaults are yyyy-MM-dd strings, so the parsing below treats them like
				// typed dates.
				bdate = datetimebefor;
				edate = datetime1;
			}

			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));

				if ((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0) {
					System.out.println("CoordOutstockBean:searchAllCoordOut()-->"
							+ "提示:你输入的开始日期是润年,2月份是29天!");
				} else {
					if (bdate.trim().substring(5, 7).trim().equals("02")
							&& bdate.trim().substring(8, 10).trim().equals("29")) {
						bdate = bdate.trim().substring(0, 8).trim() + "28";
					}
				}
				// Start gets 00:00:00.000 and end gets 23:59:59.000, so the whole end day is
				// included; single quotes are doubled directly here.
				tbdate = bdate.trim().replace("'", "''") + " 00:00:00.000";
			} else {
				// Without a start date the lower bound is 1900-01-01 with no time part.
				tbdate = "1900-01-01";
			}
			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if ((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0) {
					System.out.println("CoordOutstockBean:searchAllCoordOut()-->"
							+ "提示:你输入的结束日期是润年,2月份是29天!");
				} else {
					if (edate.trim().substring(5, 7).trim().equals("02")
							&& edate.trim().substring(8, 10).trim().equals("29")) {
						edate = edate.trim().substring(0, 8).trim() + "28";
					}
				}
				// Rows stamped after 23:59:59.000 but before midnight on the end day fall outside
				// this bound.
				tedate = edate.trim().replace("'", "''") + " 23:59:59.000";
			} else {
				tedate = "3000-01-01";
			}
			//得到参数权限
			if(usrid == null)
				usrid = "";
			else
				usrid = usrid.trim();	
			// The restriction flag follows the same Cbzeout parameter rules as the list and count
			// queries.
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Cbzeout",tenantID);
			if (vectorModprm != null && vectorModprm.size() > 0) {
				prmflg = vectorModprm.get(5).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}
			}
			/*获取仓库权限人的工号和名称*/
			stfinf = new ArrayList<Object>(usrPrmSesEJB.getUsrNamStf("", usrid));
			if (stfinf != null && stfinf.size() > 0) {
				if (stfinf.get(0) == null) {
					stfnam = "";
				} else {
					stfnam = stfinf.get(0).toString().trim();
				}
				if (stfinf.get(1) == null) {
					stfcod = "";
				} else {
					stfcod = stfinf.get(1).toString().trim();
				}
			}
			// As elsewhere, only "F" adds the caller restriction; the staff values get their
			// quotes doubled here.
			if(prmflg.equals("F")){
				strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from "
						+"tba_wahset where isnull(c_dir,'')='"+stfnam.replace("'", "''")+"') "
						+"or isnull(ch.c_operator,'')='"+stfcod.replace("'", "''")+"') ";
			}

			//出库单号
			if (cannioutdnum == null) {
				cannioutdnum = "";
			} else {
				cannioutdnum = cannioutdnum.trim();
			}
			cannioutdnum = Utils.pasteStr(cannioutdnum);
			cannioutdnum = Utils.specCharInSQL(cannioutdnum);
			if (cannioutdnum.equals("")) {
				strCannioutdnum = "";
			} else {
				// The bill number is a substring match here, unlike the exact match in
				// getAllCoordOutstockh.
				strCannioutdnum = " and isnull(ch.c_cannioutdnum,'') like '%"
						+ cannioutdnum + "%' ";
			}

			//合同号
			if (cannibalize == null) {
				cannibalize = "";
			} else {
				cannibalize = cannibalize.trim();
			}
			cannibalize = Utils.pasteStr(cannibalize);
			cannibalize = Utils.specCharInSQL(cannibalize);
			if (cannibalize.equals("")) {
				strCannibalize = "";
			} else {
				// The cannibalize argument filters c_contractnum by substring, not c_cannibalize.
				strCannibalize = " and isnull(ch.c_contractnum,'') like '%"
						+ cannibalize + "%' ";
			}

			//操作人
			if (operator == null) {
				operator = "";
			} else {
				operator = operator.trim();
			}
			operator = Utils.pasteStr(operator);
			operator = Utils.specCharInSQL(operator);
			if (operator.equals("")) {
				strOperator = "";
			} else {
				// The operator filter is exact, with null operators treated as empty.
				strOperator = " and isnull(ch.c_operator,'')='" + operator
						+ "' ";
			}

			//调入仓库
			if (inwahnum == null) {
				inwahnum = "";
			} else {
				inwahnum = inwahnum.trim();
			}
			inwahnum = Utils.pasteStr(inwahnum);
			inwahnum = Utils.specCharInSQL(inwahnum);
			if (inwahnum.equals("")) {
				strInwahnum = "";
			} else {
				strInwahnum = " and isnull(ch.c_inwahnum,'')='" + inwahnum
						+ "' ";
			}

			//调出仓库
			if (outwahnum == null) {
				outwahnum = "";
			} else {
				outwahnum = outwahnum.trim();
			}
			outwahnum = Utils.pasteStr(outwahnum);
			outwahnum = Utils.specCharInSQL(outwahnum);
			if (outwahnum.equals("")) {
				strOutwahnum = "";
			} else {
				strOutwahnum = " and isnull(ch.c_wahnum,'')='" + outwahnum
						+ "' ";
			}
			//货品号、货品名、规格
			if (goods == null) {
				goods = "";
			} else {
				goods = goods.trim();
			}
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			if (goods.equals("")) {
				// Without a goods filter the legacy *= outer-join operator keeps headers that have
				// no lines, so such headers still appear once with empty line fields.
				strGoods = "" +
						   " and ch.c_cannioutdnum *= isnull(cd.c_cannioutdnum,'') ";
			} else {
				// With a goods filter an inner join keeps only headers that have a line whose
				// name, number or standard contains the text, case-insensitively, and only those
				// lines appear.
				strGoods = " and ch.c_cannioutdnum = isnull(cd.c_cannioutdnum,'') " +
						   "and (lower(isnull(cd.c_goonam,'')) like lower('%" +goods+"%') " + 
						   " or lower(isnull(cd.c_goonum,'')) like lower('%" +goods+"%') " +
						   " or lower(isnull(cd.c_standard,'')) like lower('%" +goods+"%')) ";
			}

			// Each line column is wrapped in an if over a count of the bill's lines, so headers
			// without lines yield empty strings there; the date range applies to c_recdat rather
			// than c_operatdate.
			strSql = "select "

				+ "ch.c_cannioutdnum,substring(ch.c_operatdate,1,10),ch.c_operator,"
				+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as operatorman," 
				+ "ch.c_status,substring(ch.c_recdat,1,10),ch.c_cannibalize,ch.c_inwahnum,ch.c_remark,ch.c_wahnum,"
				+ "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam,"
				+ "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_inwahnum) as inwahnam,"

				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_goonum else '' endif as c_goonum," /*货品代码*/ 
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_goonam else '' endif as c_goonam," /*货品名称*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_standard else '' endif as c_standard," /*规格*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_unit else '' endif as c_unit," /*单位*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_qty else '' endif as c_qty," /*数量*/

				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_remark else '' endif as c_remark," /*备注*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_amt else '' endif as c_amt," /*总价*/
				+ "if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_price else '' endif as c_price," /*单价*/
				
				+ " if((select count(1) from tbs_cannibalizeoutdepotd as cd where cd.c_cannioutdnum=ch.c_cannioutdnum )>0) " 
				+ "then cd.c_disqty else '' endif as c_disqty " /*不良品数*/
				
				+ "from DBA.tbs_cannibalizeoutdepoth as ch , DBA.tbs_cannibalizeoutdepotd as cd "
				+ "where ch.c_recdat between '"+ tbdate + "' and '" + tedate + "' "
				+ strCannioutdnum + strCannibalize + strOperator + strInwahnum + strOutwahnum
				+ strstfinfo + strGoods
				+ "order by ch.c_operatdate desc ,ch.c_cannioutdnum desc";  
			// Twenty-one columns are read; position 6, c_cannibalize, is selected but not copied
			// into the result.
			al_Tmp = dbManipulation.execSQL(strSql, 21);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList<Object> al = new ArrayList<Object>();
				al_Tmp2 = (ArrayList<Object>) it.next();

				// Rows outside the requested page are skipped by the same window test as
				// getAllCoordOutstockh, with the count advanced after the test; the count is not
				// returned.
				if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
					if (al_Tmp2.get(0) == null) {
						strcannioutnum = "";
					} else {
						strcannioutnum = al_Tmp2.get(0).toString().trim();
					}

					if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
						stroperatdate = "";
					} else {
						stroperatdate = al_Tmp2.get(1).toString().trim();
					}

					if (al_Tmp2.get(2) == null) {
						stroperator = "";
					} else {
						stroperator = al_Tmp2.get(2).toString().trim();
					}

					if (al_Tmp2.get(3) == null) {
						stroperatorman = "";
					} else {
						stroperatorman = al_Tmp2.get(3).toString().trim();
					}

					// The labels here are always the Chinese ones, since this method does no
					// language lookup; code 4 and unknown numbers fall to the default.
					if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("")) {
						strstatus = "录入";
					} else {
						switch (Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
						case 0:
							strstatus = "作废";
							break;
						case 1:
							strstatus = "录入";
							break;
						case 2:
							strstatus = "确认";
							break;
						case 3:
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

					if (al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01")) {
						strrecdat = "";
					} else {
						strrecdat = al_Tmp2.get(5).toString().trim();
					}

					if (al_Tmp2.get(7) == null) {
						strinwahnum = "";
					} else {
						strinwahnum = al_Tmp2.get(7).toString().trim();
					}

					if (al_Tmp2.get(8) == null) {
						strremark = "";
					} else {
						strremark = al_Tmp2.get(8).toString().trim();
					}
					
					if (al_Tmp2.get(9) == null) {
						strwahnum = "";
					} else {
						strwahnum = al_Tmp2.get(9).toString().trim();
					}
					
					if (al_Tmp2.get(10) == null) {
						strwahnam = "";
					} else {
						strwahnam = al_Tmp2.get(10).toString().trim();
					}
					
					if (al_Tmp2.get(11) == null) {
						strinwahnam = "";
					} else {
						strinwahnam = al_Tmp2.get(11).toString().trim();
					}
					
					if (al_Tmp2.get(12) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(12).toString().trim();
					}
					
					if (al_Tmp2.get(13) == null) {
						goonam = "";
					} else {
						goonam = al_Tmp2.get(13).toString().trim();
					}
					
					if (al_Tmp2.get(14) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(14).toString().trim();
					}
					
					if (al_Tmp2.get(15) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(15).toString().trim();
					}
					
					if (al_Tmp2.get(16) == null) {
						qty = "";
					} else {
						qty = al_Tmp2.get(16).toString().trim();
					}
					
					
					if (al_Tmp2.get(17) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(17).toString().trim();
					}
					
					if (al_Tmp2.get(18) == null) {
						amt = "";
					} else {
						amt = al_Tmp2.get(18).toString().trim();
					}
					
					if (al_Tmp2.get(19) == null) {
						price = "";
					} else {
						price = al_Tmp2.get(19).toString().trim();
					}
					if (al_Tmp2.get(20) == null) {
						disqty = "";
					} else {
						disqty = al_Tmp2.get(20).toString().trim();
					}
					
					// Result order: number, operatdate, operator, operator name, status label,
					// recdat, inwahnum, remark, wahnum, wahnam, inwahnam, then goonum, goonam,
					// standard, unit, qty, line remark, amt, price, disqty.
					al.add(strcannioutnum);
					al.add(stroperatdate);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(strrecdat);
					al.add(strinwahnum);
					al.add(strremark);
					al.add(strwahnum);
					al.add(strwahnam);
					al.add(strinwahnam);
					
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(remark);
					al.add(amt);
					al.add(price);
					al.add(disqty);

					arraylist.add(al);
				}
				// The count covers every fetched row, including those outside the page.
				count++;
			}
			// Only Record is put in the map, so a caller needing a total must count separately.
			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CoordOutstockBean", "searchAllCoordOut",
					"CoordOutstockBean--->searchAllCoordOut():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("CoordOutstockBean-->searchAllCoordOut():关闭数据库失败"
						+ e.getMessage());
			}

		}
	}

	/**
	 * 更新库存事务
	 * 
	 */
	public boolean updCoordOutStockForStock(String wahnum, Vector coordoutstockd, String recmrk) {

		// The fresh bean assigned in the loop is replaced at once by the vector element.
		coordOutstockdBean coordoutstockdbean = null;
		String goonum = "";
		String qty = "";
		String disqty = "";
		String remark = "";
		// Starts false, so a blank wahnum, a null vector or an empty vector returns false without
		// calling renewalStock.
		boolean updflg = false;

		if (wahnum == null) {
			wahnum = "";
		} else {
			wahnum = wahnum.trim();
		}

		try {
			// wahnum is trimmed but not passed through Utils.pasteStr before it reaches
			// renewalStock.
			if (!wahnum.equals("") && coordoutstockd != null) {
				for (int i = 0; i < coordoutstockd.size(); i++) {
					coordoutstockdbean = new coordOutstockdBean();
					coordoutstockdbean = (coordOutstockdBean) coordoutstockd.get(i);
					goonum = coordoutstockdbean.getGoonum();
					qty = coordoutstockdbean.getQty();
					disqty = coordoutstockdbean.getDisqty();
					remark = coordoutstockdbean.getRemark();
					if (goonum == null) {
						goonum = "";
					} else {
						goonum = goonum.trim();
					}
					// Blank quantities are sent as "0", so renewalStock always receives numeric
					// text for qty and disqty when the bean held none.
					if (qty == null || qty.equals("")) {
						qty = "0";
					} else {
						qty = qty.trim();
					}
					if (disqty == null || disqty.equals("")) {
						disqty = "0";
					} else {
						disqty = disqty.trim();
					}
					// A null remark is sent as "0" rather than an empty string.
					if (remark == null) {
						remark = "0";
					} else {
						remark = remark.trim();
					}

					updflg = stock.renewalStock(wahnum, goonum, "", qty, "", "", remark, recmrk,disqty) && (i == 0 || updflg);
				} 
			} 
			// Any exception from renewalStock ends the loop, is logged and rethrown, and the lines
			// already processed keep their movements.
			return updflg;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CoordOutstockBean", "updCoordOutStockForStock",
					"CoordOutstockBean--->updCoordOutStockForStock():异常" + ex.getMessage());
			throw new EJBException(ex.getMessage());
		} 
	}

    /*根据出库单生成打印出库单头结点
    */
    public HashMap getCoordOutstockhprint(String cannioutdnum){

        // Opened inside the try; both the header query and the release use this single object.
        DBManipulation1 dbManipulation = null;
        coordOutstockhBean coordoutstockh = null;
        ArrayList h_Vct = new ArrayList();
        ArrayList al = new ArrayList();
        HashMap hm = new HashMap();
        String strcolumns = "";//表头字段
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strrecdat = "";
        String strcannibalize = "";
        String strcannibalizenam = "";
        String strwahman = "";
        String strwahnum = "";
        String strwahnam = "";
        String strinwahnum = "";
        String strinwahnam = "";
        String strremark = "";
        String strstatus = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            coordoutstockh = new coordOutstockhBean();

            if (cannioutdnum == null) cannioutdnum = "";
            else cannioutdnum = cannioutdnum.trim();
            cannioutdnum = Utils.pasteStr(cannioutdnum);

            // Same lookup as getOneCoordOutstockh plus cannibalizenam, the staff name for
            // c_cannibalize, at select position 9, which shifts the warehouse columns to 10
            // through 13.
            strSql = "select ch.c_cannioutdnum,substring(ch.c_operatdate,1,10),ch.c_operator,"+
                    "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+
                    "substring(ch.c_recdat,1,10),ch.c_status,ch.c_cannibalize,ch.c_remark,ch.c_wahman,"+
                    "(select cw.c_stfnam from ta_stfcod as cw where cw.c_stfnum = ch.c_cannibalize) as cannibalizenam,"+
                    "ch.c_wahnum,"+
                    "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
                    "ch.c_inwahnum,"+
                    "(select wat.c_wahnam from tba_wahset as wat where ch.c_inwahnum = wat.c_wahnum) as "+
                    "inwahnam from DBA.tbs_cannibalizeoutdepoth as ch where isnull(ch.c_cannioutdnum,'')='"+cannioutdnum+"' ";
            // Fourteen columns are declared to match the select list.
            al_Tmp = dbManipulation.execSQL(strSql,14);
            Iterator it = al_Tmp.iterator();
            // When no header matches, Record is an empty list while columns is still set, so a
            // print template sees names with no values.
            if(it.hasNext())
            {
                al_Tmp2 = (ArrayList)it.next();

                if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                    stroperatdate = "";
                else
                    stroperatdate = al_Tmp2.get(1).toString().trim();

                if(al_Tmp2.get(2) == null)
                    stroperator = "";
                else
                    stroperator = al_Tmp2.get(2).toString().trim();

                if(al_Tmp2.get(3) == null)
                    stroperatorman = "";
                else
                    stroperatorman = al_Tmp2.get(3).toString().trim();

                if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
                    strrecdat = "";
                else
                    strrecdat = al_Tmp2.get(4).toString().trim();

                if(al_Tmp2.get(5) == null)
                    strstatus = "";
                else
                    strstatus = al_Tmp2.get(5).toString().trim();

                if(al_Tmp2.get(6) == null)
                    strcannibalize = "";
                else
                    strcannibalize = al_Tmp2.get(6).toString().trim();
                // Text fields pass through Utils.ProcQuotForPage before they are added, while
                // dates, operator fields and status are added as read.
                strcannibalize = Utils.ProcQuotForPage(strcannibalize);

                if(al_Tmp2.get(7) == null)
                    strremark = "";
                else
                    strremark = al_Tmp2.get(7).toString().trim();
                strremark = Utils.ProcQuotForPage(strremark);

                if(al_Tmp2.get(8) == null)
                    strwahman = "";
                else
                    strwahman = al_Tmp2.get(8).toString().trim();
                strwahman = Utils.ProcQuotForPage(strwahman);

                if(al_Tmp2.get(9) == null)
                    strcannibalizenam = "";
                else
                    strcannibalizenam = al_Tmp2.get(9).toString().trim();
                strcannibalizenam = Utils.ProcQuotForPage(strcannibalizenam);

                if(al_Tmp2.get(10) == null)
                    strwahnum = "";
                else
                    strwahnum = al_Tmp2.get(10).toString().trim();
                strwahnum = Utils.ProcQuotForPage(strwahnum);

                if(al_Tmp2.get(11) == null)
                    strwahnam = "";
                else
                    strwahnam = al_Tmp2.get(11).toString().trim();
                strwahnam = Utils.ProcQuotForPage(strwahnam);

                if(al_Tmp2.get(12) == null)
                    strinwahnum = "";
                else
                    strinwahnum = al_Tmp2.get(12).toString().trim();
                strinwahnum = Utils.ProcQuotForPage(strinwahnum);

                if(al_Tmp2.get(13) == null)
                    strinwahnam = "";
                else
                    strinwahnam = al_Tmp2.get(13).toString().trim();
                strinwahnam = Utils.ProcQuotForPage(strinwahnam);

                // cannibalizenam moves to position 12, after wahman, so the list lines up with the
                // names in strcolumns.
                al.add(Utils.ProcQuotForPage(cannioutdnum));
                al.add(stroperatdate);
                al.add(stroperator);
                al.add(stroperatorman);
                al.add(strrecdat);
                al.add(strstatus);
                al.add(strcannibalize);
                al.add(strwahnum);
                al.add(strwahnam);
                al.add(strinwahnum);
                al.add(strinwahnam);
                al.add(strwahman);
                al.add(strcannibalizenam);
                al.add(strremark);
            }
            // The names match the list positions one to one; renaming or reordering a column means
            // changing both.
            strcolumns = "cannioutdnum,operatdate,operator,operatorman,recdat,status,cannibalize,wahnum,wahnam,inwahnum,inwahnam,wahman,cannibalizenam,remark";

            // Record is a single flat list of fourteen values, not a list of rows.
            hm.put("Record",al);
            hm.put("columns" ,strcolumns);

            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR","","","CoordOutstockBean","getCoordOutstockhprint","CoordOutstockBean--->getCoordOutstockhprint():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        }
        finally{
            try {
                dbManipulation.disConnect();
            }
            catch (Exception e) {
                System.out.println("CoordOutstockBean-->getCoordOutstockhprint():关闭数据库失败" + e.getMessage());
            }
        }
    }

    /*根据出库单生成打印出库单明细结点
    */
    public HashMap getCoordOutstockdprint(String cannioutdnum){
        Vector vct = null;
        coordOutstockdBean coordoutstockd = null;
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        // The header query runs first through getCoordOutstockhprint with its own connection
        // before this method opens its own.
        HashMap h=getCoordOutstockhprint(cannioutdnum);
        HashMap hm = new HashMap();
        String strcolumns = "";//表头字段
        String d_columns = "";
        String mark = "";
        int seq = 1;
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

        if (cannioutdnum == null) cannioutdnum = "";
        else cannioutdnum = cannioutdnum.trim();
        cannioutdnum = Utils.pasteStr(cannioutdnum);
        try {
            // The connection is opened even for a blank number; only the query depends on the
            // number.
            dbManipulation = new DBManipulation1("usr");

            // A blank number skips the query and returns an empty Record with the column names
            // still set.
            if (!cannioutdnum.equals("")) {
                vct = new Vector();
                // The select puts c_disqty last; the output order below follows d_columns instead
                // of the select order.
                strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  "
                        + "from tbs_cannibalizeoutdepotd where isnull(c_cannioutdnum,'')='" + cannioutdnum + "'";
                al_Tmp = dbManipulation.execSQL(strSql, 10);
                for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                    al_Tmp2 = (ArrayList) it.next();
                    ArrayList al = new ArrayList();
                    if (al_Tmp2.get(0) == null) seqno = "";
                    else seqno = al_Tmp2.get(0).toString().trim();
                    if (al_Tmp2.get(1) == null) goonum = "";
                    else goonum = al_Tmp2.get(1).toString().trim();
                    if (al_Tmp2.get(2) == null) goonam = "";
                    else goonam = al_Tmp2.get(2).toString().trim();
                    if (al_Tmp2.get(3) == null) standard = "";
                    else standard = al_Tmp2.get(3).toString().trim();
                    if (al_Tmp2.get(4) == null) unit = "";
                    else unit = al_Tmp2.get(4).toString().trim();
                    // Blank quantities print as 0 and blank disqty as 0, while blank price and
                    // amount print as 0.00.
                    if (al_Tmp2.get(5) == null) qty = "0";
                    else qty = al_Tmp2.get(5).toString().trim();
                    if (al_Tmp2.get(6) == null) remark = "";
                    else remark = al_Tmp2.get(6).toString().trim();
                    // A blank price string counts as missing as well as a null one, unlike the
                    // quantity checks, which only test for null.
                    if (al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals(""))
                        price = "0.00";
                    else
                        price = al_Tmp2.get(7).toString().trim();
                    if (al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals(""))
                        amt = "0.00";
                    else
                        amt = al_Tmp2.get(8).toString().trim();
                    if (al_Tmp2.get(9) == null) disqty = "0";
                    else disqty = al_Tmp2.get(9).toString().trim();

                    // Each line is a ten-element list in d_columns order: seqno, amt, price,
                    // goonum, goonam, standard, unit, qty, remark, disqty.
                    al.add(seqno);//序号
                    al.add(amt);//金额
                    al.add(price);//价格
                    al.add(goonum);//商品编号
                    al.add(goonam);//商品名称
                    al.add(standard);//规格
                    al.add(unit);//单位
                    al.add(qty);//申请数量
                    al.add(remark);//备注
                    al.add(disqty);//分配数量
                    arraylist.add(al);
                }
            }

            // The remark key here is remarkd, so the line remark has a key distinct from the
            // header's remark.
            d_columns = "seqno,amt,price,goonum,goonam,standard,unit,qty,remarkd,disqty";
            hm.put("Record",arraylist);
            hm.put("columns" ,d_columns);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR","","","CoordOutstockBean","getCoordOutstockdprint","CoordOutstockBean--->getCoordOutstockdByCanOutnumprint():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        }
        finally{
            try {
                dbManipulation.disConnect();
            }
            catch (Exception e) {
                System.out.println("CoordOutstockBean-->getCoordOutstockdprint():关闭数据库失败" + e.getMessage());
            }

        }
    }
    //根据出库单生成打印出库单头结点
    public HashMap getCoordOutstockh(String cannioutdnum){
        // Opened inside the try so a connection failure is logged and rethrown like a query
        // failure.
        DBManipulation1 dbManipulation = null;
        coordOutstockhBean coordoutstockh = null;
        ArrayList h_alys = new ArrayList();
        ArrayList al = new ArrayList();
        HashMap hm = new HashMap();
        String strcolumns = "";//表头字段
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strrecdat = "";
        String strcannibalize = "";
        String strwahman = "";
        String strwahnum = "";
        String strwahnam = "";
        String strinwahnum = "";
        String strinwahnam = "";
        String strremark = "";
        String strstatus = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            coordoutstockh = new coordOutstockhBean();

            if (cannioutdnum == null) cannioutdnum = "";
            else cannioutdnum = cannioutdnum.trim();
            cannioutdnum = Utils.pasteStr(cannioutdnum);

            // Same thirteen-column query as getOneCoordOutstockh, but returned as a flat list
            // rather than a bean, and with a separate operator entry.
            strSql = "select ch.c_cannioutdnum,substring(ch.c_operatdate,1,10),ch.c_operator,"+
                    "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+
                    "substring(ch.c_recdat,1,10),ch.c_status,ch.c_cannibalize,ch.c_remark,ch.c_wahman,"+
                    "ch.c_wahnum,"+
                    "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
                    "ch.c_inwahnum,"+
                    "(select wat.c_wahnam from tba_wahset as wat where ch.c_inwahnum = wat.c_wahnum) as "+
                    "inwahnam from DBA.tbs_cannibalizeoutdepoth as ch where isnull(ch.c_cannioutdnum,'')='"+cannioutdnum+"' ";
            al_Tmp = dbManipulation.execSQL(strSql,13);
            Iterator it = al_Tmp.iterator();
            // When no header matches, Record is an empty list and operator stays empty.
            if(it.hasNext())
            {
                al_Tmp2 = (ArrayList)it.next();

                if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                    stroperatdate = "";
                else
                    stroperatdate = al_Tmp2.get(1).toString().trim();

                if(al_Tmp2.get(2) == null)
                    stroperator = "";
                else
                    stroperator = al_Tmp2.get(2).toString().trim();

                if(al_Tmp2.get(3) == null)
                    stroperatorman = "";
                else
                    stroperatorman = al_Tmp2.get(3).toString().trim();

                if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
                    strrecdat = "";
                else
                    strrecdat = al_Tmp2.get(4).toString().trim();

                if(al_Tmp2.get(5) == null)
                    strstatus = "";
                else
                    strstatus = al_Tmp2.get(5).toString().trim();

                if(al_Tmp2.get(6) == null)
                    strcannibalize = "";
                else
                    strcannibalize = al_Tmp2.get(6).toString().trim();
                strcannibalize = Utils.ProcQuotForPage(strcannibalize);

                if(al_Tmp2.get(7) == null)
                    strremark = "";
                else
                    strremark = al_Tmp2.get(7).toString().trim();
                strremark = Utils.ProcQuotForPage(strremark);

                if(al_Tmp2.get(8) == null)
                    strwahman = "";
                else
                    strwahman = al_Tmp2.get(8).toString().trim();
                strwahman = Utils.ProcQuotForPage(strwahman);

                if(al_Tmp2.get(9) == null)
                    strwahnum = "";
                else
                    strwahnum = al_Tmp2.get(9).toString().trim();
                strwahnum = Utils.ProcQuotForPage(strwahnum);

                if(al_Tmp2.get(10) == null)
                    strwahnam = "";
                else
                    strwahnam = al_Tmp2.get(10).toString().trim();
                strwahnam = Utils.ProcQuotForPage(strwahnam);

                if(al_Tmp2.get(11) == null)
                    strinwahnum = "";
                else
                    strinwahnum = al_Tmp2.get(11).toString().trim();
                strinwahnum = Utils.ProcQuotForPage(strinwahnum);

                if(al_Tmp2.get(12) == null)
                    strinwahnam = "";
                else
                    strinwahnam = al_Tmp2.get(12).toString().trim();
                strinwahnam = Utils.ProcQuotForPage(strinwahnam);

                // The output moves remark and wahman after the warehouse fields;
                // getOnecoordOutstockXml reads positions 2 operator, 5 status, 6 cannibalize, 7
                // wahnum and 9 inwahnum from this list.
                al.add(Utils.ProcQuotForPage(cannioutdnum));
                al.add(stroperatdate);
                al.add(stroperator);
                al.add(stroperatorman);
                al.add(strrecdat);
                al.add(strstatus);
                al.add(strcannibalize);
                al.add(strwahnum);
                al.add(strwahnam);
                al.add(strinwahnum);
                al.add(strinwahnam);
                al.add(strwahman);
                al.add(strremark);
            }
            strcolumns = "cannioutdnum,operatdate,operator,operatorman,recdat,status,cannibalize,wahnum,wahnam,inwahnum,inwahnam,wahman,remark";

            hm.put("Record",al);
            hm.put("columns", strcolumns);
            // The operator code is also exposed under its own key so callers need not index into
            // Record.
            hm.put("operator", stroperator);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR","","","CoordOutstockBean","getCoordOutstockh","CoordOutstockBean--->getCoordOutstockh():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        }
        finally{
            try {
                dbManipulation.disConnect();
            }
            catch (Exception e) {
                System.out.println("CoordOutstockBean-->getCoordOutstockh():关闭数据库失败" + e.getMessage());
            }
        }
    }

	
	
		/**
		 * Description:查询协调出库单的信息
		 * @param usr_id 用户信息
		 * @param cannioutdnum 协调出库单编号
		 * @return HashMap 返回查询信息
		 * 			Record --> 表格主体内容
		 *			columns  --> 表格主体字段
		 * 			colShowName  --> 表格主体字段显示的名字
		 * 			al_h --> 表单主体内容
		 * 			h_columns --> 表单主体字段
		 */
		public HashMap getCoordOutstockhd(String usr_id,String cannioutdnum)
		{
			

			// Assigned but never read after creation; the rows go into arraylist instead.
			Vector vct = null;
				
			coordOutstockdBean coordoutstockd = null;
			DBManipulation1 dbManipulation = null;
			ArrayList arraylist = new ArrayList();
			// The header is read first through getCoordOutstockh with its own connection; its
			// Record and columns become al_h and h_columns in the result.
			HashMap hm_temp = getCoordOutstockh(cannioutdnum);
			HashMap hm = new HashMap();
			
			String strcolumns = "";//表格主体的字段
			String d_columns = "";//表格主体的字段
			
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			
			
			//表格主体字段
			String mark = "";//标志，每十四条记录显示用
			int seq=1;//序号
			
			String strSql = "";
			String seqno ="";         	//序号
			String goonum = "";       	//产品代码     
			String goonam = "";       	//产品名称      
			String standard = "";     	//规格        
			String unit = "";       	//单位          
			String qty = "";       		//数量   
			String disqty = ""; 	 	//不合格数量  
			String price = "";       	//单价 
			String amt = "";       		//金额         
			String remark = ""; 		//备注 
	        
			if (cannioutdnum == null)
				cannioutdnum = "";
			else
				cannioutdnum=cannioutdnum.trim();
			
			cannioutdnum=Utils.pasteStr(cannioutdnum);
			try{
				
				dbManipulation = new DBManipulation1("usr");
				//获得协调出库单货品明细表的数据
				if (!cannioutdnum.equals("")) {
					//从数据库获取原始数据
					vct = new Vector();
					// Same line query as getCoordOutstockdprint, but the output order below
					// follows d_columns with mark first.
					strSql="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty "
						 + " from tbs_cannibalizeoutdepotd where isnull(c_cannioutdnum,'')='"+cannioutdnum +"'" ;
					//执行strSql并将结果集放入列表中
					al_Tmp = (ArrayList)dbManipulation.execSQL(strSql,10);
					// Rows are processed in the order the database returns them, which also sets
					// the order of the mark groups.
					Iterator itr = al_Tmp.iterator();
					
					while (itr.hasNext()){
	
					al_Tmp2 = (ArrayList) itr.next();//查询到的每条记录的内容，包括记录的序号
						ArrayList al = new ArrayList();
	
						if(al_Tmp2.get(0)==null)
							seqno="";
						else
							seqno=al_Tmp2.get(0).toString().trim();
	
						if(al_Tmp2.get(1)==null)
							goonum="";
						else
							goonum=al_Tmp2.get(1).toString().trim();
	
						if(al_Tmp2.get(2)==null)
							goonam="";
						else
							goonam=al_Tmp2.get(2).toString().trim();

						if(al_Tmp2.get(3)==null)
							standard="";
						else
							standard=al_Tmp2.get(3).toString().trim();

						if(al_Tmp2.get(4)==null)
							unit="";
						else
							unit=al_Tmp2.get(4).toString().trim();

						// Blank quantities become 0, and blank price and amount become 0.00, as in
						// the print method.
						if(al_Tmp2.get(5)==null)
							qty="0";
						else
							qty=al_Tmp2.get(5).toString().trim();

						if(al_Tmp2.get(6)==null)
							remark="";
						else
							remark=al_Tmp2.get(6).toString().trim();
					
						if(al_Tmp2.get(7)==null||al_Tmp2.get(7).toString().trim().equals(""))
							price="0.00";
						else
							price=al_Tmp2.get(7).toString().trim();
					
						if(al_Tmp2.get(8)==null||al_Tmp2.get(8).toString().trim().equals(""))
							amt="0.00";
						else
							amt=al_Tmp2.get(8).toString().trim();
						
						if(al_Tmp2.get(9)==null)
							disqty="0";
						else
							disqty=al_Tmp2.get(9).toString().trim();
											
					
						// The mark groups rows by fourteen: with 30 rows the loop runs for i 1 and
						// 2, so rows 1-14 get "a", 15-28 get "1" and 29-30 get "2"; with 20 rows
						// only i 1 runs and rows 15-20 get "1".
						mark = "a";
						//转换标志，使每14条记录标注一个序号
						for (int i = 1; i < ((al_Tmp.size() / 14) + 1); i++)
						{
							if (seq > (14 * i))
							{
								mark = String.valueOf(i);
							}
						}
						
		                
						//标志   	序号   		产品代码    产品名称    	规格    	单位    数量    不合格数量    单价	       金额        备注     
						al.add(mark);
						al.add(seqno);
						al.add(goonum);
						al.add(goonam);
						al.add(standard); 
						al.add(unit);
						al.add(qty); 
						al.add(disqty); 
						al.add(price);
						al.add(amt);
						al.add(remark); 
					
						arraylist.add(al);
			            // seq counts rows from 1 and drives the mark grouping; it is separate from
			            // the stored seqno.
			            seq = seq + 1;
					}
				}
				//表格主体需要的字段
				d_columns="mark,seqno,goonum,goonam,standard,unit,qty,disqty,price,amt,remark"; 
				//国际化
				String language = new OptSesEJBBean().getOptUsrSet("DBA",usr_id,"LANGUAGEFLG");
				// Any language other than en-us, including a missing one, gets the Chinese display
				// names.
				language = Utils.nullToDefault(language,"zh-cn");

				// colShowName has the same eleven entries in the same order as d_columns;
				// getOnecoordOutstockXml splits both on commas and pairs them by index, so the two
				// must change together.
				String colShowName="";
				// The English and Chinese lists must keep eleven entries each, since the grid
				// builder indexes them by position.
				if("en-us".equals(language)){
					colShowName="Mark,"+
					"seqno,"+
					"Product code,"+
					"Product name,"+
					"Specifications,"+
					"Company,"+
					"Quantity,"+
					"Unqualified quantity,"+
					"Unit Price,"+
					"Amount of money,"+
					"Remarks"; 
				}else{
					colShowName="标记,"+
					"序号,"+
					"产品代码,"+
					"产品名称,"+
					"规格,"+
					"单位,"+
					"数量,"+
					"不合格数量,"+
					"单价,"+
					"金额,"+
					"备注"; 
				}
				
				// columns always equals d_columns, the line field names, not the header names.
				strcolumns = d_columns;

				hm.put("Record", arraylist);
				hm.put("columns",strcolumns);
				hm.put("colShowName",colShowName);//表格主体字段显示的名字
				// al_h is the header list from getCoordOutstockh, which is empty when no header
				// matched.
				hm.put("al_h",hm_temp.get("Record")); //表单主体内容
				hm.put("h_columns",hm_temp.get("columns")); //表单主体字段
				
				return hm;
				
			}catch (Exception ex) {
	            log.writeLog("ERROR", "", "", 
	                         "CoordOutstockBean", "getCoordOutstockhd", 
	                         "CoordOutstockBean--->getCoordOutstockhd():异常--->strSql="+strSql);
	            throw new EJBException(ex.getMessage());
	        } finally {
	            try {
	                dbManipulation.disConnect();
	            } catch (Exception e) {
	                System.out.println(
	                    "CoordOutstockBean-->getCoordOutstockdByCanOutnumprint():关闭数据库失败" +
	                    e.getMessage()
	                );
	            }
	        }
				
		}
		
		
		/**
		 * 作用：根据协调出库单改单取消
		 * 
		 * @param cannioutdnum 协调出库单编号
		 * @param coordoutstockh 协调出库单表头对象
		 * @param coordoutstock 协调出库产品明细对象集合
		 * @return boolean
		 */
		public boolean recoverOneCannioutdepot(String cannioutdnum, //出库单编号
				coordOutstockhBean coordoutstockh,//出库单对象表头信息
												//出库单对象表体信息
				Vector coordoutstock) throws EJBException {
	        
			// Both flags start true, so a skipped step counts as success.
			boolean updflg = true;
			boolean updflg2 = true;
			String wahnum = "";//仓库编号
	        
			if (cannioutdnum == null)
				cannioutdnum = "";
			else
				cannioutdnum=cannioutdnum.trim();
			
			// The bill number is normalized before use, but the header wahnum below is used
			// without trimming.
			cannioutdnum=Utils.pasteStr(cannioutdnum);
			// Read before the try, so a null header bean throws NullPointerException straight to
			// the caller rather than an EJBException, and a null wahnum fails inside the try on
			// equals.
			wahnum=coordoutstockh.getWahnum();
			try {
				
				// Reverses stock with the mark "OB" for every line through
				// updCoordOutStockForStock; an empty or null line vector makes that step return
				// false.
				if(!wahnum.equals(""))
				updflg=updCoordOutStockForStock(wahnum,coordoutstock,"OB");
			
				// The bill goes back to status "1"; a blank number skips this and counts as
				// success.
				if(!cannioutdnum.equals(""))
					updflg2=setCoordOutstockStatus(cannioutdnum, "1");
				//判断是否都执行成功
	            if (updflg && updflg2)
					return true;
				else
				{
					return false;
				}
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "",
				             "StockindepotBean",
				             "recoverOneStockIndepot",
				             "StockindepotBean--->recoverOneStockIndepot():异常--->" +
				             ex.getMessage());
				throw new EJBException(ex.getMessage());
			}
		}
		
		
		/**
		 * 作用：新增一个协调入库单
		 * 
		 * @param canniindnum 协调入库单编号
		 * @param status 协调入库状态
		 * @param coordoutstockh 协调出库单对象 
		 * @param coordoutstockd 协调入库单明细对象集合 
		 * @return boolean
		 */
		public boolean addOneCoordInstock(String canniindnum,
				String status,//协调入库状态
				coordOutstockhBean coordoutstockh, //出库单对象
				Vector coordoutstockd) {
			//标记各个方法是否执行成功
			boolean addflgh = true;
			// Each step flag starts true, so a blank in-stock number skips both inserts and
			// returns true.
			boolean addflgd = true;
			boolean updflg = true;
			String cannioutdnum = ""; //协调出库单号
			String wahnum="";
			try{
				if (canniindnum == null)
					canniindnum = "";
				else
					canniindnum = canniindnum.trim();

				if (status == null)
					status = "";
				else
					status = status.trim();

				// The number is only trimmed here; addOneCoordInstockh and addCoordInstockd each
				// pass it through Utils.pasteStr themselves.
				if (!canniindnum.equals("")) {
					// A null header skips the header insert but not the line insert, so lines can
					// be written without a header row.
					if (coordoutstockh != null)
						//新增协调入库主表
						addflgh = addOneCoordInstockh(canniindnum, coordoutstockh);
					// Lines are only written when a vector is given, whatever the header state.
					if (coordoutstockd != null) {
						if(coordoutstockh !=null){
							wahnum=coordoutstockh.getWahnum();//仓库编号
							// The out-stock number comes from the header bean; when it is not set,
							// addCoordInstockd skips the out-stock quantity update and the
							// out-stock status change.
							cannioutdnum=coordoutstockh.getCannioutdnum();//协调出库单号
							if (cannioutdnum==null)
								cannioutdnum = "";
							if (wahnum==null)
								wahnum = "";
						}
						
						//新增协调入库明细表
						addflgd = addCoordInstockd(canniindnum,cannioutdnum,coordoutstockd);
					}
				}
				// updflg never changes in this method, so the result depends on the two inserts
				// only.
				if (addflgh && addflgd && updflg)
					return true;
				else
					return false;
			}catch (Exception ex) {
	            log.writeLog("ERROR", "", "", 
	                         "CoordInstockBean", "addOneCoordInstock", 
	                         "CoordInstockBean--->addOneCoordInstock():异常--->" +
	                         ex.getMessage());
	            throw new EJBException(ex.getMessage());
	        }
		}

	
		
		/**
		 * 作用：新增一个协调入库单的主表
		 * 
		 * @param canniindnum 协调入库单编号
		 * @param coordoutstockh 协调出库单对象 
		 * @return boolean
		 */
		public boolean addOneCoordInstockh(String canniindnum, coordOutstockhBean coordoutstockh) {

			String strSql = "";
			String cannioutdnum = "";//协调出库单编号
			String operatdate = "";//操作日期
			String operator = "";//操作人
			String recdat="";//接收日期
			String cannibalize="";//改制事由
			String wahnum="";//收货仓库编号
			String wahman="";//收货仓库仓管人员
			String outwahnum="";//发货仓库编号
			String remark="";//备注
			
			// Stays false when the number is blank or the bean is null, since then no insert is
			// sent.
			boolean addflg = false;
			DBManipulation1 dbManipulation = null;

			try {
				dbManipulation = new DBManipulation1("usr");

				if (canniindnum == null)
					canniindnum = "";
				else
					canniindnum = canniindnum.trim();

				canniindnum = Utils.pasteStr(canniindnum);

				// The bean is required here even though addOneCoordInstock allows a null header.
				if (!canniindnum.equals("") && coordoutstockh != null) {
					//把属性赋值给成员变量
					operatdate = coordoutstockh.getOperatdate();//操作日期
					// An empty operatdate or recdat is stored as 1900-01-01, the same placeholder
					// used for out-stock headers.
					if (operatdate !=null&&!operatdate.equals(""))
						operatdate = operatdate.trim();
					else
						operatdate = "1900-01-01";
					operatdate=Utils.pasteStr(operatdate);
					operator = coordoutstockh.getOperator();//操作人
					if (operator == null)
						operator = "";
					else
						operator = operator.trim();
					operator=Utils.pasteStr(operator);
					
					recdat = coordoutstockh.getRecdat();//接收日期
					if (recdat !=null&&!recdat.equals(""))
						recdat = recdat.trim();
					else
						recdat = "1900-01-01";
					recdat=Utils.pasteStr(recdat);
					cannibalize=coordoutstockh.getCannibalize();//改制事由
					if (cannibalize==null)
						cannibalize = "";
					else
						cannibalize = cannibalize.trim();
					cannibalize=Utils.pasteStr(cannibalize);
					
					remark=coordoutstockh.getRemark();//备注
					if (remark==null)
						remark = "";
					else
						remark = remark.trim();
					remark=Utils.pasteStr(remark);
					
					// The columns are crossed relative to the out-stock header: c_wahman gets the
					// bean's inwahnam, c_wahnum gets inwahnum, and c_outwahnum gets the out-stock
					// wahnum.
					wahman=coordoutstockh.getInwahnam();//收货仓库仓管人员
					if (wahman==null)
						wahman = "";
					else
						wahman = wahman.trim();
					wahman=Utils.pasteStr(wahman);
					
					// The out-stock side's wahnum is kept in c_outwahnum so the in-stock header
					// records where the goods left from.
					outwahnum=coordoutstockh.getWahnum();//发货仓库编号
					if (outwahnum==null)
						outwahnum = "";
					else
						outwahnum = outwahnum.trim();
					outwahnum=Utils.pasteStr(outwahnum);
					
					// The bean's inwahnum becomes this bill's c_wahnum, so the in-stock bill is
					// keyed to the receiving side.
					wahnum=coordoutstockh.getInwahnum();
					if (wahnum==null)
						wahnum = "";
					else
						wahnum = wahnum.trim();
					wahnum=Utils.pasteStr(wahnum);
					
					cannioutdnum=coordoutstockh.getCannioutdnum();//协调出库单编号
				
					if (cannioutdnum==null)
						cannioutdnum = "";
					else
						cannioutdnum = cannioutdnum.trim();
					cannioutdnum=Utils.pasteStr(cannioutdnum);
					
					// The in-stock header always starts at status '1' and links back through
					// c_cannioutdnum, which updCoordoutStockQty joins on to find it.
					strSql =
							"insert DBA.tbs_cannibalizeindepoth (c_canniindnum" +
							",c_operatdate,c_operator" +
							",c_cannibalize,c_status" +
							",c_remark,c_outwahnum,c_recdat,c_wahnum,c_wahman,c_cannioutdnum" +
							") values (" +
							"'" + canniindnum + "'" +
							",'" + operatdate + "'" +
							",'" + operator + "'" +
							",'" + cannibalize + "'" +
							",'" + "1" + "'"+//协调入库状态
							",'" + remark + "'" +
							",'" +outwahnum + "'" +
							",'" + recdat + "'" +
							",'" + wahnum + "'" +
							",'" + wahman + "'" +
							",'" + cannioutdnum + "'" +
							")";

					//执行strSql
					addflg = dbManipulation.execUpdate(strSql);

				}

				return addflg;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", 
				             "CoordInstockBean", "addOneCoordInstockh", 
				             "CoordInstockBean--->addOneCoordInstockh():异常--->strSql=" +
				             strSql);
				throw new EJBException(ex.getMessage());
			}finally{
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					System.out.println(
			                "CoordInstockBean-->addOneCoordInstockh():关闭数据库失败" +
			                e.getMessage()
					);
				}
			}
		}
		
		/**
		 * 作用：新增一个协调入库单的明细表
		 * 
		 * @param canniindnum 协调入库单编号
		 * @param cannioutdnum 协调出库单编号
		 * @param coordoutstockd 协调入库明细对象集合 
		 * @return boolean
		 */
		public boolean addCoordInstockd(String canniindnum, String cannioutdnum,
				Vector coordoutstockd) {

			String strSql = "";  
	        String goonum = "";//产品代码
			String goonam = "";//产品名称
			String standard = "";//规格
			String unit ="";//单位
	        String qty ="";//数量
	        String disqty ="";//不合格数量
	        String price ="";//单价
	        String amt ="";//金额
	        String remark ="";//备注
	          
	        int seqno = 0 ; //序列号
	        // Starts true, so a blank number or null vector returns true without writing any rows.
	        boolean addflg = true;
			boolean updflg = true;
			DBManipulation1 dbManipulation = null;
			
			coordOutstockdBean coordoutstockdbean = null;//协调入库明细对象
	
			try {
				dbManipulation = new DBManipulation1("usr");
				//校验参数
				if (canniindnum == null)
					canniindnum = "";
				else
	                canniindnum = canniindnum.trim();

	            //把特殊字符转义   
		        canniindnum = Utils.pasteStr(canniindnum);
				
				// All lines are inserted before updCoordoutStockQty runs, so the sums it reads
				// already include this bill's new rows.
				if (!canniindnum.equals("") && coordoutstockd != null) {
					
					// Lines are numbered 1 to n by vector position, as on the out-stock side.
					for (int i = 0; i < coordoutstockd.size(); i++) {
	
						// The in-stock seqno restarts at 1 for each bill, independent of the
						// out-stock line numbers.
						seqno = i + 1;
						coordoutstockdbean = new coordOutstockdBean();
						coordoutstockdbean = 
								(coordOutstockdBean)coordoutstockd.get(i);
						
						goonum= coordoutstockdbean.getGoonum();//产品代码
						goonam= coordoutstockdbean.getGoonam();//产品名称
						standard = coordoutstockdbean.getStandard();//规格
						unit = coordoutstockdbean.getUnit();//单位
						qty = coordoutstockdbean.getQty();//数量
						disqty=coordoutstockdbean.getDisqty();//不合格数量
						price=coordoutstockdbean.getPrice();//单价
						amt=coordoutstockdbean.getAmt();//金额
						remark=coordoutstockdbean.getRemark();//备注
					      
						if (goonum ==null)
							goonum ="";
						else
							goonum = goonum.trim();
						// Text fields pass through Utils.specialCharForSave and Utils.pasteStr,
						// numbers only through Utils.pasteStr, the same split as
						// addCoordOutstockd.
						goonum=Utils.specialCharForSave(goonum);
						goonum=Utils.pasteStr(goonum);
						
						if (goonam ==null)
							goonam ="";
						else
							goonam = goonam.trim();
						goonam=Utils.specialCharForSave(goonam);
						goonam=Utils.pasteStr(goonam);
						
						if (standard ==null)
							standard ="";
						else
							standard = standard.trim();
						standard=Utils.specialCharForSave(standard);
						standard=Utils.pasteStr(standard);
						
						if (unit==null)
							unit="";
						else
							unit=unit.trim();
						unit=Utils.specialCharForSave(unit);
						unit=Utils.pasteStr(unit);
						
						
						if (qty ==null)
							qty ="";
						else
							qty = qty.trim();
						qty=Utils.pasteStr(qty);
						
						if (disqty ==null)
							disqty ="";
						else
							disqty = disqty.trim();
						disqty=Utils.pasteStr(disqty);
						
						if (price ==null)
							price ="";
						else
							price = price.trim();
						price=Utils.pasteStr(price);
						
						if (amt ==null)
							amt ="";
						else
							amt = amt.trim();
						amt=Utils.pasteStr(amt);
						
						if (remark ==null)
							remark ="";
						else
							remark = remark.trim();
						remark=Utils.specialCharForSave(remark);
						remark=Utils.pasteStr(remark);
						
	
						// Values are quoted like text, so an empty quantity is sent as an empty
						// string literal.
						strSql = "insert DBA.tbs_cannibalizeindepotd (c_canniindnum" +
								",c_seqno,c_goonum" +
								",c_goonam,c_remark" +
								",c_unit,c_qty" +
								",c_disqty,c_price,c_amt" +
								") values(" +
								"'" + canniindnum + "'" +
								",'" + seqno + "'" +
								",'" + goonum + "'" +
								",'" + goonam + "'" +
								",'" + remark + "'" +
								",'" + unit + "'" +
								",'" + qty + "'" +
								",'" + disqty + "'" +
								",'" + price + "'" +
								",'" + amt + "'" +
								")";
						//执行插入协调入库单货品明细表的信息
						addflg = dbManipulation.execUpdate(strSql);
					}
					
					//修改协调出库单的数量
					updflg = updCoordoutStockQty(cannioutdnum, coordoutstockd, false);
				}
	
				// updflg comes from updCoordoutStockQty called with strsign false after the
				// inserts, so the out-stock lines get the plain sums and the out-stock bill is set
				// to status "5".
				if (addflg&&updflg)
					return true;
				else
					return false;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", 
				             "CoordInstockBean", "addCoordInstockd", 
				             "CoordInstockBean--->addCoordInstockd():异常--->strSql=" +
				             strSql);
				throw new EJBException(ex.getMessage());
			}finally{
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					System.out.println(
			                "CoordInstockBean-->addCoordInstockd():关闭数据库失败" +
			                e.getMessage()
					);
				}
			}
			
		}
		
		/**
		 * 作用：修改一个协调入库单的状态为 status 
		 * 
		 * @param canniindnum 协调入库单编号
		 * @param status 协调入库单状态
		 * @return boolean 是否修改成功
		 */
		public boolean setCoordInstockStatus(String canniindnum,String status) {
			
			DBManipulation1 dbManipulation = null;
			String strSql = "";
			// Stays false when the number is blank; otherwise it takes the result of the last
			// update sent.
			boolean updflg = false;
			
			try {
				dbManipulation = new DBManipulation1("usr");
				
				if (canniindnum == null)
					canniindnum = "";
				else
					canniindnum = canniindnum.trim();
	            //把特殊字符转义   
				canniindnum=Utils.pasteStr(canniindnum);
				// A blank in-stock number returns false without updating.
				if (!canniindnum.equals("")) {
	                //定义更新规则
					if (status == null)
						status = "";
					else
						status = status.trim();
					// The status is written as given, without checking it against known codes.
					status = Utils.pasteStr(status);

					// The in-stock header is matched with isnull, so a blank number would match
					// rows with null numbers if it got this far.
					strSql = "update DBA.tbs_cannibalizeindepoth set c_status='" +
					status + "'" + " where isnull(c_canniindnum,'')='" +
							canniindnum + "'";
					//执行strSql
					updflg = dbManipulation.execUpdate(strSql);
					// Confirming ("2") stamps c_recdat with the current time to the second, as
					// setCoordOutstockStatus does for out-stock headers; the second update's
					// result becomes the return value.
					if(updflg && status.equals("2")){//当协调入库单被确认的时候修改确认时间
						Date  date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				        String datetime = sdf.format(date);
				        Timestamp date_v= Timestamp.valueOf(datetime);
						
						strSql = "update DBA.tbs_cannibalizeindepoth set c_recdat='" +
						date_v + "'" + " where isnull(c_canniindnum,'')='" +
								canniindnum + "'";
						updflg = dbManipulation.execUpdate(strSql);
					}
				}
				// Returned from inside the try after both updates; finally still releases the
				// connection.
				return updflg;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", 
				             "CoordInstockBean", "setCoordInstockStatus", 
				             "CoordInstockBean--->setCoordInstockStatus():异常--->strSql=" +
				             strSql);
				throw new EJBException(ex.getMessage());
			}finally{
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					System.out.println(
			                "CoordInstockBean-->setCoordInstockStatus():关闭数据库失败" +
			                e.getMessage()
					);
				}
			}
		}

	/**
	 * Recomputes c_stockinqty and c_stockindisqty on each listed out-stock line from the in-stock
	 * lines linked to the bill, optionally minus the given quantities, then marks the bill status
	 * "5".
	 */
	public boolean updCoordoutStockQty(String cannioutdnum,// 下传单号
				Vector coordoutstockd,// 子参数
				boolean strsign// true：数量取负
				) {
		coordOutstockdBean coordoutstockdbean = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String goonum = "";// 货号
		String stockinqty = "";// 调补数量
		String stockindisqty = "";// 调补件数
		String strstockinqty = "";
		String strstockindisqty = "";
		String tmpstockinqty="";
		String sumqty = "";
		String sumdisqty = "";
		// Both flags start true; the method returns false only when a run update or the status
		// change reports false.
		boolean updflg = true;
		boolean updflg2 = true;
		if (cannioutdnum == null)
			cannioutdnum = "";
		else {
			cannioutdnum = cannioutdnum.trim();
		}
		// Normalization happens before the try, so a blank number skips all work and returns true.
		cannioutdnum = Utils.pasteStr(cannioutdnum);
		try {
			dbManipulation = new DBManipulation1("usr");
			// For a blank number or null vector nothing runs and true is returned; otherwise the
			// bill ends at status "5" after the loop, however the sums compare with the out
			// quantities.
			if (!cannioutdnum.equals("") && coordoutstockd != null) {
				for (int i = 0; i < coordoutstockd.size(); i++) {
					coordoutstockdbean = new coordOutstockdBean();
					coordoutstockdbean = (coordOutstockdBean) coordoutstockd.get(i);
					goonum = coordoutstockdbean.getGoonum();
					stockinqty = coordoutstockdbean.getQty();
					stockindisqty = coordoutstockdbean.getDisqty();
					if (goonum == null)
						goonum = "";
					else {
						goonum = goonum.trim();
					}
					goonum = Utils.pasteStr(goonum);
					// Blank quantities become "0", so negatedTerm always receives numeric text
					// unless the bean holds non-numeric text.
					if (stockindisqty == null || stockindisqty.equals(""))
						stockindisqty = "0";
					else {
						stockindisqty = stockindisqty.trim();// 件数
					}
					if (stockinqty == null || stockinqty.equals(""))
						stockinqty = "0";
					else {
						stockinqty = stockinqty.trim();// 数量
					}
					// With strsign false both terms stay empty and the columns get the plain sums;
					// with true each line's own quantity is subtracted in SQL, so sum 12 and qty 5
					// give c_stockinqty=12-5, which is 7.
					if (strsign) {
						strstockinqty = negatedTerm(stockinqty);// 调拨数量（取销账-单据数量）
						strstockindisqty = negatedTerm(stockindisqty);// 调拨件数(取销账-单据件数)
					}
					
					// Sums qty and disqty over in-stock lines whose header is not voided, links to
					// this out-stock bill, and has the same goonum as an out-stock line of the
					// bill.
					strSql = "select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0) from DBA.tbs_cannibalizeoutdepotd as dad, DBA.tbs_cannibalizeindepoth as doh,DBA.tbs_cannibalizeindepotd as dod where doh.c_canniindnum=dod.c_canniindnum and " 
							+"doh.c_cannioutdnum=dad.c_cannioutdnum  and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_cannioutdnum,'')='"+cannioutdnum+"' " 
							+ " and isnull(dad.c_goonum,'')='"+goonum+"' ";
					
					// Two columns are declared, the two sums, each wrapped in isnull so no match
					// gives 0.
					al_Tmp = dbManipulation.execSQL(strSql, 2);
					Iterator it = al_Tmp.iterator();
					// An aggregate query always returns a row, so the update below runs for every
					// line.
					if (it.hasNext()) {
						al_Tmp2 = (ArrayList) it.next();
						if (al_Tmp2.get(0) == null)
							sumqty = "0";
						else
							sumqty = al_Tmp2.get(0).toString().trim();
						if (al_Tmp2.get(1) == null)
							sumdisqty= "0";
						else
							sumdisqty = al_Tmp2.get(1).toString().trim();
						
						// The sums are spliced unquoted so that the optional signed term is
						// evaluated by the database as arithmetic.
						strSql="update DBA.tbs_cannibalizeoutdepotd set c_stockinqty="+sumqty
							+strstockinqty+",c_stockindisqty="+sumdisqty+strstockindisqty+
							" where isnull(c_cannioutdnum,'')='"+ cannioutdnum
							+ "' and isnull(c_goonum,'')='"+ goonum + "'";
						updflg = dbManipulation.execUpdate(strSql);
					}
					
					
				}
				// 更新单据状态为“5”
				updflg2=setCoordOutstockStatus(cannioutdnum,"5");
			}

			// A false from the last line update or from the status change makes the method return
			// false; otherwise the end of the method returns true.
			if (!updflg||!updflg2)
				return false;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CoordInstockBean", "updCoordoutStockQty", "CoordInstockBean--->updCoordoutStockQty():异常--->strSql="+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("CoordInstockBean-->updCoordoutStockQty():关闭数据库失败" + e.getMessage());
			}
		}
		// Reached when both flags are true, including when nothing ran.
		return true;
	}

	/**
	 * Builds a signed SQL term that subtracts qty: "5" gives "-5", "-3" gives "+3", and "0" gives
	 * "+0"; new BigDecimal rejects non-numeric text with NumberFormatException, which the caller
	 * turns into EJBException.
	 */
	private static String negatedTerm(String qty) {
		BigDecimal value = new BigDecimal(qty).negate();
		// toPlainString avoids exponent notation, so a value such as 1E+3 is written as 1000 and
		// stays valid SQL arithmetic.
		return (value.signum() < 0 ? "" : "+") + value.toPlainString();
	}

	/**
	 * Stores printflg in c_print for one out-stock header; a blank bill number returns false
	 * without updating.
	 */
	public boolean setPrint(String cannioutdnum,// 调补单号
			String printflg			//	打印状态
			) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (cannioutdnum == null)
				cannioutdnum = "";
			else {
				cannioutdnum = cannioutdnum.trim();
			}
			cannioutdnum = Utils.pasteStr(cannioutdnum);
			// The flag is only normalized after the number check, so a blank number never reaches
			// the update.
			if (!cannioutdnum.equals("")) {
				if(printflg==null)
					printflg="";
				else
					printflg=printflg.trim();
				// 转义单引号，防止SQL注入
				printflg = printflg.replace("'", "''");
				// A null printflg is stored as an empty string.
				strSql = "update DBA.tbs_cannibalizeoutdepoth set "+
						" c_print='"+printflg+"'"+ 
						" where isnull(c_cannioutdnum,'')='"+ cannioutdnum+ "'";
				
				updflg = dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuIndepotBean",
					"setManuIndepotStatus",
					"ManuIndepotBean--->setManuIndepotStatus():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("ManuIndepotBean-->setManuIndepotStatus():关闭数据库失败"
						+ e.getMessage());
			}
		}
		return updflg;
	}
	
	/**
	 * 根据调拨单号获得单据信息xml形式
	 * 
	 * @param cannioutdnum
	 *            调拨单号
	 * @param addOrupd
	 *            upd为更改，add为新增
	 * @param usr_id
	 *            用户名
	 * @param usrnam
	 *            用户名
	 * @param stfcod
	 *            用户编码
	 * @param prmflg
	 *            权限标识
	 * @return xml格式的单据信息
	 */
	public StringBuffer getOnecoordOutstockXml(String cannioutdnum, String addOrupd,
			String usr_id, String usrnam, String stfcod, String prmflg,
			String cfmflg, String priflg, String stfcod_cst_id) {

		// The buffer is returned only on success; any failure is logged and rethrown instead.
		StringBuffer strXML = new StringBuffer();
		try {
			
			// Header and lines come from getCoordOutstockhd for the number passed in; in add mode
			// that number is replaced afterwards, so the grid rows belong to the number given by
			// the caller.
			HashMap map = getCoordOutstockhd(usr_id, cannioutdnum);

			// columns and colShowName are always present in that map, even when no lines were
			// found.
			String columns = map.get("columns").toString().trim();
			String colShowName = map.get("colShowName").toString();
			// 更新
			ArrayList al_h = null;
			Vector vctStfcod = null;
	
			// al_h is set only for "upd"; every later read of al_h is guarded by an addOrupd test.
			if ("upd".equals(addOrupd)) {
				al_h = (ArrayList) map.get("al_h");
			}else{
				// Element 1 of the vector returned for the Cbzeout key becomes the new out-stock
				// number shown in add mode.
				Vector vc = BillNum.getBillNumSe("Cbzeout");
				cannioutdnum = (String) (vc.get(1));
			}
			// h_columns holds the thirteen header names from getCoordOutstockh, whose positions
			// the form loop tests by index.
			String h_column = map.get("h_columns").toString();
			String[] col_names = columns.split(",");
			String[] colShowNames = colShowName.split(",");
			String[] h_columns = h_column.split(",");

			// 明细
			ArrayList arraylist = (ArrayList) map.get("Record");
			// Read in groups of four per warehouse: element 4k is the code used as the option
			// value and 4k+1 its label; the other two are not used here.
			Vector vwahset= stock.getAllWahSetInfo();// 仓库列表
			// Read in pairs: element 2k is the staff code used as the option value and 2k+1 the
			// name.
			vctStfcod = gesManSes.getAllStfcod(stfcod_cst_id);
			
			// 输出xml
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			
			// 根据对应语言选择
			String language = new OptSesEJBBean().getOptUsrSet("DBA", usr_id, "LANGUAGEFLG");
			// The language flag picks only the page title here; the grid names already come
			// localized from getCoordOutstockhd.
			language = Utils.nullToDefault(language, "zh-cn");
			
				strXML.append("<metadata category=\"page\">");
				// A mode other than "upd" or "add" writes no title item.
				if ("upd".equals(addOrupd))
				{
					if("en-us".equals(language))
					{
						strXML.append("<item name=\"title\">Edit and allocate a library</item>");
					}else
					{
						strXML.append("<item name=\"title\">编辑调拨出库单</item>");
					}
					
				}
				else if ("add".equals(addOrupd)) {
					if("en-us".equals(language))
					{
						strXML.append("<item name=\"title\">New allocation of a single</item>");
					}else
					{
						strXML.append("<item name=\"title\">新增调拨出库单</item>");
					}
				}
				strXML.append("</metadata>");
			
			strXML.append("<setting>");
			// The flags passed in are echoed into the setting block so the page can read them
			// back.
			strXML.append("<item name=\"prmflg\">" + prmflg + "</item>");
			strXML.append("<item name=\"cfmflg\">" + cfmflg + "</item>");
			strXML.append("<item name=\"priflg\">" + priflg + "</item>");

			strXML.append("<item name=\"usr_id\">" + usr_id + "</item>");
			// pageAction carries the mode, so the page knows whether it is editing or adding.
			strXML.append("<item name=\"pageAction\">" + addOrupd + "</item>");
			strXML.append("<item name=\"usrnam\">" + usrnam + "</item>");
			
			// 新增时状态为1
			if ("upd".equals(addOrupd))
				strXML.append("<item name=\"status\">" + al_h.get(5) + "</item>");
			else
				strXML.append("<item name=\"status\">" + 1 + "</item>");
			
			strXML.append("<item name=\"stfcod\">" + stfcod + "</item>");
			// In add mode this is the newly issued number; in edit mode the number passed in.
			strXML.append("<item name=\"cannioutdnum\">" + cannioutdnum + "</item>");
			
			if ("upd".equals(addOrupd))
				strXML.append("<item name=\"operator\">" + al_h.get(2) + "</item>");
			else 
				strXML.append("<item name=\"operator\">" + stfcod + "</item>");
			strXML.append("</setting>");

			strXML.append("<metadata category=\"form\">");
			
			// Header fields follow h_columns order; positions 6, 7 and 9 (cannibalize, wahnum,
			// inwahnum) become select lists of one empty required item followed by one item per
			// option, with the stored value marked selected.
			for (int i = 0; i < h_columns.length; i++) {
				if ("upd".equals(addOrupd)) {
					if (al_h != null) {
						// In edit mode the cannibalize staff code stored at al_h position 6 is the
						// one preselected.
						if (i == 6) {// 经办人
							strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\"  value=\"\"></item>");
				
							// For each pair, the even element opens an item with value set to the
							// code, and the odd element writes the name and closes the item.
							for (int x = 0; x < vctStfcod.size(); x++) {
								if (x%2==0)
								{
									// The comparison uses String.valueOf, so a null al_h entry
									// compares as the text null.
									if ((vctStfcod.get(x).toString().trim()).equals(String.valueOf(al_h.get(i)))) 
									{
										strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\""+ vctStfcod.get(x)+ "\" selected=\"selected\">");
									}
									else
									{
										strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vctStfcod.get(x) + "\">");
									}
			                     }
								else if (x%2==1)
								{
									// The label is trimmed before it is written, while the value
									// attribute is written untrimmed.
									strXML.append(vctStfcod.get(x)==null?"":vctStfcod.get(x).toString().trim()+ "</item>");
								}
							}
						}
						else if (i == 7) {// 调入仓库
							// Position 7 is wahnum; the stored code is matched against element 4k
							// of the warehouse list.
							strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
							for (int x = 0; x < vwahset.size(); x++) {
								if (x%4==0)
								{
									// Both sides are trimmed before comparing, so padding in
									// stored codes does not stop the match.
									if ((al_h.get(i).toString().trim()).equals(vwahset.get(x).toString().trim())) 
									{
										strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x)+ "\" selected=\"selected\">");
									}
									else
									{
										strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x) + "\">");
									}
			                     }
								else if (x%4==1)
								{
									strXML.append(vwahset.get(x)==null?"":vwahset.get(x).toString().trim()+ "</item>");
								}
							}
						} 
						
						else if (i == 9) {// 存货单位
							// Position 9 is inwahnum and uses the same warehouse option list as
							// position 7.
							strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
							for (int x = 0; x < vwahset.size(); x++) {
								if (x%4==0)
								{
									if ((al_h.get(i).toString().trim()).equals(vwahset.get(x).toString().trim())) 
									{
										strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x)+ "\" selected=\"selected\">");
									}
									else
									{
										strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x) + "\">");
									}
			                     }
								else if (x%4==1)
								{
									strXML.append(vwahset.get(x)==null?"":vwahset.get(x).toString().trim()+ "</item>");
								}
							}

						} else {
							// Position 0, the bill number, is marked required; other plain fields
							// are XML-escaped values from al_h, including positions 8 and 10, the
							// warehouse names.
							if (i == 0) {
								strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\">"
										+ Utils.specialCharForXml(al_h.get(i)==null?"":al_h.get(i).toString().trim())+ "</item>");
							} else {
								strXML.append("<item name=\"" + h_columns[i]+ "\">"
										+ Utils.specialCharForXml(al_h.get(i)==null?"":al_h.get(i).toString().trim())+ "</item>");
							}
						}
					}
				} else {
					// In add mode defaults are filled: the new number, today's date for operatdate
					// and recdat, stfcod as operator and as the preselected cannibalize staff,
					// usrnam as the operator's name and status 1.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					if (i == 0) {
						strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" >"
								+ Utils.specialCharForXml(cannioutdnum)+ "</item>");
					} else if (i == 1) {// 建单日期
						// The formatter yields yyyy-MM-dd, matching the ten-character dates the
						// readers return.
						String now = format.format(new Date());
						strXML.append("<item name=\"" + h_columns[i]+ "\">" + now + "</item>");
					} else if (i == 2) {
						strXML.append("<item name=\"" + h_columns[i]+ "\">" + stfcod + "</item>");
					} else if (i == 3) {// 建单人
						strXML.append("<item name=\"" + h_columns[i]+ "\">" + usrnam + "</item>");
					} else if (i == 4) {// 处理日期
						strXML.append("<item name=\"" + h_columns[i]+ "\">"+ format.format(new Date()) + "</item>");
					} else if (i == 5) {// 状态

						// New bills show status 1, the same value addOneCoordOutstockh writes.
						strXML.append("<item name=\"" + h_columns[i]+ "\">" + "1" + "</item>");
					} else if (i == 6) {// 经办人
						strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
						for (int x = 0; x < vctStfcod.size(); x++) {
							if (x%2==0)
							{
								// The caller's stfcod is preselected as the cannibalize staff for
								// a new bill.
								if (stfcod.equals(vctStfcod.get(x).toString().trim())) 
								{
									strXML.append("<item name=\""+ h_columns[i]+ "\" required=\"true\" value=\""+ vctStfcod.get(x)+ "\" selected=\"selected\">");
								}
								else
								{
									strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vctStfcod.get(x) + "\">");
								}
		                     }
							else if (x%2==1)
							{
								strXML.append(vctStfcod.get(x)==null?"":vctStfcod.get(x).toString().trim()+ "</item>");
							}
						}
					} else if (i == 7) {
						// 调入仓库
						strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
						// No warehouse is preselected for a new bill, so only the empty item and
						// the options are written.
						for (int x = 0; x < vwahset.size(); x++) {
							if (x%4==0)
							{
									strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x) + "\">");
			                 }
							else if (x%4==1)
							{
								strXML.append(vwahset.get(x)==null?"":vwahset.get(x).toString().trim()+ "</item>");
							}
						}
						
					} else if (i == 9) {
						// 存货单位
						strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\"\"></item>");
						 for (int x = 0; x < vwahset.size(); x++) {
							 if (x%4==0)
							 {
									 strXML.append("<item name=\"" + h_columns[i]+ "\" required=\"true\" value=\""+ vwahset.get(x) + "\">");
				                 }
							 else if (x%4==1)
							 {
								 strXML.append(vwahset.get(x)==null?"":vwahset.get(x).toString().trim()+ "</item>");
							 }
						 }
					} else {
						// The remaining positions (8, 10, 11, 12) are written as empty items in
						// add mode.
						strXML.append("<item name=\"" + h_columns[i]+ "\">"+ "</item>");
					}
				}
			}

			strXML.append("</metadata>");

			// 明细部分
			strXML.append("<metadata category=\"grid\">");
			// The grid id oGrid is shared with the warehouse picker XML below.
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");
			// The first three head columns are fixed: a counter, a master checkbox and the hidden
			// original seqno.
			strXML.append("<column type=\"cntr\" id=\"cntr\"  sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML.append("<column type=\"ro\" id=\"seqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");

			// Starting at 2 skips mark and seqno, since the fixed seqno column covers the original
			// sequence: positions 2-5 (goonum to unit) are read-only, 6-9 (qty, disqty, price,
			// amt) editable with numeric sort, and 10 remark is free text.
			for (int i = 2; i < colShowNames.length; i++) {
				// Editable columns are exactly the four numeric fields, so changing which fields a
				// user can edit means changing these bounds.
				if (i > 5 && i < 10) {
					
					strXML.append("<column type=\"ed\" id=\"" + col_names[i]
							+ "\" align=\"center\" sort=\"int\" width=\"100\">"
							+ colShowNames[i] + "</column>");
				} else if (i <= 5) {
					strXML.append("<column  id=\"" + col_names[i]
							+ "\" align=\"center\" type=\"ro\" sort=\"str\" width=\"100\">"
							+ colShowNames[i] + "</column>");
				}else if (i == 10) {
					strXML.append("<column type=\"txt\" id=\"" + col_names[i]
					                                                          + "\" align=\"center\" sort=\"str\" width=\"150\">"
					                                                          + colShowNames[i] + "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			// A null or empty line list writes a head with no rows.
			if ((arraylist != null) && (arraylist.size() != 0)) {
				for (int i = 0; i < arraylist.size(); i++) {
					ArrayList al_td = (ArrayList) arraylist.get(i);
					// Row ids join the current millisecond time with seqno as text, so time 1000
					// and seqno 3 give 10003.
					strXML.append("<row id=\""+ new Date().getTime()
							+ al_td.get(1).toString().trim() + "\">");
					// The first two cells feed the counter and the checkbox columns, the checkbox
					// starting unchecked as 0.
					strXML.append("<cell></cell>");// 原始值

					strXML.append("<cell>0</cell>");// 原始值
					// Starting at 1 skips the mark, so the cells run from seqno to remark and,
					// with the two fixed cells, line up with the twelve head columns.
					for (int j = 1; j < al_td.size(); j++) {
						strXML.append("<cell>"+ Utils.specialCharForXml(al_td.get(j)==null?"":al_td.get(j).toString().trim()) + "</cell>");
					}
					
					strXML.append("</row>");
					
				}
				
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			// The buffer is returned unclosed, so callers may append to it or call toString.
			return strXML;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CoordOutstockBean",
					"getOnecoordOutstockXml",
					"CoordOutstockBean--->getOnecoordOutstockXml():异常--->strSql="
							+ ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	
	/**
	 * Returns c_dir for one tba_wahset code, or null when no row matches or the query fails; query
	 * failures are only printed, while a failure to disconnect becomes EJBException.
	 */
	public String findDir(String wahnum) {
		DBManipulation1 db = null;
		String sql = "";
		// Stays null unless a row is found, so callers must handle null as both not found and
		// failed.
		String returnwahnum = null;
		try {
			db = new DBManipulation1("usr");
			// quotes are doubled so the code cannot end the SQL literal
			sql = "select c_dir from tba_wahset where c_wahnum='"
					+ String.valueOf(wahnum).replace("'", "''") + "'";

			// The ResultSet form of execSQL is used, and only the first row is read.
			ResultSet result = db.execSQL(sql);
			// Only the first matching row counts; further rows with the same code are ignored.
			if (result.next()) {
				returnwahnum = result.getString("c_dir");
			}
		} catch (Exception e) {
			// Query failures are printed without logging or rethrowing, so the method returns
			// null.
			e.printStackTrace();
		} finally {
			try {
				db.disConnect();
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "CoordOutstockBean", "findDir",
						"CoordOutstockBean--->findDir():异常--->关闭连接失败");
				// Only a failure to disconnect is rethrown, after being logged.
				throw new EJBException(ex.getMessage());
			}
		}
		// Returned outside the try, after the connection was released.
		return returnwahnum;
	}
	/**
	 * Builds the product-picker grid XML for one warehouse from tbs_stock rows joined with
	 * tba_goocod whose c_qty is above zero.
	 */
	public StringBuffer getAllWarehouseInfo(String wahnum) {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		StringBuffer strXML = null;
		// Both placeholders take wahnum: the first feeds the warehouse name subquery and the
		// second the row filter.
		sql = "select stk.c_seqno,stk.c_wahnum,(select ws.c_wahnam from tba_wahset as ws where ws.c_wahnum=? ) as c_wahnam,stk.c_goonum, cod.c_goonam,stk.c_standard,stk.c_unit,stk.c_qty,stk.c_disqty,stk.c_price,stk.c_amt,stk.c_invmax,stk.c_invmin,stk.c_remark from tbs_stock as stk  join tba_goocod cod on (stk.c_goonum=cod.c_goonum)where stk.c_wahnum=? and stk.c_qty>0";
		try {
			conn = manager.getConnection("usr");
			ps = conn.prepareStatement(sql);
			// Binding by position means both calls must stay in step with the two placeholders in
			// the SQL.
			ps.setString(1, wahnum);
			ps.setString(2, wahnum);
			ResultSet rs = ps.executeQuery();
			// col_names and col_id are parallel; entry 0 is skipped in the head loop because the
			// fixed hidden seqno column is written separately, but the row cells still include
			// c_seqno, giving 16 cells for 16 head columns.
			String[] col_names = { "原始序号", "仓库代码", "仓库名称", "产品代码", "产品名称",
					"规格", "单位", "合格数量", "不合格数量", "单价", "金额",
					"库存上限", "库存下限", "备注" };
			String[] col_id = { "seqno", "wahnum", "wahnam", "goonum",
					"goonam", "standard", "unit", "qty", "disqty", "price",
					"amt", "invmax", "invmin", "remark" };
			strXML = new StringBuffer();
			strXML
					.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">仓库选择产品</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"wahnum\">"
					+ Utils.specialCharForXml(String.valueOf(wahnum)) + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");
			strXML
					.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML
					.append("<column type=\"ro\" id=\"seqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");

			// The loop starts at 1, so thirteen named columns follow the three fixed ones.
			for (int i = 1; i < col_names.length; i++) {
				// Column 1, wahnum, is hidden; columns 7 to 10 (qty, disqty, price, amt) sort as
				// numbers and the rest as text, all 70 wide.
				if (i == 1)
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" hideFlag=\"true\" sort=\"str\" >"
									+ col_names[i] + "</column>");
				else if (i > 6 && i < 11)
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" sort=\"int\" width=\"70\">"
									+ col_names[i] + "</column>");
				else
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" sort=\"str\" width=\"70\">"
									+ col_names[i] + "</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			// Rows come in the order the database returns them; no ordering clause is given.
			while (rs.next()) {
				// Row ids join the current millisecond time with the goonum, passed through
				// Utils.ProcQuotForPage.
				strXML.append("<row id=\""
						+ Utils.ProcQuotForPage(new Date().getTime()+rs.getString("c_goonum").trim()) + "\">");
				
				// The first two cells feed the counter and checkbox columns, the checkbox starting
				// unchecked.
				strXML.append("<cell></cell>");
                strXML.append("<cell>0</cell>");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_seqno"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_wahnum"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_wahnam"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_goonum"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_goonam"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_standard"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_unit"), "")
								.trim())) + "</cell> ");
				// Numbers go through BigDecimal.doubleValue, so 12.50 prints as 12.5 and a null
				// prints as 0.0.
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_qty"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_disqty"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_price"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_amt"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_invmax"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_invmin"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_remark"), "")
								.trim())) + "</cell> ");
				strXML.append("</row>");

			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (SQLException ex) {
			log.writeLog("ERROR", "", "", "CoordInstockBean",
					"getAllWarehouseInfo",
					"CoordInstockBean--->getAllWarehouseInfo():异常--->strSql="
							+ sql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// Closing the statement also closes its ResultSet under JDBC rules, so the result
				// set is not closed separately.
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

			} catch (SQLException ex) {

				log
						.writeLog("ERROR", "", "", "CoordInstockBean",
								"getAllWarehouseInfo",
								"CoordOutstockBean--->getAllWarehouseInfo():异常--->关闭连接失败");
				throw new EJBException(ex.getMessage());
			}
		}

		return strXML;
	}
	/**
	 * Same picker as the String overload, taking search and wahnum from the map and, when search
	 * is not blank, narrowing rows by goods name or number.
	 */
	public StringBuffer getAllWarehouseInfo(HashMap hm) {
		String search = (String) hm.get("search");
		String wahnum = (String) hm.get("wahnum");
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		StringBuffer strXML = null;
		String strWhere = "";
		// isNotBlank treats null, empty and whitespace-only text alike, so none of them add the
		// search clause.
		boolean hasSearch = StringUtils.isNotBlank(search);
		if (hasSearch) {
			// The clause is appended only with a search, and its two placeholders are bound only
			// then, keeping positions 3 and 4 in step with the SQL.
			strWhere += " and (cod.c_goonam like ? or cod.c_goonum like ?)";
		}
		// The statement is built before the try, so a failure in building it is not caught by the
		// SQLException handler.
		sql = " select stk.c_seqno,"+
		"stk.c_wahnum,"+
		"(select ws.c_wahnam from tba_wahset as ws where ws.c_wahnum=? ) as c_wahnam,"+
		" stk.c_goonum, "+
		"cod.c_goonam,"+
		"stk.c_standard,"+
		"stk.c_unit,"+
		"stk.c_qty, "+
		"stk.c_disqty,"+
		"stk.c_price,"+
		"stk.c_amt,"+
		"stk.c_invmax,"+
		"stk.c_invmin,"+
		"stk.c_remark "+
		" from tbs_stock as stk  "+
		"join tba_goocod cod on (stk.c_goonum = cod.c_goonum) "+
		" where stk.c_wahnum = ? and stk.c_qty > 0 " + strWhere;

		try {
			conn = manager.getConnection("usr");
			ps = conn.prepareStatement(sql);
			ps.setString(1, wahnum);
			ps.setString(2, wahnum);
			// Positions 1 and 2 are always wahnum, so the search values always take positions 3
			// and 4.
			if (hasSearch) {
				// The text is wrapped in % on both sides for a substring match; a % or _ inside
				// search still acts as a wildcard.
				ps.setString(3, "%" + search + "%");
				ps.setString(4, "%" + search + "%");
			}
			ResultSet rs = ps.executeQuery();
			String[] col_names = { "原始序号", "仓库代码", "仓库名称", "产品代码", "产品名称",
					"规格", "单位", "合格数量", "不合格数量", "单价", "金额",
					"库存上限", "库存下限", "备注" };
			String[] col_id = { "seqno", "wahnum", "wahnam", "goonum",
					"goonam", "standard", "unit", "qty", "disqty", "price",
					"amt", "invmax", "invmin", "remark" };
			strXML = new StringBuffer();
			strXML
					.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">仓库选择产品</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"wahnum\">"
					+ Utils.specialCharForXml(String.valueOf(wahnum)) + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");
			strXML
					.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML
					.append("<column type=\"ro\" id=\"seqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");

			// Same head layout as the String overload, except that text columns are 100 wide
			// instead of 70.
			for (int i = 1; i < col_names.length; i++) {
				if (i == 1)
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" hideFlag=\"true\" sort=\"str\" >"
									+ col_names[i] + "</column>");
				else if (i > 6 && i < 11)
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" sort=\"int\" width=\"70\">"
									+ col_names[i] + "</column>");
				else
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" sort=\"str\" width=\"100\">"
									+ col_names[i] + "</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			// Each row writes the same sixteen cells as the String overload, in the same order.
			while (rs.next()) {
				strXML
						.append("<row id=\""
								+ Utils.ProcQuotForPage(new Date().getTime()+rs
										.getString("c_goonum").trim()) + "\">");
				strXML.append("<cell></cell>");
                strXML.append("<cell>0</cell>");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_seqno"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_wahnum"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_wahnam"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_goonum"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_goonam"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_standard"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_unit"), "")
												.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_qty"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_disqty"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_price"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_amt"), "0"))).doubleValue()
						+ "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_invmax"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_invmin"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_remark"), "")
												.trim())) + "</cell> ");
				strXML.append("</row>");

			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (SQLException ex) {
			log.writeLog("ERROR", "", "", "CoordInstockBean",
					"getAllWarehouseInfo",
					"CoordInstockBean--->getAllWarehouseInfo():异常--->strSql="
							+ sql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

			} catch (SQLException ex) {

				log
						.writeLog("ERROR", "", "", "CoordInstockBean",
								"getAllWarehouseInfo",
								"CoordOutstockBean--->getAllWarehouseInfo():异常--->关闭连接失败");
				throw new EJBException(ex.getMessage());
			}
		}

		return strXML;
	}

}
