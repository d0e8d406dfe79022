/*
 * Stateless remote facade that reads and writes the silent plant update flag. Both calls are
 * delegated to the injected ConfigurationServerBean, and this bean stores nothing itself.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.interfaces.IFCServiceConfigurationServer;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCServiceConfigurationServer implements IFCServiceConfigurationServer {

    /**
     * The only collaborator; the flag's value and its lifetime are managed there, not in this
     * class.
     */
    @EJB
    ConfigurationServerBean configurationServerBean;

    @Override
    public boolean isSilentPlantUpdateActive() {
        return configurationServerBean.isSilentPlantUpdateActive();
    }

    @Override
    public void setIsSilentPlantUpdateActive(boolean isSilentPlantUpdateActive) {
        configurationServerBean.setIsSilentPlantUpdateActive(isSilentPlantUpdateActive);
    }
}
