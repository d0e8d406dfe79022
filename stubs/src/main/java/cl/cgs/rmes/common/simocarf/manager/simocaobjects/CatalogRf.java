// Stand-in for the maker's core library: a failure catalogue (modes, causes and symptoms). Written from
// its callers.
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalogRf implements ISO {

    private final String code;
    private final String name;
    private final List<FailureModeRf> failureModes = new ArrayList<FailureModeRf>();
    private final Map<String, CauseRf> causes = new LinkedHashMap<String, CauseRf>();
    private final Map<String, SymptomRf> symptoms = new LinkedHashMap<String, SymptomRf>();

    public CatalogRf(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    public List<FailureModeRf> getFailureModesRfList() {
        return failureModes;
    }

    public boolean containsFailureMode(FailureModeRf failureMode) {
        return failureModes.contains(failureMode);
    }

    /** The failure mode of the given code, or null. */
    public FailureModeRf getFailureMode(String modeCode) {
        for (FailureModeRf mode : failureModes) {
            if (mode.getCode().equals(modeCode)) {
                return mode;
            }
        }
        return null;
    }

    /** The causes by code. */
    public Map<String, CauseRf> getCauses() {
        return causes;
    }

    /** The symptoms by code. */
    public Map<String, SymptomRf> getSymptoms() {
        return symptoms;
    }

    @Override
    public String toString() {
        return name;
    }
}
