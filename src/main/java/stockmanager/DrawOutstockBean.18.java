package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class DrawOutstockBean
{
  static Logger log = new Logger();
  
  private static String quoteIdentifier(String name)
  {
    // Bracket-quotes a SQL Server identifier; a closing bracket inside the name is doubled so the
    // name cannot end the quoted identifier early, e.g. a]b becomes [a]]b].
    return "[" + name.replace("]", "]]") + "]";
  }
  
  public HashMap getStockForBook(String tenantID, String drawoutindnum, String[] colnum, String[] tblnam)
  {
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    StringBuffer strSql = new StringBuffer();
    String c_colnum = "";
    String c_colnum3 = "";
    String c_colnum4 = "";
    String con_colnum = "";
    String c_contractnum1 = "";
    String c_contractnum2 = "";
    try
    {
      tenantID = Utils.getTenantID(tenantID);
      dbManipulation = new DBManipulation1("usr", tenantID);
      // Quotes are doubled because the value is placed inside SQL string literals
      drawoutindnum = Utils.nullToSpace(drawoutindnum).replace("'", "''");
      
      // c_colnum selects from purchase stock-in rows (ind), c_colnum3 from processing stock-in rows (md)
      for (int i = 0; i < colnum.length; i++) {
        if (colnum[i].equals("c_goonam"))
        {
          // The "sc_" alias marks values taken from the draw-out detail row and "ic_" marks values
          // taken from the stock-in row.
          if (tblnam[i].equals("tbt_shipmentd"))
          {
            c_colnum = new StringBuilder(String.valueOf(c_colnum)).append("pd.c_goonam as sc_goonam,").toString();
            c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("pd.c_goonam as sc_goonam,").toString();
          }
          else
          {
            c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" ind.c_goonam as ic_goonam,").toString();
            c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("md.c_goonam as ic_goonam,").toString();
          }
          
        }
        else if (colnum[i].equals("c_otherqty"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" isnull(pd.c_qty,0) as c_otherqty,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" isnull(pd.c_qty,0) as c_otherqty,").toString();
        }
        else if (colnum[i].equals("c_otherqty1"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" isnull(pd.c_qty,0) as c_otherqty1,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" isnull(pd.c_qty,0) as c_otherqty1,").toString();
        }
        else if (colnum[i].equals("c_wahqty"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" isnull(ind.c_otherqty,0)-isnull(ind.c_onqty,0) as c_wahqty,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" isnull(md.c_qty,0)-isnull(md.c_onqty,0) as c_wahqty,").toString();
        }
        else if (colnum[i].equals("c_goonum"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" pd.c_goonum as sc_goonum,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" pd.c_goonum as sc_goonum,").toString();
        }
        else if (colnum[i].equals("c_goonum1"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" pd.c_goonum as sc_goonum1,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" pd.c_goonum as sc_goonum1,").toString();
        }
        else if ((colnum[i].equals("c_standard")) || (colnum[i].equals("c_otherqty")) || (colnum[i].equals("c_otherunit")))
        {
          // colnum and tblnam are indexed together, so tblnam must be at least as long as colnum.
          if (tblnam[i].equals("tbt_shipmentd"))
          {
            c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" pd.c_standard as s").append(colnum[i]).append(",").toString();
            c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" pd.c_standard as s").append(colnum[i]).append(",").toString();
          }
          else
          {
            c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" ind.").append(colnum[i]).append(" as i").append(colnum[i]).append(",").toString();
            c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" md.").append(colnum[i]).append(" as i").append(colnum[i]).append(",").toString();
          }
        
        }
        else if (colnum[i].equals("c_instocknum"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" ind.").append(colnum[i]).append(" as c_instocknum ,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" md.c_machindnum as c_instocknum ,").toString();
        }
        else if (colnum[i].equals("c_sseqno"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" isnull(pd.c_seqno,'') as c_sseqno,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" isnull(pd.c_seqno,'') as c_sseqno,").toString();
        }
        else if (colnum[i].equals("c_iseqno"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" ind.c_seqno as c_iseqno,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" md.c_seqno as c_iseqno,").toString();
        }
        else if (colnum[i].equals("c_outstockqty"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select isnull(sdp.c_qty,0) ").append(" from tbt_shipmentd_portion as sdp ").append(" where sdp.c_shipmentnum=pd.c_drawoutindnum and sdp.c_shipseqno = pd.c_seqno ").append(" and sdp.c_instocknum =ind.c_instocknum ").append(" and sdp.c_instoseqno = ind.c_seqno) as c_outstockqty ,").toString();
          
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" (select isnull(sdp.c_qty,0) ").append(" from tbt_shipmentd_portion as sdp ").append(" where sdp.c_shipmentnum=pd.c_drawoutindnum and sdp.c_shipseqno = pd.c_seqno ").append(" and sdp.c_instocknum =md.c_machindnum ").append(" and sdp.c_instoseqno =md.c_seqno) as c_outstockqty ,").toString();
        }
        else if (colnum[i].equals("c_oldonqty"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select isnull(sdp.c_qty,0) ").append(" from tbt_shipmentd_portion as sdp ").append(" where sdp.c_shipmentnum=pd.c_drawoutindnum and sdp.c_shipseqno = pd.c_seqno ").append(" and sdp.c_instocknum =ind.c_instocknum ").append(" and sdp.c_instoseqno = ind.c_seqno) as c_oldonqty ,").toString();
          
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" (select isnull(sdp.c_qty,0)").append(" from tbt_shipmentd_portion as sdp  ").append(" where sdp.c_shipmentnum=pd.c_drawoutindnum and sdp.c_shipseqno = pd.c_seqno  ").append(" and sdp.c_instocknum =md.c_machindnum ").append(" and sdp.c_instoseqno = md.c_seqno) ").append(" as c_oldonqty,").toString();
        }
        else if (colnum[i].equals("c_billdate"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select tmh.c_billdate from tbt_instockh as tmh where tmh.c_instocknum=ind.c_instocknum) as c_billdate,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("(select tmh.c_recdat from tbs_machindepoth as tmh where tmh.c_machindnum=md.c_machindnum) as c_billdate,").toString();
        }
        else if (colnum[i].equals("c_wahnam"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select wah.c_wahnam from tba_wahset as wah,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_wahnum=wah.c_wahnum) as c_wahnam,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" (select wah.c_wahnam from tba_wahset as wah,tbs_machindepoth as inh where inh.c_machindnum=md.c_machindnum and inh.c_wahnum=wah.c_wahnum) as c_wahnam,").toString();
        }
        else if (colnum[i].equals("c_splnam"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append(" (select tsd.c_splnam from tba_splcod as tsd ").append("where tsd.c_splnum=(select tmh.c_splnum from tbt_instockh as tmh").append(" where tmh.c_instocknum=ind.c_instocknum)) as c_splnam,").toString();
          
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append(" (select tsd.c_splnam from tba_splcod as tsd").append(" where ").append(" tsd.c_splnum=(select tmh.c_splnum from tbs_machindepoth as tmh ").append("where tmh.c_machindnum=md.c_machindnum)) as c_splnam,").toString();
        }
        else if (colnum[i].equals("c_contractnum"))
        {
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append("mh.c_contractnum,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("ma.c_contractnum,").toString();
        }
        else if (colnum[i].equals("c_billtype"))
        {
          // Fixed label distinguishing purchase stock-in rows from processing stock-in rows
          // (c_colnum3 carries the other label).
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append("'采购入库' as c_billtype,").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("'加工入库' as  c_billtype,").toString();
        }
        else
        {
          // Unrecognised column names are taken from the purchase stock-in detail row and
          // bracket-quoted; processing rows have no matching column, so they get null in the same
          // position.
          c_colnum = new StringBuilder(String.valueOf(c_colnum)).append("ind.").append(quoteIdentifier(colnum[i])).append(",").toString();
          c_colnum3 = new StringBuilder(String.valueOf(c_colnum3)).append("null,").toString();
        }
      }
      
      // Each loop branch ends its fragment with a comma, so the last character is dropped here. An
      // empty colnum leaves an empty string, and substring(0, -1) then throws
      // StringIndexOutOfBoundsException.
      c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
      c_colnum3 = c_colnum3.substring(0, c_colnum3.length() - 1);
      c_colnum4 = c_colnum3;
      // The fourth branch joins no tbs_machorderh, so the alias ma does not exist there; only the
      // first occurrence of ma.c_contractnum is replaced with null, so a second c_contractnum
      // entry in colnum would still reference ma.
      c_colnum4 = c_colnum4.replaceFirst("ma.c_contractnum", "null");
      
      String c_colnum1 = c_colnum;
      // The second branch joins tbs_machorderh as ma but no tbt_manufactureh as mh, so the
      // contract number is read from ma instead.
      c_colnum1 = c_colnum1.replaceFirst("mh.c_contractnum", "ma.c_contractnum");
      

      // Union of contract-bound and contract-free rows from both purchase and processing stock-in
      strSql.append(new StringBuilder("select distinct * from ((select ").append(c_colnum).append(" ").append(" from tbs_drawoutdepotd as pd,tbs_drawoutdepoth as ph,tbs_machorderh as ma , tbt_manufactureh  as mh , tbt_manufactured  as md ,").append(" tbt_instockh as ih ,").append(" tbt_instockd as ind ").append(" where pd.c_drawoutindnum=ph.c_drawoutindnum and ").append("ma.c_machordernum=ph.c_drawapplynum  and ").append(" ma.c_contractnum = mh.c_contractnum  and mh.c_manunum = md.c_mununum ").append("and  (").append(" ih.c_manunum like '%,'+mh.c_manunum+'' or").append(" ih.c_manunum like '%,'+mh.c_manunum+',%' or").append(" ih.c_manunum like ''+mh.c_manunum+',%' or").append(" ih.c_manunum = +mh.c_manunum)").append(" and ih.c_instocknum =ind.c_instocknum ").append(" and ind.c_orseqno = md.c_seqno and ih.c_status in ('2','5') ").append(" ").append(" and pd.c_goonum=ind.c_goonum and pd.c_drawoutindnum ='").append(drawoutindnum).append("' )").append(" union all ").append(" (select ").append(c_colnum1).append(" ").append(" from tbs_drawoutdepotd as pd,tbs_drawoutdepoth as ph,tbs_machorderh as  ma, ").append(" tbt_instockd as ind ").append(" where pd.c_drawoutindnum=ph.c_drawoutindnum and ").append(" ma.c_machordernum=ph.c_drawapplynum ").append("and pd.c_drawoutindnum ='").append(drawoutindnum).append("' ").append("and ind.c_instocknum in")
        .append("(select insd.c_instocknum from tbt_instockd as insd , tbt_instockh as insh, tbt_manufactureh  as mah ,tbt_manufactured  as mad") .append(" where pd.c_goonum = insd.c_goonum and insh.c_status in ('2','5') and insh.c_instocknum = insd.c_instocknum  ") .append("  and  (").append(" insh.c_manunum like '%,'+mah.c_manunum+'' or").append(" insh.c_manunum like '%,'+mah.c_manunum+',%' or").append(" insh.c_manunum like ''+mah.c_manunum+',%' or").append(" insh.c_manunum = +mah.c_manunum)").append(" and isnull(mah.c_contractnum,'')='' and  mah.c_manunum=mad.c_mununum and mad.c_seqno=insd.c_orseqno ") .append(" and (isnull(insd.c_otherqty,0)>isnull(insd.c_onqty,0) )").append(" )").append(" ").append(" and pd.c_goonum=ind.c_goonum ").append(" )").append(" union all ")
        .append(" (select ").append(c_colnum3).append(" ").append("   from tbs_drawoutdepotd as pd,tbs_drawoutdepoth as ph,tbs_machorderh as ma ,")
        .append("tbs_machindepoth  as mh , tbs_machindepotd  as md ").append(" where pd.c_drawoutindnum=ph.c_drawoutindnum and ")
        .append("ma.c_machordernum=ph.c_drawapplynum  and ")
        .append(" ma.c_machordernum = mh.c_machordnum ").append("  and mh.c_machindnum =md.c_machindnum and ").append("  mh.c_status ='2'").append("  and pd.c_goonum=md.c_goonum and pd.c_drawoutindnum ='")
        .append(drawoutindnum).append("' ) ").append(" union all ").append(" (select ")
        .append(c_colnum4).append(" ").append("   from tbs_drawoutdepotd as pd,tbs_drawoutdepoth as ph,")
        .append(" tbs_machindepotd  as md ").append(" where pd.c_drawoutindnum=ph.c_drawoutindnum ")
        .append("   and pd.c_drawoutindnum ='").append(drawoutindnum).append("' and md.c_machindnum in  ")
        .append(" (select insd.c_machindnum from tbs_machindepotd as insd , tbs_machindepoth as insh ")
        .append(" where pd.c_goonum = insd.c_goonum and insh.c_status ='2' and insh.c_machindnum = insd.c_machindnum ")
        .append("and isnull(insh.c_contractnum,'')=''  and (isnull(insd.c_qty,0)>isnull(insd.c_onqty,0) ) ) ").append(" ").append(" and pd.c_goonum=md.c_goonum ").append(" )").append(") as t ").append("order by c_sseqno asc,c_contractnum desc").toString());


      // execSQL is given colnum.length as the column count, so all four union branches must
      // project exactly one expression per colnum entry in the same order; the else branch appends
      // "null," to c_colnum3 for this reason.
      al_Tmp = dbManipulation.execSQL(strSql.toString(), colnum.length);
      Iterator it = al_Tmp.iterator();
      ArrayList al_z = new ArrayList();
      while (it.hasNext()) {
        String datee = "";
        ArrayList al_list = new ArrayList();
        ArrayList al_row = new ArrayList();
        al_row = (ArrayList)it.next();
        for (int i = 0; i < al_row.size(); i++) {
          // Null cells become empty strings and other values are trimmed, so callers never see
          // null.
          datee = al_row.get(i) == null ? "" : al_row.get(i).toString().trim();
          al_list.add(datee);
        }
        al_z.add(al_list);
      }
      hm.put("Record", al_z);
      // allCount is the number of rows after distinct, stored as a string.
      hm.put("allCount", String.valueOf(al_z.size()));
    }
    catch (Exception ex)
    {
      // The failing SQL is printed to aid diagnosis; the labels name OutsideProcessBean, not this
      // class.
      System.out.println(new StringBuilder("OutsideProcessBean-->getStockForBook-->strSql:").append(strSql.toString()).toString());
      log.writeLog("ERROR", "", "", "OutsideProcessBean", "getStockForBook()", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      // Any failure, including a bad column name or an empty colnum, is reported to the caller as
      // an EJBException carrying the handled message.
      throw new EJBException(error);
    }
    finally {
      try {
        // If the constructor or getTenantID threw, dbManipulation is still null; the resulting
        // exception is swallowed here.
        dbManipulation.disConnect();
      }
      catch (Exception e) {}
    }
    return hm;
  }
  
}
