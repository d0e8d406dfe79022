/*
 * Runs an automatic repository update for every plant of the Grafos record with id 1 whose three
 * automatic flags are all true. It sets the JVM default time zone from server configuration, then
 * opens each qualifying plant's file into a Chain via irepositorio. The plant and its chain are
 * then passed to sutilRepoUpdater. Plants that do not qualify are only logged, together with their
 * flag values.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.SutilRepoUpdater;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Grafos;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;
import java.util.TimeZone;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServicesRepository {

    private final ILogger LOG = new LoggerWrapper(ServicesRepository.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    SutilRepoUpdater sutilRepoUpdater;

    @EJB
    IRepositorioLocal irepositorio;

    @EJB
    ConfigurationServerBean configurationServerBean;

    /**
     * Actualiza el repositorio de cada planta que tenga activos los campos automatic_night,
     * automatico y automatic_validation.
     */
    public void UpdateRepositoryByAutomaticImport() {

        Configuration configuration = configurationServerBean.getConfiguration();
        // TimeZone.setDefault changes the default for the whole JVM, not just this call, so later
        // date handling anywhere in the process uses the configured zone.
        TimeZone.setDefault(TimeZoneFactory.getTimeZone(configuration));

        Grafos grafo = fcRmesEngineJpaControllerLocal.grafosFind(1);
        for (Plantas planta : grafo.getPlantasList()) {

            // All three flags must be true. For example, a plant with automatic_night and
            // automatico true but automatic_validation false goes to the else branch and is only
            // logged.
            if (planta.getAutomaticNight() && planta.getAutomatico() && planta.getAutomaticValidation()) {
                Chain chain = null;
                try {
                    chain = irepositorio.openRmesFileAndLoadTuplas(planta);
                } catch (SutilException ex) {
                    LOG.error(ex);
                    // A SutilException skips only this plant, so plants later in the list are still
                    // processed in this call.
                    continue;
                }

                List<IRepository> repositories = chain.getRepositoryManager().getRepositories();
                // The count is taken from the list obtained before updateRepository, and the same
                // list reference is logged again afterwards.
                LOG.info("ServicesRepository->UpdateRepositoryByAutomaticImport: Cantidad de repositorios antes de actualizar:" + repositories.size());

                sutilRepoUpdater.updateRepository(planta, chain);

                LOG.info("ServicesRepository->UpdateRepositoryByAutomaticImport: Cantidad de repositorios despues de actualizar:" + repositories.size());
            } else {
                LOG.info("*********************************************************************************");
                LOG.info("Planta " + planta.getNickname() + " no califica para actualización automática");
                LOG.info("campo automatic_night: " + planta.getAutomaticNight());
                LOG.info("campo automatico: " + planta.getAutomatico());
                LOG.info("campo automatic_validation: " + planta.getAutomaticValidation());
                LOG.info("*********************************************************************************");
            }

        }
    }
}
