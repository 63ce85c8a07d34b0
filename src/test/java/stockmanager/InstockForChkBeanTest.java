/*
 * Drives InstockForChkBean directly, without a container, over a database seeded once with
 * supplier SP1, staff Ann, Bob and Cid, and purchase order PO1 with two open lines. Helpers record
 * inspections from PO1's open lines, add approval levels and read statuses and messages back.
 * Tests then check editing, listing and counting, and the statuses the concerecflow approval sets.
 * They also check the print and discrepancy reports. Rows persist across tests, so each test uses
 * its own inspection prefix, and the approval tests clear the flow levels first.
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
import org.junit.BeforeClass;
import org.junit.Test;

/** Incoming inspection (tbs_stockinverifyh/d): recorded from a purchase order, approved through "concerecflow". */
public class InstockForChkBeanTest {

  /**
   * One bean shared by all tests, built only after the seed rows exist.
   */
  static InstockForChkBean bean;

  /**
   * Ann (E01, account ann) is the operator of every recorded inspection, so she receives the
   * approval messages; bob and cid are approvers. PO1 has status 2 and lines Bolt 10 at 5 and Nut
   * 4 at 2.5, none received yet.
   */
  @BeforeClass
  public static void seed() {
    sql("insert DBA.tba_splcod (c_splnum,c_splnam) values('SP1','Acme')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('E01','Ann','ann','D1')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('E02','Bob','bob','D1')");
    sql("insert DBA.ta_stfcod (c_stfnum,c_stfnam,c_act,c_dptnum) values('E03','Cid','cid','D1')");
    sql("insert DBA.tbs_stockorderh (c_stockordernum,c_orddate,c_operator,c_splnum,c_status,c_constdate,c_remark)"
        + " values('PO1','2026-03-01','E01','SP1','2','2026-03-10','spring')");
    orderLine("PO1", "1", "G1", "Bolt", "10", "5", "0");
    orderLine("PO1", "2", "G2", "Nut", "4", "2.5", "0");
    bean = new InstockForChkBean();
  }

  /**
   * Status column of one inspection header; get(0) expects the number to exist.
   */
  static String status(String num) throws Exception {
    return rows("select c_status from tbs_stockinverifyh where c_stockinverifynum='" + num + "'", 1).get(0).get(0);
  }

  /**
   * Every order line gets standard std and unit pcs. inqty is the quantity already received, which
   * the open-lines query compares with qty.
   */
  static void orderLine(String order, String seq, String goonum, String goonam, String qty, String price, String inqty) {
    sql("insert DBA.tbs_stockorderd (c_stockordernum,c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_price,c_stockinqty,c_remark)"
        + " values('" + order + "','" + seq + "','" + goonum + "','" + goonam + "','std','pcs'," + qty + "," + price + "," + inqty + ",'')");
  }

  /**
   * Adds one level of the concerecflow approval. The condition is SQL stored inside a string
   * literal, so its quotes are doubled. An empty condition lets the level apply to every
   * inspection.
   */
  static void flowLevel(int level, String name, String appman, String appterm) {
    sql("insert DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm,c_applyman)"
        + " values('concerecflow',''," + level + ",'" + name + "','" + appman + "','" + appterm.replace("'", "''") + "','')");
  }

  /**
   * Every inspection gets the same header but for the remark: order PO1, operator E01, supplier
   * SP1, sent by Sam. Type S is read back as 1.
   */
  static instockForChkhBean header(String remark) {
    instockForChkhBean h = new instockForChkhBean();
    h.setOperatdate("2026-03-05");
    h.setOrdernum("PO1");
    h.setOperatorcod("E01");
    h.setSplnum("SP1");
    h.setStockintype("S");
    h.setSendverifyman("Sam");
    h.setContranum("C1");
    h.setRemark(remark);
    return h;
  }

  /** Records an inspection of the open lines of PO1, each found up to standard but for the given number. */
  static void record(String num, String... notUpToStandard) {
    Vector lines = bean.getInstockForChkdByOrdernum("PO1", "1");
    for (int i = 0; i < lines.size(); i++) {
      instockForChkdBean d = (instockForChkdBean) lines.get(i);
      // Example: record(n, "2") saves Bolt as 8 up to standard and 2 not, and Nut as 4 and 0,
      // since lines past the given numbers count 0 not up to standard.
      double bad = i < notUpToStandard.length ? Double.parseDouble(notUpToStandard[i]) : 0;
      d.setMeasureupqty(String.valueOf(Double.parseDouble(d.getQty()) - bad));
      d.setNomeasureupqty(String.valueOf(bad));
      d.setVerifyman("Vic");
    }
    // Saved as type C, which the C listings and counts below find and the R listing does not.
    assertTrue(bean.addOneInstockForChk(num, header("first"), lines, "C"));
  }

  /** Inspections NUM1 (Bolt 2 not up to standard, with a cause) and NUM2 (Nut 1 not), moved to the given day. */
  static void discrepancies(String num, String day) {
    // With IV-Q, IV-Q1 has Bolt 2 not up to standard (cause bent, disposal scrap) and Nut 0, and
    // IV-Q2 has Bolt 0 and Nut 1. The date update matches both by prefix, so each test picks its
    // own report range.
    record(num + "1", "2");
    record(num + "2", "0", "1");
    assertTrue(bean.saveDisCause(num + "1", "1", "bent", "scrap"));
    sql("update DBA.tbs_stockinverifyh set c_operatdate='" + day + "' where c_stockinverifynum like '" + num + "%'");
  }

  static List<String> messagesAbout(String num) throws Exception {
    List<String> out = new ArrayList<String>();
    // Matches any message whose content mentions the number, formatted as receiver: content.
    for (List<String> r : rows("select c_rcvusr,c_content from ta_msg where c_content like '%" + num + "%'", 2)) {
      out.add(r.get(0) + ": " + r.get(1));
    }
    return out;
  }

  @Test
  public void recordFromOrderThenEditLinesAndMeasuredQuantities() throws Exception {
    // The header reads back operator name Ann, supplier name Acme and status 1; line quantities
    // come back with four decimals.
    record("IV-R1", "2");
    assertTrue(bean.chkStoVernumExistOrNot("IV-R1"));
    assertFalse(bean.chkStoVernumExistOrNot("IV-NONE"));

    instockForChkhBean h = bean.getOneInstockForChkh("IV-R1");
    assertEquals(Arrays.asList("2026-03-05", "Ann", "1", "1", "SP1", "Acme", "PO1", "first"), Arrays.asList(h.getOperatdate(),
        h.getOperatorman(), h.getStockintype(), h.getStatus(), h.getSplnum(), h.getSplnam(), h.getOrdernum(), h.getRemark()));
    Vector lines = bean.getInstockForChkdByManum("IV-R1");
    assertEquals(2, lines.size());
    instockForChkdBean first = (instockForChkdBean) lines.get(0);
    assertEquals(Arrays.asList("1", "1", "G1", "Bolt", "10.0000", "8.0000", "2.0000", "Vic"), Arrays.asList(first.getSeqno(),
        first.getOriseqno(), first.getGoonum(), first.getGooname(), first.getQty(), first.getMeasureupqty(),
        first.getNomeasureupqty(), first.getVerifyman()));

    // While recorded, an edit rewrites the header and replaces the lines.
    Vector one = new Vector();
    // Editing at status 1 with only the Nut line changes the header remark and drops Bolt, and Nut
    // is renumbered 1.
    one.add(lines.get(1));
    assertTrue(bean.updOneInstockForChk("IV-R1", "1", header("edited"), one));
    assertEquals("edited", bean.getOneInstockForChkh("IV-R1").getRemark());
    assertEquals(Arrays.asList(Arrays.asList("1", "G2", "4.0000")),
        rows("select c_seqno,c_goonum,c_qty from tbs_stockinverifyd where c_stockinverifynum='IV-R1'", 3));

    // Once inspected (status 3) only the measured quantities and the inspector change.
    instockForChkdBean measured = new instockForChkdBean();
    measured.setSeqno("1");
    measured.setMeasureupqty("3");
    measured.setNomeasureupqty("1");
    measured.setVerifyman("Vera");
    Vector v = new Vector();
    v.add(measured);
    // At status 3 the header argument is ignored and the line is found by seqno 1, now the Nut
    // line; its qty 4 stays.
    assertTrue(bean.updOneInstockForChk("IV-R1", "3", header("ignored"), v));
    assertEquals(Arrays.asList(Arrays.asList("G2", "4.0000", "3.0000", "1.0000", "Vera")), rows("select c_goonum,c_qty,"
        + "c_measureupqty,c_nomeasureupqty,c_verifyman from tbs_stockinverifyd where c_stockinverifynum='IV-R1'", 5));
    assertEquals("edited", bean.getOneInstockForChkh("IV-R1").getRemark());
  }

  @Test
  public void ordersToInspectFromAndTheirOpenLines() throws Exception {
    sql("insert DBA.tbs_stockorderh (c_stockordernum,c_orddate,c_operator,c_splnum,c_status) values('PO2','2026-02-01','E01','SP1','3')");
    orderLine("PO2", "1", "G1", "Bolt", "3", "5", "0");
    orderLine("PO2", "2", "G1", "Bolt", "2", "5", "0");
    orderLine("PO2", "3", "G2", "Nut", "5", "2.5", "5");

    // PO1 is listed first with its type and status as labels, its remark and a final 1; PO2's
    // status label differs from PO1's.
    List bills = (List) bean.getAllBillhInInstockForChk("ann", "").get("Record");
    assertEquals(Arrays.asList("PO1", "采购", "2026-03-01", "E01", "Ann", "确认", "SP1", "Acme", "2026-03-10", "spring", "1"), bills.get(0));
    List po2 = (List) bills.get(1);
    assertEquals(Arrays.asList("PO2", "部分入库"), Arrays.asList(po2.get(0), po2.get(5)));

    // Lines already received are left out; consecutive lines of the same goods become one.
    Vector open = bean.getInstockForChkdByOrdernum("PO2", "1");
    assertEquals(1, open.size());
    instockForChkdBean d = (instockForChkdBean) open.get(0);
    // The merged Bolt qty, 3 + 2, keeps seqno 1 of the first line and comes back as 5.0 rather
    // than in four decimals.
    assertEquals(Arrays.asList("G1", "1", "5.0"), Arrays.asList(d.getGoonum(), d.getOriseqno(), d.getQty()));

    // backstatus is empty when the order is found, 1 for an unknown order, and 0 when the supplier
    // given differs from the order's.
    HashMap spl = bean.getSplInfoByOrdernum("PO1", "1", "");
    assertEquals(Arrays.asList("SP1", "Acme", ""), Arrays.asList(spl.get("splnum"), spl.get("splnam"), spl.get("backstatus")));
    assertEquals("1", bean.getSplInfoByOrdernum("PO9", "1", "").get("backstatus"));
    assertEquals("0", bean.getSplInfoByOrdernum("PO1", "1", "SP9").get("backstatus"));
  }

  @Test
  public void listsAndCountsByStatus() throws Exception {
    record("IV-L1");
    record("IV-L2");
    // IV-L2 moves from recorded (1) to inspected (3); IV-L1 stays at 1.
    assertTrue(bean.setInstockForChkStatus("IV-L2", "3"));

    // Within the month both IV-L inspections appear, IV-L2 first, so at one per page the second
    // page holds IV-L1. Empty dates still find them, and type R finds none because both were saved
    // as C.
    List all = (List) bean.getAllInstockForChkh("2026-03-01", "2026-03-31", 50, 1, "", "", "IV-L", "", "C").get("Record");
    assertEquals(2, all.size());
    assertEquals(Arrays.asList("IV-L2", "2026-03-05", "E01", "Ann", "已检验", "采购入库", "SP1", "Acme", "PO1", "first", "Sam"), all.get(0));
    List page2 = (List) bean.getAllInstockForChkh("", "", 1, 2, "", "", "IV-L", "", "C").get("Record");
    assertEquals("IV-L1", ((List) page2.get(0)).get(0));
    List inspected = (List) bean.getAllInstockForChkh("", "", 50, 1, "IV-L2", "3", "", "", "C").get("Record");
    assertEquals(1, inspected.size());
    assertEquals(0, ((List) bean.getAllInstockForChkh("", "", 50, 1, "", "", "IV-L", "", "R").get("Record")).size());

    // The first count, 2, covers both IV-L inspections; two other places hold 1 each, one for the
    // recorded and one for the inspected.
    String[] counts = bean.getInstockForChkRecCount("", "", "", "IV-L", "C");
    assertEquals(Arrays.asList("2", "0", "1", "0", "1"), Arrays.asList(counts).subList(0, 5));
  }

  @Test
  public void discrepancyCauseIsSavedPerLine() throws Exception {
    // A line with no saved cause reads back an empty cause, not null.
    record("IV-D1", "3");
    assertTrue(bean.saveDisCause("IV-D1", "1", "scratched", "returned to Acme"));
    HashMap cause = bean.getDisCause("IV-D1", "1");
    assertEquals("scratched", cause.get("discause"));
    assertEquals("returned to Acme", cause.get("dposemind"));
    assertEquals("", bean.getDisCause("IV-D1", "2").get("discause"));
  }

  @Test
  public void approvalPassesLevelByLevelToApproved() throws Exception {
    // Clears levels that other tests left, then sets two levels without conditions: QA by bob,
    // then Boss by cid.
    sql("delete DBA.tbt_tradeflowsetting where c_flowcode='concerecflow'");
    flowLevel(1, "QA", "bob", "");
    flowLevel(2, "Boss", "cid", "");
    record("IV-A1", "2");

    // Submitting sets status 6 and waits on level 1 for bob. The row shows number, date, operator,
    // type label, supplier, order, flow, level, level name and approver.
    assertTrue(bean.instockForChkDook("IV-A1", "", ""));
    assertEquals("6", status("IV-A1"));
    List waiting = (List) ((List) bean.getInstockForChkApprove("bob", "").get("Record")).get(0);
    assertEquals(Arrays.asList("IV-A1", "2026-03-05", "Ann", "采购入库", "Acme", "PO1", "concerecflow", "1", "QA", "bob"),
        waiting.subList(0, 10));

    // Passing level 1 keeps status 6 and hands the inspection to cid at level 2; only passing the
    // last level sets 8. Ann gets one message for bob's pass and one when approval completes.
    assertTrue(bean.instockForChkDoPass("IV-A1", "", "1", "bob"));
    assertEquals("6", status("IV-A1"));
    assertEquals(0, ((List) bean.getInstockForChkApprove("bob", "").get("Record")).size());
    assertEquals("2", ((List) ((List) bean.getInstockForChkApprove("cid", "").get("Record")).get(0)).get(7));

    assertTrue(bean.instockForChkDoPass("IV-A1", "", "2", "cid"));
    assertEquals("8", status("IV-A1"));
    assertEquals(Arrays.asList("ann: Bob 已通过您的 IV-A1 号让步接收单!", "ann: 您的 IV-A1 号让步接收单已审批完成!"), messagesAbout("IV-A1"));
  }

  @Test
  public void approvalSentBack() throws Exception {
    sql("delete DBA.tbt_tradeflowsetting where c_flowcode='concerecflow'");
    flowLevel(1, "QA", "bob", "");
    record("IV-B1", "1");

    assertTrue(bean.instockForChkDook("IV-B1", "", ""));
    // Sending back sets status 7 and messages the operator, naming Bob.
    assertTrue(bean.instockForChkDoBack("IV-B1", "", "bob"));
    assertEquals("7", status("IV-B1"));
    assertEquals(Arrays.asList("ann: 您的 IV-B1 号让步接收单已被 Bob 退回!"), messagesAbout("IV-B1"));
  }

  @Test
  public void noFlowConfirmsAtOnceAndAnUnmetLevelConditionEndsTheFlow() throws Exception {
    sql("delete DBA.tbt_tradeflowsetting where c_flowcode='concerecflow'");
    record("IV-N1");
    // With no levels set, submitting confirms at once: status 2, never 6.
    assertTrue(bean.instockForChkDook("IV-N1", "", ""));
    assertEquals("confirmed without approval", "2", status("IV-N1"));

    // Level 2 applies only to inspections with goods not up to standard.
    flowLevel(1, "QA", "bob", "");
    // The condition names the inspection as v_stockinverifynum. IV-N3, with 4 not up to standard,
    // meets it and waits on cid at level 2; IV-N2 has none, so it is approved after level 1.
    flowLevel(2, "Boss", "cid", "select 1 from DBA.tbs_stockinverifyd where c_stockinverifynum='v_stockinverifynum' and c_nomeasureupqty>0");
    record("IV-N2");
    record("IV-N3", "4");
    for (String num : new String[] {"IV-N2", "IV-N3"}) {
      assertTrue(bean.instockForChkDook(num, "", ""));
      assertTrue(bean.instockForChkDoPass(num, "", "1", "bob"));
    }
    assertEquals("approved at level 1", "8", status("IV-N2"));
    assertEquals("waits for level 2", "6", status("IV-N3"));
    assertEquals(Arrays.asList(Arrays.asList("2", "cid")), rows("select c_tacheseqno,c_pendingappman from tbt_tradeflowmove"
        + " where c_billno='IV-N3' and c_pendingappman<>''", 2));
  }

  @Test
  public void printDataOfInspectionAndDiscrepancyNotice() throws Exception {
    record("IV-P1", "2");
    // The notice for goods G1 below carries this cause and disposal.
    assertTrue(bean.saveDisCause("IV-P1", "1", "bent", "scrap"));

    // Print data comes as a columns string naming the fields, plus Record rows in that order; the
    // type shows as a label.
    HashMap head = bean.getOneInstockhprint("IV-P1");
    assertEquals("stockinverifynum,operatdate,operatorman,stockintype,splnam,ordernum,sendverifyman", head.get("columns"));
    assertEquals(Arrays.asList(Arrays.asList("IV-P1", "2026-03-05", "Ann", "采购入库", "Acme", "PO1", "Sam")), head.get("Record"));
    List lines = (List) bean.getInstockprint("IV-P1").get("Record");
    assertEquals(Arrays.asList("1", "G1", "Bolt", "std", "pcs", "10.0000", "8.0000", "2.0000", "Vic"), lines.get(0));
    assertEquals(2, lines.size());

    // Fields 1 to 5 are supplier, qty 10, an empty field, 2 not up to standard and the inspector;
    // field 6 is not checked; 7 to 9 are goods, cause and disposal.
    List notice = (List) ((List) bean.getOneDisNoticeprint("IV-P1", "G1").get("Record")).get(0);
    assertEquals(Arrays.asList("IV-P11", "Acme", "10.0000", "", "2.0000", "Vic"), notice.subList(0, 6));
    assertEquals(Arrays.asList("Bolt", "bent", "scrap"), notice.subList(7, 10));

    // Both header prints return their own arguments as a single row.
    assertEquals(Arrays.asList(Arrays.asList("Acme", "Bolt", "2026-03-01", "2026-03-31", "M6")),
        bean.getOnedishprint("Acme", "Bolt", "2026-03-01", "2026-03-31", "M6").get("Record"));
    assertEquals(Arrays.asList(Arrays.asList("2026-03-01", "2026-03-31")),
        bean.getOnedishTotalprint("2026-03-01", "2026-03-31").get("Record"));
  }

  @Test
  public void discrepanciesAreListedAsLinesNotUpToStandardOrAsQualifiedRates() {
    // Without a mode, only lines with goods not up to standard are listed: Nut 1 from IV-Q2, and
    // Bolt 2 from IV-Q1 with its cause.
    discrepancies("IV-Q", "2026-04-02");
    // supplier, goods, qty, not up to standard, cause, disposal, date; newest first, then by supplier and goods descending
    assertEquals(Arrays.asList(Arrays.asList("Acme", "Nut", "4.0000", "1.0000", "", "", "2026-04-02"),
        Arrays.asList("Acme", "Bolt", "10.0000", "2.0000", "bent", "scrap", "2026-04-02")),
        bean.getAllDisQual("2026-04-01", "2026-04-30", 0, 0, "IV-Q", "Acme", "", "").get("Record"));
    // A range starting after the day finds nothing. Next, in filter mode with goods Bolt, every
    // Bolt line is listed with up to standard over qty: 8/10 is 80.00% and 10/10 is 100.00%. The
    // rows are compared as a set, so their order is not checked.
    assertEquals(0, ((List) bean.getAllDisQual("2026-04-03", "2026-04-30", 0, 0, "IV-Q", "", "", "").get("Record")).size());

    // "filter": every line with its qualified rate; supplier, goods, standard, qty, up to standard, rate, cause, date
    assertEquals(new HashSet<Object>(Arrays.asList(
        Arrays.asList("Acme", "Bolt", "std", "10.0000", "8.0000", "80.00%", "bent", "2026-04-02"),
        Arrays.asList("Acme", "Bolt", "std", "10.0000", "10.0000", "100.00%", "", "2026-04-02"))),
        new HashSet<Object>((List) bean.getAllDisQual("2026-04-01", "2026-04-30", 0, 0, "IV-Q", "", "Bolt", "filter").get("Record")));
  }

  @Test
  public void discrepancyPrintsOfASupplierAndOfTheTotals() {
    discrepancies("IV-S", "2026-05-02");
    // Every line is printed with its rate, e.g. Nut 3/4 as 75.00%. The standard column shows the
    // M6 passed in, not the line's std, and only IV-S1's Bolt line has a cause.
    HashMap quality = bean.getdisprint("Acme", "2026-05-01", "2026-05-31", "M6");
    assertEquals("mark,providername,prodname,standard,date,qty,quanum,quarate,discause,remark,verifyman", quality.get("columns"));
    List rows = (List) quality.get("Record");
    assertEquals("one page of 39 rows", 39, rows.size());
    assertEquals(new HashSet<Object>(Arrays.asList(
        Arrays.asList("a", "Acme", "Nut", "M6", "2026-05-02", "4.0000", "3.0000", "75.00%", "", "", "Vic"),
        Arrays.asList("a", "Acme", "Nut", "M6", "2026-05-02", "4.0000", "4.0000", "100.00%", "", "", "Vic"),
        Arrays.asList("a", "Acme", "Bolt", "M6", "2026-05-02", "10.0000", "8.0000", "80.00%", "bent", "", "Vic"),
        Arrays.asList("a", "Acme", "Bolt", "M6", "2026-05-02", "10.0000", "10.0000", "100.00%", "", "", "Vic"))),
        new HashSet<Object>(rows.subList(0, 4)));
    // The page is filled up to 39 rows with rows marked a and otherwise empty, so the last row is
    // padding.
    assertEquals(Arrays.asList("a", "", "", "", "", "", "", "", "", "", ""), rows.get(38));

    // Totals list only lines with goods not up to standard, Nut before Bolt, with disposal,
    // inspector and the line's own standard std.
    HashMap totals = bean.getdisTotalprint("IV-S", "Acme", "", "2026-05-01", "2026-05-31");
    assertEquals("date,provider,goonam,quanum,disqua,discause,dposemind,verifyman,standard", totals.get("columns"));
    assertEquals(Arrays.asList(Arrays.asList("2026-05-02", "Acme", "Nut", "4.0000", "1.0000", "", "", "Vic", "std"),
        Arrays.asList("2026-05-02", "Acme", "Bolt", "10.0000", "2.0000", "bent", "scrap", "Vic", "std")), totals.get("Record"));
  }
}
