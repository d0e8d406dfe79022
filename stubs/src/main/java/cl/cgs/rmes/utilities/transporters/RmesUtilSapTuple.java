// Stand-in for the core library's RmesUtilSapTuple: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.transporters;

public class RmesUtilSapTuple {
    public cl.cgs.rmes.imported.Tuple getTuple() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setAvisoSap(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
