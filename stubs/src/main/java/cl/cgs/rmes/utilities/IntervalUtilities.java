// Stand-in for the core library's IntervalUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class IntervalUtilities {
    public static cl.cgs.rmes.historicCore.interfacesRf.IInterval cut(java.lang.Object arg0, java.lang.Object arg1, double arg2, double arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.historicCore.interfacesRf.IInterval cut(java.util.Date arg0, java.util.Date arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static boolean intersectDoNotIncludeBorder(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
