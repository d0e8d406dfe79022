package cl.cgs.engine.interfaces;

import javax.ejb.Remote;

/**
 * Remote API of the user services: upload permission, login and logout registration.
 * Implemented by FCServiceUserImpl.
 */
@Remote
public interface IFCServiceUser {

    boolean isAuthorizedToUploadPlant(int idUser);

    int registerLoginFromApp(String login, String info);

    void registerLogoutFromApp(int userCo);
}
