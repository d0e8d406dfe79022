// Stand-in for the core library's PdfExporterTemplatePageEventColoso: not written yet (generated skeleton)
package cl.cgs.rmes.exported.pdf;

public class PdfExporterTemplatePageEventColoso {
    public void setInterval(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setHeaders(java.lang.String[] arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public PdfExporterTemplatePageEventColoso(java.lang.String arg0, boolean arg1, boolean arg2) {
    }
}
