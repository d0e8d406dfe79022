/*
 * Serializable holder for one equipment's name and nickname with two series of
 * IndicatorsMeanTimes, one for the first mean time indicator and one for the second.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Two mean time series of one equipment.
 */
public class MTListRAC implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    /**
     * Each entry carries its own idIndicator, so the entries can be checked to belong to this
     * series.
     */
    private List<IndicatorsMeanTimes> firstIndicator;
    /**
     * Nothing here makes the two series the same length or aligns their periods.
     */
    private List<IndicatorsMeanTimes> secondIndicator;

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

    public List<IndicatorsMeanTimes> getFirstIndicator() {
        return firstIndicator;
    }

    public void setFirstIndicator(List<IndicatorsMeanTimes> firstIndicator) {
        this.firstIndicator = firstIndicator;
    }

    public List<IndicatorsMeanTimes> getSecondIndicator() {
        return secondIndicator;
    }

    public void setSecondIndicator(List<IndicatorsMeanTimes> secondIndicator) {
        this.secondIndicator = secondIndicator;
    }
}
