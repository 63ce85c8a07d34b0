package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean {
    static Logger log = new Logger();
    //获取送货单表头
    public selloutdepothBean getOneSelloutdepoth(String selloutdnum,String recmrk) {
        selloutdepothBean seldepoth = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String contractnum = "";
        String gesnum = "";
        String issdat = "";
        String stfnam = "";
        String wahman = "";
        String wahnum = "";
        String operator = "";
        String remark = "";
        String operatdate = "";
        String stroperator = "";
        String strwahnam = "";//仓库
        String strstatus = "";
        String strgesnam = "";
        String rectype = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            seldepoth = new selloutdepothBean();
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            selloutdnum = Utils.pasteStr(selloutdnum);
            strSql = "select ch.c_selloutdnum,"
                     + "substring(ch.c_operatdate,1,10),"
                     + "ch.c_operator,"
                     + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"
                     + "substring(ch.c_issdat,1,10),"
                     + "ch.c_status,"
                     + "ch.c_remark,"
                     + "ch.c_contractnum,"
                     + "ch.c_wahman,"
                     + "ch.c_wahnum,"
                     + "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"
                     + "ch.c_stfnam,"
                     + "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam,ch.c_gesnum,"
                     + "ch.c_rectype from DBA.tbs_selloutdepoth as ch where "
                     + "isnull(ch.c_selloutdnum,'')='"
                     + selloutdnum + "' and ch.c_recmrk = '"
                     + (recmrk == null ? recmrk : Utils.pasteStr(recmrk)) + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 15);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if ((al_Tmp2.get(1) == null) ||
                    (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) {
                    operatdate = "";
                } else {
                    operatdate = al_Tmp2.get(1).toString().trim();
                }
                if (al_Tmp2.get(2) == null) {
                    operator = "";
                } else {
                    operator = al_Tmp2.get(2).toString().trim();
                }
                if (al_Tmp2.get(3) == null) {
                    stroperator = "";
                } else {
                    stroperator = al_Tmp2.get(3).toString().trim();
                }
                if ((al_Tmp2.get(4) == null) ||
                    (al_Tmp2.get(4).toString().trim().equals("1900-01-01"))) {
                    issdat = "";
                } else {
                    issdat = al_Tmp2.get(4).toString().trim();
                }
                if (al_Tmp2.get(5) == null) {
                    strstatus = "";
                } else {
                    strstatus = al_Tmp2.get(5).toString().trim();
                }
                if (al_Tmp2.get(6) == null) {
                    remark = "";
                } else {
                    remark = al_Tmp2.get(6).toString().trim();
                }
                if (al_Tmp2.get(7) == null) {
                    contractnum = "";
                } else {
                    contractnum = al_Tmp2.get(7).toString().trim();
                }
                if (al_Tmp2.get(8) == null) {
                    wahman = "";
                } else {
                    wahman = al_Tmp2.get(8).toString().trim();
                }
                if (al_Tmp2.get(9) == null) {
                    wahnum = "";
                } else {
                    wahnum = al_Tmp2.get(9).toString().trim();
                }
                if (al_Tmp2.get(10) == null) {
                    strwahnam = "";
                } else {
                    strwahnam = al_Tmp2.get(10).toString().trim();
                }
                if (al_Tmp2.get(11) == null) {
                    stfnam = "";
                } else {
                    stfnam = al_Tmp2.get(11).toString().trim();
                }
                if (al_Tmp2.get(12) == null) {
                    strgesnam = "";
                } else {
                    strgesnam = al_Tmp2.get(12).toString().trim();
                }
                if (al_Tmp2.get(13) == null) {
                    gesnum = "";
                } else {
                    gesnum = al_Tmp2.get(13).toString().trim();
                }
                if (al_Tmp2.get(14) == null) {
                    rectype = "";
                } else {
                    rectype = al_Tmp2.get(14).toString().trim();
                }
                seldepoth.setSelloutdnum(selloutdnum);
                seldepoth.setOperatdate(operatdate);
                seldepoth.setOperator(operator);
                seldepoth.setOperatorman(stroperator);
                seldepoth.setIssdat(issdat);
                seldepoth.setStatus(strstatus);
                seldepoth.setRemark(remark);
                seldepoth.setContractnum(contractnum);
                seldepoth.setWahman(wahman);
                seldepoth.setWahnum(wahnum);
                seldepoth.setWahnam(strwahnam);
                seldepoth.setStfnam(stfnam);
                seldepoth.setGesnam(strgesnam);
                seldepoth.setGesnum(gesnum);
                seldepoth.setRectype(rectype);
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "getOneSelloutdepoth",
                         "SelloutdepotBean--->getOneSelloutdepoth():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->getOneSelloutdepoth():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return seldepoth;
    }


    //通过表头编号获取表尾信息
    public Vector getSelloutdepotdBySon(String selloutdnum) {
        Vector vct = null;
        selloutdepotdBean seldepotd = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String seqno = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String stockqty = ""; //即时库存
        String oqty = "";
        String qty = "";
        String price = "";
        String amt = "";
        String remark = "";
        String spsign = "";
        String disqty = "";
        String deprecrate = "";

        if (selloutdnum == null) {
            selloutdnum = "";
        } else {
            selloutdnum = selloutdnum.trim();
        }
        selloutdnum = Utils.specialReal(selloutdnum);
        selloutdnum = Utils.pasteStr(selloutdnum);
        try {
            dbManipulation = new DBManipulation1("usr");
            if (!selloutdnum.equals("")) {
                vct = new Vector();
                strSql =
                        "select so.c_seqno,so.c_goonum,so.c_goonam,so.c_standard,so.c_unit," +
                        "(select sum(s.c_qty) from tbs_stock as s where s.c_goonum = so.c_goonum)," +
                        "so.c_qty,so.c_remark,so.c_price,so.c_amt,so.c_spsign,so.c_disqty,so.c_deprecrate " +
                        " from tbs_selloutdepotd as so  where isnull(so.c_selloutdnum,'')='" +
                        selloutdnum + "' and isnull(so.c_fittflg,'') != 'Y'";
                al_Tmp = dbManipulation.execSQL(strSql, 13);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    if (al_Tmp2.get(0) == null) {
                        seqno = ""; //0
                    } else {
                        seqno = al_Tmp2.get(0).toString().trim();
                    }
                    if (al_Tmp2.get(1) == null) {
                        goonum = ""; //1
                    } else {
                        goonum = al_Tmp2.get(1).toString().trim();
                    }
                    if (al_Tmp2.get(2) == null) {
                        goonam = ""; //2
                    } else {
                        goonam = al_Tmp2.get(2).toString().trim();
                    }
                    if (al_Tmp2.get(3) == null) {
                        standard = ""; //3
                    } else {
                        standard = al_Tmp2.get(3).toString().trim();
                    }
                    if (al_Tmp2.get(4) == null) {
                        unit = ""; //4
                    } else {
                        unit = al_Tmp2.get(4).toString().trim();
                    }
                    if (al_Tmp2.get(5) == null) {
                        stockqty = ""; //5
                    } else {
                        stockqty = al_Tmp2.get(5).toString().trim();
                    }
                    if (al_Tmp2.get(6) == null) {
                        qty = ""; //6
                    } else {
                        qty = al_Tmp2.get(6).toString().trim();
                    }
                    if (al_Tmp2.get(7) == null) {
                        remark = ""; //7
                    } else {
                        remark = al_Tmp2.get(7).toString().trim();
                    }
                    if ((al_Tmp2.get(8) == null) ||
                        (al_Tmp2.get(8).toString().trim().equals(""))) {
                        price = "0.00"; //8
                    } else {
                        price = al_Tmp2.get(8).toString().trim();
                    }
                    if ((al_Tmp2.get(9) == null) ||
                        (al_Tmp2.get(9).toString().trim().equals(""))) {
                        amt = "0.00"; //9
                    } else {
                        amt = al_Tmp2.get(9).toString().trim();
                    }
                    if (al_Tmp2.get(10) == null) {
                        spsign = ""; //10
                    } else {
                        spsign = al_Tmp2.get(10).toString().trim();
                    }
                    if (al_Tmp2.get(11) == null) {
                        disqty = ""; //11
                    } else {
                        disqty = al_Tmp2.get(11).toString().trim();
                    }
                    if (al_Tmp2.get(12) == null) {
                        deprecrate = ""; //12
                    } else {
                        deprecrate = al_Tmp2.get(12).toString().trim();
                    }
                    oqty = getSelloutdepotdSumQty(goonum);

                    seldepotd = new selloutdepotdBean();
                    seldepotd.setSelloutdnum(selloutdnum);
                    seldepotd.setSeqno(seqno);
                    seldepotd.setAmt(amt);
                    seldepotd.setPrice(price);
                    seldepotd.setGoonum(goonum);
                    seldepotd.setGoonam(goonam);
                    seldepotd.setStandard(standard);
                    seldepotd.setUnit(unit);
                    seldepotd.setQty(qty);
                    seldepotd.setRemark(remark);
                    seldepotd.setSpsign(spsign);
                    seldepotd.setDisqty(disqty);
                    seldepotd.setDeprecrate(deprecrate);
                    seldepotd.setEx1(stockqty); //即时库存
                    seldepotd.setEx2(oqty);
                    vct.add(seldepotd);
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "getSelloutdepotdBySon",
                         "SelloutdepotBean--->getSelloutdepotdBySon():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->getSelloutdepotdBySon():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return vct;
    }

    //通过表头编号获取配件信息
    public Vector getSelloutdepotfBySon(String selloutdnum) {
        Vector vct = null;
        selloutdepotdBean seldepotd = null;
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
        String price = "";
        String amt = "";
        String remark = "";
        if (selloutdnum == null) {
            selloutdnum = "";
        } else {
            selloutdnum = selloutdnum.trim();
        }
        selloutdnum = Utils.pasteStr(selloutdnum);
        try {
            dbManipulation = new DBManipulation1("usr");
            if (!selloutdnum.equals("")) {
                vct = new Vector();
                strSql =
                        "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt " +
                        " from tbs_selloutdepotd where isnull(c_selloutdnum,'')='" +
                        selloutdnum + "' and isnull(c_fittflg,'') = 'Y'";
                al_Tmp = dbManipulation.execSQL(strSql, 9);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    if (al_Tmp2.get(0) == null) {
                        seqno = ""; //0
                    } else {
                        seqno = al_Tmp2.get(0).toString().trim();
                    }
                    if (al_Tmp2.get(1) == null) {
                        goonum = ""; //1
                    } else {
                        goonum = al_Tmp2.get(1).toString().trim();
                    }
                    if (al_Tmp2.get(2) == null) {
                        goonam = ""; //2
                    } else {
                        goonam = al_Tmp2.get(2).toString().trim();
                    }
                    if (al_Tmp2.get(3) == null) {
                        standard = ""; //3
                    } else {
                        standard = al_Tmp2.get(3).toString().trim();
                    }
                    if (al_Tmp2.get(4) == null) {
                        unit = ""; //4
                    } else {
                        unit = al_Tmp2.get(4).toString().trim();
                    }
                    if (al_Tmp2.get(5) == null) {
                        qty = ""; //5
                    } else {
                        qty = al_Tmp2.get(5).toString().trim();
                    }
                    if (al_Tmp2.get(6) == null) {
                        remark = ""; //6
                    } else {
                        remark = al_Tmp2.get(6).toString().trim();
                    }
                    if ((al_Tmp2.get(7) == null) ||
                        (al_Tmp2.get(7).toString().trim().equals(""))) {
                        price = "0.00"; //7
                    } else {
                        price = al_Tmp2.get(7).toString().trim();
                    }
                    if ((al_Tmp2.get(8) == null) ||
                        (al_Tmp2.get(8).toString().trim().equals(""))) {
                        amt = "0.00"; //8
                    } else {
                        amt = al_Tmp2.get(8).toString().trim();
                    }
                    seldepotd = new selloutdepotdBean();
                    seldepotd.setSelloutdnum(selloutdnum);
                    seldepotd.setSeqno(seqno);
                    seldepotd.setAmt(amt);
                    seldepotd.setPrice(price);
                    seldepotd.setGoonum(goonum);
                    seldepotd.setGoonam(goonam);
                    seldepotd.setStandard(standard);
                    seldepotd.setUnit(unit);
                    seldepotd.setQty(qty);
                    seldepotd.setRemark(remark);
                    vct.add(seldepotd);
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "getSelloutdepotfBySon",
                         "SelloutdepotBean--->getSelloutdepotfBySon():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->getSelloutdepotfBySon():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return vct;
    }

    //修改送货单
    public boolean updSelloutdepot(String selloutdnum, String status,
                               selloutdepothBean seldepoth, Vector seldepotd) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String wahnum = "";
        boolean proflg = true;
        boolean updflgh = true;
        boolean updflgd = true;
        boolean updflg = true;
        boolean updflg2 = true;
        String sellordnum = "";
        String contractnum = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            if (!selloutdnum.equals("")) {
                if ((seldepoth != null) && (!status.equals("0"))) {
                    updflgh = updOneSelloutdepoth(selloutdnum, seldepoth);
                }
                strSql =
                        "delete DBA.tbs_selloutdepotd where isnull(c_selloutdnum,'')='" +
                        Utils.pasteStr(selloutdnum) + "'";
                if (!status.equals("0")) {
                    proflg = dbManipulation.execUpdate(strSql);

                }
                if (seldepotd != null) {
                    if (seldepoth != null) {
                        contractnum = seldepoth.getContractnum();
                        wahnum = seldepoth.getWahnum();
                        if (wahnum == null) {
                            wahnum = "";
                        }
                    }
                    if (!status.equals("0")) {
                        updflgd = addSelloutdepotd(contractnum, selloutdnum, seldepotd);
                    }
                }
            }
            if (status.equals("2")) {
                if (seldepotd != null) {
                    if (!wahnum.equals("")) {
                        updflg = updSellOutForStock(wahnum, seldepotd, "O");
                    }
                }
            }
            if (status.equals("0")) {
                if (seldepoth != null) {
                    sellordnum = seldepoth.getContractnum();  //销售订单编号
                    Vector seldepotd_v = getSelloutdepotdBySon(selloutdnum);
                    if(seldepotd_v != null && !sellordnum.equals("")) {
                         updflg2 = updDrawOutDrawQty(sellordnum,seldepotd_v,true);
                     }
                }
            }

            if (!proflg || !updflgh || !updflgd || !updflg ) {
                return false;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "updSelloutdepot",
                         "SelloutdepotBean--->updSelloutdepot():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->updSelloutdepot():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return true;
    }

    //修改送货单(包括表尾和配件)
    public boolean updSelloutdepot(String selloutdnum,String status,
                               selloutdepothBean seldepoth, Vector seldepotd,
                               Vector seldepotf) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean proflg = true;
        boolean updflgh = true;
        boolean updflgd = true;
        boolean updflgf = true;
        boolean updflg = true;
        String wahnum = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            if (!selloutdnum.equals("")) {
                if (seldepoth != null) {
                    wahnum = seldepoth.getWahnum();
                    if (wahnum == null) {
                        wahnum = "";
                    }
                    if (!status.equals("0")) {
                        updflgh = updOneSelloutdepoth(selloutdnum, seldepoth);
                    }
                }
                strSql =
                        "delete DBA.tbs_selloutdepotd where isnull(c_selloutdnum,'')='" +
                        Utils.pasteStr(selloutdnum) + "'";
                if (!status.equals("0")) {
                    proflg = dbManipulation.execUpdate(strSql);
                }
                if (seldepotd != null && !status.equals("0")) {
                    updflgd = addSelloutdepotd("", selloutdnum, seldepotd);
                }
                if (seldepotf != null && !status.equals("0")) {
                    updflgf = addSelloutdepotf(selloutdnum, seldepotf);
                }
            }
            if (status.equals("2")) {
                if (seldepotd != null) {
                    if (!wahnum.equals("")) {
                        updflg = updSellOutForStock(wahnum, seldepotd, "OB");
                    }
                }
            }
            if (!proflg || !updflgh || !updflgd || !updflgf || !updflg) {
                return false;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "updSelloutdepot",
                         "SelloutdepotBean--->updSelloutdepot():异常--->strSql=" +
                         strSql);
            throw new javax.ejb.EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->updSelloutdepot():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return true;
    }
}
