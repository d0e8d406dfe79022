/*
 * Produces the OEE Pareto report for a plant as a service that the automated report run can enable
 * or skip. It selects the subsystems named in the plant's configured filter list. It then computes
 * and saves three sets of results in a fixed order: one year-to-date value per subsystem, a
 * monthly series and a weekly series, each tagged with its own metric. ParetoOeeYTD and
 * ParetoOeePeriod do the computing and PersistenceParetoOee does the saving, all driven from
 * create.
 */
package cl.cgs.engine.ejb.local.services.oee.pareto;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListCtrl;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.ISearchCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * 
 * Clase ServiceParetoOee que calcula y persiste el reporte de Pareto OEE
 */
@Stateless
@LocalBean
public class ServiceParetoOee implements IServiceReportCreator {

    // Logger
    private static final LoggerWrapper LOG = new LoggerWrapper(ServiceParetoOee.class);

    /**
     * Source of the per-plant nickname lists that decide which subsystems enter the report.
     */
    @EJB
    ServerConfListCtrl confListCtrl;
    
    @EJB
    private PersistenceParetoOee persistenceParetoOee;

    @EJB
    private MetricasDao metricasDao;
    
    /**
     * Permite generar una lista búsqueda en el árbol de subsitemas 
     * a partir de filtro establecido en la BBDD.
     * 
     * @param rootSubsystem
     * @return 
     */
    private List<Subsystem> createFiltredList(Subsystem rootSubsystem){
        
        //por defecto tomamos el nodo raiz como punto de partida de busqueda
        List<Subsystem> list = new ArrayList<>();
        
        // The list is keyed by the root subsystem's nickname, so each plant has its own filter.
        List<String> filterNick = confListCtrl.getFilterList(rootSubsystem.getNickname(), FilterListKey.OeePareto); 
        
        // An empty filter only logs a warning here; the resulting empty list is what makes create
        // stop.
        if(filterNick.isEmpty()){
            String msg = "No existen elementos en la lista para ServiceParetoOee para la planta" + rootSubsystem.getNickname();
            LOG.warn(msg);
        }
        

        for(String nick : filterNick){
            ISearchCriteria criteria = new FindByNickCriteria(nick);
            // Each nickname is found by searching the tree under the root. Names not found are
            // logged and skipped, so the result may be shorter than the filter.
            Subsystem ss = rootSubsystem.search(criteria);
            
            if( ss != null ){
                
                String msgInfo = "Agergando a ParetoOEE nodo con nick: " + nick;
                LOG.info(msgInfo);
                
                list.add(ss);
            }else{
                
                String msg = "Subsistema con nick: " + nick + " no existe!";
                LOG.error(msg);
            }
        } 
        // Order follows the filter list, which also sets the order in which subsystems reach the
        // calculators.
        return list;
    }
    
    /**
     * Runs the YTD, month and week steps one after another. If a step throws, for instance when
     * the indicator type is missing, the later steps are not run.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        
        Chain chain = data.getChain();
        Configuration conf = data.getConfiguration();

        Subsystem rootSubsystem = chain.getRootSubsystem();
        List<Subsystem> filtredList = createFiltredList(rootSubsystem);
        
        //evitamos realizar calculos vacíos
        if(filtredList == null || filtredList.isEmpty()){
            // Stops before any service call or persistence when no subsystem matched, so nothing
            // is saved for this plant.
            String msg = "No es posible calcular el reporte de Pareto OEE para la planta" + rootSubsystem.getNickname() + ". No existe el filtro de subsistemas asociados.";
            LOG.warn(msg);
            return;
        }        
        
        // YTD
        Map<Subsystem, JSONObject> ytdKPI = ParetoOeeYTD.createKPI(chain, conf, data.getYtdInt(), filtredList);
        // Each result set is saved under a metric looked up by its code, which keeps YTD, monthly
        // and weekly rows apart for the same report and subsystem.
        Metricas ytdMetric = metricasDao.findMetricasByCode(Metrica.ytd.getCode());
        persistenceParetoOee.persist(data, ytdKPI, ytdMetric);

        // Month
        List<IInterval> intervalList = data.getIcdMonth().getIntervalList();
        // Monthly intervals come from the month interval set, and each interval triggers one
        // effectiveness calculation for the chain.
        Map<Subsystem, JSONArray> monthKPI = ParetoOeePeriod.createKPI(chain, conf, filtredList,intervalList);
        Metricas monthMetric = metricasDao.findMetricasByCode(Metrica.month.getCode());
        persistenceParetoOee.persistPeriods(data, monthKPI, monthMetric);

        // Week
        List<IInterval> intervalListWeek = data.getIcdWeek().getIntervalList();
        // Same as the monthly step, but with the week intervals and the week metric.
        Map<Subsystem, JSONArray> weekKPI = ParetoOeePeriod.createKPI(chain, conf, filtredList,intervalListWeek);
        Metricas weekMetric = metricasDao.findMetricasByCode(Metrica.week.getCode());
        persistenceParetoOee.persistPeriods(data, weekKPI, weekMetric);
    }
    
    @Override
    public String getServiceName() {
        // The simple runtime class name, which the process configuration matches when deciding
        // whether this service is denied.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // Without a process configuration the service is always included.
        if (cp == null) {
            String msg = this.getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }

        // Otherwise the service is included unless the configuration denies its name; a denied
        // service is only logged and left out of the set.
        if (!cp.isDenied(this.getServiceName())) {
            String msg = "Servicio " + this.getServiceName()
                    + " autorizado para calcular";
            LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + this.getServiceName()
                    + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }

}
