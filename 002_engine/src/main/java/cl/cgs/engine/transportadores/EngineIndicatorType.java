/*
 * Serializable triple of an id, a name and an integer index; the Integer fields allow null, which
 * means unset, since there is no constructor logic and no setter supplies a default.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * An indicator type, as the remote API carries it.
 */
public class EngineIndicatorType implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private Integer index;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
