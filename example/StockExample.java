/*
 * Runs a stock-in from start to end against the pool "usr". It resets two goods in tba_goocod,
 * then builds a header and two lines and hands them to InstockBean, and prints the stock of
 * warehouse W01. It then records a customer receipt through the GatheringLocal bean found by JNDI
 * and reads the receipt back. Each DBManipulation1 is disconnected before the next step, so its
 * connection goes back to the pool.
 */
import common.db.DBManipulation1;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import javax.naming.Context;
import javax.naming.InitialContext;
import stockmanager.GatheringLocal;
import stockmanager.GatheringLocalHome;
import stockmanager.InstockBean;
import stockmanager.InstockdBean;
import stockmanager.InstockhBean;
import stockmanager.StockManagerBean;

/** Uses the beans as a page of the ERP does: a stock-in of two goods, posted, then a receipt. */
public class StockExample {

  public static void main(String[] args) throws Exception {
    // The current time in milliseconds makes a fresh document number on each run.
    String num = "IN" + System.currentTimeMillis();
    DBManipulation1 db = new DBManipulation1("usr");
    // Deleting first lets the two inserts run again on every rerun without leaving duplicate goods
    // rows.
    db.execUpdate("delete DBA.tba_goocod where c_goonum in ('G001','G002')");
    db.execUpdate("insert DBA.tba_goocod (c_goonum,c_goonam) values('G001','Steel bolt')");
    db.execUpdate("insert DBA.tba_goocod (c_goonum,c_goonam) values('G002','Nut M8')");
    db.disConnect();

    InstockhBean head = new InstockhBean();
    head.setWahnum("W01");
    head.setRecdat("2026-12-01");
    head.setOperator("S01");
    Vector lines = new Vector();
    lines.add(line("1", "G001", "10", "2.5"));
    lines.add(line("2", "G002", "4", "0.75"));
    System.out.println("stock-in " + num + " recorded and posted: "
        + new InstockBean().addOneInstock(num, head, lines, "2"));
    System.out.println("stock of W01: "
        + new StockManagerBean().queryStock("stk.c_wahnum='W01' ").get("Record"));

    Properties p = new Properties();
    // The OpenEJB local factory resolves the lookup inside this process.
    p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
    Context context = new InitialContext(p);
    GatheringLocal gathering = ((GatheringLocalHome) context.lookup("GatheringLocal")).create();
    Vector receipt = new Vector(Arrays.asList("2026-12-02", "cash", "25", "first payment", "S01", "C01", "Customer One"));
    System.out.println("receipt recorded: " + gathering.conGathering("C01", receipt, new Vector(), new Vector()));
    db = new DBManipulation1("usr");
    System.out.println("receipts of C01: "
        + db.execSQL("select c_listno,substring(c_gadate,1,10),c_amt,c_remark from tbt_saleingathering where c_gesnum='C01'", 4));
    db.disConnect();
    context.close();
  }

  static InstockdBean line(String seqno, String goonum, String qty, String price) {
    InstockdBean d = new InstockdBean();
    d.setSeqno(seqno);
    d.setGoonum(goonum);
    d.setQty(qty);
    d.setPrice(price);
    // The amount is qty times price, so "10" and "2.5" give "25.0" and "4" and "0.75" give "3.0".
    d.setAmt(String.valueOf(Double.parseDouble(qty) * Double.parseDouble(price)));
    return d;
  }
}
