/*
 * Reads the run/stop events loaded from PI (EtlPiRunstop) for a chain, in time order.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.EtlPiRunstop;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class EtlPiRunstopDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Takes the chain id as a plain Integer. ORDER BY fechaHoraInicio returns events by ascending
     * start time, and a chain without events gives an empty list.
     */
    public List<EtlPiRunstop> findByIdChain(Integer idChain) {
        TypedQuery<EtlPiRunstop> query = em.createQuery("SELECT e FROM EtlPiRunstop e WHERE e.idChain = :idChain"
                + " ORDER BY e.fechaHoraInicio", EtlPiRunstop.class);
        query.setParameter("idChain", idChain);
        return query.getResultList();
    }
}
