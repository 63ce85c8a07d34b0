/*
 * Exercises the sales receipt bean through its local EJB interface. One embedded OpenEJB container
 * is started for the class, and every test calls the one bean it creates. Each test inserts
 * sales-out rows with its own number prefix and calls conGathering, changeBalaStatus or
 * getGatheringStat. It then reads the tables back with rows to check balance amounts, balance
 * statuses and receipt records. Rows stay in the database between tests, so queries filter by that
 * prefix.
 */
package stockmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stockmanager.TestDb.rows;
import static stockmanager.TestDb.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import javax.naming.Context;
import javax.naming.InitialContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The sales receipts EJB, called through GatheringLocal from the embedded container. */
public class GatheringBeanTest {

  /**
   * Set in startContainer and closed in stopContainer; gathering is the bean instance that all
   * tests share.
   */
  static Context context;
  static GatheringLocal gathering;

  /**
   * Looks up the local home under the name GatheringLocal and creates one bean, then adds customer
   * G1, which sellout and receipt both refer to.
   */
  @BeforeClass
  public static void startContainer() throws Exception {
    Properties p = new Properties();
    p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
    context = new InitialContext(p);
    gathering = ((GatheringLocalHome) context.lookup("GatheringLocal")).create();
    sql("insert DBA.tba_gescod (c_gesnum,c_gesnam) values('G1','North Trading')");
  }

  @AfterClass
  public static void stopContainer() throws Exception {
    context.close();
  }

  /**
   * Inserts a sales-out of G1 without balance amount or status, so those start as the table's
   * defaults; receiptWithoutCustomerRecordsNothing expects the status to read back as null.
   */
  static void sellout(String num, String recmrk, String issdat, String amt) {
    sql("insert DBA.tbs_selloutdepoth (c_selloutdnum,c_gesnum,c_recmrk,c_issdat,c_amt) values('" + num
        + "','G1','" + recmrk + "','" + issdat + "'," + amt + ")");
  }

  /** A line of the receipt form: [2] sales-out number, [5] amount, [6] still open, [7] received now, [8] remark. */
  static ArrayList<String> line(String num, String amt, String open, String now, String remark) {
    return new ArrayList<String>(Arrays.asList("", "", num, "", "", amt, open, now, remark));
  }

  /**
   * Header of a receipt: date, method, total, remark, then S01 and customer G1 with its name. In
   * these tests the total is the sum of the lines' received-now column, e.g. 40 + 50 = 90.
   */
  static Vector<Object> receipt(String amt, String remark) {
    return new Vector<Object>(Arrays.asList("2026-03-05", "cash", amt, remark, "S01", "G1", "North Trading"));
  }

  @Test
  public void receiptOverTwoSalesOutsSetsTheirBalanceAndIsRecorded() throws Exception {
    // A1 receives 40 of 100, so it is part paid with status 1; A2 receives 50 of 50, paid in full
    // with status 2. The balance amount holds what has been received.
    sellout("SO-A1", "O", "2026-03-01", "100");
    sellout("SO-A2", "O", "2026-03-02", "50");
    Vector<Object> in = new Vector<Object>();
    in.add(line("SO-A1", "100", "100", "40", "part"));
    in.add(line("SO-A2", "50", "50", "50", "all"));

    assertTrue(gathering.conGathering("G1", receipt("90", "March"), in, new Vector<Object>()));

    assertEquals(Arrays.asList(Arrays.asList("SO-A1", "40.0000", "1"), Arrays.asList("SO-A2", "50.0000", "2")),
        rows("select c_selloutdnum,c_balaamt,c_balastatus from tbs_selloutdepoth where c_selloutdnum like 'SO-A%' order by 1", 3));
    // Each line with money received gets an application row, joined to its receipt by c_listno;
    // the row's c_amt is the line's share (40) while the receipt's c_amt is the total (90).
    List<List<String>> app = rows("select a.c_selloutdnum,a.c_amt,g.c_amt,g.c_remark from tbt_saleingathapp a,"
        + " tbt_saleingathering g where a.c_orilistno=g.c_listno and a.c_selloutdnum like 'SO-A%' order by 1", 4);
    assertEquals(2, app.size());
    assertEquals("SO-A1", app.get(0).get(0));
    assertEquals(40.0, Double.parseDouble(app.get(0).get(1)), 0.001);
    assertEquals(90.0, Double.parseDouble(app.get(0).get(2)), 0.001);
  }

  @Test
  public void balanceStatusIsNoneOpenOrSettled() throws Exception {
    // The status follows received-now against still-open: B1 gets 0 of 100, giving 0; B2 gets 99.5
    // of 100, giving 1; B3 gets 30 of 30 open, giving 2 even though its amount is 100. A null
    // fourth argument is accepted.
    sellout("SO-B1", "O", "2026-04-01", "100");
    sellout("SO-B2", "O", "2026-04-01", "100");
    sellout("SO-B3", "O", "2026-04-01", "100");
    Vector<Object> in = new Vector<Object>();
    in.add(line("SO-B1", "100", "100", "0", ""));
    in.add(line("SO-B2", "100", "100", "99.5", ""));
    in.add(line("SO-B3", "100", "30", "30", ""));

    gathering.conGathering("G1", receipt("129.5", ""), in, null);

    assertEquals(Arrays.asList(Arrays.asList("SO-B1", "0"), Arrays.asList("SO-B2", "1"), Arrays.asList("SO-B3", "2")),
        rows("select c_selloutdnum,c_balastatus from tbs_selloutdepoth where c_selloutdnum like 'SO-B%' order by 1", 2));
    assertEquals("a line with nothing received now is not recorded", 2,
        rows("select c_selloutdnum from tbt_saleingathapp where c_selloutdnum like 'SO-B%'", 1).size());
  }

  @Test
  public void receiptWithoutCustomerRecordsNothing() throws Exception {
    // A blank customer number still returns true, yet no receipt is written and the status stays
    // null. The receipt count is compared before and after because other tests add receipts too.
    sellout("SO-D1", "O", "2026-06-01", "10");
    int before = rows("select c_listno from tbt_saleingathering", 1).size();
    Vector<Object> in = new Vector<Object>();
    in.add(line("SO-D1", "10", "10", "10", ""));

    assertTrue(gathering.conGathering(" ", receipt("10", ""), in, null));

    assertEquals(before, rows("select c_listno from tbt_saleingathering", 1).size());
    assertNull(rows("select c_balastatus from tbs_selloutdepoth where c_selloutdnum='SO-D1'", 1).get(0).get(0));
  }

  @Test
  public void settleMarksTheSalesOutPaid() throws Exception {
    // changeBalaStatus settles a sales-out straight to status 2 without any receipt.
    sellout("SO-E1", "O", "2026-07-01", "10");

    assertTrue(gathering.changeBalaStatus("SO-E1"));

    assertEquals("2", rows("select c_balastatus from tbs_selloutdepoth where c_selloutdnum='SO-E1'", 1).get(0).get(0));
  }

  @Test
  public void statisticsSumSalesReturnsAndRefundsPerCustomerAndPage() throws Exception {
    // Only G2's name matches the filter South. SO-F0 is dated before the period, so it feeds only
    // the opening balance; SO-F2 is marked OB, which the expected row counts as a return.
    sql("insert DBA.tba_gescod (c_gesnum,c_gesnam) values('G2','South Ltd')");
    sql("insert DBA.tbs_selloutdepoth (c_selloutdnum,c_gesnum,c_recmrk,c_issdat,c_amt,c_balaamt,c_balastatus)"
        + " values('SO-F0','G2','O','2025-12-20',80,30,'1')");
    sql("insert DBA.tbs_selloutdepoth (c_selloutdnum,c_gesnum,c_recmrk,c_issdat,c_amt,c_balaamt,c_balastatus)"
        + " values('SO-F1','G2','O','2026-01-10',200,0,'0')");
    sql("insert DBA.tbs_selloutdepoth (c_selloutdnum,c_gesnum,c_recmrk,c_issdat,c_amt,c_balaamt,c_balastatus)"
        + " values('SO-F2','G2','OB','2026-01-15',20,5,'1')");

    HashMap hm = gathering.getGatheringStat("2026-01-01", "2026-01-31", "South", 10, 1);

    // opening 80-30 open; sales 200; returns 20; refunds 0-5; closing 50+200-20+5
    assertEquals(Arrays.asList(Arrays.asList("G2", "South Ltd", "50.0000", "200.0000", "20.0000", "-5.0000", "235.0")),
        hm.get("Record"));
    // With 10 rows a page the one matching customer sits on page 1, so page 2 is empty. The
    // closing figure comes back as 235.0, not in four decimals like the other amounts.
    assertEquals(0, ((List) gathering.getGatheringStat("2026-01-01", "2026-01-31", "South", 10, 2).get("Record")).size());
  }
}
