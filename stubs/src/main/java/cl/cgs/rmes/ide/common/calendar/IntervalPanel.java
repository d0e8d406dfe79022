// Stand-in for the core library's IntervalPanel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.common.calendar;

public abstract class IntervalPanel extends javax.swing.JPanel {
    public cl.cgs.rmes.historicCore.interfacesRf.IInterval getInterval() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.common.calendar.DatePanel getFromPanel() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.common.calendar.DatePanel getToPanel() {
        throw new UnsupportedOperationException("not written yet");
    }
    public IntervalPanel(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0, Object arg1) {
    }
}
