/*
 * Used when one stored report is removed: reads the parameter sets that the report's indicators
 * use, and bulk-deletes those indicators.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Reports;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class DeleteController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Each parameter set once, however many of the report's indicators refer to it.
     */
    public List<IndicatorsParameters> findIndicatorsParametersByReport(Reports idReport) {
        TypedQuery<IndicatorsParameters> query = em.createQuery("SELECT DISTINCT i.idIndicatorParameter FROM Indicators i"
                + " WHERE i.idReport = :idReport", IndicatorsParameters.class);
        query.setParameter("idReport", idReport);
        return query.getResultList();
    }

    public int deleteIndicators(Reports idReport) {
        Query query = em.createQuery("DELETE FROM Indicators i WHERE i.idReport = :idReport");
        query.setParameter("idReport", idReport);
        return query.executeUpdate();
    }
}
