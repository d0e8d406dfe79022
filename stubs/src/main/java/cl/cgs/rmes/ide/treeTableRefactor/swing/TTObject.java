// Stand-in for the maker's core library: a table that shows a node tree (one row per shown node); a click on the expander opens or closes a branch, a click on the check box checks a node. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.swing;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.treeTableRefactor.component.TTDefaultNodeCellPanelCreator;
import cl.cgs.rmes.ide.treeTableRefactor.component.TTNodeCellManager;
import cl.cgs.rmes.ide.treeTableRefactor.component.TreeTableIconFactory;
import cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel;
import cl.cgs.rmes.ide.treeTableRefactor.model.ITTCheckable;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTData;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTNotAllCheckable;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class TTObject extends JTable {

    protected ATTModel treeTableModel;
    private final boolean checkEnabled;
    private ITTCheckable checkable = new TTNotAllCheckable();

    public TTObject(ATTModel model) {
        this(model, false);
    }

    /** checkEnabled shows a check box on the nodes that may be checked (all but the root, or all after setAllCheckableModel). */
    public TTObject(ATTModel model, boolean checkEnabled) {
        super(model);
        this.treeTableModel = model;
        this.checkEnabled = checkEnabled;
        setRowHeight(20);
        setShowGrid(false);
        installRenderer();
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                clicked(e.getPoint());
            }
        });
        if (model.getColumnWidth() > 0) {
            getColumnModel().getColumn(0).setPreferredWidth(model.getColumnWidth());
        }
    }

    private void installRenderer() {
        TTNodeCellManager manager = new TTNodeCellManager(checkable, new TreeTableIconFactory());
        setDefaultRenderer(IMesNode.class, (table, value, isSelected, hasFocus, row, column)
                -> manager.getComponent(table, value, isSelected, hasFocus, row, column));
    }

    /** Every node, the root too, may be checked. */
    public void setAllCheckableModel() {
        checkable = node -> true;
        installRenderer();
        repaint();
    }

    public boolean isCheckEnabled() {
        return checkEnabled;
    }

    /** Whether the table shows a check box on node. */
    public boolean isNodeCheckable(IMesNode node) {
        return checkEnabled && checkable.isCheckable(node);
    }

    public ATTModel getTreeTableModel() {
        return treeTableModel;
    }

    private void clicked(Point point) {
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        if (row < 0 || column < 0) {
            return;
        }
        String hit = hitComponentName(row, column, point);
        int modelRow = convertRowIndexToModel(row);
        IMesNode node = treeTableModel.getNodeAt(modelRow);
        if (TTDefaultNodeCellPanelCreator.EXPANDER.equals(hit) && node.getChildCount() > 0) {
            treeTableModel.toggleExpanded(modelRow);
            int shown = convertRowIndexToView(treeTableModel.getRowOf(node));
            setRowSelectionInterval(shown, shown);
        } else if (TTDefaultNodeCellPanelCreator.CHECK.equals(hit) && isNodeCheckable(node)) {
            TTData data = treeTableModel.getTTData(node);
            data.setChecked(!data.isChecked());
            treeTableModel.fireTableRowsUpdated(modelRow, modelRow);
        }
    }

    /** The name of the part of the rendered cell under point (the expander, the check box, or another). */
    private String hitComponentName(int row, int column, Point point) {
        TableCellRenderer renderer = getCellRenderer(row, column);
        Component cell = prepareRenderer(renderer, row, column);
        Rectangle bounds = getCellRect(row, column, false);
        cell.setBounds(0, 0, bounds.width, bounds.height);
        layoutTree(cell);
        Component hit = SwingUtilities.getDeepestComponentAt(cell, point.x - bounds.x, point.y - bounds.y);
        return hit == null ? null : hit.getName();
    }

    private static void layoutTree(Component component) {
        component.doLayout();
        if (component instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) component).getComponents()) {
                layoutTree(child);
            }
        }
    }

    /** The node of the selected row, or null. */
    public IMesNode getSelectedNode() {
        int row = getSelectedRow();
        return row < 0 ? null : treeTableModel.getNodeAt(row);
    }

    /** The node of the selected row of the view (sorted or not), or null. */
    public IMesNode getSelectedNodeView() {
        int row = getSelectedRow();
        return row < 0 ? null : treeTableModel.getNodeAt(convertRowIndexToModel(row));
    }

    /** The checked subsystems, in the tree's pre-order. */
    public List<Subsystem> getSelectedNodesChecked() {
        List<Subsystem> checked = new ArrayList<>();
        for (IMesNode node : treeTableModel.getAllNodes()) {
            if (node instanceof Subsystem && treeTableModel.getTTData(node).isChecked()) {
                checked.add((Subsystem) node);
            }
        }
        return checked;
    }

    /** Selects the row of node, opening its branch when it is closed. */
    public void setSelectedNode(Subsystem node) {
        treeTableModel.expandTo(node);
        int row = treeTableModel.getRowOf(node);
        if (row >= 0) {
            int shown = convertRowIndexToView(row);
            setRowSelectionInterval(shown, shown);
            scrollRectToVisible(getCellRect(shown, 0, true));
        }
    }
}
