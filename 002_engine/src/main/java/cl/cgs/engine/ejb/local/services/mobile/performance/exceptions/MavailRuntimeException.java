/*
 * Unchecked exception the list creators throw for an error KPI response.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.exceptions;

public class MavailRuntimeException extends RuntimeException {

	public MavailRuntimeException(String msg) {
		super(msg);
	}

}
