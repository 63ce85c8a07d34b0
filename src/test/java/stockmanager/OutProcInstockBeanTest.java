/*
 * Tests OutProcInstockBean: goods an outside processor returns against an outsourcing order are
 * received into warehouse W1. A receipt is written to tbs_machindepoth/d through
 * addOneOutProcInstock or updOneOutProcInstock, with status "1" to record it, "2" to post it and
 * "0" to cancel it. Each receipt line points to its order line through oriseqno, and the tests
 * check how the order line's c_stockqty and the order status follow the receipts. When the option
 * MACHINAUTOOUTSTOCK is "Y", posting also issues the BOM materials through one document in
 * tbs_drawoutdepoth/d. Every test builds its own order and receipt numbers. Several tests post
 * into W1, so stock is compared as before/after differences rather than absolute values.
 */
package stockmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stockmanager.TestDb.rows;
import static stockmanager.TestDb.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Outsourced-processing stock-in: goods that a processor sends back on an outsourcing order
 * (tbs_machorderh/d) are received into stock, the order counts them, and the materials of their
 * bill of materials (tbs_matmarset) are issued from stock.
 */
public class OutProcInstockBeanTest {

  /**
   * Shared by all tests; built at the end of seed.
   */
  static OutProcInstockBean bean;

  /**
   * Runs once before all tests.
   */
  @BeforeClass
  public static void seed() {
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3,c_refpurpri,c_refsalpri) values('P1','Shaft','pcs','S-10',0,0)");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3,c_refpurpri,c_refsalpri) values('P2','Gear','pcs','G-20',0,0)");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3,c_refpurpri,c_refsalpri) values('M1','Steel bar','kg','B-1',3,4)");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3,c_refpurpri,c_refsalpri) values('M2','Bolt','pcs','B-2',0.5,1)");
    // a P1 takes 2 kg of steel; two P2 take 1 kg of steel, and each P2 takes 3 bolts
    sql("insert DBA.tbs_matmarset (c_fagoonum,c_songoonum,c_faqty,c_sonqty) values('P1','M1',1,2)");
    // Material per finished item is c_sonqty / c_faqty: P1 takes 2 of M1; P2 takes 1/2 of M1 and 3
    // of M2.
    sql("insert DBA.tbs_matmarset (c_fagoonum,c_songoonum,c_faqty,c_sonqty) values('P2','M1',2,1)");
    sql("insert DBA.tbs_matmarset (c_fagoonum,c_songoonum,c_faqty,c_sonqty) values('P2','M2',1,3)");
    // 1000 of each material, so the issues in these tests do not run the stock short.
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_qty,c_disqty,c_price,c_amt) values('W1','M1',1000,0,3,3000)");
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_qty,c_disqty,c_price,c_amt) values('W1','M2',1000,0,0.5,500)");
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('W1','Main store','Li')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('S01','Li','u1','D1')");
    sql("insert DBA.ta_modprm (c_usrid,c_modnum,c_dsp) values('u1','G0301w','T')");
    sql("insert DBA.tba_splcod (c_splnum,c_splnam) values('SP1','Acme Machining')");
    sql("insert DBA.tba_plantcod (c_plantcod,c_plantnam,c_plantdir) values('PL1','Plant One','S01')");
    // MACHINAUTOOUTSTOCK starts as "N", so posting issues no materials unless a test switches it
    // on.
    sql("insert DBA.ta_opt (c_optnam,c_optval) values('LANGUAGEFLG','zh-cn')");
    sql("insert DBA.ta_opt (c_optnam,c_optval) values('MACHINAUTOOUTSTOCK','N')");
    // the columns of the stock-in grid, in the order a line of the form carries them after two leading cells
    String[] cols = {"c_goonum", "c_goonam", "c_standard", "c_unit", "c_qty", "c_disqty", "c_price", "c_amt", "c_remark"};
    // c_qryord numbers the grid columns 1..9 in array order. A form line therefore has goods
    // number at index 2, standard at 4, qty at 6, disqty at 7, price at 8, amount at 9 and remark
    // at 10.
    for (int i = 0; i < cols.length; i++) {
      sql("insert DBA.ta_modcolprp (c_modnum,c_colnum,c_coldftnam,c_dsplbl,c_editflg,c_qryord) values('OutProcInstock_edit','"
          + cols[i] + "','" + cols[i] + "','Y','Y'," + (i + 1) + ")");
    }
    // Created after the seeding above.
    bean = new OutProcInstockBean("");
  }

  /**
   * The first cell of the first row; fails when the query returns no rows.
   */
  static String one(String query) throws Exception {
    return rows(query, 1).get(0).get(0);
  }

  /**
   * A goods item without a stock row in W1 reads as 0, so differences work before its first
   * posting.
   */
  static double stock(String goonum) throws Exception {
    List<List<String>> r = rows("select c_qty from tbs_stock where c_wahnum='W1' and c_goonum='" + goonum + "'", 1);
    return r.isEmpty() ? 0 : Double.parseDouble(r.get(0).get(0));
  }

  /** An outsourcing order (confirmed, status 2) for 10 P1 at 2 and 4 P2 at 5. */
  static void order(String num) {
    // c_ex1 holds the plant PL1. The contract number C-7 is copied onto receipts made from this
    // order.
    sql("insert DBA.tbs_machorderh (c_machordernum,c_status,c_splnum,c_wahnum,c_ex1,c_operator,c_operatdate,c_contractnum)"
        + " values('" + num + "','2','SP1','W1','PL1','S01','2026-03-01','C-7')");
    // Both order lines start with nothing received (c_stockqty 0).
    sql("insert DBA.tbs_machorderd (c_machordernum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_price,c_stockqty)"
        + " values('" + num + "','1','P1','Shaft','S-10','pcs',10,2,0)");
    sql("insert DBA.tbs_machorderd (c_machordernum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_price,c_stockqty)"
        + " values('" + num + "','2','P2','Gear','G-20','pcs',4,5,0)");
  }

  /** A line of the form: two leading cells, the grid columns, the order line it comes from. */
  static ArrayList<String> line(String goonum, String qty, String disqty, String price, String oriseqno) {
    // For example, 10 × 2 gives "20.0".
    String amt = String.valueOf(Double.parseDouble(qty) * Double.parseDouble(price));
    // Index 11 is oriseqno, the order line seqno this receipt line counts against.
    return new ArrayList<String>(Arrays.asList("", "", goonum, goonum.equals("P1") ? "Shaft" : "Gear", "", "pcs",
        qty, disqty, price, amt, "ok", oriseqno));
  }

  static Vector<Object> lines(ArrayList<?>... l) {
    return new Vector<Object>(Arrays.asList(l));
  }

  /** Both goods of an order received in full. */
  static Vector<Object> wholeOrder() {
    // Amounts are 20 and 20, which the receipt header totals to 40.
    return lines(line("P1", "10", "0", "2", "1"), line("P2", "4", "0", "5", "2"));
  }

  /**
   * An empty inspection number means the receipt comes straight from the order.
   */
  static outProcInstockhBean header(String machordnum, String stockinverifynum) {
    outProcInstockhBean h = new outProcInstockhBean();
    h.setMachordnum(machordnum);
    h.setStockinverifynum(stockinverifynum);
    h.setOperator("S01");
    h.setOperatdate("2026-03-05");
    h.setSplnum("SP1");
    h.setWahnum("W1");
    h.setPlantcod("PL1");
    h.setRemark("first lot");
    return h;
  }

  /**
   * The received quantity of each order line, in seqno order.
   */
  static List<List<String>> orderLines(String num) throws Exception {
    return rows("select c_seqno,c_stockqty from tbs_machorderd where c_machordernum='" + num + "' order by c_seqno", 2);
  }

  @Test
  public void recordFromAnOrderStoresTheLinesAndCountsThemOnTheOrder() throws Exception {
    order("MO1");
    double p1 = stock("P1");

    // Status "1": the receipt is recorded, not posted.
    assertTrue(bean.addOneOutProcInstock("IN1", "1", header("MO1", ""), wholeOrder()));

    outProcInstockhBean h = bean.getOneOutProcInstockh("IN1");
    assertEquals("1", h.getStatus());
    assertEquals("Acme Machining", h.getSplnam());
    assertEquals("Main store", h.getWahnam());
    // The contract number comes from the order, not from the header bean.
    assertEquals("C-7", one("select c_contractnum from tbs_machindepoth where c_machindnum='IN1'"));
    assertEquals(40.0, Double.parseDouble(one("select c_amt from tbs_machindepoth where c_machindnum='IN1'")), 0.001);
    Vector<?> d = bean.getOutProcInstockdByManum("IN1");
    assertEquals(2, d.size());
    assertEquals("P2", ((outProcInstockdBean) d.get(1)).getGoonum());
    assertEquals("4.0000", ((outProcInstockdBean) d.get(1)).getQty());
    // Recording alone already adds the received quantities to the order lines.
    assertEquals(Arrays.asList(Arrays.asList("1", "10.0000"), Arrays.asList("2", "4.0000")), orderLines("MO1"));
    // "5" once every order line is received in full.
    assertEquals("all received", "5", one("select c_status from tbs_machorderh where c_machordernum='MO1'"));
    assertEquals("recording books no stock", p1, stock("P1"), 0.001);
    // The receipt number now exists; an unknown number does not.
    assertTrue(bean.chkMachnumExistOrNot("IN1"));
    assertFalse(bean.chkMachnumExistOrNot("IN-none"));
  }

  @Test
  public void editReplacesTheLinesAndDeleteRemovesTheDocument() throws Exception {
    order("MO2");
    bean.addOneOutProcInstock("IN2", "1", header("MO2", ""), wholeOrder());
    outProcInstockhBean h = header("MO2", "");
    h.setRemark("corrected");

    ArrayList<String> edited = line("P1", "7", "1", "2", "1");
    // Index 4 is the standard column; null there still saves.
    edited.set(4, null); // a line without its standard
    // An empty status argument is passed to this edit; the receipt reads back as status "1"
    // afterwards.
    assertTrue(bean.updOneOutProcInstock("IN2", "", h, lines(edited)));

    assertEquals(Arrays.asList(Arrays.asList("P1", "7.0000", "1.0000")),
        rows("select c_goonum,c_qty,c_disqty from tbs_machindepotd where c_machindnum='IN2'", 3));
    assertEquals(Arrays.asList("corrected", "1"),
        rows("select c_remark,c_status from tbs_machindepoth where c_machindnum='IN2'", 2).get(0));
    // The order line counts 7 good + 1 rejected = 8, not the original 10: the edit's lines replace
    // those first recorded.
    assertEquals("good and rejected both count", "8.0000", orderLines("MO2").get(0).get(1));

    // Deletes the lines and the header, so the number is free again.
    assertTrue(bean.deleteOutProcInstockd("IN2"));

    assertEquals("0", one("select count(*) from tbs_machindepotd where c_machindnum='IN2'"));
    assertFalse(bean.chkMachnumExistOrNot("IN2"));

    ArrayList<String> bad = line("P1", "1", "0", "2", "1");
    // Index 6 is qty; "1O" contains a letter O, so it is not a number.
    bad.set(6, "1O");
    assertFalse("a bad first line is not hidden by a good last one",
        bean.addOneOutProcInstock("IN2B", "1", header("MO2", ""), lines(bad, line("P2", "4", "0", "5", "2"))));
  }

  @Test
  public void postingRaisesTheGoodsAndIssuesTheMaterialsOfTheBillOfMaterials() throws Exception {
    order("MO3");
    bean.addOneOutProcInstock("IN3", "1", header("MO3", ""), wholeOrder());
    double p1 = stock("P1"), p2 = stock("P2"), m1 = stock("M1"), m2 = stock("M2");
    // The option is read during posting. The finally block sets it back to "N" even when the call
    // fails, so later tests still see "N".
    sql("update DBA.ta_opt set c_optval='Y' where c_optnam='MACHINAUTOOUTSTOCK'");
    try {
      assertTrue(bean.updOneOutProcInstock("IN3", "2", header("MO3", ""), wholeOrder()));
    } finally {
      sql("update DBA.ta_opt set c_optval='N' where c_optnam='MACHINAUTOOUTSTOCK'");
    }

    assertEquals(10.0, stock("P1") - p1, 0.001);
    assertEquals(4.0, stock("P2") - p2, 0.001);
    // M1 issued = 10 × 2 + 4 × 1/2 = 22.
    assertEquals("10 P1 x 2 + 4 P2 x 1/2", 22.0, m1 - stock("M1"), 0.001);
    assertEquals("4 P2 x 3", 12.0, m2 - stock("M2"), 0.001);
    assertEquals("2", one("select c_status from tbs_machindepoth where c_machindnum='IN3'"));
    assertEquals("5", one("select c_status from tbs_machorderh where c_machordernum='MO3'"));
    // The issue document is found through c_drawapplynum, which holds the order number.
    List<List<String>> issue = rows("select c_drawoutindnum,c_drawtype,c_status,c_wahnum from tbs_drawoutdepoth"
        + " where c_drawapplynum='MO3'", 4);
    assertEquals(1, issue.size());
    // One issue document per posting: type "O", status "2", from warehouse W1.
    assertEquals(Arrays.asList("O", "2", "W1"), issue.get(0).subList(1, 4));
    // One issue line per finished item and material pair, in BOM order: P1→M1 20, P2→M1 2, P2→M2
    // 12.
    assertEquals(Arrays.asList(Arrays.asList("M1", "20.0000"), Arrays.asList("M1", "2.0000"), Arrays.asList("M2", "12.0000")),
        rows("select c_goonum,c_qty from tbs_drawoutdepotd where c_drawoutindnum='" + issue.get(0).get(0)
            + "' order by c_seqno", 2));
  }

  @Test
  public void materialsAreIssuedPerBillOfMaterialsOnlyWhenTheOptionIsSet() throws Exception {
    order("MO4");
    double m1 = stock("M1"), m2 = stock("M2");

    // Adding with status "2" records and posts at once.
    assertTrue("recorded and posted at once", bean.addOneOutProcInstock("IN4", "2", header("MO4", ""), wholeOrder()));

    assertEquals("MACHINAUTOOUTSTOCK N: no materials issued", m1, stock("M1"), 0.001);
    assertEquals("0", one("select count(*) from tbs_drawoutdepoth where c_drawapplynum='MO4'"));

    // Issues the BOM materials on its own, with the same 22 and 12 a posting with the option "Y"
    // would give.
    assertTrue(bean.creatOutProcOutstock(header("MO4", "")));

    assertEquals(22.0, m1 - stock("M1"), 0.001);
    assertEquals(12.0, m2 - stock("M2"), 0.001);
    Vector<?> bom = bean.getBomByGoonum("P2");
    assertEquals(2, bom.size());
    // Each BOM row starts with parent, material, name, standard, unit and quantity per one parent
    // item.
    assertEquals(Arrays.asList("P2", "M2", "Bolt", "B-2", "pcs", "3.0000"), ((List<?>) bom.get(1)).subList(0, 6));
  }

  @Test
  public void partialReceiptLeavesTheOrderOpenForTheRest() throws Exception {
    order("MO5");
    // Before any receipt, both order lines are open.
    assertEquals(2, bean.getOutProcInstockdByMachnum("MO5").size());
    HashMap<?, ?> info = bean.getOutProInfoByMachordnum("MO5");
    // The plant, warehouse and supplier come from the order header; backstatus is empty.
    assertEquals(Arrays.asList("PL1", "W1", "SP1", "Acme Machining", ""), Arrays.asList(info.get("strplantcod"),
        info.get("strwahnum"), info.get("strsplnum"), info.get("strsplnam"), info.get("backstatus")));

    assertTrue(bean.addOneOutProcInstock("IN5A", "2", header("MO5", ""), lines(line("P1", "6", "0", "2", "1"))));

    // Only P1 is received, 6 of 10; the P2 line stays at 0.
    assertEquals(Arrays.asList(Arrays.asList("1", "6.0000"), Arrays.asList("2", "0.0000")), orderLines("MO5"));
    // "3" while some quantity is still open.
    assertEquals("partly received", "3", one("select c_status from tbs_machorderh where c_machordernum='MO5'"));
    Vector<?> open = bean.getOutProcInstockdByMachnum("MO5");
    assertEquals(2, open.size());
    // The open list shows what is left: 10 − 6 = 4.
    assertEquals("4.0000", ((outProcInstockdBean) open.get(0)).getQty());

    assertTrue(bean.addOneOutProcInstock("IN5B", "1", header("MO5", ""),
        lines(line("P1", "4", "0", "2", "1"), line("P2", "4", "0", "5", "2"))));
    assertEquals("5", one("select c_status from tbs_machorderh where c_machordernum='MO5'"));
    // Nothing is open once the remaining 4 P1 and 4 P2 are received.
    assertEquals(0, bean.getOutProcInstockdByMachnum("MO5").size());

    // cancelling the second receipt gives the order its open quantities back
    assertTrue(bean.updOneOutProcInstock("IN5B", "0", header("MO5", ""),
        lines(line("P1", "4", "0", "2", "1"), line("P2", "4", "0", "5", "2"))));
    // Updating with status "0" cancels the receipt.
    assertEquals("0", one("select c_status from tbs_machindepoth where c_machindnum='IN5B'"));
    // Cancelling subtracts this receipt's lines from the order lines again, leaving only IN5A's 6.
    assertEquals(Arrays.asList(Arrays.asList("1", "6.0000"), Arrays.asList("2", "0.0000")), orderLines("MO5"));
    assertEquals("3", one("select c_status from tbs_machorderh where c_machordernum='MO5'"));
  }

  @Test
  public void receiptFromAnInspectionCountsTheGoodAndRejectedOnIt() throws Exception {
    order("MO6");
    // An inspection of type "M" with status "3" for order MO6; its one P1 line passed 10 of 10.
    sql("insert DBA.tbs_stockinverifyh (c_stockinverifynum,c_status,c_stockintype,c_ordernum,c_splnum,c_operatorcod,c_operatdate)"
        + " values('QC6','3','M','MO6','SP1','S01','2026-03-02')");
    sql("insert DBA.tbs_stockinverifyd (c_stockinverifynum,c_seqno,c_goonum,c_gooname,c_unit,c_qty,c_measureupqty,c_nomeasureupqty,"
        + "c_stockinqty,c_disstockinqty,c_price,c_amt) values('QC6','1','P1','Shaft','pcs',10,10,0,0,0,2,20)");
    // Supplier, order, plant and warehouse are looked up through the inspection's order.
    HashMap<?, ?> info = bean.getOutProInfoByStockInnum("QC6");
    assertEquals(Arrays.asList("SP1", "MO6", "", "PL1", "W1"), Arrays.asList(info.get("strsplnum"), info.get("strordernum"),
        info.get("backstatus"), info.get("strplantcod"), info.get("strwahnum")));
    // The list of inspections ready for receipt for user u1 includes QC6.
    assertTrue(((List<?>) bean.getAllInstockForChkhInOutProStock("u1", "").get("Record")).toString().contains("QC6"));
    Vector<?> open = bean.getOutProcInstockdByStockInnum("QC6");
    assertEquals(1, open.size());
    // The open quantity comes from the inspection line: 10.
    assertEquals("10.0000", ((outProcInstockdBean) open.get(0)).getQty());

    // The header's inspection number ties this receipt to QC6 as well as to MO6.
    assertTrue(bean.addOneOutProcInstock("IN6", "2", header("MO6", "QC6"), lines(line("P1", "10", "0", "2", "1"))));

    // The inspection line records 10 good and 0 rejected received.
    assertEquals(Arrays.asList("10.0000", "0.0000"),
        rows("select c_stockinqty,c_disstockinqty from tbs_stockinverifyd where c_stockinverifynum='QC6'", 2).get(0));
    // "5" once the inspection has nothing left to receive.
    assertEquals("inspection fully received", "5", one("select c_status from tbs_stockinverifyh where c_stockinverifynum='QC6'"));
    assertEquals(0, bean.getOutProcInstockdByStockInnum("QC6").size());
    // The order is still partly open because its P2 line has no receipt.
    assertEquals("order partly received", "3", one("select c_status from tbs_machorderh where c_machordernum='MO6'"));
  }

  @Test
  public void approvingConfirmsTheDocumentAndStampsTheReceiptDate() throws Exception {
    order("MO7");
    bean.addOneOutProcInstock("IN7", "1", header("MO7", ""), wholeOrder());
    // Counts taken while the receipt is still recorded.
    String[] before = bean.getOutProcInstockRecCount("", "", "", "", "IN7", "", "", "u1");

    // Approving sets status "2".
    assertTrue(bean.setOutProcInstockStatus("IN7", "2"));

    List<String> h = rows("select c_status,c_recdat from tbs_machindepoth where c_machindnum='IN7'", 2).get(0);
    assertEquals("2", h.get(0));
    // The receipt date is stamped with today's date, compared on its first 10 characters in
    // yyyy-MM-dd form.
    assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), h.get(1).substring(0, 10));
    // The counts are all, cancelled, recorded and confirmed: one recorded before approval.
    assertArrayEquals(new String[] {"1", "0", "1", "0"}, before);
    assertArrayEquals("all, cancelled, recorded, confirmed", new String[] {"1", "0", "0", "1"},
        bean.getOutProcInstockRecCount("", "", "", "", "IN7", "", "", "u1"));
  }

  @Test
  public void recoverTakesThePostedGoodsBackOutOfStock() throws Exception {
    order("MO8");
    bean.addOneOutProcInstock("IN8", "2", header("MO8", ""), wholeOrder());
    double p1 = stock("P1");

    // Recover takes the posted goods back out of W1 and sets the receipt back to status "1".
    assertTrue(bean.recoverOneStockIndepot("IN8", header("MO8", ""), wholeOrder()));

    assertEquals(10.0, p1 - stock("P1"), 0.001);
    assertEquals("1", one("select c_status from tbs_machindepoth where c_machindnum='IN8'"));
    // The order line keeps its received 10, because a recorded receipt still counts against it.
    assertEquals("a recorded document still counts on the order", "10.0000", orderLines("MO8").get(0).get(1));
  }

  @Test
  public void listsSearchesAndFormsShowTheDocumentAndItsOrder() throws Exception {
    order("MO9");
    // An issue document with status "2" for MO9 exists before the order list is read.
    sql("insert DBA.tbs_drawoutdepoth (c_drawoutindnum,c_drawapplynum,c_status,c_drawkind) values('DO9','MO9','2','')");
    HashMap<String, Object> orders = new HashMap<String, Object>();
    orders.put("usrid", "u1");
    orders.put("strwhere", "");
    // The order list is XML, with one cell per value.
    assertTrue(bean.getAllOutProStock(orders).contains("<cell>MO9</cell>"));
    assertTrue(bean.chkMachordnumExistOrNot("MO9"));
    Map<String, Object> form = new HashMap<String, Object>();
    form.put("tenantID", "");
    form.put("usr_id", "u1");
    form.put("stfcod", "S01");
    form.put("usrnam", "Li");
    form.put("machordernum", "MO9");
    String add = bean.toAddOutPro(form).toString();
    // The new-receipt form carries the supplier name and a grid of the order's open lines.
    assertTrue(add, add.contains("<item name=\"splnam\">Acme Machining</item>"));
    assertTrue(add, add.contains("<cell>P2</cell><cell>Gear</cell>"));

    bean.addOneOutProcInstock("IN9", "1", header("MO9", ""), wholeOrder());

    // The fifth column shows the label of status "1", the same label InstockBeanTest expects for
    // recorded documents.
    List<?> list = (List<?>) bean.getAllOutProcInstockh("", "", 10, 1, "", "", "IN9", "", "", "", "u1", "").get("Record");
    assertEquals(Arrays.asList("IN9", "2026-03-05", "S01", "Li", "录入"), ((List<?>) list.get(0)).subList(0, 5));
    // The map version takes its filters as strings, and every key it reads is given.
    HashMap<String, Object> page = new HashMap<String, Object>();
    for (String k : new String[] {"bdate", "edate", "plantcod", "wahnum", "stockinverifynum", "status", "helpmark", "strwhere"}) {
      page.put(k, "");
    }
    page.put("machindnum", "IN9");
    page.put("pageCount", "10");
    page.put("pageIndex", "1");
    page.put("usrid", "u1");
    page.put("usr_id", "u1");
    String xml = bean.getAllOutProcInstockh(page);
    // Returns XML rows keyed by receipt number, plus the total count.
    assertTrue(xml, xml.contains("<row id=\"IN9\">") && xml.contains("<item name=\"allCount\">1</item>"));
    // The goods filter "gear" matches the name "Gear" regardless of case, leaving one line.
    HashMap<?, ?> found = bean.searchMachin("IN9", "", "", "", "", "", "", "", "gear", 10, 1, "u1");
    assertEquals("1", found.get("allCount"));
    assertEquals(Arrays.asList("IN9", "MO9"), ((List<?>) ((List<?>) found.get("Record")).get(0)).subList(0, 2));
    // Without a goods filter the count is 2, one for each line of the receipt.
    assertEquals("2", bean.searchMachin("IN9", "", "", "", "", "", "", "", "", 10, 1, "u1").get("allCount"));
    String grid = bean.searchMachinQurey("IN9", "", "", "", "", "", "", "", 10, 1, "", "", "u1").toString();
    assertTrue(grid.contains("<cell>IN9</cell><cell>MO9</cell>"));
    // Cells follow the grid column order: goods, name, standard, unit, qty, disqty, amount,
    // remark.
    assertTrue("good, rejected, amount and remark under their columns",
        grid.contains("<cell>P1</cell><cell>Shaft</cell><cell></cell><cell>pcs</cell><cell>10.0000</cell><cell>0.0000</cell><cell>20.0000</cell><cell>ok</cell></row>"));
    form.put("machindnum", "IN9");
    String edit = bean.getOutPro(form).toString();
    assertTrue(edit, edit.contains("<item name=\"machordnum\">MO9</item>") && edit.contains("<cell>P1</cell><cell>Shaft</cell>"));
    // The footer's last cell holds an HTML non-breaking-space entity, escaped as &amp; inside the
    // XML.
    assertTrue("the footer's last cell is whole", edit.contains(",#stat_total,&amp;nbsp;</param>"));
  }

  @Test
  public void printGivesTheHeaderAndTheLines() throws Exception {
    order("MO10");
    bean.addOneOutProcInstock("IN10", "1", header("MO10", ""), wholeOrder());

    HashMap<?, ?> h = bean.getOneOutProcInstockhprint("IN10");
    HashMap<?, ?> d = bean.getOutProcInstockdByManumprint("IN10");

    // The header print row includes supplier name, remark, receipt number, operator name,
    // warehouse name and contract number.
    assertEquals(Arrays.asList("", "Acme Machining", "first lot", "IN10", "Li", "Main store", "C-7"),
        ((List<?>) h.get("Record")).get(0));
    List<?> lines = (List<?>) d.get("Record");
    assertEquals(2, lines.size());
    // Each line print row starts with goods, name, standard, unit, qty, remark, price and amount.
    assertEquals(Arrays.asList("P1", "Shaft", "", "pcs", "10.0000", "ok", "2", "20.0000"), ((List<?>) lines.get(0)).subList(0, 8));
  }
}
