// Stand-in for the core library's TupleListUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.historic;

public class TupleListUtilities {
    public static void printList(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
