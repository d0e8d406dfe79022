package cl.cgs.engine.interfaces;

import javax.ejb.Remote;

/**
 * Remote API of the silent plant update setting.
 * Implemented by FCServiceConfigurationServer.
 */
@Remote
public interface IFCServiceConfigurationServer {

    boolean isSilentPlantUpdateActive();

    void setIsSilentPlantUpdateActive(boolean isSilentPlantUpdateActive);
}
