/*
 * Modal text editor for dated production values, one "date;value" line per entry. The constructor
 * fills the text area from the source map in ascending date order. Accept parses the text back
 * through RealProductionReader and closes the dialog only when parsing succeeds; Close discards
 * the result. Once showMe returns, callers read isOk and getRealProduction.
 */
package cl.cgs.rap.gui;

import cl.cgs.rap.gui.production.database.RealProductionReader;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;
import cl.cgs.rmes.utilities.SimpleAction;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class RapProductionDialogEdit extends JDialog {
	
	private JTextArea textarea;
	private RealProductionReader reader;
	private boolean ok = false;
	private Map<Date,Double> productionMap;

	public RapProductionDialogEdit(Window window, Map<Date, Double> sourceMap) {
		super(window, Keys.get("Editar"), Dialog.ModalityType.APPLICATION_MODAL);
		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		textarea = new JTextArea();
		JScrollPane scroll = new JScrollPane(textarea);
		scroll.setBorder(new TitledBorder(new EmptyBorder(10,10,10,10), Keys.get("Metas")));
		content.add(scroll, BorderLayout.CENTER);
		content.add(new JPanel(){{
			setLayout(new FlowLayout(FlowLayout.RIGHT));
			// Shows a sample of the expected input layout. It is help text only and has no effect
			// on parsing.
			add(new JButton(new SimpleAction("?") {
				@Override
				public void actionPerformed(ActionEvent e) {
					JPanel panel = new JPanel();
					panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
					panel.add(new JLabel(Keys.get2("Ejemplo Formato de entrada") + ": "));
					panel.add(new JLabel(" "));
					panel.add(new JLabel("  01-01-2000;100.11"));
					panel.add(new JLabel("  02-01-2000;200.22"));
					panel.add(new JLabel("  03-01-2000;300.33"));
					panel.add(new JLabel("  ..."));
					JOptionPane.showMessageDialog(null, panel, Keys.get("Ayuda"),
							JOptionPane.PLAIN_MESSAGE);
				}
			}));
			add(new JButton(new SimpleAction(Keys.get("Aceptar")) {
				@Override
				public void actionPerformed(ActionEvent e) {
					okAction();
				}
			}));
			add(new JButton(new SimpleAction(Keys.get("Cerrar")) {
				@Override
				public void actionPerformed(ActionEvent e) {
					closeAction();
				}
			}));
		}}, BorderLayout.SOUTH);
		
		// The reader is created before the text is filled because its date format writes the
		// dates, so okAction can read them back with the same format.
		reader = new RealProductionReader(this);
		if (sourceMap!=null){
			StringBuilder sb = new StringBuilder();
			List<Date> dates = new ArrayList<Date>(sourceMap.keySet());
			// Sorting the keys puts the text in ascending date order, whatever order the map
			// iterates in.
			Collections.sort(dates);
			for (Date date : dates) {
				Double production = sourceMap.get(date);
				sb.append(reader.getDateFormat().format(date));
				sb.append(";");
				sb.append(RmesNumberFormat.format(2, production));
				sb.append("\n");
			}
			textarea.setText(sb.toString());
		}
	}
	
	public void showMe(){
		setSize(400, 600);
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	//only valid on ok
	public boolean isOk(){
		return ok;
	}
	
	
	/**
	 * Null unless Accept parsed the text successfully; Close also resets it to null.
	 */
	public Map<Date,Double> getRealProduction(){
		return productionMap;
	}
	
	
	private void okAction(){
		try {
			// If parsing throws, productionMap and ok keep their previous values, and the dialog
			// stays open with a warning so the user can correct the text.
			productionMap = reader.getRealProductionFromText(textarea.getText());
			ok=true;
			dispose();
		} catch (ParseException ex) {
			Utilities.showWarn(this, Keys.get("Datos_con_formato_erroneo"));
		}
	}
	
	private void closeAction(){
		// Only a successful okAction sets ok to true and fills productionMap. Closing the window
		// from its frame skips this method but leaves the same defaults.
		productionMap = null;
		ok = false;
		dispose();
	}
	
}
