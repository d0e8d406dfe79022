package cl.cgs.engine.exceptions;

/**
 * Unchecked error of a service call.
 */
public class ServicesRuntimeExeption extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServicesRuntimeExeption() {
        super();
    }
}
