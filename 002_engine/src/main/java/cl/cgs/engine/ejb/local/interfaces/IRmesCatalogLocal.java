/*
 * Local contract of the plants' catalogs (RmesCatalog): read one or all of a tree, and upload.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.transportadores.EngineCatalog;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IRmesCatalogLocal {

    EngineCatalog getRmesCatalog(int idPlanta);

    List<EngineCatalog> getAllCatalogs(int idPlanta);

    boolean uploadCatalog(EngineCatalog catalog);
}
