package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.plugins.PluginLogger;

import java.util.Date;
import java.util.List;

/**
 * Contiene herramientas para logger en RM
 *
 */
public class RMDLoggerUtil {

    /**
     * Verifica en las tuplas de un chain que respondan a ciertos parametros.
     * En caso de rechazar las tuplas, se generan logs de Error.
     * Fecha de inicio<=hoy
     *
     * @param LOG logger donde se escriben los resultados
     * @param chain chain cuyas tuplas se verifican
     * @param origenCheck origen del chequeo, usado en el log
     */
    public static void checkTuplesFromChain(PluginLogger LOG, Chain chain, String origenCheck) {
        // Obtener todas las tuplas
        List<IRepository> repositoriesTestCabecera = chain.getRepositoryManager().getRepositories();
        LOG.debug("Cantidad de repositorios:" + repositoriesTestCabecera.size());
        for (IRepository repo : repositoriesTestCabecera) {
            List<Tuple> allTuples = repo.getAllTuples();
            checkTuples(allTuples, LOG, origenCheck);
        }
    }

    public static void checkTuples(List<Tuple> allTuples, PluginLogger LOG, String origenCheck) {
        LOG.debug("-------------------------------- INIT RMDLoggerUtil->checkTuples -------------------------------------------------------");
        boolean error = false;
        if (allTuples == null || allTuples.isEmpty()) {
            LOG.debug("NO existen elementos en allTuples");
            return;
        }

        // Chequear cada tupla
        Date today = new Date();
        for (Tuple t : allTuples) {
            // Detectar tuplas con fecha de inicio posterior a hoy
            if (t.getFromAsDate().after(today)) {
                error = true;
                LOG.error("Tupla con fecha posterior: " + t);
            }
        }
        LOG.debug("-------------- Origen de chequeo: " + origenCheck + ", Cantidad de tuplas chequeadas" + allTuples.size() + ", Error: " + error + " ------------------");
        LOG.debug("-------------------------------- END RMDLoggerUtil->checkTuples -------------------------------------------------------");
    }

}
