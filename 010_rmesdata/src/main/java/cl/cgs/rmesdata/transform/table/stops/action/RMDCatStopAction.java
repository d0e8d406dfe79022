/*
 * Menu action that, when triggered, asks its RMDStopTable to categorize data with the tipo, modo
 * and causa codes fixed at construction. The label is reported as the action's name, short
 * description, long description and command key.
 */
package cl.cgs.rmesdata.transform.table.stops.action;

import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Accion para ser ejecutado desde el menu.
 *
 */
public class RMDCatStopAction extends AbstractAction {

	/**
	 * la tabla en donde se encuentra la accion.
	 */
	private RMDStopTable stopTable;
	
	private String tipoCode;
	
	private String modoCode;
	
	private String causaCode;

	private String label;

	/**
	 * Constructor.
	 * 
	 * @param stopTable
	 * @param tipoCode
	 * @param modoCode
	 * @param causaCode
	 * @param label
	 */
	public RMDCatStopAction(RMDStopTable stopTable, String tipoCode,
			String modoCode, String causaCode, String label) {
		
		this.stopTable = stopTable;
		this.tipoCode = tipoCode;
		this.modoCode = modoCode;
		this.causaCode = causaCode;
		this.label = label;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.stopTable.categorizeRMDData(tipoCode, modoCode, causaCode);		
	}
	
	@Override
	public Object getValue(String key)
	{
		// These literal keys equal the values of Swing's Action.NAME, SHORT_DESCRIPTION,
		// LONG_DESCRIPTION, ACTION_COMMAND_KEY and ACCELERATOR_KEY constants; the accelerator key
		// and any other key fall through to the superclass. A null key throws a
		// NullPointerException.
		if (key.compareTo("Name")==0)
		{
			return this.label;
		}
		if (key.compareTo("ShortDescription")==0)
		{
			return this.label;
		}
		if (key.compareTo("LongDescription")==0)
		{
			return this.label;
		}
		if (key.compareTo("ActionCommandKey")==0)
		{
			return this.label;
		}
		if (key.compareTo("AcceleratorKey")==0)
		{
		}
		
		return super.getValue(key);
	}

}
