/*
 * Local EJB contract for helpers shared across the engine. It covers resolving the session user
 * and admin rights, checking permission on a node, searching plants by root or by name, and
 * listing a plant's subsystems. It also checks name availability, creates a Reports entity for a
 * plant, chain and interval, and checks fiscal years for reports. Only the user and permission
 * methods declare EngineRuntimeException; the rest declare no checked exception.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.interfaces.IConsolidatedHistory;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Usuarios;
import cl.cgs.engine.json.PlantsJson;
import cl.cgs.engine.json.SubsystemList;
import cl.cgs.rmes.historicCore.propagationRf.Interval;

import java.util.List;

import javax.ejb.Local;

/**
 * getUsuario and isAdmin take no user argument, so their answer depends on the caller's session
 * context at call time. validateUser returns a boxed Boolean, so its type allows null.
 * createReport takes its report type as a free string.
 */
@Local
public interface IUtilitiesLocal {

    /**
     * Obtener usuario de sesión
     *
     * @return
     * @throws EngineRuntimeException
     */
    Usuarios getUsuario() throws EngineRuntimeException;

    /**
     * Retorna el permiso asociado a un NodoID. 0: Significa que es una solicitud
     * de una aprobación.
     *
     * @param nodoID
     * @param user
     * @return
     * @throws EngineRuntimeException
     */
    int checkPermisosOnNode(int nodoID, String user) throws EngineRuntimeException;

    /**
     * Retorna verdadero si el usuario es administrador
     *
     * @return
     * @throws EngineRuntimeException
     */
    boolean isAdmin() throws EngineRuntimeException;

    /**
     * Retorna un listado de plantas que dependen en la raiz indicada
     *
     * @param rootNode nombre de la raiz a buscar
     * @return
     */
    List<PlantsJson> getPlantsByRoot(String rootNode);

    /**
     * Retorna un listado de plantas donde el nombre contiene el valor ingresado
     *
     * @param query nombre de planta para buscar
     * @return
     */
    List<Plantas> getPlants(String query);

    /**
     * Retorna un listado de subsistemas dentro de una planta
     *
     * @param plant
     * @return
     */
    List<SubsystemList> getSubsystems(int plant);

    /**
     * Valida si el nombre está disponible
     *
     * @param name
     * @return
     */
    Boolean validateUser(String name);

    /**
     *
     * @param plant
     * @param type
     * @param chain
     * @param interval
     * @return
     */
    Reports createReport(Plantas plant, String type, Chains chain, Interval interval);   
    
    /**
     * @param inter
     * @param plant
     */
    public void checkFiscalYearForReports(IConsolidatedHistory inter, Plantas plant);
}
