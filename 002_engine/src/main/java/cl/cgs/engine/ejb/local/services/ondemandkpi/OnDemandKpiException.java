/*
 * Checked exception for the on-demand KPI services; its constructors only forward to Exception,
 * and TPServiceCreator uses the cause-only form to wrap validation and subsystem-list failures.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi;

public class OnDemandKpiException extends Exception {

    /**
     * Creates a new instance of <code>OnDemandKpiException</code> without
     * detail message.
     */
    public OnDemandKpiException() {
    }


    /**
     * Constructs an instance of <code>OnDemandKpiException</code> with the
     * specified detail message.
     *
     * @param msg the detail message.
     */
    public OnDemandKpiException(String msg) {
        super(msg);
    }
    
    public OnDemandKpiException(String msg, Throwable ex) {
        super(msg, ex);
    }
    
    public OnDemandKpiException(Throwable ex) {
        super(ex);
    }

    /**
     * The two flags are passed on as Exception's enableSuppression and writableStackTrace
     * arguments.
     */
    public OnDemandKpiException(String string, Throwable thrwbl, boolean bln, boolean bln1) {
        super(string, thrwbl, bln, bln1);
    }
}
