/*
 * Holds one interval together with a per-Subsystem metric value for it; toString prints the
 * interval and then the map's rendering, for use in logs.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.data;

import cl.cgs.engine.ejb.util.SUtilDecoratorObjToString;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.HashMap;
import java.util.Map;

/**
 * POJO class to group the metric data of all the subsystems
 * in an interval.
 *
 */
public class DataIntervalRendimiento {

    private IInterval interval;
    /**
     * Starts as an empty HashMap, so getData() is non-null until setData replaces it with whatever
     * map, or null, the caller passes.
     */
    private Map<Subsystem, Double> data = new HashMap<>();

    public DataIntervalRendimiento() {
    }

    public IInterval getInterval() {
        return interval;
    }

    public void setInterval(IInterval interval) {
        this.interval = interval;
    }

    public Map<Subsystem, Double> getData() {
        return data;
    }

    public void setData(Map<Subsystem, Double> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each interval starts on a new line, so a list of these prints as one block per interval.
        sb.append("\nIntervalo: ");
        sb.append(interval);
        sb.append("\n");
        sb.append(SUtilDecoratorObjToString.toStringSs(data));
        return sb.toString();
    }
}
