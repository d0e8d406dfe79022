// Stand-in for the maker's core library: an effectiveness (OEE) report definition chosen by the
// user, its name and the OEE variant it uses. Written from its callers.
package cl.cgs.rmes.calculators.oee.refactor;

public class EffectivenessReport {

    private final String name;
    private final String oeeModel;

    public EffectivenessReport(String name, String oeeModel) {
        this.name = name;
        this.oeeModel = oeeModel;
    }

    public String getName() {
        return name;
    }

    public String getOeeModel() {
        return oeeModel;
    }
}
