/*
 * Clears every IndicatorPerformance row that points at one ReportPerformance with a single bulk
 * JPQL delete and returns the deleted count.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.ReportPerformance;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class IndicatorPerformanceDao {

    private static final LoggerWrapper LOG = new LoggerWrapper(IndicatorPerformanceDao.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * borra todos los IndicatorPerformance relacionados con un reporte
     * 
     * @param reportPerformanceId Id del reporte
     * @return cantidad de registros eliminados
     */
    public int deleteByReportPerformanceId(ReportPerformance reportPerformanceId) {
        Query query = em.createQuery("DELETE FROM IndicatorPerformance ip WHERE ip.reportPerformanceId= :reportPerformanceId");
        query.setParameter("reportPerformanceId", reportPerformanceId);
        // executeUpdate requires an active transaction and works beneath the persistence context,
        // so any IndicatorPerformance already loaded in em is neither detached nor refreshed.
        int registros = query.executeUpdate();
        return registros;
    }
}
