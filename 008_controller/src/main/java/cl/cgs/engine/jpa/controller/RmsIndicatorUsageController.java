/*
 * Reads the indicator usages (RmsIndicatorUsage): all of them, or one by id.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.RmsIndicatorUsage;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class RmsIndicatorUsageController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns every usage row, unfiltered and unordered; no rows gives an empty list.
     */
    public List<RmsIndicatorUsage> findIndicators() {
        return em.createQuery("SELECT u FROM RmsIndicatorUsage u", RmsIndicatorUsage.class).getResultList();
    }

    /**
     * Primary-key lookup through em.find, which yields null for an id with no row.
     */
    public RmsIndicatorUsage getIndicatorUsageById(int id) {
        return em.find(RmsIndicatorUsage.class, id);
    }
}
