/*
 * Queries the historic reports (Reports) of a chain by id, period, type and automatic flag, and
 * bulk-deletes them by chain.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class ReportsController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<Reports> findByIdChains(Chains idChain) {
        TypedQuery<Reports> query = em.createQuery("SELECT r FROM Reports r WHERE r.idChain = :idChain", Reports.class);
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
        Query query = em.createQuery("DELETE FROM Reports r WHERE r.idChain = :idChain");
        query.setParameter("idChain", idChain);
        return query.executeUpdate();
    }

    public Reports finfByIdReport(int idReport) {
        return em.find(Reports.class, idReport);
    }

    public List<Reports> findReportsByIdChain(Chains idChain) {
        return findByIdChains(idChain);
    }

    /**
     * Automatic reports of the chain whose period starts in the present calendar year.
     */
    public List<Reports> findReportsByIdChainIsAutomaticInPresentYear(Chains idChain) {
        Calendar startOfYear = Calendar.getInstance();
        startOfYear.set(startOfYear.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        startOfYear.set(Calendar.MILLISECOND, 0);
        TypedQuery<Reports> query = em.createQuery("SELECT r FROM Reports r WHERE r.idChain = :idChain"
                + " AND r.automatico = true AND r.desde >= :startOfYear", Reports.class);
        query.setParameter("idChain", idChain);
        query.setParameter("startOfYear", startOfYear.getTime());
        return query.getResultList();
    }

    /**
     * Reports of the chain and type whose period lies within [desde, hasta].
     */
    public List<Reports> findByDesdeHastaIdChainIdReportType(Chains idChain, ReportsType idReportType, Date desde, Date hasta) {
        TypedQuery<Reports> query = em.createQuery("SELECT r FROM Reports r WHERE r.idChain = :idChain"
                + " AND r.idReportType = :idReportType AND r.desde >= :desde AND r.hasta <= :hasta", Reports.class);
        query.setParameter("idChain", idChain);
        query.setParameter("idReportType", idReportType);
        query.setParameter("desde", desde);
        query.setParameter("hasta", hasta);
        return query.getResultList();
    }
}
