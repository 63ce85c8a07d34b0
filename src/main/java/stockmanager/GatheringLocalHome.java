/*
 * Local EJB home whose create() returns a GatheringLocal; the two constants give its
 * component-environment and plain JNDI lookup names.
 */
package stockmanager;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface GatheringLocalHome extends EJBLocalHome {

  public static final String COMP_NAME="java:comp/env/ejb/GatheringLocal";

  public static final String JNDI_NAME="GatheringLocal";

  public stockmanager.GatheringLocal create()
		throws CreateException;
}
