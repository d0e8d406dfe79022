/*
 * Creates and persists a ClusterExtendedReport header from the report service data, then returns
 * it so indicators can reference it. It copies the automatic flag, the report interval and the
 * plant's chain onto the report.
 */
package cl.cgs.engine.ejb.local.services.clusterextended;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.jpa.ClusterExtendedReport;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Clase Constructor encargada de generar y persistir el ClusterExtendedReport partir de AutomatedReportsBeanServiceData
 */

@Stateless
public class ClusterExtendedReportBuilder {
    
    @EJB
    private IUtilitiesLocal utilitiesBean;
    
    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    
    
    public ClusterExtendedReport buildClusterExtendedReport ( AutomatedReportsBeanServiceData data ) {

        ClusterExtendedReport clusterExtendedReport = new ClusterExtendedReport();
        clusterExtendedReport.setAutomatic(data.isIsAutomatic());
        // The creation date is the current time, independent of the report interval set below.
        clusterExtendedReport.setCreationDate(new Date());
        clusterExtendedReport.setFromReport(data.getIntv().getFromAsDate());
        clusterExtendedReport.setToReport(data.getIntv().getToAsDate());
        clusterExtendedReport.setIdChain(data.getPlanta().getIdChain());
        
        // Runs before persist, so whatever the fiscal-year check sets on the report is stored with
        // it.
        utilitiesBean.checkFiscalYearForReports(clusterExtendedReport, data.getPlanta());
        
        fcRmesEngineJpaControllerLocal.persist(clusterExtendedReport);
        
        return clusterExtendedReport;
       
    }    
    
}
