/*
 * Gathers a plant's stops, performance records, novelties and production variables into
 * per-equipment maps and keeps them consistent. The maps are keyed by equipment nickname and
 * filled from live sources and from a warehouse store. extractDataFromSources and
 * extractDataFromDB fill the source-side and DB-side maps. The crossChecked methods then rebuild
 * the combined maps mapStops, mapPerformance and mapNovelty from those maps and the chain's
 * subsystem tree. Refresh, validation, autocomplete, notice generation and export work on the
 * combined maps afterwards. Stops filtered out by duration or type are kept apart in the hidden
 * maps, and source stops can be cut at shift boundaries before merging.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.dispatch.stops.DispatchStopBasicExtractor;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.novelty.WarehouseNoveltyBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.performance.WarehousePerformanceBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicExtractor;
import cl.cgs.rmesdata.extract.novelty.INoveltyExtractor;
import cl.cgs.rmesdata.extract.novelty.NoveltyExtractorFactory;
import cl.cgs.rmesdata.extract.performance.IPerformanceExtractor;
import cl.cgs.rmesdata.extract.performance.PerformanceExtractorFactory;
import cl.cgs.rmesdata.extract.production.IProductionExtractor;
import cl.cgs.rmesdata.extract.production.ProductionExtractorFactory;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.notice.RMDNotice;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.exception.StopExtractorException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.utilities.MapUtilities;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Holds no collections of its own: every map and index list comes from the constructor and is
 * changed in place, so the caller's references see each change. Methods such as selfCheckStopMap
 * also put a new ArrayList under a machine key, so a reference to an older per-machine list keeps
 * its earlier contents.
 */
public class RMDProcessorManager {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDProcessorManager.class);

    //Sources
    private final Map<String, ISource> mapSource;
    /**
     * Keyed by configuration name; the code reads the PLANTA, PLANTA_PERFORMANCE and
     * PLANTA_PRODUCCIONVARS entries. PLANTA must be present, because isNewHiddenStop calls
     * getFilters on it without a null check.
     */
    private final Map<String, RMDConfiguration> configurations;
    /**
     * Keyed by source descriptor name and filled by extractDataFromSources for each connected
     * source. refreshData picks a refresh routine by whether the Dispatch or
     * ISource.LABEL_SQLSERVER key is present here.
     */
    private final Map<String, IStopExtractor> mapStopExtractor;

    //Detenciones
    private final Map<String, List<IRMDStop>> mapStopsSources;
    /**
     * Hidden stops read from live sources. crossCheckedMapStopHidden rebuilds this map so that it
     * also holds the warehouse's hidden stops, with warehouse versions preferred.
     */
    private final Map<String, List<IRMDStop>> mapStopsHidden;
    /**
     * Hidden stops read from the warehouse. selfCheckStopMap adds the stops it classifies as
     * hidden, and excludeNonShiftStops adds open stops it closes at a shift end.
     */
    private final Map<String, List<IRMDStop>> mapStopsHiddenDB;
    /**
     * Visible stops read from the warehouse by extractDataFromDB. They form the base list into
     * which crossCheckedMapStops merges the source stops.
     */
    private final Map<String, List<IRMDStop>> mapStopsDB;
    /**
     * Combined visible stops. crossCheckedMapStops clears and rebuilds this map with one entry for
     * each subsystem nickname in the chain, so a tree node with no stops still maps to an empty
     * list.
     */
    private final Map<String, List<IRMDStop>> mapStops;


    //rendimientos
    private final Map<String, List<IRMDPerformance>> mapPerformance;
    /**
     * Performance records read from the warehouse. They are merged with mapPerformanceSource into
     * mapPerformance.
     */
    private final Map<String, List<IRMDPerformance>> mapPerformanceDB;
    /**
     * Performance records read from live sources. Lists are appended without a duplicate check;
     * duplicates are removed later by selfCheckPerformanceMap.
     */
    private final Map<String, List<IRMDPerformance>> mapPerformanceSource;
    
    // novedades
    private final Map<String, List<IRMDNovelty>> mapNoveltyDB;
    /**
     * Combined novelties, rebuilt by crossCheckedMapNovelty from the warehouse novelties only.
     * Notice generation and validation read this map.
     */
    private final Map<String, List<IRMDNovelty>> mapNovelty;

    //variables de produccion
    private final Map<String, List<RMDProduction>> mapProduction;


    /**
     * Starts as the constructor's list. extractDataFromDB replaces it with the warehouse
     * extractor's list, and the size of that list is the stop count it reports.
     */
    private List<Integer> stopImportedIndexes;
    /**
     * Replaced by extractDataFromDB only when performance is enabled; its size becomes the second
     * element of the returned counts.
     */
    private List<Integer> performanceImportedIndexes;
    /**
     * Replaced by extractDataFromDB only when novelties are enabled; its size becomes the third
     * element of the returned counts.
     */
    private List<Integer> noveltyImportedIndexes;
    /**
     * Supplies the rows whose nodes updateDispatchData and updateSEPData walk through
     * getTreeTableModel.
     */
    private final RMDTree tree;

    /**
     * Null until generateNotices runs. Each call replaces the map, and only equipment with at
     * least one new notice gets an entry.
     */
    Map<String, List<IRMDNotice>> mapNotice;

    /**
     * Reset only by generateNotices. Calling a generateNoticesFrom method directly adds to the
     * previous count.
     */
    int numberOfNotices = 0;

    /**
     * A single criteria object shared by all notice generators. It is re-aimed with setNick before
     * each root.search, so a lookup depends on the nick set immediately before it.
     */
    FindByNickCriteria findByNickCriteria = new FindByNickCriteria();

    /**
     * Subsystem tree used to turn an equipment nickname into its display name for notices. The
     * crossChecked methods read the chain's root instead.
     */
    Subsystem root;

    /**
     * These three export lists stay null until the matching extract...ToExport method runs against
     * a connected warehouse.
     */
    private List<IRMDStop> stopsToExport;
    private List<IRMDPerformance> performancesToExport;
    private List<IRMDNovelty> noveltysToExport;

    /**
     * Stores the references as given without copying, so the caller and this manager share every
     * map and list.
     */
    public RMDProcessorManager(
            Map<String, ISource> mapSource,
            Map<String, IStopExtractor> mapStopExtractor,
            Map<String, RMDConfiguration> configurations,
            Map<String, List<IRMDStop>> mapStopsSources,
            Map<String, List<IRMDStop>> mapStopsDB,
            Map<String, List<IRMDStop>> mapStopsHidden,
            Map<String, List<IRMDStop>> mapStopsHiddenDB,
            Map<String, List<IRMDPerformance>> mapPerformance,
            Map<String, List<IRMDPerformance>> mapPerformanceDB,
            Map<String, List<IRMDPerformance>> mapPerformanceSources,
            Map<String, List<IRMDNovelty>> mapNovelty,
            Map<String, List<IRMDNovelty>> mapNoveltyDB,
            Map<String, List<RMDProduction>> mapProduction,
            List<Integer> stopImportedIndexes,
            List<Integer> performanceImportedIndexes,
            List<Integer> noveltyImportedIndexes,
            Map<String, List<IRMDStop>> mapStops,
            RMDTree tree,
            Subsystem rootSs) {

        this.mapSource = mapSource;
        this.configurations = configurations;
        this.mapStopExtractor = mapStopExtractor;
        this.mapStopsSources = mapStopsSources;
        this.mapStopsDB = mapStopsDB;
        this.mapStopsHidden = mapStopsHidden;
        this.mapStopsHiddenDB = mapStopsHiddenDB;
        this.mapPerformance = mapPerformance;
        this.mapPerformanceDB = mapPerformanceDB;
        this.mapPerformanceSource = mapPerformanceSources;
        this.stopImportedIndexes = stopImportedIndexes;
        this.performanceImportedIndexes = performanceImportedIndexes;
        this.mapNovelty = mapNovelty;
        this.mapNoveltyDB = mapNoveltyDB;
        this.noveltyImportedIndexes = noveltyImportedIndexes;
        this.mapProduction = mapProduction;
        this.mapStops = mapStops;
        this.tree = tree;
        this.root = rootSs;
    }

    /**
     * Rebuilds mapNotice and the notice counter from scratch. The SAP entry of mapSource must be a
     * SAPWSSource, or the cast fails. Its import type decides whether only stops or both stops and
     * novelties produce notices.
     */
    public void generateNotices() {
        numberOfNotices = 0;

        mapNotice = new HashMap<>();
        ISource source = mapSource.get("SAP");
        SAPWSSource sapSource = (SAPWSSource) source;
        int mode = sapSource.getImportType();

        // An import type of 1 builds notices from stops only and passes the mode into each
        // RMDNotice. Any other value builds stop notices with the mode-less constructor and then
        // novelty notices.
        if(mode == 1)
            generateNoticesFromStops(mode);
        else {
            generateNoticesFromStops();
            generateNoticesFromNoveltys();
        }

    }

    /**
     * Walks every equipment in mapStops and creates one RMDNotice per qualifying stop. Each new
     * notice is collected in a per-equipment list and linked back to its stop. The equipment name
     * is resolved once per equipment before the stops are scanned.
     */
    public void generateNoticesFromStops(int mode) {

        Set<Entry<String, List<IRMDStop>>> entrySet = this.mapStops.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();

        while (iterator.hasNext()) {

            List<IRMDNotice> notices = new ArrayList<>();

            Entry<String, List<IRMDStop>> entry = iterator.next();
            String codigoEquipo = entry.getKey();
            LOG.debug("Revisando: " + codigoEquipo);
            List<IRMDStop> stops = entry.getValue();
            String nombreEquipo = null;

             // The name lookup is skipped for empty lists. For a non-empty list the nickname must
             // exist under root, because getName is called on the search result without a null
             // check.
             if (!stops.isEmpty()) {
                 findByNickCriteria.setNick(codigoEquipo);
                 Subsystem ss = root.search(findByNickCriteria);
                 nombreEquipo = ss.getName();
             }
             else{
                 LOG.debug("Listado de detenciones Vacia!");
             }

            for (Iterator it = stops.listIterator(); it.hasNext();) {
                IRMDStop stop = (IRMDStop) it.next();

                // A stop qualifies only when it is flagged for a notice and its aviso still equals
                // Keys.NO_CONFIGURADO. A stop that already carries a notice reference is therefore
                // not noticed again.
                if (stop.getEnviarAviso() && stop.getAviso().equals(Keys.NO_CONFIGURADO)) {
                    LOG.debug("Generando Aviso para: "+stop.getCodigoDetencion());
                    Date fechaInicioParada = stop.getFechaInicioDetencion();
                    // An open stop passes a null end date, so its notice has no end yet.
                    Date fechaTerminoParada = stop.isAbierta() ? null : stop.getFechaTerminoDetencion();

                    String tipoDetencion = stop.getTipoDetencion();
                    // An unclassified stop passes a null TupleType instead of parsing the
                    // placeholder value.
                    TupleType tt = tipoDetencion.equals(Keys.NO_CONFIGURADO) ? null : TupleType.parse(tipoDetencion);
                    String usuarioUltimaMod= stop.getUsuarioUltimaMod();
                    String comentario = stop.getComentario();

                    // The mode from generateNotices is the only difference from the mode-less
                    // generator below.
                    IRMDNotice notice = new RMDNotice(mode, codigoEquipo, nombreEquipo, fechaInicioParada, 
                                                      fechaTerminoParada,tt,
                                                      usuarioUltimaMod, comentario,stop);
                    
                    LOG.debug("Aviso Generado");
                    
                    notices.add(notice);

                    numberOfNotices++;

                    // Links the notice to its stop so the stop can reach the notice after it is
                    // sent.
                    stop.setNotice(notice);
                }

            }
            
            // Equipment without qualifying stops gets no entry, so getMapNotice holds only
            // equipment that has notices.
            if (!notices.isEmpty()){
                mapNotice.put(codigoEquipo, notices);
            }
            
        }

    }
    
    /**
     * Same selection and linking as the mode-taking version, but builds each notice with the
     * constructor that takes no import mode. generateNotices uses it for every mode other than 1.
     */
    public void generateNoticesFromStops() {

        Set<Entry<String, List<IRMDStop>>> entrySet = this.mapStops.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();

        while (iterator.hasNext()) {

            List<IRMDNotice> notices = new ArrayList<>();

            Entry<String, List<IRMDStop>> entry = iterator.next();
            String codigoEquipo = entry.getKey();
            List<IRMDStop> stops = entry.getValue();
            String nombreEquipo = null;

             if (!stops.isEmpty()) {
                 findByNickCriteria.setNick(codigoEquipo);
                 Subsystem ss = root.search(findByNickCriteria);
                 nombreEquipo = ss.getName();
             }

            for (Iterator it = stops.listIterator(); it.hasNext();) {
                IRMDStop stop = (IRMDStop) it.next();

                if (stop.getEnviarAviso() && stop.getAviso().equals(Keys.NO_CONFIGURADO)) {
                    Date fechaInicioParada = stop.getFechaInicioDetencion();
                    Date fechaTerminoParada = stop.isAbierta() ? null : stop.getFechaTerminoDetencion();

                    String tipoDetencion = stop.getTipoDetencion();
                    TupleType tt = tipoDetencion.equals(Keys.NO_CONFIGURADO) ? null : TupleType.parse(tipoDetencion);
                    String usuarioUltimaMod= stop.getUsuarioUltimaMod();
                    String comentario = stop.getComentario();

                    IRMDNotice notice = new RMDNotice(codigoEquipo, nombreEquipo, fechaInicioParada, 
                                                      fechaTerminoParada,tt,
                                                      usuarioUltimaMod, comentario,stop);
                    
                    notices.add(notice);

                    numberOfNotices++;

                    stop.setNotice(notice);
                }

            }
            
            if (!notices.isEmpty()){
                mapNotice.put(codigoEquipo, notices);
            }

        }

    }

    /**
     * Applies the same notice rules to novelties in mapNovelty: flagged for a notice, aviso still
     * Keys.NO_CONFIGURADO, and type parsed unless unclassified. Each notice carries the novelty
     * itself, and the novelty is linked back through setNotice.
     */
    public void generateNoticesFromNoveltys() {

        Set<Entry<String, List<IRMDNovelty>>> entrySet = this.mapNovelty.entrySet();
        Iterator<Entry<String, List<IRMDNovelty>>> iterator = entrySet.iterator();

        while (iterator.hasNext()) {

            List<IRMDNotice> notices = new ArrayList<>();

            Entry<String, List<IRMDNovelty>> entry = iterator.next();
            String codigoEquipo = entry.getKey();
            List<IRMDNovelty> noveltys = entry.getValue();
            String nombreEquipo = null;

             if (!noveltys.isEmpty()) {
                 findByNickCriteria.setNick(codigoEquipo);
                 Subsystem ss = root.search(findByNickCriteria);
                 nombreEquipo = ss.getName();
             }

            for (Iterator it = noveltys.listIterator(); it.hasNext();) {
                IRMDNovelty novelty = (IRMDNovelty) it.next();

                if (novelty.getEnviarAviso() && novelty.getAviso().equals(Keys.NO_CONFIGURADO)) {
                    
                    Date fechaInicioParada = novelty.getFechaInicio();
                    // Unlike stops, there is no open check here, so the novelty's own end date is
                    // passed as it is.
                    Date fechaTerminoParada = novelty.getFechaTermino();

                    String tipoDetencion = novelty.getTipo();
                    TupleType tt = tipoDetencion.equals(Keys.NO_CONFIGURADO) ? null : TupleType.parse(tipoDetencion);
                    String usuarioUltimaMod= novelty.getUsuarioUltimaMod();
                    String comentario = novelty.getComentario();

                    IRMDNotice notice = new RMDNotice(codigoEquipo, nombreEquipo, fechaInicioParada, 
                                                      fechaTerminoParada,tt,
                                                      usuarioUltimaMod, comentario,novelty);
                    
                    notices.add(notice);

                    numberOfNotices++;

                    novelty.setNotice(notice);
                }

            }
            
            if (!notices.isEmpty()){
                mapNotice.put(codigoEquipo, notices);
            }

        }

    }

    /**
     * Returns null if generateNotices has never been called.
     */
    public Map<String, List<IRMDNotice>> getMapNotice() {
        return mapNotice;
    }

    public int getNumberOfNotices() {
        return numberOfNotices;
    }

    /**
     * For each connected source, builds a stop extractor from the PLANTA configuration and
     * registers it. Basic non-warehouse extractors then have their stops read and merged into the
     * source maps, followed by production variables and, when enabled, performance. Shift
     * splitting runs once after all sources are done. The return value counts the visible stops
     * actually added after duplicate removal. A stop extraction error stops the whole call with an
     * exception labelled with the source; production and performance errors are only logged.
     */
    public int extractDataFromSources(Date start, Date end) throws StopExtractorException {
        Set<Entry<String, ISource>> entrySet = mapSource.entrySet();
        Iterator<Entry<String, ISource>> sourcesIterator = entrySet.iterator();
        int totalDets = 0;
        LOG.info("Antes de while (sourcesIterator.hasNext())");
        // Set by any source and acted on only after the loop, so the split sees the stops of all
        // sources together.
        boolean splitOnShift = false;
        while (sourcesIterator.hasNext()) {
            ISource source = sourcesIterator.next().getValue();
            // Disconnected sources are skipped entirely and are not registered in
            // mapStopExtractor.
            if (source.isSuccessfullyConnected()) {
                LOG.info("Correctamente conectado...");
                RMDConfiguration configuration = configurations.get("PLANTA");
                LOG.info("Obtención de RMDConfiguration");
                IStopExtractor extractor = StopExtractorFactory.create(source, configuration);
                LOG.info("Creación de IStopExtractor extractor");
                String loaderLabel = source.getDescriptorName();
                LOG.info("Obtención de loaderLabel = source.getDescriptorName()");
                // Registered even when it is a warehouse extractor; a later source with the same
                // descriptor name replaces the earlier entry.
                mapStopExtractor.put(loaderLabel, extractor);
                // Warehouse extractors are left out here because warehouse stops are loaded by
                // extractDataFromDB.
                if (extractor instanceof IStopBasicExtractor && !(extractor instanceof WarehouseStopBasicExtractor)) {
                    try {
                        IStopExtractor basicExtractor = (IStopBasicExtractor) extractor;
                        LOG.info("Antes de basicExtractor.extractData(start, end)");
                        basicExtractor.extractData(start, end);
                        LOG.info("Despues de basicExtractor.extractData(start, end)");
                        Map<String, List<IRMDStop>> data = basicExtractor.getData();

                        // Dispatch extractors get an extra pass over the extracted data before it
                        // is merged.
                        if (extractor instanceof DispatchStopBasicExtractor) {
                            DispatchStopBasicExtractor extractorDispatch = (DispatchStopBasicExtractor) extractor;
                            extractorDispatch.backTrackGroupedStop(data, start, end);
                        }
                        LOG.info("Antes de Map<String, List<IRMDStop>> hiddenData = basicExtractor.getHiddenData()");
                        Map<String, List<IRMDStop>> hiddenData = basicExtractor.getHiddenData();
                        List<IRMDStop> stopList;
                        List<IRMDStop> tempList;
                        for (String machine : data.keySet()) {
                            stopList = data.get(machine);
                            // Merging copies the held list so the existing list object is not
                            // grown in place. checkNewStops then removes from the incoming list
                            // the stops already held, and the rest are appended. Example: held [A,
                            // B] and incoming [B, C] give [A, B, C], and the count rises by 1. A
                            // machine seen for the first time stores the extractor's list itself.
                            if (this.mapStopsSources.containsKey(machine)) {
                                tempList = new ArrayList<>(this.mapStopsSources.get(machine));
                                //Se revisan las duplicidades de los datos desde la consulta anterior.
                                if (!stopList.isEmpty()) checkNewStops(stopList, tempList);
                                //Se agregan las detenciones que no son duplicados al listado
                                tempList.addAll(stopList);
                                this.mapStopsSources.put(machine, tempList);
                            } else {
                                this.mapStopsSources.put(machine, stopList);
                            }
                            // Counted after duplicate removal, so only stops new to this run add
                            // to the total.
                            totalDets += stopList.size();
                        }
                        LOG.info("Despues del ciclo for (String machine : data.keySet())");
                        // Hidden stops are merged with the same duplicate check but are not
                        // counted in the returned total.
                        for (String machine : hiddenData.keySet()) {
                            stopList = hiddenData.get(machine);
                            if (this.mapStopsHidden.containsKey(machine)) {
                                tempList = new ArrayList<>(this.mapStopsHidden.get(machine));
                                if (!stopList.isEmpty()) checkNewStops(stopList, tempList);
                                tempList.addAll(stopList);
                                this.mapStopsHidden.put(machine, tempList);
                            } else {
                                this.mapStopsHidden.put(machine, stopList);
                            }
                        }
                        LOG.info("Despues del ciclo for (String machine : hiddenData.keySet())");
                    } catch (SQLException | NoMappingException | FieldSourceException ex) {
                        // The failure is logged and rethrown with the source's descriptor name.
                        // The remaining sources are not processed.
                        LOG.error(ex);
                        throw new StopExtractorException(ex.getMessage(), loaderLabel);
                    }
                }
                
                // The split setting comes from global preferences, so each connected source reads
                // the same value.
                RMDDataManager manager = RMDDataManager.getInstance();
                if (manager.getData().getSplitStopsOnShiftChange()) {
                    
                    splitOnShift = true;
                    
                }
                
                // VARIABLES DE PRODUCCION
                configuration = configurations.get("PLANTA_PRODUCCIONVARS");
                // Production variables use their own configuration. A null extractor means the
                // source has none, and this step is skipped.
                IProductionExtractor prodExtractor = ProductionExtractorFactory.create(source, configuration);
                try {
                    if(prodExtractor != null){
                        LOG.debug("iniciando proceso de extraccionde  variables de produccion");
                        
                        prodExtractor.extractData(start, end);
                        
                        Map<String, List<RMDProduction>> data = prodExtractor.getData();
                        
                        List<RMDProduction> productionList;
                        List<RMDProduction> productionTempList;
                        // Production lists are appended without any duplicate check, unlike stops.
                        for (String machine : data.keySet()) {
                            productionList = data.get(machine);
                            if (this.mapProduction.containsKey(machine)) {
                                productionTempList = new ArrayList<>(this.mapProduction.get(machine));
                                productionTempList.addAll(productionList);
                                this.mapProduction.put(machine, productionTempList);
                            } else {
                                this.mapProduction.put(machine, productionList);
                            }
                        }
                        LOG.debug("variables de produccion extraidas");
                    }

                } catch (FieldSourceException | NoMappingException | SQLException ex) {
                    // Production failures are logged and the loop continues with performance and
                    // the next source.
                    LOG.error(ex.getMessage(),ex);
                }
                
                //RENDIMIENTOS Y NOVEDADES                     
                if (PerformancePropertiesManager.hasPerformance()) {
                    // Performance is read only when performance handling is enabled. Any exception
                    // is caught so one source's failure does not stop the others.
                    LOG.debug("Iniciando extraccion PPR");
                    try {
                        configuration = configurations.get("PLANTA_PERFORMANCE");
                        IPerformanceExtractor performanceExtractor = PerformanceExtractorFactory.create(source, configuration);
                        // instanceof is false for a null factory result, so sources without a
                        // performance extractor are skipped; warehouse extractors are also
                        // excluded.
                        if (performanceExtractor instanceof IPerformanceExtractor && !(performanceExtractor instanceof WarehousePerformanceBasicExtractor)) {
                            performanceExtractor.extractData(start, end);
                            Map<String, List<IRMDPerformance>> data = performanceExtractor.getData();
                            List<IRMDPerformance> performanceList;
                            List<IRMDPerformance> performanceTempList;
                            for (String machine : data.keySet()) {
                                performanceList = data.get(machine);
                                // Appended as is; the duplicate removal happens later, in
                                // crossCheckedMapPerformance through selfCheckPerformanceMap.
                                if (this.mapPerformanceSource.containsKey(machine)) {
                                    performanceTempList = new ArrayList<>(this.mapPerformanceSource.get(machine));
                                    performanceTempList.addAll(performanceList);
                                    this.mapPerformanceSource.put(machine, performanceTempList);
                                } else {
                                    this.mapPerformanceSource.put(machine, performanceList);
                                }
                            }
                        }
                        LOG.debug("PPR extraidas");
                    } catch (Exception ex) {
                        LOG.error(ex);
                    }

                }
                if (NoveltyPropertiesManager.hasNovelty()) {
                    LOG.debug("Iniciando extraccion de novedades");
                    try {
                        configuration = configurations.get("PLANTA");
                        INoveltyExtractor noveltyExtractor = NoveltyExtractorFactory.create(source, configuration);
                        if (noveltyExtractor instanceof INoveltyExtractor && !(noveltyExtractor instanceof WarehouseNoveltyBasicExtractor)) {
                            noveltyExtractor.extractData(start, end);
                        }
                        LOG.debug("novedades extraidas");
                    } catch (Exception ex) {
                        LOG.error(ex);
                    }

                }
            }
        }
        // The split replaces each source stop that crosses a shift boundary with its pieces,
        // before any cross-check uses mapStopsSources.
        if (splitOnShift) {
            shiftSplitStops(start, end);
        }
        return totalDets;
    }

    /**
     * Removes from newStops, in place, every stop that isContained reports as already present in
     * oldStops; oldStops is left unchanged. Matches are collected first and removed afterwards so
     * the list is not changed while it is being iterated. removeAll drops every element equal to a
     * collected one.
     */
    private void checkNewStops(List<IRMDStop> newStops, List<IRMDStop> oldStops) {
        List<IRMDStop> stopsToRemove = new ArrayList<>();
        for (Iterator itNew = newStops.listIterator(); itNew.hasNext();) {
            IRMDStop newStop = (IRMDStop) itNew.next();
            if (newStop.isContained(oldStops)) {
                stopsToRemove.add(newStop);
            }
        }
        newStops.removeAll(stopsToRemove);
    }

    /**
     * Loads visible stops, hidden stops and, when enabled, performance records and novelties from
     * the labelled warehouse into the DB-side maps. Existing per-machine lists are copied and
     * extended, without a duplicate check. Returns {stops, performances, novelties}, each counted
     * from the extractor's imported index list. When the warehouse is not connected, it returns
     * zeros and changes nothing.
     */
    public int[] extractDataFromDB(String labelWarehouse, Date start, Date end) throws StopExtractorException {
        int nDets = 0, nPerf = 0, nNovel = 0;
        // The label must resolve to a WarehouseSource, and the factories must return warehouse
        // extractors for it, since each result is cast without a check.
        WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            try {
                RMDConfiguration configuration = configurations.get("PLANTA");
                IStopExtractor stopExtractor = StopExtractorFactory.create(warehouse, configuration);
                WarehouseStopBasicExtractor aStopExtractor = (WarehouseStopBasicExtractor) stopExtractor;
                aStopExtractor.extractData(start, end);
                Map<String, List<IRMDStop>> stopData = aStopExtractor.getData();
                Map<String, List<IRMDStop>> stopHiddenData = aStopExtractor.getHiddenData();
                List<IRMDStop> stopList;
                List<IRMDStop> tempStopList;
                // Hidden warehouse stops are loaded first; isNewHiddenStop and
                // excludeNonShiftStops later append to the same lists.
                for (String machine : stopHiddenData.keySet()) {
                    List<IRMDStop> hstopList = stopHiddenData.get(machine);

                    if (this.mapStopsHiddenDB.containsKey(machine)) {
                        tempStopList = new ArrayList<>(this.mapStopsHiddenDB.get(machine));
                        tempStopList.addAll(hstopList);
                        this.mapStopsHiddenDB.put(machine, tempStopList);
                    } else {
                        this.mapStopsHiddenDB.put(machine, hstopList);
                    }
                }
                // Counts come from the imported index lists, not from the map sizes, so the figure
                // reflects what the extractor reports as imported.
                stopImportedIndexes = aStopExtractor.getImportedIndexes();
                nDets = stopImportedIndexes.size();
                for (String machine : stopData.keySet()) {
                    stopList = stopData.get(machine);
                    if (this.mapStopsDB.containsKey(machine)) {
                        tempStopList = new ArrayList<>(this.mapStopsDB.get(machine));
                        tempStopList.addAll(stopList);
                        this.mapStopsDB.put(machine, tempStopList);
                    } else {
                        this.mapStopsDB.put(machine, stopList);
                    }
                }
                // Performance loading mirrors the stop loading but uses the PLANTA_PERFORMANCE
                // configuration.
                if (PerformancePropertiesManager.hasPerformance()) {
                    configuration = configurations.get("PLANTA_PERFORMANCE");
                    IPerformanceExtractor performanceExtractor = PerformanceExtractorFactory.create(warehouse, configuration);
                    WarehousePerformanceBasicExtractor aPerformanceExtractor = (WarehousePerformanceBasicExtractor) performanceExtractor;
                    aPerformanceExtractor.extractData(start, end);
                    Map<String, List<IRMDPerformance>> performanceData = aPerformanceExtractor.getData();
                    List<IRMDPerformance> performanceList;
                    List<IRMDPerformance> tempPerformanceList;
                    performanceImportedIndexes = aPerformanceExtractor.getImportedIndexes();
                    nPerf = performanceImportedIndexes.size();
                    for (String machine : performanceData.keySet()) {
                        performanceList = performanceData.get(machine);
                        if (this.mapPerformanceDB.containsKey(machine)) {
                            tempPerformanceList = new ArrayList<>(this.mapPerformanceDB.get(machine));
                            tempPerformanceList.addAll(performanceList);
                            this.mapPerformanceDB.put(machine, tempPerformanceList);
                        } else {
                            this.mapPerformanceDB.put(machine, performanceList);
                        }
                    }
                }
                // Novelties use the PLANTA configuration, like stops.
                if (NoveltyPropertiesManager.hasNovelty()) {
                    configuration = configurations.get("PLANTA");
                    INoveltyExtractor noveltyExtractor = NoveltyExtractorFactory.create(warehouse, configuration);
                    WarehouseNoveltyBasicExtractor aNoveltyExtractor = (WarehouseNoveltyBasicExtractor) noveltyExtractor;
                    aNoveltyExtractor.extractData(start, end);
                    Map<String, List<IRMDNovelty>> noveltyData = aNoveltyExtractor.getData();
                    List<IRMDNovelty> noveltyList;
                    List<IRMDNovelty> tempNoveltyList;
                    noveltyImportedIndexes = aNoveltyExtractor.getImportedIndexes();
                    nNovel = noveltyImportedIndexes.size();
                    for (String machine : noveltyData.keySet()) {
                        noveltyList = noveltyData.get(machine);
                        if (this.mapNoveltyDB.containsKey(machine)) {
                            tempNoveltyList = new ArrayList<>(this.mapNoveltyDB.get(machine));
                            tempNoveltyList.addAll(noveltyList);
                            this.mapNoveltyDB.put(machine, tempNoveltyList);
                        } else {
                            this.mapNoveltyDB.put(machine, noveltyList);
                        }
                    }
                }
            } catch (SQLException ex) {
                // Extraction errors are rethrown without a source label. Nothing already merged
                // into the maps is rolled back.
                throw new StopExtractorException(ex.getMessage(), null);
            } catch (NoMappingException ex) {
                throw new StopExtractorException(ex.getMessage(), null);
            } catch (FieldSourceException ex) {
                throw new StopExtractorException(ex.getMessage(), null);
            }

            // With shift splitting enabled, warehouse stops outside the requested window are
            // removed. Any such stop still open is moved to the hidden map after being closed.
            RMDDataManager manager = RMDDataManager.getInstance();
            if (manager.getData().getSplitStopsOnShiftChange()) {
                excludeNonShiftStops(mapStopsDB, start, end);
            }

        }
        return new int[]{nDets, nPerf, nNovel};
    }

    /**
     * Asks the warehouse extractor for the stops to export and keeps its list in stopsToExport.
     * Returns that list's size. When the warehouse is not connected, it returns 0 and leaves the
     * previous list in place.
     */
    public int extractStopsFromDBToExport(String labelWarehouse) throws StopExtractorException {
        int nDets = 0;
        RMDConfiguration configuration = configurations.get("PLANTA");
        WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            IStopExtractor extractor = StopExtractorFactory.create(warehouse, configuration);
            try {
                WarehouseStopBasicExtractor aExtractor = (WarehouseStopBasicExtractor) extractor;
                aExtractor.extractDataToExport();
                stopsToExport = aExtractor.getDataToExport();
                nDets = stopsToExport.size();
            } catch (SQLException ex) {
                throw new StopExtractorException(ex.getMessage(), null);
            } catch (NoMappingException ex) {
                throw new StopExtractorException(ex.getMessage(), null);
            } catch (FieldSourceException ex) {
                throw new StopExtractorException(ex.getMessage(), null);
            }
        }

        return nDets;
    }

    /**
     * Same export pattern as for stops, using the PLANTA_PERFORMANCE configuration and filling
     * performancesToExport.
     */
    public int extractPerformancesFromDBToExport(String labelWarehouse) throws StopExtractorException {
        int nDets = 0;
        RMDConfiguration configuration = configurations.get("PLANTA_PERFORMANCE");
        WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            IPerformanceExtractor extractor = PerformanceExtractorFactory.create(warehouse, configuration);
            try {
                WarehousePerformanceBasicExtractor aExtractor = (WarehousePerformanceBasicExtractor) extractor;
                aExtractor.extractDataToExport();
                performancesToExport = aExtractor.getDataToExport();
                nDets = performancesToExport.size();
            } catch (SQLException ex) {
                throw new StopExtractorException(ex.getMessage(), null);
            } catch (NoMappingException ex) {
                throw new StopExtractorException(ex.getMessage(), null);
            } catch (FieldSourceException ex) {
                throw new StopExtractorException(ex.getMessage(), null);
            }
        }

        return nDets;
    }

    /**
     * Scans the configuration keys but acts only on PLANTA. Without a PLANTA entry, or when the
     * warehouse is not connected, it returns 0 and noveltysToExport keeps its previous value.
     */
    public int extractNoveltysFromDBToExport(String labelWarehouse) throws StopExtractorException {
        int nDets = 0;
        for (String conf : configurations.keySet()) {
            if (!"PLANTA".equals(conf)) {
                continue;
            }
            RMDConfiguration configuration = configurations.get(conf);
            WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
            if (warehouse.isSuccessfullyConnected()) {
                INoveltyExtractor extractor = NoveltyExtractorFactory.create(warehouse, configuration);
                try {
                    WarehouseNoveltyBasicExtractor aExtractor = (WarehouseNoveltyBasicExtractor) extractor;
                    aExtractor.extractDataToExport();
                    noveltysToExport = aExtractor.getDataToExport();
                    nDets = noveltysToExport.size();
                } catch (SQLException ex) {
                    throw new StopExtractorException(ex.getMessage(), null);
                } catch (NoMappingException ex) {
                    throw new StopExtractorException(ex.getMessage(), null);
                } catch (FieldSourceException ex) {
                    throw new StopExtractorException(ex.getMessage(), null);
                }
                // Stops the scan after the PLANTA configuration has been handled.
                break;
            }

        }

        return nDets;
    }

    public List<IRMDStop> getStopsToExport() {
        return stopsToExport;
    }

    public List<IRMDPerformance> getPerformancesToExport() {
        return performancesToExport;
    }

    public List<IRMDNovelty> getNoveltysToExport() {
        return noveltysToExport;
    }

    /**
     * Clears the export lists in place, so lists already handed out by the getters are emptied
     * too. stopsToExport must have been filled before, since it is cleared unconditionally. The
     * performance and novelty lists are cleared only when their feature is enabled.
     */
    public void cleanDataToExport() {
        stopsToExport.clear();
        if (PerformancePropertiesManager.hasPerformance()) {
            performancesToExport.clear();
        }
        if (NoveltyPropertiesManager.hasNovelty()) {
            noveltysToExport.clear();
        }
    }

    /**
     * Returns the list currently held, which is the constructor's list until extractDataFromDB
     * replaces it.
     */
    public List<Integer> getStopImportedIndexes() {
        return stopImportedIndexes;
    }

    public List<Integer> getPerformanceImportedIndexes() {
        return performanceImportedIndexes;
    }

    public List<Integer> getNoveltyImportedIndexes() {
        return noveltyImportedIndexes;
    }

    /**
     * Uses the non-server range check.
     */
    public int crossCheckedMapStops(Date start, Date end) {
        return crossCheckedMapStops(start, end, false);
    }

    /**
     * Rebuilds mapStops in place. It seeds an empty list for every chain subsystem, adds the
     * warehouse stops, then merges each source stop: a stop matching a held one updates it, and an
     * unmatched stop inside the range is cloned and added. Hidden-stop filtering follows, and the
     * hidden map is rebuilt. Returns the number of visible stops left.
     */
    public int crossCheckedMapStops(Date start, Date end, boolean isServer) {
        int totalDets = 0;
        // Cleared rather than replaced, so every holder of this map sees the rebuilt result.
        this.mapStops.clear();
        Chain chain = RMDDataManager.getInstance().getChain();
        IMesNode root = chain.getRootSubsystem();
        ISubsystemVisitor visitor = new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem node) {
                String nickname = node.getNickname();
                if (!mapStops.containsKey(nickname)) {
                    mapStops.put(nickname, new ArrayList<>());
                }
            }
        };
        // Seeding every nickname gives each subsystem a list, so later lookups for tree nodes
        // return a list and never null.
        root.preOrden((IMesNodeVisitor) visitor);

        Set<Entry<String, List<IRMDStop>>> setDB = this.mapStopsDB.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> itDB = setDB.iterator();
        while (itDB.hasNext()) {
            Entry<String, List<IRMDStop>> entry = itDB.next();
            String codigoEquipo = entry.getKey();
            List<IRMDStop> stopsDB = entry.getValue();
            if (stopsDB.size() > 0) {
                // Warehouse stops whose equipment is not in the chain tree get no list and are
                // dropped from the combined map.
                List<IRMDStop> stops = this.mapStops.get(codigoEquipo);
                if (stops != null) {
                    // The warehouse stop objects themselves are added, so crossCompareAndUpdate
                    // changes those same instances.
                    stops.addAll(stopsDB);
                }
            }
        }
        Set<Entry<String, List<IRMDStop>>> setSources = this.mapStopsSources.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> itSources = setSources.iterator();
        int stopCounter = 0;
        while (itSources.hasNext()) {
            Entry<String, List<IRMDStop>> entry = itSources.next();
            String codigoEquipo = entry.getKey();
            List<IRMDStop> stopsSources = entry.getValue();
            // For a machine with source stops, the nickname must be in the chain tree; otherwise
            // stops is null and crossCompareAndUpdate fails on it.
            List<IRMDStop> stops = this.mapStops.get(codigoEquipo);
            if (stopsSources.size() > 0) {
                List<IRMDStop> stopsToAdd = new ArrayList<>();
                for (ListIterator<IRMDStop> it = stopsSources.listIterator(); it.hasNext();) {

                    IRMDStop stopSource = it.next();
                    // A source stop is added only when no held stop matched it and it lies in
                    // [start, end] by isOnRange. isServer is passed through to that check.
                    if (!crossCompareAndUpdate(stopSource, stops)) {
                        boolean diff = stopSource.isOnRange(start, end, isServer);
                        if (diff) {
                            try {
                                // A clone is stored, so later edits in mapStops do not change the
                                // source copy that exludeAllStops uses to restore stops.
                                stopsToAdd.add((IRMDStop) ((RMDStop) stopSource).clone());
                            } catch (CloneNotSupportedException ex) {
                                LOG.error(ex);
                            }
                        }
                    }

                }
                if (stopsToAdd.size() > 0) {
                    stops.addAll(stopsToAdd);
                    // Sorted by the stops' natural ordering, and only when something was added.
                    Collections.sort(stops);
                }
            }
        }
        // Moves stops classed as hidden into mapStopsHiddenDB and keeps the rest as the visible
        // list for each machine.
        selfCheckStopMap(this.mapStops, false);

        Set<Entry<String, List<IRMDStop>>> set = this.mapStops.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, List<IRMDStop>> entry = it.next();
            totalDets += entry.getValue().size();
        }
        // Runs after the visible check so the hidden map also includes the stops just moved into
        // mapStopsHiddenDB.
        crossCheckedMapStopHidden();
        return totalDets;
    }

    /**
     * Verifica si una detencion debe ser agregada a la tabla de detenciones ocultas.
     * Si el filtro de excepcion del tipo de la detencion esta en falso se retorna false;
     * de otro modo se retorna true si la detencion cuenta con una duracion menor al minimo configurado.
     *
     * @param stop	Detencion a ser analizada
     * @return	boolean	Resultado del analisis
     */
    private boolean isNewHiddenStop(IRMDStop stop) {
        // Reads the PLANTA filter values again on every call; selfCheckStopMap calls this once per
        // stop.
        RMDConfiguration configuration = configurations.get("PLANTA");
        Map<String, Double> conf = configuration.getFilters();
        Map<String, Boolean> filteredTypes = new HashMap<>();
        //Se analiza si la detencion ha sido un tipo de detencion seleccionado en el panel de filtro
        for (TupleType tt : TupleType.values()) {
            // Builds a map from each TupleType name to its exception filter flag, converted from
            // the stored number.
            String filterName = FilterManager.getFilterExceptionName(tt);
            Boolean value = FilterManager.getBooleanFromDouble(conf.get(filterName));
            filteredTypes.put(tt.getName(), value);
        }
        // A type whose flag is false is never hidden. A type with no entry, such as an
        // unclassified one, goes on to the duration test.
        if (filteredTypes.get(stop.getTipoDetencion()) != null && !filteredTypes.get(stop.getTipoDetencion())) {
            return false;
        }
        Long duracion = stop.getDuracionDetencion();
        // The threshold combines the IntervalStopFilter2TO value and its unit into milliseconds.
        // The comparison is strict: with a 60000 ms threshold, a 45000 ms stop is hidden and a
        // 60000 ms stop is not.
        Double filtervalue = FilterManager.getMillsFromDouble(conf.get("IntervalStopFilter2TO"),
                conf.get("IntervalStopFilter2UNIT"));
        return duracion < filtervalue;
    }

    /**
     * Rebuilds mapStopsHidden from the merge of source and warehouse hidden stops. For a machine
     * that has warehouse hidden stops, it keeps only merged stops not contained in the warehouse
     * list and then appends the warehouse list once. Other machines take the merged list as is,
     * and duplicates are removed at the end. Example: merged [X, Y, Y'] with warehouse [Y'], where
     * Y is contained in it, gives [X, Y'].
     */
    public void crossCheckedMapStopHidden() {
        Map<String, List<IRMDStop>> fullmapHidden = MapUtilities.MergeStopMaps(this.mapStopsHidden, this.mapStopsHiddenDB);
        // Works from a copy, so clearing and refilling mapStopsHidden below does not touch the
        // collection being read.
        Map<String, List<IRMDStop>> tempMap = MapUtilities.stopMapCopy((HashMap) fullmapHidden);
        this.mapStopsHidden.clear();

        for (String machine : tempMap.keySet()) {
            if (this.mapStopsHiddenDB.containsKey(machine)) {
                List<IRMDStop> tStopList;
                for (IRMDStop tStop : tempMap.get(machine)) {
                    // Skipping contained stops also drops the warehouse entries in the merged
                    // list, which are appended again in one block afterwards.
                    if (!tStop.isContained(this.mapStopsHiddenDB.get(machine))) {
                        if (this.mapStopsHidden.containsKey(machine)) {
                            this.mapStopsHidden.get(machine).add(tStop);
                        } else {
                            tStopList = new ArrayList<>();
                            tStopList.add(tStop);
                            this.mapStopsHidden.put(machine, tStopList);
                        }
                    }
                }
                if (this.mapStopsHidden.containsKey(machine)) {
                    this.mapStopsHidden.get(machine).addAll(this.mapStopsHiddenDB.get(machine));
                } else {
                    tStopList = new ArrayList<>(this.mapStopsHiddenDB.get(machine));
                    this.mapStopsHidden.put(machine, tStopList);
                }
            } else {
                if (this.mapStopsHidden.containsKey(machine)) {
                    this.mapStopsHidden.get(machine).addAll(tempMap.get(machine));
                } else {
                    List<IRMDStop> tStopList = new ArrayList<>(tempMap.get(machine));
                    this.mapStopsHidden.put(machine, tStopList);
                }
            }
        }
        // Removes duplicates only; the hidden map is not checked against the duration or type
        // filters.
        selfCheckStopMap(this.mapStopsHidden, true);
    }

    /**
     * Rebuilds mapPerformance in place in the same way as stops: seed each chain nickname, add the
     * warehouse records, then merge the source records. Before merging a machine's source records,
     * open warehouse records absent from that source list are dropped. Lists that gain records are
     * sorted and cleared of overlaps. Returns the total count after duplicate removal.
     */
    public int crossCheckedMapPerformance(Date start, Date end) {
        int totalPerfs = 0;
        this.mapPerformance.clear();
        Chain chain = RMDDataManager.getInstance().getChain();
        IMesNode root = chain.getRootSubsystem();
        ISubsystemVisitor visitor = new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem node) {
                String nickname = node.getNickname();
                if (!mapPerformance.containsKey(nickname)) {
                    mapPerformance.put(nickname, new ArrayList<>());
                }
            }
        };
        root.preOrden((IMesNodeVisitor) visitor);

        Set<Entry<String, List<IRMDPerformance>>> setDB = this.mapPerformanceDB.entrySet();
        Iterator<Entry<String, List<IRMDPerformance>>> itDB = setDB.iterator();
        while (itDB.hasNext()) {
            Entry<String, List<IRMDPerformance>> entry = itDB.next();
            String codigoEquipo = entry.getKey();
            List<IRMDPerformance> perfDB = entry.getValue();
            if (perfDB.size() > 0) {
                List<IRMDPerformance> perfs = this.mapPerformance.get(codigoEquipo);
                if (perfs != null) {
                    perfs.addAll(perfDB);
                }
            }
        }
        Set<Entry<String, List<IRMDPerformance>>> setSources = this.mapPerformanceSource.entrySet();
        Iterator<Entry<String, List<IRMDPerformance>>> itSources = setSources.iterator();
        while (itSources.hasNext()) {
            Entry<String, List<IRMDPerformance>> entry = itSources.next();
            String codigoEquipo = entry.getKey();
            List<IRMDPerformance> perfSources = entry.getValue();
            // A machine in mapPerformanceSource must also be in the chain tree, since the removal
            // loop below runs on this list without a null check.
            List<IRMDPerformance> perfs = this.mapPerformance.get(codigoEquipo);
            //cuando una PPR abierta se cierra en el warehouse, es agregada al mapa, y quitada
            //al momento de agregar las cerradas.
            for (Iterator<IRMDPerformance> itPerfBd = perfs.iterator(); itPerfBd.hasNext();) {
                // isFiltered is true only for an open warehouse record that no source record
                // equals, so an open record is replaced by the closed version added next.
                IRMDPerformance perfBd = itPerfBd.next();
                if (isFiltered(perfBd, perfSources)) {
                    itPerfBd.remove();
                }
            }
            if (perfSources.size() > 0) {
                List<IRMDPerformance> perfsToAdd = new ArrayList<>();
                for (ListIterator<IRMDPerformance> it = perfSources.listIterator(); it.hasNext();) {
                    IRMDPerformance perfSource = it.next();
                    // New records are added by reference, unlike stops, and only when not already
                    // contained and inside the range.
                    if (!perfSource.isContained(perfs)) {
                        boolean diff = perfSource.isOnRange(start, end);
                        if (diff) {
                            perfsToAdd.add(perfSource);
                        }
                    }
                }
                if (perfsToAdd.size() > 0) {
                    perfs.addAll(perfsToAdd);
                    Collections.sort(perfs);
                    // Overlap correction runs only on lists that received source records, after
                    // sorting so neighbours are in time order.
                    correctPerformanceOverlaps(perfs);
                }
            }
        }
        // Removes duplicates, keeping the first occurrence in each machine's list.
        selfCheckPerformanceMap(this.mapPerformance);

        Set<Entry<String, List<IRMDPerformance>>> set = this.mapPerformance.entrySet();
        Iterator<Entry<String, List<IRMDPerformance>>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, List<IRMDPerformance>> entry = it.next();
            totalPerfs += entry.getValue().size();
        }

        return totalPerfs;
    }

    /**
     * Rebuilds mapNovelty in place from the warehouse novelties only, seeded with every chain
     * nickname. Duplicates are removed, and the method returns the total count.
     */
    public int crossCheckedMapNovelty(Date start, Date end) {
        int totalNovs = 0;
        this.mapNovelty.clear();
        Chain chain = RMDDataManager.getInstance().getChain();
        IMesNode root = chain.getRootSubsystem();
        ISubsystemVisitor visitor = new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem node) {
                String nickname = node.getNickname();
                if (!mapNovelty.containsKey(nickname)) {
                    mapNovelty.put(nickname, new ArrayList<>());
                }
            }
        };
        root.preOrden((IMesNodeVisitor) visitor);

        Set<Entry<String, List<IRMDNovelty>>> setDB = this.mapNoveltyDB.entrySet();
        Iterator<Entry<String, List<IRMDNovelty>>> itDB = setDB.iterator();
        while (itDB.hasNext()) {
            Entry<String, List<IRMDNovelty>> entry = itDB.next();
            String codigoEquipo = entry.getKey();
            List<IRMDNovelty> novelDB = entry.getValue();
            if (novelDB.size() > 0) {
                List<IRMDNovelty> noveltys = this.mapNovelty.get(codigoEquipo);
                if (noveltys != null) {
                    noveltys.addAll(novelDB);
                }
            }
        }
        selfCheckNoveltyMap(this.mapNovelty);

        Set<Entry<String, List<IRMDNovelty>>> set = this.mapNovelty.entrySet();
        Iterator<Entry<String, List<IRMDNovelty>>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, List<IRMDNovelty>> entry = it.next();
            totalNovs += entry.getValue().size();
        }

        return totalNovs;
    }

    /*
     Refresca la informacion de la mina, de manera en que en aquellos campos que no se haya
     cargado la simibologia correcta esta pueda ser automaticamente cargada
     */
    public void refreshData() {
        // Chooses a refresh routine by the Utilities site checks, tested in order, together with
        // which extractor is registered. The first matching branch wins, and the second branch
        // deliberately does nothing.
        if (Utilities.runningAntamina() && mapStopExtractor.get("Dispatch") != null) {
            updateDispatchData();
        } else if (Utilities.runningCollahuasi() && mapStopExtractor.get("Dispatch") != null) {
            // Sin actualizacion para este caso
        } else if (Utilities.runningCodelcoDMH() && mapStopExtractor.get(ISource.LABEL_SQLSERVER) != null) {
            updateSEPData();
        }
    }

    public void updateDispatchMdfData() {
        Map<String, String> simocaCatalogues = new HashMap<>();
        List<String> keysToRemove = new ArrayList<>();
        FailureModeRf fm = new FailureModeRf("", "");
        int nNodes = tree.getTreeTableModel().getRowCount();
        for (int row = 0; row < nNodes; row++) {
            IMesNode node = tree.getTreeTableModel().getNodeAt(row);
            List<IRMDStop> stops = this.mapStopsSources.get(node.getNickname());
            if (stops != null) {
                if (!stops.isEmpty()) {

                    String catalogName = RMDDataManager.getInstance().getChain()
                            .getSimocaManager().getCatalogNameForSs((Subsystem) node);

                    Iterator<IRMDStop> itStops = stops.listIterator();
                    LOG.debug("NODO[" + node.getNickname() + "]");
                    while (itStops.hasNext()) {
                        IRMDStop rData = itStops.next();
                        String tipoStr = rData.getTipoDetencion();

                        String modoStr = rData.getModoFalla();

                        if (!catalogName.isEmpty()) {
                            LOG.debug("\tAnalizando tipo[" + tipoStr + "] mdf[" + modoStr + "]");

                            simocaCatalogues.clear();

                            Map<String, String> orSimocaCatalogues
                                    = RMDDataManager.getInstance().getChain()
                                    .getSimocaManager().getFailureModeStringFromSimoca(catalogName);
                            if (orSimocaCatalogues != null) {
                                TupleType tt = TupleType.parse(tipoStr);
                                List<FailureModeRf> failureModeList
                                        = RMDDataManager.getInstance().getChain()
                                        .getSimocaManager().getListFm(tt, catalogName);
                                if (failureModeList != null) {
                                    LOG.debug("\tCon catalogo mdf");
                                    keysToRemove.clear();
                                    Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, String> entry = iterator.next();
                                        String id = entry.getKey();
                                        String name = entry.getValue();
                                        simocaCatalogues.put(id, name);
                                        fm.setCode(id);
                                        fm.setName(name);
                                        if (!failureModeList.contains(fm)) {
                                            keysToRemove.add(id);
                                        }
                                    }
                                    Iterator<String> itList = keysToRemove.listIterator();
                                    while (itList.hasNext()) {
                                        String id = itList.next();
                                        simocaCatalogues.remove(id);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * For each tree row with stops, matches unresolved final-destination names against the names
     * of the nodes in its subtree. On a match it stores that node's nickname, then normalises the
     * failure-mode code against the failure-mode catalogue of the assigned node. Only stops whose
     * destination is still Keys.NO_CONFIGURADO and whose destination text is not empty are
     * touched.
     */
    public void updateDispatchData() {
        List<IMesNode> subtree = new ArrayList<>();
        Map<String, String> simocaCatalogues = new HashMap<>();
        List<String> keysToRemove = new ArrayList<>();
        FailureModeRf fm = new FailureModeRf("", "");
        int nNodes = tree.getTreeTableModel().getRowCount();
        IMesNodeVisitor visitor = new IMesNodeVisitor() {
            @Override
            public void visit(IMesNode node) {
                subtree.add(node);
            }
        };
        for (int row = 0; row < nNodes; row++) {
            IMesNode node = tree.getTreeTableModel().getNodeAt(row);

            String nickname = node.getNickname();
            if (this.mapStops.containsKey(nickname)) {
                subtree.clear();

                // Collects into subtree every node that node.preOrden visits, cleared first so
                // each row starts fresh.
                node.preOrden(visitor);
                Iterator<IRMDStop> itStops = this.mapStops.get(nickname).listIterator();
                while (itStops.hasNext()) {
                    // Defaults to the row node; when a destination matches it switches to that
                    // subnode, so the catalogue lookup below uses the matched node.
                    IMesNode nodeAssigned = node;
                    IRMDStop rData = itStops.next();
                    String destino = rData.getDestinoFinal();
                    String destinoStr = rData.getDestinoFinalStr();

                    if (destino.equals(Keys.NO_CONFIGURADO) && !destinoStr.equals("")) {
                        boolean encontrado = false;

                        // The first subnode whose name equals the destination text wins.
                        Iterator<IMesNode> itSubnodes = subtree.listIterator();
                        while (itSubnodes.hasNext()) {
                            IMesNode subnode = itSubnodes.next();
                            String subnodeName = subnode.getName();
                            String subnodeNickname = subnode.getNickname();
                            if (destinoStr.equals(subnodeName)) {
                                encontrado = true;
                                nodeAssigned = subnode;
                                rData.setDestinoFinal(subnodeNickname);
                                break;
                            }
                        }

                        // An unmatched destination is only logged. The failure-mode step still
                        // runs using the row node.
                        if (!encontrado) {
                            LOG.debug("DESTINO_FINAL NO ENCONTRADO equipo[" + rData.getCodigoEquipo() + "] + destinoStr[" + destinoStr + "]");
                        }

                        //ACTUALIZACION MODO_FALLA
                        destino = rData.getDestinoFinal();
                        // The failure-mode step needs a classified stop type, because
                        // TupleType.parse is applied to it.
                        String tipoStr = rData.getTipoDetencion();
                        if (tipoStr != null && !tipoStr.equals(Keys.NO_CONFIGURADO)) {
                            String modoStr = rData.getModoFalla();
                            TupleType tt = TupleType.parse(tipoStr);
                            String codigoModoFallaFinal = Keys.NO_CONFIGURADO;
                            // Reduces the failure-mode string to the code looked up below.
                            // "123F456" is kept whole when a destination was resolved and cut to
                            // "123" otherwise. "123X" becomes "123", "12A" becomes "12", and "1A"
                            // leaves the code at Keys.NO_CONFIGURADO.
                            if (modoStr.matches("\\d{3}F\\d{3}")) {
                                if (!destino.equals(Keys.NO_CONFIGURADO)) {
                                    codigoModoFallaFinal = modoStr;
                                } else {
                                    codigoModoFallaFinal = modoStr.substring(0, 3);
                                }
                            } else if (modoStr.length() > 2
                                    && modoStr.substring(0, 3).matches("\\d{3}")) {
                                codigoModoFallaFinal = modoStr.substring(0, 3);

                            } else if (modoStr.length() > 1
                                    && modoStr.substring(0, 2).matches("\\d{2}")) {
                                codigoModoFallaFinal = modoStr.substring(0, 2);

                            }
                            String catalogName = RMDDataManager.getInstance().getChain().getSimocaManager()
                                    .getCatalogNameForSs((Subsystem) nodeAssigned);
                            // An empty catalogue name resets the stop's failure mode to
                            // Keys.NO_CONFIGURADO.
                            if (!catalogName.isEmpty()) {

                                // The filtered catalogue is rebuilt for each stop. If the
                                // catalogue or the type's failure-mode list is null, it stays
                                // empty and the stop keeps its original failure mode.
                                simocaCatalogues.clear();
                                Map<String, String> orSimocaCatalogues
                                        = RMDDataManager.getInstance().getChain().getSimocaManager().getFailureModeStringFromSimoca(catalogName);
                                if (orSimocaCatalogues != null) {

                                    List<FailureModeRf> failureModeList
                                            = RMDDataManager.getInstance().getChain().getSimocaManager().getListFm(tt, catalogName);
                                    if (failureModeList != null) {

                                        keysToRemove.clear();

                                        Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                                        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                                        while (iterator.hasNext()) {
                                            Map.Entry<String, String> entry = iterator.next();
                                            String id = entry.getKey();
                                            String name = entry.getValue();
                                            simocaCatalogues.put(id, name);
                                            // The single fm object is reused as a probe. contains
                                            // depends on FailureModeRf equality with the
                                            // catalogue's code and name.
                                            fm.setCode(id);
                                            fm.setName(name);
                                            if (!failureModeList.contains(fm)) {
                                                keysToRemove.add(id);
                                            }

                                        }
                                        // After this removal, the filtered catalogue holds only
                                        // the entries valid for the stop's type.
                                        Iterator<String> itList = keysToRemove.listIterator();
                                        while (itList.hasNext()) {
                                            String id = itList.next();
                                            simocaCatalogues.remove(id);

                                        }

                                    }
                                }
                                // The normalised code is stored only if the filtered catalogue has
                                // it. Otherwise the stop keeps its raw failure-mode string.
                                String modoFallaMostrado = simocaCatalogues.get(codigoModoFallaFinal);
                                if (modoFallaMostrado != null) {
                                    rData.setModoFalla(codigoModoFallaFinal);
                                }
                            } else {
                                rData.setModoFalla(Keys.NO_CONFIGURADO);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves final destinations the same way as updateDispatchData but does not touch failure
     * modes. An unmatched destination falls back to the row node's nickname instead of staying
     * unresolved.
     */
    public void updateSEPData() {
        List<IMesNode> subtree = new ArrayList<>();

        int nNodes = tree.getTreeTableModel().getRowCount();
        IMesNodeVisitor visitor = new IMesNodeVisitor() {
            @Override
            public void visit(IMesNode node) {
                subtree.add(node);
            }
        };
        for (int row = 0; row < nNodes; row++) {
            IMesNode node = tree.getTreeTableModel().getNodeAt(row);

            String nickname = node.getNickname();
            if (this.mapStops.containsKey(nickname)) {
                subtree.clear();

                node.preOrden(visitor);
                Iterator<IRMDStop> itStops = this.mapStops.get(nickname).listIterator();
                while (itStops.hasNext()) {

                    IRMDStop rData = itStops.next();
                    String destino = rData.getDestinoFinal();
                    String destinoStr = rData.getDestinoFinalStr();

                    if (destino.equals(Keys.NO_CONFIGURADO) && !destinoStr.equals("")) {
                        boolean encontrado = false;

                        Iterator<IMesNode> itSubnodes = subtree.listIterator();
                        while (itSubnodes.hasNext()) {
                            IMesNode subnode = itSubnodes.next();
                            String subnodeName = subnode.getName();
                            String subnodeNickname = subnode.getNickname();
                            if (destinoStr.equals(subnodeName)) {
                                encontrado = true;
                                rData.setDestinoFinal(subnodeNickname);
                                break;
                            }
                        }

                        if (!encontrado) {
                            // Falls back to the row nickname, or to Keys.NO_CONFIGURADO when that
                            // nickname is empty.
                            rData.setDestinoFinal(!nickname.isEmpty() ? nickname : Keys.NO_CONFIGURADO);

                        }
                    }
                }
            }
        }
    }
    
    /*
    Obtiene la cadena de destino final configurada en las preferencias
     */

    private String getDestinoFinalStr(String codigoEquipo, Double reason)
            throws NumberFormatException {
        String strReason = reason.toString().replace(".0", "");
        int numeroEquipo = Integer.parseInt(codigoEquipo.substring(2, 5));
        if (2 <= numeroEquipo && numeroEquipo <= 78) {
            strReason = 'C' + strReason;
        } else if (79 <= numeroEquipo && numeroEquipo <= 156) {
            strReason = 'K' + strReason;
        }
        String destinoFinalStr = StopPropertiesManager.getValue(4, strReason);
        destinoFinalStr = destinoFinalStr == null ? "" : destinoFinalStr;

        return destinoFinalStr;
    }

    /**
     * Manual validation, without status recalculation or validation at status 3.
     */
    public void validateAllRMDStops() {
        validateAllRMDStops(false, false);
    }

    /**
     * Validates every stop in mapStops that is active, not yet validated and has a real type, when
     * its status is 4. Status 3 also qualifies in automatic mode with validateDNC set. In
     * automatic mode each stop first gets its status recalculated from the preferred minimum
     * fields and its modification stamp refreshed, whether or not it is then validated.
     */
    public void validateAllRMDStops(boolean isAutomatic, boolean validateDNC) {
        Set<Entry<String, List<IRMDStop>>> set = this.mapStops.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, List<IRMDStop>> entry = it.next();
            List<IRMDStop> stops = entry.getValue();
            if (stops.size() > 0) {
                Iterator<IRMDStop> itStop = stops.iterator();
                while (itStop.hasNext()) {
                    IRMDStop stop = itStop.next();
                    if (isAutomatic) {
                        RMDDataManager rDataManager = RMDDataManager.getInstance();
                        RMDPersistent preferences = rDataManager.getData();
                        List<Boolean> minFields = preferences.getStopMinFields();
                        // Status is recalculated only in automatic mode; manual runs use the
                        // status the stop already has.
                        stop.setStatus(minFields);
                        
                        stop.updateUltimaModificacion(true, isAutomatic);
                    }

                    // Status values are compared as returned by getStatus. At status 3 a stop
                    // qualifies only when both flags are true.
                    if(stop.getStatus() == 4 ||
                       (stop.getStatus() == 3 && isAutomatic && validateDNC)   
                      ){
                        if (stop.isActiva() && !stop.isValidada()) {
                            // The type must be non-null, non-empty and not Keys.NO_CONFIGURADO;
                            // otherwise the stop stays unvalidated.
                            if (stop.getTipoDetencion() != null && !stop.getTipoDetencion().isEmpty() && !stop.getTipoDetencion().equals(Keys.NO_CONFIGURADO)) {
                                stop.setValidada(true);
                                stop.updateUltimaModificacion(true, isAutomatic);
                            }
                        } 
                    }
                }
            }
        }
    }

    public void validateAllRMDPerformance() {
        validateAllRMDPerformance(false);
    }

    /**
     * Validates active, unvalidated performance records with status 4, without recalculating their
     * status. In automatic mode every record has its modification stamp refreshed first. Any
     * record not validated is logged, including ones that were already validated.
     */
    public void validateAllRMDPerformance(boolean isAutomatic) {
        Set<Entry<String, List<IRMDPerformance>>> set = this.mapPerformance.entrySet();
        Iterator<Entry<String, List<IRMDPerformance>>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, List<IRMDPerformance>> entry = it.next();
            List<IRMDPerformance> performances = entry.getValue();
            if (performances.size() > 0) {
                Iterator<IRMDPerformance> itPerformance = performances.iterator();
                while (itPerformance.hasNext()) {
                    IRMDPerformance performance = itPerformance.next();
                    if (isAutomatic) {
                        performance.updateUltimaModificacion(true, isAutomatic);
                    }
                    if (performance.getStatus() == 4 && performance.isActiva() && !performance.isValidada()) {
                        performance.setValidada(true);
                        performance.updateUltimaModificacion(true, isAutomatic);
                    }else{
                         // The log line prints the status, the active flag and the negated
                         // validated flag, in that order.
                         if (isAutomatic){
                             LOG.info("PPR no validada: " + performance.getCodigoRendimiento()+" estado: "
                             +performance.getStatus()+" ( " + performance.isActiva() + " | "+ !performance.isValidada() + ")");
                         }
                    }
                }
            }
        }
    }

    public void validateAllRMDNovelty() {
        validateAllRMDNovelty(false);
    }

    /**
     * Validates active, unvalidated novelties with status 4. In automatic mode the status is first
     * recalculated from the stop minimum-field preferences.
     */
    public void validateAllRMDNovelty(boolean isAutomatic) {
        Set<Entry<String, List<IRMDNovelty>>> set = this.mapNovelty.entrySet();
        Iterator<Entry<String, List<IRMDNovelty>>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, List<IRMDNovelty>> entry = it.next();
            List<IRMDNovelty> noveltys = entry.getValue();
            if (noveltys.size() > 0) {
                Iterator<IRMDNovelty> itNovelty = noveltys.iterator();
                while (itNovelty.hasNext()) {
                    IRMDNovelty novelty = itNovelty.next();
                    if (isAutomatic) {
                        RMDDataManager rDataManager = RMDDataManager.getInstance();
                        RMDPersistent preferences = rDataManager.getData();
                        List<Boolean> minFields = preferences.getStopMinFields();
                        novelty.setStatus(minFields);
                    }
                    // The one-argument updateUltimaModificacion is used here, unlike in the stop
                    // and performance validators.
                    if (novelty.getStatus() == 4 && novelty.isActiva() && !novelty.isValidada()) {
                        novelty.setValidada(true);
                        novelty.updateUltimaModificacion(true);
                    }
                }
            }
        }
    }

    /**
     * Restores each unvalidated stop in mapStops from its source copy and marks it unregistered
     * with a recalculated status. The source copy is found by equal stop code within
     * mapStopsSources. Validated stops are left unchanged.
     */
    public void exludeAllStops() {
        Set<Entry<String, List<IRMDStop>>> set = this.mapStops.entrySet();
        for (Entry<String, List<IRMDStop>> entry : set) {
            List<IRMDStop> stops = entry.getValue();
            if (!stops.isEmpty()) {
                Iterator<IRMDStop> itStop = stops.iterator();

                while (itStop.hasNext()) {
                    IRMDStop stop = itStop.next();
                    IRMDStop sourceStop = null;

                    // Every stop's equipment code must have a list in mapStopsSources, because the
                    // loop below does not check for null.
                    List<IRMDStop> machineStops = this.mapStopsSources.get(stop.getCodigoEquipo());
                    // The scan does not stop at the first match, so the last source stop with the
                    // same code is used.
                    for (IRMDStop sstop : machineStops) {
                        if (sstop.getCodigoDetencion().equals(stop.getCodigoDetencion())) {
                            sourceStop = sstop;
                        }
                    }
                    if (!stop.isValidada() && sourceStop != null) {
                        // Copies the source stop's data over the combined stop; the combined list
                        // keeps the same object.
                        sourceStop.cloneToStop(stop);
                        RMDDataManager rDataManager = RMDDataManager.getInstance();
                        RMDPersistent preferences = rDataManager.getData();
                        List<Boolean> minFields = preferences.getStopMinFields();
                        stop.setStatus(minFields);
                        stop.setRegistrada(false);
                        stop.updateUltimaModificacion(false);
                    } else if (sourceStop == null) {
                        LOG.info("SourceStop Null");
                    }
                }
            }
        }
    }

    /**
     * Empties every list in every map. The stop maps keep their keys with empty lists, while the
     * performance, novelty and production maps also lose their keys. Lists are cleared in place,
     * so any other holder of those lists sees them empty as well.
     */
    public void clearMapData() {
        Set<Entry<String, List<IRMDStop>>> entrySet = mapStops.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();

        while (iterator.hasNext()) {
            Entry<String, List<IRMDStop>> entry = iterator.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }

        Set<Entry<String, List<IRMDStop>>> entrySetSources = mapStopsSources.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> iteratorSources = entrySetSources.iterator();

        while (iteratorSources.hasNext()) {
            Entry<String, List<IRMDStop>> entry = iteratorSources.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }

        Set<Entry<String, List<IRMDStop>>> entrySetDB = mapStopsDB.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> iteratorDB = entrySetDB.iterator();

        while (iteratorDB.hasNext()) {
            Entry<String, List<IRMDStop>> entry = iteratorDB.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }

        Set<Entry<String, List<IRMDStop>>> entrySetHidden = mapStopsHidden.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> iteratorHidden = entrySetHidden.iterator();

        while (iteratorHidden.hasNext()) {
            Entry<String, List<IRMDStop>> entry = iteratorHidden.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }

        Set<Entry<String, List<IRMDStop>>> entrySetHiddenDB = mapStopsHiddenDB.entrySet();
        Iterator<Entry<String, List<IRMDStop>>> iteratorHiddenDB = entrySetHiddenDB.iterator();

        while (iteratorHiddenDB.hasNext()) {
            Entry<String, List<IRMDStop>> entry = iteratorHiddenDB.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }

        Set<Entry<String, List<IRMDPerformance>>> entrySetPerformance = mapPerformance.entrySet();
        Iterator<Entry<String, List<IRMDPerformance>>> iteratorPerformance = entrySetPerformance.iterator();

        while (iteratorPerformance.hasNext()) {
            Entry<String, List<IRMDPerformance>> entry = iteratorPerformance.next();
            List<IRMDPerformance> list = entry.getValue();
            list.clear();
        }

        Set<Entry<String, List<IRMDPerformance>>> entrySetPerformanceDB = mapPerformanceDB.entrySet();
        Iterator<Entry<String, List<IRMDPerformance>>> iteratorPerformanceDB = entrySetPerformanceDB.iterator();

        while (iteratorPerformanceDB.hasNext()) {
            Entry<String, List<IRMDPerformance>> entry = iteratorPerformanceDB.next();
            List<IRMDPerformance> list = entry.getValue();
            list.clear();
        }

        mapPerformanceDB.clear();
        
        Set<Entry<String, List<IRMDPerformance>>> entrySetPerformanceSource = mapPerformanceSource.entrySet();
        Iterator<Entry<String, List<IRMDPerformance>>> iteratorPerformanceSource = entrySetPerformanceSource.iterator();

        while (iteratorPerformanceSource.hasNext()) {
            Entry<String, List<IRMDPerformance>> entry = iteratorPerformanceSource.next();
            List<IRMDPerformance> list = entry.getValue();
            list.clear();
        }

        mapPerformanceSource.clear();

        Set<Entry<String, List<IRMDNovelty>>> entrySetNovelty = mapNovelty.entrySet();
        Iterator<Entry<String, List<IRMDNovelty>>> iteratorNovelty = entrySetNovelty.iterator();

        while (iteratorNovelty.hasNext()) {
            Entry<String, List<IRMDNovelty>> entry = iteratorNovelty.next();
            List<IRMDNovelty> list = entry.getValue();
            list.clear();
        }

        mapNovelty.clear();

        Set<Entry<String, List<IRMDNovelty>>> entrySetNoveltyDB = mapNoveltyDB.entrySet();
        Iterator<Entry<String, List<IRMDNovelty>>> iteratorNoveltyDB = entrySetNoveltyDB.iterator();

        while (iteratorNoveltyDB.hasNext()) {
            Entry<String, List<IRMDNovelty>> entry = iteratorNoveltyDB.next();
            List<IRMDNovelty> list = entry.getValue();
            list.clear();
        }

        mapNoveltyDB.clear();

        Set<Entry<String, List<RMDProduction>>> entrySetProductionDB = mapProduction.entrySet();
        Iterator<Entry<String, List<RMDProduction>>> iteratorProduction = entrySetProductionDB.iterator();

        while (iteratorProduction.hasNext()) {
            Entry<String, List<RMDProduction>> entry = iteratorProduction.next();
            List<RMDProduction> list = entry.getValue();
            list.clear();
        }

        mapProduction.clear();
    }

    /**
     * Compares each stop with every earlier stop (its start before their end) and every later stop
     * (its end after their start); comparisons with a null date are skipped. Unregistered stops
     * found overlapping are removed once all stops have been checked. Registered ones stay and get
     * setOverlap(false). Example: registered A 10:00-10:30 and unregistered B 10:20-10:40 both
     * overlap, so B is removed and A stays. Because removal waits until the end, a removed stop
     * still counts against the stops checked after it.
     */
    public void correctOverlaps(List<IRMDStop> stops) {

        List<IRMDStop> stopsToRemove = new ArrayList<>();

        for (int i = 0; i < stops.size(); i++) {
            boolean anterior = false;
            boolean proxima = false;

            if (i != 0) {
                for (int j = 0; j < i; j++) {
                    if (stops.get(i).getFechaInicioDetencion() != null && stops.get(j).getFechaTerminoDetencion() != null) {
                        if (stops.get(i).getFechaInicioDetencion().before(stops.get(j).getFechaTerminoDetencion())) {
                            anterior = true;
                        }
                    }
                }
            }
            if (i != stops.size() - 1) {
                for (int j = i + 1; j < stops.size(); j++) {
                    if (stops.get(i).getFechaTerminoDetencion() != null && stops.get(j).getFechaInicioDetencion() != null) {
                        if (stops.get(i).getFechaTerminoDetencion().after(stops.get(j).getFechaInicioDetencion())) {
                            proxima = true;
                        }
                    }
                }
            }

            if (anterior || proxima) {
                if (!stops.get(i).isRegistrada()) {
                    stopsToRemove.add(stops.get(i));
                } else {
                    stops.get(i).setOverlap(false);
                }
            }
        }
        stops.removeAll(stopsToRemove);
    }

    /**
     * Applies the same overlap rule as correctOverlaps to performance records, using their start
     * and end dates.
     */
    public void correctPerformanceOverlaps(List<IRMDPerformance> perfs) {
        List<IRMDPerformance> perfsToRemove = new ArrayList<>();
        for (int i = 0; i < perfs.size(); i++) {
            boolean anterior = false;
            boolean proxima = false;

            if (i != 0) {
                for (int j = 0; j < i; j++) {
                    if (perfs.get(i).getFechaInicio() != null
                            && perfs.get(j).getFechaTermino() != null
                            && perfs.get(i).getFechaInicio().before(perfs.get(j).getFechaTermino())) {
                        anterior = true;
                    }
                }
            }
            if (i != perfs.size() - 1) {
                for (int j = i + 1; j < perfs.size(); j++) {
                    if (perfs.get(i).getFechaTermino() != null 
                            && perfs.get(j).getFechaInicio() != null
                            && perfs.get(i).getFechaTermino().after(perfs.get(j).getFechaInicio())) {
                        proxima = true;
                    }
                }
            }

            if (anterior || proxima) {
                if (!perfs.get(i).isRegistrada()) {
                    perfsToRemove.add(perfs.get(i));
                } else {
                    perfs.get(i).setOverlap(false);
                }
            }
        }
        perfs.removeAll(perfsToRemove);
    }

    /**
     * Debug output to standard output. For every non-empty source machine, mapStops and mapStopsDB
     * must also hold lists, since their sizes are read without null checks.
     */
    public void imprimirMapas(String titulo) {
        System.out.println("\n" + titulo);
        Set<Entry<String, List<IRMDStop>>> entrySet = this.mapStopsSources.entrySet();
        for (Entry<String, List<IRMDStop>> entry : entrySet) {
            String codigoEquipo = entry.getKey();
            List<IRMDStop> stopsSources = entry.getValue();
            if (!stopsSources.isEmpty()) {
                List<IRMDStop> stops = this.mapStops.get(codigoEquipo);
                List<IRMDStop> stopsDB = this.mapStopsDB.get(codigoEquipo);
                System.out.println("\tMAPSOURCES\t" + stopsSources.size() + "\tMAP\t" + stops.size() + "\tMAPDB\t" + stopsDB.size());
            }
        }
    }

    /**
     * An open warehouse record is filtered only when no source record equals it; closed records
     * are never filtered.
     */
    private boolean isFiltered(IRMDPerformance perfBd, List<IRMDPerformance> perfSources) {
        if (perfBd.isAbierta()) {
            for (IRMDPerformance perfSource : perfSources) {
                if (perfBd.equals(perfSource)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live map, so changes made by the caller affect this manager.
     */
    public Map<String, List<IRMDStop>> getHiddenData() {
        return this.mapStopsHidden;
    }

    /**
     * Analiza el contenido de un listado de detenciones a ser importadas o cargadas desde
     * el warehouse, para verificar si alguna de las detenciones debe ser quitada de la selección
     * y llevada a una tabla especial de detenciones ocultas. Las detenciones ocultas son aquellas
     * que por su duración o por ser de un tipo de detención no seleccionada en el panel de filtros, no son
     * incluidas dentro de la lista de detenciones visible en el panel principal (RMDBoard).
     *
     * Si se completa el analisis de alguna de las deteciones y esta es valida, es agregada al mapa de detenciones.
     * Si se completa el analisis y la detencion no es valida, se agrega a la tabla de detenciones
     * ocultas si aun no esta contenida en ella.
     *
     * Si el mapa analizado es el de detenciones ocultas, solo se eliminan las detenciones duplicadas.
     *
     * @param targetMap	Mapa de detenciones a analizar
     * @param isHidden	Indica si el mapa corresponde a detenciones ocultas
     */
    public void selfCheckStopMap(Map<String, List<IRMDStop>> targetMap, boolean isHidden) {

        // Rebuilds each machine's list into a new filtered list. In visible mode, stops that
        // isNewHiddenStop classes as hidden are sent to mapStopsHiddenDB instead.
        for (String machine : targetMap.keySet()) {
            List<IRMDStop> filteredList = new ArrayList<>();
            //Listado a ser ingresado en el mapa
            for (int i = 0; i < targetMap.get(machine).size(); i++) {
                IRMDStop stop = targetMap.get(machine).get(i);
                //En el mapa de ocultas solo se eliminan duplicados
                if (isHidden) {
                    // In hidden mode the first occurrence is kept and later contained stops are
                    // dropped.
                    if (!stop.isContained(filteredList)) {
                        filteredList.add(stop);
                    }
                } else if (stop.isAbierta()) {
                    //En el caso de las que no cuenten con un tiempo consumido

                    if (isNewHiddenStop(stop)) {
                        // A hidden stop is added to the warehouse hidden list only if that list
                        // exists and does not already contain it. If the machine has no such list,
                        // the stop leaves the visible list without being recorded anywhere.
                        List<IRMDStop> hiddenList = this.mapStopsHiddenDB.get(machine);

                        if (hiddenList != null && !stop.isContained(hiddenList)) {
                            hiddenList.add(stop);
                        }
                    } else {
                        filteredList.add(stop);
                    }
                } else {
                    //Detenciones completadas, existentes y nuevas que deben ser guardadas en el panel oculto
                    if (isNewHiddenStop(stop)) {
                        List<IRMDStop> hiddenList = this.mapStopsHiddenDB.get(machine);
                        if (hiddenList != null && !stop.isContained(hiddenList)) {
                            hiddenList.add(stop);
                        }
                    } else {
                        //Detenciones validas son enlistadas para entrar al mapa de detenciones
                        filteredList.add(stop);
                    }
                }
            }
            // Stores a new list object under the machine key; references to the old list keep the
            // unfiltered contents.
            targetMap.put(machine, filteredList);
        }
    }

    /**
     * Removes duplicates from each list by isContained, keeping the first occurrence, and stores a
     * new list object per machine.
     */
    public void selfCheckPerformanceMap(Map<String, List<IRMDPerformance>> targetMap) {
        for (String machine : targetMap.keySet()) {
            List<IRMDPerformance> filteredList = new ArrayList<>();
            for (IRMDPerformance perf : targetMap.get(machine)) {
                if (!perf.isContained(filteredList)) {
                    filteredList.add(perf);
                }
            }
            targetMap.put(machine, filteredList);
        }
    }

    /**
     * Applies the same first-occurrence duplicate removal to novelties.
     */
    public void selfCheckNoveltyMap(Map<String, List<IRMDNovelty>> targetMap) {
        for (String machine : targetMap.keySet()) {
            List<IRMDNovelty> filteredList = new ArrayList<>();
            for (IRMDNovelty perf : targetMap.get(machine)) {
                if (!perf.isContained(filteredList)) {
                    filteredList.add(perf);
                }
            }
            targetMap.put(machine, filteredList);
        }
    }

    /**
     * Cuts each source stop at shift boundaries. Stops inside [start, end] use the window's cut
     * times. A stop reaching past either edge gets cut times computed over the window widened to
     * its own start or end. Each stop is then replaced by its pieces and the list is re-sorted.
     * Example: with a shift change at 08:00, a stop from 07:00 to 09:00 becomes C0 from 07:00 to
     * 08:00 and C1 from 08:00 to 09:00.
     */
    public void shiftSplitStops(Date start, Date end) {

        List<Date> intervalCutTimes = getCutTimes(start, end);

        for (String equipo : mapStopsSources.keySet()) {

            // Se copia la lista para evitar error de concurrencia
            List<IRMDStop> stopList = new ArrayList<>();
            // Iterates a copy because the loop removes and adds stops in the original list.
            stopList.addAll(mapStopsSources.get(equipo));
            for (IRMDStop stop : stopList) {
                List<Date> stopCuts = new ArrayList<>();
                // Both dates are read without null checks, so every source stop, open ones
                // included, must have a start and an end date.
                boolean startBeforeStart = stop.getFechaInicioDetencion().before(start), endAfterEnd = stop.getFechaTerminoDetencion().after(end);

                if (!startBeforeStart && !endAfterEnd) {

                    stopCuts = getStopCuts(stop, intervalCutTimes);

                } else {

                    // Widens only the edges the stop actually crosses, so cuts beyond the window
                    // are found only for stops that extend there.
                    Date cutterStart = startBeforeStart ? stop.getFechaInicioDetencion() : start;
                    Date cutterEnd = endAfterEnd ? stop.getFechaTerminoDetencion() : end;

                    List<Date> stopCutTimes = getCutTimes(cutterStart, cutterEnd);

                    stopCuts = getStopCuts(stop, stopCutTimes);

                }

                List<IRMDStop> newStops = splitStops2(stop, stopCuts);

                // remove uses equals, then the pieces are appended and the list is sorted again
                // for each split stop.
                mapStopsSources.get(equipo).remove(stop);
                mapStopsSources.get(equipo).addAll(newStops);
                Collections.sort(mapStopsSources.get(equipo));
            }
        }
    }

    /**
     * Collects the start and end of each shift that ShiftUtilities reports for the window when it
     * lies within [start, end], inclusive at both ends. All times are truncated to whole seconds
     * and no time is collected twice. The order follows the shifts as returned.
     */
    private List<Date> getCutTimes(Date start, Date end) {
        Date zeroMilStart = setMilisToZero(start);
        Date zeroMilEnd = setMilisToZero(end);

        // The shifts are fetched with the untruncated bounds, while the filtering uses the
        // truncated ones.
        List<Interval> shifts = ShiftUtilities.getShiftsOnInterval(start, end);
        List<Date> cutTimes = new ArrayList<>();

        for (Interval shift : shifts) {
            Date zeroShiftStart = setMilisToZero(shift.getFromAsDate());
            Date zeroShiftEnd = setMilisToZero(shift.getToAsDate());
            if (zeroShiftStart.compareTo(zeroMilStart) >= 0
                    && zeroShiftStart.compareTo(zeroMilEnd) <= 0
                    && !cutTimes.contains(zeroShiftStart)) {
                cutTimes.add(zeroShiftStart);
            }
            if (zeroShiftEnd.compareTo(zeroMilStart) >= 0
                    && zeroShiftEnd.compareTo(zeroMilEnd) <= 0
                    && !cutTimes.contains(zeroShiftEnd)) {
                cutTimes.add(zeroShiftEnd);
            }
        }
        return cutTimes;
    }

    /**
     * Keeps only the cut times strictly inside the stop's truncated span. A boundary equal to the
     * stop's start or end produces no cut.
     */
    private List<Date> getStopCuts(IRMDStop stop, List<Date> cutters) {
        List<Date> cuts = new ArrayList<>();

        Date zeroMillisStart = setMilisToZero(stop.getFechaInicioDetencion());
        Date zeroMillisEnd = setMilisToZero(stop.getFechaTerminoDetencion());

        for (Date cut : cutters) {
            if (zeroMillisStart.before(cut) && zeroMillisEnd.after(cut)) {
                cuts.add(cut);
            }
        }
        return cuts;
    }

    /**
     * Genera una division en una detencion añadiendo cortes en puntos especificos, en base a una lista de tiempos de corte pasados
     * como parámetro al metodo. Cada corte se concreta en el tiempo señalado por los valores presentes en la lista de cortes.
     *
     * @param stop	Detencion a ser dividida
     * @param cuts	Puntos de cortes a ser añadidos a la detencion
     * @return List<IRMDStop>	Listado resultante donde la detencion ha sido dividida
     */
    private List<IRMDStop> splitStops2(IRMDStop stop, List<Date> cuts) {

        // Pieces are built from the original's data through cloneToStop, and each gets a code
        // suffix "C" plus its position.
        List<IRMDStop> stops = new ArrayList<>();

        Date start = stop.getFechaInicioDetencion();
        Date end = null;

        // An open stop with no cuts is kept as the same object, with "C0" appended to its code in
        // place.
        if (cuts.isEmpty() && stop.isAbierta()) {
            stop.setCodigoDetencion(stop.getCodigoDetencion() + "C0");
            stops.add(stop);
        } else {

            // n cuts give n + 1 pieces. The last piece ends at the stop's truncated end and takes
            // over the stop's open flag; earlier pieces are closed.
            for (int i = 0; i <= cuts.size(); i++) {
                boolean abierta = false;
                if (i < cuts.size()) {
                    end = cuts.get(i);
                } else {
                    end = setMilisToZero(stop.getFechaTerminoDetencion());
                    abierta = stop.isAbierta();
                }

                Long duration = end.getTime() - start.getTime();

                // Pieces of 1000 ms or less are skipped, but start still moves forward, so the
                // suffix numbers keep their positions. A closed stop of one second or less with no
                // cuts yields an empty list and disappears from the map.
                if (duration > 1000) {
                    IRMDStop newStop = new RMDStop();
                    stop.cloneToStop(newStop);
                    newStop.setFechaInicioDetencion(start);
                    newStop.setFechaTerminoDetencion(end);
                    // The suffix follows the cut position; carryOver reads its last digit to find
                    // the previous piece.
                    newStop.setCodigoDetencion(stop.getCodigoDetencion() + "C" + i);
                    newStop.setAbierta(abierta);
                    stops.add(newStop);
                }
                // Each piece starts exactly where the previous one ended, cut times included.
                start = end;
            }

        }

        return stops;
    }

    private List<IRMDStop> splitStops(IRMDStop stop, List<Interval> shifts) {

        List<IRMDStop> stops = new ArrayList<>();

        Date start = stop.getFechaInicioDetencion();
        Date end = null;

        for (int i = 0; i <= shifts.size() - 1; i++) {

            Interval shift = shifts.get(i);
            boolean abierta = false;
            if (i == 0) {
                start = stop.getFechaInicioDetencion();
            } else {
                start = shift.getFromAsDate();
            }
            if (i == shifts.size() - 1) {
                end = stop.getFechaTerminoDetencion();
                abierta = stop.isAbierta();
            } else {
                abierta = false;
                end = shift.getToAsDate();
            }

            Long duration = end.getTime() - start.getTime();

            if (duration > 1000) {

                IRMDStop newStop = new RMDStop();
                stop.cloneToStop(newStop);
                newStop.setFechaInicioDetencion(start);
                newStop.setFechaTerminoDetencion(end);
                newStop.setCodigoDetencion(stop.getCodigoDetencion() + "C" + i);
                newStop.setAbierta(abierta);
                stops.add(newStop);

            }
        }

        stops.get(stops.size() - 1).setAbierta(stop.isAbierta());

        return stops;
    }

    /**
     * Removes from stopMap every stop that starts before the truncated window start or ends after
     * the truncated window end. Open stops among them are first closed at the end of the shift
     * they started in and moved to mapStopsHiddenDB, which gains a list for the machine if it had
     * none.
     */
    private void excludeNonShiftStops(Map<String, List<IRMDStop>> stopMap, Date start, Date end) {
        Date zeroMillStart = setMilisToZero(start);
        Date zeroMillEnd = setMilisToZero(end);

        for (String equipo : stopMap.keySet()) {

            // Se copia la lista para evitar error de concurrencia
            List<IRMDStop> stopList = new ArrayList<>();
            // Iterates a copy because stops are removed from the original list.
            stopList.addAll(stopMap.get(equipo));
            for (IRMDStop stop : stopList) {
                Date fechaInicio = stop.getFechaInicioDetencion();
                // The end time of open stops is truncated to whole seconds before the comparison.
                Date fechaFin = stop.isAbierta() ? setMilisToZero(stop.getFechaTerminoDetencion()) : stop.getFechaTerminoDetencion();

                if (fechaInicio.compareTo(zeroMillStart) < 0 || fechaFin.compareTo(zeroMillEnd) > 0) {
                    if (stop.isAbierta()) {

                        // The end is the end of the shift containing the stop's start, truncated
                        // to whole seconds.
                        Date closeDate = ShiftUtilities.getShiftEnd(stop.getFechaInicioDetencion());
                        stop.setFechaTerminoDetencion(setMilisToZero(closeDate));
                        stop.setAbierta(false);
                        List<IRMDStop> stopListHidden = this.mapStopsHiddenDB.get(equipo);
                        if (stopListHidden != null) {
                            this.mapStopsHiddenDB.get(equipo).add(stop);
                        } else {
                            stopListHidden = new ArrayList<>();
                            stopListHidden.add(stop);
                            this.mapStopsHiddenDB.put(equipo, stopListHidden);
                        }
                        stopMap.get(equipo).remove(stop);
                    } else {
                        // Closed stops outside the window are removed without being kept anywhere.
                        stopMap.get(equipo).remove(stop);
                    }
                } 
            }
        }
    }

    /**
     * Hereda los datos de validacion desde la detencion original de la que proviene el corte.
     *
     * @param labelWarehouse	Etiqueta del warehouse desde donde se obtiene la detencion previa
     */
    public void carryOver(String labelWarehouse) {
        // Checks only the first stop of each machine's list. If it is a piece produced by shift
        // splitting and has never been modified, it takes the classification and registration of
        // the previous piece stored in the warehouse.
        for (String equipo : mapStops.keySet()) {

            List<IRMDStop> stopList = mapStops.get(equipo);
            if (!stopList.isEmpty()) {
                IRMDStop stop = stopList.get(0);
                // A non-null last-modification date means the stop was already edited, so nothing
                // is carried over.
                if (stop.getFechaUltimaMod() == null) {
                    // Drops the last two characters (for example "C1") to get the base code. The
                    // part from index 19 onward must equal the stop's equipment code for the code
                    // to be treated as a split piece.
                    String codigoCheck = stop.getCodigoDetencion().substring(0, stop.getCodigoDetencion().length() - 2);
                    String codigoEquipoCheck = codigoCheck.substring(19);
                    if (codigoEquipoCheck.equals(stop.getCodigoEquipo())) {
                        // Only the last character is parsed, so a code ending in "C1" gives part 1
                        // and a lookup of the base code plus "C0".
                        String componentDigit = stop.getCodigoDetencion().substring(stop.getCodigoDetencion().length() - 1);
                        try {
                            Integer componentPart = Integer.parseInt(componentDigit);
                            // The first piece has no predecessor, so part 0 is skipped.
                            if (componentPart >= 1) {
                                int previousPart = componentPart - 1;
                                String previousStopCode = codigoCheck + "C" + previousPart;

                                WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
                                if (warehouse.isSuccessfullyConnected()) {
                                    RMDConfiguration configuration = configurations.get("PLANTA");
                                    IStopExtractor stopExtractor = StopExtractorFactory.create(warehouse, configuration);
                                    WarehouseStopBasicExtractor extractor = (WarehouseStopBasicExtractor) stopExtractor;
                                    // A null result means the warehouse has no stored previous
                                    // piece, and the stop is left as it was.
                                    IRMDStop previousStop = extractor.getStoredStop(previousStopCode);
                                    if (previousStop != null) {
                                        stop.setTipoDetencion(previousStop.getTipoDetencion());
                                        stop.setModoFalla(previousStop.getModoFalla());
                                        stop.setFechaUltimaMod(previousStop.getFechaUltimaMod());
                                        stop.setUsuarioUltimaMod(previousStop.getUsuarioUltimaMod());
                                        stop.setRegistrada(previousStop.isRegistrada());
                                        RMDPersistent preferences = RMDDataManager.getInstance().getData();
                                        List<Boolean> minFields = preferences.getStopMinFields();
                                        // Status is recalculated after copying, since the copied
                                        // type and failure mode affect it.
                                        stop.setStatus(minFields);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any failure, such as a code too short for the substrings or a
                            // non-digit last character, skips that machine and the loop goes on.
                            LOG.debug("ERROR");
                            ex.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * Uses a default-time-zone Calendar to zero only the milliseconds, so 08:00:00.750 becomes
     * 08:00:00.000. Cut times and stop ends are compared at this precision.
     */
    private Date setMilisToZero(Date date) {
        Calendar calen = Calendar.getInstance();
        calen.setTime(date);
        calen.set(Calendar.MILLISECOND, 0);
        return calen.getTime();
    }

    /**
     * Autocompletar detenciones a nivel del listado total.
     *
     * @param currentSS	Subsistema actualmente seleccionado
     * @return	Totales de detenciones modificadas y no modificadas, o null si el subsistema no tiene detenciones
     */
    public int[] automaticAutoComplete(Subsystem currentSS, boolean isAutomatic, boolean modeCreate) {
        // Loads the catalogues from the chain the first time they are found empty.
        if (RMDCatalogues.getTipos().isEmpty()) {
            Chain chain = RMDDataManager.getInstance().getChain();
            RMDCatalogues.init(chain);
        }

        // The subsystem's nickname must have a list in mapStops, which crossCheckedMapStops seeds
        // for every chain node.
        List<IRMDStop> stops = this.mapStops.get(currentSS.getNickname());
        if (stops.size() > 0) {
            Iterator<IRMDStop> itStop = stops.iterator();
            // Running totals of modified and unmodified stops, summed over every qualifying stop.
            int[] totalModifiedStops = {0, 0};

            while (itStop.hasNext()) {
                IRMDStop stop = itStop.next();

                // Only active, closed stops can trigger autocomplete.
                if (stop.isActiva() && !stop.isAbierta()) {

                    TupleType tt = RMDCatalogues.getTupleType(stop.getTipoDetencion());
                    // The type must resolve in the catalogues and must not be DNC; otherwise the
                    // stop is only logged.
                    if (tt != null && !tt.isDNC()) {
                        if (stop.getFechaInicioDetencion() != null && stop.getFechaTerminoDetencion() != null) {

                            LOG.info("Inicindo autocompletar para detencion " + stop.getCodigoDetencion() + " (modo create = " + modeCreate + ")");
                            RMDAutocompleteManager automan = new RMDAutocompleteManager(stop, modeCreate);
                            RMDDataManager rDataManager = RMDDataManager.getInstance();
                            RMDPersistent preferences = rDataManager.getData();
                            List<Boolean> minFields = preferences.getStopMinFields();
                            // A new manager is created for each qualifying stop and receives the
                            // whole of mapStops, so a run can change stops beyond the current one.
                            int[] modifiedStops = automan.autoComplete(currentSS, mapStops, minFields);
                            totalModifiedStops[0] += modifiedStops[0];
                            totalModifiedStops[1] += modifiedStops[1];
                            LOG.info(modifiedStops[0] + " " + Keys.get("Detenciones_Modificadas")
                                    + "\n " + modifiedStops[1] + " " + Keys.get("Detenciones_no_Modificadas"));
                        } else {
                            LOG.info("Intervalo fechas inicio/fin null");
                        }
                    } else {
                        //Mensaje cuando el usuario no ha tipificado correctamente
                        LOG.info(Keys.get("La_detencion_causante_debe_poseer_un_tipo_seleccionado_valido_(detencion_clasificada)")
                                + " " + stop.getCodigoDetencion()
                                + " (" + stop.getTipoDetencion() + ")");
                    }
                }
            }
            // Returns {0, 0} when the list has stops but none qualified.
            return totalModifiedStops;
        }
        // A null result means the subsystem has no stops at all.
        return null;
    }

    /**
     * Revisa una detención proveniente de una fuente, y la compara con una lista de detenciones ya agregadas. Si se encuentra
     * coincidencia entre la detención proveniente de una fuente, con alguna de las detenciones de la lista previamente agregadas,
     * se procede a actualizar la detención ya existente. Si no hay coincidencia y no existe una detención identica, el metodo 
     * retorna false.
     *
     * @param stopSource	Detención proveniente de una fuentes
     * @param stops	Lista de detenciones que ya han sido agregadas a un mapa
     * @return boolean	Resultado del analisis de este metodo
     */
    public boolean crossCompareAndUpdate(IRMDStop stopSource, List<IRMDStop> stops) {
        // Every held stop equal to the source stop is processed, because the loop does not break
        // after a match.
        boolean isContained = false;
        for (Iterator<IRMDStop> it = stops.listIterator(); it.hasNext();) {
            IRMDStop stopInWarehouse = it.next();
            if (stopSource.equals(stopInWarehouse)) {
                // When both sides have the same open or closed state, the match only counts as
                // contained and the dates are left alone.
                if (!stopSource.isAbierta() && !stopInWarehouse.isAbierta()) {
                    isContained = true;
                } else if (stopSource.isAbierta() && stopInWarehouse.isAbierta()) {
                    isContained = true;

                } else if (stopSource.isAbierta() && !stopInWarehouse.isAbierta()) {
                    // Source open and held closed: the held stop is reopened and takes the
                    // source's end and a recomputed duration.
                    stopInWarehouse.setAbierta(stopSource.isAbierta());
                    Date fechaTerminoSource = stopSource.getFechaTerminoDetencion();
                    stopInWarehouse.setFechaTerminoDetencion(fechaTerminoSource);
                    // Duration is end minus start in milliseconds; a stop from 10:00 to 10:45 gets
                    // 2700000.
                    stopInWarehouse.setDuracionDetencion(fechaTerminoSource.getTime()
                            - stopInWarehouse.getFechaInicioDetencion().getTime());
                    stopInWarehouse.updateUltimaModificacion(true);
                    isContained = true;
                } else if (!stopSource.isAbierta() && stopInWarehouse.isAbierta()) {
                    // Source closed and held open: the held stop takes the source's end and
                    // duration and is closed.
                    Date fechaTerminoSource = stopSource.getFechaTerminoDetencion();
                    stopInWarehouse.setFechaTerminoDetencion(fechaTerminoSource);
                    stopInWarehouse.setDuracionDetencion(fechaTerminoSource.getTime()
                            - stopInWarehouse.getFechaInicioDetencion().getTime());
                    stopInWarehouse.setAbierta(false);
                    stopInWarehouse.updateUltimaModificacion(true);
                    isContained = true;
                }
                /*Permite sobreescribir el campo comentario con el obtenido desde la fuente*/
                if (Utilities.runningCollahuasi()) {
                    if (RMDDataManager.getInstance().getData().isOverrideCommentEnabled()) {
                        if (!stopInWarehouse.getComentario().equals(stopSource.getComentario())) {
                            stopInWarehouse.setComentario(stopSource.getComentario());
                        }
                    }
                }
            }
        }
        return isContained;
    }
}
