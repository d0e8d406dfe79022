package cl.cgs.rmesdata.transform.core.data.novelty;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.risk.SimocaRisk;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.ISortingCase;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class ARMDNovelty implements IRMDNovelty, ISortingCase {

	public static int NEW_NOVELTY_NOT_INCLUDED_CODE = -1;

	public static long DURATION_DEFAULT = 1000;

	public static boolean SYSTEM_DETENTION_DEFAULT = false;

	/*
	 * ID de la novedad en la base de datos.
	 */
	protected int id = RMDNovelty.NEW_NOVELTY_NOT_INCLUDED_CODE;

	/* Identificador de la novedad */
	protected String codigoNovedad = null;

	/*
	 * Hora de inicio de la detencion
	 */
	protected Date fechaInicio = null;

	protected String codigoEquipo = null;

	/* Costo de la orden asociada a esta desviacion. */
	protected Double costo = 0.0;

	protected String tipo = Keys.NO_CONFIGURADO;

	protected String sintoma = Keys.NO_CONFIGURADO;

	protected String modo = Keys.NO_CONFIGURADO;

	protected String causa = Keys.NO_CONFIGURADO;

	/**
	 * Orden asociada a esta novedad.
	 */
	protected String orden = Keys.NO_CONFIGURADO;

	/*
	 * Aviso de mantencion asociado a esta novedad.
	 */
	protected String aviso = Keys.NO_CONFIGURADO;

	protected boolean enviarAviso = false;

	/**
	 * Usuario que modifico esta novedad.
	 */
	protected String usuarioUltimaMod = null;

	/**
	 * Momento de la última modificación.
	 */
	protected Date fechaUltimaMod = null;

	/**
	 * Identifica si una novedad es o no aceptada.
	 */
	protected boolean validada = false;

	/**
	 * Comentario asociado a la novedad.
	 */
	protected String comentario = "";

	/**
	 * Variable que contiene el estado de la instancia de esta novedad.
	 */
	protected int status = 2;

	/**
	 * Atributo que indica si esta configurada para ser registrada en el
	 * historico.
	 */
	protected boolean registrada = false;

	/**
	 * Atributo que identifica si es exportable y/o registrable
	 */
	protected boolean activa = true;

	/**
	 * Aviso de mantencion asociado a esta novedad.
	 */
	protected IRMDNotice notice = null;

	private DateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	TimeZone gmtTime = TimeZone.getTimeZone("GMT");

	public ARMDNovelty() {
		ARMDNovelty.calendar.setTimeZone(TimeZoneFactory.getTimeZone());
		this.gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());
	}

	public ARMDNovelty(String codigoEquipo) {
		this.setCodigoEquipo(codigoEquipo);
		ARMDNovelty.calendar.setTimeZone(TimeZoneFactory.getTimeZone());
		this.gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());
	}

	/**
	 * @return Fecha de inicio de la novedad, usada para ordenar.
	 */
	@Override
	public Date getStart() {
		return this.fechaInicio;
	}

	/**
	 * Compara las novedades por su fecha de inicio.
	 * */
	@Override
	public int compareTo(IRMDNovelty d2) {
		Date otraFecha = d2.getFechaInicio();
		if (this.fechaInicio == null || otraFecha == null) {
			return this.fechaInicio == null ? (otraFecha == null ? 0 : -1) : 1;
		}
		return this.fechaInicio.compareTo(otraFecha);

	}

	/**
	 * Método para obtener la referencia al aviso de mantención, el cual genera
	 * esta novedad.
	 */
	@Override
	public IRMDNotice getNotice() {
		return this.notice;
	}

	/**
	 * Actualiza la referencia al aviso, asociado a esta novedad
	 */
	@Override
	public void setNotice(IRMDNotice notice) {
		this.notice = notice;
	}

	@Override
	public boolean isActiva() {
		return this.activa;
	}

	@Override
	public void setActiva(boolean activa) {
		this.activa = activa;
	}

	@Override
	public void clear() {

		this.fechaInicio = null;

		this.costo = 0.0;

		this.tipo = Keys.NO_CONFIGURADO;

		this.sintoma = Keys.NO_CONFIGURADO;

		this.modo = Keys.NO_CONFIGURADO;

		this.causa = Keys.NO_CONFIGURADO;

		this.orden = Keys.NO_CONFIGURADO;

		this.aviso = Keys.NO_CONFIGURADO;

		this.enviarAviso = false;

		this.usuarioUltimaMod = null;

		this.fechaUltimaMod = null;

		this.validada = false;

		this.comentario = "";

		this.status = 2;

		this.registrada = false;

	}

	@Override
	public boolean isValidada() {
		return this.validada;
	}

	@Override
	public void setValidada(boolean validada) {
		this.validada = validada;
	}

	@Override
	public boolean isRegistrada() {
		return this.registrada;
	}

	@Override
	public void setRegistrada(boolean registrada) {
		this.registrada = registrada;
	}

	@Override
	public String getCodigoNovedad() {
		return this.codigoNovedad;
	}

	@Override
	public void generarCodigoNovedad() {
		String fechaStr = "0";
		if (this.fechaInicio != null) {
			fechaStr = this.gmtFormat.format(this.fechaInicio);
		}
		String codigoNovedadStr = "NV" + fechaStr + this.codigoEquipo;
		setCodigoNovedad(codigoNovedadStr);
	}

	@Override
	public void setCodigoNovedad(String codigoNovedad) {
		this.codigoNovedad = codigoNovedad;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getOrden() {
		return this.orden;
	}

	@Override
	public String getAviso() {
		return this.aviso;
	}

	@Override
	public void setAviso(String aviso) {

		this.aviso = aviso;
	}

	@Override
	public boolean getEnviarAviso() {
		return this.enviarAviso;
	}

	@Override
	public void setEnviarAviso(boolean enviarAviso) {
		this.enviarAviso = enviarAviso;
	}

	@Override
	public String getUsuarioUltimaMod() {
		return this.usuarioUltimaMod;
	}

	@Override
	public void setUsuarioUltimaMod(String usuario) {
		this.usuarioUltimaMod = usuario;
	}

	/**
	 * Actualiza los valores de fecha y usuario de la ultima modificación.
	 */
	@Override
	public void updateUltimaModificacion(boolean registrado) {

		// El usuario de la ultima modificacion se puede
		// obtener de forma estatica, ya que todos los workspaces
		// poseen los mismos valores de credenciales.
		String usuarioUltimaModificacion = RMDCredentialManager.USERNAME;

		Date fechaUltimaModificacion = Calendar.getInstance().getTime();

		// Actualizar valores
		this.setUsuarioUltimaMod(usuarioUltimaModificacion);

		this.setFechaUltimaMod(fechaUltimaModificacion);

		this.setRegistrada(registrado);
	}

	@Override
	public Date getFechaUltimaMod() {
		return this.fechaUltimaMod;
	}

	@Override
	public void setFechaUltimaMod(Date fecha) {
		this.fechaUltimaMod = fecha;
	}

	@Override
	public void setOrden(String orden) {

		this.orden = orden;

	}

	/**
	 * @return Valor que identifica si una novedad es considerada como
	 *         detencion del sistema.
	 */
	@Override
	public boolean getDetieneSistema() {
		return ARMDNovelty.SYSTEM_DETENTION_DEFAULT;
	}

	/**
	 * Metodo para obtener el atributo comentario de tipo String
	 */
	@Override
	public String getComentario() {
		return this.comentario;
	}

	/**
	 * Actualiza el valor de comentario.
	 * 
	 * @param comentario
	 */
	@Override
	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	/**
	 * @return Fecha y hora de la ocurrencia de la novedad.
	 */
	@Override
	public Date getFechaInicio() {
		return this.fechaInicio;
	}

	@Override
	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	/**
	 * @return Esta función incrementa en un segundo el tiempo de inicio y
	 *         retorna esta nueva fecha de termino de averia.
	 */
	@Override
	public Date getFechaTermino() {

		Calendar calen = Calendar.getInstance();

		calen.setTime(this.fechaInicio);

		calen.add(Calendar.SECOND, 1);

		return calen.getTime();

	}

	/**
	 * @return Duración predeterminada de novedades.
	 */
	@Override
	public Long getDuracion() {
		return ARMDNovelty.DURATION_DEFAULT;
	}

	/**
	 * Método para obtener el TAG del equipo al cual se asocia la novedad o
	 * desviación.
	 */
	@Override
	public String getCodigoEquipo() {
		return this.codigoEquipo;
	}

	@Override
	public void setCodigoEquipo(String codigoEquipo) {
		this.codigoEquipo = codigoEquipo;
	}

	/**
	 * Método para obtener el Costo de la orden asociada a esta novedad o
	 * desviación.
	 */
	@Override
	public Double getCosto() {
		return this.costo;
	}

	@Override
	public void setCosto(Double costo) {
		this.costo = costo;
	}

	/**
	 * Método para obtener el Tipo de la falla.
	 */
	@Override
	public String getTipo() {
		return this.tipo;
	}

	@Override
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Método para obtener el Sintoma de la falla.
	 */
	@Override
	public String getSintoma() {
		return this.sintoma;
	}

	@Override
	public void setSintoma(String sintoma) {
		this.sintoma = sintoma;
	}

	/**
	 * Método para obtener el Modo de la falla.
	 */
	@Override
	public String getModo() {
		return this.modo;
	}

	@Override
	public void setModo(String modo) {
		this.modo = modo;
	}

	/**
	 * Método para obtener la Causa de la falla.
	 */
	@Override
	public String getCausa() {
		return this.causa;
	}

	@Override
	public void setCausa(String causa) {
		this.causa = causa;
	}

	@Override
	public boolean equals(IRMDNovelty otherRData) {
		return this.getCodigoNovedad().equals(otherRData.getCodigoNovedad());
	}

	@Override
	public boolean setTupleType(TupleType tt) {
		this.setTipo(tt.toString());
		return true;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setStatus(List<Boolean> minFields) {

		try {
			this.convertToTuple(minFields);
			this.status = 4;
		} catch (RMESMinFieldsException e) {
			this.status = 5;
		} catch (CustomMinFieldsException e) {
			this.status = 2;
		} catch (RuntimeException e) {
			this.status = 5;
		}

	}

	@Override
	public boolean isExportableToRepo() {
		return (this.isActiva());
	}

	@Override
	public boolean isExportableToCSV() {
		return (this.isActiva() && this.fechaUltimaMod != null);
	}

	@Override
	public boolean isExportableToPDF() {
		return (this.isActiva() && this.fechaUltimaMod != null);
	}

	@Override
	public int getRisk() {
		Workspace ws = RMDDataManager.getInstance().getContext().getSelectedWorkspace();
		SimocaManagerNew simoca = ws.getChain().getSimocaManager();
		SimocaRisk risk = simoca.getRisk(this.codigoEquipo, this.modo);
		if (risk != null) {
			return risk.getConsec().getOrder();
		}
		return 0;
	}

	@Override
	public boolean isContained(List<IRMDNovelty> noveltys) {
		boolean isContained = false;

		for (IRMDNovelty compare : noveltys) {
			if (this.equals(compare)) {
				isContained = true;
			}
		}
		return isContained;
	}

}
