// Stand-in for the core library's LoginSuite: who is signed in to the suite (profile 0: nobody).
package cl.cgs.rmes.loginSuite;

public class LoginSuite {

    private final String login;
    private final String password;
    private final String userName;
    private final int userPerfil;

    public LoginSuite(String login, String password, String userName, int userPerfil) {
        this.login = login;
        this.password = password;
        this.userName = userName;
        this.userPerfil = userPerfil;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserPerfil() {
        return userPerfil;
    }
}
