/*
 * Calculates RAP's report on the sample plant from production stored for 4 to 6 March, by day, and
 * exports it through the report's Exportar button. The written files are then read back: the PDF's
 * text with iText and the first Excel sheet with POI. export drives the file chooser and, for a
 * PDF, the page and footer dialogs, then returns the text of the message box shown last. The same
 * text is how the unwritable path is detected.
 */
package cl.cgs.rap.gui.export;

import static cl.cgs.rap.RapHost.answer;
import static cl.cgs.rap.RapHost.button;
import static cl.cgs.rap.RapHost.calculate;
import static cl.cgs.rap.RapHost.chain;
import static cl.cgs.rap.RapHost.click;
import static cl.cgs.rap.RapHost.components;
import static cl.cgs.rap.RapHost.edt;
import static cl.cgs.rap.RapHost.open;
import static cl.cgs.rap.RapHost.openRap;
import static cl.cgs.rap.RapHost.samplePlant;
import static cl.cgs.rap.RapHost.storeProduction;
import static cl.cgs.rap.RapHost.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cl.cgs.rap.RapHost;
import cl.cgs.rap.ui.RapMainDialogNew;
import cl.cgs.rap.ui.RapReportPanel;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.exported.config.ExportConfigDialog;
import cl.cgs.rmes.exported.exportFileChooser.ExcelFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.PdfFileFilter;
import cl.cgs.rmes.exported.pdf.PdfExporterFooterConfig;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.ide.common.calendar.HistoricMetricType;
import cl.cgs.rmes.utilities.Keys;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RAP's report (the one of RapReportPanelTest) exported as the user does, from the report's Exportar button
 * (PDF: the page and footer dialogs answered; the tabs left checked go in), read back.
 */
public class RapPdfExporterTest {

    @Rule
    public TemporaryFolder tmp = new RapHost.Session();

    @Test
    public void exportsTheReportToPdfAndExcel() throws Exception {
        RapMainDialogNew rap = calculatedReport();
        RapReportPanel report = edt(() -> components(rap, RapReportPanel.class).get(0));
        edt(() -> {
            report.getTxtCommentArea().setText("Molienda detenida el 4 de marzo");
            // The OEE tab's title label shares a parent with its checkbox; clicking that box
            // unchecks the tab so it is left out of the PDF.
            for (JLabel tab : components(report, JLabel.class)) { // the OEE tab's title, beside its box
                if ((" " + Keys.get("Analisis_OEE/FPN")).equals(tab.getText())) {
                    components(tab.getParent(), JCheckBox.class).get(0).doClick();
                }
            }
            return null;
        });
        File pdf = new File(tmp.getRoot(), "rap.pdf");
        assertEquals(Keys.Archivo_exportado_correctamente, export(rap, pdf, PdfFileFilter.class));
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs up to and including the page count.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        // the figures of RapReportPanelTest's production table and summary, the footer of the dialog; no OEE tab
        for (String line : new String[]{"Molienda detenida el 4 de marzo", "Planta Concentradora",
            "04/03/2024 08:00 - 07/03/2024 08:00", "Acumulado 3,300.000 3,150.000 -150.000 95.45 90.28 95.00",
            "04-03-2024 1,100.000 1,000.000 -100.000 90.91 87.50 96.43",
            "05-03-2024 1,100.000 1,200.000 100.000 109.09 100.00 93.75",
            "06-03-2024 1,100.000 950.000 -150.000 86.36 83.33 95.00", "06-03-2024 08:00:00 4.00 MP - 0.00",
            "Analista " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())}) {
            // Worked figures: 4 March has a target of 1100 and a real value of 1000, a difference
            // of -100 and 1000/1100 = 90.91 %; the cumulative row is 3300 against 1000+1200+950 =
            // 3150, a difference of -150 and 95.45 %.
            assertTrue(line + " in\n" + text, text.indexOf(line) >= 0);
        }
        // Availability is a figure from the OEE tab, so its absence shows that the unchecked tab
        // was left out.
        assertFalse(text.toString(), text.indexOf("Disponibilidad 85.76 %") >= 0);

        File excel = new File(tmp.getRoot(), "rap.xls");
        assertEquals(Keys.Archivo_exportado_correctamente, export(rap, excel, ExcelFileFilter.class));
        List<String> rows = new ArrayList<String>();
        try (Workbook book = WorkbookFactory.create(excel)) {
            for (Row row : book.getSheetAt(0)) {
                List<String> cells = new ArrayList<String>();
                for (Cell cell : row) {
                    // Cell.toString shows numbers as 3300.0, hence the form of the expected rows
                    // below.
                    cells.add(cell.toString());
                }
                rows.add(String.join(";", cells));
            }
        }
        for (String row : new String[]{"Acumulado;3300.0;3150.0;-150.0", "04-03-2024;1100.0;1000.0;-100.0",
            "05-03-2024;1100.0;1200.0;100.0", "06-03-2024;1100.0;950.0;-150.0", "FM11;Motor quemado",
            "06-03-2024 08:00:00;4.00;MP;-;0.00"}) {
            boolean found = false;
            for (String shown : rows) {
                // Prefix matching lets a row carry further cells after the ones checked.
                found |= shown.startsWith(row);
            }
            assertTrue(row + " in " + rows, found);
        }
    }

    @Test
    public void warnsOfAFileThatCannotBeWritten() throws Exception {
        RapMainDialogNew rap = calculatedReport();
        assertEquals(Keys.get("El_nombre_del_archivo_no_es_valido_Por_favor_cambie_el_nombre_del_archivo_e_intentelo_nuevamente"),
                export(rap, new File(tmp.getRoot(), "missing/rap.xls"), ExcelFileFilter.class));
    }

    /** RAP on the sample plant with the production of 4 to 6 March, its report calculated by day. */
    private RapMainDialogNew calculatedReport() throws Exception {
        HostMainForm form = open(samplePlant(tmp.getRoot()));
        Chain chain = chain(form);
        // The production is stored before RAP opens, so the calculation has data for the three
        // days.
        storeProduction(chain);
        RapMainDialogNew rap = openRap(form);
        // From 4 March 08:00 to 7 March 08:00 by DAY gives the three daily rows checked in the
        // export test.
        calculate(rap, chain.getRootSubsystem(), "04-03-2024 08:00", "07-03-2024 08:00", HistoricMetricType.DAY);
        return rap;
    }

    /**
     * Exportar, the format and the file picked in the chooser (a PDF: the page dialog accepted as it opens, the
     * footer signed by Analista); the message shown after.
     */
    private static String export(RapMainDialogNew rap, File file, Class<? extends FileFilter> format) throws Exception {
        click(button(rap, Keys.Exportar));
        // The chooser's window is found as the dialog that holds a JFileChooser.
        JDialog box = window(JDialog.class, JFileChooser.class);
        edt(() -> {
            JFileChooser chooser = components(box, JFileChooser.class).get(0);
            for (FileFilter filter : chooser.getChoosableFileFilters()) {
                if (format.isInstance(filter)) {
                    // The selected filter sets the export format, since the same Exportar path
                    // writes both PDF and Excel.
                    chooser.setFileFilter(filter);
                }
            }
            chooser.setSelectedFile(file);
            // approveSelection closes the chooser as its approve button would, with the chosen
            // file.
            chooser.approveSelection();
            return null;
        });
        // Only a PDF export brings the page and footer dialogs; an Excel export goes straight to
        // the message.
        if (format == PdfFileFilter.class) {
            ExportConfigDialog page = window(ExportConfigDialog.class);
            edt(() -> {
                button(page, Keys.Aceptar).doClick();
                return null;
            });
            PdfExporterFooterConfig footer = window(PdfExporterFooterConfig.class);
            edt(() -> {
                // The name typed here appears in the PDF footer next to the current date.
                components(footer, JTextField.class).get(0).setText("Analista");
                button(footer, Keys.Aceptar).doClick();
                return null;
            });
        }
        // Success or failure, the last box is answered with OK and its text returned.
        return answer(JOptionPane.OK_OPTION);
    }
}
