package document;

import common.db.DBConnectionManager;
import common.log.Logger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import javax.ejb.EJBException;

/**
 * The print documents: the templates of a data source such as "M", "Imout" or "G0397"
 * (DBA.ta_doctpl) and the documents made for one bill (DBA.ta_docbill).
 */
public class DocumentSesBean {

  static Logger log = new Logger();

  private String tenantID = "";

  public DocumentSesBean() {
  }

  public DocumentSesBean(String tenantID) {
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * The templates of a data source: "Record" holds one list each, 0 template number, 1 name,
   * 5 data source, 6 url, 7 type (2 to 4 are "").
   */
  public HashMap getDocumentTempletList(String datasrc) {
    try {
      HashMap hm = new HashMap();
      hm.put("Record", rows("select c_docnum, c_docnam, '', '', '', c_datasrc, c_docurl, c_doctyp"
          + " from DBA.ta_doctpl where c_datasrc = ? order by c_docnum", datasrc));
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "DocumentSesBean", "getDocumentTempletList", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** The documents of one bill: "Record" holds [bill number, template number, document name] each. */
  public HashMap getDocumentsList(String billnum, String datasrc) {
    try {
      HashMap hm = new HashMap();
      hm.put("Record", rows("select c_billnum, c_docnum, c_docnam from DBA.ta_docbill"
          + " where c_billnum = ? and c_datasrc = ? order by c_docnum", billnum, datasrc));
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "DocumentSesBean", "getDocumentsList", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

  /** Runs a query with string parameters; each row a list of its trimmed values, "" for null. */
  private ArrayList<ArrayList<String>> rows(String sql, String... params) throws SQLException {
    DBConnectionManager manager = DBConnectionManager.getInstance();
    Connection conn = manager.getConnection("usr", tenantID);
    try (PreparedStatement ps = conn.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) ps.setString(i + 1, params[i]);
      ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
      try (ResultSet rs = ps.executeQuery()) {
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
          ArrayList<String> row = new ArrayList<String>();
          for (int i = 1; i <= n; i++) row.add(rs.getString(i) == null ? "" : rs.getString(i).trim());
          rows.add(row);
        }
      }
      return rows;
    } finally {
      manager.freeConnection("usr", conn);
    }
  }
}
