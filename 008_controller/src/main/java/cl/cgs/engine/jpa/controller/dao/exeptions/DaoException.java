package cl.cgs.engine.jpa.controller.dao.exeptions;

/**
 * Clase encargada de manipular errores retornkados por los daos
 *
 */
public class DaoException extends Exception {

    public DaoException(String message, Exception cause) {
        super(message, cause);
    }

}
