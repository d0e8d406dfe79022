package cl.cgs.rmesdata.gui;

import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.gui.dialog.historicDialog.RMDHistoricStopView;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stops saved into the warehouse earlier come back, in a plug-in opened afresh, with the main
 * window's "import from the RMESdata warehouse"; the versions the warehouse keeps of a stop, and the revert.
 */
public class ImportFromWarehouseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RmdHost host;

    @After
    public void closeThePlugin() throws Exception {
        if (host != null) {
            host.close();
        }
    }

    /** Start, end, type and duration (ms) of each stop of the crusher's grid. */
    static List<String> grid(RmdHost host) throws Exception {
        host.selectEquipment("Chancador Primario");
        List<String> rows = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            RMDStopTableModel model = (RMDStopTableModel) host.stops().getModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                IRMDStop stop = model.getRow(row);
                rows.add(RmdHost.DATE.format(stop.getFechaInicioDetencion()) + " " + RmdHost.DATE.format(stop.getFechaTerminoDetencion())
                        + " " + stop.getTipoDetencion() + " " + stop.getDuracionDetencion());
            }
        });
        return rows;
    }

    @Test
    public void theStopsSavedIntoTheWarehouseAreImportedIntoAFreshPlugin() throws Exception {
        RmdHost.warehouse(RmdHost.SQLSERVER).close();
        File csv = folder.newFile("stops.csv");
        // date; time; hours; type; G/Plan; cost; code; symptom; mode; cause; impact; order; stops the system
        Files.write(csv.toPath(), Arrays.asList(
                "14/05/2024;09:00:00;1,5;MCM;D;120;CSV-CH1;-1;-1;-1;1;1;false",
                "14/05/2024;14:00:00;0,5;MP;D;30;CSV-CH1;-1;-1;-1;1;1;false",
                "15/05/2024;09:00:00;1;MCM;D;10;CSV-CH1;-1;-1;-1;1;1;false"));
        Consumer<RMDPersistent> settings = RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, "2024-05-14 08:00:00", "2024-05-14 20:00:00");
        host = RmdHost.open(settings);
        host.importCsv(csv);
        host.click("Guardar detenciones");
        // another plug-in with the same settings, its grid empty
        host.close();
        host = RmdHost.open(settings);

        host.click("Importar desde almacen RMESdata");

        assertTrue(host.messages.toString(), host.messages.contains("Se importaron exitosamente:\n-2 Detenciones\n-0 Perdidas Rendimiento\n-0 Novedades"));
        assertEquals(Arrays.asList(
                "2024-05-14 09:00:00 2024-05-14 10:30:00 MCM 5400000",
                "2024-05-14 14:00:00 2024-05-14 14:30:00 MP 1800000"), grid(host));
    }

    /**
     * A stop saved, changed and saved again keeps its earlier version in the warehouse; the history of the
     * selected stop shows it, and reverting to it gives the grid the first type back.
     */
    @Test
    public void theHistoryOfASavedStopRevertsItToAnEarlierVersion() throws Exception {
        RmdHost.warehouse(RmdHost.SQLSERVER).close();
        revertsToTheFirstType(ISource.LABEL_WAREHOUSE_SQLSERVER);
    }

    /** The same on the MySQL warehouse: its loader writes each saved row into the history as SQL Server's does. */
    @Test
    public void theHistoryOfAStopSavedIntoMySqlRevertsItToAnEarlierVersion() throws Exception {
        try (Connection warehouse = RmdHost.warehouse(RmdHost.MYSQL); Statement statement = warehouse.createStatement()) {
            for (String table : Arrays.asList("paradas_historial", "paradas")) {
                statement.execute("DELETE FROM " + table + " WHERE codigo_equipo = 'CH1' AND fecha_hora_inicio"
                        + " BETWEEN '2024-05-14 08:00:00' AND '2024-05-14 20:00:00'");
            }
        }
        revertsToTheFirstType(ISource.LABEL_WAREHOUSE_MYSQL);
    }

    private void revertsToTheFirstType(String warehouse) throws Exception {
        File csv = folder.newFile("stops.csv");
        Files.write(csv.toPath(), Arrays.asList("14/05/2024;09:00:00;1,5;MCM;D;120;CSV-CH1;-1;-1;-1;1;1;false"));
        host = RmdHost.open(RmdHost.crusherOnCsv(warehouse, "2024-05-14 08:00:00", "2024-05-14 20:00:00"));
        host.importCsv(csv);
        host.click("Guardar detenciones");
        host.selectEquipment("Chancador Primario");
        SwingUtilities.invokeAndWait(() -> ((RMDStopTableModel) host.stops().getModel())
                .setValueAt("MP", 0, StopModeManager.getIndexFromKey("Tipo")));
        host.click("Guardar detenciones");
        assertEquals(Arrays.asList("2024-05-14 09:00:00 2024-05-14 10:30:00 MP 5400000"), grid(host));

        SwingUtilities.invokeAndWait(() -> host.stops().setRowSelectionInterval(0, 0));
        host.clickLater("tooltip rmd hisotrial");
        RMDHistoricStopView history = RmdHost.window(RMDHistoricStopView.class);
        JTable versions = RmdHost.components(history.getContentPane(), JTable.class).get(0);
        List<String> shown = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < versions.getRowCount(); row++) {
                List<String> cells = new ArrayList<String>();
                for (int column = 0; column < versions.getColumnCount(); column++) {
                    cells.add(String.valueOf(versions.getValueAt(row, column)));
                }
                shown.add(String.join("|", cells));
            }
        });
        // newest first: the version saved last (MP), the one saved before it (MCM), then the source's own stop
        assertEquals(shown.toString(), 3, shown.size());
        assertTrue(shown.toString(), shown.get(0).contains("|MP|") && shown.get(1).contains("|MCM|"));
        int version = 1;
        SwingUtilities.invokeAndWait(() -> {
            versions.setRowSelectionInterval(version, version);
            for (JButton button : RmdHost.components(history.getContentPane(), JButton.class)) {
                if ("Revertir".equals(button.getText())) {
                    button.doClick();
                }
            }
        });

        assertEquals(Arrays.asList("2024-05-14 09:00:00 2024-05-14 10:30:00 MCM 5400000"), grid(host));
    }
}
