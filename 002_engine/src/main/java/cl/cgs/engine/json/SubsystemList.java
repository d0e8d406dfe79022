/*
 * Serializable entry for one subsystem of a plant, holding its id, its parent's id, its name and
 * its nickname.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * A subsystem of a plant with its parent.
 */
public class SubsystemList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String idSubsystem;
    /**
     * The parent link is an id string, not an object, so a caller rebuilds the tree by matching it
     * against idSubsystem.
     */
    private String idParent;
    private String name;
    private String nickName;

    public String getIdSubsystem() {
        return idSubsystem;
    }

    public void setIdSubsystem(String idSubsystem) {
        this.idSubsystem = idSubsystem;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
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
