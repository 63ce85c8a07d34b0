/*
 * Exercises StockOutBean, which saves stock-out documents as a header row plus numbered lines and,
 * when the status passed is 2, takes the lines out of tbs_stock. A one-time seed inserts the
 * goods, staff, customer, plant and warehouse codes that headers and lines point at, and each test
 * then works through the shared bean on its own document numbers. Helpers build a header and lines
 * with fixed values, insert starting stock and read a warehouse's stock back, while TestDb.sql and
 * TestDb.rows run statements and return rows of strings. Status 1 saves without moving stock, and
 * recoverOneStockout undoes a posting and sets the status back to 1.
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

/** Stock-out documents (tbs_stockouth / tbs_stockoutd) and what posting them does to tbs_stock. */
public class StockOutBeanTest {

  /**
   * One bean serves all tests and the database is not reset between them, so each test keeps to
   * its own document numbers and, where stock is checked, its own warehouse; W1 stock stays empty
   * only because every document written to W1 is saved with status 1.
   */
  static StockOutBean bean;

  @BeforeClass
  public static void seed() {
    bean = new StockOutBean();
    // The spec column c_ex3 and base unit c_basunt are what a posting copies into a new stock row
    // as c_standard and c_unit, as the W5 test shows.
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3) values('G1','Bolt','pcs','M8')");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3) values('G2','Nut','pcs','M6')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam) values('S01','Ann Lee')");
    sql("insert DBA.tba_gescod (c_gesnum,c_gesnam) values('C1','North Trading')");
    sql("insert DBA.tba_plantcod (c_plantcod,c_plantnam) values('P1','Plant One')");
    // Seven warehouses let each stock check look at one warehouse without rows left by other
    // tests.
    for (String w : new String[] {"W1", "W2", "W3", "W4", "W5", "W6", "W7"}) {
      sql("insert DBA.tba_wahset (c_wahnum,c_wahnam) values('" + w + "','Store " + w + "')");
    }
  }

  /**
   * Values are spliced into the SQL unquoted, so qty and price must be numeric text; the amount is
   * computed by the database, e.g. qty 10 and price 2 give 20, while c_disqty starts at 0 and
   * c_standard and c_unit stay null.
   */
  static void inStock(String wahnum, String goonum, String qty, String price) {
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_qty,c_disqty,c_price,c_amt) values('" + wahnum + "','" + goonum + "',"
        + qty + ",0," + price + "," + qty + "*" + price + ")");
  }

  /**
   * Returns seven columns per goods row in goods-number order; the number passed to rows is the
   * count of columns read.
   */
  static List<List<String>> stock(String wahnum) throws Exception {
    return rows("select c_goonum,c_qty,c_disqty,c_price,c_amt,c_standard,c_unit from tbs_stock where c_wahnum='"
        + wahnum + "' order by c_goonum", 7);
  }

  /**
   * Every header uses the same issue and operation date, operator, warehouse keeper, handler,
   * customer C1 and plant P1 from the seed, so only warehouse, type and remark vary.
   */
  static StockOuthBean head(String wahnum, String type, String remark) {
    StockOuthBean h = new StockOuthBean();
    h.setIssdat("2026-04-02");
    h.setOperatdate("2026-04-02");
    h.setOperator("S01");
    h.setWahnum(wahnum);
    h.setWahman("S01");
    h.setStockouttype(type);
    h.setGesnum("C1");
    h.setPlantcod("P1");
    h.setHandle("S01");
    h.setRemark(remark);
    return h;
  }

  /**
   * The amount is qty times price as a double string, so "4" and "2" give "8.0"; the goods name is
   * Bolt for G1 and Nut for any other number.
   */
  static StockOutdBean line(String seqno, String goonum, String qty, String disqty, String price) {
    StockOutdBean d = new StockOutdBean();
    d.setSeqno(seqno);
    d.setGoonum(goonum);
    d.setGoonam(goonum.equals("G1") ? "Bolt" : "Nut");
    d.setUnit("pcs");
    d.setQty(qty);
    d.setDisqty(disqty);
    d.setPrice(price);
    d.setAmt(String.valueOf(Double.parseDouble(qty) * Double.parseDouble(price)));
    return d;
  }

  static Vector<StockOutdBean> lines(StockOutdBean... d) {
    return new Vector<StockOutdBean>(Arrays.asList(d));
  }

  @Test
  public void recordEditAndNumberCheck() throws Exception {
    // The last argument of addOneStockOut is the status to save; with 1 the header and lines are
    // written and the number becomes taken.
    assertFalse(bean.chkStockOutExistOrNot("OUT-R1"));
    assertTrue(bean.addOneStockOut("OUT-R1", head("W1", "sl", "first"),
        lines(line("1", "G1", "4", "0", "2"), line("2", "G2", "3", "0", "1")), "1"));

    assertTrue("the number is now taken", bean.chkStockOutExistOrNot("OUT-R1"));
    assertEquals(Arrays.asList(Arrays.asList("1", "first", "W1", "C1")),
        rows("select c_status,c_remark,c_wahnum,c_gesnum from tbs_stockouth where c_stockoutnum='OUT-R1'", 4));
    // Quantities come back as text with four decimals, whatever form was sent.
    assertEquals(Arrays.asList(Arrays.asList("1", "G1", "4.0000"), Arrays.asList("2", "G2", "3.0000")),
        rows("select c_seqno,c_goonum,c_qty from tbs_stockoutd where c_stockoutnum='OUT-R1' order by c_seqno", 3));
    assertTrue("status 1 does not touch the stock", stock("W1").isEmpty());

    // The update replaces both old lines with the single new one and rewrites type and remark; the
    // apostrophe in the remark is stored as sent.
    assertTrue(bean.updOneStockOut("OUT-R1", head("W1", "dr", "Bob's edit"), lines(line("1", "G2", "9", "1", "1")), "1"));
    assertEquals(Arrays.asList(Arrays.asList("Bob's edit", "dr", "2026-04-02")),
        rows("select c_remark,c_stockouttype,substring(c_issdat,1,10) from tbs_stockouth where c_stockoutnum='OUT-R1'", 3));
    assertEquals(Arrays.asList(Arrays.asList("1", "G2", "9.0000", "1.0000")),
        rows("select c_seqno,c_goonum,c_qty,c_disqty from tbs_stockoutd where c_stockoutnum='OUT-R1'", 4));
  }

  @Test
  public void anEditWhoseLinesCannotBeSavedKeepsTheOldLinesFoundByTheirSequence() throws Exception {
    bean.addOneStockOut("OUT-F1", head("W1", "sl", "old"), lines(line("A1", "G1", "4", "0", "2"), line("A2", "G2", "3", "0", "1")), "1");
    // The letter O makes the quantity non-numeric, so the line save fails and updOneStockOut
    // returns false.
    StockOutdBean bad = line("A2", "G2", "1", "0", "1");
    bad.setQty("1O");

    assertFalse(bean.updOneStockOut("OUT-F1", head("W1", "sl", "new"), lines(bad, line("A1", "G1", "3", "0", "2")), "1"));
    // After the failed update, line A2 still has its old quantity 3; the second argument also
    // takes a quoted comma-separated list, which returns both A1 and A2.
    Vector<StockOutdBean> d = bean.getStockOutdByStnum("OUT-F1", "A2");
    assertEquals(1, d.size());
    assertEquals("3.0000", d.get(0).getQty());
    assertEquals(2, bean.getStockOutdByStnum("OUT-F1", "'A1', 'A2'").size());
  }

  @Test
  public void headerReadBackWithItsIssueDateEmptySavesTheNewRemark() throws Exception {
    bean.addOneStockOut("OUT-E1", head("W1", "sl", "old"), lines(line("1", "G1", "1", "0", "1")), "1");
    // The header is read back, changed and saved whole; the issue date then reads back different
    // from the date first saved.
    StockOuthBean h = bean.getOneStockOuth("OUT-E1");
    h.setRemark("new");

    assertTrue(bean.updOneStockOuth("OUT-E1", h));
    assertEquals(Arrays.asList(Arrays.asList("new", "1900-01-01")),
        rows("select c_remark,substring(c_issdat,1,10) from tbs_stockouth where c_stockoutnum='OUT-E1'", 2));
  }

  @Test
  public void lookUpListsCountsOneDocumentAndItsLines() throws Exception {
    bean.addOneStockOut("OUT-L1", head("W2", "sl", "look"), lines(line("1", "G1", "4", "0", "1"), line("2", "G2", "6", "0", "1")), "1");
    bean.addOneStockOut("OUT-L2", head("W2", "dr", "look"), lines(line("1", "G1", "1", "0", "1")), "2");

    // Arguments are the date range, page size 10, page 1 and filters, of which only warehouse W2
    // is set; the map's Record entry holds one list of strings per header, OUT-L2 before OUT-L1
    // here.
    ArrayList<List<String>> list = (ArrayList<List<String>>) bean.getAllStockOuth("2026-04-01", "2026-04-30", 10, 1, "", "", "W2", "", "", "").get("Record");
    assertEquals(2, list.size());
    // Each row holds number, issue and operation dates, operator code and name, status label, type
    // label, warehouse name, remark and a last name slot, which shows the plant for type dr and
    // the customer for type sl.
    assertEquals(Arrays.asList("OUT-L2", "2026-04-02", "2026-04-02", "S01", "Ann Lee", "确认", "领料", "Store W2", "look", "Plant One"), list.get(0));
    assertEquals(Arrays.asList("录入", "销售"), list.get(1).subList(5, 7));
    assertEquals("North Trading", list.get(1).get(9));
    // Counts for W2: two in the first slot, none in the second, one at status 1 and one at status
    // 2; the voided case below puts its document only in the second slot.
    assertArrayEquals(new String[] {"2", "0", "1", "1", "0", "0", "0"},
        bean.getStockOutRecCount("2026-04-01", "2026-04-30", "", "W2", "", "", ""));
    // With no dates or warehouse, the search text LOOK still matches the remark look, so the match
    // ignores case.
    assertEquals("the search box", 2, ((ArrayList) bean.getAllStockOuth("", "", 10, 1, "", "", "", "", "LOOK", "").get("Record")).size());
    assertEquals("2", bean.getStockOutRecCount("", "", "", "", "", "look", "")[0]);

    StockOuthBean h = bean.getOneStockOuth("OUT-L1");
    assertEquals("W2", h.getWahnum());
    assertEquals("Ann Lee", h.getOperatorman());
    assertEquals("North Trading", h.getGesnam());
    assertEquals("1", h.getStatus());
    // A sequence number limits the lines to that one; an empty string returns them all.
    Vector<StockOutdBean> d = bean.getStockOutdByStnum("OUT-L1", "2");
    assertEquals(1, d.size());
    assertEquals("G2", d.get(0).getGoonum());
    assertEquals("6.0000", d.get(0).getQty());
    assertEquals(2, bean.getStockOutdByStnum("OUT-L1", "").size());

    // searchOutstock returns one row per line of documents at status 2, so OUT-L1 at status 1 is
    // left out.
    ArrayList<List<String>> found = (ArrayList<List<String>>) bean.searchOutstock("OUT-L", "2026-04-01", "2026-04-30", "", "", "", "").get("Record");
    assertEquals("only confirmed documents", 1, found.size());
    assertEquals(Arrays.asList("OUT-L2", "2026-04-02", "S01", "Ann Lee", "2026-04-02", "领料", "Store W2", "Plant One",
        "G1", "Bolt", "", "pcs", "1.0000", ""), found.get(0));
    // Customer name part North, plant P1 and goods name bolt in lower case all match OUT-L2's G1
    // line, while nut matches nothing because the only nut line belongs to the unconfirmed OUT-L1.
    assertEquals(1, ((ArrayList) bean.searchOutstock("OUT-L", "", "", "North", "P1", "bolt", "").get("Record")).size());
    assertTrue(((ArrayList) bean.searchOutstock("OUT-L", "", "", "", "", "nut", "").get("Record")).isEmpty());
  }

  @Test
  public void statusChangeVoidsADocument() throws Exception {
    bean.addOneStockOut("OUT-S1", head("W7", "sl", ""), lines(line("1", "G1", "1", "0", "1")), "1");
    // Status 0 voids the document: it reads back as 0 and the counts for its number move from the
    // first slot to the second.
    assertTrue(bean.setStockOutStatus("OUT-S1", "0"));
    assertEquals("0", bean.getOneStockOuth("OUT-S1").getStatus());
    assertArrayEquals(new String[] {"0", "1", "0", "0", "0", "0", "0"},
        bean.getStockOutRecCount("", "", "OUT-S1", "", "", "", ""));
  }

  @Test
  public void postingTakesStockOutAtItsPriceAndRecoverPutsItBack() throws Exception {
    inStock("W3", "G1", "10", "2");
    inStock("W3", "G2", "8", "3");
    // G1 goes from 10 to 6 and its amount from 20 to 20 − 4×2 = 12 at the stock price 2, not the
    // document price 5. For G2, c_qty drops by 2 to 6 and c_disqty by 1 to −1, while the amount
    // drops by (2+1)×3 to 15, so the amount counts both quantities but c_qty only the first.
    assertTrue(bean.addOneStockOut("OUT-P1", head("W3", "sl", ""), lines(line("1", "G1", "4", "0", "5"), line("2", "G2", "2", "1", "5")), "2"));

    assertEquals("2", bean.getOneStockOuth("OUT-P1").getStatus());
    assertEquals("stock keeps its own price", Arrays.asList(
        Arrays.asList("G1", "6.0000", "0.0000", "2.0000", "12.0000", null, null),
        Arrays.asList("G2", "6.0000", "-1.0000", "3.0000", "15.0000", null, null)), stock("W3"));
    // Posting also stamps c_lastdate on both touched rows.
    assertEquals(2, rows("select 1 from tbs_stock where c_wahnum='W3' and c_lastdate is not null", 1).size());

    // Recover takes the header and lines as read back, adds quantities and amounts back to 10/20
    // and 8/24 with c_disqty 0, and sets the status to 1.
    assertTrue(bean.recoverOneStockout("OUT-P1", bean.getOneStockOuth("OUT-P1"), bean.getStockOutdByStnum("OUT-P1", "")));
    assertEquals("1", bean.getOneStockOuth("OUT-P1").getStatus());
    assertEquals(Arrays.asList(Arrays.asList("G1", "10.0000", "0.0000", "2.0000", "20.0000", null, null),
        Arrays.asList("G2", "8.0000", "0.0000", "3.0000", "24.0000", null, null)), stock("W3"));
  }

  @Test
  public void printDataOfConfirmedDocumentsAndDates() throws Exception {
    bean.addOneStockOut("OUT-X1", head("W4", "sl", ""), lines(line("1", "G1", "3", "1", "2"), line("2", "G2", "2", "0", "2")), "2");

    // Print returns one record per line, named by the comma-separated columns entry; with filter C
    // both lines of this sl document are listed and typenam carries the customer name, while
    // filter S lists none.
    HashMap print = bean.getStockoutprint("OUT-X1", "2026-04-01", "2026-04-30", "", "", "", "", "C");
    ArrayList<List<String>> rec = (ArrayList<List<String>>) print.get("Record");
    assertEquals(2, rec.size());
    assertEquals(Arrays.asList("stockoutnum", "issdat", "wahnam", "typenam", "goonum", "goonam", "standard", "unit", "qty", "disqty", "remark"),
        Arrays.asList(((String) print.get("columns")).split(",")));
    assertEquals(Arrays.asList("OUT-X1", "2026-04-02", "Store W4", "North Trading", "G1", "Bolt", "", "pcs", "3.0000", "1.0000", ""),
        rec.get(0));
    assertTrue("requisitions only", ((ArrayList) bean.getStockoutprint("OUT-X1", "", "", "", "", "", "", "S").get("Record")).isEmpty());

    // The date print returns the two dates given as its single record.
    assertEquals(Arrays.asList(Arrays.asList("2026-01-01", "2026-01-31")),
        bean.getStockoutDateprint("2026-01-01", "2026-01-31").get("Record"));
  }

  @Test
  public void goodsNotInStockGoNegativeAtTheDocumentPriceAndAnEditSavedAsConfirmedPosts() throws Exception {
    // G1 has no stock row in W5, so posting creates one at −4 with the document price 5, amount
    // −20, and spec and unit copied from the goods code; recover brings it to 0 but keeps the row.
    assertTrue(bean.addOneStockOut("OUT-B1", head("W5", "sl", ""), lines(line("1", "G1", "4", "0", "5")), "2"));
    assertEquals(Arrays.asList(Arrays.asList("G1", "-4.0000", "0.0000", "5.0000", "-20.0000", "M8", "pcs")), stock("W5"));
    assertTrue(bean.recoverOneStockout("OUT-B1", bean.getOneStockOuth("OUT-B1"), bean.getStockOutdByStnum("OUT-B1", "")));
    assertEquals(Arrays.asList(Arrays.asList("G1", "0.0000", "0.0000", "5.0000", "0.0000", "M8", "pcs")), stock("W5"));

    // Saved at status 1 nothing moves; the update saved with status 2 posts the new quantity 2,
    // giving −2 and −10.
    assertTrue(bean.addOneStockOut("OUT-B2", head("W5", "sl", ""), lines(line("1", "G1", "1", "0", "5")), "1"));
    assertTrue(bean.updOneStockOut("OUT-B2", head("W5", "sl", ""), lines(line("1", "G1", "2", "0", "5")), "2"));
    assertEquals("2", bean.getOneStockOuth("OUT-B2").getStatus());
    assertEquals(Arrays.asList(Arrays.asList("G1", "-2.0000", "0.0000", "5.0000", "-10.0000", "M8", "pcs")), stock("W5"));
  }

  @Test
  public void noPostingWithoutWarehouseOrLines() throws Exception {
    // With an empty warehouse or null lines the document is still saved, but status 2 is stored as
    // 1 and no stock row is written.
    assertTrue(bean.addOneStockOut("OUT-N1", head("", "sl", ""), lines(line("1", "G1", "3", "0", "2")), "2"));
    assertEquals("1", bean.getOneStockOuth("OUT-N1").getStatus());
    assertTrue(bean.addOneStockOut("OUT-N2", head("W6", "sl", ""), null, "2"));
    assertEquals("1", bean.getOneStockOuth("OUT-N2").getStatus());
    assertTrue(rows("select 1 from tbs_stock where c_wahnum in ('','W6')", 1).isEmpty());
  }

  @Test
  public void aDocumentThatIsNotFound() throws Exception {
    assertFalse(bean.chkStockOutExistOrNot("OUT-NONE"));
    // A missing number yields a header bean with empty fields and an empty line vector, while an
    // empty number yields null instead of lines.
    StockOuthBean h = bean.getOneStockOuth("OUT-NONE");
    assertEquals("", h.getStockoutnum());
    assertEquals("", h.getStatus());
    assertTrue(bean.getStockOutdByStnum("OUT-NONE", "").isEmpty());
    assertNull("no number, no lines", bean.getStockOutdByStnum("", ""));
    // Setting a status on a number that does not exist adds no header row.
    bean.setStockOutStatus("OUT-NONE", "2");
    assertTrue(rows("select 1 from tbs_stockouth where c_stockoutnum='OUT-NONE'", 1).isEmpty());
  }
}
