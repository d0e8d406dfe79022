// Stand-in for the core library's MainForm: not written yet (generated skeleton)
package cl.cgs.rmes.ide.main;

public abstract class MainForm extends javax.swing.JFrame {
    public cl.cgs.rmes.context.ModuleContext getContext() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void saveDisplayData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Subsystem getSelectedSubsystemOnTree() {
        throw new UnsupportedOperationException("not written yet");
    }
    public MainForm() {
    }
}
