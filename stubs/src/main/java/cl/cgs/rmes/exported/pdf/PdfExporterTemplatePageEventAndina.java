// Stand-in for the core library's PdfExporterTemplatePageEventAndina: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterTemplatePageEventAndina {
    public PdfExporterTemplatePageEventAndina(java.lang.String arg0, boolean arg1, boolean arg2) {
    }
}
