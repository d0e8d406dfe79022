/*
 * Builds the month-to-date OEE report for one plant. create() reads the run context from
 * AutomatedReportsBeanServiceData and persists a ReportOee header tagged with the mtd metric. It
 * then passes the single MTD interval to ServiceOee.crateOeeReport, which fills a per-subsystem
 * indicator map that is saved in one batch. The header is persisted before that call, so its
 * generated id is already set when it is written back to data and when the header is handed on.
 * add() decides from the ConfProc deny list whether this service joins the creators for a run.
 */
package cl.cgs.engine.ejb.local.services.oee;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.UtilServices;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.IndicatorOee;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportOee;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorOeeDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;

/**
 * Servicio de creacion datos reporte OEE "MTD".
 *
 */
@Stateless
@LocalBean
public class ServiceOeeMTD implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    IUtilitiesLocal utilitiesBean;

    @EJB
    UtilServices utilServices;

    @EJB
    MetricasDao metricasDao;

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    ServiceOee serviceOee;

    @EJB
    private IndicatorOeeDao indicatorOeeDao;
    
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        
        CalculatorCache calculatorCache = data.getCalculatorCache();
        Plantas planta = data.getPlanta();
        Chains chains = planta.getIdChain();
        IInterval interval = data.getIntv();
        Chain chain = data.getChain();
        ISsPropagator propagator = data.getPropagator();
        Configuration configuration = data.getConfiguration();

        try {
            // The list always holds exactly one entry, the interval from getMtdInt(), and that
            // entry is added even when it is null.
            List<IInterval> mtdIntervals = new ArrayList<>();
            IInterval mtdInterval = data.getMtdInt();
            mtdIntervals.add(mtdInterval);

            if (mtdIntervals.isEmpty()) {
                LOG.infoMsgSeparator("No existen intervalos mensuales para calcular, reporte no se genera");
                // interval is the run interval from getIntv(), not the MTD interval, so this logs
                // the whole analysed period.
                LOG.info("Intervalo analizado: " + interval.getFromAsDate() + " - " + interval.getToAsDate());
                return;
            }

            LOG.info("*************************************************************************");
            LOG.info("ServiceOeeMTD, Planta: " + data.getPlanta().getNickname());
            LOG.info("*************************************************************************");

            // CREO OBJETO DE ALMACENAMIENTO DE METADATOS
            ReportOee reportOee = new ReportOee();
            reportOee.setAutomatico(data.isIsAutomatic());
            // The header's desde and hasta come from the run interval, while the indicators are
            // computed over the MTD interval only.
            reportOee.setDesde(interval.getFromAsDate());
            reportOee.setGeneratedDate(new Date());
            reportOee.setHasta(interval.getToAsDate());
            reportOee.setIdChain(chains);
            // A NoResultException from this lookup, or from any later call, reaches the first
            // catch and is wrapped.
            reportOee.setIdMetrica(metricasDao.findMetricasByCode(Metrica.mtd.getCode()));
            // This runs before persist, so any change it makes to reportOee is included in the
            // stored row.
            utilitiesBean.checkFiscalYearForReports(reportOee, planta);
            fcRmesEngineJpaControllerLocal.persist(reportOee);
            // The id goes into the same field that ServiceOeeMonth sets, so on a shared data
            // object the later call leaves its id there.
            data.setIdReportOeeMonth(reportOee.getId());

            // Both maps start empty and are filled by crateOeeReport, keyed by subsystem, so each
            // subsystem holds at most one indicator.
            Map<Subsystem, String> ssDataMap = new HashMap<>();
            Map<Subsystem, IndicatorOee> indicatorsMap = new HashMap<>();

            serviceOee.crateOeeReport(data.getSsFiltred(), mtdIntervals, chain, propagator, configuration, calculatorCache, ssDataMap, reportOee, indicatorsMap);

            // Guardo todos los resultados
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch(indicatorsMap.values());

        } catch (NoResultException noResult) {
            // NoResultException has to be caught before Exception, which would otherwise catch it
            // first; both paths end in the same wrapper.
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }

    }

    @Override
    public String getServiceName() {
        // This name is the key that add() checks against the ConfProc deny list.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // With no process configuration, every service is included by default.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            // hs is a HashSet and equals is not overridden, so adding the same instance again
            // still leaves one entry.
            hs.add(this);
            return;
        }
        // Only an explicit deny excludes the service; any name not denied is added.
        if (!cp.isDenied(getServiceName())) {
            String msg = getServiceName() + " autorizado para calcular";
            LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }

}
