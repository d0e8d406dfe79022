/*
 * Checked exception whose message is also kept as user-facing text and returned by getUserMessage.
 */
package cl.cgs.rap.gui;

public class RapException extends Exception{

	private String userMsg = null;
	
	public RapException(String userMsg){
		super(userMsg);
		this.userMsg = userMsg;
	}
	
	public RapException(String userMsg, Throwable t){
		super(userMsg,t);
		this.userMsg = userMsg;
	}
	
	public String getUserMessage(){
		return userMsg;
	}
}
