/*
 * Tests the issue bean on two kinds of issue. Type "I" issues are made from material requisitions;
 * type "O" issues are made from outsourcing orders and their bills of materials. seed gives user
 * "ann" rights and column layouts for the outsourced-issue screens: editing grid, list, and stock
 * book. The bean uses those layouts to build its grids, so several tests pass rows shaped by the
 * EDIT and BOOK arrays. Requisitions and orders are inserted as raw rows, then the bean is driven
 * through recording, editing, posting, undoing, printing, listing and stock booking. Each test
 * checks the database or the XML and maps the bean returns.
 */
package stockmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stockmanager.TestDb.rows;
import static stockmanager.TestDb.sql;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Material requisition issues (drawtype I, made from tbs_drawapplyh/d) and outsourced-processing
 * issues (drawtype O, made from tbs_machorderh/d), called as the pages call DrawOutstockBean.
 */
public class DrawOutstockBeanTest {

  /**
   * One bean is built in seed after all layout rows exist and is shared by every test.
   */
  static DrawOutstockBean bean;
  /**
   * Columns of the outsourced-issue editing grid in display order; gridRow puts its values in this
   * order after the sequence number and row id.
   */
  static final String[] EDIT = {"c_goonum", "c_goonam", "c_unit", "c_qty", "c_price", "c_amt", "c_remark"};
  /**
   * Columns of the stock-book grid. BOOK_TABLES is parallel to it: BOOK[i] is registered under
   * table BOOK_TABLES[i], and getStockForBook takes both arrays.
   */
  static final String[] BOOK = {"c_sseqno", "c_goonum", "c_goonam", "c_otherqty", "c_contractnum", "c_instocknum",
      "c_iseqno", "c_wahqty", "c_outstockqty", "c_billtype"};
  static final String[] BOOK_TABLES = {"tbt_shipmentd", "tbt_shipmentd", "tbt_shipmentd", "tbt_shipmentd",
      "tbs_machorderh", "tbt_instockd", "tbt_instockd", "tbt_instockd", "tbt_instockd", "tbt_instockd"};

  @BeforeClass
  public static void seed() {
    // Each test works only in warehouse W1.
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('W1','Main store','Ann')");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3,c_refpurpri) values('G1','Bolt','pcs','M8',2)");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3,c_refpurpri) values('G2','Nut','pcs','M8',1)");
    // S01's department D1 is what an issue recorded by S01 stores as c_dptcod.
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('S01','Ann','ann','D1')");
    sql("insert DBA.ta_dptcod (c_dptcod,c_dptnam) values('D1','Assembly')");
    sql("insert DBA.tba_plantcod (c_plantcod,c_plantnam) values('P1','Plant one')");
    sql("insert DBA.tba_splcod (c_splnum,c_splnam) values('SP1','Smith <&> Sons')");
    // Every one of the nine rights flags is set to T for "ann" on both modules the tests call.
    for (String mod : new String[] {"G0311", "Machout"}) {
      sql("insert into DBA.ta_modprm values('ann','" + mod + "','T','T','T','T','T','T','T','T','T')");
    }
    // The loop index becomes c_qryord, so each layout lists its columns in array order.
    for (int i = 0; i < EDIT.length; i++) col("Machout_edit", EDIT[i], i, "tbs_drawoutdepotd");
    String[] desk = {"c_drawoutindnum", "c_operatdate", "c_status", "c_wahnum", "c_splnam", "c_remark"};
    for (int i = 0; i < desk.length; i++) col("Machout_desk", desk[i], i, "tbs_drawoutdepoth");
    for (int i = 0; i < BOOK.length; i++) col("Machout_GL", BOOK[i], i, BOOK_TABLES[i]);
    bean = new DrawOutstockBean("");
  }

  /**
   * Returns the first column of the first row; get(0) fails if the query finds nothing.
   */
  static String one(String query) throws Exception {
    return rows(query, 1).get(0).get(0);
  }

  static double num(String s) {
    return Double.parseDouble(s);
  }

  /**
   * Registers a column under its own name as default label, shown and opened but not editable, at
   * position ord.
   */
  static void col(String mod, String colnum, int ord, String tbl) {
    sql("insert into DBA.ta_modcolprp (c_modnum,c_colnum,c_tblnum,c_coldftnam,c_dsplbl,c_openflg,c_editflg,c_qryord)"
        + " values('" + mod + "','" + colnum + "','" + tbl + "','" + colnum + "','Y','Y','N'," + ord + ")");
  }

  static void stock(String goonum, String qty) {
    // G1 and G2 are shared by several tests, so the old row is deleted first and each test starts
    // from the quantity it sets.
    sql("delete DBA.tbs_stock where c_wahnum='W1' and c_goonum='" + goonum + "'");
    sql("insert DBA.tbs_stock (c_wahnum,c_goonum,c_qty,c_disqty,c_price,c_amt) values('W1','" + goonum + "',"
        + qty + ",0,2," + qty + "*2)");
  }

  static double stockOf(String goonum) throws Exception {
    return num(one("select c_qty from tbs_stock where c_wahnum='W1' and c_goonum='" + goonum + "'"));
  }

  /** A confirmed requisition (status 2) on warehouse W1 with the lines goonum, qty, goonum, qty, ... */
  static void requisition(String num, String... lines) {
    sql("insert DBA.tbs_drawapplyh (c_drawapplynum,c_status,c_wahnum,c_plantcod,c_manufactureordnum,c_operatdate)"
        + " values('" + num + "','2','W1','P1','MO-" + num + "','2026-03-01')");
    for (int i = 0; i < lines.length; i += 2) {
      sql("insert DBA.tbs_drawapplyd (c_drawapplynum,c_seqno,c_goonum,c_goonam,c_qty,c_disqty,c_drawqty,c_drawdisqty)"
          + " values('" + num + "','" + (i / 2 + 1) + "','" + lines[i] + "','" + lines[i] + "'," + lines[i + 1] + ",0,0,0)");
    }
  }

  static String requisitionStatus(String num) throws Exception {
    return one("select c_status from tbs_drawapplyh where c_drawapplynum='" + num + "'");
  }

  /**
   * c_drawqty is the quantity already issued against each requisition line.
   */
  static List<List<String>> drawn(String num) throws Exception {
    return rows("select c_goonum,c_drawqty from tbs_drawapplyd where c_drawapplynum='" + num + "' order by c_seqno", 2);
  }

  /**
   * The manufacture order number MO-num matches the one requisition stores, so headers and
   * requisitions agree.
   */
  static drawOutstockhBean header(String drawapplynum, String remark) {
    drawOutstockhBean h = new drawOutstockhBean();
    h.setOperatdate("2026-03-02");
    h.setOperator("S01");
    h.setRecdat("2026-03-02");
    h.setDrawapplynum(drawapplynum);
    h.setManuordnum("MO-" + drawapplynum);
    h.setWahnum("W1");
    h.setDrawnam("S01");
    h.setRemark(remark);
    return h;
  }

  /**
   * The issued quantity is also put in drawqty, and the amount is qty times the price of 2: "4"
   * gives "8.0".
   */
  static drawOutstockdBean line(String goonum, String qty) {
    drawOutstockdBean d = new drawOutstockdBean();
    d.setGoonum(goonum);
    d.setGoonam(goonum.equals("G1") ? "Bolt" : "Nut");
    d.setUnit("pcs");
    d.setQty(qty);
    d.setDrawqty(qty);
    d.setDisqty("0");
    d.setPrice("2");
    d.setAmt(String.valueOf(num(qty) * 2));
    return d;
  }

  static Vector<drawOutstockdBean> lines(drawOutstockdBean... d) {
    return new Vector<drawOutstockdBean>(Arrays.asList(d));
  }

  /** A grid row of the outsourced issue: seqno, row id, then the Machout_edit columns. */
  static ArrayList<String> gridRow(String seqno, String goonum, String qty, String remark) {
    return new ArrayList<String>(Arrays.asList(seqno, "", goonum, goonum.equals("G1") ? "Bolt" : "Nut", "pcs", qty,
        "2", String.valueOf(num(qty) * 2), remark));
  }

  /** An outsourcing order (status 2) of one product F-num, qty 2, whose bill of materials needs 3 G1 each. */
  static void machOrder(String num) {
    sql("insert DBA.tbs_machorderh (c_machordernum,c_splnum,c_status,c_wahnum,c_ex1,c_contractnum,c_operatdate)"
        + " values('" + num + "','SP1','2','W1','P1','C-" + num + "','2026-03-01')");
    sql("insert DBA.tbs_machorderd (c_machordernum,c_seqno,c_goonum,c_qty) values('" + num + "','1','F-" + num + "',2)");
    sql("insert DBA.tbs_matmarset (c_fagoonum,c_faqty,c_songoonum,c_sonqty) values('F-" + num + "',1,'G1',3)");
  }

  static drawOutstockhBean machHeader(String machordernum, String remark) {
    // An outsourced header reuses header with the order number in the requisition field and adds
    // the supplier name.
    drawOutstockhBean h = header(machordernum, remark);
    h.setSplnam("Smith <&> Sons");
    return h;
  }

  /**
   * Used where the bean stamps the current date, so expectations follow the day the tests run.
   */
  static String today(String pattern) {
    return new SimpleDateFormat(pattern).format(new Date());
  }

  // ---- one test a job ----

  @Test
  public void recordIssueOfTwoLinesFromRequisitionAndEditIt() throws Exception {
    requisition("DA-R", "G1", "10", "G2", "5");

    // The header amount is summed from the lines, 4 * 2 + 5 * 2 = 18. The department comes from
    // S01's staff row. Recording with status 1 already raises the drawn quantities to 4 and 5.
    assertTrue(bean.addOneDrawOutstock("DO-R", "1", header("DA-R", "first"), lines(line("G1", "4"), line("G2", "5")), "I"));
    assertTrue(bean.chkDrawOutnumExistOrNot("DO-R"));
    assertFalse(bean.chkDrawOutnumExistOrNot("DO-NONE"));
    assertEquals(Arrays.asList(Arrays.asList("I", "1", "D1", "18.0000")),
        rows("select c_drawtype,c_status,c_dptcod,c_amt from tbs_drawoutdepoth where c_drawoutindnum='DO-R'", 4));
    assertEquals(Arrays.asList(Arrays.asList("G1", "4.0000"), Arrays.asList("G2", "5.0000")), drawn("DA-R"));

    // After the edit, G1's drawn quantity is 6, not 4 + 6, so the edit replaces the first
    // recording's amount rather than adding to it.
    assertTrue(bean.updOneDrawOutstock("DO-R", "1", header("DA-R", "edited"), lines(line("G1", "6"), line("G2", "5")), "I"));
    assertEquals(Arrays.asList(Arrays.asList("1", "G1", "6.0000"), Arrays.asList("2", "G2", "5.0000")),
        rows("select c_seqno,c_goonum,c_qty from tbs_drawoutdepotd where c_drawoutindnum='DO-R' order by c_seqno", 3));
    assertEquals("edited", one("select c_remark from tbs_drawoutdepoth where c_drawoutindnum='DO-R'"));
    assertEquals(Arrays.asList(Arrays.asList("G1", "6.0000"), Arrays.asList("G2", "5.0000")), drawn("DA-R"));
  }

  @Test
  public void lookUpListsCountsOneIssueAndItsSources() throws Exception {
    requisition("DA-L", "G1", "8", "G2", "2");
    bean.addOneDrawOutstock("DO-L", "1", header("DA-L", "look"), lines(line("G1", "3")), "I");

    // Only the requisition filter is set, so DO-L is the one match. The row ends with the plant
    // name, an empty field and the label for a document not yet printed.
    List<?> list = (List<?>) bean.getAllDrawOutstockh("", "", 10, 1, "", "", "", "DA-L", "", "", "", "", "I", "ann").get("Record");
    assertEquals(1, list.size());
    assertEquals(Arrays.asList("DO-L", "2026-03-02", "S01", "Ann", "录入", "2026-03-02", "DA-L", "MO-DA-L", "look", "W1",
        "Main store", "Plant one", "", "未打印"), list.get(0));
    // One live issue and one in the third slot; the second and fourth slots are zero.
    assertEquals(Arrays.asList("1", "0", "1", "0"),
        Arrays.asList(bean.getDrawOutstockRecCount("", "", "", "", "", "DA-L", "", "", "I", "ann")));
    // Lowercase "bolt" matches "Bolt"; fields 12 and 13 of a search row are the goods number and
    // name.
    List<?> found = (List<?>) bean.searchAllDrawOut("DO-L", "", "", "", "", "", "", "bolt", 10, 1, "ann", "I").get("Record");
    assertEquals(1, found.size());
    assertEquals(Arrays.asList("G1", "Bolt"), ((List<?>) found.get(0)).subList(12, 14));

    drawOutstockhBean h = bean.getOneDrawOutstockh("DO-L", "I");
    assertEquals(Arrays.asList("DA-L", "W1", "Main store", "P1", "1"),
        Arrays.asList(h.getDrawapplynum(), h.getWahnum(), h.getWahnam(), h.getPlantcod(), h.getStatus()));
    Vector<?> d = bean.getDrawOutstockdByDrawOutnum("DO-L");
    assertEquals(1, d.size());
    assertEquals("3.0000", ((drawOutstockdBean) d.get(0)).getQty());

    boolean offered = false;
    // Scans the offered requisitions for DA-L carrying, in field 4, the label for a partly drawn
    // one.
    for (Object row : (List<?>) bean.getAllDrawApplyhInDrawOut("ann", "").get("Record")) {
      offered |= ((List<?>) row).get(0).equals("DA-L") && ((List<?>) row).get(4).equals("部分领用");
    }
    assertTrue("the partly drawn requisition is offered", offered);
    HashMap<?, ?> info = bean.getDrawOutInfoByDrawAppnum("DA-L");
    assertEquals(Arrays.asList("W1", "P1", "MO-DA-L", ""),
        Arrays.asList(info.get("strwahnum"), info.get("strplantcod"), info.get("strmanuordnum"), info.get("backstatus")));
    // Open quantity is the requested amount less what was drawn: G1 is 8 - 3 = 5 and G2 is still
    // 2. A TreeMap sorts the keys so the string compare is stable.
    HashMap<String, Double> open = new HashMap<String, Double>();
    for (Object o : bean.getDrawOutdByDrawAppnum("DA-L", "")) {
      open.put(((drawOutstockdBean) o).getGoonum(), num(((drawOutstockdBean) o).getQty()));
    }
    assertEquals("open quantities", "{G1=5.0, G2=2.0}", new java.util.TreeMap<String, Double>(open).toString());
    // An unknown requisition gives backstatus "1", where a known one gives an empty string.
    assertEquals("1", bean.getDrawOutInfoByDrawAppnum("DA-NONE").get("backstatus"));
  }

  @Test
  public void approveConfirmsTheIssueWithTodaysDate() throws Exception {
    requisition("DA-P", "G2", "1");
    bean.addOneDrawOutstock("DO-P", "1", header("DA-P", ""), lines(line("G2", "1")), "I");

    assertTrue(bean.setDrawOutstockStatus("DO-P", "2"));

    List<String> h = rows("select c_status,c_recdat from tbs_drawoutdepoth where c_drawoutindnum='DO-P'", 2).get(0);
    assertEquals("2", h.get(0));
    assertTrue(h.get(1), h.get(1).startsWith(today("yyyy-MM-dd")));
    // The approved issue's status field, field 4, shows the label for status 2.
    assertEquals("确认", ((List<?>) ((List<?>) bean.getAllDrawOutstockh("", "", 10, 1, "", "", "DO-P", "", "", "", "", "",
        "I", "ann").get("Record")).get(0)).get(4));
  }

  @Test
  public void issueOfTwoGoodsLowersStockAndOpenQuantityAndRecoverPutsStockBack() throws Exception {
    stock("G1", "100");
    stock("G2", "50");
    requisition("DA-A", "G1", "10", "G2", "5");
    Vector<drawOutstockdBean> d = lines(line("G1", "10"), line("G2", "5"));

    // Adding with status "2" posts the stock, and the status call after it leaves stock at 100 -
    // 10 = 90 and 50 - 5 = 45, not a second deduction.
    assertTrue(bean.addOneDrawOutstock("DO-A", "2", header("DA-A", "full"), d, "I"));
    assertTrue(bean.setDrawOutstockStatus("DO-A", "2"));

    assertEquals(90.0, stockOf("G1"), 0.001);
    assertEquals(45.0, stockOf("G2"), 0.001);
    // With every line fully drawn, no open lines remain and the requisition reaches status 5.
    assertEquals(0, bean.getDrawOutdByDrawAppnum("DA-A", "").size());
    assertEquals("fully drawn", "5", requisitionStatus("DA-A"));

    // Undoing the posting returns both quantities and sets the issue back to status 1.
    assertTrue(bean.recoverOneDrawoutdepot("DO-A", bean.getOneDrawOutstockh("DO-A", "I"),
        bean.getDrawOutstockdByDrawOutnum("DO-A"), "I"));
    assertEquals(100.0, stockOf("G1"), 0.001);
    assertEquals(50.0, stockOf("G2"), 0.001);
    assertEquals("1", one("select c_status from tbs_drawoutdepoth where c_drawoutindnum='DO-A'"));
  }

  @Test
  public void printGivesHeaderAndLinesPaddedToAPageAndSetsThePrintMark() throws Exception {
    requisition("DA-T", "G1", "5", "G2", "5");
    bean.addOneDrawOutstock("DO-T", "1", header("DA-T", "print me"), lines(line("G1", "2"), line("G2", "3")), "I");

    HashMap<?, ?> print = bean.getDrawOutstockprint("DO-T", "I");
    List<?> rec = (List<?>) print.get("Record");
    // Two lines are padded with blank rows to a page of 14, so row 2 has an empty goods number.
    assertEquals("one page of 14 rows", 14, rec.size());
    // Columns are found by name in the comma list, so the assertions do not depend on column
    // order.
    List<String> columns = Arrays.asList(((String) print.get("columns")).split(","));
    List<?> first = (List<?>) rec.get(0);
    assertEquals("DO-T", first.get(columns.indexOf("drawoutindnum")));
    assertEquals("print me", first.get(columns.indexOf("remark")));
    assertEquals("G1", first.get(columns.indexOf("goonum")));
    assertEquals("3.0000", ((List<?>) rec.get(1)).get(columns.indexOf("qty")));
    assertEquals("", ((List<?>) rec.get(2)).get(columns.indexOf("goonum")));
    assertEquals(Arrays.asList("2026-03-02", "S01", "", "", "Plant one", "print me", "DO-T", "MO-DA-T", "DA-T"),
        ((List<?>) bean.getOneDrawOutstockhprint("DO-T", "I").get("Record")).get(0));
    assertEquals(Arrays.asList("G2", "Nut", "pcs", "3.0000", "2", "6.0000", ""),
        ((List<?>) bean.getDrawOutstockdByDrawOutnumprint("DO-T").get("Record")).get(1));

    // After setPrint with "1", field 13 of the list row shows the printed label instead of the
    // unprinted one.
    assertTrue(bean.setPrint("DO-T", "1"));
    assertEquals("已打印", ((List<?>) ((List<?>) bean.getAllDrawOutstockh("", "", 10, 1, "", "", "DO-T", "", "", "", "", "",
        "I", "ann").get("Record")).get(0)).get(13));
  }

  @Test
  public void outsourcingOrderOffersTheMaterialsOfItsBillOfMaterials() throws Exception {
    machOrder("MO-N");

    String xml = bean.getOneMachoutBySale("", "", "MO-N", "ann", "", "S01", "Ann").toString();
    // The order number goes into the form's requisition field, followed by the supplier code.
    assertTrue(xml, xml.contains("<item name=\"drawapplynum\">MO-N</item><item name=\"splnum\">SP1</item>"));
    // The offered G1 line holds quantity 6, price 2 and amount 12.0, as worked out in machOrder.
    assertTrue(xml, xml.contains("<cell>G1</cell><cell>Bolt</cell><cell>pcs</cell><cell>6</cell><cell>2</cell><cell>12.0</cell>"));
    HashMap<?, ?> info = bean.getOutProOutStcokInfoByMachnum("MO-N");
    assertEquals(Arrays.asList("Smith <&> Sons", "P1", "W1", ""),
        Arrays.asList(info.get("strsplnam"), info.get("strplantcod"), info.get("strwahnum"), info.get("backstatus")));
    String blank = bean.getOneMachout("", "", "ann", "S01", "Ann").toString();
    // A blank form's proposed issue number starts with today's date, and W1 is offered as the
    // warehouse.
    assertTrue(blank, blank.contains("<item name=\"drawoutindnum\">" + today("yyyyMMdd")));
    assertTrue(blank, blank.contains("<item name=\"wahnum\" value=\"W1\" >Main store </item>"));
  }

  @Test
  public void outsourcedIssueIsRecordedEditedPostedAndListed() throws Exception {
    machOrder("MO-X");
    stock("G2", "40");
    Vector<Object> grid = new Vector<Object>(Arrays.asList(gridRow("1", "G1", "6", ""), gridRow("2", "G2", "4", "")));
    // Outsourced issues take grid rows rather than line beans. The update replaces row 2 with
    // quantity 5 and a remark.
    assertTrue(bean.addOneDrawOutstock("OUT-X", "1", machHeader("MO-X", "out"), grid, "O"));
    grid.set(1, gridRow("2", "G2", "5", "more"));
    assertTrue(bean.updOneDrawOutstock("OUT-X", "1", machHeader("MO-X", "out"), grid, "O"));
    assertEquals(Arrays.asList(Arrays.asList("1", "G1", "6.0000"), Arrays.asList("2", "G2", "5.0000")),
        rows("select c_seqno,c_goonum,c_qty from tbs_drawoutdepotd where c_drawoutindnum='OUT-X' order by c_seqno", 3));
    // An order that already has an issue reports backstatus "2".
    assertEquals("2", bean.getOutProOutStcokInfoByMachnum("MO-X").get("backstatus"));
    // Posting the stored lines takes G2 from 40 down to 40 - 5 = 35.
    assertTrue(bean.updDrawOutstockForStock("W1", bean.getDrawOutstockdByDrawOutnum("OUT-X"), "O"));
    assertEquals(35.0, stockOf("G2"), 0.001);

    String list = bean.getListMachoutForXML("", "ann", "Ann", "S01", "", "2000-01-01", "2999-12-31", "OUT-X", "", "",
        "", "", 10, 1, "", "").toString();
    assertTrue(list, list.contains("<item name=\"allCount\">1</item>"));
    assertTrue(list, list.contains("<row id=\"OUT-X\"><cell>0</cell>"));
    assertTrue(list, list.contains("<cell>2026-03-02</cell><cell>录入</cell><cell>Main store</cell>"));
    // Leaving the end date empty still finds the issue.
    assertTrue("no end date", bean.getListMachoutForXML("", "ann", "Ann", "S01", "", "2000-01-01", "", "OUT-X", "", "",
        "", "", 10, 1, "", "").toString().contains("<item name=\"allCount\">1</item>"));
    String edit = bean.getOneMachoutUpd("", "", "OUT-X", "ann", "Ann").toString();
    assertTrue(edit, edit.contains("<item name=\"drawapplynum\">MO-X</item>"));
    // The footer's last cell holds an escaped non-breaking-space entity in full.
    assertTrue("the footer's last cell is whole", edit.contains(",#stat_total,&amp;nbsp;</param>"));
    assertTrue(edit, edit.contains("<cell>G2</cell><cell>Nut</cell><cell>pcs</cell><cell>5.00</cell><cell>2.00</cell>"
        + "<cell>10.0000</cell><cell>more</cell>"));
    String query = bean.searchMachoutQurey("", "ann", "Ann", "OUT-X", "", "2000-01-01", "2999-12-31", "", "", "", "",
        "", 10, 1, "", "", "").toString();
    // The query lists one row per line, so the two lines give a count of 2. The goods filter "nut"
    // in searchAllMachOut narrows it to one.
    assertTrue(query, query.contains("<item name=\"allCount\">2</item>"));
    assertTrue(query, query.contains("<cell>MO-X</cell><cell>OUT-X</cell><cell>Assembly</cell><cell>Ann</cell>"));
    HashMap<?, ?> found = bean.searchAllMachOut("OUT-X", "", "2000-01-01", "2999-12-31", "", "P1", "W1", "", "nut", 10,
        1, "ann", "", "", "");
    assertEquals("1", found.get("allCount"));
    assertEquals(Arrays.asList("G2", "Nut"), ((List<?>) ((List<?>) found.get("Record")).get(0)).subList(12, 14));
  }

  @Test
  public void outsourcedIssueSavedConfirmedLowersStockByItsLines() throws Exception {
    machOrder("MO-S");
    stock("G1", "50");
    Vector<Object> grid = new Vector<Object>(Arrays.asList(gridRow("1", "G1", "6", "")));
    // Saving with status "2" posts at once: 50 - 6 = 44.
    assertTrue(bean.addOneDrawOutstock("OUT-S", "2", machHeader("MO-S", ""), grid, "O"));
    assertEquals(44.0, stockOf("G1"), 0.001);
    grid.set(0, gridRow("1", "G1", "5", ""));
    // Saving again with status "2" and quantity 5 gives 44 - 5 = 39, taking the new quantity off
    // the current stock.
    assertTrue(bean.updOneDrawOutstock("OUT-S", "2", machHeader("MO-S", ""), grid, "O"));
    assertEquals(39.0, stockOf("G1"), 0.001);
  }

  @Test
  public void ordersToIssueForAreThoseWithBillOfMaterialsGoodsNotYetIssuedOrWithNone() throws Exception {
    col("Machout_dai", "c_machordernum", 0, "tbs_machorderh");
    // MO-P needs G1 and G2, MO-F needs only G1, and MO-E has no bill-of-materials goods.
    String[][] orders = {{"MO-P", "G1", "G2"}, {"MO-F", "G1"}, {"MO-E"}};
    for (String[] order : orders) {
      machOrder(order[0]);
      for (int i = 1; i < order.length; i++) {
        sql("insert DBA.tbs_machorderd_songoo (c_machordernum,c_songoonum) values('" + order[0] + "','" + order[i] + "')");
      }
    }
    // MO-P's G1 is on a status 1 issue and its G2 only on a status 0 one. MO-F's G1 is on a status
    // 2 issue.
    String[][] issues = {{"OUT-P1", "MO-P", "1", "G1"}, {"OUT-P0", "MO-P", "0", "G2"}, {"OUT-F1", "MO-F", "2", "G1"}};
    for (String[] issue : issues) {
      sql("insert DBA.tbs_drawoutdepoth (c_drawoutindnum,c_drawapplynum,c_status) values('" + issue[0] + "','" + issue[1]
          + "','" + issue[2] + "')");
      sql("insert DBA.tbs_drawoutdepotd (c_drawoutindnum,c_goonum) values('" + issue[0] + "','" + issue[3] + "')");
    }

    // MO-P and MO-E are offered while MO-F is not. So G1 covered by a status 2 issue counts as
    // issued, but G2 covered only by a status 0 issue does not, and an order with no listed goods
    // is always offered.
    String xml = bean.getAllProcTskh("ann", "").toString();
    assertTrue(xml, xml.contains("<row id=\"MO-P\">") && xml.contains("<row id=\"MO-E\">"));
    assertFalse(xml, xml.contains("<row id=\"MO-F\">"));
  }

  @Test
  public void deleteOutProcInstockdRemovesHeaderAndLines() throws Exception {
    machOrder("MO-D");
    bean.addOneDrawOutstock("OUT-D", "1", machHeader("MO-D", ""), new Vector<Object>(Arrays.asList(gridRow("1", "G1", "1", ""))), "O");

    // Deleting removes both the header row and its line rows.
    assertTrue(bean.deleteOutProcInstockd("OUT-D"));

    assertEquals("0", one("select count(*) from tbs_drawoutdepoth where c_drawoutindnum='OUT-D'"));
    assertEquals("0", one("select count(*) from tbs_drawoutdepotd where c_drawoutindnum='OUT-D'"));
  }

  @Test
  public void stockBookOffersProcessingStockInAndBooksAPortion() throws Exception {
    machOrder("MO-B");
    // The issue, its line and a confirmed processing stock-in of 10 G1 with nothing booked yet are
    // inserted directly.
    sql("insert DBA.tbs_drawoutdepoth (c_drawoutindnum,c_drawapplynum,c_drawtype,c_status,c_wahnum) values('OUT-B','MO-B','O','1','W1')");
    sql("insert DBA.tbs_drawoutdepotd (c_drawoutindnum,c_seqno,c_goonum,c_goonam,c_qty) values('OUT-B','1','G1','Bolt',6)");
    sql("insert DBA.tbs_machindepoth (c_machindnum,c_machordnum,c_status,c_wahnum) values('MI-B','MO-B','2','W1')");
    sql("insert DBA.tbs_machindepotd (c_machindnum,c_seqno,c_goonum,c_goonam,c_qty,c_onqty) values('MI-B','1','G1','Bolt',10,0)");

    List<?> book = (List<?>) bean.getStockForBook("", "OUT-B", BOOK, BOOK_TABLES).get("Record");
    assertEquals(Arrays.asList("1", "G1", "Bolt", "6.0000", "C-MO-B", "MI-B", "1", "10.0000", "", "加工入库"), book.get(0));

    Vector<Object> portion = new Vector<Object>();
    // Field 8 is the quantity to book, 4 of the 6 issued.
    portion.add(new ArrayList<String>(Arrays.asList("1", "G1", "Bolt", "6", "C-MO-B", "MI-B", "1", "10", "4", "加工入库")));
    bean.doAddStockForBook("", "OUT-B", portion);

    assertEquals(Arrays.asList(Arrays.asList("1", "MI-B", "1", "4.0000")),
        rows("select c_shipseqno,c_instocknum,c_instoseqno,c_qty from tbt_shipmentd_portion where c_shipmentnum='OUT-B'", 4));
    // Booking 4 records a portion row and raises the stock-in line's c_onqty to 4.
    assertEquals("4.0000", one("select c_onqty from tbs_machindepotd where c_machindnum='MI-B'"));
    String xml = bean.getStockForXMLBook("", "OUT-B", "ann", "Ann").toString();
    // One issue line spans two rows in the XML, and quantities there show two decimals.
    assertTrue(xml, xml.contains("<cell rowspan=\"2\">G1</cell><cell rowspan=\"2\">Bolt</cell><cell rowspan=\"2\">6.00</cell>"
        + "<cell>C-MO-B</cell><cell>MI-B</cell><cell>1</cell><cell>6.00</cell><cell>4.00</cell>"));
    ((ArrayList<String>) portion.get(0)).set(8, "3");
    // Saving 3 replaces the earlier portion, so c_onqty becomes 3, not 4 + 3.
    bean.doAddStockForBook("", "OUT-B", portion);
    assertEquals("saved again: the old portion is taken off first", Arrays.asList(Arrays.asList("1", "3.0000")),
        rows("select c_shipseqno,c_qty from tbt_shipmentd_portion where c_shipmentnum='OUT-B'", 2));
    assertEquals("3.0000", one("select c_onqty from tbs_machindepotd where c_machindnum='MI-B'"));
  }

  // ---- branches ----

  @Test
  public void partialIssueLeavesTheRestOpenUntilASecondIssueCompletesIt() throws Exception {
    stock("G1", "100");
    requisition("DA-H", "G1", "10", "G2", "5");

    // Issuing 4 of 10 G1 and all 5 G2 leaves the requisition partly drawn at status 3, with only
    // G1 open for 10 - 4 = 6. Stock falls from 100 to 96.
    bean.addOneDrawOutstock("DO-H1", "2", header("DA-H", ""), lines(line("G1", "4"), line("G2", "5")), "I");

    assertEquals("partly drawn", "3", requisitionStatus("DA-H"));
    Vector<?> open = bean.getDrawOutdByDrawAppnum("DA-H", "");
    assertEquals(1, open.size());
    assertEquals("G1", ((drawOutstockdBean) open.get(0)).getGoonum());
    assertEquals(6.0, num(((drawOutstockdBean) open.get(0)).getQty()), 0.001);
    assertEquals(96.0, stockOf("G1"), 0.001);

    // Issuing the remaining 6 brings G1's drawn quantity to 10 and the requisition to status 5.
    bean.addOneDrawOutstock("DO-H2", "2", header("DA-H", ""), lines(line("G1", "6")), "I");
    assertEquals(Arrays.asList(Arrays.asList("G1", "10.0000"), Arrays.asList("G2", "5.0000")), drawn("DA-H"));
    assertEquals("5", requisitionStatus("DA-H"));
  }

  @Test
  public void voidingAnIssueGivesItsQuantityBackToTheRequisition() throws Exception {
    requisition("DA-V", "G1", "10");
    // Even a recorded, unposted issue draws the full 10 and marks the requisition fully drawn.
    bean.addOneDrawOutstock("DO-V", "1", header("DA-V", ""), lines(line("G1", "10")), "I");
    assertEquals("5", requisitionStatus("DA-V"));

    // The update with status "0" is fed the stored header and lines, and then the header is set to
    // 0.
    assertTrue(bean.updOneDrawOutstock("DO-V", "0", bean.getOneDrawOutstockh("DO-V", "I"), bean.getDrawOutstockdByDrawOutnum("DO-V"), "I"));
    assertTrue(bean.setDrawOutstockStatus("DO-V", "0"));

    // Drawn quantity returns to 0 and the requisition reopens at status 2. The issue keeps its
    // line and is counted in the second slot.
    assertEquals(Arrays.asList(Arrays.asList("G1", "0.0000")), drawn("DA-V"));
    assertEquals("open again", "2", requisitionStatus("DA-V"));
    assertEquals("lines kept", 1, bean.getDrawOutstockdByDrawOutnum("DO-V").size());
    assertEquals("none live, one void", Arrays.asList("0", "1", "0", "0"),
        Arrays.asList(bean.getDrawOutstockRecCount("", "", "", "", "", "DA-V", "", "", "I", "ann")));
  }
}
