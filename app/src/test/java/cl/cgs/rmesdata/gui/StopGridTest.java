/*
 * Before each test the data-fill panel is opened through DataFillHost.openWithCsvStops on seven
 * CSV stops spread over five equipment codes, and CH1 is selected. Tests press the panel's buttons
 * by field name: click for actions that finish in place, and clickLater followed by await and
 * awaitClosed for those that open a dialog. Dialog contents are filled through private fields
 * reached with field(...), and the grid is read on the event dispatch thread through onEdt and
 * edt. The grid is looked up again at every use because the panel replaces it. The whole class is
 * skipped on a headless JVM, and closeAll runs after each test.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditDoubleToleranceDialog;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditToleranceDialog;
import cl.cgs.rmesdata.gui.dialog.form.BreakdownDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDAddStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditDisjoinDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditMutlipleStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.edit.EditDateTableModel;
import cl.cgs.rmesdata.transform.core.edit.EditTypeTableModel;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import static cl.cgs.rmesdata.DataFillHost.await;
import static cl.cgs.rmesdata.DataFillHost.awaitClosed;
import static cl.cgs.rmesdata.DataFillHost.click;
import static cl.cgs.rmesdata.DataFillHost.edt;
import static cl.cgs.rmesdata.DataFillHost.clickLater;
import static cl.cgs.rmesdata.DataFillHost.closeAll;
import static cl.cgs.rmesdata.DataFillHost.equipment;
import static cl.cgs.rmesdata.DataFillHost.field;
import static cl.cgs.rmesdata.DataFillHost.messages;
import static cl.cgs.rmesdata.DataFillHost.onEdt;
import static cl.cgs.rmesdata.DataFillHost.openWithCsvStops;
import static cl.cgs.rmesdata.DataFillHost.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stop grid of an equipment edited with the panel's buttons and the dialogs they open.
 */
public class StopGridTest {

    /**
     * Minute resolution hides seconds, so ML1's 09:00:30 stop prints as 09:00 in rows().
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RMDMainPanel panel;

    @Before
    public void crusherStops() throws Exception {
        // On a headless JVM the test is reported as skipped, not failed, and nothing else in the
        // setup runs.
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        File csv = folder.newFile("paradas.csv");
        // CH1 has 09:00 for 1,5 h (MCM), 12:00 for 0,5 h (MP) and 14:00 for 1 h (DO). CT1 at 09:02
        // and FL1 at 09:40 are unclassified. MOL runs from 09:00 for 1 h (DO), and ML1 starts at
        // 09:00:30 for 0,825 h = 49.5 min, unclassified. Hours use a comma decimal.
        Files.write(csv.toPath(), Arrays.asList("04/03/2024;09:00:00;1,5;MCM;D;0;CH1;-1;-1;-1;1;4001;false",
                "04/03/2024;12:00:00;0,5;MP;D;0;CH1;-1;-1;-1;1;4002;false",
                "04/03/2024;14:00:00;1;DO;D;0;CH1;-1;-1;-1;1;-1;false",
                "04/03/2024;09:02:00;1;" + Keys.NO_CONFIGURADO + ";D;0;CT1;-1;-1;-1;1;-1;false",
                "04/03/2024;09:40:00;1;" + Keys.NO_CONFIGURADO + ";D;0;FL1;-1;-1;-1;1;-1;false",
                "04/03/2024;09:00:00;1;DO;D;0;MOL;-1;-1;-1;1;-1;false",
                "04/03/2024;09:00:30;0,825;" + Keys.NO_CONFIGURADO + ";D;0;ML1;-1;-1;-1;1;-1;false"));
        // Every code that appears in the CSV is passed to equipment(...) on the settings.
        panel = openWithCsvStops(csv, settings -> {
            equipment(settings, "CH1");
            equipment(settings, "CT1");
            equipment(settings, "FL1");
            equipment(settings, "MOL");
            equipment(settings, "ML1");
        });
        // Each test therefore starts on the crusher's three stops.
        select(panel, "CH1");
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    /** The stop grid (the panel makes a new one at each import and validation of the plant). */
    private RMDStopTable grid() {
        // A new call at each use means a test never holds a grid that the panel has already
        // replaced.
        return field(panel, "stopTable");
    }

    /** The starts and types of the grid's rows. */
    private List<String> rows() throws Exception {
        // Deleted rows stay in the list with the suffix " eliminada", in the model's order, so
        // tests can see a removal that has not been hidden.
        List<String> rows = new ArrayList<String>();
        onEdt(() -> {
            for (int row = 0; row < grid().getRDataTableModel().getRowCount(); row++) {
                IRMDStop stop = grid().getRDataTableModel().getRow(row);
                rows.add(DATE.format(stop.getFechaInicioDetencion()) + " " + stop.getTipoDetencion()
                        + (stop.isActiva() ? "" : " eliminada"));
            }
        });
        return rows;
    }

    /**
     * Clearing first makes the selection exactly the given rows, and one interval per row allows
     * gaps such as rows 0 and 2.
     */
    private void selectRows(int... rows) throws Exception {
        onEdt(() -> {
            grid().clearSelection();
            for (int row : rows) {
                grid().addRowSelectionInterval(row, row);
            }
        });
    }

    @Test
    public void addEditAndDeleteStopsOfTheGrid() throws Exception {
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM", "2024-03-04 12:00 MP", "2024-03-04 14:00 DO"), rows());

        // add: the new stop's start, end and type in the stop editor, then save
        clickLater(panel, "buttonAddStop");
        RMDAddStopDialog add = await(RMDAddStopDialog.class);
        onEdt(() -> {
            AbstractTableModel dates = field(add, "dateModel");
            // The dates are written as day-month-year text into the editor's model. From 17:00 to
            // 17:45 gives the 45 × 60000 ms checked below.
            dates.setValueAt("04-03-2024 17:00:00", 0, EditDateTableModel.FECHA_INICIO);
            dates.setValueAt("04-03-2024 17:45:00", 0, EditDateTableModel.FECHA_TERMINO);
            ((AbstractTableModel) field(add, "typeModel")).setValueAt("MCE", 0, EditTypeTableModel.TIPO);
            ((AbstractButton) field(add, "buttonOk")).doClick();
        });
        awaitClosed(RMDAddStopDialog.class);
        // The new stop takes row 3, after the three imported ones.
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM", "2024-03-04 12:00 MP", "2024-03-04 14:00 DO",
                "2024-03-04 17:00 MCE"), rows());
        assertEquals(45 * 60000L, grid().getRDataTableModel().getRow(3).getDuracionDetencion().longValue());

        // edit the second stop's type
        selectRows(1);
        clickLater(panel, "buttonEditStop");
        RMDIFrameEditStopDialog edit = await(RMDIFrameEditStopDialog.class);
        onEdt(() -> {
            ((AbstractTableModel) field(edit, "typeModel")).setValueAt("MCM", 0, EditTypeTableModel.TIPO);
            ((AbstractButton) field(edit, "buttonOk")).doClick();
        });
        awaitClosed(RMDIFrameEditStopDialog.class);
        assertEquals("2024-03-04 12:00 MCM", rows().get(1));

        // delete the first: shown as deleted while "show deleted" is on (a new plant's setting), then hidden
        selectRows(0);
        // click is enough because no dialog opens for this button.
        click(panel, "buttonRemoveStop");
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM eliminada", "2024-03-04 12:00 MCM", "2024-03-04 14:00 DO",
                "2024-03-04 17:00 MCE"), rows());
        // Toggling the filter hides the inactive row without removing it from the model.
        click(panel, "checkFilterDeletedStops");
        assertEquals(Arrays.asList("2024-03-04 12:00 MCM", "2024-03-04 14:00 DO", "2024-03-04 17:00 MCE"), rows());
    }

    @Test
    public void anAddedStopThatOverlapsAnotherIsRefused() throws Exception {
        clickLater(panel, "buttonAddStop");
        RMDAddStopDialog add = await(RMDAddStopDialog.class);
        onEdt(() -> {
            AbstractTableModel dates = field(add, "dateModel");
            dates.setValueAt("04-03-2024 10:00:00", 0, EditDateTableModel.FECHA_INICIO);
            dates.setValueAt("04-03-2024 11:00:00", 0, EditDateTableModel.FECHA_TERMINO);
            ((AbstractTableModel) field(add, "typeModel")).setValueAt("MCE", 0, EditTypeTableModel.TIPO);
            ((AbstractButton) field(add, "buttonOk")).doClick();
        });
        // 10:00 falls in the stop of 09:00 to 10:30: the editor says so and stays open, the grid keeps its stops
        assertTrue(add.isShowing());
        // The refusal is checked through the messages collected by the host, one containing
        // "traslape" and one for incomplete stops.
        assertTrue(messages().stream().anyMatch(message -> message.contains("traslape")));
        assertTrue(messages().contains(Keys.get("No_es_posible_guardar_con_detenciones_incompletas")));
        onEdt(add::dispose);
        // The three rows are unchanged, so the refused stop never reached the grid.
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM", "2024-03-04 12:00 MP", "2024-03-04 14:00 DO"), rows());
    }

    @Test
    public void groupedStopsBreakDownAgain() throws Exception {
        // grouped: the span of both, the type kept only where they agree; the grid returns that span
        selectRows(0, 1);
        // Rows 0 and 1 are 09:00–10:30 MCM and 12:00–12:30 MP. The group spans 09:00 to 12:30, and
        // the types differ, so its type is NO_CONFIGURADO.
        Interval grouped = edt(() -> grid().groupRData());
        assertEquals(DATE.parse("2024-03-04 12:30"), grouped.getToAsDate());
        List<IRMDStop> stops = active();
        // Two active stops remain: the group and the 14:00 DO.
        assertEquals(2, stops.size());
        assertEquals(DATE.parse("2024-03-04 09:00"), stops.get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-04 12:30"), stops.get(0).getFechaTerminoDetencion());
        assertEquals(Keys.NO_CONFIGURADO, stops.get(0).getTipoDetencion());

        // broken down in two at 11:00
        selectRows(rows().indexOf("2024-03-04 09:00 " + Keys.NO_CONFIGURADO));
        clickLater(panel, "buttonBreakDown");
        BreakdownDialog parts = await(BreakdownDialog.class);
        onEdt(() -> ((AbstractButton) field(parts, "buttonOk")).doClick()); // two parts, the dialog's default
        RMDEditDisjoinDialog split = await(RMDEditDisjoinDialog.class);
        onEdt(() -> {
            ((AbstractTableModel) field(split, "dateModel")).setValueAt("04-03-2024 11:00:00", 0, EditDateTableModel.FECHA_TERMINO);
            ((AbstractButton) field(split, "buttonOk")).doClick();
        });
        awaitClosed(RMDEditDisjoinDialog.class);
        stops = active();
        // Three active stops: the two parts and the 14:00 DO.
        assertEquals(3, stops.size());
        assertEquals(DATE.parse("2024-03-04 09:00"), stops.get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-04 11:00"), stops.get(0).getFechaTerminoDetencion());
        assertEquals(DATE.parse("2024-03-04 11:00"), stops.get(1).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-04 12:30"), stops.get(1).getFechaTerminoDetencion());
        assertEquals(90 * 60000L, stops.get(1).getDuracionDetencion().longValue());
    }

    @Test
    public void aCancelledBreakDownLeavesTheStopsMaintenanceTimes() throws Exception {
        // The stop object is held directly, so the check below sees that same instance after the
        // dialog closes.
        IRMDStop stop = grid().getRDataTableModel().getRow(0);
        // Three durations in milliseconds, 10, 5 and 20 minutes, set outside the event thread
        // before any dialog opens.
        stop.setTiemposMantenimiento(new Long[] {600000L, 300000L, 1200000L});
        selectRows(0);
        clickLater(panel, "buttonBreakDown");
        BreakdownDialog parts = await(BreakdownDialog.class);
        onEdt(() -> ((AbstractButton) field(parts, "buttonOk")).doClick());
        RMDEditDisjoinDialog split = await(RMDEditDisjoinDialog.class);
        // Cancelling the second dialog ends the breakdown without splitting.
        onEdt(() -> ((AbstractButton) field(split, "buttonCancel")).doClick());
        awaitClosed(RMDEditDisjoinDialog.class);
        // Element-by-element comparison: the same three values, in the same order.
        assertArrayEquals(new Long[] {600000L, 300000L, 1200000L}, stop.getTiemposMantenimiento());
    }

    @Test
    public void anOpenStopGroupedWithAnotherStaysActive() throws Exception {
        // neither stops the system, and the second is still open (the last of an import): it takes the group's start
        onEdt(() -> {
            // The "Detiene Sistema" column index is looked up by its key, so it follows the grid's
            // column layout.
            grid().getRDataTableModel().setValueAt(false, 0, StopModeManager.getIndexFromKey("Detiene Sistema"));
            grid().getRDataTableModel().setValueAt(false, 1, StopModeManager.getIndexFromKey("Detiene Sistema"));
            grid().getRDataTableModel().getRow(1).setAbierta(true);
        });
        selectRows(0, 1);
        click(panel, "buttonGroupStops");
        List<IRMDStop> stops = active();
        assertEquals(2, stops.size());
        assertEquals(DATE.parse("2024-03-04 09:00"), stops.get(0).getFechaInicioDetencion());
        // The group starts at the first stop's 09:00 and keeps the second stop's open flag.
        assertTrue(stops.get(0).isAbierta());
    }

    @Test
    public void copiedStopsArePastedOnAnotherEquipment() throws Exception {
        // Rows 0 and 2 are 09:00 MCM and 14:00 DO; row 1 at 12:00 is skipped.
        selectRows(0, 2);
        click(panel, "buttonCopyStop");
        select(panel, "FL1");
        click(panel, "buttonPasteStop");
        // The pasted stops sort around FL1's own 09:40 stop by start time.
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM", "2024-03-04 09:40 " + Keys.NO_CONFIGURADO, "2024-03-04 14:00 DO"), rows());
        // The pasted stop takes FL1's code but keeps its 10:30 end.
        assertEquals("FL1", grid().getRDataTableModel().getRow(0).getCodigoEquipo());
        assertEquals(DATE.parse("2024-03-04 10:30"), grid().getRDataTableModel().getRow(0).getFechaTerminoDetencion());
    }

    @Test
    public void autocompleteClassifiesTheStopsOfTheLineThatStartWithinTheTolerance() throws Exception {
        // The tolerance is 5 minutes, and the type DDL is picked by its position in the dialog's
        // own "tipos" list, so the combo's order does not matter.
        selectRows(0); // the crusher's MCM at 09:00
        clickLater(panel, "buttonAutocomplete");
        AutoEditToleranceDialog tolerance = await(AutoEditToleranceDialog.class);
        onEdt(() -> {
            ((JTextField) field(tolerance, "textFieldTolerance")).setText("5");
            ((JComboBox<?>) field(tolerance, "comboTolerance")).setSelectedItem(Keys.get("Minutos"));
            List<TupleType> types = field(tolerance, "tipos");
            ((JComboBox<?>) field(tolerance, "comboTipo")).setSelectedIndex(types.indexOf(TupleType.DDL));
            ((AbstractButton) field(tolerance, "buttonOk")).doClick();
        });
        awaitClosed(AutoEditToleranceDialog.class);
        // the belt's stop 2 minutes later takes the type, with the crusher's name; the flotation's, 40 minutes later, not
        select(panel, "CT1");
        // CT1's stop starts 2 minutes after 09:00, inside 5 minutes, so it takes DDL; FL1's starts
        // 40 minutes after, so it keeps NO_CONFIGURADO.
        assertEquals(Arrays.asList("2024-03-04 09:02 DDL"), rows());
        assertEquals("Chancador Primario", grid().getRDataTableModel().getRow(0).getComentario());
        select(panel, "FL1");
        assertEquals(Arrays.asList("2024-03-04 09:40 " + Keys.NO_CONFIGURADO), rows());
    }

    @Test
    public void excludeDiscardsTheEditsOfAStop() throws Exception {
        // a multiple edit gives the selected stops one type; after it, the excluded stop gets its source's type back, the other one keeps the edit
        // the first stop, not edited, ends after the second starts: both keep their overlap
        grid().getRDataTableModel().getRow(0).setFechaTerminoDetencion(DATE.parse("2024-03-04 12:15"));
        onEdt(() -> grid().getRDataTableModel().setOverlaps());
        selectRows(1, 2);
        clickLater(panel, "buttonEditStop");
        RMDEditMutlipleStopDialog edits = await(RMDEditMutlipleStopDialog.class);
        onEdt(() -> {
            ((AbstractTableModel) field(edits, "typeModel")).setValueAt("MCE", 0, EditTypeTableModel.TIPO);
            ((AbstractButton) field(edits, "buttonOk")).doClick();
        });
        awaitClosed(RMDEditMutlipleStopDialog.class);
        // Both selected stops now read MCE, and row 0, not edited, keeps MCM.
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM", "2024-03-04 12:00 MCE", "2024-03-04 14:00 MCE"), rows());
        assertTrue(grid().getRDataTableModel().getRow(1).isOverlap());
        // The end goes back to 10:30 and the flags are recomputed before the exclusion.
        grid().getRDataTableModel().getRow(0).setFechaTerminoDetencion(DATE.parse("2024-03-04 10:30"));
        onEdt(() -> grid().getRDataTableModel().setOverlaps());
        selectRows(1);
        click(panel, "buttonExclude");
        // Only the excluded row returns to MP, its CSV type; the 14:00 stop keeps MCE.
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM", "2024-03-04 12:00 MP", "2024-03-04 14:00 MCE"), rows());

        // after a single edit
        selectRows(1);
        clickLater(panel, "buttonEditStop");
        RMDIFrameEditStopDialog edit = await(RMDIFrameEditStopDialog.class);
        onEdt(() -> {
            ((AbstractTableModel) field(edit, "typeModel")).setValueAt("MCE", 0, EditTypeTableModel.TIPO);
            ((AbstractButton) field(edit, "buttonOk")).doClick();
        });
        awaitClosed(RMDIFrameEditStopDialog.class);
        assertEquals("2024-03-04 12:00 MCE", rows().get(1));
        selectRows(1);
        click(panel, "buttonExclude");
        assertEquals("2024-03-04 12:00 MP", rows().get(1));
        // After exclusion, the single-edited stop also reports isRegistrada false.
        assertFalse(grid().getRDataTableModel().getRow(1).isRegistrada());
    }

    @Test
    public void millsInheritTheStopOfTheirGroupWithinTheTolerances() throws Exception {
        // The MOL stop runs from 09:00 to 10:00, type DO.
        select(panel, "MOL"); // the mills in stand-by
        selectRows(0);
        clickLater(panel, "buttonInherit");
        AutoEditDoubleToleranceDialog tolerances = await(AutoEditDoubleToleranceDialog.class);
        // Both tolerances are 1 minute.
        onEdt(() -> {
            ((JTextField) field(tolerances, "textFieldTolerance")).setText("1");
            ((JComboBox<?>) field(tolerances, "comboTolerance")).setSelectedItem(Keys.get("Minutos"));
            ((JTextField) field(tolerances, "textFieldTolerance1")).setText("1");
            ((JComboBox<?>) field(tolerances, "comboTolerance1")).setSelectedItem(Keys.get("Minutos"));
            ((AbstractButton) field(tolerances, "buttonOk")).doClick();
        });
        awaitClosed(AutoEditDoubleToleranceDialog.class);
        // ML1's stop starts 30 s after the group's: it takes its type and its end
        select(panel, "ML1");
        assertEquals(Arrays.asList("2024-03-04 09:00 DO"), rows());
        // ML1's own end would be 09:49:30 (0,825 h after 09:00:30); it now ends at 10:00, MOL's
        // end, and the 09:00 shown is its start cut to minutes.
        assertEquals(DATE.parse("2024-03-04 10:00"), grid().getRDataTableModel().getRow(0).getFechaTerminoDetencion());
    }

    @Test
    public void validationLocksTheClassifiedStops() throws Exception {
        // the equipment's classified stops become validated; a validated stop cannot be deleted
        click(panel, "buttonValidate");
        // All three CH1 stops are classified, so all three are validated.
        for (int row = 0; row < 3; row++) {
            assertTrue(grid().getRDataTableModel().getRow(row).isValidada());
        }
        selectRows(0);
        click(panel, "buttonRemoveStop");
        // The row stays active and the refusal appears among the messages.
        assertTrue(grid().getRDataTableModel().getRow(0).isActiva());
        assertTrue(messages().contains(Keys.get("No_es_posible_eliminar_detenciones_Validadas")));

        // the plant's: every classified stop of every equipment, not the unclassified ones
        select(panel, "CT1");
        selectRows(0);
        // The type is set through the model so CT1's stop counts as classified before the
        // plant-wide validation.
        onEdt(() -> grid().getRDataTableModel().setValueAt("DO", 0, StopModeManager.getIndexFromKey("Tipo")));
        click(panel, "buttonValidateStops");
        // CT1 is selected again after validation because the panel builds a new grid then.
        select(panel, "CT1");
        assertTrue(grid().getRDataTableModel().getRow(0).isValidada());
        select(panel, "FL1");
        // FL1's stop, still NO_CONFIGURADO, is left unvalidated.
        assertFalse(grid().getRDataTableModel().getRow(0).isValidada());
    }

    /** The active stops of the grid, by start. */
    private List<IRMDStop> active() throws Exception {
        // Inactive rows are dropped and the rest are sorted by start, so indices do not depend on
        // the model's row order; a null start would make the sort throw.
        List<IRMDStop> active = new ArrayList<IRMDStop>();
        onEdt(() -> {
            for (int row = 0; row < grid().getRDataTableModel().getRowCount(); row++) {
                if (grid().getRDataTableModel().getRow(row).isActiva()) {
                    active.add(grid().getRDataTableModel().getRow(row));
                }
            }
            active.sort((a, b) -> a.getFechaInicioDetencion().compareTo(b.getFechaInicioDetencion()));
        });
        return active;
    }
}
