package stockmanager;

import com.gexin.rp.sdk.base.uitls.StringUtils;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Reads outsourced-processing stock-in records, their detail lines and
 * bill of materials data from the database.
 */
public class OutProcInstockBean {
    static Logger log = new Logger();
    private OptSesEJBBean optSesEJB = null;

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

            al_Tmp = dbManipulation.execSQL(strSql, 16);//共有十六列
            Iterator it = al_Tmp.iterator();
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

                al_Tmp = dbManipulation.execSQL(strSql, 69);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    ArrayList al = new ArrayList();
                    for (int i = 1; i < al_Tmp2.size(); i++) {
                        String value = (String) al_Tmp2.get(i);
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
                BigDecimal bigcost = new java.math.BigDecimal(price); //转换为bigDecimal格式
                bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);   //按设定的小数位数取舍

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
}
