package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class StockindepotBean {
    static Logger log = new Logger();

    private UsrPrmSesEJBBean usrPrmSesEJB = null;

    private String tenantID = "";

    public HashMap getStockOrdInfoByStockInnumForDecr(String stockinverifynum) throws EJBException {
        HashMap hm = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String strsplnum = "";
        String strsplnam = "";
        String strordernum = "";
        String backstatus = "";
        if (stockinverifynum == null) {
            stockinverifynum = "";
        } else {
            stockinverifynum = stockinverifynum.trim();
        }
        stockinverifynum = Utils.pasteStr(stockinverifynum);
        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            if (!stockinverifynum.equals("")) {
                strSql = "select sh.c_splnum," + "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum=sh.c_splnum) as splnam ," + "sh.c_ordernum from tbs_stockinverifyh as sh where isnull(sh.c_stockinverifynum,'')='" + stockinverifynum + "' " + " and (isnull(sh.c_status,'')='1' ) ";
                al_Tmp = dbManipulation.execSQL(strSql, 3);
                Iterator it = al_Tmp.iterator();
                if (it.hasNext()) {
                    while (it.hasNext()) {
                        al_Tmp2 = (ArrayList) it.next();
                        if (al_Tmp2.get(0) == null) {
                            strsplnum = "";
                        } else {
                            strsplnum = al_Tmp2.get(0).toString().trim();
                        }
                        if (al_Tmp2.get(1) == null) {
                            strsplnam = "";
                        } else {
                            strsplnam = al_Tmp2.get(1).toString().trim();
                        }
                        if (al_Tmp2.get(2) == null) {
                            strordernum = "";
                        } else {
                            strordernum = al_Tmp2.get(2).toString().trim();
                        }
                    }
                } else {
                    backstatus = "1";
                }
            }
            hm.put("strsplnum", strsplnum);
            hm.put("strsplnam", strsplnam);
            hm.put("strordernum", strordernum);
            hm.put("backstatus", backstatus);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "getStockOrdInfoByStockInnum", "StockindepotBean--->getStockOrdInfoByStockInnum():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("StockindepotBean-->getStockOrdInfoByStockInnum():关闭数据库失败" + e.getMessage());
            }
        }
    }

    public boolean recoverOneStockIndepot(String stockindnum, stockindepothBean indepoth, Vector indepotd, String recmrk) throws EJBException {
        boolean updflg = true;
        boolean updflg2 = true;
        boolean updflg3 = true;
        boolean updflg4 = true;
        String wahnum = "";
        String stockordnum = "";
        String stockinverifynum = "";
        if (stockindnum == null) {
            stockindnum = "";
        } else {
            stockindnum = stockindnum.trim();
        }
        stockindnum = Utils.pasteStr(stockindnum);
        wahnum = indepoth.getWahnum();
        stockordnum = indepoth.getStockordnum();
        stockinverifynum = indepoth.getStockinverifynum();
        try {
            if (!wahnum.equals("") && indepotd != null) {
                updflg = updStockIndepotForStock(wahnum, indepotd, recmrk);
            }
            if (!stockordnum.equals("")) {
                updflg2 = updStockOrdStockQty(stockordnum, indepotd, false);
            }
            if (!stockinverifynum.equals("")) {
                updflg3 = updInstockForChkStockQty(stockinverifynum, indepotd, false);
            }
            if (!stockindnum.equals("")) {
                updflg4 = setStockIndepotStatus(stockindnum, "1");
            }
            if (updflg && updflg2 && updflg3 && updflg4) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "recoverOneStockIndepot", "StockindepotBean--->recoverOneStockIndepot():异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

    public HashMap searchAllStockout(String stockindnum, String bdate, String edate, String operator, String splnam, String wahnum, String goods, int pageCount, int pageIndex, String usrid) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al = null;
        ArrayList arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;
        String prmflg = "F";
        String stfcod = "";
        String strstfcod = "";
        String stfnam = "";
        String strstfinfo = "";
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        int count = 0;
        String strStockindnum = "";
        String strSplnum = "";
        String strOperator = "";
        String strGoods = "";
        String strWahnum = "";
        String strstockindnum = "";
        String stroperator = "";
        String strcheckman = "";
        String strwahman = "";
        String strrecdat = "";
        String strremark = "";
        String stroperatdate = "";
        String stroperatornam = "";
        String strwahnam = "";
        String strstatus = "";
        String strsplnam = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String qty = "";
        String price = "";
        String amt = "";
        String remark = "";
        String disqty = "";
        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            String datetime1 = "";
            String datetimebefor = "";
            // "B" / "E" markers select the last 30 days up to today
            if ("B".equals(bdate) || "E".equals(edate)) {
                Date date = new Date();
                datetime1 = new Timestamp(date.getTime()).toString();
                datetime1 = datetime1.substring(0, 10);
                long end = date.getTime() - 2592000000L;
                Date dates = new Date(end);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor = ffs.format(dates);
                bdate = datetimebefor;
                edate = datetime1;
            }
            if (bdate == null || bdate.equals("")) {
                tbdate = "1900-01-01";
            } else {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if ((byear % 4 != 0 || byear % 100 == 0) && byear % 400 != 0) {
                    if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                } else {
                    System.out.println("StockindepotBean:searchAllStockInd()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                tbdate = bdate.trim() + " 00:00:00.000";
            }
            if (edate == null || edate.equals("")) {
                tedate = "3000-01-01";
            } else {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ((eyear % 4 != 0 || eyear % 100 == 0) && eyear % 400 != 0) {
                    if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                    }
                } else {
                    System.out.println("StockindepotBean:searchAllStockInd()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                tedate = edate.trim() + " 23:59:59.000";
            }
            if (usrid == null) {
                usrid = "";
            } else {
                usrid = usrid.trim();
            }
            vectorModprm = this.usrPrmSesEJB.getModprm(usrid, "G0301", this.tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) {
                    prmflg = "F";
                } else {
                    prmflg = prmflg.trim();
                }
            }
            stfinf = new ArrayList(this.usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(1) == null) {
                    stfcod = "";
                } else {
                    stfcod = stfinf.get(1).toString().trim();
                }
                if (stfinf.get(0) == null) {
                    stfnam = "";
                } else {
                    stfnam = stfinf.get(0).toString().trim();
                }
            }
            if (prmflg.equals("F")) {
                strstfinfo = " and (isnull(ch.c_operator,'')='" + stfcod + "' or isnull((select tw.c_dir from tba_wahset as tw where tw.c_wahnum = ch.c_wahnum),'') like '%" + stfnam + "%')";
            }
            if (stockindnum == null) {
                stockindnum = "";
            } else {
                stockindnum = stockindnum.trim();
            }
            stockindnum = Utils.pasteStr(stockindnum);
            stockindnum = Utils.specCharInSQL(stockindnum);
            if (stockindnum.equals("")) {
                strStockindnum = "";
            } else {
                strStockindnum = " and isnull(ch.c_stockindnum,'') like '%" + stockindnum + "%' ";
            }
            if (splnam == null) {
                splnam = "";
            } else {
                splnam = splnam.trim();
            }
            splnam = Utils.pasteStr(splnam);
            splnam = Utils.specCharInSQL(splnam);
            if (splnam.equals("")) {
                strSplnum = "";
            } else {
                strSplnum = " and (isnull(ch.c_splnum,'') in (select sp.c_splnum from tba_splcod as sp where sp.c_splnam like '%" + splnam + "%')) ";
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
                strOperator = " and isnull(ch.c_operator,'')='" + operator + "' ";
            }
            if (goods == null) {
                goods = "";
            } else {
                goods = goods.trim();
            }
            goods = Utils.pasteStr(goods);
            goods = Utils.specCharInSQL(goods);
            if (goods.equals("")) {
                strGoods = " and ch.c_stockindnum *= isnull(cd.c_stockindnum,'')";
            } else {
                strGoods = " and ch.c_stockindnum = isnull(cd.c_stockindnum,'') and (lower(isnull(cd.c_goonam,'')) like lower('%" + goods + "%') " + " or lower(isnull(cd.c_goonum,'')) like lower('%" + goods + "%') " + " or lower(isnull(cd.c_standard,'')) like lower('%" + goods + "%')) ";
            }
            if (wahnum == null) {
                wahnum = "";
            } else {
                wahnum = wahnum.trim();
            }
            wahnum = Utils.pasteStr(wahnum);
            if (!wahnum.equals("")) {
                strWahnum = " and isnull(ch.c_wahnum,'') = '" + wahnum + "' ";
            }
            strSql = "select ch.c_stockindnum," + "substring(ch.c_operatdate,1,10)," + "ch.c_operator," + "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = ch.c_operator) as operatorman," + "ch.c_status," + "substring(ch.c_recdat,1,10)," + "ch.c_stockordnum," + "ch.c_splnum," + "ch.c_remark," + "ch.c_wahnum," + "(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = ch.c_splnum) as splnam," + "(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = ch.c_wahnum) as wahnam," + "cd.c_goonum," + "cd.c_goonam," + "cd.c_standard," + "cd.c_unit," + "cd.c_qty," + "cd.c_remark," + "cd.c_amt," + "cd.c_price, " + "ch.c_contractnum," + "ch.c_checkman," + "ch.c_recmrk," + "ch.c_wahman," + "cd.c_disqty" + " from DBA.tbs_stockindepoth as ch , " + "DBA.tbs_stockindepotd as cd " + "where ch.c_recdat between '" + tbdate + "' and '" + tedate + "' " + "and isnull(c_recmrk,'') = 'B' " + strStockindnum + strSplnum + strOperator + strGoods + strstfinfo + strWahnum + "order by ch.c_operatdate desc , ch.c_stockindnum desc";
            al_Tmp = dbManipulation.execSQL(strSql, 25);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
                    if (al_Tmp2.get(0) == null) {
                        strstockindnum = "";
                    } else {
                        strstockindnum = al_Tmp2.get(0).toString().trim();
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
                        stroperatornam = "";
                    } else {
                        stroperatornam = al_Tmp2.get(3).toString().trim();
                    }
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
                                strstatus = "申请审批";
                                break;
                            case 4:
                                strstatus = "审批退回";
                                break;
                            case 5:
                                strstatus = "审批通过未确认";
                                break;
                            case 6:
                                strstatus = "审批通过";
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
                    if (al_Tmp2.get(8) == null) {
                        strremark = "";
                    } else {
                        strremark = al_Tmp2.get(8).toString().trim();
                    }
                    if (al_Tmp2.get(10) == null) {
                        strsplnam = "";
                    } else {
                        strsplnam = al_Tmp2.get(10).toString().trim();
                    }
                    if (al_Tmp2.get(11) == null) {
                        strwahnam = "";
                    } else {
                        strwahnam = al_Tmp2.get(11).toString().trim();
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
                    if (al_Tmp2.get(21) == null) {
                        strcheckman = "";
                    } else {
                        strcheckman = al_Tmp2.get(21).toString().trim();
                    }
                    if (al_Tmp2.get(23) == null) {
                        strwahman = "";
                    } else {
                        strwahman = al_Tmp2.get(23).toString().trim();
                    }
                    if (al_Tmp2.get(24) == null) {
                        disqty = "";
                    } else {
                        disqty = al_Tmp2.get(24).toString().trim();
                    }
                    al.add(strstockindnum);
                    al.add(stroperatdate);
                    al.add(stroperator);
                    al.add(stroperatornam);
                    al.add(strstatus);
                    al.add(strrecdat);
                    al.add(strremark);
                    al.add(strsplnam);
                    al.add(strwahnam);
                    al.add(goonum);
                    al.add(goonam);
                    al.add(standard);
                    al.add(unit);
                    al.add(qty);
                    al.add(remark);
                    al.add(amt);
                    al.add(price);
                    al.add(strcheckman);
                    al.add(strwahman);
                    al.add(disqty);
                    arraylist.add(al);
                }
                count++;
            }
            hm.put("Record", arraylist);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean", "searchAllStockInd", "StockindepotBean--->searchAllStockInd():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("StockindepotBean-->searchAllStockInd():关闭数据库失败" + e.getMessage());
            }
        }
    }

    public boolean setPrint(String stockindnum, String printflg) throws EJBException {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean updflg = false;
        try {
            try {
                dbManipulation = new DBManipulation1("usr");
                if (stockindnum == null) {
                    stockindnum = "";
                } else {
                    stockindnum = stockindnum.trim();
                }
                stockindnum = Utils.pasteStr(stockindnum);
                if (!stockindnum.equals("")) {
                    if (printflg == null) {
                        printflg = "";
                    } else {
                        printflg = printflg.trim();
                    }
                    printflg = Utils.pasteStr(printflg);
                    strSql = "update DBA.tbs_stockindepoth set c_print='" + printflg + "' " + "where isnull(c_stockindnum,'')='" + stockindnum + "'";
                    updflg = dbManipulation.execUpdate(strSql);
                }
                try {
                    dbManipulation.disConnect();
                } catch (Exception e) {
                    System.out.println("StockindepotBean-->setStockIndepotStatus():关闭数据库失败" + e.getMessage());
                }
                return updflg;
            } catch (Exception ex) {
                log.writeLog("ERROR", "", "", "StockindepotBean", "setStockIndepotStatus", "StockindepotBean--->setStockIndepotStatus():异常--->strSql=" + strSql);
                throw new EJBException(ex.getMessage());
            }
        } catch (Throwable th) {
            try {
                dbManipulation.disConnect();
            } catch (Exception e2) {
                System.out.println("StockindepotBean-->setStockIndepotStatus():关闭数据库失败" + e2.getMessage());
            }
            throw th;
        }
    }
}
