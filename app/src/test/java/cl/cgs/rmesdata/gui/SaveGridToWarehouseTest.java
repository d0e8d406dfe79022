/*
 * Each test opens the plug-in on a warehouse with RmdHost.crusherOnCsv, imports the same CSV of
 * stops and clicks "Guardar detenciones". It then queries the warehouse directly over the JDBC
 * connection that RmdHost.warehouse opens. rows() turns each result row into one space-separated
 * string, so saved stops compare as lists of text. STOPS is a template that takes the table name,
 * because the two warehouses name their stops table differently.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.ISource;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stops of the grid (imported from a CSV file) saved into the warehouse with the main window's
 * "Guardar detenciones", on MySQL (MariaDB) and on SQL Server (the stand-in), where each stop saved is
 * written into the history too.
 */
public class SaveGridToWarehouseTest {

    /**
     * Gives each test a new directory, so csv() can reuse the name stops.csv.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RmdHost host;

    @After
    public void closeThePlugin() throws Exception {
        if (host != null) {
            host.close();
        }
    }

    /**
     * Only the first two rows are CSV-CH1 stops inside the window given to crusherOnCsv. The third
     * belongs to CSV-ML1 and the fourth falls a day later, so each STOPS query returns exactly two
     * rows.
     */
    private File csv() throws Exception {
        File csv = folder.newFile("stops.csv");
        // date; time; hours; type; G/Plan; cost; code; symptom; mode; cause; impact; order; stops the system
        Files.write(csv.toPath(), Arrays.asList(
                "14/05/2024;09:00:00;1,5;MCM;D;120;CSV-CH1;-1;-1;-1;1;1;false",
                "14/05/2024;14:00:00;0,5;MP;D;30;CSV-CH1;-1;-1;-1;1;1;false",
                "14/05/2024;10:00:00;2;MCM;D;50;CSV-ML1;-1;-1;-1;1;1;false",
                "15/05/2024;09:00:00;1;MCM;D;10;CSV-CH1;-1;-1;-1;1;1;false"));
        return csv;
    }

    /**
     * JDBC columns are numbered from 1, hence the loop bounds; a null column becomes the text
     * "null" in the join. The statement and result set are closed here, but the connection is left
     * to the caller.
     */
    private static List<String> rows(Connection warehouse, String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        try (Statement statement = warehouse.createStatement(); ResultSet row = statement.executeQuery(sql)) {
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

    /**
     * Ordered by start time, so the comparison with the expected list depends on row order.
     */
    private static final String STOPS = "SELECT codigo_equipo, tipo, fecha_hora_inicio, fecha_hora_termino, duracion FROM %s"
            + " WHERE codigo_equipo = 'CH1' AND fecha_hora_inicio BETWEEN '2024-05-14 08:00:00' AND '2024-05-14 20:00:00'"
            + " ORDER BY fecha_hora_inicio";

    @Test
    public void savesTheStopsOfTheGridIntoTheMySqlWarehouseOnce() throws Exception {
        try (Connection warehouse = RmdHost.warehouse(RmdHost.MYSQL)) {
            // Earlier runs' CH1 rows in the window are deleted first, so the assertions count only
            // this run's rows.
            warehouse.createStatement().execute("DELETE FROM paradas WHERE codigo_equipo = 'CH1' AND fecha_hora_inicio"
                    + " BETWEEN '2024-05-14 08:00:00' AND '2024-05-14 20:00:00'");
            host = RmdHost.open(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_MYSQL, "2024-05-14 08:00:00", "2024-05-14 20:00:00"));
            host.importCsv(csv());

            host.click("Guardar detenciones");

            assertTrue(host.messages.toString(), host.messages.contains("El almacen RMESdata se actualizo exitosamente"));
            // Durations are in milliseconds: 1,5 h × 3 600 000 = 5 400 000 and 0,5 h = 1 800 000.
            // The timestamps end in ".0" as getString returns them on this connection.
            List<String> stops = Arrays.asList(
                    "CH1 MCM 2024-05-14 09:00:00.0 2024-05-14 10:30:00.0 5400000",
                    "CH1 MP 2024-05-14 14:00:00.0 2024-05-14 14:30:00.0 1800000");
            assertEquals(stops, rows(warehouse, String.format(STOPS, "paradas")));
            // the grid, read again from the warehouse after the save, is saved again onto the same rows
            host.click("Guardar detenciones");
            // The second save leaves the same two rows, neither duplicated nor changed.
            assertEquals(stops, rows(warehouse, String.format(STOPS, "paradas")));
        }
    }

    @Test
    public void savesTheStopsOfTheGridIntoTheSqlServerWarehouseWithTheirHistory() throws Exception {
        try (Connection warehouse = RmdHost.warehouse(RmdHost.SQLSERVER)) {
            host = RmdHost.open(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, "2024-05-14 08:00:00", "2024-05-14 20:00:00"));
            host.importCsv(csv());

            host.click("Guardar detenciones");

            assertTrue(host.messages.toString(), host.messages.contains("El almacen RMESdata se actualizo exitosamente"));
            // The same stops as in the other test, with timestamps that getString returns here
            // without the trailing ".0".
            assertEquals(Arrays.asList(
                    "CH1 MCM 2024-05-14 09:00:00 2024-05-14 10:30:00 5400000",
                    "CH1 MP 2024-05-14 14:00:00 2024-05-14 14:30:00 1800000"), rows(warehouse, String.format(STOPS, "dbo.paradas")));
            // The whole tables are compared, not just the CH1 window: each stop id in paradas must
            // appear, in id order and with the same type, as id_detencion in paradas_historial.
            assertEquals(rows(warehouse, "SELECT id, tipo FROM dbo.paradas ORDER BY id"),
                    rows(warehouse, "SELECT id_detencion, tipo FROM dbo.paradas_historial ORDER BY id"));
        }
    }
}
