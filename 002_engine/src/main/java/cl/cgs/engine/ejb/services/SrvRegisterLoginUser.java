/*
 * Records user sessions as TsdbdUserRegister rows. registerLogin builds and persists a row stamped
 * with the login time and returns its generated key. registerLogout later looks that row up by the
 * key and stamps the logout time. The caller must keep the key from registerLogin and pass it to
 * registerLogout.
 */
package cl.cgs.engine.ejb.services;

import cl.cgs.engine.exceptions.ServicesRuntimeExeption;
import cl.cgs.engine.jpa.TsdbdUserRegister;
import cl.cgs.engine.jpa.Usuarios;
import cl.cgs.engine.jpa.controller.UsuariosController;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.TypedQuery;

/**
 * Servicio para el registro de entrada y salida de un usuario
 */
@Stateless
public class SrvRegisterLoginUser {

    private static final ILogger LOG = new LoggerWrapper(
	    SrvRegisterLoginUser.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    private UsuariosController usuariosController;

    /**
     * Registra la fecha de egreso en el registro de ingreso del usuario
     *
     * @param userCo codigo del registro de ingreso
     */
    public void registerLogout(int userCo) {
	// Only Error is caught here. Runtime exceptions, such as the NoResultException that
	// getSingleResult throws when no row has the given key, pass through unchanged.
	try {
	    TypedQuery<TsdbdUserRegister> query = fcRmesEngineJpaControllerLocal
		    .getEm().createNamedQuery("TsdbdUserRegister.findByCo",
			    TsdbdUserRegister.class);

	    query.setParameter("co", userCo);

	    TsdbdUserRegister userRegister = query.getSingleResult();

	    userRegister.setFeEgreso(new Date());

	    fcRmesEngineJpaControllerLocal.persist(userRegister);

	} catch (Error err) {
	    LOG.error(err);
	    throw new ServicesRuntimeExeption();
	}

    }

    public int registerLogin(String user, String info) {

	// The lookup result is dereferenced without a check, so a user with this name must exist.
	Usuarios userEntity = this.usuariosController.findByUsuario(user);

	TsdbdUserRegister tsdbdUserRegister = new TsdbdUserRegister();
	tsdbdUserRegister.setCoSistema(2);
	tsdbdUserRegister.setCoUsr(userEntity.getIdUsuario());
	// The logout time starts empty and is set only by registerLogout.
	tsdbdUserRegister.setFeEgreso(null);
	tsdbdUserRegister.setFeIngreso(new Date());
	tsdbdUserRegister.setFeReg(new Date());
	tsdbdUserRegister.setNb(userEntity.getNombreUsuario());
	tsdbdUserRegister.setUsr(user);
	tsdbdUserRegister.setInfo(info);

	try {
	    fcRmesEngineJpaControllerLocal.persist(tsdbdUserRegister);
	} catch (Error err) {
	    LOG.error(err);
	}

	return tsdbdUserRegister.getCo();

    }

}
