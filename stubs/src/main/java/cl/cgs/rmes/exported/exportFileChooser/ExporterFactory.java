// Stand-in for the maker's core library: picks the writer of a report for the chosen file format. Written from its callers.
package cl.cgs.rmes.exported.exportFileChooser;

import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.exporters.CsvReportExporter;
import cl.cgs.rmes.exported.reportsexporter.exporters.ExcelReportExporter;
import cl.cgs.rmes.exported.reportsexporter.exporters.ExporterException;
import cl.cgs.rmes.exported.reportsexporter.exporters.IExporter;
import cl.cgs.rmes.exported.reportsexporter.exporters.PdfReportExporter;
import cl.cgs.rmes.utilities.Keys;

import java.io.File;

public class ExporterFactory {

    public static IExporter create(MesFileFilter filter, ExportableReport report, File file) throws ExporterException {
        if (filter instanceof PdfFileFilter) {
            return new PdfReportExporter(report);
        }
        if (filter instanceof ExcelFileFilter) {
            return new ExcelReportExporter(report);
        }
        if (filter instanceof CsvFileFilter) {
            return new CsvReportExporter(report);
        }
        throw new ExporterException(Keys.Error_al_exportar_archivo,
                new IllegalArgumentException("No writer for " + filter.getDescription() + ": " + file));
    }
}
