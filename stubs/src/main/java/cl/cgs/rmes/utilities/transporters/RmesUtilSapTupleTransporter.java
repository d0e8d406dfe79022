// Stand-in for the maker's core library: the tuples of one equipment carried to RMESdata to get their SAP
// notices. Written from its callers.
package cl.cgs.rmes.utilities.transporters;

import java.util.ArrayList;
import java.util.List;

public class RmesUtilSapTupleTransporter {

    private final String nick;
    private final List<RmesUtilSapTuple> stuples = new ArrayList<RmesUtilSapTuple>();

    public RmesUtilSapTupleTransporter(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public List<RmesUtilSapTuple> getStuples() {
        return stuples;
    }
}
