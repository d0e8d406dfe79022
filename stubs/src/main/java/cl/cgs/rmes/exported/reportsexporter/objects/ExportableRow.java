// Stand-in for the maker's core library: a row of an exportable table. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.objects;

import java.util.ArrayList;
import java.util.List;

public class ExportableRow {

    private final String name;
    private final List<ExportableDataCell> cells = new ArrayList<>();

    public ExportableRow(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addExportableCell(ExportableDataCell cell) {
        cells.add(cell);
    }

    public List<ExportableDataCell> getCells() {
        return cells;
    }
}
