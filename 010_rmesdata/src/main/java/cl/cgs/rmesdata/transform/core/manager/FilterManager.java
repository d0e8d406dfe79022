/*
 * Holds the configuration keys for stop-interval filters and advanced options, and turns
 * configured numbers into hours, milliseconds or flags. A duration comes as a value plus a unit
 * code, and the unit is rounded to the nearest integer before it is matched. Exception-filter keys
 * are a fixed prefix followed by a TupleType name, built either for one type or for all types.
 */
package cl.cgs.rmesdata.transform.core.manager;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.ArrayList;
import java.util.List;

public class FilterManager {

    //Claves de filtros en el archivo de configuración
    public static final String KEY_INTV_GROUP = "IntervalStopGroup";
    public static final String KEY_INTV_GROUP_UNIT = "IntervalStopGroupUNIT";

    public static final String KEY_INTV_FILTER1_FROM = "IntervalStopFilterFROM";
    public static final String KEY_INTV_FILTER1_TO = "IntervalStopFilterTO";
    public static final String KEY_INTV_FILTER1_UNIT = "IntervalStopFilterUNIT";

    public static final String KEY_INTV_FILTER2_FROM = "IntervalStopFilter2FROM";
    public static final String KEY_INTV_FILTER2_TO = "IntervalStopFilter2TO";
    public static final String KEY_INTV_FILTER2_UNIT = "IntervalStopFilter2UNIT";

    public static final String KEY_INTV_YELLOW_FROM = "IntervalStopYellow_FROM";
    public static final String KEY_INTV_YELLOW_TO = "IntervalStopYellow_TO";
    public static final String KEY_INTV_YELLOW_UNIT = "IntervalStopYellow_UNIT";

    public static final String KEY_INTV_RED_FROM = "IntervalStopRed_FROM";
    public static final String KEY_INTV_RED_TO = "IntervalStopRed_TO";
    public static final String KEY_INTV_RED_UNIT = "IntervalStopRed_UNIT";

    public static final String KEY_INTV_IGNORE = "IntervalIgnore";
    public static final String KEY_INTV_IGNORE_UNIT = "IntervalIgnore_UNIT";

    public static final String KEY_ADVANCED_TYPE = "AdvancedType";
    public static final String KEY_ADVANCED_MODE = "AdvancedMode";

    public static final String KEY_ADVANCED_ENABLE_DNC = "AdvancedEnableDNC";
    public static final String KEY_ADVANCED_DNC_USER_UPDATE = "AdvancedDNCUserUpdate";

    /**
     * Only a prefix; the two methods at the end append a TupleType name to it to form the full
     * key.
     */
    public static final String KEY_ADVANCED_FILTER_EXCEPTION_TYPE = "AdvancedFilterExceptionType";

    //Métodos de conversión (unidad: 0 = segundos, 1 = minutos, 2 = horas)
    public static Double getHoursFromDouble(Double value, Double unit){
        Double returnedValue = null;
        // A unit that rounds to anything but 0, 1 or 2 leaves the result null. Example: value 90
        // with unit 1 gives 90 / 60 = 1.5 hours.
        int unitInt = (int) Math.round(unit);
        switch(unitInt){
            case 0:
                returnedValue = value / 3600;
                break;
            case 1:
                returnedValue = value / 60;
                break;
            case 2:
                returnedValue = value;
                break;
        }
        return returnedValue;
    }
    public static double getMillsFromDouble(Double value, Double unit){
        // Returned, widened to double, when the rounded unit is not 0, 1 or 2.
        long returnedValue = Long.MIN_VALUE;
        int unitInt = (int) Math.round(unit);
        switch(unitInt){
            case 0:
                // The long cast drops fractions of a millisecond; 2.5 with unit 1 gives 2.5 * 60 *
                // 1000 = 150000.
                returnedValue = (long) (value * 1000);
                break;
            case 1:
                returnedValue = (long) (value * 60 * 1000);
                break;
            case 2:
                returnedValue = (long) (value * 3600 * 1000);
                break;
        }
        return returnedValue;
    }
    public static boolean getBooleanFromDouble(Double value){
        // Only strictly positive values give true; a null argument throws NullPointerException on
        // unboxing.
        return value > 0;
    }

    /**
     * Obtiene la lista de filtros de excepciones que están siendo consideradas
     * al momento de filtrar datos de una fuente.
     *
     * @return
     */
    public static List<String> getFilterExceptionTypes(){
        // Builds a new list on each call with one key per TupleType, in values() order, by the
        // same rule as getFilterExceptionName.
        List<String> filterNames = new ArrayList<String>();
        TupleType[] ttValues = TupleType.values();
        for(TupleType tt : ttValues){
            String exceptionFilterName = KEY_ADVANCED_FILTER_EXCEPTION_TYPE + tt.getName();
            filterNames.add(exceptionFilterName);
        }
        return filterNames;
    }

    /**
     * Obtiene la ruta de configuración para el filtro específico.
     *
     * @param tt
     * @return
     */
    public static String getFilterExceptionName(TupleType tt) {
        return KEY_ADVANCED_FILTER_EXCEPTION_TYPE + tt.getName();
    }
}
