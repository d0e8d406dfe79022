/*
 * Declares the portal's remote calls. The methods on users, profiles, the enterprise tree, plant
 * data and the production setting declare EngineRuntimeException. The find methods declare nothing
 * and return JPA entities such as Chains, Reports and Subsystems, or transport lists. These reach
 * the portal as serialized copies, so edits made to them there are not written back.
 */
package cl.cgs.engine.interfaces;

import cl.cgs.engine.exceptions.EnginePlantNotFoudException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.json.PlantsJson;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.engine.transportadores.EngineUser;
import cl.cgs.engine.transportadores.SsToIndicators;

import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

/**
 * Remote API of the web portal: users and profiles, the enterprise tree, plants and the stored
 * reports and indicators.
 * Implemented by FCPortalBean.
 */
@Remote
public interface IFCPortalRemote {

    String getUserRealName() throws EngineRuntimeException;

    List<EngineUser> getUsuarios() throws EngineRuntimeException;

    boolean asignarPerfil(int idNodo, String tipo, int idUsuario, int idPerfil) throws EngineRuntimeException;

    boolean inProduction() throws EngineRuntimeException;

    List<EngineNode> getEstructuraEmpresarial() throws EngineRuntimeException;

    List<EngineSsNode> getEstructuraPlanta(int idPlanta) throws EngineRuntimeException;

    boolean addEstructuraEmpresarial(int padre, String nombre) throws EngineRuntimeException;

    boolean removeEstructuraEmpresarial(int nodo, boolean isPlanta) throws EngineRuntimeException;

    EngineNode getPlantaData(Integer idPlanta) throws EnginePlantNotFoudException, EngineRuntimeException;

    boolean modNombreEstructura(int idGrafo, String nombre) throws EngineRuntimeException;

    boolean changeConfiguration(boolean produccion) throws EngineRuntimeException;

    ReportsType findByIdReportType(int idReportType);

    /**
     * A chain can be looked up by its name column here, or by its nickname column through
     * findChainByNick.
     */
    Chains findChainByName(String name);

    Reports findByIdReport(int idReport);

    Subsystems findSubsystemsById(int id);

    IndicatorsType findByIdIndicatorType(int id);

    Subsystems findSubsystemByNickAndChain(String nickSs, String chainName);

    /**
     * Period bounds are Dates, the chain is picked by name and the report type by its int id.
     */
    List<Reports> findReportByDesdeHastaChain(Date desde, Date hasta, String chainName, int idReportsType);

    /**
     * Filters by chain name, period, indicator type, report id and a list of subsystem nicks, and
     * returns SsToIndicators transport objects rather than entities.
     */
    List<SsToIndicators> findIndicatorBySsIdReportFromTo(String nameChain, Date from, Date to, int idIndicatorType, int idReport, List<String> listNickSs);

    Chains findChainByNick(String nick);

    List<PlantsJson> getPlantsByRoot(String rootName);
}
