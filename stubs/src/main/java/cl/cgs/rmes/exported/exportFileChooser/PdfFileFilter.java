// Stand-in for the maker's core library: the PDF export format. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

public class PdfFileFilter extends MesFileFilter {

    public PdfFileFilter() {
        super("pdf", "PDF (*.pdf)");
    }
}
