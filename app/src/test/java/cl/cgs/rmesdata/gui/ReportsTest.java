/*
 * Drives the report dialogs of a host whose grid holds two crusher stops from the previous day's
 * day shift, checking the written PDF and Excel files and the warehouse tables. stopsOfTheDayShift
 * builds the host. shiftReport and consolidatedReport step a wizard with "Siguiente", then press
 * "Exportar" with invokeLater, so this thread can answer the file chooser, and wait for "Cerrar".
 * press, button, pdfText, sheet and rows give each step and each result a short form that can be
 * compared. The shift-report test changes the global "flavor" setting and restores it in finally.
 * The KPI tests check the crusher in the dialog's tree before "Crear".
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.InformeTurno.RMDInformeTurnoMainDialog;
import cl.cgs.rmesdata.gui.dialog.ict.RMDInformeConsolidadoMainDialog;
import cl.cgs.rmesdata.gui.dialog.report.RMDReporteIndicadoresMainDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shift report of the grid's stops exported to PDF and to Excel and stored in the warehouse (the
 * SQL Server stand-in; stored reports are an Andina feature), the consolidated report of the stored shift
 * reports, and the preliminary KPI report of the grid's stops.
 */
public class ReportsTest {

    /**
     * A per-test folder holds the CSV, the reports, and a missing subfolder used as a path that
     * cannot be written.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Closed by closeThePlugin, whichever test opened it.
     */
    private RmdHost host;

    @After
    public void closeThePlugin() throws Exception {
        if (host != null) {
            host.close();
        }
    }

    /** Yesterday (the consolidated report offers the shifts of the last month). */
    private final LocalDate day = LocalDate.now().minusDays(1);

    /** A host whose grid holds the crusher's two stops of the day shift of the day, imported from a CSV file. */
    private RmdHost stopsOfTheDayShift() throws Exception {
        // The CSV uses the day's own date, so both stops fall inside the interval the host is
        // opened with.
        File csv = folder.newFile("stops.csv");
        String date = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        Files.write(csv.toPath(), Arrays.asList(
                date + ";09:00:00;1,5;MCM;D;120;CSV-CH1;-1;-1;-1;1;1;false",
                date + ";14:00:00;0,5;MP;D;30;CSV-CH1;-1;-1;-1;1;1;false"));
        // LocalDate prints as yyyy-MM-dd, which gives the same "yyyy-MM-dd HH:mm:ss" form as the
        // fixed intervals in the other tests.
        host = RmdHost.open(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, day + " 08:00:00", day + " 20:00:00"));
        host.importCsv(csv);
        return host;
    }

    private static void press(Container dialog, String text) throws Exception {
        // invokeAndWait returns only after the click's handlers have run, so the next step sees
        // the dialog already updated; it is used only for buttons that open no modal chooser.
        SwingUtilities.invokeAndWait(() -> button(dialog, text).doClick());
    }

    private static JButton button(Container dialog, String text) {
        for (JButton button : RmdHost.components(dialog, JButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        // A missing button fails the test and names the text it looked for.
        throw new AssertionError("no button " + text);
    }

    /** The shift report's steps (template, safety notes, top 3, production), exported to that file. */
    private static void shiftReport(RmdHost host, String safety, File file) throws Exception {
        host.clickLater("Informe de turno");
        RMDInformeTurnoMainDialog dialog = RmdHost.window(RMDInformeTurnoMainDialog.class);
        // The three presses follow the steps named in the method's comment; the safety text is
        // typed between the first and the second.
        press(dialog.getContentPane(), "Siguiente");
        SwingUtilities.invokeAndWait(() -> RmdHost.components(dialog.getContentPane(), JTextArea.class).get(0).setText(safety));
        press(dialog.getContentPane(), "Siguiente");
        press(dialog.getContentPane(), "Siguiente");
        // Exportar opens a file chooser, and invokeAndWait would block until it closed;
        // invokeLater lets chooseFile answer it.
        SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "Exportar").doClick());
        RmdHost.chooseFile(file);
        // The Cerrar button showing marks the end of the export, whether the file was written or
        // not.
        RmdHost.waitFor(() -> button(dialog.getContentPane(), "Cerrar").isShowing());
        press(dialog.getContentPane(), "Cerrar");
    }

    /** The consolidated report's steps for that shift, exported to that file; the dialog's last step. */
    private Container consolidatedReport(String shift, File file) throws Exception {
        host.clickLater("tooltip rmd ict");
        RMDInformeConsolidadoMainDialog consolidated = RmdHost.window(RMDInformeConsolidadoMainDialog.class);
        press(consolidated.getContentPane(), "Siguiente");
        // The shift becomes the selection of every list the step shows.
        for (JList<?> list : RmdHost.components(consolidated.getContentPane(), JList.class)) {
            SwingUtilities.invokeAndWait(() -> list.setSelectedValue(shift, false));
        }
        press(consolidated.getContentPane(), "Siguiente");
        press(consolidated.getContentPane(), "Siguiente");
        press(consolidated.getContentPane(), "Siguiente");
        SwingUtilities.invokeLater(() -> button(consolidated.getContentPane(), "Exportar").doClick());
        RmdHost.chooseFile(file);
        RmdHost.waitFor(() -> button(consolidated.getContentPane(), "Cerrar").isShowing());
        // The dialog stays open at its last step; the caller checks it and presses Cerrar.
        return consolidated.getContentPane();
    }

    private static String pdfText(File pdf) throws Exception {
        // Only page 1's text is extracted, so the expected lines must fit on the first page.
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
    }

    /**
     * Reads the first sheet only; each row's cells are converted with toString and joined with
     * "|", in the order the row iterates them.
     */
    private static List<String> sheet(File xls) throws Exception {
        List<String> rows = new ArrayList<String>();
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls))) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<String>();
                for (Cell cell : row) {
                    cells.add(cell.toString());
                }
                rows.add(String.join("|", cells));
            }
        }
        return rows;
    }

    /**
     * Columns are read 1-based with getString and joined with spaces; a null column shows as
     * "null" through String.join.
     */
    private static List<String> rows(Connection warehouse, String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        try (ResultSet row = warehouse.createStatement().executeQuery(sql)) {
            while (row.next()) {
                List<String> values = new ArrayList<String>();
                for (int i = 1; i <= row.getMetaData().getColumnCount(); i++) {
                    values.add(row.getString(i));
                }
                rows.add(String.join(" ", values));
            }
        }
        return rows;
    }

    @Test
    public void theShiftReportIsExportedAndStoredAndTheConsolidatedReportGathersIt() throws Exception {
        // Configuration is a single global instance, so the old flavor is saved and restored in
        // finally.
        String flavor = Configuration.getInstance().get("flavor", "Standard");
        Configuration.getInstance().set("flavor", "Andina");
        try (Connection warehouse = RmdHost.warehouse(RmdHost.SQLSERVER)) {
            host = stopsOfTheDayShift();
            // Saving puts the stops into dbo.paradas, whose ids the stored report refers to.
            host.click("Guardar detenciones");
            // a stored template whose performance limits are not its stop limits keeps them
            RMDReportConfiguration template = new RMDReportConfiguration(Keys.Informe_de_turno);
            template.setMaxPerfomanceDuration(5);
            RMDDataManager.getInstance().getData().setReportsConfiguration(Arrays.asList(template));
            // The shift label is the day as dd-MM-yyyy plus " A"; the stops at 09:00 and 14:00
            // belong to it.
            String shift = day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " A";
            File pdf = new File(folder.getRoot(), "turno.pdf");

            // a file that cannot be written: the report is not stored either
            shiftReport(host, "Sin incidentes", new File(folder.getRoot(), "missing/turno.pdf"));
            // The failed export left dbo.informes empty.
            assertEquals(Arrays.asList(), rows(warehouse, "SELECT turno FROM dbo.informes"));
            shiftReport(host, "Sin incidentes", pdf);
            // Checked after the export: the stored template still rejects a duration of 6 under
            // its own limit of 5.
            assertFalse(template.isDurationPerformanceAllowed(6));

            String text = pdfText(pdf);
            assertTrue(text, text.contains("Sin incidentes"));
            String date = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            assertTrue(text, text.contains(date + " 09:00:00 " + date + " 10:30:00 01:30:00 Chancador Primario MCM"));
            assertTrue(text, text.contains(date + " 14:00:00 " + date + " 14:30:00 00:30:00 Chancador Primario MP"));
            // Stop ids in start order; top3stop is expected to hold them joined by "¬" (U+00AC).
            List<String> stops = rows(warehouse, "SELECT id FROM dbo.paradas ORDER BY fecha_hora_inicio");
            assertEquals(Arrays.asList(shift + " PLANTA Sin incidentes " + String.join("\u00ac", stops)),
                    rows(warehouse, "SELECT turno, planta, seguridad_general, top3stop FROM dbo.informes"));
            // One link row for each saved stop, tying it to the stored report.
            assertEquals(stops, rows(warehouse, "SELECT n.id_detencion FROM dbo.informe_paradas n JOIN dbo.informes i"
                    + " ON i.id = n.id_informe ORDER BY n.id_detencion"));

            // again, to Excel: the stored report of the shift is replaced (the user confirms)
            File xls = new File(folder.getRoot(), "turno.xls");
            shiftReport(host, "Ventilador detenido", xls);

            assertTrue(host.messages.contains("Ya existe un informe para esta planta y turno \u00bfDesea reemplazarlo?"));
            List<String> sheet = sheet(xls);
            // Excel cells write dates as dd-MM-yyyy, while the PDF uses dd/MM/yyyy.
            String cellDate = day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            assertTrue(sheet.toString(), sheet.contains(" |Ventilador detenido"));
            assertTrue(sheet.toString(), sheet.contains("No|" + cellDate + " 09:00:00|" + cellDate
                    + " 10:30:00|01:30:00|Chancador Primario|MCM|NO CONFIGURADO|NO CONFIGURADO|NO CONFIGURADO|||"));
            // Only the replacement remains: one row, with the new safety text.
            assertEquals(Arrays.asList(shift + " Ventilador detenido"), rows(warehouse, "SELECT turno, seguridad_general FROM dbo.informes"));

            // the consolidated report of that shift's stored reports; it writes no Excel file, and says so
            File ictXls = new File(folder.getRoot(), "consolidado.xls");
            Container end = consolidatedReport(shift, ictXls);
            // An export to .xls shows no success label at the dialog's last step.
            assertFalse(RmdHost.components(end, JLabel.class).stream().anyMatch(label -> "Archivo exportado correctamente".equals(label.getText())));
            press(end, "Cerrar");
            File ict = new File(folder.getRoot(), "consolidado.pdf");
            consolidatedReport(shift, ict);

            text = pdfText(ict);
            // The title is followed by a line break and then the shift label.
            assertTrue(text, text.contains("Informe Consolidado Turno \n" + shift));
            assertTrue(text, text.contains("PLANTA Ventilador detenido"));
            // The consolidated report names the equipment by its nick, CH1, where the shift report
            // uses the name.
            assertTrue(text, text.contains("01:30:00 CH1 MCM"));
        } finally {
            Configuration.getInstance().set("flavor", flavor);
        }
    }

    @Test
    public void thePreliminaryKpiReportGivesTheCrushersKpisOfTheInterval() throws Exception {
        RmdHost.warehouse(RmdHost.SQLSERVER).close();
        host = stopsOfTheDayShift();
        host.clickLater("Reporte Preeliminar Indicadores");
        RMDReporteIndicadoresMainDialog dialog = RmdHost.window(RMDReporteIndicadoresMainDialog.class);
        TTObject tree = RmdHost.components(dialog.getContentPane(), TTObject.class).get(0);
        // The crusher is looked up by nick in the active workspace and checked in the dialog's
        // tree; fireTableDataChanged refreshes the tree's view.
        Subsystem crusher = host.form.getContext().getActiveWorkspace().getChain().getRootSubsystem().search(new FindByNickCriteria("CH1"));
        SwingUtilities.invokeAndWait(() -> {
            tree.getTreeTableModel().check(crusher, true);
            tree.getTreeTableModel().fireTableDataChanged();
        });
        File xls = new File(folder.getRoot(), "kpi.xls");

        // Crear opens a file chooser, so it is clicked later, the same way as Exportar.
        SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "Crear").doClick());
        RmdHost.chooseFile(xls);

        RmdHost.waitFor(() -> host.messages.contains("Archivo exportado correctamente"));
        // 12 hours, 2 of maintenance (MCM 1.5 h, MP 0.5 h): availability 10/12; no operational stop: utilization 1
        List<String> sheet = sheet(xls);
        // Row 4 is the column row and row 5 the crusher; the rows above are not checked.
        assertEquals(sheet.toString(), "Equipo|U|A", sheet.get(4));
        String[] crusherRow = sheet.get(5).split("\\|");
        assertEquals("Chancador Primario", crusherRow[0]);
        assertEquals(1.0, Double.parseDouble(crusherRow[1]), 1e-9);
        // 10/12 ≈ 0.8333, compared within 1e-9.
        assertEquals(10.0 / 12, Double.parseDouble(crusherRow[2]), 1e-9);
    }

    @Test
    public void aKpiReportThatCannotBeWrittenIsNotReportedAsExported() throws Exception {
        RmdHost.warehouse(RmdHost.SQLSERVER).close();
        host = stopsOfTheDayShift();
        host.clickLater("Reporte Preeliminar Indicadores");
        RMDReporteIndicadoresMainDialog dialog = RmdHost.window(RMDReporteIndicadoresMainDialog.class);
        TTObject tree = RmdHost.components(dialog.getContentPane(), TTObject.class).get(0);
        Subsystem crusher = host.form.getContext().getActiveWorkspace().getChain().getRootSubsystem().search(new FindByNickCriteria("CH1"));
        SwingUtilities.invokeAndWait(() -> tree.getTreeTableModel().check(crusher, true));

        // a PDF in a folder that does not exist
        SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "Crear").doClick());
        // The missing subfolder makes the PDF impossible to write.
        RmdHost.chooseFile(new File(folder.getRoot(), "missing/kpi.pdf"));

        // The test waits until the dialog is disposed, then expects the export error message, not
        // the success one.
        RmdHost.waitFor(() -> !dialog.isDisplayable());
        assertTrue(host.messages.toString(), host.messages.contains("Error: Error al exportar"));
    }
}
