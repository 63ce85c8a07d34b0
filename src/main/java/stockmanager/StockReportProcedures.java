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
import java.util.Arrays;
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
 * The figures come from the posted stock documents, each taken as its bean posts it. For each goods
 * and warehouse the posted lines are walked in date order, keeping a running balance: a line that
 * adds to stock adds its document amount (c_amt, else qty * c_price), a sales return of the return
 * page (c_recmrk 'OB') comes back at the running average price (amount / quantity); a line that
 * takes from stock takes its quantity at the running average price, as the ledger does; a confirmed
 * stock-taking sets the balance to the counted quantity (c_fqty) at the counted price (c_price, else
 * the running average). Quantities are the main quantity c_qty (c_otherqty for a sales-out made from
 * a shipment or a delivery); the defective/allocated quantity c_disqty is not counted. Dates are
 * compared on their first 10 characters (yyyy-MM-dd). One row per goods and warehouse, ordered by
 * goods number and warehouse; rows whose figures are all zero are left out.
 */
public class StockReportProcedures {

	static Logger log = new Logger();

	/** What a posted document line is. */
	static final int PURCH_IN = 0, PURCH_RET = 1, PROD_IN = 2, MACH_IN = 3, PROD_RET = 4, SALE = 5,
			SALE_RET = 6, DRAW = 7, PROD_DRAW = 8, MACH_OUT = 9, TRANS_IN = 10, TRANS_OUT = 11, COUNT = 12,
			SALE_RET_OB = 13;
	static final int KINDS = 14;
	/** The kinds that add to stock; the others except COUNT take from it. */
	static final int[] INS = {PURCH_IN, PROD_IN, MACH_IN, PROD_RET, SALE_RET, SALE_RET_OB, TRANS_IN};
	static final int[] OUTS = {PURCH_RET, SALE, DRAW, PROD_DRAW, MACH_OUT, TRANS_OUT};

	static final BigDecimal ZERO = BigDecimal.ZERO;

	/** A document that posts to stock: its tables, their key, its date, the quantity posted and two header columns. */
	static final class Doc {
		final String headTable, detailTable, keyColumn, dateColumn, qtyColumn, typeColumn, subtypeColumn;

		Doc(String headTable, String detailTable, String keyColumn, String dateColumn, String qtyColumn,
				String typeColumn, String subtypeColumn) {
			this.headTable = headTable;
			this.detailTable = detailTable;
			this.keyColumn = keyColumn;
			this.dateColumn = dateColumn;
			this.qtyColumn = qtyColumn;
			this.typeColumn = typeColumn;
			this.subtypeColumn = subtypeColumn;
		}
	}

	static final Doc[] DOCS = {
		new Doc("tbs_stockindepoth", "tbs_stockindepotd", "c_stockindnum", "h.c_recdat", "d.c_qty", "h.c_recmrk", "''"),
		new Doc("tbs_stockinh", "tbs_stockind", "c_stockinnum", "h.c_recdat", "d.c_qty", "h.c_stockintype", "''"),
		new Doc("tbs_manufactureindepoth", "tbs_manufactureindepotd", "c_manuindnum", "h.c_recdat", "d.c_qty", "h.c_instocktype", "''"),
		new Doc("tbs_machindepoth", "tbs_machindepotd", "c_machindnum", "h.c_recdat", "d.c_qty", "''", "''"),
		new Doc("tbs_cannibalizeindepoth", "tbs_cannibalizeindepotd", "c_canniindnum", "h.c_recdat", "d.c_qty", "''", "''"),
		new Doc("tbs_cannibalizeoutdepoth", "tbs_cannibalizeoutdepotd", "c_cannioutdnum", "h.c_recdat", "d.c_qty", "''", "''"),
		new Doc("tbs_drawoutdepoth", "tbs_drawoutdepotd", "c_drawoutindnum", "h.c_recdat", "d.c_qty", "h.c_drawtype", "h.c_manuordnum"),
		// a sales-out made from a shipment or a delivery (c_billtype 'C'/'I') has no c_issdat, and
		// SelloutdepotBean.updStockqty posts its c_otherqty
		new Doc("tbs_selloutdepoth", "tbs_selloutdepotd", "c_selloutdnum", "isnull(h.c_issdat,h.c_operatdate)",
				"case when h.c_billtype in ('C','I') then d.c_otherqty else d.c_qty end", "h.c_recmrk", "h.c_billtype"),
		new Doc("tbs_stockouth", "tbs_stockoutd", "c_stockoutnum", "h.c_issdat", "d.c_qty", "h.c_stockouttype", "''"),
		new Doc("tbs_stockinventoryh", "tbs_stockinventoryd", "c_inventorynum", "h.c_invdat", "d.c_fqty", "''", "''"),
	};

	/**
	 * What the lines of a document are, from its header's status and two header columns (type,
	 * subtype); -1 while the bean has not posted the document to stock.
	 */
	static int kindOf(String headTable, String status, String type, String subtype) {
		if (headTable.equals("tbs_stockindepoth")) {
			// purchase stock-in (StockindepotBean): posted at '2'; a purchase return (c_recmrk 'B') at '6'
			if (type.equals("B")) return status.equals("6") ? PURCH_RET : -1;
			return status.equals("2") ? PURCH_IN : -1;
		} else if (headTable.equals("tbs_cannibalizeoutdepoth")) {
			// transfer out (CoordOutstockBean): '2' posted, then '3'/'5' as the transfer-in receives it
			return status.equals("2") || status.equals("3") || status.equals("5") ? TRANS_OUT : -1;
		} else if (headTable.equals("tbs_selloutdepoth") && (subtype.equals("C") || subtype.equals("I"))) {
			// sales-out made from a shipment or a delivery (doSaveByDoAdd): updStockqty posts it once approved at '3' (doPass)
			return status.equals("3") ? SALE : -1;
		} else if (headTable.equals("tbs_selloutdepoth") && type.equals("OB")) {
			// sales return (addOneSelloutdepot, c_recmrk 'OB'): posted at '2', still so when set to '3'
			return status.equals("2") || status.equals("3") ? SALE_RET_OB : -1;
		} else if (!status.equals("2")) {
			// the other documents are posted at '2'
			return -1;
		} else if (headTable.equals("tbs_stockinh")) {
			// stock-in (InstockBean): type 'pr' is production, others purchase/other
			return type.equals("pr") ? PROD_IN : PURCH_IN;
		} else if (headTable.equals("tbs_manufactureindepoth")) {
			// production stock-in (ManuIndepotBean): c_instocktype 'B' is material returned from production
			return type.equals("B") ? PROD_RET : PROD_IN;
		} else if (headTable.equals("tbs_machindepoth")) {
			// outsourced-processing stock-in (OutProcInstockBean)
			return MACH_IN;
		} else if (headTable.equals("tbs_cannibalizeindepoth")) {
			// transfer in (CoordInstockBean)
			return TRANS_IN;
		} else if (headTable.equals("tbs_drawoutdepoth")) {
			// requisition (DrawOutstockBean): c_drawtype 'O' is an outsourced-processing issue, one with c_manuordnum a production issue
			if (type.equals("O")) return MACH_OUT;
			return subtype.equals("") ? DRAW : PROD_DRAW;
		} else if (headTable.equals("tbs_selloutdepoth")) {
			// sales-out (SelloutdepotBean): c_recmrk 'B' is a sales return
			return type.equals("B") ? SALE_RET : SALE;
		} else if (headTable.equals("tbs_stockouth")) {
			// stock-out (StockOutBean): type 'SL' is a sale, others requisition/other
			return type.equalsIgnoreCase("SL") ? SALE : DRAW;
		} else {
			// stock-taking (StockInventoryBean): the counted quantity replaces the stock
			return COUNT;
		}
	}

	/** One posted line. */
	static final class Line {
		String date;
		int kind;
		BigDecimal qty, price, amt;

		BigDecimal amount() {
			if (amt != null) return amt;
			return price == null ? ZERO : qty.multiply(price);
		}
	}

	/** The balance before a period, the change per kind within it and the balance at its end. */
	static final class Walk {
		BigDecimal openQty = ZERO, openAmt = ZERO, closeQty = ZERO, closeAmt = ZERO;
		BigDecimal[] qty = new BigDecimal[KINDS], amt = new BigDecimal[KINDS];

		Walk() {
			Arrays.fill(qty, ZERO);
			Arrays.fill(amt, ZERO);
		}

		/** Quantity and amount of the given kinds, added up (sign as the stock moved). */
		BigDecimal[] sum(int... kinds) {
			BigDecimal sumQty = ZERO, sumAmt = ZERO;
			for (int kind : kinds) {
				sumQty = sumQty.add(qty[kind]);
				sumAmt = sumAmt.add(amt[kind]);
			}
			return new BigDecimal[] {sumQty, sumAmt};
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
		SimpleResultSet report = newResult(DAY_COLUMNS);
		if (isColumnList(conn)) return report;
		try {
			String day = Utils.emptyStrReturn10LengthTimestamp(date);
			LocalDate localDate = LocalDate.parse(day);
			String monthFrom = localDate.withDayOfMonth(1).toString();
			String monthTo = localDate.withDayOfMonth(localDate.lengthOfMonth()).toString();
			Map<String, String[]> goods = goods(conn);
			for (Map.Entry<String, List<Line>> entry : load(conn, monthTo, goonum, goonam, wahnum, goods).entrySet()) {
				Walk dayWalk = walk(entry.getValue(), day, day);
				Walk monthWalk = walk(entry.getValue(), monthFrom, monthTo);
				String lineGoonum = entry.getKey().substring(0, entry.getKey().indexOf('\u0000'));
				addRow(report, lineGoonum, goods.containsKey(lineGoonum) ? goods.get(lineGoonum)[0] : "",
						new BigDecimal[] {dayWalk.openQty, price(dayWalk.openQty, dayWalk.openAmt), dayWalk.openAmt,
						dayWalk.closeQty, price(dayWalk.closeQty, dayWalk.closeAmt), dayWalk.closeAmt,
						monthWalk.openQty, price(monthWalk.openQty, monthWalk.openAmt), monthWalk.openAmt,
						monthWalk.closeQty, price(monthWalk.closeQty, monthWalk.closeAmt), monthWalk.closeAmt}, null);
			}
			return report;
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
		SimpleResultSet report = newResult(MONTH_COLUMNS);
		if (isColumnList(conn)) return report;
		try {
			String from = Utils.emptyStrReturn10LengthTimestamp(bdate);
			String to = Utils.emptyStrReturn10LengthTimestamp(edate);
			Map<String, String[]> goods = goods(conn);
			for (Map.Entry<String, List<Line>> entry : load(conn, to, goonum, goonam, wahnum, goods).entrySet()) {
				Walk walk = walk(entry.getValue(), from, to);
				Walk all = walk(entry.getValue(), "", to);
				addMonthRow(report, entry.getKey(), goods, walk, walk.sum(INS), neg(walk.sum(OUTS)), walk.sum(MACH_IN),
						all.sum(INS), neg(all.sum(OUTS)), neg(walk.sum(MACH_OUT)), walk.sum(COUNT));
			}
			return report;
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
		SimpleResultSet report = newResult(MONTH_COLUMNS);
		if (isColumnList(conn)) return report;
		try {
			String from = Utils.emptyStrReturn10LengthTimestamp(bdate);
			String to = Utils.emptyStrReturn10LengthTimestamp(edate);
			Map<String, String[]> goods = goods(conn);
			for (Map.Entry<String, List<Line>> entry : load(conn, to, goonum, goonam, wahnum, goods).entrySet()) {
				Walk walk = walk(entry.getValue(), from, to);
				addMonthRow(report, entry.getKey(), goods, walk, walk.sum(PURCH_IN, PURCH_RET), neg(walk.sum(SALE)),
						walk.sum(PROD_IN, MACH_IN), walk.sum(SALE_RET, SALE_RET_OB), neg(walk.sum(DRAW)),
						neg(walk.sum(PROD_DRAW, MACH_OUT, PROD_RET)), walk.sum(TRANS_IN, TRANS_OUT, COUNT));
			}
			return report;
		} catch (Exception ex) {
			throw fail("getStockDisReportByMonth", ex);
		}
	}

	static void addMonthRow(SimpleResultSet report, String key, Map<String, String[]> goods, Walk walk,
			BigDecimal[] bmonthin, BigDecimal[] bmonthout, BigDecimal[] bmonthmachin, BigDecimal[] emonthin,
			BigDecimal[] emonthout, BigDecimal[] emonthmachout, BigDecimal[] inventory) {
		String goonum = key.substring(0, key.indexOf('\u0000'));
		String[] goonamAndColour = goods.containsKey(goonum) ? goods.get(goonum) : new String[] {"", ""};
		addRow(report, goonum, goonamAndColour[0], new BigDecimal[] {walk.openQty, price(walk.openQty, walk.openAmt),
				walk.openAmt, bmonthin[0], bmonthin[1], bmonthout[0], bmonthout[1], price(bmonthin[0], bmonthin[1]),
				bmonthmachin[0], bmonthmachin[1], emonthin[0], emonthin[1], emonthout[0], emonthout[1],
				price(emonthin[0], emonthin[1]), emonthmachout[0], emonthmachout[1], inventory[0],
				price(inventory[0], inventory[1]), inventory[1], walk.closeQty, price(walk.closeQty, walk.closeAmt),
				walk.closeAmt}, goonamAndColour[1]);
	}

	/** Adds one row unless every figure is zero. */
	static void addRow(SimpleResultSet report, String goonum, String goonam, BigDecimal[] figures, String colour) {
		boolean any = false;
		for (BigDecimal figure : figures) any |= figure.signum() != 0;
		if (!any) return;
		List<Object> row = new ArrayList<>(Arrays.asList(goonum, goonam));
		for (BigDecimal figure : figures) row.add(figure.setScale(4, RoundingMode.HALF_UP));
		if (colour != null) row.add(colour);
		report.addRow(row.toArray());
	}

	static SimpleResultSet newResult(String[] columns) {
		SimpleResultSet report = new SimpleResultSet();
		for (String column : columns) {
			if (column.equals("rs_goonum") || column.equals("rs_goonam") || column.equals("rs_colour")) {
				report.addColumn(column, Types.VARCHAR, 200, 0);
			} else {
				report.addColumn(column, Types.DECIMAL, 18, 4);
			}
		}
		return report;
	}

	/** H2 calls a ResultSet alias also while preparing the statement, to learn its columns. */
	static boolean isColumnList(Connection conn) throws SQLException {
		return "jdbc:columnlist:connection".equals(conn.getMetaData().getURL());
	}

	/** The walk of one goods in one warehouse over the period from..to (yyyy-MM-dd, inclusive). */
	static Walk walk(List<Line> lines, String from, String to) {
		Walk walk = new Walk();
		BigDecimal balQty = ZERO, balAmt = ZERO;
		for (Line line : lines) {
			String day = Utils.emptyStrReturn10LengthTimestamp(line.date);
			if (day.compareTo(to) > 0) break;
			BigDecimal qty, amt;
			if (line.kind == COUNT) {
				qty = line.qty.subtract(balQty);
				amt = line.qty.multiply(line.price != null ? line.price : price(balQty, balAmt)).subtract(balAmt);
			} else if (line.kind == SALE_RET_OB) {
				// comes back at the stock's price (StockManagerBean.updOneStock, branch "OB")
				qty = line.qty;
				amt = atAverage(line, balQty, balAmt);
			} else if (isIn(line.kind)) {
				qty = line.qty;
				amt = line.amount();
			} else {
				qty = line.qty.negate();
				amt = atAverage(line, balQty, balAmt).negate();
			}
			if (day.compareTo(from) < 0) {
				walk.openQty = walk.openQty.add(qty);
				walk.openAmt = walk.openAmt.add(amt);
			} else {
				walk.qty[line.kind] = walk.qty[line.kind].add(qty);
				walk.amt[line.kind] = walk.amt[line.kind].add(amt);
			}
			balQty = balQty.add(qty);
			balAmt = balAmt.add(amt);
		}
		walk.closeQty = balQty;
		walk.closeAmt = balAmt;
		return walk;
	}

	/** The line's quantity at the running average price; its own amount while there is no stock. */
	static BigDecimal atAverage(Line line, BigDecimal balQty, BigDecimal balAmt) {
		return balQty.signum() > 0 ? line.qty.multiply(balAmt).divide(balQty, 4, RoundingMode.HALF_UP) : line.amount();
	}

	static boolean isIn(int kind) {
		for (int in : INS) if (in == kind) return true;
		return false;
	}

	/**
	 * The posted lines dated up to the given day, by goods and warehouse (key goonum + '\0' +
	 * wahnum, so the map is ordered by goods then warehouse), each list in date order (a stock-taking
	 * after the other lines of the same date).
	 */
	static Map<String, List<Line>> load(Connection conn, String to, String goonum, String goonam,
			String wahnum, Map<String, String[]> goods) throws SQLException {
		goonum = filter(goonum);
		goonam = filter(goonam).toLowerCase();
		wahnum = filter(wahnum);
		Map<String, List<Line>> map = new TreeMap<>();
		for (Doc doc : DOCS) {
			String strSql = "select d.c_goonum, h.c_wahnum, isnull(substring(" + doc.dateColumn + ",1,10),''), isnull(h.c_status,''), "
					+ "isnull(" + doc.typeColumn + ",''), isnull(" + doc.subtypeColumn + ",''), " + doc.qtyColumn + ", d.c_price, d.c_amt "
					+ "from DBA." + doc.headTable + " h, DBA." + doc.detailTable + " d where d." + doc.keyColumn + " = h." + doc.keyColumn
					+ " and isnull(substring(" + doc.dateColumn + ",1,10),'') <= ?"
					+ " and (? = '' or d.c_goonum = ?) and (? = '' or h.c_wahnum = ?)";
			try (PreparedStatement ps = conn.prepareStatement(strSql)) {
				ps.setString(1, to);
				ps.setString(2, goonum);
				ps.setString(3, goonum);
				ps.setString(4, wahnum);
				ps.setString(5, wahnum);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						int kind = kindOf(doc.headTable, rs.getString(4).trim(), rs.getString(5).trim(), rs.getString(6).trim());
						String lineGoonum = Utils.nullToSpace(rs.getString(1)), lineWahnum = Utils.nullToSpace(rs.getString(2));
						BigDecimal qty = number(rs.getString(7));
						// the beans post nothing for a line without warehouse or goods
						if (kind < 0 || lineGoonum.equals("") || lineWahnum.equals("")) continue;
						String lineGoonam = goods.containsKey(lineGoonum) ? goods.get(lineGoonum)[0] : "";
						if (!goonam.equals("") && !lineGoonam.toLowerCase().contains(goonam)) continue;
						Line line = new Line();
						line.date = rs.getString(3).trim();
						line.kind = kind;
						line.qty = qty == null ? ZERO : qty;
						line.price = number(rs.getString(8));
						line.amt = number(rs.getString(9));
						map.computeIfAbsent(lineGoonum + '\u0000' + lineWahnum, k -> new ArrayList<>()).add(line);
					}
				}
			}
		}
		for (List<Line> lines : map.values()) {
			lines.sort((a, b) -> {
				int byDate = a.date.compareTo(b.date);
				return byDate != 0 ? byDate : Boolean.compare(a.kind == COUNT, b.kind == COUNT);
			});
		}
		return map;
	}

	/** Goods number -> {name, colour} from tba_goocod. */
	static Map<String, String[]> goods(Connection conn) throws SQLException {
		Map<String, String[]> map = new HashMap<>();
		try (PreparedStatement ps = conn.prepareStatement(
				"select c_goonum, c_goonam, c_color from DBA.tba_goocod");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				map.putIfAbsent(Utils.nullToSpace(rs.getString(1)),
						new String[] {Utils.nullToSpace(rs.getString(2)), Utils.nullToSpace(rs.getString(3))});
			}
		}
		return map;
	}

	/** A filter as the callers pass it: trimmed and SQL-quoted (pasteStr), here used as a value. */
	static String filter(String value) {
		return Utils.nullToSpace(value).replace("''", "'");
	}

	/** A number, or null where the column is empty or not a number. */
	static BigDecimal number(String value) {
		value = Utils.nullToSpace(value);
		if (value.equals("")) return null;
		try {
			return new BigDecimal(value);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	static BigDecimal price(BigDecimal qty, BigDecimal amt) {
		return qty.signum() == 0 ? ZERO : amt.divide(qty, 4, RoundingMode.HALF_UP);
	}

	static BigDecimal[] neg(BigDecimal[] figures) {
		return new BigDecimal[] {figures[0].negate(), figures[1].negate()};
	}

	static SQLException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "StockReportProcedures", method,
				"StockReportProcedures--->" + method + "():异常--->" + ex.getMessage());
		return ex instanceof SQLException ? (SQLException) ex : new SQLException(ex.getMessage(), ex);
	}
}
