/*
 * Builds the month-to-date cluster report as an accumulated report. create takes the single mtd
 * interval from the shared service data and passes it to ServiceClusterReportBuilder with an empty
 * sub-interval list and Metrica.mtd. When a report comes back, it is persisted and its id is
 * stored in the data through setIdClusterMtd. ClusterReportIndicatorBuilder then computes and
 * persists its indicators. add registers the service unless a given ConfProc denies it by class
 * name.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Servicio para calcular el cluster reporte mtd
 * 
 */
@Stateless
@LocalBean
public class ServiceClusterMtd implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();
    
    @EJB
    ServiceClusterReportBuilder serviceCluster; 
    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    ClusterReportIndicatorBuilder clusterReportIndicatorBuilder;
    
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        // Any Throwable is logged and swallowed, so the caller never sees a failure of this
        // service.
        try {

            // Unlike day, week and month, no interval cutter is used; the interval comes straight
            // from the data.
            IInterval interval = data.getMtdInt();
            // The accumulated case has no sub-intervals. The list is new and empty rather than
            // null.
            List<IInterval> intervalList = new ArrayList<>();
            Metrica metrica = Metrica.mtd;
            // true marks the report as accumulated over the whole mtd interval.
            boolean isAccumulated = true;

            ClusterReport clusterReport = serviceCluster.buildClusterReport(data, interval, intervalList, metrica, isAccumulated);
            ClusterReportData clusterReportData = new ClusterReportData(data, interval, intervalList, metrica, clusterReport, isAccumulated);
            
            //persist
            if (clusterReport != null) {
                // Persisted before its id is copied into data and before its indicators are
                // calculated.
                fcRmesEngineJpaControllerLocal.persist(clusterReport);
                //set id for interdependent
                data.setIdClusterMtd(clusterReport.getId());

                clusterReportIndicatorBuilder.calculateAndPersistCluster(clusterReportData);

            }

        } catch (Throwable tr) {

            LOG.error(tr);
        }

    }

    @Override
    public String getServiceName() {
        // Yields ServiceClusterMtd, the name checked against ConfProc in add.
        return this.getClass().getSimpleName();

    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // No configuration means the service is always added.
        if (cp == null){
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        // Otherwise only an explicit denial of this name keeps the service out of the set.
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
