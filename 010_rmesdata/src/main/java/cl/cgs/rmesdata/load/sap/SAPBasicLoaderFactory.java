/*
 * Chooses the ISAPLoader implementation for a data source. A SimSAPSource gets a SimSAPBasicLoader
 * with the outgoing field source at index 10. A SAPWSSource gets one of three loaders, chosen by
 * its import type, and each is given the field source at index 6.
 */
package cl.cgs.rmesdata.load.sap;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.datasource.sim_sap.SimSAPSource;
import cl.cgs.rmesdata.load.simsap.SimSAPBasicLoader;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSourceList;

import java.util.List;
import java.util.Map;

public class SAPBasicLoaderFactory {

    public static ISAPLoader create(ISource source, Map<String, List<IRMDStop>> stopsMap, RMDConfiguration configuration) {
        FieldSourceList fieldSourceList = configuration.getFieldOutComing();
        if (source instanceof SimSAPSource) {
            FieldSource fieldSource = fieldSourceList.get(10);
            return new SimSAPBasicLoader(source, stopsMap, fieldSource);
        } else if (source instanceof SAPWSSource) {
            SAPWSSource sapSource = (SAPWSSource) source;
            FieldSource fieldSource = fieldSourceList.get(6);
            // Import type 0 yields SAPBasicLoader, 1 yields SAPSQLBasicLoader and 2 yields
            // SAPTqpBasicLoader; any other value falls through to the null return.
            if (sapSource.getImportType() == 0) {
                return new SAPBasicLoader(source, stopsMap, fieldSource);
            }else if (sapSource.getImportType() == 1){
                return new SAPSQLBasicLoader(source, stopsMap, fieldSource);
            }else if (sapSource.getImportType() == 2){
                return new SAPTqpBasicLoader(source, stopsMap, fieldSource);
            }
        }
        // Reached for other source types and for unmatched import types, so callers must check for
        // null.
        return null;
    }
}
