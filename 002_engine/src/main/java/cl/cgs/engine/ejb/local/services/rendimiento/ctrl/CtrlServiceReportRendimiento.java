/*
 * Builds a new ReportRendimiento header from the request data, fills in its period, automatic
 * flag, chain and fiscal-year fields, persists it, and writes the persisted entity and its id back
 * into the shared AutomatedReportsBeanServiceData so that later Rendimiento calculations can
 * attach their indicators to it.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.ctrl;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.jpa.ReportRendimiento;
import cl.cgs.engine.jpa.controller.dao.ReportRendimientoDao;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 *
 * Stateless bean to configure the persistence of ReportRendimiento instances.
 *
 */
@Stateless
public class CtrlServiceReportRendimiento {

    @EJB
    IUtilitiesLocal utilitiesBean;

    @EJB
    ReportRendimientoDao reportRendimientoDao;

    /**
     * Configure the ReportRendimiento instance with the data
     * and persist it.
     * @param data the data
     * @return the ReportRendimiento instance
     */
    public ReportRendimiento configureReportRendimiento(AutomatedReportsBeanServiceData data) {

        ReportRendimiento reportRendimiento = new ReportRendimiento();
        reportRendimiento.setAutomatico(data.isIsAutomatic());
        reportRendimiento.setDesde(data.getIntv().getFromAsDate());
        reportRendimiento.setGeneratedDate(new Date());
        reportRendimiento.setHasta(data.getIntv().getToAsDate());
        reportRendimiento.setHistoricoConsolidado(false);
        reportRendimiento.setIdChain(data.getPlanta().getIdChain());

        // The fiscal-year check runs after every field is set and before persist, so any changes
        // it makes to the report are included in the stored row.
        utilitiesBean.checkFiscalYearForReports(reportRendimiento, data.getPlanta());
        reportRendimientoDao.persist(reportRendimiento);

        // The entity and its id are stored on data only after persist, so callers that hold only
        // data can link indicator rows to this report.
        data.setReportRendimiento(reportRendimiento);
        data.setIdReportRendimiento(reportRendimiento.getId());

        return reportRendimiento;
    }
}
