/*
 * Reads the lists of subsystems (ListOfSubsystems) of the plants: all of them, those of one plant
 * (all, the non-deleted ones, the automatic ones) and one by its code.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.ListOfSubsystems;
import cl.cgs.engine.jpa.Plantas;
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
public class ListOfSubsystemsController {

    private static final LoggerWrapper LOG = new LoggerWrapper(ListOfSubsystemsController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<ListOfSubsystems> findAllListOfSubsystems() {
        return em.createQuery("SELECT l FROM ListOfSubsystems l", ListOfSubsystems.class).getResultList();
    }

    public List<ListOfSubsystems> findAllListOfSubsystemsByPlant(Plantas idPlanta) {
        TypedQuery<ListOfSubsystems> query = em.createQuery("SELECT l FROM ListOfSubsystems l WHERE l.idPlanta = :idPlanta", ListOfSubsystems.class);
        query.setParameter("idPlanta", idPlanta);
        return query.getResultList();
    }

    public List<ListOfSubsystems> findNonDeletedListOfSubsystemsByPlant(Plantas idPlanta) {
        TypedQuery<ListOfSubsystems> query = em.createQuery("SELECT l FROM ListOfSubsystems l WHERE l.idPlanta = :idPlanta"
                + " AND l.deleted = false", ListOfSubsystems.class);
        query.setParameter("idPlanta", idPlanta);
        return query.getResultList();
    }

    /**
     * The plant's lists marked automatic that are not deleted: the lists that the automatic
     * cluster report covers.
     */
    public List<ListOfSubsystems> findAutomaticListOfSubsystemsByPlant(Plantas idPlanta) {
        TypedQuery<ListOfSubsystems> query = em.createQuery("SELECT l FROM ListOfSubsystems l WHERE l.idPlanta = :idPlanta"
                + " AND l.automatic = true AND l.deleted = false", ListOfSubsystems.class);
        query.setParameter("idPlanta", idPlanta);
        return query.getResultList();
    }

    /**
     * List codes are unique across plants; returns null when no list has the code.
     */
    public ListOfSubsystems findListOfSubsystemsByCode(String code) {
        TypedQuery<ListOfSubsystems> query = em.createQuery("SELECT l FROM ListOfSubsystems l WHERE l.code = :code", ListOfSubsystems.class);
        query.setParameter("code", code);
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra la lista de subsistemas: " + code);
            return null;
        }
    }
}
