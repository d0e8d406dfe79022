// Stand-in for the core library's DatePanel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.common.calendar;

public class DatePanel extends javax.swing.JPanel {
    public com.toedter.calendar.JDateChooser getDateChooser() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setDate(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setOnlyDate(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Date getDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public DatePanel(java.util.Date arg0, cl.cgs.rmes.properties.values.WorkdayTime arg1) {
    }
}
