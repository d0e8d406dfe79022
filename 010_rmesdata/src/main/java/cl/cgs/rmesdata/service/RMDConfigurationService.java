/*
 * Shows the preferences dialog for a chain and saves configurations on demand. Each time the
 * dialog fires an "EVT_SAVE" property change, the dialog's configurations are copied into the
 * persistent data, which is stored back in the manager and saved as plugin data. The manager is
 * obtained with getInstance(true) and initialised with the chain before its data is read. The
 * listener is registered before showMe.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

public class RMDConfigurationService {

    private static final PluginLogger LOGGER = PluginServices.getLogger(RMDConfigurationService.class);

    /**
     * Muestra el dialogo de preferencias y guarda las configuraciones al recibir EVT_SAVE.
     *
     * @param params parametros del servicio; usa "chain"
     * @return siempre null
     */
    public Map<String, Object> serve(Map<String, Object> params) {
        try {

            LOGGER.info("   Sirviendo: RMDConfigurationService...");
            Chain chain = (Chain) params.get("chain");
            //Obtiene la Persistencia
            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            rDataManager.init(chain);
            // The listener captures this object, so every save mutates and stores this same
            // instance.
            final RMDPersistent persistantData = rDataManager.getData(); //obtiene los datos de persistencia

            final RMDPreferencesDialog dialog = new RMDPreferencesDialog(null, chain);
            dialog.hideMapCoding();
            dialog.addPropertyChangeListener("EVT_SAVE", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    persistantData.setConfigurations(dialog.getConfigurations());

                    rDataManager.setData(persistantData);

                    rDataManager.savePluginData();
                }
            });

            dialog.showMe();

            return null;

        } catch (Exception ex) {
            // Any exception during setup or display is logged, and null is returned just as on the
            // normal path.
            LOGGER.error("  ERROR: RMDConfigurationService", ex);
            return null;
        }

    }

}
