/*
 * The catalogs of the plants (RmesCatalog): one per plant and tree node, read and uploaded as
 * EngineCatalog.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.interfaces.IRmesCatalogLocal;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.RmesCatalog;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.EngineCatalog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Stateless bean between clients and the RmesCatalog rows. Reads go through the shared controller
 * and are copied by toEngineCatalog. Uploads look the row up by plant and tree node before
 * choosing merge or persist, so a second upload for the same pair changes the row instead of
 * adding another.
 */
@Stateless
public class RmesCatalogBean implements IRmesCatalogLocal {

    /**
     * One logger shared by every instance of the bean.
     */
    private static final ILogger LOG = new LoggerWrapper(RmesCatalogBean.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * Null when the plant has no catalog.
     */
    @Override
    public EngineCatalog getRmesCatalog(int idPlanta) {
        // Looks up by plant alone, without the node, and a missing row is passed on as null rather
        // than as an empty catalog.
        RmesCatalog catalog = fcRmesEngineJpaControllerLocal.getCatalogIdPlanta(idPlanta);
        return catalog == null ? null : toEngineCatalog(catalog);
    }

    /**
     * Every catalog of the tree node that holds the plant.
     */
    @Override
    public List<EngineCatalog> getAllCatalogs(int idPlanta) {
        List<EngineCatalog> list = new ArrayList<>();
        // The node comes from the plant, so an unknown plant is logged and answered with an empty
        // list instead of failing on the null plant.
        Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
        if (planta == null) {
            LOG.warn("getAllCatalogs: planta no encontrada " + idPlanta);
            return list;
        }
        // getIdGrafo() is the plant's tree-node entity, and its own id selects the catalogs. The
        // list is therefore the node's catalogs, not only this plant's.
        for (RmesCatalog catalog : fcRmesEngineJpaControllerLocal.getAllCatalogs(planta.getIdGrafo().getIdGrafo())) {
            list.add(toEngineCatalog(catalog));
        }
        return list;
    }

    /**
     * Replaces the text of the plant's catalog on that node, or stores a new one.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public boolean uploadCatalog(EngineCatalog engineCatalog) {
        // The key is the pair of plant and node from the uploaded object. Its own id and date are
        // not used to find the row.
        RmesCatalog catalog = fcRmesEngineJpaControllerLocal.getCatalogIdPlantaAndIdGrafo(engineCatalog.getIdPlanta(), engineCatalog.getIdGrafo());
        boolean exists = catalog != null;
        if (!exists) {
            catalog = new RmesCatalog();
            catalog.setIdPlanta(engineCatalog.getIdPlanta());
            catalog.setIdGrafo(engineCatalog.getIdGrafo());
        }
        catalog.setValue(engineCatalog.getCatalogStr());
        // The modification date comes from the server clock on each upload, for new and existing
        // rows alike.
        catalog.setFechaModificada(new Date());
        // Both branches run under REQUIRED, so they join the caller's transaction or a new one.
        if (exists) {
            fcRmesEngineJpaControllerLocal.merge(catalog);
        } else {
            fcRmesEngineJpaControllerLocal.persist(catalog);
        }
        return true;
    }

    /**
     * Field-by-field copy: the stored value becomes catalogStr and the modification date becomes
     * dateMod.
     */
    private EngineCatalog toEngineCatalog(RmesCatalog catalog) {
        EngineCatalog engineCatalog = new EngineCatalog();
        engineCatalog.setId(catalog.getId());
        engineCatalog.setIdPlanta(catalog.getIdPlanta());
        engineCatalog.setIdGrafo(catalog.getIdGrafo());
        engineCatalog.setCatalogStr(catalog.getValue());
        engineCatalog.setDateMod(catalog.getFechaModificada());
        return engineCatalog;
    }
}
