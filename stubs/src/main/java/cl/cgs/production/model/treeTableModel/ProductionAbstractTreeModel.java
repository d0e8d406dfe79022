// Stand-in for the production plug-in's tree-table model (cl.cgs.production): the rows of a production
// tree that are shown (the children of open nodes), as a table.
package cl.cgs.production.model.treeTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ProductionAbstractTreeModel extends AbstractTableModel {

    private final ProductionNode root;
    private final List<ProductionNode> rows = new ArrayList<ProductionNode>();
    private boolean rootVisible = true;

    protected ProductionAbstractTreeModel(ProductionNode root) {
        this.root = root;
        update();
    }

    /** Recomputes the shown rows after a node was opened or closed. */
    public void update() {
        rows.clear();
        if (rootVisible) {
            addVisible(root);
        } else {
            for (ProductionNode child : root.getChildren()) {
                addVisible(child);
            }
        }
        fireTableDataChanged();
    }

    /** Whether the first row shows the root (the total of the whole tree). */
    public void setRootVisible(boolean rootVisible) {
        this.rootVisible = rootVisible;
        update();
    }

    private void addVisible(ProductionNode node) {
        rows.add(node);
        if (node.isExpanded()) {
            for (ProductionNode child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    public ProductionNode getNodeAt(int row) {
        return rows.get(row);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    /** The preferred width of the column, in pixels. */
    public abstract int getColumnWidth(int column);
}
