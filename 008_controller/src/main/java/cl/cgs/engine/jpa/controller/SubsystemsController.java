/*
 * Looks up the subsystems (Subsystems) of a chain: all of them, one by id, one by nickname.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

/**
 * Each lookup runs in the container-managed transaction, against the persistence context that the
 * EntityManager below injects for "lib-engine-jpa-PU".
 */
@Stateless
@LocalBean
public class SubsystemsController {

    /**
     * Only findByNickAndChain logs, and only to warn when a nickname has no match.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(SubsystemsController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<Subsystems> findByChain(Chains idChain) {
        // The filter compares the chain entity reference, not a numeric id. A chain with no
        // subsystems yields an empty list, not null.
        TypedQuery<Subsystems> query = em.createQuery("SELECT s FROM Subsystems s WHERE s.idChain = :idChain", Subsystems.class);
        query.setParameter("idChain", idChain);
        return query.getResultList();
    }

    public Subsystems findByIdSubsystem(int idSubsystem) {
        // Looks up by primary key; an unknown id returns null rather than throwing.
        return em.find(Subsystems.class, idSubsystem);
    }

    /**
     * A nickname names one subsystem within its chain; returns null when the chain has none.
     */
    public Subsystems findByNickAndChain(Chains idChain, String nickname) {
        TypedQuery<Subsystems> query = em.createQuery("SELECT s FROM Subsystems s WHERE s.idChain = :idChain"
                + " AND s.nickname = :nickname", Subsystems.class);
        query.setParameter("idChain", idChain);
        query.setParameter("nickname", nickname);
        try {
            // Only NoResultException is caught, so two subsystems sharing a nickname in one chain
            // raise NonUniqueResultException to the caller.
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra el subsistema: " + nickname);
            return null;
        }
    }
}
