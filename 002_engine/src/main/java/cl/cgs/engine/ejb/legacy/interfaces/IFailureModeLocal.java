/*
 * Declares the local EJB contract for failure-mode work over a plant and a date range. One call
 * computes, one returns a FailureModeRAC, and two are jack-knife variants; all may throw
 * EngineRuntimeException.
 */
package cl.cgs.engine.ejb.legacy.interfaces;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.json.FailureModeRAC;

import java.util.Date;

import javax.ejb.Local;

/**
 * This interface is for common calulations and generations of failure mode
 */
@Local
public interface IFailureModeLocal {

	void failureMode(int idPlanta, Date date, Date date0) throws EngineRuntimeException;

	FailureModeRAC failureModeJson(int plantId, Date from, Date to) throws EngineRuntimeException;

	void jackKnifeFailureMode(int plantId, Date from, Date to) throws EngineRuntimeException;

	void jackKnifeFailureModeSave(int plantID, Date from, Date to) throws EngineRuntimeException;

}
