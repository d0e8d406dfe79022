// Stand-in for the core library's RMDStopContainer: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.datafill;

public class RMDStopContainer {
    public void setDuracion(java.lang.Long arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setCodigoEquipo(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setCosto(java.lang.Double arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setModoFallaId(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSintomaFalla(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setCausaFalla(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setOrden(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setAviso(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setEnviarAviso(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setComentario(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setDetieneSistema(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setFechaUltimaMod(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setUsuarioUltimaMod(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RMDStopContainer(java.util.Date arg0, java.util.Date arg1, java.lang.String arg2) {
    }
}
