// Stand-in for the maker's core library: the save dialog of CSV exports. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

import java.awt.Component;

public class MesSaveCSVFileChooser extends MesSaveFileChooser {

    public MesSaveCSVFileChooser(Component parent) {
        super(parent, new CsvFileFilter());
    }
}
