// Stand-in for the maker's core library: an indicator as a calculator plug-in reports it (shown name,
// lookup key, the indicator that computes it and its database index). Written from its callers.
package cl.cgs.rmes.plugins.calculator;

import cl.cgs.rmes.historicCore.indicator.IIndicator;

public class PluginIndicator {

    private final String name;
    private final String key;
    private final IIndicator indicator;
    private final int index;

    public PluginIndicator(String name, IIndicator indicator, int index) {
        this(name, name, indicator, index);
    }

    /** key tells apart two plug-in indicators shown under the same name (e.g. hours and count). */
    public PluginIndicator(String name, String key, IIndicator indicator, int index) {
        this.name = name;
        this.key = key;
        this.indicator = indicator;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    /** Database index of the indicator type. */
    public Integer getIndex() {
        return index;
    }

    public IIndicator getIndicator() {
        return indicator;
    }

    @Override
    public String toString() {
        return name;
    }
}
