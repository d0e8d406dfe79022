package cl.cgs.engine.jpa.controller.dao.exeptions;

/**
 * Error al consultar el control del proceso nocturno.
 */
public class ControlProcesoNocturnoDaoException extends Exception {

    public ControlProcesoNocturnoDaoException(String message, Exception cause) {
        super(message, cause);
    }
}
