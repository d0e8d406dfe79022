// Stand-in for the maker's core library: the effectiveness (OEE) part of the configuration, which
// names the OEE variant that the effectiveness calculators use. Written from its callers.
package cl.cgs.rmes.properties.values;

public class ConfigurationEffectiveness {

    /** OEE = availability x performance x quality. */
    public static final String OEE_STANDARD = "STANDARD";
    /** As OEE_STANDARD with effective utilization in place of availability. */
    public static final String OEE_EFFECTIVE_USAGE = "EFFECTIVE_USAGE";

    private String oeeModel = OEE_STANDARD;

    public String getOeeModel() {
        return oeeModel;
    }

    public void setOeeModel(String oeeModel) {
        this.oeeModel = oeeModel;
    }
}
