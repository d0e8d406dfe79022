// Stand-in for the core library's CGSUtilMesTupleTypeJson: not written yet (generated skeleton)
package cl.cgs.rmes.storage.utils;

public class CGSUtilMesTupleTypeJson {
    public static java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.MesTupleType,java.lang.Boolean> parese(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
