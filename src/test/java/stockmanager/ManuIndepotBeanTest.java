/*
 * Drives ManuIndepotBean against a seeded test database to check two kinds of document: production
 * stock-ins made from production orders, and production returns made without one. The class seed
 * inserts goods, a plant and a staff row whose account 'ann' is the user that every list query
 * passes. Each test then makes its own order and warehouse through order(), so its stock and order
 * rows stay apart from the other tests. Documents are built with head(), line() and lines() and
 * passed to the bean's add, update, status, recover and print methods. Results are read back
 * through the bean's own queries or directly with TestDb.rows, and compared as string rows built
 * by list().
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

/** Production stock-in (made from production orders) and production return, through ManuIndepotBean. */
public class ManuIndepotBeanTest {

  /**
   * Shared by every test and created once in seed, only after the reference rows it looks up
   * exist.
   */
  static ManuIndepotBean bean;

  @BeforeClass
  public static void seed() {
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3,c_refpurpri) values('G1','Bolt','pcs','M6',5)");
    sql("insert DBA.tba_goocod (c_goonum,c_goonam,c_basunt,c_ex3,c_refpurpri) values('G2','Nut','pcs','M8',2.5)");
    sql("insert DBA.tba_plantcod (c_plantcod,c_plantnam,c_plantdir) values('P1','Shop 1','E01')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('E01','Ann','ann','D1')");
    bean = new ManuIndepotBean("");
  }

  /**
   * Turns comma-separated strings into rows of cells, the shape the queries return. The -1 limit
   * keeps empty cells, so 'a,,' gives three cells; without it, expected rows that end in an empty
   * column would come out short and fail to match.
   */
  static List<List<String>> list(String... values) {
    List<List<String>> l = new ArrayList<List<String>>();
    for (String v : values) l.add(Arrays.asList(v.split(",", -1)));
    return l;
  }

  /** A confirmed production order (status 2) of 10 G1 and 4 G2, and its own warehouse. */
  static void order(String num, String wahnum) {
    // Gives each order its own warehouse, so stock() for that warehouse sees only what one test
    // posts. The header is status 2 with plant P1 in c_ex1, and both lines start with c_stockinqty
    // 0, which the bean raises as stock-ins count on the order.
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('" + wahnum + "','Store " + wahnum + "','Wes')");
    sql("insert DBA.tbs_manufactureordh (c_manufactureordnum,c_orddate,c_operator,c_status,c_ex1,c_ex2,c_remark,c_iomark)"
        + " values('" + num + "','2026-03-01','E01','2','P1','2026-03-02','','I')");
    sql("insert DBA.tbs_manufactureordd (c_manufactureordnum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_stockinqty,c_remark)"
        + " values('" + num + "','1','G1','Bolt','M6','pcs',10,0,'')");
    sql("insert DBA.tbs_manufactureordd (c_manufactureordnum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_stockinqty,c_remark)"
        + " values('" + num + "','2','G2','Nut','M8','pcs',4,0,'')");
  }

  /**
   * The amount is qty times price in doubles, so 6 and 5 give "30.0"; that exact text later shows
   * up in c_amt and in the print rows. Discount quantity is always 0 and the standard always
   * 'std'.
   */
  static manuIndepotdBean line(String goonum, String goonam, String qty, String price) {
    manuIndepotdBean d = new manuIndepotdBean();
    d.setGoonum(goonum);
    d.setGoonam(goonam);
    d.setStandard("std");
    d.setUnit("pcs");
    d.setQty(qty);
    d.setDisqty("0");
    d.setPrice(price);
    d.setAmt(String.valueOf(Double.parseDouble(qty) * Double.parseDouble(price)));
    d.setRemark("");
    return d;
  }

  static Vector<manuIndepotdBean> lines(manuIndepotdBean... l) {
    return new Vector<manuIndepotdBean>(Arrays.asList(l));
  }

  /**
   * An empty order number with instocktype 'B' makes a production return; the stock-in tests pass
   * an empty instocktype. P1 goes in as the department, which is why the listings show the plant
   * name.
   */
  static manuIndepothBean head(String manuordnum, String wahnum, String instocktype) {
    manuIndepothBean h = new manuIndepothBean();
    h.setOperatdate("2026-03-06");
    h.setOperator("E01");
    h.setCheckman("Vic");
    h.setManuordnum(manuordnum);
    h.setDptcod("P1");
    h.setWahnum(wahnum);
    h.setWahman("Wes");
    h.setRemark("shift A");
    h.setInstocktype(instocktype);
    return h;
  }

  /**
   * Goods and quantity rows of one warehouse, ordered by goods number; the list is empty until
   * something is posted there.
   */
  static List<List<String>> stock(String wahnum) throws Exception {
    return rows("select c_goonum,c_qty from tbs_stock where c_wahnum='" + wahnum + "' order by 1", 2);
  }

  /** Order status with each line's goods and received quantity. */
  static List<List<String>> orderState(String num) throws Exception {
    // The join repeats the header status on every line row; the tests below expect 3 while a
    // stock-in counts on part of the order and 4 once every line is fully received.
    return rows("select h.c_status,d.c_goonum,d.c_stockinqty from tbs_manufactureordh h, tbs_manufactureordd d"
        + " where h.c_manufactureordnum=d.c_manufactureordnum and h.c_manufactureordnum='" + num + "' order by 2", 3);
  }

  static String status(String manuindnum) throws Exception {
    return rows("select c_status from tbs_manufactureindepoth where c_manuindnum='" + manuindnum + "'", 1).get(0).get(0);
  }

  @Test
  public void recordWritesTheLinesAndTheOrderQuantitiesAndEditReplacesThem() throws Exception {
    order("MO-R", "WR");
    // The number is free before the first add and taken after it.
    assertFalse(bean.chkCanIndnumExistOrNot("MI-R"));

    // Status '1' with null as the last vector records the document without posting, so the
    // warehouse stays empty, as checked below.
    assertTrue(bean.addOneManuIndepot("MI-R", "1", head("MO-R", "WR", ""), lines(line("G1", "Bolt", "6", "5"), line("G2", "Nut", "4", "2.5")), null));

    assertTrue(bean.chkCanIndnumExistOrNot("MI-R"));
    assertEquals("1", status("MI-R"));
    // Sequence numbers follow the vector order; quantities come back with four decimals, while
    // amounts keep the text computed in line().
    assertEquals(list("1,G1,Bolt,6.0000,30.0", "2,G2,Nut,4.0000,10.0"),
        rows("select c_seqno,c_goonum,c_goonam,c_qty,c_amt from tbs_manufactureindepotd where c_manuindnum='MI-R' order by 1", 5));
    // Status 3, not 4, because G1 has 6 of its 10 received.
    assertEquals("a recorded stock-in counts on the order", list("3,G1,6.0000", "3,G2,4.0000"), orderState("MO-R"));
    assertEquals("nothing in stock before posting", 0, stock("WR").size());

    manuIndepothBean h = head("MO-R", "WR", "");
    h.setRemark("shift B");
    // The update replaces the lines instead of adding to them: G2 now gets seq 1, and the received
    // quantities fall from 6 and 4 to 3 and 2, so the old quantities are taken off the order
    // before the new ones count.
    assertTrue(bean.updManuIndepot("MI-R", "1", h, lines(line("G2", "Nut", "2", "2.5"), line("G1", "Bolt", "3", "5")), null));

    assertEquals(list("1,G2,2.0000", "2,G1,3.0000"),
        rows("select c_seqno,c_goonum,c_qty from tbs_manufactureindepotd where c_manuindnum='MI-R' order by 1", 3));
    assertEquals("shift B", rows("select c_remark from tbs_manufactureindepoth where c_manuindnum='MI-R'", 1).get(0).get(0));
    assertEquals(list("3,G1,3.0000", "3,G2,2.0000"), orderState("MO-R"));
  }

  @Test
  public void lookUpListsCountsSearchesAndTheOrdersToReceiveFrom() throws Exception {
    order("MO-L", "WL");
    // The second argument is appended as an SQL condition on the order table aliased m. The
    // expected row shows the operator name resolved from E01, the plant name from P1 and the label
    // for status 2.
    assertEquals(list("MO-L,2026-03-01,E01,Ann,确认,P1,2026-03-02,,I,Shop 1"),
        bean.getAllProPlanhInManuIndepot("ann", " and m.c_manufactureordnum='MO-L'").get("Record"));
    // backstatus stays empty while the order still has lines to receive; the finished-order test
    // expects '1'.
    HashMap info = bean.getProPlanInfoByManunum("MO-L");
    assertEquals("P1", info.get("strplantcod"));
    assertEquals("", info.get("backstatus"));
    // Open lines of the order at their full 10 and 4, priced with the goods' reference purchase
    // price, which is 5 for G1.
    Vector open = bean.getManuIndepotdByManunum("MO-L");
    assertEquals(2, open.size());
    manuIndepotdBean first = (manuIndepotdBean) open.get(0);
    assertEquals(Arrays.asList("G1", "10.0000", "5.0000"), Arrays.asList(first.getGoonum(), first.getQty(), first.getPrice()));

    assertTrue(bean.addOneManuIndepot("MI-L", "1", head("MO-L", "WL", ""), lines(line("G1", "Bolt", "6", "5"), line("G2", "Nut", "4", "2.5")), null));

    // Filtered by warehouse WL for user ann, with an empty type, which selects production
    // stock-ins. The row has an empty receipt date and carries the labels for status 1 and for not
    // printed.
    assertEquals(list("MI-L,2026-03-06,E01,Ann,,录入,shift A,Vic,Wes,WL,Store WL,P1,MO-L,Shop 1,未打印"),
        bean.getAllManuIndepoth("", "", 10, 1, "", "", "", "WL", "", "", "ann", "").get("Record"));
    assertEquals(Arrays.asList("1", "0", "1", "0"), Arrays.asList(bean.getManuIndepotRecCount("", "", "", "", "", "WL", "", "ann", "")));
    // The lower-case 'nut' still finds the Nut line, and rows come back per matching line, so only
    // the G2 line of MI-L is returned.
    List<List<String>> found = (List<List<String>>) bean.searchAllManuInd("MI-L", "", "", "", "", "", "nut", "", "", 10, 1, "ann").get("Record");
    assertEquals(1, found.size());
    assertEquals(Arrays.asList("MI-L", "录入", "MO-L", "G2", "Nut", "4.0000"),
        Arrays.asList(found.get(0).get(0), found.get(0).get(4), found.get(0).get(7), found.get(0).get(12), found.get(0).get(13), found.get(0).get(16)));

    manuIndepothBean h = bean.getOneManuIndepotdh("MI-L");
    // The receipt date is empty until approval, which the approve test fills in.
    assertEquals(Arrays.asList("MI-L", "1", "Ann", "Store WL", "Shop 1", "MO-L", ""),
        Arrays.asList(h.getManuindnum(), h.getStatus(), h.getOperatornam(), h.getWahnam(), h.getDptnam(), h.getManuordnum(), h.getRecdat()));
    Vector d = bean.getManuIndepotdByMan("MI-L");
    assertEquals(2, d.size());
    manuIndepotdBean nut = (manuIndepotdBean) d.get(1);
    // Price reads back as '2.5' without padding, while quantity has four decimals.
    assertEquals(Arrays.asList("MI-L", "G2", "4.0000", "2.5", "10.0"), Arrays.asList(nut.getManuindnum(), nut.getGoonum(), nut.getQty(), nut.getPrice(), nut.getAmt()));
  }

  @Test
  public void approveSetsTheStatusAndTheReceiptDate() throws Exception {
    order("MO-A", "WA");
    bean.addOneManuIndepot("MI-A", "1", head("MO-A", "WA", ""), lines(line("G1", "Bolt", "1", "5")), null);

    // Approving to status 2 also stamps c_recdat with today, which the next lines compare on its
    // first ten characters.
    assertTrue(bean.setManuIndepotStatus("MI-A", "2"));

    List<String> row = rows("select c_status,c_recdat from tbs_manufactureindepoth where c_manuindnum='MI-A'", 2).get(0);
    assertEquals("2", row.get(0));
    assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), row.get(1).substring(0, 10));
    // Column 5 of a list row holds the status label, here the one for status 2.
    assertEquals("确认", ((List<List<String>>) bean.getAllManuIndepoth("", "", 10, 1, "MI-A", "", "", "", "", "", "ann", "").get("Record")).get(0).get(5));
  }

  /** The issue's check: an order of two goods received in two stock-ins raises the stock and closes the order. */
  @Test
  public void twoStockInsOfAnOrderRaiseTheStockAndCloseTheOrder() throws Exception {
    order("MO-P", "WP");
    // The first stock-in is recorded without posting, then updated to status 2 with the same
    // vector as both lines and lines to post, and then approved; only after those steps do the
    // warehouse rows exist.
    Vector<manuIndepotdBean> first = lines(line("G1", "Bolt", "6", "5"), line("G2", "Nut", "4", "2.5"));
    bean.addOneManuIndepot("MI-P1", "1", head("MO-P", "WP", ""), first, null);
    assertTrue(bean.updManuIndepot("MI-P1", "2", head("MO-P", "WP", ""), first, first));
    assertTrue(bean.setManuIndepotStatus("MI-P1", "2"));

    assertEquals(list("G1,6.0000", "G2,4.0000"), stock("WP"));
    assertEquals(list("3,G1,6.0000", "3,G2,4.0000"), orderState("MO-P"));

    Vector<manuIndepotdBean> second = lines(line("G1", "Bolt", "4", "5"));
    // The second stock-in goes straight to status 2 with its lines to post; G1 reaches 10 of 10,
    // so every order line is now received.
    assertTrue(bean.addOneManuIndepot("MI-P2", "2", head("MO-P", "WP", ""), second, second));
    assertTrue(bean.setManuIndepotStatus("MI-P2", "2"));

    assertEquals(list("G1,10.0000", "G2,4.0000"), stock("WP"));
    assertEquals("all lines received: production finished", list("4,G1,10.0000", "4,G2,4.0000"), orderState("MO-P"));
    assertEquals("a finished order is no longer offered", "1", bean.getProPlanInfoByManunum("MO-P").get("backstatus"));
    // A finished order offers no open lines to receive.
    assertEquals(0, bean.getManuIndepotdByManunum("MO-P").size());
  }

  @Test
  public void recoverTakesTheStockBackAndReopensTheStockIn() throws Exception {
    order("MO-C", "WC");
    Vector<manuIndepotdBean> d = lines(line("G1", "Bolt", "10", "5"), line("G2", "Nut", "4", "2.5"));
    bean.addOneManuIndepot("MI-C", "2", head("MO-C", "WC", ""), d, d);
    bean.setManuIndepotStatus("MI-C", "2");

    // Recover takes the stored lines read back from the bean and removes their quantities from the
    // warehouse, leaving zero-quantity rows rather than deleting them, and returns the stock-in to
    // status 1.
    assertTrue(bean.recoverOneManuIndepot("MI-C", head("MO-C", "WC", ""), bean.getManuIndepotdByMan("MI-C")));

    assertEquals("1", status("MI-C"));
    assertEquals(list("G1,0.0000", "G2,0.0000"), stock("WC"));
    assertEquals("the reopened stock-in still counts on the order", list("4,G1,10.0000", "4,G2,4.0000"), orderState("MO-C"));
  }

  @Test
  public void printGivesHeaderAndLinesAndMarksThePrint() throws Exception {
    order("MO-T", "WT");
    bean.addOneManuIndepot("MI-T", "1", head("MO-T", "WT", ""), lines(line("G1", "Bolt", "6", "5"), line("G2", "Nut", "4", "2.5")), null);

    // The leading header cell is empty for this unapproved stock-in.
    assertEquals(list(",MI-T,Shop 1,MO-T,Ann,Store WT"), bean.getManuIndepotdhprint("MI-T").get("Record"));
    HashMap lines = bean.getManuIndepotdByprint("MI-T");
    assertEquals("seqno,goonum,goonam,unit,standard,qty,price,amt,remark,disqty", lines.get("columns"));
    assertEquals(list("1,G1,Bolt,pcs,std,6.0000,5,30.0,,0.0000", "2,G2,Nut,pcs,std,4.0000,2.5,10.0,,0.0000"), lines.get("Record"));
    // The form print returns two lines as ten rows; the padding rows carry only the document
    // number.
    HashMap form = bean.getManuIndepotdByManprint("MI-T");
    assertEquals("recdat,manuindnum,seqno,goonam,unit,qty,amt,remark", form.get("columns"));
    List<List<String>> formRows = (List<List<String>>) form.get("Record");
    assertEquals("two lines padded with empty rows", 10, formRows.size());
    assertEquals(Arrays.asList("", "MI-T", "2", "Nut", "pcs", "4.0000", "10.0", ""), formRows.get(1));
    assertEquals(Arrays.asList("", "MI-T", "", "", "", "", "", ""), formRows.get(9));

    // After setPrint with '1', column 14 of the list row shows the printed label.
    assertTrue(bean.setPrint("MI-T", "1"));
    assertEquals("已打印", ((List<List<String>>) bean.getAllManuIndepoth("", "", 10, 1, "MI-T", "", "", "", "", "", "ann", "").get("Record")).get(0).get(14));
  }

  @Test
  public void productionReturnRaisesStockWithoutAnOrderAndIsListedAsReturn() throws Exception {
    sql("insert DBA.tba_wahset (c_wahnum,c_wahnam,c_dir) values('WB','Store WB','Wes')");
    Vector<manuIndepotdBean> r = lines(line("G2", "Nut", "3", "2.5"));
    // A return carries no order number and type B, and is added at status 2 with its lines to
    // post.
    assertTrue(bean.addOneManuIndepot("MB-1", "2", head("", "WB", "B"), r, r));
    assertTrue(bean.setManuIndepotStatus("MB-1", "2"));

    assertEquals(list("G2,3.0000"), stock("WB"));
    // The last argument of getAllManuIndepoth picks the type: 'B' lists returns, empty lists
    // production stock-ins, and searchAllManuInd finds no returns either.
    assertEquals(1, ((List) bean.getAllManuIndepoth("", "", 10, 1, "", "", "", "WB", "", "", "ann", "B").get("Record")).size());
    assertEquals("returns are not in the production list", 0,
        ((List) bean.getAllManuIndepoth("", "", 10, 1, "", "", "", "WB", "", "", "ann", "").get("Record")).size());
    assertEquals(0, ((List) bean.searchAllManuInd("MB-1", "", "", "", "", "", "", "", "", 10, 1, "ann").get("Record")).size());

    List<List<String>> back = (List<List<String>>) bean.searchAllManuback("MB-1", "B", "E", "", "", "").get("Record");
    assertEquals("the default last-30-days view includes today's return", 1, back.size());
    assertEquals(Arrays.asList("MB-1", "G2", "Nut", "Store WB", "Shop 1", "3.0000", "shift A", "WB"),
        Arrays.asList(back.get(0).get(0), back.get(0).get(2), back.get(0).get(3), back.get(0).get(4), back.get(0).get(5), back.get(0).get(8), back.get(0).get(13), back.get(0).get(14)));
    // The return print header echoes the date range passed in.
    assertEquals(list("2026-03-01,2026-03-31"), bean.getManubackhByPrint("2026-03-01", "2026-03-31").get("Record"));
    assertEquals(list("G2,Nut,Store WB,Shop 1,std,pcs,3.0000,0.0000,2.5,7.5,,shift A,WB"),
        bean.getManubackdByPrint("", "", "WB", "2026-03-01", "2026-03-31").get("Record"));
  }

  @Test
  public void voidingTheOnlyStockInTakesItOffTheOrderAndReturnsItToConfirmed() throws Exception {
    order("MO-V", "WV");
    Vector<manuIndepotdBean> d = lines(line("G1", "Bolt", "10", "5"), line("G2", "Nut", "4", "2.5"));
    // Quantities of 10 and 4 cover both order lines, so the order is at status 4 right after this
    // add.
    bean.addOneManuIndepot("MI-V", "1", head("MO-V", "WV", ""), d, null);
    assertEquals(list("4,G1,10.0000", "4,G2,4.0000"), orderState("MO-V"));

    // Updating to status 0 and then setting status 0 voids it: received quantities fall back to
    // zero and the order back to status 2, while the lines stay stored and the document drops out
    // of the list.
    assertTrue(bean.updManuIndepot("MI-V", "0", head("MO-V", "WV", ""), d, null));
    assertTrue(bean.setManuIndepotStatus("MI-V", "0"));

    assertEquals(list("2,G1,0.0000", "2,G2,0.0000"), orderState("MO-V"));
    assertEquals("the lines of a voided stock-in stay", 2, bean.getManuIndepotdByMan("MI-V").size());
    assertEquals(0, ((List) bean.getAllManuIndepoth("", "", 10, 1, "MI-V", "", "", "", "", "", "ann", "").get("Record")).size());
  }
}
