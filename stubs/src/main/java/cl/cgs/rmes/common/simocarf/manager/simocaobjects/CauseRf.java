// Stand-in for the maker's core library: a failure cause of the catalogue. Written from its callers.
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

public class CauseRf implements ISO {

    private final String code;
    private final String name;

    public CauseRf(String code, String name) {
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

    /** The text that describes the cause. */
    public String getDescriptorName() {
        return name;
    }
}
