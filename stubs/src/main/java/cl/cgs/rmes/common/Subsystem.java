// Stand-in for the maker's core library: a node of the plant tree. Written from its callers.
package cl.cgs.rmes.common;

import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNodeSafeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;
import cl.cgs.rmes.imported.StoredHistoricData;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.plugins.PluginData;
import cl.cgs.rmes.plugins.PluginException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

/**
 * A node of the plant tree. The subclass gives the kind of node: Equipment (a leaf), LinearMachine
 * (children in series), StandbyMachine (children in parallel, minToWork of them needed) and
 * StockpileMachine (a buffer between two children). Children are kept in the order they are added,
 * and the children of an equipment are never visited. A node's tuples are those of the repository
 * bound to it (setImportedData) under its nickname and its aliases; an unbound node has none (null).
 * Plug-in data is kept per key, either as the PluginData object put here or, for a plant read from
 * disk, as the class name and the text its serialize() gave, turned back into the object on the
 * first getPluginData.
 */
public abstract class Subsystem implements IMesNode {

    private final String name;
    private String nickname;
    private Subsystem parent;
    private final List<Subsystem> childs = new ArrayList<Subsystem>();
    private final List<String> alias = new ArrayList<String>();
    /** Share of the parent's capacity this node takes away when it stops, from 0 to 1. */
    private double impact = 1D;
    private int minToWork = 0;
    private double capacidadProductiva = 0D;
    private StoredHistoricData importedData;
    private final Map<String, Object> pluginData = new LinkedHashMap<String, Object>();

    protected Subsystem(String name) {
        this.name = name;
        this.nickname = name;
    }

    public abstract MesNodeType getMesNodeType();

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<String> getAlias() {
        return alias;
    }

    public double getImpact() {
        return impact;
    }

    public void setImpact(double impact) {
        this.impact = impact;
    }

    public int getMinToWork() {
        return minToWork;
    }

    public void setMinToWork(int minToWork) {
        this.minToWork = minToWork;
    }

    public double getCapacidadProductiva() {
        return capacidadProductiva;
    }

    public void setCapacidadProductiva(double capacidadProductiva) {
        this.capacidadProductiva = capacidadProductiva;
    }

    public boolean isEquipment() {
        return getMesNodeType().isEquipment();
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isSimpleMachine() {
        return isEquipment();
    }

    /** Appends a child; equipment takes none. */
    public void addSubsystem(Subsystem child) {
        if (isEquipment()) {
            throw new IllegalStateException("Equipment " + nickname + " takes no children");
        }
        if (child.parent != null) {
            child.parent.childs.remove(child);
        }
        childs.add(child);
        child.parent = this;
    }

    public List<Subsystem> getChilds() {
        return childs;
    }

    /** Every descendant, in pre-order, without this node. */
    public List<Subsystem> getChildrenAll() {
        final List<Subsystem> all = new ArrayList<Subsystem>();
        for (Subsystem child : childs) {
            child.preOrden(new IMesNodeVisitor<Subsystem>() {
                @Override
                public void visit(Subsystem node) {
                    all.add(node);
                }
            });
        }
        return all;
    }

    /** The first node of this subtree, in pre-order, that the criteria accept, or null. */
    public Subsystem search(ISearchCriteria criteria) {
        if (criteria.isFound(this)) {
            return this;
        }
        if (!isEquipment()) {
            for (Subsystem child : childs) {
                Subsystem found = child.search(criteria);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Visits this node before its children. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void preOrden(IMesNodeVisitor visitor) {
        visitor.visit(this);
        if (!isEquipment()) {
            for (Subsystem child : childs) {
                child.preOrden(visitor);
            }
        }
    }

    /** Visits the children before this node. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void postOrden(IMesNodeVisitor visitor) {
        if (!isEquipment()) {
            for (Subsystem child : childs) {
                child.postOrden(visitor);
            }
        }
        visitor.visit(this);
    }

    public void preOrdenSafe(IMesNodeSafeVisitor visitor) throws VisitException {
        visitor.visit(this);
        if (!isEquipment()) {
            for (Subsystem child : childs) {
                child.preOrdenSafe(visitor);
            }
        }
    }

    public void postOrdenSafe(IMesNodeSafeVisitor visitor) throws VisitException {
        if (!isEquipment()) {
            for (Subsystem child : childs) {
                child.postOrdenSafe(visitor);
            }
        }
        visitor.visit(this);
    }

    public StoredHistoricData getImportedData() {
        return importedData;
    }

    public void setImportedData(StoredHistoricData importedData) {
        this.importedData = importedData;
    }

    public List<Tuple> getTuples() {
        return importedData == null ? null : importedData.getTuples();
    }

    public void putPluginData(String key, PluginData data) {
        pluginData.put(key, data);
    }

    /** Keeps plug-in data as read from a plant file: the PluginData class and its serialized text. */
    public void putPluginData(String key, String className, String serialized) {
        pluginData.put(key, new SerializedPluginData(className, serialized));
    }

    public java.util.Set<String> getPluginDataKeys() {
        return pluginData.keySet();
    }

    /** The class name of the plug-in data under the key, or null. */
    public String getPluginDataClassName(String key) {
        Object data = pluginData.get(key);
        if (data instanceof SerializedPluginData) {
            return ((SerializedPluginData) data).className;
        }
        return data == null ? null : data.getClass().getName();
    }

    public PluginData getPluginData(String key) throws PluginException {
        Object data = pluginData.get(key);
        if (data instanceof SerializedPluginData) {
            SerializedPluginData stored = (SerializedPluginData) data;
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                if (loader == null) {
                    loader = Subsystem.class.getClassLoader();
                }
                PluginData restored = (PluginData) Class.forName(stored.className, true, loader)
                        .getDeclaredConstructor().newInstance();
                restored.deserialize(stored.text);
                pluginData.put(key, restored);
                return restored;
            } catch (ReflectiveOperationException ex) {
                throw new PluginException("Plug-in data " + key + " of " + nickname
                        + " cannot be restored as " + stored.className, ex);
            }
        }
        return (PluginData) data;
    }

    public String getPluginDataAsString(String key) {
        Object data = pluginData.get(key);
        if (data instanceof SerializedPluginData) {
            return ((SerializedPluginData) data).text;
        }
        return data == null ? null : ((PluginData) data).serialize();
    }

    // javax.swing.tree.TreeNode

    @Override
    public Subsystem getChildAt(int childIndex) {
        return childs.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return childs.size();
    }

    @Override
    public Subsystem getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode node) {
        return childs.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        return !isEquipment();
    }

    @Override
    public boolean isLeaf() {
        return isEquipment();
    }

    @Override
    public Enumeration<Subsystem> children() {
        return Collections.enumeration(childs);
    }

    @Override
    public String toString() {
        return name;
    }

    /** Plug-in data as a plant file holds it, until a caller asks for the object. */
    private static final class SerializedPluginData {
        private final String className;
        private final String text;

        private SerializedPluginData(String className, String text) {
            this.className = className;
            this.text = text;
        }
    }
}
