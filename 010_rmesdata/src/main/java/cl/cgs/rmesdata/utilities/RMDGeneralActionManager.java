/*
 * Keeps, for each action key, an array of permission flags indexed by profile, and answers whether
 * the current profile may perform an action. init loads the map from RMDDataManager and falls back
 * to defaults when it is missing or empty. init must run before getAuthforProfile, because the map
 * starts out null.
 */
package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.HashMap;
import java.util.Map;

public class RMDGeneralActionManager {

    public final static int VALIDAR_INDEX = 0;
    public final static String VALIDAR_KEY = "validar";

    /**
     * Shared static state: it maps an action key to flags where slot i belongs to profile i+1.
     */
    private static Map<String, boolean[]> actionsMap;

    /**
     * Se inicializan las acciones generales a traves
     * del RMDDataManager.
     *
     */
    public static void init() {
        RMDDataManager manager = RMDDataManager.getInstance();
        actionsMap = manager.getData().getGeneralActionAuth();
        if (actionsMap == null || actionsMap.isEmpty())
            initMap();
    }

    /*
     * GETTERS Y SETTERS
     *
     */
    public static Map<String, boolean[]> getActionMap() {
        return actionsMap;
    }

    public static void setActionMap(Map<String, boolean[]> aMap) {
        actionsMap = aMap;
    }

    public static String getActionKey(int index) {
        if (index == VALIDAR_INDEX) {
            return VALIDAR_KEY;
        }
        // Any index other than VALIDAR_INDEX returns this fixed marker string.
        return "Accion_no_encontrada";
    }

    /**
     * Reads the slot for the current profile, whose index starts at 1. For example, profile 3
     * reads slot 2, which is true with the default flags. An unknown key or an out-of-range
     * profile index throws.
     */
    public static boolean getAuthforProfile(String actionKey) {
        boolean[] profileaction = actionsMap.get(actionKey);
        return profileaction[RMDCredentialManager.getCurrentProfileIndex() - 1];
    }

    private static void initMap() {
        if (actionsMap == null) {
            actionsMap = new HashMap<>();
        }
        // Default flags for five profiles: profiles 1, 3 and 5 may validate, and profiles 2 and 4
        // may not.
        actionsMap.put(VALIDAR_KEY, new boolean[]{true, false, true, false, true});
        if (Utilities.runningAntamina()) {
            actionsMap.put(VALIDAR_KEY, new boolean[]{true, false, true, false, true});
        }
    }

}
