/*
 * The test stores a failure catalog for a freshly uploaded plant through the remote client and
 * reads it back. It then uploads a second catalog for the same plant and checks that the stored
 * row is replaced, keeping its id, rather than a second row being added. The plant is removed in a
 * finally block.
 */
package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.EngineCatalog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The client keeps a plant's failure catalog on the server, one per plant and tree node,
 * and reads it back, alone or with the other catalogs of the plant's node.
 */
public class CatalogTest {

    /**
     * Each catalog built here points at graph 1, so both uploads target the same plant and node
     * and the second must replace the first.
     */
    private static EngineCatalog catalog(int idPlanta, String text) {
        EngineCatalog catalog = new EngineCatalog();
        catalog.setIdPlanta(idPlanta);
        catalog.setIdGrafo(1);
        catalog.setCatalogStr(text);
        return catalog;
    }

    @Test
    public void aPlantsCatalogIsStoredReplacedAndReadBack() throws Exception {
        IFCClienteRemote client = EngineContainer.bean(IFCClienteRemote.class);
        int id = SamplePlant.upload("E6 Planta", "E6P", null, 1);
        try {
            // A plant with no catalog yet gives null, not an empty catalog.
            assertNull(client.getCatalog(id));
            assertTrue(client.uploadCatalog(catalog(id, "{\"modes\":[\"FM01\"]}")));
            EngineCatalog stored = client.getCatalog(id);
            assertEquals("{\"modes\":[\"FM01\"]}", stored.getCatalogStr());
            assertEquals(1, (int) stored.getIdGrafo());
            // The server sets the modification date on upload; the client never fills it in.
            assertNotNull(stored.getDateMod());

            assertTrue(client.uploadCatalog(catalog(id, "{\"modes\":[\"FM01\",\"FM11\"]}")));
            List<String> ofThePlant = new ArrayList<>();
            for (EngineCatalog each : client.getCatalogs(id)) {
                if (each.getIdPlanta() == id) {
                    ofThePlant.add(each.getId() + " " + each.getCatalogStr());
                }
            }
            // The plant must have a single catalog, and its id must equal the first upload's id,
            // which shows the second upload replaced the stored row in place.
            assertEquals("[" + stored.getId() + " {\"modes\":[\"FM01\",\"FM11\"]}]", ofThePlant.toString());
            // An unknown plant gives an empty list, not null.
            assertTrue(client.getCatalogs(-1).isEmpty());
        } finally {
            // The finally block removes the plant's files even when an assertion fails.
            SamplePlant.removeFiles(id);
        }
    }
}
