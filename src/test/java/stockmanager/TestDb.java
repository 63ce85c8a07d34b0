package stockmanager;

import static org.junit.Assert.assertTrue;

import common.db.DBManipulation1;
import java.util.List;

/** The tests' plain SQL on the test database: statements that must run, and rows read back. */
class TestDb {

  static void sql(String statement) {
    DBManipulation1 db = new DBManipulation1("usr");
    try {
      // When execUpdate gives false, the test fails with the statement as its message; each call
      // uses its own connection.
      assertTrue(statement, db.execUpdate(statement));
    } finally {
      db.disConnect();
    }
  }

  static List<List<String>> rows(String query, int columns) throws Exception {
    DBManipulation1 db = new DBManipulation1("usr");
    try {
      return db.execSQL(query, columns);
    } finally {
      db.disConnect();
    }
  }
}
