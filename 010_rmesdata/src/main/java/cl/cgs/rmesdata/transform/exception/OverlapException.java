/*
 * Checked exception that only passes a plain message to Exception.
 */
package cl.cgs.rmesdata.transform.exception;

public class OverlapException extends Exception {
    public OverlapException(String message) {
        super(message);
    }
}
