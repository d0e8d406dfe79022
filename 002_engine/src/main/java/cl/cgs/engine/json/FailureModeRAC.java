/*
 * Serializable failure mode report that wraps one list of FailureModeJson entries, one for each
 * equipment.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Failure mode report: one entry per equipment.
 */
public class FailureModeRAC implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The class does not limit this list to three entries.
     */
    private List<FailureModeJson> failureModeTOP3;

    public List<FailureModeJson> getFailureModeTOP3() {
        return failureModeTOP3;
    }

    public void setFailureModeTOP3(List<FailureModeJson> failureModeTOP3) {
        this.failureModeTOP3 = failureModeTOP3;
    }
}
