package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {

    static Logger log = new Logger();

    public Vector getDrawOutstockdByDrawOutnum(String drawoutindnum) {
        DBManipulation1 dbManipulation = null;
        Vector vct = null;
        drawOutstockdBean drawoutstockd = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Iterator it = null;
        String strSql = "";
        String seqno = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String price = "";
        String qty = "";
        String disqty = "";
        String amt = "";
        String remark = "";

        if (drawoutindnum == null) drawoutindnum = "";
        else drawoutindnum = drawoutindnum.trim();

        drawoutindnum = Utils.pasteStr(drawoutindnum);
        try {
            dbManipulation = new DBManipulation1("usr");
            if (!drawoutindnum.equals("")) {
                vct = new Vector();
                strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  from tbs_drawoutdepotd where isnull(c_drawoutindnum,'')='"
                        + drawoutindnum + "'";
                al_Tmp = dbManipulation.execSQL(strSql, 10);
                it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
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
                    if ((al_Tmp2.get(5) == null) || (al_Tmp2.get(5).toString().trim().equals("")))
                        qty = "0";
                    else qty = al_Tmp2.get(5).toString().trim();
                    if (al_Tmp2.get(6) == null) remark = "";
                    else remark = al_Tmp2.get(6).toString().trim();
                    if ((al_Tmp2.get(7) == null) || (al_Tmp2.get(7).toString().trim().equals("")))
                        price = "0";
                    else price = al_Tmp2.get(7).toString().trim();
                    if ((al_Tmp2.get(8) == null) || (al_Tmp2.get(8).toString().trim().equals("")))
                        amt = "0";
                    else amt = al_Tmp2.get(8).toString().trim();
                    if ((al_Tmp2.get(9) == null) || (al_Tmp2.get(9).toString().trim().equals("")))
                        disqty = "0";
                    else disqty = al_Tmp2.get(9).toString().trim();
                    drawoutstockd = new drawOutstockdBean();
                    drawoutstockd.setSeqno(seqno);
                    drawoutstockd.setGoonum(goonum);
                    drawoutstockd.setGoonam(goonam);
                    drawoutstockd.setStandard(standard);
                    drawoutstockd.setUnit(unit);
                    drawoutstockd.setQty(qty);
                    drawoutstockd.setDrawqty(qty);
                    drawoutstockd.setDisqty(disqty);
                    drawoutstockd.setPrice(price);
                    drawoutstockd.setAmt(amt);
                    drawoutstockd.setRemark(remark);
                    vct.add(drawoutstockd);
                }
            }
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "DrawOutstockBean", "getDrawOutstockdByDrawOutnum", "DrawOutstockBean--->getDrawOutstockdByDrawOutnum():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            }
            catch (Exception ex) {
                System.out.println("DrawOutstockBean-->getDrawOutstockdByDrawOutnum():关闭数据库失败" + ex.getMessage());
            }
        }
        return vct;
    }

//boolean updOneDrawOutstock方法
//功能：更新领用单的表头和表体，并按状态更新库存及申领单已领数量
//output:　boolean

    public boolean updOneDrawOutstock(String drawoutindnum, String status, drawOutstockhBean drawoutstockh, Vector drawoutstockd, String type) {

        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String drawapplynum = "";
        String wahnum = "";
        String drawtype = "";

        boolean proflg = true; //删除原有表体后的标记
        boolean updflgh = true;
        boolean updflgd = true;
        boolean updflg = true;
        boolean updflg2 = true;


        try {
            dbManipulation = new DBManipulation1("usr");

            if (drawoutindnum == null) drawoutindnum = "";
            else drawoutindnum = drawoutindnum.trim();

            if (status == null) status = "";
            else status = status.trim();

            if (!drawoutindnum.equals("")) {

                //将领用单表头内容保存到表中
                if ((drawoutstockh != null) && !status.equals("0")) {
                    updflgh = updOneDrawOutstockh(drawoutindnum, drawoutstockh);
                }

                //将领用单表体内容保存到表中
                //1:先删除表中原有的表体
                strSql = "delete DBA.tbs_drawoutdepotd where isnull(c_drawoutindnum,'')='" + Utils.pasteStr(drawoutindnum) + "'";

                if (!status.equals("0"))
                    proflg = dbManipulation.execUpdate(strSql);

                if (drawoutstockd != null) {

                    if (drawoutstockh != null) {
                        drawapplynum = drawoutstockh.getDrawapplynum();
                        wahnum = drawoutstockh.getWahnum();

                        if (drawapplynum == null) drawapplynum = "";
                        if (wahnum == null) wahnum = "";
                    }

                    //2:添加新的保存到表中
                    if (!status.equals("0")) {
                        if ("O".equals(type)) {
                            addOneMachoutd(drawoutindnum, drawapplynum, drawoutstockd);
                        } else {
                            updflgd = addDrawOutstockd(drawoutindnum, drawapplynum, drawoutstockd);
                        }
                    }
                }
            }

            if (status.equals("2") && (drawoutstockd != null) && !wahnum.equals("")) {
                updflg = updDrawOutstockForStock(wahnum, drawoutstockd, "O");
            }

            //领用类型为"I"且状态为"0"时，更新申领单的已领数量
            drawtype = getDrawtypeByDrawoutindnum(drawoutindnum);
            if (drawtype == null) drawtype = "";
            else drawtype = drawtype.trim();
            if (drawtype.equals("I") && status.equals("0")) {
                Vector drawoutstockd_v = getDrawOutstockdByDrawOutnum(drawoutindnum);
                if (drawoutstockd_v != null && !drawapplynum.equals("")) {
                    updflg2 = updDrawOutDrawQty(drawapplynum, drawoutstockd_v, true);
                }

            }

            if (proflg && updflgh && updflgd && updflg && updflg2) return true;
            else
                return false;
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "DrawOutstockBean", "updOneDrawOutstock", "DrawOutstockBean--->updOneDrawOutstock():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            }
            catch (Exception ex) {
                System.out.println("DrawOutstockBean-->updOneDrawOutstock():关闭数据库失败" + ex.getMessage());
            }
        }
    }

//boolean updOneDrawOutstockh(String drawoutindnum,drawOutstockhBean drawoutstockh)方法
//功能：按领用单号更新tbs_drawoutdepoth表中的领用单表头
//output:　boolean型

    public boolean updOneDrawOutstockh(String drawoutindnum, drawOutstockhBean drawoutstockh) {

        DBManipulation1 dbManipulation = null;
        String manuordnum = "";
        String drawnam = "";
        String dptcod = "";
        String wahman = "";
        String wahnum = "";
        String recdat = "";
        String remark = "";
        String drawapplynum = "";
        String splnam = "";
        String drawkind = "";
        boolean updflg = false;

        String strSql = "";
        String sql = "";

        try {
            dbManipulation = new DBManipulation1("usr");

            if (drawoutindnum == null) drawoutindnum = "";
            else drawoutindnum = drawoutindnum.trim();
            drawoutindnum = Utils.pasteStr(drawoutindnum);

            if (!drawoutindnum.equals("") && drawoutstockh != null) {
                recdat = drawoutstockh.getRecdat();
                if ((recdat == null) || recdat.equals("")) recdat = "1900-01-01";
                else recdat = recdat.trim();
                recdat = Utils.pasteStr(recdat);

                drawapplynum = drawoutstockh.getDrawapplynum();
                if (drawapplynum == null) drawapplynum = "";
                else drawapplynum = drawapplynum.trim();
                drawapplynum = Utils.pasteStr(drawapplynum);

                wahnum = drawoutstockh.getWahnum();
                if (wahnum == null) wahnum = "";
                else wahnum = wahnum.trim();
                wahnum = Utils.pasteStr(wahnum);

                manuordnum = drawoutstockh.getManuordnum();
                if (manuordnum == null) manuordnum = "";
                else manuordnum = manuordnum.trim();
                manuordnum = Utils.pasteStr(manuordnum);

                wahman = drawoutstockh.getWahman();
                if (wahman == null) wahman = "";
                else wahman = wahman.trim();
                wahman = Utils.pasteStr(wahman);

                drawnam = drawoutstockh.getDrawnam();
                if (drawnam == null) drawnam = "";
                else drawnam = drawnam.trim();
                drawnam = Utils.pasteStr(drawnam);

                //按领用人查出所属部门
                if (!drawnam.equals("")) {
                    sql = "select c_dptnum FROM DBA.ta_stfcod where c_stfnum='" + drawnam + "'";
                    ArrayList arrlist = dbManipulation.execSQL(sql, 1);
                    ArrayList al = null;
                    Iterator it2 = arrlist.iterator();
                    if (it2.hasNext()) {
                        al = (ArrayList) it2.next();
                        dptcod = Utils.pasteStr(al.get(0).toString().trim());
                    }
                }

                remark = drawoutstockh.getRemark();
                if (remark == null) remark = "";
                else remark = remark.trim();
                remark = Utils.pasteStr(remark);

                splnam = drawoutstockh.getSplnam();
                if (splnam == null) splnam = "";
                else splnam = splnam.trim();
                splnam = Utils.pasteStr(splnam);

                drawkind = drawoutstockh.getDrawkind();
                if (drawkind == null) drawkind = "";
                else drawkind = drawkind.trim();
                drawkind = Utils.pasteStr(drawkind);

                //更新某张单的内容
                strSql = "update DBA.tbs_drawoutdepoth  set  " +
                        "c_recdat='" + recdat + "'," +
                        "c_drawapplynum='" + drawapplynum + "', " +
                        "c_wahnum='" + wahnum + "'," +
                        "c_manuordnum='" + manuordnum + "'," +
                        "c_drawnam='" + drawnam + "'," +
                        "c_wahman='" + wahman + "'," +
                        "c_drawkind='" + drawkind + "'," +
                        "c_remark='" + remark + "'," +
                        "c_splnam='" + splnam + "'," +
                        "c_dptcod='" + dptcod + "'" +
                        " where isnull(c_drawoutindnum,'')='" + drawoutindnum + "'";
                updflg = dbManipulation.execUpdate(strSql);

            }
            return updflg;
        }
        catch (Exception ex) {
            log.writeLog("ERROR", "", "", "DrawOutstockBean", "updOneDrawOutstockh", "DrawOutstockBean--->updOneDrawOutstockh():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            }
            catch (Exception ex) {
                System.out.println("DrawOutstockBean-->updOneDrawOutstockh():关闭数据库失败" + ex.getMessage());
            }
        }
    }

}
