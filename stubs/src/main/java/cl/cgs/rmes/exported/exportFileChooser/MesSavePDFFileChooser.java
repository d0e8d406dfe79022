// Stand-in for the maker's core library: the save dialog of PDF exports. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

import java.awt.Component;

public class MesSavePDFFileChooser extends MesSaveFileChooser {

    public MesSavePDFFileChooser(Component parent) {
        super(parent, new PdfFileFilter());
    }
}
