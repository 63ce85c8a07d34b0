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

public class SelloutdepotBean {
    static Logger log = new Logger();//日志
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private String tenantID = "";

    /**
     * 方法说明：修改一条记录信息
     * @param selloutdnum 出库凭证号
     * @param seldepoth 要修改的记录的数据
     */
    public boolean updOneSelloutdepoth(String selloutdnum, selloutdepothBean seldepoth) {
        DBManipulation1 dbManipulation = null;
        boolean updflg = true;
        String contractnum = "";//合同号
        String gesnum = "";//供应商代码
        String issdat = "";
        String wahman = "";//制单
        String stfnam = "";//验收库管
        String wahnum = "";//验收仓库
        String operator = "";//会计
        String remark = "";//备注
        String operatdate = "";//进入日期
        String rectype = "";
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            selloutdnum = Utils.specialReal(selloutdnum);
            selloutdnum = Utils.pasteStr(selloutdnum);
            if (selloutdnum.equals("") || seldepoth == null) {
                return true; //什么也不执行,相当于修改成功了
            }

            /*进入时间*/
            operatdate = seldepoth.getOperatdate();
            if (operatdate == null || operatdate.equals("")) {
                operatdate = "1900-01-01";
            } else {
                operatdate = operatdate.trim();
            }

            /*会计*/
            operator = seldepoth.getOperator();
            if (operator == null) {
                operator = "";
            } else {
                operator = operator.trim();
            }

            /*出库时间*/
            issdat = seldepoth.getIssdat();
            if (issdat == null || issdat.equals("")) {
                issdat = "1900-01-01";
            } else {
                issdat = issdat.trim();
            }

            /*合同号*/
            contractnum = seldepoth.getContractnum();
            if (contractnum == null) {
                contractnum = "";
            } else {
                contractnum = contractnum.trim();
            }

            /*供应商代码*/
            gesnum = seldepoth.getGesnum();
            if (gesnum == null) {
                gesnum = "";
            } else {
                gesnum = gesnum.trim();
            }

            /*验收库管*/
            stfnam = seldepoth.getStfnam();
            if (stfnam == null) {
                stfnam = "";
            } else {
                stfnam = stfnam.trim();
            }

            /*制单*/
            wahman = seldepoth.getWahman();
            if (wahman == null) {
                wahman = "";
            } else {
                wahman = wahman.trim();
            }
            wahman = Utils.pasteStr(wahman);

            /*验收仓库*/
            wahnum = seldepoth.getWahnum();
            if (wahnum == null) {
                wahnum = "";
            } else {
                wahnum = wahnum.trim();
            }

            /*备注*/
            remark = seldepoth.getRemark();
            if (remark == null) {
                remark = "";
            } else {
                remark = remark.trim();
            }
            remark = Utils.pasteStr(remark);

            /*记录类别*/
            rectype = seldepoth.getRectype();
            if (rectype == null) {
                rectype = "";
            } else {
                rectype = rectype.trim();
            }
            rectype = Utils.pasteStr(rectype);

            operatdate = Utils.pasteStr(operatdate);
            operator = Utils.pasteStr(operator);
            issdat = Utils.pasteStr(issdat);
            contractnum = Utils.pasteStr(contractnum);
            stfnam = Utils.pasteStr(stfnam);
            wahnum = Utils.pasteStr(wahnum);
            gesnum = Utils.pasteStr(gesnum);

            strSql = "update DBA.tbs_selloutdepoth set "
                    + " c_operatdate='" + operatdate + "'"
                    + ",c_operator='" + operator + "'"
                    + ", c_issdat='" + issdat + "'"
                    + ",c_contractnum='" + contractnum + "'"
                    + ",c_stfnam='" + stfnam + "'"
                    + ",c_wahnum='" + wahnum + "'"
                    + ",c_wahman='" + wahman + "'"
                    + ",c_remark='" + remark + "'"
                    + ",c_gesnum='" + gesnum + "'"
                    + ",c_rectype='" + rectype + "'"
                    + " where isnull(c_selloutdnum,'')='" + selloutdnum + "'";
            updflg = dbManipulation.execUpdate(strSql);
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "updOneSelloutdepoth", "updOneSelloutdepoth", "SelloutdepotBean--->updOneSelloutdepoth():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->updOneSelloutdepoth():关闭数据库失败" + e.getMessage());
            }
        }
        return updflg;
    }

    /**
     * 方法说明：获取全部记录信息
     * @param bdate 开始日期
     * @param edate 结束日期
     * @param pageCount 每页显示的记录数
     * @param pageIndex 当接查看第几页的记录
     * @param selloutdnum 出库凭证号
     * @param wahnum 仓库编号
     * @param status 单据状态
     * @param helpmark 业务帮助标记，可模糊查询
     * @param recmrk 日结类型,预制凭证;
     * @Param usrid 当前用户Id
     */
    public HashMap getAllSelloutdepoth(String bdate, String edate,
            int pageCount, int pageIndex, String selloutdnum,
            String wahnum, String status, String helpmark, String recmrk, String usrid) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList(); //临时链接
        ArrayList al_Tmp2 = new ArrayList(); //临时主件
        ArrayList arraylist = new ArrayList(); //临时链接
        ArrayList stfinf = new ArrayList();  //当前用户信息
        Vector vectorModprm = null; //模块参数信息
        String strstfinfo = "";//员工信息
        String prmflg = "";//开关标记 
        String stfcod = "";//用户ID
        String stfnam2 = "";//用户名称
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        int count = 0;

        String strSelloutdnum = "";//出库凭证号
        String strWahnam = "";
        String strStatus = "";//单据状态0-作废;1-新建;2-确认
        String strHelpMark = "";
        /*出库凭证信息*/
        String contractnum = "";//合同号
        String gesnum = "";//供应商代码
        String issdat = "";//出库时间
        String stfnam = "";//验收库管
        String wahman = "";//制单
        String rewahnum = "";//验收仓库ID
        String operator = "";//ID
        String remark = "";//备注
        String operatdate = "";//进入日期
        String restatus = "";//单据状态0-作废;1-新建;2-确认
        String reselloutdnum = "";//出库凭证号
        String wahnam = "";//仓库名称
        String stroperator = "";//会计
        String gesnam = "";//供应商名称
        String strprint = "";
        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            /*检查开始时间*/
            if (bdate == null || bdate.equals("")) {
                tbdate = "1900-01-01";
            } else {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if (((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0)) {
                    System.out.println("SelloutdepotBean:getAllStockIndepoth()-->提示:你输入的开始日期是润年,2月份是29天!");
                } else {
                    if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tbdate = bdate.trim();
            }
            /*检查结束时间*/
            if (edate == null || edate.equals("")) {
                tedate = "3000-01-01";
            } else {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if (((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0)) {
                    System.out.println("SelloutdepotBean:getAllStockIndepoth()-->提示:你输入的结束日期是润年,2月份是29天!");
                } else {
                    if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tedate = edate.trim();
            }

            if (usrid == null) {
                usrid = "";
            } else {
                usrid = usrid.trim();
            }
            /*模块参数*/
            vectorModprm = usrPrmSesEJB.getModprm(usrid, "Sellout", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg == null || prmflg.equals("")) {
                    prmflg = "F";
                } else {
                    prmflg = prmflg.trim();
                }
            }

            /*用户信息*/
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(0) == null) {
                    stfnam2 = "";
                } else {
                    stfnam2 = stfinf.get(0).toString().trim();
                }
                if (stfinf.get(1) == null) {
                    stfcod = "";
                } else {
                    stfcod = stfinf.get(1).toString().trim();
                }
            }

            stfnam2 = Utils.pasteStr(stfnam2);
            stfcod = Utils.pasteStr(stfcod);
            if (prmflg.equals("F")) {
                strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam2 + "') or isnull(ch.c_operator,'')='" + stfcod + "') ";
            }

            /*业务助记标记*/
            if (helpmark == null) {
                helpmark = "";
            } else {
                helpmark = helpmark.trim();
            }
            helpmark = Utils.pasteStr(helpmark);
            helpmark = Utils.specCharInSQL(helpmark);

            if (helpmark.equals("")) {
                strHelpMark = "";
            } else {
                strHelpMark = " and (lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%" + helpmark + "%') "
                        + " or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),'')) like lower('%" + helpmark + "%') "
                        + " or lower(isnull(ch.c_selloutdnum,'')) like lower('%" + helpmark + "%')) ";
            }

            /*出库凭证号*/
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            selloutdnum = Utils.pasteStr(selloutdnum);
            if (selloutdnum.equals("")) {
                strSelloutdnum = "";
            } else {
                strSelloutdnum = " and isnull(ch.c_selloutdnum,'')='" + selloutdnum + "' ";
            }

            /*单据状态*/
            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            status = Utils.pasteStr(status);
            if (!status.equals("")) {
                strStatus = " and (isnull(ch.c_status,'')='" + status + "') ";
            } else {
                strStatus = " and isnull(ch.c_status,'')!='0' ";
            }

            /*验收仓库*/
            if (wahnum == null) {
                wahnum = "";
            } else {
                wahnum = wahnum.trim();
            }
            wahnum = Utils.pasteStr(wahnum);
            if (!wahnum.equals("")) {
                strWahnam = " and (isnull(ch.c_wahnum,'')='" + wahnum + "') ";
            }

            tbdate = Utils.pasteStr(tbdate);
            tedate = Utils.pasteStr(tedate);
            if (recmrk != null) {
                recmrk = Utils.pasteStr(recmrk);
            }

            strSql = "select ch.c_selloutdnum,"
                    + "substring(ch.c_operatdate,1,10)," /*进入日期*/
                    + "ch.c_operator," /*会计*/
                    + "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman," /*会计*/
                    + "substring(ch.c_issdat,1,10)," /*出库日期*/
                    + "ch.c_status," /*单据状态*/
                    + "ch.c_remark," /*备注*/
                    + "ch.c_contractnum," /*合同号*/
                    + "ch.c_wahman," /*制单*/
                    + "ch.c_wahnum," /*验收仓库*/
                    + "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam," /*验收仓库名称*/
                    + "ch.c_stfnam," /*验收库管*/
                    + "(select gs.c_gesnam from tba_gescod as gs where gs.c_gesnum = ch.c_gesnum) as c_gesnam," /*供应商名称*/
                    + "ch.c_gesnum," /*供应商代码*/
                    + "ch.c_print" /*是否打印;0-未打,1-已打*/
                    + " from DBA.tbs_selloutdepoth as ch "
                    + "where ch.c_recmrk='" + recmrk + "'"
                    + " and ch.c_operatdate between '" + tbdate + "' "
                    + "and '" + tedate + "' "
                    + strstfinfo
                    + strStatus
                    + strHelpMark
                    + strWahnam
                    + strSelloutdnum
                    + "order by c_operatdate desc ,c_selloutdnum desc";
            al_Tmp = dbManipulation.execSQL(strSql, 15);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
                    /*出库凭证号*/
                    if (al_Tmp2.get(0) == null) {
                        reselloutdnum = "";
                    } else {
                        reselloutdnum = al_Tmp2.get(0).toString().trim();
                    }
                    /*进入日期*/
                    if (al_Tmp2.get(1) == null ||
                            al_Tmp2.get(1).toString().trim().equals("1900-01-01")) {
                        operatdate = "";
                    } else {
                        operatdate = al_Tmp2.get(1).toString().trim();
                    }

                    /*会计*/
                    if (al_Tmp2.get(2) == null) {
                        operator = "";
                    } else {
                        operator = al_Tmp2.get(2).toString().trim();
                    }

                    /*会计*/
                    if (al_Tmp2.get(3) == null) {
                        stroperator = "";
                    } else {
                        stroperator = al_Tmp2.get(3).toString().trim();
                    }

                    /*出库日期*/
                    if (al_Tmp2.get(4) == null ||
                            al_Tmp2.get(4).toString().trim().equals("1900-01-01")) {
                        issdat = "";
                    } else {
                        issdat = al_Tmp2.get(4).toString().trim();
                    }

                    /*单据状态*/
                    if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals("")) {
                        switch (Integer.parseInt(al_Tmp2.get(5).toString().trim())) {
                            case 0:
                                restatus = "作废";
                                break;
                            case 1:
                                restatus = "录入";
                                break;
                            case 2:
                                restatus = "确认";
                                break;
                            default:
                                restatus = "录入";
                        }
                    } else {
                        restatus = "录入";
                    }
                    /*备注*/
                    if (al_Tmp2.get(6) == null) {
                        remark = "";
                    } else {
                        remark = al_Tmp2.get(6).toString().trim();
                    }

                    /*合同号*/
                    if (al_Tmp2.get(7) == null) {
                        contractnum = "";
                    } else {
                        contractnum = al_Tmp2.get(7).toString().trim();
                    }

                    /*制单*/
                    if (al_Tmp2.get(8) == null) {
                        wahman = "";
                    } else {
                        wahman = al_Tmp2.get(8).toString().trim();
                    }

                    /*验收仓库ID*/
                    if (al_Tmp2.get(9) == null) {
                        rewahnum = "";
                    } else {
                        rewahnum = al_Tmp2.get(9).toString().trim();
                    }

                    /*验收仓库名字*/
                    if (al_Tmp2.get(10) == null) {
                        wahnam = "";
                    } else {
                        wahnam = al_Tmp2.get(10).toString().trim();
                    }

                    /*验收库管*/
                    if (al_Tmp2.get(11) == null) {
                        stfnam = "";
                    } else {
                        stfnam = al_Tmp2.get(11).toString().trim();
                    }

                    /*供应商名称*/
                    if (al_Tmp2.get(12) == null) {
                        gesnam = "";
                    } else {
                        gesnam = al_Tmp2.get(12).toString().trim();
                    }
                    /*供应商代码*/
                    if (al_Tmp2.get(13) == null) {
                        gesnum = "";
                    } else {
                        gesnum = al_Tmp2.get(13).toString().trim();
                    }
                    /*是否打印*/
                    if (al_Tmp2.get(14) == null || al_Tmp2.get(14).toString().trim().equals("")) {
                        strprint = "未打印";
                    } else {
                        switch (Integer.parseInt(al_Tmp2.get(14).toString().trim())) {
                            case 0:
                                strprint = "未打印";
                                break;
                            case 1:
                                strprint = "已打印";
                                break;
                            default:
                                strprint = "未打印";
                        }
                    }

                    al.add(reselloutdnum);//出库凭证号
                    al.add(operatdate);//进入日期
                    al.add(operator);//会计ID
                    al.add(stroperator);//会计名称
                    al.add(issdat);//出库日期
                    al.add(restatus);//单据状态
                    al.add(remark);//备注
                    al.add(contractnum);//合同号
                    al.add(wahman);//制单
                    al.add(rewahnum);//验收仓库ID
                    al.add(wahnam);//验收仓库名称
                    al.add(stfnam);//验收库管 
                    al.add(gesnam);//供应商名称 

                    al.add(gesnum);//供应商代码
                    al.add(strprint);//是否打印

                    arraylist.add(al);
                }
                count++;
            }
            hm.put("Record", arraylist);
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "getAllSelloutdepoth", "SelloutdepotBean--->getAllSelloutdepoth():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->getAllSelloutdepoth():关闭数据库失败" + e.getMessage());
            }
        }
        return hm;
    }

    /**
     * 方法说明：修改出库单状态是否确认入账
     * @param selloutdnum 出库单凭证号
     * @param status 出库单状态
     */
    public boolean setSelloutdepotStatus(String selloutdnum, String status) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean updflg = true;
        try {
            dbManipulation = new DBManipulation1("usr");
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            if (!selloutdnum.equals("")) {
                if (status == null) {
                    status = "";
                } else {
                    status = status.trim();
                }
                status = Utils.pasteStr(status);
                selloutdnum = Utils.pasteStr(selloutdnum);
                strSql = "update DBA.tbs_selloutdepoth set c_status='" + status + "'"
                        + " where isnull(c_selloutdnum,'')='" + selloutdnum + "'";
                updflg = dbManipulation.execUpdate(strSql);
                if (updflg && status.equals("2")) { //审核入账时间
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String datetime = sdf.format(date);
                    Timestamp date_v = Timestamp.valueOf(datetime);
                    strSql = "update DBA.tbs_selloutdepoth set c_issdat='" + date_v + "' where isnull(c_selloutdnum,'')='" + selloutdnum + "'";
                    updflg = dbManipulation.execUpdate(strSql);
                }
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "setSelloutdepotStatus", "SelloutdepotBean--->setSelloutdepotStatus():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->setSelloutdepotStatus():关闭数据库失败" + e.getMessage());
            }
        }
        return updflg;
    }

	/**
     * 方法说明：检查出库单是否存在
     *
     * @param selloutdnum 出库单号
     */
    public boolean chkCanSelnumExistOrNot(String selloutdnum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList(); //临时链接
        boolean existflag = false;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (selloutdnum == null) {
                selloutdnum = "";
            } else {
                selloutdnum = selloutdnum.trim();
            }
            selloutdnum = Utils.specialReal(selloutdnum);
            selloutdnum = Utils.pasteStr(selloutdnum);
            strSql = "select 1 from DBA.tbs_selloutdepoth  where isnull(c_selloutdnum,'')='" + selloutdnum + "' ";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                existflag = true;
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "chkCanSelnumExistOrNot", "SelloutdepotBean--->chkCanSelnumExistOrNot():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("SelloutdepotBean-->chkCanSelnumExistOrNot():关闭数据库失败" + e.getMessage());
            }
        }
        return existflag;
    }
}
