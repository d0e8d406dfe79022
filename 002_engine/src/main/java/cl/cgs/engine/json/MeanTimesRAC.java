/*
 * Serializable mean times report that wraps a list of MTListRAC entries, one for each equipment.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Mean times report: one entry per equipment.
 */
public class MeanTimesRAC implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The class does not limit this list to three entries.
     */
    private List<MTListRAC> meanTimesTOP3;

    public List<MTListRAC> getMeanTimesTOP3() {
        return meanTimesTOP3;
    }

    public void setMeanTimesTOP3(List<MTListRAC> meanTimesTOP3) {
        this.meanTimesTOP3 = meanTimesTOP3;
    }
}
