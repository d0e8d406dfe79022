// Stand-in for the production plug-in's tree table (cl.cgs.production): a table over a production tree
// model; a click on a year or month row opens or closes it.
package cl.cgs.production.model.treeTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class ProductionTreeTable extends JTable {

    /** {@code rootVisible}: whether the first row shows the total of the whole tree. */
    public ProductionTreeTable(final ProductionNodeTreeTableModel model, boolean rootVisible) {
        super(model);
        model.setRootVisible(rootVisible);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row >= 0 && model.getNodeAt(row).getDepth() > 0 && !model.getNodeAt(row).isLeaf()) {
                    ProductionNode node = model.getNodeAt(row);
                    node.setExpanded(!node.isExpanded());
                    model.update();
                    setRowSelectionInterval(row, row);
                }
            }
        });
    }
}
