/*
 * Local contract of the server's calculation properties (RmsProperties, a JSON text).
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.transportadores.EngineProperties;

import javax.ejb.Local;

@Local
public interface IRmsProperties {

    EngineProperties getProperties();

    boolean uploadProperties(EngineProperties properties);
}
