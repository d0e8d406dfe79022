package cl.cgs.rmesdata.transform.core.login;

import cl.cgs.rmes.loginSuite.LoginSuite;
import cl.cgs.rmes.loginSuite.LoginSuiteManager;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.Plugin;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Esta clase gestiona el perfil de usuario actual que está operando la
 * suite: Operador, Jefe de Turno, Analista de Confiabilidad, Espectador o
 * Administrador.
 * Explicación de los operadores: <ul>
 * <li>ENABLED_XXXX: El operador es suficiente para realizar la acción xxxx.
 * <li>RUNNING_XXXX: El operador en RMESdata es justamente el operador XXXX.
 * </ul>
 *
 */
public class RMDCredentialManager {
    public static int PROFILE;
    public static String USERNAME;
    //Valores que puede tomar un usuario dentro de la aplicación
    public static final int OPERADOR_PERFIL_CODE = 1;
    public static final int JEFE_TURNO_PERFIL_CODE = 2;
    public static final int ANALISTA_PERFIL_CODE = 3;
    public static final int ESPECTADOR_PERFIL_CODE = 4;
    public static final int ADMINISTRADOR_PERFIL_CODE = 5;
    public static final int PERFILES_COUNT = 5;
    public static final String OPERADOR_PERFIL_STRINGCODE = "Operador";
    public static final String JEFE_TURNO_PERFIL_STRINGCODE = "Jefe de Turno";
    public static final String ANALISTA_PERFIL_STRINGCODE = "Analista de Confiabilidad";
    public static final String ESPECTADOR_PERFIL_STRINGCODE = "Espectador";
    public static final String ADMINISTRADOR_PERFIL_STRINGCODE = "Administrador";

    /**
     * Inicializa los datos de Login para los distintos módulos.
     */
    public static void init(){
        if(RMDDataManager.isSuite() || MainConfig.getInstance().isOnlyRmesdata()){
            LoginSuite loginRmes = LoginSuiteManager.getInstance().getLoginRmes();
            PROFILE = profileTransform(loginRmes.getUserPerfil());
            USERNAME = loginRmes.getUserName();
            if(USERNAME==null){
                if(Utilities.runningColoso()){
                    USERNAME = System.getProperty("user.name");
                    PROFILE = ADMINISTRADOR_PERFIL_CODE;
                }else{
                    USERNAME = System.getProperty("user.name");
                    PROFILE = ESPECTADOR_PERFIL_CODE;
                }
            }
        }else{
            if(Utilities.isAuthorizationRequired()){
                PROFILE = getPerfil();
                USERNAME = getLogin();
            }else{
                PROFILE = ADMINISTRADOR_PERFIL_CODE;
                USERNAME = System.getProperty("user.name");
            }
        }
    }

    /**
     * Indica que el usuario es de perfil Operador.
     * @return 
     */
    public static boolean runningOperator(){
        return PROFILE == OPERADOR_PERFIL_CODE;
    }

    /**
     * Indica que el usuario es de perfil Analista.
     * @return 
     */
    public static boolean runningAnalista(){
        return PROFILE == ANALISTA_PERFIL_CODE;
    }

    /**
     * Indica que el usuario es de perfil Administrador.
     * @return 
     */
    public static boolean runningAdministrador(){
        return PROFILE == ADMINISTRADOR_PERFIL_CODE;
    }

    /**
     * Indica que el usuario es de perfil Jefe de Turno.
     * @return 
     */
    public static boolean runningJefeTurno(){
        return PROFILE == JEFE_TURNO_PERFIL_CODE;
    }

    /**
     * Indica que el usuario es de perfil Espectador.
     * @return 
     */
    public static boolean runningEspectador(){
        return PROFILE == ESPECTADOR_PERFIL_CODE;
    }

    /**
     * Indica que el Operador tiene la autorización para realizar operaciones
     * de perfil de usuario Operador.
     * @return 
     */
    public static boolean enabledOperator(){
        return PROFILE >= OPERADOR_PERFIL_CODE;
    }

    /**
     * Indica que el Operador tiene la autorización para realizar operaciones
     * de perfil de usuario Analista.
     * @return 
     */
    public static boolean enabledAnalista(){
        return PROFILE >= ANALISTA_PERFIL_CODE;
    }

    /**
     * Indica que el Operador tiene la autorización para realizar operaciones
     * de perfil de usuario Jefe de Turno.
     * @return 
     */
    public static boolean enabledJefeTurno(){
        return PROFILE >= JEFE_TURNO_PERFIL_CODE;
    }

    /**
     * Indica que el Operador tiene la autorización para realizar operaciones
     * de perfil de usuario Espectador.
     * @return 
     */
    public static boolean enabledEspectador(){
        return PROFILE >= ESPECTADOR_PERFIL_CODE;
    }

    /**
     * Indica que el Operador tiene la autorización para realizar operaciones
     * de perfil de usuario Administrador.
     * @return 
     */
    public static boolean enabledAdministrador(){
        return PROFILE >= ADMINISTRADOR_PERFIL_CODE;
    }

    /**
     * Obtiene el perfil con el que el usuario accedió de forma autorizada
     * a la suite RMES.
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    private static int getPerfil() {
        Map<String,Object> credentialsMap = getCredentialsMap();
        if(credentialsMap != null){
            int perfil = (Integer) credentialsMap.get("PARAM_USER_PERFIL");
            return perfil;
        }
        return -1;
    }

    /**
     * Obtiene el login con el que el usuario accedió de forma autorizada
     * a la suite RMES.
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    private static String getLogin() {
        Map<String,Object> credentialsMap = getCredentialsMap();
        if(credentialsMap != null){
            String login = (String) credentialsMap.get("PARAM_LOGIN");
            return login;
        }
        return "";
    }

    /**
     * Obtiene un mapa en el que se pueden obtener los parámetros de autorización
     * del usuario.
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    private static Map<String,Object> getCredentialsMap() {
        try {
            PluginCentral pc = PluginCentral.getInstance();
            Plugin loginPlugin = pc.getPlugin("mes.login");
            IPluginService loginService = loginPlugin.getInstance().getPluginService();
            Map<String,Object> credentialsMap = (Map<String,Object>) loginService.serve("GET_CREDENTIALS", null);
            return credentialsMap;
        } catch (PluginException ex) {
            Logger.getLogger(RMDCredentialManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Realiza la transformación entre el código de perfil de RMESLogin y RMESdata.
     * @param login
     * @return
     */
    private static int profileTransform(int login) {
        switch (login) {
            case 1:
                return 1;
            case 2: //ESPECTADOR
                return 4;
            case 3: //JEFE DE TURNO
                return 2;
            case 4: //Analista
                return 3;
            case 5:
                return 5;
        }
        //default
        return 1;
    }

    /**
     * Obtiene el nombre del perfil como se debe mostrar al usuario.
     *
     * @return
     */
    public static String getProfile() {
        switch(PROFILE){
            case ADMINISTRADOR_PERFIL_CODE:
                return Keys.get("Administrador");
            case ANALISTA_PERFIL_CODE:
                return Keys.get("Analista");
            case ESPECTADOR_PERFIL_CODE:
                return Keys.get("Espectador");
            case JEFE_TURNO_PERFIL_CODE:
                return Keys.get("Jefe_de_Turno");
            case OPERADOR_PERFIL_CODE:
                return Keys.get("Operador");
        }
        return Keys.get("Operador");
    }

    /**
     * Obtiene el nombre del perfil tal como se debe leer en los archivos de
     * configuración.
     *
     * @param index
     * @return
     */
    public static String getProfileStringCode(int index) {
        switch(index){
            case ADMINISTRADOR_PERFIL_CODE:
                return ADMINISTRADOR_PERFIL_STRINGCODE;
            case ANALISTA_PERFIL_CODE:
                return ANALISTA_PERFIL_STRINGCODE;
            case ESPECTADOR_PERFIL_CODE:
                return ESPECTADOR_PERFIL_STRINGCODE;
            case JEFE_TURNO_PERFIL_CODE:
                return JEFE_TURNO_PERFIL_STRINGCODE;
            case OPERADOR_PERFIL_CODE:
                return OPERADOR_PERFIL_STRINGCODE;
        }
        return OPERADOR_PERFIL_STRINGCODE;
    }

    /**
     * Obtiene el nombre del perfil como se debe mostrar al usuario.
     *
     * @param index
     * @return
     */
    public static String getProfileName(int index) {
        switch(index){
            case ADMINISTRADOR_PERFIL_CODE:
                return Keys.get("Administrador");
            case ANALISTA_PERFIL_CODE:
                return Keys.get("Analista");
            case ESPECTADOR_PERFIL_CODE:
                return Keys.get("Espectador");
            case JEFE_TURNO_PERFIL_CODE:
                return Keys.get("Jefe_de_Turno");
            case OPERADOR_PERFIL_CODE:
                return Keys.get("Operador");
        }
        return Keys.get("Operador");
    }

    /**
     * Obtiene la clave de configuración del perfil a partir del nombre
     * mostrado al usuario.
     *
     * @return
     */
    public static String getProfileKeyFromName(String profile) {
        String key = "";
        if(profile.equals(Keys.get("Operador"))){
            key = OPERADOR_PERFIL_STRINGCODE;
        }else if(profile.equals(Keys.get("Jefe_de_Turno"))){
            key = JEFE_TURNO_PERFIL_STRINGCODE;
        }else if(profile.equals(Keys.get("Analista"))){
            key = ANALISTA_PERFIL_STRINGCODE;
        }else if(profile.equals(Keys.get("Espectador"))){
            key = ESPECTADOR_PERFIL_STRINGCODE;
        }else if(profile.equals(Keys.get("Administrador"))){
            key = ADMINISTRADOR_PERFIL_STRINGCODE;
        }
        return key;
    }

    /**
     * Obtiene el código del perfil actual.
     *
     * @return
     */
    public static int getCurrentProfileIndex() {
        return PROFILE;
    }

    /**
     * Define el usuario Server con perfil Administrador.
     */
    public static void setServerCredentials() {
        USERNAME = "Server";
        PROFILE = ADMINISTRADOR_PERFIL_CODE;
    }
}
