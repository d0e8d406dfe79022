/*
 * Serializable series of readings for one PI tag, with matching arrays of timestamps and values.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * Values of a PI tag.
 */
public class ReportTagJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tag;
    /**
     * Timestamps are text in the caller's format. Nothing here makes times and values the same
     * length.
     */
    private String[] times;
    private double[] values;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String[] getTimes() {
        return times;
    }

    public void setTimes(String[] times) {
        this.times = times;
    }

    public double[] getValues() {
        return values;
    }

    public void setValues(double[] values) {
        this.values = values;
    }
}
