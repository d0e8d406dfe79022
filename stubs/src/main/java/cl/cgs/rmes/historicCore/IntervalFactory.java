// Stand-in for the core library's IntervalFactory: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore;

public class IntervalFactory {
    public static cl.cgs.rmes.historicCore.interfacesRf.IInterval create(java.lang.Object arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
