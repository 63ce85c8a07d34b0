package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class CoordOutstockBean {
    static Logger log = new Logger();

    /*根据出库单生成打印出库单头结点
    */
    public HashMap getCoordOutstockhprint(String cannioutdnum){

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

            strSql = "select ch.c_cannioutdnum,substring(ch.c_operatdate,1,10),ch.c_operator,"+
                    "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+
                    "substring(ch.c_recdat,1,10),ch.c_status,ch.c_cannibalize,ch.c_remark,ch.c_wahman,"+
                    "(select cw.c_stfnam from ta_stfcod as cw where cw.c_stfnum = ch.c_cannibalize) as cannibalizenam,"+
                    "ch.c_wahnum,"+
                    "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
                    "ch.c_inwahnum,"+
                    "(select wat.c_wahnam from tba_wahset as wat where ch.c_inwahnum = wat.c_wahnum) as "+
                    "inwahnam from DBA.tbs_cannibalizeoutdepoth as ch where isnull(ch.c_cannioutdnum,'')='"+cannioutdnum+"' ";
            al_Tmp = dbManipulation.execSQL(strSql,14);
            Iterator it = al_Tmp.iterator();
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
            strcolumns = "cannioutdnum,operatdate,operator,operatorman,recdat,status,cannibalize,wahnum,wahnam,inwahnum,inwahnam,wahman,cannibalizenam,remark";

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
            dbManipulation = new DBManipulation1("usr");

            if (!cannioutdnum.equals("")) {
                vct = new Vector();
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
                    if (al_Tmp2.get(5) == null) qty = "0";
                    else qty = al_Tmp2.get(5).toString().trim();
                    if (al_Tmp2.get(6) == null) remark = "";
                    else remark = al_Tmp2.get(6).toString().trim();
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

}
