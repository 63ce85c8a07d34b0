package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class OutProcInstockBean {
    static Logger log = new Logger();
    private OptSesEJBBean optSesEJB=null;
    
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
            dbManipulation =new DBManipulation1("usr");
            outinstockh =new outProcInstockhBean();
            if(machindnum == null) machindnum = "";
            else                   machindnum = machindnum.trim();
            machindnum = Utils.pasteStr(machindnum);           
            strSql = "select mh.c_machindnum,substring(mh.c_operatdate,1,10),mh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator) as operatorman,substring(mh.c_recdat,1,10),mh.c_status,mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where mh.c_splnum = sp.c_splnum) as splnam,mh.c_remark,mh.c_machordnum,mh.c_checkman,mh.c_plantcod,(select pt.c_plantnam from tba_plantcod as pt where mh.c_plantcod = pt.c_plantcod) as plantnam,mh.c_stockinverifynum,mh.c_wahnum,(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = mh.c_wahnum) as wahnam "+
            " from DBA.tbs_machindepoth as mh where isnull(mh.c_machindnum,'')='"+machindnum+"' ";
            al_Tmp = dbManipulation.execSQL(strSql, 16);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList)it.next();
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
                    outinstockd.setDisstockqty(disqty);
                    outinstockd.setOriseqno(oriseqno);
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
        String           colnum="c_seqno,";
        int              count=0;
        String strSql="";
        if(machindnum == null) machindnum = "";
        else                   machindnum = machindnum.trim();
        machindnum = Utils.pasteStr(machindnum);
        try {
            dbManipulation =new DBManipulation1("usr");
            if (!machindnum.equals("")) {
                vct=new Vector();
                if(colnum_sql != null){
                    for(int i=0;i<colnum_sql.length;i++){
                        colnum+=colnum_sql[i]+",";
                    }
                }
                colnum+="c_oriseqno,";
                if(colnum.lastIndexOf(",")!=-1){
                    colnum=colnum.substring(0,colnum.lastIndexOf(","));
                }
                strSql="select "+colnum+" from tbs_machindepotd "+
                "where isnull(c_machindnum,'')='"+machindnum+"'";
                al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length+2);
                for (Iterator it=al_Tmp.iterator();it.hasNext();){
                    String strTmp="";
                    ArrayList al_Tmp3=new ArrayList();
                    al_Tmp2=(ArrayList)it.next();
                    for(int i=0;i<colnum_sql.length+2;i++){
                        strTmp = (al_Tmp2.get(i) == null) ? "" : al_Tmp2.get(i).toString().trim();
                        al_Tmp3.add(strTmp);
                    }
                    vct.add(al_Tmp3);
                    count++;
                }
            }
            hm.put("vct",vct);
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
        try {
            dbManipulation =new DBManipulation1("usr");
            //提交单据
            if (status.equals("1")) {
                updflgh=updOneOutProcInstockh(machindnum,status);
                if(updflgh) return true;
                else        return false;
            }
            
            optVal=optSesEJB.getOptVal("","MACHINAUTOOUTSTOCK");
            if(optVal==null) optVal="";
            
            if(machindnum == null)    machindnum = "";
            else                      machindnum = machindnum.trim();
            if(status==null || status.equals("")) status = "1";
            else                      status = status.trim();
            if (!machindnum.equals("")) {
                if(outinstockh != null) updflgh = updOneOutProcInstockh(machindnum,outinstockh,status);
                strSql="delete DBA.tbs_machindepotd where isnull(c_machindnum,'')='"+Utils.pasteStr(machindnum)+"'";
                if(!status.equals("0")) proflg    = dbManipulation.execUpdate(strSql);
                if(outinstockd != null){
                    if(outinstockh != null){
                        wahnum         = outinstockh.getWahnum();
                        if(wahnum == null ) wahnum = "";
                        machordnum     = outinstockh.getMachordnum();
                        stockinverifynum = outinstockh.getStockinverifynum();
                        if(machordnum == null)     machordnum = "";
                        if(stockinverifynum == null)     stockinverifynum = "";
                    }
                    if(!status.equals("0")) updflgd   = addOutProcInstockd(machindnum,machordnum,stockinverifynum,outinstockd);
                }
            }
            if(status.equals("2")){
                if(outinstockd != null && (!wahnum.equals(""))) updflg2 = updOutProcForStock(wahnum,outinstockd,"I");
                if(optVal.equals("Y")) creatOutProcOutstock(outinstockh);   // 自动出库
            }
            if(status.equals("0")){
                if(!machordnum.equals("")) updflg = updMachorderStockQty(machordnum,machindnum,outinstockd,true);
                if(!stockinverifynum.equals("")) updflg = updInstockForChkStockQty(stockinverifynum,machindnum,outinstockd,true);
            }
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
        return true;
    }
}
