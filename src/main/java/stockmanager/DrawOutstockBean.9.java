package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {
  static Logger log = new Logger();
  public HashMap getOneDrawOutstockhprint(String drawoutindnum,String drawtype) {
    DBManipulation1 dbm = null;
    drawOutstockhBean te = null;
    String colnums = "";
    java.util.HashMap hs = new java.util.HashMap();
    java.util.ArrayList vlist = new java.util.ArrayList();
    java.util.ArrayList vlist_sub = new java.util.ArrayList();
    java.util.ArrayList vlist_sub_sub = new java.util.ArrayList();
    StringBuffer sql_tmp = new StringBuffer();
    String sqlsub="";
    String operatdate="";
    String operator="";
    String operatorman="";
    String recdat="";
    String manuordnum="";
    String wahman="";
    String wahnum="";
    String wahnam="";
    String drawapplynum="";
    String drawnam="";
    String apppsn="";
    String remark="";
    String dptcod="";
    String status="";
    String splnam="";//供应商
    String plantcod="";//生产中心
    try {
      dbm = new DBManipulation1("usr");
      te = new drawOutstockhBean();
      if (drawoutindnum==null) drawoutindnum="";
      else drawoutindnum =drawoutindnum.trim();
      drawoutindnum = common.utils.Utils.pasteStr(drawoutindnum);
      if(drawtype!=null && !drawtype.equals("")) drawtype =drawtype.trim();
      else drawtype="I";
      if(drawtype.equals("O")){
          sqlsub=",(select p.c_plantnam from tbs_machorderh as mh,tba_plantcod as p where mh.c_machordernum=dh.c_drawapplynum and mh.c_ex1=p.c_plantcod) as plantcod  ";//生产中心
      }else{
          sqlsub=",(select p.c_plantnam from tbs_drawapplyh as da,tba_plantcod as p where da.c_drawapplynum=dh.c_drawapplynum and da.c_plantcod=p.c_plantcod) as plantcod ";//生产中心
      }
       sql_tmp.append("select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator) as operatorman,substring(dh.c_recdat,1,10),dh.c_status,dh.c_manuordnum,dh.c_remark,dh.c_wahman,dh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where dh.c_wahnum = wt.c_wahnum) as wahnam,dh.c_drawapplynum,dh.c_apppsn,dh.c_drawnam,dh.c_dptcod,dh.c_splnam");
      sql_tmp.append(sqlsub).append(" from DBA.tbs_drawoutdepoth as dh ");
      sql_tmp.append("where isnull(dh.c_drawoutindnum,'")
          .append("')='").append(drawoutindnum).append("' and isnull(dh.c_drawtype,'")
          .append("')='").append(common.utils.Utils.pasteStr(drawtype)).append("'");
      vlist = dbm.execSQL(sql_tmp.toString(), 17);
      ArrayList tmp = new ArrayList();
      // only the first matching header row is used
      Iterator ite = vlist.iterator();
      if (ite.hasNext()) {
        vlist_sub = (ArrayList) ite.next();
        if(vlist_sub.get(1)==null || vlist_sub.get(1).toString().trim().equals("1900-01-01")) operatdate="";
        else operatdate = vlist_sub.get(1).toString().trim();
        if(vlist_sub.get(2)==null) operator="";
        else operator = vlist_sub.get(2).toString().trim();
        if(vlist_sub.get(3)==null) operatorman="";
        else operatorman = vlist_sub.get(3).toString().trim();
        if(vlist_sub.get(4)==null || vlist_sub.get(4).toString().trim().equals("1900-01-01")) recdat="";
        else recdat = vlist_sub.get(4).toString().trim();
        if(vlist_sub.get(5)==null ) status="";
        else status = vlist_sub.get(5).toString().trim();
        if(vlist_sub.get(6)==null ) manuordnum="";
        else manuordnum = vlist_sub.get(6).toString().trim();
        manuordnum = common.utils.Utils.ProcQuotForPage(manuordnum);
        if(vlist_sub.get(7)==null) remark="";
        else remark = vlist_sub.get(7).toString().trim();
        remark = common.utils.Utils.ProcQuotForPage(remark);
        if(vlist_sub.get(8)==null) wahman="";
        else wahman = vlist_sub.get(8).toString().trim();
        wahman = common.utils.Utils.ProcQuotForPage(wahman);
        if(vlist_sub.get(9)==null) wahnum="";
        else wahnum = vlist_sub.get(9).toString().trim();
        wahnum = common.utils.Utils.ProcQuotForPage(wahnum);
        if(vlist_sub.get(10)==null) wahnam="";
        else wahnam = vlist_sub.get(10).toString().trim();
        wahnam=common.utils.Utils.ProcQuotForPage(wahnam);
        if(vlist_sub.get(11)==null) drawapplynum="";
        else drawapplynum = vlist_sub.get(11).toString().trim();
        drawapplynum=common.utils.Utils.ProcQuotForPage(drawapplynum);
        if(vlist_sub.get(12)==null) apppsn="";
        else apppsn = vlist_sub.get(12).toString().trim();
        apppsn=common.utils.Utils.ProcQuotForPage(apppsn);
        if(vlist_sub.get(13)==null) drawnam="";
        else drawnam = vlist_sub.get(13).toString().trim();
        drawnam=common.utils.Utils.ProcQuotForPage(drawnam);
        if(vlist_sub.get(14)==null) dptcod="";
        else dptcod = vlist_sub.get(14).toString().trim();
        dptcod=common.utils.Utils.ProcQuotForPage(dptcod);
        if(vlist_sub.get(15)==null) splnam="";
        else splnam = vlist_sub.get(15).toString().trim();
        splnam=common.utils.Utils.ProcQuotForPage(splnam);
        if(vlist_sub.get(16)==null) plantcod="";
        else plantcod = vlist_sub.get(16).toString().trim();
        plantcod=common.utils.Utils.ProcQuotForPage(plantcod);
        tmp.add(recdat);
        tmp.add(drawnam);
        tmp.add(wahman);
        tmp.add(splnam);
        tmp.add(plantcod);
        tmp.add(remark);
        tmp.add(drawoutindnum);
        tmp.add(manuordnum);
        tmp.add(drawapplynum);
        vlist_sub_sub.add(tmp);
      }
      colnums="recdat,drawnam,wahman,splnam,plantcod,remark,drawoutindnum,manuordnum,drawapplynum";
      hs.put("Record",vlist_sub_sub);
      hs.put("columns", colnums);
      return hs;
    }
    catch (Exception ex) {
      log.writeLog("ERROR","","","DrawOutstockBean","getOneDrawOutstockhprint","DrawOutstockBean--->getOneDrawOutstockhprint():异常--->strSql="+sql_tmp.toString());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbm.disConnect();
      }
      catch (Exception el) {
        System.out.println("DrawOutstockBean-->getOneDrawOutstockhprint():关闭数据库失败" + el.getMessage());
      }
    }
  }
  public HashMap gethprint(String drawoutindnum,String drawtype) {
    DBManipulation1 dbm = null;
    drawOutstockhBean te = null;
    String colnums = "";
    java.util.HashMap maplist = new java.util.HashMap();
    java.util.ArrayList vlist = new java.util.ArrayList();
    java.util.ArrayList vlist_sub = new java.util.ArrayList();
    java.util.ArrayList vlist_sub_sub = new java.util.ArrayList();
    StringBuffer sql_tmp = new StringBuffer();
    String sqlsub="";
    String operatdate="";
    String operator="";
    String operatorman="";
    String recdat="";
    String manuordnum="";
    String wahman="";
    String wahnum="";
    String wahnam="";
    String drawapplynum="";
    String drawnam="";
    String apppsn="";
    String remark="";
    String dptcod="";
    String status="";
    String splnam="";//供应商
    String plantcod="";//生产中心
    try {
      dbm = new DBManipulation1("usr");
      te = new drawOutstockhBean();
      if (drawoutindnum==null) drawoutindnum="";
      else drawoutindnum =drawoutindnum.trim();
      drawoutindnum = common.utils.Utils.pasteStr(drawoutindnum);
      if(drawtype!=null && !drawtype.equals("")) drawtype =drawtype.trim();
      else drawtype="I";
      if(drawtype.equals("O")){
          sqlsub=",(select p.c_plantnam from tbs_machorderh as mh,tba_plantcod as p where mh.c_machordernum=dh.c_drawapplynum and mh.c_ex1=p.c_plantcod) as plantcod  ";//生产中心
      }else{
          sqlsub=",(select p.c_plantnam from tbs_drawapplyh as da,tba_plantcod as p where da.c_drawapplynum=dh.c_drawapplynum and da.c_plantcod=p.c_plantcod) as plantcod ";//生产中心
      }
       sql_tmp.append("select dh.c_drawoutindnum,substring(dh.c_operatdate,1,10),dh.c_operator,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = dh.c_operator) as operatorman,substring(dh.c_recdat,1,10),dh.c_status,dh.c_manuordnum,dh.c_remark,dh.c_wahman,dh.c_wahnum,(select wt.c_wahnam from tba_wahset as wt where dh.c_wahnum = wt.c_wahnum) as wahnam,dh.c_drawapplynum,dh.c_apppsn,dh.c_drawnam,dh.c_dptcod,dh.c_splnam");
      sql_tmp.append(sqlsub).append(" from DBA.tbs_drawoutdepoth as dh ");
      sql_tmp.append("where isnull(dh.c_drawoutindnum,'")
          .append("')='").append(drawoutindnum).append("' and isnull(dh.c_drawtype,'")
          .append("')='").append(common.utils.Utils.pasteStr(drawtype)).append("'");
      vlist = dbm.execSQL(sql_tmp.toString(), 17);
      // only the first matching header row is used
      Iterator ite = vlist.iterator();
      if (ite.hasNext()) {
        vlist_sub = (ArrayList) ite.next();
        if(vlist_sub.get(1)==null || vlist_sub.get(1).toString().trim().equals("1900-01-01")) operatdate="";
        else operatdate = vlist_sub.get(1).toString().trim();
        if(vlist_sub.get(2)==null) operator="";
        else operator = vlist_sub.get(2).toString().trim();
        if(vlist_sub.get(3)==null) operatorman="";
        else operatorman = vlist_sub.get(3).toString().trim();
        if(vlist_sub.get(4)==null || vlist_sub.get(4).toString().trim().equals("1900-01-01")) recdat="";
        else recdat = vlist_sub.get(4).toString().trim();
        if(vlist_sub.get(5)==null ) status="";
        else status = vlist_sub.get(5).toString().trim();
        if(vlist_sub.get(6)==null ) manuordnum="";
        else manuordnum = vlist_sub.get(6).toString().trim();
        manuordnum = common.utils.Utils.ProcQuotForPage(manuordnum);
        if(vlist_sub.get(7)==null) remark="";
        else remark = vlist_sub.get(7).toString().trim();
        remark = common.utils.Utils.ProcQuotForPage(remark);
        if(vlist_sub.get(8)==null) wahman="";
        else wahman = vlist_sub.get(8).toString().trim();
        wahman = common.utils.Utils.ProcQuotForPage(wahman);
        if(vlist_sub.get(9)==null) wahnum="";
        else wahnum = vlist_sub.get(9).toString().trim();
        wahnum = common.utils.Utils.ProcQuotForPage(wahnum);
        if(vlist_sub.get(10)==null) wahnam="";
        else wahnam = vlist_sub.get(10).toString().trim();
        wahnam=common.utils.Utils.ProcQuotForPage(wahnam);
        if(vlist_sub.get(11)==null) drawapplynum="";
        else drawapplynum = vlist_sub.get(11).toString().trim();
        drawapplynum=common.utils.Utils.ProcQuotForPage(drawapplynum);
        if(vlist_sub.get(12)==null) apppsn="";
        else apppsn = vlist_sub.get(12).toString().trim();
        apppsn=common.utils.Utils.ProcQuotForPage(apppsn);
        if(vlist_sub.get(13)==null) drawnam="";
        else drawnam = vlist_sub.get(13).toString().trim();
        drawnam=common.utils.Utils.ProcQuotForPage(drawnam);
        if(vlist_sub.get(14)==null) dptcod="";
        else dptcod = vlist_sub.get(14).toString().trim();
        dptcod=common.utils.Utils.ProcQuotForPage(dptcod);
        if(vlist_sub.get(15)==null) splnam="";
        else splnam = vlist_sub.get(15).toString().trim();
        splnam=common.utils.Utils.ProcQuotForPage(splnam);
        if(vlist_sub.get(16)==null) plantcod="";
        else plantcod = vlist_sub.get(16).toString().trim();
        plantcod=common.utils.Utils.ProcQuotForPage(plantcod);
        vlist_sub_sub.add(recdat);
        vlist_sub_sub.add(drawnam);
        vlist_sub_sub.add(wahman);
        vlist_sub_sub.add(splnam);
        vlist_sub_sub.add(plantcod);
        vlist_sub_sub.add(remark);
        vlist_sub_sub.add(drawoutindnum);
        vlist_sub_sub.add(manuordnum);
        vlist_sub_sub.add(drawapplynum);
        vlist_sub_sub.add(wahnam);
        vlist_sub_sub.add(operatorman);
      }
      colnums="recdat,drawnam,wahman,splnam,plantcod,remark,drawoutindnum,manuordnum,drawapplynum,wahnam,operatorman";
      maplist.put("Record",vlist_sub_sub);
      maplist.put("columns", colnums);
      return maplist;
    }
    catch (Exception ex) {
      log.writeLog("ERROR","","","DrawOutstockBean","getOneDrawOutstockhprint","DrawOutstockBean--->getOneDrawOutstockhprint():异常--->strSql="+sql_tmp.toString());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbm.disConnect();
      }
      catch (Exception el) {
        System.out.println("DrawOutstockBean-->getOneDrawOutstockhprint():关闭数据库失败" + el.getMessage());
      }
    }
  }
  public HashMap getDrawOutstockdByDrawOutnumprint(String drawoutindnum){
    Vector vt = null;
    drawOutstockdBean tp = null;
    DBManipulation1 dbm = null;
    String colnums = "";
    java.util.HashMap maplist = new java.util.HashMap();
    java.util.ArrayList vlist = new java.util.ArrayList();
    java.util.ArrayList vlist_sub = new java.util.ArrayList();
    java.util.ArrayList vlist_sub_sub = new java.util.ArrayList();
    String sql_tmp = "";
    String seqno="";
    String goonum="";
    String goonam="";
    String standard="";
    String unit="";
    String price="";
    String qty="";
    String amt="";
    String remark="";
    if (drawoutindnum==null) drawoutindnum="";
    else drawoutindnum =drawoutindnum.trim();
    drawoutindnum = common.utils.Utils.pasteStr(drawoutindnum);
    try {
      dbm = new DBManipulation1("usr");
      if (!drawoutindnum.equals("")) {
        vt = new Vector();
        sql_tmp="select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt  from tbs_drawoutdepotd where isnull(c_drawoutindnum,'')='"+drawoutindnum+"'";
        vlist = dbm.execSQL(sql_tmp, 9);
        for (Iterator it = vlist.iterator(); it.hasNext(); ) {
          vlist_sub = (ArrayList) it.next();
          java.util.ArrayList tmp = new java.util.ArrayList();
          if (vlist_sub.get(0)==null) seqno="";
          else seqno =vlist_sub.get(0).toString().trim();
          if (vlist_sub.get(1)==null) goonum="";
          else goonum =vlist_sub.get(1).toString().trim();
          if (vlist_sub.get(2)==null) goonam="";
          else goonam =vlist_sub.get(2).toString().trim();
          if (vlist_sub.get(3)==null) standard="";
          else standard =vlist_sub.get(3).toString().trim();
          if (vlist_sub.get(4)==null) unit="";
          else unit =vlist_sub.get(4).toString().trim();
          if (vlist_sub.get(5)==null || vlist_sub.get(5).toString().trim().equals("")) qty="0";
          else qty =vlist_sub.get(5).toString().trim();
          if (vlist_sub.get(6)==null) remark="";
          else remark =vlist_sub.get(6).toString().trim();
          if (vlist_sub.get(7)==null || vlist_sub.get(7).toString().trim().equals("")) price="0";
          else price =vlist_sub.get(7).toString().trim();
          if (vlist_sub.get(8)==null || vlist_sub.get(8).toString().trim().equals("")) amt="0";
          else amt =vlist_sub.get(8).toString().trim();
          tmp.add(goonum);
          tmp.add(goonam);
          tmp.add(unit);
          tmp.add(qty);
          tmp.add(price);
          tmp.add(amt);
          tmp.add(remark);
          vlist_sub_sub.add(tmp);
        }
      }
      colnums="goonum,goonam,unit,qty,price,amt,remark";
      maplist.put("Record", vlist_sub_sub);
      maplist.put("columns", colnums);
      return maplist;
    }
    catch (Exception ex) {
      log.writeLog("ERROR","","","DrawOutstockBean","getDrawOutstockdByDrawOutnumprint","DrawOutstockBean--->getDrawOutstockdByDrawOutnumprint():异常--->strSql="+sql_tmp);
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbm.disConnect();
      }
      catch (Exception el) {
        System.out.println("DrawOutstockBean-->getDrawOutstockdByDrawOutnumprint():关闭数据库失败" + el.getMessage());
      }
    }
  }
}
