/*
 * Returns the minimum, maximum and average production for one subsystem per requested interval,
 * read from the PISystem source. serve loads the chain's persisted data and finds the subsystem in
 * the PLANTA_PRODUCCIONSERVICE configuration. It then opens and tests the connection and runs a
 * new PIProductionServiceExtractor per interval. The result maps the nickname to a list of three
 * arrays, in the order mins, maxs, avgs, each aligned with the intervals. The connection is closed
 * in a finally block once opened, and failures return null.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.production.service.PIProdServiceData;
import cl.cgs.rmesdata.datasource.pisystem.production.service.PIProductionServiceExtractor;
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

public class RMDProductionService {

    /**
     * Replaced for every interval inside serve, so it keeps the last interval's extractor after
     * serve returns.
     */
    private PIProductionServiceExtractor extractor;

    public RMDProductionService() {
    }

    public Map<String, Object> serve(Map<String, Object> params) {

        try {
            List<HistoricPeriodData> intervalos = (List<HistoricPeriodData>) params.get("intervals");
            Subsystem ss = (Subsystem) params.get("subsystem");
            Chain chain = (Chain) params.get("chain");
            String equipo = ss.getNickname();
            // Three parallel arrays, all set to -1.0 first, where index i is the i-th interval in
            // list order.
            Double[] mins = new Double[intervalos.size()];
            Double[] maxs = new Double[intervalos.size()];
            Double[] avgs = new Double[intervalos.size()];
            for (int i = 0; i < intervalos.size(); i++) {
                mins[i] = -1.0;
                maxs[i] = -1.0;
                avgs[i] = -1.0;
            }

            Map<String, Object> returnData = new HashMap<String, Object>();
            List<Double[]> serviceData = new ArrayList<Double[]>();

            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            rDataManager.init(chain);
            RMDPersistent persistence = rDataManager.getData();

            if (persistence == null) {
                return null;
            }
            Map<String, ISource> mapDataSource = persistence.getMapDataSource();
            ISource dataSource = mapDataSource.get("PISystem");

            /**
             * Obtener lista de subsistemas.
             */
            Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
            RMDConfiguration conf = pConfiguration.get("PLANTA_PRODUCCIONSERVICE");
            List<RMDSubsystem> rSSList = conf.getSubsystems();
            List<RMDSubsystem> rSSList2 = new ArrayList<RMDSubsystem>();

            // Keeps only the first configured subsystem with the same nickname, so the extractor
            // gets at most one element.
            for (RMDSubsystem rss : rSSList) {
                if (rss.getNickname().equals(ss.getNickname())) {
                    rSSList2.add(rss);
                    break;
                }
            }

            // An unconfigured subsystem gets the three all -1.0 arrays, and no connection is
            // opened.
            if (rSSList2.isEmpty()) {
                serviceData.add(mins);
                serviceData.add(maxs);
                serviceData.add(avgs);
                returnData.put(equipo, serviceData);
                return returnData;
            }

            /**
             * Iniciar la conexion.
             */
            try {
                // A failed open is logged and returns null before the try/finally, so
                // closeConnection is not called.
                dataSource.initConnection();
            } catch (Exception ex) {
                Logger.getLogger(RMDProductionService.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }

            try {
            if (testConnection("PISystem", mapDataSource)) {

                int intervalIndex = 0;
                for (HistoricPeriodData inter : intervalos) {
                    extractor = new PIProductionServiceExtractor(dataSource, rSSList2);
                    extractor.extractData(inter.getFrom(), inter.getTo());

                    // All three figures for one interval go to the same index. The second
                    // interval's min, max and avg all land at index 1. The values are stored as
                    // the data object returns them, without substituting -1.0.
                    PIProdServiceData data = extractor.getRawData();
                    mins[intervalIndex] = data.getMin();
                    maxs[intervalIndex] = data.getMax();
                    avgs[intervalIndex] = data.getAvg();
                    intervalIndex++;
                }

                // The arrays are told apart only by their position in this list: 0 for mins, 1 for
                // maxs, 2 for avgs.
                serviceData.add(mins);
                serviceData.add(maxs);
                serviceData.add(avgs);
                returnData.put(equipo, serviceData);

                return returnData;

            } else {
                return null;
            }
            } finally {
                // Closes the connection after success, after a failed test and after an extraction
                // exception. The outer catch then returns null for the exception case.
                dataSource.closeConnection();
            }

        } catch (Exception ex) {
            Logger.getLogger(RMDProductionService.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Resets the source, runs TestConnectionTask through Utilities.runIndeterminateTask, and then
     * reads the source's isSuccessfullyConnected flag.
     */
    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);

        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        Utilities.runIndeterminateTask(null, task);

        return dataSource.isSuccessfullyConnected();
    }
}
