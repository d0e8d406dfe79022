/*
 * Deletes the CkpisiIndicators rows of one CKPI report.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.CkpisiReports;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class CkpisiIndicatorsController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdCkpisiReports(CkpisiReports idCkpisiReport) {
        Query query = em.createQuery("DELETE FROM CkpisiIndicators x WHERE x.idCkpisiReport = :idCkpisiReport");
        query.setParameter("idCkpisiReport", idCkpisiReport);
        return query.executeUpdate();
    }
}
