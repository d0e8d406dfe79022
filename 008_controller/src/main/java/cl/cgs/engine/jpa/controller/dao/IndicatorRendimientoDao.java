/*
 * Deletes the IndicatorRendimiento rows of one yield report.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.ReportRendimiento;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class IndicatorRendimientoDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdReportFm(ReportRendimiento idReportRendimiento) {
        Query query = em.createQuery("DELETE FROM IndicatorRendimiento x WHERE x.idReportRendimiento = :idReportRendimiento");
        query.setParameter("idReportRendimiento", idReportRendimiento);
        return query.executeUpdate();
    }
}
