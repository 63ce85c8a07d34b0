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

public class CoordOutstockBean {
    static Logger log = new Logger();
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private StockManagerBean stock = null;
    private GesManSesBean gesManSes = null;  //物料BEAN
    private String tenantID = "";

	public void ejbRemove()
		throws EJBException, RemoteException {
	}

	public void ejbActivate()
		throws EJBException, RemoteException {

	}

	public void ejbPassivate()
		throws EJBException, RemoteException  {

	}
	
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
        boolean addflgh = true;   
        boolean addflgd = true;
        boolean updflg  = true;
        boolean updflg2 = true;
        boolean updflg3 = true;
        String wahnum = "";
        String rinnum = "";
        try{
            if(cannioutdepotnum == null) cannioutdepotnum = ""; else cannioutdepotnum = cannioutdepotnum.trim();
            if(flg == null) flg = ""; else flg = flg.trim();
            if(!cannioutdepotnum.equals("")){
                //如果调拨出库主档内容不为空，新增主档
                if(coordoutstockh != null)
                    addflgh = addOneCoordOutstockh(cannioutdepotnum,coordoutstockh);
                //如果调拨出库明细内容不为空，新增明细
                if(coordoutstockd != null){
                    //处理主档出库库位号
                    if(coordoutstockh != null){
                        wahnum = coordoutstockh.getWahnum();
                        if(wahnum == null) wahnum = "";
                    }
                    //新增
                    addflgd = addCoordOutstockd(cannioutdepotnum,wahnum,coordoutstockd);
                }
            }
            //如果状态为2-提出状态
            if(flg.equals("2") && coordoutstockd != null){
                if(!wahnum.equals(""))
                    updflg = updCoordOutStockForStock(wahnum,coordoutstockd,"O");
                //新增调拨入库单
                Vector aa = BillNum.getBillNumSe("Cbzdepot");
                rinnum = (String)aa.get(1);
                updflg2 = addOneCoordInstock(rinnum,"1",coordoutstockh,coordoutstockd);
                //将调拨入库单状态设置为1
                updflg3 = setCoordInstockStatus(rinnum,"1");
            }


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
        String strSql = "";
        String operatdate = "";
        String operator = "";
        String recdat = "";
        String invnum = "";
        String wahnum = "";
        String wahman = "";
        String rinwahnum = "";
        String recmrk = "";
        boolean addflg = false;
        DBManipulation1 dbManipulation = null;
        try{
            dbManipulation = new DBManipulation1("usr");
            if(cannioutdepotnum == null) cannioutdepotnum = ""; else cannioutdepotnum = cannioutdepotnum.trim();
            cannioutdepotnum = Utils.pasteStr(cannioutdepotnum);
            if(!cannioutdepotnum.equals("") && coordoutstockh != null){
                operatdate = coordoutstockh.getOperatdate();
                if(operatdate == null || operatdate.equals("")) operatdate = "1900-01-01"; else operatdate = operatdate.trim();
                operatdate = Utils.pasteStr(operatdate);
                operator = coordoutstockh.getOperator();
                if(operator == null) operator = ""; else operator = operator.trim();
                operator = Utils.pasteStr(operator);
                recdat = coordoutstockh.getRecdat();
                if(recdat == null || recdat.equals("")) recdat = "1900-01-01"; else recdat = recdat.trim();
                recdat = Utils.pasteStr(recdat);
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
                addflg = dbManipulation.execUpdate(strSql);
            }
        }catch(Exception ex){
            log.writeLog("ERROR", "", "", "CoordOutstockBean", "addOneCoordOutstockh", "CoordOutstockBean--->addOneCoordOutstockh():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        }finally{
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
        boolean addflg = true;
        boolean updqty = true;
        DBManipulation1 dbManipulation = null;
        coordOutstockdBean coordoutstockdbean = null;
      
        try{
            dbManipulation = new DBManipulation1("usr");
            if(cannioutdepotnum == null) cannioutdepotnum = ""; else cannioutdepotnum = cannioutdepotnum.trim();
            cannioutdepotnum = Utils.pasteStr(cannioutdepotnum);
            if(wahnum == null) wahnum = ""; else wahnum = wahnum.trim(); 
            wahnum = Utils.pasteStr(wahnum);
            if(!cannioutdepotnum.equals("")  && coordoutstockd != null){
                for(int i=0; i<coordoutstockd.size(); i++){
                    seq = i+1;
                    coordoutstockdbean = new coordOutstockdBean();
                    coordoutstockdbean = (coordOutstockdBean)coordoutstockd.get(i);
                    goonum = coordoutstockdbean.getGoonum();
                    goonam = coordoutstockdbean.getGoonam();
                    goomod = coordoutstockdbean.getStandard();
                    gooun = coordoutstockdbean.getUnit();
                    chgqty = coordoutstockdbean.getQty();
                    chgpri = coordoutstockdbean.getDisqty();
                    chgamt = coordoutstockdbean.getPrice();
                    reqqty = coordoutstockdbean.getAmt();
                    recmrk = coordoutstockdbean.getRemark();
                    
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
           dbManipulation = new DBManipulation1("usr");
           coordoutstockh = new coordOutstockhBean();
           if(cannioutdepotnum == null) cannioutdepotnum = ""; else cannioutdepotnum = cannioutdepotnum.trim();
           cannioutdepotnum = Utils.pasteStr(cannioutdepotnum);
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
           al_Tmp = dbManipulation.execSQL(strSql,13);//返回多笔数据,返回类型:ArrayList包含多笔ArrayList
           Iterator it = al_Tmp.iterator();
           if(it.hasNext()){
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
                 strinvnum = "";
               else
                 strinvnum = al_Tmp2.get(6).toString().trim();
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
       return coordoutstockh;
    }

}
