/*
 * Serializable jackknife failure mode report that wraps a list of JackKnifeFailureModeJson
 * entries, one for each equipment.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Jackknife failure mode report: one entry per equipment.
 */
public class JackKnifeFailureModeRAC implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The class does not cap this list at three entries.
     */
    private List<JackKnifeFailureModeJson> failureModeTOP3;

    public List<JackKnifeFailureModeJson> getFailureModeTOP3() {
        return failureModeTOP3;
    }

    public void setFailureModeTOP3(List<JackKnifeFailureModeJson> failureModeTOP3) {
        this.failureModeTOP3 = failureModeTOP3;
    }
}
