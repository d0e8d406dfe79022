// Stand-in for the core library's Tuple: not written yet (generated skeleton)
package cl.cgs.rmes.imported;

public class Tuple {
    public cl.cgs.rmes.historicCore.interfacesRf.MesTupleType getMesTupleType() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Date getFromAsDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public long getDuration() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getFailureModeId() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getCost() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getFrom() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getDurInHours() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Date getToAsDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getTo() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getNickTuple() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setCost(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setTupleType(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setOrder(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setNickTuple(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setImpact(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSymptomId(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setFailureModeId(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setCauseId(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSystemDetention(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setComment(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public float getDurInSecs() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.imported.tupleManagment.TupleType getTupleType() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getCauseId() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getSymptomId() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getComment() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setDuration(java.lang.Long arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setDurInSecs(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public Tuple(java.util.Date arg0, Object arg1) {
    }
    protected Tuple() {
    }
}
