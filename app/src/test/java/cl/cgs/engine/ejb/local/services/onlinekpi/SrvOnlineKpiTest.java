package cl.cgs.engine.ejb.local.services.onlinekpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.SamplePlantUpload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * The online KPI of the absent web layer: for every plant in service, each equipment's
 * availability, utilization and lost hours per day of the period, days starting at the online
 * KPI's report hour (08:00). The sample plant is uploaded with nicks of its own (OK...), so its
 * equipment is told apart from the other plants'.
 */
public class SrvOnlineKpiTest {

    private int idPlanta;

    @After
    public void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void givesEachEquipmentsDailyFiguresAndRefusesABadPeriod() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3ONLINE", 1, false, json -> json.replaceAll("\"(CH1|MOL|ML1|ML2|CT1|FL1)\"", "\"OK$1\""));
        SrvOnlineKpi online = EngineContainer.bean(SrvOnlineKpi.class);

        JSONArray equipments = new JSONObject(online.createResponse("04-03-2024", "07-03-2024")).getJSONArray("equipments");

        Map<String, List<String>> days = new HashMap<>();
        for (int i = 0; i < equipments.length(); i++) {
            JSONArray data = equipments.getJSONObject(i).getJSONArray("data");
            for (int j = 0; j < data.length(); j++) {
                JSONObject day = data.getJSONObject(j);
                days.computeIfAbsent(day.getString("codigoRmes"), nick -> new ArrayList<>()).add(day.getString("inicio").substring(0, 16) + " "
                        + (float) day.getDouble("availability") + " " + (float) day.getDouble("utilization") + " " + day.getDouble("equipmentDowntime"));
            }
        }
        // crusher: a 2 h repair, then a 1.5 h delay (available, not working), then 4 h maintenance
        assertEquals(List.of("04-03-2024 08:00 " + 22 / 24f + " " + 22 / 24f + " 2.0", "05-03-2024 08:00 1.0 " + 22.5f / 24 + " 1.5",
                "06-03-2024 08:00 " + 20 / 24f + " " + 20 / 24f + " 4.0"), days.get("OKCH1"));
        // second mill: a 2 h repair, then an hour without operator on the 6th at 02:00
        assertEquals(List.of("04-03-2024 08:00 " + 22 / 24f + " " + 22 / 24f + " 2.0", "05-03-2024 08:00 1.0 " + 23 / 24f + " 1.0",
                "06-03-2024 08:00 1.0 1.0 0.0"), days.get("OKML2"));

        for (String[] period : new String[][]{{"07-03-2024", "04-03-2024"}, {"01-03-2024", "20-03-2024"}, {"04/03/2024", "07/03/2024"}}) {
            try {
                online.createResponse(period[0], period[1]);
                fail("period " + period[0] + " - " + period[1]);
            } catch (OnlineKpiException ex) {
                assertTrue(ex.getMessage(), ex.getCause() != null);
            }
        }
    }
}
