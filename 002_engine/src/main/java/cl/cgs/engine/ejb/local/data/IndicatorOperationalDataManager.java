/*
 * Stateless EJB that stores each IndicatorOperational in a list through the injected JPA
 * controller, in list order. It logs and then rethrows entity-exists, illegal-argument and
 * transaction-required failures.
 */
package cl.cgs.engine.ejb.local.data;

import cl.cgs.engine.jpa.IndicatorOperational;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityExistsException;
import javax.persistence.TransactionRequiredException;

@Stateless
public class IndicatorOperationalDataManager {
    private static final ILogger LOG = new LoggerWrapper(IndicatorOperationalDataManager.class);
    
    /**
     * The container injects the controller, so the bean only works when it is obtained from the
     * EJB container.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
            
    /**
     * Persiste los indicadores operacionales en base de datos.
     * @param list
     */
    public void persist(List<IndicatorOperational> list) {
        // A failure stops the loop at that element; the exception is logged and rethrown to the
        // caller. A null list throws NullPointerException uncaught.
        try {
            for(IndicatorOperational ip: list) {
                fcRmesEngineJpaControllerLocal.persist(ip);
            }
        } catch (EntityExistsException | IllegalArgumentException | TransactionRequiredException ex) {
            String msg = "No fue posible persistir la entidad IndicatorPerformance";            
            LOG.error(msg, ex);
            throw ex;
        }            
    }
}
