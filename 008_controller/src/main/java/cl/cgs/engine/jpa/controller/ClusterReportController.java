/*
 * Finds and bulk-deletes the cluster reports of a chain, and finds the automatic ones of a plant
 * in the present year.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.Plantas;

import java.util.Calendar;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class ClusterReportController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<ClusterReport> findByIdChains(Chains idChain) {
        TypedQuery<ClusterReport> query = em.createQuery("SELECT r FROM ClusterReport r WHERE r.idChain = :idChain", ClusterReport.class);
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
        Query query = em.createQuery("DELETE FROM ClusterReport r WHERE r.idChain = :idChain");
        query.setParameter("idChain", idChain);
        return query.executeUpdate();
    }

    /**
     * Automatic cluster reports of the plant's chain whose period starts in the present calendar
     * year.
     */
    public List<ClusterReport> findClusterReportsAutomaticInPresentYear(Plantas planta) {
        Calendar startOfYear = Calendar.getInstance();
        startOfYear.set(startOfYear.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        startOfYear.set(Calendar.MILLISECOND, 0);
        TypedQuery<ClusterReport> query = em.createQuery("SELECT r FROM ClusterReport r WHERE r.idChain = :idChain"
                + " AND r.automatic = true AND r.fromReport >= :startOfYear", ClusterReport.class);
        query.setParameter("idChain", planta.getIdChain());
        query.setParameter("startOfYear", startOfYear.getTime());
        return query.getResultList();
    }
}
