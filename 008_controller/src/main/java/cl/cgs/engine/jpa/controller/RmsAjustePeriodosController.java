/*
 * Reads the period adjustments (RmsAjustePeriodos): all of them, or one by id.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.RmsAjustePeriodos;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class RmsAjustePeriodosController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns every adjustment row in no set order; an empty table yields an empty list.
     */
    public List<RmsAjustePeriodos> findAllAjustes() {
        return em.createQuery("SELECT a FROM RmsAjustePeriodos a", RmsAjustePeriodos.class).getResultList();
    }

    /**
     * Primary-key lookup; em.find returns null rather than throwing when the id is unknown.
     */
    public RmsAjustePeriodos findAjusteById(int id) {
        return em.find(RmsAjustePeriodos.class, id);
    }
}
