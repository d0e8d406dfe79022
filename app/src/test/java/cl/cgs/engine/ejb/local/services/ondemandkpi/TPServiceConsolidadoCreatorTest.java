package cl.cgs.engine.ejb.local.services.ondemandkpi;

import static org.junit.Assert.assertEquals;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.ParamService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * The on-demand KPI of the absent web layer: the KPIs asked for, per day of the
 * requested period, and the year to date, for the nodes asked for, on the uploaded sample plant.
 */
public class TPServiceConsolidadoCreatorTest {

    private int idPlanta;

    @After
    public void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void givesEachKpiPerDayAndTheYearToDateOfTheNodesAsked() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3ONDEMAND");
        ParamService param = new ParamService();
        param.setIdPlanta(idPlanta);
        param.setFechaInicio("04-03-2024");
        param.setFechaTermino("07-03-2024");
        param.setHora("00:00:00");
        param.setMetrica("D");
        param.setKpis(Set.of("A", "MTTR", "McCount", "PMDF"));
        param.setNodos(Set.of("T3ONDEMAND", "CH1"));

        JSONObject answer = new JSONObject(EngineContainer.bean(TPServiceConsolidadoCreator.class).create(param));

        Map<String, Object> periods = values(answer.getJSONObject("periods").getJSONArray("kpis"));
        // the plant: the crusher's 2 h and both mills' 1 h repairs on the 4th, the crusher's 4 h
        // preventive maintenance on the 6th
        assertEquals(List.of(0.875, 1.0, 20 / 24d), periods.get("A T3ONDEMAND"));
        assertEquals(List.of(22 / 24d, 1.0, 20 / 24d), periods.get("A CH1"));
        assertEquals(List.of(1.5, 0.0, 0.0), periods.get("MTTR T3ONDEMAND"));
        assertEquals(List.of(2.0, 0.0, 0.0), periods.get("McCount T3ONDEMAND"));
        assertEquals(List.of(1.0, 0.0, 0.0), periods.get("McCount CH1"));
        assertEquals(2, periods.keySet().stream().filter(key -> key.startsWith("A ")).count());
        // failure modes of the year to date: the crusher's liner 2 h, the mills' hour down
        // together, an hour to each of their modes
        Map<String, Object> ytd = values(answer.getJSONObject("ytd").getJSONArray("kpis"));
        JSONObject plantModes = ((JSONArray) ytd.get("PMDF T3ONDEMAND")).getJSONObject(0);
        assertEquals("FM01 1 2.0, FM11 1 1.0, FM12 1 1.0", modes(plantModes));
        assertEquals("FM01 1 2.0", modes(((JSONArray) ytd.get("PMDF CH1")).getJSONObject(0)));
    }

    /** "KPI node" to the values of its intervals: numbers as a list, others as they are. */
    private static Map<String, Object> values(JSONArray kpis) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < kpis.length(); i++) {
            JSONArray nodes = kpis.getJSONObject(i).getJSONArray("nodes");
            for (int j = 0; j < nodes.length(); j++) {
                JSONArray data = nodes.getJSONObject(j).getJSONArray("data");
                JSONArray raw = new JSONArray();
                List<Double> numbers = new ArrayList<>();
                for (int k = 0; k < data.length(); k++) {
                    Object v = data.getJSONObject(k).get("v");
                    raw.put(v);
                    if (v instanceof Number) {
                        numbers.add(((Number) v).doubleValue());
                    }
                }
                values.put(kpis.getJSONObject(i).getString("kpi") + " " + nodes.getJSONObject(j).getString("nick"),
                        numbers.size() == data.length() ? numbers : raw);
            }
        }
        return values;
    }

    private static String modes(JSONObject modes) {
        StringBuilder text = new StringBuilder();
        for (String mode : new TreeSet<>(modes.keySet())) {
            JSONObject figures = modes.getJSONObject(mode);
            text.append(text.length() == 0 ? "" : ", ").append(mode).append(' ').append(figures.getInt("q")).append(' ').append(figures.getDouble("h"));
        }
        return text.toString();
    }
}
