/*
 * Remote contract that takes a plant id and an end date.
 */
package cl.cgs.engine.ejb.test;

import java.util.Date;

import javax.ejb.Remote;

@Remote
public interface FCTest {

    public void closeFiscalYear(int idPlanta, Date toDate);
}
