// Stand-in for the maker's core library: a tree-table in a scroll pane, with check-all boxes for configurations and equipments, a chooser of the plant's subsystem lists and a fit-to-width switch. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.swing;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems;
import cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel;
import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TTPanel extends JPanel {

    private final TTObject treeTable;
    private final JCheckBox checkAllConfigurations = new JCheckBox(Keys.get("Configuraciones"));
    private final JCheckBox checkAllBlocks = new JCheckBox(Keys.Equipos);
    private final JPanel todosPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    private final JComboBox<String> listsCombo = new JComboBox<>();
    private final List<ListOfSubsystems> lists = new ArrayList<>();
    private final JCheckBox adjustCheck = new JCheckBox(Keys.get("Ajustar"), true);

    /** parent is the window or panel that holds the tree. */
    public TTPanel(Component parent, TTObject treeTable) {
        super(new BorderLayout());
        this.treeTable = treeTable;
        todosPanel.add(checkAllConfigurations);
        todosPanel.add(checkAllBlocks);
        todosPanel.setVisible(treeTable.isCheckEnabled());
        checkAllConfigurations.addActionListener(e -> checkKind(false, checkAllConfigurations.isSelected()));
        checkAllBlocks.addActionListener(e -> checkKind(true, checkAllBlocks.isSelected()));
        listsCombo.setVisible(false);
        listsCombo.addActionListener(e -> listChosen());
        adjustCheck.setVisible(false);
        adjustCheck.addActionListener(e -> adjust());
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        controls.add(todosPanel);
        controls.add(listsCombo);
        controls.add(adjustCheck);
        add(controls, BorderLayout.NORTH);
        add(new JScrollPane(treeTable), BorderLayout.CENTER);
        adjust();
    }

    public TTObject getTreeTable() {
        return treeTable;
    }

    public JCheckBox getCheckAllConfigurations() {
        return checkAllConfigurations;
    }

    public JCheckBox getCheckAllBlocks() {
        return checkAllBlocks;
    }

    /** Shows the boxes that check all configurations or all equipments. */
    public void setTodosVisible(boolean visible) {
        todosPanel.setVisible(visible);
    }

    /** Checks or unchecks every configuration (node that is not an equipment) that may be checked. */
    public void setTodasConfiguraciones(boolean checked) {
        checkAllConfigurations.setSelected(checked);
        checkKind(false, checked);
    }

    /** Checks or unchecks every equipment. */
    public void setTodosBloques(boolean checked) {
        checkAllBlocks.setSelected(checked);
        checkKind(true, checked);
    }

    private void checkKind(boolean equipments, boolean checked) {
        if (!treeTable.isCheckEnabled()) {
            return;
        }
        ATTModel model = treeTable.getTreeTableModel();
        for (IMesNode node : model.getAllNodes()) {
            if ((node instanceof Equipment) == equipments && treeTable.isNodeCheckable(node)) {
                model.check(node, checked);
            }
        }
        model.fireTableDataChanged();
    }

    /** Shows the chooser of subsystem lists when the plant has lists (see showList). */
    public void setListsVisible(boolean visible) {
        listsCombo.setVisible(visible && !lists.isEmpty());
    }

    /** Offers the chain's subsystem lists; choosing one checks its subsystems (or selects its first one when the tree has no checks). */
    public void showList(Chain chain) {
        lists.clear();
        listsCombo.removeAllItems();
        List<ListOfSubsystems> chainLists = chain.getListOfSubsystems();
        if (chainLists != null) {
            lists.addAll(chainLists);
        }
        listsCombo.addItem("");
        for (ListOfSubsystems list : lists) {
            listsCombo.addItem(list.getNameOfList());
        }
        listsCombo.setVisible(!lists.isEmpty());
        revalidate();
    }

    private void listChosen() {
        int index = listsCombo.getSelectedIndex() - 1;
        if (index < 0 || index >= lists.size()) {
            return;
        }
        List<Subsystem> members = lists.get(index).getData();
        ATTModel model = treeTable.getTreeTableModel();
        if (treeTable.isCheckEnabled()) {
            model.checkAll(false);
            for (Subsystem member : members) {
                model.check(member, true);
            }
            model.fireTableDataChanged();
        } else if (!members.isEmpty()) {
            treeTable.setSelectedNode(members.get(0));
        }
    }

    /** Shows the switch between fitting the tree to the panel's width and scrolling it sideways. */
    public void setAdjustModeVisible(boolean visible) {
        adjustCheck.setVisible(visible);
    }

    private void adjust() {
        treeTable.setAutoResizeMode(adjustCheck.isSelected() ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);
    }
}
