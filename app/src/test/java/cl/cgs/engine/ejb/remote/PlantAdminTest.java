package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.interfaces.IFCPlanta;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Plant administration through FCPlanta: the server's version of a plant, whether the
 * client's copy is out of date, list codes already taken by other plants, and deleting a plant,
 * also one whose report the client has run.
 */
public class PlantAdminTest {

    /** A plant whose crusher stopped once in March 2024, after its report of February and March has run. */
    static ReportPlant reportedPlant(String nick) throws Exception {
        ReportPlant plant = new ReportPlant(nick, "{\"" + nick + "-CH\":[{\"from\":\"2024-03-04 10:00:00\",\"to\":\"2024-03-04 12:00:00\",\"type\":\"MCM\"}]}");
        EngineContainer.bean(IFCClienteRemote.class).createReport(plant.node, "01-02-2024", "01-04-2024");
        plant.awaitRun();
        // the mixed-maintenance family among the stored ones
        assertFalse(ReportPlant.values("SELECT id FROM report_mix_mtto WHERE chains_id_chain = ?", plant.chain).isEmpty());
        return plant;
    }

    @Test
    public void theServerVersionAdvancesWithEachUploadUntilThePlantIsDeleted() throws Exception {
        IFCPlanta admin = EngineContainer.bean(IFCPlanta.class);
        int id = SamplePlant.upload("E13 Planta", "E13P", Arrays.asList(PlantUploadTest.tuple("CH1", 0, 600, "MCM")), 1);
        try {
            JSONObject info = new JSONObject(admin.getInfoServerData(id));
            assertEquals(id, info.getInt("server.planta.id"));
            assertEquals(1, info.getInt("server.planta.version"));
            assertTrue(admin.isUpdateNeedForSelectedPlant(id, 0));
            assertFalse(admin.isUpdateNeedForSelectedPlant(id, 1));

            EngineContainer.bean(IFCClienteRemote.class).uploadPlanta(SamplePlant.node("E13 Planta", "E13P"), true, SamplePlant.tree(), null, 1);
            assertEquals(2, new JSONObject(admin.getInfoServerData(id)).getInt("server.planta.version"));
            assertTrue(admin.isUpdateNeedForSelectedPlant(id, 1));

            // the sample plant's list code is taken, unless the plant being uploaded is the one that has it
            assertTrue(admin.checkPlantasLOSCodeDuplicate("E13 OTRA", Arrays.asList("E13-LIBRE", "LOS-MOL")));
            assertFalse(admin.checkPlantasLOSCodeDuplicate("E13 OTRA", Arrays.asList("E13-LIBRE")));
            assertFalse(admin.checkPlantasLOSCodeDuplicate("E13P", Arrays.asList("LOS-MOL")));

            assertTrue(admin.deletePlanta(id));
            assertFalse(new File("../../server/" + id).exists());
            assertEquals(-1, EngineContainer.bean(IFCClienteRemote.class).existPlant(1, "E13 Planta"));
            assertEquals(0L, ((Number) EngineData.value("SELECT COUNT(*) FROM subsystems s JOIN chains c ON s.id_chain = c.id_chain"
                    + " WHERE c.nickname = 'E13P'")).longValue());
            assertFalse(admin.isUpdateNeedForSelectedPlant(id, 0));
        } finally {
            SamplePlant.removeFiles(id);
        }
    }

    @Test
    public void aPlantWithAStoredReportIsDeletedWithItsReports() throws Exception {
        ReportPlant plant = reportedPlant("E13R");
        try {
            assertTrue(EngineContainer.bean(IFCPlanta.class).deletePlanta(plant.id));
            assertFalse(new File("../../server/" + plant.id).exists());
            assertEquals(0L, ((Number) EngineData.value("SELECT COUNT(*) FROM chains WHERE id_chain = ?", plant.chain)).longValue());
        } finally {
            plant.deleteFiles();
        }
    }
}
