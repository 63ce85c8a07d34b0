/*
 * Local EJB component interface with three business calls; instances come from
 * GatheringLocalHome.create(), and failures surface as EJBException.
 */
package stockmanager;

import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

public interface GatheringLocal extends EJBLocalObject {

	public boolean conGathering(String temp_DataSet, Vector temp_samplecod, Vector samplenam, Vector qty) throws EJBException ;
    
	public boolean changeBalaStatus(String temp_DataSet) throws EJBException ;//结算         
	
	/**
	 * Returns a raw HashMap, so callers must cast its keys and values.
	 */
	public HashMap getGatheringStat(java.lang.String parameter0,java.lang.String parameter1,java.lang.String parameter2,int parameter3,int parameter4) throws EJBException;//查询           
}
