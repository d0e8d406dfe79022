// Stand-in for the core library's SimpleAction: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public abstract class SimpleAction {
    public void actionPerformed(java.awt.event.ActionEvent arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public SimpleAction(Object arg0) {
    }
}
