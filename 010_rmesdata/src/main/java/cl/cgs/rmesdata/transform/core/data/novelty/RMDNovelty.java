/*
 * Represents one equipment novelty as a table row with 17 indexed columns, where indices 0 to 13
 * are the editable, displayed ones and 14 to 16 carry the novelty code, id and active flag. Rows
 * are created directly, copied with clone, or rebuilt from the " - " separated text that
 * toClipboard writes. getColumnValueAt and setColumnValueAt read and write cells through the INDEX
 * constants, and the static helpers map between indices, header keys and column classes.
 * convertToTuple checks the required fields against a min-fields list and builds a Tuple, while
 * getAsStop copies the same data into a stop made by StopModeManager.
 */
package cl.cgs.rmesdata.transform.core.data.novelty;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RMDNovelty extends ARMDNovelty {

    /**
     * Ten less than the visible count leaves ten, which is the number of fields a clipboard line
     * holds; see the clipboard constructor.
     */
    public static int NUMBER_OF_FIELDS_VISIBLE = 14;
    public static int NUMBER_OF_FIELDS_REAL = 17;
    /**
     * Column positions used by the table accessors and the key and class lookups. Indices 14 to 16
     * have no case in getColumnValueAt or setColumnValueAt.
     */
    public static final int INDEX_VALIDADA = 0;
    public static final int INDEX_FECHA_INICIO = 1;
    public static final int INDEX_CODIGO_EQUIPO = 2;
    public static final int INDEX_TIPO = 3;
    public static final int INDEX_MODO = 4;
    public static final int INDEX_CAUSA = 5;
    public static final int INDEX_SINTOMA = 6;
    public static final int INDEX_ENVIAR_AVISO = 7;
    public static final int INDEX_AVISO = 8;
    public static final int INDEX_ORDEN = 9;
    public static final int INDEX_COSTO = 10;
    public static final int INDEX_USUARIO_ULTIMA_MOD = 11;
    public static final int INDEX_FECHA_ULTIMA_MOD = 12;
    public static final int INDEX_COMENTARIO = 13;
    public static final int INDEX_CODIGO_NOVEDAD = 14;
    public static final int INDEX_ID = 15;
    public static final int INDEX_ACTIVA = 16;
    /**
     * Header texts matched exactly by getIndexFromKey. KEY_ID and KEY_CODIGO_NOVEDAD are only used
     * in that direction, because getKeyFromIndex returns Keys constants for those indices.
     */
    public static final String KEY_VALIDADA = "Validar";
    public static final String KEY_FECHA_INICIO = "Fecha Inicio Parada";
    public static final String KEY_CODIGO_EQUIPO = "Codigo Equipo RMES";
    public static final String KEY_TIPO = "Tipo";
    public static final String KEY_MODO = "Modo";
    public static final String KEY_CAUSA = "Causa";
    public static final String KEY_SINTOMA = "Síntoma";
    public static final String KEY_ENVIAR_AVISO = "Enviar como Aviso";
    public static final String KEY_AVISO = "Aviso";
    public static final String KEY_ORDEN = "Orden";
    public static final String KEY_COSTO = "Costo";
    public static final String KEY_USUARIO_ULTIMA_MOD = "Usuario Última Modificación";
    public static final String KEY_FECHA_ULTIMA_MOD = "Fecha Última Modificación";
    public static final String KEY_COMENTARIO = "Comentario";
    public static final String KEY_ID = "Id";
    public static final String KEY_CODIGO_NOVEDAD = "Código Detención";
    public static final String KEY_ACTIVA = "Activa";
    
    /**
     * Written by convertToTuple from TupleType.isDDL() and kept after the call returns. While it
     * is true, a not-configured symptom, mode or cause is neither rejected nor replaced by "-1".
     */
    private boolean typeStatusException = false;

    public RMDNovelty() {
    }

    public RMDNovelty(String codigoEquipo) {
    	super(codigoEquipo);
    }

    /**
     * The novelty code is generated only after the start date has been set.
     */
    public RMDNovelty(Date fechaInicio, String codigoEquipo) {
    	super(codigoEquipo);
        setFechaInicio(fechaInicio);
        generarCodigoNovedad();
    }

    /**
     * Rebuilds a row from toClipboard output, but takes the equipment from the given subsystem's
     * nickname and not from the text. Because String.split drops trailing empty parts, the
     * trailing separator is discarded and a normal line splits into exactly ten parts. Any other
     * count below ten is ignored, so only the equipment is set.
     */
    public RMDNovelty(String clipboard, Subsystem equipo) {
        this(equipo.getNickname());
        String params[] = clipboard.split(" - ");
        // More than ten parts means the comment itself contained " - ". For example, a comment "a
        // - b" gives parts 8 = "a", 9 = "b" and 10 = "true". The loop rejoins parts 8 to 9 into "a
        // - b", and the last part is always taken as the validated flag.
        if (params.length > NUMBER_OF_FIELDS_VISIBLE - 4) {
            StringBuilder comentario = new StringBuilder(params[8]);
            for (int i = 9; i < params.length - 1; i++) {
                comentario.append(" - ").append(params[i]);
            }
            String validada = params[params.length - 1];
            params = Arrays.copyOf(params, NUMBER_OF_FIELDS_VISIBLE - 4);
            params[8] = comentario.toString();
            params[9] = validada;
        }
        if (params.length == NUMBER_OF_FIELDS_VISIBLE - 4) {
            // "0" is what toClipboard writes for a null start date, and "null" is what it writes
            // for a null cost. In both cases the field is left unset.
            if (!params[0].equals("0")) {
                setFechaInicio(new Date(new Long(params[0])));
            }
            if (!params[1].equals("null")) {
                setCosto(new Double(params[1]));
            }
            setTipo(params[2]);
            setSintoma(params[3]);
            setModo(params[4]);
            setCausa(params[5]);
            setAviso(params[6]);
            setEnviarAviso(new Boolean(params[7]));
            setComentario(params[8]);
            setValidada(new Boolean(params[9]));
        }
    }

    /**
     * Returns null for indices 14 to 16 and for any unknown column. The start date comes back as
     * text formatted by dateFormatter, while the last-modified date comes back as a Date.
     */
    @SuppressWarnings("static-access")
	@Override
    public Object getColumnValueAt(int column) {
        Object retorno = null;
        switch (column) {
            case INDEX_VALIDADA:
                retorno = this.isValidada();
                break;
            case INDEX_FECHA_INICIO:
                if (this.getFechaInicio() != null) {
                    retorno = this.dateFormatter.format(this.getFechaInicio());
                }
                break;
            case INDEX_CODIGO_EQUIPO:
                retorno = this.getCodigoEquipo();
                break;
            case INDEX_TIPO:
                retorno = this.getTipo();
                break;
            case INDEX_MODO:
                retorno = this.getModo();
                break;
            case INDEX_CAUSA:
                retorno = this.getCausa();
                break;
            case INDEX_SINTOMA:
                retorno = this.getSintoma();
                break;
            case INDEX_ENVIAR_AVISO:
                retorno = this.getEnviarAviso();
                break;
            case INDEX_AVISO:
                retorno = this.getAviso();
                break;
            case INDEX_ORDEN:
                retorno = this.getOrden();
                break;
            case INDEX_COSTO:
                retorno = this.getCosto();
                break;
            case INDEX_USUARIO_ULTIMA_MOD:
                retorno = this.getUsuarioUltimaMod();
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                retorno = this.getFechaUltimaMod();
                break;
            case INDEX_COMENTARIO:
                retorno = this.getComentario();
                break;
        }
        return retorno;
    }

    /**
     * Every value is converted with toString before it is parsed. Booleans use
     * Boolean.parseBoolean, so any text other than "true" (case-insensitive) becomes false.
     * Columns without a case, including 14 to 16, are silently ignored.
     */
    @Override
    public void setColumnValueAt(Object value, int column) throws ParseException, NumberFormatException {
        String valueString = value.toString();
        switch (column) {
            case INDEX_CODIGO_EQUIPO:
                this.setCodigoEquipo(valueString);
                break;
            case INDEX_TIPO:
                this.setTipo(valueString);
                break;
            case INDEX_MODO:
                this.setModo(valueString);
                break;
            case INDEX_CAUSA:
                this.setCausa(valueString);
                break;
            case INDEX_SINTOMA:
                this.setSintoma(valueString);

                break;
            case INDEX_COSTO:
                // A bad cost is rethrown with the Keys.MSG_ERROR_COSTO message in place of the
                // parser's text.
                try {
                    double costo = Double.parseDouble(valueString);
                    this.setCosto(costo);
                } catch (NumberFormatException e) {
                    throw new NumberFormatException(Keys.MSG_ERROR_COSTO);
                }
                break;
            case INDEX_ENVIAR_AVISO:
                this.setEnviarAviso(Boolean.parseBoolean(valueString));
                break;
            case INDEX_AVISO:
                this.setAviso(valueString);
                break;
            case INDEX_ORDEN:
                this.setOrden(valueString);
                break;
            case INDEX_VALIDADA:
                this.setValidada(Boolean.parseBoolean(valueString));
                break;
            case INDEX_FECHA_INICIO:
                // A text that dateFormatter cannot read propagates as ParseException, and the
                // field keeps its old value.
                this.setFechaInicio(this.dateFormatter.parse(valueString));
                break;
            case INDEX_USUARIO_ULTIMA_MOD:
                this.setUsuarioUltimaMod(valueString);
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                this.setFechaUltimaMod(dateFormatter.parse(valueString));
                break;
            case INDEX_COMENTARIO:
                this.setComentario(valueString);
                break;
        }
    }

    /**
     * Checks run in a fixed order: start date, end date, equipment and type throw
     * RMESMinFieldsException unconditionally. After that, symptom, mode, cause, order and comment
     * throw CustomMinFieldsException only when their flag in minFields is true. Otherwise an unset
     * value is stored as "-1". minFields is indexed through StopModeManager.getIndexFromKey, not
     * through this class's own indices.
     */
    @Override
    public Tuple convertToTuple(List<Boolean> minFields) throws RMESMinFieldsException, CustomMinFieldsException { 
        Date startTimeStamp = getFechaInicio();
        if (startTimeStamp == null) {
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_FECHA_INICIO);
        }
        Date endTimeStamp = getFechaTermino();
        if (endTimeStamp == null){
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_FECHA_TERMINO);
        }
        Tuple tuple = new Tuple(startTimeStamp,endTimeStamp);
        
        String equipo  = getCodigoEquipo();
        if (equipo.equals("")) {
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_CODIGO_EQUIPO);
        }
        tuple.setNickTuple(equipo);
        
        // The not-configured check must come before TupleType.parse, so a placeholder type is
        // reported with its own message.
        String tipo = getTipo();
        if (tipo.equals(Keys.NO_CONFIGURADO)) {
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_TIPO);
        }
        TupleType tt = TupleType.parse(tipo);
        tuple.setTupleType(tt);
        typeStatusException = tt.isDDL();
        
        
        Double costo = getCosto();
        tuple.setCost(costo);
        
        String sintoma = getSintoma();
        // For example, with a non-DDL type and a not-configured symptom, a false flag at the
        // symptom index stores "-1", while a true flag throws. With a DDL type, the not-configured
        // value is passed to the tuple as it is.
        if ((sintoma.equals(Keys.NO_CONFIGURADO)) && (typeStatusException == false)) {
            if (minFields.get(StopModeManager.getIndexFromKey(KEY_SINTOMA))) {
                throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_SINTOMA);
            } else {
                sintoma = "-1";
            }
        }
        tuple.setSymptomId(sintoma);
        
        String modo = getModo();
        if ((modo.equals(Keys.NO_CONFIGURADO)) && (typeStatusException == false)) {
            if (minFields.get(StopModeManager.getIndexFromKey(KEY_MODO))) {
                throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_MODO);
            } else {
                modo = "-1";
            }
        }
        tuple.setFailureModeId(modo);
        
        String causa = getCausa();
        if ((causa.equals(Keys.NO_CONFIGURADO)) && (typeStatusException == false)) {
            if (minFields.get(StopModeManager.getIndexFromKey(KEY_CAUSA))) {
                throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_CAUSA);
            } else {
                causa = "-1";
            }
        }
        tuple.setCauseId(causa);
        
        Long duracion = getDuracion();
        // The sign is dropped, so a duration of -5000 ms is stored as 5000.
        if (duracion < 0) {
            duracion = Math.abs(duracion);
        }
        tuple.setDuration(duracion);
        
        String ordenTrabajo = getOrden();
        // Unlike the fields above, the order is also treated as unset when it is empty, and its
        // check does not depend on the type.
        if (ordenTrabajo.equals(Keys.NO_CONFIGURADO) || ordenTrabajo.equals("")) {
            if (minFields.get(StopModeManager.getIndexFromKey(KEY_ORDEN))) {
                throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_ORDEN);
            } else {
                ordenTrabajo = "-1";
            }
        }
        tuple.setOrder(ordenTrabajo);
        
        boolean detSistema = getDetieneSistema();
        tuple.setSystemDetention(detSistema);
        // The impact is always sent as 0.0, whatever the novelty holds.
        tuple.setImpact(0.0);

        
        String comment = getComentario();
        // A null or empty comment passes when the comment flag is false, and it is then stored as
        // it is.
        if ((comment == null || comment.equals("")) && (minFields.get(StopModeManager.getIndexFromKey(KEY_COMENTARIO)) == true)) {
            throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_COMENTARIO);
        } else {
            tuple.setComment(comment);
        }
        return tuple;
    }

    /**
     * Reverse of getIndexFromKey for most columns. INDEX_CODIGO_NOVEDAD and INDEX_ID map to
     * Keys.Codigo_Detencion and Keys.Id, and INDEX_ACTIVA or any unknown index returns null.
     */
    public static String getKeyFromIndex(int index) {
        String retorno = null;
        switch (index) {
            case INDEX_VALIDADA:
                retorno = KEY_VALIDADA;
                break;
            case INDEX_FECHA_INICIO:
                retorno = KEY_FECHA_INICIO;
                break;
            case INDEX_CODIGO_EQUIPO:
                retorno = KEY_CODIGO_EQUIPO;
                break;
            case INDEX_TIPO:
                retorno = KEY_TIPO;
                break;
            case INDEX_MODO:
                retorno = KEY_MODO;
                break;
            case INDEX_CAUSA:
                retorno = KEY_CAUSA;
                break;
            case INDEX_SINTOMA:
                retorno = KEY_SINTOMA;
                break;
            case INDEX_ENVIAR_AVISO:
                retorno = KEY_ENVIAR_AVISO;
                break;
            case INDEX_AVISO:
                retorno = KEY_AVISO;
                break;
            case INDEX_ORDEN:
                retorno = KEY_ORDEN;
                break;
            case INDEX_COSTO:
                retorno = KEY_COSTO;
                break;
            case INDEX_USUARIO_ULTIMA_MOD:
                retorno = KEY_USUARIO_ULTIMA_MOD;
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                retorno = KEY_FECHA_ULTIMA_MOD;
                break;
            case INDEX_COMENTARIO:
                retorno = KEY_COMENTARIO;
                break;
            case INDEX_CODIGO_NOVEDAD:
                retorno = Keys.Codigo_Detencion;
                break;
            case INDEX_ID:
                retorno = Keys.Id;
                break;
        }
        return retorno;
    }

    /**
     * Gives the column type a table can use to render and edit each index. INDEX_ID, INDEX_ACTIVA
     * and unknown indices return null.
     */
    public static Class<?> getClassFromIndex(int index) {
        Class<?> returnedClass = null;
        switch (index) {
            case INDEX_VALIDADA:
                returnedClass = Boolean.class;
                break;
            case INDEX_FECHA_INICIO:
                returnedClass = Date.class;
                break;
            case INDEX_CODIGO_EQUIPO:
                returnedClass = String.class;
                break;
            case INDEX_TIPO:
                returnedClass = String.class;
                break;
            case INDEX_MODO:
                returnedClass = String.class;
                break;
            case INDEX_CAUSA:
                returnedClass = String.class;
                break;
            case INDEX_SINTOMA:
                returnedClass = String.class;
                break;
            case INDEX_ENVIAR_AVISO:
                returnedClass = Boolean.class;
                break;
            case INDEX_AVISO:
                returnedClass = String.class;
                break;
            case INDEX_ORDEN:
                returnedClass = String.class;
                break;
            case INDEX_COSTO:
                returnedClass = Double.class;
                break;
            case INDEX_USUARIO_ULTIMA_MOD:
                returnedClass = String.class;
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                returnedClass = Date.class;
                break;
            case INDEX_COMENTARIO:
                returnedClass = String.class;
                break;
            case INDEX_CODIGO_NOVEDAD:
                returnedClass = String.class;
                break;
        }
        return returnedClass;
    }

    /**
     * Exact, case-sensitive match against the KEY constants, covering all 17 indices. An unmatched
     * key prints a console line and returns -1, which callers must handle before indexing.
     */
    public static int getIndexFromKey(String key) {
        int returnedIndex = -1;
        if (key.equals(KEY_VALIDADA)) {
            returnedIndex = INDEX_VALIDADA;
        } else if (key.equals(KEY_FECHA_INICIO)) {
            returnedIndex = INDEX_FECHA_INICIO;
        } else if (key.equals(KEY_CODIGO_EQUIPO)) {
            returnedIndex = INDEX_CODIGO_EQUIPO;
        } else if (key.equals(KEY_COSTO)) {
            returnedIndex = INDEX_COSTO;
        } else if (key.equals(KEY_TIPO)) {
            returnedIndex = INDEX_TIPO;
        } else if (key.equals(KEY_SINTOMA)) {
            returnedIndex = INDEX_SINTOMA;
        } else if (key.equals(KEY_MODO)) {
            returnedIndex = INDEX_MODO;
        } else if (key.equals(KEY_CAUSA)) {
            returnedIndex = INDEX_CAUSA;
        } else if (key.equals(KEY_ORDEN)) {
            returnedIndex = INDEX_ORDEN;
        } else if (key.equals(KEY_AVISO)) {
            returnedIndex = INDEX_AVISO;
        } else if (key.equals(KEY_ENVIAR_AVISO)) {
            returnedIndex = INDEX_ENVIAR_AVISO;
        } else if (key.equals(KEY_USUARIO_ULTIMA_MOD)) {
            returnedIndex = INDEX_USUARIO_ULTIMA_MOD;
        } else if (key.equals(KEY_FECHA_ULTIMA_MOD)) {
            returnedIndex = INDEX_FECHA_ULTIMA_MOD;
        } else if (key.equals(KEY_COMENTARIO)) {
            returnedIndex = INDEX_COMENTARIO;
        } else if (key.equals(KEY_ID)) {
            returnedIndex = INDEX_ID;
        } else if (key.equals(KEY_CODIGO_NOVEDAD)) {
            returnedIndex = INDEX_CODIGO_NOVEDAD;
        } else if (key.equals(KEY_ACTIVA)) {
            returnedIndex = INDEX_ACTIVA;
        }
        if (returnedIndex == -1) {
            System.out.println("NoveltyKey: " + key + " sin indice ");
        }
        return returnedIndex;
    }

    /**
     * Reads and writes the inherited id field directly.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and drops leftover milliseconds. For
     * example, 3,723,400 ms gives 1 h, then 123,400 ms gives 2 min, then 3,400 ms gives 3 s, so
     * the result is "01:02:03". Hours are not wrapped at 24, so 100 hours prints as "100". A null
     * duration returns "00:00:00".
     */
    @Override
    public String getDuracionHorometro() {
        if (this.getDuracion() != null) {
            DecimalFormat decimalFormat = new DecimalFormat("00");

            long duracion = getDuracion();
            int horas = new Long(duracion / Long.valueOf("3600000")).intValue();
            duracion = duracion % Long.valueOf("3600000");
            int min = new Long(duracion / Long.valueOf("60000")).intValue();
            duracion = duracion % Long.valueOf("60000");
            int secs = new Long(duracion / Long.valueOf("1000")).intValue();

            return decimalFormat.format(horas) + ":" + decimalFormat.format(min) + ":" + decimalFormat.format(secs);
        } else {
            return "00:00:00";
        }
    }
    
    /**
     * The field order must match the parsing in the clipboard constructor: start millis, cost,
     * type, symptom, mode, cause, notice, send-notice flag, comment, validated flag. A null notice
     * or comment is written as empty text, and the line ends with a separator.
     */
    @Override
    public String toClipboard() {
        long inicio = this.fechaInicio == null ? 0 : this.fechaInicio.getTime();
        String clip =   inicio + " - " + this.costo + " - "
                + this.tipo + " - " + this.sintoma + " - " + this.modo + " - "
                + this.causa + " - " + (this.aviso == null ? "" : this.aviso) + " - " + this.enviarAviso
                + " - " + (this.comentario == null ? "" : this.comentario) + " - " + this.validada + " - ";
        return clip;
    }

    /**
     * Stamps the current time and the logged-in user as "username (profile)", taken from
     * RMDCredentialManager, and records whether the row is registered.
     */
    @Override
    public void updateUltimaModificacion(boolean registrado) {
        String usuarioUltimaModificacion = RMDCredentialManager.USERNAME;
        String perfilUMod = RMDCredentialManager.getProfile();
        Calendar calen = Calendar.getInstance();
        Date fechaUltimaModificacion = calen.getTime();
        setUsuarioUltimaMod(usuarioUltimaModificacion + " (" + perfilUMod + ")");
        setFechaUltimaMod(fechaUltimaModificacion);
        setRegistrada(registrado);
    }

    /**
     * Half-open range: a start equal to startDate counts, but one equal to endDate does not.
     * fechaInicio must be set.
     */
    @Override
    public boolean isOnRange(Date startDate, Date endDate) {
        return fechaInicio.compareTo(startDate) >= 0 && fechaInicio.before(endDate);
    }

    /**
     * The date and equipment constructor generates a fresh novelty code, which setCodigoNovedad
     * then replaces with this row's code so the copy keeps it. Status is recomputed from the stop
     * min fields held by the RMDDataManager singleton.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        RMDNovelty novelty = new RMDNovelty(this.fechaInicio, this.codigoEquipo);
        novelty.setAviso(this.aviso);
        novelty.setCausa(this.causa);
        novelty.setCodigoNovedad(this.codigoNovedad);
        novelty.setComentario(this.comentario);
        novelty.setCosto(this.costo);
        novelty.setValidada(this.validada);
        novelty.setEnviarAviso(this.enviarAviso);
        novelty.setModo(this.modo);
        novelty.setTipo(this.tipo);
        novelty.setSintoma(this.sintoma);
        novelty.setId(this.id);
        novelty.setOrden(this.orden);
        novelty.setFechaUltimaMod(this.fechaUltimaMod);
        novelty.setUsuarioUltimaMod(this.usuarioUltimaMod);
        novelty.setRegistrada(this.registrada);
        novelty.setValidada(this.validada);
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        List<Boolean> minFields = preferences.getStopMinFields();
        novelty.setStatus(minFields);
        
        return novelty;
    }

    /**
     * Always returns null; a novelty yields no production record here.
     */
    @Override
    public IRMDPerformance convertToProduction(IMesNode node) {
        return null;
    }

    /**
     * Treats two nulls as equal and one null as unequal; otherwise it defers to equals on the
     * first argument.
     */
    private boolean compareObjects(Object date1, Object date2) {
        if (date1 == null && date2 == null) {
            return true;
        } else if (date1 != null && date2 == null) {
            return false;
        } else if (date1 == null && date2 != null) {
            return false;
        } else {
            return date1.equals(date2);
        }
    }

    /**
     * True only for the eleven MC-prefixed tuple types listed here; every other type returns
     * false.
     */
    public static boolean isTTAllowed(TupleType tt) {
        boolean isAllowed = false;
        if (tt.equals(TupleType.MCA)|| tt.equals(TupleType.MCCTRL)
                || tt.equals(TupleType.MCE)|| tt.equals(TupleType.MCG)
                || tt.equals(TupleType.MCH)|| tt.equals(TupleType.MCI)
                || tt.equals(TupleType.MCL)|| tt.equals(TupleType.MCM)
                || tt.equals(TupleType.MCR)|| tt.equals(TupleType.MCRF)
                || tt.equals(TupleType.MCV)
                ) {
            isAllowed = true;
        }
        return isAllowed;
    }

    /**
     * Always returns false and changes nothing.
     */
    @Override
    public boolean setTupleType(IRMDNovelty rData, TupleType type, Subsystem ss, String modoFalla, String causa, String sintoma) {
        return false;
    }

	/**
	 * Start date, end date, duration and equipment go to StopModeManager.create, and the rest is
	 * copied field by field. The novelty code becomes the stop's detention code.
	 */
	@Override
	public IRMDStop getAsStop() {
		IRMDStop stop = StopModeManager.create(this.fechaInicio, this.getFechaTermino(), this.getDuracion(), this.codigoEquipo);
		
		stop.setTipoDetencion(this.tipo);
		stop.setModoFalla(this.modo);
		stop.setCausaFalla(this.causa);
		stop.setSintomaFalla(this.sintoma);
		stop.setEnviarAviso(this.enviarAviso);
		stop.setAviso(this.aviso);
		stop.setOrden(this.orden);
		stop.setCostoDetencion(this.costo);
		stop.setUsuarioUltimaMod(this.usuarioUltimaMod);
		stop.setFechaUltimaMod(this.fechaUltimaMod);
		stop.setComentario(this.comentario);
		stop.setCodigoDetencion(this.codigoNovedad);
		
		return stop;
	}


}
