/*
 * Local EJB contract with one operation that computes JackKnifeIndicators for a plant, range and
 * cluster, given a Configuration and a boxed saveFlag from the caller.
 */
package cl.cgs.engine.ejb.legacy.interfaces;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.json.JackKnifeIndicators;
import cl.cgs.rmes.properties.Configuration;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface IJackKnifeLocal {

	List<JackKnifeIndicators> calculateJackKnife(int plantId, Date from, Date to, String clusterName,
			String calculation, Boolean saveFlag, Configuration configuration) throws EngineRuntimeException;

}
