/*
 * Action that asks the main dialog to paste performance data when fired. It reports its label and
 * command through an overridden getValue instead of through stored values.
 */
package cl.cgs.rmesdata.transform.table.performance.action;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RMDPastePerformanceAction extends AbstractAction{

    private final RMDMainDialog dialog;

    public RMDPastePerformanceAction(RMDMainDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.pastePerformanceData();
    }

    @Override
    public Object getValue(String key) {
        // The key must not be null, since compareTo is called on it. NAME and both descriptions
        // share the Keys.get("Pegar") text, and the command is the literal "Pegar". Any other key,
        // the accelerator included, falls back to AbstractAction's stored values.
        if(key.compareTo(AbstractAction.NAME) == 0){
            return Keys.get("Pegar");
        }
        if(key.compareTo(AbstractAction.SHORT_DESCRIPTION) == 0){
            return Keys.get("Pegar");
        }
        if(key.compareTo(AbstractAction.LONG_DESCRIPTION) == 0){
            return Keys.get("Pegar");
        }
        if(key.compareTo(AbstractAction.ACTION_COMMAND_KEY) == 0){
            return "Pegar";
        }
        if(key.compareTo(AbstractAction.ACCELERATOR_KEY) == 0){
        }
        return super.getValue(key);
    }
}
