// Stand-in for the core library's ExporterException: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter.exporters;

public class ExporterException extends java.lang.Exception {
    public java.lang.Throwable getException() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getUserMsg() {
        throw new UnsupportedOperationException("not written yet");
    }
}
