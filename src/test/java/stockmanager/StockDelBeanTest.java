/*
 * Drives StockDelBean against the test database through TestDb.sql and TestDb.rows, calling it the
 * way a page would, and then checks the stored tables. A class-level seed adds two warehouses, one
 * staff member and four goods, and their names come back in lookups. The head, line and lines
 * helpers build the document beans that the bean methods take, and goods reads what is left in
 * tbs_stock. All tests share one bean and the seeded rows, so each test uses its own document
 * numbers and inserts the stock rows it reasons about.
 */
package stockmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stockmanager.TestDb.rows;
import static stockmanager.TestDb.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Scrapping documents (tbs_stockdelh / tbs_stockdeld) through StockDelBean, as a page calls it. */
public class StockDelBeanTest {

  /**
   * Created once in seed and shared by every test.
   */
  static StockDelBean bean;

  @BeforeClass
  public static void seed() {
    bean = new StockDelBean();
    // These warehouse and staff names are what getOneStockDelh and getAllStockDelh return as
    // wahnam and operatorman.
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam) values('W1','Main store')");
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam) values('W2','Annex')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam) values('S01','Ann Lee')");
    for (String[] g : new String[][] {{"A01", "Bolt"}, {"A02", "Nut"}, {"A03", "Washer"}, {"B01", "Bracket"}}) {
      sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt) values('" + g[0] + "','" + g[1] + "','pcs')");
    }
  }

  /**
   * qty and disqty are spliced into the SQL unquoted, so they must be numeric text; price is fixed
   * at 2 and amount at 0.
   */
  static void stock(String wahnum, String goonum, String qty, String disqty) {
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_unit,c_qty,c_disqty,c_price,c_amt) values('" + wahnum + "','"
        + goonum + "','pcs'," + qty + "," + disqty + ",2,0)");
  }

  /**
   * Date and operator are fixed; the document number and status are not set here but passed beside
   * the header to addOneStockDel and updStockDel.
   */
  static stockDelhBean head(String wahnum, String remark) {
    stockDelhBean h = new stockDelhBean();
    h.setInvdat("2026-03-10");
    h.setOperator("S01");
    h.setWahnum(wahnum);
    h.setRemark(remark);
    return h;
  }

  /**
   * No warehouse is set on the line: the stored line takes the header's warehouse, as the readback
   * after recording shows.
   */
  static stockDeldBean line(String goonum, String qty) {
    stockDeldBean d = new stockDeldBean();
    d.setGoonum(goonum);
    d.setUnit("pcs");
    d.setQty(qty);
    d.setPrice("2");
    d.setAmt("0");
    return d;
  }

  static Vector<stockDeldBean> lines(stockDeldBean... d) {
    return new Vector<stockDeldBean>(Arrays.asList(d));
  }

  /**
   * Goods numbers of one warehouse in ascending order, so the posting tests can compare whole
   * lists.
   */
  static List<String> goods(String wahnum) throws Exception {
    List<String> out = new ArrayList<String>();
    for (List<String> r : rows("select c_goonum from tbs_stock where c_wahnum='" + wahnum + "' order by c_goonum", 1)) {
      out.add(r.get(0));
    }
    return out;
  }

  @Test
  public void recordWithTwoLinesThenEditIt() throws Exception {
    assertTrue(bean.addOneStockDel("SD-R1", "1", head("W1", "first"), lines(line("A01", "0"), line("A02", "0"))));

    // substring keeps only the yyyy-MM-dd part of the stored date, whatever time part the column
    // holds.
    assertEquals(Arrays.asList(Arrays.asList("2026-03-10", "S01", "W1", "1", "first")),
        rows("select substring(c_invdat,1,10),c_operator,c_wahnum,c_status,c_remark from tbs_stockdelh where c_stockdelnum='SD-R1'", 5));
    assertEquals(Arrays.asList(Arrays.asList("1", "A01", "W1"), Arrays.asList("2", "A02", "W1")),
        rows("select c_seqno,c_goonum,c_wahnum from tbs_stockdeld where c_stockdelnum='SD-R1' order by c_seqno", 3));

    // Moving the document to W2 and giving it a remark with apostrophes checks that the header
    // fields are rewritten and that the quotes are stored as typed.
    assertTrue(bean.updStockDel("SD-R1", "1", head("W2", "O'Brien's note"), lines(line("A03", "0"))));

    assertEquals(Arrays.asList(Arrays.asList("W2", "1", "O'Brien's note")),
        rows("select c_wahnum,c_status,c_remark from tbs_stockdelh where c_stockdelnum='SD-R1'", 3));
    assertEquals("the lines are replaced and numbered from 1 again", Arrays.asList(Arrays.asList("1", "A03", "W2")),
        rows("select c_seqno,c_goonum,c_wahnum from tbs_stockdeld where c_stockdelnum='SD-R1'", 3));
  }

  @Test
  public void existingNumberAndLineAreReportedByTheChecks() {
    assertTrue(bean.addOneStockDel("SD-C1", "1", head("W1", ""), lines(line("A01", "0"))));

    assertTrue(bean.chkStockDelExistOrNot("SD-C1"));
    // The number check also finds the document when the number has surrounding spaces.
    assertTrue(bean.chkStockDelExistOrNot(" SD-C1 "));
    assertFalse(bean.chkStockDelExistOrNot("SD-C2"));
    // A line matches only on number, warehouse and goods together: the same goods in W2, or other
    // goods in W1, give false.
    assertTrue(bean.chkStockDeldExistOrNot("SD-C1", "W1", "A01"));
    assertFalse(bean.chkStockDeldExistOrNot("SD-C1", "W1", "A02"));
    assertFalse(bean.chkStockDeldExistOrNot("SD-C1", "W2", "A01"));
  }

  @Test
  public void lookUpOneDocumentTheListAndTheCounts() {
    assertTrue(bean.addOneStockDel("SD-L1", "1", head("W1", "look"), lines(line("A01", "0"), line("A02", "0"))));
    assertTrue(bean.addOneStockDel("SD-L2", "1", head("W1", ""), lines(line("A03", "0"))));
    // Status 0 marks SD-L2 voided, and the list below hides it unless that status is asked for.
    assertTrue(bean.setStockDelStatus("SD-L2", "0"));

    stockDelhBean h = bean.getOneStockDelh("SD-L1");
    assertEquals(Arrays.asList("SD-L1", "2026-03-10", "S01", "Ann Lee", "1", "look", "W1", "Main store"),
        Arrays.asList(h.getStockdelnum(), h.getInvdat(), h.getOperator(), h.getOperatorman(), h.getStatus(),
            h.getRemark(), h.getWahnum(), h.getWahnam()));
    Vector d = bean.getStockDeldByStockdelnum("SD-L1");
    assertEquals(2, d.size());
    stockDeldBean first = (stockDeldBean) d.get(0);
    assertEquals(Arrays.asList("1", "A01", "Bolt", "pcs", "0", "2"),
        Arrays.asList(first.getSeqno(), first.getGoonum(), first.getGoonam(), first.getUnit(), first.getQty(),
            first.getPrice()));

    // The page's rows come back under the key Record, and the status column holds the label 录入 for
    // status 1 rather than the code.
    List page = (List) bean.getAllStockDelh("2026-03-01", "2026-03-31", 10, 1, "SD-L1", "W1", "").get("Record");
    assertEquals(Arrays.asList(Arrays.asList("SD-L1", "2026-03-10", "S01", "Ann Lee", "录入", "look", "W1", "Main store")),
        page);
    List voided = (List) bean.getAllStockDelh("", "", 10, 1, "SD-L2", "", "").get("Record");
    assertTrue("a voided document is hidden unless its status is asked for", voided.isEmpty());
    // Asking for status 0 returns SD-L2, with its status shown as 作废.
    assertEquals("作废", ((List) ((List) bean.getAllStockDelh("", "", 10, 1, "SD-L2", "", "0").get("Record")).get(0)).get(4));

    // Four counts come back as strings: a recorded document adds to the first and third, a voided
    // one to the second only.
    assertEquals(Arrays.asList("1", "0", "1", "0"), Arrays.asList(bean.getStockDelRecCount("", "", "SD-L1", "W1", "")));
    assertEquals(Arrays.asList("0", "1", "0", "0"), Arrays.asList(bean.getStockDelRecCount("", "", "SD-L2", "", "")));
  }

  @Test
  public void goodsOfferedForScrappingAreTheEmptyStockRowsOfTheWarehouse() {
    // Three empty rows and one row holding 4; only the empty rows are expected in the offer.
    stock("W2", "A01", "0", "0");
    stock("W2", "A02", "0", "0");
    stock("W2", "B01", "0", "0");
    stock("W2", "A03", "4", "0");

    List<String> all = new ArrayList<String>();
    // The results are sorted below because the bean's row order is not asserted.
    for (Object o : bean.getStockDeldByWahnum("W2", "", "")) {
      all.add(((stockDeldBean) o).getGoonum() + "/" + ((stockDeldBean) o).getGoonam() + "/" + ((stockDeldBean) o).getWahnum());
    }
    java.util.Collections.sort(all);
    assertEquals(Arrays.asList("A01/Bolt/W2", "A02/Nut/W2", "B01/Bracket/W2"), all);

    // A0 matches A01 and A02 by number (A03 holds stock), and Brack matches Bracket by name.
    assertEquals("by goods number or name", 2, bean.getStockDeldByWahnum("W2", "A0", "").size());
    assertEquals(1, bean.getStockDeldByWahnum("W2", "Brack", "").size());
    // The third argument is a quoted SQL list of goods to leave out, such as those already on the
    // document; dropping A01 and B01 leaves A02.
    Vector rest = bean.getStockDeldByWahnum("W2", "", "'A01','B01'");
    assertEquals(1, rest.size());
    assertEquals("A02", ((stockDeldBean) rest.get(0)).getGoonum());
    // A blank warehouse gives null, not an empty Vector.
    assertNull("no warehouse, no list", bean.getStockDeldByWahnum("", "", ""));
  }

  @Test
  public void confirmStampsTheDateAndPostingRemovesTheEmptyStockRows() throws Exception {
    stock("W1", "A01", "0", "0");
    stock("W1", "A02", "0", "0");
    stock("W1", "A03", "3", "0");
    // An empty A01 row in another warehouse, which must survive posting in W1.
    stock("W5", "A01", "0", "0");
    assertTrue(bean.addOneStockDel("SD-P1", "1", head("W1", ""), lines(line("A01", "0"), line("A03", "0"))));
    assertEquals("recording alone leaves the stock", Arrays.asList("A01", "A02", "A03"), goods("W1"));

    // Setting status 2 and then saving with status 2 and the document's own lines is the confirm
    // path; it restamps the date and posts.
    assertTrue(bean.setStockDelStatus("SD-P1", "2"));
    assertTrue(bean.updStockDel("SD-P1", "2", head("W1", ""), bean.getStockDeldByStockdelnum("SD-P1")));

    List<List<String>> h = rows("select c_status,c_invdat from tbs_stockdelh where c_stockdelnum='SD-P1'", 2);
    assertEquals("2", h.get(0).get(0));
    // The confirmed header carries today's date instead of 2026-03-10.
    assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), h.get(0).get(1).substring(0, 10));
    assertEquals("the empty A01 row is gone, A03 still holds stock, A02 was not on the document",
        Arrays.asList("A02", "A03"), goods("W1"));
    assertEquals("another warehouse's empty row stays", Arrays.asList("A01"), goods("W5"));
  }

  @Test
  public void recordingConfirmedAtOnceAlsoPosts() throws Exception {
    // Two B01 rows: an empty one and one with disqty 1.
    stock("W1", "B01", "0", "0");
    stock("W1", "B01", "0", "1");

    // Recording straight away with status 2 also posts, so only the row with disqty 1 is left.
    assertTrue(bean.addOneStockDel("SD-P2", "2", head("W1", ""), lines(line("B01", "0"))));

    assertEquals("a row with goods still available stays", Arrays.asList(Arrays.asList("0.0000", "1.0000")),
        rows("select c_qty,c_disqty from tbs_stock where c_wahnum='W1' and c_goonum='B01'", 2));
    // Called directly, the delete reports true when a warehouse is given.
    assertTrue(bean.delStockForStockDel("W1", lines(line("B01", "0"))));
    assertFalse("no warehouse: nothing is deleted", bean.delStockForStockDel("", lines(line("B01", "0"))));
  }

  @Test
  public void repeatedGoodsKeepTheLastLineAndUnknownNumbersGiveNothing() throws Exception {
    stockDeldBean last = line("A02", "7");
    // Trace: lines A02/5, A01/0 and A02/7 are stored as A01 with seqno 1 and A02 with seqno 2 and
    // qty 7, so the later A02 replaces the earlier one.
    assertTrue(bean.addOneStockDel("SD-E1", "1", head("W1", ""), lines(line("A02", "5"), line("A01", "0"), last)));
    assertEquals(Arrays.asList(Arrays.asList("1", "A01", "0"), Arrays.asList("2", "A02", "7")),
        rows("select c_seqno,c_goonum,c_qty from tbs_stockdeld where c_stockdelnum='SD-E1' order by c_seqno", 3));

    stockDelhBean none = bean.getOneStockDelh("SD-NONE");
    // An unknown number gives a header whose fields are empty strings, not null.
    assertEquals("an unknown number gives an empty header", "", none.getStockdelnum() + none.getWahnum() + none.getStatus());
    assertTrue(bean.getStockDeldByStockdelnum("SD-NONE").isEmpty());
    // A blank number gives null, while an unknown one gave an empty Vector.
    assertNull(bean.getStockDeldByStockdelnum(" "));
    assertFalse("a blank number changes nothing", bean.setStockDelStatus("", "2"));
    assertTrue(((List) bean.getAllStockDelh("", "", 10, 1, "SD-NONE", "", "").get("Record")).isEmpty());
    assertFalse(bean.chkStockDelExistOrNot(""));
  }
}
