package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.interfaces.IFCPortalRemote;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.json.PlantsJson;
import cl.cgs.engine.transportadores.EngineReports;
import cl.cgs.engine.transportadores.SsToIndicators;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.PISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The historical report run, the stored reports and the portal queries on one plant: a
 * series line H8 whose crusher H8-CH stops three times for corrective maintenance in March 2024
 * (2 h on the 4th, 3 h on the 12th, both failure mode FM01, 1 h electrical on the 20th, FM02) and
 * 4 h for planned maintenance on the 6th; its belt H8-CT waits 1 h for operation on the 5th. The
 * crusher produced 2200 t on the 4th (its daily production), and its monthly maxima in the PI archive
 * are 40000 t in February and 60000 t in March. The plant's report hour is 07:00; the report covers February
 * (no stop) and March 2024.
 */
public class HistoricReportTest {

    private static final String STOPS = "{\"H8-CH\":["
            + "{\"from\":\"2024-03-04 10:00:00\",\"to\":\"2024-03-04 12:00:00\",\"type\":\"MCM\",\"failureMode\":\"FM01\"},"
            + "{\"from\":\"2024-03-12 08:00:00\",\"to\":\"2024-03-12 11:00:00\",\"type\":\"MCM\",\"failureMode\":\"FM01\"},"
            + "{\"from\":\"2024-03-20 14:00:00\",\"to\":\"2024-03-20 15:00:00\",\"type\":\"MCE\",\"failureMode\":\"FM02\"},"
            + "{\"from\":\"2024-03-06 08:00:00\",\"to\":\"2024-03-06 12:00:00\",\"type\":\"MP\"}],"
            + "\"H8-CT\":[{\"from\":\"2024-03-05 06:00:00\",\"to\":\"2024-03-05 07:00:00\",\"type\":\"DO\"}]}";

    private static ReportPlant plant;
    private static int report;
    private static String crusher;

    /** The plant's RMESData settings: the crusher's production is the PI tag H8-PROD. */
    private static void productionFromPi(Chain chain) {
        RMDDataManager manager = RMDDataManager.getInstance();
        manager.init(chain);
        RMDPersistent data = manager.getData();
        data.setCheckPIDataSource(true);
        // as the sources dialog sets the PI source
        PISource pi = (PISource) data.getMapDataSource().get(ISource.LABEL_PISYSTEM);
        pi.setHost("127.0.0.1");
        pi.setPiServerName("PISRV");
        pi.setUrl(pi.getUrlPrefix() + pi.getHost() + pi.getPiServerNameLabel() + pi.getPiServerName() + "; " + pi.getUrlSuffix());
        RMDSubsystem crusher = new RMDSubsystem(chain.getRootSubsystem().search(new FindByNickCriteria("H8-CH")));
        crusher.getProdServCode().setValueAt("H8-PROD", 3);
        data.getConfigurations().get(RMDConfiguration.PRODSERVICE_CONFIG).getSubsystems().add(crusher);
        manager.savePluginData();
    }

    @BeforeClass
    public static void runTheReport() throws Exception {
        // the production of February and March in the PI archive's monthly maxima
        System.setProperty("rmes.standin.data", Files.createTempDirectory("standin").toString());
        try (Connection archive = DriverManager.getConnection("jdbc:pioledb://127.0.0.1/Data Source=PISRV; Integrated Security=SSPI");
                Statement statement = archive.createStatement()) {
            statement.execute("CREATE TABLE pimax (tag VARCHAR(80), time DATETIME, value FLOAT)");
            statement.execute("INSERT INTO pimax VALUES ('H8-PROD', '2024-02-15 00:00:00', 40000), ('H8-PROD', '2024-03-15 00:00:00', 60000)");
        }
        plant = new ReportPlant("H8", STOPS, HistoricReportTest::productionFromPi);
        crusher = ReportPlant.value("SELECT id_subsystem FROM subsystems WHERE id_chain = ? AND nickname = 'H8-CH'", plant.chain);
        EngineData.update("INSERT INTO rmd_produccion_acumulada_diaria (id_planta, nickname, date_shift, value) VALUES (?, 'H8-CH', '2024-03-04 07:00:00', 2200)", plant.id);
        EngineContainer.bean(IFCClienteRemote.class).createReport(plant.node, "01-02-2024", "01-04-2024");
        report = plant.awaitRun();
    }

    @AfterClass
    public static void deleteFiles() {
        plant.deleteFiles();
    }

    /** The crusher's value of one indicator type in the report, by the name of the type and the metric of its period. */
    private static String indicator(String type, String metric) throws Exception {
        String sql = "SELECT i.indicator_value FROM indicators i JOIN indicators_type t ON t.id_indicator_type = i.id_indicator_type"
                + " LEFT JOIN indicators_parameters p ON p.id_indicator_parameter = i.id_indicator_parameter LEFT JOIN metricas m ON m.id_metrica = p.id_metrica"
                + " WHERE i.id_report = ? AND i.id_subsystem = ? AND t.name = ? AND " + (metric == null ? "m.code IS NULL" : "m.code = ?");
        return metric == null ? ReportPlant.value(sql, report, crusher, type) : ReportPlant.value(sql, report, crusher, type, metric);
    }

    /** The number that follows the text in the value. */
    private static double after(String value, String text) {
        Matcher m = Pattern.compile(Pattern.quote(text) + "(-?[0-9.]+(E-?[0-9]+)?)").matcher(value);
        assertTrue(text + " in " + value, m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void theRunStoresEveryFamilyOfIndicatorsComputedFromThePlantsStops() throws Exception {
        assertEquals("Historico", ReportPlant.value("SELECT t.name FROM reports r JOIN reports_type t ON t.id_report_type = r.id_report_type WHERE r.id_report = ?", report));
        // historic availability: one 2 h stop in the day of the 4th; 10 h of maintenance in the 744 h of March
        assertEquals(22.0 / 24, after(indicator("Disponibilidad", "day"), "04-03-2024|05-03-2024|"), 1e-9);
        assertEquals(734.0 / 744, after(indicator("Disponibilidad", "month"), "01-03-2024|01-04-2024|"), 1e-9);
        assertEquals(734.0 / 3, after(indicator("MTBF", "month"), "01-03-2024|01-04-2024|"), 1e-9);
        // the custom KPI of the year to date (31-12-2023 07:00 to 01-04-2024 07:00, 2208 h): MTTR 6 h / 3
        JSONObject ytd = new JSONObject(indicator("CKPI", "ytd"));
        assertEquals(1 - 10.0 / 2208, ytd.getDouble("avail"), 1e-9);
        assertEquals(2.0, ytd.getDouble("mttr"), 1e-9);
        assertEquals(3, ytd.getInt("mc_count"));
        // systemic impact of the selected stop types (MCM, DO; not MCE) and of failure mode FM01
        assertEquals(Arrays.asList("DO 1.0", "FM01 5.0", "MCM 5.0"), ReportPlant.values("SELECT d.sird_key || ' ' || d.sird_value FROM sistemic_impact_report_data d"
                + " JOIN subsystems s ON s.id_subsystem = d.sird_subsystems_subsystem_id WHERE s.id_chain = ? ORDER BY 1", plant.chain));
        // yield of the 4th: 2200 t in 22 h of use
        assertEquals(100.0, after(ReportPlant.value("SELECT i.rendimiento FROM indicator_rendimiento i JOIN report_rendimiento r ON r.id = i.id_report_rendimiento"
                + " JOIN metricas m ON m.id_metrica = i.id_metrica WHERE r.id_chain = ? AND i.nickname = 'H8-CH' AND m.code = 'day'", plant.chain),
                "{\"f\":\"04-03-2024\",\"t\":\"05-03-2024\",\"r\":"), 1e-9);
        // over the whole report, 1440 h
        assertEquals(1430.0 / 1440, new JSONObject(indicator("OEE", null)).getDouble("Disponibilidad"), 1e-9);
        assertEquals("{\"n\":3.0,\"mttr\":2.0}", indicator("JackKnife", null));
        assertEquals("01-02-2024|01-03-2024|{\"n\":0.0,\"mttr\":0.0};01-03-2024|01-04-2024|{\"n\":3.0,\"mttr\":2.0};", ReportPlant.value("SELECT i.value FROM indicator_jk i JOIN report_jk r ON r.id = i.id_report_jk"
                + " JOIN metricas m ON m.id_metrica = r.id_metrica WHERE r.id_chain = ? AND i.id_subsystem = ? AND m.code = 'month'", plant.chain, crusher));
        assertEquals("{\"FM01\":{\"h\":5.0,\"q\":2.0},\"FM02\":{\"h\":1.0,\"q\":1.0}}", indicator("FailureMode", null));
        assertEquals(6.0, after(indicator("Pareto", null), "\"MC\":{\"h\":"), 1e-9);
        // the Pareto of each month
        String months = indicator("Pareto", "month");
        assertTrue(months.startsWith("01-02-2024 07:00:00|01-03-2024 07:00:00|{"));
        assertEquals(6.0, after(months.substring(months.indexOf("01-03-2024 07:00:00|01-04-2024 07:00:00|")), "\"MC\":{\"h\":"), 1e-9);
        assertTrue(new JSONObject(indicator("Confiabilidad", null)).length() > 0);
        // two times between three failures
        assertEquals(2, new JSONObject(indicator("Distribution", null)).getInt("n"));
        JSONObject critical = new JSONObject(indicator("CriticalAnalysis", null));
        assertEquals(3.0, critical.getDouble("n"), 1e-9);
        assertEquals(1430.0 / 1440, critical.getDouble("a"), 1e-9);
        assertEquals(3.0, after(ReportPlant.value("SELECT i.indicator_mix_value FROM indicator_mix_mtto i JOIN metricas m ON m.id_metrica = i.metricas_id_metrica"
                + " WHERE i.subsystems_id_subsystem = ? AND m.code = 'month' AND i.indicator_mix_value LIKE '%Count%'", crusher),
                "\"desde\":\"01-03-2024 07:00:00\",\"hasta\":\"01-04-2024 07:00:00\",\"totalCountMC\":"), 1e-9);
        // last quarter (01-01 to 01-04, 2184 h)
        assertEquals(1 - 10.0 / 2184, Double.parseDouble(ReportPlant.value("SELECT indicator_value FROM indicator_performance WHERE subsystems_id_subsystem = ?", crusher)), 1e-9);
        assertEquals("TRUE", ReportPlant.value("SELECT estado FROM indicator_validation WHERE id_reporte = ?", report));
        // the production of each month, of the month to date (no maximum: -1) and their sum
        assertEquals("01-02-2024|01-03-2024|40000.0;01-03-2024|01-04-2024|60000.0;31-03-2024|01-04-2024|-1.0;01-02-2024|01-04-2024|99999.0",
                indicator("Produccion", "month"));
    }

    @Test
    public void theStoredReportsOfAPlantAreListedAndOneIsRemovedWithItsIndicators() throws Exception {
        IFCClienteRemote client = EngineContainer.bean(IFCClienteRemote.class);
        client.createReport(plant.node, "01-02-2024", "01-03-2024");
        int february = plant.awaitRun();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        List<String> listed = new java.util.ArrayList<>();
        for (EngineReports stored : client.getReports(plant.chain)) {
            listed.add(stored.getIdReport() + " " + stored.getReportType() + " " + format.format(stored.getFrom()) + " " + format.format(stored.getTo()));
        }
        Collections.sort(listed);
        assertEquals(Arrays.asList(report + " Historico 01-02-2024 07:00 01-04-2024 07:00", february + " Historico 01-02-2024 07:00 01-03-2024 07:00"), listed);

        assertTrue(client.removeReports(february));
        assertEquals(1, client.getReports(plant.chain).size());
        assertEquals("0", ReportPlant.value("SELECT COUNT(*) FROM indicators WHERE id_report = ?", february));
        assertFalse("0".equals(ReportPlant.value("SELECT COUNT(*) FROM indicators WHERE id_report = ?", report)));
    }

    @Test
    public void thePortalFindsThePlantItsReportAndItsIndicators() throws Exception {
        IFCPortalRemote portal = EngineContainer.bean(IFCPortalRemote.class);
        assertEquals(plant.chain, (int) portal.findChainByName("Linea H8").getIdChain());
        assertEquals(plant.chain, (int) portal.findChainByNick("H8").getIdChain());
        Reports found = portal.findByIdReport(report);
        assertEquals("Historico", found.getIdReportType().getName());
        assertEquals("01-02-2024 07:00", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(found.getDesde()));
        int historic = Integer.parseInt(ReportPlant.value("SELECT id_report_type FROM reports WHERE id_report = ?", report));
        assertEquals("Historico", portal.findByIdReportType(historic).getName());
        int subsystem = portal.findSubsystemByNickAndChain("H8-CH", "Linea H8").getIdSubsystem();
        assertEquals(crusher, String.valueOf(subsystem));
        assertEquals("Chancador H8", portal.findSubsystemsById(subsystem).getName());
        int availability = Integer.parseInt(ReportPlant.value("SELECT id_indicator_type FROM indicators_type WHERE name = 'Disponibilidad'"));
        assertEquals("Disponibilidad", portal.findByIdIndicatorType(availability).getName());

        Date from = new SimpleDateFormat("dd-MM-yyyy").parse("01-02-2024");
        Date to = new SimpleDateFormat("dd-MM-yyyy").parse("02-04-2024");
        List<Reports> reports = portal.findReportByDesdeHastaChain(from, to, "Linea H8", historic);
        assertTrue(reports.stream().anyMatch(r -> r.getIdReport() == report));
        List<SsToIndicators> indicators = portal.findIndicatorBySsIdReportFromTo("Linea H8", from, to, availability, report, Arrays.asList("H8-CH"));
        assertEquals(1, indicators.size());
        // the day, week and month availability
        assertEquals(3, indicators.get(0).getListIndicators().size());
        double month = 0;
        for (Indicators indicator : indicators.get(0).getListIndicators()) {
            if (indicator.getIndicatorValue().startsWith("01-02-2024|01-03-2024|")) {
                month = after(indicator.getIndicatorValue(), ";01-03-2024|01-04-2024|");
            }
        }
        assertEquals(734.0 / 744, month, 1e-9);

        PlantsJson listed = null;
        for (PlantsJson p : portal.getPlantsByRoot("Empresa")) {
            if (p.getNickName().equals("H8")) {
                listed = p;
            }
        }
        assertNotNull(listed);
        assertEquals(String.valueOf(plant.id), listed.getIdPlanta());
    }
}
