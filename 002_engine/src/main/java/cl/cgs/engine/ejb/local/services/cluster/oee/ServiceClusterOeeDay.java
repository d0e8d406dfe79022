/*
 * Creates the daily OEE cluster report. It builds an interval that ends at the analysis date and
 * reaches back the number of days configured for the plant. It cuts that interval into day-long
 * pieces, builds and persists the ClusterReport, records its id on the shared report data and
 * hands the rest to the cluster indicator builder. add decides from the process configuration
 * whether this service joins the set of report creators to run.
 */
package cl.cgs.engine.ejb.local.services.cluster.oee;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ServerConfigTree;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.cluster.builders.ClusterReportIndicatorBuilder;
import cl.cgs.engine.ejb.local.services.cluster.builders.ServiceClusterReportBuilder;
import cl.cgs.engine.ejb.local.services.cluster.data.ClusterReportData;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceClusterOeeDay implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    ServiceClusterReportBuilder serviceCluster;
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    @EJB
    ClusterReportIndicatorBuilder clusterReportIndicatorBuilder;
    @EJB
    ServerConfigTree sct;

    @Override
    public void create(AutomatedReportsBeanServiceData data){
       
        // Catching Throwable means any failure, including a null report, plant or interval, is
        // logged and create never throws.
        try {
              IntervalCutterDefault icd = data.getIcdDay();

        // Se crea el intervalo 
        IInterval interval = createInterval(data.getPlanta().getNickname(),icd.getFullInterval().getToAsDate());

        Metrica metrica = Metrica.day;

        TimeMetric timeMetricDay = TimeMetric.valueOf("DAY");

        // Cuts the interval into pieces of one DAY each. These pieces become the interval list for
        // the report and for its indicators.
        IntervalCutterDefault icdDay = new IntervalCutterDefault(interval,timeMetricDay, 1);

        List<IInterval> intervalList = icdDay.getIntervalList();

        // Fixed to false, so the indicators are always built per interval for this daily report.
        boolean isAccumulated = false;

        ClusterReport clusterReport = serviceCluster.buildClusterReport(data, interval, intervalList, metrica, isAccumulated);

        ClusterReportData clusterReportData = new ClusterReportData(data, interval, intervalList, metrica, clusterReport, isAccumulated);

        // When the builder returns null, nothing is persisted and no id is stored on data.
        if (clusterReport != null) {

            fcRmesEngineJpaControllerLocal.persist(clusterReport);

            data.setIdClusterDay(clusterReport.getId());

            clusterReportIndicatorBuilder.calculateAndPersistCluster(clusterReportData);

        } 
            
        } catch (Throwable tr) {
            LOG.error(tr);
        }
    
    }
    // obtiene la cantidad de dias desde la configuración del servidor dependiente del nombre de la planta
    private int getDaysOfCalculate(String rootNickName){
        // The day count is looked up per plant nickname in the server configuration tree.
        return sct.getDaysOfServiceClusterOee(rootNickName);
    }
    // es fecha del analisis menos la cantidad de dias de sct
    private IInterval createInterval(String rootNickName,Date to){
        // Subtracts the configured day count from the end date. For example, an end date on the
        // 10th with 7 configured days gives an interval from the 3rd to the 10th.
        Calendar cal=Calendar.getInstance();
        cal.setTime(to);
        cal.add(Calendar.DAY_OF_MONTH, -getDaysOfCalculate(rootNickName));
        IInterval interval=IntervalFactory.create(cal.getTime(), to);
        return interval;
    }

    @Override
    public String getServiceName() {        
        return getClass().getSimpleName();         
    }

     @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
      
           String msg;
        // Without a process configuration, the service is always added. Otherwise it is added only
        // if its simple class name is not denied.
        if(cp==null){
            msg=getServiceName()+" calculado por defecto";
            LOG.info(msg);
            hs.add(this);                
            return;           
        }           
        if(!cp.isDenied(getServiceName())){                
            msg=getServiceName()+" autorizado para calcular" ;    
            LOG.info(msg);        
            hs.add(this);
        }
        else{
             msg="Servicio "+getServiceName()+" no habilitado para cálculo" ;
             LOG.info(msg);
        }
    }

    
}
