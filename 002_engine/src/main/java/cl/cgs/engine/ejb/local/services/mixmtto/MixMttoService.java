/*
 * Builds and stores the MixMtto indicators for one automated report run as a report service.
 * create first persists a ReportMixMtto header for the report interval. It then computes
 * per-subsystem data for three groupings: the single overall interval, the weekly intervals and
 * the monthly intervals, each through MixMttoIndicatorListCreator. Each grouping is wrapped as
 * MixMttoDataJson with the calculator cache and turned into count and hours IndicatorMixMtto rows
 * tagged with the Metricas found for its code, and all rows are persisted at the end. add decides
 * from the process configuration whether this service joins the set to be run.
 */
package cl.cgs.engine.ejb.local.services.mixmtto;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.mixmtto.data.MixMttoDataJpa;
import cl.cgs.engine.ejb.local.services.mixmtto.data.MixMttoDataJson;
import cl.cgs.engine.ejb.local.services.mixmtto.data.MixMttoDataSs;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.IndicatorMixMtto;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportMixMtto;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.storage.StorageCloseAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class MixMttoService implements IServiceReportCreator {

    private final ILogger LOGTrack = new LoggerProcessTracker();

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            LOGTrack.info("Cálculo KPIMixMain INICIADO");

            // Subsystems come from the filtered list. When that list is empty, every subsystem in
            // the data is used instead.
            List<Subsystem> ssList = data.getSsFiltred();
            ISsPropagator propagator = data.getPropagator();
            ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());

            if (ssList.isEmpty()) {
                ssList = data.getSsList();
            }

            /*
             * Create the report which will hold the results.
             */
            ReportMixMtto reportMixMtto = createReprotMixMtto(data);
            // The accumulated grouping wraps only the single report interval, so each subsystem
            // gets exactly one MixMttoData in it.
            List<MixMttoDataSs> mixMttoDataAcum = createMixMttoAcum(data, propagator, metric, ssList);

            List<MixMttoDataSs> mixMttoDataWeek = createMixMttoWeek(data, propagator, metric, ssList);

            List<MixMttoDataSs> mixMttoDataMonth = createMixMttoMonth(data, propagator, metric, ssList);

            CalculatorCache calculatorCache = data.getCalculatorCache();

            // dataJpa receives the report header that was persisted just before, together with the
            // cache, for building every indicator below.
            MixMttoDataJpa dataJpa = new MixMttoDataJpa(calculatorCache, reportMixMtto);

            MixMttoDataJson mixMttoDataJsonAcum = new MixMttoDataJson(mixMttoDataAcum, calculatorCache);
            Metricas metricYtd = fcRmesEngineJpaControllerLocal.metricasFindByCode("ytd");
            // Counts and hours for one grouping share the same Metricas, selected by the codes
            // ytd, WEEK and MONTH. The list returned here collects every later addAll.
            List<IndicatorMixMtto> mixMttoIndicatorList = dataJpa.createIndicatorMixMttoCantidadList(mixMttoDataJsonAcum, metricYtd);

            mixMttoIndicatorList.addAll(dataJpa.createIndicatorMixMttoHorasList(mixMttoDataJsonAcum, metricYtd));

            MixMttoDataJson mixMttoDataJsonWeek = new MixMttoDataJson(mixMttoDataWeek, calculatorCache);
            Metricas metricaWeek = fcRmesEngineJpaControllerLocal.metricasFindByCode("WEEK");
            mixMttoIndicatorList.addAll(dataJpa.createIndicatorMixMttoCantidadList(mixMttoDataJsonWeek, metricaWeek));
            mixMttoIndicatorList.addAll(dataJpa.createIndicatorMixMttoHorasList(mixMttoDataJsonWeek, metricaWeek));

            MixMttoDataJson mixMttoDataJsonMonth = new MixMttoDataJson(mixMttoDataMonth, calculatorCache);
            Metricas metricaMonth = fcRmesEngineJpaControllerLocal.metricasFindByCode("MONTH");
            mixMttoIndicatorList.addAll(dataJpa.createIndicatorMixMttoCantidadList(mixMttoDataJsonMonth, metricaMonth));
            mixMttoIndicatorList.addAll(dataJpa.createIndicatorMixMttoHorasList(mixMttoDataJsonMonth, metricaMonth));

            // Indicators are persisted one at a time only after all three groupings are built. A
            // failure during calculation therefore stores none of them, though the report header
            // is already persisted.
            for (IndicatorMixMtto indicatorMixMtto : mixMttoIndicatorList) {
                fcRmesEngineJpaControllerLocal.persist(indicatorMixMtto);
            }

            LOGTrack.info("Cálculo KPIMixMain FINALIZADO");
        } catch (Throwable tr) {
            StorageCloseAction.LOG.error(tr);
        }
    }

    /**
     * The header spans the whole report interval from data.getIntv and is linked to the plant's
     * chain and the main report before it is persisted.
     */
    private ReportMixMtto createReprotMixMtto(AutomatedReportsBeanServiceData data) {
        ReportMixMtto reportMixMtto = new ReportMixMtto();
        Chains idChain = data.getPlanta().getIdChain();
        reportMixMtto.setChainsIdChain(idChain);
        IInterval intv = data.getIntv();
        reportMixMtto.setDesde(intv.getFromAsDate());
        reportMixMtto.setHasta(intv.getToAsDate());
        reportMixMtto.setReportMainId(data.getReportMain());
        fcRmesEngineJpaControllerLocal.persist(reportMixMtto);
        return reportMixMtto;
    }

    private List<MixMttoDataSs> createMixMttoAcum(AutomatedReportsBeanServiceData data, ISsPropagator propagator, ISsMetric metric, List<Subsystem> ssList) {
        IInterval intv = data.getIntv();
        List<IInterval> intvAcum = new ArrayList<>();
        intvAcum.add(intv);
        return createMixMttoData(intvAcum, propagator, metric, ssList);
    }

    /**
     * Yields one MixMttoData per weekly interval for each subsystem, in the order getIntervalList
     * returns the intervals.
     */
    private List<MixMttoDataSs> createMixMttoWeek(AutomatedReportsBeanServiceData data, ISsPropagator propagator, ISsMetric metric, List<Subsystem> ssList) {
        List<IInterval> intervalList = data.getIcdWeek().getIntervalList();
        return createMixMttoData(intervalList, propagator, metric, ssList);
    }

    private List<MixMttoDataSs> createMixMttoMonth(AutomatedReportsBeanServiceData data, ISsPropagator propagator, ISsMetric metric, List<Subsystem> ssList) {
        List<IInterval> intervalList = data.getIcdMonth().getIntervalList();
        return createMixMttoData(intervalList, propagator, metric, ssList);
    }

    @Override
    public String getServiceName() {
        // Returns the simple class name, here MixMttoService, which is the key add checks against
        // the configuration.
        return this.getClass().getSimpleName();
    }

    private List<MixMttoDataSs> createMixMttoData(List<IInterval> intervalList, ISsPropagator propagator, ISsMetric metric, List<Subsystem> ssList) {
        MixMttoIndicatorListCreator mixMtto = new MixMttoIndicatorListCreator.MixMttoIndicatorListCreatorBuilder()
                .withIIntervalList(intervalList)
                .withISsPropagator(propagator)
                .withMetric(metric)
                .withSsList(ssList)
                .build();

        List<MixMttoDataSs> mixMttoData = mixMtto.createMixMttoIndicatorList();
        return mixMttoData;
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // With no configuration the service is always added. Otherwise it is added unless the
        // configuration denies its name, and either outcome is logged.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            StorageCloseAction.LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(getServiceName())) {
            String msg = getServiceName() + " autorizado para calcular";
            StorageCloseAction.LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
            StorageCloseAction.LOG.info(msg);
        }
    }

}
