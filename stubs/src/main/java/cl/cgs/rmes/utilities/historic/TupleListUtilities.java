// Stand-in for the maker's core library: prints tuples. Written from its callers.
package cl.cgs.rmes.utilities.historic;

import cl.cgs.rmes.imported.Tuple;

import java.util.List;

public class TupleListUtilities {

    /** Prints each tuple on its own line to the standard output; a null list prints nothing. */
    public static void printList(List<Tuple> tuples) {
        if (tuples != null) {
            for (Tuple tuple : tuples) {
                System.out.println(tuple);
            }
        }
    }
}
