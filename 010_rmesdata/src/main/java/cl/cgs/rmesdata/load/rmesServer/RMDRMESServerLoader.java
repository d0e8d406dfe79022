/*
 * Uploads the plant file to the RMES server through the plugin service registered as
 * mes.planexporter. The constructor resolves that service once. exportRMESFileToRMESServer then
 * gathers host, port and credentials into a parameter map, asks the service to run upload_planta,
 * and shows any error it reports.
 */
package cl.cgs.rmesdata.load.rmesServer;

import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.Plugin;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.server.ConfigServer;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.HashMap;
import java.util.Map;

public class RMDRMESServerLoader {

    private IPluginService plantExporterService;

    /**
     * Throws PluginException unchanged when the plugin cannot be obtained, so no loader is created
     * without a service.
     */
    public RMDRMESServerLoader() throws PluginException {

        try {
            PluginCentral pc = PluginCentral.getInstance();
            Plugin pluginPlantExporter = pc.getPlugin("mes.planexporter");
            this.plantExporterService = pluginPlantExporter.getInstance().getPluginService();
        } catch (PluginException ex) {
            throw ex;

        }
    }

    public void exportRMESFileToRMESServer() {
        String host;
        String port;
        // In suite mode the host and port come from the configured server URL; otherwise they are
        // read from the properties under index 0. Login and password are read from the properties
        // in both cases.
        if (RMDDataManager.isSuite()) {
            host = ConfigServer.getServerURL().getHost();
            port = ConfigServer.getServerURL().getPort();
        } else {
            host = RMDPropertiesManager.getValue(0, "DEFAULT_HOST_RMESSERVER");
            port = RMDPropertiesManager.getValue(0, "DEFAULT_PORT_RMESSERVER");
        }

        String login = RMDPropertiesManager.getValue(0, "DEFAULT_USER_RMESSERVER");
        String password = RMDPropertiesManager.getValue(0, "DEFAULT_PASS_RMESSERVER");


        Map<String, Object> params = new HashMap<String, Object>();
        params.put("host", host);
        params.put("port", port);
        params.put("login", login);
        params.put("password", password);

        Map<String, Object> result = plantExporterService.serve("upload_planta", params);
        // The service reports failure by storing an Exception under the same key as the command. A
        // null entry means the upload succeeded, and nothing is shown.
        Object error = result.get("upload_planta");
        if (error != null) {
            Exception ex = (Exception) error;
            Utilities.showError(null, ex.getMessage());
        }


    }
}
