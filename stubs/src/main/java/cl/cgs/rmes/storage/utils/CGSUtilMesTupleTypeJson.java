// Stand-in for the maker's core library: reads which event types a setting selects. Written from its callers.
package cl.cgs.rmes.storage.utils;

import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;

public class CGSUtilMesTupleTypeJson {

    /**
     * The types a JSON object such as {"MCM":true,"DO":false} names, each with its flag; names of no
     * type are left out, and a null or empty text selects nothing.
     */
    public static Map<MesTupleType, Boolean> parese(String json) {
        Map<MesTupleType, Boolean> selected = new EnumMap<MesTupleType, Boolean>(MesTupleType.class);
        if (json == null || json.trim().isEmpty()) {
            return selected;
        }
        JSONObject object = new JSONObject(json);
        for (MesTupleType type : MesTupleType.values()) {
            if (object.has(type.name())) {
                selected.put(type, object.getBoolean(type.name()));
            }
        }
        return selected;
    }
}
