// Stand-in for the core library's FailureType: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public class FailureType {
    public static java.lang.Object get(cl.cgs.rmes.historicCore.interfacesRf.MesTupleType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
