// Stand-in for the core library's UtilitiesExport: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class UtilitiesExport {
    public static cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable getExportableTitle(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
