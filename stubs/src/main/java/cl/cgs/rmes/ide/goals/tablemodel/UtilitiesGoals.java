// Stand-in for the core library's UtilitiesGoals: not written yet (generated skeleton)
package cl.cgs.rmes.ide.goals.tablemodel;

public class UtilitiesGoals {
    public static cl.cgs.rmes.ide.goals.Goal getGoalFromSelectorSingle(java.awt.Window arg0, javax.swing.JCheckBox arg1, cl.cgs.rmes.common.Chain arg2, cl.cgs.rmes.ide.goals.RmesGoalManager arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
}
