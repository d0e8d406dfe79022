/*
 * Stateless EJB that decides whether a user may upload plants. It reads the upload flag of the
 * profile linked to that user, looking up the user first and then the profile by the user's
 * profile id, and logs each step at debug level.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.jpa.Perfiles;
import cl.cgs.engine.jpa.Usuarios;
import cl.cgs.engine.jpa.controller.PerfilesController;
import cl.cgs.engine.jpa.controller.UsuariosController;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceUserBean {
    
    @EJB
    private UsuariosController usuariosController;
    @EJB
    private PerfilesController perfilesController;
    
    private static final LoggerWrapper LOG = new LoggerWrapper(ServiceUserBean.class);
    
    public void testClass() {
        LOG.debug("Testing" + ServiceUserBean.class.getSimpleName());
    }
    
    /**
     * Neither lookup result is checked, so an unknown user or profile id ends in a
     * NullPointerException rather than false.
     */
    public boolean isAuthorizedToUploadPlant(int idUser) {
        Usuarios usuario = usuariosController.findByIdUsuario(idUser);
        LOG.debug("Usuario: " + usuario.getUsuario());
        LOG.debug("UsuarioId: " + usuario.getIdUsuario());
        int idPerfil = usuario.getIdPerfil();
        LOG.debug("idPerfil: " + idPerfil);
        
        Perfiles perfil = perfilesController.find(idPerfil);
        LOG.debug("perfil: " + perfil);
        LOG.debug("perfil: " + perfil);
        LOG.debug("perfil.getUploadPlantAuth(): " + perfil.getUploadPlantAuth());
        
        // The answer comes only from the profile's upload flag, not from any field of the user
        // itself.
        return perfil.getUploadPlantAuth();
    }
}
