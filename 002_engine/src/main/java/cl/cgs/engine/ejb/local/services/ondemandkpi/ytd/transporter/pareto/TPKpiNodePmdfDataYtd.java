/*
 * Immutable PMDF entry with the strings f and t and a map v from string keys to
 * TPKpiNodePmdfDataDetailYtd. The map reference is stored as given, so its detail objects can
 * still be changed through setH and setQ.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto;

import java.util.Map;

public class TPKpiNodePmdfDataYtd {
    
    private final String f;
    
    private final String t;
    
    private final Map<String, TPKpiNodePmdfDataDetailYtd> v;

    public TPKpiNodePmdfDataYtd(String f, String t, Map<String, TPKpiNodePmdfDataDetailYtd> v) {
        this.f = f;
        this.t = t;
        this.v = v;
    }

    public String getF() {
        return f;
    }

    public String getT() {
        return t;
    }

    public Map<String, TPKpiNodePmdfDataDetailYtd> getV() {
        return v;
    }
    
}
