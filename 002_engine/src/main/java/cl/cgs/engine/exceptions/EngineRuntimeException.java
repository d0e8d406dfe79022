package cl.cgs.engine.exceptions;

/**
 * Error of an engine operation; the remote calls declare it, so the client receives it as thrown.
 */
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
