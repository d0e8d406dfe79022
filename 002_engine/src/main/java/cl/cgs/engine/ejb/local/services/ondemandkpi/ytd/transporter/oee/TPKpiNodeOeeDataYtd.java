/*
 * Immutable entry made of the strings f and t plus a map v from string keys to Double values; the
 * map is stored as passed in, not copied.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.oee;

import java.util.Map;

public class TPKpiNodeOeeDataYtd {

    private final String f;

    private final String t;

    private final Map<String, Double> v;

    public TPKpiNodeOeeDataYtd(String f, String t, Map v) {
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

    public Map<String, Double> getV() {
        return v;
    }

}
