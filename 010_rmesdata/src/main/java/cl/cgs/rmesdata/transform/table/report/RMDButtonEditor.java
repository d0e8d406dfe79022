package cl.cgs.rmesdata.transform.table.report;

import cl.cgs.rmes.resources.Utilities;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Editor of the notes cell of a shift report: a button that, when pressed, shows the notes of its
 * row in the given text area. The notes themselves are not changed.
 */
public class RMDButtonEditor extends DefaultCellEditor {

	private final JButton button = new JButton();
	private final JTextArea notesArea;
	private Object notes;

	public RMDButtonEditor(JCheckBox checkBox, JTextArea notesArea) {
		super(checkBox);
		this.notesArea = notesArea;
		button.setOpaque(true);
		button.addActionListener(e -> {
			this.notesArea.setText(notes == null ? "" : notes.toString());
			fireEditingStopped();
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		notes = value;
		button.setText(Utilities.getString("Ver_notas"));
		return button;
	}

	@Override
	public Object getCellEditorValue() {
		return notes;
	}
}
