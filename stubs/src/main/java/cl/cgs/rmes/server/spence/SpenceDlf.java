// Stand-in for the core library's SpenceDlf: not written yet (generated skeleton)
package cl.cgs.rmes.server.spence;

public class SpenceDlf {
    public java.lang.String getIdPlanta() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.server.spence.SpenceNode getRoot() {
        throw new UnsupportedOperationException("not written yet");
    }
}
