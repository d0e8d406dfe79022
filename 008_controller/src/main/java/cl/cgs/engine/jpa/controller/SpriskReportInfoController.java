/*
 * Reads the SPRISK report headers (SpriskReportInfo): all of them, or the one of a plant.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.SpriskReportInfo;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class SpriskReportInfoController {

    /**
     * Used only for the warning when a plant has no report.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(SpriskReportInfoController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns all headers, unordered; no rows gives an empty list.
     */
    public List<SpriskReportInfo> findAll() {
        return em.createQuery("SELECT i FROM SpriskReportInfo i", SpriskReportInfo.class).getResultList();
    }

    /**
     * Returns null when the plant has no SPRISK report.
     */
    public SpriskReportInfo findByIdPlanta(int idPlanta) {
        // The plant is matched by its int id directly, not through a Plantas entity as in
        // ListOfSubsystemsController.
        TypedQuery<SpriskReportInfo> query = em.createQuery("SELECT i FROM SpriskReportInfo i WHERE i.idPlanta = :idPlanta", SpriskReportInfo.class);
        query.setParameter("idPlanta", idPlanta);
        try {
            // A second header for the same plant makes getSingleResult throw
            // NonUniqueResultException, which is not caught.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            // Logged through warn, whereas RmesCatalogController logs a missing catalog through
            // info.
            LOG.warn("No existe reporte SPRISK para la planta: " + idPlanta);
            return null;
        }
    }
}
