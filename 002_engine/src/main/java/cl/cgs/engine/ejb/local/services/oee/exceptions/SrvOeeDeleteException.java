/*
 * Checked exception that carries only a message, so callers must declare or catch it.
 */
package cl.cgs.engine.ejb.local.services.oee.exceptions;

public class SrvOeeDeleteException extends Exception {

	public SrvOeeDeleteException(String msg) {
		super(msg);
	}

}
