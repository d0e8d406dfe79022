/*
 * Checked failure of a report service, such as a plant that is not in the database.
 */
package cl.cgs.engine.ejb.local.services.exceptions;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
