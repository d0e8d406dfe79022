/*
 * Checked exception built from a message alone, or from a message plus the exception that caused
 * it.
 */
package cl.cgs.engine.ejb.local.services.oee.exceptions;

public class SrvOeePutException extends Exception {
	
	public SrvOeePutException(String msg){
		super(msg);
	}
	
	public SrvOeePutException(String msg,Exception ex){
		super(msg,ex);
	}

}
