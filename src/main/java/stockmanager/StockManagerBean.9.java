package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class StockManagerBean
{
    static Logger log = new Logger();
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;

    public HashMap queryStockinventory(String goonam, String wahnum, String inventorynum, String qryarea, int pageCount, int pageIndex)
    {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        if(wahnum == null)
            wahnum = "";
        else
            wahnum = wahnum.trim();
        if(qryarea == null)
            qryarea = "";
        else
            qryarea = qryarea.trim();
        if(inventorynum == null)
            inventorynum = "";
        else
            inventorynum = inventorynum.trim();
        String s_where = "";
        if(!inventorynum.equals(""))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and std.c_inventorynum='").append(inventorynum.replace("'", "''")).append("'").toString();
        if(!wahnum.equals(""))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and std.c_wahnum='").append(wahnum.replace("'", "''")).append("'").toString();
        // qryarea picks the profit/loss filter on c_plqty: "0" is any non-zero difference, "1" is
        // surplus only, "2" is shortage only. Any other value, including empty, adds no filter.
        if(qryarea.equals("0"))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and not std.c_plqty=0").toString();
        else
        if(qryarea.equals("1"))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and std.c_plqty>0").toString();
        else
        if(qryarea.equals("2"))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and std.c_plqty<0").toString();
        // Unlike the other filters, goonam is not null-checked before this line. A null here
        // throws before the try block, so callers must pass "" for no name filter.
        if(!goonam.equals(""))
            s_where = (new StringBuilder(String.valueOf(s_where))).append(" and gd.c_goonam like '%").append(goonam.replace("'", "''")).append("%'").toString();
        Iterator it;
        try
        {
            dbManipulation = new DBManipulation1("usr");
            // Only inventories with header status '2' are listed. The join ties each detail line
            // to its header and to its goods record.
            if(!s_where.equals(""))
                strSql = (new StringBuilder("select std.c_goonum,gd.c_goonam,std.c_standard,std.c_color,gd.c_ex14,gd.c_ex15,gd.c_ex17,gd.c_ex19,std.c_unit,std.c_plqty,std.c_plamt,std.c_qty,std.c_amt,std.c_wahnum,std.c_price from DBA.tbs_stockinventoryd as std,DBA.tba_goocod as gd,DBA.tbs_stockinventoryh as sth where (sth.c_status='2' and std.c_inventorynum=sth.c_inventorynum and std.c_goonum=gd.c_goonum")).append(s_where).append(")").toString();
            System.out.println((new StringBuilder("strSql getStockinventoryd:")).append(strSql).toString());
            // 15 is the number of selected columns and must match the select list.
            al_Tmp = dbManipulation.execSQL(strSql, 15);
            // The for-update clause runs after the body, so each row is assigned and then
            // appended. The rows are copied into arraylist in query order.
            for(it = al_Tmp.iterator(); it.hasNext(); arraylist.add(al_Tmp2))
                al_Tmp2 = (ArrayList)it.next();

            hm.put("Record", arraylist);
        }
        catch(Exception ex)
        {
            log.writeLog("ERROR", "", "", "Stockinventory", "queryStockinventory", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            System.out.println((new StringBuilder("Stockinventory-->queryStockinventory:")).append(error).toString());
        }
        finally
        {
            try
            {
                // If the constructor failed, dbManipulation is still null. The resulting exception
                // is swallowed here.
                dbManipulation.disConnect();
            }
            catch(Exception exception) { }
        }
        // After a failure the map has no "Record" key, so callers get null for it rather than an
        // empty list.
        return hm;
    }

    private HashMap stockqryhprint()
    {
        HashMap hm = new HashMap();
        String strcolumns = "";
        String strSql = "";
        try
        {
            ArrayList al = new ArrayList();
            strcolumns = "";
            hm.put("Record", al);
            hm.put("columns", strcolumns);
        }
        catch(Exception e)
        {
            log.writeLog("ERROR", "", "", "Stockinventory", "stockqryhprint", (new StringBuilder("Stockinventory--->stockInventoryhprint():\u5F02\u5E38--->strSql=")).append(strSql).toString());
            throw new EJBException(e.getMessage());
        }
       return hm;
    }

    public HashMap stockqryprint(String wahnum, String goonum, String goonam, String limit, String disqty, int pageCount, int pageIndex, 
            String strorder, String colid, String splnam, String clsnum, String clsnam, String vtopRadio, String vremark, String type, 
            String prUIDs, String ckArr)
    {
        return stockqryprint(wahnum, goonum, goonam, limit, disqty, pageCount, pageIndex, strorder, colid, splnam, clsnum, clsnam, vtopRadio, vremark, type, 
                prUIDs, ckArr, "");
    }

    public HashMap stockqryprint(String wahnum, String goonum, String goonam, String limit, String disqty, int pageCount, int pageIndex, 
            String strorder, String colid, String splnam, String clsnum, String clsnam, String vtopRadio, String vremark, String type, 
            String prUIDs, String ckArr, String searchCust)
    {

        ArrayList vct = new ArrayList();
        ArrayList vct2 = new ArrayList();
        HashMap hm = new HashMap();
        stockqryhprint();
        int c_goonum = -1;
        int c_gooimg = -1;
        try
        {
             ArrayList arrayCol = new ArrayList();
            // Each returned row describes one visible column. Element 11 is its table number and
            // element 12 its column number.
            arrayCol = modSes.getColPrpViaModNum("", "G0397_edit", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
            String tblnum[] = new String[arrayCol.size()];
            String colnum[] = new String[arrayCol.size()];
            String c_tblnum = "";
            String c_colnum = "";
            for(int i = 0; i < arrayCol.size(); i++)
            {
                c_tblnum = ((ArrayList)arrayCol.get(i)).get(11) != null ? ((ArrayList)arrayCol.get(i)).get(11).toString().trim() : "";
                c_colnum = ((ArrayList)arrayCol.get(i)).get(12) != null ? ((ArrayList)arrayCol.get(i)).get(12).toString().trim() : "";
                tblnum[i] = c_tblnum;
                colnum[i] = c_colnum;
                // c_goonum and c_gooimg keep the display positions of those columns. They stay -1
                // when the column is not shown, and the row loop below checks that before reading
                // them.
                if("c_goonum".equals(c_colnum))
                    c_goonum = i;
                if("c_gooimg".equals(c_colnum))
                    c_gooimg = i;
            }

            String goonumList = "";
            // With type "O" and a non-null prUIDs, the parameters go as one map to
            // serachWahSetValue1. Otherwise they are passed positionally to serachWahSetValue.
            // Both receive the same tblnum/colnum layout.
            if(type != null && type.equals("O") && prUIDs != null)
            {
                HashMap hmpa = new HashMap();
                hmpa.put("wahnum", wahnum);
                hmpa.put("goonum", goonum);
                hmpa.put("goonam", goonam);
                hmpa.put("limit", limit);
                hmpa.put("disqty", disqty);
                hmpa.put("pageCount", Integer.valueOf(pageCount));
                hmpa.put("pageIndex", Integer.valueOf(pageIndex));
                hmpa.put("strorder", strorder);
                hmpa.put("colid", colid);
                hmpa.put("splnam", splnam);
                hmpa.put("clsnum", clsnum);
                hmpa.put("clsnam", clsnam);
                hmpa.put("vtopRadio", vtopRadio);
                hmpa.put("type", type);
                hmpa.put("prUIDs", prUIDs);
                hmpa.put("ckArr", ckArr);
                hmpa.put("searchCust", searchCust);
                hmpa.put("remark", vremark);
                hmpa.put("tblnum", tblnum);
                hmpa.put("colnum", colnum);
                hm = serachWahSetValue1(hmpa);
            } else
            {
                hm = serachWahSetValue(wahnum, goonum, goonam, limit, disqty,pageCount, pageIndex,strorder, colid, splnam, clsnum, clsnam, vtopRadio, vremark, tblnum, colnum,searchCust);
            }
            
            vct = (ArrayList)hm.get("Record");
            if (vct != null && vct.size() > 0)
            {
                // the goods image is only shown on the first consecutive row of each goods number
                String old = "";
                for(int i = 0; i < vct.size(); i++)
                {
                    ArrayList al = new ArrayList();
                    ArrayList list = (ArrayList)vct.get(i);
                    if (list != null)
                    {
                        String regoonum = "";
                        String tp = "";
                        if(c_goonum != -1)
                            regoonum = list.get(c_goonum) != null ? list.get(c_goonum).toString().trim() : "";
                        if(c_gooimg != -1)
                            tp = list.get(c_gooimg) != null ? list.get(c_gooimg).toString().trim() : "";
                        // The last element of each data row is not copied, so output rows are one
                        // shorter than the rows returned by the search.
                        for(int q = 0; q < list.size() - 1; q++)
                        {
                            String te = list.get(q) != null ? list.get(q).toString().trim() : "";
                            String va = Utils.specialCharForXml(te);
                            // The image value is added untrimmed by XML escaping. Every other cell
                            // goes through Utils.specialCharForXml.
                            if(q == c_gooimg)
                                if(old.equals(regoonum))
                                {
                                    al.add("");
                                } else
                                {
                                    al.add(tp);
                                    old = regoonum;
                                }
                            else
                                al.add(va);
                        }

                    }
                    // A null source row still adds an empty list, so output rows keep the same
                    // indexes as the input rows.
                    vct2.add(al);
                }

            }
            
            String d_columns = "";
            for(int i = 0; i < colnum.length; i++)
            {
                d_columns = (new StringBuilder(String.valueOf(d_columns))).append(colnum[i]).append(",").toString();
            }
            // The trailing comma is removed here. With no visible columns, colnum is empty and
            // substring throws, which surfaces as an EJBException.
            d_columns = d_columns.substring(0, d_columns.length() - 1);
            // "Record" is replaced with the reformatted rows. Any other keys set by the search
            // method are kept.
            hm.put("Record", vct2);
            hm.put("columns", d_columns);
        }
        catch(Exception e)
        {
            // Every failure in this method, including the empty-column case, is rethrown as
            // EJBException.
            log.writeLog("ERROR", "", "", "StockInventoryBean", "stockqryprint", "StockInventoryBean--->stockInventoryprint():\u5F02\u5E38");
            throw new EJBException(e.getMessage());
        }

        return hm;
    }

    public HashMap getOneMatmarsetByStock(String fagoonum)
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        int count = 0;
        String strSql = "";
        String songoonum = "";
        String songoonam = "";
        String wahnam = "";
        String stand = "";
        String unit = "";
        String qty = "";
        String disqty = "";
        String faqty = "";
        String sonqty = "";
        String seqno = "";
        try
        {
            dbManipulation = new DBManipulation1("usr");
            // A null or empty goods number becomes "", which matches only sets whose c_fagoonum is
            // empty.
            if(fagoonum != null && !"".equals(fagoonum) && fagoonum.length() != 0)
                fagoonum = fagoonum.trim();
            else
                fagoonum = "";
            // The *= outer join keeps component lines that have no goods record, leaving name and
            // standard null. Stock quantity and distributed quantity are summed over all
            // warehouses for the component.
            strSql = (new StringBuilder("select m.c_faqty,m.c_songoonum,m.c_sonunit,m.c_sonqty,g.c_goonam as c_songoonam,isnull(g.c_ex3,''),(select sum(t.c_qty) from tbs_stock as t where t.c_goonum=m.c_songoonum) as c_qty, (select sum(t.c_disqty) from tbs_stock as t where t.c_goonum=m.c_songoonum) as c_disqty from tbs_matmarset m,tba_goocod g where m.c_songoonum*=g.c_goonum and m.c_fagoonum='")).append(fagoonum.replace("'", "''")).append("'").toString();
            // 8 matches the select list: faqty, son goods number, unit, sonqty, name, standard,
            // qty, disqty.
            al_Tmp = dbManipulation.execSQL(strSql, 8);
            Iterator it;
            for(it = al_Tmp.iterator(); it.hasNext();)
            {
                al_Tmp2 = (ArrayList)it.next();
                ArrayList al = new ArrayList();
                if(al_Tmp2.get(0) == null)
                    faqty = "0.00";
                else
                    faqty = al_Tmp2.get(0).toString().trim();
                if(al_Tmp2.get(1) == null)
                    songoonum = "";
                else
                    songoonum = al_Tmp2.get(1).toString().trim();
                if(al_Tmp2.get(2) == null)
                    unit = "";
                else
                    unit = al_Tmp2.get(2).toString().trim();
                if(al_Tmp2.get(3) == null)
                    sonqty = "0.00";
                else
                    sonqty = al_Tmp2.get(3).toString().trim();
                if(al_Tmp2.get(4) == null)
                    songoonam = "";
                else
                    songoonam = al_Tmp2.get(4).toString().trim();
                if(al_Tmp2.get(5) == null)
                    stand = "";
                else
                    stand = al_Tmp2.get(5).toString().trim();
                if(al_Tmp2.get(6) == null)
                    qty = "0";
                else
                    qty = al_Tmp2.get(6).toString().trim();
                if(al_Tmp2.get(7) == null)
                    disqty = "0";
                else
                    disqty = al_Tmp2.get(7).toString().trim();
                // Output row layout is: blank, son goods number, son name, blank, standard, unit,
                // qty, disqty, faqty, sonqty. Null quantities default to "0.00" or "0", and null
                // text defaults to "".
                al.add("");
                al.add(songoonum);
                al.add(songoonam);
                al.add("");
                al.add(stand);
                al.add(unit);
                al.add(qty);
                al.add(disqty);
                al.add(faqty);
                al.add(sonqty);
                arraylist.add(al);
                count++;
            }
        }
        catch(Exception ex)
        {
            log.writeLog("ERROR", "", "", "Matmarset", "getOneMatmarset()", strSql);
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch(Exception exception) { }
        }
     
        hm.put("Record", arraylist);
        // allCount equals the number of rows in Record.
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    public boolean chkStockManager(String usrid)
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList stfinf = null;
        int count = 0;
        String strSql = "";
        String stfnam = "";
        String stfcod = "";
        try
        {
            dbManipulation = new DBManipulation1("usr");
            if(usrid == null)
                usrid = "";
            else
                usrid = usrid.trim();
            // Element 0 of the staff info is matched against warehouse c_dir, and element 1 is
            // read but not used. With no staff info, stfnam stays "" and the query matches
            // warehouses with an empty director.
            stfinf = new ArrayList(usrPrmSesEJB.getUsrNamStf("", usrid));
            if(stfinf != null && stfinf.size() > 0)
            {
                if(stfinf.get(0) == null)
                    stfnam = "";
                else
                    stfnam = stfinf.get(0).toString().trim();
                if(stfinf.get(1) == null)
                    stfcod = "";
                else
                    stfcod = stfinf.get(1).toString().trim();
            }
            strSql = (new StringBuilder("select c_wahnum,c_wahnam from tba_wahset where c_dir = '")).append(stfnam.replace("'", "''")).append("'").toString();
            al_Tmp = dbManipulation.execSQL(strSql, 2);
            // the user manages stock only if some warehouse names him as its director
            Iterator it = al_Tmp.iterator();
            // Returning from inside try still runs the finally block, so the connection is closed
            // on both outcomes.
            if(!it.hasNext())
                return false;
        }
        catch(Exception ex)
        {
            log.writeLog("ERROR", "", "", "Matmarset", "chkStockManager()", strSql);
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            // A query failure raises EJBException instead of returning false.
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch(Exception exception) {}
        }
        return true;
    }

    public void SendMsgForUpTrade()
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        String sql = "";
        ArrayList al_Tmp = new ArrayList();
        ArrayList user_Tmp = new ArrayList();
        ArrayList wanh_Tmp = new ArrayList();
        ArrayList goods_Tmp = new ArrayList();
        ArrayList wanhnum_Tmp = new ArrayList();
        String initday = "";
        String sendday = "";
        // Both options are parsed with Integer.parseInt below. A non-numeric value throws
        // NumberFormatException, which is rethrown as EJBException.
        initday = optSesEJB.getOptVal("DBA", "STOCKMSGREMINDTIME");
        sendday = optSesEJB.getOptVal("DBA", "STOCKMSGREMINDCYCLE");
        // A remind time of "0" turns the reminder off and no query runs.
        if(!initday.equals("0"))
            try
            {
                dbManipulation = new DBManipulation1("user");
                // goods above their maximum stock that had no sales contract within the reminder period
                sql = (new StringBuilder("select tsk.c_goonum,tw.c_wahnam,stf.c_act,tsk.c_wahnum from tbs_stock as tsk,tbt_instockh as tsh,tbt_instockd as tsd,ta_stfcod as stf,tba_wahset as tw where tsh.c_instocknum = tsd.c_instocknum and stf.c_stfnum=tsh.c_operator and tw.c_wahnum = tsk.c_wahnum and isnull(tsk.c_qty,0)>isnull(tsk.c_invmax,'0') and isnull(c_invmax,0)>0 and tsd.c_goonum=tsk.c_goonum and tsh.c_wahnum=tsk.c_wahnum and tsk.c_goonum not in(select td.c_goonum from tbt_salecontractd as td,tbt_salecontracth as th where td.c_contractnum=th.c_contractnum and th.c_createdate between dateadd(day,-")).append(Integer.parseInt(initday)).append(",Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())) ").append("and Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())) and dateadd(day,").append(Integer.parseInt(sendday)).append(",tsk.c_changedate)<= Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())").append("order by 3,2").toString();
                al_Tmp = dbManipulation.execSQL(sql, 4);
                if(al_Tmp.size() > 0)
                {
                    for(int i = 0; i < al_Tmp.size(); i++)
                    {
                        // The four lists are parallel. Index i in each describes the same result
                        // row: warehouse number, staff account, warehouse name, goods number.
                        wanhnum_Tmp.add(((ArrayList)al_Tmp.get(i)).get(3));
                        user_Tmp.add(((ArrayList)al_Tmp.get(i)).get(2));
                        wanh_Tmp.add(((ArrayList)al_Tmp.get(i)).get(1));
                        goods_Tmp.add(((ArrayList)al_Tmp.get(i)).get(0));
                    }

                    // "U" marks the over-maximum reminder, while the under-minimum reminder passes
                    // "".
                    sendmsg(wanhnum_Tmp, user_Tmp, wanh_Tmp, goods_Tmp, initday, sendday, "U");
                }
            }
            catch(Exception e)
            {
                log.writeLog("ERROR", "", "", "Matmarset", "SendMsgForTrade()", sql);
                String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
                throw new EJBException(error);
            }
            finally
            {
                try
                {
                    dbManipulation.disConnect();
                }
                catch(Exception exception) { }
                
            }
    }

    public void SendMsgForDownTrade()
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        String sql = "";
        ArrayList al_Tmp = new ArrayList();
        ArrayList user_Tmp = new ArrayList();
        ArrayList wanh_Tmp = new ArrayList();
        ArrayList goods_Tmp = new ArrayList();
        ArrayList wanhnum_Tmp = new ArrayList();
        String initday = "";
        String sendday = "";
        initday = optSesEJB.getOptVal("DBA", "STOCKMSGREMINDTIME");
        sendday = optSesEJB.getOptVal("DBA", "STOCKMSGREMINDCYCLE");
        if(!initday.equals("0"))
            try
            {
                dbManipulation = new DBManipulation1("user");
                // goods below their minimum stock that had no stock-in within the reminder period
                sql = (new StringBuilder("select tsk.c_goonum,tw.c_wahnam,stf.c_act,tsk.c_wahnum from tbs_stock as tsk,tbt_instockh as tsh,tbt_instockd as tsd,ta_stfcod as stf,tba_wahset as tw where tsh.c_instocknum = tsd.c_instocknum and stf.c_stfnum=tsh.c_operator and tw.c_wahnum = tsk.c_wahnum and isnull(tsk.c_qty,0)<isnull(tsk.c_invmin,0) and isnull(c_invmin,0)>0 and tsd.c_goonum=tsk.c_goonum and tsh.c_wahnum=tsk.c_wahnum and tsk.c_goonum not in(select td.c_goonum from tbt_instockd as td,tbt_instockh as th where td.c_instocknum=th.c_instocknum and th.c_billdate between dateadd(day,-")).append(Integer.parseInt(initday)).append(",Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())) ").append("and Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())) and dateadd(day,").append(Integer.parseInt(sendday)).append(",tsk.c_changedate) <= Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate())").append("order by 3,2").toString();
                al_Tmp = dbManipulation.execSQL(sql, 4);
                if(al_Tmp.size() > 0)
                {
                    for(int i = 0; i < al_Tmp.size(); i++)
                    {
                        // Same parallel layout as in SendMsgForUpTrade, so both reminders share
                        // sendmsg.
                        wanhnum_Tmp.add(((ArrayList)al_Tmp.get(i)).get(3));
                        user_Tmp.add(((ArrayList)al_Tmp.get(i)).get(2));
                        wanh_Tmp.add(((ArrayList)al_Tmp.get(i)).get(1));
                        goods_Tmp.add(((ArrayList)al_Tmp.get(i)).get(0));
                    }

                    sendmsg(wanhnum_Tmp, user_Tmp, wanh_Tmp, goods_Tmp, initday, sendday, "");
                }
            }
            catch(Exception e)
            {
                log.writeLog("ERROR", "", "", "Matmarset", "SendMsgForTrade()", sql);
                String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
                throw new EJBException(error);
            }
            finally
            {
                try
                {
                    dbManipulation.disConnect();
                }
                catch(Exception exception) { }
                
            }
    }


}
