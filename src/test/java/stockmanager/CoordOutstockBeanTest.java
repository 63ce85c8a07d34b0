/*
 * Tests the transfer-out bean against the shared test database, calling it the way a page does. A
 * single bean and one seeded set of warehouses, staff and goods serve every test. Each test uses
 * its own document numbers and goods codes, so tests cannot disturb one another whatever order
 * they run in. The tests cover recording and editing, look-up and count queries, approval, posting
 * to stock and undoing that posting, direct posting that also creates the transfer-in document,
 * and print data.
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

/** Transfers out (tbs_cannibalizeoutdepoth / d) through CoordOutstockBean, as a page calls it. */
public class CoordOutstockBeanTest {

  /**
   * One bean is shared by every test and built once in seed; the tests hold no state of their own
   * besides the database rows they add.
   */
  static CoordOutstockBean bean;

  @BeforeClass
  public static void seed() {
    // The bean is built with an empty string argument before any rows are seeded.
    bean = new CoordOutstockBean("");
    // W1 is always the source warehouse and W2 the receiving one in head. The c_dir values are
    // what findDir and the print header return.
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('W1','Main store','Ann Lee')");
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('W2','Annex','Bob Ray')");
    // The c_act values are login names; "ann" is passed as the user argument to the list, count
    // and search calls.
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act) values('S01','Ann Lee','ann')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act) values('S02','Bob Ray','bob')");
    // Each goods gets unit pcs. The goods are split between tests by letter so stock checks never
    // overlap: A for recording and printing, B for posting, C for direct posting, D for the
    // warehouse list.
    for (String[] g : new String[][] {{"A01", "Bolt"}, {"A02", "Nut"}, {"A03", "Washer"},
        {"B01", "Hinge"}, {"B02", "Latch"}, {"C01", "Spring"}, {"D01", "Gasket"}}) {
      sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt) values('" + g[0] + "','" + g[1] + "','pcs')");
    }
  }

  /**
   * Seeds one stock row at price 2 with c_amt computed in SQL, so stock("W1","B01","100") stores
   * an amount of 200.
   */
  static void stock(String wahnum, String goonum, String qty) {
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_unit,c_qty,c_disqty,c_price,c_amt) values('" + wahnum + "','"
        + goonum + "','pcs'," + qty + ",0,2," + qty + "*2)");
  }

  /** [qty, disqty] of one goods in one warehouse, as numbers; empty when there is no stock row. */
  static List<Double> stockOf(String wahnum, String goonum) throws Exception {
    // Each stock row adds two numbers, so a single row gives [qty, disqty] and a missing row gives
    // an empty list, which never equals a two-element expectation.
    List<Double> out = new ArrayList<Double>();
    for (List<String> r : rows("select c_qty,c_disqty from tbs_stock where c_wahnum='" + wahnum + "' and c_goonum='"
        + goonum + "'", 2)) {
      out.add(Double.parseDouble(r.get(0)));
      out.add(Double.parseDouble(r.get(1)));
    }
    return out;
  }

  /**
   * Builds a header from W1 to W2, operator S01 and transfer person S02, dated inside the March
   * range that the look-up test queries.
   */
  static coordOutstockhBean head(String num, String remark) {
    coordOutstockhBean h = new coordOutstockhBean();
    h.setCannioutdnum(num);
    h.setOperatdate("2026-03-10");
    h.setOperator("S01");
    h.setCannibalize("S02");
    h.setWahnum("W1");
    h.setWahman("Ann Lee");
    h.setInwahnum("W2");
    h.setInwahnam("Annex");
    h.setRemark(remark);
    return h;
  }

  /**
   * The amount covers the damaged quantity too: qty 10 and disqty 1 give 2 * (10 + 1) = 22, which
   * the first test reads back as 22.0000.
   */
  static coordOutstockdBean line(String goonum, String goonam, String qty, String disqty) {
    coordOutstockdBean d = new coordOutstockdBean();
    d.setGoonum(goonum);
    d.setGoonam(goonam);
    d.setStandard("M8");
    d.setUnit("pcs");
    d.setQty(qty);
    d.setDisqty(disqty);
    d.setPrice("2");
    d.setAmt(String.valueOf(2 * (Double.parseDouble(qty) + Double.parseDouble(disqty))));
    d.setRemark("");
    return d;
  }

  /**
   * Wraps the lines in a Vector, the container the bean's add and update methods take.
   */
  static Vector<coordOutstockdBean> lines(coordOutstockdBean... d) {
    return new Vector<coordOutstockdBean>(Arrays.asList(d));
  }

  /**
   * Reads the stored lines ordered by sequence number, so expectations can list them in the order
   * they were passed.
   */
  static List<List<String>> outLines(String num) throws Exception {
    return rows("select c_seqno,c_goonum,c_qty,c_disqty,c_price,c_amt from tbs_cannibalizeoutdepotd"
        + " where c_cannioutdnum='" + num + "' order by c_seqno", 6);
  }

  // ---------------------------------------------------------------- record

  @Test
  public void recordTwoLinesThenEditAndCheckTheNumber() throws Exception {
    // The check returns false before the number is used and true afterwards, so a true result
    // means the number is already taken.
    assertFalse(bean.chkCanOutnumExistOrNot("CO-A1"));
    assertTrue(bean.addOneCoordOutstock("CO-A1", "1", head("CO-A1", "first"),
        lines(line("A01", "Bolt", "10", "1"), line("A02", "Nut", "5", "0"))));

    assertEquals(Arrays.asList(Arrays.asList("1", "W1", "W2", "S01", "first")),
        rows("select c_status,c_wahnum,c_inwahnum,c_operator,c_remark from tbs_cannibalizeoutdepoth"
            + " where c_cannioutdnum='CO-A1'", 5));
    // Sequence numbers are assigned 1 and 2 in the order the lines were passed, and numbers come
    // back with four decimals.
    assertEquals(Arrays.asList(Arrays.asList("1", "A01", "10.0000", "1.0000", "2.0000", "22.0000"),
        Arrays.asList("2", "A02", "5.0000", "0.0000", "2.0000", "10.0000")), outLines("CO-A1"));
    assertTrue("a number that exists is refused by the check", bean.chkCanOutnumExistOrNot("CO-A1"));

    // The edit changes the receiving warehouse and the remark and swaps both old lines for one new
    // line. Only the A03 line may remain afterwards.
    coordOutstockhBean h = head("CO-A1", "second");
    h.setInwahnum("W1");
    assertTrue(bean.updOneCoordOutstock("CO-A1", "1", h, lines(line("A03", "Washer", "7", "0")), "upd"));

    assertEquals(Arrays.asList(Arrays.asList("1", "W1", "second")), rows("select c_status,c_inwahnum,c_remark"
        + " from tbs_cannibalizeoutdepoth where c_cannioutdnum='CO-A1'", 3));
    assertEquals(Arrays.asList(Arrays.asList("1", "A03", "7.0000", "0.0000", "2.0000", "14.0000")), outLines("CO-A1"));
    // No test stocks an A goods, so any row here could only have come from this document being
    // posted.
    assertEquals("nothing was posted", 0, rows("select 1 from tbs_stock where c_goonum like 'A%'", 1).size());
    assertEquals(0, rows("select 1 from tbs_cannibalizeindepoth where c_cannioutdnum='CO-A1'", 1).size());
  }

  // ---------------------------------------------------------------- look up

  @Test
  public void lookUpListsCountsOneDocumentAndItsXml() throws Exception {
    // CO-B2 is set to status 0 right after it is added, so the list query below has to leave it
    // out.
    bean.addOneCoordOutstock("CO-B1", "1", head("CO-B1", "look"), lines(line("A01", "Bolt", "3", "0"),
        line("A02", "Nut", "4", "0")));
    bean.addOneCoordOutstock("CO-B2", "1", head("CO-B2", "other"), lines(line("A01", "Bolt", "1", "0")));
    bean.setCoordOutstockStatus("CO-B2", "0");

    HashMap all = bean.getAllCoordOutstockh("2026-03-01", "2026-03-31", 10, 1, "W1", "", "", "", "", "ann", "");
    List<List<String>> recs = (List<List<String>>) all.get("Record");
    List<String> nums = new ArrayList<String>();
    for (List<String> r : recs) nums.add(r.get(0));
    assertTrue(nums.contains("CO-B1"));
    assertFalse("a cancelled document is left out", nums.contains("CO-B2"));
    List<String> b1 = recs.get(nums.indexOf("CO-B1"));
    // The fifth field is the status label the list shows for status 1. The sixth field is empty
    // because the document has not been approved.
    assertEquals(Arrays.asList("CO-B1", "2026-03-10", "S01", "Ann Lee", "录入", "", "W2", "Annex", "look", "W1",
        "Main store"), b1);

    // With the number filter set to the cancelled CO-B2, its single document is counted in the
    // second of the seven slots and every other slot is zero.
    String[] count = bean.getCoordOutstockRecCount("2026-03-01", "2026-03-31", "", "", "CO-B2", "", "ann");
    assertEquals(Arrays.asList("0", "1", "0", "0", "0", "0", "0"), Arrays.asList(count));

    // The header read back carries the warehouse names from tba_wahset and the operator's name
    // from ta_stfcod, not only the stored codes.
    coordOutstockhBean h = bean.getOneCoordOutstockh("CO-B1");
    assertEquals("W1|Main store|W2|Annex|Ann Lee|1", h.getWahnum() + "|" + h.getWahnam() + "|" + h.getInwahnum()
        + "|" + h.getInwahnam() + "|" + h.getOperatorman() + "|" + h.getStatus());
    Vector d = bean.getCoordOutstockdByCanOutnum("CO-B1");
    assertEquals(2, d.size());
    assertEquals("A02", ((coordOutstockdBean) d.get(1)).getGoonum());
    assertEquals(4.0, Double.parseDouble(((coordOutstockdBean) d.get(1)).getQty()), 0.0001);

    // The goods filter "nut" is lowercase but matches "Nut", and only the matching line comes
    // back; field 11 of a search row is the goods number.
    HashMap found = bean.searchAllCoordOut("CO-B1", "", "", "", "", "", "", "nut", 10, 1, "ann");
    List<List<String>> fr = (List<List<String>>) found.get("Record");
    assertEquals(1, fr.size());
    assertEquals("A02", fr.get(0).get(11));

    // In the XML the receiving warehouse is the selected option of a list, and each line's cells
    // begin with the goods number and name.
    String xml = bean.getOnecoordOutstockXml("CO-B1", "upd", "ann", "Ann Lee", "S01", "T", "T", "T", "").toString();
    assertTrue(xml, xml.contains("<item name=\"cannioutdnum\">CO-B1</item>"));
    assertTrue(xml, xml.contains("value=\"W2\" selected=\"selected\">Annex</item>"));
    assertTrue(xml, xml.contains("<cell>A02</cell><cell>Nut</cell>"));
  }

  @Test
  public void warehouseGoodsListShowsTheStockOfOneWarehouse() throws Exception {
    // The expected cells expect a space between the goods number and name cells and a quantity
    // written as 12.0, unlike the four-decimal values read straight from the table.
    stock("W2", "D01", "12");
    String xml = bean.getAllWarehouseInfo("W2").toString();
    assertTrue(xml, xml.contains("<cell>D01</cell> <cell>Gasket</cell>"));
    assertTrue(xml, xml.contains("<cell>12.0</cell>"));
    assertEquals("Bob Ray", bean.findDir("W2"));
  }

  // ---------------------------------------------------------------- approve

  @Test
  public void approveSetsTheStatusAndTheDate() throws Exception {
    // The header keeps the status it was added with until setCoordOutstockStatus changes it.
    bean.addOneCoordOutstock("CO-C1", "1", head("CO-C1", ""), lines(line("A01", "Bolt", "1", "0")));
    assertEquals("1", bean.getCoordOutstockStatus("CO-C1"));

    assertTrue(bean.setCoordOutstockStatus("CO-C1", "2"));

    assertEquals("2", bean.getCoordOutstockStatus("CO-C1"));
    String recdat = rows("select c_recdat from tbs_cannibalizeoutdepoth where c_cannioutdnum='CO-C1'", 1).get(0).get(0);
    // Approval stamps c_recdat with the current date, so the expected day is computed at run time
    // and only its first ten characters are compared.
    assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), recdat.substring(0, 10));
  }

  // ---------------------------------------------------------------- post

  @Test
  public void confirmingTakesTheGoodsOutOfTheWarehouseAndRecoverPutsThemBack() throws Exception {
    // 100 Hinges and 50 Latches are seeded in W1 before the document is recorded with status 1.
    stock("W1", "B01", "100");
    stock("W1", "B02", "50");
    bean.addOneCoordOutstock("CO-D1", "1", head("CO-D1", ""), lines(line("B01", "Hinge", "30", "0"),
        line("B02", "Latch", "20", "0")));

    // Updating with status "2" posts the lines: 100 - 30 = 70 and 50 - 20 = 30 are left in W1.
    assertTrue(bean.updOneCoordOutstock("CO-D1", "2", head("CO-D1", ""), lines(line("B01", "Hinge", "30", "0"),
        line("B02", "Latch", "20", "0")), "upd"));

    assertEquals("2", bean.getCoordOutstockStatus("CO-D1"));
    assertEquals(Arrays.asList(70.0, 0.0), stockOf("W1", "B01"));
    assertEquals(Arrays.asList(30.0, 0.0), stockOf("W1", "B02"));
    // Posting only takes goods out of the source warehouse; no stock row appears for W2.
    assertEquals("the receiving warehouse is untouched until the transfer-in", 0,
        rows("select 1 from tbs_stock where c_wahnum='W2' and c_goonum like 'B%'", 1).size());

    // Recover is fed the header and lines read back from the database. It returns the status to
    // "1" and puts 30 and 20 back, restoring 100 and 50.
    assertTrue(bean.recoverOneCannioutdepot("CO-D1", bean.getOneCoordOutstockh("CO-D1"),
        bean.getCoordOutstockdByCanOutnum("CO-D1")));

    assertEquals("1", bean.getCoordOutstockStatus("CO-D1"));
    assertEquals(Arrays.asList(100.0, 0.0), stockOf("W1", "B01"));
    assertEquals(Arrays.asList(50.0, 0.0), stockOf("W1", "B02"));
  }

  @Test
  public void recordingInStepTwoPostsAndMakesTheTransferIn() throws Exception {
    // Adding directly with status "2" records, posts and creates the transfer-in in one call, so
    // 40 - 15 leaves 25 Springs.
    stock("W1", "C01", "40");
    assertTrue(bean.addOneCoordOutstock("CO-E1", "2", head("CO-E1", "direct"),
        lines(line("C01", "Spring", "15", "0"))));

    assertEquals(Arrays.asList(25.0, 0.0), stockOf("W1", "C01"));
    List<List<String>> in = rows("select c_canniindnum,c_status,c_wahnum,c_outwahnum from tbs_cannibalizeindepoth"
        + " where c_cannioutdnum='CO-E1'", 4);
    assertEquals(1, in.size());
    // The transfer-in starts at status 1, and its warehouses are the transfer-out's swapped: it
    // receives into W2 from W1.
    assertEquals(Arrays.asList("1", "W2", "W1"), in.get(0).subList(1, 4));
    assertEquals(Arrays.asList(Arrays.asList("C01", "15.0000")), rows("select c_goonum,c_qty from"
        + " tbs_cannibalizeindepotd where c_canniindnum='" + in.get(0).get(0) + "'", 2));
    // The transferred quantity of 15 is also written back to the out line's c_stockinqty, and the
    // out document's status becomes 5.
    assertEquals(Arrays.asList(Arrays.asList("15.0000")), rows("select c_stockinqty from tbs_cannibalizeoutdepotd"
        + " where c_cannioutdnum='CO-E1'", 1));
    assertEquals("5", bean.getCoordOutstockStatus("CO-E1"));
  }

  // ---------------------------------------------------------------- print

  @Test
  public void printDataAndPrintFlag() throws Exception {
    bean.addOneCoordOutstock("CO-F1", "1", head("CO-F1", "to print"), lines(line("A01", "Bolt", "2", "1"),
        line("A02", "Nut", "6", "0")));

    // Print header fields used here: 0 is the number, 8 the source warehouse name, 10 the
    // receiving warehouse name and 12 the receiving warehouse's director.
    HashMap h = bean.getCoordOutstockhprint("CO-F1");
    List<String> hr = (List<String>) h.get("Record");
    assertEquals("CO-F1", hr.get(0));
    assertEquals("Main store", hr.get(8));
    assertEquals("Annex", hr.get(10));
    assertEquals("Bob Ray", hr.get(12));
    HashMap d = bean.getCoordOutstockdprint("CO-F1");
    List<List<String>> dr = (List<List<String>>) d.get("Record");
    assertEquals(2, dr.size());
    assertEquals("A01", dr.get(0).get(3));
    // The combined print map carries the lines under "Record" and the header under "al_h", where
    // field 12 holds the remark.
    HashMap hd = bean.getCoordOutstockhd("ann", "CO-F1");
    assertEquals(2, ((List) hd.get("Record")).size());
    assertEquals("to print", ((List) hd.get("al_h")).get(12));

    // setPrint writes the given flag unchanged into c_print.
    assertTrue(bean.setPrint("CO-F1", "Y"));
    assertEquals("Y", rows("select c_print from tbs_cannibalizeoutdepoth where c_cannioutdnum='CO-F1'", 1).get(0).get(0));
  }
}
