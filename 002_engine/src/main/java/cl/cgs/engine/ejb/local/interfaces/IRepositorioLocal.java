/*
 * Local contract for reading a plant's RMES file into a Chain with its tuples, either by plant id
 * or from a Plantas entity.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.rmes.common.Chain;

/**
 * Both overloads report read failures with the checked SutilException, so callers must handle it.
 */
public interface IRepositorioLocal {
    /**
     * Abre el fichero de plantas RMES para obtener la Cadena con sus tuplas
     * @param idPlanta
     * @return La cadena leida del fichero
     * @throws SutilException 
     */
    public Chain openRmesFileAndLoadTuplas(int idPlanta) throws SutilException;
    
    /**
     * Abre el fichero de plantas RMES para obtener la Cadena con sus tuplas
     * @param plant
     * @return La cadena leida del fichero
     * @throws SutilException 
     */
    public Chain openRmesFileAndLoadTuplas(Plantas plant) throws SutilException;

    /**
     * Whether the plant's RMES file is in its folder, so that openRmesFileAndLoadTuplas can read it.
     */
    public boolean canOpen(Plantas plant);
}
