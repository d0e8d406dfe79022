/*
 * Deletes the ClusterReportIndicator rows of one cluster report.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.ClusterReport;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class ClusterReportIndicatorController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdCkpisiReports(ClusterReport idClusterReport) {
        Query query = em.createQuery("DELETE FROM ClusterReportIndicator x WHERE x.idClusterReport = :idClusterReport");
        query.setParameter("idClusterReport", idClusterReport);
        return query.executeUpdate();
    }
}
