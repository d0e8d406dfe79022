/*
 * Action that asks the main dialog to copy performance data when fired. It reports its label and
 * command through an overridden getValue instead of through stored values.
 */
package cl.cgs.rmesdata.transform.table.performance.action;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RMDCopyPerformanceAction extends AbstractAction {

    private final RMDMainDialog dialog;

    public RMDCopyPerformanceAction(RMDMainDialog dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.copyPerformanceData();
    }

    @Override
    public Object getValue(String key) {
        // The key must not be null, since compareTo is called on it. NAME and both descriptions
        // share the Keys.get("Copiar") text, and the command is the literal "Copiar". Any other
        // key, the accelerator included, falls back to AbstractAction's stored values.
        if(key.compareTo(AbstractAction.NAME) == 0){
            return Keys.get("Copiar");
        }
        if(key.compareTo(AbstractAction.SHORT_DESCRIPTION) == 0){
            return Keys.get("Copiar");
        }
        if(key.compareTo(AbstractAction.LONG_DESCRIPTION) == 0){
            return Keys.get("Copiar");
        }
        if(key.compareTo(AbstractAction.ACTION_COMMAND_KEY) == 0){
            return "Copiar";
        }
        if(key.compareTo(AbstractAction.ACCELERATOR_KEY) == 0){
        }
        return super.getValue(key);
    }

}
