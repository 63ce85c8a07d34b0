/*
 * Exercises SelloutdepotBean, the sales-out document bean, against a seeded test database across
 * three sources: domestic sales orders, passed as line beans with type 'O'; shipments, saved
 * through the SaleOut_edit grid with billtype C; and deliveries, saved through Imout_edit with
 * billtype I. The class seed sets up one customer, warehouse W1, three staff accounts, a one-step
 * SaleOut approval flow and the grid column definitions that the bean's XML builders and savers
 * read. Each test adds its own goods and source documents, drives the bean through save, audit,
 * approval, posting, recovery and print, and checks the results with direct TestDb queries.
 */
package stockmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stockmanager.TestDb.rows;
import static stockmanager.TestDb.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import javax.naming.Context;
import javax.naming.InitialContext;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sales out: from sales orders (old pages), shipments (billtype C) and deliveries (billtype I). */
public class SelloutdepotBeanTest {

  /**
   * One instance serves every test, so documents persist between tests; each test uses its own
   * document numbers so they do not collide.
   */
  static final SelloutdepotBean bean = new SelloutdepotBean("");

  /**
   * First cell of the first row; a query with no rows fails here.
   */
  static String one(String query) throws Exception {
    return rows(query, 1).get(0).get(0);
  }

  /**
   * Quantity of a goods item in warehouse W1, parsed to a double for delta comparisons.
   */
  static double stock(String goonum) throws Exception {
    return Double.parseDouble(one("select c_qty from tbs_stock where c_wahnum='W1' and c_goonum='" + goonum + "'"));
  }

  /**
   * Adds a goods row and its W1 stock, with the amount computed in int arithmetic, so 100 and 2
   * store 200.
   */
  static void goods(String goonum, String name, int qty, int price) {
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3) values('" + goonum + "','" + name + "','pc','M8')");
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_qty,c_disqty,c_price,c_amt) values('W1','" + goonum + "'," + qty
        + ",0," + price + "," + qty * price + ")");
  }

  /**
   * Each line spec is goods:name:qty:price, numbered from 1 in order; with no specs only the
   * header is written. The header is status 3 at exchange rate 1, and c_outstockqty is not set by
   * this insert, leaving it to the sales-outs.
   */
  static void shipment(String num, String... lines) {
    sql("insert DBA.tbt_shipmenth (c_shipmentnum,c_status,c_gescod,c_gesnam,c_contractnum,c_exportdate,c_stfnam,c_cursys,c_exrate)"
        + " values('" + num + "','3','G1','North Trading','SC-" + num + "','2026-03-01','Ann Lee','USD',1)");
    for (int i = 0; i < lines.length; i++) {
      String[] l = lines[i].split(":");
      sql("insert DBA.tbt_shipmentd (c_shipmentnum,c_seqno,c_goonum,c_gooname,c_otherqty,c_otherprice) values('" + num
          + "','" + (i + 1) + "','" + l[0] + "','" + l[1] + "'," + l[2] + "," + l[3] + ")");
    }
  }

  @BeforeClass
  public static void seed() throws Exception {
    sql("insert DBA.tba_gescod (c_gesnum,c_gesnam) values('G1','North Trading')");
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('W1','Main store','Ann Lee')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('S01','Ann Lee','u1','D1')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('S02','Bob Boss','boss','D1')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('S03','Cy Clerk','u2','D1')");
    // The single approval step of the SaleOut flow lists the accounts boss and u2; the send-back
    // test expects a message to u2 as well as to the author.
    sql("insert DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm)"
        + " values('SaleOut','',1,'Boss','boss,u2','')");
    // the grids: SaleOut_edit saves shipment lines; SaleOut_pick and Imout_edit read open lines
    String[] cols = {"SaleOut_edit:c_goonum", "SaleOut_edit:c_goonam", "SaleOut_edit:c_otherqty",
        "SaleOut_edit:c_otherprice", "SaleOut_edit:c_amt", "SaleOut_pick:c_goonum", "SaleOut_pick:c_goonam",
        "SaleOut_pick:c_otherqty", "SaleOut_pick:c_pic", "SaleOut_pick:c_amt", "SaleOut_pick:c_pcs",
        "Imout_edit:c_goonum", "Imout_edit:c_otherqty", "Imout_edit:c_otherprice", "Imout_edit:c_amt", "Imout_edit:c_pcs",
        "T0135_desk:c_shipmentnum", "T0135_desk:c_gesnam", "T0135_desk:c_status",
        "Delivery_desk:c_deliverynum", "Delivery_desk:c_gesnam", "Delivery_desk:c_outdate"};
    // Every column is displayed ('Y'), and its query order is its position in the array, so within
    // a module the columns keep the listed order that the XML cell assertions depend on.
    for (int i = 0; i < cols.length; i++) {
      String[] c = cols[i].split(":");
      sql("insert DBA.ta_modcolprp (c_modnum,c_colnum,c_coldftnam,c_dsplbl,c_qryord) values('" + c[0] + "','" + c[1]
          + "','" + c[1] + "','Y'," + i + ")");
    }
    goods("A1", "Bolt", 100, 2);
    goods("A2", "Nut", 50, 1);
    // Only A1 has an image; the pick grid shows a1.png as a1_png.jpg under the goods image folder.
    sql("update DBA.tba_goocod set c_img='a1.png' where c_goonum='A1'");
  }

  /** A shipment-made header as the edit page posts it. */
  static selloutdepothBean head(String num, String contractnum, String operatdate) {
    selloutdepothBean h = new selloutdepothBean();
    h.setSelloutdnum(num);
    h.setContractnum(contractnum);
    h.setGesnum("G1");
    h.setOperator("S01");
    h.setOperatdate(operatdate);
    h.setIssdat(operatdate);
    h.setWahnum("W1");
    h.setStfnam("Ann Lee");
    h.setCursys("USD");
    h.setExrate("1");
    h.setAmt("0");
    return h;
  }

  /** A grid row of SaleOut_edit: seqno, check box, source line, then c_goonum, c_goonam, c_otherqty, c_otherprice, c_amt. */
  static Vector grid(String... rows) {
    Vector v = new Vector();
    // Each row is wrapped in an ArrayList, so it is a resizable list rather than the fixed-size
    // Arrays.asList view.
    for (String row : rows) v.add(new ArrayList<Object>(Arrays.asList(row.split(":"))));
    return v;
  }

  /** A line of the sales-order pages. */
  static selloutdepotdBean line(String seq, String goonum, String qty, String price) {
    // The goods name is the number plus " goods", and the amount is the double product as text, so
    // 8 and 2 give "16.0".
    selloutdepotdBean d = new selloutdepotdBean();
    d.setSeqno(seq);
    d.setGoonum(goonum);
    d.setGoonam(goonum + " goods");
    d.setUnit("pc");
    d.setQty(qty);
    d.setPrice(price);
    d.setAmt(String.valueOf(Double.parseDouble(qty) * Double.parseDouble(price)));
    return d;
  }

  static Vector lines(selloutdepotdBean... d) {
    return new Vector(Arrays.asList(d));
  }

  static List<List<String>> open(String shipment) throws Exception {
    // Ordered and already sold-out quantity per shipment line, in sequence order; their difference
    // is what is still open.
    return rows("select c_otherqty,c_outstockqty from tbt_shipmentd where c_shipmentnum='" + shipment + "' order by c_seqno", 2);
  }

  @Test
  public void shipmentSoldOutApprovedAndPostedLowersStockAndOpenQtyAndReceiptFindsIt() throws Exception {
    shipment("SH1", "A1:Bolt:10:2", "A2:Nut:5:3");
    bean.doSaveByDoAdd("", "SaleOut_edit", "C", head("SO-S1", "SH1", "2026-03-05"),
        grid("1:0:1:A1:Bolt:10:2:20", "2:0:2:A2:Nut:4:3:12"));

    assertEquals(Arrays.asList(Arrays.asList("C", "1", "32.0000", "SH1")),
        rows("select c_billtype,c_status,c_amt,c_contractnum from tbs_selloutdepoth where c_selloutdnum='SO-S1'", 4));
    assertEquals(Arrays.asList(Arrays.asList("10.0000", "10.0000"), Arrays.asList("5.0000", "4.0000")), open("SH1"));
    assertEquals("partly out", "1", one("select c_outstockstatus from tbt_shipmenth where c_shipmentnum='SH1'"));
    // Posting before approval leaves stock at 100.
    bean.updStockqty("SO-S1");
    assertEquals("not approved yet: nothing posted", 100, stock("A1"), 0);

    // doAudit with no branch starts the flow at status 2; account boss then sees the document in
    // its pending list, and doPass with '1' approves it to status 3, after which updStockqty takes
    // 10 and 4 off W1.
    bean.doAudit("SO-S1", "", "", "");
    assertEquals("waits for approval", "2", bean.getStatus("", "SO-S1"));
    List<List> pending = (List<List>) bean.getSellOutApprove("boss", " and sh.c_selloutdnum='SO-S1'").get("partRecord");
    assertEquals("SO-S1", pending.get(0).get(0));
    assertEquals("North Trading", pending.get(0).get(1));
    bean.doPass("SO-S1", "", "1", "boss", "");
    assertEquals("approved", "3", bean.getStatus("", "SO-S1"));
    bean.updStockqty("SO-S1");
    assertEquals(90, stock("A1"), 0);
    assertEquals(46, stock("A2"), 0);

    // Receipts go through the Gathering EJB looked up in an OpenEJB local context, which is closed
    // in finally even if the lookup or the receipt fails. The receipt settles 32 against SO-S1,
    // leaving a settled amount of 32 and settlement status 2.
    Properties p = new Properties();
    p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
    Context context = new InitialContext(p);
    try {
      GatheringLocal gathering = ((GatheringLocalHome) context.lookup("GatheringLocal")).create();
      Vector<Object> in = new Vector<Object>();
      in.add(new ArrayList<String>(Arrays.asList("", "", "SO-S1", "", "", "32", "32", "32", "paid")));
      assertTrue(gathering.conGathering("G1",
          new Vector<Object>(Arrays.asList("2026-03-20", "cash", "32", "", "S01", "G1", "North Trading")), in, null));
    } finally {
      context.close();
    }
    assertEquals(Arrays.asList("32.0000", "2"),
        rows("select c_balaamt,c_balastatus from tbs_selloutdepoth where c_selloutdnum='SO-S1'", 2).get(0));
    assertEquals("paid", one("select c_remark from tbt_saleingathapp where c_selloutdnum='SO-S1'"));
  }

  @Test
  public void recordFromSalesOrderEditAndDelete() throws Exception {
    goods("B1", "Washer", 40, 2);
    goods("B2", "Screw", 40, 1);
    // Sales order OR1 at status 2 with lines of 8 B1 and 6 B2.
    sql("insert DBA.tbt_saleindomestich (c_saleindomesticnum,c_status,c_gesnam,c_stfnum,c_subdate) values('OR1','2','North Trading','S01','2026-02-01')");
    sql("insert DBA.tbt_saleindomesticd (c_saleindomesticnum,c_seqno,c_goonum,c_qty,c_consqty) values('OR1','1','B1',8,8)");
    sql("insert DBA.tbt_saleindomesticd (c_saleindomesticnum,c_seqno,c_goonum,c_qty,c_consqty) values('OR1','2','B2',6,6)");
    selloutdepothBean h = head("SO-R1", "OR1", "2026-03-06");

    // The last argument 'O' marks the sales-order source. The lines sell 8 of 8 B1 and 3 of 6 B2,
    // so the order's sold quantities become 8 and 3 and its status 4, and the header amount is 8*2
    // + 3*1 = 19.
    assertTrue(bean.addOneSelloutdepot("SO-R1", "1", h, lines(line("1", "B1", "8", "2"), line("2", "B2", "3", "1")), "O"));
    assertTrue(bean.chkCanSelnumExistOrNot("SO-R1"));
    assertEquals(Arrays.asList("1", "19.0000", "0"),
        rows("select c_status,c_amt,c_balastatus from tbs_selloutdepoth where c_selloutdnum='SO-R1'", 3).get(0));
    String sold = "select c_selloutqty from tbt_saleindomesticd where c_saleindomesticnum='OR1' order by c_seqno";
    assertEquals(Arrays.asList(Arrays.asList("8.0000"), Arrays.asList("3.0000")), rows(sold, 1));
    assertEquals("order partly out", "4", one("select c_status from tbt_saleindomestich where c_saleindomesticnum='OR1'"));

    // The update replaces quantities rather than adding: B2 goes to 6, the order becomes fully
    // sold at status 3, and the amount becomes 16 + 6 = 22.
    assertTrue(bean.updSelloutdepot("SO-R1", "1", h, lines(line("1", "B1", "8", "2"), line("2", "B2", "6", "1"))));
    assertEquals(Arrays.asList(Arrays.asList("8.0000"), Arrays.asList("6.0000")), rows(sold, 1));
    assertEquals("order all out", "3", one("select c_status from tbt_saleindomestich where c_saleindomesticnum='OR1'"));
    assertEquals("22.0000", one("select c_amt from tbs_selloutdepoth where c_selloutdnum='SO-R1'"));

    // deleteOrder reads its inputs from a map with a plural number key. Account u2 with staff S03,
    // who is not the operator, is refused; u1 with S01, the operator, succeeds.
    HashMap del = new HashMap();
    del.put("selloutdnums", "SO-R1");
    del.put("tenantID", "");
    del.put("usr_id", "u2");
    del.put("stfcod", "S03");
    assertFalse("only the own documents", bean.deleteOrder(del));
    del.put("usr_id", "u1");
    del.put("stfcod", "S01");
    assertTrue(bean.deleteOrder(del));
    assertFalse(bean.chkCanSelnumExistOrNot("SO-R1"));
  }

  @Test
  public void editShipmentSaleOnItsPages() throws Exception {
    shipment("SH3", "A1:Bolt:7:2");
    // The add page lists the warehouses as XML items, W1 among them.
    assertTrue(bean.getOneSellOutToAdd("", "", "u1", "Ann Lee", "S01").indexOf("<item name=\"wahnum\"  value=\"W1\">Main store</item>") > 0);
    bean.doSaveByDoAdd("", "SaleOut_edit", "C", head("SO-E1", "SH3", "2026-05-03"), grid("1:0:1:A1:Bolt:3:2:6"));

    // the page names the schema of the standard database ("DBA"): the old lines go by dbURL + ".tbs_selloutdepotd"
    bean.doSaveByUpd("DBA", "SaleOut_edit", "C", head("SO-E1", "SH3", "2026-05-03"), grid("1:0:1:A1:Bolt:5:2:10"));

    // The update replaced the 3 on the shipment line with 5 instead of adding to it, so 5 of the 7
    // are out.
    assertEquals(Arrays.asList(Arrays.asList("7.0000", "5.0000")), open("SH3"));
    String page = bean.getOneSellOutToUpd("", "", "u1", "Ann Lee", "SO-E1").toString();
    assertTrue(page, page.contains("<item name=\"shipmentnum\">SH3</item>"));
    assertTrue(page, page.contains("<item name=\"gesnam\">North Trading</item>"));
    // The update page shows price and amount with two decimals, while quantity keeps four.
    assertTrue(page, page.contains("<cell>A1</cell><cell>Bolt</cell><cell>5.0000</cell><cell>2.00</cell><cell>10.00</cell>"));
  }

  @Test
  public void lookUpDocuments() throws Exception {
    goods("L1", "Hinge", 20, 5);
    selloutdepothBean h = head("SO-L1", "", "2026-04-02");
    assertTrue(bean.addOneSelloutdepot("SO-L1", "1", h, lines(line("1", "L1", "2", "5")), "O"));
    shipment("SH6", "L1:Hinge:4:5");
    bean.doSaveByDoAdd("", "SaleOut_edit", "C", head("SO-L2", "SH6", "2026-04-03"), grid("1:0:1:L1:Hinge:4:5:20"));

    // Both documents fall in the date range under type 'O', the shipment-made one included; index
    // 1 holds SO-L1.
    List<List<String>> all = (List<List<String>>) bean.getAllSelloutdepoth("2026-04-01", "2026-04-30", 10, 1, "", "", "", "", "O", "u1").get("Record");
    assertEquals(2, all.size());
    assertEquals(Arrays.asList("SO-L1", "Ann Lee", "录入", "Main store", "North Trading"),
        Arrays.asList(all.get(1).get(0), all.get(1).get(3), all.get(1).get(5), all.get(1).get(10), all.get(1).get(12)));
    // The count array for the same filter; the test pins its four values.
    assertEquals(Arrays.asList("2", "0", "2", "0"),
        Arrays.asList(bean.getSelloutdepotRecCount("2026-04-01", "2026-04-30", "", "", "", "O", "u1")));
    List<List<String>> found = (List<List<String>>) bean.searchAllSelloutdepot("", "2026-04-01", "2026-04-30", "", "North",
        "", "l1", "", "O", 10, 1, "u1").get("Record");
    assertEquals(Arrays.asList("SO-L1", "L1", "2.0000", "10.0000"),
        Arrays.asList(found.get(0).get(0), found.get(0).get(13), found.get(0).get(17), found.get(0).get(19)));
    assertEquals("Main store", bean.getOneSelloutdepoth("SO-L1", "O").getWahnam());
    assertEquals("L1", ((selloutdepotdBean) bean.getSelloutdepotdBySon("SO-L1").get(0)).getGoonum());

    // The billtype-C list XML counts only the shipment-made document.
    String xml = bean.getAllSelloutCdepothXML("", "2026-04-01", "2026-04-30", 20, 1, "", "", "", "O", "u1", "", "", "").toString();
    assertTrue(xml, xml.contains("<rows name=\"grid1\" total_count=\"1\">"));
    assertTrue(xml, xml.contains("<cell>SH6</cell><cell></cell><cell>North Trading</cell><cell>Ann Lee</cell><cell>2026-04-03</cell><cell>20.0000</cell><cell>录入</cell>"));
    assertEquals(Arrays.asList("1", "0", "1", "0", "0", "0"),
        Arrays.asList(bean.getSelloutCdepotRecCount("2026-04-01", "2026-04-30", "", "SH6", "", "O", "u1", "", "")));
  }

  @Test
  public void lookUpShipmentsToSellFrom() throws Exception {
    shipment("SH2", "A1:Bolt:6:2", "A2:Nut:3:3");

    // Paged shipment list filtered by column c_shipmentnum with value SH2; the first cell joins
    // the number, an opendetail link and a flag with '^'.
    assertTrue(bean.getListForShipToSale("", "u1", "S01", 20, 1, "", "", "c_shipmentnum", "SH2")
        .indexOf("<row id=\"SH2\"><cell>SH2^opendetail(\"SH2\")^1</cell><cell>North Trading</cell><cell>计划确认</cell>") > 0);
    assertEquals(Arrays.asList("SH2", "SC-SH2", "Ann Lee", "2026-03-01", "G1"),
        ((List) bean.getshipmentListtochoose("", " and c_shipmentnum='SH2'").get("Records")).get(0));
    String xml = bean.getOneSaleOutBySale("", "SaleOut_pick", "SH2", "u1").toString();
    assertTrue(xml, xml.contains("<item name=\"gesnam\">North Trading</item>"));
    assertTrue(xml, xml.contains("<cell>A1</cell><cell>Bolt</cell><cell>6.00</cell><cell>../image/goocodimg/a1_png.jpg^"));
    // The closing cells are the open amount, 6*2 = 12.0, and a box count of 0.
    assertTrue("amount and boxes of the open quantity", xml.contains("</cell><cell>12.0</cell><cell>0</cell></row>"));

    HashMap pick = new HashMap();
    pick.put("tenantID", "");
    pick.put("usr_id", "u1");
    pick.put("modNum", "SaleOut_pick");
    pick.put("shipmentnum", "SH2");
    // orseqno names the shipment lines already on the page, so getProductXml returns only the
    // rest: A2 with an amount of 3*3 = 9.0.
    pick.put("orseqno", "1");
    String rest = bean.getProductXml(pick).toString();
    assertFalse("line 1 already on the page", rest.contains("<cell>A1</cell>"));
    assertTrue(rest, rest.contains("<cell>A2</cell><cell>Nut</cell><cell>3.00</cell><cell></cell><cell>9.0</cell><cell>0</cell>"));
  }

  @Test
  public void shipmentListPageTwoShowsTheSecondShipment() throws Exception {
    shipment("SHP50");
    shipment("SHP51");

    // Page size 1 and page 2 under the filter SHP5: only the second of the two matching shipments
    // appears.
    String page2 = bean.getListForShipToSale("", "u1", "S01", 1, 2, "", "", "c_shipmentnum", "SHP5").toString();
    assertTrue(page2, page2.contains("<row id=\"SHP51\">"));
    assertFalse(page2, page2.contains("SHP50"));
  }

  @Test
  public void searchByOperatorListsOnlyTheirSalesOuts() throws Exception {
    selloutdepothBean h = head("SO-Q1", "", "2026-11-02");
    h.setOperator("S03");
    assertTrue(bean.addOneSelloutdepot("SO-Q1", "1", h, lines(line("1", "A1", "1", "2")), "O"));
    assertTrue(bean.addOneSelloutdepot("SO-Q2", "1", head("SO-Q2", "", "2026-11-03"), lines(line("1", "A1", "2", "2")), "O"));

    // Filtering by operator S03 returns only SO-Q1, although both documents fall in the month.
    List<List<String>> found = (List<List<String>>) bean.searchAllSelloutdepot("", "2026-11-01", "2026-11-30", "S03", "",
        "", "", "", "O", 10, 1, "u1").get("Record");
    assertEquals(1, found.size());
    assertEquals("SO-Q1", found.get(0).get(0));
    List<List<String>> print = (List<List<String>>) bean.getSelloutqrydByPrint("", "", "", "S03", "", "", "2026-11-01",
        "2026-11-30").get("Record");
    assertEquals(1, print.size());
    assertEquals("SO-Q1", print.get(0).get(0));
  }

  @Test
  public void approveByStatusOrWithoutFlowBranch() throws Exception {
    goods("K1", "Clamp", 20, 5);
    assertTrue(bean.addOneSelloutdepot("SO-A1", "1", head("SO-A1", "", "2026-06-02"), lines(line("1", "K1", "2", "5")), "O"));

    // Setting status 2 also stamps c_issdat with today, replacing the date that head() set.
    assertTrue(bean.setSelloutdepotStatus("SO-A1", "2"));
    assertEquals("2", bean.getStatus("", "SO-A1"));
    assertTrue("confirming dates the document", one("select c_issdat from tbs_selloutdepoth where c_selloutdnum='SO-A1'")
        .startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    // The pay search finds the confirmed document with its amount, 2*5 = 10.
    List<List<String>> pay = (List<List<String>>) bean.searchSelloutforPay("SO-A1", "", "", "", "North", "O", 10, 1).get("Record");
    assertEquals(Arrays.asList("SO-A1", "North Trading", "10.0000", "10.0"),
        Arrays.asList(pay.get(0).get(0), pay.get(0).get(3), pay.get(0).get(5), pay.get(0).get(6)));

    // A flow branch with no levels skips approval and moves the document straight to status 3.
    bean.doAudit("SO-A1", "", "", "nobranch");
    assertEquals("a flow branch without levels confirms at once", "3", bean.getStatus("", "SO-A1"));
  }

  @Test
  public void postToStockAndRecover() throws Exception {
    goods("P1", "Spring", 30, 2);
    sql("insert DBA.tbt_saleindomestich (c_saleindomesticnum,c_status) values('OR2','2')");
    sql("insert DBA.tbt_saleindomesticd (c_saleindomesticnum,c_seqno,c_goonum,c_qty,c_consqty) values('OR2','1','P1',10,10)");
    selloutdepothBean h = head("SO-P1", "OR2", "2026-06-05");

    // Adding at status 2 posts at once: P1 falls from 30 to 26, its stock amount to 26*2 = 52, and
    // the order's sold quantity to 4.
    assertTrue("recorded and posted in one step", bean.addOneSelloutdepot("SO-P1", "2", h, lines(line("1", "P1", "4", "2")), "O"));
    assertEquals(26, stock("P1"), 0);
    assertEquals("52.0000", one("select c_amt from tbs_stock where c_wahnum='W1' and c_goonum='P1'"));
    assertEquals("4.0000", one("select c_selloutqty from tbt_saleindomesticd where c_saleindomesticnum='OR2'"));
    assertTrue(bean.setSelloutdepotStatus("SO-P1", "2"));

    // Recover with type 'OB' puts the 4 back and returns the document to status 1;
    // updSellOutForStock then takes the same lines off W1 again.
    assertTrue(bean.recoverOneSellIndepot("SO-P1", bean.getOneSelloutdepoth("SO-P1", "O"), bean.getSelloutdepotdBySon("SO-P1"), "OB"));
    assertEquals(30, stock("P1"), 0);
    assertEquals("back to recorded", "1", bean.getStatus("", "SO-P1"));
    assertTrue(bean.updSellOutForStock("W1", bean.getSelloutdepotdBySon("SO-P1"), "O"));
    assertEquals(26, stock("P1"), 0);
  }

  @Test
  public void print() throws Exception {
    shipment("SH4", "A2:Nut:9:3");
    bean.doSaveByDoAdd("", "SaleOut_edit", "C", head("SO-PR", "SH4", "2026-07-01"), grid("1:0:1:A2:Nut:9:3:27"));

    // The print header is one row; the picked indexes hold the number, date, operator, shipment,
    // warehouse, customer and currency.
    List<String> head = (List<String>) bean.getOneSelloutdepothprint("SO-PR", "O").get("Record");
    assertEquals(Arrays.asList("SO-PR", "2026-07-01", "Ann Lee", "SH4", "Main store", "North Trading", "USD"),
        Arrays.asList(head.get(0), head.get(1), head.get(3), head.get(7), head.get(10), head.get(12), head.get(17)));
    HashMap d = bean.getSelloutdepotdBySonprint("SO-PR", "O");
    assertTrue(((String) d.get("columns")).startsWith("mark,selloutdnum,seqno,goonum,goonam,standard,unit,qty,"));
    List<String> row = (List<String>) ((List) d.get("Record")).get(0);
    // The mark cell is 'a' for this shipment-made line, and the price prints with one decimal.
    assertEquals(Arrays.asList("a", "SO-PR", "1", "A2", "Nut", "9.0000", "3.0", "27.0"),
        Arrays.asList(row.get(0), row.get(1), row.get(2), row.get(3), row.get(4), row.get(7), row.get(9), row.get(10)));
    assertTrue(bean.addOneSelloutdepot("SO-PO", "1", head("SO-PO", "", "2026-07-02"), lines(line("1", "A1", "3", "2")), "O"));
    row = (List<String>) ((List) bean.getSelloutdepotdBySonprint("SO-PO", "O").get("Record")).get(0);
    assertEquals(Arrays.asList("A1", "pc", "6.0", "2.0000"), Arrays.asList(row.get(3), row.get(6), row.get(10), row.get(14)));
    assertTrue(bean.setPrint("SO-PR", "1"));
    assertEquals("1", one("select c_print from tbs_selloutdepoth where c_selloutdnum='SO-PR'"));
    List<List<String>> q = (List<List<String>>) bean.getSelloutqrydByPrint("SO-PR", "", "", "", "", "", "", "").get("Record");
    assertEquals(Arrays.asList("SO-PR", "SH4"), Arrays.asList(q.get(0).get(0), q.get(0).get(6)));
  }

  @Test
  public void returnedOrderComesBackIntoStockWithoutItsMissingFittings() throws Exception {
    goods("C1", "Lamp", 10, 4);
    goods("C2", "Bulb", 10, 1);
    selloutdepothBean h = head("RT1", "", "2026-08-01");
    // Rectype E makes this a return. With type 'OB', the first vector's goods come back into
    // stock, and the second vector lists missing fittings, which are stored but not stocked.
    h.setRectype("E");

    assertTrue(bean.addOneSelloutdepot("RT1", "2", h, lines(line("1", "C1", "2", "4")), lines(line("1", "C2", "1", "0")), "OB"));

    // C1 rises from 10 to 12, and its amount from 40 to 40 + 2*4 = 48.
    assertEquals(12, stock("C1"), 0);
    assertEquals("48.0000", one("select c_amt from tbs_stock where c_wahnum='W1' and c_goonum='C1'"));
    assertEquals("the missing fitting is not taken in", 10, stock("C2"), 0);
    assertEquals("C2", ((selloutdepotdBean) bean.getSelloutdepotfBySon("RT1").get(0)).getGoonum());
    // On the return print the returned line shows a positive quantity and the missing fitting a
    // negative one.
    List<List<String>> p = (List<List<String>>) bean.getSellindepotdBySonprint("RT1", "OB").get("Record");
    assertEquals("合格品", p.get(0).get(17));
    assertEquals(Arrays.asList("C1", "2.0000"), Arrays.asList(p.get(0).get(23), p.get(0).get(27)));
    assertEquals(Arrays.asList("C2", "-1.0000"), Arrays.asList(p.get(1).get(23), p.get(1).get(27)));
    HashMap st = new HashMap();
    st.put("selloutdnum", "RT1");
    st.put("status", "3");
    st.put("tenantID", "");
    // The status change goes through a map holding the number, the new status and the tenant.
    assertTrue(bean.updateReturnedOrder(st));
    assertEquals("3", bean.getStatus("", "RT1"));
  }

  @Test
  public void approvalSentBackThenResubmittedAndCancelled() throws Exception {
    shipment("SH5", "A1:Bolt:2:2");
    bean.doSaveByDoAdd("", "SaleOut_edit", "C", head("SO-B1", "SH5", "2026-09-01"), grid("1:0:1:A1:Bolt:2:2:4"));
    bean.doAudit("SO-B1", "", "", "");

    // Account boss sends it back, setting status 4 and writing two messages: one to the author
    // account u1 and one to the other approver, u2.
    bean.doBack("SO-B1", "", "boss", "");

    assertEquals("sent back", "4", bean.getStatus("", "SO-B1"));
    assertEquals(Arrays.asList(Arrays.asList("u1", "您的“SO-B1”号出库单已被 Bob Boss 退回!"),
        Arrays.asList("u2", "Ann Lee的“SO-B1”号出库单已由 Bob Boss 审批退回!")),
        rows("select c_rcvusr,c_content from ta_msg where c_content like '%SO-B1%' order by c_rcvusr", 2));
    // Resubmitting leaves exactly one pending flow step and keeps the shipment line at 2 of 2 out.
    bean.doAudit("SO-B1", "", "", "");
    assertEquals("2", bean.getStatus("", "SO-B1"));
    assertEquals("one step pending", "1",
        one("select count(*) from tbt_tradeflowmove where c_billno='SO-B1' and c_flowflag<>'2'"));
    assertEquals(Arrays.asList(Arrays.asList("2.0000", "2.0000")), open("SH5"));
    // doCancel sets status 0, takes the 2 back off the shipment line and clears the shipment's
    // out-stock status.
    bean.doCancel("", "SO-B1");
    assertEquals("0", bean.getStatus("", "SO-B1"));
    assertEquals(Arrays.asList(Arrays.asList("2.0000", "0.0000")), open("SH5"));
    assertEquals("", one("select c_outstockstatus from tbt_shipmenth where c_shipmentnum='SH5'"));
  }

  @Test
  public void saleFromDeliveryLowersTheDeliveryOpenQty() throws Exception {
    sql("insert DBA.tbt_deliveryh (c_deliverynum,c_status,c_gesnum,c_outdate,c_stfnum) values('DL1','2','G1','2026-03-02','u1')");
    sql("insert DBA.tbt_deliveryd (c_deliverynum,c_seqno,c_goonum,c_otherqty,c_otherprice,c_packsize) values('DL1','1','A1',6,2,4)");
    sql("insert DBA.tbt_deliveryd (c_deliverynum,c_seqno,c_goonum,c_otherqty,c_otherprice) values('DL1','2','A2',2,3)");
    assertTrue(bean.getListForDeliveryToSale("", "u1", "S01", 20, 1, "", "").indexOf("<cell>DL1</cell><cell>North Trading</cell>") > 0);
    String xml = bean.getOneSaleOutByDelivery("", "Imout_edit", "DL1", "u1").toString();
    assertTrue(xml, xml.contains("<cell>0</cell><cell>1</cell><cell>A1</cell><cell>6.00</cell><cell>2.00</cell><cell>12.0</cell><cell>2</cell>"));

    // Imout_edit rows put the goods number right after the source line, followed by qty, price,
    // amount and pcs. Both lines are sold in full, so DL1 leaves the open delivery list.
    bean.doSaveByDoAdd("", "Imout_edit", "I", head("SO-D1", "DL1", "2026-10-01"), grid("1:0:1:A1:6:2:12:2", "2:0:2:A2:2:3:6:0"));

    assertEquals(Arrays.asList(Arrays.asList("6.0000", "6.0000"), Arrays.asList("2.0000", "2.0000")),
        rows("select c_otherqty,c_outstockqty from tbt_deliveryd where c_deliverynum='DL1' order by c_seqno", 2));
    assertFalse("nothing left to sell", bean.getListForDeliveryToSale("", "u1", "S01", 20, 1, "", "").toString().contains("DL1"));
    // The last argument 'I' lists delivery-made documents; the second cell is the source delivery.
    List<List> list = (List<List>) bean.getAllSelloutCdepoth("2026-09-01", "2026-10-01", 10, 1, "", "", "", "O", "u1", "", "", "", "I").get("Record");
    assertEquals(Arrays.asList("SO-D1", "DL1", "North Trading"), list.get(0).subList(0, 3));
  }
}
