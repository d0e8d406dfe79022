// Stand-in for the core library's SubsystemTreeIconManager: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components.tree;

public class SubsystemTreeIconManager {
    public static javax.swing.Icon getBlankIcon() {
        throw new UnsupportedOperationException("not written yet");
    }
}
