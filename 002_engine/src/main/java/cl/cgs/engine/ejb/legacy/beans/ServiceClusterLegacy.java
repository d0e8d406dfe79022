/*
 * Computes and stores KPI cluster reports for the automated reports flow, with one entry point per
 * period: month-to-date, year-to-date, day, month and week. Each entry point reads its period from
 * the shared AutomatedReportsBeanServiceData and calls persistClusterReport. It then writes the
 * new report's id back into that same data object for later steps. persistClusterReport builds a
 * ClusterReport from the plant and the data's overall interval, and persists it through the JPA
 * controller. It then passes the period and everything the calculation needs to calculateCluster.
 * No entry point throws: failures are logged, and the elapsed time is always reported.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.cluster.builders.ClusterReportIndicatorBuilder;
import cl.cgs.engine.ejb.local.services.cluster.builders.ServiceClusterReportBuilder;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.server.UtilKPICluster;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;

public class ServiceClusterLegacy {

    private final LoggerWrapper LOG = new LoggerWrapper(ServiceClusterReportBuilder.class);
    /**
     * Separate tracker logger that writes the start and finish marks of each period's calculation.
     */
    private final ILogger LOGTrack = new LoggerProcessTracker();
     
    @EJB
    IUtilitiesLocal utilitiesBean;
    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    ClusterReportIndicatorBuilder reportBuilder;

    /**
     * Month-to-date uses one accumulated interval from data.getMtdInt() and an empty sub-interval
     * list. The report id is stored with setIdClusterMtd only when a report was actually created.
     */
    public void calculateKPIClusterMTD(AutomatedReportsBeanServiceData data) {
        LOGTrack.info("Cálculo KPIClusterMTD INICIADO");

        ClusterReport clusterReport;
        long startCluster = System.currentTimeMillis();
        try {
            // When data says no cluster is needed, nothing is created and the id held in data is
            // left as it was.
            if (data.isNeedCluster()) {
                IInterval interval = data.getMtdInt();
                List<IInterval> intervalList = new ArrayList<>();
                Metrica metrica = Metrica.mtd;
                boolean isAcumulated = true;
                clusterReport = persistClusterReport(data, interval, intervalList, metrica, isAcumulated);
                if (clusterReport != null) {
                    data.setIdClusterMtd(clusterReport.getId());
                }
            }

        } catch (Throwable tr) {
            LOG.error(tr);
        }
        // Elapsed time in milliseconds is logged whether or not a report was made or an error
        // occurred.
        long endCluster = System.currentTimeMillis();
        long clusterTotalTime = endCluster - startCluster;
        LOG.info("AutomatedReportsBeanService -> calculateKPIClusterMTD: clusterTotalTime: " + clusterTotalTime);

        LOGTrack.info("Cálculo KPIClusterMTD FINALIZADO");
    }

    /**
     * Same flow as the month-to-date step, but with data's year-to-date interval, and the id goes
     * to setIdClusterYtd.
     */
    public void calculateKPIClusterYTD(AutomatedReportsBeanServiceData data) {
        long startCluster = System.currentTimeMillis();
        LOGTrack.info("Cálculo KPIClusterYTD INICIADO");
        ClusterReport clusterReport;
        try {
            if (data.isNeedCluster()) {
                IInterval interval = data.getYtdInt();
                List<IInterval> intervalList = new ArrayList<>();
                Metrica metrica = Metrica.ytd;
                boolean isAcumulated = true;
                clusterReport = persistClusterReport(data, interval, intervalList, metrica, isAcumulated);
                if (clusterReport != null) {
                    data.setIdClusterYtd(clusterReport.getId());
                }
            }

        } catch (Throwable tr) {
            LOG.error(tr);
        }
        long endCluster = System.currentTimeMillis();
        long clusterTotalTime = endCluster - startCluster;
        LOG.info("AutomatedReportsBeanService -> calculateKPIClusterYTD: clusterTotalTime: " + clusterTotalTime);

        LOGTrack.info("Cálculo KPIClusterYTD FINALIZADO");
    }

    /**
     * For the day step, the cutter from data.getIcdDay() supplies both the full interval and its
     * list of sub-intervals, and the calculation is not accumulated.
     */
    public void calculateKPIClusterDay(AutomatedReportsBeanServiceData data) {
        long startCluster = System.currentTimeMillis();
        LOGTrack.info("Cálculo KPIClusterDay INICIADO");
        ClusterReport clusterReport;
        try {
            if (data.isNeedCluster()) {
                IntervalCutterDefault icd = data.getIcdDay();
                IInterval interval = icd.getFullInterval();
                List<IInterval> intervalList = icd.getIntervalList();
                Metrica metrica = Metrica.day;
                boolean isAcumulated = false;
                clusterReport = persistClusterReport(data, interval, intervalList, metrica, isAcumulated);
                if (clusterReport != null) {
                    data.setIdClusterDay(clusterReport.getId());
                }
            }

        } catch (Throwable tr) {
            LOG.error(tr);
        }
        long endCluster = System.currentTimeMillis();
        long clusterTotalTime = endCluster - startCluster;
        LOG.info("AutomatedReportsBeanService -> calculateKPIClusterDay: clusterTotalTime: " + clusterTotalTime);

        LOGTrack.info("Cálculo KPIClusterDay FINALIZADO");
    }

    /**
     * Same shape as the day step, but with the monthly cutter, and the id is stored through
     * setIdClusterMonth.
     */
    public void calculateKPIClusterMonth(AutomatedReportsBeanServiceData data) {
        LOGTrack.info("Cálculo KPIClusterMonth INICIADO");
         
        long startCluster = System.currentTimeMillis();
        ClusterReport clusterReport;
        try {
            if (data.isNeedCluster()) {
                IntervalCutterDefault icd = data.getIcdMonth();
                IInterval interval = icd.getFullInterval();
                List<IInterval> intervalList = icd.getIntervalList();
                Metrica metrica = Metrica.month;
                boolean isAcumulated = false;
                clusterReport = persistClusterReport(data, interval, intervalList, metrica, isAcumulated);
                if (clusterReport != null) {
                    data.setIdClusterMonth(clusterReport.getId());
                }
            }

        } catch (Throwable tr) {
            LOG.error(tr);
        }
        long endCluster = System.currentTimeMillis();
        long clusterTotalTime = endCluster - startCluster;
        LOG.info("AutomatedReportsBeanService -> calculateKPIClusterMonth: clusterTotalTime: " + clusterTotalTime);

        LOGTrack.info("Cálculo KPIClusterMonth FINALIZADO");
    }

    /**
     * Same shape as the day step, but with the weekly cutter, and the id is stored through
     * setIdClusterWeek.
     */
    public void calculateKPIClusterWeek(AutomatedReportsBeanServiceData data) {
        LOGTrack.info("Cálculo KPIClusterWeek INICIADO");     
        long startCluster = System.currentTimeMillis();
        ClusterReport clusterReport;
        try {
            if (data.isNeedCluster()) { 
                IntervalCutterDefault icd = data.getIcdWeek();
                IInterval interval = icd.getFullInterval();
                List<IInterval> intervalList = icd.getIntervalList();
                Metrica metrica = Metrica.week;
                boolean isAcumulated = false;
                clusterReport = persistClusterReport(data, interval, intervalList, metrica, isAcumulated);
                if (clusterReport != null) {
                    data.setIdClusterWeek(clusterReport.getId());
                }
            }

        } catch (Throwable tr) {
            LOG.error(tr);
        }
        long endCluster = System.currentTimeMillis();
        long clusterTotalTime = endCluster - startCluster;
        LOG.info("AutomatedReportsBeanService -> calculateKPIClusterWeek: clusterTotalTime: " + clusterTotalTime);

        LOGTrack.info("Cálculo KPIClusterWeek FINALIZADO");
    }

    /**
     * función que se encarga de persistir la información referente a un cluster
     * dentro del sistema.
     *
     * @param data: atributos necesarios para realizar la operación
     * @param interval: intervalo de ejecución
     * @param intervalList: lista de intervalos de ejecución, utilizado
     * principalmente en periodos cortos
     * @param metrica: indica el tipo
     * @param isAcumulated: es acumulado
     * @return Cluster
     */
    public ClusterReport persistClusterReport(AutomatedReportsBeanServiceData data, IInterval interval, List<IInterval> intervalList, Metrica metrica, boolean isAcumulated) {
        // Stays null unless the automatic cluster list has entries. The calculate methods check
        // for null before storing an id in data.
        ClusterReport clusterReport = null;
        Configuration configuration = data.getConfiguration();
        CalculatorCache calculatorCache = data.getCalculatorCache();
        Chain chain = data.getChain();
        ISsPropagator propagator = data.getPropagator();
        // The report's stored from/to dates come from this overall interval of data. The period's
        // interval parameter goes only to calculateCluster. For the day step, the report dates are
        // data's interval, while the calculation gets the cutter's full interval and its
        // sub-intervals.
        IInterval intv = data.getIntv();
        LOG.debug("Intv: \t" + intv);
        LOG.debug("Intverval:\t " + interval);

        Plantas planta = data.getPlanta();
        boolean isAutomatic = data.isIsAutomatic();
        KpiClusterMetricType clusterMetricType = data.getClusterMetricType();
        KpiClusterUnitType clusterUnitType = data.getClusterUnitType();
        List<String> clusterLists = data.getAutomaticClusterLists();
        // A null list and an empty list are treated alike. Creation and persistence are skipped,
        // only an error block naming the plant's nickname is logged, and null is returned.
        if ((clusterLists != null) && (!clusterLists.isEmpty())) {

            //Crear  clusterReport
            clusterReport = createClusterReport(isAutomatic, clusterMetricType, clusterUnitType, intv, data, planta);

            //peristir clusterReport
            fcRmesEngineJpaControllerLocal.persist(clusterReport);

            // Runs only after persist, so the report handed to the calculation has already been
            // passed to the persistence context. It receives the period, the shared chain and
            // propagator, and the accumulation flag.
            calculateCluster(configuration, calculatorCache, chain
                    , propagator, clusterLists, interval, intervalList, clusterMetricType
                    , clusterUnitType, metrica, clusterReport, isAcumulated);
        } else {
            LOG.error("***************************************************************************************");
            LOG.error("********************************* CALCULO CLUSTER      ********************************");
            LOG.error("***************************************************************************************");
            LOG.error("\tCalculo automatico activado Listas erroenas/ nulas o vacias: " + clusterLists);
            LOG.error("\tNO SE CALCULARA CLUSTER PARA :" + planta.getNickname());
            LOG.error("***************************************************************************************");
            LOG.error("***************************************************************************************");
        }

        return clusterReport;
    }

    /**
     * función para crear objeto ClusterReport y obtener indicadores basicos.
     *
     * @param isAutomatic
     * @param clusterMetricType
     * @param clusterUnitType
     * @param intv
     * @param data
     * @param planta
     * @return cluster report
     */
    private ClusterReport createClusterReport(boolean isAutomatic, KpiClusterMetricType clusterMetricType, KpiClusterUnitType clusterUnitType, IInterval intv, AutomatedReportsBeanServiceData data, Plantas planta) {
        ClusterReport clusterReport;
        clusterReport = new ClusterReport();
        clusterReport.setAutomatic(isAutomatic);
        // The metric and unit types are stored as strings converted by UtilKPICluster, not as the
        // enum values.
        clusterReport.setClusterMetricType(UtilKPICluster.getKpiClusterMetricTypeAsString(clusterMetricType));
        clusterReport.setClusterUnitType(UtilKPICluster.getKpiClusterUnitTypeAsString(clusterUnitType));
        // The creation date is the current server time at the moment the report is built.
        clusterReport.setCreationDate(new Date());
        clusterReport.setFromReport(intv.getFromAsDate());
        clusterReport.setToReport(intv.getToAsDate());
        // The chain id comes from data's plant, which is the same object that persistClusterReport
        // passes in as planta.
        clusterReport.setIdChain(data.getPlanta().getIdChain());
        // The fiscal-year check is delegated to the utilities bean with the report and plant,
        // after every other field has been set.
        utilitiesBean.checkFiscalYearForReports(clusterReport, planta);
        return clusterReport;
    }
    
    /**
     * Cálculo de cluster, aún sin implementar.
     */    
    private void calculateCluster(Configuration configuration, CalculatorCache calculatorCache, Chain chain, ISsPropagator propagator, List<String> clusterList, IInterval intv, List<IInterval> intervalList, KpiClusterMetricType clusterMetricType, KpiClusterUnitType clusterUnitType, Metrica metrica, ClusterReport clusterReport, boolean isAccumulated) {
        
    }

}
