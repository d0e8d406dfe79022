/*
 * Renders boolean cells of historic tables as disabled check boxes with the same striping as the
 * historic text renderer: even rows gray, odd rows white, selected rows yellow. The box is ticked
 * only for a Boolean true value; null leaves it unticked.
 */
package cl.cgs.rmesdata.transform.table.stops.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RMDHistoricCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

    public RMDHistoricCheckBoxRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Color bgColor = RMDStopCellRenderer.COLOR_WHITE;
        Color fgColor = RMDStopCellRenderer.COLOR_BLACK;

        if(row%2 == 0){
            bgColor = RMDStopCellRenderer.COLOR_GRAY;
        }

        if(isSelected)
            bgColor = RMDStopCellRenderer.COLOR_YELLOW;

        setForeground(fgColor);
        setBackground(bgColor);

        setEnabled(false);
        setSelected((value != null && ((Boolean) value).booleanValue()));

        return this;
    }

}
