/*
 * Stateless facade for user services. Upload permission checks go to ServiceUserBean, and login
 * and logout registration go to SrvRegisterLoginUser. On login, the client info string is first
 * run through SUtilInfo with the server's configured time zone id, so what gets registered depends
 * on server-side time settings.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.ejb.local.beans.ServiceUserBean;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.services.SrvRegisterLoginUser;
import cl.cgs.engine.ejb.util.SUtilInfo;
import cl.cgs.engine.interfaces.IFCServiceUser;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Bean stateless que se encargará de entregar los servicios sobre usuarios.
 */
@Stateless
public class FCServiceUserImpl implements IFCServiceUser {

    private static final ILogger LOG =new LoggerWrapper(FCServiceUserImpl.class);

    @EJB
    ConfigurationServerBean csb;

    @EJB
    ServiceUserBean serviceUserBean;

    @EJB
    SrvRegisterLoginUser srvRegisterLoginUser;

    @Override
    public boolean isAuthorizedToUploadPlant(int idUser) {
        return serviceUserBean.isAuthorizedToUploadPlant(idUser);
    }

    /**
     * The raw login and info strings are only logged at debug level. Registration receives the
     * info after SUtilInfo.getInfo has processed it, and the int from registerLogin is returned
     * unchanged.
     */
    @Override
    public int registerLoginFromApp(String login, String info) {
        LOG.debug("------------------------------------------------->");
        LOG.debug("Registrando login:"+login);
        LOG.debug("Registrando info:"+info);

        return  srvRegisterLoginUser.registerLogin(login, SUtilInfo.getInfo(info, csb.getTimeZoneId()));
     }

    /**
     * Delegates directly. Nothing here checks that userCo belongs to an earlier login.
     */
    @Override
    public void registerLogoutFromApp(int userCo) {
        LOG.debug("------------------------------------------------->");
        LOG.debug("Registrando logout userCo:"+userCo);

        srvRegisterLoginUser.registerLogout(userCo);
    }
}
