package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import imbusiness.DeliveryBean;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean {

  static Logger log = new Logger();
  private UsrPrmSesEJBBean usrPrmSesEJB = null;
  private StockManagerBean stock = null;
  OptSesEJBBean optSesEJB = null;
  ModSesBean modSes = null;
  CdsSesEJBBean cdsSesEJB = null;
  DeliveryBean deliveryBean = null;
  /**
   ** 输出单导入订单的动态列表
   ** @param tenantID,modnum,shipmentnun
   ** @return StringBuffer(xml)
   */
  public StringBuffer getOneSaleOutByDelivery(String tenantID, String modNum,
      String shipmentnum, String usr_id) {
    StringBuffer strXML = new StringBuffer("");

    ArrayList vc = null;
    HashMap hm = null;
    String[] colnum_sql = null;
    String root = "";

    try {
      modNum = Utils.nullToDefault(modNum,"Imout_edit");
      tenantID = Utils.getTenantID(tenantID);
      shipmentnum = Utils.nullToSpace(shipmentnum);
      String strship = "";
      if (shipmentnum.indexOf(",") > 0) {
        strship = shipmentnum.substring(0, shipmentnum.indexOf(","));
      }
      else {
        strship = shipmentnum.trim();
      }
      String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "Imout", "c_amt");
      amtflag = Utils.nullToSpace(amtflag);
      usr_id = Utils.nullToSpace(usr_id);
      strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      strXML.append("<root>");
      //根据单据取主表头
      String strwhere = "c_deliverynum ='" + quoteLiteral(strship) + "'";
      HashMap map = deliveryBean.getInstockh("", "", strwhere, 1, 1);
      vc = (ArrayList) ( (ArrayList) map.get("partRecord")).get(0);
      if (vc != null) {
        strXML.append("<metadata category=\"form\">");
        strXML.append("<item name=\"shipmentnum\">" + shipmentnum + "</item>");
        strXML.append("<item name=\"gesnum\">" + vc.get(2).toString().trim() +
                      "</item>");
        strXML.append("<item name=\"gesnam\">" +
                      Utils.specialCharForXml(vc.get(3).toString().trim()) +
                      "</item>");
        strXML.append("<item name=\"compnum\">" +
                      Utils.specialCharForXml(vc.get(17) == null ? "" : vc.get(17).toString().trim()) +
                      "</item>");
        strXML.append("<item name=\"compnam\">" +
                      Utils.specialCharForXml(vc.get(17) == null ? "" : vc.get(17).toString().trim()) +
                      "</item>");
        strXML.append("<item name=\"rmbamt\">" +
                      Utils.specialCharForXml(vc.get(22) == null ? "" :
                                             vc.get(22).toString().trim()) +
                      "</item>");
        strXML.append("</metadata>");

      /*有关下拉单资料开始*/
      new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022"));
      new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074"));
      /*下拉单资料结束*/

      /*Detail 构成*/
      strXML.append("<metadata category=\"grid\">");
      /*取得ModNum的资料开始*/
      ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");

      String c_colnum = "";
      String c_coldftnam = "";
      String c_colcurnam = "";
      String c_dsplbl = "";
      String c_inputtyp = "";
      String c_datatyp = "";
      String c_editflg = "";
      String c_length = "";
      String c_colenam = "";

      String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
      language = Utils.nullToDefault(language, "zh-cn");
      colnum_sql = new String[arraylist.size()];
      strXML.append("<rows name=\"grid1\">");
      for (int i = 0; i < arraylist.size(); i++) {
	c_colnum = ( (ArrayList) arraylist.get(i)).get(12) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(12).toString().trim();
	c_coldftnam = ( (ArrayList) arraylist.get(i)).get(1) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(1).toString().trim();
	c_colcurnam = ( (ArrayList) arraylist.get(i)).get(2) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(2).toString().trim();
	c_colenam = ( (ArrayList) arraylist.get(i)).get(21) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(21).toString().trim();
	c_dsplbl = ( (ArrayList) arraylist.get(i)).get(3) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(3).toString().trim();
	c_inputtyp = ( (ArrayList) arraylist.get(i)).get(15) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(15).toString().trim();
	c_datatyp = ( (ArrayList) arraylist.get(i)).get(16) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(16).toString().trim();
	c_editflg = ( (ArrayList) arraylist.get(i)).get(17) == null ? "" :
	    ( (ArrayList) arraylist.get(i)).get(17).toString().trim();
	c_length = ( (ArrayList) arraylist.get(i)).get(18) == null ? "120" :
	    ( (ArrayList) arraylist.get(i)).get(18).toString().trim();
	if(c_length.equals("")){
	  c_length = "120";
	}

	if (c_colnum.equals("c_leavedate")) {
	  colnum_sql[i] = "''";
	}
	else {
	  colnum_sql[i] = c_colnum;
	}

	if (c_dsplbl.equals("Y")) {
	  c_dsplbl = "false";
	}
	else {
	  c_dsplbl = "true";
        }
//添加金额权限的隐藏
        if (!amtflag.equals("T") && (c_colnum.equals("c_otherprice") ||c_colnum.equals("c_amt"))) {
          c_dsplbl = "true";
        }



	if (c_editflg.equals("Y")) {
	  if (c_inputtyp.equals("S")) {
	    c_inputtyp = "co";
	  }
	  else if (c_inputtyp.equals("T")) {
	    c_inputtyp = "txt";
	  }
	  else if (c_inputtyp.equals("D")) {
	    c_inputtyp = "calendar";
	  }
	  else if (c_inputtyp.equals("C")) {
	    c_inputtyp = "ch";

	  }
	  else if (c_inputtyp.equals("R")) {
	    c_inputtyp = "ra";

	  }
	  else if (c_inputtyp.equals("I")) {
	    c_inputtyp = "img";

	  }
	  else {
	    c_inputtyp = "ed";

	  }

	}
	else {
	  c_inputtyp = "ro";

	}
	if(language.equals("en-us") && c_colenam != ""){
	  c_colcurnam = c_colenam;
	}

	if (c_datatyp.equals("N")) {
	  c_datatyp = "int";
	}
	else {
	  c_datatyp = "str";
	}

      }
      if (colnum_sql != null) {
	StringTokenizer st = new StringTokenizer(shipmentnum, ",");
	int ni = 0;
	while (st.hasMoreTokens()) {
	  String strTmp = st.nextToken();
	  hm = getdeliveryd(tenantID, strTmp, colnum_sql);
	  Vector vcd = null;
	  if (hm != null)
	  {
	    vcd = (Vector) hm.get("vct");
	  }
	  int cnt = Integer.parseInt( (String) hm.get("allCount"));
	  if (cnt > 0) {
	    for (int i = 0; i < vcd.size(); i++) {
	      Date date = new Date();
	      long timenow = date.getTime() + ni;
	      ArrayList al = (ArrayList) vcd.get(i);
	      strXML.append("<row id=\"" + String.valueOf(timenow + i) + "\">");
	      strXML.append("<cell></cell>"); // checkbox

              strXML.append("<cell>0</cell>");
	      strXML.append("<cell>" + al.get(0).toString().trim() + "</cell>");
	      if (al != null) {
		for (int j = 1; j < al.size(); j++) {

                  if(colnum_sql[j-1].equals("c_clsnam")){
                    strXML.append("<cell>" +
                          Utils.specialCharForXml(al.get(j) == null ? "" :
                                                  al.get(j).toString().trim() + "^seleCls") +
                          "</cell>");
                  }else{
                    strXML.append("<cell>" +
                          Utils.specialCharForXml(al.get(j) == null ? "" :
                                                  al.get(j).toString().trim()) +
                          "</cell>");
                  }
		}
	      }
	      strXML.append("</row>");
	    }
	  }
	  ni++;
	}
      }
      strXML.append("</rows>");
      strXML.append("</metadata>");
      }
      strXML.append("</root>");
      return strXML;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new EJBException(ex.getMessage());
    }
  }

  private HashMap getdeliveryd(String tenantID,String shipmentnum,
                                         String[]colnum_sql) {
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
      dbManipulation = new DBManipulation1("usr",tenantID);
      shipmentnum = Utils.nullToSpace(shipmentnum);
      String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
      if(precision == null){
        precision = "2";
      }
      int precision1 = Integer.parseInt(precision);
      //小数位
      String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
      if(qtydecd == null || qtydecd.trim().equals("")){
        qtydecd = "2";
      }
      int qtydecd1 = Integer.parseInt(qtydecd.trim());
      if (colnum_sql != null) {
	for (int i = 0; i < colnum_sql.length; i++) {
          if(colnum_sql[i].trim().equals("c_otherqty") ){
            colnum += "(isnull(c_otherqty,0)-isnull(c_outstockqty,0)) as otherqty,";
          }else  if(colnum_sql[i].trim().equals("c_qty") ){
            colnum += "(isnull(c_qty,0)-isnull(c_outstockqty,0)) as qty,";
          }else  if(colnum_sql[i].trim().equals("c_amt")){
            colnum += "Cast((isnull(otherqty,0))*isnull(c_otherprice,0) as float) as amt,";
          }else  if(colnum_sql[i].trim().equals("c_pcs")){
            colnum += "Cast(if(isnull(c_packsize,0))=0 then '0' else if round((isnull(otherqty,0)/c_packsize),0) < isnull((isnull(otherqty,0)/c_packsize),0) then round((isnull(otherqty,0)/c_packsize),0)+1 else round((isnull(otherqty,0)/c_packsize),0) endif endif as int) as pcs,";
          }else{
            colnum = colnum + colnum_sql[i] + ",";
          }
        }
      }
      //去掉最后面的","
      if (colnum.lastIndexOf(",") != -1) {
	colnum = colnum.substring(0, colnum.lastIndexOf(","));
      }
      strSql = "select " + colnum +
             " from tbt_deliveryd  where c_deliverynum = '" +
             quoteLiteral(shipmentnum) + "' and isnull(c_otherqty,0) > isnull(c_outstockqty,0)";

      //vct is vector of arraylist
      al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);

      Iterator it = al_Tmp.iterator();
      while (it.hasNext()) {
	al_Tmp2 = (ArrayList) it.next();
	String strTmp = "";
	ArrayList al_Tmp3 = new ArrayList();

        //序号
        al_Tmp3.add(al_Tmp2.get(0) == null ? "" :
                    al_Tmp2.get(0).toString().trim());
        for (int i = 0; i < colnum_sql.length; i++) {
	  strTmp = al_Tmp2.get(i + 1) == null ? "" :
	      al_Tmp2.get(i + 1).toString().trim();

	  //转换类型处理
	  if (colnum_sql[i].trim().equals("c_otherprice")) {
	    if (strTmp == null||strTmp.equals("")) {
	      strTmp = "0.00";
	    }
	    strTmp = Utils.specialChar(strTmp);

	    BigDecimal bigcost = new BigDecimal(strTmp);
	    bigcost = bigcost.setScale(precision1,
	                               BigDecimal.ROUND_HALF_DOWN);
	    al_Tmp3.add(bigcost);
          }else if(colnum_sql[i].trim().equals("c_otherqty") || colnum_sql[i].trim().equals("c_qty")|| colnum_sql[i].trim().equals("c_packsize")){
	    if (strTmp == null ||strTmp.equals("")) {
	      strTmp = "0.00";
	    }
	    strTmp = Utils.specialChar(strTmp);
	    BigDecimal bigqty = new BigDecimal(strTmp);
	    bigqty = bigqty.setScale(qtydecd1, BigDecimal.ROUND_HALF_DOWN);
	    al_Tmp3.add(bigqty);

	  }else {
	    al_Tmp3.add(strTmp);
	  }

	}
	vct.add(al_Tmp3);
	count++;
      }
    }
    catch (Exception ex) {
      System.out.println("strSql=" + strSql);
      this.log.writeLog("ERROR", "", "", "SelloutdepotBean", "getshipmentd",
			ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
	dbManipulation.disConnect();
      }
      catch (Exception e) {
      }
    }
    hm.put("vct", vct);
    hm.put("allCount", String.valueOf(count));
    return hm;
  }
  /**
   * 获取销售退货单的状态
   * @param tenantID String
   * @param selloutdnum String
   * @return String
   */
  public String getStatus(String tenantID,String selloutdnum){
    String status = "";
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList al = new ArrayList();
    try {
      if(tenantID != null && !tenantID.trim().equals("")){
        tenantID = tenantID.trim();
      }else{
        tenantID = "DBA";
      }
      dbManipulation = new DBManipulation1("usr",tenantID);

      strSql = "select c_status from "+tenantID+".tbs_selloutdepoth where c_selloutdnum = '" + quoteLiteral(selloutdnum) + "'";

      al = dbManipulation.execSQL(strSql,1);
      if(al!=null && al.size()> 0){
        status = ((ArrayList)al.get(0)).get(0).toString().trim();
      }
    }
    catch (Exception ex) {
      System.out.println("strSql=" + strSql);
      this.log.writeLog("ERROR", "", "", "SelloutdepotBean", "getStatus",
			ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
	dbManipulation.disConnect();
      }
      catch (Exception e) {
	e.printStackTrace();
      }
    }
    return status;
  }
  /**
   * 销售退货 库存数量处理
   * @param selloutdnum String
   */
  public void updStockqty(String selloutdnum){
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList al = new ArrayList();
    boolean strExistflag = false;
    try {
      Timestamp sysdate = new Timestamp(System.currentTimeMillis());
      dbManipulation = new DBManipulation1("usr");

      strSql = "select c_wahnum,c_goonum,c_otherqty,c_disqty,c_price,th.c_amt,th.c_remark from tbs_selloutdepotd as td,tbs_selloutdepoth as th " +
          "where td.c_selloutdnum=th.c_selloutdnum and td.c_selloutdnum='"+quoteLiteral(selloutdnum)+
          "' and th.c_status='3'";
      al= dbManipulation.execSQL(strSql,7);
      if(al!=null && al.size()>0)
      {
        for(int i=0;i<al.size();i++)
        {
          String wahnum=((ArrayList)al.get(i)).get(0)==null?"":((ArrayList)al.get(i)).get(0).toString().trim();
          String goonum=((ArrayList)al.get(i)).get(1)==null?"":((ArrayList)al.get(i)).get(1).toString().trim();
          String qty=((ArrayList)al.get(i)).get(2)==null?"":((ArrayList)al.get(i)).get(2).toString().trim();
          String disqty=((ArrayList)al.get(i)).get(3)==null?"":((ArrayList)al.get(i)).get(3).toString().trim();
          String price=((ArrayList)al.get(i)).get(4)==null?"":((ArrayList)al.get(i)).get(4).toString().trim();
          String amt=((ArrayList)al.get(i)).get(5)==null?"":((ArrayList)al.get(i)).get(5).toString().trim();
          String remark=((ArrayList)al.get(i)).get(6)==null?"":((ArrayList)al.get(i)).get(6).toString().trim();

          BigDecimal bdqty=new BigDecimal((qty.equals("")?"0":qty));
          BigDecimal bddisqty=new BigDecimal((disqty.equals("")?"0":disqty));
    //stockqty
          strExistflag = stock.chkGooExistStock(wahnum,goonum, "");
          if (strExistflag) {
            strSql = "update DBA.tbs_stock set c_lastdate='"+sysdate+"'," +
                "c_qty=isnull(c_qty,0)-("+bdqty+")," +
                "c_disqty=isnull(c_disqty,0)-("+bddisqty+")," +
                "c_amt=isnull(c_amt,0)-isnull(c_price,0)*"+(bdqty.floatValue()+bddisqty.floatValue())+
                " where c_wahnum='" +
                quoteLiteral(wahnum) + "'" + " and c_goonum='" + quoteLiteral(goonum) + "'";
            dbManipulation.execUpdate(strSql);
          }else{
            qty = qty.equals("")?"0":"-"+qty;
            amt = amt.equals("")?"0":"-"+amt;
            disqty = disqty.equals("")?"0":"-"+disqty;
            stock.addOneStock(wahnum,goonum, "", qty, price, amt,
                      remark, "O", disqty);
          }
      }
      }
    }catch (Exception ex) {
      System.out.println("strSql=" + strSql);
      this.log.writeLog("ERROR", "", "", "SelloutdepotBean", "updStockqty",
			ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try{
        dbManipulation.disConnect();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public String getJudge(String wahnum, String judges) {
    String judge = "N";
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    String sql = "";
    String[] judg = judges.split(",");
    String judgs = "";
    boolean boo = true;
    try {
      dbManipulation = new DBManipulation1("usr");
//==============判断数组里面有没有重复的===============
      for (int i = 0; i < judg.length; i++) {
        boo = true;
        for (int j = i + 1; j < judg.length; j++) {
          if (judg[i].equals(judg[j])) {
            boo = false;
          }
        }
        if (boo) {
          judgs += judg[i] + ",";
        }
      }
      judgs = judgs.substring(0, judgs.length() - 1);
      String[] judgse = judgs.split(","); //去重后的商品数组
//==============判断数组里面有没有重复的end===============
      String inList = "";
      for (int i = 0; i < judgse.length; i++) {
        String item = judgse[i].trim();
        if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
          item = item.substring(1, item.length() - 1);
        }
        inList += (i > 0 ? "," : "") + "'" + quoteLiteral(item) + "'";
      }
      sql = "select c_wahnum from tbs_stock where c_wahnum='" + quoteLiteral(wahnum) +
            "' and c_goonum in (" + inList + ")";
      al_Tmp = dbManipulation.execSQL(sql, 1);
      if (al_Tmp != null && al_Tmp.size() == judgse.length) {
        judge = "Y";
      }
    }
    catch (Exception ex) {
      System.out.println("sql=" + sql);
      this.log.writeLog("ERROR", "", "", "SelloutdepotBean", "getJudge",
                        ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return judge;
  }

  private static String quoteLiteral(String value) {
    return value == null ? null : value.replaceAll("'", "''");
  }
}
