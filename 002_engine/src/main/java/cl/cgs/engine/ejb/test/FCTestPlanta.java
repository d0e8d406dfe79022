/*
 * Remote contract for deleting a plant by its numeric id.
 */
package cl.cgs.engine.ejb.test;

import javax.ejb.Remote;

@Remote
public interface FCTestPlanta {
    public void deletePlantaTest(int idPlanta);
    
}
