/*
 * Stateless bean offering save and load hooks for a plant's propagation. Saving only writes a
 * debug log line with the plant nickname and stores nothing. Loading always throws
 * UnsupportedOperationException.
 */
package cl.cgs.engine.ejb.local.services.propagation;

import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import javax.ejb.Stateless;

@Stateless
public class PropagationIO {

    private final ILogger LOG = new LoggerProcessTracker();

    
    /**
     * Guarda una propagacion generada.
     * 
     * @param planta Instancia de Planta.
     * @param propagator Instancia de propagacion.
     */
    public void savePropgation(Plantas planta, ISsPropagator propagator) {
        // The plant's nickname is read for the log message, so planta must not be null.
        LOG.debug("savePropgation para Planta: " + planta.getNickname());
    }
    
    /**
     * Carga una Propagacion para una Planta. Aun no implementado.
     *          
     * @param planta Instancia de Planta.
     * @return Instancia de propagacion.
     */
    public ISsPropagator loadPropagation(Plantas planta) {
        throw new UnsupportedOperationException("A la espera de implementacion");
    }
    

}
