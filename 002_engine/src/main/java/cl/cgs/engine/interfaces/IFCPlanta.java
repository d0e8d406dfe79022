/*
 * Remote calls on one plant, each keyed by its int id, except the duplicate-code check, which
 * takes the plant name and the codes about to be saved.
 */
package cl.cgs.engine.interfaces;

import java.util.List;

import javax.ejb.Remote;

/**
 * Remote API of plant administration.
 * Implemented by FCPlanta.
 */
@Remote
public interface IFCPlanta {

    void testIFCPlanta();

    boolean checkPlantasLOSCodeDuplicate(String plantaName, List<String> losCodeToSave);

    boolean isUpdateNeedForSelectedPlant(int idPlanta, int rmesProperties);

    boolean deletePlanta(int idPlanta);

    String getInfoServerData(int idPlanta);
}
