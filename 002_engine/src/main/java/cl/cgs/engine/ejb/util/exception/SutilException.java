/*
 * Checked exception that wraps either an underlying cause or a message string.
 */
package cl.cgs.engine.ejb.util.exception;

public class SutilException extends Exception {

    public SutilException(Throwable cause) {
        super(cause);
    }

    public SutilException(String msg) {
        super(msg);
    }

}
