/*
 * Produces one KTPD value per requested interval for a single subsystem, read from the PISystem
 * source. serve loads the chain's persisted data and locates the subsystem in the
 * PLANTA_PRODUCCIONSERVICE configuration. It then opens and tests the connection and runs a fresh
 * PIKTPDServiceExtractor for each interval in list order. The result maps the subsystem nickname
 * to a Double array aligned with the intervals, where -1.0 marks an interval without a value. The
 * connection is closed in a finally block once it has been opened, and failures yield null.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.production.service.PIKTPDServiceExtractor;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RMDKTPDService {

    private final static PluginLogger LOGGER = PluginServices.getLogger(RMDKTPDService.class);

    public RMDKTPDService() {
    }

    /**
     * Obtiene los valores de KTPD por intervalo.
     */
    public Map<String, Object> serve(Map<String, Object> params) {

        try {
            LOGGER.info("RMDKTPDService: Llamando al servicio con parametros:");
            // The cast is unchecked, so "intervals" must hold HistoricPeriodData. A null list
            // fails at size() below and ends in the outer catch with a null result.
            List<HistoricPeriodData> intervalos = (List<HistoricPeriodData>) params.get("intervals");
            LOGGER.info("intervals: " + intervalos);
            Subsystem ss = (Subsystem) params.get("subsystem");
            LOGGER.info("subsystem: " + ss);
            Chain chain = (Chain) params.get("chain");
            LOGGER.info("chain: " + chain);
            String ssNick = ss.getNickname();
            // Index i stands for the i-th interval in iteration order. The array starts as all
            // -1.0: three intervals give [-1.0, -1.0, -1.0] until extraction fills slots.
            Double[] ktpds = new Double[intervalos.size()];
            for (int i = 0; i < ktpds.length; i++) {
                ktpds[i] = -1.0;
            }

            Map<String, Object> returnMap = new HashMap<String, Object>();

            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            rDataManager.init(chain);
            RMDPersistent persistence = rDataManager.getData();

            if (persistence == null) {
                LOGGER.error("RMDKTPDService: RMDPersistent es null!");
                return null;
            }
            Map<String, ISource> mapDataSource = persistence.getMapDataSource();
            ISource dataSource = mapDataSource.get("PISystem");

            if (dataSource == null) {
                LOGGER.error("RMDKTPDService: ISource es null!");
                return null;
            }

            LOGGER.info("RMDKTPDService: ISource: " + dataSource.getClass().getName());

            /**
             * Obtener lista de subsistemas.
             */
            LOGGER.info("RMDKTPDService: Generando lista de RMDSubsystem con el subsistema y su tag asociado...");

            Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
            RMDConfiguration conf = pConfiguration.get("PLANTA_PRODUCCIONSERVICE");
            List<RMDSubsystem> rSSList = conf.getSubsystems();
            List<RMDSubsystem> rSSList2 = new ArrayList<RMDSubsystem>();

            // Keeps only the first subsystem whose nickname matches, so the extractor always works
            // on at most one subsystem.
            for (RMDSubsystem rss : rSSList) {
                if (rss.getNickname().equals(ss.getNickname())) {
                    rSSList2.add(rss);
                    break;
                }
            }

            // For an unconfigured subsystem the all -1.0 array is returned without touching the
            // connection.
            if (rSSList2.isEmpty()) {
                LOGGER.info("RMDKTPDService:    Lista vacia, guardando ktpds para el equipo " + ss.getName());
                returnMap.put(ssNick, ktpds);
                return returnMap;
            }

            LOGGER.info("RMDKTPDService:    lista: " + rSSList2);

            /**
             * Iniciar la conexion.
             */
            try {
                // A failed open returns null here, before the try/finally, so closeConnection is
                // not called for it.
                dataSource.initConnection();
            } catch (Exception ex) {
                LOGGER.error("ERROR", ex);
                return null;
            }

            try {
            /**
             * Probar la conexión.
             */
            LOGGER.info("RMDKTPDService: Testeando la conexión a PI...");
            if (testConnection("PISystem", mapDataSource)) {

                LOGGER.info("RMDKTPDService: OK");

                // intervalIndex moves in step with the loop. For example, if interval A yields
                // 12.5 and interval B yields null, the array becomes [12.5, -1.0].
                int intervalIndex = 0;
                for (HistoricPeriodData inter : intervalos) {

                    // Each interval gets its own extractor, and getRawData is read right after
                    // that interval's extractData.
                    PIKTPDServiceExtractor extractor = new PIKTPDServiceExtractor(dataSource, rSSList2);
                    extractor.extractData(inter.getFrom(), inter.getTo());
                    Double data = extractor.getRawData();

                    if (data != null) {
                        ktpds[intervalIndex] = data;
                    } else {
                        ktpds[intervalIndex] = -1.0;
                    }
                    intervalIndex++;
                }

                LOGGER.info("RMDKTPDService: Guardando datos del equipo: " + ss.getName());
                LOGGER.info("   Nick: " + ssNick);
                LOGGER.info("   ktpds: " + Arrays.toString(ktpds));

                returnMap.put(ssNick, ktpds);

                return returnMap;

            } else {

                LOGGER.error("RMDKTPDService: ERROR de conexión a PI!");

                return null;
            }
            } finally {
                // Closes the connection on success, on a failed test and when extraction throws.
                // In the last case the outer catch returns null afterwards.
                LOGGER.info("RMDKTPDService: Cerrando conexión...");
                dataSource.closeConnection();
                LOGGER.info("RMDKTPDService: OK");
            }

        } catch (Exception ex) {
            // Errors here are logged through java.util.logging rather than LOGGER, and the caller
            // receives null.
            Logger.getLogger(RMDKTPDService.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Resets the source, runs TestConnectionTask through Utilities.runIndeterminateTask, and then
     * reports the source's isSuccessfullyConnected flag.
     */
    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);

        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        Utilities.runIndeterminateTask(null, task);

        return dataSource.isSuccessfullyConnected();
    }
}
