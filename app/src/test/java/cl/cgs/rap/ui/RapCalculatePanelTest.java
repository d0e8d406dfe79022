/*
 * Checks that the choices made in RAP's settings dialogs change the calculated report. The test
 * writes an availability goal file into a sample plant, stores production and opens RAP. It then
 * sets, in turn, the goal, the WTD/MTD/YTD indicators, the summary size, the stop types and the
 * OEE mode, each inside an event-thread block. Only after all of these does it calculate 4 to 7
 * March by day and read the tables and charts on the event thread.
 */
package cl.cgs.rap.ui;

import static cl.cgs.rap.RapHost.answer;
import static cl.cgs.rap.RapHost.button;
import static cl.cgs.rap.RapHost.calculate;
import static cl.cgs.rap.RapHost.chain;
import static cl.cgs.rap.RapHost.click;
import static cl.cgs.rap.RapHost.components;
import static cl.cgs.rap.RapHost.date;
import static cl.cgs.rap.RapHost.edt;
import static cl.cgs.rap.RapHost.open;
import static cl.cgs.rap.RapHost.openRap;
import static cl.cgs.rap.RapHost.samplePlant;
import static cl.cgs.rap.RapHost.storeProduction;
import static cl.cgs.rap.RapHost.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cl.cgs.rap.RapHost;
import cl.cgs.rap.gui.RapCKPICustomMainDialog;
import cl.cgs.rap.gui.RapTupleSummaryDialog;
import cl.cgs.rmes.calculators.TypeSelectionDialog;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.ide.common.calendar.HistoricMetricType;
import cl.cgs.rmes.ide.common.dialog.OeeConfigDialog;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import com.toedter.calendar.JDateChooser;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The settings of RAP's calculation window (goals, WTD/MTD/YTD, summary, stop types, OEE) as the report
 * shows them, on the sample plant and the production of RapReportPanelTest.
 */
public class RapCalculatePanelTest {

    /**
     * Gives each test a fresh root folder for its copy of the sample plant.
     */
    @Rule
    public TemporaryFolder tmp = new RapHost.Session();

    @Test
    public void settingsShapeTheReport() throws Exception {
        File plant = samplePlant(tmp.getRoot());
        // The goal Meta is 0.9 from 1 January and 0.95 from 5 March, so the production rows below
        // switch value on the 5th.
        Files.write(new File(plant, "goals.json").toPath(),
                "{\"goals\": [{\"name\": \"Meta\", \"values\": {\"2024-01-01\": 0.9, \"2024-03-05\": 0.95}}]}".getBytes());
        HostMainForm form = open(plant);
        Chain chain = chain(form);
        storeProduction(chain);
        RapMainDialogNew rap = openRap(form);
        click(button(rap, Keys.Disponibilidad));
        // Picks the goal Meta, just written to goals.json, in the dialog that the availability
        // click brings up.
        answer("Meta");
        // WTD/MTD/YTD to 7 March 08:00, every indicator, the 2 equipments of lowest MTBF of the week
        click(button(rap, Utilities.getString("WTD_MTD_YTD")));
        RapCKPICustomMainDialog kpi = window(RapCKPICustomMainDialog.class);
        edt(() -> {
            for (JCheckBox box : components(kpi, JCheckBox.class)) {
                // doClick toggles the box, so a box already checked would end up unchecked;
                // disabled boxes are skipped.
                if (box.isEnabled() && Utilities.getString("Todos").equals(box.getText())) {
                    box.doClick();
                }
            }
            // Takes the fourth date chooser of the dialog by its position.
            components(kpi, JDateChooser.class).get(3).setDate(date("07-03-2024 08:00"));
            for (JTextField field : components(kpi, JTextField.class)) {
                if ("10".equals(field.getText())) {
                    field.setText("2");
                    // The break changes only the first field showing 10, the count of equipments
                    // listed.
                    break;
                }
            }
            button(kpi, Utilities.getString("Menor_MTBF")).doClick();
            button(kpi, Keys.Cerrar).doClick();
            return null;
        });
        click(button(rap, Keys.Tabla_Resumen));
        RapTupleSummaryDialog summary = window(RapTupleSummaryDialog.class);
        edt(() -> {
            components(summary, JSpinner.class).get(0).setValue(2d);
            components(summary, JSpinner.class).get(1).setValue(1d);
            button(summary, Keys.Cerrar).doClick();
            return null;
        });
        click(button(rap, Keys.get("Tipos_Detencion")));
        TypeSelectionDialog types = window(TypeSelectionDialog.class);
        edt(() -> {
            ((JCheckBox) button(types, "MP")).setSelected(false);
            button(types, "OK").doClick();
            return null;
        });
        click(button(rap, Keys.get("OEE")));
        OeeConfigDialog oee = window(OeeConfigDialog.class);
        edt(() -> {
            // Picks the second radio button by position; the OEE assertions at the end expect
            // availability to count maintenance stops only.
            components(oee, JRadioButton.class).get(1).setSelected(true);
            button(oee, Keys.Aceptar).doClick();
            return null;
        });

        RapReportPanel report = calculate(rap, chain.getRootSubsystem(), "04-03-2024 08:00", "07-03-2024 08:00",
                HistoricMetricType.DAY);
        edt(() -> {
            // the availability goal in force at the start of each period; no utilization goal
            JTable production = report.getProductionTable();
            // Row 0 (accumulated) and 4 March use 0.9; 5 and 6 March use 0.95, the value in force
            // from the 5th.
            double[] goal = {0.9, 0.9, 0.95, 0.95};
            for (int row = 0; row < 4; row++) {
                assertEquals(goal[row], (Double) production.getValueAt(row, 7), 0d);
                assertEquals(0d, (Double) production.getValueAt(row, 8), 0d);
            }
            // the week from Monday 4 March 00:00, 80 h: ML1 maintenance 6 h in 2 failures, CH1 6 h (MP 4 h) in 1
            JTable week = report.getReportWeeklyTable();
            assertEquals(Keys.get("Semanal") + ": 04-03-2024 - 07-03-2024", report.getReportWeeklyTitle().getTitle());
            assertEquals(2, week.getRowCount());
            // The week runs 3 × 24 + 8 = 80 h. For Molino 1, 80 less 6 h of maintenance gives 74,
            // and 74 / 2 failures gives 37.
            Object[][] rows = {{"Molino 1", 74 / 80d, 1d, 37d, 3d}, {"Chancador Primario", 74 / 80d, 72.5 / 74, 72.5, 2d}};
            for (int row = 0; row < 2; row++) {
                assertEquals(rows[row][0], week.getValueAt(row, 0));
                for (int col = 1; col < 5; col++) {
                    assertEquals((Double) rows[row][col], (Double) week.getValueAt(row, col), 1e-9);
                }
            }
            assertEquals(4, report.getReportMonthlyTable().getRowCount());
            // no MP: in the stop types, in the summary (2 equipments, their longest stop each)
            assertFalse(report.getParetoDetentionChart().getChart().getCategoryPlot().getDataset().getColumnKeys()
                    .contains("MP"));
            // assertFalse on indexOf < 0 asserts that the title contains the equipment name.
            assertFalse(report.getSummaryEquipTitles()[0].indexOf("Molino 1") < 0);
            assertEquals("MCE", report.getSummaryTables()[0].getValueAt(0, 2));
            assertFalse(report.getSummaryEquipTitles()[1].indexOf("Chancador Primario") < 0);
            // A single row because the summary was set above to keep one stop per equipment.
            assertEquals(1, report.getSummaryTables()[1].getRowCount());
            assertEquals("MCM", report.getSummaryTables()[1].getValueAt(0, 2));
            // OEE with the availability of maintenance only: 65 h of 72, performance 60.75 h of 65
            assertEquals(100 * 65 / 72d, percent(report.getOeeTable(), 0), 0.006);
            // The availability base is 72 h less 7 h of plant maintenance (CH1 2 h + 4 h, both
            // mills 1 h), so 65 h. The 0.006 tolerance allows for the rounding of the percentage
            // shown as text.
            assertEquals(100 * 60.75 / 65, percent(report.getOeeTable(), 1), 0.006);
            return null;
        });
    }

    private static double percent(JTable table, int row) {
        // Column 1 holds text such as "90.28 %"; removing " %" leaves a number for parseDouble.
        return Double.parseDouble(((String) table.getValueAt(row, 1)).replace(" %", ""));
    }
}
