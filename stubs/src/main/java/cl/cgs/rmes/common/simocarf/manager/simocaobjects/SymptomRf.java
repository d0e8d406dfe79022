// Stand-in for the maker's core library: a failure symptom of the catalogue. Written from its callers.
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

public class SymptomRf implements ISO {

    private final String code;
    private final String name;

    public SymptomRf(String code, String name) {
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

    /** The text that describes the symptom. */
    public String getDescriptorName() {
        return name;
    }
}
