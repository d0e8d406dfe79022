/*
 * Local contract of the user accounts (Usuarios): login data, password, profiles on nodes, the
 * user list and the licence files the server keeps.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.transportadores.EngineUser;
import cl.cgs.engine.transportadores.ServerResponseObject;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IUsuarioLocal {

    ServerResponseObject getUsuario(String user, String passw);

    boolean changePassword(String user, String passwd);

    String getLicenseFile(String licenseName) throws EngineRuntimeException;

    String getUserRealName() throws EngineRuntimeException;

    List<EngineUser> getUsuarios() throws EngineRuntimeException;

    boolean asignarPerfil(int idNodo, String tipo, int idUsuario, int idPerfil) throws EngineRuntimeException;
}
