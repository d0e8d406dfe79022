// Stand-in for the maker's core library: a table of an exportable report. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.objects;

import java.util.ArrayList;
import java.util.List;

public class ExportableTable implements IExportableObject {

    public static enum TableAligment {
        LEFT, CENTER, RIGHT;
    }

    private final String name;
    private final List<ExportableRow> rows = new ArrayList<>();
    private String width = "100%";
    private TableAligment align = TableAligment.LEFT;

    public ExportableTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addExportableRow(ExportableRow row) {
        rows.add(row);
    }

    public List<ExportableRow> getRows() {
        return rows;
    }

    /** Width of the table as a percentage ("70%") of the page; the last one given holds. */
    public void addWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public void setAlign(TableAligment align) {
        this.align = align;
    }

    public TableAligment getAlign() {
        return align;
    }

    /** The largest number of cells in a row. */
    public int getColumnCount() {
        int columns = 0;
        for (ExportableRow row : rows) {
            columns = Math.max(columns, row.getCells().size());
        }
        return columns;
    }
}
