// Stand-in for the maker's core library: an entry of the failure catalogue (catalogue, mode, cause or
// symptom). Written from its callers.
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

public interface ISO {
    String getCode();

    String getName();
}
