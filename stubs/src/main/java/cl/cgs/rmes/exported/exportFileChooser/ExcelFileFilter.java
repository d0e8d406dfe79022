// Stand-in for the maker's core library: the Excel export format. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

public class ExcelFileFilter extends MesFileFilter {

    public ExcelFileFilter() {
        super("xls", "Excel (*.xls)");
    }
}
