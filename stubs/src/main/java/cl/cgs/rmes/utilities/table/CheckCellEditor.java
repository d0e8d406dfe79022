// Stand-in for the maker's core library: edits a boolean table cell with a check box. Written from its callers.
package cl.cgs.rmes.utilities.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class CheckCellEditor {

    private final JCheckBox check = new JCheckBox();

    CheckCellEditor() {
        check.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getComponent(Boolean value) {
        check.setSelected(Boolean.TRUE.equals(value));
        return check;
    }

    public boolean isSelected() {
        return check.isSelected();
    }
}
