// Stand-in for the maker's core library: writes a report as CSV, one line per table row, with the configured field separator. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.exporters;

import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableText;
import cl.cgs.rmes.exported.reportsexporter.objects.IExportableObject;
import cl.cgs.rmes.properties.Configuration;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CsvReportExporter implements IExporter {

    private final ExportableReport report;

    public CsvReportExporter(ExportableReport report) {
        this.report = report;
    }

    @Override
    public void export(File file) throws ExporterException {
        String separator = Configuration.getInstance().getFieldSeparator();
        if (separator == null || separator.isEmpty()) {
            separator = ";";
        }
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
            for (String line : ReportWriting.headLines(report)) {
                out.println(quote(line, separator));
            }
            for (IExportableObject object : report.getExportableObjects()) {
                if (object instanceof ExportableText) {
                    out.println(quote(((ExportableText) object).getText(), separator));
                } else if (object instanceof ExportableTable) {
                    ExportableTable table = (ExportableTable) object;
                    out.println();
                    if (table.getName() != null && !table.getName().isEmpty()) {
                        out.println(quote(table.getName(), separator));
                    }
                    for (ExportableRow row : table.getRows()) {
                        List<String> fields = new ArrayList<>();
                        for (ExportableDataCell cell : row.getCells()) {
                            fields.add(quote(cell.getText(), separator));
                        }
                        out.println(String.join(separator, fields));
                    }
                }
            }
            if (out.checkError()) {
                throw new IOException("Could not write " + file);
            }
        } catch (IOException e) {
            throw ReportWriting.failure(file, e);
        }
    }

    private static String quote(String text, String separator) {
        if (text.contains(separator) || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
