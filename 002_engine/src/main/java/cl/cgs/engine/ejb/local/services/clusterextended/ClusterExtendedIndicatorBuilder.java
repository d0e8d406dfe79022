/*
 * Builds cluster extended indicators for a report over three kinds of period: month-to-date and
 * year-to-date as one interval each, and a week split into daily intervals. Each public method
 * picks the interval or intervals, the Metricas row and the interval builder. The private method
 * then creates a calculator context and data, attaches the configured cluster lists as nodes, and
 * produces one indicator per node. Indicators are appended to the caller's list and linked to the
 * given report; nothing is persisted here.
 */
package cl.cgs.engine.ejb.local.services.clusterextended;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.services.UtilServices;
import cl.cgs.engine.jpa.ClusterExtendedIndicator;
import cl.cgs.engine.jpa.ClusterExtendedReport;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculatorData;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterContext;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.storage.StorageCloseAction;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ClusterExtendedIndicatorBuilder {
    
    /**
     * The injected beans supply the daily intervals of a week, the configured first day of the
     * week, Metricas lookups and the calculator setup.
     */
    @EJB
    private UtilServices utilServices;
    
    @EJB
    private ConfigurationServerBean csb;
    
    @EJB
    private MetricasDao metricasDao;
    
    @EJB
    private ClusterConfigurator clusterConfigurator;

    
    
    /**
     * The month-to-date interval is wrapped in a one-element list because the calculator data
     * takes an interval list, even though the one-interval builder reads only the interval itself.
     */
    public void buildClusterExtendedIndicatorMtd (AutomatedReportsBeanServiceData data, HRPropagator hrpropagator, List<ClusterExtendedIndicator> clusterExtendedIndicatorList, ClusterExtendedReport clusterExtendedReport) throws PropagationException, CalculateException {
        
        IInterval mtdInt = data.getMtdInt(); //intervalo
        Metricas mtdMetric = metricasDao.findMetricasByCode( Metrica.mtd.getCode() );
        
        List<IInterval> intervalList = new ArrayList<>();
        intervalList.add( mtdInt );
        
        buildClusterExtendedIndicator(data, hrpropagator, clusterExtendedIndicatorList, clusterExtendedReport, mtdMetric, intervalList, mtdInt, new CEIOneIntervalBuilder());
        
    }
    
    
    /**
     * Same flow as the month-to-date method, using the year-to-date interval and metric.
     */
    public void buildClusterExtendedIndicatorYtd (AutomatedReportsBeanServiceData data, HRPropagator hrpropagator, List<ClusterExtendedIndicator> clusterExtendedIndicatorList, ClusterExtendedReport clusterExtendedReport) throws PropagationException, CalculateException {
        
        IInterval ytdInt = data.getYtdInt();
        Metricas ytdMetric = metricasDao.findMetricasByCode( Metrica.ytd.getCode() );
        
        List<IInterval> intervalList = new ArrayList<>();
        intervalList.add( ytdInt );
        
        buildClusterExtendedIndicator(data, hrpropagator, clusterExtendedIndicatorList, clusterExtendedReport, ytdMetric, intervalList, ytdInt, new CEIOneIntervalBuilder());            
        
    }
    
    
    /**
     * weeksBack is passed to createDaysIntervalForWeek together with the plant's report hour and
     * the configured first day of the week. The resulting indicators are tagged with the day
     * metric.
     */
    public void buildClusterExtendedIndicatorWeek( AutomatedReportsBeanServiceData data, HRPropagator hrpropagator, List<ClusterExtendedIndicator> clusterExtendedIndicatorList, ClusterExtendedReport clusterExtendedReport, int weeksBack ) throws PropagationException, CalculateException {
                
        Metricas dayMetric = metricasDao.findMetricasByCode( Metrica.day.getCode() );
        
        int clusterExtendedFirstDayOfWeek = csb.getFirstDayOfWeek();
        String horaReporte = data.getPlanta().getHoraReporte();
        
        List<IInterval> daysWeekInterval = utilServices.createDaysIntervalForWeek(horaReporte, clusterExtendedFirstDayOfWeek, weeksBack);
                
        // The list must hold at least one interval, otherwise get(0) throws
        // IndexOutOfBoundsException. The week interval runs from the start of the first day to the
        // end of the last; with seven days, it spans from day 0's from to day 6's to.
        IInterval fromInterval = daysWeekInterval.get(0);
        IInterval toInterval = daysWeekInterval.get(daysWeekInterval.size()-1);
        
        IInterval weekInterval = IntervalFactory.create(fromInterval.getFromAsDate(), toInterval.getToAsDate());
        
        buildClusterExtendedIndicator(data, hrpropagator, clusterExtendedIndicatorList, clusterExtendedReport, dayMetric, daysWeekInterval, weekInterval, new CEIMultipleIntervalBuilder());

    }
    
    
    /**
     * A new KpiClusterContext is built on each call. The root node taken from it is where this
     * call's cluster list nodes are attached.
     */
    private void buildClusterExtendedIndicator ( AutomatedReportsBeanServiceData data, HRPropagator hrpropagator, List<ClusterExtendedIndicator> clusterExtendedIndicatorList, ClusterExtendedReport clusterExtendedReport, Metricas metricas, List<IInterval> intervalList, IInterval interval, ICEIIntervalBuilder ceiIntervalBuilder ) throws PropagationException, CalculateException {
        
        List<String> clusterLists = data.getAutomaticClusterLists();
        
        // Missing cluster lists only produce a log line and leave clusterExtendedIndicatorList
        // unchanged.
        if ( clusterLists == null || clusterLists.isEmpty() ) {
            
            StorageCloseAction.LOG.info( "Sin listas de cluster para la planta:" + data.getPlanta().getNickname() );
            
        } else {
            
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            KpiClusterMetricType clusterMetricType = data.getClusterMetricType();
            KpiClusterUnitType clusterUnitType = data.getClusterUnitType();
            Configuration configuration = data.getConfiguration();
            
            KpiClusterContext kcontext = new KpiClusterContext(chain, configuration);
                        
            KpiClusterCalculatorData kdata = clusterConfigurator.configureKpiClusterCalculatorData(kcontext, propagator, interval, intervalList, clusterMetricType, clusterUnitType, hrpropagator);
            // Must run after configureKpiClusterCalculatorData, since it adds list nodes to
            // kdata's root node.
            clusterConfigurator.createKpiClusterLosNodeList(chain, kdata, clusterLists);
                    
            List<KpiClusterLosNode> selectedNodes = kdata.getRootNode().getChilds(); //nodos seleccionados
            
            // The node list is empty when none of the configured names matches a list of the
            // chain.
            if ( selectedNodes.isEmpty() ) {
                StorageCloseAction.LOG.info( "Sin nodos seleccionados" );
            } else {                    

                // Each node gets its own indicator. The interval builder runs
                // KpiClusterCalculator.calculate again on every iteration.
                for ( KpiClusterLosNode node : selectedNodes ) {
                    
                    ClusterExtendedIndicator cei = new ClusterExtendedIndicator();
                    cei.setCodeListOfSubsystems( node.getLos().getCodeOfList() );
                    cei.setIdClusterExtendedReport(clusterExtendedReport);
                    cei.setIdMetrica(metricas);
                    // The from and to dates come from the full interval, which is the week span in
                    // the weekly case.
                    cei.setFechaDesde(interval.getFromAsDate());
                    cei.setFechaHasta(interval.getToAsDate());

                    ceiIntervalBuilder.calculateIndicatorList(kcontext, kdata, data, intervalList, interval, cei, node );
                    
                    // The indicator is added even when the builder set no value on it.
                    clusterExtendedIndicatorList.add(cei);                    
                }
            }
            
        }
        
    }
    
    
}
