/*
 * Checked error of the online OEE DAOs: the requested row is missing or cannot be read.
 */
package cl.cgs.engine.jpa.controller.dao;

public class ExceptionDao extends Exception {

    public ExceptionDao(String message, Exception cause) {
        super(message, cause);
    }
}
