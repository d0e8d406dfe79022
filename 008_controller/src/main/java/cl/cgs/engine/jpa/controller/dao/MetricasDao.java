/*
 * Looks up a metric (Metricas: day, week, month, mtd, ytd, year) by its code for the KPI services.
 */
package cl.cgs.engine.jpa.controller.dao;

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
public class MetricasDao {

    private static final LoggerWrapper LOG = new LoggerWrapper(MetricasDao.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * The code is compared without case, as the SQL Server collation did: callers ask for "MONTH"
     * as well as for Metrica.month's "month". Returns null when no metric has that code.
     */
    public Metricas findMetricasByCode(String code) {
        TypedQuery<Metricas> query = em.createQuery("SELECT m FROM Metricas m WHERE UPPER(m.code) = UPPER(:code)", Metricas.class);
        query.setParameter("code", code);
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra la metrica: " + code);
            return null;
        }
    }
}
