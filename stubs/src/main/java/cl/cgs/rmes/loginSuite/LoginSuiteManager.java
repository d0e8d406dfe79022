// Stand-in for the core library's LoginSuiteManager: the suite's sign-in, which is not rebuilt here. It
// holds the login the host's start gives it; until then nobody is signed in (profile 0).
package cl.cgs.rmes.loginSuite;

public class LoginSuiteManager {

    private static final LoginSuiteManager INSTANCE = new LoginSuiteManager();

    private LoginSuite loginRmes = new LoginSuite(null, null, null, 0);

    public static LoginSuiteManager getInstance() {
        return INSTANCE;
    }

    public LoginSuite getLoginRmes() {
        return loginRmes;
    }

    public void setLoginRmes(LoginSuite loginRmes) {
        this.loginRmes = loginRmes;
    }
}
