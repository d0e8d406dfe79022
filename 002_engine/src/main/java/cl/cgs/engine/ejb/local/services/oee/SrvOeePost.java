/*
 * Returns the indicators of a plant and user's online OEE report as one JSON array. Each indicator
 * stores its data as JSON array text, which createResponse parses and nests as one element. The
 * second overload keeps only the indicators whose subsystem nick is in the request's list. DAO
 * errors become SrvOeePostException.
 */
package cl.cgs.engine.ejb.local.services.oee;

import cl.cgs.engine.ejb.local.services.oee.data.OeeDataRequest;
import cl.cgs.engine.ejb.local.services.oee.data.OeeDataRequestGetList;
import cl.cgs.engine.ejb.local.services.oee.exceptions.SrvOeePostException;
import cl.cgs.engine.jpa.OeeIndicatorOnline;
import cl.cgs.engine.jpa.OeeReportOnline;
import cl.cgs.engine.jpa.controller.dao.ExceptionDao;
import cl.cgs.engine.jpa.controller.dao.OeeReportOnlineDao;
import cl.cgs.engine.log.LoggerWrapper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonReader;

@Stateless
public class SrvOeePost {

    /**
     * The logger is keyed to ServiceOee, not to this class.
     */
    private final static LoggerWrapper LOG = new LoggerWrapper(ServiceOee.class);

    @EJB
    OeeReportOnlineDao oeeReportOnlineDao;

    public String test() {
        return "Testing WSOee";
    }

    public JsonArray getOeeJson(OeeDataRequest data) throws SrvOeePostException {

        try {

            OeeReportOnline oeeReportOnline = oeeReportOnlineDao.findByIdPlantaAndIdUsuario(data.getIdPlanta(), data.getIdUsuario());
            // The list is taken as the entity returns it, so output order follows that list.
            List<OeeIndicatorOnline> oeeIndicatorOnlineList = oeeReportOnline.getOeeIndicatorOnlineList();
            return createResponse(oeeIndicatorOnlineList);

        } catch (ExceptionDao ex) {
            throw new SrvOeePostException(ex.getMessage());
        }

    }

    public JsonArray getOeeJson(OeeDataRequestGetList data) throws SrvOeePostException {

        try {

            OeeReportOnline oeeReportOnline = oeeReportOnlineDao.findByIdPlantaAndIdUsuario(data.getIdPlanta(), data.getIdUsuario());
            List<OeeIndicatorOnline> oeeIndicatorOnlineList = oeeReportOnline.getOeeIndicatorOnlineList();
            List<OeeIndicatorOnline> oeeIndicatorOnlineListFiltred = new ArrayList<>();
            // An empty nicks list yields an empty array, and repeated nicks change nothing.
            List<String> nicks = data.getNicks();

            for (OeeIndicatorOnline ind : oeeIndicatorOnlineList) {
                // contains uses String.equals, so a nick must match exactly, including case.
                if (nicks.contains(ind.getNickSubsistema())) {
                    oeeIndicatorOnlineListFiltred.add(ind);
                }
            }

            return createResponse(oeeIndicatorOnlineListFiltred);

        } catch (ExceptionDao ex) {
            throw new SrvOeePostException(ex.getMessage());
        }
    }

    /**
     * The result nests arrays: indicators holding "[1,2]" and "[3]" give [[1,2],[3]], one element
     * per indicator, in list order.
     */
    private JsonArray createResponse(List<OeeIndicatorOnline> oeeIndicatorOnlineList) {

        JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
        JsonReader reader;
        JsonArray jsonArray;

        /*
         * Construyo un JSONArray con JSON parciales
         */
        for (OeeIndicatorOnline indicator : oeeIndicatorOnlineList) {

            reader = Json.createReader(new StringReader(indicator.getJsonData()));
            // readArray throws a JsonException when the text is not a JSON array; it is not caught
            // here and propagates from getOeeJson.
            jsonArray = reader.readArray();
            // Each reader is closed before the next iteration, so only one is open at a time.
            reader.close();
            arrayBuilder.add(jsonArray);

        }

        JsonArray jSONArray = arrayBuilder.build();

        return jSONArray;

    }

}
