package cl.cgs.engine.exceptions;

/**
 * Unchecked error while a report is calculated; it carries the cause.
 */
public class ReportRunTimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ReportRunTimeException(Throwable cause) {
        super(cause);
    }
}
