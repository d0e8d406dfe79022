package cl.cgs.engine.interfaces;

import java.util.List;

import javax.ejb.Remote;

/**
 * Remote API of the lists of subsystems of a plant.
 * Implemented by FCListsALFBean.
 */
@Remote
public interface IFCListsALF {

    void testListsALF();

    List<String> getListsAlf(Integer idPlanta);
}
