/*
 * Looks up a report type (ReportsType) by name or by id.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class ReportsTypeController {

    /**
     * Used only for the not-found warning in findByName.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(ReportsTypeController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null when no type has that name.
     */
    public ReportsType findByName(String name) {
        // Exact JPQL equality on the name, without the UPPER folding that MetricasController uses.
        TypedQuery<ReportsType> query = em.createQuery("SELECT t FROM ReportsType t WHERE t.name = :name", ReportsType.class);
        query.setParameter("name", name);
        try {
            // More than one type with the name throws NonUniqueResultException, which passes to
            // the caller.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra el tipo de reporte: " + name);
            return null;
        }
    }

    /**
     * Looks up by primary key, not by name; em.find gives null for an unknown id.
     */
    public ReportsType findByNameIdReportType(int idReportType) {
        return em.find(ReportsType.class, idReportType);
    }
}
