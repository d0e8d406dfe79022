/*
 * Looks up a metric (Metricas: day, week, month, ...) by its code.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class MetricasController {

    private static final LoggerWrapper LOG = new LoggerWrapper(MetricasController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * The code is compared without case, as the SQL Server collation did: callers ask for "MONTH"
     * as well as for Metrica.month's "month". Returns null when no row matches.
     */
    public Metricas findByCode(String code) {
        TypedQuery<Metricas> query = em.createQuery("SELECT x FROM Metricas x WHERE UPPER(x.code) = UPPER(:code)", Metricas.class);
        query.setParameter("code", code);
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra la metrica: " + code);
            return null;
        }
    }
}
