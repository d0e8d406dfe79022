/*
 * Adapts one performance record, a stoppage with start, end, duration, mode, cause, loss and
 * comment, to a table. Column indexes map to getters and setters, and key strings map to and from
 * those indexes. It also writes the audit stamp, produces a clipboard string and an
 * hours:minutes:seconds duration, and converts the record into a Tuple. The conversion enforces
 * mandatory fields, plus optional ones switched on in the persisted preferences.
 */
package cl.cgs.rmesdata.transform.core.data.performance;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.DurationUtil;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RMDPerformance extends ARMDPerformance {
	private static final PluginLogger LOG = PluginServices.getLogger(RMDPerformance.class);

	/**
	 * The index constants run from 0 to 14, so the real count of 15 matches them; the visible
	 * count of 12 covers indexes 0 to 11.
	 */
	public static int NUMBER_OF_FIELDS_VISIBLE = 12;
	public static int NUMBER_OF_FIELDS_REAL = 15;

	public static final int INDEX_VALIDAR = 0;
	public static final int INDEX_FECHA_INICIO = 1;
	public static final int INDEX_FECHA_TERMINO = 2;
	public static final int INDEX_DURACION = 3;
	public static final int INDEX_CODIGO_EQUIPO = 4;
	public static final int INDEX_MODO = 5;
	public static final int INDEX_CAUSA = 6;
	/**
	 * Rendimiento and Pérdida share index 7, so a switch can list only one of them as a case
	 * label. getColumnValueAt reads index 7 as rendimiento, while getKeyFromIndex names it
	 * "Pérdida".
	 */
	public static final int INDEX_RENDIMIENTO = 7;
	public static final int INDEX_PERDIDA = 7;
	public static final int INDEX_IMPACTO = 8;
	public static final int INDEX_COMENTARIO = 9;
	public static final int INDEX_USUARIO_ULTIMA_MOD = 10;
	public static final int INDEX_FECHA_ULTIMA_MOD = 11;
	/**
	 * Only getIndexFromKey yields index 12; the other switches fall to default for it and return
	 * null or do nothing.
	 */
	public static final int INDEX_CODIGO_RENDIMIENTO = 12;
	public static final int INDEX_ID = 13;
	public static final int INDEX_ACTIVA = 14;

	public static final String KEY_VALIDAR = "Validar";
	public static final String KEY_FECHA_INICIO = "Fecha Inicio Parada";
	public static final String KEY_FECHA_TERMINO = "Fecha Término Parada";
	public static final String KEY_DURACION = "Duración";
	public static final String KEY_CODIGO_EQUIPO = "Codigo Equipo RMES";
	public static final String KEY_MODO = "Modo";
	public static final String KEY_CAUSA = "Causa";
	public static final String KEY_RENDIMIENTO = "Rendimiento";
	public static final String KEY_PERDIDA = "Pérdida";
	public static final String KEY_IMPACTO = "Impacto";
	public static final String KEY_COMENTARIO = "Comentario";
	public static final String KEY_USUARIO_ULTIMA_MOD = "Usuario Última Modificación";
	public static final String KEY_FECHA_ULTIMA_MOD = "Fecha Última Modificación";
	public static final String KEY_ID = "Id";
	public static final String KEY_ACTIVA = "Activa";
	public static final String KEY_CODIGO_RENDIMIENTO = "Código Rendimiento";

	/**
	 * toClipboard writes each field as label##value followed by " - ".
	 */
	public static final String CLIP_FIELD_SEPARATOR = " - ";
	public static final String CLIP_VALUE_SEPARATOR = "##";

	public RMDPerformance(String codigoEquipo) {
		super(codigoEquipo);
	}

	public RMDPerformance(String codigoEquipo, Date fechaInicio,
			Date fechaTermino) {
		super(codigoEquipo, fechaInicio, fechaTermino);
	}

	/**
	 * Dates come back as strings formatted by the inherited dateFormatter, or null when unset.
	 * Indexes without a case, such as 12, give null.
	 */
	@Override
	public Object getColumnValueAt(int columnIndex) {
		Object retorno = null;

		switch (columnIndex) {
		case INDEX_VALIDAR:
			retorno = isValidada();
			break;
		case INDEX_FECHA_INICIO:
			if (getFechaInicio() != null) {
				retorno = dateFormatter.format(getFechaInicio());
			}
			break;
		case INDEX_FECHA_TERMINO:
			if (getFechaTermino() != null) {
				retorno = dateFormatter.format(getFechaTermino());
			}
			break;
		case INDEX_DURACION:
			retorno = getDuracion();
			break;
		case INDEX_CODIGO_EQUIPO:
			retorno = getCodigoEquipo();
			break;
		case INDEX_MODO:
			retorno = getModo();
			break;
		case INDEX_CAUSA:
			if (getCausa().equals(Keys.NO_CONFIGURADO)) {
				retorno = Keys.NO_CONFIGURADO;
			} else {
				retorno = getCausa();
			}
			break;
		case INDEX_RENDIMIENTO:
			retorno = getRendimiento();
			break;
		case INDEX_IMPACTO:
			retorno = getImpacto();
			break;
		case INDEX_COMENTARIO:
			retorno = getComentario();
			break;
		case INDEX_USUARIO_ULTIMA_MOD:
			retorno = getUsuarioUltimaMod();
			break;
		case INDEX_FECHA_ULTIMA_MOD:
			retorno = getFechaUltimaMod();
			break;
		case INDEX_ID:
			retorno = getId();
			break;
		case INDEX_ACTIVA:
			retorno = isActiva();
			break;
		default:
			break;
		}

		return retorno;
	}

	/**
	 * The value must be non-null because toString is called first. Dates are parsed with
	 * dateFormatter and may throw ParseException; index 14 has no case, so it is ignored.
	 */
	@Override
	public void setColumnValueAt(Object value, int columnIndex)
			throws ParseException, NumberFormatException {
		String valueString = value.toString();
		double valueDouble;
		long valueLong;

		switch (columnIndex) {
		case INDEX_VALIDAR:
			setValidada(Boolean.parseBoolean(valueString));
			break;
		case INDEX_FECHA_INICIO:
			setFechaInicio(dateFormatter.parse(valueString));
			break;
		case INDEX_FECHA_TERMINO:
			setFechaTermino(dateFormatter.parse(valueString));
			break;
		case INDEX_DURACION:
			// The duration is entered in hours and stored as milliseconds through DurationUtil. A
			// bad number is rethrown carrying Keys.MSG_ERROR_DURACION, so the caller gets that
			// message instead of the parser's.
			try {
				valueDouble = Double.parseDouble(valueString);
				valueLong = DurationUtil.getHoursToMillis(valueDouble);
				setDuracion(valueLong);
			} catch (NumberFormatException e) {
				throw new NumberFormatException(Keys.MSG_ERROR_DURACION);
			}
			break;
		case INDEX_CODIGO_EQUIPO:
			setCodigoEquipo(valueString);
			break;
		case INDEX_MODO:
			setModo(valueString);
			break;
		case INDEX_CAUSA:
			setCausa(valueString);
			break;
		case INDEX_RENDIMIENTO:
			setRendimiento(Double.parseDouble(valueString));
			break;
		case INDEX_IMPACTO:
			setImpacto(Double.parseDouble(valueString));
			break;
		case INDEX_COMENTARIO:
			setComentario(valueString);
			break;
		case INDEX_USUARIO_ULTIMA_MOD:
			setUsuarioUltimaMod(valueString);
			break;
		case INDEX_FECHA_ULTIMA_MOD:
			setFechaUltimaMod(dateFormatter.parse(valueString));
			break;
		case INDEX_ID:
			setId(Integer.parseInt(valueString));
			break;
		default:
			break;
		}
	}

	/**
	 * Index 7 resolves to "Pérdida", and indexes 13 and 14 return Keys.Id and Keys.Activa rather
	 * than this class's KEY_ID and KEY_ACTIVA. Index 12 and unknown indexes give null.
	 */
	public static String getKeyFromIndex(int index) {
		String retorno = null;

		switch (index) {
		case INDEX_VALIDAR:
			retorno = KEY_VALIDAR;
			break;
		case INDEX_FECHA_INICIO:
			retorno = KEY_FECHA_INICIO;
			break;
		case INDEX_FECHA_TERMINO:
			retorno = KEY_FECHA_TERMINO;
			break;
		case INDEX_DURACION:
			retorno = KEY_DURACION;
			break;
		case INDEX_CODIGO_EQUIPO:
			retorno = KEY_CODIGO_EQUIPO;
			break;
		case INDEX_MODO:
			retorno = KEY_MODO;
			break;
		case INDEX_CAUSA:
			retorno = KEY_CAUSA;
			break;
		case INDEX_PERDIDA:
			retorno = KEY_PERDIDA;
			break;
		case INDEX_IMPACTO:
			retorno = KEY_IMPACTO;
			break;
		case INDEX_COMENTARIO:
			retorno = KEY_COMENTARIO;
			break;
		case INDEX_USUARIO_ULTIMA_MOD:
			retorno = KEY_USUARIO_ULTIMA_MOD;
			break;
		case INDEX_FECHA_ULTIMA_MOD:
			retorno = KEY_FECHA_ULTIMA_MOD;
			break;
		case INDEX_ID:
			retorno = Keys.Id;
			break;
		case INDEX_ACTIVA:
			retorno = Keys.Activa;
			break;
		default:
			break;
		}

		return retorno;
	}

	/**
	 * Index 14 and unknown indexes return null.
	 */
	public static Class<?> getClassFromIndex(int index) {
		Class<?> returnedClass = null;

		switch (index) {
		case INDEX_VALIDAR:
			returnedClass = Boolean.class;
			break;
		case INDEX_FECHA_INICIO:
			returnedClass = Date.class;
			break;
		case INDEX_FECHA_TERMINO:
			returnedClass = Date.class;
			break;
		case INDEX_DURACION:
			returnedClass = Double.class;
			break;
		case INDEX_CODIGO_EQUIPO:
			returnedClass = String.class;
			break;
		case INDEX_MODO:
			returnedClass = String.class;
			break;
		case INDEX_CAUSA:
			returnedClass = String.class;
			break;
		case INDEX_RENDIMIENTO:
			returnedClass = Double.class;
			break;
		case INDEX_IMPACTO:
			returnedClass = Double.class;
			break;
		case INDEX_COMENTARIO:
			returnedClass = String.class;
			break;
		case INDEX_USUARIO_ULTIMA_MOD:
			returnedClass = String.class;
			break;
		case INDEX_FECHA_ULTIMA_MOD:
			returnedClass = Date.class;
			break;
		case INDEX_ID:
			returnedClass = Integer.class;
			break;
		default:
			break;
		}

		return returnedClass;
	}

	/**
	 * The key must be non-null. Both Rendimiento and Pérdida resolve to 7; an unknown key is
	 * logged as a warning and gives -1, which callers must check before indexing.
	 */
	public static int getIndexFromKey(String key) {
		int returnedIndex = -1;

		if (key.equals(KEY_VALIDAR)) {
			returnedIndex = INDEX_VALIDAR;
		} else if (key.equals(KEY_FECHA_INICIO)) {
			returnedIndex = INDEX_FECHA_INICIO;
		} else if (key.equals(KEY_FECHA_TERMINO)) {
			// Any key whose first 8 characters are "Duración" also matches, so "Duración (hrs)"
			// gives 3. The length check keeps substring from throwing on short keys.
			returnedIndex = INDEX_FECHA_TERMINO;
		} else if (key.equals(KEY_DURACION)
				|| (key.length() >= 8 && key.substring(0, 8).equals(
						KEY_DURACION))) {
			returnedIndex = INDEX_DURACION;
		} else if (key.equals(KEY_CODIGO_EQUIPO)) {
			returnedIndex = INDEX_CODIGO_EQUIPO;
		} else if (key.equals(KEY_MODO)) {
			returnedIndex = INDEX_MODO;
		} else if (key.equals(KEY_CAUSA)) {
			returnedIndex = INDEX_CAUSA;
		} else if (key.equals(KEY_RENDIMIENTO) || key.equals(KEY_PERDIDA)) {
			returnedIndex = INDEX_PERDIDA;
		} else if (key.equals(KEY_IMPACTO)) {
			returnedIndex = INDEX_IMPACTO;
		} else if (key.equals(KEY_COMENTARIO)) {
			returnedIndex = INDEX_COMENTARIO;
		} else if (key.equals(KEY_USUARIO_ULTIMA_MOD)) {
			returnedIndex = INDEX_USUARIO_ULTIMA_MOD;
		} else if (key.equals(KEY_FECHA_ULTIMA_MOD)) {
			returnedIndex = INDEX_FECHA_ULTIMA_MOD;
		} else if (key.equals(KEY_ID)) {
			returnedIndex = INDEX_ID;
		} else if (key.equals(KEY_CODIGO_RENDIMIENTO)) {
			returnedIndex = INDEX_CODIGO_RENDIMIENTO;
		} else if (key.equals(KEY_ACTIVA)) {
			returnedIndex = INDEX_ACTIVA;
		}

		if (returnedIndex == -1) {
			LOG.warn("PerformanceKey: " + key + " sin indice ");
		}
		return returnedIndex;
	}

	/**
	 * Writes id, equipment, rendimiento, motivo, cause and comment to standard output.
	 */
	@Override
	public void print() {
		System.out.println("[" + id + "][" + codigoEquipo + "][" + rendimiento
				+ "][" + motivo + "][" + causa + "][" + comentario + "]");
	}

	@Override
	public void updateUltimaModificacion(boolean registrado) {
		updateUltimaModificacion(registrado, false);
	}

	/**
	 * Stamps "user (profile)" and the current time, then sets the registered flag. An automatic
	 * change records "Server" with the profile Keys.get gives for "Administrador"; a manual one
	 * uses the static username and profile from RMDCredentialManager.
	 */
	@Override
	public void updateUltimaModificacion(boolean registrado,
			boolean isAutomatic) {
		String usuarioUltimaModificacion;
		String perfilUMod;

		if (isAutomatic) {
			usuarioUltimaModificacion = "Server";
			perfilUMod = Keys.get("Administrador");
		} else {
			usuarioUltimaModificacion = RMDCredentialManager.USERNAME;
			perfilUMod = RMDCredentialManager.getProfile();
		}

		Date fechaUltimaModificacion = Calendar.getInstance().getTime();
		setUsuarioUltimaMod(usuarioUltimaModificacion + " (" + perfilUMod + ")");
		setFechaUltimaMod(fechaUltimaModificacion);

		setRegistrada(registrado);
	}

	/**
	 * fechaInicio and fechaTermino must be non-null, since their epoch milliseconds are written
	 * through getTime(). Duration is written raw, rendimiento goes under the Perdida label, and
	 * the string ends with a trailing field separator.
	 */
	@Override
	public String toClipboard() {
		String clip = Keys.Fecha_Inicio_Parada + CLIP_VALUE_SEPARATOR
				+ fechaInicio.getTime() + CLIP_FIELD_SEPARATOR
				+ Keys.Fecha_Termino_Parada + CLIP_VALUE_SEPARATOR
				+ fechaTermino.getTime() + CLIP_FIELD_SEPARATOR
				+ Keys.Duracion + CLIP_VALUE_SEPARATOR + duracion
				+ CLIP_FIELD_SEPARATOR + Keys.Perdida + CLIP_VALUE_SEPARATOR
				+ rendimiento + CLIP_FIELD_SEPARATOR + Keys.Modo
				+ CLIP_VALUE_SEPARATOR + modo + CLIP_FIELD_SEPARATOR
				+ Keys.Causa + CLIP_VALUE_SEPARATOR + causa
				+ CLIP_FIELD_SEPARATOR + Keys.Impacto + CLIP_VALUE_SEPARATOR
				+ impacto + CLIP_FIELD_SEPARATOR + Keys.Comentario
				+ CLIP_VALUE_SEPARATOR + comentario + CLIP_FIELD_SEPARATOR;

		return clip;
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds by successive division and remainder.
	 * For example, 5,430,000 ms gives 1 h with 1,830,000 left, then 30 min with 30,000 left, then
	 * 30 s, so "01:30:30". Leftover milliseconds are dropped, and "00" is only a minimum width, so
	 * 100 hours prints three digits.
	 */
	@Override
	public String getDuracionHorometro() {
		if (getDuracion() != null) {
			DecimalFormat decimalFormat = new DecimalFormat("00");
			long duracion = getDuracion();

			int horas = new Long(duracion / 3600000).intValue();

			duracion = duracion % (3600000);

			int min = new Long(duracion / 60000).intValue();

			duracion = duracion % (60000);

			int secs = new Long(duracion / 1000).intValue();

			return decimalFormat.format(horas) + ":"
					+ decimalFormat.format(min) + ":"
					+ decimalFormat.format(secs);
		} else {
			return "00:00:00";
		}
	}

	/**
	 * Start, end and equipment code are always mandatory and fail with RMESMinFieldsException.
	 * Mode, cause and comment fail with CustomMinFieldsException only when their flag in the
	 * preference list is true; otherwise they fall back to "-1" or "".
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Tuple convertToTuple() throws RMESMinFieldsException,
			CustomMinFieldsException {
		RMDPersistent preferences = RMDDataManager.getInstance().getData();
		List<Boolean> minFields = preferences.getPerfMinFields();

		// Calendar.getTime returns a new Date for the same instant, so the tuple does not share
		// the record's Date objects.
		Calendar calendar = Calendar.getInstance();
		if (getFechaInicio() == null) {
			throw new RMESMinFieldsException(Keys.MSG_ERROR_PERF_FECHA_INICIO);
		}
		calendar.setTime(getFechaInicio());
		Date start = calendar.getTime();
		if (getFechaTermino() == null) {
			throw new RMESMinFieldsException(Keys.MSG_ERROR_PERF_FECHA_TERMINO);
		}
		calendar.setTime(getFechaTermino());
		Date end = calendar.getTime();

		Tuple tuple = new Tuple(start, end);
		tuple.setTupleType(TupleType.PPR);
		tuple.setSymptomId("-1");

		String equipo = getCodigoEquipo();
		if (equipo.equals("")) {
			throw new RMESMinFieldsException(Keys.MSG_ERROR_PERF_CODIGO_EQUIPO);
		}
		tuple.setNickTuple(equipo);

		tuple.setCost(0);
		tuple.setImpact(getImpacto());
		// getDuracion must be non-null. Milliseconds become whole seconds by truncation, so 90,500
		// ms gives 90.
		long dur = getDuracion().longValue();
		tuple.setDurInSecs((int) (dur / 1000));

		String modo = getModo();
		if (modo.equals(Keys.NO_CONFIGURADO)) {
			// The preference list is indexed by PerformanceModeManager's key index, not by this
			// class's column indexes.
			if (minFields.get(PerformanceModeManager
					.getIndexFromKey(KEY_MODO))) {
				throw new CustomMinFieldsException(Keys.MSG_ERROR_PERF_MODO);
			}
			modo = "-1";
		}
		tuple.setFailureModeId(modo);

		String causa = getCausa();
		if (causa.equals(Keys.NO_CONFIGURADO)) {
			if (minFields.get(PerformanceModeManager
					.getIndexFromKey(KEY_CAUSA))) {
				throw new CustomMinFieldsException(Keys.MSG_ERROR_PERF_CAUSA);
			}
			causa = "-1";
		}
		tuple.setCauseId(causa);

		String comment = getComentario();
		if (comment == null || comment.equals("")) {
			if (minFields.get(PerformanceModeManager
					.getIndexFromKey(KEY_COMENTARIO))) {
				throw new CustomMinFieldsException(
						Keys.MSG_ERROR_PERF_COMENTARIO);
			}
			comment = "";
		}
		tuple.setComment(comment);

		return tuple;
	}

	/**
	 * Overloads rather than overrides Object.equals, so it is used only when the argument's static
	 * type is IRMDPerformance. Equality rests solely on codigoRendimiento, which must be non-null
	 * here.
	 */
	@Override
	public boolean equals(IRMDPerformance other) {
		return (this.codigoRendimiento.equals(other.getCodigoRendimiento()));
	}

	/**
	 * True when the record overlaps the window in one of three ways: it starts at or before
	 * startDate and ends after it, it lies inside the window, or it starts before endDate and ends
	 * at or after it. With a window of 10:00–12:00, a record of 11:00–13:00 matches the third
	 * clause. A record ending exactly at 10:00 or starting exactly at 12:00 matches none of them.
	 */
	@Override
	public boolean isOnRange(Date startDate, Date endDate) {
		// revisar equals de las fechas.
		return (this.fechaInicio.compareTo(startDate) <= 0 && this.fechaTermino
				.compareTo(startDate) > 0)
				|| (this.fechaInicio.compareTo(startDate) >= 0 && this.fechaTermino
						.compareTo(endDate) <= 0)
				|| (this.fechaInicio.compareTo(endDate) < 0 && this.fechaTermino
						.compareTo(endDate) >= 0);
	}

	/**
	 * The overlap flag is kept in the inherited traslape field.
	 */
	@Override
	public void setOverlap(boolean overlap) {
		this.traslape = overlap;
	}
}
