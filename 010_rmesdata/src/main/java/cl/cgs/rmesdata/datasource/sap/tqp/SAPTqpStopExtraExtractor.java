/*
 * Fills extra fields of already loaded stops with data fetched, one notice per stop, from the SAP
 * web service. extractData walks every stop in the given machine map and fetches the matching
 * notice through SAPTqpAvisoExtractor using the configured join property. It caches the results by
 * that property in sDataMap. updateData then walks the same map, kept by reference, and copies the
 * configured fields from each cached notice onto the stop with the same join value, changing those
 * stop objects in place. extractData must run before updateData, because it is what sets rDataMap.
 */
package cl.cgs.rmesdata.datasource.sap.tqp;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAPTqpStopExtraExtractor implements IStopExtraExtractor {

    protected SAPWSSource source;
    protected FieldSource fieldSource;
    /**
     * Reads stop properties by numeric field index and is built for the source code returned by
     * getSourceCode.
     */
    protected StopPropertiesManager properties;
    /**
     * Fetched notices keyed by the join value read back from each fetched stop; the map is cleared
     * at the start of every extractData.
     */
    private Map<String, IRMDStop> sDataMap;
    private Map<String, List<IRMDStop>> rDataMap;
    private Map<String, List<IRMDStop>> hDataMap;
    
    public SAPTqpStopExtraExtractor(ISource source, FieldSource fieldSource) {
        // The cast throws ClassCastException unless the source is an SAPWSSource.
        this.source = (SAPWSSource) source;
        this.fieldSource = fieldSource;
        properties = new StopPropertiesManager(getSourceCode());
        this.sDataMap = new HashMap<>();
    }

    @Override
    public String extractData(Map<String, List<IRMDStop>> stopMap) throws SQLException, ParseException, NoMappingException, SapException {
        sDataMap.clear();
        this.rDataMap = stopMap;
        int join = fieldSource.getJoin();
        for (String machine : rDataMap.keySet()) {
            for (IRMDStop stop : rDataMap.get(machine)) {
                Object joinValue = properties.getValueFromRData(stop, join);
                // Only a non-empty String other than Keys.NO_CONFIGURADO triggers a fetch, and
                // each qualifying stop makes its own service call, even when several stops share a
                // join value.
                if (joinValue!=null&&joinValue instanceof String &&!joinValue.equals(Keys.NO_CONFIGURADO) && !joinValue.equals("")) {
                    SAPTqpAvisoExtractor extractor = new SAPTqpAvisoExtractor(this.source);
                    extractor.extractData(joinValue.toString());
                    IRMDStop sData = extractor.getStop();
                    // The key comes from the fetched stop, not from the request value, so
                    // updateData finds it only if the service returns the same join value. A
                    // repeated key keeps the last fetched stop.
                    String  keyValue = properties.getValueFromRData(sData, join);
                    sDataMap.put(keyValue,sData);
                }
            }
        }
        // The fetched data is left in sDataMap, and the returned string is always empty.
        return "";
    }

    @Override
    public Object[] updateData(List<Boolean> minFields) {
        int totalDets = 0;
        int join = fieldSource.getJoin();
        List<Integer> fields = fieldSource.getFields();
        Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySet.iterator();
        while (iteratorMap.hasNext()) {
            List<IRMDStop> rdataList = iteratorMap.next().getValue();
            Iterator<IRMDStop> iteratorList = rdataList.listIterator();
            while (iteratorList.hasNext()) {
                IRMDStop rData = iteratorList.next();
                String joinValue = properties.getValueFromRData(rData, join);
                // Stops whose join value has no entry in sDataMap are left untouched and are not
                // counted.
                if (joinValue != null && !joinValue.equals(Keys.NO_CONFIGURADO)) {
                    IRMDStop stopData = sDataMap.get(joinValue);
                    if (stopData != null) {
                        // Each field is copied only if its index is in the configured field list
                        // and the fetched value is non-null, so a null keeps the stop's current
                        // value. Example: with only the Costo and Modo indexes configured, a
                        // matched stop gets its cost and mode overwritten and keeps its symptom,
                        // cause, order and comment.
                        if (fields.contains(StopModeManager.getIndexFromKey("Costo"))) {
                            Double costo = stopData.getCostoDetencion();
                            if (costo != null) {
                                rData.setCostoDetencion(costo);
                            }
                        }
                        if (fields.contains(StopModeManager.getIndexFromKey("Síntoma"))) {
                            String sintoma = stopData.getSintomaFalla();
                            if (sintoma != null) {
                                rData.setSintomaFalla(sintoma);
                            }
                        }
                        if (fields.contains(StopModeManager.getIndexFromKey("Modo"))) {
                            String modo = stopData.getModoFalla();
                            if (modo != null) {
                                rData.setModoFalla(modo);
                            }
                        }
                        if (fields.contains(StopModeManager.getIndexFromKey("Causa"))) {
                            String causa = stopData.getCausaFalla();
                            if (causa != null) {
                                rData.setCausaFalla(causa);
                            }
                        }
                        if (fields.contains(StopModeManager.getIndexFromKey("Orden"))) {
                            String orden = stopData.getOrden();
                            if (orden != null) {
                                rData.setOrden(orden);
                            }
                        }
                        if (fields.contains(StopModeManager.getIndexFromKey("Comentario"))) {
                            String comentario = stopData.getComentario();
                            if (comentario != null) {
                                rData.setComentario(comentario);
                            }
                        }
                        // Detiene Sistema is a primitive boolean, so when configured it is always
                        // copied, with no null check.
                        if (fields.contains(StopModeManager.getIndexFromKey("Detiene Sistema"))) {
                            boolean detieneSistema = stopData.getDetieneSistema();
                            rData.setDetieneSistema(detieneSistema);
                        } 
                        // Counts matched stops, whether or not any configured field was actually
                        // copied.
                        totalDets++;
                    }
                }
            }
        }
        // The count is the first element, and the second is always null.
        return new Object[]{totalDets,null};    }


    @Override
    public void generateCSV() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public int getSourceCode() {
        // Fixed source code, also passed to StopPropertiesManager in the constructor.
        return 6;
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    public void setSource(ISource dataSource) {
        // A source of any other type is ignored and the current source is kept.
        if (dataSource instanceof SAPWSSource) {
            source = (SAPWSSource) dataSource;
        }
    }

    @Override
    public Map<String, List<IRMDStop>> getData() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public Map<String, List<IRMDStop>> getHiddenData() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public List<IRMDStop> getDataToExport() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> stopMap) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

}
