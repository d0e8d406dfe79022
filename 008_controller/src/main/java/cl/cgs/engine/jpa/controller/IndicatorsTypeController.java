/*
 * Looks up the indicator types (table indicator_type) by id, by name and by index, and lists them
 * all.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

/**
 * Stateless local bean whose only state is the container-injected EntityManager; each method runs
 * one query and keeps nothing between calls.
 */
@Stateless
@LocalBean
public class IndicatorsTypeController {

    /**
     * Used only for the two not-found warnings below.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(IndicatorsTypeController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * There is no ORDER BY, so the list comes back in whatever order the database returns; an
     * empty table gives an empty list.
     */
    public List<IndicatorsType> findAllIndicatorsType() {
        return em.createQuery("SELECT t FROM IndicatorsType t", IndicatorsType.class).getResultList();
    }

    /**
     * Primary-key lookup through em.find, which returns null rather than throwing for an unknown
     * id.
     */
    public IndicatorsType findByIndicatorType(int idIndicatorType) {
        return em.find(IndicatorsType.class, idIndicatorType);
    }

    /**
     * Returns null when no type has that name.
     */
    public IndicatorsType findByName(String name) {
        // Plain equality on the name, not upper-cased as in MetricasController.findByCode, so case
        // matching is left to the database.
        TypedQuery<IndicatorsType> query = em.createQuery("SELECT t FROM IndicatorsType t WHERE t.name = :name", IndicatorsType.class);
        query.setParameter("name", name);
        try {
            // Two types with the same name make this throw NonUniqueResultException, which is not
            // caught here.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra el tipo de indicador: " + name);
            return null;
        }
    }

    /**
     * Returns null when no type has that index.
     */
    public IndicatorsType findIndicatorsTypeByIndexIndicator(int indexIndicator) {
        TypedQuery<IndicatorsType> query = em.createQuery("SELECT t FROM IndicatorsType t WHERE t.indexIndicator = :indexIndicator", IndicatorsType.class);
        query.setParameter("indexIndicator", indexIndicator);
        // Only NoResultException is caught; two types with the same index still throw to the
        // caller.
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra el tipo de indicador con indice: " + indexIndicator);
            return null;
        }
    }
}
