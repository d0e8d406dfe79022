/*
 * Keeps the table that says whether each user profile may create or delete, keyed first by the
 * profile's configuration string code and then by action name. init takes the table from
 * RMDDataManager's data and getActionAutorization reads it, so init must run first; until then the
 * table is empty. Index constants map to action names through getConfName, and gtDefaultConfig
 * supplies fixed default answers.
 */
package cl.cgs.rmesdata.transform.core.manager;

import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.HashMap;
import java.util.Map;

public class RMDAuthorizationManager {
    public static final int INDEX_CREAR = 0;
    public static final int INDEX_ELIMINAR = 1;
    public static final int INDEX_COUNT = 2;

    public static final String KEY_CREAR = "CREAR";
    public static final String KEY_ELIMINAR = "ELIMINAR";

    /**
     * Starts empty so that getActionAuthorizationConf never returns null before init runs.
     */
    private static Map<String,Map<String,Boolean>> autorizationConf = new HashMap<String, Map<String,Boolean>>();

    public static void init(){
        RMDDataManager manager = RMDDataManager.getInstance();
        autorizationConf = manager.getData().getStopActionAuth();
    }

    public static Map<String,Map<String,Boolean>> getActionAuthorizationConf(){
        return autorizationConf;
    }

    public static boolean getActionAutorization(int perfil, String action){
        // The profile code is first turned into its string code, and unknown codes fall back to
        // the Operador entry. A missing profile or action entry makes this throw
        // NullPointerException, either in the outer lookup or when the result is unboxed.
        return autorizationConf.get(RMDCredentialManager.getProfileStringCode(perfil)).get(action);
    }

    public static String getConfName(int index){
        // Index 0 gives CREAR and 1 gives ELIMINAR; any other index, INDEX_COUNT included, gives
        // an empty string.
        String name = "";
        switch(index){
            case INDEX_CREAR:
                name = KEY_CREAR;
                break;
            case INDEX_ELIMINAR:
                name = KEY_ELIMINAR;
                break;
        }
        return name;
    }

    /**
     * Obtiene la autorización por defecto de un perfil para una acción.
     *
     * @param perfil
     * @param action
     * @return
     */
    public static boolean gtDefaultConfig(int perfil, String action){
        // Starts true, so unknown profile codes and actions other than CREAR and ELIMINAR are
        // allowed. Example: profile 4 or 5 with CREAR gives false, while profile 1, 2 or 3 gives
        // true.
        boolean auth = true;
        switch(perfil){
            case RMDCredentialManager.OPERADOR_PERFIL_CODE: {
                if(action.equals(KEY_CREAR)){
                    auth = true;
                }else if(action.equals(KEY_ELIMINAR)){
                    auth = true;
                }
                break;
            }
            case RMDCredentialManager.JEFE_TURNO_PERFIL_CODE: {
                if(action.equals(KEY_CREAR)){
                    auth = true;
                }else if(action.equals(KEY_ELIMINAR)){
                    auth = true;
                }
                break;
            }
            case RMDCredentialManager.ANALISTA_PERFIL_CODE: {
                if(action.equals(KEY_CREAR)){
                    auth = true;
                }else if(action.equals(KEY_ELIMINAR)){
                    auth = true;
                }
                break;
            }
            case RMDCredentialManager.ESPECTADOR_PERFIL_CODE: {
                if(action.equals(KEY_CREAR)){
                    auth = false;
                }else if(action.equals(KEY_ELIMINAR)){
                    auth = false;
                }
                break;
            }
            case RMDCredentialManager.ADMINISTRADOR_PERFIL_CODE: {
                if(action.equals(KEY_CREAR)){
                    auth = false;
                }else if(action.equals(KEY_ELIMINAR)){
                    auth = false;
                }
                break;
            }
        }
        return auth;
    }
}
