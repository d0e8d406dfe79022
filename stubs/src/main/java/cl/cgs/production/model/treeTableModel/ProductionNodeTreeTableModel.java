// Stand-in for the production plug-in's tree-table model (cl.cgs.production): two columns, the period
// (indented by its level in the tree) and the production of that period.
package cl.cgs.production.model.treeTableModel;

public class ProductionNodeTreeTableModel extends ProductionAbstractTreeModel {

    private static final String[] COLUMNS = {"Fecha", "Produccion"};
    private static final int[] WIDTHS = {220, 120};

    public ProductionNodeTreeTableModel(ProductionNode root) {
        super(root);
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? String.class : Double.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        ProductionNode node = getNodeAt(row);
        if (column == 1) {
            return node.getValue();
        }
        StringBuilder label = new StringBuilder();
        for (int i = 0; i < node.getDepth(); i++) {
            label.append("    ");
        }
        label.append(node.isLeaf() ? "  " : node.isExpanded() ? "- " : "+ ");
        return label.append(node.getLabel()).toString();
    }

    @Override
    public int getColumnWidth(int column) {
        return WIDTHS[column];
    }
}
