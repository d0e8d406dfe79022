/*
 * Checked exception that carries only a message, with no cause attached.
 */
package cl.cgs.engine.ejb.local.services.exceptions;

public class ServiceDataException extends Exception {

    public ServiceDataException(String msg) {
        super(msg);
    }

}
