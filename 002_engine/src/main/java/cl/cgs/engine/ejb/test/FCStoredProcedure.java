/*
 * Remote interface with one no-argument operation that returns nothing to its callers.
 */
package cl.cgs.engine.ejb.test;

import javax.ejb.Remote;

@Remote
public interface FCStoredProcedure {
	/*
	 * sp_perdidas_operacionales Gatilla el procedimiento que calcula las perdidas
	 * operacionales
	 */
	public void callPerdidasOperacionales();
}
