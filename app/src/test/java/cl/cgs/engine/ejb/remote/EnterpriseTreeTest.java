/*
 * Tests the enterprise tree through the client and portal beans. The first test uploads a plant
 * and marks the caller as administrator. It then finds the plant under the root "Empresa" (id 1,
 * parent 0), adds and renames a division, switches production on and removes the plant. Its
 * finally block turns production off, drops the administrator flag and deletes the plant's files,
 * so later tests start from the same shared state. The other tests cover removing a plant that has
 * a stored report, and the refusals for non-administrators, duplicate division names, the root and
 * unknown ids.
 */
package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.interfaces.IFCPortalRemote;
import cl.cgs.engine.transportadores.EngineNode;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The enterprise tree. The client reads the tree with the plants of the user's root and
 * removes a plant; the portal's administrator adds and renames divisions and switches the tree
 * to production.
 */
public class EnterpriseTreeTest {

    private final IFCClienteRemote client = EngineContainer.bean(IFCClienteRemote.class);
    private final IFCPortalRemote portal = EngineContainer.bean(IFCPortalRemote.class);

    /**
     * Searches only the direct children of parent and returns null when no child has the id. That
     * null is how the test shows a removed plant has left the tree.
     */
    private static EngineNode child(EngineNode parent, int idNode) {
        for (EngineNode node : parent.getChildren()) {
            if (node.getIdNode() == idNode) {
                return node;
            }
        }
        return null;
    }

    @Test
    public void theAdministratorEditsTheTreeAndTheClientSeesAndRemovesItsPlants() throws Exception {
        int user = EngineData.engineUser();
        int id = SamplePlant.upload("E2 Planta", "E2P", Arrays.asList(PlantUploadTest.tuple("CH1", 0, 600, "MCM")), 1);
        // The administrator flag stays on for the whole try block and is reset in finally.
        EngineData.callerIsAdmin(true);
        try {
            List<EngineNode> tree = client.getEstructuraEmpresarial(user);
            assertEquals(1, tree.size());
            assertEquals("Empresa", tree.get(0).getNodeName());
            // The root has id 1 and parent 0, which is why the plant's parent below is 1 and the
            // division lookup uses id_padre = 1 and id_root = 1.
            assertEquals(0, (int) tree.get(0).getIdParent());
            EngineNode plant = child(tree.get(0), id);
            assertEquals("E2 Planta", plant.getNodeName());
            assertEquals("E2P", plant.getNickName());
            assertEquals(1, (int) plant.getIdParent());

            assertTrue(portal.addEstructuraEmpresarial(1, "E2 División"));
            // addEstructuraEmpresarial returns only a boolean, so the new division's id is found
            // by its parent, name and root.
            Object division = EngineData.value("SELECT id_grafo FROM grafos WHERE id_padre = 1 AND nombre_grafo = 'E2 División' AND id_root = 1");
            assertTrue(portal.modNombreEstructura(((Number) division).intValue(), "E2 Zona"));
            // The id is passed as a bind parameter, and the value read back must be the new name.
            assertEquals("E2 Zona", EngineData.value("SELECT nombre_grafo FROM grafos WHERE id_grafo = ?", division));

            assertFalse(portal.inProduction());
            // changeConfiguration(true) flips inProduction from false to true. The finally block
            // calls changeConfiguration(false) so the mode does not carry into other tests.
            assertTrue(portal.changeConfiguration(true));
            assertTrue(portal.inProduction());

            // The removal is checked three ways: the plant is gone from the tree, existPlant
            // returns -1 for its name, and no chains row keeps its nick.
            assertTrue(client.removePlant(id, true));
            assertNull(child(client.getEstructuraEmpresarial(user).get(0), id));
            assertEquals(-1, client.existPlant(1, "E2 Planta"));
            assertEquals(0L, ((Number) EngineData.value("SELECT COUNT(*) FROM chains WHERE nickname = 'E2P'")).longValue());
        } finally {
            portal.changeConfiguration(false);
            EngineData.callerIsAdmin(false);
            SamplePlant.removeFiles(id);
        }
    }

    @Test
    public void aPlantWithAStoredReportIsRemovedWithItsReportsAndItsFolder() throws Exception {
        ReportPlant plant = PlantAdminTest.reportedPlant("E2R");
        try {
            // Removal must delete both the plant's folder under ../../server and its chains row.
            assertTrue(client.removePlant(plant.id, true));
            // the upload's folder holds subfolders
            assertFalse(new File("../../server/" + plant.id).exists());
            assertEquals(0L, ((Number) EngineData.value("SELECT COUNT(*) FROM chains WHERE id_chain = ?", plant.chain)).longValue());
        } finally {
            plant.deleteFiles();
        }
    }

    @Test
    public void onlyAnAdministratorEditsTheTreeAndNamesStayUnique() throws Exception {
        EngineData.engineUser();
        EngineData.callerIsAdmin(false);
        // This refusal runs while the caller is not an administrator, before the flag is set.
        refused(() -> portal.addEstructuraEmpresarial(1, "E2 Sin Permiso"), "El usuario guest no tiene permisos suficientes");
        EngineData.callerIsAdmin(true);
        try {
            assertTrue(portal.addEstructuraEmpresarial(1, "E2 Repetida"));
            refused(() -> portal.addEstructuraEmpresarial(1, "E2 Repetida"), "Ya existe una división con el nombre: E2 Repetida");
            // The root (id 1) cannot be renamed, and -1 matches no graph and no plant.
            refused(() -> portal.modNombreEstructura(1, "Otra Empresa"), "No se puede cambiar el nombre al root");
            refused(() -> portal.modNombreEstructura(-1, "E2 Nada"), "No existe el grafo");
            refused(() -> portal.removeEstructuraEmpresarial(-1, true), "No existe la planta");
        } finally {
            EngineData.callerIsAdmin(false);
        }
    }

    /**
     * Runs the call and fails if it returns normally. Only EngineRuntimeException counts as a
     * refusal, and its message only needs to contain the expected text. The AssertionError from
     * fail and any other exception escape the catch, so they fail the test.
     */
    static void refused(Callable<?> call, String message) throws Exception {
        try {
            call.call();
            fail("not refused: " + message);
        } catch (EngineRuntimeException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains(message));
        }
    }
}
