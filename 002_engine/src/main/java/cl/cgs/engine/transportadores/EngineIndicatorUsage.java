/*
 * Serializable record that holds an id, the idIndicatorType it applies to and the usado flag.
 * Because usado is a boxed Boolean, it can be true, false or null when it was never set.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * An indicator usage setting, as the remote API carries it.
 */
public class EngineIndicatorUsage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer idIndicatorType;
    private Boolean usado;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdIndicatorType() {
        return idIndicatorType;
    }

    public void setIdIndicatorType(Integer idIndicatorType) {
        this.idIndicatorType = idIndicatorType;
    }

    public Boolean getUsado() {
        return usado;
    }

    public void setUsado(Boolean usado) {
        this.usado = usado;
    }
}
