/*
 * Local contract of the enterprise tree (Grafos, Root, Plantas): reading it for a user, adding,
 * renaming and removing nodes, and the production flag of the user's root.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.transportadores.EngineNode;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IEstructuraEmpresarialLocal {

    boolean inProduction() throws EngineRuntimeException;

    List<EngineNode> getEstructuraEmpresarial(int idUser) throws EngineRuntimeException;

    boolean addEstructuraEmpresarial(int padre, String nombre) throws EngineRuntimeException;

    boolean removeEstructuraEmpresarial(int nodo, boolean isPlanta) throws EngineRuntimeException;

    boolean modNombreEstructura(int idGrafo, String nombre);

    boolean changeConfiguration(boolean produccion) throws EngineRuntimeException;
}
