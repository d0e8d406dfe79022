// Stand-in for the core library's ChainHelper: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class ChainHelper {
    public java.util.Map<java.lang.String,java.util.List<cl.cgs.rmes.common.Subsystem>> getNickAliasMap(cl.cgs.rmes.common.Chain arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.common.ChainHelper getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
}
