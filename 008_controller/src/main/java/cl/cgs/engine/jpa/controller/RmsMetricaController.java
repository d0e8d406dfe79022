/*
 * Looks up an RmsMetrica row by name.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.RmsMetrica;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class RmsMetricaController {

    /**
     * Used only for the not-found warning.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(RmsMetricaController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null when no row matches.
     */
    public RmsMetrica findByName(String name) {
        // Exact equality on the name. There is no UPPER as in MetricasController.findByCode, so a
        // name with different case may not match.
        TypedQuery<RmsMetrica> query = em.createQuery("SELECT x FROM RmsMetrica x WHERE x.name = :name", RmsMetrica.class);
        query.setParameter("name", name);
        try {
            // A name shared by two rows throws NonUniqueResultException, which this method does
            // not catch.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra la metrica: " + name);
            return null;
        }
    }
}
