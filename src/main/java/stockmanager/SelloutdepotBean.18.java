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

/*
 * Sell-out depot routines that read sell-out detail rows, save a header and
 * its details with an update, and refresh the shipment out-status of related
 * shipments.
 */
public class SelloutdepotBean
{
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;

    private HashMap getOneSaleOutd(String dbURL, String selloutdnum, String[] colnum_sql)
    {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String colnum = "";
        int count = 0;
        String strSql = "";
        try
        {
            if ((dbURL != null) && (!dbURL.equals("")))
            {
                dbURL = dbURL.trim();
            }
            else dbURL = "DBA";
            dbManipulation = new DBManipulation1("usr", dbURL);

            String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");

            if (precision == null)  precision = "2";
            int precision1 = Integer.parseInt(precision);
            String qtydecd = optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
            if (qtydecd == null || qtydecd.trim().equals(""))
            {
                qtydecd = "2";
            }
            int qtydecd1 = Integer.parseInt(qtydecd.trim());
            if (colnum_sql != null)
            {
                for (int i = 0;i < colnum_sql.length;i++)
                {
                    colnum = colnum + colnum_sql[i] +",";
                }
            }
            if (colnum.lastIndexOf(",") != -1)
            {
                colnum = colnum.substring(0,colnum.lastIndexOf(","));
            }


             strSql = "select " + colnum + " from  " + dbURL +
                      ".tbs_selloutdepotd  where c_selloutdnum = '" +
                      Utils.pasteStr(selloutdnum) + "'";
             al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                ArrayList al_Tmp3 = new ArrayList();
                for (int i = 0; i < colnum_sql.length; i++) {
                    strTmp = al_Tmp2.get(i) ==
                             null ? "" : al_Tmp2.get(i).toString().trim();

                    if (colnum_sql[i].trim().equals("c_price") || colnum_sql[i].trim().equals("c_otherprice")) {

                        if (strTmp == null || strTmp.equals("") || strTmp.equals("OE-8"))
                            strTmp = "0.00";
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(precision1,
                                                   BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    }
                    else if (colnum_sql[i].trim().equals("c_costprice"))
                    {
                        // cost price is scaled with the quantity digits
                        if (strTmp == null || strTmp.equals("") || strTmp.equals("OE-8"))
                            strTmp = "0.00";
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(qtydecd1,
                                                   BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    }
                    else if (colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_amt")|| colnum_sql[i].trim().equals("c_cost"))
                    {
                      if (strTmp == null || strTmp.equals("") || strTmp.equals("OE-8"))
                          strTmp = "0.00";
                      strTmp = Utils.specialChar(strTmp);
                      BigDecimal bigqty = new BigDecimal(strTmp);
                      bigqty = bigqty.setScale(qtydecd1, BigDecimal.ROUND_HALF_DOWN);
                      al_Tmp3.add(bigqty);
                    }
                    else if ((colnum_sql[i].trim().equals("c_leavedate"))||(colnum_sql[i].trim().equals("c_shipdate")))
                    {
                       if (strTmp.substring(0, 10).equals("1900-01-01"))
                       {
                         al_Tmp3.add("");
                       }
                       else al_Tmp3.add(strTmp.substring(0, 10));

                    }
                    else
                    {
                      al_Tmp3.add(strTmp);
                    }
                }
                vct.add(al_Tmp3);
                count++;
            }
        }
        catch (Exception ex)
        {
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                         "getOneSaleOutd", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
        finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                }
            }
            catch (Exception e)
            {
            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }



    public void doSaveByUpd(String dbURL, String modNum, String c_billtype,selloutdepothBean selloutdepothbean, Vector vd) throws EJBException
    {
        String selloutdnum = "";
        String contractnum ="";
        //dbManipulation 对DB进行连接、增加、修改、删除、查询操作
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try
        {
            updOneSellOuth(dbURL, c_billtype, selloutdepothbean);
            selloutdnum = selloutdepothbean.getSelloutdnum();
            dbManipulation = new DBManipulation1("usr", dbURL);
            strSql = "delete from " + dbURL +
                     ".tbs_selloutdepotd where c_selloutdnum='" + Utils.pasteStr(selloutdnum) +"'";
            dbManipulation.execUpdate(strSql);
            addOneSellOutd(dbURL, modNum, selloutdnum, vd);
            updOneShipmentOutqty(dbURL, selloutdnum);
            updShipmentOutStatus(selloutdnum);
        }
        catch (Exception ex)
        {

        }
        finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                }
            }
            catch (Exception ex)
            {
            }
        }
    }



    private void updOneSellOuth(String dbURL, String c_billtype,
                                selloutdepothBean selloutdepothbean) throws EJBException
    {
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
        String strSql = "";
        try
        {
            dbManipulation = new DBManipulation1("usr", dbURL);

             selloutdnum = selloutdepothbean.getSelloutdnum();
            if (selloutdnum == null)  selloutdnum = "";
            else selloutdnum = selloutdnum.trim();
            selloutdnum = Utils.specialReal(selloutdnum);
            selloutdnum = Utils.pasteStr(selloutdnum);

            contractnum = selloutdepothbean.getContractnum();
            if (contractnum == null)  contractnum = "";
            else contractnum = contractnum.trim();

            contractnum = Utils.specialReal(contractnum);
            contractnum = Utils.pasteStr(contractnum);

            gesnum = selloutdepothbean.getGesnum();
            if (gesnum == null)  gesnum = "";
            else gesnum = gesnum.trim();
            gesnum = Utils.specialReal(gesnum);
            gesnum = Utils.pasteStr(gesnum);

            operator = selloutdepothbean.getOperator();
            if (operator == null)  operator = "";
            else operator = operator.trim();
            operator = Utils.specialReal(operator);
            operator = Utils.pasteStr(operator);

            operatdate = selloutdepothbean.getOperatdate();
            if (operatdate == null) { operatdate = ""; }
            else { operatdate = operatdate.trim(); }
            if (operatdate.length() > 10)
            {
                date_operatdate = Timestamp.valueOf(operatdate);
            }
            else if (operatdate.length() < 10)
            {
                date_operatdate = Timestamp.valueOf("1900-01-01 00:00:00.0");
            }
            else date_operatdate = Timestamp.valueOf(operatdate + " 00:00:00.0");

            makdat = selloutdepothbean.getMakdat();
            if (makdat == null)  makdat = "";
            else makdat = makdat.trim();
            if (makdat.length() > 10)
            {
                date_makdat = Timestamp.valueOf(makdat);
            }
            else if (makdat.length() < 10)
            {
                date_makdat = Timestamp.valueOf("1900-01-01 00:00:00.0");
            }
            else date_makdat = Timestamp.valueOf(makdat + " 00:00:00.0");


            amt = selloutdepothbean.getAmt();
            if (amt == null)  amt = "";
            else amt = amt.trim();
            amt = Utils.pasteStr(amt);

            billtype = c_billtype;
            if (billtype == null)  billtype = "";
            else billtype = billtype.trim();

            billtype = Utils.specialReal(billtype);
            billtype = Utils.pasteStr(billtype);

            status = selloutdepothbean.getStatus();
            if (status == null)  status = "";
            else status = status.trim();
            status = Utils.pasteStr(status);


            remark = selloutdepothbean.getRemark();
            if (remark == null)  remark = "";
            else remark = remark.trim();
            remark = Utils.specialReal(remark);
            remark = Utils.pasteStr(remark);


            balastatus = selloutdepothbean.getBalastatus();
            if (balastatus == null)  balastatus = "";
            else balastatus = balastatus.trim();
            balastatus = Utils.pasteStr(balastatus);


            compnum = selloutdepothbean.getCompnum();
            if (compnum == null)  compnum = "";
            else compnum = compnum.trim();
            compnum = Utils.specialReal(compnum);
            compnum = Utils.pasteStr(compnum);


            cursys = selloutdepothbean.getCursys();
            if (cursys == null)  cursys = "";
            else cursys = cursys.trim();
            cursys = Utils.pasteStr(cursys);


            exrate = selloutdepothbean.getExrate();
            if (exrate == null)  exrate = "";
            else exrate = exrate.trim();
            exrate = Utils.pasteStr(exrate);


            rmbamt = selloutdepothbean.getRmbamt();
            if (rmbamt == null)  rmbamt = "";
            else rmbamt = rmbamt.trim();


            BigDecimal bdc_rmbamt = new BigDecimal(rmbamt.equals("") ? "0" : rmbamt);

            wahnum = selloutdepothbean.getWahnum();
            if (wahnum == null)  wahnum = "";
            else wahnum = wahnum.trim();
            wahnum = Utils.specialReal(wahnum);
            wahnum = Utils.pasteStr(wahnum);

            fileName = selloutdepothbean.getFilename();
            if (fileName == null)   fileName = "";
            else fileName = fileName.trim();
            fileName = Utils.pasteStr(fileName);

            if ("".equals(operator))
            strSql = "update tbs_selloutdepoth set c_contractnum='" + contractnum +
                     "',c_gesnum='" + gesnum + "',c_operator='" + operator +
                     "',c_operatdate='" + date_operatdate + "',c_amt='" + amt +
                     "',c_billtype='" + billtype + "',c_recmrk='" + "O" +
                     "',c_balastatus='" + balastatus +
                     "',c_remark='" + remark  + "',c_makdat='" + date_makdat +
                     "',c_compnum='" + compnum + "',c_cursys='" + cursys +
                     "',c_exrate='" + exrate + "',c_rmbamt='" + bdc_rmbamt +
                     "',c_wahnum='" + wahnum  + "',c_filename='" + fileName +
                     "' where c_selloutdnum='" + selloutdnum + "'";
            else
            strSql = "update tbs_selloutdepoth set c_contractnum='" + contractnum +
                     "',c_gesnum='" + gesnum + "',c_operatdate='" + date_operatdate + "',c_amt='" + amt +
                     "',c_billtype='" + billtype + "',c_recmrk='" + "O" +
                     "',c_balastatus='" + balastatus +
                     "',c_remark='" + remark  + "',c_makdat='" + date_makdat +
                     "',c_compnum='" + compnum + "',c_cursys='" + cursys +
                     "',c_exrate='" + exrate + "',c_rmbamt='" + bdc_rmbamt +
                     "',c_wahnum='" + wahnum  + "',c_filename='" + fileName +
                     "' where c_selloutdnum='" + selloutdnum + "'";

            dbManipulation.execUpdate(strSql);
        }
        catch (Exception ex)
        {
            System.out.println("strSql:" + strSql);
            String error = codset.ExceptionHandle.exceptionHandle(3,
            ex.getMessage());
            log.writeLog("ERROR", "", "", "SelloutdepotBean",
                      "updOneSellOuth", ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                }
            }
            catch (Exception ex)
            {
                ;
            }
        }
    }


    public void updShipmentOutStatus(String selloutdnum )
    {
      DBManipulation1 dbManipulation = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      String strSql="";
      String strflag="";

      try
      {
        dbManipulation = new DBManipulation1("usr");
        selloutdnum = Utils.nullToSpace(selloutdnum);
        selloutdnum = Utils.pasteStr(selloutdnum);
        strSql = "select c_contractnum from tbs_selloutdepoth where c_selloutdnum = '"+ selloutdnum +"'";

        al_Tmp = dbManipulation.execSQL(strSql,1);
        if(al_Tmp!=null&&al_Tmp.size()>0){
            for(int i=0;i<al_Tmp.size();i++){
                al_Tmp2 = (ArrayList)al_Tmp.get(i);
                strflag = al_Tmp2.get(0).toString().trim();
                strSql = "select d.c_outstockqty,d.c_otherqty from tbt_shipmenth as h," +
                         "tbt_shipmentd as d where h.c_shipmentnum='" +
                         Utils.pasteStr(strflag) + "' " +
                         "and h.c_shipmentnum = d.c_shipmentnum";
                ArrayList al_Tmp3 = new ArrayList();
                ArrayList al_Tmp4 = new ArrayList();
                String outstockstatus = "2";//已完全出库

                al_Tmp3 = dbManipulation.execSQL(strSql,2);

                for(int j = 0;j<al_Tmp3.size();j++)
                {
                  al_Tmp4 = (ArrayList)al_Tmp3.get(j);
                  String outstockqty =
                      al_Tmp4.get(0) == null ? "0.0000":al_Tmp4.get(0).toString();
                  String otherqty =
                      al_Tmp4.get(1) == null ? "0.0000": al_Tmp4.get(1).toString();

                  if((Double.parseDouble(outstockqty) < Double.parseDouble(otherqty))){
                      outstockstatus = "1";//部分出库
                  }
                }

                strSql = "update tbt_shipmenth set c_outstockstatus='"+outstockstatus+"' where "
                         +"c_shipmentnum='"+Utils.pasteStr(strflag)+"' ";
                dbManipulation.execUpdate(strSql);
            }

        }
      }

      catch (Exception ex)
      {
          System.out.println("SelloutdepotBean-->updShipmentOutStatus-->strSql:" + strSql);
          log.writeLog("ERROR", "", "","SelloutdepotBean", "updShipmentOutStatus", ex.getMessage());
          String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
          throw new EJBException(error);
      }
      finally
      {
          try
          {
            dbManipulation.disConnect();
          }
          catch (Exception ex)
          {
            ;
          }
      }


	}

}
