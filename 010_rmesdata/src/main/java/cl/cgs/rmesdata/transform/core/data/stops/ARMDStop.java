/*
 * Models one equipment stop: its start, end and duration in milliseconds, its classification and
 * failure fields, a notice and state flags, plus the shared behaviour concrete stop classes
 * inherit. Setting the end date recomputes the duration from the start already held, so the start
 * must be set first; the date constructor and cloneToStop both keep that order. Stops are matched
 * either by stop code (the start date formatted in the configured time zone, followed by the
 * equipment code) or by windows of tolerance around start and end times. isContained uses code
 * matching to merge open/closed state and end dates into stops of a list. Type setters check
 * RMDDataManager preferences and RMDCatalogues, and setStatus turns the outcome of convertToTuple
 * into a numeric status.
 */
package cl.cgs.rmesdata.transform.core.data.stops;

import cl.cgs.rmes.calculators.datafill.RMDStopContainer;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.ISortingCase;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;


public abstract class ARMDStop implements IRMDStop, ISortingCase {
	private static final PluginLogger LOG = PluginServices.getLogger(ARMDStop.class);

	public static int NEW_STOP_NOT_INCLUDED_CODE = -1;

	/**
	 * Starts from the constant of the same name on RMDStop, not from the field declared just
	 * above.
	 */
	protected int id = RMDStop.NEW_STOP_NOT_INCLUDED_CODE;
	protected String codigoDetencion = null;
	protected java.util.Date fechaInicioDetencion = null;
	protected java.util.Date fechaTerminoDetencion = null;
	/**
	 * Duration in milliseconds; Double.doubleToLongBits(0.0) evaluates to 0, so a new stop has
	 * zero duration.
	 */
	protected Long duracionDetencion = Double.doubleToLongBits(0.0);
	protected String codigoEquipo = null;
	protected Double costoDetencion = 0.0;
	/**
	 * Classification fields start as Keys.NO_CONFIGURADO, which setTipoDetencion always accepts
	 * and which inheritStop and setTupleType test to decide whether the type may still be
	 * overwritten.
	 */
	protected String tipoDetencion = Keys.NO_CONFIGURADO;
	protected String sintomaFalla = Keys.NO_CONFIGURADO;
	protected String modoFalla = Keys.NO_CONFIGURADO;
	protected String causaFalla = Keys.NO_CONFIGURADO;
	protected String orden = Keys.NO_CONFIGURADO;
	protected String aviso = Keys.NO_CONFIGURADO;
	protected boolean enviarAviso = false;
	protected String usuarioUltimaMod = null;
	protected java.util.Date fechaUltimaMod = null;
	protected boolean detieneSistema = true;
	protected boolean validada = false;
	protected String comentario = "";
	/**
	 * Three maintenance times, all zero; cloneToStop hands the target a copy of this array, while
	 * the setter stores the given array as is.
	 */
	protected Long[] tiemposMantenimiento = {0L, 0L, 0L};

	/**
	 * Same value setStatus assigns on CustomMinFieldsException and clear() restores.
	 */
	protected int status = 2;
	protected boolean registrada = false;
	protected boolean traslape = false;
	protected boolean abierta = false;
	protected boolean activa = true;
	protected boolean isUserModified = false;

	protected IRMDNotice notice = null;

	/**
	 * Used only by generarCodigoDetencion; the constructors switch it to TimeZoneFactory's zone,
	 * so stop codes carry local wall-clock time.
	 */
	private DateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	TimeZone gmtTime = TimeZone.getTimeZone("GMT");


	/**
	 * calendar is read by static helpers, so it is shared by every stop; each construction sets
	 * its zone again.
	 */
	public ARMDStop() {
		calendar.setTimeZone(TimeZoneFactory.getTimeZone());
		gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());
	}

	public ARMDStop(String codigoEquipo) {
		this.setCodigoEquipo(codigoEquipo);

		calendar.setTimeZone(TimeZoneFactory.getTimeZone());
		gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());

		this.tiemposMantenimiento[0] = Double.doubleToLongBits(0.0);
		this.tiemposMantenimiento[1] = Double.doubleToLongBits(0.0);
		this.tiemposMantenimiento[2] = Double.doubleToLongBits(0.0);
	}


	/**
	 * The duration argument is not stored; start is set before end so that
	 * setFechaTerminoDetencion derives the duration from the two dates.
	 */
	public ARMDStop(java.util.Date fechaInicioParada, java.util.Date fechaTerminoParada, Long duracion, String codigoEquipo) {
		this(codigoEquipo);
		gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());
		this.setFechaInicioDetencion(fechaInicioParada);
		this.setFechaTerminoDetencion(fechaTerminoParada);
	}

	/**
	 * Resets timing, classification and flags, but keeps codigoDetencion, codigoEquipo, id,
	 * notice, abierta, activa and isUserModified.
	 */
	@Override
	public void clear() {
		this.fechaInicioDetencion = null;
		this.fechaTerminoDetencion = null;
		this.duracionDetencion = Double.doubleToLongBits(0.0);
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
		this.validada = false;
		this.comentario = "";
		this.tiemposMantenimiento[0] = Double.doubleToLongBits(0.0);
		this.tiemposMantenimiento[1] = Double.doubleToLongBits(0.0);
		this.tiemposMantenimiento[2] = Double.doubleToLongBits(0.0);
		this.status = 2;
		this.registrada = false;
		this.traslape = false;
	}

	@Override
	public IRMDNotice getNotice() {
		return this.notice;
	}

	@Override
	public void setNotice(IRMDNotice notice) {
		this.notice = notice;
	}

	@Override
	public void setAbierta(boolean abierta) {
		this.abierta = abierta;
	}

	@Override
	public boolean isAbierta() {
		return this.abierta;
	}

	//No se considera que el daylight saving time varia
	public static long getRealDuration(Date fechaInicio, Date fechaTermino) {
		// Plain millisecond difference with no time-zone adjustment: 10:00 to 10:30 gives
		// 1,800,000, and an end before the start gives a negative value.
		long duration = (fechaTermino.getTime() - fechaInicio.getTime());
        return duration;
	}

    /**
     * Inverse of getRealDuration: the start is the end minus the duration.
     */
    public static Date getRealStartDate(long duration, Date fechaTermino) {
        Date fechaInicio = new Date(fechaTermino.getTime() - duration);
        return fechaInicio;
    }

    public static Date getRealEndDate(Date fechaInicio, long duration) {
        Date fechaTermino = new Date(fechaInicio.getTime() + duration);
        return fechaTermino;
    }

	/**
	 * Moves the start back by offset milliseconds through the shared calendar, so concurrent
	 * callers would see each other's time.
	 */
	private static Date correctStartDate(int offset, Date fechaInicio) {
        calendar.setTime(fechaInicio);
        calendar.add(Calendar.MILLISECOND, -offset);
		return calendar.getTime();
	}

	private static long correctDuration(int offset, long duration) {
		return duration - offset;
	}

	private static Date correctEndDate(int offset, Date fechaTermino) {
        calendar.setTime(fechaTermino);
        calendar.add(Calendar.MILLISECOND, offset);
		return calendar.getTime();
	}

	/**
	 * Difference between the zone offsets at the two instants; a start at -3h (-10,800,000) and an
	 * end at -4h (-14,400,000) give 3,600,000.
	 */
	private static int getOffSet(Date fechaInicio, Date fechaTermino) {
		LOG.info("inicio: " + fechaInicio + " " + fechaTermino);
		int offi = timeZone.getOffset(fechaInicio.getTime());
		int offt = timeZone.getOffset(fechaTermino.getTime());
		LOG.info(offi - offt);
		return offi - offt;
	}

	@Override
	public void generarCodigoDetencion() {
		// With no start date the code begins with "0"; otherwise it is the start formatted as
		// yyyy-MM-dd HH:mm:ss, joined to the equipment code with no separator.
		String fechaStr = "0";
		if (fechaInicioDetencion != null) {
			fechaStr = gmtFormat.format(fechaInicioDetencion);
		}
		String codigoDetencionStr = fechaStr + codigoEquipo;
		this.setCodigoDetencion(codigoDetencionStr);
	}

    @Override
    public int compareTo(IRMDStop stop) {
        // Sorts by start date; a stop whose start is null throws NullPointerException here.
        return this.fechaInicioDetencion.compareTo(stop.getFechaInicioDetencion());
    }

	@Override
	public boolean isContained(List<IRMDStop> stops) {
		boolean isContained = false;
		IRMDStop stopA = this;
		// Walks the whole list without stopping at the first match; matching uses
		// equals(IRMDStop), so code equality decides. Stops with the same open state are only
		// marked as contained; otherwise the list entry takes this stop's open state and end date.
		for (Iterator<IRMDStop> it = stops.listIterator(); it.hasNext(); ) {
			IRMDStop stopB = it.next();
			if (stopA.equals(stopB)) {
				if (!stopA.isAbierta() && !stopB.isAbierta()) {
					isContained = true;
					continue;

				} else if (stopA.isAbierta() && stopB.isAbierta()) {
					isContained = true;
					continue;

				} else if (stopA.isAbierta() && !stopB.isAbierta()) {
					stopB.setAbierta(stopA.isAbierta());

					Date fechaTerminoSource = stopA.getFechaTerminoDetencion();
					stopB.setFechaTerminoDetencion(fechaTerminoSource);

					// Duration is measured from the list entry's own start: entry start 08:00 and
					// this end 09:15 give 4,500,000 ms.
					stopB.setDuracionDetencion(fechaTerminoSource.getTime() - stopB.getFechaInicioDetencion().getTime());
					stopB.updateUltimaModificacion(true);
					isContained = true;
					continue;
				} else if (!stopA.isAbierta() && stopB.isAbierta()) {
					Date fechaTerminoSource = stopA.getFechaTerminoDetencion();
					stopB.setFechaTerminoDetencion(fechaTerminoSource);
					stopB.setDuracionDetencion(fechaTerminoSource.getTime() - stopB.getFechaInicioDetencion().getTime());
					stopB.setAbierta(false);
					stopB.updateUltimaModificacion(true);
					isContained = true;
					continue;
				}
			}
		}
		return isContained;
	}

	/**
	 * @return the registrada
	 */
	@Override
	public boolean isRegistrada() {
		return registrada;
	}

	/**
	 * @param registrada the registrada to set
	 */
	@Override
	public void setRegistrada(boolean registrada) {
		this.registrada = registrada;
	}

	/**
	 * @return the codigoDetencion
	 */
	@Override
	public String getCodigoDetencion() {
		return codigoDetencion;
	}

	/**
	 * @param codigoDetencion the codigoDetencion to set
	 */
	@Override
	public void setCodigoDetencion(String codigoDetencion) {
		this.codigoDetencion = codigoDetencion;
	}

	/**
	 * @return the orden
	 */
	@Override
	public String getOrden() {
		return orden;
	}

	/**
	 * @param orden the orden to set
	 */
	@Override
	public void setOrden(String orden) {
		this.orden = orden;
	}

	/**
	 * @return the detieneSistema
	 */
	@Override
	public boolean getDetieneSistema() {
		return detieneSistema;
	}

	/**
	 * @param detieneSistema the detieneSistema to set
	 */
	@Override
	public void setDetieneSistema(boolean detieneSistema) {
		this.detieneSistema = detieneSistema;
	}

	/**
	 * @return the validada
	 */
	@Override
	public boolean isValidada() {
		return validada;
	}

	/**
	 * @param validada the validada to set
	 */
	@Override
	public void setValidada(boolean validada) {
		this.validada = validada;
	}

	/**
	 * @return the comentario
	 */
	@Override
	public String getComentario() {
		return comentario;
	}

	/**
	 * @param comentario the comentario to set
	 */
	@Override
	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	/**
	 * @return the fechaInicioDetencion
	 */
	@Override
	public java.util.Date getFechaInicioDetencion() {
		return fechaInicioDetencion;
	}

	/**
	 * @param fechaInicioDetencion the fechaInicioDetencion to set
	 */
	@Override
	public final void setFechaInicioDetencion(java.util.Date fechaInicioDetencion) {
		this.fechaInicioDetencion = fechaInicioDetencion;
	}

	/**
	 * @return the fechaTerminoDetencion
	 */
	@Override
	public java.util.Date getFechaTerminoDetencion() {
		return fechaTerminoDetencion;
	}

	/**
	 * @param fechaTerminoDetencion the fechaTerminoDetencion to set
	 */
	@Override
	public final void setFechaTerminoDetencion(java.util.Date fechaTerminoDetencion) {
		// An end at or before the start is logged; only when shift splitting is enabled is it
		// replaced by the end of its shift, otherwise it is kept and the duration becomes zero or
		// negative.
		if (fechaTerminoDetencion != null && ARMDStop.this.fechaInicioDetencion != null) {
			if (fechaTerminoDetencion.compareTo(ARMDStop.this.fechaInicioDetencion) <= 0) {
				LOG.error("Seteando duracion negativa: " + codigoEquipo + " " + fechaInicioDetencion + " " + fechaTerminoDetencion);

				RMDDataManager manager = RMDDataManager.getInstance();
				if(manager.getData().getSplitStopsOnShiftChange()){
					Date fechaTerminoCorregida = ShiftUtilities.getShiftEnd(fechaTerminoDetencion);
					LOG.error("Corrigiendo fecha de termino: " + fechaTerminoDetencion + " > " + fechaTerminoCorregida);
					fechaTerminoDetencion = fechaTerminoCorregida;
				}
			}
		}
		this.fechaTerminoDetencion = fechaTerminoDetencion;
		// Duration is recomputed only when both dates exist; otherwise the previous duration
		// stays.
		if (fechaInicioDetencion != null && ARMDStop.this.fechaTerminoDetencion != null) {
			Long duration = getRealDuration(fechaInicioDetencion, ARMDStop.this.fechaTerminoDetencion);
			this.setDuracionDetencion(duration);
		}
	}

	/**
	 * @return the duracionDetencion
	 */
	@Override
	public Long getDuracionDetencion() {
		return duracionDetencion;
	}

	/**
	 * @param duracionDetencion the duracionDetencion to set
	 */
	@Override
	public final void setDuracionDetencion(Long duracionDetencion) {
		this.duracionDetencion = duracionDetencion;
	}

	/**
	 * @return the codigoEquipo
	 */
	@Override
	public String getCodigoEquipo() {
		return codigoEquipo;
	}

	/**
	 * @param codigoEquipo the codigoEquipo to set
	 */
	@Override
	public final void setCodigoEquipo(String codigoEquipo) {
		this.codigoEquipo = codigoEquipo;
	}

	/**
	 * @return the costoDetencion
	 */
	@Override
	public Double getCostoDetencion() {
		return costoDetencion;
	}

	/**
	 * @param costoDetencion the costoDetencion to set
	 */
	@Override
	public void setCostoDetencion(Double costoDetencion) {
		this.costoDetencion = costoDetencion;
	}

	/**
	 * @return the tipoDetencion
	 */
	@Override
	public String getTipoDetencion() {
		return tipoDetencion;
	}

	/**
	 * @param tipoDetencion the tipoDetencion to set
	 */
	@Override
	public void setTipoDetencion(String tipoDetencion) {
		// NO_CONFIGURADO, DNC and DAC are always accepted. A null argument throws here, outside
		// the try block.
		if (tipoDetencion.equals(Keys.NO_CONFIGURADO) || tipoDetencion.equals(TupleType.DNC.getName()) || tipoDetencion.equals(TupleType.DAC.getName())) {
			this.tipoDetencion = tipoDetencion;
		} else {
			RMDDataManager rmdDataManager = RMDDataManager.getInstance();
			RMDPersistent preferences = rmdDataManager.getData();

			Map<String, Boolean> mapTupleType = preferences.getMapTupleType();
			try {
				// Any other type is stored only if the preference map holds true for it; false
				// leaves the old type, and a missing key makes the Boolean unboxing fail, which is
				// logged while the old type stays.
				if (mapTupleType.get(tipoDetencion)) {
					this.tipoDetencion = tipoDetencion;
				}
			} catch (Exception e) {
                LOG.error(e);
			}
		}
	}

	/**
	 * @return the sintomaFalla
	 */
	@Override
	public String getSintomaFalla() {
		return sintomaFalla;
	}

	/**
	 * @param sintomaFalla the sintomaFalla to set
	 */
	@Override
	public void setSintomaFalla(String sintomaFalla) {
		this.sintomaFalla = sintomaFalla;
	}

	/**
	 * @return the modoFalla
	 */
	@Override
	public String getModoFalla() {
		return modoFalla;
	}

	/**
	 * @param modoFalla the modoFalla to set
	 */
	@Override
	public void setModoFalla(String modoFalla) {
		this.modoFalla = modoFalla;
	}

	/**
	 * @return the causaFalla
	 */
	@Override
	public String getCausaFalla() {
		return causaFalla;
	}

	/**
	 * @param causaFalla the causaFalla to set
	 */
	@Override
	public void setCausaFalla(String causaFalla) {
		this.causaFalla = causaFalla;
	}

	/**
	 * @return the aviso
	 */
	@Override
	public String getAviso() {
		return aviso;
	}

	/**
	 * @param aviso the aviso to set
	 */
	@Override
	public void setAviso(String aviso) {
		this.aviso = aviso;
	}

	/**
	 * @return the enviarAviso
	 */
	@Override
	public boolean getEnviarAviso() {
		return enviarAviso;
	}

	/**
	 * @param enviarAviso the enviarAviso to set
	 */
	@Override
	public void setEnviarAviso(boolean enviarAviso) {
		this.enviarAviso = enviarAviso;
	}

	/**
	 * @return the usuario_ultima_mod
	 */
	@Override
	public String getUsuarioUltimaMod() {
		return usuarioUltimaMod;
	}

	/**
	 * @param usuario_ultima_mod the usuario_ultima_mod to set
	 */
	@Override
	public void setUsuarioUltimaMod(String usuario_ultima_mod) {
		this.usuarioUltimaMod = usuario_ultima_mod;
	}

	/**
	 * @return the fecha_ultima_mod
	 */
	@Override
	public java.util.Date getFechaUltimaMod() {
		return fechaUltimaMod;
	}

	/**
	 * @param fecha_ultima_mod the fecha_ultima_mod to set
	 */
	@Override
	public void setFechaUltimaMod(java.util.Date fecha_ultima_mod) {
		this.fechaUltimaMod = fecha_ultima_mod;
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
	public boolean isUserModified() {
		return isUserModified;
	}

	public void setUserModified(boolean userModified) {
		isUserModified = userModified;
	}

	@Override
	public boolean equals(IRMDStop anotherRData, Long tolerance) {
		// The type must match exactly unless the other stop is unconfigured; then the absolute
		// start gap decides: starts 5,000 ms apart with tolerance 10,000 give true.
		if (!RMDCatalogues.isNoConfigurada(anotherRData.getTipoDetencion())) {
			if (!this.getTipoDetencion().equals(anotherRData.getTipoDetencion())) {
				return false;
			}
		}
		Long diff = getRealDuration(this.fechaInicioDetencion, anotherRData.getFechaInicioDetencion());
		diff = Math.abs(diff);
		if (!this.getTipoDetencion().isEmpty()) {
			TupleType tt = RMDCatalogues.getTupleType(this.getTipoDetencion());
			if (tt.isDCE() || tt.isDo() || tt.isMp()) {
				return diff <= tolerance;
			}
		}
		return diff <= tolerance;
	}

	@Override
	public boolean equals(IRMDStop anotherRData, Long tolerance, boolean enabledDNC, boolean toleranceLeft, boolean toleranceRight) {

		// A DNC type on the other stop also skips the type comparison; the final answer comes from
		// checkTolerance with the chosen sides.
		TupleType anothertt = RMDCatalogues.getTupleType(anotherRData.getTipoDetencion());
		if (!RMDCatalogues.isNoConfigurada(anotherRData.getTipoDetencion()) && !anothertt.isDNC()) {
			if (!this.getTipoDetencion().equals(anotherRData.getTipoDetencion())) {
				return false;
			}
		}
		Long diff = getRealDuration(this.fechaInicioDetencion, anotherRData.getFechaInicioDetencion());
		diff = Math.abs(diff);
		if (!this.getTipoDetencion().isEmpty()) {
			TupleType tt = RMDCatalogues.getTupleType(this.getTipoDetencion());
			if (tt.isDCE() || tt.isDo() || tt.isMp()) {
				return checkTolerance(anotherRData, tolerance, toleranceLeft, toleranceRight);
			}
		}
		return checkTolerance(anotherRData, tolerance, toleranceLeft, toleranceRight);
	}

	@Override
	public boolean equals(IRMDStop anotherRData, Long tolerance, boolean enabledDNC) {
		// Allows the tolerance on both sides of this stop's start.
		return equals(anotherRData, tolerance, enabledDNC, true, true);
	}

	/**
	 * The right check covers another stop starting at or after this one, and the left check one
	 * starting at or before; equal starts qualify for either. With this start 10:00:00, the other
	 * 10:00:20, tolerance 30,000 and toleranceRight false, only the left side is allowed, but the
	 * other is later, so the result is false.
	 */
	private boolean checkTolerance(IRMDStop anotherStop, Long toleranceValue, boolean toleranceLeft, boolean toleranceRight) {
		boolean leftCheck = false; //Si el rData es anterior (o igual)
		boolean rightCheck = false; //Si el rData es posterior (o igual)
		Long diff;
		if (!this.fechaInicioDetencion.after(anotherStop.getFechaInicioDetencion()) && toleranceRight) { // rData es posterior (o igual)
			diff = this.getRealDuration(this.fechaInicioDetencion, anotherStop.getFechaInicioDetencion());
			diff = Math.abs(diff);
			rightCheck = diff <= toleranceValue;
		}
		if (!this.fechaInicioDetencion.before(anotherStop.getFechaInicioDetencion()) && toleranceLeft) { // rData es anterior (o igual)
			diff = this.getRealDuration(this.fechaInicioDetencion, anotherStop.getFechaInicioDetencion());
			diff = Math.abs(diff);
			leftCheck = diff <= toleranceValue;
		}
		if (!leftCheck && !rightCheck) {
			return false;
		}
		return true;
	}

	@Override
	public boolean equals(IRMDStop otherRData, Long toleranceStart, Long toleranceEnd) {
		// Matches when either the start gap is within toleranceStart or the end gap within
		// toleranceEnd; a null end on either stop throws.
		Long diffStart = getRealDuration(this.fechaInicioDetencion, otherRData.getFechaInicioDetencion());
		Long diffEnd = getRealDuration(this.fechaTerminoDetencion, otherRData.getFechaTerminoDetencion());
		diffStart = Math.abs(diffStart);
		diffEnd = Math.abs(diffEnd);
		return diffStart <= toleranceStart || diffEnd <= toleranceEnd;
	}

	@Override
	public void inheritStop(final IRMDStop rData) {
		// An unconfigured stop adopts the other stop's type, except that an Mc or DDL source makes
		// the method return with nothing changed, not even the end date.
		if (RMDCatalogues.isNoConfigurada(this.getTipoDetencion())) {
			TupleType tt = RMDCatalogues.getTupleType(rData.getTipoDetencion());
			if (tt != null && (tt.isMc() || tt.isDDL())) {
				return;
			}
			String tipo = rData.getTipoDetencion();
			this.setTipoDetencion(tipo);
		}
		// setFechaTerminoDetencion may swap the end for a shift end, so the duration is checked
		// again after it; a negative result throws IndexOutOfBoundsException.
		this.setFechaTerminoDetencion(rData.getFechaTerminoDetencion());
		Long duracion = getRealDuration(fechaInicioDetencion, this.fechaTerminoDetencion);
		if (duracion < 0) {
			throw new IndexOutOfBoundsException();
		}
		this.setDuracionDetencion(duracion);
	}


	@Override
	public boolean equals(IRMDStop anotherRData) {
		// Both codes must be non-null; otherwise the stops never match.
		if (this.codigoDetencion != null && anotherRData.getCodigoDetencion() != null) {
			if (this.codigoDetencion.equals(anotherRData.getCodigoDetencion())) {
				return true;
			} else {
				RMDDataManager manager = RMDDataManager.getInstance();
				if(manager.getData().getSplitStopsOnShiftChange()){
					// With shift splitting enabled, a code equal to the other plus "C0" matches in
					// either direction, so "X" and "XC0" are treated as one stop.
					if (this.codigoDetencion.equals(anotherRData.getCodigoDetencion() + "C0") || (this.codigoDetencion+"C0").equals(anotherRData.getCodigoDetencion()) ){
						LOG.info("Detencion: " + this.codigoDetencion + " y " + anotherRData.getCodigoDetencion() + " considereadas iguales por similitud en componentes");
						return true;
					}
				}
				return this.codigoDetencion.equals(anotherRData.getCodigoDetencion());
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean setTupleType(IRMDStop selectedRData, TupleType type, Subsystem ss, String modoFalla, String causa, String sintoma) {
		// The type can change only while it is unconfigured or DNC; any other type returns false
		// with nothing modified.
		TupleType tt = RMDCatalogues.getTupleType(this.getTipoDetencion());
		if (RMDCatalogues.isNoConfigurada(this.getTipoDetencion()) || tt.isDNC()) {
			String tipo = RMDCatalogues.getStopTipo(type);
			this.setTipoDetencion(tipo);
		} else {
			return false;
		}
		// The comment becomes the subsystem name when the selected stop is Mc, and is copied from
		// the selected stop in every other case.
		if (RMDCatalogues.getTupleType(selectedRData.getTipoDetencion()).isMc()) {
			this.setComentario(ss.getName());
		} else {
			this.setComentario(selectedRData.getComentario());
		}
		// Each failure field is set only when the catalogue knows the value for this equipment
		// under the new stop type; unknown values leave the old value.
		if (RMDCatalogues.getCodigo(Keys.Modo, this.codigoEquipo, modoFalla, RMDCatalogues.getStopTipo(type)) != null) {
			setModoFalla(modoFalla);
		}
		if (RMDCatalogues.getCodigo(Keys.Sintoma, this.codigoEquipo, sintoma, RMDCatalogues.getStopTipo(type)) != null) {
			setSintomaFalla(sintoma);
		}
		if (RMDCatalogues.containsCausa(this.codigoEquipo, type, modoFalla, causa)) {
			setCausaFalla(causa);
		}
		return true;
	}



	/**
	 * @return the tiemposMantenimiento
	 */
	@Override
	public Long[] getTiemposMantenimiento() {
		return tiemposMantenimiento;
	}

	/**
	 * @param tiemposMantenimiento the tiemposMantenimiento to set
	 */
	@Override
	public void setTiemposMantenimiento(Long[] tiemposMantenimiento) {
		this.tiemposMantenimiento = tiemposMantenimiento;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(List<Boolean> minFields) {
		// A tuple of type DNC or DAC gives status 3 and any other type 4; RMESMinFieldsException
		// and other runtime failures give 5, and CustomMinFieldsException gives 2.
		try {
			Tuple tuple = this.convertToTuple(minFields);
			if (tuple.getTupleType().equals(TupleType.DNC) || tuple.getTupleType().equals(TupleType.DAC)) {
				status = 3;
			} else {
				status = 4;
			}
		} catch (RMESMinFieldsException e) {
			status = 5;
		} catch (CustomMinFieldsException e) {
			status = 2;
		} catch (RuntimeException e) {
			status = 5;
		}
	}

	@Override
	public String toString() {
		// Returns the stop code, which is null until one is set.
		return codigoDetencion;
	}

	@Override
	public Date getStart() {
		return this.getFechaInicioDetencion();
	}



	@Override
	public boolean setTupleType(TupleType tt) {
		// Goes through setTipoDetencion's filter, so the type may stay unchanged even though true
		// is returned.
		this.setTipoDetencion(tt.toString());
		return true;
	}

	@Override
	public boolean isExportableToRepo() {
		return this.isActiva();
	}

	@Override
	public boolean isExportableToPDF() {
		// PDF and CSV export both need an active stop that has a last-modification date;
		// repository export needs only activa.
		return this.isActiva() && this.fechaUltimaMod != null;
	}

	@Override
	public boolean isExportableToCSV() {
		return this.isActiva() && this.fechaUltimaMod != null;
	}

	@Override
	public RMDStopContainer packToContainer() {
		RMDStopContainer container;
		container = new RMDStopContainer(this.fechaInicioDetencion, this.fechaTerminoDetencion,this.tipoDetencion);
		container.setDuracion(this.duracionDetencion);
		container.setCodigoEquipo(this.codigoEquipo);
		container.setCosto(this.costoDetencion );
		container.setModoFallaId(this.modoFalla);
		container.setSintomaFalla(this.sintomaFalla);
		container.setCausaFalla(this.causaFalla);
		container.setOrden(this.orden);
		container.setAviso(this.aviso);
		container.setEnviarAviso(this.enviarAviso);
		container.setComentario(this.comentario);
		container.setDetieneSistema(this.detieneSistema);
		container.setFechaUltimaMod(this.fechaUltimaMod);
		container.setUsuarioUltimaMod(this.usuarioUltimaMod);

		return container;
	}

	@Override
	public void cloneToStop(IRMDStop targetStop) {
		// Start is copied before end so the target's end setter can derive a duration, which the
		// next copied duration then overwrites. The type passes through the target's
		// setTipoDetencion filter. registrada, status, notice, id, traslape and isUserModified are
		// not copied.
		targetStop.setCodigoDetencion(codigoDetencion);
		targetStop.setFechaInicioDetencion(fechaInicioDetencion);
		targetStop.setFechaTerminoDetencion(fechaTerminoDetencion);
		targetStop.setDuracionDetencion(duracionDetencion);
		targetStop.setCodigoEquipo(codigoEquipo);
		targetStop.setCostoDetencion(costoDetencion);
		targetStop.setTipoDetencion(tipoDetencion);
		targetStop.setModoFalla(modoFalla);
		targetStop.setSintomaFalla(sintomaFalla);
		targetStop.setCausaFalla(causaFalla);
		targetStop.setOrden(orden);
		targetStop.setAviso(aviso);
		targetStop.setEnviarAviso(enviarAviso);
		targetStop.setDetieneSistema(detieneSistema);
		targetStop.setValidada(validada);
		targetStop.setComentario(comentario);
		targetStop.setTiemposMantenimiento(tiemposMantenimiento == null ? null : tiemposMantenimiento.clone());
		targetStop.setAbierta(abierta);
		targetStop.setActiva(activa);
		targetStop.setUsuarioUltimaMod(usuarioUltimaMod);
		targetStop.setFechaUltimaMod(fechaUltimaMod);
	}
}
