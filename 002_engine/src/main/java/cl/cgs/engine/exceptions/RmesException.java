package cl.cgs.engine.exceptions;

import javax.ejb.ApplicationException;

/**
 * Error of the rmes model (opening a plant file or its tuples). Unchecked, since the beans catch it
 * around core-library calls that declare nothing; an application exception, so the remote client
 * receives it as thrown.
 */
@ApplicationException
public class RmesException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RmesException(String message) {
        super(message);
    }
}
