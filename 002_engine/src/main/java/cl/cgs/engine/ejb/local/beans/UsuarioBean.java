/*
 * The user accounts of the server (Usuarios): the login answer for a user name and password, the
 * password, the profile of a user on a node of the enterprise tree, the users of the caller's root,
 * and the licence files kept under conf/licenses of the working folder.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.interfaces.IUsuarioLocal;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Perfiles;
import cl.cgs.engine.jpa.Usuarios;
import cl.cgs.engine.jpa.UsuariosPerfilesNodos;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.EngineUser;
import cl.cgs.engine.transportadores.ServerResponseObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class UsuarioBean implements IUsuarioLocal {

    private static final ILogger LOG = new LoggerWrapper(UsuarioBean.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    IUtilitiesLocal iutilities;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * The answer carries the user's data when the name is registered with that password, and a message otherwise.
     */
    @Override
    public ServerResponseObject getUsuario(String user, String passw) {
        ServerResponseObject response = new ServerResponseObject();
        Usuarios usuario = fcRmesEngineJpaControllerLocal.usuariosFindByUsuario(user);
        if (usuario == null) {
            response.setOk(false);
            response.setMessage("Usuario no registrado: " + user);
        } else if (!passw.equals(usuario.getPassword())) {
            response.setOk(false);
            response.setMessage("Clave incorrecta: " + user);
        } else {
            response.setOk(true);
            response.setObject(toEngineUser(usuario));
        }
        return response;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public boolean changePassword(String user, String passwd) {
        Usuarios usuario = fcRmesEngineJpaControllerLocal.usuariosFindByUsuario(user);
        if (usuario == null) {
            return false;
        }
        usuario.setPassword(passwd);
        fcRmesEngineJpaControllerLocal.merge(usuario);
        return true;
    }

    /**
     * Only a file of that folder is served: a name that leads out of it finds no licence.
     */
    @Override
    public String getLicenseFile(String licenseName) throws EngineRuntimeException {
        File dir = new File("conf", "licenses");
        File file = new File(dir, licenseName);
        try {
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                throw new IOException("Fuera de " + dir);
            }
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new EngineRuntimeException("Licencia no encontrada: " + licenseName, ex);
        }
    }

    @Override
    public String getUserRealName() throws EngineRuntimeException {
        return iutilities.getUsuario().getNombreUsuario();
    }

    /**
     * The users that share the caller's root.
     */
    @Override
    public List<EngineUser> getUsuarios() throws EngineRuntimeException {
        Usuarios caller = iutilities.getUsuario();
        List<Usuarios> usuarios = em.createQuery("SELECT u FROM Usuarios u WHERE u.idRoot = :idRoot", Usuarios.class)
                .setParameter("idRoot", caller.getIdRoot())
                .getResultList();
        List<EngineUser> list = new ArrayList<>();
        for (Usuarios usuario : usuarios) {
            list.add(toEngineUser(usuario));
        }
        return list;
    }

    /**
     * Only an administrator assigns: the user's profile on the node (tipo tells a tree node from a
     * plant) is replaced, or added when the user has none there.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public boolean asignarPerfil(int idNodo, String tipo, int idUsuario, int idPerfil) throws EngineRuntimeException {
        if (!iutilities.isAdmin()) {
            throw new EngineRuntimeException("El usuario " + iutilities.getUsuario().getUsuario() + " no tiene permisos suficientes");
        }
        Usuarios usuario = fcRmesEngineJpaControllerLocal.usuariosFindByIdUsuario(idUsuario);
        Perfiles perfil = fcRmesEngineJpaControllerLocal.perfilesFind(idPerfil);
        if (usuario == null || perfil == null) {
            LOG.warn("asignarPerfil: usuario " + idUsuario + " o perfil " + idPerfil + " no existe");
            return false;
        }
        for (UsuariosPerfilesNodos upn : usuario.getUsuariosPerfilesNodosList()) {
            if (upn.getIdNodo() != null && upn.getIdNodo() == idNodo && tipo.equals(upn.getTipo())) {
                upn.setIdPerfil(perfil);
                fcRmesEngineJpaControllerLocal.merge(upn);
                return true;
            }
        }
        UsuariosPerfilesNodos upn = new UsuariosPerfilesNodos();
        upn.setIdUsuario(usuario);
        upn.setIdPerfil(perfil);
        upn.setIdNodo(idNodo);
        upn.setTipo(tipo);
        fcRmesEngineJpaControllerLocal.persist(upn);
        return true;
    }

    private EngineUser toEngineUser(Usuarios usuario) {
        EngineUser engineUser = new EngineUser();
        engineUser.setIdUsuario(usuario.getIdUsuario());
        engineUser.setUsuario(usuario.getUsuario());
        engineUser.setNombreUsuario(usuario.getNombreUsuario());
        engineUser.setIdPerfil(usuario.getIdPerfil());
        return engineUser;
    }
}
