// Stand-in for the core library's LoginSuite: not written yet (generated skeleton)
package cl.cgs.rmes.loginSuite;

public class LoginSuite {
    public java.lang.String getLogin() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getPassword() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getUserPerfil() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getUserName() {
        throw new UnsupportedOperationException("not written yet");
    }
}
