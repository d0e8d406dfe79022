/*
 * Looks up the root of an enterprise tree (Root) by name.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Root;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class RootsController {

    /**
     * Used only for the not-found warning.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(RootsController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null when no row matches.
     */
    public Root findByName(String name) {
        // Exact equality on the name, with no case folding in the query.
        TypedQuery<Root> query = em.createQuery("SELECT x FROM Root x WHERE x.name = :name", Root.class);
        query.setParameter("name", name);
        try {
            // More than one root with the name throws NonUniqueResultException, which is not
            // caught here.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            // The searched name goes into the warning before null is returned.
            LOG.warn("No se encuentra el root: " + name);
            return null;
        }
    }
}
