/*
 * Runs one automatic extraction pass for a chain: it reads dates, the chain and flags from the
 * params map and loads persisted configuration through RMDDataManager. It resolves the warehouse
 * and four other ISource entries, then opens and tests their connections. With those open, it
 * drives a single RMDProcessorManager through warehouse extraction, source extraction and
 * cross-checking, optional autocomplete and validation, a write-back to the warehouse, and an
 * export to the repository. The per-source success flags are passed to closeOpenConnections, so
 * beyond the warehouse only sources that tested OK get closed. A completed run returns an empty
 * map; an early exit returns null.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.stops.WareHouseStopBasicCleaner;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.load.warehouse.stops.IStopLoader;
import cl.cgs.rmesdata.load.warehouse.stops.StopBasicLoaderFactory;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.stops.visitor.AutoCompleteWareHouseVisitor;
import cl.cgs.rmesdata.utilities.MapUtilities;
import cl.cgs.rmesdata.utilities.RMDRepositoryController;
import cl.cgs.util.CGSUtilExceptions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RMDExtractorService {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDExtractorService.class);

    /**
     * Only writes a marker line to the log and touches no state.
     */
    public void test() {
        LOG.info("----TEST----");
    }

    /**
     * The keys validateData, onlyWarehouse, validateDNC, warehouseCleaning, autocompleteModeCreate
     * and offset are cast straight to primitives, so each must be present and non-null or unboxing
     * throws. Only generateEFF may be absent. The chain must be non-null because its root
     * subsystem name is logged at once.
     */
    public Map<String, Object> serve(Map<String, Object> params) {
        Map<String, Object> returnMap = new HashMap<>();

        LOG.info("RMDExtractorService: ");
        LOG.info("===============================================");
        LOG.info("Iniciando servicio RMD de extraccion automatica");
        LOG.info("===============================================");
        LOG.info("--Pareametros:--");

        Date fechaInicio = (Date) params.get("fechaInicio");
        LOG.info("Fecha de Inicio: " + fechaInicio);
        Date fechaFin = (Date) params.get("fechaFin");
        LOG.info("Fecha de Termino: " + fechaFin);
        Chain chain = (Chain) params.get("chain");
        LOG.info("Chain: " + chain.getRootSubsystem().getName());

        // The offset is used only in the log message printed when warehouse cleaning is off.
        int offset = (int) params.get("offset");
        LOG.info("Offset: " + offset);

        Boolean generateEFF
                = (Boolean) params.get("generateEFF");

        // A missing generateEFF entry is treated as false, so the EFF subservice is skipped.
        if (generateEFF == null) { // por defecto 
            LOG.info("Esignando EFF por defecto: false");
            generateEFF = false;
        }

        LOG.info("Generar EFF: " + generateEFF);

        boolean validateData = (boolean) params.get("validateData");
        LOG.info("Validate Data: " + validateData);

        boolean onlyWarehouse = (boolean) params.get("onlyWarehouse");
        LOG.info("onlyWarehouse Data: " + onlyWarehouse);

        boolean validateDNC = (boolean) params.get("validateDNC");
        LOG.info("Validate DNCs: " + validateDNC);

        boolean warehouseCleaning = (boolean) params.get("warehouseCleaning");
        LOG.info("warehouseCleaning Data: " + warehouseCleaning);

        boolean autocompleteModeCreate = (boolean) params.get("autocompleteModeCreate");
        LOG.info("autocompleteModeCreate : " + autocompleteModeCreate);
        
        LOG.info("--Carga de Configuraciones--");

        // Server credentials are set before the data manager loads the chain's persisted data.
        RMDCredentialManager.setServerCredentials();
        RMDDataManager rDataManager = RMDDataManager.getInstance(true);
        rDataManager.init(chain);

        // A null result means loading failed; the method returns before any connection is opened,
        // so there is nothing to close.
        RMDPersistent persistence = rDataManager.getData();
        if (persistence == null) { // no se pudo cargar persistencia
            LOG.error("RMDExtractorService: RMDPersistent es null!");
            return null;
        }
        LOG.info("Persistencia cargada");

        Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();

        // All five entries (Dispatch, LABEL_SQLSERVER, OM, JIGSAW and the warehouse name) must
        // exist in this map even when their checks are disabled or onlyWarehouse is set. A missing
        // one returns null before any connection is opened.
        Map<String, ISource> mapDataSource = persistence.getMapDataSource();

        // Dispatch
        ISource sourceDispatch = mapDataSource.get("Dispatch");
        if (sourceDispatch == null) {
            LOG.error("RMDExtractorService: ISource(Dispatch) es null!");
            return null;
        }

        LOG.info("RMDExtractorService: ISource: " + sourceDispatch.getClass().getName() + " cargada");

        // SQLServer
        ISource sourceSQL = mapDataSource.get(ISource.LABEL_SQLSERVER);
        if (sourceSQL == null) {
            LOG.error("RMDExtractorService: ISource(SQLServer) es null!");
            return null;
        }

        LOG.info("RMDExtractorService: ISource: " + sourceSQL.getClass().getName() + " cargada");
        
        // Oracle
        ISource sourceOracle = mapDataSource.get("OM");
        if (sourceOracle == null) {
            LOG.error("RMDExtractorService: ISource(Oracle) es null!");
            return null;
        }

        LOG.info("RMDExtractorService: ISource: " + sourceOracle.getClass().getName() + " cargada");

        //JIGSAW
        
        ISource sourceJigsaw = mapDataSource.get("JIGSAW");
        if (sourceJigsaw == null) {
            LOG.error("RMDExtractorService: ISource(Jigsaw) es null!");
            return null;
        }

        LOG.info("RMDExtractorService: ISource: " + sourceJigsaw.getClass().getName() + " cargada");
        
        // ALMACEN
        String warehouse = persistence.getDbmsWarehouse();
        ISource sourceWarehouse = mapDataSource.get(warehouse);

        if (sourceWarehouse == null) {
            LOG.error("RMDExtractorService: ISource(Almacen) es null!");
            return null;
        }
        LOG.info("RMDExtractorService: ISource: " + sourceWarehouse.getClass().getName() + " cargada");
        LOG.info("RMDExtractorService: ");

        LOG.info("--iniciando conexiones--");

        // control de conexiones 
        boolean warehouseOK = false;

        boolean dispatchOK = false;
        boolean sqlOK = false;
        boolean oracleOK = false;
        boolean jigsawOK = false;

        try {

            // The warehouse is mandatory: an exception here returns null without closing anything.
            // A failed test that throws nothing leaves warehouseOK false, which later skips the
            // whole extraction block.
            sourceWarehouse.initConnection();
            warehouseOK = testConnection(warehouse, mapDataSource);
            LOG.info("RMDExtractorService: Conexion con almacen establecida");
        } catch (Exception ex) {
            CGSUtilExceptions.customException(ex,
                    "RMDExtractorService:No es posible establecer Conexión con almacen",
                    2);

            return null;// si no se estblece conexion con almacen no se puede modificar datos
        }
        // Each optional source is opened only when persistence enables its check and onlyWarehouse
        // is false. If it fails, the warehouse and any source already flagged OK are closed; the
        // failing source's own flag is still false, so it is not closed.
        if (persistence.isCheckDispatchDataSource() && !onlyWarehouse) {
            try {
                sourceDispatch.initConnection();
                dispatchOK = testConnection("Dispatch", mapDataSource);
                LOG.info("RMDExtractorService: Conexion con Dispatch establecida");
            } catch (Exception ex) {

                CGSUtilExceptions.customException(ex,
                        "RMDExtractorService:No es posible establecer conexión con Dispatch",
                        2);
                LOG.error(ex.getMessage(), ex);
                closeOpenConnections(warehouse, mapDataSource, dispatchOK, sqlOK, oracleOK, jigsawOK);
                return null;
            }
        }
        //SQLServer

        if (persistence.isCheckSQLServerDataSource() && !onlyWarehouse) {
            try {
                sourceSQL.initConnection();
                sqlOK = testConnection(ISource.LABEL_SQLSERVER, mapDataSource);
                LOG.info("RMDExtractorService: Conexion con SQLServer establecida");
            } catch (Exception ex) {

                CGSUtilExceptions.customException(ex,
                        "RMDExtractorService:No es posible establecer conexión con SQLServer",
                        2);
                LOG.error(ex.getMessage(), ex);
                closeOpenConnections(warehouse, mapDataSource, dispatchOK, sqlOK, oracleOK, jigsawOK);
                return null;
            }

        }
        
        // Oracle

        if (persistence.isCheckOracleDataSource() && !onlyWarehouse) {
            try {
                sourceOracle.initConnection();
                oracleOK = testConnection("OM", mapDataSource);
                LOG.info("RMDExtractorService: Conexion con Oracle establecida");
            } catch (Exception ex) {

                CGSUtilExceptions.customException(ex,
                        "RMDExtractorService:No es posible establecer conexión con Oracle",
                        2);
                LOG.error(ex.getMessage(), ex);
                closeOpenConnections(warehouse, mapDataSource, dispatchOK, sqlOK, oracleOK, jigsawOK);
                return null;
            }

        }
        
        if (persistence.isCheckJigsawDataSource() && !onlyWarehouse) {
            try {
                sourceJigsaw.initConnection();
                jigsawOK = testConnection("JIGSAW", mapDataSource);
                LOG.info("RMDExtractorService: Conexion con Jigsaw establecida");
            } catch (Exception ex) {

                CGSUtilExceptions.customException(ex,
                        "RMDExtractorService:No es posible establecer conexión con Jigsaw",
                        2);
                LOG.error(ex.getMessage(), ex);
                closeOpenConnections(warehouse, mapDataSource, dispatchOK, sqlOK, oracleOK, jigsawOK);
                return null;
            }
        }
        LOG.info("RMDExtractorService: ");
        LOG.info("-----------------------------");
        LOG.info("Iniciando extraccion de datos");
        // Since && binds tighter than ||, this reads (warehouseOK and any source OK) or
        // (warehouseOK and onlyWarehouse). Example: the warehouse is OK, onlyWarehouse is false
        // and every source check is disabled, so all source flags stay false. Extraction is then
        // skipped and the method just closes the warehouse and returns the empty map.
        if (warehouseOK && (dispatchOK || sqlOK || oracleOK || jigsawOK) || warehouseOK && onlyWarehouse) {
                LOG.info("Conexion exitosa con fuentes de datos");

            // The PLANTA configuration is used here only to supply the subsystems for warehouse
            // cleaning.
            RMDConfiguration configuration = pConfiguration.get("PLANTA");

                // These collections start empty and are handed to the processor. Later the method
                // reads mapStopsHidden, mapStops and stopImportedIndexes directly to build the
                // warehouse loader, so they must stay the same instances passed to the
                // constructor.
                Map<String, List<IRMDStop>> mapStopsSources = new HashMap<>();
                Map<String, List<IRMDStop>> mapStopsDB = new HashMap<>();
                Map<String, List<IRMDStop>> mapStopsHidden = new HashMap<>();
                Map<String, List<IRMDStop>> mapStopsHiddenDB = new HashMap<>();
                Map<String, List<IRMDPerformance>> mapPerformance = new HashMap<>();

            Map<String, List<IRMDPerformance>> mapPerformanceDB = new HashMap<>();
            Map<String, List<IRMDPerformance>> mapPerformanceSources = new HashMap<>();

            Map<String, List<IRMDNovelty>> mapNovelty = new HashMap<>();
            Map<String, List<IRMDNovelty>> mapNoveltyDB = new HashMap<>();


            Map<String, List<RMDProduction>> mapProduction = new HashMap<>();

            List<Integer> stopImportedIndexes = new ArrayList<>();
            List<Integer> performanceImportedIndexes = new ArrayList<>();
            List<Integer> noveltyImportedIndexes = new ArrayList<>();


            Map<String, List<IRMDStop>> mapStops = new HashMap<>();
            Map<String, IStopExtractor> mapStopExtractor = new HashMap<>();

            RMDProcessorManager procesor = new RMDProcessorManager(
                    mapDataSource, mapStopExtractor, pConfiguration,
                    mapStopsSources, mapStopsDB, mapStopsHidden, mapStopsHiddenDB,
                    mapPerformance, mapPerformanceDB, mapPerformanceSources,
                    mapNovelty, mapNoveltyDB, mapProduction,
                    stopImportedIndexes,
                    performanceImportedIndexes,
                    noveltyImportedIndexes, mapStops, null, chain.getRootSubsystem()
            );
            // limpieza del almacén antes del cross-checking
            if (warehouseCleaning) {
                LOG.info("--Iniciando Limpieza de almacén--");
                // Cleaning runs before the warehouse extraction and cross-checking, so those steps
                // see the cleaned data. cleanStops only logs its checked exceptions, so the run
                // goes on even if cleaning fails.
                cleanStops(sourceWarehouse, configuration.getSubsystems(), fechaInicio, fechaFin);
            }else{
                LOG.info("--Offset de Limpieza: "+ offset+ " no se reimputan detenciones automaticamente");
            }
            // A failure in the EFF subservice is only logged and does not stop extraction.
            try{
                if (generateEFF) {
                    
                        LOG.info("--Llamando a subservicio de generacion EFF --");
                        RMDEFFCreationService effService = new RMDEFFCreationService();
                        Map<String, Object> request = PluginServicesUtils.createMap(new Object[]{
                                "chain", chain,
                                "fechaInicio", fechaInicio,
                                "fechaFin", fechaFin
                        });
                        effService.serve(request);

                    }
            }catch (Exception ex){
                    LOG.info("--Servicio de generacion EFF --");
                    LOG.info(ex);
                }
            
                try {
                    LOG.info("--Iniciando extraccion desde almacén--");

                    // The returned array holds counts in a fixed order: index 0 is stops, 1 is PPR
                    // and 2 is novelties.
                    int[] dataFromDB = procesor.extractDataFromDB(warehouse, fechaInicio, fechaFin);
                    LOG.info("Datos extraidos desde almacén: "
                            + dataFromDB[0] + " detenciones "
                            + dataFromDB[1] + " PPR "
                            + dataFromDB[2] + " novedades");
                    
                    LOG.info("--Iniciando extraccion desde fuentes de datos--");
                    int stopsFromSources = 0;
                    // Extraction from the sources and the PPR/novelty cross-checks run only when
                    // data is not limited to the warehouse. The PPR and novelty cross-checks also
                    // need their property managers to report the feature, and refreshData follows
                    // them.
                    if (!onlyWarehouse) {
                        stopsFromSources = procesor.extractDataFromSources(
                                fechaInicio,
                                fechaFin
                        );
                        LOG.info("Datos extraidos desde Fuentes de datos: "
                                + stopsFromSources + " detenciones ");
                        if (PerformancePropertiesManager.hasPerformance()) {
                            LOG.info("--Iniciando crosscheking de PPR--");
                            procesor.crossCheckedMapPerformance(fechaInicio, fechaFin);
                        }

                        if (NoveltyPropertiesManager.hasNovelty()) {
                            LOG.info("--Iniciando crosscheking de novedades--");
                            procesor.crossCheckedMapNovelty(fechaInicio, fechaFin);
                        }

                        procesor.refreshData();

                    } else {
                        LOG.info("--No se importa desde fuentes, trabajando solo con almacén--");
                    }

                    // The stop cross-check runs in both modes, so an onlyWarehouse run still
                    // reconciles the stops loaded from the warehouse.
                    LOG.info("--Iniciando crosscheking de detenciones--");
                    procesor.crossCheckedMapStops(fechaInicio, fechaFin, true);

                } catch (Exception ex) {
                    LOG.error("Error al extrer los datos", ex);
                    // Any extraction or cross-check failure closes the open connections and ends
                    // the run with null, so validation, loading and export are skipped.
                    closeOpenConnections(warehouse, mapDataSource, dispatchOK, sqlOK, oracleOK, jigsawOK);
                    return null;
                }


                if (autocompleteModeCreate) {
                    LOG.info("========================");
                    LOG.info("Iniciando propagacion de detenciones");
                    LOG.info("========================");
                    AutoCompleteWareHouseVisitor visitor
                            = new AutoCompleteWareHouseVisitor(procesor, true, autocompleteModeCreate);
                    // The visitor is handed the processor and applied through postOrden starting
                    // at the chain's root subsystem.
                    chain.getRootSubsystem().postOrden(visitor);
                }
                if (validateData) {
                    LOG.info("========================");
                    LOG.info("Validando Datos");
                    LOG.info("========================");
                    // Stops are validated with validateDNC passed through; PPR and novelties are
                    // validated afterwards.
                    procesor.validateAllRMDStops(true, validateDNC);
                    procesor.validateAllRMDPerformance();
                    procesor.validateAllRMDNovelty();

                }

                // The warehouse is written unless the run is onlyWarehouse without validation.
                // Example: onlyWarehouse=true and validateData=false skips this step, while
                // onlyWarehouse=true and validateData=true writes.
                if (!onlyWarehouse || validateData) {
                    LOG.info("========================");
                    LOG.info("Actualizando Almacén");
                    LOG.info("========================");
                    try {

                        // Hidden and visible stops are merged so the loader receives both in one
                        // map, together with the imported indexes the processor recorded.
                        Map<String, List<IRMDStop>> fullstopMap = MapUtilities.MergeStopMaps(mapStopsHidden, mapStops);

                        IStopLoader stopWriter = StopBasicLoaderFactory.create(sourceWarehouse, fullstopMap, stopImportedIndexes);

                        LOG.info("--Loader creado--");
                        stopWriter.prepareData();
                        LOG.info("--Data Preparada--");
                        // The loader returns [added, updated] counts; prepareData must run before
                        // loadData.
                        int[] totalVolcada = stopWriter.loadData();
                        LOG.info("--Data Volcada--");
                        LOG.info(totalVolcada[0] + " agregadas");
                        LOG.info(totalVolcada[1] + " actualizadas");
                    } catch (Exception ex) {
                        LOG.info(ex);
                        ex.printStackTrace();
                        closeOpenConnections(warehouse, mapDataSource, dispatchOK, sqlOK, oracleOK, jigsawOK);

                        return null;
                    }

                }
                LOG.info("========================");
                LOG.info("Generando Repositorio");
                LOG.info("========================");
                try {

                    LOG.info("Extrayendo datos");
                    // The export data is read back from the warehouse after the write, so the
                    // repository gets what the warehouse now holds. Stops are always read; PPR and
                    // novelties only when their property managers report them.
                    int nroStopsFromDB = procesor.extractStopsFromDBToExport(warehouse);

                    LOG.info("Detenciones a repo: " + procesor.getStopsToExport().size());

                    LOG.info("Detenciones nroStopsFromDB: " + nroStopsFromDB);
                    

                    if (PerformancePropertiesManager.hasPerformance()) {
                        procesor.extractPerformancesFromDBToExport(warehouse);
                        LOG.info("PPR a repo: " + procesor.getPerformancesToExport().size());
                    }

                    if (NoveltyPropertiesManager.hasNovelty()) {
                        procesor.extractNoveltysFromDBToExport(warehouse);
                        LOG.info("Novedades a repo: " + procesor.getNoveltysToExport().size());
                    }

                    LOG.info("Generando Repositorio");
                    RMDRepositoryController repoController = new RMDRepositoryController(chain);
                    repoController.exportDataFromDBToRMESRepository(
                            procesor.getStopsToExport(),
                            procesor.getPerformancesToExport(),
                            procesor.getNoveltysToExport(),
                            true
                    );
                } catch (Exception ex) {
                    LOG.info(ex);
                    ex.printStackTrace();
                    closeOpenConnections(warehouse, mapDataSource, dispatchOK, sqlOK, oracleOK, jigsawOK);

                    return null;
                }

        }

        // Reached both after a full run and when the connection condition failed. The warehouse is
        // always closed, other sources per their flags.
        closeOpenConnections(warehouse, mapDataSource, dispatchOK, sqlOK, oracleOK, jigsawOK);

        return returnMap;
    }
    
    /**
     * Only FieldSourceException, NoMappingException and SQLException are caught and logged; any
     * other exception propagates out of serve.
     */
    private void cleanStops(ISource warehouse, List<RMDSubsystem> subsystems, Date start, Date end) {

        WareHouseStopBasicCleaner cleaner = new WareHouseStopBasicCleaner(warehouse, subsystems);

        try {

            cleaner.cleanData(start, end);

        } catch (FieldSourceException ex) {
            LOG.info("Error al limpiar almacen: FieldSource");
            LOG.error(ex);
        } catch (NoMappingException ex) {
            LOG.info("Error al limpiar almacen: Error de mapeo");
            LOG.error(ex);
        } catch (SQLException ex) {
            LOG.info("Error al limpiar almacen: Error SQL");
            LOG.error(ex);

        }
    }
    

    
    /**
     * Resets the source, then runs the test task synchronously on the calling thread. The result
     * is read from the source's isSuccessfullyConnected, not from the task.
     */
    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);

        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        task.run();
        
        return dataSource.isSuccessfullyConnected();
    }

    /**
     * The key must be in the map, because the looked-up source is used without a null check.
     */
    private void closeConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);

        dataSource.closeConnection();

    }

    /**
     * The warehouse is closed unconditionally; each other source is closed only if its connection
     * test succeeded.
     */
    private void closeOpenConnections(String warehouse, Map<String, ISource> mapDataSource,
            boolean dispatchOK, boolean sqlOK, boolean oracleOK, boolean jigsawOK) {
        closeConnection(warehouse, mapDataSource);
        if (dispatchOK) {
            closeConnection("Dispatch", mapDataSource);
        }
        if (sqlOK) {
            closeConnection(ISource.LABEL_SQLSERVER, mapDataSource);
        }
        if (oracleOK) {
            closeConnection("OM", mapDataSource);
        }
        if (jigsawOK) {
            closeConnection("JIGSAW", mapDataSource);
        }
    }
}
