/*
 * Drives indicator generation for one plant run. The init methods load the plant and ask the data
 * builder for an AutomatedReportsBeanServiceData. calculateKPISInit then persists the Reports,
 * parameter and header rows onto that object, and each calculate method reads its inputs back from
 * it and hands the work to one injected calculator bean. The bean keeps no per-run fields, so all
 * state shared between steps travels in the data object, and calculateKPISInit must run before the
 * calculate methods. getReports and removeReport work on stored reports independently of a run.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.CkpiCustomBean;
import cl.cgs.engine.ConfiabilidadReportCalculator;
import cl.cgs.engine.CriticalAnalysisReportCalculator;
import cl.cgs.engine.DistributionReportCalculator;
import cl.cgs.engine.GenericBean;
import cl.cgs.engine.ParetoReportCalculator;
import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.ServerConfigTree;
import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigException;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.beans.config.proc.ServerConfProc;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ClusterReportConfig;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportMain;
import cl.cgs.engine.jpa.ReportOperational;
import cl.cgs.engine.jpa.ReportOperationalCluster;
import cl.cgs.engine.jpa.ReportPerformance;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.SirMesTupleTypeConf;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessT1;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.EngineReports;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.storage.utils.CGSUtilMesTupleTypeJson;
import cl.cgs.rmesdata.service.RMDMTDServerProductionService;

import java.math.BigInteger;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.JsonObject;

/**
 * Clase que administra la generación de los indicadores.
 *
 */
@Stateless
public class AutomatedReportsBeanService {

	/** Logger */
	private final LoggerWrapper LOG = new LoggerWrapper(AutomatedReportsBeanService.class);

	/**
	 * Receives only the start and finish line of each calculation step and the init notices, while
	 * LOG carries timings, warnings and caught errors.
	 */
	private final ILogger LOGTrack = new LoggerProcessTracker();

	@EJB
	GenericBean genericBean;

	@EJB
	CriticalAnalysisReportCalculator criticalAnalysis;

	@EJB
	ParetoReportCalculator paretoBean;

	@EJB
	ConfiabilidadReportCalculator confiabilidadBean;

	@EJB
	DistributionReportCalculator distributionBean;

	@EJB
	CkpiCustomBean ckpiCustomBean;

	/**
	 * Every entity lookup, persist and delete in this class goes through this controller; each row
	 * built here is persisted through it before being stored on the data object.
	 */
	@EJB
	FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
	
	@EJB
	IUtilitiesLocal utilitiesBean;
	
	@EJB
	SistemicImpactreportLocalBean sistemicImpactreportLocalBean;
	
	/**
	 * Creates the data object in the init methods and fills it in calculateKPISInit through
	 * updateForCalculateKPI.
	 */
	@EJB
	private AutomatedReportsBeanServiceDataBuilder automatedReportsBeanServiceDataBuilder;
	
	/**
	 * Gives, per plant nickname, the list of subsystem nicknames whose results are persisted and
	 * the rendimiento JSON configuration.
	 */
	@EJB
	ServerConfigTree sct;
	
	/**
	 * Used here only for the time zone id written on ReportMain.
	 */
	@EJB
	ConfigurationServerBean configurationServerBean;
	
	/**
	 * Gives the per-plant JSON configuration of denied processes, wrapped into a ConfProc in
	 * calculateKPISInit.
	 */
	@EJB
	ServerConfProc serverConfProc;
	
	
	/**
	 * Plain lookup by id, reused by historicalReportsInit.
	 */
	public Plantas getPlanta(int idPlanta) {
		return fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
	}


	/**
	 * Chooses the builder path from the plant's need-cluster flag. With the flag set, the
	 * automatic cluster list names and the plant's cluster report config are fetched and passed on
	 * with level and isAutomatic; without it, only plant, level and isAutomatic reach the builder.
	 * The log block only reports what was found: a null or empty list is still handed unchanged to
	 * the cluster builder path.
	 */
	public AutomatedReportsBeanServiceData automaticReportsInit(int idPlanta, int level, boolean isAutomatic) {
		Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
		LOGTrack.info("Inicialización para planta: " + planta.getNickname() );
		 
		AutomatedReportsBeanServiceData data = null;
		if(planta.getNeedCluster()) {
			List<String> automaticClusterLists = fcRmesEngineJpaControllerLocal.findAutimaticListOfSubsystemsNames(planta);
			if(automaticClusterLists != null && !automaticClusterLists.isEmpty()) {
				LOGTrack.info("***********************************************************");
				for(String name: automaticClusterLists) {
					LOGTrack.info("Lista automática configurada para cluster: " + name);
				}
				LOGTrack.info("***********************************************************");
			}else {
				LOGTrack.info("************************************************************");
				LOGTrack.info("No Existen listas automáticas para cluster");
				LOGTrack.info("Para activar el clustes configurar tabla plantas, campo need_cluster  = 1");
				LOGTrack.info("Habilitar listas para cluster en tabla list_of_subsystems");
				LOGTrack.info("idPlanta: " + idPlanta + " nick planta: " + planta.getNickname());
				LOGTrack.info("************************************************************");
			}
			
			ClusterReportConfig clusterReportConfig = fcRmesEngineJpaControllerLocal.findClusterReportConfigByPlant(planta);
			data = automatedReportsBeanServiceDataBuilder.createDataForAutomaticReportsInitPlusCluster(planta, level,clusterReportConfig, automaticClusterLists,  isAutomatic);
		}else {
			data = automatedReportsBeanServiceDataBuilder.createDataForAutomaticReportsInit(planta, level, isAutomatic);
		}
		return data;
	}
	
	/**
	 * Same branching as automaticReportsInit, but the caller's calendar is passed to the builder
	 * on both paths and no isAutomatic flag is accepted. The cluster config is fetched before the
	 * list is logged, which has no effect on the result.
	 */
	public AutomatedReportsBeanServiceData automaticReportsInitForce(int idPlanta, int level, Calendar calendar) {
		Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
		LOGTrack.info("Inicialización para planta: " + planta.getNickname() );
		
		AutomatedReportsBeanServiceData data = null;
		if(planta.getNeedCluster()) {
			List<String> clusterLists = fcRmesEngineJpaControllerLocal.findAutimaticListOfSubsystemsNames(planta);
			ClusterReportConfig clusterReportConfig = fcRmesEngineJpaControllerLocal.findClusterReportConfigByPlant(planta);
			if(clusterLists != null && !clusterLists.isEmpty()) {
				LOGTrack.info("***********************************************************");
				for(String name: clusterLists) {
					LOGTrack.info("Lista automática configurada para cluster: " + name);
				}
				LOGTrack.info("***********************************************************");
			}else {
				LOGTrack.info("************************************************************");
				LOGTrack.info("No Existen listas automáticas para cluster");
				LOGTrack.info("Para activar el clustes configurar tabla plantas, campo need_cluster  = 1");
				LOGTrack.info("Habilitar listas para cluster en tabla list_of_subsystems");
				LOGTrack.info("idPlanta: " + idPlanta + " nick planta: " + planta.getNickname());
				LOGTrack.info("************************************************************");
			}
			data = automatedReportsBeanServiceDataBuilder.createDataForAutomaticReportsInitPlusClusterForce(planta, level,clusterReportConfig, clusterLists, calendar );
		}else {
			// With clustering off, the same hint block as for a missing list is logged, so a plant
			// without the flag always shows how to enable clustering.
			LOGTrack.info("************************************************************");
			LOGTrack.info("No Existen listas automáticas para cluster");
			LOGTrack.info("Para activar el clustes configurar tabla plantas, campo need_cluster  = 1");
			LOGTrack.info("Habilitar listas para cluster en tabla list_of_subsystems");
			LOGTrack.info("idPlanta: " + idPlanta + " nick planta: " + planta.getNickname());
			LOGTrack.info("************************************************************");
			// isAutomatic is fixed to false here, unlike automaticReportsInit, which forwards the
			// caller's flag to the same builder method.
			data = automatedReportsBeanServiceDataBuilder.createDataForAutomaticReportsInit(planta, level, false, calendar);
		}
		return data;
	}
	
	

	/**
	 * Builds data for a caller-chosen period; from and to reach the builder as strings, and since
	 * getPlanta throws nothing checked, the declared EngineRuntimeException can only come from the
	 * builder call.
	 */
	public AutomatedReportsBeanServiceData historicalReportsInit(int idPlanta, String from, String to, int level) throws EngineRuntimeException {
		
		LOG.info("*********************************************************************************************");
		LOG.info("Inicio de historicalReports");
		LOG.info("*********************************************************************************************");
		
		Plantas planta = getPlanta(idPlanta);
		return automatedReportsBeanServiceDataBuilder.createDataForHistoricalReportsInit(planta, from, to, level);

	}

	/**
	 * Cluster calculation is switched on only when the list is non-empty and both the metric type
	 * and unit type are given. Example: two list names with a null unit type set needCluster to
	 * false, nothing of the three is stored on data, and their values are logged as a warning.
	 */
	public AutomatedReportsBeanServiceData historicalReportsInitCluster(int idPlanta, String from, String to, int level, List<String> clusterLists
			, KpiClusterMetricType clusterMetricType, KpiClusterUnitType clusterUnitType) throws EngineRuntimeException {
		
		AutomatedReportsBeanServiceData data = historicalReportsInit(idPlanta, from, to, level);
		if(clusterLists != null && !clusterLists.isEmpty()
				&& clusterMetricType != null && clusterUnitType != null) {
			data.setAutomaticClusterLists(clusterLists);
			data.setClusterMetricType(clusterMetricType);
			data.setClusterUnitType(clusterUnitType);
			data.setNeedCluster(true);
		}else {
			data.setNeedCluster(false);
			LOG.warn("********************************************************");
			LOG.warn("Valor de clusterLists: " + clusterLists);
			LOG.warn("Valor de clusterMetricType: " + clusterMetricType);
			LOG.warn("Valor de clusterUnitType: " + clusterUnitType);
			LOG.warn("Se desactiva el cáclulo automático de cluster");
			LOG.warn("********************************************************");
		}
		return data;
	}
	
	/**
	 * Prepares a run and writes its header rows. Order: resolve the process configuration, create
	 * the Reports row, fetch four metrics by code and hand them with a new cache to the builder,
	 * filter subsystems by the persist list, persist the four parameter sets, load the rendimiento
	 * config, then build ReportMain before the four child reports that each take it as parent.
	 * Exceptions other than the two caught config errors propagate to the caller.
	 */
	public void calculateKPISInit(Chain chain, AutomatedReportsBeanServiceData data) {
		
		
		ConfProc confProc = null;
		Plantas planta = data.getPlanta();
		// A null or failing configuration lookup still yields a ConfProc built from the nickname
		// alone, so data never receives a null ConfProc from this block.
		try {
			JsonObject conf = serverConfProc.getConf(planta.getNickname());
			if(conf != null) {
				confProc = new ConfProc(conf);
			}else {
				confProc = new ConfProc(planta.getNickname());
				String msg = "No existe configuracion de procesos denegados para la planta: " + planta.getNickname();
				LOG.warn(msg);
			}
		} catch (ServerConfigException ex) {
			confProc = new ConfProc(planta.getNickname());
			LOG.error(ex);
		}
		data.setConfProc(confProc);
		
		LOGTrack.info("Inicializando parámetros para el cálculo de KPIS");
		long start = System.currentTimeMillis();
		Chains chains = planta.getIdChain();
		// A fresh cache for the plant's chain per run, handed to the builder below together with
		// the Reports row.
		CalculatorCache calculatorCache = new CalculatorCache(chains, fcRmesEngineJpaControllerLocal);

		// createReport persists the Reports row before it is passed to the builder, so later
		// indicators reference a stored row.
		Reports reports = createReport(planta, data.getReportType(), chains, data.getIntv(), data.isIsAutomatic());
		// Metric rows looked up by code and passed to the builder; a code with no row reaches it
		// as whatever metricasFindByCode returns.
		Metricas metYtd = fcRmesEngineJpaControllerLocal.metricasFindByCode("ytd");
		Metricas metMtd = fcRmesEngineJpaControllerLocal.metricasFindByCode("mtd");
		Metricas metMy = fcRmesEngineJpaControllerLocal.metricasFindByCode("my");
		Metricas metFmtd = fcRmesEngineJpaControllerLocal.metricasFindByCode("fmtd");
		automatedReportsBeanServiceDataBuilder.updateForCalculateKPI(chain, data, calculatorCache, planta, chains, reports, metYtd, metMtd, metMy, metFmtd);
		// The nickname list is both stored on data, where the historic and CKPI steps read it as
		// elementsToPersist, and used right below as the subsystem filter.
		List<String> listNicksToPersist = sct.getListNicksToPersist(planta.getNickname());
		data.setElementsToPersist(listNicksToPersist);
		Subsystem rootSubsystem = data.getChain().getRootSubsystem();
		List<Subsystem> childrenAll = rootSubsystem.getChildrenAll();
		// The root is appended so it goes through the same nickname filter as its descendants.
		// Example: with the list [A, B] and a root R whose descendants are A and C, ssFiltred
		// becomes [A]; R is kept only when its own nickname is listed.
		childrenAll.add(rootSubsystem);
		List<Subsystem> ssFiltred = new ArrayList<Subsystem>();
		for(Subsystem subsystem:childrenAll) {
			if(listNicksToPersist.contains(subsystem.getNickname())) {
				ssFiltred.add(subsystem);
			}
		}
		data.setSsFiltred(ssFiltred);
		
		// The four parameter sets are read from data after the builder ran and persisted before
		// any calculation, so the CKPI methods later pass already persisted rows to
		// ckpiCustomBean.
		IndicatorsParameters ytd = data.getYtd();
		fcRmesEngineJpaControllerLocal.persist(ytd);
		
		IndicatorsParameters mtd = data.getMtd();
		fcRmesEngineJpaControllerLocal.persist(mtd);
		
		IndicatorsParameters my = data.getMy();
		fcRmesEngineJpaControllerLocal.persist(my);
		
		IndicatorsParameters fmtd = data.getFmtd();
		fcRmesEngineJpaControllerLocal.persist(fmtd);
		
		// A failing rendimiento lookup is logged and the setup goes on; only the report that needs
		// that config is affected, as the error message states.
		try {
			JsonObject rendimientoConf = sct.getRendimientoConf(planta.getNickname());
			data.setRendimientoConf(rendimientoConf);
		} catch (ServerConfigException ex) {
			LOG.error("El reporte asociado al rendimiento no podrá ser calculado");
			LOG.error(ex);
		}
		
		// ReportMain must be persisted and set on data first, because each of the four builders
		// below reads data.getReportMain() as its parent; the two cluster reports are created on
		// every run, whether or not clustering is on.
		buildReprotMain(data);
		
		buildReportPerformance(data);
		
		buildReportOperational(data);
		
		buildReportPerformanceCluster(data);
		
		buildReportOperationalCluster(data);
		
        // Elapsed milliseconds for the whole setup, logged at info level.
        long end = System.currentTimeMillis();
        long timeTotal = end-start;
		LOG.info("AutomatedReportsBeanService -> calculateKPISPhaseOne: " + timeTotal);
		
	}
	
	/**
	 * Creates the top-level report row from the run interval; historicoConsolidado is copied from
	 * the Reports row created earlier, the report hour comes from the plant and the time zone from
	 * the server configuration. The row is persisted before it is stored on data.
	 */
	private void buildReprotMain(AutomatedReportsBeanServiceData data) {
		ReportMain reportMain = new ReportMain();
		Date desde = data.getIntv().getFromAsDate();
		Date hasta = data.getIntv().getToAsDate();
		
		reportMain.setAutomatico(data.isIsAutomatic());
		reportMain.setChainsIdChain(data.getPlanta().getIdChain());
		reportMain.setDesde(desde);
		reportMain.setGeneratedDate(new Date());
		reportMain.setHasta(hasta);
		boolean historicoConsolidado = data.getReports().isHistoricoConsolidado();

		reportMain.setHistoricoConsolidado(historicoConsolidado);
		reportMain.setHoraReporte(data.getPlanta().getHoraReporte());
		reportMain.setTimezone(configurationServerBean.getTimeZoneId());
		
		fcRmesEngineJpaControllerLocal.persist(reportMain);
		data.setReportMain(reportMain);
		
	}

	/**
	 * Produces the systemic-impact report over the monthly intervals. Without a
	 * SirMesTupleTypeConf it only warns; otherwise the stored JSON is parsed into a map from tuple
	 * type to a selected flag and passed with the cache, root node and intervals to
	 * sistemicImpactreportLocalBean. Propagation errors go to the inner catch, anything else to
	 * the outer one, and neither reaches the caller.
	 */
	public void calculateKPSistemicImpactreport(AutomatedReportsBeanServiceData data) {
		
		try {
            LOGTrack.info("Cálculo KPSistemicImpactreport INICIADO");
            long start = System.currentTimeMillis();
            SirMesTupleTypeConf sirMesTupleTypeConf = data.getSirMesTupleTypeConf();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            boolean isAutomatic = data.isIsAutomatic();
            Chain chain = data.getChain();
            IntervalCutterDefault icdMonth = data.getIcdMonth();
            IInterval mtdInt = data.getMtdInt();
            if (sirMesTupleTypeConf == null) {

                LOG.warn("sirMesTupleTypeConf no existe para chains "
                        + chains
                        + " en la base de datos, no se calculará el reporte de impacto sistémico");

            } else {
                String smttData = sirMesTupleTypeConf.getSmttData();
                Map<MesTupleType, Boolean> mttToSelected = CGSUtilMesTupleTypeJson.parese(smttData);
                try {
                    LOG.info("Generando reporte de impacto sistemico");
                    IMesNode rootSubsystem = chain.getRootSubsystem();
                    List<IInterval> sistemicImpactIntervalList = icdMonth.getIntervalList();
                    // When the run ends on any day other than the first of a month, the
                    // month-to-date interval is added after the full months. Example: an end day
                    // of 15 adds mtdInt; an end day of 1 does not. The add goes to the list
                    // returned by getIntervalList itself, not to a copy made here.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(intv.getToAsDate());
                    if(calendar.get(Calendar.DAY_OF_MONTH) != 1) {
                        sistemicImpactIntervalList.add(mtdInt);
                    }
					sistemicImpactreportLocalBean.persistData(calculatorCache, rootSubsystem, chains, intv, sistemicImpactIntervalList
                            , mttToSelected, isAutomatic, data);
					LOG.info("AutomatedReportsBeanService -> calculateKPSistemicImpactreport: Finalizando reporte de impacto sistemico");
                } catch (RmesPropagationException ex) {
                	LOG.error(ex);
                }

            }
            long end = System.currentTimeMillis();
            long timeTotal = end-start;
            LOG.info("AutomatedReportsBeanService -> calculateKPSistemicImpactreport: " + timeTotal);
            LOGTrack.info("Cálculo KPSistemicImpactreport FINALIZADO");
        } catch (Throwable tr) {
        	LOG.error(tr);
        }
	
	}

	
	/**
	 * Builds the metric from the run configuration, then lets the critical analysis calculator
	 * compute and save against the run's Reports row. Any Throwable is logged and swallowed, so
	 * the caller goes on with the next step.
	 */
	public void calculateKPICriticalAnalysys(AutomatedReportsBeanServiceData data) {
	    
	    try {
            LOGTrack.info("Cálculo KPICriticalAnalysys INICIADO");
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            Reports reports = data.getReports();
            
            long criticalStart = System.currentTimeMillis();
            ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());
            criticalAnalysis.calculateAndSave(metric, calculatorCache, chains, chain, intv, propagator, reports);
            long criticalEnd = System.currentTimeMillis();
            long criticalTime = criticalEnd - criticalStart;
            LOG.debug("criticalTime: " + criticalTime);
            LOGTrack.info("Cálculo KPICriticalAnalysys FINALIZADO");
        } catch (Throwable tr) {
            LOG.error(tr);
        }
	    
	}

	
	/**
	 * Same pattern as the critical analysis step, but the Pareto calculator takes no Chains
	 * entity; errors are logged and never rethrown.
	 */
	public void calculateKPIPareto(AutomatedReportsBeanServiceData data) {
	    
	    try {
            LOGTrack.info("Cálculo KPIPareto INICIADO");
            CalculatorCache calculatorCache = data.getCalculatorCache();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            Reports reports = data.getReports();
            
            long paretoStart = System.currentTimeMillis();
            ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());
            paretoBean.calculateAndSave(metric, calculatorCache, chain, intv, propagator, reports);
            long partetoEnd = System.currentTimeMillis();
            long paretoTime = partetoEnd - paretoStart;
            LOG.debug("paretoTime: " + paretoTime);
            LOGTrack.info("Cálculo KPIPareto FINALIZADO");
        } catch (Throwable tr) {
          LOG.error(tr);
        }
	}

	
	/**
	 * Reliability step: calls calculateAndSaveNew with cache, chain entity, chain, interval and
	 * Reports row, without a metric or propagator; failures are only logged.
	 */
	public void calculateKPIConfiabilidad(AutomatedReportsBeanServiceData data) {
		
		try {
            LOGTrack.info("Cálculo KPIConfiabilidad INICIADO");
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            
         
            long confiabilidadStart = System.currentTimeMillis();
            confiabilidadBean.calculateAndSaveNew( calculatorCache, chains, chain, intv,  reports);
            long confiabilidadEnd = System.currentTimeMillis();
            long confiabilidadTime = confiabilidadEnd - confiabilidadStart;
            LOG.debug("confiabilidadTime: " + confiabilidadTime);
            LOGTrack.info("Cálculo KPIConfiabilidad FINALIZADO");
        } catch (Throwable tr) {
            LOG.error(tr);
        }
		
	}

	
	/**
	 * Distribution step: same inputs as the reliability step, passed to the distribution
	 * calculator; failures are only logged.
	 */
	public void calculateKPIDistribution(AutomatedReportsBeanServiceData data) {
		try {
            LOGTrack.info("Cálculo KPIDistribution INICIADO");
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            
           
            long distributionStart = System.currentTimeMillis();
            distributionBean.calculateAndSave(calculatorCache, chains, chain, intv, reports);
            long distributionEnd = System.currentTimeMillis();
            long distributionTime = distributionEnd - distributionStart;
            LOG.debug("distributionTime: " + distributionTime);
            LOGTrack.info("Cálculo KPIDistribution FINALIZADO");
        } catch (Throwable tr) {
            LOG.error(tr);
        }
		
	}

	
	/**
	 * The four CKPI methods differ only in the interval and parameter set they read from data,
	 * here the fmtd pair persisted in calculateKPISInit; the persist nickname list is passed as
	 * the first argument. Any failure, including a missing interval, is logged and swallowed.
	 */
	public void calculateKPICKPIFMTD(AutomatedReportsBeanServiceData data) {
		try {
            LOGTrack.info("Cálculo KPICKPIFMTD INICIADO");
            Plantas planta = data.getPlanta();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            ISsPropagator propagator = data.getPropagator();
            Configuration configuration = data.getConfiguration();
            IInterval fmtdInt = data.getFmtdInt();
            IndicatorsParameters fmtd = data.getFmtd();
            
            long start = System.currentTimeMillis();
            LOG.info("AutomatedReportsBeanService -> calculateKPICKPIFMTD:" + fmtdInt.toString());
            ckpiCustomBean.calculateAndSaveKpi(data.getElementsToPersist(),propagator, calculatorCache, planta, chain, fmtdInt, reports, fmtd, configuration );
            long end = System.currentTimeMillis();
            long totalTime = end - start;
            LOG.debug("AutomatedReportsBeanService -> calculateKPICKPIFMTD: CKPI FMTD: " + totalTime);
            LOGTrack.info("Cálculo KPICKPIFMTD FINALIZADO");
        } catch (Throwable tr) {
            LOG.error(tr);
        }
	}

	
	/**
	 * CKPI step for the my interval and parameter set; otherwise identical to the fmtd step.
	 */
	public void calculateKPICKPIMY(AutomatedReportsBeanServiceData data) {
		try {
            LOGTrack.info("Cálculo KPICKPIMY INICIADO");
            Plantas planta = data.getPlanta();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            ISsPropagator propagator = data.getPropagator();
            Configuration configuration = data.getConfiguration();
            IInterval myInt = data.getMyInt();
            IndicatorsParameters my = data.getMy();
            
            long start = System.currentTimeMillis();
            LOG.info("AutomatedReportsBeanService -> calculateKPICKPIMY:" + myInt.toString());
            ckpiCustomBean.calculateAndSaveKpi(data.getElementsToPersist(),propagator, calculatorCache, planta, chain, myInt, reports, my, configuration );
            long end = System.currentTimeMillis();
            long totalTime = end - start;
            LOG.debug("AutomatedReportsBeanService -> calculateKPICKPIMY: CKPI MY: " + totalTime);
            LOGTrack.info("Cálculo KPICKPIMY FINALIZADO");
        } catch (Throwable tr) {
            LOG.error(tr);
        }
	}

	
	/**
	 * CKPI step for the mtd interval and parameter set; otherwise identical to the fmtd step.
	 */
	public void calculateKPICKPIMTD(AutomatedReportsBeanServiceData data) {
		try {
            LOGTrack.info("Cálculo KPICKPIMTD INICIADO");
            Plantas planta = data.getPlanta();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            ISsPropagator propagator = data.getPropagator();
            Configuration configuration = data.getConfiguration();
            IInterval mtdInt = data.getMtdInt();
            IndicatorsParameters mtd = data.getMtd();
            
            long start = System.currentTimeMillis();
            LOG.info("AutomatedReportsBeanService -> calculateKPICKPIMTD:" + mtdInt.toString());
            ckpiCustomBean.calculateAndSaveKpi(data.getElementsToPersist(),propagator, calculatorCache, planta, chain, mtdInt, reports, mtd, configuration );
            long end = System.currentTimeMillis();
            long totalTime = end - start;
            LOG.debug("AutomatedReportsBeanService -> calculateKPICKPIMTD: CKPI MTD: " + totalTime);
            LOGTrack.info("Cálculo KPICKPIMTD FINALIZADO");
        } catch (Throwable tr) {
            LOG.error(tr);
        }
	}

	
	/**
	 * CKPI step for the ytd interval and parameter set; otherwise identical to the fmtd step.
	 */
	public void calculateKPICKPIYTD(AutomatedReportsBeanServiceData data) {
		try {
            LOGTrack.info("Cálculo KPICKPIYTD INICIADO");
            Plantas planta = data.getPlanta();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            ISsPropagator propagator = data.getPropagator();
            Configuration configuration = data.getConfiguration();
            IInterval ytdInt = data.getYtdInt();
            IndicatorsParameters ytd = data.getYtd();
            
            long start = System.currentTimeMillis();
            LOG.info("AutomatedReportsBeanService -> calculateKPICKPIYTD:" + ytdInt.toString());
            ckpiCustomBean.calculateAndSaveKpi(data.getElementsToPersist(),propagator, calculatorCache, planta, chain, ytdInt, reports, ytd, configuration );
            long end = System.currentTimeMillis();
            long totalTime = end - start;
            LOG.debug("AutomatedReportsBeanService -> calculateKPICKPIYTD: CKPI YTD: " + totalTime);
            LOGTrack.info("Cálculo KPICKPIYTD FINALIZADO");
        } catch (Throwable tr) {
            LOG.error(tr);
        }
	}
	
	
	
	/**
	 * Daily historic indicators over the icdDay cutter, stored under the DAY metric code. Unlike
	 * most steps, a failure is logged and rethrown as RuntimeException, which, leaving an EJB
	 * method, makes the container roll back a container-managed transaction.
	 */
	public void calculateKPIHistoricDay(AutomatedReportsBeanServiceData data) {
		try {
			LOGTrack.info("Cálculo KPIHistoricDay INICIADO");
			LOG.info("AutomatedReportsBeanService -> calculateKPIHistoricDay");
			long start = System.currentTimeMillis();
			Configuration configuration = data.getConfiguration();
			CalculatorCache calculatorCache = data.getCalculatorCache();
			Chain chain = data.getChain();
			ISsPropagator propagator = data.getPropagator();
			int metricByPeriod = data.getMetricByPeriod();
			Chains chains = data.getPlanta().getIdChain();
			IntervalCutterDefault icdDay = data.getIcdDay();
			Reports reports = data.getReports();

			historicCalculate(data.getElementsToPersist(), calculatorCache, metricByPeriod, chains, chain, icdDay, propagator, reports, configuration, "DAY");

			long end = System.currentTimeMillis();
			long timeTotal = end - start;
			LOG.info("AutomatedReportsBeanService -> calculateKPIHistoricDay timeTotal: " + timeTotal);
			LOGTrack.info("Cálculo KPIHistoricDay FINALIZADO");
		} catch (Throwable tr) {
			LOG.error(tr);
			throw new RuntimeException(tr);
		}
	}

	
	/**
	 * Weekly historic indicators over the icdWeek cutter under the WEEK code; here a failure is
	 * logged and not rethrown, so it never reaches the caller.
	 */
	public void calculateKPIHistoricWeek(AutomatedReportsBeanServiceData data) {
		try {
            LOGTrack.info("Cálculo KPIHistoricWeek INICIADO");
            LOG.info("AutomatedReportsBeanService -> calculateKPIHistoricWeek");
            long start = System.currentTimeMillis();
            Configuration configuration = data.getConfiguration();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            int metricByPeriod = data.getMetricByPeriod();
            Chains chains = data.getPlanta().getIdChain();
            IntervalCutterDefault icdWeek = data.getIcdWeek();
            Reports reports = data.getReports();
            
            historicCalculate(data.getElementsToPersist(), calculatorCache, metricByPeriod, chains, chain, icdWeek, propagator, reports, configuration, "WEEK");
            long end = System.currentTimeMillis();
            long timeTotal = end-start;
            LOG.info("AutomatedReportsBeanService -> calculateKPIHistoricWeek timeTotal: " + timeTotal);
            LOGTrack.info("Cálculo KPIHistoricWeek FINALIZADO");
        } catch (Throwable tr) {
           LOG.error(tr);
        }
	}

	
	/**
	 * Monthly historic indicators over the icdMonth cutter under the MONTH code. A null persist
	 * list is turned into a RuntimeException with a readable message before historicCalculate
	 * runs. Every failure, that one included, is also written to a LoggerProcessT1 tagged with the
	 * root subsystem nickname and then rethrown.
	 */
	public void calculateKPIHistoricMonth(AutomatedReportsBeanServiceData data) {
	    
	    try {
            LOGTrack.info("Cálculo KPIHistoricMonth INICIADO");
            LOG.info("AutomatedReportsBeanService -> calculateKPIHistoricMonth");
            long start = System.currentTimeMillis();
            Configuration configuration = data.getConfiguration();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            int metricByPeriod = data.getMetricByPeriod();
            Chains chains = data.getPlanta().getIdChain();
            IntervalCutterDefault icdMonth = data.getIcdMonth();
            Reports reports = data.getReports();
            List<String> elementsToPersist = data.getElementsToPersist();
            if (elementsToPersist == null) {
            	LOG.error("elementsToPersist es nulo");
            	LOGTrack.error("elementsToPersist es nulo");
              	throw new RuntimeException("elementsToPersist es nulo");
            }
            
            historicCalculate(elementsToPersist, calculatorCache, metricByPeriod, chains, chain, icdMonth, propagator, reports, configuration, "MONTH");
            long end = System.currentTimeMillis();
            long timeTotal = end-start;
            LOG.info("AutomatedReportsBeanService -> calculateKPIHistoricMonth timeTotal: " + timeTotal);
            LOGTrack.info("Cálculo KPIHistoricMonth FINALIZADO");
        } catch (Throwable tr) {
            LOG.error(tr);            
        	LoggerProcessT1 logT1 = new LoggerProcessT1();
            logT1.error("Planta:" + data.getChain().getRootSubsystem().getNickname(), tr);
            logT1.error(tr);
            throw new RuntimeException(tr);
        }
	}

	
	/**
	 * Extracts production per subsystem nickname over the full months plus, unless the run ends on
	 * the last day of its month, the month-to-date interval. Example: an end day of 30 in a 31-day
	 * month adds mtdInt, giving one interval more than icdMonth holds; an end day of 31 does not.
	 * The intervals are copied into a new list, so icdMonth's own list is left as it is.
	 */
	public void calculateKPIProduction(AutomatedReportsBeanServiceData data) {
		try {
            LOGTrack.info("Cálculo KPIProduction INICIADO");
            IntervalCutterDefault icdMonth = data.getIcdMonth();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Reports reports = data.getReports();
            IInterval mtdInt = data.getMtdInt();
            
            List<IInterval> intervalsForProduction = new ArrayList<IInterval>();
            intervalsForProduction.addAll(icdMonth.getIntervalList());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(intv.getToAsDate());
            calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if(day != actualMaximum) {
                intervalsForProduction.add(mtdInt);
            }
           
            // The production service is created with new, not injected, for each call.
            RMDMTDServerProductionService productionService = new RMDMTDServerProductionService();
            Map<String, Double[]> production = productionService.extractProduction(intervalsForProduction, chain);
            
            // A null map from the service skips indicator creation with a warning; the step still
            // logs its finish line.
            if(production != null ) {
            	execRMDKTPDRSEMonthService(production, chain, intervalsForProduction, calculatorCache, reports);
            }else {
            	LOG.warn("No existe producción extraida por el servicio productionService.extractProduction(intervalsForProduction, chain)");
            	LOG.warn("No se ejecuta el reporte de producción execRMDKTPDRSEMonthService");
            }
            LOGTrack.info("Cálculo KPIProduction FINALIZADO");

        } catch (Throwable tr) {
            LOG.error(tr);
        }
	}
	
	/**
	 * Turns per-nickname production arrays into one Indicators row per nickname, all sharing one
	 * new month parameter set and the run's Reports row. Array position i must line up with
	 * intervals.get(i). The rows are written in one batch at the end; an SQLException is logged
	 * and the step ends without rethrowing.
	 */
	private void execRMDKTPDRSEMonthService(Map<String, Double[]> production, Chain chain, List<IInterval> intervals, CalculatorCache calculatorCache,
			Reports reports) {
		LOGTrack.info("Cálculo execRMDKTPDRSEMonthService INICIADO");
		LOG.info("Ejecutando execRMDKTPDRSEMonthService para nickname: " + chain.getRootSubsystem().getNickname());
		IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(103);
		if (production != null) {
			List<Indicators> indicatorEntityList = new ArrayList<Indicators>();
			Set<String> nicknames = production.keySet();
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			
			// Only the first nickname's array is compared with the interval count; a mismatch
			// returns before the parameter set or any row is persisted. An empty map makes next()
			// throw, which the catch in calculateKPIProduction logs.
			String nextNick = nicknames.iterator().next();
			Double[] arrayProductionToValidate = production.get(nextNick);
			if(arrayProductionToValidate.length != intervals.size()) {
				LOG.error("*********************************************************************************************");
				LOG.error("No es posible realizar el calculo de producción, los tamaños de datos e intervalos no coinciden");
				LOG.error("*********************************************************************************************");
				return;
			}

			// One parameter set shared by every row: amount 1, the month metric and a days value
			// of 28. It is persisted before the rows that reference it.
			IndicatorsParameters indp = new IndicatorsParameters();
			Metricas met = fcRmesEngineJpaControllerLocal.metricasFindByCode(Metrica.month.getCode());

			indp.setAmount(1);
			indp.setIdMetrica(met);
			BigInteger daysBigInt = BigInteger.valueOf(28);
			
			indp.setDays(daysBigInt);
			fcRmesEngineJpaControllerLocal.persist(indp);
			
			for (String nickname : nicknames) {

				Subsystems subsystemByNick = calculatorCache.getSubsystemByNick(nickname);
				Indicators ind = new Indicators();
				ind.setIdIndicatorType(it);
				ind.setIdSubsystem(subsystemByNick);
				ind.setIdReport(reports);
				ind.setIdIndicatorParameter(indp);

				Double[] dataOfProduction = production.get(nickname);
				// count walks dataOfProduction in step with intervals, so each segment reads
				// from|to|value followed by a semicolon, with dates formatted dd-MM-yyyy, while
				// acum adds the values as a float.
				int count = 0;
				StringBuilder stringBuilder = new StringBuilder();
				float acum = 0f;
				for (IInterval interval : intervals) {
					Date fromAsDate = interval.getFromAsDate();
					Date toAsDate = interval.getToAsDate();
					String fromDate = formatter.format(fromAsDate);
					String toDate = formatter.format(toAsDate);

					stringBuilder.append(fromDate);
					stringBuilder.append("|");
					stringBuilder.append(toDate);
					stringBuilder.append("|");
					stringBuilder.append(dataOfProduction[count]);
					stringBuilder.append(";");
					acum = (float) (acum + dataOfProduction[count]);
					count++;
				}
				int size = stringBuilder.length() - 1;
				
				// A closing segment spans the first interval's start to the last interval's end
				// with the total and has no trailing semicolon. Example: intervals A to B with
				// 10.0 and C to D with 5.5 give A|B|10.0;C|D|5.5;A|D|15.5.
				String fromDate = formatter.format(intervals.get(0).getFromAsDate());
				String toDate = formatter.format(intervals.get(intervals.size()-1).getToAsDate());
				
				stringBuilder.append(fromDate);
				stringBuilder.append("|");
				stringBuilder.append(toDate);
				stringBuilder.append("|");
				stringBuilder.append(acum);
				
				String builderResult = stringBuilder.toString();
				ind.setIndicatorValue(builderResult);
				indicatorEntityList.add(ind);
			}
			
	        try {
				fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorEntityList);
			} catch (SQLException ex) {
				LOG.error(ex);
			}
		}
		LOGTrack.info("Cálculo execRMDKTPDRSEMonthService FINALIZADO");
	}




	/**
	 * Looks up the report type by name, fills the chain, interval, generation time and automatic
	 * flag, lets utilitiesBean run its fiscal year check with the plant on the unsaved entity,
	 * then persists it and returns the same instance.
	 */
	private Reports createReport(Plantas planta, String reportName, Chains chains, IInterval intv, boolean isAutomatic) {
		ReportsType reportsType = fcRmesEngineJpaControllerLocal.reportsTypeFindByName(reportName);
		
		Reports reports = new Reports();
		reports.setGeneratedDate(new Date());
		reports.setIdChain(chains);
		reports.setIdReportType(reportsType);
		reports.setDesde(intv.getFromAsDate());
		reports.setHasta(intv.getToAsDate());
		reports.setAutomatico(isAutomatic);
		utilitiesBean.checkFiscalYearForReports(reports, planta);
		
		fcRmesEngineJpaControllerLocal.persist(reports);
		
		return reports;
	}
	
	
	/**
	 * Shared by the day, week and month steps: type is looked up as the metric code,
	 * metricByPeriod becomes the amount and days is fixed at 28. The parameter set is persisted
	 * first, then genericBean computes and saves the historic indicators over the cutter's
	 * intervals against it and the Reports row.
	 */
	private void historicCalculate(List<String> elementsToPersist, CalculatorCache calculatorCache, int metricByPeriod, Chains chains, Chain chain, IntervalCutterDefault icd, ISsPropagator propagator, Reports reports,
			Configuration configuration, String type) {

		LOG.info("Creando indicadores históricos con intervalo" + icd.getFullInterval().toString());
		IndicatorsParameters indp = new IndicatorsParameters();
		Metricas met = fcRmesEngineJpaControllerLocal.metricasFindByCode(type);
		indp.setAmount(metricByPeriod);
		indp.setIdMetrica(met);
		BigInteger daysBigInt = BigInteger.valueOf(28);

		indp.setDays(daysBigInt);
		fcRmesEngineJpaControllerLocal.persist(indp);

		genericBean.calculateAndSaveHistoric(elementsToPersist, calculatorCache, chains, chain, icd, propagator, reports, indp, configuration);
	}

	/**
	 * Maps every stored report of the chain to a transport object holding its interval, id,
	 * generation date and type name; a chain without reports gives an empty list.
	 */
	public List<EngineReports> getReports(int idChain) {
		List<Reports> reports = fcRmesEngineJpaControllerLocal.findReportsByIdChain(idChain);
		LOG.info("Cantidad de reportes: " + reports.size());
		List<EngineReports> engineReports = new ArrayList<EngineReports>();
		for (Reports report : reports) {
			EngineReports engineReport = new EngineReports();
			engineReport.setFrom(report.getDesde());
			engineReport.setTo(report.getHasta());
			engineReport.setIdReport(report.getIdReport());
			engineReport.setGeneratedDate(report.getGeneratedDate());
			engineReport.setReportType(report.getIdReportType().getName());
			engineReports.add(engineReport);
		}

		return engineReports;
	}

	/**
	 * Deletes a report and what hangs on it, children first: the parameter sets are fetched while
	 * the indicators still exist, then the indicators, which reference both parameter set and
	 * report, are deleted, then each parameter set, and the report last. It always returns true;
	 * failures surface only as exceptions.
	 */
	public boolean removeReport(int idReport) {
		Reports report = fcRmesEngineJpaControllerLocal.findReportsById(idReport);
		List<IndicatorsParameters> indP = fcRmesEngineJpaControllerLocal.findIndicatorsParametersByReport(report);
		LOG.info("findIndicatorsParametersByReport: " + indP.size());
		int count = fcRmesEngineJpaControllerLocal.deleteIndicators(report);
		LOG.info("deleteIndicators: " + count);
		for (IndicatorsParameters ip : indP) {
			fcRmesEngineJpaControllerLocal.remove(ip);
		}

		fcRmesEngineJpaControllerLocal.remove(report);
		return true;
	}


	/**
	 * Performance report row tied to ReportMain and to the run interval, persisted and then stored
	 * on data for the later steps.
	 */
	private void buildReportPerformance(AutomatedReportsBeanServiceData data) {
		ReportPerformance reportPerformance = new ReportPerformance();
		reportPerformance.setChainsIdChain(data.getPlanta().getIdChain());
		reportPerformance.setDesde(data.getIntv().getFromAsDate());
		reportPerformance.setGeneratedDate(new Date());
		reportPerformance.setHasta(data.getIntv().getToAsDate());
		reportPerformance.setReportMainId(data.getReportMain());
		
		fcRmesEngineJpaControllerLocal.persist(reportPerformance);
		data.setReportPerformance(reportPerformance);
		
	}


	/**
	 * Operational report row, built exactly like the performance one and stored on data.
	 */
	private void buildReportOperational(AutomatedReportsBeanServiceData data) {
		ReportOperational reportOperational = new ReportOperational();
		reportOperational.setChainsIdChain(data.getPlanta().getIdChain());
		reportOperational.setDesde(data.getIntv().getFromAsDate());
		reportOperational.setGeneratedDate(new Date());
		reportOperational.setHasta(data.getIntv().getToAsDate());
		reportOperational.setReportMainId(data.getReportMain());
		
		fcRmesEngineJpaControllerLocal.persist(reportOperational);
		data.setReportOperational(reportOperational);
	}

	/**
	 * Cluster performance report row; it is created and persisted on every run, even when
	 * needCluster is false.
	 */
	private void buildReportPerformanceCluster(AutomatedReportsBeanServiceData data) {
		ReportPerformanceCluster reportPerformanceCluster = new ReportPerformanceCluster();
		reportPerformanceCluster.setChainsIdChain(data.getPlanta().getIdChain());
		reportPerformanceCluster.setDesde(data.getIntv().getFromAsDate());
		reportPerformanceCluster.setGeneratedDate(new Date());
		reportPerformanceCluster.setHasta(data.getIntv().getToAsDate());
		reportPerformanceCluster.setReportMainId(data.getReportMain());
		
		fcRmesEngineJpaControllerLocal.persist(reportPerformanceCluster);
		data.setReportPerformanceCluster(reportPerformanceCluster);
		
	}


	/**
	 * Cluster operational report row, also created on every run with ReportMain as parent and
	 * stored on data.
	 */
	private void buildReportOperationalCluster(AutomatedReportsBeanServiceData data) {
		ReportOperationalCluster reportOperationalCluster = new ReportOperationalCluster();
		reportOperationalCluster.setChainsIdChain(data.getPlanta().getIdChain());
		reportOperationalCluster.setDesde(data.getIntv().getFromAsDate());
		reportOperationalCluster.setGeneratedDate(new Date());
		reportOperationalCluster.setHasta(data.getIntv().getToAsDate());
		reportOperationalCluster.setReportMainId(data.getReportMain());
		
		fcRmesEngineJpaControllerLocal.persist(reportOperationalCluster);
		data.setReportOperationalCluster(reportOperationalCluster);
		
	}
}
