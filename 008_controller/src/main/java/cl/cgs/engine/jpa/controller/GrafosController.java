/*
 * Looks up the graph nodes (Grafos) of the enterprise tree by id, by name, by parent and by root.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Grafos;
import cl.cgs.engine.jpa.Root;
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
public class GrafosController {

    private static final LoggerWrapper LOG = new LoggerWrapper(GrafosController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Primary key lookup; returns null for an unknown id.
     */
    public Grafos find(int idGrafo) {
        return em.find(Grafos.class, idGrafo);
    }

    /**
     * Returns null when no graph has that name.
     */
    public Grafos findByName(String nombreGrafo) {
        // Relies on unique graph names: a second graph with the same name makes getSingleResult
        // throw NonUniqueResultException, which passes to the caller.
        TypedQuery<Grafos> query = em.createQuery("SELECT g FROM Grafos g WHERE g.nombreGrafo = :nombreGrafo", Grafos.class);
        query.setParameter("nombreGrafo", nombreGrafo);
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra el grafo: " + nombreGrafo);
            return null;
        }
    }

    /**
     * Compares idPadre as a plain Integer value and returns only the direct children, not the
     * whole subtree; an empty list means the node has no children.
     */
    public List<Grafos> findByIdPadre(Integer idPadre) {
        TypedQuery<Grafos> query = em.createQuery("SELECT g FROM Grafos g WHERE g.idPadre = :idPadre", Grafos.class);
        query.setParameter("idPadre", idPadre);
        return query.getResultList();
    }

    /**
     * Despite the method name, this filters by the Root entity itself rather than by a name,
     * returning every node attached to that root in no set order.
     */
    public List<Grafos> findByRootName(Root idRoot) {
        TypedQuery<Grafos> query = em.createQuery("SELECT g FROM Grafos g WHERE g.idRoot = :idRoot", Grafos.class);
        query.setParameter("idRoot", idRoot);
        return query.getResultList();
    }
}
