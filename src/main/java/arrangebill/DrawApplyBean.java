package arrangebill;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.ejb.EJBException;

/** The material requisitions (DBA.tbs_drawapplyh) and the materials a plan or order needs. */
public class DrawApplyBean {

  static Logger log = new Logger();
  private String tenantID = "";

  public DrawApplyBean() {
  }

  public DrawApplyBean(String tenantID) {
    // A null tenant becomes "", which selects the pool's default database.
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * The materials an outsourcing order (DBA.tbs_machorderd) needs, from the bill of materials
   * (DBA.tbs_matmarset) of the goods on its lines, one element per material, the needs of all
   * lines summed: a line of qty goods needs qty * c_sonqty / c_faqty of each material. The only
   * caller passes billtype "M" and sumflag "S".
   *
   * @return DrawApplydBean elements; empty when nothing is needed
   */
  public Vector getProPlanToMatmarByManum(String manum, String billtype, String sumflag) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      // Materials keep the order they are first seen in, and bom orders its rows by line sequence,
      // then by material number.
      LinkedHashMap summed = new LinkedHashMap();
      for (Iterator it = bom(conn, "tbs_machorderd", "c_machordernum", manum).iterator(); it.hasNext();) {
        ArrayList row = (ArrayList) it.next();
        // Index 1 is the material number. The good of the line (index 0) plays no part in the sum.
        String goonum = (String) row.get(1);
        // Rows are keyed by material only. A later row of the same material adds only its
        // quantity, so name, standard, unit, price and remark come from the first row.
        DrawApplydBean d = (DrawApplydBean) summed.get(goonum);
        if (d != null) {
          // BigDecimal adds exactly, and stripTrailingZeros keeps the text plain: "0.5" plus "0.5"
          // gives "1", "2.5" plus "1.25" gives "3.75".
          d.needqty = new BigDecimal(d.needqty).add(new BigDecimal((String) row.get(6))).stripTrailingZeros().toPlainString();
          continue;
        }
        d = new DrawApplydBean();
        d.goonum = goonum;
        d.goonam = (String) row.get(2);
        d.standard = (String) row.get(3);
        d.unit = (String) row.get(4);
        d.needqty = (String) row.get(6);
        d.price = (String) row.get(7);
        d.remark = (String) row.get(8);
        summed.put(goonum, d);
      }
      return new Vector(summed.values());
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "DrawApplyBean", "getProPlanToMatmarByManum",
          "manum=" + manum + ": " + ex.getMessage());
      // The failure is logged and rethrown, so the caller never gets a partly summed Vector.
      throw new EJBException(ex.getMessage());
    } finally {
      // The connection is returned whether the query succeeds or throws.
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }

  /**
   * Sets the status (c_status of DBA.tbs_drawapplyh) of one requisition.
   *
   * @return true when the update ran (also when no requisition has that number), false when it
   *         failed
   */
  public boolean setDrawApplyStatus(String drawapplynum, String status) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      PreparedStatement ps = conn.prepareStatement("update DBA.tbs_drawapplyh set c_status=? where c_drawapplynum=?");
      try {
        // Null values become "" and padding is trimmed, so a padded number from a page still
        // matches.
        ps.setString(1, status == null ? "" : status.trim());
        ps.setString(2, drawapplynum == null ? "" : drawapplynum.trim());
        // The row count is not checked, which is why the method returns true even when nothing
        // matched.
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      return true;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "DrawApplyBean", "setDrawApplyStatus",
          "drawapplynum=" + drawapplynum + " status=" + status + ": " + ex.getMessage());
      return false;
    } finally {
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }

  /**
   * The bill of materials of a document's lines: one row per line and material, each an ArrayList
   * of Strings: good of the line, material number, material name, standard, unit, quantity for
   * one good, quantity for the line, unit price (reference purchase price), remark ("").
   * Quantities and price are plain decimal numbers, "0" when missing.
   *
   * @param table the lines table (schema DBA), with c_goonum, c_qty, c_seqno and the key column
   */
  static ArrayList bom(Connection conn, String table, String keyColumn, String num) throws SQLException {
    ArrayList rows = new ArrayList();
    // Only the number is a bound parameter. The table and key column are pasted into the SQL, and
    // the callers shown pass fixed names.
    PreparedStatement ps = conn.prepareStatement("select d.c_goonum,mt.c_songoonum,gd.c_goonam,gd.c_ex3,gd.c_basunt,"
        + "mt.c_sonqty,mt.c_faqty,d.c_qty,gd.c_refpurpri from DBA." + table + " as d"
        + " join DBA.tbs_matmarset as mt on mt.c_fagoonum=d.c_goonum"
        + " left join DBA.tba_goocod as gd on gd.c_goonum=mt.c_songoonum"
        + " where d." + keyColumn + "=? order by d.c_seqno,mt.c_songoonum");
    try {
      ps.setString(1, num == null ? "" : num.trim());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        BigDecimal sonqty = number(rs.getBigDecimal(6));
        BigDecimal faqty = number(rs.getBigDecimal(7));
        // A missing or non-positive c_faqty counts as 1, so the division never divides by zero.
        if (faqty.signum() <= 0) faqty = BigDecimal.ONE;
        // For example, c_sonqty 3 with c_faqty 2 gives 1.500000, which plain turns into "1.5".
        BigDecimal unitqty = sonqty.divide(faqty, 6, RoundingMode.HALF_UP);
        // The multiplication comes before the division, so there is only one rounding: 10 * 1 / 3
        // gives 3.333333, where 10 * (1/3) would give 3.333330.
        BigDecimal qty = number(rs.getBigDecimal(8)).multiply(sonqty).divide(faqty, 6, RoundingMode.HALF_UP);
        ArrayList row = new ArrayList();
        row.add(Utils.nullToSpace(rs.getString(1)));
        row.add(Utils.nullToSpace(rs.getString(2)));
        row.add(Utils.nullToSpace(rs.getString(3)));
        row.add(Utils.nullToSpace(rs.getString(4)));
        row.add(Utils.nullToSpace(rs.getString(5)));
        row.add(plain(unitqty));
        row.add(plain(qty));
        row.add(plain(number(rs.getBigDecimal(9))));
        row.add("");
        rows.add(row);
      }
      rs.close();
    } finally {
      ps.close();
    }
    return rows;
  }

  private static BigDecimal number(BigDecimal value) {
    return value == null ? BigDecimal.ZERO : value;
  }

  private static String plain(BigDecimal value) {
    // A zero is always "0", whatever its scale, so 0.000000 never shows up as such.
    return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
  }
}
