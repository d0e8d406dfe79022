// Stand-in for the maker's core library: writes a report to a file. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.exporters;

import java.io.File;

public interface IExporter {

    void export(File file) throws ExporterException;
}
