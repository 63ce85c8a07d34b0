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
    static Logger log = new Logger();
    private UsrPrmSesEJBBean usrPrmSesEJB = null; 
    private String tenantID = "";



    /**
     * get Selloutdepot
     * @param selloutdnum as query condition
     * @param operator as query condition
     * @param gesnum as query condition
     * @param wahnum as query condition
     * @param goods as query condition
     * @param contractnum as query condition
     * @param recmrk as query condition
     * @param bdate as query condition
     * @param edate as query condition
     * @param pageCount
     * @param pageIndex
     * @param usrid
     */
    public HashMap searchAllSelloutdepot(String selloutdnum, String bdate, String edate,
                                         String operator, String gesnum, String wahnum, String goods,
                                         String contractnum, String recmrk, int pageCount,
                                         int pageIndex, String usrid) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm = null;
        String strstfinfo = "";
        String prmflg = "";
        String stfcod = "";
        String stfnam2 = "";
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        int count = 0;
        String strsql = "";
        String strSelloutdnum = "";
        String strOperator = "";
        String strGesnum = "";
        String strWahnum = "";
        String strGoods = "";
        String strContractnum = "";
        String strRecmrk = "";
        //以下为要返回给页面的数据
        String recontractnum = "";
        String regesnum = "";
        String reissdat = "";
        String restfnam = "";
        String rewahman = "";
        String rewahnum = "";
        String reremark = "";
        String reoperatdate = "";
        String restatus = "";
        String reselloutdnum = "";
        String rewahnam = "";
        String reoperatornam = "";
        String regesnam = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String qty = "";
        String remark = "";
        String amt = "";
        String price = "";
        String fittflg = "";
        String balaamt = "";     //余额
        String balastatus = "";   //余额状况，未收款，部分收款，货款收清
        String disqty = "";       //已发货数量
        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            String datetime1 = "";
            String datetimebefor = "";
            if ("B".equals(bdate) || "E".equals(edate)) {
                java.util.Date date = new java.util.Date();
                java.sql.Timestamp datetimenew = new java.sql.Timestamp(date.
                        getTime());
                datetime1 = datetimenew.toString();
                datetime1 = datetime1.substring(0, 10);
                long end = date.getTime();
                long now = end;
                java.util.Date dates = new java.util.Date(now -
                        30 * 24 * 60 * 60 * 1000l);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                datetimebefor = ffs.format(dates);
                bdate = datetimebefor;
                edate = datetime1;
            }
            /**
             * bdate,edate,选择一个月的日期时的格式调整
             */
            if (bdate != null && !bdate.equals("")) {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if ( (byear % 4 == 0 && byear %
                                100 != 0) || (byear % 400 == 0)) {
                    System.out.println(
                            "SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else {
                    if (bdate.trim().substring(5, 7).trim().equals("02") &&
                        bdate.trim().substring(8, 10).trim().equals("29"))
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                }
                tbdate = bdate.trim().replace("'", "''") + " 00:00:00.000";
            }
            else
                tbdate = "1900-01-01";
            if (edate != null && !edate.equals("")) {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ( (eyear % 4 == 0 && eyear %
                                100 != 0) || (eyear % 400 == 0)) {
                    System.out.println(
                            "SelloutdepotBean:searchAllSelloutdepot()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else {
                    if (edate.trim().substring(5, 7).trim().equals("02") &&
                        edate.trim().substring(8, 10).trim().equals("29"))
                        edate = edate.trim().substring(0, 8).trim() + "28";
                }
                tedate = edate.trim().replace("'", "''") + " 23:59:59.000";
            }
            else
                tedate = "3000-01-01";
            /**
             * getting user's permission information
             * of the user who have login information.
             */
            if (usrid == null)
                usrid = "";
            else
                usrid = usrid.trim();
            vectorModprm = usrPrmSesEJB.getModprm(usrid, "Sellout", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0) {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg != null && !prmflg.equals(""))
                    prmflg = prmflg.trim();
                else
                    prmflg = "F";
            }
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0) {
                if (stfinf.get(0) == null)
                    stfnam2 = "";
                else
                    stfnam2 = stfinf.get(0).toString().trim();
                if (stfinf.get(1) == null)
                    stfcod = "";
                else
                    stfcod = stfinf.get(1).toString().trim();
            }
           // restricted permission: only the user's own warehouses or own documents
           if(prmflg.equals("F")){
               strstfinfo=" and (isnull(ch.c_wahnum,'')=any(select c_wahnum from "
                       +"tba_wahset where isnull(c_dir,'')"+"='"+stfnam2.replace("'", "''")+"') or isnull(ch.c_operator"
                       +",'')='"+stfcod.replace("'", "''")+"') ";
           }




            /**
             * get selloutdnum
             */
            if (selloutdnum == null)
                selloutdnum = "";
            else
                selloutdnum = selloutdnum.trim();
            selloutdnum = Utils.pasteStr(selloutdnum);
            selloutdnum = Utils.specCharInSQL(selloutdnum);
            if (selloutdnum.equals(""))
                strSelloutdnum = "";
            else
                strSelloutdnum = " and isnull(ch.c_selloutdnum,'') like '%" + selloutdnum + "%' ";

            /**
              * get wahnum
              */
            if (wahnum == null)
                wahnum = "";
            else
                wahnum = wahnum.trim();
            wahnum = Utils.pasteStr(wahnum);
            wahnum = Utils.specCharInSQL(wahnum);
            if (wahnum.equals(""))
                strWahnum = "";
            else
                strWahnum = " and (isnull(ch.c_wahnum,'')='" +
                            wahnum + "') ";

            /**
             * get contractnum
             */
            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
            contractnum = Utils.pasteStr(contractnum);
            contractnum = Utils.specCharInSQL(contractnum);
            if (contractnum.equals(""))
                strContractnum = "";
            else
                strContractnum = " and isnull(ch.c_contractnum,'') like '%" +
                                 contractnum + "%' ";
            /**
             * get operator
             */
            if (operator == null)
                operator = "";
            else
                operator = operator.trim();
            operator = Utils.pasteStr(operator);
            operator = Utils.specCharInSQL(operator);
            /**
             * get gesnum
             */
            if (gesnum == null)
                gesnum = "";
            else
                gesnum = gesnum.trim();
            gesnum = Utils.pasteStr(gesnum);
            gesnum = Utils.specCharInSQL(gesnum);
            if (gesnum.equals(""))
                strGesnum = "";
            else
                strGesnum = " and isnull(ch.c_gesnum,'') in (select gs.c_gesnum from "+
                        "tba_gescod as gs where gs."+
                            "c_gesnam like '%" + gesnum+"%') ";
            /**
             * get recmrk
             */
            if (recmrk == null)
                recmrk = "";
            else
                recmrk = recmrk.trim();
            recmrk = Utils.pasteStr(recmrk);
            recmrk = Utils.specCharInSQL(recmrk);
            if (recmrk.equals(""))
               strRecmrk = "";
            else
                strRecmrk = " and isnull(ch.c_recmrk,'')='" + recmrk +
                            "' ";
            /**
                 * get name of goods
                 */
            if (goods == null)
                goods = "";
            else
                goods = goods.trim();
            goods = Utils.pasteStr(goods);
            goods = Utils.specCharInSQL(goods);
            if (goods.equals("")) {
                // outer join: keep headers without detail rows
                strGoods = " and ch.c_selloutdnum *= isnull(cd.c_selloutdnum,'')";

            }
            else
                strGoods = " and ch.c_selloutdnum = isnull(cd."
                        +"c_selloutdnum,'') and " +
                           "(lower(isnull(cd.c_goonam,'')) like lower('%" + goods + "%') " +
                           " or lower(isnull(cd.c_goonum,'')) like lower('%" + goods + "%') " +
                           " or lower(isnull(cd.c_standard,'')) like lower('%" + goods + "%')) ";

            strSql = "select ch.c_selloutdnum,"
                     + "substring(ch.c_operatdate,1,10),"
                     + "ch.c_operator,"
                     + "(select s.c_stfnam"
                     + " from ta_stfcod as s"
                     + " where s.c_stfnum = ch.c_operator"
                     + ") as operatorman,"
                    //验收日期
                     + "substring(ch.c_issdat,1,10),"
                     //状态
                     + "ch.c_status,"
                     //备注
                     + "ch.c_remark,"
                     //合同编码
                     + "ch.c_contractnum,"
                     //分管领导
                     + "ch.c_wahman,"
                     //仓库
                     + "ch.c_wahnum,"
                     + "(select wt.c_wahnam from "
                     + "tba_wahset as wt"
                     + " where ch.c_wahnum = wt.c_wahnum) as wahnam,"
                    //经手人
                    + "ch.c_stfnam,"
                     //客户
                    + "(select gs.c_gesnam from "
                    + "tba_gescod as gs"
                    + " where gs.c_gesnum = ch.c_gesnum"
                    + ") as c_gesnam,"
                    + "ch.c_gesnum,"
                    //商品名称
                    + "cd.c_goonum,"
                    + "cd.c_goonam,"
                    + "cd.c_standard,"
                    + "cd.c_unit,"
                    + "cd.c_qty,"
                    + "cd.c_remark,"
                    + "cd.c_amt,"
                    + "cd.c_price,"
                    + "cd.c_fittflg,"
                    + "ch.c_balaamt,"
                    + "ch.c_balastatus,"
                    + "cd.c_disqty"
                    + "  from DBA.tbs_selloutdepoth as ch , "
                    + "DBA.tbs_selloutdepotd as cd"
                    + " where ch.c_issdat"
                    + " between '" + tbdate + "' and '" + tedate + "' "
                    + strSelloutdnum
                    + strOperator
                    + strGesnum
                    + strWahnum
                    + strGoods
                    + strstfinfo
                    + strContractnum
                    + strRecmrk
                    + "order by ch."
                    + "c_operatdate"
                    + " desc , "
                    + "ch."
                    + "c_selloutdnum"
                    + " desc";
            al_Tmp = dbManipulation.execSQL(strSql,26);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();

                if (count >= pageCount * (pageIndex - 1) &&
                    count < pageCount * pageIndex) {
                    //销售单编号
                    if (al_Tmp2.get(0) == null)
                        reselloutdnum = "";
                    else
                        reselloutdnum = al_Tmp2.get(0).toString().trim();
                    //日期
                    if (al_Tmp2.get(1) == null
                        || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                        reoperatdate = "";
                    else
                        reoperatdate = al_Tmp2.get(1).toString().trim();
                    //操作员
                    if (al_Tmp2.get(3) == null)
                        reoperatornam = "";
                    else
                        reoperatornam = al_Tmp2.get(3).toString().trim();
                    //发货日期
                    if (al_Tmp2.get(4) == null
                        || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
                        reissdat = "";
                    else
                        reissdat = al_Tmp2.get(4).toString().trim();
                     //状态
                    if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("")){
                    	restatus = "录入";
                    }else{
                    	switch(Integer.parseInt(al_Tmp2.get(5).toString().trim())){
                    		case 0: restatus = "作废";
                    				break;
                    		case 1: restatus = "录入";
                    				break;
                    		case 2: restatus = "确认";
                    				break;
                			default: restatus = "录入";
                					 break;
                    	}
                    }
                	//备注
                    if (al_Tmp2.get(6) == null)
                        reremark = "";
                    else
                        reremark = al_Tmp2.get(6).toString().trim();
                    //合同编号
                    if (al_Tmp2.get(7) == null)
                        recontractnum = "";
                    else
                        recontractnum = al_Tmp2.get(7).toString().trim();
                    //分管领导
                     if (al_Tmp2.get(8) == null)
                        rewahman = "";
                    else
                        rewahman = al_Tmp2.get(8).toString().trim();
                    //仓库编号
                    if (al_Tmp2.get(9) == null)
                        rewahnum = "";
                    else
                        rewahnum = al_Tmp2.get(9).toString().trim();
                    //仓库名称
                    if (al_Tmp2.get(10) == null)
                        rewahnam = "";
                    else
                        rewahnam = al_Tmp2.get(10).toString().trim();
                    //操作员名称
                    if (al_Tmp2.get(11) == null)
                        restfnam = "";
                    else
                        restfnam = al_Tmp2.get(11).toString().trim();
                    //客户名称
                    if (al_Tmp2.get(12) == null)
                        regesnam = "";
                    else
                        regesnam = al_Tmp2.get(12).toString().trim();
                    //客户编号
                    if (al_Tmp2.get(13) == null)
                        regesnum = "";
                    else
                        regesnum = al_Tmp2.get(13).toString().trim();
                    //商品编号
                    if (al_Tmp2.get(14) == null)
                        goonum = "";
                    else
                        goonum = al_Tmp2.get(14).toString().trim();
                    //商品名称
                    if (al_Tmp2.get(15) == null)
                        goonam = "";
                    else
                        goonam = al_Tmp2.get(15).toString().trim();
                    //规格
                    if (al_Tmp2.get(16) == null)
                        standard = "";
                    else
                        standard = al_Tmp2.get(16).toString().trim();
                    // 单位
                    if (al_Tmp2.get(17) == null)
                        unit = "";
                    else
                        unit = al_Tmp2.get(17).toString().trim();
                    //数量
                    if (al_Tmp2.get(18) == null)
                        qty = "";
                    else
                        qty = al_Tmp2.get(18).toString().trim();
                    //备注
                    if (al_Tmp2.get(19) == null)
                        remark = "";
                    else
                        remark = al_Tmp2.get(19).toString().trim();
                    //金额
                    if (al_Tmp2.get(20) == null)
                        amt = "";
                    else
                        amt = al_Tmp2.get(20).toString().trim();
                    //单价
                    if (al_Tmp2.get(21) == null)
                        price = "";
                    else
                        price = al_Tmp2.get(21).toString().trim();
                    //配件
                    if (al_Tmp2.get(22) == null)
                        fittflg = "";
                    else
                        fittflg = al_Tmp2.get(22).toString().trim();
                    if(fittflg.equals("Y")){
                        fittflg = "缺少的配件";
                      }else{
                        fittflg = "";
                      }
                    //剩余款
                    if (al_Tmp2.get(23) == null)
                        balaamt = "";
                    else
                        balaamt = al_Tmp2.get(23).toString().trim();
                    if (balaamt.equals(""))
                        balaamt = amt;
                    //余额状况，未收款，部分收款，货款收清
                    if(al_Tmp2.get(24) == null || al_Tmp2.get(24).toString().trim().equals("")){
                    	balastatus = "未回款";
                    }else{
                    	switch(Integer.parseInt(al_Tmp2.get(24).toString().trim())){
                    		case 0:balastatus = "未回款";
                    		       break;
                    		case 1:balastatus = "部分回款";
                    		       break;
                    		case 2:balastatus = "已回款";
                    		       break;
                            default: balastatus = "未回款";
                                     break;
                    	}
                    }
                    //已发货数量
                     if (al_Tmp2.get(25) == null)
                        disqty = "";
                    else
                        disqty = al_Tmp2.get(25).toString().trim();
                    al.add(reselloutdnum);
                    al.add(reoperatdate);
                    al.add(reoperatornam);
                    al.add(reissdat);
                    al.add(restatus);
                    al.add(reremark);
                    al.add(recontractnum);
                    al.add(rewahman);
                    al.add(rewahnum);
                    al.add(rewahnam);
                    al.add(restfnam);
                    al.add(regesnam);
                    al.add(regesnum);
                    al.add(goonum);
                    al.add(goonam);
                    al.add(standard);
                    al.add(unit);
                    al.add(qty);
                    al.add(remark);
                    al.add(amt);
                    al.add(price);
                    al.add(fittflg);
                    al.add(balaamt);
                    al.add(balastatus);
                    al.add(disqty);
                    arraylist.add(al);
                }

                count++;
            }
            hm.put("Record", arraylist);
            return hm;
        }
        catch (Exception ex) {
           log.writeLog("ERROR", "", "", "SelloutdepotBean", "searchAllSelloutdepot",
    			"SelloutdepotBean--->searchAllSelloutdepot():异常--->strSql=" + strSql);
           throw new EJBException(ex.getMessage());
        }
        finally {
            try {
                dbManipulation.disConnect();
            }
            catch (Exception e) {
                System.out.println("SelloutdepotBean-->searchAllSelloutdepot():关闭数据库失败" + e.getMessage());
            }
        }
    }




}
