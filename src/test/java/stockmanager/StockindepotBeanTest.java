/*
 * Tests the stock-in bean against a test database seeded once for the class with goods, a
 * supplier, two staff and seven warehouses. Helpers build purchase orders, inspections, slip
 * headers and slip lines. Other helpers read back warehouse stock, the received quantities on
 * orders and inspections, and slip status through TestDb.rows. Each test drives the bean through
 * its add, update, recover, delete-reset, approval, search or print calls and then checks the
 * tables. All tests share one static bean and one database, so each test uses its own document
 * numbers and its own warehouse code, which keeps one test's stock postings out of another's
 * assertions.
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
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Purchase stock-in (tbs_stockindepoth/d, kind "I") made from an inspected purchase order, posted to
 * tbs_stock and written back to the order and the inspection; purchase returns (kind "B") approved
 * through "stockbackflow".
 */
public class StockindepotBeanTest {

  /**
   * Built once in seed after the reference data exists, then reused by every test.
   */
  static StockindepotBean bean;

  @BeforeClass
  public static void seed() {
    // G1 and G2 are the only goods; their names Bolt and Nut are what the line helper copies onto
    // slip lines.
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3) values('G1','Bolt','pcs','M6')");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3) values('G2','Nut','pcs','M8')");
    sql("insert DBA.tba_splcod (c_splnum,c_splnam) values('SP1','Acme')");
    // E01 with login ann is the operator on every slip header and receives the return messages;
    // bob is the approver in both approval flows.
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('E01','Ann','ann','D1')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('E02','Bob','bob','D1')");
    // One warehouse per test (WE, WR, WP, WB, WL, WD, WQ), each directed by Ann, so stock rows
    // read by stock() belong to a single test.
    for (String w : new String[] {"WE", "WR", "WP", "WB", "WL", "WD", "WQ"}) {
      sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('" + w + "','Store " + w + "','Ann')");
    }
    bean = new StockindepotBean("");
  }

  /** A purchase order of 10 G1 at 5 and 4 G2 at 2.5, confirmed (status 2). */
  static void order(String num) {
    // Received quantity starts at 0 on both lines, so the received() figures after a stock-in
    // equal what that test's slips took in.
    sql("insert DBA.tbs_stockorderh (c_stockordernum,c_orddate,c_operator,c_splnum,c_status) values('" + num + "','2026-03-01','E01','SP1','2')");
    // Line totals are 10 x 5 = 50 and 4 x 2.5 = 10, which give the 50, 10 and 60 amounts asserted
    // after a full receipt.
    sql("insert DBA.tbs_stockorderd (c_stockordernum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_price,c_stockinqty)"
        + " values('" + num + "','1','G1','Bolt','M6','pcs',10,5,0)");
    sql("insert DBA.tbs_stockorderd (c_stockordernum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_price,c_stockinqty)"
        + " values('" + num + "','2','G2','Nut','M8','pcs',4,2.5,0)");
  }

  /** An inspection of the whole order, inspected (status 3); its line i is order line i. */
  static void inspected(String num, String order) {
    // Inserted directly at status 3 with no approval flow, so later tests can stock in against it
    // at once.
    sql("insert DBA.tbs_stockinverifyh (c_stockinverifynum,c_operatdate,c_ordernum,c_operatorcod,c_splnum,c_status,c_stockintype,c_type)"
        + " values('" + num + "','2026-03-05','" + order + "','E01','SP1','3','S','C')");
    // c_oriseqno ties each inspection line to the order line with the same number; the whole
    // quantity is recorded as measured up and none as not measured up.
    sql("insert DBA.tbs_stockinverifyd (c_stockinverifynum,c_seqno,c_oriseqno,c_goonum,c_gooname,c_qty,c_price,c_measureupqty,c_nomeasureupqty)"
        + " values('" + num + "','1','1','G1','Bolt',10,5,10,0)");
    sql("insert DBA.tbs_stockinverifyd (c_stockinverifynum,c_seqno,c_oriseqno,c_goonum,c_gooname,c_qty,c_price,c_measureupqty,c_nomeasureupqty)"
        + " values('" + num + "','2','2','G2','Nut',4,2.5,4,0)");
  }

  /**
   * Every field except warehouse, order, inspection and remark is fixed, so list, print and lookup
   * results show the same operator, supplier, checker and keeper names in every test.
   */
  static stockindepothBean header(String wahnum, String order, String inspection, String remark) {
    stockindepothBean h = new stockindepothBean();
    h.setOperatdate("2026-03-06");
    h.setOperator("E01");
    h.setSplnum("SP1");
    h.setCheckman("Vic");
    h.setWahman("Wes");
    h.setWahnum(wahnum);
    h.setStockordnum(order);
    h.setStockinverifynum(inspection);
    h.setRemark(remark);
    return h;
  }

  /** A line of the form: seqno, the inspection line it comes from, goods, quantity and price. */
  static stockindepotdBean line(String seq, String ori, String goonum, String qty, String price) {
    stockindepotdBean d = new stockindepotdBean();
    d.setSeqno(seq);
    d.setOriseqno(ori);
    d.setGoonum(goonum);
    // Any goods number other than G1 is named Nut, so callers only pass G1 or G2.
    d.setGoonam(goonum.equals("G1") ? "Bolt" : "Nut");
    d.setStandard("std");
    d.setUnit("pcs");
    d.setQty(qty);
    d.setDisqty("0");
    d.setPrice(price);
    // Amount is quantity times price as doubles, e.g. "7" and "5" give "35.0"; the bean later
    // returns it formatted as 35.0000.
    d.setAmt(String.valueOf(Double.parseDouble(qty) * Double.parseDouble(price)));
    d.setRemark("");
    return d;
  }

  static Vector lines(stockindepotdBean... d) {
    // The bean takes a raw Vector of line beans, so the varargs are wrapped as one.
    return new Vector(Arrays.asList(d));
  }

  static List<List<String>> stock(String wahnum) throws Exception {
    // Three columns per row, ordered by goods number so G1 always comes before G2 in the expected
    // lists.
    return rows("select c_goonum,c_qty,c_amt from tbs_stock where c_wahnum='" + wahnum + "' order by c_goonum", 3);
  }

  /** The order's status, then the received quantity of each line. */
  static List<String> received(String order) throws Exception {
    // After a full receipt of a standard order this reads ["5", "10.0000", "4.0000"].
    List<String> out = new ArrayList<String>();
    out.add(rows("select c_status from tbs_stockorderh where c_stockordernum='" + order + "'", 1).get(0).get(0));
    for (List<String> r : rows("select c_stockinqty from tbs_stockorderd where c_stockordernum='" + order + "' order by c_seqno", 1)) {
      out.add(r.get(0));
    }
    return out;
  }

  /**
   * Same shape as received(), but for an inspection: status first, then each line's received
   * quantity by sequence number.
   */
  static List<String> inspectionReceived(String num) throws Exception {
    List<String> out = new ArrayList<String>();
    out.add(rows("select c_status from tbs_stockinverifyh where c_stockinverifynum='" + num + "'", 1).get(0).get(0));
    for (List<String> r : rows("select c_stockinqty from tbs_stockinverifyd where c_stockinverifynum='" + num + "' order by c_seqno", 1)) {
      out.add(r.get(0));
    }
    return out;
  }

  /**
   * Status of a stock-in or return slip by its number.
   */
  static String status(String num) throws Exception {
    return rows("select c_status from tbs_stockindepoth where c_stockindnum='" + num + "'", 1).get(0).get(0);
  }

  @Test
  public void orderInspectionStockInAndPostingOfTwoGoods() throws Exception {
    order("PO-E");
    // Replaces any existing setting so the inspection flow has exactly one step, approved by bob.
    sql("delete DBA.tbt_tradeflowsetting where c_flowcode='concerecflow'");
    sql("insert DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm,c_applyman)"
        + " values('concerecflow','',1,'QA','bob','','')");
    InstockForChkBean inspection = new InstockForChkBean();
    for (String num : new String[] {"IV-E1", "IV-E2"}) {
      // Each pass reads the order's still-open lines and marks their full quantity as measured up
      // before saving and submitting a new inspection.
      Vector open = inspection.getInstockForChkdByOrdernum("PO-E", "1");
      for (Object o : open) {
        instockForChkdBean d = (instockForChkdBean) o;
        d.setMeasureupqty(d.getQty());
        d.setNomeasureupqty("0");
      }
      instockForChkhBean h = new instockForChkhBean();
      h.setOperatdate("2026-03-05");
      h.setOrdernum("PO-E");
      h.setOperatorcod("E01");
      h.setSplnum("SP1");
      h.setStockintype("S");
      assertTrue(inspection.addOneInstockForChk(num, h, open, "C"));
      assertTrue(inspection.instockForChkDook(num, "", ""));
    }
    // IV-E1 is passed and then set to status 3; IV-E2 is sent back, so only IV-E1 should appear as
    // a stock-in source below.
    assertTrue(inspection.instockForChkDoPass("IV-E1", "", "1", "bob"));
    assertTrue(inspection.instockForChkDoBack("IV-E2", "", "bob"));
    assertTrue(inspection.setInstockForChkStatus("IV-E1", "3"));

    // Only the inspected one can be stocked in; it names its order.
    List sources = (List) bean.getAllInstockForChkhInStockIndepot("ann", " and sh.c_ordernum='PO-E'").get("Record");
    assertEquals(1, sources.size());
    assertEquals(Arrays.asList("IV-E1", "2026-03-05", "E01", "Ann", "已检验", "SP1", "Acme", "PO-E"), ((List) sources.get(0)).subList(0, 8));
    assertEquals("PO-E", bean.getStockOrdInfoByStockInnum("IV-E1").get("strordernum"));
    // The sent-back inspection is reported with backstatus "1".
    assertEquals("1", bean.getStockOrdInfoByStockInnum("IV-E2").get("backstatus"));

    // Adding at status 2 posts at once: stock gets 10 and 4, the order and the inspection move to
    // status 5 with both lines fully received, and the header total is 50 + 10 = 60.
    assertTrue(bean.addOneStockIndepot("SI-E", "2", header("WE", "PO-E", "IV-E1", ""),
        lines(line("1", "1", "G1", "10", "5"), line("2", "2", "G2", "4", "2.5")), "I"));

    assertEquals(Arrays.asList(Arrays.asList("G1", "10.0000", "50.0000"), Arrays.asList("G2", "4.0000", "10.0000")), stock("WE"));
    assertEquals(Arrays.asList("5", "10.0000", "4.0000"), received("PO-E"));
    assertEquals(Arrays.asList("5", "10.0000", "4.0000"), inspectionReceived("IV-E1"));
    assertEquals("2", status("SI-E"));
    assertEquals("60.0000", rows("select c_amt from tbs_stockindepoth where c_stockindnum='SI-E'", 1).get(0).get(0));
  }

  @Test
  public void recordEditAndConfirm() throws Exception {
    order("PO-R");
    inspected("IV-R", "PO-R");
    assertTrue(bean.addOneStockIndepot("SI-R", "1", header("WR", "PO-R", "IV-R", "draft"),
        lines(line("1", "1", "G1", "3", "5"), line("2", "2", "G2", "1", "2.5")), "I"));
    // True only for a slip number that exists.
    assertTrue(bean.chkCanIndnumExistOrNot("SI-R"));
    assertFalse(bean.chkCanIndnumExistOrNot("SI-NONE"));
    assertEquals("recorded, not posted", 0, stock("WR").size());

    // Read with kind "I"; the header comes back with the operator, warehouse and supplier names
    // joined in.
    stockindepothBean h = bean.getOneStockIndepotdh("SI-R", "I");
    assertEquals(Arrays.asList("1", "Ann", "WR", "Store WR", "Acme", "PO-R", "IV-R", "draft"), Arrays.asList(h.getStatus(),
        h.getOperatorman(), h.getWahnum(), h.getWahnam(), h.getSplnam(), h.getStockordnum(), h.getStockinverifynum(), h.getRemark()));

    // The edit drops line 2 and changes line 1; confirming (status 2) posts the lines to stock.
    assertTrue(bean.updStockIndepot("SI-R", "1", header("WR", "PO-R", "IV-R", "final"), lines(line("1", "1", "G1", "7", "5")), "I"));
    Vector saved = bean.getStockIndepotdByStk("SI-R");
    assertEquals(1, saved.size());
    stockindepotdBean d = (stockindepotdBean) saved.get(0);
    // Quantity and amount come back with four decimals while price stays as entered: 7 x 5 =
    // 35.0000.
    assertEquals(Arrays.asList("SI-R", "1", "1", "G1", "7.0000", "5", "35.0000"), Arrays.asList(d.getStockindnum(), d.getSeqno(),
        d.getOriseqno(), d.getGoonum(), d.getQty(), d.getPrice(), d.getAmt()));
    assertEquals("final", bean.getOneStockIndepotdh("SI-R", "I").getRemark());

    // Passing the lines just read back with status 2 confirms the slip and posts G1 7 at 35 to WR.
    assertTrue(bean.updStockIndepot("SI-R", "2", header("WR", "PO-R", "IV-R", "final"), saved, "I"));
    assertEquals("2", status("SI-R"));
    assertEquals(Arrays.asList(Arrays.asList("G1", "7.0000", "35.0000")), stock("WR"));
    // Confirming fills in the receiving date, which the print header shows as empty on a slip that
    // is only recorded.
    assertFalse("receiving date set", bean.getOneStockIndepotdh("SI-R", "I").getRecdat().equals(""));
  }

  @Test
  public void partialReceiptOfAnOrderThenTheRestThenAVoid() throws Exception {
    order("PO-P");
    inspected("IV-P", "PO-P");
    // Takes 6 of the 10 G1 and all 4 G2, so the order goes to status 3 and the inspection to
    // status 4.
    assertTrue(bean.addOneStockIndepot("SI-P1", "2", header("WP", "PO-P", "IV-P", ""),
        lines(line("1", "1", "G1", "6", "5"), line("2", "2", "G2", "4", "2.5")), "I"));
    assertEquals("partly received", Arrays.asList("3", "6.0000", "4.0000"), received("PO-P"));
    assertEquals(Arrays.asList("4", "6.0000", "4.0000"), inspectionReceived("IV-P"));

    // The remaining 4 G1 make 6 + 4 = 10, so both order and inspection reach status 5.
    assertTrue(bean.addOneStockIndepot("SI-P2", "2", header("WP", "PO-P", "IV-P", ""), lines(line("1", "1", "G1", "4", "5")), "I"));
    assertEquals("all received", Arrays.asList("5", "10.0000", "4.0000"), received("PO-P"));
    assertEquals(Arrays.asList("5", "10.0000", "4.0000"), inspectionReceived("IV-P"));
    assertEquals(Arrays.asList(Arrays.asList("G1", "10.0000", "50.0000"), Arrays.asList("G2", "4.0000", "10.0000")), stock("WP"));

    // Voiding (status 0) takes its quantities back off the order and the inspection; stock stays.
    assertTrue(bean.updStockIndepot("SI-P2", "0", header("WP", "PO-P", "IV-P", ""), lines(line("1", "1", "G1", "4", "5")), "I"));
    assertEquals("0", status("SI-P2"));
    assertEquals(Arrays.asList("3", "6.0000", "4.0000"), received("PO-P"));
    assertEquals(Arrays.asList("4", "6.0000", "4.0000"), inspectionReceived("IV-P"));
    assertEquals("10.0000", stock("WP").get(0).get(1));
  }

  @Test
  public void resetBeforeDeleteAndRecover() throws Exception {
    order("PO-D");
    inspected("IV-D", "PO-D");
    assertTrue(bean.addOneStockIndepot("SI-D", "2", header("WD", "PO-D", "IV-D", ""),
        lines(line("1", "1", "G1", "5", "5"), line("2", "2", "G2", "2", "2.5")), "I"));
    Vector saved = bean.getStockIndepotdByStk("SI-D");

    // Recovering with kind "B" takes the goods back out of stock and sets the slip back to recorded.
    assertTrue(bean.recoverOneStockIndepot("SI-D", header("WD", "PO-D", "IV-D", ""), saved, "B"));
    // Stock falls from 5 and 2 to 0 for both goods; the rows remain in WD with zero quantity and
    // amount.
    assertEquals("1", status("SI-D"));
    assertEquals(Arrays.asList(Arrays.asList("G1", "0.0000", "0.0000"), Arrays.asList("G2", "0.0000", "0.0000")), stock("WD"));

    // Before deleting, the lines not kept (none here) set the received quantities back to 0.
    assertTrue(bean.beforeDeleteResetStockinqty("PO-D", "IV-D", saved, "''"));
    // With no lines kept, the order goes back to status 2 and the inspection back to status 3,
    // both with 0 received.
    assertEquals(Arrays.asList("2", "0.0000", "0.0000"), received("PO-D"));
    assertEquals(Arrays.asList("3", "0.0000", "0.0000"), inspectionReceived("IV-D"));

    // A slip that took only the first inspected line sets only that line back.
    order("PO-F");
    inspected("IV-F", "PO-F");
    sql("update DBA.tbs_stockinverifyd set c_stockinqty=4 where c_stockinverifynum='IV-F' and c_seqno='2'");
    assertTrue(bean.addOneStockIndepot("SI-F", "2", header("WD", "PO-F", "IV-F", ""), lines(line("1", "1", "G1", "5", "5")), "I"));
    assertTrue(bean.beforeDeleteResetStockinqty("PO-F", "IV-F", bean.getStockIndepotdByStk("SI-F"), "''"));
    assertEquals(Arrays.asList("0.0000", "4.0000"), inspectionReceived("IV-F").subList(1, 3));
  }

  @Test
  public void listsCountsAndSearches() throws Exception {
    order("PO-L");
    inspected("IV-L", "PO-L");
    assertTrue(bean.addOneStockIndepot("SI-L1", "2", header("WL", "PO-L", "IV-L", "one"), lines(line("1", "1", "G1", "1", "5")), "I"));
    assertTrue(bean.addOneStockIndepot("SI-L2", "1", header("WL", "PO-L", "IV-L", "two"), lines(line("1", "2", "G2", "2", "2.5")), "I"));

    // Filtered by order PO-L, kind I, as user ann; the expected list has SI-L2 first.
    List list = (List) bean.getAllStockIndepoth("", "", 50, 1, "", "", "PO-L", "", "", "", "I", "ann").get("Record");
    assertEquals(2, list.size());
    assertEquals(Arrays.asList("SI-L2", "2026-03-06", "E01", "Ann", "", "录入", "two", "Vic", "Wes", "WL", "Store WL", "SP1",
        "PO-L", "Acme", "IV-L", "未打印"), list.get(0));
    assertEquals("确认", ((List) list.get(1)).get(5));
    // Asking for status "2" with a lower-case "si-l" number is expected to find only SI-L1.
    assertEquals(1, ((List) bean.getAllStockIndepoth("", "", 50, 1, "", "", "", "", "2", "si-l", "I", "ann").get("Record")).size());

    String[] counts = bean.getStockIndepotRecCount("", "", "", "IV-L", "", "", "", "I", "ann");
    // Counts are filtered by inspection IV-L; only the first four entries are checked.
    assertEquals(Arrays.asList("2", "0", "1", "1"), Arrays.asList(counts).subList(0, 4));

    // The search gives one row a line; "goods" keeps the lines that match.
    List found = (List) bean.searchAllStockInd("SI-L", "", "", "", "Acme", "PO-L", "", 50, 1).get("Record");
    assertEquals(2, found.size());
    assertEquals(Arrays.asList("SI-L2", "2026-03-06", "E01", "Ann", "录入"), ((List) found.get(0)).subList(0, 5));
    assertEquals(Arrays.asList("G2", "Nut", "std", "pcs", "2.0000"), ((List) found.get(0)).subList(10, 15));
    // This overload also takes a warehouse and a user; the lower-case goods text "bolt" is
    // expected to keep only the Bolt line of SI-L1.
    List bolts = (List) bean.searchAllStockInd("SI-L", "", "", "", "", "", "bolt", 50, 1, "WL", "ann").get("Record");
    assertEquals(1, bolts.size());
    assertEquals(Arrays.asList("SI-L1", "G1", "1.0000"), Arrays.asList(((List) bolts.get(0)).get(0), ((List) bolts.get(0)).get(10), ((List) bolts.get(0)).get(14)));
  }

  @Test
  public void purchaseReturnApprovedIsPostedAndOneSentBackIsNot() throws Exception {
    sql("delete DBA.tbt_tradeflowsetting where c_flowcode='stockbackflow'");
    // A single approval step named Mgr, approved by bob, for returns.
    sql("insert DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm,c_applyman)"
        + " values('stockbackflow','',1,'Mgr','bob','','')");
    // Stocks 10 G1 into WB with no order or inspection, so the returns have stock to take out.
    assertTrue(bean.addOneStockIndepot("SI-B0", "2", header("WB", "", "", ""), lines(line("1", "", "G1", "10", "5")), "I"));
    // Two returns, kind "B", recorded at status 1; recording posts nothing.
    assertTrue(bean.addOneStockIndepot("SB-1", "1", header("WB", "", "", "bad"), lines(line("1", "", "G1", "3", "5")), "B"));
    assertTrue(bean.addOneStockIndepot("SB-2", "1", header("WB", "", "", "bad"), lines(line("1", "", "G1", "2", "5")), "B"));

    // Submitting each return for approval moves it to status 3.
    assertTrue(bean.stockBackDook("SB-1", "", ""));
    assertTrue(bean.stockBackDook("SB-2", "", ""));
    assertEquals("3", status("SB-1"));
    // bob's waiting list holds both submitted returns, each with its flow code, step number, step
    // name and approver.
    List waiting = (List) bean.getStockBackApprove("bob", "").get("Record");
    assertEquals(2, waiting.size());
    assertEquals(Arrays.asList("SB-1", "2026-03-06"), ((List) waiting.get(0)).subList(0, 2));
    assertEquals(Arrays.asList("Ann", "Store WB", "Acme", "stockbackflow", "1", "Mgr", "bob"), ((List) waiting.get(0)).subList(3, 10));

    // Passing moves SB-1 to 5 and sending back moves SB-2 to 4; neither touches stock.
    assertTrue(bean.stockBackDoPass("SB-1", "", "1", "bob"));
    assertTrue(bean.stockBackDoBack("SB-2", "", "bob"));
    assertEquals("5", status("SB-1"));
    assertEquals("4", status("SB-2"));
    assertEquals("nothing posted before the return is confirmed", "10.0000", stock("WB").get(0).get(1));

    // Status 6 posts the approved return: 10 - 3 = 7 G1, worth 7 x 5 = 35.
    assertTrue(bean.setStockIndepotStatus("SB-1", "6"));
    assertEquals(Arrays.asList(Arrays.asList("G1", "7.0000", "35.0000")), stock("WB"));
    // Both the pass and the send-back leave a message for ann naming the slip.
    assertEquals(Arrays.asList(Arrays.asList("ann", "您的 SB-1 号采购退货出库单已审批完成!"), Arrays.asList("ann", "您的 SB-2 号采购退货出库单已被 Bob 退回!")),
        rows("select c_rcvusr,c_content from ta_msg where c_content like '%SB-%' order by c_content", 2));

    // The returns search, limited to WB and user ann, lists SB-2 first, then SB-1.
    List returns = (List) bean.searchAllStockout("SB-", "", "", "", "", "WB", "", 50, 1, "ann").get("Record");
    assertEquals(2, returns.size());
    assertEquals(Arrays.asList("审批退回", "审批通过"), Arrays.asList(((List) returns.get(0)).get(4), ((List) returns.get(1)).get(4)));
  }

  @Test
  public void printDataAndPrintedFlag() throws Exception {
    // Recorded only, with no order, so the print header has an empty receiving date and order
    // number.
    assertTrue(bean.addOneStockIndepot("SI-PR", "1", header("WQ", "", "", "note"),
        lines(line("1", "", "G1", "2", "5"), line("2", "", "G2", "3", "2.5")), "I"));

    HashMap head = bean.getOneStockIndhprint("SI-PR", "I");
    assertEquals("stockindnum,checkman,recdat,wahnum,wahman,operatdate,splnam,stockordnum,operatornam,remark", head.get("columns"));
    assertEquals(Arrays.asList(Arrays.asList("SI-PR", "Vic", "", "WQ", "Wes", "2026-03-06", "Acme", "", "Ann", "note")), head.get("Record"));
    // Print lines are ordered by sequence number and carry quantity, not amount.
    assertEquals(Arrays.asList(Arrays.asList("1", "G1", "Bolt", "std", "pcs", "2.0000"), Arrays.asList("2", "G2", "Nut", "std", "pcs", "3.0000")),
        bean.getStockIndprint("SI-PR").get("Record"));

    // The full print: header fields, then page mark and the line; padded with empty lines to 12.
    List full = (List) bean.getStockIndepotdByStkprint("SI-PR", "I").get("Record");
    // Two real lines plus ten empty ones make 12 rows.
    assertEquals(12, full.size());
    List first = (List) full.get(0);
    // Columns 15 to 21 of the first row hold the page mark, slip number, sequence number, amount 2
    // x 5 = 10.0000, price, goods and name.
    assertEquals(Arrays.asList("a", "SI-PR", "1", "10.0000", "5", "G1", "Bolt"), first.subList(15, 22));
    // Padding rows are blank in the line columns.
    assertEquals("", ((List) full.get(11)).get(20));

    // Marks the slip printed; the list then shows the printed flag in column 15.
    assertTrue(bean.setPrint("SI-PR", "1"));
    List list = (List) bean.getAllStockIndepoth("", "", 50, 1, "SI-PR", "", "", "", "", "", "I", "ann").get("Record");
    assertEquals("已打印", ((List) list.get(0)).get(15));
  }
}
