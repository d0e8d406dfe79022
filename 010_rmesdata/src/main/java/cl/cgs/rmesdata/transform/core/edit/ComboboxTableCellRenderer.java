/*
 * Draws a combo-box column cell as a label that shows the text mapped from the cell's code. The
 * map comes from that column's IRMDComboboxCellEditor, which receives the current stop's type and
 * mode. It uses the stop held by the superclass, so that stop must be set before the table paints.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.table.stops.editor.IRMDComboboxCellEditor;

import java.awt.Component;
import java.awt.Font;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ComboboxTableCellRenderer extends EditTableCellRenderer {

    /**
     * Delegate to renderer.
     */
    private DefaultTableCellRenderer delegate;

    /**
     * Font combo table cell renderer.
     */
    private Font font = new Font("Tahoma", Font.PLAIN, 12);

    /*
     * (non-Javadoc)
     * @see
     * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(
     * javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // Reuses the label the superclass prepared and overrides only its text, font and enabled
        // state.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Type and mode are passed to getMap, so the offered map can depend on this stop's
        // classification.
        String tipoStr = stop.getTipoDetencion();
        String modoStr = stop.getModoFalla();

        // Looks up the editor for row 0 of this column; any other editor type in that column fails
        // with ClassCastException.
        IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) table.getCellEditor(0, column);
        Map<String, String> map = comboboxCellEditor.getMap(table, value, isSelected, row, column, tipoStr, modoStr);

        // A null cell value throws NullPointerException on toString. A missing or empty mapping
        // shows Keys.NO_CONFIGURADO.
        String mappedcode = map.get(value.toString());
        String mappedValue;
        if (mappedcode == null || mappedcode.equals("")) {
            mappedValue = Keys.NO_CONFIGURADO;
            label.setText(mappedValue);
        } else {
            mappedValue = mappedcode;
            label.setText(mappedValue);
        }

        // The plain 12-point font is applied for every status except 4, which keeps the superclass
        // font.
        if (stop.getStatus() != 4) {
            label.setFont(this.font);
        }

        // Greyed out once the stop is validated or the cell is read-only.
        label.setEnabled(!this.stop.isValidada() && table.isCellEditable(row, column));

        return label;
    }

}
