// Stand-in for the maker's core library: an export that failed, with the message for the user and the cause. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.exporters;

public class ExporterException extends Exception {

    private final String userMsg;
    private final Throwable exception;

    public ExporterException(String userMsg, Throwable exception) {
        super(userMsg, exception);
        this.userMsg = userMsg;
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }

    public String getUserMsg() {
        return userMsg;
    }
}
