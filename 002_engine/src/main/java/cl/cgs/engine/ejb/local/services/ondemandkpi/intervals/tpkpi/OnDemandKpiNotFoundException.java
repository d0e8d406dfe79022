/*
 * Checked exception that TPKpiCreatorFactory throws when a requested KPI code matches none of its
 * creators.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi;

public class OnDemandKpiNotFoundException extends Exception{

	
	/**
	 * The factory uses this no-argument form, so the unmatched code is not carried in the message.
	 */
	public OnDemandKpiNotFoundException() {
	}

	
	public OnDemandKpiNotFoundException(String message) {
		super(message);
	}

	
	public OnDemandKpiNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	
	public OnDemandKpiNotFoundException(Throwable cause) {
		super(cause);
	}

	
	public OnDemandKpiNotFoundException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
