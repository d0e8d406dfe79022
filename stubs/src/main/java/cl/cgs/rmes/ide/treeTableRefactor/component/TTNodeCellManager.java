// Stand-in for the maker's core library: renders a node of a tree-table row, with a check box where the table shows checks and the node may be checked. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.component;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel;
import cl.cgs.rmes.ide.treeTableRefactor.model.ITTCheckable;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTData;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.utilities.table.TableUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;

public class TTNodeCellManager {

    private final ITTCheckable checkable;
    private final ITreeTableIconFactory iconFactory;
    private final TTDefaultNodeCellPanelCreator panelCreator = new TTDefaultNodeCellPanelCreator();

    public TTNodeCellManager(ITTCheckable checkable, ITreeTableIconFactory iconFactory) {
        this.checkable = checkable;
        this.iconFactory = iconFactory;
    }

    /** A new panel for each call: callers add their own labels to it. */
    public Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        IMesNode node = (IMesNode) value;
        TTData data = table.getModel() instanceof ATTModel ? ((ATTModel) table.getModel()).getTTData(node) : null;
        int level = data == null ? 0 : data.getLevel();
        Boolean expanded = node.getChildCount() == 0 ? null : data == null || data.isExpanded();
        boolean checks = table instanceof TTObject && ((TTObject) table).isCheckEnabled() && checkable.isCheckable(node);
        Boolean checked = checks ? data != null && data.isChecked() : null;
        Color background = TableUtilities.getColor(table, row, column, isSelected, hasFocus);
        Color foreground = isSelected ? table.getSelectionForeground() : table.getForeground();
        JPanel panel = panelCreator.create(level, expanded, checked, iconFactory.getIcon(node), node.getName(), background, foreground);
        panel.setToolTipText(node.getNickname());
        return panel;
    }
}
