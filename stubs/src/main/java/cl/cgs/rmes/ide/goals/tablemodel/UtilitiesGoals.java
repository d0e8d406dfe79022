// Stand-in for the maker's core library: lets the user pick a KPI goal. Written from its callers.
package cl.cgs.rmes.ide.goals.tablemodel;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.ide.goals.Goal;
import cl.cgs.rmes.ide.goals.RmesGoalManager;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class UtilitiesGoals {

    /**
     * When the box is ticked, asks which of the plant's goals to use; gives it, or null (the box is
     * unticked again when there is no goal or none is picked). An unticked box gives null.
     */
    public static Goal getGoalFromSelectorSingle(Window parent, JCheckBox check, Chain chain, RmesGoalManager manager) {
        if (!check.isSelected()) {
            return null;
        }
        if (manager.getGoals().isEmpty()) {
            Utilities.showInfo(parent, Keys.get("La_planta_no_tiene_metas"));
            check.setSelected(false);
            return null;
        }
        Goal[] goals = manager.getGoals().toArray(new Goal[0]);
        Goal goal = (Goal) JOptionPane.showInputDialog(parent, Keys.get("Seleccione_una_meta"), check.getText(),
                JOptionPane.QUESTION_MESSAGE, null, goals, goals[0]);
        if (goal == null) {
            check.setSelected(false);
        }
        return goal;
    }
}
