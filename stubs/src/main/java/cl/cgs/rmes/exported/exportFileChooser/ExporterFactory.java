// Stand-in for the core library's ExporterFactory: not written yet (generated skeleton)
package cl.cgs.rmes.exported.exportFileChooser;

public class ExporterFactory {
    public static cl.cgs.rmes.exported.reportsexporter.exporters.IExporter create(cl.cgs.rmes.exported.exportFileChooser.MesFileFilter arg0, cl.cgs.rmes.exported.reportsexporter.ExportableReport arg1, java.io.File arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
}
