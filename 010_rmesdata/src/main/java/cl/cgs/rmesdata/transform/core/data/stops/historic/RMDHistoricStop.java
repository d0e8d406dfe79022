/*
 * Holds one historic stop record, converts it to and from the live IRMDStop form, and maps the
 * keys, positions and value classes used to build table models and the database mapping. getAsStop
 * builds a new stop through StopModeManager.create from the start, end, duration and equipment
 * code, then copies the other attributes. mergeIntoStop writes the same attributes into an
 * existing stop and closes an open one with a supplied date. loadFromStop copies them back through
 * this record's own setters. The INDEX_ constants tie getIndexFromKey, getKeyFromIndex and
 * getClassFromIndex together, so all three must agree for every position from 0 to 20.
 */
package cl.cgs.rmesdata.transform.core.data.stops.historic;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;

import java.util.Date;

/**
 * Clase HISTORIC_STOP
 *
 */
public class RMDHistoricStop extends ARMDHistoricStop {

    /**
     * Static number of values to build the table model, visible data with
     * booleans.
     */
    public static int NUMBER_OF_FIELDS_VISIBLE = 18;

    /**
     * Static number of values to build the table model (with IDStop).
     */
    public static int NUMBER_OF_FIELDS_INSERTED = 19;

    /**
     * Static number of values the historic stop, for database mapping.
     */
    public static int NUMBER_OF_FIELDS_REAL = 21;

    /**
     * Validada index.
     */
    public static final int INDEX_VALIDADA = 0;

    /**
     * Fecha inicio detencion index.
     */
    public static final int INDEX_FECHA_INICIO = 1;

    /**
     * Fecha termino detencion index.
     */
    public static final int INDEX_FECHA_TERMINO = 2;

    /**
     * duracionDetencion detencion index.
     */
    public static final int INDEX_DURACION = 3;

    /**
     * Codigo equipo index.
     */
    public static final int INDEX_CODIGO_EQUIPO = 4;

    /**
     * Destino final index.
     */
    public static final int INDEX_DESTINO = 5;

    /**
     * costoDetencion index.
     */
    public static final int INDEX_COSTO = 6;

    /**
     * Tipo index.
     */
    public static final int INDEX_TIPO = 7;

    /**
     * Sintoma index.
     */
    public static final int INDEX_SINTOMA = 8;

    /**
     * Modo index.
     */
    public static final int INDEX_MODO = 9;

    /**
     * Causa index.
     */
    public static final int INDEX_CAUSA = 10;

    /**
     * Orden index.
     */
    public static final int INDEX_ORDEN = 11;

    /**
     * Aviso index.
     */
    public static final int INDEX_AVISO = 12;

    /**
     * Enviar aviso index.
     */
    public static final int INDEX_ENVIAR_AVISO = 13;

    /**
     * Usuario modificacion index.
     */
    public static final int INDEX_USUARIO_ULTIMA_MOD = 14;

    /**
     * Fecha modificacion Date index.
     */
    public static final int INDEX_FECHA_ULTIMA_MOD = 15;

    /**
     * Detiene sistema index.
     */
    public static final int INDEX_DET_SISTEMA = 16;

    /**
     * Comentario index.
     */
    public static final int INDEX_COMENTARIO = 17;

    /**
     * Activa index.
     */
    public static final int INDEX_ACTIVA = 18;

    /**
     * Id de detencion index.
     */
    public static final int INDEX_ID_DETENCION = 19;

    /**
     * id de la base de datos index.
     */
    public static final int INDEX_ID = 20;

    /**
     * Destino final real.
     */
    private String destinoFinal = Keys.NO_CONFIGURADO;

    /**
     * Destino final de pantalla.
     */
    private String destinoFinalStr = "";

    /**
     * Constructor by default.
     */
    public RMDHistoricStop() {
    }

    /**
     * Constructor.
     *
     * @param stopId int para el id de la détencion
     */
    public RMDHistoricStop(final int stopId) {
        // Hands the stop id to the superclass constructor; the no-argument constructor leaves it
        // at whatever the superclass sets.
        super(stopId);
    }

    /**
     * Get a IRMDStop with the same information.
     *
     * @return a stop
     */
    @Override
    public IRMDStop getAsStop() {
        // Only start, end, duration and equipment code go through the factory, which picks the
        // concrete IRMDStop. destinoFinal below is this class's own field (default
        // Keys.NO_CONFIGURADO), not the display string destinoFinalStr.
        IRMDStop stop = StopModeManager.create(this.fechaInicioDetencion,
                this.fechaTerminoDetencion, this.duracionDetencion, this.codigoEquipo);

        // Unlike mergeIntoStop, no abierta flag is set here, even when fechaTerminoDetencion is
        // null. The copy list matches mergeIntoStop and loadFromStop, so a new stop attribute has
        // to be added in all three methods.
        stop.setValidada(this.validada);
        stop.setDestinoFinal(this.destinoFinal);
        stop.setCostoDetencion(this.costoDetencion);
        stop.setTipoDetencion(this.tipoDetencion);
        stop.setSintomaFalla(this.sintomaFalla);
        stop.setModoFalla(this.modoFalla);
        stop.setCausaFalla(this.causaFalla);
        stop.setOrden(this.orden);
        stop.setAviso(this.aviso);
        stop.setEnviarAviso(this.enviarAviso);
        stop.setUsuarioUltimaMod(this.usuarioUltimaMod);
        stop.setFechaUltimaMod(this.fechaUltimaMod);
        stop.setDetieneSistema(this.detieneSistema);
        stop.setComentario(this.comentario);
        stop.setActiva(this.activa);

        return stop;
    }

    /**
     * Fill into the IRMDStop the information.
     *
     * @param stop to merge information
     * @param closeOpenStop time to close stop open (if is needed)
     */
    @Override
    public void mergeIntoStop(final IRMDStop stop, final Date closeOpenStop) {
        // Timing and equipment are set explicitly here because the target stop already exists and
        // is not built by the factory.
        stop.setFechaInicioDetencion(this.fechaInicioDetencion);
        // A null end date means the stop is still open. The target is then flagged abierta and
        // takes closeOpenStop as its end: a record started at 08:00 with no end, merged with
        // closeOpenStop at 12:00, ends at 12:00 and is marked open. When an end exists, the
        // target's abierta flag is left as it was.
        if (this.fechaTerminoDetencion != null) {
            stop.setFechaTerminoDetencion(this.fechaTerminoDetencion);
        } else {
            stop.setAbierta(true);
            stop.setFechaTerminoDetencion(closeOpenStop);
        }
        // The duration always comes from this record's own field, even when the end date was
        // replaced by closeOpenStop above.
        stop.setDuracionDetencion(this.duracionDetencion);
        stop.setCodigoEquipo(this.codigoEquipo);

        // The remaining attributes are copied in the same order as in getAsStop.
        stop.setValidada(this.validada);
        stop.setDestinoFinal(this.destinoFinal);
        stop.setCostoDetencion(this.costoDetencion);
        stop.setTipoDetencion(this.tipoDetencion);
        stop.setSintomaFalla(this.sintomaFalla);
        stop.setModoFalla(this.modoFalla);
        stop.setCausaFalla(this.causaFalla);
        stop.setOrden(this.orden);
        stop.setAviso(this.aviso);
        stop.setEnviarAviso(this.enviarAviso);
        stop.setUsuarioUltimaMod(this.usuarioUltimaMod);
        stop.setFechaUltimaMod(this.fechaUltimaMod);
        stop.setDetieneSistema(this.detieneSistema);
        stop.setComentario(this.comentario);
        stop.setActiva(this.activa);
    }

    /**
     * Carga la informacion de un stop a historic stop.
     *
     * @param stop to load information
     */
    @Override
    public void loadFromStop(final IRMDStop stop) {
        // Reverse of mergeIntoStop, using this record's setters (setFechaInicio, setValidar,
        // setCosto and so on), whose names differ from the IRMDStop getters they read. The stop's
        // open flag and ids are not read, so idStop and id keep their current values.
        this.setFechaInicio(stop.getFechaInicioDetencion());
        this.setFechaTermino(stop.getFechaTerminoDetencion());
        this.setDuracion(stop.getDuracionDetencion());
        this.setCodigoEquipo(stop.getCodigoEquipo());
        this.setValidar(stop.isValidada());
        // Overwrites the NO_CONFIGURADO default with whatever the stop holds, null included,
        // because the setter stores its argument unchecked.
        this.setDestinoFinal(stop.getDestinoFinal());
        this.setCosto(stop.getCostoDetencion());
        this.setTipo(stop.getTipoDetencion());
        this.setSintoma(stop.getSintomaFalla());
        this.setModo(stop.getModoFalla());
        this.setCausa(stop.getCausaFalla());
        this.setOrden(stop.getOrden());
        this.setAviso(stop.getAviso());
        this.setEnviarAviso(stop.getEnviarAviso());
        this.setUsuarioUltimaMod(stop.getUsuarioUltimaMod());
        this.setFechaUltimaMod(stop.getFechaUltimaMod());
        this.setDetieneSistema(stop.getDetieneSistema());
        this.setComentario(stop.getComentario());
        this.setActiva(stop.isActiva());
    }

    /**
     * Obtiene el Destino final de la detencion.
     *
     * @return String
     */
    @Override
    public String getDestinoFinal() {
        // Returns the real destination held in destinoFinal, never the destinoFinalStr display
        // text.
        return this.destinoFinal;
    }

    /**
     * Define el Destino final de la detencion.
     *
     * @param destinoFinal String
     */
    @Override
    public void setDestinoFinal(final String destinoFinal) {
        // Stored as given; no check against null or empty.
        this.destinoFinal = destinoFinal;
    }

    /**
     * Obtiene el id de la detencion.
     *
     * @return int
     */
    @Override
    public int getIdStop() {
        return this.idStop;
    }

    /**
     * Define el id de la detencion.
     *
     * @param idStop int
     */
    @Override
    public void setIdStop(final int idStop) {
        // idStop is the stop identifier at INDEX_ID_DETENCION (19). It is separate from id, the
        // database identifier at INDEX_ID (20), which setId writes.
        this.idStop = idStop;
    }

    /**
     * Obtiene el id de la base de datos.
     *
     * @return int
     */
    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Define el id de la base de datos.
     *
     * @param id int
     */
    @Override
    public void setId(final int id) {
        this.id = id;
    }

    /**
     * Obtiene indice según el nombre de los datos.
     *
     * @param key String
     * @return int indice correspondiente, -1 si no se reconoce
     */
    public static int getIndexFromKey(final String key) {
        // -1 marks an unrecognised key, so callers must test the result before using it as a
        // position.
        int returnedIndex = -1;

        // A null key throws NullPointerException here, because key is the receiver of equals.
        if (key.equals(Keys.Validar)) {
            returnedIndex = INDEX_VALIDADA;
        } else if (key.equals(Keys.Fecha_Inicio_Parada)) {
            returnedIndex = INDEX_FECHA_INICIO;
        } else if (key.equals(Keys.Fecha_Termino_Parada)) {
            returnedIndex = INDEX_FECHA_TERMINO;
        } else if (key.equals(Keys.Duracion) || (key.length() >= 8 && key.substring(0, 8).equals(Keys.Duracion))) {
            returnedIndex = INDEX_DURACION;
        } else if (key.equals(Keys.Codigo_Equipo_RMES)) {
            returnedIndex = INDEX_CODIGO_EQUIPO;
        } else if (key.equals(Keys.Destino_Final_Evento)) {
            returnedIndex = INDEX_DESTINO;
        } else if (key.equals(Keys.Costo)) {
            returnedIndex = INDEX_COSTO;
        } else if (key.equals(Keys.Tipo)) {
            returnedIndex = INDEX_TIPO;
        } else if (key.equals(Keys.Sintoma)) {
            returnedIndex = INDEX_SINTOMA;
        } else if (key.equals(Keys.Modo)) {
            returnedIndex = INDEX_MODO;
        } else if (key.equals(Keys.Causa)) {
            returnedIndex = INDEX_CAUSA;
        } else if (key.equals(Keys.Orden)) {
            returnedIndex = INDEX_ORDEN;
        } else if (key.equals(Keys.Aviso)) {
            returnedIndex = INDEX_AVISO;
        } else if (key.equals(Keys.Enviar_Aviso)) {
            returnedIndex = INDEX_ENVIAR_AVISO;
        } else if (key.equals(Keys.Usuario_Ultima_Modificacion)) {
            returnedIndex = INDEX_USUARIO_ULTIMA_MOD;
        } else if (key.equals(Keys.Fecha_Ultima_Modificacion)) {
            returnedIndex = INDEX_FECHA_ULTIMA_MOD;
        } else if (key.equals(Keys.Detiene_Sistema)) {
            returnedIndex = INDEX_DET_SISTEMA;
        } else if (key.equals(Keys.Comentario)) {
            returnedIndex = INDEX_COMENTARIO;
        } else if (key.equals(Keys.Id)) {
            returnedIndex = INDEX_ID;
        } else if (key.equals(Keys.Activa)) {
            returnedIndex = INDEX_ACTIVA;
        } else if (key.equals(Keys.IDStop)) {
            returnedIndex = INDEX_ID_DETENCION;
        }

        return returnedIndex;
    }

    /**
     * Return the key from an index.
     *
     * @param index int
     * @return String
     */
    public static String getKeyFromIndex(final int index) {
        // Inverse of getIndexFromKey; returns null for any index outside 0..20. The round trip is
        // exact except for prefixed duration keys, which come back as the bare Keys.Duracion.
        String retorno = null;
        switch (index) {
            case INDEX_VALIDADA:
                retorno = Keys.Validar;
                break;
            case INDEX_FECHA_INICIO:
                retorno = Keys.Fecha_Inicio_Parada;
                break;
            case INDEX_FECHA_TERMINO:
                retorno = Keys.Fecha_Termino_Parada;
                break;
            case INDEX_DURACION:
                retorno = Keys.Duracion;
                break;
            case INDEX_CODIGO_EQUIPO:
                retorno = Keys.Codigo_Equipo_RMES;
                break;
            case INDEX_DESTINO:
                retorno = Keys.Destino_Final_Evento;
                break;
            case INDEX_COSTO:
                retorno = Keys.Costo;
                break;
            case INDEX_TIPO:
                retorno = Keys.Tipo;
                break;
            case INDEX_SINTOMA:
                retorno = Keys.Sintoma;
                break;
            case INDEX_MODO:
                retorno = Keys.Modo;
                break;
            case INDEX_CAUSA:
                retorno = Keys.Causa;
                break;
            case INDEX_ORDEN:
                retorno = Keys.Orden;
                break;
            case INDEX_AVISO:
                retorno = Keys.Aviso;
                break;
            case INDEX_ENVIAR_AVISO:
                retorno = Keys.Enviar_Aviso;
                break;
            case INDEX_USUARIO_ULTIMA_MOD:
                retorno = Keys.Usuario_Ultima_Modificacion;
                break;
            case INDEX_FECHA_ULTIMA_MOD:
                retorno = Keys.Fecha_Ultima_Modificacion;
                break;
            case INDEX_DET_SISTEMA:
                retorno = Keys.Detiene_Sistema;
                break;
            case INDEX_COMENTARIO:
                retorno = Keys.Comentario;
                break;
            case INDEX_ACTIVA:
                retorno = Keys.Activa;
                break;
            case INDEX_ID_DETENCION:
                retorno = Keys.IDStop;
                break;
            case INDEX_ID:
                retorno = Keys.Id;
                break;
            default:
                break;
        }

        return retorno;
    }

    /**
     * Return the class from a index.
     *
     * @param index int
     * @return Class
     */
    public static Class<?> getClassFromIndex(final int index) {
        // Gives the column value class for each position: Date for the three dates, Double for
        // duration and cost, Boolean for the four flags (validada, enviar aviso, detiene sistema,
        // activa), Integer for both ids, and String for the rest.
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
            case INDEX_ID_DETENCION:
                returnedClass = Integer.class;
                break;
            case INDEX_ID:
                returnedClass = Integer.class;
                break;
            default:
                break;
        }

        // null for any index outside 0..20, matching getKeyFromIndex.
        return returnedClass;
    }

}
