package cl.cgs.engine.exceptions;

/**
 * Error while reading or storing the lists of subsystems of a plant.
 */
public class EngineListOfSubsystemsException extends Exception {

    private static final long serialVersionUID = 1L;

    public EngineListOfSubsystemsException(String message) {
        super(message);
    }

    public EngineListOfSubsystemsException(String message, Throwable cause) {
        super(message, cause);
    }
}
