/*
 * Reads the indicators (Indicators) of one subsystem, type and report whose report period lies
 * within an interval, and bulk-deletes the indicators of a report.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;

import java.util.Date;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class IndicatorsController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * The interval is matched against the period of the indicators' report (Reports.desde and
     * hasta).
     */
    public List<Indicators> findBySsIdReportFromTo(Subsystems idSubsystem, Date from, Date to, IndicatorsType idIndicatorType, Reports idReport) {
        TypedQuery<Indicators> query = em.createQuery("SELECT i FROM Indicators i WHERE i.idSubsystem = :idSubsystem"
                + " AND i.idIndicatorType = :idIndicatorType AND i.idReport = :idReport"
                + " AND i.idReport.desde >= :from AND i.idReport.hasta <= :to", Indicators.class);
        query.setParameter("idSubsystem", idSubsystem);
        query.setParameter("idIndicatorType", idIndicatorType);
        query.setParameter("idReport", idReport);
        query.setParameter("from", from);
        query.setParameter("to", to);
        return query.getResultList();
    }

    public int deleteByIdReports(Reports idReport) {
        Query query = em.createQuery("DELETE FROM Indicators i WHERE i.idReport = :idReport");
        query.setParameter("idReport", idReport);
        return query.executeUpdate();
    }
}
