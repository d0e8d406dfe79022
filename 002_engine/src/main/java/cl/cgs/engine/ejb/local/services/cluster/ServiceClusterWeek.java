/*
 * Builds the week cluster report. create takes the full interval and sub-interval list from the
 * week interval cutter in the shared data and requests a non-accumulated report under
 * Metrica.week. A non-null result is persisted, its id is stored through setIdClusterWeek, and
 * ClusterReportIndicatorBuilder computes and persists its indicators. add decides, from the
 * optional ConfProc, whether this service is placed in the set to run.
 */
package cl.cgs.engine.ejb.local.services.cluster;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.cluster.builders.ClusterReportIndicatorBuilder;
import cl.cgs.engine.ejb.local.services.cluster.builders.ServiceClusterReportBuilder;
import cl.cgs.engine.ejb.local.services.cluster.data.ClusterReportData;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;

import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Servicio para calcular el reporte de cluster week
 *
 */
@Stateless
@LocalBean
public class ServiceClusterWeek implements IServiceReportCreator{

    private final ILogger LOG = new LoggerProcessTracker();
    
    @EJB
    ServiceClusterReportBuilder serviceCluster;

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    ClusterReportIndicatorBuilder clusterReportIndicatorBuilder;
    
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        // Throwables are caught and logged only, so the caller continues even if this report fails
        // partway.
        try {

            // A null cutter makes the following line throw, which lands in the catch block.
            IntervalCutterDefault icd = data.getIcdWeek();
            IInterval interval = icd.getFullInterval();
            List<IInterval> intervalList = icd.getIntervalList();
            Metrica metrica = Metrica.week;
            // Non-accumulated, so the cutter's sub-intervals accompany the full interval.
            boolean isAccumulated = false;

            ClusterReport clusterReport = serviceCluster.buildClusterReport(data, interval, intervalList, metrica, isAccumulated);
            // Created before the null check; it is used only when a report exists.
            ClusterReportData clusterReportData = new ClusterReportData(data, interval, intervalList, metrica, clusterReport, isAccumulated);

            //persist
            if (clusterReport != null) {
                // Persistence precedes reading the id and computing indicators.
                fcRmesEngineJpaControllerLocal.persist(clusterReport);
                //set id for interdependent
                data.setIdClusterWeek(clusterReport.getId());

                clusterReportIndicatorBuilder.calculateAndPersistCluster(clusterReportData);

            }

        } catch (Throwable tr) {

            LOG.error(tr);
        }

    }

    @Override
    public String getServiceName() {
        // ServiceClusterWeek is the name given to ConfProc.isDenied and used in the log messages.
        return this.getClass().getSimpleName();

    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // Without configuration the service is added by default.
        if (cp == null){
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        // With configuration, a denial for this name leaves the set unchanged apart from a log
        // line.
        if (!cp.isDenied(getServiceName())) {
            String msg = getServiceName() + " autorizado para calcular";
            LOG.info(msg);
            hs.add(this);

        } else {
            String msg = "Servicio " + getServiceName() + " no habilitado para c\u00e1lculo";
            LOG.info(msg);
        }
    }



}
