/*
 * Exercises StockManagerBean on the stock ledger: stock rows kept by renewalStock, updStockInv and
 * updStockInvent; the stock query pages, lists and print; the month and day reports; and the
 * surplus and shortage reminders. The seed adds seventeen goods, two warehouses with their viewer
 * lists and two staff members tied to user ids. It also adds the January and February movements of
 * R1 in W1, from which the report tests reckon, and the column setup of module G0397_edit, which
 * the print follows. Each test works on its own goods codes and filters on them, so stock rows
 * made by one test stay out of another test's results. The helpers either insert source documents
 * straight into the tables or reshape the bean's results for comparison.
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
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stock ledger: warehouses, stock query, keeping stock, day and month reports, stock messages. */
public class StockManagerBeanTest {

  /**
   * Created once in seed and shared by every test.
   */
  static StockManagerBean bean;

  @BeforeClass
  public static void seed() {
    bean = new StockManagerBean();
    goods("Q1", "Bolt", "M6", "pcs");
    goods("Q2", "Nut", "M8", "pcs");
    goods("P1", "Pin", "P-3", "pcs");
    goods("K1", "Key", "K-1", "pcs");
    goods("N1", "Nail", "N-STD", "kg");
    goods("E1", "Eye", "E-1", "pcs");
    goods("Z9", "Spring", "SP", "pcs");
    goods("R1", "Washer", "R-1", "pcs");
    goods("R2", "Rivet", "R-2", "pcs");
    goods("L1", "Link", "L-1", "pcs");
    goods("L2", "Lock", "L-2", "pcs");
    goods("T1", "Tap", "T-1", "pcs");
    goods("T2", "Tee", "T-2", "pcs");
    goods("V1", "Valve", "V-1", "pcs");
    goods("V2", "Vent", "V-2", "pcs");
    goods("A1", "Axle", "A-1", "pcs");
    goods("A2", "Arm", "A-2", "pcs");
    // c_viewman holds a comma-ended list of user ids; W1's list is empty and W2's names only u2.
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir,c_loc,c_viewman) values('W1','Main','Ann','East','')");
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir,c_loc,c_viewman) values('W2','Side','Bob','West','u2,')");
    // c_act ties a staff member to a user id: S1 Ann is u1 and S5 Cid is u5, and W1's c_dir holds
    // the same name, Ann.
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act) values('S1','Ann','u1')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act) values('S5','Cid','u5')");
    // R1 in W1: 10 @ 2 in January, 10 @ 4 and a sale of 5 in February
    stockIn("PI-1", "2024-01-10", "2", "R1", "10", "2", "20");
    // A posted stock-in of 10 at 4 on 2024-02-05, the day the day report looks at.
    stockIn("PI-2", "2024-02-05", "2", "R1", "10", "4", "40");
    // The sale of 5 on 2024-02-20 is priced at cost in the reports, not at its sales price of 9.
    sellOut("SO-1", "2024-02-20", "R1", "5");
    // the columns of the stock query page and its print (module G0397_edit)
    String[][] cols = {{"c_goonum", "tba_goocod"}, {"c_goonam", "tba_goocod"}, {"wahnam", "tbs_stock"}, {"c_qty", "tbs_stock"},
        {"c_amt", "tbs_stock"}, {"c_invmax", "tbs_stock"}, {"c_invmin", "tbs_stock"}, {"occqty", "tbs_stock"}};
    // c_qryord i+1 sets the column order that the print reports, so the order of cols matters.
    for (int i = 0; i < cols.length; i++) {
      sql("insert DBA.ta_modcolprp (c_modnum,c_colnum,c_tblnum,c_colcurnam,c_dsplbl,c_openflg,c_qryord) values("
          + "'G0397_edit','" + cols[i][0] + "','" + cols[i][1] + "','col" + i + "','Y','Y'," + (i + 1) + ")");
    }
  }

  /**
   * The standard goes into c_ex3 and the unit into c_basunt, and a new stock row copies both.
   */
  static void goods(String num, String nam, String standard, String unit) {
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_ex3,c_basunt,c_color) values('" + num + "','" + nam
        + "','" + standard + "','" + unit + "','')");
  }

  /** A purchase stock-in of one line in W1; status '2' is posted. */
  static void stockIn(String num, String date, String status, String goonum, String qty, String price, String amt) {
    // Every stock-in here is in W1; the line price is quoted, while qty and amount are spliced in
    // as numbers.
    sql("insert DBA.tbs_stockindepoth (c_stockindnum,c_wahnum,c_recdat,c_status,c_recmrk) values('" + num
        + "','W1','" + date + "','" + status + "','')");
    sql("insert DBA.tbs_stockindepotd (c_stockindnum,c_goonum,c_qty,c_price,c_amt) values('" + num + "','"
        + goonum + "'," + qty + ",'" + price + "'," + amt + ")");
  }

  /** A posted sales out of one line from W1, at a sales price the cost figures do not use. */
  static void sellOut(String num, String date, String goonum, String qty) {
    // Every sale here is posted (status 2) and in W1; the amount is 9 × qty, for example 45 for 5.
    sql("insert DBA.tbs_selloutdepoth (c_selloutdnum,c_wahnum,c_issdat,c_status,c_recmrk) values('" + num
        + "','W1','" + date + "','2','')");
    sql("insert DBA.tbs_selloutdepotd (c_selloutdnum,c_goonum,c_qty,c_price,c_amt) values('" + num + "','"
        + goonum + "'," + qty + ",9," + (9 * Integer.parseInt(qty)) + ")");
  }

  static List<String> list(String... values) {
    return Arrays.asList(values);
  }

  /** The given columns of each row. */
  static List<List<String>> pick(List<?> records, int... columns) {
    List<List<String>> out = new ArrayList<List<String>>();
    for (Object r : records) {
      List<String> row = new ArrayList<String>();
      for (int c : columns) row.add(String.valueOf(((List<?>) r).get(c)));
      out.add(row);
    }
    return out;
  }

  static List<?> record(HashMap hm) {
    return (List<?>) hm.get("Record");
  }

  /** An open sales contract line (status 2) of qty still to send. */
  static void contract(String num, String goonum, String qty) {
    // The whole qty is still to send, since c_sendqty is 0, so it counts as on order.
    sql("insert DBA.tbt_salecontracth (c_contractnum,c_status,c_createdate) values('" + num + "','2','2024-01-01')");
    sql("insert DBA.tbt_salecontractd (c_contractnum,c_goonum,c_otherqty,c_sendqty) values('" + num + "','" + goonum + "'," + qty + ",0)");
  }

  /** A stock-in bill (tbt_instockh/d) of the given goods by a staff member. */
  static void received(String num, String stfnum, String wahnum, String date, String... goods) {
    // stfnum links the bill to a staff member, whose user id receives the reminders.
    sql("insert DBA.tbt_instockh (c_instocknum,c_operator,c_wahnum,c_billdate) values('" + num + "','" + stfnum + "','"
        + wahnum + "','" + date + "')");
    for (String g : goods) sql("insert DBA.tbt_instockd (c_instocknum,c_goonum) values('" + num + "','" + g + "')");
  }

  /** The rows of a stock query page from the marker on, a coloured cell as "class text", a link as its text. */
  static List<List<String>> grid(String xml) {
    // Example: <cell class='green'>10.00</cell> becomes "green 10.00", and a cell holding a CDATA
    // link keeps only the link text.
    List<List<String>> rows = new ArrayList<List<String>>();
    Matcher row = Pattern.compile("<row id=\"\\d+\">(.*?)</row>").matcher(xml);
    while (row.find()) {
      List<String> cells = new ArrayList<String>();
      Matcher cell = Pattern.compile("<cell(?: class='(\\w+)')?>(?:<!\\[CDATA\\[<a [^>]*>)?(.*?)(?:</a>]]>)?</cell>").matcher(row.group(1));
      while (cell.find()) cells.add((cell.group(1) == null ? "" : cell.group(1) + " ") + cell.group(2));
      // The first two cells of each row are dropped, so a grid row starts at the marker.
      rows.add(cells.subList(2, cells.size()));
    }
    return rows;
  }

  // ---- warehouses and the stock query

  @Test
  public void stockOfTwoGoodsInTwoWarehousesIsFoundByTheQueryAndPerWarehouse() throws Exception {
    // renewalStock with no type adds stock: qty 10 at price 2 gives amount 20.
    assertTrue(bean.renewalStock("W1", "Q1", "", "10", "2", "", "", "", ""));
    assertTrue(bean.renewalStock("W1", "Q2", "", "4", "5", "", "", "", ""));
    assertTrue(bean.renewalStock("W2", "Q1", "", "3", "2", "", "", "", ""));
    assertTrue(bean.renewalStock("W2", "Q2", "", "6", "5", "", "", "", ""));

    // queryStock: warehouse, goods name, standard, colour, unit, qty, price, amount, ...
    List<List<String>> all = pick(record(bean.queryStock("stk.c_goonum like 'Q%' ")), 0, 1, 2, 4, 5, 7);
    // Compared as sets because the query's row order is not asserted; the amount is qty × price,
    // for example 4 × 5 = 20 for Nut in W1.
    assertEquals(new HashSet<List<String>>(Arrays.asList(
        list("W1", "Bolt", "M6", "pcs", "10.0000", "20.0000"), list("W1", "Nut", "M8", "pcs", "4.0000", "20.0000"),
        list("W2", "Bolt", "M6", "pcs", "3.0000", "6.0000"), list("W2", "Nut", "M8", "pcs", "6.0000", "30.0000"))),
        new HashSet<List<String>>(all));

    // The two arrays choose the output columns by table and column, and quantities come back with
    // two decimals here.
    HashMap w1 = bean.serachWahSetValue("W1", "Q", "", "", "", 10, 1, "", "", "", "", "", "", "",
        new String[] {"tba_goocod", "tbs_stock", "tbs_stock"}, new String[] {"c_goonum", "wahnam", "c_qty"}, "");
    // allCount is an Integer here, not a string.
    assertEquals(2, w1.get("allCount"));
    assertEquals(Arrays.asList(list("Q1", "Main", "10.00"), list("Q2", "Main", "4.00")), pick(record(w1), 0, 1, 2));

    // the stock list of warehouse W2 (wahnam 12, goonam 13, qty 5) and its totals of quantity and amount
    assertEquals(new HashSet<List<String>>(Arrays.asList(list("Side", "Bolt", "3.0000"), list("Side", "Nut", "6.0000"))),
        new HashSet<List<String>>(pick(record(bean.getAllWahSet("W2", "Q", 10, 1)), 12, 13, 5)));
    // Totals for W2: qty 3 + 6 = 9 and amount 6 + 30 = 36.
    assertEquals(list("9.0000", "36.0000"),
        record(bean.serachWahSetTotalValue("W2", "Q", "", "", "", 10, 1, "", "", "", "", "", "")));
  }

  @Test
  public void stockPageMarksStockAgainstItsLimitsAndHidesAmountsWithoutTheRight() {
    bean.renewalStock("W1", "V1", "", "10", "2", "", "", "", "");
    bean.renewalStock("W2", "V1", "", "3", "2", "", "", "", "");
    bean.renewalStock("W2", "V2", "", "6", "5", "", "", "", "");
    // Both V1 rows get maximum 8 and minimum 4.
    sql("update DBA.tbs_stock set c_invmax='8',c_invmin='4' where c_goonum='V1'");
    // 16 of V1 are on order, and that figure is shown on each V1 row.
    contract("SC-V", "V1", "16");
    // c_amt T on G0397 lets u1 see amounts.
    sql("insert DBA.ta_modprm (c_usrid,c_modnum,c_amt) values('u1','G0397','T')");

    // marker (2 above the maximum, 0 below the minimum), goods, name, warehouse, qty, amount, max, min, on order
    String page = bean.serachWahSet("", "u1", "Y", "", "V", "", "", "", 10, 1, "", "", "").toString();
    // Worked: V1 in Main holds 10 > 8, so it gets marker 2 and class green; V1 in Side holds 3 <
    // 4, so it gets marker 0 and class red; V2 has limits of 0 and gets marker 2 with no class.
    assertEquals(Arrays.asList(list("2", "V1", "Valve", "Main", "green 10.00", "20.0000", "8.0000", "4.0000", "16.00"),
        list("0", "V1", "Valve", "Side", "red 3.00", "6.0000", "8.0000", "4.0000", "16.00"),
        list("2", "V2", "Vent", "Side", "6.00", "30.0000", "0.0000", "0.0000", "0.00")), grid(page));
    // The on-order figure is a link that calls showOccqty with the goods number.
    assertTrue(page.contains("<a href=\"javascript:showOccqty('V1')\">16.00</a>"));
    assertTrue(page.contains("<item name=\"allCount\">3</item>"));

    // u2 lacks the amount right and asks for W2 only, so two rows come back with their amounts
    // masked.
    String w2 = bean.serachWahSet("", "u2", "Y", "W2", "V", "", "", "", 10, 1, "", "", "").toString();
    assertEquals(Arrays.asList(list("V1", "******"), list("V2", "******")), pick(grid(w2), 1, 5));
    assertTrue(w2.contains("<item name=\"allCount\">2</item>"));
  }

  @Test
  public void stockPageWithTheRejectedFilterListsOnlyRowsHoldingARejectedQuantity() {
    goods("D1", "Disc", "D-1", "pcs");
    goods("D2", "Dowel", "D-2", "pcs");
    bean.renewalStock("W1", "D1", "", "5", "2", "", "", "", "");
    bean.renewalStock("W1", "D2", "", "5", "2", "", "", "", "");
    // Only D1 gets a rejected quantity.
    sql("update DBA.tbs_stock set c_disqty=2 where c_goonum='D1'");

    // The fifth argument 1 turns on the rejected filter, which keeps D1 (2 rejected) and drops D2
    // (none).
    HashMap rejected = bean.serachWahSetValue("W1", "D", "", "", "1", 10, 1, "", "", "", "", "", "", "",
        new String[] {"tba_goocod"}, new String[] {"c_goonum"}, "");
    assertEquals(Arrays.asList(list("D1")), pick(record(rejected), 0));
  }

  @Test
  public void availableStockIsStockLessOnOrderAndShortGoodsAreFoundWithProductionInTransit() {
    bean.renewalStock("W1", "A1", "", "10", "2", "", "", "", "");
    bean.renewalStock("W2", "A1", "", "3", "2", "", "", "", "");
    bean.renewalStock("W2", "A2", "", "6", "5", "", "", "", "");
    // A1 is on order for 16 by contract and for 2 by an open shipment; A2 is on order for 8 and
    // has 5 still to come in from production order MO-A.
    contract("SC-A1", "A1", "16");
    sql("insert DBA.tbt_shipmenth (c_shipmentnum,c_status) values('SH-A','1')");
    sql("insert DBA.tbt_shipmentd (c_shipmentnum,c_goonum,c_otherqty) values('SH-A','A1',2)");
    contract("SC-A2", "A2", "8");
    sql("insert DBA.tbt_manufactureh (c_manunum,c_billtype,c_status) values('MO-A','S','2')");
    sql("insert DBA.tbt_manufactured (c_mununum,c_goonum,c_otherqty,c_instockqty) values('MO-A','A2',5,0)");
    // tables and columns pair up by index.
    String[] tables = {"tba_goocod", "tbs_stock", "tbs_stock", "tbs_stock", "tbs_stock", "tbs_stock"};
    String[] columns = {"c_goonum", "wahnam", "c_qty", "occqty", "avaqty", "untqty"};

    // available = the warehouse's stock less all on order (contracts and shipments); in production separately
    HashMap all = bean.serachWahSetValue("", "A", "", "", "", 10, 1, "", "", "", "", "", "", "", tables, columns, "");
    // Worked: A1's on-order figure is 16 + 2 = 18 on each of its rows, so available is 10 - 18 =
    // -8 in Main and 3 - 18 = -15 in Side; A2 has 6 - 8 = -2 available, with 5 in production.
    assertEquals(Arrays.asList(list("A1", "Main", "10.00", "18.00", "-8.00", "0.00"), list("A1", "Side", "3.00", "18.00", "-15.00", "0.00"),
        list("A2", "Side", "6.00", "8.00", "-2.00", "5.00")), pick(record(all), 0, 1, 2, 3, 4, 5));

    // short goods (vtopRadio Y): available plus in production below zero
    HashMap shortGoods = bean.serachWahSetValue("", "A", "", "", "", 10, 1, "", "", "", "", "", "Y", "", tables, columns, "");
    // A2 drops out because -2 + 5 = 3 is not below zero.
    assertEquals(Arrays.asList(list("A1", "Main"), list("A1", "Side")), pick(record(shortGoods), 0, 1));
    // Totals of the short rows: qty 10 + 3 = 13 and amount 20 + 6 = 26.
    assertEquals(list("13.0000", "26.0000"),
        record(bean.serachWahSetTotalValue("", "A", "", "", "", 10, 1, "", "", "", "", "", "Y")));
  }

  @Test
  public void warehousesAreListedForTheirViewersAndTheirManagers() {
    Vector all = bean.getAllWahSetInfo();
    // Four fields per warehouse in one flat Vector: number, name, c_dir and c_loc.
    assertEquals(list("W1", "Main", "Ann", "East", "W2", "Side", "Bob", "West"), new ArrayList<Object>(all));
    assertEquals("W2 names only u2 among its viewers", list("W1", "Main", "Ann", "East"),
        new ArrayList<Object>(bean.getAllWahSetInfo("u3")));
    // u2 sees both warehouses, eight fields in all, and W1, with its empty viewer list, is also
    // listed for u3.
    assertEquals(8, bean.getAllWahSetInfo("u2").size());
    assertTrue("u1 is Ann, the manager of W1", bean.chkStockManager("u1"));
    assertFalse(bean.chkStockManager("u5"));
  }

  @Test
  public void stockPrintDataFollowsTheModuleColumns() {
    // P1 is stocked in both warehouses.
    bean.renewalStock("W1", "P1", "", "7", "1", "", "", "", "");
    bean.renewalStock("W2", "P1", "", "1", "1", "", "", "", "");

    // A blank type argument prints every matching row, and columns follows the c_qryord order of
    // G0397_edit.
    HashMap all = bean.stockqryprint("", "P", "", "", "", 10, 1, "", "", "", "", "", "", "", "", null, null);
    assertEquals("c_goonum,c_goonam,wahnam,c_qty,c_amt,c_invmax,c_invmin,occqty", all.get("columns"));
    assertEquals(new HashSet<List<String>>(Arrays.asList(list("P1", "Pin", "Main", "7.00"), list("P1", "Pin", "Side", "1.00"))),
        new HashSet<List<String>>(pick(record(all), 0, 1, 2, 3)));

    // type O prints only the selected goods in the selected warehouses
    HashMap chosen = bean.stockqryprint("", "P", "", "", "", 10, 1, "", "", "", "", "", "", "", "O", "P1", "Side");
    // P1 picks the goods by number and Side picks the warehouse by name.
    assertEquals(Arrays.asList(list("P1", "Pin", "Side", "1.00")), pick(record(chosen), 0, 1, 2, 3));
  }

  @Test
  public void confirmedStockTakingLinesAreListedBySurplusOrShortage() {
    // A posted stock-taking of W2 with a surplus line L1 (+2) and a shortage line L2 (-1).
    sql("insert DBA.tbs_stockinventoryh (c_inventorynum,c_invdat,c_wahnum,c_status) values('IV-L','2024-06-01','W2','2')");
    sql("insert DBA.tbs_stockinventoryd (c_inventorynum,c_wahnum,c_goonum,c_qty,c_price,c_amt,c_fqty,c_plqty,c_plamt)"
        + " values('IV-L','W2','L1','4','1',4,6,2,2)");
    sql("insert DBA.tbs_stockinventoryd (c_inventorynum,c_wahnum,c_goonum,c_qty,c_price,c_amt,c_fqty,c_plqty,c_plamt)"
        + " values('IV-L','W2','L2','3','2',6,2,-1,-2)");

    // goods, name, ..., profit/loss qty 9, amount 10, book qty 11, warehouse 13
    assertEquals(2, record(bean.queryStockinventory("", "W2", "IV-L", "", 10, 1)).size());
    // The fourth argument 1 keeps only the surplus lines.
    assertEquals(Arrays.asList(list("L1", "Link", "2.0000", "4", "W2")),
        pick(record(bean.queryStockinventory("", "W2", "IV-L", "1", 10, 1)), 0, 1, 9, 11, 13));
    // This overload takes a raw SQL condition on the alias std.
    assertEquals(Arrays.asList(list("L2", "Lock", "-1.0000", "-2.0000")),
        pick(record(bean.queryStockinventory(" and std.c_inventorynum='IV-L' and std.c_plqty<0")), 0, 1, 9, 10));
  }

  // ---- keeping stock

  @Test
  public void limitsAreSetAndStockTakingReplacesTheQuantity() throws Exception {
    bean.renewalStock("W1", "K1", "", "10", "3", "", "", "", "");
    // The row's seqno is the key that updStockInv uses.
    String seqno = rows("select c_seqno from tbs_stock where c_goonum='K1'", 1).get(0).get(0);
    Vector limits = new Vector();
    // Each entry is seqno, maximum and minimum.
    limits.add(new ArrayList<String>(list(seqno, "50", "5")));
    assertTrue(bean.updStockInv(limits));

    // Stock-taking replaces the quantity and price, giving 8 at 4 = 32, while the limits 50 and 5
    // stay.
    assertTrue(bean.updStockInvent("W1", "K1", "", "8", "0", "4", ""));
    assertTrue("no row yet: stock-taking adds one", bean.updStockInvent("W2", "K1", "", "2", "0", "4", ""));

    // The new W2 row has limits of 0.
    assertEquals(Arrays.asList(list("W1", "8.0000", "4.0000", "32.0000", "50.0000", "5.0000"),
        list("W2", "2.0000", "4.0000", "8.0000", "0.0000", "0.0000")),
        rows("select c_wahnum,c_qty,c_price,c_amt,c_invmax,c_invmin from tbs_stock where c_goonum='K1' order by 1", 6));
  }

  @Test
  public void stockIsAddedToAnExistingRowOrToANewRow() throws Exception {
    String q = "select c_wahnum,c_standard,c_unit,c_qty,c_price,c_amt from tbs_stock where c_goonum='N1' order by 1";
    assertFalse(bean.chkGooExistStock("W1", "N1", ""));
    assertTrue(bean.renewalStock("W1", "N1", "", "10", "2", "", "", "", ""));
    assertTrue(bean.chkGooExistStock("W1", "N1", ""));
    assertEquals("a new row takes standard and unit from the goods",
        Arrays.asList(list("W1", "N-STD", "kg", "10.0000", "2.0000", "20.0000")), rows(q, 6));

    // Worked: (20 + 40) / (10 + 10) = 3.
    assertTrue(bean.renewalStock("W1", "N1", "", "10", "4", "", "", "", ""));
    assertEquals("stock-in adds at the weighted average price",
        Arrays.asList(list("W1", "N-STD", "kg", "20.0000", "3.0000", "60.0000")), rows(q, 6));

    // Worked: type B takes 5 and its own amount of 5 × 6 = 30 off, leaving 15 for 60 - 30 = 30, a
    // price of 30 / 15 = 2.
    bean.renewalStock("W1", "N1", "", "5", "6", "", "", "B", "");
    assertEquals("a purchase return takes its own amount off",
        Arrays.asList(list("W1", "N-STD", "kg", "15.0000", "2.0000", "30.0000")), rows(q, 6));

    // Type O takes 3 off at the stock price of 2, leaving 12 for 24.
    bean.renewalStock("W1", "N1", "", "3", "", "", "", "O", "");
    // W2 has no N1 row, so the new row starts at -2 at the given price of 3, with amount -6.
    bean.renewalStock("W2", "N1", "", "2", "3", "", "", "O", "");
    assertEquals("stock-out takes the stock price off; with no row it leaves a negative one",
        Arrays.asList(list("W1", "N-STD", "kg", "12.0000", "2.0000", "24.0000"),
            list("W2", "N-STD", "kg", "-2.0000", "3.0000", "-6.0000")), rows(q, 6));
    // A movement stamps c_lastdate.
    assertFalse(rows("select c_lastdate from tbs_stock where c_goonum='N1' and c_wahnum='W1'", 1).get(0).get(0).equals(""));
  }

  @Test
  public void goodsWithoutStockIsReportedAsNoRowOrZero() throws Exception {
    bean.renewalStock("W1", "E1", "", "4", "1", "", "", "", "");
    bean.renewalStock("W2", "E1", "", "5", "1", "", "", "", "");
    // One KIT is made of 2 of E1 and 3 of Z9.
    sql("insert DBA.tbs_matmarset (c_fagoonum,c_faqty,c_songoonum,c_sonunit,c_sonqty) values('KIT',1,'E1','pcs',2)");
    sql("insert DBA.tbs_matmarset (c_fagoonum,c_faqty,c_songoonum,c_sonunit,c_sonqty) values('KIT',1,'Z9','pcs',3)");

    // Z9 has no stock row in any warehouse.
    assertFalse(bean.chkGooExistStock("W1", "Z9", ""));
    assertTrue(record(bean.getAllWahSet("", "Z9", 10, 1)).isEmpty());
    assertTrue(record(bean.getStockRepByMonth("2024-01-01", "2024-12-31", "", "Z9", "", 10, 1)).isEmpty());
    // a component: blank, goods, name, blank, standard, unit, stock over all warehouses, disqty, faqty, sonqty;
    // with no stock the sums are SQL NULL, which the bean reports as "0"
    HashMap kit = bean.getOneMatmarsetByStock("KIT");
    // allCount is a string here, one per component.
    assertEquals("2", kit.get("allCount"));
    assertEquals(new HashSet<List<String>>(Arrays.asList(
        list("", "E1", "Eye", "", "E-1", "pcs", "9.0000", "0.0000", "1.0000", "2.0000"),
        list("", "Z9", "Spring", "", "SP", "pcs", "0", "0", "1.0000", "3.0000"))),
        new HashSet<Object>(record(kit)));
  }

  // ---- day and month reports

  @Test
  public void monthReportsShowOpeningMovementsAndClosing() {
    // R1: opening 10 @ 2; in 10 for 40; out 5 at the average 3 = 15; closing 15 for 45
    List<?> month = record(bean.getStockRepByMonth("2024-02-01", "2024-02-29", "W1", "R1", "", 10, 1));
    // Worked: positions 11 to 13 hold 20, 60 and 3, that is the opening plus the purchase and
    // their average price 60 / 20, which prices the out of 5 at 15; the closing is 20 - 5 = 15 for
    // 60 - 15 = 45.
    assertEquals(Arrays.asList(list("R1", "Washer", "10.0000", "20.0000", "10.0000", "40.0000", "4.0000", "5.0000",
        "15.0000", "0.0000", "0.0000", "20.0000", "60.0000", "3.0000", "5.0000", "15.0000", "0.0000", "0.0000",
        "0.0000", "0.0000", "15.0000", "45.0000", "0")), month);

    HashMap print = bean.getStockRepByMonthPrint("2024-02-01", "2024-02-29", "W1", "R1", "");
    String[] columns = ((String) print.get("columns")).split(",");
    List<?> row = (List<?>) record(print).get(0);
    assertEquals(21, columns.length);
    assertEquals("rs_bperiodprice", columns[3]);
    // Opening price 2 = 20 / 10.
    assertEquals("2.0000", row.get(3));
    assertEquals("rs_eperiodprice", columns[19]);
    // Closing qty, price and amount: 15, then 45 / 15 = 3, then 45.
    assertEquals(list("15.0000", "3.0000", "45.0000"), row.subList(18, 21));

    // the detail report: purchases 10 for 40, sales 5 for 15, the same closing
    List<?> dis = (List<?>) record(bean.getStockDisRepByMonth("2024-02-01", "2024-02-29", "W1", "R1", "", 10, 1)).get(0);
    // Positions 2 to 8 match the month report's opening, in and out.
    assertEquals(list("10.0000", "20.0000", "10.0000", "40.0000", "4.0000", "5.0000", "15.0000"), dis.subList(2, 9));
    assertEquals(list("15.0000", "45.0000"), dis.subList(20, 22));
  }

  @Test
  public void dayReportShowsStartAndEndOfTheDayAndOfItsMonth() {
    List<String> day = list("R1", "Washer", "10.0000", "2.0000", "20.0000", "20.0000", "3.0000", "60.0000",
        "10.0000", "2.0000", "20.0000", "15.0000", "3.0000", "45.0000");
    // Worked for 2024-02-05: the day opens at 10 at 2 and ends at 20 at 3 after PI-2; the month
    // opens at 10 for 20 and ends at 15 for 45 after the sale.
    assertEquals(Arrays.asList(day), record(bean.getStockRepByDay("2024-02-05", "W1", "R1", "", 10, 1)));
    HashMap print = bean.getStockRepByDayPrint("2024-02-05", "W1", "R1", "");
    // The print returns the same row.
    assertEquals(Arrays.asList(day), record(print));
    assertTrue(((String) print.get("columns")).startsWith("rs_goonum,rs_goonam,rs_bdayqty,"));
  }

  @Test
  public void closingIsOpeningPlusInMinusOutPlusStockTakingOfPostedDocumentsOnly() {
    // R2: 8 at 5 posted on 2024-03-01, before the period starts on 2024-03-05.
    stockIn("PI-3", "2024-03-01", "2", "R2", "8", "5", "40");
    stockIn("PI-4", "2024-03-10", "1", "R2", "100", "1", "100");   // not posted
    sellOut("SO-2", "2024-03-15", "R2", "2");                       // out at 5
    // A posted stock-taking that counts R2 at 5 on 2024-03-20.
    sql("insert DBA.tbs_stockinventoryh (c_inventorynum,c_invdat,c_wahnum,c_status) values('IV-1','2024-03-20','W1','2')");
    sql("insert DBA.tbs_stockinventoryd (c_inventorynum,c_wahnum,c_goonum,c_fqty) values('IV-1','W1','R2',5)");
    stockIn("PI-5", "2024-04-02", "2", "R2", "10", "6", "60");     // after the period

    // A blank warehouse covers every warehouse.
    List<?> r = (List<?>) record(bean.getStockRepByMonth("2024-03-05", "2024-03-31", "", "R2", "", 10, 1)).get(0);
    assertEquals("opening: the stock-in before the period", list("8.0000", "40.0000"), r.subList(2, 4));
    assertEquals("in", list("0.0000", "0.0000"), r.subList(4, 6));
    assertEquals("out", list("2.0000", "10.0000"), r.subList(7, 9));
    assertEquals("the count of 5 against 6 in stock", list("-1.0000", "-5.0000"), r.subList(18, 20));
    assertEquals("closing 8 - 2 - 1", list("5.0000", "25.0000"), r.subList(20, 22));
  }

  @Test
  public void monthReportClosesAsTheStockAfterAPostedSalesReturnAndAShipmentSalesOut() throws Exception {
    goods("M1", "Mast", "M-1", "pcs");
    // The posted stock-in gives the report its opening, and renewalStock below puts the same 20 at
    // 3 into tbs_stock.
    stockIn("PI-M", "2024-05-02", "2", "M1", "20", "3", "60");
    bean.renewalStock("W1", "M1", "", "20", "3", "60", "", "", "");
    // SelloutdepotBean and the helpers of its own test post the sale and the return.
    SelloutdepotBean sales = new SelloutdepotBean("");
    // a sales-out of 5 made from a shipment (bill type C) on the SaleOut_edit grid, approved and posted
    sql("insert DBA.ta_modcolprp (c_modnum,c_colnum,c_coldftnam,c_dsplbl,c_qryord) values('SaleOut_edit','c_goonum','c_goonum','Y',1)");
    sql("insert DBA.ta_modcolprp (c_modnum,c_colnum,c_coldftnam,c_dsplbl,c_qryord) values('SaleOut_edit','c_otherqty','c_otherqty','Y',2)");
    selloutdepothBean head = SelloutdepotBeanTest.head("SO-M", "", "2024-05-10");
    // Saved with bill type C and one grid row for M1.
    sales.doSaveByDoAdd("", "SaleOut_edit", "C", head, SelloutdepotBeanTest.grid("1:0:1:M1:5"));
    sales.doPass("SO-M", "", "1", "u1", "");
    // Only messages that mention SO-M are removed.
    sql("delete DBA.ta_msg where c_content like '%SO-M%'");   // its approval message, not the reminders'
    // updStockqty posts the sale of 5 to the stock.
    sales.updStockqty("SO-M");
    // a sales return of 2 at a sales price of 9, recorded, posted and confirmed
    assertTrue(sales.addOneSelloutdepot("RT-M", "2", head, SelloutdepotBeanTest.lines(SelloutdepotBeanTest.line("1", "M1", "2", "9")), null, "OB"));
    // Setting status 2 posts the return.
    assertTrue(sales.setSelloutdepotStatus("RT-M", "2"));

    // The period runs to today, so the later movements fall inside it.
    List<?> r = (List<?>) record(bean.getStockRepByMonth("2024-05-01", java.time.LocalDate.now().toString(), "W1", "M1", "", 10, 1)).get(0);
    // Worked: 20 - 5 + 2 = 17 at 3 = 51, so the return goes back at cost, not at 9.
    assertEquals(list("17.0000", "51.0000"), rows("select c_qty,c_amt from tbs_stock where c_goonum='M1'", 2).get(0));
    // The report's closing equals the stock row.
    assertEquals(list("17.0000", "51.0000"), r.subList(20, 22));
  }

  // ---- trade-flow messages

  @Test
  public void surplusAndShortageRemindersGoToTheReceiverAndTheControllersOncePerCycle() throws Exception {
    String today = java.time.LocalDate.now().toString();
    // Its value appears in the reminder text as the day count, and 0 turns the reminders off.
    sql("insert DBA.ta_opt (c_optnam,c_optval) values('STOCKMSGREMINDTIME','0')");
    // A row that has been reminded is not reminded again within 3 days.
    sql("insert DBA.ta_opt (c_optnam,c_optval) values('STOCKMSGREMINDCYCLE','3')");
    // boss, a member of group splcontroller, gets a copy of every reminder.
    sql("insert DBA.ta_prmgrpdtl (c_grpid,c_memtyp,c_memid) values('splcontroller','U','boss')");
    goods("T3", "Tub", "T-3", "pcs");
    for (String goods : list("T1", "T2", "T3")) {
      // Each of T1 to T3: 2 in W1 and 1 in W2.
      bean.renewalStock("W1", goods, "", "2", "1", "", "", "", "");
      bean.renewalStock("W2", goods, "", "1", "1", "", "", "", "");
    }
    // above the maximum in W1, received by Ann (u1); below the minimum in W2, received by Cid (u5);
    // the T3 rows are dated today, as they were made: not reminded within the cycle
    sql("update DBA.tbs_stock set c_invmax=1.5 where c_goonum like 'T%' and c_wahnum='W1'");
    // Worked: 2 > 1.5 makes every T row in W1 a surplus, and 1 < 10.5 makes every T row in W2
    // short.
    sql("update DBA.tbs_stock set c_invmin=10.5 where c_goonum like 'T%' and c_wahnum='W2'");
    // The old dates put T1 and T2 outside the cycle, while T3 keeps today's date.
    sql("update DBA.tbs_stock set c_changedate='2000-01-01' where c_goonum<>'T3'");
    // Ann (S1, user u1) received all three goods in W1 long ago, so she gets W1's reminders.
    received("IS-1", "S1", "W1", "2000-01-01", "T1", "T2", "T3");
    // Cid (S5, user u5) received T1 in W2 long ago.
    received("IS-2", "S5", "W2", "2000-01-01", "T1");
    received("IS-3", "S5", "W2", today, "T2");   // T2 received and sold today: no reminder
    // A contract of today for T2, with status 1.
    sql("insert DBA.tbt_salecontracth (c_contractnum,c_status,c_createdate) values('SC-T','1','" + today + "')");
    sql("insert DBA.tbt_salecontractd (c_contractnum,c_goonum) values('SC-T','T2')");
    String msgs = "select c_rcvusr,c_content from ta_msg order by 1,2";

    bean.SendMsgForUpTrade();   // a remind time of 0 turns the reminders off
    bean.SendMsgForDownTrade();
    assertTrue(rows(msgs, 2).isEmpty());

    // The remind time is now 7.
    sql("update DBA.ta_opt set c_optval='7' where c_optnam='STOCKMSGREMINDTIME'");
    bean.SendMsgForUpTrade();
    bean.SendMsgForDownTrade();
    String up = "您仓库【Main】的产品[T1]；库存超标，且7天内未进行销售，请及时跟进。";
    String down = "您仓库【Side】的产品[T1]；库存告急，且7天内未进行采购，请及时跟进。";
    // Worked: only T1 is reminded, as a surplus in W1 to u1 and boss and as a shortage in W2 to u5
    // and boss, sorted by receiver and then by text.
    assertEquals(Arrays.asList(list("boss", up), list("boss", down), list("u1", up), list("u5", down)), rows(msgs, 2));
    assertEquals("the reminded stock is marked today", Arrays.asList(list("W1", "T1", today), list("W1", "T2", "2000-01-01"),
        list("W1", "T3", today), list("W2", "T1", today), list("W2", "T2", "2000-01-01"), list("W2", "T3", today)),
        rows("select c_wahnum,c_goonum,substring(c_changedate,1,10) from tbs_stock where c_goonum like 'T%' order by 1,2", 3));

    bean.SendMsgForUpTrade();   // and is not reminded again within the cycle of 3 days
    bean.SendMsgForDownTrade();
    // Still the same 4 messages.
    assertEquals(4, rows(msgs, 2).size());
  }
}
