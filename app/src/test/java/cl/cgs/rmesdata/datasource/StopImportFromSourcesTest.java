/*
 * Runs the stop import end to end against live sources. Each test gives EQ1 a code in one slot of
 * its code map and loads rows into a source through JDBC, a local HTTP server or a file. It then
 * ticks that source in RMDSourcesDialog and runs RMDProcessorManager over the dialog's interval.
 * plant() re-initialises the RMDDataManager singleton before every test, so the configurations and
 * the 08:00–20:00 interval start the same each time. fieldSource() chooses the stop fields a
 * source supplies, importStops() connects and extracts, and complement() lets a complementing
 * extractor fill fields of stops already imported. Results are keyed by subsystem name, not by
 * source code, so assertions read "EQ1".
 */
package cl.cgs.rmesdata.datasource;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.LinearMachine;
import cl.cgs.rmesdata.datasource.dispatch.DispatchSource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.exception.StopExtractorException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import com.sun.net.httpserver.HttpServer;
import standin.JigsawServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Stops imported from a CSV file, a MySQL database (MariaDB on this machine, database rmesdata,
 * user rmes) and a SQL Server database (the driver stand-in), each configured in the sources dialog
 * and read by the plug-in's own sources and extractors, as the main panel runs an import.
 */
public class StopImportFromSourcesTest {

    /**
     * Parses in the JVM's default time zone. It is used both for the import interval and for the
     * expected stop times, so both sides of each assertion go through the same conversion.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * JUnit creates a fresh temporary folder before each test and deletes it afterwards, so the
     * names "stops.csv" and "standin" can be reused from test to test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Rebuilt in plant() before each test: chain is the plant tree, data the state held by the
     * RMDDataManager singleton, and equipment the stop-configuration wrapper of EQ1 whose code map
     * links source codes to it.
     */
    private Chain chain;
    private RMDPersistent data;
    private RMDSubsystem equipment;
    /** The extractors of the connected sources, as the processor hands them to the panel's complement. */
    private final Map<String, IStopExtractor> extractors = new HashMap<String, IStopExtractor>();

    /**
     * Runs before each test. It builds the one-equipment tree PLANTA→EQ1, re-initialises the
     * shared RMDDataManager with it, sets the import interval and registers EQ1 as the subsystem
     * the stop configuration imports for.
     */
    @Before
    public void plant() throws Exception {
        LinearMachine root = new LinearMachine("PLANTA");
        Equipment eq = new Equipment("EQ1");
        root.addSubsystem(eq);
        chain = new Chain(root);
        // init runs first so that getData() returns the data set up for this test's chain, and the
        // interval and configuration changes below land there.
        RMDDataManager.getInstance().init(chain);
        data = RMDDataManager.getInstance().getData();
        // the interval the sources dialog shows and imports
        data.setFromDateSave(DATE.parse("2024-03-01 08:00:00"));
        data.setToDateSave(DATE.parse("2024-03-01 20:00:00"));
        // The wrapper, not the Equipment, carries the code map and is what the stop configuration
        // lists.
        equipment = new RMDSubsystem(eq);
        data.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getSubsystems().add(equipment);
    }

    /**
     * Looks up the field source at that index of the stop configuration and adds the index of each
     * named stop field, obtained through StopModeManager.getIndexFromKey. It returns the field
     * source so a caller can also set the field it joins on, such as "Codigo Equipo RMES" or
     * "Orden". Names must match the manager's keys exactly, accented letters included.
     */
    private FieldSource fieldSource(int source, String... fields) {
        FieldSource fieldSource = data.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getFieldSources().get(source);
        for (String field : fields) {
            fieldSource.getFields().add(StopModeManager.getIndexFromKey(field));
        }
        return fieldSource;
    }

    /** Connects the sources as the dialog is set, then imports its interval as the main panel does. */
    private Map<String, List<IRMDStop>> importStops(RMDSourcesDialog dialog) throws Exception {
        // checkConnections connects the ticked sources from the dialog's fields. Asserting it
        // first makes a refused connection fail here rather than later inside the extraction.
        assertTrue(dialog.checkConnections());
        // Only this map is returned, filled by the processor with the stops it reads and keyed by
        // subsystem name. The other maps and lists passed below are new, empty and dropped after
        // the call.
        Map<String, List<IRMDStop>> stops = new HashMap<String, List<IRMDStop>>();
        // The processor gets the same data source map that dialog() hands to the dialog, so it
        // sees the connections just made. It also gets the shared extractors field, so
        // complement() can find an extractor by its label afterwards.
        RMDProcessorManager processor = new RMDProcessorManager(data.getMapDataSource(), extractors,
                data.getConfigurations(), stops, new HashMap<String, List<IRMDStop>>(), new HashMap<String, List<IRMDStop>>(),
                new HashMap<String, List<IRMDStop>>(), new HashMap<String, List<IRMDPerformance>>(),
                new HashMap<String, List<IRMDPerformance>>(), new HashMap<String, List<IRMDPerformance>>(),
                new HashMap<String, List<IRMDNovelty>>(), new HashMap<String, List<IRMDNovelty>>(), new HashMap<>(),
                new ArrayList<Integer>(), new ArrayList<Integer>(), new ArrayList<Integer>(),
                new HashMap<String, List<IRMDStop>>(), null, chain.getRootSubsystem());
        // Uses the dialog's start and end dates, so rows outside 08:00–20:00 are left out, as the
        // tests below show case by case.
        processor.extractDataFromSources(dialog.getStartDate(), dialog.getEndDate());
        return stops;
    }

    /** Complements the imported stops from the complementing source of that label, as the panel does after an import. */
    private void complement(String label, Map<String, List<IRMDStop>> stops) throws Exception {
        // The cast throws ClassCastException if the extractor under that label is not a
        // complementing one, and an unknown label gives a NullPointerException on the next line.
        // The labels used here are "SAP" and "SAP_SIM".
        IStopExtraExtractor extractor = (IStopExtraExtractor) extractors.get(label);
        // extractData is handed the imported map first; updateData follows with the data's stop
        // field list from getStopMinFields().
        extractor.extractData(stops);
        extractor.updateData(data.getStopMinFields());
    }

    /** Writes the CSV stops of EQ1 (code CSV-EQ1) and names the file in the dialog. */
    private RMDSourcesDialog csvDialog(String... lines) throws Exception {
        // Slot 7 of EQ1's code map gets the value the CSV rows carry in their code column, so
        // those rows go to EQ1.
        equipment.getMapCode().setValueAt("CSV-EQ1", 7);
        // TemporaryFolder.newFile throws if the file already exists, so a test can build at most
        // one CSV dialog.
        File csv = folder.newFile("stops.csv");
        Files.write(csv.toPath(), Arrays.asList(lines));
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxCSV().setSelected(true);
        dialog.getTextFieldFileName().setText(csv.getPath());
        return dialog;
    }

    /**
     * Built with no parent window, the data's source map and the chain's workday time. Each call
     * gives a new dialog over the same source map.
     */
    private RMDSourcesDialog dialog() {
        return new RMDSourcesDialog(null, data.getMapDataSource(), chain.getWorkdayTime());
    }

    /**
     * Compares start, end and type exactly, to the second, so any shift in the imported times,
     * such as a time-zone offset, fails here.
     */
    private static void assertStop(IRMDStop stop, String from, String to, String type) throws Exception {
        assertEquals(DATE.parse(from), stop.getFechaInicioDetencion());
        assertEquals(DATE.parse(to), stop.getFechaTerminoDetencion());
        assertEquals(type, stop.getTipoDetencion());
    }

    @Test
    public void importsTheStopsOfTheIntervalFromACsvFile() throws Exception {
        equipment.getMapCode().setValueAt("CSV-EQ1", 7);
        // "Tipo" and "Costo" ask slot 7's source for the type and cost fields, which the
        // assertions below read.
        fieldSource(7, "Tipo", "Costo");
        File csv = folder.newFile("stops.csv");
        // date; time; hours; type; G/Plan; cost; code; symptom; mode; cause; impact; order; stops the system
        Files.write(csv.toPath(), Arrays.asList(
                "29/02/2024;09:00:00;1,5;MCM;D;10;CSV-EQ1;-1;-1;-1;1;1;false",
                "01/03/2024;09:00:00;1,5;MCM;D;120;CSV-EQ1;-1;-1;-1;1;1;false",
                "01/03/2024;14:00:00;0,5;MP;D;30;CSV-EQ1;-1;-1;-1;1;1;false",
                "01/03/2024;10:00:00;2;MCM;D;50;OTRO;-1;-1;-1;1;1;false"));
        // Only two of the four rows are kept: the first is dated the day before the interval, and
        // the last has code OTRO, which no subsystem maps. Hours use a comma decimal, so 09:00
        // plus 1,5 h gives 10:30 and 14:00 plus 0,5 h gives 14:30.
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxCSV().setSelected(true);
        dialog.getTextFieldFileName().setText(csv.getPath());

        List<IRMDStop> stops = importStops(dialog).get("EQ1");

        // Stops keep the file's order: index 0 is the 09:00 stop with cost 120, and index 1 is the
        // 14:00 one.
        assertEquals(2, stops.size());
        assertStop(stops.get(0), "2024-03-01 09:00:00", "2024-03-01 10:30:00", "MCM");
        assertEquals(120.0, stops.get(0).getCostoDetencion(), 0.0);
        assertStop(stops.get(1), "2024-03-01 14:00:00", "2024-03-01 14:30:00", "MP");
    }

    @Test
    public void importsTheCsvRowsWithEmptyLastFieldsAndWhetherTheyStopTheSystem() throws Exception {
        // Only "Detiene Sistema" is requested. The first row ends in true, while the second leaves
        // its order and stop-the-system fields empty, and that row must still parse and read as
        // false.
        fieldSource(7, "Detiene Sistema");
        RMDSourcesDialog dialog = csvDialog("01/03/2024;09:00:00;1,5;MCM;D;0;CSV-EQ1;-1;-1;-1;1;1;true",
                "01/03/2024;14:00:00;0,5;MP;D;0;CSV-EQ1;-1;-1;-1;1;;");

        List<IRMDStop> stops = importStops(dialog).get("EQ1");

        assertEquals(2, stops.size());
        assertTrue(stops.get(0).getDetieneSistema());
        assertFalse(stops.get(1).getDetieneSistema());
    }

    @Test(expected = StopExtractorException.class)
    public void reportsACsvLineWithAMalformedDuration() throws Exception {
        // The valid first line does not keep "media" in the hours column of the second from
        // failing the whole import with StopExtractorException.
        importStops(csvDialog("01/03/2024;09:00:00;1,5;MCM;D;0;CSV-EQ1;-1;-1;-1;1;1;false",
                "01/03/2024;14:00:00;media;MP;D;0;CSV-EQ1;-1;-1;-1;1;1;false"));
    }

    @Test
    public void importsTheStopsBetweenStateChangesFromMySql() throws Exception {
        // No fieldSource call is made for this source; EQ1's tag goes in slot 2 of its code map.
        equipment.getMapCode().setValueAt("TAG-EQ1", 2);
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false", "rmes", "rmes");
                Statement statement = connection.createStatement()) {
            // The database keeps its tables between runs, so the table is dropped and recreated
            // each time.
            statement.execute("DROP TABLE IF EXISTS estados");
            // Value changes give the stops. Running at 07:00 lies before the interval. Stopped at
            // 09:00 and running at 09:30 is the first stop, and 11:00 to 11:45 is the second.
            // TAG-EQ2 maps to no subsystem, so EQ1 is the only key in the result.
            statement.execute("CREATE TABLE estados (tag VARCHAR(40), time DATETIME, value INT)");
            // 0 stopped, 1 running (mysql.STOP_EVENT / RUN_EVENT)
            statement.execute("INSERT INTO estados VALUES ('TAG-EQ1', '2024-03-01 07:00:00', 1),"
                    + " ('TAG-EQ1', '2024-03-01 09:00:00', 0), ('TAG-EQ1', '2024-03-01 09:30:00', 1),"
                    + " ('TAG-EQ1', '2024-03-01 11:00:00', 0), ('TAG-EQ1', '2024-03-01 11:45:00', 1),"
                    + " ('TAG-EQ2', '2024-03-01 10:00:00', 0), ('TAG-EQ2', '2024-03-01 10:10:00', 1)");
        }
        // Only host, port, user and password are typed in; the database name is not among the
        // fields set, while the table lives in rmesdata.
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxMySQL().setSelected(true);
        dialog.getTextFieldMySQLHost().setText("127.0.0.1");
        dialog.getTextFieldMySQLPort().setText("3306");
        dialog.getTextFieldMySQLUser().setText("rmes");
        dialog.getTextFieldMySQLPassword().setText("rmes");

        Map<String, List<IRMDStop>> stops = importStops(dialog);

        assertEquals(1, stops.size());
        assertEquals(2, stops.get("EQ1").size());
        assertEquals(DATE.parse("2024-03-01 09:00:00"), stops.get("EQ1").get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 09:30:00"), stops.get("EQ1").get(0).getFechaTerminoDetencion());
        assertEquals(DATE.parse("2024-03-01 11:00:00"), stops.get("EQ1").get(1).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 11:45:00"), stops.get("EQ1").get(1).getFechaTerminoDetencion());
    }

    @Test
    public void importsTheStopsOfTheIntervalFromSqlServer() throws Exception {
        // Each test that sets rmes.standin.data gives it its own new folder under the temporary
        // folder.
        System.setProperty("rmes.standin.data", folder.newFolder("standin").getPath());
        equipment.getMapCode().setValueAt("EQ1-SQL", 3);
        // Start, end and type come from this source and are joined to EQ1 on "Codigo Equipo RMES".
        // The rows' codigo_equipo values match the code put in slot 3.
        fieldSource(3, "Fecha Inicio Parada", "Fecha T\u00e9rmino Parada", "Tipo").setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
        try (Connection connection = DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:1433;database=rmesdata", "sa", "sa");
                Statement statement = connection.createStatement()) {
            // Row 1 (07:00–07:40) ends before 08:00 and is dropped, and row 2 (12:00–13:15) is
            // kept. Row 3 starts at 19:30 with a NULL end and is still imported. Row 4 belongs to
            // EQ2-SQL, which no subsystem maps.
            statement.execute("CREATE TABLE dbo.detenciones (id INT, codigo_equipo VARCHAR(40), fecha_inicio DATETIME,"
                    + " fecha_termino DATETIME, tipo VARCHAR(10))");
            statement.execute("INSERT INTO dbo.detenciones VALUES (1, 'EQ1-SQL', '2024-03-01 07:00:00', '2024-03-01 07:40:00', 'MP'),"
                    + " (2, 'EQ1-SQL', '2024-03-01 12:00:00', '2024-03-01 13:15:00', 'MCM'),"
                    + " (3, 'EQ1-SQL', '2024-03-01 19:30:00', NULL, 'MCM'),"
                    + " (4, 'EQ2-SQL', '2024-03-01 12:00:00', '2024-03-01 12:30:00', 'MCM')");
        }
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxSQLServer().setSelected(true);
        dialog.getTextFieldSQLServerHost().setText("127.0.0.1");
        dialog.getTextFieldSQLServerPort().setText("1433");
        dialog.getTextFieldSQLServerUser().setText("sa");
        dialog.getTextFieldSQLServerPassword().setText("sa");

        List<IRMDStop> stops = importStops(dialog).get("EQ1");

        assertEquals(2, stops.size());
        assertStop(stops.get(0), "2024-03-01 12:00:00", "2024-03-01 13:15:00", "MCM");
        // Only the start of the open stop is checked; its end is left unasserted.
        assertEquals(DATE.parse("2024-03-01 19:30:00"), stops.get(1).getFechaInicioDetencion());
        // The SQL Server entry was the only one ticked; the source map's unticked MySQL entry
        // reports no connection.
        assertFalse(dialog.getMapDataSource().get("MySQL").isSuccessfullyConnected());
    }

    @Test
    public void importsTheStopsOfTheIntervalFromOracle() throws Exception {
        System.setProperty("rmes.standin.data", folder.newFolder("standin").getPath());
        equipment.getMapCode().setValueAt("EQ1-ORA", 11);
        fieldSource(11, "Fecha Inicio Parada", "Fecha T\u00e9rmino Parada", "Tipo").setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
        // The thin URL names PLANTA, the same value typed later as the service. User and password
        // are empty both here and in the dialog.
        try (Connection connection = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:PLANTA", "", "");
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA rmesdata");
            statement.execute("CREATE TABLE rmesdata.detenciones (codigo_equipo VARCHAR2(40), fecha_inicio DATE,"
                    + " fecha_termino DATE, tipo VARCHAR2(10))");
            // 06:00–07:00 ends before the interval and is dropped. 07:30–09:00 overlaps 08:00 and
            // is kept whole, still starting at 07:30 rather than clipped. 15:00–15:20 "DO" is
            // kept, and EQ2-ORA maps to no subsystem.
            statement.execute("INSERT INTO rmesdata.detenciones VALUES ('EQ1-ORA', TIMESTAMP '2024-03-01 06:00:00', TIMESTAMP '2024-03-01 07:00:00', 'MP'),"
                    + " ('EQ1-ORA', TIMESTAMP '2024-03-01 07:30:00', TIMESTAMP '2024-03-01 09:00:00', 'MCM'),"
                    + " ('EQ1-ORA', TIMESTAMP '2024-03-01 15:00:00', TIMESTAMP '2024-03-01 15:20:00', 'DO'),"
                    + " ('EQ2-ORA', TIMESTAMP '2024-03-01 15:00:00', TIMESTAMP '2024-03-01 16:00:00', 'MCM')");
        }
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxOracle().setSelected(true);
        dialog.getTextFieldOracleHost().setText("127.0.0.1");
        dialog.getTextFieldOraclePort().setText("1521");
        dialog.getTextFieldOracleService().setText("PLANTA");

        Map<String, List<IRMDStop>> stops = importStops(dialog);

        assertEquals(1, stops.size());
        assertEquals(2, stops.get("EQ1").size());
        assertStop(stops.get("EQ1").get(0), "2024-03-01 07:30:00", "2024-03-01 09:00:00", "MCM");
        assertStop(stops.get("EQ1").get(1), "2024-03-01 15:00:00", "2024-03-01 15:20:00", "DO");
    }

    @Test
    public void importsTheStopsBetweenStateChangesOfPiTags() throws Exception {
        System.setProperty("rmes.standin.data", folder.newFolder("standin").getPath());
        equipment.getMapCode().setValueAt("EQ1.ESTADO", 1);
        // EQ1's tag EQ1.ESTADO is in slot 1. The URL carries the data source and integrated
        // security, so neither here nor in the dialog is a user or password given.
        try (Connection connection = DriverManager.getConnection("jdbc:pioledb://127.0.0.1/Data Source=PISRV; Integrated Security=SSPI");
                Statement statement = connection.createStatement()) {
            // 22:00 the day before is running. The stop begins at the 10:00 stopped value, and
            // since the 10:05 stopped value repeats it, the stop still starts at 10:00 and ends at
            // the 11:15 run. 18:00–18:30 is the second stop, and EQ2.ESTADO maps to no subsystem.
            statement.execute("CREATE TABLE picomp2 (tag VARCHAR(80), time DATETIME, value FLOAT)");
            // 0 stopped, 1 running (pisystem.STOP_EVENT / RUN_EVENT); a value repeated is no change
            statement.execute("INSERT INTO picomp2 VALUES ('EQ1.ESTADO', '2024-02-29 22:00:00', 1),"
                    + " ('EQ1.ESTADO', '2024-03-01 10:00:00', 0), ('EQ1.ESTADO', '2024-03-01 10:05:00', 0),"
                    + " ('EQ1.ESTADO', '2024-03-01 11:15:00', 1), ('EQ1.ESTADO', '2024-03-01 18:00:00', 0),"
                    + " ('EQ1.ESTADO', '2024-03-01 18:30:00', 1), ('EQ2.ESTADO', '2024-03-01 12:00:00', 0),"
                    + " ('EQ2.ESTADO', '2024-03-01 13:00:00', 1)");
        }
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxPI().setSelected(true);
        // Only these two fields are filled, matching the host and the data source of the URL
        // above.
        dialog.getTextFieldPISqlDAS().setText("127.0.0.1");
        dialog.getTextFieldPIServer().setText("PISRV");

        Map<String, List<IRMDStop>> stops = importStops(dialog);

        assertEquals(1, stops.size());
        assertEquals(2, stops.get("EQ1").size());
        assertEquals(DATE.parse("2024-03-01 10:00:00"), stops.get("EQ1").get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 11:15:00"), stops.get("EQ1").get(0).getFechaTerminoDetencion());
        assertEquals(DATE.parse("2024-03-01 18:00:00"), stops.get("EQ1").get(1).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 18:30:00"), stops.get("EQ1").get(1).getFechaTerminoDetencion());
    }

    @Test
    public void importsTheStatusEventsOfTheIntervalFromDispatch() throws Exception {
        System.setProperty("rmes.standin.data", folder.newFolder("standin").getPath());
        equipment.getMapCode().setValueAt("CAM-01", 4);
        // Only start and end are requested; no type field is added for this source.
        fieldSource(4, "Fecha Inicio Parada", "Fecha T\u00e9rmino Parada").setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
        // Unlike the SQL Server test, this URL names no database, and the table is created in
        // schema dbo.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:1433", "sa", "sa");
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA IF NOT EXISTS dbo");
            // CAM-01 rows: 09:00–09:40 with reason 4 is kept, and 10:00–12:00 with reason 1 is
            // dropped. 13:00–13:30 with reason 7 is kept, while 21:00–22:00 falls after 20:00 and
            // is dropped. CAM-02 maps to no subsystem.
            statement.execute("CREATE TABLE dbo.hist_statusevents (codigo_equipo VARCHAR(40), fecha_inicio DATETIME,"
                    + " fecha_termino DATETIME, reason INT)");
            // reason 1 is no stop (dispatch's running status)
            statement.execute("INSERT INTO dbo.hist_statusevents VALUES ('CAM-01', '2024-03-01 09:00:00', '2024-03-01 09:40:00', 4),"
                    + " ('CAM-01', '2024-03-01 10:00:00', '2024-03-01 12:00:00', 1),"
                    + " ('CAM-01', '2024-03-01 13:00:00', '2024-03-01 13:30:00', 7),"
                    + " ('CAM-01', '2024-03-01 21:00:00', '2024-03-01 22:00:00', 4),"
                    + " ('CAM-02', '2024-03-01 09:00:00', '2024-03-01 10:00:00', 4)");
        }
        // The import-type combo is left as the dialog sets it; the next test switches it to
        // IMPORT_BUS.
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxDispatch().setSelected(true);
        dialog.getTextFieldDispatchHost().setText("127.0.0.1");
        dialog.getTextFieldDispatchPort().setText("1433");
        dialog.getTextFieldDispatchUser().setText("sa");
        dialog.getTextFieldDispatchPassword().setText("sa");

        Map<String, List<IRMDStop>> stops = importStops(dialog);

        assertEquals(1, stops.size());
        assertEquals(2, stops.get("EQ1").size());
        assertEquals(DATE.parse("2024-03-01 09:00:00"), stops.get("EQ1").get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 09:40:00"), stops.get("EQ1").get(0).getFechaTerminoDetencion());
        assertEquals(DATE.parse("2024-03-01 13:00:00"), stops.get("EQ1").get(1).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 13:30:00"), stops.get("EQ1").get(1).getFechaTerminoDetencion());
    }

    @Test
    public void importsTheStatusEventsOfTheIntervalFromTheDispatchBus() throws Exception {
        equipment.getMapCode().setValueAt("CAM-01", 4);
        fieldSource(4, "Fecha Inicio Parada", "Fecha T\u00e9rmino Parada").setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
        // the bus answers all its events (seconds from the shift date): the day before, in the interval, after it
        byte[] rows = ("{\"RowSet\":[{\"codigo_equipo\":\"CAM-01\",\"shiftdate\":\"2024-02-29 00:00:00\",\"starttime\":\"36000\",\"endtime\":\"39600\"},"
                + "{\"codigo_equipo\":\"CAM-01\",\"shiftdate\":\"2024-03-01 00:00:00\",\"starttime\":\"32400\",\"endtime\":\"34800\"},"
                + "{\"codigo_equipo\":\"CAM-01\",\"shiftdate\":\"2024-03-01 00:00:00\",\"starttime\":\"75600\",\"endtime\":\"79200\"}]}").getBytes("UTF-8");
        // Port 0 makes the server bind any free port, read back below through getAddress(). A
        // backlog of 0 takes the system default.
        HttpServer bus = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler ignores the path remainder and query and always sends the same three rows
        // with a fixed length, so keeping only the interval's events is up to the source. Times
        // are seconds after the shift date: 32400 to 34800 is 09:00–09:40 and is kept. 36000 to
        // 39600 the day before is dropped, and so is 75600 to 79200, which is 21:00–22:00, past
        // 20:00.
        bus.createContext("/eventos", exchange -> {
            exchange.sendResponseHeaders(200, rows.length);
            exchange.getResponseBody().write(rows);
            exchange.close();
        });
        // start() serves on a background thread, so the import below can call the server from this
        // thread.
        bus.start();
        // try/finally releases the server and its port even when an assertion fails.
        try {
            RMDSourcesDialog dialog = dialog();
            dialog.getCheckBoxDispatch().setSelected(true);
            // Selects the bus import instead of the database one; the remaining fields describe
            // the HTTP endpoint.
            dialog.getCboDistpatchImportType().setSelectedIndex(DispatchSource.IMPORT_BUS);
            dialog.getTextFieldDispatchBusHost().setText("127.0.0.1");
            dialog.getTextFieldDispatchBusPort().setText(String.valueOf(bus.getAddress().getPort()));
            // The service is typed without a slash and has to reach the "/eventos" context created
            // above.
            dialog.getTextFieldDispatchBusService().setText("eventos");

            List<IRMDStop> stops = importStops(dialog).get("EQ1");

            assertEquals(1, stops.size());
            assertEquals(DATE.parse("2024-03-01 09:00:00"), stops.get(0).getFechaInicioDetencion());
            assertEquals(DATE.parse("2024-03-01 09:40:00"), stops.get(0).getFechaTerminoDetencion());
        } finally {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            bus.stop(0);
        }
    }

    @Test
    public void importsTheStopsOfTheSimulatedPiTags() throws Exception {
        // EQ1 and EQ2 both use slot 9 of their code maps, so one source serves two subsystems and
        // the result carries two keys.
        equipment.getMapCode().setValueAt("SIM-EQ1", 9);
        // a second equipment with a single stop: its tag gives one stop value, then one run value
        RMDSubsystem second = new RMDSubsystem(new Equipment("EQ2"));
        second.getMapCode().setValueAt("SIM-EQ2", 9);
        data.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getSubsystems().add(second);
        // Same database as the state-change test, but in its own table, dropped first because the
        // database keeps it.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false", "rmes", "rmes");
                Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS pi_estados");
            // SIM-EQ1 runs at 08:30 and stops at 12:00; the 12:20 repeat changes nothing and the
            // 13:00 run ends that stop. 16:00–16:45 is its second stop. SIM-EQ2 stops at 09:00 and
            // runs at 10:00, its only stop.
            statement.execute("CREATE TABLE pi_estados (tag VARCHAR(40), time DATETIME, value INT)");
            // 0 stopped, 1 running (simpisystem.STOP_EVENT / RUN_EVENT)
            statement.execute("INSERT INTO pi_estados VALUES ('SIM-EQ1', '2024-03-01 08:30:00', 1),"
                    + " ('SIM-EQ1', '2024-03-01 12:00:00', 0), ('SIM-EQ1', '2024-03-01 12:20:00', 0),"
                    + " ('SIM-EQ1', '2024-03-01 13:00:00', 1), ('SIM-EQ1', '2024-03-01 16:00:00', 0),"
                    + " ('SIM-EQ1', '2024-03-01 16:45:00', 1), ('SIM-EQ2', '2024-03-01 09:00:00', 0),"
                    + " ('SIM-EQ2', '2024-03-01 10:00:00', 1)");
        }
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxSimPISystem().setSelected(true);
        dialog.getTextFieldSimPISystemHost().setText("127.0.0.1");
        dialog.getTextFieldSimPISystemPort().setText("3306");
        dialog.getTextFieldSimPISystemUser().setText("rmes");
        dialog.getTextFieldSimPISystemPassword().setText("rmes");

        Map<String, List<IRMDStop>> stops = importStops(dialog);

        assertEquals(2, stops.size());
        assertEquals(2, stops.get("EQ1").size());
        assertEquals(DATE.parse("2024-03-01 12:00:00"), stops.get("EQ1").get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 13:00:00"), stops.get("EQ1").get(0).getFechaTerminoDetencion());
        assertEquals(DATE.parse("2024-03-01 16:00:00"), stops.get("EQ1").get(1).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 16:45:00"), stops.get("EQ1").get(1).getFechaTerminoDetencion());
        assertEquals(1, stops.get("EQ2").size());
        assertEquals(DATE.parse("2024-03-01 09:00:00"), stops.get("EQ2").get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 10:00:00"), stops.get("EQ2").get(0).getFechaTerminoDetencion());
    }

    @Test
    public void importsTheStopStatesOfJigsaw() throws Exception {
        equipment.getMapCode().setValueAt("PALA-07", 12);
        // "Comentario" is requested, so the last putState argument reaches getComentario, as the
        // first stop's "dientes" shows.
        fieldSource(12, "Fecha Inicio Parada", "Fecha T\u00e9rmino Parada", "Comentario").setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
        // Binding port 0 and closing again gets a port free at that moment, on which the server is
        // then published.
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // publish serves the states put below on /jigsaw/estados; the dialog's service is the same
        // path without the leading slash.
        JigsawServer jigsaw = JigsawServer.publish(port, "/jigsaw/estados");
        // 09:00–09:45 is kept, and 09:45–14:00 "Efectivo" is dropped. 14:00–14:30 is kept, while
        // the state on a later day lies outside the interval. PALA-08 maps to no subsystem.
        jigsaw.putState("PALA-07", "2024-03-01 09:00:00", "2024-03-01 09:45:00", 210, "Cambio de dientes", "Mantencion", "dientes");
        jigsaw.putState("PALA-07", "2024-03-01 09:45:00", "2024-03-01 14:00:00", 1, "Cargando", "Efectivo", "");
        jigsaw.putState("PALA-07", "2024-03-01 14:00:00", "2024-03-01 14:30:00", 300, "Colacion", "Demora", "turno A");
        jigsaw.putState("PALA-07", "2024-03-03 10:00:00", "2024-03-03 11:00:00", 210, "Cambio de dientes", "Mantencion", "");
        jigsaw.putState("PALA-08", "2024-03-01 10:00:00", "2024-03-01 11:00:00", 210, "Cambio de dientes", "Mantencion", "");
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxJigsaw().setSelected(true);
        // Unlike the other sources, the host here includes the http scheme.
        dialog.getTextFieldJigsawBusHost().setText("http://127.0.0.1");
        dialog.getTextFieldJigsawBusPort().setText(String.valueOf(port));
        dialog.getTextFieldJigsawBusService().setText("jigsaw/estados");
        dialog.getTextFieldJigsawBusUser().setText("rmes");
        dialog.getTextFieldJigsawBusPassword().setText("rmes");

        Map<String, List<IRMDStop>> stops = importStops(dialog);

        // the working state ("Efectivo") is no stop; the service answers whole days
        assertEquals(1, stops.size());
        assertEquals(2, stops.get("EQ1").size());
        assertEquals(DATE.parse("2024-03-01 09:00:00"), stops.get("EQ1").get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 09:45:00"), stops.get("EQ1").get(0).getFechaTerminoDetencion());
        assertEquals("dientes", stops.get("EQ1").get(0).getComentario());
        assertEquals(DATE.parse("2024-03-01 14:00:00"), stops.get("EQ1").get(1).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-01 14:30:00"), stops.get("EQ1").get(1).getFechaTerminoDetencion());
    }

    @Test
    public void importsTheOnlyStopStateOfJigsaw() throws Exception {
        equipment.getMapCode().setValueAt("PALA-07", 12);
        fieldSource(12, "Fecha Inicio Parada", "Fecha T\u00e9rmino Parada").setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // the service answers a single row
        JigsawServer.publish(port, "/jigsaw/estados").putState("PALA-07", "2024-03-01 09:00:00", "2024-03-01 09:45:00", 210,
                "Cambio de dientes", "Mantencion", "");
        // No user or password is filled this time; the single state is still imported.
        RMDSourcesDialog dialog = dialog();
        dialog.getCheckBoxJigsaw().setSelected(true);
        dialog.getTextFieldJigsawBusHost().setText("http://127.0.0.1");
        dialog.getTextFieldJigsawBusPort().setText(String.valueOf(port));
        dialog.getTextFieldJigsawBusService().setText("jigsaw/estados");

        List<IRMDStop> stops = importStops(dialog).get("EQ1");

        assertEquals(1, stops.size());
        assertEquals(DATE.parse("2024-03-01 09:45:00"), stops.get(0).getFechaTerminoDetencion());
    }

    @Test
    public void importsTheStopsComplementedFromTheSapNoticesOverSql() throws Exception {
        System.setProperty("rmes.standin.data", folder.newFolder("standin").getPath());
        // Slot 6's source supplies notice, order, cost, symptom and cause. EQ1 gets no code in
        // slot 6; the notices are tied to it through the properties set below.
        fieldSource(6, "Aviso", "Orden", "Costo", "S\u00edntoma", "Causa");
        try (Connection connection = DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:1433", "sa", "sa");
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE dbo.avisos (numero_aviso VARCHAR(12), notification_type VARCHAR(2), ds VARCHAR(40),"
                    + " ubicacion_tecnica VARCHAR(30), plan_group VARCHAR(4), center VARCHAR(4), work_post VARCHAR(8),"
                    + " notification_author VARCHAR(12), notification_date DATETIME, notification_time DATETIME,"
                    + " notification_item VARCHAR(4), group_co_obj_part VARCHAR(8), obj_part_code VARCHAR(4),"
                    + " ds_part_obj VARCHAR(40), symptom_co_group VARCHAR(8), symptom_co VARCHAR(4), symptom_ds VARCHAR(40),"
                    + " gruop_co_cause VARCHAR(8), cause_co VARCHAR(4), cause_ds VARCHAR(40), numero_orden VARCHAR(12),"
                    + " notification_start_time DATETIME, notification_end_time DATETIME, equipo VARCHAR(18), costo FLOAT)");
            // Besides the literal '1' for notification_item there are eleven placeholders. Row
            // indexes 0 to 10 fill the notice number, location, symptom group and code, cause
            // group and code, order, start, end, equipo and costo.
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO dbo.avisos (numero_aviso, ubicacion_tecnica,"
                    + " notification_item, symptom_co_group, symptom_co, gruop_co_cause, cause_co, numero_orden,"
                    + " notification_start_time, notification_end_time, equipo, costo) VALUES (?, ?, '1', ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                // the notice of the first stop; one of the same equipment at another start; one of another equipment
                Object[][] rows = {
                    {"10004711", "PL-CH1", "SIN", "01", "CAU", "03", "4000123", "2024-03-01 09:00:00", "2024-03-01 10:30:00", "000010000123", 1800.25},
                    {"10004712", "PL-CH1", "SIN", "02", "CAU", "04", "4000124", "2024-03-01 11:00:00", "2024-03-01 11:30:00", "000010000123", 99.0},
                    {"10004713", "PL-CH2", "SIN", "05", "CAU", "06", "4000125", "2024-03-01 14:00:00", "2024-03-01 14:30:00", "000010000999", 55.0}};
                for (Object[] row : rows) {
                    for (int i = 0; i < row.length; i++) {
                        // Indexes 7 and 8 are the start and end times, passed as Timestamp for the
                        // DATETIME columns. The other values go in as their own String or Double.
                        insert.setObject(i + 1, i == 7 || i == 8 ? Timestamp.valueOf((String) row[i]) : row[i]);
                    }
                    insert.executeUpdate();
                }
            }
        }
        // the site's settings: the database of the notices, and the technical location and SAP equipment of EQ1
        java.util.Properties settings = RMDProperties.getProperties();
        // The old schema value is kept so the finally block can put it back for later tests.
        String database = settings.getProperty("sap.SCHEMA");
        settings.setProperty("sap.SCHEMA", "master");
        // Location PL-CH1 and equipment 10000123 for EQ1. EQ1's notices carry PL-CH1 and equipo
        // 000010000123, the same number zero-padded to twelve digits.
        settings.setProperty("sap.UBICACION.EQ1", "PL-CH1.10000123");
        try {
            RMDSourcesDialog dialog = csvDialog("01/03/2024;09:00:00;1,5;MCM;D;0;CSV-EQ1;-1;-1;-1;1;1;false",
                    "01/03/2024;14:00:00;0,5;MP;D;0;CSV-EQ1;-1;-1;-1;1;1;false");
            // The CSV gives 09:00–10:30 and 14:00–14:30, and both sources connect from this one
            // dialog. The connection-type combo has no getter, so field() reads the private
            // cboSapConnType by reflection to select SAPWSSource's mode constant.
            dialog.getCheckBoxSAP().setSelected(true);
            ((javax.swing.JComboBox<?>) field(dialog, "cboSapConnType")).setSelectedIndex(SAPWSSource.MODE_INNOWERA);
            dialog.getTextFieldSAPHost().setText("127.0.0.1");
            dialog.getTextFieldSAPPort().setText("1433");
            dialog.getTextFieldSAPUsuario().setText("sa");
            dialog.getTextFieldSAPPassword().setText("sa");

            Map<String, List<IRMDStop>> stops = importStops(dialog);
            // Flags every EQ1 stop with setEnviarAviso(true), marking them as the stops whose
            // notices are read.
            for (IRMDStop stop : stops.get("EQ1")) {
                stop.setEnviarAviso(true); // the stops whose notices are read, as checked in the grid
            }
            complement("SAP", stops);

            // The 09:00–10:30 stop at PL-CH1 takes the first notice: number, order, cost 1800.25,
            // and symptom and cause joined as group-code, giving SIN-01 and CAU-03. Neither the
            // 11:00 notice of the same equipment nor the 14:00 notice of PL-CH2 fills the 14:00
            // stop, which keeps cost 0.0.
            IRMDStop first = stops.get("EQ1").get(0);
            assertEquals("10004711 4000123 1800.25 SIN-01 CAU-03", first.getAviso() + " " + first.getOrden() + " "
                    + first.getCostoDetencion() + " " + first.getSintomaFalla() + " " + first.getCausaFalla());
            assertEquals(0.0, stops.get("EQ1").get(1).getCostoDetencion(), 0.0);
        } finally {
            // Restores the schema and removes the added location even when an assertion fails.
            settings.setProperty("sap.SCHEMA", database);
            settings.remove("sap.UBICACION.EQ1");
        }
    }

    @Test
    public void importsTheStopsComplementedFromTheSimulatedSap() throws Exception {
        // Slot 7 now also supplies "Orden" from the CSV's order column, 4001 and 4002 below.
        fieldSource(7, "Orden");
        // Slot 10 supplies cost and comment, joined to the stops on their order.
        fieldSource(10, "Costo", "Comentario").setJoin(StopModeManager.getIndexFromKey("Orden"));
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false", "rmes", "rmes");
                Statement statement = connection.createStatement()) {
            // Dropped first because the database keeps its tables between runs.
            statement.execute("DROP TABLE IF EXISTS sap_avisos");
            statement.execute("CREATE TABLE sap_avisos (numero_aviso VARCHAR(12), orden VARCHAR(12), costo DOUBLE, comentario VARCHAR(200))");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO sap_avisos VALUES (?, ?, ?, ?)")) {
                // Rows exist for orders 4001 and 4003. There is none for 4002, and 4003 matches no
                // stop.
                Object[][] rows = {{"10000001", "4001", 1250.5, "cambio de revestimiento"}, {"10000003", "4003", 99.0, "otra"}};
                for (Object[] row : rows) {
                    for (int i = 0; i < row.length; i++) {
                        insert.setObject(i + 1, row[i]);
                    }
                    insert.executeUpdate();
                }
            }
        }
        RMDSourcesDialog dialog = csvDialog("01/03/2024;09:00:00;1,5;MCM;D;0;CSV-EQ1;-1;-1;-1;1;4001;false",
                "01/03/2024;14:00:00;0,5;MP;D;0;CSV-EQ1;-1;-1;-1;1;4002;false");
        dialog.getCheckBoxSimSAP().setSelected(true);
        dialog.getTextFieldSimSAPHost().setText("127.0.0.1");
        dialog.getTextFieldSimSAPPort().setText("3306");
        dialog.getTextFieldSimSAPUser().setText("rmes");
        dialog.getTextFieldSimSAPPassword().setText("rmes");

        Map<String, List<IRMDStop>> stops = importStops(dialog);
        complement("SAP_SIM", stops);

        // order 4001 is in the simulated SAP; 4002 is not
        assertEquals(1250.5, stops.get("EQ1").get(0).getCostoDetencion(), 0.0);
        assertEquals("cambio de revestimiento", stops.get("EQ1").get(0).getComentario());
        assertEquals(0.0, stops.get("EQ1").get(1).getCostoDetencion(), 0.0);
    }

    /**
     * getDeclaredField searches only the object's runtime class, so a field declared in a
     * superclass throws NoSuchFieldException; setAccessible lets a private field be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
