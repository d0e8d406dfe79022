// Stand-in for the core library's Flavor: not written yet (generated skeleton)
package cl.cgs.rmes.main.core;

public class Flavor {
    public static cl.cgs.rmes.main.core.Flavor Collahuasi;
    public java.lang.String getShortName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isCentinela() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isCentinelaMuelle() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isAndina() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isCollahuasi() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isColoso() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isEscondida() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isToquepala() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isCandelaria() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isAmsa() {
        throw new UnsupportedOperationException("not written yet");
    }
}
