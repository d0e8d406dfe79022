/*
 * Serializable point on a reliability curve, pairing an hour with a reliability value.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * Reliability at a given hour.
 */
public class ReliabilityIndicators implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed types, so both values can be null when they are not set.
     */
    private Integer hour;
    private Double reliability;

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Double getReliability() {
        return reliability;
    }

    public void setReliability(Double reliability) {
        this.reliability = reliability;
    }
}
