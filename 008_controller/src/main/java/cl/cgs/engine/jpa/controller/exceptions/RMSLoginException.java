package cl.cgs.engine.jpa.controller.exceptions;

/**
 * El usuario no puede ingresar: no existe o sus datos no corresponden.
 */
public class RMSLoginException extends Exception {

    public RMSLoginException(String message) {
        super(message);
    }
}
