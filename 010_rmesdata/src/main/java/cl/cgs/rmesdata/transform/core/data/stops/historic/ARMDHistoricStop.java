package cl.cgs.rmesdata.transform.core.data.stops.historic;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Generic stop that holds timestamp information about the starting and ending of an stop. Duration is also a feature present in this class
 */
public abstract class ARMDHistoricStop implements IRMDHistoricStop {

	/** constant used to mark a new divisible stop not included in any stop list */
	public static int NEW_STOP_NOT_INCLUDED_CODE = -1;

	/** flag de validacion de la detencion, dada por el analisis del usuario*/
	protected boolean validada;

	/** Valor de la fecha de inicio de la detencion. */
	protected Date fechaInicioDetencion;

	/** Valor de la fecha de termino de la detencion. */
	protected Date fechaTerminoDetencion;

	/** Valor de la duracion de la detencion. */
	protected Long duracionDetencion;

	/** Valor del codigo o ID del equipo. */
	protected String codigoEquipo;

	/** Valor del costo de la detencion. */
	protected Double costoDetencion;

	/** Valor del tipo de la detencion. */
	protected String tipoDetencion;

	/** Valor del sintoma de la falla de la detencion. */
	protected String sintomaFalla;

	/** Valor del modo de la falla de la detencion. */
	protected String modoFalla;

	/** Valor de la causa de la falla de la detencion. */
	protected String causaFalla;

	/** Valor de la orden SAP de la detencion. */
	protected String orden;

	/** Valor del aviso SAP de la detencion. */
	protected String aviso;

	/** flag que define si esta marcada para enviar o no*/
	protected boolean enviarAviso;

	/** Usuario que registro la ultima modificacion de este item.  */
	protected String usuarioUltimaMod;

	/** Fecha en que fue registrada la ultima modificacion que existe para este item.*/
	protected Date fechaUltimaMod;

	/** Si la detencion es una que detiene el sistema */
	protected boolean detieneSistema;

	/** Valor del comentario de la detencion. */
	protected String comentario;

	/** flag de estado de la detencion; es util para efectos del borrado o no */
	protected boolean activa;

	/** representa el id que tenia esta detencion al formar parte de otra lista auxiliar*/
	protected int idStop;

	/** Un indice unico para cada stop; es agregado por cada division que se realice. Funciona para 
	 * 	crear stops dentro del rango de una stop detectada en el sistema; 
	 *  cuando se entregue el stop al container se actualiza el code de errores.*/
	protected int id;

	/** constante de status de PR (default) */
	protected int status;

	private DateFormat gmtFormat;

	TimeZone gmtTime;

	public ARMDHistoricStop() {
		this.validada = false;
		this.fechaInicioDetencion = null;
		this.fechaTerminoDetencion = null;
		this.duracionDetencion = Double.doubleToLongBits(0);
		this.codigoEquipo = null;
		this.costoDetencion = 0.0;
		this.tipoDetencion = Keys.NO_CONFIGURADO;
		this.sintomaFalla = Keys.NO_CONFIGURADO;
		this.modoFalla = Keys.NO_CONFIGURADO;
		this.causaFalla = Keys.NO_CONFIGURADO;
		this.orden = Keys.NO_CONFIGURADO;
		this.aviso = Keys.NO_CONFIGURADO;
		this.enviarAviso = false;
		this.usuarioUltimaMod = null;
		this.fechaUltimaMod = null;
		this.detieneSistema = true;
		this.comentario = "";
		this.activa = true;
		this.idStop = -1;
		this.id = NEW_STOP_NOT_INCLUDED_CODE;
		this.status = 2;
		
		gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		gmtTime = TimeZone.getTimeZone("GMT");
		
		calendar.setTimeZone(TimeZoneFactory.getTimeZone());

		gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());
	}

	public ARMDHistoricStop(int idStop) {
		this();
		this.setIdStop(idStop);
		calendar.setTimeZone(TimeZoneFactory.getTimeZone());

		gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());
	}

	@Override
	public int compareTo(IRMDHistoricStop other) {
		if (this.fechaUltimaMod == null)
			return other.getFechaUltimaMod() == null ? 0 : -1;
		else if (other.getFechaUltimaMod() == null)
			return 1;
		else
			return this.fechaUltimaMod.compareTo(other.getFechaUltimaMod());
	}

	@Override
	public String getOrden() {
		return orden;
	}

	@Override
	public void setOrden(String orden) {
		this.orden = orden;
	}

	@Override
	public boolean getDetieneSistema() {
		return detieneSistema;
	}

	@Override
	public void setDetieneSistema(boolean detieneSistema) {
		this.detieneSistema = detieneSistema;
	}

	@Override
	public boolean isValidada() {
		return validada;
	}

	@Override
	public void setValidar(boolean validada) {
		this.validada = validada;
	}

	@Override
	public String getComentario() {
		return comentario;
	}

	@Override
	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	@Override
	public Date getFechaInicio() {
		return fechaInicioDetencion;
	}

	@Override
	public final void setFechaInicio(Date fechaInicio) {
		this.fechaInicioDetencion = fechaInicio;
	}

	@Override
	public Date getFechaTermino() {
		return fechaTerminoDetencion;
	}

	@Override
	public final void setFechaTermino(Date fechaTermino) {
		this.fechaTerminoDetencion = fechaTermino;
		if (this.fechaInicioDetencion != null && this.fechaTerminoDetencion != null) {
			Long duration = getRealDuration(this.fechaInicioDetencion, this.fechaTerminoDetencion);
			this.setDuracion(duration);
		}
	}

	/** Duration in milliseconds between the two dates */
	public static long getRealDuration(Date fechaInicio, Date fechaTermino) {

		long duration = fechaTermino.getTime() - fechaInicio.getTime();

		return duration;
	}

	@Override
	public long getDuracion() {
		return duracionDetencion;
	}

	@Override
	public final void setDuracion(long duracion) {
		this.duracionDetencion = duracion;
	}

	@Override
	public String getCodigoEquipo() {
		return codigoEquipo;
	}

	@Override
	public final void setCodigoEquipo(String codigoEquipo) {
		this.codigoEquipo = codigoEquipo;
	}

	@Override
	public double getCosto() {
		return costoDetencion;
	}

	@Override
	public void setCosto(double costo) {
		this.costoDetencion = costo;
	}

	@Override
	public String getTipo() {
		return tipoDetencion;
	}

	@Override
	public void setTipo(String tipo) {
		if (tipo.equals(Keys.NO_CONFIGURADO) || tipo.equals(TupleType.DNC.getName()) || tipo.equals(TupleType.DAC.getName()))
			this.tipoDetencion = tipo;
		else {
			RMDDataManager rmdDataManager = RMDDataManager.getInstance();
			RMDPersistent preferences = rmdDataManager.getData();
			Map<String, Boolean> mapTupleType = preferences.getMapTupleType();
			try {
				if (mapTupleType.get(tipo))
					this.tipoDetencion = tipo;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getSintoma() {
		return sintomaFalla;
	}

	@Override
	public void setSintoma(String sintoma) {
		this.sintomaFalla = sintoma;
	}

	@Override
	public String getModo() {
		return modoFalla;
	}

	@Override
	public void setModo(String modo) {
		this.modoFalla = modo;
	}

	@Override
	public String getCausa() {
		return causaFalla;
	}

	@Override
	public void setCausa(String causa) {
		this.causaFalla = causa;
	}

	@Override
	public String getAviso() {
		return aviso;
	}

	@Override
	public void setAviso(String aviso) {
		this.aviso = aviso;
	}

	@Override
	public boolean getEnviarAviso() {
		return enviarAviso;
	}

	@Override
	public void setEnviarAviso(boolean enviarAviso) {
		this.enviarAviso = enviarAviso;
	}

	@Override
	public String getUsuarioUltimaMod() {
		return usuarioUltimaMod;
	}

	@Override
	public void setUsuarioUltimaMod(String usuarioUltimaMod) {
		this.usuarioUltimaMod = usuarioUltimaMod;
	}

	@Override
	public Date getFechaUltimaMod() {
		return fechaUltimaMod;
	}

	@Override
	public void setFechaUltimaMod(Date fechaUltimaMod) {
		this.fechaUltimaMod = fechaUltimaMod;
	}

	@Override
	public boolean isActiva() {
		return activa;
	}

	@Override
	public void setActiva(boolean activa) {
		this.activa = activa;
	}

	@Override
	public String getDuracionHorometro() {
		if (duracionDetencion != null) {
			DecimalFormat decimalFormat = new DecimalFormat("00");
			long duracion = this.getDuracion();
			int horas = new Long(duracion / (3600 * 1000)).intValue();
			duracion = duracion % (3600 * 1000);
			int min = new Long(duracion / (60 * 1000)).intValue();
			duracion = duracion % (60 * 1000);
			int secs = new Long(duracion / (1000)).intValue();
			return decimalFormat.format(horas) + ":" + decimalFormat.format(min) + ":" + decimalFormat.format(secs);
		}
		return "00:00:00";
	}

	@Override
	public boolean isExportableToPDF() {
		return this.isActiva() && this.fechaUltimaMod != null;
	}

}
