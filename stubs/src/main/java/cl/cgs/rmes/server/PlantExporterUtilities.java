// Stand-in for the maker's core library: uploads an open plant to the RMES server. Written from its callers.
package cl.cgs.rmes.server;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.storage.RmesProject;

import java.util.HashMap;
import java.util.Map;

/**
 * The upload is the host's plant exporter plug-in's ("mes.planexporter") service "upload_planta",
 * called with the plant ("workspace", "project") and the server ("providerURL") under the given
 * class loader. Its answer holds, under "upload_planta", the exception that stopped the upload, or
 * nothing, and under "id_planta" the server's id of the plant.
 */
public class PlantExporterUtilities {

    private final Workspace workspace;
    private final ClassLoader classLoader;
    private final String providerURL;

    public PlantExporterUtilities(Workspace workspace, ClassLoader classLoader, String providerURL) {
        this.workspace = workspace;
        this.classLoader = classLoader;
        this.providerURL = providerURL;
    }

    /** The server's id of the uploaded plant, or -1 when the upload failed. */
    public int uploadPlanta(RmesProject project) throws PluginException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("workspace", workspace);
        params.put("project", project);
        params.put("providerURL", providerURL);
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(classLoader);
        try {
            IPluginService service = PluginCentral.getInstance().getPlugin("mes.planexporter").getInstance().getPluginService();
            Map<String, Object> answer = service.serve("upload_planta", params);
            if (answer == null || answer.get("upload_planta") != null || !(answer.get("id_planta") instanceof Integer)) {
                return -1;
            }
            return (Integer) answer.get("id_planta");
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
