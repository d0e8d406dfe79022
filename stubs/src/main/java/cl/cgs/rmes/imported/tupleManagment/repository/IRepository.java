// Stand-in for the maker's core library: a named store of imported tuples, grouped by equipment code.
// Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository;

import cl.cgs.rmes.imported.Tuple;

import java.util.List;

public interface IRepository {

    String getAlias();

    /** The equipment codes (nicknames or aliases) that have tuples here. */
    List<String> getNicks();

    /** The tuples under one equipment code, sorted, or an empty list. */
    List<Tuple> getTuples(String nick);

    boolean isEmpty();

    /** Whether the plant's nodes take their tuples from this repository. */
    boolean isUsed();

    void setUsed(boolean used);

    List<Tuple> getAllTuples();
}
