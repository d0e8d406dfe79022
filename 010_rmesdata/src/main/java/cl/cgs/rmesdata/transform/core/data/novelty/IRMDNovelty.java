package cl.cgs.rmesdata.transform.core.data.novelty;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Interface que identifica un atributo como desviación del sistema, debido a
 * paradas de sistema o por suspensiones hechas por el operador. Las novedades
 * pueden estar asociadas a un objeto Notice.
 * 
 */
public interface IRMDNovelty extends Comparable<IRMDNovelty> {

    ///////////
    // Datos //
    ///////////

    public static final String OUTPUT_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(IRMDNovelty.OUTPUT_DATE_FORMAT);

    public static final Calendar calendar = Calendar.getInstance();

    public static final TimeZone timeZone = TimeZoneFactory.getTimeZone();

	@Override
	public int compareTo(IRMDNovelty st);
	
	/////////////////////////////
	// Métodos calculados o de //
	// acceso a subcomponentes //
	/////////////////////////////

    /**
     * @return Aviso asociado a esta novedad.
     */
    public IRMDNotice getNotice();

    /**
     * Actualiza el aviso asociado a esta novedad.
     */
    public void setNotice(IRMDNotice notice);

    /**
     * Funcion para limpiar los datos iniciales de la novedad. El valor del ID no es borrado.
     */
    public void clear();
	
	/**
	 * @return Si la novedad fue validada.
	 */
	public boolean isValidada();

	public void setValidada(boolean validada);

	public boolean isRegistrada();

	public void setRegistrada(boolean registrada);

	/**
	 * Devuelve el código de la novedad.
	 * @return Un String con el código de esta novedad.
	 */
	public String getCodigoNovedad();

	public void generarCodigoNovedad();

	public void setCodigoNovedad(String codigoNovedad);

	/**
	 * Método para obtener el Identificador de la Novedad, mapeado en la base de
	 * datos.
	 */
	public int getId();

	public void setId(int id);

	/**
	 * Método para obtener el TAG de la Orden asociada a la novedad
	 */
	public String getOrden();

	/**
	 * Método para obtener el TAG del aviso asociado a la novedad.
	 */
	public String getAviso();

	public void setAviso(String aviso);

	/**
	 * Método para obtener el Valor del atributo de si enviar o no un aviso
	 */
	public boolean getEnviarAviso();

	public void setEnviarAviso(boolean enviarAviso);

	public String getUsuarioUltimaMod();

	public void setUsuarioUltimaMod(String usuario);

	public void updateUltimaModificacion(boolean registrado);

	public Date getFechaUltimaMod();

	public void setFechaUltimaMod(Date fecha);

    public void setOrden(String orden);

	public boolean getDetieneSistema();

	public String getComentario();

	public void setComentario(String comentario);

	public Date getFechaInicio();

	public void setFechaInicio(Date fechaInicio);

	public Date getFechaTermino();

	public Long getDuracion();

	public String getCodigoEquipo();

	public void setCodigoEquipo(String codigoEquipo);

	public Double getCosto();

	public void setCosto(Double costo);

	public String getTipo();

	public void setTipo(String tipo);

	public String getSintoma();

	public void setSintoma(String sintoma);

	public String getModo();

	public void setModo(String modo);

	public String getCausa();

	public void setCausa(String causa);

    /**
     * Función para obtener un valor de acuerdo al indice de la columna.
     *
     * @param colIndex Indice de la columna.
     */
    public Object getColumnValueAt(int colIndex);

    public void setColumnValueAt(Object value, int columnIndex) throws ParseException, NumberFormatException;

    public boolean equals(IRMDNovelty novelty);

	public boolean setTupleType(IRMDNovelty novelty, TupleType tt, Subsystem ss, String equipo, String node, String modo);

	public boolean setTupleType(TupleType tt);

	/**
	 * Convierte esta novedad en tupla.
	 * @return La tupla creada.
	 */
	public Tuple convertToTuple(List<Boolean> minFieldsIndex) throws RMESMinFieldsException, CustomMinFieldsException;

	/**
	 * Convierte esta novedad en una producción
	 */
	IRMDPerformance convertToProduction(IMesNode node);

	/**
	 * Obtiene el atributo status.
	 */
	public int getStatus();

	/**
	 * Funcion que actualiza el estado de este objeto Novedad. El status puede
	 * ser actualizado cuando existan cambios en la validación o finalización de
	 * la novedad ingresada al sistema.
	 */
	public void setStatus(List<Boolean> minFieldsIndex);

	/**
	 * @return Cadena con la fecha de inicio y termino, ademas duracion (en
	 *         horas, minutos, segundos) de esta novedad.
	 */
	public String getDuracionHorometro();

	/**
	 * @return información de esta novedad en un string en un formato
	 *         compatible con el comando de trespasado al portapapeles.
	 */
	String toClipboard();

	/**
	 * Esta función comprueba que la fecha de inicio sea mayor a timeMinimal y
	 * menor a timeMaximal fecha final mayor a timeMinimal y menor a
	 * timeMaximal.
	 *
	 */
	public boolean isOnRange(Date timeMinimal, Date timeMaximal);

	/**
	 * @return instancia de esta novedad como detencion.
	 */
	public IRMDStop getAsStop();

	public boolean isActiva();

	public void setActiva(boolean activa);

	/**
	 * @return El estado si es o no exportable.
	 */
	public boolean isExportableToRepo();

	/**
	 * @return Si la novedad es o no exportable en formato PDF.
	 */
	public boolean isExportableToPDF();

	/**
	 * @return Si la novedad es o no exportable en formato CSV.
	 */
	public boolean isExportableToCSV();

	/**
	 * Metodo para obtener el riesgo calculado para esta novedad con la Base de
	 * Datos de SIMOCA
	 */
	public int getRisk();

	public boolean isContained(List<IRMDNovelty> listRData);
}
