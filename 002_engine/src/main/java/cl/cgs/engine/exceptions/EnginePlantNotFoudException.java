package cl.cgs.engine.exceptions;

/**
 * The plant or its rmes file was not found.
 */
public class EnginePlantNotFoudException extends Exception {

    private static final long serialVersionUID = 1L;

    public EnginePlantNotFoudException(String message) {
        super(message);
    }
}
