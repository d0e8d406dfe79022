/*
 * Translates historic novelty fields between three forms: the numeric field index, a configured
 * column name, and the string value read from a data object. Column names are looked up in one
 * shared Properties object. The property name is the source's label, from RMDPropertiesManager,
 * followed by one of the KEY_ suffixes below. Index dispatch works by comparing the given index
 * with HistoricNoveltyModeManager.getIndexFromKey for each Keys entry in turn, and the first match
 * wins. The instance methods read the properties that the constructor loads, so build an instance
 * before calling them. The static getValue also loads the properties itself when no instance has
 * done so yet.
 */
package cl.cgs.rmesdata.transform.core.manager.novelty.historic;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.datatype.novelty.INoveltyData;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.text.ParseException;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.Properties;

public class HistoricNoveltyPropertiesManager {

	/**
	 * These are suffixes, not full property names. Each is prefixed with the label of a source
	 * code before lookup. For example, the cost column for a source is found under its label
	 * followed by HISTORIC_NOVELTY_FIELD_COSTO.
	 */
	public static final String KEY_HISTORIC_ENABLED = "HISTORIC_NOVELTY_ENABLED";
	public static final String KEY_SCHEMA_NAME = "HISTORIC_NOVELTY_SCHEMA_NAME";
	public static final String KEY_TABLE_NAME = "HISTORIC_NOVELTY_TABLE_NAME";

	public static final String KEY_FIELD_FECHA_INICIO  		= "HISTORIC_NOVELTY_FIELD_FECHA_INICIO";
	public static final String KEY_FIELD_CODIGO_EQUIPO 		= "HISTORIC_NOVELTY_FIELD_CODIGO_EQUIPO";
	public static final String KEY_FIELD_COSTO         		= "HISTORIC_NOVELTY_FIELD_COSTO";
	public static final String KEY_FIELD_TIPO          		= "HISTORIC_NOVELTY_FIELD_TIPO";
	public static final String KEY_FIELD_SINTOMA            = "HISTORIC_NOVELTY_FIELD_SINTOMA";
	public static final String KEY_FIELD_MODO               = "HISTORIC_NOVELTY_FIELD_MODO";
	public static final String KEY_FIELD_CAUSA              = "HISTORIC_NOVELTY_FIELD_CAUSA";
	public static final String KEY_FIELD_ORDEN              = "HISTORIC_NOVELTY_FIELD_ORDEN";
	public static final String KEY_FIELD_AVISO              = "HISTORIC_NOVELTY_FIELD_AVISO";
	public static final String KEY_FIELD_ENVIAR_AVISO       = "HISTORIC_NOVELTY_FIELD_ENVIAR_AVISO";
	public static final String KEY_FIELD_USUARIO_ULTIMA_MOD = "HISTORIC_NOVELTY_FIELD_USUARIO_ULTIMA_MOD";
	public static final String KEY_FIELD_FECHA_ULTIMA_MOD   = "HISTORIC_NOVELTY_FIELD_FECHA_ULTIMA_MOD";
	public static final String KEY_FIELD_COMENTARIO         = "HISTORIC_NOVELTY_FIELD_COMENTARIO";

	public static final String KEY_FIELD_ID                 = "HISTORIC_NOVELTY_FIELD_ID";
	public static final String KEY_FIELD_VALIDAR            = "HISTORIC_NOVELTY_FIELD_VALIDAR";
	public static final String KEY_FIELD_ID_NOVEDAD         = "HISTORIC_NOVELTY_FIELD_ID_NOVEDAD";
	public static final String KEY_FIELD_ACTIVA				= "HISTORIC_NOVELTY_FIELD_ACTIVA";

	public static final String ALIAS_NAME_VALIDAR 				= "validar";
	public static final String ALIAS_NAME_FECHA_INICIO  		= "fecha_inicio";
	public static final String ALIAS_NAME_CODIGO_EQUIPO 		= "codigo_equipo";
	public static final String ALIAS_NAME_COSTO         		= "costo";
	public static final String ALIAS_NAME_TIPO          		= "tipo";
	public static final String ALIAS_NAME_SINTOMA	            = "sintoma";
	public static final String ALIAS_NAME_MODO               	= "modo";
	public static final String ALIAS_NAME_CAUSA              	= "causa";
	public static final String ALIAS_NAME_ORDEN              	= "orden";
	public static final String ALIAS_NAME_AVISO              	= "aviso";
	public static final String ALIAS_NAME_ENVIAR_AVISO       	= "enviar_aviso";
	public static final String ALIAS_NAME_USUARIO_ULTIMA_MOD 	= "usuario_ultima_mod";
	public static final String ALIAS_NAME_FECHA_ULTIMA_MOD   	= "fecha_ultima_mod";
	public static final String ALIAS_NAME_COMENTARIO         	= "comentario";
	public static final String ALIAS_NAME_ACTIVA                = "activa";

	public static final String ALIAS_NAME_ID         			= "id";
	public static final String ALIAS_NAME_ID_NOVEDAD            = "id_novedad";


	/**
	 * This is the source whose label prefixes every lookup made through getResourceValue by this
	 * instance.
	 */
	private int sourceCode;
	/**
	 * This field is static, so every instance and the static methods share it. Each constructor
	 * call reassigns it from RMDProperties.getProperties().
	 */
	private static Properties properties;

	public HistoricNoveltyPropertiesManager(int sourceCode) {
		properties = RMDProperties.getProperties();
		this.sourceCode = sourceCode;
	}
	
	private static String getLabel(int dataSourceCode) {
		String label = RMDPropertiesManager.getLabel(dataSourceCode);
		return label;
	}

	/**
	 * Unlike getResourceValue, this catches the MissingResourceException that getLabel may throw.
	 * It also loads the properties itself when they are missing, so it can be called before any
	 * instance exists.
	 */
	public static String getValue(int sourceCode, String key) {
		String attribute = "";
		try {
	    	attribute = getLabel(sourceCode) + key;
		}catch(MissingResourceException e) {
			// no label for this source: look up the empty key
		}
		if (properties == null)
			properties = RMDProperties.getProperties();
		// The result is null when no property with that name exists.
		return properties.getProperty(attribute);
	}
	
	/**
	 * The label is joined directly to the key, with no separator added here. A
	 * MissingResourceException from getLabel propagates to the caller. The method relies on the
	 * constructor having filled the static properties.
	 */
	private String getResourceValue(String key) {
    	String attribute = getLabel(this.sourceCode) + key;
		return properties.getProperty(attribute);
	}

	public int getSourceCode() {
		return sourceCode;
	}

    /**
     * Turns one field of a historic novelty into its string form by its index. Both dates go
     * through IRMDNovelty.dateFormatter, and the three booleans become "true" or "false". Every
     * branch calls getIndexFromKey again. The Id and IDNovelty indexes have no branch here.
     */
    public String getValueFromRData(IRMDHistoricNovelty rData, int fieldIndex) {
        String fieldValue;
        if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Validar))
            fieldValue = Boolean.toString(rData.isValidada());
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Fecha_Inicio_Parada))
            fieldValue = IRMDNovelty.dateFormatter.format(rData.getFechaInicio());
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Codigo_Equipo_RMES))
            fieldValue = rData.getCodigoEquipo();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Costo))
            fieldValue = rData.getCosto().toString();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Tipo))
            fieldValue = rData.getTipo();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Sintoma))
                fieldValue = rData.getSintoma();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Modo))
                fieldValue = rData.getModo();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Causa))
                fieldValue = rData.getCausa();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Orden))
                fieldValue = rData.getOrden();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Aviso))
                fieldValue = rData.getAviso();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Enviar_Aviso))
			fieldValue = Boolean.toString(rData.getEnviarAviso());
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Usuario_Ultima_Modificacion))
            fieldValue = rData.getUsuarioUltimaMod();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion))
            fieldValue = IRMDNovelty.dateFormatter.format(rData.getFechaUltimaMod());
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Comentario))
            fieldValue = rData.getComentario();
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Activa))
            fieldValue = Boolean.toString(rData.isActiva());
        else {
            // Any index without a branch gives null, including Id and IDNovelty. Callers have to
            // handle that.
            fieldValue = null;
        }
        return fieldValue;
    }

	/**
	 * Covers fewer fields than getValueFromRData. It has no Validar, Fecha_Inicio_Parada,
	 * Fecha_Ultima_Modificacion or Activa branch, so those indexes give null here.
	 */
	public String getValueFromNoveltyData(IStopData novData, int fieldIndex) {
		String fieldValue;
		if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Codigo_Equipo_RMES))
			fieldValue = novData.getCodigoEquipo();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Costo))
			fieldValue = novData.getCosto().toString();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Tipo))
			fieldValue = novData.getTipo();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Sintoma))
			fieldValue = novData.getSintoma();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Modo))
				fieldValue = novData.getModo();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Causa))
				fieldValue = novData.getCausa();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Orden))
				fieldValue = novData.getOrden();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Aviso))
				fieldValue = novData.getAviso();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Enviar_Aviso))
			fieldValue = Boolean.toString(novData.getEnviarAviso());
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Usuario_Ultima_Modificacion))
			fieldValue = novData.getUsuarioUltimaMod();
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Comentario))
			fieldValue = novData.getComentario();
		else {
			fieldValue = null;
		}
		return fieldValue;
	}

	/**
	 * Goes the other way from the getters: it matches a column name against the column names
	 * configured for this source and calls the matching setter. A null value, or a column that
	 * matches none of these names, leaves noveltyData unchanged. Id, Validar, ID_NOVEDAD, Activa
	 * and FECHA_ULTIMA_MOD have no branch.
	 */
	public void setValueToNoveltyData(INoveltyData noveltyData, String columnName, Object value) throws ParseException {
        if (value != null) {
            // The start date value is cast straight to Date, so a value of any other type throws
            // ClassCastException.
            if (columnName.equals(getResourceValue(KEY_FIELD_FECHA_INICIO))){
                Date date = (Date)value;
                noveltyData.setFechaInicio(date);
            }else if (columnName.equals(getResourceValue(KEY_FIELD_CODIGO_EQUIPO)))
                noveltyData.setCodigoEquipo(value.toString());
			else if (columnName.equals(getResourceValue(KEY_FIELD_COSTO)))
				noveltyData.setCosto(Double.parseDouble(value.toString()));
			else if (columnName.equals(getResourceValue(KEY_FIELD_TIPO)))
				noveltyData.setTipo(value.toString());
			else if (columnName.equals(getResourceValue(KEY_FIELD_SINTOMA)))
				noveltyData.setSintoma(value.toString());
			else if (columnName.equals(getResourceValue(KEY_FIELD_MODO)))
				noveltyData.setModo(value.toString());
			else if (columnName.equals(getResourceValue(KEY_FIELD_CAUSA)))
				noveltyData.setCausa(value.toString());
			else if (columnName.equals(getResourceValue(KEY_FIELD_ORDEN)))
				noveltyData.setOrden(value.toString());
			else if (columnName.equals(getResourceValue(KEY_FIELD_AVISO)))
				noveltyData.setAviso(value.toString());
			else if (columnName.equals(getResourceValue(KEY_FIELD_ENVIAR_AVISO)))
				noveltyData.setEnviarAviso(Boolean.parseBoolean(value.toString()));
			else if (columnName.equals(getResourceValue(KEY_FIELD_USUARIO_ULTIMA_MOD)))
				noveltyData.setUsuarioUltimaMod(value.toString());
            else if (columnName.equals(getResourceValue(KEY_FIELD_COMENTARIO)))
				noveltyData.setComentario(value.toString());
        }
    }

    /**
     * Maps a field index to the column name configured for this instance's source. It covers every
     * key that the other methods handle, plus Id, Validar and IDNovelty. The result is null for an
     * unknown index or when the property is absent.
     */
    public String getFieldName(int fieldIndex) {
        String fieldName;
        if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Id))
            fieldName = getResourceValue(KEY_FIELD_ID);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Validar))
            fieldName = getResourceValue(KEY_FIELD_VALIDAR);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.IDNovelty))
            fieldName = getResourceValue(KEY_FIELD_ID_NOVEDAD);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Fecha_Inicio_Parada))
            fieldName = getResourceValue(KEY_FIELD_FECHA_INICIO);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Codigo_Equipo_RMES))
            fieldName = getResourceValue(KEY_FIELD_CODIGO_EQUIPO);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Costo))
            fieldName = getResourceValue(KEY_FIELD_COSTO);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Tipo))
            fieldName = getResourceValue(KEY_FIELD_TIPO);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Sintoma))
            fieldName = getResourceValue(KEY_FIELD_SINTOMA);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Modo))
            fieldName = getResourceValue(KEY_FIELD_MODO);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Causa))
            fieldName = getResourceValue(KEY_FIELD_CAUSA);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Orden))
            fieldName = getResourceValue(KEY_FIELD_ORDEN);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Aviso))
            fieldName = getResourceValue(KEY_FIELD_AVISO);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Enviar_Aviso))
            fieldName = getResourceValue(KEY_FIELD_ENVIAR_AVISO);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Usuario_Ultima_Modificacion))
            fieldName = getResourceValue(KEY_FIELD_USUARIO_ULTIMA_MOD);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion))
            fieldName = getResourceValue(KEY_FIELD_FECHA_ULTIMA_MOD);
        else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Comentario))
            fieldName = getResourceValue(KEY_FIELD_COMENTARIO);
		else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Activa))
			fieldName = getResourceValue(KEY_FIELD_ACTIVA);
        else
            fieldName = null;
        return fieldName;
    }

    /**
     * The flag is always read under the warehouse source's label, whatever source is in use.
     * Boolean.parseBoolean throws nothing and returns false for null, so the initial true is
     * always overwritten. A missing property therefore means disabled.
     */
    public static Boolean historicEnabled(){
		String historicEnableBool = getValue(ISource.CODE_WAREHOUSE, KEY_HISTORIC_ENABLED);// hardcoded source code
    	boolean value = true;
    	try{
    		value = Boolean.parseBoolean(historicEnableBool);
    	}catch (Exception e) {
    	}
		return value;
    }
}
