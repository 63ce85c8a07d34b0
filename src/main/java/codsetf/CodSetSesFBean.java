package codsetf;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import javax.ejb.EJBException;

/** The pictures registered on the goods of tba_goocod. */
public class CodSetSesFBean {

  static Logger log = new Logger();

  /** The picture file names of a goods item, separated by ";"; null when the goods is unknown. */
  public String getOneGooImg(String goonum) {
    return goocod("c_img", goonum, "getOneGooImg");
  }

  /**
   * Where the pictures of a goods item lie: "D" under the documents directory (option
   * DOCINFFILSYSDFTPTH), else under the application server; null when the goods is unknown.
   */
  public String getGooimgPathSign(String goonum) {
    return goocod("c_imgpathsign", goonum, "getGooimgPathSign");
  }

  /** One column (a fixed name given by the methods above) of one goods item. */
  private String goocod(String column, String goonum, String method) {
    try {
      // The goods number is a bound parameter, and the query runs on the default database ("").
      ArrayList<ArrayList<String>> rows = DBManipulation1.query("",
          "select " + column + " from DBA.tba_goocod where c_goonum = ?", goonum);
      // Null means the goods is unknown. A known goods whose column is NULL gives "", since query
      // maps NULL to "".
      return rows.isEmpty() ? null : rows.get(0).get(0);
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "CodSetSesFBean", method, ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }
}
