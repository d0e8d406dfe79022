/*
 * A Swing action that, when fired, asks one RMDNoveltyTable to categorize its data with the fixed
 * tipo, modo and causa codes it was built with. getValue returns the label given at construction
 * as the action's name, both descriptions and its command key, so buttons or menu items built from
 * this action show that text.
 */
package cl.cgs.rmesdata.transform.table.novelty.action;

import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RMDCatNoveltyAction extends AbstractAction{

	private RMDNoveltyTable noveltyTable;

	private String tipoCode;
	private String modoCode;
	private String causaCode;
	private String label;

	public RMDCatNoveltyAction(RMDNoveltyTable noveltyTable, String tipoCode, String modoCode, String causaCode, String label) {
		this.noveltyTable = noveltyTable;

		this.tipoCode = tipoCode;
		this.modoCode = modoCode;
		this.causaCode = causaCode;
		this.label = label;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		noveltyTable.categorizeRMDData(tipoCode, modoCode, causaCode);
	}

	@Override
	public Object getValue(String key) {
		// compareTo returning 0 means the strings are equal; a null key throws here. Keys other
		// than these four fall through to the values AbstractAction itself stores.
		if(key.compareTo(Action.NAME) == 0) {
			return label;
		} else if(key.compareTo(Action.SHORT_DESCRIPTION) == 0) {
			return label;
		} else if(key.compareTo(Action.LONG_DESCRIPTION) == 0) {
			return label;
		} else if(key.compareTo(Action.ACTION_COMMAND_KEY) == 0) {
			return label;
		} else if(key.compareTo(Action.ACCELERATOR_KEY) == 0) {
		}
		return super.getValue(key);
	}
}
