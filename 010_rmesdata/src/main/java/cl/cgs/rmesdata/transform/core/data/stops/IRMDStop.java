package cl.cgs.rmesdata.transform.core.data.stops;

import cl.cgs.rmes.calculators.datafill.RMDStopContainer;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Interface con los metodos que debe implementar un RMDStop
 */
public interface IRMDStop extends Comparable<IRMDStop> {

	public static final String OUTPUT_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
	public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
	public static final Calendar calendar = Calendar.getInstance();
	public static final TimeZone timeZone = TimeZoneFactory.getTimeZone();

	public IRMDNotice getNotice();

	public void setNotice(IRMDNotice notice);

	public void clear();

	public boolean isValidada();

	public void setValidada(boolean validada);

	public void setAbierta(boolean abierta);

	public boolean isAbierta();

	@Override
	public int compareTo(IRMDStop either);

	public boolean isContained(final List<IRMDStop> collection);

	public boolean isOnRange(Date fechaInicio, Date fechaTermino);

	public boolean isOnRange(Date fechaInicio, Date fechaTermino, boolean trimSeconds);

	public boolean isRegistrada();

	public void setRegistrada(boolean registrada);

	/**
	 * Codigo de la detencion xxx-xxx-xxx--xxx---TIPO---tiempo de toma--- tiempo ha
	 * sido tomado
	 */
	public String getCodigoDetencion();

	public void generarCodigoDetencion();

	public void setCodigoDetencion(String codigoDetencion);

	public int getId();

	public void setId(int id);

	public String getDestinoFinalStr();

	public void setDestinoFinalStr(String destinoFinal);

	public String getDestinoFinal();

	public void setDestinoFinal(String destinoFinal);

	public String getOrden();

	public String getAviso();

	public void setAviso(String aviso);

	public boolean getEnviarAviso();

	public void setEnviarAviso(boolean enviarAviso);

	public String getUsuarioUltimaMod();

	public void setUsuarioUltimaMod(String usuarioUltimaMod);

	public void updateUltimaModificacion(boolean aplicarCambios);

	public void updateUltimaModificacion(boolean aplicarCambios, boolean edicionUsuario);

	public Date getFechaUltimaMod();

	public void setFechaUltimaMod(Date fechaUltimaMod);

	public void setOrden(String orden);

	public boolean getDetieneSistema();

	public void setDetieneSistema(boolean detieneSistema);

	public String getComentario();

	public void setComentario(String comentario);

	public Date getFechaInicioDetencion();

	public void setFechaInicioDetencion(Date fechaInicioDetencion);

	public Date getFechaTerminoDetencion();

	public void setFechaTerminoDetencion(Date fechaTerminoDetencion);

	public Long getDuracionDetencion();

	public void setDuracionDetencion(Long duracionDetencion);

	public String getCodigoEquipo();

	public void setCodigoEquipo(String codigoEquipo);

	public Double getCostoDetencion();

	public void setCostoDetencion(Double costoDetencion);

	public String getTipoDetencion();

	public void setTipoDetencion(String tipoDetencion);

	public String getSintomaFalla();

	public void setSintomaFalla(String sintomaFalla);

	public String getModoFalla();

	public void setModoFalla(String modoFalla);

	public String getCausaFalla();

	public void setCausaFalla(String causaFalla);

	/**
	 * obtiene el valor de la columna indicada de este item
	 * 
	 * @param columnIndex
	 * @return
	 */
	public Object getColumnValueAt(int columnIndex);

	/**
	 * setea la columna indicada de este item
	 * 
	 * @param data
	 * @param columnIndex
	 */
	public void setColumnValueAt(Object data, int columnIndex) throws ParseException, NumberFormatException;

	public boolean equals(IRMDStop stop, Long id, Long otherId);

	public boolean equals(IRMDStop stop, Long id);

	public boolean equals(IRMDStop stop, Long id, boolean strict);

	public boolean equals(IRMDStop stop, Long id, boolean strict, boolean compareFechaInicio, boolean compareFecha);

	public void inheritStop(IRMDStop stop);

	public boolean equals(IRMDStop stop);

	/**
	 * Permite establecer el TupleType con el estado actual de la detencion (o las
	 * comparativas efectuadas). Las flags son las siguientes: boolean [] flags : 0
	 * : detencionNueva : detencion que no es una hibrida (las hibridas son ademas
	 * nuevas) 1 : detencionEnProgreso : criterio de permanencia de la deteccion en
	 * cada session de tomra de datos. 2 : cambioFechaInicio : Si afecto a
	 * cualquier stop inmediatamente anterior 3 : cambioFechaTermino : si afecto a
	 * cualquier stop inmediatamente posterior 4 : cambioComentario : es distinta a
	 * su stop coincidente 5 : cambioDetencion : flag usada para codigos SAP 6 :
	 * derivada
	 * 
	 * @param stop
	 * @param tupleType
	 * @param subsystem
	 * @param subsistema
	 * @param limitSubsystem
	 * @param limitStops
	 * 
	 * @return
	 */
	public boolean setTupleType(IRMDStop stop, TupleType tupleType, Subsystem subsystem, String subsistema,
			String limitSubsystem, String limitStops);

	public boolean setTupleType(TupleType value);

	/**
	 * Codigos especiales para controlar la valiacion o estado de cada stop
	 * 0: cambio de orden
	 */
	public Tuple convertToTuple(List<Boolean> flags) throws RMESMinFieldsException, CustomMinFieldsException;
	
	public Tuple convertToTuple() throws RMESMinFieldsException;

	public IRMDPerformance convertToProduction(IMesNode node);

	public Long[] getTiemposMantenimiento();

	public void setTiemposMantenimiento(Long[] tiemposMantenimiento);

	public int getStatus();

	public void setStatus(List<Boolean> flags);

	public String getDuracionHorometro();

	public String toClipboard();

	public boolean isOverlap();

	public void setOverlap(boolean overlap);

	public boolean isActiva();

	public void setActiva(boolean active);

	public IRMDHistoricStop toHistoric();

	public boolean isExportableToRepo();

	public boolean isExportableToPDF();

	public boolean isExportableToCSV();

	public RMDStopContainer packToContainer();

	public void cloneToStop(IRMDStop stop);

	public boolean isUserModified();

}
