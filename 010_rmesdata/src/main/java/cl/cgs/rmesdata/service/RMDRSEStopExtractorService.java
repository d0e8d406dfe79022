/*
 * Extracts the warehouse stops of one interval, filters them by the active, validated and open
 * flags requested, and returns them as packed containers grouped under the keys of the merged stop
 * map. serve reads persistence for the chain, opens the warehouse source and tests it with
 * testConnection. Only if the test passes does it extract visible and hidden stops and merge them.
 * A failed test yields an empty map. Null comes only from missing persistence or an extraction
 * error.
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
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.utilities.MapUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RMDRSEStopExtractorService {
    private static final PluginLogger LOG = PluginServices.getLogger(RMDRSEStopExtractorService.class);

    public RMDRSEStopExtractorService() {
    }

    /**
     * Expects the keys interval, chain, decendants, activeFilter, validFilter and openFilter. A
     * missing flag throws on unboxing, and this method has no catch that turns that into null.
     */
    public Map<String, Object> serve(Map<String, Object> params) {
        Map<String, Object> retMap = new HashMap();
        HistoricPeriodData intervalo = (HistoricPeriodData)params.get("interval");
        Chain chain = (Chain)params.get("chain");
        List<Subsystem> ssList = (List)params.get("decendants");
        boolean activeFilter = (Boolean)params.get("activeFilter");
        boolean validFilter = (Boolean)params.get("validFilter");
        boolean openFilter = (Boolean)params.get("openFilter");
        RMDDataManager rDataManager = RMDDataManager.getInstance(true);
        rDataManager.init(chain);
        RMDPersistent persistence = rDataManager.getData();
        if (persistence == null) {
            return null;
        } else {
            Map<String, ISource> mapDataSource = persistence.getMapDataSource();
            String warehouse = persistence.getDbmsWarehouse();
            ISource warehouseSource = mapDataSource.get(warehouse);
            Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
            // If PLANTA is missing, conf is null and getSubsystems throws out of serve.
            RMDConfiguration conf = pConfiguration.get("PLANTA");
            List<RMDSubsystem> rSSList = conf.getSubsystems();
            List<RMDSubsystem> rSSList2 = new ArrayList();
            Iterator<RMDSubsystem> rssIterator = rSSList.iterator();

            RMDSubsystem rss;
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

            // A failure to open the warehouse is only logged. The connection test below decides
            // whether extraction runs.
            try {
                warehouseSource.initConnection();
            } catch (Exception ex) {
                LOG.debug("Conexion a Almacen no iniciada");
            }

            Map<String, List<IRMDStop>> whDataMap = new HashMap();
            // If the test fails, whDataMap stays empty and an empty map is returned.
            if (this.testConnection(warehouse, mapDataSource)) {
                try {
                    IStopExtractor warehouseExtractor = StopExtractorFactory.create(warehouseSource, conf);
                    warehouseExtractor.extractData(intervalo.getFrom(), intervalo.getTo());
                    // Visible and hidden warehouse stops are merged, so both pass through the same
                    // filters.
                    whDataMap = MapUtilities.MergeStopMaps(warehouseExtractor.getData(), warehouseExtractor.getHiddenData());
                } catch (Exception e) {
                    LOG.debug("Error al extraer paradas del Almacen: " + e);
                    return null;
                }
            }

            Iterator<String> equipoIterator = whDataMap.keySet().iterator();

            while(equipoIterator.hasNext()) {
                String equipo = equipoIterator.next();
                List<IRMDStop> stops = whDataMap.get(equipo);
                List<Object> objectList = new ArrayList();
                Iterator<IRMDStop> stopIterator = stops.iterator();

                while(stopIterator.hasNext()) {
                    IRMDStop stop = stopIterator.next();
                    // Each enabled filter requires its flag to be set on the stop, and a disabled
                    // filter passes every stop. Example: with only validFilter on, a validated
                    // stop is kept whether or not it is active or open, and an unvalidated one is
                    // dropped.
                    boolean isValidFiltered = validFilter ? stop.isValidada() : true;
                    boolean isActiveFiltered = activeFilter ? stop.isActiva() : true;
                    boolean isOpenFiltered = openFilter ? stop.isAbierta() : true;
                    if (isValidFiltered && isActiveFiltered && isOpenFiltered) {
                        objectList.add(stop.packToContainer());
                    }
                }

                // Every key gets an entry, holding an empty list when no stop passes the filters.
                retMap.put(equipo, objectList);
            }

            return retMap;
        }
    }

    /**
     * Resets the source, runs a TestConnectionTask on it through Utilities.runIndeterminateTask
     * and returns the source's success flag. A key missing from the map makes the reset throw.
     */
    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);
        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        Utilities.runIndeterminateTask(null, task);
        return dataSource.isSuccessfullyConnected();
    }
}
