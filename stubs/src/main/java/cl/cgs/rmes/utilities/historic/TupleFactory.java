// Stand-in for the core library's TupleFactory: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.historic;

public class TupleFactory {
    public static java.lang.Object create(cl.cgs.rmes.imported.Tuple arg0, java.util.Date arg1, java.util.Date arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
}
