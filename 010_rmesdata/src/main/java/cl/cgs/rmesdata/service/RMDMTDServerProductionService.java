/*
 * Extracts production values per interval for every configured subsystem that has a production
 * service code. The values come from either the PISystem or the Dispatch source, as chosen by the
 * persistence flags. extractProduction loads the chain data, picks the source and filters the
 * PLANTA_PRODUCCIONSERVICE subsystems by code. After opening and testing the connection, it
 * branches on the source's runtime type to extractPIData or extractDispatchData. Both return
 * nickname to Double array maps aligned with the intervals, with -1.0 where no value came back.
 * extractProductionTEST builds random values without any source.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.dispatch.DispatchSource;
import cl.cgs.rmesdata.datasource.dispatch.service.DispatchKTPRSEMonthServiceExtractor;
import cl.cgs.rmesdata.datasource.pisystem.PISource;
import cl.cgs.rmesdata.datasource.pisystem.production.service.PIKTPDRSEMonthServiceExtractor;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RMDMTDServerProductionService{

    private static final PluginLogger LOG = PluginServices.getLogger(RMDMTDServerProductionService.class);

    public RMDMTDServerProductionService() {
        
    }


    /**
     * Returns a single entry keyed by the chain's root subsystem nickname. Each interval gets the
     * fixed base value plus or minus a whole number from 0 to 999.
     */
    public Map<String, Double[]> extractProductionTEST(List<IInterval> intervalos, Chain chain)  {
        // Valores de prueba aleatorios alrededor de un valor base
        Map<String, Double[]> dataMap = new HashMap<String, Double[]>();
        Double[] producciones = new Double[intervalos.size()];

        Double baseValue = 34698.36328125;
        for (int i = 0; i < producciones.length; i++) {
            Random rnd = new Random();
            int sign = rnd.nextInt(2);
            // Three random digits form the offset: digits 4, 2 and 7 give 427. Sign 0 then yields
            // base + 427, and sign 1 yields base - 427.
            int toAdd = (rnd.nextInt(10) * 100 + rnd.nextInt(10) * 10 + rnd.nextInt(10));
            Double randValue = baseValue;
            if (sign == 0) {
                randValue = randValue + toAdd;
            } else {
                randValue = randValue - toAdd;
            }
            producciones[i] = randValue;
        }

        String name = chain.getRootSubsystem().getNickname();

        dataMap.put(name, producciones);

        return dataMap;
    }

    public Map<String, Double[]> extractProduction(List<IInterval> intervalos, Chain chain)  {

        try {
            String dataSourceKey = "";

            LOG.info("***Iniciando Extraccion de Produccion***");
            Map<String, Double[]> returnMap = new HashMap<String, Double[]>();

            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            rDataManager.init(chain);
            RMDPersistent persistence = rDataManager.getData();

            if (persistence == null) {
                LOG.error("RMDMTDServerProductionService: RMDPersistent es null!");
                LOG.info("RMDMTDServerProductionService: RMDPersistent es null!");
                return null;
            }
            Map<String, ISource> mapDataSource = persistence.getMapDataSource();
            ISource dataSource = null;
            // Both flags are checked in order, and Dispatch is assigned second, so it wins when
            // both are set. If Dispatch is flagged but missing, the call returns null below even
            // when a PISystem source exists.
            if (persistence.isCheckPIDataSource()) {
                dataSource = mapDataSource.get("PISystem");
                dataSourceKey = "PISystem";
                if (dataSource == null) {
                    LOG.error("RMDMTDServerProductionService: ISource (PISystem)es null!");
                    LOG.info("RMDMTDServerProductionService: ISource (PISystem)es null!");
                }
            }
            if (persistence.isCheckDispatchDataSource()) {
                dataSource = mapDataSource.get("Dispatch");
                dataSourceKey = "Dispatch";
                if (dataSource == null) {
                    LOG.error("RMDMTDServerProductionService: ISource (Dispatch)es null!");
                    LOG.info("RMDMTDServerProductionService: ISource (Dispatch)es null!");
                }
            }
            if (dataSource == null) {
                LOG.info("Datasource null");
                return null;
            }

            /**
             * Obtener lista de subsistemas.
             */
            Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
            RMDConfiguration conf = pConfiguration.get("PLANTA_PRODUCCIONSERVICE");

            List<RMDSubsystem> rmdSSList = conf.getSubsystems();
            List<RMDSubsystem> taggedSSList = new ArrayList<RMDSubsystem>();

            // A subsystem is kept only when its translated production service code is neither null
            // nor empty. The same lookup is repeated in extractDispatchData to find each
            // subsystem's value in the raw data.
            for (RMDSubsystem rmdSS : rmdSSList) {
                String code = CodeMapping.findAndTranslateProductionServiceCode(rmdSSList, rmdSS.getNickname(), 0, 3);
                //si hay tag para el equipo, o sea el tag en production no es null, entonces lo agrego a taggedSSList
                if (code == null || code.equals("")) {
                    continue;
                }
                taggedSSList.add(rmdSS);
            }

            // An empty list is only logged and extraction continues. The map returned then has no
            // subsystem entries.
            if (taggedSSList.isEmpty()) {
                LOG.info("No existen equipos configurados para produccion");
            }

            /**
             * Iniciar la conexion.
             */
            try {
                // If opening fails, null is returned before the try/finally, so closeConnection is
                // not called for that source.
                dataSource.initConnection();
                LOG.info("Conexion iniciada a : " + dataSource.getDescriptorName());
            } catch (Exception ex) {
                LOG.error("No fue posible la extracci\u00f3n de datos", ex);
                return null;
            }

            /**
             * Probar la conexión.
             */
            try {
            // The ISource overload runs the test task directly on the calling thread. The other
            // services in this package run it through Utilities.runIndeterminateTask instead.
            if (!testConnection(dataSourceKey, dataSource)) {

                return null;
            }
            LOG.info("Conexion establecida, extrayendo datos");

            // The source's class decides the extraction. A source of neither type leaves returnMap
            // as the empty map created above, and that map is returned.
            if (dataSource instanceof PISource) {
                returnMap = extractPIData(taggedSSList, intervalos, dataSource);
            } else if (dataSource instanceof DispatchSource) {
                returnMap = extractDispatchData(taggedSSList, intervalos, dataSource);
            }

            LOG.info("Extraccion de datos finalizada");
            return returnMap;
            } finally {
                // Runs on every path after a successful open, including when an extract method
                // throws, before the outer catch handles the error.
                dataSource.closeConnection();
            }

        } catch (Exception ex) {

            // Only the exception message is logged here, without the stack trace, and the caller
            // receives null.
            LOG.error("No fue posible la extracci\u00f3n de datos: " + ex.getMessage());

            return null;
        }
    }

    /**
     * For each subsystem, builds a one-element list and runs a new PIKTPDRSEMonthServiceExtractor
     * per interval. With 2 subsystems and 3 intervals, that is 6 separate extractions, each result
     * landing at its interval's index.
     */
    private Map<String, Double[]> extractPIData(List<RMDSubsystem> taggedSSList, List<IInterval> intervalos, ISource dataSource) throws SQLException, NoMappingException, FieldSourceException {
        Map<String, Double[]> returnMap = new HashMap<String, Double[]>();
        for (RMDSubsystem rss : taggedSSList) {
            // The array starts as all -1.0, and a null extractor result also writes -1.0, so
            // unfilled slots always read -1.0.
            Double[] producciones = new Double[intervalos.size()];
            for (int i = 0; i < producciones.length; i++) {
                producciones[i] = -1.0;
            }
            int intervalIndex = 0;
            List<RMDSubsystem> rSSList = new ArrayList<RMDSubsystem>();
            rSSList.add(rss);
            for (IInterval inter : intervalos) {

                PIKTPDRSEMonthServiceExtractor extractor = new PIKTPDRSEMonthServiceExtractor(dataSource, rSSList);
                extractor.extractData(inter.getFromAsDate(), inter.getToAsDate());
                Double data = extractor.getRawData();

                if (data != null) {
                    producciones[intervalIndex] = data;
                } else {
                    producciones[intervalIndex] = -1.0;
                }
                intervalIndex++;
            }
            returnMap.put(rss.getNickname(), producciones);

        }
        return returnMap;
    }

    /**
     * Every subsystem gets an all -1.0 array before any extraction. Subsystems that are absent
     * from the raw data therefore keep -1.0 and still appear in the result.
     */
    private Map<String, Double[]> extractDispatchData(List<RMDSubsystem> taggedSSList, List<IInterval> intervalos, ISource dataSource) throws SQLException, NoMappingException, FieldSourceException {
        Map<String, Double[]> returnMap = new HashMap<String, Double[]>();
        for (RMDSubsystem ss : taggedSSList) {
            Double[] producciones = new Double[intervalos.size()];
            for (int i = 0; i < producciones.length; i++) {
                producciones[i] = -1.0;
            }
            returnMap.put(ss.getNickname(), producciones);
        }
        int intervalIndex = 0;
        for (IInterval intervalo : intervalos) {
            // One extractor per interval covers the whole subsystem list at once. Its raw data is
            // keyed by production service code, not by nickname.
            DispatchKTPRSEMonthServiceExtractor extractor = new DispatchKTPRSEMonthServiceExtractor(dataSource, taggedSSList);
            extractor.extractData(intervalo.getFromAsDate(), intervalo.getToAsDate());
            Map<String, Double> rawData = extractor.getRawData();

            for (RMDSubsystem ss : taggedSSList) {
                // The code is translated back so the value can be stored under the nickname. For
                // example, if subsystem X has code C and interval 1 returns {C: 5.0}, X's array
                // gets 5.0 at index 1. A missing key or a null value leaves -1.0.
                String code = CodeMapping.findAndTranslateProductionServiceCode(taggedSSList, ss.getNickname(), 0, 3);
                Double data = rawData.get(code);
                if (data != null) {
                    returnMap.get(ss.getNickname())[intervalIndex] = data;
                }
            }

            intervalIndex++;
        }

        return returnMap;

    }

    private boolean testConnection(String dataSourceKey, Map<String, ISource> mapDataSource) {
        ISource dataSource = mapDataSource.get(dataSourceKey);

        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        task.run();

        return dataSource.isSuccessfullyConnected();
    }

    /**
     * Resets the given source, runs TestConnectionTask synchronously, and then reports the
     * source's isSuccessfullyConnected flag.
     */
    private boolean testConnection(String dataSourceKey, ISource dataSource) {

        dataSource.resetDataSource();
        TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
        task.run();

        return dataSource.isSuccessfullyConnected();
    }


}
