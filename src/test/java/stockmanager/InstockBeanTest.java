/*
 * Tests InstockBean against a test database that seed fills once, reading results back with
 * TestDb.rows and with the bean's own lookups. Documents are saved through addOneInstock and
 * updOneInstock, whose last argument is the status to save: "1" only records a document, "2" also
 * posts its lines into tbs_stock. recoverOneInstock takes a posting back out. One bean and one set
 * of goods, staff, supplier and warehouses serve every test. Each test uses its own document
 * numbers, and the tests that read stock each use a different warehouse, so one test's stock rows
 * do not show up in another's assertions.
 */
package stockmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

/** Stock-in documents (tbs_stockinh / tbs_stockind) and what posting them does to tbs_stock. */
public class InstockBeanTest {

  /**
   * Shared by every test; created in seed before any test runs.
   */
  static InstockBean bean;

  /**
   * Runs once before all tests. The names inserted here are what the joins return later, for
   * example "Ann Lee" for S01, "Acme Supply" for SP1 and "Store W2" for W2.
   */
  @BeforeClass
  public static void seed() {
    bean = new InstockBean();
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3) values('G1','Bolt','pcs','M8')");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3) values('G2','Nut','pcs','M6')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam) values('S01','Ann Lee')");
    sql("insert DBA.tba_splcod (c_splnum,c_splnam) values('SP1','Acme Supply')");
    // Seven warehouses, so each test that checks stock has one of its own.
    for (String w : new String[] {"W1", "W2", "W3", "W4", "W5", "W6", "W7"}) {
      sql("insert DBA.tba_wahset (c_wahnum,c_wahnam) values('" + w + "','Store " + w + "')");
    }
  }

  /**
   * Ordering by goods number puts G1 before G2 in the expected lists; the list is empty when
   * nothing has been posted to the warehouse.
   */
  static List<List<String>> stock(String wahnum) throws Exception {
    return rows("select c_goonum,c_qty,c_disqty,c_price,c_amt,c_standard,c_unit from tbs_stock where c_wahnum='"
        + wahnum + "' order by c_goonum", 7);
  }

  /**
   * The fixed date 2026-03-02 falls inside the 2026-03-01..2026-03-31 ranges that the lookup tests
   * pass.
   */
  static InstockhBean head(String wahnum, String remark) {
    InstockhBean h = new InstockhBean();
    h.setRecdat("2026-03-02");
    h.setOperatdate("2026-03-02");
    h.setOperator("S01");
    h.setWahnum(wahnum);
    h.setWahman("S01");
    h.setStockintype("st");
    h.setSplnum("SP1");
    h.setRemark(remark);
    return h;
  }

  /**
   * The goods name is picked to match the seeded goods row.
   */
  static InstockdBean line(String goonum, String qty, String disqty, String price) {
    InstockdBean d = new InstockdBean();
    d.setGoonum(goonum);
    d.setGoonam(goonum.equals("G1") ? "Bolt" : "Nut");
    d.setUnit("pcs");
    d.setQty(qty);
    d.setDisqty(disqty);
    d.setPrice(price);
    // The amount is qty × price, for example 5 × 3 gives "15.0"; the disqty is not part of it.
    d.setAmt(String.valueOf(Double.parseDouble(qty) * Double.parseDouble(price)));
    return d;
  }

  /**
   * Vector order becomes line order, and the saved lines get c_seqno 1, 2, … in that order.
   */
  static Vector<InstockdBean> lines(InstockdBean... d) {
    return new Vector<InstockdBean>(Arrays.asList(d));
  }

  @Test
  public void recordEditAndNumberCheck() throws Exception {
    assertFalse(bean.chkInstocknumExistOrNot("IN-R1"));
    // Status "1" records the header and lines without posting.
    assertTrue(bean.addOneInstock("IN-R1", head("W1", "first"), lines(line("G1", "10", "0", "2"), line("G2", "5", "0", "3")), "1"));

    // A saved number counts as existing, so a second document cannot reuse it.
    assertTrue("the number is now taken", bean.chkInstocknumExistOrNot("IN-R1"));
    assertEquals(Arrays.asList(Arrays.asList("1", "first", "W1")),
        rows("select c_status,c_remark,c_wahnum from tbs_stockinh where c_stockinnum='IN-R1'", 3));
    assertEquals(Arrays.asList(Arrays.asList("1", "G1", "10.0000"), Arrays.asList("2", "G2", "5.0000")),
        rows("select c_seqno,c_goonum,c_qty from tbs_stockind where c_stockinnum='IN-R1' order by c_seqno", 3));
    assertTrue("status 1 does not touch the stock", stock("W1").isEmpty());

    // The remark contains an apostrophe, so this checks that such a value is stored unchanged.
    assertTrue(bean.updOneInstock("IN-R1", head("W1", "Bob's edit"), lines(line("G2", "7", "1", "3")), "1"));
    assertEquals("Bob's edit", rows("select c_remark from tbs_stockinh where c_stockinnum='IN-R1'", 1).get(0).get(0));
    // The edit replaces all the old lines: only the single new line is left, and it is renumbered
    // to seqno 1.
    assertEquals(Arrays.asList(Arrays.asList("1", "G2", "7.0000", "1.0000")),
        rows("select c_seqno,c_goonum,c_qty,c_disqty from tbs_stockind where c_stockinnum='IN-R1'", 4));
  }

  @Test
  public void anEditWhoseLinesCannotBeSavedKeepsTheOldLines() throws Exception {
    bean.addOneInstock("IN-F1", head("W1", "old"), lines(line("G1", "10", "0", "2"), line("G2", "5", "0", "3")), "1");
    InstockdBean bad = line("G2", "1", "0", "1");
    // The quantity "1O" contains a letter O, so it is not a number and the line cannot be saved.
    bad.setQty("1O");

    // A failed edit returns false, and the assertion after the two calls shows the stored lines
    // are the ones from the add.
    assertFalse(bean.updOneInstock("IN-F1", head("W1", "new"), lines(line("G1", "3", "0", "2"), bad), "1"));
    assertFalse("a bad first line is not hidden by a good last one",
        bean.updOneInstock("IN-F1", head("W1", "new"), lines(bad, line("G1", "3", "0", "2")), "1"));
    assertEquals(Arrays.asList(Arrays.asList("1", "G1", "10.0000"), Arrays.asList("2", "G2", "5.0000")),
        rows("select c_seqno,c_goonum,c_qty from tbs_stockind where c_stockinnum='IN-F1' order by c_seqno", 3));
  }

  /**
   * IN-L1 is only recorded and IN-L2 is confirmed, both in warehouse W2.
   */
  @Test
  public void lookUpListsCountsOneDocumentAndItsLines() throws Exception {
    bean.addOneInstock("IN-L1", head("W2", "look"), lines(line("G1", "4", "0", "1"), line("G2", "6", "0", "1")), "1");
    bean.addOneInstock("IN-L2", head("W2", "look"), lines(line("G1", "1", "0", "1")), "2");

    // Filters by warehouse W2 within March and asks for the first page of 10 rows.
    ArrayList<List<String>> list = (ArrayList<List<String>>) bean.getAllInstockh("2026-03-01", "2026-03-31", 10, 1, "", "W2", "", "", "", "").get("Record");
    assertEquals(2, list.size());
    // IN-L2 is listed first. Its row carries the operator and supplier names, the label for status
    // 2, the label for type "st" and the warehouse name.
    assertEquals(Arrays.asList("IN-L2", "2026-03-02", "2026-03-02", "S01", "Ann Lee", "确认", "采购", "Acme Supply", "Store W2", "look"), list.get(0));
    assertEquals("录入", list.get(1).get(5));
    // The counts are: documents not cancelled, then cancelled, recorded and confirmed. Here that
    // gives 2, 0, 1 and 1; the last three entries stay 0 in every case shown.
    assertArrayEquals(new String[] {"2", "0", "1", "1", "0", "0", "0"},
        bean.getInstockRecCount("2026-03-01", "2026-03-31", "", "W2", "", ""));
    // With no dates given, the search text "LOOK" still matches the two remarks "look", so the
    // match ignores case.
    assertEquals("the search box", 2, ((ArrayList) bean.getAllInstockh("", "", 10, 1, "", "", "", "", "LOOK", "").get("Record")).size());
    assertEquals("2", bean.getInstockRecCount("", "", "", "", "", "look")[0]);

    InstockhBean h = bean.getOneInstockh("IN-L1");
    assertEquals("W2", h.getWahnum());
    assertEquals("Ann Lee", h.getOperatorman());
    assertEquals("Acme Supply", h.getSplnam());
    assertEquals("1", h.getStatus());
    // A second argument "2" returns only the line with seqno 2; "" returns every line of the
    // document.
    Vector<InstockdBean> d = bean.getInstockdByInnum("IN-L1", "2");
    assertEquals(1, d.size());
    assertEquals("G2", d.get(0).getGoonum());
    assertEquals("6.0000", d.get(0).getQty());
    assertEquals(2, bean.getInstockdByInnum("IN-L1", "").size());

    // Only lines of confirmed documents are returned, so recorded IN-L1 is left out.
    ArrayList<List<String>> found = (ArrayList<List<String>>) bean.searchInstock("IN-L", "2026-03-01", "2026-03-31", "", "", "", "").get("Record");
    assertEquals("only confirmed documents", 1, found.size());
    assertEquals(Arrays.asList("IN-L2", "2026-03-02", "S01", "Ann Lee", "2026-03-02", "采购", "Store W2", "Acme Supply",
        "G1", "Bolt", "", "pcs", "1.0000", ""), found.get(0));
    // The supplier text "Acme" and the goods text "bolt" both match, the second in a different
    // case from the name "Bolt".
    assertEquals(1, ((ArrayList) bean.searchInstock("IN-L", "", "", "Acme", "", "bolt", "").get("Record")).size());
    // The only G2 line belongs to IN-L1, which is unconfirmed, so a search for "nut" finds
    // nothing.
    assertTrue(((ArrayList) bean.searchInstock("IN-L", "", "", "", "", "nut", "").get("Record")).isEmpty());
  }

  @Test
  public void statusChangeVoidsADocument() throws Exception {
    bean.addOneInstock("IN-S1", head("W5", ""), lines(line("G1", "1", "0", "1")), "1");
    assertTrue(bean.setInstockStatus("IN-S1", "0"));
    assertEquals("0", bean.getOneInstockh("IN-S1").getStatus());
    // After voiding, the document counts as cancelled and no longer in the first, not-cancelled
    // total.
    assertArrayEquals(new String[] {"0", "1", "0", "0", "0", "0", "0"},
        bean.getInstockRecCount("", "", "IN-S1", "", "", ""));
  }

  /**
   * Status "2" on add posts the lines to W3 at once.
   */
  @Test
  public void postingRaisesStockAndRecoverTakesItBack() throws Exception {
    assertTrue(bean.addOneInstock("IN-P1", head("W3", ""), lines(line("G1", "10", "0", "2"), line("G2", "5", "1", "3")), "2"));

    assertEquals("2", bean.getOneInstockh("IN-P1").getStatus());
    // The stock amount is (qty + disqty) × price, not the line amount: G2 gives (5 + 1) × 3 = 18.
    // Standard and unit come from the goods rows (M8, M6).
    assertEquals(Arrays.asList(Arrays.asList("G1", "10.0000", "0.0000", "2.0000", "20.0000", "M8", "pcs"),
        Arrays.asList("G2", "5.0000", "1.0000", "3.0000", "18.0000", "M6", "pcs")), stock("W3"));

    // Recover sets the status back to "1" and subtracts the lines. The stock rows stay in place,
    // with quantity, price and amount all 0.
    assertTrue(bean.recoverOneInstock("IN-P1", bean.getOneInstockh("IN-P1"), bean.getInstockdByInnum("IN-P1", "")));
    assertEquals("1", bean.getOneInstockh("IN-P1").getStatus());
    assertEquals(Arrays.asList(Arrays.asList("G1", "0.0000", "0.0000", "0.0000", "0.0000", "M8", "pcs"),
        Arrays.asList("G2", "0.0000", "0.0000", "0.0000", "0.0000", "M6", "pcs")), stock("W3"));
  }

  /**
   * The document is confirmed, which is what the print data draws on.
   */
  @Test
  public void printDataOfConfirmedDocumentsAndDates() throws Exception {
    bean.addOneInstock("IN-X1", head("W4", ""), lines(line("G1", "3", "1", "2"), line("G2", "2", "0", "2")), "2");

    // The last argument selects the kind of stock-in; with "C" this document is included.
    HashMap print = bean.getInstockprint("IN-X1", "2026-03-01", "2026-03-31", "", "", "", "", "C");
    assertEquals("instocknum,recdat,typenam,wahnam,goonum,goonam,standard,unit,qty,disqty,bdate,edate", print.get("columns"));
    ArrayList<List<String>> rec = (ArrayList<List<String>>) print.get("Record");
    assertEquals(2, rec.size());
    // The column named typenam holds the supplier name here. The requested date range is repeated
    // at the end of every row.
    assertEquals(Arrays.asList("IN-X1", "2026-03-02", "Acme Supply", "Store W4", "G1", "Bolt", "", "pcs", "3.0000", "1.0000",
        "2026-03-01", "2026-03-31"), rec.get(0));
    // With "S" the same document is left out.
    assertTrue("production stock-ins only", ((ArrayList) bean.getInstockprint("IN-X1", "", "", "", "", "", "", "S").get("Record")).isEmpty());

    // The date print returns a single row holding just the two dates it was given.
    assertEquals(Arrays.asList(Arrays.asList("2026-01-01", "2026-01-31")),
        bean.getInstockDateprint("2026-01-01", "2026-01-31").get("Record"));
  }

  /**
   * W6 holds no stock before this test.
   */
  @Test
  public void goodsAlreadyInStockAddUpAtTheAveragePriceNewGoodsGetARow() throws Exception {
    // The first posting creates a G1 row: 10 at price 2.
    bean.addOneInstock("IN-B1", head("W6", ""), lines(line("G1", "10", "0", "2")), "2");
    assertEquals(1, stock("W6").size());

    // The document is saved as recorded, then an update with status "2" posts both of its lines.
    assertTrue("an edit saved as confirmed posts too",
        bean.addOneInstock("IN-B2", head("W6", ""), lines(line("G1", "10", "0", "4")), "1")
        && bean.updOneInstock("IN-B2", head("W6", ""), lines(line("G1", "10", "0", "4"), line("G2", "2", "0", "5")), "2"));

    // G1 adds up to 10 + 10 = 20 with amount 20 + 40 = 60, so the average price is 60 / 20 = 3. G2
    // was not in stock yet and gets a new row, 2 × 5 = 10.
    assertEquals(Arrays.asList(Arrays.asList("G1", "20.0000", "0.0000", "3.0000", "60.0000", "M8", "pcs"),
        Arrays.asList("G2", "2.0000", "0.0000", "5.0000", "10.0000", "M6", "pcs")), stock("W6"));
    assertEquals("2", bean.getOneInstockh("IN-B2").getStatus());
  }

  @Test
  public void noPostingWithoutWarehouseOrConfirmationAndRecoverOfUnstockedGoodsGoesNegative() throws Exception {
    // With an empty warehouse, the add still returns true but the document is stored with status
    // "1" and nothing is posted.
    assertTrue(bean.addOneInstock("IN-N1", head("", ""), lines(line("G1", "3", "0", "2")), "2"));
    assertEquals("without a warehouse it stays recorded", "1", bean.getOneInstockh("IN-N1").getStatus());
    assertTrue(rows("select 1 from tbs_stock where c_wahnum=''", 1).isEmpty());

    // The document is recorded only, so W7 stays empty.
    bean.addOneInstock("IN-N2", head("W7", ""), lines(line("G2", "3", "0", "2")), "1");
    assertTrue(stock("W7").isEmpty());
    // Recover succeeds even though nothing was posted.
    assertTrue(bean.recoverOneInstock("IN-N2", bean.getOneInstockh("IN-N2"), bean.getInstockdByInnum("IN-N2", "")));
    // Recover subtracts from stock that was never there, leaving a negative row: qty −3 and amount
    // −3 × 2 = −6, at the line's price 2.
    assertEquals(Arrays.asList(Arrays.asList("G2", "-3.0000", "0.0000", "2.0000", "-6.0000", "M6", "pcs")), stock("W7"));
  }

  /**
   * Unknown numbers give empty results, not exceptions.
   */
  @Test
  public void aDocumentThatIsNotFound() throws Exception {
    assertFalse(bean.chkInstocknumExistOrNot("IN-NONE"));
    InstockhBean h = bean.getOneInstockh("IN-NONE");
    // The header bean comes back with null fields rather than as null.
    assertNull(h.getStockinnum());
    assertNull(h.getStatus());
    assertTrue(bean.getInstockdByInnum("IN-NONE", "").isEmpty());
    // An empty number returns null, whereas an unknown number returns an empty Vector.
    assertNull("no number, no lines", bean.getInstockdByInnum("", ""));
    // Changing the status of an unknown number creates no header row.
    bean.setInstockStatus("IN-NONE", "2");
    assertTrue(rows("select 1 from tbs_stockinh where c_stockinnum='IN-NONE'", 1).isEmpty());
  }
}
