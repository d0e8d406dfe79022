package cl.cgs.engine;

import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.utilities.RmesTestUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * The sample plant (stubs' plants/sample/plant.json) uploaded to the test engine as a client
 * uploads a plant: its packed file and its subsystem tree through FCClienteBean.uploadPlanta,
 * under the top of the enterprise tree (graph 1), by a user who is no administrator (no backup).
 * Each node goes with its machine type: 1 equipment, 2 linear, 3 standby, 4 stockpile.
 */
public final class SamplePlantUpload {

    private SamplePlantUpload() {
    }

    /**
     * Uploads the sample plant under a name no other upload uses, which is also the nickname of
     * the plant and of its top subsystem; gives the plant's id.
     */
    public static int upload(String name) throws Exception {
        return upload(name, 1, false, UnaryOperator.identity());
    }

    /**
     * Uploads the sample plant, as upload(name) does, under the node (graph) of the given id, as
     * a new plant or over the plant of that name (exist), with its plant.json text edited first.
     */
    public static int upload(String name, int idParent, boolean exist, UnaryOperator<String> edit) throws Exception {
        File work = Files.createTempDirectory("sample-plant").toFile();
        try {
            File project = new File(work, name);
            project.mkdirs();
            try (InputStream sample = SamplePlantUpload.class.getResourceAsStream("/plants/sample/plant.json")) {
                String json = new String(IOUtils.toByteArray(sample), StandardCharsets.UTF_8);
                json = edit.apply(json.replace("\"nickname\": \"PLANTA\"", "\"nickname\": \"" + name + "\""));
                Files.write(new File(project, "plant.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
            }
            Subsystem root = RmesTestUtils.loadTestWorkspaceNewStorageFormat(work, name).getChain().getRootSubsystem();
            StorageManager manager = new StorageManager(work);
            File packed = new File(work, name + ".rmes");
            manager.exportProject(manager.getProject(name), packed);
            EngineNode plant = new EngineNode(name, name, Files.readAllBytes(packed.toPath()));
            plant.setIdParent(idParent);
            return EngineContainer.bean(IFCClienteRemote.class).uploadPlanta(plant, exist, node(root), null, 1);
        } finally {
            FileUtils.deleteQuietly(work);
        }
    }

    /**
     * An edit of plant.json that moves every stop by whole days, keeping its hour: the sample's
     * first day, 04/03/2024, becomes the given day.
     */
    public static UnaryOperator<String> firstDay(LocalDate day) {
        long days = ChronoUnit.DAYS.between(LocalDate.of(2024, 3, 4), day);
        return json -> {
            Matcher m = Pattern.compile("\"(\\d{4}-\\d\\d-\\d\\d)( \\d\\d:\\d\\d:\\d\\d\")").matcher(json);
            StringBuffer moved = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(moved, "\"" + LocalDate.parse(m.group(1)).plusDays(days) + m.group(2));
            }
            return m.appendTail(moved).toString();
        };
    }

    /** The plant's folder on the server, relative to the working directory as the engine keeps it. */
    public static File folder(int idPlanta) {
        return new File("../../server/" + idPlanta);
    }

    /** Removes the plant's folder from the server's disk. */
    public static void removeFiles(int idPlanta) throws IOException {
        FileUtils.deleteDirectory(folder(idPlanta));
    }

    private static EngineSsNode node(Subsystem subsystem) {
        EngineSsNode node = new EngineSsNode();
        node.setName(subsystem.getName());
        node.setNick(subsystem.getNickname());
        node.setMachineType(subsystem.getMesNodeType().ordinal() + 1);
        if (subsystem.getChildCount() > 0) {
            List<EngineSsNode> children = new ArrayList<>();
            for (int i = 0; i < subsystem.getChildCount(); i++) {
                children.add(node(subsystem.getChildAt(i)));
            }
            node.setChildren(children);
        }
        return node;
    }
}
