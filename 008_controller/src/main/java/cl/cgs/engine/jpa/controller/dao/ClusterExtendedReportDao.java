/*
 * Finds and bulk-deletes the extended cluster reports of a chain.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ClusterExtendedReport;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class ClusterExtendedReportDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<ClusterExtendedReport> findByIdChains(Chains idChain) {
        TypedQuery<ClusterExtendedReport> query = em.createQuery("SELECT r FROM ClusterExtendedReport r WHERE r.idChain = :idChain", ClusterExtendedReport.class);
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
        Query query = em.createQuery("DELETE FROM ClusterExtendedReport r WHERE r.idChain = :idChain");
        query.setParameter("idChain", idChain);
        return query.executeUpdate();
    }
}
