/*
 * Checked exception raised when a Rendimiento calculation cannot proceed, built from either a
 * message or a wrapped cause.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.exceptions;

/**
 * Custom exception class
 *
 */
public class ServiceRendimientoConfException extends Exception {

    public ServiceRendimientoConfException(String message) {
        super(message);
    }

    public ServiceRendimientoConfException(Throwable tr) {
        super(tr);
    }

}
