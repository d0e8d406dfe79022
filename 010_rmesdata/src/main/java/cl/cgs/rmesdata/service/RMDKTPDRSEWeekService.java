/*
 * Reads weekly KTPDRSE figures for one subsystem from the PISystem source and returns them keyed
 * as the extractor reports them. serve loads the chain's persisted data through RMDDataManager and
 * takes the PISystem source. It then finds the matching subsystem in the PLANTA_PRODUCCIONSERVICE
 * configuration and opens and tests the connection. Finally it runs PIKTPDRSEWeekServiceExtractor
 * over the requested interval's from and to. Once initConnection succeeds, the finally block
 * closes the connection whatever happens next.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.production.service.PIKTPDRSEWeekServiceExtractor;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Servicio que obtiene el Valor De KTPRSE por SEMANA de un subsistema,
 * con el día y hora considerando la fecha de consulta actual según el solicitado. 
 */
public class RMDKTPDRSEWeekService {

    private final static PluginLogger LOGGER = PluginServices.getLogger(RMDKTPDRSEWeekService.class);

    /**
     * Expects the keys "intervalo", "subsystem" and "chain" in params. A missing subsystem fails
     * at getNickname, and that failure and any other exception end in the outer catch, which
     * returns null.
     */
    public Map<String, Object> serve(Map<String, Object> params) {

        try {

            HistoricPeriodData intervalo = (HistoricPeriodData) params.get("intervalo");
            Subsystem ss = (Subsystem) params.get("subsystem");
            Chain chain = (Chain) params.get("chain");
            String ssNick = ss.getNickname();

            Map<String, Object> returnMap = new HashMap<String, Object>();

            // The persisted data is read only after init has been given the requested chain.
            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            rDataManager.init(chain);
            RMDPersistent persistence = rDataManager.getData();

            if (persistence == null) {
                return null;
            }
            Map<String, ISource> mapDataSource = persistence.getMapDataSource();
            ISource dataSource = mapDataSource.get("PISystem");

            if (dataSource == null) {
                LOGGER.info("RMDKTPDRSEWeekService dataSource null!!");
                return null;

            }

            /**
             * Obtener lista de subsistemas.
             */
            Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
            RMDConfiguration conf = pConfiguration.get("PLANTA_PRODUCCIONSERVICE");
            List<RMDSubsystem> rSSList = conf.getSubsystems();
            List<RMDSubsystem> rSSList2 = new ArrayList<RMDSubsystem>();

            // Only the first configured subsystem with the same nickname is kept, and the break
            // stops the scan there. The extractor therefore always receives a list of at most one
            // element.
            for (RMDSubsystem rss : rSSList) {
                if (rss.getNickname().equals(ss.getNickname())) {
                    rSSList2.add(rss);
                    break;
                }
            }

            // A subsystem without configuration is not an error: its nickname maps to -1.0 and no
            // connection is opened.
            if (rSSList2.isEmpty()) {
                returnMap.put(ssNick, -1.0);
                LOGGER.info("RMDKTPDRSEWeekService rSSList2 esta vacia, retornando mapa por defecto: " + returnMap);
                return returnMap;
            }

            /**
             * Iniciar la conexion.
             */
            try {
                // If opening fails, null is returned before the try/finally below, so
                // closeConnection runs only for a connection that was opened.
                dataSource.initConnection();
            } catch (Exception ex) {
                LOGGER.error("RMDKTPDRSEWeekService ERROR! no se puede iniciar la conexion", ex);
                return null;
            }

            /**
             * Probar la conexión.
             */
            try {
            if (testConnection("PISystem", mapDataSource)) {

                PIKTPDRSEWeekServiceExtractor extractor = new PIKTPDRSEWeekServiceExtractor(dataSource, rSSList2);
                extractor.extractData(intervalo.getFrom(), intervalo.getTo());
                Map<String, Double> data = extractor.getRawData();
                // Every key comes from the extractor's map, not from ssNick. A null value becomes
                // -1.0, the same marker returned for an unconfigured subsystem.
                for(String key : data.keySet()){
                    if(data.get(key) != null){
                        returnMap.put(key, data.get(key));
                    } else {
                        returnMap.put(key, -1.0);
                    }
                }

                return returnMap;

            } else {
                LOGGER.error("RMDKTPDRSEService: ERROR de conexión a PI!");

                return null;
            }
            } finally {
                // Runs after a successful extraction, after a failed connection test and after an
                // extraction exception. In the last case the outer catch then returns null.
                dataSource.closeConnection();
            }

        } catch (Exception ex) {
            LOGGER.error("RMDKTPDRSEWeekService ERROR!", ex);
            return null;
        }
    }
    
    
  /**
   * Resets the source, runs TestConnectionTask through Utilities.runIndeterminateTask, and then
   * reads isSuccessfullyConnected. The answer is the connection state the task leaves on the
   * source.
   */
  private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);

        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        Utilities.runIndeterminateTask(null, task);

        return dataSource.isSuccessfullyConnected();
    }
    
}
