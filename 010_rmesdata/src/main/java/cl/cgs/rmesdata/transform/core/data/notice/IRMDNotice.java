/*
 * Describes a maintenance notice as a flat record of 35 columns, with an index constant and a
 * typed get/set pair for each. It also holds shared constants for date output, separators, notice
 * class codes and column keys. Three tuple-type-driven generators fill the class, descriptions and
 * work post, and optional links point to an associated stop and novelty. The interface extends
 * Comparable, so implementations define how notices sort.
 */
package cl.cgs.rmesdata.transform.core.data.notice;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Interface que agrupa valores de un aviso de mantencion, segun informacion
 * entregada por el SAP del cliente. Los avisos de mantencion contienen
 * informacion historica al momento de ingresar al sistema las novedades.
 * 
 */
public interface IRMDNotice extends Comparable<IRMDNotice> {

	/**
	 * Formato por defecto de la fecha del aviso.
	 */
	public static final String OUTPUT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * One instance is shared by every user of the interface, and SimpleDateFormat keeps mutable
	 * parse/format state, so calls from several threads must not overlap on it. Output is
	 * year-month-day, a literal T, then 24-hour time with seconds and no zone.
	 */
	public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);

	/**
	 * Identica la configuración del separador entre el código de SIMOCA y el Consecuente. Esta
	 * concatenacion conforma un objeto Riesgo para SIMOCA.
	 */
	public static final String SEPARATOR_SIMOCA = "-";

	/**
	 * Identica la configuración del separador entre la Ubicacion Tecnica para SIMOCA.
	 */
	public static final String SEPARATOR_UT = "-";

	/**
	 * Class codes are plain Strings, so comparing them with getClaseAviso needs equals rather than
	 * ==.
	 */
	public static final String CLASE_M1 = "M1";

	public static final String CLASE_M2 = "M2";

	public static final String CLASE_M3 = "M3";

	public static final String CLASE_P1 = "P1";

	public static final String UT0 = "PMSC";

	////////////////////////////////////////////
	// Indices o keys para columnas del aviso //
	////////////////////////////////////////////

	public static final String KEY_CODIGO_PUESTO_TRABAJO = "CODIGO_PUESTO_TRABAJO";
	/**
	 * These keys name columns by String, separately from the integer positions below; renaming a
	 * value changes what any lookup by that key matches.
	 */
	public static final String KEY_PUESTO_TRABAJO = "PUESTO_TRABAJO";
	public static final String KEY_GRUPO_PLANIFICADOR = "GRUPO_PLANIFICADOR";
	public static final String KEY_UBICACION_TECNICA = "UBICACION_TECNICA";
	public static final String KEY_PARTE_OBJETO = "PARTE_OBJETO";
	public static final String KEY_MODO_FALLA = "MODO_FALLA";
	public static final String KEY_EQUIPO = "EQUIPO";
	public static final String KEY_UBICACION = "UBICACION";
	/**
	 * The value is CODIGO_EQUIPO, not CODIGO_UBICACION, so it is distinct from both KEY_UBICACION
	 * and KEY_EQUIPO.
	 */
	public static final String KEY_CODIGO_UBICACION = "CODIGO_EQUIPO";
	public static final String KEY_TIPO = "TIPO";

	///////////////////////////////////////////
	// Se definen indices para las columnas. //
	///////////////////////////////////////////

    public static final int NUMBER_OF_FIELDS = 35;

    /**
     * Positions run from 0 to 34 with no gaps, matching NUMBER_OF_FIELDS = 35. The accessor pairs
     * below follow the same order, e.g. position 14 pairs with getFechaAviso and 34 with
     * getComentario. Adding a column means raising NUMBER_OF_FIELDS as well.
     */
    public static final int INDEX_ID_AVISO = 0;

    public static final int INDEX_NUMERO_AVISO = 1;

    public static final int INDEX_CLASE_AVISO = 2;

    public static final int INDEX_DESCRIPCION_CORTO = 3;

    public static final int INDEX_DESCRIPCION_LARGO = 4;

    public static final int INDEX_UBICACION_TECNICA = 5;

    public static final int INDEX_EQUIPO = 6;

    public static final int INDEX_CONJUNTO = 7;

    public static final int INDEX_GRUPO_PLANIFICADOR = 8;

    public static final int INDEX_CENTRO_PLANIFICADOR = 9;

    public static final int INDEX_PUESTO_TRABAJO = 10;

    public static final int INDEX_CENTRO_PUESTO_TRABAJO = 11;

    public static final int INDEX_RESPONSABLE = 12;

    public static final int INDEX_AUTOR_AVISO = 13;

    /**
     * Positions 14 to 16 carry java.util.Date values, not text, so they use the Date accessors and
     * can be rendered with dateFormatter.
     */
    public static final int INDEX_FECHA_AVISO = 14;

    public static final int INDEX_FECHA_INICIO_AVERIA = 15;

    public static final int INDEX_FECHA_TERMINO_AVERIA = 16;

    public static final int INDEX_INDICADOR_PARADA = 17;

    public static final int INDEX_NUMERO_CLASIFICACION_POSICION = 18;

    public static final int INDEX_GRUPO_CODIGO_PARTE_OBJETO = 19;

    public static final int INDEX_CODIGO_PARTE_OBJETO = 20;

    public static final int INDEX_GRUPO_SINTOMA_AVERIA = 21;

    public static final int INDEX_CODIGO_SINTOMA_AVERIA = 22;

    public static final int INDEX_TEXTO_SINTOMA = 23;

    public static final int INDEX_TEXTO_LARGO_SINTOMA = 24;

    public static final int INDEX_NUMERO_CLASIFICACION_CAUSA = 25;

    public static final int INDEX_GRUPO_CAUSA_AVERIA = 26;

    public static final int INDEX_CODIGO_CAUSA_AVERIA = 27;

    public static final int INDEX_TEXTO_CAUSA = 28;

    public static final int INDEX_TEXTO_LARGO_CAUSA = 29;

    /**
     * Positions 30 and 31 carry Double values; the boxed type allows a missing cost to be null
     * rather than 0.0.
     */
    public static final int INDEX_COSTO_PLANIFICADO_ORDEN = 30;

    public static final int INDEX_COSTO_REAL_ORDEN = 31;

    public static final int INDEX_NUMERO_ORDEN = 32;

    public static final int INDEX_STATUS_ORDEN = 33;

    public static final int INDEX_COMENTARIO_OBSERVACIONES = 34;

    /**
     * Its value 0 equals INDEX_ID_AVISO, but it is declared separately, so changing one leaves the
     * other as it is.
     */
    public static final int FIRST_ELEMENT = 0;

    ////////////
    // Acceso //
    ////////////
	
	public Integer getId();

    /**
     * The ID is a boxed Integer and may be null; unboxing a null result into an int throws
     * NullPointerException.
     */
    public void setId(Integer id);

    public String getNumeroAviso();

    public void setNumeroAviso(String numeroAviso);
	
	/////////////////////////////
	// Métodos calculados o de //
	// acceso a subcomponentes //
	/////////////////////////////
	
	/**
	 * Genera la descripcion corta del aviso a partir del tipo de tupla.
	 */
    public void generateDescripcionCorto(TupleType tuple, String currentStatus);
	
	/**
	 * Genera la descripcion larga del aviso a partir del tipo de tupla.
	 */
    public void generateDescripcionLargo(TupleType tuple, String sourceAbbreviation, String consec);

    /**
     * Unlike the two void description generators, this one returns the computed class as a String.
     */
    public String generateClaseAviso(TupleType tuple);

	public String getClaseAviso();

    public void setClaseAviso(String claseAviso);
	
	public String getDescripcionCorto();

    public void setDescripcionCorto(String descripcionCorto);

    public String getDescripcionLargo();

    public void setDescripcionLargo(String descripcionLargo);

    public String getUbicacionTecnica();

    public void setUbicacionTecnica(String ubicacionTecnica);

    public String getEquipo();

    public void setEquipo(String equipo);

    public String getConjunto();

    public void setConjunto(String conjunto);

    public String getGrupoPlanificador();

    public void setGrupoPlanificador(String grupoPlanificador);

    public String getCentroPlanificador();

    public void setCentroPlanificador(String centroPlanificador);

    public String getPuestoTrabajo();

    public void setPuestoTrabajo(String puestoTrabajo);

    public String getCentroPuestoTrabajo();

    public void setCentroPuestoTrabajo(String centroPuestoTrabajo);

    public String getResponsable();

    public void setResponsable(String responsable);

    public String getAutorAviso();

    public void setAutorAviso(String autorAviso);

    /**
     * Date is mutable, so changing a returned instance in place can affect the stored value unless
     * the implementation copies it.
     */
    public Date getFechaAviso();

    public void setFechaAviso(Date fechaAviso);

    public Date getFechaInicioAveria();

    public void setFechaInicioAveria(Date fechaInicio);

    public Date getFechaTerminoAveria();

    public void setFechaTerminoAveria(Date fechaTermino);

    public String getIndicadorParada();

    public void setIndicadorParada(String indicadorParada);

    public String getNumeroClasificacionPosicion();

    public void setNumeroClasificacionPosicion(String numeroClasificacion);

    public String getGrupoCodigoParteObj();

    public void setGrupoCodigoParteObj(String grupoCodigoRiesgo);

    public String getCodigoParteObj();

    public void setCodigoParteObj(String codigoRiesgo);

    public String getGrupoSintomaAveria();

    public void setGrupoSintomaAveria(String grupoSintomaAveria);

    public String getCodigoSintomaAveria();

    public void setCodigoSintomaAveria(String codigoSintoma);

    public String getTextoSintoma();

    public void setTextoSintoma(String textoSintoma);

    public String getTextoLargoSintoma();

    public void setTextoLargoSintoma(String textoLargoSintoma);

    public String getNumeroClasificacionCausa();

    public void setNumeroClasificacionCausa(String numeroClasificacionCausa);

    public String getGrupoCausaAveria();

    public void setGrupoCausaAveria(String grupoCausaAveria);

    public String getCodigoCausaAveria();

    public void setCodigoCausaAveria(String codigoCausaAveria);

    public String getTextoCausa();

    public void setTextoCausa(String textoCausa);

    public String getTextoLargoCausa();

    public void setTextoLargoCausa(String textoLargoCausa);

    public Double getCostoPlanificadoOrden();

    public void setCostoPlanificadoOrden(Double costoPlanificadoOrden);

    public Double getCostoRealOrden();

    public void setCostoRealOrden(Double costoRealOrden);

    public String getNumeroOrden();

    public void setNumeroOrden(String numeroOrden);

    public String getStatusOrden();

    public void setStatusOrden(String statusOrden);

    public String getComentario();

    public void setComentario(String comentario);
	
	/**
	 * Call hasStop to learn whether a stop is associated before relying on this result.
	 */
	public IRMDStop getStop();
	
	/**
	 * IRMDNovelty has getNotice pointing back at a notice, so the two types can link in both
	 * directions; keep both sides consistent when changing either.
	 */
	public IRMDNovelty getNovelty();

    /**
     * Like the description and class generators, this derives its value from a TupleType rather
     * than taking it directly, as setPuestoTrabajo does.
     */
    public void generatePuestoTrabajo(TupleType tupleType);
	
	/**
	 * @return Si este aviso posee una parada asociada.
	 */
	public boolean hasStop();

    /**
     * This is the counterpart of hasStop for getNovelty; check it before relying on the associated
     * novelty.
     */
    public boolean hasNovelty();
}
