/*
 * Holds one saved version of a novelty as a set of plain fields with accessors. Text fields start
 * at Keys.NO_CONFIGURADO or Keys.SIN_COMENTARIO, cost starts at 0.0, and both ids start at -1.
 * compareTo orders versions by last-modification date. isExportableToPDF lets through only active
 * versions that have such a date.
 */
package cl.cgs.rmesdata.transform.core.data.novelty.historic;

import cl.cgs.rmes.utilities.Keys;

import java.util.Date;

/**
 * Novedad historica generica: una version guardada de una novedad, con sus datos y la fecha de su
 * modificacion. Las subclases copian sus datos en una novedad (mergeIntoNovelty).
 */
public abstract class ARMDHistoricNovelty implements IRMDHistoricNovelty {

	/** constante para marcar una novedad nueva no incluida en ninguna lista */
	public static int NEW_NOVELTY_NOT_INCLUDED_CODE = -1;

	protected boolean validada = false;
	protected Date fechaInicio = null;
	/**
	 * codigoEquipo, fechaInicio, usuarioUltimaMod and fechaUltimaMod start as null rather than a
	 * placeholder text, so readers must handle null.
	 */
	protected String codigoEquipo = null;
	protected String tipo = Keys.NO_CONFIGURADO;
	protected String modo = Keys.NO_CONFIGURADO;
	protected String causa = Keys.NO_CONFIGURADO;
	protected String sintoma = Keys.NO_CONFIGURADO;
	protected boolean enviarAviso = false;
	protected String aviso = Keys.NO_CONFIGURADO;
	protected String orden = Keys.NO_CONFIGURADO;
	/**
	 * A boxed Double: setCosto accepts null, and getCosto then returns null.
	 */
	protected Double costo = 0.0;
	protected String usuarioUltimaMod = null;
	protected Date fechaUltimaMod = null;
	protected String comentario = Keys.SIN_COMENTARIO;
	protected boolean activa = true;
	/** id de la novedad a la que pertenece esta version */
	protected int idNovedad = -1;
	/** id de esta version en la tabla historica */
	protected int id = NEW_NOVELTY_NOT_INCLUDED_CODE;

	/**
	 * Leaves idNovedad at -1 and id at NEW_NOVELTY_NOT_INCLUDED_CODE (-1).
	 */
	public ARMDHistoricNovelty() {
	}

	/**
	 * Sets only the owning novelty id; the version id stays at -1 until setId is called.
	 */
	public ARMDHistoricNovelty(int idNovelty) {
		this();
		this.setIdNovedad(idNovelty);
	}

	/**
	 * Sorts by fechaUltimaMod in ascending order, with a missing date placed first. Example: this
	 * has null and other has a date, so the result is -1; two nulls give 0; two dates compare in
	 * Date order.
	 */
	@Override
	public int compareTo(IRMDHistoricNovelty other) {
		if (this.fechaUltimaMod == null)
			return other.getFechaUltimaMod() == null ? 0 : -1;
		else if (other.getFechaUltimaMod() == null)
			return 1;
		else
			return this.fechaUltimaMod.compareTo(other.getFechaUltimaMod());
	}

	@Override
	public boolean isValidada() {
		return validada;
	}

	@Override
	public void setValidada(boolean validada) {
		this.validada = validada;
	}

	@Override
	public Date getFechaInicio() {
		return fechaInicio;
	}

	@Override
	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	@Override
	public String getCodigoEquipo() {
		return codigoEquipo;
	}

	@Override
	public void setCodigoEquipo(String codigoEquipo) {
		this.codigoEquipo = codigoEquipo;
	}

	@Override
	public String getTipo() {
		return tipo;
	}

	@Override
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	@Override
	public String getModo() {
		return modo;
	}

	@Override
	public void setModo(String modo) {
		this.modo = modo;
	}

	@Override
	public String getCausa() {
		return causa;
	}

	@Override
	public void setCausa(String causa) {
		this.causa = causa;
	}

	@Override
	public String getSintoma() {
		return sintoma;
	}

	@Override
	public void setSintoma(String sintoma) {
		this.sintoma = sintoma;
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
	public String getAviso() {
		return aviso;
	}

	@Override
	public void setAviso(String nrAviso) {
		this.aviso = nrAviso;
	}

	@Override
	public String getOrden() {
		return orden;
	}

	@Override
	public void setOrden(String nrOrden) {
		this.orden = nrOrden;
	}

	@Override
	public Double getCosto() {
		return costo;
	}

	@Override
	public void setCosto(Double costo) {
		this.costo = costo;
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
	public String getComentario() {
		return comentario;
	}

	@Override
	public void setComentario(String comentario) {
		this.comentario = comentario;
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
	public int getIdNovedad() {
		return idNovedad;
	}

	@Override
	public void setIdNovedad(int idNovedad) {
		this.idNovedad = idNovedad;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Example: an active version with fechaUltimaMod null gives false; an inactive version gives
	 * false whatever its date.
	 */
	@Override
	public boolean isExportableToPDF() {
		return this.isActiva() && this.fechaUltimaMod != null;
	}
}
