// Stand-in for the maker's core library: shows a boolean table cell as a check box. Written from its callers.
package cl.cgs.rmes.utilities.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CheckCellRenderer {

    private final JCheckBox check = new JCheckBox();

    CheckCellRenderer() {
        check.setHorizontalAlignment(SwingConstants.CENTER);
        check.setOpaque(true);
    }

    public Component getComponent(Boolean value, boolean isSelected) {
        check.setSelected(Boolean.TRUE.equals(value));
        check.setBackground(UIManager.getColor(isSelected ? "Table.selectionBackground" : "Table.background"));
        return check;
    }
}
