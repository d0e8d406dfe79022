// Stand-in for the maker's core library: a tuple carried to RMESdata to get its SAP notice. Written from
// its callers.
package cl.cgs.rmes.utilities.transporters;

import cl.cgs.rmes.imported.Tuple;

public class RmesUtilSapTuple {

    private final Tuple tuple;
    private String avisoSap;

    public RmesUtilSapTuple(Tuple tuple) {
        this.tuple = tuple;
    }

    public Tuple getTuple() {
        return tuple;
    }

    /** The SAP notice of the tuple's stop, or null. */
    public String getAvisoSap() {
        return avisoSap;
    }

    public void setAvisoSap(String avisoSap) {
        this.avisoSap = avisoSap;
    }
}
