/*
 * Looks up a period type (RmsTipoPeriodo) by name.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.RmsTipoPeriodo;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class RmsTipoPeriodoController {

    /**
     * Used only for the not-found warning below.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(RmsTipoPeriodoController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null when no row matches.
     */
    public RmsTipoPeriodo findByName(String name) {
        // The name is matched by exact JPQL equality, with no case folding in the query.
        TypedQuery<RmsTipoPeriodo> query = em.createQuery("SELECT x FROM RmsTipoPeriodo x WHERE x.name = :name", RmsTipoPeriodo.class);
        query.setParameter("name", name);
        try {
            // A duplicate name throws NonUniqueResultException to the caller; only the no-row case
            // is turned into null.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            // Logs the name that was searched, so a null result can be traced in the log.
            LOG.warn("No se encuentra el tipo de periodo: " + name);
            return null;
        }
    }
}
