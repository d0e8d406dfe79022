// Stand-in for the core library's SpenceTuple: not written yet (generated skeleton)
package cl.cgs.rmes.server.spence;

public class SpenceTuple extends cl.cgs.rmes.imported.Tuple {
    public void setValidado(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setId(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setFrom(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setTupleType(cl.cgs.rmes.imported.tupleManagment.TupleType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setNickTuple(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSystemDetention(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setUbicTecnica(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setFechaUltimaMod(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setDuracionEquivalente(double arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSpenceCodigoTUM(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSpenceModo(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setNombreEquipoRmes(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isValidado() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean getSystemDetention() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getDuracionEquivalente() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getId() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getNombreEquipoRmes() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getSpenceCodigoTUM() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getSpenceModo() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getUbicTecnica() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getFechaUltimaMod() {
        throw new UnsupportedOperationException("not written yet");
    }
    public SpenceTuple() {
    }
}
