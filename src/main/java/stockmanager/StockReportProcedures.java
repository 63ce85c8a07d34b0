package stockmanager;

import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.h2.tools.SimpleResultSet;

/**
 * The stock report procedures that StockManagerBean calls, DBA.entsp_getStockReportByDay,
 * DBA.entsp_getStockReportByMonth and DBA.entsp_getStockDisReportByMonth, as H2 aliases of the
 * public static methods here (see schema.sql).
 *
 * The figures come from the posted stock documents. For each goods and warehouse the posted lines
 * are walked in date order, keeping a running balance: a line that adds to stock adds its document
 * amount (c_amt, else qty * c_price); a line that takes from stock takes its quantity at the running
 * average price (amount / quantity), as the ledger does; a confirmed stock-taking sets the balance
 * to the counted quantity (c_fqty) at the counted price (c_price, else the running average).
 * Quantities are the main quantity c_qty; the defective/allocated quantity c_disqty is not counted.
 * Dates are compared on their first 10 characters (yyyy-MM-dd). One row per goods and warehouse,
 * ordered by goods number and warehouse; rows whose figures are all zero are left out.
 */
public class StockReportProcedures {

  static Logger log = new Logger();

  /** What a posted document line is. */
  static final int PURCH_IN = 0, PURCH_RET = 1, PROD_IN = 2, MACH_IN = 3, PROD_RET = 4, SALE = 5,
      SALE_RET = 6, DRAW = 7, PROD_DRAW = 8, MACH_OUT = 9, TRANS_IN = 10, TRANS_OUT = 11, COUNT = 12;
  static final int SOURCES = 13;
  /** The sources that add to stock; the others except COUNT take from it. */
  static final int[] INS = {PURCH_IN, PROD_IN, MACH_IN, PROD_RET, SALE_RET, TRANS_IN};
  static final int[] OUTS = {PURCH_RET, SALE, DRAW, PROD_DRAW, MACH_OUT, TRANS_OUT};

  static final BigDecimal ZERO = BigDecimal.ZERO;

  /** Tells from a header's status and two header columns what its lines are, -1 if not posted. */
  interface Classifier {
    int source(String status, String e1, String e2);
  }

  /** One document type: header, detail, join key, date column, quantity column, e1, e2. */
  static final class Doc {
    final String h, d, key, date, qty, e1, e2;
    final Classifier c;

    Doc(String h, String d, String key, String date, String qty, String e1, String e2, Classifier c) {
      this.h = h; this.d = d; this.key = key; this.date = date; this.qty = qty;
      this.e1 = e1; this.e2 = e2; this.c = c;
    }
  }

  /** The documents that post to stock, with the status each bean gives a posted document. */
  static final Doc[] DOCS = {
    // purchase stock-in (StockindepotBean): posted at '2'; a purchase return (c_recmrk 'B') at '6'
    new Doc("tbs_stockindepoth", "tbs_stockindepotd", "c_stockindnum", "c_recdat", "c_qty",
        "h.c_recmrk", "''", (s, e1, e2) -> "B".equals(e1) ? ("6".equals(s) ? PURCH_RET : -1)
            : ("2".equals(s) ? PURCH_IN : -1)),
    // stock-in (InstockBean): type 'pr' is production, others purchase/other
    new Doc("tbs_stockinh", "tbs_stockind", "c_stockinnum", "c_recdat", "c_qty",
        "h.c_stockintype", "''", (s, e1, e2) -> !"2".equals(s) ? -1 : "pr".equals(e1) ? PROD_IN : PURCH_IN),
    // production stock-in (ManuIndepotBean): c_instocktype 'B' is material returned from production
    new Doc("tbs_manufactureindepoth", "tbs_manufactureindepotd", "c_manuindnum", "c_recdat", "c_qty",
        "h.c_instocktype", "''", (s, e1, e2) -> !"2".equals(s) ? -1 : "B".equals(e1) ? PROD_RET : PROD_IN),
    // outsourced-processing stock-in (OutProcInstockBean)
    new Doc("tbs_machindepoth", "tbs_machindepotd", "c_machindnum", "c_recdat", "c_qty",
        "''", "''", (s, e1, e2) -> "2".equals(s) ? MACH_IN : -1),
    // transfer in (CoordInstockBean)
    new Doc("tbs_cannibalizeindepoth", "tbs_cannibalizeindepotd", "c_canniindnum", "c_recdat", "c_qty",
        "''", "''", (s, e1, e2) -> "2".equals(s) ? TRANS_IN : -1),
    // transfer out (CoordOutstockBean): '2' posted, then '3'/'5' as the transfer-in receives it
    new Doc("tbs_cannibalizeoutdepoth", "tbs_cannibalizeoutdepotd", "c_cannioutdnum", "c_recdat", "c_qty",
        "''", "''", (s, e1, e2) -> "2".equals(s) || "3".equals(s) || "5".equals(s) ? TRANS_OUT : -1),
    // requisition / outsourced-processing issue (DrawOutstockBean): c_drawtype 'O' is processing
    new Doc("tbs_drawoutdepoth", "tbs_drawoutdepotd", "c_drawoutindnum", "c_recdat", "c_qty",
        "h.c_drawtype", "h.c_manuordnum", (s, e1, e2) -> !"2".equals(s) ? -1
            : "O".equals(e1) ? MACH_OUT : !"".equals(e2) ? PROD_DRAW : DRAW),
    // sales out (SelloutdepotBean): c_recmrk 'B' is a sales return
    new Doc("tbs_selloutdepoth", "tbs_selloutdepotd", "c_selloutdnum", "c_issdat", "c_qty",
        "h.c_recmrk", "''", (s, e1, e2) -> !"2".equals(s) ? -1 : "B".equals(e1) ? SALE_RET : SALE),
    // stock-out (StockOutBean): type 'SL' is a sale, others requisition/other
    new Doc("tbs_stockouth", "tbs_stockoutd", "c_stockoutnum", "c_issdat", "c_qty",
        "h.c_stockouttype", "''", (s, e1, e2) -> !"2".equals(s) ? -1 : "SL".equalsIgnoreCase(e1) ? SALE : DRAW),
    // stock-taking (StockInventoryBean): confirmed at '2', the counted quantity replaces the stock
    new Doc("tbs_stockinventoryh", "tbs_stockinventoryd", "c_inventorynum", "c_invdat", "c_fqty",
        "''", "''", (s, e1, e2) -> "2".equals(s) ? COUNT : -1),
  };

  /** One posted line. */
  static final class Event {
    String date;
    int src;
    BigDecimal qty, price, amt;

    BigDecimal amount() {
      if (amt != null) return amt;
      return price == null ? ZERO : qty.multiply(price);
    }
  }

  /** The balance before a period, the change per source within it and the balance at its end. */
  static final class Walk {
    BigDecimal openQ = ZERO, openA = ZERO, closeQ = ZERO, closeA = ZERO;
    BigDecimal[] q = new BigDecimal[SOURCES], a = new BigDecimal[SOURCES];

    Walk() {
      java.util.Arrays.fill(q, ZERO);
      java.util.Arrays.fill(a, ZERO);
    }

    /** Quantity and amount of the given sources, added up (sign as the stock moved). */
    BigDecimal[] sum(int... srcs) {
      BigDecimal sq = ZERO, sa = ZERO;
      for (int s : srcs) {
        sq = sq.add(q[s]);
        sa = sa.add(a[s]);
      }
      return new BigDecimal[] {sq, sa};
    }
  }

  static final String[] DAY_COLUMNS = {"rs_goonum", "rs_goonam", "rs_bdayqty", "rs_bdayprice",
      "rs_bdayamt", "rs_edayqty", "rs_edayprice", "rs_edayamt", "rs_bperiodqty", "rs_bperiodprice",
      "rs_bperiodamt", "rs_eperiodqty", "rs_eperiodprice", "rs_eperiodamt"};

  static final String[] MONTH_COLUMNS = {"rs_goonum", "rs_goonam", "rs_bperiodqty",
      "rs_bperiodprice", "rs_bperiodamt", "rs_bmonthinqty", "rs_bmonthinamt", "rs_bmonthoutqty",
      "rs_bmonthoutamt", "rs_bmonthprice", "rs_bmonthmachinqty", "rs_bmonthmachinamt",
      "rs_emonthinqty", "rs_emonthinamt", "rs_emonthoutqty", "rs_emonthoutamt", "rs_emonthprice",
      "rs_emonthmachoutqty", "rs_emonthmachoutamt", "rs_inventoryqty", "rs_inventoryprice",
      "rs_inventoryamt", "rs_eperiodqty", "rs_eperiodprice", "rs_eperiodamt", "rs_colour"};

  /**
   * Day report for one date: stock at the start of the day (before the date) and at its end, and
   * stock at the start of the date's month (before its first day) and at the end of its last day.
   */
  public static ResultSet getStockReportByDay(Connection conn, String date, String goonum,
      String goonam, String wahnum) throws SQLException {
    SimpleResultSet rs = newResult(DAY_COLUMNS);
    if (isColumnList(conn)) return rs;
    try {
      String d = Utils.emptyStrReturn10LengthTimestamp(date);
      LocalDate ld = LocalDate.parse(d);
      String mfrom = ld.withDayOfMonth(1).toString();
      String mto = ld.withDayOfMonth(ld.lengthOfMonth()).toString();
      Map<String, String[]> goods = goods(conn);
      for (Map.Entry<String, List<Event>> en : load(conn, mto, goonum, goonam, wahnum, goods).entrySet()) {
        Walk w = walk(en.getValue(), d, d);
        Walk m = walk(en.getValue(), mfrom, mto);
        String g = en.getKey().substring(0, en.getKey().indexOf('\u0000'));
        addRow(rs, new Object[] {g, goods.containsKey(g) ? goods.get(g)[0] : ""},
            new BigDecimal[] {w.openQ, price(w.openQ, w.openA), w.openA, w.closeQ,
                price(w.closeQ, w.closeA), w.closeA, m.openQ, price(m.openQ, m.openA), m.openA,
                m.closeQ, price(m.closeQ, m.closeA), m.closeA}, null);
      }
      return rs;
    } catch (Exception ex) {
      throw fail("getStockReportByDay", ex);
    }
  }

  /**
   * Month report for bdate..edate: opening stock before bdate; all stock-in (bmonthin) and all
   * stock-out (bmonthout) in the period, of which outsourced-processing stock-in (bmonthmachin) and
   * issue for outsourced processing (emonthmachout); all stock-in and stock-out up to edate
   * (emonthin, emonthout); stock-taking gains (+) and losses (-) in the period (inventory); closing
   * stock at edate = opening + bmonthin - bmonthout + inventory. Prices are amount / quantity:
   * bmonthprice and emonthprice of the stock-in.
   */
  public static ResultSet getStockReportByMonth(Connection conn, String bdate, String edate,
      String goonum, String goonam, String wahnum) throws SQLException {
    SimpleResultSet rs = newResult(MONTH_COLUMNS);
    if (isColumnList(conn)) return rs;
    try {
      String from = Utils.emptyStrReturn10LengthTimestamp(bdate);
      String to = Utils.emptyStrReturn10LengthTimestamp(edate);
      Map<String, String[]> goods = goods(conn);
      for (Map.Entry<String, List<Event>> en : load(conn, to, goonum, goonam, wahnum, goods).entrySet()) {
        Walk w = walk(en.getValue(), from, to);
        Walk all = walk(en.getValue(), "", to);
        addMonthRow(rs, en.getKey(), goods, w, w.sum(INS), neg(w.sum(OUTS)), w.sum(MACH_IN),
            all.sum(INS), neg(all.sum(OUTS)), neg(w.sum(MACH_OUT)), w.sum(COUNT));
      }
      return rs;
    } catch (Exception ex) {
      throw fail("getStockReportByMonth", ex);
    }
  }

  /**
   * Month detail report for bdate..edate, the movements by kind: opening before bdate; purchase
   * and other stock-in less purchase returns (bmonthin); sales (bmonthout); production and
   * outsourced-processing stock-in (bmonthmachin); sales returns (emonthin); requisitions and other
   * stock-out (emonthout); issue for production and outsourced processing less material returned
   * from production (emonthmachout); transfers in less out plus stock-taking gains and losses
   * (inventory); closing at edate = opening + bmonthin + bmonthmachin + emonthin - bmonthout -
   * emonthout - emonthmachout + inventory.
   */
  public static ResultSet getStockDisReportByMonth(Connection conn, String bdate, String edate,
      String goonum, String goonam, String wahnum) throws SQLException {
    SimpleResultSet rs = newResult(MONTH_COLUMNS);
    if (isColumnList(conn)) return rs;
    try {
      String from = Utils.emptyStrReturn10LengthTimestamp(bdate);
      String to = Utils.emptyStrReturn10LengthTimestamp(edate);
      Map<String, String[]> goods = goods(conn);
      for (Map.Entry<String, List<Event>> en : load(conn, to, goonum, goonam, wahnum, goods).entrySet()) {
        Walk w = walk(en.getValue(), from, to);
        addMonthRow(rs, en.getKey(), goods, w, w.sum(PURCH_IN, PURCH_RET), neg(w.sum(SALE)),
            w.sum(PROD_IN, MACH_IN), w.sum(SALE_RET), neg(w.sum(DRAW)),
            neg(w.sum(PROD_DRAW, MACH_OUT, PROD_RET)), w.sum(TRANS_IN, TRANS_OUT, COUNT));
      }
      return rs;
    } catch (Exception ex) {
      throw fail("getStockDisReportByMonth", ex);
    }
  }

  static void addMonthRow(SimpleResultSet rs, String key, Map<String, String[]> goods, Walk w,
      BigDecimal[] bin, BigDecimal[] bout, BigDecimal[] bmach, BigDecimal[] ein, BigDecimal[] eout,
      BigDecimal[] emach, BigDecimal[] inv) {
    String g = key.substring(0, key.indexOf('\u0000'));
    String[] gd = goods.containsKey(g) ? goods.get(g) : new String[] {"", ""};
    addRow(rs, new Object[] {g, gd[0]}, new BigDecimal[] {w.openQ, price(w.openQ, w.openA), w.openA,
        bin[0], bin[1], bout[0], bout[1], price(bin[0], bin[1]), bmach[0], bmach[1], ein[0], ein[1],
        eout[0], eout[1], price(ein[0], ein[1]), emach[0], emach[1], inv[0], price(inv[0], inv[1]),
        inv[1], w.closeQ, price(w.closeQ, w.closeA), w.closeA}, gd[1]);
  }

  /** Adds one row unless every figure is zero. */
  static void addRow(SimpleResultSet rs, Object[] head, BigDecimal[] figures, String colour) {
    boolean any = false;
    for (BigDecimal f : figures) any |= f.signum() != 0;
    if (!any) return;
    List<Object> row = new ArrayList<>(java.util.Arrays.asList(head));
    for (BigDecimal f : figures) row.add(f.setScale(4, RoundingMode.HALF_UP));
    if (colour != null) row.add(colour);
    rs.addRow(row.toArray());
  }

  static SimpleResultSet newResult(String[] columns) {
    SimpleResultSet rs = new SimpleResultSet();
    for (String c : columns) {
      if (c.equals("rs_goonum") || c.equals("rs_goonam") || c.equals("rs_colour")) {
        rs.addColumn(c, Types.VARCHAR, 200, 0);
      } else {
        rs.addColumn(c, Types.DECIMAL, 18, 4);
      }
    }
    return rs;
  }

  /** H2 calls a ResultSet alias also while preparing the statement, to learn its columns. */
  static boolean isColumnList(Connection conn) throws SQLException {
    return "jdbc:columnlist:connection".equals(conn.getMetaData().getURL());
  }

  /** The walk of one goods in one warehouse over the period from..to (yyyy-MM-dd, inclusive). */
  static Walk walk(List<Event> events, String from, String to) {
    Walk w = new Walk();
    BigDecimal balQ = ZERO, balA = ZERO;
    for (Event e : events) {
      String day = Utils.emptyStrReturn10LengthTimestamp(e.date);
      if (day.compareTo(to) > 0) break;
      BigDecimal dq, da;
      if (e.src == COUNT) {
        dq = e.qty.subtract(balQ);
        da = e.qty.multiply(e.price != null ? e.price : price(balQ, balA)).subtract(balA);
      } else if (isIn(e.src)) {
        dq = e.qty;
        da = e.amount();
      } else {
        dq = e.qty.negate();
        da = (balQ.signum() > 0 ? e.qty.multiply(balA).divide(balQ, 4, RoundingMode.HALF_UP)
            : e.amount()).negate();
      }
      if (day.compareTo(from) < 0) {
        w.openQ = w.openQ.add(dq);
        w.openA = w.openA.add(da);
      } else {
        w.q[e.src] = w.q[e.src].add(dq);
        w.a[e.src] = w.a[e.src].add(da);
      }
      balQ = balQ.add(dq);
      balA = balA.add(da);
    }
    w.closeQ = balQ;
    w.closeA = balA;
    return w;
  }

  static boolean isIn(int src) {
    for (int s : INS) if (s == src) return true;
    return false;
  }

  /**
   * The posted lines dated up to the given day, by goods and warehouse (key goonum + '\0' +
   * wahnum, so the map is ordered by goods then warehouse), each list in date order (a stock-taking
   * after the other lines of the same date).
   */
  static Map<String, List<Event>> load(Connection conn, String to, String goonum, String goonam,
      String wahnum, Map<String, String[]> goods) throws SQLException {
    String g = filter(goonum), n = filter(goonam).toLowerCase(), w = filter(wahnum);
    Map<String, List<Event>> map = new TreeMap<>();
    for (Doc doc : DOCS) {
      String sql = "select d.c_goonum, h.c_wahnum, isnull(substring(h." + doc.date + ",1,10),''), isnull(h.c_status,''), "
          + "isnull(" + doc.e1 + ",''), isnull(" + doc.e2 + ",''), d." + doc.qty + ", d.c_price, d.c_amt "
          + "from DBA." + doc.h + " h, DBA." + doc.d + " d where d." + doc.key + " = h." + doc.key
          + " and isnull(substring(h." + doc.date + ",1,10),'') <= ?"
          + " and (? = '' or d.c_goonum = ?) and (? = '' or h.c_wahnum = ?)";
      try (PreparedStatement ps = conn.prepareStatement(sql)) {
        ps.setString(1, to);
        ps.setString(2, g);
        ps.setString(3, g);
        ps.setString(4, w);
        ps.setString(5, w);
        try (ResultSet r = ps.executeQuery()) {
          while (r.next()) {
            int src = doc.c.source(r.getString(4).trim(), r.getString(5).trim(), r.getString(6).trim());
            String goo = Utils.nullToSpace(r.getString(1)), wah = Utils.nullToSpace(r.getString(2));
            BigDecimal qty = number(r.getString(7));
            // the beans post nothing for a line without warehouse or goods
            if (src < 0 || goo.equals("") || wah.equals("")) continue;
            String name = goods.containsKey(goo) ? goods.get(goo)[0] : "";
            if (!n.equals("") && !name.toLowerCase().contains(n)) continue;
            Event e = new Event();
            e.date = r.getString(3).trim();
            e.src = src;
            e.qty = qty == null ? ZERO : qty;
            e.price = number(r.getString(8));
            e.amt = number(r.getString(9));
            map.computeIfAbsent(goo + '\u0000' + wah, k -> new ArrayList<>()).add(e);
          }
        }
      }
    }
    for (List<Event> events : map.values()) {
      events.sort((a, b) -> {
        int c = a.date.compareTo(b.date);
        return c != 0 ? c : Boolean.compare(a.src == COUNT, b.src == COUNT);
      });
    }
    return map;
  }

  /** Goods number -> {name, colour} from tba_goocod. */
  static Map<String, String[]> goods(Connection conn) throws SQLException {
    Map<String, String[]> map = new HashMap<>();
    try (PreparedStatement ps = conn.prepareStatement(
        "select c_goonum, c_goonam, c_color from DBA.tba_goocod");
        ResultSet r = ps.executeQuery()) {
      while (r.next()) {
        map.putIfAbsent(Utils.nullToSpace(r.getString(1)),
            new String[] {Utils.nullToSpace(r.getString(2)), Utils.nullToSpace(r.getString(3))});
      }
    }
    return map;
  }

  /** A filter as the callers pass it: trimmed and SQL-quoted (pasteStr), here used as a value. */
  static String filter(String s) {
    return Utils.nullToSpace(s).replace("''", "'");
  }

  /** A number, or null where the column is empty or not a number. */
  static BigDecimal number(String s) {
    s = Utils.nullToSpace(s);
    if (s.equals("")) return null;
    try {
      return new BigDecimal(s);
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  static BigDecimal price(BigDecimal qty, BigDecimal amt) {
    return qty.signum() == 0 ? ZERO : amt.divide(qty, 4, RoundingMode.HALF_UP);
  }

  static BigDecimal[] neg(BigDecimal[] v) {
    return new BigDecimal[] {v[0].negate(), v[1].negate()};
  }

  static SQLException fail(String method, Exception ex) {
    log.writeLog("ERROR", "", "", "StockReportProcedures", method,
        "StockReportProcedures--->" + method + "():异常--->" + ex.getMessage());
    return ex instanceof SQLException ? (SQLException) ex : new SQLException(ex.getMessage(), ex);
  }
}
