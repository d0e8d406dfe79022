/*
 * Serializable holder for one equipment's name, nickname and reliability curve, with the curve
 * given as a list of hour and reliability points.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Reliability curve of one equipment.
 */
public class Confiabilidad implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    /**
     * Each ReliabilityIndicators entry is one point on the curve; this class does not sort them or
     * check them.
     */
    private List<ReliabilityIndicators> indicators;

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

    public List<ReliabilityIndicators> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<ReliabilityIndicators> indicators) {
        this.indicators = indicators;
    }
}
