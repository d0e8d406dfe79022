/*
 * Serves as a static front end to RMDStop for stop records. Its factory methods build RMDStop
 * objects, and its field counts and index, key and class lookups all pass straight through to
 * RMDStop. Two hand-written tables map a column position to a Keys label (getLabelFromIndex) and a
 * Keys label to a fixed Spanish caption (getKeyFromLabel). The class has no instance state; the
 * two field counts are copied from RMDStop once, when this class is initialized.
 */
package cl.cgs.rmesdata.transform.core.manager.stop;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StopModeManager {

    public static final String MODO_MINA = "MINA";
    public static final String MODO_PLANTA = "PLANTA";

    /**
     * Both counts are copied into plain int fields during static initialization, so they keep the
     * values RMDStop had at that moment; being public and not final, any assignment here changes
     * them for every caller.
     */
    public static int NUMBER_OF_FIELDS_VISIBLE = getNumberOfFieldsVisible();
    public static int NUMBER_OF_FIELDS_REAL = getNumberOfFieldsReal();

    /**
     * Only the equipment code is passed in; every other field keeps whatever value the RMDStop
     * constructor gives it.
     */
    public static IRMDStop create(String codigoEquipo) {
        return new RMDStop(codigoEquipo);
    }

    /**
     * The duration is passed through as given and is not derived here from the two dates, so a
     * caller must keep it consistent with the start and end times.
     */
    public static IRMDStop create(Date fechaInicioParada, Date fechaTerminoParada,
            Long duracion, String codigoEquipo) {
        return new RMDStop(fechaInicioParada, fechaTerminoParada, duracion, codigoEquipo);
    }

    private static int getNumberOfFieldsVisible() {
        return RMDStop.NUMBER_OF_FIELDS_VISIBLE;
    }

    private static int getNumberOfFieldsReal() {
        return RMDStop.NUMBER_OF_FIELDS_REAL;
    }

    /**
     * Retorna atributo de la clase Stop correspondiente a la etiqueta
     * seleccionada según su posición en el
     * jTableStops.
     *
     * @param index Posición del atributo.
     * @return Llave del atributo.
     */
    public static String getKeyFromIndex(int index) {
        // Column positions come from RMDStop, so this lookup and getLabelFromIndex below only
        // agree while RMDStop orders its attributes the same way as that switch.
        return RMDStop.getKeyFromIndex(index);
    }

    /**
     * Retorna el tipo de dato Java que recibe un atributo de Stop, según la
     * posición de dicho atributo en el
     * jTableStops.
     *
     * @param index Posición del atributo en el arreglo de atributos de la clase
     * Stop.
     * @return Clase Java de datos a los que se puede asignar el atributo.
     */
    public static Class<?> getClassFromIndex(int index) {
        return RMDStop.getClassFromIndex(index);
    }

    public static int getIndexFromKey(String key) {
        return RMDStop.getIndexFromKey(key);
    }

    /**
     * Builds a fresh Properties object and reloads the resource on every call, with nothing
     * cached. The resource is resolved against this class's package unless the name starts with a
     * slash. If loading throws an IOException, the error is logged at SEVERE, the object stays
     * empty and the lookup returns null.
     */
    private static String getKeyFromResource(String key, String fileName) {
        Properties prop = new Properties();
        try {
            InputStream in = StopModeManager.class.getResourceAsStream(fileName);
            //Load properties from file
            prop.load(in);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(StopModeManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(StopModeManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return prop.getProperty(key);
    }

    /**
     * Maps positions 0 to 23 to Keys constants in a fixed column order; for example, index 3 gives
     * Keys.Duracion and index 23 gives Keys.Activa. Any other index, negative or above 23, matches
     * no case, so the method returns null.
     */
    public static String getLabelFromIndex(int index) {
        String retorno = null;
        switch (index) {
            case 0:
                retorno = Keys.Validar;
                break;
            case 1:
                retorno = Keys.Fecha_Inicio_Parada;
                break;
            case 2:
                retorno = Keys.Fecha_Termino_Parada;
                break;
            case 3:
                retorno = Keys.Duracion;
                break;
            case 4:
                retorno = Keys.Codigo_Equipo_RMES;
                break;
            case 5:
                retorno = Keys.Destino_Final_Evento;
                break;
            case 6:
                retorno = Keys.Costo;
                break;
            case 7:
                retorno = Keys.Tipo;
                break;
            case 8:
                retorno = Keys.Sintoma;
                break;
            case 9:
                retorno = Keys.Modo;
                break;
            case 10:
                retorno = Keys.Causa;
                break;
            case 11:
                retorno = Keys.Orden;
                break;
            case 12:
                retorno = Keys.Aviso;
                break;
            case 13:
                retorno = Keys.Enviar_Aviso;
                break;
            case 14:
                retorno = Keys.Usuario_Ultima_Modificacion;
                break;
            case 15:
                retorno = Keys.Fecha_Ultima_Modificacion;
                break;
            case 16:
                retorno = Keys.Detiene_Sistema;
                break;
            case 17:
                retorno = Keys.Comentario;
                break;
            case 18:
                retorno = Keys.Tiempo_Administrativo;
                break;
            case 19:
                retorno = Keys.Tiempo_Apoyo_Logistico;
                break;
            case 20:
                retorno = Keys.Tiempo_Ejecucion;
                break;
            case 21:
                retorno = Keys.Codigo_Detencion;
                break;
            case 22:
                retorno = Keys.Id;
                break;
            case 23:
                retorno = Keys.Activa;
                break;
        }

        return retorno;
    }

    /**
     * Compares the argument against each Keys constant with equals and returns the fixed Spanish
     * caption of the first match; for example, Keys.Duracion yields "Duración". A label that
     * matches none of the constants returns null, and a null argument throws NullPointerException
     * at the first comparison. If two Keys constants ever held the same text, the branch tested
     * earlier would win.
     */
    public static String getKeyFromLabel(String col_label) {

        String retorno = null;

        if (col_label.equals(Keys.Validar)) {
            retorno = "Validar";
        } else if (col_label.equals(Keys.Fecha_Inicio_Parada)) {
            retorno = "Fecha Inicio Parada";
        } else if (col_label.equals(Keys.Fecha_Termino_Parada)) {
            retorno = "Fecha Término Parada";
        } else if (col_label.equals(Keys.Duracion)) {
            retorno = "Duración";
        } else if (col_label.equals(Keys.Codigo_Equipo_RMES)) {
            retorno = "Codigo Equipo RMES";
        } else if (col_label.equals(Keys.Destino_Final_Evento)) {
            retorno = "Destino Final del Evento";
        } else if (col_label.equals(Keys.Costo)) {
            retorno = "Costo";
        } else if (col_label.equals(Keys.Tipo)) {
            retorno = "Tipo";
        } else if (col_label.equals(Keys.Sintoma)) {
            retorno = "Síntoma";
        } else if (col_label.equals(Keys.Modo)) {
            retorno = "Modo";
        } else if (col_label.equals(Keys.Causa)) {
            retorno = "Causa";
        } else if (col_label.equals(Keys.Orden)) {
            retorno = "Orden";
        } else if (col_label.equals(Keys.Aviso)) {
            retorno = "Aviso";
        } else if (col_label.equals(Keys.Enviar_Aviso)) {
            retorno = "Enviar como Aviso";
        } else if (col_label.equals(Keys.Usuario_Ultima_Modificacion)) {
            retorno = "Usuario Última Modificación";
        } else if (col_label.equals(Keys.Fecha_Ultima_Modificacion)) {
            retorno = "Fecha Última Modificación";
        } else if (col_label.equals(Keys.Detiene_Sistema)) {
            retorno = "Detiene Sistema";
        } else if (col_label.equals(Keys.Comentario)) {
            retorno = "Comentario";
        } else if (col_label.equals(Keys.Tiempo_Administrativo)) {
            retorno = "Tiempo administrativo";
        } else if (col_label.equals(Keys.Tiempo_Apoyo_Logistico)) {
            retorno = "Tiempo_Apoyo_Logistico";
        } else if (col_label.equals(Keys.Tiempo_Ejecucion)) {
            retorno = "Tiempo de ejecución";
        } else if (col_label.equals(Keys.Id)) {
            retorno = "Id";
        } else if (col_label.equals(Keys.Codigo_Detencion)) {
            retorno = "Código Detención";
        } else if (col_label.equals(Keys.Activa)) {
            retorno = "Activa";
        }

        return retorno;
    }

}
