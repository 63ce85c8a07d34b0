/*
 * Drives CoordInstockBean end to end against the TestDb database: each test records and confirms a
 * transfer out of W1 into W2 through CoordOutstockBean, then records, edits, approves, posts,
 * recovers, cancels or prints transfers in made from it. Checks read the transfer-in tables, the
 * transfer-out's received quantities and status, and tbs_stock directly through TestDb.rows.
 * Headers are built from getCoordInfoByCanOutnum, and each line's amount is its price times its
 * quantity.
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
 * Transfers in (tbs_cannibalizeindepoth / d) through CoordInstockBean, made from approved transfers
 * out of CoordOutstockBean, as the pages call them.
 */
public class CoordInstockBeanTest {

  static CoordInstockBean bean;
  static CoordOutstockBean out;

  /**
   * Seeded once for the whole class, so every test reuses these warehouses, staff and goods; each
   * test takes its own goods letter and CO-/CI- numbers, which keeps the tests independent of
   * JUnit's run order.
   */
  @BeforeClass
  public static void seed() {
    bean = new CoordInstockBean("");
    out = new CoordOutstockBean("");
    // W2's director, Bob Ray, is also the wahman that every transfer-in header sets.
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('W1','Main store','Ann Lee')");
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('W2','Annex','Bob Ray')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act) values('S01','Ann Lee','ann')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act) values('S02','Bob Ray','bob')");
    // Goods A1..G2 cover seven letters, one per test; stock rows are added later, per test, by
    // approvedOut and the posting test.
    for (String g : new String[] {"A", "B", "C", "D", "E", "F", "G"}) {
      sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt) values('" + g + "1','Bolt " + g + "','pcs')");
      sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt) values('" + g + "2','Nut " + g + "','pcs')");
    }
  }

  /** The qualified quantity of one goods in one warehouse; null when there is no stock row. */
  static Double qty(String wahnum, String goonum) throws Exception {
    // rows(sql, 1) gives each result row as a list of one string; the null result lets a test
    // assert that no stock row exists yet.
    List<List<String>> r = rows("select c_qty from tbs_stock where c_wahnum='" + wahnum + "' and c_goonum='"
        + goonum + "'", 1);
    return r.isEmpty() ? null : Double.parseDouble(r.get(0).get(0));
  }

  /**
   * Transfer-out lines price each goods at 2, with amt "0" and disqty "0"; only qty differs
   * between them.
   */
  static coordOutstockdBean outLine(String goonum, String qty) {
    coordOutstockdBean d = new coordOutstockdBean();
    d.setGoonum(goonum);
    d.setGoonam("Goods " + goonum);
    d.setUnit("pcs");
    d.setQty(qty);
    d.setDisqty("0");
    d.setPrice("2");
    d.setAmt("0");
    return d;
  }

  /**
   * A transfer out of W1 into W2 with goods x1 (10) and x2 (4), recorded and confirmed (status 2),
   * which takes the goods out of W1's stock of 50 each.
   */
  static void approvedOut(String num, String g) {
    // Each call inserts these W1 stock rows again, so it runs only once per goods letter.
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_unit,c_qty,c_disqty,c_price,c_amt) values('W1','" + g
        + "1','pcs',50,0,2,100)");
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_unit,c_qty,c_disqty,c_price,c_amt) values('W1','" + g
        + "2','pcs',50,0,2,100)");
    coordOutstockhBean h = new coordOutstockhBean();
    h.setCannioutdnum(num);
    h.setOperatdate("2026-03-10");
    h.setOperator("S01");
    h.setWahnum("W1");
    h.setInwahnum("W2");
    Vector<coordOutstockdBean> d = new Vector<coordOutstockdBean>(Arrays.asList(outLine(g + "1", "10"),
        outLine(g + "2", "4")));
    // Recording with status "1" and then updating with "2" confirms the transfer-out, which takes
    // the sent quantities out of W1: 50 − 10 = 40 for x1 and 50 − 4 = 46 for x2, as the posting
    // test asserts.
    assertTrue(out.addOneCoordOutstock(num, "1", h, d));
    assertTrue(out.updOneCoordOutstock(num, "2", h, d, "upd"));
  }

  /** The transfer-in header a page fills from the transfer-out (getCoordInfoByCanOutnum). */
  static coordInstockhBean head(String outnum, String remark) {
    // The transfer-out supplies the warehouse pair: strwahnum is the receiving W2 and stroutwahnum
    // the sending W1.
    HashMap info = bean.getCoordInfoByCanOutnum(outnum);
    coordInstockhBean h = new coordInstockhBean();
    h.setCannioutdnum(outnum);
    h.setOperatdate("2026-03-12");
    h.setOperator("S02");
    h.setWahnum((String) info.get("strwahnum"));
    h.setOutwahnum((String) info.get("stroutwahnum"));
    h.setWahman("Bob Ray");
    h.setRemark(remark);
    return h;
  }

  static coordInstockdBean line(String goonum, String qty) {
    coordInstockdBean d = new coordInstockdBean();
    d.setGoonum(goonum);
    d.setUnit("pcs");
    d.setQty(qty);
    d.setDisqty("0");
    d.setPrice("2");
    // Amount is price 2 times qty, so "6" gives "12.0"; a qty that is not a number throws
    // NumberFormatException here.
    d.setAmt(String.valueOf(2 * Double.parseDouble(qty)));
    return d;
  }

  static Vector<coordInstockdBean> lines(coordInstockdBean... d) {
    return new Vector<coordInstockdBean>(Arrays.asList(d));
  }

  /** goods:received quantity of each line of a transfer-out. */
  static List<String> received(String outnum) throws Exception {
    List<String> r = new ArrayList<String>();
    // Reads c_stockinqty for each transfer-out line in c_seqno order; an empty column stays "",
    // and any other value is normalized through Double, so 10.0000 becomes "10.0".
    for (List<String> row : rows("select c_goonum,c_stockinqty from tbs_cannibalizeoutdepotd where c_cannioutdnum='"
        + outnum + "' order by c_seqno", 2)) {
      r.add(row.get(0) + ":" + (row.get(1).equals("") ? "" : String.valueOf(Double.parseDouble(row.get(1)))));
    }
    return r;
  }

  static List<String> nums(HashMap hm) {
    List<String> r = new ArrayList<String>();
    // Takes column 0 of each row in the "Record" list, which holds the document number in the
    // lists these tests read.
    for (Object row : (List) hm.get("Record")) r.add((String) ((List) row).get(0));
    return r;
  }

  // ---------------------------------------------------------------- record

  @Test
  public void recordFromTheTransferOutThenEdit() throws Exception {
    approvedOut("CO-A", "A");
    // backstatus is "" while nothing has been received; it becomes "1" once the last receipt
    // closes the transfer-out, as the partial-receipt test shows.
    assertEquals("W2|W1|", bean.getCoordInfoByCanOutnum("CO-A").get("strwahnum") + "|"
        + bean.getCoordInfoByCanOutnum("CO-A").get("stroutwahnum") + "|"
        + bean.getCoordInfoByCanOutnum("CO-A").get("backstatus"));
    // The open lines are what is still to be received: all of it here, 10 of A1 and 4 of A2.
    Vector open = bean.getCoordInstockdByCanOutnum("CO-A");
    assertEquals(2, open.size());
    assertEquals(10.0, Double.parseDouble(((coordInstockdBean) open.get(0)).getQty()), 0.0001);

    assertFalse(bean.chkCanInnumExistOrNot("CI-A"));
    assertTrue(bean.addOneCoordInstock("CI-A", "1", head("CO-A", "first"), open, open));

    assertTrue("a number that exists is refused by the check", bean.chkCanInnumExistOrNot("CI-A"));
    assertEquals(Arrays.asList(Arrays.asList("1", "W2", "W1", "CO-A", "first")), rows("select c_status,c_wahnum,"
        + "c_outwahnum,c_cannioutdnum,c_remark from tbs_cannibalizeindepoth where c_canniindnum='CI-A'", 5));
    assertEquals(Arrays.asList(Arrays.asList("1", "A1", "10.0000"), Arrays.asList("2", "A2", "4.0000")),
        rows("select c_seqno,c_goonum,c_qty from tbs_cannibalizeindepotd where c_canniindnum='CI-A' order by 1", 3));
    // Recording a transfer-in writes its quantities back as received even at status 1, and
    // receiving 10 of 10 and 4 of 4 sets the transfer-out to "5".
    assertEquals(Arrays.asList("A1:10.0", "A2:4.0"), received("CO-A"));
    assertEquals("recorded in full: the transfer-out is closed", "5", out.getCoordOutstockStatus("CO-A"));
    assertEquals("no stock moves before the confirmation", null, qty("W2", "A1"));

    coordInstockhBean h = bean.getOneCoordInstockh("CI-A");
    h.setRemark("second");
    // Editing A1 down from 10 to 6 rewrites the lines and the received quantity, so 4 of A1 is
    // open again and the transfer-out drops to "3".
    assertTrue(bean.updOneCoordInstock("CI-A", "1", h, lines(line("A1", "6"), line("A2", "4")), null));

    assertEquals(Arrays.asList(Arrays.asList("A1", "6.0000"), Arrays.asList("A2", "4.0000")),
        rows("select c_goonum,c_qty from tbs_cannibalizeindepotd where c_canniindnum='CI-A' order by c_seqno", 2));
    assertEquals("second|W2", bean.getOneCoordInstockh("CI-A").getRemark() + "|" + bean.getOneCoordInstockh("CI-A").getWahnum());
    assertEquals(Arrays.asList("A1:6.0", "A2:4.0"), received("CO-A"));
    assertEquals("3", out.getCoordOutstockStatus("CO-A"));
  }

  // ---------------------------------------------------------------- look up

  @Test
  public void lookUpListsCountsOneDocumentAndItsXml() throws Exception {
    approvedOut("CO-B", "B");
    assertTrue(nums(bean.getAllCanOrdhInCanIn("ann", "")).contains("CO-B"));
    // Add-mode XML is filled in from the transfer-out: its number is a required item, and each
    // open line becomes a row with quantity 10.0000.
    String addXml = bean.getOnecoordinstockXml("", "add", "bob", "Bob Ray", "S02", "T", "T", "T", "", "CO-B")
        .toString();
    assertTrue(addXml, addXml.contains("<item name=\"cannioutdnum\" required=\"true\" >CO-B</item>"));
    assertTrue(addXml, addXml.contains("<cell>B1</cell><cell>Goods B1</cell><cell></cell><cell>pcs</cell><cell>10.0000</cell>"));
    bean.addOneCoordInstock("CI-B", "1", head("CO-B", "look"), lines(line("B1", "10"), line("B2", "4")), null);

    // Page size 10 and page 1 follow the date range; the row shows the status text for "1", the
    // transfer-out number, both warehouses with their names, and the remark.
    HashMap all = bean.getAllCoordInstockh("2026-03-01", "2026-03-31", 10, 1, "W2", "", "", "CO-B", "", "", "bob", "");
    assertEquals(Arrays.asList(Arrays.asList("CI-B", "2026-03-12", "S02", "Bob Ray", "录入", "CO-B", "W1",
        "Main store", "look", "W2", "Annex")), all.get("Record"));
    // These four counts are pinned exactly as the bean returns them for this one recorded
    // document.
    assertEquals(Arrays.asList("1", "0", "1", "0"), Arrays.asList(
        bean.getCoordInstockRecCount("2026-03-01", "2026-03-31", "", "", "CI-B", "", "", "bob")));

    coordInstockhBean h = bean.getOneCoordInstockh("CI-B");
    assertEquals("W2|Annex|W1|Main store|CO-B|Bob Ray", h.getWahnum() + "|" + h.getWahnam() + "|"
        + h.getOutwahnum() + "|" + h.getOutwahnam() + "|" + h.getCannioutdnum() + "|" + h.getWahman());
    Vector d = bean.getCoordInstockdByCanInnum("CI-B", "upd", null);
    assertEquals(2, d.size());
    assertEquals("B2", ((coordInstockdBean) d.get(1)).getGoonum());

    String updXml = bean.getOnecoordinstockXml("CI-B", "upd", "bob", "Bob Ray", "S02", "T", "T", "T", "", "CO-B")
        .toString();
    assertTrue(updXml, updXml.contains("<item name=\"canniindnum\">CI-B</item>"));
    assertTrue(updXml, updXml.contains("value=\"W2\" selected=\"selected\">Annex</item>"));

    // After confirmation, the search finds the line by the lowercase text "b2"; column 10 of the
    // result row is the goods number.
    bean.setCoordInstockStatus("CI-B", "2");
    List<List<String>> found = (List<List<String>>) bean.searchAllCoordIn("CI-B", "", "", "", "", "", "b2", "",
        "", 10, 1, "bob").get("Record");
    assertEquals(1, found.size());
    assertEquals("B2", found.get(0).get(10));
  }

  // ---------------------------------------------------------------- approve

  @Test
  public void approveSetsTheStatusAndTheDate() throws Exception {
    approvedOut("CO-C", "C");
    bean.addOneCoordInstock("CI-C", "1", head("CO-C", ""), lines(line("C1", "10"), line("C2", "4")), null);

    // Setting status "2" also stamps c_recdat with the current time; only the date part is
    // compared, so the check holds within one day.
    assertTrue(bean.setCoordInstockStatus("CI-C", "2"));

    List<String> r = rows("select c_status,c_recdat from tbs_cannibalizeindepoth where c_canniindnum='CI-C'", 2).get(0);
    assertEquals("2", r.get(0));
    assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), r.get(1).substring(0, 10));
    // The transfer-in bean can also set the transfer-out's status, which is read back here through
    // CoordOutstockBean.
    assertTrue(bean.setCoordOutstockStatus("CO-C", "0"));
    assertEquals("0", out.getCoordOutstockStatus("CO-C"));
  }

  // ---------------------------------------------------------------- post

  @Test
  public void goodsMoveOutOfOneWarehouseAndIntoTheOtherAndRecoverTakesThemBack() throws Exception {
    // W2 already holds 5 of D1, so receiving 10 adds to that row (5 + 10 = 15), while D2 has no W2
    // row and gets a new one with 4.
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_unit,c_qty,c_disqty,c_price,c_amt) values('W2','D1','pcs',5,0,2,10)");
    approvedOut("CO-D", "D");
    assertEquals(Double.valueOf(40), qty("W1", "D1"));
    assertEquals(Double.valueOf(46), qty("W1", "D2"));
    bean.addOneCoordInstock("CI-D", "1", head("CO-D", ""), bean.getCoordInstockdByCanOutnum("CO-D"), null);

    Vector d = bean.getCoordInstockdByCanInnum("CI-D", "upd", null);
    // The test posts in two steps: the update with status "2", passing the stored lines as both
    // Vectors, then setCoordInstockStatus with "2".
    assertTrue(bean.updOneCoordInstock("CI-D", "2", bean.getOneCoordInstockh("CI-D"), d, d));
    bean.setCoordInstockStatus("CI-D", "2");

    assertEquals(Double.valueOf(15), qty("W2", "D1"));
    assertEquals(Double.valueOf(4), qty("W2", "D2"));
    assertEquals("the sending warehouse keeps what the transfer-out left", Double.valueOf(40), qty("W1", "D1"));
    assertEquals("5", out.getCoordOutstockStatus("CO-D"));

    // Recovery reverses the receipt: W2 goes back to 5 of D1 and to 0 of D2, whose row stays with
    // zero rather than disappearing, and the document returns to status "1".
    assertTrue(bean.recoverOneManuIndepot("CI-D", bean.getOneCoordInstockh("CI-D"), d));

    assertEquals(Double.valueOf(5), qty("W2", "D1"));
    assertEquals(Double.valueOf(0), qty("W2", "D2"));
    assertEquals("1", bean.getOneCoordInstockh("CI-D").getStatus());
  }

  // ---------------------------------------------------------------- rules

  @Test
  public void lessThanWasSentLeavesTheRestOpenAndTheLastReceiptClosesTheTransferOut() throws Exception {
    approvedOut("CO-E", "E");

    bean.addOneCoordInstock("CI-E1", "1", head("CO-E", ""), lines(line("E1", "7"), line("E2", "4")), null);

    // A part receipt gives status "3"; the open lines drop E2, now complete, and keep E1 with 10 −
    // 7 = 3.
    assertEquals("3", out.getCoordOutstockStatus("CO-E"));
    assertEquals(Arrays.asList("E1:7.0", "E2:4.0"), received("CO-E"));
    Vector rest = bean.getCoordInstockdByCanOutnum("CO-E");
    assertEquals(1, rest.size());
    assertEquals("E1", ((coordInstockdBean) rest.get(0)).getGoonum());
    assertEquals(3.0, Double.parseDouble(((coordInstockdBean) rest.get(0)).getQty()), 0.0001);
    assertTrue("a part-received transfer-out is still offered",
        nums(bean.getAllCanOrdhInCanIn("bob", "")).contains("CO-E"));

    // Receiving the remaining 3 brings E1 to 10 of 10, which sets status "5", empties the open
    // lines, removes the transfer-out from the offer list and turns backstatus to "1".
    bean.addOneCoordInstock("CI-E2", "1", head("CO-E", ""), rest, null);

    assertEquals("5", out.getCoordOutstockStatus("CO-E"));
    assertEquals(Arrays.asList("E1:10.0", "E2:4.0"), received("CO-E"));
    assertEquals(0, bean.getCoordInstockdByCanOutnum("CO-E").size());
    assertFalse(nums(bean.getAllCanOrdhInCanIn("bob", "")).contains("CO-E"));
    assertEquals("1", bean.getCoordInfoByCanOutnum("CO-E").get("backstatus"));
  }

  @Test
  public void cancellingATransferInGivesItsQuantityBackToTheTransferOut() throws Exception {
    approvedOut("CO-F", "F");
    bean.addOneCoordInstock("CI-F", "1", head("CO-F", ""), lines(line("F1", "10"), line("F2", "4")), null);
    assertEquals("5", out.getCoordOutstockStatus("CO-F"));

    // Cancelling is the update with status "0" followed by setting status "0"; the received
    // quantities become 0.0 rather than "", and the transfer-out goes back to "2" with both lines
    // open.
    assertTrue(bean.updOneCoordInstock("CI-F", "0", bean.getOneCoordInstockh("CI-F"), bean.getCoordInstockdByCanInnum("CI-F", "upd",
        null), null));
    bean.setCoordInstockStatus("CI-F", "0");

    assertEquals(Arrays.asList("F1:0.0", "F2:0.0"), received("CO-F"));
    assertEquals("nothing received: back to approved", "2", out.getCoordOutstockStatus("CO-F"));
    assertEquals(2, bean.getCoordInstockdByCanOutnum("CO-F").size());
  }

  // ---------------------------------------------------------------- print

  @Test
  public void printDataAndPrintFlag() throws Exception {
    approvedOut("CO-G", "G");
    bean.addOneCoordInstock("CI-G", "1", head("CO-G", "to print"), lines(line("G1", "2")), null);

    // In the header print row, columns 0–3 are the number, date, operator and wahman; columns 8–14
    // are the remark, the receiving warehouse and its name, Bob Ray again, the sending warehouse
    // and its name, and the transfer-out number.
    List<String> h = ((List<List<String>>) bean.getOneCoordInstockhprint("CI-G").get("Record")).get(0);
    assertEquals(Arrays.asList("CI-G", "2026-03-12", "S02", "Bob Ray"), h.subList(0, 4));
    assertEquals(Arrays.asList("to print", "W2", "Annex", "Bob Ray", "W1", "Main store", "CO-G"), h.subList(8, 15));
    List<List<String>> d = (List<List<String>>) bean.getCoordInstockdByCanInnumprint("CI-G").get("Record");
    assertEquals(1, d.size());
    assertEquals("G1", d.get(0).get(3));

    assertTrue(bean.setPrint("CI-G", "Y"));
    assertEquals("Y", rows("select c_print from tbs_cannibalizeindepoth where c_canniindnum='CI-G'", 1).get(0).get(0));
  }
}
