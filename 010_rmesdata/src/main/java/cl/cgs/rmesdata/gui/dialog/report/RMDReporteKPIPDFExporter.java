/*
 * Writes a PDF report that shows KPI values for a set of subsystems, laid out as grid tables
 * followed by a legend that maps each KPI symbol to its name. export() opens a Legal-size
 * document, adds a title, then builds one KPI table for each block of up to ten KPIs, and finally
 * adds the legend tables. Every table helper reads the header and border colours that export()
 * sets at its start, so the helpers only work when called from inside export(). Cell-level helpers
 * at the end of the class give all tables the same height, alignment and borders.
 */
package cl.cgs.rmesdata.gui.dialog.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.exported.pdf.PdfExporterTitleElement;
import cl.cgs.rmes.exported.pdf.PdfExporterTitleInput;
import cl.cgs.rmes.exported.pdf.PdfExporterUtils;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;
import cl.cgs.rmes.utilities.TitleGetter;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class RMDReporteKPIPDFExporter {

    /**
     * Output file; export() creates or overwrites it.
     */
    private final File file;
    private final String nombreReporte;
    /**
     * The list order fixes the column order in the KPI tables and the row order in the legend.
     */
    private final List<IIndicator> selectedKPIS;
    private final List<Subsystem> selectedSs;
    /**
     * Keyed by subsystem nickname, not by display name; printKPITable looks each subsystem up
     * here.
     */
    private final Map<String, ISsMetric> metrics;

    private final Font TABLE_BODY_FONT = FontFactory.getFont("Helvetica", 5, Font.NORMAL, BaseColor.BLACK);
    private final Font TABLE_HEADER_FONT = FontFactory.getFont("Helvetica", 6, Font.BOLD, BaseColor.WHITE);

    private final int CELL_MIN_HEIGHT = 15;
    /**
     * Held as a double so that the division in export() is floating point and Math.ceil can round
     * up, e.g. 23 KPIs / 10 = 2.3 gives 3 tables.
     */
    private final double KPIS_POR_TABLA = 10;

    private BaseColor tableHeaderColor;
    private BaseColor tableBorderColor;

    private int counter = 0;

    /**
     * Stores the given references as they are; nothing is built or checked until export() runs.
     */
    public RMDReporteKPIPDFExporter(final File file, final List<Subsystem> selectedSs, final List<IIndicator> selectedKPIS, final Map<String, ISsMetric> metrics, final String nombreReporte) {
        this.file = file;
        this.nombreReporte = nombreReporte;
        this.selectedKPIS = selectedKPIS;
        this.metrics = metrics;
        this.selectedSs = selectedSs;
    }

    /**
     * Any failure while building the PDF is printed and rethrown as CsvExporterException with a
     * localized message; the output stream is closed in finally on both the success and the
     * failure path.
     */
    public void export() throws CsvExporterException {
        FileOutputStream fos = null;
        try {
            // These must be set before any header cell is built, because the helper methods read
            // these fields instead of taking colours as parameters. Using one colour for both
            // makes header borders blend into the header fill.
            tableHeaderColor = PdfExporterUtils.COLOR_TABLE_HEADER_BG_ESCONDIDA;
            tableBorderColor = PdfExporterUtils.COLOR_TABLE_HEADER_BG_ESCONDIDA;

            // Legal page size with a 20-point margin on every side.
            final Document document = new Document(PageSize.LEGAL, 20, 20, 20, 20);
            fos = new FileOutputStream(file);
            // Binding the writer to the document must come before open(); otherwise nothing is
            // written to the file.
            PdfWriter.getInstance(document, fos);
            document.open();

            // A 1-point black rule across the full width, shifted 2 points down; the same instance
            // is added once after the KPI tables and once inside the legend paragraph.
            final LineSeparator line = new LineSeparator(1.0f, 100f, BaseColor.BLACK, Element.ALIGN_CENTER, -2);

            final Font defaultFont = FontFactory.getFont("Helvetica");

            final PdfExporterTitleInput titleInput = new PdfExporterTitleInput(Keys.get("Reporte_Preliminar_de_Turno"), nombreReporte);
            document.add(new PdfExporterTitleElement(titleInput));

            document.add(new Paragraph(Chunk.NEWLINE));

            // Crear las tablas
            final int nTables = (int) Math.ceil(selectedKPIS.size() / KPIS_POR_TABLA);
            // With zero selected KPIs, nTables is 0 and this paragraph holds only its caption.
            final Paragraph kpisPara = new Paragraph(Keys.KPI, defaultFont);
            for (int i = 1; i <= nTables; i++) {
                kpisPara.add(printKPITables(i));
                kpisPara.add(new Paragraph(Chunk.NEWLINE));
            }
            document.add(kpisPara);
            document.add(line);
            document.add(new Paragraph(Chunk.NEWLINE));

            final Paragraph symbolPara = new Paragraph(Keys.get("Leyenda"), defaultFont);
            symbolPara.add(printSymbolTables());
            symbolPara.add(line);
            document.add(symbolPara);

            document.add(new Paragraph(Chunk.NEWLINE));

            // Closing the document flushes the pending PDF content through the writer before the
            // stream itself is closed in finally.
            document.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new CsvExporterException(Keys.get("Error_al_exportar"), ex);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Up to ten KPIs get a single two-column legend table. Above ten, the legend is split into
     * three tables of ceil(n/3) rows placed side by side in one borderless outer table. For
     * example, 23 KPIs give 8 rows each, with index ranges 0-7, 8-15 and 16-23; index 23 is past
     * the end, so the last table is padded with one blank row.
     */
    private PdfPTable printSymbolTables() {
        int nRows = selectedKPIS.size();
        if (nRows > 10) {
            nRows = (int) Math.ceil(selectedKPIS.size() / 3.0);

            final float[] greatTableCols = {180, 180, 180};
            final PdfPTable greatTable = new PdfPTable(greatTableCols);

            final float[] simbolColumnWidths = {40, 140};

            // Tabla izquierda
            final PdfPTable symbolTable = new PdfPTable(simbolColumnWidths);
            symbolTable.setWidthPercentage(25);
            printSymbolsTableHeader(symbolTable);
            // Marking the first row as the header makes it repeat if the table breaks across
            // pages.
            symbolTable.setHeaderRows(1);
            printSymbolsTable(symbolTable, 0, nRows - 1);
            final PdfPTable symbolTable2 = new PdfPTable(simbolColumnWidths);
            symbolTable2.setWidthPercentage(25);
            printSymbolsTableHeader(symbolTable2);
            symbolTable2.setHeaderRows(1);
            printSymbolsTable(symbolTable2, nRows, nRows * 2 - 1);
            final PdfPTable symbolTable3 = new PdfPTable(simbolColumnWidths);
            symbolTable3.setWidthPercentage(25);
            printSymbolsTableHeader(symbolTable3);
            symbolTable3.setHeaderRows(1);
            printSymbolsTable(symbolTable3, nRows * 2, nRows * 3 - 1);
            addTableBorderlessCell(greatTable, symbolTable);
            addTableBorderlessCell(greatTable, symbolTable2);
            addTableBorderlessCell(greatTable, symbolTable3);
            return greatTable;
        } else {
            final float[] simbolColumnWidths = {40, 140};
            final PdfPTable symbolTable = new PdfPTable(simbolColumnWidths);
            symbolTable.setWidthPercentage(25);
            printSymbolsTableHeader(symbolTable);
            symbolTable.setHeaderRows(1);
            printSymbolsTable(symbolTable, 0, selectedKPIS.size() - 1);
            return symbolTable;
        }
    }

    private void printSymbolsTableHeader(final PdfPTable table) {
        PdfPCell cellSimbolo = new PdfPCell(new Phrase(Keys.get("Simbolo"), TABLE_HEADER_FONT));
        cellSimbolo.setBackgroundColor(tableHeaderColor);
        cellSimbolo.setBorderColor(tableBorderColor);
        cellSimbolo.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellSimbolo.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(cellSimbolo);

        PdfPCell cellNombre = new PdfPCell(new Phrase(Keys.KPI, TABLE_HEADER_FONT));
        cellNombre.setBackgroundColor(tableHeaderColor);
        cellNombre.setBorderColor(tableBorderColor);
        cellNombre.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellNombre.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(cellNombre);
    }

    /**
     * Adds two cells for each index in the inclusive range. Indexes at or past the end of the list
     * get blank cells, so every table of a split legend keeps the same row count.
     */
    private void printSymbolsTable(final PdfPTable table, final int startIndex, final int endIndex) {
        for (int i = startIndex; i <= endIndex; i++) {
            if (i < selectedKPIS.size()) {
                IIndicator kpi = selectedKPIS.get(i);

                // An empty lookup result means no display symbol is defined, so the raw indicator
                // symbol is shown instead; the name below falls back to the indicator's full name
                // in the same way.
                String kpiSymbol = TitleGetter.getSymbol(kpi.getSymbol());
                if (kpiSymbol.equals("")) {
                    kpiSymbol = kpi.getSymbol();
                }

                String kpiName = TitleGetter.getTitle(kpi.getSymbol());
                if (kpiName.equals("")) {
                    kpiName = kpi.getFullName();
                }

                addTableTextCell(table, kpiSymbol, false);
                addTableTextCell(table, kpiName, false);
            } else {
                addTableTextCell(table, "", false);
                addTableTextCell(table, "", false);
            }
        }
    }

    /**
     * Builds one table of 11 columns: a 100-wide subsystem column followed by ten 30-wide KPI
     * columns. Table numbers start at 1, so table 3 covers KPI indexes 20 to 29 inclusive, even
     * when fewer KPIs exist.
     */
    private PdfPTable printKPITables(final int tablenumber) {
        final int kpisXTabla = (int) KPIS_POR_TABLA;
        final int colCount = kpisXTabla + 1;
        final float[] cw = new float[colCount];
        cw[0] = 100;
        for (int i = 1; i < cw.length; i++) {
            cw[i] = 30;
        }
        final PdfPTable table = new PdfPTable(cw);

        final int kpiInicial = (tablenumber - 1) * kpisXTabla;
        final int kpiFinal = (tablenumber * kpisXTabla) - 1;

        printKpiTableHeader(table, kpiInicial, kpiFinal);
        printKPITable(table, kpiInicial, kpiFinal);

        return table;
    }

    /**
     * Header slots are handled in three cases. An index inside the list shows the KPI symbol. The
     * index equal to the list size, which is the first slot after the last KPI, is a blank cell
     * that draws only its left edge, closing the grid. Indexes beyond that are white on white.
     * With 23 KPIs, table 3 shows 20-22, puts the edge at 23 and blanks 24-29.
     */
    private void printKpiTableHeader(final PdfPTable table, final int kpiInicial, final int kpiFinal) {
        PdfPCell cellEquipo = new PdfPCell(new Phrase(Keys.Equipo, TABLE_HEADER_FONT));
        cellEquipo.setBackgroundColor(tableHeaderColor);
        cellEquipo.setBorderColor(tableBorderColor);
        cellEquipo.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellEquipo.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(cellEquipo);

        for (int i = kpiInicial; i <= kpiFinal; i++) {
            if (i > selectedKPIS.size()) {
                PdfPCell cellKpi = new PdfPCell(new Phrase("", TABLE_HEADER_FONT));
                cellKpi.setBackgroundColor(BaseColor.WHITE);
                cellKpi.setBorderColor(BaseColor.WHITE);
                cellKpi.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKpi.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cellKpi);
            } else if (i == selectedKPIS.size()) {
                // El último, poner borde negro
                PdfPCell cellKpi = new PdfPCell(new Phrase("", TABLE_HEADER_FONT));
                cellKpi.setBackgroundColor(BaseColor.WHITE);
                cellKpi.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKpi.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellKpi.setBorder(Rectangle.LEFT);
                table.addCell(cellKpi);
            } else {
                IIndicator kpi = selectedKPIS.get(i);

                String kpiSymbol = TitleGetter.getSymbol(kpi.getSymbol());
                if (kpiSymbol.equals("")) {
                    kpiSymbol = kpi.getSymbol();
                }

                PdfPCell cellKpi = new PdfPCell(new Phrase(kpiSymbol, TABLE_HEADER_FONT));
                cellKpi.setBackgroundColor(tableHeaderColor);
                cellKpi.setBorderColor(tableBorderColor);
                cellKpi.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKpi.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cellKpi);
            }
        }
    }

    /**
     * Adds one row per subsystem, in the given order: the subsystem name followed by one value for
     * each KPI slot of this table. Empty slots use the same edge rule as the header, so the
     * closing line runs down the whole table.
     */
    private void printKPITable(final PdfPTable table, final int kpiInicial, final int kpiFinal) {
        for (final Subsystem ss : selectedSs) {
            addTableTextCell(table, ss.getName(), false);
            for (int i = kpiInicial; i <= kpiFinal; i++) {
                String value = "";
                if (i < selectedKPIS.size()) {
                    final ISsMetric metric = metrics.get(ss.getNickname());
                    // A null lookup here makes metric.get throw, and export() then reports that as
                    // an export error.
                    final double metrica = metric.get(selectedKPIS.get(i));

                    // Percentage KPIs use the user's percent format; all other KPIs use a decimal
                    // format with the user's chosen number of decimals.
                    if (selectedKPIS.get(i).isPercentual()) {
                        value = RmesNumberFormat.getUserPercentualDecimalFormat().format(metrica);
                    } else {
                        value = RmesNumberFormat.getDecimalFormat(RmesNumberFormat.getUserDecimals()).format(metrica);
                    }

                    addTableTextCell(table, value, false);
                } else {
                    final boolean lastCol = i == selectedKPIS.size();
                    addTableInvisibleCell(table, lastCol);
                }
            }
        }
    }

    /**
     * The bold flag only changes the font style; family, size and colour come from
     * TABLE_BODY_FONT. A null text is rendered as an empty cell rather than passed to Phrase.
     */
    private void addTableTextCell(final PdfPTable table, final String text, final boolean bold) {
        final int type = bold ? Font.BOLD : Font.NORMAL;
        final Font bodyFont = TABLE_BODY_FONT;
        final Font font = FontFactory.getFont(bodyFont.getFamilyname(), bodyFont.getSize(), type, bodyFont.getColor());
        final Phrase p1;
        if (text == null) {
            p1 = new Phrase("", font);
        } else {
            p1 = new Phrase(text, font);
        }
        PdfPCell c1 = new PdfPCell(p1);
        c1.setMinimumHeight(CELL_MIN_HEIGHT);
        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(c1);
    }

    /**
     * lastColumn draws a single black left border so the grid edge after the last KPI stays
     * visible. All other padding cells have their borders removed and are filled white.
     */
    private void addTableInvisibleCell(final PdfPTable table, final boolean lastColumn) {
        Phrase p1 = new Phrase("");
        PdfPCell cell = new PdfPCell(p1);
        cell.setMinimumHeight(CELL_MIN_HEIGHT);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBackgroundColor(BaseColor.WHITE);
        if (lastColumn) {
            cell.setBorder(Rectangle.LEFT);
            cell.setBorderColorLeft(BaseColor.BLACK);
        } else {
            cell.setBorderColor(BaseColor.WHITE);
            cell.setBorder(Rectangle.NO_BORDER);
        }
        table.addCell(cell);
    }

    /**
     * Wraps a whole table in one borderless cell so that several tables can sit side by side as
     * columns of an outer table.
     */
    private void addTableBorderlessCell(final PdfPTable table, final PdfPTable contentTable) {
        PdfPCell cell = new PdfPCell(contentTable);
        cell.setBorderColor(BaseColor.WHITE);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
    }

}
