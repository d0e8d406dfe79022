/*
 * Serializable tree node with ids, name, nick, an integer machineType, a serverAction string and
 * an optional list of child nodes. Leaf and root status are not stored; they are computed on each
 * call, so they change as soon as children or idParent are set.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;
import java.util.List;

/**
 * A subsystem of the plant tree as the remote API carries it. A leaf has no children list;
 * the root has no parent (or parent 0, as the server stores it).
 */
public class EngineSsNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer idNode;
    private Integer idParent;
    private String name;
    private String nick;
    private Integer machineType;
    private String serverAction;
    private List<EngineSsNode> children;

    public Integer getIdNode() {
        return idNode;
    }

    public void setIdNode(Integer idNode) {
        this.idNode = idNode;
    }

    public Integer getIdParent() {
        return idParent;
    }

    public void setIdParent(Integer idParent) {
        this.idParent = idParent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getMachineType() {
        return machineType;
    }

    public void setMachineType(Integer machineType) {
        this.machineType = machineType;
    }

    public String getServerAction() {
        return serverAction;
    }

    public void setServerAction(String serverAction) {
        this.serverAction = serverAction;
    }

    public List<EngineSsNode> getChildren() {
        return children;
    }

    public void setChildren(List<EngineSsNode> children) {
        this.children = children;
    }

    /**
     * Only a null list makes a leaf; a node whose children list is set but empty is not a leaf.
     */
    public boolean isLeaf() {
        return children == null;
    }

    public boolean isRoot() {
        // Null and 0 both mean no parent: idParent 0 gives true, idParent 7 gives false. The null
        // test comes first, so unboxing never meets null.
        return idParent == null || idParent == 0;
    }

}
