package cl.cgs.engine.ejb.local.services.mobile.performance.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.KpiRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * The mobile availability of the absent web layer: each node's availability over the
 * seven days, and over the last quarter, up to the plant's report hour (07:00) of the day asked.
 */
public class MobileAvailabilityTest {

    private int idPlanta;

    @After
    public void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void availabilityOfEachNodeOverSevenDaysAndTheLastQuarter() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3MOBILE");
        KpiRequest request = new KpiRequest();
        request.setIdPlanta(idPlanta);
        request.setDateTo("07-03-2024");

        JSONObject sevenDays = new JSONObject(EngineContainer.bean(MavailSevenDaysCtrl.class).buildResponse(request)).getJSONObject("response");
        JSONObject quarter = new JSONObject(EngineContainer.bean(MavailLQCtrl.class).buildResponse(request)).getJSONObject("response");

        // 168 h from 29/02 07:00: the crusher's repair and maintenance 6 h, the first mill's
        // repairs 6 h, the second's 2 h, the mills together 1 h; a storm is no unavailability
        assertEquals(1 - 6 / 168d, sevenDays.getDouble("CH1"), 1e-9);
        assertEquals(1 - 6 / 168d, sevenDays.getDouble("ML1"), 1e-9);
        assertEquals(1 - 2 / 168d, sevenDays.getDouble("ML2"), 1e-9);
        assertEquals(1 - 1 / 168d, sevenDays.getDouble("MOL"), 1e-9);
        assertEquals(1, sevenDays.getDouble("CT1"), 0);
        // the quarter holds the same stops over a longer time
        assertEquals(2 / 6d, (1 - quarter.getDouble("ML2")) / (1 - quarter.getDouble("CH1")), 1e-9);
        assertTrue(quarter.getDouble("CH1") > sevenDays.getDouble("CH1"));
        assertEquals(1, quarter.getDouble("CT1"), 0);

        request.setIdPlanta(-1);
        JSONObject unknown = new JSONObject(EngineContainer.bean(MavailSevenDaysCtrl.class).buildResponse(request));
        assertTrue(unknown.getBoolean("errorState"));
        assertEquals("No fue posible encontrar una planta para el id: -1", unknown.getString("errorMesage"));
    }
}
