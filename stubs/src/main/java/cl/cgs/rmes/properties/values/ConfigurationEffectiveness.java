// Stand-in for the maker's core library: the effectiveness (OEE) part of the configuration, which
// names the OEE variant that the effectiveness calculators use. Written from its callers.
package cl.cgs.rmes.properties.values;

public class ConfigurationEffectiveness {

    /** OEE = availability x performance x quality, availability being run time over nominal time. */
    public static final String OEE_STANDARD = "STANDARD";
    /** As OEE_STANDARD with availability counting only maintenance stops (the others go to performance). */
    public static final String OEE_AVAILABILITY = "AVAILABILITY";

    private String oeeModel = OEE_STANDARD;

    public String getOeeModel() {
        return oeeModel;
    }

    public void setOeeModel(String oeeModel) {
        this.oeeModel = oeeModel;
    }
}
