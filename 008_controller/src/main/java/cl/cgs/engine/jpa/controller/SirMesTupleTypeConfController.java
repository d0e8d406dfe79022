/*
 * Deletes the tuple-type configuration of a chain.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class SirMesTupleTypeConfController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdChain(Chains idChain) {
        Query query = em.createQuery("DELETE FROM SirMesTupleTypeConf x WHERE x.idChain = :idChain");
        query.setParameter("idChain", idChain);
        return query.executeUpdate();
    }
}
