package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.interfaces.IFCListsALF;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

/**
 * The lists of subsystems of an uploaded plant, by name, as the remote interface gives
 * them: the sample plant holds one list, "Molienda" (the two mills).
 */
public class FCListsALFBeanTest {

    private int idPlanta;

    @After
    public void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void givesTheNamesOfThePlantsLiveLists() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3LISTS");
        IFCListsALF lists = EngineContainer.bean(IFCListsALF.class);
        assertEquals(Arrays.asList("Molienda"), lists.getListsAlf(idPlanta));

        // uploaded again without the list: the list is kept as deleted and no longer given
        SamplePlantUpload.upload("T3LISTS", 1, true, json -> json.replaceAll("(?s)\"lists\": \\[.*?\\n \\]", "\"lists\": []"));
        assertEquals(Collections.emptyList(), lists.getListsAlf(idPlanta));
    }
}
