/*
 * Deletes one systemic impact report type row by its id.
 */
package cl.cgs.engine.jpa.controller;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class SistemicImpactReportTypeController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed (0 or 1).
     */
    public int deleteBysirtId(Integer sirtId) {
        Query query = em.createQuery("DELETE FROM SistemicImpactReportType t WHERE t.sirtId = :sirtId");
        query.setParameter("sirtId", sirtId);
        return query.executeUpdate();
    }
}
