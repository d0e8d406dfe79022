/*
 * Serializable holder for one equipment's name and nickname together with its list of failure
 * modes.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Failure modes of one equipment.
 */
public class FailureModeJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    /**
     * This class does not sort the list; FailureModeIndicator.Comparators.AGE can put it in
     * descending order of hours.
     */
    private List<FailureModeIndicator> failureModeList;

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

    public List<FailureModeIndicator> getFailureModeList() {
        return failureModeList;
    }

    public void setFailureModeList(List<FailureModeIndicator> failureModeList) {
        this.failureModeList = failureModeList;
    }
}
