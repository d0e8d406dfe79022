package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.interfaces.IFCServicesKPI;
import cl.cgs.engine.transportadores.ServicesKPIRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import standin.MailApi;

/**
 * Update and calculate through FCServicesKPI, on a series line whose crusher stops for
 * corrective maintenance 2 h on 4 March 2024, 3 h on the 12th and 1 h on the 20th, and 4 h for
 * planned maintenance on the 6th (10 h of maintenance in the 744 h of March).
 */
public class UpdateAndCalculateTest {

    private static final String STOPS = "{\"%1$s-CH\":["
            + "{\"from\":\"2024-03-04 10:00:00\",\"to\":\"2024-03-04 12:00:00\",\"type\":\"MCM\",\"failureMode\":\"FM01\"},"
            + "{\"from\":\"2024-03-12 08:00:00\",\"to\":\"2024-03-12 11:00:00\",\"type\":\"MCM\",\"failureMode\":\"FM01\"},"
            + "{\"from\":\"2024-03-20 14:00:00\",\"to\":\"2024-03-20 15:00:00\",\"type\":\"MCE\",\"failureMode\":\"FM02\"},"
            + "{\"from\":\"2024-03-06 08:00:00\",\"to\":\"2024-03-06 12:00:00\",\"type\":\"MP\"}]}";

    private final List<ReportPlant> plants = new ArrayList<>();

    private ReportPlant plant(String nick) throws Exception {
        ReportPlant plant = new ReportPlant(nick, String.format(STOPS, nick));
        plants.add(plant);
        return plant;
    }

    @After
    public void deleteFiles() {
        plants.forEach(ReportPlant::deleteFiles);
    }

    private static ServicesKPIRequest request(ReportPlant plant, String to) throws Exception {
        ServicesKPIRequest request = new ServicesKPIRequest();
        request.setIdPlant(plant.id);
        List<Integer> ids = new ArrayList<>();
        for (String id : ReportPlant.values("SELECT id_subsystem FROM subsystems WHERE id_chain = ?", plant.chain)) {
            ids.add(Integer.valueOf(id));
        }
        request.setIdsSubsystems(ids);
        request.setTo(to);
        return request;
    }

    @Test
    public void forcedReportCloseDateIndicatorsAndTheUpdateAndCalculationOfAPlant() throws Exception {
        ReportPlant plant = plant("K11");
        String crusher = ReportPlant.value("SELECT id_subsystem FROM subsystems WHERE id_chain = ? AND nickname = 'K11-CH'", plant.chain);
        IFCServicesKPI kpi = EngineContainer.bean(IFCServicesKPI.class);

        // the report forced for 1 April covers the fiscal year (from January, cut day 1) up to the day
        // before (server offset -1): 01-01 07:00 to 31-03 07:00, 2160 h
        assertTrue(kpi.forceReport(plant.node, new SimpleDateFormat("dd-MM-yyyy").parse("01-04-2024")));
        int forced = plant.awaitRun();
        assertEquals("2024-01-01 07:00:00 2024-03-31 07:00:00 FALSE", ReportPlant.value(
                "SELECT FORMATDATETIME(desde, 'yyyy-MM-dd HH:mm:ss') || ' ' || FORMATDATETIME(hasta, 'yyyy-MM-dd HH:mm:ss') || ' ' || automatico FROM reports WHERE id_report = ?", forced));
        // its year-to-date custom KPI starts with the fiscal year
        JSONObject ytd = new JSONObject(ReportPlant.value("SELECT i.indicator_value FROM indicators i JOIN indicators_type t ON t.id_indicator_type = i.id_indicator_type"
                + " JOIN indicators_parameters p ON p.id_indicator_parameter = i.id_indicator_parameter JOIN metricas m ON m.id_metrica = p.id_metrica"
                + " WHERE i.id_report = ? AND i.id_subsystem = ? AND t.name = 'CKPI' AND m.code = 'ytd'", forced, crusher));
        assertEquals(1 - 10.0 / 2160, ytd.getDouble("avail"), 1e-9);
        assertEquals(2.0, ytd.getDouble("mttr"), 1e-9);

        // close-date indicators up to 31 March 07:00: the month (29-02 07:00 to 31-03 07:00, 744 h) holds every stop
        assertEquals("true", kpi.triggerCKPIAndSystemicImpact(request(plant, "31-03-2024 07:00:00")));
        JSONObject month = new JSONObject(ReportPlant.value("SELECT i.indicator_value FROM ckpisi_indicators i JOIN ckpisi_reports r ON r.id_ckpisi_report = i.id_ckpisi_report"
                + " WHERE r.id_chain = ? AND i.id_subsystem = ? AND r.desde = '2024-02-29 07:00:00'", plant.chain, crusher));
        assertEquals(734.0 / 744, month.getDouble("avail"), 1e-9);
        assertEquals(2.0, month.getDouble("mttr"), 1e-9);
        assertEquals("MCM 5.0", ReportPlant.value("SELECT d.sird_key || ' ' || d.sird_value FROM ckpisi_sistemic_impact_report_data d"
                + " WHERE d.sird_subsystems_subsystem_id = ? AND d.sird_key = 'MCM'", crusher));
        assertEquals("6.0", ReportPlant.value("SELECT i.indicator_value FROM raw_indicator i JOIN metricas m ON m.id_metrica = i.id_metrica"
                + " JOIN indicators_type t ON t.id_indicator_type = i.id_indicator_type WHERE i.id_subsystem = ? AND m.code = 'month' AND t.name = 'Horas MC'", crusher));
        assertEquals("1", ReportPlant.value("SELECT COUNT(*) FROM failure_mode_reports WHERE id_chain = ?", plant.chain));

        // the update of a plant without data sources for its stops warns by mail, and the plant is calculated
        int warnings = MailApi.sent("mailwarningrepo").size();
        assertTrue(kpi.performAutomaticDataUpdateAndCalculateForSuite(request(plant, null)));
        int automatic = plant.awaitRun();
        assertEquals("TRUE", ReportPlant.value("SELECT automatico FROM reports WHERE id_report = ?", automatic));
        assertEquals("K11", MailApi.sent("mailwarningrepo").get(warnings));
    }
}
