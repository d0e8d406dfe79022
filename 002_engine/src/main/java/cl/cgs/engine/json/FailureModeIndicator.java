/*
 * Serializable name, code and hour total of one failure mode. The nested comparator sorts these
 * values from largest to smallest.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A failure mode with its total hours.
 */
public class FailureModeIndicator implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    private double value;

    public FailureModeIndicator(String name, String code, double value) {
        this.name = name;
        this.code = code;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Orders of the failure modes. AGE puts the modes with the most hours first.
     */
    public static class Comparators {

        /**
         * Double.compare with the arguments swapped gives descending order, so 12.5 sorts before
         * 5.0. NaN counts as greater than every number in Double.compare, so a NaN value sorts
         * first, and 0.0 sorts before -0.0.
         */
        public static final Comparator<FailureModeIndicator> AGE = new Comparator<FailureModeIndicator>() {
            @Override
            public int compare(FailureModeIndicator o1, FailureModeIndicator o2) {
                return Double.compare(o2.value, o1.value);
            }
        };
    }

}
