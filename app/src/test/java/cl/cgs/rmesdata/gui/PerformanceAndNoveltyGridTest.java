/*
 * UI tests that fill the data-fill panel's performance-loss and novelty grids of one equipment,
 * then read the rows back from the grids' models. Each test opens the panel with unchanged
 * settings, selects CH1 and takes the two tables from the panel by name. Buttons are pressed by
 * name, and cells are written on the event thread through the model's setValueAt, with the column
 * found from its key in the mode manager. The tests cover add, copy to FL1 and paste, delete, a
 * comment holding " - ", and a duration typed on a loss with no end. They are skipped without a
 * display, and closeAll runs after each one.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;

import java.awt.GraphicsEnvironment;
import java.text.SimpleDateFormat;

import static cl.cgs.rmesdata.DataFillHost.click;
import static cl.cgs.rmesdata.DataFillHost.closeAll;
import static cl.cgs.rmesdata.DataFillHost.field;
import static cl.cgs.rmesdata.DataFillHost.onEdt;
import static cl.cgs.rmesdata.DataFillHost.openDataFill;
import static cl.cgs.rmesdata.DataFillHost.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * Performance losses and novelties of an equipment written in their grids with the panel's buttons.
 */
public class PerformanceAndNoveltyGridTest {

    /**
     * Minute precision is enough because every typed time has :00 seconds, so the parsed Date
     * equals the row's date exactly.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void performanceLossesAndNoveltiesAreAddedCopiedAndDeleted() throws Exception {
        // Assume marks the test as skipped, not failed, on a headless machine.
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        // The settings consumer does nothing, so the panel opens with its defaults.
        RMDMainPanel panel = openDataFill(settings -> { });
        select(panel, "CH1");
        RMDPerformanceTable losses = field(panel, "performanceTable");
        RMDNoveltyTable novelties = field(panel, "noveltyTable");

        // a loss of 20 % from 10:00 to 11:30, typed in its row
        click(panel, "buttonAddPerformance");
        // Dates are typed as dd-MM-yyyy HH:mm:ss text and the performance as a Double, the way the
        // grid's editors pass them.
        onEdt(() -> {
            losses.getRDataTableModel().setValueAt("04-03-2024 10:00:00", 0, PerformanceModeManager.getIndexFromKey("Fecha Inicio Parada"));
            losses.getRDataTableModel().setValueAt("04-03-2024 11:30:00", 0, PerformanceModeManager.getIndexFromKey("Fecha T\u00e9rmino Parada"));
            losses.getRDataTableModel().setValueAt(20.0, 0, PerformanceModeManager.getIndexFromKey("Rendimiento"));
            losses.getRDataTableModel().setValueAt("correa desalineada", 0, PerformanceModeManager.getIndexFromKey("Comentario"));
        });
        // onEdt has returned, so the edits have been applied when the row is read.
        IRMDPerformance loss = losses.getRDataTableModel().getRow(0);
        assertEquals(DATE.parse("2024-03-04 10:00"), loss.getFechaInicio());
        assertEquals(DATE.parse("2024-03-04 11:30"), loss.getFechaTermino());
        // The model derives the duration from start and end: 10:00 to 11:30 is 90 min = 5,400,000
        // ms.
        assertEquals(90 * 60000L, loss.getDuracion().longValue());
        assertEquals(20.0, loss.getRendimiento(), 0.0);

        // copied to the flotation
        onEdt(() -> losses.setRowSelectionInterval(0, 0));
        // Copy acts on the selected row, which is why row 0 is selected first.
        click(panel, "buttonCopyPerformance");
        select(panel, "FL1");
        click(panel, "buttonPastePerformance");
        // After the paste, FL1's grid holds only the copy; the copy takes FL1 as its equipment but
        // keeps the end, performance and comment.
        assertEquals(1, losses.getRDataTableModel().getRowCount());
        IRMDPerformance copy = losses.getRDataTableModel().getRow(0);
        assertEquals("FL1", copy.getCodigoEquipo());
        assertEquals(DATE.parse("2024-03-04 11:30"), copy.getFechaTermino());
        assertEquals(20.0, copy.getRendimiento(), 0.0);
        assertEquals("correa desalineada", copy.getComentario());

        // deleted: it stays, inactive
        onEdt(() -> losses.setRowSelectionInterval(0, 0));
        click(panel, "buttonRemovePerformance");
        // Removing marks the row inactive and leaves it at index 0.
        assertFalse(losses.getRDataTableModel().getRow(0).isActiva());

        // a novelty of the flotation at 15:00
        click(panel, "buttonAddNovelty");
        onEdt(() -> {
            novelties.getRDataTableModel().setValueAt("04-03-2024 15:00:00", 0, NoveltyModeManager.getIndexFromKey("Fecha Inicio Parada"));
            novelties.getRDataTableModel().setValueAt("revision de seguridad", 0, NoveltyModeManager.getIndexFromKey("Comentario"));
        });
        IRMDNovelty novelty = novelties.getRDataTableModel().getRow(0);
        assertEquals(DATE.parse("2024-03-04 15:00"), novelty.getFechaInicio());
        assertEquals("revision de seguridad", novelty.getComentario());
        // FL1 is still the selected equipment, so the new novelty takes its code.
        assertEquals("FL1", novelty.getCodigoEquipo());
        onEdt(() -> novelties.setRowSelectionInterval(0, 0));
        click(panel, "buttonRemoveNovelty");
        assertFalse(novelties.getRDataTableModel().getRow(0).isActiva());
    }

    @Test
    public void aNoveltyWhoseCommentHoldsTheCopySeparatorIsPastedWhole() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        RMDMainPanel panel = openDataFill(settings -> { });
        select(panel, "CH1");
        RMDNoveltyTable novelties = field(panel, "noveltyTable");
        click(panel, "buttonAddNovelty");
        onEdt(() -> {
            novelties.getRDataTableModel().setValueAt("04-03-2024 15:00:00", 0, NoveltyModeManager.getIndexFromKey("Fecha Inicio Parada"));
            novelties.getRDataTableModel().setValueAt("correa - polin trabado", 0, NoveltyModeManager.getIndexFromKey("Comentario"));
            novelties.setRowSelectionInterval(0, 0);
        });
        click(panel, "buttonCopyNovelty");
        select(panel, "FL1");
        click(panel, "buttonPasteNovelty");
        IRMDNovelty copy = novelties.getRDataTableModel().getRow(0);
        assertEquals(DATE.parse("2024-03-04 15:00"), copy.getFechaInicio());
        assertEquals("correa - polin trabado", copy.getComentario());
    }

    @Test
    public void aDurationTypedOnAnOpenLossGivesItsEnd() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        RMDMainPanel panel = openDataFill(settings -> { });
        select(panel, "CH1");
        RMDPerformanceTable losses = field(panel, "performanceTable");
        click(panel, "buttonAddPerformance");
        onEdt(() -> {
            losses.getRDataTableModel().setValueAt("04-03-2024 10:00:00", 0, PerformanceModeManager.getIndexFromKey("Fecha Inicio Parada"));
            // The duration is typed as 1.5, i.e. hours: 10:00 plus 1.5 h gives the asserted end of
            // 11:30.
            losses.getRDataTableModel().getRow(0).setFechaTermino(null); // still open, as the warehouse loads it
            losses.getRDataTableModel().setValueAt(1.5, 0, PerformanceModeManager.getIndexFromKey("Duraci\u00f3n"));
        });
        assertEquals(DATE.parse("2024-03-04 11:30"), losses.getRDataTableModel().getRow(0).getFechaTermino());
    }
}
