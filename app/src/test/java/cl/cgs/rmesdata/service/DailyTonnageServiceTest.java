/*
 * Tests the plug-in's production services against tables seeded in the PI and Dispatch databases,
 * plus the warehouse connection from RmdHost. The first test runs RMDTonelajeDiarioService with a
 * request built inline and reads the stored daily row back from the warehouse. The other two call
 * RMDMTDServerProductionService.extractProduction over the two intervals in MONTHS. They check the
 * array each equipment nickname maps to, which holds one value per interval in MONTHS order.
 * monthlyTagsInPi seeds the monthly tags and builds the plant, and its settings consumer runs
 * last. That is how the third test switches CH1 and ML1 over to Dispatch codes.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The daily tonnage the engine asks of the plug-in (SutilRMDProduction): the crusher's last tonnage of
 * the day before the report hour, read from PI (the stand-in), kept in the warehouse (the SQL Server
 * stand-in) for the plant and the working day; and the month-to-date production of the engine's production
 * report (ServiceProduction): per equipment and interval, the last value of its monthly tag in PI, or the
 * tons that Dispatch's loads give it when the Dispatch source is checked.
 */
public class DailyTonnageServiceTest {

    @Test
    public void theLastTonnageOfTheDayIsKeptInTheWarehouse() throws Exception {
        try (Connection warehouse = RmdHost.warehouse(RmdHost.SQLSERVER);
                Connection pi = DriverManager.getConnection("jdbc:pioledb://127.0.0.1/Data Source=PI");
                Statement statement = pi.createStatement()) {
            statement.execute("CREATE TABLE picomp2 (tag VARCHAR(40), time DATETIME, value FLOAT)");
            // the report hour is 07:00: the day runs from yesterday 07:00 to today 07:00
            LocalDateTime reportHour = LocalDate.now().atTime(7, 0);
            try (PreparedStatement insert = pi.prepareStatement("INSERT INTO picomp2 VALUES (?, ?, ?)")) {
                // Times are built from today's date, so the rows sit around the current day
                // whenever the test runs. CH1 has 500 at 11:00 yesterday, 1800 at 05:00 today and
                // 90 at 09:00, after the report hour, and 1800 is expected as the last value
                // before 07:00. ML1's 700 is expected to give no row, as only CH1's tag is set
                // below.
                Object[][] rows = {{"TON-CH1", reportHour.minusHours(20), 500.0}, {"TON-CH1", reportHour.minusHours(2), 1800.0},
                    {"TON-CH1", reportHour.plusHours(2), 90.0}, {"TON-ML1", reportHour.minusHours(3), 700.0}};
                for (Object[] row : rows) {
                    insert.setString(1, (String) row[0]);
                    insert.setTimestamp(2, Timestamp.valueOf((LocalDateTime) row[1]));
                    insert.setDouble(3, (Double) row[2]);
                    insert.executeUpdate();
                }
            }
            Chain chain = RmdHost.plant(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, "2024-03-01 08:00:00", "2024-03-01 20:00:00")
                    .andThen(data -> {
                        // The PISystem source gets the same URL as the seeding connection above.
                        AJDBCSource source = (AJDBCSource) data.getMapDataSource().get("PISystem");
                        source.setUrl("jdbc:pioledb://127.0.0.1/Data Source=PI");
                        RMDSubsystem crusher = data.getConfigurations().get("PLANTA_PRODUCCIONSERVICE").getSubsystems().get(0);
                        // TON-CH1 goes at position 5 of the crusher's production-service code map
                        // in PLANTA_PRODUCCIONSERVICE; the test expects it to pick CH1's rows in
                        // picomp2.
                        crusher.getProdServCode().setValueAt("TON-CH1", 5);
                    }));
            // the request as SutilRMDProduction makes it
            Map<String, Object> request = new HashMap<String, Object>();
            // idPlanta is expected back unchanged in the id_planta column of the stored row.
            request.put("idPlanta", 42);
            request.put("chain", chain);
            request.put("horaReporte", "07:00:00");

            // Unlike the import service, whose answer is a map, this service's serve is asserted
            // true.
            assertTrue(new RMDTonelajeDiarioService().serve(request));

            try (ResultSet row = warehouse.createStatement().executeQuery("SELECT id_planta, nickname, date_shift, value"
                    + " FROM dbo.rmd_produccion_acumulada_diaria")) {
                row.next();
                // The expected row holds plant 42, CH1, the date two days before today and the
                // 1800.0 read at 05:00. Any second row, such as one for ML1, fails at the next
                // line.
                assertEquals("42 CH1 " + LocalDate.now().minusDays(2) + " 1800.0", row.getInt(1) + " " + row.getString(2) + " "
                        + row.getString(3) + " " + row.getDouble(4));
                assertFalse(row.next());
            }
        }
    }

    @Test
    public void theMonthToDateProductionIsTheLastValueOfEachIntervalInPI() throws Exception {
        Chain chain = monthlyTagsInPi(data -> { });

        Map<String, Double[]> production = new RMDMTDServerProductionService().extractProduction(MONTHS, chain);

        // Two entries are expected: MES-CT1 is seeded but set on no equipment, so it must give
        // none.
        assertEquals(2, production.size());
        // February's last CH1 value is 52000 at 02-29 23:00, since 30000 on 02-10 is earlier.
        // March's is 9000 from 03-05, because 21000 on 03-10 falls after the 03-08 end.
        assertEquals(Arrays.asList(52000.0, 9000.0), Arrays.asList(production.get("CH1")));
        // ML1 has no February value, which is expected as -1.0, and March gives 4000 from 03-07.
        assertEquals(Arrays.asList(-1.0, 4000.0), Arrays.asList(production.get("ML1")));
    }

    @Test
    public void aCheckedDispatchSourceGivesTheTonsOfItsLoads() throws Exception {
        Chain chain = monthlyTagsInPi(data -> {
            // These settings run after monthlyTagsInPi's own. Position 3 of each code map
            // therefore changes from the MES tags to CAM-01 and PALA-1, and the PI source stays
            // checked.
            data.setCheckDispatchDataSource(true);
            AJDBCSource source = (AJDBCSource) data.getMapDataSource().get(ISource.LABEL_DISPATCH);
            source.setUserName("sa");
            source.setPassword("sa");
            source.setUrl(source.getUrlPrefix() + "127.0.0.1:1433");
            List<RMDSubsystem> equipment = data.getConfigurations().get("PLANTA_PRODUCCIONSERVICE").getSubsystems();
            equipment.get(0).getProdServCode().setValueAt("CAM-01", 3);
            equipment.get(1).getProdServCode().setValueAt("PALA-1", 3);
        });
        // Dispatch's database (dispatch.PRODUCTION_SCHEMA_NAME), whose truck CAM-01 is CH1 and shovel PALA-1 is ML1
        try (Connection dispatch = DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:1433;database=dbo", "sa", "sa");
                Statement statement = dispatch.createStatement()) {
            // The Dispatch tables only have to exist by the time extractProduction is called
            // below, after the chain is built.
            statement.execute("CREATE TABLE dbo.hist_exproot (shiftindex INT, shiftdate DATETIME, start INT)");
            statement.execute("CREATE TABLE dbo.hist_loads (shiftindex INT, truck VARCHAR(20), excav VARCHAR(20), loadtons FLOAT)");
            // shift 1 starts 2024-03-02 08:00 (start is seconds after shiftdate), shift 2 in February
            statement.execute("INSERT INTO dbo.hist_exproot VALUES (1, '2024-03-02 00:00:00', 28800), (2, '2024-02-20 00:00:00', 0)");
            statement.execute("INSERT INTO dbo.hist_loads VALUES (1, 'CAM-01', 'PALA-1', 200), (1, 'CAM-01', 'PALA-1', 150),"
                    + " (1, 'CAM-02', 'PALA-1', 90), (2, 'CAM-01', 'PALA-1', 500)");
        }

        Map<String, Double[]> production = new RMDMTDServerProductionService().extractProduction(MONTHS, chain);

        // CH1 is matched as truck CAM-01. February gets shift 2's 500 and March gets shift 1's 200
        // + 150 = 350; CAM-02's 90 is not counted.
        assertEquals(Arrays.asList(500.0, 350.0), Arrays.asList(production.get("CH1")));
        // ML1 is matched as excavator PALA-1 and counts every load of its shifts: 500 in February
        // and 200 + 150 + 90 = 440 in March.
        assertEquals(Arrays.asList(500.0, 440.0), Arrays.asList(production.get("ML1")));
    }

    /** February, and March to the 8th, as the engine's report of 2024-03-07 asks them. */
    private static final List<IInterval> MONTHS = Arrays.asList(interval("2024-02-01 00:00:00", "2024-03-01 00:00:00"),
            interval("2024-03-01 00:00:00", "2024-03-08 00:00:00"));

    /**
     * Used in MONTHS' static initializer, where a checked ParseException cannot be thrown, so it
     * is rethrown as IllegalStateException. A bad date string would therefore fail class
     * initialization.
     */
    private static IInterval interval(String from, String to) {
        try {
            return new Interval(RmdHost.DATE.parse(from), RmdHost.DATE.parse(to));
        } catch (ParseException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * The sample plant whose crusher CH1 and mill ML1 have their monthly production tags MES-CH1 and MES-ML1
     * in PI (the archive's maxima, pimax), the PI source checked.
     */
    private static Chain monthlyTagsInPi(Consumer<RMDPersistent> settings) throws Exception {
        System.setProperty("rmes.standin.data", Files.createTempDirectory("rmd-standin").toString());
        try (Connection pi = DriverManager.getConnection("jdbc:pioledb://127.0.0.1/Data Source=PI");
                Statement statement = pi.createStatement()) {
            statement.execute("CREATE TABLE pimax (tag VARCHAR(40), time DATETIME, value FLOAT)");
            statement.execute("INSERT INTO pimax VALUES ('MES-CH1', '2024-02-10 00:00:00', 30000), ('MES-CH1', '2024-02-29 23:00:00', 52000),"
                    + " ('MES-CH1', '2024-03-05 00:00:00', 9000), ('MES-CH1', '2024-03-10 00:00:00', 21000),"
                    + " ('MES-ML1', '2024-03-07 00:00:00', 4000), ('MES-CT1', '2024-03-07 00:00:00', 800)");
        }
        return RmdHost.plant(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, "2024-03-01 08:00:00", "2024-03-01 20:00:00")
                .andThen(data -> {
                    // The PI source is checked and given the URL that was used to seed pimax.
                    data.setCheckPIDataSource(true);
                    ((AJDBCSource) data.getMapDataSource().get("PISystem")).setUrl("jdbc:pioledb://127.0.0.1/Data Source=PI");
                    List<RMDSubsystem> equipment = data.getConfigurations().get("PLANTA_PRODUCCIONSERVICE").getSubsystems();
                    // ML1 wraps the chain's own ML1 node and is added as the second equipment, so
                    // it sits at index 1, where the third test's settings find it.
                    RMDSubsystem mill = new RMDSubsystem(RMDDataManager.getInstance().getChain().getRootSubsystem()
                            .search(new FindByNickCriteria("ML1")));
                    equipment.add(mill);
                    // Position 3 holds each equipment's monthly tag. The result is keyed by
                    // nickname, CH1 and ML1, not by tag.
                    equipment.get(0).getProdServCode().setValueAt("MES-CH1", 3);
                    mill.getProdServCode().setValueAt("MES-ML1", 3);
                }).andThen(settings));
    }
}
