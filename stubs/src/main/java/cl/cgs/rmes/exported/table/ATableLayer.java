// Stand-in for the core library's ATableLayer: not written yet (generated skeleton)
package cl.cgs.rmes.exported.table;

public abstract class ATableLayer {
    public ATableLayer() {
    }
}
