// Stand-in for the core library's RmesToggleTreeVisibleAction: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components;

public class RmesToggleTreeVisibleAction {
    public RmesToggleTreeVisibleAction(javax.swing.JSplitPane arg0) {
    }
}
