/*
 * Deletes the CkpisiSistemicImpactReportData rows of one systemic impact report type.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.SistemicImpactReportType;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class CkpisiSistemicImpactReportDataController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdCkpisiReports(SistemicImpactReportType sirdSirtId) {
        Query query = em.createQuery("DELETE FROM CkpisiSistemicImpactReportData x WHERE x.sirdSirtId = :sirdSirtId");
        query.setParameter("sirdSirtId", sirdSirtId);
        return query.executeUpdate();
    }
}
