/*
 * Computes daily OEE over a trailing window of days that ends where the request interval ends. The
 * window length comes from ServerConfigTree per plant nickname, and the window is cut into one-day
 * intervals. A ReportOee tagged with the day metric is persisted, and per-subsystem aggregation is
 * delegated to ServiceOee.crateOeeReport. The resulting IndicatorOee rows are then persisted in
 * one batch. Unlike ServiceOee, the subsystem filter comes from the plant's OEE filter list rather
 * than from the request data.
 */
package cl.cgs.engine.ejb.local.services.oee;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ServerConfigTree;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListCtrl;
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
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.Calendar;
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
 * Service para calcular efectividad diaria para los ultimos x dias.
 */
@Stateless
@LocalBean
public class ServiceOeeDay implements IServiceReportCreator {

    private final ILogger LOG = new LoggerWrapper(ServiceOeeDay.class);

    @EJB
    IUtilitiesLocal utilitiesBean;

    @EJB
    UtilServices utilServices;

    @EJB
    MetricasDao metricasDao;

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * Injected so this service reuses ServiceOee's per-interval aggregation instead of repeating
     * it.
     */
    @EJB
    ServiceOee serviceOee;

    /**
     * Supplies the plant's configured subsystem filter list for OEE.
     */
    @EJB
    ServerConfListCtrl serverConfListCtrl;

    @EJB
    ServerConfigTree sct;

    public ServiceOeeDay() {
    }

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        CalculatorCache calculatorCache = data.getCalculatorCache();
        Plantas planta = data.getPlanta();
        Chains chains = planta.getIdChain();
        Chain chain = data.getChain();
        ISsPropagator propagator = data.getPropagator();
        Configuration configuration = data.getConfiguration();

        try {

            LOG.info("*************************************************************************");
            LOG.info("ServiceOeeDay, Planta: " + data.getPlanta().getNickname());
            // Reads the configured day count only for logging; createInterval reads it again.
            LOG.info("Dias para volver hacia atras en OEE: " + getDaysOfCalculate(data.getPlanta().getNickname()));
            LOG.info("*************************************************************************");

            // Only the end of the request interval is used; its start is replaced by the trailing
            // window.
            IInterval interval = createInterval(data.getIntv().getToAsDate(), data.getPlanta().getNickname());
            String msg = "Intervalo para ServiceOeeDay" + interval;
            LOG.info(msg);

            TimeMetric timeMetricDay = TimeMetric.valueOf("DAY");
            // Cuts the window with the DAY metric and a step of 1, giving one interval per day.
            IntervalCutterDefault icdDay = new IntervalCutterDefault(interval, timeMetricDay, 1);
            List<IInterval> intervalList = icdDay.getIntervalList();

            // Returns before any ReportOee is built, so no empty report row is stored.
            if (intervalList.isEmpty()) {
                LOG.infoMsgSeparator("No existen intervalos diarios para calcular, reporte no se genera");
                LOG.info("Intervalo analizado: " + interval.getFromAsDate() + " - " + interval.getToAsDate());
                return;
            }


            ReportOee reportOee;
            reportOee = new ReportOee();
            reportOee.setAutomatico(data.isIsAutomatic());
            reportOee.setDesde(interval.getFromAsDate());
            reportOee.setGeneratedDate(new Date());
            reportOee.setHasta(interval.getToAsDate());
            reportOee.setIdChain(chains);
            // The day metric code marks this report's granularity.
            reportOee.setIdMetrica(metricasDao.findMetricasByCode(Metrica.day.getCode()));

            utilitiesBean.checkFiscalYearForReports(reportOee, planta);

            // Persisted first so the indicators built below can reference the report.
            fcRmesEngineJpaControllerLocal.persist(reportOee);
            // The id goes into the same data field that ServiceOee's monthly run writes.
            data.setIdReportOeeMonth(reportOee.getId());

            Map<Subsystem, String> ssDataMap = new HashMap();
            Map<Subsystem, IndicatorOee> indicatorsMap = new HashMap();
            // Filter names configured for the plant under the Oee key are resolved to Subsystem
            // objects below the chain's root. An empty result makes crateOeeReport cover the whole
            // chain.
            List<String> ssFiltredStringList = serverConfListCtrl.getFilterList(planta.getNickname(), FilterListKey.Oee);
            List<Subsystem> ssFiltred = serverConfListCtrl.getSsFiltredList(chain.getRootSubsystem(), ssFiltredStringList);

            // Passes fresh empty maps, so each subsystem ends with one IndicatorOee listing every
            // day in order.
            serviceOee.crateOeeReport(ssFiltred, intervalList, chain, propagator, configuration, calculatorCache, ssDataMap, reportOee, indicatorsMap);

            fcRmesEngineJpaControllerLocal.persistIndicatorBatch(indicatorsMap.values());

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * Moves the end date back by the configured number of calendar days; Calendar handles month
     * and year boundaries. With 30 days, the start falls 30 days before to, at the same time of
     * day.
     */
    private IInterval createInterval(Date to, String rootNickname) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(to);
        cal.add(Calendar.DATE, -getDaysOfCalculate(rootNickname));

        IInterval interval = IntervalFactory.create(cal.getTime(), to);

        return interval;
    }

    private int getDaysOfCalculate(String rootNickName) {
        // The day count is looked up per plant nickname.
        return sct.getDaysOfServiceOee(rootNickName);
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // With no ConfProc the service is enabled by default; otherwise it is added unless
        // ConfProc denies its simple class name.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
        } else {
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

}
