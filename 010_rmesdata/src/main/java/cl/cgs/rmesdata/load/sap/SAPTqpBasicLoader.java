/*
 * Sends notice changes for stops through SAPTqpAvisoModify, one call per stop, instead of building
 * a statement. The stop map is kept only when the source is a SAPWSSource. prepareData does
 * nothing. loadData walks every machine's stops, counts the changes that come back without an
 * error code and collects each returned message.
 */
package cl.cgs.rmesdata.load.sap;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.tqp.SAPTqpAvisoModify;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.util.List;
import java.util.Map;

public class SAPTqpBasicLoader implements ISAPLoader {

    private static final PluginLogger log = PluginServices.getLogger(SAPTqpBasicLoader.class);
    protected ISource source;
    protected StopPropertiesManager properties;
    protected Map<String, List<IRMDStop>> stopMap;
    protected FieldSource fieldSource;

    public SAPTqpBasicLoader(ISource source, Map<String, List<IRMDStop>> stopMap, FieldSource fieldSource) {
        this.source = source;
        this.fieldSource = fieldSource;
        this.properties = new StopPropertiesManager(this.getSourceCode());
        // For any other source the stop map is left null and only a debug line is logged.
        if (source instanceof SAPWSSource) {
            SAPWSSource sapSpurce = (SAPWSSource) source;
            this.stopMap = stopMap;
        } else {
            log.debug("El argumento al NoticeBasicLoader debe ser SimSAPSource");
        }
    }

    @Override
    public int getSourceCode() {
        return 6;
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    public void setSource(ISource dataSource) {
        this.source = dataSource;
    }

    @Override
    public Map<String, List<IRMDStop>> getData() {
        return stopMap;
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> stopMap) {
        this.stopMap = stopMap;
    }

    /**
     * Nothing to prepare, since each stop is sent directly from loadData.
     */
    @Override
    public void prepareData() throws Exception {
    }

    @Override
    public Object[] loadData() throws Exception {            
        String msg = "";
        int modificados = 0;
        for (String machine : stopMap.keySet()) {
            for (IRMDStop stop : stopMap.get(machine)) {                
                // A stop is sent only when it is flagged and its notice number is neither
                // Keys.NO_CONFIGURADO nor empty.
                if (stop.getEnviarAviso() && !stop.getAviso().equals(Keys.NO_CONFIGURADO) && !stop.getAviso().equals("")) {
                    // A new updater is created for every stop, so no return state carries over
                    // between stops.
                    SAPTqpAvisoModify updater = new SAPTqpAvisoModify(source);
                    updater.modificarAviso(stop);
                    msg+=updater.getReturnMsg()+"\n";
                    // An empty error code counts as success. A failed stop still adds its message,
                    // one message per line.
                    if (updater.getReturnErrorCode().equals("")) {
                        modificados++;
                    }
                }
            }
        }        
        // Returns [modified count, messages] in the form ISAPLoader.loadData describes.
        return new Object[]{modificados, msg};
    }
}
