/*
 * Tree node that carries a subsystem's settings, stop tuples and stockpile figures for the
 * propagation, and also serves as a Swing TreeNode. Nodes are linked through addNode, which sets
 * the child's parent. The children of equipment nodes are never visited, so equipment nodes act as
 * leaves. Traversals come in pre-order and post-order forms, each with a variant whose visitor may
 * throw VisitException. getUp and getDown pick one of the first two children of a stockpile.
 */
package cl.cgs.rmesdata.gui.dialog.report;

import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNodeSafeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;
import cl.cgs.rmes.historicCore.interfacesRf.Stockpile;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.utilities.StockpilePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

public class RMDNode implements IMesNode, Stockpile {

    private String name = "";
    private String nickname = "";
    private MesNodeType type;
    /**
     * These are the defaults when no subsystem value is set: impact 1, minimum to work 0, and
     * every stockpile quantity 0.
     */
    private Double impact = 1D;
    private Integer minToWork = 0;
    private RMDNode parent;
    private Double q0 = 0D;
    private Double qMax = 0D;
    private Double inStream = 0D;
    private Double outStream = 0D;
    private Integer upSubsystemIndex = 0;
    /**
     * Starts at 0 and is changed only through setQInst.
     */
    private Double qInst = 0D;
    /**
     * addPoint appends points and clearPoints removes them all at once. getStockpilePoints returns
     * this same list.
     */
    private List<StockpilePoint> stockpilePoints = new ArrayList<StockpilePoint>();
    private List<Tuple> tuples;
    private List<RMDNode> children = new ArrayList<RMDNode>();

    public MesNodeType getType() {
        return type;
    }

    public void setType(MesNodeType type) {
        this.type = type;
    }

    public void setImpact(Double impact) {
        this.impact = impact;
    }

    public void setMinToWork(int min) {
        this.minToWork = min;
    }

    public void setQMax(Double max) {
        this.qMax = max;
    }

    public void setInStream(Double inStream) {
        this.inStream = inStream;
    }

    public void setOutStream(Double outStream) {
        this.outStream = outStream;
    }

    public void setUpSubsystemIndex(Integer upSubsystemIndex) {
        this.upSubsystemIndex = upSubsystemIndex;
    }

    public void setQ0(double q0) {
        this.q0 = q0;
    }

    /**
     * Linking both ways keeps getParent and isRoot consistent. A node added to two parents keeps
     * only the last one as its parent.
     */
    public void addNode(RMDNode node) {
        children.add(node);
        node.setParent(this);
    }

    public void setParent(RMDNode node) {
        parent = node;
    }

    @Override
    public void preOrden(IMesNodeVisitor visitor) {

        // The node itself is visited before its children, and the children of equipment are never
        // visited.
        visitor.visit(this);

        if (!this.getMesNodeType().isEquipment()) {
            for (RMDNode child : children) {
                child.preOrden(visitor);
            }
        }
    }

    /**
     * An exception from the visitor stops the traversal at that node and propagates to the caller.
     */
    public void preOrdenSafe(IMesNodeSafeVisitor visitor) throws VisitException {

        visitor.visit(this);

        if (!getMesNodeType().isEquipment()) {
            for (RMDNode child : children) {
                child.preOrdenSafe(visitor);
            }
        }
    }

    public void postOrden(IMesNodeVisitor visitor) {

        // Children are visited before the node, so a visitor sees every descendant's result before
        // it reaches the parent.
        if (!this.getMesNodeType().isEquipment()) {
            for (RMDNode child : children) {
                child.postOrden(visitor);
            }
        }

        visitor.visit(this);
    }

    public void postOrdenSafe(IMesNodeSafeVisitor visitor) throws VisitException {
        if (!getMesNodeType().isEquipment()) {
            for (RMDNode child : children) {
                child.postOrdenSafe(visitor);
            }
        }
        visitor.visit(this);
    }

    public boolean isRoot() {
        return (parent == null);
    }

    public List<Tuple> getTuples() {
        return tuples;
    }

    public void setTuples(List<Tuple> tuples) {
        this.tuples = tuples;
    }

    public MesNodeType getMesNodeType() {
        return type;
    }

    public double getImpact() {
        return impact;
    }

    public int getMinToWork() {
        return minToWork;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nick) {
        nickname = nick;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List<? extends IMesNode> getChilds() {
        return children;
    }

    public boolean isSimpleMachine() {
        return false;
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return children.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        // The tree-view methods compare the type with EQUIPMENT, so an equipment node shows as a
        // leaf that takes no children.
        return !type.equals(MesNodeType.EQUIPMENT);
    }

    @Override
    public boolean isLeaf() {
        return type.equals(MesNodeType.EQUIPMENT);
    }

    @Override
    public Enumeration children() {
        return Collections.enumeration(children);
    }

    public int getUpSubsystemIndex() {
        return upSubsystemIndex;
    }

    public double getInStream() {
        return inStream;
    }

    public double getOutStream() {
        return outStream;
    }

    public double getQ0() {
        return q0;
    }

    public double getQMax() {
        return qMax;
    }

    public double getQInst() {
        return qInst;
    }

    /**
     * These primitive overloads sit beside the Double and Integer setters above, and both sets
     * write the same fields.
     */
    public void setUpSubsystemIndex(int upSubsystemIndex) {
        this.upSubsystemIndex = upSubsystemIndex;
    }

    public void setInStream(double inStream) {
        this.inStream = inStream;
    }

    public void setOutStream(double outStream) {
        this.outStream = outStream;
    }

    public void setQMax(double qMax) {
        this.qMax = qMax;
    }

    public void setQInst(double qInst) {
        this.qInst = qInst;
    }

    public List<StockpilePoint> getStockpilePoints() {
        return this.stockpilePoints;
    }

    public void clearPoints() {
        stockpilePoints.clear();
    }

    public void addPoint(StockpilePoint stockpilePoint) {
        stockpilePoints.add(stockpilePoint);
    }

    /**
     * upSubsystemIndex says which of the first two children lies upstream. With 1, getUp returns
     * child 1 and getDown returns child 0, and any other value throws. At least two children are
     * needed.
     */
    public IMesNode getUp() {
        if (upSubsystemIndex == 0 || upSubsystemIndex == 1) {
            return children.get(upSubsystemIndex);
        } else {
            throw new RuntimeException("'upSubsystemIndex' debe ser 0 o 1. Valor actual: " + this.upSubsystemIndex);
        }
    }

    public IMesNode getDown() {
        if (upSubsystemIndex == 0 || upSubsystemIndex == 1) {
            // Subtracting the index from 1 picks the other of the two children; for example, index
            // 0 gives child 1.
            return children.get(1 - upSubsystemIndex);
        } else {
            throw new RuntimeException("'upSubsystemIndex' debe ser 0 o 1. Valor actual: " + this.upSubsystemIndex);
        }
    }
}
