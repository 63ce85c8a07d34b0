package arrangebill;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/** The production management: here only the list of plants. */
public class ProduceManagerBean {

  static Logger log = new Logger();

  /**
   * All plants (DBA.tba_plantcod), flat, four entries a plant: plant code, plant name, the staff
   * number of its director, the director's name. "" for what is missing.
   */
  public Vector getAllPlantInfo() {
    DBManipulation1 dbManipulation = null;
    // The Vector is flat, four entries per plant: plant i's code is at 4*i and its director's name
    // at 4*i+3.
    Vector v = new Vector();
    try {
      // This uses the default database of pool "usr"; this bean takes no tenant.
      dbManipulation = new DBManipulation1("usr");
      ArrayList rows = dbManipulation.execSQL("select p.c_plantcod,p.c_plantnam,p.c_plantdir,"
          + "(select s.c_stfnam from DBA.ta_stfcod as s where s.c_stfnum=p.c_plantdir)"
          + " from DBA.tba_plantcod as p order by p.c_plantcod", 4);
      for (Iterator it = rows.iterator(); it.hasNext();) {
        ArrayList row = (ArrayList) it.next();
        for (int i = 0; i < 4; i++) v.add(row.get(i).toString().trim());
      }
      return v;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "ProduceManagerBean", "getAllPlantInfo", ex.getMessage());
      // The error is logged and rethrown as an EJBException.
      throw new EJBException(ex.getMessage());
    } finally {
      // The connection goes back to the pool even when the query fails.
      if (dbManipulation != null) dbManipulation.disConnect();
    }
  }
}
