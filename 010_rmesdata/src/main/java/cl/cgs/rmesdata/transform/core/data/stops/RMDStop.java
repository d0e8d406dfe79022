/*
 * Models one equipment stop and moves it between three forms: cells of a table row addressed by
 * the INDEX_ constants, a Tuple to send, and a flat line of text for the clipboard. A table model
 * reads and writes cells through getColumnValueAt and setColumnValueAt. getKeyFromIndex,
 * getIndexFromKey and getClassFromIndex translate between column positions, header texts and cell
 * classes. convertToTuple checks the dates, the equipment and the type, then fills a missing
 * symptom, mode, cause or order with "-1"; the minFields variant throws instead when that field is
 * required. Under the AMSA flavor, date edits by shift-bound profiles are held to the current
 * shift, and getDestinoFinal falls back to the equipment code.
 */
package cl.cgs.rmesdata.transform.core.data.stops;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.DurationUtil;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopModeManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

/**
 *
 * This class represents a Stop, with the ability to represent it as table
 * columns and as a Tuple.
 */
public class RMDStop extends ARMDStop {
    /**
     * Shared logger for debug traces of rejected tuple fields, errors for unknown column keys, and
     * info when an end date is clamped to a shift.
     */
    private static final PluginLogger LOG = PluginServices.getLogger(RMDStop.class);

    /**
     * This attribute indicate are the total amount of Information that have
     * information to show in just one row on the interface, don't confound with
     * the amount of information in the model.
     */
    public static int NUMBER_OF_FIELDS_VISIBLE = 18;

    /**
     * This contains the full information contained in the model.
     */
    public static int NUMBER_OF_FIELDS_REAL = 24;

    /**
     * Column positions used by every switch in this class. Positions 0 to 17 are the cells
     * getColumnValueAt fills. The maintenance times, stop code and id that follow are never shown,
     * while the active and overlap flags at 23 and 24 are.
     */
    public static final int INDEX_VALIDADA = 0;

    public static final int INDEX_FECHA_INICIO = 1;

    public static final int INDEX_FECHA_TERMINO = 2;

    public static final int INDEX_DURACION = 3;

    public static final int INDEX_CODIGO_EQUIPO = 4;

    public static final int INDEX_DESTINO = 5;

    public static final int INDEX_COSTO = 6;

    public static final int INDEX_TIPO = 7;

    public static final int INDEX_SINTOMA = 8;

    public static final int INDEX_MODO = 9;

    public static final int INDEX_CAUSA = 10;

    public static final int INDEX_ORDEN = 11;

    public static final int INDEX_AVISO = 12;

    public static final int INDEX_ENVIAR_AVISO = 13;

    public static final int INDEX_USUARIO_ULTIMA_MOD = 14;

    public static final int INDEX_FECHA_ULTIMA_MOD = 15;

    public static final int INDEX_DET_SISTEMA = 16;

    public static final int INDEX_COMENTARIO = 17;

    public static final int INDEX_TIEMPO_ADMINISTRACION = 18;

    public static final int INDEX_TIEMPO_LOGISTICO = 19;

    public static final int INDEX_TIEMPO_EJECUCION = 20;

    public static final int INDEX_CODIGO_DETENCION = 21;

    public static final int INDEX_ID = 22;

    public static final int INDEX_ACTIVA = 23;

    public static final int INDEX_OVERLAP = 24;

    /**
     * Header texts for each column. getIndexFromKey matches them exactly, except Duración, which
     * also matches any header starting with those eight characters. The overlap column has no KEY_
     * constant and is matched through Keys.Overlap.
     */
    public static final String KEY_VALIDADA = "Validar";

    public static final String KEY_FECHA_INICIO = "Fecha Inicio Parada";

    public static final String KEY_FECHA_TERMINO = "Fecha Término Parada";

    public static final String KEY_DURACION = "Duración";

    public static final String KEY_CODIGO_EQUIPO = "Codigo Equipo RMES";

    public static final String KEY_DESTINO = "Destino Final del Evento";

    public static final String KEY_COSTO = "Costo";

    public static final String KEY_TIPO = "Tipo";

    public static final String KEY_SINTOMA = "Síntoma";

    public static final String KEY_MODO = "Modo";

    public static final String KEY_CAUSA = "Causa";

    public static final String KEY_ORDEN = "Orden";

    public static final String KEY_AVISO = "Aviso";

    public static final String KEY_ENVIAR_AVISO = "Enviar como Aviso";

    public static final String KEY_USUARIO_ULTIMA_MOD = "Usuario Última Modificación";

    public static final String KEY_FECHA_ULTIMA_MOD = "Fecha Última Modificación";

    public static final String KEY_DET_SISTEMA = "Detiene Sistema";

    public static final String KEY_COMENTARIO = "Comentario";

    public static final String KEY_CODIGO_DETENCION = "Código Detención";

    public static final String KEY_TIEMPO_LOGISTICO = "Tiempo_Apoyo_Logistico";

    public static final String KEY_TIEMPO_EJECUCION = "Tiempo de ejecución";

    public static final String KEY_TIEMPO_ADMINISTRACION = "Tiempo administrativo";

    public static final String KEY_ACTIVA = "Activa";

    public static final String KEY_ID = "Id";



    /**
     * Target node of the stop. It holds Keys.NO_CONFIGURADO until set, and that marker tells
     * convertToTuple to keep the equipment code as the tuple nickname.
     */
    private String destinoFinal = Keys.NO_CONFIGURADO;

    /**
     * Destination text as entered in the table or read from the clipboard. This value, not
     * destinoFinal, is what toClipboard writes and toHistoric copies.
     */
    private String destinoFinalStr = "";

    /**
     * Assigned from TupleType.isDDL during conversion, and only outside AMSA, so under AMSA it
     * keeps its false default. While true, a missing symptom or cause is neither rejected nor
     * turned into "-1". Being a field, it keeps its value between conversions of the same stop
     * until a later conversion with a type assigns it again.
     */
    private boolean typeStatusException = false;

    /**
     * Creates a new empty instance of RMDStop.
     */
    public RMDStop() {
    }

    /**
     * Creates a new instance of RMDStop.
     *
     * @param codigoEquipo
     */
    public RMDStop(String codigoEquipo) {
        // Delegates the equipment code to ARMDStop. The clipboard constructor chains here with the
        // subsystem's nickname.
        super(codigoEquipo);
    }

    /**
     * Creates a new instance of RMDStop with detailed values.
     *
     * @param fechaInicioParada
     * @param fechaTerminoParada
     * @param duracion
     * @param codigoEquipo
     */
    public RMDStop(Date fechaInicioParada, Date fechaTerminoParada, Long duracion, String codigoEquipo) {
        // Used by clone to copy the four core values before the remaining fields are set through
        // setters.
        super(fechaInicioParada, fechaTerminoParada, duracion, codigoEquipo);
    }

    /**
     * This methods gets the final destination of the stop. In amsa, the
     * default value is the coddigo equipo.
     *
     * @return String Destination final.
     */
    @Override
    public String getDestinoFinal() {
        // Lazy default: under AMSA an unconfigured destination is replaced with the equipment code
        // and stored, so later reads, getColumnValueAt and convertToTuple all see the code instead
        // of Keys.NO_CONFIGURADO. Outside AMSA the marker is returned unchanged.
        if (MainConfig.getInstance().getActualFlavor().isAmsa() && destinoFinal.equals(Keys.NO_CONFIGURADO)) {
            setDestinoFinal(getCodigoEquipo());
        }

        return destinoFinal;
    }

    /**
     * This methods sets the final destination.
     *
     * @param destinoFinal
     */
    @Override
    public void setDestinoFinal(String destinoFinal) {
        this.destinoFinal = destinoFinal;
    }

    @Override
    public String getDestinoFinalStr() {
        return this.destinoFinalStr;
    }

    /**
     * Kept apart from setDestinoFinal. Cell edits and the clipboard constructor set both to the
     * same string.
     */
    @Override
    public void setDestinoFinalStr(String destinoFinalStr) {
        this.destinoFinalStr = destinoFinalStr;
    }

    /**
     * Gets the visual object at a determined position given by an index.
     * @param column
     * @return
     */
    @Override
    public Object getColumnValueAt(int column) {
        // Stays null for any column without its own value, including unknown indexes.
        Object retorno = null;

        switch (column) {

            case INDEX_VALIDADA:
                retorno = this.isValidada();
                break;
            case INDEX_FECHA_INICIO:

                // Dates are shown as text through the inherited dateFormatter, and an unset date
                // stays null instead of being formatted.
                if (this.getFechaInicioDetencion() != null) {
                    retorno = dateFormatter.format(this.getFechaInicioDetencion());
                }

                break;
            case INDEX_FECHA_TERMINO:

                if (this.getFechaTerminoDetencion() != null) {
                    retorno = dateFormatter.format(this.getFechaTerminoDetencion());
                }

                break;
            case INDEX_DURACION:
                retorno = this.getDuracionDetencion();
                break;
            case INDEX_CODIGO_EQUIPO:
                retorno = this.getCodigoEquipo();
                break;
            case INDEX_DESTINO:
                // Goes through getDestinoFinal, so merely reading this cell under AMSA can store
                // the equipment code as the destination.
                retorno = this.getDestinoFinal();
                break;

            case INDEX_COSTO:
                retorno = this.getCostoDetencion();
                break;

            case INDEX_TIPO:
                retorno = this.getTipoDetencion();
                break;

            case INDEX_SINTOMA:
                retorno = this.getSintomaFalla();
                break;

            case INDEX_MODO:
                retorno = this.getModoFalla();
                break;

            case INDEX_CAUSA:
                retorno = this.getCausaFalla();
                break;

            case INDEX_ORDEN:
                retorno = this.getOrden();
                break;

            case INDEX_AVISO:
                retorno = this.getAviso();
                break;

            case INDEX_ENVIAR_AVISO:
                retorno = this.getEnviarAviso();
                break;

            case INDEX_USUARIO_ULTIMA_MOD:
                retorno = this.getUsuarioUltimaMod();
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                retorno = this.getFechaUltimaMod();
                break;

            case INDEX_DET_SISTEMA:
                retorno = this.getDetieneSistema();
                break;

            case INDEX_COMENTARIO:
                retorno = this.getComentario();
                break;

            case INDEX_ACTIVA:
                retorno = this.isActiva();
                break;
            case INDEX_OVERLAP:
                retorno = this.isOverlap();
                break;
            // The maintenance time and stop-code cases fall through to the id case and leave
            // retorno null, so these columns show nothing in the table.
            case INDEX_TIEMPO_ADMINISTRACION:

            case INDEX_CODIGO_DETENCION:

            case INDEX_TIEMPO_LOGISTICO:

            case INDEX_TIEMPO_EJECUCION:; //tiempos de mantenimiento no se muestra en una jtable.
            case INDEX_ID:
                break;

            default:

        }

        return retorno;
    }

    @Override
    public void setColumnValueAt(Object value, int column) throws ParseException, NumberFormatException {
        double duracion;

        // Every cell is read through toString, so a null value fails here with a
        // NullPointerException before any case runs.
        String valueString = value.toString();

        switch (column) {
            case INDEX_VALIDADA:
                // The validation flag can only change once a stop type has been chosen. Otherwise
                // the edit is ignored without any message.
                if (tipoDetencion != null && !tipoDetencion.isEmpty()
                        && !tipoDetencion.equals(Keys.NO_CONFIGURADO)) {
                    this.setValidada(Boolean.parseBoolean(valueString));
                }
                break;

            case INDEX_FECHA_INICIO:
                // A start date at or after the end of the current shift is refused with a dialog,
                // and the previous start date is kept. A malformed text throws ParseException to
                // the caller before the check.
                Date dateInitNew = this.dateFormatter.parse(valueString);
                if(checkInitDateonShift(dateInitNew))
                {
                    this.setFechaInicioDetencion(dateInitNew);
                }
                else
                {
                    JOptionPane.showMessageDialog(null,"Fecha inicial no puede estar despues del fin del turno actual");
                }

                break;

            case INDEX_FECHA_TERMINO:
                Date dateTermino = this.dateFormatter.parse(valueString);

                // An end date past the shift end is not refused, unlike the start date;
                // dateInsideShift clamps it to the shift end.
                dateTermino = dateInsideShift(this.getFechaInicioDetencion(),dateTermino);

                this.setFechaTerminoDetencion(dateTermino);

                break;

            case INDEX_DURACION:

                try {
                    // The text is parsed as a double and converted with
                    // DurationUtil.getHoursToMillis before storage. A parse failure is rethrown
                    // carrying Keys.MSG_ERROR_DURACION, so the caller can show that message.
                    duracion = Double.parseDouble(valueString);

                    long valueLong = DurationUtil.getHoursToMillis(duracion);
                    this.setDuracionDetencion(valueLong);
                } catch (NumberFormatException e) {
                    throw new NumberFormatException(Keys.MSG_ERROR_DURACION);
                }

                break;

            case INDEX_CODIGO_EQUIPO:
                this.setCodigoEquipo(valueString);
                break;

            case INDEX_DESTINO:
                // The node value and its display text take the same string.
                this.setDestinoFinal(valueString);
                this.setDestinoFinalStr(valueString);
                break;

            case INDEX_COSTO:

                try {
                    // Same pattern as duration: bad text becomes a NumberFormatException carrying
                    // Keys.MSG_ERROR_COSTO.
                    double costo = Double.parseDouble(valueString);
                    this.setCostoDetencion(costo);
                } catch (NumberFormatException e) {
                    throw new NumberFormatException(Keys.MSG_ERROR_COSTO);
                }

                break;

            case INDEX_TIPO:
                this.setTipoDetencion(valueString);
                // Changing the type resets the failure mode to Keys.NO_CONFIGURADO, so a mode
                // picked under the previous type is not kept.
                this.setModoFalla(Keys.NO_CONFIGURADO);
                break;

            case INDEX_SINTOMA:
                this.setSintomaFalla(valueString);
                break;

            case INDEX_MODO:
                this.setModoFalla(valueString);
                break;

            case INDEX_CAUSA:
                this.setCausaFalla(valueString);
                break;

            case INDEX_ORDEN:
                this.setOrden(valueString);
                break;

            case INDEX_AVISO:
                this.setAviso(valueString);
                break;

            case INDEX_ENVIAR_AVISO:
                // Boolean.parseBoolean yields true only for the text true, in any letter case; any
                // other text stores false.
                this.setEnviarAviso(Boolean.parseBoolean(valueString));
                break;
            case INDEX_USUARIO_ULTIMA_MOD:
                this.setUsuarioUltimaMod(valueString);
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                // Parsed with the same formatter used for display, so text in another layout
                // throws ParseException.
                this.setFechaUltimaMod(this.dateFormatter.parse(valueString));
                break;
            case INDEX_DET_SISTEMA:
                this.setDetieneSistema(Boolean.parseBoolean(valueString));
                break;
            case INDEX_COMENTARIO:
                this.setComentario(valueString);
                break;
            case INDEX_TIEMPO_ADMINISTRACION:

            case INDEX_TIEMPO_EJECUCION:

            case INDEX_TIEMPO_LOGISTICO:

            case INDEX_ID:

            case INDEX_CODIGO_DETENCION:
                // These columns are read-only here, and edits to them are dropped.
                break;

            case INDEX_ACTIVA:
                // Unlike the other flags, active and overlap are cast instead of parsed, so the
                // value must already be a Boolean or a ClassCastException follows.
                this.setActiva((Boolean) value);
                break;
            case INDEX_OVERLAP:
                this.setOverlap((Boolean) value);
                break;
            default:;

        }
    }

    /**
     * <b>convertToTuple.</b><br>
     * <u>Description:</u><br>
     * Converts this object into a Tuple and verifies minFields
     *
     * @param minFields fields to check if they are filled correctly.
     * @return Tuple generated
     * @throws RMESMinFieldsException
     * @throws CustomMinFieldsException
     */
    @Override
    public Tuple convertToTuple(List<Boolean> minFields) throws RMESMinFieldsException, CustomMinFieldsException {
        // The checks run in a fixed order (start date, end date, equipment code, type), and the
        // first failure throws. The message therefore names the earliest missing field.
        Date startTimeStamp = this.getFechaInicioDetencion();

        if (startTimeStamp == null) {
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_FECHA_INICIO);
        }

        Date endTimeStamp = this.getFechaTerminoDetencion();

        if (endTimeStamp == null) {
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_FECHA_TERMINO);
        }

        Tuple tuple = new Tuple(startTimeStamp, endTimeStamp);
        String equipo = this.getCodigoEquipo();

        if (equipo.equals("")) {
            LOG.debug("Error de Tipo");
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_CODIGO_EQUIPO);
        }

        // A configured destination replaces the equipment code as the tuple nickname. Under AMSA
        // getDestinoFinal may itself return the code.
        String sistemaEquip = this.getDestinoFinal();

        if (!sistemaEquip.equals(Keys.NO_CONFIGURADO)) {
            equipo = sistemaEquip;
        }

        tuple.setNickTuple(equipo);

        String tipo = this.getTipoDetencion();

        if (!tipo.equals(Keys.NO_CONFIGURADO)) {
            // Only a configured type leads to the detailed checks. An unconfigured type goes to
            // the else branch and throws with Keys.MSG_ERROR_STOP_TIPO.
            TupleType tt = TupleType.parse(tipo);

            tuple.setTupleType(tt);

            boolean isAmsa = MainConfig.getInstance().getActualFlavor().isAmsa();

            if (!isAmsa) {
                // Outside AMSA the flag follows the parsed type's isDDL, and it is recomputed by
                // each conversion that gets this far.
                typeStatusException = tt.isDDL();
            }

            Double costo = this.getCostoDetencion();

            // Cost is set on the tuple as stored, with no check.
            tuple.setCost(costo);

            String sintoma = this.getSintomaFalla();

            if (sintoma.equals(Keys.NO_CONFIGURADO) && !typeStatusException) {
                // minFields is indexed through StopModeManager.getIndexFromKey, not through this
                // class's INDEX_ constants, so its positions follow that manager's column order.
                if (minFields.get(StopModeManager.getIndexFromKey("Síntoma")) == true) {
                    LOG.debug("Error de Sintoma requerido pero es: " + sintoma);
                    throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_SINTOMA);
                } else {
                    // An optional missing value is sent as "-1" instead of the unconfigured
                    // marker.
                    sintoma = "-1";
                }
            }

            tuple.setSymptomId(sintoma);

            String modo = this.getModoFalla();

            // In AMSA a missing failure mode is rejected when it is a required
            // field and the stop is not a status exception.
            boolean isAmsaModo = MainConfig.getInstance().getActualFlavor().isAmsa();

            if (isAmsaModo) {
                if (modo.equals(Keys.NO_CONFIGURADO) && !typeStatusException) {
                    if (minFields.get(StopModeManager.getIndexFromKey("Modo"))) {
                        LOG.debug("Error al validar. Modo de falla es requerido: " + modo);
                        throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_MODO);
                    } else {
                        modo = "-1";
                    }
                }
            } else {
                // Outside AMSA the mode is never required here, and a missing one is sent as "-1"
                // whatever the status exception flag says.
                if (modo.equals(Keys.NO_CONFIGURADO)) {
                    modo = "-1";
                }
            }

            tuple.setFailureModeId(modo);

            String causa = this.getCausaFalla();

            if (causa.equals(Keys.NO_CONFIGURADO) && !typeStatusException) {
                if (minFields.get(StopModeManager.getIndexFromKey("Causa"))) {
                    LOG.debug("Error de Causa requerido pero es: " + causa);
                    throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_CAUSA);
                } else {
                    causa = "-1";
                }
            }

            tuple.setCauseId(causa);

            Long duracion = this.getDuracionDetencion();

            // Negative durations are sent as their magnitude, e.g. -3600000 becomes 3600000.
            if (duracion < 0) {
                duracion = Math.abs(duracion);
            }

            tuple.setDuration(duracion);

            String ordenTrabajo = this.getOrden();

            // An order counts as missing when it is either unconfigured or empty, and either case
            // leads to the same error or the same "-1".
            if (ordenTrabajo.equals(Keys.NO_CONFIGURADO) || ordenTrabajo.equals("")) {
                if (minFields.get(StopModeManager.getIndexFromKey("Orden"))) {
                    LOG.debug("Error de Orden requerido pero es: " + this.orden);
                    throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_ORDEN);
                } else {
                    ordenTrabajo = "-1";
                }
            }

            tuple.setOrder(ordenTrabajo);

            boolean detSistema = this.getDetieneSistema();

            tuple.setSystemDetention(detSistema);

            String comment = this.getComentario();

            // A comment is missing when it is null or empty. Unlike the other fields it has no
            // "-1" fallback: when optional it is passed on as it is, null included.
            if ((comment == null || (comment!=null &&comment.equals(""))) && minFields.get(StopModeManager.getIndexFromKey("Comentario")) == true) {
                LOG.debug("Error de Comentario requerido pero es: " + this.comentario);
                throw new CustomMinFieldsException(Keys.MSG_ERROR_STOP_COMENTARIO);
            }

            tuple.setComment(comment);
        } else {
            // Before a stop without a type is rejected, its failure mode is reset to
            // Keys.NO_CONFIGURADO.
            setModoFalla(Keys.NO_CONFIGURADO);

            if (!tipo.equals(Keys.NO_CONFIGURADO)) {
                LOG.debug("Tipo no encontrado/Habilitado: " + tipo);
            }

            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_TIPO);
        }

        return tuple;
    }

    @Override
    public Tuple convertToTuple() throws RMESMinFieldsException {
        Date startTimeStamp = this.getFechaInicioDetencion();

        if (startTimeStamp == null) {
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_FECHA_INICIO);
        }

        Date endTimeStamp = this.getFechaTerminoDetencion();

        if (endTimeStamp == null) {
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_FECHA_TERMINO);
        }

        Tuple tuple = new Tuple(startTimeStamp, endTimeStamp);

        String equipo = this.getCodigoEquipo();

        if (equipo.equals("")) {
            throw new RMESMinFieldsException(Keys.MSG_ERROR_STOP_CODIGO_EQUIPO);
        }

        String sistemaEquip = this.getDestinoFinal();

        if (!sistemaEquip.equals(Keys.NO_CONFIGURADO)) {
            equipo = sistemaEquip;
        }

        tuple.setNickTuple(equipo);
        String tipo = this.getTipoDetencion();
        if (!tipo.equals(Keys.NO_CONFIGURADO)) {
            TupleType tt = TupleType.parse(tipo);

            tuple.setTupleType(tt);

            boolean isAmsa = MainConfig.getInstance().getActualFlavor().isAmsa();

            if (!isAmsa) {
                typeStatusException = tt.isDDL();
            }
        } else {
            setModoFalla(Keys.NO_CONFIGURADO);

            // Without a type the tuple is marked DNC, and typeStatusException keeps whatever value
            // an earlier conversion left.
            tuple.setTupleType(TupleType.DNC);
        }
        Double costo = this.getCostoDetencion();
        tuple.setCost(costo);
        String sintoma = this.getSintomaFalla();

        // During a status exception a missing symptom or cause keeps Keys.NO_CONFIGURADO in the
        // tuple instead of "-1".
        if (sintoma.equals(Keys.NO_CONFIGURADO) && !typeStatusException) {
            sintoma = "-1";
        }

        tuple.setSymptomId(sintoma);

        String modo = this.getModoFalla();

        // Outside AMSA a missing failure mode is kept for status exceptions.
        boolean isAmsa = MainConfig.getInstance().getActualFlavor().isAmsa();
        if (!isAmsa) {
            if (modo.equals(Keys.NO_CONFIGURADO) && !typeStatusException) {
                modo = "-1";
            }
        } else {
            if (modo.equals(Keys.NO_CONFIGURADO)) {
                modo = "-1";
            }
        }

        tuple.setFailureModeId(modo);

        String causa = this.getCausaFalla();

        if (causa.equals(Keys.NO_CONFIGURADO) && !typeStatusException) {
            causa = "-1";
        }

        tuple.setCauseId(causa);

        Long duracion = this.getDuracionDetencion();

        if (duracion < 0) {
            duracion = Math.abs(duracion);
        }

        tuple.setDuration(duracion);

        String ordenTrabajo = this.getOrden();

        if (ordenTrabajo.equals(Keys.NO_CONFIGURADO) || ordenTrabajo.equals("")) {

            ordenTrabajo = "-1";
        }

        tuple.setOrder(ordenTrabajo);

        boolean detSistema = this.getDetieneSistema();

        tuple.setSystemDetention(detSistema);

        String comment = this.getComentario();

        // A null comment is replaced by an empty string, both in the tuple and on the stop itself.
        if (comment == null) {
            setComentario("");
            comment = "";
        }

        tuple.setComment(comment);

        return tuple;
    }

    /**
     * getKeyFromIndex. Gets the Key of the column according with the index
     * number of the column
     *
     * @see #getIndexFromKey(String) for retrieving a index according with a
     * String
     *
     * @param index Index to obtain the String of.
     * @return The name of the column according with the index.
     */
    public static String getKeyFromIndex(int index) {
        // Inverse of getIndexFromKey for the columns that have a KEY_ constant. The overlap index
        // and any unknown index give null.
        String retorno = null;

        switch (index) {
            case INDEX_VALIDADA:
                retorno = KEY_VALIDADA;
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
            case INDEX_DESTINO:
                retorno = KEY_DESTINO;
                break;

            case INDEX_COSTO:
                retorno = KEY_COSTO;
                break;

            case INDEX_TIPO:
                retorno = KEY_TIPO;
                break;

            case INDEX_SINTOMA:
                retorno = KEY_SINTOMA;
                break;

            case INDEX_MODO:
                retorno = KEY_MODO;
                break;

            case INDEX_CAUSA:
                retorno = KEY_CAUSA;
                break;

            case INDEX_ORDEN:
                retorno = KEY_ORDEN;
                break;

            case INDEX_AVISO:
                retorno = KEY_AVISO;
                break;

            case INDEX_ENVIAR_AVISO:
                retorno = KEY_ENVIAR_AVISO;
                break;

            case INDEX_USUARIO_ULTIMA_MOD:
                retorno = KEY_USUARIO_ULTIMA_MOD;
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                retorno = KEY_FECHA_ULTIMA_MOD;
                break;

            case INDEX_DET_SISTEMA:
                retorno = KEY_DET_SISTEMA;
                break;

            case INDEX_COMENTARIO:
                retorno = KEY_COMENTARIO;
                break;
            case INDEX_TIEMPO_ADMINISTRACION:
                retorno = KEY_TIEMPO_ADMINISTRACION;
                break;
            case INDEX_CODIGO_DETENCION:
                retorno = KEY_CODIGO_DETENCION;
                break;
            case INDEX_TIEMPO_LOGISTICO:
                retorno = KEY_TIEMPO_LOGISTICO;
                break;
            case INDEX_ACTIVA:
                retorno = KEY_ACTIVA;
                break;
            case INDEX_ID:
                retorno = KEY_ID;
                break;
            case INDEX_TIEMPO_EJECUCION:
                retorno = KEY_TIEMPO_EJECUCION;
                break;

            default:
        }

        return retorno;
    }

    /**
     * This method gets the class according with the index number of the
     * column.
     *
     * @param index
     * @see #getIndexFromKey(java.lang.String)
     * @return Class of the column, according with the index
     */
    public static Class<?> getClassFromIndex(int index) {
        // Cell classes for a table model. Duration is reported as Double, matching the decimal
        // text setColumnValueAt accepts. The id, overlap and unknown indexes give null.
        Class<?> returnedClass = null;

        switch (index) {
            case INDEX_VALIDADA:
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
            case INDEX_DESTINO:
                returnedClass = String.class;
                break;

            case INDEX_COSTO:
                returnedClass = Double.class;
                break;

            case INDEX_TIPO:
                returnedClass = String.class;
                break;

            case INDEX_SINTOMA:
                returnedClass = String.class;
                break;

            case INDEX_MODO:
                returnedClass = String.class;
                break;

            case INDEX_CAUSA:
                returnedClass = String.class;
                break;

            case INDEX_ORDEN:
                returnedClass = String.class;
                break;

            case INDEX_AVISO:
                returnedClass = String.class;
                break;

            case INDEX_ENVIAR_AVISO:
                returnedClass = Boolean.class;
                break;

            case INDEX_USUARIO_ULTIMA_MOD:
                returnedClass = String.class;
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                returnedClass = Date.class;
                break;

            case INDEX_DET_SISTEMA:
                returnedClass = Boolean.class;
                break;

            case INDEX_COMENTARIO:
                returnedClass = String.class;
                break;
            case INDEX_ACTIVA:
                returnedClass = Boolean.class;
                break;
            case INDEX_TIEMPO_ADMINISTRACION:
                returnedClass = Double.class;
            break;
            case INDEX_TIEMPO_LOGISTICO:
                returnedClass = Double.class;
            break;
            case INDEX_TIEMPO_EJECUCION:
                returnedClass = Double.class;
            break;
            case INDEX_CODIGO_DETENCION:
                returnedClass = String.class;
            break;
            default:
        }
        return returnedClass;
    }

    /**
     * This method gets the index according to the key of the column. <br>
     * This methods should be used instead of numeric values to affect from rows
     * index to columns index in an easy way.
     *
     * @param key Key to retrieve the associated index.
     * @return The index of the column according with the key
     */
    public static int getIndexFromKey(String key) {
        // Starts at -1 and keeps it for unknown keys, which are logged as errors, so callers must
        // check for -1 before using the result as a column. A null key fails at the first equals
        // call.
        int returnedIndex = -1;

        if (key.equals(KEY_VALIDADA)) {
            returnedIndex = INDEX_VALIDADA;
        } else if (key.equals(KEY_FECHA_INICIO)) {
            returnedIndex = RMDStop.INDEX_FECHA_INICIO;
        } else if (key.equals(KEY_FECHA_TERMINO)) {
            returnedIndex = RMDStop.INDEX_FECHA_TERMINO;
        } else if (key.equals(KEY_DURACION) || (key.length()>=8 && key.substring(0, 8).equals(KEY_DURACION))) {
            returnedIndex = RMDStop.INDEX_DURACION;
        } else if (key.equals(KEY_CODIGO_EQUIPO)) {
            returnedIndex = RMDStop.INDEX_CODIGO_EQUIPO;
        } else if (key.equals(KEY_DESTINO)) {
            returnedIndex = RMDStop.INDEX_DESTINO;
        } else if (key.equals(KEY_COSTO)) {
            returnedIndex = RMDStop.INDEX_COSTO;
        } else if (key.equals(KEY_TIPO)) {
            returnedIndex = RMDStop.INDEX_TIPO;
        } else if (key.equals(KEY_SINTOMA)) {
            returnedIndex = RMDStop.INDEX_SINTOMA;
        } else if (key.equals(KEY_MODO)) {
            returnedIndex = RMDStop.INDEX_MODO;
        } else if (key.equals(KEY_CAUSA)) {
            returnedIndex = RMDStop.INDEX_CAUSA;
        } else if (key.equals(KEY_ORDEN)) {
            returnedIndex = RMDStop.INDEX_ORDEN;
        } else if (key.equals(KEY_AVISO)) {
            returnedIndex = RMDStop.INDEX_AVISO;
        } else if (key.equals(KEY_ENVIAR_AVISO)) {
            returnedIndex = RMDStop.INDEX_ENVIAR_AVISO;
        } else if (key.equals(KEY_USUARIO_ULTIMA_MOD)) {
            returnedIndex = RMDStop.INDEX_USUARIO_ULTIMA_MOD;
        } else if (key.equals(KEY_FECHA_ULTIMA_MOD)) {
            returnedIndex = RMDStop.INDEX_FECHA_ULTIMA_MOD;
        } else if (key.equals(KEY_DET_SISTEMA)) {
            returnedIndex = RMDStop.INDEX_DET_SISTEMA;
        } else if (key.equals(KEY_COMENTARIO)) {
            returnedIndex = RMDStop.INDEX_COMENTARIO;
        } else if (key.equals(KEY_TIEMPO_ADMINISTRACION)) {
            returnedIndex = RMDStop.INDEX_TIEMPO_ADMINISTRACION;
        } else if (key.equals(KEY_TIEMPO_LOGISTICO)) {
            returnedIndex = RMDStop.INDEX_TIEMPO_LOGISTICO;
        } else if (key.equals(KEY_TIEMPO_EJECUCION)) {
            returnedIndex = RMDStop.INDEX_TIEMPO_EJECUCION;
        } else if (key.equals(KEY_ID)) {
            returnedIndex = RMDStop.INDEX_ID;
        } else if (key.equals(KEY_CODIGO_DETENCION)) {
            returnedIndex = RMDStop.INDEX_CODIGO_DETENCION;
        } else if (key.equals(Keys.Overlap)) {
            returnedIndex = RMDStop.INDEX_OVERLAP;
        } else if (key.equals(KEY_ACTIVA)) {
            returnedIndex = RMDStop.INDEX_ACTIVA;
        }


        if (returnedIndex == -1) {
            LOG.error("StopKey: " + key + " sin indice ");
        }

        return returnedIndex;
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
    public String getDuracionHorometro() {
        // Formats the duration in milliseconds as hours, minutes and seconds with at least two
        // digits each, e.g. 3723000 ms is 1 h, 2 min and 3 s, shown as 01:02:03. Hours are not
        // capped at 24, so 125 hours shows as 125. A null duration gives 00:00:00.
        String returned;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        returned = "00:00:00";

        if (this.getDuracionDetencion() != null) {
            long duracion = this.getDuracionDetencion();
            // Each step divides by the unit and passes the remainder to the next, so leftover
            // milliseconds below one second are dropped.
            int horas = new Long(duracion / (1000 * 60 * 60)).intValue();
            duracion = duracion % (1000 * 60 * 60);

            int min = new Long(duracion / (1000 * 60)).intValue();
            duracion = duracion % (1000 * 60);

            int secs = new Long(duracion / (1000)).intValue();

            returned = decimalFormat.format(horas) + ":" + decimalFormat.format(min) + ":" + decimalFormat.format(secs);
        }

        return returned;
    }

    @Override
    public String toClipboard() {
        // Missing dates are written as 0, which the clipboard constructor reads back by leaving
        // the date unset.
        long inicio = this.fechaInicioDetencion == null ? 0 : this.fechaInicioDetencion.getTime();
        long termino = this.fechaTerminoDetencion == null ? 0 : this.fechaTerminoDetencion.getTime();

        // Fourteen fields joined by " - " in a fixed order that the clipboard constructor reads by
        // position. The trailing separator leaves an empty last part, which String.split drops. A
        // text field containing " - " adds parts, and the constructor then ignores the whole line.
        String clip = inicio + " - "
                + termino + " - "
                + this.duracionDetencion + " - "
                + this.costoDetencion + " - "
                + this.tipoDetencion + " - "
                + this.destinoFinalStr + " - "
                + this.sintomaFalla + " - "
                + this.modoFalla + " - "
                + this.causaFalla + " - "
                + this.aviso + " - "
                + this.enviarAviso + " - "
                + this.comentario + " - "
                + this.detieneSistema + " - "
                + this.validada + " - ";

        return clip;
    }

    /**
     * Creates a stop from the text produced by toClipboard().
     *
     * @param clipboard
     * @param equipo
     */
    public RMDStop(String clipboard, Subsystem equipo) {

        // Chains to the equipment-code constructor first, so even an unreadable clipboard text
        // yields a stop for this subsystem's nickname.
        this(equipo.getNickname());

        String params[] = clipboard.split(" - ");

        // NUMBER_OF_FIELDS_VISIBLE - 4 is 14, the count toClipboard writes. Any other count leaves
        // every field at its default.
        if (params.length == (NUMBER_OF_FIELDS_VISIBLE - 4)) {

            if (!params[0].equals("0")) {
                this.setFechaInicioDetencion(new Date(new Long(params[0])));
            }

            if (!params[1].equals("0")) {
                this.setFechaTerminoDetencion(new Date(new Long(params[1])));
            }
            // Non-numeric text here, such as the word null written for an unset duration or cost,
            // makes this constructor throw NumberFormatException.
            this.setDuracionDetencion(new Long(params[2]));

            this.setCostoDetencion(new Double(params[3]));
            this.setTipoDetencion(params[4]);

            // only keep the final destination if it belongs to the equipment tree
            if (isDestinoFinal(params[5], equipo)) {
                this.setDestinoFinalStr(params[5]);
                this.setDestinoFinal(params[5]);
            }

            this.setSintomaFalla(params[6]);
            this.setModoFalla(params[7]);
            this.setCausaFalla(params[8]);
            this.setAviso(params[9]);
            this.setEnviarAviso(new Boolean(params[10]));

            // Positions follow toClipboard's order, where the comment at index 11 comes before the
            // stop-system flag at index 12.
            this.setDetieneSistema(new Boolean(params[12]));

            this.setComentario(params[11]);
            this.setValidada(new Boolean(params[13]));
        }
    }

    /**
     * Depth-first search of the subsystem tree for a node whose nickname equals df, returning at
     * the first match.
     */
    private boolean isDestinoFinal(String df, Subsystem equipo) {

        if (equipo.getNickname().equals(df)) {
            return true;
        }

        for (int i = 0; i < equipo.getChildCount(); i++) {
            boolean encontrado = isDestinoFinal(df, equipo.getChildAt(i));
            if (encontrado) {
                return true;
            }
        }
        return false;
    }

    /**
     * Backed by the inherited traslape field, which the overlap column also reads and writes.
     */
    @Override
    public boolean isOverlap() {
        return traslape;
    }

    @Override
    public void setOverlap(boolean overlap) {
        this.traslape = overlap;
    }

    /**
     * isAbierta.
     * <br>Determines if a specific stop is open yet.
     *
     * @return True  if it's abierta.
     */
    @Override
    public boolean isAbierta() {
        return abierta;
    }

    /**
     * setAbierta. Sets the value of abierta determining if if Should be send to
     * the server or a DPR entry should be created.
     *
     * @param abierta Value to set if isAbierta is evaluated.
     * @see #isAbierta()
     */
    @Override
    public void setAbierta(boolean abierta) {
        this.abierta = abierta;
    }

    @Override
    public void updateUltimaModificacion(boolean registrado) {
        // Shortcut for a manual update, attributed to the logged-in user.
        updateUltimaModificacion(registrado, false);
    }

    @Override
    public void updateUltimaModificacion(boolean registrado, boolean isAutomatic) {
        String usuarioUltimaModificacion;
        String perfilUMod;
        // Automatic updates are attributed to Server with the profile text from
        // Keys.get("Administrador") and leave the user-modified flag untouched. Manual ones use
        // RMDCredentialManager's user and profile and mark the stop as user-modified.
        if (isAutomatic) {
            usuarioUltimaModificacion = "Server";
            perfilUMod = Keys.get("Administrador");
        } else {
            usuarioUltimaModificacion = RMDCredentialManager.USERNAME;
            perfilUMod = RMDCredentialManager.getProfile();
            this.setUserModified(true);
        }
        Date fechaUltimaModificacion = Calendar.getInstance().getTime();

        // Stored as the name followed by the profile in parentheses, with the current time as the
        // modification date.
        this.setUsuarioUltimaMod(usuarioUltimaModificacion + " (" + perfilUMod + ")");
        this.setFechaUltimaMod(fechaUltimaModificacion);

        this.setRegistrada(registrado);
    }

    @Override
    public boolean isOnRange(Date startDate, Date endDate) {
        // True when the stop straddles startDate, lies wholly inside the range, or straddles
        // endDate; a stop covering the whole range passes the first test. Null stop dates throw
        // NullPointerException.
        return (fechaInicioDetencion.compareTo(startDate) <= 0 && fechaTerminoDetencion.compareTo(startDate) > 0)
                || (fechaInicioDetencion.compareTo(startDate) >= 0 && fechaTerminoDetencion.compareTo(endDate) <= 0)
                || (fechaInicioDetencion.compareTo(endDate) < 0 && fechaTerminoDetencion.compareTo(endDate) >= 0);
    }

    /**
     * Checks if the stop overlaps the given range. On the server a stop ending
     * exactly at the range start also counts.
     * @param startDate
     * @param endDate
     * @param isServer
     * @return true if the stop is on the range
     */
    @Override
    public boolean isOnRange(Date startDate, Date endDate, boolean isServer) {
        // Example with a range from 10:00 to 12:00 and a stop from 09:00 to 10:00. On the server
        // the first test holds because the end equals startDate. Off the server the strict >
        // rejects it, and the result is false.
        if (isServer) {
            return (fechaInicioDetencion.compareTo(startDate) <= 0 && fechaTerminoDetencion.compareTo(startDate) >= 0)
                    || (fechaInicioDetencion.compareTo(startDate) >= 0 && fechaTerminoDetencion.compareTo(endDate) <= 0)
                    || (fechaInicioDetencion.compareTo(endDate) < 0 && fechaTerminoDetencion.compareTo(endDate) >= 0);
        } else {
            return (fechaInicioDetencion.compareTo(startDate) <= 0 && fechaTerminoDetencion.compareTo(startDate) > 0)
                    || (fechaInicioDetencion.compareTo(startDate) >= 0 && fechaTerminoDetencion.compareTo(endDate) <= 0)
                    || (fechaInicioDetencion.compareTo(endDate) < 0 && fechaTerminoDetencion.compareTo(endDate) >= 0);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies field by field into a new stop instead of calling super.clone, and maintenance
        // times are cloned when present.
        RMDStop stop = new RMDStop(this.fechaInicioDetencion, this.fechaTerminoDetencion, //
                this.duracionDetencion, this.codigoEquipo);

        stop.setAbierta(this.abierta);
        stop.setAviso(this.aviso);
        stop.setCausaFalla(this.causaFalla);
        stop.setCodigoDetencion(this.codigoDetencion);
        stop.setComentario(this.comentario);
        stop.setCostoDetencion(this.costoDetencion);
        stop.setDestinoFinal(this.destinoFinal);
        stop.setDestinoFinalStr(this.destinoFinalStr);
        stop.setDetieneSistema(this.detieneSistema);
        stop.setValidada(this.validada);
        stop.setEnviarAviso(this.enviarAviso);
        stop.setModoFalla(this.modoFalla);
        stop.setTipoDetencion(this.tipoDetencion);
        stop.setSintomaFalla(this.sintomaFalla);
        stop.setId(this.id);
        stop.setOrden(this.orden);
        stop.setFechaUltimaMod(this.fechaUltimaMod);
        stop.setUsuarioUltimaMod(this.usuarioUltimaMod);
        stop.setRegistrada(this.registrada);
        stop.setAbierta(this.abierta);
        stop.setOverlap(this.traslape);
        stop.setActiva(this.activa);
        stop.setValidada(validada);
        stop.setTiemposMantenimiento(this.tiemposMantenimiento == null ? null : this.tiemposMantenimiento.clone());
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();

        // The copy's status is set from the stop minimum fields in RMDDataManager's stored data
        // instead of being carried over from this stop.
        List<Boolean> minFields = preferences.getStopMinFields();
        stop.setStatus(minFields);
        return stop;
    }

    @Override
    public IRMDHistoricStop toHistoric() {
        // HistoricStopModeManager builds the record for this id. The destination copied is the
        // display text destinoFinalStr, not destinoFinal.
        IRMDHistoricStop hstop = HistoricStopModeManager.create(id);

        hstop.setValidar(this.validada);
        hstop.setFechaInicio(this.fechaInicioDetencion);
        hstop.setFechaTermino(this.fechaTerminoDetencion);
        hstop.setDuracion(this.duracionDetencion);
        hstop.setCodigoEquipo(this.codigoEquipo);

        hstop.setDestinoFinal(this.destinoFinalStr);

        hstop.setCosto(this.costoDetencion);
        hstop.setTipo(this.tipoDetencion);
        hstop.setSintoma(this.sintomaFalla);
        hstop.setModo(this.modoFalla);
        hstop.setCausa(this.causaFalla);
        hstop.setOrden(this.orden);
        hstop.setAviso(this.aviso);
        hstop.setEnviarAviso(this.enviarAviso);
        hstop.setUsuarioUltimaMod(this.usuarioUltimaMod);
        hstop.setFechaUltimaMod(this.fechaUltimaMod);
        hstop.setDetieneSistema(this.detieneSistema);
        hstop.setComentario(this.comentario);
        hstop.setActiva(activa);

        return hstop;
    }

    @Override
    public IRMDPerformance convertToProduction(IMesNode node){
        // Returns null for every node, so callers get no performance record from a stop.
        return null;

    }

    /**
     * Compares the actual Stop against the original stop.
     *
     * @param original Stop to compare this stop.
     * @return true if the stop isModify. Otherwise returns false.
     */
    public boolean isModificado(RMDStop original) {

        // Checks the fields one by one and returns true at the first difference. Dates and the
        // stop code go through the null-safe compareObjects; the rest call equals on the
        // original's values, which must therefore be non-null. Destination text, notice flag,
        // stop-system flag, active flag, maintenance times and the last-modification fields take
        // no part.
        if (!compareObjects(this.getFechaInicioDetencion(), original.getFechaInicioDetencion())) {
            return true;
        }

        if (!compareObjects(this.getFechaTerminoDetencion(), original.getFechaTerminoDetencion())) {
            return true;
        }

        if (!original.getDuracionDetencion().equals(this.getDuracionDetencion())) {
            return true;
        }

        if (!original.getCodigoEquipo().equals(this.getCodigoEquipo())) {
            return true;
        }

        if (!(original.isAbierta() == this.isAbierta())) {
            return true;
        }

        if (!original.getAviso().equals(this.getAviso())) {
            return true;
        }

        if (!original.getCausaFalla().equals(this.getCausaFalla())) {
            return true;
        }

        if (!this.compareObjects(this.getCodigoDetencion(), original.getCodigoDetencion())) {
            return true;
        }

        if (!original.getComentario().equals(this.getComentario())) {
            return true;
        }
        if (!original.getCostoDetencion().equals(this.getCostoDetencion())) {
            return true;
        }

        // Under AMSA, getDestinoFinal may store the equipment code on either stop before they are
        // compared.
        if (!original.getDestinoFinal().equals(this.getDestinoFinal())) {
            return true;
        }

        if (!original.getModoFalla().equals(this.getModoFalla())) {
            return true;
        }

        if (!original.getOrden().equals(this.getOrden())) {
            return true;
        }

        if (!original.getSintomaFalla().equals(this.getSintomaFalla())) {
            return true;
        }

        if (!original.getTipoDetencion().equals(this.getTipoDetencion())) {
            return true;
        }

        if (!(original.isValidada() == this.isValidada())) {
            return true;
        }

        return false;   //if all comparisons failed, then is the same object.
    }

    private boolean compareObjects(Object date1, Object date2) {

        // Two nulls count as equal and one null as different; otherwise equals decides.
        if (date1 == null && date2 == null) {
            return true;
        } else if (date1 != null && date2 == null) {
            return false;
        } else if (date1 == null && date2 != null) {
            return false;
        }

        return date1.equals(date2);

    }

    /** Limits the end date to the end of the current shift for shift-bound profiles in AMSA. */
    protected Date dateInsideShift(Date dateInicio,Date dateEnd)
    {
        // Only AMSA and the profiles reported by runningOperator, runningJefeTurno or
        // runningAnalista are held to the shift; everyone else keeps the date as entered.
        if (!MainConfig.getInstance().getActualFlavor().isAmsa()) {
           return dateEnd;
        }
        if(!(RMDCredentialManager.runningOperator() || RMDCredentialManager.runningJefeTurno() || RMDCredentialManager.runningAnalista()))
        {
            return dateEnd;
        }
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();

        Date dateNow = Calendar.getInstance().getTime();
        // Shift 0 gives the day start, and shift 1 gives both the day end and the night start,
        // each placed relative to now by getShiftOnDate. The night ends one day after the day
        // start, and the shift list must hold at least two entries.
        Date dateDayInit = preferences.getShifts().get(0).getShiftOnDate(dateNow);
        Date dateDayEnd =  preferences.getShifts().get(1).getShiftOnDate(dateNow);

        Date dateNightInit = preferences.getShifts().get(1).getShiftOnDate(dateNow);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateDayInit);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date dateNightEnd = calendar.getTime();

        Date dateShiftEnd = new Date();
        // Example with shifts placed at 08:00 and 20:00 today: now at 10:00 gives a shift end of
        // 20:00 today, now at 22:00 gives 08:00 tomorrow, and now at 03:00 gives 08:00 today. If
        // now falls exactly on a boundary no test matches, and the shift end stays at the current
        // time.
        if(dateNow.after(dateDayInit) && dateNow.before(dateDayEnd))
        {
            dateShiftEnd = dateDayEnd;
        }
        if(dateNow.after(dateNightInit) && dateNow.before(dateNightEnd))
        {
            dateShiftEnd = dateNightEnd;
        }
        if(dateNow.before(dateDayInit))
        {
            dateShiftEnd = dateDayInit;
        }

        // An end date after the shift end is replaced by the shift end, e.g. 23:30 with a 20:00
        // shift end becomes 20:00. dateInicio takes no part in the result.
        if(dateEnd.after(dateShiftEnd))
        {
            LOG.info("Fecha de término ajustada al fin del turno.");
            return dateShiftEnd;
        }
        return dateEnd;
    }

    /** Checks that the start date is before the end of the current shift for shift-bound profiles in AMSA. */
    protected boolean checkInitDateonShift(Date dateInicio)
    {
        // Same AMSA and profile gate as dateInsideShift; outside it every start date is accepted.
        if (!MainConfig.getInstance().getActualFlavor().isAmsa()) {
           return true;
        }
        if(!(RMDCredentialManager.runningOperator() || RMDCredentialManager.runningJefeTurno() || RMDCredentialManager.runningAnalista()))
        {
            return true;
        }
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();

        // The shift end is derived exactly as in dateInsideShift, and the two derivations must be
        // kept in step.
        Date dateNow = Calendar.getInstance().getTime();
        Date dateDayInit = preferences.getShifts().get(0).getShiftOnDate(dateNow);
        Date dateDayEnd =  preferences.getShifts().get(1).getShiftOnDate(dateNow);

        Date dateNightInit = preferences.getShifts().get(1).getShiftOnDate(dateNow);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateDayInit);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date dateNightEnd = calendar.getTime();

        Date dateShiftEnd = new Date();
        if(dateNow.after(dateDayInit) && dateNow.before(dateDayEnd))
        {
            dateShiftEnd = dateDayEnd;
        }
        if(dateNow.after(dateNightInit) && dateNow.before(dateNightEnd))
        {
            dateShiftEnd = dateNightEnd;
        }
        if(dateNow.before(dateDayInit))
        {
            dateShiftEnd = dateDayInit;
        }
        // A start equal to or later than the shift end is refused, e.g. with a 20:00 shift end,
        // 20:00 is refused and 19:59 accepted.
        if(dateInicio.after(dateShiftEnd) || dateInicio.equals(dateShiftEnd))
        {
            return false;
        }
        return true;
    }

}
