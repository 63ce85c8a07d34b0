package foreignbean;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import javax.ejb.EJBException;

/** The currencies and their exchange rates (DBA.ta_cursys). */
public class Cursys {

  static Logger log = new Logger();

  /**
   * All currencies by code: "partRecord" holds one list each, 0 currency code, 1 name,
   * 4 exchange rate (2 and 3 are "").
   */
  public HashMap getCursysList() {
    try {
      ArrayList rows = new ArrayList();
      // This always reads the default tenant "". The two blank columns keep the exchange rate at
      // index 4.
      for (ArrayList<String> row : DBManipulation1.query("",
          "select c_cursys, c_curnam, '', '', c_exrate from DBA.ta_cursys order by c_cursys")) {
        rows.add(row);
      }
      HashMap hm = new HashMap();
      hm.put("partRecord", rows);
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "Cursys", "getCursysList", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
  }
}
