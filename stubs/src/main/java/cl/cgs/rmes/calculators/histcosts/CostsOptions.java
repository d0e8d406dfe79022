// Stand-in for the maker's core library: options of the historic costs calculation. The default
// counts the corrective (MC) stops as failures. Written from its callers.
package cl.cgs.rmes.calculators.histcosts;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class CostsOptions {

    public CostsOptions() {
    }

    /** Whether a stop of this type is a failure whose cost is counted. */
    public boolean isFailure(TupleType type) {
        return type != null && type.isMc();
    }
}
