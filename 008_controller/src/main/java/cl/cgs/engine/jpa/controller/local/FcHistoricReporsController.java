/*
 * Deletes every stored historic report row tied to one Chains value, across many report families,
 * and returns how many rows were removed. For most families it first loads the chain's reports,
 * deletes the indicator rows of each loaded report, and then bulk-deletes the reports by chain.
 * The two systemic impact families work the other way round: they delete their reports first, then
 * delete the data and type rows reached through the entities loaded beforehand. Every step goes
 * through an injected controller or DAO, and the counts those calls return are summed, logged and
 * returned.
 */
package cl.cgs.engine.jpa.controller.local;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.CkpisiReports;
import cl.cgs.engine.jpa.CkpisiSistemicImpactReport;
import cl.cgs.engine.jpa.ClusterExtendedReport;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.FailureModeReports;
import cl.cgs.engine.jpa.RawReports;
import cl.cgs.engine.jpa.ReportFm;
import cl.cgs.engine.jpa.ReportJk;
import cl.cgs.engine.jpa.ReportOee;
import cl.cgs.engine.jpa.ReportOperational;
import cl.cgs.engine.jpa.ReportOperationalCluster;
import cl.cgs.engine.jpa.ReportPerformance;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.jpa.ReportRendimiento;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.SistemicImpactReport;
import cl.cgs.engine.jpa.SistemicImpactReportType;
import cl.cgs.engine.jpa.controller.CkpisiIndicatorsController;
import cl.cgs.engine.jpa.controller.CkpisiReportsController;
import cl.cgs.engine.jpa.controller.CkpisiSistemicImpactReportController;
import cl.cgs.engine.jpa.controller.CkpisiSistemicImpactReportDataController;
import cl.cgs.engine.jpa.controller.ClusterReportController;
import cl.cgs.engine.jpa.controller.ClusterReportIndicatorController;
import cl.cgs.engine.jpa.controller.ClusterReportLosController;
import cl.cgs.engine.jpa.controller.FailureModeIndicatorsController;
import cl.cgs.engine.jpa.controller.FailureModeReportsController;
import cl.cgs.engine.jpa.controller.IndicatorsController;
import cl.cgs.engine.jpa.controller.RawIndicatorController;
import cl.cgs.engine.jpa.controller.RawReportsController;
import cl.cgs.engine.jpa.controller.ReportsController;
import cl.cgs.engine.jpa.controller.SirMesTupleTypeConfController;
import cl.cgs.engine.jpa.controller.SistemicImpactReportController;
import cl.cgs.engine.jpa.controller.SistemicImpactReportDataController;
import cl.cgs.engine.jpa.controller.SistemicImpactReportTypeController;
import cl.cgs.engine.jpa.controller.dao.ClusterExtendedIndicatorDao;
import cl.cgs.engine.jpa.controller.dao.ClusterExtendedReportDao;
import cl.cgs.engine.jpa.controller.dao.IndicatorOperationalClusterDao;
import cl.cgs.engine.jpa.controller.dao.IndicatorOperationalDao;
import cl.cgs.engine.jpa.controller.dao.IndicatorPerformanceClusterDao;
import cl.cgs.engine.jpa.controller.dao.IndicatorPerformanceDao;
import cl.cgs.engine.jpa.controller.dao.IndicatorRendimientoDao;
import cl.cgs.engine.jpa.controller.dao.ReportFmDao;
import cl.cgs.engine.jpa.controller.dao.ReportJkDao;
import cl.cgs.engine.jpa.controller.dao.ReportOeeDao;
import cl.cgs.engine.jpa.controller.dao.ReportOperationalClusterDao;
import cl.cgs.engine.jpa.controller.dao.ReportOperationalDao;
import cl.cgs.engine.jpa.controller.dao.ReportPerformanceClusterDao;
import cl.cgs.engine.jpa.controller.dao.ReportPerformanceDao;
import cl.cgs.engine.jpa.controller.dao.ReportRendimientoDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorFmDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorJkDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorOeeDao;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless session bean with no per-call state; the container supplies every collaborator, and
 * under the EJB default the public method runs in a REQUIRED container transaction.
 */
@Stateless
public class FcHistoricReporsController {

    /**
     * Container-injected controllers, grouped by report family: each report controller finds and
     * bulk-deletes reports by chain, and its paired indicator, data, type or los controller
     * deletes the rows of one report.
     */
    @EJB
    CkpisiIndicatorsController ckpisiIndicatorsController;
    @EJB
    CkpisiReportsController ckpisiReportsController;
    @EJB
    FailureModeReportsController failureModeReportsController;
    @EJB
    FailureModeIndicatorsController failureModeIndicatorsController;
    @EJB
    CkpisiSistemicImpactReportController ckpisiSistemicImpactReportController;
    @EJB
    CkpisiSistemicImpactReportDataController ckpisiSistemicImpactReportDataController;
    @EJB
    SistemicImpactReportTypeController sistemicImpactReportTypeController;
    @EJB
    SistemicImpactReportDataController sistemicImpactReportDataController;
    @EJB
    SistemicImpactReportController sistemicImpactReportController;
    @EJB
    RawReportsController rawReportsController;
    @EJB
    RawIndicatorController rawIndicatorController;
    @EJB
    ReportsController reportsController;
    @EJB
    SirMesTupleTypeConfController sirMesTupleTypeConfController;
    @EJB
    IndicatorsController indicatorsController;
    @EJB
    ClusterReportController clusterReportController;
    @EJB
    ClusterReportIndicatorController clusterReportIndicatorController;
    @EJB 
    ClusterReportLosController clusterReportLosController;
    /**
     * DAO pairs for the later families in deleteHistoricsReports; each report DAO offers
     * findByIdChains and deleteByIdChain, and its indicator DAO deletes the rows of a single
     * report.
     */
    @EJB
    IndicatorFmDao indicatorFmDao;
    @EJB
    ReportFmDao reportFmDao;
    @EJB
    IndicatorJkDao indicatorJkDao;
    @EJB
    ReportJkDao reportJkDao;
    @EJB 
    IndicatorOeeDao indicatorOeeDao;
    @EJB 
    ReportOeeDao reportOeeDao;
    @EJB
    ClusterExtendedReportDao clusterExtendedReportDao;
    @EJB
    ClusterExtendedIndicatorDao clusterExtendedIndicatorDao;
    /**
     * Shared static logger used only for the summary written at the end of deleteHistoricsReports.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(FcHistoricReporsController.class);
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;
    
    /**
     * Report and indicator DAOs for the Rendimiento family, the last family handled in
     * deleteHistoricsReports.
     */
    @EJB
    ReportRendimientoDao reportRendimientoDao;
    @EJB
    IndicatorRendimientoDao indicatorRendimientoDao;
    
    @EJB
    ReportPerformanceDao reportPerformanceDao;
    @EJB
    IndicatorPerformanceDao indicatorPerformanceDao;
    @EJB
    ReportPerformanceClusterDao reportPerformanceClusterDao;
    @EJB
    IndicatorPerformanceClusterDao indicatorPerformanceClusterDao;
    @EJB
    ReportOperationalDao reportOperationalDao;
    @EJB
    IndicatorOperationalDao indicatorOperationalDao;
    @EJB
    ReportOperationalClusterDao reportOperationalClusterDao;
    @EJB
    IndicatorOperationalClusterDao indicatorOperationalClusterDao;
    
    /**
     * Returns the sum of every count reported by the delete calls, so a chain with no historic
     * data yields 0. The same idChains instance is passed unchanged to every finder and every bulk
     * delete.
     */
    public int deleteHistoricsReports(Chains idChains){
        
        
        /* 1 */
        List<CkpisiReports> ckpisiReportsList = ckpisiReportsController.findByIdChains(idChains);
        // Reports are loaded before they are deleted, because their indicator rows are removed per
        // report. Example: two reports holding 5 and 3 indicators leave this counter at 8.
        int deletedCkpisiIndicators = 0;
        for(CkpisiReports ckpisiReport : ckpisiReportsList){
            // Indicator rows of this report go first, before the chain-level report delete in step
            // 2.
            deletedCkpisiIndicators += ckpisiIndicatorsController.deleteByIdCkpisiReports(ckpisiReport);
        }
        /* 2 */
        int deletedCkpisiReports = ckpisiReportsController.deleteByIdCkpisiReports(idChains);
        
        
        /* 3 */
        List<FailureModeReports> failureModeReportsList = failureModeReportsController.findByIdChains(idChains);
        // Same pattern as steps 1 and 2: the loop deletes indicators per loaded report, and then
        // step 4 deletes the reports by chain.
        int deletedFailureModeIndicators = 0;
        for(FailureModeReports fmr : failureModeReportsList){
            deletedFailureModeIndicators += failureModeIndicatorsController.deleteByIdReports(fmr);
        }
        /* 4 */
        int deletedFailureModeReports = failureModeReportsController.deleteByIdCkpisiReports(idChains);
        
        /* 5 */
        List<CkpisiSistemicImpactReport> ckpisiSistemicImpactReportList = ckpisiSistemicImpactReportController.findByIdChains(idChains);
        // Here the reports are deleted right after they are loaded, before their data and type
        // rows. The loop below relies only on the entities already held in the list, not on a new
        // query.
        int ckpisiSistemicImpactReport = ckpisiSistemicImpactReportController.deleteByIdChain(idChains);
        // Counters are split between the FM type and the plain type of each report so that the log
        // can show them separately.
        int deletedCkpisiSistemicImpactReportData = 0;
        int deletedCkpisiSistemicImpactReportDataFM = 0;
        int deletedCkpisiSistemicImpactReportTypeFM = 0;
        int deletedCkpisiSistemicImpactReportType = 0;
        
        for(CkpisiSistemicImpactReport ckpisisir : ckpisiSistemicImpactReportList){
            // Each report is expected to carry an FM type; its data rows are deleted before the
            // type row itself, and getSirtId is called on it directly.
            SistemicImpactReportType sirSirtIdFm = ckpisisir.getSirSirtIdFm();
            deletedCkpisiSistemicImpactReportDataFM += ckpisiSistemicImpactReportDataController.deleteByIdCkpisiReports(sirSirtIdFm);
            // The type row is removed by its numeric id, while data rows are removed by passing
            // the type entity.
            deletedCkpisiSistemicImpactReportTypeFM += sistemicImpactReportTypeController.deleteBysirtId(sirSirtIdFm.getSirtId());
            // Same two deletions for the report's second, non-FM type, in the same order: data
            // first, then type.
            SistemicImpactReportType sirSirtIdType = ckpisisir.getSirSirtIdType();
            deletedCkpisiSistemicImpactReportData += ckpisiSistemicImpactReportDataController.deleteByIdCkpisiReports(sirSirtIdType);
            deletedCkpisiSistemicImpactReportType += sistemicImpactReportTypeController.deleteBysirtId(sirSirtIdType.getSirtId());
        }
        
        /* 6 */
        List<SistemicImpactReport> SistemicImpactReportList = sistemicImpactReportController.findByIdChains(idChains);
        // Mirrors step 5 for the non-Ckpisi systemic impact reports: load, bulk-delete by chain,
        // then walk the loaded entities.
        int deletedSistemicImpactReport = sistemicImpactReportController.deleteByIdCkpisiReports(idChains);
        
        int deletedSistemicImpactReportData = 0;
        int deletedSistemicImpactReportDataFM = 0;
        int deletedSistemicImpactReportTypeFM = 0;
        int deletedSistemicImpactReportType = 0;
        
        // Type rows in steps 5 and 6 are both removed through the same
        // sistemicImpactReportTypeController; only the data controller differs.
        for(SistemicImpactReport sistemicImpactReport : SistemicImpactReportList){
            SistemicImpactReportType sirSirtIdFm = sistemicImpactReport.getSirSirtIdFm();
            // Data rows are deleted by type entity through deleteBysirtId before the type row is
            // deleted by its id.
            deletedSistemicImpactReportDataFM += sistemicImpactReportDataController.deleteBysirtId(sirSirtIdFm);
            deletedSistemicImpactReportTypeFM += sistemicImpactReportTypeController.deleteBysirtId(sirSirtIdFm.getSirtId());
            SistemicImpactReportType sirSirtIdType = sistemicImpactReport.getSirSirtIdType();
            // Plain-type data and type rows follow the same data-then-type order as the FM pair
            // above.
            deletedSistemicImpactReportData += sistemicImpactReportDataController.deleteBysirtId(sirSirtIdType);
            deletedSistemicImpactReportType += sistemicImpactReportTypeController.deleteBysirtId(sirSirtIdType.getSirtId());
        }
        
        /* 7 */
        List<RawReports> rawReportsList = rawReportsController.findByIdChains(idChains);
        // Raw family: the raw indicators of each loaded raw report are deleted, then step 8
        // deletes the raw reports by chain.
        int deletedRawIndicator = 0;
        for(RawReports rawReports: rawReportsList){
            deletedRawIndicator += rawIndicatorController.deleteByIdRawReport(rawReports);
        }
        /* 8 */
        int deletedRawReports = rawReportsController.deleteByIdChain(idChains);
        
        /* 9 */
        int deletedIndicators = 0;
        // Generic report family, handled with the same load, per-report delete, then chain delete
        // order.
        List<Reports> reportsList = reportsController.findByIdChains(idChains);
        for(Reports reports: reportsList){
            deletedIndicators +=  indicatorsController.deleteByIdReports(reports);    
        }
        /* 10*/
        int deletedReports = reportsController.deleteByIdChain(idChains);

        /* 11*/
        int deletedClusterReportLos = 0;
        // Cluster reports own two child collections, so the loop clears both the indicators and
        // the los rows of each report before step 12.
        List<ClusterReport> clusterReportList = clusterReportController.findByIdChains(idChains);
        int deletedClusterReportIndicator = 0;
        for(ClusterReport clusterReport : clusterReportList){
            // Both counters grow in the same iteration; a report with 4 indicators and 2 los rows
            // adds 4 and 2 respectively.
            deletedClusterReportIndicator += clusterReportIndicatorController.deleteByIdCkpisiReports(clusterReport);
            deletedClusterReportLos += clusterReportLosController.deleteByIdCkpisiReports(clusterReport);
        }
        
        /* 12*/
        int deletedClusterReport = clusterReportController.deleteByIdChain(idChains);
        
        
        /* 13*/
        int deletedIndicatorFM = 0;
        // From here on, families are handled through DAOs with the same order of steps: load by
        // chain, delete the indicators of each report, then delete the reports by chain.
        List<ReportFm> reportFmList = reportFmDao.findByIdChains(idChains);
        for(ReportFm reportFm: reportFmList){
            deletedIndicatorFM += indicatorFmDao.deleteByIdReportFm(reportFm);
        }
        
        /* 14*/
        int deletedReportFm = reportFmDao.deleteByIdChain(idChains);
        
        /* 15*/
        int deletedIndicatorJk = 0;
        List<ReportJk> reportJkList = reportJkDao.findByIdChains(idChains);
        for(ReportJk reportJk : reportJkList){
            // indicatorJkDao is called with each ReportJk; the resulting count feeds
            // deletedIndicatorJk.
            deletedIndicatorJk += indicatorJkDao.deleteByIdReportFm(reportJk);
        }
        
        /* 16*/
        int deletedReportJk = reportJkDao.deleteByIdChain(idChains);
        
        /* 17*/
        int deletedIndicatorOee = 0;
        // OEE family: per-report indicator deletion before the chain delete in step 18.
        List<ReportOee> reportOeeList = reportOeeDao.findByIdChains(idChains);
        for(ReportOee reportOee: reportOeeList){
            deletedIndicatorOee += indicatorOeeDao.deleteByIdReportFm(reportOee);
        }
        
        /* 18*/
        int deletedReportOee = reportOeeDao.deleteByIdChain(idChains);
        
        /* 20*/
        int deletedClusterExtendedIndicator = 0;
        // Extended cluster reports: their indicators are deleted per loaded report, then the
        // reports are deleted by chain in step 21.
        List<ClusterExtendedReport> clusterExtendedReportList = clusterExtendedReportDao.findByIdChains(idChains);
        for(ClusterExtendedReport cer : clusterExtendedReportList){
            deletedClusterExtendedIndicator += clusterExtendedIndicatorDao.deleteByIdClusterExtendedReport(cer);
        }
        
        /* 21*/
        int deletedClusterExtendedReport = clusterExtendedReportDao.deleteByIdChain(idChains);
        
        /* 22*/
        int deletedIndicatorRendimiento = 0;
        // Rendimiento family: indicators are deleted per loaded report, then the reports by chain
        // in step 23.
        List<ReportRendimiento> reportRendimientoList = reportRendimientoDao.findByIdChains(idChains);
        for(ReportRendimiento reportRendimiento: reportRendimientoList){
            deletedIndicatorRendimiento += indicatorRendimientoDao.deleteByIdReportFm(reportRendimiento);
        }
        
        /* 23 */
        int deletedReportRendimiento = reportRendimientoDao.deleteByIdChain(idChains);

        /* 24 */
        // Performance and operational families of the nightly run, plain and cluster: the
        // indicators of each report, then the reports by chain.
        int deletedIndicatorPerformance = 0;
        for (ReportPerformance reportPerformance : reportPerformanceDao.findByIdChain(idChains)) {
            deletedIndicatorPerformance += indicatorPerformanceDao.deleteByReportPerformanceId(reportPerformance);
        }
        int deletedReportPerformance = reportPerformanceDao.deleteByIdChain(idChains);
        int deletedIndicatorPerformanceCluster = 0;
        for (ReportPerformanceCluster reportPerformanceCluster : reportPerformanceClusterDao.findByIdChain(idChains)) {
            deletedIndicatorPerformanceCluster += indicatorPerformanceClusterDao.deleteByReportPerformanceClusterId(reportPerformanceCluster);
        }
        int deletedReportPerformanceCluster = reportPerformanceClusterDao.deleteByIdChain(idChains);
        int deletedIndicatorOperational = 0;
        for (ReportOperational reportOperational : reportOperationalDao.findByIdChain(idChains)) {
            deletedIndicatorOperational += indicatorOperationalDao.deleteByReportOperationalId(reportOperational);
        }
        int deletedReportOperational = reportOperationalDao.deleteByIdChain(idChains);
        int deletedIndicatorOperationalCluster = 0;
        for (ReportOperationalCluster reportOperationalCluster : reportOperationalClusterDao.findByIdChain(idChains)) {
            deletedIndicatorOperationalCluster += indicatorOperationalClusterDao.deleteByReportOperationalClusterId(reportOperationalCluster);
        }
        int deletedReportOperationalCluster = reportOperationalClusterDao.deleteByIdChain(idChains);
        
        // Plain int sum of every counter computed above. Example: 8 Ckpisi indicators plus 2
        // Ckpisi reports, with every other counter at 0, gives 10.
        int total =  deletedCkpisiIndicators
                    +deletedCkpisiReports
                    +deletedFailureModeIndicators
                    +deletedFailureModeReports
                    +deletedCkpisiSistemicImpactReportDataFM
                    +ckpisiSistemicImpactReport
                    +deletedCkpisiSistemicImpactReportData
                    +deletedCkpisiSistemicImpactReportTypeFM
                    +deletedCkpisiSistemicImpactReportType
                    +deletedSistemicImpactReport
                    +deletedSistemicImpactReportDataFM
                    +deletedSistemicImpactReportData
                    +deletedSistemicImpactReportTypeFM
                    +deletedSistemicImpactReportType
                    +deletedRawIndicator
                    +deletedRawReports
                    +deletedIndicators
                    +deletedReports
                    +deletedClusterReport
                    +deletedClusterReportIndicator
                    +deletedClusterReportLos
                    +deletedIndicatorFM
                    +deletedReportFm
                    +deletedReportJk
                    +deletedIndicatorJk
                    +deletedReportOee
                    +deletedIndicatorOee
                    +deletedClusterExtendedIndicator
                    +deletedClusterExtendedReport
                    +deletedIndicatorRendimiento
                    +deletedReportRendimiento
                    +deletedIndicatorPerformance
                    +deletedReportPerformance
                    +deletedIndicatorPerformanceCluster
                    +deletedReportPerformanceCluster
                    +deletedIndicatorOperational
                    +deletedReportOperational
                    +deletedIndicatorOperationalCluster
                    +deletedReportOperationalCluster
                    ;
        
        /* logging informations */
        
        LOG.infoSeparator();
        // The grand total is logged first, then each counter on its own line under a "Detalle"
        // separator.
        LOG.info("Total de registros eliminados:"+total);
        LOG.infoMsgSeparator("Detalle");
        // Each detail line uses the variable's name as its label, so a label can be matched
        // straight to the step that produced the count.
        LOG.info("deletedCkpisiIndicators: " + deletedCkpisiIndicators);
        LOG.info("deletedCkpisiReports: " + deletedCkpisiReports);
        LOG.info("deletedFailureModeIndicators: " + deletedFailureModeIndicators);
        LOG.info("deletedFailureModeReports: " + deletedFailureModeReports);
        LOG.info("deletedCkpisiSistemicImpactReportDataFM: " + deletedCkpisiSistemicImpactReportDataFM);
        LOG.info("ckpisiSistemicImpactReport: " + ckpisiSistemicImpactReport);
        LOG.info("deletedCkpisiSistemicImpactReportData: " + deletedCkpisiSistemicImpactReportData);
        LOG.info("deletedCkpisiSistemicImpactReportTypeFM: " + deletedCkpisiSistemicImpactReportTypeFM);
        LOG.info("deletedCkpisiSistemicImpactReportType: " + deletedCkpisiSistemicImpactReportType);
        LOG.info("deletedSistemicImpactReport: " + deletedSistemicImpactReport);
        LOG.info("deletedSistemicImpactReportDataFM: " + deletedSistemicImpactReportDataFM);
        LOG.info("deletedSistemicImpactReportData: " + deletedSistemicImpactReportData);
        LOG.info("deletedSistemicImpactReportTypeFM: " + deletedSistemicImpactReportTypeFM);
        LOG.info("deletedSistemicImpactReportType: " + deletedSistemicImpactReportType);
        LOG.info("deletedRawIndicator: " + deletedRawIndicator);
        LOG.info("deletedRawReports: " + deletedRawReports);
        LOG.info("deletedIndicators: " + deletedIndicators);
        LOG.info("deletedReports: " + deletedReports);
        LOG.info("deletedClusterReport: " + deletedClusterReport);
        LOG.info("deletedClusterReportIndicator: " + deletedClusterReportIndicator);
        LOG.info("deletedClusterReportLos: " + deletedClusterReportLos);
        LOG.info("deletedIndicatorFM: " + deletedIndicatorFM);
        LOG.info("deletedReportFm: " + deletedReportFm);
        LOG.info("deletedReportOee: " + deletedReportOee);
        LOG.info("deletedIndicatorOee: " + deletedIndicatorOee);
        LOG.info("deletedClusterExtendedIndicator: " + deletedClusterExtendedIndicator);
        LOG.info("deletedClusterExtendedReport: " + deletedClusterExtendedReport);
        LOG.info("deletedIndicatorRendimiento: " + deletedIndicatorRendimiento);
        LOG.info("deletedIndicatorPerformance: " + deletedIndicatorPerformance);
        LOG.info("deletedReportPerformance: " + deletedReportPerformance);
        LOG.info("deletedIndicatorPerformanceCluster: " + deletedIndicatorPerformanceCluster);
        LOG.info("deletedReportPerformanceCluster: " + deletedReportPerformanceCluster);
        LOG.info("deletedIndicatorOperational: " + deletedIndicatorOperational);
        LOG.info("deletedReportOperational: " + deletedReportOperational);
        LOG.info("deletedIndicatorOperationalCluster: " + deletedIndicatorOperationalCluster);
        LOG.info("deletedReportOperationalCluster: " + deletedReportOperationalCluster);
        
        // The caller receives the same total that was logged above; a chain with no historic data
        // yields 0.
        return total;                
                
    }

    
    
}
