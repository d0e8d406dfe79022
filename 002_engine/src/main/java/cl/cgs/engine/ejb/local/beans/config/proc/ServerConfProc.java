/*
 * Stateless bean that looks up one plant's entry in the server_config row named serverConfProc.
 * The row's value is a JSON array of objects keyed by rootNickName. The first object whose name
 * equals the request is returned, in the shape read by ConfProc's JSON constructor.
 */
package cl.cgs.engine.ejb.local.beans.config.proc;

import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigException;
import cl.cgs.engine.jpa.ServerConfig;
import cl.cgs.engine.jpa.controller.ServerConfigController;

import java.io.StringReader;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;

@Stateless
public class ServerConfProc {

    @EJB
    ServerConfigController scc;

    public JsonObject getConf(String rootNickName) throws ServerConfigException {
        ServerConfig findByName = scc.findByName("serverConfProc");
        // A missing row is a checked error, unlike a missing plant, which returns null.
        if (findByName == null) {
            throw new ServerConfigException(
                    "No existe el registro con \"name\" serverConfProc en la tabla \"server_config\"");
        }

        try (JsonReader reader = Json.createReader(new StringReader(findByName.getValue()))) {
            JsonArray jsonArray = reader.readArray();
            // busca la entrada cuyo rootNickName coincide con el solicitado
            for (JsonValue jv : jsonArray) {
                // Each element is read again from its text form to get an object, and
                // try-with-resources closes both readers even on an early return.
                try (JsonReader serverConfTreeJson = Json.createReader(new StringReader(jv.toString()))) {
                    // leer objeto.
                    JsonObject confProc = serverConfTreeJson.readObject();
                    // rootNickName is the receiver, so it must not be null. An entry without
                    // rootNickName makes getString throw, which ends the whole lookup.
                    if (rootNickName.equals(confProc.getString("rootNickName"))) {
                        return confProc;
                    }
                }
            }
        }
        // Null means the row exists but no entry names this plant, so callers must check for it.
        return null;
    }
}
