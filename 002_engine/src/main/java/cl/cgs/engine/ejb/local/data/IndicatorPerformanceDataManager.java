/*
 * Stateless EJB that persists a list of IndicatorPerformance entities in order through the
 * injected JPA controller. Entity-exists, illegal-argument and transaction-required exceptions are
 * logged and then rethrown to the caller.
 */
package cl.cgs.engine.ejb.local.data;

import cl.cgs.engine.jpa.IndicatorPerformance;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityExistsException;
import javax.persistence.TransactionRequiredException;

/**
 * Persiste los IndicatorPerformance censados
 *
 */
@Stateless
public class IndicatorPerformanceDataManager {
    private static final ILogger LOG = new LoggerWrapper(IndicatorPerformanceDataManager.class);
    
    /**
     * The EJB container supplies this controller; it is null outside a container.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
            
    /**
     * Persiste los indicadores de rendimiento en base de datos.
     * @param list
     */
    public void persist(List<IndicatorPerformance> list) {
        // Because the loop sits inside the try, one caught failure ends the whole call without
        // trying the later elements; it is logged and rethrown to the caller. A null list throws
        // NullPointerException uncaught.
        try {
            for(IndicatorPerformance ip: list) {
                fcRmesEngineJpaControllerLocal.persist(ip);
            }
        } catch (EntityExistsException | IllegalArgumentException | TransactionRequiredException ex) {
            String msg = "No fue posible persistir la entidad IndicatorPerformance";            
            LOG.error(msg, ex);
            throw ex;
        }            
    }
}
