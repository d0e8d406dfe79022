// Stand-in for the core library's IExporter: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter.exporters;

public interface IExporter {
    void export(java.io.File arg0);
}
