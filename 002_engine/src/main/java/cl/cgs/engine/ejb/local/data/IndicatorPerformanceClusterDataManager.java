/*
 * Stateless EJB that persists IndicatorPerformanceCluster entities, such as those built by
 * IndicatorClusterPerformanceListCreator, one by one through the shared JPA controller. It logs
 * three persistence exceptions and rethrows them.
 */
package cl.cgs.engine.ejb.local.data;

import cl.cgs.engine.jpa.IndicatorPerformanceCluster;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityExistsException;
import javax.persistence.TransactionRequiredException;

/**
 * Persiste los IndicatorClusterPerformance censados
 *
 *
 */
@Stateless
public class IndicatorPerformanceClusterDataManager {
    private static final ILogger LOG = new LoggerWrapper(IndicatorPerformanceClusterDataManager.class);
    
    /**
     * The container injects the controller; constructing this class with new leaves the field
     * null.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
            
    /**
     * Persiste los indicadores de rendimiento por cluster en base de datos.
     * @param list
     */
    public void persist(List<IndicatorPerformanceCluster> list) {
        // The catch sits outside the loop, so after a caught failure the remaining entities are
        // skipped, while earlier ones stay handed to the controller. The failure is logged and
        // rethrown, as are exceptions not listed in the catch.
        try {
            for(IndicatorPerformanceCluster ip: list) {
                fcRmesEngineJpaControllerLocal.persist(ip);
            }
        } catch (EntityExistsException | IllegalArgumentException | TransactionRequiredException ex) {
            String msg = "No fue posible persistir la entidad IndicatorPerformance";            
            LOG.error(msg, ex);
            throw ex;
        }            
    }
}
