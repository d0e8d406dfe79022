package cl.cgs.engine.ejb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginData;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageManager;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job E1 (plant upload and read): SUtilChain opens a packed plant file (.rmes) in the plant's
 * server folder, with the plant tree, its tuples and its lists, and writes the addon files. The
 * sample plant is the one shipped with the core-library stand-in.
 */
public class PlantFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Packs the sample plant project into dir/sample.rmes. */
    private File packedSample(File dir) throws Exception {
        File work = folder.newFolder();
        File project = new File(work, "sample");
        project.mkdirs();
        try (InputStream sample = getClass().getResourceAsStream("/plants/sample/plant.json")) {
            Files.copy(sample, new File(project, "plant.json").toPath());
        }
        StorageManager manager = new StorageManager(work);
        File packed = new File(dir, "sample.rmes");
        manager.exportProject(manager.getProject("sample"), packed);
        return packed;
    }

    @Test
    public void opensThePlantFileWithItsTreeTuplesAndAddons() throws Exception {
        File server = folder.newFolder("server");
        Chain chain = new SUtilChain().buildChain(server, packedSample(server), "sample.rmes");

        Subsystem root = chain.getRootSubsystem();
        assertEquals("PLANTA", root.getNickname());
        assertEquals(MesNodeType.LINEAR, root.getMesNodeType());
        assertEquals(4, root.getChildCount());
        Subsystem milling = root.search(new FindByNickCriteria("MOL"));
        assertEquals(MesNodeType.STANDBY, milling.getMesNodeType());
        assertEquals(1, milling.getMinToWork());
        assertEquals(2, milling.getChildCount());
        assertEquals(root, milling.getParent());
        // the belt's tuples are filed under its alias CT-01
        assertEquals(1, root.search(new FindByNickCriteria("CT1")).getTuples().size());
        List<Tuple> crusher = root.search(new FindByNickCriteria("CH1")).getTuples();
        assertEquals(3, crusher.size());
        assertEquals(TupleType.MCM, crusher.get(0).getTupleType());
        assertEquals(2.0, crusher.get(0).getDurInHours(), 1e-9);
        assertEquals(0.25, root.search(new FindByNickCriteria("FL1")).getTuples().get(0).getImpact(), 1e-9);
        assertEquals("LOS-MOL", chain.getListOfSubsystems().get(0).getCodeOfList());
        assertEquals(8, chain.getWorkdayTime().getHour());

        File addons = new File(server, "addons");
        List<String> tuples = Files.readAllLines(new File(addons, "tuples.csv").toPath(), StandardCharsets.UTF_8);
        assertEquals(1 + 10, tuples.size());
        List<String> structure = Files.readAllLines(new File(addons, "structure.csv").toPath(), StandardCharsets.UTF_8);
        assertEquals(1 + 7, structure.size());
        assertTrue(new String(Files.readAllBytes(new File(addons, "listOfSubsystems.json").toPath()), StandardCharsets.UTF_8)
                .contains("\"ML2\""));
    }

    @Test
    public void aSavedPlantOpensAgainWithItsChangesAndPluginData() throws Exception {
        File server = folder.newFolder("server");
        Chain chain = new SUtilChain().buildChain(server, packedSample(server), "sample.rmes");
        Subsystem ml2 = chain.getRootSubsystem().search(new FindByNickCriteria("ML2"));
        ml2.putPluginData("mes.test", new TextData("molino; \"dos\"\n"));
        ml2.getAlias().add("ML-02");
        chain.setExportNickDataFill(true);

        // saved as the engine's uploader saves it, then packed again
        RmesProject project = chain.getWorkspace().getProject();
        StorageManager manager = new StorageManager(server);
        manager.saveProject(project);
        File other = folder.newFolder("other");
        manager.exportProject(project, new File(other, "sample.rmes"));

        Chain again = new SUtilChain().buildChain(other, new File(other, "sample.rmes"), "sample.rmes");
        Subsystem ml2Again = again.getRootSubsystem().search(new FindByNickCriteria("ML2"));
        assertEquals("molino; \"dos\"\n", ((TextData) ml2Again.getPluginData("mes.test")).text);
        assertEquals("molino; \"dos\"\n", ml2Again.getPluginDataAsString("mes.test"));
        assertNull(again.getRootSubsystem().getPluginData("mes.test"));
        assertEquals(ml2.getAlias(), ml2Again.getAlias());
        assertTrue(again.isExportNickDataFill());
        assertEquals(nodesAndTuples(chain.getRootSubsystem()), nodesAndTuples(again.getRootSubsystem()));
    }

    private static List<String> nodesAndTuples(Subsystem root) {
        List<Subsystem> nodes = root.getChildrenAll();
        nodes.add(0, root);
        List<String> lines = new ArrayList<String>();
        for (Subsystem node : nodes) {
            lines.add(node.getNickname() + " " + node.getMesNodeType() + " " + node.getImpact() + " " + node.getMinToWork()
                    + " " + node.getCapacidadProductiva() + " " + (node.getParent() == null ? "-" : node.getParent().getNickname()));
            for (Tuple tuple : node.getTuples()) {
                lines.add("  " + tuple + " " + tuple.getDuration() + " " + tuple.getFailureModeId() + " " + tuple.getCauseId()
                        + " " + tuple.getComment() + " " + tuple.getImpact() + " " + tuple.isSystemDetention());
            }
        }
        return lines;
    }

    /** Plug-in data that is its own text. */
    public static class TextData implements PluginData {

        private String text;

        public TextData() {
        }

        TextData(String text) {
            this.text = text;
        }

        @Override
        public String serialize() {
            return text;
        }

        @Override
        public void deserialize(String serialized) {
            text = serialized;
        }

        @Override
        public PluginData clone(Subsystem subsystem) {
            return new TextData(text);
        }
    }
}
