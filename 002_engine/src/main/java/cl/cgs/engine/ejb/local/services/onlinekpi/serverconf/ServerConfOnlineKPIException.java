/*
 * Checked exception raised when the online-kpi configuration row or its ssImpact section is
 * missing; it can wrap a cause.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.serverconf;

public class ServerConfOnlineKPIException extends Exception {

    public ServerConfOnlineKPIException(String msg, Throwable th) {
        super(msg, th);
    }

    public ServerConfOnlineKPIException(String msg) {
        super(msg);
    }
}
