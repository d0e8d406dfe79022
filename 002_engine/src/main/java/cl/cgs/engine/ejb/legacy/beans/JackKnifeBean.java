/*
 * Holds the jack-knife entry point, which always throws UnsupportedOperationException, together
 * with a helper that builds and persists a Reports row. The helper is public and reads nothing
 * else from the bean apart from the JPA controller.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.JackKnifeReportCalculator;
import cl.cgs.engine.ejb.legacy.interfaces.IJackKnifeLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.JackKnifeIndicators;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.properties.Configuration;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class JackKnifeBean implements IJackKnifeLocal {

    private static final transient ILogger LOG = new LoggerWrapper(JackKnifeBean.class);

    @EJB
    IRepositorioLocal irepositorio;
    @EJB
    JackKnifeReportCalculator jackKnifeCalculator;
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    @Override
    public List<JackKnifeIndicators> calculateJackKnife(int idPlanta, Date from, Date to,
            String reportName, String indicatorName, Boolean save,
            Configuration configuration) throws EngineRuntimeException {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }

    /**
     * Crea y persiste un nuevo reporte del tipo indicado
     */
    public Reports createReport(String reportName, Chains chains, Interval intv) {
        // The type comes from a lookup by name; this method passes it on as is and does not check
        // for a missing match.
        ReportsType reportsType = fcRmesEngineJpaControllerLocal.reportsTypeFindByName(reportName);
        Reports reports = new Reports();
        // The generation time is the moment this call runs, while desde and hasta come from the
        // interval's bounds as Date values.
        reports.setGeneratedDate(new Date());
        reports.setIdChain(chains);
        reports.setIdReportType(reportsType);
        reports.setDesde(intv.getFromAsDate());
        reports.setHasta(intv.getToAsDate());
        // The row is persisted before it is returned, so the caller receives the same object it
        // can link other rows to.
        fcRmesEngineJpaControllerLocal.persist(reports);
        return reports;
    }

}
