/*
 * Local EJB contract for historic subsystem figures filtered by plant, range, calculation, level,
 * nick and cluster name. calculateAndSave differs from historicJson by returning SubsystemsJson
 * and taking a boxed Boolean saveFlag, which callers may pass as null.
 */
package cl.cgs.engine.ejb.legacy.interfaces;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.json.HistoricSubsystems;
import cl.cgs.engine.json.SubsystemsJson;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface IHistoricLocal {
	List<HistoricSubsystems> historicJson(int plantID, Date from, Date to, String calculation, int level, String nick,
			String clusterName) throws EngineRuntimeException;

	List<SubsystemsJson> calculateAndSave(int plantID, Date from, Date to, String calculation, int level, String nick,
			String clusterName, Boolean saveFlag) throws EngineRuntimeException;

}
