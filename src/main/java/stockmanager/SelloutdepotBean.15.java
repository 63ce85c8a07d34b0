package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SelloutdepotBean {
    // 产生日志文件对象
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;

    public HashMap getshipmentd(HashMap hmpa) {
        String tenantID = (String )hmpa.get("tenantID");
        String shipmentnum = (String )hmpa.get("shipmentnum");
        String[] colnum_sql = (String[] )hmpa.get("colnum_sql");
        String orseqno = (String )hmpa.get("orseqno");
        if (orseqno == null)
            orseqno = "";
        String otherqty = (String )hmpa.get("otherqty");
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String colnum = "c_seqno,";
        int count = 0;
        String strSql = "";
        String instockcontrol = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);

            shipmentnum = Utils.nullToSpace(shipmentnum);
            // 单引号转义，防止拼接SQL时被注入
            if (shipmentnum != null)
                shipmentnum = shipmentnum.replace("'", "''");

            String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
            if (precision == null)
                precision = "2";
            int precision1 = Integer.parseInt(precision);

            String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if (qtydecd == null || qtydecd.trim().equals(""))
                qtydecd = "2";
            int qtydecd1 = Integer.parseInt(qtydecd.trim());

            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    if (colnum_sql[i].trim().equals("c_otherqty"))
                        colnum = colnum + "(isnull(c_otherqty,0)-isnull(c_outstockqty,0)) as otherqty,";
                    else if(colnum_sql[i].trim().equals("c_qty")) // 若是数量，则取剩余未分配数
                        colnum = colnum + "(isnull(c_qty,0)-isnull(c_outstockqty,0)) as qty,";
                    else if(colnum_sql[i].trim().equals("c_amt")) // 若是金额，则按未分配数计算
                        colnum = colnum + "Cast((isnull(otherqty,0))*isnull(c_otherprice,0) as float) as amt,";
                    else if(colnum_sql[i].trim().equals("c_pcs")) { // 若是箱数，计算出来的箱数包含小数时，小数部分进一
                    	 colnum = colnum + "Cast(if(isnull(c_packsize,0))=0 then '0' else if round((isnull(otherqty,0)/c_packsize),0) < isnull((isnull(otherqty,0)/c_packsize),0) then round((isnull(otherqty,0)/c_packsize),0)+1 else round((isnull(otherqty,0)/c_packsize),0) endif endif as int) as pcs,";
                    }
                    else {
                        if (!isColumnName(colnum_sql[i]))
                            throw new IllegalArgumentException("invalid column: " + colnum_sql[i]);
                        colnum = colnum + colnum_sql[i] + ",";
                    }
                }
            }

            if (colnum.lastIndexOf(",") != -1)
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            // 若原单号seqno不为空
            if (!"".equals(orseqno)) {
                String[] orseqnoVec = orseqno.split(",");
                orseqno = "";
                for (int i = 0; i < orseqnoVec.length; i++) {
                    String seqno = orseqnoVec[i].replace("'", "''");
                    if (orseqno.indexOf("'" + seqno + "'") == -1) {
                        orseqno += "'" + seqno + "',";
                    }
                }
                if (orseqno.endsWith(",")) {
                    orseqno = orseqno.substring(0, orseqno.length() - 1);
                }
                strSql = "select "+colnum+" from tbt_shipmentd "+
                " where c_shipmentnum = '"+shipmentnum+"' and isnull(c_otherqty,0) <> isnull(c_outstockqty,0)"+
                " and c_seqno not in ("+ orseqno +") ";
            } else {
                strSql = "select "+colnum+" from tbt_shipmentd  where c_shipmentnum = '"+shipmentnum+"' and isnull(c_otherqty,0) <> isnull(c_outstockqty,0)";
            }
            al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1); // 加1是因为后面要加上c_seqno

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp2 = (ArrayList )it.next();
                String strTmp = "";
                ArrayList al_Tmp3 = new ArrayList();
                al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());

                for (int i = 0; i < colnum_sql.length; i++) {
                    strTmp = al_Tmp2.get(i + 1) == null ? "" : al_Tmp2.get(i + 1).toString().trim();
                    if (colnum_sql[i].trim().equals("c_otherprice"))// 如果是单价则按价格精度处理
                    {
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    }
                    else if(colnum_sql[i].trim().equals("c_otherqty") || colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_packsize"))// 如果是包装量,数量则按数量精度处理
                    {
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigqty = new BigDecimal(strTmp);
                        bigqty = bigqty.setScale(qtydecd1, BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigqty);
                    }
                    else if (colnum_sql[i].trim().equals("c_leavedate") || colnum_sql[i].trim().equals("c_shipdate")) { // 改成yyyy-MM-dd格式
                        if (!"".equals(strTmp)) {
                            if (strTmp.substring(0, 10).equals("1900-01-01"))
                                al_Tmp3.add("");
                            else
                                al_Tmp3.add(strTmp.substring(0, 10));
                            }
                            else
                                al_Tmp3.add("");
                    } else
                        al_Tmp3.add(strTmp);
                }
                vct.add(al_Tmp3);
                count++;
            }

        } catch (Exception ex) {
            System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "getshipmentd", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    private static boolean isColumnName(String name) {
        return name != null && name.trim().matches("[A-Za-z_][A-Za-z0-9_.]*");
    }

    

    public String isExistSelloutnum(String tenantID, String selloutnum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        try {
            if (tenantID == null)
                tenantID = "";
            tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (selloutnum != null)
                selloutnum = selloutnum.trim().replace("'", "''");
            strSql = "select 1 from tbs_selloutdepoth where c_selloutdnum='" + selloutnum + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            for (Iterator it = (Iterator )al_Tmp.iterator(); it.hasNext();) {
                return "Y";
            }
        } catch (Exception ex) {
            System.out.println("strSql:" + strSql);
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "isExistSelloutnum", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return "N";
    }

    public void doSaveByDoAdd(String dbURL, String modNum, String c_billtype, selloutdepothBean selloutdepothbean, Vector vd) 
    throws EJBException {
        String selloutdnum = "";
        try {
            addOneSellOuth(dbURL, c_billtype, selloutdepothbean);
            selloutdnum = selloutdepothbean.getSelloutdnum();
            addOneSellOutd(dbURL, modNum, selloutdnum, vd);
            updOneShipmentOutqty(dbURL, selloutdnum);// 更新已分配数量
            updShipmentOutStatus(selloutdnum);// 更新发货通知单分配状态
        } catch (Exception e) {
        }
    }

    private void addOneSellOuth(String dbURL, String c_billtype, selloutdepothBean selloutdepothbean) 
    throws EJBException {
        DBManipulation1 dbManipulation = null;
        String selloutdnum = null;
        String contractnum = null;
        String gesnum = null;
        String operator = null;
        String operatdate = null;
        Timestamp date_operatdate = null;
        String makdat = null;
        Timestamp date_makdat = null;
        String amt = null;
        String billtype = null;
        String status = null;
        String remark = null;
        String balastatus = null;
        String compnum = null;
        String cursys = null;
        String exrate = null;
        String rmbamt = null;
        String wahnum = null;
        String fileName = "";
        String salesperson = "";
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr", dbURL);

            selloutdnum = selloutdepothbean.getSelloutdnum();
            if (selloutdnum == null)
                selloutdnum = "";
            else
                selloutdnum = selloutdnum.trim();
            selloutdnum = Utils.specialReal(selloutdnum);
            selloutdnum = Utils.pasteStr(selloutdnum);

            contractnum = selloutdepothbean.getContractnum();
            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
            contractnum = Utils.specialReal(contractnum);
            contractnum = Utils.pasteStr(contractnum);

            gesnum = selloutdepothbean.getGesnum();
            if (gesnum == null)
                gesnum = "";
            else
                gesnum = gesnum.trim();
            gesnum = Utils.specialReal(gesnum);
            gesnum = Utils.pasteStr(gesnum);

            operator = selloutdepothbean.getOperator();
            if (operator == null)
                operator = "";
            else
                operator = operator.trim();
            operator = Utils.specialReal(operator);
            operator = Utils.pasteStr(operator);

            operatdate = selloutdepothbean.getOperatdate();
            if (operatdate == null)
                operatdate = "";
            else
                operatdate = operatdate.trim();
            if (operatdate.length() > 10)
                date_operatdate = java.sql.Timestamp.valueOf(operatdate);
            else if (operatdate.length() < 10)
                date_operatdate = java.sql.Timestamp.valueOf("1900-01-01 00:00:00.0");
            else
                date_operatdate = java.sql.Timestamp.valueOf(operatdate + " 00:00:00.0");

            makdat = selloutdepothbean.getMakdat();
            if (makdat == null)
                makdat = "";
            else
                makdat = makdat.trim();
            if (makdat.length() > 10)
                date_makdat = java.sql.Timestamp.valueOf(makdat);
            else if (makdat.length() < 10)
                date_makdat = java.sql.Timestamp.valueOf("1900-01-01 00:00:00.0");
            else
                date_makdat = java.sql.Timestamp.valueOf(makdat + " 00:00:00.0");

            amt = selloutdepothbean.getAmt();
            if (amt == null)
                amt = "";
            else
                amt = amt.trim();
            amt = Utils.pasteStr(amt);

            billtype = c_billtype;// 单据类型
            if (billtype == null)
                billtype = "";
            else
                billtype = billtype.trim();
            billtype = Utils.specialReal(billtype);
            billtype = Utils.pasteStr(billtype);

            status = selloutdepothbean.getStatus();// 状态
            if (status == null)
                status = "";
            else
                status = status.trim();

            remark = selloutdepothbean.getRemark();
            if (remark == null)
                remark = "";
            else
                remark = remark.trim();
            remark = Utils.specialReal(remark);
            remark = Utils.pasteStr(remark);

            balastatus = selloutdepothbean.getBalastatus();
            if (balastatus == null)
                balastatus = "";
            else
                balastatus = balastatus.trim();
            balastatus = Utils.pasteStr(balastatus);

            compnum = selloutdepothbean.getCompnum();
            if (compnum == null)
                compnum = "";
            else
                compnum = compnum.trim();
            compnum = Utils.specialReal(compnum);
            compnum = Utils.pasteStr(compnum);

            salesperson = selloutdepothbean.getSalesperson();
            if (salesperson == null)
                salesperson = "";
            else
                salesperson = salesperson.trim();
            salesperson = Utils.specialReal(salesperson);
            salesperson = Utils.pasteStr(salesperson);

            cursys = selloutdepothbean.getCursys();
            if (cursys == null)
                cursys = "";
            else
                cursys = cursys.trim();
            cursys = Utils.pasteStr(cursys);

            exrate = selloutdepothbean.getExrate();
            if (exrate == null)
                exrate = "";
            else
                exrate = exrate.trim();
            exrate = Utils.pasteStr(exrate);

            rmbamt = selloutdepothbean.getRmbamt();
            if (rmbamt == null)
                rmbamt = "";
            else
                rmbamt = rmbamt.trim();
            BigDecimal bdc_rmbamt = new BigDecimal(rmbamt.equals("") ? "0" : rmbamt);

            wahnum = selloutdepothbean.getWahnum();// 仓库编号
            if (wahnum == null)
                wahnum = "";
            else
                wahnum = wahnum.trim();
            wahnum = Utils.specialReal(wahnum);
            wahnum = Utils.pasteStr(wahnum);

            // 文件上传信息
            fileName = selloutdepothbean.getFilename();
            if (fileName == null)
                fileName = "";
            else
                fileName = fileName.trim();
            fileName = Utils.pasteStr(fileName);

            strSql = "insert tbs_selloutdepoth " +
                    "(c_selloutdnum," +
                    "c_contractnum," +
                    "c_gesnum," +
                    "c_operator," +
                    "c_operatdate," +
                    "c_amt," +
                    "c_billtype," +
                    "c_recmrk," +
                    "c_balastatus," +
                    "c_status," +
                    "c_remark," +
                    "c_makdat," +
                    "c_compnum," +
                    "c_cursys," +
                    "c_exrate," +
                    "c_rmbamt," +
                    "c_wahnum," +
                    "c_filename," +
                    "c_salesperson" +
                    ") values(" + "'" + selloutdnum + "'," + "'" + contractnum + "'," + "'" + gesnum + "'," +
                    "'" + operator + "'," + "'" + date_operatdate + "'," + "'" + amt + "'," + "'" + billtype +
                    "'," + "'" + "O" + "'," + "'" + balastatus + "'," + "'" + "1" + "'," +
                    "'" + remark + "'," + "'" + date_makdat + "'," + "'" + compnum + "'," + "'" + cursys + "'," +
                    "'" + exrate + "'," + "'" + bdc_rmbamt + "'," + "'" + wahnum + "'," + "'" + fileName + "'," +
                    "'" + salesperson + "'" + ")";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            System.out.println("strSql:" + strSql);
            String error = codset.ExceptionHandle.exceptionHandle(3, ex
                    .getMessage());
            log.writeLog("ERROR", "", "", "SelloutdepotBean", "addOneSellOuth", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    }

}
