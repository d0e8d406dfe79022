/*
 * For one subsystem, fetches a value per historic interval from the PISystem source and returns it
 * under the subsystem's nickname as an array aligned with the intervals list, where -1.0 means no
 * value. The PLANTA_PRODUCCIONSERVICE configuration decides whether the subsystem is handled at
 * all. If it is not configured, the array of -1.0 values is returned without connecting. The
 * connection is tested before extraction and closed in a finally block, and any exception is
 * logged and yields null.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.production.service.PIKTPDRSEMonthServiceExtractor;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RMDKTPDRSEMonthService {

    private final static PluginLogger LOGGER = PluginServices.getLogger(RMDKTPDRSEMonthService.class);

    public Map<String, Object> serve(Map<String, Object> params) {

        try {
            List<HistoricPeriodData> intervalos
                    = (List<HistoricPeriodData>) params.get("intervals");

            Subsystem ss
                    = (Subsystem) params.get("subsystem");
            
            Chain chain
                    = (Chain) params.get("chain");
            
            String ssNick = ss.getNickname();

            // The array has the same length as the intervals and is filled with -1.0. Example:
            // three intervals and an unconfigured subsystem return [-1.0, -1.0, -1.0].
            Double[] ktpds = new Double[intervalos.size()];

            for (int i = 0; i < ktpds.length; i++) {
                ktpds[i] = -1.0;
            }

            Map<String, Object> returnMap = new HashMap<>();

            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            rDataManager.init(chain);

            RMDPersistent persistence = rDataManager.getData();
            if (persistence == null) {
                LOGGER.error("RMDKTPDRSEMonthService: RMDPersistent es null!");
                return null;
            }

            Map<String, ISource> mapDataSource = persistence.getMapDataSource();

            ISource dataSource = mapDataSource.get("PISystem");
            if (dataSource == null) {
                LOGGER.error("RMDKTPDRSEMonthService: ISource es null!");
                return null;
            }

            Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();

            RMDConfiguration conf = pConfiguration.get("PLANTA_PRODUCCIONSERVICE");

            List<RMDSubsystem> rSSList = conf.getSubsystems();
            List<RMDSubsystem> rSSList2 = new ArrayList<>();

            // Matching is by nickname and stops at the first hit, so at most one subsystem is
            // passed to the extractor.
            for (RMDSubsystem rss : rSSList) {
                if (rss.getNickname().equals(ss.getNickname())) {
                    rSSList2.add(rss);
                    break;

                }
            }
            
            if (rSSList2.isEmpty()) {
                returnMap.put(ssNick, ktpds);
                return returnMap;
            }

            try {
                // A failure here returns null before the try/finally, so closeConnection is not
                // called for it.
                dataSource.initConnection();
            } catch (Exception ex) {
                LOGGER.error("ERROR", ex);
                return null;
            }

            try {
            // A failed test returns null, but the finally block still closes the connection.
            if (testConnection("PISystem", mapDataSource)) {

                int intervalIndex = 0;
                for (HistoricPeriodData inter : intervalos) {
                    
                    // A new extractor is built for each interval. A null raw value keeps -1.0 at
                    // that interval's index, so positions stay aligned with the input list.
                    PIKTPDRSEMonthServiceExtractor extractor = new PIKTPDRSEMonthServiceExtractor(dataSource, rSSList2);
                    extractor.extractData(inter.getFrom(), inter.getTo());
                    Double data = extractor.getRawData();
                    if (data != null) {
                        ktpds[intervalIndex] = data;
                    } else {
                        ktpds[intervalIndex] = -1.0;
                    }

                    intervalIndex++;
                }

            } else {

                return null;
            }

            returnMap.put(ssNick, ktpds);
            

            return returnMap;
            } finally {
                dataSource.closeConnection();
            }
        } catch (Exception ex) {
            // Errors are logged through java.util.logging instead of the plugin logger, and the
            // method falls through to return null.
            Logger.getLogger(RMDKTPDRSEMonthService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Unlike the direct run() in the extractor service, the task is handed to
     * Utilities.runIndeterminateTask. The result is read from the source's isSuccessfullyConnected
     * after that call returns.
     */
    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);

        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        Utilities.runIndeterminateTask(null, task);
        return dataSource.isSuccessfullyConnected();
    }

}
