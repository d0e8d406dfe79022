/*
 * Builds the year-to-date cluster report as an accumulated report over the single ytd interval
 * from the shared service data. create passes that interval, an empty sub-interval list and
 * Metrica.ytd to ServiceClusterReportBuilder. A returned report is persisted, its id is set
 * through setIdClusterYtd, and ClusterReportIndicatorBuilder computes and persists its indicators.
 * add registers the service unless a ConfProc denies its class name.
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
 * Servicio para calcular el cluster ytd
 *
 */
@Stateless
@LocalBean
public class ServiceClusterYtd implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();
    
    @EJB
    ServiceClusterReportBuilder serviceCluster; 
    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    ClusterReportIndicatorBuilder clusterReportIndicatorBuilder;
    
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        // Catching Throwable keeps any failure, error included, inside this method; it is only
        // logged.
        try {

            // The interval comes directly from the data; no interval cutter is involved.
            IInterval interval = data.getYtdInt();
            // The accumulated report takes no sub-intervals; the list is empty, not null.
            List<IInterval> intervalList = new ArrayList<>();
            Metrica metrica = Metrica.ytd ;
            // true requests an accumulated report over the whole ytd interval.
            boolean isAccumulated = true;

            ClusterReport clusterReport = serviceCluster.buildClusterReport(data, interval, intervalList, metrica, isAccumulated);
            ClusterReportData clusterReportData = new ClusterReportData(data, interval, intervalList, metrica, clusterReport, isAccumulated);

            //persist
            if (clusterReport != null) {
                // The report is persisted before its id is read into data and before indicators
                // are computed.
                fcRmesEngineJpaControllerLocal.persist(clusterReport);
                //set id for interdependent
                data.setIdClusterYtd(clusterReport.getId());

                clusterReportIndicatorBuilder.calculateAndPersistCluster(clusterReportData);

            }

        } catch (Throwable tr) {

            LOG.error(tr);
        }

    }

    @Override
    public String getServiceName() {
        // ServiceClusterYtd is the name looked up in ConfProc.
        return this.getClass().getSimpleName();

    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // A missing configuration always registers the service.
        if (cp == null){
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        // A present configuration keeps the service out only when it denies this name.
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
