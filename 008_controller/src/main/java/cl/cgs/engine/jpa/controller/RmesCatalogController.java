/*
 * Reads the catalogs (RmesCatalog) stored per plant and graph.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.RmesCatalog;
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
public class RmesCatalogController {

    /**
     * Not-found messages here go through info rather than warn, unlike the other controllers.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(RmesCatalogController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null when the plant has no catalog.
     */
    public RmesCatalog findByidPlanta(int idPlanta) {
        // idPlanta is bound as a plain int, so the column is compared to the id itself, not to a
        // Plantas entity.
        TypedQuery<RmesCatalog> query = em.createQuery("SELECT c FROM RmesCatalog c WHERE c.idPlanta = :idPlanta", RmesCatalog.class);
        query.setParameter("idPlanta", idPlanta);
        try {
            // Reading the whole list and taking its first element means several catalogs for one
            // plant raise no error. With no ORDER BY, the database decides which one comes back.
            // An empty list makes orElseThrow raise NoResultException, which is caught just below
            // so the method returns null.
            return query.getResultList().stream().findFirst().orElseThrow(NoResultException::new);
        } catch (NoResultException ex) {
            LOG.info("No existe catalogo para la planta: " + idPlanta);
            return null;
        }
    }

    /**
     * Returns null when the plant has no catalog under that graph.
     */
    public RmesCatalog findByidPlantaAndIdGrafo(int idPlanta, int idGrafo) {
        TypedQuery<RmesCatalog> query = em.createQuery("SELECT c FROM RmesCatalog c WHERE c.idPlanta = :idPlanta"
                + " AND c.idGrafo = :idGrafo", RmesCatalog.class);
        query.setParameter("idPlanta", idPlanta);
        query.setParameter("idGrafo", idGrafo);
        try {
            // Unlike findByidPlanta, this uses getSingleResult, so two catalogs for the same plant
            // and graph throw NonUniqueResultException to the caller.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.info("No existe catalogo para la planta: " + idPlanta + " y grafo: " + idGrafo);
            return null;
        }
    }

    /**
     * Returns the catalogs of every plant under the graph; none gives an empty list, never null.
     */
    public List<RmesCatalog> getAllCatalogs(int idGrafo) {
        TypedQuery<RmesCatalog> query = em.createQuery("SELECT c FROM RmesCatalog c WHERE c.idGrafo = :idGrafo", RmesCatalog.class);
        query.setParameter("idGrafo", idGrafo);
        return query.getResultList();
    }
}
