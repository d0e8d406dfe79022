/*
 * Generates cluster KPI reports for a plant and stores its cluster report settings.
 * createClusterReport finds the Plantas entity for the node id and converts the server-side metric
 * and unit types to the calculator types through UtilKPICluster. It then loads the plant's Chain
 * from its rmes file through irepositorio, hands everything to
 * automatedReportsLocal.historicalReportsPlusCluster, and finally runs the
 * spUpdateListIndicatorsProcedure stored procedure. Heap usage is logged before and after these
 * steps. configureReportClusterConfig applies the same type conversion and persists only the two
 * resulting names against the plant.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.cluster.KpiClusterMetricTypeServer;
import cl.cgs.engine.cluster.KpiClusterUnitTypeServer;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IAutomatedReportsLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.interfaces.IFCClusterReport;
import cl.cgs.engine.jpa.ClusterReportConfig;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.server.UtilKPICluster;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.Stateless;

@Stateless
public class FCClusterReportBean implements IFCClusterReport {

    /**
     * Static, so one logger is shared by every pooled instance; transient has no effect on a
     * static field, because static fields are never part of an object's serialized form.
     */
    private static final transient ILogger LOG = new LoggerWrapper(FCClusterReportBean.class);

    @EJB
    IRepositorioLocal irepositorio;

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    IAutomatedReportsLocal automatedReportsLocal;

    @EJB
    ConfigurationServerBean conFigurationServerBean;

    @Override
    public void testClusterReprot() {
        LOG.debug("Conexión con bean FCClusterReportBean establecida");
        fcRmesEngineJpaControllerLocal.plantasFind(36);
    }

    @Override
    public void createClusterReport(EngineNode node, String from, String to,
            List<String> clusterLists,
            KpiClusterMetricTypeServer clusterMetricTypeServer,
            KpiClusterUnitTypeServer clusterUnitTypeServer) {
       
        Integer idNode = node.getIdNode();

        // Used memory is total minus free heap, in bytes, for the whole JVM, so other work running
        // at the same time is counted too; for example 536870912 total and 209715200 free gives
        // 327155712.
        long free = Runtime.getRuntime().freeMemory();
        long total = Runtime.getRuntime().totalMemory();
        long used = total - free;

        LOG.debug("createClusterReport -> createClusterReport: Memoria usada al iniciar creación del reporte" + used);
        
        // Busco en la bd la planta con el id obtenido
        Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idNode);

        // Both conversions run before the rmes file is opened, so a failing conversion stops the
        // report before any file or repository work is done.
        KpiClusterMetricType clusterMetricTypeClient 
                = UtilKPICluster.getKpiClusterMetricTypeClient(clusterMetricTypeServer);
        KpiClusterUnitType clusterUnitTypeClient 
                = UtilKPICluster.getKpiClusterUnitTypeClient(clusterUnitTypeServer);

        // Se carga la chain desde el archivo rmes de la planta
        Chain chain;
        // SutilException is checked, so it is wrapped in the unchecked EJBException; the container
        // treats that as a system exception, rolls back the container-managed transaction,
        // discards the instance, and no report is produced.
        try {
            chain = irepositorio.openRmesFileAndLoadTuplas(planta);
        } catch (SutilException ex) {            
            LOG.error(ex);
            throw new EJBException(ex);
        }

        // The id comes from the loaded entity rather than from the node argument; from, to and the
        // cluster list are forwarded unchanged, and 3 is a fixed argument to the report bean.
        automatedReportsLocal.historicalReportsPlusCluster(chain, planta.getIdPlanta(),
                from, to, 3, clusterLists, 
                clusterMetricTypeClient, clusterUnitTypeClient);
        // A stored-procedure failure is only logged, with its message, and is not rethrown, so
        // createClusterReport still returns normally after the report has been generated.
        try{
            fcRmesEngineJpaControllerLocal.spUpdateListIndicatorsProcedure();
        }catch(Exception e){
            LOG.error("FCWebServiceBean -> performAutomaticCalculate():"
                    + " No has sido posible ejecutar el procedimiento almacenado "
                    + "spUpdateListIndicatorsProcedure");
            LOG.error(e.getMessage());            
        }

        // Sampled again after the stored procedure, so the logged value includes the heap held by
        // the loaded chain and report data until it is garbage collected.
        free = Runtime.getRuntime().freeMemory();
        total = Runtime.getRuntime().totalMemory();
        used = total - free;

        LOG.debug("createClusterReport -> createClusterReport: "
                + "Memoria usada al finalizar la creación del reporte: " + used);
        
    }

    @Override
    public void setNeedClusterReport(int idPlanta, boolean needCluster) {
        // The flag is written through the JPA controller by plant id, with no lookup or validation
        // in this bean.
        fcRmesEngineJpaControllerLocal.setNeedClusterReport(idPlanta, needCluster);
    }
    
    /**
     * Only getName() of each converted type is stored; CreateOrUpdateReportClusterConfig decides
     * whether the plant's config row is created or overwritten, and the resulting entity is logged
     * at debug level.
     */
    @Override
    public void configureReportClusterConfig(int idPlanta, 
            KpiClusterMetricTypeServer clusterMetricTypeServer,
            KpiClusterUnitTypeServer clusterUnitTypeServer){
        KpiClusterMetricType kpiClusterMetricTypeClient 
                = UtilKPICluster.getKpiClusterMetricTypeClient(clusterMetricTypeServer);
        KpiClusterUnitType kpiClusterUnitTypeClient 
                = UtilKPICluster.getKpiClusterUnitTypeClient(clusterUnitTypeServer);
        Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
        ClusterReportConfig reportClusterConfig = 
                fcRmesEngineJpaControllerLocal.CreateOrUpdateReportClusterConfig(
                        planta, kpiClusterMetricTypeClient.getName(), 
                        kpiClusterUnitTypeClient.getName());
        LOG.debug(reportClusterConfig);
    }

}
