/*
 * Tests how a plant uploaded through IFCClienteRemote is read back. The static helpers turn beans,
 * node lists, the zipped plant file and the tuplas table into sorted strings or JSON, so whole
 * results compare with one assertEquals. tuple and tree have package access for the other tests
 * here. The first test covers the tree as client and portal see it, tuple replacement, the stored
 * .rmes file with its info_server.json, the backup and the automatic-report flag. The second
 * covers the re-upload rules and shows that a kept node keeps its id. Each test removes the
 * plant's files in finally.
 */
package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.interfaces.IFCPortalRemote;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.engine.transportadores.EngineSsTuple;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The desktop client uploads a plant (its file, its tree and its tuples) through
 * FCClienteBean, and reads back its structure, its file and the file's backup.
 */
public class PlantUploadTest {

    private final IFCClienteRemote client = EngineContainer.bean(IFCClienteRemote.class);

    /**
     * from is epoch milliseconds and seconds is the duration. For example, tuple("ML1", 3_600_000,
     * 1800, "DO") starts one hour after the epoch, lasts 1800 s and is stored back as "ML1 DO 1800
     * 3600000".
     */
    static EngineSsTuple tuple(String nick, long from, long seconds, String type) {
        EngineSsTuple tuple = new EngineSsTuple();
        tuple.setNickname(nick);
        tuple.setFecha_hora(new Date(from));
        tuple.setDuracion(seconds);
        tuple.setTipo(type);
        return tuple;
    }

    /** Each node as "nick parent machine-type", leaves marked, sorted. */
    static List<String> tree(List<EngineSsNode> nodes) {
        // A first pass maps each id to its nick so the second pass can name each parent. A parent
        // id missing from the list, as with the root, prints "-", giving "PLANTA - 2".
        Map<Integer, String> nicks = new HashMap<>();
        for (EngineSsNode node : nodes) {
            nicks.put(node.getIdNode(), node.getNick());
        }
        List<String> lines = new ArrayList<>();
        for (EngineSsNode node : nodes) {
            lines.add(node.getNick() + " " + nicks.getOrDefault(node.getIdParent(), "-") + " " + node.getMachineType() + (node.isLeaf() ? " leaf" : ""));
        }
        // Sorting makes the comparison independent of the order in which the server returns nodes.
        Collections.sort(lines);
        return lines;
    }

    /** The info_server.json the server writes into the plant's file. */
    static JSONObject infoServer(byte[] rmes) throws Exception {
        // Walks the entries in order and parses the first one named info_server.json as UTF-8.
        // readAllBytes reads only the current entry.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(rmes))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals("info_server.json")) {
                    return new JSONObject(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        // Reached only when no entry matches, so the test fails here instead of getting a null.
        throw new AssertionError("the plant file holds no info_server.json");
    }

    static List<String> storedTuples(int idPlanta) throws Exception {
        List<String> lines = new ArrayList<>();
        // Joins through plantas because tuples are keyed by chain, not by plant id. Ordering by
        // nickname makes the lists comparable.
        for (Object[] row : EngineData.rows("SELECT t.nickname, t.tipo, t.duracion, t.fecha_hora FROM tuplas t JOIN plantas p ON t.id_chain = p.id_chain"
                + " WHERE p.id_planta = ? ORDER BY t.nickname", idPlanta)) {
            // Each row becomes "nick type duration epoch-millis", e.g. "CH1 MCM 7200 0".
            lines.add(row[0] + " " + row[1] + " " + ((Number) row[2]).longValue() + " " + ((Date) row[3]).getTime());
        }
        return lines;
    }

    @Test
    public void anUploadedPlantIsReadBackWithItsTreeTuplesAndFile() throws Exception {
        // Two tuples: CH1 at epoch 0 for 7200 s of MCM, and ML1 one hour later for 1800 s of DO.
        int id = SamplePlant.upload("E1 Planta", "E1P", Arrays.asList(tuple("CH1", 0, 7200, "MCM"), tuple("ML1", 3_600_000, 1800, "DO")), 5);
        try {
            assertEquals(id, client.existPlant(1, "E1 Planta"));
            // Leaves sit under PLANTA or MOL with machine type 1, MOL has type 3, and the root
            // PLANTA has type 2 and no parent.
            List<String> tree = Arrays.asList("CH1 PLANTA 1 leaf", "CT1 PLANTA 1 leaf", "FL1 PLANTA 1 leaf", "ML1 MOL 1 leaf",
                    "ML2 MOL 1 leaf", "MOL PLANTA 3", "PLANTA - 2");
            assertEquals(tree, tree(client.getEstructuraPlanta(id)));
            assertEquals(tree, tree(EngineContainer.bean(IFCPortalRemote.class).getEstructuraPlanta(id)));

            assertEquals(Arrays.asList("CH1 MCM 7200 0", "ML1 DO 1800 3600000"), storedTuples(id));
            // uploadTuplas replaces the plant's tuples instead of adding to them: afterwards only
            // the CT1 row is stored.
            assertTrue(client.uploadTuplas(id, Arrays.asList(tuple("CT1", 60_000, 300, "MP"))));
            assertEquals(Arrays.asList("CT1 MP 300 60000"), storedTuples(id));

            // the plant's file as the server keeps it, with the server's id and version in it
            EngineNode data = client.getPlantaData(id);
            assertEquals("E1 Planta", data.getNodeName());
            assertEquals("E1P", data.getNickName());
            // The returned bytes must equal the file on disk at ../../server/<id>/<name>.rmes.
            assertArrayEquals(Files.readAllBytes(new File("../../server/" + id + "/E1 Planta.rmes").toPath()), data.getData());
            // The server writes its own id and version 1 into info_server.json inside that file.
            assertEquals(id, infoServer(data.getData()).getInt("server.planta.id"));
            assertEquals(1, infoServer(data.getData()).getInt("server.planta.version"));
            assertArrayEquals(data.getData(), EngineContainer.bean(IFCPortalRemote.class).getPlantaData(id).getData());
            // an administrator's upload is backed up
            assertArrayEquals(data.getData(), client.getBkpPlantaData(id).getData());

            // The automatic-report flag starts false, and setting it returns true and sticks.
            assertFalse(client.getAutomaticReportPlanta(id));
            assertTrue(client.setAutomaticReportPlanta(id, true));
            assertTrue(client.getAutomaticReportPlanta(id));
        } finally {
            SamplePlant.removeFiles(id);
        }
    }

    @Test
    public void aPlantIsUploadedAgainOnlyAsAnExistingOneAndTakesTheNewTree() throws Exception {
        int id = SamplePlant.upload("E1 Planta B", "E1B", null, 1);
        try {
            // A second upload of the same name as a new plant is refused with "La planta ya
            // existe".
            try {
                SamplePlant.upload("E1 Planta B", "E1B", null, 1);
                fail("uploaded twice as new");
            } catch (EngineRuntimeException ex) {
                assertEquals("La planta ya existe", ex.getMessage());
            }
            // Uploading an unknown name with the existing flag set is refused with "La planta ya
            // no existe".
            try {
                client.uploadPlanta(SamplePlant.node("E1 Planta C", "E1C"), true, SamplePlant.tree(), null, 1);
                fail("an unknown plant uploaded as existing");
            } catch (EngineRuntimeException ex) {
                assertEquals("La planta ya no existe", ex.getMessage());
            }
            try {
                // No backup exists for this plant, so reading it throws a message containing "No
                // existe el archivo rmes".
                client.getBkpPlantaData(id);
                fail("a backup of a plant that only a non-administrator uploaded");
            } catch (EngineRuntimeException ex) {
                assertTrue(ex.getMessage(), ex.getMessage().contains("No existe el archivo rmes"));
            }

            // CH1's node id is taken before the re-upload so it can be compared afterwards.
            Integer crusher = nodeId(client.getEstructuraPlanta(id), "CH1");
            EngineSsNode tree = SamplePlant.tree();
            // Removing child 3 and adding FL2 under parent 1 turns FL1 into FL2 in the expected
            // tree; the other nodes are unchanged.
            tree.getChildren().remove(3);
            tree.getChildren().add(SamplePlant.node("FL2", 1));
            // Re-uploading as existing returns the same plant id.
            assertEquals(id, client.uploadPlanta(SamplePlant.node("E1 Planta B", "E1B"), true, tree, null, 1));
            List<EngineSsNode> nodes = client.getEstructuraPlanta(id);
            assertEquals(Arrays.asList("CH1 PLANTA 1 leaf", "CT1 PLANTA 1 leaf", "FL2 PLANTA 1 leaf", "ML1 MOL 1 leaf",
                    "ML2 MOL 1 leaf", "MOL PLANTA 3", "PLANTA - 2"), tree(nodes));
            // The re-upload keeps CH1's node id, not just its nick.
            assertEquals(crusher, nodeId(nodes, "CH1"));
        } finally {
            SamplePlant.removeFiles(id);
        }
        // Runs after the files are removed; id -1 names no plant.
        try {
            client.getEstructuraPlanta(-1);
            fail("the structure of no plant");
        } catch (EngineRuntimeException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("La planta no existe"));
        }
    }

    /**
     * Returns the id of the first node with the given nick, or null if none has it.
     */
    private static Integer nodeId(List<EngineSsNode> nodes, String nick) {
        for (EngineSsNode node : nodes) {
            if (node.getNick().equals(nick)) {
                return node.getIdNode();
            }
        }
        return null;
    }
}
