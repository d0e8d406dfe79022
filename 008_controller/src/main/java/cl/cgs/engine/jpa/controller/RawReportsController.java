/*
 * Finds and bulk-deletes the raw-detentions reports (RawReports) of a chain.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.RawReports;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class RawReportsController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<RawReports> findByIdChains(Chains idChain) {
        TypedQuery<RawReports> query = em.createQuery("SELECT r FROM RawReports r WHERE r.idChain = :idChain", RawReports.class);
        query.setParameter("idChain", idChain);
        return query.getResultList();
    }

    /**
     * Pending changes are flushed and the context cleared before the bulk delete, so no deleted
     * row stays managed; returns the number of rows removed.
     */
    public int deleteByIdChain(Chains idChain) {
        em.flush();
        em.clear();
        Query query = em.createQuery("DELETE FROM RawReports r WHERE r.idChain = :idChain");
        query.setParameter("idChain", idChain);
        return query.executeUpdate();
    }
}
