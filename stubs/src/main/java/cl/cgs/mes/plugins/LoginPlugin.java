// Stand-in for the desktop host's login plug-in "mes.login": tells the other plug-ins who is signed in
// (the sign-in itself is not rebuilt: LoginSuiteManager holds what the host's start gave it).
// Service GET_CREDENTIALS: PARAM_LOGIN (String) and PARAM_USER_PERFIL (Integer).
package cl.cgs.mes.plugins;

import cl.cgs.rmes.loginSuite.LoginSuite;
import cl.cgs.rmes.loginSuite.LoginSuiteManager;

import java.util.HashMap;
import java.util.Map;

public class LoginPlugin extends ServicePlugin {

    public LoginPlugin() {
        super("mes.login", "Login");
    }

    @Override
    public Map<String, Object> serve(String service, Map<String, Object> parameters) {
        if (!"GET_CREDENTIALS".equals(service)) {
            throw unknownService(service);
        }
        LoginSuite login = LoginSuiteManager.getInstance().getLoginRmes();
        Map<String, Object> credentials = new HashMap<String, Object>();
        credentials.put("PARAM_LOGIN", login.getLogin());
        credentials.put("PARAM_USER_PERFIL", login.getUserPerfil());
        return credentials;
    }
}
