/*
 * Switches the silent plant update flag through the configuration server bean and reads the
 * serverConf row directly to confirm the flag is written into that JSON. The coefMarcha section is
 * compared before and after, to show that writing the flag leaves the other settings untouched.
 * The flag's earlier value is restored in finally.
 */
package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.interfaces.IFCServiceConfigurationServer;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The silent plant update flag is kept in the server's settings (the serverConf row),
 * beside the settings it leaves as they are.
 */
public class SilentPlantUpdateTest {

    private static JSONObject serverConf() throws Exception {
        // The value column is cast to VARCHAR so it comes back as a String that can be parsed as
        // JSON.
        return new JSONObject((String) EngineData.value("SELECT CAST(value AS VARCHAR) FROM server_config WHERE name = 'serverConf'"));
    }

    @Test
    public void theFlagIsSwitchedInTheServerSettings() throws Exception {
        IFCServiceConfigurationServer configuration = EngineContainer.bean(IFCServiceConfigurationServer.class);
        boolean before = configuration.isSilentPlantUpdateActive();
        // Kept as text so that any change to the section, after two writes of the flag, shows up
        // as a string mismatch.
        String others = serverConf().getJSONObject("coefMarcha").toString();
        try {
            configuration.setIsSilentPlantUpdateActive(true);
            assertTrue(configuration.isSilentPlantUpdateActive());
            assertTrue(serverConf().getBoolean("isSilentPlantUpdateActive"));
            configuration.setIsSilentPlantUpdateActive(false);
            assertFalse(configuration.isSilentPlantUpdateActive());
            assertEquals(others, serverConf().getJSONObject("coefMarcha").toString());
        } finally {
            configuration.setIsSilentPlantUpdateActive(before);
        }
    }
}
