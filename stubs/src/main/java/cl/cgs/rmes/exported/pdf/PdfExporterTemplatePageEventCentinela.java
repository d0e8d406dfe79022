// Stand-in for the core library's PdfExporterTemplatePageEventCentinela: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterTemplatePageEventCentinela {
    public PdfExporterTemplatePageEventCentinela(java.lang.String arg0, boolean arg1, boolean arg2) {
    }
}
