/*
 * Checked exception that only passes a plain message to Exception.
 */
package cl.cgs.rmesdata.transform.exception;

public class IlegalDateException extends Exception {
    public IlegalDateException(String message) {
        super(message);
    }
}
