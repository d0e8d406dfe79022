/*
 * Unchecked failure of an online KPI request, for a bad argument found while building the answer.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.kpi;

public class OnlineKpiExceptionRt extends RuntimeException {

    public OnlineKpiExceptionRt(String message) {
        super(message);
    }
}
