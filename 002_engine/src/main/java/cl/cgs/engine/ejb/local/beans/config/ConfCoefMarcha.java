/*
 * Reads scheduling and plant settings from two JSON sources: the "coefMarcha" object inside the
 * server configuration JSON from csb, and the per-plant tree from sct. Every public accessor
 * fetches the JSON again on each call and walks down through getJsonObject or getJsonString. A
 * missing key at any level becomes a ServerConfigException naming that key, so callers get a value
 * or a checked error, never null. The three timer accessors share the path coefMarcha, then
 * startTimer, then hour, minute or custom.
 */
package cl.cgs.engine.ejb.local.beans.config;

import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigException;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.JsonArray;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;

@Stateless
public class ConfCoefMarcha {

    private static final ILogger LOG = new LoggerWrapper(ConfigurationServerBean.class);

    @EJB
    ServerConfigTree sct;

    @EJB
    ConfigurationServerBean csb;

    /**
     * Collects the entries of coefMarcha.coefMarchaPlant in array order, so [3, 7] yields [3, 7]
     * and an empty array yields an empty list; a non-number element fails the cast with
     * ClassCastException rather than ServerConfigException.
     */
    public List<Integer> findCoefMarchaPlants() throws ServerConfigException {
        List<Integer> list = new ArrayList<>();
        JsonObject coefMarcha = getCoefMarcha();
        if (coefMarcha.containsKey("coefMarchaPlant")) {
            JsonArray array = coefMarcha.getJsonArray("coefMarchaPlant");
            for (JsonValue data : array) {
                JsonNumber plantNumber = (JsonNumber) data;
                list.add(plantNumber.intValue());
            }
        } else {
            throw new ServerConfigException("No existe la propiedad coefMarchaPlant");
        }
        return list;
    }

    /**
     * Reads the "coefMarcha" array from the plant's serverConfTree entry, not from the server
     * config object, and every element must be a JSON string; an unknown rootNickName makes
     * getServerConfTree return null, and the containsKey call on it then throws
     * NullPointerException.
     */
    public List<String> findNicks(String rootNickName) throws ServerConfigException {
        JsonObject serverConfTree = sct.getServerConfTree(rootNickName);

        List<String> list = new ArrayList<>();
        if (serverConfTree.containsKey("coefMarcha")) {
            JsonArray array = serverConfTree.getJsonArray("coefMarcha");
            for (JsonValue data : array) {
                JsonString plantNumber = (JsonString) data;
                list.add(plantNumber.getString());
            }
        } else {
            throw new ServerConfigException("No existe la propiedad coefMarcha en serverConfTree, calculando para: " + rootNickName);
        }

        return list;
    }

    /**
     * The value comes back as the raw string, so the JSON must hold "hour" as a string; a number
     * there fails inside getString.
     */
    public String getCoefMarchaHour() throws ServerConfigException {
        return getJsonString(getStartTimer(), "hour");
    }

    public String getCoefMarchaMinute() throws ServerConfigException {
        return getJsonString(getStartTimer(), "minute");
    }

    private JsonObject getStartTimer() throws ServerConfigException {
        return getJsonObject(getCoefMarcha(), "startTimer");
    }

    private JsonObject getCoefMarcha() throws ServerConfigException {
        JsonObject serverConfig = csb.getServerConfJson();
        return getJsonObject(serverConfig, "coefMarcha");
    }

    /**
     * Shared lookup step: an absent key throws with the key in the message, while a present key
     * whose value is not an object fails in the JSON library instead.
     */
    private JsonObject getJsonObject(JsonObject parent, String key) throws ServerConfigException {
        JsonObject coefMarcha = null;
        if (parent.containsKey(key)) {
            coefMarcha = parent.getJsonObject(key);
        } else {
            throw new ServerConfigException("No existe la propiedad " + key);
        }
        return coefMarcha;
    }

    private String getJsonString(JsonObject parent, String key) throws ServerConfigException {
        String value;
        if (parent.containsKey(key)) {
            value = parent.getString(key);
        } else {
            throw new ServerConfigException("No existe la propiedad " + key);
        }
        return value;
    }

    public String getCoefMarchaCustom() throws ServerConfigException {
        return getJsonString(getStartTimer(), "custom");
    }

}
