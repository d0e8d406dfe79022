/*
 * Produces the day cluster report. create reads the full interval and its sub-interval list from
 * the day interval cutter in the shared service data, and asks ServiceClusterReportBuilder for a
 * non-accumulated report under Metrica.day. A non-null report is persisted and its id is copied
 * into the data. ClusterReportIndicatorBuilder then computes and persists its indicators from a
 * ClusterReportData built from the same inputs. add uses the optional ConfProc to decide whether
 * this service joins the set of services to run.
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
 * Servicio que calcula el reporte de cluster de métrica dia
 *
 */
@Stateless
@LocalBean
public class ServiceClusterDay implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    ServiceClusterReportBuilder serviceCluster;

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    ClusterReportIndicatorBuilder clusterReportIndicatorBuilder;

    /**
     * Invoca al builder para crear el reporte perteneciente al servicio
     * @param data Contenedor con elementos necesarios para la generacion de reportes
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        // Catching Throwable means no exception or error ever leaves create. A failure after
        // persist leaves the report stored and its id already set in data, with indicators
        // possibly unwritten.
        try {

            IntervalCutterDefault icd = data.getIcdDay();
            IInterval interval = icd.getFullInterval();
            List<IInterval> intervalList = icd.getIntervalList();
            Metrica metrica = Metrica.day;
            // Non-accumulated: the report gets the full interval plus the cutter's sub-intervals,
            // unlike the mtd and ytd services, which pass true with an empty list.
            boolean isAccumulated = false;

            ClusterReport clusterReport = serviceCluster.buildClusterReport(data, interval, intervalList, metrica, isAccumulated);
            // Built before the null check but used only when the builder returned a report. A null
            // report means nothing is persisted and no id is set in data.
            ClusterReportData clusterReportData = new ClusterReportData(data, interval, intervalList, metrica, clusterReport, isAccumulated);

            //persist
            if (clusterReport != null) {
                // The report is persisted before its id is read into data and before indicators
                // are calculated for it.
                fcRmesEngineJpaControllerLocal.persist(clusterReport);
                //set id for interdependent
                data.setIdClusterDay(clusterReport.getId());

                clusterReportIndicatorBuilder.calculateAndPersistCluster(clusterReportData);
            }

        } catch (Throwable tr) {

            LOG.error(tr);
        }

    }

    /**
     * Retorna el nombre de esta clase
     * @return El nombre de la clase actual.
     */
    @Override
    public String getServiceName() {
        // The simple class name, here ServiceClusterDay, is the key passed to ConfProc.isDenied
        // and shown in the log messages, so renaming the class changes which configuration entry
        // applies.
        return this.getClass().getSimpleName();

    }

    /**
     * Permite anadir este servicio al hashset de servicios globales del bean.
     *
     * @param hs Hashset que contiene servicios globales.
     * @param cp Configuracion del servicio
     */
    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // With no configuration at all, the service is always registered.
        if (cp == null){
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        // With a configuration, only a denial for this service name keeps it out of the set. The
        // else branch just logs and leaves the set untouched.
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
