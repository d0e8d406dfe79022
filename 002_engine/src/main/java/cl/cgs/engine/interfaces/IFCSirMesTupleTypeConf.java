package cl.cgs.engine.interfaces;

import javax.ejb.Remote;

/**
 * Remote API of the tuple type configuration of a plant.
 * Implemented by FCSirMesTupleTypeConf.
 */
@Remote
public interface IFCSirMesTupleTypeConf {

    String getSirMesTupleTypeConf(int idPlanta);

    void persist(int idPlanta, String data);
}
