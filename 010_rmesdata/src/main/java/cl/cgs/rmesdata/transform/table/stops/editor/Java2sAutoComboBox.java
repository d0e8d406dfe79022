package cl.cgs.rmesdata.transform.table.stops.editor;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Editable combo box over a catalogue (key -> display text) that lists the display texts in the
 * catalogue's order and completes what the user types with the first text that starts with it. A key
 * given as the selected item selects its display text.
 */
public class Java2sAutoComboBox extends JComboBox<String> {

	private Map<String, String> dataList = new LinkedHashMap<>();

	public Java2sAutoComboBox(Map<String, String> dataList) {
		setEditable(true);
		setDataList(dataList);
		JTextComponent field = (JTextComponent) getEditor().getEditorComponent();
		field.setDocument(new AutoCompleteDocument(field));
	}

	/**
	 * Replaces the listed texts with the values of the map, in its order.
	 */
	public void setDataList(Map<String, String> dataList) {
		this.dataList = dataList;
		setModel(new DefaultComboBoxModel<>(dataList.values().toArray(new String[0])));
	}

	@Override
	public void setSelectedItem(Object item) {
		if (item != null && dataList.containsKey(item.toString())) {
			item = dataList.get(item.toString());
		}
		super.setSelectedItem(item);
	}

	/** The text equal to the typed one, else the first that starts with it, ignoring case. */
	private String lookup(String typed) {
		String prefix = null;
		for (String value : dataList.values()) {
			if (value.equalsIgnoreCase(typed)) {
				return value;
			}
			if (prefix == null && value.toLowerCase().startsWith(typed.toLowerCase())) {
				prefix = value;
			}
		}
		return prefix;
	}

	private class AutoCompleteDocument extends PlainDocument {

		private final JTextComponent field;

		AutoCompleteDocument(JTextComponent field) {
			this.field = field;
		}

		@Override
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			super.insertString(offs, str, a);
			if (str == null || offs + str.length() != getLength() || getLength() == 0) {
				return;
			}
			String typed = getText(0, getLength());
			String match = lookup(typed);
			if (match != null && !match.equals(typed)) {
				super.remove(0, getLength());
				super.insertString(0, match, a);
				field.setCaretPosition(match.length());
				field.moveCaretPosition(typed.length());
			}
		}
	}
}
