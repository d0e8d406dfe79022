/*
 * Looks up users (Usuarios) by id, by user name and by session token. The login lookup throws
 * RMSLoginException for an unknown user where the others return null.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Usuarios;
import cl.cgs.engine.jpa.controller.exceptions.RMSLoginException;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class UsuariosController {

    private static final LoggerWrapper LOG = new LoggerWrapper(UsuariosController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public Usuarios findByIdUsuario(int idUsuario) {
        return em.find(Usuarios.class, idUsuario);
    }

    /**
     * Returns null when no user has that name.
     */
    public Usuarios findByUsuario(String usuario) {
        try {
            return findSingle("usuario", usuario);
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra el usuario: " + usuario);
            return null;
        }
    }

    public Usuarios findByUsuarioLogin(String usuario) throws RMSLoginException {
        try {
            return findSingle("usuario", usuario);
        } catch (NoResultException ex) {
            throw new RMSLoginException("Usuario no registrado: " + usuario);
        }
    }

    /**
     * Returns null when no user holds that token.
     */
    public Usuarios findByToken(String token) {
        try {
            return findSingle("token", token);
        } catch (NoResultException ex) {
            LOG.warn("No se encuentra usuario para el token");
            return null;
        }
    }

    private Usuarios findSingle(String field, String value) {
        TypedQuery<Usuarios> query = em.createQuery("SELECT u FROM Usuarios u WHERE u." + field + " = :value", Usuarios.class);
        query.setParameter("value", value);
        return query.getSingleResult();
    }
}
