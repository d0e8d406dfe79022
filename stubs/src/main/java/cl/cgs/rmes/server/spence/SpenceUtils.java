// Stand-in for the core library's SpenceUtils: not written yet (generated skeleton)
package cl.cgs.rmes.server.spence;

public class SpenceUtils {
    public static cl.cgs.rmes.server.spence.SpenceDlf buildDlf(cl.cgs.rmes.common.Subsystem arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
