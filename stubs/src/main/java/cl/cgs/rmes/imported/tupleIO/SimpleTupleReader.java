// Stand-in for the maker's core library: reads tuples from a tuple CSV text. Written from its callers.
package cl.cgs.rmes.imported.tupleIO;

import cl.cgs.rmes.imported.Tuple;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class SimpleTupleReader {

    private List<Tuple> tuples = new ArrayList<Tuple>();

    public SimpleTupleReader() {
    }

    /** Reads the text; the tuples of the last text read are the reader's. */
    public void read(StringReader reader) throws TupleReaderException {
        tuples = CsvTypeManagerFactory.get(CsvType.DEFAULT).read(reader);
    }

    public List<Tuple> getTuples() {
        return tuples;
    }
}
