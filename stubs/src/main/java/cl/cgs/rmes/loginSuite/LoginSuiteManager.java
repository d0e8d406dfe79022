// Stand-in for the core library's LoginSuiteManager: not written yet (generated skeleton)
package cl.cgs.rmes.loginSuite;

public class LoginSuiteManager {
    public cl.cgs.rmes.loginSuite.LoginSuite getLoginRmes() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.loginSuite.LoginSuiteManager getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
}
