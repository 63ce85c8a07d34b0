/*
 * Records stock-in documents and applies them to warehouse stock. Each document is one header row
 * in DBA.tbs_stockinh plus numbered detail rows in DBA.tbs_stockind, and the class also lists,
 * counts and prints them. addOneInstock and updOneInstock write the header and the details first.
 * Only when the caller passes status "2" and both writes report success do they call updInStock,
 * which hands each detail line to the shared StockManagerBean, and then setInstockStatus.
 * recoverOneInstock runs the same per-line stock call with the marker "B" and sets the status back
 * to "1". Every database method opens its own DBManipulation1 connection, builds its SQL by string
 * concatenation, closes the connection in finally and rethrows any exception as an EJBException.
 */
package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * The only instance state is the stock helper, so each public method can be called on its own. The
 * header and detail writers can also be called directly when no stock posting is wanted.
 */
public class InstockBean {
    /**
     * One Logger is shared by all instances. Error entries name the method and, in most methods,
     * carry the SQL text that was running when the failure happened.
     */
    static Logger log = new Logger();

    /**
     * Used only by updInStock to apply each detail line to warehouse stock. It is created in the
     * constructor, and a failure there throws, so no instance exists with this field left null.
     */
    private StockManagerBean stock = null;

    /**
     * Container lifecycle callbacks. Each method opens and closes its own connection, so nothing
     * is held between calls and nothing needs to be released or restored here.
     */
    public void ejbActivate() throws EJBException, RemoteException {
    }

    public void ejbPassivate() throws EJBException, RemoteException {
    }

    public void ejbRemove() throws EJBException, RemoteException {
    }


    /**
     * Creates the stock helper up front so that every later call to updInStock has it ready.
     */
    public InstockBean() {
        try {

            stock = new StockManagerBean();
        } catch (Exception ex) {
            // A failure to build the helper is logged and wrapped in EJBException, so construction
            // fails as a whole and the container sees the error.
            log.writeLog("ERROR", "", "", "InstockBean", "ejbCreate",
                         "InstockBean--->ejbCreate():加载异常--->" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

    /**
     * 添加一个采购单
     *
     * @param stockinnum 采购单号
     * @param instockh 主表信息
     * @param instockd 明细信息
     * @param status 状态
     * @return true：成功 false：失败
     */
    public boolean addOneInstock(String stockinnum, InstockhBean instockh,
                                 Vector instockd, String status) {
        // All three flags start true, so a step that is skipped counts as success rather than
        // failure. Steps are skipped for a blank number, a null header, a null Vector or a status
        // other than "2". The method returns false only when a step actually ran and reported
        // false.
        boolean addflgh = true;
        boolean addflgd = true;
        boolean updflg = true;

        String wahnum = "";

        try {
            // A null number is treated as blank. A blank number skips both inserts, and both flags
            // stay true.
            if (stockinnum == null) {
                stockinnum = "";
            } else {
                stockinnum = stockinnum.trim();
            }
            if (!stockinnum.equals("")) {
                if (instockh != null) {
                    // The header is written before the details. A failed header insert does not
                    // stop the detail insert, but either failure blocks the stock posting below.
                    addflgh = addOneInstockh(stockinnum, instockh);
                }
                if (instockd != null) {
                    addflgd = addOneInstockd(stockinnum, instockd);
                }
            }
            // The warehouse code for posting comes from the header bean. A null code becomes
            // blank, which skips the stock step entirely.
            wahnum = instockh.getWahnum();
            if (wahnum == null) {
                wahnum = "";
            }
            // Status "2" means apply this document to stock. Only then, and only when both inserts
            // succeeded, are the lines posted and the header status changed. status must be
            // non-null, since equals is called on it.
            if (status.equals("2") && addflgh && addflgd) { // 当状态为2时，更新仓库表
                if (!wahnum.equals("")) {
                  if (instockd != null) {
                    // Posts every detail line. With an empty Vector, updInStock returns false, so
                    // the whole call returns false and the header keeps the status '1' written by
                    // the insert.
                    updflg = updInStock(wahnum, instockd, "");
                  }
                  if (updflg == true) {
                    if (!stockinnum.equals("")) { // 更新采购表中的状态为已确认
                      // The header status is changed only after all lines were posted. The result
                      // of this update is not folded into the return value.
                      setInstockStatus(stockinnum, status);
                    }
                  }
                }
            }
            // Example: the header and details insert fine and status is "1". updflg stays at its
            // initial true, so true is returned and stock is never touched.
            if (addflgh == false || addflgd == false || updflg == false) {
                return false;
            } else {
                return true;
            }

        } catch (Exception ex) {
            // Failures raised inside the helper methods arrive here too. They are logged with the
            // exception message and rethrown, so a partly finished save still reaches the caller
            // as an error.
            log.writeLog("ERROR", "", "", "InstockhBean", "addOneInstock",
                         "InstockhBean--->addOneInstock():异常--->" +
                         ex.getMessage());
            throw new EJBException(ex.getMessage());

        }

    }

    /**
     * 根据入库明细逐条更新仓库库存
     * @param wahnum   仓库编号
     * @param instockd 明细Vector
     * @param recmrk   传给库存更新的标记
     * @return 最后一条明细的更新结果
     */
    public boolean updInStock(String wahnum, Vector instockd, String recmrk) {
        InstockdBean instockdbean = null;
        String goonum = ""; //货品编号

        String qty = ""; //数量
        String price = ""; //价格
        String amt = ""; //小计
        String remark = ""; //备注

        String disqty = ""; //不合格数量

        // Starts false, so a blank warehouse code, a null Vector or an empty Vector returns false
        // without any call to the stock helper.
        boolean updflg = false;
        // The warehouse code is trimmed here. Posting happens only when it is non-blank and the
        // Vector is non-null.
        if (wahnum == null) {
            wahnum = "";
        } else {
            wahnum = wahnum.trim();
        }
        try {
            if (! (wahnum.equals("")) && instockd != null) {
                for (int i = 0; i < instockd.size(); i++) {
                    // The new bean is replaced at once by the cast element. Every element must be
                    // an InstockdBean, or the cast throws and is rethrown as EJBException.
                    instockdbean = new InstockdBean();
                    instockdbean = (InstockdBean) (instockd.get(i));
                    goonum = instockdbean.getGoonum(); //货品编号

                    qty = instockdbean.getQty(); //数量

                    disqty = instockdbean.getDisqty(); //不合格数量

                    price = instockdbean.getPrice(); //价格
                    amt = instockdbean.getAmt(); //小计
                    remark = instockdbean.getRemark(); //备注

                    //判断货品编号是否有效
                    if (goonum == null) {
                        // Text fields that are null become blank, and blank numeric fields below
                        // become "0". As a result, every value built here and handed to the stock
                        // helper is a non-null string.
                        goonum = "";
                    } else {
                        goonum = goonum.trim();
                    }
                    //判断数量是否有效 合格不合格进行判断
                    if (qty == null || qty.equals("")) {
                        // qty and disqty are checked separately, so a line can carry a normal
                        // quantity and a non-conforming quantity, and either one left blank is
                        // posted as "0".
                        qty = "0";
                    } else {
                        qty = qty.trim();
                    }
                    if (disqty == null || disqty.equals("")) {
                        disqty = "0";
                    } else {
                        disqty = disqty.trim();
                    }
                    //判断价格是否有效
                    if (price == null || price.equals("")) {
                        // Price and subtotal are passed through as text. amt is not recomputed
                        // from qty and price, so whatever the bean holds is what the stock helper
                        // receives.
                        price = "0";
                    } else {
                        price = price.trim();
                    }
                    //判断小计是否有效
                    if (amt == null || amt.equals("")) {
                        amt = "0";
                    } else {
                        amt = amt.trim();
                    }

                    if (remark == null) {
                        remark = "";
                    } else {
                        remark = remark.trim();
                    }
                    // The stock call is on the left of && so it runs for every line, even after an
                    // earlier failure. The right side folds in the previous result, so updflg ends
                    // true only if every call returned true. Example: call results true, false,
                    // true give updflg true, false, false. recmrk arrives as "" from the save
                    // paths and "B" from recoverOneInstock, and is passed through unchanged.
                    updflg = stock.renewalStock(wahnum, goonum, "", qty, price,
                                                amt, remark, recmrk, disqty) && (i == 0 || updflg);

                }
            }

            // The folded result covers all lines, not just the last one. A single failed line
            // makes the whole posting report false.
            return updflg;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "StockindepotBean",
                         "updStockIndepotForStock",
                         "StockindepotBean--->updStockIndepotForStock():异常" +
                         ex.getMessage());
            // Errors thrown by the stock helper, the cast or the getters surface to the caller as
            // EJBException after being logged.
            throw new EJBException(ex.getMessage());
        }
    }

    /**
     * 领物单主表信息存库
     *
     * @param stockinnum 领物单编号
     * @param instockh 主表Bean
     * @return true：成功 false：失败
     */
    public boolean addOneInstockh(String stockinnum, InstockhBean instockh) {
        String strSql = "";

        //字段值定义

        String recdat = ""; //采购日期
        String operatdate = ""; //操作日期
        String operator = ""; //操作员
        String wahnum = ""; //仓库编号
        String plantcod = ""; //车间编码
        String wahman = ""; //仓库管理员
        String stockintype = ""; //入库单类型
        String splnum = ""; //供应商编号
        String checkman = ""; //检查员
        String othtype = ""; //其他类型
        String remark = ""; //备注
        // Stays false when the number is blank or the header is null. In that case no row is
        // inserted and false is returned.
        boolean addflg = false;

        DBManipulation1 dbManipulation = null;
        try {
            // Opened before any validation so the finally block always has something to close. If
            // this constructor itself throws, disConnect in finally hits a null reference, and the
            // inner catch prints that error and swallows it.
            dbManipulation = new DBManipulation1("usr");
            //判断领物单编号是否有效
            if (stockinnum == null) {
                stockinnum = "";
            } else {
                stockinnum = stockinnum.trim();
            }
            // Trimming comes before pasteStr, so the blank check below tests the processed value.
            stockinnum = Utils.pasteStr(stockinnum);
            if (! (stockinnum.equals("")) && instockh != null) {
                //判断采购日期是否有效
                recdat = instockh.getRecdat();
                // A missing purchase date is stored as 1900-01-01. getOneInstockh and
                // searchInstock turn that value back into a blank when reading.
                if (recdat == null || (recdat.equals(""))) {
                    recdat = "1900-01-01";
                } else {
                    recdat = recdat.trim();
                }
                //判断操作日期是否有效
                operatdate = instockh.getOperatdate();
                // A missing operation date gets the same 1900-01-01 default. This is the column
                // getAllInstockh filters on, so such a row only appears in a range that reaches
                // back to that date, as the default start date does.
                if (operatdate == null || operatdate.equals("")) {
                    operatdate = "1900-01-01";
                } else {
                    operatdate = operatdate.trim();
                }
                //判断操作员是否有效
                operator = instockh.getOperator();
                if (operator == null) {
                    operator = "";
                } else {
                    operator = operator.trim();
                }
                //判断仓库编号是否有效
                wahnum = instockh.getWahnum();
                if (wahnum == null) {
                    wahnum = "";
                } else {
                    wahnum = wahnum.trim();
                }
                // The plant code is trimmed but, like the other text fields, written without
                // specialCharForSave. Only the detail writer applies that call.
                plantcod = instockh.getPlantcod();
                if (plantcod == null) {
                    plantcod = "";
                } else {
                    plantcod = plantcod.trim();
                }
                //判断仓库管理员是否有效
                wahman = instockh.getWahman();
                if (wahman == null) {
                    wahman = "";
                } else {
                    wahman = wahman.trim();
                }

                stockintype = instockh.getStockintype();
                //判断是否有stockintype
                if (stockintype == null) {
                    stockintype = "";
                } else {
                    stockintype = stockintype.trim();
                }

                //判断供应商是否有效
                splnum = instockh.getSplnum();
                if (splnum == null) {
                    splnum = "";
                } else {
                    splnum = splnum.trim();
                }
                //判断其他类型是否有效
                othtype = instockh.getOthertype();
                if (othtype == null) {
                    othtype = "";
                } else {
                    othtype = othtype.trim();
                }
                //判断检查员是否有效
                checkman = instockh.getCheckman();
                if (checkman == null) {
                    checkman = "";
                } else {
                    checkman = checkman.trim();
                }

                //判断备注是否有效
                remark = instockh.getRemark();
                if (remark == null) {
                    remark = "";
                } else {
                    remark = remark.trim();
                }
                // Every header value goes through Utils.pasteStr just before being placed between
                // single quotes in the insert text.
                remark = Utils.pasteStr(remark);
                recdat = Utils.pasteStr(recdat);
                operatdate = Utils.pasteStr(operatdate);
                operator = Utils.pasteStr(operator);
                wahnum = Utils.pasteStr(wahnum);
                wahman = Utils.pasteStr(wahman);
                stockintype = Utils.pasteStr(stockintype);
                splnum = Utils.pasteStr(splnum);
                checkman = Utils.pasteStr(checkman);
                plantcod = Utils.pasteStr(plantcod);
                othtype = Utils.pasteStr(othtype);
                // Thirteen columns and thirteen values in the same order. The status column is
                // fixed at '1' on insert and changes later only through setInstockStatus.
                strSql = "insert DBA.tbs_stockinh (c_stockinnum,c_recdat,c_operatdate," +
                    "c_operator,c_wahnum,c_wahman,c_stockintype,c_splnum,c_checkman," +
                    "c_remark,c_status,c_plantcod,c_othertype) " +
                    "values ('" + stockinnum + "','" + recdat + "','" +
                    operatdate + "','" + operator
                    + "','" + wahnum + "'," +
                    "'" + wahman + "','" + stockintype + "','" + splnum + "','" +
                    checkman + "','" + remark + "','1'," +
                    "'" + plantcod + "','" + othtype + "')";
                // The insert's boolean becomes the result. No existence check is made here, so
                // callers can use chkInstocknumExistOrNot before saving a new number.
                addflg = dbManipulation.execUpdate(strSql);

            }
        } catch (Exception ex) {
            // The log entry carries the SQL text, so the exact failing insert can be read from the
            // log.
            log.writeLog("ERROR", "", "", "InstockhBean", "addOneInstockh",
                         "InstockhBean--->addOneInstockh():异常--->strSql=" +
                         strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            // Runs after success and after failure alike. A close error is printed and swallowed,
            // so it never replaces the method's return value or its exception.
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockhBean-->addOneInstockh():关闭数据库失败" +
                                   ex.getMessage());
            }
        }
        return addflg;

    }

    /**
     * 领物单明细表信息存库
     *
     * @param stockinnum 领物单号
     * @param instockd 明细Bean
     * @return true：成功 false：失败
     */
    public boolean addOneInstockd(String stockinnum, Vector instockd) {
        String strSql = "";

        String goonum = ""; //货品编号
        String goonam = ""; //货品名称
        String standard = ""; //规格
        String unit = ""; //单位
        String qty = ""; //数量

        String disqty = ""; //不合格数量

        String price = ""; //价格
        String amt = ""; //小计
        String remark = ""; //备注

        // Starts false, so an empty detail Vector returns false even though no insert failed.
        boolean addflg = false;

        DBManipulation1 dbManipulation = null;
        InstockdBean instockdbean = null;
        // Line numbers are assigned here, counting from 1 in Vector order. Any seqno already set
        // in the beans is ignored, so re-saving a document renumbers its lines.
        int seqno = 0; //序列号
        try {
            dbManipulation = new DBManipulation1("usr");
            //判断领物单编号是否有效
            if (stockinnum == null) {
                stockinnum = "";
            } else {
                stockinnum = stockinnum.trim();
            }
            stockinnum = Utils.pasteStr(stockinnum);
            if (! (stockinnum.equals("")) && instockd != null) {
                for (int i = 0; i < instockd.size(); i++) {
                    instockdbean = new InstockdBean();
                    // Each element must be an InstockdBean. A wrong type makes the cast throw, and
                    // the catch below rethrows it.
                    instockdbean = (InstockdBean) (instockd.get(i));
                    goonum = instockdbean.getGoonum(); //货品编号

                    goonam = instockdbean.getGoonam(); //货品名称

                    standard = instockdbean.getStandard(); //规格

                    unit = instockdbean.getUnit(); //单位

                    qty = instockdbean.getQty(); //数量

                    disqty = instockdbean.getDisqty(); //不合格数量

                    price = instockdbean.getPrice(); //价格

                    remark = instockdbean.getRemark(); //备注

                    amt = instockdbean.getAmt(); //小计

                    seqno++; //序列号
                    //判断货品编号是否有效
                    if (goonum == null) {
                        goonum = "";
                    } else {
                        goonum = goonum.trim();
                    }
                    // Text columns go through specialCharForSave and then pasteStr. The numeric
                    // columns further down only go through pasteStr.
                    goonum = Utils.specialCharForSave(goonum);
                    goonum = Utils.pasteStr(goonum);
                    //判断货品名称是否有效
                    if (goonam == null) {
                        goonam = "";
                    } else {
                        goonam = goonam.trim();
                    }
                    goonam = Utils.specialCharForSave(goonam);
                    goonam = Utils.pasteStr(goonam);
                    //判断规格是否有效
                    if (standard == null) {
                        standard = "";
                    } else {
                        standard = standard.trim();
                    }
                    standard = Utils.specialCharForSave(standard);
                    standard = Utils.pasteStr(standard);
                    //判断单位是否有效
                    if (unit == null) {
                        unit = "";
                    } else {
                        unit = unit.trim();
                    }
                    unit = Utils.specialCharForSave(unit);
                    unit = Utils.pasteStr(unit);
                    //判断数量是否有效
                    if (qty == null || qty.equals("")) {
                        // Blank quantity, non-conforming quantity, price and subtotal are stored
                        // as "0". This matches how getInstockdByInnum reads them back.
                        qty = "0";
                    } else {
                        qty = qty.trim();
                    }
                    if (disqty == null || disqty.equals("")) {
                        disqty = "0";
                    } else {
                        disqty = disqty.trim();
                    }

                    //判断价格是否有效
                    if (price == null || price.equals("")) {
                        price = "0";
                    } else {
                        price = price.trim();
                    }
                    //判断小计是否有效
                    if (amt == null || amt.equals("")) {
                        amt = "0";
                    } else {
                        amt = amt.trim();
                    }
                    //判断备注是否有效
                    if (remark == null) {
                        remark = "";
                    } else {
                        remark = remark.trim();
                    }
                    remark = Utils.specialCharForSave(remark);
                    remark = Utils.pasteStr(remark);
                    qty = Utils.pasteStr(qty);
                    disqty = Utils.pasteStr(disqty);
                    price = Utils.pasteStr(price);
                    amt = Utils.pasteStr(amt);
                    // One insert per line, all on the single connection opened above. Each row
                    // repeats the document number, so all lines of a document can be found or
                    // deleted by it.
                    strSql = "insert DBA.tbs_stockind" +
                        "(c_stockinnum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_disqty," +
                        "c_price,c_amt,c_remark) " +
                        "values('" + stockinnum + "','" + seqno + "','" + goonum +
                        "'," +
                        "'" + goonam + "','" + standard + "','" + unit +
                        "','" + qty + "','" + disqty + "','" + price + "'," +
                        "'" + amt + "','" + remark + "')";
                    // The same folding as in updInStock. The insert always runs, and addflg is
                    // true only if every insert so far returned true. Example: three lines where
                    // the second insert fails give true, false, false.
                    addflg = dbManipulation.execUpdate(strSql) && (i == 0 || addflg);
                }
            }
        } catch (Exception ex) {
            // An exception stops the loop part way through. The logged SQL is the insert for the
            // line that failed.
            log.writeLog("ERROR", "", "", "InstockBean", "addOneInstockd",
                         "InstockBean--->addOneInstockd():异常--->strSql=" +
                         strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // Closes the connection shared by all the line inserts. A close failure is only
                // printed.
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockBean-->addOneInstockd():关闭数据库失败" +
                                   ex.getMessage());
            }
        }
        return addflg;

    }

    /**
     * 根据领物单编号，查看一个领物单主表信息
     *
     * @param stockinnum 领物单编号
     * @return InstockhBean
     */
    public InstockhBean getOneInstockh(String stockinnum) {
        DBManipulation1 dbManipulation = null;
        InstockhBean instockh = null;
        // Replaced by the query result. The initial empty list is never read.
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        String strSql = "";

        String strrecdat = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strwahnum = "";
        String strwahman = "";
        String strstockintype = "";
        String strsplnum = "";
        String strsplnam = "";
        String strtypenam = "";
        String strcheckman = "";
        String strremark = "";
        String strstatus = "";
        String strplantcod = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            // The bean is created before the query, so a number with no matching row returns an
            // empty bean rather than null. Callers must check its fields to tell whether anything
            // was found.
            instockh = new InstockhBean();
            if (stockinnum == null) {
                stockinnum = "";
            } else {
                stockinnum = stockinnum.trim();
            }
            // The number is processed with pasteStr before being placed in the where clause. The
            // same processed value is later set on the bean.
            stockinnum = Utils.pasteStr(stockinnum);
            // Both dates are cut to their first ten characters. The operator and supplier names
            // come from correlated subqueries on the staff and supplier tables. The 15 in execSQL
            // equals the number of selected columns, and the positions read below follow this
            // select list.
            strSql = "select sh.c_stockinnum,substring(sh.c_recdat,1,10),substring(sh.c_operatdate,1,10)" +
                ",sh.c_operator,sh.c_wahnum,sh.c_wahman,sh.c_stockintype,sh.c_splnum,sh.c_checkman," +
                "sh.c_remark,sh.c_status,(select s.c_stfnam from ta_stfcod as s where " +
                "s.c_stfnum = sh.c_operator) as operatorman,sh.c_plantcod,(select sp.c_splnam from tba_splcod as " +
                "sp where sp.c_splnum = sh.c_splnum) as c_splnam,sh.c_othertype from DBA.tbs_stockinh as sh where " +
                "isnull(sh.c_stockinnum,'')='" + stockinnum + "' ";

            al_Tmp = dbManipulation.execSQL(strSql, 15);
            Iterator it = al_Tmp.iterator();
            // Only the first row is read. Any further row with the same number is ignored.
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) (it.next());
                // The 1900-01-01 default written by addOneInstockh is shown as a blank date, and
                // the same applies to the operation date next.
                if (al_Tmp2.get(1) == null ||
                    (al_Tmp2.get(1).toString().trim().equals("1900-01-01"))) {
                    strrecdat = "";
                } else {
                    strrecdat = al_Tmp2.get(1).toString().trim();
                }
                if (al_Tmp2.get(2) == null ||
                    (al_Tmp2.get(2).toString().trim().equals("1900-01-01"))) {
                    stroperatdate = "";
                } else {
                    stroperatdate = al_Tmp2.get(2).toString().trim();
                }
                if (al_Tmp2.get(3) == null) {
                    stroperator = "";
                } else {
                    stroperator = al_Tmp2.get(3).toString().trim();
                }

                if (al_Tmp2.get(4) == null) {
                    strwahnum = "";
                } else {
                    strwahnum = al_Tmp2.get(4).toString().trim();
                }
                if (al_Tmp2.get(5) == null) {
                    strwahman = "";
                } else {
                    strwahman = al_Tmp2.get(5).toString().trim();
                }
                if (al_Tmp2.get(6) == null) {
                    strstockintype = "";
                } else {
                    strstockintype = al_Tmp2.get(6).toString().trim();
                }
                if (al_Tmp2.get(7) == null) {
                    strsplnum = "";
                } else {
                    strsplnum = al_Tmp2.get(7).toString().trim();
                }
                if (al_Tmp2.get(8) == null) {
                    strcheckman = "";
                } else {
                    strcheckman = al_Tmp2.get(8).toString().trim();
                }
                if (al_Tmp2.get(9) == null) {
                    strremark = "";
                } else {
                    strremark = al_Tmp2.get(9).toString().trim();
                }
                // The remark, and later the number, go through ProcQuotForPage before reaching the
                // bean. The other fields are only trimmed.
                strremark = Utils.ProcQuotForPage(strremark);
                if (al_Tmp2.get(10) == null) {
                    strstatus = "";
                } else {
                    strstatus = al_Tmp2.get(10).toString().trim();
                }
                // Column 11 is the operator name from the staff subquery. Column 3 is the operator
                // code itself.
                if (al_Tmp2.get(11) == null) {
                    stroperatorman = "";
                } else {
                    stroperatorman = al_Tmp2.get(11).toString().trim();
                }
                if (al_Tmp2.get(12) == null) {
                    strplantcod = "";
                } else {
                    strplantcod = al_Tmp2.get(12).toString().trim();
                }
                if (al_Tmp2.get(13) == null) {
                    strsplnam = "";
                } else {
                    strsplnam = al_Tmp2.get(13).toString().trim();
                }
                // Column 14 holds c_othertype, which ends up in the bean's othertype field.
                if (al_Tmp2.get(14) == null) {
                    strtypenam = "";
                } else {
                    strtypenam = al_Tmp2.get(14).toString().trim();
                }
                // The number set on the bean is the processed input argument, not column 0 of the
                // row.
                instockh.setStockinnum(Utils.ProcQuotForPage(stockinnum));
                instockh.setRecdat(strrecdat);
                instockh.setOperatdate(stroperatdate);
                instockh.setOperator(stroperator);
                instockh.setWahnum(strwahnum);
                instockh.setWahman(strwahman);
                instockh.setStockintype(strstockintype);
                instockh.setSplnum(strsplnum);
                instockh.setCheckman(strcheckman);
                instockh.setRemark(strremark);
                instockh.setOperatorman(stroperatorman);
                instockh.setStatus(strstatus);
                instockh.setPlantcod(strplantcod);
                instockh.setSplnam(strsplnam);
                instockh.setOthertype(strtypenam);
            }
            return instockh;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "InstockBean", "getOneInstockh",
                         "InstockBean--->getOneInstockh():异常--->strSql=" +
                         strSql);
            // Any query or conversion error becomes an EJBException after the SQL is logged.
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockBean-->getOneInstockh():关闭数据库失败" +
                     ex.getMessage());
            }
        }
    }

    /**
     * 根据领物单编号，查看领物单明细信息
     *
     * @param stockinnum 领物单编号
     * @param seqnos 序列号
     * @return vct
     */

    public Vector getInstockdByInnum(String stockinnum, String seqnos) {
         // Stays null when the number is blank. Callers must therefore tell a null result (no
         // query run) from an empty Vector (a document with no lines).
         Vector vct = null;
         InstockdBean instockd = null;
         DBManipulation1 dbManipulation = null;
         ArrayList al_Tmp = new ArrayList();
         ArrayList al_Tmp2 = new ArrayList();

         String strSql = "";
         String strseqnos = ""; //序列号
         String seqno = ""; //序列号
         String goonum = ""; //货品编号
         String goonam = ""; //货品名称
         String standard = ""; //规格
         String unit = ""; //单位
         String qty = ""; //数量
         String disqty = "" ;        //不合格数量
         String price = ""; //价格
         String amt = ""; //小计
         String remark = ""; //备注

         // Number processing and the seqno filter are built before the try block, so an exception
         // from pasteStr or quoteSeqnos is not wrapped in EJBException.
         if (stockinnum == null) {
             stockinnum = "";
         } else {
             stockinnum = stockinnum.trim();
         }
         stockinnum = Utils.pasteStr(stockinnum);
         // A null or blank seqnos selects every line of the document. Otherwise only lines whose
         // c_seqno is in the list are returned. Example: "1,3" adds an in-list of two quoted
         // items, each passed through pasteStr.
         if (seqnos == null || seqnos.equals("")) {
             strseqnos = "";
         } else {
             strseqnos = " and c_seqno in(" + quoteSeqnos(seqnos) + ") ";
         }
         try {
             dbManipulation = new DBManipulation1("usr");
             if (!(stockinnum.equals(""))) {
                 vct = new Vector();
                 // There is no order by clause, so line order is whatever the database returns.
                 // The 10 passed to execSQL equals the number of selected columns.
                 strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_disqty,c_price,c_amt,c_remark from " +
                     "tbs_stockind where isnull(c_stockinnum,'')='" + stockinnum + "' " + strseqnos;

                 al_Tmp = dbManipulation.execSQL(strSql, 10);
                 Iterator it = al_Tmp.iterator();
                 while (it.hasNext()) {
                     al_Tmp2 = (ArrayList) (it.next());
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
                     // Null or blank numeric columns come back as "0". Text columns come back as
                     // blanks.
                     if (al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("")) {
                         qty = "0";
                     } else {
                         qty = al_Tmp2.get(5).toString().trim();
                     }
                     if (al_Tmp2.get(6) == null || al_Tmp2.get(6).toString().trim().equals("")) {
                         disqty = "0";
                     } else {
                         disqty = al_Tmp2.get(6).toString().trim();
                     }
                     if (al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals("")) {
                         price = "0";
                     } else {
                         price = al_Tmp2.get(7).toString().trim();
                     }
                     if (al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals("")) {
                         amt = "0";
                     } else {
                         amt = al_Tmp2.get(8).toString().trim();
                     }
                     if (al_Tmp2.get(9) == null) {
                         remark = "";
                     } else {
                         remark = al_Tmp2.get(9).toString().trim();
                     }
                     // A new bean is created per row. updOneInstock feeds this Vector back into
                     // addOneInstockd to restore old lines, which renumbers them from 1.
                     instockd = new InstockdBean();
                     instockd.setSeqno(seqno);
                     instockd.setGoonum(goonum);
                     instockd.setGoonam(goonam);
                     instockd.setStandard(standard);
                     instockd.setUnit(unit);
                     instockd.setQty(qty);
                     instockd.setDisqty(disqty);
                     instockd.setPrice(price);
                     instockd.setAmt(amt);
                     instockd.setRemark(remark);
                     vct.add(instockd);
                 }
             }
         } catch (Exception ex) {
             // Rethrown without a log entry, unlike the other database methods.
             throw new EJBException(ex.getMessage());
         } finally {
             try {
                 dbManipulation.disConnect();
             } catch (Exception ex) {
                 System.out.println("InstockBean-->getInstockdByInnum():关闭数据库失败" +
                      ex.getMessage());
             }
         }
         // Returns null, an empty Vector, or one bean per matching detail row.
         return vct;
     }

    /**
     * Turns a comma-separated list of line numbers into the body of a SQL in-list. Each item is
     * trimmed, loses one pair of surrounding single quotes and goes through pasteStr, and is then
     * wrapped in fresh quotes. Example: "1, '2'" gives items "1" and "'2'", the second becomes
     * "2", and both are quoted and joined by a comma. An empty item, such as the middle one in
     * "1,,2", becomes a quoted blank.
     */
    private static String quoteSeqnos(String seqnos) {
        StringBuffer sb = new StringBuffer();
        String[] items = seqnos.trim().split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            // Requires at least two characters, so a lone quote is kept as it is instead of being
            // cut to nothing.
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            // A comma is written before every item except the first, so the result never starts or
            // ends with a comma.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'").append(Utils.pasteStr(item)).append("'");
        }
        return sb.toString();
    }

    /**
     * 根据领物单编号，编辑主表信息
     *
     * @param stockinnum 领物单编号
     * @param instockh 主表Bean
     * @param instockd 明细Vector
     * @param status 状态
     * @return true：成功 false：失败
     */
    public boolean updOneInstock(String stockinnum, InstockhBean instockh,
                                 Vector instockd, String status) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";

        String wahnum = ""; //仓库编号

        // All flags start true so that skipped steps do not count as failures. proflg records
        // whether the detail delete succeeded.
        boolean proflg = true;
        boolean updflgh = true;
        boolean updflgd = true;
        boolean updflg = true;

        try {
            dbManipulation = new DBManipulation1("usr");
            if (stockinnum == null) {
                stockinnum = "";
            } else {
                stockinnum = stockinnum.trim();
            }
            // A blank number skips the header update, the delete and the re-insert. The stock step
            // below can still run, but the status update inside it is skipped.
            if (! (stockinnum.equals(""))) {
                if (instockh != null) {
                    updflgh = updOneInstockh(stockinnum, instockh);
                }
                // The existing lines are read before the delete so they can be written back if
                // inserting the new lines fails.
                Vector oldInstockd = getInstockdByInnum(stockinnum, ""); //原明细，新明细保存失败时放回
                // Detail lines are replaced, not merged. All rows of the document are deleted, and
                // the new Vector is inserted with fresh numbers from 1. If instockd is null, the
                // rows are still deleted and none are added.
                strSql = "delete DBA.tbs_stockind where isnull(c_stockinnum,'')='" +
                    Utils.pasteStr(stockinnum) + "'";
                // Runs on this method's own connection. addOneInstockd and getInstockdByInnum each
                // open and close a separate one.
                proflg = dbManipulation.execUpdate(strSql);

                if (instockd != null) {
                    updflgd = addOneInstockd(stockinnum, instockd);
                    // A manual restore that runs only when the new insert failed and the first
                    // delete worked. The delete runs again to clear any new rows that did get in,
                    // and only if that succeeds are the old lines inserted back. The restore's own
                    // result is not checked, and updflgd stays false, so the call still returns
                    // false.
                    if (!updflgd && proflg && dbManipulation.execUpdate(strSql)) {
                        addOneInstockd(stockinnum, oldInstockd);
                    }
                }

            }
            // From here the flow matches addOneInstock. With status "2" and successful header and
            // detail writes, the lines are posted to stock and then the status is set.
            wahnum = instockh.getWahnum();
            if (wahnum == null) {
                wahnum = "";
            }
            if (status.equals("2") && updflgh && updflgd) {
                if (!wahnum.equals("")) {
                  if (instockd != null) {
                    // Posts the new lines as passed in, not the lines read back from the table.
                    updflg = updInStock(wahnum, instockd, "");
                  }
                  if (updflg == true) {
                    if (! (stockinnum.equals(""))) {
                      setInstockStatus(stockinnum, status);
                    }
                  }
                }
            }

            // proflg is part of the result, so a failed delete makes the call return false even if
            // the new rows were inserted.
            if (proflg == false || updflgh == false || updflgd == false ||
                    updflg == false) {
                return false;
            } else {
                return true;
            }

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "InstockBean", "updOneInstock",
                         "InstockBean--->updOneInstock():异常--->strSql=" +
                         strSql);
            // A failure in any helper method, including the delete-and-restore path, surfaces here
            // as EJBException with the last SQL built in this method.
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockBean-->updOneInstock():关闭数据库失败" +
                                   ex.getMessage());
            }
        }
    }

    /**
     * 根据一个领物单编号，更新领物单主表信息
     *
     * @param stockinnum 领物单编号
     * @param instockh 主表Bean
     * @return true：成功 false：失败
     */

    public boolean updOneInstockh(String stockinnum, InstockhBean instockh) {
        DBManipulation1 dbManipulation = null;

        String wahnum = ""; //仓库编号

        String wahman = ""; //仓库管理员
        String stockintype = ""; //入库单类型
        String splnum = ""; //供应商编号
        String plantcod = ""; //车间编码
        String othertype = ""; //其他类型
        String checkman = ""; //检查员
        String remark = ""; //备注
        String recdat = ""; //采购日期

        boolean updflg = false;
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            if (stockinnum == null) {
                stockinnum = "";
            } else {
                stockinnum = stockinnum.trim();
            }
            stockinnum = Utils.pasteStr(stockinnum);

            // Nothing is written when the number is blank or the header is null, and false is
            // returned.
            if (! (stockinnum.equals("")) && instockh != null) {
                wahnum = instockh.getWahnum();
                if (wahnum == null) {
                    wahnum = "";
                } else {
                    wahnum = wahnum.trim();
                }

                wahman = instockh.getWahman();
                if (wahman == null) {
                    wahman = "";
                } else {
                    wahman = wahman.trim();
                }
                checkman = instockh.getCheckman();
                if (checkman == null) {
                    checkman = "";
                } else {
                    checkman = checkman.trim();
                }
                splnum = instockh.getSplnum();
                if (splnum == null) {
                    splnum = "";
                } else {
                    splnum = splnum.trim();
                }
                othertype = instockh.getOthertype();
                if (othertype == null) {
                    othertype = "";
                } else {
                    othertype = othertype.trim();
                }
                stockintype = instockh.getStockintype();
                if (stockintype == null) {
                    stockintype = "";
                } else {
                    stockintype = stockintype.trim();
                }
                // Unlike addOneInstockh, a blank purchase date is written as an empty string, not
                // the 1900-01-01 default.
                recdat = instockh.getRecdat();
                if (recdat == null) {
                    recdat = "";
                } else {
                    recdat = recdat.trim();
                }
                plantcod = instockh.getPlantcod();
                if (plantcod == null) {
                    plantcod = "";
                } else {
                    plantcod = plantcod.trim();
                }

                remark = instockh.getRemark();
                if (remark == null) {
                    remark = "";
                } else {
                    remark = remark.trim();
                }
                // Every value goes through pasteStr right before being quoted into the update
                // text.
                remark = Utils.pasteStr(remark);
                wahnum = Utils.pasteStr(wahnum);
                wahman = Utils.pasteStr(wahman);
                checkman = Utils.pasteStr(checkman);
                splnum = Utils.pasteStr(splnum);
                plantcod = Utils.pasteStr(plantcod);
                othertype = Utils.pasteStr(othertype);
                stockintype = Utils.pasteStr(stockintype);
                recdat = Utils.pasteStr(recdat);
                // Only warehouse, warehouse keeper, checker, remark, supplier, plant, other type,
                // stock-in type and purchase date change. Number, operation date, operator and
                // status keep their stored values.
                strSql = "update DBA.tbs_stockinh " +
                    " set c_wahnum='" + wahnum + "',c_wahman='" + wahman +
                    "',c_checkman='" + checkman + "',c_remark='" + remark +
                    "',c_splnum='" + splnum + "',c_plantcod='" + plantcod +
                    "',c_othertype='" + othertype + "',c_stockintype='" +
                    stockintype + "',c_recdat='" + recdat + "'" +
                    " where isnull(c_stockinnum,'')='" + stockinnum + "'";

                // The update's boolean becomes the result.
                updflg = dbManipulation.execUpdate(strSql);
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "InstockBean", "updOneInstockh",
                         "InstockBean--->updOneInstockh():异常--->strSql=" +
                         strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockBean-->updOneInstockh():关闭数据库失败" +
                                   ex.getMessage());
            }
        }
        return updflg;

    }


        /**
         * Returns key "Record" holding one 10-item list per row of the requested page. It covers
         * headers whose operation date lies in a range, with optional exact filters or a free-text
         * search. pageIndex counts from 1.
         */
        public HashMap getAllInstockh ( String bdate, String edate,
                                       int
                                       pageCount, int pageIndex,
                                       String instocknum,
                                       String wahnum, String intype,
                                       String status, String helpmark,
                                       String strwhere) {

            DBManipulation1 dbManipulation = null;
            HashMap hm = null;
            ArrayList al_Tmp = new ArrayList();
            ArrayList al_Tmp2 = new ArrayList();
            ArrayList arraylist = new ArrayList();

            String tbdate = "";
            String tedate = "";

            int byear = 0;
            int eyear = 0;

            String strSql = "";
            String strStatus = "";
            // The zero-based position of each returned row across the whole result. It is used to
            // pick out the requested page.
            int count = 0; //从零开始计算自动编号


            String strHelpMark = ""; //帮助

            String strWahnum = ""; //仓库号

            String strIntype = ""; //入库类型
            String strInnum = ""; //采购单号


            String strinstocknum = ""; //采购单号


            String stroperatdate = ""; //操作日期

            String strrecdat = ""; //采购日期
            String stroperator = ""; //操作员

            String stroperatorman = "";
            String strstatus = ""; //状态

            String strstockintype = "";
            String stockintype = "";
            String typenam = "";
            String strwahnum = ""; //仓库名称
            String strremark = ""; //备注

            try {
                hm = new HashMap();
                dbManipulation = new DBManipulation1("usr");
                //判断采购日期是否有效
                if (bdate != null && (!bdate.equals(""))) {
                    // In a year that is not a leap year, Feb 29 is moved to Feb 28 so the range
                    // compares a valid date. Example: "2023-02-29" becomes "2023-02-28".
                    // "2000-02-29" is kept because 2000 is divisible by 400, and "2024-02-29"
                    // never enters the outer branch. The value must start with a four-digit year,
                    // and for years that are not leap years the rest of the string is read as
                    // yyyy-MM-dd. Otherwise parsing throws and the call ends in EJBException.
                    byear = Integer.parseInt(bdate.trim().substring(0, 4));
                    if (byear % 4 != 0 || byear % 100 == 0) { // 非闰年
                        if (byear % 400 != 0 &&
                            bdate.trim().substring(5, 7).trim().equals("02") &&
                            bdate.trim().substring(8, 10).trim().equals("29")) {
                            bdate = bdate.trim().substring(0, 8).trim() + "28";
                        }
                    }

                    bdate = bdate.trim();
                } else {
                    // A missing start date opens the range at 1900-01-01. This also catches
                    // headers stored with the default operation date.
                    bdate = "1900-01-01";
                }
                tbdate = bdate;
                //判断采购日期是否有效
                if (edate != null && (!edate.equals(""))) {
                    eyear = Integer.parseInt(edate.trim().substring(0, 4));
                    if (eyear % 4 != 0 || eyear % 100 == 0) { // 非闰年
                        if (eyear % 400 != 0 &&
                            edate.trim().substring(5, 7).trim().equals("02") &&
                            edate.trim().substring(8, 10).trim().equals("29")) {
                            edate = edate.trim().substring(0, 8).trim() + "28";
                        }
                    }

                    edate = edate.trim();
                } else {
                    // A missing end date closes the range at 3000-01-01.
                    edate = "3000-01-01";
                }
                tedate = edate.trim();

                if (helpmark == null) {
                    helpmark = "";
                } else {
                    helpmark = helpmark.trim();
                }
                helpmark = Utils.pasteStr(helpmark);
                // The search text goes through pasteStr and then specCharInSQL before being placed
                // inside the like patterns.
                helpmark = Utils.specCharInSQL(helpmark);
                if (helpmark.equals("")) {
                    strHelpMark = "";
                } else {
                    // The free text is matched case-insensitively as a substring of the number,
                    // remark, plant name, supplier name, other type or operator name. Null columns
                    // are compared as blanks.
                    strHelpMark = " and (lower(isnull(s.c_stockinnum,'')) like lower('%" +
                        helpmark + "%')" +
                        " or lower(isnull(s.c_remark,'')) like lower('%" +
                        helpmark + "%') " +
                        " or lower(isnull((select pt.c_plantnam from tba_plantcod as pt where " +
                        "s.c_plantcod = pt.c_plantcod),'')) like lower('%" +
                        helpmark + "%') " +
                        " or lower(isnull((select sp.c_splnam from tba_splcod as sp where " +
                        "sp.c_splnum = s.c_splnum),'')) like lower('%" +
                        helpmark + "%') " +
                        " or lower(isnull(s.c_othertype,'')) like lower('%" +
                        helpmark + "%') " +
                        " or lower(isnull((select m.c_stfnam from ta_stfcod as m where " +
                        "m.c_stfnum = s.c_operator),'')) like lower('%" +
                        helpmark + "%')" + ") ";
                }

                if (instocknum == null) {
                    instocknum = "";
                } else {
                    instocknum = instocknum.trim();
                }
                instocknum = Utils.pasteStr(instocknum);
                if (instocknum.equals("")) {
                    strInnum = "";
                } else {
                    // The number filter is an exact match here. searchInstock matches it as a
                    // substring instead.
                    strInnum = " and isnull(s.c_stockinnum,'')='" +
                        instocknum + "' ";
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
                    strWahnum = " and isnull(s.c_wahnum,'')='" + wahnum +
                        "' ";
                }

                if (intype == null) {
                    intype = "";
                } else {
                    intype = intype.trim();
                }
                intype = Utils.pasteStr(intype);
                if (intype.equals("")) {
                    strIntype = "";
                } else {
                    strIntype = " and isnull(s.c_stockintype,'')='" +
                        intype + "' ";
                }

                //判断状态有效
                if (status == null) {
                    status = "";
                } else {
                    status = status.trim();
                }
                if (!status.equals("")) {
                    // A given status is matched exactly. Without one, every status except '0' is
                    // listed, which is the same set getInstockRecCount puts in slot 0.
                    strStatus = " and (isnull(s.c_status,'')='" + Utils.pasteStr(status) +
                        "') ";
                } else {
                    strStatus = " and isnull(s.c_status,'')!='0' ";
                }

                // strwhere is appended after all filters, unchanged apart from trimming. It must
                // therefore be valid at the end of the query, such as an order by clause. By
                // default rows come newest operation date first, then by number descending.
                if (strwhere == null || strwhere.equals("")) {
                    //按操作日期、单号降序
                    strwhere = " order by s.c_operatdate desc,s.c_stockinnum desc ";
                } else {
                    strwhere = strwhere.trim();
                }

                // When free text is given, it replaces the number, warehouse and type filters. The
                // date range and the status condition still apply.
                if (!strHelpMark.equals("")) {
                    strInnum = "";
                    strWahnum = "";
                    strIntype = "";
                }

                // The 12 in execSQL equals the number of selected columns. Names come from
                // subqueries on the staff, supplier, plant and warehouse tables, and the positions
                // read below follow this select list.
                strSql =
                    "select s.c_stockinnum,substring(s.c_operatdate,1,10),substring(s.c_recdat,1,10),s.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = s.c_operator)," +
                    "s.c_status,s.c_stockintype,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = s.c_splnum) as c_splnam," +
                    "(select pt.c_plantnam from tba_plantcod as pt where s.c_plantcod = pt.c_plantcod) as c_plantnam,s.c_othertype," +
                    "(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = s.c_wahnum) as wahnam,s.c_remark from " +
                    "DBA.tbs_stockinh as s where s.c_operatdate between '" +
                    Utils.pasteStr(tbdate) + "' and '" +
                    Utils.pasteStr(tedate) + "' " +
                    strInnum + strIntype + strStatus + strWahnum + strHelpMark + strwhere;
                al_Tmp = dbManipulation.execSQL(strSql, 12);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext()) {
                    ArrayList al = new ArrayList();
                    al_Tmp2 = (ArrayList) (it.next());
                    // Every row is fetched and counted, but only rows inside the page are
                    // converted. Example: pageCount 10 and pageIndex 3 keep count 20 through 29.
                    // pageIndex 0 or pageCount 0 keeps nothing.
                    if (count >= pageCount * (pageIndex - 1) &&
                        count < pageCount * (pageIndex)) {
                        if (al_Tmp2.get(0) == null) {
                            strinstocknum = "";
                        } else {
                            strinstocknum = al_Tmp2.get(0).toString().trim();
                        }
                        // The operation date hides the 1900-01-01 default. The purchase date below
                        // is shown as stored.
                        if (al_Tmp2.get(1) == null ||
                            al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
                            stroperatdate = "";
                        } else {
                            stroperatdate = al_Tmp2.get(1).toString().trim();
                        }
                        if (al_Tmp2.get(2) == null) {
                            strrecdat = "";
                        } else {
                            strrecdat = al_Tmp2.get(2).toString().trim();
                        }
                        if (al_Tmp2.get(3) == null) {
                            stroperator = "";
                        } else {
                            stroperator = al_Tmp2.get(3).toString().trim();
                        }

                        if (al_Tmp2.get(4) == null) {
                            stroperatorman = "";
                        } else {
                            stroperatorman = al_Tmp2.get(4).toString().trim();
                        }
                        // Status codes become display labels. Codes 0, 1, 2, 3 and 5 each have
                        // their own label, and null, blank or any other number gets the same label
                        // as 1. A status that is not a number throws NumberFormatException and
                        // ends the call in EJBException.
                        if (al_Tmp2.get(5) == null ||
                            al_Tmp2.get(5).toString().trim().equals("")) {
                            strstatus = "录入";
                        } else {
                            switch (Integer.parseInt(al_Tmp2.get(5).toString().trim())) {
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
                                strstatus = "部分安排";
                                break;
                            case 5:
                                strstatus = "安排完成";
                                break;
                            default:
                                strstatus = "录入";
                                break;
                            }
                        }
                        // The stock-in type picks the label and the detail name. Type 'st' uses
                        // the supplier name in column 7, 'pr' uses the plant name in column 8, and
                        // any other non-blank type uses the other-type text in column 9.
                        if (al_Tmp2.get(6) == null ||
                            al_Tmp2.get(6).toString().trim().equals("")) {
                            stockintype = "采购";

                        } else {
                            strstockintype = al_Tmp2.get(6).toString().trim();
                            if (strstockintype.equals("st")) {
                                stockintype = "采购";
                                if (al_Tmp2.get(7) == null ||
                                    al_Tmp2.get(7).toString().trim().equals("")) {
                                    typenam = "";
                                } else {
                                    typenam = al_Tmp2.get(7).
                                        toString().trim();
                                }
                            } else if (strstockintype.equals("pr")) {
                                stockintype = "生产";
                                if (al_Tmp2.get(8) == null ||
                                    al_Tmp2.get(8).toString().trim().equals("")) {
                                    typenam = "";
                                } else {
                                    typenam = al_Tmp2.get(8).
                                        toString().trim();
                                }
                            } else {
                                stockintype = "其他";
                                if (al_Tmp2.get(9) == null ||
                                    al_Tmp2.get(9).toString().trim().equals("")) {
                                    typenam = "";
                                } else {
                                    typenam = al_Tmp2.get(9).
                                        toString().trim();
                                }
                            }
                        }

                        if (al_Tmp2.get(10) == null) {
                            strwahnum = "";
                        } else {
                            strwahnum = al_Tmp2.get(10).toString().trim();
                        }
                        if (al_Tmp2.get(11) == null) {
                            strremark = "";
                        } else {
                            strremark = al_Tmp2.get(11).toString().trim();
                        }

                        // Output order: number, operation date, purchase date, operator code,
                        // operator name, status label, type label, type detail name, warehouse
                        // name, remark. The raw status code and the raw type are not returned.
                        al.add(strinstocknum);
                        al.add(stroperatdate);
                        al.add(strrecdat);
                        al.add(stroperator);
                        al.add(stroperatorman);
                        al.add(strstatus);
                        al.add(stockintype);
                        al.add(typenam);
                        al.add(strwahnum);
                        al.add(strremark);
                        arraylist.add(al);
                    }
                    // count advances for every row, whether or not it falls inside the page.
                    count = count + 1;
                }
                // Only the "Record" key is set. Totals per status come from getInstockRecCount,
                // which uses the same date and free-text rules.
                hm.put("Record", arraylist);
                return hm;
            } catch (Exception ex) {
                log.writeLog("ERROR", "", "", "InstockBean", "getAllInstockh",
                             "InstockBean--->getAllInstockh():异常--->strSql=" +
                             strSql);
                throw new EJBException(ex.getMessage());
            } finally {
                try {
                    dbManipulation.disConnect();
                } catch (Exception ex) {
                    System.out.println("InstockBean-->getAllInstockh():关闭数据库失败" +
                         ex.getMessage());
                }
            }
        }

    /**
     * 根据采购单编号，将其状态更改为传进来的status
     *
     * @param instocknum 采购单编号
     * @param status 状态
     * @return true：成功 false：失败
     */
    public boolean setInstockStatus(String instocknum, String status) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";

        boolean updflg = false;

        try {
            // The connection is opened even when the number turns out to be blank, so the finally
            // block always has one to close.
            dbManipulation = new DBManipulation1("usr");
            if (instocknum == null) {
                instocknum = "";
            } else {
                instocknum = instocknum.trim();
            }
            instocknum = Utils.pasteStr(instocknum);
            // A blank number updates nothing and returns false. A null status is written as an
            // empty string.
            if (! (instocknum.equals(""))) {
                if (status == null) {
                    status = "";
                } else {
                    status = status.trim();
                }

                // Sets the status of every header with this number, without checking the current
                // status, so any code can replace any other.
                strSql = "update DBA.tbs_stockinh set c_status='" + Utils.pasteStr(status) +
                    "'" +
                    " where isnull(c_stockinnum,'')='" + instocknum + "'";
                updflg = dbManipulation.execUpdate(strSql);
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "InstockBean", "setInstockStatus",
                         "InstockBean--->setInstockStatus():异常--->strSql=" +
                         strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockiBean-->setInstockStatus():关闭数据库失败" +
                                   ex.getMessage());
            }
        }
        return updflg;
    }

    /**
     * 根据采购编号，判断新增编号是否在tbs_stockinh中存在，存在不新增
     *
     * @param instocknum 采购编号
     * @return true：存在 false：不存在
     */

    public boolean chkInstocknumExistOrNot(String instocknum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        // Becomes true as soon as the query returns at least one row. The row's contents are never
        // read.
        boolean existflag = false;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (instocknum == null) {
                instocknum = "";
            } else {
                instocknum = instocknum.trim();
            }
            instocknum = Utils.pasteStr(instocknum);

            // Selects a constant 1 per matching header. The 1 in execSQL equals that single
            // column.
            strSql =
                "select 1 from DBA.tbs_stockinh " +
                " where isnull(c_stockinnum,'')='" + instocknum + "' ";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                existflag = true;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "(InstockBean",
                         "chkInstocknumExistOrNot",
                         "InstockBean--->chkInstocknumExistOrNot():异常--->strSql=" +
                         strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockBean-->chkInstocknumExistOrNot():关闭数据库失败" +
                                   ex.getMessage());
            }
        }
        return existflag;
    }

    /**
     * 获得采购单各状态的记录数
     *
     * @param bdate       开始时间
     * @param edate       结束时间
     * @param instocknum  采购单号
     * @param wahnum      仓库编号
     * @param stockintype 入库类型
     * @param helpmark    帮助
     * @return status[]
     */
    public String[] getInstockRecCount(String bdate, String edate, String instocknum,
                                   String wahnum, String stockintype, String helpmark) {

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        String strSql = "";
        String strInnum = ""; //采购单号
        String strWahnum = ""; //仓库号
        String strIntype = ""; //入库类型
        String strHelpMark = ""; //帮助
        // Seven slots, all preset to "0". Only indexes 0 to 3 are filled below, so the last three
        // are always returned as "0".
        String[] status = {
                          "0", "0", "0", "0", "0", "0", "0"};

        // Index of the next slot to fill. It moves forward only when a count query returns a row.
        int count = 0; //从0开始记算自动编号

        //定义开始时间与结束时间
        String tbdate = "";
        String tedate = "";

        int byear = 0;
        int eyear = 0;

        try {
            dbManipulation = new DBManipulation1("usr");
            //判断开始时间是否有效
            if (bdate != null && !(bdate.equals(""))) {
                // The same Feb 29 to Feb 28 adjustment as in getAllInstockh. Example: "1900-02-29"
                // becomes "1900-02-28" because 1900 is divisible by 100 but not by 400.
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if (byear % 4 != 0 || byear % 100 == 0) { // 非闰年
                    if (byear % 400 != 0 &&
                        bdate.trim().substring(5, 7).trim().equals("02") &&
                        bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                }

                bdate = bdate.trim();
            } else {
                bdate = "1900-01-01";
            }
            tbdate = bdate;
            //判断结束时间是否有效
            if (edate != null && !(edate.equals(""))) {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if (eyear % 4 != 0 || eyear % 100 == 0) { // 非闰年
                    if (eyear % 400 != 0 &&
                        edate.trim().substring(5, 7).trim().equals("02") &&
                        edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                    }
                }

                edate = edate.trim();
            } else {
                edate = "3000-01-01";
            }
            tedate = edate;
            // Both bounds are processed with pasteStr here, once, and then used unchanged in every
            // count query.
            tbdate = Utils.pasteStr(tbdate);
            tedate = Utils.pasteStr(tedate);

            //判断帮助
            if (helpmark == null) {
                helpmark = "";
            } else {
                helpmark = helpmark.trim();
            }
            helpmark = Utils.pasteStr(helpmark);
            // The same processing as in getAllInstockh, so both methods match the same rows for a
            // given search text.
            helpmark = Utils.specCharInSQL(helpmark);
            if (helpmark.equals("")) {
                strHelpMark = "";
            } else {
                // The same free-text condition as in getAllInstockh, with the header aliased m, so
                // the counts line up with what that listing shows.
                strHelpMark = " and (lower(isnull(m.c_stockinnum,'')) like lower('%" +
                    helpmark + "%')" +
                    " or lower(isnull(m.c_remark,'')) like lower('%" +
                    helpmark + "%') " +
                    " or lower(isnull((select pt.c_plantnam from tba_plantcod as pt where " +
                    "m.c_plantcod = pt.c_plantcod),'')) like lower('%" +
                    helpmark + "%') " +
                    " or lower(isnull((select sp.c_splnam from tba_splcod as sp where " +
                    "sp.c_splnum = m.c_splnum),'')) like lower('%" +
                    helpmark + "%') " +
                    " or lower(isnull(m.c_othertype,'')) like lower('%" +
                    helpmark + "%') " +
                    " or lower(isnull((select s.c_stfnam from ta_stfcod as s where " +
                    "s.c_stfnum = m.c_operator),'')) like lower('%" +
                    helpmark + "%')" +
                    ") ";
            }
            //采购单号
            if (instocknum == null) {
                instocknum = "";
            } else {
                instocknum = instocknum.trim();
            }
            instocknum = Utils.pasteStr(instocknum);
            if (instocknum.equals("")) {
                strInnum = "";
            } else {
                strInnum = " and isnull(m.c_stockinnum,'')='" +
                    instocknum + "' ";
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
                strWahnum = " and isnull(m.c_wahnum,'')='" + wahnum +
                    "' ";
            }

            if (stockintype == null) {
                stockintype = "";
            } else {
                stockintype = stockintype.trim();
            }
            stockintype = Utils.pasteStr(stockintype);
            if (stockintype.equals("")) {
                strIntype = "";
            } else {
                strIntype = " and isnull(m.c_stockintype,'')='" + stockintype +
                    "' ";
            }


            // Free text replaces the number, warehouse and type filters, as in getAllInstockh.
            if (!strHelpMark.equals("")) {
                strInnum = "";
                strWahnum = "";
                strIntype = "";
            }
            //status[0] 有效记录数
            strSql = "SELECT count(*) FROM DBA.tbs_stockinh as m where m.c_operatdate between '" +
                tbdate + "' and '" + tedate +
                "' and isnull(m.c_status,'')!='0' " + strInnum + strWahnum +
                strIntype + strHelpMark;
            // Slot 0 counts every header in range whose status is not '0', which matches the
            // default listing.
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) (it.next());
                // A null or blank count is stored as "0". Otherwise the count is kept as the text
                // the database returned.
                if (al_Tmp2.get(0) == null ||
                    al_Tmp2.get(0).toString().trim().equals("")) {
                    status[count] = "0";
                } else {
                    status[count] = al_Tmp2.get(0).toString().trim();
                }
                count++;
            }

            //status[1]--status[3]： 作废-0 录入-1 确认-2
            for (int i = 0; i < 3; i++) {
                // Slots 1 to 3 count status '0', '1' and '2', in that order. Headers with codes 3
                // or 5 appear only in slot 0.
                strSql = "SELECT count(*) FROM DBA.tbs_stockinh as m where m.c_operatdate between '" +
                    tbdate + "' and '" + tedate + "' and isnull(m.c_status,'')='" +
                    i + "' " + strInnum + strWahnum + strIntype + strHelpMark;
                al_Tmp = dbManipulation.execSQL(strSql, 1);
                it = al_Tmp.iterator();
                if (it.hasNext()) {
                    al_Tmp2 = (ArrayList) (it.next());
                    if (al_Tmp2.get(0) == null ||
                        al_Tmp2.get(0).toString().trim().equals("")) {
                        status[count] = "0";
                    } else {
                        status[count] = al_Tmp2.get(0).toString().trim();
                    }
                    count++;
                }
            }
            // The result is filled in the order listed above: valid total, then the three
            // per-status counts.
            return status;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "InstockBean",
                         "getInstockRecCount",
                         "InstockBean--->getInstockRecCount():异常--->strSql=" +
                         strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockBean-->getInstockRecCount():关闭数据库失败" +
                                   ex.getMessage());
            }
        }
    }



    /**
     * 领物单查询
     *
     * @param instocknum 采购单号
     * @param bdate 开始日期
     * @param edate 截止日期
     * @param splnam 供应商
     * @param plantcod  车间编码
     * @param goods  货品信息
     * @param othertype   其他类型
     * @return HashMap
     */


    public HashMap searchInstock(String instocknum, String bdate, String edate,
                                 String splnam, String plantcod,
                                 String goods, String othertype) {

        // Reads confirmed (status '2') headers joined with their detail lines and returns one
        // 14-item list per line under "Record", with no paging.
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        String tbdate = "";
        String tedate = "";


        int byear = 0;
        int eyear = 0;

        String strSql = "";
        int count = 0;

        String strInstocknum = ""; //采购单号
        String strSplnam = ""; //供应商
        String strDptcod = ""; //车间
        String strGoods = ""; //货品信息
        String strOthertype = ""; //其他类型
      //采购单

        String stroperatdate = ""; //操作时间
        String stroperator = ""; //操作员
        String strrecdat = ""; //采购日期
        String reinstocknum = "";
        String reoperatorman = "";
        String restockintype = "";
        String stockintype = "";
        String typenam = "";
        String resplnam = "";
        String replantnam = "";
        String rewahnam = "";

        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String qty = "";
        String remark = "";
        try {

            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");

            String datetime1 = "";
            String datetimebefor = "";
            // The marker "B" in bdate or "E" in edate replaces both bounds with the last 30 days:
            // bdate becomes the date 30 days ago and edate today. Both arguments must be non-null,
            // since equals is called on them.
            if (bdate.equals("B")||edate.equals("E")) {

                Date date = new Date();
                // Timestamp.toString starts with yyyy-mm-dd, so its first ten characters give
                // today's date.
                datetime1 = new Timestamp(date.getTime()).toString();
                datetime1 = datetime1.substring(0, 10);
                long end = date.getTime();
                // 30 days is 2,592,000,000 ms, more than an int can hold. The (long) cast on the
                // first factor keeps the whole product in long arithmetic.
                Date dates = new Date(end - (long)30 * 24 * 60 * 60 * 1000);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                // Formats the earlier date with the same yyyy-MM-dd layout as today's date, so
                // both bounds compare alike.
                datetimebefor = ffs.format(dates);
                bdate = datetimebefor;
                edate = datetime1;
            }
            //判断采购日期是否有效
            if (bdate != null && (!bdate.equals(""))){
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                // Here real leap years (divisible by 4 but not by 100, or divisible by 400) only
                // print a notice. In any other year Feb 29 becomes Feb 28. Example: "2023-02-29"
                // becomes "2023-02-28", and "2024-02-29" is kept.
                if ( (byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0){ //判断是否是闰年
                    System.out.println("InstockBean:searchInstock()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else if (bdate.trim().substring(5, 7).trim().equals("02") &&
                        bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                }
                bdate = bdate.trim();
            }
            else{
                bdate = "1900-01-01";
            }
            tbdate = bdate;

           //判断采购日期是否有效
            if (edate != null && (!edate.equals(""))) {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ( (eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0) { //判断是否是闰年
                    System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else if (edate.trim().substring(5, 7).trim().equals("02") &&
                         edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                }
                 edate = edate.trim();
            }
            else{
                edate = "3000-01-01";
            }
            tedate = edate;
           //采购单
            if (instocknum == null) {
                instocknum = "";
            } else {
                instocknum = instocknum.trim();
            }
            instocknum = Utils.pasteStr(instocknum);
            // The number is matched as a substring with like, unlike the exact match in
            // getAllInstockh.
            instocknum = Utils.specCharInSQL(instocknum);
            if (instocknum.equals("")) {
                strInstocknum = "";
            } else {
                strInstocknum = " and isnull(mh.c_stockinnum,'') like '%" +
                                 instocknum + "%' ";
            }
            //供应商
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
                // The supplier is matched by name: any supplier code whose name contains the text
                // qualifies.
                strSplnam =
                        " and (isnull(mh.c_splnum,'') in (select sp.c_splnum from tba_splcod as sp where sp.c_splnam like '%" +
                         splnam + "%')) ";
            }
            //车间编码
            if (plantcod == null) {
                plantcod = "";
            } else {
                plantcod = plantcod.trim();
            }
            plantcod = Utils.pasteStr(plantcod);
            plantcod = Utils.specCharInSQL(plantcod);
            if (plantcod.equals("")) {
                strDptcod = "";
            } else {
                // The plant is matched exactly on its code.
                strDptcod = " and isnull(mh.c_plantcod,'')='" +
                             plantcod + "' ";
            }

            //货品
            if (goods == null) {
                goods = "";
            } else {
                goods = goods.trim();
            }
            goods = Utils.pasteStr(goods);
            goods = Utils.specCharInSQL(goods);
            if (goods.equals("")) {
                // Without goods text, the join uses *=, the left outer join of older Transact-SQL,
                // so headers are kept even without detail rows. With goods text it becomes an
                // inner join limited to lines whose name, number or standard contains the text.
                strGoods = " and mh.c_stockinnum *= isnull(md.c_stockinnum,'') ";
            } else {
                strGoods =
                        " and mh.c_stockinnum = isnull(md.c_stockinnum,'') and (lower(isnull(md.c_goonam,'')) like lower('%" +
                        goods + "%') " +
                        " or lower(isnull(md.c_goonum,'')) like lower('%" +
                        goods + "%') " +
                        " or lower(isnull(md.c_standard,'')) like lower('%" +
                        goods + "%')) ";
            }

            //其他类型
            if (othertype == null) {
                othertype = "";
            } else {
                othertype = othertype.trim();
            }
            othertype = Utils.pasteStr(othertype);
            othertype = Utils.specCharInSQL(othertype);
            if (othertype.equals("")) {
                strOthertype = "";
            } else {
                strOthertype = " and isnull(mh.c_othertype,'')='" +
                                othertype + "' ";
            }

           strSql =
                    "select mh.c_stockinnum,substring(mh.c_operatdate,1,10),"+
                    "mh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman,"
                    +
                    "substring(mh.c_recdat,1,10),mh.c_stockintype,(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,(select c_plantnam from" +
                    " tba_plantcod as pt where pt.c_plantcod=mh.c_plantcod) as plantnam,(select sp.c_splnam from " +
                    "tba_splcod as sp where sp.c_splnum = mh.c_splnum) as c_splnam,mh.c_othertype," +
                    "md.c_goonum,md.c_goonam,md.c_standard,md.c_unit,md.c_qty,md.c_remark from DBA.tbs_stockinh as mh ," +
                    " DBA.tbs_stockind as md where mh.c_status = '2' and mh.c_recdat between '" +
                    Utils.pasteStr(tbdate) + "' and '" + Utils.pasteStr(tedate) + "' " + strInstocknum +
                    strSplnam + strDptcod + strGoods + strOthertype
                    + "order by mh.c_operatdate desc ,mh.c_stockinnum desc";
                    // The date range applies to c_recdat, the purchase date, not the operation
                    // date used by getAllInstockh. The 16 in execSQL equals the number of selected
                    // columns.
                    al_Tmp = dbManipulation.execSQL(strSql, 16);
                    Iterator it = al_Tmp.iterator();

            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) (it.next());

                if (al_Tmp2.get(0) == null) {
                    reinstocknum = "";
                } else {
                    reinstocknum = al_Tmp2.get(0).toString().trim();
                }
                // The 1900-01-01 default is shown as a blank for both the operation date and,
                // below, the purchase date.
                if (al_Tmp2.get(1) == null ||
                    al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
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
                    reoperatorman = "";
                } else {
                    reoperatorman = al_Tmp2.get(3).toString().trim();
                }
                if (al_Tmp2.get(4) == null ||
                        al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
                        strrecdat = "";
                    } else {
                        strrecdat = al_Tmp2.get(4).toString().trim();
                    }

                     // The type sets the label and the detail name. 'st' uses the supplier name in
                     // column 8, 'pr' uses the plant name in column 7, and any other type uses the
                     // other-type text in column 9. These positions differ from getAllInstockh
                     // because the select lists differ.
                     if (al_Tmp2.get(5) == null ||
                        al_Tmp2.get(5).toString().trim().equals("")) {
                        stockintype = "采购";
                    } else {
                        restockintype = al_Tmp2.get(5).toString().trim();
                        if (restockintype.equals("st")) {
                            stockintype = "采购";
                            if (al_Tmp2.get(8) == null ||
                                al_Tmp2.get(8).toString().trim().equals("")) {
                                typenam = "";
                            } else {
                                typenam = al_Tmp2.get(8).toString().
                                          trim();
                            }
                        } else if (restockintype.equals("pr")) {
                            stockintype = "生产";
                            if (al_Tmp2.get(7) == null ||
                                al_Tmp2.get(7).toString().trim().equals("")) {
                                typenam = "";
                            } else {
                                typenam = al_Tmp2.get(7).toString().
                                          trim();
                            }
                        } else {
                            stockintype = "其他";
                            if (al_Tmp2.get(9) == null ||
                                al_Tmp2.get(9).toString().trim().equals("")) {
                                typenam = "";
                            } else {
                                typenam = al_Tmp2.get(9).toString().
                                          trim();
                            }
                        }
                    }
                if (al_Tmp2.get(6) == null) {
                    rewahnam = "";
                } else {
                    rewahnam = al_Tmp2.get(6).toString().trim();
                }



                if (al_Tmp2.get(10) == null) {
                    goonum = "";
                } else {
                    goonum = al_Tmp2.get(10).toString().trim();
                }
                if (al_Tmp2.get(11) == null) {
                    goonam = "";
                } else {
                    goonam = al_Tmp2.get(11).toString().trim();
                }
                if (al_Tmp2.get(12) == null) {
                    standard = "";
                } else {
                    standard = al_Tmp2.get(12).toString().trim();
                }
                if (al_Tmp2.get(13) == null) {
                    unit = "";
                } else {
                    unit = al_Tmp2.get(13).toString().trim();
                }
                // Quantity is returned as stored, and a null quantity gives a blank rather than
                // "0".
                if (al_Tmp2.get(14) == null) {
                    qty = "";
                } else {
                    qty = al_Tmp2.get(14).toString().trim();
                }

                if (al_Tmp2.get(15) == null) {
                    remark = "";
                } else {
                    remark = al_Tmp2.get(15).toString().trim();
                }
                // Output order: number, operation date, operator code, operator name, purchase
                // date, type label, warehouse name, type detail name, then goods number, name,
                // standard, unit, quantity and remark. The non-conforming quantity is not selected
                // here.
                al.add(reinstocknum);
                al.add(stroperatdate);
                al.add(stroperator);
                al.add(reoperatorman);
                al.add(strrecdat);
                al.add(stockintype);
                al.add(rewahnam);
                al.add(typenam);


                al.add(goonum);
                al.add(goonam);
                al.add(standard);
                al.add(unit);
                al.add(qty);
                al.add(remark);
                arraylist.add(al);
                count++;
            }

            // All matching lines are returned at once, with no paging or count.
            hm.put("Record", arraylist);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "InstockBean",
                         "searchInstock",
                         "InstockBean--->searchInstock():异常--->strSql=" +
                         strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("InstockBean-->searchInstock():关闭数据库失败" + ex.getMessage());
            }
        }
    }

     /**
     * 打印时的领物单查询条件
     *
     * @param instocknum 采购单号
     * @param bdate 开始日期
     * @param edate 截止日期
     * @param splnam 供应商
     * @param plantcod  车间编码
     * @param goods  货品信息
     * @param othertype   其他类型
     * @param flg   S：生产入库 C：采购入库
     * @return HashMap
     */

    public HashMap getInstockprint(String instocknum, String bdate, String edate,
                                   String splnam, String plantcod,
                                   String goods, String othertype, String flg) {
        // Builds print rows for confirmed documents of one kind, chosen by flg. The rows are
        // returned under "Record", with the matching column names under "columns".
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;

        String strSql = "";
        int count = 0;

        String strInstocknum = ""; //采购单号
        String strSplnam = ""; //供应商
        String strDptcod = ""; //车间
        String strGoods = ""; //货品信息
        String strOthertype = ""; //其他类型
         //领物单

        String stroperatdate = ""; //操作时间
        String stroperator = ""; //操作员
        String strrecdat = ""; //采购日期
        String reinstocknum = ""; //领物单号
        String reoperatorman = ""; //操作人
        String restockintype = "";
        String stockintype = ""; //领物单类型
        String typenam = "";  //单位名称
        String resplnam = "";
        String replantnam = "";
        String rewahnam = ""; //仓库名称
        String goonum = ""; //货品编号
        String goonam = "";
        String standard = "";//规格
        String unit = ""; //单位
        String qty = "" ;  //数量
        String disqty = ""; //不合格数量
        String remark = ""; //备注

        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");

            String datetime1 = "";
            String datetimebefor = "";

            // flg "S" selects stock-in type 'pr' and "C" selects 'st'. The same test below picks
            // which query text is built.
            if("S".equals(flg)){
                restockintype = "pr";
            }
            if("C".equals(flg)){
                restockintype = "st";
            }
            //判断采购日期是否有效
            if (bdate != null && (!bdate.equals(""))){
                // The same date handling as searchInstock, but without the "B" and "E" shortcut.
                // Blank bounds become 1900-01-01 and 3000-01-01.
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if ( (byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0){ //判断是否是闰年
                    System.out.println("InstockBean:searchInstock()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else if (bdate.trim().substring(5, 7).trim().equals("02") &&
                        bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                }
                bdate = bdate.trim();
            }
            else{
                bdate = "1900-01-01";
            }
            tbdate = bdate;

           //判断采购日期是否有效
            if (edate != null && (!edate.equals(""))) {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ( (eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0) { //判断是否是闰年
                    System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else if (edate.trim().substring(5, 7).trim().equals("02") &&
                         edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                }
                 edate = edate.trim();
            }
            else{
                edate = "3000-01-01";
            }
            tedate = edate;
           //采购单
            if (instocknum == null) {
                instocknum = "";
            } else {
                instocknum = instocknum.trim();
            }
            instocknum = Utils.pasteStr(instocknum);
            instocknum = Utils.specCharInSQL(instocknum);
            if (instocknum.equals("")) {
                strInstocknum = "";
            } else {
                // The number is matched as a substring, as in searchInstock.
                strInstocknum = " and isnull(mh.c_stockinnum,'') like '%" +
                                 instocknum + "%' ";
            }
            //供应商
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
                strSplnam =
                        " and (isnull(mh.c_splnum,'') in (select sp.c_splnum from tba_splcod as sp where sp.c_splnam like '%" +
                         splnam + "%')) ";
            }
            //车间编码
            if (plantcod == null) {
                plantcod = "";
            } else {
                plantcod = plantcod.trim();
            }
            plantcod = Utils.pasteStr(plantcod);
            plantcod = Utils.specCharInSQL(plantcod);
            if (plantcod.equals("")) {
                strDptcod = "";
            } else {
                strDptcod = " and isnull(mh.c_plantcod,'')='" +
                             plantcod + "' ";
            }

            //货品
            if (goods == null) {
                goods = "";
            } else {
                goods = goods.trim();
            }
            goods = Utils.pasteStr(goods);
            goods = Utils.specCharInSQL(goods);
            if (goods.equals("")) {
                // The same goods condition as in searchInstock: an outer join without goods text,
                // and an inner join with like filters when goods text is given.
                strGoods = " and mh.c_stockinnum *= isnull(md.c_stockinnum,'') ";
            } else {
                strGoods =
                        " and mh.c_stockinnum = isnull(md.c_stockinnum,'') and (lower(isnull(md.c_goonam,'')) like lower('%" +
                        goods + "%') " +
                        " or lower(isnull(md.c_goonum,'')) like lower('%" +
                        goods + "%') " +
                        " or lower(isnull(md.c_standard,'')) like lower('%" +
                        goods + "%')) ";
            }

            //其他类型
            if (othertype == null) {
                othertype = "";
            } else {
                othertype = othertype.trim();
            }
            othertype = Utils.pasteStr(othertype);
            othertype = Utils.specCharInSQL(othertype);
            if (othertype.equals("")) {
                strOthertype = "";
            } else {
                strOthertype = " and isnull(mh.c_othertype,'')='" +
                                othertype + "' ";
            }

            // The bounds are processed with pasteStr for the SQL. The rows below carry bdate and
            // edate without that call.
            tbdate = Utils.pasteStr(tbdate);
            tedate = Utils.pasteStr(tedate);
            // The two queries differ only in column 6: the plant name for type 'pr' and the
            // supplier name for type 'st'. Both select 14 columns, read by the same loop below.
            if("S".equals(flg)){
                strSql = "select mh.c_stockinnum,substring(mh.c_operatdate,1,10)," +
                "mh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman,"
                +
                "substring(mh.c_recdat,1,10),(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,(select c_plantnam from" +
                " tba_plantcod as pt where pt.c_plantcod=mh.c_plantcod) as plantnam," +
                "md.c_goonum,md.c_goonam,md.c_standard,md.c_unit,md.c_qty,md.c_disqty,md.c_remark from DBA.tbs_stockinh as mh ," +
                " DBA.tbs_stockind as md where mh.c_status = '2' and mh.c_stockintype = '" +
                restockintype + "' and mh.c_recdat between '" +
                tbdate + "' and '" + tedate + "' " + strInstocknum +
                strSplnam + strDptcod + strGoods + strOthertype
                + "order by mh.c_operatdate desc ,mh.c_stockinnum desc";
            }
            if("C".equals(flg)){
                strSql = "select mh.c_stockinnum,substring(mh.c_operatdate,1,10),"+
                       "mh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman,"
                       +
                       "substring(mh.c_recdat,1,10),(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,(select sp.c_splnam from" +
                       " tba_splcod as sp where sp.c_splnum = mh.c_splnum) as c_splnam,md.c_goonum,md.c_goonam,md.c_standard,md.c_unit," +
                       "md.c_qty,md.c_disqty,md.c_remark from DBA.tbs_stockinh as mh ," +
                       " DBA.tbs_stockind as md where mh.c_status = '2' and mh.c_stockintype = '" +
                       restockintype + "' and mh.c_recdat between '" +
                       tbdate + "' and '" + tedate + "' " + strInstocknum +
                       strSplnam + strDptcod + strGoods + strOthertype
                       + "order by mh.c_operatdate desc ,mh.c_stockinnum desc";

            }


       // The 14 in execSQL matches the select list of either query.
       al_Tmp = dbManipulation.execSQL(strSql, 14);
       Iterator it = al_Tmp.iterator();

       while (it.hasNext()) {
           ArrayList al = new ArrayList();
           al_Tmp2 = (ArrayList) (it.next());

           if (al_Tmp2.get(0) == null) {
               reinstocknum = "";
           } else {
               reinstocknum = al_Tmp2.get(0).toString().trim();
           }
           if (al_Tmp2.get(1) == null ||
               al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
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
               reoperatorman = "";
           } else {
               reoperatorman = al_Tmp2.get(3).toString().trim();
           }
           if (al_Tmp2.get(4) == null ||
               al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
               strrecdat = "";
           } else {
               strrecdat = al_Tmp2.get(4).toString().trim();
           }
           if (al_Tmp2.get(5) == null) {
               rewahnam = "";
           } else {
               rewahnam = al_Tmp2.get(5).toString().trim();
           }

           // Column 6 is the plant name or the supplier name, depending on flg. A blank value
           // stays blank.
           if (al_Tmp2.get(6) == null||
                   al_Tmp2.get(6).toString().trim().equals("")) {
                   typenam = "";
               } else {
                   typenam = al_Tmp2.get(6).toString().trim();
               }
           if (al_Tmp2.get(7) == null) {
               goonum = "";
           } else {
               goonum = al_Tmp2.get(7).toString().trim();
           }
           if (al_Tmp2.get(8) == null) {
               goonam = "";
           } else {
               goonam = al_Tmp2.get(8).toString().trim();
           }
           if (al_Tmp2.get(9) == null) {
               standard = "";
           } else {
               standard = al_Tmp2.get(9).toString().trim();
           }
           if (al_Tmp2.get(10) == null) {
               unit = "";
           } else {
               unit = al_Tmp2.get(10).toString().trim();
           }
           if (al_Tmp2.get(11) == null) {
               qty = "";
           } else {
               qty = al_Tmp2.get(11).toString().trim();
           }
           if (al_Tmp2.get(12) == null) {
               disqty = "";
           } else {
               disqty = al_Tmp2.get(12).toString().trim();
           }
           if (al_Tmp2.get(13) == null) {
               remark = "";
           } else {
               remark = al_Tmp2.get(13).toString().trim();
           }

           // The row order must match strcolumns below: number, purchase date, the column 6 name,
           // warehouse name, goods number, name, standard, unit, quantity, non-conforming
           // quantity, then the normalized start and end dates repeated on every row.
           al.add(reinstocknum);
           al.add(strrecdat);
           al.add(typenam);
           al.add(rewahnam);
           al.add(goonum);
           al.add(goonam);
           al.add(standard);
           al.add(unit);
           al.add(qty);
           al.add(disqty);
           al.add(bdate);
           al.add(edate);
           arraylist.add(al);
           count++;
       }
        // Comma-separated names in the same order as each row's items, so a report can map items
        // to names by position.
        String strcolumns = "instocknum,recdat,typenam,wahnam,goonum,goonam,standard,unit,qty,disqty,bdate,edate";
        hm.put("Record", arraylist);
        hm.put("columns", strcolumns);


        return hm;
   } catch (Exception ex) {
       log.writeLog("ERROR", "", "", "InstockBean",
                    "getInstockprint",
                    "InstockBean--->getInstockprint():异常--->strSql=" +
                    strSql);
       throw new EJBException(ex.getMessage());
   } finally {
       try {
           dbManipulation.disConnect();
       } catch (Exception ex) {
           System.out.println("InstockBean-->getInstockprint():关闭数据库失败" +
                              ex.getMessage());
       }
   }
}
    /**
     * 按日期打印领物单报表
     * @param bdate 开始日期，为空时取30天前
     * @param edate 截止日期，为空时取当天
     * @return HashMap
     */
    public HashMap getInstockDateprint(String bdate,String edate){
        ArrayList vct = new ArrayList();
        ArrayList al = new ArrayList();
        HashMap hm = new HashMap();
        try {

            // A missing start date becomes the date 30 days before now, formatted yyyy-MM-dd. The
            // long cast keeps the 2,592,000,000 ms product from overflowing int.
            if (bdate == null || bdate.equals("")) {
                Date date = new Date();
                String datetime1 = new Timestamp(date.getTime()).toString();
                datetime1 = datetime1.substring(0, 10);
                long end = date.getTime();
                Date dates = new Date(end - (long)30 * 24 * 60 * 60 * 1000);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                String datetimebefor = ffs.format(dates);
                bdate = datetimebefor;
            }
            // A missing end date becomes today's date, taken from the first ten characters of
            // Timestamp.toString.
            if (edate == null || edate.equals("")) {
                Date date = new Date();
                String datetime1 = new Timestamp(date.getTime()).toString();
                datetime1 = datetime1.substring(0, 10);
                long end = date.getTime();
                Date dates = new Date(end - (long)30 * 24 * 60 * 60 * 1000); //30天前的时间
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                ffs.format(dates);
                edate = datetime1;
            }

            // Returns a single row holding the two dates under "Record", with "columns" naming
            // them bdate and edate. Dates that were given are passed through as received.
            al.add(bdate);
            al.add(edate);
            vct.add(al);
            String strcolumns = "bdate,edate";
            hm.put("Record", vct);
            hm.put("columns", strcolumns);
            return hm;

        }
        catch (Exception ex) {
        log.writeLog("ERROR", "", "", "InstockBean",
                     "getInstockDateprint",
                     "InstockBean--->getInstockDateprint():异常--->");
        throw new EJBException(ex.getMessage());

         }
    }
    /**
     * 采购单恢复为录入状态，并以标记B按明细更新仓库表
     * @param stockinnum 采购单编号
     * @param instockh   主表Bean
     * @param instockd   明细Vector
     * @return true：成功 false：失败
     * @throws EJBException
     */
    public boolean recoverOneInstock(String stockinnum, InstockhBean instockh,
            Vector instockd) throws EJBException{
        // Both flags start true, so a skipped step counts as success.
        boolean updflg = true;
        boolean updflg2 = true;
        String wahnum = "";
        if (stockinnum == null) {
            stockinnum = "";
        } else {
            stockinnum = stockinnum.trim();
        }
        // The number is processed with pasteStr here, and setInstockStatus applies pasteStr to it
        // again.
        stockinnum = Utils.pasteStr(stockinnum);
        // The warehouse code is taken as is, without trimming. A blank code skips the stock step.
        wahnum = instockh.getWahnum();
        try {
            if (!wahnum.equals("")) {
                // Posts every line of the passed Vector with marker "B" through
                // StockManagerBean.renewalStock. The lines come from the caller, not from the
                // database.
                updflg = updInStock(wahnum, instockd, "B");
            }
            if (!(stockinnum.equals(""))) {
                // The status goes back to "1" whether or not the stock step succeeded. The return
                // value reports both results.
                updflg2 = setInstockStatus(stockinnum, "1"); //将状态改为录入1
           }
            // Example: the stock step returns false and the status update returns true. The call
            // returns false, but the status has already been set to "1".
            if (updflg == false || updflg2 == false) {
                return false;
            } else {
                return true;
            }

        } catch (Exception ex) {
            // Exceptions from either step are logged with their message and rethrown as
            // EJBException.
            log.writeLog("ERROR", "", "", "StockindepotBean",
                         "recoverOneStockIndepot",
                         "StockindepotBean--->recoverOneStockIndepot():异常--->" +
                         ex.getMessage());
            throw new EJBException(ex.getMessage());

        }
    }

   }
