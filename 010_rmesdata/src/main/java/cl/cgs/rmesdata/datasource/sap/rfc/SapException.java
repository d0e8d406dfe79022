/*
 * Checked exception that carries another exception as its cause.
 */
package cl.cgs.rmesdata.datasource.sap.rfc;

public class SapException extends Exception {

	public SapException(Exception e) {
		super(e);
	}
}
