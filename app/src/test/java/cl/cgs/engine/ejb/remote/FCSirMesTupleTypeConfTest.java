package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.interfaces.IFCSirMesTupleTypeConf;

import org.junit.After;
import org.junit.Test;

/**
 * The tuple-type selection of a plant's systemic impact report, stored and read back
 * through the remote interface; a second store replaces the first.
 */
public class FCSirMesTupleTypeConfTest {

    private int idPlanta;

    @After
    public void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void storesReadsAndReplacesThePlantsSelection() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3SMTT");
        IFCSirMesTupleTypeConf conf = EngineContainer.bean(IFCSirMesTupleTypeConf.class);
        assertNull(conf.getSirMesTupleTypeConf(idPlanta));

        conf.persist(idPlanta, "{\"MCM\":true,\"DO\":false}");
        assertEquals("{\"MCM\":true,\"DO\":false}", conf.getSirMesTupleTypeConf(idPlanta));
        conf.persist(idPlanta, "{\"MCM\":false}");
        assertEquals("{\"MCM\":false}", conf.getSirMesTupleTypeConf(idPlanta));
    }
}
