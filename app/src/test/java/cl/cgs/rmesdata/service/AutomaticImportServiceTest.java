/*
 * Runs the automatic import service end to end against databases reached through RmdHost. plant()
 * seeds a table of stops in the warehouse connection and builds the sample plant chain. request()
 * builds the parameter map the service reads. Each test passes both to RMDExtractorService.serve,
 * expects an empty map back, and then reads the warehouse table dbo.paradas. The first test also
 * checks the chain's CH1 node. The second also seeds Dispatch's status events and turns EFF
 * generation on. It then reruns RMDEFFCreationService with the warehouse's stored-stop check set,
 * and puts that setting back afterwards.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The automatic import that the engine's repository update (SutilRepoUpdater) asks of the plug-in:
 * the stops of the interval read from a SQL Server source (the stand-in), validated, written into the
 * warehouse (the SQL Server stand-in) and put into the plant's repository; with generateEFF, first the
 * EFF (equipment out of the fleet) of each shift in which Dispatch has no status event of an equipment.
 */
public class AutomaticImportServiceTest {

    @Test
    public void theStopsOfTheIntervalGoFromTheSourceToTheWarehouseAndThePlantRepository() throws Exception {
        try (Connection warehouse = RmdHost.warehouse(RmdHost.SQLSERVER); Statement statement = warehouse.createStatement()) {
            // No extra settings, so the plant is only what plant() configures.
            Chain chain = plant(warehouse, data -> { });

            assertEquals(new HashMap<String, Object>(), new RMDExtractorService().serve(request(chain, false)));

            try (ResultSet row = statement.executeQuery("SELECT codigo_equipo, tipo, fecha_hora_inicio, fecha_hora_termino,"
                    + " validar, usuario_ultima_mod FROM dbo.paradas")) {
                row.next();
                // One of the three seeded rows is expected here, id 2, stored under CH1 rather
                // than its source code EQ1-SQL.
                assertEquals("CH1 MCM 2024-03-01 12:00:00 2024-03-01 13:15:00 1 Server (Administrador)", row.getString(1) + " "
                        + row.getString(2) + " " + row.getString(3) + " " + row.getString(4) + " " + row.getString(5) + " " + row.getString(6));
                // Exactly one stored stop is expected, so a row for the 07:00 MP stop or for
                // EQ2-SQL would fail here.
                assertFalse(row.next());
            }
            // The same stop must also reach the chain's CH1 node as its first tuple, printed with
            // the day first (01/03/2024).
            assertEquals("Tuple[CH1, MCM, 01/03/2024 12:00:00 - 01/03/2024 13:15:00]",
                    chain.getRootSubsystem().search(new FindByNickCriteria("CH1")).getTuples().get(0).toString());
        }
    }

    @Test
    public void theEquipmentWithoutDispatchEventsInAShiftGetsAnEffOverThatShift() throws Exception {
        // This test opens its own connection to the Dispatch database, so the event tables exist
        // before serve is called.
        try (Connection warehouse = RmdHost.warehouse(RmdHost.SQLSERVER); Statement statement = warehouse.createStatement();
                Connection dispatch = DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:1433;database=dbo", "sa", "sa");
                Statement events = dispatch.createStatement()) {
            // Dispatch's database (dispatch.SCHEMA_NAME) with its status events and the list of the shifts out of the fleet
            // (dispatch.DISPATCH_SERVER_NAME), which only the Amsa and Collahuasi editions read
            events.execute("CREATE TABLE dbo.hist_statusevents (eqmt VARCHAR(20), shiftdate DATETIME)");
            // CAM-01 has an event only in the 08:00 shift, and CAM-09 is set on no equipment here.
            // So CH1, which gets CAM-01 below, is expected to get an EFF only over the 20:00-08:00
            // shift.
            events.execute("INSERT INTO dbo.hist_statusevents VALUES ('CAM-01', '2024-03-01 08:00:00'), ('CAM-09', '2024-02-29 20:00:00')");
            events.execute("CREATE TABLE dbo (shiftdate DATETIME, eqmt VARCHAR(20))");
            // This row names ML1's code CAM-02 for the 08:00 shift, yet the expected rows still
            // give ML1 an EFF over that shift.
            events.execute("INSERT INTO dbo VALUES ('2024-03-01 08:00:00', 'CAM-02')");
            Chain chain = plant(warehouse, data -> {
                // the Dispatch source as the sources dialog sets it, and the EFF type among the plug-in's stop types
                AJDBCSource source = (AJDBCSource) data.getMapDataSource().get(ISource.LABEL_DISPATCH);
                source.setUserName("sa");
                source.setPassword("sa");
                source.setUrl(source.getUrlPrefix() + "127.0.0.1:1433");
                data.getMapTupleType().put("EFF", true);
                List<RMDSubsystem> equipment = data.getConfigurations().get("PLANTA").getSubsystems();
                // CH1 gets CAM-01 at position 4 of its code map, while EQ1-SQL stays at position 3
                // from plant(). Its MCM import and its EFFs therefore come from different codes.
                equipment.get(0).getMapCode().setValueAt("CAM-01", 4);
                // ML1 joins PLANTA as a second equipment wrapping the chain's own ML1 node. It has
                // no stop in the source, and CAM-02 has no status event, so its only expected rows
                // are one EFF per shift.
                RMDSubsystem mill = new RMDSubsystem(RMDDataManager.getInstance().getChain().getRootSubsystem()
                        .search(new FindByNickCriteria("ML1")));
                mill.getMapCode().setValueAt("CAM-02", 4);
                equipment.add(mill);
            });

            // With generateEFF set, serve is still expected to answer an empty map. The warehouse
            // then holds the EFFs next to the imported MCM stop.
            assertEquals(new HashMap<String, Object>(), new RMDExtractorService().serve(request(chain, true)));

            // Rows are read ordered by equipment and start, so the list can be compared with the
            // expected one whatever order they were written in.
            List<String> stops = new ArrayList<String>();
            try (ResultSet row = statement.executeQuery("SELECT codigo_equipo, tipo, fecha_hora_inicio, fecha_hora_termino"
                    + " FROM dbo.paradas ORDER BY codigo_equipo, fecha_hora_inicio")) {
                while (row.next()) {
                    stops.add(row.getString(1) + " " + row.getString(2) + " " + row.getString(3) + " - " + row.getString(4));
                }
            }
            // the interval's shifts from two hours before its start: 20:00-08:00 and 08:00-20:00
            assertEquals(Arrays.asList("CH1 EFF 2024-02-29 20:00:00 - 2024-03-01 08:00:00",
                    "CH1 MCM 2024-03-01 12:00:00 - 2024-03-01 13:15:00",
                    "ML1 EFF 2024-02-29 20:00:00 - 2024-03-01 08:00:00",
                    "ML1 EFF 2024-03-01 08:00:00 - 2024-03-01 20:00:00"), stops);

            // with the warehouse's check for stored stops, one EFF of ML1 still stored and one deleted: both stored once
            statement.execute("DELETE FROM dbo.paradas WHERE codigo_equipo = 'ML1' AND fecha_hora_inicio = '2024-03-01 08:00:00'");
            // The check is switched on through the shared RMDProperties object, so it is put back
            // in finally; otherwise later tests would run with the changed setting.
            Properties settings = RMDProperties.getProperties();
            String check = settings.getProperty("warehouse.NEWSTOP_CHECK");
            settings.setProperty("warehouse.NEWSTOP_CHECK", "true");
            try {
                // Only EFF creation is rerun, over the same request. The ML1 EFF still stored at
                // 20:00 must not be written again and the deleted 08:00 one must be written anew,
                // giving 2 rather than 1 or 3.
                new RMDEFFCreationService().serve(request(chain, true));
            } finally {
                settings.setProperty("warehouse.NEWSTOP_CHECK", check);
            }
            try (ResultSet row = statement.executeQuery("SELECT COUNT(*) FROM dbo.paradas WHERE codigo_equipo = 'ML1'")) {
                row.next();
                assertEquals(2, row.getInt(1));
            }
        }
    }

    /** The sample plant whose crusher CH1 is EQ1-SQL of the SQL Server source, in the warehouse's database. */
    private static Chain plant(Connection warehouse, Consumer<RMDPersistent> settings) throws Exception {
        // dbo.detenciones is created through the warehouse connection, and the SQL Server source
        // configured below is expected to read it from there.
        try (Statement statement = warehouse.createStatement()) {
            statement.execute("CREATE TABLE dbo.detenciones (id INT, codigo_equipo VARCHAR(40), fecha_inicio DATETIME,"
                    + " fecha_termino DATETIME, tipo VARCHAR(10))");
            // Id 1 ends at 07:40, before the 08:00 start of the request's interval. Id 3 is coded
            // EQ2-SQL, which no subsystem gets here. So only id 2 is expected to be imported.
            statement.execute("INSERT INTO dbo.detenciones VALUES (1, 'EQ1-SQL', '2024-03-01 07:00:00', '2024-03-01 07:40:00', 'MP'),"
                    + " (2, 'EQ1-SQL', '2024-03-01 12:00:00', '2024-03-01 13:15:00', 'MCM'),"
                    + " (3, 'EQ2-SQL', '2024-03-01 12:00:00', '2024-03-01 12:30:00', 'MCM')");
        }
        // Consumer.andThen runs crusherOnCsv's setup, then this block, then the caller's settings
        // last, so a test's settings can change or add to anything configured here.
        return RmdHost.plant(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, "2024-03-01 08:00:00", "2024-03-01 20:00:00")
                .andThen(data -> {
                    data.setCheckSQLServerDataSource(true);
                    AJDBCSource source = (AJDBCSource) data.getMapDataSource().get(ISource.LABEL_SQLSERVER);
                    source.setHost("127.0.0.1");
                    source.setPort("1433");
                    source.setUserName("sa");
                    source.setPassword("sa");
                    source.setUrl(source.getUrlPrefix() + "127.0.0.1:1433");
                    // Position 3 of the first subsystem's code map gets EQ1-SQL, the code of the
                    // source rows; the tests expect the matching stop to land on CH1.
                    data.getConfigurations().get("PLANTA").getSubsystems().get(0).getMapCode().setValueAt("EQ1-SQL", 3);
                    FieldSource fields = data.getConfigurations().get("PLANTA").getFieldSources().get(3);
                    for (String field : new String[]{"Fecha Inicio Parada", "Fecha T\u00e9rmino Parada", "Tipo"}) {
                        fields.getFields().add(StopModeManager.getIndexFromKey(field));
                    }
                    fields.setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
                }).andThen(settings));
    }

    /** The request of the interval as SutilRepoUpdater makes it. */
    private static Map<String, Object> request(Chain chain, boolean generateEff) throws Exception {
        Map<String, Object> request = new HashMap<String, Object>();
        // Both dates are parsed with RmdHost.DATE and span the same 08:00-20:00 window that
        // plant() passes to crusherOnCsv.
        request.put("fechaInicio", RmdHost.DATE.parse("2024-03-01 08:00:00"));
        request.put("fechaFin", RmdHost.DATE.parse("2024-03-01 20:00:00"));
        request.put("chain", chain);
        request.put("offset", 0);
        // This is the only key that differs between the two tests. The others keep validateData on
        // and validateDNC, onlyWarehouse, warehouseCleaning and autocompleteModeCreate off.
        request.put("generateEFF", generateEff);
        request.put("validateData", true);
        request.put("validateDNC", false);
        request.put("onlyWarehouse", false);
        request.put("warehouseCleaning", false);
        request.put("autocompleteModeCreate", false);
        return request;
    }
}
