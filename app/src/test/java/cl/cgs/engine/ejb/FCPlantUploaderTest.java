/*
 * Uploads a sample plant, loads its subsystem chain through the repository bean, and adds an alias
 * to the node nicknamed FL1 in that in-memory chain. The uploader bean then writes the plant, and
 * the test checks that the written plant.json text holds the new alias. The plant id is kept in a
 * field so the @After method can remove that plant's files.
 */
package cl.cgs.engine.ejb;

import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * The plant upload to disk: a plant changed on the server (a node's new alias) is saved
 * into its folder, where it is read again.
 */
public class FCPlantUploaderTest {

    /**
     * Set by the test and read by removePlantFiles; it keeps its default 0 if the upload throws
     * before assignment.
     */
    private int idPlanta;

    @After
    public void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void savesTheChangedPlantInItsFolder() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3DISK");
        Plantas planta = EngineContainer.bean(FcRmesEngineJpaControllerLocal.class).plantasFind(idPlanta);
        Chain chain = EngineContainer.bean(IRepositorioLocal.class).openRmesFileAndLoadTuplas(planta);
        // The alias exists only in this loaded chain, so finding it in the file shows uploadPlant
        // wrote the chain it was given.
        chain.getRootSubsystem().search(new FindByNickCriteria("FL1")).getAlias().add("FL-T3");

        assertTrue(EngineContainer.bean(FCPlantUploader.class).uploadPlant(idPlanta, planta, chain));

        // The file lies in a subfolder named after the nickname given to upload; the quotes in the
        // check match the alias as a whole JSON string value.
        String saved = new String(Files.readAllBytes(new File(SamplePlantUpload.folder(idPlanta), "T3DISK/plant.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("\"FL-T3\""));
    }
}
