// Stand-in for the core library's PdfExporterTitleInput: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterTitleInput {
    public void setDescription(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public PdfExporterTitleInput(java.lang.String arg0, java.lang.String arg1) {
    }
}
