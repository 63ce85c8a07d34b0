package trade.baseinfo;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * The approval flows of the ERP's documents.
 *
 * A flow (c_flowcode, e.g. "stockbackflow", "concerecflow", "instockflow", "SaleOut") may have
 * several branches (c_flownum, "" when it has one); each branch has levels 1, 2, 3, ... held in
 * DBA.tbt_tradeflowsetting: the level's name, its approvers (user ids, comma separated), the SQL
 * condition that decides whether the level applies to a document (the caller replaces the
 * document number placeholder, e.g. v_selloutdnum, and runs it: a row means it applies; empty
 * means always) and the users who may start the branch (empty: everyone). Levels are numbered
 * without gaps, since the callers step from one level to the next by adding 1.
 *
 * Each step a document takes is a row of DBA.tbt_tradeflowmove: the level it waits at and the
 * users it waits for (c_pendingappman), which the approval lists of the beans search. Recording a
 * new step closes the document's earlier steps (c_flowflag '2', nobody pending), so a document
 * waits at one level at a time. The flow itself is registered in DBA.tbt_tradeflowreg, which the
 * approval lists join by c_flowcode.
 */
public class TradeflowregBean {

  /**
   * A single logger shared by every instance. Each entry carries the instance's tenant id.
   */
  static Logger log = new Logger();
  private String tenantID = "";

  public TradeflowregBean() {
  }

  public TradeflowregBean(String tenantID) {
    // A null tenant becomes "" and surrounding blanks are dropped. Every connection and log call
    // of this instance uses this value.
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /** getTradeappterm(flowcode, tacheseqno, "") for flows without branches. */
  public Vector getTradeappterm(String flowcode, String tacheseqno) {
    return getTradeappterm(flowcode, tacheseqno, "");
  }

  /**
   * The condition of one level of a flow branch (flownum "" means the flow's first branch).
   *
   * @return null when the branch has no such level; [condition] when it is the last level;
   *         [condition, next level number] when a later level follows. A level below the first
   *         one (such as "0") stands for the submission: ["", first level number] while the
   *         branch has any level. The condition is "" when the level always applies.
   */
  public Vector getTradeappterm(String flowcode, String tacheseqno, String flownum) {
    Connection conn = null;
    try {
      // The level is parsed before a connection is taken. A null, blank or non-numeric level
      // throws here and is rethrown as EJBException, and free() then has no connection to return.
      int level = Integer.parseInt(tacheseqno == null ? "" : tacheseqno.trim());
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      String num = branch(conn, flowcode, flownum);
      String appterm = null;
      Integer next = null;
      Integer first = null;
      // Ascending level order lets one pass find the lowest level and the first level above the
      // one asked for. With levels 1, 2, 3: level 2 gives [cond2, "3"], 3 gives [cond3], 0 gives
      // ["", "1"] and 5 gives null.
      PreparedStatement ps = conn.prepareStatement("select c_tacheseqno,c_appterm from DBA.tbt_tradeflowsetting"
          + " where c_flowcode=? and isnull(c_flownum,'')=? order by c_tacheseqno");
      try {
        ps.setString(1, Utils.nullToSpace(flowcode));
        ps.setString(2, num);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          int seq = rs.getInt(1);
          if (first == null) first = Integer.valueOf(seq);
          if (seq == level) appterm = Utils.nullToSpace(rs.getString(2));
          // The next == null test keeps the smallest later level, because the rows ascend.
          if (seq > level && next == null) next = Integer.valueOf(seq);
        }
        rs.close();
      } finally {
        ps.close();
      }
      Vector v = new Vector();
      if (appterm != null) {
        v.add(appterm);
        if (next != null) v.add(String.valueOf(next));
        return v;
      }
      // A level below the lowest one stands for the submission, so it leads to the first level
      // with no condition.
      if (first != null && level < first.intValue()) {
        v.add("");
        v.add(String.valueOf(first));
        return v;
      }
      return null;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "TradeflowregBean", "getTradeappterm",
          "flowcode=" + flowcode + " tacheseqno=" + tacheseqno + " flownum=" + flownum + ": " + ex.getMessage());
      // Only the message travels in the EJBException. The original exception is logged but not
      // chained.
      throw new EJBException(ex.getMessage());
    } finally {
      free(conn);
    }
  }

  /** doAddtradeflowmove(flowcode, billno, tacheseqno, stfnum, "") for flows without branches. */
  public String doAddtradeflowmove(String flowcode, String billno, String tacheseqno, String stfnum) {
    return doAddtradeflowmove(flowcode, billno, tacheseqno, stfnum, "");
  }

  /**
   * Sends a document to one level of its flow: records the step in tbt_tradeflowmove, waiting for
   * the level's approvers, and closes the document's earlier steps.
   *
   * @param tacheseqno the level; "level*dptcod" names a department step, which goes on to the
   *                   next department up. No flow setting holds department steps, so there is no
   *                   such next step and the answer is "N".
   * @param stfnum     the staff number of the document's submitter; the approvers come from the
   *                   level's settings, so it is not needed
   * @return "Y" when the document now waits at this level; "N" when the level has no approver
   *         (or does not exist), so the caller goes on to the next level or ends the flow
   */
  public String doAddtradeflowmove(String flowcode, String billno, String tacheseqno, String stfnum,
                                   String flownum) {
    Connection conn = null;
    try {
      String seq = Utils.nullToSpace(tacheseqno);
      // "2*" (nothing after the star) is treated as level 2. "2*D01" answers "N" at once, before
      // any connection or write.
      if (seq.indexOf("*") >= 0) {
        if (!"".equals(seq.substring(seq.indexOf("*") + 1).trim())) return "N";
        seq = seq.substring(0, seq.indexOf("*")).trim();
      }
      int level = Integer.parseInt(seq);
      flowcode = Utils.nullToSpace(flowcode);
      billno = Utils.nullToSpace(billno);
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      String num = branch(conn, flowcode, flownum);
      String tachename = null;
      String appman = "";
      PreparedStatement ps = conn.prepareStatement("select c_tachename,c_appman from DBA.tbt_tradeflowsetting"
          + " where c_flowcode=? and isnull(c_flownum,'')=? and c_tacheseqno=?");
      try {
        ps.setString(1, flowcode);
        ps.setString(2, num);
        ps.setInt(3, level);
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
          tachename = Utils.nullToSpace(rs.getString(1));
          appman = Utils.nullToSpace(rs.getString(2));
        }
        rs.close();
      } finally {
        ps.close();
      }
      // When the level is missing or has no approvers, nothing is written and the document's open
      // steps stay open.
      if (tachename == null || "".equals(appman)) return "N";

      // Earlier steps must be closed before the insert. The new row has c_flowflag '1', so running
      // this update afterwards would close it as well.
      ps = conn.prepareStatement("update DBA.tbt_tradeflowmove set c_pendingappman='',c_appstatus='1',c_flowflag='2'"
          + " where c_flowcode=? and c_billno=? and isnull(c_flowflag,'')<>'2'");
      try {
        ps.setString(1, flowcode);
        ps.setString(2, billno);
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      ps = conn.prepareStatement("insert into DBA.tbt_tradeflowmove (c_flowcode,c_flownum,c_billno,c_tacheseqno,"
          + "c_dptcod,c_tachename,c_pendingappman,c_movemsg,c_appstatus,c_referdate,c_flowflag)"
          + " values (?,?,?,?,'',?,?,?,'0',?,'1')");
      try {
        ps.setString(1, flowcode);
        ps.setString(2, num);
        ps.setString(3, billno);
        // The level is stored in its normalised form, so "02" is written as "2".
        ps.setString(4, String.valueOf(level));
        ps.setString(5, tachename);
        ps.setString(6, appman);
        // With billno "SO1" and level name "Manager" the message reads "单据 SO1 待 Manager 审批"; with
        // an empty name it reads "单据 SO1 待审批".
        ps.setString(7, "单据 " + billno + " 待" + ("".equals(tachename) ? "" : " " + tachename + " ") + "审批");
        // The submission time is written as text in the server's local time zone.
        ps.setString(8, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      // The approval lists join the flow's registration by c_flowcode.
      boolean registered;
      ps = conn.prepareStatement("select 1 from DBA.tbt_tradeflowreg where c_flowcode=?");
      try {
        ps.setString(1, flowcode);
        ResultSet rs = ps.executeQuery();
        registered = rs.next();
        rs.close();
      } finally {
        ps.close();
      }
      // The registration row is added only when none exists for the flowcode, so later steps of
      // the same flow add no duplicates.
      if (!registered) {
        ps = conn.prepareStatement("insert into DBA.tbt_tradeflowreg (c_flowcode,c_appurl) values (?,'')");
        try {
          ps.setString(1, flowcode);
          ps.executeUpdate();
        } finally {
          ps.close();
        }
      }
      return "Y";
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "TradeflowregBean", "doAddtradeflowmove",
          "flowcode=" + flowcode + " billno=" + billno + " tacheseqno=" + tacheseqno + ": " + ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      free(conn);
    }
  }

  /**
   * The branches (c_flownum values, as Strings) of a flow that a user may start: those whose
   * starters are not restricted or include the user. Empty when the flow has no settings.
   */
  public List getFlowListbystfnum(String usrid, String flowcode) {
    Connection conn = null;
    ArrayList list = new ArrayList();
    try {
      usrid = Utils.nullToSpace(usrid);
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      // Ordering by the first column returns branches in ascending c_flownum order, with the
      // unnamed branch "" first.
      PreparedStatement ps = conn.prepareStatement("select isnull(c_flownum,''),c_applyman from DBA.tbt_tradeflowsetting"
          + " where c_flowcode=? order by 1");
      try {
        ps.setString(1, Utils.nullToSpace(flowcode));
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          String num = Utils.nullToSpace(rs.getString(1));
          String applyman = Utils.nullToSpace(rs.getString(2));
          // Blanks are removed and commas wrapped around both sides so that only whole ids match.
          // "ann, bob" admits "bob", but "bo" is not admitted. A branch is listed once if any of
          // its levels admits the user.
          if (!list.contains(num) && ("".equals(applyman) || ("," + applyman.replace(" ", "") + ",").indexOf("," + usrid + ",") >= 0)) {
            list.add(num);
          }
        }
        rs.close();
      } finally {
        ps.close();
      }
      return list;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, usrid, "TradeflowregBean", "getFlowListbystfnum",
          "flowcode=" + flowcode + ": " + ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      free(conn);
    }
  }

  /** The levels of a flow branch (flownum "" means the first branch), in level order. */
  public TradeflowsettingBean getTradeflowsetting(String flowcode, String flownum) {
    Connection conn = null;
    try {
      conn = DBConnectionManager.getInstance().getConnection("usr", tenantID);
      String num = branch(conn, flowcode, flownum);
      Vector v = new Vector();
      PreparedStatement ps = conn.prepareStatement("select c_tacheseqno,c_appman from DBA.tbt_tradeflowsetting"
          + " where c_flowcode=? and isnull(c_flownum,'')=? order by c_tacheseqno");
      try {
        ps.setString(1, Utils.nullToSpace(flowcode));
        ps.setString(2, num);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          // Through getInt the level comes back as a plain number string, e.g. "3".
          v.add(new TradeflowsettingData(String.valueOf(rs.getInt(1)), Utils.nullToSpace(rs.getString(2))));
        }
        rs.close();
      } finally {
        ps.close();
      }
      // A branch without levels gives a bean whose vector is empty, never null.
      return new TradeflowsettingBean(v);
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "TradeflowregBean", "getTradeflowsetting",
          "flowcode=" + flowcode + " flownum=" + flownum + ": " + ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      free(conn);
    }
  }

  /** The branch meant: the one named, or the flow's first branch when none is named. */
  private String branch(Connection conn, String flowcode, String flownum) throws SQLException {
    String num = Utils.nullToSpace(flownum);
    // A named branch is used as given, without checking that it exists.
    if (!"".equals(num)) return num;
    // min() picks the lowest branch, treating null as "". A flow with no settings yields SQL null,
    // which nullToSpace turns into "".
    PreparedStatement ps = conn.prepareStatement("select min(isnull(c_flownum,'')) from DBA.tbt_tradeflowsetting"
        + " where c_flowcode=?");
    try {
      ps.setString(1, Utils.nullToSpace(flowcode));
      ResultSet rs = ps.executeQuery();
      if (rs.next()) num = Utils.nullToSpace(rs.getString(1));
      rs.close();
    } finally {
      ps.close();
    }
    return num;
  }

  private void free(Connection conn) {
    // The connection goes back to the same "usr" pool it was taken from.
    if (conn != null) DBConnectionManager.getInstance().freeConnection("usr", conn);
  }
}
