// Stand-in for the maker's core library: shows a text table cell as a label. Written from its callers.
package cl.cgs.rmes.utilities.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class LabelCellRenderer {

    private final JLabel label = new JLabel();

    LabelCellRenderer() {
        label.setOpaque(true);
    }

    public Component getComponent(String text, boolean isSelected) {
        label.setText(text);
        label.setBackground(UIManager.getColor(isSelected ? "Table.selectionBackground" : "Table.background"));
        label.setForeground(UIManager.getColor(isSelected ? "Table.selectionForeground" : "Table.foreground"));
        return label;
    }
}
