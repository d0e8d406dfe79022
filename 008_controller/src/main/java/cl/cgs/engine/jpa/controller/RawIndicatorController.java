/*
 * Deletes the RawIndicator rows of one raw-detentions report.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.RawReports;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class RawIndicatorController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdRawReport(RawReports idRawReport) {
        Query query = em.createQuery("DELETE FROM RawIndicator x WHERE x.idRawReport = :idRawReport");
        query.setParameter("idRawReport", idRawReport);
        return query.executeUpdate();
    }
}
