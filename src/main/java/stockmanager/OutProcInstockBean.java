/*
 * Saves, reverses and lists outside-processing instock receipts, held as one header row in
 * tbs_machindepoth and detail rows in tbs_machindepotd, through SQL strings run on DBManipulation1
 * connections. Saving writes the header first, then the details through addOutProcInstockd, which
 * recomputes received quantities on the processing order and the inspection order and lets their
 * beans reset those documents' statuses. Status "2" also posts stock through StockManagerBean and,
 * when option MACHINAUTOOUTSTOCK is "Y", issues a draw-out document from the order's bill of
 * materials. Detail rows are ArrayLists laid out by the OutProcInstock_edit column setup. Query
 * methods apply the caller's permission and return lists or grid XML.
 */
package stockmanager;

import arrangebill.OutsideProcessBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import javax.ejb.EJBException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.gexin.rp.sdk.base.uitls.StringUtils;
import java.math.BigDecimal;
import arrangebill.ProduceManagerBean;
import enterbean.BillNum;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import trade.baseinfo.TradeflowregBean;

/**
 * Outside-process instock handling: creating, saving and deleting instock
 * headers and detail lines, and updating stock quantities for them.
 */
public class OutProcInstockBean
{
    /**
     * Shared by all instances. Most catch blocks write the bean name, the method name and usually
     * the SQL text through it before rethrowing as EJBException.
     */
    static Logger log = new Logger();
    /**
     * Collaborator for processing orders: updMachorderStockQty sets the order status through it,
     * and creatOutProcOutstock reads the order's bill of materials from it.
     */
    private OutsideProcessBean outprocess = null;
    /**
     * Sets the status of the inspection order after updInstockForChkStockQty has recomputed its
     * received quantities.
     */
    private InstockForChkBean instockfor = null;
    /**
     * Supplies module permissions, where element 5 of getModprm is the flag compared with "F" and
     * "T". It also supplies the staff name and code of a user, active user lists and user-group
     * membership.
     */
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    /**
     * Posts stock movements through renewalStock in updOutProcForStock, and supplies the warehouse
     * list for the XML drop-downs.
     */
    private StockManagerBean stock = null;
    /**
     * Reads system options such as MACHINAUTOOUTSTOCK and ITEMPRICEDECDIGITS, and per-user
     * settings such as LANGUAGEFLG, ROWPERPAG and ROWPERDEFAULTPAG.
     */
    private OptSesEJBBean optSesEJB = null;
    /**
     * Creates, stocks and confirms the draw-out document that creatOutProcOutstock builds from a
     * processing order's bill of materials.
     */
    private DrawOutstockBean drawoutstock = null;
    /**
     * Stays empty with the no-argument constructor. It is passed to permission and per-user option
     * lookups, so those lookups then run with an empty tenant.
     */
    private String tenantID = "";
    /**
     * Column setup of module OutProcInstock_edit. Element 12 of each entry is a detail column
     * name, and the order of the entries fixes the layout of every detail row passed into the save
     * methods.
     */
    ModSesBean modSes = null;
    /**
     * Builds every collaborator with its default constructor and leaves tenantID empty. Any
     * failure is logged and turned into an EJBException, so construction either completes or
     * throws.
     */
    public OutProcInstockBean()
    {
    	try
        {
            outprocess = new OutsideProcessBean();
            instockfor = new InstockForChkBean();
            usrPrmSesEJB = new UsrPrmSesEJBBean();
            stock = new StockManagerBean();
            optSesEJB = new OptSesEJBBean();
            drawoutstock=new DrawOutstockBean();
            modSes= new ModSesBean();
        }
        catch (Exception ex)
        {
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "ejbCreate", "OutProcInstockBean--->ejbCreate():加载异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

    /**
     * Same wiring as the no-argument constructor. OutsideProcessBean, UsrPrmSesEJBBean,
     * OptSesEJBBean, DrawOutstockBean and ModSesBean receive the tenant, while InstockForChkBean
     * and StockManagerBean are still built without it.
     */
    public OutProcInstockBean(String tenantID)
    {
        try
        {
            this.tenantID=tenantID;
            outprocess=new OutsideProcessBean(tenantID);
            instockfor=new InstockForChkBean();
            usrPrmSesEJB=new UsrPrmSesEJBBean(tenantID);
            stock=new StockManagerBean();
            optSesEJB=new OptSesEJBBean(tenantID);
            drawoutstock=new DrawOutstockBean(tenantID);
            modSes=new ModSesBean(tenantID);
        }
        catch(Exception ex)
        {
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "ejbCreate", "OutProcInstockBean--->ejbCreate():加载异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

    /**
     * The three lifecycle hooks have empty bodies. The bean keeps no open resources between calls,
     * because each database method opens and closes its own connection.
     */
    public void ejbRemove() throws EJBException,RemoteException{}
    public void ejbActivate() throws EJBException,RemoteException{}
    public void ejbPassivate() throws EJBException,RemoteException{}

    public void replaceWithRealBusinessMethod() throws EJBException{}

    /**
     * 向数据库添加委外加工入库单信息
     * @param machindnum 委外加工入库单号
     * @param status 单据状态
     * @param outinstockh 委外加工入库单头表数据
     * @param outinstockd 委外加工入库单详细表数据
     * @return 成功:true,失败:false
     */
    public boolean addOneOutProcInstock(String machindnum, String status, outProcInstockhBean outinstockh, Vector outinstockd)
    {
        // All three flags start true, so a skipped step counts as success in the final check: no
        // header, no details, or a status other than "2".
        boolean addflgh = true;	//委外加工入库头表添加标志
        boolean addflgd = true;	//委外加工入库详细表添加标志
        boolean updflg = true;	//库存库更新标志
        String machordnum = "";	//委外加工单号
        String stockinverifynum = "";	//检验单号
        String wahnum="";   //仓库号
        String optVal = "";
        try
        {
            // The option is read before any validation, so the lookup happens even for an empty
            // number. status is compared with equals further down without a null check, so callers
            // must pass a non-null status.
            optVal = optSesEJB.getOptVal("","MACHINAUTOOUTSTOCK");

            if (machindnum == null)
                machindnum = "";
            else
                machindnum = machindnum.trim();

            // An empty number skips both inserts. The status "2" branch still runs, but the
            // warehouse number stays empty, so no stock is posted.
            if (!machindnum.equals(""))
            {
                // The header is written before the details because addOutProcInstockd rewrites
                // c_amt on this header row after each detail insert, and that update needs the row
                // to exist.
                if (outinstockh != null)
                    addflgh = addOneOutProcInstockh(machindnum, outinstockh);	//向委外加工入库头表数据库中添加信息

                if (outinstockd != null)
                {

                    // Without a header, machordnum and stockinverifynum stay empty. Both quantity
                    // updaters called from addOutProcInstockd then return true at once, leaving
                    // the order and inspection documents untouched.
                    if (outinstockh != null)	//获取仓库号、委外加工单号和检验单号
                    {
                        wahnum=outinstockh.getWahnum();
                        if(wahnum==null)
                            wahnum="";
                        machordnum = outinstockh.getMachordnum();
                        stockinverifynum = outinstockh.getStockinverifynum();
                        if (machordnum == null)
                            machordnum = "";
                        if (stockinverifynum == null)
                            stockinverifynum = "";
                    }

                    //向委外加工入库详细表数据库中添加信息，并更新委外加工单中的入库数量和质检单的下推数量
                    addflgd = addOutProcInstockd(machindnum, machordnum, stockinverifynum, outinstockd);
                }
            }

            //当委外加工入库单状态为已审核时，自动生成库存账
                  if (status.equals("2"))
                  {
                      // Stock is posted only when details exist and the header supplied a
                      // warehouse. A non-null but empty details vector makes updOutProcForStock
                      // return false, which makes this whole method return false.
                      if(outinstockd!=null)
                      {
                          if(!wahnum.equals(""))
                          {
                              updflg=updOutProcForStock(wahnum,outinstockd,"I");
                          }
                      }
                          // The automatic draw-out runs whenever the option is "Y", even without
                          // details. creatOutProcOutstock trims header getters, so a null header
                          // or a null header field ends in EJBException. Its boolean result is not
                          // part of this method's return value.
                          if(optVal.equals("Y"))
                               creatOutProcOutstock(outinstockh);
                  }

            // True only when the header insert, the detail save and the stock posting all report
            // success.
            if (addflgh && addflgd && updflg)
                return (true);
            else
                return (false);
        }
        catch (Exception ex)
        {
            // Only the exception text is passed on. Steps that already ran, such as an inserted
            // header, are not undone here.
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "addOneOutProcInstock", "OutProcInstockBean--->addOneOutProcInstock():异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

    /**
     * 向委外加工入库头表数据库中添加信息    addOneOutProcInstockh
     * @param machindnum 委外加工入库单号
     * @param outinstockh 委外加工入库单头表的数据
     * @return 成功:true,失败:false
     */
    public boolean addOneOutProcInstockh(String machindnum, outProcInstockhBean outinstockh)
    {
        String strSql = "";			//SQL语句
        String operatdate = "";		//操作日期
        String operator = "";		//业务员
        String recdat = "";			//交货日期
        String splnum = "";			//供应商号
        String checkman = "";		//检验员
        String machordnum = "";		//委外加工单号
        String stockinverifynum = "";		//检验单号
        String plantcod = "";
        String wahnum= "";
        String remark = "";		//备注
        boolean addflg = false;

        DBManipulation1 dbManipulation = null;
        try
        {
            // Connection alias "usr" is used throughout this class. The connection is closed in
            // the finally block.
            dbManipulation = new DBManipulation1("usr");
            if (machindnum == null)
                machindnum = "";
            else
                machindnum = machindnum.trim();

            // Each text value passes through Utils.pasteStr before it is placed between single
            // quotes in the SQL string. The two dates are only trimmed.
            machindnum = Utils.pasteStr(machindnum);

            // An empty number or a null header writes nothing, and addflg stays false.
            if (!machindnum.equals(""))
            {
                if (outinstockh != null)
                {
                    /*  获取头表数据 */
                    /**操作日期*/
                    operatdate = outinstockh.getOperatdate();
                    // Missing dates are stored as the placeholder 1900-01-01. The read methods
                    // turn that value back into an empty string.
                    if (operatdate == null || operatdate.equals(""))
                        operatdate = "1900-01-01";
                    else
                        operatdate = operatdate.trim();
                    /**委外加工单号*/
                    machordnum = outinstockh.getMachordnum();
                    if (machordnum == null)
                        machordnum = "";
                    else
                        machordnum = machordnum.trim();

                    machordnum = Utils.pasteStr(machordnum);
                    /**业务员*/
                    operator = outinstockh.getOperator();
                    if (operator == null)
                        operator = "";
                    else
                        operator = operator.trim();
                    operator = Utils.pasteStr(operator);
                    /**供应商号*/
                    splnum = outinstockh.getSplnum();
                    if (splnum == null)
                        splnum = "";
                    else
                        splnum = splnum.trim();

                    splnum = Utils.pasteStr(splnum);
                    /**备注*/
                    remark = outinstockh.getRemark();
                    if (remark == null)
                        remark = "";
                    else
                        remark = remark.trim();

                    remark = Utils.pasteStr(remark);

                    /**检验员*/
                    checkman = outinstockh.getCheckman();
                    if (checkman == null)
                        checkman = "";
                    else
                        checkman = checkman.trim();
                    checkman = Utils.pasteStr(checkman);

                    plantcod = outinstockh.getPlantcod();
                    if (plantcod == null)
                        plantcod = "";
                    else
                        plantcod = plantcod.trim();
                    plantcod = Utils.pasteStr(plantcod);

                    /**仓库号*/
                    wahnum=outinstockh.getWahnum();
                    if(wahnum==null)
                       wahnum="";
                    else
                       wahnum=wahnum.trim();
                    wahnum=Utils.pasteStr(wahnum);

                    /**交货日期*/
                    recdat = outinstockh.getRecdat();
                    if (recdat == null || recdat.equals(""))
                        recdat = "1900-01-01";
                    else
                        recdat = recdat.trim();
                    /**检验单号*/
                    stockinverifynum = outinstockh.getStockinverifynum();
                    if (stockinverifynum == null)
                        stockinverifynum = "";
                    else
                        stockinverifynum = stockinverifynum.trim();
                    stockinverifynum = Utils.pasteStr(stockinverifynum);

                    /**向委外加工入库头表数据库中添加数据*/
                    strSql = "insert DBA.tbs_machindepoth (c_machindnum,c_operatdate,c_machordnum,c_operator,c_splnum,"+
                             "c_status,c_remark,c_checkman,c_recdat,c_plantcod,c_stockinverifynum,c_wahnum,c_contractnum) values ('"+
                              machindnum+"','"+operatdate+"','"+machordnum+"','"+operator+"','"+splnum+"','1','"+remark+"','"+
                              checkman+"','"+recdat+"','"+plantcod+"','"+stockinverifynum+"','"+wahnum+"',(select c_contractnum "+
                              "from tbs_machorderh where c_machordernum = '"+machordnum+"'))";

                    // The new header always gets status '1', whatever status the caller is working
                    // with. c_contractnum is copied from the processing order whose c_machordernum
                    // equals machordnum; with no such order, the subquery yields null. The return
                    // value is whatever execUpdate reports.
                    addflg = dbManipulation.execUpdate(strSql);
                }
            }
        }
        catch (Exception ex)
        {
            // Only the SQL text is logged here, not the exception message, which is passed on in
            // the EJBException.
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "addOneOutProcInstockh", "OutProcInstockBean--->addOneOutProcInstockh():异常--->" + "strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally
        {
            try
            {
                // If the DBManipulation1 constructor threw, dbManipulation is still null here. The
                // NullPointerException from disConnect is caught just below and only printed, and
                // the same pattern recurs in the other methods.
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
                System.out.println("OutProcInstockBean-->addOneOutProcInstockh():关闭数据库失败" + e.getMessage());
            }
        }
        return addflg;
    }

    /**
     * 向委外加工入库详细表数据库中添加信息，并更新委外加工单中的入库数量和质检单的下推数量
     * addOutProcInstockd
     * @param machindnum 委外加工入库单号
     * @param machordnum 委外加工单号
     * @param stockinverifynum 检验单号
     * @param outinstockd 委外加工入库单详细表的数据
     * @return 成功:true,失败:false
     */
    public boolean addOutProcInstockd(String machindnum, String machordnum, String stockinverifynum, Vector outinstockd)
    {
        String strSql = "";			//SQL语句
        String goonum = "";			//货物号
        String goonam = "";			//货物名称
        String standard = "";		//货物规格
        String unit = "";			//单位
        String qty = "";			//数量
        String disqty = "";			//已发货数量
        String price = "";			//单价
        String amt = "";			//额
		// Running sum of the line amounts. It is written to the header's c_amt after each insert.
		double totalamt = 0;		//总额
		String remark = "";
		// Line numbers are regenerated from 1 on every save, so the stored c_seqno is the position
		// in the vector, not any earlier numbering.
		int seqno = 0;
		String oriseqno="";
		// Target column list for the insert: the two key columns, then the configured detail
		// columns, then c_oriseqno.
		String c_colnum = "c_machindnum,c_seqno,";
		String cloTxt="";
		String strCol="";

        boolean addflg = true;
        boolean addflg2 = true;
        boolean updflg = true;	//委外加工单更新标志
        boolean updflg2 = true;	//下推数量更新标志
        ArrayList al_Tmp = new ArrayList();
        ArrayList al = new ArrayList();


        DBManipulation1 dbManipulation = null;
        outProcInstockdBean outinstockdbean = null;
        try
        {
            dbManipulation = new DBManipulation1("usr");
            // Each entry describes one configured detail column. Element 12 holds its database
            // column name, and entry order matches the order of values in each row.
            ArrayList arraylist=modSes.getColPrpViaModNum("","OutProcInstock_edit","c_qryord");
            for(int i=0;i<arraylist.size();i++)
            {
                // Entries whose name is null add nothing. For example, configured names c_goonum,
                // c_qty and c_amt give c_machindnum,c_seqno,c_goonum,c_qty,c_amt,c_oriseqno.
                c_colnum=c_colnum+(((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim()+",");
            }
            c_colnum=c_colnum+"c_oriseqno";
            if (machindnum == null)
                machindnum = "";
            else
                machindnum = machindnum.trim();

            machindnum = Utils.pasteStr(machindnum);
            // Order and inspection numbers are only null-checked here. The called updaters trim
            // them and pass them through pasteStr themselves.
            if (machordnum == null)
                machordnum = "";
            if (stockinverifynum == null)
                stockinverifynum = "";
            // With an empty receipt number nothing is inserted and true is returned, although the
            // connection and the column setup were already fetched.
            if (!machindnum.equals(""))
            {
                if (outinstockd != null)
                {
                    for (int i = 0; i < outinstockd.size(); i++)
                    {
                        seqno = i + 1;
                        cloTxt="";
                        // Row layout: the value for configured column j sits at index j+2, and the
                        // last element is the original line number for c_oriseqno. Indexes 0 and 1
                        // are not read here.
                        al_Tmp = (ArrayList) outinstockd.get(i);
                        for(int j=0;j<arraylist.size();j++)
                        {
                            strCol=((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
                            // The two quantity columns and c_otherprice default to "0" when null,
                            // so those numeric columns never receive an empty string. Other
                            // columns default to empty.
                            if(strCol.equals("c_disqty")||strCol.equals("c_qty")||strCol.equals("c_otherprice"))
                            {
                                // Each value is followed by the three characters quote, comma,
                                // quote. With the opening and closing quotes added in the insert
                                // statement, every value ends up quoted.
                                cloTxt=cloTxt+(al_Tmp.get(j+2)==null?"0":Utils.pasteStr(al_Tmp.get(j+2).toString().trim()))+"','";
                            }
                            else if(strCol.equals("c_goonum"))
                            {
                               goonum=al_Tmp.get(j+2)==null?"":Utils.pasteStr(al_Tmp.get(j+2).toString().trim());
                               cloTxt=cloTxt+(al_Tmp.get(j+2)==null?"":Utils.pasteStr(al_Tmp.get(j+2).toString().trim()))+"','";
                            }
                            else if (strCol.equals("c_amt"))
                            {
                                // An empty or null amount counts as 0. A non-numeric amount makes
                                // parseDouble throw, and the call ends in EJBException after
                                // earlier lines were already inserted.
                                if(al_Tmp.get(j+2)==null||"".equals(al_Tmp.get(j+2).toString().trim()))
                                    amt="0";
                                else
                                    amt=al_Tmp.get(j+2).toString().trim();
                                // Example: amounts "10.5", "" and "4" make totalamt 14.5 after the
                                // third line.
                                totalamt += Double.parseDouble(amt);
                                cloTxt=cloTxt+Utils.pasteStr(amt)+"','";
                            }
                            else
                            {
                               cloTxt=cloTxt+(al_Tmp.get(j+2)==null?"":Utils.pasteStr(al_Tmp.get(j+2).toString().trim()))+"','";
                            }
                        }
                        // The last element closes the value list without a trailing separator. For
                        // values A and 5 with original line number 2, cloTxt becomes A','5','2,
                        // and the values part reads ('num','1','A','5','2').
                        cloTxt=cloTxt+(al_Tmp.get(al_Tmp.size()-1)==null?"":Utils.pasteStr(al_Tmp.get(al_Tmp.size()-1).toString().trim()));
                        //向委外加工入库详细表数据库中添加数据
                        strSql = "insert into tbs_machindepotd ("+c_colnum+") values('"
                            +machindnum+"','"+seqno+"','"+cloTxt+"')";

                        // Once any insert fails the flag stays false, because each later result is
                        // ANDed with it.
                        addflg = dbManipulation.execUpdate(strSql) && addflg;
                        //更新委外加工入库头表的总额，未结发票单状态和发票额
                        strSql = "update DBA.tbs_machindepoth set c_amt='"+totalamt+"',c_bamt='0',c_balastatus='0'"+" where c_machindnum='"+machindnum+"'";
                        // The header total is rewritten after every line, so its final value is
                        // the sum of all lines: 10 and then 15 for amounts 10 and 5. c_bamt and
                        // c_balastatus are reset to '0' each time. Only the result of the last of
                        // these updates is kept in addflg2.
                        addflg2 = dbManipulation.execUpdate(strSql);

                    }
                    //更新委外加工单中已入库数量
                    updflg = updMachorderStockQty(machordnum, machindnum, outinstockd, false);
                    //更新质检单的下推数量
                    updflg2 = updInstockForChkStockQty(stockinverifynum, machindnum, outinstockd, false);
                }
            }
            // Both follow-up updaters were called with type false, so they set the received totals
            // from all non-void receipts, including the lines just inserted. True requires all
            // four steps to succeed.
            if (addflg && addflg2 && updflg && updflg2)
                return true;
            else
                return false;
        }
        catch (Exception ex)
        {
            // A failure inside the loop leaves earlier lines inserted. The log shows the SQL that
            // was last built.
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "addOutProcInstockd", "OutProcInstockBean--->addOutProcInstockd():异常--->"  + "strSql=" + strSql);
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
                System.out.println("OutProcInstockBean-->addOutProcInstockd():关闭数据库失败" + e.getMessage());
            }
        }
    }

    /**
     * 删除委外加工入库信息    deleteOutProcInstockd
     * @param machindnum 委外加工入库单号 ==> 字段名:c_machindnum
     * @return boolean
     */
    public boolean deleteOutProcInstockd(String machindnum)
    {
        // Null or empty numbers return false before any connection is opened.
        boolean b=false;
        if(machindnum==null||"".equals(machindnum))
            return b;
        String strSql="";
        DBManipulation1 dbManipulation = null;
        try
        {
            dbManipulation = new DBManipulation1("usr");
            machindnum = Utils.pasteStr(machindnum);
            // Details are deleted before the header, both in one execUpdate call separated by a
            // semicolon. Stock, order and inspection quantities are not touched here.
            strSql = "delete from tbs_machindepotd where c_machindnum='"+machindnum+ "';"+
                     "delete from tbs_machindepoth where c_machindnum='"+machindnum+"'";

            // The result is whatever execUpdate reports for the combined statement.
            b = dbManipulation.execUpdate(strSql);
        }
        catch (Exception ex)
        {
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "deleteOutProcInstockd", "OutProcInstockBean--->deleteOutProcInstockd():异常");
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
                System.out.println("OutProcInstockBean-->deleteOutProcInstockd():关闭数据库失败" + e.getMessage());
            }
        }
        return b;
    }
    /**
     *根据委外加工入库更新库存数
     * @param wahnum 仓库号
     * @param outinstockd 委外加工入库详细表的数据
     * @param recmrk 记录标记 表示出库还是入库,"I"为入库
     * @return boolean
     */
    public boolean updOutProcForStock(String wahnum,Vector outinstockd,String recmrk)
    {
        String goonum="",qty="",disqty="",remark="";
        // The value -1 means the configured layout has no such column, and that field is then
        // never read from the rows.
        int goonumNum = -1,qtyNum = -1,disqtyNum = -1,remarkNum = -1;
        // Starts false, so an empty warehouse, a null vector or an empty vector all return false.
        boolean updflg = false;

        if(wahnum==null)
        {
           wahnum="";
        }else
        {
           wahnum=wahnum.trim();
        }
        try
        {

           if(!wahnum.equals(""))
            {

                if(outinstockd!=null)
                {
                     // Same column setup as addOutProcInstockd, so the positions found here match
                     // the rows it inserts.
                     ArrayList arraylist=modSes.getColPrpViaModNum("","OutProcInstock_edit","c_qryord");//得到c_column顺序
                     String c_colnum = "";
                     for(int i=0;i<arraylist.size();i++){
                         c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                         if("c_goonum".equals(c_colnum)){
                             // Position plus 2 matches the row layout, where configured column i
                             // is stored at index i+2.
                             goonumNum = i+2;
                         }else
                         if("c_qty".equals(c_colnum)){
                             qtyNum = i+2;
                         }else
                         if("c_disqty".equals(c_colnum)){
                             disqtyNum = i+2;
                         }else if("c_remark".equals(c_colnum))
                         {
                             remarkNum = i+2;
                         }
                     }
                     // Fields for missing columns are not reset per row; they keep the previous
                     // row's value, or "" on the first row. A row element that is not a String
                     // makes the cast throw, and the call ends in EJBException.
                     for(int i=0;i<outinstockd.size();i++)
                     {
                         ArrayList list = (ArrayList)outinstockd.get(i);
                         if(goonumNum != -1){
                             goonum =(String)list.get(goonumNum);
                         }
                         if(qtyNum != -1){
                             qty =(String)list.get(qtyNum);
                         }
                         if(disqtyNum != -1){
                             disqty =(String)list.get(disqtyNum);
                         }
                         if(remarkNum != -1){
                             remark =(String)list.get(remarkNum);
                         }
                         if(goonum==null)
                         {
                            goonum="";
                         }else
                         {
                            goonum=goonum.trim();
                         }
                         // Empty quantities become "0", so renewalStock always receives a number
                         // string for both quantities.
                         if(qty==null||qty.equals(""))
                         {
                            qty="0";
                         }else
                         {
                            qty=qty.trim();
                         }
                         if(disqty==null||disqty.equals(""))
                         {
                            disqty="0";
                         }else
                         {
                            disqty=disqty.trim();
                         }
                         if(remark==null)
                         {
                            remark="";
                         }else
                         {
                            remark=remark.trim();
                         }
                         /*更新库存*/
                         updflg=stock.renewalStock(wahnum,goonum,"",qty,"","",remark,recmrk,disqty) && (i == 0 || updflg);
                      }

                 }
             }
             // The first row's result seeds the flag and later rows are ANDed into it, so true
             // means every renewalStock call succeeded: results true, false, true give false.
             // recmrk passes through unchanged, "I" from the save paths and "B" from
             // recoverOneStockIndepot.
             return updflg;
         }
         catch(Exception ex)
         {
             log.writeLog("ERROR", "", "", "ManuIndepotBean", "updManuIndepotForStock", "ManuIndepotBean--->updManuIndepotForStock():异常"+ex.getMessage());
             throw new EJBException(ex.getMessage());
         }
    }
    
    /**
     * 获取机加工入库单主表明细
     * @param machindnum String  入库单号<br>
     * @return outinstockh  outProcInstockhBean 入库单主表实体
     */
    public outProcInstockhBean getOneOutProcInstockh(String machindnum){
        DBManipulation1 dbManipulation      = null;
        outProcInstockhBean    outinstockh = null;
        ArrayList<ArrayList>   al_Tmp       = new ArrayList<ArrayList>();
        ArrayList<String>      al_Tmp2      = new ArrayList<String>();
        String strSql             ="";
        String stroperatdate      ="";
        String stroperator        ="";
        String stroperatorman     ="";
        String strrecdat          ="";
        String strsplnum          ="";
        String strsplnam          ="";
        String strcheckman       ="";
        String strmachordnum     ="";
        String strstockinverifynum="";
        String strplantcod       ="";
        String strplantnam       ="";
        String strwahnum         ="";
        String strwahnam         ="";
        String strremark          ="";
        String strstatus          ="";
        try {
            // The bean is created before the query, so an unknown number returns an empty bean
            // rather than null.
            dbManipulation =new DBManipulation1("usr");
            outinstockh =new outProcInstockhBean();
            if(machindnum == null) machindnum = "";
            else                   machindnum = machindnum.trim();
            // isnull on the key means an empty number matches headers whose number is null or
            // empty.
            machindnum = Utils.pasteStr(machindnum);           
            strSql = "select mh.c_machindnum,substring(mh.c_operatdate,1,10),mh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator) as operatorman,substring(mh.c_recdat,1,10),mh.c_status,mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where mh.c_splnum = sp.c_splnum) as splnam,mh.c_remark,mh.c_machordnum,mh.c_checkman,mh.c_plantcod,(select pt.c_plantnam from tba_plantcod as pt where mh.c_plantcod = pt.c_plantcod) as plantnam,mh.c_stockinverifynum,mh.c_wahnum,(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = mh.c_wahnum) as wahnam "+
            " from DBA.tbs_machindepoth as mh where isnull(mh.c_machindnum,'')='"+machindnum+"' ";
            // 16 columns. Dates are cut to their first 10 characters, and the staff, supplier,
            // plant and warehouse names come from correlated subqueries.
            al_Tmp = dbManipulation.execSQL(strSql, 16);
            Iterator it = al_Tmp.iterator();
            // Only the first matching row is used.
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList)it.next();
                // The 1900-01-01 placeholder written by the insert is shown as an empty date. The
                // delivery date below is handled the same way.
                if ((al_Tmp2.get(1) != null)&&(!al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) stroperatdate = al_Tmp2.get(1).toString().trim();
                else                   stroperatdate = "";
                if (al_Tmp2.get(2) == null)   stroperator = "";
                else                   stroperator = al_Tmp2.get(2).toString().trim();
                if (al_Tmp2.get(3) == null)   stroperatorman = "";
                else                   stroperatorman = al_Tmp2.get(3).toString().trim();
                
                if ((al_Tmp2.get(4) != null)&&(!al_Tmp2.get(4).toString().trim().equals("1900-01-01"))) strrecdat = al_Tmp2.get(4).toString().trim();
                else                   strrecdat = "";
                if ((al_Tmp2.get(5) == null))   strstatus = "";
                else                   strstatus = al_Tmp2.get(5).toString().trim();
                if ((al_Tmp2.get(6) == null))   strsplnum = "";
                else                   strsplnum = al_Tmp2.get(6).toString().trim();
                // Supplier, remark, order, checker, plant, inspection and warehouse values go
                // through Utils.ProcQuotForPage before reaching the bean. Operator, dates and
                // status do not.
                strsplnum = Utils.ProcQuotForPage(strsplnum);
                if ((al_Tmp2.get(7) == null))   strsplnam = "";
                else                   strsplnam = al_Tmp2.get(7).toString().trim();
                strsplnam = Utils.ProcQuotForPage(strsplnam);
                if (al_Tmp2.get(8) == null)   strremark = "";
                else                   strremark = al_Tmp2.get(8).toString().trim();
                strremark = Utils.ProcQuotForPage(strremark);
                if (al_Tmp2.get(9) == null)   strmachordnum = "";
                else                   strmachordnum = al_Tmp2.get(9).toString().trim();
                strmachordnum = Utils.ProcQuotForPage(strmachordnum);
                if (al_Tmp2.get(10) == null)   strcheckman = "";
                else                   strcheckman = al_Tmp2.get(10).toString().trim();
                strcheckman = Utils.ProcQuotForPage(strcheckman);
                if (al_Tmp2.get(11) == null)   strplantcod = "";
                else                   strplantcod = al_Tmp2.get(11).toString().trim();
                strplantcod = Utils.ProcQuotForPage(strplantcod);
                if (al_Tmp2.get(12) == null)   strplantnam = "";
                else                   strplantnam = al_Tmp2.get(12).toString().trim();
                strplantnam = Utils.ProcQuotForPage(strplantnam);
                if (al_Tmp2.get(13) == null)   strstockinverifynum = "";
                else                   strstockinverifynum = al_Tmp2.get(13).toString().trim();
                strstockinverifynum = Utils.ProcQuotForPage(strstockinverifynum);
                if (al_Tmp2.get(14) == null)   strwahnum = "";
                else                   strwahnum = al_Tmp2.get(14).toString().trim();
                strwahnum = Utils.ProcQuotForPage(strwahnum);
                if (al_Tmp2.get(15) == null)   strwahnam = "";
                else                   strwahnam = al_Tmp2.get(15).toString().trim();
                strwahnam = Utils.ProcQuotForPage(strwahnam);
                
                // The number stored in the bean is the value after pasteStr, passed once more
                // through ProcQuotForPage.
                outinstockh.setMachindnum(Utils.ProcQuotForPage(machindnum));
                outinstockh.setOperatdate(stroperatdate);
                outinstockh.setOperator(stroperator);
                outinstockh.setOperatorman(stroperatorman);
                outinstockh.setRecdat(strrecdat);
                outinstockh.setStatus(strstatus);
                outinstockh.setSplnum(strsplnum);
                outinstockh.setSplnam(strsplnam);
                outinstockh.setMachordnum(strmachordnum);
                outinstockh.setCheckman(strcheckman);
                outinstockh.setPlantcod(strplantcod);
                outinstockh.setStockinverifynum(strstockinverifynum);
                outinstockh.setRemark(strremark);
                outinstockh.setWahnum(strwahnum);
                outinstockh.setWahnam(strwahnam);
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean","getOneOutProcInstockh", "OutProcInstockBean--->getOneOutProcInstockh():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("OutProcInstockBean-->getOneOutProcInstockh():关闭数据库失败"
                                   + e.getMessage());
            }
        }
        return outinstockh;
    }
    
    /**
     * 获取机加工入库单明细
     * @param machindnum String  入库单号<br>
     * @return Vector outProcInstockdBean 入库单明细实体<br>
     */
    public Vector getOutProcInstockdByManum(String machindnum) {
        // Stays null for an empty number, so callers get null rather than an empty vector in that
        // case.
        Vector                 vct=null;
        outProcInstockdBean           outinstockd=null;
        DBManipulation1        dbManipulation = null;
        ArrayList<ArrayList>   al_Tmp= new ArrayList<ArrayList>();
        ArrayList<String>      al_Tmp2=new ArrayList<String>();
        String strSql="";
        String seqno       ="";
        String goonum     ="";
        String goonam     ="";
        String standard   ="";
        String unit         ="";
        String qty            ="";
        String disqty        ="";
        String price         ="";
        String amt            ="";
        String remark       ="";
        String oriseqno     ="";
        if(machindnum == null) machindnum = "";
        else                   machindnum = machindnum.trim();
        machindnum = Utils.pasteStr(machindnum);
        try {
            dbManipulation =new DBManipulation1("usr");
            if (!machindnum.equals("")) {
                vct=new Vector();
                // Fixed 11-column list, independent of the configured layout that the two-argument
                // overload uses.
                strSql="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty,c_oriseqno "+
                " from tbs_machindepotd where isnull(c_machindnum,'')='"+machindnum+"'";
                al_Tmp=dbManipulation.execSQL(strSql,11);
                Iterator it=al_Tmp.iterator();
                while(it.hasNext()){
                    al_Tmp2=(ArrayList)it.next();                    
                    if (al_Tmp2.get(0) == null)  seqno = "";     
                    else                         seqno = al_Tmp2.get(0).toString().trim();
                    if (al_Tmp2.get(1) == null) goonum = "";
                    else                  goonum = al_Tmp2.get(1).toString().trim();
                    if (al_Tmp2.get(2) == null) goonam = "";
                    else                  goonam = al_Tmp2.get(2).toString().trim();
                    if (al_Tmp2.get(3) == null) standard = "";
                    else                  standard = al_Tmp2.get(3).toString().trim();
                    if (al_Tmp2.get(4) == null) unit = "";
                    else                  unit = al_Tmp2.get(4).toString().trim();
                    if (al_Tmp2.get(5) == null) qty = "";
                    else                  qty = al_Tmp2.get(5).toString().trim();
                    if (al_Tmp2.get(6) == null) remark = "";
                    else                  remark =  al_Tmp2.get(6).toString().trim();
                    // Price and amount default to "0.00", while the quantities default to empty
                    // strings.
                    if ((al_Tmp2.get(7) == null)||(al_Tmp2.get(7).toString().trim().equals(""))) price = "0.00";
                    else                   price = al_Tmp2.get(7).toString().trim();
                    if ((al_Tmp2.get(8) == null)||(al_Tmp2.get(8).toString().trim().equals(""))) amt = "0.00";
                    else                   amt = al_Tmp2.get(8).toString().trim();
                     if (al_Tmp2.get(9) == null) disqty = "";
                    else                  disqty =  al_Tmp2.get(9).toString().trim();
                    if (al_Tmp2.get(10) == null) oriseqno = "";
                    else                  oriseqno =  al_Tmp2.get(10).toString().trim();
                    outinstockd =new outProcInstockdBean();
                    outinstockd.setSeqno(seqno);
                    outinstockd.setAmt(amt);
                    outinstockd.setPrice(price);
                    outinstockd.setGoonum(goonum);
                    outinstockd.setGoonam(goonam);
                    outinstockd.setStandard(standard);
                    outinstockd.setUnit(unit);
                    outinstockd.setQty(qty);
                    outinstockd.setRemark(remark);
                    // The non-conforming quantity c_disqty is exposed through the disstockqty
                    // property.
                    outinstockd.setDisstockqty(disqty);
                    outinstockd.setOriseqno(oriseqno);
                    // Each bean carries the number after pasteStr, not the raw argument.
                    outinstockd.setMachindnum(machindnum);
                    vct.add(outinstockd);
                }
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean","getOutProcInstockdByManum", "OutProcInstockBean--->getOutProcInstockdByManum():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("OutProcInstockBean-->getOutProcInstockdByManum():关闭数据库失败"
                                   + e.getMessage());
            }
        }
        return vct;
    }
    
    /**
     * 获取机加工入库单明细
     * @param machindnum String  入库单号<br>
     * @param colnum_sql[] String 列名称<br>
     * @return HashMap vct:明细行, allCount:行数<br>
     */
    public HashMap getOutProcInstockdByManum(String machindnum,String colnum_sql[]) {
        HashMap          hm          =new HashMap();
        outProcInstockdBean    outinstockd =null;
        DBManipulation1  dbManipulation=null;
        Vector           vct         =new Vector();
        ArrayList        al_Tmp      =new ArrayList();
        ArrayList        al_Tmp2     =new ArrayList();
        // Rows come out as c_seqno first, then the requested columns, then c_oriseqno.
        String           colnum="c_seqno,";
        int              count=0;
        String strSql="";
        if(machindnum == null) machindnum = "";
        else                   machindnum = machindnum.trim();
        machindnum = Utils.pasteStr(machindnum);
        try {
            dbManipulation =new DBManipulation1("usr");
            if (!machindnum.equals("")) {
                // An empty number still returns a map with an empty vector and allCount "0".
                vct=new Vector();
                // colnum_sql may be null while the list is built, but its length is used for the
                // column count below, so a null array ends in EJBException.
                if(colnum_sql != null){
                    for(int i=0;i<colnum_sql.length;i++){
                        colnum+=colnum_sql[i]+",";
                    }
                }
                colnum+="c_oriseqno,";
                // Removes the trailing comma. For example, {c_goonum, c_qty} gives
                // c_seqno,c_goonum,c_qty,c_oriseqno.
                if(colnum.lastIndexOf(",")!=-1){
                    colnum=colnum.substring(0,colnum.lastIndexOf(","));
                }
                strSql="select "+colnum+" from tbs_machindepotd "+
                "where isnull(c_machindnum,'')='"+machindnum+"'";
                // Expected column count is the requested columns plus c_seqno and c_oriseqno.
                al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length+2);
                for (Iterator it=al_Tmp.iterator();it.hasNext();){
                    String strTmp="";
                    ArrayList al_Tmp3=new ArrayList();
                    al_Tmp2=(ArrayList)it.next();
                    for(int i=0;i<colnum_sql.length+2;i++){
                        // Every cell becomes a trimmed string, null becoming empty, so consumers
                        // never see null cells.
                        strTmp = (al_Tmp2.get(i) == null) ? "" : al_Tmp2.get(i).toString().trim();
                        al_Tmp3.add(strTmp);
                    }
                    vct.add(al_Tmp3);
                    count++;
                }
            }
            hm.put("vct",vct);
            // allCount is stored as a String; getOutPro parses it back with Integer.parseInt.
            hm.put("allCount",String.valueOf(count));
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean","getOutProcInstockdByManum", "OutProcInstockBean--->getOutProcInstockdByManum():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("OutProcInstockBean-->getOutProcInstockdByManum():关闭数据库失败"
                                   + e.getMessage());
            }
        }
        return hm;
    }
    
    /**
     * 添加/修改/删除 单张单据信息(主表和明细)
     * @param machindnum  String  入库单号
     * @param status     String  入库单状态
     * @param outinstockh     outProcInstockhBean入库单主表信息
     * @param outinstockd     Vector<outProcInstockdBean> 入库单表明细
     * @return boolean  true/false <br>
     */
    public boolean updOneOutProcInstock(String machindnum,String status,outProcInstockhBean outinstockh,Vector outinstockd){
        DBManipulation1      dbManipulation=null;
        String strSql="";
        String machordnum="";
        String stockinverifynum="";
        String wahnum="";
        String optVal="";
        String drawoutindnum="";
        //明细物理删除情况
        boolean proflg=true;
        //主表更新情况
        boolean updflgh=true;
        //明细添加情况
        boolean updflgd=true;
        //生产或者盘点更新单据情况
        boolean updflg=true;
        //库存更新情况
        boolean updflg2=true;
        // All five flags start true, so skipped steps count as success.
        try {
            // This connection runs only the detail delete; the helpers called below open their own
            // connections.
            dbManipulation =new DBManipulation1("usr");
            //提交单据
            if (status.equals("1")) {
                // Status "1" takes the two-argument header update, which sets the status and
                // subtracts each stored detail quantity from tbs_stock for the header's warehouse.
                // The header fields and details passed in are ignored. status is dereferenced
                // before any null check, so it must not be null.
                updflgh=updOneOutProcInstockh(machindnum,status);
                if(updflgh) return true;
                else        return false;
            }
            
            // Read only on the full path. A null option becomes empty so the equals check further
            // down cannot fail.
            optVal=optSesEJB.getOptVal("","MACHINAUTOOUTSTOCK");
            if(optVal==null) optVal="";
            
            if(machindnum == null)    machindnum = "";
            else                      machindnum = machindnum.trim();
            // This default only applies to an empty status, because a null one has already failed
            // at the status "1" check.
            if(status==null || status.equals("")) status = "1";
            else                      status = status.trim();
            if (!machindnum.equals("")) {
                // The header is rewritten with the caller's status, including "0".
                if(outinstockh != null) updflgh = updOneOutProcInstockh(machindnum,outinstockh,status);
                // Details are replaced: all stored lines of this receipt are deleted, then the
                // passed lines are inserted. For status "0" neither step runs, so the lines stay
                // as stored.
                strSql="delete DBA.tbs_machindepotd where isnull(c_machindnum,'')='"+Utils.pasteStr(machindnum)+"'";
                if(!status.equals("0")) proflg    = dbManipulation.execUpdate(strSql);
                // Order and inspection numbers come from the header. Without a header both stay
                // empty, and their quantity updates are skipped.
                if(outinstockd != null){
                    if(outinstockh != null){
                        wahnum         = outinstockh.getWahnum();
                        if(wahnum == null ) wahnum = "";
                        machordnum     = outinstockh.getMachordnum();
                        stockinverifynum = outinstockh.getStockinverifynum();
                        if(machordnum == null)     machordnum = "";
                        if(stockinverifynum == null)     stockinverifynum = "";
                    }
                    // addOutProcInstockd also recomputes order and inspection quantities, which
                    // now include the new lines.
                    if(!status.equals("0")) updflgd   = addOutProcInstockd(machindnum,machordnum,stockinverifynum,outinstockd);
                }
            }
            // Status "2" posts the passed details into the header warehouse with mark "I" and,
            // when the option is "Y", issues the automatic draw-out. The draw-out result is not
            // checked.
            if(status.equals("2")){
                if(outinstockd != null && (!wahnum.equals(""))) updflg2 = updOutProcForStock(wahnum,outinstockd,"I");
                if(optVal.equals("Y")) creatOutProcOutstock(outinstockh);   // 自动出库
            }
            // For status "0" the header already reads "0", so recomputing from non-void receipts
            // leaves this receipt out. When both numbers exist, updflg keeps only the inspection
            // update's result. Example: receipts of 6 and 3 for one order line leave 3 after the
            // first is voided.
            if(status.equals("0")){
                if(!machordnum.equals("")) updflg = updMachorderStockQty(machordnum,machindnum,outinstockd,false);
                if(!stockinverifynum.equals("")) updflg = updInstockForChkStockQty(stockinverifynum,machindnum,outinstockd,false);
            }
            // Any reported failure gives false, but earlier steps stay applied.
            if((!proflg)||(!updflgh)||(!updflgd)||(!updflg)||(!updflg2)){
                return false;
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean","updOneOutProcInstock", "OutProcInstockBean--->updOneOutProcInstock():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("OutProcInstockBean-->updOneOutProcInstock():关闭数据库失败"+ e.getMessage());
            }
        }
        // Reached after all steps succeed, or for an empty number on a status other than "1",
        // where only the status-dependent branches can act.
        return true;
    }	
	/********************************************************
	功能:	修改外协加工入库订单单个表头数据（含状态与合同号）
	******************************************************/
	public boolean updOneOutProcInstockh(String machindnum,outProcInstockhBean outinstockh,String status)
	{
		DBManipulation1 dbManipulation = null;
		String recdat = "";
		String splnum = "";
		String machordnum = "";
		String checkman = "";
		String plantcod = "";
		String wahnum = "";
		String stockinverifynum = "";
		String remark = "";
		boolean updflg = false;
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(machindnum == null){machindnum = "";}
			machindnum = machindnum.trim();
			// Utils.specialReal runs before pasteStr on the key; the status-only overload uses the
			// same pair.
			machindnum = Utils.specialReal(machindnum);
			machindnum = Utils.pasteStr(machindnum);
			// Nothing runs for an empty number or a null header, and false is returned.
			if(!machindnum.equals("") && outinstockh!= null)
			{
				recdat = outinstockh.getRecdat();		
				// An empty delivery date is stored as the 1900-01-01 placeholder, matching the
				// insert.
				if(recdat!=null && !recdat.equals(""))
				{
					recdat = recdat.trim();
				}
				else
				{
					recdat = "1900-01-01";
				}
				recdat = Utils.pasteStr(recdat);
				//供应商代码
				splnum = outinstockh.getSplnum();
				if(splnum == null){splnum = "";}else{splnum = splnum.trim();}
				splnum = Utils.pasteStr(splnum);
				//设备订单号
				machordnum = outinstockh.getMachordnum();
				if(machordnum == null){machordnum = "";}else{machordnum = machordnum.trim();}
				machordnum = Utils.pasteStr(machordnum);
				//过账人;
				checkman = outinstockh.getCheckman();
				if(checkman == null){checkman = "";}else{checkman = checkman.trim();}
				checkman = Utils.pasteStr(checkman);
				//公司代码;
				plantcod = outinstockh.getPlantcod();
				if(plantcod == null){plantcod = "";}else{plantcod = plantcod.trim();}
				plantcod = Utils.pasteStr(plantcod);
				//库位编号;
				wahnum = outinstockh.getWahnum();
				if(wahnum == null){wahnum = "";}else{wahnum = wahnum.trim();}
				wahnum = Utils.pasteStr(wahnum);
				//盘点编号;
				stockinverifynum = outinstockh.getStockinverifynum();
				if(stockinverifynum == null){stockinverifynum = "";}else{stockinverifynum = stockinverifynum.trim();}
				stockinverifynum = Utils.pasteStr(stockinverifynum);
				//备注;
				remark = outinstockh.getRemark();
				if(remark == null){remark = "";}else{remark = remark.trim();}
				remark = Utils.pasteStr(remark);
				//状态;
				if(status != null){status = Utils.pasteStr(status);}
				
				// Every editable header column is overwritten, and c_contractnum is derived again
				// from the processing order, so changing machordnum also changes the contract
				// number. Operator and operation date keep their inserted values.
				strSql =  "update DBA.tbs_machindepoth  set  "+
						  "c_recdat='"+recdat+"',"+
	 					  " c_machordnum='"+machordnum+"'," +
	 					  " c_checkman='"+checkman+"'," +
	 					  " c_plantcod='"+plantcod+"'," +
	 					  " c_wahnum='"+wahnum+"'," +
	 					  "c_splnum='"+splnum+"'," +
	 					  "c_stockinverifynum='"+stockinverifynum+"'," +
	 					  "c_remark='"+remark+"'," +
	 					  "c_status='"+status+"'," +
	 					  "c_contractnum=(select c_contractnum from tbs_machorderh where c_machordernum = '"+machordnum+"')"+
	 					  " where isnull(c_machindnum,'')='"+machindnum+"'";
				
				// The return value is whatever execUpdate reports; false also covers the skipped
				// case above.
				updflg = dbManipulation.execUpdate(strSql);
			}
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "updOneOutProcInstockh", "OutProcInstockBean--->updOneOutProcInstockh():异常--->strSql="+strSql);			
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
				System.out.println("OutProcInstockBean-->updOneOutProcInstockh():关闭数据库失败"+e.getMessage());
			}
		}
		return updflg;
	}
	/********************************************************
	功能:	修改外协加工入库订单表头状态，并按明细数量扣减库存
	******************************************************/
	public boolean updOneOutProcInstockh(String machindnum,String status)
	{
		DBManipulation1 dbManipulation = null;
		boolean updflg = false;
		String strSql = "";
		String wahnum = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(machindnum == null){machindnum = "";}
			machindnum = machindnum.trim();
			machindnum = Utils.specialReal(machindnum);
			machindnum = Utils.pasteStr(machindnum);
			// A null status is left null and is written into the SQL as the text null.
			if(status != null){status = Utils.pasteStr(status);}
		 
			strSql =  "update DBA.tbs_machindepoth  set c_status='"+status+"'"+
					  " where isnull(c_machindnum,'')='"+machindnum+"'";
 			// Only this result is returned; the stock updates below are not reflected in it.
 			updflg = dbManipulation.execUpdate(strSql);
 			// Reads the warehouse from the header just updated. With no header row, get(0) throws
 			// after the status change has already run, and the call ends in EJBException; a null
 			// warehouse does the same.
 			strSql =  "select c_wahnum from DBA.tbs_machindepoth where c_machindnum = '"+machindnum+"'";
 			ArrayList al = dbManipulation.execSQL(strSql,1);
 			wahnum = ((ArrayList)al.get(0)).get(0).toString().trim();
 			// Only c_qty is subtracted; c_disqty is not read. A null goods number or quantity
 			// makes toString throw.
 			strSql =  "select c_goonum,c_qty from DBA.tbs_machindepotd where c_machindnum = '"+machindnum+"'";
 			al = dbManipulation.execSQL(strSql,2);
 			for(int i=0;i<al.size();i++)
 			{
 				String goonum = ((ArrayList)al.get(i)).get(0).toString().trim(); //物料编号
 				String qty = ((ArrayList)al.get(i)).get(1).toString().trim();    //数量
 				// Each line lowers the stock row of that warehouse and goods by its quantity,
 				// reading the current value in a subquery. Example: stock 50 and a line of 8 leave
 				// 42. Two lines of the same goods subtract twice. With no stock row nothing is
 				// updated, and the ignored result does not report it.
 				strSql =  "update tbs_stock set c_qty = (SELECT c_qty FROM tbs_stock where c_wahnum = '"+wahnum+"'"+
						"\tand  c_goonum = '"+goonum+"')-"+qty+" "+
						"where c_wahnum = '"+wahnum+"'"+
						"\tand  c_goonum = '"+goonum+"'";
 				dbManipulation.execUpdate(strSql);
 			}
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "updOneOutProcInstockh", "OutProcInstockBean--->updOneOutProcInstockh():异常--->strSql="+strSql);			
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
				System.out.println("OutProcInstockBean-->updOneOutProcInstockh():关闭数据库失败"+e.getMessage());
			}
		}
		return updflg;
	}

    //查询单据表，单次查询指定条数数据
    //输入数据：开始日期，结束日期，每页条数，第几页，部门，仓库号，加工单编号，单据号，状态，帮助信息，操作人，排序条件
    //返回数据：指定日期,查询哪个状态中的数据，及分页后的数据
    public HashMap getAllOutProcInstockh(String bdate, String edate, int pageCount, int pageIndex,
                                         String plantcod, String wahnum,
                                         String machindnum, String stockinverifynum, String status,
                                         String helpmark, String usrid,
                                         String strwhere)
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp1 = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm  = null;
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
        String strWahnum = "";
        String strMachinnum = "";
        String strStockinnum = "";
        String strPlant = "";
        String strHelpMark = "";
        String strmachindnum = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strstatus = "";
        String strrecdat = "";
        String strsplnum = "";
        String strsplnam = "";
        String strmachordnum = "";
        String strplantcod = "";
        String strplantnam = "";
        String strstockinverifynum = "";
        String strwahnam = "";
        String strremark = "";

        try
        {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");

            // Dates must start with a yyyy-MM-dd prefix of at least 10 characters, or substring
            // throws and the call ends in EJBException.
            if (bdate != null && !bdate.equals(""))
            {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                // Leap years only print a notice. In other years a day 29 in month 02 is moved to
                // 28, so yyyy-02-29 becomes yyyy-02-28.
                if ((((byear % 4) == 0) && ((byear % 100) != 0)) || ((byear % 400) == 0))
                {
                    System.out.println("OutProcInstockBean:getAllInstockForChkh()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29"))
                {
                    bdate = bdate.trim().substring(0, 8).trim() + "28";
                }

                // Single quotes are doubled so the date fits between quotes in the SQL.
                tbdate = bdate.trim().replace("'", "''");
            }
            else
            {
                // Open bounds default to 1900-01-01 here and to 3000-01-01 for the end date.
                tbdate = "1900-01-01";
            }

            if (edate != null && !edate.equals(""))
            {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ((((eyear % 4) == 0) && ((eyear % 100) != 0)) || ((eyear % 400) == 0))
                {
                    System.out.println("OutProcInstockBean:getAllInstockForChkh()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29"))
                {
                    edate = edate.trim().substring(0, 8).trim() + "28";
                }

                tedate = edate.trim().replace("'", "''");
            }
            else
            {
                tedate = "3000-01-01";
            }

            if (usrid == null)
            {
                usrid = "";
            }
            else
            {
                usrid = usrid.trim();
            }

            //+++++++++++++++++++++++++获得部门信息和权限+++++++++++++++++++++++++++++++

            //1、权限标志, F--无全部权限
            vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w", tenantID);
            // With a null or empty permission vector, prmflg stays empty. Empty is not "F", so no
            // staff filter is applied. A null element 5 makes toString throw.
            if (vectorModprm != null && vectorModprm.size() > 0)
            {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg != null && !prmflg.equals(""))
                {
                    prmflg = prmflg.trim();
                }
                else
                {
                    prmflg = "F";
                }
            }

            //2、操作人的姓名、工号
            stfinf = new ArrayList<>(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0)
            {
                if (stfinf.get(0) == null)
                {
                    stfnam = "";
                }
                else
                {
                    stfnam = stfinf.get(0).toString().trim().replace("'", "''");
                }

                if (stfinf.get(1) == null)
                {
                    stfcod = "";
                }
                else
                {
                    stfcod = stfinf.get(1).toString().trim().replace("'", "''");
                }
            }

            // Users without full permission see receipts they operated, plus those of plants they
            // direct (matched by staff code) and of warehouses they direct (matched by staff
            // name).
            if (prmflg.equals("F"))//--无全部权限
            {
                strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "' ";
                al_Tmp1 = dbManipulation.execSQL(strSql,1);

                strSql = "select 1 from tba_wahset where isnull(c_dir,'')='" + stfnam + "' ";
                al_Tmp3 = dbManipulation.execSQL(strSql,1);

                Iterator it2 = al_Tmp1.iterator();
                Iterator it3 = al_Tmp3.iterator();
                // Four cases: director of a plant and a warehouse, of a plant only, of a warehouse
                // only, or of neither, which leaves only their own receipts.
                if (it2.hasNext()) //2、是计划部门主管
                {
                    if (it3.hasNext()) //1、是仓库主任
                    {  //1、是仓库主任2、是计划部门主管
                        strstfinfo = " and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "') or isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "') or  isnull(mh.c_operator,'')='" + stfcod + "') ";
                    }
                    else
                    { //2、是计划部门主管
                        strstfinfo = " and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "') or isnull(mh.c_operator,'')='" + stfcod + "') ";
                    }
                }
                else
                {
                    if (it3.hasNext())//1、是仓库主任
                    {
                        strstfinfo = " and (isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "') or  isnull(mh.c_operator,'')='" + stfcod + "') ";
                    }
                    else
                    {
                        strstfinfo = " and isnull(mh.c_operator,'')='" + stfcod + "' ";
                    }
                }
            }

            if (helpmark == null)
            {
                helpmark = "";
            }
            else
            {
                helpmark = helpmark.trim();
            }
            helpmark = Utils.pasteStr(helpmark);
            // The keyword is matched case-insensitively as a substring of supplier name, order
            // number, inspection number, warehouse name, operator name, plant name and receipt
            // number.
            helpmark = Utils.specCharInSQL(helpmark);
            if (helpmark.equals(""))
            {
                strHelpMark = "";
            }
            else
            {
                strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%" + helpmark + "%')" +
                              " or lower(isnull(mh.c_machordnum,'')) like lower('%" + helpmark + "%') " +
                              " or lower(isnull(mh.c_stockinverifynum,'')) like lower('%" + helpmark + "%') " +
                              " or lower(isnull((select w.c_wahnam from tba_wahset as w where w.c_wahnum = mh.c_wahnum),'')) like lower('%" + helpmark + "%')" +
                              " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%" + helpmark + "%') " +
                              " or lower(isnull((select wht.c_plantnam from tba_plantcod as wht where wht.c_plantcod = mh.c_plantcod),'')) like lower('%" + helpmark + "%') " +
                              " or lower(isnull(mh.c_machindnum,'')) like lower('%" + helpmark + "%')) ";
            }

            if (wahnum == null)
            {
                wahnum = "";
            }
            else
            {
                wahnum = wahnum.trim();
            }
            wahnum = Utils.pasteStr(wahnum);
            if (wahnum.equals(""))
            {
                strWahnum = "";
            }
            else
            {
                // Exact-match filters use isnull, so empty and null stored values compare alike.
                strWahnum = " and isnull(mh.c_wahnum,'')='" + wahnum.replace("'", "''") + "' ";
            }

            if (plantcod == null)
            {
                plantcod = "";
            }
            else
            {
                plantcod = plantcod.trim();
            }
            plantcod = Utils.pasteStr(plantcod);
            if (plantcod.equals(""))
            {
                strPlant = "";
            }
            else
            {
                strPlant = " and isnull(mh.c_plantcod,'')='" + plantcod.replace("'", "''") + "' ";
            }
            
            if (machindnum == null)
            {
                machindnum = "";
            }
            else
            {
                machindnum = machindnum.trim();
            }
            machindnum = Utils.pasteStr(machindnum);
            if (machindnum.equals(""))
            {
                strMachinnum = "";
            }
            else
            {
                strMachinnum = " and isnull(mh.c_machindnum,'')='" + machindnum.replace("'", "''") + "' ";
            }

            if (stockinverifynum == null)
            {
                stockinverifynum = "";
            }
            else
            {
                stockinverifynum = stockinverifynum.trim();
            }
            stockinverifynum = Utils.pasteStr(stockinverifynum);
            if (stockinverifynum.equals(""))
            {
                strStockinnum = "";
            }
            else
            {
                strStockinnum = " and isnull(mh.c_stockinverifynum,'')='" + stockinverifynum.replace("'", "''") + "' ";
            }

            if (status == null)
            {
                status = "";
            }
            else
            {
                status = status.trim();
            }
            // An explicit status selects only that status. Without one, void receipts (status '0')
            // are left out.
            if (!status.equals(""))
            {
                // 单引号转义，防止拼接进SQL时被注入
                strStatus = " and (isnull(mh.c_status,'')='" + status.replace("'", "''") + "') ";
            }
            else
            {
                strStatus = " and isnull(mh.c_status,'')!='0' ";
            }

            if (strwhere == null || strwhere.equals(""))
            {
                // A caller-supplied strwhere is appended as-is after all filters, so it must be
                // valid SQL in that position, typically an order by clause.
                strwhere = " order by mh.c_operatdate desc,mh.c_machindnum desc ";
            }
            else
            {
                strwhere = strwhere.trim();
            }

            // A keyword search drops the warehouse, receipt, plant and inspection filters but
            // keeps the date range, permission and status filters.
            if (!strHelpMark.equals(""))
            {
                strWahnum = "";
                strMachinnum = "";
                strPlant = "";
                strStockinnum = "";
            }

            strSql = "select mh.c_machindnum,substring(mh.c_operatdate,1,10),mh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman," +
                     "mh.c_status,substring(mh.c_recdat,1,10),mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = mh.c_splnum) as splnam," +
                     "mh.c_machordnum,mh.c_remark,mh.c_plantcod,(select wt.c_plantnam from tba_plantcod as wt where wt.c_plantcod = mh.c_plantcod) as plantnam,mh.c_stockinverifynum," +
                     "(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = mh.c_wahnum) as wahnam " +
                     " from DBA.tbs_machindepoth as mh where mh.c_operatdate between '" + tbdate + "' and '" + tedate + "' " +
                     strstfinfo + strWahnum + strMachinnum + strPlant + strStockinnum + strStatus + strHelpMark + strwhere;

            // All matching rows are fetched; paging happens in Java below.
            al_Tmp = dbManipulation.execSQL(strSql,14);
            for (Iterator it = al_Tmp.iterator(); it.hasNext();)
            {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                // Keeps rows whose zero-based position lies in [pageCount*(pageIndex-1),
                // pageCount*pageIndex). For example, pageCount 20 and pageIndex 3 keep positions
                // 40 to 59, and count still runs over every row.
                if (count >= pageCount * (pageIndex - 1) && // 分页显示
                        count < pageCount * pageIndex)
                {
                    if(al_Tmp2.get(0) == null)
                    {
                        strmachindnum = "";
                    }
                    else
                    {
                        strmachindnum = al_Tmp2.get(0).toString().trim();
                    }

                    // The 1900-01-01 placeholder is shown as an empty date, here and for the
                    // delivery date.
                    if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                    {
                        stroperatdate = "";
                    }
                    else
                    {
                        stroperatdate = al_Tmp2.get(1).toString().trim();
                    }

                    if(al_Tmp2.get(2) == null)
                    {
                        stroperator = "";
                    }
                    else
                    {
                        stroperator = al_Tmp2.get(2).toString().trim();
                    }

                    if(al_Tmp2.get(3) == null)
                    {
                        stroperatorman = "";
                    }
                    else
                    {
                        stroperatorman = al_Tmp2.get(3).toString().trim();
                    }

                    if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
                    {
                        strstatus = "录入";
                    }
                    else
                    {
                        // Status 0, 1 and 2 get their own labels, and any other number gets the
                        // label of status 1. A non-numeric status makes parseInt throw, and the
                        // whole query ends in EJBException.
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
                            default:
                                strstatus = "录入";
                        }
                    }

                    if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01"))
                    {
                        strrecdat = "";
                    }
                    else
                    {
                        strrecdat = al_Tmp2.get(5).toString().trim();
                    }

                    if(al_Tmp2.get(6) == null)
                    {
                        strsplnum = "";
                    }
                    else
                    {
                        strsplnum = al_Tmp2.get(6).toString().trim();
                    }

                    if(al_Tmp2.get(7) == null)
                    {
                        strsplnam = "";
                    }
                    else
                    {
                        strsplnam = al_Tmp2.get(7).toString().trim();
                    }

                    if(al_Tmp2.get(8) == null)
                    {
                        strmachordnum = "";
                    }
                    else
                    {
                        strmachordnum = al_Tmp2.get(8).toString().trim();
                    }

                    if(al_Tmp2.get(9) == null)
                    {
                        strremark = "";
                    }
                    else
                    {
                        strremark = al_Tmp2.get(9).toString().trim();
                    }

                    if(al_Tmp2.get(10) == null)
                    {
                        strplantcod = "";
                    }
                    else
                    {
                        strplantcod = al_Tmp2.get(10).toString().trim();
                    }

                    if(al_Tmp2.get(11) == null)
                    {
                        strplantnam = "";
                    }
                    else
                    {
                        strplantnam = al_Tmp2.get(11).toString().trim();
                    }

                    if(al_Tmp2.get(12) == null)
                    {
                        strstockinverifynum = "";
                    }
                    else
                    {
                        strstockinverifynum = al_Tmp2.get(12).toString().trim();
                    }

                    if(al_Tmp2.get(13) == null)
                    {
                        strwahnam = "";
                    }
                    else
                    {
                        strwahnam = al_Tmp2.get(13).toString().trim();
                    }

                    // Row layout of 14 strings: number, operation date, operator code, operator
                    // name, status label, delivery date, supplier code, supplier name, order
                    // number, remark, plant code, plant name, inspection number and warehouse
                    // name.
                    al.add(strmachindnum);
                    al.add(stroperatdate);
                    al.add(stroperator);
                    al.add(stroperatorman);
                    al.add(strstatus);
                    al.add(strrecdat);
                    al.add(strsplnum);
                    al.add(strsplnam);
                    al.add(strmachordnum);
                    al.add(strremark);
                    al.add(strplantcod);
                    al.add(strplantnam);
                    al.add(strstockinverifynum);
                    al.add(strwahnam);

                    arraylist.add(al);
                }
                count++;
            }

            // Only the requested page is returned, under Record. Callers that need the total use
            // getOutProcInstockRecCount.
            hm.put("Record", arraylist);

            return hm;
        }
        catch (Exception ex)
        {
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "getAllOutProcInstockh", "OutProcInstockBean--->getAllOutProcInstockh():异常--->strSql=" + strSql);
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
                System.out.println("OutProcInstockBean-->getAllOutProcInstockh():关闭数据库失败" + e.getMessage());
            }
        }
    }
     /**
     * 描述：查询外加工出库单
     */
    public String getAllOutProcInstockh(HashMap hmp){
        DBManipulation1 dbManipulation = null;
        // All thirteen keys are read before the try block. A missing key throws
        // NullPointerException straight to the caller, without logging or EJBException wrapping.
        String bdate = hmp.get("bdate").toString();
        String edate = hmp.get("edate").toString();
        // Non-numeric page values throw NumberFormatException here, also outside the try.
        int pageCount =  Integer.parseInt(hmp.get("pageCount").toString());
        int pageIndex =  Integer.parseInt(hmp.get("pageIndex").toString());
        String plantcod = hmp.get("plantcod").toString();
        String wahnum = hmp.get("wahnum").toString();
        String machindnum = hmp.get("machindnum").toString();
        String stockinverifynum = hmp.get("stockinverifynum").toString();
        String status = hmp.get("status").toString();
        String helpmark = hmp.get("helpmark").toString();
        String usrid = hmp.get("usrid").toString();
        String strwhere = hmp.get("strwhere").toString();
        String usr_id = hmp.get("usr_id").toString();
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();//临时集合1
        ArrayList al_Tmp1 = new ArrayList();//临时集合2
        ArrayList al_Tmp2 = new ArrayList();//临时集合3
        ArrayList al_Tmp3 = new ArrayList();//临时集合4
        ArrayList arraylist = new ArrayList();//结果集合      
        ArrayList stfinf = new ArrayList();//员工信息       
        Vector vectorModprm = null;//模块权限
        String strstfinfo = "";//判断是车间还是仓库负责人
        String prmflg = "";//权限标记
        String stfcod = "";//员工编号
        String stfnam = "";//员工姓名
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        String strStatus = "";
        int count = 0;    
        String strWahnum = "";
        String strMachinnum = "";
        String strStockinnum = "";    
        String strPlant = "";    
        String strHelpMark = "";      
        String strmachindnum = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strstatus = "";
        String strrecdat = "";
        String strsplnum = "";
        String strsplnam = "";
        String strmachordnum = "";
        String strplantcod = "";
        String strplantnam = "";
        String strstockinverifynum = "";
        String strwahnam = "";
        String strremark = "";
        StringBuffer strXML = new StringBuffer( "");
        try{
             hm = new HashMap();
             dbManipulation = new DBManipulation1("usr");
             if (bdate != null && !bdate.equals("")){
              byear = Integer.parseInt(bdate.trim().substring(0,4));
              if(byear%4 == 0 && byear%100 != 0 || byear%400 == 0){
                  System.out.println("OutProcInstockBean:getAllInstockForChkh()-->提示:你输入的开始日期是润年,2月份是29天!");
                   }
              else{
                   if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
                             bdate = bdate.trim().substring(0,8).trim()+"28";
                                   }
                      }
               tbdate = bdate.trim().replace("'", "''");
                       }
              else{
               tbdate = "1900-01-01";
                  }         
          if (edate != null && ! edate.equals("")){
              eyear = Integer.parseInt(edate.trim().substring(0,4));
              if(eyear%4 == 0 && eyear%100 != 0 || eyear%400 == 0){
                 System.out.println("OutProcInstockBean:getAllInstockForChkh()-->提示:你输入的结束日期是润年,2月份是29天!");
                 }	
              else{
                 if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
                     edate = edate.trim().substring(0,8).trim()+"28";
                      }
                 }
              tedate = edate.trim().replace("'", "''");
                   }	
          else{
              tedate = "3000-01-01";
                  }	        
         
         if(usrid == null)
         {
            usrid = "";
         }
         else{
            usrid = usrid.trim();
         }
        // Permission and staff lookups use usrid, while the per-user display options below use
        // usr_id.
        vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301w", tenantID); // 获得模块权限
          if ( vectorModprm != null && vectorModprm.size() > 0 ) { // 查看是否有权限
              prmflg = vectorModprm.get(5).toString();
               if(prmflg != null && !prmflg.equals("")){
                   prmflg = prmflg.trim();
               }else{
                   prmflg = "F";
               }
          }
                 
          stfinf = new  ArrayList (usrPrmSesEJB.getUsrNamStf("", usrid));
          if (stfinf != null && stfinf.size() > 0) {
               if(stfinf.get(0) == null){
                   stfnam = "";
               }
               else{
                   // Unlike the other overload, staff name and code are used as read, without
                   // doubling single quotes.
                   stfnam = stfinf.get(0).toString().trim();
               } 
               if(stfinf.get(1) == null){
                   stfcod = "";
               }
               else{
                   stfcod = stfinf.get(1).toString().trim();
               }
          }    
          /*********** 从OPTSET中获取默认分页数,列表 *************/
        String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
        optValue = Utils.nullToDefault(optValue, "20");
        String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
        // This list becomes pageCountList in the XML; it defaults to 5;10;20;50;100 when unset.
        optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
        
        //每页分页的分隔符
        StringTokenizer myToken = new StringTokenizer(optValue2, ";");

          if(prmflg.equals("F")){                     
              strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
              al_Tmp1 = dbManipulation.execSQL(strSql,1);//判断是否是车间负责人         
              strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
              al_Tmp3 = dbManipulation.execSQL(strSql,1);//判断是否是仓库负责人               

              Iterator it2 = al_Tmp1.iterator();
              Iterator it3 = al_Tmp3.iterator();
              if(it2.hasNext()){
                  if(it3.hasNext()){
                      strstfinfo = " and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "+
                               "isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
                               "isnull(mh.c_operator,'')='"+stfcod+"') " ;                 
                      }
                  else{
                      strstfinfo = " and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "+
                               "isnull(mh.c_operator,'')='"+stfcod+"') " ; 
                      }
                  }
              else{
                   if(it3.hasNext()){
                       strstfinfo = " and (isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
                                "isnull(mh.c_operator,'')='"+stfcod+"') " ; 
                       }
                   else{
                       strstfinfo = " and isnull(mh.c_operator,'')='"+stfcod+"' " ; 
                       }        
                  }
          }
           
         if(helpmark == null)
         {
             helpmark = "";
         }
         else{
             helpmark = helpmark.trim();
         }
         helpmark = Utils.pasteStr(helpmark);
         // The keyword goes through pasteStr and specCharInSQL before the LIKE clauses, as in the
         // other overload.
         helpmark = Utils.specCharInSQL(helpmark);
         if(helpmark.equals(""))
         {
             strHelpMark = "";
         }
         else{
             strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%"+helpmark+"%')"+
                                 " or lower(isnull(mh.c_machordnum,'')) like lower('%"+helpmark+"%') "+
                                 " or lower(isnull(mh.c_stockinverifynum,'')) like lower('%"+helpmark+"%') "+
                                 " or lower(isnull((select w.c_wahnam from tba_wahset as w where w.c_wahnum = mh.c_wahnum),'')) like lower('%"+helpmark+"%')"+
                                 " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%"+helpmark+"%') "+
                                 " or lower(isnull((select wht.c_plantnam from tba_plantcod as wht where wht.c_plantcod = mh.c_plantcod),'')) like lower('%"+helpmark+"%') "+
                                 " or lower(isnull(mh.c_machindnum,'')) like lower('%"+helpmark+"%')) ";
         }
         if(wahnum == null){
            wahnum = "";
         }
         else{    
            wahnum = wahnum.trim();
         }
         wahnum = Utils.pasteStr(wahnum);
         if(wahnum.equals("")){
            strWahnum = "";
         }
         else{
            // Warehouse, plant, receipt and inspection numbers go only through pasteStr here; the
            // other overload also doubles quotes.
            strWahnum = " and isnull(mh.c_wahnum,'')='"+wahnum+"' ";
         }           
         if(plantcod == null){
            plantcod = "";
         }
         else{
            plantcod = plantcod.trim();
         }
          plantcod = Utils.pasteStr(plantcod);
         if(plantcod.equals("")){
             strPlant = "";
         }
         else{
             strPlant = " and isnull(mh.c_plantcod,'')='"+plantcod+"' ";
         }            
        if(machindnum == null){
            machindnum = "";
         }
         else {  
             machindnum = machindnum.trim();
         }
          machindnum = Utils.pasteStr(machindnum);
        if(machindnum.equals("")){
            strMachinnum = "";
         }
         else {
             strMachinnum = " and isnull(mh.c_machindnum,'')='"+machindnum+"' ";
         }       
                 
        if(stockinverifynum == null){
            stockinverifynum = "";
         }
         else {  
             stockinverifynum = stockinverifynum.trim();
         }
        stockinverifynum = Utils.pasteStr(stockinverifynum);
        if(stockinverifynum.equals("")){
            strStockinnum = "";
         }
         else {
             strStockinnum = " and isnull(mh.c_stockinverifynum,'')='"+stockinverifynum+"' ";
         }        
        if(status == null){
            status = "";
         }
         else {  
             status = status.trim();
         }
            if(status.equals("")){
                strStatus = " and isnull(mh.c_status,'')!='0' ";
             }
             else {
                 strStatus = " and (isnull(mh.c_status,'')='"+status.replace("'", "''")+"') ";
            } 
            // strwhere is appended only to the page query, not to the count query, so allCount
            // ignores anything strwhere adds.
            if(strwhere == null || strwhere.equals("")){
                strwhere = " order by mh.c_operatdate desc,mh.c_machindnum desc ";     
            }else{
               strwhere=strwhere.trim();
             } 
             // A keyword search clears the exact filters here too, in both the page and the count
             // query.
             if(!strHelpMark.equals("")){
                 strWahnum = "";    
                 strMachinnum = "";
                 strPlant = "";    
                 strStockinnum = "";        
             }             
            
             // Paging is done by the database, and start at is one-based. pageCount 20 with
             // pageIndex 3 gives top 20 start at 41, so rows 41 to 60.
             int start = (pageIndex-1)*pageCount+1;    
             strSql = "select top "+pageCount+" start at "+ start +" mh.c_machindnum,substring(mh.c_operatdate,1,10) as c_operatdate,mh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman,mh.c_status,"+
                       "substring(mh.c_recdat,1,10),mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = mh.c_splnum) as splnam,mh.c_machordnum,mh.c_remark,"+
                       "mh.c_plantcod,(select wt.c_plantnam from tba_plantcod as wt where wt.c_plantcod = mh.c_plantcod) as plantnam,mh.c_stockinverifynum,(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = mh.c_wahnum) as wahnam  "+
                       "from DBA.tbs_machindepoth as mh "+
                       "where mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+strstfinfo+strWahnum+strMachinnum+strPlant+strStockinnum+strStatus+strHelpMark+strwhere;//能见到的人
             // Same filters without ordering, giving the total for allCount.
             String strSqlcont = "select count(1) from DBA.tbs_machindepoth as mh "+
                                          "where mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+strstfinfo+strWahnum+strMachinnum+strPlant+strStockinnum+strStatus+strHelpMark; 
          
                           
              al_Tmp = dbManipulation.execSQL(strSql,14); 
              Iterator it = al_Tmp.iterator();      
              while(it.hasNext()){
                   ArrayList al = new ArrayList();
                   al_Tmp2 = (ArrayList)it.next();
                   if(al_Tmp2.get(0) == null)
                    {
                        strmachindnum =  "";
                    }else{
                        strmachindnum = al_Tmp2.get(0).toString().trim();
                    }
                   if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                    {
                        stroperatdate =  "";
                    }else{
                        stroperatdate = al_Tmp2.get(1).toString().trim();
                    }      
                     if(al_Tmp2.get(2) == null)
                    {
                        stroperator =  "";
                    }else{
                        stroperator = al_Tmp2.get(2).toString().trim();
                    }     
                     if(al_Tmp2.get(3) == null)
                    {
                        stroperatorman =  "";
                    }else{
                        stroperatorman = al_Tmp2.get(3).toString().trim();
                    }         
                     if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
                    {
                        strstatus =  "录入";
                    }else{
                       // Same status labels as the list overload.
                       switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
                        case 0:
                                     strstatus = "作废";
                                     break;
                        case 1:
                                     strstatus = "录入";
                                     break;
                        case 2:
                                     strstatus = "确认";
                                     break;
                       default:
                                     strstatus = "录入";
                                     break;
                                 }
                    }         
                   if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01"))
                    {
                        strrecdat =  "";
                    }else{
                        strrecdat = al_Tmp2.get(5).toString().trim();
                    }   
                   if(al_Tmp2.get(6) == null)
                    {
                        strsplnum =  "";
                    }else{
                        strsplnum = al_Tmp2.get(6).toString().trim();
                    }  
                   if(al_Tmp2.get(7) == null)
                    {
                        strsplnam =  "";
                    }else{
                        strsplnam = al_Tmp2.get(7).toString().trim();
                    }  
                   if(al_Tmp2.get(8) == null)
                    {
                        strmachordnum =  "";
                    }else{
                        strmachordnum = al_Tmp2.get(8).toString().trim();
                    }   
                   if(al_Tmp2.get(9) == null)
                    {
                        strremark =  "";
                    }else{
                        strremark = al_Tmp2.get(9).toString().trim();
                    }    
                   if(al_Tmp2.get(10) == null)
                    {
                        strplantcod =  "";
                    }else{
                        strplantcod = al_Tmp2.get(10).toString().trim();
                    }    
                 if(al_Tmp2.get(11) == null)
                    {
                        strplantnam =  "";
                    }else{
                        strplantnam = al_Tmp2.get(11).toString().trim();
                    }    
                  if(al_Tmp2.get(12) == null)
                    {
                        strstockinverifynum =  "";
                    }else{
                        strstockinverifynum = al_Tmp2.get(12).toString().trim();
                    }   
                   if(al_Tmp2.get(13) == null)
                    {
                        strwahnam =  "";
                    }else{
                        strwahnam = al_Tmp2.get(13).toString().trim();
                    }                                          
                    al.add(strmachindnum);
                    al.add(stroperatdate);
                    al.add(stroperator);
                    al.add(stroperatorman);
                    al.add(strstatus);
                    al.add(strrecdat);
                    al.add(strsplnum);
                    al.add(strsplnam);
                    al.add(strmachordnum);
                    al.add(strremark);
                    al.add(strplantcod);
                    al.add(strplantnam);
                    al.add(strstockinverifynum);
                    al.add(strwahnam);
                    arraylist.add(al);
              }
              al_Tmp = dbManipulation.execSQL(strSqlcont,1); 
              // count(1) always returns one row, so get(0) is present.
              int cunt = Integer.parseInt(((ArrayList)al_Tmp.get(0)).get(0).toString());
      
                       /****************** 开始 生成返回信息XML *****************/
            
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
  
            strXML.append("<metadata category=\"page\">");      
      
            strXML.append("<item name=\"title\">外加工出库单</item>");
      
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");      
            strXML.append("<rows name=\"grid1\">");                

            // 加入列参数
            strXML.append("<head>");  //表示页的列信息开始             
            // Only en-us switches the grid headers to English; any other value keeps the Chinese
            // labels.
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            String colnam = "";
            // Eleven header entries: the checkbox column plus ten data columns. colnums holds only
            // the ten data ids, hence colnums[i-1] in the loop.
            String colW = "50,200,200,200,200,200,200,80,80,200,200";
            String colType = "ch,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro";
            String sortType = "na,str,str,str,str,str,str,str,str,str,str";
            
            if (language.equals("en-us")) {
              colnam = "select,Stock Number,Preparation Date,Producer,Inspection No,Converter,Processing Task Number,Warehouse,Workshop,Status,Remark";
            } else {
              colnam = "选择,入库单号,制单日期,制单人,送检单号,加工商,加工任务单号,仓库,车间,状态,备注";
            }      


            String colnum = "mh.c_machindnum,c_operatdate,operatorman,mh.c_stockinverifynum,mh.c_machordnum,splnam,wahnam,plantnam,mh.c_status,mh.c_remark";

            String[] colnams = colnam.split(",");
            String[] colWs = colW.split(",");
            String[] colTypes = colType.split(",");
            String[] sortTypes = sortType.split(",");  
            String[] colnums = colnum.split(",");    
                    
            for(int i=0;i<colnams.length;i++){
              if(i==0) {
                strXML.append("<column  align=\"center\" id=\"chk\"  type=\""+colTypes[i]+"\" sort=\""+sortTypes[i]+"\" width=\""+colWs[i]+"\">"+colnams[i]+"</column>");

              } else {
                strXML.append("<column  align=\"center\" id=\"" + colnums[i-1] + "\" hideFlag=\"false\" type=\""+colTypes[i]+"\" sort=\""+sortTypes[i]+"\" width=\""+colWs[i]+"\">"+colnams[i]+"</column>");
              }  
            }    
            strXML.append("<settings>");
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");
         
            if(arraylist!=null && arraylist.size()>0)
             {
               for(int i=0;i<arraylist.size();i++)
               {
                    //行Id
                    strXML.append("<row id=\""+((ArrayList)arraylist.get(i)).get(0).toString().trim()+"\">"); 
                    // The row id is the receipt number, and the first cell is the unchecked
                    // checkbox.
                    strXML.append("<cell>0</cell>");
                  //扩展打开链接		  
                   strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"#\" onclick='openedit("+((ArrayList)arraylist.get(i)).get(0).toString().trim()+")'>"+((ArrayList)arraylist.get(i)).get(0).toString().trim()+"</a>")+"</cell>");
                   
                   // Starting from the link on row index 0, cells follow the header order by
                   // taking row indexes 1, 3, 12, 7, 8, 13, 11, 4 and 9 from the 14-entry row.
                   strXML.append("<cell>"+((ArrayList)arraylist.get(i)).get(1).toString().trim()+"</cell>");
                    
                    strXML.append("<cell>"+((ArrayList)arraylist.get(i)).get(3).toString().trim()+"</cell>"); 
                   strXML.append("<cell>"+((ArrayList)arraylist.get(i)).get(12).toString().trim()+"</cell>");  
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(7).toString().trim())+"</cell>");   
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(8).toString().trim())+"</cell>");     
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(13).toString().trim())+"</cell>");   
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(11).toString().trim())+"</cell>");   
                                        
                   strXML.append("<cell>"+((ArrayList)arraylist.get(i)).get(4).toString().trim()+"</cell>");   
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(9).toString().trim())+"</cell>");   

                    strXML.append("</row>");
                       }
                   }
               strXML.append("</rows>");
               strXML.append("</metadata>");
                
               // 从OPTSET中获取默认分页数,列表
               strXML.append("<setting>");
               // pageCount echoes the request, and allCount is the database total, not the size of
               // this page.
               strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
               strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
               strXML.append("<item name=\"allCount\">"+cunt+"</item>");
               strXML.append("</setting>");
               strXML.append("</root>");
               return strXML.toString();
        }catch(Exception ex) {
            log.writeLog("ERROR","","","OutProcInstockBean","getAllOutProcInstockh","OutProcInstockBean--->getAllOutProcInstockh():异常--->strSql="+strSql); //记录错误log
            throw new EJBException(ex.getMessage());
        } finally{
            try {
                dbManipulation.disConnect();
            }catch(Exception e) {
                System.out.println("OutProcInstockBean-->getAllOutProcInstockh():关闭数据库失败"+e.getMessage());
            }
        }
       
    }
    /**
     * 更新外加工点收单的单据状态,状态为2时同时更新入库日期
     * @param machindnum
    * @param status
    * @return
    */
    public boolean setOutProcInstockStatus(String machindnum,String status){
    String strSql="";
    boolean updflg=false;
    DBManipulation1 dbManipulation=null;
        try {
            dbManipulation = new DBManipulation1("usr");
            if(machindnum==null)
                machindnum="";
            else machindnum=machindnum.trim();
            machindnum=Utils.pasteStr(machindnum);
            // An empty number returns false before any update.
            if(machindnum.equals(""))      return(false);//传入为空则返回
            if(status==null)
                status="";
            else status=status.trim();
            // A null status is written as an empty string.
            status=Utils.pasteStr(status);
            strSql="update DBA.tbs_machindepoth set c_status='"+status+"'" +
                   " where isnull(c_machindnum,'')='"+machindnum+"'";
            updflg=dbManipulation.execUpdate(strSql);
            // c_recdat is set to now only after the status update succeeds and the new status is
            // "2". Formatting through SimpleDateFormat and parsing back with Timestamp.valueOf
            // drops milliseconds, so the stored text looks like yyyy-mm-dd hh:mm:ss.0. The return
            // value then reflects this second update.
            if(updflg){
                //更新成功且单据状态为2时,更新入库日期
                if(status.equals("2")){
                    Date date = new Date();
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String datetime=sdf.format(date);
                    Timestamp date_v=java.sql.Timestamp.valueOf(datetime);
                    strSql="update DBA.tbs_machindepoth set c_recdat='"+date_v+"'" +
                           " where isnull(c_machindnum,'')='"+machindnum+"'";
                    updflg=dbManipulation.execUpdate(strSql);
                }
            }//*****updflg IF END*****
        }//*****TRY END*****

        catch (Exception ex){
        //写入异常日志
        log.writeLog("ERROR","","","OutProcInstockBean","setOutProcInstockStatus","OutProcInstockBean--->setOutProcInstockStatus():异常--->strSql="+strSql);
        throw new EJBException(ex.getMessage( ));
        }
        //所有数据库操作完关闭数据库连接
        finally{
           try{
                    dbManipulation.disConnect();
                }catch(Exception e1){System.out.println("OutProcInstockBean-->setOutProcInstockStatus():关闭数据库失败"+e1.getMessage());}
        }  
        return updflg;
    }

    /**
    *通过外加工点收单号检查是否存在
    * @param machindnum 外加工点收单号
    * @return 存在:true,不存在:false
    */
   public boolean chkMachnumExistOrNot(String machindnum){
       String strSql="";
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       boolean existflag=false;
           try {
               dbManipulation = new DBManipulation1("usr");
               if(machindnum==null)      machindnum="";
               else  machindnum=machindnum.trim();
               machindnum=Utils.pasteStr(machindnum);
               // Any matching row means true. An empty number matches headers with a null or empty
               // number.
               strSql="select 1 from DBA.tbs_machindepoth  where isnull(c_machindnum,'')='"+machindnum+"' ";
               al_Tmp=dbManipulation.execSQL(strSql,1);
               Iterator it=al_Tmp.iterator();
               if(it.hasNext()){   //有记录则设置存在flag
                   existflag=true;
               }
        }//*****TRY END***** 

       catch (Exception ex){
           //写入异常日志
           log.writeLog("ERROR","","","OutProcInstockBean","chkMachnumExistOrNot","OutProcInstockBean--->chkMachnumExistOrNot():异常--->strSql="+strSql);
           throw new EJBException(ex.getMessage( ));
        }       
       //所有数据库操作完关闭数据库连接
       finally{
          try{
                    dbManipulation.disConnect();
                }catch(Exception e1){System.out.println("OutProcInstockBean-->chkMachnumExistOrNot():关闭数据库失败"+e1.getMessage());}
        }  
        return existflag;
   }
   /**
    *通过外加工单号检查是否存在此单和是否已经点收
    * @param machordnum 外加工单号
    * @return 存在:true,不存在:false
    */
   public boolean chkMachordnumExistOrNot(String machordnum){
       String strSql="";
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       boolean existflag=false;
             try {
                  dbManipulation = new DBManipulation1("usr");
                  if(machordnum==null)      machordnum="";
                  else  machordnum=machordnum.trim();
                  machordnum=Utils.pasteStr(machordnum);
                  // Looks for a non-void draw-out document whose c_drawapplynum is the order
                  // number and whose c_drawkind is null or empty; finding one returns true.
                  // getAllOutProStock(HashMap) filters its list with the same test.
                  strSql="select c_drawapplynum from DBA.tbs_drawoutdepoth as drph where drph.c_drawapplynum='"+machordnum+"'" +
                         " and isnull(drph.c_status,'')!='0' and isnull(drph.c_drawkind,'')=''";
                  al_Tmp=dbManipulation.execSQL(strSql,1);
                  Iterator it=al_Tmp.iterator();
                  if(it.hasNext()){   //有记录则设置存在flag
                      existflag=true;
                  }
              }//*****TRY END***** 

              catch (Exception ex){
                  //写入异常日志
                  log.writeLog("ERROR","","","OutProcInstockBean","chkMachordnumExistOrNot","OutProcInstockBean--->chkMachordnumExistOrNot():异常--->strSql="+strSql);
                  throw new EJBException(ex.getMessage( ));
             }
              //所有数据库操作完关闭数据库连接
              finally{
                 try{
                           dbManipulation.disConnect();
                       }catch(Exception e1){System.out.println("OutProcInstockBean-->chkMachordnumExistOrNot():关闭数据库失败"+e1.getMessage());}
               }          
            return existflag;
    }
   /**
     * 根据条件获取点收单总数
     * @param bdate
     * @param edate
     * @param plantcod
     * @param wahnum
     * @param machindnum
     * @param stockinverifynum
     * @param helpmark
     * @param usrid
     * @return status
     */
    public String[] getOutProcInstockRecCount(String bdate, String edate,String plantcod, String wahnum,
                                             String machindnum, String stockinverifynum,
                                             String helpmark, String usrid) {
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp1=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList al_Tmp3=new ArrayList();
    ArrayList stfinf=new ArrayList();
    Vector vectorModprm=null;
    String strstfinfo="";
    String prmflg="";
    String stfcod="";
    String stfnam="";
    String strSql="";
    String strWahnum="";
    String strMachinnum="";
    String strStockinnum="";
    String strPlant="";
    String strHelpMark="";
    // Result slots: [0] all non-void receipts, [1] status 0, [2] status 1, [3] status 2. Each
    // starts as "0".
    String[]status={"0","0","0","0"};
    int count=0;
    String tbdate="";
    String tedate="";
    int byear=0;
    int eyear=0;
    try{
      dbManipulation = new DBManipulation1("usr");
        if(bdate!=null&&!bdate.equals("")){
         byear=Integer.parseInt(bdate.trim().substring(0,4));     //取得年份
         if(((byear%4==0)&&(byear%100!=0))||(byear%400==0))     System.out.println("OutProcInstockBean:getInstockForChkRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
         else if(bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29"))bdate=bdate.trim().substring(0,8).trim()+"28";  //平年2月份日期
         // The dates go through pasteStr here instead of the quote doubling used by
         // getAllOutProcInstockh.
         tbdate=Utils.pasteStr(bdate.trim());
        }else tbdate="1900-01-01";

        if(edate!=null&&!edate.equals("")){
         eyear=Integer.parseInt(edate.trim().substring(0,4));     //取得年份
         if(((eyear%4==0)&&(eyear%100!=0))||(eyear%400==0))     System.out.println("OutProcInstockBean:getInstockForChkRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
         else if(edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29"))edate=edate.trim().substring(0,8).trim()+"28";  //平年2月份日期
         tedate=Utils.pasteStr(edate.trim());
        }else tedate="3000-01-01";

        if(usrid==null)         usrid="";
        else  usrid=usrid.trim();
        vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w", tenantID);   //获取使用者对该模组的权限
        if (vectorModprm!=null&&vectorModprm.size()>0){
           prmflg=vectorModprm.get(5).toString();
           if(prmflg!=null&&!prmflg.equals(""))  	 	prmflg=prmflg.trim();
           else prmflg="F";//为空则默认为F
        }
        //** 取得我们要的stfcod,stfnam **
        stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
        if(stfinf!=null&&stfinf.size()>0){
          if(stfinf.get(0)==null)          stfnam="";
          else  stfnam=stfinf.get(0).toString().trim();  //取得stfnam
          if(stfinf.get(1)==null)          stfcod="";
          else  stfcod=stfinf.get(1).toString().trim();  //取得stfcod
        }
        //*****SQL GET 查询设置
        if(prmflg.equals("F")){        //筛选出工厂有关的记录
          // Same four-way staff restriction as getAllOutProcInstockh.
          strSql="select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
          al_Tmp1=dbManipulation.execSQL(strSql,1);
          strSql="select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
          al_Tmp3=dbManipulation.execSQL(strSql,1);
          Iterator it2=al_Tmp1.iterator();
          Iterator it3=al_Tmp3.iterator();
          if(it2.hasNext()){    //有该负责人对应的工厂
              if(it3.hasNext())//有该负责人对应的工厂和仓库
                  strstfinfo=" and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "
                             +"isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "
                             +"isnull(mh.c_operator,'')='"+stfcod+"') ";      //有对应的厂和仓的
              else strstfinfo=" and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "
                             +"isnull(mh.c_operator,'')='"+stfcod+"') ";      //有对应的厂没对应的仓
          }
          else{               //没有该负责人对应的工厂
              if(it3.hasNext())      strstfinfo=" and (isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "
                                    + "isnull(mh.c_operator,'')='"+stfcod+"') ";      //没有对应的厂有对应的库
              else strstfinfo=" and isnull(mh.c_operator,'')='"+stfcod+"' ";         //都没有
          }
        }//*****查询设置 END*****
        if(helpmark==null)      helpmark="";
        else  helpmark=helpmark.trim();
        helpmark=Utils.pasteStr(helpmark);
        helpmark=Utils.specCharInSQL(helpmark);
        if(helpmark.equals(""))      strHelpMark="";
        else strHelpMark=" and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%"+helpmark+"%')"
                        +" or lower(isnull(mh.c_machordnum,'')) like lower('%"+helpmark+"%') "
                        +" or lower(isnull(mh.c_stockinverifynum,'')) like lower('%"+helpmark+"%') "
                        +" or lower(isnull((select w.c_wahnam from tba_wahset as w where w.c_wahnum = mh.c_wahnum),'')) like lower('%"+helpmark+"%')"
                        +" or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%"+helpmark+"%') "
                        +" or lower(isnull((select wht.c_plantnam from tba_plantcod as wht where wht.c_plantcod = mh.c_plantcod),'')) like lower('%"+helpmark+"%') "
                        +" or lower(isnull(mh.c_machindnum,'')) like lower('%"+helpmark+"%')) ";
        if(wahnum==null)      wahnum="";
        else  wahnum=wahnum.trim();
        wahnum=Utils.pasteStr(wahnum);
        if(wahnum.equals(""))      strWahnum="";
        else strWahnum=" and isnull(mh.c_wahnum,'')='"+wahnum+"' ";

        if(plantcod==null)      plantcod="";
        else  plantcod=plantcod.trim();
        plantcod=Utils.pasteStr(plantcod);
        if(plantcod.equals(""))     strPlant="";
        else strPlant=" and isnull(mh.c_plantcod,'')='"+plantcod+"' ";

        if(machindnum==null)      machindnum="";
        else  machindnum=machindnum.trim();
        machindnum=Utils.pasteStr(machindnum);
        if(machindnum.equals(""))     strMachinnum="";
        else strMachinnum=" and isnull(mh.c_machindnum,'')='"+machindnum+"' ";

        if(stockinverifynum==null)      stockinverifynum="";
        else  stockinverifynum=stockinverifynum.trim();
        stockinverifynum=Utils.pasteStr(stockinverifynum);
        if(stockinverifynum.equals(""))      strStockinnum="";
        else strStockinnum=" and isnull(mh.c_stockinverifynum,'')='"+stockinverifynum+"' ";

        // A keyword search clears the exact filters as in the list query, so the counts match its
        // rows.
        if(!strHelpMark.equals(""))    {
            strWahnum="";          //当有关键字查询时,不使用其他条件
            strMachinnum="";
            strPlant="";
            strStockinnum="";
        }
        //取得查询记录总数
        //状态为0的记录排除在外
        strSql="SELECT count(*) FROM DBA.tbs_machindepoth as mh where mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "
              +"and isnull(mh.c_status,'')!='0' "
              +strstfinfo
              +strWahnum
              +strMachinnum
              +strPlant
              +strStockinnum
              +strHelpMark;
        // Example: 3 void, 5 entered, 2 confirmed and 1 receipt in status 5 give
        // {"8","3","5","2"}. Slot 0 also counts statuses other than 0 to 2.
        al_Tmp=dbManipulation.execSQL(strSql,1);
        Iterator it=al_Tmp.iterator();
        if(it.hasNext()){
            al_Tmp2=(ArrayList)it.next();
            if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
                status[count]="0";
            else status[count]=al_Tmp2.get(0).toString().trim();
            // count(*) always yields one row, so count runs from 0 to 3 and every slot is filled
            // in order.
            count++;
        }
        //获取状态0到2在日期范围内的记录总数
        for(int i=0; i<3; i++){
            // Runs three times, for status '0', '1' and '2', with the same filters.
            strSql="SELECT count(*) FROM DBA.tbs_machindepoth as mh where mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "
                  +"and isnull(mh.c_status,'')='"+i+"' "
                  +strstfinfo
                  +strWahnum
                  +strMachinnum
                  +strPlant
                  +strStockinnum
                  +strHelpMark;
            al_Tmp=dbManipulation.execSQL(strSql,1);
            it=al_Tmp.iterator();
            if(it.hasNext()){
              al_Tmp2=(ArrayList)it.next();
              if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
                  status[count]="0";
              else status[count]=al_Tmp2.get(0).toString().trim();
              count++;
            }
        }//*****END FOR*****
    }//*****TRY END*****

    catch (Exception ex){
    //写入异常日志
    log.writeLog("ERROR","","","OutProcInstockBean","getOutProcInstockRecCount","OutProcInstockBean--->getOutProcInstockRecCount():异常--->strSql="+strSql);
    throw new EJBException(ex.getMessage( ));
    }
    //所有数据库操作完关闭数据库连接
    finally{
            try{
                    dbManipulation.disConnect();
                }catch(Exception e1){System.out.println("OutProcInstockBean-->getOutProcInstockRecCount():关闭数据库失败"+e1.getMessage());}
        }  
    return status;
    }  

    /**
       *通过点收单号获取点收单信息
       * @param stockinverifynum 点收单号
       * @return 厂别,仓别...
       */
      public HashMap getOutProInfoByStockInnum(String stockinverifynum){
              HashMap hm=null;
              DBManipulation1 dbManipulation=null;
              ArrayList al_Tmp=new ArrayList();
              ArrayList al_Tmp2=new ArrayList();
              String strSql="";
              String strsplnum = "";
              String strsplnam = "";
              String strplantcod = "";
              String strwahnum = "";
              String strordernum = "";
              String backstatus = "";
              if(stockinverifynum==null)      stockinverifynum="";
              else  stockinverifynum=stockinverifynum.trim();
              stockinverifynum=Utils.pasteStr(stockinverifynum);
                    try {
                          hm=new HashMap();
                          dbManipulation = new DBManipulation1("usr");
                          if(!stockinverifynum.equals("")){
                              // Only inspection orders in status 3 or 4 qualify. The plant code is
                              // the order header's c_ex1 and the warehouse is the order header's
                              // c_wahnum, both reached through the inspection order's c_ordernum.
                              strSql="select (select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=sh.c_ordernum),sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum=sh.c_splnum) as splnam ,sh.c_ordernum,"
                                     +"(select mh.c_wahnum from tbs_machorderh as mh where mh.c_machordernum=sh.c_ordernum) from tbs_stockinverifyh as sh"
                                     +" where isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' "
                                     +" and (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4')";
                              al_Tmp=dbManipulation.execSQL(strSql,5);
                              // No qualifying row sets backstatus "1" and leaves every field
                              // empty. The for loop below is the else branch.
                              if(!al_Tmp.iterator().hasNext())
                          {
                              backstatus="1";
                                  } //判断是否的确存在于点收单且是已确认的再看厂厂别什么的东西
                          else

                          for(Iterator it=al_Tmp.iterator();it.hasNext();){
                              // With several rows, the last one wins.
                              al_Tmp2=(ArrayList)it.next();
                              if(al_Tmp2.get(0)==null)strplantcod="";
                              else strplantcod=al_Tmp2.get(0).toString().trim();
                              if(al_Tmp2.get(1)==null)strsplnum="";
                              else strsplnum=al_Tmp2.get(1).toString().trim();
                              if(al_Tmp2.get(2)==null)strsplnam="";
                              else strsplnam=al_Tmp2.get(2).toString().trim();
                              if(al_Tmp2.get(3)==null)strordernum="";
                              else strordernum=al_Tmp2.get(3).toString().trim();
                              if(al_Tmp2.get(4)==null)strwahnum="";
                              else strwahnum=al_Tmp2.get(4).toString().trim();
                           }

                          }
                          // For an empty number no query runs, and backstatus stays empty, the
                          // same as for a found order.
                          hm.put("strplantcod",strplantcod);
                          hm.put("strwahnum",strwahnum);
                          hm.put("strsplnum",strsplnum);
                          hm.put("strsplnam",strsplnam);
                          hm.put("strordernum",strordernum);
                          hm.put("backstatus",backstatus);
                         }//*****TRY END*****

                    catch (Exception ex){
                        //写入异常日志
                        log.writeLog("ERROR","","","OutProcInstockBean","getOutProInfoByStockInnum","OutProcInstockBean--->getOutProInfoByStockInnum():异常--->strSql="+strSql);
                        throw new EJBException(ex.getMessage( ));
                   }
                //所有数据库操作完关闭数据库连接
                finally{
                   try{
                             dbManipulation.disConnect();
                         }catch(Exception e1){System.out.println("OutProcInstockBean-->getOutProInfoByStockInnum():关闭数据库失败"+e1.getMessage());}
                 }    
                  return hm;
          }
   
   /*
   *根据核批单号查核批单上的入库信息
   *@param machordnum 核批单号
   *@return HashMap:工厂代码,仓库代码,供应商编码,供应商名称,无记录时backstatus为"1"
   */
  public HashMap getOutProInfoByMachordnum(String machordnum)
  {
	  HashMap hm=null;

	DBManipulation1 dbManipulation=null;
	ArrayList al_Tmp=new ArrayList();
	ArrayList al_Tmp2=new ArrayList();
	String strSql="";
	
	//供应商编码,供应商名称
	String strsplnum="",strsplnam="",strplantcod="",strwahnum="";
	//查无记录时的状态标志
	String backstatus="";
	
	//处理输入参数为空的情况
	if(machordnum==null)
		machordnum="";
		else
		machordnum=machordnum.trim();
	machordnum=Utils.pasteStr(machordnum);
	try
	{
		hm=new HashMap();
		dbManipulation=new DBManipulation1("usr");
		if(!machordnum.equals(""))
		{
			
			// Orders in status 2, 3 or 8 qualify, and c_ex1 is returned as the plant code.
			strSql="select sh.c_ex1,sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum=sh.c_splnum) as splnam,sh.c_wahnum "+
			  " from tbs_machorderh as sh where isnull(sh.c_machordernum,'')='"+machordnum+"' "+
			  " and (isnull(sh.c_status,'')='2' or isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='8')"; 
			al_Tmp=dbManipulation.execSQL(strSql,4);
			
			Iterator it =al_Tmp.iterator();
			
			// Rows overwrite the fields in turn, so the last row wins. No row sets backstatus "1".
			if(it.hasNext())
			{
//					获取核批单上的工厂编码、供应商、仓库
					while(it.hasNext())
					{
						al_Tmp2=(ArrayList)it.next();
	
						if(al_Tmp2.get(0)==null)
							strplantcod="";
						else
							strplantcod=al_Tmp2.get(0).toString().trim();
						
						if(al_Tmp2.get(1)==null)
							strsplnum="";
						else
							strsplnum=al_Tmp2.get(1).toString().trim();

						if(al_Tmp2.get(2)==null)
							strsplnam="";
						else
							strsplnam=al_Tmp2.get(2).toString().trim();
						
						if(al_Tmp2.get(3)==null)
							strwahnum="";
						else
							strwahnum=al_Tmp2.get(3).toString().trim();
					}
			}else
				backstatus="1";
		}
		// An empty order number returns every field empty with backstatus empty.
		hm.put("strplantcod",strplantcod);
		hm.put("strwahnum",strwahnum);
		hm.put("strsplnum",strsplnum);
		hm.put("strsplnam",strsplnam);
		hm.put("backstatus",backstatus);
		
		return hm;
	}
	catch(Exception ex)
	{
		 log.writeLog("ERROR","","","OutProcInstockBean","getOutProInfoByStockInnum","OutProcInstockBean--->getOutProInfoByStockInnum():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	}
	finally
	{
		try {
			dbManipulation.disConnect();
		} catch (Exception e) {
			System.out.println("OutProcInstockBean-->getOutProInfoByStockInnum():关闭数据库失败" + e.getMessage());
		}
	}
  }
  

   /** 
   * 用入库检验单查询入库单设置
   * @param stockinverifynum 入库检验单号
   */
  public Vector getOutProcInstockdByStockInnum(String stockinverifynum)
  {
       Vector vct=null;
       outProcInstockdBean outinstockd=null;
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       ArrayList al_Tmp2=new ArrayList();
       String strSql="";
       
       String seqno="",goonum="",goonam="",standard="",unit="",	price="",amt="",qty="",remark="";
       //其他入库检验不合格数
       String disqty="";
     //处理输入参数为空的情况
       if(stockinverifynum==null)
  		stockinverifynum="";
  		else
  		stockinverifynum=stockinverifynum.trim();
       stockinverifynum=Utils.pasteStr(stockinverifynum);
       
       int count=0;
       try
       {
           vct=new Vector();
           dbManipulation=new DBManipulation1("usr");
              if(!stockinverifynum.equals(""))
              {
//                 当前该货品的可入库数量
                  strSql="select c_seqno,c_goonum,c_gooname,c_standard,c_unit," +
                  		"if((isnull(c_measureupqty,0)-isnull(c_stockinqty,0))<0)then '0' else isnull(c_measureupqty,0)-isnull(c_stockinqty,0) endif as qty," +
                  		"c_remark,c_price,c_amt," +
                  		"if((isnull(c_nomeasureupqty,0)-isnull(c_disstockinqty,0))<0)then '0' else isnull(c_nomeasureupqty,0)-isnull(c_disstockinqty,0) endif as disqty " +
                  		" from tbs_stockinverifyd where isnull(c_stockinverifynum,'')='"+stockinverifynum+"' " +
                  		"and (isnull(c_stockinqty,0)+isnull(c_disstockinqty,0))<isnull(c_qty,0) ";                        
                  // Quantities are what can still be received: measured-up quantity minus received
                  // quantity, and not-measured-up quantity minus non-conforming received quantity,
                  // each floored at 0. Example: 10 measured and 4 received give 6, while 12
                  // received give 0. Only lines whose received and non-conforming totals are still
                  // below c_qty are returned.
                  al_Tmp=dbManipulation.execSQL(strSql,10);
                  Iterator it =al_Tmp.iterator();
                  // The index drives the loop and the iterator supplies the rows; both advance
                  // together.
                  for(int i=0;i<al_Tmp.size();i++)
                  {
                     al_Tmp2=(ArrayList)it.next();
                             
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
                           
                           if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals(""))
                               qty="0";
                            else
                               qty=al_Tmp2.get(5).toString().trim();
  
                           if(al_Tmp2.get(6)==null)
                              remark="";
                           else
                              remark=al_Tmp2.get(6).toString().trim();
  
                           if(al_Tmp2.get(7)==null)
                              price="";
                           else
                              price=al_Tmp2.get(7).toString().trim();
                           
                           if(al_Tmp2.get(8)==null)
                              amt="";
                           else
                              amt=al_Tmp2.get(8).toString().trim();

                           
                           if(al_Tmp2.get(9)==null||al_Tmp2.get(9).toString().trim().equals(""))
                               disqty="0";
                            else
                               disqty=al_Tmp2.get(9).toString().trim();

                           outinstockd = new outProcInstockdBean();
                           
                          // 加载材料的入库单信息材料代码、名称、规格型号、单位
                           outinstockd.setSeqno(seqno);
                           outinstockd.setGoonum(goonum);
                           outinstockd.setGoonam(goonam);
                           outinstockd.setStandard(standard);
                           outinstockd.setUnit(unit);
                           outinstockd.setQty(qty);
                           outinstockd.setRemark(remark);
                           outinstockd.setPrice(price);
                           outinstockd.setAmt(amt);
                          
//                         其他入库检验不合格数量
                          outinstockd.setDisstockinqty(disqty);
                          // The non-conforming quantity is stored in both disstockinqty and
                          // disstockqty.
                          outinstockd.setDisstockqty(disqty);
                         
                           
                           
                          // A line is compared only with the last entry added. vct.get(i-1-count)
                          // is always the last element, because count records how many rows were
                          // merged. Example: goods A, A, B give [A with summed quantities, B],
                          // while A, B, A stay three entries.
                          if(i>0)
                           {  //与上一条货品相同时合并数量
                    	   		outProcInstockdBean outinstockd_emp = null;
                    	   		outinstockd_emp = (outProcInstockdBean)vct.get(i-1-count);
                    	   		
                    	   		if(goonum.equals(outinstockd_emp.getGoonum()))
                              {
                                 // The merged entry keeps the first line's seqno, price and
                                 // amount. Sums are doubles turned into strings, so 3 plus 3
                                 // becomes "6.0".
                                 outinstockd_emp.setQty( Double.parseDouble(outinstockd_emp.getQty()) +  Double.parseDouble(qty) +"" );
                                 outinstockd_emp.setDisstockinqty( Double.parseDouble(outinstockd_emp.getDisstockinqty()) +  Double.parseDouble(disqty) +"" );
                                 outinstockd_emp.setDisstockqty( Double.parseDouble(outinstockd_emp.getDisstockqty()) +  Double.parseDouble(disqty) +"" );
                                 // Removing and re-adding at the same index leaves the vector as
                                 // it was; the entry was already changed in place.
                                 vct.remove(i-1-count);
                                 vct.add(i-1-count,outinstockd_emp);
                                 count++;  
                              }else
                                 vct.add(outinstockd);
                           }else
                              vct.add(outinstockd);
                     }
              }
       }
       catch(Exception ex)
       {
           log.writeLog("ERROR","","","OutProcInstockBean","getOutProcInstockdByMachordnum","OutProcInstockBean--->getOutProcInstockdByMachordnum():异常--->strSql="+strSql);
           throw new EJBException(ex.getMessage());
       }
       
		finally
		{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("OutProcInstockBean-->getOutProcInstockdByMachordnum():关闭数据库失败" + e.getMessage());
			}
		}
       return vct;
   }
  
  
  /** 
   * 通过核批单查询库存管理信息
   * @param machordnum 核批单号
   */
  public Vector getOutProcInstockdByMachnum(String machordnum)
  {
       Vector vct=null;
       outProcInstockdBean outinstockd=null;
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       ArrayList al_Tmp2=new ArrayList();
       String strSql="";
       
       String seqno="",goonum="",goonam="",standard="",unit="",	price="",	amt="",qty="",remark="";
       String disqty="";
     //处理输入参数为空的情况
       if(machordnum==null)
  		machordnum="";
  		else
  		machordnum=machordnum.trim();
       machordnum=Utils.pasteStr(machordnum);
       
       int count=0;
       try
       {
           vct=new Vector();
           dbManipulation=new DBManipulation1("usr");
              if(!machordnum.equals(""))
              {
//                 当前该货品的可入库数量
                  strSql="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,if((isnull(c_qty,0)-isnull(c_stockqty,0))<0)then '0' else isnull(c_qty,0)-isnull(c_stockqty,0) endif as qty,c_remark,c_price,c_amt " +
                  		" from tbs_machorderd where isnull(c_machordernum,'')='"+machordnum+"' and (isnull(c_stockqty,0)<isnull(c_qty,0)) ";                          
                  // Returns the order lines not yet fully received, with quantity set to the
                  // remainder c_qty minus c_stockqty, floored at 0; 10 ordered and 4 received give
                  // 6. Lines are not merged here.
                  al_Tmp=dbManipulation.execSQL(strSql,9);
                  Iterator it =al_Tmp.iterator();
                  for(int i=0;i<al_Tmp.size();i++)
                  {
                     al_Tmp2=(ArrayList)it.next();
                             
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
                           
                           if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals(""))
                               qty="0";
                            else
                               qty=al_Tmp2.get(5).toString().trim();
  
                           if(al_Tmp2.get(6)==null)
                              remark="";
                           else
                              remark=al_Tmp2.get(6).toString().trim();
  
                           if(al_Tmp2.get(7)==null)
                              price="";
                           else
                              price=al_Tmp2.get(7).toString().trim();
                           
                           if(al_Tmp2.get(8)==null)
                              amt="";
                           else
                              amt=al_Tmp2.get(8).toString().trim();


                         outinstockd = new outProcInstockdBean();
                           
                          // 加载材料的入库单信息材料代码、名称、规格型号、单位
                           outinstockd.setSeqno(seqno);
                           outinstockd.setGoonum(goonum);
                           outinstockd.setGoonam(goonam);
                           outinstockd.setStandard(standard);
                           outinstockd.setUnit(unit);
                           outinstockd.setQty(qty);
                           outinstockd.setRemark(remark);
                           outinstockd.setPrice(price);
                           outinstockd.setAmt(amt);
                           //需要用到源单信息
                           outinstockd.setOriseqno(seqno);
                           
                    	   // Each bean carries the order line number as its original seqno, so
                    	   // receipts built from these lines let updMachorderStockQty match by
                    	   // order line instead of by goods.
                    	   vct.add(outinstockd);
                     }
              }
       }
       catch(Exception ex)
       {
           log.writeLog("ERROR","","","OutProcInstockBean","getOutProcInstockdByMachordnum","OutProcInstockBean--->getOutProcInstockdByMachordnum():异常--->strSql="+strSql);
           throw new EJBException(ex.getMessage());
       }
       
		finally
		{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("OutProcInstockBean-->getOutProcInstockdByMachordnum():关闭数据库失败" + e.getMessage());
			}
		}
       return vct;
   }

   /**
    @param machorder	加工单号
    @param machindepot	入库单号
    @param v_instock 	入库信息vector
    @param type 	true减:false加
    */
    public boolean updMachorderStockQty(String machorder, String machindepot, Vector v_instock, boolean type)
    {
        DBManipulation1 dbm=null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        ArrayList arrTmp = null;
	String s = "";
	String c_goonum = "";
	String t_stockqty = "";
	String t_stockqty2 = "";
	String t_stockqty3 = "";
	String t_stockqty4 = "";
	String t_stockinqty = "";
	String c_oriseqno = "";
	double t_stockinqty_now = 0.00;
	double tmpqty = 0.00;
	boolean ret=true;
	boolean ret2=true;
	// Stays -1 until the configured layout shows a c_goonum column; without one, c_goonum stays
	// empty for every row.
	int m_intGoonum = -1;	
	if (null == machorder)
	{
	    machorder = "";
	}
	else
	{
	    machorder = machorder.trim();
	}
	machorder = Utils.pasteStr(machorder);
	try
	{
	    dbm=new DBManipulation1("usr");		
	    // An empty order number or a null vector returns true without touching the order. The
	    // connection is still closed in finally.
	    if (machorder.equals("") || v_instock == null )
	    {//加工单号为空\入库信息列表为空\
		return true;
	    }	

	    //先找出入库明细里是否包含货号
	    arrTmp=modSes.getColPrpViaModNum("", "OutProcInstock_edit", "c_qryord");
	    String t_c_qrycolnum = "";	
	    for (int i=0; i<arrTmp.size(); i++)
	    {
		t_c_qrycolnum = ((ArrayList)arrTmp.get(i)).get(12) == null ? "" : ((ArrayList)arrTmp.get(i)).get(12).toString().trim();
		if ("c_goonum".equals(t_c_qrycolnum))
		{
		    // Row index of the goods number, matching the i+2 layout used by addOutProcInstockd.
		    m_intGoonum = i + 2;	//在ArrayList的列里，货号所对应的位置
		}
	    }

	    //把加工单明细的入库数量合计
	    for (int i=0; i<v_instock.size(); i++)
	    {//for循环查出所有加工单的合计出入库数量,因为入库单可能有相同相同名称一条有货号一条无货号
		ArrayList t_rowData = (ArrayList)v_instock.get(i);
		if (m_intGoonum != -1)
		{//如果强制要求加工单明细要包含产品货号
		    c_goonum = (String)t_rowData.get(m_intGoonum);
		}
		// The last element of each row is the original order line number.
		c_oriseqno = (String)t_rowData.get(t_rowData.size()-1);
		if (c_goonum == null)
		{
		    c_goonum = "";
		}		    
		else
		{
		    c_goonum = c_goonum.trim();
		}
		c_goonum = Utils.pasteStr(c_goonum);
		if (null == machindepot)
		{
		    machindepot = "";
		}
		else
		{
		    machindepot = machindepot.trim();
		}
		machindepot = Utils.pasteStr(machindepot);

		if (c_oriseqno == null)
		{
		    c_oriseqno = "";
		}
		else
		{
		    c_oriseqno = c_oriseqno.trim();
		}
		c_oriseqno = Utils.pasteStr(c_oriseqno);
		// Without an original line number, the order line is matched by goods number. With one, it
		// is matched by c_seqno, which keeps two order lines of the same goods apart.
		if ("".equals(c_oriseqno))
		{//按旧方法
		    // Three values: the summed qty and summed disqty of all receipt lines on non-void
		    // receipts (status not '0') for this order line, and this receipt's own qty plus
		    // disqty for it. The aggregate has no group by, so one row always comes back, with
		    // sums of 0 when nothing matches.
		    s="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0)," +
			  "(select dod.c_qty+dod.c_disqty from DBA.tbs_machindepotd as dod where c_machindnum = '"+machindepot+"' and isnull(dod.c_goonum,'')='"+c_goonum+"')as stockinqty " +
			  "from DBA.tbs_machorderd as dad, DBA.tbs_machindepoth as doh,DBA.tbs_machindepotd as dod "+
			  "where doh.c_machindnum=dod.c_machindnum and doh.c_machordnum=dad.c_machordernum "+
			  " and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_machordernum,'')='" + machorder + "' " +
			  " and isnull(dad.c_goonum,'')='" + c_goonum + "' ";
		}
		else
		{//按新的方法来做,要在出入库有记录原始序列号
		   s="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0)," +
			  "(select dod.c_qty+dod.c_disqty from DBA.tbs_machindepotd as dod where c_machindnum = '"+machindepot+"' and isnull(dod.c_oriseqno,'')='"+c_oriseqno+"')as stockinqty " +
			  "from DBA.tbs_machorderd as dad, DBA.tbs_machindepoth as doh,DBA.tbs_machindepotd as dod "+
			  "where doh.c_machindnum=dod.c_machindnum and doh.c_machordnum=dad.c_machordernum "+
			  " and dod.c_oriseqno=dad.c_seqno and isnull(doh.c_status,'')!='0' and isnull(dad.c_machordernum,'')='" + machorder + "' " +
			  " and isnull(dad.c_seqno,'')='" + c_oriseqno + "' ";

		}
		al_Tmp=dbm.execSQL(s,3);

		Iterator it = al_Tmp.iterator();
		if (it.hasNext())
		{
		    al_Tmp2 = (ArrayList)it.next();
		    if(al_Tmp2.get(0)==null)
		    {
			t_stockqty="0";
		    }
		    else
		    {
			t_stockqty=al_Tmp2.get(0).toString().trim();
		    }
		    if(al_Tmp2.get(1)==null)
		    {
			t_stockqty2="0";
		    }
		    else
		    {
			t_stockqty2=al_Tmp2.get(1).toString().trim();
		    }
		    if (!t_stockqty.equals("") && null != t_stockqty)
		    {
			t_stockinqty_now = Double.parseDouble(t_stockqty);
		    }
		    else
		    {
			t_stockinqty_now = 0.00;
		    }
		    if (!t_stockqty2.equals("") && null != t_stockqty2)
		    {
			tmpqty = Double.parseDouble(t_stockqty2);
		    }
		    else
		    {
			tmpqty = 0.00;
		    }
		    // The new received total is qty plus non-conforming qty across all counted receipts;
		    // receipts with 5+1 and 3+0 give 9.0.
		    t_stockinqty_now += tmpqty;
		    t_stockqty3 = t_stockinqty_now + "";
		    if(al_Tmp2.get(2)==null || al_Tmp2.get(2).equals(""))
		    {
			t_stockqty="0";
		    }
		    else
		    {
			t_stockqty=al_Tmp2.get(2).toString().trim();
		    }
		    // type true appends a subtraction of this receipt's own share, so a total of 9.0 and a
		    // share of 6 produce the SQL expression 9.0-6. With type false the total is written as
		    // is; every caller in this class passes false.
		    if (type)
		    {
			t_stockqty4 = "-" + t_stockqty;
		    }
		    if ("".equals(c_oriseqno))
		    {//按旧方法		    
			s="update DBA.tbs_machorderd set c_stockqty="+t_stockqty3+t_stockqty4+" where isnull(c_machordernum,'')='"+machorder+"' and isnull(c_goonum,'')='"+c_goonum+"'";
		    }
		    else
		    {//按新的方法来做
			s="update DBA.tbs_machorderd set c_stockqty="+t_stockqty3+t_stockqty4+" where isnull(c_machordernum,'')='"+machorder+"' and isnull(c_seqno,'')='"+c_oriseqno+"'";
		    }

		    // The order line's received quantity is overwritten, not incremented, so running the
		    // update twice gives the same value. Only the last line's result is kept in ret.
		    ret=dbm.execUpdate(s);
		}
	    }

	    // Yields '1' when every line's received total reaches its ordered quantity, otherwise '0'.
	    // No row comes back when the order is in status 0 or 1, or when nothing at all has been
	    // received.
	    s="select if((select count(1) from DBA.tbs_machorderd as dad1 where dad1.c_machordernum=dh.c_machordernum and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockqty,0)) "+
	      ">=(select count(1) from DBA.tbs_machorderd as dad2 where dad2.c_machordernum=dh.c_machordernum) ) then '1' else '0' endif from DBA.tbs_machorderh as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' and isnull(dh.c_machordernum,'')='"+machorder+"' "+
	      "and (select sum(isnull(d.c_stockqty,0)) from DBA.tbs_machorderd as d where d.c_machordernum=dh.c_machordernum)>0 ";

	    al_Tmp=dbm.execSQL(s,1);
	    Iterator iter = al_Tmp.iterator();
	    if (iter.hasNext())
	    {
		al_Tmp2 = (ArrayList)iter.next();
		if(al_Tmp2.get(0)==null)
		{
		    t_stockinqty="";
		}
		else
		{
		    t_stockinqty=al_Tmp2.get(0).toString().trim();
		}
		if(t_stockinqty.equals("1"))
		{
		    // '1' sets the order to status 5 and '0' sets it to status 3.
		    ret2=outprocess.setOutProcTskStatus(machorder,"5");
		}
		else if(t_stockinqty.equals("0"))
		{
		    ret2=outprocess.setOutProcTskStatus(machorder,"3");
		}
	    }
	    else
	    {//入库数量全为0
		// No row sets status 2, which also happens for orders in status 0 or 1.
		ret2=outprocess.setOutProcTskStatus(machorder,"2");
	    }
	    if (!ret || !ret2)
	    {
		return false;
	    }
	}
	catch(Exception ex)
	{
	    log.writeLog("ERROR", "", "", "OutProcInstockBean", "updMachorderStockQty", "OutProcInstockBean--->updMachorderStockQty():异常--->strSql="+s);
	    throw new EJBException(ex.getMessage());
	}
	finally
	{
	    try{
		dbm.disConnect();
	    }catch(Exception ex){
		System.out.println("OutProcInstockBean-->updMachorderStockQty():关闭数据库失败"+ex.getMessage());	
	    }
	}
	return true;
    }


  /**
    @param stockinverifynum	入库检验单号
    @param machindnum	入库单号
    @param v_instock 	入库信息vector
    @param type 	true减:false加
    */
    public boolean updInstockForChkStockQty(String stockinverifynum, String machindnum, Vector v_instock, boolean type)
    {
        DBManipulation1 dbm=null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        ArrayList arrTmp = null;
	String s = "";
	String c_goonum = "";
	String t_stockinqty = "";
	String t_stockqty = "";
	String t_stockqty2 = "";
	String t_stockqty3 = "";
	String t_stockqty4 = "";
	String t_nostockinqty = "";
	// Same column lookup as updMachorderStockQty. Here lines are always matched by goods number,
	// and the original line number is not used.
	int m_intGoonum = -1;	
	boolean ret=true;
    	boolean ret2=true;    
	if (null == stockinverifynum)
	{
	    stockinverifynum = "";
	}
	else
	{
	    stockinverifynum = stockinverifynum.trim();
	}
	stockinverifynum = Utils.pasteStr(stockinverifynum);
	try
	{
	    dbm=new DBManipulation1("usr");		
	    // An empty inspection number or a null vector returns true without changes.
	    if (stockinverifynum.equals("") || v_instock == null )
	    {//检验单号为空\入库信息列表为空\
		return true;
	    }	

	    //先找出入库明细里是否包含货号
	    arrTmp=modSes.getColPrpViaModNum("", "OutProcInstock_edit", "c_qryord");
	    String t_c_qrycolnum = "";	
	    for (int i=0; i<arrTmp.size(); i++)
	    {
		t_c_qrycolnum = ((ArrayList)arrTmp.get(i)).get(12) == null ? "" : ((ArrayList)arrTmp.get(i)).get(12).toString().trim();
		if ("c_goonum".equals(t_c_qrycolnum))
		{
		    m_intGoonum = i + 2;	//在ArrayList的列里，货号所对应的位置
		}
	    }
	    
	    //把检验单明细的入库数量合计
	    for (int i=0; i<v_instock.size(); i++)
	    {//for循环查出所有检验单的合计出入库数量,因为入库单可能有相同相同名称一条有货号一条无货号
		ArrayList t_rowData = (ArrayList)v_instock.get(i);
		if (m_intGoonum != -1)
		{//如果强制要求入库明细要包含产品货号
		    c_goonum = (String)t_rowData.get(m_intGoonum);
		}
		if (c_goonum == null)
		{
		    c_goonum = "";
		}		    
		else
		{
		    c_goonum = c_goonum.trim();
		}
		c_goonum = Utils.pasteStr(c_goonum);
		if (null == machindnum)
		{
		    machindnum = "";
		}
		else
		{
		    machindnum = machindnum.trim();
		}
		machindnum = Utils.pasteStr(machindnum);
		// Four values: summed qty and summed disqty across non-void receipts for this inspection
		// order and goods, and this receipt's own qty and disqty for that goods.
		s="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0)," +
		  "(select dod.c_qty from DBA.tbs_machindepotd as dod where c_machindnum = '"+
		  machindnum+"' and isnull(dod.c_goonum,'')='"+c_goonum+"')as c_qty," +
		  "(select dod.c_disqty from DBA.tbs_machindepotd as dod where c_machindnum = '"+
		  machindnum+"' and isnull(dod.c_goonum,'')='"+c_goonum+"')as c_disqty " +
		  "from DBA.tbs_stockinverifyd as dad, DBA.tbs_machindepoth as doh,DBA.tbs_machindepotd as dod "+
		  "where doh.c_machindnum=dod.c_machindnum and doh.c_stockinverifynum=dad.c_stockinverifynum "+
		  " and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' and isnull(dad.c_stockinverifynum,'')='"+stockinverifynum+"' " +
		  " and isnull(dad.c_goonum,'')='"+c_goonum+"' ";
		

		al_Tmp=dbm.execSQL(s,4);
		
		Iterator it = al_Tmp.iterator();
		if (it.hasNext())
		{	
		    al_Tmp2 = (ArrayList)it.next();
		    
		    if(al_Tmp2.get(0)==null)
		    {
			t_stockinqty="0";
		    }
		    else
		    {
			t_stockinqty=al_Tmp2.get(0).toString().trim();
		    }
		    
		    if(al_Tmp2.get(1)==null)
		    {
			t_nostockinqty="0";
		    }
		    else
		    {
			t_nostockinqty=al_Tmp2.get(1).toString().trim();
		    }
		    
		    if(al_Tmp2.get(2)==null || al_Tmp2.get(2).equals(""))
		    {
			t_stockqty="0";
		    }
		    else
		    {
			t_stockqty=al_Tmp2.get(2).toString().trim();
		    }
		    
		    if(al_Tmp2.get(3)==null || al_Tmp2.get(3).equals(""))
		    {
			t_stockqty2="0";
		    }
		    else
		    {
			t_stockqty2=al_Tmp2.get(3).toString().trim();
		    }
		    
		    // type true subtracts this receipt's qty and disqty from the two sums; type false
		    // writes the sums as they are.
		    if (type)
		    {
			t_stockqty3 = "-" + t_stockqty;
			t_stockqty4 = "-" + t_stockqty2;
		    }
		    else
		    {
			t_stockqty3="";
			t_stockqty4="";
		    }
		    
		    // Received quantity and non-conforming received quantity are set from the sums.
		    // Example: receipts with qty 4 and 2 and disqty 1 and 0 set 6 and 1.
		    s="update DBA.tbs_stockinverifyd set c_stockinqty="+t_stockinqty+t_stockqty3+",c_disstockinqty="+t_nostockinqty+t_stockqty4+" where isnull(c_stockinverifynum,'')='"+stockinverifynum+"' and isnull(c_goonum,'')='"+c_goonum+"'";
		    
		    ret=dbm.execUpdate(s);
		}
	    }
	    // '1' requires every line to have received at least its c_qty and, for non-conforming
	    // stock, at least its not-measured-up quantity. Only inspection orders past status 2 with
	    // some received quantity return a row.
	    s="select if((select count(1) from DBA.tbs_stockinverifyd as dad1 where dad1.c_stockinverifynum=dh.c_stockinverifynum"+
	      " and isnull(dad1.c_qty,0)<=isnull(dad1.c_stockinqty,0) and isnull(dad1.c_nomeasureupqty,0)<=isnull(dad1.c_disstockinqty,0))"+
	      " >=(select count(1) from DBA.tbs_stockinverifyd as dad2 where dad2.c_stockinverifynum=dh.c_stockinverifynum)) then '1'"+
	      " else '0' endif from DBA.tbs_stockinverifyh as dh where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1'"+
	      " and isnull(dh.c_status,'')!='2'and isnull(dh.c_stockinverifynum,'')='"+stockinverifynum+"' "+
	      "and (select sum(isnull(d.c_stockinqty,0)) from DBA.tbs_stockinverifyd as d "+
	      "where d.c_stockinverifynum=dh.c_stockinverifynum)>0 ";
	    al_Tmp=dbm.execSQL(s,1);
	    Iterator iter = al_Tmp.iterator();
	    if (iter.hasNext())
	    {
		al_Tmp2 = (ArrayList)iter.next();
		if(al_Tmp2.get(0)==null)
		{
		    t_stockinqty="";
		}
		else
		{
		    t_stockinqty=al_Tmp2.get(0).toString().trim();
		}
		if(t_stockinqty.equals("1"))
		{
		    // '1' sets status 5, '0' sets status 4, and no row sets status 3.
		    ret2 = instockfor.setInstockForChkStatus(stockinverifynum,"5");
		}
		else if(t_stockinqty.equals("0"))
		{
		    ret2 = instockfor.setInstockForChkStatus(stockinverifynum,"4");
		}
	    }
	    else
	    {//入库数量全为0
		ret2 = instockfor.setInstockForChkStatus(stockinverifynum,"3");
	    }

	    if (!ret || !ret2)
	    {
		return false;
	    }
	}
	catch(Exception ex)
	{
	    log.writeLog("ERROR", "", "", "OutProcInstockBean", "updInstockForChkStockQty", "OutProcInstockBean--->updInstockForChkStockQty():异常--->strSql="+s);
	    throw new EJBException(ex.getMessage());
	}
	finally
	{
	    try{
		dbm.disConnect();
	    }catch(Exception ex){
		System.out.println("OutProcInstockBean-->updInstockForChkStockQty():关闭数据库失败"+ex.getMessage());	
	    }
	}
	return true;
    }

    public HashMap getAllInstockForChkhInOutProStock(String usrid, String strwhere) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList<Object> arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;
        String strstfcod = "";
        String prmflg = "";
        String stfcod = "";
        String strSql = "";
        String strstockinverifynum = "";
        String stroperatdate = "";
        String stroperatorcod = "";
        String stroperatorman = "";
        String strstatus = "";
        String strsplnum = "";
        String strsplnam = "";
        String strordernum = "";
        String strsendverifyman = "";
        String strremark = "";


        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");


            if (usrid == null) usrid = "";
            else usrid = usrid.trim();

            // An empty element 5 counts as "F", but a null or empty permission vector leaves
            // prmflg empty and applies no filter.
            vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) prmflg = "F";
                else prmflg = prmflg.trim();

            }
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(1) == null) stfcod = "";
                else stfcod = stfinf.get(1).toString().trim();
            }
            if (prmflg.equals("F")) {
                // 转义单引号，防止拼接到SQL中出错
                String sqlStfcod = stfcod.replace("'", "''");
                // Restricted users see inspection orders whose processing order's c_ex1 plant they
                // direct by staff code, or that they operated.
                strstfcod = " and (isnull((select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=sh.c_ordernum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + sqlStfcod + "') or isnull(sh.c_operatorcod,'')='" + sqlStfcod + "') ";
            }

            if (strwhere == null || strwhere.equals("")) strwhere = " order by sh.c_operatdate desc,sh.c_stockinverifynum desc";
            else strwhere = strwhere.trim();

            // Only inspection orders of type 'M' in status 3 or 4 are listed.
            strSql = "select sh.c_stockinverifynum,substring(sh.c_operatdate,1,10),sh.c_operatorcod,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) as operatorman,sh.c_status,sh.c_stockintype,sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,sh.c_ordernum,sh.c_remark,sh.c_sendverifyman " + " from DBA.tbs_stockinverifyh as sh where (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4') and isnull(c_stockintype,'')='M' " + strstfcod + strwhere;


            al_Tmp = dbManipulation.execSQL(strSql, 11);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                if (al_Tmp2.get(0) == null) strstockinverifynum = "";
                else
                    strstockinverifynum = al_Tmp2.get(0).toString().trim();
                // The number is passed through specialReal and pasteStr before output.
                strstockinverifynum = Utils.specialReal(strstockinverifynum);
                strstockinverifynum = Utils.pasteStr(strstockinverifynum);

                if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) stroperatdate =
                        "";
                else stroperatdate = al_Tmp2.get(1).toString().trim();
                if (al_Tmp2.get(2) == null) stroperatorcod = "";
                else stroperatorcod = al_Tmp2.get(2).toString().trim();
                if (al_Tmp2.get(3) == null) stroperatorman = "";
                else stroperatorman = al_Tmp2.get(3).toString().trim();

                // Status labels cover 0 to 5, and other numbers read as the status 1 label.
                if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("")) strstatus =
                        "录入";
                else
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
                    }


                // Index 5 (c_stockintype) is selected but not copied into the row.
                if (al_Tmp2.get(6) == null) strsplnum = "";
                else strsplnum = al_Tmp2.get(6).toString().trim();
                if (al_Tmp2.get(7) == null) strsplnam = "";
                else strsplnam = al_Tmp2.get(7).toString().trim();

                if (al_Tmp2.get(8) == null) strordernum = "";
                else strordernum = al_Tmp2.get(8).toString().trim();
                if (al_Tmp2.get(9) == null) strremark = "";
                else strremark = al_Tmp2.get(9).toString().trim();
                if (al_Tmp2.get(10) == null) strsendverifyman = "";
                else strsendverifyman = al_Tmp2.get(10).toString().trim();

                // Row layout of 10 strings: number, date, operator code, operator name, status
                // label, supplier code, supplier name, order number, remark and the person who
                // sent it for inspection.
                al.add(strstockinverifynum);
                al.add(stroperatdate);
                al.add(stroperatorcod);
                al.add(stroperatorman);
                al.add(strstatus);
                al.add(strsplnum);
                al.add(strsplnam);
                al.add(strordernum);
                al.add(strremark);
                al.add(strsendverifyman);
                arraylist.add(al);
            }
            hm.put("Record", arraylist);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean",
                    "getAllInstockForChkhInOutProStock",
                    "OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败" + ex.getMessage());
            }
        }
        return hm;
    }


    public String getAllInstockForChkhInOutProStock(HashMap hmp) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList<ArrayList> arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;
        String strstfcod = "";
        String prmflg = "";
        String stfcod = "";
        String strSql = "";
        String strstockinverifynum = "";
        String stroperatdate = "";
        String stroperatorcod = "";
        String stroperatorman = "";
        String strstatus = "";
        String strsplnum = "";
        String strsplnam = "";
        String strordernum = "";
        String strsendverifyman = "";
        String strremark = "";
        StringBuffer strXML = new StringBuffer("");

        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            // Map keys are read inside the try, so a missing key is logged and rethrown as
            // EJBException.
            String usrid = hmp.get("usrid").toString();
            String strwhere = hmp.get("strwhere").toString();


            if (usrid == null) usrid = "";
            else usrid = usrid.trim();

            vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) prmflg = "F";
                else prmflg = prmflg.trim();

            }
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(1) == null) stfcod = "";
                else stfcod = stfinf.get(1).toString().trim();
            }
            if (prmflg.equals("F")) {
                // 转义单引号，防止拼接到SQL中出错
                String sqlStfcod = stfcod.replace("'", "''");
                strstfcod = " and (isnull((select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=sh.c_ordernum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + sqlStfcod + "') or isnull(sh.c_operatorcod,'')='" + sqlStfcod + "') ";
            }

            if (strwhere == null || strwhere.equals("")) strwhere = " order by sh.c_operatdate desc,sh.c_stockinverifynum desc";
            else strwhere = strwhere.trim();

            strSql = "select sh.c_stockinverifynum as c_stockinverifynum,substring(sh.c_operatdate,1,10) as c_operatdate," +
                    "sh.c_operatorcod,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operatorcod) " +
                    "as operatorman,sh.c_status as c_status,sh.c_stockintype,sh.c_splnum as c_splnum,(select sp.c_splnam " +
                    "from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,sh.c_ordernum as c_ordernum," +
                    "sh.c_remark,sh.c_sendverifyman  from DBA.tbs_stockinverifyh as sh " +
                    "where (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4') and " +
                    "isnull(c_stockintype,'')='M' " + strstfcod + strwhere;


            // Same query and row building as the list overload.
            al_Tmp = dbManipulation.execSQL(strSql, 11);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                if (al_Tmp2.get(0) == null) strstockinverifynum = "";
                else
                    strstockinverifynum = al_Tmp2.get(0).toString().trim();
                strstockinverifynum = Utils.specialReal(strstockinverifynum);
                strstockinverifynum = Utils.pasteStr(strstockinverifynum);

                if (al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01")) stroperatdate =
                        "";
                else stroperatdate = al_Tmp2.get(1).toString().trim();
                if (al_Tmp2.get(2) == null) stroperatorcod = "";
                else stroperatorcod = al_Tmp2.get(2).toString().trim();
                if (al_Tmp2.get(3) == null) stroperatorman = "";
                else stroperatorman = al_Tmp2.get(3).toString().trim();

                if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("")) strstatus =
                        "录入";
                else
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
                    }


                if (al_Tmp2.get(6) == null) strsplnum = "";
                else strsplnum = al_Tmp2.get(6).toString().trim();
                if (al_Tmp2.get(7) == null) strsplnam = "";
                else strsplnam = al_Tmp2.get(7).toString().trim();

                if (al_Tmp2.get(8) == null) strordernum = "";
                else strordernum = al_Tmp2.get(8).toString().trim();
                if (al_Tmp2.get(9) == null) strremark = "";
                else strremark = al_Tmp2.get(9).toString().trim();
                if (al_Tmp2.get(10) == null) strsendverifyman = "";
                else strsendverifyman = al_Tmp2.get(10).toString().trim();

                al.add(strstockinverifynum);
                al.add(stroperatdate);
                al.add(stroperatorcod);
                al.add(stroperatorman);
                al.add(strstatus);
                al.add(strsplnum);
                al.add(strsplnam);
                al.add(strordernum);
                al.add(strremark);
                al.add(strsendverifyman);
                arraylist.add(al);
            }

            //列表数据取得后，生成grid的列定义
            String colnam = "送检单号,制单日期,制单人,供应商,外加工任务单号,状态,备注,生成入库单";
            // Eight grid columns; the last is an image cell that opens the new-receipt page.
            String colnum = "c_stockinverifynum,c_operatdate,operatorman,c_splnum,splnam,c_status,c_ordernum,c_remark";
            String colW = "200,200,200,200,200,200,200,80";
            String colType = "ro,ro,ro,ro,ro,ro,ro,img";
            String sortType = "str,str,str,str,str,str,str,na";
            String[] colnams = colnam.split(",");
            String[] colnums = colnum.split(",");
            String[] colWs = colW.split(",");
            String[] colTypes = colType.split(",");
            String[] sortTypes = sortType.split(",");

            //生成grid的XML文档
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">外加工出库单</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            for (int i = 0; i < colnams.length; i++) {
                strXML.append("<column id=\"" + colnums[i] + "\"" + " hideFlag=\"false\" type=\"" + colTypes[i] + "\" sort=\"" + sortTypes[i] + "\" width=\"" + colWs[i] + "\">" + colnams[i] + "</column>");

            }
            strXML.append("<settings>");
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");

            if (arraylist != null && arraylist.size() > 0) {
                for (int i = 0; i < arraylist.size(); i++) {
                    // Row id and first cell are the inspection number; the other data cells take
                    // row indexes 1, 3, 6, 7, 4 and 8.
                    strXML.append("<row id=\"" + arraylist.get(i).get(0).toString().trim() + "\">");
                    // 送检单号
                    strXML.append("<cell>" + Utils.specialCharForXml(arraylist.get(i).get(0).toString().trim()) + "</cell>");
                    //制单日期
                    strXML.append("<cell>" + arraylist.get(i).get(1).toString().trim() + "</cell>");
                    // 制单人
                    strXML.append("<cell>" + arraylist.get(i).get(3).toString().trim() + "</cell>");
                    //供应商
                    strXML.append("<cell>" + Utils.specialCharForXml(arraylist.get(i).get(6).toString().trim()) + "</cell>");
                    // 外加工任务单号
                    strXML.append("<cell>" + Utils.specialCharForXml(arraylist.get(i).get(7).toString().trim()) + "</cell>");
                    // 状态
                    strXML.append("<cell>" + arraylist.get(i).get(4).toString().trim() + "</cell>");
                    // 备注
                    strXML.append("<cell>" + Utils.specialCharForXml(arraylist.get(i).get(8).toString().trim()) + "</cell>");
                    //生成入库单
                    if (prmflg.equals("T")) {
                        // Only prmflg "T" gets the active link carrying the inspection number. "F"
                        // and an empty flag both get the disabled image.
                        strXML.append("<cell>../image/edit.gif^click the img^javascript:openedit2(\""
                                + Utils.specialCharForXml(Utils.pasteStr(arraylist.get(i).get(0).toString().trim())) + "\",1);^_self</cell>");

                    } else {
                        strXML.append("<cell>../image/disedit.gif^click the img^javascript:openedit2(0,0);^_self</cell>");
                    }
                    strXML.append("</row>");
                }
            }


            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");


        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean",
                    "getAllInstockForChkhInOutProStock",
                    "OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败" + ex.getMessage());
            }
        }

        return strXML.toString();
    }
  
//查询已确认外加工出库单
  public HashMap getAllOutProStock(String usrid,String strwhere) 
  {
    //定义变量
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList arraylist =new ArrayList();
    ArrayList stfinf=new ArrayList();
    Vector vectorModprm=null;
    String strstfcod="";
    String prmflg="";//权限
    String stfcod="";
    String strSql = "";	//定义sql语句
    String strmachnum = "";	//定义操作单号
    String stroperatdate="";//定义操作日期
    String stroperatorcod="";//定义操作人
    String stroperatorman="";//定义操作人姓名
    String strstatus="";//定义状态
    
    String strsplnum="";//定义供应商
    String strsplnam="";//定义供应商名称
    
    String strordernum="";//定义加工单号
    String strremark="";//定义备注
    //新建hashmap对象
    try 
    {
    	hm = new HashMap();
      	dbManipulation = new DBManipulation1("usr");
      	if(usrid==null)
      	{
      		usrid="";
      	}
      	else
      	{
      		usrid=usrid.trim();
      	}

        //======查询用户权限
      	vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301w",tenantID);
        if(vectorModprm != null && vectorModprm.size() >0)
        {
      	  	prmflg = vectorModprm.get(5).toString();
            if(prmflg==null || prmflg.equals(""))
            {
            	prmflg="F";	
            }
            else
            {
            	prmflg=prmflg.trim();	
            }
        }	 
        stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
        if(stfinf!=null && stfinf.size()>0)
        {
        	if(stfinf.get(1)==null)
        	{
        		stfcod="";
        	}
        	else
        	{
        		stfcod=stfinf.get(1).toString().trim();
        	}
        }
        if(prmflg.equals("F"))
        {
        	// Without full permission only orders the user operated are listed; there is no plant
        	// or warehouse widening here.
        	strstfcod=" and  isnull(sh.c_operator,'')='"+stfcod+"' ";
        }
        //判断strwhere条件是否存在	
        if(strwhere==null || strwhere.equals(""))
        {
        	strwhere=" order by sh.c_operatdate desc,sh.c_machordernum desc";
        }
        else
        {
        	strwhere=strwhere.trim();
        }
        // Orders in status 2, 3 or 8 are listed.
        strSql="select sh.c_machordernum,substring(sh.c_operatdate,1,10),sh.c_operator,"+
        		"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operator) as operatorman,"+
        		"sh.c_status,sh.c_splnum,"+
        		"(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"+
        		"sh.c_remark from DBA.tbs_machorderh as sh"+
        		" where (isnull(sh.c_status,'')='2' or isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='8') "+strstfcod+strwhere;
	   //1.c_machordernum--操作单号
	   //2.substring(c_operatdate,1,10)--操作日期
	   //3.c_operator--操作人
	   //4.operatorman--操作人名字
	   //5.c_status--状态
       //6.c_splnum--供应商
	   //7.splnam--供应商名称
	   //8.c_remark--备注
	   //将查询出来的信息封装到hashmap中
	   al_Tmp=dbManipulation.execSQL(strSql,8);
	   for(Iterator it=al_Tmp.iterator();it.hasNext();)
	   { 
		   ArrayList al=new ArrayList();
		   al_Tmp2=(ArrayList)it.next();
		   if(al_Tmp2.get(0)==null)
		   {
			   strmachnum="";
		   }
		   else
		   {
			   strmachnum=al_Tmp2.get(0).toString().trim();
		   }
		   // specialReal and pasteStr are applied to the order number before output.
		   strmachnum=Utils.specialReal(strmachnum);
           strmachnum=Utils.pasteStr(strmachnum);
		   if(al_Tmp2.get(1)==null||al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
		   {
			   stroperatdate="";
		   }
		   else
		   {
			   stroperatdate=al_Tmp2.get(1).toString().trim();
		   }
		   if(al_Tmp2.get(2)==null)
		   {
			   stroperatorcod="";
		   }
		   else
		   {
			   //操作人
			   stroperatorcod=al_Tmp2.get(2).toString().trim();
		   }
		   
		   if(al_Tmp2.get(3)==null)
		   {
			   stroperatorman="";
		   }
		   else
		   {
			   //操作人名字
			   stroperatorman=al_Tmp2.get(3).toString().trim();
                                                    
		   }
		   if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals(""))
		   {
			   strstatus="录入";
		   }
		   else
		   {
			   //状态
			   switch(Integer.parseInt(al_Tmp2.get(4).toString().trim()))
			   {
			       // Order statuses 0, 1, 2, 3, 5, 6 and 8 have labels; 4, 7 and other numbers
			       // read as the status 1 label.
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
			       case 6:
			    	   strstatus="申请审批";
			    	   break;
			       case 8:
			    	   strstatus="审批通过";
			    	   break;
			       default:
			    	   strstatus="录入";
			    	   break;
			   }
		   }
		   if(al_Tmp2.get(5)==null)
		   {
			   strsplnum="";
		   }
		   else
		   {
			   //供应商
			   strsplnum=al_Tmp2.get(5).toString().trim();
		   }
		   if(al_Tmp2.get(6)==null)
		   {
			   strsplnam="";
		   }
		   else
		   {
			   //供应商名称
			   strsplnam=al_Tmp2.get(6).toString().trim();
		   }
		   if(al_Tmp2.get(7)==null)
		   {
			   strremark="";
		   }
		   else
		   {
			   //备注
			   strremark=al_Tmp2.get(7).toString().trim();
		   }
		   // Row layout of 8 strings: order number, date, operator code, operator name, status
		   // label, supplier code, supplier name and remark.
		   al.add(strmachnum);
		   al.add(stroperatdate);
		   al.add(stroperatorcod);
		   al.add(stroperatorman);
		   al.add(strstatus);
		   al.add(strsplnum);
		   al.add(strsplnam);
		   al.add(strremark);
		   arraylist.add(al);
	   }
	   hm.put("Record",arraylist);
	   return hm;
    }
    catch (Exception ex) 
    {
		 log.writeLog("ERROR","","","OutProcInstockBean","getAllInstockForChkhInOutProStock","OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql="+strSql);
	     throw new EJBException(ex.getMessage());
    }
    finally
    {
	   try{dbManipulation.disConnect();}
	   catch(Exception e){System.out.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败"+e.getMessage());}
    }
  }
  //查询可生成入库单的出库单
  public String getAllOutProStock(HashMap hmp) 
  {
    //定义变量
    DBManipulation1 dbManipulation = null;
    HashMap hm = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList arraylist =new ArrayList();
    ArrayList stfinf=new ArrayList();
    Vector vectorModprm=null;
    String strstfcod="";
    String prmflg="";//权限
    String stfcod="";
    String strSql = "";	//定义sql语句
    String strmachnum = "";	//定义操作单号
    String stroperatdate="";//定义操作日期
    String stroperatorcod="";//定义操作人
    String stroperatorman="";//定义操作人姓名
    String strstatus="";//定义状态
    
    String strsplnum="";//定义供应商
    String strsplnam="";//定义供应商名称
    
    String strordernum="";//定义加工单号
    String strremark="";//定义备注
    
    //拼接字符串
    StringBuffer strXML = new StringBuffer("");
    //新建hashmap对象
    try 
    {
    	hm = new HashMap();
      	dbManipulation = new DBManipulation1("usr");
      	// usrid and strwhere must be present in the map. A missing key throws inside the try and
      	// is rethrown as EJBException.
      	String usrid=hmp.get("usrid").toString();
      	String strwhere=hmp.get("strwhere").toString();
      	if(usrid==null)
      	{
      		usrid="";
      	}
      	else
      	{
      		usrid=usrid.trim();
      	}

        //======查询用户权限
      	vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301w",tenantID);
        if(vectorModprm != null && vectorModprm.size() >0)
        {
      	  	prmflg = vectorModprm.get(5).toString();
            if(prmflg==null || prmflg.equals(""))
            {
            	prmflg="F";	
            }
            else
            {
            	prmflg=prmflg.trim();	
            }
        }	 
        stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
        if(stfinf!=null && stfinf.size()>0)
        {
        	if(stfinf.get(1)==null)
        	{
        		stfcod="";
        	}
        	else
        	{
        		stfcod=stfinf.get(1).toString().trim();
        	}
        }
        if(prmflg.equals("F"))
        {
        	strstfcod=" and  isnull(sh.c_operator,'')='"+stfcod+"' ";
        }
        //判断strwhere条件是否存在	
        if(strwhere==null || strwhere.equals(""))
        {
        	strwhere=" order by sh.c_operatdate desc,sh.c_machordernum desc";
        }
        else
        {
        	strwhere=strwhere.trim();
        }
        //已确认可入库
        strSql="select sh.c_machordernum,substring(sh.c_operatdate,1,10),sh.c_operator,"+
        		"(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = sh.c_operator) as operatorman,"+
        		"sh.c_status,sh.c_splnum,"+
        		"(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = sh.c_splnum) as splnam,"+
        		"sh.c_remark from DBA.tbs_machorderh as sh"+
        		" where (select count(1) from DBA.tbs_drawoutdepoth as drph where drph.c_drawapplynum=sh.c_machordernum and isnull(drph.c_status,'')!='0'  and isnull(drph.c_drawkind,'')='') !=0 and (isnull(sh.c_status,'')='2' or isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='8') "+strstfcod+strwhere;
	   //1.c_machordernum--操作单号
	   //2.substring(c_operatdate,1,10)--操作日期
	   //3.c_operator--操作人
	   //4.operatorman--操作人名字
	   //5.c_status--状态
       //6.c_splnum--供应商
	   //7.splnam--供应商名称
	   //8.c_remark--备注
	   al_Tmp=dbManipulation.execSQL(strSql,8);
	   // The query also requires a non-void draw-out document with empty c_drawkind for the order,
	   // the same test as chkMachordnumExistOrNot.
	   for(Iterator it=al_Tmp.iterator();it.hasNext();)
	   { 
		   ArrayList al=new ArrayList();
		   al_Tmp2=(ArrayList)it.next();
		   if(al_Tmp2.get(0)==null)
		   {
			   strmachnum="";
		   }
		   else
		   {
			   strmachnum=al_Tmp2.get(0).toString().trim();
		   }
		    strmachnum=Utils.specialReal(strmachnum);
	        strmachnum=Utils.pasteStr(strmachnum);
		   if(al_Tmp2.get(1)==null||al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
		   {
			   stroperatdate="";
		   }
		   else
		   {
			   stroperatdate=al_Tmp2.get(1).toString().trim();
		   }
		   if(al_Tmp2.get(2)==null)
		   {
			   stroperatorcod="";
		   }
		   else
		   {
			   //操作人
			   stroperatorcod=al_Tmp2.get(2).toString().trim();
		   }
		   
		   if(al_Tmp2.get(3)==null)
		   {
			   stroperatorman="";
		   }
		   else
		   {
			   //操作人名字
			   stroperatorman=al_Tmp2.get(3).toString().trim();
                                                    
		   }
		   if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals(""))
		   {
			   strstatus="录入";
		   }
		   else
		   {
			   //状态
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
			       case 6:
			    	   strstatus="申请审批";
			    	   break;
			       case 8:
			    	   strstatus="审批通过";
			    	   break;
			       default:
			    	   strstatus="录入";
			    	   break;
			   }
		   }
		   if(al_Tmp2.get(5)==null)
		   {
			   strsplnum="";
		   }
		   else
		   {
			   //供应商
			   strsplnum=al_Tmp2.get(5).toString().trim();
		   }
		   if(al_Tmp2.get(6)==null)
		   {
			   strsplnam="";
		   }
		   else
		   {
			   //供应商名称
			   strsplnam=al_Tmp2.get(6).toString().trim();
		   }
		   if(al_Tmp2.get(7)==null)
		   {
			   strremark="";
		   }
		   else
		   {
			   //备注
			   strremark=al_Tmp2.get(7).toString().trim();
		   }
		   al.add(strmachnum);
		   al.add(stroperatdate);
		   al.add(stroperatorcod);
		   al.add(stroperatorman);
		   al.add(strstatus);
		   al.add(strsplnum);
		   al.add(strsplnam);
		   al.add(strremark);
		   arraylist.add(al);
	   }
		// The language is looked up with usrid here, where the other XML builders use usr_id.
		String language = optSesEJB.getOptUsrSet(tenantID, usrid, "LANGUAGEFLG");
		language = Utils.nullToDefault(language, "zh-cn");
		// Seven columns; only the labels change for en-us.
		String colnam = "任务单号,制单日期,制单人,供应商,状态,备注,操作";
		String colnum = "c_machordernum,c_operatdate,operatorman,splnam,c_status,c_remark,operation";
		String colW = "100,100,100,150,150,100,80";
		String colType = "ro,ro,ro,ro,ro,ro,ro";
		String sortType = "str,str,str,str,str,str,na";
		if(language.equals("en-us")) {
			colnam = "Task number,Preparation date,Producer,Supplier,State,Remarks,Operation";
		} 
		String[] colnams = colnam.split(",");
		String[] colnums = colnum.split(",");
		String[] colWs = colW.split(",");
		String[] colTypes = colType.split(",");
		String[] sortTypes = sortType.split(",");
		
		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");
		strXML.append("<metadata category=\"page\">");
			//页面标题
			strXML.append("<item name=\"title\">"+"外加工出库单"+"</item>");
		strXML.append("</metadata>");
		strXML.append("<metadata category=\"grid\">"); 
		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");
			for(int i=0;i<colnams.length;i++) {
				strXML.append("<column id=\""+colnums[i]+"\" hideFlag=\"false\" type=\""+colTypes[i]+"\" sort=\""+sortTypes[i]+"\" width=\""+colWs[i]+"\">"
						+colnams[i]+"</column>");
			}
			strXML.append("<settings>");
			strXML.append("<colwidth>px</colwidth>");
			strXML.append("</settings>");
		strXML.append("</head>"); 
		if(arraylist != null && arraylist.size() > 0) {
			for(int i=0;i<arraylist.size();i++){ 
				//每条数据的id是单号
				strXML.append("<row id=\"" + ((ArrayList) arraylist.get(i)).get(0).toString().trim() 
						+ "\">");
				

				// Cells use row indexes 0, 1, 3, 6, 4 and 7, followed by an action link.
				strXML.append("<cell>"
				+ Utils.specialCharForXml(((ArrayList) arraylist.get(i)).get(0).toString().trim())
				+ "</cell>");
				
				strXML.append("<cell>"
				+ ((ArrayList) arraylist.get(i)).get(1).toString().trim()
				+ "</cell>"); 
				
				strXML.append("<cell>"
				+ ((ArrayList) arraylist.get(i)).get(3).toString().trim()
				+ "</cell>");
				
				strXML.append("<cell>"
				  + Utils.specialCharForXml(((ArrayList) arraylist.get(i)).get(6).toString().trim())
				  + "</cell>"); 
				
				strXML.append("<cell>"
				+ ((ArrayList) arraylist.get(i)).get(4).toString().trim()
				+ "</cell>");
				
				strXML.append("<cell>"
				+ ((ArrayList) arraylist.get(i)).get(7).toString().trim()
				+ "</cell>");
				
				
				// prmflg "T" gets a link carrying the order number; any other flag gets a link
				// with arguments 0,0.
				if (prmflg.equals("T")) {
					strXML.append("<cell>"
							+ Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit3('"
									+ Utils.specialCharForXml(Utils.pasteStr(((ArrayList) arraylist.get(i)).get(0).toString().trim()))+"','1')\" >生成入库单</a>")
							+ "</cell>");
				} else {
					strXML.append("<cell>"
							+ Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit3(0,0)\" >生成入库单</a>")
							+ "</cell>");
				}

				strXML.append("</row>"); 
			}
		}  
		strXML.append("</rows>"); 
		strXML.append("</metadata>"); 
			strXML.append("<setting>");
		// All rows are written to the XML. pageCount is a fixed 10, allCount is the number of rows
		// fetched, and the ROWPERPAG value is appended without a default, so an unset option
		// appears as the text null.
		int pageCount=10;
		String optValue2 = optSesEJB.getOptUsrSet(tenantID, usrid, "ROWPERPAG");
		int cunt=al_Tmp.size();
		//每页记录数
		strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
		strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>") ;
		strXML.append("<item name=\"allCount\">"+cunt+"</item>");
		strXML.append("</setting>"); 
	strXML.append("</root>");
	return strXML.toString();
    }
    catch (Exception ex) 
    {
		 log.writeLog("ERROR","","","OutProcInstockBean","getAllInstockForChkhInOutProStock","OutProcInstockBean--->getAllInstockForChkhInOutProStock():异常--->strSql="+strSql);
	     throw new EJBException(ex.getMessage());
    }
    finally
    {
	   try{dbManipulation.disConnect();}
	   catch(Exception e){System.out.println("OutProcInstockBean-->getAllInstockForChkhInOutProStock():关闭数据库失败"+e.getMessage());}
    }
  }	
	/**
	 * Builds the XML page for the outsourced-processing stock query: paging settings, operator and
	 * warehouse drop-downs, a 16-column grid with a totals footer, and one row per record. On any
	 * exception it logs and returns whatever XML was built so far, which may be an unclosed
	 * fragment.
	 */
	public StringBuffer searchMachinQurey(
			String machindnum,
			String machordnum,		
			String wahnum,
			String operator,
			String bdate,
			String edate,
			String splnam,
			String goods,
			int pageCount,
			int pageIndex,
			String colid,
			String strorder,
			String usr_id
	   ) throws EJBException
	{		
		
		// Kept outside the try so the catch can return whatever has been appended.
		StringBuffer strXML=new StringBuffer();
		HashMap hm=new HashMap();
		String strWhere="";
						
		operator=Utils.nullToSpace(operator);
		try {
			String language=optSesEJB.getOptUsrSet(this.tenantID,usr_id,"LANGUAGEFLG");			
			// Only "en-us" switches headers and footer to English; any other value, including this
			// default, gives the Chinese labels.
			language = Utils.nullToDefault(language, "zh-cn");
						    
			// Warehouses and active users are fetched before any XML is written, so a failure here
			// returns an empty buffer.
			Vector vwahset=stock.getAllWahSetInfo();
			ArrayList usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(this.tenantID)) ; 
		    String optValue = optSesEJB.getOptUsrSet(this.tenantID, usr_id, "ROWPERDEFAULTPAG");
		    optValue = Utils.nullToDefault(optValue, "20");
		    String optValue2 = optSesEJB.getOptUsrSet(this.tenantID, usr_id, "ROWPERPAG");
		    optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
		    StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
			ArrayList al1 = new ArrayList();
		    while (stToken2.hasMoreTokens())
		    {
		      al1.add(stToken2.nextToken());
		    }
		    // fall back to the first page size in the list when the default is not one of them
		    int Pflag = 0;
		    for (int k = 0;k < al1.size();k++) 
		    {
		    	// Only the list entry is trimmed; the default value is compared as stored, so a
		    	// default of " 20" never matches.
		    	if (al1.get(k).toString().trim().equals(optValue))
		    	{
		    		Pflag = 1;
		    		break;
		    	}
		    }
		    // Re-tokenizes to take the first configured size. An empty ROWPERPAG string would make
		    // nextToken throw, which sends the call into the catch block.
		    if (Pflag == 0)
		    {
		    	stToken2 = new StringTokenizer(optValue2,";");
		    	optValue = stToken2.nextToken();
		    }
		    
		    // A pageCount of 0 means the caller did not choose a page size, so the resolved
		    // default is used. A non-numeric default fails here into the catch block.
		    if(pageCount==0)
		    {
		    	pageCount=Integer.parseInt(optValue);
		    }	    
		    
		    // The third search argument is passed as an empty string, so that criterion is not
		    // used by this query.
		    hm=this.searchMachin(machindnum,machordnum,"",wahnum,operator,bdate,edate,splnam,goods,pageCount,pageIndex,usr_id);
			// al1 is reused to hold the result records, one ArrayList per row.
			al1 = null;		    
		    // searchMachin either returns a map or throws an EJBException, which the catch below
		    // also takes, so hm is non-null from here on.
		    if (hm != null)
		    {
		      al1 = (ArrayList)hm.get("Record");		      
		    }		    
		    int cnt = 0;
		    // allCount arrives as a String. If it is non-numeric, the exception is caught below
		    // and the partial XML is returned.
		    cnt = Integer.parseInt((String)hm.get("allCount"));
		    // Element order: page title, paging settings, form drop-downs, then the grid with
		    // header, footer and rows.
		    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");	
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">外加工领料出库查询</item>");
			strXML.append("</metadata>");			
			strXML.append("<setting>");			
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
			strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
			strXML.append("<item name=\"allCount\">"+String.valueOf(cnt)+"</item>");
		    strXML.append("</setting>");	
			strXML.append("<metadata category=\"form\" name=\"base-form\">");	
			
			// user list holds 4 entries per user: index +1 is the name, +2 the id
			strXML.append("<item name=\"stfnam\" value=\"\" ></item>");            		    
		    for(int i=0;i<usrLst.size();i+=4){			        	
		    	// The operator comparison uses the id at offset +2. operator was turned from null
		    	// to a space earlier, so a null operator matches no trimmed id unless an id is
		    	// empty after trimming.
		    	if(((String)usrLst.get(i+2)).trim().equals(operator))
		        {
		    		strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(((String)usrLst.get(i+2)).trim())+"\" >"+Utils.specialCharForXml(((String)usrLst.get(i+1)).trim())+" </item>");
		        }else{
		        	strXML.append("<item name=\"stfnam\" value=\""+Utils.replaceCharForXml(((String)usrLst.get(i+2)).trim())+"\" >"+Utils.specialCharForXml(((String)usrLst.get(i+1)).trim())+" </item>");		        	
		        }
		    }
		    
		    // The empty item comes first so the drop-down can have no warehouse selected.
		    strXML.append("<item name=\"wahnam\" value=\"\" ></item>");            		    
            if((vwahset!=null)&&(vwahset.size()>0)){
            	// The warehouse vector holds 4 entries per warehouse. Offset +0 is the number used
            	// as the value and compared with wahnum, and +1 is the displayed name.
            	for(int i=0;i<vwahset.size();i+=4){			        		
            		if(vwahset.get(i).toString().trim().equals(wahnum))
                    {
            			strXML.append("<item name=\"wahnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(vwahset.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(vwahset.get(i+1).toString().trim())+" </item>");
                    }else{
                    	strXML.append("<item name=\"wahnam\" value=\""+Utils.replaceCharForXml(vwahset.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(vwahset.get(i+1).toString().trim())+" </item>");		        	
                    }
            	}
            }  
		    
            strXML.append("</metadata>");	
						
            strXML.append("<metadata category=\"grid\">");		   
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            
            // Both branches emit the same 16 column ids in the same order; only the labels differ.
            if(language.equals("en-us")){
            	
				strXML.append("<column id=\"c_drawapplynum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Storage number</column>");		
				strXML.append("<column id=\"c_drawoutindnum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Task Order Number</column>");		
				strXML.append("<column id=\"c_status\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Status</column>");		
				strXML.append("<column id=\"c_drawnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Storage time</column>");		
				strXML.append("<column id=\"c_recdat\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Processors</column>");		
				strXML.append("<column id=\"wahnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Warehouse</column>");		 	    					
				strXML.append("<column id=\"splnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">System Single</column>");		
				strXML.append("<column id=\"c_operatdate\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Operate Date</column>");		
				strXML.append("<column id=\"c_goonum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Product code</column>");		
				strXML.append("<column id=\"c_goonam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Product Name</column>");		
    			strXML.append("<column id=\"c_standard\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Specification</column>");		
    			strXML.append("<column id=\"c_unit\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Unit</column>");		
    			strXML.append("<column id=\"c_qty\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Qualified products</column>");		
    			strXML.append("<column id=\"c_price\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Nonconforming products</column>");		
    			strXML.append("<column id=\"c_amt\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Unit price</column>");		
    			strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Remark</column>");	
    			
	        }else{
	        
	        	strXML.append("<column id=\"c_drawapplynum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">入库单号</column>");		
				strXML.append("<column id=\"c_drawoutindnum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">任务单号</column>");		
				strXML.append("<column id=\"c_status\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">状态</column>");		
				strXML.append("<column id=\"c_drawnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">入库时间</column>");		
				strXML.append("<column id=\"c_recdat\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">加工商</column>");		
				strXML.append("<column id=\"wahnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">仓库</column>");		 	    					
				strXML.append("<column id=\"splnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">制 单 人</column>");		
				strXML.append("<column id=\"c_operatdate\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">制单日期</column>");		
				strXML.append("<column id=\"c_goonum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");		
				strXML.append("<column id=\"c_goonam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品名称</column>");		
    			strXML.append("<column id=\"c_standard\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">规格</column>");		
    			strXML.append("<column id=\"c_unit\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">单位</column>");		
    			strXML.append("<column id=\"c_qty\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">合格品数量</column>");		
    			strXML.append("<column id=\"c_price\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">不合格品数量</column>");		
    			strXML.append("<column id=\"c_amt\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">金额</column>");		
    			strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">备注</column>");
    		
	        }
            
            String total_column="";
            if(language.equals("en-us")){
            	// The footer has 16 comma-separated entries, one per grid column. Entries 13 to 15
            	// (the two quantity columns and the amount column) carry #stat_total. If columns
            	// are added or moved, this list must change with them.
            	total_column="total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;";
        	}else{
        		total_column="合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;";
			}			
            strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");			
			strXML.append("</call>");
			strXML.append("</beforeInit>");
            // The precision option is read with an empty tenant id, unlike the per-user settings
            // above, which use tenantID.
            String precision=this.optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
    		precision = Utils.nullToDefault(precision, "2");
    		// fails into the error path when the configured precision is not a number
    		Integer.parseInt(precision);
	        strXML.append("<settings><colwidth>px</colwidth></settings>");		
            strXML.append("</head>");
                    		    			    
			// No records produce a grid with header and footer only.
			if ((al1 != null) && (al1.size() >= 1))
			{               
			  for (int k = 0;k < al1.size();k++) 
			  {				  
				// A new Date is taken for each row, so the time part of the id can differ between
				// rows.
				Date dates=new Date();							   				     
				ArrayList al=(ArrayList)al1.get(k);				
				if(al != null) 
				{										   
					// The row id is the current time in milliseconds with the record index
					// appended, e.g. 1700000000000 and k=3 give "17000000000003". It is distinct
					// within one response because k differs per row.
					strXML.append("<row id=\"" + dates.getTime() + ""+k+"\">"); 	
					// Cells 0 to 12 copy the record in order. Row index 3 (delivery date) sits
					// under c_drawnam, 4 (supplier name) under c_recdat and 6 (operator name)
					// under splnam.
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(0).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(1).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(2).toString().trim())+"</cell>");						
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(3).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(4).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(5).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(6).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(7).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(8).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(9).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(10).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(11).toString().trim())+"</cell>");								
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(12).toString().trim())+"</cell>");						
					// Cells after index 12 are taken in the order 17, 15, 13 so they line up
					// with the last three header columns (c_price, c_amt, c_remark). Indices
					// 14 and 16 are never written to the grid.
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(17).toString().trim())+"</cell>");						
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(15).toString().trim())+"</cell>");						
					strXML.append("<cell>"+Utils.specialCharForXml(al.get(13).toString().trim())+"</cell>");						
															  							
					strXML.append("</row>"); 		                 							
				}													
			  }	
			}  						
			strXML.append("</rows>");	
            strXML.append("</metadata>");			
            strXML.append("</root>");						
			return strXML;
		} catch (Exception e) {
				
			// The log and console tags name a different bean and method. Search by these strings
			// when tracing failures of this method.
			System.out.println("SaleConSesBean-->searchOrderShip-->strXML="+strXML);			
			
			log.writeLog("ERROR","","","SaleConSesBean","searchOrderShip",e.getMessage());
		}
		return strXML;
	}

	/**
	 *  查询入库单主表信息
	 * @param machindnum --入库单号
	 * @param machordnum --申请单号
	 * @param plantcod   --仓库号
	 * @param wahnum	 --库房号
	 * @param operator	 --经办人
	 * @param bdate		 --开始时间
	 * @param edate		 --结束时间
	 * @param splnam	 --供应商
	 * @param goods		 --商品查询信息
	 * @param pageCount  --每页显示纪录的个数
	 * @param pageIndex  --当前第几页
	 * @param usrid		 --stfcod-->stfnam
	 */
	public HashMap searchMachin(String machindnum, String machordnum, String plantcod,
			String wahnum, String operator, String bdate, String edate,String splnam,String goods,
			int pageCount, int pageIndex,String usrid) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strstfinfo = "";
		String prmflg  = "";
		String stfcod  = "";
		String stfnam  = "";
		String tbdate = "";
		String tedate = "";
		int byear = 0;
		int eyear = 0;
		String strSql = "";
		int count = 0;
		String strMachindnum = "";
		String strMachordnum = "";
		String strWahnum = "";
		String strOperator = "";
		String strSplnam = "";
		String strGoods = "";
		String strPlant = "";
		// Stays empty, so only headers whose c_recmrk is null or empty are searched.
		String recmrk = "";
		String tMachindnum = "";
		String tMachordnum = "";
		String tStatus = "";
		String tRecdat = "";
		String tSplnum = "";
		String tWahnum = "";
		String tOperator = "";
		String tOperatdate = "";

		String tGoonum = "";
		String tGoonam = "";
		String tStandard = "";
		String tUnit = "";
		String tQty = "";
		String amt = "";
		String tRemark = "";
		String tplantnam = "";
		String tPrice = "";
		String tDisqty = "";
		
		try {
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			String datetime1 = "";
			String datetimebefor = "";
			// "B"/"E" markers select the last 30 days up to today
			if ("B".equals(bdate) || "E".equals(edate)) {
				// The start lies 30 days of 86,400,000 ms, 2,592,000,000 ms in total, before now.
				// The (long) cast on 30 makes the product a long, which keeps it from overflowing
				// int.
				java.util.Date date = new java.util.Date();
				datetime1 = new Timestamp(date.getTime()).toString();
				datetime1 = datetime1.substring(0, 10);
				long end = date.getTime();
				Date dates = new Date(end - (long) 30 * 24 * 60 * 60 * 1000);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = ffs.format(dates);
				bdate = datetimebefor;
				edate = datetime1;
			}
			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));
				if (byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0) {
					System.out
							.println("OutProcInstockBean:SearchMachin()-->提示:你输入的开始日期是润年,2月份是29天!");
				} else if (bdate.trim().substring(5, 7).trim().equals("02")
						&& bdate.trim().substring(8, 10).trim().equals("29")) {
					bdate = bdate.trim().substring(0, 8).trim() + "28";
				}
				// Bounds get explicit times, 00:00:00.000 and 23:59:59.000, so the whole end day
				// is included; the open defaults carry no time. The range filters c_recdat, not
				// c_operatdate.
				tbdate = bdate.trim().replace("'", "''") + " 00:00:00.000";
			} else {
				tbdate = "1900-01-01";
			}
			if (edate != null && !edate.equals("")) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));
				if (eyear % 4 == 0 && eyear % 100 != 0 || eyear % 400 == 0) {
					System.out
							.println("OutProcInstockBean:SearchMachin()-->提示:你输入的结束日期是润年,2月份是29天!");
				} else if (edate.trim().substring(5, 7).trim().equals("02")
						&& edate.trim().substring(8, 10).trim().equals("29")) {
					edate = edate.trim().substring(0, 8).trim() + "28";
				}
				tedate = edate.trim().replace("'", "''") + " 23:59:59.000";
			} else {
				tedate = "3000-01-01";
			}
			if (usrid == null) {
				usrid = "";
			} else {
				usrid = usrid.trim();
			}		
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w",tenantID);
			if (vectorModprm != null && vectorModprm.size() > 0) {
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
			// Same four-way staff restriction as the list queries, applied to alias dh.
			if (prmflg.equals("F")) {
				strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"
						+ stfcod + "' ";
				al_Tmp1 = dbManipulation.execSQL(strSql, 1);
				strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"
						+ stfnam + "' ";
				al_Tmp3 = dbManipulation.execSQL(strSql, 1);
				Iterator it2 = al_Tmp1.iterator();
				Iterator it3 = al_Tmp3.iterator();
				if (it2.hasNext()) {
					if (it3.hasNext()) {
						strstfinfo = " and (isnull(dh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"
								+ stfcod
								+ "') "
								+ "or isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
								+ stfnam
								+ "') or  "
								+ "isnull(dh.c_operator,'')='"
								+ stfcod
								+ "') ";
					} else {
						strstfinfo = " and (isnull(dh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"
								+ stfcod
								+ "') or isnull(dh.c_operator,'')='"
								+ stfcod + "') ";
					}
				} else {
					if (it3.hasNext()) {
						strstfinfo = " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
								+ stfnam
								+ "') or  "
								+ "isnull(dh.c_operator,'')='"
								+ stfcod
								+ "') ";
					} else {
						strstfinfo = " and isnull(dh.c_operator,'')='"
								+ stfcod + "' ";
					}
				}
			}
			if (machindnum == null) {
				machindnum = "";
			} else {
				machindnum = machindnum.trim();
			}
			machindnum = Utils.pasteStr(machindnum);
			// Every text filter here is a LIKE substring match after specCharInSQL, unlike the
			// exact matches in getAllOutProcInstockh.
			machindnum = Utils.specCharInSQL(machindnum);
			if (machindnum.equals("")) {
				strMachindnum = "";
			} else {
				strMachindnum = " and isnull(dh.c_machindnum,'') like '%"
						+ machindnum + "%' ";
			}
			
			if (machordnum == null) {
				machordnum = "";
			} else {
				machordnum = machordnum.trim();
			}
			machordnum = Utils.pasteStr(machordnum);
			machordnum = Utils.specCharInSQL(machordnum);
			if (machordnum.equals("")) {
				strMachordnum = "";
			} else {
				strMachordnum = " and isnull(dh.c_machordnum,'') like '%"
						+ machordnum + "%' ";
			}
			
			if (wahnum == null) {
				wahnum = "";
			} else {
				wahnum = wahnum.trim();
			}
			wahnum = Utils.pasteStr(wahnum);
			wahnum = Utils.specCharInSQL(wahnum);
			if (wahnum.equals("")) {
				strWahnum = "";
			} else {
				strWahnum = " and isnull(dh.c_wahnum,'') like '%" + wahnum
						+ "%' ";
			}
			
			if (plantcod == null) {
				plantcod = "";
			} else {
				plantcod = plantcod.trim();
			}
			plantcod = Utils.pasteStr(plantcod);
			plantcod = Utils.specCharInSQL(plantcod);
			if (plantcod.equals("")) {
				strPlant = "";
			} else {
				strPlant = " and isnull(dh.c_plantcod,'') like '%"
						+ plantcod + "%' ";
			}
			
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
				strOperator = " and isnull(dh.c_operator,'') like '%" + operator
						+ "%' ";
			}
			
			if (splnam == null) {
				splnam = "";
			} else {
				splnam = splnam.trim();
			}
			splnam = Utils.pasteStr(splnam);
			splnam = Utils.specCharInSQL(splnam);
			if (splnam.equals("")) {
				strSplnam = "";
			} else {
				// The supplier is matched by name through the supplier table and compared by code.
				strSplnam = " and isnull(dh.c_splnum,'') in (select sp.c_splnum from tba_splcod as sp where sp.c_splnam like '%"
						+ splnam + "%') ";
			}
			
			if (goods == null) {
				goods = "";
			} else {
				goods = goods.trim();
			}
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			if (goods.equals("")) {
				// Without a goods filter, *= (Transact-SQL outer join) keeps headers that have no
				// detail lines. With one, the join becomes inner, and goods name, number or
				// specification must contain the text.
				strGoods = " and dh.c_machindnum *= isnull(dd.c_machindnum,'') ";
			} else {
				strGoods = " and dh.c_machindnum = isnull(dd.c_machindnum,'') and "
						+ "(lower(isnull(dd.c_goonam,'')) like lower('%"
						+ goods
						+ "%') "
						+ " or lower(isnull(dd.c_goonum,'')) like lower('%"
						+ goods + "%') "
						+ " or lower(isnull(dd.c_standard,'')) like lower('%"
						+ goods + "%')) ";
			}
			// 19 columns, one row per header and detail line pair, so a receipt with three lines
			// appears three times.
			strSql = "SELECT dh.c_machindnum,dh.c_machordnum,dh.c_status,substring(dh.c_recdat,1,10),"
				+ "(select sc.c_splnam from tba_splcod as sc where sc.c_splnum=dh.c_splnum) as splnam,"
				+ "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam,"
				+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as stfnam,"
				+ "substring(dh.c_operatdate,1,10),dd.c_goonum,dd.c_goonam,dd.c_standard,"
				+ "dd.c_unit,dd.c_qty,dd.c_remark,dh.c_plantcod,"
				+ "(select wt.c_plantnam from tba_plantcod as wt where wt.c_plantcod = dh.c_plantcod) as plantnam,"
				+ "dd.c_amt,dd.c_price,dd.c_disqty from DBA.tbs_machindepoth as dh,tbs_machindepotd as dd "
				+ "where isnull(dh.c_recmrk,'') = '"+ recmrk + "' and  dh.c_recdat between '"
				+ tbdate	+ "' and '" + tedate + "' " + strMachindnum + strMachordnum
				+ strWahnum + strOperator + strSplnam + strGoods +strstfinfo+strPlant;
			al_Tmp = dbManipulation.execSQL(strSql, 19);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Paged in Java as in getAllOutProcInstockh. count covers every joined row and
				// becomes allCount.
				if (count >= pageCount * (pageIndex - 1) && count < pageCount * (pageIndex)) {
					if (al_Tmp2.get(0) == null) {
						tMachindnum = "";
					} else {
						tMachindnum = al_Tmp2.get(0).toString().trim();
					}
					
					if (al_Tmp2.get(1) == null) {
						tMachordnum = "";
					} else {
						tMachordnum = al_Tmp2.get(1).toString().trim();
					}
					
					// An empty status gives an empty label here, unlike the list queries, which
					// show the status 1 label.
					if (al_Tmp2.get(2) == null || al_Tmp2.get(2).equals("")) {
						tStatus = "";
					} else {
						switch (Integer.parseInt(al_Tmp2.get(2).toString().trim())) {
							case 0:
								tStatus = "作废";
								break;
							case 1:
								tStatus = "录入";
								break;
							case 2:
								tStatus = "确认";
								break;
							default:
								tStatus = "录入";
								break;
						}
					}
					if (al_Tmp2.get(3) == null || al_Tmp2.get(3).toString().trim().equals("1900-01-01")) {
						tRecdat = "";
					} else {
						tRecdat = al_Tmp2.get(3).toString().trim();
					}
					
					if (al_Tmp2.get(4) == null) {
						tSplnum = "";
					} else {
						tSplnum = al_Tmp2.get(4).toString().trim();
					}
					
					if (al_Tmp2.get(5) == null) {
						tWahnum = "";
					} else {
						tWahnum = al_Tmp2.get(5).toString().trim();
					}
					
					if (al_Tmp2.get(6) == null) {
						tOperator = "";
					} else {
						tOperator = al_Tmp2.get(6).toString().trim();
					}
					
					if (al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals("1900-01-01")) {
						tOperatdate = "";
					} else {
						tOperatdate = al_Tmp2.get(7).toString().trim();
					}
					
					if (al_Tmp2.get(8) == null) {
						tGoonum = "";
					} else {
						tGoonum = al_Tmp2.get(8).toString().trim();
					}
					
					if (al_Tmp2.get(9) == null) {
						tGoonam = "";
					} else {
						tGoonam = al_Tmp2.get(9).toString().trim();
					}
					
					if (al_Tmp2.get(10) == null) {
						tStandard = "";
					} else {
						tStandard = al_Tmp2.get(10).toString().trim();
					}
					
					if (al_Tmp2.get(11) == null) {
						tUnit = "";
					} else {
						tUnit = al_Tmp2.get(11).toString().trim();
					}
					
					if (al_Tmp2.get(12) == null) {
						tQty = "";
					} else {
						tQty = al_Tmp2.get(12).toString().trim();
					}

					if (al_Tmp2.get(13) == null) {
						tRemark = "";
					} else {
						tRemark = al_Tmp2.get(13).toString().trim();
					}
					
					// Index 14 (plant code) is skipped; only the plant name is kept.
					if (al_Tmp2.get(15) == null) {
						tplantnam = "";
					} else {
						tplantnam = al_Tmp2.get(15).toString().trim();
					}
					
					if (al_Tmp2.get(16) == null) {
						amt = "";
					} else {
						amt = al_Tmp2.get(16).toString().trim();
					}
					
					if (al_Tmp2.get(17) == null) {
						tPrice = "";
					} else {
						tPrice = al_Tmp2.get(17).toString().trim();
					}
					
					if (al_Tmp2.get(18) == null) {
						tDisqty = "";
					} else {
						tDisqty = al_Tmp2.get(18).toString().trim();
					}

					// Record layout of 18 strings: number, order, status label, delivery date,
					// supplier name, warehouse name, operator name, operation date, goods number,
					// name, specification, unit, qty, remark, plant name, amount, price and
					// disqty.
					al.add(tMachindnum);
					al.add(tMachordnum);
					al.add(tStatus);
					al.add(tRecdat);
					al.add(tSplnum);
					al.add(tWahnum);
					al.add(tOperator);
					al.add(tOperatdate);
					al.add(tGoonum);
					al.add(tGoonam);
					al.add(tStandard);
					al.add(tUnit);
					al.add(tQty);
					al.add(tRemark);
					al.add(tplantnam);
					al.add(amt);
					al.add(tPrice);
					al.add(tDisqty);
					arraylist.add(al);
				}
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", count + "");
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "OutProcInstockBean",
					"SearchMachin", "OutProcInstockBean--->SearchMachin():异常--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("OutProcInstockBean-->SearchMachin():关闭数据库失败"
						+ e.getMessage());
			}
			
		}
		

	}

    public HashMap getOneOutProcInstockhprint(String machindnum)//查询打印OneOutProcInstockh
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        String strcolumns = "";
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String strrecdat = "";           //业务日期
        String strsplnum = "";           //供应商代码
        String strsplnam = "";           //供应商名称
        String strcheckman = "";         //审核人
        String strmachordnum = "";       //加工单号
        String strstockinverifynum = ""; //入库通知单号
        String strplantcod = "";         //加工单位
        String strplantnam = "";         //加工单位
        String strremark = "";           //备注
        String operatornam = "";         //经手人姓名
        String wahnam = "";
        String contractnum = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            if (machindnum == null)
                machindnum = "";
            else
                machindnum = machindnum.trim();

            machindnum = Utils.pasteStr(machindnum);

            strSql = "select mh.c_machindnum,substring(mh.c_operatdate,1,10),mh.c_operator,"
                    + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator) as operatorman,"
                    + "substring(mh.c_recdat,1,10),"
                    + "mh.c_status,mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where mh.c_splnum = sp.c_splnum) as splnam,"
                    + "mh.c_remark,mh.c_machordnum,mh.c_checkman,mh.c_plantcod,(select pt.c_plantnam from tba_plantcod as pt where mh.c_plantcod = pt.c_plantcod) as plantnam,"
                    + "mh.c_stockinverifynum, (select wt.c_wahnam from tba_wahset as wt where mh.c_wahnum = wt.c_wahnum) as wahnam,mh.c_contractnum "
                    + " from DBA.tbs_machindepoth as mh where isnull(mh.c_machindnum,'')='" + machindnum
                    + "' ";

            // Same header query as getOneOutProcInstockh, except that the last two columns are
            // warehouse name and contract number.
            al_Tmp = dbManipulation.execSQL(strSql, 16);//共有十六列
            Iterator it = al_Tmp.iterator();
            // At most one record is produced. An unknown number returns an empty Record list with
            // the column names still set.
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                ArrayList al = new ArrayList();
                if (al_Tmp2.get(3) == null) {
                    operatornam = "";
                } else {
                    operatornam = al_Tmp2.get(3).toString().trim();
                }
                operatornam = Utils.ProcQuotForPage(operatornam);

                if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
                    strrecdat = "";
                } else {
                    strrecdat = al_Tmp2.get(4).toString().trim();
                }

                if (al_Tmp2.get(6) == null) {
                    strsplnum = "";
                } else {
                    strsplnum = al_Tmp2.get(6).toString().trim();
                }
                strsplnum = Utils.ProcQuotForPage(strsplnum);

                if (al_Tmp2.get(7) == null) {
                    strsplnam = "";
                } else {
                    strsplnam = al_Tmp2.get(7).toString().trim();
                }
                strsplnam = Utils.ProcQuotForPage(strsplnam);

                if (al_Tmp2.get(8) == null) {
                    strremark = "";
                } else {
                    strremark = al_Tmp2.get(8).toString().trim();
                }
                strremark = Utils.ProcQuotForPage(strremark);

                if (al_Tmp2.get(9) == null) {
                    strmachordnum = "";
                } else {
                    strmachordnum = al_Tmp2.get(9).toString().trim();
                }
                strmachordnum = Utils.ProcQuotForPage(strmachordnum);

                if (al_Tmp2.get(10) == null) {
                    strcheckman = "";
                } else {
                    strcheckman = al_Tmp2.get(10).toString().trim();
                }
                strcheckman = Utils.ProcQuotForPage(strcheckman);

                if (al_Tmp2.get(11) == null) {
                    strplantcod = "";
                } else {
                    strplantcod = al_Tmp2.get(11).toString().trim();
                }
                strplantcod = Utils.ProcQuotForPage(strplantcod);

                if (al_Tmp2.get(12) == null) {
                    strplantnam = "";
                } else {
                    strplantnam = al_Tmp2.get(12).toString().trim();
                }
                strplantnam = Utils.ProcQuotForPage(strplantnam);

                if (al_Tmp2.get(13) == null) {
                    strstockinverifynum = "";
                } else {
                    strstockinverifynum = al_Tmp2.get(13).toString().trim();
                }
                strstockinverifynum = Utils.ProcQuotForPage(strstockinverifynum);

                if (al_Tmp2.get(14) == null) {
                    wahnam = "";
                } else {
                    wahnam = al_Tmp2.get(14).toString().trim();
                }
                wahnam = Utils.ProcQuotForPage(wahnam);

                if (al_Tmp2.get(15) == null) {
                    contractnum = "";
                } else {
                    contractnum = al_Tmp2.get(15).toString().trim();
                }
                contractnum = Utils.ProcQuotForPage(contractnum);

                al.add(strrecdat); //业务日期    0
                al.add(strsplnam); //供应商名称  1
                al.add(strremark); //备注        2
                al.add(machindnum);//入库单号    3
                al.add(operatornam);//经手人     4
                al.add(wahnam); //仓库名称        5
                al.add(contractnum); //合同号     6

                arraylist.add(al);
            }

            // The names match the seven record values in order. The receipt number is the argument
            // after pasteStr, not a database value.
            strcolumns = "recdat,splnam,remark,machindnum,operatornam,wahnam,contractnum";

            hm.put("Record", arraylist);
            hm.put("columns", strcolumns);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean",
                    "getOneOutProcInstockhprint", "OutProcInstockBean--->getOneOutProcInstockhprint():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("OutProcInstockBean-->getOneOutProcInstockhprint():关闭数据库失败" + e.getMessage());
            }
        }
        return hm;
    }

    public HashMap getOutProcInstockdByManumprint(String machindnum)//查询打印OutProcInstockd
    {
        DBManipulation1 dbManipulation = null;
        String strcolumns = "";
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        String strSql = "";

        if (machindnum == null)
            machindnum = "";
        else
            machindnum = machindnum.trim();

        machindnum = Utils.pasteStr(machindnum);
        try {
            dbManipulation = new DBManipulation1("usr");

            if (!machindnum.equals("")) {
                //货号，货品名称，规格，单位，数量，备注，单价，金额，自定义
                strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit, " +
                        "c_qty,c_remark,c_price,c_amt, " +
                        "c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40," +
                        "c_ex41,c_ex42,c_ex43,c_ex44,c_ex45,c_ex46,c_ex47,c_ex48,c_ex49,c_ex50," +
                        "c_ex51,c_ex52,c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,c_ex58,c_ex59,c_ex60," +
                        "c_ex61,c_ex62,c_ex63,c_ex64,c_ex65,c_ex66,c_ex67,c_ex68,c_ex69,c_ex70," +
                        "c_ex71,c_ex72,c_ex73,c_ex74,c_ex75,c_ex76,c_ex77,c_ex78,c_ex79,c_ex80," +
                        "c_ex81,c_ex82,c_ex83,c_ex84,c_ex85,c_ex86,c_ex87,c_ex88,c_ex89,c_ex90 " +
                        " from tbs_machindepotd  where isnull(c_machindnum,'')='" + machindnum + "'";

                // 69 columns: the nine fixed ones plus c_ex31 to c_ex90.
                al_Tmp = dbManipulation.execSQL(strSql, 69);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    ArrayList al = new ArrayList();
                    // Starts at 1 and drops c_seqno, so each record has 68 values in the order of
                    // strcolumns; source index i lands at record index i-1.
                    for (int i = 1; i < al_Tmp2.size(); i++) {
                        // Values are cast to String, so a non-String cell makes the cast throw and
                        // the call ends in EJBException.
                        String value = (String) al_Tmp2.get(i);
                        // Values accepted by StringUtils.isNotBlank are trimmed. Other values
                        // become "0.00" for qty, price and amount (source indexes 5, 7 and 8) and
                        // empty for the rest.
                        if (StringUtils.isNotBlank(value)) {
                            value = value.toString().trim();
                        } else if (i == 5 || i == 7 || i == 8) {
                            value = "0.00";
                        } else {
                            value = "";
                        }
                        al.add(value);
                    }
                    arraylist.add(al);
                }
            }

            strcolumns = "goonum,goonam,standard,unit,qty,remark,price,amt,ex31,ex32,ex33,ex34,ex35,ex36,ex37,ex38,ex39,ex40,ex41,ex42,ex43,ex44,ex45,ex46,ex47,ex48,ex49,ex50,ex51,ex52,ex53,ex54,ex55,ex56,ex57,ex58,ex59,ex60,ex61,ex62,ex63,ex64,ex65,ex66,ex67,ex68,ex69,ex70,ex71,ex72,ex73,ex74,ex75,ex76,ex77,ex78,ex79,ex80,ex81,ex82,ex83,ex84,ex85,ex86,ex87,ex88,ex89,ex90";
            //--货号(0),货品名称(1),规格(2),单位(3),数量(4),备注(5),单价(6),金额(7),自定义(8-67)

            hm.put("Record", arraylist);
            hm.put("columns", strcolumns);

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean",
                    "getOutProcInstockdByManumprint", "OutProcInstockBean--->getOutProcInstockdByManumprint():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("OutProcInstockBean-->getOutProcInstockdByManumprint():关闭数据库失败" + e.getMessage());
            }
        }
        return hm;
    }

    public Vector getOutProcInstockdByStockInnumForDecr(String stockinverifynum) {
        Vector vct = null;
        outProcInstockdBean outinstockd = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        String strSql = "";

        String seqno = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String price = "";
        String amt = "";
        String qty = "";
        String remark = "";
        String disqty = "";

        int count = 0;

        if (stockinverifynum == null)
            stockinverifynum = "";
        else
            stockinverifynum = stockinverifynum.trim();

        stockinverifynum = Utils.pasteStr(stockinverifynum);
        try {
            vct = new Vector();
            dbManipulation = new DBManipulation1("usr");

            if (!stockinverifynum.equals("")) {

                // Unlike getOutProcInstockdByStockInnum, qty here is the line's full c_qty, not
                // the remainder still to be received. disqty is still the floored remainder of the
                // not-measured-up quantity, and the line filter is the same.
                strSql = "select c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty as qty," +
                        "c_remark,c_price,c_amt,"
                        + "if((isnull(c_nomeasureupqty,0)-isnull(c_disstockinqty,0))<0)then '0' else isnull(c_nomeasureupqty,0)-isnull(c_disstockinqty,0) " +
                        "endif as disqty" +
                        "  from tbs_stockinverifyd where isnull(c_stockinverifynum,'')='" + stockinverifynum
                        + "' and (isnull(c_stockinqty,0)+isnull(c_disstockinqty,0))<isnull(c_qty,0) ";
                al_Tmp = dbManipulation.execSQL(strSql, 10);
                Iterator it = al_Tmp.iterator();
                for (int i = 0; i < al_Tmp.size(); i++) {
                    al_Tmp2 = (ArrayList) it.next();
                    if (al_Tmp2.get(0) == null) {
                        seqno = "";
                    } else {
                        seqno = al_Tmp2.get(0).toString().trim();
                    }
                    if (al_Tmp2.get(1) == null) {
                        goonum = "";
                    } else {
                        goonum = al_Tmp2.get(1).toString().trim();
                    }
                    if (al_Tmp2.get(2) == null) {
                        goonam = "";
                    } else {
                        goonam = al_Tmp2.get(2).toString().trim();
                    }
                    if (al_Tmp2.get(3) == null) {
                        standard = "";
                    } else {
                        standard = al_Tmp2.get(3).toString().trim();
                    }
                    if (al_Tmp2.get(4) == null) {
                        unit = "";
                    } else {
                        unit = al_Tmp2.get(4).toString().trim();
                    }
                    if (al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("")) {
                        qty = "0";
                    } else {
                        qty = al_Tmp2.get(5).toString().trim();
                    }
                    if (al_Tmp2.get(6) == null) {
                        remark = "";
                    } else {
                        remark = al_Tmp2.get(6).toString().trim();
                    }
                    if (al_Tmp2.get(7) == null) {
                        price = "";
                    } else {
                        price = al_Tmp2.get(7).toString().trim();
                    }
                    if (al_Tmp2.get(8) == null) {
                        amt = "";
                    } else {
                        amt = al_Tmp2.get(8).toString().trim();
                    }

                    if (al_Tmp2.get(9) == null || al_Tmp2.get(9).toString().trim().equals("")) {
                        disqty = "0";
                    } else {
                        disqty = al_Tmp2.get(9).toString().trim();
                    }
                    outinstockd = new outProcInstockdBean();
                    outinstockd.setSeqno(seqno);
                    outinstockd.setGoonum(goonum);
                    outinstockd.setGoonam(goonam);
                    outinstockd.setStandard(standard);
                    outinstockd.setUnit(unit);
                    outinstockd.setQty(qty);
                    outinstockd.setRemark(remark);
                    outinstockd.setPrice(price);
                    outinstockd.setAmt(amt);

                    outinstockd.setDisstockinqty(disqty);
                    outinstockd.setDisstockqty(disqty);

                    // consecutive lines of the same goods are merged into the previous entry
                    if (i > 0) {
                        outProcInstockdBean outinstockd_emp = null;

                        // vct.get(i-1-count) is always the last element, because count equals the
                        // number of rows merged so far. For goods A, A, B, count is 1 at i=2, so
                        // index 0 is compared.
                        outinstockd_emp = (outProcInstockdBean) vct.get(i - 1 - count);
                        if (goonum.equals(outinstockd_emp.getGoonum())) {
                            outinstockd_emp.setQty(String.valueOf(Double.parseDouble(outinstockd_emp.getQty()) + Double.parseDouble(qty)));
                            outinstockd_emp.setDisstockinqty(String.valueOf(Double.parseDouble(outinstockd_emp.getDisstockinqty()) + Double.parseDouble(disqty)));
                            outinstockd_emp.setDisstockqty(String.valueOf(Double.parseDouble(outinstockd_emp.getDisstockqty()) + Double.parseDouble(disqty)));

                            vct.remove(i - 1 - count);
                            vct.add(i - 1 - count, outinstockd_emp);
                            count++;
                        } else {
                            vct.add(outinstockd);
                        }
                    } else {
                        vct.add(outinstockd);
                    }
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean",
                    "getOutProcInstockdByMachordnum", "OutProcInstockBean--->getOutProcInstockdByMachordnum():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("OutProcInstockBean-->getOutProcInstockdByMachordnum():关闭数据库失败" + e.getMessage());
            }
        }
        return vct;
    }

    public Vector getBomByGoonum(String goonum) {
        Vector vct = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String fagoonum = "";
        String songoonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String unitqty = "";
        String qty = "";
        String price = "";
        String remark = "";
        try {
            // Only null falls back to 2 digits. An empty or non-numeric option makes parseInt
            // throw, and the call ends in EJBException.
            String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
            if (precision == null) {
                precision = "2";//默认为2位
            }
            int precision1 = Integer.parseInt(precision);
            vct = new Vector();
            dbManipulation = new DBManipulation1("usr");

            if (goonum == null)
                goonum = "";
            else
                goonum = goonum.trim();
            goonum = Utils.pasteStr(goonum);

            // Joins the bill-of-materials rows of the parent goods with the goods master of each
            // child. c_sonqty is selected twice, so unit quantity and quantity are equal; c_ex3
            // serves as specification, c_basunt as unit and c_refsalpri as price.
            strSql = "select mt.c_fagoonum,mt.c_songoonum,gd.c_goonam,gd.c_ex3,gd.c_basunt,mt.c_sonqty,mt.c_sonqty,gd.c_refsalpri from tba_goocod as gd,tbs_matmarset as mt "
                    + " where gd.c_goonum = mt.c_songoonum and mt.c_fagoonum = '" + goonum + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 8);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();

                if (al_Tmp2.get(0) == null) {
                    fagoonum = "";
                } else {
                    fagoonum = al_Tmp2.get(0).toString().trim();
                }
                if (al_Tmp2.get(1) == null) {
                    songoonum = "";
                } else {
                    songoonum = al_Tmp2.get(1).toString().trim();
                }
                if (al_Tmp2.get(2) == null) {
                    goonam = "";
                } else {
                    goonam = al_Tmp2.get(2).toString().trim();
                }
                if (al_Tmp2.get(3) == null) {
                    standard = "";
                } else {
                    standard = al_Tmp2.get(3).toString().trim();
                }
                if (al_Tmp2.get(4) == null) {
                    unit = "";
                } else {
                    unit = al_Tmp2.get(4).toString().trim();
                }
                if (al_Tmp2.get(5) == null) {
                    unitqty = "0";
                } else {
                    unitqty = al_Tmp2.get(5).toString().trim();
                }
                if (al_Tmp2.get(6) == null) {
                    qty = "0";
                } else {
                    qty = al_Tmp2.get(6).toString().trim();
                }
                if (al_Tmp2.get(7) == null) {
                    price = "0";
                } else {
                    price = al_Tmp2.get(7).toString().trim();
                }
                // A non-numeric price makes the BigDecimal constructor throw.
                BigDecimal bigcost = new java.math.BigDecimal(price); //转换为bigDecimal格式
                // ROUND_HALF_DOWN rounds exact halves down: with 2 digits, 2.345 becomes 2.34 and
                // 2.346 becomes 2.35.
                bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);   //按设定的小数位数取舍

                // Row layout: parent, child, name, specification, unit, unit quantity, quantity,
                // rounded price and remark; remark is always empty.
                al = new ArrayList();
                al.add(fagoonum);
                al.add(songoonum);
                al.add(goonam);
                al.add(standard);
                al.add(unit);
                al.add(unitqty);
                al.add(qty);
                al.add(String.valueOf(bigcost));
                al.add(remark);

                vct.add(al);
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutsideProcessBean",
                    "chkMachnumExistOrNot", "OutsideProcessBean--->chkMachnumExistOrNot():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("OutsideProcessBean-->chkMachnumExistOrNot():关闭数据库失败" + e.getMessage());
            }
        }
        return vct;
    }
   
    /**
     * 根据加工订单的物料清单自动生成领料出库单
     *
     **/
    public boolean creatOutProcOutstock(outProcInstockhBean outinstockh) {
        String drawoutindnum = "";
        drawOutstockhBean drawoutstockh = null;
        drawOutstockdBean drawoutstockd = null;
        outProcInstockdBean outinstockdbean = null;
        Vector vct = new Vector();
        Vector v = null;
        ArrayList al = null;
        boolean addflg = true;
        boolean updflg = true;
        try {
            drawoutstockh = new drawOutstockhBean();
            //获得发料出库单单号
            Vector vc = BillNum.getBillNumSe("Machout");
            drawoutindnum = (String) vc.get(1);
            drawoutstockh.setDrawoutindnum(drawoutindnum);
            // Each header getter is trimmed without a null check. The header and its operator,
            // operator name, operation date, order number, warehouse keeper, warehouse name and
            // number, supplier and remark must all be non-null.
            drawoutstockh.setOperator(outinstockh.getOperator().trim());
            drawoutstockh.setOperatorman(outinstockh.getOperatorman().trim());
            drawoutstockh.setOperatdate(outinstockh.getOperatdate().trim());
            drawoutstockh.setRecdat(outinstockh.getOperatdate().trim());
            drawoutstockh.setDrawapplynum(outinstockh.getMachordnum().trim());
            drawoutstockh.setWahman(outinstockh.getWahman().trim());
            drawoutstockh.setWahnam(outinstockh.getWahnam().trim());
            drawoutstockh.setWahnum(outinstockh.getWahnum().trim());
            drawoutstockh.setSplnam(outinstockh.getSplnam().trim());
            drawoutstockh.setSplnum(outinstockh.getSplnum().trim());
            drawoutstockh.setRemark(outinstockh.getRemark().trim());
            // Reads the bill-of-materials rows of the processing order by index: 1 goods, 2 name,
            // 3 specification, 4 unit, 6 quantity, 7 price and 8 remark. These are the same
            // positions that getBomByGoonum fills.
            v = outprocess.getMachBomByConum(outinstockh.getMachordnum().trim());
            for (int i = 0; i < v.size(); i++) {
                drawoutstockd = new drawOutstockdBean();
                al = (ArrayList) v.get(i);
                String goonum = (String) al.get(1);   //原材料编号
                if (goonum == null) {
                    goonum = "";
                }
                String goonam = (String) al.get(2);   //原材料品名
                if (goonam == null) {
                    goonam = "";
                }
                String standard = (String) al.get(3);  //规格
                if (standard == null) {
                    standard = "";
                }
                String unit = (String) al.get(4);     //单位
                if (unit == null) {
                    unit = "";
                }
                String qty = (String) al.get(6);      //数量
                if (qty == null) {
                    qty = "0";
                }
                String price = (String) al.get(7);    //单价
                if (price == null) {
                    price = "0";
                }
                String remark = (String) al.get(8);   //备注
                if (remark == null) {
                    remark = "";
                }
                // The amount is price times quantity in float; price 2.5 and quantity 4 give 10.0.
                // Non-numeric text throws, and the call ends in EJBException.
                float amt = Float.parseFloat(price) * Float.parseFloat(qty);
                drawoutstockd.setGoonum(goonum);
                drawoutstockd.setGoonam(goonam);
                drawoutstockd.setStandard(standard);
                drawoutstockd.setUnit(unit);
                drawoutstockd.setQty(qty);
                // The non-conforming quantity is always 0 on the generated lines.
                drawoutstockd.setDisqty("0");
                drawoutstockd.setPrice(price);
                drawoutstockd.setAmt(String.valueOf(amt));
                drawoutstockd.setRemark(remark);
                vct.add(drawoutstockd);
            }
            // Header, lines and stock posting run in order with && short-circuit, so a failure
            // skips the later steps. Both the header and the stock posting use the mark "O".
            addflg = drawoutstock.addOneDrawOutstockh(drawoutindnum, drawoutstockh, "O")
                    && drawoutstock.addDrawOutstockd(drawoutindnum, drawoutstockh.getDrawapplynum(), vct)
                    && drawoutstock.updDrawOutstockForStock(drawoutstockh.getWahnum(), vct, "O");
            // The new document is set to status 2 whatever the steps above returned; only addflg
            // is returned.
            updflg = drawoutstock.setDrawOutstockStatus(drawoutindnum, "2");
            return addflg;
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "creatOutProcOutstock", "OutProcInstockBean--->creatOutProcOutstock():\u5f02\u5e38--->");
            throw new EJBException(ex.getMessage());
        }
    }
    
 
    /**
     * 撤销加工入库：回退库存、加工订单与待验单的入库数量，并将入库单状态恢复为1
     * */
    public boolean recoverOneStockIndepot(String machindnum,outProcInstockhBean outinstockh,
                                           Vector outinstockd) throws
            EJBException {
        boolean updflg = true;
        boolean updflg2 = true;
        boolean updflg3 = true;
        boolean updflg4 = true;
        String wahnum = "";
        String machordnum = "";
        String stockinverifynum = "";
        if (machindnum == null) {
            machindnum = "";
        }
        else {
            machindnum = machindnum.trim();
        }
        machindnum = Utils.pasteStr(machindnum);
        // These reads are outside the try, so a null header or a null field throws
        // NullPointerException without logging.
        wahnum = outinstockh.getWahnum();
        machordnum = outinstockh.getMachordnum();
        stockinverifynum = outinstockh.getStockinverifynum();
        try {
            if (!wahnum.equals("")) { //如果入库仓库不为空
                // Stock is posted for the passed lines with mark "B".
                updflg = updOutProcForStock(wahnum, outinstockd, "B");
            }
            if (!machordnum.equals("")) {  //加工订单号不为空
                // Both quantity updaters use type false, so they recompute totals from all
                // receipts whose status is not '0'. This receipt is still counted: its status
                // becomes "1" only afterwards, and status 1 is not excluded either.
                updflg2 = updMachorderStockQty(machordnum, machindnum, outinstockd,false);
            }
            if (!stockinverifynum.equals("")) { //待验单号不为空
                updflg3 = updInstockForChkStockQty(stockinverifynum, machindnum, outinstockd,false);
            }
            if (!machindnum.equals("")) {       //入库单号不为空
                // Returns the receipt to status "1". c_recdat changes only for status "2", so it
                // keeps its confirmed value.
                updflg4 = setOutProcInstockStatus(machindnum, "1");
            }
            // True only when all four steps succeed, and skipped steps count as success.
            if (updflg && updflg2 && updflg3 && updflg4) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "recoverOneStockIndepot",
                         "StockindepotBean--->recoverOneStockIndepot():\u5f02\u5e38--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }
    /**
     * 加工入库--生成新增页面的XML
     * @param map 请求参数
     */
    public StringBuffer toAddOutPro(Map<String, Object> map){
        // Returned even after an exception, holding whatever was appended before it.
        StringBuffer strXML = new StringBuffer("");
        TradeflowregBean tradeflowregBean = new TradeflowregBean();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String []colnum_sql = null;
        
        try{
            dbManipulation = new DBManipulation1("usr");
            // The tenantID entry names the database owner for the group, column-setup and language
            // lookups, and an empty value falls back to "DBA". Missing map keys throw inside the
            // try and leave an empty buffer.
            String dbURL = map.get("tenantID").toString();
            if(dbURL==null || "".equals(dbURL)){
                dbURL = "DBA";
            }
            String usr_id = map.get("usr_id").toString();
            String stfCod = map.get("stfcod").toString();
            String usrName = map.get("usrnam").toString();
            
            String machordernum = map.get("machordernum")==null ? "" : map.get("machordernum").toString().trim();
            //生成单据编号
            String machindnum = "";
            // Draws a new receipt number from sequence G0301w each time the page is built.
            Vector vc = BillNum.getBillNumSe("G0301w");
            machindnum = (String) vc.get(1);
            String sysflag = "N";//系统管理员判断
            String purflag = "N";//采购员判断
            String recdat = "";//今天日期
            //判断是不是系统管理员
            Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
            for(int h =0;h<vl.size();h++){
                if(vl.get(h).toString().trim().equals(usr_id)){
                    sysflag = "Y";
                }
            }
            //判断是不是采购员
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"splcontroller",new Character('U'));
            for(int h =0;h<v.size();h++){
                if(v.get(h).toString().trim().equals(usr_id)){
                    purflag = "Y";
                }
            }
            //判断是否有入库流程(是否需要审核)
            String Isapprove = "Y";//假设要流程
            // No instockflow terms means no approval flow, so Isapprove is "N".
            Vector vec_audit = tradeflowregBean.getTradeappterm("instockflow", "0");
            if (vec_audit == null || vec_audit.isEmpty()) {
                Isapprove = "N";
            }
      //流程分支个数判断      
            String flowlenth = "";
            // flowlenth is "0" for no flow, "1" for one and "N" for several.
            List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"instockflow");
            if (list_flow != null && list_flow.size() > 0) {
                if (list_flow.size() == 1) {//只有一个流程
                    flowlenth = "1";
                } else if (list_flow.size() > 1) {
                    flowlenth = "N";
                }

            } else {
                flowlenth = "0";
            }
            
            //所有可用仓库信息
            Vector wahset = stock.getAllWahSetInfo();
            
            //查询所有的工厂信息,以便成品入库选用时选择工厂
            ProduceManagerBean produce = new ProduceManagerBean();
            // Plant and warehouse vectors hold four entries per item, with the code first and the
            // name second.
            Vector vplant = produce.getAllPlantInfo();
            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            recdat = sdFormat.format(date);
    /****************************************xml文件的拼接开始****************************************/
            //元素
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");//声明版本和编码方式
            strXML.append("<root>");
            
            //页面标题
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">\u65b0\u589e\u52a0\u5de5\u5165\u5e93\u5355</item>");
            strXML.append("</metadata>");
            
            //系统参数设置
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"purflag\">" + purflag + "</item>");
            strXML.append("<item name=\"status\">1</item>");//主表单据状态
            
            strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stfCod) + "</item>");
            strXML.append("<item name=\"Isapprove\">" + Isapprove + "</item>");
            strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth) + "</item>");
            strXML.append("</setting>");
            
            //表单数据
            strXML.append("<metadata category=\"form\" name=\"base-form\">");
            // The new number is written into the XML without escaping.
            strXML.append("<item name=\"machindnum\">" + machindnum + "</item>");
            strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(usrName) + "</item>");
            strXML.append("<item name=\"operator\">" +Utils.specialCharForXml(stfCod) + "</item>");
            strXML.append("<item name=\"recdat\">"+recdat+"</item>");
            strXML.append("<item name=\"operatdate\">"+recdat+"</item>");
            //如果存在加工订单编号，取出合同编号信息
            if (!"".equals(machordernum)) {//加工订单不为空
                machordernum = Utils.pasteStr(machordernum);
                strSql = "SELECT c_contractnum "
                        + "FROM tbs_machorderh "
                        + "where c_machordernum = '" + machordernum + "'";
                ArrayList al = dbManipulation.execSQL(strSql, 1);
                String contractnum = "";
                if (al.size() > 0) {
                    ArrayList tm = (ArrayList) al.get(0);
                    contractnum = tm.get(0) == null ? "" : tm.get(0).toString().trim();
                }
                strXML.append("<item name=\"contractnum\">" + Utils.specialCharForXml(contractnum) + "</item>");
            }
            
            if (!"".equals(machordernum)) {
                
                //查询加工订单的供应商信息
                machordernum = Utils.pasteStr(machordernum);
                strSql = "select tmh.c_splnum,(select c_splnam from tba_splcod as ts " +
                        "where tmh.c_splnum = ts.c_splnum) as c_splnam from tbs_machorderh " +
                        "as tmh where tmh.c_machordernum='" + machordernum + "'";

                ArrayList al_Tmp = dbManipulation.execSQL(strSql, 2);
                String splnum = "";
                String splnam = "";
                if (al_Tmp.size() > 0) {
                    ArrayList tmp = (ArrayList) al_Tmp.get(0);
                    splnum = tmp.get(0) == null ? "" : tmp.get(0).toString().trim();
                    splnam = tmp.get(1) == null ? "" : tmp.get(1).toString().trim();
                }
                strXML.append("<item name=\"machordnum\">" + Utils.specialCharForXml(machordernum) + "</item>");
                strXML.append("<item name=\"splnam\">" + Utils.specialCharForXml(splnam) + "</item>");
                strXML.append("<item name=\"splnum\">" + Utils.specialCharForXml(splnum) + "</item>");
            }

            // An empty first option, then one option per warehouse with none selected.
            strXML.append("<item name=\"wahnum\" value=\"\" ></item>");
            if (wahset != null && wahset.size() > 0) {
                for (int i = 0; i < wahset.size(); i += 4) {
                    strXML.append("<item name=\"wahnum\" value=\""
                            + Utils.replaceCharForXml(wahset.get(i).toString().trim())
                            + "\" >" + Utils.specialCharForXml(wahset.get(i + 1).toString().trim()) + " </item>");
                }
            }
            
            //添加工厂名称集合
            strXML.append("<item name=\"plantcod\" value=\"\" ></item>");
            if (vplant != null && vplant.size() > 0) {
                for (int i = 0; i < vplant.size(); i += 4) {
                    strXML.append("<item name=\"plantcod\" value=\""
                            + Utils.replaceCharForXml(vplant.get(i).toString().trim())
                            + "\" >" + Utils.specialCharForXml(vplant.get(i + 1).toString().trim()) + " </item>");
                }
            }
            strXML.append("</metadata>");
            
            //生成入库单明细
            
            strXML.append("<metadata category=\"grid\">");
            // A local ModSesBean without tenant is built here instead of using the field, and it
            // is queried with dbURL.
            ModSesBean modSes = new ModSesBean();
            ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,"OutProcInstock_edit", "c_qryord");
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String c_colenam = "";
            String cdslstid = "";
            String language = optSesEJB.getOptUsrSet(dbURL,usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            int  goonum_num = 0 ;

            // colnum_sql collects the configured column names in layout order for the prefill
            // query.
            colnum_sql = new String[arraylist.size()];

            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            if (language.equals("en-us")) {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
            } else {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">\u5e8f\u53f7</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
            }

            for (int i = 0; i < arraylist.size(); i++) {
                // Layout fields used: 1 default label, 2 current label, 3 display flag, 12 column
                // name, 15 input type, 16 data type, 17 edit flag, 18 width, 21 English label and
                // 22 list id.
                c_colnum = (((ArrayList) arraylist.get(i)).get(12)==null ? "":((ArrayList) arraylist.get(i)).get(12).toString().trim());
                c_coldftnam = (((ArrayList) arraylist.get(i)).get(1)==null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim());
                c_colcurnam = (((ArrayList) arraylist.get(i)).get(2)==null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim());
                c_colenam = (((ArrayList) arraylist.get(i)).get(21)==null ? "":((ArrayList) arraylist.get(i)).get(21).toString().trim());
                c_dsplbl = (((ArrayList) arraylist.get(i)).get(3)==null ? "":((ArrayList) arraylist.get(i)).get(3).toString().trim());
                c_inputtyp = (((ArrayList) arraylist.get(i)).get(15)==null ? "":((ArrayList) arraylist.get(i)).get(15).toString().trim());
                c_datatyp = (((ArrayList) arraylist.get(i)).get(16)==null ? "":((ArrayList) arraylist.get(i)).get(16).toString().trim());
                c_editflg = (((ArrayList) arraylist.get(i)).get(17)==null ? "":((ArrayList) arraylist.get(i)).get(17).toString().trim());
                // Width defaults to 120 when missing or empty.
                c_length = (((ArrayList) arraylist.get(i)).get(18)==null ? "120":((ArrayList) arraylist.get(i)).get(18).toString().trim());
                cdslstid = (((ArrayList) arraylist.get(i)).get(22)==null ? "" :  ((ArrayList) arraylist.get(i)).get(22).toString().trim());
                
                if (c_length.equals("")) {
                    c_length = "120";
                }
                colnum_sql[i] = c_colnum;
                // Display flag "Y" means visible, so hideFlag is false; any other value hides the
                // column.
                if (c_dsplbl.equals("Y")) {
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                if (language.equals("en-us") && !c_colenam.equals("")) {
                    c_colcurnam = c_colenam;
                }
                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S")) {
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")) {
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")) {
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")) {
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) {
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "ed";
                    }
                } else {
                    c_inputtyp = "ro";
                }
                // N sorts as int; C and everything else sort as str.
                if (c_datatyp.equals("C")) {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" " +
                    "sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+
                    Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
            }
            // A hidden last column holds the original line number, matching the last element of
            // every detail row.
            strXML.append("<column id=\"c_oriseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\">oriseqno</column>");
            
            strXML.append("<settings><colwidth>px</colwidth></settings>");

            // This first value is replaced at once by the language branch, where the label plus
            // one blank cover the counter and checkbox columns.
            String hjL = "\u5408\u8ba1,&nbsp;,&nbsp;,&nbsp;,";
            if (language.equals("en-us")) {
                hjL = "total,&nbsp;,";
            } else {
                hjL = "\u5408\u8ba1,&nbsp;,";
            }
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = (((ArrayList) arraylist.get(i)).get(12)==null ? "":((ArrayList) arraylist.get(i)).get(12).toString().trim());
     
                //将需要总结的字段进行加#stat_total统计功能指令
                if(c_colnum.equals("c_qty")||c_colnum.equals("c_disqty")||
                        c_colnum.equals("c_price")||c_colnum.equals("c_amt")){
                    // One footer entry is added per configured column. In English, layout
                    // c_goonum, c_qty, c_amt gives total,&nbsp;,&nbsp;,#stat_total,#stat_total
                    // once the final comma is cut. The hidden c_oriseqno column gets no entry.
                    hjL += "#stat_total,";
                }else{
                    hjL += "&nbsp;,";
                }
            }

            //去掉末尾的逗号
            hjL = hjL.substring(0, hjL.lastIndexOf(","));

            strXML.append("<beforeInit><call command=\"attachFooter\"><param>"
                            + Utils.specialCharForXml(hjL)
                            + "</param></call></beforeInit>");
            
            strXML.append("</head>");
            
            String colnum = "";
            if (!"".equals(machordernum)) {//加工订单
                machordernum = Utils.pasteStr(machordernum);
                

                if (colnum_sql != null) {
                    for (int i = 0; i < colnum_sql.length; i++) {
                        // The select follows the layout. c_qty becomes the quantity still to
                        // receive, floored at 0; c_amt becomes full ordered quantity times price
                        // under alias c_costamt; remark is blank; disqty is '0'; other columns are
                        // copied by name. Ordered 10, received 4 and price 2 give 6 and 20.
                        if("c_qty".equals(colnum_sql[i])){
                            colnum += " if((isnull(c_qty,0)-isnull(c_stockqty,0))<0)then '0' " +
                                    "else isnull(c_qty,0)-isnull(c_stockqty,0) endif as c_qty,";
                        }else if("c_amt".equals(colnum_sql[i])){//金额=数量*单价
                            colnum += " isnull(c_qty,0) * isnull(c_price,0) as c_costamt,";
                        }else if("c_remark".equals(colnum_sql[i])){
                            colnum += " '',";
                        }else if("c_disqty".equals(colnum_sql[i])){
                            colnum +=" '0',";
                        }else{
                            colnum += colnum_sql[i]+",";
                        }
                    }
                }
                colnum += "c_seqno";



                strSql = "select " + colnum + " from tbs_machorderd where c_machordernum='"
                        + machordernum + "' and isnull(c_stockqty,0)<isnull(c_qty,0)"; //未全部入库的明细

                // Column count is the configured columns plus c_seqno, which fills the hidden
                // original-line column. Only lines not fully received are offered.
                ArrayList al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);
                Iterator it = al_Tmp.iterator();
                ArrayList al_Tmp2 = new ArrayList();
                
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    // A random UUID without dashes, 32 hex characters, serves as row id, because
                    // these lines are not stored yet.
                    String uuid = UUID.randomUUID().toString();
                    uuid = uuid.replace("-", "");
                    strXML.append("<row id=\"" + uuid + "\">");
                    // An empty counter cell and an unchecked checkbox precede the data cells.
                    strXML.append("<cell></cell>");
                    strXML.append("<cell>0</cell>");
                    for (int i = 0; i < al_Tmp2.size(); i++) {

                        strXML.append("<cell>");
                        String strTmp = al_Tmp2.get(i)==null ? "" : al_Tmp2.get(i).toString();
                        // 0E-8 is how a zero decimal with scale 8 prints, so it is shown as 0.00.
                        if (strTmp.equals("0E-8")) {
                            strTmp = "0.00";
                        }
                        strXML.append(Utils.specialCharForXml(strTmp));
                        strXML.append("</cell>");
                    }
                    strXML.append("</row>");
                }
                
                
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            
            //结束标记
            strXML.append("</root>");
           
            
        }catch(Exception e){
            // Errors are only logged, and the caller receives the partial XML.
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "toAddOutPro()", e.getMessage());
        }finally{
            if(dbManipulation!=null){
                try {
                    dbManipulation.disConnect();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
        }
    return strXML;
    }//加工入库方法结束
  
	

	public StringBuffer getOutPro(Map<String, Object> ma) {
		TradeflowregBean tradeflowregBean = new TradeflowregBean();
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String stroperatdate = "";
		String stroperator="";
		String stroperatorman="";
		String strrecdat="";
		String strsplnum="";
		String strsplnam="";
		String strcheckman="";
		String strmachordnum="";
		String strstockinverifynum="";
		String strplantcod="";
		String strplantnam="";
		String strwahnum="";
		String strwahnam="";
		String strremark="";
		String strstatus = "";
		String contractnum = "";
		String[] colnum_sql = null;
		HashMap hm = null;
		
		try {
			String dbURL = ma.get("tenantID").toString();
			if (dbURL == null || "".equals(dbURL)) {
				dbURL = "DBA";
			}
			String usr_id = ma.get("usr_id").toString();
			// stfcod and usrnam are read and discarded. A missing key still throws and ends in the
			// catch with an empty buffer.
			ma.get("stfcod").toString();
			ma.get("usrnam").toString();
			String machindnum = ma.get("machindnum").toString();
			if (machindnum == null) {
				machindnum = "";
			} else {
				machindnum = machindnum.trim();
			}
			machindnum = Utils.pasteStr(machindnum);
			// The connection opens only after the map reads. An exception before this leaves
			// dbManipulation null, and the finally block's NullPointerException is caught and
			// printed.
			dbManipulation = new DBManipulation1("usr");
			String sysflag = "N";
			String purflag = "N";
			String recdat = "";
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"systemadmin", new Character('U'));
			int h = 0;
			while (h < vl.size()) {
				if (vl.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
				}
				h++;
			}
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"splcontroller", new Character('U'));
			int h1 = 0;
			while (h1 < v.size()) {
				if (v.get(h1).toString().trim().equals(usr_id)) {
					purflag = "Y";
				}
				h1++;
			}
			String Isapprove = "Y";
			Vector vec_audit = tradeflowregBean.getTradeappterm("instockflow",
					"0");
			if (vec_audit == null || vec_audit.isEmpty()) {
				Isapprove = "N";
			}

			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,
					"instockflow");
			if (list_flow != null && list_flow.size() > 0) {
				if (list_flow.size() == 1) {
					flowlenth = "1";
				} else {
					flowlenth = "N";
				}
			} else {
				flowlenth = "0";
			}

			Vector wahset = stock.getAllWahSetInfo();
			ProduceManagerBean produce = new ProduceManagerBean();
			Vector vplant = produce.getAllPlantInfo();

			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			recdat = sdFormat.format(date);

			// 17 columns, like getOneOutProcInstockh plus the contract number.
			strSql = "select mh.c_machindnum,substring(mh.c_operatdate,1,10),mh.c_operator,"
							+ "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator) as operatorman,"
							+ "substring(mh.c_recdat,1,10),mh.c_status,mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where mh.c_splnum = sp.c_splnum) as splnam,"
							+ "mh.c_remark,mh.c_machordnum,mh.c_checkman,mh.c_plantcod,(select pt.c_plantnam from tba_plantcod as pt where mh.c_plantcod = pt.c_plantcod) as plantnam,"
							+ "mh.c_stockinverifynum,mh.c_wahnum,(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = mh.c_wahnum) as wahnam,mh.c_contractnum  "
							+ "from DBA.tbs_machindepoth as mh where isnull(mh.c_machindnum,'')='"
							+ machindnum + "' ";
					            
      
       
			al_Tmp = dbManipulation.execSQL(strSql, 17);
			Iterator it = al_Tmp.iterator();
			// Without a stored header every field stays empty, and the page is still built.
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if ((al_Tmp2.get(1) != null && !al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) {
					stroperatdate = al_Tmp2.get(1).toString().trim();
				} else {
					stroperatdate = "";
				}
				
				if(al_Tmp2.get(2) == null){
					stroperator = "";
				}else {
					stroperator = al_Tmp2.get(2).toString().trim();
				}
				if(al_Tmp2.get(3) == null){
					stroperatorman = "";
				}else {
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}
				
				if ((al_Tmp2.get(4) != null && !al_Tmp2.get(4).toString().trim().equals("1900-01-01"))) {
					strrecdat = al_Tmp2.get(4).toString().trim();
				} else {
					strrecdat = "";
				}
				if(al_Tmp2.get(5) == null){
					strstatus = "";
				}else {
					strstatus = al_Tmp2.get(5).toString().trim();
				}
				if(al_Tmp2.get(6) == null){
					strsplnum = "";
				}else {
					strsplnum = al_Tmp2.get(6).toString().trim();
				}
				strsplnum = Utils.ProcQuotForPage(strsplnum);
				if(al_Tmp2.get(7) == null){
					strsplnam = "";
				}else {
					strsplnam = al_Tmp2.get(7).toString().trim();
				}
				strsplnam = Utils.ProcQuotForPage(strsplnam);
				if(al_Tmp2.get(8) == null){
					strremark = "";
				}else {
					strremark = al_Tmp2.get(8).toString().trim();
				}
				strremark = Utils.ProcQuotForPage(strremark);
				if(al_Tmp2.get(9) == null){
					strmachordnum = "";
				}else {
					strmachordnum = al_Tmp2.get(9).toString().trim();
				}
				strmachordnum = Utils.ProcQuotForPage(strmachordnum);
				if(al_Tmp2.get(10) == null){
					strcheckman = "";
				}else {
					strcheckman = al_Tmp2.get(10).toString().trim();
				}
				strcheckman = Utils.ProcQuotForPage(strcheckman);
			
				if(al_Tmp2.get(11) == null){
					strplantcod = "";
				}else {
					strplantcod = al_Tmp2.get(11).toString().trim();
				}
				strplantcod = Utils.ProcQuotForPage(strplantcod);
				if(al_Tmp2.get(12) == null){
					strplantnam = "";
				}else {
					strplantnam = al_Tmp2.get(12).toString().trim();
				}
				strplantnam = Utils.ProcQuotForPage(strplantnam);
				if(al_Tmp2.get(13) == null){
					strstockinverifynum = "";
				}else {
					strstockinverifynum = al_Tmp2.get(13).toString().trim();
				}
				strstockinverifynum = Utils.ProcQuotForPage(strstockinverifynum);
				if(al_Tmp2.get(14) == null){
					strwahnum = "";
				}else {
					strwahnum = al_Tmp2.get(14).toString().trim();
				}
				strwahnum = Utils.ProcQuotForPage(strwahnum);
				if(al_Tmp2.get(15) == null){
					strwahnam = "";
				}else {
					strwahnam = al_Tmp2.get(15).toString().trim();
				}
				strwahnam = Utils.ProcQuotForPage(strwahnam);
				if(al_Tmp2.get(16) == null){
					contractnum = "";
				}else {
					contractnum = al_Tmp2.get(16).toString().trim();
				}
				contractnum = Utils.ProcQuotForPage(contractnum);
			}
			
			
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增加工任务单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"purflag\">" + purflag + "</item>");
			// The stored status code is sent without a label.
			strXML.append("<item name=\"status\">" + strstatus + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stroperator) + "</item>");
			strXML.append("<item name=\"Isapprove\">" + Isapprove+ "</item>");
			strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth)+ "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(stroperatorman) + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stroperator) + "</item>");
			strXML.append("<item name=\"recdat\">" + Utils.specialCharForXml(strrecdat) + "</item>");
			strXML.append("<item name=\"machindnum\">" + Utils.specialCharForXml(machindnum) + "</item>");
			strXML.append("<item name=\"operatdate\">" + Utils.specialCharForXml(stroperatdate) + "</item>");
			strXML.append("<item name=\"operatdate\">" + Utils.specialCharForXml(stroperatdate) + "</item>");
			strXML.append("<item name=\"stockinverifynum\">" + Utils.specialCharForXml(strstockinverifynum) + "</item>");
			strXML.append("<item name=\"machordnum\">" + Utils.specialCharForXml(strmachordnum) + "</item>");
			strXML.append("<item name=\"splnam\">" + Utils.specialCharForXml(strsplnam) + "</item>");
			strXML.append("<item name=\"splnum\">" + Utils.specialCharForXml(strsplnum) + "</item>");
			strXML.append("<item name=\"checkman\">" + Utils.specialCharForXml(strcheckman) + "</item>");
			strXML.append("<item name=\"remark\">" + Utils.specialCharForXml(strremark) + "</item>");
			strXML.append("<item name=\"contractnum\">" + Utils.specialCharForXml(contractnum) + "</item>");
			strXML.append("<item name=\"wahnum\" value=\"\" ></item>");
			if (wahset != null && wahset.size() > 0) {
				for (int i = 0; i < wahset.size(); i = i + 4) {
					// The stored warehouse code is compared with each option, and the match is
					// marked selected.
					if (strwahnum.equals(wahset.get(i).toString().trim())) {
						strXML.append("<item name=\"wahnum\" value=\""
								+ Utils.replaceCharForXml(wahset.get(i)
										.toString().trim())
								+ "\" selected=\"selected\">"
								+ Utils.specialCharForXml(wahset.get(i + 1)
										.toString().trim()) + " "
								+ "</item>");
					} else {
						strXML.append("<item name=\"wahnum\" value=\""
								+ Utils.replaceCharForXml(wahset.get(i)
										.toString().trim())
								+ "\" >"
								+ Utils.specialCharForXml(wahset.get(i + 1)
										.toString().trim()) + " "
								+ "</item>");
					}
				}
			}
			strXML.append("<item name=\"plantcod\" value=\"\" ></item>");
			if (vplant != null && vplant.size() > 0) {
				for (int i = 0; i < vplant.size(); i = i + 4) {
					// The stored plant is marked selected in the same way.
					if (strplantcod.equals(vplant.get(i).toString().trim())) {
						strXML.append("<item name=\"plantcod\" value=\""
								+ Utils.replaceCharForXml(vplant.get(i)
										.toString().trim())
								+ "\" selected=\"selected\">"
								+ Utils.specialCharForXml(vplant.get(i + 1)
										.toString().trim()) + " "
								+ "</item>");
					} else {
						strXML.append("<item name=\"plantcod\" value=\""
								+ Utils.replaceCharForXml(vplant.get(i)
										.toString().trim())
								+ "\" >"
								+ Utils.specialCharForXml(vplant.get(i + 1)
										.toString().trim()) + " "
								+ "</item>");
					}
				}
			}

			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			ModSesBean modSes;
			modSes = new ModSesBean();
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, "OutProcInstock_edit", "c_qryord");
		
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			
			String cdslstid = "";
			String language =  optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");;
		       language= Utils.nullToDefault(language, "zh-cn");
		       int goonum_num = 0;
		       
		       
			// Same header building as toAddOutPro, so the grid columns and the stored rows line
			// up.
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if(language.equals("en-us")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}
			
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam =((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam =((ArrayList) arraylist.get(i)).get(2) == null	? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam =((ArrayList) arraylist.get(i)).get(21) == null	? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl =((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp =((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp =((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg =((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null? "": ((ArrayList) arraylist.get(i)).get(22).toString().trim();
				
				if(c_length.equals("")){
    				c_length = "120";
    			}	
				

				colnum_sql[i] = c_colnum;
				if(c_dsplbl.equals("Y")){
					c_dsplbl = "false";
				}else {
					c_dsplbl = "true";
				}
				if((language).equals("en-us") && !c_colenam.equals("")){
					c_colcurnam = c_colenam;
				}
				
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
						+ "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils	.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam) + "</column>");
			}
			strXML.append("<column id=\"c_oriseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\">oriseqno</column>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			String hjL = "合计,&nbsp;,&nbsp;,&nbsp;,";
		    if(language.equals("en-us")){
		    	hjL = "total,&nbsp;,";
		    }else{
		    	hjL = "合计,&nbsp;,";
		    }
			
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				if (c_colnum.equals("c_qty") || c_colnum.equals("c_disqty") || c_colnum.equals("c_price") || c_colnum.equals("c_amt")) {
					hjL +="#stat_total,";
				} else {
					hjL +="&nbsp;,";
				}
				
			}
			
			hjL = hjL.substring(0, hjL.lastIndexOf(","));
			
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"	+ Utils.specialCharForXml(hjL) + "</param></call></beforeInit>");
			strXML.append("</head>");

			if (colnum_sql != null) {
				// Rows come from the two-argument getOutProcInstockdByManum with the configured
				// columns: seqno, then those columns, then c_oriseqno.
				hm = getOutProcInstockdByManum(machindnum, colnum_sql);
				int cnt;
				Vector vcd = null;
				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				// allCount is parsed back from the String stored by that method, and cnt rows are
				// read from the vector.
				cnt = Integer.parseInt((String) hm.get("allCount"));
				if (cnt > 0) {
					for (int i = 0; i < cnt; i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							// The stored line number is the row id. Cells from index 1 on give the
							// configured columns, followed by the hidden original line number.
							strXML.append("<row id=\"" + al.get(0).toString().trim() + "\">");
							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							for (int j = 1; j < al.size(); j++) {
								strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim())+ "</cell>");
							}
							strXML.append("</row>");
						}
					}
				}
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (Exception e) {
			// Errors are only logged, and the partial XML is returned.
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "getOutPro()", e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strXML;
	}

}
