/*
 * Drives StockInventoryBean against the test database, calling it as a page would, and reads the
 * stored tables back through TestDb.rows. The seed adds one warehouse, one staff member and five
 * goods. head builds a header with a fixed date and operator, and line builds a counted line whose
 * difference plqty the test works out as the counted quantity minus the book quantity. Recording
 * and editing touch only the document tables, while confirming writes the counted figures into
 * tbs_stock and copies them back onto the lines. The tests share one bean and the seeded rows, and
 * they keep apart by document numbers and by warehouses W1, W2, W3 and W9.
 */
package stockmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stockmanager.TestDb.rows;
import static stockmanager.TestDb.sql;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Stock-taking documents (tbs_stockinventoryh / tbs_stockinventoryd) through StockInventoryBean, as a page calls it. */
public class StockInventoryBeanTest {

  /**
   * Created once in seed and shared by every test.
   */
  static StockInventoryBean bean;

  @BeforeClass
  public static void seed() {
    bean = new StockInventoryBean();
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam) values('W1','Main store')");
    // These staff and warehouse names come back as operatorman and wahnam in the lookups and in
    // the print.
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam) values('S01','Ann Lee')");
    for (String[] g : new String[][] {{"A01", "Bolt"}, {"A02", "Nut"}, {"A03", "Washer"}, {"B01", "Bracket"}, {"B02", "Hinge"}}) {
      sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3) values('" + g[0] + "','" + g[1] + "','pcs','std')");
    }
  }

  /**
   * qty, disqty and price are spliced in unquoted, so they must be numeric text; amount starts at
   * 0.
   */
  static void stock(String wahnum, String goonum, String qty, String disqty, String price) {
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_unit,c_qty,c_disqty,c_price,c_amt) values('" + wahnum + "','"
        + goonum + "','pcs'," + qty + "," + disqty + "," + price + ",0)");
  }

  /**
   * Number and status are passed to the bean methods beside the header, not set on it.
   */
  static stockInventoryhBean head(String wahnum, String remark) {
    stockInventoryhBean h = new stockInventoryhBean();
    h.setInvdat("2026-03-10");
    h.setOperator("S01");
    h.setWahnum(wahnum);
    h.setRemark(remark);
    return h;
  }

  /** A counted line: qty and disqty are the book figures, fqty and disfqty the counted ones. */
  static stockInventorydBean line(String goonum, String qty, String fqty, String disfqty, String price) {
    stockInventorydBean d = new stockInventorydBean();
    d.setGoonum(goonum);
    d.setUnit("pcs");
    d.setQty(qty);
    // The book rejected quantity is set to 0 on every line built here.
    d.setDisqty("0");
    d.setFqty(fqty);
    d.setDisfqty(disfqty);
    d.setPrice(price);
    // Parsed as doubles, so qty 10 and fqty 8 give "-2.0", which is stored as -2.0000.
    d.setPlqty(String.valueOf(Double.parseDouble(fqty) - Double.parseDouble(qty)));
    return d;
  }

  static Vector<stockInventorydBean> lines(stockInventorydBean... d) {
    return new Vector<stockInventorydBean>(Arrays.asList(d));
  }

  @Test
  public void recordWithTwoLinesThenEditIt() throws Exception {
    // Two lines in W1: A01 counted at 8 of 10, and A02 at 5 of 5.
    assertTrue(bean.addOneStockInventory("PD-R1", "1", head("W1", "first"),
        lines(line("A01", "10", "8", "0", "2"), line("A02", "5", "5", "0", "1"))));

    assertEquals(Arrays.asList(Arrays.asList("2026-03-10", "S01", "W1", "1", "first")),
        rows("select substring(c_invdat,1,10),c_operator,c_wahnum,c_status,c_remark from tbs_stockinventoryh where c_inventorynum='PD-R1'", 5));
    // The book qty reads back as entered, while the counted quantity and the difference come back
    // with four decimals.
    assertEquals(Arrays.asList(Arrays.asList("1", "A01", "10", "8.0000", "-2.0000", "W1"),
        Arrays.asList("2", "A02", "5", "5.0000", "0.0000", "W1")),
        rows("select c_seqno,c_goonum,c_qty,c_fqty,c_plqty,c_wahnum from tbs_stockinventoryd where c_inventorynum='PD-R1' order by c_seqno", 6));

    // The edit drops A01, recounts A02 at 4 with disqty 1 and price 3, and adds A03.
    assertTrue(bean.updStockInventory("PD-R1", "1", head("W1", "recount"),
        lines(line("A02", "5", "4", "1", "3"), line("A03", "2", "2", "0", "1"))));

    assertEquals("recount", rows("select c_remark from tbs_stockinventoryh where c_inventorynum='PD-R1'", 1).get(0).get(0));
    // Worked: A02 keeps seqno 2 from the first recording, and its plqty becomes 4 - 5 = -1; A03,
    // second in the new list, is also given seqno 2.
    assertEquals("A01 dropped, A02 recounted (book qty and seqno kept), A03 added at its place in the list",
        Arrays.asList(Arrays.asList("A02", "2", "5", "4.0000", "1.0000", "3", "-1.0000"),
            Arrays.asList("A03", "2", "2", "2.0000", "0.0000", "1", "0.0000")),
        rows("select c_goonum,c_seqno,c_qty,c_fqty,c_disfqty,c_price,c_plqty from tbs_stockinventoryd where c_inventorynum='PD-R1' order by c_goonum", 7));
    // No test in this class puts stock in W1, so any row here could only come from recording.
    assertTrue("recording leaves the stock", rows("select 1 from tbs_stock where c_wahnum='W1'", 1).isEmpty());
  }

  @Test
  public void existingNumberAndLineAreReportedByTheChecks() {
    assertTrue(bean.addOneStockInventory("PD-C1", "1", head("W1", ""), lines(line("A01", "1", "1", "0", "1"))));

    assertTrue(bean.chkStockInventExistOrNot("PD-C1"));
    // The document is still found when the number has surrounding spaces.
    assertTrue(bean.chkStockInventExistOrNot(" PD-C1 "));
    assertFalse(bean.chkStockInventExistOrNot("PD-C2"));
    // Lines follow the same rule: number, warehouse and goods must all match.
    assertTrue(bean.chkStockInventdExistOrNot("PD-C1", "W1", "A01"));
    assertFalse(bean.chkStockInventdExistOrNot("PD-C1", "W1", "A02"));
    assertFalse(bean.chkStockInventdExistOrNot("PD-C1", "W2", "A01"));
  }

  @Test
  public void lookUpOneDocumentTheListAndTheCounts() {
    assertTrue(bean.addOneStockInventory("PD-L1", "1", head("W1", "look"),
        lines(line("A01", "10", "9", "0", "2"), line("A02", "3", "3", "0", "1"))));
    assertTrue(bean.addOneStockInventory("PD-L2", "1", head("W1", ""), lines(line("A03", "1", "1", "0", "1"))));
    // Status 0 voids PD-L2.
    assertTrue(bean.setStockInventStatus("PD-L2", "0"));

    stockInventoryhBean h = bean.getOneStockInventoryh("PD-L1");
    assertEquals(Arrays.asList("PD-L1", "2026-03-10", "S01", "Ann Lee", "1", "look", "W1", "Main store"),
        Arrays.asList(h.getInventorynum(), h.getInvdat(), h.getOperator(), h.getOperatorman(), h.getStatus(),
            h.getRemark(), h.getWahnum(), h.getWahnam()));
    Vector d = bean.getStockInventdByInventnum("PD-L1");
    assertEquals(2, d.size());
    stockInventorydBean first = (stockInventorydBean) d.get(0);
    // plqty -1.0000 is 9 - 10, taken from what was recorded.
    assertEquals(Arrays.asList("1", "A01", "Bolt", "10", "9.0000", "-1.0000", "2"),
        Arrays.asList(first.getSeqno(), first.getGoonum(), first.getGoonam(), first.getQty(), first.getFqty(),
            first.getPlqty(), first.getPrice()));

    // allCount is a string here.
    HashMap hm = bean.getAllStockInventoryh("2026-03-01", "2026-03-31", 10, 1, "PD-L1", "W1", "");
    assertEquals(Arrays.asList(Arrays.asList("PD-L1", "2026-03-10", "S01", "Ann Lee", "录入", "look", "W1", "Main store")),
        hm.get("Record"));
    assertEquals("1", hm.get("allCount"));
    assertTrue("a voided document is hidden unless its status is asked for",
        ((List) bean.getAllStockInventoryh("", "", 10, 1, "PD-L2", "", "").get("Record")).isEmpty());
    assertEquals("作废", ((List) ((List) bean.getAllStockInventoryh("", "", 10, 1, "PD-L2", "", "0").get("Record")).get(0)).get(4));

    // Four counts come back as strings, and the second argument 2026-03-10 still includes a
    // document dated that day; a recorded document adds to the first and third count, a voided one
    // to the second.
    assertEquals(Arrays.asList("1", "0", "1", "0"), Arrays.asList(bean.getStockInventoryRecCount("", "2026-03-10", "PD-L1", "W1", "")));
    assertEquals(Arrays.asList("0", "1", "0", "0"), Arrays.asList(bean.getStockInventoryRecCount("", "", "PD-L2", "", "")));
  }

  @Test
  public void goodsOfTheWarehouseAreOfferedPageByPage() {
    // Three goods in W9 with different quantities, rejected quantities and prices.
    stock("W9", "B01", "4", "0", "2");
    stock("W9", "B02", "6", "1", "3");
    stock("W9", "A03", "1", "0", "1");

    // Arguments are warehouse, filter, excluded goods, page and page size.
    HashMap all = bean.getStockInventdByWahnum("W9", "", "", 1, 10);
    assertEquals("3", all.get("allCount"));
    // Worked: filter B0 matches B01 and B02, so allCount is 2, and page 2 with a page size of 1
    // holds one of them.
    HashMap page2 = bean.getStockInventdByWahnum("W9", "B0", "", 2, 1);
    assertEquals("2", page2.get("allCount"));
    assertEquals(1, ((Vector) page2.get("Record")).size());
    // Leaving out B01 and A03 leaves B02, whose line takes its qty, disqty and price from the
    // stock row.
    HashMap rest = bean.getStockInventdByWahnum("W9", "", "'B01','A03'", 1, 10);
    stockInventorydBean b02 = (stockInventorydBean) ((Vector) rest.get("Record")).get(0);
    assertEquals(Arrays.asList("1", "B02", "Hinge", "6.0000", "1.0000", "3.0000", "W9"),
        Arrays.asList(rest.get("allCount"), b02.getGoonum(), b02.getGoonam(), b02.getQty(), b02.getDisqty(),
            b02.getPrice(), b02.getWahnum()));
  }

  @Test
  public void confirmingSetsTheStockToTheCountAndRecomputesTheLines() throws Exception {
    // A01 in W2 holds 10, with 1 rejected, at price 2.
    stock("W2", "A01", "10", "1", "2");
    // A01 is counted at 8 with a new price of 2.5; B01 has no stock row and is counted at 3.
    Vector<stockInventorydBean> counted = lines(line("A01", "10", "8", "0", "2.5"), line("B01", "0", "3", "0", "2"));
    assertTrue(bean.addOneStockInventory("PD-P1", "1", head("W2", ""), counted));

    // Confirming means setting status 2 and then saving with status 2.
    assertTrue(bean.setStockInventStatus("PD-P1", "2"));
    assertTrue(bean.updStockInventory("PD-P1", "2", head("W2", ""), counted));

    List<List<String>> h = rows("select c_status,c_invdat from tbs_stockinventoryh where c_inventorynum='PD-P1'", 2);
    assertEquals("2", h.get(0).get(0));
    String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    // The header date becomes the day of confirming.
    assertEquals(today, h.get(0).get(1).substring(0, 10));
    assertEquals("listed up to the day it was confirmed",
        1, ((List) bean.getAllStockInventoryh(today, today, 10, 1, "PD-P1", "W2", "").get("Record")).size());
    // Worked: A01 becomes 8 at 2.5 = 20, with disqty 0 from the counted disfqty; B01 gets a new
    // row of 3 at 2 = 6, with unit pcs.
    assertEquals("goods in stock are overwritten, new goods get a row from the goods record",
        Arrays.asList(Arrays.asList("A01", "pcs", "8.0000", "0.0000", "2.5000", "20.0000"),
            Arrays.asList("B01", "pcs", "3.0000", "0.0000", "2.0000", "6.0000")),
        rows("select c_goonum,c_unit,c_qty,c_disqty,c_price,c_amt from tbs_stock where c_wahnum='W2' order by c_goonum", 6));
    // After posting, the lines' book figures equal the stock, so plqty drops to 0.
    assertEquals("the lines take the stock figures back",
        Arrays.asList(Arrays.asList("A01", "8.0000", "0.0000", "0.0000"), Arrays.asList("B01", "3.0000", "0.0000", "0.0000")),
        rows("select c_goonum,c_qty,c_disqty,c_plqty from tbs_stockinventoryd where c_inventorynum='PD-P1' order by c_goonum", 4));
  }

  @Test
  public void recordingConfirmedAtOncePostsTheStockOnly() throws Exception {
    // A02 in W3: 5 at price 1.
    stock("W3", "A02", "5", "0", "1");

    // With status 2 given on recording, the stock becomes the counted 7 with amount 7 × 1 = 7,
    // while the header stays at status 1.
    assertTrue(bean.addOneStockInventory("PD-P2", "2", head("W3", ""), lines(line("A02", "5", "7", "0", "1"))));

    assertEquals(Arrays.asList(Arrays.asList("7.0000", "7.0000")),
        rows("select c_qty,c_amt from tbs_stock where c_wahnum='W3' and c_goonum='A02'", 2));
    assertEquals("the document stays recorded, its line as entered", Arrays.asList(Arrays.asList("1", "5", "2.0000")),
        rows("select h.c_status,d.c_qty,d.c_plqty from tbs_stockinventoryh h, tbs_stockinventoryd d"
            + " where h.c_inventorynum='PD-P2' and d.c_inventorynum=h.c_inventorynum", 3));
  }

  @Test
  public void printGivesHeaderAndLinesPaddedToAPage() {
    // A02 is entered before A01.
    assertTrue(bean.addOneStockInventory("PD-PR", "1", head("W1", ""),
        lines(line("A02", "3", "2", "1", "1"), line("A01", "10", "9", "0", "2"))));

    // columns names the fields of each record: the header fields first, then the line fields.
    HashMap hm = bean.stockInventoryprint("PD-PR");
    assertEquals("inventorynum,invdat,operatorman,wahnam,mark,inventorynum,seqno,goonum,goonam,standard,unit,qty,disqty,fqty,disfqty,remark",
        hm.get("columns"));
    List rows = (List) hm.get("Record");
    // The two lines are padded with blank rows up to 35 rows, one printed page.
    assertEquals(35, rows.size());
    // Row 0 is A01 with seqno 1 even though A02 was entered first; the header fields repeat on
    // every line row, the mark column holds a, and the standard and remark columns are empty.
    assertEquals(Arrays.asList("PD-PR", "2026-03-10", "Ann Lee", "Main store", "a", "PD-PR", "1", "A01", "Bolt", "", "pcs",
        "10", "0.0000", "9.0000", "0.0000", ""), rows.get(0));
    assertEquals("A02", ((List) rows.get(1)).get(7));
    // The last padding row has an empty goods number.
    assertEquals("", ((List) rows.get(34)).get(7));
  }

  @Test
  public void repeatedGoodsKeepTheLastLineAndUnknownNumbersGiveNothing() throws Exception {
    // Trace: A02/1, A01/1 and A02/6 are stored as A01 with seqno 1 and A02 with seqno 2 counted at
    // 6, so the last A02 wins.
    assertTrue(bean.addOneStockInventory("PD-E1", "1", head("W1", ""),
        lines(line("A02", "1", "1", "0", "1"), line("A01", "1", "1", "0", "1"), line("A02", "1", "6", "0", "1"))));
    assertEquals(Arrays.asList(Arrays.asList("1", "A01", "1.0000"), Arrays.asList("2", "A02", "6.0000")),
        rows("select c_seqno,c_goonum,c_fqty from tbs_stockinventoryd where c_inventorynum='PD-E1' order by c_seqno", 3));

    stockInventoryhBean none = bean.getOneStockInventoryh("PD-NONE");
    // An unknown number gives a header of empty strings, not null.
    assertEquals("an unknown number gives an empty header", "", none.getInventorynum() + none.getWahnum() + none.getStatus());
    assertTrue(bean.getStockInventdByInventnum("PD-NONE").isEmpty());
    // The print of an unknown number has no rows at all, not 35 blank ones.
    assertTrue(((List) bean.stockInventoryprint("PD-NONE").get("Record")).isEmpty());
    // A number that is only a space changes nothing and returns false.
    assertFalse("a blank number changes nothing", bean.setStockInventStatus(" ", "2"));
    assertFalse(bean.chkStockInventExistOrNot(""));
  }
}
