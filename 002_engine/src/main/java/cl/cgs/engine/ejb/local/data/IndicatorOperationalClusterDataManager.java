/*
 * Stateless EJB that writes a list of IndicatorOperationalCluster entities one at a time through
 * the injected JPA controller. When one of three persistence exceptions occurs, it logs the error
 * and rethrows it.
 */
package cl.cgs.engine.ejb.local.data;

import cl.cgs.engine.jpa.IndicatorOperationalCluster;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityExistsException;
import javax.persistence.TransactionRequiredException;

@Stateless
public class IndicatorOperationalClusterDataManager {

    private static final ILogger LOG = new LoggerWrapper(IndicatorOperationalClusterDataManager.class);
    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
            
    /**
     * Persiste los indicadores operacionales por cluster en base de datos.
     * @param list
     */
    public void persist(List<IndicatorOperationalCluster> list) {
        // The try wraps the whole loop, so the first failing entity stops the rest, and entities
        // already passed to persist are not undone here. Any other exception propagates to the
        // caller, as does a NullPointerException from a null list.
        try {
            for(IndicatorOperationalCluster ip: list) {
                fcRmesEngineJpaControllerLocal.persist(ip);
            }
        } catch (EntityExistsException | IllegalArgumentException | TransactionRequiredException ex) {
            String msg = "No fue posible persistir la entidad IndicatorPerformance";            
            LOG.error(msg, ex);
            throw ex;
        }            
    }
}
