// Stand-in for the core library's Configuration: not written yet (generated skeleton)
package cl.cgs.rmes.properties;

public class Configuration {
    private final cl.cgs.rmes.properties.values.ConfigurationEffectiveness configurationEffectiveness = new cl.cgs.rmes.properties.values.ConfigurationEffectiveness();
    /** The OEE variant the effectiveness calculators use. */
    public cl.cgs.rmes.properties.values.ConfigurationEffectiveness getConfigurationEffectiveness() {
        return configurationEffectiveness;
    }
    public Object getConfigurationMetric() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getConfigurationPropagation() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void loadFromJSON(org.json.JSONObject arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void load(java.io.File arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setMetricSource(cl.cgs.rmes.historicCore.metricRf.MetricSource arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void update(cl.cgs.rmes.properties.Configuration arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.properties.Configuration getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getLocale() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getLastFolder() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setLastFolder(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void storeProperties() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getFieldSeparator() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getLanguage() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Configuration() {
    }
}
