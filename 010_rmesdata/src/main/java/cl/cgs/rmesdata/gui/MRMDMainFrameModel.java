/*
 * Module context for the main frame that only forwards its parent context to
 * ModuleContextAbstract.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.context.ModuleContextAbstract;

public class MRMDMainFrameModel extends ModuleContextAbstract {
	
	public MRMDMainFrameModel(ModuleContext contextParent){
		
		super(contextParent);
	}
}
