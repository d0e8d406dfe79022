// Stand-in for the maker's core library: helpers of the exported reports. Written from its callers.
package cl.cgs.rmes.utilities;

import cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.ide.cell.manager.StringCellManager;

public class UtilitiesExport {

    /** A one-cell table that stands as a section title in the exported report. */
    public static ExportableTable getExportableTitle(String title) {
        StringCellManager manager = new StringCellManager();
        manager.getFormatter().setHeader(true);
        ExportableRow row = new ExportableRow("");
        row.addExportableCell(new ExportableDataCell(title, manager));
        ExportableTable table = new ExportableTable("");
        table.addExportableRow(row);
        return table;
    }
}
