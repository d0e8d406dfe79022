/*
 * Finds and bulk-deletes the systemic impact reports of a chain, and finds its automatic ones of
 * the present year.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.SistemicImpactReport;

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
public class SistemicImpactReportController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<SistemicImpactReport> findByIdChains(Chains sirIdChain) {
        TypedQuery<SistemicImpactReport> query = em.createQuery("SELECT r FROM SistemicImpactReport r WHERE r.sirIdChain = :sirIdChain", SistemicImpactReport.class);
        query.setParameter("sirIdChain", sirIdChain);
        return query.getResultList();
    }

    /**
     * Pending changes are flushed and the context cleared before the bulk delete, so no deleted
     * row stays managed; returns the number of rows removed.
     */
    public int deleteByIdCkpisiReports(Chains sirIdChain) {
        em.flush();
        em.clear();
        Query query = em.createQuery("DELETE FROM SistemicImpactReport r WHERE r.sirIdChain = :sirIdChain");
        query.setParameter("sirIdChain", sirIdChain);
        return query.executeUpdate();
    }

    /**
     * Automatic systemic impact reports of the chain whose period starts in the present calendar
     * year.
     */
    public List<SistemicImpactReport> findSistemicImpactReportAutomaticInPresentYear(Chains sirIdChain) {
        Calendar startOfYear = Calendar.getInstance();
        startOfYear.set(startOfYear.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        startOfYear.set(Calendar.MILLISECOND, 0);
        TypedQuery<SistemicImpactReport> query = em.createQuery("SELECT r FROM SistemicImpactReport r WHERE r.sirIdChain = :sirIdChain"
                + " AND r.sirAutomatic = true AND r.sirFrom >= :startOfYear", SistemicImpactReport.class);
        query.setParameter("sirIdChain", sirIdChain);
        query.setParameter("startOfYear", startOfYear.getTime());
        return query.getResultList();
    }
}
