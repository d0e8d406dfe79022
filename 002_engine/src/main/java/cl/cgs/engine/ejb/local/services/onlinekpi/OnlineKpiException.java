/*
 * Checked exception for online KPI processing; every constructor forwards its arguments to
 * Exception. SrvOnlineKpi.createResponse throws it, with the ValidationException as cause, when
 * date or plant validation fails.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi;

public class OnlineKpiException extends Exception {

    public OnlineKpiException() {
    }

    public OnlineKpiException(String message) {
        super(message);
    }

    public OnlineKpiException(String message, Throwable cause) {
        super(message, cause);
    }

    public OnlineKpiException(Throwable cause) {
        super(cause);
    }

    public OnlineKpiException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    
    
}
