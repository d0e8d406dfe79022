/*
 * Stateless bean that turns server_config settings into the set of subsystems to analyse.
 * getFilterList reads the serverConfFilter record through the injected controller, picks the list
 * for the requested FilterListKey and extracts the plant's nicks. getSsFiltredList then resolves
 * those nicks against the plant's subsystem tree. A missing record, a missing list or an unmatched
 * plant all end in an empty list, which getSsFiltredList reads as "use the whole plant".
 */
package cl.cgs.engine.ejb.local.beans.config.filterlist;

import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigRuntimeException;
import cl.cgs.engine.ejb.local.beans.config.filterlist.filters.FilterLastQuarter;
import cl.cgs.engine.ejb.local.beans.config.filterlist.filters.FilterOee;
import cl.cgs.engine.ejb.local.beans.config.filterlist.filters.FilterOeePareto;
import cl.cgs.engine.ejb.local.beans.config.filterlist.filters.FilterSevenDays;
import cl.cgs.engine.jpa.ServerConfig;
import cl.cgs.engine.jpa.controller.ServerConfigController;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Stateless para obtener los filtros de nodos hijos, que se configuran en la tabla server_config.
 * <p>
 * Keys validas
 * String "filterSevenDays", son los nodos hijos a los que se le aplicará el filtro de siete días
 * String "filterLastQuarter", son los nodos hijos a los que se le aplicará el filtro del último trimestre
 * String "filterOeePareto", son los nodos hijos a los que se le aplicará el filtro del pareto de OEE
 * String "filterOee", son los nodos hijos a los que se le aplicará el filtro de OEE
 * </p>
 */
@Stateless
public class ServerConfListCtrl {

    private final ILogger LOG = new LoggerProcessTracker();
    /**
     * Name of the server_config row that holds all filter lists as one JSON array.
     */
    private final static String FIELD_NAME = "serverConfFilter";

    @EJB
    ServerConfigController scc;

    /**
     * Obtiene el arbol de nodos hijos con filtros
     *
     * @param rootSubsystem su subsistema raiz
     * @param filter        lista de nicks de los equipos que seran incluidos en el resultado; si esta vacia se
     *                      incluyen todos los subsistemas de la planta
     * @return Lista de equipos hijos que pasarán al análisis del estado
     */
    public List<Subsystem> getSsFiltredList(Subsystem rootSubsystem, List<String> filter) {
        // An empty filter means no filtering, not no subsystems, so the whole tree is returned.
        if (filter.isEmpty()) {
            LOG.info("El listado de equipos para filtro está vacío, se trabajará con todos los subsistemas la planta");
            // entrega la planta con sus hijos
            List<Subsystem> childrenAll = rootSubsystem.getChildrenAll();
            // The root is added at the end of the list returned by getChildrenAll, so it comes
            // after all its descendants.
            childrenAll.add(rootSubsystem);  // agregar el nodo raíz
            return childrenAll;
        }

        List<Subsystem> list = new ArrayList<>();
        // The result keeps the filter's order. A nick not found under the root is dropped without
        // a log, and a repeated nick adds the same subsystem twice.
        for (String nick : filter) {
            Subsystem ss = rootSubsystem.search(new FindByNickCriteria(nick));
            if (ss != null) {
                list.add(ss);
            }
        }
        return list;
    }

    /**
     * Obtiene el listado de filtros de nodos hijos. Para configurar las inclusiones, revisar server_config con name="serverConfFilter"
     * No existe una forma automática de evitar que se agrege un filtro repetido. Si esto pasara se podría duplicar el análisis.
     *
     * @param rootSubsystem su subsistema raiz
     * @param filterListKey el enum con el nombre del filtro que leera el server_config
     * @return Lista de equipos hijos que pasan al análisis del estado
     */
    public List<String> getFilterList(String rootSubsystem, FilterListKey filterListKey) {

        // Starts empty so that a missing record and a ServerConfigRuntimeException both give an
        // empty list instead of an error.
        List<String> listFilter = new ArrayList<>();
        ServerConfig serverConfig = scc.findByName(FIELD_NAME);
        if (serverConfig != null) {
            try {
                listFilter = getList(rootSubsystem, filterListKey, serverConfig);
            } catch (ServerConfigRuntimeException ex) {
                // A missing list for this key is only a warning, and the caller receives the empty
                // list.
                LOG.warn(ex.getMessage());
            }
        } else {
            String msg = "No existe una entrada para la tabla server_config con name=" + FIELD_NAME;
            LOG.warn(msg);
        }
        return listFilter;
    }

    private List<String> getList(String rootSubsystem, FilterListKey filterListKey, ServerConfig serverConfig) {
        List<String> listFilter = new ArrayList<>();
        // A new FilterListKey constant needs its own case here; without one, the empty list is
        // returned.
        switch (filterListKey) {
            case SevenDays:
                listFilter = FilterSevenDays.getList(rootSubsystem, serverConfig);
                break;
            case LastQuarter:
                listFilter = FilterLastQuarter.getList(rootSubsystem, serverConfig);
                break;
            case OeePareto:
                listFilter = FilterOeePareto.getList(rootSubsystem, serverConfig);
                break;
            case Oee:
                listFilter = FilterOee.getList(rootSubsystem, serverConfig);
                break;
        }
        return listFilter;
    }


}
