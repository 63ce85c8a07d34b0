package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.Vector;
import javax.ejb.EJBException;

/** The code dictionary: the entries of a code list (e.g. "0022" units) are rows of ta_flgsetup. */
public class CdsSesEJBBean {

  static Logger log = new Logger();

  /**
   * The entries of one code list in order, four strings each: code, name, English name, list id.
   */
  public Vector cdsDtlGetLst(String dbURL, String lstnum) {
    try {
      Vector v = new Vector();
      // dbURL is passed on as the tenant. Rows are flattened, four entries per code, so callers
      // step by 4; equal c_seqno values fall back to code order.
      for (ArrayList<String> row : DBManipulation1.query(dbURL, "select c_flgcod, c_flgnam, c_flgenam,"
          + " c_lstnum from DBA.ta_flgsetup where c_lstnum = ? order by c_seqno, c_flgcod", lstnum)) {
        v.addAll(row);
      }
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", dbURL, "", "CdsSesEJBBean", "cdsDtlGetLst", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }

}
