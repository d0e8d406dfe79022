/*
 * Finds and bulk-deletes the CKPI systemic impact reports of a chain.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.CkpisiSistemicImpactReport;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class CkpisiSistemicImpactReportController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<CkpisiSistemicImpactReport> findByIdChains(Chains sirIdChain) {
        TypedQuery<CkpisiSistemicImpactReport> query = em.createQuery("SELECT r FROM CkpisiSistemicImpactReport r WHERE r.sirIdChain = :sirIdChain", CkpisiSistemicImpactReport.class);
        query.setParameter("sirIdChain", sirIdChain);
        return query.getResultList();
    }

    /**
     * Pending changes are flushed and the context cleared before the bulk delete, so no deleted
     * row stays managed; returns the number of rows removed.
     */
    public int deleteByIdChain(Chains sirIdChain) {
        em.flush();
        em.clear();
        Query query = em.createQuery("DELETE FROM CkpisiSistemicImpactReport r WHERE r.sirIdChain = :sirIdChain");
        query.setParameter("sirIdChain", sirIdChain);
        return query.executeUpdate();
    }
}
