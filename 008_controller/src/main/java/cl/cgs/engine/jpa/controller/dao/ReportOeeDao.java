/*
 * Finds and bulk-deletes the OEE reports (ReportOee) of a chain.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ReportOee;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class ReportOeeDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<ReportOee> findByIdChains(Chains idChain) {
        TypedQuery<ReportOee> query = em.createQuery("SELECT r FROM ReportOee r WHERE r.idChain = :idChain", ReportOee.class);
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
        Query query = em.createQuery("DELETE FROM ReportOee r WHERE r.idChain = :idChain");
        query.setParameter("idChain", idChain);
        return query.executeUpdate();
    }
}
