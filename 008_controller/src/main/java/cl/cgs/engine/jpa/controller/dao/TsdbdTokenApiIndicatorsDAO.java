/*
 * Looks up an API token of the indicators service (TsdbdTokenApiIndicators) by its key.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.TsdbdTokenApiIndicators;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class TsdbdTokenApiIndicatorsDAO {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null for an unknown key.
     */
    public TsdbdTokenApiIndicators findByDsKey(String dsKey) {
        TypedQuery<TsdbdTokenApiIndicators> query = em.createQuery("SELECT t FROM TsdbdTokenApiIndicators t WHERE t.dsKey = :dsKey",
                TsdbdTokenApiIndicators.class);
        query.setParameter("dsKey", dsKey);
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }
}
