/*
 * Serializable holder pairing one equipment's name and nickname with two lists of IndicatorsJson
 * periods: availability values and effective utilization values.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Availability and effective utilization series of one equipment.
 */
public class AUUERAC implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    /**
     * One entry per period. Nothing here ties its length or order to ueList.
     */
    private List<IndicatorsJson> availList;
    private List<IndicatorsJson> ueList;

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

    public List<IndicatorsJson> getAvailList() {
        return availList;
    }

    public void setAvailList(List<IndicatorsJson> availList) {
        this.availList = availList;
    }

    /**
     * The getter and setter use the capitalized UE spelling, so callers must match it.
     */
    public List<IndicatorsJson> getUEList() {
        return ueList;
    }

    public void setUEList(List<IndicatorsJson> ueList) {
        this.ueList = ueList;
    }
}
