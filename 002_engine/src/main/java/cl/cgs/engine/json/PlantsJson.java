/*
 * Serializable description of one plant: its id, display name and nickname.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * A plant: its id, name and nickname.
 */
public class PlantsJson implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The plant id is kept as a string, not as a number.
     */
    private String idPlanta;
    private String name;
    private String nickName;

    public String getIdPlanta() {
        return idPlanta;
    }

    public void setIdPlanta(String idPlanta) {
        this.idPlanta = idPlanta;
    }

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
}
