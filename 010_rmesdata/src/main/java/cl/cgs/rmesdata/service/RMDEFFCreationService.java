/*
 * Creates EFF stop records for equipment and writes them into the warehouse. It loads persistence
 * for the chain, requires a Dispatch source and a warehouse source, opens and tests both, then
 * keeps only the "PLANTA" subsystems that translate to a stop code. A Dispatch extractor either
 * supplies the stop map directly, or is queried shift by shift so that each equipment with events
 * gets one stop spanning that shift. Optionally, stops already in the warehouse lend their IDs
 * before a loader prepares and loads everything. Once both connections are open, every exit closes
 * both.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.dispatch.stops.DispatchEFFSpecialExtractor;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.load.warehouse.stops.IStopLoader;
import cl.cgs.rmesdata.load.warehouse.stops.StopBasicLoaderFactory;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RMDEFFCreationService {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDEFFCreationService.class);

    /**
     * Expects "chain", whose root subsystem name is logged, so a null chain throws here. It also
     * expects the Date params "fechaInicio" and "fechaFin". It returns null on missing
     * persistence, a missing source, a failed connection or any exception in the main process;
     * otherwise it returns the empty returnMap.
     */
    public Map<String, Object> serve(Map<String, Object> params) {

        Map<String, Object> returnMap = new HashMap<String, Object>();
        LOG.info("RMDEFFCreationService: ");
        LOG.info("===============================================");
        LOG.info("Iniciando servicio RMD de Creacion de EFF (Equipos fuera de Flota)");
        LOG.info("===============================================");
        LOG.info("--Pareametros:--");
        Chain chain = (Chain) params.get("chain");
        LOG.info("Chain: " + chain.getRootSubsystem().getName());
        Date fechaInicio = (Date) params.get("fechaInicio");
        LOG.info("Fecha de Inicio: " + fechaInicio);
        Date fechaFin = (Date) params.get("fechaFin");
        LOG.info("Fecha de Termino: " + fechaFin);
        LOG.info("--Carga de Configuraciones--");
        RMDCredentialManager.setServerCredentials();
        //Obtencion de la persistencia y configuraciones
        RMDDataManager rDataManager = RMDDataManager.getInstance(true);
        rDataManager.init(chain);

        RMDPersistent persistence = rDataManager.getData();

        if (persistence == null) {
            LOG.error("RMDEFFCreationService: RMDPersistent es null!");
            LOG.info("RMDEFFCreationService: RMDPersistent es null!");
            return null;
        }
        Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();

        LOG.info("Persistencia cargada");

        RMDConfiguration conf = pConfiguration.get("PLANTA_PRODUCCIONSERVICE");
        boolean dispatchOK = false, warehouseOK = false;
        //****Obtencion y conexion con la fuente de Dispatch****
        //Obtencion fuente Dispatch
        Map<String, ISource> mapDataSource = persistence.getMapDataSource();
        // The Dispatch source is found under the fixed key "Dispatch", while the warehouse key
        // comes from getDbmsWarehouse, so both must be registered in the data source map under
        // those names.
        ISource sourceDispatch = mapDataSource.get("Dispatch");
        //Dispatch null
        if (sourceDispatch == null) {
            LOG.error("RMDEFFCreationService: ISource(Dispatch) es null!");
            LOG.info("RMDEFFCreationService: ISource(Dispatch) es null!");
            return null;
        }
        LOG.info("RMDEFFCreationService: ISource: " + sourceDispatch.getClass().getName() + " cargada");
        //****Fin Obtencion Fuente Dispatch ****

        //Warehouse null
        String warehouse = persistence.getDbmsWarehouse();
        ISource sourceWarehouse = mapDataSource.get(warehouse);
        if (sourceWarehouse == null) {
            LOG.error("RMDEFFCreationService: ISource(Almacen) es null!");
            return null;
        }
        LOG.info("RMDEFFCreationService: ISource: " + sourceWarehouse.getClass().getName() + " cargada");

        //****Conexion con Dispatch****
        try {
            // initConnection opens the source, then testConnection resets it and checks it again
            // by key. An exception from either aborts with null, but a false test result does not
            // abort; it only skips the main process below.
            sourceDispatch.initConnection();
            dispatchOK = testConnection("Dispatch", mapDataSource);
            LOG.info("RMDEFFCreationService: Conexion con Dispatch establecida");
        } catch (Exception ex) {
            LOG.info("RMDEFFCreationService: Conexion con Dispatch Fallida");
            LOG.error(ex.getMessage(), ex);
            return null;
        }
        //****Conexion con Almacen****
        try {
            sourceWarehouse.initConnection();
            warehouseOK = testConnection(warehouse, mapDataSource);
            LOG.info("RMDEFFCreationService: Conexion con almacen establecida");
        } catch (Exception ex) {
            LOG.info("RMDEFFCreationService: Conexion con almacen Fallida");
            LOG.error(ex.getMessage(), ex);
            // Dispatch is already open at this point, so it is closed before returning.
            sourceDispatch.closeConnection();
            return null;
        }

        //****Inicio Proceso****
        if (dispatchOK && warehouseOK) {

            Map<String, List<IRMDStop>> stops = new HashMap<>();
            //****Filtrado de equipos con configuracion para escritura de detenciones****
            try {
                //Configuracion de conjuntos de equipamiento
                RMDConfiguration configuration = pConfiguration.get("PLANTA");
                // A missing "PLANTA" configuration throws here and lands in the catch below, which
                // closes both sources and returns null.
                List<RMDSubsystem> rSSList = configuration.getSubsystems();

                //Inicio de filtrado
                List<RMDSubsystem> subsystems = new ArrayList<>();
                for (RMDSubsystem rss : rSSList) {
                    //obtener el codigo de equipo de la configuracion
                    String codigoEqmt = CodeMapping.findAndTranslateStopCode(rSSList, rss.getNickname(), 0, 4);

                    if (codigoEqmt != null && !codigoEqmt.equals("")) {
                        subsystems.add(rss);
                    }
                }
                if (subsystems.isEmpty()) {
                    LOG.info("RMDEFFCreationService: No hay equipos configurados");
                    sourceDispatch.closeConnection();
                    sourceWarehouse.closeConnection();
                    // With no configured equipment the run ends early, returning the empty map
                    // after closing both connections.
                    return returnMap;
                }

                DispatchEFFSpecialExtractor executor = new DispatchEFFSpecialExtractor(sourceDispatch, subsystems);
                // Extraction covers the full requested interval. For the two site checks below,
                // its data map becomes the stop map unchanged.
                executor.extractData(fechaInicio, fechaFin);
                //Generación de EFF
                if (Utilities.runningAmsa() || Utilities.runningCollahuasi())
                {
                    stops = executor.getRDataMap();
                } else {

                    // Otherwise the shift search starts two hours before fechaInicio, after
                    // ShiftUtilities.setMilisToZero. For example, a start at 08:00 gives 06:00 as
                    // the first instant passed to getShiftsOnInterval.
                    Calendar calen = Calendar.getInstance();
                    calen.setTime(fechaInicio);
                    calen.add(Calendar.HOUR_OF_DAY, -2);
                    Date offsetStart = ShiftUtilities.setMilisToZero(calen.getTime());
                    List<Interval> intervalos = ShiftUtilities.getShiftsOnInterval(offsetStart, fechaFin);
                    LOG.info("--Revisando generacion de EFF de equipos fuera de base de datos--");
                    //Reviosion de equipos con eventos en cada turno
                    for (Interval intervalo : intervalos) {
                        LOG.info("Revisando intervalo " + intervalo.getFromAsDate() + " - " + intervalo.getToAsDate());
                        //Fecha de inicio fin del turno
                        Date start = ShiftUtilities.setMilisToZero(intervalo.getFromAsDate());
                        Date end = ShiftUtilities.setMilisToZero(intervalo.getToAsDate());
                        //Rescata la lista de equipo con eventos para digitar una EFF
                        List<String> eventsEquipments = executor.extractEquipmentWithEvents(start, end);
                        //Genera y guarda la EFF para cada equipo
                        for (String equipo : eventsEquipments) {
                            IRMDStop newStop = generateEFF(equipo, start, end);
                            if (newStop != null) {
                                // The first stop for an equipment creates its list. Later stops
                                // are appended only when isContained returns false for that list.
                                List<IRMDStop> stopList = stops.get(equipo);
                                if (stopList == null || stopList.isEmpty()) {
                                    LOG.info("Creando lista y gregando detencion: " + newStop.getCodigoDetencion());
                                    stopList = new ArrayList<>();
                                    stopList.add(newStop);
                                    stops.put(equipo, stopList);
                                } else if (!newStop.isContained(stopList)) {
                                    LOG.info("Agregando detencion: " + newStop.getCodigoDetencion());
                                    stopList.add(newStop);
                                }
                            }
                        }
                    }
                    
                }
                //Si se debe revisar almacen
                if (StopPropertiesManager.hasNewsTopCheck()) {
                    LOG.info("-- Chequeando detenciones existentes en almacén --");
                    Set<Map.Entry<String, List<IRMDStop>>> entrySet = stops.entrySet();
                    Iterator<Map.Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();
                    //Para cada equipo
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<IRMDStop>> entry = iterator.next();
                        //Rescata las detenciones que se desean guardar
                        List<IRMDStop> datosNuevos = entry.getValue();
                        //Si hay detenciones en la lista
                        if (datosNuevos.size() > 0) {
                            //Crea un WarehouseStopBasicExtractor para rescatar las detenciones ya realizadas
                            IStopExtractor stopExtractor = StopExtractorFactory.create(sourceWarehouse, configuration);
                            //Rescata las detenciones existentes en almacenes
                            WarehouseStopBasicExtractor extractor = (WarehouseStopBasicExtractor) stopExtractor;
                            // Keys are stop codes and values are warehouse IDs, matching how
                            // ActualizarData looks them up.
                            Map<String, Integer> detsExistentes = extractor.extractDataToSync(datosNuevos);
                            if (!detsExistentes.isEmpty()) {
                                //Actualizar/Existentes los IRMDStop de la lsita con ID's 
                                ActualizarData(datosNuevos, detsExistentes);
                            }
                        }
                    }
                }
                //Volcado de información
                //Guarda en el warehouse
                List<Integer> stopImportedIndexes = new ArrayList<>();
                IStopLoader stopWriter = StopBasicLoaderFactory.create(sourceWarehouse, stops, stopImportedIndexes);
                LOG.info("--Loader creado--");
                // prepareData runs before loadData on the same loader, which was built from the
                // complete stop map.
                stopWriter.prepareData();
                LOG.info("--Data Preparada--");
                stopWriter.loadData();
                LOG.info("--Data Volcada--");
            } catch (Exception ex) {
                // Any exception in filtering, extraction, synchronisation or loading closes both
                // sources and returns null.
                LOG.info(ex);
                ex.printStackTrace();
                sourceWarehouse.closeConnection();
                sourceDispatch.closeConnection();
                return null;
            }
        }

        sourceDispatch.closeConnection();
        sourceWarehouse.closeConnection();

        LOG.info("RMDEFFCreationService: Retornando");
        LOG.info("===============================================");
        return returnMap;
    }

    /**
     * Looks up the source by key, resets it, and runs the connection test synchronously on the
     * calling thread through run(). The result is isSuccessfullyConnected. A key missing from the
     * map throws NullPointerException.
     */
    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);
        //  Resetea la conexión.
        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        task.run();
        return dataSource.isSuccessfullyConnected();

    }

    /**
     * Copies warehouse IDs onto new stops by stop code. For example, a stop coded "X" with {"X":
     * 42} gets id 42, while stops with no matching code keep their current id.
     */
    private void ActualizarData(List<IRMDStop> datosNuevos, Map<String, Integer> detsExistentes) {

        Iterator<IRMDStop> iterator = datosNuevos.iterator();

        while (iterator.hasNext()) {
            IRMDStop stop = iterator.next();
            Integer id = detsExistentes.get(stop.getCodigoDetencion());
            if (id != null) {
                stop.setId(id);
            }
        }
    }

    /**
     * Builds a stop from start to end for the equipment and gives it a generated code. It is
     * marked validated and active, with its type taken from the "EFF_EQUIVALENT_TYPE" property.
     * Null is returned when getRealDuration gives 1000 ms or less, so intervals of one second or
     * shorter produce no EFF.
     */
    private IRMDStop generateEFF(String equipo, Date start, Date end) {
        Long durationMills = ARMDStop.getRealDuration(start, end);
        if (durationMills > 1000) {
            IRMDStop newStop = StopModeManager.create(start, end, durationMills, equipo);
            String tipo = StopPropertiesManager.getValue(4, "EFF_EQUIVALENT_TYPE");
            newStop.generarCodigoDetencion();
            newStop.setValidada(true);
            newStop.setTipoDetencion(tipo);
            newStop.setActiva(true);
            newStop.updateUltimaModificacion(true);
            return newStop;
        }

        return null;
    }

}
