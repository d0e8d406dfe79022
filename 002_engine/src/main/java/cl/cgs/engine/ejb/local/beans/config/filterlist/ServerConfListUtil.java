/*
 * Parses a server_config value as a JSON array of objects and returns the array stored under the
 * first object that has the requested list name as a key. A missing config and a missing list both
 * raise ServerConfigRuntimeException, so callers can handle them the same way.
 */
package cl.cgs.engine.ejb.local.beans.config.filterlist;

import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigRuntimeException;
import cl.cgs.engine.jpa.ServerConfig;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

public class ServerConfListUtil {

    private final static ILogger LOG = new LoggerProcessTracker();

    public static JsonArray getServerConfList(ServerConfig serverConfig, String listName) throws ServerConfigRuntimeException{
        JsonArray serverConfJsonArray;
        if (serverConfig == null) {
            String msg = "No existe registro en tabla server_config con entrada con name=serverConfFilter";
            throw new ServerConfigRuntimeException(msg);
        }
        JsonReader reader = Json.createReader(new StringReader(serverConfig.getValue()));
        serverConfJsonArray = reader.readArray();
        reader.close();
        // Elements are taken as JsonObject, so the value must be an array of objects. The first
        // object holding the key wins, and later objects with the same key are ignored.
        for (JsonObject value : serverConfJsonArray.getValuesAs(JsonObject.class)) {
            if (value.containsKey(listName)) {
                return value.getJsonArray(listName);
            }
        }
        String msg = "No existe una configuración para la lista con nombre: " + listName +
                "\nrevisar tabla server_config registron con name=serverConfFilter";
        throw new ServerConfigRuntimeException(msg);
    }
}
