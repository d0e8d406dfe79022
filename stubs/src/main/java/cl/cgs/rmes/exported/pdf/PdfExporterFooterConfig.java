// Stand-in for the core library's PdfExporterFooterConfig: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterFooterConfig {
    public void showMe() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isOk() {
        throw new UnsupportedOperationException("not written yet");
    }
    public PdfExporterFooterConfig(java.awt.Window arg0) {
    }
}
