/*
 * Bulk-deletes every IndicatorOperationalCluster row that references a given
 * ReportOperationalCluster and returns how many rows were removed.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.ReportOperationalCluster;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class IndicatorOperationalClusterDao {

    private static final LoggerWrapper LOG = new LoggerWrapper(IndicatorOperationalClusterDao.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * borra todos los indicadores 
     * 
     * @param reportOperationalClusterId reporte cluster cuyos indicadores se borran.
     * @return cantidad de registros eliminados
     */
    
    public int deleteByReportOperationalClusterId(ReportOperationalCluster reportOperationalClusterId) {
        Query query = em.createQuery("DELETE FROM IndicatorOperationalCluster io WHERE io.reportOperationalClusterId= :reportOperationalClusterId");
        query.setParameter("reportOperationalClusterId", reportOperationalClusterId);
        // A JPQL bulk delete runs straight against the database and skips the persistence context,
        // so IndicatorOperationalCluster entities already loaded stay in memory; it needs an
        // active transaction, which the stateless bean gets from the container by default.
        int rowsDeleted = query.executeUpdate();
        return rowsDeleted;
    }
}
