/*
 * Copies values from warehouse stops onto the RmesUtilSapTuple objects carried by the "saptuples"
 * transporters. It loads persistence for the chain, opens and tests the warehouse connection, and
 * extracts stops for the requested interval using the "PLANTA" configuration. For each
 * transporter, its tuples are matched to that nickname's stops by formatted start date, and the
 * stop's getAviso value is set through setAvisoSap. The same tuple list is returned under
 * "saptuples", or null when setup or matching throws.
 */
package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.transporters.RmesUtilSapTuple;
import cl.cgs.rmes.utilities.transporters.RmesUtilSapTupleTransporter;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.extract.stops.TestConnectionTask;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RMDExtractorAvisosService {
    
    
    /**
     * Expects the "interval", "chain" and "saptuples" params, the last cast without a type check.
     * Every exception is logged at SEVERE and yields null.
     */
    public Map<String, Object> serve(Map<String, Object> params) {
    
    
    try {
            //Obtención del intervalo
            Interval inter = (Interval)params.get("interval");
            //Obtencion del objeto Chain
            Chain chain = (Chain) params.get("chain");
            List<RmesUtilSapTupleTransporter> tList = (List<RmesUtilSapTupleTransporter>) params.get("saptuples");
            
            
            RMDDataManager rDataManager = RMDDataManager.getInstance(true);
            rDataManager.init(chain);
            final RMDPersistent persistence = rDataManager.getData();
            // A null persistence returns null before any connection is opened.
            if(persistence == null){
                return null;
            }
        
               
            final Map<String, ISource> mapDataSource = persistence.getMapDataSource();
            String warehouse = persistence.getDbmsWarehouse();                        
            ISource warehouseSource = mapDataSource.get(warehouse);
            try {
                // If the warehouse cannot be opened, the method returns null at once, since
                // nothing else has been opened yet.
                warehouseSource.initConnection();
            } catch (Exception ex) {
                Logger.getLogger(RMDExtractorAvisosService.class.getName()).log(Level.SEVERE, null, ex);
                return null; //Fallo
            }
        
            //Cargando configuraciones
            final Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();            
            RMDConfiguration conf = pConfiguration.get("PLANTA");
        
            // testConnection resets the source after initConnection. If it reports failure, no
            // matching happens, but the unchanged tuple list is still returned.
            boolean warehouseOK = testConnection(warehouse, mapDataSource); 
            //Conexion con DBMS OK
            try {
            if(warehouseOK){
                IStopExtractor warehouseExtractor = StopExtractorFactory.create(warehouseSource, conf);
               
                warehouseExtractor.extractData(inter.getFromAsDate(), inter.getToAsDate());
                for (RmesUtilSapTupleTransporter transporter : tList) {
                    // Stops are looked up by transporter nickname. A nickname with no entry gives
                    // null and the loop throws, which closes the connection and makes the outer
                    // catch return null.
                    List<IRMDStop> whStopData = warehouseExtractor.getData().get(transporter.getNick());
                    for (IRMDStop stop : whStopData) {
                        for (RmesUtilSapTuple stuple : transporter.getStuples()) {
                            // transporta el aviso
                            String stupleDate = IRMDStop.dateFormatter.format(stuple.getTuple().getFromAsDate());
                            String stopDate = IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion());
                            if(stupleDate.equals(stopDate)){
                                stuple.setAvisoSap(stop.getAviso());
                            }
                        }
                    }
                }
            }
            } catch (Exception e) {
                // The warehouse is closed before rethrowing, because the outer catch only logs and
                // never closes it.
                warehouseSource.closeConnection();
                throw e;
            }
            Map<String, Object> returnData  = new HashMap<String, Object>();
            returnData.put("saptuples",tList );        
        
            warehouseSource.closeConnection();
            return returnData;
        } catch (Exception ex) {
            Logger.getLogger(RMDExtractorAvisosService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null; 
    }
    
    
    
    
    /**
     * Resets the source and runs the test through Utilities.runIndeterminateTask with a null
     * parent, which shows a connecting message. Success is then read from isSuccessfullyConnected.
     */
    private boolean testConnection(String dataSourceKey, final Map<String, ISource> mapDataSource) {    
    ISource dataSource = mapDataSource.get(dataSourceKey);
    //  Resetea la conexión.
    dataSource.resetDataSource();
    TestConnectionTask task = new TestConnectionTask(dataSourceKey, dataSource);
    Utilities.runIndeterminateTask(null, task); //muestra mensaje de conectando
    return dataSource.isSuccessfullyConnected();

    }
}
