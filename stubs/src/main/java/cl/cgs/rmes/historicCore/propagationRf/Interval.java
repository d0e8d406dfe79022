// Stand-in for the core library's Interval: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagationRf;

public class Interval implements cl.cgs.rmes.historicCore.interfacesRf.IInterval {
    public java.util.Date getFromAsDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Date getToAsDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Interval(java.util.Date arg0, java.util.Date arg1) {
    }
    public void setFromAsDate(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean contains(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getTo() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getFrom() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getDurInHours() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean containsDoNotIncludeLeftBorder(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean containsDoNotIncludeRightBorder(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setToAsDate(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public long getDuration() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
}
