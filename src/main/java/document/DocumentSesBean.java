package document;

import common.db.DBManipulation1;
import common.log.Logger;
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
    // A null tenant is stored as "" so later calls never pass null on, and surrounding blanks are
    // dropped.
    this.tenantID = tenantID == null ? "" : tenantID.trim();
  }

  /**
   * The templates of a data source: "Record" holds one list each, 0 template number, 1 name,
   * 5 data source, 6 url, 7 type (2 to 4 are "").
   */
  public HashMap getDocumentTempletList(String datasrc) {
    try {
      HashMap hm = new HashMap();
      // The three empty columns fill positions 2 to 4, so data source, url and type stay at
      // indexes 5 to 7.
      hm.put("Record", DBManipulation1.query(tenantID,
          "select c_docnum, c_docnam, '', '', '', c_datasrc, c_docurl, c_doctyp"
          + " from DBA.ta_doctpl where c_datasrc = ? order by c_docnum", datasrc));
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "DocumentSesBean", "getDocumentTempletList", ex.getMessage());
      // Failures are logged with the tenant and rethrown as an EJBException that carries only the
      // message.
      throw new EJBException(ex.getMessage());
    }
  }

  /** The documents of one bill: "Record" holds [bill number, template number, document name] each. */
  public HashMap getDocumentsList(String billnum, String datasrc) {
    try {
      HashMap hm = new HashMap();
      // Matching on the data source as well as the bill keeps out documents of another source that
      // share the bill number.
      hm.put("Record", DBManipulation1.query(tenantID,
          "select c_billnum, c_docnum, c_docnam from DBA.ta_docbill"
          + " where c_billnum = ? and c_datasrc = ? order by c_docnum", billnum, datasrc));
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", tenantID, "", "DocumentSesBean", "getDocumentsList", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }
}
