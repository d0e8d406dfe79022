package cl.cgs.engine.exceptions;

import javax.ejb.ApplicationException;

/**
 * Error of an engine operation. Unchecked, since beans throw it from methods that do not declare
 * it; an application exception, so the remote client receives it as thrown.
 */
@ApplicationException
public class EngineRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EngineRuntimeException(String message) {
        super(message);
    }

    public EngineRuntimeException(Throwable cause) {
        super(cause);
    }

    public EngineRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
