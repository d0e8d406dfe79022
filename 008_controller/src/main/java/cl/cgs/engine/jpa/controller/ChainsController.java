/*
 * Looks up Chains rows by id, by name and by nickname. A lookup that finds nothing returns null.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class ChainsController {

    private static final LoggerWrapper LOG = new LoggerWrapper(ChainsController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Primary key lookup; em.find returns null when no chain has that id.
     */
    public Chains find(int idChain) {
        return em.find(Chains.class, idChain);
    }

    public Chains findByName(String name) {
        // Expects at most one chain per name: if several match, getSingleResult throws
        // NonUniqueResultException, which is not caught here and reaches the caller.
        TypedQuery<Chains> query = em.createQuery("SELECT c FROM Chains c WHERE c.name = :name", Chains.class);
        query.setParameter("name", name);
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra la cadena: " + name);
            return null;
        }
    }

    /**
     * Same lookup by nickname, with the same null on no match and the same exception on
     * duplicates.
     */
    public Chains findByNickName(String nickname) {
        TypedQuery<Chains> query = em.createQuery("SELECT c FROM Chains c WHERE c.nickname = :nickname", Chains.class);
        query.setParameter("nickname", nickname);
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra la cadena: " + nickname);
            return null;
        }
    }
}
