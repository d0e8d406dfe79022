/*
 * Computes, for each requested interval, the total, validated and completed-but-unvalidated stop
 * counts over the requested subsystems, and returns them as three int arrays. serve opens and
 * tests the warehouse and PISystem sources. For each interval it then builds a new
 * RMDProcessorManager around empty maps and lists and runs its database extraction, source
 * extraction and two cross-check steps. Afterwards it reads stops and hidden stops back from the
 * maps it handed over. Connections are closed in a finally block, and missing persistence, failed
 * connections or any exception yield null.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.utilities.MapUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RMDQualityDataServiceRf {
    private static final PluginLogger LOG = PluginServices.getLogger(RMDQualityDataServiceRf.class);

    /**
     * Expects the params keys intervals, decendants and chain. A missing or wrongly typed entry
     * throws, and the outer catch converts that into null. The result holds int arrays under
     * totales, validadas and completadas, with one slot per interval in list order.
     */
    public Map<String, Object> serve(Map<String, Object> params) {
        try {
            List<HistoricPeriodData> intervalos = (List<HistoricPeriodData>) params.get("intervals");
            List<Subsystem> ssList = (List<Subsystem>) params.get("decendants");
            Chain chain = (Chain) params.get("chain");

            int[] rTotales = new int[intervalos.size()];
            int[] rValidadas = new int[intervalos.size()];
            int[] rCompletadas = new int[intervalos.size()];

            // -1 marks an uncounted interval. It only reaches the caller through the early return
            // where no configured subsystem matches, which keeps that case distinct from a real
            // zero.
            for(int i = 0; i < intervalos.size(); i++) {
                rTotales[i] = -1;
                rValidadas[i] = -1;
                rCompletadas[i] = -1;
            }

            Map<String, Object> returnData = new HashMap();
            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            // The manager is initialised with the chain before its persisted data is read.
            rDataManager.init(chain);
            RMDPersistent persistence = rDataManager.getData();
            if (persistence == null) {
                LOG.info("RMDQualityDataService -  persistence null");
                return null;
            } else {
                Map<String, ISource> mapDataSource = persistence.getMapDataSource();
                String warehouse = persistence.getDbmsWarehouse();
                ISource warehouseSource = mapDataSource.get(warehouse);
                ISource piSource = mapDataSource.get("PISystem");
                Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
                // Only the PLANTA configuration drives the subsystem match. If it is missing,
                // getSubsystems throws and the outer catch returns null.
                RMDConfiguration conf = pConfiguration.get("PLANTA");
                List<RMDSubsystem> rSSList = conf.getSubsystems();
                List<RMDSubsystem> rSSList2 = new ArrayList();
                Iterator<RMDSubsystem> rssIterator = rSSList.iterator();

                RMDSubsystem rss;
                // Collects each configured subsystem whose nickname matches a requested one, once
                // per match. Only the emptiness of this list is used afterwards.
                while(rssIterator.hasNext()) {
                    rss = rssIterator.next();
                    Iterator<Subsystem> ssIterator = ssList.iterator();

                    while(ssIterator.hasNext()) {
                        Subsystem ss = ssIterator.next();
                        if (rss.getNickname().equals(ss.getNickname())) {
                            rSSList2.add(rss);
                        }
                    }
                }

                // No requested subsystem is configured, so the -1 arrays are returned without
                // opening any connection.
                if (rSSList2.isEmpty()) {
                    returnData.put("totales", rTotales);
                    returnData.put("validadas", rValidadas);
                    returnData.put("completadas", rCompletadas);
                    LOG.info(System.lineSeparator() + "RMDQualityDataService -  rSSList2 vacia, retornando returnData: " + returnData);
                    return returnData;
                } else {
                    // If the warehouse fails to open, the method returns before PISystem is tried,
                    // so nothing is open to close.
                    try {
                        warehouseSource.initConnection();
                    } catch (Exception ex) {
                        LOG.debug(System.lineSeparator() + "RMDQualityDataService Warehouse init -  exception", ex);
                        return null;
                    }

                    try {
                        piSource.initConnection();
                    } catch (Exception ex) {
                        LOG.debug(System.lineSeparator() + "RMDQualityDataService PISystem init -  exception", ex);
                        // The warehouse is already open when PISystem fails, so it is closed here.
                        warehouseSource.closeConnection();
                        return null;
                    }

                    // The finally block closes both sources on every exit past this point,
                    // including a failed connection test and exceptions.
                    try {
                    if (this.testConnection(warehouse, mapDataSource) && this.testConnection("PISystem", mapDataSource)) {
                        int intervalIndex = 0;

                        // intervalIndex moves with the iterator, so slot i belongs to the i-th
                        // interval.
                        for(Iterator<HistoricPeriodData> intervalIterator = intervalos.iterator(); intervalIterator.hasNext(); ++intervalIndex) {
                            HistoricPeriodData inter = intervalIterator.next();
                            // All these collections start empty for every interval and are handed
                            // to the processor. After its steps, only mapStops and mapStopsHidden
                            // are read here. Creating them per interval keeps one interval's stops
                            // out of the next.
                            Map<String, List<IRMDStop>> mapStopsSources = new HashMap();
                            Map<String, List<IRMDStop>> mapStopsDB = new HashMap();
                            Map<String, List<IRMDStop>> mapStopsHidden = new HashMap();
                            Map<String, List<IRMDStop>> mapStopsHiddenDB = new HashMap();
                            Map<String, List<IRMDPerformance>> mapPerformance = new HashMap();
                            Map<String, List<IRMDPerformance>> mapPerformanceDB = new HashMap();
                            Map<String, List<IRMDPerformance>> mapPerformanceSources = new HashMap();
                            Map<String, List<IRMDNovelty>> mapNovelty = new HashMap();
                            Map<String, List<IRMDNovelty>> mapNoveltyDB = new HashMap();
                            Map<String, List<RMDProduction>> mapProduction = new HashMap();
                            List<Integer> stopImportedIndexes = new ArrayList();
                            List<Integer> performanceImportedIndexes = new ArrayList();
                            List<Integer> noveltyImportedIndexes = new ArrayList();
                            Map<String, List<IRMDStop>> mapStops = new HashMap();
                            Map<String, IStopExtractor> mapStopExtractor = new HashMap();
                            // The processor receives every data source, every configuration (not
                            // just PLANTA) and the chain's root subsystem.
                            RMDProcessorManager procesor = new RMDProcessorManager(mapDataSource, mapStopExtractor, pConfiguration, mapStopsSources, mapStopsDB, mapStopsHidden, mapStopsHiddenDB, mapPerformance, mapPerformanceDB, mapPerformanceSources, mapNovelty, mapNoveltyDB, mapProduction, stopImportedIndexes, performanceImportedIndexes, noveltyImportedIndexes, mapStops, null, chain.getRootSubsystem());
                            // The steps are called in this order: database extraction from the
                            // warehouse for the period, extraction from the sources,
                            // cross-checking of stops against the period, then cross-checking of
                            // hidden stops.
                            procesor.extractDataFromDB(warehouse, inter.getFrom(), inter.getTo());
                            procesor.extractDataFromSources(inter.getFrom(), inter.getTo());
                            procesor.crossCheckedMapStops(inter.getFrom(), inter.getTo());
                            procesor.crossCheckedMapStopHidden();
                            // Visible and hidden stops are merged so both are counted. A subsystem
                            // absent from the merged map contributes zero.
                            Map<String, List<IRMDStop>> fullmap = MapUtilities.MergeStopMaps(mapStops, mapStopsHidden);
                            Iterator<Subsystem> ssIterator = ssList.iterator();

                            while(ssIterator.hasNext()) {
                                Subsystem ss = ssIterator.next();
                                int totales = 0;
                                int validadas = 0;
                                int completas = 0;
                                String ssNick = ss.getNickname();
                                ss.getName();
                                List<IRMDStop> stopList = fullmap.get(ssNick);
                                if (stopList != null) {
                                    Iterator<IRMDStop> stopIterator = stopList.iterator();

                                    while(stopIterator.hasNext()) {
                                        IRMDStop stop = stopIterator.next();
                                        // Only activity filters a stop here; its type is not
                                        // checked. Example: 5 active stops, of which 3 are
                                        // validated, 1 has a last-modifying user and 1 has
                                        // neither, give validadas 3, completas 1 and totales 5.
                                        // The code of the last one is logged.
                                        if (stop.isActiva()) {
                                            if (stop.isValidada()) {
                                                ++validadas;
                                            } else if (stop.getUsuarioUltimaMod() != null) {
                                                ++completas;
                                            } else {
                                                LOG.info("> " + stop.getCodigoDetencion());
                                            }

                                            ++totales;
                                        }
                                    }
                                }

                                // A slot at -1 or 0 is replaced and a positive slot is added to,
                                // so per-subsystem counts accumulate. Example: subsystem totals 2,
                                // 4, 0 take the slot from -1 to 2, then 6, then 6.
                                if (rValidadas[intervalIndex] > 0) {
                                    rValidadas[intervalIndex] = rValidadas[intervalIndex] + validadas;
                                } else {
                                    rValidadas[intervalIndex] = validadas;
                                }

                                if (rCompletadas[intervalIndex] > 0) {
                                    rCompletadas[intervalIndex] = rCompletadas[intervalIndex] + completas;
                                } else {
                                    rCompletadas[intervalIndex] = completas;
                                }

                                if (rTotales[intervalIndex] > 0) {
                                    rTotales[intervalIndex] = rTotales[intervalIndex] + totales;
                                } else {
                                    rTotales[intervalIndex] = totales;
                                }
                            }
                        }

                        returnData.put("totales", rTotales);
                        returnData.put("validadas", rValidadas);
                        returnData.put("completadas", rCompletadas);
                        return returnData;
                    } else {
                        LOG.debug("RMDQualityDataService -  error de conexion, retornando response null");
                        return null;
                    }
                    } finally {
                        // Closed in the reverse order of opening.
                        piSource.closeConnection();
                        warehouseSource.closeConnection();
                    }
                }
            }
        } catch (Exception ex) {
            // Any remaining exception is logged at debug level and turned into a null result.
            LOG.debug("RMDQualityDataService -  exception", ex);
            return null;
        }
    }

    /**
     * Resets the source, runs a TestConnectionTask through Utilities.runIndeterminateTask, then
     * returns the source's success flag. A key missing from the map makes the reset throw.
     */
    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);
        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        Utilities.runIndeterminateTask(null, task);
        return dataSource.isSuccessfullyConnected();
    }

    /**
     * Returns the warehouse stops followed by the PI stops that isContained does not find among
     * them and that fall between start and end. Example: warehouse A and PI A, B give A, B when B
     * is within the period.
     */
    private List<IRMDStop> crossCheckStops(List<IRMDStop> whStops, List<IRMDStop> piStops, Date start, Date end) {
        List<IRMDStop> checkedList = new ArrayList();
        List<IRMDStop> stopsToAdd = new ArrayList();
        if (whStops != null) {
            checkedList.addAll(whStops);
        }

        if (piStops != null) {
            Iterator<IRMDStop> piIterator = piStops.iterator();

            while(piIterator.hasNext()) {
                IRMDStop piStop = piIterator.next();
                if (!piStop.isContained(whStops) && piStop.isOnRange(start, end)) {
                    stopsToAdd.add(piStop);
                }
            }
        }

        checkedList.addAll(stopsToAdd);
        return checkedList;
    }
}
