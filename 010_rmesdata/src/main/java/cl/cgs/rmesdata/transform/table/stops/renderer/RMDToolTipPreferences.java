/*
 * Sets a fixed tooltip text on the component under the mouse each time the pointer moves over it,
 * once registered as that component's mouse motion listener.
 */
package cl.cgs.rmesdata.transform.table.stops.renderer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Clase Auxiliar para agregar ToolTip a JLabels y JTextField
 */
public class RMDToolTipPreferences extends MouseMotionAdapter {
    
    private String toolTipText;

    public RMDToolTipPreferences(String text) {
        this.toolTipText = text;        
    }
    
    @Override
    public void mouseMoved(MouseEvent evt) {
        helpText(evt);
    } 
    
    
    /**
     * Only JLabel and JTextField sources receive the text; any other source is ignored.
     */
    private void helpText(MouseEvent evt) {
        if (evt.getSource() instanceof JLabel) {
            JLabel l = (JLabel) evt.getSource();
            l.setToolTipText(toolTipText); 
        } else if (evt.getSource() instanceof JTextField) {
            JTextField l = (JTextField) evt.getSource();
            l.setToolTipText(toolTipText); 
        }
    }
}
