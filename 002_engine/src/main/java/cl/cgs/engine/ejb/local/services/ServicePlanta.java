/*
 * Looks up a Plantas entity by primary key through the injected UtilDao. When no row matches, it
 * throws ServiceException carrying the id, so callers never receive null.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.ejb.local.services.exceptions.ServiceException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.dao.UtilDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServicePlanta {

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    private static final ILogger LOG = new LoggerProcessTracker();

    @EJB
    UtilDao utilDao;

    /**
     * Example: an id with no row raises ServiceException naming that id instead of returning null.
     */
    public Plantas findPlanta(Integer idPlanta) throws ServiceException {
        Plantas planta = utilDao.find(Plantas.class, idPlanta);
        if (planta == null) {
            throw new ServiceException("Planta no encontrada, id: " + idPlanta);
        }
        return planta;
    }
}
