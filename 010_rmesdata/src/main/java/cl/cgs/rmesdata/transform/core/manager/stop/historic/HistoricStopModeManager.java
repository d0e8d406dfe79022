package cl.cgs.rmesdata.transform.core.manager.stop.historic;

import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.data.stops.historic.RMDHistoricStop;

public class HistoricStopModeManager {

    public static int NUMBER_OF_FIELDS_VISIBLE = getNumberOfFieldsVisible();
    public static int NUMBER_OF_FIELDS_REAL = getNumberOfFieldsReal();
    public static int NUMBER_OF_FIELDS_TO_BE_INSERTED = getNumberOfFieldInserted();


    public static IRMDHistoricStop create(int idStop) {
        return new RMDHistoricStop(idStop);
    }



    private static int getNumberOfFieldsVisible() {
        return RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE;
    }

    private static int getNumberOfFieldsReal() {
        return RMDHistoricStop.NUMBER_OF_FIELDS_REAL;
    }

    private static int getNumberOfFieldInserted() {
        return RMDHistoricStop.NUMBER_OF_FIELDS_INSERTED;
    }


    /**
     * Retorna atributo de la clase RMDHistoricStop correspondiente a la etiqueta seleccionada según su posición.
     *
     * @param index Posición del atributo.
     * @return Llave del atributo.
     */

    public static String getKeyFromIndex(int index) {
        return RMDHistoricStop.getKeyFromIndex(index);
    }

    /**
     * Retorna el tipo de dato Java que recibe un atributo de RMDHistoricStop, según la posición de dicho atributo.
     *
     * @param index Posición del atributo en el arreglo de atributos de la clase RMDHistoricStop.
     * @return Clase Java de datos a los que se puede asignar el atributo.
     */
    public static Class<?> getClassFromIndex(int index) {
        return RMDHistoricStop.getClassFromIndex(index);
    }

    public static int getIndexFromKey(String key) {
        return RMDHistoricStop.getIndexFromKey(key);
    }

}
