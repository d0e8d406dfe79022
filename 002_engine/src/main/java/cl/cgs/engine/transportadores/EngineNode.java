/*
 * Serializable tree node with child nodes, audit dates, deletion flags and a raw byte payload that
 * it can write to disk. A tree is built by calling addChild on each parent. A node that never
 * received a child returns null from getChildren, not an empty list. The three-argument
 * constructor fills only the name, the nickname and the payload; ids, dates and the profile stay
 * null, and eliminado stays false.
 */
package cl.cgs.engine.transportadores;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

/**
 * A node of the enterprise tree (a division or a plant). A plant node carries its rmes file.
 */
public class EngineNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer idNode;
    private Integer idParent;
    private String nodeName;
    private String nickName;
    private EngineProfile userProfile;
    private ArrayList<EngineNode> children;
    private Boolean containerDeleted;
    private Date created;
    private Date modified;
    /**
     * Primitive boolean, so unlike containerDeleted it is never null and starts as false.
     */
    private boolean eliminado;
    /**
     * Raw file content held by reference; setData and getData neither copy nor check it, and
     * toFile writes it unchanged.
     */
    private byte[] data;

    public EngineNode() {
    }

    /**
     * A plant with the content of its rmes file.
     */
    public EngineNode(String nodeName, String nickName, byte[] data) {
        this.nodeName = nodeName;
        this.nickName = nickName;
        this.data = data;
    }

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

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public EngineProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(EngineProfile userProfile) {
        this.userProfile = userProfile;
    }

    public ArrayList<EngineNode> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<EngineNode> children) {
        this.children = children;
    }

    public Boolean getContainerDeleted() {
        return containerDeleted;
    }

    public void setContainerDeleted(Boolean containerDeleted) {
        this.containerDeleted = containerDeleted;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public boolean isEliminado() {
        return eliminado;
    }

    public void setEliminado(boolean eliminado) {
        this.eliminado = eliminado;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Creates the list on first use; duplicates and null children are appended without any check.
     */
    public void addChild(EngineNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    /**
     * Writes the plant's rmes file, named after the node, into the given folder.
     */
    public void toFile(String path) throws IOException {
        File dir = new File(path);
        // The result of mkdirs is ignored because it returns false both when the folder already
        // exists and when creation fails. A failed creation therefore only shows up as an
        // IOException from the write below.
        dir.mkdirs();
        // Creates or truncates the target file and writes all of data. For example, nodeName "P1"
        // and path "out" give out/P1.rmes. A null nodeName yields the file name null.rmes.
        Files.write(new File(dir, nodeName + ".rmes").toPath(), data);
    }

}
