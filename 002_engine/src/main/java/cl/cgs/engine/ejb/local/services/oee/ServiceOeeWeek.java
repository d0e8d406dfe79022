/*
 * Builds the weekly OEE report for one plant. create() reads the configured day of week and uses
 * it to cut the run interval into week intervals. It persists a ReportOee header tagged with the
 * week metric and records its id in data. It then lets ServiceOee.crateOeeReport compute
 * per-subsystem indicators over those weeks and saves them through IndicatorOeeDao. Unlike the
 * month and MTD services, a ServiceException is only logged, so create returns normally. add()
 * includes the service unless ConfProc denies it by class name.
 */
package cl.cgs.engine.ejb.local.services.oee;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.UtilServices;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceException;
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

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;

@Stateless
@LocalBean
public class ServiceOeeWeek implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    private IUtilitiesLocal utilitiesBean;

    @EJB
    private UtilServices utilServices;

    @EJB
    private MetricasDao metricasDao;

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    private ServiceOee serviceOee;

    /**
     * The only configuration read here is the day of week that week intervals are built from.
     */
    @EJB
    private ConfigurationServerBean configurationServerBean;
    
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

            // The configured value is passed to createWeekIntervals without any check.
            int dayOfWeek = configurationServerBean.getParetoFailureModeByWeekDayOfWeek();
            // Only the run interval's start and end dates and the day of week reach the splitter;
            // the plant is not passed.
            List<IInterval> weekIntervals = utilServices.createWeekIntervals(interval.getFromAsDate(), interval.getToAsDate(), dayOfWeek);

            LOG.info("*************************************************************************");
            LOG.info("ServiceOeeWeek, Planta: " + data.getPlanta().getNickname());
            LOG.info("*************************************************************************");

            // Only null stops the run; an empty list still persists a header and calls
            // crateOeeReport.
            if (weekIntervals == null) {
                LOG.infoMsgSeparator("No existen intervalos mensuales para calcular, reporte no se genera");
                LOG.info("Intervalo analizado: " + interval.getFromAsDate() + " - " + interval.getToAsDate());
                return;
            }

            // CREO OBJETO DE ALMACENAMIENTO DE METADATOS
            ReportOee reportOee = new ReportOee();
            reportOee.setAutomatico(data.isIsAutomatic());
            // The header spans the whole run interval rather than any single week.
            reportOee.setDesde(interval.getFromAsDate());
            reportOee.setGeneratedDate(new Date());
            reportOee.setHasta(interval.getToAsDate());
            reportOee.setIdChain(chains);
            // A missing metric row, surfacing as NoResultException, goes to the first catch.
            reportOee.setIdMetrica(metricasDao.findMetricasByCode(Metrica.week.getCode()));
            // This runs before persist, so any change it makes to the header is stored with it.
            utilitiesBean.checkFiscalYearForReports(reportOee, planta);
            fcRmesEngineJpaControllerLocal.persist(reportOee);
            // The week id has its own field in data, separate from the field the month and MTD
            // services set.
            data.setIdReportOeeWeek(reportOee.getId());

            Map<Subsystem, String> ssDataMap = new HashMap<>();
            Map<Subsystem, IndicatorOee> indicatorsMap = new HashMap<>();
            
            // indicatorsMap is filled in place, with at most one indicator per subsystem.
            serviceOee.crateOeeReport(data.getSsFiltred(), weekIntervals, chain, propagator, configuration, calculatorCache, ssDataMap, reportOee, indicatorsMap);

            // Guardo todos los resultados
            indicatorOeeDao.persist(indicatorsMap.values());

        } catch (NoResultException noResult) {
            // NoResultException and ServiceException are caught before Exception, which would
            // otherwise take them.
            throw new ReportRunTimeException(noResult);
        } catch (ServiceException ex) {
            // The exception is logged and not rethrown, so create returns normally, and a header
            // already persisted is not undone here.
            LOG.info(ex.getMessage());
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }

    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // With no configuration, the service is always added.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        // The service is excluded only when ConfProc explicitly denies its simple class name.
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
