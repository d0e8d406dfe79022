/*
 * Combines a JSON object supplied by the caller with facts about the running JVM: the default time
 * zone ID, the java.version string and four pieces split from that string. The result is returned
 * as JSON text in the shape {"SuiteInfo":{...},"ServerInfo":{...}}. getVersionNumbers expects a
 * version shaped like a.b.c_d and is package-private so that other classes in this package can
 * call it.
 */
package cl.cgs.engine.ejb.util;

import java.io.StringReader;
import java.util.TimeZone;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonValue;

/**
 * Servicio que permite obtener informacion del servidor.
 *
 *
 */
public class SUtilInfo {

    /**
     * Obtiene la información del servidor y de la suite
     *
     * @param suiteInfo
     * @param bdTimeZoneId
     *
     * @return String
     *
     */
    public static String getInfo(String suiteInfo, String bdTimeZoneId) {
        String version = System.getProperty("java.version");
        String[] versionNumbers = getVersionNumbers(version);

        // suiteInfo must be the text of a JSON object. Otherwise readObject throws a
        // JsonException, and nothing further is built.
        JsonReader reader = Json.createReader(new StringReader(suiteInfo));
        JsonObject json = reader.readObject();
        reader.close();

        TimeZone tz = TimeZone.getDefault();
        JsonObjectBuilder builderServerInfo = Json.createObjectBuilder();
        builderServerInfo.add("Timezone(SO)", tz.getID());
        builderServerInfo.add("JREversion", version);
        builderServerInfo.add("d1", versionNumbers[0]);
        builderServerInfo.add("d2", versionNumbers[1]);
        builderServerInfo.add("d3", versionNumbers[2]);
        builderServerInfo.add("d4", versionNumbers[3]);

        JsonObjectBuilder builderData = Json.createObjectBuilder();
        builderData.add("SuiteInfo", json);
        builderData.add("ServerInfo", builderServerInfo.build());

        JsonObject data = builderData.build();

        JsonObjectBuilder finalBuilderData = Json.createObjectBuilder();
        finalBuilderData.add("data", data);

        JsonObject build = finalBuilderData.build();
        // The outer object is read back by its "data" key, so the returned text is only the inner
        // SuiteInfo/ServerInfo object.
        JsonValue result = build.get("data");
        return result.toString();
    }

    /**
     * Separa en sus numeros una version de JRE.
     *
     * @param ver
     *
     * @return
     *
     */
    static String[] getVersionNumbers(String ver) {
        // The split pattern matches a literal underscore, so a.b.c_d gives {a, b, c, d}, and a
        // version without an update number (a.b.c, as Java 9 and later give) {a, b, c, ""}. A
        // string with fewer than three dot-separated parts gets "" for the missing parts.
        String[] split = (ver + "_").split("\\_", -1);
        String[] split2 = (split[0] + "..").split("\\.", -1);
        String[] result = new String[]{split2[0], split2[1], split2[2], split[1]};
        return result;
    }

}
