package cl.cgs.rmesdata.transform.exception;

/**
 * Thrown when there is no subsystem catalogue
 */
public class NoCatalogueException extends Exception {
}
