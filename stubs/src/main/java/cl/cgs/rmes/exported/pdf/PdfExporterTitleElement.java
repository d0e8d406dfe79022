// Stand-in for the core library's PdfExporterTitleElement: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterTitleElement extends com.itextpdf.text.Paragraph {
    public PdfExporterTitleElement(cl.cgs.rmes.exported.pdf.PdfExporterTitleInput arg0) {
    }
}
