package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.interfaces.IFCServicesRepository;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.MailApi;

/**
 * The repository update by automatic import through FCServicesRepository: plants of the
 * enterprise's top graph whose automatic import is on (automatic report, night and validation
 * flags, set by the server's administrator, who also lets the server validate the stops imported)
 * get their stops of the work interval (from two days
 * before today to yesterday at the report hour, 07:00 of the server's zone, UTC) imported by the
 * RMESData plug-in's service from the sources their plug-in settings name, through the plug-in's
 * warehouse, into a new repository of the plant's file. Here the source is a SQL Server table and
 * the warehouse a SQL Server database, both served by the driver stand-in.
 */
public class RepositoryImportTest {

    private static final String SQLSERVER = "jdbc:sqlserver://127.0.0.1:1433;database=rmesdata";
    private static final String WAREHOUSE = "/cl/cgs/rmesdata/datasource/warehouse/warehouse-sqlserver.sql";

    /** The settings of a plant whose crusher the SQL Server source knows as code, kept in the SQL Server warehouse. */
    private static void crusherOnSqlServer(Chain chain, String code) {
        RMDDataManager manager = RMDDataManager.getInstance();
        manager.init(chain);
        RMDPersistent data = manager.getData();
        data.setCheckWarehouseDataSource(true);
        data.setDbmsWarehouse(ISource.LABEL_WAREHOUSE_SQLSERVER);
        data.setCheckSQLServerDataSource(true);
        for (String label : new String[] {ISource.LABEL_WAREHOUSE_SQLSERVER, ISource.LABEL_SQLSERVER}) {
            // as the sources dialog sets them
            AJDBCSource source = (AJDBCSource) data.getMapDataSource().get(label);
            source.setHost("127.0.0.1");
            source.setPort("1433");
            source.setUserName("sa");
            source.setPassword("sa");
            source.setUrl("jdbc:sqlserver://127.0.0.1:1433");
        }
        String nick = chain.getRootSubsystem().getNickname() + "-CH";
        RMDSubsystem crusher = new RMDSubsystem(chain.getRootSubsystem().search(new FindByNickCriteria(nick)));
        crusher.getMapCode().setValueAt(code, 3);
        for (RMDConfiguration configuration : data.getConfigurations().values()) {
            configuration.getSubsystems().add(crusher);
        }
        FieldSource fields = data.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getFieldSources().get(3);
        for (String field : new String[] {"Fecha Inicio Parada", "Fecha T\u00e9rmino Parada", "Tipo"}) {
            fields.getFields().add(StopModeManager.getIndexFromKey(field));
        }
        fields.setJoin(StopModeManager.getIndexFromKey("Codigo Equipo RMES"));
        manager.savePluginData();
    }

    /** The stops of the crusher in the plant's stored file, "from to type" each. */
    private static List<String> storedStops(ReportPlant plant) throws Exception {
        byte[] file = EngineContainer.bean(IFCClienteRemote.class).getPlantaData(plant.id).getData();
        List<String> stops = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().endsWith("plant.json")) {
                    JSONArray repositories = new JSONObject(new String(zip.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("repositories");
                    for (int r = 0; r < repositories.length(); r++) {
                        JSONArray tuples = repositories.getJSONObject(r).getJSONObject("tuples").optJSONArray(plant.nick + "-CH");
                        for (int t = 0; tuples != null && t < tuples.length(); t++) {
                            JSONObject tuple = tuples.getJSONObject(t);
                            stops.add(tuple.getString("from") + " " + tuple.getString("to") + " " + tuple.getString("type"));
                        }
                    }
                }
            }
        }
        return stops;
    }

    @Test
    public void theStopsOfTheWorkIntervalAreImportedIntoThePlantsOfAutomaticImport() throws Exception {
        System.setProperty("rmes.standin.data", Files.createTempDirectory("standin").toString());
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.add(Calendar.DAY_OF_YEAR, -2);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        try (Connection sqlServer = DriverManager.getConnection(SQLSERVER, "sa", "sa"); Statement statement = sqlServer.createStatement();
                InputStream schema = ISource.class.getResourceAsStream(WAREHOUSE)) {
            // the plug-in's warehouse, and the source's stops table
            for (String sql : new Scanner(schema, "UTF-8").useDelimiter("\\A").next().replaceAll("--[^\n]*", "").split(";")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
            statement.execute("CREATE TABLE dbo.detenciones (id INT, codigo_equipo VARCHAR(40), fecha_inicio DATETIME, fecha_termino DATETIME, tipo VARCHAR(10))");
            try (PreparedStatement insert = sqlServer.prepareStatement("INSERT INTO dbo.detenciones VALUES (?, ?, ?, ?, ?)")) {
                Object[][] rows = {{1, "R17-SQL", date + " 10:00:00", date + " 10:20:00", "MCM"},
                    {2, "R17-SQL", "2024-03-04 10:00:00", "2024-03-04 12:00:00", "MCM"}, {3, "N17-SQL", date + " 10:00:00", date + " 11:00:00", "MP"}};
                for (Object[] row : rows) {
                    for (int i = 0; i < row.length; i++) {
                        insert.setObject(i + 1, i == 2 || i == 3 ? Timestamp.valueOf((String) row[i]) : row[i]);
                    }
                    insert.executeUpdate();
                }
            }
        }
        String old = "{\"%s-CH\":[{\"from\":\"2024-03-04 10:00:00\",\"to\":\"2024-03-04 12:00:00\",\"type\":\"MCM\"}]}";
        ReportPlant automatic = new ReportPlant("R17", String.format(old, "R17"), chain -> crusherOnSqlServer(chain, "R17-SQL"));
        ReportPlant manual = new ReportPlant("N17", String.format(old, "N17"), chain -> crusherOnSqlServer(chain, "N17-SQL"));
        String serverConf = ReportPlant.value("SELECT value FROM server_config WHERE name = 'serverConf'");
        try {
            EngineData.update("UPDATE plantas SET automatico = TRUE, automatic_night = TRUE, automatic_validation = TRUE WHERE id_planta = ?", automatic.id);
            // the plant's imported stops are validated on the server
            EngineData.update("UPDATE server_config SET value = ? WHERE name = 'serverConf'",
                    new JSONObject(serverConf).put("datafillDataValidationAuthorized", new JSONArray().put(automatic.id)).toString());
            EngineData.update("UPDATE plantas SET automatico = TRUE, automatic_night = TRUE WHERE id_planta = ?", manual.id);
            int warnings = MailApi.sent("mailwarningrepo").size();

            assertTrue(EngineContainer.bean(IFCServicesRepository.class).UpdateRepositoryByAutomaticImport());

            // the repository in use is made again from the warehouse: the stop of the work interval, to the second
            List<String> stops = storedStops(automatic);
            assertEquals(1, stops.size());
            assertEquals(date + " 10:00:00 " + date + " 10:20:00 MCM", stops.get(0));
            try (Connection sqlServer = DriverManager.getConnection(SQLSERVER, "sa", "sa"); Statement statement = sqlServer.createStatement();
                    ResultSet warehouse = statement.executeQuery("SELECT tipo, duracion FROM dbo.paradas WHERE codigo_equipo = 'R17-CH'")) {
                assertTrue(warehouse.next());
                assertEquals("MCM", warehouse.getString(1));
                assertEquals(20 * 60000L, warehouse.getLong(2));
            }
            assertEquals(warnings, MailApi.sent("mailwarningrepo").size());
            // a plant without the validation flag keeps its file
            assertEquals(1, storedStops(manual).size());
            assertTrue(storedStops(manual).get(0).startsWith("2024-03-04 10:00:00"));
        } finally {
            EngineData.update("UPDATE server_config SET value = ? WHERE name = 'serverConf'", serverConf);
            automatic.deleteFiles();
            manual.deleteFiles();
        }
    }
}
