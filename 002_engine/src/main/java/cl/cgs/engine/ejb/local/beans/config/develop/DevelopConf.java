/*
 * Builds a TimerTestConf from the "developConf" row of server_config, whose value is a JSON array
 * of objects. Every element is scanned for a "timerTest" object. When one is found, its "active"
 * flag is copied into the result. When none is found, a default TimerTestConf is returned.
 */
package cl.cgs.engine.ejb.local.beans.config.develop;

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
public class DevelopConf {

    @EJB
    ServerConfigController scc;

    private static final String KEY_TIMER_TEST = "timerTest";
    private static final String KEY_DEVELOP_CONF = "developConf";

    /**
     * Requires the developConf row to exist, because getValue is called directly on the lookup
     * result.
     */
    public TimerTestConf createTimerTest() {
        ServerConfig serverConfig = scc.findByName(KEY_DEVELOP_CONF);
        String value = serverConfig.getValue();
        return createTimerTest(value);
    }

    /**
     * construye la configuración de timerTest a partir del registro developConf
     *
     * @param value String con la configuración en formato Json
     * @return objeto TimerTestConf
     */
    private TimerTestConf createTimerTest(String value) {

        // The whole value must be a JSON array, and try-with-resources closes each reader even
        // when parsing fails.
        JsonArray jsonArray;
        try (JsonReader reader = Json.createReader(new StringReader(value))) {
            jsonArray = reader.readArray();
        }
        
        JsonObject timerTest = null;
        // The loop does not stop at a match, so when several elements carry "timerTest", the last
        // one read overrides the earlier ones.
        for (JsonValue jsonValue : jsonArray) {
            System.out.println(jsonValue);
            JsonObject developConf;
            try (JsonReader reader = Json.createReader(new StringReader(jsonValue.toString()))) {
                developConf = reader.readObject();
            }
            if (developConf.containsKey(KEY_TIMER_TEST)) {
                timerTest = developConf.getJsonObject(KEY_TIMER_TEST);
            }
            
        }
        
        TimerTestConf ttc;
        // Without a timerTest entry the result keeps whatever state the TimerTestConf constructor
        // gives it.
        if (timerTest == null) {
            System.out.println("timerTest no encontrado, revisar tabla server_conf, registo developConf");
            ttc = new TimerTestConf();
        } else {
            ttc = new TimerTestConf();
            // A timerTest object must contain a boolean "active"; if the key is absent or holds
            // another type, getBoolean throws.
            ttc.setActive(timerTest.getBoolean("active"));
        }

        return ttc;
    }
}
