/*
 * A stateless EJB facade that forwards lookups and updates to entity-specific controller beans and
 * adds bulk insert paths for indicator and report data. Most bulk methods split a list into
 * statements of at most 1000 rows. Each statement is built by a createXSql method that fills a
 * fresh parameter list, and that same list must then go to createNativeInsert so the numbered
 * placeholders line up with their values. Two other bulk paths exist: one saves entities through
 * the Hibernate Session behind the shared EntityManager and flushes periodically, and one writes
 * through a plain JDBC connection taken from the injected datasource.
 */
package cl.cgs.engine.jpa.controller.local;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.CkpisiIndicators;
import cl.cgs.engine.jpa.CkpisiSistemicImpactReportData;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.ClusterReportConfig;
import cl.cgs.engine.jpa.ClusterReportIndicator;
import cl.cgs.engine.jpa.Grafos;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.ListOfSubsystems;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Perfiles;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.RmesCatalog;
import cl.cgs.engine.jpa.RmsAjustePeriodos;
import cl.cgs.engine.jpa.RmsIndicatorUsage;
import cl.cgs.engine.jpa.RmsMetrica;
import cl.cgs.engine.jpa.RmsProperties;
import cl.cgs.engine.jpa.RmsTipoPeriodo;
import cl.cgs.engine.jpa.Root;
import cl.cgs.engine.jpa.SistemicImpactReport;
import cl.cgs.engine.jpa.SistemicImpactReportData;
import cl.cgs.engine.jpa.SistemicImpactReportProcessor;
import cl.cgs.engine.jpa.SpriskReportData;
import cl.cgs.engine.jpa.SpriskReportInfo;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.SubsystemsType;
import cl.cgs.engine.jpa.Usuarios;
import cl.cgs.engine.jpa.controller.AuxController;
import cl.cgs.engine.jpa.controller.ChainsController;
import cl.cgs.engine.jpa.controller.ClusterReportConfigController;
import cl.cgs.engine.jpa.controller.ClusterReportController;
import cl.cgs.engine.jpa.controller.DeleteController;
import cl.cgs.engine.jpa.controller.GrafosController;
import cl.cgs.engine.jpa.controller.IndicatorsController;
import cl.cgs.engine.jpa.controller.IndicatorsTypeController;
import cl.cgs.engine.jpa.controller.ListOfSubsystemsController;
import cl.cgs.engine.jpa.controller.ListOfSubsystemsSubsystemsController;
import cl.cgs.engine.jpa.controller.MetricasController;
import cl.cgs.engine.jpa.controller.PerfilesController;
import cl.cgs.engine.jpa.controller.PlantasController;
import cl.cgs.engine.jpa.controller.ReportsController;
import cl.cgs.engine.jpa.controller.ReportsTypeController;
import cl.cgs.engine.jpa.controller.RmesCatalogController;
import cl.cgs.engine.jpa.controller.RmsAjustePeriodosController;
import cl.cgs.engine.jpa.controller.RmsIndicatorUsageController;
import cl.cgs.engine.jpa.controller.RmsMetricaController;
import cl.cgs.engine.jpa.controller.RmsPropertiesController;
import cl.cgs.engine.jpa.controller.RmsTipoPeriodoController;
import cl.cgs.engine.jpa.controller.RootsController;
import cl.cgs.engine.jpa.controller.SistemicImpactReportController;
import cl.cgs.engine.jpa.controller.SistemicImpactReportProcessorController;
import cl.cgs.engine.jpa.controller.SpriskReportDataController;
import cl.cgs.engine.jpa.controller.SpriskReportInfoController;
import cl.cgs.engine.jpa.controller.SubsystemsController;
import cl.cgs.engine.jpa.controller.SubsystemsTypeController;
import cl.cgs.engine.jpa.controller.UsuariosController;
import cl.cgs.engine.jpa.controller.exceptions.RMSLoginException;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Transactions are container-managed. Business methods without an annotation use the default
 * REQUIRED attribute, so the native inserts join the caller's transaction or start one, which
 * executeUpdate on a native query needs.
 */
@Stateless
@LocalBean
@TransactionManagement(TransactionManagementType.CONTAINER)
public class FcRmesEngineJpaControllerLocal {
	/**
	 * Instance logger used for the step markers and the row counts the batch methods report.
	 */
	private final ILogger LOG = new LoggerWrapper(FcRmesEngineJpaControllerLocal.class);
	/**
	 * Shared persistence context used by createNativeInsert, by the Session-based batch methods
	 * and by getEm. Rows written by native SQL bypass this context, so entities it already manages
	 * are not refreshed by those inserts.
	 */
	@PersistenceContext(unitName = "lib-engine-jpa-PU")
	EntityManager em;

	@EJB
	private UsuariosController usuariosController;

	@EJB
	private ReportsTypeController reportsTypeController;

	@EJB
	private ChainsController chainsController;

	@EJB
	private MetricasController metricasController;

	@EJB
	private SubsystemsController subsystemsController;

	@EJB
	private SubsystemsTypeController subsystemsTypeController;

	@EJB
	private IndicatorsTypeController indicatorsTypeController;

	@EJB
	private IndicatorsController indicatorsController;

	@EJB
	private PerfilesController perfilesController;

	@EJB
	private PlantasController plantasController;

	@EJB
	private GrafosController grafosController;

	@EJB
	private ReportsController reportsController;

	@EJB
	private AuxController auxController;

	@EJB
	private RootsController rootsController;

	@EJB
	private RmesCatalogController catalogController;

	@EJB
	private RmsPropertiesController propertiesController;

	@EJB
	private RmsIndicatorUsageController indicatorUsageController;

	@EJB
	private RmsAjustePeriodosController ajustePeriodosController;

	@EJB
	private RmsMetricaController rMetricaController;

	@EJB
	private RmsTipoPeriodoController tipoPeriodoController;

	@EJB
	private SpriskReportInfoController spriskReportInfoController;

	@EJB
	private SpriskReportDataController spriskReportDataController;

	@EJB
	private DeleteController deleteController;

	@EJB
	private ClusterReportConfigController clusterReportConfigController;

	@EJB
	private ListOfSubsystemsController listOfSubsystemsController;

	@EJB
	private ListOfSubsystemsSubsystemsController listOfSubsystemsSubsystemsController;

	@EJB
	private SistemicImpactReportProcessorController sistemicImpactReportProcessorController;

	@EJB
	private ClusterReportController clusterReportController;

	@EJB
	private SistemicImpactReportController sistemicImpactReportController;

	/**
	 * Used only by persistIndicatorBatch4, which works on a JDBC connection outside the
	 * EntityManager's Query API.
	 */
	@Resource(mappedName = "java:jboss/datasources/rmes-engine")
	DataSource datasource;

	public FcRmesEngineJpaControllerLocal() {
	}

	/**
	 * Exposes the injected manager so callers can run their own queries in the same persistence
	 * context.
	 */
	public EntityManager getEm() {
		return em;
	}

	/**
	 * persist, remove and merge all forward to AuxController; CreateOrUpdateReportClusterConfig
	 * relies on persist and merge to write its row.
	 */
	public void persist(Object entity) {
		auxController.persist(entity);
	}

	public void remove(Object entity) {
		auxController.remove(entity);
	}

	/**
	 * Update del id solicitado
	 * 
	 * @param entity
	 */
	public void merge(Object entity) {
		auxController.merge(entity);
	}

	/**
	 * Encuetra usuario segun login
	 * 
	 * @param userName
	 * @return
	 * @throws RMSLoginException
	 */
	public Usuarios usuariosFindByUsuarioLogin(String userName) throws RMSLoginException {
		// Unlike usuariosFindByUsuario, this lookup declares RMSLoginException and lets the
		// controller's exception propagate unchanged.
		return usuariosController.findByUsuarioLogin(userName);
	}

	public Usuarios usuariosFindByUsuario(String userName) {
		return usuariosController.findByUsuario(userName);
	}

	/**
	 * busca un type por nombre
	 * 
	 * @param reportName
	 * @return
	 */
	public ReportsType reportsTypeFindByName(String reportName) {
		return reportsTypeController.findByName(reportName);
	}

	/**
	 * busca por id
	 * 
	 * @param idPlanta
	 * @return
	 */
	public Chains chainsFind(int idPlanta) {
		return chainsController.find(idPlanta);
	}

	public Metricas metricasFindByCode(String metric) {
		return metricasController.findByCode(metric);
	}

	/**
	 * Encuentra un subsistema por nick y cadena
	 * 
	 * @param chains
	 * @param nickName
	 * @return
	 */
	public Subsystems subsystemsFindByNickAndChain(Chains chains, String nickName) {
		return subsystemsController.findByNickAndChain(chains, nickName);
	}

	public IndicatorsType indicatorsTypeFindByName(String name) {
		return indicatorsTypeController.findByName(name);
	}

	public Plantas plantasFind(int idNodo) {
		return plantasController.find(idNodo);
	}

	public Grafos grafosFind(int idNodo) {
		return grafosController.find(idNodo);
	}

	public Grafos grafosFindByName(String name) {
		return grafosController.findByName(name);
	}

	public Root rootFindByName(String name) {
		return rootsController.findByName(name);
	}

	public Chains chainsFindByName(String name) {
		return chainsController.findByName(name);
	}

	/**
	 * Delegates to the controller method findByNameIdReportType even though the argument is the
	 * numeric report type id.
	 */
	public ReportsType reportsTypeFindByIdReportType(int idReportType) {
		return reportsTypeController.findByNameIdReportType(idReportType);
	}

	public Reports reportsFindByIdReport(int idReport) {
		// Both this method and findReportsById call the same controller method, so they return the
		// same result for the same id.
		return reportsController.finfByIdReport(idReport);
	}

	public List<Reports> findReportsByIdChain(int idChain) {
		// Two lookups in sequence: the chain entity is resolved by id first, then its reports are
		// queried. Whatever chainsController.find returns for an unknown id is passed straight on.
		return reportsController.findReportsByIdChain(chainsController.find(idChain));
	}

	public List<Reports> findReportsByIdChainIsAutomaticInPresentYear(Chains chains) {
		return reportsController.findReportsByIdChainIsAutomaticInPresentYear(chains);
	}

	public Reports findReportsById(int idReport) {
		return reportsController.finfByIdReport(idReport);
	}

	public Subsystems subsystemsFindByIdSubsystem(int idSubsystem) {
		return subsystemsController.findByIdSubsystem(idSubsystem);
	}

	public List<Subsystems> subsystemsFindBychain(Chains idChain) {
		return subsystemsController.findByChain(idChain);
	}

	public IndicatorsType indicatorsTypeFindByIdIndicatorType(int idIndicatorType) {
		return indicatorsTypeController.findByIndicatorType(idIndicatorType);
	}

	public List<Reports> reportsFindByDesdeHastaIdChainIdReportType(Chains chain, ReportsType reportsType, Date desde,
			Date hasta) {
		return reportsController.findByDesdeHastaIdChainIdReportType(chain, reportsType, desde, hasta);
	}

	public List<Indicators> indicatorsFindBySsIdReportFromTo(Subsystems ss, Date from, Date to,
			IndicatorsType indicatorsType, Reports idReport) {
		return indicatorsController.findBySsIdReportFromTo(ss, from, to, indicatorsType, idReport);
	}

	public Chains chainsFindByNickName(String nick) {
		return chainsController.findByNickName(nick);
	}

	/**
	 * Busca los grafos de un root determinado
	 * 
	 * @param idRoot
	 * @return
	 */
	public List<Grafos> grafosFindByIdRoot(Root idRoot) {
		// Passes the Root entity itself to the controller's findByRootName.
		return grafosController.findByRootName(idRoot);
	}

	public List<Grafos> grafosFindByIdPadre(Integer idGrafo) {
		return grafosController.findByIdPadre(idGrafo);
	}

	public Plantas plantasFindByIdPadreyNombre(Integer idParent, String nodeName) {
		return plantasController.findByIdPadreyNombre(idParent, nodeName);
	}

	public List<Plantas> plantasFindByIdGrafo(Grafos grafo) {
		// Passes the Grafos entity itself to findByGrafoName.
		return plantasController.findByGrafoName(grafo);
	}

	public SubsystemsType subsystemsTypeFind(int machineType) {
		return subsystemsTypeController.find(machineType);
	}

	public Usuarios usuariosFindByIdUsuario(int idUsuario) {
		return usuariosController.findByIdUsuario(idUsuario);
	}

	public Perfiles perfilesFind(int idPerfil) {
		return perfilesController.find(idPerfil);
	}

	public Usuarios usuariosFindByToken(String token) {
		return usuariosController.findByToken(token);
	}

	public void removeTuplas(int idChain) {
		plantasController.removeTuplas(idChain);
	}

	public boolean setAutomaticReportPlanta(int idPlanta, boolean autoReport) {
		return plantasController.setAutomaticReportPlanta(idPlanta, autoReport);
	}

	public boolean getAutomaticReportPlanta(int idPlanta) {
		return plantasController.getAutomaticReportPlanta(idPlanta);
	}

	public Plantas plantasGetPlantaByGrafoAndNicknameAndName(int grafo, String name, String nickname) {
		// The argument order changes here: the controller receives nickname, name, grafo, while
		// this method takes grafo, name, nickname. Keep that mapping when editing either
		// signature.
		return plantasController.findByNameGrafoNickname(nickname, name, grafo);
	}

	public RmesCatalog getCatalogIdPlanta(int idPlanta) {
		return catalogController.findByidPlanta(idPlanta);
	}

	public RmesCatalog getCatalogIdPlantaAndIdGrafo(int idPlanta, int idGrafo) {
		return catalogController.findByidPlantaAndIdGrafo(idPlanta, idGrafo);
	}

	public List<RmesCatalog> getAllCatalogs(int idGrafo) {
		return catalogController.getAllCatalogs(idGrafo);
	}

	public RmsProperties getProperties() {
		return propertiesController.findSettings();
	}

	public List<RmsIndicatorUsage> getIndicatorsUsage() {
		return indicatorUsageController.findIndicators();
	}

	public RmsIndicatorUsage getIndicatorUsageById(int id) {
		return indicatorUsageController.getIndicatorUsageById(id);
	}

	/**
	 * Obtiene todo lo almeacenado en la tabla indicator_type
	 * 
	 * @return
	 */
	public List<IndicatorsType> findAllIndicatorsTypes() {
		return indicatorsTypeController.findAllIndicatorsType();
	}

	public List<RmsAjustePeriodos> getAllAjustePeriodos() {
		return ajustePeriodosController.findAllAjustes();
	}

	public RmsAjustePeriodos getAjustePeriodoById(int id) {
		return ajustePeriodosController.findAjusteById(id);
	}

	public RmsMetrica findMetricaByName(String name) {
		return rMetricaController.findByName(name);
	}

	public RmsTipoPeriodo findTipoPeriodoByName(String name) {
		return tipoPeriodoController.findByName(name);
	}

	public List<SpriskReportInfo> spriskReportInfoFindAll() {
		return spriskReportInfoController.findAll();
	}

	public SpriskReportInfo spriskReportInfoFindByIdPlanta(int idPlanta) {
		return spriskReportInfoController.findByIdPlanta(idPlanta);
	}

	public SpriskReportData SpRiskReportDataFindByIdPlanta(int idPlanta, String nick, int frecuency) {
		// Besides the plant id, the lookup also filters by nick and frequency through
		// findByIdPlantaAndIdSubsystem.
		return spriskReportDataController.findByIdPlantaAndIdSubsystem(idPlanta, nick, frecuency);
	}

	public List<IndicatorsParameters> findIndicatorsParametersByReport(Reports report) {
		// Read through DeleteController, the same bean that deleteIndicators uses to remove the
		// indicators of a report.
		return deleteController.findIndicatorsParametersByReport(report);
	}

	/**
	 * Eliminal los indicadores de una report
	 * 
	 * @param report
	 * @return
	 */
	public int deleteIndicators(Reports report) {
		return deleteController.deleteIndicators(report);
	}

	public void setNeedClusterReport(int idPlanta, boolean needCluster) {
		plantasController.setNeedClusterReport(idPlanta, needCluster);
	}

	public boolean isNeedClusterReport(int idPlanta) {
		return plantasController.isNeedClusterReport(idPlanta);
	}

	/**
	 * Crea o actualuzia un registro en la tabla cluster_report_config
	 * 
	 * @param planta
	 * @param clusterMetricTypeserverName
	 * @param clusterUnitTypeServerName
	 * @return
	 */
	public ClusterReportConfig CreateOrUpdateReportClusterConfig(Plantas planta, String clusterMetricTypeserverName,
			String clusterUnitTypeServerName) {
		// The controller returns a single config for the plant, so at most one row per plant is
		// maintained by this method. A null result selects the create branch.
		ClusterReportConfig clusterReportConfig = clusterReportConfigController.findByIdPlanta(planta);
		// crea le registro con lo recibido
		if (clusterReportConfig == null) {
			clusterReportConfig = new ClusterReportConfig();
			clusterReportConfig.setIdPlanta(planta);
			clusterReportConfig.setClusterMetricType(clusterMetricTypeserverName);
			clusterReportConfig.setClusterUnitType(clusterUnitTypeServerName);

			// A new row goes through persist and an existing one through merge at the else branch.
			// The method returns the instance it filled in, not a copy produced by merge.
			persist(clusterReportConfig);
		}
		// actualiza la tupla
		else {
			clusterReportConfig.setClusterMetricType(clusterMetricTypeserverName);
			clusterReportConfig.setClusterUnitType(clusterUnitTypeServerName);
			merge(clusterReportConfig);
		}

		return clusterReportConfig;
	}

	/**
	 * Same delegation as metricasFindByCode, so both return the same entity for a code.
	 */
	public Metricas findMetricaByCode(String code) {
		return metricasController.findByCode(code);
	}

	public ListOfSubsystems findListOfSubsystemsByCode(String codeOfList) {
		ListOfSubsystems findListOfSubsystemsByCode = listOfSubsystemsController
				.findListOfSubsystemsByCode(codeOfList);
		return findListOfSubsystemsByCode;
	}

	public IndicatorsType findIndicatorsTypeByIndexIndicator(int indexIndicator) {
		return indicatorsTypeController.findIndicatorsTypeByIndexIndicator(indexIndicator);
	}

	/**
	 * Listas de subsistemas por planta
	 * 
	 * @param planta
	 * @return
	 */
	public List<ListOfSubsystems> findAllListOfSubsystemsByPlant(Plantas planta) {
		return listOfSubsystemsController.findAllListOfSubsystemsByPlant(planta);
	}

	public List<ListOfSubsystems> findNonDeletedListOfSubsystemsByPlant(Plantas planta) {
		return listOfSubsystemsController.findNonDeletedListOfSubsystemsByPlant(planta);
	}

	/**
	 * Acepta un objeto ListOfSubsystems, da de baja la lista
	 * 
	 * @param losJPA
	 */
	public void deleteListOfSubsystemsSubsystemsByIdListOfSubsystems(ListOfSubsystems losJPA) {
		listOfSubsystemsSubsystemsController.deleteByIdListOfSubsystems(losJPA);
	}

	/**
	 * Retorna un cluster report config
	 * 
	 * @param planta
	 * @return
	 */
	public ClusterReportConfig findClusterReportConfigByPlant(Plantas planta) {
		return clusterReportConfigController.findByIdPlanta(planta);
	}

	public List<ListOfSubsystems> findAutimaticListOfSubsystems(Plantas planta) {
		return listOfSubsystemsController.findAutomaticListOfSubsystemsByPlant(planta);
	}

	/**
	 * Recibe una planta y consulta las listas de subsistemas automaticas de la
	 * planta. Si no las encuentra registra un aviso y devuelve una lista vacia;
	 * en otro caso devuelve los nombres de cada lista de subsistemas.
	 * 
	 * @param planta
	 * @return
	 */
	public List<String> findAutimaticListOfSubsystemsNames(Plantas planta) {
		List<ListOfSubsystems> findAutimaticListOfSubsystems = this.findAutimaticListOfSubsystems(planta);
		List<String> listNameOfSubsystems = new ArrayList<>();

		// Names keep the order of the returned lists and duplicates are kept. An empty result
		// gives an empty list with no warning; only a null result is logged.
		if (findAutimaticListOfSubsystems != null)
			for (ListOfSubsystems los : findAutimaticListOfSubsystems)
				listNameOfSubsystems.add(los.getName());
		else
			LOG.warn("Las listas automáticas son nulas para la planta: " + planta.getNickname() + " , "
					+ planta.toString());

		return listNameOfSubsystems;
	}

	public SistemicImpactReportProcessor findSistemicImpactReportProcessorById(int id) {
		return sistemicImpactReportProcessorController.findSistemicImpactReportProcessorById(id);
	}

	public List<ClusterReport> findClusterReportsAutomaticInPresentYear(Plantas planta) {
		List<ClusterReport> reports = clusterReportController.findClusterReportsAutomaticInPresentYear(planta);

		return reports;
	}

	public List<SistemicImpactReport> findSistemicImpactReportAutomaticInPresentYear(Chains idChain) {
		List<SistemicImpactReport> list = sistemicImpactReportController
				.findSistemicImpactReportAutomaticInPresentYear(idChain);

		return list;
	}

	/**
	 * Lanza el procedura almacenado {@code sp_update_list_indicators}
	 * 
	 * @return
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public boolean spUpdateListIndicatorsProcedure() {
		// REQUIRES_NEW makes the container suspend any caller transaction and commit the
		// procedure's work on its own. A later rollback in the caller therefore does not undo it,
		// and a failure here does not mark the caller's transaction. The boolean is whatever
		// auxController reports.
		return auxController.executeProcedureNoParameters("sp_update_list_indicators");
	}

	/**
	 * persiste una lista de indicadores en la tabla indicators
	 * 
	 * @param indicatorsList
	 * @return
	 */
	public int persistCkpiIndicatorsBatch(List<Indicators> indicatorsList) {
		// The fixed table name "indicators" makes createCkpiIndicatorsSql use id_report as the
		// report column.
		return persistCkpiIndicatorsBatchCustomTable(indicatorsList, "indicators");
	}

	/**
	 * Splits the list into INSERT statements of at most 1000 rows and sums the counts
	 * executeUpdate returns. For example, 2500 items give three statements of 1000, 1000 and 500
	 * rows. Lists over 1000 are drained through iterator.remove, so the caller's list must be
	 * mutable and is empty afterwards; lists of 1000 or fewer are left intact.
	 */
	public int persistCkpiIndicatorsBatchCustomTable(List<Indicators> indicatorsList, String tableName) {

		int totalRowsAffected = 0;
		int count = 0;
		int size = indicatorsList.size();

		LOG.info("Paso 6");

		// limitar persitencia a tandas de 1000
		if (size > 1000) {
			List<Indicators> indicatorsAux = new ArrayList<>();
			Iterator<Indicators> iterator = indicatorsList.iterator();
			while (iterator.hasNext()) {

				// The else branch consumes no element. Once 1000 are collected, the next pass runs
				// the statement, resets count, and the pending element is taken on the following
				// pass, so no item is skipped.
				if (count < 1000) {
					indicatorsAux.add(iterator.next());
					iterator.remove();
					count++;
				} else {
					List<String> parameters = new ArrayList<>();
					// Each statement gets a fresh parameter list, so placeholders restart at ?1. A
					// full batch binds 1000 rows times 7 columns, which is 7000 values.
					String sqlStament = createCkpiIndicatorsSql(indicatorsAux, tableName, parameters);
					Query createNativeQuery = createNativeInsert(sqlStament, parameters);
					int nativeQuery = createNativeQuery.executeUpdate();
					totalRowsAffected += nativeQuery;
					indicatorsAux = new ArrayList<>();
					count = 0;
				}
				LOG.info("Paso 7." + count);
			}

			// aun quedan ultimos indicadores que debn ser persitidos
			if (!indicatorsAux.isEmpty()) {
				List<String> parameters = new ArrayList<>();
				String sqlStament = createCkpiIndicatorsSql(indicatorsAux, tableName, parameters);
				Query createNativeQuery = createNativeInsert(sqlStament, parameters);
				int nativeQuery = createNativeQuery.executeUpdate();
				totalRowsAffected += nativeQuery;
				LOG.info("Paso 8");
			}

		}

		// se debe persistir en una sola tanda
		else if (size > 0) {
			// Exactly 1000 items also take this single-statement branch, because the split only
			// starts above 1000.
			List<String> parameters = new ArrayList<>();
			String sqlStament = createCkpiIndicatorsSql(indicatorsList, tableName, parameters);
			Query createNativeQuery = createNativeInsert(sqlStament, parameters);
			int nativeQuery = createNativeQuery.executeUpdate();
			totalRowsAffected += nativeQuery;
			LOG.info("Paso 9");
		}

		LOG.debug("persistCkpiIndicatorsBatch -> Registros afectados: " + totalRowsAffected);

		LOG.info("Paso 10");

		return totalRowsAffected;
	}

	/**
	 * Builds one multi-row INSERT and fills parameters in place, seven values per row in the same
	 * order as the fields string. The caller must pass that same list to createNativeInsert.
	 */
	private String createCkpiIndicatorsSql(List<Indicators> indicatorsList, String tableName,
			List<String> parameters) {

		StringBuilder values = new StringBuilder();

		for (Indicators indicators : indicatorsList) {

			String desde = indicators.getDesde();
			// A null desde or hasta, or the literal text "null", is stored as "0"; for example, a
			// null desde binds "0".
			desde = desde == null || desde.equals("null") ? "0" : desde;

			String hasta = indicators.getHasta();
			hasta = hasta == null || hasta.equals("null") ? "0" : hasta;

			String indicatorValue = indicators.getIndicatorValue();

			// The parameter, type, report and subsystem associations are dereferenced without
			// checks. A missing one throws NullPointerException while the SQL is being built,
			// before any statement of that batch runs.
			Integer idIndicatorParameter = indicators.getIdIndicatorParameter().getIdIndicatorParameter();

			Integer idIndicatorType = indicators.getIdIndicatorType().getIdIndicatorType();

			Integer idReport = indicators.getIdReport().getIdReport();

			Integer idSubsystem = indicators.getIdSubsystem().getIdSubsystem();

			StringBuilder value = new StringBuilder();
			value.append("(");
			appendParameter(value, parameters, desde);
			value.append(",");
			appendParameter(value, parameters, hasta);
			value.append(",");
			appendParameter(value, parameters, indicatorValue);
			value.append(",");
			appendParameter(value, parameters, idIndicatorParameter);
			value.append(",");
			appendParameter(value, parameters, idIndicatorType);
			value.append(",");
			appendParameter(value, parameters, idReport);
			value.append(",");
			appendParameter(value, parameters, idSubsystem);
			value.append(")");

			values.append(value);
			values.append(",");
		}

		// Remover última coma
		int size = values.length() - 1;

		// Only the exact name "indicators" selects id_report; any other name, for example
		// ckpisi_indicators, selects id_ckpisi_report.
		String id_report = tableName.equals("indicators") ? "id_report" : "id_ckpisi_report";

		// INSERT INTO <tableName>(...) VALUES (...)
		String fields = "(desde, hasta, indicator_value,id_indicator_parameter, id_indicator_type," + id_report
				+ ",id_subsystem)";

		StringBuilder sql = new StringBuilder();
		// The table name goes into the statement text as given, unlike the row values, which are
		// bound as parameters.
		sql.append("INSERT INTO " + tableName + " ");
		sql.append(fields);
		sql.append(" VALUES ");
		sql.append(values.substring(0, size));

		return sql.toString();
	}

	/**
	 * persiste una lista de indicadores ckpisi
	 * 
	 * @param indicatorsList
	 * @return
	 */
	public int persistCkpiSiIndicatorsBatch(List<CkpisiIndicators> indicatorsList) {
		// Uses the same 1000-row splitting as persistCkpiIndicatorsBatchCustomTable, including
		// draining the caller's list when it is larger than 1000, but builds SQL for
		// ckpisi_indicators. An empty list persists nothing.
		int totalRowsAffected = 0;
		int count = 0;
		int size = indicatorsList.size();

		// limitar persitencia a tandas de 1000
		if (size > 1000) {
			List<CkpisiIndicators> indicatorsAux = new ArrayList<>();
			Iterator<CkpisiIndicators> iterator = indicatorsList.iterator();

			while (iterator.hasNext()) {

				if (count < 1000) {
					indicatorsAux.add(iterator.next());
					iterator.remove();
					count++;
				} else {
					List<String> parameters = new ArrayList<>();
					String sqlStament = createCkpiSiIndicatorsSql(indicatorsAux, parameters);
					Query createNativeQuery = createNativeInsert(sqlStament, parameters);
					int nativeQuery = createNativeQuery.executeUpdate();
					totalRowsAffected += nativeQuery;
					indicatorsAux = new ArrayList<>();
					count = 0;
				}
			}

			// aun quedan ultimos indicadores que debn ser persitidos
			if (!indicatorsAux.isEmpty()) {
				List<String> parameters = new ArrayList<>();
				String sqlStament = createCkpiSiIndicatorsSql(indicatorsAux, parameters);
				Query createNativeQuery = createNativeInsert(sqlStament, parameters);
				int nativeQuery = createNativeQuery.executeUpdate();
				totalRowsAffected += nativeQuery;
			}

		}

		// se debe persistir en una sola tanda
		else if (size > 0) {
			List<String> parameters = new ArrayList<>();
			String sqlStament = createCkpiSiIndicatorsSql(indicatorsList, parameters);
			Query createNativeQuery = createNativeInsert(sqlStament, parameters);
			int nativeQuery = createNativeQuery.executeUpdate();
			totalRowsAffected += nativeQuery;
		}

		LOG.debug("persistCkpiSiIndicatorsBatch -> Registros afectados: " + totalRowsAffected);

		return totalRowsAffected;
	}

	private String createCkpiSiIndicatorsSql(List<CkpisiIndicators> indicatorsList, List<String> parameters) {

		StringBuilder values = new StringBuilder();
		for (CkpisiIndicators indicators : indicatorsList) {

			String desde = indicators.getDesde();
			desde = desde == null || desde.equals("null") ? "0" : desde;

			String hasta = indicators.getHasta();
			hasta = hasta == null || hasta.equals("null") ? "0" : hasta;

			String indicatorValue = indicators.getIndicatorValue();

			// The indicator parameter is optional here. A missing one yields null, which
			// appendParameter binds as SQL NULL.
			Integer idIndicatorParameter = indicators.getIdIndicatorParameter() != null
					? indicators.getIdIndicatorParameter().getIdIndicatorParameter() : null;

			Integer idIndicatorType = indicators.getIdIndicatorType().getIdIndicatorType();

			// The report id comes from the ckpisi report association, matching the
			// id_ckpisi_report column.
			Integer idReport = indicators.getIdCkpisiReport().getIdCkpisiReport();

			Integer idSubsystem = indicators.getIdSubsystem().getIdSubsystem();

			StringBuilder value = new StringBuilder();
			value.append("(");
			appendParameter(value, parameters, desde);
			value.append(",");
			appendParameter(value, parameters, hasta);
			value.append(",");
			appendParameter(value, parameters, indicatorValue);
			value.append(",");
			appendParameter(value, parameters, idIndicatorParameter);
			value.append(",");
			appendParameter(value, parameters, idIndicatorType);
			value.append(",");
			appendParameter(value, parameters, idReport);
			value.append(",");
			appendParameter(value, parameters, idSubsystem);
			value.append(")");

			values.append(value);
			values.append(",");
		}

		// Remover última coma
		int size = values.length() - 1;

		// INSERT INTO ckpisi_indicators(...) VALUES (...)
		String fields = "(desde, hasta, indicator_value,id_indicator_parameter, id_indicator_type,id_ckpisi_report,id_subsystem)";

		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ckpisi_indicators ");
		sql.append(fields);
		sql.append(" VALUES ");
		sql.append(values.substring(0, size));

		return sql.toString();
	}

	/**
	 * persiste una lista de indicadores
	 * 
	 * @param clusterReportIndicatorsList
	 * @return
	 */
	public int persistClusterReportIndicatorBatch(List<ClusterReportIndicator> clusterReportIndicatorsList) {
		// The size is logged before the empty check, so an empty call still logs a count of 0.
		LOG.info("FcRmesEngineJpaControllerLocal -> persistClusterReportIndicatorBatch: Indicadores a persistir: "
				+ clusterReportIndicatorsList.size());
		int totalRowsAffected = 0;
		int count = 0;

		// Returning early keeps an empty list away from createClusterSql, whose substring would
		// fail on a -1 index.
		if (clusterReportIndicatorsList.isEmpty()) {
			LOG.warn("¡Lista sin datos para persistir!");
			return 0;
		}

		int size = clusterReportIndicatorsList.size();

		// limitar persitencia a tandas de 1000
		if (size > 1000) {
			List<ClusterReportIndicator> clusterReportIndicatorAux = new ArrayList<>();
			Iterator<ClusterReportIndicator> iterator = clusterReportIndicatorsList.iterator();
			while (iterator.hasNext()) {

				if (count < 1000) {
					clusterReportIndicatorAux.add(iterator.next());
					iterator.remove();
					count++;
				} else {
					List<String> parameters = new ArrayList<>();
					String sqlStament = createClusterSql(clusterReportIndicatorAux, parameters);
					Query createNativeQuery = createNativeInsert(sqlStament, parameters);
					int nativeQuery = createNativeQuery.executeUpdate();
					totalRowsAffected += nativeQuery;
					clusterReportIndicatorAux = new ArrayList<>();
					count = 0;
				}
			}

			// aun quedan ultimos indicadores que debn ser persitidos
			if (!clusterReportIndicatorAux.isEmpty()) {
				List<String> parameters = new ArrayList<>();
				String sqlStament = createClusterSql(clusterReportIndicatorAux, parameters);
				Query createNativeQuery = createNativeInsert(sqlStament, parameters);
				int nativeQuery = createNativeQuery.executeUpdate();
				totalRowsAffected += nativeQuery;
			}

		}

		// se debe persistir en una sola tanda
		else {
			List<String> parameters = new ArrayList<>();
			String sqlStament = createClusterSql(clusterReportIndicatorsList, parameters);
			Query createNativeQuery = createNativeInsert(sqlStament, parameters);
			int nativeQuery = createNativeQuery.executeUpdate();
			totalRowsAffected += nativeQuery;
		}

		LOG.info("persistClusterReportIndicatorBatch -> Registros afectados: " + totalRowsAffected);

		return totalRowsAffected;
	}

	/**
	 * Five values per row in the order of the fields string. The cluster report, metric and
	 * indicator type are dereferenced without checks, and a full batch binds 5000 values.
	 */
	private String createClusterSql(List<ClusterReportIndicator> clusterReportIndicators, List<String> parameters) {

		StringBuilder values = new StringBuilder();
		for (ClusterReportIndicator data : clusterReportIndicators) {

			ClusterReport idClusterReport = data.getIdClusterReport();
			Metricas idMetrica = data.getIdMetrica();
			IndicatorsType idIndicatorType = data.getIdIndicatorType();
			String clusterIndicator = data.getClusterIndicator();
			String codeListOfSubsystems = data.getCodeListOfSubsystems();
			StringBuilder value = new StringBuilder();

			value.append("(");
			appendParameter(value, parameters, idClusterReport.getId());
			value.append(",");
			appendParameter(value, parameters, idMetrica.getIdMetrica());
			value.append(",");
			appendParameter(value, parameters, idIndicatorType.getIdIndicatorType());
			value.append(",");
			appendParameter(value, parameters, clusterIndicator);
			value.append(",");
			appendParameter(value, parameters, codeListOfSubsystems);
			value.append(")");

			values.append(value);
			values.append(",");
		}

		// Remover última coma
		int size = values.length() - 1;

		// INSERT INTO cluster_report_indicator(...) VALUES (...)
		String fields = "(id_cluster_report,id_metrica,id_indicator_type,cluster_indicator,code_list_of_subsystems)";

		StringBuilder valuesSql = new StringBuilder();
		valuesSql.append("INSERT INTO cluster_report_indicator  ");
		valuesSql.append(fields);
		valuesSql.append(" VALUES ");
		valuesSql.append(values.substring(0, size));

		return valuesSql.toString();
	}

	public int persistIndicatorBatchFor(List<Indicators> indicatorsList) {
		// Saves each entity through the Hibernate Session behind the EntityManager. Because the
		// test is on the index, flush and clear run at i equal to 0, 1000, 2000 and so on: after
		// the first entity, then after every thousand more. clear detaches everything saved so
		// far. The final flush writes the remainder. The return value is the list size, not a
		// database row count.
		Session session = em.unwrap(Session.class);

		for (int i = 0; i < indicatorsList.size(); i++) {
			session.save(indicatorsList.get(i));

			if (i % 1000 == 0) {
				session.flush();
				session.clear();
			}
		}

		session.flush();
		session.clear();

		return indicatorsList.size();
	}

	/**
	 * Counter-based variant. For 2500 items, flush and clear run after the 1000th and 2000th save,
	 * and the final flush writes the last 500. It returns how many objects were passed to save.
	 */
	public int persistIndicatorBatch(Collection<? extends Serializable> indicatorsList) {
		try {
			int count = 0;

			Session session = em.unwrap(Session.class);
			for (Serializable v : indicatorsList) {
				session.save(v);
				count++;
				if (count % 1000 == 0) {
					session.flush();
					session.clear();
				}
			}

			session.flush();
			session.clear();

			return count;
		} catch (HibernateException ex) {
			LOG.error("Tamaño de lista de indicadores" + indicatorsList.size());
			LOG.error(ex);
			throw new RuntimeException(ex);
		} catch (Exception ex) {
			LOG.error("Exception no identificada", ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * persiste un set enorme de indicadores
	 * 
	 * @param indicatorsList
	 * @throws SQLException
	 */
	public void persistIndicatorBatch3(List<Indicators> indicatorsList) throws SQLException {
		// Failures reach the caller as the RuntimeException thrown by persistIndicatorBatch, not
		// as the declared SQLException.
		persistIndicatorBatch((Collection<? extends Serializable>) indicatorsList);
	}

	public void persistIndicatorBatch4(List<Indicators> indicatorsList) throws SQLException {
		// The connection comes from the datasource, not from em, and is used for every batch until
		// it is closed after the last one.
		Connection connection = datasource.getConnection();
		try {

		int count = 0;
		int size = indicatorsList.size();

		// limitar persitencia a tandas de 1000
		if (size > 1000) {
			List<Indicators> indicatorsAux = new ArrayList<>();
			Iterator<Indicators> iterator = indicatorsList.iterator();
			while (iterator.hasNext()) {

				if (count < 1000) {
					indicatorsAux.add(iterator.next());
					iterator.remove();
					count++;
				} else {
					// The same list is cleared and refilled here, because executeIndicatorsInsert
					// has already built and run its statement from it.
					executeIndicatorsInsert(connection, indicatorsAux);
					count = 0;
					indicatorsAux.clear();
				}
			}

			// aun quedan ultimos indicadores que debn ser persitidos
			if (!indicatorsAux.isEmpty()) {
				executeIndicatorsInsert(connection, indicatorsAux);
				indicatorsAux.clear();
			}

		}
		// se debe persistir en una sola tanda
		else {
			// Exactly 1000 items are accepted in one statement, since createIndicatorsSql rejects
			// only lists larger than 1000.
			executeIndicatorsInsert(connection, indicatorsList);
		}

		} finally {
			connection.close();
		}

	}

	/**
	 * Binds values by position 1..n in the order createIndicatorsSql added them. Null values are
	 * bound with setNull as INTEGER, and try-with-resources closes the statement even when
	 * executeUpdate throws.
	 */
	private void executeIndicatorsInsert(Connection connection, List<Indicators> indicatorsList) throws SQLException {
		List<Object> parameters = new ArrayList<>();
		String sqlStament = createIndicatorsSql(indicatorsList, parameters);
		try (PreparedStatement statement = connection.prepareStatement(sqlStament)) {
			for (int i = 0; i < parameters.size(); i++) {
				Object parameter = parameters.get(i);
				if (parameter == null)
					statement.setNull(i + 1, Types.INTEGER);
				else
					statement.setObject(i + 1, parameter);
			}
			statement.executeUpdate();
		}
	}

	private String createIndicatorsSql(List<Indicators> indicatorsList, List<Object> parameters) {

		// Every caller splits its list first, so this guard only fires if a list larger than 1000
		// is passed directly.
		if (indicatorsList.size() > 1000) {
			throw new RuntimeException("El tamaño de inidcadores a persistir no debe ser superior a 1000");
		}

		StringBuilder sql = new StringBuilder();

		StringBuilder values = new StringBuilder();
		for (Indicators indicators : indicatorsList) {

			String desde = indicators.getDesde();
			desde = desde == null || desde.equals("null") ? "0" : desde;

			String hasta = indicators.getHasta();
			hasta = hasta == null || hasta.equals("null") ? "0" : hasta;

			String indicatorValue = indicators.getIndicatorValue();

			IndicatorsParameters idIndicatorParameter = indicators.getIdIndicatorParameter();
			Integer idIndicatorParameterId = idIndicatorParameter == null ? null
					: idIndicatorParameter.getIdIndicatorParameter();

			Integer idIndicatorType = indicators.getIdIndicatorType().getIdIndicatorType();

			Integer idReport = indicators.getIdReport().getIdReport();

			Integer idSubsystem = indicators.getIdSubsystem().getIdSubsystem();

			StringBuilder value = new StringBuilder();
			// Plain unnumbered JDBC placeholders, unlike the ?N placeholders that the native-query
			// path produces through appendParameter.
			value.append("(?,?,?,?,?,?,?)");
			parameters.add(desde);
			parameters.add(hasta);
			// String.valueOf turns a null into the text "null", so only idIndicatorParameterId can
			// stay null and reach setNull.
			parameters.add(String.valueOf(indicatorValue));
			parameters.add(idIndicatorParameterId);
			parameters.add(String.valueOf(idIndicatorType));
			parameters.add(String.valueOf(idReport));
			parameters.add(String.valueOf(idSubsystem));

			values.append(value);
			values.append(",");
		}

		// Remover última coma
		int size = values.length() - 1;

		// INSERT INTO indicators(...) VALUES (...)
		String fields = "(desde, hasta, indicator_value,id_indicator_parameter, id_indicator_type,id_report,id_subsystem)";

		sql.append("INSERT INTO indicators ");
		sql.append(fields);
		sql.append(" VALUES ");
		sql.append(values.substring(0, size));

		return sql.toString();
	}

	/**
	 * persiste una lista de informes
	 * 
	 * @param sistemicImpactReportDataList
	 * @return
	 */
	public int persistSistemicImpactReportDataBatch(List<SistemicImpactReportData> sistemicImpactReportDataList) {

		// An empty list returns 0 without building SQL, so the substring step below never sees an
		// empty list.
		if (sistemicImpactReportDataList.isEmpty()) {
			return 0;
		}

		int totalRowsAffected = 0;
		int count = 0;
		int size = sistemicImpactReportDataList.size();

		// limitar persitencia a tandas de 1000
		if (size > 1000) {
			List<SistemicImpactReportData> indicatorsAux = new ArrayList<>();
			Iterator<SistemicImpactReportData> iterator = sistemicImpactReportDataList.iterator();
			while (iterator.hasNext()) {

				if (count < 1000) {
					indicatorsAux.add(iterator.next());
					iterator.remove();
					count++;
				} else {
					List<String> parameters = new ArrayList<>();
					String sqlStament = createSistemicImpactReportDataSql(indicatorsAux, parameters);
					Query createNativeQuery = createNativeInsert(sqlStament, parameters);
					int nativeQuery = createNativeQuery.executeUpdate();
					totalRowsAffected += nativeQuery;
					indicatorsAux = new ArrayList<>();
					count = 0;
				}
			}

			// aun quedan ultimos indicadores que debn ser persitidos
			if (!indicatorsAux.isEmpty()) {
				List<String> parameters = new ArrayList<>();
				String sqlStament = createSistemicImpactReportDataSql(indicatorsAux, parameters);
				Query createNativeQuery = createNativeInsert(sqlStament, parameters);
				int nativeQuery = createNativeQuery.executeUpdate();
				totalRowsAffected += nativeQuery;
			}

		}

		// se debe persistir en una sola tanda
		else {
			List<String> parameters = new ArrayList<>();
			String sqlStament = createSistemicImpactReportDataSql(sistemicImpactReportDataList, parameters);
			Query createNativeQuery = createNativeInsert(sqlStament, parameters);
			int nativeQuery = createNativeQuery.executeUpdate();
			totalRowsAffected += nativeQuery;
		}

		return totalRowsAffected;
	}

	/**
	 * Five values per row in the column order subsystem id, sirt id, key, value, month data,
	 * matching the fields string.
	 */
	private String createSistemicImpactReportDataSql(List<SistemicImpactReportData> sistemicImpactReportDataList,
			List<String> parameters) {

		StringBuilder values = new StringBuilder();
		for (SistemicImpactReportData sistemicImpactReportData : sistemicImpactReportDataList) {

			/*
			 * `sird_subsystems_subsystem_id`, `sird_sirt_id`, `sird_key`,
			 * `sird_value`, `sird_month_data`
			 */
			Integer sird_subsystems_subsystem_id = sistemicImpactReportData.getSirdSubsystemsSubsystemId()
					.getIdSubsystem();
			Integer sird_sirt_id = sistemicImpactReportData.getSirdSirtId().getSirtId();
			String sird_key = sistemicImpactReportData.getSirdKey();
			// The double is boxed when passed to appendParameter and bound as its Java string
			// form, for example "12.5" or "1.0E7".
			double sird_value = sistemicImpactReportData.getSirdValue();
			String sird_month_data = sistemicImpactReportData.getSirdMonthData();

			StringBuilder value = new StringBuilder();

			value.append("(");
			appendParameter(value, parameters, sird_subsystems_subsystem_id);
			value.append(",");
			appendParameter(value, parameters, sird_sirt_id);
			value.append(",");
			appendParameter(value, parameters, sird_key);
			value.append(",");
			appendParameter(value, parameters, sird_value);
			value.append(",");
			appendParameter(value, parameters, sird_month_data);
			value.append(")");

			values.append(value);
			values.append(",");
		}

		// Remover última coma
		int size = values.length() - 1;

		// INSERT INTO sistemic_impact_report_data(...) VALUES (...)
		String fields = "(sird_subsystems_subsystem_id, sird_sirt_id, sird_key, sird_value, sird_month_data)";

		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO sistemic_impact_report_data ");
		sql.append(fields);
		sql.append(" VALUES ");
		sql.append(values.substring(0, size));

		return sql.toString();
	}

	/**
	 * Persiste una lista de datos ckpisi de SistemicImpactReport
	 * 
	 * @param ckpisiSistemicImpactReportDataList
	 * @return
	 */
	public int persistCkpisiSistemicImpactReportDataBatch(
			List<CkpisiSistemicImpactReportData> ckpisiSistemicImpactReportDataList) {

		if (ckpisiSistemicImpactReportDataList.isEmpty()) {
			return 0;
		}

		int totalRowsAffected = 0;
		int count = 0;
		int size = ckpisiSistemicImpactReportDataList.size();

		// limitar persitencia a tandas de 1000
		if (size > 1000) {
			List<CkpisiSistemicImpactReportData> indicatorsAux = new ArrayList<>();
			Iterator<CkpisiSistemicImpactReportData> iterator = ckpisiSistemicImpactReportDataList.iterator();
			while (iterator.hasNext()) {

				if (count < 1000) {
					indicatorsAux.add(iterator.next());
					iterator.remove();
					count++;
				} else {
					List<String> parameters = new ArrayList<>();
					String sqlStament = createCkpisiSistemicImpactReportDataSql(indicatorsAux, parameters);
					Query createNativeQuery = createNativeInsert(sqlStament, parameters);
					int nativeQuery = createNativeQuery.executeUpdate();
					totalRowsAffected += nativeQuery;
					indicatorsAux = new ArrayList<>();
					count = 0;
				}
			}

			// aun quedan ultimos indicadores que debn ser persitidos
			if (!indicatorsAux.isEmpty()) {
				List<String> parameters = new ArrayList<>();
				String sqlStament = createCkpisiSistemicImpactReportDataSql(indicatorsAux, parameters);
				Query createNativeQuery = createNativeInsert(sqlStament, parameters);
				int nativeQuery = createNativeQuery.executeUpdate();
				totalRowsAffected += nativeQuery;
			}

		}

		// se debe persistir en una sola tanda
		else {
			List<String> parameters = new ArrayList<>();
			String sqlStament = createCkpisiSistemicImpactReportDataSql(ckpisiSistemicImpactReportDataList,
					parameters);
			Query createNativeQuery = createNativeInsert(sqlStament, parameters);
			int nativeQuery = createNativeQuery.executeUpdate();
			totalRowsAffected += nativeQuery;
		}

		LOG.debug("FcRmesEngineJpaControllerLocal -> persistCkpisiSistemicImpactReportDataBatch -> Registros afectados: "
				+ totalRowsAffected);

		return totalRowsAffected;
	}

	/**
	 * This column order (key, value, sirt id, subsystem id, impacto) differs from
	 * createSistemicImpactReportDataSql, and each tuple must follow its own fields string.
	 */
	private String createCkpisiSistemicImpactReportDataSql(
			List<CkpisiSistemicImpactReportData> ckpisiSistemicImpactReportDataList, List<String> parameters) {

		StringBuilder values = new StringBuilder();
		for (CkpisiSistemicImpactReportData ckpisiSistemicImpactReportData : ckpisiSistemicImpactReportDataList) {

			/*
			 * `sird_key`, `sird_value`, `sird_sirt_id`,
			 * `sird_subsystems_subsystem_id`,`sird_impacto_correctivo`
			 */
			Integer sird_subsystems_subsystem_id = ckpisiSistemicImpactReportData.getSirdSubsystemsSubsystemId()
					.getIdSubsystem();
			Integer sird_sirt_id = ckpisiSistemicImpactReportData.getSirdSirtId().getSirtId();
			String sird_key = ckpisiSistemicImpactReportData.getSirdKey();
			double sird_value = ckpisiSistemicImpactReportData.getSirdValue();
			double sird_impacto_correctivo = ckpisiSistemicImpactReportData.getSirdImpactoCorrectivo();

			StringBuilder value = new StringBuilder();

			value.append("(");
			appendParameter(value, parameters, sird_key);
			value.append(",");
			appendParameter(value, parameters, sird_value);
			value.append(",");
			appendParameter(value, parameters, sird_sirt_id);
			value.append(",");
			appendParameter(value, parameters, sird_subsystems_subsystem_id);
			value.append(",");
			appendParameter(value, parameters, sird_impacto_correctivo);
			value.append(")");

			values.append(value);
			values.append(",");
		}

		// Remover última coma
		int size = values.length() - 1;

		// INSERT INTO ckpisi_sistemic_impact_report_data(...) VALUES (...)
		String fields = "(sird_key,sird_value,sird_sirt_id, sird_subsystems_subsystem_id,sird_impacto_correctivo)";

		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ckpisi_sistemic_impact_report_data ");
		sql.append(fields);
		sql.append(" VALUES ");
		sql.append(values.substring(0, size));

		return sql.toString();
	}

	/**
	 * Adds the value's string form and writes "?" followed by the new list size: the first value
	 * gets ?1 and the seventh gets ?7. A null is bound as SQL NULL. Because the number comes
	 * from the list size, each statement needs a list that starts empty, with values appended in
	 * column order.
	 */
	private static void appendParameter(StringBuilder sql, List<String> parameters, Object value) {
		parameters.add(value == null ? null : String.valueOf(value));
		sql.append('?').append(parameters.size());
	}

	/**
	 * Binds parameters.get(i) to position i+1, matching the ?N numbers appendParameter wrote.
	 * Every value but a null is bound as a string, so conversion to column types is left to the
	 * database.
	 */
	private Query createNativeInsert(String sql, List<String> parameters) {
		Query query = em.createNativeQuery(sql);
		for (int i = 0; i < parameters.size(); i++) {
			query.setParameter(i + 1, parameters.get(i));
		}
		return query;
	}

	public List<String> findAllListOfSubsystemsCodes() {
		List<String> codesList = new ArrayList<>();
		List<ListOfSubsystems> findAllListOfSubsystems = listOfSubsystemsController.findAllListOfSubsystems();

		// A null result from the controller yields an empty list. Codes keep the order returned,
		// and duplicates are kept.
		if (findAllListOfSubsystems != null) {
			for (ListOfSubsystems los : findAllListOfSubsystems)
				codesList.add(los.getCode());
		}

		return codesList;
	}

	public Plantas findPlantByNickName(String nickName) {
		// Delegates to the controller's findByNickname.
		return plantasController.findByNickname(nickName);
	}

}
