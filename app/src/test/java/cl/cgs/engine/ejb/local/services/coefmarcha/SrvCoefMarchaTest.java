package cl.cgs.engine.ejb.local.services.coefmarcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.ejb.local.services.coefmarcha.data.SrvCoefMarchaRqs;
import cl.cgs.rmes.imported.tupleIO.TupleReaderException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * The running coefficient on demand: the request's tuples (rows of the tuple CSV format,
 * each naming its equipment by nickname or alias) take the place of the plant's stops, and each
 * node they name gets its running coefficient over the request's interval.
 */
public class SrvCoefMarchaTest {

    private int idPlanta;

    @After
    public void removeFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void eachNodeOfTheRequestTuplesGetsItsRunningCoefficient() throws Exception {
        idPlanta = SamplePlantUpload.upload("E22COEF");
        SrvCoefMarchaRqs rqs = new SrvCoefMarchaRqs();
        rqs.setIdPlanta(String.valueOf(idPlanta));
        rqs.setFrom("05-03-2024 06:00:00");
        rqs.setTo("05-03-2024 11:00:00");
        // the belt (by its alias) stops 1.5 h, the mill 1 h, of the 5 h
        rqs.setTuples("05/03/2024;08:00:00;1,5;MCM;;100;CT-01;S1;FM1;C1;OT-9;1;false;correa cortada"
                + "@05/03/2024;09:00:00;1;MCM;;0;ML1;;;;;1;false;perno");
        SrvCoefMarcha srv = EngineContainer.bean(SrvCoefMarcha.class);

        JSONArray result = new JSONArray(srv.buildKpi(rqs));

        Map<String, Double> coefficients = new HashMap<>();
        for (int i = 0; i < result.length(); i++) {
            JSONObject node = result.getJSONObject(i);
            coefficients.put(node.getString("nick"), node.getDouble("cMarcha"));
        }
        assertEquals(2, coefficients.size());
        assertEquals(1 - 1.5 / 5, coefficients.get("CT1"), 1e-9);
        assertEquals(1 - 1.0 / 5, coefficients.get("ML1"), 1e-9);

        // times of the noon hour are read on the 24-hour clock: 12:00 to 17:00 is 5 h
        rqs.setFrom("05-03-2024 12:00:00");
        rqs.setTo("05-03-2024 17:00:00");
        rqs.setTuples("05/03/2024;13:00:00;1,5;MCM;;100;CT-01;S1;FM1;C1;OT-9;1;false;correa cortada");
        assertEquals(1 - 1.5 / 5, new JSONArray(srv.buildKpi(rqs)).getJSONObject(0).getDouble("cMarcha"), 1e-9);

        // a row of no known stop type is refused
        rqs.setTuples("05/03/2024;08:00:00;1;XYZ;;0;CH1;;;;;1;false;");
        try {
            srv.buildKpi(rqs);
            fail();
        } catch (SrvCoefMarchaException ex) {
            assertEquals(TupleReaderException.class, ex.getCause().getClass());
        }
    }
}
