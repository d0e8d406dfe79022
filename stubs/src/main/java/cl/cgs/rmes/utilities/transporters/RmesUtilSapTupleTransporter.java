// Stand-in for the core library's RmesUtilSapTupleTransporter: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.transporters;

public class RmesUtilSapTupleTransporter {
    public java.lang.String getNick() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.utilities.transporters.RmesUtilSapTuple> getStuples() {
        throw new UnsupportedOperationException("not written yet");
    }
}
