/*
 * Complements stops that were already extracted with order data fetched from the web service
 * behind SAPWSDLSource. extractData gathers each stop's join value, calls the service proxy once
 * per value and caches every returned item in sDataMap as a SAPWSDLStopData keyed by its own join
 * value. updateData then walks the same stop map, matches stops to cached items by join value and
 * copies the configured fields onto them. The calls must come in that order, and the source's
 * initConnection must have run first so that getProxy returns a proxy.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping.ZWSINTERFAZRMES;
import cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping.ZesRmesOrden;
import cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping.ZstRmes;
import cl.cgs.rmesdata.extract.stops.AStopExtraExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAPWSDLStopExtraExtractor implements IStopExtraExtractor {
    private static final PluginLogger log = PluginServices.getLogger(AStopExtraExtractor.class);
    /**
     * Each FIELD_ name is read from the stop properties of the code getSourceCode returns, and
     * tells setValueToStopData which stop-data property receives the matching service value.
     */
    private final String FIELD_AVISO       = StopPropertiesManager.getValue(getSourceCode(), "FIELD_AVISO");
    private final String FIELD_ORDEN       = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ORDEN");
    private final String FIELD_COSTO       = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COSTO");
    private final String FIELD_SINTOMA     = StopPropertiesManager.getValue(getSourceCode(), "FIELD_SINTOMA");
    private final String FIELD_MODO        = StopPropertiesManager.getValue(getSourceCode(), "FIELD_MODO");
    private final String FIELD_COMENTARIO  = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COMENTARIO");
    private SAPWSDLSource source;
    private FieldSource fieldSource;
    private StopPropertiesManager properties;
    /**
     * rDataMap holds the stops being complemented, grouped by string key; sDataMap holds service
     * items keyed by join value and is cleared at the start of each extractData.
     */
    private Map<String, List<IRMDStop>> rDataMap;
    private Map<String, List<IRMDStop>> hDataMap;
    private Map<String, IStopData> sDataMap;

    public SAPWSDLStopExtraExtractor(ISource source, FieldSource fieldSource) {
        // The cast accepts only this package's SAPWSDLSource; any other ISource fails with
        // ClassCastException, here and in setSource.
        this.source           = (SAPWSDLSource) source;
        this.fieldSource      = fieldSource;
        this.properties       = new StopPropertiesManager(getSourceCode());
        this.sDataMap         = new HashMap<String, IStopData>();
    }

    @Override
    public ISource getSource() {
        return (source);
    }

    @Override
    public final void setSource(ISource source) {
        this.source = (SAPWSDLSource) source;
    }

    @Override
    public Map<String, List<IRMDStop>> getData() {
        return (rDataMap);
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap) {
        this.rDataMap = rDataMap;
    }

    @Override
    public String extractData(
            Map<String, List<IRMDStop>> rDataMap)
            throws SQLException, ParseException, NoMappingException, SapException {
        String sapQuery = "";
        this.rDataMap   = rDataMap;
        // Cleared so that items from a previous run cannot match the new stops.
        sDataMap.clear();
        int join = fieldSource.getJoin();
        // Throws NoMappingException before any service call when no stop has a usable join value.
        List<String> avisos = getJoinValueList(rDataMap);
        ZWSINTERFAZRMES port  = source.getProxy();
        for(String aviso : avisos){
            ZesRmesOrden zrfcSapRmesInfor  = null;
            try {
                // A failure in any one call ends the whole run as a SapException, leaving sDataMap
                // with only the items from earlier values.
                zrfcSapRmesInfor = port.zrfcSapRmesInfor(aviso);
            } catch (Exception e) {
                throw new SapException(e);
            }
            if(zrfcSapRmesInfor!=null){
                List<ZstRmes> list = zrfcSapRmesInfor.getOrdenes().getItem();
                Iterator<ZstRmes> it = list.listIterator();
                while(it.hasNext()){
                    ZstRmes zrItem = it.next();
                    String elemento = zrItem.getElemento();
                    Double costo = zrItem.getCosto().doubleValue();
                    String sintoma = zrItem.getSintoma();
                    String modo = zrItem.getModoFalla();
                    String comentario = zrItem.getObservacion();
                    IStopData stopData = new SAPWSDLStopData();
                    properties.setValueToStopData(stopData, FIELD_AVISO, aviso);
                    properties.setValueToStopData(stopData, FIELD_ORDEN, elemento);
                    properties.setValueToStopData(stopData, FIELD_COSTO, costo);
                    properties.setValueToStopData(stopData, FIELD_SINTOMA, sintoma);
                    properties.setValueToStopData(stopData, FIELD_MODO, modo);
                    properties.setValueToStopData(stopData, FIELD_COMENTARIO, comentario);
                    // The key is read back from the filled stop data with the same join index that
                    // updateData applies to the stops, so both sides compare like values; items
                    // that give the same key overwrite one another, and the last one read wins.
                    String joinValue = properties.getValueFromStopData(stopData, join);
                    sDataMap.put(joinValue, stopData);
                }
            }
        }
        return (sapQuery);
    }

    @Override
    public Object[] updateData(List<Boolean> minFields) {
        int totalDets = 0;
        int join = fieldSource.getJoin();
        List<Integer> fields = fieldSource.getFields();
        // rDataMap is whatever the last extractData or setData call stored.
        Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySet.iterator();
        while (iteratorMap.hasNext()) {
            List<IRMDStop> rdataList = iteratorMap.next().getValue();
            Iterator<IRMDStop> iteratorList = rdataList.listIterator();
            while (iteratorList.hasNext()) {
                IRMDStop rData = iteratorList.next();
                String joinValue = properties.getValueFromRData(rData, join);
                // Stops with no join value, or with the not-configured marker, are skipped and
                // left unchanged.
                if (joinValue != null && !joinValue.equals(Keys.NO_CONFIGURADO)) {
                    IStopData stopData = sDataMap.get(joinValue);
                    if (stopData != null) {
                        // A field is copied only when its index, looked up by display name through
                        // StopModeManager, is among the configured fields, and a null cached value
                        // never overwrites the stop's own value. Example: with Costo and Modo
                        // configured and a cached item holding costo 1500.0 and a null modo, the
                        // stop gets costo 1500.0, keeps its own modo and sintoma, and counts once.
                        if (fields.contains(StopModeManager.getIndexFromKey("Costo"))) {
                            Double costo = stopData.getCosto();
                            if (costo != null) {
                                rData.setCostoDetencion(costo);
                            }
                        }
                        if (fields.contains(StopModeManager.getIndexFromKey("Síntoma"))) {
                            String sintoma = stopData.getSintoma();
                            if (sintoma != null) {
                                rData.setSintomaFalla(sintoma);
                            }
                        }
                        if (fields.contains(StopModeManager.getIndexFromKey("Modo"))) {
                            String modo = stopData.getModo();
                            if (modo != null) {
                                rData.setModoFalla(modo);
                            }
                        }
                        if (fields.contains(StopModeManager.getIndexFromKey("Causa"))) {
                            String causa = stopData.getCausa();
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
                        // The value is a primitive boolean, so when this field is configured it is
                        // written with no null check.
                        if (fields.contains(StopModeManager.getIndexFromKey("Detiene Sistema"))) {
                            boolean detieneSistema = stopData.getDetieneSistema();
                            rData.setDetieneSistema(detieneSistema);
                        }
                        // Counts matched stops, not copied fields, so a match whose cached values
                        // are all null still adds one.
                        totalDets++;
                    }
                }
            }
        }
        // The first element is the matched-stop count and the second is always null.
        return (new Object[] { totalDets, null }); // Se retorna un array con dos valores
    }

    @Override
    public int getSourceCode() {
        // The same code selects this source's entries in StopPropertiesManager, both for the
        // FIELD_ names and for the properties instance.
        return (6);
    }

    /**
     * Collects the join value of every stop in map iteration order without removing duplicates, so
     * two stops that share a value cause two service calls in extractData.
     */
    private List<String> getJoinValueList(
            Map<String, List<IRMDStop>> rDataMap) throws NoMappingException {
        boolean hasMapping = false;
        int join = fieldSource.getJoin();
        List<String> joinValueList = new ArrayList<String>();
        Set<Map.Entry<String, List<IRMDStop>>> entrySetMap = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySetMap.iterator();
        while (iteratorMap.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iteratorMap.next();
            List<IRMDStop> listRData = entry.getValue();
            Iterator<IRMDStop> iteratorList = listRData.listIterator();
            while (iteratorList.hasNext()) {
                IRMDStop rData = iteratorList.next();
                Object joinValue = properties.getValueFromRData(rData, join);
                // Null, non-string and not-configured values are skipped silently, and only
                // accepted values set hasMapping.
                if (joinValue == null) {
                } else if (!(joinValue instanceof String)) {
                } else if (joinValue.equals(Keys.NO_CONFIGURADO)) {
                } else {
                    joinValueList.add(joinValue.toString());
                    hasMapping = true;
                }
            }
        }
        // An empty map, or one whose stops all lack a usable value, ends here with
        // NoMappingException instead of returning an empty list.
        if (!hasMapping) {
            throw new NoMappingException(Keys.get("No_se_encontraron_detenciones_para_complementar"));
        }
        return (joinValueList);
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void generateCSV() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<IRMDStop> getDataToExport() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, List<IRMDStop>> getHiddenData() {
        return (hDataMap);
    }
}
