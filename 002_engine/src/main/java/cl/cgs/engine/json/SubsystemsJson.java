/*
 * Serializable holder for one subsystem's name and nickname with its series of IndicatorsJson
 * periods.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Indicator series of one subsystem.
 */
public class SubsystemsJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    private List<IndicatorsJson> indicatorsList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The lowercase getnickName and setnickName spelling must be matched by callers.
     */
    public String getnickName() {
        return nickName;
    }

    public void setnickName(String nickName) {
        this.nickName = nickName;
    }

    public List<IndicatorsJson> getIndicatorsList() {
        return indicatorsList;
    }

    public void setIndicatorsList(List<IndicatorsJson> indicatorsList) {
        this.indicatorsList = indicatorsList;
    }
}
