// Stand-in for the core library's PdfExporterLayoutEvent: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterLayoutEvent {
    public PdfExporterLayoutEvent(com.itextpdf.text.BaseColor arg0) {
    }
}
