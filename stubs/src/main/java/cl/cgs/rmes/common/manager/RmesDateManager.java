// Stand-in for the core library's RmesDateManager: not written yet (generated skeleton)
package cl.cgs.rmes.common.manager;

public class RmesDateManager {
    public static java.lang.Object toDateInt(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
