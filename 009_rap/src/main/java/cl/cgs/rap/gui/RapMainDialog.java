/*
 * Application-modal dialog titled with the localized report name and the chain's root subsystem
 * name. It starts with an empty horizontal box layout, and showMe opens it at a fixed size,
 * centred on screen.
 */
package cl.cgs.rap.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class RapMainDialog extends JDialog {

	private static final PluginLogger log = PluginServices.getLogger(RapMainDialog.class);
	
	public RapMainDialog(Window window, Chain chain) {
		super(window,Keys.get("Reporte_de_Produccion")+": "+chain.getRootSubsystem().getName(), Dialog.ModalityType.APPLICATION_MODAL);
		initComponents();
	}
	
	public void showMe(){
		Dimension dimension = new Dimension(1182,678);
		// The fixed size replaces the one computed by pack in initComponents. Because of the
		// modality, setVisible blocks until the dialog is disposed.
		setSize(dimension);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void initComponents() {

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

		pack();
	}
	
}
