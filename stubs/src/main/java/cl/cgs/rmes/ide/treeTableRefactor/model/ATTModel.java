// Stand-in for the maker's core library: a one-column table model that shows a node tree as rows, in pre-order, with collapsible branches and a check state per node. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.model;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public abstract class ATTModel extends AbstractTableModel {

    private final IMesNode root;
    private final Map<IMesNode, TTData> data = new IdentityHashMap<>();
    private final List<IMesNode> rows = new ArrayList<>();
    private String columnName;
    private final int columnWidth;

    protected ATTModel(IMesNode root, String columnName, int columnWidth) {
        this.root = root;
        this.columnName = columnName;
        this.columnWidth = columnWidth;
        index(root, 0);
        refreshRows();
    }

    private void index(IMesNode node, int level) {
        data.put(node, new TTData(level));
        for (IMesNode child : node.getChilds()) {
            index(child, level + 1);
        }
    }

    /** The visible rows: the nodes in pre-order, leaving out the branches under collapsed nodes. */
    private void refreshRows() {
        rows.clear();
        addVisible(root);
    }

    private void addVisible(IMesNode node) {
        rows.add(node);
        if (getTTData(node).isExpanded()) {
            for (IMesNode child : node.getChilds()) {
                addVisible(child);
            }
        }
    }

    public IMesNode getRoot() {
        return root;
    }

    /** All the nodes of the tree in pre-order, shown or not. */
    public List<IMesNode> getAllNodes() {
        List<IMesNode> nodes = new ArrayList<>();
        collect(root, nodes);
        return nodes;
    }

    private static void collect(IMesNode node, List<IMesNode> nodes) {
        nodes.add(node);
        for (IMesNode child : node.getChilds()) {
            collect(child, nodes);
        }
    }

    /** The state of a node of the tree, or null for a node that is not in it. */
    public TTData getTTData(IMesNode node) {
        return data.get(node);
    }

    public IMesNode getNodeAt(int row) {
        return rows.get(row);
    }

    /** The row that shows node, or -1 when it is not shown. */
    public int getRowOf(IMesNode node) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == node) {
                return i;
            }
        }
        return -1;
    }

    public void toggleExpanded(int row) {
        TTData nodeData = getTTData(getNodeAt(row));
        nodeData.setExpanded(!nodeData.isExpanded());
        fireTableDataChanged();
    }

    /** Expands the ancestors of node so that a row shows it. */
    public void expandTo(IMesNode node) {
        boolean changed = false;
        for (Object parent = node.getParent(); parent instanceof IMesNode; parent = ((IMesNode) parent).getParent()) {
            TTData parentData = getTTData((IMesNode) parent);
            if (parentData != null && !parentData.isExpanded()) {
                parentData.setExpanded(true);
                changed = true;
            }
        }
        if (changed) {
            fireTableDataChanged();
        }
    }

    /** Checks or unchecks node; the caller tells the table with fireTableDataChanged. */
    public void check(IMesNode node, boolean checked) {
        TTData nodeData = getTTData(node);
        if (nodeData != null) {
            nodeData.setChecked(checked);
        }
    }

    /** Checks or unchecks every node; the caller tells the table with fireTableDataChanged. */
    public void checkAll(boolean checked) {
        for (TTData nodeData : data.values()) {
            nodeData.setChecked(checked);
        }
    }

    /** Re-reads the visible rows and repaints the given row. */
    public void update(int row) {
        refreshRows();
        if (row >= 0 && row < rows.size()) {
            fireTableRowsUpdated(row, row);
        }
    }

    public void setRmesColumnName(String name) {
        columnName = name;
        fireTableStructureChanged();
    }

    /** The preferred width of the tree column, or 0 for none. */
    public int getColumnWidth() {
        return columnWidth;
    }

    @Override
    public void fireTableDataChanged() {
        refreshRows();
        super.fireTableDataChanged();
    }

    @Override
    public void fireTableStructureChanged() {
        refreshRows();
        super.fireTableStructureChanged();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return columnName == null ? "" : columnName;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return IMesNode.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return getNodeAt(row);
    }
}
