/*
 * Deletes, in one bulk JPQL statement, every IndicatorPerformanceCluster whose
 * reportPerformanceClusterId matches the given ReportPerformanceCluster, and returns the number of
 * rows removed.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class IndicatorPerformanceClusterDao {

    private static final LoggerWrapper LOG = new LoggerWrapper(IndicatorPerformanceClusterDao.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * eliminar todos los indicadores de performace cluster de un reporte
     * 
     * @param reportPerformanceClusterId
     * @return cantidad de registros eliminados
     */
    
    public int deleteByReportPerformanceClusterId(ReportPerformanceCluster reportPerformanceClusterId) {
        Query query = em.createQuery("DELETE FROM IndicatorPerformanceCluster ip WHERE ip.reportPerformanceClusterId= :reportPerformanceClusterId");
        query.setParameter("reportPerformanceClusterId", reportPerformanceClusterId);
        // The parameter is bound as an entity, so rows match by its identity; a return of 0 means
        // nothing was linked, and entities already managed in em stay cached because bulk deletes
        // skip the persistence context.
        int rowsDeleted = query.executeUpdate();
        return rowsDeleted;
    }
}
