/*
 * Uploads one sample plant before all tests and removes its files after them, so every test works
 * on the same plant id held in a static field. Each test asks a legacy bean from the container for
 * figures over a fixed three-day window and compares them with hours worked out from the sample's
 * stops: daily availability by two routes, failure modes per equipment, plant OEE and its losses,
 * FMECA hours with corrective stops, and the jackknife bean's rejection of its call.
 */
package cl.cgs.engine.ejb.legacy.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.ejb.legacy.interfaces.IFailureModeLocal;
import cl.cgs.engine.ejb.legacy.interfaces.IHistoricLocal;
import cl.cgs.engine.ejb.legacy.interfaces.IJackKnifeLocal;
import cl.cgs.engine.ejb.legacy.interfaces.IOeeLocal;
import cl.cgs.engine.json.FailureModeIndicator;
import cl.cgs.engine.json.FailureModeJson;
import cl.cgs.engine.json.HistoricSubsystems;
import cl.cgs.engine.json.IndicatorsJson;
import cl.cgs.engine.json.OeeJson;
import cl.cgs.engine.json.SubsystemsJson;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The legacy calculation beans on the uploaded sample plant over 04/03/2024 to
 * 07/03/2024 (its three days of stops): availability per day, failure modes, OEE, and the FMECA
 * hours (through the Pareto bean) and corrective stops; the jackknife bean's refusal.
 */
public class LegacyBeansTest {

    /**
     * TO is midnight starting the 7th, so the window holds exactly the 4th, 5th and 6th, 72 h in
     * all.
     */
    private static final Date FROM = DateUtilities.parse("04/03/2024, 00:00:00");
    private static final Date TO = DateUtilities.parse("07/03/2024, 00:00:00");

    private static int idPlanta;

    @BeforeClass
    public static void uploadPlant() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3LEGACY");
    }

    @AfterClass
    public static void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void availabilityOfEachSubsystemPerDay() throws Exception {
        IHistoricLocal historic = EngineContainer.bean(IHistoricLocal.class);
        Map<String, String> perDay = new HashMap<>();
        // historicJson gives each subsystem's daily values as one comma-terminated string, keyed
        // here by subsystem name.
        for (HistoricSubsystems ss : historic.historicJson(idPlanta, FROM, TO, "DAY", 1, "Disponibilidad", "Disponibilidad")) {
            perDay.put(ss.getName(), ss.getValuesString());
        }
        Map<String, List<String>> listed = new HashMap<>();
        // calculateAndSave gives the same days as indicator objects carrying each day's start
        // date.
        for (SubsystemsJson ss : historic.calculateAndSave(idPlanta, FROM, TO, "DAY", 1, "Disponibilidad", "Disponibilidad", false)) {
            List<String> days = new ArrayList<>();
            for (IndicatorsJson day : ss.getIndicatorsList()) {
                // The value is cast to float, so the expected text shows float digits, such as
                // 0.9166667 for 22/24.
                days.add(day.getDesde() + " " + (float) day.getIndicatorValue());
            }
            listed.put(ss.getName(), days);
        }

        // the plant loses 3 h on the 4th (crusher 2 h, both mills 1 h) and 4 h on the 6th (crusher)
        assertEquals("0.875,1.0,0.8333333333333334,", perDay.get("Planta Concentradora"));
        // The first mill's 4 h repair on the 4th gives 20/24, and its 2 h repair on the 5th gives
        // 22/24.
        assertEquals("0.8333333333333334,0.9166666666666666,1.0,", perDay.get("Molino 1"));
        // Grinding as a whole loses only the hour both mills are down together: 23/24.
        assertEquals("0.9583333333333334,1.0,1.0,", perDay.get("Molienda"));
        // The belt's storm stop on the 5th does not count against availability.
        assertEquals("1.0,1.0,1.0,", perDay.get("Correa Transportadora"));
        assertEquals(List.of("2024/03/04 0.875", "2024/03/05 1.0", "2024/03/06 0.8333333"), listed.get("Planta Concentradora"));
        // The crusher's 2 h on the 4th gives 22/24. Its 1.5 h delay on the 5th leaves 1.0, while
        // its 4 h maintenance on the 6th counts: 20/24.
        assertEquals(List.of("2024/03/04 0.9166667", "2024/03/05 1.0", "2024/03/06 0.8333333"), listed.get("Chancador Primario"));
    }

    @Test
    public void failureModesOfEachEquipmentWithTheirHours() throws Exception {
        Map<String, String> modes = new HashMap<>();
        for (FailureModeJson equipment : EngineContainer.bean(IFailureModeLocal.class).failureModeJson(idPlanta, FROM, TO).getFailureModeTOP3()) {
            StringBuilder text = new StringBuilder();
            for (FailureModeIndicator mode : equipment.getFailureModeList()) {
                text.append(mode.getCode()).append(' ').append(mode.getName()).append(' ').append(mode.getValue()).append(';');
            }
            modes.put(equipment.getNickName(), text.toString());
        }

        // Each mode's value is its hours in the window; the crusher's 120-minute liner repair
        // gives 2.0.
        assertEquals("FM01 Revestimiento gastado 2.0;", modes.get("CH1"));
        // The first mill's 240-minute motor repair and 120-minute bolt repair give 4.0 and 2.0.
        assertEquals("FM11 Motor quemado 4.0;FM12 Perno cortado 2.0;", modes.get("ML1"));
        assertEquals("FM12 Perno cortado 2.0;", modes.get("ML2"));
        // The belt's only stop is its storm, which has no failure mode, so it lists none.
        assertEquals("", modes.get("CT1"));
    }

    @Test
    public void oeeOfThePlantAndItsLosses() {
        OeeJson plant = null;
        for (OeeJson ss : EngineContainer.bean(IOeeLocal.class).calculateJson(idPlanta, FROM, TO)) {
            if ("Planta Concentradora".equals(ss.getName())) {
                plant = ss;
            }
        }
        // 72 h; 10.25 h stopped (3 + 1.5 delay + 0.75 storm + 4 + 1 downstream); 1 h lost to the
        // flotation's quarter-rate 4 h
        JSONObject oee = new JSONObject(plant.getOee());
        JSONObject fpn = new JSONObject(plant.getFpn());
        assertEquals(61.75 / 72, oee.getDouble("Disponibilidad"), 1e-9);
        // Performance is effective time over available time: 61.75 h available, less 1 h of rate
        // loss, leaves 60.75 h.
        assertEquals(60.75 / 61.75, oee.getDouble("Rendimiento"), 1e-9);
        // OEE is availability times performance, so 61.75 cancels: (61.75/72)(60.75/61.75) =
        // 60.75/72.
        assertEquals(60.75 / 72, oee.getDouble("OEE"), 1e-9);
        assertEquals(10.25, fpn.getDouble("Pérdida Disponibilidad"), 1e-9);
        assertEquals(1, fpn.getDouble("Pérdida Rendimiento"), 1e-9);
        assertEquals(60.75, fpn.getDouble("Tiempo Efectivo"), 1e-9);
    }

    @Test
    public void fmecaHoursAndCorrectiveStopsOfEachEquipment() {
        FCWSFMECABean fmeca = EngineContainer.bean(FCWSFMECABean.class);
        Map<String, JSONObject> hours = new HashMap<>();
        // getHoursCount gives each node's figures by stop type, each type holding hours h and
        // count q.
        JSONArray counts = fmeca.getHoursCount(idPlanta, FROM, TO);
        for (int i = 0; i < counts.length(); i++) {
            hours.put(counts.getJSONObject(i).getString("nick"), counts.getJSONObject(i).getJSONObject("data"));
        }
        Map<String, String> stops = new HashMap<>();
        // Both bounds are null; the expected text holds only corrective stops, since the crusher's
        // DO and MP stops and the flotation's stops are absent from it.
        JSONArray tuples = fmeca.getTuples(idPlanta, null, null);
        for (int i = 0; i < tuples.length(); i++) {
            StringBuilder text = new StringBuilder();
            JSONArray ofNode = tuples.getJSONObject(i).getJSONArray("tuples");
            for (int j = 0; j < ofNode.length(); j++) {
                JSONObject stop = ofNode.getJSONObject(j);
                // Durations come in milliseconds; dividing by 60000 gives whole minutes.
                text.append(stop.getString("tupletype")).append(' ').append(stop.getLong("duration") / 60000).append(' ')
                        .append(stop.getString("failuremode")).append(';');
            }
            stops.put(tuples.getJSONObject(i).getString("subssytem"), text.toString());
        }

        // The crusher has an MC entry besides MCM, MP and DO, so MC works as a total over the
        // corrective types.
        assertEquals(new HashSet<>(List.of("MC", "MCM", "MP", "DO")), hours.get("CH1").keySet());
        assertEquals(4.0, hours.get("CH1").getJSONObject("MP").getDouble("h"), 0);
        assertEquals(1.5, hours.get("CH1").getJSONObject("DO").getDouble("h"), 0);
        assertEquals(2.0, hours.get("ML1").getJSONObject("MC").getDouble("q"), 0);
        // The first mill's MC total is its 4 h MCE plus its 2 h MCM, two stops in 6 h.
        assertEquals(6.0, hours.get("ML1").getJSONObject("MC").getDouble("h"), 0);
        // The belt's 45-minute storm is 0.75 h.
        assertEquals(0.75, hours.get("CT1").getJSONObject("DCE").getDouble("h"), 0);
        assertEquals("MCM 120 FM01;", stops.get("CH1"));
        assertEquals("MCE 240 FM11;MCM 120 FM12;", stops.get("ML1"));
        assertEquals("", stops.get("FL1"));
    }

    @Test
    public void jackKnifeBeanRefusesItsDeprecatedCalculation() {
        // the jackknife indicators are calculated by the report run; this entry point was deprecated
        try {
            // A runtime exception thrown from an EJB method reaches the caller wrapped in
            // EJBException, so the check looks at its cause.
            EngineContainer.bean(IJackKnifeLocal.class).calculateJackKnife(idPlanta, FROM, TO, "JackKnife", "MTTR", false, null);
            fail("calculated");
        } catch (EJBException ex) {
            assertEquals(UnsupportedOperationException.class, ex.getCause().getClass());
        }
    }
}
