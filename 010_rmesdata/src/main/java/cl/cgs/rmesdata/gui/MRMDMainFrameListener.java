/*
 * Single-method callback that receives an MRMDListenerEvent describing a change.
 */
package cl.cgs.rmesdata.gui;

public interface MRMDMainFrameListener {

	public void change(MRMDListenerEvent evt);
}
