/*
 * Keeps two combo boxes in step: when the listened combo fires an action, its selected index is
 * copied onto the related combo.
 */
package cl.cgs.rmesdata.transform.core.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class RMDComboboxRelatedAction implements ActionListener {

	private JComboBox relatedCombo;
	private String target;
	private String source;
	
	public RMDComboboxRelatedAction(JComboBox related, String source, String target) {
		this.source = source;
		this.target = target;
		this.relatedCombo = related;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		JComboBox comboSource = (JComboBox)e.getSource();
		
		// Index -1 clears the related selection; an index beyond the related combo's items throws
		// IllegalArgumentException.
		relatedCombo.setSelectedIndex(comboSource.getSelectedIndex());
	}

}
