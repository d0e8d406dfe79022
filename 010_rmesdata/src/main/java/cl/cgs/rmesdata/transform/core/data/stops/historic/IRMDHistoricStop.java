/*
 * Declares the contract for a historic stop record: its start, end and duration, equipment code,
 * failure classification, order and notice fields, and last-modification data. ARMDHistoricStop
 * implements most of it. getAsStop, loadFromStop and mergeIntoStop convert between this record and
 * an IRMDStop.
 */
package cl.cgs.rmesdata.transform.core.data.stops.historic;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Interfaz con los metodos que debe implementar un RMDStop
 */

public interface IRMDHistoricStop extends Comparable<IRMDHistoricStop> {

	public static final String OUTPUT_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
	public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
	/**
	 * A single Calendar shared by every implementor; each ARMDHistoricStop constructor resets its
	 * time zone to TimeZoneFactory's zone.
	 */
	public static final Calendar calendar = Calendar.getInstance();
	public static final TimeZone timeZone = TimeZoneFactory.getTimeZone();

	/**
	 * ARMDHistoricStop orders by fechaUltimaMod, with null sorting first and two nulls comparing
	 * equal.
	 */
	@Override
	public int compareTo(IRMDHistoricStop either);

	public boolean isValidada();

	public void setValidar(boolean validada);

	public Date getFechaInicio();

	public void setFechaInicio(Date fechaInicio);

	public Date getFechaTermino();

	/**
	 * ARMDHistoricStop sets the duration here to end minus start in milliseconds only when both
	 * dates are non-null, so set the start first; 10:00:00 to 10:01:30 gives 90000.
	 */
	public void setFechaTermino(Date fechaTermino);

	public long getDuracion();

	public void setDuracion(long duracionDetencion);

	public String getCodigoEquipo();

	public void setCodigoEquipo(String codigoEquipo);	

	public String getDestinoFinal();

	public void setDestinoFinal(String destinoFinal);

	public double getCosto();

	public void setCosto(double costoDetencion);

	public String getTipo();

	/**
	 * ARMDHistoricStop stores NO_CONFIGURADO, DNC and DAC directly; any other value is stored only
	 * if the preferences tuple-type map maps it to true, otherwise the previous type is kept.
	 */
	public void setTipo(String tipoDetencion);

	public String getSintoma();

	public void setSintoma(String sintomaFalla);

	public String getModo();

	public void setModo(String modoFalla);

	public String getCausa();

	public void setCausa(String causaFalla);

	public String getOrden();

	public void setOrden(String orden);

	public String getAviso();

	public void setAviso(String aviso);

	public boolean getEnviarAviso();

	public void setEnviarAviso(boolean enviarAviso);

	public String getUsuarioUltimaMod();

	public void setUsuarioUltimaMod(String usuario);

	public Date getFechaUltimaMod();

	public void setFechaUltimaMod(Date fecha);

	public boolean getDetieneSistema();

	public void setDetieneSistema(boolean detieneSistema);

	public String getComentario();

	public void setComentario(String comentario);

	int getIdStop();
	void setIdStop(int idStop);

	int getId();
	void setId(int id);
	
	boolean isActiva();

	void setActiva(boolean active);

	IRMDStop getAsStop();

	void mergeIntoStop(IRMDStop stop, Date dateModified);
	
	/**
	 * Formats the millisecond duration as HH:mm:ss, e.g. 3723000 gives 01:02:03.
	 */
	String getDuracionHorometro();

	void loadFromStop(IRMDStop stop);

	/**
	 * ARMDHistoricStop returns true only for an active stop that has a last-modification date.
	 */
	public boolean isExportableToPDF();

}
