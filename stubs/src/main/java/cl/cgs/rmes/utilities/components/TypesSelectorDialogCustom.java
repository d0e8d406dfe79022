// Stand-in for the maker's core library: a dialog of check boxes to choose stop types (tuple types by name). Written from its callers.
package cl.cgs.rmes.utilities.components;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TypesSelectorDialogCustom extends JDialog {

    private final Map<String, JCheckBox> checks = new LinkedHashMap<>();
    private final JButton buttonAccept = new JButton(Keys.Aceptar);

    /**
     * offeredTypes are the names offered (null: every tuple type); selectedTypes are checked at the start,
     * an empty set standing for all of them.
     */
    public TypesSelectorDialogCustom(JDialog owner, String title, Set<String> offeredTypes, Set<String> selectedTypes) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.PAGE_AXIS));
        for (TupleType type : TupleType.values()) {
            String name = type.getName();
            if (offeredTypes == null || offeredTypes.contains(name)) {
                JCheckBox check = new JCheckBox(name + " - " + Keys.getTypeDesc(type),
                        selectedTypes == null || selectedTypes.isEmpty() || selectedTypes.contains(name));
                checks.put(name, check);
                list.add(check);
            }
        }
        JButton cancel = new JButton(Keys.Cancelar);
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(buttonAccept);
        buttons.add(cancel);
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(380, 420));
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** The accept button; the caller reads the choice in its listener and disposes the dialog. */
    public JButton getButtonAccept() {
        return buttonAccept;
    }

    public Set<String> getSelectedTypes() {
        Set<String> selected = new LinkedHashSet<>();
        for (Map.Entry<String, JCheckBox> check : checks.entrySet()) {
            if (check.getValue().isSelected()) {
                selected.add(check.getKey());
            }
        }
        return selected;
    }

    public void showMe() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
