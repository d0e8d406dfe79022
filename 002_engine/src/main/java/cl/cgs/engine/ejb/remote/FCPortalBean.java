/*
 * Stateless facade that answers portal calls by handing them to injected local beans: user
 * operations go to iusuario, enterprise-structure operations to iestructura, plant structure and
 * data to iplanta, and entity lookups to the JPA controller. A few methods combine lookups. They
 * first resolve a chain, report type, report or indicator type by name or id, then pass the
 * resolved entities to a narrower JPA query. Nothing is kept between calls, so each result depends
 * only on the arguments and on what the delegates read.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.ejb.local.interfaces.IEstructuraEmpresarialLocal;
import cl.cgs.engine.ejb.local.interfaces.IPlantaLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.interfaces.IUsuarioLocal;
import cl.cgs.engine.exceptions.EnginePlantNotFoudException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.interfaces.IFCPortalRemote;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Grafos;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.Root;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.PlantsJson;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.engine.transportadores.EngineUser;
import cl.cgs.engine.transportadores.SsToIndicators;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Esta clase es la fachada del portal web, se encargará de acceder a los servicios internos
 * de los ORs para los usuarios que lo requieran.
 */
@Stateless
@LocalBean
public class FCPortalBean implements IFCPortalRemote {
    /**
     * Used for production status, configuration changes and adding, removing and renaming
     * structure nodes.
     */
    @EJB
    IEstructuraEmpresarialLocal iestructura;//IC para la manipulacion de estructura empresarial.
    @EJB
    IPlantaLocal iplanta;
    @EJB
    IUsuarioLocal iusuario;
    @EJB
    IRepositorioLocal irepositorio;
    @EJB
    FcRmesEngineJpaControllerLocal rmesEngineJpaControllerLocal;

    static final int daysDefault = 28;


    /**
     * REQUIRED joins the caller's transaction or starts one. The other methods carry no attribute
     * here, so they get the EJB default, which is also REQUIRED.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public String getUserRealName() throws EngineRuntimeException {
        return iusuario.getUserRealName();
    }


    @Override
    public List<EngineUser> getUsuarios() throws EngineRuntimeException {
        return iusuario.getUsuarios();
    }

    @Override
    public boolean asignarPerfil(int idNodo, String tipo, int idUsuario, int idPerfil) throws EngineRuntimeException {
        return iusuario.asignarPerfil(idNodo, tipo, idUsuario, idPerfil);
    }

    @Override
    public boolean inProduction() throws EngineRuntimeException {
        return iestructura.inProduction();
    }

    @Override
    public List<EngineNode> getEstructuraEmpresarial() throws EngineRuntimeException {
        // Always throws, whatever the caller passes. The exception is unchecked, so it is not
        // covered by the declared throws clause and callers must not expect an
        // EngineRuntimeException here.
        throw new UnsupportedOperationException("No Soportado para la SUITE Solo para la RMES-SERVER.");
    }

    @Override
    public List<EngineSsNode> getEstructuraPlanta(int idPlanta) throws EngineRuntimeException {
        return iplanta.getEstructuraPlanta(idPlanta);
    }

    @Override
    public boolean addEstructuraEmpresarial(int padre, String nombre) throws EngineRuntimeException {
        return iestructura.addEstructuraEmpresarial(padre, nombre);
    }

    @Override
    public boolean removeEstructuraEmpresarial(int nodo, boolean isPlanta) throws EngineRuntimeException {
        return iestructura.removeEstructuraEmpresarial(nodo, isPlanta);
    }

    @Override
    public EngineNode getPlantaData(Integer idPlanta) throws EnginePlantNotFoudException, EngineRuntimeException {
        return iplanta.getPlantaData(idPlanta);
    }

    @Override
    public boolean modNombreEstructura(int idGrafo, String nombre) throws EngineRuntimeException {
        return iestructura.modNombreEstructura(idGrafo, nombre);
    }

    @Override
    public boolean changeConfiguration(boolean produccion) throws EngineRuntimeException {
        return iestructura.changeConfiguration(produccion);
    }


    @Override
    public ReportsType findByIdReportType(int idReportType) {
        return rmesEngineJpaControllerLocal.reportsTypeFindByIdReportType(idReportType);
    }

    @Override
    public Chains findChainByName(String name) {
        return rmesEngineJpaControllerLocal.chainsFindByName(name);
    }

    @Override
    public Reports findByIdReport(int idReport) {
        return rmesEngineJpaControllerLocal.reportsFindByIdReport(idReport);
    }

    @Override
    public Subsystems findSubsystemsById(int id) {
        return rmesEngineJpaControllerLocal.subsystemsFindByIdSubsystem(id);
    }

    @Override
    public IndicatorsType findByIdIndicatorType(int id) {
        return rmesEngineJpaControllerLocal.indicatorsTypeFindByIdIndicatorType(id);
    }

    /**
     * The chain is resolved by name first, and the nick is then searched only within that chain.
     * The same nick under two chain names can therefore yield different subsystems.
     */
    @Override
    public Subsystems findSubsystemByNickAndChain(String nickSs, String chainName) {
        Chains chain = findChainByName(chainName);
        return rmesEngineJpaControllerLocal.subsystemsFindByNickAndChain(chain, nickSs);
    }

    @Override
    public List<Reports> findReportByDesdeHastaChain(Date desde, Date hasta, String chainName, int idReportsType) {
        // Both lookups run before the date query. The bounds desde and hasta are passed through
        // unchanged, and the report type is matched by id.
        Chains chain = findChainByName(chainName);
        ReportsType reportsType = findByIdReportType(idReportsType);
        return rmesEngineJpaControllerLocal.reportsFindByDesdeHastaIdChainIdReportType(chain, reportsType, desde, hasta);
    }

    @Override
    public List<SsToIndicators> findIndicatorBySsIdReportFromTo(String nameChain, Date from, Date to,
                                                                int idIndicatorType, int idReport,
                                                                List<String> listNickSs) {

        // Report and indicator type are resolved once, outside the loop, and reused for every
        // nick.
        Reports report = findByIdReport(idReport);
        IndicatorsType indicatorsType = findByIdIndicatorType(idIndicatorType);
        List<SsToIndicators> listSsToIndicators = new ArrayList<SsToIndicators>();
        // Produces one SsToIndicators entry per nick, in input order. For nicks "A","B" the result
        // has two entries, a duplicate nick gives a duplicate entry, and an empty list gives an
        // empty result. Each nick costs a chain lookup, a subsystem lookup and an indicator query.
        for (String nick : listNickSs) {
            Subsystems ss = findSubsystemByNickAndChain(nick, nameChain);
            List<Indicators> listIndicators =
                    rmesEngineJpaControllerLocal.indicatorsFindBySsIdReportFromTo(
                            ss, from, to, indicatorsType, report);
            SsToIndicators ssToIndicators = new SsToIndicators();
            ssToIndicators.setSs(ss);
            ssToIndicators.setListIndicators(listIndicators);
            listSsToIndicators.add(ssToIndicators);
        }
        return listSsToIndicators;
    }

    @Override
    public Chains findChainByNick(String nick) {
        return rmesEngineJpaControllerLocal.chainsFindByNickName(nick);
    }

    /**
     * Walks root to its graphs to their plants and flattens every plant into one list, keeping the
     * order in which the JPA queries return them.
     */
    @Override
    public List<PlantsJson> getPlantsByRoot(String rootName) {
        List<PlantsJson> listaPlantas = new ArrayList<PlantsJson>();
        Root root = rmesEngineJpaControllerLocal.rootFindByName(rootName);
        List<Grafos> grafosList = rmesEngineJpaControllerLocal.grafosFindByIdRoot(root);

        for (Grafos grafo : grafosList) {
            List<Plantas> plantasFindByIdGrafo = rmesEngineJpaControllerLocal.plantasFindByIdGrafo(grafo);
            for (Plantas planta : plantasFindByIdGrafo) {
                PlantsJson plantasJson = new PlantsJson();
                // The plant id is sent as text, so the numeric id 12 becomes "12" in the JSON
                // object.
                plantasJson.setIdPlanta(String.valueOf(planta.getIdPlanta()));
                plantasJson.setNickName(planta.getNickname());
                listaPlantas.add(plantasJson);
            }

        }
        return listaPlantas;
    }

}
