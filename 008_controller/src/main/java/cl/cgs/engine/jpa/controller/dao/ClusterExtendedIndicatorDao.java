/*
 * Deletes the ClusterExtendedIndicator rows of one extended cluster report.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.ClusterExtendedReport;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class ClusterExtendedIndicatorDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdClusterExtendedReport(ClusterExtendedReport idClusterExtendedReport) {
        Query query = em.createQuery("DELETE FROM ClusterExtendedIndicator x WHERE x.idClusterExtendedReport = :idClusterExtendedReport");
        query.setParameter("idClusterExtendedReport", idClusterExtendedReport);
        return query.executeUpdate();
    }
}
