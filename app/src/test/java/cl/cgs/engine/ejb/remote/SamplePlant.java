package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.engine.transportadores.EngineSsTuple;
import cl.cgs.rmes.storage.StorageManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The sample plant of the core-library stand-in as the desktop client uploads it to the engine:
 * its packed project file, its tree (machine types 1 equipment, 2 linear, 3 standby) and the
 * given tuples, under graph 1 of the enterprise tree. Each test gives it a name of its own; the
 * plant's folders under ../../server are removed afterwards.
 */
final class SamplePlant {

    private SamplePlant() {
    }

    static EngineSsNode node(String nick, int machineType, EngineSsNode... children) {
        EngineSsNode node = new EngineSsNode();
        node.setName(nick);
        node.setNick(nick);
        node.setMachineType(machineType);
        node.setChildren(children.length == 0 ? null : new ArrayList<>(Arrays.asList(children)));
        return node;
    }

    /** The sample plant's tree: PLANTA (linear) over CH1, MOL (standby over ML1, ML2), CT1, FL1. */
    static EngineSsNode tree() {
        return node("PLANTA", 2, node("CH1", 1), node("MOL", 3, node("ML1", 1), node("ML2", 1)), node("CT1", 1), node("FL1", 1));
    }

    static EngineNode node(String name, String nick) throws Exception {
        File work = Files.createTempDirectory("sample-plant").toFile();
        try {
            File project = new File(work, "sample");
            project.mkdirs();
            try (InputStream sample = SamplePlant.class.getResourceAsStream("/plants/sample/plant.json")) {
                Files.copy(sample, new File(project, "plant.json").toPath());
            }
            StorageManager manager = new StorageManager(work);
            File packed = new File(work, "sample.rmes");
            manager.exportProject(manager.getProject("sample"), packed);
            EngineNode plant = new EngineNode(name, nick, Files.readAllBytes(packed.toPath()));
            plant.setIdParent(1);
            return plant;
        } finally {
            FileUtils.deleteDirectory(work);
        }
    }

    /** Uploads a new plant as a user of that profile (5, the administrator, keeps a backup); its id. */
    static int upload(String name, String nick, List<EngineSsTuple> tuples, int userPerfil) throws Exception {
        return EngineContainer.bean(IFCClienteRemote.class).uploadPlanta(node(name, nick), false, tree(), tuples, userPerfil);
    }

    /** Removes the plant's folder and its backup, and the server's folders when nothing else is left in them. */
    static void removeFiles(int idPlanta) throws Exception {
        FileUtils.deleteDirectory(new File("../../server/" + idPlanta));
        FileUtils.deleteDirectory(new File("../../server/bkps/" + idPlanta));
        new File("../../server/bkps").delete();
        new File("../../server").delete();
    }
}
