/*
 * Serializable holder for one equipment's name and nickname with the jackknife points for its
 * failure modes.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Jackknife diagram of the failure modes of one equipment.
 */
public class JackKnifeFailureModeJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    /**
     * Holds one JackKnifeFailureModeIndicator for each failure mode, in whatever order the caller
     * builds.
     */
    private List<JackKnifeFailureModeIndicator> failureModeJackKnife;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<JackKnifeFailureModeIndicator> getFailureModeJackKnife() {
        return failureModeJackKnife;
    }

    public void setFailureModeJackKnife(List<JackKnifeFailureModeIndicator> failureModeJackKnife) {
        this.failureModeJackKnife = failureModeJackKnife;
    }
}
