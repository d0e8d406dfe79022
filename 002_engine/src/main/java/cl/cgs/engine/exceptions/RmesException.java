package cl.cgs.engine.exceptions;

/**
 * Error of the rmes model (opening a plant file or its tuples).
 */
public class RmesException extends Exception {

    private static final long serialVersionUID = 1L;

    public RmesException(String message) {
        super(message);
    }
}
