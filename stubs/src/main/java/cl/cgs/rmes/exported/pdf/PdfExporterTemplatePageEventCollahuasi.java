// Stand-in for the core library's PdfExporterTemplatePageEventCollahuasi: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterTemplatePageEventCollahuasi {
    public void setInterval(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public PdfExporterTemplatePageEventCollahuasi(java.lang.String arg0, boolean arg1, boolean arg2) {
    }
}
