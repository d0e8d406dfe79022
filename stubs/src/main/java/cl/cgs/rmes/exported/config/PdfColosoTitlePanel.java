// Stand-in for the core library's PdfColosoTitlePanel: not written yet (generated skeleton)
package cl.cgs.rmes.exported.config;

public class PdfColosoTitlePanel {
    public PdfColosoTitlePanel(java.lang.String arg0) {
    }
}
