// Stand-in for the maker's core library: a failure mode of the catalogue. Written from its callers.
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.ArrayList;
import java.util.List;

/**
 * A failure mode: its code, name and the tuple type it belongs to (null: any type), the codes of the
 * causes and symptoms its catalogue relates to it, and the order of its risk consequence (0: none).
 * Two modes are equal when their codes are.
 */
public class FailureModeRf implements ISO {

    private String code;
    private String name;
    private TupleType tupleType;
    private final List<String> causeCodes = new ArrayList<String>();
    private final List<String> symptomCodes = new ArrayList<String>();
    private int riskOrder;

    public FailureModeRf() {
    }

    public FailureModeRf(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text that describes the mode. */
    public String getDescriptorName() {
        return name;
    }

    public TupleType getTupleType() {
        return tupleType;
    }

    public void setTupleType(TupleType tupleType) {
        this.tupleType = tupleType;
    }

    public List<String> getCauseCodes() {
        return causeCodes;
    }

    public List<String> getSymptomCodes() {
        return symptomCodes;
    }

    public int getRiskOrder() {
        return riskOrder;
    }

    public void setRiskOrder(int riskOrder) {
        this.riskOrder = riskOrder;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FailureModeRf && code != null && code.equals(((FailureModeRf) other).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
