/*
 * Removes all IndicatorOperational rows tied to one ReportOperational in a single bulk JPQL delete
 * and reports the row count.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.ReportOperational;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class IndicatorOperationalDao {

    private static final LoggerWrapper LOG = new LoggerWrapper(IndicatorOperationalDao.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /** 
     * borra todos los indicadores
     * 
     * @param reportOperationalId id del reporte
     * @return cantidad de registros eliminados
     */
    
    public int deleteByReportOperationalId(ReportOperational reportOperationalId) {
        Query query = em.createQuery("DELETE FROM IndicatorOperational io WHERE io.reportOperationalId= :reportOperationalId");
        query.setParameter("reportOperationalId", reportOperationalId);
        // executeUpdate requires a transaction and bypasses the persistence context, so managed
        // IndicatorOperational entities are not removed from memory; 0 means the report had no
        // indicators.
        int rowsDeleted = query.executeUpdate();
        return rowsDeleted;
    }
}
