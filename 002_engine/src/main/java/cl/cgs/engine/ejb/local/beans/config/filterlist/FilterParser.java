/*
 * Collects the child nicks configured for one plant from a JSON array of filter entries. Each
 * entry is an object with the plant name under rootNickName, or under rootNickname as a fallback,
 * and a filter array of strings. Nicks from every entry that matches the plant are appended in
 * order, so a plant listed twice yields duplicates.
 */
package cl.cgs.engine.ejb.local.beans.config.filterlist;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonValue;

public class FilterParser {

    private final static ILogger LOG = new LoggerWrapper(FilterParser.class);

    public static List<String> parseFilterList(String rootNickName, JsonArray serverConfList) {
        List<String> list = new ArrayList<>();
        for (JsonValue jsonValue : serverConfList) {
            // Each element is read again from its text form so it can be handled as a JsonObject.
            JsonReader jsonReader = Json.createReader(new StringReader(jsonValue.toString()));
            JsonObject filterObj = jsonReader.readObject();
            jsonReader.close();
            JsonString jsonString = filterObj.getJsonString("rootNickName");
            // verificare si esta mal escrita la entrada
            if (jsonString == null) {
                String msg = "No existe entrada para rootNickName, se intenetará con rootNickname. Planta: " + rootNickName;
                LOG.warn(msg);
                jsonString = filterObj.getJsonString("rootNickname");
            }
            // si nuevamente es null
            if (jsonString == null) {
                String msg = "No existe entrada para rootNickname. Planta: " + rootNickName;
                LOG.error(msg);
            }
            // An entry with neither key is skipped after the error log, and the plant must match
            // exactly, including case.
            if (jsonString != null && jsonString.getString().equals(rootNickName)) {
                JsonArray jsonArray = filterObj.getJsonArray("filter");
                for (JsonValue value : jsonArray) {
                    // Each filter item is cast to JsonString, so a non-string item throws
                    // ClassCastException.
                    javax.json.JsonString valueString = (javax.json.JsonString) value;
                    list.add(valueString.getString());
                }
            }
        }
        // An empty result is only a warning; getSsFiltredList then treats the empty list as
        // meaning the whole plant.
        if (list.isEmpty()) {
            String msg = "No existe filtro configurado para la planta: "
                    + rootNickName + "\nrevisar tabla server_config entrada con name=serverConfFilter ";
            LOG.warn(msg);
        }
        return list;
    }
}
