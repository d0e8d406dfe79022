/*
 * Modal-capable dialog that asks the user to pick the subcomponent responsible for a stop from a
 * tree table. A caller constructs it, passes in the TTPanel with setTTPanel, then calls showMe.
 * After that the caller reads getReturnStatus and getDestinoFinalStr. The OK button stores the
 * nickname of the selected tree node in destinoFinalStr. The Cancel button, the Escape key and
 * closing the window all end through doClose with RET_CANCEL, which leaves destinoFinalStr as it
 * was given.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class SubsystemSelectorDialog extends JDialog {

	
	/**
	 * Starts with the constructor argument and is replaced only when OK is pressed, by the
	 * nickname of the selected node.
	 */
	private String destinoFinalStr; 
	/**
	 * Set by setTTPanel; the OK handler reads its selection, so it must be set before the dialog
	 * is shown.
	 */
	TTPanel ttPanel;
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/** Creates new form SubsystemSelectorDialog */
	public SubsystemSelectorDialog(Frame parent, boolean modal, String destinoFinalStr) {
		super(parent, modal);
		initComponents();
		
		// Runs after initComponents because it overwrites the placeholder texts of components that
		// must already exist.
		i18N();
		
		this.destinoFinalStr = destinoFinalStr;

		String cancelName = "cancel";
		
		// Binding Escape at the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it work
		// whichever child has focus, and it takes the same cancel path as the Cancel button.
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
		
		ActionMap actionMap = getRootPane().getActionMap();
		
		actionMap.put( cancelName, new AbstractAction () {
			public void actionPerformed(ActionEvent e) {
				doClose(RET_CANCEL);
			}
			
		});
	}


	public int getReturnStatus()
	{
		return returnStatus;
	}

	
	/**
	 * Each call adds the panel to the center area again, so a second call leaves two panels there.
	 */
	public void setTTPanel (TTPanel ttPanel) {
		this.ttPanel = ttPanel;
		jPanel2.add (ttPanel);
	}
	

	private void i18N()
	{
		setTitle (Keys.get("Destino_Final_Evento"));
		jLabel1.setText (Keys.get("Seleccione_subcomponente_responsable_de_la_detencion"));
		okButton.setText(Keys.Aceptar);
		cancelButton.setText (Keys.Cancelar);
	}

	/**
	 * Builds the form components.
	 */

	private void initComponents() {
	
		jPanel1 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
	
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});
	
		// The OK and Cancel buttons sit at the right edge.
		jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
	
		okButton.setText("<Aceptar>");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
	
		jPanel1.add(okButton);
	
		// Makes Enter trigger OK from anywhere in the dialog.
		getRootPane().setDefaultButton(okButton);
		cancelButton.setText("<Cancelar>");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
	
		jPanel1.add(cancelButton);
	
		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
	
		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));
	
		getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);
	
		// The instruction label starts at the left.
		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
	
		jLabel1.setText("<Instrucciones>");
		jPanel3.add(jLabel1);
	
		getContentPane().add(jPanel3, java.awt.BorderLayout.NORTH);
	
		pack();
	}
	

	private void okButtonActionPerformed(ActionEvent evt) {
		// The dialog is hidden and disposed first; the nickname of the selected node is then read
		// from ttPanel and stored, and the fields stay readable after disposal.
		doClose(RET_OK);
		
		IMesNode node = ttPanel.getTreeTable().getSelectedNode();
		String nickname = node.getNickname();
		
		destinoFinalStr = nickname;
	}

	
	
	private void cancelButtonActionPerformed(ActionEvent evt) {
		doClose(RET_CANCEL);
	}

	
	
	public void showMe() {
		// The size comes from Utilities.adjustSize given 500 by 600 with factors of 0.95; a null
		// reference makes setLocationRelativeTo center the dialog on the screen.
		setSize (Utilities.adjustSize (500, 600, 0.95, 0.95));
		setLocationRelativeTo(null);
		setVisible (true);
	}



	/**
	 * Closes the dialog
	 */
	private void closeDialog(WindowEvent evt) {
		// Closing the window counts as a cancel.
		doClose(RET_CANCEL);
	}



	/**
	 * Every exit passes through here, so returnStatus always holds the status of the last way the
	 * dialog was closed.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	


	/**
	 * Funcion accesora lectura
	 * @return destinoFinalStr detención Seleccionado
	 */
	 public String getDestinoFinalStr() {
		 return destinoFinalStr;
	 }

	 /**
	  * Funcion accesora Escritura
	  * @param destinoFinalStr
	  */
	 public void setDestinoFinalStr(String destinoFinalStr) {
		 this.destinoFinalStr = destinoFinalStr;
	 }
	private JButton cancelButton;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JButton okButton;
	
	/**
	 * Defaults to cancel, so a dialog that ends without OK reports RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;
}
