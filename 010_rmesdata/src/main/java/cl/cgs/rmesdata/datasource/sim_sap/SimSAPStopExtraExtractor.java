package cl.cgs.rmesdata.datasource.sim_sap;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.AStopExtraExtractor;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Última clase de la jerarquia para extraer los datos complementarios de un
 * origen desde BD usando conector JDBC
 *
 */
public class SimSAPStopExtraExtractor extends AStopExtraExtractor {

    private static final PluginLogger log = PluginServices.getLogger(SimSAPStopExtraExtractor.class);
    
    // Constructor con los datos del origen perteneciente al objeto
    public SimSAPStopExtraExtractor(ISource dataSource, FieldSource fieldSource) {
        super(dataSource, fieldSource);
    }

    // Construcción de la consulta en función de los espedificado en propertiesFile
    // y las llaves entregadas para la obtención de los datos.
    @Override
    public String buildQuery() throws NoMappingException {

        int join;

        // Building query
        join = fieldSource.getJoin();

        // Build join filter
        List<String> joinValueList = getJoinValueList(rDataMap);
        String joinListStr = JDBCQueryBuilder.getJoinListFromStringList(joinValueList);

        // Obtiene el nombre interno asociado al valor de JOIN elegido
        String joinFieldStr = properties.getFieldName(join);
        String JOIN_FILTER = joinFieldStr + " IN " + joinListStr;

        String FIELDS = JDBCQueryBuilder.getStatementExtraSelect(properties, fieldSource);
        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + TABLE_NAME + " WHERE " + JOIN_FILTER;

        return strQuery;
    }

    @Override
    public void extractSourceData(ResultSet resultSet) throws SQLException, ParseException {

        int join = fieldSource.getJoin();

        // Obtiene información del resultSet
        ResultSetMetaData metaData = resultSet.getMetaData();
        IStopData stopData = new SimSAPStopData();

        // Iteración por columnas y rellena el Source
        for (int column = 0; column < metaData.getColumnCount(); column++) {
            String columnName = metaData.getColumnName(column + 1);  // (+1) return is 1 indexed
            String valueStr = resultSet.getString(columnName);  // Obtiene el valor como un str
            properties.setValueToStopData(stopData, columnName, valueStr);
        }

        // Adds to Map Data Stops
        String joinValue = properties.getValueFromStopData(stopData, join);

        sDataMap.put(joinValue, stopData);
    }

    // Método encargado de extraer el join de la estructura rData.
    private List<String> getJoinValueList(Map<String, List<IRMDStop>> rDataMap) throws NoMappingException{

        boolean hasMapping = false;  // Tiene datos para extraer?
        int join = fieldSource.getJoin();
        List<String> joinValueList = new ArrayList<String>();  // Contiene la lista de valores de join

        // Obtiene la lista de valores de join a contener al realizar el STATEMENT
        Set<Map.Entry<String, List<IRMDStop>>> entrySetMap = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySetMap.iterator();

        while (iteratorMap.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iteratorMap.next();
            List<IRMDStop> listRData = entry.getValue();
            for (Iterator<IRMDStop> iteratorList = listRData.listIterator(); iteratorList.hasNext();) {
                IRMDStop rData = iteratorList.next();
                Object joinValue = properties.getValueFromRData(rData, join);
                if ((joinValue != null) && (joinValue instanceof String) && !joinValue.equals(Keys.NO_CONFIGURADO)) {
                    joinValueList.add(joinValue.toString());
                    hasMapping = true;
                }
            }
        }

        if (!hasMapping){
            throw new NoMappingException(Keys.get("No_se_encontraron_detenciones_para_complementar"));
        }

        return joinValueList;
    }

    @Override
    public int getSourceCode() {
        return 10;
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
        // Método ocupado en los tipos de orígenes rData
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object[] updateData(List<Boolean> minFields) {

        // Iterar por rDataMap y obtener el valor join.
        // Verificar si sDataMap contiene el join obtenido, si es así, actualizar datos
        // en caso contrario, dejar rData tal y como está.

        int totalDets = 0;  // Total de detenciones complementadas
        int join = fieldSource.getJoin();
        List<Integer> fields = fieldSource.getFields();

        Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySet.iterator();

        while (iteratorMap.hasNext()) {
            // Iterar sobre la lista obtenida, actualizando información en la lista rData
            List<IRMDStop> rdataList = iteratorMap.next().getValue();
            Iterator<IRMDStop> iteratorList = rdataList.listIterator();
            while (iteratorList.hasNext()) {
                IRMDStop rData = iteratorList.next();

                // Obtener el valor del join
                String joinValue = properties.getValueFromRData(rData, join);

                // Validate joinValue
                if (joinValue == null || joinValue.equals(Keys.NO_CONFIGURADO)){
                    continue;
                }

                // Buscar en el map de datos de detención
                IStopData stopData = sDataMap.get(joinValue);

                if (stopData != null) {
                    // Actualizar información solicitada por el usuario
                    if (fields.contains(StopModeManager.getIndexFromKey("Fecha Inicio Parada"))) {
                        Date fechaInicio = stopData.getFechaInicio();
                        if (fechaInicio != null) {
                            rData.setFechaInicioDetencion(fechaInicio);
                        }
                    }
                    if (fields.contains(StopModeManager.getIndexFromKey("Fecha T\u00e9rmino Parada"))) {
                        Date fechaTermino = stopData.getFechaTermino();
                        if (fechaTermino != null) {
                            rData.setFechaTerminoDetencion(fechaTermino);
                        }
                    }
                    if (fields.contains(StopModeManager.getIndexFromKey("Costo"))) {
                        Double costo = stopData.getCosto();
                        if (costo != null) {
                            rData.setCostoDetencion(costo);
                        }
                    }
                    if (fields.contains(StopModeManager.getIndexFromKey("S\u00edntoma"))) {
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
                    if (fields.contains(StopModeManager.getIndexFromKey("Comentario"))) {
                        String comentario = stopData.getComentario();
                        if (comentario != null) {
                            rData.setComentario(comentario);
                        }
                    }
                    if (fields.contains(StopModeManager.getIndexFromKey("Orden"))) {
                        String ordenTrabajo = stopData.getOrden();
                        if (ordenTrabajo != null) {
                            rData.setOrden(ordenTrabajo);
                        }
                    }
                    if (fields.contains(StopModeManager.getIndexFromKey("Detiene Sistema"))) {
                        boolean detieneSistema = stopData.getDetieneSistema();
                        rData.setDetieneSistema(detieneSistema);
                    }
                    totalDets ++;
                }
            } // fin next rData
        } // fin next rDataMap

        return new Object[]{totalDets, null}; // Contiene el número de detenciones complementadas
    }

    @Override
    public List<IRMDStop> getDataToExport() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, List<IRMDStop>> getHiddenData() {
        return hDataMap;
    }
}
