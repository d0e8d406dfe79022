/*
 * Builds the month cluster report from the month interval cutter carried by the shared service
 * data. create hands the cutter's full interval and sub-interval list, with Metrica.month and no
 * accumulation, to ServiceClusterReportBuilder. When a report comes back it is persisted, its id
 * goes to data through setIdClusterMonth, and ClusterReportIndicatorBuilder derives and persists
 * its indicators. add places this bean in the set of services to run unless a supplied ConfProc
 * denies it by name.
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
 * Servicio para calcular el reporte de cluster month
 *
 */
@Stateless
@LocalBean
public class ServiceClusterMonth implements IServiceReportCreator {

    /**
     * Logger used both for errors caught in create and for the registration messages in add.
     */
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
        // Every Throwable is logged and swallowed, so a failing month report never stops the
        // caller. Steps done before the failure, such as persist or setting the id, are not undone
        // here.
        try {

            // getIcdMonth must return a cutter; a null one makes the next line throw, which ends
            // in the catch block below.
            IntervalCutterDefault icd = data.getIcdMonth();

            IInterval interval = icd.getFullInterval();
            List<IInterval> intervalList = icd.getIntervalList();
            Metrica metrica = Metrica.month;
            // false selects the per-interval form: the full interval is sent together with the
            // cutter's sub-intervals rather than an empty list.
            boolean isAccumulated = false;

            ClusterReport clusterReport = serviceCluster.buildClusterReport(data, interval, intervalList, metrica, isAccumulated);
            // Wraps the same inputs plus the built report so the indicator builder works on
            // exactly what was persisted.
            ClusterReportData clusterReportData = new ClusterReportData(data, interval, intervalList, metrica, clusterReport, isAccumulated);

            //persist
            if (clusterReport != null) {
                // Persisting comes first, then the id is copied into data, then indicators are
                // computed.
                fcRmesEngineJpaControllerLocal.persist(clusterReport);
                //set id for interdependent
                data.setIdClusterMonth(clusterReport.getId());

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
        // Returns ServiceClusterMonth, which add uses as the name to look up in ConfProc.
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

        // Null configuration: register by default and stop.
        if (cp == null){
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        // Registered unless the configuration denies this name; a denied service is only logged.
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
