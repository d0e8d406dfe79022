// Stand-in for the core library's DialogDimensionAction: not written yet (generated skeleton)
package cl.cgs.rmes.actions.dialog;

public class DialogDimensionAction {
    public DialogDimensionAction(Object arg0, java.awt.Dimension arg1) {
    }
    public DialogDimensionAction(Object arg0) {
    }
}
