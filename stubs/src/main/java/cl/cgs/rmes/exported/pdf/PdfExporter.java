// Stand-in for the core library's PdfExporter: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public abstract class PdfExporter {
    public void formatCell2(com.itextpdf.text.pdf.PdfPCell arg0, java.lang.Object arg1, javax.swing.JTable arg2, int arg3, int arg4, java.lang.Object arg5) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void export(java.io.File arg0, java.lang.Object arg1, java.lang.Object arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void makePdf(com.itextpdf.text.pdf.PdfWriter arg0, com.itextpdf.text.Document arg1) throws com.itextpdf.text.DocumentException, cl.cgs.rmes.exported.reportsexporter.exporters.ExporterException {
        throw new UnsupportedOperationException("not written yet");
    }
    public PdfExporter() {
    }
}
