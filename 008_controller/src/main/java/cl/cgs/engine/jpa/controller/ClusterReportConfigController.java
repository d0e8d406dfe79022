/*
 * Looks up the cluster report configuration of a plant (at most one row per plant).
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.ClusterReportConfig;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class ClusterReportConfigController {

    private static final LoggerWrapper LOG = new LoggerWrapper(ClusterReportConfigController.class);

    /**
     * Container-injected entity manager of the lib-engine-jpa-PU unit; under the default EJB
     * transaction attribute each call joins the caller's transaction or starts one.
     */
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null when no row matches.
     */
    public ClusterReportConfig findByIdPlanta(Plantas idPlanta) {
        TypedQuery<ClusterReportConfig> query = em.createQuery("SELECT x FROM ClusterReportConfig x WHERE x.idPlanta = :idPlanta", ClusterReportConfig.class);
        query.setParameter("idPlanta", idPlanta);
        try {
            // If a plant has more than one configuration, NonUniqueResultException is thrown and
            // not caught here.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            // The plant's nickname is read only on this path, for the log text; a missing
            // configuration is logged at info level, not as a warning, and yields null.
            LOG.info("No existe configuracion de reporte cluster para la planta: " + idPlanta.getNickname());
            return null;
        }
    }
}
