package cl.cgs.engine.ejb;

import static org.junit.Assert.assertEquals;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.SamplePlantUpload;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * The SPRISK queries of the absent web layer: the failures (count, mean hours) and the
 * failure cost of the nodes asked for over the days asked, on the uploaded sample plant whose
 * first mill's motor repair cost 300.
 */
public class FCWSSpRiskBeanTest {

    private int idPlanta;

    @After
    public void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void failuresAndFailureCostOfTheNodesAsked() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3SPRISKQ", 1, false,
                json -> json.replace("\"type\": \"MCE\", \"failureMode\": \"FM11\"", "\"type\": \"MCE\", \"cost\": 300, \"failureMode\": \"FM11\""));
        FCWSSpRiskBean sprisk = EngineContainer.bean(FCWSSpRiskBean.class);
        List<String> nodes = List.of("MOL", "ML1", "CT1", "XX");

        JSONArray reliability = new JSONArray(sprisk.getOnDemandReliability(String.valueOf(idPlanta), "04/03/2024", "07/03/2024", nodes));
        JSONArray cost = new JSONArray(sprisk.getOnDemandFailureCost(String.valueOf(idPlanta), "04/03/2024", "07/03/2024", nodes));

        // the mills' hour down together; the first mill's 4 h and 2 h repairs; the belt's storm is none
        assertEquals("MOL 1 1.0, ML1 2 3.0, CT1 0 0.0", figures(reliability, "tupleCount", "durInHours"));
        assertEquals("MOL 300.0, ML1 300.0, CT1 0.0", figures(cost, "failureCostGlobal"));
        for (int i = 0; i < reliability.length(); i++) {
            assertEquals(EngineDb.value("SELECT id_subsystem FROM subsystems WHERE id_chain = ? AND nickname = ?", EngineDb.chainOf(idPlanta),
                    reliability.getJSONObject(i).getString("nick")), reliability.getJSONObject(i).getInt("idSubsystem"));
        }
        // the 5th alone: the first mill's 2 h repair
        assertEquals("MOL 0 0.0, ML1 1 2.0, CT1 0 0.0",
                figures(new JSONArray(sprisk.getOnDemandReliability(String.valueOf(idPlanta), "05/03/2024", "06/03/2024", nodes)), "tupleCount", "durInHours"));
        // the custom KPIs of the 5th alone: the first mill's one repair
        JSONArray kpis = new JSONArray(sprisk.getData(idPlanta, "2024-03-05", "2024-03-06"));
        StringBuilder mcCounts = new StringBuilder();
        for (int i = 0; i < kpis.length(); i++) {
            mcCounts.append(kpis.getJSONObject(i).getString("subsystem")).append(' ').append(kpis.getJSONObject(i).getJSONObject("data").get("mc_count")).append(';');
        }
        assertEquals("T3SPRISKQ 0;CH1 0;MOL 0;ML1 1;ML2 0;CT1 0;FL1 0;", mcCounts.toString());
    }

    private static String figures(JSONArray nodes, String... keys) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            text.append(i == 0 ? "" : ", ").append(node.getString("nick"));
            for (String key : keys) {
                text.append(' ').append(node.get(key) instanceof Integer ? String.valueOf(node.getInt(key)) : String.valueOf(node.getDouble(key)));
            }
        }
        return text.toString();
    }
}
