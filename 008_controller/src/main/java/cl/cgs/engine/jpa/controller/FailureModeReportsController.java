/*
 * Finds and bulk-deletes the failure-mode reports (FailureModeReports) of a chain.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.FailureModeReports;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class FailureModeReportsController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<FailureModeReports> findByIdChains(Chains idChain) {
        TypedQuery<FailureModeReports> query = em.createQuery("SELECT r FROM FailureModeReports r WHERE r.idChain = :idChain", FailureModeReports.class);
        query.setParameter("idChain", idChain);
        return query.getResultList();
    }

    /**
     * Pending changes are flushed and the context cleared before the bulk delete, so no deleted
     * row stays managed; returns the number of rows removed.
     */
    public int deleteByIdCkpisiReports(Chains idChain) {
        em.flush();
        em.clear();
        Query query = em.createQuery("DELETE FROM FailureModeReports r WHERE r.idChain = :idChain");
        query.setParameter("idChain", idChain);
        return query.executeUpdate();
    }
}
