// Stand-in for the core library's ExportableRow: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter.objects;

public class ExportableRow {
    public void addExportableCell(cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public ExportableRow(java.lang.String arg0) {
    }
}
