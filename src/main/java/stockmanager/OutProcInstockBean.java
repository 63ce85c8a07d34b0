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

/**
 * Outside-process instock handling: creating, saving and deleting instock
 * headers and detail lines, and updating stock quantities for them.
 */
public class OutProcInstockBean
{
    static Logger log = new Logger();
    private OutsideProcessBean outprocess = null;
    private InstockForChkBean instockfor = null;
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private StockManagerBean stock = null;
    private OptSesEJBBean optSesEJB = null;
    private DrawOutstockBean drawoutstock = null;
    private String tenantID = "";
    ModSesBean modSes = null;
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
        }
        catch(Exception ex)
        {
			log.writeLog("ERROR", "", "", "OutProcInstockBean", "ejbCreate", "OutProcInstockBean--->ejbCreate():加载异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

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
        boolean addflgh = true;	//委外加工入库头表添加标志
        boolean addflgd = true;	//委外加工入库详细表添加标志
        boolean updflg = true;	//库存库更新标志
        String machordnum = "";	//委外加工单号
        String stockinverifynum = "";	//检验单号
        String wahnum="";   //仓库号
        String optVal = "";
        try
        {
            optVal = optSesEJB.getOptVal("","MACHINAUTOOUTSTOCK");

            if (machindnum == null)
                machindnum = "";
            else
                machindnum = machindnum.trim();

            if (!machindnum.equals(""))
            {
                if (outinstockh != null)
                    addflgh = addOneOutProcInstockh(machindnum, outinstockh);	//向委外加工入库头表数据库中添加信息

                if (outinstockd != null)
                {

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
                      if(outinstockd!=null)
                      {
                          if(!wahnum.equals(""))
                          {
                              updflg=updOutProcForStock(wahnum,outinstockd,"I");
                          }
                      }
                          if(optVal.equals("Y"))
                               creatOutProcOutstock(outinstockh);
                  }

            if (addflgh && addflgd && updflg)
                return (true);
            else
                return (false);
        }
        catch (Exception ex)
        {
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
            dbManipulation = new DBManipulation1("usr");
            if (machindnum == null)
                machindnum = "";
            else
                machindnum = machindnum.trim();

            machindnum = Utils.pasteStr(machindnum);

            if (!machindnum.equals(""))
            {
                if (outinstockh != null)
                {
                    /*  获取头表数据 */
                    /**操作日期*/
                    operatdate = outinstockh.getOperatdate();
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

                    addflg = dbManipulation.execUpdate(strSql);
                }
            }
        }
        catch (Exception ex)
        {
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "addOneOutProcInstockh", "OutProcInstockBean--->addOneOutProcInstockh():异常--->" + "strSql=" + strSql);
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
		double totalamt = 0;		//总额
		String remark = "";
		int seqno = 0;
		String oriseqno="";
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
            ArrayList arraylist=modSes.getColPrpViaModNum("","OutProcInstock_edit","c_qryord");
            for(int i=0;i<arraylist.size();i++)
            {
                c_colnum=c_colnum+(((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim()+",");
            }
            c_colnum=c_colnum+"c_oriseqno";
            if (machindnum == null)
                machindnum = "";
            else
                machindnum = machindnum.trim();

            machindnum = Utils.pasteStr(machindnum);
            if (machordnum == null)
                machordnum = "";
            if (stockinverifynum == null)
                stockinverifynum = "";
            if (!machindnum.equals(""))
            {
                if (outinstockd != null)
                {
                    for (int i = 0; i < outinstockd.size(); i++)
                    {
                        seqno = i + 1;
                        cloTxt="";
                        al_Tmp = (ArrayList) outinstockd.get(i);
                        for(int j=0;j<arraylist.size();j++)
                        {
                            strCol=((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
                            if(strCol.equals("c_disqty")||strCol.equals("c_qty")||strCol.equals("c_otherprice"))
                            {
                                cloTxt=cloTxt+(al_Tmp.get(j+2)==null?"0":Utils.pasteStr(al_Tmp.get(j+2).toString().trim())+"','");
                            }
                            else if(strCol.equals("c_goonum"))
                            {
                               goonum=al_Tmp.get(j+2)==null?"":Utils.pasteStr(al_Tmp.get(j+2).toString().trim());
                               cloTxt=cloTxt+(al_Tmp.get(j+2)==null?"":Utils.pasteStr(al_Tmp.get(j+2).toString().trim())+"','");
                            }
                            else if (strCol.equals("c_amt"))
                            {
                                if(al_Tmp.get(j+2)==null||"".equals(al_Tmp.get(j+2).toString().trim()))
                                    amt="0";
                                else
                                    amt=al_Tmp.get(j+2).toString().trim();
                                totalamt += Double.parseDouble(amt);
                                cloTxt=cloTxt+Utils.pasteStr(amt)+"','";
                            }
                            else
                            {
                               cloTxt=cloTxt+(al_Tmp.get(j+2)==null?"":Utils.pasteStr(al_Tmp.get(j+2).toString().trim())+"','");
                            }
                        }
                        cloTxt=cloTxt+(al_Tmp.get(al_Tmp.size()-1)==null?"":Utils.pasteStr(al_Tmp.get(al_Tmp.size()-1).toString().trim()));
                        //向委外加工入库详细表数据库中添加数据
                        strSql = "insert into tbs_machindepotd ("+c_colnum+") values('"
                            +machindnum+"','"+seqno+"','"+cloTxt+"')";

                        addflg = dbManipulation.execUpdate(strSql);
                        //更新委外加工入库头表的总额，未结发票单状态和发票额
                        strSql = "update DBA.tbs_machindepoth set c_amt='"+totalamt+"',c_bamt='0',c_balastatus='0'"+" where c_machindnum='"+machindnum+"'";
                        addflg2 = dbManipulation.execUpdate(strSql);

                    }
                    //更新委外加工单中已入库数量
                    updflg = updMachorderStockQty(machordnum, machindnum, outinstockd, false);
                    //更新质检单的下推数量
                    updflg2 = updInstockForChkStockQty(stockinverifynum, machindnum, outinstockd, false);
                }
            }
            if (addflg && addflg2 && updflg && updflg2)
                return true;
            else
                return false;
        }
        catch (Exception ex)
        {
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
        boolean b=false;
        if(machindnum==null||"".equals(machindnum))
            return b;
        String strSql="";
        DBManipulation1 dbManipulation = null;
        try
        {
            dbManipulation = new DBManipulation1("usr");
            machindnum = Utils.pasteStr(machindnum);
            strSql = "delete from tbs_machindepotd where c_machindnum='"+machindnum+ "';"+
                     "delete from tbs_machindepoth where c_machindnum='"+machindnum+"'";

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
        int goonumNum = -1,qtyNum = -1,disqtyNum = -1,remarkNum = -1;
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
                     ArrayList arraylist=modSes.getColPrpViaModNum("","OutProcInstock_edit","c_qryord");//得到c_column顺序
                     String c_colnum = "";
                     for(int i=0;i<arraylist.size();i++){
                         c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                         if("c_goonum".equals(c_colnum)){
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
                         updflg=stock.renewalStock(wahnum,goonum,"",qty,"","",remark,recmrk,disqty);
                      }

                 }
             }
             return updflg;
         }
         catch(Exception ex)
         {
             log.writeLog("ERROR", "", "", "ManuIndepotBean", "updManuIndepotForStock", "ManuIndepotBean--->updManuIndepotForStock():异常"+ex.getMessage());
             throw new EJBException(ex.getMessage());
         }
    }

}
