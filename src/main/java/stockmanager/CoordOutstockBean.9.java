package stockmanager;

import com.gexin.rp.sdk.base.uitls.StringUtils;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.EJBException;

public class CoordOutstockBean {
	/**
	 * One logger is shared by all instances of this bean.
	 */
	static Logger log = new Logger();

	
	/**
	 * Returns c_dir for the warehouse code, or null when no row matches or the query fails; query
	 * errors are only printed, while a failure to disconnect is thrown as EJBException.
	 */
	public String findDir(String wahnum) {
		DBManipulation1 db = null;
		String sql = "";
		String returnwahnum = null;
		try {
			db = new DBManipulation1("usr");
			// quotes are doubled so the code cannot end the SQL literal
			sql = "select c_dir from tba_wahset where c_wahnum='"
					+ String.valueOf(wahnum).replace("'", "''") + "'";

			ResultSet result = db.execSQL(sql);
			if (result.next()) {
				returnwahnum = result.getString("c_dir");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If the DBManipulation1 constructor throws, db is still null here, and the
				// resulting NullPointerException is turned into an EJBException.
				db.disConnect();
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "CoordOutstockBean", "findDir",
						"CoordOutstockBean--->findDir():异常--->关闭连接失败");
				throw new EJBException(ex.getMessage());
			}
		}
		return returnwahnum;
	}
	/**
	 * Builds the grid XML listing in-stock goods of one warehouse; a null code is written as
	 * "null" in the setting item and matches no stock row.
	 */
	public StringBuffer getAllWarehouseInfo(String wahnum) {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		StringBuffer strXML = null;
		// The first placeholder feeds the warehouse-name subquery and the second filters stock
		// rows; both take the same code, and only rows with positive qualified quantity are
		// listed.
		sql = "select stk.c_seqno,stk.c_wahnum,(select ws.c_wahnam from tba_wahset as ws where ws.c_wahnum=? ) as c_wahnam,stk.c_goonum, cod.c_goonam,stk.c_standard,stk.c_unit,stk.c_qty,stk.c_disqty,stk.c_price,stk.c_amt,stk.c_invmax,stk.c_invmin,stk.c_remark from tbs_stock as stk  join tba_goocod cod on (stk.c_goonum=cod.c_goonum)where stk.c_wahnum=? and stk.c_qty>0";
		try {
			conn = manager.getConnection("usr");
			ps = conn.prepareStatement(sql);
			ps.setString(1, wahnum);
			ps.setString(2, wahnum);
			ResultSet rs = ps.executeQuery();
			String[] col_names = { "原始序号", "仓库代码", "仓库名称", "产品代码", "产品名称",
					"规格", "单位", "合格数量", "不合格数量", "单价", "金额",
					"库存上限", "库存下限", "备注" };
			String[] col_id = { "seqno", "wahnum", "wahnam", "goonum",
					"goonam", "standard", "unit", "qty", "disqty", "price",
					"amt", "invmax", "invmin", "remark" };
			// The XML is built only after the query succeeds, so on SQLException nothing is
			// returned and an EJBException is raised instead.
			strXML = new StringBuffer();
			strXML
					.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">仓库选择产品</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"wahnum\">"
					+ Utils.specialCharForXml(String.valueOf(wahnum)) + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");
			strXML
					.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML
					.append("<column type=\"ro\" id=\"seqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");

			// Index 0 (seqno) is skipped because its hidden column is written just above; the loop
			// emits the remaining thirteen headers in col_id order, which must match the cell
			// order in each row.
			for (int i = 1; i < col_names.length; i++) {
				// The warehouse code column is hidden because every row comes from the same
				// warehouse given in the setting item.
				if (i == 1)
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" hideFlag=\"true\" sort=\"str\" >"
									+ col_names[i] + "</column>");
				else if (i > 6 && i < 11)
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" sort=\"int\" width=\"70\">"
									+ col_names[i] + "</column>");
				else
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" sort=\"str\" width=\"70\">"
									+ col_names[i] + "</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			while (rs.next()) {
				// The row id is the current millisecond time followed by the goods code, e.g.
				// 1700000000000 plus "A01" gives "1700000000000A01"; a null c_goonum fails here
				// with a NullPointerException, which is not caught as an SQLException.
				strXML.append("<row id=\""
						+ Utils.ProcQuotForPage(new Date().getTime()+rs.getString("c_goonum").trim()) + "\">");
				
				// The first two cells fill the counter and checkbox columns; the checkbox starts
				// unchecked as 0.
				strXML.append("<cell></cell>");
                strXML.append("<cell>0</cell>");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_seqno"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_wahnum"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_wahnam"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_goonum"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_goonam"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_standard"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_unit"), "")
								.trim())) + "</cell> ");
				// A null quantity becomes "0", so the cell shows 0.0; a non-numeric value makes
				// BigDecimal throw NumberFormatException, which the SQLException handler does not
				// catch.
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_qty"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_disqty"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_price"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_amt"), "0"))).doubleValue()
						+ "</cell> ");
				// Stock limits are passed through as text, not parsed, so they keep whatever
				// format the database returns.
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_invmax"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_invmin"), "")
								.trim())) + "</cell> ");
				strXML.append("<cell>"
						+ Utils.specialCharForXml(Utils.ProcQuotForPage(Utils
								.nullToDefault(rs.getString("c_remark"), "")
								.trim())) + "</cell> ");
				strXML.append("</row>");

			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (SQLException ex) {
			// The full SQL is logged, but bound parameter values are not part of it.
			log.writeLog("ERROR", "", "", "CoordInstockBean",
					"getAllWarehouseInfo",
					"CoordInstockBean--->getAllWarehouseInfo():异常--->strSql="
							+ sql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// The statement is closed before its connection; the ResultSet is not closed
				// explicitly and is closed along with the statement.
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

			} catch (SQLException ex) {

				log
						.writeLog("ERROR", "", "", "CoordInstockBean",
								"getAllWarehouseInfo",
								"CoordOutstockBean--->getAllWarehouseInfo():异常--->关闭连接失败");
				// An exception thrown here replaces any exception already leaving the try block.
				throw new EJBException(ex.getMessage());
			}
		}

		return strXML;
	}
	/**
	 * Same grid as the single-code overload, read from the "wahnum" and "search" map keys, with
	 * optional filtering by goods name or code.
	 */
	public StringBuffer getAllWarehouseInfo(HashMap hm) {
		String search = (String) hm.get("search");
		String wahnum = (String) hm.get("wahnum");
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		StringBuffer strXML = null;
		String strWhere = "";
		// A null, empty or whitespace-only search adds no filter, so the placeholder count stays
		// at two.
		boolean hasSearch = StringUtils.isNotBlank(search);
		if (hasSearch) {
			// Both patterns get the same search text, so a row matches when either name or code
			// contains it.
			strWhere += " and (cod.c_goonam like ? or cod.c_goonum like ?)";
		}
		sql = " select stk.c_seqno,"+
		"stk.c_wahnum,"+
		"(select ws.c_wahnam from tba_wahset as ws where ws.c_wahnum=? ) as c_wahnam,"+
		" stk.c_goonum, "+
		"cod.c_goonam,"+
		"stk.c_standard,"+
		"stk.c_unit,"+
		"stk.c_qty, "+
		"stk.c_disqty,"+
		"stk.c_price,"+
		"stk.c_amt,"+
		"stk.c_invmax,"+
		"stk.c_invmin,"+
		"stk.c_remark "+
		" from tbs_stock as stk  "+
		"join tba_goocod cod on (stk.c_goonum = cod.c_goonum) "+
		" where stk.c_wahnum = ? and stk.c_qty > 0 " + strWhere;

		try {
			conn = manager.getConnection("usr");
			ps = conn.prepareStatement(sql);
			ps.setString(1, wahnum);
			ps.setString(2, wahnum);
			if (hasSearch) {
				// Parameters 3 and 4 exist only when the filter clause was appended; binding them
				// unconditionally would fail on the two-placeholder statement.
				ps.setString(3, "%" + search + "%");
				ps.setString(4, "%" + search + "%");
			}
			ResultSet rs = ps.executeQuery();
			String[] col_names = { "原始序号", "仓库代码", "仓库名称", "产品代码", "产品名称",
					"规格", "单位", "合格数量", "不合格数量", "单价", "金额",
					"库存上限", "库存下限", "备注" };
			String[] col_id = { "seqno", "wahnum", "wahnam", "goonum",
					"goonam", "standard", "unit", "qty", "disqty", "price",
					"amt", "invmax", "invmin", "remark" };
			strXML = new StringBuffer();
			strXML
					.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">仓库选择产品</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"wahnum\">"
					+ Utils.specialCharForXml(String.valueOf(wahnum)) + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");
			strXML
					.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML
					.append("<column type=\"ro\" id=\"seqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");

			for (int i = 1; i < col_names.length; i++) {
				if (i == 1)
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" hideFlag=\"true\" sort=\"str\" >"
									+ col_names[i] + "</column>");
				else if (i > 6 && i < 11)
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" sort=\"int\" width=\"70\">"
									+ col_names[i] + "</column>");
				else
					strXML
							.append("<column  id=\""
									+ col_id[i]
									+ "\" align=\"center\" type=\"ro\" sort=\"str\" width=\"100\">"
									+ col_names[i] + "</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			while (rs.next()) {
				// A goods code repeated in the result can still give distinct ids, because the
				// timestamp differs unless both rows are written in the same millisecond.
				strXML
						.append("<row id=\""
								+ Utils.ProcQuotForPage(new Date().getTime()+rs
										.getString("c_goonum").trim()) + "\">");
				strXML.append("<cell></cell>");
                strXML.append("<cell>0</cell>");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_seqno"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_wahnum"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_wahnam"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_goonum"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_goonam"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_standard"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_unit"), "")
												.trim())) + "</cell> ");
				// Numeric cells go through doubleValue, so a value such as 12.50 is shown as 12.5.
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_qty"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_disqty"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_price"), "0"))).doubleValue()
						+ "</cell> ");
				strXML.append("<cell>"
						+ (new BigDecimal(Utils.nullToDefault(rs
								.getString("c_amt"), "0"))).doubleValue()
						+ "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_invmax"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_invmin"), "")
												.trim())) + "</cell> ");
				strXML
						.append("<cell>"
								+ Utils.specialCharForXml(Utils
										.ProcQuotForPage(Utils.nullToDefault(rs
												.getString("c_remark"), "")
												.trim())) + "</cell> ");
				strXML.append("</row>");

			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (SQLException ex) {
			log.writeLog("ERROR", "", "", "CoordInstockBean",
					"getAllWarehouseInfo",
					"CoordInstockBean--->getAllWarehouseInfo():异常--->strSql="
							+ sql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();

			} catch (SQLException ex) {

				log
						.writeLog("ERROR", "", "", "CoordInstockBean",
								"getAllWarehouseInfo",
								"CoordOutstockBean--->getAllWarehouseInfo():异常--->关闭连接失败");
				throw new EJBException(ex.getMessage());
			}
		}

		return strXML;
	}

}
