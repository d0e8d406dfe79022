// Stand-in for the maker's core library: the CSV export format. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

public class CsvFileFilter extends MesFileFilter {

    public CsvFileFilter() {
        super("csv", "CSV (*.csv)");
    }
}
