/*
 * Stateless facade that starts the repository update by automatic import through
 * ServicesRepository, and offers a test call that only logs.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.ejb.local.services.ServicesRepository;
import cl.cgs.engine.interfaces.IFCServicesRepository;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCServicesRepository implements IFCServicesRepository {

    private static final ILogger LOG;

    static {
        LOG = new LoggerWrapper(FCServicesRepository.class);
    }

    @EJB
    ServicesRepository servicesRepository;

    /**
     * Returns true whenever the delegate returns; an exception from the delegate propagates
     * instead of producing false.
     */
    @Override
    public boolean UpdateRepositoryByAutomaticImport() {
        servicesRepository.UpdateRepositoryByAutomaticImport();
        return true;
    }

    @Override
    public void test() {

        // One marker per level, so the configured log threshold can be read from the output.
        LOG.debug("FCServicesRepository->test");
        LOG.info("FCServicesRepository->test");
        LOG.warn("FCServicesRepository->test");
        LOG.error("FCServicesRepository->test");
    }

}
