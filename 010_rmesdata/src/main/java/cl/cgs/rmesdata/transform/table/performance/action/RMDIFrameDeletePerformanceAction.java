/*
 * Action bound to the main panel, which it keeps in a final field. It reports its label and
 * command through an overridden getValue instead of through stored values.
 */
package cl.cgs.rmesdata.transform.table.performance.action;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.RMDMainPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RMDIFrameDeletePerformanceAction extends AbstractAction {

    private final RMDMainPanel panel;

    public RMDIFrameDeletePerformanceAction(RMDMainPanel rMDMainInternalFrame){
        super();
        this.panel = rMDMainInternalFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public Object getValue(String key) {
        // The key must not be null, since compareTo is called on it. NAME and both descriptions
        // share the Keys.get("Eliminar") text, and the command is the literal "Eliminar". Any
        // other key, the accelerator included, falls back to AbstractAction's stored values.
        if(key.compareTo(AbstractAction.NAME) == 0){
            return Keys.get("Eliminar");
        }
        if(key.compareTo(AbstractAction.SHORT_DESCRIPTION) == 0){
            return Keys.get("Eliminar");
        }
        if(key.compareTo(AbstractAction.LONG_DESCRIPTION) == 0){
            return Keys.get("Eliminar");
        }
        if(key.compareTo(AbstractAction.ACTION_COMMAND_KEY) == 0){
            return "Eliminar";
        }
        if(key.compareTo(AbstractAction.ACCELERATOR_KEY) == 0){
        }
        return super.getValue(key);
    }

}
