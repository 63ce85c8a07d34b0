/*
 * Handles material requisition-out documents kept as a header in tbs_drawoutdepoth and lines in
 * tbs_drawoutdepotd. There are two kinds: ordinary requisitions (type "I", linked to applications
 * in tbs_drawapplyh/d) and processing-order requisitions (type "O", linked to machine orders in
 * tbs_machorderh). Saving writes the header, then the lines, then for status "2" posts stock
 * through StockManagerBean.renewalStock, while updDrawOutDrawQty resynchronises drawn quantities
 * and status on the linked application. List methods combine optional filters with a scope clause
 * built from the user's module rights and the plants and warehouses the staff member directs.
 * Other methods render the same data as grid XML from ModSesBean column templates, each call
 * opening its own database handle.
 */
package stockmanager;

import arrangebill.DrawApplyBean;
import arrangebill.OutsideProcessBean;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salecontract.SaleConSesBean;
import java.math.BigDecimal;
import java.util.Map;
import java.util.StringTokenizer;
import enterbean.BillNum;
import codset.ExceptionHandle;
import arrangebill.DrawApplydBean;
import arrangebill.OutsideProcesshBean;
import java.util.Calendar;
import java.util.Random;

public class DrawOutstockBean
{
  /**
   * One Logger shared by every instance. Each method below writes its failure here before
   * rethrowing it as an EJBException, so the log entry usually carries the SQL text that was being
   * run when the error happened.
   */
  static Logger log = new Logger();  // 日志
  /**
   * Collaborator beans created once in the constructor and reused by every call on this instance.
   * stock posts inventory movements and lists warehouses, drawapply changes application status and
   * supplies planned lines, usrPrmSesEJB answers rights and staff lookups, optSesEJB reads option
   * values, and modSes supplies the grid column templates.
   */
  StockManagerBean stock=null;
  DrawApplyBean drawapply=null;
  UsrPrmSesEJBBean usrPrmSesEJB=null;
  /**
   * Connection pool used only where a raw Connection is needed for a scrollable ResultSet, in
   * searchAllMachOut and getListMachout; every other method goes through its own DBManipulation1
   * instance.
   */
  DBConnectionManager manager=DBConnectionManager.getInstance();
  OptSesEJBBean optSesEJB=null;
  ModSesBean modSes = null;
  SaleConSesBean saleConSes=null;
  private OutsideProcessBean  process = null;//业务层对象
  GesManSesBean gesManSes = null;
   /**
    * Empty unless the tenant constructor was used. It is passed to every getModprm and template
    * lookup that takes a tenant, so an instance built with the default constructor queries rights
    * with an empty tenant id.
    */
   private String tenantID="";

  /**
   * Container lifecycle hooks. No connection or cursor is kept between calls, so there is nothing
   * to release on removal or passivation and nothing to restore on activation.
   */
  public void ejbRemove() throws EJBException, RemoteException
  {
  }

  public void ejbActivate() throws EJBException, RemoteException
  {
  }

  public void ejbPassivate() throws EJBException, RemoteException
  {
  }

  /**
   * Builds every collaborator with its tenant-less constructor. Any exception is logged and
   * rethrown as EJBException, so construction either yields a fully wired bean or fails outright.
   */
  public DrawOutstockBean()
  {
    try
    {
      stock=new StockManagerBean();
      drawapply=new DrawApplyBean();
      usrPrmSesEJB=new UsrPrmSesEJBBean();
      optSesEJB=new OptSesEJBBean();
      modSes = new ModSesBean();
      saleConSes = new SaleConSesBean();
      process = new OutsideProcessBean();
      gesManSes = new GesManSesBean();
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR","","","DrawOutstockBean","ejbCreate","DrawOutstockBean--->ejbCreate():加载异常--->"+ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /**
   * Same wiring as the default constructor, except that the tenant id is stored and handed to each
   * collaborator that accepts one. StockManagerBean is built without a tenant in both
   * constructors.
   */
  public DrawOutstockBean(String tenantID){
	  try
    {
	  	this.tenantID=tenantID;
      stock=new StockManagerBean();
      drawapply=new DrawApplyBean(tenantID);
      usrPrmSesEJB=new UsrPrmSesEJBBean(tenantID);
      optSesEJB=new OptSesEJBBean(tenantID);
      modSes = new ModSesBean(tenantID);
      saleConSes = new SaleConSesBean(tenantID);
      process = new OutsideProcessBean(tenantID);
      gesManSes=new GesManSesBean(tenantID);
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR","","","DrawOutstockBean","ejbCreate","DrawOutstockBean--->ejbCreate():加载异常--->"+ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  public void replaceWithRealBusinessMethod() throws EJBException
  {
  }

  //删除表tbs_drawoutdepoth、tbs_drawoutdepotd中的一条记录
  public boolean deleteOutProcInstockd(String drawoutindnum)
  {
    // Removes one document together with all its lines. Null or empty input returns false before
    // any connection is opened; otherwise the result is whatever execUpdate reports for the
    // combined statement, and a database error becomes an EJBException.
    boolean b=false;

    if(drawoutindnum==null||"".equals(drawoutindnum))
	{
     return b;
	}
    DBManipulation1 dbManipulation =null;
	try{
	dbManipulation = new DBManipulation1("usr");
    //单引号转义,防止SQL注入
    drawoutindnum=drawoutindnum.replace("'","''");
    // Both deletes travel in one string separated by a semicolon and go through a single
    // execUpdate call. Lines are deleted before the header, so no line in tbs_drawoutdepotd is
    // left referring to a header that has already been removed.
    String sql="delete from tbs_drawoutdepotd where c_drawoutindnum='"+drawoutindnum+"';";
           sql=sql+"delete from tbs_drawoutdepoth where c_drawoutindnum='"+drawoutindnum+"'";

    b=dbManipulation.execUpdate(sql);
    

	}
	catch(Exception ex)
	{
		log.writeLog("ERROR","","","DrawOutstockBean","deleteOutProcInstockd","DrawOutstockBean--->deleteOutProcInstockd():异常");
      throw new EJBException(ex.getMessage());
	}
	finally
	{
	// If the DBManipulation1 constructor threw, dbManipulation is still null; the exception from
	// disConnect is caught here and only printed, so the EJBException from the catch block above
	// is what reaches the caller.
	try{dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->deleteOutProcInstockd():关闭数据库失败"+e.getMessage());}
	}
	 return b;
  }
  //查询出所有 机台领用单
  public HashMap searchAllMachOut(String drawoutindnum,String drawapplynum,String bdate,String edate,String operator,String plantcod,String wahnum,String splnam,String goods,int pageCount,int pageIndex,String usrid,String colid,String strorder, String dptcod)
  {
    // Lists processing-order requisitions (c_drawtype 'O') joined with their lines, one output row
    // per line. Optional filters and the caller's scope rights become SQL fragments, and one page
    // is read with a scrollable cursor. The returned map holds Record (the page, as lists of 24
    // strings), allCount (the total number of matching rows) and columns (the comma-separated
    // names of those 24 values).
    DBManipulation1 dbManipulation = null;
    Connection connUsr=null;
    HashMap hm=null;
    // al_Tmp accumulates the page; al_Tmp1 and al_Tmp3 receive the plant-director and
    // warehouse-director probes that choose the scope clause, and al_Tmp4 is rebuilt for every row
    // read.
    ArrayList al_Tmp = new ArrayList();

    ArrayList al_Tmp1 = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al_Tmp3 = new ArrayList();
    ArrayList al_Tmp4 = new ArrayList();

    ArrayList stfinf=new ArrayList();
    Vector vectorModprm=null;
    String strstfinfo="";
    String prmflg="";
    String stfcod="";
    String stfnam="";

    String tbdate = "";
    String tedate = "";
    int byear=0;
    int eyear=0;
    String strSql = "";
    int count=0;
    String strDrawoutnum = "";
    String strDrawapplynum = "";
    String strOperator = "";
    String strPlantcod = "";
    String strSplnam = "";
    String strWahnum = "";
    String strGoods = "";//strGoods:物品信息
    String strDptcod = "";

    //得到查询数据集合
    String strdrawoutindnum = "";
    String stroperatdate = "";
    String stroperator = "";
    String stroperatorman = "";
    String strstatus = "";
    String strrecdat = "";
    String strdrawapplynum = "";
    String strmanuordnum = "";
    String strwahnum = "";
    String strwahnam = "";
    String strplant = "";
    String strremark = "";
    String goonum = "";
    String goonam = "";
    String standard = "";
    String unit = "";
    String qty = "";
    String remark = "";
    String amt ="";
    String csplnam = "";
    String cdrawnam = "";//领料人

  try{
        //得到数据库连接
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");
      // A raw pooled Connection is taken in addition to dbManipulation because paging here relies
      // on a scrollable ResultSet with absolute() and last().
      connUsr=manager.getConnection("usr","");
      //默认查一个月的时间,一个月前的时间和系统当前时间
      String datetime1 = "";
      String datetimebefor = "";
      // bdate and edate must not be null, because equals is called on them before any null check.
      // The marker "B" in bdate or "E" in edate replaces both with the default window: from the
      // calendar day 30 days before now up to today, both formatted yyyy-MM-dd.
      if (bdate.equals("B")||edate.equals("E"))
      {
        Date date = new Date();
            datetime1 = new Timestamp(date.getTime()).toString();
            datetime1 = datetime1.substring(0,10);
            //end是当前时间
            long end=(long)(date.getTime());
            Date dates = new Date(end-2592000000L);//30天的毫秒数:1000*60*60*24*30
            SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
            datetimebefor = ffs.format(dates) ;
         bdate = datetimebefor;
         edate = datetime1;
      }

     if (bdate!=null&&!bdate.equals("")){
             // Only the first four characters are parsed as the year, so a non-empty bdate must
             // start with four digits; anything else throws NumberFormatException, which is logged
             // and rethrown as EJBException. Month and day are read from the fixed positions 5-7
             // and 8-10, so the yyyy-MM-dd layout is required.
             byear = Integer.parseInt(bdate.trim().substring(0,4));
             if ((byear%4==0&&byear%100!=0)||(byear%400==0))
            {
                System.out.println("DrawOutstockBean:searchAllDrawOut()-->提示:你输入的开始日期是润年,2月份是29天!");
            }
            else {
             // In a year that is not a leap year, a 29 February date is pulled back to the 28th:
             // for year 2023, month 02 with day 29 becomes day 28. The year test is the Gregorian
             // one, so 1900 (divisible by 100 but not by 400) counts as non-leap and 2000 as leap.
             // In a leap year only a console notice is printed.
             if (bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29"))
                bdate = bdate.trim().substring(0,8).trim() + "28";
            }
                    // The begin bound becomes the first moment of its day by appending "
                    // 00:00:00.000", and the end bound below becomes that day's last second with "
                    // 23:59:59.000". A range given as a single day therefore still covers every
                    // receipt made during it.
                    tbdate=bdate.trim() + " 00:00:00.000";
        }
        else {
                    // An empty begin date becomes 1900-01-01 and an empty end date 3000-01-01.
                    // Together they leave the date condition effectively open, so only the other
                    // filters restrict the result.
                    tbdate="1900-01-01";//进行空处理
        }
        //处理结束日期格式
        //c_recdat 2980-05-23 00:00:00.000
        if (edate!=null&&!edate.equals("")){
             eyear = Integer.parseInt(edate.trim().substring(0,4));
             if ((eyear%4==0&&eyear%100!=0)||(eyear%400==0))
            {
                System.out.println("DrawOutstockBean:searchAllDrawOut()-->提示:你输入的结束日期是润年,2月份是29天!");
            }
            else {
                if (edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29"))
                  edate = edate.trim().substring(0,8).trim() + "28";
            }
                    tedate=edate.trim() + " 23:59:59.000";
        }
        else {
                  tedate="3000-01-01";//空处理进行处理表示无尽头
        }

        //获取当前用户的权限
        if(usrid == null ){
            usrid="";
        }else{
            usrid = usrid.trim();
        }
        // The rights vector for module "Machout" is consulted, and element 5 is the scope flag. A
        // blank flag counts as "F", which restricts rows to the user's own area. If no rights
        // vector comes back, prmflg stays empty and no scope clause is added.
        vectorModprm=usrPrmSesEJB.getModprm(usrid,"Machout",tenantID);//查询拥有的权限信息
         if(vectorModprm!= null && vectorModprm.size()>0)
         {
             prmflg = vectorModprm.get(5).toString();
           //拿到权限信息,是"自己"还是"全部"
             if(prmflg != null && !prmflg.equals(""))
             {
                  prmflg = prmflg.trim();
             }else{
                  prmflg = "F";
             }
         }
            //获取当前用户对应的员工信息
        stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));//根据用户名 查询其工号和姓名
            if(stfinf == null || stfinf.size() == 0){
            }else{
                if(stfinf.get(0) == null){
                    stfnam = "";
                }else{
                    stfnam = stfinf.get(0).toString().trim();
                }
                if(stfinf.get(1) == null){
                    stfcod = "";
                }else{
                    stfcod = stfinf.get(1).toString().trim();
                }
            }

        //判断员工的类型,查看负责的工厂和仓库
        if(prmflg.equals("F")){
          //  对工厂表进行查询
            strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
            // Scope clause for flag "F": a row is visible when the user directs the plant of the
            // linked application, directs the document's warehouse, or operated the document. The
            // two probes only test whether the user directs any plant (matched by staff code) or
            // any warehouse (matched by staff name), and they choose which of the four variants is
            // built. A user who directs neither sees only the documents they operated.
            al_Tmp1 = dbManipulation.execSQL(strSql,1);
            strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' "; //对仓库表进行查询
            al_Tmp3 = dbManipulation.execSQL(strSql,1);

            // Only whether each probe returned at least one row matters here; the row contents are
            // never read.
            Iterator it2 = al_Tmp1.iterator();
            Iterator it3 = al_Tmp3.iterator();
            if (it2.hasNext()){   //表示 tba_plantcod 有数据
                if (it3.hasNext()){   //表示有 tba_wahset 有数据
                      strstfinfo = " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or " //对应工厂
                                + "isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "   //对应仓库
                                + "isnull(dh.c_operator,'')='"+stfcod+"') ";   //对应操作人员
                }else{
                      strstfinfo = " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "
                                + "isnull(dh.c_operator,'')='"+stfcod+"') ";
                }
            }else{
                if (it3.hasNext()){
                      strstfinfo = " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "
                                + "isnull(dh.c_operator,'')='"+stfcod+"') ";
                }else{
                      strstfinfo = " and isnull(dh.c_operator,'')='"+stfcod+"' ";
                }
            }
         }
         // Each text filter below follows the same steps. Null becomes empty, the value is trimmed
         // and passed through Utils.pasteStr and Utils.specCharInSQL, and an empty result drops
         // the condition altogether, so an omitted filter never narrows the query.
         if (drawoutindnum==null){
         	drawoutindnum="";
         }else{
             drawoutindnum=drawoutindnum.trim();
         }
         //若输入' '的处理
         drawoutindnum=Utils.pasteStr(drawoutindnum);
		drawoutindnum=Utils.specCharInSQL(drawoutindnum);
         if(drawoutindnum.equals("")){
              strDrawoutnum="";
        }else{
              // Document number and application number match anywhere in the stored value (LIKE
              // '%text%'), whereas operator, warehouse and department further down must match
              // exactly.
              strDrawoutnum=" and isnull(dh.c_drawoutindnum,'') like '%"+ drawoutindnum +"%' ";
        }
        if (drawapplynum==null){
        	drawapplynum="";
         }else{
            drawapplynum=drawapplynum.trim();
         }
         //若输入' '的处理
         drawapplynum=Utils.pasteStr(drawapplynum);
		drawapplynum=Utils.specCharInSQL(drawapplynum);
         if(drawapplynum.equals("")){
              strDrawapplynum = "";
         }else{
              strDrawapplynum = " and isnull(dh.c_drawapplynum,'') like '%"+ drawapplynum +"%' ";
         }
         if (operator==null){
      	operator="";
         }else{
             operator=operator.trim();
         }
         //若输入' '的处理
         operator=Utils.pasteStr(operator);
	   operator=Utils.specCharInSQL(operator);
         if(operator.equals("")){
              strOperator = "";
         }else{
              strOperator = " and isnull(dh.c_operator,'')='"+ operator +"' ";
         }
        if (wahnum==null){
      	wahnum="";
                }else{
                   wahnum=wahnum.trim();
                }
                //若输入' '的处理
                wahnum=Utils.pasteStr(wahnum);
		wahnum=Utils.specCharInSQL(wahnum);
               	if(wahnum.equals("")){
                    strWahnum = "";
                }else{
                    strWahnum = " and isnull(dh.c_wahnum,'')='"+ wahnum +"' ";
                }

     if (plantcod==null){
      	plantcod="";
                }else{
                   plantcod=plantcod.trim();
                }
                //若输入' '的处理
                plantcod=Utils.pasteStr(plantcod);
		plantcod=Utils.specCharInSQL(plantcod);
               	if(plantcod.equals("")){
                    strPlantcod = "";
                }else{
                    // The plant filter compares the code against c_ex1 of the machine order whose
                    // number equals the header's c_drawapplynum. That is how a type 'O' document
                    // is joined to its machine order throughout this class.
                    strPlantcod = " and '"+ plantcod +"' = (select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum = isnull(dh.c_drawapplynum,'')) ";
                }
        if (splnam==null){
      	splnam="";
                }else{
                   splnam=splnam.trim();
                }
                //若输入' '的处理
                splnam=Utils.pasteStr(splnam);
                splnam=Utils.specCharInSQL(splnam);
               	if(splnam.equals("")){
                    strSplnam = "";
                }else{
                    strSplnam = " and isnull(dh.c_splnam,'') like '%"+ splnam +"%' ";
                }
        if (goods==null){
      	goods="";
                }else{
                   goods=goods.trim();
                }
                //若输入' '的处理
                goods=Utils.pasteStr(goods);
		goods=Utils.specCharInSQL(goods);
               	if(goods.equals("")){
                    // With no goods text, the legacy outer-join operator *= keeps headers that
                    // have no lines, one row each with empty line columns. With goods text an
                    // inner join is used, and only lines whose name, number or specification
                    // contain the text, ignoring case, are returned; headers without a matching
                    // line then drop out.
                    strGoods = " and dh.c_drawoutindnum *= isnull(dd.c_drawoutindnum,'') ";
                }else{
                    strGoods = " and dh.c_drawoutindnum = isnull(dd.c_drawoutindnum,'') "+
                               "and (lower(isnull(dd.c_goonam,'')) like lower('%"+ goods +"%') "+
                               " or lower(isnull(dd.c_goonum,'')) like lower('%"+ goods +"%') "+
                               " or lower(isnull(dd.c_standard,'')) like lower('%"+ goods +"%')) ";
                }
          //加入部门
        if (dptcod==null){
      	dptcod="";
                }else{
                   dptcod=dptcod.trim();
                }
                dptcod=Utils.pasteStr(dptcod);
                dptcod=Utils.specCharInSQL(dptcod);
               	if(dptcod.equals("")){
                    strDptcod = "";
                }else{
                    strDptcod = " and dh.c_dptcod = '"+ dptcod +"' ";
                }
        //排序规则: colid为排序列名, strorder为升降序
        if(colid != null && !"".equals(colid) && colid.matches("\\w+")){//表示有排序列名,只接受字母数字下划线
            // colid is accepted only when it consists of word characters; otherwise the default
            // order is used. Known names are remapped: wahnam is already a select alias,
            // c_operatman becomes the operatorman alias, the listed line columns get the dd.
            // prefix, and splnam becomes dh.c_splnam. Every other name is treated as a header
            // column with dh. in front.
            if(colid.equals("wahnam")){
            }else if (colid.equals("c_operatman")){   //修改排序字段
                colid = "operatorman";
            }else if(colid.equals("c_goonum")
              ||colid.equals("c_goonam")
              ||colid.equals("c_standard")
              ||colid.equals("c_unit")
              ||colid.equals("c_qty")
              ||colid.equals("c_remark")
              ||colid.equals("c_amt")
              ||colid.equals("c_price") )//明细表字段排序
              {
              colid = "dd."+ colid;
            }else if(colid.equals("splnam")){
                colid = "dh.c_splnam";
            }else{
                colid = "dh."+ colid;
            }
        }else{
            // Default order is newest receipt date first, then document number. strorder is still
            // appended afterwards, so the document-number part sorts ascending unless descending
            // was requested.
            colid = " dh.c_recdat desc,dh.c_drawoutindnum";
        }
        // Only "desc" or "dsc" yields descending; any other non-empty value, and an empty or null
        // one, yields ascending.
        if (strorder != null && !"".equals(strorder)){//表示有排序规则
            if(strorder.equals("desc") || strorder.equals("dsc")){
                strorder = " desc";
            }else{
                strorder = " asc";
            }
        }else{
            strorder = " asc";
        }
         // The select list produces 24 columns. Their order must stay in step with the
         // getString(1..24) reads below, with the columns string returned to callers, and with the
         // fixed indexes searchMachoutQurey reads from each row (6 application number, 21
         // department name, 22 draw person name, 23 price).
         strSql = "select dh.c_drawoutindnum,"+  //领料单号
                        "substring(dh.c_operatdate,1,10),"+//操作时间
                        "dh.c_operator,"+    //操作人
                        "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as operatorman,"+  //操作人name
                        "dh.c_status,"+   //状态
                        "substring(dh.c_recdat,1,10),"+//领取时间
                        "dh.c_drawapplynum,"+//机台请购单号
                        "dh.c_manuordnum,"+ //工单号
                        "dh.c_remark,"+       //单头信息-备注信息
                        "dh.c_wahnum,"+       //仓库号
                        "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam,"+ //仓库号name
                        "(select c_plantnam from tba_plantcod as pt where pt.c_plantcod = (select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=dh.c_drawapplynum)) as plantnam,"+ //工厂name
                        "dd.c_goonum,"+       //物品编码
                        "dd.c_goonam,"+       //物品名字
                        "dd.c_standard,"+     //规格
                        "dd.c_unit,"+         //单位
                        "dd.c_qty,"+          //数量
                        "dd.c_remark,"+       //明细信息-备注信息
                        "dd.c_amt,"+          //总量
                        "dh.c_splnam,"+       //供应商名字
                        "dh.c_drawnam,"+   //领料人工号
                        "(select tdd.c_dptnam from ta_dptcod as tdd where tdd.c_dptcod=dh.c_dptcod),"+   //领料部门
                        "(select c_stfnam from ta_stfcod where c_stfnum=dh.c_drawnam),"+ //领料人姓名
                        "isnull(dd.c_price,0.00)"+//价格
                   " from DBA.tbs_drawoutdepoth as dh , DBA.tbs_drawoutdepotd as dd"+
                         " where dh.c_recdat between ? and ? "+
                         "and isnull(dh.c_drawtype,'') = 'O' "+//查出机台单据
                         ""+strDrawoutnum+""+strDrawapplynum+""+
                         ""+strOperator+""+strstfinfo+""+
                         ""+strWahnum+""+
                         ""+strPlantcod+""+
                   ""+strSplnam+""+strGoods+""+
                   ""+strDptcod+""+
                   " order by "+ colid + strorder+"";

                // Only the two date bounds are bound as parameters; every other filter has already
                // been inlined into strSql. TYPE_SCROLL_SENSITIVE is needed because the code calls
                // absolute() and last() on the result.
                PreparedStatement st=connUsr.prepareStatement
                              (strSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                st.setString(1,tbdate);
                st.setString(2,tedate);
                ResultSet rs=st.executeQuery();
                // absolute(n) places the cursor on the last row of the previous page, so the next
                // rs.next() reads the first row of the requested page. For example, pageCount 20
                // and pageIndex 3 give absolute(40), and the first row read is row 41. For
                // pageIndex 1, or a page size of 0, reading starts at the top.
                if(pageIndex>1&&pageCount>0)
                {
                     rs.absolute(pageCount*(pageIndex-1));
                }
                // count stops the loop once pageCount rows have been collected; with pageCount 0
                // no row is collected, but the total below is still computed.
                while(rs.next()&&count<pageCount)
                {
                    al_Tmp4 = new ArrayList();
                    al_Tmp4.add(rs.getString(1)==null?"":rs.getString(1));
                    al_Tmp4.add(rs.getString(2)==null?"":rs.getString(2));
                    al_Tmp4.add(rs.getString(3)==null?"":rs.getString(3));
                    al_Tmp4.add(rs.getString(4)==null?"":rs.getString(4));
                    // Status codes become page labels: 1 录入, 2 确认, 0 作废. Null or any other code is
                    // shown as 录入, the same label as the status '1' that addOneDrawOutstockh
                    // writes for new documents.
                    if ("1".equals(rs.getString(5)))
                    {
                      al_Tmp4.add("录入");
                    }else if ("2".equals(rs.getString(5))){
                      al_Tmp4.add("确认");
                    }else if ("0".equals(rs.getString(5))){
                      al_Tmp4.add("作废");
                    }else{
                      al_Tmp4.add("录入");
                    }
                    al_Tmp4.add(rs.getString(6)==null?"":rs.getString(6));
                    al_Tmp4.add(rs.getString(7)==null?"":rs.getString(7));
                    al_Tmp4.add(rs.getString(8)==null?"":rs.getString(8));
                    al_Tmp4.add(rs.getString(9)==null?"":rs.getString(9));   //单头备注信息
                    al_Tmp4.add(rs.getString(10)==null?"":rs.getString(10));  //仓库号
                    al_Tmp4.add(rs.getString(11)==null?"":rs.getString(11));   //仓库name
                    al_Tmp4.add(rs.getString(12)==null?"":rs.getString(12));
                    al_Tmp4.add(rs.getString(13)==null?"":rs.getString(13));
                    al_Tmp4.add(rs.getString(14)==null?"":rs.getString(14));
                    al_Tmp4.add(rs.getString(15)==null?"":rs.getString(15));
                    al_Tmp4.add(rs.getString(16)==null?"":rs.getString(16));
                    al_Tmp4.add(rs.getString(17)==null?"":rs.getString(17));
                    al_Tmp4.add(rs.getString(18)==null?"":rs.getString(18));
                    al_Tmp4.add(rs.getString(19)==null?"":rs.getString(19));
                    al_Tmp4.add(rs.getString(20)==null?"":rs.getString(20));//单头供应商信息
                    al_Tmp4.add(rs.getString(21)==null?"":rs.getString(21));//领料人工号
                    al_Tmp4.add(rs.getString(22)==null?"":rs.getString(22));//领料部门名称
                    al_Tmp4.add(rs.getString(23)==null?"":rs.getString(23));//领料人
                    al_Tmp4.add(rs.getString(24)==null?"":rs.getString(24));//价格
                    al_Tmp.add(al_Tmp4);
                    count++;
                }
                // After the page has been read, last() and getRow() give the number of the final
                // row, which is the total count of matching rows; it replaces the page counter in
                // allCount. For an empty result getRow() returns 0.
                rs.last();
                count=rs.getRow();
                rs.close();
                st.close();
                String columns = "drawoutindnum,operatdate,operator,operatorman,status,recdat,drawapplynum,manuordnum,remarkh,wahnum,wahnam,plantnam,goonum,goonam,standard,unit,qty,remarkd,amt,splnam,drawnam,dptcod,drawnam1,price";
                hm.put("Record",al_Tmp);
                hm.put("allCount",count+"");
                hm.put("columns",columns);
                return hm;
                }catch (Exception ex)
                {
                  log.writeLog("ERROR","","","DrawOutstockBean","searchAllMachOut","DrawOutstockBean--->searchAllMachOut():异常"+"--->strSql="+strSql);
                  throw new EJBException(ex.getMessage());
                }
                finally
                {
                try{connUsr.close();dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->searchAllMachOut():关闭数据库失败"+e.getMessage());}
                }
  }

	/**
	 * 描述：出库单操作，如果单据状态为2，则同时扣减库存。 
	 * 返回：true表示成功，false表示失败
	 */ 
	 public boolean addOneDrawOutstock(String indnum,String status,drawOutstockhBean outstockh,Vector outstockd,String drawtype)
	 {	
	   // The three flags start true, so a step that is skipped counts as success. With an empty
	   // indnum nothing is written, and because wahnum then stays empty no stock is posted either;
	   // the method returns true.
	   boolean addflgh=true;    //单据表头保存标志
	   boolean addflgd=true;
	   boolean updflg=true;
	   String drawAppNum = "";
	   String wahnum="";
	   try
		{				
			indnum=indnum==null?"":indnum.trim();
			drawtype=drawtype==null?"":drawtype.trim();//单据来源
			status=status==null?"":status.trim();
			if(!indnum.equals(""))
			{		
					if(outstockh!=null)
					{
						
						//保存出库单表头
						addflgh=this.addOneDrawOutstockh(indnum,outstockh,drawtype);
					}
				 // wahnum and drawAppNum are taken from the header bean only. When lines are given
				 // without a header both stay empty, which also suppresses the stock posting
				 // below.
				 if(outstockd!=null)
				 {
					 if(outstockh!=null){
						 drawAppNum = outstockh.getDrawapplynum();
						 wahnum=outstockh.getWahnum();
						 drawAppNum=drawAppNum==null?"":drawAppNum;						 
						 wahnum=wahnum==null?"":wahnum;
					 }
					// Type "O" lines are template-driven ArrayList rows handled by addOneMachoutd,
					// which returns nothing and throws on failure, so addflgd stays true for them.
					// Every other type expects drawOutstockdBean objects.
					if("O".equals(drawtype)){
						 addOneMachoutd(indnum,drawAppNum,outstockd);
					}else{
						 addflgd=this.addDrawOutstockd(indnum,drawAppNum,outstockd);
					}
				 }
			}
			if(status.equals("2"))
			{
				if(outstockd!=null&&!wahnum.equals(""))
				{
				  // For type "O" the lines just saved are read back as drawOutstockdBean objects,
				  // because the incoming vector holds ArrayList rows while updDrawOutstockForStock
				  // casts each element to drawOutstockdBean. The final "O" is passed through as
				  // the movement mark recmrk.
				  updflg=this.updDrawOutstockForStock(wahnum,"O".equals(drawtype)?this.getDrawOutstockdByDrawOutnum(indnum):outstockd,"O");
				}
			}
			if(addflgh!=true||addflgd!=true||updflg!=true)
			{
			  return false;
			}
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","DrawOutstockBean","addOneCoordOutstock","DrawOutstockBean--->addOneCoordOutstock():异常--->"+ex.getMessage());					
			throw new EJBException(ex.getMessage());
		}
		return true;
	 }
	
	
	//往出库单表中增加一条出库单记录(表头)
	public boolean addOneDrawOutstockh(String indnum,drawOutstockhBean outstockh,String drawtype)
	{
		// Inserts one header row. The status column is written as '1' whatever the bean holds, and
		// empty operation or receipt dates are stored as 1900-01-01, which the readers in this
		// class turn back into empty strings.
		String strSql="";
		String operatdate="";
		String operator="";
		String recdat="";
		String manuordnum="";
		String wahnum="";
		String wahman="";
		String drawnam="",drawkind="";
		String dptcod="";
		String drawapplynum="";		
		String remark="";
		
		String splnam="";

		boolean addflg=false;
		DBManipulation1 db=null;
		try
		{
			db=new DBManipulation1("usr");
			indnum=indnum==null?"":indnum.trim();			
			indnum=Utils.pasteStr(indnum);
			// Returns false without touching the table when indnum is empty or the bean is null;
			// otherwise it returns the result of the single insert.
			if(!indnum.equals("")&&outstockh!=null)
			{
				operatdate=outstockh.getOperatdate();
				operatdate=operatdate==null||operatdate.equals("")?"1900-01-01":operatdate.trim();
				operatdate=Utils.pasteStr(operatdate);
				operator=outstockh.getOperator();  
				operator=operator==null?"":operator.trim();
				operator=Utils.pasteStr(operator);
				recdat=outstockh.getRecdat(); 
				recdat=recdat==null||recdat.equals("")?"1900-01-01":recdat.trim();
				recdat=Utils.pasteStr(recdat);
				drawapplynum=outstockh.getDrawapplynum(); 
				drawapplynum=drawapplynum==null?"":drawapplynum.trim();
				drawapplynum=Utils.pasteStr(drawapplynum);
				manuordnum=outstockh.getManuordnum(); 
				manuordnum=manuordnum==null?"":manuordnum.trim();				
				manuordnum=Utils.pasteStr(manuordnum);
				remark=outstockh.getRemark(); 
				remark=remark==null?"":remark.trim();
				remark=Utils.pasteStr(remark);
				wahman=outstockh.getWahman(); 
				wahman=wahman==null?"":wahman.trim();
				wahman=Utils.pasteStr(wahman);
				drawnam=outstockh.getDrawnam();
				drawnam=drawnam==null?"":drawnam.trim();
				drawnam=Utils.pasteStr(drawnam);
				// The department is not read from the bean but looked up from the draw person's
				// staff record (ta_stfcod.c_dptnum). It stays empty when drawnam is empty or
				// unknown, and only the first matching staff row is used.
				if(!drawnam.equals(""))
				{
					String sqlx="select c_dptnum FROM DBA.ta_stfcod where c_stfnum='"+drawnam+"'";
					//获取部门代码
					ArrayList list=db.execSQL(sqlx,1);
					Iterator iter=list.iterator();
					if(iter.hasNext())
					{
						ArrayList alTmp=(ArrayList) iter.next();
						dptcod=alTmp.get(0).toString().trim();		
					}
				}

				wahnum=outstockh.getWahnum();
				wahnum=wahnum==null?"":wahnum.trim();
				wahnum=Utils.pasteStr(wahnum);

				splnam=outstockh.getSplnam();     
				splnam=splnam==null?"":splnam.trim();
				splnam=Utils.pasteStr(splnam);

				drawkind=outstockh.getDrawkind();     
				drawkind=drawkind==null?"":drawkind.trim();
				drawkind=Utils.pasteStr(drawkind);

				drawtype=Utils.pasteStr(drawtype==null?"":drawtype);

				// Every value is inlined as a quoted literal after Utils.pasteStr, so each column,
				// including the date columns, receives a string literal.
				strSql="insert DBA.tbs_drawoutdepoth "+
				"(c_drawoutindnum,c_operatdate,c_operator,c_drawnam,c_status,c_remark"+
				",c_drawapplynum,c_recdat,c_wahnum,c_wahman,c_manuordnum,c_drawtype,c_splnam,c_drawkind,c_dptcod)"+
				" values"+
				" ('"+indnum+"','"+operatdate+"','"+operator+"','"+drawnam+"','1','"+remark+"'"+
				",'"+drawapplynum+"','"+recdat+"','"+wahnum+"','"+wahman+"','"+manuordnum+"','"+drawtype+"','"+splnam+"','"+drawkind+"','"+dptcod+"')";

				addflg=db.execUpdate(strSql);	
			}
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","DrawOutstockBean","addOneDrawOutstockh","DrawOutstockBean--->addOneDrawOutstockh():异常--->strSql="+strSql);					
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
			  db.disConnect();
			}
			catch(Exception ex)
			{
				System.out.println("DrawOutstockBean-->addOneDrawOutstockh():关闭数据库失败"+ex.getMessage());
			}	
		} 
		return addflg;		
	}
	
	
	//往出库单表中增加多条出库单记录(表体)
	public boolean addDrawOutstockd(String indnum,String drawapplynum,Vector outstockd)
	{
		// Inserts one tbs_drawoutdepotd row per bean, numbering c_seqno from 1 in vector order,
		// and keeps the header's c_amt equal to the running sum of line amounts. For type "I"
		// documents it then recomputes the drawn quantities on the linked application.
		String strSql="";
		String goonum="";
		String goonam="";
		String standard="";
		String price="";
		String unit="";
		String qty="";
		String disqty="";
		String amt="";
		// Running total kept as a double. An amount that is not a valid number makes
		// Double.parseDouble throw, which ends the call in EJBException after the rows already
		// inserted.
		double totalamt=0;
		String remark="";
		String drawtype="";
		int seqno=0;
		boolean addflg=true;
		boolean addflg2=true;
		boolean updflg=true;
		DBManipulation1 db=null;
		drawOutstockdBean outstockdbean=null;
		
		try
		{
			db=new DBManipulation1("usr");
			indnum=indnum==null?"":indnum.trim();
			indnum=Utils.pasteStr(indnum);
			drawapplynum=drawapplynum==null?"":drawapplynum;	
			if(!indnum.equals("")&&outstockd!=null)
			{		
				for(int i=0;i<outstockd.size();i++)
				{
					seqno=i+1;
					// The new bean is immediately replaced by the vector element, so each element
					// must be a drawOutstockdBean or the cast throws ClassCastException.
					outstockdbean=new drawOutstockdBean();
					outstockdbean=(drawOutstockdBean) outstockd.get(i);
					goonum=outstockdbean.getGoonum();
					goonam=outstockdbean.getGoonam();
					standard=outstockdbean.getStandard();
					unit=outstockdbean.getUnit();
					price=outstockdbean.getPrice();
					qty=outstockdbean.getQty();
					disqty=outstockdbean.getDisqty();
					amt=outstockdbean.getAmt();
					remark=outstockdbean.getRemark();
					// Text columns go through Utils.specialCharForSave and then Utils.pasteStr;
					// price, the two quantities and the amount only through pasteStr.
					goonum=goonum==null?"":goonum.trim();	
					goonum=Utils.specialCharForSave(goonum);
					goonum=Utils.pasteStr(goonum);
					goonam=goonam==null?"":goonam.trim();
					goonam=Utils.specialCharForSave(goonam);
					goonam=Utils.pasteStr(goonam);
					standard=standard==null?"":standard.trim();
					standard=Utils.specialCharForSave(standard);
					standard=Utils.pasteStr(standard);
					unit=unit==null?"":unit.trim();
					unit=Utils.specialCharForSave(unit);
					unit=Utils.pasteStr(unit);
					price=price==null?"":price.trim();
					price=Utils.pasteStr(price);
					qty=qty==null?"":qty.trim();
					qty=Utils.pasteStr(qty);
					disqty=disqty==null?"":disqty.trim();
					disqty=Utils.pasteStr(disqty);
					// An empty amount is stored as "0" so it can be both summed and inserted
					// without special handling.
					amt=amt==null||amt.equals("")?"0":amt.trim();
					// Worked example: line amounts "12.5", "" and "7" give running totals 12.5,
					// 12.5 and 19.5, and the header ends with c_amt 19.5.
					totalamt+=Double.parseDouble(amt);
					remark=remark==null?"":remark.trim();
					remark=Utils.specialCharForSave(remark);
					remark=Utils.pasteStr(remark);

					strSql="insert DBA.tbs_drawoutdepotd "+
					"(c_drawoutindnum,c_seqno,c_goonum,c_goonam,c_remark,c_standard"+
					",c_unit,c_qty,c_disqty,c_price,c_amt)"+
					" values"+
					"('"+indnum+"','"+seqno+"','"+goonum+"','"+goonam+"','"+remark+"','"+standard+"'"+
					",'"+unit+"','"+qty+"','"+disqty+"','"+price+"','"+amt+"')";
					
					addflg=db.execUpdate(strSql);
					//更新出库单表头总计行
					strSql="update DBA.tbs_drawoutdepoth set c_amt='"+totalamt+"',c_bamt='0',c_balastatus='0'"+
							" where c_drawoutindnum='"+indnum+"'";
					// The header total is rewritten after every line rather than once after the
					// loop, and each time the balance fields c_bamt and c_balastatus are reset to
					// '0'.
					addflg2=db.execUpdate(strSql);
				}
				//更新领料单上的已领料数量
				drawtype=getDrawtypeByDrawoutindnum(indnum);
				drawtype=drawtype==null?"":drawtype.trim();
				if(drawtype.equals("I"))
				{
					updflg=updDrawOutDrawQty(drawapplynum,outstockd,false);
				}
			}
			// addflg and addflg2 hold the outcome of the most recent statement only; with an empty
			// vector no statement runs and both stay true.
			if(addflg!=true||addflg2!=true||updflg!=true)
			{
			  return false;
			}
			
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","DrawOutstockBean","addDrawOutstockd","DrawOutstockBean--->addDrawOutstockd():异常--->strSql="+strSql);					
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
			  db.disConnect();
			}
			catch(Exception ex)
			{
				System.out.println("DrawOutstockBean-->addDrawOutstockd():关闭数据库失败"+ex.getMessage());
			}	
		} 
		return true;	
	}	
    //根据出库单号和单据类型获得出库单表头信息
	public drawOutstockhBean getOneDrawOutstockh(String indnum,String drawtype)
	{
		// Reads one header by number and type into a drawOutstockhBean. When no row matches, the
		// freshly created bean is returned unpopulated rather than null, so callers get an object
		// unless an exception is thrown.
		String strSql="";
		String strSqlForPlant="";
		String strSqlForMach="";
				
		String stroperatdate="";
		String stroperator="";
		String stroperatorman="";
		String strrecdat="";
		String strmanuordnum="";
		String strwahman="";
		String strwahnum="";
		String strwahnam="";
		String strdrawapplynum="";
		String strdrawnam="";
		String strapppsn="";
		String strremark="";
		String strdptcod="";
		String strstatus="";
		String strsplnam="";
		String strplantcod="";
		String strmachtype="";
		String strdrawkind="";
		
		DBManipulation1 db=null;
		drawOutstockhBean outstockh=null;
		ArrayList alTmp=new ArrayList();//查询结果
		ArrayList alTmp2=new ArrayList();//存放表头
		try
		{		
			db=new DBManipulation1("usr");
			outstockh=new drawOutstockhBean();
			indnum=indnum==null?"":indnum.trim();
			indnum=Utils.pasteStr(indnum);
			// An empty type defaults to "I". The plant and machine-type columns depend on it: type
			// "O" reads both from the machine order (c_ex1 and c_machtype), while other types read
			// the plant from the application and select '' as machine type. The row therefore has
			// 19 columns either way, matching the count passed to execSQL.
			drawtype = drawtype==null||drawtype.equals("")?"I":drawtype.trim();
			drawtype = Utils.pasteStr(drawtype);
			if(drawtype.equals("O")){
				//委外领料
				strSqlForPlant=",(select mh.c_ex1 from tbs_machorderh as mh where mh.c_machordernum=dh.c_drawapplynum) as plantcod  ";
				strSqlForMach = ",(select mc.c_machtype from tbs_machorderh as mc where mc.c_machordernum=dh.c_drawapplynum) as machtype ";
			}else{			
				//正常的也查一下返回工厂 
				strSqlForPlant=",(select da.c_plantcod from tbs_drawapplyh as da where da.c_drawapplynum=dh.c_drawapplynum) as plantcod ";
				strSqlForMach = ",'' ";
			}
			
			strSql="select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator"+
					",(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator) as operatorman"+
					",substring(dh.c_recdat,1,10),dh.c_status,dh.c_manuordnum,dh.c_remark,dh.c_wahman,dh.c_wahnum"+
					",(select wt.c_wahnam from tba_wahset as wt where dh.c_wahnum = wt.c_wahnum) as wahnam"+
					",dh.c_drawapplynum,dh.c_apppsn,dh.c_drawnam,dh.c_dptcod,dh.c_splnam"+strSqlForPlant+strSqlForMach+",dh.c_drawkind "+
					" from DBA.tbs_drawoutdepoth as dh "+
					"where isnull(dh.c_drawoutindnum,'')='"+indnum+"' and isnull(dh.c_drawtype,'')='"+drawtype+"'";
								
			alTmp=db.execSQL(strSql,19);
			Iterator it1=alTmp.iterator();
			if(it1.hasNext())
			{
			  alTmp2=(ArrayList) it1.next();		
			  // 1900-01-01 is the placeholder stored for an empty date on insert, so it is turned
			  // back into an empty string here; the receipt date below gets the same treatment.
			  if(alTmp2.get(1)==null||alTmp2.get(1).toString().trim().equals("1900-01-01"))
			  {
				  stroperatdate="";
			  }
			  else
			  {
				  stroperatdate=alTmp2.get(1).toString().trim();
			  }	
			  stroperator=alTmp2.get(2)==null?"":alTmp2.get(2).toString().trim();
			  stroperatorman=alTmp2.get(3)==null?"":alTmp2.get(3).toString().trim();
			  if(alTmp2.get(4)==null||alTmp2.get(4).toString().trim().equals("1900-01-01"))
			  {
				  strrecdat="";
			  }
			  else
			  {
				  strrecdat=alTmp2.get(4).toString().trim();
			  }	
			  strstatus=alTmp2.get(5)==null?"":alTmp2.get(5).toString().trim();
			  strmanuordnum=alTmp2.get(6)==null?"":alTmp2.get(6).toString().trim();
			  // Text fields go through Utils.ProcQuotForPage before being put on the bean for
			  // display; status, operator, machine type and draw kind are set as read.
			  strmanuordnum=Utils.ProcQuotForPage(strmanuordnum);
			  strremark=alTmp2.get(7)==null?"":alTmp2.get(7).toString().trim();
			  strremark=Utils.ProcQuotForPage(strremark);
			  strwahman=alTmp2.get(8)==null?"":alTmp2.get(8).toString().trim();
			  strwahman=Utils.ProcQuotForPage(strwahman);
			  strwahnum=alTmp2.get(9)==null?"":alTmp2.get(9).toString().trim();
			  strwahnum=Utils.ProcQuotForPage(strwahnum);
			  strwahnam=alTmp2.get(10)==null?"":alTmp2.get(10).toString().trim();
			  strwahnam=Utils.ProcQuotForPage(strwahnam);
			  strdrawapplynum=alTmp2.get(11)==null?"":alTmp2.get(11).toString().trim();
			  strdrawapplynum=Utils.ProcQuotForPage(strdrawapplynum);
			  strapppsn=alTmp2.get(12)==null?"":alTmp2.get(12).toString().trim();
			  strapppsn=Utils.ProcQuotForPage(strapppsn);
			  strdrawnam=alTmp2.get(13)==null?"":alTmp2.get(13).toString().trim();
			  strdrawnam=Utils.ProcQuotForPage(strdrawnam);
			  strdptcod=alTmp2.get(14)==null?"":alTmp2.get(14).toString().trim();
			  strdptcod=Utils.ProcQuotForPage(strdptcod);
			  strsplnam=alTmp2.get(15)==null?"":alTmp2.get(15).toString().trim();
			  strsplnam=Utils.ProcQuotForPage(strsplnam);
			  
			  strplantcod=alTmp2.get(16)==null?"":alTmp2.get(16).toString().trim();
			  strplantcod=Utils.ProcQuotForPage(strplantcod);
			  strmachtype=alTmp2.get(17)==null?"":alTmp2.get(17).toString().trim();
			  
			  strdrawkind=alTmp2.get(18)==null?"":alTmp2.get(18).toString().trim();
			  
			  outstockh.setDrawoutindnum(Utils.ProcQuotForPage(indnum));
			  outstockh.setOperatdate(stroperatdate);
			  outstockh.setOperator(stroperator);
			  outstockh.setOperatorman(stroperatorman);
			  outstockh.setRecdat(strrecdat);
			  outstockh.setStatus(strstatus);
			  outstockh.setApppsn(strapppsn);
			  outstockh.setWahnum(strwahnum);
			  outstockh.setWahnam(strwahnam);
			  outstockh.setManuordnum(strmanuordnum);
			  outstockh.setDrawapplynum(strdrawapplynum);
			  outstockh.setDrawnam(strdrawnam);
			  outstockh.setWahman(strwahman);
			  outstockh.setRemark(strremark);
			  outstockh.setDptcod(strdptcod);
			  outstockh.setSplnam(strsplnam);
			  outstockh.setPlantcod(strplantcod);
			  outstockh.setMachtype(strmachtype);
			  outstockh.setDrawkind(strdrawkind);
			}
			
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","DrawOutstockBean","getOneDrawOutstockh","DrawOutstockBean--->getOneDrawOutstockh():异常--->strSql="+strSql);					
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
			  db.disConnect();
			}
			catch(Exception ex)
			{
				System.out.println("DrawOutstockBean-->getOneDrawOutstockh():关闭数据库失败"+ex.getMessage());
			}	
		} 
		return outstockh;		
	}

    /**
     * Loads the stored lines of one document as drawOutstockdBean objects. An empty number returns
     * null rather than an empty vector, while an existing number with no lines returns an empty
     * vector.
     */
    public Vector getDrawOutstockdByDrawOutnum(String drawoutindnum) {
        DBManipulation1 dbManipulation = null;
        Vector vct = null;
        drawOutstockdBean drawoutstockd = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Iterator it = null;
        String strSql = "";
        String seqno = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String price = "";
        String qty = "";
        String disqty = "";
        String amt = "";
        String remark = "";

        if (drawoutindnum == null) drawoutindnum = "";
        else drawoutindnum = drawoutindnum.trim();

        drawoutindnum = Utils.pasteStr(drawoutindnum);
        try {
            dbManipulation = new DBManipulation1("usr");
            if (!drawoutindnum.equals("")) {
                vct = new Vector();
                strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  from tbs_drawoutdepotd where isnull(c_drawoutindnum,'')='"
                        + drawoutindnum + "'";
                al_Tmp = dbManipulation.execSQL(strSql, 10);
                it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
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
                    // Quantity, price, amount and defective quantity default to "0" when null or
                    // blank, so callers such as updDrawOutstockForStock can parse them without
                    // further checks.
                    if ((al_Tmp2.get(5) == null) || (al_Tmp2.get(5).toString().trim().equals("")))
                        qty = "0";
                    else qty = al_Tmp2.get(5).toString().trim();
                    if (al_Tmp2.get(6) == null) remark = "";
                    else remark = al_Tmp2.get(6).toString().trim();
                    if ((al_Tmp2.get(7) == null) || (al_Tmp2.get(7).toString().trim().equals("")))
                        price = "0";
                    else price = al_Tmp2.get(7).toString().trim();
                    if ((al_Tmp2.get(8) == null) || (al_Tmp2.get(8).toString().trim().equals("")))
                        amt = "0";
                    else amt = al_Tmp2.get(8).toString().trim();
                    if ((al_Tmp2.get(9) == null) || (al_Tmp2.get(9).toString().trim().equals("")))
                        disqty = "0";
                    else disqty = al_Tmp2.get(9).toString().trim();
                    drawoutstockd = new drawOutstockdBean();
                    drawoutstockd.setSeqno(seqno);
                    drawoutstockd.setGoonum(goonum);
                    drawoutstockd.setGoonam(goonam);
                    drawoutstockd.setStandard(standard);
                    drawoutstockd.setUnit(unit);
                    drawoutstockd.setQty(qty);
                    // drawqty is set to the line quantity because updDrawOutDrawQty reads
                    // getDrawqty when it reverses a document. The drawn defective quantity is not
                    // set here, and that method treats a null as 0.
                    drawoutstockd.setDrawqty(qty);
                    drawoutstockd.setDisqty(disqty);
                    drawoutstockd.setPrice(price);
                    drawoutstockd.setAmt(amt);
                    drawoutstockd.setRemark(remark);
                    vct.add(drawoutstockd);
                }
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "DrawOutstockBean", "getDrawOutstockdByDrawOutnum", "DrawOutstockBean--->getDrawOutstockdByDrawOutnum():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            }
            catch (Exception ex) {
                System.out.println("DrawOutstockBean-->getDrawOutstockdByDrawOutnum():关闭数据库失败" + ex.getMessage());
            }
        }
        return vct;
    }

//boolean updOneDrawOutstock方法
//功能：更新领用单的表头和表体，并按状态更新库存及申领单已领数量
//output:　boolean

    public boolean updOneDrawOutstock(String drawoutindnum, String status, drawOutstockhBean drawoutstockh, Vector drawoutstockd, String type) {

        // Rewrites a document and applies its side effects according to status. Any status other
        // than "0" replaces the header fields and all lines, and "2" additionally posts stock. "0"
        // leaves the stored rows as they are and, for type "I" documents, subtracts their
        // quantities from the linked application. Returns true only if every step that ran
        // reported success.
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String drawapplynum = "";
        String wahnum = "";
        String drawtype = "";

        boolean proflg = true; //删除原有表体后的标记
        boolean updflgh = true;
        boolean updflgd = true;
        boolean updflg = true;
        boolean updflg2 = true;


        try {
            dbManipulation = new DBManipulation1("usr");

            if (drawoutindnum == null) drawoutindnum = "";
            else drawoutindnum = drawoutindnum.trim();

            if (status == null) status = "";
            else status = status.trim();

            if (!drawoutindnum.equals("")) {

                //将领用单表头内容保存到表中
                if ((drawoutstockh != null) && !status.equals("0")) {
                    // When voiding, neither header nor lines are rewritten, so the stored lines
                    // are still there for the reversal further down.
                    updflgh = updOneDrawOutstockh(drawoutindnum, drawoutstockh);
                }

                //将领用单表体内容保存到表中
                //1:先删除表中原有的表体
                strSql = "delete DBA.tbs_drawoutdepotd where isnull(c_drawoutindnum,'')='" + Utils.pasteStr(drawoutindnum) + "'";

                // Lines are replaced by delete-then-insert rather than updated in place, and
                // proflg records whether the delete succeeded. The statement is built before the
                // status test but is only run for non-void saves.
                if (!status.equals("0"))
                    proflg = dbManipulation.execUpdate(strSql);

                if (drawoutstockd != null) {

                    // drawapplynum and wahnum are only filled when both the lines and the header
                    // bean are supplied; otherwise the stock posting and the application update
                    // below are both skipped.
                    if (drawoutstockh != null) {
                        drawapplynum = drawoutstockh.getDrawapplynum();
                        wahnum = drawoutstockh.getWahnum();

                        if (drawapplynum == null) drawapplynum = "";
                        if (wahnum == null) wahnum = "";
                    }

                    //2:添加新的保存到表中
                    if (!status.equals("0")) {
                        if ("O".equals(type)) {
                            addOneMachoutd(drawoutindnum, drawapplynum, drawoutstockd);
                        } else {
                            updflgd = addDrawOutstockd(drawoutindnum, drawapplynum, drawoutstockd);
                        }
                    }
                }
            }

            if (status.equals("2") && (drawoutstockd != null) && !wahnum.equals("")) {
                // As in addOneDrawOutstock, type "O" re-reads the saved lines as beans before
                // posting stock, because the supplied vector holds ArrayList rows.
                updflg = updDrawOutstockForStock(wahnum, "O".equals(type) ? getDrawOutstockdByDrawOutnum(drawoutindnum) : drawoutstockd, "O");
            }

            //领用类型为"I"且状态为"0"时，更新申领单的已领数量
            drawtype = getDrawtypeByDrawoutindnum(drawoutindnum);
            if (drawtype == null) drawtype = "";
            else drawtype = drawtype.trim();
            // The stored document type, not the type argument, decides whether the application is
            // updated. The reversal uses strsign true. For example, if all non-void requisitions
            // on the application sum to 10 for a good and this document's line holds 4, c_drawqty
            // becomes 10-(4) = 6, because this document is still counted in the sum.
            if (drawtype.equals("I") && status.equals("0")) {
                Vector drawoutstockd_v = getDrawOutstockdByDrawOutnum(drawoutindnum);
                if (drawoutstockd_v != null && !drawapplynum.equals("")) {
                    updflg2 = updDrawOutDrawQty(drawapplynum, drawoutstockd_v, true);
                }

            }

            // All five flags start true, so steps that were skipped count as success.
            if (proflg && updflgh && updflgd && updflg && updflg2) return true;
            else
                return false;
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "DrawOutstockBean", "updOneDrawOutstock", "DrawOutstockBean--->updOneDrawOutstock():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            }
            catch (Exception ex) {
                System.out.println("DrawOutstockBean-->updOneDrawOutstock():关闭数据库失败" + ex.getMessage());
            }
        }
    }

//boolean updOneDrawOutstockh(String drawoutindnum,drawOutstockhBean drawoutstockh)方法
//功能：按领用单号更新tbs_drawoutdepoth表中的领用单表头
//output:　boolean型

    public boolean updOneDrawOutstockh(String drawoutindnum, drawOutstockhBean drawoutstockh) {

        // Updates the editable header fields of one document; operator, operation date, status,
        // type and print flag are left untouched. Returns false when the number is empty or the
        // bean is null.
        DBManipulation1 dbManipulation = null;
        String manuordnum = "";
        String drawnam = "";
        String dptcod = "";
        String wahman = "";
        String wahnum = "";
        String recdat = "";
        String remark = "";
        String drawapplynum = "";
        String splnam = "";
        String drawkind = "";
        boolean updflg = false;

        String strSql = "";
        String sql = "";

        try {
            dbManipulation = new DBManipulation1("usr");

            if (drawoutindnum == null) drawoutindnum = "";
            else drawoutindnum = drawoutindnum.trim();
            drawoutindnum = Utils.pasteStr(drawoutindnum);

            if (!drawoutindnum.equals("") && drawoutstockh != null) {
                recdat = drawoutstockh.getRecdat();
                // An empty receipt date is stored as the 1900-01-01 placeholder, as on insert.
                if ((recdat == null) || recdat.equals("")) recdat = "1900-01-01";
                else recdat = recdat.trim();
                recdat = Utils.pasteStr(recdat);

                drawapplynum = drawoutstockh.getDrawapplynum();
                if (drawapplynum == null) drawapplynum = "";
                else drawapplynum = drawapplynum.trim();
                drawapplynum = Utils.pasteStr(drawapplynum);

                wahnum = drawoutstockh.getWahnum();
                if (wahnum == null) wahnum = "";
                else wahnum = wahnum.trim();
                wahnum = Utils.pasteStr(wahnum);

                manuordnum = drawoutstockh.getManuordnum();
                if (manuordnum == null) manuordnum = "";
                else manuordnum = manuordnum.trim();
                manuordnum = Utils.pasteStr(manuordnum);

                wahman = drawoutstockh.getWahman();
                if (wahman == null) wahman = "";
                else wahman = wahman.trim();
                wahman = Utils.pasteStr(wahman);

                drawnam = drawoutstockh.getDrawnam();
                if (drawnam == null) drawnam = "";
                else drawnam = drawnam.trim();
                drawnam = Utils.pasteStr(drawnam);

                //按领用人查出所属部门
                if (!drawnam.equals("")) {
                    // As on insert, the department is derived from the draw person's staff record,
                    // so clearing drawnam also clears c_dptcod.
                    sql = "select c_dptnum FROM DBA.ta_stfcod where c_stfnum='" + drawnam + "'";
                    ArrayList arrlist = dbManipulation.execSQL(sql, 1);
                    ArrayList al = null;
                    Iterator it2 = arrlist.iterator();
                    if (it2.hasNext()) {
                        al = (ArrayList) it2.next();
                        dptcod = Utils.pasteStr(al.get(0).toString().trim());
                    }
                }

                remark = drawoutstockh.getRemark();
                if (remark == null) remark = "";
                else remark = remark.trim();
                remark = Utils.pasteStr(remark);

                splnam = drawoutstockh.getSplnam();
                if (splnam == null) splnam = "";
                else splnam = splnam.trim();
                splnam = Utils.pasteStr(splnam);

                drawkind = drawoutstockh.getDrawkind();
                if (drawkind == null) drawkind = "";
                else drawkind = drawkind.trim();
                drawkind = Utils.pasteStr(drawkind);

                //更新某张单的内容
                strSql = "update DBA.tbs_drawoutdepoth  set  " +
                        "c_recdat='" + recdat + "'," +
                        "c_drawapplynum='" + drawapplynum + "', " +
                        "c_wahnum='" + wahnum + "'," +
                        "c_manuordnum='" + manuordnum + "'," +
                        "c_drawnam='" + drawnam + "'," +
                        "c_wahman='" + wahman + "'," +
                        "c_drawkind='" + drawkind + "'," +
                        "c_remark='" + remark + "'," +
                        "c_splnam='" + splnam + "'," +
                        "c_dptcod='" + dptcod + "'" +
                        " where isnull(c_drawoutindnum,'')='" + drawoutindnum + "'";
                updflg = dbManipulation.execUpdate(strSql);

            }
            return updflg;
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "DrawOutstockBean", "updOneDrawOutstockh", "DrawOutstockBean--->updOneDrawOutstockh():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            }
            catch (Exception ex) {
                System.out.println("DrawOutstockBean-->updOneDrawOutstockh():关闭数据库失败" + ex.getMessage());
            }
        }
    }

  /**
   * 根据条件获得出库单的记录(Map)
   *
   * @param bdate 开始日期
   * @param edate 结束日期
   * @param pageCount 每页行数
   * @param pageIndex 当前页号
   * @param wahnum 库房编号
   * @param plantcod 车间编码
   * @param drawoutindnum 出库单号
   * @param drawapplynum 领料单号
   * @param manuordnum 生产单号
   * @param status 状态
   * @param helpmark 输入的类似查询
   * @param strwhere 排序条件
   * @param drawtype 类型 I 或 O,默认为 I
   * @param usrid 用户ID
   * @return Map
   */
  @SuppressWarnings("unchecked")
  public HashMap getAllDrawOutstockh(String bdate, String edate,
                                     int pageCount, int pageIndex,
                                     String wahnum, String plantcod,
                                     String drawoutindnum,
                                     String drawapplynum, String manuordnum,
                                     String status, String helpmark,
                                     String strwhere, String drawtype,
                                     String usrid) {
    // Header-only list for either document type, scoped by the same rights rules as
    // searchAllMachOut. The full result is fetched through execSQL and the requested page is cut
    // out in memory; Record holds 14 display strings per row. No total is returned here;
    // getDrawOutstockRecCount computes it with the same filters.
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
    String prmflg = "";                    
    String stfcod = "";                    
    String stfnam = "";                  
    String tbdate = "";
    String tedate = "";
    int byear = 0;
    int eyear = 0;
    String strSql = "";
    String strSqlForPlant = "";
    String strStatus = "";
    int count = 0;
    String strPlant = "";
    String strWahnum = "";
    String strDrawOutnum = "";
    String strDrawAppnum = "";
    String strManuordnum = "";
    String strHelpMark = "";
    String strdrawoutindnum = "";
    String stroperatdate = "";
    String stroperator = "";
    String stroperatorman = "";
    String strstatus = "";
    String strsplnam = "";
    String strrecdat = "";
    String strdrawapplynum = "";
    String strmanuordnum = "";
    String strwahnum = "";
    String strwahnam = "";
    String strplant = "";
    String strremark = "";
    String strprint = "";
    // An empty type defaults to "I". The type selects the rights module, the plant-name source and
    // the c_drawtype condition.
    if (drawtype == null || drawtype.equals("")) {
      drawtype = "I";
    } else {
      drawtype = drawtype.trim();
    }

    try {
      hm = new HashMap();
      dbManipulation = new DBManipulation1("usr");
      //判断开始日期是否为空，为空则把起始日期改为1900-01-01
      if ( (bdate == null || bdate.equals("")) == false) {
        byear = Integer.parseInt(bdate.trim().substring(0, 4));
        if ((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0)) {
          // The escaped message is only printed to the console and does not change the date.
          System.out.println(
              "DrawOutstockBean:getAllDrawOutstockh()-->\u63d0\u793a:\u4f60\u8f93\u5165\u7684\u5f00\u59cb\u65e5\u671f\u662f\u6da6\u5e74,2\u6708\u4efd\u662f29\u5929!");
        }
        else if (bdate.trim().substring(5, 7).trim().equals("02") &&
                 bdate.trim().substring(8, 10).trim().equals("29")) {
          //非闰年的2月29日改为2月28日
          bdate = bdate.trim().substring(0, 8).trim() + "28";
        }
        // Unlike searchAllMachOut, no time of day is appended here. The bounds are bare dates
        // compared with c_operatdate, the operation date, rather than the receipt date.
        tbdate = Utils.pasteStr(bdate.trim());
      }
      else {
        tbdate = "1900-01-01";
      }
      //判断结束日期是否为空，为空则把结束日期改为3000-01-01
      if ( (edate == null || edate.equals("")) == false) {
        eyear = Integer.parseInt(edate.trim().substring(0, 4));
        if ((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0)) {
          System.out.println(
              "DrawOutstockBean:getAllDrawOutstockh()-->\u63d0\u793a:\u4f60\u8f93\u5165\u7684\u7ed3\u675f\u65e5\u671f\u662f\u6da6\u5e74,2\u6708\u4efd\u662f29\u5929!");
        }
        else if (edate.trim().substring(5, 7).trim().equals("02") &&
                 edate.trim().substring(8, 10).trim().equals("29")) {
          //非闰年的2月29日改为2月28日
          edate = edate.trim().substring(0, 8).trim() + "28";
        }
        tedate = Utils.pasteStr(edate.trim());
      }
      else {
        tedate = "3000-01-01";
      }
      if (usrid == null) {
        usrid = "";
      }
      else {
        usrid = usrid.trim();
      }
      // Rights come from module "Machout" for type "O" documents and from "G0311" for all others;
      // element 5 of the vector is the scope flag, a blank one counting as "F".
      if (drawtype.equals("O")) {
        vectorModprm = usrPrmSesEJB.getModprm(usrid, "Machout", tenantID); //取得该用户的’Machout’下的权限信息
      }
      else {
        vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0311", tenantID); //取得该用户的’G0311’下的权限信息
      }
      if (vectorModprm != null && vectorModprm.size() > 0) {
        prmflg = vectorModprm.get(5).toString(); //取得权限标志，为空时按 F 处理
        if ( (prmflg == null || prmflg.equals("")) == false) {
          prmflg = prmflg.trim();
        }
        else {
          prmflg = "F";
        }
      }

      stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid)); //得到该用户对应的员工名称和编码
      if (stfinf != null && stfinf.size() > 0) {
        if (stfinf.get(0) == null) {
          stfnam = "";
        }
        else {
          stfnam = stfinf.get(0).toString().trim();
        }
        if (stfinf.get(1) == null) {
          stfcod = "";
        }
        else {
          stfcod = stfinf.get(1).toString().trim();
        }
      }

      // Both branches build the same four scope variants described in searchAllMachOut. In each,
      // the row's plant is taken from the linked application in tbs_drawapplyh.
      if (drawtype.equals("O")) {
        /*权限标志为 F 时，只查出该操作员所负责的车间、
          所负责的货仓或由其操作的记录
         */
        if (prmflg.equals("F")) {
          strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='" +
              stfcod + "' ";
          al_Tmp1 = dbManipulation.execSQL(strSql, 1);
          strSql =
              "select 1 from tba_wahset where isnull(c_dir,'')='" + stfnam +
              "' ";
          al_Tmp3 = dbManipulation.execSQL(strSql, 1);
          Iterator it2 = al_Tmp1.iterator();
          Iterator it3 = al_Tmp3.iterator();
          if (it2.hasNext()) { //判断有无该操作员负责的车间
            if (it3.hasNext()) { //判断有无该操作员负责的货仓
              strstfinfo =
                  " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" +
                  stfcod + "') or " +
                  "isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" +
                  stfnam + "') or  " +
                  "isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
            else {
              strstfinfo =
                  " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" +
                  stfcod + "') or isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
          }
          else {
            if (it3.hasNext()) {
              strstfinfo =
                  " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" +
                  stfnam + "') or  " +
                  "isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
            else {
              strstfinfo = " and isnull(dh.c_operator,'')='" + stfcod + "' ";
            }
          }
        }
      }
      else {
        if (prmflg.equals("F")) {
          strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='" +
              stfcod + "' ";
          al_Tmp1 = dbManipulation.execSQL(strSql, 1);
          strSql =
              "select 1 from tba_wahset where isnull(c_dir,'')='" + stfnam +
              "' ";
          al_Tmp3 = dbManipulation.execSQL(strSql, 1);
          Iterator it2 = al_Tmp1.iterator();
          Iterator it3 = al_Tmp3.iterator();
          if (it2.hasNext()) { //判断有无该操作员负责的车间

            if (it3.hasNext()) { //判断有无该操作员负责的货仓

              strstfinfo =
                  " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" +
                  stfcod + "') or " +
                  "isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" +
                  stfnam + "') or  " +
                  "isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
            else {
              strstfinfo =
                  " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" +
                  stfcod + "') or isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
          }
          else {
            if (it3.hasNext()) {
              strstfinfo =
                  " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" +
                  stfnam + "') or  " +
                  "isnull(dh.c_operator,'')='" + stfcod + "') ";
            }
            else {
              strstfinfo = " and isnull(dh.c_operator,'')='" + stfcod + "' ";
            }
          }
        }
      }

      if (helpmark == null) {
        helpmark = "";
      }
      else {
        helpmark = helpmark.trim();
      }
      helpmark = Utils.pasteStr(helpmark);
      helpmark = Utils.specCharInSQL(helpmark);
      // A help mark searches the operator name, warehouse name, document number, application
      // number and production order number, as case-insensitive substrings; a match in any one of
      // them keeps the row.
      if (helpmark.equals("")) {
        strHelpMark = "";
      }
      else {
        strHelpMark =
            " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator),'')) like lower('%" +
            helpmark + "%') " +
            " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = dh.c_wahnum),'')) like lower('%" +
            helpmark + "%') " +
            " or lower(isnull(dh.c_drawoutindnum,'')) like lower('%" +
            helpmark + "%') " +
            " or lower(isnull(dh.c_drawapplynum,'')) like lower('%" +
            helpmark + "%') " +
            " or lower(isnull(dh.c_manuordnum,'')) like lower('%" + helpmark +
            "%')) ";
      }

      if (wahnum == null) {
        wahnum = "";
      }
      else {
        wahnum = wahnum.trim();
      }
      // Warehouse, production order, application and document numbers pass only through
      // Utils.pasteStr here and are matched exactly.
      wahnum = Utils.pasteStr(wahnum);
      if (wahnum.equals("")) {
        strWahnum = "";
      }
      else {
        strWahnum = " and isnull(dh.c_wahnum,'')='" + wahnum + "' ";
      }

      if (manuordnum == null) {
        manuordnum = "";
      }
      else {
        manuordnum = manuordnum.trim();
      }
      manuordnum = Utils.pasteStr(manuordnum);
      if (manuordnum.equals("")) {
        strManuordnum = "";
      }
      else {
        strManuordnum = " and isnull(dh.c_manuordnum,'')='" + manuordnum + "' ";
      }

      if (drawapplynum == null) {
        drawapplynum = "";
      }
      else {
        drawapplynum = drawapplynum.trim();
      }
      drawapplynum = Utils.pasteStr(drawapplynum);
      if (drawapplynum.equals("")) {
        strDrawAppnum = "";
      }
      else {
        strDrawAppnum = " and isnull(dh.c_drawapplynum,'')='" + drawapplynum +
            "' ";
      }

      if (drawoutindnum == null) {
        drawoutindnum = "";
      }
      else {
        drawoutindnum = drawoutindnum.trim();
      }
      drawoutindnum = Utils.pasteStr(drawoutindnum);
      if (drawoutindnum.equals("")) {
        strDrawOutnum = "";
      }
      else {
        strDrawOutnum = " and isnull(dh.c_drawoutindnum,'')='" +
            drawoutindnum + "' ";
      }

      if (plantcod == null) {
        plantcod = "";
      }
      else {
        plantcod = plantcod.trim();
      }
      plantcod = Utils.pasteStr(plantcod);
      if (plantcod.equals("")) {
        strPlant = "";
      }
      else {
        // The plant filter is a scalar subquery compared with > 0. It yields 1 when the linked
        // application carries that plant, and the row is dropped otherwise.
        strPlant =
            " and ((select 1 from tbs_drawapplyh as drh where drh.c_drawapplynum=dh.c_drawapplynum and isnull(drh.c_plantcod,'')='" +
            plantcod + "' )>0)";
      }

      if (status == null) {
        status = "";
      }
      else {
        status = status.trim();
      }
      status = Utils.pasteStr(status);
      // An explicit status filters on exactly that code; without one, voided documents (status
      // '0') are left out.
      if ( ( (status.equals("")) == false)) {
        strStatus = " and (isnull(dh.c_status,'')='" + status + "') ";
      }
      else {
        strStatus = " and isnull(dh.c_status,'')!='0' ";
      }
      // strwhere is appended verbatim after all conditions, so a caller-supplied value must itself
      // start with ORDER BY or another clause valid in that position. The default sorts by
      // operation date, then document number, both descending.
      if (strwhere == null || strwhere.equals("")) {
        strwhere = " order by dh.c_operatdate desc,dh.c_drawoutindnum desc";
      }
      else {
        strwhere = strwhere.trim();
      }
      // The plant name comes from the machine order's c_ex1 for type "O" and from the
      // application's c_plantcod otherwise.
      if (drawtype.equals("O")) {
        strSqlForPlant =
            "(select c_plantnam from tba_plantcod as pt,tbs_machorderh as da where da.c_machordernum=dh.c_drawapplynum and da.c_ex1=pt.c_plantcod) as plantnam";
      }
      else {
        strSqlForPlant =
            "(select c_plantnam from tba_plantcod as pt,tbs_drawapplyh as da where da.c_drawapplynum=dh.c_drawapplynum and da.c_plantcod=pt.c_plantcod) as plantnam";
      }
      //有模糊查询条件时不再使用其他精确查询条件
      if (strHelpMark.equals("") == false) {
        strPlant = "";
        strWahnum = "";
        strDrawOutnum = "";
        strDrawAppnum = "";
        strManuordnum = "";
      }
      // The 14 selected columns arrive in this order: number, operation date, operator, operator
      // name, status, receipt date, application, production order, remark, warehouse code,
      // warehouse name, plant name, supplier and print flag. The conversion below reads them by
      // these positions.
      strSql =
          "select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator," +
          "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as operatorman," +
          "dh.c_status,substring(dh.c_recdat,1,10),dh.c_drawapplynum,dh.c_manuordnum," +
          "dh.c_remark,dh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam," +
          strSqlForPlant + ",dh.c_splnam,dh.c_print  " +
          "from DBA.tbs_drawoutdepoth as dh " +
          "where dh.c_operatdate between '" + tbdate + "' and '" + tedate +
          "' and isnull(dh.c_drawtype,'')='" + Utils.pasteStr(drawtype) + "' " +
          strstfinfo + strWahnum + strPlant + strDrawOutnum +
          strDrawAppnum +
          strManuordnum + strStatus + strHelpMark + strwhere;
      al_Tmp = dbManipulation.execSQL(strSql, 14);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        // Rows are counted from 0, and only those with pageCount*(pageIndex-1) <= count <
        // pageCount*pageIndex are kept. For example, pageCount 10 and pageIndex 2 keep rows 10
        // through 19. The loop still walks the whole result.
        if ( (count >= pageCount * (pageIndex - 1)) &&
            (count < pageCount * (pageIndex))) {
          if (al_Tmp2.get(0) == null) {
            strdrawoutindnum = "";
          }
          else {
            strdrawoutindnum = al_Tmp2.get(0).toString().trim();
          }
          if (al_Tmp2.get(1) == null ||
              al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
            stroperatdate = "";
          }
          else {
            stroperatdate = al_Tmp2.get(1).toString().trim();
          }
          if (al_Tmp2.get(2) == null) {
            stroperator = "";
          }
          else {
            stroperator = al_Tmp2.get(2).toString().trim();
          }
          if (al_Tmp2.get(3) == null) {
            stroperatorman = ""; //操作员
          }
          else {
            stroperatorman = al_Tmp2.get(3).toString().trim();
          }
          if (al_Tmp2.get(4) == null ||
              al_Tmp2.get(4).toString().trim().equals("")) {
            strstatus = "录入";
          }
          else {
            // A non-numeric status throws NumberFormatException and ends the call in EJBException.
            // Codes 0, 1 and 2 map to labels, and any other number is shown as 录入.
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
              default:
                strstatus = "录入";
                break;
            }
          }
          if (al_Tmp2.get(5) == null ||
              al_Tmp2.get(5).toString().trim().equals("1900-01-01")) {
            strrecdat = "";
          }
          else {
            strrecdat = al_Tmp2.get(5).toString().trim();
          }
          if (al_Tmp2.get(6) == null) {
            strdrawapplynum = "";
          }
          else {
            strdrawapplynum = al_Tmp2.get(6).toString().trim();
          }
          if (al_Tmp2.get(7) == null) {
            strmanuordnum = "";
          }
          else {
            strmanuordnum = al_Tmp2.get(7).toString().trim();
          }
          if (al_Tmp2.get(8) == null) {
            strremark = "";
          }
          else {
            strremark = al_Tmp2.get(8).toString().trim();
          }
          if (al_Tmp2.get(9) == null) {
            strwahnum = "";
          }
          else {
            strwahnum = al_Tmp2.get(9).toString().trim();
          }
          if (al_Tmp2.get(10) == null) {
            strwahnam = "";
          }
          else {
            strwahnam = al_Tmp2.get(10).toString().trim();
          }
          if (al_Tmp2.get(11) == null) {
            strplant = "";
          }
          else {
            strplant = al_Tmp2.get(11).toString().trim();
          }
          if (al_Tmp2.get(12) == null) {
            strsplnam = "";
          }
          else {
            strsplnam = al_Tmp2.get(12).toString().trim();
          }
          // A c_print value of 1 is shown as 已打印; null, blank, 0 or any other number is shown as
          // 未打印. setPrint is what writes this flag.
          if (al_Tmp2.get(13) == null ||
              al_Tmp2.get(13).toString().trim().equals("")) {
            strprint = "未打印";
          }
          else {
            switch (Integer.parseInt(al_Tmp2.get(13).toString().trim())) {
              case 0:
                strprint = "未打印";
                break;
              case 1:
                strprint = "已打印";
                break;
              default:
                strprint = "未打印";
                break;
            }
          }
          al.add(strdrawoutindnum);
          al.add(stroperatdate);
          al.add(stroperator);
          al.add(stroperatorman);
          al.add(strstatus);
          al.add(strrecdat);
          al.add(strdrawapplynum);
          al.add(strmanuordnum);
          al.add(strremark);
          al.add(strwahnum);
          al.add(strwahnam);
          al.add(strplant);
          al.add(strsplnam);
          al.add(strprint);
          arraylist.add(al);
        }
        count++;
      }
      hm.put("Record", arraylist);
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "DrawOutstockBean", "getAllDrawOutstockh",
                   "DrawOutstockBean--->getAllDrawOutstockh():异常--->strSql=" + strSql);
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception e) {
        System.out.println("DrawOutstockBean-->getAllDrawOutstockh():关闭数据库失败" +
                           e.getMessage());
      }
    }
    return hm;
  }

  /**
   * 修改出库单的状态
   *
   * @param drawoutindnum String
   * @param status String
   * @return boolean
   */
  public boolean setDrawOutstockStatus(String drawoutindnum, String status) {
    // Sets c_status of one document. When the new status is "2" and the first update succeeded,
    // c_recdat is also set to the current time, and the returned flag then reflects that second
    // update. An empty number returns false without running any SQL.
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    boolean updflg = false;

    try {
      dbManipulation = new DBManipulation1("usr");
      if (drawoutindnum == null) {
        drawoutindnum = "";
      }
      else {
        drawoutindnum = drawoutindnum.trim();
      }
      drawoutindnum = Utils.pasteStr(drawoutindnum);
      if ( ( (drawoutindnum.equals("")) == false)) {
        if (status == null) {
          status = "";
        }
        else {
          status = status.trim();
        }
        status = Utils.pasteStr(status);
        strSql = "update DBA.tbs_drawoutdepoth set c_status='" + status + "'" +
            " where isnull(c_drawoutindnum,'')='" + drawoutindnum + "' ";
        updflg = dbManipulation.execUpdate(strSql);
        //确认时记录确认时间
        if (updflg == true && status.equals("2")) {
          Date date = new Date();
          // Formatting to whole seconds and parsing back with Timestamp.valueOf drops the
          // milliseconds; the Timestamp then prints with a ".0" fraction inside the SQL literal.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          String datetime = sdf.format(date);
          Timestamp date_v = Timestamp.valueOf(datetime);
          strSql =
              "update DBA.tbs_drawoutdepoth set c_recdat='" + date_v +
              "' where isnull(c_drawoutindnum,'')='" + drawoutindnum + "'";
          updflg = dbManipulation.execUpdate(strSql);
        }
      }
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "DrawOutstockBean", "setDrawOutstockStatus",
                   "DrawOutstockBean--->setDrawOutstockStatus():异常--->strSql=" +
                   strSql);
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception e) {
        System.out.println("DrawOutstockBean-->setDrawOutstockStatus():关闭数据库失败" +
                           e.getMessage());
      }
    }
    return updflg;
  }

/**
 * 检查指定的领料出库单号是否存在
 * @param drawoutindnum String
 * @return boolean
 */
public boolean chkDrawOutnumExistOrNot(String drawoutindnum) {
	// True when at least one header carries the number, whatever its type or status. An empty
	// number matches headers whose number is null or empty, because the comparison wraps the
	// column in isnull.
	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	boolean existflag=false;

	String strSql = "";
	try{
		dbManipulation = (DBManipulation1)new DBManipulation1("usr");
		if(drawoutindnum==null) drawoutindnum = ""; else drawoutindnum = drawoutindnum.trim();
		drawoutindnum = Utils.pasteStr(drawoutindnum);
		strSql = "select 1 from DBA.tbs_drawoutdepoth  where isnull(c_drawoutindnum,'')='"+drawoutindnum+"' ";

		al_Tmp = dbManipulation.execSQL(strSql,1);
		Iterator it=al_Tmp.iterator();
		if(it.hasNext()){
			existflag=true;
		}
	}catch(Exception ex){ //捕获异常
		log.writeLog("ERROR","","","DrawOutstockBean","chkDrawOutnumExistOrNot","DrawOutstockBean--->chkDrawOutnumExistOrNot():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	} finally {
		try{ dbManipulation.disConnect(); }
		catch(Exception e){ System.out.println("DrawOutstockBean-->chkDrawOutnumExistOrNot():关闭数据库失败"+e.getMessage());}
	}
	return existflag;
}

/**
 * 根据所有条件获得指定登陆用户指定的领料或退料入库单状态记录条数
 * @param bdate Start date
 * @param edate End date
 * @param wahnum warehouse number
 * @param plantcod plant code
 * @param drawoutindnum Draw out warrant number
 * @param drawapplynum Draw applying number
 * @param manuordnum Manufacture order number
 * @param helpmark Help mark
 * @param drawtype Draw type
 * @param usrid User Id
 * @return String[]
 */
public String[] getDrawOutstockRecCount(String bdate,String edate,String wahnum,
		String plantcod,String drawoutindnum,String drawapplynum,String manuordnum,String helpmark,String drawtype,String usrid) {
	// Counts documents under the same filters and rights scope as getAllDrawOutstockh and returns
	// four strings. Index 0 counts all non-voided documents; indices 1, 2 and 3 count those with
	// status '0', '1' and '2'. A slot whose query returned nothing keeps its initial "0".
	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	ArrayList al_Tmp1 = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	ArrayList al_Tmp3 = new ArrayList();
	ArrayList stfinf=new ArrayList();
	Vector vectorModprm=null;

	String strstfinfo="";
	String prmflg="";
	String stfcod="";
	String stfnam="";
	String strSql = "";
	String strPlant="";
	String strWahnum="";
	String strDrawOutnum="";
	String strDrawAppnum="";
	String strManuordnum="";
	String strHelpMark="";
	String[] status={"0","0","0","0"};
	int count=0;

	String tbdate="";
	String tedate="";
	int byear=0;
	int eyear=0;
	try{
		dbManipulation = (DBManipulation1)new DBManipulation1("usr");

		if(bdate==null||bdate.equals("")){
			tbdate="1900-01-01";
		}else{
			// Dates are validated and leap-adjusted the same way as in the list methods, with
			// empty bounds widened to 1900-01-01 and 3000-01-01.
			byear=Integer.parseInt(bdate.trim().substring(0,4));
			//进行润年的判断
			if(!(byear%4==0&&byear%100!=0||byear%400==0)){
				if(bdate.trim().substring(5,7).trim().equals("02")&& bdate.trim().substring(8,10).trim().equals("29")){
					bdate=bdate.trim().substring(0,8).trim()+"28";

				}

			}
			else{System.out.println("DrawOutstockBean:getDrawOutstockRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");}
			tbdate=Utils.pasteStr(bdate.trim());
		}
		if(edate==null||edate.equals("")){
			tedate="3000-01-01";
		}else{
			eyear=Integer.parseInt(edate.trim().substring(0,4));
			//进行润年的判断
			if(!(eyear%4==0&&eyear%100!=0||eyear%400==0)){
				if(edate.trim().substring(5,7).trim().equals("02")&& edate.trim().substring(8,10).trim().equals("29")){
					edate=edate.trim().substring(0,8).trim()+"28";

				}

			}
			else{System.out.println("DrawOutstockBean:getDrawOutstockRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");}
			tedate=Utils.pasteStr(edate.trim());
		}
		if(usrid==null) usrid=""; else usrid = usrid.trim();

		//判断查询用户参数的权限
		if(drawtype.equals("O")){
			// drawtype must not be null, because equals is called on it before any null check.
			// Module "Machout" applies to type "O", and "G0311" to every other type.
			vectorModprm=usrPrmSesEJB.getModprm(usrid, "Machout",tenantID);

		}else{
			vectorModprm=usrPrmSesEJB.getModprm(usrid, "G0311",tenantID);
		}
		if(vectorModprm!=null&&vectorModprm.size()>0){
			prmflg=vectorModprm.get(5).toString();
			if(prmflg!=null&&!prmflg.equals("")){
				prmflg=prmflg.trim();
			}else
				prmflg="F";
		}
		//获取员工的姓名和工号
		stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));

		if(stfinf!=null&&stfinf.size()>0){
			if(stfinf.get(0)==null){
				stfnam="";
			}else{
				stfnam=stfinf.get(0).toString().trim();
			}
			if(stfinf.get(1)==null){
				stfcod="";
			}else{
				stfcod=stfinf.get(1).toString().trim();
			}
		}

		if(drawtype.equals("O")){
			if(prmflg.equals("F")){

				strSql="select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
				al_Tmp1=dbManipulation.execSQL(strSql,1);
				strSql="select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
				al_Tmp3=dbManipulation.execSQL(strSql,1);
				Iterator it2=al_Tmp1.iterator();
				Iterator it3=al_Tmp3.iterator();
				if(it2.hasNext()){
					if(it3.hasNext()){
						strstfinfo=" and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where " +
								"dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"')"
							 +" or "+"isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"')"
							 +" or "+" isnull(dh.c_operator,'')='"+stfcod+"') ";
					}else{
						strstfinfo=" and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where " +
								"dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod" +
								" where isnull(c_plantdir,'')='"+stfcod+"')"
							 +" or isnull(dh.c_operator,'')='"+stfcod+"') ";
					}
				}else{
					if(it3.hasNext()){
						strstfinfo=" and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"')" +
								" or "+" isnull(dh.c_operator,'')='"+stfcod+"') ";
					}else{
						strstfinfo= " and isnull(dh.c_operator,'')='"+stfcod+"' ";
					}
				}
			}
		}else{
			if(prmflg.equals("F")){
				strSql="select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
				al_Tmp1=dbManipulation.execSQL(strSql,1);
				strSql="select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
				al_Tmp3=dbManipulation.execSQL(strSql,1);
				Iterator it2=al_Tmp1.iterator();
				Iterator it3=al_Tmp3.iterator();
				if(it2.hasNext()){
					if(it3.hasNext()){
						strstfinfo=" and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where " +
								"dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"')"
							 +" or "+"isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"')"
							 +" or "+" isnull(dh.c_operator,'')='"+stfcod+"') ";
					}else{
						strstfinfo=" and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where " +
								"dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod" +
								" where isnull(c_plantdir,'')='"+stfcod+"')"
							 +" or isnull(dh.c_operator,'')='"+stfcod+"') ";
					}
				}else{
					if(it3.hasNext()){
						strstfinfo=" and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"')"+ " or  isnull(dh.c_operator,'')='"+stfcod+"') ";
					}else{
						strstfinfo=" and isnull(dh.c_operator,'')='"+stfcod+"' ";
					}
				}
			}
		}
		if(helpmark==null) helpmark="";else helpmark=helpmark.trim();
		helpmark = Utils.pasteStr(helpmark);
		helpmark =Utils.specCharInSQL(helpmark);
		if(helpmark.equals("")){
			strHelpMark="";
		}
		else{
			// Besides the fields matched in getAllDrawOutstockh, this help-mark clause also
			// matches the plant name of the linked application.
			strHelpMark=	" and ("+
						"lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator),''))"+
						" like lower('%"+helpmark+"%') "+
						" or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = dh.c_wahnum),''))"+
						" like lower('%"+helpmark+"%') "+
						" or lower(isnull(dh.c_drawoutindnum,'')) like lower('%"+helpmark+"%') "+
						" or lower(isnull(dh.c_drawapplynum,'')) like lower('%"+helpmark+"%') "+
						" or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = dh.c_wahnum),''))"+
						" like lower('%"+helpmark+"%') "+
						" or lower(isnull((select ptd.c_plantnam from tba_plantcod as ptd,tbs_drawapplyh as dah "+
						"where dah.c_drawapplynum=dh.c_drawapplynum and dah.c_plantcod=ptd.c_plantcod),''))"+
						" like lower('%"+helpmark+"%') "+
						" or lower(isnull(dh.c_manuordnum,'')) like lower('%"+helpmark+"%')) ";
		}
		if(wahnum==null) wahnum=""; else wahnum = wahnum.trim();
		wahnum = Utils.pasteStr(wahnum);
		if(wahnum.equals(""))
			strWahnum="";
		else
			strWahnum=" and isnull(dh.c_wahnum,'')='"+wahnum+"' ";
		if(manuordnum==null) manuordnum=""; else manuordnum =manuordnum.trim();
		manuordnum = Utils.pasteStr(manuordnum);
		if(manuordnum.equals(""))
			strManuordnum="";
		else
			strManuordnum=" and isnull(dh.c_manuordnum,'')='"+manuordnum+"' ";
		if(drawapplynum==null) drawapplynum=""; else drawapplynum = drawapplynum.trim();
		drawapplynum = Utils.pasteStr(drawapplynum);
		if(drawapplynum.equals(""))  strDrawAppnum="";
		else
			strDrawAppnum=" and isnull(dh.c_drawapplynum,'')='"+drawapplynum+"' ";
		if(drawoutindnum==null) drawoutindnum=""; else drawoutindnum = drawoutindnum.trim();
		drawoutindnum = Utils.pasteStr(drawoutindnum);
		if(drawoutindnum.equals(""))
			strDrawOutnum="";
		else
			strDrawOutnum=" and isnull(dh.c_drawoutindnum,'')='"+drawoutindnum+"' ";
		if(plantcod==null) plantcod = ""; else plantcod = plantcod.trim();
		plantcod = Utils.pasteStr(plantcod);
		if(plantcod.equals(""))
			strPlant="";
		else
			strPlant=" and ((select 1 from tbs_drawapplyh as drh where drh.c_drawapplynum=dh.c_drawapplynum"
					+" and isnull(drh.c_plantcod,'')='"+plantcod+"' )>0)";
			// When a help mark is present the exact filters are dropped, as in
			// getAllDrawOutstockh.
			if(!strHelpMark.equals("")){
				strPlant="";
				strWahnum="";
				strDrawOutnum="";
				strDrawAppnum="";
				strManuordnum="";
			}
		drawtype = Utils.pasteStr(drawtype);
		// The first count excludes voided documents and fills status[0].
		strSql = "SELECT count(*) FROM DBA.tbs_drawoutdepoth as dh where dh.c_operatdate between '"+tbdate+"' and '"+tedate+"' and isnull(dh.c_drawtype,'')='"+drawtype+"'"+
			" and isnull(dh.c_status,'')!='0' "+strstfinfo+strPlant+strDrawOutnum+strDrawAppnum+strManuordnum+strWahnum+strHelpMark;
		al_Tmp = dbManipulation.execSQL(strSql,1);
		Iterator it=al_Tmp.iterator();
		if(it.hasNext()){
			al_Tmp2 = (ArrayList)it.next();
			if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals("")){
				status[count]="0";
			}else{
				status[count]=al_Tmp2.get(0).toString().trim();
			}
			count++;}
		// i runs over 0, 1 and 2, filling status[1], status[2] and status[3] in that order. count
		// advances only after a row is read, so each result lands in the next free slot.
		for(int i=0;i<3;i++){
			strSql = "SELECT count(*) FROM DBA.tbs_drawoutdepoth as dh where dh.c_operatdate between '"+tbdate+"' and '"+tedate+"' and isnull(dh.c_drawtype,'')='"+drawtype+"'"+" and isnull(dh.c_status,'')='"+i+"' "+strstfinfo+strPlant+strDrawOutnum+strDrawAppnum+strManuordnum+strWahnum+strHelpMark;
			al_Tmp = dbManipulation.execSQL(strSql,1);
			it=al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals("")){
					status[count]="0";
				}else{
					status[count]=al_Tmp2.get(0).toString().trim();
				}
				count++;}
		}
	}catch(Exception ex){ //捕获异常
		log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutstockRecCount","DrawOutstockBean--->getDrawOutstockRecCount():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	} finally {
		try{ dbManipulation.disConnect(); }
		catch(Exception e){ System.out.println("DrawOutstockBean-->getDrawOutstockRecCount():关闭数据库失败"+e.getMessage());}
	}

	return status;
}

/**
 * 根据申领单号查询仓库、工厂和任务单号
 * @param drawapplynum
 * @return HashMap
 */
public HashMap getDrawOutInfoByDrawAppnum(String drawapplynum) {
	// Looks up the warehouse, plant and production order number of an application that is
	// confirmed ('2') or partly drawn ('3'). backstatus "1" means no such application exists, and
	// an empty number returns all four values empty. If several rows match, the values from the
	// last row read are kept.
	HashMap hm=null;
	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	String strSql = "";
	String strwahnum="";
	String strplantcod="";
	String strmanuordnum="";
	String backstatus="";
	if(drawapplynum==null) drawapplynum = ""; else drawapplynum = drawapplynum.trim();
	drawapplynum = Utils.pasteStr(drawapplynum);
	try{
		hm=new HashMap();
		dbManipulation = (DBManipulation1)new DBManipulation1("usr");
		if(!drawapplynum.equals("")){
			strSql = "select c_wahnum,c_plantcod,c_manufactureordnum from tbs_drawapplyh where isnull(c_drawapplynum,'')='"+drawapplynum+"' "+
				" and (isnull(c_status,'')='2' or isnull(c_status,'')='3') ";
			al_Tmp = dbManipulation.execSQL(strSql,3);
			Iterator it=al_Tmp.iterator();
			if(it.hasNext()){
				while(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0)==null){
						strwahnum="";
					}else{
						strwahnum=al_Tmp2.get(0).toString().trim();
					}
					if(al_Tmp2.get(1)==null){
						strplantcod="";
					}else{
						strplantcod=al_Tmp2.get(1).toString().trim();
					}
					if(al_Tmp2.get(2)==null){
						strmanuordnum="";
					}else{
						strmanuordnum=al_Tmp2.get(2).toString().trim();
					}
				}

			}else{
				backstatus="1";
			}
		}
		hm.put("strwahnum",strwahnum);
		hm.put("strplantcod",strplantcod);
		hm.put("strmanuordnum",strmanuordnum);
		hm.put("backstatus",backstatus);
		return hm;
	}catch(Exception ex){ //捕获异常
		log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutInfoByDrawoutnum","DrawOutstockBean--->getDrawOutInfoByDrawoutnum():异常--->strSql="+strSql);
		throw new EJBException(ex.getMessage());
	} finally {
		try{ dbManipulation.disConnect(); }
		catch(Exception e){System.out.println("DrawOutstockBean-->getDrawOutInfoByDrawoutnum():关闭数据库失败"+e.getMessage());}
	}
}

  ///根据加工订单单号,获取加工单阶段信息以及是否存在未执行的外送加工出库单.
  public HashMap getOutProOutStcokInfoByMachnum(String machordernum)
  {
    // For a confirmed (status '2') machine order, returns supplier name, plant (c_ex1), warehouse
    // and machine type. backstatus is "2" when the order already has a non-void requisition with
    // empty draw kind, "1" when no confirmed order was found, and empty otherwise, including for
    // an empty order number.
    HashMap hm=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="",strsplnam="",strplantcod="",drawoutdflg="",strwahnum="",strmachtype="",backstatus="";
    //判断参数不为空
    if(machordernum==null){machordernum="";}else{machordernum=machordernum.trim();}
    machordernum=Utils.pasteStr(machordernum);
    //初始化
    try
     {
        //创建返回对象
        hm=new HashMap();
        dbManipulation=new DBManipulation1("usr");

        //查找在数据库
        if(!machordernum.equals(""))
        {  
           // The correlated count(1) counts such requisitions. It comes back as text, so any value
           // other than "0" sets backstatus "2". Because of the supplier join, an order whose
           // supplier has no row in tba_splcod is reported as not found.
           strSql="select sp.c_splnam,mh.c_ex1,(select count(1) from tbs_drawoutdepoth as d where d.c_drawapplynum=mh.c_machordernum and isnull(d.c_status,'')!='0' and isnull(d.c_drawkind,'')='') as drawoutd,mh.c_wahnum,mh.c_machtype from tbs_machorderh as mh,tba_splcod as sp where sp.c_splnum=mh.c_splnum and isnull(mh.c_machordernum,'')='"+machordernum+"' "
                 +" and isnull(mh.c_status,'')='2' ";
           //执行SQL语句
           al_Tmp=dbManipulation.execSQL(strSql,5);
           Iterator it = al_Tmp.iterator();
           if (it.hasNext()) 
           {
             //找到符合条件的加工订单
		     while(it.hasNext())
		     {      
 		       al_Tmp2=(ArrayList)it.next();
               //外加工承包单位名称
		       if(al_Tmp2.get(0)==null){strsplnam="";}else{strsplnam=al_Tmp2.get(0).toString().trim();}
               //外加工承包单位代码
		       if(al_Tmp2.get(1)==null){strplantcod="";}else{strplantcod=al_Tmp2.get(1).toString().trim();}
               //判断是否有执行未执行的外加出库申请单
               if(al_Tmp2.get(2)==null){drawoutdflg="";}else{drawoutdflg=al_Tmp2.get(2).toString().trim();}
		       //出库仓库
               if(al_Tmp2.get(3)==null){strwahnum="";}else{strwahnum=al_Tmp2.get(3).toString().trim();}
               //加工类型
               if(al_Tmp2.get(4)==null){strmachtype="";}else{strmachtype=al_Tmp2.get(4).toString().trim();}
           	  
               ///已存在未作废的外加出库单时,返回状态2
		       if(!drawoutdflg.equals("0"))
		       {backstatus="2";}
		     }
           }
           else
	       { backstatus="1";}
        }
        
        ///放入HashMap对象中
        hm.put("strsplnam",strsplnam);
        hm.put("strplantcod",strplantcod);
        hm.put("strwahnum",strwahnum);
        hm.put("strmachtype",strmachtype);
        hm.put("backstatus",backstatus);
     }
     catch(Exception ex)
     {
        log.writeLog("ERROR","","","DrawOutstockBean","getOutProOutStcokInfoByMachnum","DrawOutstockBean--->getOutProOutStcokInfoByMachnum():异常--->"+"strSql="+strSql);          
        throw new EJBException(ex.getMessage());   
     }
     finally
     {
        try{dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->getOutProOutStcokInfoByMachnum():关闭数据库失败"+e.getMessage());}
     }
     return hm;
  }
  /*
  *功能:根据领用申请单号，获取领用出库明细
  *@param drawapplynum:领用申请单号
  *@param wahnum:入出库仓库,可以为""
  */
  public Vector getDrawOutdByDrawAppnum(String drawapplynum,String wahnum)
  {
    // Builds beans for the lines still open on an application. Each bean carries the remaining
    // quantity qty − drawqty and the remaining defective quantity disqty − drawdisqty, with nulls
    // counted as 0. A line with qty 10 and 4 already drawn yields qty 6; lines fully drawn on both
    // counts are left out.
    Vector vct=null;
    drawOutstockdBean drawoutstockd=null;
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="",seqno="",goonum="",goonam="",standard="",unit="",qty="",disqty="",remark="",strwahnum="";
    //判断参数不为空
    if(drawapplynum==null){drawapplynum="";}else{drawapplynum=drawapplynum.trim();}
    drawapplynum=Utils.pasteStr(drawapplynum);
    if(wahnum==null){wahnum="";}else{wahnum=wahnum.trim();}
    wahnum=Utils.pasteStr(wahnum);
    // The warehouse filter is optional and compares against the line's own c_wahnum.
    if(!wahnum.equals("")){strwahnum=" and d.c_wahnum='"+wahnum+"'";}
    //初始化
    try
     {
        //创建返回对象
        vct=new Vector();
        dbManipulation=new DBManipulation1("usr");

        //查找在数据库
        if(!drawapplynum.equals(""))
        {  
           // A line stays in the list while either count is short, so a line whose normal quantity
           // is fully drawn but whose defective quantity is not still appears, with qty 0.
           strSql="select d.c_seqno,d.c_goonum,d.c_goonam,d.c_standard,d.c_unit,(isnull(d.c_qty,0)-isnull(d.c_drawqty,0))as qty,d.c_remark,(isnull(d.c_disqty,0)-isnull(d.c_drawdisqty,0))as disqty "
                 +" from tbs_drawapplyd as d where isnull(d.c_drawapplynum,'')='"+drawapplynum+"' and (isnull(d.c_drawqty,0)<isnull(d.c_qty,0) or isnull(d.c_drawdisqty,0)<isnull(d.c_disqty,0)) "
                 +strwahnum;
           //执行SQL语句
           al_Tmp=dbManipulation.execSQL(strSql,8);
           Iterator it = al_Tmp.iterator();
		   while(it.hasNext()) 
		   {
		      //取出一行查询结果
         	  al_Tmp2=(ArrayList)it.next();
         	  //系统分录号
         	  if(al_Tmp2.get(0)==null){seqno="";}else{seqno=al_Tmp2.get(0).toString().trim();}
         	  //货号
         	  if(al_Tmp2.get(1)==null){goonum="";}else{goonum=al_Tmp2.get(1).toString().trim();}
         	  //货品名称
         	  if(al_Tmp2.get(2)==null){goonam="";}else{goonam=al_Tmp2.get(2).toString().trim();}
         	  //规格
         	  if(al_Tmp2.get(3)==null){standard="";}else{standard=al_Tmp2.get(3).toString().trim();}
         	  //单位
         	  if(al_Tmp2.get(4)==null){unit="";}else{unit=al_Tmp2.get(4).toString().trim();}
         	  //数量
         	  if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals(""))
         	  {qty="0";}
         	  else
			  {qty=al_Tmp2.get(5).toString().trim();}
         	  //备注
         	  if(al_Tmp2.get(6)==null){remark="";}else{remark=al_Tmp2.get(6).toString().trim();}
         	  //不良数量
         	  if(al_Tmp2.get(7)==null||al_Tmp2.get(7).toString().trim().equals(""))
         	  {disqty="0";}
         	  else
			  {disqty=al_Tmp2.get(7).toString().trim();}
              drawoutstockd=new drawOutstockdBean();
              drawoutstockd.setSeqno(seqno);
              drawoutstockd.setGoonum(goonum);
              drawoutstockd.setGoonam(goonam);
              drawoutstockd.setStandard(standard);
              drawoutstockd.setUnit(unit);
              drawoutstockd.setQty(qty);
              drawoutstockd.setDisqty(disqty);
              drawoutstockd.setRemark(remark);
              vct.add(drawoutstockd);
		   }
        }
     }
     catch(Exception ex)
     {
        log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutstockdByDrawoutnum","DrawOutstockBean--->getDrawOutstockdByDrawoutnum():异常--->"+"strSql="+strSql);          
        throw new EJBException(ex.getMessage());   
     }
     finally
     {
        try{dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->getDrawOutstockdByDrawoutnum():关闭数据库失败"+e.getMessage());}
     }
     return vct;
  }
  
  ///根据出库明细,更新仓库库存.
  /*
  *功能:执行出库单后按明细更新库存
  *@param wahnum仓库代码
  */
  public boolean updDrawOutstockForStock(String wahnum,Vector drawoutstockd,String recmrk)
  {
  	// Posts one stock movement per line through StockManagerBean.renewalStock with the given mark;
  	// callers in this class pass "O" when issuing and "OB" when restoring stock. Returns false
  	// when the warehouse is empty, the vector is null, or the vector is empty. No connection is
  	// opened here.
  	drawOutstockdBean drawoutstockdbean=null;
  	String goonum="",qty="",disqty="",remark="",price="";
  	boolean updflg=false;
    //判断参数不为空
    if(wahnum==null){wahnum="";}else{wahnum=wahnum.trim();}
    //初始化
    try
    {
      // The vector elements must be drawOutstockdBean objects, so type "O" callers first read the
      // stored lines back through getDrawOutstockdByDrawOutnum.
      if(!wahnum.equals("")&&drawoutstockd!=null)
      {
         for(int i=0;i<drawoutstockd.size();i++)
      	 { 
      	   drawoutstockdbean=new drawOutstockdBean();
      	   drawoutstockdbean=(drawOutstockdBean)drawoutstockd.get(i);
      	   goonum=drawoutstockdbean.getGoonum();
      	   qty=drawoutstockdbean.getQty();
      	   disqty=drawoutstockdbean.getDisqty();
      	   remark=drawoutstockdbean.getRemark();
      	   price=drawoutstockdbean.getPrice();
      	   
      	   if(goonum==null){goonum="";}else{goonum=goonum.trim();}
      	   if(qty==null||qty.equals("")){qty="0";}else{qty=qty.trim();}
      	   if(disqty==null||disqty.equals("")){disqty="0";}else{disqty=disqty.trim();}
      	   if(price==null||price.equals("")){price="0";}else{price=price.trim();}
      	   // A null remark is sent as "0" rather than as an empty string.
      	   if(remark==null){remark="0";}else{remark=remark.trim();}
      	   // Every line is posted even after an earlier failure, and the flag becomes the AND of
      	   // all results. For example, renewalStock results true, false, true leave the flag true
      	   // after the first line, then false, and still false after the third.
      	   updflg=stock.renewalStock(wahnum,goonum,"",qty,price,"",remark,recmrk,disqty) && (i == 0 || updflg);
  		 }
      }
    }
    catch(Exception ex)
    {
       log.writeLog("ERROR","","","DrawOutstockBean","updDrawOutstockForStock","DrawOutstockBean--->updDrawOutstockForStock():异常"+ex.getMessage());
       throw new EJBException(ex.getMessage());    
    }
    return updflg;
  }
  
  ///根据领用单单号,更新领用申请单实际领用数.
  /*
  *功能:执行出库单后更新领用单实际领用数
  *@param drawapplynum:领用申请单号
  *@param strsign:是否为红字冲单
  */
  public boolean updDrawOutDrawQty(String drawapplynum,Vector drawoutstockd,boolean strsign)
  {
  	// Recomputes, for each good on the given lines, how much of the application has been drawn. It
  	// sums all non-void requisitions linked to the application, optionally minus the lines' own
  	// quantities, then sets the application status from the result. An empty application number or
  	// a null vector changes nothing and returns true.
  	drawOutstockdBean drawoutstockdbean=null;
  	DBManipulation1 dbManipulation=null;
  	ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    String strSql="";
  	String goonum="",drawqty="",strdrawqty="",tmpdrawqty="",sumqty="";
  	String drawdisqty="",strdrawdisqty="",tmpdrawdisqty="",sumdisqty="";
  	boolean updflg=true;
  	boolean updflg2=true;
    //判断参数不为空
    if(drawapplynum==null){drawapplynum="";}else{drawapplynum=drawapplynum.trim();}
    drawapplynum=Utils.pasteStr(drawapplynum);
    //初始化
    try
    {
      dbManipulation=new DBManipulation1("usr");
      if(!drawapplynum.equals("")&&drawoutstockd!=null)
      {
         for(int i=0;i<drawoutstockd.size();i++)
      	 { 
      	   drawoutstockdbean=new drawOutstockdBean();
      	   drawoutstockdbean=(drawOutstockdBean)drawoutstockd.get(i);
      	   goonum=drawoutstockdbean.getGoonum();
      	   drawqty=drawoutstockdbean.getDrawqty();
      	   drawdisqty=drawoutstockdbean.getDrawdisqty();

      	   if(goonum==null){goonum="";}else{goonum=goonum.trim();}
      	   goonum=Utils.pasteStr(goonum);
      	   // Empty quantities count as 0, so the BigDecimal constructor below never receives an
      	   // empty string.
      	   if(drawqty==null||drawqty.equals("")){drawqty="0";}else{drawqty=drawqty.trim();}
      	   if(drawdisqty==null||drawdisqty.equals("")){drawdisqty="0";}else{drawdisqty=drawdisqty.trim();}
           //根据参数,判断是红字冲单还是蓝字
           if(strsign)
           {
              // With strsign, the line's quantities are appended as negative terms such as "-(4)";
              // toPlainString writes a value like 1E+1 as "10". These strings are not reset
              // between lines, and they stay empty when strsign is false.
              strdrawqty="-("+new BigDecimal(drawqty).toPlainString()+")";
              strdrawdisqty="-("+new BigDecimal(drawdisqty).toPlainString()+")";
           }
           //删选符合条件的外送加工出库
           strSql="select isnull(sum(dod.c_qty),0),isnull(sum(dod.c_disqty),0) "
                 +"from DBA.tbs_drawapplyd as dad, DBA.tbs_drawoutdepoth as doh,DBA.tbs_drawoutdepotd as dod "
                 +"where doh.c_drawoutindnum=dod.c_drawoutindnum and doh.c_drawapplynum=dad.c_drawapplynum "
                 +" and dod.c_goonum=dad.c_goonum and isnull(doh.c_status,'')!='0' "
                 +"and isnull(dad.c_drawapplynum,'')='"+drawapplynum+"' "
                 +" and isnull(dad.c_goonum,'')='"+goonum+"' ";
           // The sum covers every non-void header linked to the application and every line of that
           // good, so lines written earlier in the same save are already included. An aggregate
           // query without GROUP BY returns one row, so the update below runs for each line.
           al_Tmp = dbManipulation.execSQL(strSql,2);
           Iterator it = al_Tmp.iterator();
           if(it.hasNext()) 
           {
              //取出查询结果
         	  al_Tmp2=(ArrayList)it.next();
         	  //符合条件的所有出库数据加总
         	  if(al_Tmp2.get(0)==null){sumqty="0";}else{sumqty=al_Tmp2.get(0).toString().trim();}
         	  //不良数量
         	  if(al_Tmp2.get(1)==null){sumdisqty="0";}else{sumdisqty=al_Tmp2.get(1).toString().trim();}

              //将外送加工出库已领数量同步到外送加工领用申请单
              strSql="update DBA.tbs_drawapplyd set "
                   +"c_drawqty="+sumqty+strdrawqty+","
                   +"c_drawdisqty="+sumdisqty+strdrawdisqty+" "
                   +"where isnull(c_drawapplynum,'')='"+drawapplynum+"' "
                   +"and isnull(c_goonum,'')='"+goonum+"'";
              // The database evaluates the assignment, so "c_drawqty=10-(4)" stores 6. updflg is
              // overwritten for each line and reports the last line's update.
              updflg=dbManipulation.execUpdate(strSql);
           }
         }
         //判断领用申请单明细是否已全部领用
         strSql="select if((select count(1) from DBA.tbs_drawapplyd as dad1 "
               +"where dad1.c_drawapplynum=dh.c_drawapplynum and (isnull(dad1.c_qty,0)<=isnull(dad1.c_drawqty,0) and isnull(dad1.c_disqty,0)<=isnull(dad1.c_drawdisqty,0))) "
               +">=(select count(1) from DBA.tbs_drawapplyd as dad2 where dad2.c_drawapplynum=dh.c_drawapplynum) "
               +") then '1' else '0' endif "
               +"from DBA.tbs_drawapplyh as dh "
               +"where isnull(dh.c_status,'')!='0' and isnull(dh.c_status,'')!='1' "
               +"and isnull(dh.c_drawapplynum,'')='"+drawapplynum+"' "
               +"and (select sum(isnull(d.c_drawqty,0)) from DBA.tbs_drawapplyd as d where d.c_drawapplynum=dh.c_drawapplynum)>0 ";
          // The completion query yields '1' when every application line has drawqty ≥ qty and
          // drawdisqty ≥ disqty, and '0' otherwise. It returns a row only when the application is
          // neither void ('0') nor in entry ('1') and its lines have a positive drawn total.
          al_Tmp = dbManipulation.execSQL(strSql,1);
          Iterator it2 = al_Tmp.iterator();
          if(it2.hasNext())
          {
             al_Tmp2=(ArrayList)it2.next();
         	 //判断外加出库是否可结单
         	 if(al_Tmp2.get(0)==null){tmpdrawqty="";}else{tmpdrawqty=al_Tmp2.get(0).toString().trim();}
             // '1' marks the application fully drawn (status 5) and '0' partly drawn (status 3).
             // No row, which covers an application with nothing drawn as well as one in status 0
             // or 1, sets status 2.
             if(tmpdrawqty.equals("1"))
             {
                updflg2=drawapply.setDrawApplyStatus(drawapplynum,"5");
             }
             else if(tmpdrawqty.equals("0"))
             {updflg2=drawapply.setDrawApplyStatus(drawapplynum,"3");}
          }
          else
          {updflg2=drawapply.setDrawApplyStatus(drawapplynum,"2");}
      }
      if(!updflg||!updflg2){return false;}
    }
    catch(Exception ex)
    {
       log.writeLog("ERROR","","","DrawOutstockBean","updDrawOutDrawQty","DrawOutstockBean--->updDrawOutDrawQty():异常--->"+"strSql="+strSql);
       throw new EJBException(ex.getMessage());
    }
    finally
    {
       try{dbManipulation.disConnect();}catch(Exception e){System.out.println("DrawOutstockBean-->updDrawOutDrawQty():关闭数据库失败"+e.getMessage());}
    }
    return true;
  }


	/**
	 * Line-level list of ordinary requisitions (type 'I'), one row per line with 20 display
	 * values. The whole result is fetched and the page is cut out in memory. There is no ORDER BY,
	 * so row order is whatever the database returns.
	 */
	public HashMap searchAllDrawOut(String drawoutindnum, String drawapplynum, String bdate, String edate, String operator, String wahnum, String dptcod, String goods, int pageCount, int pageIndex, String usrid, String drawtype)
	{
		DBManipulation1 dbManipulation = null;
	    HashMap hm = null;
		ArrayList               al_Tmp = new ArrayList();
		ArrayList              al_Tmp1 = new ArrayList();
		ArrayList              al_Tmp2 = new ArrayList();
        ArrayList              al_Tmp3 = new ArrayList();
		ArrayList arraylist= new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strstfinfo = "",prmflg="",stfcod="",stfnam="",tbdate = "", tedate = "";
		Iterator it2 = null;
        Iterator it3 = null;
		int byear = 0, eyear =0;

		String strSql = "";
		int count=0;
		String strDrawoutnum = "";
		String strDrawapplynum = "";
		String strOperator = "";
		String strWahnum = "";
		String strDptcod = "";
		String strGoods = "";

		String strdrawoutindnum = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strstatus = "";
        String strrecdat = "";
        String strdrawapplynum = "";
        String strmanuordnum = "";
        String strwahnum = "";
        String strwahnam = "";
        String strplant = "";
        String strremark = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String qty = "";
        String disqty = "";
        String remark = "";
        String amt = "";

		try
		{
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			String datetime1 = "",datetimebefor="";
			// 默认查询最近30天
			if(bdate.equals("B")||edate.equals("E")){
				// bdate and edate must not be null. "B" in bdate or "E" in edate selects the
				// default window of the last 30 days up to today.
				java.util.Date date = new java.util.Date();
				datetime1 = (new Timestamp(date.getTime())).toString();
				datetime1 = datetime1.substring(0,10);
				long time = date.getTime();
				// 60*60*24*1000*30 = 2,592,000,000 ms, the same 30 days as in searchAllMachOut.
				// The long literals matter because that product exceeds the int maximum of
				// 2,147,483,647.
				Date dates = new Date(time- 60l*60l*24l*1000l*30l);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				datetimebefor= ffs.format(dates);
				bdate = datetimebefor;
				edate = datetime1;
			}

			// 非闰年输入2月29日时改为2月28日
			if(bdate!=null&&!(bdate.equals(""))){
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if(((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0)){
					System.out.println("DrawOutstockBean:searchAllDrawOut()-->提示:你输入的开始日期是润年,2月份是29天!");
				}
				else if(bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29"))
					bdate = bdate.trim().substring(0, 8).trim() + "28";
				tbdate = bdate.trim() + " 00:00:00.000";
		    }else{
		    	tbdate="1900-01-01";
		    }

		    if(edate!=null&&!(edate.equals(""))){
		    	eyear = Integer.parseInt(edate.trim().substring(0,4));
				if(((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0)){
					System.out.println("DrawOutstockBean:searchAllDrawOut()-->提示:你输入的结束日期是润年,2月份是29天!");
				}
				else if(edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29"))
					edate = edate.trim().substring(0, 8).trim() + "28";
				tedate = edate.trim() + " 23:59:59.000";
		    }else{
		    	tedate="3000-01-01";
		    }
		    // The date bounds are inlined into the SQL here rather than bound as parameters, so
		    // they also pass through specCharInSQL.
		    tbdate = Utils.specCharInSQL(tbdate);
		    tedate = Utils.specCharInSQL(tedate);

		    usrid = (usrid == null? "":usrid.trim());

			// drawtype only selects the rights module; the query itself always filters on type
			// 'I'. It must not be null.
			if(drawtype.equals("O")){
				vectorModprm = usrPrmSesEJB.getModprm(usrid, "Machout", tenantID);
			}else{
				vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0311", tenantID);
			}
			if(vectorModprm!=null && vectorModprm.size()>0)
			{
				prmflg = vectorModprm.get(5).toString();
				prmflg = (prmflg == null||prmflg.equals("") )?"F":prmflg.trim();
			}
			// 由usrid取出用户名和员工编号
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
			if(stfinf!=null&&stfinf.size()>0){
				stfnam = (stfinf.get(0) == null? "":stfinf.get(0).toString().trim());
				stfcod = (stfinf.get(1) == null? "":stfinf.get(1).toString().trim());
			}
			// 无系数权限时，按部门主管、仓库主管和操作员过滤
				if(prmflg.equals("F"))
				{
					// The same four scope variants as in searchAllMachOut, chosen by whether the
					// user directs any plant and any warehouse.
					strSql= "select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
					al_Tmp1 = dbManipulation.execSQL(strSql,1);
					strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
				    al_Tmp3 = dbManipulation.execSQL(strSql,1);
		            it2 = al_Tmp1.iterator();
		    		it3 = al_Tmp3.iterator();
		    		// 是部门主管
		    		if(it2.hasNext()){
		    			// 同时是仓库主管
		    			if(it3.hasNext()){
		    				strstfinfo = " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "+
										 "isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
										 "isnull(dh.c_operator,'')='"+stfcod+"') ";
		    			}else{
		    				strstfinfo = " and (isnull((select dah.c_plantcod from tbs_drawapplyh as dah where dah.c_drawapplynum=dh.c_drawapplynum),'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or isnull(dh.c_operator,'')='"+stfcod+"') ";
		    			}
		    		}
		    		// 不是部门主管时过滤主管仓库数据
		    		else{
		    			if(it3.hasNext()){

		    				strstfinfo = " and (isnull(dh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
							 			 "isnull(dh.c_operator,'')='"+stfcod+"') ";
		    			}else{
		    				strstfinfo = " and isnull(dh.c_operator,'')='"+stfcod+"' ";
		    			}
		    		}

				}

			// 处理单号为空的情况
			drawoutindnum = (drawoutindnum == null?"":drawoutindnum.trim());
			// 解决特殊字符问题
			drawoutindnum = Utils.pasteStr(drawoutindnum);
			drawoutindnum = Utils.specCharInSQL(drawoutindnum);
			// As in searchAllMachOut, document and application numbers match as substrings, while
			// operator and warehouse must match exactly.
			strDrawoutnum = (drawoutindnum.equals("")?"":" and isnull(dh.c_drawoutindnum,'') like '%"+drawoutindnum+"%' ");

			// 处理申请单号为空的情况
			drawapplynum = (drawapplynum == null?"":drawapplynum.trim());
			drawapplynum = Utils.pasteStr(drawapplynum);
			drawapplynum = Utils.specCharInSQL(drawapplynum);
			strDrawapplynum = (drawapplynum.equals("")?"":" and isnull(dh.c_drawapplynum,'') like '%"+drawapplynum+"%' ");

			// 处理操作员为空的情况
			operator = (operator == null?"":operator.trim());
	        operator = Utils.pasteStr(operator);
			operator = Utils.specCharInSQL(operator);
			strOperator = (operator.equals("")?"":" and isnull(dh.c_operator,'')='"+operator+"' ");

			// 处理仓库为空的情况
			wahnum = (wahnum == null?"":wahnum.trim());
			wahnum = Utils.pasteStr(wahnum);
			wahnum = Utils.specCharInSQL(wahnum);
			strWahnum = (wahnum.equals("")?"":" and isnull(dh.c_wahnum,'')='"+wahnum+"' ");

			// 处理部门为空的情况
			dptcod = (dptcod == null?"":dptcod.trim());
			dptcod = Utils.pasteStr(dptcod);
			dptcod = Utils.specCharInSQL(dptcod);
			// The department argument is matched against the linked application's c_plantcod, not
			// against the header's c_dptcod.
			strDptcod = (dptcod.equals("")?"":" and ((select 1 from tbs_drawapplyh as drh where drh.c_drawapplynum=dh.c_drawapplynum and isnull(drh.c_plantcod,'')='"+dptcod+"' )>0)");

			// 处理商品信息为空的情况
			goods = (goods == null?"":goods.trim());
			goods = Utils.pasteStr(goods);
			goods = Utils.specCharInSQL(goods);
			// As in searchAllMachOut, empty goods text keeps headers without lines through the *=
			// outer join, and non-empty text switches to an inner join restricted to matching
			// lines.
			strGoods = (goods.equals("")?" and dh.c_drawoutindnum *= isnull(dd.c_drawoutindnum,'') ":" and dh.c_drawoutindnum = isnull(dd.c_drawoutindnum,'') and (lower(isnull(dd.c_goonam,'')) like lower('%"+goods+"%') "+" or lower(isnull(dd.c_goonum,'')) like lower('%"+goods+"%') "+" or lower(isnull(dd.c_standard,'')) like lower('%"+goods+"%')) ");

			// The plant-name column joins the header's c_dptcod to tba_plantcod.c_plantcod.
			strSql = "select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as operatorman,dh.c_status,substring(dh.c_recdat,1,10),dh.c_drawapplynum,dh.c_manuordnum,dh.c_remark,dh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam,(select c_plantnam from tba_plantcod as pt where dh.c_dptcod=pt.c_plantcod) as plantnam,"+	"dd.c_goonum,dd.c_goonam,dd.c_standard,dd.c_unit,dd.c_qty,dd.c_remark,dd.c_amt,dd.c_disqty "	+	"from DBA.tbs_drawoutdepoth as dh , DBA.tbs_drawoutdepotd as dd where "+
					  "dh.c_recdat between '"+tbdate+"' and '"+tedate+"' "+
					  "and isnull(dh.c_drawtype,'') = 'I' "+
					  strDrawoutnum+
					  strDrawapplynum+
					  strOperator+
					  strWahnum+
					  strstfinfo+
					  strDptcod+
					  strGoods;

			// 20 columns are read; positions 0-11 are header values and 12-19 are line values, in
			// the order they are added to each output row.
			al_Tmp = dbManipulation.execSQL(strSql,20);

			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 =  (ArrayList)it.next();
				// 只取当前页的记录
				if(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){
					// Only rows inside the requested page, counting from 0, are converted; the
					// others only advance count.
					strdrawoutindnum = (al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim());
		            stroperatdate = ((al_Tmp2.get(1) == null)||(al_Tmp2.get(1).toString().trim().equals("1900-01-01"))?"":al_Tmp2.get(1).toString().trim());
		            stroperator = (al_Tmp2.get(2) == null?"":al_Tmp2.get(2).toString().trim());
		            stroperatorman = (al_Tmp2.get(3) == null?"":al_Tmp2.get(3).toString().trim());
		            // 单据状态
			        if(al_Tmp2.get(4)!=null&&!al_Tmp2.get(4).toString().trim().equals("")){
			        	switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())){
			        		case 0 : strstatus="作废";break;
			        		case 1 : strstatus="录入";break;
			        		case 2 : strstatus="确认";break;
			        		default : strstatus="录入";
			        	}
			        }else{
			        	strstatus="录入";
			        }
		            strrecdat = ((al_Tmp2.get(5) == null)||(al_Tmp2.get(5).toString().trim().equals("1900-01-01"))?"":al_Tmp2.get(5).toString().trim());
		            strdrawapplynum = (al_Tmp2.get(6) == null?"":al_Tmp2.get(6).toString().trim());
		         	strmanuordnum = (al_Tmp2.get(7) == null?"":al_Tmp2.get(7).toString().trim());
		            strremark = (al_Tmp2.get(8) == null?"":al_Tmp2.get(8).toString().trim());
		        	strwahnum = (al_Tmp2.get(9) == null?"":al_Tmp2.get(9).toString().trim());
		         	strwahnam = (al_Tmp2.get(10)==null?"":al_Tmp2.get(10).toString().trim());
		         	strplant = (al_Tmp2.get(11)==null?"":al_Tmp2.get(11).toString().trim());
		         	goonum = (al_Tmp2.get(12)==null?"":al_Tmp2.get(12).toString().trim());
		         	goonam = (al_Tmp2.get(13)==null?"":al_Tmp2.get(13).toString().trim());
		         	standard = (al_Tmp2.get(14)==null?"":al_Tmp2.get(14).toString().trim());
		         	unit = (al_Tmp2.get(15)==null?"":al_Tmp2.get(15).toString().trim());
		         	qty = (al_Tmp2.get(16)==null?"":al_Tmp2.get(16).toString().trim());
		         	remark = (al_Tmp2.get(17)==null?"":al_Tmp2.get(17).toString().trim());
		         	amt = (al_Tmp2.get(18)==null?"":al_Tmp2.get(18).toString().trim());
		         	disqty = (al_Tmp2.get(19)==null?"":al_Tmp2.get(19).toString().trim());

					al.add(strdrawoutindnum);
					al.add(stroperatdate);
					al.add(stroperator);
					al.add(stroperatorman);
					al.add(strstatus);
					al.add(strrecdat);
					al.add(strdrawapplynum);
					al.add(strmanuordnum);
					al.add(strremark);
					al.add(strwahnum);
					al.add(strwahnam);
					al.add(strplant);
					al.add(goonum);
					al.add(goonam);
					al.add(standard);
					al.add(unit);
					al.add(qty);
					al.add(remark);
					al.add(amt);
					al.add(disqty);
					arraylist.add(al);
				}
				count++;
			}
			hm.put("Record",arraylist);
            return hm;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR", "", "", "DrawOutstockBean", "searchAllDrawOut", "DrawOutstockBean--->searchAllDrawOut():异常--->strSql="+strSql);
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
				System.out.println("DrawOutstockBean-->searchAllDrawOut():关闭数据库失败"+e.getMessage());
			}
		}


	}
	
	/**
	 * 功能 返回出库申请单.
	 * @param usrid
	 * @param strwhere
	 * @return
	 */
	public HashMap getAllDrawApplyhInDrawOut(String usrid, String strwhere)
	{
		
		// Lists applications that can still be drawn against, confirmed ('2') or partly drawn
		// ('3'), for the requisition entry page. With scope flag "F", only applications whose
		// warehouse is directed by the user's staff code, or that the user operated, are returned.
		// The list is not paged.
		String strstatus = "";//状态
		String strstfcod = "";
		String prmflg = "";
		String stfcod = "";
		String strSql = "";
		HashMap hm = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList al = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		String strdrawapplynum = "";//领料申请单号
		String stroperatdate = ""; //操作日期
		String stroperatorcod = "";//操作人代码
		String stroperatorman = "";//操作人
		String strmanufactureordnum = "";//制令单号
		String strwahnum = ""; //仓库代码
		String strwahnam = ""; //仓库名称
		String strplantcod = "";//单别代码
		String strplantnam = "";//单别名称
		String strremark = "";//备注
			
		try
		{
			// 初始化HashMap,用来收集最终要返回的结果集
			hm = new HashMap();
			// 连接数据库
			dbManipulation = new DBManipulation1("usr");

			if (usrid == null)
			{
				usrid = "";
			}
			else
			{
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0311", tenantID);

			if ((vectorModprm != null) && (vectorModprm.size() > 0))
			{
				prmflg = vectorModprm.get(5).toString();

				if ((prmflg != null) && !prmflg.equals(""))
				{
					prmflg = prmflg.trim();
				}
				else
				{
					prmflg = "F";
				}
			}

			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
			if ((stfinf != null) && (stfinf.size() > 0))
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
			

			/**
			 * 判断用户权限
			 * 如果为F,就只能看见自己管理的仓库的
			 * 如果为T,就能查看所有的
			 */
			if (prmflg.equals("F"))
			{
				strstfcod = " and (isnull(d.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"
						+ stfcod
						+ "') or isnull(d.c_operatorcod,'')='"
						+ stfcod
						+ "') ";
			}

			// strwhere is appended verbatim after the conditions, so it must start with ORDER BY
			// or something else valid in that position. The default is newest operation date
			// first, then number descending.
			if ((strwhere != null) && !strwhere.equals(""))
			{
				strwhere = strwhere.trim();
			}
			else
			{
				strwhere = " order by d.c_operatdate desc,d.c_drawapplynum desc";
			}
			// 查询SQL 
			strSql = "select d.c_drawapplynum,"     //领料申请单号
					+ "substring(d.c_operatdate,1,10),"   //操作日期
					+ "d.c_operatorcod," //操作人代码
					+ "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = d.c_operatorcod) as operatorman,"   //操作人 
					+ "d.c_status,"   //状态
					+ "d.c_wahnum," //仓库代码
					+ "(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = d.c_wahnum) as wahnam," //仓库名称
					+ "d.c_plantcod," // 单别代码
					+ "(select pcd.c_plantnam from tba_plantcod as pcd where d.c_plantcod = pcd.c_plantcod) as plantnam," //单别名称
					+ "d.c_remark," //备注
					+ "c_manufactureordnum "  //制令单号
					+ " from DBA.tbs_drawapplyh as d "
					+ "where (isnull(d.c_status,'')='2' or isnull(d.c_status,'')='3') " //确认和部分领用
					+ strstfcod + strwhere;

			// 取得SQL的查询结果
			al_Tmp = dbManipulation.execSQL(strSql, 11);

			
			for (Iterator it = al_Tmp.iterator(); it.hasNext();)
			{
				al = new ArrayList();

				al_Tmp2 = (ArrayList) it.next();
				
				if(al_Tmp2.get(0)==null)
				{
					strdrawapplynum = "";
				}
				else
				{
					strdrawapplynum = al_Tmp2.get(0).toString().trim();
				}
				
				if((al_Tmp2.get(1) == null)||(al_Tmp2.get(1).toString().trim().equals("1900-01-01")))
				{
					stroperatdate = "";
				}
				else
				{
					stroperatdate = al_Tmp2.get(1).toString().trim();
				}
				
				if(al_Tmp2.get(2)==null)
				{
					stroperatorcod = "";
				}
				else
				{
					stroperatorcod = al_Tmp2.get(2).toString().trim();
				}
				
				if(al_Tmp2.get(3)==null)
				{
					stroperatorman = "";
				}else
				{
					stroperatorman = al_Tmp2.get(3).toString().trim();
				}
				
				
				//根据数组中的状态标志转换成中文状态 
				if ((al_Tmp2.get(4) == null) || al_Tmp2.get(4).toString().trim().equals(""))
				{
					strstatus = "录入";
				}
				else
				{
					// Besides the header codes, this mapping knows 3 (部分领用) and 5 (已领用), the
					// statuses updDrawOutDrawQty sets for partly and fully drawn applications.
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
							strstatus = "部分领用";

							break;					

						case 5:
							strstatus = "已领用";

							break;
							
						default:
							strstatus = "录入";

					}
				}								
				
				if(al_Tmp2.get(5)==null)
				{
					strwahnum = "";
				}
				else
				{
					strwahnum = al_Tmp2.get(5).toString().trim();
				}
				
				if(al_Tmp2.get(6)==null)
				{
					strwahnam = "";
				}
				else
				{
					strwahnam=al_Tmp2.get(6).toString().trim();
				}
				
				if(al_Tmp2.get(7)==null)
				{
					strplantcod = "";
				}
				else
				{
					strplantcod=al_Tmp2.get(7).toString().trim();
				}
				
				if(al_Tmp2.get(8)==null)
				{
					strplantnam = "";
				}
				else
				{
					strplantnam=al_Tmp2.get(8).toString().trim();
				}
				
				if(al_Tmp2.get(9)==null)
				{
					strremark = "";
				}
				else
				{
					strremark=al_Tmp2.get(9).toString().trim();
				}
				
				// The remark is passed through Utils.specialReal and then Utils.pasteStr before it
				// is added to the row.
				strremark=Utils.specialReal(strremark);
				strremark=Utils.pasteStr(strremark);
				
				if(al_Tmp2.get(10)==null)
				{
					strmanufactureordnum="";
				}
				else
				{
					strmanufactureordnum=al_Tmp2.get(10).toString().trim();
				}
				

				

				al.add(strdrawapplynum);
				al.add(stroperatdate);
				al.add(stroperatorcod);
				al.add(stroperatorman);
				al.add(strstatus);
				al.add(strwahnum);
				al.add(strwahnam);
				al.add(strplantcod);
				al.add(strplantnam);
				al.add(strremark);
				al.add(strmanufactureordnum);
				
				arraylist.add(al);
						
			}

			hm.put("Record", arraylist);

			return hm;
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "DrawOutstockBean",
					"getAllDrawApplyhInDrawOut",
					"DrawOutstockBean--->getAllDrawApplyhInDrawOut():异常--->"
							+ "strSql=" + strSql);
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
				System.out.println("DrawOutstockBean-->getAllDrawApplyhInDrawOut():关闭数据库失败"
						+ e.getMessage());
			}
		}
	}
	
	
	/**
	 * 功能：返回制造单主档信息(用于外发出库)
	 * 
	 * @param usrid
	 * @param strwhere
	 * @param colnum_sql
	 * @param colid
	 * @param sort
	 * @param colname
	 * @param search
	 * @return HashMap 同时附带记录总数到map中
	 */
	public HashMap getAllOutProcTskhInOutProOutStock(String usrid,
			String strwhere, String[] colnum_sql, String colid, String sort,
			String colname, String search)
	{
		// Lists machine orders with status '2', '3' or '8' that still have issue items not covered
		// by a non-void requisition with empty draw kind, or that have no issue items at all. The
		// select list is colnum_sql, so each row holds exactly those columns in that order, with
		// the status converted to a label in the user's language. allCount is the row count, since
		// nothing is paged.
		String strTmp = "";
		String prmflg = "";
		String stfcod = "";
		String stfnam = "";
		String wahnum = "";
		String viewman = "";
		String[] strviewman = {};
		String strSql = "";
		HashMap hm = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al = new ArrayList();
		ArrayList al2 = new ArrayList();
		ArrayList stfinf = new ArrayList();
		Vector vectorModprm = null;
		
		String strstfinfo = "";
		int count = 0;
		Vector vct = new Vector();
		String strwhere1 = "";
		String language = "zh-cn";
		String colnum = "";
		try
		{
			// 初始化HashMap
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			// The language option is read for tenant "DBA", whatever tenant this bean was built
			// with.
			language = optSesEJB.getOptUsrSet("DBA", usrid, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
			
			// 动态组合SQL
			if (colnum_sql != null)
			{
				// The column expressions are joined with commas and the trailing comma is removed.
				// colnum_sql must not be null here, because its length is used for execSQL further
				// down.
				for (int i = 0; i < colnum_sql.length; i++)
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			}

			if (colnum.lastIndexOf(",") != -1)
			{
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			
			
			if (usrid == null)
			{
				usrid = "";
			}
			else
			{
				usrid = usrid.trim();
			}
			vectorModprm = usrPrmSesEJB.getModprm(usrid, "Machout", tenantID);

			if ((vectorModprm != null) && (vectorModprm.size() > 0))
			{
				prmflg = vectorModprm.get(5).toString();

				if ((prmflg != null) && !prmflg.equals(""))
				{
					prmflg = prmflg.trim();
				}
				else
				{
					prmflg = "F";
				}
			}
						
			stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));

			if ((stfinf != null) && (stfinf.size() > 0))
			{
				if (stfinf.get(0) == null)
				{
					stfnam = "";
				}
				else
				{
					stfnam = stfinf.get(0).toString().trim();
				}

				if (stfinf.get(1) == null)
				{
					stfcod = "";
				}
				else
				{
					stfcod = stfinf.get(1).toString().trim();
				}
			}

			/**
			 判断用户权限，
			 如果为F,就只能看见自己管理的单据的
			 如果为T,就能查看所有的
			 */ 
			if (prmflg.equals("F"))
			{
				// All warehouses are read with their c_viewman list, to collect the ones the
				// caller may view.
				strSql = "select c_viewman,c_wahnum from tba_wahset ";
				al_Tmp1 = dbManipulation.execSQL(strSql, 2);
				
				strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
				al_Tmp3 = dbManipulation.execSQL(strSql, 1);

				for (Iterator it2 = al_Tmp1.iterator(); it2.hasNext();)
				{
					al2 = (ArrayList) it2.next();

					 // c_viewman holds comma-separated user ids. Each warehouse listing the caller
					 // is added as a quoted code followed by a comma: rows ("u1,u2", W01) and
					 // ("u3", W02) with usrid u2 give 'W01',.
					 if((al2.get(0)!=null) && !al2.get(0).equals(""))
	                  {
	                      viewman = al2.get(0).toString().trim();
	                      strviewman = viewman.split(",");
	                      for(int i=0;i<strviewman.length;i++){ 
	                    	  if(usrid.equals(strviewman[i]))
	                          {
	                    		  wahnum = wahnum + "'" + al2.get(1).toString().trim() + "',";
	                    	  }
	                      }
					 }
				}	
				// The trailing comma is dropped. When no warehouse matched, wahnum becomes '' so
				// the IN list still parses and matches only an empty warehouse code.
				if(wahnum.length()>1)
				{
					wahnum = wahnum.substring(0,wahnum.length()-1).trim();		
				}	              
				else
    	        {
					wahnum = "''";
    	       	}
				
				// This loop runs at most once. If the user directs any warehouse by name, the
				// clause is "directed warehouses or own documents" and the viewer list is not
				// used; otherwise the viewer warehouses collected above are combined with own
				// documents.
				for(Iterator it3 = al_Tmp3.iterator(); it3.hasNext();)
                {
                     strstfinfo = " and (isnull(m.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  isnull(m.c_operator,'')='"+stfcod+"') ";
                     break;
                }
				if("".equals(strstfinfo))
                {
                    strstfinfo = " and (isnull(m.c_operator,'')='"+stfcod+"' or isnull(m.c_wahnum,'') in ("+wahnum+"))";
                }
			}
			
			
			if (search != null && !search.equals(""))
			{
				// Search text is applied only when the chosen column is c_machordernum; for any
				// other column the search is left out, and a null or empty search clears
				// strwhere1.
				if("c_machordernum".equals(colname))
				{
					// 单引号转义，防止SQL注入
					strwhere1 = " and upper(m." + colname + ") like upper('%" + search.replace("'", "''")
							+ "%')";
				}

			}
			else
			{
				strwhere1 = "";
			}
			
			// A sort column is used only when it consists of word characters and is not the action
			// column c_edit; otherwise orders are sorted by operation date and number.
			// Display-name columns map to their select aliases, and everything else is prefixed
			// with m.
			if ((colid == null) || colid.equals("") || "c_edit".equals(colid) || !colid.matches("\\w+"))
			{
				colid = "m.c_operatdate,m.c_machordernum";
			}
			else
			{
				if ("c_operatorman".equals(colid))
				{
					colid = "operatorman";
				}
				else if("c_splnam".equals(colid))
				{
					colid = "splnam";
				}
				else if("c_ex1nam".equals(colid))
				{
					colid = "ex1nam";
	            }
				else if("c_wahnam".equals(colid))
	            {
	                colid = "wahnam";
	            }
	            else
	            {
					colid = "m." + colid.trim();
	            }
					
			}
			
			// A null sort gives descending; otherwise only "des" or "dsc" select descending, and
			// any other value selects ascending.
			if (sort == null)
			{
				sort = " desc";
			}
			else
			{
				if(sort.equals("des") || sort.equals("dsc"))
				{
					sort = " desc";
				}
				else
				{
					sort = " asc";
				}
			}

			// The inner count takes the issue item numbers of the order that do not appear among
			// the goods of its non-void requisitions with empty draw kind; a non-zero count means
			// something is still to be issued. The second branch keeps orders that have no issue
			// items at all.
			strSql = "select "+colnum+" from DBA.tbs_machorderh as m "
					+ " where isnull(m.c_status,'') in ('2','3','8') and "
					+ "( (SELECT count(T1.c_songoonum) FROM  (select ms.c_songoonum " //发料单号
					+ " from tbs_machorderd_songoo as ms "
					+ " where ms.c_machordernum =m.c_machordernum )" 
					+ " T1 WHERE T1.c_songoonum NOT IN("
					+ " select distinct(c_goonum) from DBA.tbs_drawoutdepoth as drph,tbs_drawoutdepotd  drpd "
					+ " where drph.c_drawapplynum=m.c_machordernum and " 
					+ "drph.c_drawoutindnum=drpd.c_drawoutindnum "
					+ " and isnull(drph.c_status,'')!='0' and isnull(drph.c_drawkind,'')='')) !=0 or "
					+ " (select count(ms.c_songoonum) as A from tbs_machorderd_songoo as ms "
					+ " where ms.c_machordernum =m.c_machordernum) =0  ) "
					
					+ strstfinfo
					+ strwhere1
					+ " order by "
					+ colid
					+ sort;

			// The column count passed to execSQL is colnum_sql.length, so each returned row has
			// exactly one value per requested expression.
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
			
 
			for (Iterator it = al_Tmp.iterator(); it.hasNext();)
			{
				// 初始化ArrayList al,用来收集每一条数据，并且按照用户定义的顺序来放置
				strTmp = "";
				al = new ArrayList();

				// al_Tmp2用来存放单条数据的ArrayList
				al_Tmp2 = (ArrayList) it.next();

				// 根据客户页面上传的colnum_sql逐列来放置结果
				for (int i = 0; i < colnum_sql.length; i++)
				{
					// strTmp用来存放单条数据中的每列，null转为空串

					strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i)
							.toString().trim();

					// The status column must hold a number, otherwise parseInt throws. Codes 0, 1,
					// 2 and 8 have labels, and anything else is shown as input.
					if ("m.c_status".equals(colnum_sql[i]))
					{
						switch (Integer.parseInt(al_Tmp2.get(i).toString()
								.trim()))
						{
							case 0:
								if(language.equals("en-us"))
								{
									strTmp = "Invalid";

								}
								else
								{
									strTmp = "作废";
								}
								
								break;

							case 1:
								if(language.equals("en-us"))
								{
									strTmp = "Input";

								}
								else
								{
									strTmp = "录入";
								}
								
								break;
								
							case 2:
								if(language.equals("en-us"))
								{
									strTmp = "Confirm";
								}
								else
								{
									strTmp = "确认";
								}
								
								break;
							case 8:
								if(language.equals("en-us"))
								{
									strTmp = "Approval";
								}
								else
								{
									strTmp = "审批通过";
								}
								
								break;
								
							default:
								if(language.equals("en-us"))
								{
									strTmp = "Input";

								}
								else
								{
									strTmp = "录入";
								}
								
						}
					}

					al.add(strTmp);
				}

				vct.add(al);
				count++;
			}
			hm.put("vct", vct);
			hm.put("allCount", String.valueOf(count));

			return hm;
		}
		catch (Exception ex)
		{
			log
					.writeLog(
							"ERROR",
							"",
							"",
							"DrawOutstockBean",
							"getAllOutProcTskhInOutProOutStock",
							"DrawOutstockBean--->getAllOutProcTskhInOutProOutStock():异常--->"
									+ "strSql=" + strSql);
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
				System.out
						.println("DrawOutstockBean-->getAllOutProcTskhInOutProOutStock():关闭数据库失败"
								+ e.getMessage());
			}
		}
	}
  public HashMap getOneDrawOutstockhprint(String drawoutindnum,String drawtype) {
    // Header print data. Record is a list holding one list of nine values (receipt date, draw
    // person, warehouse keeper, supplier, plant name, remark, number, production order,
    // application number), or an empty list when no header matches. gethprint returns the same
    // values flat, plus warehouse name and operator name.
    DBManipulation1 dbm = null;
    drawOutstockhBean te = null;
    String colnums = "";
    java.util.HashMap hs = new java.util.HashMap();
    java.util.ArrayList vlist = new java.util.ArrayList();
    java.util.ArrayList vlist_sub = new java.util.ArrayList();
    java.util.ArrayList vlist_sub_sub = new java.util.ArrayList();
    StringBuffer sql_tmp = new StringBuffer();
    String sqlsub="";
    String operatdate="";
    String operator="";
    String operatorman="";
    String recdat="";
    String manuordnum="";
    String wahman="";
    String wahnum="";
    String wahnam="";
    String drawapplynum="";
    String drawnam="";
    String apppsn="";
    String remark="";
    String dptcod="";
    String status="";
    String splnam="";//供应商
    String plantcod="";//生产中心
    try {
      dbm = new DBManipulation1("usr");
      te = new drawOutstockhBean();
      if (drawoutindnum==null) drawoutindnum="";
      else drawoutindnum =drawoutindnum.trim();
      drawoutindnum = common.utils.Utils.pasteStr(drawoutindnum);
      // An empty type defaults to "I". The plant name comes from the machine order for type "O"
      // and from the application otherwise.
      if(drawtype!=null && !drawtype.equals("")) drawtype =drawtype.trim();
      else drawtype="I";
      if(drawtype.equals("O")){
          sqlsub=",(select p.c_plantnam from tbs_machorderh as mh,tba_plantcod as p where mh.c_machordernum=dh.c_drawapplynum and mh.c_ex1=p.c_plantcod) as plantcod  ";//生产中心
      }else{
          sqlsub=",(select p.c_plantnam from tbs_drawapplyh as da,tba_plantcod as p where da.c_drawapplynum=dh.c_drawapplynum and da.c_plantcod=p.c_plantcod) as plantcod ";//生产中心
      }
       sql_tmp.append("select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator) as operatorman,substring(dh.c_recdat,1,10),dh.c_status,dh.c_manuordnum,dh.c_remark,dh.c_wahman,dh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where dh.c_wahnum = wt.c_wahnum) as wahnam,dh.c_drawapplynum,dh.c_apppsn,dh.c_drawnam,dh.c_dptcod,dh.c_splnam");
      sql_tmp.append(sqlsub).append(" from DBA.tbs_drawoutdepoth as dh ");
      sql_tmp.append("where isnull(dh.c_drawoutindnum,'")
          .append("')='").append(drawoutindnum).append("' and isnull(dh.c_drawtype,'")
          .append("')='").append(common.utils.Utils.pasteStr(drawtype)).append("'");
      // The select yields 17 columns, matching the count passed to execSQL; only the first
      // matching header row is converted.
      vlist = dbm.execSQL(sql_tmp.toString(), 17);
      ArrayList tmp = new ArrayList();
      // only the first matching header row is used
      Iterator ite = vlist.iterator();
      if (ite.hasNext()) {
        vlist_sub = (ArrayList) ite.next();
        if(vlist_sub.get(1)==null || vlist_sub.get(1).toString().trim().equals("1900-01-01")) operatdate="";
        else operatdate = vlist_sub.get(1).toString().trim();
        if(vlist_sub.get(2)==null) operator="";
        else operator = vlist_sub.get(2).toString().trim();
        if(vlist_sub.get(3)==null) operatorman="";
        else operatorman = vlist_sub.get(3).toString().trim();
        if(vlist_sub.get(4)==null || vlist_sub.get(4).toString().trim().equals("1900-01-01")) recdat="";
        else recdat = vlist_sub.get(4).toString().trim();
        if(vlist_sub.get(5)==null ) status="";
        else status = vlist_sub.get(5).toString().trim();
        if(vlist_sub.get(6)==null ) manuordnum="";
        else manuordnum = vlist_sub.get(6).toString().trim();
        manuordnum = common.utils.Utils.ProcQuotForPage(manuordnum);
        if(vlist_sub.get(7)==null) remark="";
        else remark = vlist_sub.get(7).toString().trim();
        remark = common.utils.Utils.ProcQuotForPage(remark);
        if(vlist_sub.get(8)==null) wahman="";
        else wahman = vlist_sub.get(8).toString().trim();
        wahman = common.utils.Utils.ProcQuotForPage(wahman);
        if(vlist_sub.get(9)==null) wahnum="";
        else wahnum = vlist_sub.get(9).toString().trim();
        wahnum = common.utils.Utils.ProcQuotForPage(wahnum);
        if(vlist_sub.get(10)==null) wahnam="";
        else wahnam = vlist_sub.get(10).toString().trim();
        wahnam=common.utils.Utils.ProcQuotForPage(wahnam);
        if(vlist_sub.get(11)==null) drawapplynum="";
        else drawapplynum = vlist_sub.get(11).toString().trim();
        drawapplynum=common.utils.Utils.ProcQuotForPage(drawapplynum);
        if(vlist_sub.get(12)==null) apppsn="";
        else apppsn = vlist_sub.get(12).toString().trim();
        apppsn=common.utils.Utils.ProcQuotForPage(apppsn);
        if(vlist_sub.get(13)==null) drawnam="";
        else drawnam = vlist_sub.get(13).toString().trim();
        drawnam=common.utils.Utils.ProcQuotForPage(drawnam);
        if(vlist_sub.get(14)==null) dptcod="";
        else dptcod = vlist_sub.get(14).toString().trim();
        dptcod=common.utils.Utils.ProcQuotForPage(dptcod);
        if(vlist_sub.get(15)==null) splnam="";
        else splnam = vlist_sub.get(15).toString().trim();
        splnam=common.utils.Utils.ProcQuotForPage(splnam);
        if(vlist_sub.get(16)==null) plantcod="";
        else plantcod = vlist_sub.get(16).toString().trim();
        plantcod=common.utils.Utils.ProcQuotForPage(plantcod);
        // The order of these adds must match colnums below, because callers pair values and names
        // by position.
        tmp.add(recdat);
        tmp.add(drawnam);
        tmp.add(wahman);
        tmp.add(splnam);
        tmp.add(plantcod);
        tmp.add(remark);
        tmp.add(drawoutindnum);
        tmp.add(manuordnum);
        tmp.add(drawapplynum);
        vlist_sub_sub.add(tmp);
      }
      colnums="recdat,drawnam,wahman,splnam,plantcod,remark,drawoutindnum,manuordnum,drawapplynum";
      hs.put("Record",vlist_sub_sub);
      hs.put("columns", colnums);
      return hs;
    }
    catch (Exception ex) {
      log.writeLog("ERROR","","","DrawOutstockBean","getOneDrawOutstockhprint","DrawOutstockBean--->getOneDrawOutstockhprint():异常--->strSql="+sql_tmp.toString());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbm.disConnect();
      }
      catch (Exception el) {
        System.out.println("DrawOutstockBean-->getOneDrawOutstockhprint():关闭数据库失败" + el.getMessage());
      }
    }
  }
  public HashMap gethprint(String drawoutindnum,String drawtype) {
    // Flat variant of getOneDrawOutstockhprint used by getDrawOutstockprint. Record is a single
    // list of eleven header values in the order given by colnums, or an empty list when the header
    // is not found, and columns names them.
    DBManipulation1 dbm = null;
    drawOutstockhBean te = null;
    String colnums = "";
    java.util.HashMap maplist = new java.util.HashMap();
    java.util.ArrayList vlist = new java.util.ArrayList();
    java.util.ArrayList vlist_sub = new java.util.ArrayList();
    java.util.ArrayList vlist_sub_sub = new java.util.ArrayList();
    StringBuffer sql_tmp = new StringBuffer();
    String sqlsub="";
    String operatdate="";
    String operator="";
    String operatorman="";
    String recdat="";
    String manuordnum="";
    String wahman="";
    String wahnum="";
    String wahnam="";
    String drawapplynum="";
    String drawnam="";
    String apppsn="";
    String remark="";
    String dptcod="";
    String status="";
    String splnam="";//供应商
    String plantcod="";//生产中心
    try {
      dbm = new DBManipulation1("usr");
      te = new drawOutstockhBean();
      if (drawoutindnum==null) drawoutindnum="";
      else drawoutindnum =drawoutindnum.trim();
      drawoutindnum = common.utils.Utils.pasteStr(drawoutindnum);
      if(drawtype!=null && !drawtype.equals("")) drawtype =drawtype.trim();
      else drawtype="I";
      if(drawtype.equals("O")){
          sqlsub=",(select p.c_plantnam from tbs_machorderh as mh,tba_plantcod as p where mh.c_machordernum=dh.c_drawapplynum and mh.c_ex1=p.c_plantcod) as plantcod  ";//生产中心
      }else{
          sqlsub=",(select p.c_plantnam from tbs_drawapplyh as da,tba_plantcod as p where da.c_drawapplynum=dh.c_drawapplynum and da.c_plantcod=p.c_plantcod) as plantcod ";//生产中心
      }
       sql_tmp.append("select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator) as operatorman,substring(dh.c_recdat,1,10),dh.c_status,dh.c_manuordnum,dh.c_remark,dh.c_wahman,dh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where dh.c_wahnum = wt.c_wahnum) as wahnam,dh.c_drawapplynum,dh.c_apppsn,dh.c_drawnam,dh.c_dptcod,dh.c_splnam");
      sql_tmp.append(sqlsub).append(" from DBA.tbs_drawoutdepoth as dh ");
      sql_tmp.append("where isnull(dh.c_drawoutindnum,'")
          .append("')='").append(drawoutindnum).append("' and isnull(dh.c_drawtype,'")
          .append("')='").append(common.utils.Utils.pasteStr(drawtype)).append("'");
      vlist = dbm.execSQL(sql_tmp.toString(), 17);
      // only the first matching header row is used
      Iterator ite = vlist.iterator();
      if (ite.hasNext()) {
        vlist_sub = (ArrayList) ite.next();
        if(vlist_sub.get(1)==null || vlist_sub.get(1).toString().trim().equals("1900-01-01")) operatdate="";
        else operatdate = vlist_sub.get(1).toString().trim();
        if(vlist_sub.get(2)==null) operator="";
        else operator = vlist_sub.get(2).toString().trim();
        if(vlist_sub.get(3)==null) operatorman="";
        else operatorman = vlist_sub.get(3).toString().trim();
        if(vlist_sub.get(4)==null || vlist_sub.get(4).toString().trim().equals("1900-01-01")) recdat="";
        else recdat = vlist_sub.get(4).toString().trim();
        if(vlist_sub.get(5)==null ) status="";
        else status = vlist_sub.get(5).toString().trim();
        if(vlist_sub.get(6)==null ) manuordnum="";
        else manuordnum = vlist_sub.get(6).toString().trim();
        manuordnum = common.utils.Utils.ProcQuotForPage(manuordnum);
        if(vlist_sub.get(7)==null) remark="";
        else remark = vlist_sub.get(7).toString().trim();
        remark = common.utils.Utils.ProcQuotForPage(remark);
        if(vlist_sub.get(8)==null) wahman="";
        else wahman = vlist_sub.get(8).toString().trim();
        wahman = common.utils.Utils.ProcQuotForPage(wahman);
        if(vlist_sub.get(9)==null) wahnum="";
        else wahnum = vlist_sub.get(9).toString().trim();
        wahnum = common.utils.Utils.ProcQuotForPage(wahnum);
        if(vlist_sub.get(10)==null) wahnam="";
        else wahnam = vlist_sub.get(10).toString().trim();
        wahnam=common.utils.Utils.ProcQuotForPage(wahnam);
        if(vlist_sub.get(11)==null) drawapplynum="";
        else drawapplynum = vlist_sub.get(11).toString().trim();
        drawapplynum=common.utils.Utils.ProcQuotForPage(drawapplynum);
        if(vlist_sub.get(12)==null) apppsn="";
        else apppsn = vlist_sub.get(12).toString().trim();
        apppsn=common.utils.Utils.ProcQuotForPage(apppsn);
        if(vlist_sub.get(13)==null) drawnam="";
        else drawnam = vlist_sub.get(13).toString().trim();
        drawnam=common.utils.Utils.ProcQuotForPage(drawnam);
        if(vlist_sub.get(14)==null) dptcod="";
        else dptcod = vlist_sub.get(14).toString().trim();
        dptcod=common.utils.Utils.ProcQuotForPage(dptcod);
        if(vlist_sub.get(15)==null) splnam="";
        else splnam = vlist_sub.get(15).toString().trim();
        splnam=common.utils.Utils.ProcQuotForPage(splnam);
        if(vlist_sub.get(16)==null) plantcod="";
        else plantcod = vlist_sub.get(16).toString().trim();
        plantcod=common.utils.Utils.ProcQuotForPage(plantcod);
        // The order of these adds must stay in step with colnums below, because
        // getDrawOutstockprint copies this list into every printed row.
        vlist_sub_sub.add(recdat);
        vlist_sub_sub.add(drawnam);
        vlist_sub_sub.add(wahman);
        vlist_sub_sub.add(splnam);
        vlist_sub_sub.add(plantcod);
        vlist_sub_sub.add(remark);
        vlist_sub_sub.add(drawoutindnum);
        vlist_sub_sub.add(manuordnum);
        vlist_sub_sub.add(drawapplynum);
        vlist_sub_sub.add(wahnam);
        vlist_sub_sub.add(operatorman);
      }
      colnums="recdat,drawnam,wahman,splnam,plantcod,remark,drawoutindnum,manuordnum,drawapplynum,wahnam,operatorman";
      maplist.put("Record",vlist_sub_sub);
      maplist.put("columns", colnums);
      return maplist;
    }
    catch (Exception ex) {
      log.writeLog("ERROR","","","DrawOutstockBean","getOneDrawOutstockhprint","DrawOutstockBean--->getOneDrawOutstockhprint():异常--->strSql="+sql_tmp.toString());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbm.disConnect();
      }
      catch (Exception el) {
        System.out.println("DrawOutstockBean-->getOneDrawOutstockhprint():关闭数据库失败" + el.getMessage());
      }
    }
  }
  /**
   * Line print data: seven values per line (goods number, name, unit, quantity, price, amount,
   * remark) under Record. An empty number yields an empty Record, never null.
   */
  public HashMap getDrawOutstockdByDrawOutnumprint(String drawoutindnum){
    Vector vt = null;
    drawOutstockdBean tp = null;
    DBManipulation1 dbm = null;
    String colnums = "";
    java.util.HashMap maplist = new java.util.HashMap();
    java.util.ArrayList vlist = new java.util.ArrayList();
    java.util.ArrayList vlist_sub = new java.util.ArrayList();
    java.util.ArrayList vlist_sub_sub = new java.util.ArrayList();
    String sql_tmp = "";
    String seqno="";
    String goonum="";
    String goonam="";
    String standard="";
    String unit="";
    String price="";
    String qty="";
    String amt="";
    String remark="";
    if (drawoutindnum==null) drawoutindnum="";
    else drawoutindnum =drawoutindnum.trim();
    drawoutindnum = common.utils.Utils.pasteStr(drawoutindnum);
    try {
      dbm = new DBManipulation1("usr");
      if (!drawoutindnum.equals("")) {
        vt = new Vector();
        sql_tmp="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt  from tbs_drawoutdepotd where isnull(c_drawoutindnum,'')='"+drawoutindnum+"'";
        vlist = dbm.execSQL(sql_tmp, 9);
        for (Iterator it = vlist.iterator(); it.hasNext(); ) {
          vlist_sub = (ArrayList) it.next();
          java.util.ArrayList tmp = new java.util.ArrayList();
          if (vlist_sub.get(0)==null) seqno="";
          else seqno =vlist_sub.get(0).toString().trim();
          if (vlist_sub.get(1)==null) goonum="";
          else goonum =vlist_sub.get(1).toString().trim();
          if (vlist_sub.get(2)==null) goonam="";
          else goonam =vlist_sub.get(2).toString().trim();
          if (vlist_sub.get(3)==null) standard="";
          else standard =vlist_sub.get(3).toString().trim();
          if (vlist_sub.get(4)==null) unit="";
          else unit =vlist_sub.get(4).toString().trim();
          if (vlist_sub.get(5)==null || vlist_sub.get(5).toString().trim().equals("")) qty="0";
          else qty =vlist_sub.get(5).toString().trim();
          if (vlist_sub.get(6)==null) remark="";
          else remark =vlist_sub.get(6).toString().trim();
          if (vlist_sub.get(7)==null || vlist_sub.get(7).toString().trim().equals("")) price="0";
          else price =vlist_sub.get(7).toString().trim();
          if (vlist_sub.get(8)==null || vlist_sub.get(8).toString().trim().equals("")) amt="0";
          else amt =vlist_sub.get(8).toString().trim();
          // Sequence number and specification are read but not part of the seven printed values.
          tmp.add(goonum);
          tmp.add(goonam);
          tmp.add(unit);
          tmp.add(qty);
          tmp.add(price);
          tmp.add(amt);
          tmp.add(remark);
          vlist_sub_sub.add(tmp);
        }
      }
      colnums="goonum,goonam,unit,qty,price,amt,remark";
      maplist.put("Record", vlist_sub_sub);
      maplist.put("columns", colnums);
      return maplist;
    }
    catch (Exception ex) {
      log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutstockdByDrawOutnumprint","DrawOutstockBean--->getDrawOutstockdByDrawOutnumprint():异常--->strSql="+sql_tmp);
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbm.disConnect();
      }
      catch (Exception el) {
        System.out.println("DrawOutstockBean-->getDrawOutstockdByDrawOutnumprint():关闭数据库失败" + el.getMessage());
      }
    }
  }




	/**
	 * Combines header and lines for printing in pages of 14 rows. Every row starts with a page
	 * mark, then the eleven header values from gethprint, then a running print number and the
	 * line's values. The last page is padded with blank lines up to 14 rows, and columns names
	 * every field in that order.
	 */
	public HashMap getDrawOutstockprint(String drawoutindnum,String drawtype){
		Vector vct = null;
        drawOutstockdBean drawoutstockd = null;
		DBManipulation1 dbManipulation = null;
		String d_columns="";
		// The header is fetched through gethprint, which uses its own connection, before this
		// method opens one for the lines.
		HashMap hm_temp =gethprint(drawoutindnum, drawtype);
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
		String seqno = "";
		String seq ="";
        String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String price="";
		String qty = "";
		String disqty="";
		String amt ="";
		String remark = "";
		String seqnot = "";
		String seqt="";
		String goonumt="";
		String goonamt="";
		String standardt="";
		String unitt="";
		String pricet="";
		String qtyt="";
		String amtt="";
		String remarkt="";
		String mark="";
		
		if(drawoutindnum==null){			
			drawoutindnum="";
		}else{
			drawoutindnum=drawoutindnum.trim();
		}	
		
		drawoutindnum=Utils.pasteStr(drawoutindnum);//去掉'
		try {
			int count =1;
			dbManipulation = new DBManipulation1("usr");
			if(!drawoutindnum.equals("")){					
				vct = new Vector();			
				// Lines are read in database order; seq is a running print number starting at 1,
				// independent of the stored c_seqno.
				strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  from tbs_drawoutdepotd where isnull(c_drawoutindnum,'')='"+ drawoutindnum +"'";
				al_Tmp=dbManipulation.execSQL(strSql, 10);		
				Iterator it = al_Tmp.iterator();
				while(it.hasNext()){
					ArrayList al =new ArrayList();
					al_Tmp2 = (ArrayList)it.next();
					seq =String.valueOf(count);
					if(al_Tmp2.get(0)==null){					
						seqno="";
					}else{
						seqno=al_Tmp2.get(0).toString().trim();						
					}
					if(al_Tmp2.get(1)==null){					
						goonum="";
					}else{
						goonum=al_Tmp2.get(1).toString().trim();						
					}
					if(al_Tmp2.get(2)==null){					
						goonam="";
					}else{
						goonam=al_Tmp2.get(2).toString().trim();						
					}
					if(al_Tmp2.get(3)==null){					
						standard="";
					}else{
						standard=al_Tmp2.get(3).toString().trim();						
					}
					if(al_Tmp2.get(4)==null){					
						unit="";
					}else{
						unit=al_Tmp2.get(4).toString().trim();						
					}
					if(al_Tmp2.get(5)==null||al_Tmp2.get(5).toString().trim().equals("")){					
						qty="0";
					}else{
						qty=al_Tmp2.get(5).toString().trim();						
					}
					if(al_Tmp2.get(6)==null){					
						remark="";
					}else{
						remark=al_Tmp2.get(6).toString().trim();						
					}
					  if(al_Tmp2.get(7)==null||al_Tmp2.get(7).toString().trim().equals("")){					
							price="0";
						}else{
							price=al_Tmp2.get(7).toString().trim();						
						}
						  if(al_Tmp2.get(8)==null||al_Tmp2.get(8).toString().trim().equals("")){					
								amt="0";
							}else{
								amt=al_Tmp2.get(8).toString().trim();						
							}
						  if(al_Tmp2.get(9)==null||al_Tmp2.get(9).toString().trim().equals("")){					
								disqty="0";
							}else{
								disqty=al_Tmp2.get(9).toString().trim();						
							}
					mark = "a";		
					// Page mark: rows 1 to 14 keep "a", and row n above 14 gets the largest i with
					// n > 14*i, where i goes up to size/14. With 30 lines, rows 15-28 get "1" and
					// rows 29-30 get "2".
					for (int i=1; i<al_Tmp.size()/14+1;i++){
						if ( Integer.parseInt(seq)>14*i )					
							mark =i +"";						
					}		
					al.add(mark);						
					// hm_temp's Record is the flat header list from gethprint. When the header
					// does not exist it is empty, and the rows then carry no header values at all.
					ArrayList al_temp = (ArrayList)hm_temp.get("Record");
					for (int i=0; i<al_temp.size();i++){
						al.add(al_temp.get(i).toString().trim());			
					} 
					al.add(seq);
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
					count ++;
				}			
				if(al_Tmp.size()%14!=0){			
					// Padding count is 14*(size/14+1) - size. With 30 lines that is 42 - 30 = 12
					// blank rows, each carrying the last page mark and the header values. When the
					// line count is a multiple of 14 (including 0), no padding is added.
					for (int j=0;j<14*(al_Tmp.size()/14+1)-al_Tmp.size();j++){
						ArrayList al =new ArrayList();						
						seq ="";	
					    goonum = "";
						goonam = "";
						unit = "";
						price="";
						qty = "";
						disqty="";
						amt ="";
						remark = "";
						standard = "";
						al.add(mark);								
						ArrayList al_temp = (ArrayList)hm_temp.get("Record");
						for (int q=0; q<al_temp.size();q++){
							al.add(al_temp.get(q).toString().trim());				
						} 
						 al.add(seq);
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
					}							
				}					
			}
			 d_columns="seq,goonum,goonam,standard,unit,qty,disqty,price,amt,remark";
			 String h_columns = (String)hm_temp.get("columns");
			 // The columns string lists mark, the header names from gethprint and the line names,
			 // in the same order as the values in each row.
			 String strcolumns="mark,"+h_columns+","+d_columns;
			 hm.put("Record",arraylist);
			 hm.put("columns",strcolumns );
			 return hm;	
			 
		} catch (Exception ex) {
			log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutstockdprint","DrawOutstockBean--->getDrawOutstockdprint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->getDrawOutstockdprint():关闭数据库失败"+e.getMessage());
			}
		}
		
	}


	/**
	 * Returns the stored c_drawtype of a document, trimmed. The result is empty when the number is
	 * empty or unknown or the column is null. The save paths use it to decide whether an
	 * application must be updated.
	 */
	public String getDrawtypeByDrawoutindnum(String drawoutindnum){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String drawtype="";
		if(drawoutindnum==null){			
			drawoutindnum="";
		}else{
			drawoutindnum=drawoutindnum.trim();
		}	
		
		drawoutindnum=Utils.pasteStr(drawoutindnum);//去掉'
	
		try {			
			dbManipulation = new DBManipulation1("usr");			
			if(!drawoutindnum.equals("")){					
			strSql = "select c_drawtype from tbs_drawoutdepoth where isnull(c_drawoutindnum,'')='"+ drawoutindnum +"'";
			al_Tmp=dbManipulation.execSQL(strSql, 1);		
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null){					
					drawtype="";
				}else{
					drawtype=al_Tmp2.get(0).toString().trim();						
				}
			}			
		}
			return drawtype;
			
		} catch (Exception ex) {
			log.writeLog("ERROR","","","DrawOutstockBean","getDrawtypeByDrawoutindnum","DrawOutstockBean--->getDrawtypeByDrawoutindnum():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->getDrawtypeByDrawoutindnum():关闭数据库失败"+e.getMessage());
			}
		}
		
	}


/**
     * 恢复出库记录，并把出库减去的库存恢复回去。
     * @param drawoutstockh 出库表表头bean
     * @param drawoutstockd 出库表明细集合
     * @return boolean指明是否成功
     * @exception 当保存的一个记录中出现错误时就抛出错误。
     */  
    public boolean recoverOneDrawoutdepot(String drawoutindnum,drawOutstockhBean drawoutstockh, Vector drawoutstockd,String drawtype) throws EJBException {
        // Undoes a confirmed requisition. It restores stock for the given lines with mark "OB",
        // recomputes the application's drawn quantities for type "I", and sets the document back
        // to status "1". The header bean must not be null, its warehouse and application number
        // must be non-null strings, and drawtype must be non-null.
        boolean updflg = true;
        boolean updflg2 = true;
        boolean updflg3 = true;
        String wahnum = "";
        String drawapplynum = "";
        if(drawoutindnum==null){			
			drawoutindnum="";
		}else{
			drawoutindnum=drawoutindnum.trim();
		}	
        drawoutindnum=Utils.pasteStr(drawoutindnum);//去掉'
        wahnum = drawoutstockh.getWahnum();
        drawapplynum=drawoutstockh.getDrawapplynum();     
        try {           	
            if ( !wahnum.equals("") ){ 
            	// Stock is restored only when the header names a warehouse.
            	updflg = this.updDrawOutstockForStock(wahnum,drawoutstockd,"OB");
            }
            // strsign false stores the sum of all non-void requisitions as they stand, without
            // subtracting these lines.
            if ( !drawapplynum.equals("") && drawtype.equals("I") ){
            	updflg2 = this.updDrawOutDrawQty(drawapplynum,drawoutstockd,false);//领料数减
            }
            if ( !drawoutindnum.equals("") ){
            	// Status '1' returns the document to entry, so it can be edited and confirmed
            	// again.
            	updflg3 = this.setDrawOutstockStatus(drawoutindnum, "1");
            }
            if ( updflg && updflg2 && updflg3) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "recoverOneStockIndepot",
                    "StockindepotBean--->recoverOneStockIndepot():异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
	}

	
	/**
	 * 设置打印标记。
	 * @param drawoutindnum 出库单号
	 * @param printflg 打印标记
	 * @return  boolean是否成功
	 */
	public boolean setPrint(String drawoutindnum, String printflg) throws EJBException{
		// Writes the print flag of one document as given; getAllDrawOutstockh shows '1' as
		// printed. An empty number returns false without running any SQL.
		DBManipulation1 dbManipulation = null;        
		String strSql = "";       
		boolean updflg = false;
		try {
			dbManipulation = new DBManipulation1("usr");
			if(drawoutindnum==null){			
				drawoutindnum="";
			}else{
				drawoutindnum=drawoutindnum.trim();
			}
			drawoutindnum=Utils.pasteStr(drawoutindnum);//去掉'
			if(!drawoutindnum.equals("")){
				if(printflg==null){			
					printflg="";
				}else{
					printflg=printflg.trim();
				}
				printflg=Utils.pasteStr(printflg);//去掉'
				strSql="update DBA.tbs_drawoutdepoth set c_print='"+printflg+"'"		
					+" where isnull(c_drawoutindnum,'')='"+drawoutindnum+"' ";
				updflg = dbManipulation.execUpdate(strSql);
            }
		}catch (Exception ex) {
			log.writeLog("ERROR","","","DrawOutstockBean","setPrint","DrawOutstockBean--->setPrint():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("DrawOutstockBean-->setPrint():关闭数据库失败"+e.getMessage());
			}
		}        
		return updflg;
	}
 
	 /**
    * 获取所有流程记录,用于生成分页和显示出流程中的列表内容
    * @param usrid 用户号
    * @param strwhere sql语句的条件部分
    * @return stringBuffer 用于显示列表的jsp与显示列表内容的jsxml中的字符串缓存区
    */
   public StringBuffer getAllProcTskh(String usrid,String strwhere){	   
       // Convenience overload with no sort column, order, search column or search text.
       return getAllProcTskh( usrid, strwhere, "","","","");       
   }
   
   
   
   
   /**
    * 获取所有流程记录,用于生成分页和显示出流程中的列表内容---模板列排序
    * @param usrid 用户号
    * @param strwhere sql语句的条件部分
    *@param colid 模板列的id
    * @param sort 模板列上点击是顺序还是逆序
    * @param column 模板字段名称
    * @return stringBuffer 用于显示列表的jsp与显示列表内容的jsxml中的字符串缓存区
    */
   public StringBuffer getAllProcTskh(String usrid,String strwhere,String colid,String sort,String column,String search){
    // Builds the grid XML for picking machine orders. Column definitions come from template
    // "Machout_dai", rows come from getAllOutProcTskhInOutProOutStock, and an action column is
    // appended to each row. Any exception is printed, and the XML built so far is returned.
    ArrayList al = null;
    StringBuffer strXMLTMP = new StringBuffer("");//动态表标题定义
    String[] colnum_sql =null;//动态列sql语句所需字段
    Vector vectorModprm = null;
	String prmflg ="F";
	StringBuffer strXML = new StringBuffer("");
   //获取用户对该模块的权限标志
	try {
	vectorModprm = usrPrmSesEJB.getModprm(usrid,"Machout",tenantID);
	if(vectorModprm != null	&& vectorModprm.size() > 0) { 
		// Element 0 of the rights vector is the flag used here; "T" turns the action cell into a
		// link that passes the order number.
		prmflg = vectorModprm.get(0).toString();
		if (prmflg == null || prmflg.equals("")) prmflg="F";
		else{
			prmflg=prmflg.trim();	
		}			
	}
   ArrayList arraylist = new ArrayList();
   // Template rows are ArrayLists read by index: 1 default name, 2 custom name, 3 display flag, 12
   // column id, 15 input type, 16 data type, 17 edit flag, 18 width and 21 English name.
   arraylist = modSes.getColPrpViaModNum(tenantID,"Machout_dai","c_qryord");
   String c_colnum = "" ;//字段号
   String c_coldftnam = "";//字段名称缺省值
   String c_colcurnam = "";//自定义字段名称
   String c_dsplbl = "";//显示标志
   String c_inputtyp = "";//字段类型(S ta_flgsetup;T text;D date;C checkbox;R radio;I image)
   String c_datatyp = ""; //数据类型(C 为字符型； N 为数值型)
   String c_editflg = "";//编辑标志（修改增加功能是否可以让光标进入，N：不可进入，Y：可进入）
   String c_length = "";//字段长度 
   String c_colenam ="";//字段的英文名称
   
   //获取选择的语言，判断语言类型，进行语言切换
	   String language=""; 
	   language=optSesEJB.getOptUsrSet(tenantID,usrid, "LANGUAGEFLG");
	   language = Utils.nullToDefault(language, "zh-cn");  
	   // colnum_sql gets one SQL expression per template row, in template order, and is passed to
	   // the query so cells come back in the same order as the header columns.
	   colnum_sql= new String[arraylist.size()]; 
	   for (int i=0;i<arraylist.size();i++){
    	c_colnum = (((ArrayList)(arraylist.get(i))).get(12)==null)?"":((ArrayList)(arraylist.get(i))).get(12).toString().trim();
    	c_coldftnam = (((ArrayList)(arraylist.get(i))).get(1)==null)?"":((ArrayList)(arraylist.get(i))).get(1).toString().trim();
    	c_colcurnam = (((ArrayList)(arraylist.get(i))).get(2)==null)?"":((ArrayList)(arraylist.get(i))).get(2).toString().trim();
	    //加入英文字段的判断
	    c_colenam = (((ArrayList)(arraylist.get(i))).get(21)==null)?"":((ArrayList)(arraylist.get(i))).get(21).toString().trim();
	    	c_dsplbl = (((ArrayList)(arraylist.get(i))).get(3)==null)?"":((ArrayList)(arraylist.get(i))).get(3).toString().trim();
	    	c_inputtyp = (((ArrayList)(arraylist.get(i))).get(15)==null)?"":((ArrayList)(arraylist.get(i))).get(15).toString().trim();
	    	c_datatyp = (((ArrayList)(arraylist.get(i))).get(16)==null)?"":((ArrayList)(arraylist.get(i))).get(16).toString().trim();
	    	c_editflg = (((ArrayList)(arraylist.get(i))).get(17)==null)?"":((ArrayList)(arraylist.get(i))).get(17).toString().trim();
	    	// A null width falls back to 120 here, and an empty one just below.
	    	c_length = (((ArrayList)(arraylist.get(i))).get(18)==null)?"120":((ArrayList)(arraylist.get(i))).get(18).toString().trim();	    		
	    	if(c_length.equals("")){
	    		//如果模板里面没有设置该字段的长度，默认长度为120
	    		c_length = "120";
	    	} 
	    	// Date columns are cut to their first ten characters; operator, warehouse and supplier
	    	// names are looked up by subquery; any other id is read from the order table m.
	    	if (c_colnum.equals("c_orddate")){
		    	//进行日期转换		    	
		    	colnum_sql [i] = "substring(m.c_orddate,1,10)";		    	
		    	}else if(c_colnum.equals("c_operatorman")){
		    	    colnum_sql [i] = "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = m.c_operator) as operatorman";	
		    	}else if (c_colnum.equals("c_consdate")){
			    	//进行日期转换		    	
			    	colnum_sql [i] = "substring(m.c_consdate,1,10)";		    	
			    }else if (c_colnum.equals("c_wahnam")){
			    	//进行仓库名称的查处
			    	colnum_sql [i] = "(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = m.c_wahnum) as wahnam";	
			    }else if (c_colnum.equals("c_splnam")){			    	
			    	colnum_sql [i] = "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = m.c_splnum) as splnam";	
			    }else{
			    	//拼出sql
				    colnum_sql [i] = "m."+c_colnum;//拼装成m.字段名的格式,主表别名为m	    	
			    	}	    
		    	
		    	 //把字符串形式的“true”转换成bool格式的判断
		    	if (c_dsplbl.equals("Y"))
			    	c_dsplbl = "false";
			    else
			    	c_dsplbl = "true";
		    	//判断用户选择的语言，根据语言不同而显示中英文字段
		    	if (language.equals("en-us") && !c_colenam.equals(""))			    
		    		c_colcurnam = c_colenam;	//如果选择英文语言，则显示为英文
		    	if (c_editflg.equals("Y"))
		    	{
		    		if (c_inputtyp.equals("S"))
				    	c_inputtyp = "co";
		    		else if (c_inputtyp.equals("T"))
					    c_inputtyp = "txt";
		    		else if (c_inputtyp.equals("D"))
					    c_inputtyp = "calendar";
		    		else if (c_inputtyp.equals("C"))
					    c_inputtyp = "ch";
		    		else if (c_inputtyp.equals("R"))
					    c_inputtyp = "ra";
		    		else if (c_inputtyp.equals("I"))
					    c_inputtyp = "img";
		    		else
		    			c_inputtyp = "ed";
		    	}else{
		    		c_inputtyp = "ro";
		    	}
		    	// Data type N sorts as int; C and anything else sort as str.
		    	if (c_datatyp.equals("C")) {
				    c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
				    c_datatyp = "int";
				} else {
				    c_datatyp = "str";
				}
			   strXMLTMP
					.append("<column id=\"")
					.append(c_colnum)
					.append("\" hideFlag=\"")
					.append(c_dsplbl)
					.append("\" type=\"")
					.append(c_inputtyp)
					.append("\" sort=\"")
					.append(c_datatyp)
					.append("\" width=\"")
					.append(c_length)
					.append("\">")
					.append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam))
					.append("</column>");
   
     }
	// 查出要显示的列表内容
	HashMap hm = this.getAllOutProcTskhInOutProOutStock(usrid,strwhere,colnum_sql, colid,sort,column,search);
	// The result map holds vct, one ArrayList of strings per order in colnum_sql order.
	strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	strXML.append("<root>");
	strXML.append("<setting>");
	// Fixed paging settings: 20 rows per page, with choices of 5, 10, 20, 30, 50 and 100.
	strXML.append("<item name=\"pageCount\">20</item>");
	strXML.append("<item name=\"pageCountList\">5;10;20;30;50;100</item>");
	strXML.append("</setting>");
	
	strXML.append("<metadata category=\"grid\">");
	strXML.append("<rows name=\"grid1\">");
	strXML.append("<head>");
	strXML.append(strXMLTMP);
	//把生成出库单的功能放在操作那一栏，根据中英文决定该栏标题
	String  title = "操作"; 
	if (language.equals("en-us"))
		title = "operation";
	strXML.append("<column id=\"c_edit\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">"+title+"</column>");
	strXML.append("<settings><colwidth>px</colwidth></settings>");
	strXML.append("</head>");
	if (colnum_sql != null){
		Vector vcd = null;  
		if (hm != null){
			vcd = (Vector)hm.get("vct");
		}
		if (vcd != null ) {
			for(int i=0;i<vcd.size();i++){
				al = (ArrayList)vcd.get(i);			
				if (al != null ) {
					// The row id is the first selected column, which the action link also passes
					// as the order number, so the template's first column decides what the link
					// carries.
					strXML.append("<row id=\"").append(Utils.replaceCharForXml(al.get(0).toString().trim())).append("\">");			
					int num=al.size();
					for (int j=0;j<num;j++){
						strXML.append("<cell>").append(Utils.specialCharForXml((al.get(j)==null)? "" : al.get(j).toString().trim())).append("</cell>");
					}
				// Without flag "T" the link calls openedit2(0,0) and carries no order number.
				if (prmflg.equals("T")){
					if (language.equals("en-us"))	
						 strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit2('"+al.get(0).toString().trim()+"','1')\" >Generate Delivery</a>")).append("</cell>");
					else
						 strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit2('"+al.get(0).toString().trim()+"','1')\" >生成出库单</a>")).append("</cell>");
						
				}
				else {
					if (language.equals("en-us"))
						 strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit2(0,0)\" >Generate Delivery</a>")).append("</cell>");
					else
						 strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"openedit2(0,0)\" >生成出库单</a>")).append("</cell>");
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
		e.printStackTrace();
	}
     return strXML;  
   }

/**
 * Builds the list page XML for processing-order requisitions. It assembles a WHERE fragment from
 * filters and rights, reads paging defaults from user options, loads column template
 * "Machout_desk", and fetches one page from getListMachout. The output adds a leading checkbox
 * column and page settings including the total, add right and admin flag. Errors are logged and
 * the XML built so far is returned.
 */
public StringBuffer getListMachoutForXML(String tenantID, String usrid, String usrnam, String opernum, String mod_id, String bdate, String edate, String drawoutindnum, String helpmark, 
        String status, String drawapplynum, String wahnum, int pageCount, int pageIndex, String colid, String strorder)
{
	StringBuffer strXML = new StringBuffer("");
	StringBuffer strXMLTMP = new StringBuffer("");
	Vector vectorModprm = null;
	ArrayList stfinf = null;
	String sysflag = "";
	String prmflg = "";
	String addflg = "";
	String stfnam = "";
	String stfcod = "";
	tenantID = Utils.getTenantID(tenantID);
	usrid = Utils.nullToSpace(usrid);
	mod_id = Utils.nullToDefault(mod_id, "Machout");				//如果为null，则默认为“Machout”
	drawoutindnum = Utils.nullToSpace(drawoutindnum);
	drawapplynum = Utils.nullToSpace(drawapplynum);
	helpmark = Utils.nullToSpace(helpmark);
	helpmark = Utils.pasteStr(helpmark);
	status = Utils.nullToSpace(status);
	colid = Utils.nullToSpace(colid);
	strorder = Utils.nullToSpace(strorder);
	usrnam = Utils.nullToSpace(usrnam);
	opernum = Utils.nullToSpace(opernum);
	String strwhere = "";
	String[] colnum_sql = null;
	Map hm = new HashMap();	//列表结果集
	// When bdate is empty, the window runs from 365 days back to 90 days ahead and any edate
	// supplied is overwritten. A given bdate with an empty edate runs to 3000-01-01.
	bdate = bdate == null ? "" : bdate.trim();
	//如果开始日期为空，则默认为一年前至90天后
	if(bdate.equals(""))
	{
		Date date = new Date(); 
		long end=date.getTime(); //ms
		// 1000*60*60*24 = 86,400,000 still fits in an int; the L on the last factor turns the
		// product into a long before it could overflow.
		Date dateEnd = new Date(end+1000*60*60*24*90L);
		SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
		edate = ffEnd.format(dateEnd);
		Date dates = new Date(end-1000*60*60*24*365L);
		SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
		bdate = ffs.format(dates);
	}
	edate = edate == null ? "" : edate.trim();
	if(edate.equals(""))
	{
		edate = "3000-01-01";
	}
	 
	try
	{
		//单据日期
		strwhere = strwhere + "dh.c_operatdate between '" + bdate.replace("'", "''") + "' and '" + String.valueOf(edate).replace("'", "''") + "'";
		// The status fragment below is always appended last and ends with a space, because
		// getListMachout appends "and isnull(dh.c_drawtype..." directly after strwhere.
		if(usrid == null){usrid = "";}else{usrid = usrid.trim();}
		/*权限判断*/
		vectorModprm = usrPrmSesEJB.getModprm(usrid, "Machout", tenantID);	//获取操作权限
		if (vectorModprm != null && vectorModprm.size() > 0)
		{
			// Element 5 is the scope flag and element 0 the add right; both default to "F" when
			// blank. Without a rights vector both stay empty.
			prmflg = vectorModprm.get(5).toString();
			addflg = vectorModprm.get(0).toString();
			if (prmflg != null && !prmflg.equals(""))
			{
				prmflg = prmflg.trim();				
			}
			else
			{
				prmflg = "F";	//只显示本人的单据
			}
			if (addflg != null && !addflg.equals(""))
			{
				addflg = addflg.trim();				
			}
			else
			{
				addflg = "F";	//不具创建权
			}			
		}
		//获取登录人员的编码
		stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
		if(stfinf != null && stfinf.size() > 0)
		{
			if(stfinf.get(0) == null)
			{
				stfnam = "";	
			}
			else
			{
				stfnam = stfinf.get(0).toString().trim();
			}
			if(stfinf.get(1) == null)
			{
				stfcod = "";	
			}
			else
			{
				stfcod = stfinf.get(1).toString().trim();
			}
		}
		//没有查看他人单据的权限时，只显示本人的单据
		if(prmflg.equals("F"))
		{
			// Flag "F" here restricts the list to the user's own documents only, without the plant
			// and warehouse alternatives used by the other list methods.
			strwhere = strwhere + " and isnull(dh.c_operator,'')='" + stfcod + "' ";
		}
		//查询关键字
		if(helpmark == null){helpmark = "";}else{helpmark = helpmark.trim();}
		helpmark = Utils.pasteStr(helpmark);
		helpmark = Utils.specCharInSQL(helpmark);	//处理查询关键字中的特殊字符
		if(helpmark.equals(""))
		{
			strwhere = strwhere;
		}
		else
		{
			// The help mark is a case-insensitive substring search over operator name, warehouse
			// name and the three document numbers. Unlike getAllDrawOutstockh, it is combined with
			// the exact filters below rather than replacing them.
			strwhere += " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator),'')) like lower('%" + helpmark + "%') ";
			strwhere += " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = dh.c_wahnum),'')) like lower('%" + helpmark + "%') ";
			strwhere += " or lower(isnull(dh.c_drawoutindnum,'')) like lower('%" + helpmark + "%') ";
			strwhere += " or lower(isnull(dh.c_drawapplynum,'')) like lower('%" + helpmark + "%') ";
			strwhere += " or lower(isnull(dh.c_manuordnum,'')) like lower('%" + helpmark + "%')) ";
		}
		//仓库编号
		if(wahnum == null){wahnum = "";}else{wahnum = wahnum.trim();}
		wahnum = Utils.pasteStr(wahnum);
		if(wahnum.equals(""))
		{
			strwhere = strwhere;
		}
		else
		{
			strwhere = strwhere + " and isnull(dh.c_wahnum,'')='" + wahnum.replace("'", "''") + "' ";
		}
		//领料申请单
		if(drawapplynum == null){drawapplynum = "";}else{drawapplynum = drawapplynum.trim();}
		drawapplynum = Utils.pasteStr(drawapplynum);
		if(drawapplynum.equals(""))
		{
			strwhere = strwhere;
		}
		else
		{
			strwhere = strwhere + " and isnull(dh.c_drawapplynum,'')='" + drawapplynum.replace("'", "''") + "' ";
		}
		//单据编号
		if(drawoutindnum == null){drawoutindnum = "";}else{drawoutindnum = drawoutindnum.trim();}
		drawoutindnum = Utils.pasteStr(drawoutindnum);
		if(drawoutindnum.equals(""))
		{
			strwhere = strwhere;
		}
		else
		{
			strwhere = strwhere + " and isnull(dh.c_drawoutindnum,'')='" + drawoutindnum.replace("'", "''") + "' ";
        }
		if(status == null){status = "";}else{status = status.trim();}
		if(!status.equals(""))
		{
			// An explicit status filters exactly; otherwise voided documents are excluded.
			strwhere = strwhere + " and (isnull(dh.c_status,'')='" + status.replace("'", "''") + "') ";
		}
		else
		{
			strwhere = strwhere + " and isnull(dh.c_status,'')!='0' ";	//默认查询全部单据，除了作废的单据
		}
		
        //判断是否是系统管理员
        Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
        // sysflag is "Y" when the user appears in the systemadmin group listing.
        for(int h = 0; h < vl.size(); h++)
        {
            if(vl.get(h).toString().trim().equals(usrid))
            {
                sysflag = "Y";
                break;
            }
        }
		
		String optValue = optSesEJB.getOptUsrSet(tenantID, usrid, "ROWPERDEFAULTPAG");
		optValue = Utils.nullToDefault(optValue, "20");
		String optValue2 = optSesEJB.getOptUsrSet(tenantID, usrid, "ROWPERPAG");
		optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
		//默认分页行数不在可选行数列表中时，取列表中的第一项
		StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
		// The default page size must be one of the offered sizes, otherwise the first offered size
		// is used. For example, default "25" with choices "5;10;20;50;100" gives 5, while default
		// "20" stays 20.
		ArrayList al1 = new ArrayList();
		while(stToken2.hasMoreTokens())
		{
			al1.add(stToken2.nextToken());
		}
		int Pflag = 0;
		for(int k = 0; k< al1.size(); k++)
		{
			if(al1.get(k).toString().trim().equals(optValue))
			{
				Pflag = 1;
				break;
			}
		}		
		if(Pflag == 0)
		{
			stToken2 = new StringTokenizer(optValue2, ";");
			optValue = stToken2.nextToken();
		}
		//取得界面是否封闭的参数
		String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
		//如果为null，默认值为N
		interClose = Utils.nullToDefault(interClose, "N");
		/*列表字段*/
		ArrayList arraylist = new ArrayList();
		// Template rows are read by the same indexes as in getAllProcTskh.
		arraylist = modSes.getColPrpViaModNum(tenantID, "Machout_desk", "c_qryord");	//获取列表字段信息
		String c_colnum = ""; //字段列编号：c_colnum
		String c_coldftnam = ""; //字段列默默认名称：c_coldftnam
		String c_colcurnam = ""; //字段列当前名称：c_colcurnam
		String c_dsplbl = ""; //是否在列表界面显示：c_dsplbl
		String c_inputtyp = ""; //字段编辑框类型：c_inputtyp(S:下拉框 T:输入框 D:日期 C:复选框 R:单选框 I:图片)
		String c_datatyp = ""; //字段值数据类型(C:字符N:数字)：c_datatyp
		String c_editflg = "";   //是否可编辑：c_editflg
		String c_length = "";   //字段显示长度：c_length
		String c_colenam = ""; //字段列英文名称：c_colenam
		//判断语言
		String language = optSesEJB.getOptUsrSet(tenantID, usrid, "LANGUAGEFLG");
		//如果为null，默认值为zh-cn
		language = Utils.nullToDefault(language, "zh-cn");
		// colnum_sql holds one SQL expression per template row. The checkbox column has no entry,
		// which is why the data cells below are offset by one.
		colnum_sql = new String[arraylist.size()];
		
		//首列添加checkbox
		if(language.equals("en-us"))
		{
			strXMLTMP.append("<column  align=\"center\" id=\"chk\"  type=\"ch\" sort=\"na\" width=\"50\">select</column>");
		}
		else
		{
			strXMLTMP.append("<column  align=\"center\" id=\"chk\"  type=\"ch\" sort=\"na\" width=\"50\">选择</column>");
		}
		
		for(int i=0; i<arraylist.size();i++)
		{
			//字段列编号：c_colnum
			c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
			//字段列默默认名称：c_coldftnam
			c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
			//字段列当前名称：c_colcurnam
			c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
			//字段列英文名称：c_colenam
			c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
			//是否显示：c_dsplbl
			c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
			//字段值编辑框类型(S:下拉框 T:输入框 D:日期 C:复选框 R:单选框 I:图片)：c_inputtyp
			c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
			//字段值数据类型(C:字符N:数字)：c_datatyp
			c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
			//是否可编辑：c_editflg
			c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
			//字段显示长度：c_length
			c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
			if(c_length.equals("")) c_length = "120";
			//get  gridlist SQL string
			if(c_colnum.equals("c_operatdate"))	//单据日期
			{
				// Dates are formatted with DATEFORMAT and aliased, so the sort mapping in
				// getListMachout can refer to operatdate and recdat. The c_wahnum column displays
				// the warehouse name.
				colnum_sql[i] = "DATEFORMAT(dh.c_operatdate,'YYYY-MM-DD') as operatdate";
			}
			else if(c_colnum.equals("c_operatorman"))	//操作人员
			{
				colnum_sql[i] = "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = dh.c_operator) as operatorman";
			}
			else if(c_colnum.equals("c_recdat"))	//确认日期
			{
				colnum_sql[i] = "DATEFORMAT(dh.c_recdat,'YYYY-MM-DD') as recdat";
			}
			else if(c_colnum.equals("c_wahnum"))	//仓库
			{
				colnum_sql[i] = "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = dh.c_wahnum) as wahnam";
			}
			else
			{
				colnum_sql[i] = "dh." + c_colnum;
			}
			//get  gridlist xml string
			if(c_dsplbl.equals("Y"))
			{
				c_dsplbl = "false";
			}
			else
			{
				c_dsplbl = "true";
			}
			if(language.equals("en-us") && !c_colenam.equals(""))
			{
				c_colcurnam = c_colenam;
			}
			if(c_editflg.equals("Y"))	//可编辑
			{
				if(c_inputtyp.equals("S"))
				{
					c_inputtyp = "co";
				}
				else if(c_inputtyp.equals("T"))
				{
					c_inputtyp = "txt";
				}
				else if(c_inputtyp.equals("D"))
				{
					c_inputtyp = "calendar";
				}
				else if(c_inputtyp.equals("C"))
				{
					c_inputtyp = "ch";
				}
				else if(c_inputtyp.equals("R"))
				{
					c_inputtyp = "ra";
				}
				else if(c_inputtyp.equals("I"))
				{
					c_inputtyp = "img";
				}
				else
				{
					c_inputtyp = "ed";
				}
			}
			else
			{
				c_inputtyp = "ro";
			}
			if(c_datatyp.equals("C"))
			{
				c_datatyp = "str";
			}
			else if(c_datatyp.equals("N"))
			{
				c_datatyp = "int";
			}
			else
			{
				c_datatyp = "str";
			}
			strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\"" + " type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) +  "</column>");
		}
		//如果前台没有传进pageCount值，取默认分页行数
		if(pageCount == 0)
		{
			// A page size of 0 from the caller means the user's default page size.
			pageCount = Integer.parseInt(optValue);
		}
		hm = getListMachout(tenantID, mod_id, colnum_sql, strwhere, pageCount, pageIndex, colid, strorder, language);
		int cnt = 0;
		// allCount is the total number of matching rows, sent in the settings so the client can
		// page.
		cnt = Integer.parseInt((String)hm.get("allCount"));
		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");
		//表头相关信息
		strXML.append("<metadata category=\"page\">");
		strXML.append("<item name=\"title\">外加工出库单</item>");
		strXML.append("</metadata>");
		//分页相关的信息
		strXML.append("<setting>");
		strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");	//当前一页显示的行数
		strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");	//每页显示的行数 5;10;20;50;100
		strXML.append("<item name=\"allCount\">"+cnt+"</item>");			//总记录数
		strXML.append("<item name=\"interClose\">"+interClose+"</item>");	//是否封闭
		strXML.append("<item name=\"isAdd\">"+addflg+"</item>");			//是否有新增权限
		strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");			//是否系统管理员
		strXML.append("</setting>");
		//查询窗口内容信息
		strXML.append("<metadata category=\"form\">");
		strXML.append("</metadata>");
		
		strXML.append("<metadata category=\"grid\">");
		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");
		strXML.append(strXMLTMP);
		strXML.append("<settings><colwidth>px</colwidth></settings>");
		strXML.append("</head>");
		//封装数据部分
		if(colnum_sql != null)
		{
			Vector vcd = null;
			if(hm != null)
			{
				vcd = (Vector)hm.get("vct");
			}
			
			if(vcd != null)
			{
				// Element 0 of each row is the document number prepended by getListMachout, so
				// cell j corresponds to colnum_sql[j-1]. The document-number column is rendered as
				// a link calling opendetail with that number.
				for (int i = 0;i < vcd.size();i++){
					ArrayList al = (ArrayList)vcd.get(i);
					if(al != null)
					{
						strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
						strXML.append("<cell>0</cell>");	//checkbox列
						int num = al.size();
						for (int j = 1;j < num; j++){
							if("dh.c_drawoutindnum".equals(colnum_sql[j-1]))
							{
								strXML.append("<cell>" + Utils.specialCharForXml("<a style='text-decoration:underline;cursor:pointer;' onclick='opendetail(\"" + al.get(0).toString().trim() + "\")' >"+ al.get(0).toString().trim() +"</a>") +"</cell>");
							}
							else
							{
								strXML.append("<cell>" + Utils.specialCharForXml((al.get(j)==null?"":al.get(j).toString().trim())) +"</cell>");
							}
						}
						strXML.append("</row>");
					}
				}
			}
		}
		strXML.append("</rows>");
		strXML.append("</metadata>");		
		strXML.append("</root>");
	}
	catch(Exception e)
	{
		System.out.println("ERROR-->ManuSesBean-->getListManuForXML:" + strXML);
		log.writeLog("ERROR","","","ManuSesBean","getListManuForXML", e.getMessage());
	}
	return strXML;
}
//解析列表
private Map getListMachout(String tenantID, String modNum, String[] colnum_sql, String strwhere, int pageCount, int pageIndex, String colid, String strorder, String language)
{
	// Runs the list query for type 'O' documents with a scrollable statement and returns one page
	// in vct plus the total row count in allCount. Each row list starts with the document number,
	// which is empty when dh.c_drawoutindnum is not among the columns, followed by every selected
	// column in order.
	Map hm = new HashMap();
	tenantID = Utils.getTenantID(tenantID);
	strwhere = Utils.nullToDefault(strwhere, " and 1=1");	
	int count = 0;
	Connection connUsr = null;
	Vector vct = new Vector();		
	String strSql = "";
	String colnum = ""; //select column
	colid = Utils.nullToSpace(colid);
	strorder = Utils.nullToSpace(strorder);
	try
	{
		// The connection comes from the pool for this tenant and is handed back with
		// freeConnection in the finally block, under the key "usr" plus the tenant id.
		connUsr = manager.getConnection("usr", tenantID);
		if(colnum_sql != null)
		{
			for(int i = 0; i < colnum_sql.length; i++)
			{
				colnum = colnum + colnum_sql[i]+",";
			}
		}
		if(colnum.lastIndexOf(",")!=-1)
		{
			colnum = colnum.substring(0, colnum.lastIndexOf(","));
		}
		/*排序*/
		if(colid != null && !"".equals(colid) && colid.matches("\\w+"))
		{
			// Aliased columns sort by their alias, and any other word-only id becomes dh.<id>. An
			// invalid or empty id falls back to newest operation date first, then document number.
			if(colid.equals("c_operatdate"))		//单据日期
			{
				colid = " operatdate";
			}
			else if(colid.equals("c_operatorman"))	//操作人员
			{
				colid = " operatorman";
			}
			else if(colid.equals("c_recdat"))	//确认日期
			{
				colid = " recdat";
			}
			else if(colid.equals("c_wahnam"))	//仓库
			{
				colid = " wahnam";
			}
			else
			{
				colid = " dh." + colid;
			}
		}
		else
		{
			//按单据日期降序、单据编号排序
			colid = " operatdate desc,dh.c_drawoutindnum";
		}
		// Only "des" or "dsc" select descending; anything else, including empty, selects
		// ascending.
		if(strorder != null && !"".equals(strorder))
		{
			if(strorder.equals("des") || strorder.equals("dsc"))
			{
				strorder = " desc";
			}
			else
			{
				strorder = " asc";
			}
		}
		else
		{
			strorder = " asc";
		}
		strSql = "select " + colnum + " from tbs_drawoutdepoth as dh where " + strwhere + "and isnull(dh.c_drawtype,'')='O'" + " order by " + colid + strorder ; 
		/*分页处理*/
		Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = st.executeQuery(strSql);
		
		// Same positioning as in searchAllMachOut: pageCount 20 and pageIndex 3 give absolute(40),
		// and the first row read is row 41.
		if(pageIndex > 1 && pageCount > 0)
			rs.absolute(pageCount * (pageIndex - 1));	//跳到上一页的最后一笔
		ArrayList al_Tmp3;
		while(rs.next())
		{
			String strTmp = "";
			if(count>=pageCount)
				break;
			al_Tmp3 = new ArrayList();
			// The document number is located by scanning colnum_sql for dh.c_drawoutindnum, so
			// that expression must appear exactly, without an alias.
			for(int i=0;i<colnum_sql.length;i++)		//首项保存单据编号
			{
				if(colnum_sql[i].trim().equals("dh.c_drawoutindnum"))
				{
					strTmp = rs.getString(i+1);
					break;
				}
			}
			al_Tmp3.add(strTmp);
			for(int i=0;i<colnum_sql.length;i++)		//把查询出的列以arraylist保存
			{
				strTmp = rs.getString(i+1);
				/*处理单据状态字段*/
				if("dh.c_status".equals(colnum_sql[i].trim()))
				{
					// A status cell must be numeric. Codes 0, 1 and 2 get labels in the user's
					// language, and anything else reads as input.
					switch(Integer.parseInt(strTmp))
					{
						case 0:	if(language.equals("en-us")){strTmp = "Invalid";}else{strTmp = "作废";} break;
						case 1:	if(language.equals("en-us")){strTmp = "Input";}else{strTmp = "录入";} break;
						case 2:	if(language.equals("en-us")){strTmp = "Confirm";}else{strTmp = "确认";} break;
						default:if(language.equals("en-us")){strTmp = "Input";}else{strTmp = "录入";} break;
					}			
				}	
				al_Tmp3.add(strTmp);
			}			
			vct.add(al_Tmp3);	//加入动态数组
			count++;
		}
		//总记录数
		rs.last();
		// last() and getRow() give the total number of matching rows; for an empty result getRow()
		// returns 0.
		count = rs.getRow();
		rs.close();
		st.close();
	}
	catch(Exception e)
	{
		System.out.println("ERROR-->ManuSesBean-->getListManu::strSql=" + strSql);
		log.writeLog("ERROR","","","ManuSesBean","getListManu", e.getMessage());
		throw new EJBException(e.getMessage());
	}
	finally
	{
		try
		{
			if(connUsr != null)
				manager.freeConnection("usr"+tenantID, connUsr);
		}
		catch(Exception e)
		{
			throw new EJBException(e.getMessage());
		}
	}
	hm.put("vct", vct);
	hm.put("allCount", String.valueOf(count));
	return hm;
}
	/**
	 * 显示新增加工领料出库页面（针对模块：Machout_edit）
	 * 此方法检查上提表是否存在，存在化显示，不存在则不显示
	 * 
	 * @param dbURL
	 *            String 数据库连接字符串
	 * @param modNum
	 *            String 模块号（与数据库相对应）
	 * @param usr_id
	 *            String 用户名ID
	 * @param stfCod
	 *            String 工号
	 * @param usrName
	 *            String 用户名（中文名）
	 * @return StringBuffer XML字符串
	 */

	public StringBuffer getOneMachout(String dbURL, String modNum, String usr_id, String stfCod, String usrName) {
		// Builds the XML for a new processing-order requisition. It reserves a number, sets
		// today's dates, lists warehouses and users for the dropdowns and marks required header
		// fields. It also defines the line grid from the template with a totals footer, plus an
		// empty modification-history grid.
		StringBuffer strXML = new StringBuffer("");
		String billreworkset = "";
		String sysflag = "N";
		String billdate = "";
		String leavedate = "";
		String shipdate = "";
		String[] colnum_sql = null;
		String drawoutindnum = "";
		String prmflg = "";
		String priflg = "";
		try {
			// 初始化参数
			modNum = Utils.nullToDefault(modNum, "Machout_edit");
			dbURL = Utils.getTenantID(dbURL);
			usr_id = Utils.nullToSpace(usr_id);
			stfCod = Utils.nullToSpace(stfCod);
			usrName = Utils.nullToSpace(usrName);

			// 取得加工领料出库的单据编号
			Vector vc = BillNum.getBillNumSe("Machout");
			// The number-reserving call returns a Vector whose element 1 is the new document
			// number.
			drawoutindnum = (String) vc.get(1);

			// 从设置表中检索BILLREWORKSET选项
			billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToSpace(billreworkset);

			// 取得操作员列表 获取System Admin信息
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			for (int h = 0; h < vl.size(); h++) {
				if (vl.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
					break;
				}
			}

			// 从操作员设置表中检索单价的精度
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			// The price precision option defaults to 2 digits when blank and is passed to the page
			// as ITEMPRICEDECDIGITS.
			if (ITEMPRICEDECDIGITS != null && !ITEMPRICEDECDIGITS.equals("")) {
				ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
			} else {
				ITEMPRICEDECDIGITS = "2";
			}

			// 判断用户的权限**********************************************************
			// 获得用户的modprm的值
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Machout", dbURL);

			// The rights vector must have at least nine elements. Element 4 becomes updflag and
			// element 8 priflag, each defaulting to "F" when blank; otherwise both stay empty.
			if (vectorModprm != null && vectorModprm.size() > 8) {
				prmflg = vectorModprm.get(4).toString();
				if (prmflg != null && !prmflg.equals("")) {
					prmflg = prmflg.trim();
				} else {
					prmflg = "F";
				}

				priflg = vectorModprm.get(8).toString();
				if (priflg != null && !priflg.equals("")) {
					priflg = priflg.trim();
				} else {
					priflg = "F";
				}
			}
			// 获取仓库内存对象
			Vector vwahset = stock.getAllWahSetInfo();

			// 取当前日期赋给制单日期、出库日期、发货日期
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			billdate = sdFormat.format(date);
			leavedate = sdFormat.format(date);
			shipdate = sdFormat.format(date);

			// 取得上提字段表中上提值存在标志，并赋值
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("MachoutH");
			if (UpdMap != null) {
				aUpdlist = (ArrayList) UpdMap.get("result");
			}

			// -------------------------------------构造页面XML
			// 开始----------------------------------------
			// 版头信息-------------------------------------------------------------------

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			// 页面标题-------------------------------------------------------------------
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增加工领料出库单</item>");
			strXML.append("</metadata>");

			// 页面状态-------------------------------------------------------------------
			strXML.append("<setting>");
			strXML.append("<item name=\"billreworkset\">" + billreworkset + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"status\">" + String.valueOf(1) + "</item>");
			strXML.append("<item name=\"priflag\">" + priflg + "</item>");
			strXML.append("<item name=\"updflag\">" + prmflg + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">" + ITEMPRICEDECDIGITS + "</item>");

			strXML.append("</setting>");

			// 页头信息--------------------------------------------------------------------
			strXML.append("<metadata category=\"form\">");
			strXML.append("<item name=\"drawoutindnum\">" + drawoutindnum + "</item>"); // 领料出库单编号
			strXML.append("<item name=\"splnam\"></item>");
			strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(usrName) + "</item>"); // 操作人
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stfCod) + "</item>"); // 操作人工号
			strXML.append("<item name=\"recdat\">" + billdate + "</item>"); // 制单日期
			strXML.append("<item name=\"operatdate\">" + billdate + "</item>"); // 出库日期
			strXML.append("<item name=\"drawapplynum\"></item>");
			strXML.append("<item name=\"wahnum\" value=\"\" ></item>");
			// Each warehouse occupies four consecutive entries in vwahset, with the code at i and
			// the name at i+1, hence the step of four.
			if (vwahset != null && vwahset.size() > 0) {
				for (int i = 0; i < vwahset.size(); i += 4) {
					strXML.append("<item name=\"wahnum\" value=\""
							+ Utils.replaceCharForXml(vwahset.get(i).toString().trim()) + "\" >"
							+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
				}
			}
			strXML.append("<item name=\"remark\"></item>");

			// 取得领料用户列表

			Vector vusr_GDY = usrPrmSesEJB.getUsrLstByWhere(dbURL, "");
			// An empty option is listed first and preselected, so no draw person is chosen by
			// default.
			strXML.append("<item name=\"strdrawnam\"  value=\"\" selected=\"selected\"></item>");
			if (vusr_GDY != null) {
				for (int i = 0; i < vusr_GDY.size(); i++) {
					strXML.append("<item name=\"strdrawnam\" value=\""
							+ Utils.replaceCharForXml(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim()) + "\">"
							+ Utils.specialCharForXml(((ArrayList) vusr_GDY.get(i)).get(1).toString().trim())
							+ "</item>");
				}
			}

			strXML.append("</metadata>");

			/* detail上提字段必填项 */
			for (int uI = 0; uI < aUpdlist.size(); uI++) {
				// Required fields come from the MachoutH rows. The first two characters of each
				// stored column id are dropped, so "c_remark" becomes "remark", and required =
				// "true" is inserted before the first name="remark" in the XML built so far. Only
				// that first occurrence is marked, and aUpdlist must not be null.
				String c_colnum = "";
				if (((ArrayList) aUpdlist.get(uI)).get(0) == null)
					c_colnum = "";
				else
					c_colnum = ((String) ((ArrayList) aUpdlist.get(uI)).get(0)).trim();

				c_colnum = c_colnum.substring(2);

				int ni = strXML.indexOf("name=\"" + c_colnum + "\"");
				if (ni != -1) {
					strXML.insert(ni, "required = \"true\" ");
				}
			}
			// 生成grid面板1头数据------------------------------------------------------------------
			strXML.append("<metadata category=\"grid\">");
			// 在数据库中，取系统表，得对应模块的Grid列所有值
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
			// 取得model中各个字段信息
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

			// 取得当前用户的语言设置
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if (language.equals("en-us")) { // 英文用户取英文标题，否则取中文标题
				strXML.append(
						"<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append(
						"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			} else {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append(
						"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(22).toString().trim();
				if (c_length.equals("")) {
					c_length = "120";
				}
				// Here colnum_sql holds the bare column ids; a new document has no lines to load.
				colnum_sql[i] = c_colnum;
				// 设置列的隐藏标志
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				// Without price right "T" (element 8) the amount column is hidden.
				if (!priflg.equals("T") && c_colnum.equals("c_amt")) {
					c_dsplbl = "true";
				}

				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}
				// 转换xml要求的type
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
						+ "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
						+ Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam) + "</column>");
			}

			strXML.append("<settings><colwidth>px</colwidth></settings>");

			// 计算合计
			String hjL = "";
			// The footer needs one comma-separated entry per grid column, in column order. For
			// example, columns c_item, c_qty and c_amt give
			// "合计,&nbsp;,&nbsp;,#stat_total,#stat_total," before the trailing comma is cut.
			if (language.equals("en-us")) {
				hjL = "total,&nbsp;,";
			} else {
				hjL = "合计,&nbsp;,";
			}
			// The footer starts with two entries for the counter and checkbox columns, then adds
			// one entry per template column: #stat_total for piece, quantity, other quantity and
			// amount, and a blank for every other column.
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty")
						|| c_colnum.equals("c_amt")) {

					hjL += "#stat_total,";

				} else {
					hjL += "&nbsp;,";
				}
			}
			hjL = hjL.substring(0, hjL.lastIndexOf(","));

			strXML.append("<beforeInit><call command=\"attachFooter\"><param>" + Utils.specialCharForXml(hjL)
					+ "</param></call></beforeInit>");
			// 结束grid-----------------------------------------------------
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");

			// 生成grid表格2头数据------------------------------------------------------------------
			String[] colnums = { "c_version", "c_user", "c_content", "c_modifydate" };
			// The history grid has four fixed read-only columns, with widths given in the same
			// order as colnums.
			String[] lengths = { "60", "150", "*", "150" };

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid2\">");
			strXML.append("<head>");
			if (language.equals("en-us")) {
				String colnams[] = { "Version", "Modify User", "Modify Remark", "Modify Date" };
				for (int i = 0; i < 4; i++) {
					strXML.append("<column id=\"" + colnums[i] + "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""
							+ lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
				}
			} else {
				String colnams[] = { "版本号", "修改人", "修改备注", "修改时间" };
				for (int i = 0; i < 4; i++) {
					strXML.append("<column id=\"" + colnums[i] + "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""
							+ lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
				}
			}

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			// 结束grid-----------------------------------------------------
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			System.out.println("ManuSesBean-->getOneManufactureForT0115-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getOneManufactureForT0115", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	public StringBuffer getOneMachoutUpd(String dbURL, String modNum,
			String drawoutindnum, String usr_id,String usrName) {
		// Builds the edit page XML for an existing processing-order requisition. The header comes
		// from getOneDrawOutstockh with type "O", the lines from the template-driven
		// getDrawOutstockdByDrawOutnum, and the modification history from
		// SaleConSesBean.getmodify.
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";// 系统管理员标志
		Vector vc = null;
		HashMap hm = null;
		String billdate = "";// 单据日期
		String leavedate = "";// 离开日期
		String shipdate = "";
		String[] colnum_sql = null;// 显示的列

		String billreworkset = "";
		String syspath = "";// 附件路径

		drawOutstockhBean drawOutstockhBean1 = new drawOutstockhBean();
		try {
			modNum = Utils.nullToDefault(modNum, "Machout_edit");
			dbURL = Utils.getTenantID(dbURL);
			drawoutindnum = Utils.nullToSpace(drawoutindnum);
			usr_id = Utils.nullToSpace(usr_id);
			syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");

			/**
			 * 判断操作人是否是系统管理员
			 */
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			for (int h = 0; h < vl.size(); h++) {
				if (vl.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
					break;
				}
			}

			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			if (ITEMPRICEDECDIGITS != null && !ITEMPRICEDECDIGITS.equals("")) {
				ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
			} else {
				ITEMPRICEDECDIGITS = "2";
			}

			billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToSpace(billreworkset);

			/**
			 * 取出单据信息
			 */
			drawOutstockhBean1 = getOneDrawOutstockh(drawoutindnum, "O");
			// Status comes from the stored header and is empty when the document is not found.
			String status = String.valueOf(drawOutstockhBean1.getStatus() == null ? "" : drawOutstockhBean1.getStatus().trim());
			// Add, update and price rights are read individually by column name; amtflag must be
			// "T" for the amount column to be shown.
			String addflag = usrPrmSesEJB.getOneModprm(usr_id, "Machout",
					"c_add");
			// 增加权限标志
			String updflag = usrPrmSesEJB.getOneModprm(usr_id, "Machout",
					"c_upd");
			// 修改权限标志
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "Machout",
					"c_amt");
			// 浏览价格权限
			amtflag = Utils.nullToSpace(amtflag);

			Vector vwahset = stock.getAllWahSetInfo();
			Vector vusr_GDY = usrPrmSesEJB.getUsrLstByWhere(dbURL, "");

			String operatorman = drawOutstockhBean1.getOperatorman() == null ? "":drawOutstockhBean1.getOperatorman().trim();
			String operator = drawOutstockhBean1.getOperator() == null ? "":drawOutstockhBean1.getOperator().trim();

			HashMap UpdMap = null;
			ArrayList aUpdlist = null;// 必填字段名
			UpdMap = modSes.excQryEx("MachoutH");
			if (UpdMap != null) {
				aUpdlist = (ArrayList) UpdMap.get("result");
			}
			// Any value other than "Y", including null, is reported as "N".
			String printflag = optSesEJB.getOptVal(dbURL, "MACHORDISPRINT");// 是否允许打印
			if (printflag==null) {
				printflag="N";
			}
			if (!printflag.equals("Y")) {
				printflag="N";
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑加工领料出库单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"billreworkset\">" + billreworkset
					+ "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"printflag\">" + printflag + "</item>");
			strXML.append("<item name=\"status\">" + status + "</item>");
			strXML.append("<item name=\"addflag\">" + addflag + "</item>");
			strXML.append("<item name=\"updflag\">" + updflag + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(operator)+ "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">" + ITEMPRICEDECDIGITS + "</item>");
			strXML.append("</setting>");

			if (drawOutstockhBean1 != null) {
				strXML.append("<metadata category=\"form\">");
				strXML.append("<item name=\"drawoutindnum\">" + Utils.specialCharForXml(drawoutindnum)+ "</item>");
				strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(operator)+ "</item>");
				strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(operatorman)+ "</item>");
				strXML.append("<item name=\"splnum\">" + Utils.specialCharForXml(drawOutstockhBean1.getSplnum() == null ? "" : drawOutstockhBean1.getSplnum().trim())+ "</item>");
				strXML.append("<item name=\"splnam\">" + Utils.specialCharForXml(drawOutstockhBean1.getSplnam() == null ? "" : drawOutstockhBean1.getSplnam().trim())+ "</item>");


				billdate = drawOutstockhBean1.getOperatdate() == null ? "" : drawOutstockhBean1.getOperatdate()
						.trim();// 单据日期
				// Stored dates pass through Utils.emptyStrReturn10LengthTimestamp before display.
				billdate = Utils.emptyStrReturn10LengthTimestamp(billdate);
				strXML.append("<item name=\"operatdate\">" + billdate + "</item>");
				leavedate = drawOutstockhBean1.getRecdat() == null ? "" : drawOutstockhBean1.getRecdat().trim();
				leavedate = Utils.emptyStrReturn10LengthTimestamp(leavedate);
				strXML.append("<item name=\"recdat\">" + leavedate + "</item>");

				strXML.append("<item name=\"drawapplynum\">" + Utils.specialCharForXml(drawOutstockhBean1.getDrawapplynum() == null ? "" : drawOutstockhBean1.getDrawapplynum().trim())+ "</item>");

				if (vwahset != null && vwahset.size() > 0) {
					// Warehouses are listed with the stored one preselected, reading four entries
					// per warehouse as in getOneMachout.
					for (int i = 0; i < vwahset.size(); i = i + 4) {
						String strTemp = vwahset.get(i).toString().trim();
						if (strTemp.equals(drawOutstockhBean1.getWahnum() == null ? "" : drawOutstockhBean1.getWahnum().trim())) {
							strXML.append("<item name=\"wahnum\"  selected=\"selected\" value=\"" + Utils.replaceCharForXml(vwahset.get(i)
									.toString().trim()) + "\" >"
									+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
						} else {
							strXML.append("<item name=\"wahnum\" value=\"" + Utils.replaceCharForXml(vwahset.get(i).toString().trim()) + "\" >"
									+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
						}
					}
				}
				strXML.append("<item name=\"remark\">" + Utils.specialCharForXml(drawOutstockhBean1.getRemark() == null ? "" : drawOutstockhBean1.getRemark().trim())+ "</item>");
				
				String strdrawnam = drawOutstockhBean1.getDrawnam().trim();
				if(vusr_GDY!=null)
				{
					// The stored draw person is emitted first as the selected option. If it is in
					// the list, its listed entry is used; otherwise, after the last entry has been
					// checked, the raw code is written as both value and label. The second loop
					// then lists everyone else, and an empty user list emits nothing from either
					// loop.
					for (int i = 0; i < vusr_GDY.size(); i++){
						if (strdrawnam.equals(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim()))
						{
							strXML.append("<item name=\"strdrawnam\"  value=\"" + Utils.replaceCharForXml(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim())
									+ "\" selected=\"selected\">" + Utils.specialCharForXml(((ArrayList) vusr_GDY.get(i)).get(1).toString().trim())
									 + "</item>");
							break;
						} else {
							if(i == vusr_GDY.size()-1){
								strXML.append("<item name=\"strdrawnam\"  value=\"" + Utils.replaceCharForXml(strdrawnam)
										+ "\" selected=\"selected\">" + Utils.specialCharForXml(strdrawnam)
										 + "</item>");
							}
						}
					}
					
					for (int i = 0; i < vusr_GDY.size(); i++){
						if (!strdrawnam.equals(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim()))
						{
							strXML.append("<item name=\"strdrawnam\" value=\"" + Utils.replaceCharForXml(((ArrayList) vusr_GDY.get(i)).get(0).toString().trim())
									+ "\">" + Utils.specialCharForXml(((ArrayList) vusr_GDY.get(i)).get(1).toString().trim())
									 + "</item>");
						}
					}
				}
				else
				{
					strXML.append("<item name=\"strdrawnam\"  value=\"" + Utils.replaceCharForXml(strdrawnam)
								 + "\">" + Utils.specialCharForXml(strdrawnam)
								 + "</item>");
				}
				
				strXML.append("</metadata>");

				String c_colnum = "";
				// Required markers are inserted the same way as in getOneMachout.
				for (int uI = 0; uI < aUpdlist.size(); uI++) {
					c_colnum = "";
					if (((ArrayList) aUpdlist.get(uI)).get(0) == null) {
						c_colnum = "";
					} else {
						c_colnum = (((String) ((ArrayList) aUpdlist.get(uI)).get(0))
								.trim());
					}

					c_colnum = c_colnum.substring(2);
					int ni = strXML.indexOf("name=\"" + c_colnum + "\"");
					if (ni != -1) {
						strXML.insert(ni, "required = \"true\" ");
					}
				}

				/**
				 * 取出表头配置信息
				 */
				strXML.append("<metadata category=\"grid\">");

				ArrayList arraylist = this.modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");

				/**
				 * 表头配置信息
				 */
				c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";
				String cdslstid = "";
				String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
						"LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");
				int goonum_num = 0;
				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");

				if (language.equals("en-us")) {
					strXML
							.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					strXML
							.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				} else {
					strXML
							.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					strXML
							.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				}
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();
					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();
					cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(22).toString()
									.trim();
					if (c_length.equals("")) {
						c_length = "120";
					}

					colnum_sql[i] = c_colnum;// 需要取数显示的列的数据

					if (c_dsplbl.equals("Y")) {
						c_dsplbl = "false";
					} else {
						c_dsplbl = "true";
					}
					// Without amtflag "T" the amount column is hidden.
					if (!amtflag.equals("T") && c_colnum.equals("c_amt")) {
						c_dsplbl = "true";
					}
					if (language.equals("en-us")) {
						if (c_colenam != "") {
							c_colcurnam = c_colenam;
						}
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

					if (c_datatyp.equals("C"))// 字串
					{
						c_datatyp = "str";
					} else if (c_datatyp.equals("N"))// 数字
					{
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}
					
					strXML
							.append("<column id=\""
									+ c_colnum
									+ "\"  hideFlag=\""
									+ c_dsplbl
									+ "\" type=\""
									+ c_inputtyp
									+ "\" sort=\""
									+ c_datatyp
									+ "\" width=\""
									+ c_length
									+ "\">"
									+ Utils
											.specialCharForXml(c_colcurnam
													.equals("") ? c_coldftnam
													: c_colcurnam)
									+ "</column>");
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				// The initial value is replaced immediately by the language-specific start, whose
				// two entries cover the counter and checkbox columns.
				String hjL = "合计,&nbsp;,&nbsp;,&nbsp;,"; // 合计所在列名单
				if (language.equals("en-us")) {
					hjL = "total,&nbsp;,";
				} else {
					hjL = "合计,&nbsp;,";
				}
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					// Unlike the new-document page, per-volume (c_pervol) is also totalled here.
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")
							|| c_colnum.equals("c_pervol")
							|| c_colnum.equals("c_otherqty")
							|| c_colnum.equals("c_amt")) {
						hjL = hjL + "#stat_total,";
					} else {
						hjL = hjL + "&nbsp;,";
					}
				}
				// Removes the trailing comma added by the loop.
				hjL = hjL.substring(0, hjL.lastIndexOf(","));
				strXML.append("<beforeInit><call command=\"attachFooter\"><param>"
								+ Utils.specialCharForXml(hjL)
								+ "</param></call></beforeInit>");

				strXML.append("</head>");

				String strImg = "";
				String strImg_flag = "";
				String pic = "";

				if (colnum_sql != null) {

					// Each detail row starts with c_seqno, used as the row id. The row then gets
					// an empty counter cell and a 0 checkbox cell, followed by the column values
					// from index 1 on.
					hm = getDrawOutstockdByDrawOutnum(drawoutindnum, colnum_sql);

					/**
					 * 显示单身
					 */
					Vector vcd = null;
					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}
					ArrayList al = null;
					// allCount equals the size of vct, so the loop reads exactly the rows
					// returned.
					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < cnt; i++) {
							al = (ArrayList) vcd.get(i);
							if (al != null) {
								strXML.append("<row id=\""
										+ al.get(0).toString().trim() + "\">");
								strXML.append("<cell></cell>");
								strXML.append("<cell>0</cell>");
								for (int j = 1; j < al.size(); j++) {
									strXML
											.append("<cell>"
													+ Utils
															.specialCharForXml(al
																	.get(j) == null ? ""
																	: al.get(j)
																			.toString()
																			.trim())
													+ "</cell>");

								}
								strXML.append("</row>");
							}
						}
					}

				}

				strXML.append("</rows>");
				strXML.append("</metadata>");

				// 修改记录配置信息
				String[] colnums = { "c_version", "c_user", "c_content", "c_modifydate" };
				String[] lengths = { "60", "150", "*", "150" };
				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid2\">");
				strXML.append("<head>");

				if (language.equals("en-us")) {
					String[] colnams = { "Version", "Modify User", "Modify Remark", "Modify Date" };
					for (int i = 0; i < 4; i++) {
						strXML.append("<column id=\"" + colnums[i]
								+ "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""
								+ lengths[i] + "\">"
								+ Utils.specialCharForXml(colnams[i]) + "</column>");
					}
				} else {
					String[] colnams = { "版本号", "修改人", "修改备注", "修改时间" };
					for (int i = 0; i < 4; i++) {
						strXML.append("<column id=\"" + colnums[i]
								+ "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""
								+ lengths[i] + "\">"
								+ Utils.specialCharForXml(colnams[i]) + "</column>");
					}
				}

				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");

				// History rows from SaleConSesBean.getmodify are written with positional ids 0, 1,
				// 2 and so on, using the first four values of each row.
				hm = saleConSes.getmodify("Machout", drawoutindnum, dbURL);

				Vector vcd = null;
				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				ArrayList all = null;
				int cnt = Integer.parseInt((String) hm.get("allCount"));
				if (cnt > 0) {
					for (int i = 0; i < cnt; i++) {
						all = (ArrayList) vcd.get(i);
						strXML.append("<row id=\"" + i + "\">");
						for (int j = 0; j < colnums.length; j++) {
							strXML
									.append("<cell>"
											+ Utils
													.specialCharForXml(all
															.get(j) == null ? ""
															: all.get(j)
																	.toString()
																	.trim())
											+ "</cell>");
						}
						strXML.append("</row>");
					}
				}
			}
			// These closing tags come after the form branch and close the history grid and the
			// document.
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (Exception ex) {
			System.out
					.println("ManuSesBean-->getOneManufactureUpdForT0115-->error-->strXML:"
							+ strXML);
			log.writeLog("ERROR", "", "", "ManuSesBean",
					"getOneManufactureUpdForT0115", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}


	//通过领料单编号得到领料单明细
			public HashMap getDrawOutstockdByDrawOutnum(String drawoutindnum,String[] colnum_sql) {

				// Reads stored lines with c_seqno first and then the colnum_sql columns, and
				// formats prices and quantities for display. Returns vct (one list per line) and
				// allCount. colnum_sql must not be null, since its length sets the column count
				// passed to execSQL.
				HashMap hm=new HashMap();
				DBManipulation1 dbManipulation = null;
				Vector vct= new Vector();
				ArrayList al_Tmp = new ArrayList();
			    ArrayList al_Tmp2=new ArrayList();
			    ArrayList al_Tmp3=new ArrayList();
			    String colnum="c_seqno,";
			    String strOpt="";
			    int count=0;
			    String strTmp="";
			    String strSql="";
			    try {
			    	strOpt=optSesEJB.getOptVal("","COLORGENUS");//(文字表示符)
					if (strOpt == null) {
						strOpt = "T";
					} else {
						strOpt = strOpt.trim();
					}
					dbManipulation = new DBManipulation1("usr");
					//获得单价保留小数的位数
					String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
					if(precision == null || precision.trim().equals("")){
						precision = "2";
					}
					// Both precisions are option values that must parse as integers; a blank
					// option means 2 digits.
					int precision1 = Integer.parseInt(precision.trim());
					//获得数量保留小数的位数
					String qtydecd = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS");
					if(qtydecd == null || qtydecd.trim().equals("")){
						qtydecd = "2";
					}
					int qtydecd1 = Integer.parseInt(qtydecd.trim());
					// The select list is c_seqno followed by the requested columns, so each row
					// has one more value than colnum_sql and column i sits at index i+1.
					for(int i=0;colnum_sql!= null && i<colnum_sql.length;i++){
						colnum+=colnum_sql[i]+",";
					}
					if(colnum.lastIndexOf(",") != -1){
						colnum = colnum.substring(0, colnum.lastIndexOf(","));
					}
					//取出列值到记录集中
					   strSql="select "+colnum+" from tbs_drawoutdepotd where " +
					   		"isnull(c_drawoutindnum,'')='"+quoteLiteral(drawoutindnum)+"'";
					   al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length+1);
					   String goonum="";
					   String ysseqno="";
					   for(Iterator it=al_Tmp.iterator();it.hasNext();){
						   al_Tmp2=(ArrayList)it.next();
						   strTmp="";
						   al_Tmp3=new ArrayList();
						   //执行顺序序号
						   ysseqno = al_Tmp2.get(0)==null?"" : al_Tmp2.get(0).toString().trim();
						   // The first element of each output row is the sequence number, which
						   // the edit page uses as row id.
						   al_Tmp3.add(ysseqno);
						   for(int i=0;i<colnum_sql.length;i++){
							 if(colnum_sql[i].trim().equals("c_goonum")){
								 goonum = al_Tmp2.get(i+1) ==null ? "" : al_Tmp2.get(i+1).toString().trim();
								 break;
								}
							}							
							 for(int i=0;i<colnum_sql.length;i++){
							 strTmp=al_Tmp2.get(i+1)==null?"":al_Tmp2.get(i+1).toString().trim();
							 if(colnum_sql[i].trim().equals("c_price")
					    				||colnum_sql[i].trim().equals("c_otherprice")){
					    				if(strTmp == null || strTmp.equals("")){
					    					strTmp = "0.00";
					    				}
					    				strTmp=Utils.specialChar(strTmp);
					    				BigDecimal bigcost = new BigDecimal(strTmp);
					    				// ROUND_HALF_DOWN rounds an exact tie toward zero: price
					    				// 1.255 with 2 digits gives 1.25, whereas 1.256 gives
					    				// 1.26.
					    				bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
					    				al_Tmp3.add(bigcost);
					    			}else if(colnum_sql[i].equals("c_standard")//标准成本
					    					||colnum_sql[i].equals("c_estandard")//外币参考成本
					    							){			    				
					    				if(strTmp==null){
					    					strTmp="";
					    				}
					    				// &acute; and &quot; in the specification columns are
					    				// turned back into a single and a double quote for
					    				// display.
					    				strTmp=strTmp.replaceAll("&acute;", "'");
					    				strTmp=strTmp.replaceAll("&quot;", "\"");
					    				al_Tmp3.add(strTmp);
					    			}
					    			else if (colnum_sql[i].trim().equals("c_otherqty")||colnum_sql[i].trim().equals("c_qty")
					    					||colnum_sql[i].trim().equals("c_disqty")) {
					    				// Quantities get the same treatment with the quantity
					    				// precision; for example, 2.005 with 2 digits gives 2.00,
					    				// and a blank becomes 0.00.
					    				if(strTmp == null || strTmp.equals("")){
					    					strTmp = "0.00";
					    				}
							 			strTmp=Utils.specialChar(strTmp);
							 			BigDecimal bigqty = new BigDecimal(strTmp);
							 			bigqty = bigqty.setScale(qtydecd1, BigDecimal.ROUND_HALF_DOWN);
					    				al_Tmp3.add(bigqty);
							 		}
							 		else {
							 			al_Tmp3.add(strTmp);
							 		}

						 }
						 vct.add(al_Tmp3);
						 count++;

				        }

			    }
			    catch (Exception ex) {
			    	System.out.println("strSql="+strSql);
		  			log.writeLog("ERROR","", "", "ManuSesBean", "getOneManufacturedM", ex.getMessage());
					throw new EJBException(ex.getMessage());
					}
				finally {
					try {dbManipulation.disConnect();} catch (Exception e) {}
				}
				hm.put("vct",vct);
				hm.put("allCount",String.valueOf(count));
			    return hm;
			}
	//领料申请编号增加一条记录(领料单)
	private void addOneMachoutd(String drawoutindnum,String drawappnum,Vector vector) throws EJBException
    {
		// Inserts template-driven lines for type "O". The column list is the Machout_edit
		// template's ids plus c_seqno; each vector element is an ArrayList where index 0 holds the
		// sequence number and template column j sits at index j+2. After every insert the header's
		// c_amt is set to the running amount total. Failures are logged and rethrown as
		// EJBException.
		DBManipulation1 dbManipulation = null;
		String goonum="";
		String strSql = "";
		String c_colnum="";
		String cloTxt="";
		String strCol="";
		Double totalamt=0.0;
		String amt="0";
		ArrayList al_Tmp = new ArrayList();
		try {
		 if(vector!=null){
			 dbManipulation = new DBManipulation1("usr","");

			 //取得列名
			 ArrayList arraylist = modSes.getColPrpViaModNum("",
						"Machout_edit", "c_qryord");
			 for(int i=0;i<arraylist.size();i++){
				 // The conditional expression is the right operand of +=, so a null column id adds
				 // nothing and a present one adds the id followed by a comma.
				 c_colnum+=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim()+",";
			 }
			 c_colnum+="c_seqno";
			 drawoutindnum=Utils.nullToSpace(drawoutindnum);
			 //取出列值,组装SQL语句
			 for(int i=0;i<vector.size();i++){
				 String inseqno="";
				 cloTxt="";
				 al_Tmp = (ArrayList)vector.get(i);
				 
				 for(int j=0;j<arraylist.size();j++){
					 strCol=((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
					 if(strCol.equals("c_disqty") ||strCol.equals("c_otherqty")||strCol.equals("c_long")
				    			||strCol.equals("c_width")||strCol.equals("c_high")||strCol.equals("c_cost")
				    			||strCol.equals("c_qty")||strCol.equals("c_otherprice")){
						 // Measure and quantity columns use quoteLiteral, and a null becomes 0;
						 // text columns below use Utils.pasteStr instead.
						 cloTxt+=(al_Tmp.get(j+2)==null?"0":quoteLiteral(al_Tmp.get(j+2).toString().trim()))+"','";
					 }else if(strCol.equals("c_goonum")) {
						goonum = al_Tmp.get(j + 2) == null ? "" : Utils
								.pasteStr(al_Tmp.get(j + 2).toString().trim());
						cloTxt += (al_Tmp.get(j + 2) == null ? "" : Utils
								.pasteStr(al_Tmp.get(j + 2).toString().trim()))
								+ "','";
					}else if (strCol.equals("c_amt")) {

						if (al_Tmp.get(j + 2) == null
								|| "".equals(al_Tmp.get(j + 2).toString()
										.trim())) {
							amt = "0";
						} else {
							amt = al_Tmp.get(j + 2).toString().trim();
						}
						// Amounts are summed as doubles, so rows with amounts 3 and 4.5 leave the
						// header at 3.0 and then 7.5. A non-numeric amount throws before its line
						// is inserted.
						totalamt += Double.parseDouble(amt);
						cloTxt += amt + "','";

					} else {
						cloTxt += (al_Tmp.get(j + 2) == null ? "" : Utils
								.pasteStr(al_Tmp.get(j + 2).toString().trim()))
								+ "','";
					}
				 }
				 // A null sequence number defaults to "1".
				 inseqno=al_Tmp.get(0)==null?"1":al_Tmp.get(0).toString().trim();//执行顺序编号
				 cloTxt+=quoteLiteral(inseqno);
				 // Each value was followed by "','", so the text reads v1','v2',…,'seq, and the
				 // surrounding quotes complete it into ('num','v1','v2',…,'seq').
				 strSql="insert into tbs_drawoutdepotd (c_drawoutindnum,"+c_colnum +") values('"
				 +quoteLiteral(drawoutindnum)+"','"+ cloTxt+"')";
				 dbManipulation.execUpdate(strSql);
				 strSql = "update DBA.tbs_drawoutdepoth set c_amt='" + totalamt
							+ "',c_bamt='0',c_balastatus='0'"
							+" where c_drawoutindnum='" + quoteLiteral(drawoutindnum)+"'";
				 dbManipulation.execUpdate(strSql);
			 }
		 }
		}
		 catch (Exception ex)
		 {
			System.out.println("ManuSesBean-->addOneManufacturedByCustomByT0115-->strSql="+strSql);
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR","", "", "ManuSesBean", "addOneManufacturedByCustomByT0115", ex.getMessage());
			throw new EJBException(error);
		}
		finally
		 {
			try { if (dbManipulation != null) {dbManipulation.disConnect();}}
			catch (Exception e) {}
	     }
	}
	
	
	/*====== Private Help Function ======*/
	private static String quoteLiteral(String value) {
		// Doubles every single quote so the value can sit inside a SQL string literal: a'b becomes
		// a''b. Null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}


	/**
	 * 加工领料以销定产情况下的出库单据
	 * @param dbURL 数据源
	 * @param modNum 菜单号
	 * @param drawapplynum 领料单号drawnum
	 * @param usr_id 用户名
	 * @param drawoutindnum 领料出库单号
	 * @param stfcod 仓管员
	 * @param usrnam 操作人
	 * @return StringBuffer 页面xml数据
	 */
	public StringBuffer getOneMachoutBySale(String dbURL, String modNum,
			String drawapplynum, String usr_id, String drawoutindnum,
			String stfcod, String usrnam)
	{
		// Builds a new requisition page prefilled from a processing order. The header comes from
		// OutsideProcessBean.getOneOutProcTskh and the lines from
		// DrawApplyBean.getProPlanToMatmarByManum, with each line's needed quantity shown as its
		// quantity. Errors are printed and logged, and the XML built so far is returned.
		OutsideProcesshBean outsideProcesshBean = null;
		DrawApplydBean drawapplyd = null;
		String[] colnum_sql = null;
		StringBuffer strXML = new StringBuffer("");
		ArrayList al_Tmp2 = null;
		HashMap hm = null;
		String syspath = "";
		String root = "";
		String billdate = "";
		String sysflag = "";
		String prmflg = "";
		String priflg = "";
		String billreworkset = "";
		try
		{
			if (modNum == null || modNum.equals(""))
			{
				modNum = "Machout_edit";
			}
			modNum = modNum.trim();
			if (dbURL == null)
			{
				dbURL = "";
			}
			dbURL = dbURL.trim();
			if (drawapplynum == null)
			{
				drawapplynum = "";
			}
			drawapplynum = drawapplynum.trim();

			if (usr_id == null)
			{
				usr_id = "";
			}
			usr_id = usr_id.trim();
			syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, modNum.substring(0, 5), "c_amt");
			amtflag = Utils.nullToSpace(amtflag);

			//生成新的出库单号
			Vector vc = BillNum.getBillNumSe("Machout");
			// The drawoutindnum argument is replaced by a newly reserved number.
			drawoutindnum = (String) vc.get(1);

			billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToSpace(billreworkset);
			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"systemadmin", new Character('U'));
			for (int h = 0; h < vl.size(); h++)
			{
				//判断当前用户是否有系统管理员权限
				if (vl.get(h).toString().trim().equals(usr_id))
				{
					sysflag = "Y";
					break;
				}
			}
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if (ITEMPRICEDECDIGITS != null && !ITEMPRICEDECDIGITS.equals(""))
			{
				ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
			}
			else
			{
				ITEMPRICEDECDIGITS = "2";
			}
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Machout", dbURL);
			// Element 4 of the rights vector becomes updflag and element 8 priflag, each
			// defaulting to "F" when blank.
			if (vectorModprm != null && vectorModprm.size()>8)
			{
				prmflg = vectorModprm.get(4).toString(); //修改flag
				if (prmflg != null && !prmflg.equals(""))
				{
					prmflg = prmflg.trim();
				}
				else
				{
					prmflg = "F";
				}
				priflg = vectorModprm.get(8).toString(); //打印flag
				if (priflg != null && !priflg.equals(""))
				{
					priflg = priflg.trim();
				}
				else
				{
					priflg = "F";
				}
			}

			//加工领料出库有修改列号
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("MachoutH");
			if (UpdMap != null)
			{
				aUpdlist = (ArrayList) UpdMap.get("result");
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增加工领料出库单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"billreworkset\">" + billreworkset + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"status\">" + String.valueOf(1)
					+ "</item>");
			strXML.append("<item name=\"priflag\">" + priflg + "</item>");
			strXML.append("<item name=\"updflag\">" + prmflg + "</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrnam)
					+ "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"+ITEMPRICEDECDIGITS+"</item>");
			strXML.append("</setting>");

			// The form, line grid and history grid are only emitted when the processing order is
			// found; otherwise the XML holds just the page and setting sections.
			outsideProcesshBean = process.getOneOutProcTskh(drawapplynum);
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");

			//当前出库单据的日期
			Date date1 = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			billdate = sdFormat.format(date1);

			if (outsideProcesshBean != null)
			{
				strXML.append("<metadata category=\"form\">");
				strXML.append("<item name=\"drawoutindnum\">" + Utils.specialCharForXml(drawoutindnum)
						+ "</item>");
				strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(stfcod)
						+ "</item>");
				strXML.append("<item name=\"operatdate\">" + billdate
						+ "</item>");
				strXML.append("<item name=\"recdat\">" + billdate
						+ "</item>");
				/*获取当前操作人*/
				strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(usrnam)
						+ "</item>");
				strXML.append("<item name=\"drawapplynum\">" + Utils.specialCharForXml(drawapplynum)
						+ "</item>");
				strXML.append("<item name=\"splnum\">" + Utils.specialCharForXml(outsideProcesshBean.getSplnum().trim())
						+ "</item>");
				strXML.append("<item name=\"splnam\">" +
              Utils.specialCharForXml(outsideProcesshBean.getSplnam().trim())
							+ "</item>");

				//outwah
				Vector vwahset = stock.getAllWahSetInfo();
				// The processing order's warehouse is preselected, reading four entries per
				// warehouse as elsewhere.
				if (vwahset != null && vwahset.size() > 0)
				{
					//<item name="wahnum">
					for (int i = 0; i < vwahset.size(); i += 4)
					{
						String strTemp = vwahset.get(i).toString().trim();
						if (strTemp.equals(outsideProcesshBean.getWahnum() == null ? "" : outsideProcesshBean.getWahnum().trim()))
						{
							strXML.append(
											"<item name=\"wahnum\"  selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(vwahset.get(i).toString().trim()) + "\" >"
											+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
						}
						else
						{
							strXML.append("<item name=\"wahnum\" value=\""
											+ Utils.replaceCharForXml(vwahset.get(i).toString().trim()) + "\" >"
											+ Utils.specialCharForXml(vwahset.get(i + 1).toString().trim()) + " </item>");
						}
					}
				}

				//<item name="strdrawnam">
				Vector vusr_GDY = usrPrmSesEJB.getUsrLstByWhere(dbURL,"");
				// An empty option is preselected, so no draw person is chosen initially.
				strXML.append("<item name=\"strdrawnam\"  value=\"\" selected=\"selected\"></item>");
				if(vusr_GDY != null)
				{
					for (int i = 0 ; i < vusr_GDY.size(); i++)
					{
						strXML.append("<item name=\"strdrawnam\" value=\"" +
							Utils.replaceCharForXml(((ArrayList)vusr_GDY.get(i)).get(0).toString().trim()) + "\">" +
							Utils.specialCharForXml(((ArrayList)vusr_GDY.get(i)).get(1).toString().trim()) + "</item>");
					}
				}

				strXML.append("</metadata>");
				// Required header fields are marked the same way as in getOneMachout.
				for (int uI = 0; uI < aUpdlist.size(); uI++)
				{
					String c_colnum = "";
					if (((ArrayList) aUpdlist.get(uI)).get(0) == null)
					{
						c_colnum = "";
					}
					else
					{
						c_colnum = ((String) ((ArrayList) aUpdlist.get(uI)).get(0)).trim();
					}
					c_colnum = c_colnum.substring(2);
					int ni = strXML.indexOf("name=\"" + c_colnum + "\"");
					if (ni != -1)
					{
						strXML.insert(ni, "required = \"true\" ");
					}
				}
				strXML.append("<metadata category=\"grid\">");
				ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum,"c_qryord");
				String c_colnum = "";
				colnum_sql = new String[arraylist.size()];
				int pic_num = 0;
				int goonum_num = 0;
				strXML.append("<rows name=\"grid1\">");
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";

				strXML.append("<head>");
				if(language.equals("en-us"))
				{
					strXML.append(
									"<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					strXML.append(
									"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				}
				else
				{
					strXML.append(
									"<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					strXML.append(
									"<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				}
				for (int i = 0; i < arraylist.size(); i++)
				{
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString().
							trim();
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(1).toString().
							trim();
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(2).toString().
							trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(21).toString().
							trim();

					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(3).toString().
							trim();
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ?
							"" : ((ArrayList) arraylist.get(i)).get(15).toString().
							trim();
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" :
							((ArrayList) arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" :
							((ArrayList) arraylist.get(i)).get(17).toString().trim();
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" :
							((ArrayList) arraylist.get(i)).get(18).toString().
							trim();
					if(c_length.equals("")){
						c_length = "120";
					}
					colnum_sql[i] = c_colnum;
					//处理是否可见
					if (c_dsplbl.equals("Y"))
					{
						c_dsplbl = "false";
					}
					else
					{
						c_dsplbl = "true";
					}
					//处理是否可编辑
					if (c_editflg.equals("Y"))
					{
						if (c_inputtyp.equals("S"))
						{
							c_inputtyp = "co";
						}
						else if (c_inputtyp.equals("T"))
						{
							c_inputtyp = "txt";
						}
						else if(c_inputtyp.equals("D"))
						{
							c_inputtyp = "calendar";
						}
						else if(c_inputtyp.equals("C"))
						{
							c_inputtyp = "ch";
						}
						else if(c_inputtyp.equals("R"))
						{
							c_inputtyp = "ra";
						}
						else if(c_inputtyp.equals("I"))
						{
							c_inputtyp = "img";
						}
						//处理不可改为可编辑的情况
						else
						{
							c_inputtyp = "ed";
						}
					}
					else
					{
						c_inputtyp = "ro";
					}

					if(language.equals("en-us"))
					{
						if (!c_colenam.equals(""))
						{
							c_colcurnam = c_colenam;
						}
					}

					//处理字段类型
					if (c_datatyp.equals("C"))
					{
						c_datatyp = "str";
					}
					else if (c_datatyp.equals("N"))
					{
						c_datatyp = "int";
					}
					else
					{
						c_datatyp = "str";
					}
					strXML.append("<column id=\"" + c_colnum +
												"\" hideFlag=\"" + c_dsplbl +
												"\" type=\"" + c_inputtyp +
												"\" sort=\"" + c_datatyp +
												"\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) +
												"</column>"
									);
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");

				String strImg = "";
				String pic = "";
				String strImg_flag = "";
				Vector vct = drawapply.getProPlanToMatmarByManum(drawapplynum,"M", "S");
				if (vct != null && vct.size() > 0)
				{
					for (int i = 0; i < vct.size(); i++)
					{
						drawapplyd = (DrawApplydBean) vct.get(i);

						//流水号
						//新增一行
						Date date = new Date();
						// Row ids are the current time in milliseconds plus the row index, added
						// numerically.
						String id = String.valueOf(date.getTime() + i);
						strXML.append("<row id=\"" + String.valueOf(id) + "\">");
						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
						// Only the column ids handled below produce a cell; any other template
						// column gets no cell in these rows.
						for (int j = 0; j < colnum_sql.length; j++)
						{
							if (colnum_sql[j].equals("c_goonum"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getGoonum() == null ?
										"" : drawapplyd.getGoonum().trim())
										+
										"</cell>");

							}
							else if (colnum_sql[j].equals("c_goonam"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getGoonam() == null ?
										"" : drawapplyd.getGoonam().trim())
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_standard"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getStandard() == null ?
										"" : drawapplyd.getStandard().trim())
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_unit"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getUnit() == null ?
										"" : drawapplyd.getUnit().trim())
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_price"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getPrice() == null ?
										"" : drawapplyd.getPrice().trim())
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_qty"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getNeedqty() == null ?
										"" : drawapplyd.getNeedqty().trim())
										+
										"</cell>");
							}
							//金额
							else if (colnum_sql[j].equals("c_amt"))
							{
								// The amount is price times needed quantity, computed as doubles
								// and left unrounded: price 2.5 and quantity 4 give 10.0. Blank or
								// null values count as 0.
								strXML.append("<cell>" +
										((Double.parseDouble(drawapplyd.getPrice() == null ||
										"".equals(drawapplyd.getPrice()) ? "0" : drawapplyd.
										getPrice().trim())) *
										(Double.parseDouble(drawapplyd.getNeedqty() == null ||
										"".equals(drawapplyd.getNeedqty())?"0":drawapplyd.getNeedqty().trim())))
										+
										"</cell>");
							}
							else if (colnum_sql[j].equals("c_remark"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getRemark() == null ?
										"" : drawapplyd.getRemark().trim())
										+
										"</cell>");
							}
							else if(colnum_sql[j].equals("c_standard"))
							{
								strXML.append("<cell>" + Utils.specialCharForXml(drawapplyd.getStandard() == null ?
										  "" : drawapplyd.getStandard().trim())
										  +
										  "</cell>");
							}
						}
						strXML.append("</row>");
					}
				}
				strXML.append("</rows>");

				String[] colnums = new String[]
						{"c_version", "c_user", "c_content",
						"c_modifydate"
				};
				String[] lengths = new String[]
						{"60", "150", "*", "150"};
				strXML.append("<rows name=\"grid2\">");

				/*获取修改信息*/
				strXML.append("<head>");
				if(language.equals("en-us"))
				{
					String[] colnams = new String[]
							{"Version", "Modify User",
							"Modify Remark", "Modify Date"};
					for (int i = 0; i < 4; i++)
					{
						strXML.append("<column id=\"" + colnums[i] +
												"\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"" +
												lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
					}
				}
				else
				{
					String[] colnams = new String[]
							{"版本号", "修改人", "修改备注", "修改时间"};
					for (int i = 0; i < 4; i++)
					{
						strXML.append("<column id=\"" + colnums[i] +
												"\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"" +
												lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
					}
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");

				strXML.append("</rows>");
				strXML.append("</metadata>");
			}

			strXML.append("</root>");

		} catch (Exception ex)
		{
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "ManuSesBean",
					"getOneManufactureBySale",
					ex.getMessage());
		}
		return strXML;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public StringBuffer searchMachoutQurey(String tenantID, String usr_id,
	String usrName, String drawoutindnum, String contractnum, String bdate,
	String edate, String operator, String plantcod, String wahnum,
	String splnam, String goods, int pageCount, int pageIndex, String colid,
	String strorder,String dptcod) throws EJBException
	{

		// Query page for processing-order requisitions. It gathers dropdown data (staff,
		// warehouses, departments), resolves the page size, and fetches one page from
		// searchAllMachOut. The page is rendered as 18 fixed columns with a totals footer. Errors
		// are logged and rethrown as EJBException.
		StringBuffer strXML = new StringBuffer();
		HashMap hm = new HashMap();
		String strWhere = "";
		operator = Utils.nullToSpace(operator);
		DBManipulation1 dbManipulation = null ;

		try{
		dbManipulation = new DBManipulation1("usr");
		
		String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
		"LANGUAGEFLG");
		// Staff code and name come from the user record; getUsrinfByusrid is called once for each.
		String stfcod = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_stf_id").toString();
		String usr_nam = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_nam").toString();
		language = Utils.nullToDefault(language, "zh-cn");
		

		String purflag = "N";
		// purflag becomes "Y" when the user is listed in the watalltrk group.
		Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
		"watalltrk", new Character('U'));
		for (int h = 0; h < v.size(); h++)
		{
			if (v.get(h).toString().trim().equals(usr_id))
			{
				purflag = "Y";
				break;
			}
		}

		Vector vctStfcod = gesManSes.getAllStfcod(tenantID);

		Vector vwahset = stock.getAllWahSetInfo();

		ArrayList usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(
		tenantID));

		String SalesID = "";

		if(!"".equals(usr_id))
		{
			// usrLst holds four entries per active user, with the id at i and the sales id at i+2.
			for (int i = 0; i < usrLst.size(); i += 4)
			{
				if (((String) usrLst.get(i)).equals(usr_id))
				{
					SalesID = ((String) usrLst.get(i + 2)).trim();
					break;
				}
			}
		}
		String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
		"ROWPERDEFAULTPAG");

		optValue = Utils.nullToDefault(optValue, "20");
		String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
		"ROWPERPAG");
		optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

		// Page size is resolved as in getListMachoutForXML: the default must be one of the offered
		// sizes, or the first offered size is used.
		StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
		ArrayList al1 = new ArrayList();
		while (stToken2.hasMoreTokens())
		{
			al1.add(stToken2.nextToken());		
		}
		int Pflag = 0;
		for (int k = 0; k < al1.size(); k++)
		{
			if (al1.get(k).toString().trim().equals(optValue))
			{
				Pflag = 1;
				break;
			}
		}
		if (Pflag == 0)
		{
			stToken2 = new StringTokenizer(optValue2, ";");
			optValue = stToken2.nextToken();
		}

		if (pageCount == 0)
		{
			pageCount = Integer.parseInt(optValue);
		}

		// contractnum is passed as the application-number filter. The 24-value rows come back
		// under Record and the total under allCount.
		hm = searchAllMachOut(drawoutindnum, contractnum, bdate, edate,
		operator, plantcod, wahnum, splnam, goods, pageCount, pageIndex,
		usr_id, colid, strorder,dptcod);

		al1 = null;
		if (hm != null)
		{
			al1 = (ArrayList) hm.get("Record");
		}
		int cnt = 0;
		cnt = Integer.parseInt((String) hm.get("allCount"));

		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");
		strXML.append("<metadata category=\"page\">");
		strXML.append("<item name=\"title\">外加工领料出库查询"
		+ "</item>");
		strXML.append("</metadata>");

		strXML.append("<setting>");
		strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
		strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
		strXML.append("<item name=\"allCount\">" + String.valueOf(cnt)
		+ "</item>");
		strXML.append("</setting>");

		strXML.append("<metadata category=\"form\" name=\"base-form\">");
		String tmp = "";
		tmp = "(" + Utils.replaceCharForXml(operator) + ")"
		+ Utils.replaceCharForXml(usr_nam);
		if (operator.equals(""))
		{
			tmp = "";
		}
		strXML.append("<item name=\"stfnam\" selected=\"selected\""
		+ " value=\"\">" + "</item>");

		if (vctStfcod.size() > 0)
		{
			// vctStfcod holds two entries per staff member, code then name; a staff member without
			// a linked user id is skipped.
			for (int i = 0; i < vctStfcod.size(); i += 2)
			{
				HashMap sm = usrPrmSesEJB.getUsrinfBystfnum(tenantID,
				vctStfcod.get(i).toString().trim());

				String ur_id = "";
				if (sm.get("c_id") != null)
				{
					ur_id = (sm.get("c_id")).toString().trim();
					strXML.append("<item name=\"stfnam\" value=\"("
					+ Utils.replaceCharForXml(ur_id) + ")"
					+ Utils.replaceCharForXml(vctStfcod
					.get(i + 1).toString().trim()) + "\">"
					+ Utils.specialCharForXml(vctStfcod
					.get(i + 1).toString().trim()) + "</item>");

				}
			}
		}

		strXML.append("<item name=\"wahnam\" value=\"\" >" + "</item>");
		if (vwahset != null && vwahset.size() > 0)
		{
			for (int i = 0; i < vwahset.size(); i += 4)
			{
				strXML.append("<item name=\"wahnam\" value=\""
				+ Utils.replaceCharForXml(vwahset.get(i).toString()
				.trim())
				+ "\" >"
				+ Utils.specialCharForXml(vwahset.get(i + 1).toString()
				.trim()) + " </item>");
			}
		}

		strXML.append("<item name=\"dptcod\" value=\"\" >" + "</item>");

		// Department options are read directly from ta_dptcod in code order, and rows with an
		// empty code are skipped.
		String strSql = "select c_dptcod,c_dptnam from DBA.ta_dptcod order by c_dptcod";
		ArrayList al_Tmp1 = dbManipulation.execSQL(strSql,2);
		ArrayList al_Tmp2 = null;
		Iterator it1 = al_Tmp1.iterator();
		while (it1.hasNext())
		{
			al_Tmp2 = (ArrayList) it1.next();
			if(al_Tmp2.get(0) == null || al_Tmp2.get(0).equals("")){
				continue;
			}
		strXML.append("<item name=\"dptcod\" value=\""
		+ Utils.replaceCharForXml(al_Tmp2.get(0).toString()
		.trim())
		+ "\" >"
		+ Utils.specialCharForXml(al_Tmp2.get(1).toString()
		.trim()) + " </item>");
		}

		strXML.append("</metadata>");
		strXML.append("<metadata category=\"grid\">");
		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");
		if (language.equals("en-us"))
		{
			strXML.append("<column id=\"c_drawapplynum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"120\">" + "drawapplynum"
			+ "</column>");
			strXML.append("<column id=\"c_drawoutindnum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "drawoutindnum"
			+ "</column>");
			strXML
			.append("<column id=\"c_dptcod\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">"
			+ "Recipients department" + "</column>");
			strXML.append("<column id=\"c_drawnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">"
			+ "Recipients who" + "</column>");
			strXML.append("<column id=\"c_status\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"100\">" + "status"
			+ "</column>");
			strXML.append("<column id=\"c_recdat\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "recdat"
			+ "</column>");
			strXML.append("<column id=\"wahnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "wahnam"
			+ "</column>");
			strXML.append("<column id=\"splnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "splnam"
			+ "</column>");
			strXML
			.append("<column id=\"c_operatdate\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "operatdate"
			+ "</column>");
			strXML.append("<column id=\"c_operatman\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "operatman"
			+ "</column>");
			strXML.append("<column id=\"c_goonum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "goonum"
			+ "</column>");
			strXML.append("<column id=\"c_goonam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"120\">" + "goonam"
			+ "</column>");
			strXML.append("<column id=\"c_standard\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "standard"
			+ "</column>");
			strXML.append("<column id=\"c_unit\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "unit" + "</column>");
			strXML.append("<column id=\"c_qty\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"50\">" + "qty" + "</column>");
			strXML.append("<column id=\"c_price\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "price" + "</column>");
			strXML.append("<column id=\"c_amt\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "amt" + "</column>");
			strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "remark" + "</column>");
		}
		else
		{
			strXML.append("<column id=\"c_drawapplynum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"120\">" + "任务单号"
			+ "</column>");
			strXML.append("<column id=\"c_drawoutindnum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "出库单号"
			+ "</column>");
			strXML
			.append("<column id=\"c_dptcod\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "领用部门"
			+ "</column>");
			strXML.append("<column id=\"c_drawnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "领用人"
			+ "</column>");
			strXML.append("<column id=\"c_status\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"100\">" + "状态"
			+ "</column>");
			strXML.append("<column id=\"c_recdat\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "出库日期"
			+ "</column>");
			strXML.append("<column id=\"wahnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "领用仓库"
			+ "</column>");
			strXML.append("<column id=\"splnam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "加工商"
			+ "</column>");
			strXML
			.append("<column id=\"c_operatdate\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "制单日期"
			+ "</column>");
			strXML.append("<column id=\"c_operatman\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "制单人"
			+ "</column>");
			strXML.append("<column id=\"c_goonum\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "产品代码"
			+ "</column>");
			strXML.append("<column id=\"c_goonam\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"120\">" + "产品名称"
			+ "</column>");
			strXML.append("<column id=\"c_standard\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "规格"
			+ "</column>");
			strXML.append("<column id=\"c_unit\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "单位" + "</column>");
			strXML.append("<column id=\"c_qty\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"50\">" + "数量" + "</column>");
			strXML.append("<column id=\"c_price\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "单价" + "</column>");
			strXML.append("<column id=\"c_amt\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"int\" width=\"80\">" + "金额" + "</column>");
			strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" " +
			"type=\"ro\" sort=\"str\" width=\"80\">" + "备注" + "</column>");
		}

		String total_column = "";
		if (language.equals("en-us"))
		{
			// The footer has 18 entries, one per column: a label, thirteen blanks, three totals
			// and a final blank. The totals therefore fall on quantity, price and amount (columns
			// 15 to 17).
			total_column = "total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;," +
			"&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;";
		}
		else
		{
			total_column = "合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;," +
			"&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;";
		}

		strXML.append("<beforeInit>");
		strXML.append("<call command=\"attachFooter\">");
		strXML.append("<param>" + Utils.specialCharForXml(total_column)
		+ "</param>");
		strXML.append("</call>");
		strXML.append("</beforeInit>");
		// The price precision option also sets the scale of the quantity and amount cells below.
		String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
		precision = Utils.nullToDefault(precision, "2");
		int precision1 = Integer.parseInt(precision);

		strXML.append("<settings><colwidth>px</colwidth></settings>");
		strXML.append("</head>");

		if (al1 != null && al1.size() >= 1)
		{
			for (int k = 0; k < al1.size(); k++)
			{
				java.util.Date dates = new java.util.Date();
				ArrayList al = (ArrayList) al1.get(k);
				if (al != null)
				{

					// The row id is the time in milliseconds followed by the row index as text, so
					// a time ending in 123 with k 4 gives an id ending in 1234.
					strXML.append("<row id=\"" + dates.getTime() + k + "\">");
					// Cells follow the searchAllMachOut row layout: 6 application number, 0
					// document number, 21 department name, 22 draw person name, 4 status, 5
					// receipt date, 10 warehouse name, 19 supplier, 1 operation date, 3 operator
					// name, 12-15 goods number, name, specification and unit, then quantity 16,
					// price 23, amount 18 and line remark 17.
					strXML.append("<cell>"
					+ Utils.specialCharForXml(al.get(6).toString().trim())
					+ "</cell>");

					strXML.append("<cell>"
					+ Utils.specialCharForXml(
					(al.get(0) == null ? ""
					: al.get(0).toString().trim()))
					+ "</cell>");
					
					strXML.append("<cell>"
					+ Utils.specialCharForXml(
					(al.get(21) == null ? ""
					: al.get(21).toString().trim()))
					+ "</cell>");
					
					strXML.append("<cell>"
					+ Utils.specialCharForXml(
					(al.get(22) == null ? ""
					: al.get(22).toString().trim()))
					+ "</cell>");
					
					strXML.append("<cell>"
					+ Utils.specialCharForXml(
					(al.get(4) == null ? ""
					: al.get(4).toString().trim()))
					+ "</cell>");
					
					strXML.append("<cell>"
					+ Utils.specialCharForXml(Utils.emptyStrReturn10LengthTimestamp(al.get(5) == null ? "": al.get(5).toString().trim()))+ "</cell>");
					
					strXML.append("<cell>"
						+ Utils.specialCharForXml(
						(al.get(10) == null ? ""
						: al.get(10).toString().trim()))
						+ "</cell>");
						
						strXML.append("<cell>"
						+ Utils.specialCharForXml(
						(al.get(19) == null ? ""
						: al.get(19).toString().trim()))
						+ "</cell>");
						
						strXML.append("<cell>"
								+ Utils.specialCharForXml(Utils.emptyStrReturn10LengthTimestamp(al.get(1) == null ? "": al.get(1).toString().trim()))+ "</cell>");
							
							strXML.append("<cell>"
								+ Utils.specialCharForXml((
									(al.get(3) == null ? ""
									: al.get(3).toString().trim()))
									)
								+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									(al.get(12) == null ? ""
									: al.get(12).toString().trim()))
									+ "</cell>");
						
							strXML.append("<cell>"
								+ Utils.specialCharForXml(
								(al.get(13) == null ? ""
								: al.get(13).toString().trim()))
								+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									(al.get(14) == null ? ""
									: al.get(14).toString().trim()))
									+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									(al.get(15) == null ? ""
									: al.get(15).toString().trim()))
									+ "</cell>");
							
							// setScale(precision1, 5) uses rounding mode 5, which is
							// ROUND_HALF_DOWN.
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									new BigDecimal((al.get(16) == ""?"0":al.get(16).toString())).setScale(precision1, 5).toString()
									)
									+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									new BigDecimal((al.get(23) == ""?"0":al.get(23).toString())).setScale(precision1, 5).toString()
									)
									+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									new BigDecimal((al.get(18) == ""?"0":al.get(18).toString())).setScale(precision1, 5).toString()
									)
									+ "</cell>");
							
							strXML.append("<cell>"
									+ Utils.specialCharForXml(
									(al.get(17) == null ? ""
									: al.get(17).toString().trim()))
									+ "</cell>");							
							
					strXML.append("</row>");

				}
			}
		}
		strXML.append("</rows>");
		strXML.append("</metadata>");
		strXML.append("</root>");
		return strXML;
	}catch(Exception e){
		System.out.println("SaleConSesBean-->searchOrderShip-->strXML="+strXML);
		String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
		log.writeLog("ERROR", "", "", "SaleConSesBean",
		"searchOrderShip",e.getMessage());
		throw new EJBException(error);
	}finally{
		try{
			if(dbManipulation!=null){
				dbManipulation.disConnect();
			}
		}catch(Exception e){
			
		}	
	}
}

   public StringBuffer getStockForXMLBook( String tenantID ,String drawoutindnum,String usr_id , String usrName )
    {
    	// Builds a grid relating each line of a requisition to the stock-in lines it can draw
    	// from, using template "Machout_GL" limited to open columns. Two hidden columns,
    	// c_otherqty1 and c_goonum1, come first. Consecutive rows with the same shipment sequence
    	// number are merged by rowspan on the shipment-table columns.
    	StringBuffer strXML = new StringBuffer("");
    	try
    	{
	    	ArrayList al_Tmp;
	    	ArrayList al_Tmp2;
          if (tenantID == null || tenantID.trim().equals(""))
          {
            // A blank tenant falls back to "DBA".
            tenantID = "DBA";
          }
          else
          {
            tenantID = tenantID.trim();
          }
          String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
          if (qtydecd == null || qtydecd.trim().equals("")) {
               qtydecd = "2";
            }
            int qtydecd1 =
               Integer.parseInt(qtydecd.trim());
           String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
           language = Utils.nullToDefault(language, "zh-cn");
      		ArrayList arraylist = new ArrayList();
            arraylist = modSes.getColPrpViaModNum(tenantID, "Machout_GL", "c_qryord", "",
                  " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
      		// tblnams and colnums have two extra leading slots for the hidden columns, both
      		// attributed to tbt_shipmentd, so each index lines up with a value in the rows from
      		// getStockForBook.
      		String[] tblnams = new String[arraylist.size() + 2];
      		String[] colnums = new String[arraylist.size() + 2];
            tblnams[0] ="tbt_shipmentd";
            tblnams[1] ="tbt_shipmentd";
		    colnums[0] = "c_otherqty1";
		    colnums[1] = "c_goonum1";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			int seqno_index = 0;
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		    strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"relgrid\">");
			strXML.append("<head>");
            strXML.append("<column id=\"" + "c_otherqty1" + "\"  hideFlag=\"" + "true" +
                        "\" type=\"" + "ed" + "\" sort=\"" + "int" + "\" width=\"" + "80" + "\">" +
                        Utils.specialCharForXml("计划发货数量1") + "</column>");
            strXML.append("<column id=\"" + "c_goonum1" + "\"  hideFlag=\"" + "true" +
                          "\" type=\"" + "ed" + "\" sort=\"" + "str" + "\" width=\"" + "80" + "\">" +
                          Utils.specialCharForXml("产品代码1") + "</column>");



            for (int i = 0; i < arraylist.size(); i++)
            {
                c_colnum = ( (ArrayList) arraylist.get(i)).get(12) == null ? "" :
                           ( (ArrayList) arraylist.get(i)).get(12).toString().trim();
                 c_coldftnam =
                           ( (ArrayList) arraylist.get(i)).get(1) == null ? "" :
                            ( (ArrayList) arraylist.get(i)).get(1).toString().trim();
                 c_colcurnam =
                          ( (ArrayList) arraylist.get(i)).get(2) == null ? "" :
                            ( (ArrayList) arraylist.get(i)).get(2).toString().trim();
               c_colenam =
                          ( (ArrayList) arraylist.get(i)).get(21) == null ? "" :
                          ( (ArrayList) arraylist.get(i)).get(21).toString().trim();
               c_dsplbl =
                          ( (ArrayList) arraylist.get(i)).get(3) == null ? "" :
                        ( (ArrayList) arraylist.get(i)).get(3).toString().trim();
               c_inputtyp =
                          ( (ArrayList) arraylist.get(i)).get(15) == null ? "" :
                      ( (ArrayList) arraylist.get(i)).get(15).toString().trim();
               c_datatyp =
                          ( (ArrayList) arraylist.get(i)).get(16) == null ? "" :
                     ( (ArrayList) arraylist.get(i)).get(16).toString().trim();
               c_editflg =
                          ( (ArrayList) arraylist.get(i)).get(17) == null ? "" :
                        ( (ArrayList) arraylist.get(i)).get(17).toString().trim();
		         c_length =
                        ( (ArrayList) arraylist.get(i)).get(18) == null ? "120" :
                        ( (ArrayList) arraylist.get(i)).get(18).toString().trim();
                  if (c_length.equals(""))
                  {
                     c_length = "120";
                  }
                   // seqno_index is the row position of c_sseqno (template index plus 2). It stays
                   // 0 when the template lacks that column, and the grouping then uses the first
                   // column.
                   if ("c_sseqno".equals(c_colnum))
                   {
                    	 seqno_index = i+2;
                   }
                colnums[i + 2] = c_colnum;
                tblnams[i + 2] =
                    ( (ArrayList) arraylist.get(i)).get(11) == null ? "" :
                    ( (ArrayList) arraylist.get(i)).get(11).toString().trim();
               if (c_dsplbl.equals("Y"))
                    c_dsplbl = "false";
               else
                    c_dsplbl = "true";
               if (language.equals("en-us") && !c_colenam.equals(""))
                  {
                     c_colcurnam = c_colenam;
                  }
                  if (c_editflg.equals("Y"))
                  {
                     if (c_inputtyp.equals("S"))
                        c_inputtyp = "co";
                     else if (c_inputtyp.equals("T"))
                        c_inputtyp = "txt";
                     else if (c_inputtyp.equals("D"))
                        c_inputtyp = "calendar";
                     else if (c_inputtyp.equals("C"))
                        c_inputtyp = "ch";
                     else if (c_inputtyp.equals("R"))
                        c_inputtyp = "ra";
                     else if (c_inputtyp.equals("I"))
                        c_inputtyp = "img";
                     else
                        c_inputtyp = "ed";

                  }
                  else
                  {
                     c_inputtyp = "ro";
                  }

                  if (c_datatyp.equals("C"))
                     c_datatyp = "str";
                  else if (c_datatyp.equals("N"))
                     c_datatyp = "int";
                  else
                     c_datatyp = "str";
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl +
                        "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length +
                        "\">" +  Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");

            }
            strXML.append("<settings>");
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");

			HashMap hmtd = null;
            hmtd = getStockForBook(tenantID,drawoutindnum,
                  colnums, tblnams);
			al_Tmp = (ArrayList) hmtd.get("Record");
			Iterator it = al_Tmp.iterator();
			Iterator it2 = al_Tmp.iterator();
	    	int j = 0;
	    	String temp = "";
	    	String tmpgoonum = "";
	    	ArrayList al_tp2 = new ArrayList();
	    	ArrayList al_cout = new ArrayList();
	         String c_seqno = "";
	         int tmpi = 0;
	         // first pass: count consecutive rows per sequence number for the rowspan
	         if (it2.hasNext())
	          {
	            // The first pass counts the rows in each run of equal sequence numbers: values 1,
	            // 1, 2, 3, 3, 3 give al_cout [2, 1, 3]. Only consecutive repeats are grouped,
	            // which works because getStockForBook orders by c_sseqno.
	            al_tp2 = (ArrayList) it2.next();
	            c_seqno = al_tp2 == null ? "" : al_tp2.get(seqno_index).toString().trim();
	            tmpi = 1;
	          }
	         while (it2.hasNext())
	          {

	            al_tp2 = (ArrayList) it2.next();
	            tmpgoonum = al_tp2 == null ? "" : al_tp2.get(seqno_index).toString().trim();
	    		  if (c_seqno.equals(tmpgoonum)) {
	    			  tmpi =tmpi+1;
	    			  continue;
	    		  }
	    		  al_cout.add(Integer.valueOf(tmpi));
	    		  c_seqno = tmpgoonum;
	    		  tmpi = 1 ;
	          }
	         al_cout.add(Integer.valueOf(tmpi));
	         tmpi = 0;
	         c_seqno = "";
	         int i = 0;
	         boolean spanflg = true;
	         boolean no1flg = true;
	         // second pass: write the rows, spanning the shipment columns over each group
	         while (it.hasNext())
	          {
                 al_Tmp2 = (ArrayList) it.next();

                 tmpgoonum = al_Tmp2 == null ? "" : al_Tmp2.get(seqno_index).toString().trim();
                 // spanflg marks the first row of a run. tmpi advances at the start of every run
                 // after the first, indexing al_cout for the rowspan.
                 if (c_seqno.equals(tmpgoonum)) {
                	 spanflg = false;
            	 } else {
            		 c_seqno = tmpgoonum;
            		 spanflg = true;
            		 if (no1flg)
            		 {
            			 no1flg = false;
            		 } else
            		 {
            			 tmpi++;
            		 }
                 }

                if (al_Tmp2 != null)
                   {
                        strXML.append("<row id =\"" + String.valueOf(i) + "\">");

                        for (j = 0; j < al_Tmp2.size(); j++)
                        {
                             temp = al_Tmp2.get(j) == null ? "" :
                                        al_Tmp2.get(j).toString().trim();
                             strXML.append("<cell");
                             // Shipment-table columns other than the sequence number and the two
                             // hidden ones carry rowspan only on the first row of a run; on later
                             // rows of the run they get a plain cell.
                             if (tblnams[j].equals("tbt_shipmentd") && spanflg
                                    && !colnums[j].equals("c_sseqno")&& !colnums[j].equals("c_otherqty1")&& !colnums[j].equals("c_goonum1")
                             ) {
                            	 // Quantities are set to the quantity precision with
                            	 // ROUND_HALF_DOWN, and a blank becomes 0.
                            	 if( colnums[j].equals("c_oldonqty") || colnums[j].equals("c_otherqty")||
                                    	colnums[j].equals("c_wahqty")||colnums[j].equals("c_outstockqty") )
                                    {
                                        temp = Utils.specialChar(temp);
                                        if (temp.equals("") || temp == null)
                                           temp = "0";
                                       BigDecimal bigqty = new BigDecimal(temp);
                                       bigqty = bigqty.setScale(qtydecd1,
                                          BigDecimal.ROUND_HALF_DOWN);
                                       temp = bigqty + "";
                                    }
                            	 strXML.append(
                                          " rowspan=\""
                                          + al_cout.get(tmpi).toString() + "\"");

                             } else if (colnums[j].equals("c_billdate") ){
                                 // The 1900-01-01 placeholder is shown as empty; other dates pass
                                 // through emptyStrReturn10LengthTimestamp.
                                 if (temp.startsWith("1900-01-01") ) {
                                 temp = "";
                                 } else {
                                      temp = Utils.emptyStrReturn10LengthTimestamp(temp);
                                 }
                             } else if( colnums[j].equals("c_oldonqty") || colnums[j].equals("c_otherqty")||
                                    	colnums[j].equals("c_wahqty")||colnums[j].equals("c_outstockqty")||
                                        colnums[j].equals("c_outstockqty1")) {
                                 temp = Utils.specialChar(temp);
                                 if (temp.equals("") || temp == null)
                                      temp = "0";
                                 BigDecimal bigqty = new BigDecimal(temp);
                                 bigqty = bigqty.setScale(qtydecd1,
                                    BigDecimal.ROUND_HALF_DOWN);
                                 temp = bigqty + "";
                            	 }
                             // The two-character sequence newline followed by carriage return is
                             // replaced by an escaped line break.
                             strXML.append(">" +  Utils.specialCharForXml(temp).replaceAll("\n\r","&lt;br/&gt;") + "</cell>");

                        }
                        strXML.append("</row>");
                    }
                      i++;

           }
           strXML.append("</rows>");

           strXML.append("</metadata>");
           strXML.append("</root>");
        } catch (Exception onfex)
    	{

            System.out.println("ShipSesBean-->getStockForXMLBook-->strXML=" + strXML);
    		log.writeLog("ERROR", "", "", "ShipSesBean", "getStockForXMLBook",
    				onfex.getMessage());
    		String error = salmng.ExceptionHandle.exceptionHandle(3,
    				onfex.getMessage());
    		throw new EJBException(error);
    	}

    	return strXML;
    }
  
  private static String quoteIdentifier(String name)
  {
    // Brackets the name and doubles any closing bracket inside it, so a]b becomes [a]]b]. It is
    // used for template column ids placed in the select list.
    return "[" + name.replace("]", "]]") + "]";
  }
  
  public HashMap getStockForBook(String tenantID, String drawoutindnum, String[] colnum, String[] tblnam)
  {
    // Runs one query uniting four sources of stock-in lines a requisition can draw from, and
    // returns every row under Record with the row count under allCount. colnum and tblnam are
    // parallel arrays. Each requested column becomes two select expressions, one for purchase
    // stock-in rows and one for processing stock-in rows, so every union branch produces the same
    // number of columns.
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    StringBuffer strSql = new StringBuffer();
    String c_colnum = "";
    String c_colnum3 = "";
    String c_colnum4 = "";
    String con_colnum = "";
    String c_contractnum1 = "";
    String c_contractnum2 = "";
    try
    {
      // The tenant id selects the database handle used for the query.
      tenantID = Utils.getTenantID(tenantID);
      dbManipulation = new DBManipulation1("usr", tenantID);
      // Quotes are doubled because the value is placed inside SQL string literals
      drawoutindnum = Utils.nullToSpace(drawoutindnum).replace("'", "''");
      
      // c_colnum selects from purchase stock-in rows (ind), c_colnum3 from processing stock-in rows (md)
      for (int i = 0; i < colnum.length; i++) {
        // The goods name comes from the requisition line for shipment-table columns and from the
        // stock-in line otherwise, aliased with an sc_ or ic_ prefix accordingly.
        if (colnum[i].equals("c_goonam"))
        {
          if (tblnam[i].equals("tbt_shipmentd"))
          {
            c_colnum = new StringBuilder(String.valueOf(c_colnum)).append("pd.c_goonam as sc_goonam,").toString();
            c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("pd.c_goonam as sc_goonam,").toString();
          }
          else
          {
            c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" ind.c_goonam as ic_goonam,").toString();
            c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("md.c_goonam as ic_goonam,").toString();
          }
          
        }
        else if (colnum[i].equals("c_otherqty"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" isnull(pd.c_qty,0) as c_otherqty,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" isnull(pd.c_qty,0) as c_otherqty,").toString();
        }
        else if (colnum[i].equals("c_otherqty1"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" isnull(pd.c_qty,0) as c_otherqty1,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" isnull(pd.c_qty,0) as c_otherqty1,").toString();
        }
        else if (colnum[i].equals("c_wahqty"))
        {
          // Available quantity is the stock-in quantity minus the quantity already taken
          // (c_onqty), read from the matching source table.
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" isnull(ind.c_otherqty,0)-isnull(ind.c_onqty,0) as c_wahqty,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" isnull(md.c_qty,0)-isnull(md.c_onqty,0) as c_wahqty,").toString();
        }
        else if (colnum[i].equals("c_goonum"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" pd.c_goonum as sc_goonum,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" pd.c_goonum as sc_goonum,").toString();
        }
        else if (colnum[i].equals("c_goonum1"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" pd.c_goonum as sc_goonum1,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" pd.c_goonum as sc_goonum1,").toString();
        }
        else if ((colnum[i].equals("c_standard")) || (colnum[i].equals("c_otherqty")) || (colnum[i].equals("c_otherunit")))
        {
          if (tblnam[i].equals("tbt_shipmentd"))
          {
            // For the shipment table, c_otherunit reads the line's unit and the other two names
            // read its specification, aliased with an s prefix.
            c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(colnum[i].equals("c_otherunit") ? " pd.c_unit as s" : " pd.c_standard as s").append(colnum[i]).append(",").toString();
            c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(colnum[i].equals("c_otherunit") ? " pd.c_unit as s" : " pd.c_standard as s").append(colnum[i]).append(",").toString();
          }
          else
          {
            c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" ind.").append(colnum[i]).append(" as i").append(colnum[i]).append(",").toString();
            c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" md.").append(colnum[i]).append(" as i").append(colnum[i]).append(",").toString();
          }
        
        }
        else if (colnum[i].equals("c_instocknum"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" ind.").append(colnum[i]).append(" as c_instocknum ,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" md.c_machindnum as c_instocknum ,").toString();
        }
        else if (colnum[i].equals("c_sseqno"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" isnull(pd.c_seqno,'') as c_sseqno,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" isnull(pd.c_seqno,'') as c_sseqno,").toString();
        }
        else if (colnum[i].equals("c_iseqno"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" ind.c_seqno as c_iseqno,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" md.c_seqno as c_iseqno,").toString();
        }
        else if (colnum[i].equals("c_outstockqty"))
        {
          // Quantity already allocated from this stock-in line to this requisition line, read from
          // tbt_shipmentd_portion, which doAddStockForBook maintains.
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select isnull(sdp.c_qty,0) ").append(" from tbt_shipmentd_portion as sdp ").append(" where sdp.c_shipmentnum=pd.c_drawoutindnum and sdp.c_shipseqno = pd.c_seqno ").append(" and sdp.c_instocknum =ind.c_instocknum ").append(" and sdp.c_instoseqno = ind.c_seqno) as c_outstockqty ,").toString();
          
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" (select isnull(sdp.c_qty,0) ").append(" from tbt_shipmentd_portion as sdp ").append(" where sdp.c_shipmentnum=pd.c_drawoutindnum and sdp.c_shipseqno = pd.c_seqno ").append(" and sdp.c_instocknum =md.c_machindnum ").append(" and sdp.c_instoseqno =md.c_seqno) as c_outstockqty ,").toString();
        }
        else if (colnum[i].equals("c_oldonqty"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select isnull(sdp.c_qty,0) ").append(" from tbt_shipmentd_portion as sdp ").append(" where sdp.c_shipmentnum=pd.c_drawoutindnum and sdp.c_shipseqno = pd.c_seqno ").append(" and sdp.c_instocknum =ind.c_instocknum ").append(" and sdp.c_instoseqno = ind.c_seqno) as c_oldonqty ,").toString();
          
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" (select isnull(sdp.c_qty,0)").append(" from tbt_shipmentd_portion as sdp  ").append(" where sdp.c_shipmentnum=pd.c_drawoutindnum and sdp.c_shipseqno = pd.c_seqno  ").append(" and sdp.c_instocknum =md.c_machindnum ").append(" and sdp.c_instoseqno = md.c_seqno) ").append(" as c_oldonqty,").toString();
        }
        else if (colnum[i].equals("c_billdate"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select tmh.c_billdate from tbt_instockh as tmh where tmh.c_instocknum=ind.c_instocknum) as c_billdate,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("(select tmh.c_recdat from tbs_machindepoth as tmh where tmh.c_machindnum=md.c_machindnum) as c_billdate,").toString();
        }
        else if (colnum[i].equals("c_wahnam"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select wah.c_wahnam from tba_wahset as wah,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_wahnum=wah.c_wahnum) as c_wahnam,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" (select wah.c_wahnam from tba_wahset as wah,tbs_machindepoth as inh where inh.c_machindnum=md.c_machindnum and inh.c_wahnum=wah.c_wahnum) as c_wahnam,").toString();
        }
        else if (colnum[i].equals("c_splnam"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select tsd.c_splnam from tba_splcod as tsd ").append("where tsd.c_splnum=(select tmh.c_splnum from tbt_instockh as tmh").append(" where tmh.c_instocknum=ind.c_instocknum)) as c_splnam,").toString();
          
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" (select tsd.c_splnam from tba_splcod as tsd").append(" where ").append(" tsd.c_splnum=(select tmh.c_splnum from tbs_machindepoth as tmh ").append("where tmh.c_machindnum=md.c_machindnum)) as c_splnam,").toString();
        }
        else if (colnum[i].equals("c_contractnum"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append("mh.c_contractnum,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("ma.c_contractnum,").toString();
        }
        else if (colnum[i].equals("c_billtype"))
        {
          // Literal labels tell the two sources apart; doAddStockForBook routes its updates by
          // exactly these strings.
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append("'采购入库' as c_billtype,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("'加工入库' as  c_billtype,").toString();
        }
        else
        {
          // Other columns are read from the purchase stock-in line by quoted identifier and are
          // null on the processing side.
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append("ind.").append(quoteIdentifier(colnum[i])).append(",").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("null,").toString();
        }
      }
      
      // Trailing commas are removed, so colnum must contain at least one entry.
      c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
      c_colnum3 = c_colnum3.substring(0, c_colnum3.length() - 1);
      // c_colnum4 replaces the first contract-number expression with null for the contract-free
      // processing branch, while c_colnum1 reads the contract from the machine order for the
      // contract-free purchase branch.
      c_colnum4 = c_colnum3;
      c_colnum4 = c_colnum4.replaceFirst("ma.c_contractnum", "null");
      
      String c_colnum1 = c_colnum;
      c_colnum1 = c_colnum1.replaceFirst("mh.c_contractnum", "ma.c_contractnum");
      

      // Union of contract-bound and contract-free rows from both purchase and processing stock-in
      strSql.append(new StringBuilder("select distinct * from ((select ").append(c_colnum).append(" ").append(" from tbs_drawoutdepotd as pd,tbs_drawoutdepoth as ph,tbs_machorderh as ma , tbt_manufactureh  as mh , tbt_manufactured  as md ,").append(" tbt_instockh as ih ,").append(" tbt_instockd as ind ").append(" where pd.c_drawoutindnum=ph.c_drawoutindnum and ").append("ma.c_machordernum=ph.c_drawapplynum  and ").append(" ma.c_contractnum = mh.c_contractnum  and mh.c_manunum = md.c_mununum ").append("and  (").append(" ih.c_manunum like '%,'+mh.c_manunum+'' or").append(" ih.c_manunum like '%,'+mh.c_manunum+',%' or").append(" ih.c_manunum like ''+mh.c_manunum+',%' or").append(" ih.c_manunum = +mh.c_manunum)").append(" and ih.c_instocknum =ind.c_instocknum ").append(" and ind.c_orseqno = md.c_seqno and ih.c_status in ('2','5') ").append(" ").append(" and pd.c_goonum=ind.c_goonum and pd.c_drawoutindnum ='").append(drawoutindnum).append("' )").append(" union all ").append(" (select ").append(c_colnum1).append(" ").append(" from tbs_drawoutdepotd as pd,tbs_drawoutdepoth as ph,tbs_machorderh as  ma, ").append(" tbt_instockd as ind ").append(" where pd.c_drawoutindnum=ph.c_drawoutindnum and ").append(" ma.c_machordernum=ph.c_drawapplynum ").append("and pd.c_drawoutindnum ='").append(drawoutindnum).append("' ").append("and ind.c_instocknum in")
        .append("(select insd.c_instocknum from tbt_instockd as insd , tbt_instockh as insh, tbt_manufactureh  as mah ,tbt_manufactured  as mad") .append(" where pd.c_goonum = insd.c_goonum and insh.c_status in ('2','5') and insh.c_instocknum = insd.c_instocknum  ") .append("  and  (").append(" insh.c_manunum like '%,'+mah.c_manunum+'' or").append(" insh.c_manunum like '%,'+mah.c_manunum+',%' or").append(" insh.c_manunum like ''+mah.c_manunum+',%' or").append(" insh.c_manunum = +mah.c_manunum)").append(" and isnull(mah.c_contractnum,'')='' and  mah.c_manunum=mad.c_mununum and mad.c_seqno=insd.c_orseqno ") .append(" and (isnull(insd.c_otherqty,0)>isnull(insd.c_onqty,0) )").append(" )").append(" ").append(" and pd.c_goonum=ind.c_goonum ").append(" )").append(" union all ")
        .append(" (select ").append(c_colnum3).append(" ").append("   from tbs_drawoutdepotd as pd,tbs_drawoutdepoth as ph,tbs_machorderh as ma ,")
        .append("tbs_machindepoth  as mh , tbs_machindepotd  as md ").append(" where pd.c_drawoutindnum=ph.c_drawoutindnum and ")
        .append("ma.c_machordernum=ph.c_drawapplynum  and ")
        .append(" ma.c_machordernum = mh.c_machordnum ").append("  and mh.c_machindnum =md.c_machindnum and ").append("  mh.c_status ='2'").append("  and pd.c_goonum=md.c_goonum and pd.c_drawoutindnum ='")
        .append(drawoutindnum).append("' ) ").append(" union all ").append(" (select ")
        .append(c_colnum4).append(" ").append("   from tbs_drawoutdepotd as pd,tbs_drawoutdepoth as ph,")
        .append(" tbs_machindepotd  as md ").append(" where pd.c_drawoutindnum=ph.c_drawoutindnum ")
        .append("   and pd.c_drawoutindnum ='").append(drawoutindnum).append("' and md.c_machindnum in  ")
        .append(" (select insd.c_machindnum from tbs_machindepotd as insd , tbs_machindepoth as insh ")
        .append(" where pd.c_goonum = insd.c_goonum and insh.c_status ='2' and insh.c_machindnum = insd.c_machindnum ")
        .append("and isnull(insh.c_contractnum,'')=''  and (isnull(insd.c_qty,0)>isnull(insd.c_onqty,0) ) ) ").append(" ").append(" and pd.c_goonum=md.c_goonum ").append(" )").append(") as t ").append("order by c_sseqno asc,c_contractnum desc").toString());


      // Branches in order: purchase stock-in linked to the machine order's contract through
      // manufacture orders; purchase stock-in for contract-free manufacture orders with quantity
      // left; processing stock-in of this machine order with status '2'; contract-free processing
      // stock-in with quantity left. A manufacture number matches when it equals c_manunum or is
      // one element of a comma-separated list, so "M1,M2,M3" matches M2. distinct removes repeated
      // rows, and sorting by c_sseqno keeps each requisition line's candidates together.
      al_Tmp = dbManipulation.execSQL(strSql.toString(), colnum.length);
      Iterator it = al_Tmp.iterator();
      ArrayList al_z = new ArrayList();
      // Every value is converted to a trimmed string, with nulls turned into empty strings.
      while (it.hasNext()) {
        String datee = "";
        ArrayList al_list = new ArrayList();
        ArrayList al_row = new ArrayList();
        al_row = (ArrayList)it.next();
        for (int i = 0; i < al_row.size(); i++) {
          datee = al_row.get(i) == null ? "" : al_row.get(i).toString().trim();
          al_list.add(datee);
        }
        al_z.add(al_list);
      }
      hm.put("Record", al_z);
      hm.put("allCount", String.valueOf(al_z.size()));
    }
    catch (Exception ex)
    {
      System.out.println(new StringBuilder("OutsideProcessBean-->getStockForBook-->strSql:").append(strSql.toString()).toString());
      log.writeLog("ERROR", "", "", "OutsideProcessBean", "getStockForBook()", ex.getMessage());
      String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    }
    finally {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception e) {}
    }
    return hm;
  }

	public void doAddStockForBook( String tenantID,String drawoutindnum, Vector vector) {
        
		// Replaces how a requisition's lines are allocated to stock-in lines. Existing allocations
		// in tbt_shipmentd_portion are first reversed on the sample lines and on c_onqty of both
		// stock-in tables, then deleted. Each vector row with a positive quantity is then inserted
		// as a new allocation and applied again. Every statement runs through its own execUpdate
		// call.
		DBManipulation1 dbManipulation = null;
		
		ArrayList tarr1 = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList alSql = new ArrayList();
		String strSql = "";
		String strflag = "";
		String strseqno = "";
		
		try {
			
			if (tenantID != null && !tenantID.trim().equals("")) {
				tenantID = tenantID.trim();
			} else
				tenantID = "DBA";
			
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			// The number is escaped once here and reused inside every statement.
			drawoutindnum = quoteLiteral(drawoutindnum);
			
			ArrayList arraylistcol = new ArrayList();
			// The positions of shipment sequence, stock-in number, stock-in sequence, allocated
			// quantity and bill type are located by table and column id in the template; a column
			// that is not found leaves its index at 0.
			arraylistcol = modSes.getColPrpViaModNum(tenantID, "Machout_GL", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
			
			String c_colnum ="";
			String tabnam ="";
			int shipseqnoindex = 0;
			int instocknumindex = 0;
			int instoindex = 0;
			int qtyindex = 0;
			int c_billtype = 0;
			for(int i=0; i<arraylistcol.size(); i++){
				
				c_colnum = ((ArrayList)arraylistcol.get(i)).get(12) == null ? "" : ((ArrayList)arraylistcol.get(i)).get(12).toString().trim();
				tabnam = ((ArrayList)arraylistcol.get(i)).get(11) == null ? "" : ((ArrayList)arraylistcol.get(i)).get(11).toString().trim();
				
				if(tabnam.equals("tbt_shipmentd") && c_colnum.equals("c_sseqno")){
					shipseqnoindex = i;
				}
				if(tabnam.equals("tbt_instockd") && c_colnum.equals("c_instocknum")){
					instocknumindex = i;
				}
				if(tabnam.equals("tbt_instockd") && c_colnum.equals("c_iseqno")){
					instoindex = i;
				}
				if(tabnam.equals("tbt_instockd") && c_colnum.equals("c_outstockqty")){
					qtyindex = i;
				}
				if(c_colnum.equals("c_billtype")){
					c_billtype = i;
				}
				
			}
			
			//按原portion重算样品行的出库数量
			strSql = " update tbt_postsampled as pd set pd.c_outstockqty = isnull(pd.c_qty,0)-"
				   + "(select sum(isnull(c_qty,0)) from tbt_shipmentd_portion as sdp "
				   + "where sdp.c_shipmentnum = '"+drawoutindnum+"' and sdp.c_shipseqno =pd.c_seqno) "
				   + " where pd.c_postsamplenum ='"+drawoutindnum+"' ";
			 // Sample lines get c_outstockqty set to their quantity minus the quantity allocated
			 // so far under this number.
			 dbManipulation.execUpdate(strSql);
				
			//扣回原portion的数量
			strSql = " update tbt_instockd as ind set ind.c_onqty = isnull(ind.c_onqty,0)-isnull(sdp.c_qty,0) from tbt_shipmentd_portion as sdp "
				   + "where sdp.c_shipmentnum ='"+drawoutindnum+"' and sdp.c_instocknum=ind.c_instocknum and sdp.c_instoseqno=ind.c_seqno ";
			// Both stock-in tables are reduced by the previously allocated quantity. This must
			// happen before the delete below, which removes the portion rows these updates read.
			dbManipulation.execUpdate(strSql);
			
			strSql = " update tbs_machindepotd as ind set ind.c_onqty = isnull(ind.c_onqty,0)-isnull(sdp.c_qty,0) from tbt_shipmentd_portion as sdp "
				   + "where sdp.c_shipmentnum ='"+drawoutindnum+"' and sdp.c_instocknum=ind.c_machindnum and sdp.c_instoseqno=ind.c_seqno ";
			dbManipulation.execUpdate(strSql);
			
			//删除所有portion
			strSql = " delete from tbt_shipmentd_portion  where c_shipmentnum ='"+drawoutindnum+"' ";
			dbManipulation.execUpdate(strSql);

			//更新所有portion
			String[] colnum = {"c_goonum","c_goonam","c_standard","c_otherqty","c_otherunit","c_instocknum","c_billdate","c_goonam","c_standard","c_wahqty","c_otherunit","c_outstockqty","c_sseqno","c_iseqno"};
			// A null vector leaves the document with every allocation removed.
			if(vector != null){
			for (int i = 0; i < vector.size(); i++) {
				
				al_Tmp =(ArrayList)vector.get(i);
						// Each row must be an ArrayList indexed by template position, and the
						// quantity must be numeric or Double.valueOf throws.
						String c_shipseqno = al_Tmp == null ? "" : al_Tmp.get(shipseqnoindex).toString().trim();
						
						String c_instocknum = al_Tmp == null ? "" : al_Tmp.get(instocknumindex).toString().trim();
						String c_instoseqno = al_Tmp == null ? "" : al_Tmp.get(instoindex).toString().trim();
						String c_qty = al_Tmp == null ? "0" : al_Tmp.get(qtyindex).toString().trim();
						String type = al_Tmp == null ? "" : al_Tmp.get(c_billtype).toString().trim();
						 
					
					// Only positive quantities create an allocation; zero or negative rows are
					// skipped.
					if(Double.valueOf(c_qty)> 0){	
						// The allocation id comes from generateRandomDateNum; the other values are
						// escaped with quoteLiteral.
						strSql = " Insert into tbt_shipmentd_portion"
							   + " (c_seqno,c_shipmentnum,c_shipseqno,c_instocknum,c_instoseqno,c_qty) "
							   + " values ( "
							   + "'"+generateRandomDateNum()+"',"
							   + "'"+drawoutindnum+"',"
							   + "'"+quoteLiteral(c_shipseqno)+"',"
							   + "'"+quoteLiteral(c_instocknum)+"',"
							   + "'"+quoteLiteral(c_instoseqno)+"',"
							   + "'"+quoteLiteral(c_qty)+"'"
							   + ")";
						dbManipulation.execUpdate(strSql);
						
						// The quantity is added to c_outstockqty of the sample line with the same
						// sequence number.
						strSql = " update tbt_postsampled as pd set pd.c_outstockqty = isnull(pd.c_outstockqty,0)+"+c_qty+" where pd.c_postsamplenum ='"+drawoutindnum+"' and "
						+ "pd.c_seqno='"+quoteLiteral(c_shipseqno)+"' ";
						dbManipulation.execUpdate(strSql);
						
					
						// Rows labelled 采购入库 update tbt_instockd; every other label updates
						// tbs_machindepotd, matching the c_billtype labels from getStockForBook.
						if("采购入库".equals(type)){
						
							strSql = " update tbt_instockd as ind set ind.c_onqty = isnull(c_onqty,0)+"+c_qty+" where c_instocknum ='"+quoteLiteral(c_instocknum)+"' "
									+ "and c_seqno='"+quoteLiteral(c_instoseqno)+"' ";
						
						}
						else{
							
							strSql = " update tbs_machindepotd as ind set ind.c_onqty = isnull(c_onqty,0)+"+c_qty+" where c_machindnum ='"+quoteLiteral(c_instocknum)+"' "
							+ "and c_seqno='"+quoteLiteral(c_instoseqno)+"' ";
						
						}
						
						dbManipulation.execUpdate(strSql);
				
					}
			}
			}
			
		} catch (Exception ex) {
			System.out.println("DrawOutstockBean-->doAddStockForBook-->strSql:"+strSql);
			
			log.writeLog("ERROR", "", "", "DrawOutstockBean", "doAddStockForBook", ex
					.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {

			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception db) {
			}

		}

	}

	private String generateRandomDateNum() {
		// Builds an id of the form year_month_day_N., where month and day are not zero-padded and
		// N is the magnitude of a random int. Distinct ids on the same day depend only on the
		// random part.
		String RandomNum = "";
		Random rand = new Random();
		int random = rand.nextInt();
		Calendar calCurrent = Calendar.getInstance();
		int intDay = calCurrent.get(Calendar.DAY_OF_MONTH);
		int intMonth = calCurrent.get(Calendar.MONTH) + 1;
		int intYear = calCurrent.get(Calendar.YEAR);
		String now = String.valueOf(intYear) + "_" + String.valueOf(intMonth)
				+ "_" + String.valueOf(intDay) + "_";
		RandomNum = now
				+ String.valueOf(random > 0 ? random : -1 * random)
				+ ".";
		return RandomNum;
	}

}
