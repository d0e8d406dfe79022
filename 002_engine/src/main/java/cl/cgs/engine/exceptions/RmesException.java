package cl.cgs.engine.exceptions;

/**
 * Error of the rmes model (opening a plant file or its tuples). Unchecked: the model calls that the
 * engine wraps in a catch of it (reading a plant's JSON, writing a propagation) do not declare it.
 */
public class RmesException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RmesException(String message) {
        super(message);
    }
}
