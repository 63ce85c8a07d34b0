package arrangebill;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.ejb.EJBException;

/** The outsourcing (machining) orders: DBA.tbs_machorderh with its lines DBA.tbs_machorderd. */
public class OutsideProcessBean {

  static Logger log = new Logger();
  private String tenantID = "";

  public OutsideProcessBean() {
  }

  public OutsideProcessBean(String tenantID) {
    // A null tenant becomes "", which selects the pool's default database.
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * The materials an outsourcing order sends out, from the bill of materials of its goods: one
   * ArrayList per order line and material: good of the line, material number, material name,
   * standard, unit, quantity for one good, quantity for the line, unit price, remark (""),
   * quantities and price as plain decimal numbers ("0" when missing). Empty when the order has no
   * such lines.
   */
  public Vector getMachBomByConum(String machordernum) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      // This is the same query as DrawApplyBean's, but the rows are not summed: there is one row
      // per order line and material.
      return new Vector(DrawApplyBean.bom(conn, "tbs_machorderd", "c_machordernum", machordernum));
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "OutsideProcessBean", "getMachBomByConum",
          "machordernum=" + machordernum + ": " + ex.getMessage());
      // The failure is logged and rethrown, so the caller sees it as an EJBException.
      throw new EJBException(ex.getMessage());
    } finally {
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }

  /** The header of one outsourcing order (processor and warehouse), or null when there is none. */
  public OutsideProcesshBean getOneOutProcTskh(String machordernum) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      // When no supplier row matches, the subquery yields NULL and the name becomes "". The order
      // is still returned.
      PreparedStatement ps = conn.prepareStatement("select mh.c_splnum,"
          + "(select sp.c_splnam from DBA.tba_splcod as sp where sp.c_splnum=mh.c_splnum),mh.c_wahnum"
          + " from DBA.tbs_machorderh as mh where mh.c_machordernum=?");
      try {
        ps.setString(1, machordernum == null ? "" : machordernum.trim());
        ResultSet rs = ps.executeQuery();
        OutsideProcesshBean h = null;
        // Only the first matching row is read.
        if (rs.next()) {
          h = new OutsideProcesshBean(Utils.nullToSpace(rs.getString(1)),
              Utils.nullToSpace(rs.getString(2)), Utils.nullToSpace(rs.getString(3)));
        }
        rs.close();
        // The statement is closed by the inner finally and the connection freed by the outer one,
        // even on this return.
        return h;
      } finally {
        ps.close();
      }
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "OutsideProcessBean", "getOneOutProcTskh",
          "machordernum=" + machordernum + ": " + ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }

  /**
   * Sets the status (c_status of DBA.tbs_machorderh) of one outsourcing order.
   *
   * @return true when the update ran (also when no order has that number), false when it failed
   */
  public boolean setOutProcTskStatus(String machordernum, String status) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      PreparedStatement ps = conn.prepareStatement("update DBA.tbs_machorderh set c_status=? where c_machordernum=?");
      try {
        ps.setString(1, status == null ? "" : status.trim());
        ps.setString(2, machordernum == null ? "" : machordernum.trim());
        // The row count is not checked, so the method returns true when no order matched.
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      return true;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "OutsideProcessBean", "setOutProcTskStatus",
          "machordernum=" + machordernum + " status=" + status + ": " + ex.getMessage());
      // A failure is reported as false, not thrown, so the caller decides what to do with it.
      return false;
    } finally {
      if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
    }
  }
}
