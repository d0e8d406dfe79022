/*
 * Counts, for each requested time interval, how many plant stops of the requested subsystems there
 * are in total, how many are validated, and how many are completed but not validated, and returns
 * the three count arrays. serve loads the persisted configuration for the chain and opens the
 * warehouse and PISystem sources, then checks both with testConnection. For each interval it
 * extracts stops from both sources, joins them through crossCheckStops and folds each subsystem's
 * counts into that interval's slot. Missing persistence, a failed connection or any exception
 * gives null. A slot left at -1 means no configured subsystem matched the request.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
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

public class RMDQualityDataService {
    private static final PluginLogger LOG = PluginServices.getLogger(RMDQualityDataService.class);

    /**
     * Expects the params keys intervals (a list of periods), decendants (the requested subsystems)
     * and chain. A missing or wrongly typed entry throws, and the outer catch turns that into a
     * null result. The returned map holds int arrays under totales, validadas and completadas,
     * with one slot per interval in list order.
     */
    public Map<String, Object> serve(Map<String, Object> params) {
        try {
            List<HistoricPeriodData> intervalos = (List<HistoricPeriodData>) params.get("intervals");
            List<Subsystem> ssList = (List<Subsystem>) params.get("decendants");
            Chain chain = (Chain) params.get("chain");

            int[] rTotales = new int[intervalos.size()];
            int[] rValidadas = new int[intervalos.size()];
            int[] rCompletadas = new int[intervalos.size()];

            // -1 marks an interval not yet counted. It survives only on the early return where no
            // configured subsystem matches, which tells that case apart from a counted zero.
            for(int i = 0; i < intervalos.size(); i++) {
                rTotales[i] = -1;
                rValidadas[i] = -1;
                rCompletadas[i] = -1;
            }

            Map<String, Object> returnData = new HashMap();
            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            // The manager is initialised with the chain before its data is read, so the
            // configuration and sources below are read after that initialisation.
            rDataManager.init(chain);
            RMDPersistent persistence = rDataManager.getData();
            if (persistence == null) {
                LOG.info("RMDQualityDataService -  persistence null");
                return null;
            } else {
                Map<String, ISource> mapDataSource = persistence.getMapDataSource();
                String warehouse = persistence.getDbmsWarehouse();
                ISource warehouseSource = mapDataSource.get(warehouse);
                // PISystem is looked up under a fixed key, while the warehouse key comes from
                // persistence. If the entry is missing, the value is null and initConnection below
                // throws inside its own try, which ends in a null result.
                ISource piSource = mapDataSource.get("PISystem");
                Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
                // Only the PLANTA configuration is used. If it is absent, conf is null and
                // getSubsystems throws, which the outer catch turns into null.
                RMDConfiguration conf = pConfiguration.get("PLANTA");
                List<RMDSubsystem> rSSList = conf.getSubsystems();
                List<RMDSubsystem> rSSList2 = new ArrayList();
                Iterator<RMDSubsystem> rssIterator = rSSList.iterator();

                RMDSubsystem rss;
                // Keeps each configured subsystem whose nickname equals that of a requested one. A
                // configured subsystem is added once per matching requested entry. The list is
                // only tested for emptiness afterwards.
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

                // No requested subsystem is configured for the plant, so the arrays are returned
                // still filled with -1 and no connection is opened.
                if (rSSList2.isEmpty()) {
                    returnData.put("totales", rTotales);
                    returnData.put("validadas", rValidadas);
                    returnData.put("completadas", rCompletadas);
                    LOG.info(System.lineSeparator() + "RMDQualityDataService -  rSSList2 vacia, retornando returnData: " + returnData);
                    return returnData;
                } else {
                    // A warehouse failure returns before PISystem is opened, so nothing needs
                    // closing yet.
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
                        // The warehouse connection is already open at this point, so it is closed
                        // before giving up.
                        warehouseSource.closeConnection();
                        return null;
                    }

                    // From here on, the finally block closes both connections on every exit. That
                    // includes the null result of a failed connection test and exceptions passed
                    // on to the outer catch.
                    try {
                    if (this.testConnection(warehouse, mapDataSource) && this.testConnection("PISystem", mapDataSource)) {
                        int intervalIndex = 0;

                        // intervalIndex advances together with the iterator, so slot i of each
                        // array matches the i-th interval.
                        for(Iterator<HistoricPeriodData> intervalIterator = intervalos.iterator(); intervalIterator.hasNext(); ++intervalIndex) {
                            HistoricPeriodData inter = intervalIterator.next();
                            // New extractors are created for every interval. Each extractor's
                            // visible and hidden stops are merged into one map, which is then
                            // looked up by subsystem nickname.
                            IStopExtractor warehouseExtractor = StopExtractorFactory.create(warehouseSource, conf);
                            IStopExtractor piExtractor = StopExtractorFactory.create(piSource, conf);
                            warehouseExtractor.extractData(inter.getFrom(), inter.getTo());
                            Map<String, List<IRMDStop>> mapWarehouseData = MapUtilities.MergeStopMaps(warehouseExtractor.getData(), warehouseExtractor.getHiddenData());
                            piExtractor.extractData(inter.getFrom(), inter.getTo());
                            Map<String, List<IRMDStop>> mapPiData = MapUtilities.MergeStopMaps(piExtractor.getData(), piExtractor.getHiddenData());
                            // Counting walks every requested subsystem, not the filtered
                            // configured list. A nickname found in neither map adds zero.
                            Iterator<Subsystem> ssIterator = ssList.iterator();

                            while(ssIterator.hasNext()) {
                                Subsystem ss = ssIterator.next();
                                int totales = 0;
                                int validadas = 0;
                                int completas = 0;
                                String ssNick = ss.getNickname();
                                ss.getName();
                                List<IRMDStop> whStopData = mapWarehouseData.get(ssNick);
                                List<IRMDStop> piStopData = mapPiData.get(ssNick);
                                // With warehouse stops present, the absent in-range PI stops are
                                // added and all are classified. A stop counts only if it is active
                                // and its type is neither DNC nor DAC. Example: 4 such stops, of
                                // which 2 are validated, 1 has a last-modifying user and 1 has
                                // neither, give validadas 2, completas 1 and totales 4. The last
                                // stop's code is logged.
                                if (whStopData != null) {
                                    List<IRMDStop> listData = this.crossCheckStops(whStopData, piStopData, inter.getFrom(), inter.getTo());
                                    validadas = 0;
                                    completas = 0;
                                    Iterator<IRMDStop> stopIterator = listData.iterator();

                                    while(stopIterator.hasNext()) {
                                        IRMDStop stop = stopIterator.next();
                                        if (stop.isActiva() && !stop.getTipoDetencion().equals(TupleType.DNC.getName()) && !stop.getTipoDetencion().equals(TupleType.DAC.getName())) {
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
                                } else if (piStopData != null) {
                                    totales = piStopData.size();
                                } else {
                                    totales = 0;
                                }

                                // A slot still at -1 or at 0 is overwritten, and a positive slot
                                // is added to. This sums across subsystems while replacing the
                                // sentinel. Example: subsystem totals 3, 0, 2 take the slot from
                                // -1 to 3, then 3, then 5.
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
                        // Connections are closed in the reverse order of opening.
                        piSource.closeConnection();
                        warehouseSource.closeConnection();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception not handled above is logged at debug level and gives a null result.
            LOG.debug("RMDQualityDataService -  exception", ex);
            return null;
        }
    }

    /**
     * Resets the source and runs a TestConnectionTask on it through
     * Utilities.runIndeterminateTask. It then returns the source's own success flag. A key missing
     * from the map makes the reset throw.
     */
    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);
        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        Utilities.runIndeterminateTask(null, task);
        return dataSource.isSuccessfullyConnected();
    }

    /**
     * Returns the warehouse stops first, followed by each PI stop that isContained reports as
     * absent from the warehouse list and that lies between start and end. Neither input list is
     * changed. Example: warehouse A, B and PI B, C, D, with B found by isContained and D outside
     * the period, give A, B, C.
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
