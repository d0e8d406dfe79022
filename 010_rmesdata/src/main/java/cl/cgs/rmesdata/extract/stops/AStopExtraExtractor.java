package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 *         Clase abstracta que implementa parcialmente la interfaz
 *         {@link IStopExtraExtractor} dejando espacios para comportamientos
 *         específicos. Esta clase tienen como representación abstracta la
 *         extracción de datos de detenciones a partir de una extracción
 *         externa, con el motivo de complementar tales datos.
 *         <p>
 *         <b>IMPLEMENTANDO:</b>
 *         </p>
 *         <ul>
 *         <li><code>buildQuery();</code>
 *         <li><code>extractSourceData(ResultSet rs);</code>
 *         </ul>
 */
public abstract class AStopExtraExtractor implements IStopExtraExtractor {
    /**
     * Logger de la clase.
     */
    private static final PluginLogger log = PluginServices.getLogger(AStopExtraExtractor.class);

    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(getSourceCode(), "SCHEMA_NAME");

    protected final String TABLE_NAME = StopPropertiesManager.getValue(getSourceCode(), "TABLE_NAME");

    protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_INICIO");

    protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_TERMINO");

    protected final String FIELD_DURACION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DURACION");

    protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CODIGO_EQUIPO");

    protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DESTINO_FINAL");

    protected final String FIELD_COSTO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COSTO");

    protected final String FIELD_TIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_TIPO");

    protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_SINTOMA");

    protected final String FIELD_MODO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_MODO");

    protected final String FIELD_CAUSA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CAUSA");

    protected final String FIELD_ORDEN = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ORDEN");

    protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DETIENE_SISTEMA");

    protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COMENTARIO");

    protected ISource source;

    protected FieldSource fieldSource;

    protected StopPropertiesManager properties;

    protected JDBCQuery query;

    protected Map<String, List<IRMDStop>> rDataMap;

    protected Map<String, List<IRMDStop>> hDataMap;

    protected Map<String, IStopData> sDataMap;

    /**
     * Constructor.
     */
    public AStopExtraExtractor(final ISource source, final FieldSource fieldSource) {
        this.source = source;
        this.fieldSource = fieldSource;
        this.properties = new StopPropertiesManager(getSourceCode());
        if (source instanceof AJDBCSource) {
            final AJDBCSource jdbcSource = (AJDBCSource) source;
            this.query = new JDBCQuery(jdbcSource.getConnection());
            sDataMap = new HashMap<String, IStopData>();
        }else{
        	Logger.getLogger(AStopExtraExtractor.class.getName()).log(Level.SEVERE, "El argumento al AStopExtraExtractor debe ser AJDBCSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    public final void setSource(final ISource source) {
        this.source = source;
    }

    @Override
    public Map<String, List<IRMDStop>> getData() {
        return rDataMap;
    }

    @Override
    public void setData(final Map<String, List<IRMDStop>> rDataMap) {
        this.rDataMap = rDataMap;
    }

    @Override
    public String extractData(final Map<String, List<IRMDStop>> rDataMap) throws SQLException, ParseException, NoMappingException, SapException {
        this.rDataMap = rDataMap;
        //
        // Vaciando el map de datos de fuentes...
        //
        sDataMap.clear();
        //
        // String de la consulta SQL... PROPIA! de cada clase que herede de
        // esta.
        final String SELECT_STATEMENT = buildQuery();
        //
        // Imprimiendo la consulta debug!
        log.info(" (AStopExtraExtractor) QUERY [" + SELECT_STATEMENT + "]");
        //
        // Inicializando la query.
        query.initQuery(SELECT_STATEMENT);
        //
        // ResultSet - conjunto de datos - de la consulta SQL.
        final ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
        //
        // Imprimiendo resultSet debug!!
        log.info("***** (AStopExtraExtractor) RESULSET:" + System.lineSeparator());
        //
        // Invocando la construcción de datos con la información obtenida del
        // SQL.
        while (resultSet.next()) {
            //
            // Imprimiendo el resultSet para debug!
            log.info(resultSet.toString() + System.lineSeparator());
            //
            // Extraer datos...
            extractSourceData(resultSet);
        }
        //
        // Retornando String vació ya que las inserciones del rDataMap son
        // hechas
        // por una operación interna de referencia de objeto.
        return "";
    }

    /**
     * Este método entregará la construcción del String de la consulta SQL, por
     * lo tanto cada clase que herede de esta la desarrollará acorde a sus
     * necesidades.
     * 
     * @return String
     * @throws NoMappingException
     */
    public abstract String buildQuery() throws NoMappingException;

    /**
     * Este método es el responsable de construir la data proveniente de la
     * fuente externa tanto para update como para create().
     * 
     * @throws ParseException
     * @throws SQLException
     */
    public abstract void extractSourceData(final ResultSet rs) throws SQLException, ParseException;

    @Override
    public Object[] updateData(List<Boolean> minFields) {
    	int totalDets=0;
    	
		int join = this.fieldSource.getJoin();
        final List<Integer> fields = this.fieldSource.getFields();
        final Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
	    for (final Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySet.iterator(); iteratorMap.hasNext();) {
	
	        //
	        // val: List<IRMDStop>
	        final List<IRMDStop> rdataList = iteratorMap.next().getValue();
	
	        //
	        // Iterando por cada detención de la lista por IDCIMS.
	        for (final Iterator<IRMDStop> iteratorList = rdataList.listIterator(); iteratorList.hasNext();) {
	
	            final IRMDStop stop = iteratorList.next();
	
	            //
	            // Obteniendo info extra del join correspondiente.
	            final String joinValue = properties.getValueFromRData(stop, join);
	
	            //
	            // idRMES clave para la comparación
	            if (joinValue != null && !joinValue.equals(Keys.NO_CONFIGURADO)) {
	
	                final IStopData stopData = sDataMap.get(joinValue);
	
	                //
	                // Si es distinto de nulo es porque existió un match/join!
	                if (stopData != null) {
	
	                    // Costo
	                    if (fields.contains(StopModeManager.getIndexFromKey("Costo"))) {
	                        final Double costo = stopData.getCosto();
	                        if (costo != null) {
	                            stop.setCostoDetencion(costo);
	                        }
	                    }
	
	                    // Sintoma
	                    if (fields.contains(StopModeManager.getIndexFromKey("Síntoma"))) {
	                        final String sintoma = stopData.getSintoma();
	                        if (sintoma != null) {
	                            stop.setSintomaFalla(sintoma);
	                        }
	                    }
	
	                    // Modo
	                    if (fields.contains(StopModeManager.getIndexFromKey("Modo"))) {
	                        final String modo = stopData.getModo();
	                        if (modo != null) {
	                            stop.setModoFalla(modo);
	                        }
	                    }
	
	                    // Causa
	                    if (fields.contains(StopModeManager.getIndexFromKey("Causa"))) {
	                        final String causa = stopData.getCausa();
	                        if (causa != null) {
	                            stop.setCausaFalla(causa);
	                        }
	                    }
	
	                    // Comentario
	                    if (fields.contains(StopModeManager.getIndexFromKey("Comentario"))) {
	                        final String comentario = stopData.getComentario();
	                        if (comentario != null) {
	                            stop.setComentario(comentario);
	                        }
	                    }
	
	                    // Detiene sistema
	                    if (fields.contains(StopModeManager.getIndexFromKey("Detiene Sistema"))) {
	                        final boolean detieneSistema = stopData.getDetieneSistema();
	                        stop.setDetieneSistema(detieneSistema);
	                    }
	                    
	                    // Recalcular status de la detención.
	                    stop.setStatus(minFields);
	
	                    // Actualizando marca de tiempo, para los CSV.
	                    stop.updateUltimaModificacion(true);
	                    
	                    totalDets++;
	                }
	            }
	        }
	    }
	    
		return new Object[]{totalDets, null};
	}
    
    @Override
	public void generateCSV(){
	}
    
    @Override
	public Map<String, List<IRMDStop>> getHiddenData(){return hDataMap;}

}
