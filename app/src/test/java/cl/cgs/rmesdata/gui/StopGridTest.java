package cl.cgs.rmesdata.gui;

import cl.cgs.rmesdata.gui.dialog.form.RMDAddStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.edit.EditDateTableModel;
import cl.cgs.rmesdata.transform.core.edit.EditTypeTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.table.AbstractTableModel;

import static cl.cgs.rmesdata.DataFillHost.await;
import static cl.cgs.rmesdata.DataFillHost.awaitClosed;
import static cl.cgs.rmesdata.DataFillHost.click;
import static cl.cgs.rmesdata.DataFillHost.clickLater;
import static cl.cgs.rmesdata.DataFillHost.closeAll;
import static cl.cgs.rmesdata.DataFillHost.equipment;
import static cl.cgs.rmesdata.DataFillHost.field;
import static cl.cgs.rmesdata.DataFillHost.onEdt;
import static cl.cgs.rmesdata.DataFillHost.openWithCsvStops;
import static cl.cgs.rmesdata.DataFillHost.select;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * D6: the stop grid of an equipment edited with the panel's buttons and the dialogs they open.
 */
public class StopGridTest {

    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RMDMainPanel panel;
    private RMDStopTable grid;

    @Before
    public void crusherStops() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        File csv = folder.newFile("paradas.csv");
        Files.write(csv.toPath(), Arrays.asList("04/03/2024;09:00:00;1,5;MCM;D;0;CH1;-1;-1;-1;1;4001;false",
                "04/03/2024;12:00:00;0,5;MP;D;0;CH1;-1;-1;-1;1;4002;false",
                "04/03/2024;14:00:00;1;DO;D;0;CH1;-1;-1;-1;1;-1;false"));
        panel = openWithCsvStops(csv, settings -> equipment(settings, "CH1"));
        select(panel, 1); // CH1
        grid = field(panel, "stopTable");
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    /** The starts and types of the grid's rows. */
    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<String>();
        onEdt(() -> {
            for (int row = 0; row < grid.getRDataTableModel().getRowCount(); row++) {
                IRMDStop stop = grid.getRDataTableModel().getRow(row);
                rows.add(DATE.format(stop.getFechaInicioDetencion()) + " " + stop.getTipoDetencion()
                        + (stop.isActiva() ? "" : " eliminada"));
            }
        });
        return rows;
    }

    private void selectRows(int... rows) throws Exception {
        onEdt(() -> {
            grid.clearSelection();
            for (int row : rows) {
                grid.addRowSelectionInterval(row, row);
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
            dates.setValueAt("04-03-2024 17:00:00", 0, EditDateTableModel.FECHA_INICIO);
            dates.setValueAt("04-03-2024 17:45:00", 0, EditDateTableModel.FECHA_TERMINO);
            ((AbstractTableModel) field(add, "typeModel")).setValueAt("MCE", 0, EditTypeTableModel.TIPO);
            ((AbstractButton) field(add, "buttonOk")).doClick();
        });
        awaitClosed(RMDAddStopDialog.class);
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM", "2024-03-04 12:00 MP", "2024-03-04 14:00 DO",
                "2024-03-04 17:00 MCE"), rows());
        assertEquals(45 * 60000L, grid.getRDataTableModel().getRow(3).getDuracionDetencion().longValue());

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
        click(panel, "buttonRemoveStop");
        assertEquals(Arrays.asList("2024-03-04 09:00 MCM eliminada", "2024-03-04 12:00 MCM", "2024-03-04 14:00 DO",
                "2024-03-04 17:00 MCE"), rows());
        click(panel, "checkFilterDeletedStops");
        assertEquals(Arrays.asList("2024-03-04 12:00 MCM", "2024-03-04 14:00 DO", "2024-03-04 17:00 MCE"), rows());
    }
}
