/*
 * Checked exception that carries only a message, so callers must declare or catch it.
 */
package cl.cgs.engine.ejb.local.services.oee.exceptions;

public class SrvOeePostException extends Exception {
	
	public SrvOeePostException(String msg){
		super(msg);
	}

}
