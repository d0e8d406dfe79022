// Stand-in for the core library's ExportableTable: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter.objects;

public class ExportableTable {
    public void addExportableRow(cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void addWidth(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setAlign(cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable.TableAligment arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public ExportableTable(java.lang.String arg0) {
    }
    public static enum TableAligment {
        CENTER;
    }
}
