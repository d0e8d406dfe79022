// Stand-in for the maker's core library: what the report writers share. Written from their callers.
package cl.cgs.rmes.exported.reportsexporter.exporters;

import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.utilities.Keys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

final class ReportWriting {

    private ReportWriting() {
    }

    /** The header, title, subtitles and interval lines of a report that are not empty. */
    static List<String> headLines(ExportableReport report) {
        List<String> lines = new ArrayList<>();
        add(lines, report.getHeader());
        add(lines, report.getTitle());
        add(lines, report.getSubtitle());
        add(lines, report.getSubtitle2());
        add(lines, interval(report));
        return lines;
    }

    static String interval(ExportableReport report) {
        if (report.getFrom() == null || report.getTo() == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return Keys.Desde + ": " + format.format(report.getFrom()) + "   " + Keys.Hasta + ": " + format.format(report.getTo());
    }

    /** "70%" as 70; a blank or unreadable width counts as 100. */
    static float percent(String width) {
        if (width == null) {
            return 100f;
        }
        try {
            float value = Float.parseFloat(width.replace("%", "").trim());
            return value > 0 && value <= 100 ? value : 100f;
        } catch (NumberFormatException e) {
            return 100f;
        }
    }

    static ExporterException failure(File file, Exception cause) {
        return new ExporterException(Keys.Error_al_exportar_archivo + ": " + file.getName(), cause);
    }

    private static void add(List<String> lines, String line) {
        if (line != null && !line.trim().isEmpty()) {
            lines.add(line);
        }
    }
}
