/*
 * Deletes the FailureModeIndicators rows of one failure-mode report.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.FailureModeReports;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class FailureModeIndicatorsController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdReports(FailureModeReports idReport) {
        Query query = em.createQuery("DELETE FROM FailureModeIndicators x WHERE x.idReport = :idReport");
        query.setParameter("idReport", idReport);
        return query.executeUpdate();
    }
}
