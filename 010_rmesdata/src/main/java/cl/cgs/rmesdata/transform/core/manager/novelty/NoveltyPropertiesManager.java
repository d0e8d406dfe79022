/*
 * Maps novelty fields between positional field indexes, configured database column names and
 * novelty data objects. Every property name is built by prefixing the data-source label from
 * RMDPropertiesManager.getLabel to a key suffix, then looked up in the Properties obtained from
 * RMDProperties. Field indexes come from NoveltyModeManager.getIndexFromKey using display labels.
 * They are resolved either to a value read from an IRMDNovelty or IStopData, or to the configured
 * column name. Incoming column/value pairs go the other way: each column name is compared with the
 * configured columns, and the matching setter on INoveltyData is called.
 */
package cl.cgs.rmesdata.transform.core.manager.novelty;

import cl.cgs.rmesdata.datasource.base.datatype.novelty.INoveltyData;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.text.ParseException;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Instance methods resolve properties under the source code given at construction, while the
 * static methods take the source code as an argument, so one class serves both per-source and ad
 * hoc lookups.
 */
public class NoveltyPropertiesManager {

    /**
     * Read only for the warehouse source by hasNovelty; the text is parsed as a boolean there.
     */
    public static final String KEY_HAS_NOVELTY = "HAS_NOVELTY";
    /**
     * Each key suffix is appended directly to the source label, as getLabel(sourceCode) +
     * KEY_FIELD_COSTO, with no separator added here; any separator must already be part of the
     * label or of the property names.
     */
    public static final String KEY_SCHEMA_NAME = "NOVELTY_SCHEMA_NAME";
    public static final String KEY_TABLE_NAME = "NOVELTY_TABLE_NAME";
    public static final String KEY_FIELD_FECHA_INICIO = "NOVELTY_FIELD_FECHA_INICIO";
    public static final String KEY_FIELD_CODIGO_EQUIPO = "NOVELTY_FIELD_CODIGO_EQUIPO";
    public static final String KEY_FIELD_COSTO = "NOVELTY_FIELD_COSTO";
    public static final String KEY_FIELD_TIPO = "NOVELTY_FIELD_TIPO";
    public static final String KEY_FIELD_SINTOMA = "NOVELTY_FIELD_SINTOMA";
    public static final String KEY_FIELD_MODO = "NOVELTY_FIELD_MODO";
    public static final String KEY_FIELD_CAUSA = "NOVELTY_FIELD_CAUSA";
    public static final String KEY_FIELD_ORDEN = "NOVELTY_FIELD_ORDEN";
    public static final String KEY_FIELD_AVISO = "NOVELTY_FIELD_AVISO";
    public static final String KEY_FIELD_ENVIAR_AVISO = "NOVELTY_FIELD_ENVIAR_AVISO";
    public static final String KEY_FIELD_USUARIO_ULTIMA_MOD = "NOVELTY_FIELD_USUARIO_ULTIMA_MOD";
    public static final String KEY_FIELD_FECHA_ULTIMA_MOD = "NOVELTY_FIELD_FECHA_ULTIMA_MOD";
    public static final String KEY_FIELD_COMENTARIO = "NOVELTY_FIELD_COMENTARIO";
    public static final String KEY_FIELD_ID = "NOVELTY_FIELD_ID";
    public static final String KEY_FIELD_VALIDAR = "NOVELTY_FIELD_VALIDAR";
    public static final String KEY_FIELD_CODIGO_NOVEDAD = "NOVELTY_FIELD_CODIGO_NOVEDAD";
    public static final String KEY_FIELD_ACTIVA = "NOVELTY_FIELD_ACTIVA";

    /**
     * Lower-case aliases that pair one to one, by name, with the seventeen NOVELTY_FIELD keys
     * above.
     */
    public static final String ALIAS_NAME_VALIDAR = "validar";
    public static final String ALIAS_NAME_FECHA_INICIO = "fecha_inicio";
    public static final String ALIAS_NAME_CODIGO_EQUIPO = "codigo_equipo";
    public static final String ALIAS_NAME_COSTO = "costo";
    public static final String ALIAS_NAME_TIPO = "tipo";
    public static final String ALIAS_NAME_SINTOMA = "sintoma";
    public static final String ALIAS_NAME_MODO = "modo";
    public static final String ALIAS_NAME_CAUSA = "causa";
    public static final String ALIAS_NAME_ORDEN = "orden";
    public static final String ALIAS_NAME_AVISO = "aviso";
    public static final String ALIAS_NAME_ENVIAR_AVISO = "enviar_aviso";
    public static final String ALIAS_NAME_USUARIO_ULTIMA_MOD = "usuario_ultima_mod";
    public static final String ALIAS_NAME_FECHA_ULTIMA_MOD = "fecha_ultima_mod";
    public static final String ALIAS_NAME_COMENTARIO = "comentario";
    public static final String ALIAS_NAME_ID = "id";
    public static final String ALIAS_NAME_CODIGO_NOVEDAD = "codigo_novedad";
    public static final String ALIAS_NAME_ACTIVA = "activa";

    /**
     * These suffixes lack the NOVELTY_ prefix, so under the same label they resolve to different
     * property names than the novelty keys above.
     */
    public static final String KEY_FIELD_ID_AVISO = "FIELD_ID_AVISO";
    public static final String KEY_FIELD_NUMERO_AVISO = "FIELD_NUMERO_AVISO";
    public static final String KEY_FIELD_CLASE_AVISO = "FIELD_CLASE_AVISO";
    public static final String KEY_FIELD_DESCRIPCION_CORTO = "FIELD_DESCRIPCION_CORTO";
    public static final String KEY_FIELD_DESCRIPCION_LARGO = "FIELD_DESCRIPCION_LARGO";
    public static final String KEY_FIELD_UBICACION_TECNICA = "FIELD_UBICACION_TECNICA";
    public static final String KEY_FIELD_EQUIPO = "FIELD_EQUIPO";
    public static final String KEY_FIELD_CONJUNTO = "FIELD_CONJUNTO";	
    public static final String KEY_FIELD_GRUPO_PLANIFICADOR ="FIELD_GRUPO_PLANIFICADOR";
    public static final String KEY_FIELD_CENTRO_PLANIFICADOR = "FIELD_CENTRO_PLANIFICADOR";
    public static final String KEY_FIELD_PUESTO_TRABAJO = "FIELD_PUESTO_TRABAJO";
    public static final String KEY_FIELD_CENTRO_PUESTO_TRABAJO = "FIELD_CENTRO_PUESTO_TRABAJO";
    public static final String KEY_FIELD_RESPONSABLE = "FIELD_RESPONSABLE";
    public static final String KEY_FIELD_AUTOR_AVISO ="FIELD_AUTOR_AVISO"; 
    public static final String KEY_FIELD_FECHA_AVISO ="FIELD_FECHA_AVISO"; 
    public static final String KEY_FIELD_HORA_AVISO = "FIELD_HORA_AVISO";
    public static final String KEY_FIELD_FECHA_INICIO_AVERIA ="FIELD_FECHA_INICIO_AVERIA"; 
    public static final String KEY_FIELD_HORA_INICIO_AVERIA = "FIELD_HORA_INICIO_AVERIA";
    public static final String KEY_FIELD_FECHA_TERMINO_AVERIA = "FIELD_FECHA_TERMINO_AVERIA";
    public static final String KEY_FIELD_HORA_TERMINO_AVERIA = "FIELD_HORA_TERMINO_AVERIA";
    public static final String KEY_FIELD_INDICADOR_PARADA = "FIELD_INDICADOR_PARADA";
    public static final String KEY_FIELD_NUMERO_CLASIFICACION_POSICION = "FIELD_NUMERO_CLASIFICACION_POSICION";
    public static final String KEY_FIELD_GRUPO_CODIGO_PARTE_OBJETO = "FIELD_GRUPO_CODIGO_PARTE_OBJETO";
    public static final String KEY_FIELD_CODIGO_PARTE_OBJETO = "FIELD_CODIGO_PARTE_OBJETO";
    public static final String KEY_FIELD_GRUPO_SINTOMA_AVERIA = "FIELD_GRUPO_SINTOMA_AVERIA";
    public static final String KEY_FIELD_CODIGO_SINTOMA_AVERIA = "FIELD_CODIGO_SINTOMA_AVERIA";
    public static final String KEY_FIELD_TEXTO_SINTOMA = "FIELD_TEXTO_SINTOMA";
    public static final String KEY_FIELD_TEXTO_LARGO_SINTOMA = "FIELD_TEXTO_LARGO_SINTOMA";
    public static final String KEY_FIELD_NUMERO_CLASIFICACION_CAUSA = "FIELD_NUMERO_CLASIFICACION_CAUSA";
    public static final String KEY_FIELD_GRUPO_CAUSA_AVERIA = "FIELD_GRUPO_CAUSA_AVERIA";
    public static final String KEY_FIELD_CODIGO_CAUSA_AVERIA = "FIELD_CODIGO_CAUSA_AVERIA";
    public static final String KEY_FIELD_TEXTO_CAUSA = "FIELD_TEXTO_CAUSA";
    public static final String KEY_FIELD_TEXTO_LARGO_CAUSA = "FIELD_TEXTO_LARGO_CAUSA";
    public static final String KEY_FIELD_COSTO_PLANIFICADO_ORDEN = "FIELD_COSTO_PLANIFICADO_ORDEN";
    public static final String KEY_FIELD_COSTO_REAL_ORDEN = "FIELD_COSTO_REAL_ORDEN";
    public static final String KEY_FIELD_NUMERO_ORDEN = "FIELD_NUMERO_ORDEN";
    public static final String KEY_FIELD_STATUS_ORDEN = "FIELD_STATUS_ORDEN";
    public static final String KEY_FIELD_COMENTARIO_OBSERVACIONES = "FIELD_COMENTARIO_OBSERVACIONES";
    
    /**
     * Upper-case aliases that follow the FIELD_ keys above; ID_AVISO and the three HORA_ keys have
     * no alias here.
     */
    public static final String ALIAS_NAME_NUMERO_AVISO = "NUMERO_AVISO";
    public static final String ALIAS_NAME_CLASE_AVISO = "CLASE_AVISO";
    public static final String ALIAS_NAME_DESCRIPCION_CORTO = "DESCRIPCION_CORTO";
    public static final String ALIAS_NAME_DESCRIPCION_LARGO = "DESCRIPCION_LARGO";
    public static final String ALIAS_NAME_UBICACION_TECNICA = "UBICACION_TECNICA";
    public static final String ALIAS_NAME_EQUIPO = "EQUIPO";
    public static final String ALIAS_NAME_CONJUNTO = "CONJUNTO";		
    public static final String ALIAS_NAME_GRUPO_PLANIFICADOR ="GRUPO_PLANIFICADOR";
    public static final String ALIAS_NAME_CENTRO_PLANIFICADOR = "CENTRO_PLANIFICADOR";
    public static final String ALIAS_NAME_PUESTO_TRABAJO = "PUESTO_TRABAJO";
    public static final String ALIAS_NAME_CENTRO_PUESTO_TRABAJO ="CENTRO_PUESTO_TRABAJO";
    public static final String ALIAS_NAME_RESPONSABLE = "RESPONSABLE";
    public static final String ALIAS_NAME_AUTOR_AVISO ="AUTOR_AVISO"; 
    public static final String ALIAS_NAME_FECHA_AVISO ="FECHA_AVISO"; 
    public static final String ALIAS_NAME_FECHA_INICIO_AVERIA ="FECHA_INICIO_AVERIA"; 
    public static final String ALIAS_NAME_FECHA_TERMINO_AVERIA ="FECHA_TERMINO_AVERIA";
    public static final String ALIAS_NAME_INDICADOR_PARADA ="INDICADOR_PARADA";
    public static final String ALIAS_NAME_NUMERO_CLASIFICACION_POSICION ="NUMERO_CLASIFICACION_POSICION";
    public static final String ALIAS_NAME_GRUPO_CODIGO_PARTE_OBJETO ="GRUPO_CODIGO_PARTE_OBJETO";
    public static final String ALIAS_NAME_CODIGO_PARTE_OBJETO ="CODIGO_PARTE_OBJETO";
    public static final String ALIAS_NAME_GRUPO_CODIGO_SINTOMA_AVERIA ="GRUPO_CODIGO_SINTOMA_AVERIA";
    public static final String ALIAS_NAME_CODIGO_SINTOMA_AVERIA ="CODIGO_SINTOMA_AVERIA";
    public static final String ALIAS_NAME_TEXTO_SINTOMA ="TEXTO_SINTOMA";
    public static final String ALIAS_NAME_TEXTO_LARGO_SINTOMA ="TEXTO_LARGO_SINTOMA";
    public static final String ALIAS_NAME_NUMERO_CLASIFICACION_CAUSA ="NUMERO_CLASIFICACION_CAUSA";
    public static final String ALIAS_NAME_GRUPO_CAUSA_AVERIA ="GRUPO_CAUSA_AVERIA";
    public static final String ALIAS_NAME_CODIGO_CAUSA_AVERIA ="CODIGO_CAUSA_AVERIA";
    public static final String ALIAS_NAME_TEXTO_CAUSA ="TEXTO_CAUSA" ;
    public static final String ALIAS_NAME_TEXTO_LARGO_CAUSA ="TEXTO_LARGO_CAUSA";
    public static final String ALIAS_NAME_COSTO_PLANIFICADO_ORDEN ="COSTO_PLANIFICADO_ORDEN";
    public static final String ALIAS_NAME_COSTO_REAL_ORDEN ="COSTO_REAL_ORDEN";
    public static final String ALIAS_NAME_NUMERO_ORDEN ="NUMERO_ORDEN";
    public static final String ALIAS_NAME_STATUS_ORDEN ="STATUS_ORDEN";
    public static final String ALIAS_NAME_COMENTARIO_OBSERVACIONES = "COMENTARIO_OBSERVACIONES";   

    /**
     * Chooses the label prefix for every getResourceValue call, so getFieldName and
     * setValueToNoveltyData both answer for this one source.
     */
    private int sourceCode;
    /**
     * Shared by all instances and by the static getValue; every constructor call reassigns it, so
     * instances built for different source codes still read the same Properties and differ only in
     * the label prefix.
     */
    private static Properties properties;

    /**
     * Sets the shared properties before any instance method runs, which is why getResourceValue
     * can use them without a null check.
     */
    public NoveltyPropertiesManager(int sourceCode){
        properties = RMDProperties.getProperties();
        this.sourceCode = sourceCode;
    }
    
    private static String getLabel(int dataSourceCode){
    	return RMDPropertiesManager.getLabel(dataSourceCode);
    }
    
    /**
     * Static lookup that callers can use without an instance. If the label lookup throws
     * MissingResourceException, the attribute falls back to an empty name and the lookup goes
     * ahead instead of propagating. Properties.getProperty returns null when the name is absent.
     */
    public static String getValue(int sourceCode, String key){
        String attribute;
        try{
            attribute = getLabel(sourceCode) + key;            
        }catch(MissingResourceException ex){
            attribute="";
        }
        // Loads the shared properties on first use when no instance has been constructed yet.
        if(properties==null){
        	properties = RMDProperties.getProperties();
        }
        return (properties).getProperty(attribute);
    }
    
    /**
     * Unlike getValue, this does not catch MissingResourceException, so a missing label propagates
     * to the caller. A missing property yields null.
     */
    private String getResourceValue(String key){
        String attribute = getLabel(sourceCode) + key;
        
        return properties.getProperty(attribute);
    }
    
    /**
     * Returns the display text of one IRMDNovelty field, chosen by index. The branches are tested
     * in order and each one resolves its label's index afresh, so the first label whose index
     * matches wins. Indexes for Id, Código Detención, Activa and any unknown label fall through to
     * null.
     */
    public String getValueFromRData(IRMDNovelty rData, int fieldIndex){
		String fieldValue;
		if (fieldIndex == NoveltyModeManager.getIndexFromKey("Validar")){
			// Boolean.toString gives exactly "true" or "false".
			fieldValue = Boolean.toString(rData.isValidada());
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Fecha Inicio Parada")) {
			// Start date is formatted with the stop-side formatter, whereas the last-modification
			// date further down uses the novelty formatter, so the two strings follow whichever
			// patterns those interfaces define.
			fieldValue = IRMDStop.dateFormatter.format(rData.getFechaInicio());
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Codigo Equipo RMES")) {
			fieldValue = rData.getCodigoEquipo();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Costo")) {
			// toString is called on the cost object directly, so the record must carry a cost for
			// this branch.
			fieldValue = rData.getCosto().toString();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Tipo")) {
			fieldValue = rData.getTipo();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Síntoma")) {
			fieldValue = rData.getSintoma();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Modo")) {
			fieldValue = rData.getModo();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Causa")) {
			fieldValue = rData.getCausa();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Orden")) {
			fieldValue = rData.getOrden();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Aviso")) {
			fieldValue = rData.getAviso();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Enviar como Aviso")) {
			fieldValue = Boolean.toString(rData.getEnviarAviso());
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Usuario Última Modificación")) {
			fieldValue = rData.getUsuarioUltimaMod();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Fecha Última Modificación")) {			
			fieldValue = IRMDNovelty.dateFormatter.format(rData.getFechaUltimaMod());
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Comentario")) {
			fieldValue = rData.getComentario();
        }
		else{
			// Null signals that this index has no readable value on an IRMDNovelty, for example
			// the index of Id.
			fieldValue = null;
        }
		return fieldValue;
    }
    /**
     * Same index-to-value mapping, but read from an IStopData and over fewer labels. Validar,
     * Fecha Inicio Parada and Fecha Última Modificación are not handled here, so their indexes
     * return null just like unknown ones.
     */
    public String getValueFromNoveltyData(IStopData noveltyData, int fieldIndex){
		String fieldValue;
		if (fieldIndex == NoveltyModeManager.getIndexFromKey("Codigo Equipo RMES")) {
			fieldValue = noveltyData.getCodigoEquipo();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Costo")) {
			fieldValue = noveltyData.getCosto().toString();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Tipo")) {
			fieldValue = noveltyData.getTipo();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Síntoma")) {
			fieldValue = noveltyData.getSintoma();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Modo")) {
			fieldValue = noveltyData.getModo();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Causa")) {
			fieldValue = noveltyData.getCausa();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Orden")) {
			fieldValue = noveltyData.getOrden();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Aviso")) {
			fieldValue = noveltyData.getAviso();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Enviar como Aviso")) {
			// Produces "true" or "false", matching the text that setValueToNoveltyData later
			// parses back with Boolean.parseBoolean.
			fieldValue = Boolean.toString(noveltyData.getEnviarAviso());
        }		
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Usuario Última Modificación")) {
			fieldValue = noveltyData.getUsuarioUltimaMod();
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Comentario")) {
			fieldValue = noveltyData.getComentario();
        }
		else{
			fieldValue = null;
        }
		return fieldValue;
    }
    /**
     * Copies one column value onto the novelty data when columnName equals the configured column
     * for a field. A null value is ignored entirely, so it never clears a field, and columns
     * matching no configured name are skipped without error. Only the fields listed here can be
     * set; Validar, Id, Código Detención, Activa and the last-modification date are never written
     * by this method.
     */
    public void setValueToNoveltyData(INoveltyData noveltyData, String columnName, Object value) throws ParseException{
        // Because of this guard, columnName is only dereferenced when a value is present.
        if(value != null){
            // The literal keys equal the KEY_FIELD_ constants. Each comparison fetches the
            // configured column afresh, and a field whose property is missing makes equals return
            // false rather than throw.
            if(columnName.equals(getResourceValue("NOVELTY_FIELD_FECHA_INICIO"))){
                // The value must already be a java.util.Date; any other type throws
                // ClassCastException instead of being parsed.
                Date date = (Date) value;
                noveltyData.setFechaInicio(date);
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_CODIGO_EQUIPO"))){
                noveltyData.setCodigoEquipo(value.toString());
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_COSTO"))){
                // Goes through text, so any numeric type works: a BigDecimal 12.50 becomes
                // "12.50", then 12.5. Non-numeric text throws NumberFormatException.
                noveltyData.setCosto(Double.parseDouble(value.toString()));
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_TIPO"))){
                noveltyData.setTipo(value.toString());
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_SINTOMA"))){
                noveltyData.setSintoma(value.toString());
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_MODO"))){
                noveltyData.setModo(value.toString());
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_CAUSA"))){
                noveltyData.setCausa(value.toString());
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_ORDEN"))){
                noveltyData.setOrden(value.toString());
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_AVISO"))){
                noveltyData.setAviso(value.toString());
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_ENVIAR_AVISO"))){
                // parseBoolean is true only for "true" in any letter case: Boolean.TRUE or "TRUE"
                // give true, while an Integer 1 becomes "1" and gives false.
                noveltyData.setEnviarAviso(Boolean.parseBoolean(value.toString()));
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_USUARIO_ULTIMA_MOD"))){
                noveltyData.setUsuarioUltimaMod(value.toString());
            } 
            else if(columnName.equals(getResourceValue("NOVELTY_FIELD_COMENTARIO"))){
                noveltyData.setComentario(value.toString());
            }
        }        
    }

    /**
     * Maps a field index to its configured column name for this source. It covers all seventeen
     * novelty keys, including Id, Código Detención and Activa, which the value readers skip. An
     * unknown index returns null, and so does a known one whose property is not configured.
     */
    public String getFieldName(int fieldIndex){
		String fieldName;
		if (fieldIndex == NoveltyModeManager.getIndexFromKey("Id")) {
			fieldName = getResourceValue(KEY_FIELD_ID);
		}
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Validar")) {
			fieldName = getResourceValue(KEY_FIELD_VALIDAR);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Código Detención")) {
			fieldName = getResourceValue(KEY_FIELD_CODIGO_NOVEDAD);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Fecha Inicio Parada")) {
			fieldName = getResourceValue(KEY_FIELD_FECHA_INICIO);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Codigo Equipo RMES")) {
			fieldName = getResourceValue(KEY_FIELD_CODIGO_EQUIPO);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Costo")) {
			fieldName = getResourceValue(KEY_FIELD_COSTO);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Tipo")) {
			fieldName = getResourceValue(KEY_FIELD_TIPO);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Síntoma")) {
			fieldName = getResourceValue(KEY_FIELD_SINTOMA);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Modo")) {
			fieldName = getResourceValue(KEY_FIELD_MODO);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Causa")) {
			fieldName = getResourceValue(KEY_FIELD_CAUSA);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Orden")) {
			fieldName = getResourceValue(KEY_FIELD_ORDEN);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Aviso")) {
			fieldName = getResourceValue(KEY_FIELD_AVISO);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Enviar como Aviso")) {
			fieldName = getResourceValue(KEY_FIELD_ENVIAR_AVISO);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Usuario Última Modificación")) {
			fieldName = getResourceValue(KEY_FIELD_USUARIO_ULTIMA_MOD);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Fecha Última Modificación")) {
			fieldName = getResourceValue(KEY_FIELD_FECHA_ULTIMA_MOD);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Comentario")) {
			fieldName = getResourceValue(KEY_FIELD_COMENTARIO);
        }
		else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Activa")) {
			fieldName = getResourceValue(KEY_FIELD_ACTIVA);
		}
		else{			
			fieldName = null;
        }
		return fieldName;
    }

    /**
     * Reads HAS_NOVELTY under the warehouse source. Boolean.parseBoolean turns a missing property
     * (null) or any text other than "true" into false, so the result is never null even though it
     * is boxed.
     */
    public static Boolean hasNovelty(){
        String value = getValue(ISource.CODE_WAREHOUSE,KEY_HAS_NOVELTY);
        boolean hasNovelty = Boolean.parseBoolean(value);
        return hasNovelty;
    }
    
}
