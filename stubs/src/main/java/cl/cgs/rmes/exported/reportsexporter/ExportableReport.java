// Stand-in for the core library's ExportableReport: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter;

public class ExportableReport {
    public void setTitle(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSubtitle(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSubtitle2(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setFrom(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setTo(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void addExportableObject(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setHeader(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public ExportableReport(java.lang.String arg0) {
    }
    public ExportableReport() {
    }
}
