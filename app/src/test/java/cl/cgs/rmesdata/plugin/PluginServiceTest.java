/*
 * Calls the plug-in service registered as "mes.rmesdata" the way another plug-in would: a request
 * map goes into serve together with a service name. The first test seeds the MySQL warehouse table
 * paradas and a PI archive over JDBC and opens the host on a crusher plant. It then reuses one
 * mutable request map across several services, changing keys between calls. The second test seeds
 * only PI summary tables and builds the plant without a host window. In both tests the data is
 * written first, the plant configured next, and PluginInitializer.initPlugins runs before the
 * service is looked up.
 */
package cl.cgs.rmesdata.plugin;

import cl.cgs.rmes.calculators.datafill.RMDStopContainer;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.context.ModulePluginContext;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginInitializer;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.transporters.RmesUtilSapTuple;
import cl.cgs.rmes.utilities.transporters.RmesUtilSapTupleTransporter;
import cl.cgs.rmesdata.DataFillHost;
import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.PISource;
import cl.cgs.rmesdata.gui.dialog.ImportFromDBDialog;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

/**
 * The plug-in's services as another plug-in of the host asks for them by name (PluginCentral): the
 * crusher's stops of a period from the warehouse (MySQL), filtered, the SAP notices of its stops, the
 * quality of its data (warehouse against PI) and their maintenance times through the import dialog, a name
 * that no service has; its production from the PI archive.
 */
public class PluginServiceTest {

    /**
     * Only the first test sets the host, so the null check in the teardown covers the second test.
     */
    private RmdHost host;

    @After
    public void closeTheHost() throws Exception {
        if (host != null) {
            host.close();
        }
    }

    /** The type and start of each stop served (the container, outside code, offers no getters). */
    private static List<String> stops(Map<String, Object> answer) throws Exception {
        // The container's fields are read by reflection under their declared names tipo and
        // inicio. Renaming either one fails here at runtime with NoSuchFieldException.
        Field type = RMDStopContainer.class.getDeclaredField("tipo");
        Field start = RMDStopContainer.class.getDeclaredField("inicio");
        type.setAccessible(true);
        start.setAccessible(true);
        List<String> stops = new ArrayList<String>();
        // The answer must hold a list under "CH1"; if the key is missing, the loop fails with a
        // NullPointerException.
        for (Object stop : (List<?>) answer.get("CH1")) {
            // Each entry reads, for example, "MCM 2024-06-10 09:00:00": the type, a space, and the
            // start formatted by RmdHost.DATE.
            stops.add(type.get(stop) + " " + RmdHost.DATE.format(start.get(stop)));
        }
        return stops;
    }

    private static HistoricPeriodData period(String from, String to) throws Exception {
        // The two strings are parsed into an Interval and wrapped in HistoricPeriodData, the type
        // passed under "interval", "intervals" and "intervalo".
        return new HistoricPeriodData(new Interval(RmdHost.DATE.parse(from), RmdHost.DATE.parse(to)));
    }

    /** The PI source of the plant's settings, on this machine's PI stand-in (a new archive). */
    private static void pi(RMDPersistent data) {
        PISource pi = (PISource) data.getMapDataSource().get(ISource.LABEL_PISYSTEM);
        pi.setHost("127.0.0.1");
        pi.setPiServerName("PISRV");
        pi.setUrl(pi.getUrlPrefix() + pi.getHost() + pi.getPiServerNameLabel() + pi.getPiServerName() + "; " + pi.getUrlSuffix());
    }

    private static Statement piArchive() throws Exception {
        // The property is set to a new temporary directory before connecting, so each call starts
        // from an empty archive and the CREATE TABLE statements that follow do not meet existing
        // tables.
        System.setProperty("rmes.standin.data", Files.createTempDirectory("standin").toString());
        return DriverManager.getConnection("jdbc:pioledb://127.0.0.1/Data Source=PISRV; Integrated Security=SSPI").createStatement();
    }

    @Test
    public void theWarehouseStopsOfAPeriodAreServedToOtherPlugins() throws Exception {
        try (Connection warehouse = RmdHost.warehouse(RmdHost.MYSQL); Statement statement = warehouse.createStatement()) {
            // Deleting CH1's stops of that day first lets the test run again on the same warehouse
            // without duplicating rows.
            statement.execute("DELETE FROM paradas WHERE codigo_equipo = 'CH1' AND fecha_hora_inicio LIKE '2024-06-10%'");
            // a validated stop with its SAP notice, one not yet validated and one still open
            statement.execute("INSERT INTO paradas (validar, fecha_hora_inicio, fecha_hora_termino, duracion, codigo_equipo,"
                    + " tipo, codigo_detencion, activa, enviar_aviso, detiene_sistema, aviso, tiempo_administracion, tiempo_logistico,"
                    + " tiempo_ejecucion) VALUES"
                    + " (1, '2024-06-10 09:00:00', '2024-06-10 10:00:00', 3600000, 'CH1', 'MCM', '2024-06-10 09:00:00CH1', 1, 0, 1, 'AV-77', 600000, 300000, 2700000),"
                    + " (0, '2024-06-10 13:00:00', '2024-06-10 13:30:00', 1800000, 'CH1', 'MP', '2024-06-10 13:00:00CH1', 1, 0, 1, NULL, 120000, 0, 1680000),"
                    + " (0, '2024-06-10 15:00:00', NULL, 0, 'CH1', 'DO', '2024-06-10 15:00:00CH1', 1, 0, 1, NULL, 0, 0, 0)");
        }
        // The picomp2 rows give CH1.ESTADO one stop that the warehouse lacks, which the quality
        // service counts below.
        try (Statement archive = piArchive()) {
            // the crusher's state in PI: stopped from 11:00 to 11:30, a stop the warehouse does not have
            archive.execute("CREATE TABLE picomp2 (tag VARCHAR(80), time DATETIME, value FLOAT)");
            archive.execute("CREATE TABLE pimax (tag VARCHAR(80), time DATETIME, value FLOAT, timestep VARCHAR(10))");
            archive.execute("INSERT INTO picomp2 VALUES ('CH1.ESTADO', '2024-06-10 07:00:00', 1), ('CH1.ESTADO', '2024-06-10 11:00:00', 0),"
                    + " ('CH1.ESTADO', '2024-06-10 11:30:00', 1)");
        }
        host = RmdHost.open(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_MYSQL, "2024-06-10 08:00:00", "2024-06-10 20:00:00")
                .andThen(data -> {
                    pi(data);
                    RMDSubsystem crusher = data.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getSubsystems().get(0);
                    // Column 1 of the map code gets the state tag whose rows were just written to
                    // picomp2.
                    crusher.getMapCode().setValueAt("CH1.ESTADO", 1);
                    crusher.getProdVarCode().setValueAt("CH1-PROD", 1);
                    crusher.getProdVarCode().setValueAt("CH1-TOLVA", 2);
                }));
        // The chain comes from the host's active workspace, so the subsystem found by nick in the
        // request belongs to the same model the plug-in has open.
        Chain chain = host.form.getContext().getActiveWorkspace().getChain();
        // Plugins are initialized only after the plant is set up. The service is then looked up by
        // the plug-in's id "mes.rmesdata".
        PluginInitializer.initPlugins();
        IPluginService service = PluginCentral.getInstance().getPlugin("mes.rmesdata").getInstance().getPluginService();
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("interval", period("2024-06-10 08:00:00", "2024-06-10 20:00:00"));
        request.put("intervals", Arrays.asList(period("2024-06-10 08:00:00", "2024-06-10 20:00:00")));
        request.put("chain", chain);
        // The key is spelled "decendants" as written; its list holds the one subsystem whose nick
        // is CH1.
        request.put("decendants", Arrays.asList(chain.getRootSubsystem().search(new FindByNickCriteria("CH1"))));
        request.put("activeFilter", true);
        request.put("validFilter", false);
        request.put("openFilter", false);

        // With only the active filter on, all three rows come back in start order, since each has
        // activa = 1.
        assertEquals(Arrays.asList("MCM 2024-06-10 09:00:00", "MP 2024-06-10 13:00:00", "DO 2024-06-10 15:00:00"),
                stops(service.serve("srv_rmes_data_RSEData_Extractor", request)));

        // The valid filter keeps only rows with validar = 1, leaving the MCM stop.
        request.put("validFilter", true);
        assertEquals(Arrays.asList("MCM 2024-06-10 09:00:00"), stops(service.serve("srv_rmes_data_RSEData_Extractor", request)));

        request.put("validFilter", false);
        request.put("openFilter", true);
        // The open filter keeps only the row with no end time, the DO stop from 15:00.
        assertEquals(Arrays.asList("DO 2024-06-10 15:00:00"), stops(service.serve("srv_rmes_data_RSEData_Extractor", request)));

        // the stops of the interval: in the warehouse validated (MCM), saved but not validated (MP, DO), in PI only
        Map<String, Object> quality = service.serve("srv_rmes_data_calidaddatos", request);
        // totales is 4: the three warehouse rows plus the PI stop from 11:00 to 11:30. validadas
        // counts the one validated row (MCM), and completadas counts the two saved but not
        // validated rows (MP, DO).
        assertArrayEquals(new int[]{4}, (int[]) quality.get("totales"));
        assertArrayEquals(new int[]{1}, (int[]) quality.get("validadas"));
        assertArrayEquals(new int[]{2}, (int[]) quality.get("completadas"));

        // the SAP notice of the warehouse stop that starts with the tuple
        RmesUtilSapTupleTransporter crusher = new RmesUtilSapTupleTransporter("CH1");
        // The tuple spans 09:00 to 10:00, the same as the MCM row, which is the row that carries
        // aviso AV-77.
        RmesUtilSapTuple notice = new RmesUtilSapTuple(new Tuple(RmdHost.DATE.parse("2024-06-10 09:00:00"), RmdHost.DATE.parse("2024-06-10 10:00:00")));
        crusher.getStuples().add(notice);
        // For this service "interval" holds a plain Interval rather than HistoricPeriodData.
        request.put("interval", new Interval(RmdHost.DATE.parse("2024-06-10 08:00:00"), RmdHost.DATE.parse("2024-06-10 20:00:00")));
        request.put("saptuples", Arrays.asList(crusher));
        // The service hands back the same transporter object and fills the tuple in place, so
        // notice then reads AV-77.
        assertEquals(Arrays.asList(crusher), service.serve("srv_rmes_data_extractoravisos", request).get("saptuples"));
        assertEquals("AV-77", notice.getAvisoSap());

        // the maintenance times of the period's stops, as the import dialog brings them: its connection tried, then Importar
        request.put("context", new ModulePluginContext(host.form, host.form.getContext()));
        request.put("from", RmdHost.DATE.parse("2024-06-10 08:00:00"));
        request.put("to", RmdHost.DATE.parse("2024-06-10 20:00:00"));
        request.put("host", "127.0.0.1");
        request.put("port", "3306");
        request.put("user", "rmes");
        request.put("pass", "rmes");
        // serve runs inside a FutureTask on the event dispatch thread. Meanwhile the test thread
        // drives the ImportFromDBDialog that serve opens, then collects the result from the task.
        FutureTask<Map<String, Object>> imported = new FutureTask<Map<String, Object>>(() -> service.serve("srv_rmes_data", request));
        SwingUtilities.invokeLater(imported);
        ImportFromDBDialog dialog = RmdHost.window(ImportFromDBDialog.class);
        DataFillHost.click(dialog, "buttonTestConnMySQL");
        // On failure, the message list is printed as the assertion text, showing what the
        // connection test reported.
        assertTrue(host.messages.toString(), host.messages.contains(Keys.get("Conexion_satisfactoria")));
        DataFillHost.click(dialog, "buttonImport");
        @SuppressWarnings("unchecked")
        Map<String, List<Long[]>> times = (Map<String, List<Long[]>>) imported.get(1, TimeUnit.MINUTES).get("data");
        // One row per stop in start order: administration, logistic and execution times. They add
        // up to each duration, for example 600000 + 300000 + 2700000 = 3600000 ms for the one-hour
        // MCM stop; the open DO row has zeros.
        assertArrayEquals(new Long[][]{{600000L, 300000L, 2700000L}, {120000L, 0L, 1680000L}, {0L, 0L, 0L}},
                times.get("CH1").toArray());

        // the import dialog closed by its window imports nothing, as Cancelar
        FutureTask<Map<String, Object>> closed = new FutureTask<Map<String, Object>>(() -> service.serve("srv_rmes_data", request));
        SwingUtilities.invokeLater(closed);
        ImportFromDBDialog shut = RmdHost.window(ImportFromDBDialog.class);
        // The closing event is queued on the event dispatch thread. The pending serve call then
        // completes with null rather than a map.
        SwingUtilities.invokeLater(() -> shut.dispatchEvent(new WindowEvent(shut, WindowEvent.WINDOW_CLOSING)));
        assertNull(closed.get(1, TimeUnit.MINUTES));

        try {
            // An unknown name raises a RuntimeException whose message ends with the requested
            // name.
            service.serve("srv_rmes_data_unknown", request);
            fail("no such service");
        } catch (RuntimeException ex) {
            assertEquals("Servicio no encontrado: srv_rmes_data_unknown", ex.getMessage());
        }
    }

    @Test
    public void theProductionOfTheCrusherInThePiArchiveIsServedToOtherPlugins() throws Exception {
        try (Statement archive = piArchive()) {
            // These four tables have no timestep column, unlike the pimax created in the first
            // test.
            for (String table : new String[]{"pimax", "piavg", "pimin", "piinterp2"}) {
                archive.execute("CREATE TABLE " + table + " (tag VARCHAR(80), time DATETIME, value FLOAT)");
            }
            // its instantaneous production, its accumulated (average), month's and week's counters
            archive.execute("INSERT INTO pimax VALUES ('CH1-INST', '2024-06-10 12:00:00', 2100), ('CH1-MES', '2024-06-10 12:00:00', 52000)");
            archive.execute("INSERT INTO pimin VALUES ('CH1-INST', '2024-06-10 12:00:00', 300)");
            archive.execute("INSERT INTO piavg VALUES ('CH1-INST', '2024-06-10 12:00:00', 1500), ('CH1-ACUM', '2024-06-10 12:00:00', 18000)");
            archive.execute("INSERT INTO piinterp2 VALUES ('CH1-SEM', '2024-06-10 08:00:00', 1000), ('CH1-SEM', '2024-06-10 20:00:00', 9000)");
        }
        // RmdHost.plant builds the settings without opening a host window and returns the chain
        // the request refers to.
        Chain chain = RmdHost.plant(data -> {
            pi(data);
            // The crusher is a new RMDSubsystem around the CH1 subsystem found in the data
            // manager's chain.
            RMDSubsystem crusher = new RMDSubsystem(RMDDataManager.getInstance().getChain().getRootSubsystem().search(new FindByNickCriteria("CH1")));
            String[] tags = {"CH1-INST", "CH1-ACUM", "CH1-MES", "CH1-SEM"};
            for (int i = 0; i < tags.length; i++) {
                // The tags go into columns 1 to 4 in array order: instantaneous, accumulated,
                // month, week.
                crusher.getProdServCode().setValueAt(tags[i], i + 1);
            }
            data.getConfigurations().get(RMDConfiguration.PRODSERVICE_CONFIG).getSubsystems().add(crusher);
        });
        PluginInitializer.initPlugins();
        IPluginService service = PluginCentral.getInstance().getPlugin("mes.rmesdata").getInstance().getPluginService();
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("intervals", Arrays.asList(period("2024-06-10 08:00:00", "2024-06-10 20:00:00")));
        // Both "intervals" and "intervalo" are set because the production services read the period
        // under these two keys.
        request.put("intervalo", period("2024-06-10 08:00:00", "2024-06-10 20:00:00"));
        request.put("chain", chain);
        request.put("subsystem", chain.getRootSubsystem().search(new FindByNickCriteria("CH1")));

        // minimum, maximum and average of each interval
        List<?> production = (List<?>) service.serve("srv_rmes_data_production", request).get("CH1");
        // Index 0 is the minimum from pimin, 1 the maximum from pimax and 2 the average from
        // piavg, all for CH1-INST: 300, 2100 and 1500.
        assertArrayEquals(new Double[]{300.0}, (Double[]) production.get(0));
        assertArrayEquals(new Double[]{2100.0}, (Double[]) production.get(1));
        assertArrayEquals(new Double[]{1500.0}, (Double[]) production.get(2));
        // 18000 is CH1-ACUM's piavg value, and 52000 below is CH1-MES's pimax value.
        assertArrayEquals(new Double[]{18000.0}, (Double[]) service.serve("srv_rmes_data_KTPD", request).get("CH1"));
        assertArrayEquals(new Double[]{52000.0}, (Double[]) service.serve("srv_rmes_data_KTPDRSE_Month", request).get("CH1"));
        // The week's figure is a single value, not an array: the piinterp2 counter at the
        // interval's end minus its start, 9000 - 1000 = 8000.
        assertEquals(8000.0, service.serve("srv_rmes_data_KTPDRSE_Week", request).get("CH1"));
    }
}
